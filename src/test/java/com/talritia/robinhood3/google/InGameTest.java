package com.talritia.robinhood3.google;

import static org.junit.Assert.assertTrue;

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
		assertTrue(device.until(() -> MainCanvas.current_game_data[2] == map && Game.state_current == Game.STATE_PLAYING, 15000));
		device.waitMs(300);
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
