/*
 * Runs the plug-in end to end: each run starts the server in this test's temporary folder, types
 * the lines and then stop, and returns the console output for has and lacks, while query and file
 * read the tables and YAML files. A second run in one test restarts on the same folder and tables,
 * so it checks what the first run stored.
 */
package me.ZenroTro.Nations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Start, help, sidebar, prefixes, admin commands, reload, tab completion and the update check.
 */
class PluginTest extends ServerTest {

	@Test
	void startLoadsFilesTablesAndCachesFromStorage() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "Alice /n sethome", "join Bob", "Alice /n invite Bob",
				"Bob /n accept Rome", "Alice /n claim chunk", "Alice move 1 64 1");
		has(out, "[server] Nations 1.0 enabled");
		// Five is the number of tables emptyTables drops before each test, so start-up has
		// recreated them all.
		assertEquals(5L, query("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'nations'"));
		// A fresh start: these lines work only if the first run's nation, member, claim and home
		// were loaded back from storage.
		out = run("join Carl", "Carl place 2 64 2", "money Bob 10", "join Bob", "Bob /n deposit 10", "Bob /n info Bob",
				"Bob move 40 64 40", "Bob /n home", "wait 60");
		// Carl's block at 2,2 is in chunk 0,0 (2 >> 4 = 0), which Alice claimed from the spot
		// where she set home, so his place is cancelled.
		has(out, "[cancelled] BlockPlaceEvent", "[Bob] You deposited $10.0 to your nation!", "[Bob] Nation: Rome",
				"[Bob teleport] world 0 64 0");
		assertTrue(file("users.yml").contains("Nation: Rome"));
		assertTrue(file("data.yml").contains("Home:"));
	}

	@Test
	void helpPagesAndUnknownCommands() throws Exception {
		// Help 4 is the last page, so help 5 finds no more commands.
		String out = run("join Alice", "Alice /n help", "Alice /nations help 4", "Alice /na help 5", "Alice /n", "Alice /n foo");
		has(out, "[Alice] -----------------------help 1/4-----------------------", "[Alice] /nations create <nation> - Create a Nation",
				"[Alice] /nations reload - Reload the Nations plugin (Admin)", "[Alice] There are no more commands!",
				"[Alice] Usage: /nations help", "[Alice] Error: No such command exists!");
	}

	@Test
	void toggleSwitchesTheKillsSidebar() throws Exception {
		String out = run("join Alice", "status Alice", "Alice /n toggle", "status Alice", "Alice /n toggle", "Alice /n create Rome",
				"Alice /n toggle", "status Alice", "Alice /n toggle", "status Alice");
		has(out, "[Alice status] sidebar: Wildlands | Kills: 0 | Booster: ", "[Alice] DisplayKills: off",
				"[Alice status] sidebar: none", "[Alice] DisplayKills: on", "[Alice status] sidebar: Rome | Kills: 0 | Booster: ");
		// Counts matches: sidebar none appears once per toggle off, and each toggle on brings the
		// sidebar back.
		assertEquals(2, out.split("sidebar: none", -1).length - 1);
	}

	@Test
	void chatAndTabListPrefixesFollowTheNationsKills() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "Alice chat hello", "join Bob", "Bob chat hi", "op Bob",
				"Bob /n points Alice set 30", "Alice chat again", "quit Alice", "join Alice", "status Alice");
		// These expected lines contain &, so seen keeps colour codes; 30 kill points move Rome's
		// tag from &7 to &a.
		has(out, "[chat] &f[&7Rome&f] Alice: hello", "[chat] <Bob> hi", "[chat] &f[&aRome&f] Alice: again",
				"[Alice status] list name: &f[&aRome&f] Alice");
	}

	@Test
	void adminFlagLetsANationOutliveItsLastLeader() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "Alice /n flag NeedsMembers false", "op Alice",
				"Alice /n flag NeedsMembers false", "Alice /n leave");
		// The count is one because the flag change made before op Alice is refused.
		assertEquals(1, out.split("Flag set to", -1).length - 1);
		has(out, "[Alice] Flag set to false");
		has(out, "[broadcast] Leader Alice has left Rome!");
		lacks(out, "disbanded");
		assertTrue(file("nations.yml").contains("Rome"));
	}

	@Test
	void adminSetsKillPoints() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "Alice /n points Alice set 7", "op Alice",
				"Alice /n points Alice set", "Alice /n info Rome");
		has(out, "[Alice] Usage Error: /nations points <player> set <amount>");
		// No row at all: the set before op was refused and the one after op lacked an amount.
		assertNull(query("SELECT kills FROM KillPoints"));
		out = run("join Alice", "op Alice", "Alice /n points Alice set 7", "Alice /n info Rome");
		has(out, "[Alice] Set the points of Alice to 7", "[Alice]   TotalKills: 7");
		// uuid rebuilds the offline-mode UUID from the name to find Alice's row.
		assertEquals(7, query("SELECT kills FROM KillPoints WHERE UUID = '" + uuid("Alice") + "'"));
	}

	@Test
	void consoleReloads() throws Exception {
		run("join Alice", "Alice /n create Rome");
		String out = run("console /n reload", "join Alice", "Alice /n info Alice", "Alice /n reload");
		has(out, "[console] Nations reloaded!", "[Alice] Nation: Rome");
		lacks(out, "[Alice] Nations reloaded!");
	}

	@Test
	void tabCompletionOffersWhatFitsTheArgument() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "join Carl", "Alice /n invite Carl", "Carl /n accept Rome",
				"Alice tab /n p", "Alice tab /n invite ", "Alice tab /n kick ", "Alice tab /n declare ", "Alice tab /n declare war ",
				"Alice tab /n unclaim ", "op Alice", "Alice tab /n p");
		// The trailing newline pins the end of the line: invite offers only Bob, the player
		// outside Rome, and kick offers only Carl.
		has(out, "[Alice tab] peace, promote\n", "[Alice tab] Bob\n", "[Alice tab] Carl\n", "[Alice tab] war, peace",
				"[Alice tab] all, Rome", "[Alice tab] chunk, stop, all", "[Alice tab] peace, promote, points, personal");
		out = run("join Alice", "Alice tab /n buy ", "Alice tab /n booster ");
		has(out, "[Alice tab] speed, increase_damage", "vanish, hivemind, void", "[Alice tab] list");
	}

	@Test
	void updateCheckFailureIsReportedOnTheConsole() throws Exception {
		String out = run("wait 1");
		has(out, "[console] Update checker failed!");
	}
}
