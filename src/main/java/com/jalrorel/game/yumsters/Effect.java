package com.jalrorel.game.yumsters;

import java.util.Random;

/**
 * A visual effect: set up with setEffect (and the e* parameters before it), run by startEffect,
 * advanced one 40 ms game step per updateEffect until its lifetime ends or it is stopped.
 *
 * eType: 0 an image, 1 a sparkle burst, 2 an ability glow following eLink, 3 the commander's
 * wave, 4 the flush over a belt food (A_FLUSH_EFFECT, as over the map's food),
 * 6 and 13 particle clouds of eAnim, 7 rain, 10 a colour glow, 11 a hint frame, 12 glints over
 * the global map water. Types 5, 8 and 9 only run their time.
 */
public class Effect
{
	static final int STEP = 40;
	/**
	 * Sparkles of a burst and their lifetime in ms.
	 */
	static final int BURST_COUNT = 8;
	static final int BURST_LIFE = 800;
	/**
	 * Drift of cloud particles, pixels per second.
	 */
	static final int CLOUD_SPEED = 30;
	static final int GLINT_COUNT = 6;

	private static final Random random = new Random();

	public int eType;
	public boolean eStartEffect;
	/**
	 * Set by Core once the effect is set up; the slot stays taken until the effect ends.
	 */
	public boolean eInitEffect;
	public int eVelocity;
	public GObject eLink;
	public int ePLifeTime;
	public int ePCount;
	public int eAnim;
	public int eAFCount;
	public int eSizeX;
	public int eSizeY;

	public int eX;
	public int eY;
	public int eColor;
	public Image eImage;
	/**
	 * ms; -1 = until stopped or until a burst or cloud has died out.
	 */
	public int eLifeTime = -1;
	public int eTime;
	public Particle[] eParticles;
	boolean eSet;

	public Effect()
	{
	}

	public void setEffect( int x, int y, int colour, int type, Image img )
	{
		eX = x;
		eY = y;
		eColor = colour;
		eType = type;
		eImage = img;
		eSet = true;
		int n = 0;
		switch( type )
		{
			case 1: n = BURST_COUNT; break;
			case 6:
			case 13: n = ePCount; break;
			case 12: n = GLINT_COUNT; break;
		}
		eParticles = new Particle[n];
		for( int i = 0; i < n; i ++ )
			eParticles[i] = new Particle();
	}

	public void setLifeTime( int ms )
	{
		eLifeTime = ms;
	}

	public void startEffect()
	{
		eTime = 0;
		eStartEffect = true;
		if( eType == 7 )
			Core.bbRainEffect = true;
		if( eParticles != null )
			for( int i = 0; i < eParticles.length; i ++ )
			{
				spawn( eParticles[i] );
				// Clouds and glints start one after another, so their stream is even.
				if( eType != 1 )
					eParticles[i].time = -( i * eParticles[i].lifeTime ) / eParticles.length;
			}
	}

	public void stopEffect()
	{
		if( eStartEffect && eType == 7 )
			Core.bbRainEffect = false;
		eStartEffect = false;
		eInitEffect = false;
		eLifeTime = -1;
	}

	/**
	 * Places a particle at the start of its life, with its position in fixed point.
	 */
	void spawn( Particle p )
	{
		p.used = true;
		p.time = 0;
		p.startType = eColor;
		if( eType == 1 )
		{
			int deg = random.nextInt( 360 );
			int speed = ( eVelocity * ( 512 + random.nextInt( 1024 ) ) ) >> 10;
			p.x = eX << 10;
			p.y = eY << 10;
			p.vx = speed * Point.sin( deg + 90 ) * STEP / 1000;
			p.vy = speed * Point.sin( deg ) * STEP / 1000;
			p.lifeTime = BURST_LIFE;
			if( eColor == -1 )
				p.startType = 7 + random.nextInt( 6 );
		}
		else if( eType == 12 )
		{
			p.x = ( eX + random.nextInt( Math.max( 1, ScreenCanvas.width ) ) ) << 10;
			p.y = ( eY + random.nextInt( Math.max( 1, ScreenCanvas.height ) ) ) << 10;
			p.vx = 0;
			p.vy = 0;
			p.lifeTime = Math.max( STEP, animLength( AnimationConst.A_SMALL_SALUT_SPARCLE ) );
			p.startType = 0;
		}
		else
		{
			int deg = random.nextInt( 360 );
			p.x = ( eX + ( eSizeX > 0 ? random.nextInt( 2 * eSizeX + 1 ) - eSizeX : 0 ) ) << 10;
			p.y = ( eY + ( eSizeY > 0 ? random.nextInt( 2 * eSizeY + 1 ) - eSizeY : 0 ) ) << 10;
			p.vx = CLOUD_SPEED * Point.sin( deg + 90 ) * STEP / 1000;
			p.vy = CLOUD_SPEED * Point.sin( deg ) * STEP / 1000;
			p.lifeTime = Math.max( STEP, ePLifeTime );
		}
	}

	public void updateEffect()
	{
		if( !eStartEffect )
			return;
		if( !eSet )
		{
			stopEffect();
			return;
		}
		eTime += STEP;
		boolean alive = false;
		if( eParticles != null )
			for( int i = 0; i < eParticles.length; i ++ )
			{
				Particle p = eParticles[i];
				if( !p.used )
					continue;
				p.time += STEP;
				if( p.time > 0 )
				{
					p.x += p.vx;
					p.y += p.vy;
				}
				if( p.time >= p.lifeTime )
				{
					// Clouds and glints renew while the effect has time for a whole particle.
					if( eType != 1 && ( eLifeTime < 0 || eTime + ePLifeTime <= eLifeTime ) )
						spawn( p );
					else
						p.used = false;
				}
				alive |= p.used;
			}
		if( eLifeTime >= 0 ? eTime >= eLifeTime : ( eParticles.length > 0 && !alive ) )
			stopEffect();
	}

	/**
	 * Shifts the effect by (dx, dy), as when the map under it scrolls.
	 */
	public void deltaXY( int dx, int dy )
	{
		eX += dx;
		eY += dy;
		if( eParticles != null )
			for( int i = 0; i < eParticles.length; i ++ )
			{
				eParticles[i].x += dx << 10;
				eParticles[i].y += dy << 10;
			}
	}

	public void drawEffect( Graphics g )
	{
		if( !eStartEffect || !eSet )
			return;
		switch( eType )
		{
			case 0:
				if( eImage != null )
					g.drawImage( eImage, eX, eY, Graphics.HCENTER | Graphics.VCENTER );
				break;
			case 1:
				drawParticles( g, AnimationConst.A_SMALL_SALUT_SPARCLE, -1 );
				break;
			case 2:
				if( eLink != null )
					drawLoop( g, AnimationConst.A_ABILITY_EFFECT, eLink.gPosX, eLink.gPosY, eColor );
				else
					drawLoop( g, AnimationConst.A_ABILITY_EFFECT, eX, eY, eColor );
				break;
			case 3:
				drawLoop( g, AnimationConst.A_WAVE_EFFECT, eX, eY, 0 );
				break;
			case 4:
				drawLoop( g, AnimationConst.A_FLUSH_EFFECT, eX, eY, 0 );
				break;
			case 6:
			case 13:
				drawParticles( g, eAnim, eAFCount );
				break;
			case 7:
				drawRain( g );
				break;
			case 10:
				drawLoop( g, AnimationConst.A_COLOR_EFFECT, eX, eY, eColor );
				break;
			case 11:
				// The hint frame blinks every 400 ms.
				if( ( eTime / 400 & 1 ) == 0 )
				{
					g.setColor( 0xFFFFFF );
					g.drawLine( eX, eY, eX + eSizeX - 1, eY );
					g.drawLine( eX + eSizeX - 1, eY, eX + eSizeX - 1, eY + eSizeY - 1 );
					g.drawLine( eX, eY + eSizeY - 1, eX + eSizeX - 1, eY + eSizeY - 1 );
					g.drawLine( eX, eY, eX, eY + eSizeY - 1 );
				}
				break;
			case 12:
				drawParticles( g, AnimationConst.A_SMALL_SALUT_SPARCLE, -1 );
				break;
		}
	}

	/**
	 * Each live particle shows the frame of anim its age reaches: frames 0..lastFrame spread over
	 * its life, or the animation's own delays when lastFrame is -1.
	 */
	void drawParticles( Graphics g, int anim, int lastFrame )
	{
		for( int i = 0; i < eParticles.length; i ++ )
		{
			Particle p = eParticles[i];
			if( !p.used || p.time < 0 )
				continue;
			int frame;
			if( lastFrame >= 0 )
				frame = Math.min( lastFrame, p.time * ( lastFrame + 1 ) / p.lifeTime );
			else
				frame = frameAt( anim, p.time, false );
			Animation.drawFrame( g, p.x >> 10, p.y >> 10, anim, frame, p.startType, Graphics.HCENTER, Graphics.VCENTER );
		}
	}

	void drawLoop( Graphics g, int anim, int x, int y, int colour )
	{
		Animation.drawFrame( g, x, y, anim, frameAt( anim, eTime, true ), colour, Graphics.HCENTER, Graphics.VCENTER );
	}

	/**
	 * Rain tiles the screen below (eX, eY).
	 */
	void drawRain( Graphics g )
	{
		int anim = AnimationConst.A_RAIN_EFFECT;
		int frame = frameAt( anim, eTime, true );
		int w = Animation.getWidth( anim, frame );
		int h = Animation.getHeight( anim, frame );
		if( w <= 0 || h <= 0 )
			return;
		for( int y = eY; y < ScreenCanvas.height; y += h )
			for( int x = eX; x < ScreenCanvas.width; x += w )
				Animation.drawFrame( g, x, y, anim, frame, 0, Graphics.TOP, Graphics.LEFT );
	}

	/**
	 * ms the animation takes once through, by its delays of STEP ms ticks.
	 */
	static int animLength( int anim )
	{
		int n = Animation.getFrameCount( anim );
		int total = 0;
		for( int i = 0; i < n; i ++ )
			total += Animation.delays[anim >> 10][anim & 1023][i] * STEP;
		return total;
	}

	/**
	 * The frame shown ms after the start; looping, or held on the last frame.
	 */
	static int frameAt( int anim, int ms, boolean loop )
	{
		int total = animLength( anim );
		if( total <= 0 )
			return 0;
		if( loop )
			ms %= total;
		int[] d = Animation.delays[anim >> 10][anim & 1023];
		for( int i = 0; i < d.length; i ++ )
		{
			ms -= d[i] * STEP;
			if( ms < 0 )
				return i;
		}
		return d.length - 1;
	}
}
