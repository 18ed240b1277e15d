/*
 * Plays a new game through the Activity, set up by InGameTest, by touching the joystick and
 * pressing keys through Device. It then reads the statics of Game, Entity and MainCanvas, and
 * reads Game's private fields by reflection through field. The tests cover what map zero holds,
 * walking and collision, exits and continuing a saved game, the minimap, what every map and the
 * script load, decoration attributes, and the chain of quests. Tests that call loaders themselves
 * pause the Activity first; those that change shared tables restore them in finally blocks.
 */
package com.talritia.robinhood3.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A new game played through MainMIDlet: the maps, the script, and the player walking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameTest extends InGameTest {
	/**
	 * Reads a private static field of Game by name; get(null) works only because the field is
	 * static.
	 */
	private static Object field(String name) throws Exception {
		Field f = Game.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void newGameLoadsMapZeroWithThePlayerAndItsObjectsDrawn() {
		assertEquals(0, MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT]);
		Entity player = Entity.player;
		assertEquals(180, player.posx_pixel);
		assertEquals(432, player.posy_pixel);
		int[] count = new int[10];
		for (Entity e : Entity.entities) {
			// Entities are counted by type index, 0 to 9; each must have a sprite.
			count[e.type]++;
			assertNotNull(e.sprite);
		}
		assertArrayEquals(new int[] { 1, 6, 0, 0, 0, 0, 0, 0, 2, 1 }, count);
		Bitmap screen = device.screen();
		// The screen pixel 6 px above the player's position, with the camera offset subtracted,
		// must have this colour.
		assertEquals(0xFF30A030, screen.getPixel(player.posx_pixel - Game.camera_x, player.posy_pixel - Game.camera_y - 6));
	}

	@Test
	public void theJoystickWalksEightWaysAndWallsStop() {
		Entity p = Entity.player;
		// The eight directions run counterclockwise from right. On screen y grows downward, so -1
		// means up.
		int[][] ways = { { 1, 0 }, { 1, -1 }, { 0, -1 }, { -1, -1 }, { -1, 0 }, { -1, 1 }, { 0, 1 }, { 1, 1 } };
		for (int[] way : ways) {
			int x = p.posx_pixel, y = p.posy_pixel;
			device.walk(way[0], way[1], () -> false, 400);
			// After 400 ms of walking, the signs of the x and y change must match the direction.
			assertEquals("way " + way[0] + "," + way[1], way[0], Integer.signum(p.posx_pixel - x));
			assertEquals("way " + way[0] + "," + way[1], way[1], Integer.signum(p.posy_pixel - y));
		}
		device.walk(-1, 0, () -> false, 3000);
		assertEquals(Entity.DIR_LEFT, p.direction);
		// After three seconds of walking left, the wall must stop the player inside the second
		// tile column. That is at least TILE_SIZE plus half the collision width, and less than 2 *
		// TILE_SIZE.
		assertTrue(p.posx_pixel >= Constants.TILE_SIZE + Constants.CHARACTER_COLL_MAP_WIDTH_HALF);
		assertTrue(p.posx_pixel < 2 * Constants.TILE_SIZE);
		// With the right margin set 30 px ahead, two seconds of walking right must stop exactly on
		// it.
		Game.map_margin_x_max = p.posx_pixel + 30;
		device.walk(1, 0, () -> false, 2000);
		assertEquals(Game.map_margin_x_max, p.posx_pixel);
	}

	@Test
	public void theFingerAtTheJoysticksExactCentreStopsThePlayerAndTheGameGoesOn() {
		Entity p = Entity.player;
		// This presses 35 px right of the joystick centre (40, 240) used by Device.walk, then
		// slides the finger onto the exact centre.
		device.down(75, 237);
		device.waitMs(500);
		device.move(40, 240);
		device.waitMs(300);
		int x = p.posx_pixel;
		long time = Game.current_time_mills;
		device.waitMs(700);
		assertEquals(x, p.posx_pixel);
		// The player must not move, and the game clock must advance more than 300 ms in 700 ms, so
		// the game keeps running.
		assertTrue(Game.current_time_mills > time + 300);
		device.up(40, 240);
	}

	/** Steps out of the exit area that the player stands in, the way dy, and back, then takes the exit. */
	private void takeExitAgain(int dy, int map) {
		Entity p = Entity.player;
		int y = p.posy_pixel;
		// The player walks more than 30 px out of the exit area, then back to within 6 px of the
		// starting row.
		device.walk(0, dy, () -> Math.abs(p.posy_pixel - y) > 30, 3000);
		device.walk(0, -dy, () -> Math.abs(p.posy_pixel - y) < 6, 3000);
		takeExit(map);
	}

	private void takeExit(int map) {
		// Banner type 1 appears while the player stands on an exit. After FIRE, the level number
		// must change and play must resume within 15 seconds.
		assertTrue(device.until(() -> Game.banner_type == 1, 2000));
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] == map && Game.state_current == Game.STATE_PLAYING, 15000));
		device.waitMs(300);
	}

	@Test
	public void anExitLeadsToMapOneAndBackAndContinueReturnsToIt() {
		Entity p = Entity.player;
		// The player walks right to x 380 and then north to y 70, which reaches map 0's exit.
		device.walk(1, 0, () -> p.posx_pixel >= 380, 6000);
		device.walk(0, -1, () -> p.posy_pixel <= 70, 8000);
		takeExit(1);
		// The player arrives on map 1 at x 12 * 36 = 432. Taking the exit back leads to (396, 54)
		// on map 0.
		assertEquals(12 * 36, Entity.player.posx_pixel);
		takeExitAgain(-1, 0);
		assertEquals(11 * 36, Entity.player.posx_pixel);
		assertEquals(54, Entity.player.posy_pixel);
		takeExitAgain(1, 1);
		// After going to map 1 again, closing the app and continuing slot 1 must resume play on
		// map 1.
		assertTrue(device.relaunchAndContinue());
		assertEquals(1, MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT]);
	}

	@Test
	public void theMapItemShowsTheMinimapWithTheExploredPart() {
		// This gives the player the item in inventory slot 10. The menu key opens the inventory,
		// and two presses down and FIRE choose the third entry.
		Entity.player_inventory[10] = 1;
		device.key(KeyEvent.KEYCODE_MENU);
		assertTrue(device.until(() -> Game.state_current == Game.STATE_INVENTORY, 3000));
		for (int i = 0; i < 2; i++) {
			device.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> Game.state_current == Game.STATE_MINIMAP, 3000));
		// Tile [5][12] must be marked as explored and tile [20][1] as not explored.
		assertTrue(Game.map_tile_vis_current[5][12]);
		assertFalse(Game.map_tile_vis_current[20][1]);
	}

	@Test
	public void collisionStopsAtObstaclesClosedDoorsAndTheMargins() {
		device.pause();
		Entity p = Entity.player;
		// (10, 200) is blocked on the map and (100, 200) is free.
		assertTrue(Entity.blocked_on_map(10, 200));
		assertFalse(Entity.blocked_on_map(100, 200));
		Entity door = null;
		for (Entity e : Entity.entities) {
			// The last door in the entity list is used; if map 0 had no door, door would stay
			// null.
			door = e.type == Constants.TYPE_DOOR ? e : door;
		}
		// A point 6 px below the door is blocked while the door is closed and becomes free once
		// its action is set to opened.
		assertFalse(p.can_stand(door.posx_pixel, door.posy_pixel + 6));
		door.action = Constants.ACTION_OBSTACLE_DOOR_OPENED;
		assertTrue(p.can_stand(door.posx_pixel, door.posy_pixel + 6));
	}

	@Test
	public void everyMapLoadsWhatIsPlacedInIt() throws Exception {
		device.pause();
		// Expected counts per map, indexed 0 to 16.
		int[] traps = { 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		int[] doors = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0 };
		int[] bosses = { 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 0, 1, 1, 1, 1, 0 };
		for (int m = 0; m < 17; m++) {
			MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] = (byte) m;
			// The start position is cleared to -1 before each load_map.
			Entity.player_start_position[0] = Entity.player_start_position[1] = -1;
			Game.game.load_map(m);
			int[] count = new int[10];
			for (Entity e : Entity.entities) {
				count[e.type]++;
			}
			assertEquals("map " + m, traps[m], Entity.traps.length);
			assertEquals("map " + m, doors[m], count[Constants.TYPE_DOOR]);
			assertEquals("map " + m, bosses[m], count[Constants.TYPE_BOSS]);
			// The player must stay first in the entity list, and every map's first area must be of
			// type 1.
			assertEquals(Entity.player, Entity.entities[0]);
			byte[] areas = (byte[]) field("areas_type");
			assertEquals("map " + m, 1, areas[0]);
			if (m == 13) {
				int whirlwinds = 0;
				for (Entity e : Entity.entities) {
					// Each whirlwind sets the bit of its subtype; 15 means subtypes 0 to 3 are all
					// on map 13.
					whirlwinds |= e.type == Constants.TYPE_WHIRLWIND ? 1 << e.sub_type : 0;
				}
				assertEquals(15, whirlwinds);
			}
		}
	}

	@Test
	public void theTorchAnimatesAsAForceARandomOrAStairsDecorationAsItsWorldsTableSays() {
		device.pause();
		byte[] env = MainCanvas.load_WORLD_DECO[Game.world_type_sprite_id_current];
		byte[] kept = env.clone();
		// env[12], [13] (force), [14], [15] (random), [10], [11] (stairs); the torch is frame 5,
		// animation env[6] + 5 - env[12] = 0, and without its animation it is a y-sorted frame.
		byte[][] ranges = { { 5, 5, -1, -1, -1, -1 }, { 5, 4, 5, 5, -1, -1 }, { 5, 4, -1, -1, 5, 5 } };
		int[] layers = { 1, 0, -1 };
		try {
			for (int k = 0; k < 3; k++) {
				// The first four bytes of each row go to env[12..15] and the last two to
				// env[10..11].
				System.arraycopy(ranges[k], 0, env, 12, 4);
				System.arraycopy(ranges[k], 4, env, 10, 2);
				Entity.player_start_position[0] = Entity.player_start_position[1] = -1;
				Game.game.load_map(0);
				Game.game.load_decorations_attributes();
				int[] torch = null;
				for (int[] att : Entity.decorations_att) {
					// The torch is the decoration at (10 * 36, 2 * 36); field 0 must be animation
					// 0 and field 4 the layer expected for this row.
					torch = att[2] == 10 * 36 && att[3] == 2 * 36 ? att : torch;
				}
				assertEquals("range " + k, 0, torch[0]);
				assertEquals("range " + k, layers[k], torch[4]);
			}
		} finally {
			// The world's table is shared by later tests, so it is copied back whatever happens.
			System.arraycopy(kept, 0, env, 0, kept.length);
		}
	}

	@Test
	public void theScriptHoldsEachQuestsTriggers() {
		device.pause();
		// The number of triggers per quest, 0 to 10.
		int[] triggers = { 11, 11, 10, 11, 11, 11, 11, 11, 10, 11, 9 };
		for (int q = 0; q < 11; q++) {
			Game.script_current_quest = (short) q;
			Game.load_script(true);
			assertEquals("quest " + q, triggers[q], Game.script_activated.length);
		}
		// Quest 0 is loaded again so the script matches a new game's.
		Game.script_current_quest = 0;
		Game.load_script(true);
	}

	/**
	 * Stands the player on this map's exit to map and takes it with FIRE, as a user does: the game's
	 * own thread then changes the map, and no trigger on the map's number can fire half-way.
	 */
	private void takeExitTo(int map) throws Exception {
		byte[] types = (byte[]) field("areas_type");
		short[][] values = (short[][]) field("areas_value");
		short[] x = (short[]) field("areas_posx_min"), y = (short[]) field("areas_posy_min");
		for (int i = 0; i < types.length; i++) {
			// Exit areas have type 1 and hold the target map in their first value. The player is
			// put 18 px right of and 30 px below the area's corner; if several exits match, the
			// last one wins.
			if (types[i] == 1 && values[i][0] == map) {
				Entity.player.set_pos_pixel(x[i] + 18, y[i] + 30);
			}
		}
		assertTrue(device.until(() -> Game.banner_type == 1, 3000));
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Reads the dialogue that shows to its end with FIRE. */
	private void readDialogue() {
		assertTrue(device.until(() -> Game.state_current >= Game.STATE_DIALOG_FIRST && Game.state_current <= Game.STATE_DIALOG_LAST, 15000));
		// FIRE is pressed at most 16 times, stopping once the state leaves the dialogue range.
		for (int i = 0; i < 16 && Game.state_current >= Game.STATE_DIALOG_FIRST && Game.state_current <= Game.STATE_DIALOG_LAST; i++) {
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	/** Leaves the quest-complete screen with FIRE; then quest next holds. */
	private void leaveCompleteScreen(int next) {
		assertTrue(device.until(() -> Game.state_current == Game.STATE_QUEST_COMPLETE, 15000));
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		questHolds(next);
	}

	private void talkToTheCaptain() {
		Entity captain = null;
		for (Entity e : Entity.entities) {
			// The last living NPC of subtype 0 is used; the player stands 30 px below it and faces
			// up. Banner type 2 offers to talk.
			captain = e.type == Constants.TYPE_NPC && e.sub_type == 0 && e.state != Entity.STATE_DEATH ? e : captain;
		}
		Entity.player.set_pos_pixel(captain.posx_pixel, captain.posy_pixel + 30);
		Entity.player.direction = Entity.DIR_UP;
		assertTrue(device.until(() -> Game.banner_type == 2, 3000));
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		readDialogue();
	}

	private void beat(int sub) {
		Entity boss = wakeBoss(sub);
		finish(boss, () -> boss.state == Entity.STATE_DEATH);
	}

	@Test
	public void eachQuestEndsOnItsOwnConditionAndItsScreenLeadsToExactlyTheNext() throws Exception {
		// Each step meets the current quest's condition: talking, picking up the map item, taking
		// an exit, reaching a spot, or beating a boss. The step then checks that the following
		// quest number is reached and holds.
		Game.CHEAT_STATE[0] = true;
		talkToTheCaptain();
		leaveCompleteScreen(1);
		Entity.pickup_item(Constants.TYPE_ITEM_VARIOUS, Constants.ITEM_INDEX_MAP);
		device.waitMs(500);
		talkToTheCaptain();
		leaveCompleteScreen(2);
		takeExitTo(1);
		leaveCompleteScreen(3);
		gotoMap(3);
		Entity.player.set_pos_pixel(18 * 36, 4 * 36 + 10);
		readDialogue();
		leaveCompleteScreen(4);
		gotoMap(4);
		beat(0);
		readDialogue();
		leaveCompleteScreen(5);
		gotoMap(5);
		beat(2);
		readDialogue();
		leaveCompleteScreen(6);
		gotoMap(8);
		takeExitTo(6);
		readDialogue();
		leaveCompleteScreen(7);
		gotoMap(12);
		beat(4);
		readDialogue();
		leaveCompleteScreen(8);
		gotoMap(14);
		takeExitTo(15);
		readDialogue();
		// The last boss must be beaten until the sultan-genie win state starts; after that, quest
		// 9 and then quest 10 must follow without a complete screen.
		finish(wakeBoss(6), () -> Game.state_current >= Game.STATE_YOUWIN_SULTAN_GENIE_FIRST);
		questHolds(9);
		readDialogue();
		questHolds(10);
	}

	@Test
	public void questCompletedShowsItsScreenAndLeavingItSetsTheNextQuest() throws Exception {
		device.pause();
		// As in the script, whose trigger is disarmed before it calls quest_completed: quest 0's second.
		Game.script_activated[Game.script_activated.length - 2] = false;
		// quest_completed(short) is private, so it is called by reflection while the Activity is
		// paused.
		Method completed = Game.class.getDeclaredMethod("quest_completed", short.class);
		completed.setAccessible(true);
		completed.invoke(null, (short) 0);
		assertEquals(Game.STATE_QUEST_COMPLETE, Game.state_current);
		device.resume();
		// After resuming, the quest must become 1 and stay 1.
		questHolds(1);
	}
}
