package me.ZenroTro.Nations.Files;

import java.io.File;
import java.io.IOException;

import me.ZenroTro.Nations.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {
    public FileConfiguration nationdata;
    public File nationfile;

    private Main plugin = Main.getPlugin(Main.class);
    private final String filename;

    public DataManager(){
        this("data.yml");
    }

    /**
     * NationManager and UserManager keep their own file in the same way.
     */
    protected DataManager(String filename){
        this.filename = filename;
    }

    public void setup(){
        // The file starts empty in the plugin data folder; there is no copy of it in the jar.
        nationfile = new File(plugin.getDataFolder(), filename);
        nationdata = YamlConfiguration.loadConfiguration(nationfile);
    }

    public FileConfiguration getNation(){
        return nationdata;
    }

    public void saveNation(){
        try {
            nationdata.save(nationfile);
        }catch(IOException e){
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save the " + filename + " file");
        }
    }

    public void reloadNations(){
        // Drops in-memory changes that were not saved.
        nationdata = YamlConfiguration.loadConfiguration(nationfile);
    }
}
