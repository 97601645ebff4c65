package com.jalrorel.game.yumsters;

/**
 * All state is static, so only one game session and one achievement map are held at a time.
 */
public class Core implements Const {

	public static boolean 		hmComplite;
	public static int 			hmCureHint;
	public static boolean 		MAP_6X9 = true;
	
	// achievement count targets
	public static int 		amAchCountData[];

    public static String BBOX_FILE_2 = "/objectBBox2";


    // current yum object
	public static GObject 		gCureYum;

	
	// map objects local data
	public static GObject 		gmYumsterData[];
	public static GObject 		gmMapObjectData[];
	public static GObject 		fmFoodMap[][];
	public static boolean 		gmSurvivalMode;
	public static int 			gmCellSize;

	/** Level menu vars ***/
	// map overload start point
	public static int 		lmStartScan;
	// level cureLevel:
	public static int 		lmCureLevel;

	// set once the achievement map is initialised
	public static boolean 	lmInit = false;

	// main continent map size
	public static int 		lmGlobalW;
	public static int 		lmGlobalH;
	// map with selected continent replace
	public static int 		lmGlobalSelected;
	// map of continent points {group}[points index]
	public static Point[][] lmGlobalBound;
	// continent draw rect [index]
	// 0,1 - position
	// 2,3 - size
	public static int[][] 	lmGlobalDraw;
	
	// map start point
	public static Point 	mapStart;
	
	// selected level on the zoomed map
	public static int 		lmZoomedSelected;
	// path width
	public static int 		lmBigPathW;
	
	// water animations
	public static Animation[] lmWaterAnim;
	
	// map select big object
	public static Animation lmSelect;

	// level map X Y
	public static int 		lmX;
	public static int 		lmY;

	// task coords && toph of map
	public static int 		tmProgressCureY;
	public static int 		tmProgressCureX;
	public static int 		tmTopHeight;

	public static Effect[] emEffect;
		
	
	// static member function of free game hint
	public static final boolean hmCallPreGameHint()
	{

		// Always returns true. When no hint is shown (survival mode, hints off, hint already used,
		// or a level with no hint), an empty pre-game dialog opens instead.
		if ( !gmSurvivalMode && Profile.current.hintsIsOn)
		{
			int cLvl;
			// Continent 0 counts one more level than the others. With lmZoomedSelected 1, cLvl is
			// 2 on continent 0 and 1 on any other continent.
			if (lmGlobalSelected == 0)
			{
				cLvl = lmZoomedSelected;
			} else
			{
				cLvl = lmZoomedSelected - 1;
			}
			cLvl++;
			// Levels with no case here get no pre-game hint.
			switch (lmStartScan + cLvl)
			{
			case 2:
				// blockers
				if (hmCallHint(9))
					return true;
				break;
			case 3:
				// swap
				if (hmCallHint(8))
					return true;
				break;
			case 4:
				// commander
				if (hmCallHint(18))
					return true;
				break;
			case 5:
				// double bonus
				if (hmCallHint(26))
					return true;
				break;
			case 6:
				// freezy
				if (hmCallHint(11))
					return true;
				break;
			case 7:
				// sapper
				if (hmCallHint(19))
					return true;
				break;
			case 8:
				// all eating
				if (hmCallHint(10))
					return true;
				break;
			case 9:
				// stop bonus
				if (hmCallHint(28))
					return true;
				break;
			case 10:
				// missed task
				if (hmCallHint(7))
					return true;
				break;
			case 11:
				// super
				if (hmCallHint(21))
					return true;
				break;
			case 12:
				// feed bonus
				if (hmCallHint(29))
					return true;
				break;
			case 13:
				// fast bonus
				if (hmCallHint(34))
					return true;
				break;
			case 15:
				// bendy
				if (hmCallHint(20))
					return true;
				break;
			case 17:
				// long bonus
				if (hmCallHint(33))
					return true;
				break;
			case 18:
				// bug
				if (hmCallHint(13))
					return true;
				break;
			case 19:
				// get coin
				if (hmCallHint(36))
					return true;
				break;
			case 22:
				// ghost
				if (hmCallHint(22))
					return true;
				break;
			case 24:
				// replay
				if (hmCallHint(35))
					return true;
				break;
			case 25:
				// revers bonus
				if (hmCallHint(31))
					return true;
				break;
			case 27:
				// miner
				if (hmCallHint(23))
					return true;
				break;
			case 31:
				// flash
				if (hmCallHint(24))
					return true;
				break;
			case 35:
				// butterfly
				if (hmCallHint(15))
					return true;
				break;
			case 37:
				// flush bonus
				if (hmCallHint(32))
					return true;
				break;
			case 44:
				// freezy bug
				if (hmCallHint(14))
					return true;
				break;
			}
			// Also reached when hmCallHint returned false because the hint was already used.
			GameDialog.initPreGameHintDialog(null, null);
		} else
		{
			GameDialog.initPreGameHintDialog(null, null);
		}
		// game pre hint
		return true;
	}

	
	// static member function of free game hint
	public static final boolean hmCallHint(final int h)
	{
		// h must be a valid usedHint index. The hint is marked used before it is shown, so each
		// hint appears at most once per profile. An index with no case below is still marked used
		// and returns false.
		if (Profile.current.usedHint[h]) {
			return false;
		} else
		{
			Profile.current.usedHint[h] = true;
			// Stays false until hmStopEffect ends the hint.
			hmComplite = false;
			hmCureHint = h;
			if (gCureYum != null)
			{
				// A current yum in state 2 is moved to state 8 while the hint is up.
				if (gCureYum.gState == 2)
				{
					gCureYum.g_yum_set_state(8);
				}
			}
			// Board hints set Game.state and highlight cells. Pre-game hints only open a dialog.
			switch (h)
			{
			case 0:
				// drag & drop
				// init hint dialog
				GameDialog.initGameHintDialog("HINT_DRAG");
				// block game - events
				Game.state = 10;
				// effect on cure food object
				{
					int mx = 0, my = 0;
					// Scans from the last yumster, and the first match wins. If none matches,
					// nothing is highlighted. Yumster positions are shifted back half a cell: with
					// gPosX 100 and a cell size of 40, the rectangle starts at x 80.
					for (int i = (gmYumsterData.length - 1); i >= 0; i--)
					{
						if (gmYumsterData[i].gColor == 6)
						{
							mx = gmYumsterData[i].gPosX - (gmCellSize >> 1);
							my = gmYumsterData[i].gPosY - (gmCellSize >> 1);
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
					// Map object positions are used without the half-cell shift.
					for (int i = (gmMapObjectData.length - 1); i >= 0; i--)
					{
						if (gmMapObjectData[i].gType == 3
								&& gmMapObjectData[i].gData[0] == 6)
						{
							mx = gmMapObjectData[i].gPosX;
							my = gmMapObjectData[i].gPosY;
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
				}
				return true;
			case 1:
				// move & combo
				GameDialog.initGameHintDialog("HINT_COMBO");
				Game.state = 10;
				{
					// yums with cure
					for (int i = (gmYumsterData.length - 1); i >= 0; i--)
					{
						if (gmYumsterData[i].gColor == 2)
						{
							int mx = gmYumsterData[i].gPosX
									- (gmCellSize >> 1);
							int my = gmYumsterData[i].gPosY
									- (gmCellSize >> 1);
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
					// mark three cells starting at the first matching food
					int cnt = 0;
					for (int t = 0; t < fmFoodMap.length; t++)
					{
						for (int n = 0; n < fmFoodMap[t].length; n++)
						{
							if (fmFoodMap[t][n] != null)
							{
								if (fmFoodMap[t][n].gType == 3
										&& fmFoodMap[t][n].gData[0] == 2)
								{
									// The inner while advances t (or n) itself, so the three
									// marked cells are consecutive: along the first index with
									// MAP_6X9, along the second otherwise. mx and my come from the
									// same cell because the post-increment takes effect only after
									// gPosY is read. The two cells after the match must exist and
									// be non-null.
									if(MAP_6X9){
										while (cnt < 3) {
											int mx = fmFoodMap[t][n].gPosX;
											int my = fmFoodMap[t++][n].gPosY;
											cnt++;
											emSetHintEffect(mx, my, gmCellSize, gmCellSize);
										}
									}
									else{	
										while (cnt < 3) {
											int mx = fmFoodMap[t][n].gPosX;
											int my = fmFoodMap[t][n++].gPosY;
											cnt++;
											emSetHintEffect(mx, my, gmCellSize, gmCellSize);
										}
									}
									
								}
								// After the while, cnt is 3, so both loops stop at the first
								// match.
								if (cnt > 2)
								{
									break;
								}
							}
						}
						if (cnt > 2)
						{
							break;
						}
					}
				}
				return true;
			case 2:
				// replace move
				GameDialog.initGameHintDialog("HINT_REPLACE");
				Game.state = 10;
				{
					int mx = 0, my = 0;
					for (int i = (gmYumsterData.length - 1); i >= 0; i--)
					{
						if (gmYumsterData[i].gColor == 6)
						{
							mx = gmYumsterData[i].gPosX - (gmCellSize >> 1);
							my = gmYumsterData[i].gPosY - (gmCellSize >> 1);
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
					// end point of move animation
					for (int i = (gmMapObjectData.length - 1); i >= 0; i--)
					{
						// Matches the x of the yumster rectangle (already shifted by half a cell)
						// and needs no linked object. If no yumster matched, mx is still 0.
						if (gmMapObjectData[i].gType == 2
								&& gmMapObjectData[i].gPosX == mx
								&& gmMapObjectData[i].gLinkObj == null)
						{
							mx = gmMapObjectData[i].gPosX;
							my = gmMapObjectData[i].gPosY;
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
				}
				return true;
			case 3:
				// task progress
				GameDialog.initGameHintDialog("HINT_TASK1");
				Game.state = 10;
				// Rectangle runs from the progress X to the right screen edge, and from the top
				// height down to the progress Y.
				emSetHintEffect(tmProgressCureX, tmTopHeight,
						ScreenCanvas.width - tmProgressCureX, tmProgressCureY
								- tmTopHeight);
				return true;
			case 4:
				GameDialog.initGameHintDialog("HINT_TASK2");
				Game.state = 10;
				return true;
			case 5:
				GameDialog.initGameHintDialog("HINT_TASK3");
				Game.state = 10;
				// Rectangle runs from the progress Y down to the map start.
				emSetHintEffect(tmProgressCureX, tmProgressCureY,
						ScreenCanvas.width - tmProgressCureX, mapStart.y
								- tmProgressCureY);
				return true;
			case 6:
				// game over
				GameDialog.initGameHintDialog("HINT_GAME_OVER");
				Game.state = 10;
				{
					int mx = 0, my = 0;
					for (int i = (gmMapObjectData.length - 1); i >= 0; i--)
					{
						if (gmMapObjectData[i].gType == 3
								&& gmMapObjectData[i].g_food_place_empty() == true)
						{
							mx = gmMapObjectData[i].gPosX;
							my = gmMapObjectData[i].gPosY;
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
				}
				return true;
			case 7:
				// pre game hints
				GameDialog.initPreGameHintDialog("HINT", "HINT_MISSED_TASK");
				return true;
			case 8:
				GameDialog.initPreGameHintDialog("HINT", "HINT_SWAP");
				return true;
			case 9:
				GameDialog.initPreGameHintDialog("HINT", "HINT_BLOCKERS");
				return true;
			case 10:
				GameDialog.initPreGameHintDialog("HINT", "HINT_ALL_EATING");
				return true;
			case 11:
				GameDialog.initPreGameHintDialog("HINT_BONUS", "HINT_FREEZY");
				return true;
			case 13:
				GameDialog.initPreGameHintDialog("HINT", "HINT_BUG");
				return true;
			case 14:
				GameDialog.initPreGameHintDialog("HINT", "HINT_FREEZY_BUG");
				return true;
			case 15:
				GameDialog.initPreGameHintDialog("HINT", "HINT_BUTTERFLY");
				return true;
				
			case 16:
				// feed indicator
				GameDialog.initGameHintDialog("HINT_FEED_INDICATOR");
				Game.state = 10;
				{
					int mx = 0, my = 0;
					for (int i = (gmYumsterData.length - 1); i >= 0; i--)
					{
						if (gmYumsterData[i].gColor == 5)
						{
							mx = gmYumsterData[i].gPosX - (gmCellSize >> 1);
							my = gmYumsterData[i].gPosY - (gmCellSize >> 1);
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
				}
				return true;
			case 17:
				// feed indicator 2
				GameDialog.initGameHintDialog("HINT_FEED_INDICATOR2");
				Game.state = 10;
				{
					int mx = 0, my = 0;
					for (int i = (gmYumsterData.length - 1); i >= 0; i--)
					{
						if (gmYumsterData[i].gColor == 5)
						{
							mx = gmYumsterData[i].gPosX - (gmCellSize >> 1);
							my = gmYumsterData[i].gPosY - (gmCellSize >> 1);
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
				}
				return true;
			case 18:
				// yum pre game hints
				GameDialog.initPreGameHintDialog("HINT_YUM", "HINT_COMMANDER");
				return true;
			case 19:
				GameDialog.initPreGameHintDialog("HINT_YUM", "HINT_SAPPER");
				return true;
			case 20:
				GameDialog.initPreGameHintDialog("HINT_YUM", "HINT_BENDY");
				return true;
			case 21:
				GameDialog.initPreGameHintDialog("HINT_YUM", "HINT_SUPER");
				return true;
			case 22:
				GameDialog.initPreGameHintDialog("HINT_YUM", "HINT_GHOST");
				return true;
			case 23:
				GameDialog.initPreGameHintDialog("HINT_YUM", "HINT_MINER");
				return true;
			case 24:
				GameDialog.initPreGameHintDialog("HINT_YUM", "HINT_FLASH");
				return true;
			case 25:
				// first bonus
				GameDialog.initGameHintDialog("HINT_FIRST_BONUS");
				Game.state = 10;
				{
					int mx = 0, my = 0;
					for (int i = (gmMapObjectData.length - 1); i >= 0; i--)
					{
						if (gmMapObjectData[i].gType == 3
								&& gmMapObjectData[i].g_food_place_empty() == false
								&& gmMapObjectData[i].gState == 7)
						{
							mx = gmMapObjectData[i].gPosX;
							my = gmMapObjectData[i].gPosY;
							emSetHintEffect(mx, my, gmCellSize, gmCellSize);
							break;
						}
					}
				}
				return true;
			case 26:
				GameDialog.initPreGameHintDialog("HINT_BONUS", "HINT_DOUBLE_BONUS");
				return true;
			case 28:
				GameDialog.initPreGameHintDialog("HINT_BONUS", "HINT_STOP_BONUS");
				return true;
			case 29:
				GameDialog.initPreGameHintDialog("HINT_BONUS", "HINT_FEED_BONUS");
				return true;
			case 31:
				GameDialog.initPreGameHintDialog("HINT_BONUS", "HINT_REVERS_BONUS");
				return true;
			case 32:
				GameDialog.initPreGameHintDialog("HINT_BONUS", "HINT_FLUSH_BONUS");
				return true;
			case 33:
				GameDialog.initPreGameHintDialog("HINT", "HINT_LONG_BONUS");
				return true;
			case 34:
				GameDialog.initPreGameHintDialog("HINT", "HINT_FAST_BONUS");				
				return true;
			case 35:
				GameDialog.initPreGameHintDialog("HINT", "HINT_REPLAY");
				return true;
			case 36:
				GameDialog.initPreGameHintDialog("HINT", "HINT_GET_COIN");
				return true;
				
			default:
				return false;
			}
		}
	}

	
	
	// stop effect on screen
	public static final void hmStopEffect() {
		if (emEffect != null) {
			// Only effects of type 11 are stopped; other effects keep running. hmCureHint -1 means
			// no hint is active.
			for (int i = (emEffect.length - 1); i >= 0; i--) {
				if (emEffect[i].eType == 11) {
					emEffect[i].stopEffect();
				}
			}
		}
		hmComplite = true;
		hmCureHint = -1;
	}

	
	/**
	 * **************************************************************** 
	 * ACHIVEMENT CODE
	 ***********************************************************************/


	public static final void amDeInit()
	{
		// Restores the default bounds file that amInit may have replaced.
		GObject.readBBox("/objectBBox");
	}
	// achiv init function
	public static final void amInit(byte ach[])
	{
		// read bounds for other objects
		if( Game.OTHER_OBJ && Game.nNotRotate == 0) {
			// The second bounds file is read only under these flags. amDeInit reloads the default.
			GObject.readBBox(BBOX_FILE_2);
		}
		
		lmY = 0;
		lmX = 0;
		amAchCountData = ACH_COUNT_DATA;
		// load all achiv anim
		runPackManager( 3, 0 );

		lmGlobalW = 0;
		lmGlobalH = 0;
		// 17 slots: 16 continents, and the last slot holds the zoomed-map bound.
		lmGlobalBound = new Point[17][];
		lmGlobalDraw = new int[17][4];
		lmGlobalSelected = amGetNewAch();

		// load and generate map bounds without update
		for (int i = 0; i < 16; i++)
		{
			// load current obj rect
			int rc[] = Animation.getRect(amGetAch(i), 0, 0);
			// Copies exactly 4 ints: x, y, width, height.
			System.arraycopy(rc, 0, lmGlobalDraw[i], 0, lmGlobalDraw[i].length);
			short bc[] = getBBox(28, 3075 + i);
			// The bbox holds x,y pairs, so 12 shorts give 6 points. Continent points are offset by
			// their rect origin; the last bound is not offset.
			lmGlobalBound[i] = new Point[bc.length >> 1];
			Point.convert(lmGlobalBound[i], bc, rc[0],rc[1]);
		}
		short bc[] = getBBox( 29, 3092 );
		lmGlobalBound[lmGlobalBound.length - 1] = new Point[bc.length >> 1];
		Point.convert(lmGlobalBound[lmGlobalBound.length - 1], bc);
		
		
		// create select anim
		lmSelect = new Animation(3073);
		// zoomed map select image rect
		int rc[] = Animation.getRect(3092, 0, 0);
		lmGlobalW = rc[2];
		lmGlobalH = rc[3];

		// -1 leaves the view unscrolled. Otherwise the view goes to the selected continent, raised
		// by the height of frame 0 of animation 1091.
		if (lmGlobalSelected != -1)
		{
			lmSetGlobalXY(lmGlobalDraw[lmGlobalSelected][0], 
					lmGlobalDraw[lmGlobalSelected][1] - Animation.getHeight(1091, 0), false);
		}

		// water anim
		lmWaterAnim = new Animation[2];
		lmWaterAnim[0] = new Animation(1059);
		lmWaterAnim[1] = new Animation(1060);
		lmBigPathW = Animation.getWidth(1059, 0);

		lmInit = true;

		if( ach != null )
		{
			// The dialog flag records whether an achievement array was passed.
			GameDialog.bVar = true;
		}
		else
		{
			GameDialog.bVar = false;
		}
		
		GameDialog.initDialog( 32 );
		
		// music
		playSound(0,-1);
	}
	
	// small achiv check function
	public static final  void amCheck( int var, int idx )
	{
		// Nonzero means already earned. Earning writes -1, so each achievement is set only once.
		if(Profile.current.achievements[idx]!=0 )
		{
			return;
		}

		// survival achievements (13-15) are only checked in survival mode, the rest only outside it
		if( gmSurvivalMode )
		{
			if( idx != 13 && idx != 14 && idx != 15 )
			{
				return;
			}
		}
		else
		{
			if( idx == 13 || idx == 14 || idx == 15 )
			{
				return;
			}
		}
		// switch on switch
		switch( idx )
		{
			case 2 :
			case 8 :
			case 6 : //crazy
			case 13:
			case 14:
			case 15:
			case 3 : //King of level
			case 12: //Repetiro ergo sum.
			case 1 : //Legolas
				// These cases take var as the absolute count, not as an increment.
				Profile.current.achCount[idx] = var;
				if( Profile.current.achCount[idx] >= amAchCountData[idx] )
				{
					Profile.current.achievements[idx] = -1;
				}
			break;
			
			case 4 : //achivLevel
				if( var != -1 )
				{
					// check for double achiv levels						
					boolean addAchiv = false;
					// Adds var, then undoes it if the current level is already recorded. Example:
					// count 2 and level 7 not in achLevel gives count 3 and achLevel[2] = 7.
					// Replaying level 7 leaves the count at 3.
					Profile.current.achCount[idx] += var;

					if (idx == 4) {
						addAchiv = false;

						for (int i = 0; i < Profile.current.achLevel.length; i++) {
							if (Profile.current.achLevel[i] == (lmStartScan + lmCureLevel)) {
								Profile.current.achCount[idx]--;
								addAchiv = true;
								break;
							}
						}
						if (addAchiv == false) {
							Profile.current.achLevel[Profile.current.achCount[idx] - 1] = (byte) (lmStartScan + lmCureLevel);
						}
					}

					if (Profile.current.achCount[idx] >= amAchCountData[idx])
					{
						Profile.current.achievements[idx] = -1;
					}
				}
				else
				{
					// var -1 resets the count and clears every recorded level.
					Profile.current.achCount[idx] = 0;
					// clear all local achivments
					if (idx == 4) {
						for (int i = 0; i < Profile.current.achLevel.length; i++) {
							Profile.current.achLevel[i] = 0;
						}
					}
				}
			break;
			case 7 : //firstTask;
			case 10 : //andYou
					{
						// var is ignored; each call adds exactly 1.
						Profile.current.achCount[idx] ++;
						if( Profile.current.achCount[idx] >= amAchCountData[idx] )
						{
							Profile.current.achievements[idx] = -1;
						}
					}
			break;
			case 9 : //covarage
			case 11: //whowho
				// if var == -1 reset the counter
				if( var != -1 )
				{
					Profile.current.achCount[idx]+= var;
					if( Profile.current.achCount[idx] >= amAchCountData[idx] )
					{
						Profile.current.achievements[idx] = -1;
					}
				}
				else
				{
					Profile.current.achCount[idx]=0;
				}
			break;
			case 5 : //greateNoAge
				 if( Profile.current.continentStat[ lmGlobalSelected ] == 0 ) 
				 {
		            // Checks 10 levels from lmStartScan on continent 0 and 9 on the others. Every
		            // level needs stat 0 equal to 0 and stat 5 equal to 2.
		            int st = lmGlobalSelected == 0 ? 1 : 0;
		            boolean stat = true;
		            for( int i = lmStartScan; i < ( lmStartScan + 9 + st ) ; i++)
		            {
		                if( Profile.current.levelStat[i][0].get() != 0||
		                		Profile.current.levelStat[i][5].get() != 2 )
		                {
		                    stat = false;
		                    break;
		                }
		            }
		            
		            if( stat )
		            {
		            	Profile.current.achievements[idx] = -1;
		            }
     		    }     
			break;
			//levelContinent
			case 0:
			// super mega mode
				if( Profile.current.levelStat[0][0].get() != 2 )
					{
						boolean stat = true;
						int c = 0;
						for (int i = 0; i < Profile.current.levelStat.length; i++)
						{
							if (Profile.current.levelStat[i][0].get() == 0)
							{
								if (Profile.current.levelStat[i][5].get() != 2)
								{
									stat = false;
									break;
								} else
								{
									c++;
								}
							}
						}
						if (stat == true && c >= Profile.current.levelStat.length - 1) {
							Profile.current.achievements[idx] = -1;
						}

					}
			break;
		}
	}
}
