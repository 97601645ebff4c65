package com.jalrorel.game.yumsters;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServer;

/**
 * Plays the game from a file of typed lines (-Dplay=FILE):
 * tap X Y | drag X1 Y1 X2 Y2 | key NAME | wait MS | pause | resume | shot FILE | win.
 * Key names: BACK, MENU, UP, DOWN, LEFT, RIGHT, FIRE (the D-pad centre), 0-9, STAR, POUND.
 * After each line it prints the state, the dialog and its buttons (id, label, centre).
 * -Donline=1 starts the scores-server stand-in and switches the online parts on against it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play extends JobsBase {

	static int keyCode(String name) {
		switch (name) {
		case "BACK": return KeyEvent.KEYCODE_BACK;
		case "MENU": return KeyEvent.KEYCODE_MENU;
		case "UP": return KeyEvent.KEYCODE_DPAD_UP;
		case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "FIRE": case "CENTER": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "STAR": return KeyEvent.KEYCODE_STAR;
		case "POUND": return KeyEvent.KEYCODE_POUND;
		default: return KeyEvent.KEYCODE_0 + Integer.parseInt(name);
		}
	}

	@Test
	public void play() throws Exception {
		start();
		System.out.println("screen " + Main.libCanvas.getWidth() + " x " + Main.libCanvas.getHeight() + "\n" + status());
		final String file = System.getProperty("play");
		if (file == null) {
			return;
		}
		final ScoreServer server = "1".equals(System.getProperty("online")) ? online() : null;
		for (String line : Files.readAllLines(Paths.get(file))) {
			final String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#")) {
				continue;
			}
			try {
				switch (a[0]) {
				case "tap": tap(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
				case "drag": drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])); break;
				case "key": key(keyCode(a[1].toUpperCase())); break;
				case "wait": idle(Long.parseLong(a[1])); break;
				case "pause": app.pause(); break;
				case "resume": app.resume(); break;
				case "shot": shot(a[1]); break;
				case "win": win(); break;
				default: System.out.println("> " + line + "\n  unknown command"); continue;
				}
			} catch (RuntimeException e) {
				System.out.println("> " + line + "\n  bad line: " + e);
				continue;
			}
			// Let a started slide end, so the buttons printed are where they stay.
			until(() -> !GameDialog.dInit || still(), 3000);
			System.out.println("> " + line + "\n" + status());
		}
		if (server != null) {
			server.stop();
		}
	}
}
