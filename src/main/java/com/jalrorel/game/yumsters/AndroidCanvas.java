package com.jalrorel.game.yumsters;

/**
 * Holds the ImageItem that each MIDlet builds.
 */
public class AndroidCanvas {

	public static ImageItem ii = null;

	public static void dfnc_set_ii(ImageItem item) {
		ii = item;
	}
}
