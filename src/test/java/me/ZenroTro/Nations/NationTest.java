/*
 * Covers founding, joining, ranking, leaving and ending nations. Each test scripts commands
 * through run, then checks broadcasts and replies, the three YAML files and the SQL tables.
 */
package me.ZenroTro.Nations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Founding, joining, ranking, leaving and ending nations.
 */
class NationTest extends ServerTest {

	@Test
	void createFoundsANationOnce() throws Exception {
		// The short form c works like create. A player already in a nation cannot found another,
		// and rome is refused once Rome exists, so names compare without regard to case.
		String out = run("join Alice", "Alice /n create Rome", "Alice /n c Carthage", "join Bob", "Bob /n c rome");
		has(out, "[broadcast] Nation Rome has been created!", "[Alice] You're already part of a nation.",
				"[Bob] The nation rome already exists.");
		assertTrue(file("nations.yml").contains("- Rome"));
		assertTrue(file("data.yml").contains(uuid("Alice")));
	}

	@Test
	void infoShowsANationByNameOrPlayer() throws Exception {
		// info accepts a nation name or a player name and lists members as name:points. Promotion
		// moves Bob from the member list into Officers, and an unknown player is reported.
		String out = run("join Alice", "Alice /n create Rome", "Alice /n info Rome.Leader", "join Bob", "Alice /n invite Bob",
				"Bob /n accept Rome", "Bob /n info Rome", "Alice /n info Bob", "Alice /n promote Bob", "Alice /n info Bob", "Alice /n info Nobody");
		has(out, "[Bob] Nation: Rome", "[Bob]   Leaders: Alice:0", "[Alice]   - Bob:0", "[Alice]   Leaders: Alice:0",
				"[Alice]   Officers: Bob:0", "[Alice] This player does not exist!");
	}

	@Test
	void listRanksNationsBySizeOfficersIncluded() throws Exception {
		// Rome has three players, two of them officers, against Carthage's two, so Rome ranks
		// first only if officers are counted. A second page does not exist with two nations.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Bob /n create Carthage", "join Carl",
				"Bob /n invite Carl", "Carl /n accept Carthage", "join Dan", "join Eve", "Alice /n invite Dan", "Dan /n accept Rome",
				"Alice /n invite Eve", "Eve /n accept Rome", "Alice /n promote Dan", "Alice /n promote Eve", "Alice /n list",
				"Alice /n list 2");
		has(out, "[Alice] 1. Rome", "[Alice] 2. Carthage", "[Alice] There aren't that many nations!");
	}

	@Test
	void topRanksNationsByKillPointsOfficersIncluded() throws Exception {
		// Rome's 10 points come only from its officer Dan, against Bob's 5 for Carthage, so Rome
		// tops the list only if officer points count. Alice's chat line carries Rome's name in her
		// prefix.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Bob /n create Carthage", "join Carl",
				"op Carl", "Carl /n points Bob set 5", "join Dan", "Alice /n invite Dan", "Dan /n accept Rome",
				"Alice /n promote Dan", "Carl /n points Dan set 10", "Alice /n info Rome", "Alice /n top", "Alice chat hi");
		has(out, "[Alice] 1. Rome", "[Alice] 2. Carthage", "[chat] &f[&fRome&f] Alice: hi");
	}

	@Test
	void invitationsAreAcceptedOrDenied() throws Exception {
		// A second invite to the same player is refused. A denied invite is gone, so Carl's later
		// accept fails and his UUID never reaches data.yml.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "join Carl", "Alice /n invite Bob",
				"Alice /n invite Bob", "Alice /n invite Carl", "Bob /n accept Rome", "Carl /n deny Rome", "Carl /n accept Rome");
		has(out, "[Bob] You have been invited to join Rome.", "[Alice] You have already sent an invite to this player!",
				"[Bob] You have joined Rome!", "[Alice] Bob has joined the nation!", "[Carl] Invitation denied.",
				"[Carl] You do not have an invitation to Rome.");
		assertTrue(file("data.yml").contains(uuid("Bob")));
		lacks(file("data.yml"), uuid("Carl"));
	}

	@Test
	void theLastLeaderLeavingDisbandsANationThatNeedsMembers() throws Exception {
		// Bob's second leave finds no nation. When Alice, the only leader, leaves, Rome is
		// disbanded even though Carl is an officer. Carl's list name is reset and he can found
		// Tyre. No YAML file still names Rome, and Carthage's war row is gone from Enemies.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Alice /n invite Bob", "Bob /n accept Rome",
				"join Carl", "Alice /n invite Carl", "Carl /n accept Rome", "Alice /n promote Carl", "join Dan",
				"Alice /n invite Dan", "Dan /n accept Rome", "quit Dan", "join Eve", "Eve /n create Carthage",
				"Eve /n declare war Rome", "Bob /n leave", "Bob /n leave", "Alice /n leave", "status Carl", "Carl /n create Tyre");
		has(out, "[broadcast] Member Bob has left Rome!", "[Bob] You're not part of a nation",
				"[broadcast] The nation Rome has been disbanded.", "[Carl status] list name: Carl",
				"[broadcast] Nation Tyre has been created!");
		lacks(out, "[error]");
		lacks(file("nations.yml") + file("data.yml") + file("users.yml"), "Rome");
		assertEquals(0L, query("SELECT COUNT(*) FROM Enemies"));
	}

	@Test
	void kickOrLeaveTakesAMemberOutOfTheNation() throws Exception {
		// A member cannot kick a leader. Once kicked or gone, Bob and Carl are outsiders on Rome's
		// land, and Bob is free to found Carthage.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Alice /n invite Bob", "Bob /n accept Rome",
				"join Carl", "Alice /n invite Carl", "Carl /n accept Rome", "Alice /n claim chunk", "Alice move 1 64 1",
				"Alice /n claim stop", "Bob /n kick Alice", "Alice /n kick Bob", "Carl /n leave", "Bob place 2 64 2",
				"Carl place 3 64 3", "Bob hit Carl", "Bob /n create Carthage");
		has(out, "[Bob] Members can't kick anyone from their nations!", "[broadcast] Bob has been kicked from Rome!",
				"[Bob] This is the territory of Rome!", "[Carl] This is the territory of Rome!",
				"[broadcast] Nation Carthage has been created!");
		lacks(out, "[error]");
	}

	@Test
	void promoteAndDemoteMoveMembersBetweenRanks() throws Exception {
		// Ranks run Member, Officer, leader: two promotions make Bob a leader, who then cannot be
		// demoted. A member cannot promote anyone.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Alice /n invite Bob", "Bob /n accept Rome",
				"Bob /n promote Alice", "Alice /n promote Bob", "Alice /n demote Bob", "Alice /n promote Bob",
				"Alice /n promote Bob", "Alice /n demote Bob");
		has(out, "[Bob] You're not a leader of this nation!", "[Alice] Bob has been promoted to Officer!",
				"[Alice] Bob has been demoted to Member!", "[Alice] Bob has been promoted to leader!",
				"[Alice] Bob is a leader of your nation and therefore cannot be demoted!");
	}

	@Test
	void disbandByLeaderAdminOrConsole() throws Exception {
		// An operator disbands Rome by name, the console disbands Carthage, and a bare disband
		// ends the operator's own Tyre. The old members lose their prefix, Rome's name is free to
		// found again, and its new land bars them.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Bob /n create Carthage", "join Carl",
				"Carl /n create Tyre", "op Carl", "Carl /n disband Rome", "console /n disband Carthage",
				"Carl /n disband", "status Alice", "status Carl", "Alice /n info Alice", "Carl /n create Rome", "Carl /n claim chunk", "Carl move 1 64 1",
				"Alice place 2 64 2", "Bob place 3 64 3");
		has(out, "[broadcast] The nation Rome has been disbanded.", "[broadcast] The nation Carthage has been disbanded.",
				"[broadcast] The nation Tyre has been disbanded.", "[Alice] This player does not have a nation!",
				"[Alice status] list name: Alice", "[Carl status] list name: Carl", "[Alice] This is the territory of Rome!", "[Bob] This is the territory of Rome!");
		lacks(file("nations.yml"), "Carthage", "Tyre");
		assertEquals(2, out.split("Nation &aRome&b has been created!", -1).length - 1);
	}

	@Test
	void renameMovesTheNationItsOfficersAndItsLand() throws Exception {
		// Renaming to an existing nation fails. The move to x 17 while claim mode is still on adds
		// a second chunk under the new name, giving two rows. Allies on both sides, officers, the
		// home and users.yml follow the rename.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Bob /n create Carthage", "join Carl",
				"Alice /n invite Carl", "Carl /n accept Rome", "Alice /n promote Carl", "Alice /n ally Carthage", "Bob /n ally accept Rome",
				"Alice /n claim chunk", "Alice move 1 64 1", "Alice /n sethome", "Alice /n rename Carthage", "Alice /n rename Byzantium",
				"Bob place 2 64 2", "Alice move 17 64 1", "Alice /n info Alice", "Bob /n info Carthage", "Alice /n home");
		has(out, "[Alice] That nation already exists!", "[broadcast] The nation Rome has been renamed to Byzantium!",
				"[Bob] This is the territory of Byzantium!", "[Alice] Nation: Byzantium", "[Alice]   Officers: Carl:0",
				"[Alice]   - Carthage", "[Bob]   - Byzantium", "[Alice] Teleporting in 3 seconds");
		lacks(out, "[error]");
		lacks(file("users.yml"), "Rome");
		assertEquals(2L, query("SELECT COUNT(*) FROM Chunks WHERE nation = 'Byzantium'"));
	}

	@Test
	void adminJoinsANationAsLeaderLeavingHisOwn() throws Exception {
		// Carl's first join, as a non-operator, has no asserted effect. As an operator he leaves
		// Carthage and joins Rome as a leader beside Alice, and Carthage's officer list is
		// emptied.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Bob /n create Carthage", "join Carl",
				"Bob /n invite Carl", "Carl /n accept Carthage", "Bob /n promote Carl", "Carl /n join Rome", "op Carl",
				"Carl /n join Rome", "Carl /n info Rome");
		has(out, "[Carl] You joined Rome and became a leader!", "[Carl]   Leaders: Alice:");
		assertTrue(file("data.yml").contains(uuid("Carl")));
		assertTrue(file("data.yml").contains("Officer: []"));
	}

	@Test
	void adminAddsAMember() throws Exception {
		// addmember needs operator rights, and adding a player already in the nation is refused.
		String out = run("join Alice", "Alice /n create Rome", "join Bob", "Alice /n Rome addmember Bob", "join Carl", "op Carl",
				"Carl /n Rome addmember Bob", "Carl /n Rome addmember Bob", "Bob /n info Bob");
		has(out, "[Alice] You do not have enough permission!", "[broadcast] Bob has joined Rome!",
				"[Carl] Bob is already a part of Rome!", "[Bob] Nation: Rome");
	}
}
