package com.talritia.robinhood3.google;

/**
 * The thread that runs the game loop.
 */
public class GameThread extends Thread {
	static void requestRepaint(MainCanvas canvas) {
	}
}
