package com.talritia.robinhood3.google;

/**
 * One sound of the game.
 */
public class SoundAPI {
	public void load(int tone, int len, String name) {
	}

	public void play(int a, int b, boolean loop) {
	}

	public void stop() {
	}

	public void unload() {
	}
}
