/*
 * Wraps an Android Canvas so the game can draw with J2ME Graphics calls. The colour, the
 * translation and the clip live in this object, not in the Canvas. Each drawing call uses begin to
 * save the Canvas, clip it to the stored rectangle and move its origin by the translation, draws
 * in game coordinates, then restores the Canvas. The Canvas therefore keeps no state between
 * calls, and setCanvas can point the same object at another Canvas.
 */
package com.talritia.robinhood3.google;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The J2ME Graphics over an android.graphics.Canvas: a colour, a translation and a clip that
 * setClip replaces, kept here in device pixels. Anchors are always top-left. No method throws.
 */
public class Graphics {
	/**
	 * Each row is a 2x3 affine matrix (a, b, c, d, e, f), where c and f are not offsets but
	 * indexes into {0, w, h}; row 2 gives x' = -x + w and y' = y, which maps x = 0 to w and x = w
	 * to 0, a left-right flip that stays inside 0..w.
	 */
	private static final int[][] TRANSFORMS = {
		{ 1, 0, 0, 0, 1, 0 }, { 1, 0, 0, 0, -1, 2 }, { -1, 0, 1, 0, 1, 0 }, { -1, 0, 1, 0, -1, 2 },
		{ 0, 1, 0, 1, 0, 0 }, { 0, -1, 2, 1, 0, 0 }, { 0, 1, 0, -1, 0, 1 }, { 0, -1, 2, -1, 0, 1 } };

	private Canvas canvas;
	private final Paint paint = new Paint();
	/**
	 * The clip is kept in device pixels, with the translation already added, so begin can pass it
	 * straight to the Canvas.
	 */
	private int color, tx, ty, clipX, clipY, clipW, clipH;

	public Graphics(Canvas canvas) {
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setDither(false);
		setCanvas(canvas);
	}

	public void setCanvas(Canvas canvas) {
		// The translation is reset before setClip, because clipRect adds tx and ty to the
		// rectangle it is given.
		this.canvas = canvas;
		tx = ty = 0;
		setColor(0);
		setClip(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public int getColor() {
		return color;
	}

	public void translate(int dx, int dy) {
		tx += dx;
		ty += dy;
	}

	public int getTranslateX() {
		return tx;
	}

	public int getTranslateY() {
		return ty;
	}

	public void setClip(int x, int y, int w, int h) {
		// The clip widens to the whole Canvas and is then intersected with the new rectangle; with
		// tx = 10, setClip(5, 5, 20, 20) leaves the device clip at x 15 to 35.
		clipX = 0;
		clipY = 0;
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
		clipRect(x, y, w, h);
	}

	/**
	 * Intersects the clip with a rectangle given in translated coordinates, and treats a negative
	 * width or height as zero; with the clip at 0,0,100,100 and no translation, clipRect(90, -10,
	 * 30, 30) leaves 90,0,10,20, and a rectangle that does not overlap leaves a width or height of
	 * 0.
	 */
	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(clipX, x + tx), y1 = Math.max(clipY, y + ty);
		int x2 = Math.min(clipX + clipW, x + tx + Math.max(w, 0));
		int y2 = Math.min(clipY + clipH, y + ty + Math.max(h, 0));
		clipX = x1;
		clipY = y1;
		clipW = Math.max(0, x2 - x1);
		clipH = Math.max(0, y2 - y1);
	}

	public int getClipX() {
		// The position is given back in translated coordinates; the width and height do not depend
		// on the translation.
		return clipX - tx;
	}

	public int getClipY() {
		return clipY - ty;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	/** Saves the canvas, clips it and moves its origin to the translation; false when nothing shows. */
	private boolean begin(Paint.Style style) {
		// Nothing is saved when this returns false, so callers restore only when it returns true.
		if (clipW <= 0 || clipH <= 0) {
			return false;
		}
		paint.setStyle(style);
		canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
		canvas.translate(tx, ty);
		return true;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (begin(Paint.Style.STROKE)) {
			// The half-pixel offset puts the stroke through pixel centres, and the extra point
			// makes sure the end pixel is drawn.
			canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
			canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
			canvas.restore();
		}
	}

	public void drawRect(int x, int y, int w, int h) {
		if (begin(Paint.Style.STROKE)) {
			// The outline runs through the centres of pixel x and pixel x + w, so it covers w + 1
			// by h + 1 pixels; fillRect covers exactly w by h.
			canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint);
			canvas.restore();
		}
	}

	public void fillRect(int x, int y, int w, int h) {
		if (begin(Paint.Style.FILL)) {
			canvas.drawRect(x, y, x + w, y + h, paint);
			canvas.restore();
		}
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		if (begin(Paint.Style.FILL)) {
			// The J2ME arc sizes are diameters, and Android takes radii, so each is halved.
			canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
			canvas.restore();
		}
	}

	/** Angles in degrees from three o'clock, counter-clockwise. */
	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		if (begin(Paint.Style.STROKE)) {
			// Both angles are negated because Android measures angles clockwise; useCenter false
			// draws only the curve, and fillArc passes true to draw a pie slice.
			canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), -startAngle, -arcAngle, false, paint);
			canvas.restore();
		}
	}

	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		if (begin(Paint.Style.FILL)) {
			canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
			canvas.restore();
		}
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		if (begin(Paint.Style.FILL)) {
			Path path = new Path();
			path.moveTo(x1, y1);
			path.lineTo(x2, y2);
			path.lineTo(x3, y3);
			path.close();
			canvas.drawPath(path, paint);
			canvas.restore();
		}
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img != null) {
			drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
		}
	}

	/**
	 * Draws the region (xSrc, ySrc, w, h) of src turned by a J2ME Sprite transform (0..7); the
	 * turned region's top-left corner lands on (xDst, yDst).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDst, int yDst, int anchor) {
		if (src == null || w <= 0 || h <= 0 || !begin(Paint.Style.FILL)) {
			return;
		}
		int[] t = TRANSFORMS[transform & 7];
		int[] size = { 0, w, h };
		Matrix m = new Matrix();
		m.setValues(new float[] { t[0], t[1], size[t[2]], t[3], t[4], size[t[5]], 0, 0, 1 });
		// The steps run in this order: move to the destination, apply the transform, clip to the w
		// by h region in source space, then shift the bitmap so that (xSrc, ySrc) lands on the
		// origin; the clip keeps the rest of the bitmap from showing.
		canvas.translate(xDst, yDst);
		canvas.concat(m);
		canvas.clipRect(0, 0, w, h);
		canvas.drawBitmap(src.bitmap, -xSrc, -ySrc, paint);
		canvas.restore();
	}

	public void drawString(String s, int x, int y, int anchor) {
		if (s != null && begin(Paint.Style.FILL)) {
			// Paint.ascent is negative, so subtracting it moves the baseline down and puts the top
			// of the text at y.
			canvas.drawText(s, x, y - paint.ascent(), paint);
			canvas.restore();
		}
	}
}
