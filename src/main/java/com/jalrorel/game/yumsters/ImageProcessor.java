/*
 * Rotates, blurs and tints ARGB pixel arrays using shared static buffers instead of per-call
 * state. init must run first to allocate the corner points. rotateImage computes the rotated
 * bounding box, fills outARGB with bilinearly sampled pixels and leaves outW and outH set.
 * changeImageColor reads those sizes and, when asked, outARGB itself, so it depends on the last
 * rotation. Because of the scratch fields these methods are not reentrant, and deinit drops the
 * pixel buffers.
 */
package com.jalrorel.game.yumsters;

public class ImageProcessor
{
	private static int inW;
	private static int inH;
	private static int outW;
	private static int outH;
	private static int inCX;
	private static int inCY;
	private static int outCX;
	private static int outCY;
	
	private static int realX;
	private static int realY;
	private static int fX;
	private static int fY;
	private static int cX;
	private static int cY;
	private static int dX;
	private static int dY;
	private static int dDX;
	private static int dDY;
	private static int realTX;
	private static int realTY;
	private static int topLeft;
	private static int topRight;
	private static int bottomLeft;
	private static int bottomRight;
	private static int topAlpha;
	private static int topRed;
	private static int topGreen;
	private static int topBlue;
	private static int bottomAlpha;
	private static int bottomRed;
	private static int bottomGreen;
	private static int bottomBlue;
	private static int outAlpha;
	private static int outRed;
	private static int outGreen;
	private static int outBlue;
	
	private static int fpInCX;
	private static int fpInCY;
	
	
	private static int cureY;
	
	private static int[] ARGB;
	public static int[] outARGB;
	
	public static Point[] inImgRect = new Point[4];
	public static Point[] outImgRect = new Point[4];
	
	public static Point pMin = new Point();
	public static Point pMax = new Point();

	public static final void init()
	{
		for(int i = 0; i < inImgRect.length; i++ )
		{
			inImgRect[i] = new Point();
			outImgRect[i] = new Point();
		}
	}
	
	public static final void deinit()
	{
		ARGB = null;
		outARGB = null;
		Core.gc();
	}
	
	/**
	 * dx and dy offset the corner rectangle handed to Point.rotatePoly, and the bounding box of
	 * the result sets outW and outH. With onlyRot the method returns null, but the rotated pixels
	 * stay in outARGB.
	 */
	public static final Image rotateImage( Image in, int angle, int dx, int dy, boolean onlyRot )
	{
		inW = in.getWidth();
		inH = in.getHeight();
		inImgRect[0].mem( dx,             dy );
		inImgRect[1].mem( inImgRect[0].x + inW, dy );
		inImgRect[2].mem( inImgRect[1].x, inImgRect[1].y + inH );
		inImgRect[3].mem( inImgRect[0].x, inImgRect[2].y );
		
		Point.rotatePoly( inImgRect, outImgRect, angle );
		Point.minMaxPoint( outImgRect, pMin, pMax );

		// Flips the sign of entries 1 and 2 of the shared matrix set by rotatePoly; the loop uses
		// the result to map each output pixel back to a source position. The flipped values stay
		// in Point.rotMatrix afterwards.
		Point.rotMatrix[1] = - Point.rotMatrix[1];
		Point.rotMatrix[2] = - Point.rotMatrix[2];
		
		outW = pMax.x - pMin.x;
		outH = pMax.y - pMin.y;
		
		ARGB = new int[inW*inH];
		in.getRGB( ARGB, 0, inW, 0, 0, inW, inH );
		
		// A new array is all zeros, so output pixels whose sample falls outside the source stay
		// fully transparent.
		outARGB = new int[outW*outH];
		
		inCX = inW >> 1;
		inCY = inH >> 1;
		outCX = outW >> 1;
		outCY = outH >> 1;
		
		fpInCY = inCY << 10;
		fpInCX = inCX << 10;
		
		Image out;
		
		// bilinear sampling of the source for every destination pixel (10-bit fixed point)
		for( int y = 0; y < outH; y ++ )
		{
			cureY = outW*y;
			
			// Positions carry 10 fractional bits: the row term is computed once per row, and the
			// column term is added in the inner loop.
			realTY = (((y-outCY)) * Point.rotMatrix[3]) + fpInCY;
			realTX = (((y-outCY)) * Point.rotMatrix[2]) + fpInCX;
			
			for( int x = 0; x < outW; x ++ )
			{
				realY = (((x-outCX)) * Point.rotMatrix[1]) + realTY; //inCY
				realX = (((x-outCX)) * Point.rotMatrix[0]) + realTX; //inCX
				
				fX = realX >> 10;
				fY = realY >> 10;
				cX = fX + 1;
				cY = fY + 1;				
							
				// The pixel and its right and lower neighbours must all be inside, so the last
				// source row and column are never used as the top-left sample.
				if( fX >= 0 && fY >= 0 && fX < inW && fY < inH
				 && cX >= 0 && cY >= 0 && cX < inW && cY < inH )
				{
					// E.g. realX 2560 gives fX 2 and dX 512, an even mix of columns 2 and 3.
					dX = (realX)-(fX<<10);
					dY = (realY)-(fY<<10);
					dDX = 1024-dX;
					dDY = 1024-dY;
				
					topLeft = ARGB[inW*fY + fX];
					topRight = ARGB[inW*fY + cX];
					bottomLeft = ARGB[inW*cY + fX];
					bottomRight = ARGB[inW*cY + cX];
					
					topAlpha = dDX*(((topLeft>>24)&0xFF)) + dX*(((topRight>>24)&0xFF)) >> 10;
					topRed = dDX*(((topLeft>>16)&0xFF)) + dX*(((topRight>>16)&0xFF)) >> 10;
					topGreen = dDX*(((topLeft>>8)&0xFF)) + dX*(((topRight>>8)&0xFF)) >> 10;
					topBlue = dDX*((topLeft&0xFF)) + dX*((topRight&0xFF)) >> 10;
					
					bottomAlpha = dDX*(((bottomLeft>>24)&0xFF)) + dX*(((bottomRight>>24)&0xFF)) >> 10;
					bottomRed = dDX*(((bottomLeft>>16)&0xFF)) + dX*(((bottomRight>>16)&0xFF)) >> 10;
					bottomGreen = dDX*(((bottomLeft>>8)&0xFF)) + dX*(((bottomRight>>8)&0xFF)) >> 10;
					bottomBlue = dDX*((bottomLeft&0xFF)) + dX*((bottomRight&0xFF)) >> 10;
									
					outAlpha = dDY*topAlpha + dY*bottomAlpha >> 10;
					outRed = dDY*topRed + dY*bottomRed >> 10;
					outGreen = dDY*topGreen + dY*bottomGreen >> 10;
					outBlue = dDY*topBlue + dY*bottomBlue >> 10;
					
					outARGB[cureY+x] = ((outAlpha & 0xFF) << 24) + ((outRed & 0xFF) << 16)
												     + ((outGreen & 0xFF) << 8) + (outBlue & 0xFF);
				}
			}
		}
		
		if( !onlyRot )
		{ 
			out = createRGBImage( outARGB, outW, outH, true ); 
		}
		else out = null;
		
		ARGB = null;
		
		return out;
	}
	
	/**
	 * Replaces each pixel, in place, with the average of its 3x3 neighbourhood, clipped at the
	 * edges: a corner averages 4 pixels and an interior pixel averages 9. Because it works in
	 * place, neighbours above and to the left have already been averaged when they are read.
	 */
	public static final void antialias(int[] argb, int w, int h) 
	{	
		int a, r, g,b;
		int eX, eY, sX, sY;
		
		for (int y=0; y<h; y++) 
		{
			cureY = y*w;
			for (int x=0; x<w; x++) 
			{ 
				sX = x-1;
				if (sX<0) 
				{ 
					sX=0; 
				}
				sY = y-1; 
				if (sY<0) 
				{ 
					sY=0; 
				}
				
				eX = x+1; 
				if (eX==w) 
				{ 
					eX=w-1; 
				}
				
				eY = y+1;
				
				if (eY==h) 
				{ 
					eY=h-1; 
				}
				
				a=0; r=0; g=0; b=0;
				
				int safeX, scanY, count = 0;
				for (int i=sY; i<=eY; i++) 
				{
					scanY = i*w; 
					for (int j=sX; j<=eX; j++) 
					{
						safeX=scanY+j;
						a += (argb[safeX]>>24)&0xff; 
						r += (argb[safeX]>>16)&0xff; 
						g += (argb[safeX]>>8)&0xff; 
						b +=  argb[safeX]    &0xff;
						count++;
					}
				}
				a/=count; r/=count; g/=count; b/=count;
				argb[cureY+x] = ((a&0xFF)<<24) + ((r&0xFF)<<16) + ((g&0xFF)<<8) + (b&0xFF);
			}
		}
	}

	
	//=================================
	// Цветная в Ч/Б
	//=================================
	
	public static final Image changeImageColor( Image img, int r, int g, int b, int basic, boolean rot )
	{	
		// Sized from the last rotateImage even when rot is false.
		int[] ARGB = new int[outW*outH];

		if( !rot )
		{
			img.getRGB( ARGB, 0, outW, 0, 0, outW, outH );
			if( ARGB == null )
				return null;
		}
		else
		{
			for( int i = 0; i < outARGB.length; i++ )
				ARGB[i] = outARGB[i];
		}
				
		// Each of r, g and b becomes a factor from 0 to 10, capped below; e.g. 255 gives 10 and
		// 128 gives 5.
		int basicColorD = 25; // 255 / 25 = 10; 
			
		int color[] = { r / basicColorD, g / basicColorD, b / basicColorD };
		
		int shift = 0;
		// basic selects the source channel that supplies brightness: 0 red, 1 green, 2 blue, and
		// any other value falls back to blue.
		switch(basic)
		{
			case 0 : shift = 16; break;
			case 1 : shift = 8; break;
			case 2 : shift = 0; break;
		}
		
		for( int i = color.length-1; i >= 0; i-- )
		{
			if( color[i] > 10 ) color[i] = 10;
		}

		
		int basicColor;
		int resImage;
		
		for( int y = 0; y < outH; y ++ )
		{
			cureY = outW*y;
			for( int x = 0; x < outW; x ++ )
			{
				resImage = ARGB[cureY+x];
				outAlpha = (resImage >> 24) & 0xFF;
				// Fully transparent pixels keep their value.
				if( outAlpha != 0 )
				{
					
					// E.g. a channel value of 200 gives 20; factor 10 then gives 200 and factor 5
					// gives 100. The largest result is 25*10 = 250, so it fits in a byte.
					basicColor = ((resImage >> shift) & 0xFF) / 10;
					outRed = basicColor * color[0];
					outGreen = color[1] * basicColor;
					outBlue = basicColor * color[2];
					
					
					ARGB[cureY+x] = ((outAlpha & 0xFF) << 24) + ((outRed & 0xFF) << 16)
											     + ((outGreen & 0xFF) << 8) + (outBlue & 0xFF);
				}
			}
		}
		return createRGBImage(ARGB, outW, outH, true );
	}

	/**
	 * On OutOfMemoryError it runs the collector, waits 20 ms and tries once more; a second failure
	 * propagates to the caller.
	 */
	public static final Image createRGBImage(int[] ARGB, int w, int h, boolean alpha)
	{
		
		Image ret;
		try
		{
			ret = Image.createRGBImage(ARGB, w, h, true);
		}
		catch(OutOfMemoryError e)
		{
			System.gc();			
			try 
			{
				Main.libThread.sleep(20);				
			}
			catch(Exception tread) { tread.printStackTrace(); }
			
			ret = Image.createRGBImage(ARGB, w, h, true);	
		}
		
		
		return ret;
	}
}
