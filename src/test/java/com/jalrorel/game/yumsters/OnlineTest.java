package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;

import scoreserver.ScoreServer;

/**
 * Online account and scores against the stand-in server on 127.0.0.1, switched on from code.
 */
public class OnlineTest extends JobsBase {

	@Test
	public void registersSendsRecordReadsTableAndProgressBack() throws Exception {
		ScoreServer server = new ScoreServer();
		start();
		assertTrue(status(), until(() -> Game.state == 1 && still() && GameDialog.dType == 2, 120000));
		Profile.newProfile("Tester");
		assertTrue(press(5)); // sound question: with one profile the main menu opens
		assertTrue(status(), at(1, 0));

		uCraft.bYourCraftEnabled = true;
		Game.bGlobalScores = true;
		uCraft.STR_URL_UCRAFT_API = server.getUrl();
		uCraft.STR_URL_UCRAFT_GET_SESSION = server.getUrl() + "?action=session";
		Profile.current.gameRecords[0].set(1500);

		// What the "send record" button of a level's statistics starts.
		between(() -> Game.initYouCraftAction(Game.YCA_SEND_RECORSD, true));
		assertTrue(status(), at(1, 17));
		assertTrue(press(5)); // yes to the online account: the registration form opens
		answerForm("tester1", "OK");
		answerForm("secret", "REGISTRATION"); // the password, and "register"

		assertTrue(status(), at(1, 19));
		assertEquals(0, Game.yca_result);
		assertTrue(Profile.current.ycRegIdGame > 0);
		assertTrue(press(5));
		assertTrue(status(), at(1, 18));

		between(() -> Game.initYouCraftAction(Game.YCA_GET_RECORDS, false));
		assertTrue(until(() -> GameDialog.TYPE_YCA_GET_RECORDS && still(), 15000));
		java.util.List<String> texts = Arrays.asList(GameDialog.dElementsStr);
		assertTrue(texts.toString(), texts.contains("tester1") && texts.contains("1500"));

		// Progress sent to the server comes back when the player reads it (as after the OK of
		// "U_PROGRESS_READ_Q"), and the profile keeps its name.
		between(() -> {
			Profile.current.continentStat[2] = 2;
			uCraft.slit();
			Profile.current.continentStat[2] = 1;
			GameDialog.read_progress = true;
			GameDialog.after_OK = true;
		});
		assertTrue(until(() -> !GameDialog.read_progress, 15000));
		assertEquals(2, Profile.current.continentStat[2]);
		assertEquals("Tester", Profile.current.name);
		server.stop();
	}

	/**
	 * Types into the form screen that is shown and presses its command of the given label key.
	 */
	static void answerForm(String text, String labelKey) {
		assertTrue(until(() -> Display.getDisplay(Main.self).getCurrent() instanceof TextBox, 15000));
		TextBox box = (TextBox) Display.getDisplay(Main.self).getCurrent();
		box.setString(text);
		for (int i = 0; i < box.layoutScreenCommands.getChildCount(); i++) {
			View b = box.layoutScreenCommands.getChildAt(i);
			if (((Command) b.getTag()).strShortLabel.equals(Game.stringManager.getProperty(labelKey))) {
				b.performClick();
			}
		}
		assertTrue(until(() -> Display.getDisplay(Main.self).getCurrent() != box, 15000));
	}
}
