package com.jalrorel.game.yumsters;

/*
 * Dialog element slots: 0 x, 1 y, 2 width, 3 height, 4 key code (frame for images), 5 animation,
 * 6 type (0 button, 1 text, 2 input box, 3 image), 7 repeat count (image: shown flag), 8 next position,
 * 9 anchor, 10 sized flag, 11 table, 12 element index, 13 table position, 14 text height,
 * 15 multi-line flag, 16 value, 17 font.
 * Table data slots: 2 width, 3 height, 4 cell width, 5 cell height, 6 border, 7 back animation.
 */
public class GameDialog 
{
	public static int dElementsCount;
	/**
	 * Holds at most 50 elements with no bound check, so a 51st add throws
	 * ArrayIndexOutOfBoundsException; an element's slot 12 is its index here.
	 */
	public static int[][] dElements = new int[50][];
	public static String[] dElementsStr = new String[50];
	public static int dType;
	public static int dPosX;
	public static int dPosY;
	public static int dWidth;
	public static int dHeight;
	public static int dTileSize;
	public static int dAnimId;
	public static int dActiveElemensCount;
	public static int dMaxWidth;
	public static int dMaxHeight;
	public static boolean dNeedBack;
	public static Animation[] dAnimation;
	public static int dAnimCount;
	public static int[][][] dElementsTbl;
	public static int[][] dTblData;
	public static int dTblElementsCount;
	public static boolean[] dTblHide;
	public static int dTblCount;
	
	public static final void drawBack( final Graphics g, final boolean toImg ) {
		if ( dAnimId != -1 && dTileSize != 0 ) {
			// Middle tiles between the two end tiles; the guard above keeps the tile size from
			// being zero here.
			int dw = ( dWidth - ( dTileSize << 1 ) ) / dTileSize;
			int dh = ( dHeight - ( dTileSize << 1 ) ) / dTileSize;
			boolean needInc = false;
			// At full max width, one extra middle tile is drawn and the last two tiles are pulled
			// flush to the right edge, overlapping their neighbours; e.g. width 100, tile 16 gives
			// 4 middle tiles (96 px), so a fifth is added and the end tile lands at x 84.
			if( dWidth == dMaxWidth && (dTileSize * dw ) != dMaxWidth ) {
				dw++;
				needInc = true;
			}
			int x = 0, y = dTileSize;
			int sI = 0;
			int eI = 0;
			int cI = 0;
			if ( !toImg ) {
				x = dPosX;
				y = dPosY;
				// On screen only the top and bottom border rows are drawn, the bottom one at dPosY
				// + dHeight - tile size.
				dh = 2;
			}
			// Without a back the image rows start at the dialog position; with one they start at x
			// 0, one tile down.
			if( !dNeedBack && toImg ) {
				x = dPosX;
				y = dPosY + dTileSize;
			}
			for( int i = 0; i < dh; i++ ) {
				for( int j = 0; j < dw + 2; j++ ) {
					// frame offsets: start, end and centre tiles of the top, bottom or middle rows
					if( !toImg ) {
						if( i == 0 ) {
							sI = 0;
							eI = 1;
							cI = 5;
						} else if( i == dh - 1 ) {
							sI = 8;
							eI = 2;
							cI = 6;
						}
					} else {
						sI = 3;
						eI = 4;
						cI = 7;
					}
					if( j == 0 ) {
						Animation.drawFrame( g, x, y, dAnimId + sI, 0, 0, 16, 4 );
					} else if( j == dw + 1 ) {
						Animation.drawFrame( g, x, y, dAnimId + eI, 0, 0, 16, 4 );								
					} else {
						Animation.drawFrame( g, x, y, dAnimId + cI, 0, 0, 16, 4 );
					}
					if( needInc ) {
						if( j == dw ) {
							x = dMaxWidth - dTileSize;
						} else if( j == dw - 1 )
							x = dMaxWidth - ( dTileSize << 1 );															
						else
							x += dTileSize;
					} else {
						x += dTileSize;
					}
				}
				x = toImg ? ( dNeedBack ? 0 : dPosX ) : dPosX;
				y = toImg ? y + dTileSize : dPosY + ( dHeight - dTileSize );
			}
		}
	}
	
	public static final void drawBack( final Graphics g, int x, int y, final int width, final int height, final int dAnimId, final boolean toImg ) {
		// Tile size comes from the fill frame (anim + 7); the local dTileSize and dAnimId hide the
		// static fields, while dType is still the static one.
		final int dTileSize = Animation.getWidth( dAnimId + 7, 0 );
		final int dw = ( width - ( dTileSize << 1 ) ) / dTileSize;
		int dh = ( height - ( dTileSize << 1 ) ) / dTileSize;
		int x0 = x, y0 = y;
		int sI = 0;
		int eI = 0;
		int cI = 0;
		int cy = 0;
		if ( !toImg ) {
			// A height under two tiles skips the top row and draws only the bottom row, at y
			// itself.
			cy = height / dTileSize < 2 ? 1 : 0;
			dh = 2;
		}
		for( int i = cy; i < dh; i++ ) {
			for( int j = 0; j < dw + 2; j++ ) {
				if( !toImg ) {
					if( i == 0 ) {
						sI = dAnimId + 0;
						eI = dAnimId + 1;
						cI = dAnimId + 5;
					} else if( i == dh - 1 ) {
						sI = dAnimId + 8;
						eI = dAnimId + 2;
						cI = dAnimId + 6;
					}
				} else {
					sI = dAnimId + 3;
					eI = dAnimId + 4;
					cI = dAnimId + 7;
				}
				if( j == 0 ){
					Animation.drawFrame( g, x, y, sI, 0, 0, 16, 4 );
				} else if( j == dw + 1 ) { 
					// these dialogs put the last tile at the right screen edge
					if ( dType == 32 || dType == 38 ) {
 						Animation.drawFrame( g, ScreenCanvas.width - dTileSize, y, eI, 0, 0, 16, 4 );
 					} 
					else Animation.drawFrame( g, x, y, eI, 0, 0, 16, 4 );	
				} else {
					Animation.drawFrame( g, x, y, cI, 0, 0, 16, 4 );										
				}
				x += dTileSize;
			}
			x = x0;
			y = toImg ? y + dTileSize : y0 + ( height - dTileSize );
		}		
	}	
	
	public static final int[] addButton( final int key, final int anim, String str, final int pos, final boolean sized, final int anchor )
	{
		// Strings shorter than three characters get a space on each side.
		if( str.length() < 3 ) str = " " + str + " ";	
		// Buttons, images and input boxes have 13 slots, so slots 13 to 17 exist only on text
		// elements.
		final int[] data = new int[13];
		if( anim == -1 || anim == 50 ) {
			data[2] = PackFont.stringWidth( 2, str );
			data[3] = PackFont.getHeight( 2 );	
			data[10] = 0;
		} else {
			data[2] = Animation.getWidth( anim, 0 ) << 1;
			data[3] = Animation.getHeight( anim, 1 );
			data[0] = data[2];
			if( !sized ) {
				final int aW = Animation.getWidth( anim, 1 );
				data[10] = 0;
				// Enough repeats of frame 1 to cover the text, plus one; e.g. text 30 px with 8 px
				// repeats gives 4 repeats, adding 32 px to the two end caps.
				data[7] = ( PackFont.stringWidth( 2, str ) / aW ) + 1;
				data[2] += ( aW * data[7] );
			} else {
				data[10] = 1;
			}
		}
		data[5] = anim;
		data[4] = key;
		data[6] = 0;
		data[8] = pos;
		data[9] = anchor;
		data[12] = dElementsCount;
		data[11] = -1;
		dElements[dElementsCount] = data;
		dElementsStr[dElementsCount++] = str;
		dActiveElemensCount++;
		return data;
	}

	public static final int[] addImage( final int anim, final int frame, final String str, final int pos, final int anchor, final boolean show )
	{
		final int[] data = new int[13];	
		if( frame != -1 ) {
			data[2] = Animation.getWidth( anim, frame );
			data[3] = Animation.getHeight( anim, frame );				
			data[5] = anim;
		} else {
			final int[] rect = Animation.getRect( anim, 0 ); 			
			data[2] = rect[2];
			data[3] = rect[3];
			// With no frame the element gets its own Animation, and slot 5 holds its index in
			// dAnimation, not an animation id; dAnimation must have room for it.
			data[5] = GameDialog.dAnimCount;
			GameDialog.dAnimation[GameDialog.dAnimCount++] = new Animation( anim );
		}
		data[4] = frame;
		data[6] = 3;
		data[8] = pos;
		data[12] = dElementsCount;
		data[11] = -1;
		data[9] = anchor;
		data[10] = 0;
		data[7] = show ? 1 : 0;
		dElements[dElementsCount] = data;
		dElementsStr[dElementsCount++] = str;
		dActiveElemensCount++;		
		return data;
	}

	public static final int[] addText( final int key, final int anim, final int fontIndex, final String str, final int value, final int pos, final int anchor )
	{
		final int[] data = new int[18];
		final int framebOffset = anim == -1 ? 0 : Animation.getWidth( anim, 0 );
		data[17] = fontIndex;
		data[15] = 1;
		data[9] = anchor;
		// Screens 128 wide or less allow 5 more pixels before text wraps.
		final int textLimit = ScreenCanvas.width > 128 ? dMaxWidth : dMaxWidth + 5;
		final int textW = data[2] = PackFont.stringWidth( data[17], str );
		// Wraps when the text leaves no room for one frame of animation 1082 and the two border
		// caps.
		if( textW >= textLimit - ( Animation.getWidth( 1082, 0 ) + framebOffset * 2 ) ) {
			// the text does not fit in one line
			if ( dType != 32 && dType != 23 )
				data[2] = dMaxWidth - ( Animation.getWidth( 1082, 0 ) << 1 );
			else
				data[2] = dMaxWidth - ( Animation.getWidth( 1082, 0 ) >> 2 );
			final int font_anch = anchor == 1 ? 1 : 4;
			data[14] = PackFont.getTextHeight( data[17], str, 0, 0, 0, data[2] - ( framebOffset << 1 ), 100, font_anch );
			// For dialog type 32 the measured height is one line shorter.
			if ( dType == 32 )
				data[14] -= PackFont.getHeight( data[17] );
			data[3] = data[14] + ( framebOffset << 1 );	
		} else {
			data[3] = PackFont.getHeight( data[17] );
			data[14] = data[3];
			data[15] = 0;
		}
		dElementsStr[dElementsCount] = str;
		if( anim != -1 ) {
			if( Animation.getFrameCount( anim ) != 1 ) {
				int frameW = Animation.getWidth( anim, 1 );
				// Width is rounded down to whole repeats of frame 1 plus two caps; e.g. 100 px
				// with 12 px repeats and 6 px caps gives 8 repeats and 108 px.
				data[7] = data[2] / frameW; // repeats
				frameW *= data[7];
				frameW += framebOffset << 1;
				data[2] = frameW;
				data[3] = Animation.getHeight( anim, 1 );
				data[9] = 1;
			} else {
				final int frameW = Animation.getWidth( anim + 7, 0 );
				final int frameH = Animation.getHeight( anim + 7, 0 );					
				data[7] = data[2] / frameW; // repeats
				data[2] = frameW * data[7] + ( Animation.getWidth( anim + 3, 0 ) << 1 );
				// Height is rounded down to whole fill tiles, e.g. 40 with 16 px tiles gives 32.
				data[3] = frameH * ( data[3] / frameH );
			}
		}
		if ( ScreenCanvas.height <= 220 && dType == 6 ) {
			data[3] -= 4;
		}
		if ( ScreenCanvas.height <= 176 && dType == 7 ) {
			data[3] += 20;
		}
		data[4] = key;
		data[5] = anim;
		data[6] = 1;
		if ( ScreenCanvas.height <= 176 && dType == 30 ) {
			// This raises the dialog maximum height once for every text added.
			dMaxHeight += 1;
		}
		data[8] = pos;
		data[13] = 0;
		data[12] = dElementsCount;
		data[11] = -1;
		data[16] = value;
		// Text elements do not raise dActiveElemensCount.
		dElements[dElementsCount++] = data;
		return data;
	}
	
	public static final int[] addInputBox( final int anim, final String defname )
	{
		final int[] data = new int[13];
		data[3] = Animation.getHeight( anim, 1 );
		data[5] = anim;
		data[6] = 2;
		data[12] = dElementsCount;
		data[10] = 1;
		data[8] = 1;
		data[11] = -1;
		dElements[dElementsCount] = data;
		dElementsStr[dElementsCount++] = defname;
		dActiveElemensCount++;
		return data;
	}
	
	public static final void initTbl( final int max )
	{
		dElementsTbl = new int[max][][];
		dTblData = new int[max][];
		dTblHide = new boolean[max];
	}
	/**
	 * 
	 * @param x - width
	 * @param y - height
	 * @param border - border space
	 * @param anim - back
	 * 
	 */
	public static final void createTbl( final int x, final int y, final int border, final int anim )
	{
		// Cells are indexed [column][row] and -1 marks an empty one; initTbl must have run with
		// room for this table.
		dElementsTbl[dTblCount] = new int[x][y];
		for( int i = dElementsTbl[dTblCount].length - 1; i >= 0; i-- )
			for( int j = dElementsTbl[dTblCount][i].length - 1; j >= 0; j-- )
				dElementsTbl[dTblCount][i][j] = -1;		
		dTblData[dTblCount] = new int[8];
		dTblData[dTblCount][7] = anim;
		dTblData[dTblCount++][6] = border;
	}
	
	/**
	 * 
	 * @param tbl - table
	 * @param x - width
	 * @param y - height
	 * @param x2 - cell width
	 * @param y2 - cell height
	 * @param border - border space
	 * @param anim - back
	 * 
	 */
	public static final void createTbl( final int tbl, final int x, final int y, final int x2, final int y2, final int border, final int anim )
	{
		// The cell size goes to dTblData[tbl], so tbl must equal dTblCount before the call; a cell
		// size of 0, as the shorter overload leaves it, makes calcTbl size that axis from the
		// contents.
		createTbl( x, y, border, anim );
		dTblData[tbl][4] = x2;
		dTblData[tbl][5] = y2;
	}
	/**
	 * 
	 * @param tbl
	 * @param x - width
	 * @param y - height
	 * @param dObj - element
	 * 
	 */
	public static final void addToTbl( final int tbl, final int x, final int y, final int[] dObj )
	{
		// Writing an occupied cell replaces its element but still raises the count.
		dElementsTbl[tbl][x][y] = dObj[12];
		dObj[11] = tbl;
		dTblElementsCount++;
	}
	
	public static final void calcTbl( final int tbl )
	{
		int[] dObj;
		final int[][] cureTbl = GameDialog.dElementsTbl[tbl];
		
		final int xPos = 0;
		final int yPos = 0;

		// Reads cureTbl[0], so the table needs at least one column.
		final int[][] newW = new int[cureTbl.length][cureTbl[0].length];
		final int[][] newH = new int[cureTbl.length][cureTbl[0].length];		
		
		final int[] newW_Rest = new int[cureTbl.length];
		final int[] newH_Rest = new int[cureTbl[0].length];

		int dw = 1;
		if( GameDialog.dTblData[tbl][7] != -1 )
			dw = Animation.getWidth( GameDialog.dTblData[tbl][7] + 7, 0 );
		int newX = GameDialog.dTblData[tbl][6];
		
		// column widths
		if ( GameDialog.dTblData[tbl][4] == 0 ) {
			for( int j = 0; j < cureTbl.length; j++ ) {
				int newX2 = 0;
				int maxW = 0;
				for( int k = 0; k < cureTbl[0].length; k++ ) {
					if( cureTbl[j][k] != -1 ) {
						dObj = GameDialog.dElements[cureTbl[j][k]];
						newW[j][k] = newX2;
						switch( dObj[6] ) {
							case 0:
								newX2 += GameDialog.calcButtonBack( dObj, PackFont.stringWidth( 2, GameDialog.dElementsStr[dObj[12]] ) );
								break;
							case 1:
							case 3:
								newX2 += dObj[2];
								break;
							default:
								break;
						}
						newW[j][k] = newX2 - newW[j][k];	
					}
					if( newW[j][k] > maxW ) {
						maxW = newW[j][k];
					} 
				}	
				if ( GameDialog.dTblData[tbl][7] != -1 && GameDialog.dTblData[tbl][6] != 0 ) {
					// With a back and a border, each column is rounded up to whole back tiles;
					// e.g. 50 px with 16 px tiles becomes 64.
					if( ( maxW / dw ) * dw < maxW )
						maxW = ( maxW / dw + 1 ) * dw;
					else 
						maxW = ( maxW / dw ) * dw;
				}
				// Width is a leading border plus border and width per column; e.g. columns 64 and
				// 48, border 4: 4 + 68 + 52 = 124.
				newX += GameDialog.dTblData[tbl][6] + maxW;
				newW_Rest[j] = maxW;
			}
		} else {
			// Fixed cells: (n + 1) borders plus n cell widths.
			newX = ( cureTbl.length + 1 ) * GameDialog.dTblData[tbl][6] + cureTbl.length * GameDialog.dTblData[tbl][4];
			for( int i = newW_Rest.length - 1; i >= 0; i-- )
				newW_Rest[i] = GameDialog.dTblData[tbl][4];
		}
		// Width only grows here; recalcTblElementWidth's result then replaces it.
		if ( newX > GameDialog.dTblData[tbl][2] ) {
			GameDialog.dTblData[tbl][2] = newX;
		}
		final int needW = recalcTblElementWidth( tbl, newW_Rest, newX );
		GameDialog.dTblData[tbl][2] = needW;
				
		if( GameDialog.dTblData[tbl][6] == 0 ) {
			// fit the table width to whole back tiles
			GameDialog.dTblData[tbl][2] = GameDialog.dTblData[tbl][2] / dw * dw;
			if ( GameDialog.dTblData[tbl][2] < needW && GameDialog.dTblData[tbl][2] <= GameDialog.dMaxWidth ) {
				GameDialog.dTblData[tbl][2] = dw * ( GameDialog.dTblData[tbl][2] / dw + 1 );
			}
		}
		
		int rest_w = GameDialog.dTblData[tbl][2] - GameDialog.dTblData[tbl][6];
		int newX2 = xPos + GameDialog.dTblData[tbl][6];
		
		for( int j = 0; j < cureTbl.length; j++ ) {
			final int s_w = newW_Rest[j];
			for( int k = 0; k < cureTbl[0].length; k++ ) {
				if( cureTbl[j][k] != -1 ) {
					dObj = GameDialog.dElements[cureTbl[j][k]];
					switch( dObj[6] ) {
						case 0:
							GameDialog.calcButtonBack( dObj, s_w );
							break;
						case 1:
							if( dObj[2] != s_w ) {
								GameDialog.calcTextBack( dObj, s_w );
							}
							break;
						case 3:
							// Images are stretched to the column width.
							dObj[2] = s_w;
							break;
						default:
							break;
					}
					// centre the element in its column
					dObj[0] = ( ( s_w - dObj[2] ) >> 1 ) + newX2; 
				}
			}
			rest_w -= s_w - GameDialog.dTblData[tbl][6];
			newX2 += GameDialog.dTblData[tbl][6] + s_w;
		}

		dw = 1;
		if( GameDialog.dTblData[tbl][7] != -1 ) {
			dw = Animation.getHeight( GameDialog.dTblData[tbl][7] + 7, 0 );
		}
		int newY = yPos + GameDialog.dTblData[tbl][6];
		// row heights
		if( GameDialog.dTblData[tbl][5] == 0 ) {
			for( int k = 0; k < cureTbl[0].length; k++ ) {
				int newY2 = 0;
				int maxH = 0;
				for( int j = 0; j < cureTbl.length; j++ ) {
					if( cureTbl[j][k] != -1 ) {
						dObj = GameDialog.dElements[cureTbl[j][k]];
						newH[j][k] = newY2;
						switch( dObj[6] ) {
							case 0:
							case 3:
								newY2 += dObj[3];
								break;
							case 1:
								if( dObj[15] == 0 )
									newY2 += dObj[3];
								else
									newY2 += PackFont.getHeight( 2 );
								break;
							default:
								break;
						}
						newH[j][k] = newY2 - newH[j][k];
						if( newH[j][k] > maxH ) {
							maxH = newH[j][k];
						}
					}
				}
				if( GameDialog.dTblData[tbl][7] != -1 && GameDialog.dTblData[tbl][6] != 0 ) {
					if( ( maxH / dw ) * dw < maxH )
						maxH = ( maxH / dw + 1 ) * dw;
					else 
						maxH = ( maxH / dw ) * dw;
				}
				newY += GameDialog.dTblData[tbl][6] + maxH;
				newH_Rest[k] = maxH;
			}
		} else {
			newY = GameDialog.dTblData[tbl][6] * ( cureTbl[0].length + 1 ) + cureTbl[0].length * GameDialog.dTblData[tbl][5];
			for( int i = newH_Rest.length - 1; i >= 0; i-- )	newH_Rest[i] = GameDialog.dTblData[tbl][5];
		}
		if ( newY > GameDialog.dTblData[tbl][3] ) {
			GameDialog.dTblData[tbl][3] = newY;
		}
		
		// Height is capped so one back tile still fits within dMaxHeight.
		if ( ( GameDialog.dTblData[tbl][3] + dw ) > GameDialog.dMaxHeight ){
			GameDialog.dTblData[tbl][3] = GameDialog.dMaxHeight - dw;
		}

		if( GameDialog.dTblData[tbl][6] == 0 ) {
			// fit the table height to whole back tiles
			if ( ( GameDialog.dTblData[tbl][3] / dw ) * dw < GameDialog.dTblData[tbl][3] ) {
				GameDialog.dTblData[tbl][3] = dw * ( GameDialog.dTblData[tbl][3] / dw + 1 );
			} else {
				GameDialog.dTblData[tbl][3] = dw * ( GameDialog.dTblData[tbl][3] / dw );
			}
		}
		// Spare height becomes an equal extra gap above each row.
		final int box_tbl_pos_h = ( GameDialog.dTblData[tbl][3] - newY ) / ( cureTbl.length + 1 );
		int total_rest_h = GameDialog.dTblData[tbl][3] - GameDialog.dTblData[tbl][6] - box_tbl_pos_h;
		int newY2 = yPos + ( GameDialog.dTblData[tbl][6] + box_tbl_pos_h );

		for( int k = 0; k < cureTbl[0].length; k++ ) {
			final int s_h = newH_Rest[k];
			for( int j = 0; j < cureTbl.length; j++ ) {
				if( cureTbl[j][k] != -1 ) {
					dObj = GameDialog.dElements[cureTbl[j][k]];
					switch( dObj[6] ) {
						case 0:
							dObj[3] = s_h;
							break;
						case 1:
							if ( dObj[5] != -1 && Animation.getFrameCount( dObj[5] ) == 1 ) {
								// whole back tiles only
								int h = Animation.getHeight( dObj[5] + 7, 0 );
								h *= s_h / h;
								dObj[3] = h;
							} else {
								dObj[3] = s_h;
							}
							// Dialog types 6 and 32 keep the text's own height; other types switch
							// to multi-line when the text is taller than the cell.
							if( dType != 6 && dType != 32 ) {
								if ( dObj[14] > dObj[3] ) {
									dObj[15] = 1;
								}
							} else {
								dObj[3] = dObj[14];
							}
							break;
						case 3:
							dObj[3] = s_h;
							break;
						default:
							break;
					}
					// centre the element in its row
					dObj[1] = ( ( s_h - dObj[3] ) >> 1 ) + newY2; 
				}
			}
			total_rest_h -= s_h - GameDialog.dTblData[tbl][6] - box_tbl_pos_h;
			newY2 += GameDialog.dTblData[tbl][6] + s_h + box_tbl_pos_h;
		}
	}
	
}
