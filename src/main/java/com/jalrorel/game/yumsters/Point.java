package com.jalrorel.game.yumsters;

/**
 * A point in pixels, plus the fixed-point helpers of the game: 10 fractional bits, ONE = 1.0.
 */
public class Point
{
	public static final int ONE = 1024;
	/**
	 * round(pi * 1024).
	 */
	public static final int PI = 3217;

	/**
	 * The keys of the six defence results in StringManager.items, filled by Game.init.
	 */
	public static String[] strDefenceParamID = null;
	/**
	 * Sent as gu= and lid= with the online requests when the online type setting asks for them,
	 * a setting whose key is hidden; nothing assigns them.
	 */
	public static String buildId;
	public static String uniqId;

	/**
	 * {cos, sin, -sin, cos} of the last rotatePoly angle, fixed point.
	 */
	public static int[] rotMatrix = new int[4];

	public int x;
	public int y;

	public Point()
	{
	}

	public Point( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	public Point( Point p )
	{
		x = p.x;
		y = p.y;
	}

	public void mem( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * A new point this - p.
	 */
	public Point minus( Point p )
	{
		return new Point( x - p.x, y - p.y );
	}

	public void summThis( Point p )
	{
		x += p.x;
		y += p.y;
	}

	public static int divFP( int a, int b )
	{
		return (int) ( ( (long) a << 10 ) / b );
	}

	public static int mulFP( int a, int b )
	{
		return (int) ( ( (long) a * b ) >> 10 );
	}

	/**
	 * Sine of an angle in whole degrees, fixed point.
	 */
	public static int sin( int deg )
	{
		return (int) Math.round( Math.sin( Math.toRadians( deg ) ) * ONE );
	}

	/**
	 * Sine of a fixed-point angle in radians, fixed point.
	 */
	public static int sinradFP( int radFP )
	{
		return (int) Math.round( Math.sin( radFP / (double) ONE ) * ONE );
	}

	/**
	 * Square root of a fixed-point value, fixed point: sqrt(n << 10) >> 10 is the integer root
	 * of n.
	 */
	public static int sqrt( int fp )
	{
		return (int) isqrt( (long) fp << 10 );
	}

	static long isqrt( long v )
	{
		if( v <= 0 )
			return 0;
		long r = (long) Math.sqrt( v );
		while( r * r > v )
			r --;
		while( ( r + 1 ) * ( r + 1 ) <= v )
			r ++;
		return r;
	}

	public static int lengthInt( int x1, int y1, int x2, int y2 )
	{
		long dx = x2 - x1;
		long dy = y2 - y1;
		return (int) isqrt( dx * dx + dy * dy );
	}

	/**
	 * Rotates the points of in by deg degrees into the existing points of out.
	 */
	public static void rotatePoly( Point[] in, Point[] out, int deg )
	{
		int c = sin( deg + 90 );
		int s = sin( deg );
		rotMatrix[0] = c;
		rotMatrix[1] = s;
		rotMatrix[2] = -s;
		rotMatrix[3] = c;
		for( int i = 0; i < in.length; i ++ )
		{
			int px = in[i].x;
			int py = in[i].y;
			out[i].x = ( px * rotMatrix[0] + py * rotMatrix[2] ) >> 10;
			out[i].y = ( px * rotMatrix[1] + py * rotMatrix[3] ) >> 10;
		}
	}

	/**
	 * Adds k * (dx, dy) to every point.
	 */
	public static void movePoly( Point[] p, int dx, int dy, int k )
	{
		for( int i = 0; i < p.length; i ++ )
		{
			p[i].x += dx * k;
			p[i].y += dy * k;
		}
	}

	/**
	 * New points from x, y pairs.
	 */
	public static Point[] convert( int[] xy )
	{
		Point[] p = new Point[xy.length >> 1];
		for( int i = 0; i < p.length; i ++ )
			p[i] = new Point( xy[i << 1], xy[( i << 1 ) + 1] );
		return p;
	}

	public static void convert( Point[] dst, short[] xy )
	{
		convert( dst, xy, 0, 0 );
	}

	/**
	 * Fills dst with new points from the x, y pairs of xy, moved by (dx, dy).
	 */
	public static void convert( Point[] dst, short[] xy, int dx, int dy )
	{
		for( int i = 0; i < dst.length; i ++ )
			dst[i] = new Point( xy[i << 1] + dx, xy[( i << 1 ) + 1] + dy );
	}

	/**
	 * Even-odd test: whether p lies inside the polygon.
	 */
	public static boolean pointInPoly( Point p, Point[] poly )
	{
		boolean in = false;
		for( int i = 0, j = poly.length - 1; i < poly.length; j = i ++ )
		{
			if( ( poly[i].y > p.y ) != ( poly[j].y > p.y ) )
			{
				long cross = (long) ( poly[j].x - poly[i].x ) * ( p.y - poly[i].y );
				int dy = poly[j].y - poly[i].y;
				// p.x < poly[i].x + cross / dy, compared without dividing.
				if( dy > 0 ? ( (long) ( p.x - poly[i].x ) * dy < cross ) : ( (long) ( p.x - poly[i].x ) * dy > cross ) )
					in = !in;
			}
		}
		return in;
	}

	/**
	 * Whether (px, py) lies in [x1, x2) x [y1, y2).
	 */
	public static boolean pointInRect( int px, int py, int x1, int y1, int x2, int y2 )
	{
		return px >= x1 && px < x2 && py >= y1 && py < y2;
	}

	/**
	 * Puts the smallest and largest coordinates of the points into min and max.
	 */
	public static void minMaxPoint( Point[] p, Point min, Point max )
	{
		min.mem( p[0].x, p[0].y );
		max.mem( p[0].x, p[0].y );
		for( int i = 1; i < p.length; i ++ )
		{
			if( p[i].x < min.x ) min.x = p[i].x;
			if( p[i].y < min.y ) min.y = p[i].y;
			if( p[i].x > max.x ) max.x = p[i].x;
			if( p[i].y > max.y ) max.y = p[i].y;
		}
	}
}
