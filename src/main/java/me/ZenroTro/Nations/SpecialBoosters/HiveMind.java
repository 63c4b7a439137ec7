/*
 * Lets a player with the hive booster steer nearby creatures. While their hive flag is true, mobs
 * near them do not target them, damage dealt to them by entities is cancelled, and creatures
 * aiming bows at them cannot shoot. Sneaking toggles a once-per-second trance task, whose ID is
 * held in runnableID and whose creatures are collected into mind. A bare-hand left click into air
 * ends the trance and sends those creatures at the living entity in the player's line of sight.
 * Quitting or removePlayerHive stops the task.
 */
package me.ZenroTro.Nations.SpecialBoosters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ZenroTro.Nations.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;

public class HiveMind {

    /**
     * Players holding the booster; the Boolean gates the protective handlers, and every method
     * checks for the key before reading the value.
     */
    private HashMap<Player, Boolean> hive = new HashMap<>();
    /**
     * Creatures gathered by each player's most recent trance; the list stays after the trance
     * stops, so a later click can still command them.
     */
    private HashMap<Player, List<Creature>> mind = new HashMap<>();
    /**
     * Scheduler task ID of each player's running trance, or -1 once it has been cancelled; a
     * missing key also means no task runs.
     */
    private HashMap<Player, Integer> runnableID = new HashMap<>();
    private Player player1;


    /**
     * Cancels a mob's targeting when the target is a hive player with the flag set and the mob
     * lies within the 10-block box around them; mobs farther out may still target.
     */
    public void onTarget(EntityTargetEvent e){
        Entity target = e.getTarget();
        if (target instanceof Player) {
            Player player = (Player) e.getTarget();
            if (hive.containsKey(player)) {
                if (hive.get(player)) {
                    if(player.getNearbyEntities(10,10,10).contains(e.getEntity())){
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    public void onPlayerSneak(PlayerToggleSneakEvent e, Main plugin){
        Player player = e.getPlayer();
        List<Creature> creatures = new ArrayList<>();
        // Acts only while player.isSneaking() is true and only for players in hive; a stored ID
        // other than -1 means a trance is running, so this call stops it instead of starting one.
        if(player.isSneaking()) {
            player1 = player;
            int runid = -1;
            if (hive.containsKey(player)) {
                if (runnableID.containsKey(player) && runnableID.get(player) != -1) {
                    player.sendMessage(ChatColor.AQUA + "Trance mode: " + ChatColor.GREEN + "Disabled");
                    Bukkit.getScheduler().cancelTask(runnableID.get(player1));
                    runnableID.put(player1, -1);
                } else {
                    player.sendMessage(ChatColor.AQUA + "Trance mode: " + ChatColor.GREEN + "Enabled");
                    // Repeats every 20 ticks (one second) with no initial delay: creatures within
                    // 5 blocks drop their target, those farther out within 50 are pulled toward
                    // the player who started it (player, not the field player1, which the next
                    // hive player's sneak overwrites).
                    runid = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                        public void run() {

                            for (Entity entity : player.getNearbyEntities(50, 50, 50)) {
                                if (entity instanceof Creature) {
                                    Creature creature = (Creature) entity;


                                    if (player.getNearbyEntities(5, 5, 5).contains(creature)) {
                                        creature.setTarget(null);
                                    } else {
                                        creature.setTarget(player);

                                    }
                                    creatures.add(creature);
                                }
                            }
                            mind.put(player, creatures);
                        }
                    }, 0L, 20L);
                    runnableID.put(player1, runid);
                    // Runs right after scheduling and before the new task has replaced the
                    // player's list in mind, so it strips the Speed given by an earlier click from
                    // the creatures of the previous trance.
                    if (mind.containsKey(player1)) {
                        for (Creature creature : mind.get(player1)) {
                            creature.removePotionEffect(PotionEffectType.SPEED);
                        }
                    }
                }
            }
        }
    }


    public void onPlayerLeave(PlayerQuitEvent e){
        endTrance(e.getPlayer());
    }

    private void endTrance(Player player){
        if(hive.containsKey(player)){
            // Stops the repeating task on quit, or when the booster is removed, so it does not
            // keep running against an offline player or one without the hive.
            if (runnableID.containsKey(player) && runnableID.get(player) != -1) {
                player.sendMessage(ChatColor.AQUA + "Trance mode: " + ChatColor.GREEN + "Disabled");
                Bukkit.getScheduler().cancelTask(runnableID.get(player));
                runnableID.put(player, -1);
            }
        }
    }

    public void onTargetEntity(PlayerInteractEvent e){
        Player player = e.getPlayer();
        if (hive.containsKey(player)) {
            // Requires an empty main hand and a left click into air; clicks on blocks, or with an
            // item in hand, do nothing here.
            if (player.getInventory().getItemInMainHand().getType() == Material.AIR) {
                if (e.getAction() == Action.LEFT_CLICK_AIR) {
                    // Any running trance is stopped first, so the creatures in mind are no longer
                    // re-steered each second and keep the new target.
                    if (runnableID.containsKey(player)) {
                        if(runnableID.get(player) != -1) {
                            player.sendMessage(ChatColor.AQUA + "Trance mode: " + ChatColor.GREEN + "Disabled");
                            Bukkit.getScheduler().cancelTask(runnableID.get(player));
                            runnableID.put(player, -1);
                        }
                    }

                    List<Entity> targetList = player.getNearbyEntities(70, 70, 70);
                    // Walks the blocks along the player's line of sight for up to 70 blocks and
                    // stops at the first solid one, so a target behind a wall is not picked.
                    BlockIterator bi = new BlockIterator(player, 70);
                    LivingEntity target = null;

                    while(bi.hasNext()){
                        Block b = bi.next();
                        int bx = b.getX();
                        int by = b.getY();
                        int bz = b.getZ();
                        if(b.getType().isSolid()) break;

                        for(Entity ent: targetList){
                            if(ent instanceof LivingEntity){
                                Location l = ent.getLocation();
                                double ex = l.getX();
                                double ey = l.getY();
                                double ez = l.getZ();
                                // An entity matches a block when it stands in a box around that
                                // block: for block (10, 63, 3), x runs from 9.25 to 11.75, z from
                                // 2.25 to 4.75 and y from 62 to 65.5. Later matches overwrite
                                // earlier ones, so the last match along the ray wins.
                                if((bx-.75 <= ex && ex <= bx+1.75) && (bz-.75 <= ez && ez <= bz+1.75) && (by-1 <= ey && ey <= by+2.5)){
                                    target = (LivingEntity) ent;
                                }
                            }
                        }
                    }
                    if(target != null){
                        player.sendMessage(ChatColor.AQUA + "You targeted " + target.getName());
                        // Uses the creatures stored by the last trance, or none if there was no
                        // trance; creepers get the target but no Speed, while the others get Speed
                        // II (amplifier 1) for 10,000,000 ticks.
                        for(Creature creature: mind.getOrDefault(player, new ArrayList<>())){
                            creature.setTarget(target);
                            if(!(creature instanceof Creeper)){
                                creature.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 10000000, 1));
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Cancels every entity-caused damage to a hive player whose flag is true.
     */
    public void onDamage(EntityDamageByEntityEvent e){
        if(e.getEntity() instanceof Player){
            Player player = (Player) e.getEntity();
            if(hive.containsKey(player)){
                if(hive.get(player)){
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Cancels the shot when a creature whose current target is a hive player with the flag set
     * fires a bow.
     */
    public void onArrowPrep(EntityShootBowEvent e){
        if(e.getEntity() instanceof Creature){
            Creature creature = (Creature) e.getEntity();
            if(creature.getTarget() instanceof Player){
                Player player = (Player) creature.getTarget();
                if(hive.containsKey(player)){
                    if(hive.get(player)){
                        e.setCancelled(true);
                    }
                }
            }
        }
    }


    /**
     * Sets the flag to true; nothing in this class sets it false, so removal goes through
     * removePlayerHive.
     */
    public void createPlayerHive(Player player){
        hive.put(player, true);
    }

    public void removePlayerHive(Player player){
        // The trance must be stopped before the key is removed, because endTrance checks hive
        // membership and would do nothing once the key is gone.
        endTrance(player);
        hive.remove(player);
    }

    /**
     * Returns a new list holding every player currently in hive.
     */
    public List<Player> getAllHives(Player player){
        List<Player> hives = new ArrayList<>();
        hives.addAll(hive.keySet());
        return hives;
    }

    /**
     * Returns a new list of the creature references stored by the player's last trance, so callers
     * can change the list without altering mind.
     */
    public List<Creature> getPlayerHive(Player player){
        List<Creature> phive = new ArrayList<>();
        phive.addAll(mind.get(player));
        return phive;
    }

}
