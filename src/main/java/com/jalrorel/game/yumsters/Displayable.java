package com.jalrorel.game.yumsters;

import java.util.Vector;

/**
 * Something Display can show: a Screen or a Canvas.
 */
public abstract class Displayable {

	public static ChoiceGroup CHG = null;

	protected String strTitle = null;
	protected CommandListener commandListener = null;
	protected Vector vCommands = new Vector();

	public void setTitle(String s) {
		strTitle = s;
	}

	public void setCommandListener(CommandListener l) {
		commandListener = l;
	}

	public void addCommand(Command cmd) {
		if (!vCommands.contains(cmd)) {
			vCommands.addElement(cmd);
		}
	}

	public void removeCommand(Command cmd) {
		vCommands.removeElement(cmd);
	}

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract boolean isShown();

	/**
	 * Display calls this when the Displayable becomes the current one.
	 */
	protected void onSetCurrent() {
	}

	/**
	 * Display calls this when another Displayable replaces this one.
	 */
	protected void onUnsetCurrent() {
	}

	public void dfnc_setXorer(Exception e) {
	}

	Object dfnc_getPropertyResult(Object key) {
		return null;
	}
}
