/*
 * Plays map 0 of a new game through the device that InGameTest provides, and checks the game's
 * static state after key presses, walks and waits. The stand() helper teleports the player, and
 * first() finds the first live entity of a type and subtype. Several tests change statics such as
 * keys, money, inventory or shop stock before acting, so that one path is forced.
 */
package com.talritia.robinhood3.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** On map 0 of a new game: talking, the script's actors, items, keys, doors and chests, the shop and saving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class WorldTest extends InGameTest {
	/** Puts the player at the foot position of tile (c, r), as a walk there would. */
	private void stand(int c, int r) {
		// Tiles are 36 px, and the foot is 18 px in and 30 px down; for example, (14, 7) gives
		// (522, 282).
		Entity.player.set_pos_pixel(c * 36 + 18, r * 36 + 30);
		// The wait gives the game time to react to the new position, for example by setting a
		// banner or picking up an item.
		device.waitMs(400);
	}

	/**
	 * Skips dead entities, and returns null when no live entity matches.
	 */
	private Entity first(int type, int sub) {
		for (Entity e : Entity.entities) {
			if (e.type == type && e.sub_type == sub && e.state != Entity.STATE_DEATH) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void theCaptainsWordGivesQuestOneAndTheVillagerWalksToHisPlace() {
		Entity p = Entity.player;
		// Walks right until x reaches 300, then pushes up for 3 s, which leaves the player in
		// front of the captain with banner 2 showing.
		device.walk(1, 0, () -> p.posx_pixel >= 300, 5000);
		device.walk(0, -1, () -> false, 3000);
		assertEquals(2, Game.banner_type);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> Game.state_current >= Game.STATE_DIALOG_FIRST && Game.state_current <= Game.STATE_DIALOG_LAST, 2000));
		// Presses are capped at 12, so a dialogue that never reaches STATE_QUEST_COMPLETE cannot
		// loop forever.
		for (int i = 0; i < 12 && Game.state_current != Game.STATE_QUEST_COMPLETE; i++) {
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		Entity villager = first(Constants.TYPE_NPC, 1);
		assertEquals(2, villager.tags[2]);
		questHolds(1);
		// The villager's tags[3] falls to 0 once it has finished walking, and it ends at (72,
		// 324).
		assertTrue(device.until(() -> villager.tags[3] == 0, 10000));
		assertEquals(2 * 36, villager.posx_pixel);
		assertEquals(9 * 36, villager.posy_pixel);
	}

	@Test
	public void aChestGivesTheKeyOfTheDoorAndTheMapChestWantsItsOwnKey() {
		Entity door = first(Constants.TYPE_DOOR, 3), free = first(Constants.TYPE_CHEST, 1), chest = first(Constants.TYPE_CHEST, 0);
		// Holding key 4 does not open door 3: the player is stopped, with banner 19.
		Entity.player_keys[4] = 1;
		stand(14, 7);
		device.walk(1, 0, () -> false, 800);
		assertEquals(Constants.ACTION_OBSTACLE_SELECTED, door.action);
		assertEquals(9 + 7 + 3, Game.banner_type);
		assertEquals(1, Entity.player_keys[4]);
		stand(6, 13);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Opening the free chest clears its tags, and it hands over key 3.
		assertNull(free.tags);
		assertEquals(1, Entity.player_keys[3]);
		assertEquals(10, Entity.player_topicon_showing);
		device.waitMs(1500);
		stand(14, 7);
		device.walk(1, 0, () -> door.action == Constants.ACTION_OBSTACLE_DOOR_OPENED, 2000);
		assertEquals(Constants.ACTION_OBSTACLE_DOOR_OPENED, door.action);
		// Opening the door uses up key 3.
		assertEquals(0, Entity.player_keys[3]);
		stand(18, 6);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertNotNull(chest.tags);
		// Without key 0 the map chest stays shut with banner 16; once key 0 is given, the next
		// press opens it and uses up the key.
		assertEquals(9 + 7, Game.banner_type);
		Entity.player_keys[0] = 1;
		device.waitMs(500);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertNull(chest.tags);
		assertEquals(1, Entity.player_inventory[10]);
		assertEquals(0, Entity.player_keys[0]);
	}

	@Test
	public void itemsArePickedUpUnlessTheInventoryIsFull() {
		Entity potion = null;
		for (Entity e : Entity.items) {
			potion = e.type == Constants.TYPE_ITEM_VARIOUS && e.sub_type == 3 ? e : potion;
		}
		// A count of 5 in slot 13 makes the potion stay on the floor with banner 7; at 4 it is
		// picked up and the count goes back to 5.
		Entity.player_inventory[13] = 5;
		stand(18, 10);
		assertEquals(Entity.STATE_NORMAL, potion.state);
		assertEquals(7, Game.banner_type);
		Entity.player_inventory[13] = 4;
		device.waitMs(400);
		assertEquals(Entity.STATE_DEATH, potion.state);
		assertEquals(5, Entity.player_inventory[13]);
		assertTrue(device.happened().contains("ITEM_PICKUP"));
	}

	@Test
	public void theShopkeeperSellsFromHisStockTillItIsGoneAndBuysBack() {
		byte[] stock = MainCanvas.current_shops_data[0];
		stock[0] = 1;
		Entity.player_money_atts[0] = 100;
		int arrows = 0;
		// The number of arrow slots in use (5-9) is how many rows the cursor moves down to reach
		// the item being bought and sold.
		for (int slot = 5; slot < 10; slot++) {
			arrows += Entity.player_inventory[slot] != -1 ? 1 : 0;
		}
		byte held = Entity.player_inventory[13];
		stand(11, 12);
		assertEquals(3, Game.banner_type);
		assertEquals(0, Game.shop_current_id_displayed);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> Game.state_current == Game.STATE_SHOP_BUY, 5000));
		for (int i = 0; i < arrows; i++) {
			device.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> Entity.player_inventory[13] == held + 1, 2000));
		assertEquals(0, stock[0]);
		// The price is game_SHOP[0][5], taken from 100 coins.
		assertEquals(100 - Game.game_SHOP[0][5], Entity.player_money_atts[0]);

		// None left: refused, and nothing changes hands.
		device.happened();
		// The happened() call just before empties the log, so the LOCKED check sees only this
		// refused buy.
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(7, Game.banner_type);
		assertTrue(device.happened().contains("LOCKED"));
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(held + 1, Entity.player_inventory[13]);
		assertEquals(0, stock[0]);

		// The sell list: he pays half the price back.
		device.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(device.until(() -> Game.state_current == Game.STATE_SHOP_SELL, 5000));
		for (int i = 0; i < arrows; i++) {
			device.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> Entity.player_inventory[13] == held, 2000));
		// The sell price is half the buy price, rounded down by integer division.
		assertEquals(100 - Game.game_SHOP[0][5] / 2, Entity.player_money_atts[0]);
	}

	@Test
	public void theSaveNpcSavesAndContinueRestoresIt() {
		stand(17, 12);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Top icon 128 follows talking to the save NPC at (17, 12).
		assertEquals(128, Entity.player_topicon_showing);
		int x = Entity.player.posx_pixel, y = Entity.player.posy_pixel;
		// After the relaunch, Continue must put the player back at the saved pixel position.
		assertTrue(device.relaunchAndContinue());
		assertEquals(x, Entity.player.posx_pixel);
		assertEquals(y, Entity.player.posy_pixel);
		assertNotEquals(Entity.player, null);
	}
}
