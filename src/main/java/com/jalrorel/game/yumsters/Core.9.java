package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.IOException;

public class Core implements Const{
	public static boolean bbBug;
	public static boolean bbMiner;
	public static boolean bbNeedRedraw;
	public static boolean[] bmBonusActivate;
	public static boolean[] bmBonusAdd;
	public static int[] bmBonusCureTime;
	public static int[] bmBonusMaxTime;
	public static int[] bmBonusMinTime;
	public static int[] bmBonusNextTime;
	public static int[] bmBonusStartTime;
	public static int[] bmBonusType;
	public static boolean[] bmHighBonus;
	public static int bmMaxBonusCount;
	public static Image buffer;
	public static GObject[][] fmFoodMap;
	public static int[] fmFoodOnMap;
	public static GObjectList[] gBugCollideList;
	public static byte[][] gFoodBBoxMove;
	public static int[] gFoodBoxData;
	public static int gFoodCurePos;
	public static int[][] gFoodEatingPointT;
	public static boolean[][] gFoodWormCheckList;
	public static boolean[][] gFoodWormCheckedList;
	public static GObjectList[] gFoodWormList;
	public static int[] gYumBodyColor;
	public static int[] gYumBodySize;
	public static GObjectList[] gYumCollideList;
	public static GObjectList[] gYumFoodList;
	public static boolean[][] gYumGlupDraw;
	public static int[][] gYumGlupPos;
	public static int[][] gYumGlupTime;
	public static int[] gYumLength;
	public static NSpline[] gYumNSpline;
	public static int[] gYumStart;
	public static PointVector[] gYumTail;
	public static int gmCellSize;
	public static GObject[] gmCursosPack;
	public static int gmFoodPlaceId;
	public static GObject[] gmGUI;
	public static int gmGroundPackId;
	public static boolean gmLevelLoadComplite;
	public static GObject[] gmMapObjectData;
	public static PopupText[] gmPopupText;
	public static int gmSYHX;
	public static int gmSYHY;
	public static int gmSYTX;
	public static int gmSYTY;
	public static boolean gmSurvivalMode;
	public static int gmWaveEffect;
	public static GObject[] gmYumsterData;
	public static int gvBangPenalty;
	public static int gvBonusGameScore;
	public static int gvBonusTimeCoeff;
	public static int gvBronzeCoinsCount;
	public static int gvBusyFoodPlace;
	public static int gvComboPossibility;
	public static int gvComboPriority;
	public static int gvEatingTime;
	public static int gvFoodPlaceCount;
	public static boolean gvFreeze;
	public static int gvFreezeTime;
	public static int gvGoldCoinsCount;
	public static int gvLevelBestTime;
	public static int gvNewBornTime;
	public static int gvSilverCoinsCount;
	public static int gvStartTime;
	public static int gvSurvivalBornBreak;
	public static int gvSurvivalBornInc;
	public static int gvSurvivalBornMin;
	public static int gvSurvivalFreezeBreak;
	public static int gvSurvivalFreezeInc;
	public static int gvSurvivalFreezeMin;
	public static int lmCureContinent;
	public static int lmCureLevel;
	public static boolean lmRestartLevel;
	public static Effect lmWaterHighlight;
	private static byte[] pmAbilityPalette;
	private static byte[] pmColorPalette;
	private static int pmGrPack;
	private static byte[] pmNeedPacks;
	private static int pm_location;
	public static boolean smNewSurvivalRecord;
	public static int[] tmBigChance;
	public static byte[] tmCureTaskSize;
	public static int[] tmLevelTask;
	public static int tmMaxSpeedCount;
	public static int tmMinTaskSpeed;
	public static boolean tmNeedPreTask;
	public static int[] tmPreCount;
	public static int[] tmPreTask;
	public static int tmPreTaskSize;
	public static int tmStartCount;
	public static byte[] tmTaskColor;
	public static int tmTaskDrawY;
	public static GObjectList tmTaskList;
	public static byte[] tmTaskMax;
	public static byte[] tmTaskMin;
	public static int[] tmTaskPriority;
	public static byte[] tmTaskSize;
	public static int tmTaskSpeed;
	public static byte[] tmTaskTurn;
	public static boolean MAP_6X9 = true;
	public static int gmMainPack = -1;
	public static Object Game_trialLogicHTKeyArr_ref = null;
	public static int TRIAL_LOGIC_RETURN_INDEX = 3;

	/**
	 * Loads one level from the location file path + LOCATION + ".dat". When lmRestartLevel is set,
	 * the screen buffer and pack loading are kept and the engine and interface are rebuilt
	 * instead.
	 */
	public static final void lmLoad( String path, int LOCATION, int level ){
		lmWaterHighlight = null;
		int t, i, j, k, m, y, x, xs, ys, type, id, color;
		// A restart keeps the existing buffer. Only a fresh load drops it before gc().
		if ( !lmRestartLevel ) buffer = null;
		gc();
		// The id counter restarts before any GObject of this level is built.
		GObject.uniqIdInter = 0;
		emInit();
		lmRestart();
		pm_location = LOCATION;
		pmGrPack = gmGroundPackId;
		int mArLen = 0;
		int butterfly = 0;
		int bugCount = 0;
		DataInputStream dis = new DataInputStream( Main.getResourceAsStream( path + LOCATION + ".dat" ) );
		if ( dis != null ){
			t = 5;
			try{

				if ( ( Game.LevelsDelta > 0 ? level : LOCATION ) >= ((long[])StringManager.items.get(Game_trialLogicHTKeyArr_ref))[2] ){
					t += 100;
				} else {
					t -= 5;
				}
				// the file starts with the sizes of the levels; skip the ones before this level
				int numLevels = dis.readByte();
				// The header holds numLevels - 1 sizes, and every one must be read to reach the
				// level data. Example: level 3 of 5 reads four shorts and sums the first two,
				// skipping the data of levels 1 and 2.
				for ( i = 2; i <= numLevels; ++i ){
					if ( i <= level ){
						mArLen += dis.readShort();
					} else {
						dis.readShort();
					}
				}

				dis.skip( mArLen );
				lmReadInfo( dis );
				// readByte is signed, so stored values above 127 come back negative.
				gmMainPack = dis.readByte();

				///-------- Generate Packs From Level File
				pmNeedPacks = new byte[dis.readByte()];
				dis.read( pmNeedPacks );
				///------------- Generate Yumsters list
				gmYumsterData = new GObject[dis.readByte()];
				gYumBodyColor = new int[gmYumsterData.length];
				gYumNSpline = new NSpline[gmYumsterData.length];
				gYumCollideList = new GObjectList[gmYumsterData.length];
				gYumTail = new PointVector[gmYumsterData.length];
				gYumStart = new int[gmYumsterData.length];
				gYumFoodList = new GObjectList[gmYumsterData.length];
				gYumLength = new int[gmYumsterData.length];
				// Each yumster has ten glup slots.
				gYumGlupTime = new int[gmYumsterData.length][10];
				gYumGlupPos = new int[gmYumsterData.length][10];
				gYumGlupDraw = new boolean[gmYumsterData.length][10];
				// Four popup texts per yumster, plus one more.
				gmPopupText = new PopupText[gmYumsterData.length * 4 + 1];
				for ( j = 0; j < gmPopupText.length; j++ ) gmPopupText[j] = new PopupText();
				((long[])StringManager.items.get(Game_trialLogicHTKeyArr_ref))[TRIAL_LOGIC_RETURN_INDEX] += t;
				///-------------------creating map objects-------------------------
				gmMapObjectData = new GObject[dis.readByte()];
				pmColorPalette = new byte[dis.readByte()];
				dis.read( pmColorPalette );
				k = dis.readByte();
				// A zero count reads no bytes and leaves pmAbilityPalette as it was.
				if ( k != 0 ){
					pmAbilityPalette = new byte[k];
					dis.read( pmAbilityPalette );
				}
				// Record layout per yumster: int id, byte color, int body color, short x, short y,
				// byte type, short start, then byte and two shorts for the ability. Java evaluates
				// arguments left to right, so the reads in g_yum_set_ability keep this order.
				for ( i = 0; i < gmYumsterData.length; ++i ){
					id = dis.readInt();
					color = dis.readByte();
					gYumBodyColor[i] = dis.readInt();
					x = dis.readShort();
					y = dis.readShort();
					type = dis.readByte();
					gYumStart[i] = dis.readShort();
					gmYumsterData[i] = new GObject( id, x, y, 0, 0, color, type );
					gmYumsterData[i].g_yum_set_ability( id, dis.readByte(), dis.readShort(), dis.readShort() );
					if ( id == 0x00008400 )
					{
						gmWaveEffect = emSetEffect( 4, 0, 0, 0 );
					}
					if ( !bbMiner && id == 0x00009000 ){
						bbMiner = true;
					}
					gYumNSpline[i] = new NSpline();
					gYumCollideList[i] = new GObjectList();
					gYumFoodList[i] = new GObjectList();
					gYumTail[i] = new PointVector();
				}
				j = 0;
				// The array is filled from its end, so the last index holds the first object in
				// the file. Types 3, 6 and 7 are counted for the arrays sized below.
				for ( i = gmMapObjectData.length - 1; i >= 0; --i ){
					id = dis.readInt();
					x = dis.readShort();
					y = dis.readShort();
					xs = dis.readShort();
					ys = dis.readShort();
					type = dis.readByte();
					if ( type == 6 ){
						gvBusyFoodPlace++;
					}
					gmMapObjectData[i] = new GObject( id, x, y, xs, ys, 0, type );
					if ( gmMapObjectData[i].gType == 3 ){
						++j;
					} else if ( gmMapObjectData[i].gType == 6 ){
						bbBug = true;
						++bugCount;
					} else if ( gmMapObjectData[i].gType == 7 ){
						++butterfly;
					}
					minMax( x, y, xs, ys );
				}
				gvFoodPlaceCount = j;
				// Each task takes two entries: its id and id + 1. Example: task 0x100 gives 0x100
				// and 0x101.
				gFoodBoxData = new int[tmLevelTask.length * 2];
				for ( i = 0; i < tmLevelTask.length; i++ ){
					gFoodBoxData[i * 2] = tmLevelTask[i];
					gFoodBoxData[i * 2 + 1] = tmLevelTask[i] + 1;
				}
				gFoodBBoxMove = new byte[j][tmLevelTask.length];
				gFoodCurePos = -1;
				gFoodWormList = new GObjectList[j];
				for ( i = 0; i < j; i++ ) gFoodWormList[i] = new GObjectList();
				gFoodWormCheckList = new boolean[j][gmYumsterData.length];
				gFoodWormCheckedList = new boolean[j][gmYumsterData.length];
				// Only the first task's big chance decides between 7 and 25 eating points, so at
				// least one task entry is required.
				if ( tmBigChance[0] == 0 ){
					gFoodEatingPointT = new int[j][7];
				} else{
					gFoodEatingPointT = new int[j][25];
				}
				// gBugCollideList is only reallocated when the level has bugs.
				if ( bugCount > 0 ){
					gBugCollideList = new GObjectList[bugCount];
					for ( i = 0; i < bugCount; i++ ) gBugCollideList[i] = new GObjectList();
				}
				// These fields follow the object records in the file.
				gmGroundPackId = dis.readInt();
				gmCellSize = dis.readByte();
				gmFoodPlaceId = dis.readInt();
				dis.close();
				gc();

			} catch ( IOException e ){
			}
		}
		System.currentTimeMillis();
		// Packs are only loaded on a fresh load.
		if ( !lmRestartLevel ){
			runPackManager( 0, 0 );
		}
		{
			int _ySize, prY, width, inter;
			id = 32768;
			width = Animation.getWidth( id, 0 );
			prY = width;
			inter = 0;
			gYumBodySize = new int[AnimationConst.BODY_SIZE.length];
			// collect body sizes until the frame widths stop shrinking
			while ( Animation.getWidth( id, 0 ) <= prY ){
				_ySize = Animation.getWidth( id, 0 );
				id++;
				gYumBodySize[inter++] = _ySize;
				prY = width;
				width = _ySize;
			}
		}
		// Only a restart rebuilds the physics engine and interface here.
		if ( lmRestartLevel ){

			PhysicalEngine.startPEngine( 0, 0, ScreenCanvas.width, ScreenCanvas.height, Animation.getHeight( gmGroundPackId, 0 ) );
			fmInit( gmMapObjectData );
			loadInterface();
			positing();
			bbNeedRedraw = true;
		}
		{
			lmCureContinent = LOCATION;
			lmCureLevel = level;
			// i: next free slot in the cursor pack, j: next bug index
			i = j = 0;
			// The cursor pack is sized for yumsters, butterflies and bugs, and is filled from its
			// top slot down.
			if ( Game.KEY_CONTROLL && ( butterfly != 0 || bugCount != 0 ) ){
				t = ( gmYumsterData.length + butterfly + bugCount );
				gmCursosPack = new GObject[t];
				i = gmCursosPack.length - 1;
			}
			for ( m = gmMapObjectData.length - 1; m >= 0; --m ){
				gmMapObjectData[m].init();
				if ( gmMapObjectData[m].gType == 3 ){
					if ( !gmMapObjectData[m].g_food_place_empty() ){
						// Occupied food places are counted under the value in gData[42].
						fmFoodOnMap[gmMapObjectData[m].gData[42]]++;
					}
				}
				if ( gmMapObjectData[m].gType == 6 ){
					// Walking the array from its end follows file order, so bugs are numbered
					// 0..bugCount-1 in file order. This matches the size of gBugCollideList.
					gmMapObjectData[m].gData[23] = j++;
					if ( gmCursosPack != null ){
						gmCursosPack[i--] = gmMapObjectData[m];
					}
				}
				if ( Game.KEY_CONTROLL && gmMapObjectData[m].gType == 7 && gmCursosPack != null ){
					gmCursosPack[i--] = gmMapObjectData[m];
				}
			}
			// Yumsters fill the lowest slots, so yumster m ends up in cursor slot m.
			for ( m = gmYumsterData.length - 1; m >= 0; --m ){
				gmYumsterData[m].init();
				if ( gmCursosPack != null ){
					gmCursosPack[i--] = gmYumsterData[m];
				}
			}
			if ( gmGUI != null ){
				for ( m = gmGUI.length - 1; m >= 0; --m ){
					gmGUI[m].init();
				}
			}
			if ( !gmSurvivalMode ){
				tmInit();
			} else{
				smNewSurvivalRecord = false;
				// In survival mode the task row is drawn below box 1, offset by the ground header
				// height.
				t = getBBox( 1, -1 )[1];
				k = Animation.getHeight( gmGroundPackId + 2, 0 );
				tmTaskDrawY = t + k;
			}
			bmInit();
			///------- Sympho -------------
			short[] box = getBBox( 26, gmGroundPackId + 28 );
			// The sympho frame is centred horizontally. The tail point is taken from this base
			// before the head point is shifted by box[0] and box[1].
			gmSYHX = ( ScreenCanvas.width - Animation.getWidth( gmGroundPackId + 28, 0 ) ) >> 1;
			gmSYHY = Animation.getHeight( gmGroundPackId + 2, 0 ) >> 1;
			gmSYTX = gmSYHX + box[2];
			gmSYTY = gmSYHY + box[3];
			gmSYHX += box[0];
			gmSYHY += box[1];
			///-----------------------------
			gmLevelLoadComplite = true;
			if ( !gmSurvivalMode ){
				amCheck( -1, 11 );
				amCheck( -1, 9 );
			}
			gc();
		}

	}
	/**
	 * Reads level parameters in a fixed field order. A read failure keeps what was read so far,
	 * and the arrays after the try are still built.
	 */
	public static final void lmReadInfo( DataInputStream dis ){
		int i;
		try {
			gvNewBornTime = dis.readShort();
			gvFreezeTime = dis.readInt();
			// Freeze is on only for a positive freeze time.
			if ( gvFreezeTime > 0 ){
				gvFreeze = true;
			} else {
				gvFreeze = false;
			}
			gvStartTime = dis.readInt();
			gvComboPriority = dis.readByte();
			gvComboPossibility = dis.readShort();
			gvBonusTimeCoeff = dis.readShort();
			gvBonusGameScore = dis.readInt();
			gvGoldCoinsCount = dis.readShort();
			gvSilverCoinsCount = dis.readShort();
			gvBronzeCoinsCount = dis.readShort();
			gvLevelBestTime = dis.readInt();
			gvLevelBestTime += ( gvLevelBestTime / 40 ) * 0;
			gvBangPenalty = dis.readShort();
			gvEatingTime = dis.readShort();
			tmTaskSpeed = dis.readByte();
			tmMinTaskSpeed = dis.readByte();
			tmStartCount = dis.readByte();
			tmMaxSpeedCount = dis.readByte();
			// A count above 127 reads as negative, and array creation then throws outside the
			// IOException catch.
			i = dis.readByte();
			tmLevelTask = new int[i];
			tmTaskPriority = new int[i];
			tmBigChance = new int[i];
			tmTaskColor = new byte[i];
			tmTaskMin = new byte[i];
			tmTaskMax = new byte[i];
			tmTaskSize = new byte[i];
			tmCureTaskSize = new byte[i];

			for ( i = 0; i < tmLevelTask.length; i++ ){
				tmLevelTask[i] = dis.readInt();
				tmTaskPriority[i] = dis.readShort();
				tmBigChance[i] = dis.readShort();
				tmTaskSize[i] = dis.readByte();
				tmTaskMin[i] = dis.readByte();
				tmTaskMax[i] = dis.readByte();
				tmTaskColor[i] = dis.readByte();
			}
			tmNeedPreTask = dis.readBoolean();
			// Pre-task arrays are only replaced when the flag is set.
			if ( tmNeedPreTask ){
				int size = dis.readByte();
				tmPreTask = new int[size];
				tmPreCount = new int[size];
				tmPreTaskSize = size;
				for ( i = 0; i < size; i++ ){
					tmPreTask[i] = dis.readInt();
					tmPreCount[i] = dis.readByte();
				}
			}
			bmMaxBonusCount = dis.readByte();
			if ( bmMaxBonusCount > 0 ){
				int _tmLength = dis.readByte();
				bmBonusType = new int[7];
				// A slot holding -1 means no bonus of that type.
				for ( i = bmBonusType.length - 1; i >= 0; i-- ) bmBonusType[i] = -1;
				bmBonusMinTime = new int[7];
				bmBonusMaxTime = new int[7];
				bmBonusStartTime = new int[7];
				bmBonusCureTime = new int[7];
				bmBonusNextTime = new int[7];
				bmHighBonus = new boolean[7];
				bmBonusAdd = new boolean[7];
				bmBonusActivate = new boolean[7];
				int slot = 0;
				for ( i = 0; i < _tmLength; i++ ){
					int type = dis.readShort();
					// Bonus types 0x402..0x408 map to fixed slots 0..6. Any other type keeps the
					// slot of the previous entry, or 0 for the first.
					switch ( type ){
						case 0x402:
							slot = 0;
							break;
						case 0x403:
							slot = 1;
							break;
						case 0x404:
							slot = 4;
							break;
						case 0x405:
							slot = 6;
							break;
						case 0x406:
							slot = 3;
							break;
						case 0x407:
							slot = 5;
							break;
						case 0x408:
							slot = 2;
							break;
						default:
					}
					bmBonusType[slot] = type;
					bmBonusMinTime[slot] = dis.readInt();
					bmBonusMaxTime[slot] = dis.readInt();
					bmBonusStartTime[slot] = dis.readInt();
					bmHighBonus[slot] = dis.readBoolean();
				}
			}
			gmSurvivalMode = dis.readBoolean();
			// The survival parameters are present in the file only when the flag is set.
			if ( gmSurvivalMode ){
				gvSurvivalBornBreak = dis.readInt();
				gvSurvivalBornInc = dis.readInt();
				gvSurvivalBornMin = dis.readInt();
				gvSurvivalFreezeBreak = dis.readInt();
				gvSurvivalFreezeInc = dis.readInt();
				gvSurvivalFreezeMin = dis.readInt();
			}
		} catch ( IOException e ){
		}
		tmTaskTurn = new byte[tmCalcTaskLength()];
		// With MAP_6X9 the food map has 9 rows of 6.
		if ( MAP_6X9 ){
			fmFoodMap = new GObject[9][6];
		} else{
			fmFoodMap = new GObject[6][9];
		}
		tmTaskList = new GObjectList();
	}

}
