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
	 * The value of the signature property: none, so MIDlet.getAppProperty answers from its table.
	 */
	public String dfnc_setSIG(PackageInfo pi, String key) {
		return null;
	}

	public Object dfnc_getPropertyThrowsNullPointerException(String key) {
		throw new NullPointerException();
	}

	public Object dfnc_setPropertyThrowsNullPointerException(Object value) {
		throw new NullPointerException();
	}
}
