package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Dialog flows through GameDialog: each main menu button slides the menu out and ends in what
 * processId gives it, and a question's answers reach the branches of the dialog it was asked from.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDialogTest {

	@Before
	public void setUp() throws Exception {
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenCanvas.width = 320;
		ScreenCanvas.height = 470;
		StringManager.items.put("34KKZ", new long[11]);
		Game.stringManager = new StringManager("/translate", true, null);
		Main.currentGame = new Game();
		PackFont.preInit(6);
		PackFont.initFont(2, "font_main_sand", Const.FONT_ALPHA);
		PackFont.initFont(0, "font_main_white", null);
		PackFont.initFont(1, "font_main_yellow", null);
		PackFont.initFont(4, "font_papirus_2", null);
		Core.init();
		Animation.init("/anims", 1, null);
		Animation.init("/anims", 22, null);
		Main.libCanvas = new ScreenCanvas();
		Game.soundManager = new SoundManager(Game.soundNames, 0);
		Profile.init();
		Profile.newProfile("TEST");
		Game.strWapUrl = null;
		Game.strDiscussionUrl = null;
		Game.Emocion_Games = false;
	}

	/** Presses the button id of the open dialog and runs the frames until its move has ended. */
	private static void press(int id) {
		boolean shown = false;
		for (int i = 0; i < GameDialog.dElementsCount; i++) {
			shown |= GameDialog.dElements[i][6] == 0 && GameDialog.dElements[i][4] == id;
		}
		assertTrue("button " + id + " in dialog " + GameDialog.dType, shown);
		GameDialog.dTargetElement = id;
		GameDialog.processClick();
		assertEquals("slides out at once", 2, GameDialog.dState);
		for (int i = 0; i < 500 && GameDialog.dState == 2; i++) {
			GameDialog.process();
		}
		assertEquals(0, GameDialog.dState);
	}

	private static void mainMenu() {
		Game.state = 1;
		GameDialog.initDialog(0);
		for (int i = 0; i < 500 && GameDialog.dState == 2; i++) {
			GameDialog.process();
		}
	}

	@Test
	public void mainMenuButtonsLeadWhereProcessIdSends() {
		mainMenu();
		int[] ids = new int[GameDialog.dElementsCount];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = GameDialog.dElements[i][4];
		}
		// no continent open, no link set: no Continue and no link buttons
		assertEquals("[0, 40, 2, 3, 32, 4]", Arrays.toString(ids));

		int[][] next = { { 0, 20 }, { 40, 31 }, { 2, 10 }, { 3, 27 }, { 32, 23 }, { 4, 2 } };
		for (int k = 0; k < next.length; k++) {
			mainMenu();
			press(next[k][0]);
			assertEquals("dialog after button " + next[k][0], next[k][1], GameDialog.dType);
			assertTrue(GameDialog.dInit);
			assertEquals(1, Game.state);
		}
		// Back from the game-mode choice returns to the main menu
		mainMenu();
		press(0);
		press(18);
		assertEquals(0, GameDialog.dType);

		// Continue opens the last open continent zoomed in on the map
		Profile.current.continentStat[1] = 2;
		mainMenu();
		assertEquals(9, GameDialog.dElements[0][4]);
		press(9);
		assertEquals(6, Game.state);
		assertEquals(1, Core.lmGlobalSelected);
		assertEquals(1, Core.lmState);
	}

	@Test
	public void exitQuestionFromMainMenu() {
		mainMenu();
		press(4);
		assertEquals(2, GameDialog.dType);
		assertEquals(0, GameDialog.dPreType);
		press(6);
		assertEquals("No returns to the main menu", 0, GameDialog.dType);

		Main.isActive = true;
		press(4);
		press(5);
		assertFalse("Yes closes the game", Main.isActive);
	}

	@Test
	public void restartQuestionFromGameMenu() {
		Game.state = 10;
		GameDialog.initDialog(1);
		press(8);
		assertEquals(2, GameDialog.dType);
		assertEquals(1, GameDialog.dPreType);
		press(6);
		assertEquals("No returns to the in-game menu", 1, GameDialog.dType);

		Core.lmRestartLevel = false;
		press(8);
		press(5);
		assertTrue("Yes restarts the level", Core.lmRestartLevel);
		assertEquals(5, Game.state);
		assertFalse(GameDialog.dInit);
	}
}
