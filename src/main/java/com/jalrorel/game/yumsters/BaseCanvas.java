package com.jalrorel.game.yumsters;

/**
 * The game's canvas: paint hands each frame to paintProc.
 */
public abstract class BaseCanvas extends Canvas {

	public BaseCanvas() {
		super();
	}

	/**
	 * Each frame starts with the whole canvas as its clip, as in a fresh Graphics.
	 */
	protected void paint(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		paintProc(g);
	}

	public abstract void paintProc(Graphics g);

	/**
	 * Draws one frame now, on the calling thread.
	 */
	public void redraw() {
		repaint();
	}
}
