package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDialog {

	public static boolean dScrollMenu;
	
	public static int dElementsCount;
	public static int[][] dElements = new int[50][];
	public static int[][][] dElementsTbl;
	public static String[] dElementsStr = new String[50];
	public static int[] dData;
	public static int dType;
	public static Effect dEffect = new Effect();

	public static int dPosX;
	public static int dPosY;

	public static int dMaxWidth;
	public static int dMaxHeight;
	public static int dStartY;

	public static int dActivateElement;
	public static int dTargetElement;

	public static int dAnimId;
	public static Animation[] dAnimation;
	
	public static boolean No_scroll = true;
	public static boolean[] dTblHide;
	
	private static Image dBuffImage;
	
	public static boolean TYPE_YCA_GET_RECORDS = false;

	public static int dState;
	
	public static int dVelocity;

	public static boolean dNeedBack;
	
	public static int dScDownDrawY;
	public static int dScUpDrawY;

	public static Animation dTextUp = new Animation(1065);
	public static Animation dTextDown = new Animation(1064);
	
	private static int iArrowH = -1;

	public static final void draw(Graphics g) {	
	
		if(dScrollMenu) {
			// Assumes the elements are ordered top to bottom and dElementsCount is at least 1. The
			// down arrow shows when the last element's bottom edge passes the viewport. The up
			// arrow shows when the first element's top lies above dStartY.
			if (dElements[dElementsCount-1][1] + dPosY + dElements[dElementsCount-1][3] > dStartY + dMaxHeight) {
				dTextDown.draw(g, ScreenCanvas.width >> 1, dScDownDrawY);
			}
			if (dElements[0][1] + dPosY < dStartY) {
				dTextUp.draw(g,  ScreenCanvas.width >> 1, dScUpDrawY);
			}
		}
		
		// The arrows are drawn before this clip so they stay visible outside the viewport.
		if(dScrollMenu) { g.setClip(0, dStartY, dMaxWidth, dMaxHeight); }

		if (dAnimId != -1 && dNeedBack) {
			drawBack(g, false);
		}

		if (dBuffImage != null && dNeedBack) {
			g.drawImage(dBuffImage, dPosX, dPosY, g.TOP | g.LEFT);
		}
		else 
		{
			if((!Game.NO_BACK) || dType == 4 || dType == 5)
			{
				drawBack(g, true);
				drawBack(g, false);
			}
			
			if (dElementsTbl != null && ((!Game.NO_BACK) || dType == 4 || dType == 5)) {
				for (int i = 0; i < dElementsTbl.length; i++) {
					if (dElementsTbl[i] != null ) {
						drawTblBack(g, i);
					}
				}
			}
		}
		if(dType == 28) {
			if(dData[1]>0) {
				dAnimation[1].draw(g, 0, dData[2]);
			}else{
				Animation.drawFrame(g, 0, dData[2], 1059, 0, 0, Graphics.TOP, Graphics.LEFT);
			}
			// The right arrow animates only while dData[1] is not the last entry of the help page
			// list.
			if(dData[1]<Const.STR_HELP_DATA[dData[0]].length-1) {
				dAnimation[2].draw(g, ScreenCanvas.width-dData[3], dData[2]);
			}else{
				Animation.drawFrame(g, ScreenCanvas.width-dData[3], dData[2], 1060, 0, 0, Graphics.TOP, Graphics.LEFT);
			}
		}
		
		for (int i = 0; i < dElementsCount; i++) {
			// d[11] is a table index, or -1 when the element belongs to no table. dTblHide must
			// exist whenever any element has a table index.
			if (dElements[i][11] == -1 || !dTblHide[dElements[i][11]]) {
				switch (dElements[i][6]) {
				case 0: // button
					drawButton(g, dElements[i], dElementsStr[i]);
					break;
				case 1: // text
					if (!dNeedBack) {
						drawText(g, dElements[i], dElementsStr[i], true);
					}
					drawText(g, dElements[i], dElementsStr[i], false);
					break;
				case 2: // input box
					if (!dNeedBack) {
						drawInputBox(g, dElements[i], dElementsStr[i], true);
					}
					drawInputBox(g, dElements[i], dElementsStr[i], false);
					break;
				case 3: // image
					if (!dNeedBack) {
						drawImage(g, dElements[i], dElementsStr[i], true);
					}
					drawImage(g, dElements[i], dElementsStr[i], false);
					break;
				}
			}
		}
		// The clip is restored before dEffect so that effects are not cut to the viewport.
		if(dScrollMenu) { g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height); }
		
		dEffect.drawEffect(g);

		return;
	}


	public static final void drawButton(Graphics g, int d[], String str) {
		if (Game.state == 5 && !Core.gmLevelLoadComplite) return;
		int x = d[0] + dPosX;
		int y = d[1] + dPosY;
		// In a scroll menu a button that is only partly inside the viewport is skipped entirely
		// rather than clipped.
		if(dScrollMenu && (y < dStartY || d[3] + y > dStartY + dMaxHeight)) {
			return;
		}
		int animation = 0;
		int svYICA = 8;
		if(ScreenCanvas.height <= 176 && TYPE_YCA_GET_RECORDS) {
			svYICA = -20;
		}
		if (dActivateElement == d[4]) { // button number
			animation = 6;
		}
		
		// This test comes after the active check, so the target highlight wins when both match.
		// The offset of 0, 6 or 3 selects a frame set in drawTiledElement.
		if (dTargetElement == d[4]) { // button number
			animation = 3;
		}
		if(ScreenCanvas.height <= 176 && (dType == 30 || TYPE_YCA_GET_RECORDS)) {
			drawTiledElement(g, d[5], d[7], x, y + svYICA, animation);
		}else{
			drawTiledElement(g, d[5], d[7], x, y, animation);
		}
		if (str == null) {
			return;
		}
		if (animation == 0) {
			if(ScreenCanvas.height <= 176 && (dType == 30 || TYPE_YCA_GET_RECORDS)) {
				PackFont.drawString(g, 2, str, d[0] + dPosX + (d[2] >> 1), d[1] + dPosY + (d[3] >> 1) + svYICA, 65);
			}else{
				PackFont.drawString(g, 2, str, d[0] + dPosX + (d[2] >> 1), d[1] + dPosY + (d[3] >> 1), 65);
			}
		} else {
			if(ScreenCanvas.height <= 176 && (dType == 30 || TYPE_YCA_GET_RECORDS)) {
				PackFont.drawString(g, 1, str, d[0] + dPosX + (d[2] >> 1), d[1] + dPosY + (d[3] >> 1) + svYICA, 65);
			}else{
				PackFont.drawString(g, 1, str, d[0] + dPosX + (d[2] >> 1), d[1] + dPosY + (d[3] >> 1), 65);
			}
		}
	}

	public static final void drawImage(Graphics g, int[] d, String str, boolean back) {
		int x2 = 0;
		int y2 = 0;

		// d[10] is set to 1 once the image has been drawn into the back buffer. After that the
		// element is skipped on both passes and is only seen through dBuffImage.
		if (d[7] == 0 || d[10] == 1) {
			return;
		}

		if (str != null) {
			if ((d[9] & 0x10) == 16) {
				y2 = d[1] + (PackFont.getHeight(2) >> 1);
			} else if ((d[9] & 0x20) == 32) {
				y2 = d[1] + d[3] - (PackFont.getHeight(2) >> 1);
			}
			if ((d[9] & 4) == 4) {
				x2 = d[0] + (PackFont.stringWidth(2, str) >> 1);
			} else if ((d[9] & 8) == 8) {
				x2 = d[0] + d[2] - (PackFont.stringWidth(2, str) >> 1);
			}

			// When baking into the back buffer, the label stays buffer-relative so it moves with
			// dBuffImage.
			if (!back || !dNeedBack) {
				x2 += dPosX;
				y2 += dPosY;
			}
		}
		if (back) {
			if (d[4] != -1) {
				if (dNeedBack) {
					d[10] = 1;
					Animation.drawFrame(g, d[0] + (d[2] >> 1), d[1] + (d[3] >> 1), d[5], d[4], 0, Graphics.HCENTER, Graphics.VCENTER);
				} else {
					Animation.drawFrame(g, dPosX + d[0] + (d[2] >> 1), dPosY + d[1] + (d[3] >> 1), d[5], d[4], 0, Graphics.HCENTER, Graphics.VCENTER);
				}
				if (str != null) {
					PackFont.drawString(g, 1, str, x2, y2, 1 | 0x40);
				}
			}
		} else {
			if (d[4] != -1) {
				Animation.drawFrame(g, dPosX + d[0] + (d[2] >> 1), dPosY + d[1] + (d[3] >> 1), d[5], d[4], 0, Graphics.HCENTER, Graphics.VCENTER);
			} else if (dState != 2) {
				if (d[11] != -1) {
					dAnimation[d[5]].draw(g, dPosX + d[0] + ((d[2] - Animation.getWidth(dAnimation[d[5]].id, 0)) >> 1), dPosY + d[1] + ((d[3] - Animation.getHeight(dAnimation[d[5]].id, 0)) >> 1));
				} else {
					dAnimation[d[5]].draw(g, dPosX + d[0], dPosY + d[1]);
				}
			} else if (d[11] != -1) {
				if (dVelocity > 0) {
					Animation.drawFrame(g, dPosX + d[0] + (d[2] >> 1), dPosY + d[1] + (d[3] >> 1), dAnimation[d[5]].id, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
				} else {
					Animation.drawFrame(g, dPosX + d[0] + (d[2] >> 1), dPosY + d[1] + (d[3] >> 1), dAnimation[d[5]].id, Animation.getFrameCount(dAnimation[d[5]].id) - 1, 0, Graphics.HCENTER, Graphics.VCENTER);
				}
			} else {
				if (dVelocity > 0) {
					Animation.drawFrame(g, dPosX + d[0], dPosY + d[1], dAnimation[d[5]].id, 0, 0, Graphics.LEFT, Graphics.TOP);
				} else {
					Animation.drawFrame(g, dPosX + d[0], dPosY + d[1], dAnimation[d[5]].id, Animation.getFrameCount(dAnimation[d[5]].id) - 1, 0, Graphics.LEFT, Graphics.TOP);
				}
			}
			if (str != null) {
				PackFont.drawString(g, 1, str, x2, y2, 1 | 0x40);
			}
		}
	}

	public static final void drawInputBox(Graphics g, int d[], String str, boolean back) {
		int x = d[0] + dPosX;
		int y = d[1] + dPosY;

		if (back) {
			if (dNeedBack) {
				drawTiledElement(g, d[5], d[7], d[0], d[1], 0); // draw inputBox
			} else {
				drawTiledElement(g, d[5], d[7], x, y, 0); // draw inputBox
			}
		} else {
			if (str != null) {
				PackFont.drawString(g, 2, str, x + (d[2] >> 1), y + (d[3] >> 1), 65);
			}
		}
	}

	public static final void drawText(Graphics g, int[] d, String str, boolean back) { // back = true -
		// draw to back
		// buffer
		int x = dPosX + d[0];
		int y;
		if(ScreenCanvas.height <= 176 && dType == 7) {
			y = -15 + dPosY + d[1];
		}else{
			y = dPosY + d[1];
		}
		int h = PackFont.getHeight(d[17]);
		if (d[5] != -1) {
			// A multi-frame d[5] is a tiled border. A single-frame d[5] uses the background whose
			// top height comes from frame d[5]+7.
			if (Animation.getFrameCount(d[5]) != 1) {
				h = Animation.getHeight(d[5], 1);
				if (back) {
					if (dNeedBack) {
						drawTiledElement(g, d[5], d[7], d[0], d[1], 0); // draw to buffer
					} else {
						drawTiledElement(g, d[5], d[7], x, y, 0); // draw border
					}
				}
			} else {
				h = Animation.getHeight(d[5] + 7, 0);
				if (back) {
					if (dNeedBack) {
						drawBack(g, d[0], d[1] + Animation.getHeight(d[5] + 7, 0), d[2], d[3], d[5], true);
						drawBack(g, d[0], d[1], d[2], d[3], d[5], false);
					} else {
						drawBack(g, x, y + Animation.getHeight(d[5] + 7, 0), d[2], d[3], d[5], true);
						drawBack(g, x, y, d[2], d[3], d[5], false);
					}
				}
			}
		}

		int allign;
		if (d[9] == 1) {
			allign = 1;
			if(!(d[15] == 1)) {
				x += d[2] >> 1;
			}
		} else {
			// For left or right alignment, the text is inset by the width of frame d[5]+3.
			if (d[9] == 0) {
				allign = 4;
				if (d[5] != -1) {
					x +=  Animation.getWidth(d[5] + 3, 0);
				}
			} else {
				allign = 8;
				x += d[2];
				if (d[5] != -1) {
					x -=  Animation.getWidth(d[5] + 3, 0);
				}
			}
		}

		if (!back) {
			if (d[15] == 1) {

				if(dType != 32) {
					y += h >> 1;
				}

				if (d[5] != -1){
					if(d[9] == 0) {
						d[14] = PackFont.drawTextInRect(g, d[17], str, d[13], x, y, d[2] - (Animation.getWidth(d[5] + 3, 0) << 1), (d[3] - h), allign);
					} else {
						d[14] = PackFont.drawTextInRect(g, d[17], str, d[13], x + Animation.getWidth(d[5] + 3, 0), y, d[2] - (Animation.getWidth(d[5] + 3, 0) << 1), (d[3] - h), allign);
					}
				}else{
					if(dType != 32) {
						d[14] = PackFont.drawTextInRect(g, d[17], str, d[13], x, y, d[2], (d[3] - h), allign);
					} else {
						d[14] = PackFont.drawTextInRect(g, d[17], str, d[13], x, y, d[2], (d[3]), allign);
					}
				}
				// Read once and cached; -1 means not yet loaded.
				if(iArrowH == -1) {
					iArrowH = Animation.getHeight(1065, 0);
				}
				// d[14] is the text height returned by drawTextInRect and d[13] is the scroll
				// offset. The down arrow shows while text extends past the box. No_scroll reflects
				// the last multi-line element drawn.
				if ((d[14] + d[13] > d[3]) && (dType != 32)) {
					No_scroll = false;
					if(Game.state == 5 && !Core.gmLevelLoadComplite) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY + d[1] + d[3] - (iArrowH >> 1), dTextDown.id, 0, 0, Graphics.TOP, Graphics.LEFT);	
					}else{
						dTextDown.draw(g, ScreenCanvas.width >> 1, dPosY + d[1] + d[3] - (iArrowH >> 1));
					}
				} else {
					No_scroll = true;
				}
				// A negative offset means the text has been scrolled down, so earlier lines are
				// hidden above the box.
				if ((d[13] < 0) && (dType != 32)) {
					No_scroll = false;
					if(Game.state == 5 && !Core.gmLevelLoadComplite) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY + d[1] + (iArrowH >> 1), dTextUp.id, 0, 0, Graphics.TOP, Graphics.LEFT);	
					}else{
						dTextUp.draw(g, ScreenCanvas.width >> 1, dPosY + d[1] + (iArrowH >> 1));
					}
				}

			} else {
				allign |= 0x40;
				if(d[16] == -99999){
					PackFont.drawString(g, d[17], str, x, y + (d[3] >> 1), allign);
				}else{
					// d[16] holds a value with 10 fractional bits, and only its integer part is
					// shown: 5120 >> 10 gives 5. The shift rounds down, so -1 shows as -1. The
					// value -99999 means show str instead.
					PackFont.drawString(g, d[17], "" + (d[16] >> 10), x, y + (d[3] >> 1), allign);
				}
			}
		}
	}
	
	/**
	 * Draws a bar from frames stateR (left end), stateR+1 (middle) and stateR+2 (right end). The
	 * left end's width always comes from frame 0, so every state must share that width. With seg
	 * 10, segRepeat 4 and countSegm 3, the middles start at x+10, x+14 and x+18 and the right end
	 * at x+22. A countSegm of 0 puts the two ends side by side.
	 */
	public static final void drawTiledElement(Graphics g, int anim, int countSegm, int x, int y, int stateR) {
		if (anim == -1) {
			return;
		}
		int newX = x;

		int seg = Animation.getWidth(anim, 0);
		int segRepeat = Animation.getWidth(anim, (stateR + 1));

		// left end, repeated middle pieces, right end

		Animation.drawFrame(g, newX, y, anim, (0 + stateR), 0, Graphics.LEFT, Graphics.TOP);
		newX = x + seg;
		for (int i = 0; i < countSegm; i++) {
			Animation.drawFrame(g, newX, y, anim, (1 + stateR), 0, Graphics.LEFT, Graphics.TOP);
			newX += segRepeat;
		}
		Animation.drawFrame(g, newX, y, anim, (2 + stateR), 0, Graphics.LEFT, Graphics.TOP);

	}
}
