// Stand-in for the server's creatures (org.bukkit.entity.Creature and its kinds), spawned from the console.
package server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;

class StandInCreature extends StandInEntity implements Creature {
	private final String name;
	private LivingEntity target;

	private StandInCreature(StandInServer server, String id, String name, Location location) {
		// A real server gives each entity a random UUID; here it is derived from the console id,
		// so the same id always yields the same UUID.
		super(server, id, UUID.nameUUIDFromBytes(("Creature:" + id).getBytes(StandardCharsets.UTF_8)), location);
		this.name = name;
	}

	/** A creature of the console's type name (zombie, skeleton, creeper, spider, cave_spider, wolf). */
	static StandInCreature create(StandInServer s, String type, String id, Location l) {
		switch (type) {
		case "zombie":
			return new ZombieMob(s, id, l);
		case "skeleton":
			return new SkeletonMob(s, id, l);
		case "creeper":
			return new CreeperMob(s, id, l);
		case "spider":
			return new SpiderMob(s, id, "Spider", l);
		case "cave_spider":
			return new CaveSpiderMob(s, id, l);
		case "wolf":
			return new WolfMob(s, id, l);
		default:
			throw new IllegalArgumentException("Unknown creature type: " + type);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public LivingEntity getTarget() {
		return target;
	}

	/** Fires no event. */
	@Override
	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	private static final class ZombieMob extends StandInCreature implements Zombie {
		ZombieMob(StandInServer s, String id, Location l) {
			super(s, id, "Zombie", l);
		}
	}

	private static final class SkeletonMob extends StandInCreature implements Skeleton {
		SkeletonMob(StandInServer s, String id, Location l) {
			super(s, id, "Skeleton", l);
		}
	}

	private static final class CreeperMob extends StandInCreature implements Creeper {
		CreeperMob(StandInServer s, String id, Location l) {
			super(s, id, "Creeper", l);
		}
	}

	private static class SpiderMob extends StandInCreature implements Spider {
		SpiderMob(StandInServer s, String id, String name, Location l) {
			super(s, id, name, l);
		}
	}

	private static final class CaveSpiderMob extends SpiderMob implements CaveSpider {
		CaveSpiderMob(StandInServer s, String id, Location l) {
			super(s, id, "Cave Spider", l);
		}
	}

	private static final class WolfMob extends StandInCreature implements Wolf {
		WolfMob(StandInServer s, String id, Location l) {
			super(s, id, "Wolf", l);
		}
	}
}
