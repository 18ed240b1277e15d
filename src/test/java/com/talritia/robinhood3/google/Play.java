package com.talritia.robinhood3.google;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the script named by -Dplay.script on the game, as a user would:
 * mvn test -Dtest=Play -Dplay.script=FILE
 * Lines: tap X Y, down X Y, up X Y, key CODE (an Android KEYCODE_ name without the prefix, such as
 * BACK or DPAD_CENTER), wait MS, pause, resume, relaunch, shot NAME (saves target/play/NAME.png and
 * prints the states, the quest, the map, the player's tile and health, the live enemies, and the
 * sounds and vibrations since the last shot). # starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {
	@Test
	public void play() throws Exception {
		Device device = new Device().launch();
		new File("target/play").mkdirs();
		for (String line : Files.readAllLines(new File(System.getProperty("play.script")).toPath())) {
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (w[0]) {
			case "tap":
				device.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "down":
				device.down(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "up":
				device.up(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "key":
				device.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
				break;
			case "wait":
				device.waitMs(Long.parseLong(w[1]));
				break;
			case "pause":
				device.pause();
				break;
			case "resume":
				device.resume();
				break;
			case "relaunch":
				device.relaunch();
				break;
			case "shot":
				if (Device.quit) {
					System.out.println(w[1] + ": the game has quit " + device.happened());
					break;
				}
				try (FileOutputStream out = new FileOutputStream("target/play/" + w[1] + ".png")) {
					device.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				MainCanvas c = device.canvas();
				int enemies = 0;
				for (Entity e : Entity.entities == null ? new Entity[0] : Entity.entities) {
					enemies += e.type >= Constants.TYPE_SCORPION && e.type <= Constants.TYPE_BOSS && e.state != Entity.STATE_DEATH ? 1 : 0;
				}
				System.out.println(w[1] + ": MainCanvas.current_state=" + (c == null ? "-" : c.current_state)
						+ " Game.state_current=" + Game.state_current + " quest=" + Game.script_current_quest
						+ (Entity.player == null ? "" : " map=" + MainCanvas.current_game_data[MainCanvas.CURRENT_GAME_DATA_LEVEL_CURRENT] + " tile=" + Entity.player.posx_pixel / 36 + ","
								+ Entity.player.posy_pixel / 36 + " health=" + Entity.player.health + " enemies=" + enemies) + " " + device.happened());
				break;
			default:
			}
		}
	}
}
