package com.talritia.robinhood3.google;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The thread that creates MainCanvas and runs its loop. Each repaint request, on this thread,
 * first applies what the user did once MainCanvas is made (at most one press or release per key
 * and per pointer a tick, so that no tap is lost), then paints the canvas into the kept screen
 * Bitmap that the view shows. While the game is paused it waits for the user or for the Activity
 * to come back.
 */
public class GameThread extends Thread {
	static final int KEY_DOWN = 0, KEY_UP = 1, DOWN = 2, MOVE = 3, UP = 4, HIDE = 5, SHOW = 6, QUIT = 7;
	static final int LEFT = 1, RIGHT = 2;

	static volatile GameThread thread;
	private static final LinkedBlockingDeque<int[]> events = new LinkedBlockingDeque<>();

	final Bitmap screen;
	private final Canvas screenCanvas;
	private final View view;
	private MainCanvas canvas;
	private boolean painting, hidden;

	GameThread(View view) {
		this.view = view;
		screen = Bitmap.createBitmap(MainCanvas.trueScreenWidth, MainCanvas.trueScreenHeight, Bitmap.Config.ARGB_8888);
		screenCanvas = new Canvas(screen);
		thread = this;
	}

	@Override
	public void run() {
		canvas = new MainCanvas(MainMIDlet.midlet);
		canvas.run();
		if (thread == this) {
			thread = null;
		}
	}

	/** Queues what the user or the Activity did, for the game thread. */
	static void post(int type, int a, int x, int y) {
		if (thread != null) {
			events.add(new int[] { type, a, x, y });
		}
	}

	/** Ends the game loop, and waits for it. */
	static void finish() {
		GameThread t = thread;
		if (t != null) {
			post(QUIT, 0, 0, 0);
			try {
				t.join(2000);
			} catch (InterruptedException e) {
			}
			thread = null;
		}
		events.clear();
	}

	static void requestRepaint(MainCanvas c) {
		GameThread t = thread;
		if (t == null || Thread.currentThread() != t || t.painting) {
			return;
		}
		t.painting = true;
		try {
			if (t.canvas != null) {
				t.deliver();
			}
			synchronized (t.screen) {
				c.drawAza(t.screenCanvas);
			}
			t.view.postInvalidate();
			while (c.paused && !c.finished) {
				t.apply(events.take());
				if (c.paused && !t.hidden) {
					c.showNotify();
				}
			}
		} catch (InterruptedException e) {
		} finally {
			t.painting = false;
		}
	}

	/** Applies the queued events in order, stopping before a second press or release of one key or pointer. */
	private void deliver() {
		int used = 0;
		int[] e;
		while ((e = events.peek()) != null) {
			int channel = e[0] <= KEY_UP ? 1 << 3 : e[0] <= UP ? 1 << e[1] : 0;
			if (e[0] != MOVE && (used & channel) != 0) {
				return;
			}
			used |= e[0] == MOVE ? 0 : channel;
			apply(events.poll());
		}
	}

	private void apply(int[] e) {
		CustomPointer p = e[1] == LEFT ? canvas.pointerLeft : canvas.pointerRight;
		switch (e[0]) {
		case KEY_DOWN:
			canvas.keyPressed(e[1]);
			break;
		case KEY_UP:
			canvas.keyReleased(e[1]);
			break;
		case DOWN:
			p.x = e[2];
			p.y = e[3];
			p.pressed = true;
			p.released = false;
			break;
		case MOVE:
			p.x = e[2];
			p.y = e[3];
			break;
		case UP:
			p.x = e[2];
			p.y = e[3];
			p.released = true;
			break;
		case HIDE:
			hidden = true;
			canvas.hideNotify();
			break;
		case SHOW:
			hidden = false;
			canvas.showNotify();
			break;
		case QUIT:
			canvas.destroy();
			break;
		}
	}
}
