package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Animations kept in packs. An id is pack * 1024 + index (AnimationConst). A frame is one picture
 * of the pack plus its offset from the animation origin and its delay in ticks (draw calls).
 * An instance plays one animation: draw advances its frames by those delays.
 */
public class Animation
{
	public static final int PACKS_COUNT = 128;

	/**
	 * [pack][anim] = {image, offX, offY} for each frame in turn. A null pack is not loaded.
	 */
	public static int[][][] animationData = new int[PACKS_COUNT][][];
	/**
	 * [pack][anim][frame] = ticks the frame stays on screen.
	 */
	public static int[][][] delays = new int[PACKS_COUNT][][];
	/**
	 * [pack] = the colour codes the pack was loaded with, or null.
	 */
	public static byte[][] colorPalette = new byte[PACKS_COUNT][];
	/**
	 * [pack][image * colours + variant], variant k being colour code colorPalette[pack][k].
	 */
	static Image[][] images = new Image[PACKS_COUNT][];
	static int[] imagesColors = new int[PACKS_COUNT];

	/**
	 * Packs freeExtData keeps: the resident GUI (1), the sparkles (10), the splash and menu logos
	 * (22), and the achievement room (3) and global map (14), which runPackManager loads and
	 * frees itself.
	 */
	static final int[] KEEP_PACKS = { 1, 3, 10, 14, 22 };

	public int id;
	public boolean play = true;
	public boolean playOnce = false;
	public boolean show = true;
	public int currentFrame = 0;
	/**
	 * Ticks already spent on the current frame; 0 right after a frame change.
	 */
	public int count = 0;
	/**
	 * Multiplies every frame's delay; 0 makes each frame last one tick.
	 */
	public int customDelay = 1;

	public Animation( int id )
	{
		this.id = id;
	}

	/**
	 * Draws the current frame with its top-left offset and, while play is set, advances it once
	 * the frame's delay has passed. A playOnce run stays on the last frame and clears play.
	 */
	public void draw( Graphics g, int x, int y )
	{
		if( !show )
			return;
		int n = getFrameCount( id );
		if( n == 0 )
		{
			if( playOnce )
				play = false;
			return;
		}
		if( currentFrame < 0 || currentFrame >= n )
			currentFrame = 0;
		drawFrame( g, x, y, id, currentFrame, 0, Graphics.TOP, Graphics.LEFT );
		if( play )
		{
			if( ++count >= delays[id >> 10][id & 1023][currentFrame] * customDelay )
			{
				count = 0;
				if( currentFrame + 1 < n )
					currentFrame ++;
				else if( playOnce )
					play = false;
				else
					currentFrame = 0;
			}
		}
	}

	/**
	 * Loads pack number pack, replacing it if it is loaded. With colours, every picture is decoded
	 * once per colour code (ImagePack.cureColorArr); an empty array counts as none. Reads:
	 *
	 * path + pack + ".dat", big-endian:
	 *     short animCount
	 *     animCount x { short frameCount; frameCount x { short image; short offX; short offY; short delay } }
	 *   image = index of the frame's picture in the .pak (picture "f" + image); offX/offY = offset of
	 *   the picture's top-left from the animation origin; delay = ticks the frame stays (>= 1).
	 * path + pack + ".pak": an ImagePack whose pictures are "f0", "f1", ... in order, all read by one
	 *   getFrames call, so that Game.loadPercent is spread over the whole pack.
	 *
	 * A missing or broken file leaves the pack unloaded.
	 */
	public static void init( String path, int pack, byte[] colours )
	{
		freeData( pack );
		InputStream dat = Main.getResourceAsStream( path + pack + ".dat" );
		InputStream pak = Main.getResourceAsStream( path + pack + ".pak" );
		if( dat == null || pak == null )
		{
			System.out.println( "ERROR: (Animation) no pack " + path + pack );
			try
			{
				if( dat != null ) dat.close();
				if( pak != null ) pak.close();
			}
			catch( Exception e )
			{
			}
			return;
		}
		load( pack, dat, pak, colours );
	}

	static void load( int pack, InputStream dat, InputStream pak, byte[] colours )
	{
		if( pack < 0 || pack >= PACKS_COUNT )
			return;
		if( colours != null && colours.length == 0 )
			colours = null;
		try
		{
			DataInputStream dis = new DataInputStream( dat );
			int animCount = dis.readShort();
			int[][] data = new int[animCount][];
			int[][] dl = new int[animCount][];
			for( int i = 0; i < animCount; i ++ )
			{
				int frameCount = dis.readShort();
				data[i] = new int[frameCount * 3];
				dl[i] = new int[frameCount];
				for( int j = 0; j < frameCount; j ++ )
				{
					data[i][j * 3] = dis.readShort();
					data[i][j * 3 + 1] = dis.readShort();
					data[i][j * 3 + 2] = dis.readShort();
					dl[i][j] = dis.readShort();
				}
			}
			dis.close();

			ImagePack imgPack = new ImagePack( pak );
			imgPack.cureColorArr = colours;
			Image[] img = imgPack.getFrames( "f", true );

			images[pack] = img == null ? new Image[0] : img;
			imagesColors[pack] = colours == null ? 1 : colours.length;
			colorPalette[pack] = colours;
			delays[pack] = dl;
			animationData[pack] = data;
		}
		catch( Exception e )
		{
			e.printStackTrace();
			freeData( pack );
		}
	}

	public static void freeData( int pack )
	{
		if( pack < 0 || pack >= PACKS_COUNT )
			return;
		animationData[pack] = null;
		delays[pack] = null;
		colorPalette[pack] = null;
		images[pack] = null;
	}

	/**
	 * Frees every pack but KEEP_PACKS, when a level is left.
	 */
	public static void freeExtData()
	{
		for( int i = 0; i < PACKS_COUNT; i ++ )
		{
			boolean keep = false;
			for( int j = 0; j < KEEP_PACKS.length; j ++ )
				if( KEEP_PACKS[j] == i )
					keep = true;
			if( !keep )
				freeData( i );
		}
		Core.gc();
	}

	/**
	 * {image, offX, offY} of the frame, or null when the pack is not loaded or the animation or
	 * frame does not exist.
	 */
	static int[] getFrame( int id, int frame )
	{
		int pack = id >> 10;
		int anim = id & 1023;
		if( pack < 0 || pack >= PACKS_COUNT || animationData[pack] == null || anim >= animationData[pack].length )
			return null;
		int[] data = animationData[pack][anim];
		if( frame < 0 || frame * 3 >= data.length )
			return null;
		return new int[] { data[frame * 3], data[frame * 3 + 1], data[frame * 3 + 2] };
	}

	/**
	 * The picture of the frame in the variant of colour code colour; the plain variant when the
	 * pack has no colours or not that one.
	 */
	public static Image getImage( int id, int frame, int colour )
	{
		int[] f = getFrame( id, frame );
		if( f == null )
			return null;
		int pack = id >> 10;
		int variant = 0;
		if( colorPalette[pack] != null )
			for( int i = 0; i < colorPalette[pack].length; i ++ )
				if( colorPalette[pack][i] == colour )
				{
					variant = i;
					break;
				}
		int index = f[0] * imagesColors[pack] + variant;
		if( f[0] < 0 || index >= images[pack].length )
			return null;
		return images[pack][index];
	}

	public static int getFrameCount( int id )
	{
		int pack = id >> 10;
		int anim = id & 1023;
		if( pack < 0 || pack >= PACKS_COUNT || animationData[pack] == null || anim >= animationData[pack].length )
			return 0;
		return animationData[pack][anim].length / 3;
	}

	public static int getWidth( int id, int frame )
	{
		Image img = getImage( id, frame, 0 );
		return img == null ? 0 : img.getWidth();
	}

	public static int getHeight( int id, int frame )
	{
		Image img = getImage( id, frame, 0 );
		return img == null ? 0 : img.getHeight();
	}

	/**
	 * A new {offX, offY, w, h} of the frame; all 0 when it does not exist. Colour variants share
	 * the geometry.
	 */
	public static int[] getRect( int id, int frame, int colour )
	{
		int[] f = getFrame( id, frame );
		if( f == null )
			return new int[4];
		return new int[] { f[1], f[2], getWidth( id, frame ), getHeight( id, frame ) };
	}

	public static int[] getRect( int id, int frame )
	{
		return getRect( id, frame, 0 );
	}

	/**
	 * Draws the frame at (x, y) plus its offset. The anchor is anchorA | anchorB: HCENTER or RIGHT
	 * move the picture left by half or all of its width, VCENTER or BOTTOM up by half or all of
	 * its height. A missing pack or frame draws nothing.
	 */
	public static void drawFrame( Graphics g, int x, int y, int id, int frame, int colour, int anchorA, int anchorB )
	{
		int[] f = getFrame( id, frame );
		if( f == null )
			return;
		Image img = getImage( id, frame, colour );
		if( img == null )
			return;
		int anchor = anchorA | anchorB;
		x += f[1];
		y += f[2];
		if( ( anchor & Graphics.HCENTER ) != 0 )
			x -= img.getWidth() >> 1;
		else if( ( anchor & Graphics.RIGHT ) != 0 )
			x -= img.getWidth();
		if( ( anchor & Graphics.VCENTER ) != 0 )
			y -= img.getHeight() >> 1;
		else if( ( anchor & Graphics.BOTTOM ) != 0 )
			y -= img.getHeight();
		g.drawImage( img, x, y, Graphics.TOP | Graphics.LEFT );
	}

	/**
	 * Whether the activation dialog must be shown. Activation is configured only when the
	 * settings hold key; no activation can be completed in this build, so a configured
	 * activation is always still needed.
	 */
	public static boolean jNeedActivation( Hashtable<Object, Object> items, String key, int xorParam )
	{
		return items.get( key ) != null;
	}

	/**
	 * Stores the activation result under activateURLRes and returns it, like the other
	 * verifiers: without an activation setting the check does not apply and passes (-delay);
	 * with one, it has not been activated and fails (+delay).
	 */
	public static int lActivateURL( Hashtable<Object, Object> items, String key, int xorParam )
	{
		int iRet = PopupText.getRandomDelay();
		if( items.get( key ) == null )
			iRet = -iRet;
		items.put( new String( PopupText.activateURLRes ), "" + iRet );
		return iRet;
	}
}
