package com.jalrorel.game.yumsters;

import android.content.Context;
import android.os.Vibrator;

/**
 * The one display of the app. It holds the current Displayable, which the view sends input to
 * and draws.
 */
public class Display {

	public static Object XORER_REF_KEY = new String(new byte[] { 0x0E, 0x1A, 0x05, 0x1F });

	static final Display display = new Display();

	volatile Displayable current = null;

	private Display() {
	}

	/**
	 * The app runs one MIDlet, so every MIDlet gets the same Display.
	 */
	public static Display getDisplay(MIDlet m) {
		return display;
	}

	/**
	 * A Canvas gets the view's size before it becomes current.
	 */
	public void setCurrent(Displayable d) {
		final Displayable old = current;
		if (d == old) {
			return;
		}
		if (old != null) {
			old.onUnsetCurrent();
		}
		if ((d instanceof Canvas) && (AppCtrl.view != null)) {
			((Canvas) d).iWidth = AppCtrl.view.iWidth;
			((Canvas) d).iHeight = AppCtrl.view.iHeight;
		}
		current = d;
		if (d != null) {
			d.onSetCurrent();
		}
	}

	/**
	 * A Canvas is reported only once it has a size: the game reads the size of its canvas once,
	 * when it first finds it current.
	 */
	public Displayable getCurrent() {
		final Displayable d = current;
		if ((d instanceof Canvas) && (((Canvas) d).iWidth <= 0 || ((Canvas) d).iHeight <= 0)) {
			return null;
		}
		return d;
	}

	public boolean vibrate(int millis) {
		final Vibrator v = (Vibrator) AppCtrl.context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null) {
			return false;
		}
		if (millis > 0) {
			v.vibrate(millis);
		} else {
			v.cancel();
		}
		return true;
	}
}
