package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

/**
 * Adventure, played in this order in one start of the game: a first level won, a lost one, the
 * in-game menu and the system pause.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsAdventureTest extends JobsBase {

	/** From the main menu to the first dialog of the adventure map. */
	static void toMap() {
		go(0);
		see(1, 20);
		go(0);
		if (at(1, 26)) {
			go(5);
		}
		see(6, -1);
		while (at(6, 26)) {
			go(5);
		}
	}

	/** From the continent's panel (or a level already loading) into the selected level, through its hint. */
	static void play() {
		if (Game.state != 5) {
			go(12);
			see(5, 8);
		}
		until(() -> Core.gmLevelLoadComplite, 60000);
		go(9);
		hints();
	}

	/** Closes the in-game hints of the first levels until the game runs. */
	static void hints() {
		for (int i = 0; i < 10; i++) {
			idle(1500);
			if (Game.state == 10 && still() && GameDialog.dType == 8) {
				go(5);
			} else if (Game.state == 2) {
				return;
			}
		}
		see(2, -1);
	}

	/** Ends the level the way the game does when its tasks are done (won) or its board is full. */
	static void end(int type) {
		between(() -> Core.lmEnd(type, false));
	}

	@Test
	public void a_winFirstLevel() {
		start();
		go(5);
		see(1, 3);
		type("A");
		go(5);
		see(1, 0);
		toMap();
		see(6, 6);
		go(13);
		until(() -> Core.lmState == 1 && still(), 5000);
		assertEquals(0, Core.lmZoomedSelected);
		play();
		end(0);
		see(7, 4);
		go(9);
		if (at(7, 4)) {
			go(9);
		}
		see(6, -1);
		assertEquals(0, Profile.current.levelStat[0][0].get());
		assertEquals("the next level opens", 2, saved().get(0).levelStat[1][0].get());
	}

	@Test
	public void b_loseThenRestartOrMenu() {
		until(() -> still(), 5000);
		play();
		end(1);
		see(8, 7);
		go(8);
		hints();
		end(1);
		see(8, 7);
		go(7);
		see(1, 0);
		assertEquals("a lost level stays open", 2, saved().get(0).levelStat[1][0].get());
	}

	@Test
	public void c_gameMenuAndPause() {
		toMap();
		go(13);
		until(() -> Core.lmState == 1 && still(), 5000);
		play();
		key(KeyEvent.KEYCODE_MENU);
		see(10, 1);
		go(9);
		see(2, -1);
		key(KeyEvent.KEYCODE_BACK);
		see(10, 1);
		go(2);
		see(10, 10);
		go(18);
		see(10, 1);
		go(3);
		see(10, 27);
		go(18);
		see(10, 1);
		go(8);
		see(10, 2);
		go(5);
		hints();
		app.pause();
		see(4, -1);
		app.resume();
		idle(500);
		tap(160, 235);
		see(2, -1);
		key(KeyEvent.KEYCODE_MENU);
		see(10, 1);
		go(7);
		see(10, 2);
		go(5);
		see(1, 0);
	}

	@Test
	public void d_replayWonLevel() {
		toMap();
		go(13);
		until(() -> Core.lmState == 1 && still(), 5000);
		final int[] p = Core.lmPath[Core.lmGlobalSelected];
		tap(p[0] + Core.lmPathW / 2, p[1] + Core.lmPathH / 2);
		assertEquals(0, Core.lmZoomedSelected);
		go(12);
		see(6, 2);
		go(5);
		see(5, 8);
		play();
		assertEquals(0, Core.lmZoomedSelected);
	}
}
