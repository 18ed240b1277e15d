/*
 * Checks combat in a running game by moving the player next to a target and pressing the centre
 * key or tapping through the test device. Each test then waits for health, state, inventory or
 * attributes to change. Several tests set CHEAT_STATE[0] before fighting. The scorpion and golem
 * tests look up their targets by type and sub_type in Entity.entities, and the trap test reads
 * Entity.traps directly.
 */
package com.talritia.robinhood3.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Fighting in a new game: the sword, damage and death, and the traps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class CombatTest extends InGameTest {
	@Test
	public void theSwordKillsAnEnemyWhichLeavesItsCorpseAndItsDrop() {
		gotoMap(1);
		Game.CHEAT_STATE[0] = true;
		Entity scorpion = null;
		int index = 0;
		// The loop keeps the last matching scorpion and its index; the index is used later to find
		// its slot in decorations_att.
		for (int i = 0; i < Entity.entities.length; i++) {
			if (Entity.entities[i].type == Constants.TYPE_SCORPION && Entity.entities[i].sub_type == 0) {
				scorpion = Entity.entities[i];
				index = i;
			}
		}
		// The drop is looked up through tags[0] while the scorpion is still alive, so it can be
		// checked after the death.
		Entity drop = Entity.items[scorpion.tags[0]];
		// Standing 30 pixels left and facing right puts the scorpion within the sword's reach; the
		// first swing must take 2 health.
		Entity.player.set_pos_pixel(scorpion.posx_pixel - 30, scorpion.posy_pixel);
		Entity.player.direction = Entity.DIR_RIGHT;
		int life = scorpion.health;
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(life - 2, scorpion.health);
		final Entity target = scorpion;
		// The player is moved back next to the target before each of up to 8 swings, because the
		// target can move between them.
		for (int i = 0; i < 8 && target.state != Entity.STATE_DEATH; i++) {
			Entity.player.set_pos_pixel(target.posx_pixel - 30, target.posy_pixel);
			Entity.player.direction = Entity.DIR_RIGHT;
			device.waitMs(600);
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertTrue(device.until(() -> target.state == Entity.STATE_DEATH, 3000));
		// After the death, the decoration slot with the scorpion's index must hold 1, and the drop
		// must appear at the scorpion's x.
		assertEquals(1, Entity.decorations_att[index][1]);
		assertEquals(Entity.STATE_NORMAL, drop.state);
		assertEquals(target.posx_pixel, drop.posx_pixel);
	}

	private Entity scorpion(int sub) {
		for (Entity e : Entity.entities) {
			if (e.type == Constants.TYPE_SCORPION && e.sub_type == sub) {
				return e;
			}
		}
		// Returns null when no scorpion of that sub_type exists.
		return null;
	}

	@Test
	public void theChangeButtonTakesTheBowAndEachArrowTypeHitsTillItsLastPassesToTheNext() {
		gotoMap(1);
		Game.CHEAT_STATE[0] = true;
		Entity target = only(Constants.TYPE_SCORPION, 1);
		// One arrow each goes into slots 5 to 9, and attribute 6 starts at slot 5, so each of the
		// five arrow kinds can be shot once.
		for (int slot = 5; slot < 10; slot++) {
			Entity.player_inventory[slot] = 1;
		}
		Entity.player_attributes[6] = 5;
		device.tap(440, 200);
		// After the tap, attribute 4 must hold 5.
		assertEquals(5, Entity.player_attributes[4]);
		// The state each arrow must leave on the target, in slot order.
		int[] states = { Entity.STATE_NORMAL, Entity.STATE_ONFIRE, Entity.STATE_FREEZESLOW, Entity.STATE_FREEZEICE, Entity.STATE_NORMAL };
		for (int arrow = 0; arrow < 5; arrow++) {
			// Attribute 6 must move to the next slot once the last arrow of a slot is used.
			assertEquals(5 + arrow, Entity.player_attributes[6]);
			// The target is reset before each shot, so a state left by the previous arrow cannot
			// pass the state check.
			target.set_state(Entity.STATE_NORMAL);
			target.set_action_animation(Constants.ACTION_IDLE);
			Entity.player.set_pos_pixel(target.posx_pixel - 100, target.posy_pixel);
			assertTrue(device.until(() -> Entity.target_locked == target && Entity.target_state != -1, 2000));
			int health = target.health;
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
			assertTrue(device.until(() -> target.health < health || target.action == Constants.ACTION_DIE, 3000));
			assertEquals(0, Entity.player_inventory[5 + arrow]);
			assertEquals(states[arrow], target.state);
			// Clearing blink_time and setting health to 6 let the next arrow land and leave the
			// target alive for it.
			target.blink_time = 0;
			target.health = 6;
			device.waitMs(300);
		}
	}

	@Test
	public void theFireSwordHurtsIceMoreAndSetsOnFire() {
		gotoMap(7);
		Game.CHEAT_STATE[0] = true;
		Entity rock = null, ice = null;
		for (Entity e : Entity.entities) {
			rock = e.type == Constants.TYPE_GOLEM && e.sub_type == 0 ? e : rock;
			ice = e.type == Constants.TYPE_GOLEM && e.sub_type == 1 ? e : ice;
		}
		Entity.player_inventory[2] = 0;
		// Slot 2 is emptied and attributes 4 and 5 are set to 2 before each golem is hit once.
		Entity.player_attributes[4] = Entity.player_attributes[5] = 2;
		int[] lost = new int[2];
		Entity[] golems = { rock, ice };
		for (int i = 0; i < 2; i++) {
			Entity.player.set_pos_pixel(golems[i].posx_pixel - 30, golems[i].posy_pixel);
			Entity.player.direction = Entity.DIR_RIGHT;
			device.waitMs(400);
			int health = golems[i].health;
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
			lost[i] = health - golems[i].health;
		}
		assertEquals(3, lost[0]);
		// The rock golem must lose 3 and the ice golem 3 plus 2, and the ice golem must be set on
		// fire.
		assertEquals(3 + 2, lost[1]);
		assertEquals(Entity.STATE_ONFIRE, ice.state);
	}

	@Test
	public void holdingFireGivesTheSpecialAttackAllAround() {
		gotoMap(1);
		Game.CHEAT_STATE[0] = true;
		Entity target = scorpion(0);
		// The scorpion is 30 pixels behind the player, who faces right, so only an attack that
		// reaches all around can hit it.
		Entity.player.set_pos_pixel(target.posx_pixel + 30, target.posy_pixel);
		Entity.player.direction = Entity.DIR_RIGHT;
		int health = target.health;
		// Only the down event is sent, so the key stays held; onKeyDown posts just one KEY_DOWN
		// for it.
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		device.waitMs(Entity.ent_TIME[CSV_DesignEntities.ent_TIME_PLAYER_HOLDING_FIRE_TO_SPECIAL] + 400);
		assertEquals(Constants.ACTION_PLAYER_SPECIAL_HIT_PREPARING, Entity.player.action);
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		device.waitMs(400);
		// Releasing the key must cost the scorpion behind the player 4 health.
		assertEquals(health - 4, target.health);
	}

	@Test
	public void armourTakesAHitBeforeTheHeartsAndNoHealthEndsPlay() {
		Entity p = Entity.player;
		int health = p.health;
		Entity.player_attributes[3] = 1;
		// With one armour point, a hit of 2 must take the armour and only 1 health.
		p.hurt(2, -128, p.posx_pixel + 10, p.posy_pixel);
		assertEquals(0, Entity.player_attributes[3]);
		assertEquals(health - 1, p.health);
		// While the player still blinks from the first hit, a second hit changes nothing; clearing
		// blink_time lets the next hit land.
		p.hurt(2, -128, p.posx_pixel + 10, p.posy_pixel);
		assertEquals(health - 1, p.health);
		p.blink_time = 0;
		p.hurt(p.health, -128, p.posx_pixel + 10, p.posy_pixel);
		assertEquals(0, p.health);
		assertTrue(device.until(() -> Game.state_current != Game.STATE_PLAYING && Game.state_current != Game.STATE_YOULOSE_ROBIN_ONFLOOR, 10000));
	}

	@Test
	public void continueRetriesFromTheLastSaveAndTheTimeoutEndsInTheMenu() {
		Entity.player.hurt(Entity.player.health, -128, 0, 0);
		assertTrue(device.until(() -> Game.state_current == Game.STATE_YOULOSE_COUNTER, 10000));
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> Game.state_current == Game.STATE_PLAYING, 15000));
		// After continuing, the player's health must be attribute 0 times two.
		assertEquals(Entity.player_attributes[0] << 1, Entity.player.health);
		Entity.player.hurt(Entity.player.health, -128, 0, 0);
		// The second death is not answered, so the countdown must run out and reach the menu
		// within 40 seconds.
		assertTrue(device.until(() -> device.canvas().current_state == MainCanvas.STATE_MENU, 40000));
	}

	@Test
	public void aFloorTrapHurtsWhileItFiresAndItsSwitchTurnsItOff() {
		gotoMap(3);
		only(Constants.TYPE_PLAYER, 0);
		int[] fire = Entity.traps[0];
		Entity p = Entity.player;
		int health = p.health;
		// Trap field 10 must turn 1 while the trap fires; standing on the trap must then cost
		// health and set the player on fire.
		assertTrue(device.until(() -> fire[10] == 1, 4000));
		p.set_pos_pixel(fire[2], fire[3] + 6);
		assertTrue(device.until(() -> p.health < health && p.state == Entity.STATE_ONFIRE, 2000));
		// Moving to this spot must turn trap field 10 to -1 within 2 seconds.
		p.set_pos_pixel(4 * 36, 12 * 36 + 30);
		assertTrue(device.until(() -> fire[10] == -1, 2000));
		int burnt = p.health;
		assertTrue(device.until(() -> p.state == Entity.STATE_NORMAL, 8000));
		// Health must keep dropping after leaving the trap, until the player's state returns to
		// normal.
		assertTrue(p.health < burnt);
	}
}
