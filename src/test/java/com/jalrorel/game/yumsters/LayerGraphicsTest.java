/*
 * Draws into images through the Graphics and Image layer and reads the pixels back with getRGB.
 * The checks cover clipping, anchored placement, PNG decoding with a transparent palette entry, an
 * image pack's palette, and font drawing. A new image reads as opaque white where nothing was
 * drawn, which most asserts rely on. The byte streams for the decoders are built here: chunk
 * writes one PNG chunk, palettePng a whole two-pixel PNG, and the pack test a pack for ImagePack
 * to read.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerGraphicsTest {

	private static final int WHITE = 0xFFFFFFFF;
	private static final int RED = 0xFFFF0000;
	private static final int BLUE = 0xFF0000FF;

	/**
	 * Pixels are row by row, so (x, y) sits at y * width + x.
	 */
	private static int[] pixels(Image img) {
		final int[] px = new int[img.getWidth() * img.getHeight()];
		img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return px;
	}

	@Test
	public void setClipReplacesTheClipAndColoursAreOpaque() {
		final Image img = Image.createImage(20, 20);
		final Graphics g = img.getGraphics();
		assertEquals(20, g.getClipWidth());
		g.setClip(0, 0, 4, 4);
		// The second setClip replaces the first: an intersection of the two would leave no clip,
		// and the fill could not reach (10, 10).
		g.setClip(10, 10, 10, 10);
		assertEquals(10, g.getClipX());
		assertEquals(10, g.getClipHeight());
		// A colour given without alpha still draws opaque red.
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 20, 20);
		final int[] px = pixels(img);
		assertEquals(WHITE, px[2 * 20 + 2]);
		assertEquals(WHITE, px[9 * 20 + 9]);
		assertEquals(RED, px[10 * 20 + 10]);
		assertEquals(RED, px[19 * 20 + 19]);
	}

	@Test
	public void drawImagePlacesByAnchor() {
		final int[] blue = new int[4 * 2];
		java.util.Arrays.fill(blue, 0x0000FF);
		// A 4 x 2 blue image made with processAlpha false, so the zero alpha byte of 0x0000FF is
		// ignored.
		final Image dot = Image.createRGBImage(blue, 4, 2, false);
		final Image img = Image.createImage(20, 20);
		final Graphics g = img.getGraphics();
		// Centred at (10, 10), the image covers x 8 to 11 and y 9 to 10, checked at (8, 9) and
		// (11, 10), with (7, 9) and (8, 11) left white.
		g.drawImage(dot, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		// Anchored right and bottom at (20, 20), it covers x 16 to 19 and y 18 to 19, so (16, 18)
		// is blue and (19, 17) white.
		g.drawImage(dot, 20, 20, Graphics.RIGHT | Graphics.BOTTOM);
		// Anchor 0 acts as top-left: x 0 to 3 and y 0 to 1, so (3, 1) is blue and (0, 2) white.
		g.drawImage(dot, 0, 0, 0);
		final int[] px = pixels(img);
		assertEquals(BLUE, px[9 * 20 + 8]);
		assertEquals(BLUE, px[10 * 20 + 11]);
		assertEquals(WHITE, px[9 * 20 + 7]);
		assertEquals(WHITE, px[11 * 20 + 8]);
		assertEquals(BLUE, px[18 * 20 + 16]);
		assertEquals(WHITE, px[17 * 20 + 19]);
		assertEquals(BLUE, px[1 * 20 + 3]);
		assertEquals(WHITE, px[2 * 20 + 0]);
	}

	@Test
	public void palettePngBytesDecodeWithTransparency() throws IOException {
		final byte[] png = palettePng();
		final Image img = Image.createImage(png, 0, png.length);
		assertEquals(2, img.getWidth());
		final int[] px = pixels(img);
		// Pixel 0 uses palette index 0, which tRNS marks transparent, so its alpha byte is 0.
		assertEquals(0, px[0] >>> 24);
		assertEquals(RED, px[1]);
		final Image back = Image.createImage(2, 1);
		// Drawn over white, the transparent pixel leaves the white showing.
		back.getGraphics().drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(WHITE, pixels(back)[0]);
		assertEquals(RED, pixels(back)[1]);
	}

	@Test
	public void imagePackPutsItsBasePaletteBack() throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0x4847494D);
		out.writeInt(6);
		out.writeShort(3);
		out.writeUTF("f0");
		out.writeUTF("g");
		out.writeUTF("t");
		out.writeShort(1);
		out.write(new byte[] { 2, 1 });
		final ByteArrayOutputStream plte = new ByteArrayOutputStream();
		// The base palette holds one red entry, wrapped as a PNG chunk whose size is written
		// before it.
		chunk(new DataOutputStream(plte), "PLTE", new byte[] { (byte) 0xFF, 0, 0 });
		out.writeShort(plte.size());
		plte.writeTo(out);
		out.write(new byte[] { 1, 1, 1, 1, 1, 1 });
		for (byte[] rows : new byte[][] { { 0, 0 }, { 0, 0 }, { 0, 0, 0, (byte) 0xFF, (byte) 0xFF } }) {
			final ByteArrayOutputStream idat = new ByteArrayOutputStream();
			final DeflaterOutputStream z = new DeflaterOutputStream(idat);
			z.write(rows);
			z.close();
			// write(int) keeps only the low 8 bits, so each deflated block must be under 256
			// bytes.
			out.write(idat.size());
			idat.writeTo(out);
		}
		final ImagePack pack = new ImagePack(new ByteArrayInputStream(bytes.toByteArray()));
		pack.cureColorArr = new byte[] { 1 };
		pack.getFrames("f");
		// Image g still reads red, the base palette's colour, after getFrames ran with
		// cureColorArr set.
		assertEquals(RED, pixels(pack.getImage("g"))[0]);
		assertEquals(BLUE, pixels(pack.getImageAlpha("t", 2))[0]);
	}

	/**
	 * Counts non-white pixels in columns x0 up to but not including x1, taking the column as index
	 * modulo width.
	 */
	private static int inked(Image img, int x0, int x1) {
		int n = 0;
		final int[] px = pixels(img);
		for (int i = 0; i < px.length; i++)
			n += i % img.getWidth() >= x0 && i % img.getWidth() < x1 && px[i] != WHITE ? 1 : 0;
		return n;
	}

	@Test
	public void platformFontDrawsCentredStringsAndTheFirstLineInARect() {
		// Font setup needs a context and a current game.
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
		Main.currentGame = new Game();
		PackFont.preInit(1);
		PackFont.initDefaultFont(0, 0xFFFF00, 0, 0, 0);
		final Image img = Image.createImage(80, 40);
		// Centred at (20, 20), the text must leave ink in the left half of the 80-wide image.
		PackFont.drawString(img.getGraphics(), 0, "Hi", 20, 20, Graphics.HCENTER | Graphics.VCENTER);
		assertTrue(inked(img, 0, 40) > 0);
		PackFont.drawTextInRect(img.getGraphics(), 0, "Hi", 0, 40, 0, 40, 40, 1);
		// Columns 40 to 79 only take ink from the drawTextInRect call.
		assertTrue(inked(img, 40, 80) > 0);
	}

	/**
	 * A 2 x 1 paletted PNG as ImagePack builds them: index 0 transparent, index 1 red.
	 */
	private static byte[] palettePng() throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		// The eight-byte PNG signature.
		out.writeLong(0x89504E470D0A1A0AL);
		// IHDR: width 2, height 1, bit depth 8, colour type 3 (paletted), with compression, filter
		// and interlace all 0.
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 2, 0, 0, 0, 1, 8, 3, 0, 0, 0 });
		chunk(out, "PLTE", new byte[] { 0, 0, 0, (byte) 0xFF, 0, 0 });
		// One tRNS entry gives index 0 alpha 0; indices past it stay opaque.
		chunk(out, "tRNS", new byte[] { 0 });
		final ByteArrayOutputStream idat = new ByteArrayOutputStream();
		final DeflaterOutputStream z = new DeflaterOutputStream(idat);
		// One scanline: filter byte 0, then palette indices 0 and 1.
		z.write(new byte[] { 0, 0, 1 });
		z.close();
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	/**
	 * Writes length, type, data, then the CRC-32 of type and data, as PNG requires; the int cast
	 * keeps the CRC's low 32 bits.
	 */
	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		final byte[] t = type.getBytes("ISO-8859-1");
		final java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
