import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Makes the game's data files in src/main/assets, in the formats that its loaders read. Run it by
 * hand from the project root: java tools/MakeData.java. The art is plain placeholder shapes; the
 * fonts are DejaVu (fonts-dejavu-core) drawn into glyph rectangles; the strings come from
 * tools/lang/*.txt.
 */
public class MakeData {
	static final String OUT = "src/main/assets/";
	static final String FONTS = "/usr/share/fonts/truetype/dejavu/";
	static final String[] LANGS = { "en", "es", "de", "fr", "it", "pt" };

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		new File(OUT).mkdirs();
		touchControls();
		screens();
		List<Object[]> pack = new ArrayList<>();
		Imgz imgz = new Imgz();
		fonts(pack);
		menu(pack, imgz);
		pack.add(new Object[] { "CMND", png(shapes(16, 16, 1), new int[] { 0, 0xE0C040 }) });
		pack.add(new Object[] { "LGBL", png(shapes(16, 16, 1), new int[] { 0, 0xA01010 }) });
		write("res.dat", resDat(pack));
		write("IMGZ", imgz.bytes());
		write("av", artVars());
		languages();
		sounds();
	}

	// ---------------------------------------------------------------- files

	static void write(String name, byte[] data) throws IOException {
		Files.write(new File(OUT + name).toPath(), data);
	}

	interface Body {
		void write(DataOutputStream out) throws IOException;
	}

	static byte[] bytes(Body body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		body.write(out);
		out.flush();
		return bytes.toByteArray();
	}

	/** res.dat: a count, then name, size and offset of each picture, then the pictures in that order. */
	static byte[] resDat(List<Object[]> pack) throws IOException {
		return bytes(out -> {
			out.writeByte(pack.size());
			int offset = 1 + pack.size() * 12;
			for (Object[] p : pack) {
				out.writeBytes((String) p[0]);
				out.writeInt(((byte[]) p[1]).length);
				out.writeInt(offset);
				offset += ((byte[]) p[1]).length;
			}
			for (Object[] p : pack) {
				out.write((byte[]) p[1]);
			}
		});
	}

	// ---------------------------------------------------------------- pictures

	/** A picture of palette indices; index 0 is transparent. */
	static class Pic {
		final int w, h;
		final byte[] px;

		Pic(int w, int h) {
			this.w = w;
			this.h = h;
			px = new byte[w * h];
		}

		void set(int x, int y, int c) {
			if (x >= 0 && y >= 0 && x < w && y < h) {
				px[y * w + x] = (byte) c;
			}
		}

		int get(int x, int y) {
			return x >= 0 && y >= 0 && x < w && y < h ? px[y * w + x] & 0xFF : 0;
		}

		Pic rect(int x, int y, int rw, int rh, int c) {
			for (int j = y; j < y + rh; j++) {
				for (int i = x; i < x + rw; i++) {
					set(i, j, c);
				}
			}
			return this;
		}

		Pic oval(int x, int y, int ow, int oh, int c) {
			double rx = ow / 2.0, ry = oh / 2.0;
			for (int j = y; j < y + oh; j++) {
				for (int i = x; i < x + ow; i++) {
					double dx = (i + 0.5 - x - rx) / rx, dy = (j + 0.5 - y - ry) / ry;
					if (dx * dx + dy * dy <= 1) {
						set(i, j, c);
					}
				}
			}
			return this;
		}

		/** A rectangle with cut corners, a border in colour b and a fill in colour f. */
		Pic box(int x, int y, int bw, int bh, int b, int f) {
			rect(x + 2, y, bw - 4, bh, b).rect(x, y + 2, bw, bh - 4, b).rect(x + 1, y + 1, bw - 2, bh - 2, b);
			return rect(x + 2, y + 2, bw - 4, bh - 4, f);
		}

		/** A word in colour c, centred on (cx, cy), drawn with a DejaVu font of the given pixel size. */
		Pic text(String s, int cx, int cy, int size, int c) throws Exception {
			Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + "DejaVuSans-Bold.ttf")).deriveFont((float) size);
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();
			g.setColor(Color.WHITE);
			g.drawString(s, cx - fm.stringWidth(s) / 2, cy + (fm.getAscent() - fm.getDescent()) / 2);
			for (int j = 0; j < h; j++) {
				for (int i = 0; i < w; i++) {
					if ((img.getRGB(i, j) >>> 24) != 0) {
						set(i, j, c);
					}
				}
			}
			return this;
		}
	}

	/** A w x h picture filled with colour index c. */
	static Pic shapes(int w, int h, int c) {
		return new Pic(w, h).rect(0, 0, w, h, c);
	}

	/** An indexed PNG; palettes[0] goes in PLTE, the others in jAVo, jAVp, ... Index 0 is transparent. */
	static byte[] png(Pic pic, int[]... palettes) throws IOException {
		return bytes(out -> {
			out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
			chunk(out, "IHDR", "IHDR", bytes(d -> {
				d.writeInt(pic.w);
				d.writeInt(pic.h);
				d.write(new byte[] { 8, 3, 0, 0, 0 });
			}));
			for (int p = 0; p < palettes.length; p++) {
				int[] pal = palettes[p];
				chunk(out, p == 0 ? "PLTE" : "jAV" + (char) ('o' + p - 1), "PLTE", bytes(d -> {
					for (int c : pal) {
						d.writeByte(c >> 16);
						d.writeByte(c >> 8);
						d.writeByte(c);
					}
				}));
			}
			chunk(out, "tRNS", "tRNS", new byte[] { 0 });
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
				for (int y = 0; y < pic.h; y++) {
					z.write(0);
					z.write(pic.px, y * pic.w, pic.w);
				}
			}
			chunk(out, "IDAT", "IDAT", raw.toByteArray());
			chunk(out, "IEND", "IEND", new byte[0]);
		});
	}

	/** A PNG chunk; its CRC is taken over crcType and the data, so a jAV? chunk is valid as PLTE. */
	static void chunk(DataOutputStream out, String type, String crcType, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(crcType.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** The joystick ring and knob, and the three buttons: pressed on top, normal below, with their word. */
	static void touchControls() throws Exception {
		write("touchImage.png", png(new Pic(80, 80).oval(0, 0, 80, 80, 1).oval(6, 6, 68, 68, 2), new int[] { 0, 0xB0B0B0, 0x404850 }));
		write("touchJoy.png", png(new Pic(36, 36).oval(0, 0, 36, 36, 1).oval(3, 3, 30, 30, 2), new int[] { 0, 0x202020, 0xE0E0E0 }));
		String[] words = { "menu", "MENU", "change", "CHANGE", "fire", "FIRE" };
		int[][] colours = { { 0x3050A0, 0x90B0FF }, { 0x706818, 0xF0E040 }, { 0xA03020, 0xFF9070 } };
		for (int b = 0; b < 3; b++) {
			Pic pic = new Pic(48, 80).box(0, 0, 48, 40, 1, 2).box(0, 40, 48, 40, 1, 3);
			pic.text(words[b * 2 + 1], 24, 20, 9, 4).text(words[b * 2 + 1], 24, 60, 9, 5);
			write(words[b * 2] + ".png", png(pic, new int[] { 0, 0x101010, colours[b][1], colours[b][0], 0x000000, 0xFFFFFF }));
		}
	}

	/** The logo, the two menu backgrounds and the title. */
	static void screens() throws Exception {
		write("gf.png", png(new Pic(96, 96).oval(0, 0, 96, 96, 1).oval(16, 16, 64, 64, 2), new int[] { 0, 0xF0A020, 0xFFFFFF }));
		for (int b = 0; b < 2; b++) {
			Pic back = new Pic(480, 320).rect(0, 0, 480, 200, 1).rect(0, 200, 480, 120, 2);
			for (int i = 0; i < 6; i++) {
				back.oval(i * 90 - 20, 170 + (i & 1) * 12, 140, 60, 2);
			}
			back.oval(380, 30, 50, 50, 3);
			write(b == 0 ? "BACK.png" : "BACK1.png", png(back, b == 0
					? new int[] { 0, 0x283C78, 0xC89650, 0xF0E0A0 }
					: new int[] { 0, 0x141E3C, 0x6E5230, 0x807860 }));
		}
		write("TITLE.png", png(new Pic(280, 64).box(0, 0, 280, 64, 1, 2).rect(20, 28, 240, 8, 3), new int[] { 0, 0x402008, 0xD8A040, 0x802010 }));
	}

	// ---------------------------------------------------------------- fonts

	/** FON0 (big, 3 colours) and FON1 (small, 5 colours): glyphs of Latin-1 32..126 and 160..254, outlined. */
	static void fonts(List<Object[]> pack) throws Exception {
		int[][][] colours = {
			{ { 0xFFE070, 0x402000 }, { 0xFF6048, 0x300000 }, { 0x70FF70, 0x003000 } },
			{ { 0xFFFFFF, 0x000000 }, { 0xD89858, 0x201000 }, { 0xFF6060, 0x200000 }, { 0xFFFF40, 0x202000 }, { 0x70FF70, 0x002000 } } };
		int[] sizes = { 13, 10 };
		for (int n = 0; n < 2; n++) {
			Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + "DejaVuSans-Bold.ttf")).deriveFont((float) sizes[n]);
			BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(font);
			g.setColor(Color.WHITE);
			FontMetrics fm = g.getFontMetrics();
			int ch = fm.getAscent() + fm.getDescent() + 2;
			List<int[]> glyphs = new ArrayList<>();
			int x = 0, y = 0;
			for (int c = 32; c < 255; c++) {
				if (c > 126 && c < 160) {
					continue;
				}
				int cw = fm.charWidth(c) + 2;
				if (x + cw > 256) {
					x = 0;
					y += ch;
				}
				Graphics2D cell = (Graphics2D) g.create(x, y, cw, ch);
				cell.drawString(String.valueOf((char) c), 1, 1 + fm.getAscent());
				glyphs.add(new int[] { c, x, y, cw, ch });
				x += cw;
			}
			Pic pic = new Pic(256, y + ch);
			for (int[] gl : glyphs) {
				for (int j = gl[2]; j < gl[2] + gl[4]; j++) {
					for (int i = gl[1]; i < gl[1] + gl[3]; i++) {
						if ((img.getRGB(i, j) >>> 24) != 0) {
							pic.set(i, j, 1);
						}
					}
				}
				for (int j = gl[2]; j < gl[2] + gl[4]; j++) {
					for (int i = gl[1]; i < gl[1] + gl[3]; i++) {
						if (pic.get(i, j) == 0 && (pic.get(i - 1, j) == 1 || pic.get(i + 1, j) == 1 || pic.get(i, j - 1) == 1 || pic.get(i, j + 1) == 1)) {
							pic.set(i, j, 2);
						}
					}
				}
			}
			int[][] palettes = new int[colours[n].length][];
			for (int p = 0; p < palettes.length; p++) {
				palettes[p] = new int[] { 0, colours[n][p][0], colours[n][p][1] };
			}
			pack.add(new Object[] { "FON" + n, png(pic, palettes) });
			write("FON" + n + ".fnt", bytes(out -> {
				out.writeByte(glyphs.size());
				for (int[] gl : glyphs) {
					for (int v : gl) {
						out.writeByte(v);
					}
				}
			}));
		}
	}

	// ---------------------------------------------------------------- sprites

	/** The sprite definitions of IMGZ: tile rectangles and animations, the pictures being in res.dat. */
	static class Imgz {
		final List<String> names = new ArrayList<>();
		final List<byte[]> records = new ArrayList<>();

		/** tiles: {x, y, w, h, transform, centre x, centre y}; anims: {flags, duration, parts, then per frame and part: tile, ox, oy}. */
		void add(String name, int[][] tiles, int[][] anims) throws IOException {
			names.add(name);
			records.add(MakeData.bytes(out -> {
				out.writeByte(7);
				out.writeByte(tiles.length);
				for (int d = 0; d < 7; d++) {
					int column = d == 0 ? 4 : d < 5 ? d - 1 : d;
					for (int[] t : tiles) {
						if (d == 0) {
							out.writeByte(t[column]);
						} else {
							out.writeShort(t[column]);
						}
					}
				}
				out.writeByte(0);
				out.writeByte(anims.length);
				int size = 0;
				for (int[] a : anims) {
					size += (a.length - 3) / 3;
				}
				out.writeInt(size);
				for (int[] a : anims) {
					int frames = (a.length - 3) / 3 / a[2];
					out.writeByte(a[0] | 1);
					out.writeShort(a[1]);
					out.writeByte(a[2]);
					out.writeByte(frames);
					for (int i = 3; i < a.length; i += 3) {
						out.writeByte(a[i]);
						out.writeShort(a[i + 1]);
						out.writeShort(a[i + 2]);
					}
				}
			}));
		}

		byte[] bytes() throws IOException {
			return MakeData.bytes(out -> {
				out.writeByte(names.size());
				int offset = 1 + names.size() * 6;
				for (int i = 0; i < names.size(); i++) {
					out.writeBytes(names.get(i));
					out.writeShort(offset);
					offset += records.get(i).length;
				}
				for (byte[] r : records) {
					out.write(r);
				}
			});
		}
	}

	static final int LOOP = 2;
	/** The menu frames' colours, basic, red and green: light, fill, border; the fill is COLOR_RGB 1, 6 and 11 in av. */
	static final int[][] MENU_COLOURS = { { 0xB8C8F0, 0x22305C, 0x0C1430 }, { 0xF0B8B0, 0x5C2020, 0x300C0C }, { 0xB8F0C0, 0x1E5028, 0x0C3010 } };

	/**
	 * MENU: tiles 0-7 corners (TL, TR, BL, BR) and edges (top, bottom, left, right) of the big frame,
	 * 8 a marker, 9 a dot, 10 an arrow, 11 that arrow mirrored, 12 an arrow down, 13-20 the small frame;
	 * animations 0 and 1 the option arrows right and left, 2 and 3 the shop arrows.
	 */
	static void menu(List<Object[]> pack, Imgz imgz) throws IOException {
		int b = 10, s = 6;
		Pic pic = new Pic(8 * b + 40, b + s + 12);
		int[][] tiles = new int[21][];
		for (int big = 0; big < 2; big++) {
			int n = big == 0 ? b : s, y = big == 0 ? 0 : b, first = big == 0 ? 0 : 13;
			for (int t = 0; t < 8; t++) {
				int x = t * n;
				pic.rect(x, y, n, n, 2);
				boolean top = t == 0 || t == 1 || t == 4, bottom = t == 2 || t == 3 || t == 5;
				boolean left = t == 0 || t == 2 || t == 6, right = t == 1 || t == 3 || t == 7;
				if (top) pic.rect(x, y, n, 2, 3).rect(x, y + 2, n, 1, 1);
				if (bottom) pic.rect(x, y + n - 2, n, 2, 3).rect(x, y + n - 3, n, 1, 1);
				if (left) pic.rect(x, y, 2, n, 3).rect(x + 2, y + (top ? 2 : 0), 1, n - (top ? 2 : 0) - (bottom ? 2 : 0), 1);
				if (right) pic.rect(x + n - 2, y, 2, n, 3).rect(x + n - 3, y + (top ? 2 : 0), 1, n - (top ? 2 : 0) - (bottom ? 2 : 0), 1);
				if (t < 4) {
					pic.set(x + (left ? 0 : n - 1), y + (top ? 0 : n - 1), 0);
				}
				tiles[first + t] = new int[] { x, y, n, n, 0, 0, 0 };
			}
		}
		int ax = 8 * b;
		pic.rect(ax, 0, 12, 12, 3).rect(ax + 2, 2, 8, 8, 4);
		tiles[8] = new int[] { ax, 0, 12, 12, 0, 6, 6 };
		pic.oval(ax + 12, 0, 6, 6, 4);
		tiles[9] = new int[] { ax + 12, 0, 6, 6, 0, 3, 3 };
		for (int i = 0; i < 5; i++) {
			pic.rect(ax + 18 + i, i, 1, 10 - 2 * i, 4);
			pic.rect(ax + 24 + i, i, 10 - 2 * i, 1, 4);
		}
		tiles[10] = new int[] { ax + 18, 0, 6, 10, 0, 0, 5 };
		tiles[11] = new int[] { ax + 18, 0, 6, 10, 1, 0, 5 };
		tiles[12] = new int[] { ax + 24, 0, 10, 6, 0, 5, 0 };
		int[][] anims = {
			{ LOOP, 500, 1, 10, 0, -5, 10, 3, -5 },
			{ LOOP, 500, 1, 11, -6, -5, 11, -9, -5 },
			{ LOOP, 500, 1, 12, -5, 0, 12, -5, 3 },
			{ LOOP, 500, 1, 12, -5, 3, 12, -5, 0 } };
		imgz.add("MENU", tiles, anims);
		int[][] palettes = new int[3][];
		for (int p = 0; p < 3; p++) {
			palettes[p] = new int[] { 0, MENU_COLOURS[p][0], MENU_COLOURS[p][1], MENU_COLOURS[p][2], 0xFFD040 };
		}
		pack.add(new Object[] { "MENU", png(pic, palettes) });
	}

	// ---------------------------------------------------------------- art variables

	static void rgb(DataOutputStream out, int... colours) throws IOException {
		for (int c : colours) {
			out.writeShort(c >> 16 & 0xFF);
			out.writeShort(c >> 8 & 0xFF);
			out.writeShort(c & 0xFF);
		}
	}

	static void shorts(DataOutputStream out, int... values) throws IOException {
		for (int v : values) {
			out.writeShort(v);
		}
	}

	static void bytes(DataOutputStream out, int... values) throws IOException {
		for (int v : values) {
			out.writeByte(v);
		}
	}

	/** av: the 18 art tables that MainCanvas.load_art_vars reads, sizes for a 240 x 320 screen. */
	static byte[] artVars() throws IOException {
		return bytes(out -> {
			rgb(out, MENU_COLOURS[0][0], MENU_COLOURS[0][1], 0x4A5890, 0x060A18, MENU_COLOURS[0][2],
					MENU_COLOURS[1][0], MENU_COLOURS[1][1], 0x904A48, 0x180606, MENU_COLOURS[1][2],
					MENU_COLOURS[2][0], MENU_COLOURS[2][1], 0x4A9050, 0x061808, MENU_COLOURS[2][2],
					0xFFD040, 0xC02020, 0x101020, 0x300808, 0x000000,
					0x303030, 0x20A020, 0xE0E040, 0x283050, 0x8090B0, 0xFFE060,
					0x203060, 0x8090C0, 0x182448, 0xE0E8FF,
					0x979797, 0xB0B0C0, 0xFF6020, 0x60C0FF, 0xFFD700, 0x505050,
					0xC8A878, 0xFF5020, 0x80D0FF, 0x4080FF, 0xFF2020,
					0xFFFFFF, 0x400000, 0xE02020, 0xFFFFFF, 0xFF3030,
					0x300000, 0x800000, 0x000000,
					0xA07840, 0x303030, 0x282040, 0x8098B0, 0x604830, 0x403028, 0x205080, 0x103060,
					0x202020, 0xE0C080, 0x806040, 0x504060, 0xD0E0F0, 0xC0A070, 0xA08060,
					0x3070D0, 0xD05010,
					0xFFFFFF, 0x000000, 0x202040, 0xFFFFFF, 0xFFFFFF, 0xFFFF00,
					0x00FF00, 0x0000FF, 0xFF00FF, 0xFF0000, 0x808080,
					0x00FFFF, 0xFFFF00, 0xFF8000, 0x404040, 0xFFFFFF, 0x808000, 0x800000);
			shorts(out, 0xA0, 0, 0, 0, 0xA0, 0x40, 0, 0);
			shorts(out, 0x80);
			shorts(out, 1000, 1500, 800, 200, 40, 1500, 2000, 1000, 1500);
			bytes(out, 0, 0, 0, 0, 0, 0, 2, 1, 1, 1, 0, 2, 1, 1, 2, 1, 0, 1, 0);
			bytes(out, 0, 0, 0, 0, 0, 2, 1, 0, 1, 0);
			bytes(out, 3, 0, 0, 0, 0, 3, 0, 4, 3, 0, 4, 0, 3, 0);
			bytes(out, 0, 3, 4, 2, 1, 2, 3, 0, 1, 4);
			bytes(out, 3, 2, 4, 0, 3, 0, 2, 0, 0, 2, 2, 3, 0, 4, 2, 3, 2, 0, 0, 4, 3);
			shorts(out, 200, 220, 200, 220, 220, 120, 120, 220, 24);
			shorts(out, 4, 220, 220, 240, 260, 3, 12);
			shorts(out, 3, 1, 2, 1, 1, 1, 2);
			shorts(out, 4, 1, 4, 2, 4, 4, 2, 4, 2, 6, 4);
			shorts(out, 40, 4, 1, 4, 6, 4, 40, 2, 4, 60, 40, 40, 20, 8, 6, 4, 4, 4);
			bytes(out, 0, 1, 0, 1, 0, 1);
			for (int w = 0; w < 3; w++) {
				bytes(out, 0, 1, 2, 3, 4, 5, 1, 2, 3, 4, 5, 6, 6, 7, 8, 9, 10, 11);
			}
			bytes(out, 1, 1, 2, 1, 1, 2, 2, 2);
			for (int f = 0; f < 6; f++) {
				shorts(out, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			}
			for (int p = 0; p < 2; p++) {
				shorts(out, 0, p == 0 ? 0 : 1, 40, 200, 200, 8, 40, 40);
				rgb(out, p == 0 ? 0xF0D080 : 0x802020, p == 0 ? 0x604010 : 0x100000);
			}
			bytes(out, 8, 8, 4, 4, 6, 6, 3, 3, 4, 4, 2, 2);
			rgb(out, 0xFFD700, 0xE0D0A0, 0xFFFF60, 0xFF4080, 0x8090A0, 0xFF8080, 0xFF2020,
					0xA06030, 0x40C040, 0x4060FF, 0x9040C0, 0xE02020, 0x202020,
					0xB0B0C0, 0xFF6020, 0x60C0FF, 0xFFD700,
					0xC8A878, 0xFF5020, 0x80D0FF, 0x4080FF, 0xFF2020);
			shorts(out, 60, 60, 0, 3);
			rgb(out, 0xD0B070, 0x806030, 0x605040, 0x302820, 0x504860, 0x282030, 0xC0D8F0, 0x6080A0, 0xC0A080, 0x705030, 0xA08070, 0x504030);
			int[] refs = { 0xFFFFFF, 0x40C0FF, 0xFFFF40, 0xFF2020, 0xC00000, 0xFFD700, 0xFF8000, 0x808080, 0xA06030, 0x6040A0 };
			for (int r : refs) {
				shorts(out, 60, 60);
				rgb(out, r);
			}
			rgb(out, 0xA06030, 0x40C040, 0x4060FF, 0x9040C0, 0xE02020, 0x202020);
		});
	}

	// ---------------------------------------------------------------- strings

	/** l201.dat ... l206.dat from tools/lang: a count, then each string with writeUTF, Latin-1 only. */
	static void languages() throws IOException {
		for (int l = 0; l < LANGS.length; l++) {
			List<String> lines = Files.readAllLines(new File("tools/lang/" + LANGS[l] + ".txt").toPath(), StandardCharsets.UTF_8);
			List<String> strings = new ArrayList<>();
			for (String line : lines) {
				int id = Integer.parseInt(line.substring(0, 3));
				if (id != strings.size()) {
					throw new IOException(LANGS[l] + ": id " + id + " out of order");
				}
				String text = line.substring(4);
				for (char c : text.toCharArray()) {
					if (c >= 255 || c < 32) {
						throw new IOException(LANGS[l] + ": id " + id + " has a character past Latin-1");
					}
				}
				strings.add(text);
			}
			write("l20" + (l + 1) + ".dat", bytes(out -> {
				out.writeShort(strings.size());
				for (String s : strings) {
					out.writeUTF(s);
				}
			}));
		}
	}

	// ---------------------------------------------------------------- sounds

	/** The 13 sounds as short 8-bit WAV tones, one pitch each. */
	static void sounds() throws IOException {
		String[] names = { "OPEN", "CHAPTER_END", "EXPLOSION", "ITEM_PICKUP", "LOCKED", "LOGO", "MAIN_SONG",
				"MELEE_ATK", "BOSS_INCOMING", "QUEST_ASSIGNED", "RANGED_ATK", "TRAP_ACTIVATED", "YOU_LOSE" };
		for (int i = 0; i < names.length; i++) {
			int rate = 8000, n = rate / 4;
			double pitch = 220 * Math.pow(2, i / 6.0);
			byte[] pcm = new byte[n];
			for (int k = 0; k < n; k++) {
				pcm[k] = (byte) (128 + (int) (60 * Math.sin(2 * Math.PI * pitch * k / rate)));
			}
			write(names[i] + ".wav", bytes(out -> {
				out.writeBytes("RIFF");
				out.writeInt(Integer.reverseBytes(36 + n));
				out.writeBytes("WAVEfmt ");
				out.writeInt(Integer.reverseBytes(16));
				out.writeShort(Short.reverseBytes((short) 1));
				out.writeShort(Short.reverseBytes((short) 1));
				out.writeInt(Integer.reverseBytes(rate));
				out.writeInt(Integer.reverseBytes(rate));
				out.writeShort(Short.reverseBytes((short) 1));
				out.writeShort(Short.reverseBytes((short) 8));
				out.writeBytes("data");
				out.writeInt(Integer.reverseBytes(n));
				out.write(pcm);
			}));
		}
	}
}
