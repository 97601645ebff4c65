package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServer;

/**
 * Online account and scores against the stand-in server on 127.0.0.1, through the player's buttons.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest extends JobsBase {

	@Test
	public void registersSendsRecordReadsTableAndMovesProgress() throws Exception {
		startAs("T");
		final ScoreServer server = online();
		// Without a login the records page opens with its parameters in the query.
		between(() -> {
			uCraft.bYourCraftHiddenMode = false;
			uCraft.STR_URL_UCRAFT_SCORES = server.getUrl();
		});
		go(40);
		go(22);
		go(23);
		go(29);
		final Intent[] browser = new Intent[1];
		assertTrue(until(() -> (browser[0] = shadowOf(app.get()).getNextStartedActivity()) != null, 5000));
		final Uri page = browser[0].getData();
		assertEquals("/api", page.getPath());
		assertEquals("global", page.getQueryParameter("type"));
		between(() -> uCraft.bYourCraftHiddenMode = true);
		while (!at(1, 0)) {
			go(18);
		}
		toMap();
		go(13);
		until(() -> Core.lmState == 1 && still(), 5000);
		playLevel();
		end(0);
		see(7, 4);
		go(25); // the first tap ends the count
		go(25);
		see(7, 17);
		go(5); // yes to the online account: the registration form
		answerForm("tester1", "OK");
		answerForm("secret", "REGISTRATION");
		see(7, 18);
		assertTrue(Profile.current.ycRegIdGame > 0);
		go(9);
		closeCongratulations();
		go(11);
		go(7);
		see(1, 0);

		// Prizes -> Records -> Adventure -> the online table.
		go(40);
		go(22);
		go(23);
		see(1, 21);
		go(31);
		assertTrue(status(), until(() -> GameDialog.TYPE_YCA_GET_RECORDS && still(), 15000));
		assertTrue(Arrays.asList(GameDialog.dElementsStr).containsAll(Arrays.asList("tester1", "" + Profile.current.gameRecords[0])));
		for (int i = 0; i < 4; i++) {
			go(18); // back to the main menu
		}
		see(1, 0);

		// A wrong password gets the server's answer; the repeat logs in and reads the progress that
		// another phone saved.
		go(2);
		go(44);
		answerForm("tester1", "OK");
		answerForm("wrong", "LOGIN");
		see(1, 19);
		assertEquals(3, Game.yca_result);
		assertTrue(Arrays.asList(GameDialog.dElementsStr).contains(Game.stringManager.getProperty("U_CODE_PASSWORD")));
		// the other phone has the third continent open
		final Profile before = Profile.current;
		final ByteArrayOutputStream saved = new ByteArrayOutputStream();
		between(() -> {
			final byte open = before.continentStat[2];
			before.continentStat[2] = 2;
			try {
				Profile.saveProfile(new DataOutputStream(saved), before);
			} catch (IOException e) {
			}
			before.continentStat[2] = open;
		});
		server.progress.put("tester1", saved.toByteArray());
		go(30);
		answerForm("tester1", "OK");
		answerForm("secret", "LOGIN");
		see(1, 2); // the progress read question
		go(5);
		assertTrue(until(() -> !GameDialog.read_progress, 15000));
		assertEquals(2, Profile.current.continentStat[2]);
		assertEquals(before.name, Profile.current.name);

		// The exit question's upload closes the game.
		server.progress.clear();
		go(18);
		see(1, 0);
		go(4);
		see(1, 2);
		go(5);
		assertTrue(until(() -> GameDialog.dNextType == 41 && still(), 15000)); // the upload question
		go(5);
		assertTrue(until(() -> !Main.isActive, 15000));
		assertTrue(server.progress.containsKey("tester1"));
		server.stop();
	}

	/** A server error's answer is dropped and its connection closed, so the server reads the end. */
	@Test
	public void failedRequestClosesItsConnection() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> HighScores.httpRequestProc("POST", "http://127.0.0.1:" + server.getLocalPort() + "/api", "action=session".getBytes())).start();
			try (Socket s = server.accept()) {
				s.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 5\r\n\r\nerror".getBytes());
				s.setSoTimeout(5000);
				while (s.getInputStream().read() >= 0) {
				}
			}
		}
	}

	/**
	 * Types into the form screen that is shown and presses its command with the label of this key.
	 */
	static void answerForm(String text, String key) {
		assertTrue(until(() -> Display.getDisplay(Main.self).getCurrent() instanceof TextBox, 15000));
		final TextBox box = (TextBox) Display.getDisplay(Main.self).getCurrent();
		box.setString(text);
		for (int i = 0; i < box.layoutScreenCommands.getChildCount(); i++) {
			final View b = box.layoutScreenCommands.getChildAt(i);
			if (((Command) b.getTag()).strShortLabel.equals(Game.stringManager.getProperty(key))) {
				b.performClick();
			}
		}
		assertTrue(until(() -> Display.getDisplay(Main.self).getCurrent() != box, 15000));
	}
}
