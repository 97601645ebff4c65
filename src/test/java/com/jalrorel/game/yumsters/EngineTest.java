/*
 * Unit tests of engine pieces under Robolectric with native graphics, so an Image holds real
 * pixels that getRGB can read back. loadPack builds a tiny animation pack as two streams: frame
 * data, and pictures stored as PNG pieces with one shared palette. Animation.load reads the pack,
 * and the drawing and timing tests use it. The other tests cover fixed-point maths with 1024 as
 * one, point-in-polygon, string utilities, activation settings, effect lifetime, food choice and
 * belt motion. Most of them set the static Core fields they need directly.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.*;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

	/**
	 * Animation ids here are PACK * 1024, the pack's animation 0; 61 * 1024 names a pack that is
	 * never loaded.
	 */
	static final int PACK = 60;
	/**
	 * ARGB values as getRGB returns them; a fresh Image reads WHITE wherever nothing was drawn.
	 */
	static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;

	/** Anim 0: frame 0 = picture f0 (2x2 red) at offset (3,4) for 2 ticks, frame 1 = f1 (3x1 green) at (-1,0) for 3 ticks. */
	static void loadPack() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Counts for the single animation and its two frames, then four shorts per frame.
		d.writeShort(1);
		d.writeShort(2);
		// Per frame: picture index, x offset, y offset and ticks, so f0 sits at (3,4) for 2 ticks
		// and f1 at (-1,0) for 3.
		for (int v : new int[] {0, 3, 4, 2, 1, -1, 0, 3})
			d.writeShort(v);
		byte[] dat = b.toByteArray();

		b = new ByteArrayOutputStream();
		d = new DataOutputStream(b);
		// Picture stream: fixed header values, then the number and names of the pictures, then the
		// palette.
		d.writeInt(0x4847494D);
		d.write(new byte[] {0, 0, 0, 6});
		d.writeShort(2);
		d.writeUTF("f0");
		d.writeUTF("f1");
		d.writeShort(1);
		d.write(new byte[] {2, 0});
		// Palette entries as RGB: index 0 black, 1 red, 2 green; chunk adds the length, type and
		// CRC around them.
		byte[] plte = chunk("PLTE", new byte[] {0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 0});
		d.writeShort(plte.length);
		d.write(plte);
		// Width and height of each picture: f0 is 2x2, f1 is 3x1.
		d.write(new byte[] {2, 2, 3, 1});
		// Raw PNG scanlines, each opened by filter byte 0 and then one palette index per pixel:
		// two red rows for f0, one green row for f1. Each is deflated and written after a one-byte
		// length, and write(int) keeps only the low byte, so a compressed row set must stay under
		// 256 bytes.
		for (byte[] rows : new byte[][] {{0, 1, 1, 0, 1, 1}, {0, 2, 2, 2}}) {
			Deflater z = new Deflater();
			z.setInput(rows);
			z.finish();
			byte[] out = new byte[64];
			int n = z.deflate(out);
			d.write(n);
			d.write(out, 0, n);
		}
		Game.loadPercent = 0;
		Animation.load(PACK, new ByteArrayInputStream(dat), new ByteArrayInputStream(b.toByteArray()), null);
	}

	static byte[] chunk(String type, byte[] data) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		CRC32 crc = new CRC32();
		// The CRC starts at offset 4, past the length field, and covers 4 + data.length bytes, the
		// type and the data, as PNG requires.
		crc.update(b.toByteArray(), 4, 4 + data.length);
		d.writeInt((int) crc.getValue());
		return b.toByteArray();
	}

	static int pixel(Image img, int x, int y) {
		int[] p = new int[1];
		// Reads a 1x1 area into p, giving that pixel's ARGB value.
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	@Test
	public void drawFramePlacesThePictureByOffsetAndAnchor() throws Exception {
		loadPack();
		int id = PACK * 1024;
		assertEquals(2, Animation.getFrameCount(id));
		// The rect is x, y, width, height: frame 1's offset (-1,0) and f1's 3x1 size.
		assertArrayEquals(new int[] {-1, 0, 3, 1}, Animation.getRect(id, 1));
		Image canvas = Image.createImage(20, 20);
		Graphics g = canvas.getGraphics();

		// At (5,5) with a top-left anchor, frame 0's offset (3,4) puts f0's corner at (8,9), so it
		// covers x 8..9 and y 9..10; the pixel just left of it and the one just past its far
		// corner stay white.
		Animation.drawFrame(g, 5, 5, id, 0, 0, Graphics.TOP, Graphics.LEFT);
		assertEquals(RED, pixel(canvas, 8, 9));
		assertEquals(RED, pixel(canvas, 9, 10));
		assertEquals(WHITE, pixel(canvas, 7, 9));
		assertEquals(WHITE, pixel(canvas, 10, 10));

		// Centred: (10 + 3 - 1, 10 + 4 - 1) is the top-left.
		Animation.drawFrame(g, 10, 10, id, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
		// f0 then covers x 12..13 and y 13..14, so x 14 is outside it.
		assertEquals(RED, pixel(canvas, 12, 13));
		assertEquals(WHITE, pixel(canvas, 14, 14));

		// A frame out of range and an unloaded pack draw nothing and do not throw.
		Animation.drawFrame(g, 0, 0, id, 7, 0, Graphics.TOP, Graphics.LEFT);
		Animation.drawFrame(g, 0, 0, 61 * 1024, 0, 0, Graphics.TOP, Graphics.LEFT);
		assertEquals(0, Animation.getWidth(61 * 1024, 0));

		Animation.freeData(PACK);
		assertNull(Animation.animationData[PACK]);
	}

	@Test
	public void playOnceStopsOnTheLastFrameAfterItsDelays() throws Exception {
		loadPack();
		Animation a = new Animation(PACK * 1024);
		a.playOnce = true;
		Graphics g = Image.createImage(4, 4).getGraphics();
		// Frame 0 lasts 2 draws and frame 1 lasts 3, five in all: after four the animation is on
		// frame 1 and still playing, the fifth stops it, and later draws stay on frame 1.
		for (int i = 0; i < 4; i++)
			a.draw(g, 0, 0);
		assertTrue(a.play);
		assertEquals(1, a.currentFrame);
		a.draw(g, 0, 0);
		assertFalse(a.play);
		a.draw(g, 0, 0);
		assertEquals(1, a.currentFrame);
	}

	@Test
	public void fixedPoint() {
		// Fixed point with 10 fraction bits: sin 90 is 1024 and sin 30 is 512, sin of PI is within
		// 1 of zero, sqrt(2 << 10) is 1448, about 1.414 * 1024, and divFP(1, 3) is 1024 / 3 = 341.
		assertEquals(1024, Point.sin(90));
		assertEquals(512, Point.sin(30));
		assertTrue(Math.abs(Point.sinradFP(Point.PI)) <= 1);
		assertEquals(3, Point.sqrt(9 << 10) >> 10);
		assertEquals(1448, Point.sqrt(2 << 10));
		assertEquals(341, Point.divFP(1, 3));
		// Needs the long: 3000 << 20 does not fit an int.
		assertEquals(2048, Point.divFP(3000 << 10, 1536000));
	}

	@Test
	public void pointInConcavePolygon() {
		// A "U": the notch between x 2..4 above y 2 is outside.
		Point[] u = Point.convert(new int[] {0, 0, 6, 0, 6, 6, 4, 6, 4, 2, 2, 2, 2, 6, 0, 6});
		// (1,5) lies in the left arm and (3,1) in the bottom bar below the notch; (3,4) is inside
		// the notch and (7,1) is right of the shape.
		assertTrue(Point.pointInPoly(new Point(1, 5), u));
		assertTrue(Point.pointInPoly(new Point(3, 1), u));
		assertFalse(Point.pointInPoly(new Point(3, 4), u));
		assertFalse(Point.pointInPoly(new Point(7, 1), u));
	}

	@Test
	public void utilsStrings() throws Exception {
		String[] rec = {"x", "x", "x", "x"};
		// Three fields fill the first three slots; the fourth, which gets no field, is set to
		// null.
		Utils.splitString("1\\name\\100", rec, '\\');
		assertArrayEquals(new String[] {"1", "name", "100", null}, rec);
		// Base64 of three, two and one bytes: no padding, one '=' and two.
		assertEquals("TWFu TWE= TQ==", new String(Utils.base64Encode("Man".getBytes())) + " "
				+ new String(Utils.base64Encode("Ma".getBytes())) + " " + new String(Utils.base64Encode("M".getBytes())));
		// Space becomes '+', '&' becomes %26, and é becomes its two UTF-8 bytes.
		assertEquals("a+b%26%C3%A9", Utils.urlEncode("a b&\u00e9"));
		assertEquals("d47674ac2c7e54972b55dccb0338e717", Utils.getSecretString3(""));

		// One-, two- and three-byte UTF-8 sequences decode to their code points, and the end of
		// the stream gives -1.
		ByteArrayInputStream in = new ByteArrayInputStream("a\u00e9\u20ac".getBytes("UTF-8"));
		assertEquals('a', Utils.readUTFChar(in));
		assertEquals(0xe9, Utils.readUTFChar(in));
		assertEquals(0x20ac, Utils.readUTFChar(in));
		assertEquals(-1, Utils.readUTFChar(in));
	}

	@Test
	public void activationStaysInForceWhenConfigured() {
		String res = new String(PopupText.activateURLRes);
		Hashtable<Object, Object> items = new Hashtable<Object, Object>();
		// With no act entry no activation is needed: lActivateURL returns a negative value and
		// stores a negative number under the key taken from activateURLRes. Once act has a value,
		// all three turn positive.
		assertFalse(Animation.jNeedActivation(items, "act", 0));
		assertTrue(Animation.lActivateURL(items, "act", 0) < 0);
		assertTrue(Integer.parseInt((String) items.get(res)) < 0);

		items.put("act", "0102");
		assertTrue(Animation.jNeedActivation(items, "act", 0));
		assertTrue(Animation.lActivateURL(items, "act", 0) > 0);
		assertTrue(Integer.parseInt((String) items.get(res)) > 0);
	}

	@Test
	public void beltFoodShowsItsFlush() {
		// A Robolectric activity serves as AppCtrl.context before Animation.init loads /anims.
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
		Animation.init("/anims", 1, null);
		GObject food = new GObject(-1, 0, 0, 20, 0, 0, 5);
		food.g_ce_flush_activate();
		Image canvas = Image.createImage(20, 20);
		food.draw(canvas.getGraphics(), -1);
		int[] p = new int[400];
		canvas.getRGB(p, 0, 20, 0, 0, 20, 20);
		// Counts pixels that are no longer WHITE; any at all means the food drew something.
		int drawn = 0;
		for (int c : p)
			drawn += c != WHITE ? 1 : 0;
		assertTrue(drawn > 0);
	}

	@Test
	public void burstEndsWhenItsSparklesDie() {
		Effect e = new Effect();
		// An update before any start, then a start without setEffect or init: one update leaves
		// the effect stopped.
		e.updateEffect();
		e.startEffect();
		e.updateEffect();
		assertFalse(e.eStartEffect);

		e.eVelocity = 25;
		e.setEffect(10, 10, -1, 1, null);
		e.setLifeTime(-1);
		e.eInitEffect = true;
		e.startEffect();
		// The loop's updates cover BURST_LIFE less one STEP, so the burst still runs; the next
		// update reaches its life and clears both flags.
		for (int t = 0; t < Effect.BURST_LIFE - Effect.STEP; t += Effect.STEP)
			e.updateEffect();
		assertTrue(e.eStartEffect);
		e.updateEffect();
		assertFalse(e.eStartEffect || e.eInitEffect);
	}

	@Test
	public void foodSequenceAndRandomFood() {
		Core.rand = new Random();
		Core.gmSurvivalMode = false;
		// Every slot holds -1, so fmSetFood finds no preset type and moves fmFoodPos from 0 to 1.
		Core.fmFood = new byte[100];
		Arrays.fill(Core.fmFood, (byte) -1);
		Core.fmFoodPos = 0;
		Core.tmLevelTask = new int[1];
		Core.tmBigChance = new int[1];
		Core.fmFoodMap = new GObject[1][1];
		Core.fmSetFood();
		assertEquals("a slot with no preset type is passed", 1, Core.fmFoodPos);
		// one busy place counted, none holds food a bug may take
		Core.fmFoodMap[0][0] = new GObject(-1, 0, 0, 0, 0, 0, 4);
		Core.gvBusyFoodPlace = 1;
		assertNull(Core.fmGetRandomFood());
	}

	@Test
	public void beltMovesAtLowSpeed() {
		GObject food = new GObject(-1, 0, 0, 20, 0, 0, 5);
		food.gState = 1;
		Core.tmTaskList = new GObjectList();
		Core.tmTaskList.add(food);
		Core.gmYumsterData = new GObject[1];
		Core.tmTaskSpeed = 1;
		Core.tmMaxSpeedCount = 1;
		Core.tmTaskSpeedCoeff = 1024;
		Core.tmOneTaskSize = 20;
		Core.tmTaskWallX = 1000;
		Core.tmProcess(40);
		// Expected x: 20 * 1024 * 40 / 60000 = 819200 / 60000, which is 13 after integer division.
		assertEquals(20 * 1024 * 40 / 60000, food.gPosX);
	}
}
