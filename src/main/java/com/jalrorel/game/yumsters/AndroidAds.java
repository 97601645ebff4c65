package com.jalrorel.game.yumsters;

/**
 * Stand-in for the ad network banner view (setting SGADS). No ad SDK is part of the game, so no
 * banner is added to the screen.
 */
public class AndroidAds {

	public static void init(int a, int b, int c, boolean d, boolean e) {
	}

	public static void show() {
	}

	public static void hide() {
	}

	public static void deinit() {
	}
}
