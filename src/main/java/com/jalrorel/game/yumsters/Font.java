package com.jalrorel.game.yumsters;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A platform font. face: 0 system, 32 monospace, 64 proportional; style bits: 1 bold, 2 italic,
 * 4 underlined; size: 8 small, 0 medium, 16 large.
 */
public class Font {

	private static Font fontDefault = null;

	public static Gauge gauge;

	/**
	 * Its label is the name of the signature property (MIDlet.getAppProperty).
	 */
	public static final Gauge XORER_KEY = new Gauge(new String(new byte[] { 0x1C, 0x03, 0x11, 0x1E, 0x07 }), false, 0, 0);

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Distance from the top of a line to its baseline.
	 */
	final int iBaseline;
	private final int iHeight;

	private Font(int face, int style, int size) {
		final Typeface base = (face == 32) ? Typeface.MONOSPACE : ((face == 64) ? Typeface.SANS_SERIF : Typeface.DEFAULT);
		paint.setTypeface(Typeface.create(base, style & 3));
		paint.setUnderlineText((style & 4) != 0);
		paint.setTextSize(((size == 8) ? 10 : ((size == 16) ? 14 : 12)) + MidletAppConfig.DEFAULT_FONT_SIZE_ADD);
		final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		iBaseline = -fm.ascent;
		iHeight = fm.descent - fm.ascent;
	}

	public static Font getDefaultFont() {
		if (fontDefault == null) {
			fontDefault = new Font(0, 0, 0);
		}
		return fontDefault;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int getHeight() {
		return iHeight;
	}

	public int charWidth(char ch) {
		return Math.round(paint.measureText(String.valueOf(ch)));
	}

	public int stringWidth(String str) {
		return Math.round(paint.measureText(str));
	}

	/**
	 * With lengthPrefixed the bytes hold a two-byte length and then modified UTF-8, as
	 * DataOutput.writeUTF writes a string; without it all the bytes are UTF-8. Bytes that do not
	 * decode give null.
	 */
	public static String UTFBytes2String(byte[] b, boolean lengthPrefixed) {
		try {
			if (lengthPrefixed) {
				return new DataInputStream(new ByteArrayInputStream(b)).readUTF();
			}
			return new String(b, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
