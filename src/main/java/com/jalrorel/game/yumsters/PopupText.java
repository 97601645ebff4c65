package com.jalrorel.game.yumsters;

import java.util.Hashtable;
import java.util.Random;

/**
 * A text that pops up over the field, rises and fades out. The static part holds the names of
 * the defence results and the random delay the verifiers start from.
 */
public class PopupText
{
	/**
	 * Property and settings names of the defence checks. They are kept hidden (distinct bytes
	 * that are no text and no settings key).
	 */
	public static final byte[] str_b1Vendor = { 0x0E, 0x0F, 0x01 };
	public static final byte[] str_b2NoUse1 = { 0x0E, 0x0F, 0x02 };
	public static final byte[] str_b4Platform = { 0x0E, 0x0F, 0x03 };
	public static final byte[] str_b5Version = { 0x0E, 0x0F, 0x04 };
	public static final byte[] str_b7JarSize = { 0x0E, 0x0F, 0x05 };
	public static final byte[] str_b8JarURL = { 0x0E, 0x0F, 0x06 };
	public static final byte[] str_b9NoUse4 = { 0x0E, 0x0F, 0x07 };
	public static final byte[] str_baMANIFEST_Path = { 0x0E, 0x0F, 0x08 };
	public static final byte[] str_bbFileSlash = { 0x0E, 0x0F, 0x09 };
	public static final byte[] str_c2AndroidCRC = { 0x0E, 0x0F, 0x0A };
	public static final byte[] str_httpSlash = { 0x0E, 0x0F, 0x0B };
	public static final byte[] str_httpsSlash = { 0x0E, 0x0F, 0x0C };
	public static final byte[] activateURLRes = { 0x0E, 0x0F, 0x0D };

	private static final Random random = new Random();

	public boolean ptShow;
	public boolean ptReserv;
	/**
	 * Fade out over the lifetime, through the font's alpha variants 1..ptAlphaData.
	 */
	public boolean ptAlpha;
	public int ptAlphaData;
	public int ptLifeTime;
	public int ptAnchor;

	public String ptText;
	public int ptFont;
	public int ptX;
	/**
	 * Fixed point.
	 */
	public int ptY;
	public int ptTime;
	/**
	 * Rising speed in pixels per second.
	 */
	public int ptSpeed;

	public PopupText()
	{
	}

	public void preparePopupText( String text, int font, int x, int y )
	{
		ptText = text;
		ptFont = font;
		ptX = x;
		ptY = y << 10;
		ptTime = 0;
		ptSpeed = 0;
		ptLifeTime = 1500;
		ptAlpha = false;
	}

	/**
	 * Lets the text rise at speed pixels per second for lifeTime ms.
	 */
	public void prepareParticle( int speed, int lifeTime )
	{
		ptSpeed = speed;
		ptLifeTime = lifeTime;
	}

	public void updatePopupText( int ms )
	{
		if( !ptShow )
			return;
		ptTime += ms;
		ptY -= ( ( ptSpeed << 10 ) * ms ) / 1000;
		if( ptTime >= ptLifeTime )
			ptShow = false;
	}

	public void drawPopupText( Graphics g )
	{
		if( !ptShow || ptText == null )
			return;
		int alpha = 0;
		if( ptAlpha && ptLifeTime > 0 )
			alpha = Math.min( ptAlphaData, ptTime * ( ptAlphaData + 1 ) / ptLifeTime );
		PackFont.drawString( g, ptFont, ptText, ptX, ptY >> 10, ptAnchor, alpha );
	}

	/**
	 * A random delay in ms, 10000 <= v < 1000000: the start of a defence countdown, and the
	 * magnitude of a stored defence result (negative = passed).
	 */
	public static int getRandomDelay()
	{
		return 10000 + random.nextInt( 990000 );
	}

	/**
	 * Checks the vendor against the '$'-separated reference list in hash[propertyName] (hex,
	 * XORed with xorParam). Without a reference the check does not apply: the negated delay is
	 * stored and returned. A matching vendor stores the negated delay too; otherwise nothing is
	 * stored and the delay is returned.
	 */
	public static int eVerifyVendor( MIDlet midlet, Hashtable hash, String propertyName, int xorParam )
	{
		int iRet = getRandomDelay();
		String strPropertyValue = (String) hash.get( propertyName );
		if( strPropertyValue == null )
		{
			iRet = -iRet;
			hash.put( new String( str_b1Vendor ), "" + iRet );
		}
		else
		{
			try
			{
				String strVendor = midlet.getAppProperty( new String( str_b1Vendor ) );
				String[] strVendorEtalon = StringManager.SplitValue( new String( Utils.hexToBytes( strPropertyValue, xorParam, false ) ), '$' );
				for( int i = 0; i < strVendorEtalon.length; i ++ )
				{
					if( strVendorEtalon[i].equals( strVendor ) )
					{
						iRet = -iRet;
						hash.put( new String( str_b1Vendor ), "" + iRet );
						break;
					}
				}
			}
			catch( Exception e )
			{
			}
		}
		return iRet;
	}
}
