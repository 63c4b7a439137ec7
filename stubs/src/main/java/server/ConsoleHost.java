// Console host of the stand-in server: loads the plug-in jar like a server, enables Vault's stand-in and the plug-in, then plays console lines (see HOST.md).
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public final class ConsoleHost {
	private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
	private final StandInServer server = new StandInServer();
	/** The plug-in's commands by lower-case name and alias. */
	private final Map<String, Command> commands = new HashMap<>();
	private JavaPlugin plugin;
	private int spawned;

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar server.jar <plug-in jar>");
			System.exit(2);
		}
		ConsoleHost host = new ConsoleHost();
		host.start(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.isBlank()) {
					host.play(line);
				}
			} catch (Exception e) {
				error(e);
			}
		}
		if (host.plugin.isEnabled()) {
			host.server.pluginManager.disablePlugin(host.plugin);
		}
		host.server.scheduler.awaitAsync(5000);
		print("[server] stopped");
		System.exit(0);
	}

	/** Prints one line, with every colour character shown as '&'. */
	static synchronized void print(String line) {
		OUT.println(line.replace('\u00A7', '&'));
	}

	/** Prints what the plug-in threw; its first stack frame goes to standard error. */
	static void error(Throwable e) {
		Throwable t = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
		print("[error] " + t);
		if (t.getStackTrace().length > 0) {
			System.err.println("\tat " + t.getStackTrace()[0]);
		}
	}

	/** A number as the console shows it: whole values without ".0". */
	static String num(double d) {
		return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
	}

	static String where(Location l) {
		return l.getWorld().getName() + " " + num(l.getX()) + " " + num(l.getY()) + " " + num(l.getZ());
	}

	private void start(File jar) throws Exception {
		Bukkit.setServer(server);
		JavaPlugin vault = new JavaPlugin() {
		};
		vault.init(server, new PluginDescriptionFile("Vault", "1.7.3", "net.milkbowl.vault.Vault"), new File("plugins", "Vault"), null);
		server.servicesManager.register(Economy.class, server.economy, vault, ServicePriority.Normal);
		server.pluginManager.enablePlugin(vault);

		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ConsoleHost.class.getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		description.getPermissions().forEach(p -> server.permissions.put(p.getName(), p.getDefault()));
		description.getCommands().forEach((name, entries) -> {
			List<String> aliases = new ArrayList<>();
			if (entries.get("aliases") instanceof List<?> list) {
				list.forEach(a -> aliases.add(String.valueOf(a)));
			} else if (entries.get("aliases") != null) {
				aliases.add(String.valueOf(entries.get("aliases")));
			}
			Command command = new Command(name, String.valueOf(entries.getOrDefault("usage", "")));
			commands.put(name.toLowerCase(Locale.ROOT), command);
			aliases.forEach(a -> commands.put(a.toLowerCase(Locale.ROOT), command));
		});
		plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File("plugins", description.getName()), loader);
		List<String> missing = description.getDepend().stream().filter(d -> server.pluginManager.getPlugin(d) == null).toList();
		if (missing.isEmpty()) {
			server.pluginManager.enablePlugin(plugin);
		} else {
			print("[error] " + plugin.getName() + " needs " + missing);
		}
		print(plugin.isEnabled() ? "[server] " + plugin.getName() + " " + description.getVersion() + " enabled" : "[server] " + plugin.getName() + " disabled");
	}

	private void play(String line) {
		String[] w = line.trim().split("\\s+");
		String rest = line.substring(line.indexOf(w[0]) + w[0].length()).replaceFirst("^ ", "");
		switch (w[0]) {
		case "join":
			if (server.getPlayerExact(w[1]) != null) {
				throw new IllegalArgumentException(w[1] + " is already online");
			}
			fire(new PlayerJoinEvent(server.join(w[1])));
			break;
		case "quit":
			StandInPlayer quitting = player(w[1]);
			fire(new PlayerQuitEvent(quitting));
			server.online.remove(quitting.getUniqueId());
			break;
		case "op":
			server.ops.add(server.getOfflinePlayer(w[1]).getUniqueId());
			break;
		case "money":
			server.economy.setBalance(server.getOfflinePlayer(w[1]).getUniqueId(), Double.parseDouble(w[2]));
			break;
		case "spawn":
			StandInCreature mob = StandInCreature.create(server, w[1], w[1] + (spawned + 1), location(w, 2));
			spawned++;
			server.world.creatures.add(mob);
			print("[spawned] " + mob.id);
			break;
		case "wait":
			for (long i = Long.parseLong(w[1]); i > 0; i--) {
				server.world.getEntities().forEach(e -> ((StandInEntity) e).tickEffects());
				server.scheduler.tick();
			}
			break;
		case "status":
			status(entity(w[1]));
			break;
		default:
			StandInCreature creature = creature(w[0]);
			CommandSender sender = w[0].equals("console") ? server.getConsoleSender() : creature == null ? player(w[0]) : null;
			if (sender != null && rest.startsWith("/")) {
				command(sender, rest.substring(1));
			} else if (sender != null && rest.startsWith("tab /")) {
				tab(sender, rest.substring(5));
			} else if (creature != null) {
				creatureAction(creature, w);
			} else if (sender instanceof StandInPlayer player) {
				playerAction(player, w, rest);
			} else {
				throw new IllegalArgumentException("Unknown console line: " + line);
			}
		}
	}

	/** Fires the event; false, printing [cancelled], when the plug-in cancelled it. */
	private boolean fire(Event event) {
		server.pluginManager.callEvent(event);
		if (event instanceof Cancellable c && c.isCancelled()) {
			print("[cancelled] " + event.getEventName());
			return false;
		}
		return true;
	}

	private void command(CommandSender sender, String line) {
		String[] parts = line.split(" ");
		// Only the plain name and aliases are looked up, so a line in the form plugin:command gets
		// "Unknown command", where a real server also registers that prefixed form.
		Command command = commands.get(parts[0].toLowerCase(Locale.ROOT));
		if (command == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			if (!plugin.onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length)) && !command.getUsage().isEmpty()) {
				for (String usage : command.getUsage().replace("<command>", parts[0]).split("\n")) {
					sender.sendMessage(usage);
				}
			}
		} catch (Throwable e) {
			error(e);
		}
	}

	/** A trailing space makes a trailing empty argument. */
	private void tab(CommandSender sender, String line) {
		String[] parts = line.split(" ", -1);
		Command command = commands.get(parts[0].toLowerCase(Locale.ROOT));
		List<String> completions = null;
		try {
			if (command != null) {
				completions = plugin.onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
			}
		} catch (Throwable e) {
			error(e);
			return;
		}
		print("[" + sender.getName() + " tab] " + (completions == null ? "" : String.join(", ", completions)));
	}

	private void playerAction(StandInPlayer p, String[] w, String rest) {
		switch (w[1]) {
		case "chat":
			// The chat event is fired here on the console thread, while a real server fires a
			// player's AsyncPlayerChatEvent off the main thread.
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, rest.substring(5));
			if (fire(chat)) {
				print("[chat] " + String.format(chat.getFormat(), p.getDisplayName(), chat.getMessage()));
			}
			break;
		case "move":
			Location from = p.getLocation();
			Location to = location(w, 2);
			to = new Location(to.getWorld(), to.getX(), to.getY(), to.getZ(),
					w.length > 6 ? Float.parseFloat(w[5]) : from.getYaw(), w.length > 6 ? Float.parseFloat(w[6]) : from.getPitch());
			p.setLocation(to);
			if (!fire(new PlayerMoveEvent(p, from, to))) {
				p.setLocation(from);
			}
			break;
		case "place":
			Block placed = location(w, 2).getBlock();
			if (fire(new BlockPlaceEvent(placed, p))) {
				placed.setType(w.length > 5 ? material(w[5]) : Material.STONE);
			}
			break;
		case "break":
			Block broken = location(w, 2).getBlock();
			if (fire(new BlockBreakEvent(broken, p))) {
				broken.setType(Material.AIR);
			}
			break;
		case "fill":
			fire(new PlayerBucketFillEvent(p, location(w, 2).getBlock()));
			break;
		case "empty":
			fire(new PlayerBucketEmptyEvent(p, location(w, 2).getBlock()));
			break;
		case "open":
			fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, location(w, 2).getBlock()));
			break;
		case "punch":
			fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_AIR, null));
			break;
		case "hold":
			p.getInventory().setItemInMainHand(new ItemStack(material(w[2])));
			break;
		case "sneak":
			if (fire(new PlayerToggleSneakEvent(p, !p.isSneaking()))) {
				p.setSneaking(!p.isSneaking());
			}
			break;
		case "hit":
			StandInEntity target = entity(w[2]);
			EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(p, target, w.length > 3 ? Double.parseDouble(w[3]) : 1);
			if (fire(hit)) {
				// Health is lowered straight from the event's damage, and nothing follows when it
				// reaches 0, where a real server would go on to the entity's death and its death
				// event.
				target.setHealth(Math.max(0, target.getHealth() - hit.getDamage()));
			}
			break;
		case "kill":
			StandInPlayer victim = player(w[2]);
			// The victim's health is left as it was when the death event fires, unlike a real
			// server, where a dying player's health is 0.
			victim.killer = p;
			fire(new PlayerDeathEvent(victim));
			break;
		default:
			throw new IllegalArgumentException("Unknown console line: " + String.join(" ", w));
		}
	}

	private void creatureAction(StandInCreature creature, String[] w) {
		switch (w[1]) {
		case "target":
			StandInPlayer target = player(w[2]);
			if (fire(new EntityTargetEvent(creature, target))) {
				creature.setTarget(target);
			}
			break;
		case "shoot":
			fire(new EntityShootBowEvent(creature));
			break;
		default:
			throw new IllegalArgumentException("Unknown console line: " + String.join(" ", w));
		}
	}

	private void status(StandInEntity e) {
		String at = "[" + e.id + " status] ";
		print(at + "location: " + where(e.getLocation()));
		print(at + "health: " + num(e.getHealth()));
		if (e instanceof StandInPlayer p) {
			print(at + "hand: " + p.getInventory().getItemInMainHand().getType());
			print(at + "sneaking: " + p.isSneaking());
			print(at + "effects: " + effects(p));
			print(at + "list name: " + p.getPlayerListName());
			print(at + "sidebar: " + sidebar(p.getScoreboard()));
			print(at + "hidden from: " + list(server.online.values().stream().filter(o -> o.hidden.contains(p.getUniqueId())).map(o -> o.id).sorted().toList()));
			print(at + "wallet: " + server.economy.getBalance(p));
		} else {
			LivingEntity target = ((StandInCreature) e).getTarget();
			print(at + "target: " + (target == null ? "none" : ((StandInEntity) target).id));
			print(at + "effects: " + effects(e));
		}
	}

	private static String effects(LivingEntity e) {
		return list(e.getActivePotionEffects().stream().sorted(Comparator.comparing((PotionEffect p) -> p.getType().getName()))
				.map(p -> p.getType().getName() + " " + p.getAmplifier()).toList());
	}

	/** The sidebar's title, then its entries from the highest score to the lowest; none without a sidebar. */
	private static String sidebar(Scoreboard board) {
		Objective objective = board.getObjective(DisplaySlot.SIDEBAR);
		if (objective == null) {
			return "none";
		}
		return objective.getDisplayName() + board.getEntries().stream().map(objective::getScore).filter(Score::isScoreSet)
				.sorted(Comparator.comparingInt(Score::getScore).reversed().thenComparing(Score::getEntry))
				.map(s -> " | " + s.getEntry()).collect(Collectors.joining());
	}

	private static String list(List<String> items) {
		return items.isEmpty() ? "none" : String.join(", ", items);
	}

	/** The location of the coordinates w[i], w[i+1], w[i+2] in the world. */
	private Location location(String[] w, int i) {
		return new Location(server.world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}

	private static Material material(String name) {
		return Material.valueOf(name.toUpperCase(Locale.ROOT));
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = (StandInPlayer) server.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException("No player online named " + name);
		}
		return player;
	}

	private StandInCreature creature(String id) {
		return server.world.creatures.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
	}

	private StandInEntity entity(String name) {
		StandInCreature creature = creature(name);
		return creature != null ? creature : player(name);
	}
}
