package com.jalrorel.game.yumsters;

import java.util.Random;

public class Core implements Const {
	
	
	public static boolean lmMove;

	public static int lmX, lmY;

	public static int lmPreX, lmPreY;

	public static int lmCurePressed;

	public static Point[][] lmGlobalBound;

	public static int[][] lmGlobalDraw;

	public static int lmGlobalSelected;

	public static int gFoodCurePos;

	public static Random rand;

	public static int[] amAchCountData;

	public static int lmGlobalW;

	public static int lmGlobalH;

	public static boolean[] bmBonusActivate;

	public static byte[] amNewAch = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	public static int amNewAchCounter;

	public static GObject[] gmMapObjectData;

	public static Animation[] lmWaterAnim;

	public static GObjectList[] gYumFoodList;

	public static GObject gmShowYum;

	public static int lmTime;

	public static Animation lmSelect;

	public static Particle[] lmJumpText;

	public static byte[][] gFoodBBoxMove;

	public static int lmBigPathW;
	
	public final static void amRoomDraw(final Graphics g){

		lmTime += 40;

		int i, j, x, id;

		int step = Animation.getWidth(3091, 0); //Формируем фон
		// The extra tile covers the partial tile at the right edge; for a width of 240 and a step
		// of 100, 3 tiles cover 300 pixels.
		for (x = 0, i = 0; i < ScreenCanvas.width / step + 1; i++, x += step) {
			Animation.drawFrame(g, x, lmY, 3091, 0, 0, 16, 4);
		}

		//Theme
		Animation.drawFrame(g, lmX, lmY, 3092, 0, 0, 16, 4);
		Animation.drawFrame(g, lmX, lmY, 3072, 0, 0, 16, 4);
		if (Animation.animationData[3].length > 54) {
			Animation.drawFrame(g, lmX, lmY + lmGlobalH, 3126, 0, 0, 16, 4);
		}
		//Draw ach icons
		id = 3093;
		// Steps 2 ids per icon plus 1 extra after 3105, which gives the 16 icon ids returned by
		// amGetAch.
		for (i = 0; i < 16; i++) {
			if (amGetAch(id) != -1) {
				j = amGetAch(id);
				if (amNewAch[j] == 1 && lmGlobalSelected == j && GameDialog.dType == 32) {
					// lmTime grows by 40 per frame. Frames 0 to 3 show the lit icon and frames 4
					// to 6 the unlit one; then one blink is counted.
					if ((int) (lmTime / 40) <= 3) {
						Animation.drawFrame(g, lmX, lmY, id, 0, 0, 16, 4);
					} else if ((int) (lmTime / 40) <= 6) {
						Animation.drawFrame(g, lmX, lmY, id + 1, 0, 0, 16, 4);
					} else {
						lmTime = 0;
						amNewAchCounter = amNewAchCounter + 1;
					}
				} else if (Profile.current.achievements[j] == 1  && amNewAch[j] != 1) {
					Animation.drawFrame(g, lmX, lmY, id, 0, 0, 16, 4);
				} else {
					Animation.drawFrame(g, lmX, lmY, id + 1, 0, 0, 16, 4);
				}
				//draw danger signal near ach
				if (id == 3105) {
					if (Profile.current.achievements[7] == 1 || Profile.current.achievements[6] == 1) {
						Animation.drawFrame(g, lmX, lmY, 3107, 0, 0, 16, 4);
					}				
					id++;
				}
			}
			id = id + 2;
		}

		//Select ach and his|her position
		if (lmGlobalSelected != -1 && amNewAch[lmGlobalSelected] != 1) {
			// The marker position is the point with the selected index in the last entry of
			// lmGlobalBound.
			lmSelect.draw(g, lmGlobalBound[lmGlobalBound.length - 1][lmGlobalSelected].x, lmGlobalBound[lmGlobalBound.length - 1][lmGlobalSelected].y);
		}

		//Draw left and right border drawWater

		if (lmX != 0) {
			lmWaterAnim[0].draw(g, 0, ScreenCanvas.height >> 1);
		}
		if (lmX + lmGlobalW != ScreenCanvas.width) {
			lmWaterAnim[1].draw(g, ScreenCanvas.width - lmBigPathW, ScreenCanvas.height >> 1);
		}
	}

	public final static void amRoomProcess(){

		int h = 0, h2 = 0;
		int pos = -1;

		if (GameDialog.dInit == true && GameDialog.dType == 32) {
			h = GameDialog.dTblData[0][3];
			h2 = GameDialog.dTblData[1][3];
		}

		//сбросить специальные достижения если чтонить нажато
		if (amNewAchExist() && Kbd.anyKey) {
			// The reset clears the selection, so amSetAch gets -1 here and shows the choose
			// prompt.
			amResetNewAch();
			amSetAch(lmGlobalSelected, h, h2);
		}

		if (Kbd.stilReleased == true || Kbd.stilPressed == true || Kbd.left == true || Kbd.right == true || Kbd.up == true || Kbd.down == true) {

			if (Kbd.stilReleased == true || Kbd.stilPressed == true) {
				// Scanned from the last polygon down, so the later polygon wins where polygons
				// overlap.
				for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
					if (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i]) == true) {
						// A release selects only if the press began on the same polygon.
						if (Kbd.stilReleased == true && lmCurePressed == i) {
							pos = i;
							vibrate(100);
							lmCurePressed = -1;
						} else if (Kbd.stilPressed == true) {
							lmCurePressed = i;
						}
						break;
					}
				}
			} else if (Game.KEY_CONTROLL == true && (Kbd.left == true || Kbd.right == true || Kbd.up == true || Kbd.down == true)) {
				if (lmGlobalSelected != -1) {
					pos = getNear(lmGlobalDraw[lmGlobalSelected][0] + (lmGlobalDraw[lmGlobalSelected][2] >> 1),
							lmGlobalDraw[lmGlobalSelected][1] + (lmGlobalDraw[lmGlobalSelected][3] >> 1), lmGlobalDraw);
				} else {
					pos = getNear(-lmX, -lmY, lmGlobalDraw);
				}

			}

			if (pos == -1 && lmCurePressed == -1) {
				lmGlobalSelected = -1;
				GameDialog.textCenter(GameDialog.dData[0], Game.stringManager.getProperty("ACH_CHOOSE"));
			} else if (pos != -1 && lmGlobalSelected != pos) {
				lmTime = 0;
				lmGlobalSelected = pos;
				amSetAch(lmGlobalSelected, 0, 0);
			}					
			lmPreX = Kbd.stilPos.x;
			lmPreY = Kbd.stilPos.y;
		} else if (Kbd.stilDrag == true) {
			// A previous point of 0 is treated as no previous drag point.
			if (lmPreX != 0 && lmPreY != 0) {
				lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, false);
				lmMove = false;
			}
			// Dragging cancels a pending tap.
			lmCurePressed = -1;
			lmPreX = Kbd.stilPos.x;
			lmPreY = Kbd.stilPos.y;
		}

		// After 5 blinks the new achievement is retired and the next new one, if any, is selected.
		if (amNewAchCounter >= 5 && lmGlobalSelected != -1) {
			amNewAch[lmGlobalSelected] = -1;
			amNewAchCounter = 0;
			lmTime = 0;
			lmGlobalSelected = amGetNewAch();
			amSetAch(lmGlobalSelected, 0, 0);
		}

		if (amNewAchExist() && lmGlobalSelected != -1) {
			GameDialog.textCenter(GameDialog.dData[0], Game.stringManager.getProperty("ACH_CHOOSE"));
		}

		if (lmGlobalSelected != -1) {
			lmMoveUpdate(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], lmGlobalDraw[lmGlobalSelected][2],
					lmGlobalDraw[lmGlobalSelected][3], h, h2, false);
		}

	}

	// Maps an achievement index to its icon id, or an icon id back to its index
	public static int amGetAch(final int id){

		if (id <= 16) {
			switch (id) {
			case 0:
				return 3099;
			case 1:
				return 3095;
			case 2:
				return 3093;
			case 3:
				return 3097;
			case 4:
				return 3101;
			case 5:
				return 3103;
			case 6:
				return 3105;
			case 7:
				return 3108;
			case 8:
				return 3110;
			case 9:
				return 3112;
			case 10:
				return 3114;
			case 11:
				return 3116;
			case 12:
				return 3118;
			case 13:
				return 3120;
			case 14:
				return 3122;
			case 15:
				return 3124;
			}
		} else {
			switch (id) {
			case 3099:
				return 0;
			case 3095:
				return 1;
			case 3093:
				return 2;
			case 3097:
				return 3;
			case 3101:
				return 4;
			case 3103:
				return 5;
			case 3105:
				return 6;
			case 3108:
				return 7;
			case 3110:
				return 8;
			case 3112:
				return 9;
			case 3114:
				return 10;
			case 3116:
				return 11;
			case 3118:
				return 12;
			case 3120:
				return 13;
			case 3122:
				return 14;
			case 3124:
				return 15;		
			}
		}

		return -1;
	}

	/**
	 * Finding a new achievement restarts the blink counter and timer.
	 */
	public static int amGetNewAch() {
		for (int i = 0; i < amNewAch.length; i++) {
			if (amNewAch[i] == 1) {
				amNewAchCounter = 0;
				lmTime = 0;
				return i;
			}
		}
		return -1;
	}

	public static boolean amNewAchExist() {
		for (int i = 0; i < amNewAch.length; i++) {
			if (amNewAch[i] == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ids 8 and 12 use select animation 3074 and all others use 3073.
	 */
	public static void amSetAch(int id, final int h, final int h2) {
		Integer y = null;
		if (id != -1) {
			switch (id) {
			case 8:
			case 12:
				lmSelect.id = 3074;
				break;
			default:
				lmSelect.id = 3073;
				break;
			}
			y = new Integer(amAchCountData[id]);
			GameDialog.textCenter(GameDialog.dData[0], PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[id]), new Object[] { y }));
			lmPrepareMove(lmGlobalDraw[id][0], lmGlobalDraw[id][1], lmGlobalDraw[id][2], lmGlobalDraw[id][3], 0, h, h2);
		} else {
			GameDialog.textCenter(GameDialog.dData[0], Game.stringManager.getProperty("ACH_CHOOSE"));
		}
	}

	public static void amResetNewAch(){

		for (int i = 0; i < amNewAch.length; i++) {
			amNewAch[i] = 0;
		}
		amNewAchCounter = 0;
		lmTime = 0;
		lmGlobalSelected = -1;
	}

	public static void amReadAchCount(){
		amAchCountData = Const.ACH_COUNT_DATA;
	}

	public static void amSetAchBalans(){

	}

	/**
	 * Expects data sorted in descending order: a larger middle value moves the search right. Only
	 * the first size entries are searched; returns the matching index or -1.
	 */
	public final static int binarySearch(final int num , final int size , final int data[]){
		int left = 0 , right = size - 1 , mid;
		while(left<=right){
			mid = (left + right)/2;
			if(data[mid] > num)         left = mid + 1;
			else if(data[mid] < num)     right = mid - 1;
			else return mid;
		}
		return -1;
	}
	
	public final static int getARGBDataPos(){
		// The counter is bumped on every call, even when -1 is returned. With a length of 3 and a
		// start of 0, calls return 1, 2, then -1.
		return ((gFoodCurePos++) < gFoodBBoxMove.length - 1) ? gFoodCurePos : -1;
	}

	/**
	 * Returns 0, not -1, when no entry passes the filters. Candidates 9999 or more away are never
	 * chosen.
	 */
	public final static int getNear(final int x, final int y, final int data[][]) {

		int curX = 0;
		int curY = 0;
		int curLength = 0;
		int minLength = 9999;
		int result = 0;

		int max = data.length;

		// In state 17 the last entry of data is left out of the search.
		if(Game.state == 17)
			max--;

		for (int i = 0; i < max; i++) {
			switch(Game.state){
			case 6:
			case 9:	

				final int[] xywh = data[i];
				curX = xywh[0] + (Animation.getWidth(Const.LM_CONTINENT_GLOBAL[i], 0) >> 1);
				curY = xywh[1] + (Animation.getHeight(Const.LM_CONTINENT_GLOBAL[i], 0) >> 1);
				if(Profile.current.continentStat[i] == 1 || (x == curX && y == curY))
					continue;
				break;
			case 17:
				final int xywh2[] = data[i];
				curX = xywh2[0] + (xywh2[2] >> 1);
				curY = xywh2[1] + (xywh2[3] >> 1);
				if(x == curX && y == curY)
					continue;
				break;
			}
			
			if (Kbd.left == true && curX > x) continue;
			else if (Kbd.right == true && curX < x) continue;

			if (Kbd.down == true && curY < y) continue;
			else if (Kbd.up == true && curY > y) continue;

			curLength = Point.lengthInt(x, y, curX, curY);
			if (curLength < minLength) {
				minLength = curLength;
				result = i;
			}
		}

		return result;
	}

	public final static GObject getNearGObject(final int x, final int y, final GObject data[]) {

		int value = 0, curX = 0, curY = 0, curValue = 0;
		int valueX;
		int valueY;
		GObject result = null;
		GObject curObject;
		GObject food;

		// Pass 0 accepts only objects on the same row for left/right, or the same column for
		// up/down (type 2 is exempt vertically). Pass 1 drops that rule and breaks ties by the
		// perpendicular distance. Returns null if neither pass finds anything.
		for (int j = 0; j < 2; j++) {
			valueX = 9999;
			valueY = 9999;
			for (int i = data.length - 1; i >= 0; i--) {

				curObject = data[i];

				switch (curObject.gType) {
				case 1:
					if (curObject.gState == 0 && curObject.gData[6] == 0) continue;
					if (curObject.gState != 3) {
						curX = curObject.gData[2];
						curY = curObject.gData[3];
					} else {
						// gYumFoodList is indexed in step with data.
						food = gYumFoodList[i].getElementAt(0, true);
						if (food != null) {
							curX = food.gData[3];
							curY = food.gData[4];
						}
						if (curX == x && y == curY) continue;
					}
					break;
				case 6:
					if (curObject.gData[24] == 1 && (bmBonusActivate == null || bmBonusActivate[5] == false)) {
						if (data == gmMapObjectData) { continue; }
						curX = curObject.gPosX;
						curY = curObject.gPosY;
					} else {
						continue;
					}
					break;
				case 2:
					curX = curObject.gData[1];
					curY = curObject.gData[2];
					break;
				case 7:
					if(curObject.gState == 2 && (bmBonusActivate == null || bmBonusActivate[5] == false)){
						if (data == gmMapObjectData) continue;
						curX = curObject.gPosX;
						curY = curObject.gPosY;
					}else{
						continue;
					}
					break;
				default:
					continue;
				}

				// A horizontal key is handled first and ends with continue, so the vertical checks
				// below only run when no horizontal match applied.
				if (Kbd.left == true && curX < x) {
					if (j == 0 && curY != y) continue;
					curValue = x - curX;
					if (curValue <= valueX) {
						valueX = curValue;
						if (j == 0) {
							result = curObject;
						} else {
							value = Math.abs(curY - y);
							if (value < valueY) {
								result = curObject;
								valueY = value;
							}
						}
					}					
					continue;
				} else if (Kbd.right == true && curX > x) {
					if (j == 0 && curY != y) continue;
					curValue = curX - x;
					if (curValue <= valueX) {
						valueX = curValue;

						if (j == 0) {
							result = curObject;
						} else {
							value = Math.abs(y - curY);
							if (value < valueY) {
								result = curObject;
								valueY = value;
							}
						}
					}
					continue;
				}

				if (Kbd.up == true && curY < y) {
					if (curObject.gType != 2 && j == 0 && curX != x) continue;
					curValue = y - curY;
					if (curValue <= valueY) {
						valueY = curValue;
						if (j == 0) {
							result = curObject;
						} else {
							curValue = Math.abs(x - curX);

							if (curValue < valueX) {
								result = curObject;
								valueX = curValue;
							}
						}
					}
					continue;
				} else if (Kbd.down == true && curY > y) {
					if (curObject.gType != 2 && j == 0 && curX != x) continue;
					curValue = curY - y;
					if (curValue <= valueY) {
						valueY = curValue;
						if (j == 0) {
							result = curObject;
						} else {
							curValue = Math.abs(curX - x);

							if (curValue < valueX) {
								result = curObject;
								valueX = curValue;
							}
						}
					}
					continue;
				}
			}

			if (result != null) {
				break;
			}
		}
		return result;
	}

	public static int getIntervalValue(final int time, final int tMin, final int tMax, final int vMin, final int vMax) {
		// The result is scaled by 1024 because vMin is shifted left by 10. When tMin equals tMax
		// the fraction is 0, so the result is vMin << 10.
		return (vMin << 10) + (vMax - vMin) * calcInterval(time, tMin, tMax);
	}

	public static int calcInterval(final int time, final int tMin, final int tMax) {
		return (tMin == tMax) ? 0 : Point.divFP(time - tMin, tMax - tMin);
	}

	/**
	 * Both bounds are inclusive; rnd(500, 2000) can return 500 or 2000.
	 */
	public static int rnd(final int min, final int max) {
		return Math.abs(rand.nextInt()) % (max - min + 1) + min;
	}

	/**
	 * Clamps into 0..b-1: bound(-3, 5) is 0 and bound(7, 5) is 4.
	 */
	public static int bound(final int a, final int b) {
		return (a < 0) ? 0 : (a >= b) ? b - 1 : a;
	}

	public static boolean deleteObject(final GObjectList listPointer, final GObject toDeleted) {

		if (listPointer.size > 0) {
			listPointer.endSearch();
			GObject curObject;

			// Removes the first object with the same gUniqId. endSearch runs on every exit so the
			// next iteration starts fresh.
			do {
				curObject = (GObject) listPointer.getNextElement();
				if (curObject == null) {
					listPointer.endSearch();
					return false;
				}
			} while (curObject.gUniqId != toDeleted.gUniqId);
			listPointer.removeAccessElement();
			listPointer.endSearch();
			return true;
		} else {
			listPointer.endSearch();
			return false;
		}
	}

	/**
	 * data must hold at least one element; its first element chooses the branch. Other types end
	 * up ordered by vertical centre, largest first: centres 10 and 30 become 30 and 10.
	 */
	public static void insertSort(final GObject data[]) {		
		GObject key, curObject;
		int i, j, size = data.length;		

		if (data[0].gType != 1) {
			for (j = 0; j < size; j++) {
				key = data[j];
				for (i = j - 1; i >= 0; i--) {
					curObject = data[i];					
					if (curObject.gPosY + (curObject.gSizeY >> 1) < key.gPosY + (key.gSizeY >> 1)) {
						data[i + 1] = curObject;
					} else {
						break;
					}
				}
				data[i + 1] = key;
			}
		} else {
			// Objects in state 1, 5 or 6 move ahead of the state-3 objects directly before them.
			for (j = 0; j < size; j++) {
				key = data[j];
				if (key.gState == 1 || key.gState == 5 || key.gState == 6) {					
					for (i = j - 1; i >= 0; i--) {
						curObject = data[i];
						if (curObject.gState == 3) {
							data[i + 1] = curObject;
						} else {
							break;
						}
					}
					data[i + 1] = key;
				}
			}
		}

	}

	/**
	 * The parameter shadows the static lmTime and is the elapsed time added this call.
	 */
	public static void textUpdate(final int lmTime){

		if (lmJumpText != null && lmJumpText[0] != null) {
			Particle par;
			for (int i = lmJumpText.length - 1; i >= 0; i--) {

				par = lmJumpText[i];
				par.time += lmTime;

				// Once idle longer than lifeTime, a jump starts with a height between 1 and 2
				// times the font 3 height.
				if (par.used == false && par.time > par.lifeTime) {
					par.used = true;
					par.weight = rnd(PackFont.getHeight(3), PackFont.getHeight(3) << 1);
					par.vx = Point.PI; //angle
					par.y = par.startType;
					par.time = 0;
				} else if (par.used == true) {
					par.vx += lmTime;
					// The angle runs on from PI, where sine is negative, so y rises above
					// startType in 10-bit fixed point. The jump ends when y returns to startType.
					par.vy = par.weight * Point.sinradFP(par.vx);
					par.y = ((par.startType << 10) + par.vy) >> 10;
					if (par.y >= par.startType) {
						par.used = false;
						par.y = par.startType;
						par.vx = Point.PI;
						par.lifeTime = rnd(500, 2000);
						par.time = 0;
					}
				}
			}
		}
	}

	public static final void setCureYum(final GObject object){
		if (ScreenCanvas.width < 300) {

		}

		if (Game.MORE_W240 == false && object.gType == 1) {
			gmShowYum = object;
		}
	}

	public static final void delCureYum(final GObject object){
		if(Game.KEY_CONTROLL == false && object.gType == 1){
			gmShowYum = null;
		}
	}

	/**
	 * bType must appear in gBBoxName. An animId of -1 or an unknown animId falls back to the first
	 * box of that type.
	 */
	public static short[] getBBox(int bType, int animId) {
		int cureBBox = -1;
		for (int i = 0; i < GObject.gBBoxName.length; i++) {
			if (GObject.gBBoxName[i] == bType) {
				cureBBox = i;
				break;
			}
		}
		int cureBBoxId = 0;
		if (animId != -1) {
			for (int i = 0; i < GObject.gBBoxId[cureBBox].length; i++) {
				if (animId == GObject.gBBoxId[cureBBox][i]) {
					cureBBoxId = i;
					break;
				}
			}
		}
		return GObject.gBBox[cureBBox][cureBBoxId];
	}

	/**
	 * Seconds are zero-padded: 65000 ms gives "1:05".
	 */
	public static String getTime(final long time) {

		int min = (int) (time / 1000 / 60);
		int sec = (int) (time / 1000 % 60);
		String text;

		if (sec >= 10) {
			text = min + ":" + sec;
		} else {
			text = min + ":0" + sec;
		}

		return text;
	}

	/**
	 * The passed text is overwritten, so only the return value holds the result.
	 */
	public static String getTime(final long time, String text) {

		int min = (int) (time / 1000 / 60);
		int sec = (int) (time / 1000 % 60);

		if (sec >= 10) {
			text = min + ":" + sec;
		} else {
			text = min + ":0" + sec;
		}

		return text;
	}

	public final static void sleep(final long tm) {
		try {
			Thread.sleep(tm);
		} catch (Exception error) {
		}
	}

	public final static void gc() {
		System.gc();
		sleep(20);
	}

	public final static void playSound(final int music, final int loops) {
		Game.soundManager.play(music, loops);
		// Ids 0 to 8 and 33 are remembered as the main theme.
		if (music(music)) {
			Game.lastMainThem = music;
			Game.lastMainThemPlay = true;
		}
	}

	public final static void stopSound(boolean saveCur){
		Game.lastMainThemPlay = false;
		Game.soundManager.stopAll(saveCur);
	}

	public final static boolean music(final int stringId) {
		if (stringId == 0 || stringId == 1 || stringId == 2 || stringId == 3 || stringId == 4
				|| stringId == 5 || stringId == 6 || stringId == 7 || stringId == 8 || stringId == 33) {
			return true;
		}
		return false;
	}

	public final static void vibrate(final int vibra) {
		SoundManager.vibrate(vibra);
	}
	
	public final static void drawPoly(final Graphics g, final Point pointList[]){
		
		int i, count = pointList.length;
		
		// Draws the closing edge from the last point to the first; pointList needs at least one
		// point.
		g.drawLine(pointList[pointList.length - 1].x, pointList[pointList.length - 1].y, pointList[0].x, pointList[0].y);
		
		for( i = (count - 2); i >= 0; --i){
			g.drawLine(pointList[i].x, pointList[i].y, pointList[i+1].x, pointList[i+1].y);
		}
	}
}
