package com.talritia.robinhood3.google;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.security.Permission;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

/** The host's part: launches MainMIDlet, delivers a user's touches and keys, and reads the screen. */
class Device {
	static final String[] SOUNDS = { "OPEN", "CHAPTER_END", "EXPLOSION", "ITEM_PICKUP", "LOCKED", "LOGO", "MAIN_SONG",
			"MELEE_ATK", "BOSS_INCOMING", "QUEST_ASSIGNED", "RANGED_ATK", "TRAP_ACTIVATED", "YOU_LOSE" };
	ActivityController<MainMIDlet> controller;
	MainMIDlet activity;
	/** True once the game called System.exit, which ends its thread instead of the JVM. */
	static volatile boolean quit;

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				if (Thread.currentThread() instanceof GameThread) {
					quit = true;
					throw new SecurityException("exit");
				}
			}
		});
	}

	/** Starts the Activity and waits until the game loop runs. */
	Device launch() {
		quit = false;
		// A new process's statics: the last test may have closed the Activity amid a dialogue.
		MainCanvas.canvas = null;
		Game.state_current = 0;
		controller = Robolectric.buildActivity(MainMIDlet.class).setup();
		activity = controller.get();
		until(() -> MainCanvas.canvas != null && MainCanvas.canvas.current_state != 0, 10000);
		return this;
	}

	/** Lets the game run for ms milliseconds while the main thread handles its messages. */
	void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		} while (System.currentTimeMillis() < end);
	}

	/** Waits until the condition holds; false when it doesn't within ms milliseconds. */
	boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitMs(10);
		}
		return true;
	}

	MainCanvas canvas() {
		return MainCanvas.canvas;
	}

	private void touch(int action, int x, int y) {
		View view = activity.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void down(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	void up(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void move(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	void tap(int x, int y) {
		down(x, y);
		waitMs(150);
		up(x, y);
		waitMs(300);
	}

	/** Presses and releases an Android key. */
	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMs(150);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitMs(300);
	}

	void pause() {
		controller.pause();
		waitMs(200);
	}

	void resume() {
		controller.resume();
		waitMs(200);
	}

	/** Closes the Activity as the system does, and starts it again. */
	void relaunch() {
		controller.pause().stop().destroy();
		launch();
	}

	/** Waits for the title and taps it, then waits for the main menu; false when either doesn't come. */
	boolean toMainMenu() {
		boolean title = until(() -> canvas().menu != null && Menu.title_time >= MainCanvas.load_TIME[0], 10000);
		tap(240, 160);
		boolean menu = until(() -> canvas().menu.state == Menu.STATE_MAIN_MENU, 3000);
		waitMs(500);
		return title && menu;
	}

	/** From the title, starts a new game of normal difficulty and closes the story's text screen. */
	Device newGame() {
		toMainMenu();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		until(() -> Game.state_current == Game.STATE_TEXT_MENU, 15000);
		key(KeyEvent.KEYCODE_BACK);
		until(() -> Game.state_current == Game.STATE_PLAYING, 5000);
		waitMs(500);
		return this;
	}

	/** Closes the Activity and starts it again, then from the title continues the game of slot 1; false when play doesn't go on. */
	boolean relaunchAndContinue() {
		relaunch();
		toMainMenu();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		return until(() -> canvas().current_state == 16 && Game.state_current == Game.STATE_PLAYING, 15000);
	}

	/** Holds the joystick toward (dx, dy) until done holds, or ms pass. */
	void walk(int dx, int dy, BooleanSupplier done, long ms) {
		int x = 40 + dx * 35 + (dx == 0 ? 3 : 0), y = 240 + dy * 35 + (dy == 0 ? -3 : 0);
		down(x, y);
		until(done, ms);
		up(x, y);
		waitMs(300);
	}

	/** A copy of what the screen shows. */
	Bitmap screen() {
		GameThread thread = GameThread.thread;
		synchronized (thread.screen) {
			return thread.screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** The sounds played and the vibration since the last call. */
	String happened() {
		StringBuilder s = new StringBuilder();
		for (String name : SOUNDS) {
			int n = shadowOf(SoundAPI.pool).getPathPlaybacks(new File(activity.getCacheDir(), name + ".wav").getPath()).size();
			if (n > 0) {
				s.append(" sound:").append(name).append(n > 1 ? "x" + n : "");
			}
		}
		shadowOf(SoundAPI.pool).clearPlayed();
		long ms = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
		if (ms > 0) {
			s.append(" vibrated:").append(ms).append("ms");
		}
		ShadowVibrator.reset();
		return s.toString().trim();
	}
}
