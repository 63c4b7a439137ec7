/*
 * Each test plays a script of joins, commands and actions through run, then checks the gathered
 * output with has and lacks, and stored state through query and file. Together they cover the
 * nation bank, buying and choosing boosters, and the three special boosters.
 */
package me.ZenroTro.Nations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The nation bank, buying and choosing boosters, and the special boosters.
 */
class BoosterTest extends ServerTest {

	/** Rome, led by the operator Alice, with $10000 in its bank. */
	private static final String RICH_ROME = "join Alice\nAlice /n create Rome\nop Alice\nAlice /n bal set 10000";

	/**
	 * From a 500 wallet, the deposit of 200 and the withdrawal of 50 leave 150 in the bank and 350
	 * in the wallet. A deposit beyond the wallet, negative amounts, text and a withdrawal beyond
	 * the bank are all refused. Bob's bal set only works once he is an operator, and 42 reaches
	 * the Nations table.
	 */
	@Test
	void bankTakesDepositsAndWithdrawals() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "money Alice 500", "Alice /n deposit 200", "Alice /n deposit 1000",
				"Alice /n withdraw -100", "Alice /n deposit abc", "Alice /n bal", "Alice /n withdraw 50", "Alice /n withdraw 5000",
				"Alice /n deposit -100", "status Alice", "join Bob", "Bob /n bal Rome",
				"Bob /n bal", "Bob /n bal set Rome 5", "op Bob", "Bob /n bal set Rome 42", "Bob /n bal Rome", "Bob /n bal Nowhere");
		has(out, "[Alice] You deposited $200.0 to your nation!", "[Alice] Nation balance: $200.0",
				"[Alice] You withdrew $50.0 from your nation!", "[Alice status] wallet: 350.0", "[Bob] Rome's balance: $150.0",
				"[Bob] You don't have a nation!", "[Bob] You do not have enough permission!", "[Bob] Set the balance of Rome to 42!",
				"[Bob] Rome's balance: $42.0", "[Bob] This nations doesn't exist!");
		lacks(out, "$1000.0 to your nation", "$5000.0 from your nation", "$-100.0", "[error]");
		assertEquals(42.0, query("SELECT balance FROM Nations WHERE nation = 'Rome'"));
	}

	/**
	 * A balance of 1500 cannot pay 5000 for vanish; speed at 1000 leaves 500; buying speed again
	 * is refused as a duplicate, and one Boosters row remains.
	 */
	@Test
	void buyingABoosterSpendsTheNationsBalance() throws Exception {
		String out = run("join Alice", "Alice /n create Rome", "op Alice", "Alice /n bal set 1500", "Alice /n buy nothing",
				"Alice /n buy vanish", "Alice /n buy speed", "Alice /n buy speed", "Alice /n bal", "Alice /n info Rome");
		has(out, "[Alice] The booster nothing doesn't exist!", "[Alice] Your nation can't afford vanish, it costs $5000.0!",
				"[Alice] Your nation bought speed for $1000.0!", "[Alice] Your nation already has speed!",
				"[Alice] Nation balance: $500.0", "[Alice]   Boosters: speed");
		assertEquals("speed", query("SELECT booster FROM Boosters WHERE nation = 'Rome'"));
	}

	/**
	 * Void is unowned and refused. Switching from speed to jump swaps the potion effect, and the
	 * sidebar names the chosen booster. A second remove finds no booster.
	 */
	@Test
	void aMemberChoosesOneOfTheNationsBoosters() throws Exception {
		String out = run(RICH_ROME, "Alice /n buy speed", "Alice /n buy jump", "Alice /n booster void", "Alice /n booster speed",
				"status Alice", "Alice /n booster list", "Alice /n booster jump", "status Alice", "Alice /n booster remove",
				"status Alice", "Alice /n booster remove");
		has(out, "[Alice] Your nation doesn't have the booster void!", "[Alice] You're now using speed!",
				"[Alice status] effects: SPEED 0", "[Alice] - speed", "[Alice] - jump", "[Alice status] effects: JUMP 0",
				"[Alice status] sidebar: Rome | Kills: 0 | Booster: jump", "[Alice] You removed your booster jump!",
				"[Alice status] effects: none", "[Alice] You don't use a booster!");
	}

	@Test
	void aPotionBoosterFollowsTheNationsKillLevelAndLeavesWithTheNation() throws Exception {
		// Ten kill points lift Bob's speed to amplifier 1; leaving the nation strips the booster
		// and its effect.
		String out = run(RICH_ROME, "Alice /n buy speed", "join Bob", "Alice /n invite Bob", "Bob /n accept Rome",
				"Bob /n booster speed", "Alice /n points Bob set 10", "status Bob", "Bob /n leave", "status Bob");
		has(out, "[Bob status] effects: SPEED 1", "[Bob] You lost your booster speed!", "[Bob status] effects: none");
	}

	@Test
	void boostersCanBeSwitchedOff() throws Exception {
		run(RICH_ROME, "Alice /n buy speed");
		// Stored data outlives the first run, so speed is still owned when the switched-off config
		// refuses it.
		editConfig("  enabled: true", "  enabled: false");
		String out = run("join Alice", "Alice /n booster speed");
		has(out, "[Alice] Boosters are disabled!");
	}

	@Test
	void choosingIsBlockedWhileVoidCoolsDown() throws Exception {
		// Using void with a sword starts a cooldown that also blocks choosing speed.
		String out = run(RICH_ROME, "Alice /n buy void", "Alice /n buy speed", "Alice /n booster void", "Alice hold DIAMOND_SWORD",
				"Alice sneak", "Alice sneak", "Alice /n booster speed");
		has(out, "[Alice] You cant use any boosters for another ");
		lacks(out, "You're now using speed!");
	}

	@Test
	void everyPlayerHasAPersonalSpecialBooster() throws Exception {
		String out = run("join Alice", "Alice /n personal", "quit Alice", "join Alice", "Alice /n personal");
		// Takes the name after the colour code. Both lines must show that same name, and users.yml
		// must hold it, so the random pick is made once and kept across a rejoin.
		String booster = out.replaceAll("(?s).*Your booster is: &.(\\w+).*", "$1");
		assertTrue(booster.matches("vanish|hivemind|void"), out);
		assertEquals(2, out.split("Your booster is: &.\\w+", -1).length - 1);
		assertEquals(2, out.split("Your booster is: &." + booster, -1).length - 1);
		assertTrue(file("users.yml").contains("SpecialBooster: " + booster));
	}

	@Test
	void vanishHidesFromOtherNationsUntilHit() throws Exception {
		// Bob, of another nation, no longer sees Alice, but her nation mate Carl does. His hit
		// ends the vanish and slows her, and the later sneaks meet the vanish cooldown. Exactly
		// one target event is cancelled in the whole script.
		String out = run(RICH_ROME, "Alice /n buy vanish", "Alice /n booster vanish", "join Bob", "Bob /n create Carthage",
				"join Carl", "Alice /n invite Carl", "Carl /n accept Rome", "spawn zombie 5 64 5", "zombie1 target Alice",
				"Alice sneak", "status Alice", "status zombie1", "zombie1 target Alice", "spawn spider 6 64 6", "spider2 target Alice",
				"Bob hit Alice", "status Alice", "Alice sneak", "Alice sneak");
		has(out, "[Alice status] effects: INVISIBILITY 3", "[Alice status] hidden from: Bob", "[zombie1 status] target: none",
				"[cancelled] EntityTargetEvent", "[Alice status] effects: SLOW 1", "[Alice status] hidden from: none",
				"seconds left until you can use vanish again!");
		assertEquals(1, out.split("cancelled\\] EntityTargetEvent", -1).length - 1);
	}

	@Test
	void hiveMindCommandsNearbyCreatures() throws Exception {
		// Dan's trance 300 blocks away does not steer Alice's creatures. The cancelled shot,
		// target and hit show Alice's creatures cannot turn on her. After her booster is removed,
		// a new zombie targets Bob freely.
		String out = run(RICH_ROME, "Alice /n buy hivemind", "Alice /n booster hivemind", "Alice move 0 64 0 -90 0",
				"spawn zombie 20 64 0", "spawn skeleton 8 64 0", "spawn creeper 2 64 0", "creeper3 target Alice", "Alice sneak",
				"Alice sneak", "join Dan", "Alice /n invite Dan", "Dan /n accept Rome", "Dan /n booster hivemind", "Dan move 300 64 0",
				"Dan sneak", "Dan sneak", "wait 20", "status zombie1", "status creeper3", "skeleton2 shoot", "creeper3 target Alice",
				"join Bob", "Bob hit Alice", "Alice punch", "status skeleton2", "Alice sneak", "Alice sneak", "Alice /n booster remove",
				"spawn zombie 20 64 20", "zombie4 target Bob", "wait 40", "status zombie4");
		has(out, "[Alice] Trance mode: Enabled", "[zombie1 status] target: Alice", "[creeper3 status] target: none",
				"[cancelled] EntityShootBowEvent", "[cancelled] EntityTargetEvent", "[cancelled] EntityDamageByEntityEvent",
				"[Alice] Trance mode: Disabled", "[Alice] You targeted Zombie", "[skeleton2 status] effects: SPEED 1",
				"[zombie4 status] target: Bob");
	}

	@Test
	void voidWeakensNearbyPlayersAndTakesTheirBoosters() throws Exception {
		// The first sneak buffs Alice. With a sword, two sneaks blind, slow and weaken nearby Bob
		// and disable his boosters exactly once; the last sneak meets the ability cooldown.
		String out = run(RICH_ROME, "Alice /n buy void", "Alice /n booster void", "join Bob", "Bob /n create Carthage", "op Bob",
				"Bob /n bal set 5000", "Bob /n buy speed", "Bob /n booster speed", "Alice sneak", "status Alice", "status Bob",
				"Alice hold DIAMOND_SWORD", "Alice sneak", "Alice sneak", "status Alice", "status Bob", "Alice sneak");
		has(out, "[Alice status] effects: INCREASE_DAMAGE 1, SPEED 1", "[Bob status] effects: BLINDNESS 0, SLOW 1, WEAKNESS 0",
				"[Bob] Your ability to use boosters has been disabled by VOID!", "[Alice] You cant use that ability for another ");
		assertEquals(1, out.split("disabled by", -1).length - 1);
	}
}
