package ads;

import android.util.Log;

/**
 * Stand-in for an advertising service, which is not rebuilt here: it logs and counts each request.
 */
public final class Ads {
	public static int requests;

	private Ads() {
	}

	public static void request() {
		requests++;
		Log.i("Ads", "ad requested");
	}
}
