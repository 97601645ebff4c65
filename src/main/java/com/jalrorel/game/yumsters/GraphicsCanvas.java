package com.jalrorel.game.yumsters;

/**
 * The Graphics of the view: MidletViewCanvas hands it the surface's Canvas for each frame and
 * moves the drawing by iTranslateX, iTranslateY.
 */
public class GraphicsCanvas extends Graphics {

	public int iTranslateX = 0;
	public int iTranslateY = 0;

	public GraphicsCanvas() {
		super();
	}
}
