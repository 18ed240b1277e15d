package com.talritia.robinhood3.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;

/** A test that plays from a new game, through MainMIDlet, and closes the Activity after. */
public abstract class InGameTest {
	protected Device device;

	@Before
	public void newGame() {
		device = new Device().launch().newGame();
	}

	@After
	public void close() {
		Game.CHEAT_STATE[0] = false;
		device.controller.pause().stop().destroy();
	}

	protected void gotoMap(int map) {
		Game.goto_map((byte) map);
		assertTrue(device.until(() -> MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] == map && Game.state_current == Game.STATE_PLAYING, 15000));
		device.waitMs(300);
	}

	/** The quest turns to q and is still q a second later. */
	protected void questHolds(int q) {
		assertTrue(device.until(() -> Game.script_current_quest == q, 30000));
		device.waitMs(1000);
		assertEquals(q, Game.script_current_quest);
	}

	/** Hits the boss with all its health, again while its shield or blink turns the hit away, until done holds. */
	protected void finish(Entity boss, BooleanSupplier done) {
		assertTrue(device.until(() -> {
			if (!done.getAsBoolean()) {
				boss.blink_time = 0;
				boss.hurt(Math.max(1, boss.health), -128, boss.posx_pixel, boss.posy_pixel);
			}
			return done.getAsBoolean();
		}, 8000));
	}

	/** The player comes near the boss of this subtype, the only enemy left, so that it wakes. */
	protected Entity wakeBoss(int sub) {
		Entity boss = only(Constants.TYPE_BOSS, sub);
		Entity.player.set_pos_pixel(boss.posx_pixel, boss.posy_pixel + 100);
		assertTrue(device.until(() -> Entity.boss == boss, 4000));
		return boss;
	}

	/** The first character of this type and subtype; every other enemy and boss leaves the map. */
	protected Entity only(int type, int sub) {
		Entity found = null;
		for (Entity e : Entity.entities) {
			if (found == null && e.type == type && e.sub_type == sub && e.state != Entity.STATE_DEATH) {
				found = e;
			} else if (e.type >= Constants.TYPE_SCORPION && e.type <= Constants.TYPE_BOSS) {
				e.set_state(Entity.STATE_DEATH);
			}
		}
		return found;
	}
}
