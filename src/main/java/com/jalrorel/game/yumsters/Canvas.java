package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;

/**
 * A Displayable that the game draws itself. MidletView sends it keys, touches and size changes,
 * and draws it through paint.
 */
public abstract class Canvas extends Displayable {

	private static final int UP = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 5;
	private static final int DOWN = 6;
	private static final int FIRE = 8;

	public static MIDlet defenceMidlet = null;

	public volatile int iWidth = 0;
	public volatile int iHeight = 0;

	private boolean bShown = false;

	/**
	 * Takes the view's size when the view already has one.
	 */
	protected Canvas() {
		if (AppCtrl.view != null) {
			iWidth = AppCtrl.view.iWidth;
			iHeight = AppCtrl.view.iHeight;
		}
	}

	public int getWidth() {
		return iWidth;
	}

	public int getHeight() {
		return iHeight;
	}

	public boolean isShown() {
		return bShown;
	}

	/**
	 * MidletView sends the D-pad as Android codes 19 to 23 and the digits as their characters;
	 * 2, 4, 6, 8 and 5 act as the D-pad. Any other code has no game action.
	 */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case 19:
		case 50:
			return UP;
		case 20:
		case 56:
			return DOWN;
		case 21:
		case 52:
			return LEFT;
		case 22:
		case 54:
			return RIGHT;
		case 23:
		case 53:
			return FIRE;
		default:
			return 0;
		}
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void sizeChanged(int w, int h) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	/**
	 * showNotify or hideNotify runs only when the state changes.
	 */
	void setStateCurrent(boolean shown) {
		if (shown != bShown) {
			bShown = shown;
			if (shown) {
				showNotify();
			} else {
				hideNotify();
			}
		}
	}

	protected void onSetCurrent() {
		setStateCurrent(true);
	}

	protected void onUnsetCurrent() {
		setStateCurrent(false);
	}

	/**
	 * Draws one frame through the view at once, when this canvas is the current one. An error in
	 * paint is printed and goes no further, so it does not end the game loop.
	 */
	public void repaint() {
		final MidletViewCanvas view = AppCtrl.view;
		if (view != null && AppCtrl.getCurrentCanvas() == this) {
			try {
				if (view.surfHolder.getSurface() != null) {
					view.draw(this);
				} else {
					drawWithoutSurface(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A view whose holder has no Surface at all (as under Robolectric) gets its frames painted
	 * into AppCtrl.frame instead, when and as the view would draw them, so the game's drawing
	 * runs as on a phone.
	 */
	private void drawWithoutSurface(MidletViewCanvas view) {
		if (!view.bStateReady || AppCtrl.bStatePause || iWidth <= 0 || iHeight <= 0) {
			return;
		}
		synchronized (view.surfHolder) {
			if (AppCtrl.frame == null || AppCtrl.frame.getWidth() != iWidth || AppCtrl.frame.getHeight() != iHeight) {
				AppCtrl.frame = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
			}
			final GraphicsCanvas g = new GraphicsCanvas();
			g.canvas = new android.graphics.Canvas(AppCtrl.frame);
			paint(g);
		}
	}

	protected abstract void paint(Graphics g);

	/**
	 * The activity is full screen already.
	 */
	public void setFullScreenMode(boolean mode) {
	}
}
