package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * J2ME drawing on an android.graphics.Canvas. Colours are opaque, setClip replaces the clip, and
 * anchors place images and text. Each call leaves the Canvas's save stack as it found it.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public android.graphics.Canvas canvas = null;

	private final Paint paint = new Paint();
	private final Paint paintText = new Paint();
	private final Paint paintImage = new Paint();
	private int iColor = 0xFF000000;
	private Font font = null;

	/**
	 * The clip belongs to clipCanvas; a Graphics handed another Canvas starts with no clip of its
	 * own, that is the whole target.
	 */
	private android.graphics.Canvas clipCanvas = null;
	private boolean bClip = false;
	private int iClipX, iClipY, iClipW, iClipH;

	public Graphics() {
		paint.setColor(iColor);
		paintImage.setFilterBitmap(false);
	}

	public void setColor(int rgb) {
		iColor = 0xFF000000 | rgb;
		paint.setColor(iColor);
	}

	public void setColor(int r, int g, int b) {
		setColor(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
	}

	/**
	 * null sets the default font.
	 */
	public void setFont(Font f) {
		font = f;
	}

	public void setClip(int x, int y, int w, int h) {
		clipCanvas = canvas;
		bClip = true;
		iClipX = x;
		iClipY = y;
		iClipW = w;
		iClipH = h;
	}

	public int getClipX() {
		return hasClip() ? iClipX : canvas.getClipBounds().left;
	}

	public int getClipY() {
		return hasClip() ? iClipY : canvas.getClipBounds().top;
	}

	public int getClipWidth() {
		return hasClip() ? iClipW : canvas.getClipBounds().width();
	}

	public int getClipHeight() {
		return hasClip() ? iClipH : canvas.getClipBounds().height();
	}

	private boolean hasClip() {
		if (canvas != clipCanvas) {
			clipCanvas = canvas;
			bClip = false;
		}
		return bClip;
	}

	/**
	 * Applies the clip for one drawing call; endClip undoes it when this returns true.
	 */
	private boolean beginClip() {
		if (!hasClip()) {
			return false;
		}
		canvas.save();
		canvas.clipRect(iClipX, iClipY, iClipX + Math.max(iClipW, 0), iClipY + Math.max(iClipH, 0));
		return true;
	}

	private void endClip(boolean clipped) {
		if (clipped) {
			canvas.restore();
		}
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		final boolean clipped = beginClip();
		try {
			canvas.drawRect(x, y, x + w, y + h, paint);
		} finally {
			endClip(clipped);
		}
	}

	/**
	 * A one-pixel line through the centres of both end pixels, the end pixels included.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		final boolean clipped = beginClip();
		try {
			canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
			canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
		} finally {
			endClip(clipped);
		}
	}

	/**
	 * Anchor 0 is TOP | LEFT. The image is drawn unscaled and unfiltered.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		final Bitmap bitmap = img.bitmap;
		if ((anchor & HCENTER) != 0) {
			x -= bitmap.getWidth() / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= bitmap.getWidth();
		}
		if ((anchor & VCENTER) != 0) {
			y -= bitmap.getHeight() / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= bitmap.getHeight();
		}
		final boolean clipped = beginClip();
		try {
			canvas.drawBitmap(bitmap, x, y, paintImage);
		} finally {
			endClip(clipped);
		}
	}

	/**
	 * Text is placed by its TOP, BASELINE or BOTTOM; VCENTER is not a text anchor and throws
	 * IllegalArgumentException.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		if ((anchor & VCENTER) != 0) {
			throw new IllegalArgumentException();
		}
		final Font f = (font != null) ? font : Font.getDefaultFont();
		if ((anchor & HCENTER) != 0) {
			x -= f.stringWidth(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= f.stringWidth(str);
		}
		if ((anchor & BOTTOM) != 0) {
			y -= f.getHeight() - f.iBaseline;
		} else if ((anchor & BASELINE) == 0) {
			y += f.iBaseline;
		}
		paintText.set(f.paint);
		paintText.setColor(iColor);
		final boolean clipped = beginClip();
		try {
			canvas.drawText(str, x, y, paintText);
		} finally {
			endClip(clipped);
		}
	}
}
