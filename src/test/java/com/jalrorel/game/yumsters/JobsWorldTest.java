package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

/**
 * The world, played in this order in one start of the game: a continent finished, the last one
 * finished (the end), a survival run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsWorldTest extends JobsBase {

	/** Every level before row last won, row last open, continents before c done, c under way. */
	private static void progress(int last, int c) {
		between(() -> {
			final Profile p = Profile.current;
			for (int i = 0; i < last; i++) {
				p.levelStat[i][0].set(0);
			}
			p.levelStat[last][0].set(2);
			for (int i = 0; i < c; i++) {
				p.continentStat[i] = 0;
				p.survivalLevelStat[i][0].set(0);
			}
			p.continentStat[c] = 2;
			p.lastContinent = (byte) c;
		});
	}

	/** Continues past the level's hints until it is loaded and played. */
	private static void preGameHints() {
		for (int i = 0; i < 5 && until(() -> Game.state == 2 || (Game.state == 5 && Core.gmLevelLoadComplite && still() && element(9) >= 0), 60000) && Game.state == 5; i++) {
			go(9);
		}
	}

	/** Main menu → adventure map → the selected continent → its open level, then won. */
	private static void winOpenLevel() {
		go(0);
		see(1, 20);
		go(0);
		see(6, 6);
		go(13);
		if (!until(() -> Game.state == 5, 3000)) {
			go(12);
		}
		preGameHints();
		see(2, -1);
		idle(500);
		between(() -> Core.lmEnd(0, false));
		see(7, 4);
		go(9);
		if (until(() -> Game.state != 7 || still(), 15000) && Game.state == 7) {
			go(9);
		}
		while (until(() -> Game.state == 14 || still(), 15000) && Game.state == 6 && GameDialog.dType == 30) {
			go(5);
		}
	}

	@Test
	public void a_continentOpensNext() {
		startAs("W");
		// a level-complete text wider than the screen, with no space to break it at
		between(() -> Game.stringManager.setProperty("LEVEL_COMPLITE", "Levelcompletelevelcompletelevelcomplete!"));
		progress(9, 0);
		winOpenLevel();
		see(6, 26);
		assertEquals(1, Core.lmGlobalSelected);
		final Profile s = saved().get(0);
		assertEquals(0, s.continentStat[0]);
		assertEquals(3, s.continentStat[1]);
		assertEquals("survival opens", 0, s.survivalLevelStat[0][0].get());
		go(5);
		see(6, 6);
		assertEquals(2, Profile.current.continentStat[1]);
		go(7);
		see(1, 0);
	}

	/** Watched to its end, then played again and skipped with fire: both return to the menu. */
	@Test
	public void b_lastContinentEndsGame() {
		for (int skip = 0; skip < 2; skip++) {
			progress(63, 6);
			winOpenLevel();
			see(14, -1);
			assertTrue(Core.Game_end);
			assertEquals(0, saved().get(0).continentStat[6]);
			while (until(() -> !GameDialog.dInit || still(), 5000) && GameDialog.dInit) {
				go(5);
			}
			if (skip == 1) {
				key(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			assertTrue(status(), until(() -> Game.state == 1, skip == 1 ? 3000 : 30000));
			see(1, 0);
		}
	}

	@Test
	public void c_survivalRun() {
		go(0);
		see(1, 20);
		go(1);
		see(9, 6);
		assertEquals(0, Core.lmGlobalSelected);
		go(12);
		preGameHints();
		see(2, -1);
		idle(500);
		final int best = Profile.current.survivalRecords[1].get() + 77;
		between(() -> {
			Core.smLevelScore.set(best);
			Core.lmEnd(1, false);
		});
		see(7, 5);
		assertTrue(Core.gvSurvivalNewRecord);
		assertEquals(best, Profile.current.survivalLevelStat[0][2].get());
		assertEquals(best, saved().get(0).survivalRecords[1].get());
		go(9);
		see(9, -1);
	}
}
