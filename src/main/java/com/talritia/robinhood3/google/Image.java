package com.talritia.robinhood3.google;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.InputStream;

/**
 * An immutable picture, the J2ME Image over an android.graphics.Bitmap (ARGB_8888, never scaled).
 */
public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return o;
	}

	/** Loads a PNG from the resources; null when it can't be read. */
	public static Image createImage(String name) {
		try (InputStream in = MainMIDlet.midlet.getResourceAsStream(name)) {
			Bitmap b = BitmapFactory.decodeStream(in, null, options());
			return b == null ? null : new Image(b);
		} catch (Exception e) {
			return null;
		}
	}

	/** Decodes PNG bytes; throws when they are no picture. */
	public static Image createImage(byte[] data, int off, int len) {
		Bitmap b = BitmapFactory.decodeByteArray(data, off, len, options());
		if (b == null) {
			throw new IllegalArgumentException("not an image");
		}
		return new Image(b);
	}

	/** Builds a picture of 0xAARRGGBB pixels, row after row; alpha is opaque unless processAlpha. */
	public static Image createRGBImage(int[] argb, int w, int h, boolean processAlpha) {
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = processAlpha ? argb[i] : argb[i] | 0xFF000000;
		}
		return new Image(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Copies pixels as non-premultiplied 0xAARRGGBB values. */
	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h) {
		bitmap.getPixels(rgb, offset, scanlength, x, y, w, h);
	}
}
