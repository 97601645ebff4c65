package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture held in a Bitmap. Only images made by createImage(width, height) can be drawn on.
 */
public class Image {

	final Bitmap bitmap;
	private final boolean bMutable;

	private Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.bMutable = mutable;
	}

	/**
	 * A mutable image, opaque white. All of them are ARGB_8888, so colours read back from one
	 * match those of another.
	 */
	public static Image createImage(int width, int height) {
		final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b, true);
	}

	/**
	 * name is a resource name as in the jar ("/splash.png"). A missing or undecodable resource
	 * throws IOException.
	 */
	public static Image createImage(String name) throws IOException {
		final InputStream is = GetResource.getResourceAsStream(name);
		if (is == null) {
			throw new IOException(name);
		}
		final Bitmap b = BitmapFactory.decodeStream(is);
		is.close();
		if (b == null) {
			throw new IOException(name);
		}
		return new Image(b, false);
	}

	/**
	 * Decodes PNG (or other image file) bytes; bytes that do not decode throw
	 * IllegalArgumentException.
	 */
	public static Image createImage(byte[] data, int offset, int length) {
		final Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null) {
			throw new IllegalArgumentException();
		}
		return new Image(b, false);
	}

	/**
	 * rgb holds 0xAARRGGBB pixels, not premultiplied. Without processAlpha every pixel is opaque.
	 */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] argb = rgb;
		if (!processAlpha) {
			argb = new int[width * height];
			for (int i = 0; i < argb.length; i++) {
				argb[i] = rgb[i] | 0xFF000000;
			}
		}
		return new Image(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888), false);
	}

	/**
	 * A new Graphics whose clip is the whole image. The image is drawn on pixel for pixel, without
	 * density scaling.
	 */
	public Graphics getGraphics() {
		if (!bMutable) {
			throw new IllegalStateException();
		}
		final Graphics g = new Graphics();
		g.canvas = new android.graphics.Canvas(bitmap);
		g.canvas.setDensity(Bitmap.DENSITY_NONE);
		return g;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Pixels as 0xAARRGGBB, not premultiplied, in the argument order of Bitmap.getPixels.
	 */
	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
	}
}
