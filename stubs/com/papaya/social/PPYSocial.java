package com.papaya.social;

import android.content.Context;

import com.papaya.achievement.PPYAchievementDelegate;

/**
 * Stand-in for the Papaya social SDK (only the members SocialUIActivity calls). The SDK is not
 * part of the game: nothing is shown, no score is sent, and listing achievements fails.
 */
public class PPYSocial {

	public static void showSocial(Context c, int id) {
	}

	public static void showLeaderboard(Context c, String board, boolean b) {
	}

	public static void updateScore(int score, String board) {
	}

	public static void showChat(Context c) {
	}

	public static void recommendMyApp(String text) {
	}

	public static void listAchievements(PPYAchievementDelegate d) {
		d.onListFailed();
	}
}
