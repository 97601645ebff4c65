package com.jalrorel.game.yumsters;

import android.content.pm.PackageInfo;

/**
 * A command with its label and priority. Screen shows it as a button; a Canvas gives it no view.
 */
public class Command {

	public String strShortLabel = null;
	public String strLongLabel = null;
	public int iPriority = 0;

	public Command(String label, int commandType, int priority) {
		strShortLabel = label;
		iPriority = priority;
	}

	/**
	 * The value of the signature property: the CRC32 of the first signing certificate, in decimal,
	 * or null while the package info carries no signatures (they are read only with
	 * MIDlet.GET_SIGNATURES = 64).
	 */
	public String dfnc_setSIG(PackageInfo pi, String key) {
		if (pi == null || pi.signatures == null || pi.signatures.length == 0) {
			return null;
		}
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(pi.signatures[0].toByteArray());
		return "" + crc.getValue();
	}

	public Object dfnc_getPropertyThrowsNullPointerException(String key) {
		throw new NullPointerException();
	}

	public Object dfnc_setPropertyThrowsNullPointerException(Object value) {
		throw new NullPointerException();
	}
}
