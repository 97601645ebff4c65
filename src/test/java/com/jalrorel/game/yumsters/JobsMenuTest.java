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

	static String names(Vector<Profile> v) {
		String s = "";
		for (Profile p : v) {
			s += p.name + " ";
		}
		return s.trim();
	}

	/** Options, then the profile manager. */
	static void manager() {
		assertTrue(press(2));
		assertTrue(at(1, 10));
		assertTrue(press(15));
		assertTrue(at(1, 11));
	}

	@Test
	public void a_startUp() {
		start();
		assertTrue("sound question", at(1, 2));
		assertTrue(press(6));
		assertTrue("first profile's name", at(1, 3));
		assertTrue(press(5));
		idle(500);
		assertTrue("no OK while the name is empty", at(1, 3) && Profile.profiles.isEmpty());
		type("ANN");
		assertTrue(press(5));
		assertTrue("main menu", at(1, 0));
		assertEquals("ANN", names(saved()));
	}

	@Test
	public void b_profiles() {
		manager();
		assertTrue(press(14));
		assertTrue(at(1, 3));
		type("ANN");
		assertTrue(press(5));
		assertTrue("a name that exists", at(1, 25));
		assertTrue(press(5));
		assertTrue(at(1, 3));
		while (element(5) >= 0) {
			assertTrue(press(10));
		}
		type("BOB");
		assertTrue(press(5));
		assertTrue(at(1, 0));
		assertEquals("BOB", Profile.current.name);

		manager();
		assertTrue(press(17));
		assertTrue(at(1, 3));
		assertTrue(press(10));
		type("E");
		assertTrue(press(5));
		assertTrue(at(1, 11));
		assertEquals("ANN BOE", names(saved()));

		assertTrue(press(19));
		assertTrue(at(1, 9));
		assertTrue(press(-2));
		assertTrue(at(1, 0));
		assertEquals("ANN", Profile.current.name);

		manager();
		assertTrue(press(16));
		assertTrue(at(1, 12));
		assertTrue(press(-3));
		assertTrue("its question", at(1, 2));
		assertTrue(press(5));
		assertTrue(until(() -> Profile.profiles.size() == 1, 3000));
		assertEquals("ANN", names(saved()));
		assertTrue(press(18));
		assertTrue(at(1, 10));
		assertTrue(press(18));
		assertTrue(at(1, 0));
	}

	@Test
	public void c_options() {
		assertTrue(press(2));
		assertTrue(at(1, 10));
		final boolean[] was = { Profile.current.soundIsOn, Profile.current.musicIsOn, Profile.current.vibraIsOn, Profile.current.hintsIsOn };
		final int[] ids = { 20, 38, 37, 21 };
		final String[] labels = new String[4];
		for (int i = 0; i < 4; i++) {
			labels[i] = GameDialog.dElementsStr[element(ids[i])];
			assertTrue(press(ids[i]));
			idle(500);
		}
		final Profile p = Profile.current, s = saved().get(0);
		assertEquals(!was[0], p.soundIsOn);
		assertEquals(!was[1], p.musicIsOn);
		assertEquals(!was[2], p.vibraIsOn);
		assertEquals(!was[3], p.hintsIsOn);
		assertEquals("saved at once", "" + p.soundIsOn + p.musicIsOn + p.vibraIsOn + p.hintsIsOn, "" + s.soundIsOn + s.musicIsOn + s.vibraIsOn + s.hintsIsOn);
		for (int i = 0; i < 4; i++) {
			assertNotEquals(labels[i], GameDialog.dElementsStr[element(ids[i])]);
		}
		assertTrue(press(18));
		assertTrue(at(1, 0));
	}

	@Test
	public void d_help() {
		assertTrue(press(3));
		assertTrue(at(1, 27));
		assertTrue(press(33));
		assertTrue(at(1, 28));
		assertEquals(0, GameDialog.dData[1]);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, GameDialog.dData[1]);
		tap(Main.libCanvas.getWidth() - GameDialog.dData[3], GameDialog.dData[2]);
		assertEquals(2, GameDialog.dData[1]);
		tap(GameDialog.dData[3], GameDialog.dData[2]);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, GameDialog.dData[1]);
		assertTrue(press(18));
		assertTrue(at(1, 27));
		assertTrue(press(18));
		assertTrue(at(1, 0));
	}

	@Test
	public void e_about() {
		assertTrue(press(32));
		assertTrue(at(1, 23));
		assertTrue(GameDialog.dElementsStr[0].contains(Game.strVersion));
		assertTrue(press(18));
		assertTrue(at(1, 0));
	}

	@Test
	public void f_exit() {
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(at(1, 2));
		assertTrue(press(6));
		assertTrue("cancel stays", at(1, 0));
		assertTrue(press(4));
		assertTrue(at(1, 2));
		assertTrue(press(5));
		assertTrue("the game ends", until(() -> !Main.isActive && Main.libThread == null, 10000));
		assertEquals("ANN", names(saved()));
	}
}
