/*
 * Unpacks an image archive from a stream into per-name tables and rebuilds each entry as an
 * in-memory PNG on request. The constructor reads the header, the palette chunks, each image's
 * dimensions and its compressed pixel data, and it precomputes the header and data CRCs so
 * getImage only has to join bytes together. Indexed images share palette chunks, and getImage
 * splices in the one held in currentPaletteChunk. getImageAlpha and getFrames swap recoloured or
 * alpha palettes into that slot around each getImage call and then restore the base palette. Each
 * successful getImage also advances the loading progress counters in Game.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

class ImagePack
{
	private static final boolean DEBUG = false;
	
	/**
	 * Stays false after an early return for a bad signature or version, but is set to true even
	 * when reading later throws IOException.
	 */
	private boolean fInit = false;
	
	/**
	 * Shared by all instances and built on the first CRC calculation.
	 */
	private static int[] crcTable;
	
	/**
	 * All three tables are keyed by image name: itemsPWH holds {palette index or -1, width,
	 * height}, itemsIDAT holds the raw compressed pixel data, and itemsCRC holds the CRCs of the
	 * IHDR and IDAT chunks.
	 */
	private Hashtable itemsPWH = new Hashtable();
	private Hashtable itemsIDAT = new Hashtable();
	private Hashtable itemsCRC = new Hashtable();
	
	/**
	 * Each entry is a complete PNG chunk (length, type, data, CRC) for one palette; the base copy
	 * stays as read, and getImage writes the current copy, which may be swapped for a recoloured
	 * one.
	 */
	private byte basePaletteChunk[][];
	private byte currentPaletteChunk[][];
	
	public static byte[] color = {
		10,10,10, 0, 0, 8,	//белый
		10, 2, 0, 9, 0, 1,	//оранжевый	   
		10, 7, 0, 0, 8, 0,	//зеленый
		10, 2,10, 0, 0, 0,	//фиолетовый
		10,10, 0, 0, 7, 9,	//желтый	   
		10, 2, 7,10, 7, 1,	//коричневый
		10, 8, 7, 0,10, 7,	//пурпурный 
		10, 2,10, 7, 7, 0,	//голубой   
		10,10, 6, 1, 4	//color mundir 
	};
		
	public static int[] trueColor = 
	{
		255, 255, 255, 0, 0, 204,
		255, 2, 0, 230, 0, 1,
		255, 178, 0, 0, 204, 0,
		255, 2, 255, 0, 0, 0,
		255, 255, 0, 0
	};
	
	/**
	 * Selectors used by getFrames: 0 keeps the base palette, color.length-1 builds an alpha
	 * palette, and any other value is passed to paletteHSL; when this is null each frame is
	 * rendered once.
	 */
	public byte cureColorArr[];
	
	/**
	 * Variable-length number: each byte gives 7 bits, lowest group first, and a set high bit means
	 * another byte follows; e.g. bytes 0x85 0x01 give 5 | (1 << 7) = 133. Masking with 0x7f also
	 * clears the sign that readByte gives to a byte at or above 0x80.
	 */
	static int readPackShort(DataInputStream dis) throws IOException
	{
		int iRet = dis.readByte();
		if( (iRet & 0x80) != 0 )
		{
			iRet &= 0x7f;
			iRet |= readPackShort( dis ) << 7;
		}
		return	iRet;
	}
	
	ImagePack(InputStream is)
	{
		DataInputStream dis = new DataInputStream( is );
		try
		{
			int iSignature = dis.readInt();
			if( iSignature != 0x4847494d )
			{
				System.out.println("ERROR: (ImagePack) incorrect file, signature error...");
				return;
			}
			
			byte version[] = new byte[4];
			version[0] = 0; version[1] = 0; version[2] = 0; version[3] = 0;
			dis.read( version );
			
			// Only the last version byte is checked; the other three appear only in the error
			// message.
			if( version[3] != 0x06 )
			{
				System.out.println("ERROR: (ImagePack) incorrect file format, packer version "+version[0]+"."+version[1]+"."+version[2]);
				return;
			}
			
			int imagesNum = dis.readShort();
			
			String imageNames[] = new String[imagesNum];
			
			int i, len;
			for( i = 0; i < imagesNum; i ++ )
				imageNames[i] = dis.readUTF();
			
			int palettesNum = dis.readShort();
			
			// Holds palettesNum+1 group sizes; images in the extra last group get no palette.
			int filesCountInPalette[] = new int[palettesNum+1];
			for( i = 0; i <= palettesNum; i ++ )
				filesCountInPalette[i] = readPackShort( dis );
			
			int currFileInPalette = 0;
			int currPalette = 0;
			
			basePaletteChunk = new byte[palettesNum][];
			currentPaletteChunk = new byte[palettesNum][];	
			
			for( i = 0; i < palettesNum; i ++ )
			{
				len = dis.readShort();
				
				byte data[] = new byte[len];
				dis.readFully( data );
				basePaletteChunk[i] = data;
				// Current starts as a separate copy of the base, so recolouring it cannot alter
				// the base bytes.
				currentPaletteChunk[i] = new byte[basePaletteChunk[i].length];
				System.arraycopy(basePaletteChunk[i], 0, currentPaletteChunk[i], 0, basePaletteChunk[i].length);
			}
			
			for( i = 0; i < imagesNum; i ++ )
			{
				int iArray[] = new int[3];
				// Images are assigned to palettes in order. E.g. counts {2,1,3} with 2 palettes:
				// images 0 and 1 use palette 0, image 2 uses palette 1, and images 3 to 5 reach
				// index 2 = length-1 and get -1, which means truecolour with alpha.
				iArray[0] = currPalette < filesCountInPalette.length-1 ? currPalette : -1;
				iArray[1] = readPackShort( dis );
				iArray[2] = readPackShort( dis );
				itemsPWH.put( imageNames[i], iArray );
				
				if( ++currFileInPalette >= filesCountInPalette[currPalette] )
				{
					currFileInPalette = 0;
					currPalette ++;
				}
			}
			
			// Compressed data follows all the dimensions, in the same name order.
			for( i = 0; i < imagesNum; i ++ )
			{
				len = readPackShort( dis );
				byte data[] = new byte[len];
				dis.readFully( data );
				itemsIDAT.put( imageNames[i], data );
			}
			
			dis.close();
			
			Core.gc();
			
			// The IHDR and IDAT chunks are built here only to cache their CRCs. getImage rebuilds
			// the same bytes and reuses these values, so any change to the chunk layout has to be
			// made in both places.
			for( i = 0; i < imageNames.length; i ++ )
			{	
				ByteArrayOutputStream	baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream( baos );
				
				int iPWH[] = (int[]) itemsPWH.get( imageNames[i] );
				
				dos.writeInt( 0x49484452 ); // IHDR
				dos.writeInt( iPWH[1] );
				dos.writeInt( iPWH[2] );
				// The IHDR fields are bit depth 8 with colour type 3 (indexed) or 6 (RGBA),
				// compression 0 and filter 0, and the extra byte is interlace 0.
				if(iPWH[0] >= 0)
					dos.writeInt( 0x08030000 );
				else
					dos.writeInt( 0x08060000 );
				dos.writeByte( 0x00 );
				dos.close();
				byte[] IHDR = baos.toByteArray();
				baos.close();
				
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				dos = new DataOutputStream( baos1 );
				dos.writeInt( 0x49444154 ); // IDAT
				dos.write( (byte[]) itemsIDAT.get( imageNames[i] ) );
				dos.close();
				byte[] IDAT = baos1.toByteArray();
				baos1.close();
				
				itemsCRC.put( imageNames[i],
						new int[]	{ calculateCRC32( IHDR, 0, IHDR.length ),
						calculateCRC32( IDAT, 0, IDAT.length ) } );

			}
			Core.gc();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		fInit = true;
	}
	
	Image getImage( String name )
	{
		return getImage( name, false, false );
	}
	
	/**
	 * Temporarily puts an alpha version of the image's palette into the shared slot, renders, then
	 * restores the base; truecolour images (-1) are rendered unchanged. The name must exist, or
	 * the array lookup fails.
	 */
	Image getImageAlpha( String name, int alpha )
	{
		int[] iPWHCRC = (int[]) itemsPWH.get( name );
		if( iPWHCRC[0] >= 0 )
			currentPaletteChunk[iPWHCRC[0]] = paletteAHSL(basePaletteChunk[iPWHCRC[0]], alpha);
			
		Image ret = getImage( name, false, false );
		if( iPWHCRC[0] >= 0 )
			currentPaletteChunk[iPWHCRC[0]] = basePaletteChunk[iPWHCRC[0]];
		
		return ret;
	}

	/**
	 * Returns null if the name is unknown or an IOException occurs. deleteFromCache drops the
	 * entry afterwards, so later calls return null, and basePalette ignores any palette swapped
	 * into the current slot.
	 */
	Image getImage( String name, boolean deleteFromCache, boolean basePalette )
	{
		Image img = null;
		
		if( itemsIDAT.containsKey( name ) )
		{
			int iPWH[] = (int[]) itemsPWH.get(name);
			int CRC[] = (int[]) itemsCRC.get( name );
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream( baos );
				
				dos.writeInt( 0x49484452 );
				dos.writeInt( iPWH[1] );
				dos.writeInt( iPWH[2] );
				if(iPWH[0] >= 0)
					dos.writeInt( 0x08030000 );
				else
					dos.writeInt( 0x08060000 );
				dos.writeByte( 0x00 );
				dos.close();
				byte[] IHDR = baos.toByteArray();
				baos.close();
				
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				DataOutputStream dos1 = new DataOutputStream( baos1 );
				dos1.writeInt( 0x49444154 );
				dos1.write( (byte[]) itemsIDAT.get( name ) );
				dos1.close();
				byte[] IDAT = baos1.toByteArray();
				baos1.close();
				
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
				DataOutputStream dos2 = new DataOutputStream( baos2 );
				// PNG signature, then IHDR length 13, which excludes the 4-byte type at the start
				// of the IHDR array.
				dos2.writeInt( 0x89504e47 );
				dos2.writeInt( 0x0d0a1a0a );
				dos2.writeInt( 13 );
				dos2.write( IHDR );
				dos2.writeInt( CRC[0] );
				
				// The palette chunk already carries its own length and CRC, so it is copied whole.
				if(iPWH[0] >= 0)
				{
					if( !basePalette )
						dos2.write(currentPaletteChunk[iPWH[0]]);
					else
						dos2.write(basePaletteChunk[iPWH[0]]);
				}
				
				// The length is that of the data only, not the 4-byte type at the start of the
				// IDAT array.
				dos2.writeInt( ((byte[]) itemsIDAT.get( name ) ).length );
				dos2.write( IDAT );
				dos2.writeInt( CRC[1] );
				// Empty IEND chunk followed by its fixed CRC.
				dos2.writeInt( 0 );
				dos2.writeInt( 0x49454e44 );
				dos2.writeInt( 0xae426082 );
				dos2.close();
				
				byte[] result = baos2.toByteArray();
				baos2.close();
				
				img = Image.createImage( result, 0, result.length );
				
				if( deleteFromCache )
				{
					itemsPWH.remove( name );
					itemsIDAT.remove( name );
					itemsCRC.remove( name );
				}
				// Progress is kept in units of 1/1024 percent. E.g. loadPercent 10 over 4 images
				// gives loadCoeff 2560, so one image adds 2 percent and leaves 512.
				Game.cureLoad += Game.loadCoeff;
				if( Game.cureLoad >= 1024 )
				{
					Game.curePercent += Game.cureLoad / 1024;
					Game.cureLoad %= 1024;
					Game.redrawScreen();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return img;
	}
	
	Image[] getFrames( String frameName )
	{
		return getFrames( frameName, false );
	}
	
	/**
	 * Counts frames named name0, name1, … up to the first gap and returns null when name0 is
	 * absent. With cureColorArr each frame is rendered once per selector, and the results are
	 * stored frame by frame: variant k of frame j is at j*cureColorArr.length+k. This path indexes
	 * the palette slot, so those frames must be indexed images.
	 */
	Image[] getFrames( String frameName, boolean deleteFromHash )
	{
		int i, j;
		for( i = 0; itemsIDAT.containsKey( frameName + i ); i ++ );
		int imgArrSize = i;
		
		if( cureColorArr != null ) imgArrSize *= cureColorArr.length;
		
		Image[] imgOut = null;
		if( i == 0 ) return imgOut;
		else imgOut = new Image[imgArrSize];
		
		Game.cureLoad = 0;
		Game.loadCoeff = (Game.loadPercent << 10 ) / imgArrSize;
		
		if( cureColorArr != null )
		{
			int interator = 0;
			for( j = 0; j < i; j ++ )
			{		
				int[] iPWHCRC = (int[]) itemsPWH.get( frameName + j );
				
				// ********** для ЦВЕТА //
				for( int istep = 0; istep < cureColorArr.length; istep++ )
				{		
					if( cureColorArr[istep] != 0 )
					{
						//-- Изменение стандартного цвета {gray, orange, green, violet, yellow,
						if( cureColorArr[istep] != color.length - 1 )
							currentPaletteChunk[iPWHCRC[0]] = paletteHSL(basePaletteChunk[iPWHCRC[0]], cureColorArr[istep]);
						else
							currentPaletteChunk[iPWHCRC[0]] = paletteAHSL(	basePaletteChunk[iPWHCRC[0]], color[color.length-1] ); // - color mundir
					}
					else
						currentPaletteChunk[iPWHCRC[0]] = basePaletteChunk[iPWHCRC[0]];
		
					// ---------- Создание картинки
					imgOut[interator++] = getImage( frameName + j, false, false);
				}
				// Restoring the base after each frame keeps later getImage calls on that palette
				// from picking up the last variant.
				currentPaletteChunk[iPWHCRC[0]] = basePaletteChunk[iPWHCRC[0]];
				
				if( deleteFromHash )
				{
					itemsPWH.remove( frameName + j );
					itemsIDAT.remove( frameName + j );
					itemsCRC.remove( frameName + j );
				}
					
			}
		}
		else
		{
			for( j = 0; j < i; j ++ )
				imgOut[j] = getImage( frameName + j, deleteFromHash, false );
		}	
		return imgOut;
	}
	
	void deleteImageFromHash( String name )
	{
		itemsPWH.remove( name );
		itemsIDAT.remove( name );
	}
	
	void deleteFramesFromHash( String name )
	{
		// Stops at the first missing index, so frames after a gap stay cached.
		for( int i = 0; itemsIDAT.containsKey( name + i ); i ++ )
		{
			itemsPWH.remove( name + i );
			itemsIDAT.remove( name + i );
		}
	}

	/**
	 * Builds the CRC-32 lookup table for the reflected polynomial 0xEDB88320, the one PNG chunk
	 * CRCs use.
	 */
	private static final void makeCrcTable()
	{
		crcTable = new int[256];
	
		for( int n = 0; n < 256; n++ )
		{
			int c = n;
			for ( int k = 0; k < 8; k++ )
			    if( (c & 1) != 0 ) c = 0xedb88320 ^ (c >>> 1);
			    else c >>>= 1;
			
			crcTable[n] = c;
		}
	}

	/**
	 * Table-driven CRC-32: starts from all ones and inverts at the end. Callers pass the range
	 * from a chunk's type field to the end of its data.
	 */
	private static final int calculateCRC32( byte[] _array, int _startpos, int _len)
	{
		if( crcTable == null )
			makeCrcTable();
		
		int c = -1;
		int i_end = _startpos+_len;
		for(int n = _startpos; n < i_end; n++)
			c = crcTable[(_array[n] ^ c) & 0xFF] ^ (c >>> 8);
		
		return c ^ -1;
	}
	
	private static byte[] paletteHSL(byte palette[], int cureColor)
	{
		byte bRet[] = new byte[palette.length];
		byte[] t_color = new byte[3];
		int i;
		
		// Works on a copy, so the base palette is never changed.
		System.arraycopy(palette, 0, bRet, 0, palette.length);
		
		// The chunk's length field; RGB triples start at offset 8, after the length and type
		// fields.
		int size = (palette[0]&0xff) << 24 | (palette[1]&0xff) << 16 | (palette[2]&0xff) <<  8 | (palette[3]&0xff) <<  0;
		for( i = 8; i < size + 8; i+=3 )
		{
			getColor( palette, i, cureColor, t_color );
			bRet[i] = t_color[0];
			bRet[i+1] = t_color[1];
			bRet[i+2] = t_color[2];
		}
		
		// The new CRC covers the type and the recoloured data and overwrites the 4 bytes after the
		// data.
		int crc = calculateCRC32(bRet, 4, size+4);
		bRet[size+8] = (byte) (crc >>> 24);
		bRet[size+9] = (byte) (crc >>> 16);
		bRet[size+10] = (byte) (crc >>> 8);
		bRet[size+11] = (byte) crc;
		
		return bRet;
	}
	
	
	// alpha palette for eat and mundir effect 
	private static byte[] paletteAHSL(byte palette[], int alpha)
	{
		
		// The result holds the palette chunk (size+12 bytes) followed by a tRNS chunk (12+sizeTRNS
		// bytes), with one transparency byte for each RGB entry.
		int size = (palette[0]&0xff) << 24 | (palette[1]&0xff) << 16 | (palette[2]&0xff) <<  8 | (palette[3]&0xff) <<  0;
		int sizeTRNS = size/3;
		byte bRet[] = new byte[size+24+sizeTRNS];	
	
		int i;
		
		// Pre-filling with 0xff makes every tRNS entry start at 255 before scaling.
		for(i = 0; i < bRet.length; i++ )
			bRet[i] = (byte)0xff;
		
		System.arraycopy(palette, 0, bRet, 0, palette.length);
		
		int crc = calculateCRC32(bRet, 4, size+4);
		bRet[size+8] = (byte) (crc >>> 24);
		bRet[size+9] = (byte) (crc >>> 16);
		bRet[size+10] = (byte) (crc >>> 8);
		bRet[size+11] = (byte) crc;
		
		// tRNS chunk header
		bRet[size+12] 		= (byte) (sizeTRNS >>> 24);
		bRet[size+13] 		= (byte) (sizeTRNS >>> 16);
		bRet[size+14] 		= (byte) (sizeTRNS >>> 8);
		bRet[size+15] 		= (byte) sizeTRNS;
		
		bRet[size+16] = 116;
		bRet[size+17] = 82;
		bRet[size+18] = 78;
		bRet[size+19] = 83;
		
		
		// Each entry becomes 255/alpha when alpha is below 255; e.g. alpha 2 gives 127, and alpha
		// 255 or more leaves it at 255.
		for(i = size+12+8; i < size + 12 + 8 + sizeTRNS; i++)
		{
			if(bRet[i] != 0 && (bRet[i]&0x000000FF) > alpha)
				bRet[i] = (byte)((bRet[i]&0x000000FF) / alpha );
		}
	
		// The tRNS CRC covers its type and data, which start at size+16.
		crc = calculateCRC32(bRet, 4+size+12, sizeTRNS+4);
		bRet[sizeTRNS+8+size+12] = (byte) (crc >>> 24);
		bRet[sizeTRNS+9+size+12] = (byte) (crc >>> 16);
		bRet[sizeTRNS+10+size+12] = (byte) (crc >>> 8);
		bRet[sizeTRNS+11+size+12] = (byte) crc;
		
		return bRet;
	}
	
	/**
	 * Fills newColor with channels 2 down to 0. Each one reads the palette byte at pos plus the
	 * offset in color[colorPos+3], multiplies it by color[colorPos+i] and divides by 10, clamping
	 * to 255. E.g. a byte 200 with multiplier 7 gives 140.
	 */
	private static final void getColor( byte palette[], int pos, int cureColor, byte[] newColor )
	{
		int t_color;
		int colorPos = cureColor*4;
		
		for(int i=newColor.length-1; i >= 0; i-- )
		{
			t_color = (palette[color[colorPos+3]+pos]&0xff) * color[colorPos+i] / 10;
				
			if( t_color <= 255)
				newColor[i] = (byte)t_color;
			else
				newColor[i] = (byte)0xff;
		}
	}
}
