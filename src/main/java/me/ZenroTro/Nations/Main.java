/*
 * Bukkit plugin entry point for a nations system. On enable it creates the YAML-backed managers
 * and one object per command handler, then the MySQL-backed Database, and registers the two
 * listeners. It then fills the FastDataAccess cache from the stored nation list, the member and
 * ally lists and the claimed chunk coordinates. onCommand routes the nations, n and na labels: a
 * nation name goes to admin member handling, admin-only words are handled next, then player words
 * are dispatched to the handlers, each passed the shared managers, cache and database.
 * onTabComplete reads the same stores, and Vault supplies the static econ field used by deposit
 * and withdraw.
 */
package me.ZenroTro.Nations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.ZenroTro.Nations.Commands.AdminCommands;
import me.ZenroTro.Nations.Commands.AllianceCommands;
import me.ZenroTro.Nations.Commands.ClaimLand;
import me.ZenroTro.Nations.Commands.CreateNation;
import me.ZenroTro.Nations.Commands.DeclareWarPeace;
import me.ZenroTro.Nations.Commands.DemoteMember;
import me.ZenroTro.Nations.Commands.DisbandNation;
import me.ZenroTro.Nations.Commands.FriendlyFire;
import me.ZenroTro.Nations.Commands.Home;
import me.ZenroTro.Nations.Commands.InviteNation;
import me.ZenroTro.Nations.Commands.KickMember;
import me.ZenroTro.Nations.Commands.LeaveNation;
import me.ZenroTro.Nations.Commands.NationBoosters;
import me.ZenroTro.Nations.Commands.NationFlags;
import me.ZenroTro.Nations.Commands.NationInfo;
import me.ZenroTro.Nations.Commands.NationLists;
import me.ZenroTro.Nations.Commands.NationMap;
import me.ZenroTro.Nations.Commands.PeaceRequest;
import me.ZenroTro.Nations.Commands.PromoteMember;
import me.ZenroTro.Nations.Commands.RenameNation;
import me.ZenroTro.Nations.Commands.ToggleObjective;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.LanguageManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;
import me.ZenroTro.Nations.Mysql.MysqlMain;
import me.ZenroTro.Nations.SpecialBoosters.HiveMind;
import me.ZenroTro.Nations.SpecialBoosters.NationVoid;
import me.ZenroTro.Nations.SpecialBoosters.Vanish;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Public as well as exposed by getData, so other classes can reach the nation data file either
	 * way.
	 */
	public DataManager data;
	private NationManager nation;
	private UserManager user;
	private LanguageManager lang;
	
	//Commands
	private CreateNation create;
	private DisbandNation disband;
	private Home home;
	private InviteNation invite;
	private LeaveNation leave;
	private PromoteMember promote;
	private RenameNation rename;
	private AdminCommands admin;
	private KickMember kick;
	private DeclareWarPeace declare;
	private PeaceRequest peace;
	private NationLists lists;
	private NationInfo info;
	private AllianceCommands ally;
	private NationBoosters booster;
	private DemoteMember demote;
	private ToggleObjective toggle;
	private FriendlyFire friendlyf;
	private ClaimLand claim;
	private NationMap map;
	private Currency currency;
	/**
	 * In-memory cache of player nations and nation membership, chunks, allies and enemies, filled
	 * in onEnable and passed to most command handlers.
	 */
	private FastDataAccess fdb;
	private NationFlags flags;
	private ClaimedLand claimed;
	private Listeners listen;
	private NationVoid nvoid;
	private Vanish vanish;
	private HiveMind hive;
	/**
	 * Assigned in onEnable; it is null before that, so getDatabase and getRDatabase return null if
	 * called earlier.
	 */
	private Database db;
	
	// Player Commands
	private static List<String> pcommands = new ArrayList<String>(Arrays.asList("toggle", "demote", "booster", "top", "home", "sethome", "deny",
			"accept", "rename", "peace", "list", "create", "declare", "invite", "kick", "promote", "leave", "info",
			"help", "disband", "warlist", "ally", "friendlyfire", "claim", "unclaim", "map", "bal", "balance", "c",
			"deposit", "withdraw", "buy", "flag"));
	
	// All Commands
	private static List<String> commands = new ArrayList<String>(Arrays.asList("toggle", "demote", "booster", "top", "home", "sethome", "deny", "accept",
			"rename", "peace", "list", "create", "declare", "invite", "kick", "promote", "leave", "info", "join",
			"reload", "help", "disband", "warlist", "ally", "points", "friendlyfire", "claim", "unclaim", "map",
			"bal", "balance", "c", "deposit", "withdraw", "buy", "flag", "personal"));
	//Economy
	public static Economy econ;
	// An amount to deposit or withdraw: a plain number, never negative.
	private static final String AMOUNT = "[0-9]+(\\.[0-9]+)?";
	//Vanish
	public static HashMap<Player, Boolean> invisible = new HashMap<Player, Boolean>();
	/**
	 * Static, so it is reachable as Main.vanishcooldown without the plugin object and lasts as
	 * long as the class stays loaded; keys are player UUIDs with a Long value.
	 */
	public static HashMap<UUID, Long> vanishcooldown = new HashMap<>();
	
	
	
	@Override
	public void onEnable() {
		// Managers come first: loadManagers also creates fdb, and the loops below read the nation,
		// user and data files.
		loadManagers();
		loadCommands();
		
		// The database must be loaded before the loops below, which query chunk coordinates and
		// enemies per nation.
		db = new MysqlMain(this);
		db.load();
		
		// Writes the bundled config.yml only if none exists yet, so the booster case can read its
		// cooldown through getConfig.
		saveDefaultConfig();
		// listen and claimed are created in loadCommands, so registration has to follow it or the
		// listeners would be null.
		getServer().getPluginManager().registerEvents(listen, this);
		getServer().getPluginManager().registerEvents(claimed, this);
		//Load Nations
		nationlist.addAll(nation.getNation().getStringList("Nations"));
		nation.getNation().set("Nations", nationlist);
		nation.saveNation();
		
		//Update Checker
		UpdateChecker updater = new UpdateChecker(this);
		updater.checkUpdate();
		
		//Toggle Kills
		for(Player player: Bukkit.getOnlinePlayers()){
			toggle.ToggleKills(db, player, user, data);
			
			// Only players whose user record holds a "<uuid>.Nation" entry get a cache entry; the
			// rest are left out of playernation.
			if(user.getNation().get(player.getUniqueId() + ".Nation") != null){
				fdb.putPlayerNation(player.getUniqueId(), user.getNation().get(player.getUniqueId() + ".Nation").toString());
				}
		}
		for(String nations : nation.getNation().getStringList("Nations")){			
			List<Integer> chunkx = db.getChunkX(nations);
			List<Integer> chunkz = db.getChunkZ(nations);	
			List<Chunk> chunks = new ArrayList<Chunk>();
			// X and Z come back as parallel lists, so entry i of each forms one chunk; for X [3,
			// -1] and Z [7, 2] the chunks are (3, 7) and (-1, 2). A null list from either query
			// leaves the nation with no chunks.
			if(chunkx != null && chunkz != null){
			for(int i = 0; i < chunkx.size(); i++){
				// Chunks are always resolved in the world named "world".
				chunks.add(Bukkit.getServer().getWorld("world").getChunkAt(chunkx.get(i), chunkz.get(i)));
			}
			}
			
			// Leader, officer, member and ally lists come from the data file under
			// "Nation.<name>.", while enemies come from the database.
			fdb.putAllNationValues(nations, 
				data.getNation().getStringList("Nation." + nations + ".Leader"), 
				data.getNation().getStringList("Nation." + nations + ".Officer"), 
				data.getNation().getStringList("Nation." + nations + ".Member"), 
				chunks, 
				data.getNation().getStringList("Nation." + nations + ".Ally"), 
				db.getEnemy(nations));
		}
		
	    // The economy is checked last, so the setup above has already run even when the plugin is
	    // then disabled.
	    if (!setupEconomy() ) {
	        getServer().getPluginManager().disablePlugin(this);
	    }
	       
	}

	public UserManager getUsers() {
		return user;
	}
	
	public NationManager getNations() {
		return nation;
	}
	
	public DataManager getData() {
		return data;
	}


	/**
	 * Returns false at the first missing piece (no Vault plugin, then no registered Economy
	 * provider), each time after telling the console why.
	 */
	private boolean setupEconomy() {
		
		CommandSender console = getServer().getConsoleSender();
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            console.sendMessage(ChatColor.GREEN + "[" + ChatColor.AQUA + "Nations" + ChatColor.GREEN + "] " + ChatColor.RED +"Vault not installed! Please install Vault.");
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			console.sendMessage(ChatColor.GREEN + "[" + ChatColor.AQUA + "Nations" + ChatColor.GREEN + "] " + ChatColor.RED +"No economy plugin installed");
            return false;
        }
        // Stored in the static field so deposit and withdraw in onCommand can use it.
        Main.econ = rsp.getProvider();
        // True only when the provider itself is non-null.
        return econ != null;
    }
    
    public Database getRDatabase(){
    	return db;
    }
    
	/**
	 * Static fields are initialised when the class loads, so this declaration below onEnable is
	 * already set when onEnable uses it.
	 */
	private static List<String> nationlist = new ArrayList<String>();
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args){
		// The completions are a player's; the console gets none.
		if (!(sender instanceof Player)) return new ArrayList<String>();
		Player player = ((Player) sender).getPlayer();
		List<String> tabComplete = new ArrayList<String>();
	// Non-admins complete from pcommands, admins from the longer commands list. Matching is a
	// case-sensitive prefix test, so "de" gives demote, deny, declare and deposit, in list order.
	if(!sender.hasPermission("nations.admin")){
		if(args.length == 1){
		for(int count = 0; count < pcommands.size(); count++){
		if(pcommands.get(count).startsWith(args[0])){
			tabComplete.add(pcommands.get(count));
		}
		}
	}
	}else{
		if(args.length == 1){
			for(int count = 0; count < commands.size(); count++){
			if(commands.get(count).startsWith(args[0])){
				tabComplete.add(commands.get(count));
			}
			}
		}
	}
		// Only the second and third words get context suggestions. The second is keyed on the
		// exact first word, the third on the exact second word.
		switch(args.length){
		case 2:
			switch(args[0]){
			
			case "declare":
				tabComplete.add("war");
				tabComplete.add("peace");
				break;
				
			case "peace":
				tabComplete.add("accept");
				tabComplete.add("deny");
				break;
				
			case "promote":
				// The member list sits at "Nation.<nation>.Member" in the data file, and each
				// entry is a UUID looked up as "<uuid>.Name" in the user file. A player with no
				// nation builds the path "Nation.null.Member", which is missing, so getStringList
				// gives an empty list and nothing is suggested.
				for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member").size(); count++){
				tabComplete.add(user.getNation().get(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member").get(count) + ".Name").toString());
				}
				break;
			case "demote":
				// Same lookup as promote, but over the Officer list.
				for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer").size(); count++){
				tabComplete.add(user.getNation().get(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Officer").get(count) + ".Name").toString());
				}
				break;
				
			// Offers only names from the Member list, so officers and leaders are not suggested.
			case "kick":
				for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member").size(); count++){
					tabComplete.add(user.getNation().get(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Member").get(count) + ".Name").toString());
				}
				break;
				
			case "invite":
				// Suggests online players who have no Nation entry in the user file.
				for(Player p: Bukkit.getServer().getOnlinePlayers()){
					if(user.getNation().get(p.getUniqueId() + ".Nation") == null){
					tabComplete.add(p.getName());
				}
				}
				break;
				
			case "deny":
			case "accept":
				// Accept and deny both list the nation names stored in the player's
				// "<uuid>.Invite" list.
				for(int count = 0; count < user.getNation().getStringList(player.getUniqueId() + ".Invite").size(); count++){
					tabComplete.add(user.getNation().getStringList(player.getUniqueId() + ".Invite").get(count));
				}
				break;
				
			case "info":
				// Nation names first, then every online player name.
				for(int count = 0; count < nation.getNation().getStringList("Nations").size(); count++){
					tabComplete.add(nation.getNation().getStringList("Nations").get(count));
				}
				for(Player p : Bukkit.getServer().getOnlinePlayers()){
					tabComplete.add(p.getName());
				}
				break;
			case "claim":
				tabComplete.add("chunk");
				tabComplete.add("stop");
				break;
			case "unclaim":
				tabComplete.add("chunk");
				tabComplete.add("stop");
				tabComplete.add("all");
				break;
				
			case "booster":
				// Offers the nation's stored boosters, "remove" only when the player has a Booster
				// entry, and "list" in every case.
				for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Booster").size(); count++){
				tabComplete.add(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Booster").get(count).toString());
				}
				if(user.getNation().get(player.getUniqueId() + ".Booster") != null){
					tabComplete.add("remove");
				}
				tabComplete.add("list");
				break;
				
			case "ally":
				tabComplete.add("accept");
				tabComplete.add("deny");
				// Every nation is offered, the player's own included.
				for(int count = 0; count < nation.getNation().getStringList("Nations").size(); count++){
					tabComplete.add(nation.getNation().getStringList("Nations").get(count));
				}
				break;
				
			case "buy":
	            // Normal effects are listed before the special ones, both taken from the static
	            // arrays in NationBoosters.
	            String[] effects = NationBoosters.effects;
	            String[] specialeffects = NationBoosters.specialeffects;
	            for(int i = 0; i < effects.length; i++) {
	            tabComplete.add(effects[i]);
	            }
	            for(int i = 0; i < specialeffects.length; i++) {
		            tabComplete.add(specialeffects[i]);
		        }
				break;
			}
			break;
		case 3:
			// Unlike the case above, the first word is compared here without regard to case.
			switch(args[1]){
			case "accept":
			case "deny":
				if(args[0].equalsIgnoreCase("peace")){
				// Peace replies draw from the nation's Request list, and ally replies from its
				// AllyRequest list.
				for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Request").size(); count++){
					tabComplete.add(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Request").get(count));
				}
				}
				if(args[0].equalsIgnoreCase("ally")){
					for(int count = 0; count < data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".AllyRequest").size(); count++){
						tabComplete.add(data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".AllyRequest").get(count));
					}
					}
				break;
			// Reached for any first word whose second word is "war", such as "declare war"; "all"
			// comes before the nation names.
			case "war":
				tabComplete.add("all");
				for(int count = 0; count < nation.getNation().getStringList("Nations").size(); count++){
					tabComplete.add(nation.getNation().getStringList("Nations").get(count));
				}
				break;
			// Enemies come from the database. A player without a nation, or a null result, leaves
			// just "all".
			case "peace":
					tabComplete.add("all");
					Object playerNation = user.getNation().get(player.getUniqueId() + ".Nation");
					if(playerNation != null){
					List<String> enemies = db.getEnemy(playerNation.toString());
					if(enemies != null){
					for(String enemy : enemies){
					tabComplete.add(enemy);
					}
					}
					}
				break;
			}
			break;
		}
		
		return tabComplete;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = ((Player) sender).getPlayer();

				// Any other label falls through to return false.
				if (label.equalsIgnoreCase("nations") || label.equalsIgnoreCase("n") || label.equalsIgnoreCase("na")) {
					if (args.length == 0) {
						sender.sendMessage(ChatColor.RED + "Usage:" + ChatColor.AQUA + " /nations help");
						return true;
					}

					if (args.length > 0) {
						// contains is case-sensitive, so the first word must match a command or
						// nation name exactly, even though the switches below lower-case it.
						if (!commands.contains(args[0])
								&& !nation.getNation().getStringList("Nations").contains(args[0])) {
							sender.sendMessage(ChatColor.RED + "Error:" + ChatColor.AQUA + " No such command exists!");
							return true;
						}
						// Nation names are tested before command words, so a nation whose name
						// equals a command word is routed here instead.
						if (nation.getNation().getStringList("Nations").contains(args[0])) {
							admin.addMember(player, args, data, nation, user, fdb, db);
							return true;
						}

						// Not exclusive with the player block below: an admin who also has
						// nations.player goes on into that switch with the same first word.
						if (player.hasPermission("nations.admin")) {
							
							switch (args[0].toLowerCase()) {

							case "disband":
								// Only the exact form "/n disband <nation>" (two words) runs the
								// admin disband; one word is left to the player case, and three or
								// more print usage.
								if (args.length < 3) {
									if (args.length == 2) {
										disband.disbandAdmin(args[1], data, nation, user, db, fdb, this);
									}
								}else{
								player.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/nations disband <nation>");
								}
								break;
								
							case "join":
								admin.join(player, args, data, nation, user, fdb, db);
								break;

							case "flag":
									// Requires the sender's own nation in the static playernation
									// cache, and applies the flag to that nation. Only
									// NeedsMembers is accepted, with the literal lower-case values
									// true or false. An unknown flag name prints nothing.
									if(FastDataAccess.playernation.get(player.getUniqueId()) != null){
									if(args.length == 3){
									if(args[1].equalsIgnoreCase("NeedsMembers")){
										switch(args[2]){
										case "true":
											flags.setNeedsMembers(FastDataAccess.playernation.get(player.getUniqueId()), true, data);
											break;
										case "false":
											flags.setNeedsMembers(FastDataAccess.playernation.get(player.getUniqueId()), false, data);
											break;
											default:
												player.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/nations flag <flag> <true/false>");
												// Returns early so the confirmation below is not
												// sent for a bad value.
												return true;
										}
										player.sendMessage(ChatColor.AQUA + "Flag set to " + ChatColor.GREEN + args[2]);
									}
									}else{
										player.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/nations flag <flag> <true/false>");
									}
									}
								break;
								
							case "points":
								admin.setPoints(db, player, args, data, nation, user);
								break;
								
							}
						}
						
						// Without nations.player, the else branch at the end of this block sends
						// the permission message.
						if(player.hasPermission("nations.player")){
						switch (args[0].toLowerCase()) {
						// Deny and accept both go to receiveInvite, which gets the whole argument
						// array.
						case "deny":
							invite.receiveInvite(player, args, data, nation, user, fdb, db);
							break;

						case "home":
							if (player.hasPermission("nations.player.home")) {
								home.teleportHome(player, args, data, nation, user);
							} else {
								sender.sendMessage(ChatColor.RED + "You do not have enough permission!");
							}
							break;

						case "sethome":
							if (player.hasPermission("nations.player.sethome")) {
								home.setHome(player, args, data, nation, user);
							} else {
								sender.sendMessage(ChatColor.RED + "You do not have enough permission!");
							}
							break;
							
						case "buy":
							// Without an effect name nothing is bought and nothing is printed.
							if(args.length > 1) booster.buyBooster(player, args[1], data, user, db);
							break;

						case "withdraw":
							// String.matches tests the whole argument, so "12.5" passes while
							// "-3", ".5" and "1e3" are rejected and the command does nothing.
							if(args.length == 2 && args[1].matches(AMOUNT)){
							Double money = Double.parseDouble(args[1]);
							// A missing nation balance counts as 0.
							Double nationbal = currency.getBalance(player, user, db) == null ? 0 : currency.getBalance(player, user, db);
							// The player is paid through Vault before the nation balance is
							// rewritten. The new balance is stored as the double's string, so 100
							// less 12.5 is saved as "87.5". An amount over the balance does
							// nothing.
							if(nationbal >= money){
							econ.depositPlayer(player, money);
							nationbal = nationbal - money;
							currency.setBalance(player, user, nationbal + "", db);
							player.sendMessage(ChatColor.AQUA + "You withdrew " + ChatColor.GREEN + "$" + money + ChatColor.AQUA + " from your nation!");
							}
							}
							break;
							
						case "deposit":
							if(args.length == 2 && args[1].matches(AMOUNT)){
							Double money = Double.parseDouble(args[1]);
							Double nationbal = currency.getBalance(player, user, db) == null ? 0 : currency.getBalance(player, user, db);
							// Checks the player's Vault balance rather than the nation's. From an
							// empty nation, depositing "20" stores "20.0".
							if(econ.getBalance(player) >= money){
							econ.withdrawPlayer(player, money);
							nationbal = nationbal + money;
							currency.setBalance(player, user, nationbal + "", db);
							player.sendMessage(ChatColor.AQUA + "You deposited " + ChatColor.GREEN + "$" + money + ChatColor.AQUA + " to your nation!");
							}
							}
							break;

						case "m":
						case "map":
							map.showMap(player, user, data, db);
							break;

						case "rename":
							rename.rename(player, args, data, nation, user, fdb, db);
							break;

						case "bal":
						case "balance":
							// Argument count picks the form: one word shows the player's own
							// nation balance; two show the named nation, whose name must match
							// exactly; three set the player's own nation; four set a named nation.
							switch (args.length) {
							case 1:
								if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
									player.sendMessage(ChatColor.AQUA + "Nation balance: " + ChatColor.GREEN + "$" + currency.getBalance(player, user, db));
								} else {
									player.sendMessage(ChatColor.AQUA + "You don't have a nation!");
								}
								break;
							case 2:
									if(nation.getNation().getStringList("Nations").contains(args[1])){
										player.sendMessage(ChatColor.AQUA + args[1] + "'s balance: " + ChatColor.GREEN + "$" + currency.getBalance(args[1], db));
									}else{
										player.sendMessage(ChatColor.AQUA + "This nations doesn't exist!");
									}
								break;
							case 3:
								if(args[1].equals("set")){
									if(player.hasPermission("nations.admin")){
										currency.setBalance(player, user, args[2], db);
										player.sendMessage(ChatColor.AQUA + "Set the balance of " + ChatColor.GREEN + user.getNation().get(player.getUniqueId() + ".Nation").toString() + ChatColor.AQUA + " to " + ChatColor.GREEN + args[2] + ChatColor.AQUA + "!");
									} else {
										player.sendMessage(ChatColor.RED + "You do not have enough permission!");
									}
									
								} else {
									sender.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/n bal set <balance>");
								}
								break;
							case 4:
								if(args[1].equals("set")){
									if(player.hasPermission("nations.admin")){
										currency.setBalance(nation, args[2], args[3], db);
										player.sendMessage(ChatColor.AQUA + "Set the balance of " + ChatColor.GREEN + args[2] + ChatColor.AQUA + " to " + ChatColor.GREEN + args[3] + ChatColor.AQUA + "!");
									} else {
										player.sendMessage(ChatColor.RED + "You do not have enough permission!");
									}
									
								} else {
									sender.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/n bal set <nation> <balance>");
								}
								break;
							default:
								sender.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/n bal");
								break;
							}
							break;
							
						// "c" is a short form of create and calls the same handler.
						case "c":
							create.Create(player, args, data, nation, user, fdb, db, this);
							break;
							
						case "create":
							create.Create(player, args, data, nation, user, fdb, db, this);
							break;

						case "declare":

							// Only a player whose UUID is in the nation's Leader list may declare.
							if (user.getNation().get(player.getUniqueId() + ".Nation") != null) {
								if (data.getNation().getStringList("Nation." + user.getNation().get(player.getUniqueId() + ".Nation") + ".Leader").contains(player.getUniqueId().toString())) {

									// A missing second word raises ArrayIndexOutOfBoundsException,
									// which is caught below and turned into the usage message. Any
									// such exception from inside the handlers is caught the same
									// way, and a second word other than war or peace does nothing.
									try {
										if (args[1].equalsIgnoreCase("war")) {
											declare.declareWar(player, args, data, nation, user, fdb, db, this);
										} else if (args[1].equalsIgnoreCase("peace")) {
											declare.declarePeace(player, args, data, nation, user, db);
										}
									} catch (ArrayIndexOutOfBoundsException e) {

										sender.sendMessage(ChatColor.RED + "Usage Error:" + ChatColor.AQUA
												+ " /nations declare <war/peace> <nation>");
									}
								} else {
									sender.sendMessage(ChatColor.AQUA + "You're not a leader of this nation.");
								}
							} else {
								sender.sendMessage(ChatColor.AQUA + "You're not part of a nation.");
							}
							break;
						case "peace":
							peace.requestPeace(player, args, data, nation, user, fdb, db);
							break;

						case "list":
							lists.nationList(player, args, data, nation, user);
							break;

						case "disband":
							if (args.length == 1) {
								// With extra words, the admin block above has already handled
								// "disband <nation>", so this branch only refuses non-admins.
								disband.disband(player, data, nation, user, db, fdb, this);
							} else if (!player.hasPermission("nations.admin")) {
								player.sendMessage(ChatColor.RED + "You do not have enough permission!");
							}
							break;

						case "invite":
							invite.sendInvite(player, args, data, user);
							break;

						case "kick":
							kick.kick(player, args, data, nation, user, fdb, db);
							break;

						case "booster":
							if(player.hasPermission("nations.player.booster")){
							// The map comes from the listener, keyed by UUID string and holding a
							// millisecond timestamp.
							HashMap<String, Long> cooldowns = listen.getCooldowns();
							// Integer division halves the configured value, so 61 gives 30. With a
							// stored time of 1,000,000 ms (1000 s), now at 1010 s and a 30-second
							// cooldown, secondsleft is 1000 + 30 - 1010 = 20, so the booster is
							// blocked.
							int cooldowntime = getConfig().getInt("boosters.special-boosters.cooldowns.void") / 2;
							if(cooldowns.containsKey(player.getUniqueId().toString())) {
                                // Seconds left until the player's booster cooldown runs out.
                                long secondsleft = ((cooldowns.get(player.getUniqueId().toString())/1000)+cooldowntime) - (System.currentTimeMillis()/1000);

                                // Still on cooldown: block the booster, and only notify players who aren't sneaking.
                                if(secondsleft>0) {
                                        if(!player.isSneaking()) {
                                                player.sendMessage(ChatColor.AQUA + "You cant use any boosters for another " + secondsleft + " seconds!");
                                        }
                                        return true;
                                }
                                // Once the time is up the whole map is emptied, every player's
                                // entry and not only this one, before the booster runs.
                                cooldowns.clear();
                                booster.chooseBooster(db, player, args, data, user, fdb);
                                // Refreshes the kill display after the booster changes; the same
                                // two calls run below when there was no cooldown entry.
                                toggle.ToggleKills(db, player, user, data);
                                return true;
                        }
							booster.chooseBooster(db, player, args, data, user, fdb);
							toggle.ToggleKills(db, player, user, data);
							} else {
								sender.sendMessage(ChatColor.RED + "You do not have enough permission!");
							}
							break;

						case "leave":
							leave.leave(db, player, args, data, nation, user, fdb, this);
							// Re-checks the player's booster after leaving, since the player's
							// nation may have changed.
							booster.checkBooster(db, player, data, user);
							break;
						case "l":
							leave.leave(db, player, args, data, nation, user, fdb, this);
							booster.checkBooster(db, player, data, user);
							break;
						case "info":
							info.getInfo(db, player, args, data, nation, user, this);
							booster.checkBooster(db, player, data, user);
							break;

						case "help":
							lists.helpList(player, args);
							break;

						case "promote":
							promote.promote(player, args, data, nation, user, fdb, db);
							break;

						case "top":
							lists.topList(player, args, data, nation, user, db);
							break;

						case "toggle":
							// The flag is stored as text, and "true" means the kill display is
							// off: a missing or "false" value becomes "true" and reports off.
							if (user.getNation().get(player.getUniqueId() + ".Toggle") == null || user.getNation().get(player.getUniqueId() + ".Toggle").toString().equalsIgnoreCase("false")) {
								user.getNation().set(player.getUniqueId() + ".Toggle", "true");
								player.sendMessage(ChatColor.AQUA + "DisplayKills: " + ChatColor.RED + "off");
							} else {
								user.getNation().set(player.getUniqueId() + ".Toggle", "false");
								player.sendMessage(ChatColor.AQUA + "DisplayKills: " + ChatColor.GREEN + "on");
							}
							// Saved before ToggleKills so that the refresh reads the new value.
							user.saveNation();
							toggle.ToggleKills(db, player, user, data);
							break;

						case "demote":
							demote.demote(player, args, data, nation, user, fdb, db);
							break;

						case "accept":
							invite.receiveInvite(player, args, data, nation, user, fdb, db);
							break;

						case "warlist":
							lists.warList(player, args, data, user, db);
							break;

						case "ally":
							// The length checks do not overlap. Two words send a request to the
							// named nation, three answer one with accept or deny, and other counts
							// print usage.
							if (args.length == 2) {
								ally.sendRequest(player, args, data, nation, user, db);
							}

							if (args.length == 3) {
								ally.receiveRequest(player, args, data, nation, user, fdb, db);
							}

							if (args.length > 3) {
								player.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/nations ally <accept/deny> <nation>");
							}

							if (args.length < 2) {
								player.sendMessage(ChatColor.RED + "Usage Error: " + ChatColor.AQUA + "/nations ally <nation>");
							}

							break;

						case "friendlyfire":
							friendlyf.toggleFriendlyFire(player, data, user);
							break;
							
						case "claim":
							// Only the exact words chunk and stop do anything; anything else, or
							// no second word, is silent.
							if(args.length > 1 && args[1].equals("chunk")) {
								
								claim.ClaimChunk(player, data, user, nation);
							}
							if(args.length > 1 && args[1].equals("stop")){
								
								claim.stopClaim(player);
							}
							break;
						case "unclaim":
							claim.unClaim(player, nation, data, user, args, fdb, db, this);
							break;
						case "personal":
							// Reads the player's SpecialBooster entry and shows it coloured
							// through the booster handler.
							player.sendMessage(ChatColor.DARK_RED + "Your booster is: " + booster.getColor(user, player, user.getNation().get(player.getUniqueId() + ".SpecialBooster").toString()));
						}
					
				}else{
					sender.sendMessage(ChatColor.RED + "You do not have enough permission!");
				}
					return true;
				}
				}
			return false;
		} else if (args.length > 0 && (args[0].equalsIgnoreCase("disband") || args[0].equalsIgnoreCase("reload"))) {
			// Only the server console can disband, and only a nation whose exact name is in the
			// Nations list.
			if (args[0].equalsIgnoreCase("disband") && sender instanceof ConsoleCommandSender && args.length > 1) {
				if (nation.getNation().getStringList("Nations").contains(args[1])) {
					disband.disbandAdmin(args[1], data, nation, user, db, fdb, this);
				}
			}

			if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("nations.reload")) {
					admin.reloadNationConfig(sender, data, nation, user);
				} else {
					sender.sendMessage(ChatColor.RED + "You do not have enough permission!");
				}
			}
		} else {

			sender.sendMessage(ChatColor.RED + "This command can only be executed by a player");
		}
		
	// Non-player paths always return true, so Bukkit does not add the plugin.yml usage text.
	return true;
	}

	/**
	 * Each file manager goes through the same steps: set up, copy defaults, save, then reload from
	 * disk. fdb is created here too, so this must run before onEnable fills the cache.
	 */
	public void loadManagers() {
		data = new DataManager();
		data.setup();
		data.getNation().options().copyDefaults(true);
		data.saveNation();
		data.reloadNations();
		
		nation = new NationManager();
		nation.setup();
		nation.getNation().options().copyDefaults(true);
		nation.saveNation();
		nation.reloadNations();
		
		user = new UserManager();
		user.setup();
		user.getNation().options().copyDefaults(true);
		user.saveNation();
		user.reloadNations();
		
		lang = new LanguageManager();
		lang.setup();
		lang.getNation().options().copyDefaults(true);
		lang.saveNation();
		lang.reloadNations();
		
		fdb = new FastDataAccess();
		
	}
	/**
	 * One object per handler, each built with no arguments. The listeners created here are
	 * registered in onEnable, and the three special boosters are only handed out by their getters.
	 */
	public void loadCommands(){
		create = new CreateNation();
		disband = new DisbandNation();
		home = new Home();
		invite = new InviteNation();
		leave = new LeaveNation();
		promote = new PromoteMember();
		rename = new RenameNation();
		admin = new AdminCommands();
		kick = new KickMember();
		declare = new DeclareWarPeace();
		peace = new PeaceRequest();
		lists = new NationLists();
		info = new NationInfo();
		ally = new AllianceCommands();
		booster = new NationBoosters();
		demote = new DemoteMember();
		toggle = new ToggleObjective();
		friendlyf = new FriendlyFire();
		claim = new ClaimLand();
		map = new NationMap();
		currency = new Currency();
		flags = new NationFlags();
		claimed = new ClaimedLand();
		listen = new Listeners();
		nvoid = new NationVoid();
		vanish = new Vanish();
		hive = new HiveMind();
	}
	
	public ClaimedLand getClaimedLand(){
		return claimed;
	}

	public Currency getCurrency() {
		return currency;
	}

	public FastDataAccess getFastDataAccess() {
		return fdb;
	}
	
	public Listeners getListeners(){
		return listen;
	}

	public CreateNation getCreateNation() {
		return create;
	}
	
	public NationBoosters getNationBoosters(){
		return booster;
	}
	
	public NationFlags getNationFlags(){
		return flags;
	}
	
	public PeaceRequest getPeaceRequest(){
		return peace;
	}
	
	public ToggleObjective getToggleObjective(){
		return toggle;
	}
	
	public NationVoid getNationVoid(){
		return nvoid;
	}
	
	public Vanish getVanish(){
		return vanish;
	}
	
	public HiveMind getHiveMind(){
		return hive;
	}
	
	/**
	 * Returns the same object as getRDatabase.
	 */
	public Database getDatabase(){
		return db;
	}
}
