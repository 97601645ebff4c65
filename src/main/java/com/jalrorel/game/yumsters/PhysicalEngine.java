package com.jalrorel.game.yumsters;

/**
 * The play field as a grid of square cells, for placing and moving objects by cell. Each cell
 * holds the object that occupies it, or null.
 */
public class PhysicalEngine
{
	public static int peX, peY, peW, peH;
	public static int peCell;
	public static int peCols, peRows;
	public static GObject[][] peGrid;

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
		peGrid = new GObject[peRows][peCols];
	}

	public static void deinit()
	{
		peGrid = null;
	}

	/**
	 * Whether pixel (px, py) lies in the field.
	 */
	public static boolean inField( int px, int py )
	{
		return peGrid != null && px >= peX && py >= peY && px < peX + peW && py < peY + peH;
	}

	/**
	 * The object in the cell under pixel (px, py), or null.
	 */
	public static GObject get( int px, int py )
	{
		if( !inField( px, py ) )
			return null;
		return peGrid[( py - peY ) / peCell][( px - peX ) / peCell];
	}

	/**
	 * Puts o (or null) into the cell under pixel (px, py).
	 */
	public static void set( int px, int py, GObject o )
	{
		if( inField( px, py ) )
			peGrid[( py - peY ) / peCell][( px - peX ) / peCell] = o;
	}
}
