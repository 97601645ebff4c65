package com.jalrorel.game.yumsters;

/**
 * The play field as a grid of square cells: its rectangle, cell size and cell counts.
 */
public class PhysicalEngine
{
	public static int peX, peY, peW, peH;
	public static int peCell;
	public static int peCols, peRows;

	/**
	 * Covers the rectangle (x, y, w, h) with cells of size cell.
	 */
	public static void startPEngine( int x, int y, int w, int h, int cell )
	{
		peX = x;
		peY = y;
		peW = w;
		peH = h;
		peCell = cell > 0 ? cell : 1;
		peCols = ( w + peCell - 1 ) / peCell;
		peRows = ( h + peCell - 1 ) / peCell;
	}

	public static void deinit()
	{
		peCols = 0;
		peRows = 0;
	}
}
