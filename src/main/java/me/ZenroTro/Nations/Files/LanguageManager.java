/*
 * Loads lang.yml from the plugin's data folder into a YAML configuration, first copying the
 * bundled default there if the file is absent, and exposes it for reading, saving back to the same
 * file and reloading from disk. setup must run first, because the other methods use the file and
 * configuration it sets.
 */
package me.ZenroTro.Nations.Files;

import java.io.File;
import java.io.IOException;

import me.ZenroTro.Nations.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {
    public FileConfiguration nationdata;
    public File nationfile;

    private Main plugin = Main.getPlugin(Main.class);

    public void setup(){
        nationfile = new File(plugin.getDataFolder(), "lang.yml");

        if(!nationfile.exists()){
            plugin.saveResource("lang.yml", false);
        }
        nationdata = YamlConfiguration.loadConfiguration(nationfile);
    }

    public FileConfiguration getNation(){
        return nationdata;
    }

    public void saveNation(){
        try {
            nationdata.save(nationfile);
        }catch(IOException e){
            // A failed save only logs a red console message, and the values held in memory are
            // kept.
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the lang.yml file");
        }
    }

    public void reloadNations(){
        nationdata = YamlConfiguration.loadConfiguration(nationfile);
    }
}
