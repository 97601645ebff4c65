package com.jalrorel.game.yumsters;

/**
 * A yum's body line: a Catmull-Rom spline through the control points pv, sampled into dpv.
 * dpv.array[0] is the head, at the first control point.
 */
public class NSpline
{
	public PointVector pv = new PointVector();
	public PointVector dpv = new PointVector();

	public NSpline()
	{
	}

	/**
	 * Samples the spline: steps points per segment between control points, plus the last one.
	 */
	public void build( int steps )
	{
		dpv.clear();
		int n = pv.size;
		if( n == 0 )
			return;
		for( int i = 0; i < n - 1; i ++ )
		{
			Point p0 = pv.array[i > 0 ? i - 1 : 0];
			Point p1 = pv.array[i];
			Point p2 = pv.array[i + 1];
			Point p3 = pv.array[i + 2 < n ? i + 2 : n - 1];
			for( int s = 0; s < steps; s ++ )
			{
				int t = ( s << 10 ) / steps;
				dpv.add( new Point( catmullRom( p0.x, p1.x, p2.x, p3.x, t ), catmullRom( p0.y, p1.y, p2.y, p3.y, t ) ) );
			}
		}
		dpv.add( new Point( pv.array[n - 1] ) );
	}

	/**
	 * The Catmull-Rom value between b and c at fixed-point t (0..ONE).
	 */
	static int catmullRom( int a, int b, int c, int d, int t )
	{
		long t2 = ( (long) t * t ) >> 10;
		long t3 = ( t2 * t ) >> 10;
		long v = ( (long) b << 11 )
				+ ( (long) ( c - a ) * t )
				+ ( (long) ( 2 * a - 5 * b + 4 * c - d ) * t2 )
				+ ( (long) ( 3 * b - a - 3 * c + d ) * t3 );
		return (int) ( ( v + 1024 ) >> 11 );
	}
}
