package com.jalrorel.game.yumsters;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import scoreserver.ScoreServer;

/**
 * Starts the game once per JVM (the process holds one Main) the way a phone starts it, and plays it
 * through the view's own touch and key handlers while the game thread runs in real time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsBase {

	/** Long enough for a press to be seen by one game pass (50 ms). */
	static final int STEP = 150;

	static ActivityController<AppCtrl> app;

	/** Starts the app and waits for its first question; later calls do nothing. */
	static void start() {
		if (app == null) {
			app = Robolectric.buildActivity(AppCtrl.class).setup();
			// Robolectric never reports the surface; a phone does once the view is shown. The game
			// only moves on as it draws (into AppCtrl.frame here).
			AppCtrl.view.surfaceCreated(AppCtrl.view.surfHolder);
			if (!until(() -> Game.state == 1 && still(), 60000) && Main.libThread != null) {
				final Throwable t = new Throwable("the game thread, still starting");
				t.setStackTrace(Main.libThread.getStackTrace());
				t.printStackTrace();
			}
		}
	}

	/** Idles the main looper for ms of real time, so what the game thread posts to it runs. */
	static void idle(long ms) {
		final long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
	}

	static boolean until(BooleanSupplier c, long ms) {
		final long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		return true;
	}

	/** A dialog is up and stands still. */
	static boolean still() {
		final int x = GameDialog.dPosX, y = GameDialog.dPosY;
		if (!GameDialog.dInit || GameDialog.dState != 0) {
			return false;
		}
		idle(80);
		return GameDialog.dInit && GameDialog.dState == 0 && x == GameDialog.dPosX && y == GameDialog.dPosY;
	}

	/** Waits for the state and, unless type is -1, for that dialog to stand still. */
	static boolean at(int state, int type) {
		return until(() -> Game.state == state && (type == -1 || (still() && GameDialog.dType == type)), 15000);
	}

	static void touch(int action, int x, int y) {
		final long t = SystemClock.uptimeMillis();
		final MotionEvent e = MotionEvent.obtain(t, t, action, x + AppCtrl.view.iGlobalCanvasDX, y + AppCtrl.view.iGlobalCanvasDY, 0);
		AppCtrl.view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A press held for a game step, then a release. */
	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(STEP);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(STEP);
	}

	static void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		idle(STEP);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			idle(STEP);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(STEP);
	}

	static void key(int code) {
		AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle(STEP);
		AppCtrl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(STEP);
	}

	/** Index of the element the player taps for id (a button; on the name keyboard any key), or -1. */
	static int element(int id) {
		for (int i = 0; i < GameDialog.dElementsCount; i++) {
			final int[] e = GameDialog.dElements[i];
			if (e != null && e[4] == id && (e[6] == 0 || (GameDialog.dType == 3 && e[6] == 1))) {
				return i;
			}
		}
		return -1;
	}

	static int cx(int i) {
		return GameDialog.dPosX + GameDialog.dElements[i][0] + GameDialog.dElements[i][2] / 2;
	}

	static int cy(int i) {
		return GameDialog.dPosY + GameDialog.dElements[i][1] + GameDialog.dElements[i][3] / 2;
	}

	/** Taps the centre of the button with this id once the dialog stands still; false when it has none. */
	static boolean press(int id) {
		if (!until(() -> still() && element(id) >= 0, 5000)) {
			return false;
		}
		final int i = element(id);
		tap(cx(i), cy(i));
		return true;
	}

	/** Fails unless the state and dialog come. */
	static void see(int state, int type) {
		if (!at(state, type)) {
			fail("wanted state " + state + ", dType " + type + "; " + status());
		}
	}

	/** Taps a button, failing when the dialog has none with this id. */
	static void go(int id) {
		if (!press(id)) {
			fail("no button " + id + "; " + status());
		}
	}

	/** Types a name on the on-screen keyboard (its keys have their characters as ids). */
	static void type(String s) {
		for (int i = 0; i < s.length(); i++) {
			go(s.charAt(i));
		}
	}

	/**
	 * Runs r while the game thread waits between two frames: it waits there for the surface, which
	 * this thread holds meanwhile.
	 */
	static void between(Runnable r) {
		synchronized (AppCtrl.view.surfHolder) {
			final long end = System.currentTimeMillis() + 1000;
			final Thread t = Main.libThread;
			while (t != null && t.getState() != Thread.State.BLOCKED && System.currentTimeMillis() < end) {
				Thread.yield();
			}
			r.run();
		}
	}

	/**
	 * Starts the scores-server stand-in and, the settings being read, switches the online parts on
	 * against it (in hidden mode the records' online table is read into the game).
	 */
	static ScoreServer online() throws IOException {
		final ScoreServer server = new ScoreServer();
		between(() -> {
			uCraft.bYourCraftEnabled = true;
			uCraft.bYourCraftHiddenMode = true;
			Game.bGlobalScores = true;
			uCraft.STR_URL_UCRAFT_API = server.getUrl();
			uCraft.STR_URL_UCRAFT_GET_SESSION = server.getUrl() + "?action=session";
		});
		return server;
	}

	/** The profiles as the next start of the game reads them from the record store. */
	static Vector<Profile> saved() {
		final Vector<Profile> v = new Vector<Profile>();
		between(() -> {
			final Vector<?> keep = (Vector<?>) Profile.profiles.clone();
			Profile.profiles.removeAllElements();
			Profile.load();
			for (Object p : Profile.profiles) {
				v.add((Profile) p);
			}
			Profile.profiles.removeAllElements();
			Profile.profiles.addAll(keep);
		});
		return v;
	}

	/** The last frame the view painted, as a PNG. */
	static void shot(String file) throws IOException {
		final Bitmap b;
		synchronized (AppCtrl.view.surfHolder) {
			b = AppCtrl.frame.copy(Bitmap.Config.ARGB_8888, false);
		}
		try (FileOutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** Game.state, GameDialog.dType and the dialog's buttons: id, label and centre. */
	static String status() {
		final StringBuilder s = new StringBuilder("state " + Game.state + ", dType " + GameDialog.dType + (GameDialog.dInit ? "" : " (no dialog)"));
		if (GameDialog.dInit) {
			String keys = "";
			for (int i = 0; i < GameDialog.dElementsCount; i++) {
				final int[] e = GameDialog.dElements[i];
				if (e != null && element(e[4]) == i) {
					if (e[6] == 0) {
						s.append("\n  button ").append(e[4]).append(" \"").append(GameDialog.dElementsStr[i]).append("\" at ").append(cx(i)).append(' ').append(cy(i));
					} else {
						keys += (keys.isEmpty() ? "\n  keys: " : ", ") + GameDialog.dElementsStr[i] + " " + cx(i) + " " + cy(i);
					}
				}
			}
			s.append(keys);
		}
		return s.toString();
	}

	/**
	 * Starts the game, answers the sound question and types name after the name the game offers
	 * for the first profile: the main menu.
	 */
	static void startAs(String name) {
		start();
		go(5);
		see(1, 3);
		type(name);
		go(5);
		see(1, 0);
	}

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
	static void playLevel() {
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

	/** The centre of cell c on the screen. */
	static int centre(int c, int delta) {
		return delta + c * Core.gmCellSize + Core.gmCellSize / 2;
	}

	/** Whether a yumster other than yum holds cell (x, y). */
	static boolean held(GObject yum, int x, int y) {
		for (GObject o : Core.gmYumsterData) {
			final PointVector t = Core.gYumTail[o.gData[7]];
			for (int k = 0; o != yum && k < t.size; k++) {
				if (t.array[k].x == x && t.array[k].y == y) {
					return true;
				}
			}
		}
		return false;
	}

	/** Food of yum's colour that it can take lies on this place. */
	static boolean meal(GObject yum, GObject p) {
		return p.gState == 3 && !p.g_food_place_empty() && p.gData[48] != 0 && p.gData[0] == yum.gData[1] && p.gData[2] == 0;
	}

	/**
	 * The cells a player leads an idle yumster through, as read from the board: from its hole over
	 * empty places to the nearest food of its colour, then on over the food of its colour next to
	 * it; empty when no yumster has a way.
	 */
	static Vector<int[]> route() {
		final Vector<int[]> way = new Vector<int[]>();
		final int[][] d = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int i = 0; Game.state == 2 && Core.gmYumsterData != null && i < Core.gmYumsterData.length && way.isEmpty(); i++) {
			final GObject yum = Core.gmYumsterData[i];
			if (yum.gState != 0) {
				continue;
			}
			final Vector<int[]> open = new Vector<int[]>();
			final java.util.HashMap<Integer, int[]> from = new java.util.HashMap<Integer, int[]>();
			final int[] home = { GObject.toCellX(yum.gPosX), GObject.toCellY(yum.gPosY) };
			open.add(home);
			from.put(home[0] * 1024 + home[1], null);
			for (int n = 0; n < open.size() && way.isEmpty(); n++) {
				for (int[] e : d) {
					final int[] c = { open.get(n)[0] + e[0], open.get(n)[1] + e[1] };
					final GObject p = GObject.foodAt(c[0], c[1]);
					if (p == null || from.containsKey(c[0] * 1024 + c[1]) || held(yum, c[0], c[1]) || !(p.g_food_place_empty() || meal(yum, p))) {
						continue;
					}
					from.put(c[0] * 1024 + c[1], open.get(n));
					if (meal(yum, p)) {
						for (int[] b = c; b != null; b = from.get(b[0] * 1024 + b[1])) {
							way.add(0, b);
						}
						break;
					}
					open.add(c);
				}
			}
			for (int k = 0; !way.isEmpty() && k < d.length; k++) {
				final int[] h = way.lastElement(), c = { h[0] + d[k][0], h[1] + d[k][1] };
				final GObject p = GObject.foodAt(c[0], c[1]);
				if (p != null && meal(yum, p) && !from.containsKey(c[0] * 1024 + c[1]) && !held(yum, c[0], c[1])) {
					from.put(c[0] * 1024 + c[1], h);
					way.add(c);
					k = -1;
				}
			}
		}
		return way;
	}

	/**
	 * Plays the running level to its win by touch, as a player does: the finger goes down on an
	 * idle yumster, moves cell by cell along its route, resting on each, and comes up; in-game
	 * hints are closed.
	 */
	static void win() {
		final long end = System.currentTimeMillis() + 300000;
		while (Game.state != 7 && System.currentTimeMillis() < end) {
			if (Game.state == 10 && still() && GameDialog.dType == 8) {
				go(5);
			}
			final Vector<int[]> way = new Vector<int[]>();
			between(() -> way.addAll(route()));
			if (way.isEmpty()) {
				idle(100);
				continue;
			}
			final int dx = Core.mapDelta.x, dy = Core.mapDelta.y;
			for (int k = 0; k < way.size(); k++) {
				touch(k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, centre(way.get(k)[0], dx), centre(way.get(k)[1], dy));
				idle(STEP);
			}
			touch(MotionEvent.ACTION_UP, centre(way.lastElement()[0], dx), centre(way.lastElement()[1], dy));
			idle(STEP);
		}
		see(7, 4);
	}

	/** Closes the congratulations on the trophies just earned, one after another, up to the map's panel. */
	static void closeCongratulations() {
		while (until(() -> Game.state == 6 && still() && (GameDialog.dType == 6 || GameDialog.dType == 30), 15000) && GameDialog.dType == 30) {
			go(5);
		}
	}

	/** Ends the level the way the game does when its tasks are done (won) or its board is full. */
	static void end(int type) {
		between(() -> Core.lmEnd(type, false));
	}
}
