/*
 * Plays moves, block actions and claim commands through run, checking replies, cancelled events,
 * titles and Chunks rows. It covers homes, claiming by walking and its cap, unclaiming, protection
 * from other nations, territory titles and the map.
 */
package me.ZenroTro.Nations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Homes, claiming and unclaiming land, its protection, titles and the map.
 */
class LandTest extends ServerTest {

	@Test
	void homeTeleportsAfterTheDelayUnlessThePlayerMoves() throws Exception {
		// A member cannot set the home, and the first home call finds none. After 60 ticks, which
		// match the 3-second notice, the player is teleported to 5 64 5. A one-block move during
		// the second wait cancels the teleport.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Alice /n invite Bob", "Bob /n accept Rome",
				"Bob /n sethome", "Alice /n home", "Alice move 5 64 5", "Alice /n sethome", "Alice move 100 64 100",
				"Alice /n home", "wait 60", "Alice /n home", "Alice move 101 64 100", "wait 60");
		has(out, "[Bob] You are not a leader of your nation!", "[Alice] Your nation doesn't have a home, Ask one of your Leaders to set one!",
				"[Alice] Nation home set!", "[Alice] Teleporting in 3 seconds, don't move", "[Alice] Teleporting...",
				"[Alice teleport] world 5 64 5", "[Alice] You moved, teleport canceled!");
	}

	@Test
	void claimingByWalkingStopsAtTheCap() throws Exception {
		List<String> lines = new ArrayList<>(List.of("join Alice", "Alice /n create Rome", "Alice /n claim chunk"));
		// Moves to x 1, 17, …, 161 enter chunks 0 to 10, eleven in all, but only ten are claimed
		// before the cap message.
		for (int chunk = 0; chunk <= 10; chunk++) {
			lines.add("Alice move " + (chunk * 16 + 1) + " 64 1");
		}
		lines.add("Alice /n claim chunk");
		lines.add("Alice move 1 64 40");
		String out = run(lines.toArray(new String[0]));
		assertEquals(10, out.split("You claimed land for your nation!", -1).length - 1);
		has(out, "[Alice] You can't claim any more chunks!");
		assertEquals(10L, query("SELECT COUNT(*) FROM Chunks WHERE nation = 'Rome'"));
	}

	@Test
	void claimStopEndsClaiming() throws Exception {
		// After claim stop, x 20 lies in chunk 1 and is not claimed.
		String out = run("join Alice", "Alice /n create Rome", "Alice /n claim chunk", "Alice move 1 64 1", "Alice /n claim stop",
				"Alice move 20 64 1");
		assertEquals(1, out.split("You claimed land for your nation!", -1).length - 1);
	}

	@Test
	void unclaimByWalkingOrAll() throws Exception {
		// Chunks 0 to 2 are claimed. Unclaim mode frees chunk 0 on the move to x 2, and stopping
		// spares chunk 1 at x 18, leaving two rows. The second run relies on those rows, and after
		// unclaim all Bob builds at x 18 without a cancel.
		String out = run("join Alice", "Alice /n create Rome", "Alice /n claim chunk", "Alice move 1 64 1", "Alice move 17 64 1",
				"Alice move 33 64 1", "Alice /n unclaim chunk", "Alice move 2 64 1", "Alice /n unclaim stop", "Alice move 18 64 1");
		has(out, "[Alice] Unclaimed chunk!", "[Alice] Unclaim stopped!");
		assertEquals(2L, query("SELECT COUNT(*) FROM Chunks"));
		out = run("join Alice", "Alice /n unclaim all", "join Bob", "Bob place 18 64 1");
		has(out, "[Alice] Unclaimed all chunks!");
		lacks(out, "[cancelled]");
		assertEquals(0L, query("SELECT COUNT(*) FROM Chunks"));
	}

	@Test
	void claimedLandIsProtectedFromOtherNations() throws Exception {
		// Bob's place at x 40 is outside the claim and goes through, so only one place is
		// cancelled. Both of his opens of the chest are cancelled, the second from the unclaimed
		// chunk at x 20.
		String out = run("join Alice", "Alice /n create Rome", "Alice /n claim chunk", "Alice move 1 64 1", "Alice place 4 64 4 chest",
				"Alice open 4 64 4", "join Bob", "Bob place 3 64 3", "Bob break 4 64 4", "Bob fill 5 64 5", "Bob empty 5 64 5",
				"Bob open 4 64 4", "Bob place 40 64 40", "Bob move 20 64 4", "Bob open 4 64 4");
		has(out, "[Bob] This is the territory of Rome!", "[cancelled] BlockPlaceEvent", "[cancelled] BlockBreakEvent",
				"[cancelled] PlayerBucketFillEvent", "[cancelled] PlayerBucketEmptyEvent", "[cancelled] PlayerInteractEvent");
		assertEquals(1, out.split("cancelled\\] BlockPlaceEvent", -1).length - 1);
		assertEquals(2, out.split("cancelled\\] PlayerInteractEvent", -1).length - 1);
	}

	@Test
	void titlesNameTheTerritoryInItsColour() throws Exception {
		// Each territory title is coloured by its relation to Alice: her own land and her ally in
		// &a, the nation she is at war with in &c, a neutral one in &7, and unclaimed Wildlands in
		// &2.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Bob /n create Carthage", "join Carl", "Carl /n create Tyre",
				"join Dan", "Dan /n create Sparta", "Bob /n claim chunk", "Bob move 100 64 0", "Carl /n claim chunk",
				"Carl move 200 64 0", "Dan /n claim chunk", "Dan move 300 64 0", "Alice /n claim chunk", "Alice move 1 64 0",
				"Alice /n claim stop", "Alice /n ally Carthage", "Bob /n ally accept Rome", "Alice /n declare war Tyre",
				"Alice move 40 64 0", "Alice move 100 64 0", "Alice move 200 64 0", "Alice move 300 64 0", "Alice move 2 64 0");
		has(out, "[Alice title] &aRome", "[Alice title] &2Wildlands", "[Alice title] &aCarthage", "[Alice title] &cTyre",
				"[Alice title] &7Sparta");
	}

	@Test
	void mapMarksClaimedChunksAroundThePlayer() throws Exception {
		// Carthage holds chunk -1, and Alice stands in the second of her chunks 0 and 1. The row
		// shows them as &7+, &a+ and her own marker &6V.
		String out = run("join Bob", "Bob /n create Carthage", "Bob /n claim chunk", "Bob move -10 64 1", "join Alice",
				"Alice /n create Rome", "Alice /n claim chunk", "Alice move 1 64 1", "Alice move 17 64 1", "Alice /n map");
		has(out, "[Alice] - - - - - &7+ &f&a+ &f&6V &f- - - - - - - ", "[Alice] ----------------------Nation Map");
	}
}
