package me.ZenroTro.Nations.Commands;

import me.ZenroTro.Nations.Files.DataManager;

/**
 * Reads and writes per-nation flags stored under "Nation.<name>.Flags".
 */
public class NationFlags {

	/*
	 * The "needsMembers" flag triggers the disband of the nation if the last leader leaves.
	 */
	
	public boolean getNeedsMembers(String nation, DataManager data) {
		// An unset flag reads as false, so a nation without the key survives its last leader
		// leaving.
		return data.getNation().getBoolean("Nation." + nation + ".Flags.NeedsMembers");
	}
	
	public void setNeedsMembers(String nation, boolean needsmembers, DataManager data) {
		// Saved immediately so the flag persists without a separate save.
		data.getNation().set("Nation." + nation + ".Flags.NeedsMembers", needsmembers);
		data.saveNation();
	}
}
