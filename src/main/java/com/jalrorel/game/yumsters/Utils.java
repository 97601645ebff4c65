package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Vector;

/**
 * String, stream and encoding helpers.
 */
public class Utils
{
	private static final char[] BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Form encoding of the UTF-8 bytes; null gives "".
	 */
	public static String urlEncode( String s )
	{
		if( s == null )
			return "";
		try
		{
			return URLEncoder.encode( s, "UTF-8" );
		}
		catch( UnsupportedEncodingException e )
		{
			return s;
		}
	}

	/**
	 * Base64 (RFC 4648 alphabet, '=' padding, no line breaks).
	 */
	public static char[] base64Encode( byte[] b )
	{
		char[] out = new char[( ( b.length + 2 ) / 3 ) * 4];
		int o = 0;
		for( int i = 0; i < b.length; i += 3 )
		{
			int n = ( b[i] & 0xFF ) << 16;
			if( i + 1 < b.length ) n |= ( b[i + 1] & 0xFF ) << 8;
			if( i + 2 < b.length ) n |= b[i + 2] & 0xFF;
			out[o ++] = BASE64[( n >> 18 ) & 63];
			out[o ++] = BASE64[( n >> 12 ) & 63];
			out[o ++] = i + 1 < b.length ? BASE64[( n >> 6 ) & 63] : '=';
			out[o ++] = i + 2 < b.length ? BASE64[n & 63] : '=';
		}
		return out;
	}

	public static String base64EncodeString( String s )
	{
		try
		{
			return new String( base64Encode( s.getBytes( "UTF-8" ) ) );
		}
		catch( UnsupportedEncodingException e )
		{
			return new String( base64Encode( s.getBytes() ) );
		}
	}

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of s (null counts as ""): the signature of the score
	 * requests and the password proof.
	 */
	public static String getSecretString3( String s )
	{
		try
		{
			byte[] d = MessageDigest.getInstance( "MD5" ).digest( ( s == null ? "" : s ).getBytes( "UTF-8" ) );
			char[] out = new char[d.length * 2];
			for( int i = 0; i < d.length; i ++ )
			{
				out[i * 2] = HEX[( d[i] >> 4 ) & 15];
				out[i * 2 + 1] = HEX[d[i] & 15];
			}
			return new String( out );
		}
		catch( Exception e )
		{
			return "";
		}
	}

	/**
	 * Would read the settings' hidden references (hex, XORed with xorParam). This build decodes
	 * none of them: it always throws, every caller catches that, and so a configured reference
	 * never counts as matched and its check stays in force.
	 */
	public static byte[] hexToBytes( String hex, int xorParam, boolean flag )
	{
		throw new IllegalArgumentException( "hidden references are not decoded" );
	}

	/**
	 * out[k] = the k-th field of s split at sep; slots without a field are null, surplus fields
	 * are dropped.
	 */
	public static void splitString( String s, String[] out, char sep )
	{
		int k = 0;
		int start = 0;
		while( k < out.length && start <= s.length() )
		{
			int end = s.indexOf( sep, start );
			if( end < 0 )
				end = s.length();
			out[k ++] = s.substring( start, end );
			start = end + 1;
		}
		while( k < out.length )
			out[k ++] = null;
	}

	public static String[] vector2strArray( Vector v )
	{
		return StringManager.vector2strArray( v );
	}

	/**
	 * Reads one UTF-8 character (1 to 3 bytes); -1 at the end of the stream.
	 */
	public static int readUTFChar( InputStream is ) throws IOException
	{
		int c = is.read();
		if( c < 0 )
			return -1;
		if( c < 0x80 )
			return c;
		int n = ( c & 0xE0 ) == 0xC0 ? 1 : 2;
		c &= n == 1 ? 0x1F : 0x0F;
		for( int i = 0; i < n; i ++ )
		{
			int b = is.read();
			if( b < 0 )
				return -1;
			c = ( c << 6 ) | ( b & 0x3F );
		}
		return c;
	}

	public static void readBooleans( DataInputStream dis, boolean[] dst ) throws IOException
	{
		for( int i = 0; i < dst.length; i ++ )
			dst[i] = dis.readBoolean();
	}

	public static void writeBooleans( DataOutputStream dos, boolean[] src ) throws IOException
	{
		for( int i = 0; i < src.length; i ++ )
			dos.writeBoolean( src[i] );
	}

	/**
	 * The profile's strings. They are stored plainly as UTF; null is written as "".
	 */
	public static String readXoredString( DataInputStream dis ) throws IOException
	{
		return dis.readUTF();
	}

	public static void writeXoredString( DataOutputStream dos, String s ) throws IOException
	{
		dos.writeUTF( s == null ? "" : s );
	}
}
