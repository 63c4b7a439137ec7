/*
 * Checks war, peace, alliance, kill and friendly-fire rules from the console output, the Enemies
 * and KillPoints tables and data.yml. Most tests prepend TWO_NATIONS via runWith, so Alice leads
 * Rome and Bob leads Carthage first; the others type their own setup, one for a name with a quote
 * and one to span several starts.
 */
package me.ZenroTro.Nations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * War, peace, kills, alliances and friendly fire.
 */
class WarTest extends ServerTest {

	private static final String[] TWO_NATIONS = {"join Alice", "Alice /n create Rome", "join Bob", "Bob /n create Carthage"};

	/**
	 * Puts the shared setup before the test's lines so both go to a single server start.
	 */
	private String runWith(String... lines) throws Exception {
		String[] all = new String[TWO_NATIONS.length + lines.length];
		System.arraycopy(TWO_NATIONS, 0, all, 0, TWO_NATIONS.length);
		System.arraycopy(lines, 0, all, TWO_NATIONS.length, lines.length);
		return run(all);
	}

	@Test
	void declareWarSetsAGoalFromBothNationsSizes() throws Exception {
		String out = runWith("join Carl", "Alice /n invite Carl", "Carl /n accept Rome", "join Dan", "Dan /n create Tyre",
				"Bob /n ally Tyre", "Dan /n ally accept Carthage", "Carl /n declare war Carthage", "Alice /n declare war Carthage",
				"Alice /n declare war Carthage", "Alice /n declare war Nowhere", "Alice /n declare war Rome", "Bob /n ally Tyre");
		has(out, "[Carl] You're not a leader of this nation.", "[broadcast] Rome has declared war on Carthage!",
				"[Bob] You're already allied with this nation!",
				"[Alice] You're already at war with this nation!", "[Alice] This nation doesn't exist.",
				"[Alice] You can't declare war on your own nation!");
		// Rome has 2 members and Carthage 1, giving 15; the one-member pairs below get 10, so both
		// fit 5 per member. Enemies keeps a row per direction, and each side's row is read here.
		assertEquals(15, query("SELECT goal FROM Enemies WHERE nation = 'Carthage' AND enemy = 'Rome'"));
		assertEquals(0, query("SELECT kills FROM Enemies WHERE nation = 'Rome' AND enemy = 'Carthage'"));
	}

	@Test
	void warOnAllReachesEveryOtherNationAndEndsAlliances() throws Exception {
		String out = runWith("join Carl", "Carl /n create Tyre", "Alice /n ally Tyre", "Carl /n ally accept Rome",
				"Alice /n declare war all", "Alice /n declare war all");
		has(out, "[broadcast] Rome has declared war on Everyone!", "[Alice] You're already at war with Everyone!");
		// Two rows, Carthage and Tyre: the alliance with Tyre does not stop war on all.
		assertEquals(2L, query("SELECT COUNT(*) FROM Enemies WHERE nation = 'Rome'"));
		// Whitespace is stripped so a YAML list entry under Ally: matches as one string.
		lacks(file("data.yml").replaceAll("\\s", ""), "Ally:-Rome", "Ally:-Tyre");
	}

	@Test
	void peaceRequestsWaitUntilAcceptedOrDenied() throws Exception {
		String out = runWith("join Carl", "Carl /n create Tyre", "Alice /n declare war Carthage", "Carl /n declare war Carthage",
				"Alice /n declare peace Carthage", "Carl /n declare peace all", "Alice /n declare peace Carthage",
				"Bob /n declare peace Rome", "Alice /n peace deny Tyre", "Bob /n peace deny Tyre", "Bob /n peace accept Rome",
				"Bob /n peace accept Rome", "Alice /n declare peace Tyre");
		has(out, "[Bob] Your nation has received a request for peace:", "[Alice] Your request for peace has been sent.",
				"[Alice] You've already sent a request for peace to this nation!", "[Alice] Peace request denied.", "[Bob] Peace request denied.",
				"[Carl] Your request for peace has been denied.", "[broadcast] Carthage has made peace with Rome!",
				"[Bob] You do not have a request for peace from Rome.", "[Alice] You're not at war with this nation.");
		// Accepting Rome's request cleared both Rome rows; Tyre's war with Carthage, whose request
		// Bob denied, keeps its goal of 10.
		assertNull(query("SELECT goal FROM Enemies WHERE nation = 'Rome' OR enemy = 'Rome'"));
		assertEquals(10, query("SELECT goal FROM Enemies WHERE nation = 'Tyre'"));
	}

	@Test
	void warKillsCountTowardTheGoalAndWinningTakesTheLosersWealthAndLand() throws Exception {
		String out = run("join Alice", "Alice /n create Ro'me", "join Bob", "Bob /n create Carthage", "join Carl", "op Carl",
				"Carl /n bal set Carthage 1000", "Bob /n claim chunk", "Bob move 100 64 0", "Alice /n declare war Carthage",
				"Alice kill Bob", "Alice kill Bob", "Alice kill Bob", "Alice /n info Alice", "Alice kill Bob", "Alice /n bal",
				"Bob /n bal");
		// Each war kill counts 3: three kills give 9/10 and the fourth reaches 12, winning. Ro'me
		// took 100 of Carthage's 1000, a tenth here, and Bob's claim was released.
		has(out, "[Alice] You have killed Bob of the nation Carthage!", "[Bob] You have been killed by Alice of the nation Ro'me!",
				"[Alice]   - Carthage | Wargoal: 9/10", "[broadcast] Ro'me has won the war with Carthage!",
				"[Bob] Your nation's territory has been unclaimed!", "[Alice] Nation balance: $100.0", "[Bob] Nation balance: $900.0");
		assertEquals(12, query("SELECT kills FROM KillPoints WHERE UUID = '" + uuid("Alice") + "'"));
		// Bob's one claim is gone, and the war's Enemies rows are removed.
		assertEquals(0L, query("SELECT COUNT(*) FROM Chunks"));
		assertEquals(0L, query("SELECT COUNT(*) FROM Enemies"));
	}

	@Test
	void killsOutsideWarCountOnlyWithKillAllNations() throws Exception {
		run(TWO_NATIONS);
		// Outside war, and with the config the first start wrote, a kill adds no KillPoints row.
		run("join Alice", "join Bob", "Alice kill Bob");
		assertNull(query("SELECT kills FROM KillPoints"));
		// Needs the config.yml an earlier start wrote; the change applies at the next start, where
		// each kill outside war counts 1.
		editConfig("kill-all-nations: false", "kill-all-nations: true");
		run("join Alice", "join Bob", "Alice kill Bob", "Alice kill Bob");
		assertEquals(2, query("SELECT kills FROM KillPoints WHERE UUID = '" + uuid("Alice") + "'"));
	}

	@Test
	void warListNamesTheNationsAtWar() throws Exception {
		String out = runWith("join Carl", "Carl /n warlist", "Alice /n declare war Carthage", "Bob /n warlist");
		// Rome declared the war, yet Carthage's list names Rome.
		has(out, "[Carl] You're not part of a nation.", "[Bob] 1. Rome");
	}

	@Test
	void alliancesNeedARequestAndPeace() throws Exception {
		// A second request to Carthage is refused as already sent, and one after acceptance as
		// already allied; war with Tyre blocks an alliance from either side.
		String out = runWith("join Carl", "Carl /n create Tyre", "Alice /n ally Carthage", "Alice /n ally Carthage",
				"Carl /n ally Carthage", "Bob /n ally accept Rome", "Alice /n ally Carthage", "Alice /n declare war Tyre", "Alice /n ally Tyre",
				"Carl /n ally Rome", "Bob /n ally Rome");
		has(out, "[Bob] Your nation has received a request to become allies with Rome",
				"[Alice] You've already sent an alliance request to Carthage!", "[broadcast] Carthage has become allies with Rome!",
				"[Alice] You're already allied with this nation!", "[Alice] You're at war with this nation!",
				"[Carl] You're at war with this nation!", "[Bob] You're already allied with this nation!");
	}

	@Test
	void friendlyFireIsToggledByALeader() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Alice /n invite Bob", "Bob /n accept Rome",
				"Bob hit Alice", "Alice /n friendlyfire", "Bob hit Alice", "Bob /n friendlyfire", "Alice /n friendlyfire",
				"Bob hit Alice", "status Alice");
		has(out, "[Alice] FriendlyFire: off", "[Bob] You're not a leader of your nation!", "[Alice] FriendlyFire: on",
				"[Alice status] health: 18");
		// Exactly one of the three hits is cancelled, the one made while friendly fire is off;
		// Bob, not a leader, cannot change it.
		assertEquals(1, out.split("cancelled\\] EntityDamageByEntityEvent", -1).length - 1);
	}
}
