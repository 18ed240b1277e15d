/*
 * Checks each enemy type one at a time: the test goes to its map, every other enemy and boss is
 * killed, and the player is placed beside it. The game thread then plays the encounter, while the
 * test polls the player's state, health and position against the design tables in Entity. The last
 * test swaps one entry of the static behaviour lists to check the wait, jump and interrupt
 * commands, and restores that entry in a finally block so that later tests see the original list.
 */
package com.talritia.robinhood3.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The enemies of each type, alone on their map with the player, and their behaviour lists' rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class EnemyTest extends InGameTest {
	/**
	 * Goes to the map, keeps only the first living character of this type and subtype, and puts
	 * the player dx pixels to its left on the same row. For example, dx 220 places the player at
	 * the enemy's x minus 220.
	 */
	private Entity meet(int map, int type, int sub, int dx) {
		gotoMap(map);
		Entity enemy = only(type, sub);
		Entity.player.set_pos_pixel(enemy.posx_pixel - dx, enemy.posy_pixel);
		return enemy;
	}

	@Test
	public void theBlueScorpionShootsASlowingBallThenComesToBite() {
		Entity blue = meet(1, Constants.TYPE_SCORPION, 1, 220), p = Entity.player;
		int health = p.health;
		// The blue scorpion must first slow the player with a hit that lowers health, then move in
		// to bite within the enemy melee range.
		assertTrue(device.until(() -> p.state == Entity.STATE_FREEZESLOW, 8000));
		assertTrue(p.health < health);
		assertTrue(device.until(() -> blue.action == Constants.ACTION_ATK_MELEE, 10000));
		assertTrue(Math.abs(blue.posx_pixel - p.posx_pixel) <= Entity.DIST[CSV_DesignEntities.DIST_I_RANGE_ENEMY_ATK_MELEE]);
	}

	@Test
	public void theMountainTroopChargesAndStuns() {
		Entity troop = meet(3, Constants.TYPE_TROOP, 1, 150), p = Entity.player;
		int x = troop.posx_pixel;
		assertTrue(device.until(() -> p.state == Entity.STATE_STUNNED, 8000));
		// The troop starts to the player's right, so a smaller x shows that it charged toward the
		// player.
		assertTrue(troop.posx_pixel < x);
	}

	@Test
	public void theIceGolemThrowsARockThatFreezesAndFireBreaksTheIceSooner() {
		meet(7, Constants.TYPE_GOLEM, 1, 200);
		Entity p = Entity.player;
		assertTrue(device.until(() -> p.state == Entity.STATE_FREEZEICE, 8000));
		int start = Game.current_time_mills;
		// FIRE is pressed in 100 ms steps while the player stays frozen. The freeze must then end
		// in less game time than the full ice freeze lasts.
		while (p.state == Entity.STATE_FREEZEICE) {
			device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
			device.waitMs(100);
			device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
			device.waitMs(100);
		}
		assertTrue(Game.current_time_mills - start < Entity.ent_TIME[CSV_DesignEntities.ent_TIME_STATE_FREEZEICE]);
	}

	@Test
	public void theRedGenieHitsThenExplodesAndDies() {
		Entity red = meet(10, Constants.TYPE_GENIE, 3, 100), p = Entity.player;
		int health = p.health;
		assertTrue(device.until(() -> red.action == Constants.ACTION_GENIE_RECHARGING_TO_EXPLOTE, 10000));
		assertTrue(p.health < health);
		device.waitMs(400);
		// Once the genie starts recharging, the player is moved 20 px to its left. blink_time is
		// zeroed so that the explosion's hit is not turned away.
		p.set_pos_pixel(red.posx_pixel - 20, red.posy_pixel);
		p.blink_time = 0;
		int before = p.health;
		assertTrue(device.until(() -> red.state == Entity.STATE_DEATH, 6000));
		// The only damage allowed after this point is one red-genie death explosion.
		assertEquals(before - Entity.ent_MELEE[CSV_DesignEntities.ent_MELEE_GENIE_RED_DEATH_EXPLODE][0], p.health);
	}

	@Test
	public void theSandWhirlwindCarriesThePlayerAndHurtsTillHeIsFree() {
		Entity sand = meet(13, Constants.TYPE_WHIRLWIND, 1, 60), p = Entity.player;
		int health = p.health;
		assertTrue(device.until(() -> p.state == Entity.STATE_INAWHIRLWIND, 8000));
		device.waitMs(300);
		// While carried, the player must stay within 4 px of the whirlwind's x.
		assertTrue(Math.abs(sand.posx_pixel - p.posx_pixel) <= 4);
		assertTrue(device.until(() -> p.state == Entity.STATE_NORMAL, 6000));
		// The number of hits is the carry time divided by the time per hit, using integer
		// division. For example, times of 2500 and 1000 would give 2 hits of the whirlwind's melee
		// damage.
		int hits = Entity.ent_TIME[CSV_DesignEntities.ent_TIME_WHIRLWIND_WITH_ROBIN] / Entity.ent_TIME[CSV_DesignEntities.ent_TIME_WHIRLWIND_SAND_TO_HIT];
		assertEquals(health - hits * Entity.ent_MELEE[CSV_DesignEntities.ent_MELEE_WHIRLWIND_SAND][0], p.health);
		assertTrue(p.blink_time > 0);
	}

	@Test
	public void mapOnesScorpionsWakeOneAtATimeOnTheWayNorth() {
		gotoMap(1);
		// CHEAT_STATE[0] is set here and cleared by InGameTest.close.
		Game.CHEAT_STATE[0] = true;
		List<Entity> scorpions = new ArrayList<>();
		for (Entity e : Entity.entities) {
			if (e.type == Constants.TYPE_SCORPION) {
				scorpions.add(e);
			}
		}
		// Sorting by y in descending order puts the southernmost scorpion first, the one the
		// player reaches first on the way north.
		scorpions.sort((a, b) -> b.posy_pixel - a.posy_pixel);
		assertEquals(4, scorpions.size());
		for (int i = 0; i < 4; i++) {
			Entity next = scorpions.get(i);
			// The player is moved to x 432, at most 200 px below the next scorpion; Math.min keeps
			// the player from being moved south again.
			Entity.player.set_pos_pixel(432, Math.min(Entity.player.posy_pixel, next.posy_pixel + 200));
			assertTrue(device.until(() -> next.action != Constants.ACTION_WAIT_FOR_BEEN_ON_SCREEN, 3000));
			device.waitMs(500);
			// Only the scorpion just approached may wake; every scorpion further north must still
			// be waiting to be seen on screen.
			for (Entity later : scorpions.subList(i + 1, 4)) {
				assertEquals(Constants.ACTION_WAIT_FOR_BEEN_ON_SCREEN, later.action);
			}
		}
	}

	@Test
	public void aListWaitsItsTimeJumpsBackAndAHitGoesToItsInterrupt() {
		short[] kept = Entity.behaviors[Constants.TYPE_SCORPION][0];
		int wait = Constants.ACTION_WAIT_TIME_NINJA_TO_CHANGE_CHARACTER, other = Constants.ACTION_WAIT_TIME_TROOP_THROW_BOMB;
		// In the new list, index 0 waits to be on screen, index 1 sets the interrupt target to
		// index 4, index 2 waits, index 3 jumps back to 2, index 4 is another action, and index 5
		// jumps back to 2.
		Entity.behaviors[Constants.TYPE_SCORPION][0] = new short[] { Constants.ACTION_WAIT_FOR_BEEN_ON_SCREEN, Constants.ACTION_COMMAND_INTERRUPT_GO_TO + 4, (short) wait,
				Constants.ACTION_COMMAND_JUMP_TO + 2, (short) other, Constants.ACTION_COMMAND_JUMP_TO + 2 };
		try {
			Entity s = meet(1, Constants.TYPE_SCORPION, 0, 100);
			assertTrue(device.until(() -> s.action == wait, 3000));
			// Reaching the wait at index 2 shows that the command at index 1 did not become the
			// enemy's action.
			assertEquals(2, s.behavior_index);
			int last = Entity.ent_TIME[CSV_DesignEntities.ent_TIME_WAITING_COMMON_NINJA_TO_CHANGE_CHARACTER];
			int[] longest = { 0 };
			// This records the largest s.time seen and stops once the time falls below it, which
			// happens when the wait restarts. The timeout is three times the wait's length.
			assertTrue(device.until(() -> {
				longest[0] = Math.max(longest[0], s.time);
				return s.time < longest[0];
			}, last * 3));
			// The wait must have run to within 300 ms of its table time, and the enemy must then
			// be back at index 2 with the same action.
			assertTrue(longest[0] >= last - 300);
			assertEquals(wait, s.action);
			assertEquals(2, s.behavior_index);
			// One point of damage must send the scorpion to the interrupt target, index 4.
			s.hurt(1, -128, Entity.player.posx_pixel, Entity.player.posy_pixel);
			assertTrue(device.until(() -> s.action == other, 2000));
			assertEquals(4, s.behavior_index);
		} finally {
			Entity.behaviors[Constants.TYPE_SCORPION][0] = kept;
		}
	}
}
