package com.talritia.robinhood3.google;

/**
 * The J2ME Font handle. The game writes all its text with its own bitmap fonts, so a handle only
 * keeps what was asked for.
 */
public class Font {
	final int face, style, size;

	private Font(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
	}

	public static Font getFont(int face, int style, int size, int extra) {
		return new Font(face, style, size);
	}
}
