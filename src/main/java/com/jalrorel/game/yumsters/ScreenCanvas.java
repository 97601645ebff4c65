/*
 * Game canvas that paints Main.currentGame on each paint and turns two soft commands into left and
 * right soft-key presses. Key events go to Kbd. Pointer events pass through setNewState, a state
 * machine in static fields that drops drags of fewer than CORRECT_PT_PRESSED pixels from the last
 * stored point. getPointerParam copies that state into Kbd's stylus flags and position, then
 * consumes one-shot states: a release becomes PT_NONE and a press becomes PT_AFTER_PRESSED, so
 * each is reported once.
 */
package com.jalrorel.game.yumsters;

public class ScreenCanvas extends BaseCanvas implements CommandListener {

	public static int height;
	public static int width;
	public static int widthChanged = -1;
	public static int heightChanged = -1;

	static Command Soft1Command = new Command(" ", 4, 1);
	static Command Soft2Command = new Command(" ", 1, 2);

	// variables for keys
	public static int keyCode = 0;
	public static boolean keyState = false;
	public static boolean bb_KEY_SPACE = false;
	public static boolean bb_KEY_ENTER = false;

	// stylus param
	public static final boolean NEED_CORRECT_PT_PRESSED = true;
	public static final int PT_NONE = -1;
	public static final int PT_RELEASED = 0;
	public static final int PT_PRESSED = 1;
	public static final int PT_DRAGGED = 2;
	public static final int PT_AFTER_PRESSED = -2;

	public static int CORRECT_PT_PRESSED = 10;
	public static int CORRECT_PT_PRESSED_ADD = 0;
	// correct stylus pressed value
	private static int ptX = 0;
	private static int ptY = 0;
	private static int ptState = PT_NONE;

	public static long stylusTime = 0;

	public ScreenCanvas scNULL = null;

	public ScreenCanvas() {
		super();
		setFullScreenMode(true);
	}

	public final void paintProc(Graphics g) {
            if (Main.currentGame != null) {
		Main.currentGame.draw(g);
            }
	}

	public void ActivateCommandListener() {

		addCommand(Soft1Command);
		addCommand(Soft2Command);

		setCommandListener(this);
	}

	protected final void keyPressed(int k) {
		Kbd.setKey(k, true, this);
		keyState = true;
	}

	protected final void keyReleased(int k) {
		// Waits 10 ms before the release reaches Kbd.
		Core.sleep(10);
		Kbd.setKey(k, false, this);
		keyState = false;
		// Clearing keyCode ends the repeat that getPointerParam re-asserts.
		keyCode = 0;
	}

	protected final void keyRepeated(int k) {

		keyCode = k;
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == Soft1Command) {
			keyPressed(Kbd.KEY_LEFTSOFT);
		} else if (command == Soft2Command) {
			keyPressed(Kbd.KEY_RIGHTSOFT);
		}
	}

	protected void hideNotify() {
		try {
			// Any Throwable is swallowed, including the case where no game is set.
			Main.currentGame.paused();
		} catch (Throwable t) {
		}
	}

	protected void showNotify() {
		try {
			Main.currentGame.resume();
		} catch (Throwable t) {
		}
	}

	protected void sizeChanged(final int w, final int h) {
		// Acts only when Game.nNotRotate is nonzero and the size differs from the stored width and
		// height.
		if (width != w || height != h) {
			if (Game.nNotRotate != 0) {
				widthChanged = w;
				heightChanged = h;
				Game.processSizeChanged();
			}
		}
	}

	private void setNewState(int x, int y, int state) {

		switch (ptState) {
		case PT_PRESSED:

			// A drag within 10 px on both axes is dropped. From a press at (100,100), a drag to
			// (105,108) is ignored, but a drag to (112,100) falls through.
			if (PT_DRAGGED == state) {
				int xDiff = x - ptX;
				int yDiff = y - ptY;

				if (Math.abs(xDiff) < CORRECT_PT_PRESSED && Math.abs(yDiff) < CORRECT_PT_PRESSED) {
					return;
				}
			}
			// falls through
		case PT_RELEASED:
			ptX = x;
			ptY = y;
			// From a press or a release, a drag is stored as a press at the new point.
			if (state == PT_DRAGGED) {
				ptState = PT_PRESSED;
			} else {
				ptState = state;
			}
			break;
		case PT_DRAGGED:
			ptX = x;
			ptY = y;
			// During a drag, a new press is kept as a drag.
			if (state == PT_PRESSED) {
				ptState = PT_DRAGGED;
			} else {
				ptState = state;
			}
			break;
		case PT_NONE:
			ptX = x;
			ptY = y;
			ptState = state;
			break;
		case PT_AFTER_PRESSED:
			if (state == PT_DRAGGED) {
				int xDiff = x - ptX;
				int yDiff = y - ptY;

				// A small drag after a reported press keeps the old point and state.
				if (Math.abs(xDiff) < CORRECT_PT_PRESSED && Math.abs(yDiff) < CORRECT_PT_PRESSED) {
					// do nothing... as is
					break;
				}
			}
			ptX = x;
			ptY = y;
			ptState = state;
			break;
		}
	}

	public static void getPointerParam() {
		// While a key is held and keyRepeated stored the code Kbd reports, each call presses that
		// key again.
		if (keyCode != 0 && keyCode == Kbd.keyCode && keyState) {
			Kbd.setKey(keyCode, true, Main.libCanvas);
		}

		// With nothing new, the Kbd stylus flags keep their last values.
		if (ptState == PT_NONE || ptState == PT_AFTER_PRESSED)
		{
			return;
		}

		{
			Kbd.stilPos.x = ptX;
			Kbd.stilPos.y = ptY;

			switch (ptState) {
			case PT_RELEASED:
				Kbd.stilDrag = false;
				Kbd.stilPressed = false;
				Kbd.stilReleased = true;
				break;
			case PT_PRESSED:
				Kbd.stilDrag = false;
				Kbd.stilReleased = false;
				Kbd.stilPressed = true;
				break;
			case PT_DRAGGED:
				Kbd.stilPressed = false;
				Kbd.stilReleased = false;
				Kbd.stilDrag = true;
				break;

			}

			// after release stop drawing:
			if (ptState == PT_RELEASED) {
				ptState = PT_NONE;
			}
			// after pressed no more drawing
			if (ptState == PT_PRESSED) {
				ptState = PT_AFTER_PRESSED;
			}
		}
	}

	protected final void pointerPressed(int x, int y) {

		setNewState(x, y, PT_PRESSED);
		Kbd.anyKey = true;
	}

	protected final void pointerDragged(int x, int y) {
		setNewState(x, y, PT_DRAGGED);
		Kbd.anyKey = true;
	}

	protected final void pointerReleased(int x, int y) {
		setNewState(x, y, PT_RELEASED);
		Kbd.anyKey = false;
	}
}
