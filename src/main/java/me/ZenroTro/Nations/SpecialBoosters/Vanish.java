/*
 * Toggles the vanish booster. Turning it on hides the player from online players of other,
 * non-allied nations, gives long-lasting Invisibility and drops mob targets on them; turning it
 * off shows them to everyone again. State is shared through the static maps Main.invisible (player
 * to invisible flag) and Main.vanishcooldown (UUID to start time in milliseconds), and a toggle is
 * blocked only while a cooldown runs. Taking damage ends the invisibility and starts the cooldown,
 * while dealing damage only ends it.
 */
package me.ZenroTro.Nations.SpecialBoosters;

import me.ZenroTro.Nations.Commands.NationBoosters;
import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Vanish {
    /**
     * Fetched from the plugin on each fireVanish call and used only to colour the booster name in
     * the cooldown message.
     */
    private NationBoosters boosters;
    public void fireVanish(PlayerEvent e, Main plugin, FastDataAccess fdb, UserManager user, DataManager data){
        boosters = plugin.getNationBoosters();
        Player player = e.getPlayer();
        // The caster's nation, compared with each online player's nation to decide who loses sight
        // of them.
        String playernation = fdb.getPlayerNation(player.getUniqueId());
        int vanishcooldowntime = plugin.getConfig().getInt("boosters.special-boosters.cooldowns.vanish");
        // With no cooldown stored the booster toggles freely; turning it on or off here never
        // starts a cooldown.
        if(!Main.vanishcooldown.containsKey(player.getUniqueId())) {
            // A missing entry in Main.invisible is treated like false, so the first use turns
            // vanish on.
            if (Main.invisible.get(player) != null) {
                if (Main.invisible.get(player)) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.showPlayer(plugin, player);
                    }
                    player.removePotionEffect(PotionEffectType.INVISIBILITY);
                    Main.invisible.put(player, false);
                } else {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        // Players with no nation entry, members of the caster's own nation and
                        // members of its allies keep seeing the caster; only players of other,
                        // non-allied nations have the caster hidden.
                        if (FastDataAccess.playernation.containsKey(p.getUniqueId())) {
                            if (!fdb.getPlayerNation(p.getUniqueId()).equals(playernation)) {
                                if (!fdb.getNationAllies(playernation).contains(fdb.getPlayerNation(p.getUniqueId()))) {
                                    p.hidePlayer(plugin, player);
                                }
                            }
                        }
                    }
                    // Amplifier 3 for 100,000,000 ticks lasts far longer than any session, so the
                    // effect stays until it is removed on reveal.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100000000, 3));
                    // The flag is set before ignorePlayer is called, because ignorePlayer only
                    // clears targets while the flag is true.
                    Main.invisible.put(player, true);
                    ignorePlayer(player);
                }
            } else {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    if (FastDataAccess.playernation.containsKey(p.getUniqueId())) {
                        if (!fdb.getPlayerNation(p.getUniqueId()).equals(playernation)) {
                            if (!fdb.getNationAllies(playernation).contains(fdb.getPlayerNation(p.getUniqueId()))) {
                                p.hidePlayer(plugin, player);
                            }
                        }
                    }
                }
                player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100000000, 3));
                Main.invisible.put(player, true);
                ignorePlayer(player);
            }
        }else {


            // Seconds left are counted in whole seconds: a 60-second cooldown started at 500,000
            // ms, with now at 530,900 ms, gives (500 + 60) - 530 = 30.
            Long vanishsecondsleft = ((Main.vanishcooldown.get(player.getUniqueId()) / 1000 + vanishcooldowntime) - (System.currentTimeMillis() / 1000));
            if (vanishsecondsleft <= 0 ) {
                // Once the cooldown has run out, it is removed and the same toggle is performed in
                // this call.
                Main.vanishcooldown.remove(player.getUniqueId());

                if (Main.invisible.get(player) != null) {
                    if (Main.invisible.get(player)) {
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            p.showPlayer(plugin, player);
                        }
                        player.removePotionEffect(PotionEffectType.INVISIBILITY);
                        Main.invisible.put(player, false);
                    } else {
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (FastDataAccess.playernation.containsKey(p.getUniqueId())) {
                                if (!fdb.getPlayerNation(p.getUniqueId()).equals(playernation)) {
                                    if (!fdb.getNationAllies(playernation).contains(fdb.getPlayerNation(p.getUniqueId()))) {
                                        p.hidePlayer(plugin, player);
                                    }
                                }
                            }
                        }
                        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100000000, 3));
                        Main.invisible.put(player, true);
                        ignorePlayer(player);
                    }
                } else {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        if (FastDataAccess.playernation.containsKey(p.getUniqueId())) {
                            if (!fdb.getPlayerNation(p.getUniqueId()).equals(playernation)) {
                                if (!fdb.getNationAllies(playernation).contains(fdb.getPlayerNation(p.getUniqueId()))) {
                                    p.hidePlayer(plugin, player);
                                }
                            }
                        }
                    }
                    player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100000000, 3));
                    Main.invisible.put(player, true);
                    ignorePlayer(player);
                }
                return;
            }else {
                // While the cooldown is still running, only the wait message is sent and the
                // vanish state stays unchanged.
                player.sendMessage(ChatColor.GREEN + "" + vanishsecondsleft + ChatColor.AQUA +
                        " seconds left until you can use " + boosters.getColor(user, player, "vanish") + ChatColor.AQUA + " again!");
            }
        }
    }


    /**
     * Clears the target of every creature in the world that is targeting this player, except
     * spiders, cave spiders and wolves, and only while this player is marked invisible.
     */
    public void ignorePlayer(Player player){
        // Scans every entity in the player's world; creatures targeting some other entity, or
        // nothing, are left alone.
        for(Entity ent:player.getWorld().getEntities()){
            if(ent instanceof Creature){
                Creature creat = (Creature) ent;
                if(creat.getTarget() != null) {
                    if (creat.getTarget().equals(player)) {
                        if(!(creat instanceof Spider) && !(creat instanceof CaveSpider) && !(creat instanceof Wolf)) {
                            if(Main.invisible.containsKey(player)) {
                                if(Main.invisible.get(player)){

                                    creat.setTarget(null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any damage to an invisible player reveals them to everyone, applies the configured Slowness
     * (seconds times 20, level minus 1), sets health to exactly 8 and starts the vanish cooldown
     * unless one is already running; players who are not invisible are untouched.
     */
    public void onVanishDamaged(EntityDamageEvent e, Main plugin, FastDataAccess fdb){
        if(e.getEntity() instanceof  Player) {
            Player player = (Player) e.getEntity();
            if (Main.invisible.get(player) != null) {
                if (Main.invisible.get(player)) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.showPlayer(plugin, player);
                    }
                    player.removePotionEffect(PotionEffectType.INVISIBILITY);
                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, plugin.getConfig().getInt("boosters.special-boosters.duration.vanish.slowness") * 20, plugin.getConfig().getInt("boosters.special-boosters.effects.vanish.slowness") - 1));
                    player.setHealth(8);
                    Main.invisible.put(player, false);
                    if(!Main.vanishcooldown.containsKey(player.getUniqueId())) {
                        Main.vanishcooldown.put(player.getUniqueId(), System.currentTimeMillis());
                    }
                }
            }
        }
    }


    /**
     * Expects the damager to be a Player, since it is cast without a check. It reveals the
     * attacker and clears the flag without Slowness, a health change or a cooldown, and it runs
     * even if they were not invisible.
     */
    public void onVanishDamage(EntityDamageByEntityEvent e, Main plugin, FastDataAccess fdb){
        Player player = (Player) e.getDamager();
        for(Player p:Bukkit.getOnlinePlayers()){
            p.showPlayer(plugin, player);
        }
        player.removePotionEffect(PotionEffectType.INVISIBILITY);
        Main.invisible.put(player, false);
    }
}
