/*
 * Drives the main menu of one running game, with the test methods run in name order so each starts
 * where the one before left off, at the main menu (screen 0). State carries between them through
 * Profile.current, Profile.profiles and the GameDialog statics. saved() reads the stored profiles
 * back, so tests can compare the copy in memory with the one written. f_exit must come last, as it
 * ends the game.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

/**
 * The jobs of the main menu, played in this order in one start of the game: start-up, profiles,
 * options, help, about, exit.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsMenuTest extends JobsBase {

	/**
	 * Joins the names in list order with single spaces, e.g. ANN and BEA give "ANN BEA"; an empty
	 * vector gives "".
	 */
	static String names(Vector<Profile> v) {
		String s = "";
		for (Profile p : v) {
			s += p.name + " ";
		}
		return s.trim();
	}

	/** Empties the name with the keyboard's "<". */
	static void clear() {
		// Stops after 20 presses so a key that no longer erases cannot loop forever; the assert
		// below then reports the text left over.
		for (int i = 0; i < 20 && GameDialog.dElementsStr[GameDialog.dInputPos].length() > 0; i++) {
			go(10);
		}
		assertEquals("", GameDialog.dElementsStr[GameDialog.dInputPos]);
	}

	/** Options, then the profile manager. */
	static void manager() {
		go(2);
		see(1, 10);
		go(15);
		see(1, 11);
	}

	@Test
	public void a_startUp() {
		// On a first start the sound question (screen 2) comes first; element 6 answers No, as the
		// last assert bears out, and leads to name entry on screen 3.
		start();
		see(1, 2);
		go(6);
		see(1, 3);
		clear();
		// OK on an empty name must keep name entry and create no profile; the 500 ms idle gives a
		// wrong move time to show.
		go(5);
		idle(500);
		assertTrue("no OK while the name is empty", at(1, 3) && Profile.profiles.isEmpty());
		type("ANN");
		go(5);
		see(1, 0);
		assertEquals("ANN", names(saved()));
		assertTrue("No to the sound question: sound on", Profile.current.soundIsOn);
	}

	@Test
	public void b_profiles() {
		manager();
		// A new profile whose name is already saved goes to screen 25, and element 5 there returns
		// to name entry for another name.
		go(14);
		see(1, 3);
		clear();
		type("ANN");
		go(5);
		see(1, 25);
		go(5);
		see(1, 3);
		clear();
		type("BOB");
		go(5);
		see(1, 0);
		assertEquals("BOB", Profile.current.name);

		manager();
		// After element 17 and a new name, the saved list holds BEA where BOB was, so the current
		// profile was renamed.
		go(17);
		see(1, 3);
		clear();
		type("BEA");
		go(5);
		see(1, 11);
		assertEquals("ANN BEA", names(saved()));

		// From screen 9, id -2 reaches the main menu with ANN, the other saved profile, now
		// current.
		go(19);
		see(1, 9);
		go(-2);
		see(1, 0);
		assertEquals("ANN", Profile.current.name);

		manager();
		go(16);
		see(1, 12);
		go(-3);
		see(1, 2);
		go(5);
		// Waits up to 3000 ms, as the removal is not done at once; ANN, the current profile, is
		// the one kept.
		assertTrue(until(() -> Profile.profiles.size() == 1, 3000));
		assertEquals("ANN", names(saved()));
		// The first 18 steps back to options, the second to the main menu.
		go(18);
		see(1, 10);
		go(18);
		see(1, 0);
	}

	@Test
	public void c_options() {
		go(2);
		see(1, 10);
		// Flags and labels are taken before the toggles so each can be compared after them.
		final boolean[] was = { Profile.current.soundIsOn, Profile.current.musicIsOn, Profile.current.vibraIsOn, Profile.current.hintsIsOn };
		// Paired by index with the flags above: sound, music, vibration, hints.
		final int[] ids = { 20, 38, 37, 21 };
		final String[] labels = new String[4];
		for (int i = 0; i < 4; i++) {
			labels[i] = GameDialog.dElementsStr[element(ids[i])];
			go(ids[i]);
			idle(500);
		}
		// The stored copy is taken at the current profile's index in Profile.profiles.
		final Profile p = Profile.current, s = saved().get(Profile.profiles.indexOf(p));
		assertEquals(!was[0], p.soundIsOn);
		assertEquals(!was[1], p.musicIsOn);
		assertEquals(!was[2], p.vibraIsOn);
		assertEquals(!was[3], p.hintsIsOn);
		// The four flags joined as text, e.g. "falsetruetruefalse", must match, so each toggle was
		// written without leaving the screen.
		assertEquals("saved at once", "" + p.soundIsOn + p.musicIsOn + p.vibraIsOn + p.hintsIsOn, "" + s.soundIsOn + s.musicIsOn + s.vibraIsOn + s.hintsIsOn);
		for (int i = 0; i < 4; i++) {
			assertNotEquals(labels[i], GameDialog.dElementsStr[element(ids[i])]);
		}
		go(18);
		see(1, 0);
	}

	@Test
	public void d_help() {
		go(3);
		see(1, 27);
		go(33);
		see(1, 28);
		// dData[1] is the help page shown; the taps use dData[3] as the inset from each side edge
		// and dData[2] as the height.
		assertEquals(0, GameDialog.dData[1]);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, GameDialog.dData[1]);
		tap(Main.libCanvas.getWidth() - GameDialog.dData[3], GameDialog.dData[2]);
		assertEquals(2, GameDialog.dData[1]);
		tap(GameDialog.dData[3], GameDialog.dData[2]);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, GameDialog.dData[1]);
		go(18);
		see(1, 27);
		go(18);
		see(1, 0);
	}

	@Test
	public void e_about() {
		go(32);
		see(1, 23);
		assertTrue(GameDialog.dElementsStr[0].contains(Game.strVersion));
		go(18);
		see(1, 0);
	}

	@Test
	public void f_exit() {
		key(KeyEvent.KEYCODE_BACK);
		see(1, 2);
		go(6);
		see(1, 0);
		go(4);
		see(1, 2);
		// a count that play raised and nothing has saved yet
		final int[] count = new int[1];
		// The count is raised in memory only, so finding it in the stored profile afterwards shows
		// that exit writes profiles.
		between(() -> count[0] = ++Profile.current.achCount[6]);
		go(5);
		assertTrue("the game ends", until(() -> !Main.isActive && Main.libThread == null, 10000));
		assertEquals("saved on exit", count[0], saved().get(0).achCount[6]);
	}
}
