/*
 * Plays one run of the game through the JobsBase helpers: go taps the button with an id, and see
 * waits for a Game.state and a dialog type. Each method begins where the previous one left the
 * game, so the NAME_ASCENDING order is required. saved() checks what the record store keeps.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void a_winFirstLevel() {
		startAs("A");
		go(0);
		see(1, 20);
		go(18);
		see(1, 0);
		toMap();
		see(6, 6);
		go(13);
		until(() -> Core.lmState == 1 && still(), 5000);
		assertEquals(0, Core.lmZoomedSelected);
		playLevel();
		win();
		go(9);
		// The state 7 dialog of type 4 can come once more, so it is closed again while it is still
		// up.
		if (at(7, 4)) {
			go(9);
		}
		closeCongratulations();
		assertEquals(0, Profile.current.levelStat[0][0].get());
		// In the saved profile the won level's first stat is 0 and the next level's is 2.
		assertEquals("the next level opens", 2, saved().get(0).levelStat[1][0].get());
	}

	@Test
	public void b_loseThenRestartOrMenu() {
		until(() -> still(), 5000);
		playLevel();
		// Type 1 brings state 8 with dialog 7: button 8 restarts the level and its hints, and
		// button 7 later leaves it for the main menu.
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
		// Continue opens the open continent zoomed in on the map
		go(9);
		assertTrue(until(() -> Game.state == 6 && Core.lmState == 1 && still(), 5000));
		playLevel();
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
		// Pausing the activity brings state 4; after it resumes, a tap at (160, 235) takes the
		// game back to play.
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
		// Taps the centre of the selected level's cell on the zoomed map, which keeps that level
		// selected.
		final int[] p = Core.lmPath[Core.lmGlobalSelected];
		tap(p[0] + Core.lmPathW / 2, p[1] + Core.lmPathH / 2);
		assertEquals(0, Core.lmZoomedSelected);
		go(12);
		see(6, 2);
		go(5);
		see(5, 8);
		playLevel();
		assertEquals("the won level is played again", 1, Core.lmCureLevel);
	}
}
