package com.talritia.robinhood3.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformTest {
	private static final int R = 0xFFFF0000, G = 0xFF00FF00, B = 0xFF0000FF, W = 0xFFFFFFFF, K = 0xFF000000;

	/** A 3x2 picture: R G B on top, W K W below; each transform draws it at (1,1). */
	@Test
	public void drawRegionTurnsTheRegionByEachTransform() {
		Image img = Image.createRGBImage(new int[] { R, G, B, W, K, W }, 3, 2, false);
		int[][] expected = {
			{ R, G, B, W, K, W }, { W, K, W, R, G, B }, { B, G, R, W, K, W }, { W, K, W, B, G, R },
			{ R, W, G, K, B, W }, { W, R, K, G, W, B }, { B, W, G, K, R, W }, { W, B, K, G, W, R } };
		for (int t = 0; t < 8; t++) {
			Bitmap bmp = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
			Graphics g = new Graphics(new Canvas(bmp));
			g.drawRegion(img, 0, 0, 3, 2, t, 1, 1, 0);
			int w = t < 4 ? 3 : 2, h = t < 4 ? 2 : 3;
			int[] got = new int[6];
			bmp.getPixels(got, 0, w, 1, 1, w, h);
			assertArrayEquals("transform " + t, expected[t], got);
			assertEquals(0, bmp.getPixel(0, 0));
		}
	}

	@Test
	public void setClipReplacesTheClipAndMovesWithTheTranslation() {
		Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bmp));
		g.setClip(0, 0, 2, 2);
		g.setClip(4, 4, 3, 3);
		g.translate(2, 2);
		assertEquals(2, g.getClipX());
		g.setColor(0x12FF0000);
		g.fillRect(-2, -2, 20, 20);
		assertEquals(R, bmp.getPixel(4, 4));
		assertEquals(R, bmp.getPixel(6, 6));
		assertEquals(0, bmp.getPixel(1, 1));
		assertEquals(0, bmp.getPixel(7, 7));
		g.setClip(0, 0, 0, 5);
		g.setColor(0x00FF00);
		g.fillRect(0, 0, 5, 5);
		g.drawImage(null, 0, 0, 0);
		assertEquals(R, bmp.getPixel(4, 4));
	}

	@Test
	public void recordStoreKeepsItsRecordAcrossAnOpen() throws Exception {
		TestFiles.install();
		assertNull(MainCanvas.recordset_load_from(7));
		MainCanvas.recordset_save(7, new byte[] { 1, 2, 3 });
		MainCanvas.recordset_save(7, new byte[] { 4, 5 });
		assertArrayEquals(new byte[] { 4, 5 }, MainCanvas.recordset_load_from(7));
	}

	@Test
	public void loadImageTakesTheAskedPalette() throws Exception {
		TestFiles host = TestFiles.install();
		byte[] png = TestFiles.png(2, 1, new byte[] { 0, 1 }, new int[] { 0xFF0000, 0x00FF00 }, new int[] { 0x0000FF, 0xFFFFFF });
		ByteArrayOutputStream pack = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(pack);
		out.writeByte(1);
		out.writeBytes("PALT");
		out.writeInt(png.length);
		out.writeInt(13);
		out.write(png);
		host.files.put("/res.dat", pack.toByteArray());
		MainCanvas.imageInitialize();
		Image plain = MainCanvas.load_image("PALT", 0);
		Image second = MainCanvas.load_image("PALT", 1);
		assertEquals(R, plain.bitmap.getPixel(0, 0));
		assertEquals(G, plain.bitmap.getPixel(1, 0));
		assertEquals(B, second.bitmap.getPixel(0, 0));
		assertEquals(W, second.bitmap.getPixel(1, 0));
		assertNull(MainCanvas.load_image("PALT", 2));
	}

	@Test
	public void langInitializeReadsTheFileAndConvertsEscapes() throws Exception {
		TestFiles host = TestFiles.install();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(8);
		for (int i = 0; i < 8; i++) {
			out.writeUTF(i == 0 ? "it\u00B4s\\none\\\u00A3two" : "s" + i);
		}
		host.files.put("/l203.dat", bytes.toByteArray());
		Lang.initialize(2);
		assertEquals("it's\none\ntwo", Lang.lang_get(0));
		assertEquals(" s6 ", Lang.lang_get(6));
		assertEquals(2, MainCanvas.game_main_data[MainCanvas.GAME_MAIN_DATA_LANGUAGE]);
	}
}
