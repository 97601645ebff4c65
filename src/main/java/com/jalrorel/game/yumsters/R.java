package com.jalrorel.game.yumsters;

/**
 * Wrapper class that holds all resource in an inner class
 */
public final class R {
	public static final class attr {
	}

	/**
	 * Wrapper class holding references to resources.
	 */
	public static final class drawable {
		public static final int icon = 0x7f020000;
	}
}
