package com.jalrorel.game.yumsters;

/**
 * Defence constants and the CRC-32 the support link is signed with. The class name hides
 * java.util.zip.CRC32 inside this package, so the JDK class is named in full below.
 */
public class CRC32 {

	/**
	 * Element 0 is the settings key of the activation (defence server) parameters.
	 */
	public static final byte[][] DEFENCE_SERVER = new byte[][] { { 0x1C, 0x03, 0x1A, 0x02 } };

	/**
	 * XOR applied by Utils.hexToBytes to the defence SMS, activation and online type settings.
	 */
	public static final int DEFENCE_SMS_XOR_PARAM = 0x5A;

	/**
	 * Standard CRC-32 of the string's bytes, from 0 to 2^32-1.
	 */
	public static long calculate(String s) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		byte[] b = s.getBytes();
		crc.update(b, 0, b.length);
		return crc.getValue();
	}
}
