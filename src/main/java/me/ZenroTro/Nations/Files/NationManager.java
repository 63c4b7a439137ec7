package me.ZenroTro.Nations.Files;

/**
 * nations.yml in the plugin data folder: the list of nations.
 */
public class NationManager extends DataManager {

    /**
     * Shares the load and save logic; only the file name differs.
     */
    public NationManager(){
        super("nations.yml");
    }
}
