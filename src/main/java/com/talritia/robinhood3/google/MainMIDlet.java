package com.talritia.robinhood3.google;

import android.app.Activity;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Activity that hosts the game.
 */
public class MainMIDlet extends Activity {
	public static MainMIDlet midlet;

	/** Opens a data file, named with a leading '/', from the assets. */
	public InputStream getResourceAsStream(String name) throws IOException {
		return getAssets().open(name.substring(1));
	}

	public void vibrate(int ms) {
	}

	public static void requestAds() {
	}
}
