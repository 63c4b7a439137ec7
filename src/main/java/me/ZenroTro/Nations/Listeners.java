/*
 * Routes Bukkit events for the nations plugin into kill-point scoring, war resolution, chat and
 * tab-list prefixes, friendly-fire checks and special booster effects. Every handler first calls
 * loadManagers to refresh its helper fields from the plugin. It then reads player and nation data
 * from the user and nation config files, the database and the fast access cache. A joining
 * player's nation is cached in the fast access store, and after a delay every nation's members,
 * allies, enemies and claimed chunks are reloaded into it. Booster handlers dispatch on the
 * player's stored Booster value.
 */
package me.ZenroTro.Nations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.ZenroTro.Nations.Commands.NationBoosters;
import me.ZenroTro.Nations.Commands.PeaceRequest;
import me.ZenroTro.Nations.Commands.ToggleObjective;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;
import me.ZenroTro.Nations.SpecialBoosters.HiveMind;
import me.ZenroTro.Nations.SpecialBoosters.NationVoid;
import me.ZenroTro.Nations.SpecialBoosters.Vanish;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Player;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Listeners implements Listener{

    /**
     * Cooldown times keyed by string. The map is passed by reference to the void booster, so its
     * entries persist between sneak events, and getCooldowns exposes the same map.
     */
    public HashMap<String, Long> cooldowns = new HashMap<>();
    private DataManager data;
    private UserManager user;
    private NationManager nation;
    private ToggleObjective toggle;
    private PeaceRequest peace;
    private Currency cur;
    private Database db;
    private FastDataAccess fdb;
    private NationVoid nvoid;
    private Vanish van;
    private HiveMind hive;
    private NationBoosters booster;
    private Main plugin = Main.getPlugin(Main.class);


    /**
     * Returns whatever database the last loadManagers call stored, which is null until some event
     * handler has run.
     */
    public Database getRDatabase() {
        return this.db;
    }
    public HashMap<String, Long> getCooldowns(){
        return this.cooldowns;
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e) {
        // Refreshes the helper fields first, because every step below reads them.
        loadManagers();

        //-----------Player VS player war killing------------
        if (e.getEntity().getKiller() instanceof Player && e.getEntity().getKiller() != e.getEntity()) {
            // Only a kill by another player reaches here, so a self-kill is skipped. Victim and
            // killer are then looked up by name among online players.
            Player victim = Bukkit.getPlayer(e.getEntity().getName());
            Player killer = Bukkit.getPlayer(e.getEntity().getKiller().getName());

            //Load fast access
            if (fdb.getPlayerNation(killer.getUniqueId()) != null && fdb.getPlayerNation(victim.getUniqueId()) != null){
                // Both players must be cached in a nation by the fast access store. Otherwise
                // nothing is scored and ToggleKills is not called.
                String killernation = fdb.getPlayerNation(killer.getUniqueId());
                String victimnation = fdb.getPlayerNation(victim.getUniqueId());
                // Starts from the killer's stored points, or zero when none are stored.
                int pkills = db.getKillPoints(killer.getUniqueId().toString()) == null ? 0 : db.getKillPoints(killer.getUniqueId().toString());
                // Holds only this kill's rank value for the war tally. A non-null war goal for the
                // killer's nation against the victim's nation is what marks the two as at war
                // below.
                int kills = 0;

                //-------Load War Goal Values-------
                if (db.getWarGoals(killernation, victimnation) != null) {
                    //Sends morbid killing message
                    killer.sendMessage(ChatColor.AQUA + "You have killed " + ChatColor.GREEN + victim.getName() + ChatColor.AQUA + " of the nation " + ChatColor.GREEN + victimnation + ChatColor.AQUA + "!");
                    victim.sendMessage(ChatColor.AQUA + "You have been killed by " + ChatColor.RED + killer.getName() + ChatColor.AQUA + " of the nation " + ChatColor.RED + killernation + ChatColor.AQUA + "!");

                    //Add the kill points to the killer
                    if (data.getNation().getStringList("Nation." + victimnation + ".Member").contains(victim.getUniqueId().toString())) {
                        // Points depend on the victim's rank, checked Member, Officer, Leader in
                        // turn. A UUID found in several lists adds each rank's value to pkills
                        // while kills keeps only the last. With Members 1 and Leaders 5, a victim
                        // listed in both adds 6 to pkills but sets kills to 5.
                        pkills += plugin.getConfig().getInt("kill-points-ranking.Members");
                        kills = plugin.getConfig().getInt("kill-points-ranking.Members");
                    }
                    if (data.getNation().getStringList("Nation." + victimnation + ".Officer").contains(victim.getUniqueId().toString())) {
                        pkills += plugin.getConfig().getInt("kill-points-ranking.Officers");
                        kills = plugin.getConfig().getInt("kill-points-ranking.Officers");
                    }
                    if (data.getNation().getStringList("Nation." + victimnation + ".Leader").contains(victim.getUniqueId().toString())) {
                        pkills += plugin.getConfig().getInt("kill-points-ranking.Leaders");
                        kills = plugin.getConfig().getInt("kill-points-ranking.Leaders");
                    }
                    // An existing row is replaced by deleting and inserting, so the killer ends
                    // with a single KillPoints row holding the new total.
                    if (db.hasKillPoints(killer.getUniqueId().toString())== false) {
                        db.setKillPoints(killer.getUniqueId().toString(), pkills);
                    } else {
                        db.deleteValues("KillPoints", "UUID", killer.getUniqueId().toString());
                        db.setKillPoints(killer.getUniqueId().toString(), pkills);
                    }
                    // Reaching the goal ends the war. For example, with goal 20 and 18 stored war
                    // kills, a leader kill worth 5 gives 23 and takes the winning branch.
                    int goal = db.getWarGoals(killernation, victimnation);
                    int warkills = db.getWarKills(killernation, victimnation) + kills;

                    //---------Win the war & award goods------------
                    if (warkills >= goal) {
                        //WINNER!
                        peace.createPeace(killernation, victimnation, db);
                        // A missing balance counts as zero.
                        double killerbal = cur.getBalance(killernation, db) == null ? 0D : cur.getBalance(killernation, db);
                        double victimbal = cur.getBalance(victimnation,db) == null ? 0D : cur.getBalance(victimnation, db);
                        // The stolen share is a percentage of the loser's balance. With
                        // stealpercentage 25 and a loser balance of 1000, owed is 250: the loser
                        // keeps 750 and the winner gains 250.
                        double owed = plugin.getConfig().getDouble("rewards.stealpercentage")/100 * victimbal;
                        victimbal = victimbal - owed;
                        killerbal = killerbal + owed;
                        // Existing balance rows are removed before setBalance writes the new
                        // values, so each nation keeps one Nations row.
                        if (db.getBalance(killernation) != null) {
                            db.deleteValues("Nations", "nation", killernation);
                        }
                        if (db.getBalance(victimnation)!= null) {
                            db.deleteValues("Nations", "nation", victimnation);
                        }
                        db.setBalance(killernation, killerbal);
                        db.setBalance(victimnation, victimbal);
                        // Every chunk claimed by the losing nation is dropped.
                        db.deleteValues("Chunks", "nation", victimnation);
                        Bukkit.broadcastMessage("" + ChatColor.AQUA + ChatColor.RED + killernation + ChatColor.AQUA + " has won the war with " + ChatColor.RED + victimnation + ChatColor.AQUA + "!");
                        // Online leaders of the losing nation are told their land was unclaimed.
                        // Offline leaders resolve to a null player and are skipped.
                        for (int count = 0; count < data.getNation().getStringList("Nation." + victimnation + ".Leader").size(); count++) {
                            Player nPlayer = Bukkit.getServer().getPlayer(UUID.fromString(data.getNation().getStringList("Nation." + victimnation + ".Leader").get(count).toString()));
                            if (nPlayer != null) {
                                nPlayer.sendMessage(ChatColor.AQUA + "Your nation's territory has been " + ChatColor.RED + "unclaimed" + ChatColor.AQUA + "!");
                            }
                        }
                        // Reloads the fast access cache from the files and database, so later
                        // lookups see the new balances and chunks.
                        fdb.updateAllNationValues(nation, data, user, db);
                    } else {
                        // The war continues. The column argument carries an extra condition on the
                        // killer's nation, so only this pair's Enemies row is removed before the
                        // goal values are written back with the new kill total.
                        db.deleteValues("Enemies", "nation = '"+peace.escapeLiteral(killernation)+"' AND enemy", victimnation.toString());
                        db.setWarGoalValues(killernation, victimnation, warkills, goal);
                    }
                } else if (plugin.getConfig().getBoolean("kill-all-nations")) {
                    // With no war between the two nations, kill-all-nations still grants one point
                    // per kill.
                    pkills = pkills + 1;
                    if (db.hasKillPoints(killer.getUniqueId().toString())== false) {
                        db.setKillPoints(killer.getUniqueId().toString(), pkills);
                    } else {
                        db.deleteValues("KillPoints", "UUID", killer.getUniqueId().toString());
                        db.setKillPoints(killer.getUniqueId().toString(), pkills);
                    }
                }
                // Refreshes the killer's kill objective after scoring.
                toggle.ToggleKills(db, killer, user, data);
            }
        }
    }
    /**
     * Builds a fresh scoreboard on every call, so teams from earlier calls are not carried over.
     * The player is switched onto it only when in a nation.
     */
    public void sortScoreboard(Player player){
        loadManagers();
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
            if (plugin.getConfig().getBoolean("tab-prefix")) {
                // Indexed 1 to 10 to match level numbers, leaving slot 0 unused. Teams on a new
                // scoreboard are always absent, so all ten get registered.
                Team[] level = new Team[11];
                // The level comes from the nation's total Kills in the nations file, not from the
                // player's own points.
                int kills = data.getNation().getInt("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Kills");
                String format = "";
                for (int count = 1; count <= 10; count++) {
                    if (scoreboard.getTeam("level" + count) == null) {
                        level[count] = scoreboard.registerNewTeam("level" + count);
                    }
                    // A level matches when kills reach its threshold and differ from the next
                    // level's threshold. With thresholds 0, 10, 20 and 15 kills, levels 1 and 2
                    // both match. Each match moves the player into that level's team, so the last
                    // matching level wins.
                    if (kills >= plugin.getConfig().getInt("messages.prefix.level-" + count + ".kills") && kills < plugin.getConfig().getInt("messages.prefix.level-" + (count + 1) + ".kills") || kills >= plugin.getConfig().getInt("messages.prefix.level-" + count + ".kills") && kills > plugin.getConfig().getInt("messages.prefix.level-" + (count + 1) + ".kills")) {
                        if (scoreboard.getPlayerTeam(player) != null) {
                            scoreboard.getPlayerTeam(player).removePlayer(player);
                        }
                        if (plugin.getConfig().getBoolean("messages.enable-chat-prefixes")) {
                            format = ChatColor.WHITE + "[" + plugin.getConfig().get("messages.prefix.level-" + count + ".bukkit-color-code") + user.getNation().get(player.getUniqueId() + ".Nation") + ChatColor.WHITE + "] ";
                        }
                        // With chat prefixes off, format stays empty and the tab name is just the
                        // player name.
                        player.setPlayerListName(ChatColor.translateAlternateColorCodes('&', format) + player.getName());
                        scoreboard.getTeam("level" + count).addEntry(player.getName());
                    }
                }
            }
            player.setScoreboard(scoreboard);
        }else{
            if (plugin.getConfig().getBoolean("tab-prefix")) {
                if (scoreboard.getPlayerTeam(player) != null){
                    scoreboard.getPlayerTeam(player).removePlayer(player);
                }
            }
            // A player without a nation keeps the current scoreboard, and only the tab name is
            // reset.
            player.setPlayerListName(player.getName());
        }

    }
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        loadManagers();
        Player player = e.getPlayer();
        if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
            // Uses the same level rule as sortScoreboard, based on the nation's Kills total.
            int kills = data.getNation().getInt("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Kills");
            String format = "";
            // setFormat runs on every pass, so the format left on the event comes from the last
            // matching level. With no match or prefixes off, there is no prefix. The trailing "%s:
            // %s" is filled with the sender name and the message.
            for(int count = 1; count <= 10; count++){
                if (kills >= plugin.getConfig().getInt("messages.prefix.level-"+count+".kills") && kills < plugin.getConfig().getInt("messages.prefix.level-"+(count+1)+".kills") || kills >= plugin.getConfig().getInt("messages.prefix.level-"+count+".kills") && kills > plugin.getConfig().getInt("messages.prefix.level-"+(count+1)+".kills")){
                    if (plugin.getConfig().getBoolean("messages.enable-chat-prefixes")) {
                        format = ChatColor.WHITE+"["+plugin.getConfig().get("messages.prefix.level-" + count + ".bukkit-color-code") + user.getNation().get(player.getUniqueId() + ".Nation") + ChatColor.WHITE+"] ";
                    }
                    // The tab name is refreshed from chat only when tab-prefix is on.
                    if (plugin.getConfig().getBoolean("tab-prefix")) {
                        player.setPlayerListName(ChatColor.translateAlternateColorCodes('&', format) + player.getName());
                    }
                }
                // The prefix is literal text inside a format string, so '%' must be escaped
                e.setFormat(ChatColor.translateAlternateColorCodes('&', format).replace("%", "%%")+"%s: %s");
            }
        }else{
            // A non-member keeps the server's default chat format; only the tab name is reset.
            player.setPlayerListName(player.getName());
        }
    }

    @EventHandler
    public void onPlayerJoin (PlayerJoinEvent e){
        //Load Nation Values into Fast Access, also enemies and allies
        loadManagers();
        Player player = e.getPlayer();

        // Runs for every joining player, before any nation check.
        booster.assignSpecialBooster(user, player);

        if (user.getNation().get(player.getUniqueId() + ".Nation") != null){
            // Caches the player's nation so later lookups avoid the user file.
            fdb.putPlayerNation(player.getUniqueId(), user.getNation().get(player.getUniqueId() + ".Nation").toString());
        }
        // Delayed by 100 ticks, so it runs after the scoreboard and kill objective steps below. It
        // re-reads every nation in the Nations list, not only the joining player's.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

            @Override
            public void run() {
                for(String nations : nation.getNation().getStringList("Nations")){
                    List<Integer> chunkx = db.getChunkX(nations);
                    List<Integer> chunkz = db.getChunkZ(nations);
                    List<Chunk> chunks = new ArrayList<>();
                    if (chunkx != null && chunkz != null) {
                        // X and Z chunk lists are paired by index and resolved in the world named
                        // "world". If either list is null, the nation gets no chunks.
                        for (int i = 0; i < chunkx.size(); i++) {
                            chunks.add(Bukkit.getServer().getWorld("world").getChunkAt(chunkx.get(i), chunkz.get(i)));
                        }
                    }
                    fdb.putAllNationValues(nations,
                            data.getNation().getStringList("Nation." + nations + ".Leader"),
                            data.getNation().getStringList("Nation." + nations + ".Officer"),
                            data.getNation().getStringList("Nation." + nations + ".Member"),
                            chunks,
                            data.getNation().getStringList("Nation." + nations + ".Ally"),
                            db.getEnemy(nations));
                }
            }}, 100L);
        // Runs on the join tick from the user and nations files, not from the delayed cache.
        sortScoreboard(player);
        toggle.ToggleKills(db, player, user, data);
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e){
        loadManagers();
        // Only player-on-player hits are checked.
        if(e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
            Player player1 = (Player) e.getDamager();
            Player player2 = (Player) e.getEntity();
            //Load fast access
            if (FastDataAccess.playernation.get(player1.getUniqueId()) != null && FastDataAccess.playernation.get(player2.getUniqueId()) != null){
                // Both players must be in the static player-to-nation map. A nation with no
                // FriendlyFire entry gets true written and saved, so friendly fire is on by
                // default.
                if (data.getNation().get("Nation." + user.getNation().get(player1.getUniqueId() + ".Nation") + ".FriendlyFire") == null) {
                    data.getNation().set("Nation." + user.getNation().get(player1.getUniqueId() + ".Nation") + ".FriendlyFire", true);
                    data.saveNation();
                }
                // A hit within the same nation is cancelled only when FriendlyFire is stored as
                // false. Hits between different nations always pass.
                if (user.getNation().get(player1.getUniqueId() + ".Nation").toString().equals(user.getNation().get(player2.getUniqueId() + ".Nation").toString())) {
                    if (data.getNation().get("Nation." + user.getNation().get(player1.getUniqueId() + ".Nation") + ".FriendlyFire") == null || data.getNation().getBoolean("Nation." + user.getNation().get(player1.getUniqueId() + ".Nation") + ".FriendlyFire")) {
                    } else {
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteract (PlayerInteractEvent e){
        loadManagers();
        // Interaction, bow and quit events go straight to the hive mind booster.
        hive.onTargetEntity(e);
    }

    @EventHandler
    public void onArrowPrep (EntityShootBowEvent e){
        loadManagers();
        hive.onArrowPrep(e);
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e){
        loadManagers();
        hive.onPlayerLeave(e);
    }

    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent e){
        loadManagers();
        Player player = e.getPlayer();
        // Special boosters act only when both booster config switches are on and the player has a
        // nation and a stored Booster name.
        if (plugin.getConfig().getBoolean("boosters.enabled") && plugin.getConfig().getBoolean("boosters.special-boosters.enabled") && user.getNation().get(player.getUniqueId() + ".Nation") != null && user.getNation().get(player.getUniqueId() + ".Booster") != null){
            switch (user.getNation().get(player.getUniqueId() + ".Booster").toString()){
                case "vanish":
                    // Vanish fires only when isSneaking reports false during the toggle event.
                    if (!player.isSneaking()) {
                        van.fireVanish(e, plugin, fdb, user, data);
                    }
                    break;
                case "hivemind":
                    // A hive is created on every sneak toggle, before the hive handler runs.
                    hive.createPlayerHive(player);
                    hive.onPlayerSneak(e, plugin);
                    break;
                case "void":
                    // The shared cooldowns map is how the void booster keeps its cooldown between
                    // calls.
                    nvoid.fireVoid(player, plugin, user, cooldowns);
                    break;
            }
        }

    }

    @EventHandler
    public void onDamagedByEntity(EntityDamageByEntityEvent e){
        loadManagers();

        // Every entity-on-entity damage event goes to the hive mind first, whether or not a player
        // is involved.
        hive.onDamage(e);

        // Vanish handles a hit from both sides: once for a player being hurt and once for a player
        // dealing damage. Each side is gated by the same config, nation and booster checks.
        if (e.getEntity() instanceof  Player){
            Player player = (Player)e.getEntity();
            if (plugin.getConfig().getBoolean("boosters.enabled") && plugin.getConfig().getBoolean("boosters.special-boosters.enabled")&& user.getNation().get(player.getUniqueId() + ".Nation") != null && user.getNation().get(player.getUniqueId() + ".Booster") != null){
                switch (user.getNation().get(player.getUniqueId() + ".Booster").toString()){
                    case "vanish":
                        van.onVanishDamaged(e, plugin, fdb);
                        break;
                }
            }
        }
        if (e.getDamager() instanceof Player){
            Player player = (Player)e.getDamager();
            if (plugin.getConfig().getBoolean("boosters.enabled")&& plugin.getConfig().getBoolean("boosters.special-boosters.enabled") && user.getNation().get(player.getUniqueId() + ".Nation") != null && user.getNation().get(player.getUniqueId() + ".Booster") != null){
                switch (user.getNation().get(player.getUniqueId() + ".Booster").toString()){
                    case "vanish":
                        van.onVanishDamage(e, plugin, fdb);
                        break;
                }
            }
        }

    }
    @EventHandler
    public void onDamaged(EntityDamageEvent e) {
        loadManagers();

        if (e.getEntity() instanceof Player) {
            Player player = (Player)e.getEntity();
            // Covers damage of any cause to a player holding the vanish booster.
            if (plugin.getConfig().getBoolean("boosters.enabled") && plugin.getConfig().getBoolean("boosters.special-boosters.enabled") && user.getNation().get(player.getUniqueId() + ".Nation") != null && user.getNation().get(player.getUniqueId() + ".Booster") != null){
                switch (user.getNation().get(player.getUniqueId() + ".Booster").toString()){
                    case "vanish":
                        van.onVanishDamaged(e, plugin, fdb);
                        break;
                }
            }
        }

    }

    @EventHandler
    public void onTarget(EntityTargetEvent e){
        loadManagers();

        // Hive mind targeting runs before the invisibility check.
        hive.onTarget(e);

        if (e.getTarget() instanceof Player){
            Player player = (Player)e.getTarget();
            // A player flagged true in Main.invisible cannot be targeted by mobs other than
            // spiders, wolves and cave spiders.
            if (Main.invisible.containsKey(player)) {
                if (Main.invisible.get(player) == true) {
                    if ((!(e.getEntity() instanceof Spider)) && (!(e.getEntity() instanceof Wolf)) && (!(e.getEntity() instanceof CaveSpider))) {
                        e.setCancelled(true);
                    }
                }
            }
        }

    }

    /**
     * Copies the plugin's current helper objects into the fields. Each handler calls this first,
     * so the fields hold what the plugin has at event time. They stay null until the first event
     * arrives.
     */
    public void loadManagers(){
        data = plugin.getData();
        nation = plugin.getNations();
        user = plugin.getUsers();
        toggle = plugin.getToggleObjective();
        peace = plugin.getPeaceRequest();
        cur = plugin.getCurrency();
        db = plugin.getDatabase();
        nvoid = plugin.getNationVoid();
        van = plugin.getVanish();
        hive = plugin.getHiveMind();
        booster = plugin.getNationBoosters();
        fdb = plugin.getFastDataAccess();
    }
}
