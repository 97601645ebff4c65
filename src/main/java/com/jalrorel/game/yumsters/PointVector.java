package com.jalrorel.game.yumsters;

/**
 * A growable list of points: array holds them, size counts the ones in use.
 */
public class PointVector
{
	public Point[] array;
	public int size;

	public PointVector()
	{
		array = new Point[8];
	}

	public void add( Point p )
	{
		if( size == array.length )
		{
			Point[] a = new Point[array.length << 1];
			System.arraycopy( array, 0, a, 0, size );
			array = a;
		}
		array[size ++] = p;
	}

	public void clear()
	{
		for( int i = 0; i < size; i ++ )
			array[i] = null;
		size = 0;
	}
}
