/*
 * Fires the void booster when the player holds any sword and no cooldown is stored under their
 * UUID string. It buffs the caster, debuffs every other player within the configured range, strips
 * and saves away their active booster, draws a smoke sphere and then stamps the cooldown. Effect
 * levels and durations come from the plugin config, and the cooldown map and user data are passed
 * in by the caller. Holding anything else does nothing.
 */
package me.ZenroTro.Nations.SpecialBoosters;

import java.util.HashMap;

import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NationVoid {
    public void fireVoid(Player player, Main plugin, UserManager user, HashMap<String, Long> cooldown){
        // The material's enum name selects the case; all six sword types share one branch, and
        // every other item falls to the empty default.
        switch (player.getInventory().getItemInMainHand().getType().toString()) {
            case "IRON_SWORD":
            case "NETHERITE_SWORD":
            case "DIAMOND_SWORD":
            case "GOLDEN_SWORD":
            case "WOODEN_SWORD":
            case "STONE_SWORD":
                // Cooldown length in seconds, read on each call, so config changes apply at once.
                int cooldowntime = plugin.getConfig().getInt("boosters.special-boosters.cooldowns.void");
                if (!cooldown.containsKey(player.getUniqueId().toString())) {
                    // r is the sphere radius in blocks, and AngleTheta is the angular step in
                    // degrees for the particle loops below.
                    double r = 1.0;
                    double AngleTheta = 10.0;
                    player.playSound(player.getLocation(), Sound.BLOCK_END_PORTAL_SPAWN, 1, 1);

                    // Config durations are in seconds and are multiplied by 20 to get ticks;
                    // levels are 1-based, so a configured strength of 2 becomes amplifier 1, shown
                    // as Strength II.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, plugin.getConfig().getInt("boosters.special-boosters.duration.void.strength") * 20, plugin.getConfig().getInt("boosters.special-boosters.effects.void.strength") - 1));
                    player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, plugin.getConfig().getInt("boosters.special-boosters.duration.void.speed") * 20, plugin.getConfig().getInt("boosters.special-boosters.effects.void.speed") - 1));
                    // The same range is used on all three axes, which gives a cube around the
                    // caster; getNearbyEntities leaves out the caster, so only other players are
                    // hit.
                    for (Entity entity : player.getNearbyEntities(plugin.getConfig().getInt("boosters.special-boosters.effects.void.range"), plugin.getConfig().getInt("boosters.special-boosters.effects.void.range"), plugin.getConfig().getInt("boosters.special-boosters.effects.void.range"))) {
                        if (entity instanceof Player) {
                            Player play = (Player) entity;
                            play.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.getConfig().getInt("boosters.special-boosters.duration.void.blindness") * 20, plugin.getConfig().getInt("boosters.special-boosters.effects.void.blindness") - 1));
                            play.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, plugin.getConfig().getInt("boosters.special-boosters.duration.void.weakness") * 20, plugin.getConfig().getInt("boosters.special-boosters.effects.void.weakness") - 1));
                            play.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, plugin.getConfig().getInt("boosters.special-boosters.duration.void.slowness") * 20, plugin.getConfig().getInt("boosters.special-boosters.effects.void.slowness") - 1));
                            play.playSound(play.getLocation(), Sound.BLOCK_END_PORTAL_SPAWN, 1, 1);

                            PotionEffectType potion;
                            // Players with no stored booster only get the debuffs. For the others,
                            // the booster is undone according to its type, and the entry is then
                            // cleared and saved, even when it is void.
                            if (user.getNation().get(play.getUniqueId() + ".Booster") != null) {
                                if (!user.getNation().get(play.getUniqueId() + ".Booster").toString().equals("void")) {
                                    switch (user.getNation().get(play.getUniqueId() + ".Booster").toString()) {
                                        // A vanish booster is undone only if the player is
                                        // currently invisible, in the same way as the reveal on
                                        // damage: they are shown to everyone, given Slowness, set
                                        // to 8 health, and a vanish cooldown is started unless one
                                        // is already running.
                                        case "vanish":
                                            if (Main.invisible.get(play) != null) {
                                                if (Main.invisible.get(play)) {
                                                    for (Player p : Bukkit.getOnlinePlayers()) {
                                                        p.showPlayer(plugin, play);
                                                    }
                                                    play.removePotionEffect(PotionEffectType.INVISIBILITY);
                                                    play.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, plugin.getConfig().getInt("boosters.special-boosters.duration.vanish.slowness") * 20, plugin.getConfig().getInt("boosters.special-boosters.effects.vanish.slowness") - 1));
                                                    play.setHealth(8);
                                                    Main.invisible.put(play, false);
                                                    if (!Main.vanishcooldown.containsKey(play.getUniqueId())) {
                                                        Main.vanishcooldown.put(play.getUniqueId(), System.currentTimeMillis());
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                            // Any other booster name is taken as a potion effect
                                            // name, and that effect is removed.
                                            potion = PotionEffectType.getByName(user.getNation().get(play.getUniqueId() + ".Booster").toString());
                                            play.removePotionEffect(potion);
                                            break;
                                    }
                                }
                                user.getNation().set(play.getUniqueId() + ".Booster", null);
                                user.saveNation();
                                play.sendMessage(ChatColor.AQUA + "Your ability to use boosters has been disabled by " + ChatColor.BLACK + ChatColor.BOLD + "VOID" + ChatColor.AQUA + "!");
                            }
                        }

                    }
                    // Draws a unit sphere of smoke around the eyes in spherical coordinates. Theta
                    // steps by 10 degrees from 0 to 170, and phi steps by 10 / sin(theta) degrees
                    // so that rings near the poles get fewer points: 10 / sin(30°) = 20°, which
                    // gives 18 points at theta 30 but 36 at theta 90. At theta 0 the step is
                    // infinite, so that ring gets a single point.
                    for (double theta = 0; theta < 180; theta += AngleTheta) {
                        double dphi = AngleTheta / Math.sin(Math.toRadians(theta));

                        for (double phi = 0; phi < 360; phi += dphi) {
                            double rphi = Math.toRadians(phi);
                            double rtheta = Math.toRadians(theta);

                            double x = r * Math.cos(rphi) * Math.sin(rtheta);
                            double y = r * Math.sin(rphi) * Math.sin(rtheta);
                            double z = r * Math.cos(rtheta);

                            // The offset is built as a Location and then shifted by the eye
                            // location, so each point lands r blocks from the eyes.
                            Location loc = new Location(player.getWorld(), x, y, z);
                            World world = player.getWorld();
                            world.spawnParticle(Particle.SMOKE_LARGE, loc.add(player.getEyeLocation()), 1, 0, 0, 0, 2);
                        }
                    }
                    // The cooldown is stamped in milliseconds, and only after a successful cast.
                    cooldown.put(player.getUniqueId().toString(), System.currentTimeMillis());
                    return;
                }
                // Seconds left are counted in whole seconds: with a 30-second cooldown stamped at
                // 1,000,000 ms and now at 1,012,500 ms, (1000 + 30) - 1012 = 18.
                long secondsleft = ((cooldown.get(player.getUniqueId().toString()) / 1000 + cooldowntime) - (System.currentTimeMillis() / 1000));
                if (secondsleft > 0) {
                    // Players who are sneaking are not sent the wait message.
                    if (!player.isSneaking()) {
                        player.sendMessage(ChatColor.AQUA + "You cant use that ability for another " + ChatColor.GREEN + secondsleft + ChatColor.AQUA + " seconds!");
                    }
                } else {
                    // An expired cooldown is only cleared here, and the call returns without
                    // casting, so the ability fires on the next use.
                    cooldown.remove(player.getUniqueId().toString());
                    return;
                }
            default:
        }
    }
}
