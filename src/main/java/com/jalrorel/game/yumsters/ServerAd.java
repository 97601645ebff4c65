package com.jalrorel.game.yumsters;

/**
 * Stand-in for the banner client of the ad server (settings SSAD and SSADURL). The server's wire
 * format is not part of the game, so no banner is ever loaded: this behaves like an unreachable ad
 * server and shows nothing.
 */
public class ServerAd {

	public static void init(String url, String name, int scrW, int scrH, int portId, int productId, int a, int b) {
	}

	/**
	 * 0: nothing to reload; -1 would ask the main menu to call reinit.
	 */
	public static int getState() {
		return 0;
	}

	public static void reinit() {
	}

	public static void deinit() {
	}

	public static void play() {
	}

	public static void stop() {
	}

	public static boolean isPlayed() {
		return false;
	}

	/**
	 * Width and height of the banner shown: none.
	 */
	public static int[] getImagesSize() {
		return new int[] { 0, 0 };
	}

	public static void draw(Graphics g) {
	}

	/**
	 * The link of the banner under (x, y); null, as no banner is shown.
	 */
	public static String testTouchPoint(int x, int y) {
		return null;
	}
}
