package com.jalrorel.game.yumsters;

import java.util.Hashtable;
import java.util.Random;

/**
 * Static game state and the per-frame helpers for the effect pool (em), bonuses (bm) and
 * food-place lookup used by them. Everything here is shared global state, so the init and load
 * order below matters.
 */
public class Core implements Const
{
    public static final int CHEAT_POS_DEL_X = 30;
    public static final int CHEAT_POS_DEL_Y = 30;
    public static final int CHEAT_WAIT_TIME = 500;
    public static int CURSOR_VISIBLE_TIME;
    public static final int END_GAME_STATE_SHOW_ABOUT = 1;
    public static final int END_GAME_STATE_SHOW_BLA_BLA = 0;
    public static final int FM_STATE_RUN = 1;
    public static final int FM_STATE_WAIT_TO_BORN = 0;
    public static long LOAD_TIME;
    public static final int PRESS_COUNT = 3;
    public static int[] amAchCountData;
    public static int amAchDynamite;
    public static int amAchInsatiable;
    public static int amAchXXL;
    public static int amNewAchCounter;
    public static boolean bbBug;
    public static int bbBugBoxH;
    public static int bbBugBoxW;
    public static int bbBugBoxX;
    public static int bbBugBoxY;
    public static int bbBugSide;
    public static boolean bbBugUnderGui;
    public static boolean bbMiner;
    public static boolean bbNeedRedraw;
    public static boolean bbRainEffect;
    public static int[] bbViewBox;
    public static boolean[] bmBonusActivate;
    public static boolean[] bmBonusAdd;
    public static int[] bmBonusCureTime;
    public static int[] bmBonusMaxTime;
    public static int[] bmBonusMinTime;
    public static int[] bmBonusNextTime;
    public static int[] bmBonusStartTime;
    public static int[] bmBonusType;
    public static int bmCureBonusCount;
    public static int bmFlushColor;
    public static boolean[] bmHighBonus;
    public static int bmMaxBonusCount;
    public static Image buffer;
    public static GObject cursor;
    private static int defenceParam;
    public static Effect[] emEffect;
    public static int fmCureBornTime;
    public static int[] fmEatedFood;
    public static byte[] fmFood;
    public static GObject[][] fmFoodMap;
    public static int[] fmFoodOnMap;
    public static int fmFoodPos;
    public static int fmState;
    public static int fmTime;
    public static Graphics gBuffer;
    public static GObjectList[] gBugCollideList;
    public static GObject gBugCurLink;
    public static GObject gCureYum;
    public static byte[][] gFoodBBoxMove;
    public static int[] gFoodBoxData;
    public static int gFoodCurePos;
    public static int[][] gFoodEatingPointT;
    public static boolean[][] gFoodWormCheckList;
    public static boolean[][] gFoodWormCheckedList;
    public static GObjectList[] gFoodWormList;
    public static Graphics gGuiBuffer;
    public static Point[][] gYumBBox;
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
    public static Image gameBuffer;
    public static int gmCellSize;
    public static GObject[] gmCursosPack;
    public static int gmFoodPlaceId;
    public static GObject[] gmGUI;
    public static int gmGroundPackId;
    public static boolean gmLevelLoadComplite;
    public static GObject[] gmMapObjectData;
    public static byte[] gmNeedPacks;
    public static PopupText[] gmPopupText;
    public static int gmSYHX;
    public static int gmSYHY;
    public static int gmSYTX;
    public static int gmSYTY;
    public static GObject gmShowYum;
    public static boolean gmSurvivalMode;
    public static int gmWaveEffect;
    public static GObject[] gmYumsterData;
    public static Image guiBufferBottom;
    public static Image guiBufferLeft;
    public static Image guiBufferRight;
    public static Image guiBufferTop;
    public static int guiMenuBoxX;
    public static int guiMenuBoxY;
    public static int guiMenuDrawX;
    public static int guiMenuDrawY;
    public static int gvBangPenalty;
    public static int gvBonusGameScore;
    public static int gvBonusTimeCoeff;
    public static int gvBronzeCoinsCount;
    public static int gvBusyFoodPlace;
    public static boolean gvCallGameMenu;
    public static int gvComboPossibility;
    public static int gvComboPriority;
    public static boolean gvCommanderEat;
    public static Point gvEatAllPos;
    public static int[] gvEatedFood;
    public static int gvEatingTime;
    public static int gvFoodPlaceCount;
    public static boolean gvFreeze;
    public static int gvFreezeTime;
    public static int gvGoldCoinsCount;
    public static int gvLevelBestTime;
    public static long gvLevelTime;
    public static int gvNewBornTime;
    public static int gvSilverCoinsCount;
    public static int gvStartTime;
    public static int gvSurvivalBornBreak;
    public static int gvSurvivalBornInc;
    public static int gvSurvivalBornMin;
    public static int gvSurvivalBornTime;
    public static int gvSurvivalFreezeBreak;
    public static int gvSurvivalFreezeInc;
    public static int gvSurvivalFreezeMin;
    public static int gvSurvivalFreezeTime;
    public static boolean gvSurvivalNewRecord;
    public static boolean hmComplite;
    public static int hmCureHint;
    public static int hmTimer;
    public static Image img;
    public static int lmAnimCureDelay;
    public static int lmAnimDelay;
    public static int lmAnimFrame;
    public static int lmBInc;
    public static int lmBallonCureX;
    public static int lmBallonCureY;
    public static int lmBallonEndX;
    public static int lmBallonEndY;
    public static int lmBallonVY;
    public static int lmBigPathH;
    public static int lmBigPathW;
    public static long lmCheatTime;
    public static int lmContH;
    public static int lmContW;
    public static int lmCureContinent;
    public static int lmCureLevel;
    public static int lmCurePressed;
    public static boolean lmEndGame;
    public static boolean lmEndLevel;
    public static String lmEndLevelStr;
    public static int lmGInc;
    public static Point[][] lmGlobalBound;
    public static int[][] lmGlobalDraw;
    public static int lmGlobalH;
    public static int lmGlobalSelected;
    public static int lmGlobalW;
    public static int lmI;
    public static boolean lmInit;
    public static int lmJ;
    public static Particle[] lmJumpText;
    public static boolean lmMove;
    public static int lmMoveTime;
    public static int lmMoveVX;
    public static int lmMoveVY;
    public static int lmMoveXC;
    public static int lmMoveXE;
    public static int lmMoveXS;
    public static int lmMoveYC;
    public static int lmMoveYE;
    public static int lmMoveYS;
    public static int[][] lmPath;
    public static int lmPathBoxH;
    public static int lmPathBoxW;
    public static int lmPathH;
    public static int lmPathW;
    public static int lmPreX;
    public static int lmPreY;
    public static int lmPressCount;
    public static int lmPressText;
    public static int lmRInc;
    public static boolean lmRestartLevel;
    public static Animation lmSelect;
    public static int lmStartScan;
    public static int lmStartX;
    public static int lmStartY;
    public static int lmStartZX;
    public static int lmStartZY;
    public static int lmState;
    public static int lmTextH;
    public static int lmTextOffsetY;
    public static int lmTextStartY;
    public static byte[][] lmTileWater;
    public static int lmTime;
    public static Animation[] lmWaterAnim;
    public static int[] lmWaterAnimTime;
    public static Effect lmWaterHighlight;
    public static int lmX;
    public static int lmY;
    public static int lmZX;
    public static int lmZY;
    public static int lmZoomedSelected;
    public static Point mapDelta;
    public static Point mapEnd;
    public static Point mapLength;
    public static Point mapStart;
    public static Point maxObjPos;
    public static Point minObjPos;
    private static byte[] pmAbilityPalette;
    private static byte[] pmColorPalette;
    private static int pmGrPack;
    private static byte[] pmNeedPacks;
    private static byte pm_cure_time_of_day;
    private static int pm_location;
    public static Random rand;
    public static int smCoinDrawX;
    public static int smCoinDrawY;
    public static boolean smEatAll;
    public static String smNewRecord;
    public static boolean smNewSurvivalRecord;
    public static int smScoreDrawX;
    public static int smScoreDrawY;
    public static boolean tmAllAdd;
    public static Effect tmAllAddEffect;
    public static int[] tmBigChance;
    public static int tmCoinAnimLen;
    public static int tmCoinDelay;
    public static int tmCureCoinDelay;
    public static int tmCureCoinFrame;
    public static byte[] tmCureTaskSize;
    public static int tmEatedCoeff;
    public static int tmLastOffset;
    public static int[] tmLevelTask;
    public static int tmMaxSpeedCount;
    public static int tmMinTaskSpeed;
    public static boolean tmNeedPreTask;
    public static int tmOneTaskSize;
    public static int[] tmPreCount;
    public static int[] tmPreTask;
    public static int tmPreTaskSize;
    public static int tmProgress;
    public static int tmProgressAdd;
    public static int tmProgressBarHeight;
    public static int tmProgressBarLeftWidth;
    public static int tmProgressBarWidth;
    public static int tmProgressCureX;
    public static int tmProgressCureY;
    public static int tmProgressWidth;
    public static int tmStartCount;
    public static byte[] tmTaskColor;
    public static GObject[] tmTaskConv;
    public static int tmTaskDrawY;
    public static GObjectList tmTaskList;
    public static byte[] tmTaskMax;
    public static byte[] tmTaskMin;
    public static int[] tmTaskPriority;
    public static byte[] tmTaskSize;
    public static int tmTaskSpeed;
    public static int tmTaskSpeedCoeff;
    public static int tmTaskStartX;
    public static byte[] tmTaskTurn;
    public static int tmTaskTurnSize;
    public static int tmTaskWallX;
    public static int tmTopHeight;
    public static boolean Game_end = false;
    public static boolean No_pause = false;
    public static boolean CURSOR_ON = false;
    public static boolean Go_to_menu = true;
    public static boolean MAP_6X9 = true;
    public static int gmMainPack = -1;
    public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
    public static Profile.XoredInt smTime = new Profile.XoredInt(0);
    public static Profile.XoredInt smScorePerYum = new Profile.XoredInt(0);
    public static Profile.XoredInt smEatYumCount = new Profile.XoredInt(0);
    public static Profile.XoredInt smScorePerTick = new Profile.XoredInt(0);
    public static Profile.XoredInt smPreScore = new Profile.XoredInt(0);
    public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
    public static Profile.XoredInt smTempScore = new Profile.XoredInt(0);
    public static String smOut = "";
    public static byte[] amNewAch = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    static private String[] strDEFENCE_KEYS_REF = null;
    static private Hashtable htDEFENCE_HT_REF = null;
    static public long[] iiDEFENCE_PLUS = null;
    static public String strAndroidDefenceCRCKey = "YUGUY";
    static public String BBOX_FILE_2 = "/objectBBox2";
    static private int lDefenceDly = PopupText.getRandomDelay();
    public static int TickBeforeSound = 0;
    public static boolean startMusic = false;
    public static Object Game_trialLogicHTKeyArr_ref = null;
    static public int TRIAL_LOGIC_RETURN_INDEX = 3;

    /**
     * Must run before loadInterface and restart: it creates minObjPos and maxObjPos, which restart
     * resets in place, and rand, which bmAddBonus uses.
     */
    public static final void init() {
        GObject.readBBox("/objectBBox");

        strDEFENCE_KEYS_REF = Point.strDefenceParamID;

        // Sentinel bounds: the minimum starts high and the maximum at zero, so the first real
        // object position replaces both. restart resets them to the same values.
        minObjPos = new Point(9999, 9999);

        TRIAL_LOGIC_RETURN_INDEX = 10;
        maxObjPos = new Point(0, 0);
        Game_trialLogicHTKeyArr_ref = "34KKZ";

        // Horizontally centred, a quarter of the way down. On a 240x320 screen this is (120, 80).
        gvEatAllPos = new Point(ScreenCanvas.width >> 1, ScreenCanvas.height >> 2);

        htDEFENCE_HT_REF = StringManager.items;
        rand = new Random();
        strAndroidDefenceCRCKey = new String(PopupText.str_c2AndroidCRC);
    }

    public static final void deinit() {
    }

    /**
     * mapStart, mapEnd and mapLength are reset in place and are only created in loadInterface.
     * Calling this before loadInterface has run once throws a NullPointerException.
     */
    public static final void restart() {
        gmGUI = null;
        gmMapObjectData = null;
        gmYumsterData = null;

        mapStart.mem(0, 0);
        mapEnd.mem(0, 0);
        mapLength.mem(0, 0);
        minObjPos.mem(9999, 9999);
        maxObjPos.mem(0, 0);
    }

    /**
     * The play area runs from below two stacked top strips to above the bottom strip. With top
     * heights 20 and 10 and a bottom height of 40 on a 320-high screen, startY is 30 and endY is
     * 280.
     */
    public static final void loadInterface() {
        int startY = Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0);
        int endY = ScreenCanvas.height - Animation.getHeight(gmGroundPackId + 22, 0);

        mapStart = new Point(0, startY);
        mapEnd = new Point(ScreenCanvas.width, endY);
        mapDelta = new Point();
        mapLength = new Point(mapEnd.minus(mapStart));

        cursor = new GObject(1034, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 0, 0, 0, -1);
        cursor.init();

        // bmMaxBonusCount must already be set. gmGUI exists only when bonuses are enabled, and
        // bmBonusEnd dereferences gmGUI[0], so bonus code must stay behind the same check.
        if (bmMaxBonusCount > 0) {

            gmGUI = new GObject[1];
            // Horizontally centred, with a side-strip width of margin on each side. For a width of
            // 240 and a strip of 16, x is 16 and the width is 208. It spans from endY to the
            // bottom of the screen.
            gmGUI[0] = new GObject(-1, Animation.getWidth(gmGroundPackId + 25, 0), endY,
                    ScreenCanvas.width - (Animation.getWidth(gmGroundPackId + 25, 0) << 1), ScreenCanvas.height - endY,
                    0, 11);
        }
    }

    public static final void emInit() {
        // A fixed pool of five effect slots. The literal 5 in the loops below must match this
        // size.
        emEffect = new Effect[5];
        for (int i = 0; i < 5; i++) {
            emEffect[i] = new Effect();
        }
    }

    public static final void emProcess() {
        for (int i = 5 - 1; i >= 0; i--) {
            emEffect[i].updateEffect();
        }
    }

    /**
     * Returns the slot index, or -1 when all five slots are busy. emStartEffect and emStopEffect
     * ignore -1, so a caller can pass the result straight through.
     */
    public static final int emSetEffect(int effect, int posX, int posY, int color) {
        int freeEffect = emGetFreeEffect();
        if (freeEffect != -1) {
            emSetEffect(emEffect[freeEffect], effect, posX, posY, color);
            return freeEffect;
        }
        return -1;
    }

    public static final void emStartEffect(int effect) {
        if (effect != -1) {
            emEffect[effect].startEffect();
        }
    }

    public static final void emStopEffect(int effect) {
        if (effect != -1) {
            emEffect[effect].stopEffect();
        }
    }

    /**
     * Scans from the highest index down, so it returns the highest free slot. A slot counts as
     * busy from emSetEffect, which sets eInitEffect, until neither flag is set. A set-up but
     * unstarted effect therefore keeps its slot.
     */
    public static final int emGetFreeEffect() {
        int i = 5 - 1;
        while ((i >= 0) && (emEffect[i].eStartEffect || emEffect[i].eInitEffect)) {
            i--;
        }
        if (i < 0) {
            return -1;
        }
        return i;
    }

    public static final void emSetEffect(Effect effect, int type, int posX, int posY, int color) {
        switch (type) {
            case 0:
                effect.eVelocity = 25;
                // Type 0 keeps a colour of -1 unchanged. Any other colour is shifted by 6, as in
                // types 1 and 2.
                if (color != -1) {
                    effect.setEffect(posX, posY, color + 6, 1, null);
                } else {
                    effect.setEffect(posX, posY, color, 1, null);
                }
                effect.setLifeTime(-1);
                break;
            case 1:
                effect.eVelocity = 50;
                // Unlike type 0, this always adds 6, so a colour of -1 becomes 5.
                effect.setEffect(posX, posY, color + 6, 1, null);
                break;
            case 2:
                effect.setEffect(posX, posY, color, 0, Animation.getImage(10240, 0, color + 6));
                effect.setLifeTime(-1);
                break;
            case 3:
                // Requires gmYumsterData to be loaded with a non-null first element.
                effect.eLink = gmYumsterData[0];
                effect.setEffect(posX, posY, color, 2, null);
                effect.setLifeTime(-1);
                break;
            case 4:
                effect.setEffect(posX, posY, 0, 3, null);
                effect.setLifeTime(3500);
                break;
            case 5:
                effect.setEffect(posX, posY, 0, 4, null);
                effect.setLifeTime(1500);
                break;
            case 6:
                effect.setEffect(posX, posY, 0, 5, null);
                break;
            case 7:
                effect.ePLifeTime = 600;
                effect.ePCount = 10;
                effect.eAnim = 1039;
                // The index of the last frame: an animation of 8 frames gives 7.
                effect.eAFCount = Animation.getFrameCount(1039) - 1;

                effect.setEffect(posX, posY, 0, 6, null);
                effect.setLifeTime(1500);
                break;
            case 8:
                effect.setEffect(posX, posY, 0, 7, null);
                effect.setLifeTime(7000);
                break;
            case 9:
                effect.ePLifeTime = 1500;
                // Half the play-area span. With start (0,30) and end (240,280) this gives 120 by
                // 125.
                effect.eSizeX = Math.abs(mapStart.x - mapEnd.x) >> 1;
                effect.eSizeY = Math.abs(mapStart.y - mapEnd.y) >> 1;

                effect.ePCount = 15;
                effect.eAnim = 1036;
                effect.eAFCount = Animation.getFrameCount(1036) - 1;

                effect.setEffect(posX, posY, 0, 6, null);
                effect.setLifeTime(3000);
                break;
            case 10:
                effect.setLifeTime(-1);
                effect.setEffect(posX, posY, 0, 8, null);
                break;
            case 11:
                effect.setEffect(posX, posY, 0, 9, null);
                break;
            case 12:
                effect.setEffect(posX, posY, color, 10, null);
                break;
            case 14:
                effect.setLifeTime(-1);
                effect.setEffect(posX, posY, color, 11, null);
                break;
            case 15:
                effect.setLifeTime(-1);
                effect.setEffect(posX, posY, color, 12, null);
                break;
            case 16:
                effect.ePLifeTime = 500;
                // Half the width left after removing two side strips: (240 - 2*16) / 2 = 104.
                effect.eSizeX = (ScreenCanvas.width - (Animation.getWidth(gmGroundPackId + 4, 0) << 1)) >> 1;
                effect.eSizeY = (tmProgressCureY - Animation.getHeight(gmGroundPackId + 1, 0) - (Animation.getHeight(1103, 0) << 1)) >> 1;

                effect.ePCount = 15;
                effect.eAnim = 1050;
                effect.eAFCount = Animation.getFrameCount(1050) - 1;

                effect.setEffect(posX, posY, 0, 13, null);
                effect.setLifeTime(-1);
                break;
            default:
                break;
        }
        // Marks the slot busy even if the type matched no case, such as 13.
        effect.eInitEffect = true;
    }

    public static final void emSetHintEffect(int posX, int posY, int sizeX, int sizeY) {
        int effect = emGetFreeEffect();

        if (effect != -1) {
            // The sizes are assigned before emSetEffect, so they are already in place when type
            // 14's setEffect runs.
            emEffect[effect].eSizeX = sizeX;
            emEffect[effect].eSizeY = sizeY;

            emSetEffect(emEffect[effect], 14, posX, posY, -1);
            emStartEffect(effect);
        }
    }

    /**
     * The first appearance time is rnd(min, max) plus the per-slot start offset. If rnd gives 8000
     * and the offset is 2000, the time is 10000.
     */
    public static final void bmInit() {
        bmCureBonusCount = 0;
        if (bmMaxBonusCount > 0) {
            for (int i = 0; i < bmBonusType.length; i++) {
                bmBonusNextTime[i] = rnd(bmBonusMinTime[i], bmBonusMaxTime[i]) + bmBonusStartTime[i];
            }
        }
    }

    public static final void bmProcess(int dTime) {
        if (bmMaxBonusCount > 0) {
            for (int i = bmBonusType.length - 1; i >= 0; i--) {
                // Unused slots, whose type is -1, are skipped. So is a bonus that is placed but
                // not yet activated, which keeps its timer frozen at the 0 set on placement.
                if (bmBonusType[i] == -1 || (bmBonusAdd[i] && !bmBonusActivate[i])) {
                    continue;
                }
                bmBonusCureTime[i] += dTime;

                // Check for bonus delay
                if (bmBonusCureTime[i] > bmBonusNextTime[i]) {
                    // If the bonus is not placed and it cannot be placed, because the cap is
                    // reached or no place is free, nothing is reset. The timer stays past the
                    // limit and placement is retried on every call.
                    if (bmBonusAdd[i] || bmCureBonusCount >= bmMaxBonusCount || !bmAddBonus(i)) {
                        // Bonus is already placed or can't be placed: end it if it is active
                        if (bmBonusActivate[i]) {
                            bmBonusEnd(i);
                        }
                    } else {
                        // Bonus placed: restart its timer
                        bmBonusCureTime[i] = 0;

                        // From here bmBonusNextTime is the activated lifetime, counted once the
                        // bonus is activated. Slots not listed, such as 1, keep their previous
                        // delay as their lifetime.
                        switch (i) {
                            case 0:
                                bmBonusNextTime[i] = 30000;
                                break;
                            case 2:
                                bmBonusNextTime[i] = 10000;
                                break;
                            case 3:
                                bmBonusNextTime[i] = 6000;
                                break;
                            case 4:
                            case 5:
                                bmBonusNextTime[i] = 40000;
                                break;
                            case 6:
                                bmBonusNextTime[i] = 7000;
                                break;
                        }
                    }
                }
            }

            // End bonus 4 once no uneaten food of bmFlushColor is left on the map
            if (bmBonusActivate[4]) {
                boolean flushDone = true;

                // Breaks out of both loops at the first matching food, so the bonus stays active
                // while any remains.
                for (int m = fmFoodMap.length - 1; m >= 0; m--) {
                    for (int n = fmFoodMap[m].length - 1; n >= 0; n--) {
                        if (fmFoodMap[m][n] != null && !fmFoodMap[m][n].g_food_place_empty()
                                && fmFoodMap[m][n].gData[0]
                                == bmFlushColor
                                && fmFoodMap[m][n].gState != 7
                                && fmFoodMap[m][n].gData[48] != 0
                                && fmFoodMap[m][n].gData[2]
                                != 1) {
                            flushDone = false;
                            break;
                        }
                    }
                    if (!flushDone) {
                        break;
                    }
                }
                if (flushDone) {
                    bmBonusEnd(4);
                }
            }
        }
    }

    /**
     * Clears the placed and active flags, schedules the next appearance and removes the bonus icon
     * from gmGUI[0].
     */
    public static final void bmBonusEnd(int index) {
        bmBonusAdd[index] = false;
        bmBonusActivate[index] = false;
        bmBonusCureTime[index] = 0;

        if (index != 1) {
            // The previous value, the lifetime, is subtracted from the new random delay. For
            // example, 40000 - 30000 leaves 10000. A result below zero makes the bonus due again
            // on the next bmProcess call.
            bmBonusNextTime[index]
                    = rnd(bmBonusMinTime[index], bmBonusMaxTime[index])
                    - bmBonusNextTime[index];
        } else {
            // Slot 1 gets the plain random delay, with nothing subtracted.
            bmBonusNextTime[index] = rnd(bmBonusMinTime[index], bmBonusMaxTime[index]);
        }

        if (bmHighBonus[index]) {
            // High bonuses come back sooner as the level score grows: coeff * score / 1024. With
            // coeff 100 and score 5120 the delay shrinks by 500. The product is an int and wraps
            // once it exceeds 2^31-1.
            bmBonusNextTime[index] -= ((Core.gvBonusTimeCoeff * Core.smLevelScore.get()) >> (10));
        }

        gmGUI[0].g_bb_remove_bonus(bmBonusType[index]);
    }

    // Puts the bonus on a randomly chosen empty food place
    public static final boolean bmAddBonus(int bmTIndex) {
        // fmGetFreeCount(false) must count exactly the non-null cells whose g_food_place_empty()
        // is true. If it counts more, the walk runs out with i at -1 before fmFoodMap[i][j] is
        // used.
        int freeFood = fmGetFreeCount(false);
        if (freeFood != 0) {
            // Picks one empty place uniformly. With 3 free places and count 1, the second empty
            // cell in scan order is used.
            int count = rand.nextInt(freeFood);
            int i = fmFoodMap.length - 1;
            int j = 0;
            outer:
            for (i = fmFoodMap.length - 1; i >= 0; i--) {
                for (j = fmFoodMap[i].length - 1; j >= 0; j--) {
                    if (fmFoodMap[i][j] == null || !fmFoodMap[i][j].g_food_place_empty()) {
                        continue;
                    }
                    if (count == 0) {
                        break outer;
                    }
                    count--;
                }
            }
            fmFoodMap[i][j].g_food_place_set_bonus(bmTIndex);
            // Setting the placed flag makes bmProcess skip this slot until the bonus is activated.
            // bmCureBonusCount is what the bmMaxBonusCount cap is checked against.
            bmBonusAdd[bmTIndex] = true;
            bmCureBonusCount++;
            Core.gvBusyFoodPlace++;

            return true;
        }
        return false;
    }
}
