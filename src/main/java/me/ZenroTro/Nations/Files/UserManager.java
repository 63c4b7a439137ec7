package me.ZenroTro.Nations.Files;

/**
 * users.yml in the plugin data folder: each player, keyed by UUID.
 */
public class UserManager extends DataManager {

    /**
     * NationBoosters reads "<uuid>.Nation", "<uuid>.Booster" and "<uuid>.SpecialBooster" here.
     */
    public UserManager(){
        super("users.yml");
    }
}
