/*
 * Checks Spigot's update endpoint for this resource and, when the installed version differs, tells
 * the console and every later joining player who holds the admin permission. A repeating timer
 * starts at once and fires every checkinterval ticks, and each run fetches the version off the
 * main thread. The timer stops after a failed request or after an update is announced. A matching
 * version leaves it running.
 */
package me.ZenroTro.Nations;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {

    private final JavaPlugin javaplugin;
    private final String pluginVersion;
    private String spigotpluginversion;
    /**
     * Resource id used in both the query URL and the update link.
     */
    private static final int ID = 85086;
    private static final String errormsg = ChatColor.RED + "Update checker failed!";
    private static final String updatemsg = "["+ChatColor.AQUA + "Nations"+ChatColor.WHITE + "] " + ChatColor.GOLD + "A new update is available at " + "https://www.spigotmc.org/resources/" + ID + "/updates";
    /**
     * PermissionDefault.FALSE means no one, operators included, gets the notice unless the
     * permission is granted.
     */
    private static final Permission updateperm = new Permission("nations.admin", PermissionDefault.FALSE);
    /**
     * In ticks; 12000 is ten minutes at the normal 20 ticks per second.
     */
    private static final long checkinterval = 12000L;

    public UpdateChecker (JavaPlugin javaplugin){
        this.javaplugin = javaplugin;
        // The version declared in the plugin description, compared as an exact string.
        this.pluginVersion = javaplugin.getDescription().getVersion();
    }

    public void checkUpdate(){
        new BukkitRunnable(){
            @Override
            public void run(){

                Bukkit.getScheduler().runTaskAsynchronously(javaplugin, () ->{

                    try {

                        HttpsURLConnection connect = (HttpsURLConnection)new URL("https://api.spigotmc.org/legacy/update.php?resource="+ID).openConnection();
                        connect.setRequestMethod("GET");
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connect.getInputStream()))) {
                            // Only the first line of the response is taken as the remote version.
                            spigotpluginversion = reader.readLine();
                        }

                    }catch(IOException e){

                        Bukkit.getServer().getConsoleSender().sendMessage(errormsg);
                        e.printStackTrace();
                        // Inside the lambda, this is the enclosing BukkitRunnable, so a failed
                        // request stops the whole timer.
                        this.cancel();
                        return;

                    }
                    // Any difference counts as an update, not only a newer remote version. Equal
                    // versions leave the timer to check again later.
                    if (pluginVersion.equals(spigotpluginversion)){
                        return;
                    }
                    Bukkit.getServer().getConsoleSender().sendMessage(updatemsg);
                    // Registration is handed back to the main thread. The join listener runs at
                    // MONITOR priority, after the other handlers.
                    Bukkit.getScheduler().runTask(javaplugin,()->Bukkit.getPluginManager().registerEvents(new Listener(){

                        @EventHandler(priority= EventPriority.MONITOR)
                        public void onPlayerJoin(PlayerJoinEvent event){

                            Player player = event.getPlayer();
                            if (!player.hasPermission(updateperm)){
                                return;
                            }
                            player.sendMessage(updatemsg);

                        }
                    }, javaplugin));
                    // Cancelling after the first announcement keeps the listener from being
                    // registered twice.
                    this.cancel();
                });
            }
        }.runTaskTimer(javaplugin,0,checkinterval);

    }
}
