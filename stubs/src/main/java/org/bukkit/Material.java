// Stand-in for the Bukkit API's org.bukkit.Material (only what the Nations plug-in and the console lines use).
package org.bukkit;

public enum Material {
	AIR(false), STONE, DIRT, GRASS_BLOCK, WATER(false), LAVA(false),
	CHEST, TRAPPED_CHEST, DROPPER, DISPENSER, HOPPER, FURNACE, BLAST_FURNACE, BREWING_STAND,
	SHULKER_BOX, WHITE_SHULKER_BOX, ORANGE_SHULKER_BOX, MAGENTA_SHULKER_BOX, LIGHT_BLUE_SHULKER_BOX,
	YELLOW_SHULKER_BOX, LIME_SHULKER_BOX, PINK_SHULKER_BOX, GRAY_SHULKER_BOX, LIGHT_GRAY_SHULKER_BOX,
	CYAN_SHULKER_BOX, PURPLE_SHULKER_BOX, BLUE_SHULKER_BOX, BROWN_SHULKER_BOX, GREEN_SHULKER_BOX,
	RED_SHULKER_BOX, BLACK_SHULKER_BOX,
	HOPPER_MINECART(false), CHEST_MINECART(false), FURNACE_MINECART(false),
	WOODEN_SWORD(false), STONE_SWORD(false), IRON_SWORD(false), GOLDEN_SWORD(false), DIAMOND_SWORD(false),
	NETHERITE_SWORD(false), BUCKET(false), WATER_BUCKET(false);

	private final boolean solid;

	Material() {
		this(true);
	}

	Material(boolean solid) {
		this.solid = solid;
	}

	/** True for the solid blocks; false for air, liquids and items. */
	public boolean isSolid() {
		return solid;
	}
}
