// Makes the placeholder art of src/main/assets: the animation packs anims<N>.dat/.pak (plain
// solid shapes), the six bitmap fonts font_*<n>.dat/.pak (copies of DejaVu Sans Bold from Debian's
// fonts-dejavu-core), splash.png, noflip.png and src/main/res/drawable/icon.png.
// Run from the repository root: java tools/MakeArt.java
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.io.*;
import java.util.*;
import java.util.List;
import java.util.zip.*;

public class MakeArt {
	/**
	 * Paths are relative to the working directory; write creates any missing parent folders.
	 */
	static final String OUT = "src/main/assets/";
	/**
	 * main loads this font before anything else, and Font.createFont throws if the file is absent,
	 * so nothing is written without it.
	 */
	static final String TTF = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";

	// one palette for every pack; entry 0 is transparent; greys have R = G = B so recolouring works
	static final int[] PAL = {
		0x000000, 0x101010, 0xFFFFFF, 0x505050, 0xB0B0B0, 0x808080, 0xE03030, 0xF09020,
		0xF0E040, 0x40C040, 0x3070E0, 0x9040D0, 0x8B5A2B, 0xF080B0, 0x40D0E0, 0x1C2850,
		0x1C4A30, 0x402050, 0x4A3018, 0x303840, 0xFFC020, 0xC8C8D8, 0xC07838, 0x2060A0,
		0x80C0F0, 0xA07848, 0x805C34, 0x90E090, 0x801818, 0x6080C0, 0xE0C890, 0x206020 };
	/**
	 * Indices into PAL, in the same order; T (0) is the transparent entry, so a blank indexed
	 * picture is fully transparent.
	 */
	static final int T = 0, BLACK = 1, WHITE = 2, DGREY = 3, LGREY = 4, GREY = 5, RED = 6, ORANGE = 7,
		YELLOW = 8, GREEN = 9, BLUE = 10, VIOLET = 11, BROWN = 12, PINK = 13, CYAN = 14, P_BLUE = 15,
		P_GREEN = 16, P_PURPLE = 17, P_BROWN = 18, P_SLATE = 19, GOLD = 20, SILVER = 21, BRONZE = 22,
		WATER = 23, SKY = 24, GROUND1 = 25, GROUND2 = 26, LGREEN = 27, DRED = 28, EDGE = 29, SAND = 30,
		DGREEN = 31;
	/**
	 * Shape codes for shape(); RING has no case there and is drawn only by pic, as a stroked oval.
	 */
	static final int RECT = 0, OVAL = 1, UP = 2, DOWN = 3, LEFT = 4, RIGHT = 5, DIAMOND = 6, STAR = 7, RING = 8;
	/**
	 * Indexed colour model shared by every pack picture, so palette indices copied between
	 * pictures keep their colours.
	 */
	static final IndexColorModel ICM;
	static {
		// Splits each RGB int into bytes; the byte cast keeps the low 8 bits, e.g. 0xF09020 >> 8
		// is 0xF090, which becomes 0x90 for green.
		byte[] r = new byte[32], g = new byte[32], b = new byte[32], a = new byte[32];
		for (int i = 0; i < 32; i++) {
			r[i] = (byte) (PAL[i] >> 16); g[i] = (byte) (PAL[i] >> 8); b[i] = (byte) PAL[i];
			a[i] = (byte) (i == 0 ? 0 : 255);
		}
		ICM = new IndexColorModel(8, 32, r, g, b, a);
	}
	/**
	 * Set by main before any picture with a word is drawn; text and writeFont derive every size
	 * from it.
	 */
	static Font base;

	/** One pack: pictures plus animations of frames {picture, offX, offY, delay}. */
	static class Pack {
		/**
		 * Distinct picture objects; add compares by identity, so two equal-looking but separately
		 * drawn images are stored twice.
		 */
		List<BufferedImage> pics = new ArrayList<>();
		/**
		 * Indexed by animation number; gaps stay null until writePack fills them.
		 */
		List<int[][]> anims = new ArrayList<>();
		/**
		 * Returns the index of b, adding it once; frames that reuse the same object share one
		 * stored picture.
		 */
		int add(BufferedImage b) {
			for (int i = 0; i < pics.size(); i++) if (pics.get(i) == b) return i;
			pics.add(b);
			return pics.size() - 1;
		}
		/**
		 * Pads with nulls so numbers can be set out of order, and overwrites any earlier animation
		 * at that index.
		 */
		void set(int index, int[][] frames) {
			while (anims.size() <= index) anims.add(null);
			anims.set(index, frames);
		}
		/** A one-frame animation; centred = origin in the middle of the picture. */
		void one(int index, BufferedImage b, boolean centred) {
			set(index, new int[][] { fr(add(b), b, centred, 1) });
		}
		/** Several pictures, one frame each, all with the same delay. */
		void seq(int index, BufferedImage[] bs, boolean centred, int delay) {
			// Each picture becomes one frame with the same delay, in array order.
			int[][] f = new int[bs.length][];
			for (int i = 0; i < bs.length; i++) f[i] = fr(add(bs[i]), bs[i], centred, delay);
			set(index, f);
		}
	}

	/**
	 * Builds a frame {picture index, offX, offY, delay}; centred moves the origin to the middle
	 * with integer halves, e.g. 120 x 40 gives -60, -20 and a width of 25 gives -12.
	 */
	static int[] fr(int pic, BufferedImage b, boolean centred, int delay) {
		return new int[] { pic, centred ? -b.getWidth() / 2 : 0, centred ? -b.getHeight() / 2 : 0, delay };
	}

	/** A solid shape with an edge and an optional word. */
	static BufferedImage pic(int w, int h, int shape, int fill, int edge, String word, int wordCol) {
		// A new indexed picture is all index 0, so everything not drawn stays transparent.
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, ICM);
		Graphics2D g = b.createGraphics();
		// Antialiasing is off so every drawn pixel takes one of the colours set, not a blend
		// mapped to some nearby palette entry.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		// Edge width is a tenth of the shorter side, at least 1, e.g. 36 x 36 gives 3 and 8 x 8
		// gives 1.
		int e = Math.max(1, Math.min(w, h) / 10);
		// A ring ignores fill: a stroke 2e wide along an oval inset by e reaches the picture
		// border.
		if (shape == RING) {
			g.setColor(new Color(PAL[edge]));
			g.setStroke(new BasicStroke(2 * e));
			g.drawOval(e, e, w - 2 * e - 1, h - 2 * e - 1);
		} else {
			// The edge colour fills the whole shape, then the fill is drawn inset by e on every
			// side, so an edge e wide remains.
			shape(g, shape, 0, 0, w, h, edge);
			shape(g, shape, e, e, w - 2 * e, h - 2 * e, fill);
		}
		if (word != null) text(g, word, w, h, wordCol);
		g.dispose();
		return b;
	}

	static void shape(Graphics2D g, int shape, int x, int y, int w, int h, int col) {
		// A non-positive size draws nothing; with a 2-pixel picture the inset fill is 0 wide, so
		// only the edge colour shows.
		if (w <= 0 || h <= 0) return;
		g.setColor(new Color(PAL[col]));
		switch (shape) {
		case RECT: g.fillRect(x, y, w, h); break;
		case OVAL: g.fillOval(x, y, w, h); break;
		// Triangles span the full box with the tip centred on the named side.
		case UP: g.fillPolygon(new int[] { x, x + w / 2, x + w }, new int[] { y + h, y, y + h }, 3); break;
		case DOWN: g.fillPolygon(new int[] { x, x + w / 2, x + w }, new int[] { y, y + h, y }, 3); break;
		case LEFT: g.fillPolygon(new int[] { x + w, x, x + w }, new int[] { y, y + h / 2, y + h }, 3); break;
		case RIGHT: g.fillPolygon(new int[] { x, x + w, x }, new int[] { y, y + h / 2, y + h }, 3); break;
		case DIAMOND: g.fillPolygon(new int[] { x + w / 2, x + w, x + w / 2, x }, new int[] { y, y + h / 2, y + h, y + h / 2 }, 4); break;
		// Ten points alternate between radius 0.5 and 0.22 of the box, 36 degrees apart, starting
		// straight up at -90 degrees.
		case STAR: {
			int[] px = new int[10], py = new int[10];
			for (int i = 0; i < 10; i++) {
				double r = (i % 2 == 0) ? 0.5 : 0.22, a = Math.PI * i / 5 - Math.PI / 2;
				px[i] = (int) Math.round(x + w / 2.0 + r * w * Math.cos(a));
				py[i] = (int) Math.round(y + h / 2.0 + r * h * Math.sin(a));
			}
			g.fillPolygon(px, py, 10);
			break;
		}
		}
	}

	static void text(Graphics2D g, String s, int w, int h, int col) {
		// Starts at h - 2 clamped to 7..14, e.g. h 40 gives 14 and h 8 gives 7.
		int size = Math.max(7, Math.min(h - 2, 14));
		Font f = base.deriveFont((float) size);
		FontMetrics fm = g.getFontMetrics(f);
		while (size > 6 && fm.stringWidth(s) > w - 2) fm = g.getFontMetrics(f = base.deriveFont((float) --size));
		g.setFont(f);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setColor(new Color(PAL[col]));
		// Centres the word horizontally and centres its ascent-plus-descent box vertically, then
		// moves down by the ascent to reach the baseline.
		g.drawString(s, (w - fm.stringWidth(s)) / 2, (h - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent());
	}

	/**
	 * Fill and edge may be the same index, giving a plain square.
	 */
	static BufferedImage box(int w, int h, int fill, int edge) { return pic(w, h, RECT, fill, edge, null, 0); }
	/**
	 * The word is black on light fills (white, yellow, light grey, silver, gold) and white on all
	 * others.
	 */
	static BufferedImage icon(int w, int h, int shape, int fill, String word) { return pic(w, h, shape, fill, BLACK, word, fill == WHITE || fill == YELLOW || fill == LGREY || fill == SILVER || fill == GOLD ? BLACK : WHITE); }

	/** Nine-part frame LU, RU, RD, L, R, U, D, C, LD: square tiles with a lighter border on the outer sides. */
	static void nine(Pack p, int first, int s, int fill, int edge) {
		// Border width is an eighth of the tile, at least 2, e.g. 16 gives 2 and 48 gives 6.
		int e = Math.max(2, s / 8);
		// Rows follow the LU, RU, RD, L, R, U, D, C, LD order, each flagging top, right, bottom,
		// left; LU {1,0,0,1} marks top and left.
		int[][] sides = { {1, 0, 0, 1}, {1, 1, 0, 0}, {0, 1, 1, 0}, {0, 0, 0, 1}, {0, 1, 0, 0}, {1, 0, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 0}, {0, 0, 1, 1} };
		for (int k = 0; k < 9; k++) {
			// A plain square in the fill colour, painted over below with the marked borders.
			BufferedImage b = box(s, s, fill, fill);
			Graphics2D g = b.createGraphics();
			g.setColor(new Color(PAL[edge]));
			if (sides[k][0] == 1) g.fillRect(0, 0, s, e);
			if (sides[k][1] == 1) g.fillRect(s - e, 0, e, s);
			if (sides[k][2] == 1) g.fillRect(0, s - e, s, e);
			if (sides[k][3] == 1) g.fillRect(0, 0, e, s);
			g.dispose();
			// The nine tiles take animation numbers first to first + 8, with the origin at the top
			// left.
			p.one(first + k, b, false);
		}
	}

	/** Frames of one shape turning: a body with a dark mark that points at angle i * 360 / n. */
	static BufferedImage[] turning(int n, int size, int fill, int mark, int d) {
		// The mark centre sits 0.28 of the size from the middle, angle 0 pointing right and
		// turning clockwise on screen; e.g. n 36, size 30, i 9 gives a = pi / 2 and a centre of
		// (15, 23).
		BufferedImage[] r = new BufferedImage[n];
		for (int i = 0; i < n; i++) {
			BufferedImage b = pic(size, size, OVAL, fill, BLACK, null, 0);
			Graphics2D g = b.createGraphics();
			double a = 2 * Math.PI * i / n;
			int cx = size / 2 + (int) Math.round(Math.cos(a) * size * 0.28), cy = size / 2 + (int) Math.round(Math.sin(a) * size * 0.28);
			g.setColor(new Color(PAL[mark]));
			g.fillOval(cx - d / 2, cy - d / 2, d, d);
			g.dispose();
			r[i] = b;
		}
		return r;
	}

	/** The picture in the middle of a transparent square of side s. */
	static BufferedImage inCell(BufferedImage b, int s) {
		// b must be no larger than s: a negative offset would put paste outside the raster, which
		// throws.
		return paste(new BufferedImage(s, s, BufferedImage.TYPE_BYTE_INDEXED, ICM), b, (s - b.getWidth()) / 2, (s - b.getHeight()) / 2);
	}

	/** Copies the non-transparent palette indices of src into dst at (x, y). */
	static BufferedImage paste(BufferedImage dst, BufferedImage src, int x, int y) {
		// Copies raw indices, so both pictures must use the same palette; index 0 is skipped so
		// transparent parts do not erase dst.
		for (int j = 0; j < src.getHeight(); j++) for (int i = 0; i < src.getWidth(); i++) {
			int v = src.getRaster().getSample(i, j, 0);
			if (v != 0) dst.getRaster().setSample(x + i, y + j, 0, v);
		}
		return dst;
	}

	/** n frames of one shape growing from small to full size. */
	static BufferedImage[] growing(int n, int w, int h, int shape, int fill, int edge) {
		BufferedImage[] r = new BufferedImage[n];
		for (int i = 0; i < n; i++) {
			BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, ICM);
			// Frame i takes (i + 1) / n of the full size, at least 2, e.g. n 4 and w 36 give 9,
			// 18, 27, 36, each centred in the full box.
			int sw = Math.max(2, w * (i + 1) / n), sh = Math.max(2, h * (i + 1) / n);
			r[i] = paste(b, pic(sw, sh, shape, fill, edge, null, 0), (w - sw) / 2, (h - sh) / 2);
		}
		return r;
	}

	// ------------------------------------------------------------------ the packs

	// yum colours 1..12: blue, green, orange, violet, red, yellow, then pale ones
	static final int[] HUES = { BLUE, GREEN, ORANGE, VIOLET, RED, YELLOW, SKY, LGREEN, SAND, PINK, CYAN, WHITE };

	/**
	 * Four title frames alternate two fills and are centred on the origin.
	 */
	static Pack pack0() {
		Pack p = new Pack();
		BufferedImage[] hero = new BufferedImage[4];
		for (int i = 0; i < 4; i++) hero[i] = pic(120, 40, RECT, i % 2 == 0 ? P_BLUE : P_PURPLE, EDGE, "YUMSTERS", YELLOW);
		p.seq(0, hero, true, 3);
		p.one(1, pic(160, 40, RECT, P_GREEN, LGREEN, "LOADING", WHITE), true);
		p.one(2, pic(120, 40, RECT, P_SLATE, SILVER, "LOGO", WHITE), false);
		return p;
	}

	static Pack pack1() {
		Pack p = new Pack();
		// Colours of the sixteen achievement icons, numbered 1 to 16 and alternating square and
		// round.
		int[] achCol = { RED, ORANGE, YELLOW, GREEN, CYAN, BLUE, VIOLET, PINK, BROWN, GOLD, SILVER, BRONZE, LGREEN, SKY, DRED, DGREEN };
		BufferedImage[] ach = new BufferedImage[16];
		for (int i = 0; i < 16; i++) ach[i] = icon(32, 32, i % 2 == 0 ? RECT : OVAL, achCol[i], "" + (i + 1));
		p.seq(0, ach, false, 1);
		p.seq(1, growing(5, 36, 36, STAR, RED, YELLOW), false, 2);
		String[] bonus = { "x2", "F", "X", "R", "<>", "S", "||" };
		int[] bonusCol = { GOLD, GREEN, BLUE, CYAN, VIOLET, PINK, RED };
		for (int i = 0; i < 7; i++) p.one(2 + i, icon(32, 32, i % 2 == 0 ? OVAL : RECT, bonusCol[i], bonus[i]), false);
		BufferedImage[] coin = new BufferedImage[4];
		int[] cw = { 20, 12, 4, 12 };
		// The coin narrows 20, 12, 4 then widens to 12, each drawn centred in a 36 cell so the
		// frames line up.
		for (int i = 0; i < 4; i++) coin[i] = inCell(pic(cw[i], 20, OVAL, GOLD, BRONZE, null, 0), 36);
		p.seq(9, coin, false, 3);
		p.one(10, pic(24, 24, RING, WHITE, WHITE, null, 0), false);
		p.one(11, pic(28, 28, RECT, DGREY, BLACK, "X", RED), false);
		p.seq(12, growing(3, 16, 16, OVAL, LGREY, WHITE), false, 2);
		p.seq(13, growing(3, 16, 16, OVAL, GROUND1, BROWN), false, 2);
		p.seq(14, growing(5, 36, 36, RING, GOLD, GOLD), false, 2);
		p.seq(15, growing(3, 8, 8, OVAL, BLUE, WATER), false, 2);
		p.one(16, pic(36, 36, DIAMOND, CYAN, WHITE, null, 0), false);
		p.one(17, icon(6, 6, DIAMOND, WHITE, null), false);
		int[] dirs = { DOWN, LEFT, RIGHT, UP };
		for (int i = 0; i < 4; i++) p.one(18 + i, pic(28, 28, dirs[i], CYAN, BLUE, null, 0), false);
		p.one(22, box(36, 36, GROUND1, GROUND2), false);
		p.one(23, pic(4, 12, OVAL, SKY, BLUE, null, 0), false);
		p.one(24, inCell(pic(24, 12, OVAL, DGREY, BLACK, null, 0), 36), false);
		p.one(25, icon(16, 16, STAR, YELLOW, null), false);
		p.seq(26, growing(3, 8, 8, STAR, YELLOW, ORANGE), false, 2);
		p.one(27, icon(8, 8, DIAMOND, SILVER, null), false);
		p.one(28, box(32, 32, WATER, BLUE), false);
		p.one(29, box(32, 32, DGREY, BLACK), false);
		p.seq(30, growing(4, 48, 48, RING, SKY, SKY), false, 2);
		BufferedImage eyes = new BufferedImage(16, 8, BufferedImage.TYPE_BYTE_INDEXED, ICM);
		paste(paste(eyes, pic(7, 8, OVAL, WHITE, BLACK, null, 0), 0, 0), pic(7, 8, OVAL, WHITE, BLACK, null, 0), 9, 0);
		p.one(31, eyes, false);
		p.one(32, pic(32, 32, RING, DGREY, DGREY, null, 0), false);
		// 33: button, states normal / selected / pressed, each left, middle, right
		int[] bf = { P_BLUE, ORANGE, P_GREEN }, be = { EDGE, YELLOW, LGREEN };
		BufferedImage[] but = new BufferedImage[9];
		for (int s = 0; s < 3; s++) {
			int fill = s == 1 ? DRED : bf[s];
			but[3 * s] = capH(8, 28, fill, be[s], true);
			but[3 * s + 1] = midH(8, 28, fill, be[s]);
			but[3 * s + 2] = capH(8, 28, fill, be[s], false);
		}
		p.seq(33, but, false, 1);
		p.seq(34, growing(6, 24, 24, OVAL, GOLD, BRONZE), false, 2);
		p.one(35, pic(32, 48, LEFT, P_BLUE, EDGE, "PREV", WHITE), false);
		p.one(36, pic(32, 48, RIGHT, P_BLUE, EDGE, "NEXT", WHITE), false);
		p.one(37, pic(48, 16, DOWN, P_BLUE, EDGE, "DOWN", WHITE), true);
		p.one(38, pic(48, 16, UP, P_BLUE, EDGE, "UP", WHITE), true);
		p.seq(39, new BufferedImage[] { capH(8, 28, P_SLATE, LGREY, true), midH(8, 28, P_SLATE, LGREY), capH(8, 28, P_SLATE, LGREY, false) }, false, 1);
		p.one(40, pic(48, 16, DOWN, P_SLATE, LGREY, "DOWN", WHITE), true);
		p.one(41, pic(48, 16, UP, P_SLATE, LGREY, "UP", WHITE), true);
		// the trophy room's description bar is as tall as its corner 42: two lines of text
		nine(p, 42, 48, P_PURPLE, VIOLET);
		nine(p, 51, 32, P_BLUE, EDGE);
		nine(p, 60, 16, P_GREEN, GREEN);
		p.one(69, icon(24, 24, STAR, SILVER, null), false);
		p.one(70, icon(24, 24, STAR, GOLD, null), false);
		String[] stat = { "F", "S", "T", "C", "A", "AC", "AS" };
		int[] statCol = { GREEN, ORANGE, CYAN, GOLD, VIOLET, YELLOW, PINK };
		for (int i = 0; i < 7; i++) p.one(71 + i, icon(24, 24, i == 3 || i == 5 ? OVAL : RECT, statCol[i], stat[i]), false);
		p.one(78, capH(4, 8, GREEN, DGREEN, true), false);
		p.one(79, box(8, 8, GREEN, GREEN), false);
		p.one(80, capH(4, 8, GREEN, DGREEN, false), false);
		// Takes 81..89 and 90..98, leaving 99 for the hole.
		nine(p, 81, 16, P_BROWN, BROWN);
		nine(p, 90, 16, P_SLATE, GREY);
		BufferedImage[] hole = growing(4, 36, 36, OVAL, BLACK, DGREY);
		// Arrays.asList is a view of the array, so this reverses hole in place and the animation
		// shrinks.
		Collections.reverse(Arrays.asList(hole));
		p.seq(99, hole, false, 2);
		p.one(100, pic(24, 8, OVAL, DGREY, DGREY, null, 0), false);
		BufferedImage[] heads = new BufferedImage[HUES.length];
		for (int i = 0; i < HUES.length; i++) heads[i] = icon(24, 24, OVAL, HUES[i], null);
		p.seq(101, heads, false, 1);
		p.one(102, pic(40, 40, RING, WHITE, WHITE, null, 0), false);
		return p;
	}

	/**
	 * A box with one edge column repainted in the fill colour: left = true keeps the left edge and
	 * opens the right side (column w - 1), so caps join a middle piece. Only one pixel column is
	 * repainted, so an edge wider than 1 leaves a stripe.
	 */
	static BufferedImage capH(int w, int h, int fill, int edge, boolean left) {
		BufferedImage b = box(w, h, fill, edge);
		Graphics2D g = b.createGraphics();
		g.setColor(new Color(PAL[fill]));
		g.fillRect(left ? w - 1 : 0, 1, 1, h - 2);
		g.dispose();
		return b;
	}

	/**
	 * Repaints every column between the top and bottom rows, so the middle piece keeps only its
	 * top and bottom edge rows where the edge is 1 pixel wide.
	 */
	static BufferedImage midH(int w, int h, int fill, int edge) {
		BufferedImage b = box(w, h, fill, edge);
		Graphics2D g = b.createGraphics();
		g.setColor(new Color(PAL[fill]));
		g.fillRect(0, 1, w, h - 2);
		g.dispose();
		return b;
	}

	static Pack pack10() {
		Pack p = new Pack();
		p.seq(0, growing(3, 8, 8, STAR, WHITE, LGREY), false, 2);
		return p;
	}

	static Pack pack22() {
		Pack p = new Pack();
		p.one(0, pic(64, 80, OVAL, RED, WHITE, "END", WHITE), false);
		// Ten frames of a bar filling from 0 to 184 pixels, width 184 * i / 9, e.g. i 4 gives 81.
		BufferedImage[] bar = new BufferedImage[10];
		for (int i = 0; i < 10; i++) {
			BufferedImage b = pic(200, 48, RECT, P_BLUE, EDGE, null, 0);
			Graphics2D g = b.createGraphics();
			g.setColor(new Color(PAL[DGREY]));
			g.fillRect(8, 38, 184, 6);
			g.setColor(new Color(PAL[GREEN]));
			g.fillRect(8, 38, 184 * i / 9, 6);
			g.dispose();
			// The title is drawn on the top 36 rows, above the bar at y 38.
			Graphics2D g2 = b.createGraphics();
			text(g2, "YUMSTERS", 200, 36, YELLOW);
			g2.dispose();
			bar[i] = b;
		}
		p.seq(1, bar, false, 1);
		return p;
	}

	/**
	 * top and mid colour the pieces; light and dark alternate in the four animated tiles of
	 * animation 0.
	 */
	static Pack ground(int top, int mid, int light, int dark) {
		Pack p = new Pack();
		p.seq(0, new BufferedImage[] { box(32, 32, light, light), box(32, 32, dark, dark), box(32, 32, dark, dark), box(32, 32, light, light) }, false, 1);
		p.one(1, capH(16, 34, top, EDGE, true), false);
		p.one(2, midH(16, 34, top, EDGE), false);
		p.one(3, capH(16, 34, top, EDGE, false), false);
		p.one(4, capH(24, 50, P_SLATE, GREY, true), false);
		p.one(5, midH(16, 50, P_SLATE, GREY), false);
		p.one(6, capH(24, 50, P_SLATE, GREY, false), false);
		p.one(7, box(24, 50, mid, EDGE), false);
		p.one(8, capH(8, 20, BLACK, GREY, true), false);
		p.one(9, midH(8, 20, BLACK, GREY), false);
		p.one(10, capH(8, 20, BLACK, GREY, false), false);
		p.one(11, icon(18, 18, STAR, ORANGE, null), false);
		p.one(12, icon(18, 18, OVAL, CYAN, "T"), false);
		p.one(13, icon(18, 18, OVAL, GOLD, null), false);
		// Eight posts at 14..21, alternating the mid and top colours.
		for (int i = 0; i < 8; i++) p.one(14 + i, box(12, 32, i % 2 == 0 ? mid : top, EDGE), false);
		p.one(22, box(32, 26, mid, EDGE), false);
		p.one(23, box(32, 26, top, EDGE), false);
		p.one(24, pic(56, 30, RECT, top, EDGE, null, 0), false);
		p.one(25, pic(56, 30, RECT, P_BLUE, YELLOW, "MENU", WHITE), false);
		p.one(26, pic(40, 24, RECT, P_BLUE, YELLOW, "MENU", WHITE), false);
		p.one(27, pic(40, 24, RECT, ORANGE, YELLOW, "MENU", BLACK), false);
		p.one(28, pic(60, 30, RECT, P_SLATE, SILVER, null, 0), false);
		p.one(29, pic(36, 36, DIAMOND, GREY, DGREY, null, 0), false);
		return p;
	}

	static Pack simple(int index, BufferedImage[] frames, boolean centred, int delay) {
		Pack p = new Pack();
		p.seq(index, frames, centred, delay);
		return p;
	}

	/** A fruit: index 0 the fruit, 1 born (growing), 2 eaten (shrinking), 3 the fruit marked. */
	static Pack food(int shape, int fill, String letter) {
		Pack p = new Pack();
		p.one(0, inCell(icon(30, 30, shape, fill, letter), 36), false);
		p.seq(1, growing(4, 36, 36, shape, fill, BLACK), false, 2);
		BufferedImage[] g = growing(4, 36, 36, shape, fill, BLACK);
		Collections.reverse(Arrays.asList(g));
		p.seq(2, g, false, 2);
		// The marked fruit has a white edge and white word, centred in the same 36 cell as the
		// plain one.
		p.one(3, inCell(pic(30, 30, shape, fill, WHITE, letter, WHITE), 36), false);
		return p;
	}

	/** A bug: DOWN, LEFT, RIGHT, TURN, UP, two steps each. */
	static Pack bug(int fill, int mark) {
		Pack p = new Pack();
		// -1 stands for TURN and is drawn as a diamond instead of an arrow.
		int[] dirs = { DOWN, LEFT, RIGHT, -1, UP };
		for (int i = 0; i < 5; i++) {
			BufferedImage[] st = new BufferedImage[2];
			for (int k = 0; k < 2; k++) {
				BufferedImage b = pic(28, 28, OVAL, fill, BLACK, null, 0);
				Graphics2D g = b.createGraphics();
				// The second step draws the mark one pixel smaller on each side, e.g. 12 x 12 at 8
				// then 10 x 10 at 9, so it pulses around the same centre.
				if (dirs[i] >= 0) shape(g, dirs[i], 8 + k, 8 + k, 12 - 2 * k, 12 - 2 * k, mark);
				else shape(g, DIAMOND, 8 + k, 8, 12 - 2 * k, 12, mark);
				g.dispose();
				st[k] = b;
			}
			p.seq(i, st, false, 3);
		}
		return p;
	}

	/** A yumster kind: 0 chewing (36 turns), 36 head (72 turns), 37..41 idle, tired, look, dance, out of the hole. */
	static Pack yum(int body, int mark, String letter) {
		Pack p = new Pack();
		// Marks 10 and 4 wide alternate at each of 36 angles, giving a two-frame chew per
		// direction.
		BufferedImage[] open = turning(36, 30, body, mark, 10), shut = turning(36, 30, body, mark, 4);
		for (int i = 0; i < 36; i++) p.seq(i, new BufferedImage[] { open[i], shut[i] }, false, 3);
		// lb is one object used in several animations; add stores it once.
		BufferedImage lb = eyes(icon(30, 30, OVAL, body, letter));
		// Seventy-two angles, 5 degrees apart.
		p.seq(36, turning(72, 30, body, mark, 7), false, 1);
		p.seq(37, new BufferedImage[] { lb, eyes(icon(30, 28, OVAL, body, letter)) }, false, 4);
		p.seq(38, new BufferedImage[] { lb, eyes(icon(30, 26, OVAL, body, letter)) }, false, 6);
		p.seq(39, turning(8, 30, body, mark, 7), false, 2);
		p.seq(40, new BufferedImage[] { eyes(icon(26, 30, OVAL, body, letter)), lb, eyes(icon(30, 26, OVAL, body, letter)), lb }, false, 3);
		p.seq(41, growing(4, 30, 30, OVAL, body, BLACK), false, 2);
		return p;
	}

	/** Two eyes in the upper half of a yumster picture. */
	static BufferedImage eyes(BufferedImage b) {
		int w = b.getWidth(), h = b.getHeight();
		BufferedImage e = pic(5, 6, OVAL, WHITE, BLACK, null, 0);
		return paste(paste(b, e, w / 2 - 7, h / 4), e, w / 2 + 2, h / 4);
	}

	static Pack body() {
		Pack p = new Pack();
		int[] size = { 22, 18, 14, 10, 11, 7, 24 };
		for (int i = 0; i < size.length; i++) p.one(i, pic(size[i], size[i], OVAL, WHITE, GREY, null, 0), false);
		return p;
	}

	static Pack flowers() {
		Pack p = new Pack();
		int[] c = { BLUE, GREEN, ORANGE, VIOLET, RED, YELLOW };
		for (int i = 0; i < 6; i++) p.one(i, icon(24, 24, STAR, c[i], null), false);
		return p;
	}

	static Pack selectors() {
		Pack p = new Pack();
		p.seq(0, growing(4, 40, 40, RING, WHITE, WHITE), false, 2);
		// A 3-pixel stroke drawn from (1, 1) with side s - 3, so it stays inside the picture.
		p.seq(1, new BufferedImage[] { ringRect(36, WHITE), ringRect(36, LGREY) }, false, 4);
		p.seq(2, new BufferedImage[] { pic(36, 36, RING, WHITE, WHITE, null, 0), pic(36, 36, RING, LGREY, LGREY, null, 0) }, false, 4);
		p.seq(3, new BufferedImage[] { pic(40, 40, RING, WHITE, WHITE, null, 0), pic(40, 40, RING, LGREY, LGREY, null, 0) }, false, 4);
		return p;
	}

	static BufferedImage ringRect(int s, int col) {
		BufferedImage b = new BufferedImage(s, s, BufferedImage.TYPE_BYTE_INDEXED, ICM);
		Graphics2D g = b.createGraphics();
		g.setColor(new Color(PAL[col]));
		g.setStroke(new BasicStroke(3));
		g.drawRect(1, 1, s - 3, s - 3);
		g.dispose();
		return b;
	}

	/** The achievement room: sky, room, cloud, selection and 16 lit / unlit icon pairs in a 4 x 4 grid. */
	static Pack room() {
		Pack p = new Pack();
		// The cloud has a fixed offset of (20, 8) instead of a centred origin.
		p.set(0, new int[][] { { p.add(pic(80, 30, OVAL, WHITE, LGREY, null, 0)), 20, 8, 1 } });
		// the selection rings are drawn one room height (480) above their marker points: see the
		// room's last bound in tools/make_data.py
		p.seq(1, growing(3, 68, 68, RING, YELLOW, YELLOW), false, 3);
		p.seq(2, growing(3, 68, 68, RING, ORANGE, ORANGE), false, 3);
		// Sets offY of every selection-ring frame to -480 after seq wrote 0; each frame array is
		// new, so no other animation changes.
		for (int a = 1; a <= 2; a++) for (int[] f : p.anims.get(a)) f[2] = -480;
		// Sixteen grey markers at 3..18.
		for (int i = 3; i < 19; i++) p.one(i, icon(8, 8, OVAL, GREY, null), false);
		p.one(19, box(64, 480, SKY, SKY), false);
		p.one(20, pic(320, 480, RECT, P_BROWN, BROWN, null, 0), false);
		int[] col = { RED, ORANGE, YELLOW, GREEN, CYAN, BLUE, VIOLET, PINK, BROWN, GOLD, SILVER, BRONZE, LGREEN, SKY, SAND, WHITE };
		int k = 0;
		// id steps by 2 and k counts icons; at id 35 the "!" takes 35 and id moves to 36, so the
		// pairs run 21/22 to 33/34, then 36/37 to 52/53, sixteen in all.
		for (int id = 21; id < 54; id += 2, k++) {
			// The "!" sits at x 16 + 152 + 44 = 212, y 60, on the first grid row.
			if (id == 35) { p.set(35, new int[][] { { p.add(icon(20, 20, UP, YELLOW, "!")), 16 + 2 * 76 + 44, 60, 1 } }); id++; }
			// Grid of 4 columns 76 apart and rows 84 apart, e.g. k 6 is column 2, row 1, at (168,
			// 144).
			int x = 16 + (k % 4) * 76, y = 60 + (k / 4) * 84;
			p.set(id, new int[][] { { p.add(icon(64, 64, k % 2 == 0 ? RECT : OVAL, col[k], "" + (k + 1))), x, y, 1 } });
			// The unlit twin of each icon is dark grey with the same number and shape at the same
			// place.
			p.set(id + 1, new int[][] { { p.add(icon(64, 64, k % 2 == 0 ? RECT : OVAL, DGREY, "" + (k + 1))), x, y, 1 } });
		}
		return p;
	}

	/** The world map. */
	static Pack world() {
		Pack p = new Pack();
		p.seq(0, new BufferedImage[] { pic(36, 36, RING, YELLOW, YELLOW, null, 0), pic(36, 36, RING, ORANGE, ORANGE, null, 0) }, false, 4);
		BufferedImage[] un = new BufferedImage[20];
		// Twenty frames: the first ten dark with "L", the other ten gold with "O".
		for (int i = 0; i < 20; i++) un[i] = icon(28, 28, RECT, i < 10 ? DGREY : GOLD, i < 10 ? "L" : "O");
		p.seq(1, un, false, 1);
		// Runs for i 2, 4 .. 14, seven pairs; the even one offsets every frame by (8, 8) and the
		// odd one reuses the same pictures with origin 0, so add stores them once.
		for (int i = 2; i < 16; i += 2) {
			BufferedImage[] w = new BufferedImage[4];
			for (int f = 0; f < 4; f++) w[f] = pic(24 + 4 * f, 8, OVAL, SKY, WATER, null, 0);
			p.set(i, new int[][] { fr4(p, w[0], 8, 8), fr4(p, w[1], 8, 8), fr4(p, w[2], 8, 8), fr4(p, w[3], 8, 8) });
			p.seq(i + 1, new BufferedImage[] { w[0], w[1], w[2], w[3] }, false, 2);
		}
		p.seq(16, growing(4, 36, 36, RING, WHITE, WHITE), false, 2);
		String[] name = { "EGYPT", "MEXICO", "JAPAN", "GREECE", "HAWAII", "ITALY", "FRANCE" };
		int[] col = { SAND, ORANGE, PINK, SKY, GREEN, RED, VIOLET };
		for (int i = 0; i < 7; i++) {
			// Large maps take 17..23 and small ones 24..30, in the same order of names.
			p.one(17 + i, pic(288, 360, OVAL, col[i], GROUND2, name[i], BLACK), false);
			p.one(24 + i, pic(130, 110, OVAL, col[i], GROUND2, name[i], BLACK), false);
		}
		p.one(31, icon(28, 28, OVAL, LGREY, null), false);
		p.one(32, icon(28, 28, OVAL, WHITE, ">"), false);
		p.one(33, icon(28, 28, STAR, BRONZE, null), false);
		p.one(34, icon(28, 28, STAR, SILVER, null), false);
		p.one(35, icon(28, 28, STAR, GOLD, null), false);
		p.one(36, icon(28, 28, RECT, LGREY, null), false);
		p.one(37, icon(28, 28, RECT, WHITE, ">"), false);
		p.one(38, icon(24, 24, OVAL, GREEN, "OK"), false);
		p.one(39, icon(24, 24, RECT, DGREY, "L"), false);
		p.one(40, icon(28, 28, STAR, GOLD, "G"), false);
		p.one(41, icon(28, 28, STAR, SILVER, "S"), false);
		p.one(42, icon(28, 28, STAR, BRONZE, "B"), false);
		BufferedImage[] t = new BufferedImage[8];
		int[] tc = { WATER, BLUE, WATER, BLUE, WATER, BLUE, WATER, BLUE };
		for (int i = 0; i < 8; i++) t[i] = box(32, 32, tc[i], tc[i]);
		p.seq(43, t, false, 1);
		return p;
	}

	/**
	 * Frame with a fixed offset and delay 2.
	 */
	static int[] fr4(Pack p, BufferedImage b, int x, int y) { return new int[] { p.add(b), x, y, 2 }; }

	// ------------------------------------------------------------------ writing

	static void writePack(int n, Pack p) throws IOException {
		// Any unset number gets a small grey dot first, since the loop below reads a.length of
		// every entry and would fail on a null.
		BufferedImage dot = pic(4, 4, OVAL, GREY, GREY, null, 0);
		for (int i = 0; i < p.anims.size(); i++) if (p.anims.get(i) == null) p.one(i, dot, false);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		// Layout: animation count, then per animation its frame count and four shorts per frame;
		// writeShort keeps the low 16 bits, so values must fit, as -480 does.
		d.writeShort(p.anims.size());
		for (int[][] a : p.anims) {
			d.writeShort(a.length);
			for (int[] f : a) for (int v : f) d.writeShort(v);
		}
		write(OUT + "anims" + n + ".dat", bo.toByteArray());
		List<String> names = new ArrayList<>();
		// Pictures are named f0, f1 .. in their pics order.
		for (int i = 0; i < p.pics.size(); i++) names.add("f" + i);
		write(OUT + "anims" + n + ".pak", imagePack(names, p.pics, paletteChunk(PAL, true)));
	}

	/** An ImagePack (ImagePack.java reads it): every picture indexed, all with the one palette. */
	static byte[] imagePack(List<String> names, List<BufferedImage> pics, byte[] palette) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		// Fixed header values, then the picture count and names; all sizes come before any pixel
		// data.
		d.writeInt(0x4847494D);
		d.write(new byte[] { 1, 0, 0, 6 });
		d.writeShort(pics.size());
		for (String s : names) d.writeUTF(s);
		d.writeShort(1);
		varint(d, pics.size());
		varint(d, 0);
		d.writeShort(palette.length);
		d.write(palette);
		for (BufferedImage b : pics) { varint(d, b.getWidth()); varint(d, b.getHeight()); }
		// Each picture's zlib data follows its varint byte length.
		for (BufferedImage b : pics) { byte[] z = idat(b); varint(d, z.length); d.write(z); }
		return bo.toByteArray();
	}

	static void varint(DataOutputStream d, int v) throws IOException {
		// Seven bits per byte, low bits first, the high bit marking more, e.g. 300 gives 0xAC then
		// 0x02; >>> ends a negative value after five bytes.
		while (v >= 0x80) { d.write((v & 0x7F) | 0x80); v >>>= 7; }
		d.write(v);
	}

	/** zlib data of the filtered scanlines (filter 0) of an indexed picture. */
	static byte[] idat(BufferedImage b) {
		int w = b.getWidth(), h = b.getHeight();
		// Each row is a 0 byte (PNG filter None) followed by one palette index per pixel, e.g. 3 x
		// 2 gives 8 bytes.
		byte[] raw = new byte[(w + 1) * h];
		Raster r = b.getRaster();
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) raw[y * (w + 1) + 1 + x] = (byte) r.getSample(x, y, 0);
		// Deflater wraps its output in the zlib format that PNG IDAT data uses; level 9 is the
		// strongest.
		Deflater df = new Deflater(9);
		df.setInput(raw);
		df.finish();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!df.finished()) bo.write(buf, 0, df.deflate(buf));
		return bo.toByteArray();
	}

	/**
	 * PNG chunk: length of data, type, data, then CRC-32 over type and data; writeBytes writes one
	 * byte per char, which is right for ASCII types.
	 */
	static byte[] chunk(String type, byte[] data) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		CRC32 c = new CRC32();
		c.update(type.getBytes("ISO-8859-1"));
		c.update(data);
		d.writeInt((int) c.getValue());
		return bo.toByteArray();
	}

	/** PLTE chunk followed by a tRNS chunk with one byte per entry (entry 0 transparent if asked). */
	static byte[] paletteChunk(int[] argbOrRgb, boolean firstTransparent) throws IOException {
		int n = argbOrRgb.length;
		byte[] pl = new byte[n * 3], tr = new byte[n];
		for (int i = 0; i < n; i++) {
			int c = argbOrRgb[i];
			pl[3 * i] = (byte) (c >> 16); pl[3 * i + 1] = (byte) (c >> 8); pl[3 * i + 2] = (byte) c;
			// With firstTransparent the colours' top bytes are ignored; otherwise the top byte is
			// the alpha, so a plain RGB int would come out fully transparent.
			tr[i] = firstTransparent ? (byte) (i == 0 ? 0 : 255) : (byte) (c >>> 24);
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		bo.write(chunk("PLTE", pl));
		bo.write(chunk("tRNS", tr));
		return bo.toByteArray();
	}

	static void writePng(String path, BufferedImage b) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		// The fixed PNG signature.
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		ByteArrayOutputStream ih = new ByteArrayOutputStream();
		DataOutputStream di = new DataOutputStream(ih);
		// 8-bit samples, colour type 3 (palette), default compression and filter, no interlace.
		di.writeInt(b.getWidth()); di.writeInt(b.getHeight()); di.write(new byte[] { 8, 3, 0, 0, 0 });
		d.write(chunk("IHDR", ih.toByteArray()));
		// PLTE and tRNS go between IHDR and IDAT, as PNG requires.
		d.write(paletteChunk(PAL, true));
		d.write(chunk("IDAT", idat(b)));
		d.write(chunk("IEND", new byte[0]));
		write(path, bo.toByteArray());
	}

	static void write(String path, byte[] data) throws IOException {
		// The path must include a folder: getParentFile returns null for a bare file name.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(path)) { f.write(data); }
	}

	// ------------------------------------------------------------------ fonts

	/** Characters of the texts: printable ASCII, Latin-1 and Cyrillic letters, plus every one in /translate. */
	static String fontChars() throws IOException {
		// A sorted set, so every font lists its characters once and in code order.
		TreeSet<Character> set = new TreeSet<>();
		for (char c = ' '; c < 0x7F; c++) set.add(c);
		for (char c = 0xC0; c <= 0xFF; c++) set.add(c);
		for (char c = 0x410; c <= 0x44F; c++) set.add(c);
		for (char c : "ЁёЇїІіЄєҐґ©«»—–…№€".toCharArray()) set.add(c);
		// translate is read as consecutive writeUTF strings until no bytes are left; control
		// characters below space are dropped.
		File tr = new File(OUT + "translate");
		if (tr.exists()) {
			try (DataInputStream d = new DataInputStream(new FileInputStream(tr))) {
				while (d.available() > 0) for (char c : d.readUTF().toCharArray()) if (c >= ' ') set.add(c);
			}
		}
		StringBuilder s = new StringBuilder();
		// Keeps only characters the font can draw; space always stays.
		for (char c : set) if (c == ' ' || base.canDisplay(c)) s.append(c);
		return s.toString();
	}

	static void writeFont(String name, float size, int fill, int outline, String chars) throws IOException {
		Font f = base.deriveFont(size);
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D sg = scratch.createGraphics();
		sg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		FontMetrics fm = sg.getFontMetrics(f);
		// Line height is ascent plus descent plus one spare row.
		int asc = fm.getAscent(), height = asc + fm.getDescent() + 1;
		// palette: 0 transparent, then 3 alpha levels x 5 mixes from outline to fill colour
		int[] pal = new int[16];
		for (int a = 1; a <= 3; a++) for (int m = 0; m <= 4; m++) {
			int c = 0;
			// Blends each channel (shifts 0, 8, 16), e.g. outline 0x10 and fill 0xFF at m 2 give
			// (16 * 2 + 255 * 2) / 4 = 135.
			for (int sh = 0; sh <= 16; sh += 8) c |= ((((outline >> sh) & 255) * (4 - m) + ((fill >> sh) & 255) * m) / 4) << sh;
			pal[1 + (a - 1) * 5 + m] = (a * 85) << 24 | c;
		}
		// The colour model reads the same ARGB table: red from bits 16, green 8, blue 0, alpha 24.
		IndexColorModel icm = new IndexColorModel(8, 16, rgbArr(pal, 16), rgbArr(pal, 8), rgbArr(pal, 0), rgbArr(pal, 24));
		// pal[0] is 0, so entry 0 gets alpha 0 here too.
		byte[] palChunk = paletteChunk(pal, false);
		int file = 0;
		// At most 200 characters per file, so each count fits in one unsigned byte.
		for (int start = 0; start < chars.length(); start += 200, file++) {
			String part = chars.substring(start, Math.min(chars.length(), start + 200));
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(bo);
			List<BufferedImage> pics = new ArrayList<>();
			List<String> names = new ArrayList<>();
			List<int[]> entries = new ArrayList<>();
			for (char c : part.toCharArray()) {
				// Advance is the font's width plus one pixel of spacing.
				int adv = fm.charWidth(c) + 1;
				// Space gets an entry with no picture; names use the entry index, so each
				// picture's name is the position of its character.
				if (c == ' ') { entries.add(new int[] { c, 0, 0, adv }); continue; }
				// A canvas three times the size, with the pen at (size, size + asc / 2), leaves
				// room for the glyph and its outline.
				int S = (int) size * 3;
				BufferedImage g0 = new BufferedImage(S, S, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = g0.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g.setFont(f);
				g.setColor(Color.WHITE);
				int ox = (int) size, base_ = (int) size + asc / 2;
				g.drawString("" + c, ox, base_);
				g.dispose();
				int[] fa = new int[S * S], oa = new int[S * S];
				// fa holds the glyph's coverage as alpha 0..255.
				for (int y = 0; y < S; y++) for (int x = 0; x < S; x++) fa[y * S + x] = g0.getRGB(x, y) >>> 24;
				int x0 = S, y0 = S, x1 = -1, y1 = -1;
				// oa is the 3 x 3 maximum of fa, a one-pixel outline around the glyph; the box
				// keeps pixels above 42, the first value that rounds to alpha level 1.
				for (int y = 1; y < S - 1; y++) for (int x = 1; x < S - 1; x++) {
					int m = 0;
					for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) m = Math.max(m, fa[(y + dy) * S + x + dx]);
					oa[y * S + x] = m;
					if (m > 42) { x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y); }
				}
				// A glyph with no visible pixel is dropped, with no entry at all.
				if (x1 < 0) continue;
				BufferedImage b = new BufferedImage(x1 - x0 + 1, y1 - y0 + 1, BufferedImage.TYPE_BYTE_INDEXED, icm);
				WritableRaster r = b.getRaster();
				for (int y = y0; y <= y1; y++) for (int x = x0; x <= x1; x++) {
					// aq rounds alpha to 0..3, e.g. 200 gives 242 / 85 = 2.
					int a = oa[y * S + x], aq = (a + 42) / 85;
					if (aq == 0) continue;
					// mq rounds the fill's share of the outline alpha to 0..4; oa is at least fa,
					// so it never exceeds 4, e.g. fa 100, a 200 give 2.
					int mq = (fa[y * S + x] * 4 + a / 2) / a;
					r.setSample(x - x0, y - y0, 0, 1 + (aq - 1) * 5 + mq);
				}
				names.add("" + entries.size());
				// Offsets are from the pen x and from the line top (baseline minus ascent); each
				// is written as one byte.
				entries.add(new int[] { c, x0 - ox, y0 - (base_ - asc), adv });
				pics.add(b);
			}
			// Per file: count, then per character its code and three bytes, then the line height.
			d.writeByte(entries.size());
			for (int[] e : entries) { d.writeChar(e[0]); d.writeByte(e[1]); d.writeByte(e[2]); d.writeByte(e[3]); }
			d.writeByte(height);
			write(OUT + name + file + ".dat", bo.toByteArray());
			write(OUT + name + file + ".pak", imagePack(names, pics, palChunk));
		}
	}

	static byte[] rgbArr(int[] pal, int shift) {
		byte[] r = new byte[pal.length];
		for (int i = 0; i < pal.length; i++) r[i] = (byte) (pal[i] >>> shift);
		return r;
	}

	public static void main(String[] args) throws Exception {
		// The font must load before fontChars and any picture with text.
		base = Font.createFont(Font.TRUETYPE_FONT, new File(TTF));
		String chars = fontChars();
		writeFont("font_main_sand", 15, 0xC7B857, 0x3A2A10, chars);
		writeFont("font_game", 16, 0xF92882, 0x200010, chars);
		writeFont("font_main_white", 15, 0xFFFFFF, 0x101010, chars);
		writeFont("font_main_yellow", 15, 0xFCE865, 0x302000, chars);
		writeFont("font_papirus_2", 13, 0xFEF6B2, 0x3A2A10, chars);
		writeFont("font_food_count", 11, 0xFFFFFF, 0x103010, chars);
		writePack(0, pack0());
		writePack(1, pack1());
		writePack(10, pack10());
		writePack(22, pack22());
		// Pack 2 is one growing white ring.
		writePack(2, simple(0, growing(4, 40, 40, RING, WHITE, WHITE), false, 2));
		writePack(3, room());
		writePack(14, world());
		writePack(11, ground(P_GREEN, DGREEN, DGREEN, P_GREEN));
		writePack(4, food(OVAL, RED, "A"));
		writePack(5, food(OVAL, BLUE, "B"));
		writePack(6, food(DIAMOND, BLUE, "K"));
		writePack(8, food(STAR, RED, "C"));
		writePack(15, food(DIAMOND, GREEN, "G"));
		writePack(16, food(STAR, VIOLET, "V"));
		writePack(21, food(OVAL, YELLOW, "L"));
		writePack(25, food(OVAL, ORANGE, "O"));
		writePack(26, food(DIAMOND, ORANGE, "P"));
		writePack(27, food(OVAL, GREEN, "P"));
		writePack(28, food(OVAL, VIOLET, "P"));
		writePack(30, food(DOWN, RED, "S"));
		writePack(7, bug(PINK, VIOLET));
		writePack(9, bug(ORANGE, BLACK));
		writePack(13, bug(CYAN, BLUE));
		writePack(24, flowers());
		writePack(29, selectors());
		writePack(32, body());
		writePack(38, yum(WHITE, BLACK, null));
		writePack(31, yum(LGREY, GREEN, "B"));
		writePack(33, yum(LGREY, RED, "C"));
		writePack(34, yum(LGREY, BLUE, "F"));
		writePack(35, yum(LGREY, SKY, "G"));
		writePack(36, yum(LGREY, BROWN, "M"));
		writePack(37, yum(LGREY, BLACK, "N"));
		writePack(39, yum(LGREY, ORANGE, "S"));
		writePack(40, yum(LGREY, GOLD, "U"));
		// The three PNGs use the pack palette, with index 0 transparent.
		writePng(OUT + "splash.png", pic(320, 480, RECT, P_GREEN, P_GREEN, null, 0));
		writePng(OUT + "noflip.png", pic(160, 80, RECT, P_SLATE, LGREY, "ROTATE", WHITE));
		writePng("src/main/res/drawable/icon.png", pic(48, 48, OVAL, GREEN, DGREEN, "Y", WHITE));
	}
}
