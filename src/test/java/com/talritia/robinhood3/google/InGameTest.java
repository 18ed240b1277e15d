package com.talritia.robinhood3.google;

import org.junit.After;
import org.junit.Before;

/** A test that plays from a new game, through MainMIDlet, and closes the Activity after. */
public abstract class InGameTest {
	protected Device device;

	@Before
	public void newGame() {
		device = new Device().launch().newGame();
	}

	@After
	public void close() {
		device.controller.pause().stop().destroy();
	}
}
