/*
 * Earns an achievement by winning a level, follows it to the trophy room, then reads the records
 * tables, in one running game with methods run in name order. a_achievement ends on screen 31,
 * where b_records starts. Both check Profile.current against the copy saved() reads back.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs around play, in this order in one start of the game: an achievement earned and shown, the
 * records tables.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsPlayTest extends JobsBase {

	/** The table row "1. name value" is shown. */
	private static void firstRow(String name, int value) {
		// The i + 2 bound keeps the name and value elements after the "1. " label in range.
		for (int i = 0; i + 2 < GameDialog.dElementsCount; i++) {
			if ("1. ".equals(GameDialog.dElementsStr[i])) {
				assertEquals(name, GameDialog.dElementsStr[i + 1]);
				assertEquals("" + value, GameDialog.dElementsStr[i + 2]);
				return;
			}
		}
		throw new AssertionError("no first row; " + status());
	}

	/** The pixels of the last frame the view painted. */
	private static int frame() {
		// Reads under the surface holder's lock and returns a hash of all pixels, enough to tell
		// one painted frame from the next.
		synchronized (AppCtrl.view.surfHolder) {
			final int[] px = new int[AppCtrl.frame.getWidth() * AppCtrl.frame.getHeight()];
			AppCtrl.frame.getPixels(px, 0, AppCtrl.frame.getWidth(), 0, 0, AppCtrl.frame.getWidth(), AppCtrl.frame.getHeight());
			return Arrays.hashCode(px);
		}
	}

	@Test
	public void a_achievement() {
		// saved().get(0) below is read as this profile.
		startAs("PAT");
		toMap();
		see(6, 6);
		go(13);
		playLevel();
		win();
		// The level-end screen (7, 4) may need a second press before the congratulations on screen
		// 30.
		go(9);
		if (at(7, 4)) {
			go(9);
		}
		see(6, 30);
		int a = 0;
		// The earned achievement is the first index in state 1; if none is, the loop runs past the
		// array's end.
		while (Profile.current.achievements[a] != 1) {
			a++;
		}
		assertTrue("congratulated", Arrays.asList(GameDialog.dElementsStr).contains(Game.stringManager.getProperty(Const.STR_ACH_DATA[a])));
		assertEquals("saved", 1, saved().get(0).achievements[a]);
		go(41);
		see(17, 32);
		assertEquals("shown in the room", a, Core.lmGlobalSelected);
		// The expected text fills the achievement's count into its format string.
		final String earned = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[a]), new Object[] { new Integer(Const.ACH_COUNT_DATA[a]) });
		// Core.amNewAchCounter stays positive while the trophy blinks; dData[0] indexes the
		// element that shows the description.
		assertTrue("its description shows while it blinks", until(() -> Core.amNewAchCounter > 0 && earned.equals(GameDialog.dElementsStr[GameDialog.dData[0]]), 2000));
		go(9);
		closeCongratulations();
		// Element 11 is present only on some paths, so it is pressed only when element() finds it.
		if (element(11) >= 0) {
			go(11);
		}
		go(7);
		see(1, 0);
		go(40);
		see(1, 31);
		go(41);
		see(17, 32);
		// trophies 12 (the longest description) and 1 where the room shows them: each one's
		// description comes up, and the room goes on drawing
		for (int[] t : new int[][] { { 276, 260, 11 }, { 48, 92, 2 } }) {
			tap(t[0], t[1]);
			final String text = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[t[2]]),
					new Object[] { new Integer(Const.ACH_COUNT_DATA[t[2]]) });
			assertTrue(status(), until(() -> text.equals(GameDialog.dElementsStr[GameDialog.dData[0]]), 2000));
			final int frame = frame();
			// The loop thread must stay alive and the painted frame must change within 2 s.
			assertTrue(Main.libThread.isAlive() && until(() -> frame() != frame, 2000));
		}
		go(18);
		see(1, 31);
	}

	@Test
	public void b_records() {
		final Profile p = Profile.current;
		// A survival record of 1234 gives the survival table a known top row.
		between(() -> p.survivalRecords[1].set(1234));
		go(22);
		see(1, 15);
		go(23);
		see(1, 13);
		// The level won in a_achievement must have left a positive adventure record for the
		// table's first row.
		assertTrue(p.gameRecords[0].get() > 0);
		firstRow(p.name, p.gameRecords[0].get());
		go(18);
		see(1, 15);
		go(24);
		see(1, 14);
		firstRow(p.name, 1234);
		go(18);
		see(1, 15);
	}
}
