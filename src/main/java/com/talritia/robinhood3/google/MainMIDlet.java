/*
 * Hosts the game in one full-screen Activity. The view's first non-empty size fixes the game's
 * screen size and starts the game thread. From then on the view stretches that thread's screen
 * bitmap over itself, and key presses, touches and lifecycle changes become events posted to the
 * thread. Pausing and resuming also pause and resume the shared SoundPool, and destroying the
 * Activity ends the game loop.
 */
package com.talritia.robinhood3.google;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Activity that hosts the game: a full-screen view that shows the game thread's frames and
 * hands the user's touches and keys to it.
 */
public class MainMIDlet extends Activity {
	/**
	 * Set in onCreate and read from other threads and classes to reach assets, the files folder
	 * and the cache folder.
	 */
	public static MainMIDlet midlet;
	private GameView view;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// This is set before the view exists, because the view starts the game thread and
		// GameThread.run reads midlet.
		midlet = this;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		view = new GameView(this);
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundAPI.pool.autoPause();
		// Has no effect when no game thread is running.
		GameThread.post(GameThread.HIDE, 0, 0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundAPI.pool.autoResume();
		GameThread.post(GameThread.SHOW, 0, 0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameThread.finish();
	}

	/** Opens a data file, named with a leading '/', from the assets. */
	public InputStream getResourceAsStream(String name) throws IOException {
		// The leading '/' is dropped because asset paths are relative; a name without it loses its
		// first character.
		return getAssets().open(name.substring(1));
	}

	public void vibrate(int ms) {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}

	public static void requestAds() {
		ads.Ads.request();
	}

	/** The game's key code for an Android key, or 0 for a key the game doesn't use. */
	static int gameKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return -7;
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_DPAD_UP:
			return 9;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return 15;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return 11;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return 13;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return 12;
		default:
			return 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = gameKey(keyCode);
		// Keys the game does not use go to the Activity as usual, so the system still handles
		// them.
		if (key == 0) {
			return super.onKeyDown(keyCode, event);
		}
		// A held key sends one KEY_DOWN and no repeats, so the game sees it as held until KEY_UP
		// arrives.
		if (event.getRepeatCount() == 0) {
			GameThread.post(GameThread.KEY_DOWN, key, 0, 0);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int key = gameKey(keyCode);
		if (key == 0) {
			return super.onKeyUp(keyCode, event);
		}
		GameThread.post(GameThread.KEY_UP, key, 0, 0);
		return true;
	}

	/** Shows the game's frames, scaled to the view, and turns touches into the two pointers' changes. */
	static class GameView extends View {
		private final Paint paint = new Paint();
		/**
		 * Maps each Android pointer id to the side chosen when that finger went down, so a finger
		 * keeps its side even if it crosses the middle.
		 */
		private final SparseIntArray sides = new SparseIntArray();

		GameView(Context context) {
			super(context);
			setFocusable(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The game thread starts only once; later size changes neither restart it nor resize
			// its bitmap. The screen size is set first because the GameThread constructor uses it
			// to create the bitmap.
			if (w > 0 && h > 0 && GameThread.thread == null) {
				MainCanvas.trueScreenWidth = w;
				MainCanvas.trueScreenHeight = h;
				new GameThread(this).start();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			GameThread thread = GameThread.thread;
			if (thread != null) {
				synchronized (thread.screen) {
					// Locking the bitmap keeps this from reading a frame while the game thread
					// draws into it; a null source rectangle stretches the whole bitmap over the
					// view.
					canvas.drawBitmap(thread.screen, null, new Rect(0, 0, getWidth(), getHeight()), paint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getActionMasked();
			int index = event.getActionIndex();
			// These factors turn view pixels into game pixels. They are 1 while the view keeps its
			// first size, and Math.max keeps a zero size from causing a division by zero.
			float sx = (float) MainCanvas.trueScreenWidth / Math.max(1, getWidth());
			float sy = (float) MainCanvas.trueScreenHeight / Math.max(1, getHeight());
			for (int i = 0; i < event.getPointerCount(); i++) {
				int id = event.getPointerId(i);
				int x = (int) (event.getX(i) * sx), y = (int) (event.getY(i) * sy);
				// Only the finger at the action index has just gone down. The others in the same
				// event are skipped here.
				if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && i == index) {
					// On a 480-pixel-wide screen, x = 239 goes to LEFT and x = 240 goes to RIGHT.
					sides.put(id, x < MainCanvas.trueScreenWidth / 2 ? GameThread.LEFT : GameThread.RIGHT);
					GameThread.post(GameThread.DOWN, sides.get(id), x, y);
				} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) && i == index
						|| action == MotionEvent.ACTION_CANCEL) {
					GameThread.post(GameThread.UP, sides.get(id), x, y);
					sides.delete(id);
				} else if (action == MotionEvent.ACTION_MOVE && sides.indexOfKey(id) >= 0) {
					GameThread.post(GameThread.MOVE, sides.get(id), x, y);
				}
			}
			// Returning true makes the view receive the rest of each gesture.
			return true;
		}
	}
}
