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
		sheets(pack, imgz);
		pack.add(new Object[] { "CMND", png(shapes(16, 16, 1), new int[] { 0, 0xE0C040 }) });
		pack.add(new Object[] { "LGBL", png(shapes(16, 16, 1), new int[] { 0, 0xA01010 }) });
		write("res.dat", resDat(pack));
		write("IMGZ", imgz.bytes());
		write("av", artVars());
		write("dv", designVars());
		write("de", entityDesign());
		write("ae", entityArt());
		write("bh", behaviours());
		write("MAPZ", maps());
		write("SKME", script());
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

	// ---------------------------------------------------------------- in-game sheets

	/** Palettes of n shades of a hue: {outline, body, light, dark, white, skin}. */
	static int[] shades(int body) {
		int r = body >> 16 & 0xFF, g = body >> 8 & 0xFF, b = body & 0xFF;
		int light = Math.min(255, r + 70) << 16 | Math.min(255, g + 70) << 8 | Math.min(255, b + 70);
		int dark = r / 2 << 16 | g / 2 << 8 | b / 2;
		return new int[] { 0, 0x101010, body, light, dark, 0xFFFFFF, 0xE8B888 };
	}

	static int[][] palettes(int... bodies) {
		int[][] p = new int[bodies.length][];
		for (int i = 0; i < bodies.length; i++) {
			p[i] = shades(bodies[i]);
		}
		return p;
	}

	/**
	 * A character sheet: tile 0 the dialogue face, 1 the small face, 2-19 the body in six poses
	 * (idle, step, attack, hurt, special, down) facing up, down and sideways, 20 a shot, 21 a
	 * particle, 22 an impact, 23 a rock, and 24-83 the bodies again; animations 0-63, each pose
	 * with its facing: 0-2 idle and 3-5 walk (looped), 6-8 attack, 9-11 knockback, 12-14
	 * shooting, 15-17 dying, 18 shot, 19 particle, 20 impact, 21 frozen, 22 stunned, 23 happy,
	 * 24-63 the specific actions.
	 */
	static void characterSheet(List<Object[]> pack, Imgz imgz, String name, int w, int h, int... bodies) throws IOException {
		Pic pic = new Pic(48 + 18 * w, Math.max(32, h) + 16);
		pic.box(0, 0, 32, 32, 1, 6).oval(8, 10, 5, 5, 1).oval(19, 10, 5, 5, 1).rect(10, 22, 12, 3, 4).rect(0, 0, 32, 7, 2);
		pic.box(32, 0, 16, 16, 1, 6).rect(32, 0, 16, 5, 2).set(37, 9, 1);
		pic.set(42, 9, 1);
		int[][] tiles = new int[84][];
		tiles[0] = new int[] { 0, 0, 32, 32, 0, 16, 16 };
		tiles[1] = new int[] { 32, 0, 16, 16, 0, 8, 8 };
		for (int pose = 0; pose < 6; pose++) {
			for (int facing = 0; facing < 3; facing++) {
				int x = 48 + (pose * 3 + facing) * w, bh = pose == 5 ? h / 3 : h - (pose == 1 ? 2 : 0);
				int fill = pose == 2 ? 3 : pose == 3 ? 4 : 2, y = h - bh;
				pic.rect(x + 2, y, w - 4, bh, 1).rect(x + 3, y + 1, w - 6, bh - 2, fill);
				if (pose != 5) {
					pic.oval(x + w / 2 - 5, y + 1, 10, 10, 1).oval(x + w / 2 - 4, y + 2, 8, 8, facing == 0 ? fill : 6);
					if (facing == 1) {
						pic.set(x + w / 2 - 2, y + 5, 1);
						pic.set(x + w / 2 + 1, y + 5, 1);
					} else if (facing == 2) {
						pic.set(x + w / 2 + 2, y + 5, 1);
					}
				}
				if (pose == 2) {
					pic.rect(facing == 2 ? x + w - 3 : x + w / 2 - 1, facing == 0 ? y : y + bh / 2, 3, bh / 2, 5);
				}
				if (pose == 4) {
					pic.rect(x + 1, y + bh / 2, w - 2, 3, 5);
				}
				tiles[2 + pose * 3 + facing] = new int[] { x, y, w, bh, 0, w / 2, bh };
			}
		}
		int sy = Math.max(32, h);
		pic.oval(0, sy, 8, 8, 1).oval(1, sy + 1, 6, 6, 3);
		tiles[20] = new int[] { 0, sy, 8, 8, 0, 4, 4 };
		pic.rect(8, sy, 4, 4, 3);
		tiles[21] = new int[] { 8, sy, 4, 4, 0, 2, 2 };
		pic.oval(12, sy, 14, 14, 5).oval(15, sy + 3, 8, 8, 3);
		tiles[22] = new int[] { 12, sy, 14, 14, 0, 7, 7 };
		pic.oval(26, sy, 12, 12, 1).oval(27, sy + 1, 10, 10, 4);
		tiles[23] = new int[] { 26, sy, 12, 12, 0, 6, 6 };
		for (int t = 24; t < 84; t++) {
			tiles[t] = tiles[2 + (t - 24) % 18];
		}
		int[][] anims = new int[64][];
		for (int a = 0; a < 64; a++) {
			int facing = a < 24 ? a % 3 : (a - 24) % 3;
			int pose = a < 3 ? 0 : a < 6 ? 1 : a < 9 ? 2 : a < 12 ? 3 : a < 15 ? 2 : a < 18 ? 5 : a == 21 || a == 22 ? 3 : 4;
			int other = pose == 1 ? 0 : pose;
			if (a >= 18 && a <= 20) {
				int t = 20 + a - 18, c = tiles[t][5];
				anims[a] = new int[] { 0, 300, 1, t, -c, -c, t, -c, -c };
			} else {
				int t1 = 2 + pose * 3 + facing, t2 = 2 + other * 3 + facing;
				anims[a] = new int[] { a < 6 || a == 21 || a == 22 ? LOOP : 0, a < 6 ? 400 : 500, 1,
						t1, -tiles[t1][5], -tiles[t1][6], t2, -tiles[t2][5], -tiles[t2][6] - (a < 6 ? 0 : 2) };
			}
		}
		imgz.add(name, tiles, anims);
		pack.add(new Object[] { name, png(pic, palettes(bodies)) });
	}

	/**
	 * A sheet of n plain tiles of w x h, each told apart by a stripe at its own height, with anims
	 * animations of two tiles each (a and a + 1); colours per palette.
	 */
	static void plainSheet(List<Object[]> pack, Imgz imgz, String name, int n, int w, int h, int anims, int... bodies) throws IOException {
		int perRow = Math.max(1, 256 / w);
		Pic pic = new Pic(Math.min(n, perRow) * w, (n + perRow - 1) / perRow * h);
		int[][] tiles = new int[n][];
		for (int t = 0; t < n; t++) {
			int x = t % perRow * w, y = t / perRow * h;
			pic.rect(x, y, w, h, 1).rect(x + 1, y + 1, w - 2, h - 2, 2 + t % 3).rect(x + 1, y + 1 + t * 3 % Math.max(1, h - 3), w - 2, 1, 5);
			tiles[t] = new int[] { x, y, w, h, 0, w / 2, h / 2 };
		}
		int[][] a = new int[anims][];
		for (int i = 0; i < anims; i++) {
			a[i] = new int[] { LOOP, 400, 1, i % n, -w / 2, -h / 2, (i + 1) % n, -w / 2, -h / 2 };
		}
		imgz.add(name, tiles, a);
		pack.add(new Object[] { name, png(pic, palettes(bodies)) });
	}

	/** Small digits 0-9, minus, plus and x, 5 x 7, in white, green, yellow and red. */
	static void smallNumbers(List<Object[]> pack, Imgz imgz) throws Exception {
		String glyphs = "0123456789-+x";
		Pic pic = new Pic(13 * 6, 8);
		int[][] tiles = new int[13][];
		for (int i = 0; i < 13; i++) {
			pic.text(String.valueOf(glyphs.charAt(i)), i * 6 + 3, 4, 8, 2);
			tiles[i] = new int[] { i * 6, 0, 6, 8, 0, 0, 0 };
		}
		imgz.add("SNUM", tiles, new int[0][]);
		pack.add(new Object[] { "SNUM", png(pic, new int[] { 0, 0, 0xFFFFFF }, new int[] { 0, 0, 0x60FF60 },
				new int[] { 0, 0, 0xFFFF40 }, new int[] { 0, 0, 0xFF4040 }) });
	}

	/** ARRO: animation 0 holds an arrow at 16 angles, from right counter-clockwise; 5 palettes. */
	static void arrows(List<Object[]> pack, Imgz imgz) throws IOException {
		Pic pic = new Pic(16 * 16, 16);
		int[][] tiles = new int[16][];
		int[] anim = new int[3 + 16 * 3];
		anim[0] = 0;
		anim[1] = 1600;
		anim[2] = 1;
		for (int i = 0; i < 16; i++) {
			double angle = i * Math.PI / 8;
			for (int r = -7; r <= 7; r++) {
				pic.set(i * 16 + 8 + (int) Math.round(r * Math.cos(angle)), 8 - (int) Math.round(r * Math.sin(angle)), r > 4 ? 5 : 2);
			}
			tiles[i] = new int[] { i * 16, 0, 16, 16, 0, 8, 8 };
			anim[3 + i * 3] = i;
			anim[4 + i * 3] = -8;
			anim[5 + i * 3] = -8;
		}
		imgz.add("ARRO", tiles, new int[][] { anim });
		pack.add(new Object[] { "ARRO", png(pic, palettes(0xC8A878, 0xFF5020, 0x80D0FF, 0x4080FF, 0xFF2020)) });
	}

	static void sheets(List<Object[]> pack, Imgz imgz) throws Exception {
		characterSheet(pack, imgz, "ROBI", 24, 36, 0x30A030, 0x303848);
		characterSheet(pack, imgz, "NPCS", 24, 36, 0xC0A060, 0x8060C0);
		characterSheet(pack, imgz, "SCRP", 30, 22, 0xC08030, 0x3060E0, 0x30B040, 0xD02020);
		characterSheet(pack, imgz, "TROP", 24, 36, 0xB0B0B0, 0xD0D040, 0x6080C0, 0xC04040, 0x9040C0);
		characterSheet(pack, imgz, "GOLE", 32, 40, 0x908070, 0x505060, 0x402838, 0xE06020);
		characterSheet(pack, imgz, "GENI", 28, 40, 0x40A0E0, 0x2050E0, 0xE03030, 0x30C0A0, 0xA040E0, 0x6020A0);
		characterSheet(pack, imgz, "WHIR", 28, 40, 0xD8C898, 0xE0E0F0, 0xC09050, 0xE04010);
		characterSheet(pack, imgz, "ALIB", 24, 36, 0x802080);
		characterSheet(pack, imgz, "SALA", 26, 38, 0xE0E0E0);
		characterSheet(pack, imgz, "SULT", 26, 38, 0xE0B020);
		plainSheet(pack, imgz, "KYCH", 20, 36, 36, 2, 0xA06030, 0x40C040, 0x4060FF, 0x9040C0, 0xE02020, 0x303030);
		plainSheet(pack, imgz, "TRAP", 24, 36, 36, 14, 0xE05010, 0x60B0F0, 0x60C030);
		plainSheet(pack, imgz, "GUIS", 41, 16, 16, 9, 0xD0B060);
		plainSheet(pack, imgz, "WATE", 4, 36, 36, 1, 0x3070D0);
		plainSheet(pack, imgz, "FACE", 21, 32, 32, 0, 0xE8B888);
		plainSheet(pack, imgz, "PFXS", 33, 12, 12, 22, 0xFFE0A0);
		smallNumbers(pack, imgz);
		arrows(pack, imgz);
		String[][] worlds = { { "BKDS", "DCDS" }, { "BKDG", "DCDG" }, { "BKPL", "DCPL" } };
		int[][][] grounds = {
			{ { 0xD8B878, 0xE8CC90, 0x906838, 0x604020, 0x30A030, 0xA05020 }, { 0xD0E0F0, 0xE8F0F8, 0x7090B0, 0x405070, 0x60A0C0, 0x8060A0 } },
			{ { 0x706860, 0x807870, 0x403830, 0x282420, 0x908070, 0xE08020 }, { 0x605878, 0x706888, 0x383048, 0x201828, 0x807898, 0x40C0E0 } },
			{ { 0xC0B0A0, 0xD0C4B8, 0x806050, 0x503830, 0xC03030, 0xE0C040 }, { 0xA8B8C8, 0xBCCAD8, 0x506880, 0x304050, 0x3050C0, 0xE0E0E0 } } };
		for (int w = 0; w < 3; w++) {
			ground(pack, imgz, worlds[w][0], worlds[w][1], grounds[w]);
		}
		String[] megatiles = { "MTDS", "MTDG", "MTIC", "MTPL" };
		int[][] megacolours = { { 0xC8A868 }, { 0x302820, 0x282038 }, { 0xB8C8D8 }, { 0x403028, 0x283040 } };
		for (int m = 0; m < 4; m++) {
			Pic pic = new Pic(144, 144).rect(0, 0, 144, 144, 1);
			for (int i = 0; i < 8; i++) {
				pic.oval(i * 37 % 130, i * 53 % 130, 10, 6, 2);
			}
			int[][] pals = new int[megacolours[m].length][];
			for (int p = 0; p < pals.length; p++) {
				int c = megacolours[m][p];
				pals[p] = new int[] { 0, c, (c >> 1) & 0x7F7F7F };
			}
			pack.add(new Object[] { megatiles[m], png(pic, pals) });
		}
	}

	/**
	 * A ground picture shared by its ground sprite (frames 1-7: floor, floor, path, wall, wall
	 * foot, low block, dark floor; 0 unused) and its decoration sprite (frames 1 palm, 2 rock,
	 * 3 rug, 4 crate, 5-6 torch; animation 0 the torch), with two palettes.
	 */
	static void ground(List<Object[]> pack, Imgz imgz, String name, String decoName, int[][] colours) throws IOException {
		Pic pic = new Pic(288, 84);
		int[][] tiles = new int[8][];
		tiles[0] = new int[] { 0, 0, 36, 36, 0, 0, 0 };
		for (int f = 1; f < 8; f++) {
			int x = f * 36;
			int fill = f == 4 || f == 5 ? 4 : f == 3 ? 3 : f == 7 ? 3 : 1;
			pic.rect(x, 0, 36, 36, fill);
			if (f == 2) pic.oval(x + 8, 10, 8, 5, 2).oval(x + 22, 24, 6, 4, 2);
			if (f == 4) pic.rect(x, 8, 36, 2, 3).rect(x, 20, 36, 2, 3).rect(x + 16, 0, 2, 36, 3);
			if (f == 5) pic.rect(x, 28, 36, 8, 3);
			if (f == 6) pic.box(x + 4, 10, 28, 22, 4, 2);
			tiles[f] = new int[] { x, 0, 36, 36, 0, 0, 0 };
		}
		imgz.add(name, tiles, new int[0][]);
		pic.rect(0, 36, 24, 48, 0).rect(10, 56, 4, 28, 4).oval(0, 36, 24, 24, 5);
		pic.box(24, 60, 24, 20, 4, 3);
		pic.rect(48, 48, 36, 24, 6).rect(52, 52, 28, 16, 5);
		pic.box(84, 56, 24, 24, 4, 6);
		pic.rect(116, 56, 4, 24, 4).oval(112, 44, 12, 14, 6);
		pic.rect(128, 56, 4, 24, 4).oval(124, 46, 12, 12, 5);
		int[][] decos = {
			{ 0, 36, 2, 2, 0, 2, 2 }, { 0, 36, 24, 48, 0, 12, 40 }, { 24, 60, 24, 20, 0, -1, -1 },
			{ 48, 48, 36, 24, 0, 36, 24 }, { 84, 56, 24, 24, 0, 12, 16 }, { 108, 44, 16, 36, 0, 8, 32 }, { 120, 44, 16, 36, 0, 8, 32 } };
		imgz.add(decoName, decos, new int[][] { { LOOP, 400, 1, 5, -8, -32, 6, -8, -32 } });
		int[][] pals = new int[2][];
		for (int p = 0; p < 2; p++) {
			int[] c = colours[p];
			pals[p] = new int[] { 0, c[0], c[1], c[2], c[3], c[4], c[5] };
		}
		pack.add(new Object[] { name, png(pic, pals) });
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

	/**
	 * av: the 18 art tables that MainCanvas.load_art_vars reads, sizes for a 240 x 320 screen. The
	 * small font's palettes in PALET stay within 0-2, for the big font, which has three colours,
	 * takes the colour last set.
	 */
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
			bytes(out, 1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0);
			bytes(out, 0, 1, 2, 2, 1, 2, 1, 0, 1, 0);
			bytes(out, 1, 2, 1, 0, 1, 0, 2, 0, 0, 2, 2, 1, 0, 1, 2, 1, 2, 0, 0, 1, 1);
			shorts(out, 200, 220, 200, 220, 220, 120, 120, 220, 24);
			shorts(out, 4, 220, 220, 240, 260, 3, 12);
			shorts(out, 3, 1, 2, 1, 1, 1, 2);
			shorts(out, 4, 1, 4, 2, 4, 4, 2, 4, 2, 6, 4);
			shorts(out, 40, 4, 1, 4, 6, 4, 40, 2, 4, 60, 40, 40, 20, 8, 6, 4, 4, 4);
			bytes(out, 4, 5, 4, 5, 4, 5);
			for (int w = 0; w < 3; w++) {
				bytes(out, 1, 4, 3, 3, -1, -1, 0, 0, -1, -1, -1, -1, 5, 5, -1, -1, -1, -1);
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

	// ---------------------------------------------------------------- design variables

	/** dv: game_TIME (ms) and the shop's prices, pack sizes and GUI frames of its nine items. */
	static byte[] designVars() throws IOException {
		return bytes(out -> {
			shorts(out, 3000, 3000, 2000, 2000, 3000, 3000, 2000, 10000);
			shorts(out, 10, 20, 20, 30, 40, 30, 50, 80, 200);
			shorts(out, 10, 5, 5, 5, 5, 1, 1, 1, 1);
			shorts(out, 13, 14, 15, 16, 17, 21, 22, 23, 24);
		});
	}

	// ---------------------------------------------------------------- entities

	static final int NO_STATE = -128, ON_FIRE = 0, SLOWED = 1, FROZEN = 2, POISONED = 3, STUNNED = 4;

	/**
	 * de: the design tables of CSV_DesignEntities in its order (distances in px, speeds in px a
	 * second, times in ms, damage in half hearts), then the life of each character type.
	 */
	static byte[] entityDesign() throws IOException {
		return bytes(out -> {
			shorts(out, 200, 60, 120, 80, 100, 300, 30, 100, 40, 150, 140, 160, 150, 150, 120, 50, 100,
					40, 60, 30, 200, 250, 50, 44, 34, 40, 200, 40, 50, 20, 60, 200);
			shorts(out, 200, 200, 200, 200, 200, 200, 200, 140, 140, 140, 140, 140, 140, 140);
			shorts(out, 90);
			shorts(out, 50, 50, 50, 50, 50, 50, 50);
			shorts(out, 50, 55, 55, 60, 55, 60, 55, 65, 40, 40, 45, 45, 50, 55, 50, 55, 70, 70, 70, 70);
			shorts(out, 70, 75, 60, 60, 55, 50, 60);
			shorts(out, 200, 140, 200, 180, 180, 180, 180, 160, 160, 160, 160, 120, 90, 100, 220, 140, 200, 150);
			shorts(out, 2, 3, 2, 3, 2, 2, 2, 1);
			shorts(out, 4, 3, 4, 1, 0, 1, 2, 3);
			shorts(out, 2, NO_STATE, 3, NO_STATE, 3, ON_FIRE, 3, SLOWED, 5, NO_STATE,
					4, STUNNED, 6, STUNNED, 6, ON_FIRE, 6, FROZEN, 10, STUNNED,
					1, NO_STATE, 1, SLOWED, 1, POISONED, 1, ON_FIRE, 2, ON_FIRE,
					1, NO_STATE, 2, STUNNED, 1, NO_STATE, 2, STUNNED,
					1, NO_STATE, 2, STUNNED, 2, FROZEN, 1, NO_STATE, 2, STUNNED, 1, NO_STATE, 1, NO_STATE, 2, ON_FIRE, 1, ON_FIRE,
					1, NO_STATE, 1, NO_STATE, 3, ON_FIRE, 1, NO_STATE, 1, ON_FIRE,
					2, NO_STATE, 2, NO_STATE, 2, STUNNED, 2, NO_STATE, 1, NO_STATE, 3, ON_FIRE, 2, NO_STATE, 3, STUNNED,
					1, ON_FIRE, 1, SLOWED, 1, POISONED, 1, NO_STATE, 1, NO_STATE);
			shorts(out, 2, NO_STATE, 240, 3, ON_FIRE, 240, 3, SLOWED, 240, 3, FROZEN, 240, 5, NO_STATE, 240);
			shorts(out, 1, SLOWED, 140, 1, POISONED, 140, 1, ON_FIRE, 140);
			shorts(out, 2, NO_STATE, 120);
			shorts(out, 1, NO_STATE, 130, 1, FROZEN, 130);
			shorts(out, 1, NO_STATE, 160, 1, POISONED, 160);
			shorts(out, 2, ON_FIRE, 160, 2, FROZEN, 160, 2, NO_STATE, 180);
			shorts(out, 1, NO_STATE, 200, 1, ON_FIRE, 200, 1, SLOWED, 200, 1, FROZEN, 200, 2, NO_STATE, 200);
			shorts(out, 400, 1500, 300, 800, 2000, 1500, 4000, 1500, 800, 600, 3000, 4000, 800, 1500, 500, 3000,
					800, 800, 2000, 500, 4000, 1500, 2500, 3000, 2500, 3000, 4000, 2000, 1000, 1000, 50, 150, 150,
					1500, 500, 800, 300, 1500, 2000, 1500, 1000, 1500, 800, 800, 1500, 1500, 1500, 1500, 800, 1000,
					1500, 1000, 1000, 800, 1000, 1000, 1500, 800, 2000, 300, 5000, 500, 1200);
			shorts(out, 6);
			shorts(out, 1, 1, 1, 1, 1, 1, 1);
			shorts(out, 4, 5, 5, 6, 5, 6, 6, 8, 8, 8, 10, 10, 5, 6, 6, 6, 3, 3, 3, 3);
			shorts(out, 30, 36, 30, 36, 40, 40, 50);
		});
	}

	/** ae: the shadows' widths and heights (small, medium, big) and the height of a bomb's arc. */
	static byte[] entityArt() throws IOException {
		return bytes(out -> shorts(out, 16, 24, 36, 6, 8, 12, 40));
	}

	static final int JUMP = 712, INTERRUPT = 512;

	/**
	 * bh: the behaviour of each type and subtype, a list of action ids (Constants' ACTION_*) and
	 * commands (INTERRUPT + n: a hit goes to n; JUMP + n). Player and NPCs stand idle. Enemies
	 * wait to be seen, then come at the player (MOVE_TOPLAYER 17 + DIST index) and attack (56
	 * melee, 57 ranged, 6 then 32 charged) with timed waits (128 + n); genies also transform (78,
	 * 25, 58, 79) or explode (80, 81), whirlwinds wander and capture (88). A scorpion that shoots
	 * closes in again when hit, rather than answering the sword with a ball. Bosses wait for the
	 * player (150) and the camera (151), and 96 picks their next move among the positions that
	 * Constants' ACTION_INDEX_BOSS_* give.
	 */
	static byte[] behaviours() throws IOException {
		int[] idle = { 0 }, melee = { 152, INTERRUPT + 2, 23, 56, 128, JUMP + 2 }, shooter = { 152, INTERRUPT + 5, 26, 57, 128, 23, 56, 128, JUMP + 2 },
				charged = { 152, INTERRUPT + 2, 23, 56, 128, 24, 6, 32, 130, JUMP + 2 }, hands = { 152, INTERRUPT + 2, 29, 57, 76, 77, JUMP + 2 },
				whirlwind = { 152, 88, JUMP + 1 }, alibaba = { INTERRUPT + 4, 150, 151, 97, 23, 56, 128, 96 };
		int[][][] lists = { { idle }, { idle, idle, idle, idle, idle, idle, idle },
			{ melee, shooter, shooter, { 152, INTERRUPT + 5, 26, 57, 129, 23, 56, 129, JUMP + 2 } },
			{ melee, { 152, INTERRUPT + 2, 24, 6, 32, 130, JUMP + 2 }, { 152, INTERRUPT + 2, 27, 57, 131, JUMP + 2 }, charged },
			{ charged, { 152, INTERRUPT + 2, 28, 57, 128, 24, 6, 32, 130, JUMP + 2 }, charged, { 152, INTERRUPT + 2, 28, 57, 128, 23, 56, 128, JUMP + 2 } },
			{ hands, { 152, INTERRUPT + 7, 78, 25, 132, 58, 133, 79, JUMP + 2 }, hands, { 152, INTERRUPT + 2, 23, 56, 80, 81 } },
			{ whirlwind, whirlwind, whirlwind, whirlwind },
			{ alibaba, alibaba, { INTERRUPT + 3, 150, 151, 96, 34, 96, 40, 134, 36, 96, 38, 135, 33, 96, 39, 136, 35, 96, 37, 137, 96 },
				{ INTERRUPT + 3, 150, 151, 96, 98, 96, 29, 57, 76, 77, 96, 128, 78, 25, 132, 58, 133, 79, 96, 128, 23, 56, 96, 80, 81, 96 },
				{ INTERRUPT + 3, 150, 151, 18, 138, 59, 139, 41, 96 },
				{ INTERRUPT + 3, 150, 151, 96, 99, 141, 96, 100, 142, 96, 101, 140, 102, 143, 57, 144, 57, 144, 96, 103 },
				{ INTERRUPT + 5, 150, 151, 106, 104, 96, 42, 107, 60, 96, 83, 146, 61, 147, 57, 105, 104, 145, 96 } } };
		return bytes(out -> {
			out.writeByte(lists.length);
			for (int[][] type : lists) {
				out.writeByte(type.length);
				for (int[] list : type) {
					out.writeByte(list.length);
					shorts(out, list);
				}
			}
		});
	}

	// ---------------------------------------------------------------- maps

	static final int FLOOR = 1, FLOOR2 = 2, PATH = 3, WALL = 4, LOW = 6, NORTH = 0, SOUTH = 1, WEST = 2, EAST = 3;
	/** Collision of ground frames 0-7: walls are tall in all four quarters, the low block low in all. */
	static final int[] COLLISION = { 0, 0, 0, 0, 0xFF, 0xFF, 0x55, 0 };

	/** One map: tiles, areas and what stands on it, written as load_map reads it. */
	static class MapB {
		final int world, w, h;
		final int[][] tile;
		final List<byte[]> areas = new ArrayList<>(), chars = new ArrayList<>(), objects = new ArrayList<>(),
				traps = new ArrayList<>(), doors = new ArrayList<>(), decos = new ArrayList<>();

		MapB(int world, int w, int h) {
			this.world = world;
			this.w = w;
			this.h = h;
			tile = new int[w][h];
			for (int c = 0; c < w; c++) {
				for (int r = 0; r < h; r++) {
					tile[c][r] = c == 0 || r == 0 || c == w - 1 || r == h - 1 ? WALL : (c * 7 + r * 3) % 11 == 0 ? FLOOR2 : FLOOR;
				}
			}
		}

		MapB fill(int c0, int r0, int c1, int r1, int frame) {
			for (int c = c0; c < c1; c++) {
				for (int r = r0; r < r1; r++) {
					tile[c][r] = frame;
				}
			}
			return this;
		}

		MapB water(int c0, int r0, int c1, int r1, int type) {
			for (int c = c0; c < c1; c++) {
				for (int r = r0; r < r1; r++) {
					tile[c][r] = (tile[c][r] & 0xFF) | type << 8;
				}
			}
			return this;
		}

		/** An area of tiles c0..c1-1, r0..r1-1; its values are stored plus one. */
		MapB area(int type, int c0, int r0, int c1, int r1, int... values) throws IOException {
			areas.add(bytes(out -> {
				bytes(out, values.length, type, c0, r0, c1, r1);
				for (int v : values) {
					out.writeShort(v + 1);
				}
			}));
			return this;
		}

		/**
		 * A way out in the middle of a side, two tiles wide, to map dest; its area, on the tiles
		 * inside the gap that the player can reach, is also the arrival point.
		 */
		MapB exit(int side, int dest) throws IOException {
			int mc = w / 2 - 1, mr = h / 2 - 1;
			int[] arrow = { 2, 0, 1, 3 };
			switch (side) {
			case NORTH:
				fill(mc, 0, mc + 2, 2, PATH);
				return area(1, mc, 1, mc + 2, 2, dest, arrow[side]);
			case SOUTH:
				fill(mc, h - 2, mc + 2, h, PATH);
				return area(1, mc, h - 2, mc + 2, h - 1, dest, arrow[side]);
			case WEST:
				fill(0, mr, 2, mr + 2, PATH);
				return area(1, 1, mr, 2, mr + 2, dest, arrow[side]);
			default:
				fill(w - 2, mr, w, mr + 2, PATH);
				return area(1, w - 2, mr, w - 1, mr + 2, dest, arrow[side]);
			}
		}

		static byte[] record(int code, int x, int y, int... tags) throws IOException {
			return bytes(out -> {
				out.writeByte(code - 1);
				out.writeShort(x);
				out.writeShort(y);
				out.writeByte(tags.length);
				for (int t : tags) {
					out.writeByte(t + 1);
				}
			});
		}

		/** An NPC of subtype 0-6 at tile (c, r); tags: difficulty, chapter, family, dialog, "!" (shop: id, stock x4). */
		MapB npc(int sub, int c, int r, int... tags) throws IOException {
			chars.add(record(1 + sub, c * 36 + 18, r * 36 + 30, tags));
			return this;
		}

		/** An enemy of type 2-6 and subtype 0-3; tags: difficulty, chapter, drop item, family, status. */
		MapB enemy(int type, int sub, int c, int r, int... tags) throws IOException {
			chars.add(record(8 + (type - 2) * 4 + sub, c * 36 + 18, r * 36 + 30, tags));
			return this;
		}

		/** A boss of subtype 0-6; tags as for enemies. */
		MapB boss(int sub, int c, int r, int... tags) throws IOException {
			chars.add(record(28 + sub, c * 36 + 18, r * 36 + 30, tags));
			return this;
		}

		/** A chest of colour 0-5; tags: item inside, key colour needed (-1 none). */
		MapB chest(int colour, int c, int r, int... tags) throws IOException {
			objects.add(record(1 + colour, c * 36 + 18, r * 36 + 30, tags));
			return this;
		}

		/** A world item, index 0-21. */
		MapB item(int index, int c, int r) throws IOException {
			objects.add(bytes(out -> {
				out.writeByte(index + 7 - 1);
				out.writeShort(c * 36 + 18);
				out.writeShort(r * 36 + 24);
			}));
			return this;
		}

		/** A trap; floor: raw = palette * 5 + type (0-2), wall: raw 15-18; tags: id, state, start, firing, idle (x10 ms). */
		MapB trap(int raw, int c, int r, int... tags) throws IOException {
			traps.add(bytes(out -> {
				out.writeByte(raw);
				out.writeShort(c * 36 + 18);
				out.writeShort(r * 36 + 18);
				out.writeByte(tags.length);
				for (int t : tags) {
					out.writeByte(t + 1);
				}
			}));
			return this;
		}

		/** A door of key colour 3-5 in the tile (c, r), with its hinge side 0-2. */
		MapB door(int colour, int side, int c, int r) {
			doors.add(new byte[] { (byte) (colour * 3 + side), (byte) c, (byte) r });
			tile[c][r] = PATH;
			return this;
		}

		MapB deco(int id, int x, int y) throws IOException {
			decos.add(bytes(out -> {
				out.writeByte(id - 1);
				out.writeShort(x);
				out.writeShort(y);
			}));
			return this;
		}

		byte[] encode() throws IOException {
			return MakeData.bytes(out -> {
				bytes(out, 0, world, 0, 0, 0, 0, w, h, COLLISION.length);
				bytes(out, COLLISION);
				for (int r = 0; r < h; r++) {
					for (int c = 0; c < w; c++) {
						out.writeShort(tile[c][r]);
					}
				}
				out.writeByte(areas.size());
				for (byte[] a : areas) {
					out.write(a);
				}
				bytes(out, chars.size(), objects.size(), traps.size(), doors.size());
				out.writeShort(decos.size());
				for (List<byte[]> list : List.of(chars, objects, traps, doors, decos)) {
					for (byte[] b : list) {
						out.write(b);
					}
				}
			});
		}
	}

	static final int ALL = -1, NONE = -1;

	/**
	 * MAPZ: the 17 maps, linked both ways as the minimap's neighbour table says: 0 camp, 1 great
	 * wall, 2 oasis, 3 and 4 caves, 5 southern dunes, 6 town, 7 rocky pass, 8 mountain, 9 hidden
	 * valley, 10 castle gate, 11 castle halls, 12 Saladin's tower, 13 palace gardens, 14 palace
	 * halls, 15 throne, 16 the end. Families: 1 captain, 2 villagers, 3 princess, 5 old men,
	 * 10-16 the bosses; dialogues and signs are lang ids less 36, a sign's without a face. Map 1,
	 * the first fight, is long so that its scorpions are seen, and wake, one at a time on the way
	 * north from the camp.
	 */
	static byte[] maps() throws IOException {
		MapB[] m = new MapB[17];
		m[0] = new MapB(0, 22, 16).exit(NORTH, 1).area(1, 4, 11, 6, 13, -1, 0).area(2, 17, 3, 19, 4, 27).area(5, 1, 8, 3, 10, 2)
				.fill(15, 1, 16, 15, WALL).door(3, 0, 15, 7)
				.npc(0, 8, 4, ALL, 0, 1, 0, 1).npc(0, 8, 4, ALL, 1, 1, 1, 0).npc(0, 8, 4, ALL, 6, 1, 13, 1)
				.npc(1, 4, 6, ALL, NONE, 2, 30, 0).npc(4, 18, 12, ALL, NONE, 5, 6, 0)
				.npc(5, 12, 12, ALL, NONE, 6, 5, 0, 0, 3, 3, 2, 1)
				.chest(1, 7, 13, 10, NONE).chest(0, 19, 6, 1, 0).item(7, 3, 3).item(0, 9, 12).item(3, 18, 10)
				.deco(1, 2 * 36, 5 * 36).deco(3, 14 * 36, 6 * 36).deco(4, 20 * 36, 13 * 36).deco(5, 10 * 36, 2 * 36);
		m[1] = new MapB(0, 24, 32).exit(SOUTH, 0).exit(NORTH, 2).exit(WEST, 5).exit(EAST, 7)
				.fill(3, 4, 21, 5, WALL).fill(11, 4, 13, 5, PATH).area(2, 5, 2, 7, 3, 157)
				.enemy(2, 0, 9, 24, ALL, NONE, 0).enemy(2, 1, 8, 16, ALL, NONE, 17).enemy(2, 2, 16, 11, ALL, NONE, 5)
				.enemy(2, 3, 17, 2, 0, NONE, 2).item(17, 3, 10).item(4, 20, 10).deco(2, 9 * 36, 10 * 36).deco(1, 14 * 36, 7 * 36);
		m[2] = new MapB(0, 22, 16).exit(SOUTH, 1).exit(NORTH, 3).fill(7, 5, 15, 10, FLOOR).water(7, 5, 15, 10, 1)
				.npc(3, 4, 4, ALL, NONE, 5, 3, 0).npc(1, 17, 11, ALL, NONE, 2, 25, 0)
				.enemy(2, 1, 4, 11, ALL, NONE, 0).enemy(2, 2, 17, 4, ALL, NONE, 18).item(5, 3, 13).deco(1, 6 * 36, 4 * 36);
		m[3] = new MapB(1, 24, 16).exit(SOUTH, 2).exit(EAST, 4).area(3, 3, 12, 5, 14, 1, 0).area(5, 17, 3, 19, 5, 1)
				.enemy(3, 0, 6, 4, ALL, NONE, 0).enemy(3, 1, 12, 4, ALL, NONE, 19).enemy(3, 2, 6, 9, ALL, NONE, 3)
				.enemy(3, 3, 15, 11, ALL, NONE, 21)
				.trap(0, 9, 7, 1, 0).trap(6, 10, 9, 1, 0).trap(12, 12, 7, 1, 0).trap(15, 8, 1, 1, 0).trap(16, 22, 5, 1, 0)
				.trap(17, 10, 14, 1, 0).trap(18, 1, 5, 1, 0).chest(1, 20, 12, 14, 1).item(8, 3, 3).item(13, 18, 13)
				.deco(5, 5 * 36, 1 * 36 + 30).deco(4, 20 * 36, 3 * 36);
		m[4] = new MapB(1, 20, 14).exit(WEST, 3).area(4, 8, 3, 12, 11, 10).boss(0, 14, 6, ALL, 4, 2, 10, NONE)
				.item(6, 17, 2);
		m[5] = new MapB(0, 20, 14).exit(EAST, 1).area(4, 6, 3, 12, 11, 11).boss(2, 5, 6, ALL, 5, 6, 11, NONE)
				.enemy(3, 0, 4, 3, ALL, 5, 0).enemy(3, 1, 4, 10, ALL, 5, 0).item(18, 2, 11);
		m[6] = new MapB(0, 24, 16).exit(NORTH, 10).exit(EAST, 8).area(2, 5, 2, 7, 3, 158)
				.npc(5, 8, 10, ALL, NONE, 6, 5, 0, 1, 5, 5, 3, 1).npc(4, 16, 11, ALL, NONE, 5, 6, 0)
				.npc(2, 5, 6, ALL, NONE, 2, 16, 1).npc(6, 18, 4, ALL, 8, 3, 19, 0).item(2, 3, 13)
				.deco(3, 11 * 36, 6 * 36).deco(1, 20 * 36, 12 * 36);
		m[7] = new MapB(3, 24, 16).exit(WEST, 1).exit(NORTH, 8).fill(8, 6, 10, 8, LOW)
				.enemy(4, 0, 6, 4, ALL, NONE, 0).enemy(4, 1, 16, 4, ALL, NONE, 20).enemy(4, 2, 6, 11, ALL, NONE, 3)
				.enemy(4, 3, 16, 11, ALL, NONE, 14).item(19, 20, 13);
		m[8] = new MapB(3, 24, 16).exit(SOUTH, 7).exit(WEST, 6).exit(EAST, 13).exit(NORTH, 9)
				.npc(3, 6, 4, ALL, NONE, 5, 14, 0).enemy(4, 1, 16, 10, ALL, NONE, 0).item(11, 20, 3).item(2, 4, 12).item(20, 12, 3);
		m[9] = new MapB(0, 16, 12).exit(SOUTH, 8).npc(3, 7, 4, ALL, NONE, 5, 25, 1).item(2, 3, 3).item(2, 12, 3).item(2, 3, 8)
				.item(2, 12, 8).item(14, 8, 8);
		m[10] = new MapB(2, 24, 16).exit(SOUTH, 6).exit(NORTH, 11).area(4, 8, 4, 16, 12, 13)
				.enemy(5, 0, 5, 4, ALL, NONE, 0).enemy(5, 1, 18, 4, ALL, NONE, 3).enemy(5, 2, 5, 11, ALL, NONE, 18)
				.enemy(5, 3, 18, 11, ALL, NONE, 5).boss(1, 12, 8, ALL, 7, 9, 13, NONE).npc(2, 3, 13, ALL, NONE, 4, 16, 0).item(21, 20, 2);
		m[11] = new MapB(2, 24, 16).exit(SOUTH, 10).exit(NORTH, 12).fill(1, 7, 23, 8, WALL).door(4, 1, 12, 7)
				.chest(2, 4, 12, 6, 2).item(9, 20, 12).item(11, 8, 10).npc(4, 18, 3, ALL, NONE, 5, 6, 0)
				.npc(2, 8, 12, ALL, NONE, 4, 17, 0).deco(4, 6 * 36, 10 * 36);
		m[12] = new MapB(4, 20, 14).exit(SOUTH, 11).area(1, 4, 9, 6, 11, 15, 0).area(4, 7, 3, 13, 11, 12)
				.boss(4, 10, 4, ALL, 7, 1, 12, NONE).npc(6, 15, 3, ALL, 9, 3, 23, 0).item(15, 2, 2);
		m[13] = new MapB(4, 24, 16).exit(WEST, 8).exit(EAST, 14).fill(10, 4, 14, 12, PATH)
				.enemy(6, 0, 5, 4, ALL, NONE, 0).enemy(6, 1, 18, 4, ALL, NONE, 3).enemy(6, 2, 5, 11, ALL, NONE, 0)
				.enemy(6, 3, 18, 11, ALL, NONE, 21).boss(3, 12, 8, ALL, 8, 4, 14, NONE).item(12, 20, 13)
				.deco(1, 3 * 36, 2 * 36).deco(1, 20 * 36, 2 * 36);
		m[14] = new MapB(5, 24, 16).exit(WEST, 13).exit(NORTH, 15).fill(1, 4, 23, 5, WALL).door(5, 2, 12, 4)
				.boss(5, 12, 9, ALL, 8, 18, 15, NONE).item(16, 20, 13).deco(2, 5 * 36, 8 * 36);
		m[15] = new MapB(5, 20, 14).exit(SOUTH, 14).area(4, 6, 4, 14, 11, 16).boss(6, 10, 5, ALL, 8, 3, 16, NONE)
				.npc(6, 3, 2, ALL, 8, 3, 19, 0);
		m[16] = new MapB(0, 20, 14).area(1, 4, 8, 6, 10, 12, 0).area(1, 14, 4, 16, 6, 100, 3)
				.npc(6, 8, 6, ALL, 10, 3, NONE, 0).npc(0, 11, 6, ALL, 10, 1, NONE, 0).deco(1, 2 * 36, 2 * 36).deco(3, 9 * 36, 10 * 36);
		return bytes(out -> {
			byte[][] records = new byte[m.length][];
			int start = 4 * m.length;
			for (int i = 0; i < m.length; i++) {
				records[i] = m[i].encode();
				out.writeInt(start - 4 * (i + 1));
				start += records[i].length;
			}
			for (byte[] r : records) {
				out.write(r);
			}
		});
	}

	// ---------------------------------------------------------------- script

	/** A trigger: its condition clauses and its action clauses, each {opcode, parameters...}. */
	static int[][][] when(int[][] conditions, int[]... actions) {
		return new int[][][] { conditions, actions };
	}

	static int[][] c(int[]... clauses) {
		return clauses;
	}

	static int[] x(int... values) {
		return values;
	}

	static void record(DataOutputStream out, int[][] clauses) throws IOException {
		out.writeByte(clauses.length);
		for (int[] clause : clauses) {
			boolean wide = false;
			for (int v : clause) {
				wide |= v < -128 || v > 127;
			}
			out.writeByte(clause.length << 1 | (wide ? 1 : 0));
			for (int v : clause) {
				if (wide) {
					out.writeShort(v);
				} else {
					out.writeByte(v);
				}
			}
		}
	}

	static byte[] block(int[][][][] triggers) throws IOException {
		return bytes(out -> {
			for (int[][][] t : triggers) {
				record(out, t[0]);
			}
			for (int[][][] t : triggers) {
				record(out, t[1]);
			}
		});
	}

	/**
	 * SKME: eight global triggers (0 turns to quest 9 once the final boss is beaten, 1-6 never
	 * fire, 7 is the captain's word in quest 6, which the quest text reads) and the triggers of
	 * quests 0-10. A quest ends with QUEST COMPLETED and, once its screen is left and the trigger
	 * before has fired (condition 6, so that the next quest's trigger does not take the same
	 * screen as its own), SET QUEST of the next as the last action. Quest 0 opens with the
	 * story's text screen, and when the captain has spoken the villager walks to the camp's
	 * script area 2; the end map has no dialogue, for its faces are not loaded there.
	 */
	static byte[] script() throws IOException {
		int[][] never = c(x(1));
		int[][][][] global = {
			when(c(x(21)), x(21, 9)), when(never), when(never), when(never), when(never), when(never), when(never),
			when(c(x(7, 4, 6), x(7, 5, 6), x(12, 13))) };
		int[][][][][] quests = {
			{ when(c(x(2)), x(8, 0, 0)), when(c(x(12, 0)), x(14, 2, 2, 0), x(22, 0)), when(c(x(6), x(20)), x(21, 1)) },
			{ when(c(x(17, 1, 4, 1)), x(16, 1, 2), x(17, 1, 1)), when(c(x(6), x(12, 2)), x(22, 1)), when(c(x(6), x(20)), x(21, 2)) },
			{ when(c(x(8, 0, 1)), x(22, 2)), when(c(x(6), x(20)), x(21, 3)) },
			{ when(c(x(15, 0, 1)), x(6, 8)), when(c(x(6), x(12, 8)), x(22, 3)), when(c(x(6), x(20)), x(21, 4)) },
			{ when(c(x(16, 10)), x(6, 10)), when(c(x(6), x(12, 10)), x(22, 4)), when(c(x(6), x(20)), x(21, 5)) },
			{ when(c(x(16, 11)), x(6, 12)), when(c(x(6), x(12, 12)), x(22, 5)), when(c(x(6), x(20)), x(21, 6)) },
			{ when(c(x(8, 0, 6)), x(6, 15)), when(c(x(6), x(12, 15)), x(22, 6)), when(c(x(6), x(20)), x(21, 7)) },
			{ when(c(x(16, 12)), x(6, 18)), when(c(x(6), x(12, 18)), x(22, 7)), when(c(x(6), x(20)), x(21, 8)) },
			{ when(c(x(16, 15)), x(6, 22)), when(c(x(8, 0, 15)), x(6, 20)) },
			{ when(c(x(8, 1, 12)), x(23, 12, 15)), when(c(x(8, 0, 12)), x(6, 23)), when(c(x(6), x(12, 23)), x(21, 10)) },
			{ when(c(x(8, 1, 16)), x(23, 16, 12)) } };
		return bytes(out -> {
			int levels = quests.length + 1, header = 6 + 3 * quests.length;
			byte[] g = block(global);
			out.writeByte(levels);
			out.writeByte(global.length);
			for (int[][][][] q : quests) {
				out.writeByte(q.length);
			}
			out.writeShort(header);
			out.writeShort(header + g.length);
			byte[][] blocks = new byte[quests.length][];
			int start = header + g.length;
			for (int q = 0; q < quests.length; q++) {
				blocks[q] = block(quests[q]);
				out.writeShort(start);
				start += blocks[q].length;
			}
			out.write(g);
			for (byte[] b : blocks) {
				out.write(b);
			}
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
