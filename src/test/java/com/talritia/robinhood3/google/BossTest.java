/*
 * Puts the player in each boss's quest and map, then checks the fight against the map margins. The
 * margins are saved once any dialogs are over and before the boss wakes. The boss's first hit must
 * come with changed margins, and its death must bring back the saved ones. The sultan and the
 * sultan genie are checked differently: the sultan is pushed only until it starts converting and
 * must then die by itself. The genie's death must lead through the win states and the end map to
 * the menu.
 */
package com.talritia.robinhood3.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each boss on its map: it wakes as the player comes near, closes the arena, hurts him and dies; the final boss ends the game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class BossTest extends InGameTest {
	/** The margins before the boss wakes. */
	private int[] open;

	/**
	 * The margins are compared through Arrays.toString, so a failure shows all four values.
	 */
	private static int[] margins() {
		return new int[] { Game.map_margin_x_min, Game.map_margin_y_min, Game.map_margin_x_max, Game.map_margin_y_max };
	}

	/** In the boss's quest, walks up to it and waits till it wakes and hurts the player; the boss is then the only enemy left. */
	private Entity wake(int map, int sub, int quest) {
		Game.script_current_quest = (short) quest;
		Game.load_script(true);
		Game.goto_map((byte) map);
		// The map must load within 15 seconds, either already playing or showing a dialog.
		assertTrue(device.until(() -> MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] == map && (Game.state_current == Game.STATE_PLAYING || Game.state_current >= Game.STATE_DIALOG_FIRST && Game.state_current <= Game.STATE_DIALOG_LAST), 15000));
		device.waitMs(500);
		// Up to 12 centre-key presses move through any opening dialogs until play starts.
		for (int i = 0; i < 12 && Game.state_current != Game.STATE_PLAYING; i++) {
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		open = margins();
		Entity p = Entity.player;
		// Setting health to 99 gives a known value, so the boss's first hit shows as health below
		// 99.
		p.health = 99;
		Entity boss = wakeBoss(sub);
		assertTrue(device.until(() -> p.health < 99, 30000));
		return boss;
	}

	private void fight(int map, int sub, int quest) {
		Entity boss = wake(map, sub, quest);
		// A changed set of margins shows that the arena closed when the boss woke.
		assertNotEquals(Arrays.toString(open), Arrays.toString(margins()));
		finish(boss, () -> boss.action == Constants.ACTION_DIE || boss.state == Entity.STATE_DEATH);
		// The boss must reach its death state, and Entity.boss must be cleared within 8 seconds.
		assertTrue(device.until(() -> boss.state == Entity.STATE_DEATH && Entity.boss == null, 8000));
		// The margins must be back to their saved values once the boss is dead.
		assertEquals(Arrays.toString(open), Arrays.toString(margins()));
	}

	@Test
	public void aliBabaOne() {
		fight(4, 0, 4);
	}

	@Test
	public void aliBabaTwo() {
		fight(10, 1, 7);
	}

	@Test
	public void saladinsGeneral() {
		fight(5, 2, 5);
	}

	@Test
	public void theBossGenie() {
		fight(13, 3, 8);
	}

	@Test
	public void saladin() {
		fight(12, 4, 7);
	}

	@Test
	public void theSultanTurnsBeforeHeFalls() {
		Entity sultan = wake(14, 5, 8);
		// The fight stops at the sultan's converting action, not at a die action; the sultan must
		// then die without further hits.
		finish(sultan, () -> sultan.action == Constants.ACTION_BOSS_SULTAN_RECHARGING_TO_CONVERT);
		assertTrue(device.until(() -> sultan.state == Entity.STATE_DEATH && Entity.boss == null, 8000));
	}

	@Test
	public void theSultanGenieEndsTheGameThroughTheEndMapToTheMenu() {
		Entity genie = wake(15, 6, 8);
		finish(genie, () -> Game.state_current >= Game.STATE_YOUWIN_SULTAN_GENIE_FIRST);
		assertTrue(device.until(() -> Game.state_current == Game.STATE_YOUWIN_SULTAN_GENIE_YOU_HAVE_DONE_IT && genie.state == Entity.STATE_DEATH, 20000));
		assertTrue(device.until(() -> MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] == 12, 20000));
		// Up to 20 centre-key presses move from level 12 to level 16.
		for (int i = 0; i < 20 && MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] != 16; i++) {
			device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertTrue(device.until(() -> MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] == 16 && Game.state_current == Game.STATE_PLAYING, 20000));
		Entity p = Entity.player;
		// The player walks right until x reaches 15 * 36 pixels, then up until banner_type turns
		// 1; confirming that banner must return to the menu within 30 seconds.
		device.walk(1, 0, () -> p.posx_pixel >= 15 * 36, 8000);
		device.walk(0, -1, () -> Game.banner_type == 1, 8000);
		assertEquals(1, Game.banner_type);
		device.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(device.until(() -> device.canvas().current_state == MainCanvas.STATE_MENU, 30000));
	}
}
