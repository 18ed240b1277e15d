/*
 * Checks that the game's data files load through the game's own loaders: art tables, font glyph
 * sizes, each language's strings, the sign texts of every map, and the MENU sprite. Tests that
 * need the whole game launch the Activity through Device and close it at the end. The others call
 * TestFiles.install and then the loaders directly on the test thread. All of them read the results
 * from static fields of MainCanvas, Lang, Game and AnimatedSprite, so each test sets up the state
 * it reads.
 */
package com.talritia.robinhood3.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The data files that the start and the menus read, through the loaders of the game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class DataTest {
	/**
	 * String ids whose texts must all differ within each language; a repeated text makes
	 * HashSet.add return false and fails the test.
	 */
	private static final int[] MENU_TITLES = { 0, 1, 2, 6, 10, 28, 33, 34, 69, 70, 71, 72, 74, 81, 84, 89, 90, 91, 92, 93,
			96, 97, 98, 99, 100, 101, 102, 133, 134, 136, 139, 163, 164, 165, 166, 167, 168, 169, 181, 182, 183, 185 };

	@Test
	public void artVarsAreReadToTheLastTable() {
		Device device = new Device().launch();
		// The test waits up to 10 seconds for the inventory colour table to be set, taking that as
		// the sign that the loader has read its last table.
		assertTrue(device.until(() -> MainCanvas.load_LOW_INVENTORY_COLOR != null, 10000));
		assertEquals(0x202020, MainCanvas.load_LOW_MINIMAP[17][5]);
		// Entry 12 of the inventory colours must equal row 0, column 5 of the item colours.
		assertEquals(MainCanvas.load_LOW_ITEM_COLOR[0][5], MainCanvas.load_LOW_INVENTORY_COLOR[12]);
		// The Activity is destroyed so that the next test's launch starts again from a closed one.
		device.controller.pause().stop().destroy();
	}

	@Test
	public void fontsTakeTheirSizeFromTheGlyphOfA() throws Exception {
		TestFiles.install();
		MainCanvas.initialize(null);
		for (int n = 0; n < 2; n++) {
			// Each FONn.fnt starts with a glyph count byte, followed by five unsigned bytes per
			// glyph: character, x, y, width and height.
			try (DataInputStream in = new DataInputStream(MainMIDlet.midlet.getResourceAsStream("/FON" + n + ".fnt"))) {
				for (int count = in.readUnsignedByte(); count > 0; count--) {
					int c = in.readUnsignedByte(), x = in.readUnsignedByte(), y = in.readUnsignedByte();
					int w = in.readUnsignedByte(), h = in.readUnsignedByte();
					// Only the record for 'A' is checked: after set_font_size(n), FONT_WIDTH and
					// FONT_HEIGHT must equal that glyph's width and height. A file with no 'A'
					// checks nothing.
					if (c == 'A') {
						MainCanvas.set_font_size(n);
						assertEquals(w, MainCanvas.FONT_WIDTH);
						assertEquals(h, MainCanvas.FONT_HEIGHT);
					}
				}
			}
		}
	}

	@Test
	public void eachLanguageHoldsEveryStringWithDistinctMenuTitles() {
		TestFiles.install();
		// There are six languages, 0 to 5; each must be recorded in game_main_data and hold a
		// string for id 194.
		for (int lang = 0; lang < 6; lang++) {
			Lang.initialize(lang);
			assertEquals(lang, MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_LANGUAGE]);
			assertNotNull(Lang.lang_get(194));
			Set<String> titles = new HashSet<>();
			for (int id : MENU_TITLES) {
				assertTrue("language " + lang + " title " + id, titles.add(Lang.lang_get(id)));
			}
		}
	}

	@Test
	public void everySignShowsItsTextWithoutAFaceInEveryLanguage() throws Exception {
		Device device = new Device().launch().newGame();
		device.pause();
		// areas_type and areas_value are private statics of Game, so they are read by reflection
		// after each load_map.
		Field types = Game.class.getDeclaredField("areas_type"), values = Game.class.getDeclaredField("areas_value");
		types.setAccessible(true);
		values.setAccessible(true);
		int signs = 0;
		for (int m = 0; m < 17; m++) {
			MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] = (byte) m;
			Game.game.load_map(m);
			byte[] type = (byte[]) types.get(null);
			short[][] value = (short[][]) values.get(null);
			for (int i = 0; i < type.length; i++) {
				// Areas of type 2 are the signs; the text id is the area's first value plus 36.
				if (type[i] == 2) {
					signs++;
					for (int lang = 0; lang < 6; lang++) {
						Lang.initialize(lang);
						String text = Lang.lang_get(value[i][0] + 36);
						// The text must be non-empty and must not contain a single capital letter
						// in angle brackets, such as "<R>".
						assertFalse("map " + m + " language " + lang + ": " + text, text.isEmpty() || text.matches(".*<[A-Z]>.*"));
					}
				}
			}
		}
		// Across all 17 maps there must be exactly three sign areas.
		assertEquals(3, signs);
		device.controller.pause().stop().destroy();
	}

	@Test
	public void menuSpriteLoadsItsTilesAndAnimations() {
		TestFiles.install();
		MainCanvas.imageInitialize();
		AnimatedSprite.imgz_init();
		for (int palette = 0; palette < 3; palette++) {
			AnimatedSprite menu = new AnimatedSprite("MENU", palette);
			assertEquals(21, menu.tile_count);
			assertEquals(4, menu.anim_count);
			assertTrue(menu.frame_count[1] >= menu.frame_count[0]);
			assertNotNull(menu.img);
		}
	}
}
