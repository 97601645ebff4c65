package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Image;

public class Core implements Const
{
	public static int [] fmFoodOnMap;
	public static int fmFoodPos;
	
	
	public static boolean smNewSurvivalRecord;


	public static int [] tmLevelTask;
	public static boolean tmNeedPreTask;
	public static int [] tmPreCount;
	public static int [] tmPreTask;
	public static int tmPreTaskSize;
	public static byte [] tmTaskColor;
	public static byte [] tmCureTaskSize;
	public static GObject tmTaskConv[];
	public static GObjectList tmTaskList;
	public static int tmTaskDrawY;
	public static int tmLastOffset;
	public static int tmOneTaskSize;
	public static int tmCoinAnimLen;
	public static int tmCureCoinFrame;
	public static int gvEatingTime;
	public static int gvBangPenalty;
	public static int gvStartTime;
	public static int gvSilverCoinsCount;
	public static int gvGoldCoinsCount;
	public static int gvComboPossibility;
	public static int gvComboPriority;
	public static int gvBonusTimeCoeff;
	public static int gvBronzeCoinsCount;
	public static int gvBonusGameScore;
	public static int gvLevelBestTime;
	public static int gvNewBornTime;

	public static boolean smEatAll;
	public static int [] tmBigChance;
	public static int tmStartCount;
	public static int tmMaxSpeedCount;
	public static int tmMinTaskSpeed;



	public static GObject gmShowYum;
	public static Effect[] emEffect;
	public static int gmWaveEffect;
	public static PopupText[] gmPopupText = null;
	public static Animation[] lmWaterAnim;
	public static int[] lmWaterAnimTime;

	public static String smNewRecord;
	public static byte [] fmFood;

	public static byte [][] lmTileWater;

	public static GObject[][] fmFoodMap;
	public static int fmState;			
	public static long lmCheatTime;
	public static int fmCureBornTime;	
	public static int fmTime;			
	
	public static int lmCurePressed;
	public static boolean lmRestartLevel;

	public static boolean lmEndGame;
	public static int bmMaxBonusCount;
	public static int bmCureBonusCount;
	public static int fmEatedFood[];
	public static int gvSurvivalFreezeBreak;
	public static int gvSurvivalBornBreak;

	public static int gvSurvivalFreezeTime;
	public static int gvSurvivalBornTime;
	public static int gvSurvivalFreezeMin;
	public static int gvSurvivalFreezeInc;
	public static int gvSurvivalBornMin;
	public static int gvSurvivalBornInc;
	public static boolean gmSurvivalMode;
	public static byte [] gmNeedPacks;
	public static int [] gYumBodyColor;
	public static int [] gYumBodySize;
	public static int [] gYumLength;
	public static long gvLevelTime;
	static public boolean gvSurvivalNewRecord;
	public static GObject gmGUI[];
	public static boolean gvCommanderEat;
	public static boolean gvFreeze;
	public static GObjectList[] gYumFoodList;
	static public boolean gmLevelLoadComplite;

	public static int[][] gFoodEatingPointT;
	public static GObject gCureYum;

	public static NSpline[] gYumNSpline;

	public static GObject [] gmYumsterData;
	public static GObject gmMapObjectData[];

	public static int [] gvEatedFood;
	public static boolean hmComplite;

	public static boolean bbBugUnderGui;

	public static GObject cursor;


	public static int gvFreezeTime;
	private static byte [] pmNeedPacks;
	private static int pmGrPack;
	private static int pm_location;
	private static byte [] pmColorPalette;
	private static byte [] pmAbilityPalette;
	public static Point gYumBBox[][];
	public static GObjectList gYumCollideList[];
	public static int gYumStart[];
	public static PointVector gYumTail[];

	public static int bmBonusNextTime[];
	public static int bmBonusCureTime[];
	public static int bmBonusStartTime[];
	public static int bmBonusMaxTime[];
	public static int bmBonusMinTime[];
	public static int bmBonusType[];
	public static boolean bmBonusActivate[];
	public static boolean bmBonusAdd[];
	public static boolean bmHighBonus[];
	public static boolean gvCallGameMenu;

	static public boolean tmAllAdd;
	static public boolean bbRainEffect;


	public static int gFoodBoxData[];
	public static int gFoodCurePos;
	public static byte [][] gFoodBBoxMove;					

	public static GObjectList gFoodWormList[];
	public static int gvBusyFoodPlace;
	public static int gvFoodPlaceCount;
	public static int amNewAchCounter;

	public static String lmEndLevelStr;
	public static int lmPressCount;
	public static Particle lmJumpText[];
	public static Image gameBuffer = null;
	static public boolean bbBug;
	static public boolean bbMiner;
	public static int bbBugSide;
	static public boolean bbNeedRedraw;
	public static Image buffer;
	public static int lmBallonVY;
	public static int lmBallonCureY;
	public static int lmBallonEndY;
	public static int lmBallonEndX;
	public static int lmBallonCureX;
        
    public static GObject[] gmCursosPack;


	/**
	 * Resets all per-level state so a new level starts from scratch. Pack and palette data survive
	 * unless cleanPack is true, which lets a restart reuse loaded packs.
	 */
	public static final void lmClean(boolean cleanPack)
			{
		amNewAchCounter = 0;
		lmCurePressed = -1;
		gmLevelLoadComplite = false;
			lmEndLevelStr = null;
			tmMaxSpeedCount = 0;
			tmStartCount = 0;
			tmMinTaskSpeed = 0;
			tmTaskSpeed = 0;
		fmFoodPos = 0;
			fmCureBornTime = 0;
			fmTime = 0;
			fmState = 0;
			lmTileWater = null;

			gYumLength = null;
			gmShowYum = null;

			fmFood = null;
			fmFoodMap = null;

		fmFoodOnMap = null;

			fmEatedFood = null;

			tmBigChance = null;
			tmTaskPriority = null;
			tmLevelTask = null;
			tmTaskMax = null;
			tmTaskMin = null;
			gvCommanderEat = false;
			tmNeedPreTask = false;
			tmPreCount = null;
			tmPreTask = null;
			tmPreTaskSize = 0;

			tmTaskTurn = null;
			tmTaskColor = null;
			tmCureTaskSize = null;
			tmTaskSize = null;
			tmTaskConv = null;
			tmTaskList = null;
			tmLastOffset = 0;
			tmTaskDrawY = 0;
			tmTaskWallX = 0;
			tmTaskStartX = 0;
			tmOneTaskSize = 0;
			tmTaskTurnSize = 0;
			gvCallGameMenu = false;
			tmAllAdd = false;
		gvBusyFoodPlace = 0;
		gvFoodPlaceCount = 0;
			gvEatingTime = 0;
			gvBangPenalty = 0;
			gvStartTime = 0;
			gvNewBornTime = 0;
			tmCoinAnimLen = 0;
			tmCureCoinFrame = 0;

			lmRestartLevel = false;
		gvCommanderEat = false;
		gvFreeze=false;
			lmWaterAnim = null;

		gvLevelBestTime = 0;
			gvBronzeCoinsCount = 0;
			gvSilverCoinsCount = 0;
			gvGoldCoinsCount = 0;
			gvComboPossibility = 0;
		gvFreezeTime = 0;
			gvComboPriority = 0;
			gvBonusTimeCoeff = 0;
			gvBonusGameScore = 0;
		gvLevelTime = 0;


			gvEatedFood = null;

			gmGUI = null;
			gmMapObjectData = null;
			gmYumsterData = null;

			cursor = null;

		if (cleanPack) {
				pmNeedPacks = null;
			pmColorPalette = null;
				pmAbilityPalette = null;
				gmNeedPacks = null;
			pm_location = 0;
			pmGrPack = 0;
		}

		emEffect = null;
		gmPopupText = null;
		// gmWaveEffect, hmCureHint, bbBugSide and lmCurePressed use -1 rather than 0 as their
		// reset value.
		gmWaveEffect = -1;
			smEatAll = false;
		smTime.set(0);         
		   smEatYumCount.set(0);
		smScorePerTick.set(0);
		smPreScore.set(0);
		
			gYumNSpline = null;		
			gYumBBox = null;
			gYumCollideList = null;
			gYumFoodList = null;

			gYumStart = null;
			gYumBodyColor = null;
			gYumTail = null;

			gCureYum = null;
			gFoodBoxData = null;
			gFoodCurePos = 0;
			gFoodBBoxMove = null;
			gFoodEatingPointT = null;
			gFoodWormList = null;


			bmCureBonusCount = 0;
			bmMaxBonusCount = 0;
			bmBonusNextTime = null;
			bmBonusCureTime = null;
			bmBonusStartTime = null;
			bmBonusMaxTime = null;
			bmBonusMinTime = null;
			bmBonusType = null;
			bmBonusActivate = null;
			bmBonusAdd = null;
			bmHighBonus = null;

			gvSurvivalFreezeBreak = 0;
			gvSurvivalFreezeMin = 0;
			gvSurvivalFreezeInc = 0;
			gvSurvivalFreezeTime = 0;

			gvSurvivalBornBreak = 0;
			gvSurvivalBornMin = 0;
			gvSurvivalBornInc = 0;
			gvSurvivalBornTime = 0;

			lmEndGame = false;
			gvSurvivalNewRecord = false;

			// Survival mode is kept while Game.state is 9, so a reset in that state does not drop
			// out of the mode.
			if (Game.state != 9) {
			gmSurvivalMode = false; 
		}
			bbRainEffect = false;
			hmComplite = false;
			bbBugUnderGui = false;

			bbMiner = false;
			bbBug = false;
			bbNeedRedraw = false;

			hmTimer = 0;
		hmCureHint = -1;
		smNewRecord = null;
		smNewSurvivalRecord = false;
			lmBallonVY = 0;
			lmBallonEndY = 0;
			lmBallonEndX = 0;
			lmBallonCureY = 0;
			lmBallonCureX = 0;
			lmPressCount = 0;
			lmCheatTime = 0;
			lmJumpText = null;
			gameBuffer = null;
		bbBugSide = -1;
			buffer = null;
			gYumBodySize = null;
			lmWaterAnimTime = null;
			gmCursosPack = null;
		// Runs last, after every reference above has been nulled.
		PhysicalEngine.deinit();
			gc();
	}

	// Sum of coins over the levels of the selected continent that have state 0
	public static final int lmGetContCoin()
		{
		int r = 0;
		// With no continent selected (-1), the sum stays 0.
		if (lmGlobalSelected != -1) {
			int l, f;
			// Continent 0 covers levels 0..9, which is 10 levels. Continent n covers 1+9n .. 9n+9,
			// which is 9 levels. For example, continent 1 gives levels 10..18 and continent 2
			// gives 19..27.
			if (lmGlobalSelected == 0) {
				l = 0;
				f = l + 10;
			} else { 
				l = 1 + lmGlobalSelected * 9;
				f = l + 9;
		}
			for (; l < f; l++) {
				if (Profile.current.levelStat[l][0].get() == 0) {
					r += Profile.current.levelStat[l][2].get();
			}
			}
		}
		return r;
		}

	/**
	 * Starts a slide only when the x-by-y box at (xor, yor) does not fit on screen between the top
	 * margin and the bottom margin bot; otherwise it leaves every move field untouched.
	 */
	public static final void lmPrepareMove(int xor, int yor, int x, int y, int def, int top, int bot)
			{
		if (xor < 0 || yor < top || xor + x > ScreenCanvas.width || yor + y > ScreenCanvas.height - bot) {
			lmMoveXS = def;
			lmMoveXC = lmMoveXS;
			lmMoveYS = top;
			lmMoveYC = lmMoveYS;
			lmMoveXE = xor;
			lmMoveYE = yor;
			// The direction from the start (def, top) to the end (xor, yor) is stored rotated a
			// quarter turn: VX holds dy and VY holds -dx. lmMoveUpdate undoes this rotation, so
			// change both places together.
			lmMoveVX = lmMoveYE - lmMoveYS;
			lmMoveVY = lmMoveXS - lmMoveXE;

			// normalize the direction vector in 22.10 fixed point
			int d = Point.sqrt((lmMoveVX * lmMoveVX + lmMoveVY * lmMoveVY) << 10);

			lmMoveVX = Point.divFP(lmMoveVX << 10, d);
			lmMoveVY = Point.divFP(lmMoveVY << 10, d);

			lmMoveTime = 0;
			lmMove = true;
		}
	}

	public static final void lmMoveUpdate(int x, int y, int xs, int ys, int top, int bot, boolean mapUpdate) {
		if (lmMove) {
			lmMoveTime += 10;
				// Undoes the rotation: -VY gives back dx and VX gives back dy. The step is a fixed
				// 10 units along the normalized direction, shifted down from 10-bit fixed point.
				lmMoveXC = lmMoveXS + ((-10 * lmMoveVY) >> 10);
				lmMoveYC = lmMoveYS + ((10 * lmMoveVX) >> 10);
				// A negative product means the current point has crossed the end point on that
				// axis. For example, with start 0, end 50 and current 60, (50-0)*(50-60) < 0.
				if ((lmMoveXE - lmMoveXS) * (lmMoveXE - lmMoveXC) < 0 || (lmMoveYE - lmMoveYS) * (lmMoveYE - lmMoveYC) < 0) {
					// passed the end point: snap to it
					lmMoveXC = lmMoveXE;
					lmMoveYC = lmMoveYE;
					lmMove = false;
				}
				// Also stops once the box fits on screen. The offset computed above is still
				// applied on this last frame.
				if (x >= 0 && y >= top && x + xs <= ScreenCanvas.width && y + ys <= ScreenCanvas.height - bot) {
					lmMove = false;
				}
				// Passes the offset from the start point, not a per-frame delta.
				lmSetGlobalXY(lmMoveXC - lmMoveXS, lmMoveYC - lmMoveYS, mapUpdate);
		}
	}

	public static int hmTimer;
	public static int hmCureHint;

	/**
	 * Called once per frame. It drives the tutorial hints for the first continent only.
	 */
	public static final void hmProcess() {
		// Hints run only when they are enabled, the current level's stat slot is nonzero, and the
		// first continent is active. The switch is on lmCureLevel - 1, so case 0 is level 1.
		if (Profile.current.hintsIsOn && (Profile.current.levelStat[lmStartScan + lmCureLevel - 1][0]).get()  != 0 && lmCureContinent == 0) {
			switch (lmCureLevel - 1) {
				case 0:
					if (!Profile.current.usedHint[0] || hmCureHint == 0) {
						// The timer grows by 40 per call. The 4000 limit is 100 calls and the 2000
						// limit is 50 calls.
						hmTimer += 40;
						// Each branch follows the same pattern: while its hint is unused, wait for
						// the trigger; once hmCureHint matches, hide the effect after the timeout.
						if (!Profile.current.usedHint[0]) {
							for (int i = gmYumsterData.length - 1; i >= 0; i--) {
								if (gmYumsterData[i].gColor == 6) {
									hmCallHint(0);
									hmTimer = 0;
									break;
								}
							}
						} else {
							if (hmTimer > 4000) {
								hmStopEffect();
								hmTimer = 0;
							}
						}
					} else if ((!Profile.current.usedHint[1] && hmComplite) || hmCureHint == 1) {
						hmTimer += 40;
						if (!Profile.current.usedHint[1]) {
							for (int i = gmYumsterData.length - 1; i >= 0; i--) {
								if (gmYumsterData[i].gState == 0
									&& gmYumsterData[i].gAnim.play
									&& gmYumsterData[i].gColor == 2) {
									hmCallHint(1);
									hmTimer = 0;
								break;
				}
			}
						} else {
							if (hmTimer > 4000) {
								hmStopEffect();
								hmTimer = 0;
		}
						}
					} else if ((!Profile.current.usedHint[2] && hmComplite) || hmCureHint == 2) {
						hmTimer += 40;
						if (!Profile.current.usedHint[2]) {
							for (int i = gmYumsterData.length - 1; i >= 0; i--) {
								if (gmYumsterData[i].gState == 0 && 
								gmYumsterData[i].gColor == 6) {
									hmCallHint(2);
									hmTimer = 0;
									break;
				}
		}
						} else {
							if (hmTimer > 4000) {
								hmStopEffect();
								hmTimer = 0;
							}
						}
					} else if (Profile.current.usedHint[2] && Profile.current.usedHint[1] && Profile.current.usedHint[0]) {
						if ((!Profile.current.usedHint[3] && hmComplite) || hmCureHint == 3) {
							hmTimer += 40;
							if (!Profile.current.usedHint[3]) {
								if (hmTimer > 2000) {
									hmCallHint(3);
									hmTimer = 0;
								}
							} else {
								if (hmTimer > 4000) {
									hmStopEffect();
									hmTimer = 0;
								}
							}
						} else if ((!Profile.current.usedHint[5] && hmComplite) || hmCureHint == 5) {
							hmTimer += 40;
							if (!Profile.current.usedHint[5]) {
								if (hmTimer > 2000) {
									hmCallHint(5);
										hmTimer = 0;
									}
								} else {
									if (hmTimer > 4000) {
									hmStopEffect();
									hmTimer = 0;
								}
							}
						} else if ((!Profile.current.usedHint[4] && hmComplite) || hmCureHint == 4) {
							hmTimer += 40;
							if (!Profile.current.usedHint[4]) {
								// Finds the first task in state 2. The do-while leaves aFood null
								// when the list has none, and then no hint is shown.
								tmTaskList.endSearch();
								GObject aFood = null;
								do {
									aFood = tmTaskList.getNextElement();
									if (aFood == null) break;
								} while (aFood.gState != 2);
								if (aFood != null) {
									// Positions are 10-bit fixed point, so they are shifted down
									// to pixels before adding the offsets in gData[3] and
									// gData[4].
									emSetHintEffect(((aFood.gPosX) >> 10) + aFood.gData[3], ((aFood.gPosY) >> 10) + aFood.gData[4], tmOneTaskSize, tmOneTaskSize);
									hmCallHint(4);
								}
							} else {
								// Unlike the timed hints, hints 4 and 6 are hidden on the next
								// call after they are used.
								hmStopEffect();
								hmTimer = 0;
							}
						} else if ((!Profile.current.usedHint[6] && hmComplite) || hmCureHint == 6) {
							hmTimer += 40;
							if (!Profile.current.usedHint[6]) {
								if (hmTimer > 2000) {
									hmCallHint(6);
									hmTimer = 0;
								}
							} else {
								hmStopEffect();
								hmTimer = 0;
							}
						}
					}
					break;
				case 3:
					// On level 4 the hints use no timer. Hint 16 closes when a yumster of colour 5
					// reaches state 2.
					if (!Profile.current.usedHint[16] || hmCureHint == 16) {
						if (!Profile.current.usedHint[16]) {
							for (int I = gmYumsterData.length  - 1; I >= 0; I--) {
								if (gmYumsterData[I].gColor == 5) {
									hmCallHint(16);
									break;
								}
							}
						} else {
							for (int I = gmYumsterData.length  - 1; I >= 0; I--) {
								if (gmYumsterData[I].gState == 2 && gmYumsterData[I].gColor == 5) {
									hmStopEffect();
									break;
								}
							}
						}
					} else if ((!Profile.current.usedHint[17] && hmComplite) || hmCureHint == 17) {
						if (!Profile.current.usedHint[17]) {
							for (int I = gmYumsterData.length  - 1; I >= 0; I--) {
								// Hint 17 also requires gData[84] to be 1 on an idle yumster of
								// colour 5.
								if (gmYumsterData[I].gColor == 5 && gmYumsterData[I].gState == 0 && gmYumsterData[I].gData[84] == 1) {
									hmCallHint(17);
									break;
								}
							}
						} else {
							hmStopEffect();
						}
					}
					break;
				case 4:
					// Hint 25 appears once any bonus is counted and closes when bonus slot 0 is
					// activated.
					if (!Profile.current.usedHint[25] || hmCureHint == 25) {
						if (!Profile.current.usedHint[25]) {
							if (bmCureBonusCount != 0) {
								hmCallHint(25);
							}
						} else {
							if (bmBonusActivate[0]) {
								hmStopEffect();
							}
						}
					}
					break;
			}
		}
	}
}
