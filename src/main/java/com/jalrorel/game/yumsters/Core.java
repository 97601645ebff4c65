/*
 * Holds every piece of level and session state as statics and runs one level of play on a fixed 40
 * ms step. gameProcess advances food spawning on a grid (fm), timed bonuses (bm), the objects, the
 * effect pool (em), score (sm) and the task conveyor with its progress bar (tm). gameLayerDraw or
 * gameLayerDrawWithBuffer then draw the result over a prebuilt back buffer (bb). A level is loaded
 * by lmLoad, which reads the level file through lmReadInfo and builds the yumster and map-object
 * arrays, then calls runPackManager; on a first load its program 0 loads animation packs and runs
 * fmInit, loadInterface, positing and bbInit in that order, after which objects are initialised
 * and tmInit and bmInit run. lmEnd scores the level into Profile and lmClean resets the state
 * between levels. The same statics also drive the world map, the end-game screen, tutorial hints
 * (hm) and the achievement room (am), which reuse the lm position fields.
 */
package com.jalrorel.game.yumsters;

import java.util.Hashtable;
import java.util.Random;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Static game state and the per-frame helpers of play: the effect pool (em), bonuses (bm), food
 * (fm), the back buffer (bb), score (sm), the task belt (tm), the map and its levels (lm, pm),
 * hints (hm) and the trophy room (am). Everything here is shared global state, so the init and
 * load order below matters.
 * All state is static, so only one game session and one achievement map are held at a time.
 */
public class Core implements Const
{
    /**
     * With Game.CHEAT_ENABLED, a stylus press within CHEAT_POS_DEL_X pixels of the right edge and
     * CHEAT_POS_DEL_Y of the top counts toward PRESS_COUNT if it comes within CHEAT_WAIT_TIME ms
     * of the previous one; reaching PRESS_COUNT calls lmEnd(0, false).
     */
    public static final int CHEAT_POS_DEL_X = 30;
    public static final int CHEAT_POS_DEL_Y = 30;
    public static final int CHEAT_WAIT_TIME = 500;
    /**
     * Set to 200 by gameProcess whenever a direction or fire key is down in key-control mode,
     * together with CURSOR_ON.
     */
    public static int CURSOR_VISIBLE_TIME;
    /**
     * lmState values on the end-game screen: lmEndGameProcess moves from SHOW_BLA_BLA to
     * SHOW_ABOUT after 1500 ms and then scrolls the about text.
     */
    public static final int END_GAME_STATE_SHOW_ABOUT = 1;
    public static final int END_GAME_STATE_SHOW_BLA_BLA = 0;
    /**
     * fmState values: fmProcess waits in FM_STATE_WAIT_TO_BORN until fmTime reaches gvStartTime,
     * then switches to FM_STATE_RUN and spawns food on a timer.
     */
    public static final int FM_STATE_RUN = 1;
    public static final int FM_STATE_WAIT_TO_BORN = 0;
    public static long LOAD_TIME;
    public static final int PRESS_COUNT = 3;
    // achievement count targets
    public static int[] amAchCountData;
    public static int amAchDynamite;
    public static int amAchInsatiable;
    public static int amAchXXL;
    /**
     * Counts blink cycles of the selected new achievement in amRoomDraw; amRoomProcess moves on to
     * the next new one after 5 cycles.
     */
    public static int amNewAchCounter;
    /**
     * Set by lmLoad when the level holds any type-6 object; only then does gameProcess test
     * whether such objects have moved outside the bbBugBox rectangle.
     */
    public static boolean bbBug;
    /**
     * Rectangle filled in by bbInit: X is the widest left border piece, Y the height of the top
     * bar, W the gap between left and right borders, and H the height down to the bottom strip.
     */
    public static int bbBugBoxH;
    public static int bbBugBoxW;
    public static int bbBugBoxX;
    public static int bbBugBoxY;
    /**
     * Which GUI pieces bbDrawGUI redraws while bbBugUnderGui is set: 0 redraws only the top bar, 1
     * the left, right and bottom pieces. lmClean sets it to -1.
     */
    public static int bbBugSide;
    public static boolean bbBugUnderGui;//DRAW_UNDER_GUI flag
    /**
     * Set by lmLoad when any yumster has id A_YUM_MINER_CHEWING; type-2 map objects are then left
     * out of the static buffer and drawn with the batched objects instead.
     */
    public static boolean bbMiner;
    // ----------------Back Buffer--------------------------------------------------
    public static boolean bbNeedRedraw;
    /**
     * While set, gameLayerDrawWithBuffer draws the GUI frame and task bar after the moving objects
     * so the frame ends up on top.
     */
    public static boolean bbRainEffect;//RAIN_BONUS
    public static int[] bbViewBox;
    public static boolean[] bmBonusActivate;//array of boolean, activate special bonuses
    /**
     * True while the slot's bonus lies on a food place waiting to be eaten; bmBonusActivate then
     * marks it running.
     */
    public static boolean[] bmBonusAdd;
    /**
     * Milliseconds counted by bmProcess for the slot, reset to 0 on placement and on end.
     */
    public static int[] bmBonusCureTime;
    public static int[] bmBonusMaxTime;
    public static int[] bmBonusMinTime;
    /**
     * Deadline for bmBonusCureTime: the delay until appearance while waiting, or the active
     * duration once placed.
     */
    public static int[] bmBonusNextTime;
    public static int[] bmBonusStartTime;
    /**
     * Seven slots, indexed by slot rather than by type code; lmReadInfo maps each code to its
     * slot, -1 marks an empty slot, and bmBonusActivate(type) searches this array for the code.
     */
    public static int[] bmBonusType;
    /**
     * Bonuses currently on the field; bmProcess places no new bonus while this equals
     * bmMaxBonusCount, and bmBonusActivate lowers it, never below zero.
     */
    public static int bmCureBonusCount;
    /**
     * Colour chosen by bmFlushActivate; bmProcess ends slot 4 once no uneaten food of this colour
     * is left.
     */
    public static int bmFlushColor;
    /**
     * Per slot: when set, bmBonusEnd shortens the next delay in proportion to the level score.
     */
    public static boolean[] bmHighBonus;
    /**
     * Read from the level; zero means no bonuses, so the bm arrays stay null and loadInterface
     * creates no GUI object.
     */
    public static int bmMaxBonusCount;
    public static Image buffer;//static draw layer buffers
    public static GObject cursor;
    /**
     * Pool of five effects created by emInit and handed out by emGetFreeEffect.
     */
    public static Effect[] emEffect;
    /**
     * Время рождения продовольствия
     */
    public static int fmCureBornTime;
    /**
     * количество съеденной еды
     */
    public static int[] fmEatedFood;
    /**
     * 100-entry spawn sequence of food types built by fmFillFood; -1 entries make fmSetFood pick a
     * random type. Null in survival mode.
     */
    public static byte[] fmFood;
    /**
     * ДЛЯ ЕДЫ
     */
    public static GObject[][] fmFoodMap;
    /**
     * массив еды на карте
     */
    public static int[] fmFoodOnMap;
    /**
     * номер следующей еды в таске
     */
    public static int fmFoodPos;
    /**
     * Текущее состояние генератора
     */
    public static int fmState;
    /**
     * Время появления новой еды на карте
     */
    public static int fmTime;
    public static Graphics gBuffer;//graphics of the game buffer
    /**
     * One list per type-6 object, allocated by lmLoad only when the level has any.
     */
    public static GObjectList[] gBugCollideList;
    public static GObject gBugCurLink;
    // current yum object
    public static GObject gCureYum;//current yum, drawn over other yums
    /**
     * Sized by lmLoad as food places by task types; getARGBDataPos walks its first index.
     */
    public static byte[][] gFoodBBoxMove;
    /**
     * Two animation ids per task type: tmLevelTask[i] followed by tmLevelTask[i] + 1.
     */
    public static int[] gFoodBoxData;
    public static int gFoodCurePos;
    public static int[][] gFoodEatingPointT;
    public static boolean[][] gFoodWormCheckList;
    public static boolean[][] gFoodWormCheckedList;
    /**
     * One list per food place, sized by the number of type-3 objects.
     */
    public static GObjectList[] gFoodWormList;
    public static Graphics gGuiBuffer;
    public static Point[][] gYumBBox;
    public static int[] gYumBodyColor;
    public static int[] gYumBodySize;
    public static GObjectList[] gYumCollideList;//collided items per yum
    public static GObjectList[] gYumFoodList;//eaten items per yum
    public static boolean[][] gYumGlupDraw;
    public static int[][] gYumGlupPos;
    public static int[][] gYumGlupTime;
    public static int[] gYumLength;
    public static NSpline[] gYumNSpline;
    public static int[] gYumStart;
    public static PointVector[] gYumTail;
    /**
     * Grid cell size in pixels, read at the end of the level file; food places map to fmFoodMap
     * cells by position divided by it.
     */
    public static int gmCellSize;
    /**
     * Key-control targets: type-6 objects, type-7 objects and yumsters, filled by lmLoad from the
     * last index down.
     */
    public static GObject[] gmCursosPack;
    public static int gmFoodPlaceId;
    public static GObject[] gmGUI;//array of GUI object    guiDATA
    /**
     * Base id of the level's ground and GUI animations; bbInit, loadInterface and tmInit take
     * pieces at fixed offsets from it, such as +2 and +5 for the top bar and +22 for the bottom
     * border.
     */
    public static int gmGroundPackId;
    public static boolean gmLevelLoadComplite;
    public static GObject[] gmMapObjectData;//static stay mechanics data
    public static byte[] gmNeedPacks;//packs loaded for the current level
    /**
     * Head icon (HX, HY) and counter text (TX, TY) positions of gmShowYum in the top bar, built by
     * lmLoad from bbox group 26.
     */
    public static int gmSYHX;
    public static int gmSYHY;
    public static int gmSYTX;
    public static int gmSYTY;
    /**
     * Yumster whose head and food count are shown; set by setCureYum, cleared by delCureYum or by
     * gameProcess once it is idle.
     */
    public static GObject gmShowYum;
    public static boolean gmSurvivalMode;
    /**
     * Pool index of the effect reserved for an A_YUM_COMMANDER_CHEWING yumster, or -1; lmLoad
     * reserves it, yumStartEat starts it, and smUpdateScore and lmEnd stop it.
     */
    public static int gmWaveEffect;
    // map objects local data
    public static GObject[] gmYumsterData;//dynamic stay mechanics data    yumstersDATA
    public static Image guiBufferBottom;
    public static Image guiBufferLeft;
    public static Image guiBufferRight;
    public static Image guiBufferTop;
    public static int guiMenuBoxX;
    public static int guiMenuBoxY;
    public static int guiMenuDrawX;
    public static int guiMenuDrawY;
    //Game Vars
    public static int gvBangPenalty;
    public static int gvBonusGameScore;
    public static int gvBonusTimeCoeff;
    public static int gvBronzeCoinsCount;
    /**
     * Occupied food places, counted against gvFoodPlaceCount; fmGetNextBornTime paces spawning by
     * their ratio, and a full board with no room for new food loses the level.
     */
    public static int gvBusyFoodPlace;
    public static boolean gvCallGameMenu;
    /**
     * Chance of a combo placement, compared with Random.nextInt(Point.ONE).
     */
    public static int gvComboPossibility;
    /**
     * 0 or 1; selects which grid axis fmCheckCombo looks along for a neighbour.
     */
    public static int gvComboPriority;
    /**
     * Set by yumStartEat when a commander with its ability starts eating; yumEndEat clears it and
     * restores animation delays.
     */
    public static boolean gvCommanderEat;
    /**
     * Where the eat-all and all-clear texts pop up: half screen width, a quarter of screen height,
     * set in init.
     */
    public static Point gvEatAllPos;
    public static int[] gvEatedFood;
    public static int gvEatingTime;
    public static int gvFoodPlaceCount;
    public static boolean gvFreeze;
    public static int gvFreezeTime;
    public static int gvGoldCoinsCount;
    /**
     * Target time in ms; finishing under it grants gvBonusGameScore in lmEnd and extra coins in
     * smCalcCoinCount.
     */
    public static int gvLevelBestTime;
    public static long gvLevelTime;//level time in millis
    /**
     * Стандартное время рождения продовольствия
     */
    public static int gvNewBornTime;
    public static int gvSilverCoinsCount;
    /**
     * стартовое время до появления еды
     */
    public static int gvStartTime;
    /**
     * Survival pacing: gvSurvivalBornTime and gvSurvivalFreezeTime gain 20 per tick, and each time
     * one passes its Break value gameProcess cuts gvNewBornTime or gvFreezeTime by Inc/1024 of
     * itself, never below Min.
     */
    public static int gvSurvivalBornBreak;
    public static int gvSurvivalBornInc;
    public static int gvSurvivalBornMin;
    public static int gvSurvivalBornTime;
    public static int gvSurvivalFreezeBreak;
    public static int gvSurvivalFreezeInc;
    public static int gvSurvivalFreezeMin;
    public static int gvSurvivalFreezeTime;
    /**
     * Set by lmEnd when a survival run beats the stored score.
     */
    public static boolean gvSurvivalNewRecord;
    /**
     * Set by hmStopEffect when the current hint is dismissed; hmProcess waits for it before
     * offering the next tutorial hint.
     */
    public static boolean hmComplite;
    /**
     * Index of the hint on screen, -1 when none.
     */
    public static int hmCureHint;
    /**
     * Milliseconds since the current hint step started, advanced 40 per tick by hmProcess.
     */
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
    /**
     * Milliseconds since the last counted hot-corner press; gameProcess resets the press count
     * once it passes CHEAT_WAIT_TIME.
     */
    public static long lmCheatTime;
    /**
     * Continent of the level being played; lmEnd advances it when a continent is completed.
     */
    public static int lmCureContinent;
    // level cureLevel:
    public static int lmCureLevel;
    /**
     * Polygon or node under the last stylus press; a release selects only when it lands on the
     * same one.
     */
    public static int lmCurePressed;
    /**
     * Set by lmEnd when the last continent is completed.
     */
    public static boolean lmEndGame;
    public static String lmEndLevelStr;//level end text, one char per jumping particle
    public static int lmGInc;
    // map of continent points {group}[points index]
    public static Point[][] lmGlobalBound;
    // continent draw rect [index]
    // 0,1 - position
    // 2,3 - size
    public static int[][] lmGlobalDraw;
    public static Particle[] lmJumpText;//particle array for jumping level end text
    public static int lmMoveTime;
    public static int lmMoveVX;
    public static int lmMoveVY;
    public static int lmMoveXC;
    public static int lmMoveXE;
    public static int lmMoveXS;
    public static int lmMoveYC;
    public static int lmMoveYE;
    public static int lmMoveYS;
    /**
     * Hot-corner presses counted so far.
     */
    public static int lmPressCount;
    public static int lmPressText;
    public static int lmRInc;
    public static boolean lmRestartLevel;//restart: engine and interface are not initialized again
    /**
     * Height of the about text, measured when the end-game screen switches to it.
     */
    public static int lmTextH;
    /**
     * Scroll offset of the about text in 22.10 fixed point.
     */
    public static int lmTextOffsetY;
    public static int lmTextStartY;
    /**
     * Water tile frames for the world map, read from globalMap.dat as a rows-by-columns byte grid.
     */
    public static byte[][] lmTileWater;
    // water animations
    public static Animation[] lmWaterAnim;
    /**
     * Per continent, the lmTime at which its water animation next starts, or -1 while it plays.
     */
    public static int[] lmWaterAnimTime;
    // selected level on the zoomed map
    public static int lmZoomedSelected;
    /**
     * Offset positing adds to every object to centre the level in the playfield; fmChangePos
     * subtracts it to recover grid cells.
     */
    public static Point mapDelta;
    public static Point mapEnd;
    public static Point mapLength;
    // map start point
    public static Point mapStart;
    /**
     * Bounding box of the map objects collected by minMax while loading; init and lmRestart reset
     * it to 9999 and 0 so the first object sets both corners.
     */
    public static Point maxObjPos;
    public static Point minObjPos;
    private static int pmGrPack;
    private static byte[] pmNeedPacks;//need packs for this level
    private static byte pm_cure_time_of_day;
    private static int pm_location;
    public static Random rand;
    /**
     * Centre points of the score and coin slots in the top bar, computed by bbInit.
     */
    public static int smCoinDrawX;
    public static int smCoinDrawY;
    /**
     * True while every yumster eats at once; adds half again to scores in smUpdateScore and
     * yumEndEat.
     */
    public static boolean smEatAll;
    public static String smNewRecord;
    public static boolean smNewSurvivalRecord;
    public static int smScoreDrawX;
    public static int smScoreDrawY;
    /**
     * Set once every task unit has been issued to the belt; tmProcess then ends the level when the
     * belt empties or holds no active task.
     */
    public static boolean tmAllAdd;
    public static Effect tmAllAddEffect;//coins add
    /**
     * bigchance big food
     */
    public static int[] tmBigChance;
    /**
     * Coin animation frame count and frame timing for belt coin tasks, advanced in tmProcess.
     */
    public static int tmCoinAnimLen;
    public static int tmCoinDelay;
    public static int tmCureCoinDelay;
    public static int tmCureCoinFrame;
    /**
     * Units of each food type already issued to the belt; tmCalcTaskLength subtracts it from
     * tmTaskSize.
     */
    public static byte[] tmCureTaskSize;
    public static int tmEatedCoeff;//progress bar width per unit of task length, shifted left by 10
    public static int tmLastOffset;
    /**
     * Animation id of each food type; the index into this array is the food type used across fm
     * and tm.
     */
    public static int[] tmLevelTask;
    /**
     * When the belt holds this many tasks or fewer, tmProcess runs it at the full tmTaskSpeed.
     */
    public static int tmMaxSpeedCount;
    public static int tmMinTaskSpeed;
    /**
     * Set when the level file lists scripted first tasks, issued from the end of tmPreTask before
     * the random queue.
     */
    public static boolean tmNeedPreTask;
    /**
     * Width of one task slot in pixels, from bbox group 25.
     */
    public static int tmOneTaskSize;
    public static int[] tmPreCount;
    public static int[] tmPreTask;
    public static int tmPreTaskSize;
    /**
     * Progress remainder in 1/1024 pixel; every whole pixel moves into tmProgressAdd, the bar's
     * filled width.
     */
    public static int tmProgress;
    public static int tmProgressAdd;
    //progress bar position and sizes
    public static int tmProgressBarHeight;
    public static int tmProgressBarLeftWidth;
    public static int tmProgressBarWidth;
    public static int tmProgressCureX;
    // task coords && toph of map
    public static int tmProgressCureY;
    /**
     * Width of the progress bar between its caps.
     */
    public static int tmProgressWidth;
    /**
     * Tasks placed on the belt by tmFillStartTask at level start.
     */
    public static int tmStartCount;
    public static byte[] tmTaskColor; //palette of the task pack
    public static GObject[] tmTaskConv;//objects in task list
    public static int tmTaskDrawY;
    /**
     * Tasks currently on the belt; x positions are in 22.10 fixed point.
     */
    public static GObjectList tmTaskList;
    /**
     * Per type, tasks are sized randomly in [tmTaskMin, tmTaskMax) units.
     */
    public static byte[] tmTaskMax;
    public static byte[] tmTaskMin;
    /**
     * Per-type weight for fmFillFood; a weight p fills about p*100/1024 of the 100 sequence slots.
     */
    public static int[] tmTaskPriority;
    /**
     * Total units of each type the level requires.
     */
    public static byte[] tmTaskSize;
    /**
     * Belt speeds: tmTaskSpeed with nobody eating, tmMinTaskSpeed with every yumster eating,
     * interpolated in between.
     */
    public static int tmTaskSpeed;
    /**
     * Belt speed scale relative to a 434-pixel belt, in 1/1024; exactly 1.0 on screens under 360
     * wide.
     */
    public static int tmTaskSpeedCoeff;
    /**
     * Left end of the belt where tasks enter; tmTaskWallX mirrors it on the right.
     */
    public static int tmTaskStartX;
    /**
     * Queue of upcoming task types built by tmFillTaskTurn; taken entries become -1.
     */
    public static byte[] tmTaskTurn;
    /**
     * Counter that tmSetNextTaskFood lowers as entries are consumed; at zero or below the queue is
     * rebuilt.
     */
    public static int tmTaskTurnSize;
    public static int tmTaskWallX;
    /**
     * Height of the top bar strip, where the belt's end cap is drawn.
     */
    public static int tmTopHeight;
    // Game end vars...
    public static boolean Game_end = false;
    /**
     * Set by lmEnd when a level ends.
     */
    public static boolean No_pause = false;
    /**
     * Draw the cursor; gameProcess turns it on in key-control mode.
     */
    public static boolean CURSOR_ON = false;
    public static boolean Go_to_menu = true;
    /**
     * Chooses the food grid layout: true gives fmFoodMap [9][6] indexed [y][x], false gives [6][9]
     * indexed [x][y]; every grid lookup switches on it.
     */
    public static boolean MAP_6X9 = true;
    /**
     * Read from the level file right after the info block.
     */
    public static int gmMainPack = -1;
    /** Current level score. */
    public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
    /** Time between of eating action. */
    public static Profile.XoredInt smTime = new Profile.XoredInt(0);
    /** Single yum score. */
    public static Profile.XoredInt smScorePerYum = new Profile.XoredInt(0);
    /** Count of yums currently eating. */
    public static Profile.XoredInt smEatYumCount = new Profile.XoredInt(0);
    /** Score gained per tick, in 1/1024 units. */
    public static Profile.XoredInt smScorePerTick = new Profile.XoredInt(0);
    /**
     * Score accumulated in 1/1024 points; smUpdateScore moves whole points into smLevelScore.
     */
    public static Profile.XoredInt smPreScore = new Profile.XoredInt(0);
    /** Coins earned on this level. */
    public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
    public static Profile.XoredInt smTempScore = new Profile.XoredInt(0);
    /**
     * Empty prefix used when turning scores into strings; the survival timer fills it only for the
     * duration of one draw.
     */
    public static String smOut = "";
    /**
     * 16 achievement flags: 1 marks a new one to highlight in the room, -1 one whose highlight has
     * run, 0 none.
     */
    public static byte[] amNewAch = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    static private String[] strDEFENCE_KEYS_REF = null;//property keys of the defence delays
    /**
     * Set to StringManager.items in init; gameProcess writes the decremented counters back under
     * their keys.
     */
    static private Hashtable htDEFENCE_HT_REF = null;
    static public long[] iiDEFENCE_PLUS = null;//времена в millis после которых должно быть выполнено событие относительно системного времени
    /**
     * Replaced in init from PopupText.str_c2AndroidCRC; when the counter that runs out has this
     * key, gameProcess opens dialog 40 instead of 35.
     */
    static public String strAndroidDefenceCRCKey = "YUGUY";
    /**
     * Alternative bounding-box file read by amInit when Game.OTHER_OBJ is set and Game.nNotRotate
     * is 0.
     */
    static public String BBOX_FILE_2 = "/objectBBox2";
    /**
     * Refreshed from PopupText.getRandomDelay at the start of every gameProcess; its absolute
     * value is one candidate for the counters' default.
     */
    static private int lDefenceDly = PopupText.getRandomDelay();
    public static int TickBeforeSound = 0;
    public static boolean startMusic = false;
    /**
     * Key into StringManager.items of a long array; lmLoad compares against its element 2 and adds
     * to element TRIAL_LOGIC_RETURN_INDEX. init sets the key.
     */
    public static Object Game_trialLogicHTKeyArr_ref = null;
    /**
     * Index used by lmLoad into that long array; init sets it to 10.
     */
    static public int TRIAL_LOGIC_RETURN_INDEX = 3;

    /**
     * Must run once before any level or map: reads the default bounding boxes, wires the key and
     * table references used by gameProcess, and creates minObjPos, maxObjPos, gvEatAllPos and
     * rand.
     */
    public static final void init() {
        GObject.readBBox("/objectBBox");

        strDEFENCE_KEYS_REF = Point.strDefenceParamID;

        // 9999 and 0 start the bounding box inverted so the first minMax call sets both corners.
        minObjPos = new Point(9999, 9999);

        TRIAL_LOGIC_RETURN_INDEX = 10;
        maxObjPos = new Point(0, 0);
        Game_trialLogicHTKeyArr_ref = "34KKZ";

        gvEatAllPos = new Point(ScreenCanvas.width >> 1, ScreenCanvas.height >> 2);

        htDEFENCE_HT_REF = StringManager.items;
        rand = new Random();
        strAndroidDefenceCRCKey = new String(PopupText.str_c2AndroidCRC);
    }

    public static final void deinit() {
    }

    /**
     * Drops the object arrays and zeroes the map points; mapStart, mapEnd and mapLength must
     * already exist, which loadInterface ensures.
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
     * Defines the playfield: it starts below the top bar (heights of pieces +2 and +5) and ends
     * above the bottom border (+22), at full screen width. Must run before positing, which centres
     * objects inside it.
     */
    public static final void loadInterface() {
        int startY = Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0);
        int endY = ScreenCanvas.height - Animation.getHeight(gmGroundPackId + 22, 0);

        mapStart = new Point(0, startY);
        mapEnd = new Point(ScreenCanvas.width, endY);
        mapDelta = new Point();
        mapLength = new Point(mapEnd.minus(mapStart));

        // The cursor starts at screen centre; positing later adds mapDelta and half a cell to it.
        cursor = new GObject(A_CURSOR, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 0, 0, 0, -1);
        cursor.init();

        // A GUI object exists only for levels with bonuses; bmBonusEnd relies on gmGUI[0] being
        // present then.
        if (bmMaxBonusCount > 0) {

            gmGUI = new GObject[1];
            // Spans the bottom strip between two menu-button widths, from endY to the screen
            // bottom.
            gmGUI[0] = new GObject(-1, Animation.getWidth(gmGroundPackId + 25, 0), endY,
                    ScreenCanvas.width - (Animation.getWidth(gmGroundPackId + 25, 0) << 1), ScreenCanvas.height - endY,
                    0, 11);
        }
    }

    /**
     * Must run before any emSetEffect; lmLoad calls it before reading yumsters so a commander can
     * reserve gmWaveEffect.
     */
    public static final void emInit() {
        emEffect = new Effect[5];
        for (int i = 0; i < 5; i++) {
            emEffect[i] = new Effect();
        }
    }

    public static final void emProcess() {
        // Updates from the highest index down, the same order emGetFreeEffect hands slots out.
        for (int i = 5 - 1; i >= 0; i--) {
            emEffect[i].updateEffect();
        }
    }

    /**
     * Returns the pool index, or -1 when all five slots are taken; the effect is only configured,
     * so the caller starts it with emStartEffect, which ignores -1.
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

    public static final int emGetFreeEffect() {
        int i = 5 - 1;
        // A slot is busy while running or merely configured, so a configured but unstarted effect
        // is never handed out twice.
        while ((i >= 0) && (emEffect[i].eStartEffect || emEffect[i].eInitEffect)) {
            i--;
        }
        if (i < 0) {
            return -1;
        }
        return i;
    }

    /**
     * Maps an effect request type to the kind passed to setEffect plus its parameters; there is no
     * case for 13, so that type only marks the slot initialised.
     */
    public static final void emSetEffect(Effect effect, int type, int posX, int posY, int color) {
        switch (type) {
            case 0:
                effect.eVelocity = 25;
                // Request types 0 and 1 shift the colour by 6; type 0 passes -1 through unchanged.
                if (color != -1) {
                    effect.setEffect(posX, posY, color + 6, 1, null);
                } else {
                    effect.setEffect(posX, posY, color, 1, null);
                }
                effect.setLifeTime(-1);
                break;
            case 1:
                effect.eVelocity = 50;
                effect.setEffect(posX, posY, color + 6, 1, null);
                break;
            case 2:
                effect.setEffect(posX, posY, color, 0, Animation.getImage(A_SMALL_SALUT_SPARCLE, 0, color + 6));
                effect.setLifeTime(-1);
                break;
            case 3:
                // This kind follows the first yumster, so gmYumsterData must already be loaded.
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
                effect.eAnim = A_FLUSH_EFFECT;
                effect.eAFCount = Animation.getFrameCount(A_FLUSH_EFFECT) - 1;

                effect.setEffect(posX, posY, 0, 6, null);
                effect.setLifeTime(1500);
                break;
            case 8:
                effect.setEffect(posX, posY, 0, 7, null);
                effect.setLifeTime(7000);
                break;
            case 9:
                effect.ePLifeTime = 1500;
                // The spray covers half the playfield size each way, taken from mapStart and
                // mapEnd.
                effect.eSizeX = Math.abs(mapStart.x - mapEnd.x) >> 1;
                effect.eSizeY = Math.abs(mapStart.y - mapEnd.y) >> 1;

                effect.ePCount = 15;
                effect.eAnim = A_CLOUD_SPRAY;
                effect.eAFCount = Animation.getFrameCount(A_CLOUD_SPRAY) - 1;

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
                // Sized to the task strip: between the two side border pieces and from the top bar
                // down to the progress bar.
                effect.eSizeX = (ScreenCanvas.width - (Animation.getWidth(gmGroundPackId + 4, 0) << 1)) >> 1;
                effect.eSizeY = (tmProgressCureY - Animation.getHeight(gmGroundPackId + 1, 0) - (Animation.getHeight(A_TILE_PROGRESS_CENTER, 0) << 1)) >> 1;

                effect.ePCount = 15;
                effect.eAnim = A_TASK_EFFECT;
                effect.eAFCount = Animation.getFrameCount(A_TASK_EFFECT) - 1;

                effect.setEffect(posX, posY, 0, 13, null);
                effect.setLifeTime(-1);
                break;
            default:
                break;
        }
        // Marks the slot taken so emGetFreeEffect skips it until the effect stops.
        effect.eInitEffect = true;
    }

    /**
     * Highlights a rectangle for a hint using request type 14; does nothing when the pool is full.
     */
    public static final void emSetHintEffect(int posX, int posY, int sizeX, int sizeY) {
        int effect = emGetFreeEffect();

        if (effect != -1) {
            emEffect[effect].eSizeX = sizeX;
            emEffect[effect].eSizeY = sizeY;

            emSetEffect(emEffect[effect], 14, posX, posY, -1);
            emStartEffect(effect);
        }
    }

    public static final void bmInit() {
        // First appearance of each slot: a random delay in [min, max] plus the slot's start
        // offset, all in ms.
        bmCureBonusCount = 0;
        if (bmMaxBonusCount > 0) {
            for (int i = 0; i < bmBonusType.length; i++) {
                bmBonusNextTime[i] = rnd(bmBonusMinTime[i], bmBonusMaxTime[i]) + bmBonusStartTime[i];
            }
        }
    }

    /**
     * Runs every tick with the elapsed ms. A slot's timer counts while its bonus waits to appear
     * and while it is active, but pauses while it lies on the field uneaten. Past the deadline an
     * active bonus ends; a waiting one is placed on a free food place unless bmMaxBonusCount are
     * already out or no place is free, in which case the timer keeps running and placement is
     * retried next tick.
     */
    public static final void bmProcess(int dTime) {
        if (bmMaxBonusCount > 0) {
            for (int i = bmBonusType.length - 1; i >= 0; i--) {
                if (bmBonusType[i] == -1 || (bmBonusAdd[i] && !bmBonusActivate[i])) {
                    continue;
                }
                bmBonusCureTime[i] += dTime;

                // Check for bonus delay
                if (bmBonusCureTime[i] > bmBonusNextTime[i]) {
                    // bmAddBonus runs only when the first two tests fail, so a full cap never
                    // places anything.
                    if (bmBonusAdd[i] || bmCureBonusCount >= bmMaxBonusCount || !bmAddBonus(i)) {
                        // Bonus is already placed or can't be placed: end it if it is active
                        if (bmBonusActivate[i]) {
                            bmBonusEnd(i);
                        }
                    } else {
                        // Bonus placed: restart its timer
                        bmBonusCureTime[i] = 0;

                        // The new deadline is the active duration counted once the bonus is eaten:
                        // 30 s for slot 0, 10 s for slot 2, 6 s for slot 3, 40 s for slots 4 and
                        // 5, 7 s for slot 6; slot 1 keeps its previous value.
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
                // Food counts as left when it sits on a place, has the flush colour, is not in
                // state 7, has gData[48] set and gData[2] not 1, the same filter bmFlushActivate
                // uses to recolour.
                boolean flushDone = true;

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
     * Stops a slot and schedules its next appearance. For slots other than 1 the delay is a random
     * value in [min, max] minus the active duration still held in bmBonusNextTime: slot 0 with a
     * random 45000 and duration 30000 reappears 15000 ms after ending, and a negative result makes
     * it due on the next tick.
     */
    public static final void bmBonusEnd(int index) {
        bmBonusAdd[index] = false;
        bmBonusActivate[index] = false;
        bmBonusCureTime[index] = 0;

        if (index != 1) {
            bmBonusNextTime[index]
                    = rnd(bmBonusMinTime[index], bmBonusMaxTime[index])
                    - bmBonusNextTime[index];
        } else {
            bmBonusNextTime[index] = rnd(bmBonusMinTime[index], bmBonusMaxTime[index]);
        }

        if (bmHighBonus[index]) {
            // High bonuses come sooner as the score grows: gvBonusTimeCoeff 100 and a score of
            // 2048 remove 100*2048>>10 = 200 ms.
            bmBonusNextTime[index] -= ((Core.gvBonusTimeCoeff * Core.smLevelScore.get()) >> (10));
        }

        // gmGUI exists whenever bonuses do, since loadInterface creates it when bmMaxBonusCount >
        // 0.
        gmGUI[0].g_bb_remove_bonus(bmBonusType[index]);
    }

    // Puts the bonus on a randomly chosen empty food place
    public static final boolean bmAddBonus(int bmTIndex) {
        // count is in [0, freeFood), so the scan always stops on an empty place with i and j kept
        // by the labelled break.
        int freeFood = fmGetFreeCount(false);
        if (freeFood != 0) {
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
            // A bonus occupies its place, so it counts in gvBusyFoodPlace; bmBonusActivate gives
            // the place back.
            fmFoodMap[i][j].g_food_place_set_bonus(bmTIndex);
            bmBonusAdd[bmTIndex] = true;
            bmCureBonusCount++;
            Core.gvBusyFoodPlace++;

            return true;
        }
        return false;
    }
  
  /**
   * открытие бонуса
   */
  public static final void bmBonusActivate( int type ) {
    // Finds the slot holding this type code, scanning from slot 6 down; a code not found leaves
    // bonus at -1, which becomes slot 0.
    int bonus;
    for ( bonus = Core.bmBonusType.length - 1; bonus >= 0 && type != Core.bmBonusType[ bonus ]; --bonus ) {
    }
    if ( bonus < 0 ) {
      bonus = 0;
    }
    Core.bmBonusActivate[ bonus ] = true;
    // The bonus leaves the field, so the placed count drops, floored at zero.
    --Core.bmCureBonusCount;
    if ( Core.bmCureBonusCount < 0 ) {
      Core.bmCureBonusCount = 0;
    }
    // Slot 1 triggers every yumster's ability; slot 5 starts a spray over the playfield and makes
    // every type-6 and type-7 object spray; slot 6 starts effect request 8 at the top of the
    // playfield. Other slots only set the flag the rest of the code reads.
    switch ( bonus ) {
      case 1: {
        for ( int yum = Core.gmYumsterData.length - 1; yum >= 0; --yum ) {
          Core.gmYumsterData[ yum ].g_yum_activate_ability();
        }
        break;
      }
      case 5: {
        int effect = emSetEffect( 9, ( ScreenCanvas.width >> 1 ), ( ScreenCanvas.height >> 1 ), 0 );
        int obj;
        for ( obj = Core.gmMapObjectData.length - 1; obj >= 0; --obj ) {
          if ( Core.gmMapObjectData[ obj ].gType != 6 && Core.gmMapObjectData[ obj ].gType != 7 ) {
            continue;
          }
          Core.gmMapObjectData[ obj ].g_start_spray();
        }
        emStartEffect( effect );
        // The sprays change what the batched layer shows, so it is redrawn.
        Core.bbNeedRedraw = true;
        break;
      }
      case 6: {
        int effect = emSetEffect( 8, 0, Core.mapStart.y, 0 );
        emStartEffect( effect );
        break;
      }
      default: {
        break;
      }
    }
    --Core.gvBusyFoodPlace;
  }

  /**
   * Flush bonus triggered by yumster chr: its colour gData[1] becomes the flush colour, every
   * other yumster drops the food it holds and takes chr's colour, all uneaten food of other
   * colours turns into the task type with the matching colour, and the belt is converted by
   * tmFlushBonusActivate with the number of recoloured foods.
   */
  public static final void bmFlushActivate( GObject chr ) {
    int flush_color = chr.gData[1];
    Core.bmFlushColor = flush_color;
    int target_color = 0;
    int flushed_foods = 0;
    int i;
    for ( i = Core.gmYumsterData.length - 1; i >= 0; --i ) {
      if ( chr.gUniqId != Core.gmYumsterData[ i ].gUniqId ) {
        // An eating yumster (state 3) releases the food it is on by clearing it to -1; any other
        // just forgets its collected list.
        if ( Core.gmYumsterData[ i ].gState == 3 ) {
          Core.gYumFoodList[ Core.gmYumsterData[ i ].gData[7] ].endSearch();
          Core.gYumFoodList[ Core.gmYumsterData[ i ].gData[7] ].getNextElement().g_food_place_set_food( -1 );
        } else {
          Core.gYumFoodList[ Core.gmYumsterData[ i ].gData[7] ].removeAll();
        }

        Core.gmYumsterData[ i ].g_yum_change_color( chr );

      }
    }
    // target_color is the task type whose palette entry equals the flush colour; it stays 0 when
    // none matches.
    for ( i = Core.tmTaskColor.length - 1; i >= 0; --i ) {
      if ( Core.tmTaskColor[ i ] == flush_color ) {
        target_color = i;
        break;
      }
    }
    for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
      for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
        if ( Core.fmFoodMap[ i ][ j ] != null && !Core.fmFoodMap[ i ][ j ].g_food_place_empty() && Core.fmFoodMap[ i ][ j ].gState != 7 && Core.fmFoodMap[ i ][ j ].gData[48] != 0 && Core.fmFoodMap[ i ][ j ].gData[0] != flush_color && Core.fmFoodMap[ i ][ j ].gData[2] != 1 ) {
          Core.fmFoodMap[ i ][ j ].g_food_place_change_color( target_color );
          ++flushed_foods;
        }
      }
    }
    tmFlushBonusActivate( target_color, flushed_foods );
  }

  /**
   * инициализация генератора еды
   */
  public static final void fmInit( GObject[] mapObject ) {
    // Must run after lmReadInfo has sized fmFoodMap and tmLevelTask. The spawn timer starts in the
    // waiting state with the standard born time.
    fmTime = 0;
    fmState = FM_STATE_WAIT_TO_BORN;
    fmCureBornTime = gvNewBornTime;
    Core.fmFoodOnMap = new int[Core.tmLevelTask.length];
    Core.fmEatedFood = new int[Core.tmLevelTask.length];
    // Type-3 objects are food places; their cell is position divided by gmCellSize, taken before
    // positing shifts positions, so the index reflects level coordinates.
    for ( int i = 0; i < mapObject.length; i++ ) {
      if ( mapObject[ i ].gType == 3 ) {
        if ( Core.MAP_6X9 ) {
          Core.fmFoodMap[ mapObject[ i ].gPosY / Core.gmCellSize ][ mapObject[ i ].gPosX / Core.gmCellSize ] = mapObject[ i ];
        } else {
          Core.fmFoodMap[ mapObject[ i ].gPosX / Core.gmCellSize ][ mapObject[ i ].gPosY / Core.gmCellSize ] = mapObject[ i ];
        }

      }
    }
    // Survival picks food types at random, so it needs no sequence.
    if ( !Core.gmSurvivalMode ) {
      Core.fmFood = new byte[ 100 ];
      fmFillFood();
    }
  }

  public static final void fmProcess( int dTime ) {
    fmTime += dTime;
    if ( fmState == FM_STATE_RUN ) {
      if ( fmTime >= fmCureBornTime ) {
        // The next delay is computed before spawning because fmTryPlace overwrites fmCureBornTime:
        // 100 ms when a yumster blocks the chosen place, else a fresh value.
        fmCureBornTime = fmGetNextBornTime();
        // The level is lost only when no food could be placed and every place is occupied.
        if ( !fmSetFood() && Core.gvBusyFoodPlace == Core.gvFoodPlaceCount ) {
          lmEnd( 1, false );
        }
        fmTime = 0;
      }
    } else if ( fmTime >= gvStartTime ) {
      fmState = FM_STATE_RUN;
      // fmCureBornTime starts at gvNewBornTime too, so setting fmTime to it makes the first food
      // appear on the next tick.
      fmTime = gvNewBornTime;
    }
  }

  /**
   * Fills the 100-slot sequence so each food type appears in proportion to its priority, spread
   * evenly with jitter. For priority p the step is 1024/p slots and the count p*100/1024: p = 512
   * gives step 2 and 50 entries, one in each pair of slots. Types are placed from the last one
   * down.
   */
  public static final void fmFillFood() {
    if ( Core.fmFood != null ) {
      for ( int i = 99; i >= 0; --i ) {
        Core.fmFood[ i ] = -1;
      }
      for ( int i = Core.tmLevelTask.length - 1; i >= 0; --i ) {
        int type = i;
        int prior = Core.tmTaskPriority[ i ] * 100;
        if ( prior == 0 ) {
          continue;
        }
        int count = 0;
        int step = 102400 / prior;
        prior >>= 10;
        while ( count < prior ) {
          // nextInt() % step may be negative; the clamps below absorb it.
          int pos = count * step + Core.rand.nextInt() % step;
          if ( pos >= 100 ) {
            pos = 99;
          }
          if ( pos < 0 ) {
            pos = 0;
          }
          if ( Core.fmFood[ pos ] == -1 ) {
            Core.fmFood[ pos ] = ( byte ) type;
          } else {
            // On a collision the nearest free slot is taken, checking below before above at each
            // distance; when none is free the entry is dropped.
            int offset;
            for ( offset = 1; offset <= 100; ++offset ) {
              if ( pos - offset >= 0 && Core.fmFood[ pos - offset ] == -1 ) {
                pos -= offset;
                Core.fmFood[ pos ] = ( byte ) type;
                break;
              }
              if ( pos + offset < 100 && Core.fmFood[ pos + offset ] == -1 ) {
                pos += offset;
                Core.fmFood[ pos ] = ( byte ) type;
                break;
              }
            }
          }
          ++count;
        }
      }
    }
  }

  /**
   * установка еды
   */
  public static final boolean fmSetFood() {
    // Chooses the type of the next food and places it. Outside survival the type comes from the
    // sequence at fmFoodPos, rebuilt when the position passes 100; an empty entry still advances
    // the position and yields a random type.
    int food;
    if ( Core.gmSurvivalMode ) {
      food = Math.abs( Core.rand.nextInt() % Core.tmLevelTask.length );
      if ( food >= Core.tmLevelTask.length ) {
        food = 0;
      }
    } else {
      if ( Core.fmFoodPos >= 100 ) {
        Core.fmFoodPos -= 100;
        fmFillFood();
      }
      if ( Core.fmFood[ Core.fmFoodPos ] >= 0 ) {
        food = Core.fmFood[ Core.fmFoodPos++ ];
      } else {
        Core.fmFoodPos++;
        food = Math.abs( Core.rand.nextInt() % Core.tmLevelTask.length );
        if ( food >= Core.tmLevelTask.length ) {
          food = 0;
        }
      }
    }
    // A big-food roll only suppresses the combo attempt; both calls below place ordinary food.
    boolean bigFood = false;
    if ( Math.abs( Core.rand.nextInt() ) < Core.tmBigChance[ food ] ) {
      bigFood = true;
    }
    // gvComboPossibility is a chance out of Point.ONE.
    if ( (!bigFood) && Core.gvComboPossibility != 0 && Core.rand.nextInt( Point.ONE ) < Core.gvComboPossibility ) {
      return fmSetComboFood( food, false, false );
    }
    return fmSetFood( food, false, false );
  }

  /**
   * Установка еды
   */
  public static final boolean fmSetFood( int food, boolean bigFood, boolean fallOut ) {
    // Places one food of this type on the chance-th empty place, counted from the bottom-right of
    // the grid, if no yumster is in the way. Returns false when the board is full or the place is
    // blocked.
    boolean found = false;
    int j = 0;
    int freeCount = fmGetFreeCount( bigFood );
    if ( freeCount == 0 ) {
      return false;
    }
    int chance = Core.rand.nextInt( freeCount );
    int i;
    for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
      for ( j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
        if ( Core.fmFoodMap[ i ][ j ] == null || bigFood || !Core.fmFoodMap[ i ][ j ].g_food_place_empty() ) {
          continue;
        }
        if ( chance == 0 ) {
          found = true;
          break;
        }
        --chance;
      }
      if ( found ) {
        break;
      }
    }
    if ( i < 0 ) {
      i = 0;
    }
    if ( j < 0 ) {
      j = 0;
    }
    if ( fmTryPlace( Core.fmFoodMap[ i ][ j ], food ) ) {
      if ( !bigFood ) {
        Core.fmFoodMap[ i ][ j ].setFood( food, bigFood, false );
        if ( fallOut ) {
          // Fall-out food is linked to the belt's last task so it appears to drop from the
          // conveyor.
          Core.fmFoodMap[ i ][ j ].g_food_place_set_fall_out( Core.tmTaskList.getLastElement( true ) );
        }

      } else {
        //большаяя еда
        Core.fmFoodMap[ i ][ j ].setFood( food, bigFood, false );
        Core.fmFoodMap[ i ][ j + 1 ].setFood( food, bigFood, true );
        Core.fmFoodMap[ i + 1 ][ j + 1 ].setFood( food, bigFood, true );
        Core.fmFoodMap[ i + 1 ][ j ].setFood( food, bigFood, true );
      }
      // These counters move in step with fmDecFoodOnMap, which reverses them when the food is
      // eaten.
      Core.gvBusyFoodPlace += ( bigFood ? 4 : 1 );
      Core.fmFoodOnMap[ food ]++;
      return true;
    }
    return false;
  }

  /**
   * установка комбо-еды
   */
  public static final boolean fmSetComboFood( int food, boolean bigFood, boolean fallOut ) {
    // Tries to put the food beside an existing food of the same type. With none on the map, or for
    // big food, it goes straight to fmSetFood, and it also falls back there when no empty
    // neighbour is found or a yumster blocks the spot.
    if ( bigFood || Core.fmFoodOnMap[ food ] == 0 ) {
      return fmSetFood( food, bigFood, fallOut );
    }
    // chance picks which same-type food on the board to grow from, counting matches from the
    // bottom-right.
    int chance = Math.abs( Core.rand.nextInt() % Core.fmFoodOnMap[ food ] );
    GObject cureFood = null;
    boolean found = false;
    for ( int inter = 1; inter >= 0; --inter ) {
      int i = Core.fmFoodMap.length - 1;
      while ( i >= 0 ) {
        for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
          if ( Core.fmFoodMap[ i ][ j ] == null || Core.fmFoodMap[ i ][ j ].g_food_place_empty() || Core.fmFoodMap[ i ][ j ].gData[42] != food ) {
            continue;
          }
          if ( chance != 0 || ( cureFood = fmCheckCombo( food, i, j ) ) == null ) {
            --chance;
            continue;
          }
          found = true;
          break;
        }
        if ( found ) {
          break;
        }
        --i;
      }
      if ( found ) {
        //найдено поле, куда ставить еду
        break;
      }
    }
    //поле не найдено - пробуем найти обычную
    if ( (!found) || cureFood == null ) {
      return fmSetFood( food, bigFood, fallOut );
    }
    if ( fmTryPlace( cureFood, food ) ) {
      cureFood.setFood( food, bigFood, false );
      if ( fallOut ) {
        cureFood.g_food_place_set_fall_out( Core.tmTaskList.getLastElement( true ) );
      }

      Core.gvBusyFoodPlace++;
      Core.fmFoodOnMap[ food ]++;
      return true;
    }
    return fmSetFood( food, bigFood, fallOut );
  }

  /**
   * проверка на комбо
   */
  public static final GObject fmCheckCombo( int food, int i, int j ) {
    // Returns an empty food place next to cell (i, j), or null. The axis follows gvComboPriority
    // and the grid layout, the side tried first is random, and the opposite side is the fallback.
    int iOffset = 0;
    int jOffset = 0;
    int dir = 1;
    if ( Core.MAP_6X9 ) {
      if ( Core.gvComboPriority == 0 ) {
        iOffset = 1;
      } else {
        jOffset = 1;
      }
    } else if ( Core.gvComboPriority == 0 ) {
      jOffset = 1;
    } else {
      iOffset = 1;
    }
    if ( Core.rand.nextInt() % 2 == 0 ) {
      dir = -1;
    }
    int iCure = i + dir * iOffset;
    int jCure = j + dir * jOffset;
    // All rows share the width of row 0, so that width bounds the column.
    if ( iCure >= 0 && jCure >= 0 && iCure < Core.fmFoodMap.length && jCure < Core.fmFoodMap[ 0 ].length ) {
      if ( Core.fmFoodMap[ iCure ][ jCure ] != null && Core.fmFoodMap[ iCure ][ jCure ].g_food_place_empty() ) {
        return Core.fmFoodMap[ iCure ][ jCure ];
      }
    }
    iCure = i - dir * iOffset;
    jCure = j - dir * jOffset;
    if ( iCure >= 0 && jCure >= 0 && iCure < Core.fmFoodMap.length && jCure < Core.fmFoodMap[ 0 ].length ) {
      if ( Core.fmFoodMap[ iCure ][ jCure ] != null && Core.fmFoodMap[ iCure ][ jCure ].g_food_place_empty() ) {
        return Core.fmFoodMap[ iCure ][ jCure ];
      }
    }
    return null;
  }

  /**
   * можно ли поставить еду на место (не мешают ли ямстеры)
   */
  public static final boolean fmTryPlace( GObject chr, int type ) {
    // A place is refused while any dragged (state 2) or eating (state 3) yumster overlaps it for
    // this food type; the spawn then retries in 100 ms instead of a full delay.
    for ( int i = Core.gmYumsterData.length - 1; i >= 0; --i ) {
      if ( ( Core.gmYumsterData[ i ].gState == 2 || Core.gmYumsterData[ i ].gState == 3 ) && Core.gmYumsterData[ i ].g_yum_collide_with_food( chr, type ) ) {
        Core.fmCureBornTime = 100;
        return false;
      }
    }
    Core.fmCureBornTime = fmGetNextBornTime();
    return true;
  }

  /**
   * количество свободных мест, bigFood - флажок большой еды
   */
  public static final int fmGetFreeCount( boolean bigFood ) {
    // Counts empty food places, or for big food the 2x2 blocks fmBigFoodPlace accepts.
    int freeCount = 0;
    int i;
    if ( !bigFood ) {
      for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
        for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
          if ( Core.fmFoodMap[ i ][ j ] != null && Core.fmFoodMap[ i ][ j ].g_food_place_empty() ) {
            ++freeCount;
          }
        }
      }
    } else {
      for ( i = Core.fmFoodMap.length - 1; i >= 0; --i ) {
        for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
          if ( fmBigFoodPlace( j, i ) ) {
            ++freeCount;
          }
        }
      }
    }
    return freeCount;
  }

  /**
   * (x, y) is the top-left of a 2x2 block, so the last row and column cannot start one.
   */
  public static final boolean fmBigFoodPlace( int x, int y ) {
    if ( y == Core.fmFoodMap.length - 1 || x == Core.fmFoodMap[ y ].length - 1 ) {
      return false;
    }
    return Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y ][ x ].g_food_place_empty()
        && Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y ][ x + 1 ].g_food_place_empty()
        && Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y + 1 ][ x + 1 ].g_food_place_empty()
        && Core.fmFoodMap[ y ][ x ] != null && Core.fmFoodMap[ y + 1 ][ x ].g_food_place_empty();
  }

  /**
   * поиск еды
   */
  public static final int fmSearchFood( int id ) {
    // Maps an animation id to its food type index, or -1.
    int i = Core.tmLevelTask.length - 1;
    while ( i >= 0 ) {
      if ( Core.tmLevelTask[ i ] == id ) {
        return i;
      }
      --i;
    }
    return -1;
  }


  /**
   * Получение следующего времени для рождения еды
   *
   */
  public static final int fmGetNextBornTime() {
    // Spawn pace follows how full the board is. With 54 places and gvNewBornTime 3000: under 13
    // busy gives 1000 ms, under 18 gives 1500, over 40 gives 6000, otherwise 3000.
    int time = Core.gvNewBornTime;
    if ( Core.gvBusyFoodPlace < ( Core.gvFoodPlaceCount >> 2 ) ) {
      return time / 3;
    }
    if ( Core.gvBusyFoodPlace < Core.gvFoodPlaceCount / 3 ) {
      return time >> 1;
    }
    if ( Core.gvBusyFoodPlace > ( ( Core.gvFoodPlaceCount * 3 ) >> 2 ) ) {
      return time << 1;
    }
    return time;
  }

  /**
   * декремент съеденной еды
   */
  public static final void fmDecFoodOnMap( GObject chr ) {
    // Called when a food is eaten: frees one place and one count of its type, both floored at
    // zero. Emptying the last busy place awards gvFoodPlaceCount*100 points with the ALL_CLEAR
    // text.
    int size = 1;
    if ( ( Core.fmFoodOnMap[ chr.gData[42] ] -= size ) < 0 ) {
      Core.fmFoodOnMap[ chr.gData[42] ] = 0;
    }
    Core.gvBusyFoodPlace -= size;
    if ( Core.gvBusyFoodPlace < 0 ) {
      Core.gvBusyFoodPlace = 0;
    }
    if ( Core.gvBusyFoodPlace == 0 ) {
      Core.smLevelScore.add( Core.gvFoodPlaceCount * 100 );
      setText( 2, Game.stringManager.getProperty( "ALL_CLEAR" ), Core.gvEatAllPos.x, Core.gvEatAllPos.y, true, 17 );
    }
    // Only the eaten tally doubles under slot 0; the board counters above change by one.
    if ( Core.bmBonusActivate != null && Core.bmBonusActivate[ 0 ] ) {
      size <<= 1;
    }
    Core.fmEatedFood[ chr.gData[42] ] += size;
  }

  /**
   * Получение количество съеденной еды
   *
   */
  public static final int fmGetEatedFood() {
    // Total eaten over all types, stored into level stats by lmEnd.
    int all = 0;
    for ( int i = Core.fmEatedFood.length - 1; i >= 0; i-- ) {
      all += Core.fmEatedFood[ i ];
    }
    return all;
  }

  /**
   * изменение позиции еды на карте
   */
  public static final void fmChangePos( GObject chr, int newx, int newy ) {
    // Moves chr's grid entry when it moves on screen. Positions here include mapDelta, so it is
    // subtracted before dividing by the cell size; nothing changes unless the old cell holds chr
    // itself, matched by gUniqId.
    int oldI;
    int oldJ;
    int newI;
    int newJ;
    if ( Core.MAP_6X9 ) {
      oldI = ( chr.gPosY - Core.mapDelta.y ) / Core.gmCellSize;
      oldJ = ( chr.gPosX - Core.mapDelta.x ) / Core.gmCellSize;
    } else {
      oldJ = ( chr.gPosY - Core.mapDelta.y ) / Core.gmCellSize;
      oldI = ( chr.gPosX - Core.mapDelta.x ) / Core.gmCellSize;

    }


    if ( Core.fmFoodMap[ oldI ][ oldJ ] != null && Core.fmFoodMap[ oldI ][ oldJ ].gUniqId == chr.gUniqId ) {
      Core.fmFoodMap[ oldI ][ oldJ ] = null;
      if ( Core.MAP_6X9 ) {
        newI = ( newy - Core.mapDelta.y ) / Core.gmCellSize;
        newJ = ( newx - Core.mapDelta.x ) / Core.gmCellSize;
      } else {
        newJ = ( newy - Core.mapDelta.y ) / Core.gmCellSize;
        newI = ( newx - Core.mapDelta.x ) / Core.gmCellSize;
      }

      // New indices past the grid are clamped to the last row and column.
      if ( newI >= Core.fmFoodMap.length ) {
        newI = Core.fmFoodMap.length - 1;
      }
      if ( newJ >= Core.fmFoodMap[ newI ].length ) {
        newJ = Core.fmFoodMap[ newI ].length - 1;
      }
      Core.fmFoodMap[ newI ][ newJ ] = chr;
    }
  }

  /**
   * поулчение случайной еды
   */
  public static final GObject fmGetRandomFood() {
    // Returns a random settled, edible food, skipping ones with gData[55] set, non-zero gData[2],
    // state 7 or 2, or gData[48] zero. rnd is drawn over all busy places, so when some are skipped
    // the scan can run out and return null.
    if ( Core.gvBusyFoodPlace == 0 ) {
      return null;
    }
    GObject chr = null;
    int rnd = Math.abs( Core.rand.nextInt() % Core.gvBusyFoodPlace );
    int i = Core.fmFoodMap.length - 1;
    while ( i >= 0 ) {
      for ( int j = Core.fmFoodMap[ i ].length - 1; j >= 0; --j ) {
        chr = Core.fmFoodMap[ i ][ j ];
        if ( chr == null || chr.gData[55] == 1 || chr.g_food_place_empty() || chr.gData[2] != 0 || chr.gState == 7 || chr.gData[48] == 0 || chr.gState == 2 ) {
          continue;
        }
        if ( rnd == 0 ) {
          return chr;
        }
        --rnd;
      }
      --i;
    }
    return null;
  }

    /**
     * Builds the back buffer with the ground, the static map objects and the GUI frame.
     */
    public static final void bbInit() {
        buffer = Image.createImage(ScreenCanvas.width, ScreenCanvas.height);
        // With BACK_BUFFER a second full-screen image receives each frame's batched objects;
        // buffer itself keeps only ground, static objects and the GUI.
        if (Game.BACK_BUFFER) {
            gameBuffer = Image.createImage(ScreenCanvas.width, ScreenCanvas.height);
        }
        gBuffer = buffer.getGraphics();
        bbDrawGround(gBuffer);

        // Type-4 objects go in with frame 1; type-2 objects only when no miner yumster exists,
        // since on miner levels bbDrawObjects draws them instead.
        for (int i = 0; i < gmMapObjectData.length; i++) {
            if (gmMapObjectData[i].gType == 4) {
                gmMapObjectData[i].draw(gBuffer, 1);
            } else if (!bbMiner && gmMapObjectData[i].gType == 2) {
                gmMapObjectData[i].draw(gBuffer, 0);
            }
        }
        int color = 0xFF00FC;
        int j;

        // Transparent color
        guiBufferTop = Image.createImage(1, 1);
        // A 1x1 image filled with 0xFF00FC and read back gives the colour as the device stores it,
        // which each prepareBack call below receives as the key colour.
        gGuiBuffer = guiBufferTop.getGraphics();
        gGuiBuffer.setColor(color);
        gGuiBuffer.fillRect(0, 0, 1, 1);
        int[] imgRGBData = new int[1 * 1];
        guiBufferTop.getRGB(imgRGBData, 0, 1, 0, 0, 1, 1);
        color = imgRGBData[0];

        // Top background
        guiBufferTop = Image.createImage(ScreenCanvas.width, Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0));
        gGuiBuffer = guiBufferTop.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        // Each strip image is prefilled with the key colour before its pieces are drawn.
        gGuiBuffer.fillRect(0, 0, guiBufferTop.getWidth(), guiBufferTop.getHeight());

        int cureX = 0, cureY = 0;
        cureY += Animation.getHeight(gmGroundPackId + 2, 0);
        cureX = 0;
        // The lower row of the top bar spans the full width; the upper row is drawn in two halves,
        // the left one next.
        drawTailedElement(gGuiBuffer, gmGroundPackId + 4, gmGroundPackId + 5, gmGroundPackId + 6, cureX, cureY, ScreenCanvas.width);
        cureY = 0;
        cureX += drawTailedElement(gGuiBuffer, gmGroundPackId + 1, gmGroundPackId + 2, gmGroundPackId + 3, cureX, cureY, ScreenCanvas.width >> 1);

        // Score top
        int tY = (Animation.getHeight(gmGroundPackId + 2, 0) >> 1) + cureY - (Animation.getHeight(gmGroundPackId + 9, 0) >> 1) - (Animation.getHeight(gmGroundPackId + 9, 0) >> 4);
        // tY centres the score slot (piece +9) in the upper row, raised by a sixteenth of its
        // height; icon +11 sits left of it.
        Animation.drawFrame(gGuiBuffer, Animation.getWidth(gmGroundPackId + 1, 0),
                tY,
                gmGroundPackId + 11, 0, 0,
                Graphics.LEFT, Graphics.TOP);
        int tX = Animation.getWidth(gmGroundPackId + 1, 0) + Animation.getWidth(gmGroundPackId + 11, 0) + (Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
        int w = ((ScreenCanvas.width >> 1) - tX - Animation.getWidth(gmGroundPackId + 3, 0));
        // The score text is centred in the slot between the icon and the right cap of the left
        // half.
        smScoreDrawX = tX + (w >> 1);
        smScoreDrawY = tY + (Animation.getHeight(gmGroundPackId + 9, 0) >> 1);
        drawTailedElement(gGuiBuffer, gmGroundPackId + 8, gmGroundPackId + 9, gmGroundPackId + 10, tX, tY, w);

        // Coins top
        tX = ScreenCanvas.width >> 1;
        tY = (Animation.getHeight(gmGroundPackId + 2, 0) >> 1) + cureY - (Animation.getHeight(gmGroundPackId + 9, 0) >> 1) - (Animation.getHeight(gmGroundPackId + 9, 0) >> 4);
        drawTailedElement(gGuiBuffer, gmGroundPackId + 1, gmGroundPackId + 2, gmGroundPackId + 3, cureX, cureY, ScreenCanvas.width >> 1);
        // The right-half icon is +12 in survival, where this slot shows time, and +13 otherwise,
        // where it shows coins.
        if (gmSurvivalMode) {
            Animation.drawFrame(gGuiBuffer, cureX
                    + Animation.getWidth(gmGroundPackId + 1, 0),
                    tY,
                    gmGroundPackId + 12, 0, 0,
                    Graphics.LEFT, Graphics.TOP);
        } else {
            Animation.drawFrame(gGuiBuffer, cureX
                    + Animation.getWidth(gmGroundPackId + 1, 0),
                    tY,
                    gmGroundPackId + 13, 0, 0,
                    Graphics.LEFT, Graphics.TOP);
        }
        tX += Animation.getWidth(gmGroundPackId + 1, 0) + Animation.getWidth(gmGroundPackId + 11, 0) + (Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
        w = (ScreenCanvas.width - tX - Animation.getWidth(gmGroundPackId + 3, 0));
        smCoinDrawX = tX + (w >> 1);
        smCoinDrawY = tY + (Animation.getHeight(gmGroundPackId + 9, 0) >> 1);
        drawTailedElement(gGuiBuffer, gmGroundPackId + 8, gmGroundPackId + 9, gmGroundPackId + 10, tX, tY, w);

        // Top center element
        int x = (ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 28, 0)) >> 1,
                y = Animation.getHeight(gmGroundPackId + 2, 0) >> 1;
        Animation.drawFrame(gGuiBuffer, x, y, gmGroundPackId + 28, 0, 0, Graphics.TOP, Graphics.LEFT);

        guiBufferTop = GameDialog.prepareBack(guiBufferTop, color);

        // Left background
        cureY = 0;

        // Left border: pieces +14 onward cycle down the screen until the height minus the bottom
        // strip is covered; the image is as wide as the widest piece.
        int yCount = ScreenCanvas.height - cureY - Animation.getHeight(gmGroundPackId + 24, 0);
        int yCounter = 0, maxWidth = 0;
        for (int k = 0; k < GUI_BORDER_COUNT; k++) {
            if (Animation.getWidth(gmGroundPackId + 14 + k, 0) > maxWidth) {
                maxWidth = Animation.getWidth(gmGroundPackId + 14 + k, 0);
            }
        }
        guiBufferLeft = Image.createImage(maxWidth, ScreenCanvas.height);
        gGuiBuffer = guiBufferLeft.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        gGuiBuffer.fillRect(0, 0, guiBufferLeft.getWidth(), guiBufferLeft.getHeight());
        while (yCount > 0) {
            Animation.drawFrame(gGuiBuffer,
                    0,
                    cureY,
                    gmGroundPackId + 14 + yCounter,
                    0, 0,
                    Graphics.TOP, Graphics.LEFT);
            yCount -= Animation.getHeight(gmGroundPackId + 14 + yCounter, 0);
            // Continent 4 with NO_SCORES overlaps pieces by one pixel; the same rule applies in
            // every strip.
            if (Game.NO_SCORES && lmGlobalSelected == 4) {
                cureY += Animation.getHeight(gmGroundPackId + 14 + yCounter, 0) - 1;
            } else {
                cureY += Animation.getHeight(gmGroundPackId + 14 + yCounter, 0);
            }
            // bbBugBoxX ends as the width of the widest left piece drawn.
            if (Animation.getWidth(gmGroundPackId + 14 + yCounter, 0) > bbBugBoxX) {
                bbBugBoxX = Animation.getWidth(gmGroundPackId + 14 + yCounter, 0);
            }
            yCounter++;
            if (yCounter == GUI_BORDER_COUNT) {
                yCounter = 0;
            }
        }

        cureY = Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0);
        bbBugBoxY = cureY;

        guiBufferLeft = GameDialog.prepareBack(guiBufferLeft, color);

        // Right background
        yCount = ScreenCanvas.height - cureY - Animation.getHeight(gmGroundPackId + 25, 0);
        // Right border: pieces +21 down to +18 cycle, right-aligned in an image whose width can
        // only grow from the left border's maximum.
        yCounter = 3;
        cureY = 0;
        for (int k = yCounter; k >= 0; k--) {
            if (Animation.getWidth(gmGroundPackId + 18 + k, 0) > maxWidth) {
                maxWidth = Animation.getWidth(gmGroundPackId + 18 + k, 0);
            }
        }
        guiBufferRight = Image.createImage(maxWidth, ScreenCanvas.height);
        gGuiBuffer = guiBufferRight.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        gGuiBuffer.fillRect(0, 0, guiBufferRight.getWidth(), guiBufferRight.getHeight());

        while (yCount > 0) {
            Animation.drawFrame(gGuiBuffer,
                    maxWidth - Animation.getWidth(gmGroundPackId + 18 + yCounter, 0),
                    cureY,
                    gmGroundPackId + 18 + yCounter,
                    0, 0,
                    Graphics.TOP, Graphics.LEFT);
            yCount -= Animation.getHeight(gmGroundPackId + 18 + yCounter, 0);
            if (Game.NO_SCORES && lmGlobalSelected == 4) {
                cureY += Animation.getHeight(gmGroundPackId + 18 + yCounter, 0) - 1;
            } else {
                cureY += Animation.getHeight(gmGroundPackId + 18 + yCounter, 0);
            }
            // bbBugBoxW holds a right edge here. The subtraction after the loop turns it into a width.
            if (ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 18 + yCounter, 0) > bbBugBoxW) {
                bbBugBoxW = ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 18 + yCounter, 0);
            }
            yCounter--;
            if (yCounter < 0) {
                yCounter = 3;
            }
        }
        
        bbBugBoxW -= bbBugBoxX;

        guiBufferRight = GameDialog.prepareBack(guiBufferRight, color);

        // Bottom background
        yCount = 0;
        // Bottom strip: pieces +22 onward cycle left to right along its bottom edge unless
        // Game.NOT_DOWN_BORDER, then piece +24 is drawn over it at the origin.
        w = ScreenCanvas.width;
        guiBufferBottom = Image.createImage(w, Animation.getHeight(gmGroundPackId + 24, 0));
        gGuiBuffer = guiBufferBottom.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        gGuiBuffer.fillRect(0, 0, guiBufferBottom.getWidth(), guiBufferBottom.getHeight());

        cureY = guiBufferBottom.getHeight() - Animation.getHeight(gmGroundPackId + 22, 0);
        yCounter = 0;
        if(!Game.NOT_DOWN_BORDER) {
            while (w > 0) {
                Animation.drawFrame(gGuiBuffer,
                        yCount,
                        cureY,
                        gmGroundPackId + 22 + yCounter,
                        0, 0,
                        Graphics.TOP, Graphics.LEFT);
                if (Game.NO_SCORES && (lmGlobalSelected == 1 || lmGlobalSelected == 4)) {
                    yCount += Animation.getWidth(gmGroundPackId + 22 + yCounter, 0) - 1;
                } else {
                    yCount += Animation.getWidth(gmGroundPackId + 22 + yCounter, 0);
                }
                w -= Animation.getWidth(gmGroundPackId + 22 + yCounter, 0);
                yCounter++;
                if (yCounter == GUI_BOTTOM_BORDER_COUNT) {
                    yCounter = 0;
                }
            }
        }

        cureY = ScreenCanvas.height - Animation.getHeight(gmGroundPackId + 24, 0);
        // bbBugBoxH spans from below the top bar to the top of the bottom strip.
        bbBugBoxH = cureY;
        bbBugBoxH -= bbBugBoxY;

        Animation.drawFrame(gGuiBuffer,
                0,
                0,
                gmGroundPackId + 24,
                0, 0,
                Graphics.TOP, Graphics.LEFT);

        // The menu button (+25) sits at the right of the bottom strip and is skipped on continent
        // 2.
        guiMenuDrawY = cureY;
        guiMenuDrawX = ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 25, 0);
        // Menu
        if (lmGlobalSelected != 2) {
            Animation.drawFrame(gGuiBuffer,
                    guiMenuDrawX,
                    0,
                    gmGroundPackId + 25,
                    0, 0,
                    Graphics.TOP, Graphics.LEFT);
        }

        guiBufferBottom = GameDialog.prepareBack(guiBufferBottom, color);
        int menuBBox = -1;
        // Bounding-box group 2 gives the menu hit area; its width and height are measured back
        // from the bottom-right screen corner.
        for (j = 0; j < GObject.gBBoxName.length; j++) {
            if (GObject.gBBoxName[j] == 2) {
                menuBBox = j;
                break;
            }
        }
        guiMenuBoxX = ScreenCanvas.width - (GObject.gBBox[menuBBox][0][2] - GObject.gBBox[menuBBox][0][0]);
        guiMenuBoxY = ScreenCanvas.height - (GObject.gBBox[menuBBox][0][5] - GObject.gBBox[menuBBox][0][1]);

        // The GUI is baked into buffer; from here gBuffer points at gameBuffer when BACK_BUFFER,
        // so per-frame drawing leaves buffer untouched.
        bbDrawGUI(gBuffer);

        if (Game.BACK_BUFFER) {
            gBuffer = gameBuffer.getGraphics();
        }
        bbNeedRedraw = true;
        gc();
    }

    /**
     * Draws the four GUI strips. While bbBugUnderGui is set it draws only the sides named by
     * bbBugSide; gameLayerDrawWithBuffer calls it after the moving objects then, so the frame
     * covers them.
     */
    private static final void bbDrawGUI(Graphics g) {
        if (!bbBugUnderGui) {
            g.drawImage(guiBufferTop, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(), Graphics.LEFT | Graphics.TOP);
        } else {
            switch (bbBugSide) {
                case 0:
                    g.drawImage(guiBufferTop, 0, 0, Graphics.LEFT | Graphics.TOP);
                    break;
                case 1:
                    g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(), Graphics.LEFT | Graphics.TOP);
                    break;
            }
        }
    }

    /**
     * Tiles the screen with ground frames; the loops run one tile past each edge so partial tiles
     * fill the border. tileCount is the side of the square frame set that getNextGroundId wraps
     * over.
     */
    private static final void bbDrawGround(Graphics g) {
        int tileCount = Point.sqrt(Animation.getFrameCount(gmGroundPackId) << 10) >> 10;
        int groundSize = Animation.getHeight(gmGroundPackId, 0);
        for (int i = (ScreenCanvas.height / groundSize); i >= 0; i--) {
            for (int j = (ScreenCanvas.width / groundSize); j >= 0; j--) {
                Animation.drawFrame(g, j * groundSize, i * groundSize,
                        gmGroundPackId, getNextGroundId(j, i, tileCount), 0,
                        Graphics.TOP, Graphics.LEFT);
            }
        }
    }

    /**
     * Rebuilds the batched layer only when something changed or without a back buffer: the static
     * buffer, then type-2 objects on miner levels, then food places (frame 0 empty, 1 full) and
     * yumsters flagged gDrawToBack. With BACK_BUFFER the result stays in gameBuffer until the next
     * change.
     */
    private static final void bbDrawObjects(Graphics g) {
        if (bbNeedRedraw || !Game.BACK_BUFFER) {
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            GObject obj;
            int i = 0;
            if (bbMiner) {
                for (i = gmMapObjectData.length - 1; i >= 0; i--) {
                    obj = gmMapObjectData[i];
                    if (obj.gDrawToBack) {
                        switch (obj.gType) {
                            case 2:
                                obj.draw(g, 0);
                                break;
                        }
                    }
                }
            }
            for (i = gmMapObjectData.length - 1; i >= 0; i--) {
                obj = gmMapObjectData[i];
                if (obj.gDrawToBack) {
                    if (obj.gType == 3) {
                        if (obj.g_food_place_empty()) {
                            obj.draw(g, 0);
                        } else {
                            obj.draw(g, 1);
                        }
                    }
                }
            }
            for (i = gmYumsterData.length - 1; i >= 0; i--) {
                obj = gmYumsterData[i];
                if (obj.gDrawToBack) {
                    obj.draw(g, -1);
                }
            }
            bbNeedRedraw = false;
        }
    }

    /**
     * Flags an object as drawn by the batch and requests a redraw; without a back buffer yumsters
     * (type 1) are never batched.
     */
    public static final void bbAddToBack(GObject obj) {
        if (!Game.BACK_BUFFER && obj.gType == 1) {
            obj.gDrawToBack = false;
        } else if (!obj.gDrawToBack) {
            obj.gDrawToBack = true;
            bbNeedRedraw = true;
        }
    }

    public static final void bbDelFromBack(GObject obj) {
        if (obj.gDrawToBack) {
            obj.gDrawToBack = false;
            bbNeedRedraw = true;
        }
    }

    /**
     * The frame for ground cell (x, y) repeats every size tiles both ways: size 4, x 5, y 6 gives
     * 2*4 + 1 = 9. Both branches give the same result.
     */
    private static final int getNextGroundId(int x, int y, int size) {
        int tileWCount = size, tileHCount = tileWCount;
        if (y < tileHCount) {
            return (tileWCount * y + x % tileWCount);
        }
        return ((y % tileHCount) * tileWCount + x % tileWCount);
    }

    /**
     * Draws a horizontal strip of the given width: left cap l, middle tiles m, right cap r.
     * Middles are laid from both ends toward the centre so the gap closes without a partial tile;
     * width 100, caps 10 and middle 8 give 10 middles and 6 drawn from each side, overlapping in
     * the centre.
     */
    private static final int drawTailedElement(Graphics g, int l, int m, int r, int x, int y, int width) {
        int i = 0, wl = Animation.getWidth(l, 0),
                wm = Animation.getWidth(m, 0);
        int centerCount = ((width - (wl << 1)) / (wm));
        int middleW = centerCount * wm;
        int xR = x + width - wl;

        // Draw left (first) element 
        Animation.drawFrame(g, x, y, l,
                0, 0, Graphics.LEFT, Graphics.TOP);

        // Draw middle elements from both ends towards the center
        x += wl;
        int halfCount = centerCount + 1;
        if (halfCount % 2 == 0) {
            halfCount >>= 1;
        } else {
            halfCount++;
            halfCount >>= 1;
        }

        if (Game.NO_SCORES && lmGlobalSelected == 4) {
            for (i = 0; i < halfCount + 1; i++) {
                if (i < halfCount + 1) {
                    Animation.drawFrame(g, x + i * (wm) - i, y, m,
                            0, 0, Graphics.LEFT, Graphics.TOP);
                }
                Animation.drawFrame(g, xR + 1 - i * (wm) + i, y, m,
                        0, 0, Graphics.RIGHT, Graphics.TOP);
            }
        } else {
            for (i = 0; i < halfCount; i++) {
                Animation.drawFrame(g, x + i * (wm), y, m,
                        0, 0, Graphics.LEFT, Graphics.TOP);
                Animation.drawFrame(g, xR - i * (wm), y, m,
                        0, 0, Graphics.RIGHT, Graphics.TOP);
            }
        }

        // Draw right (last) element 
        Animation.drawFrame(g, xR + ((Game.NO_SCORES && lmGlobalSelected == 4) ? 1 : 0), y, r,
                0, 0, Graphics.LEFT, Graphics.TOP);

        // `x` was already advanced by wl, so this is the caller's x + width. The call for the top
        // left strip in bbInit thus leaves cureX at half the screen width.
        return (x + width - wl);
    }

    /**
     * Grows the object bounding box; xs and ys are the object's size.
     */
    public static final void minMax(int x, int y, int xs, int ys) {
        maxObjPos.x = Math.max(x + xs, maxObjPos.x);
        minObjPos.x = Math.min(x, minObjPos.x);
        minObjPos.y = Math.min(y, minObjPos.y);
        maxObjPos.y = Math.max(y + ys, maxObjPos.y);
    }

    /**
     * Centres the objects' bounding box in the playfield and shifts every object and the cursor by
     * the result, kept in mapDelta. A box from (20,40) to (260,400) in a playfield from (0,60) to
     * (320,460) gives mapDelta (20,40). Running it twice would shift everything twice.
     */
    public static final void positing() {
        Point mapCenter = maxObjPos.minus(minObjPos);
        mapCenter.x >>= 1;
        mapCenter.y >>= 1;
        Point visCenter = mapEnd.minus(mapStart);
        visCenter.x >>= 1;
        visCenter.y >>= 1;
        mapDelta = visCenter.minus(mapCenter);
        mapDelta.summThis(mapStart);
        mapDelta.x -= minObjPos.x;
        mapDelta.y -= minObjPos.y;
        // The cursor also gets half a cell so it sits at a cell centre.
        cursor.gPosX += mapDelta.x + (gmCellSize >> 1);
        cursor.gPosY += mapDelta.y + (gmCellSize >> 1);
        int i;
        for (i = gmYumsterData.length - 1; i >= 0; i--) {
            gmYumsterData[i].gPosX += mapDelta.x;
            gmYumsterData[i].gPosY += mapDelta.y;
        }
        for (i = gmMapObjectData.length - 1; i >= 0; i--) {
            gmMapObjectData[i].gPosX += mapDelta.x;
            gmMapObjectData[i].gPosY += mapDelta.y;
        }
    }

    /**
     * Turns simultaneous eating into score each tick. With two or more yumsters eating at once
     * each earns a rate per second from the table; the product becomes 1/1024 points per tick in
     * smScorePerTick and accumulates in smPreScore until whole points move into smLevelScore.
     */
    public static final void smUpdateScore(int dTime) {
        smTime.add(dTime);

        smEatYumCount.set(0);

        int i = 0;

        // The running wave effect stops as soon as any commander yumster is no longer eating.
        if ((gmWaveEffect != -1) && emEffect[gmWaveEffect].eStartEffect) {
            for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                if (Core.gmYumsterData[i].gData[0] == A_YUM_COMMANDER_CHEWING) {
                    if (Core.gmYumsterData[i].gState != 3) {
                        emStopEffect(gmWaveEffect);

                        break;
                    }

                    continue;
                }
            }
        }

        for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
            if (Core.gmYumsterData[i].gState == 3) {
                smEatYumCount.add(1);
            }
        }

        // Eat-all starts when every yumster eats at once; flower effect, text, sound and an
        // achievement check happen once per streak.
        if (smEatYumCount.get() == Core.gmYumsterData.length) {
            if (!smEatAll) {
                smEatAll = true;

                for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                    Core.gmYumsterData[i].g_yum_flower_effect(true);
                }

                if (!Game.MINIMUM_GRAPHIC) {
                    setText(2, Game.stringManager.getProperty("EAT_ALL"), gvEatAllPos.x, gvEatAllPos.y, true, 17);
                }

                playSound(16, 0);
                amCheck(1, 7);
            }
        } else {
            if (smEatAll) {
                for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                    Core.gmYumsterData[i].g_yum_flower_effect(false);
                }
            }

            smEatAll = false;
        }

        // Eleven or more eaters leave smScorePerYum at its previous value.
        if (smEatYumCount.get() > 1) {
            switch (smEatYumCount.get()) {
                case 2: {
                    smScorePerYum.set(10);

                    break;
                }

                case 3: {
                    smScorePerYum.set(30);

                    break;
                }

                case 4: {
                    smScorePerYum.set(50);

                    break;
                }

                case 5: {
                    smScorePerYum.set(100);

                    break;
                }

                case 6: {
                    smScorePerYum.set(200);

                    break;
                }

                case 7: {
                    smScorePerYum.set(700);

                    break;
                }

                case 8: {
                    smScorePerYum.set(1250);

                    break;
                }

                case 9: {
                    smScorePerYum.set(2000);

                    break;
                }

                case 10: {
                    smScorePerYum.set(3000);

                    break;
                }
            }

            // Three eaters at 30 each with a 40 ms tick give ((90 << 10) / 1000) * 40 = 92 * 40 =
            // 3680, so 3 points move to the score and 608 stay behind.
            smScorePerTick.set((((smScorePerYum.get() * smEatYumCount.get()) << 10) / 1000) * dTime);

            // Every second of continued eating shows +rate over each eater.
            if (smTime.get() > 1000) {
                if (!Game.MINIMUM_GRAPHIC) {
                    for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                        if (Core.gmYumsterData[i].gState == 3) {
                            setText(2, "+" + smScorePerYum, Core.gmYumsterData[i].gData[57], Core.gmYumsterData[i].gData[58] - (Core.gmCellSize >> 1), true, 20);
                        }
                    }
                }

                smTime.set(0);
            }
        } else {
            smScorePerTick.set(0);
            smTime.set(0);
        }

        if (smScorePerTick.get() > 0) {
            smPreScore.add(smScorePerTick.get());
        } else {
            // Clearing it when eating stops drops any unspent fraction.
            smPreScore.set(0);
        }

        if (smPreScore.get() >= 1024) {
            if (!smEatAll) {
                smLevelScore.add(smPreScore.get() >> 10);
            } else {
                // Eat-all adds half: 3680 gives 3 + 1 = 4 points.
                smLevelScore.add((smPreScore.get() >> 10) + (smPreScore.get() >> 11));
            }

            smPreScore.set(smPreScore.get() % 1024);
        }
    }

    /**
     * Coins for the level: earned coins, plus one per empty food place, plus one per 1000 points,
     * plus one per second under the best time. 5 coins, 54 places with 40 busy, 12500 points and
     * 60 s against 90 s give 5 + 14 + 12 + 30 = 61. Returns a new object; smCoinCount is
     * unchanged.
     */
    public static final Profile.XoredInt smCalcCoinCount() {
        Profile.XoredInt coin = new Profile.XoredInt(Core.smCoinCount.get());

        coin.add(Core.gvFoodPlaceCount - Core.gvBusyFoodPlace);

        coin.add(smLevelScore.get() / 1000);

        if (gvLevelTime < gvLevelBestTime) {
            coin.add((int) (gvLevelBestTime - gvLevelTime) / 1000);
        }

        return coin;
    }

    /**
     * Scores a yumster's finished meal as gData[74] * combo * combo * 50, where combo is the
     * number of foods in its list: gData[74] 2 with a combo of 3 gives 900. Slot 0 quadruples it
     * and eat-all adds half.
     */
    public static final void yumEndEat(GObject worm) {
        int comboCount = gYumFoodList[worm.gData[7]].size;
        int score = 0;
        int coin = 0;

        score = (worm.gData[74] * comboCount * 50 * comboCount);

        if ((Core.bmBonusActivate != null) && Core.bmBonusActivate[0]) {
            score = score << 2;
        }

        if (Core.smEatAll) {
            score += score >> 1;
            Core.smLevelScore.add(score);
        } else {
            Core.smLevelScore.add(score);
        }

        // Above 5, the combo count is also added as coins.
        if (worm.gData[74] > 5) {
            Core.smCoinCount.add(comboCount);
            coin = 1;
        }

        if (coin == 0) {
            setText(2, "+" + score, worm.gData[57] + (Core.gmCellSize >> 1), worm.gData[58] - (Core.gmCellSize >> 1), true, 20);
        } else {
            setText(2, "+" + score + " +" + coin, worm.gData[57] + (Core.gmCellSize >> 1), worm.gData[58] - (Core.gmCellSize >> 1), true, 20);
        }

        Point p = worm.g_yum_get_center();

        if (p != null) {
            // Combo texts: 4 to 5 nice, 6 to 8 super, 9 and up mega.
            if ((comboCount >= 4) && (comboCount <= 5)) {
                setText(2, Game.stringManager.getProperty("NICE_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            } else if ((comboCount >= 6) && (comboCount <= 8)) {
                setText(2, Game.stringManager.getProperty("SUPER_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            } else if (comboCount >= 9) {
                setText(2, Game.stringManager.getProperty("MEGA_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            }
        }

        // A commander finishing its meal undoes yumStartEat's speed-up on every eating yumster.
        if (Core.gvCommanderEat && (worm.gData[0] == A_YUM_COMMANDER_CHEWING)) {
            Core.gvCommanderEat = false;

            for (int i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                if (Core.gmYumsterData[i].gState == 3) {
                    Core.gmYumsterData[i].gAddAnim.customDelay = 1;
                    Core.gmYumsterData[i].gAnim.customDelay = 1;
                }
            }
        }

        // Bendy yumsters with ability flag gData[84] report their combo size to achievement 12.
        if (worm.gData[0] == A_YUM_BENDY_CHEWING) {
            if (worm.gData[84] == 1) {
                amCheck(comboCount, 12);
            }
        }

        // Abilities on finishing: flush removes every uneaten food of the yumster's colour across
        // the board; sapper breaks the foods in the 3x3 area around the one it ate.
        if ((worm.gData[84] == 1) && ((worm.gData[0] == A_YUM_SAPPER_CHEWING) || (worm.gData[0] == A_YUM_FLUSH_CHEWING))) {
            switch (worm.gData[0]) {
                case A_YUM_FLUSH_CHEWING: {
                    score = 0;

                    int count = 0;

                    for (int i = fmFoodMap.length - 1; i >= 0; i--) {
                        for (int j = fmFoodMap[i].length - 1; j >= 0; j--) {
                            GObject food = fmFoodMap[i][j];

                            if ((food != null) && (food.g_food_place_empty() == false) && (food.gData[2] == 0) && (food.gData[0] == worm.gData[1]) && (food.gData[54] != 1) && (food.gState != 7) && (food.gData[48] != 0) && (food.gData[55] != 1)) {
                                food.g_food_place_flush_remove(worm.gData[57], worm.gData[58]);

                                int addScore = 0;

                                // Each flushed food is worth 50, or 100 under slot 0, which is
                                // doubled again below to 200; eat-all adds half.
                                if ((Core.bmBonusActivate != null) && Core.bmBonusActivate[0]) {
                                    addScore = 100;
                                } else {
                                    addScore = 50;
                                }

                                if (Core.smEatAll) {
                                    addScore += addScore >> 1;
                                }

                                score += addScore;
                                count++;
                            }
                        }
                    }

                    if (score > 0) {
                        playSound(32, 0);
                    }

                    break;
                }

                case A_YUM_SAPPER_CHEWING: {
                    int count = 0;

                    Core.gYumFoodList[worm.gData[7]].endSearch();

                    GObject food = Core.gYumFoodList[worm.gData[7]].getNextElement();

                    if (food != null) {
                        boolean calc = false;

                        int i = 0;
                        int j = 0;

                        // Finds the grid cell of the eaten food by gUniqId.
                        for (i = fmFoodMap.length - 1; i >= 0; i--) {
                            for (j = fmFoodMap[i].length - 1; j >= 0; j--) {
                                if ((fmFoodMap[i][j] != null) && (fmFoodMap[i][j].gUniqId == food.gUniqId)) {
                                    calc = true;

                                    break;
                                }
                            }

                            if (calc) {
                                break;
                            }
                        }

                        // 3x3 area around the eaten food
                        int i1 = i - 1;
                        int j1 = j - 1;
                        int endi = i1 + 3;
                        int endj = j1 + 3;

                        score = 0;

                        for (; i1 < endi; i1++) {
                            // Cells outside the grid are clamped onto the edge; the state-8 check
                            // below then keeps an edge cell from counting twice.
                            int b_i1 = bound(i1, fmFoodMap.length);

                            for (int j2 = j1; j2 < endj; j2++) {
                                int b_j2 = bound(j2, fmFoodMap[b_i1].length);

                                if ((fmFoodMap[b_i1][b_j2] != null) && (fmFoodMap[b_i1][b_j2].gUniqId != food.gUniqId) && (fmFoodMap[b_i1][b_j2].g_food_place_empty() == false) && (fmFoodMap[b_i1][b_j2].gState != 7) && (fmFoodMap[b_i1][b_j2].gState != 8) && (fmFoodMap[b_i1][b_j2].gData[31] != 1)) {
                                    count++;
                                    fmFoodMap[b_i1][b_j2].g_food_place_set_anim(2);
                                    fmFoodMap[b_i1][b_j2].g_food_place_set_state(8);

                                    if (!Game.MINIMUM_GRAPHIC) {
                                        emSetEffect(fmFoodMap[b_i1][b_j2].gEffect, 7, fmFoodMap[b_i1][b_j2].gData[16], fmFoodMap[b_i1][b_j2].gData[17], 0);
                                    }

                                    fmFoodMap[b_i1][b_j2].gEffect.startEffect();

                                    int addScore = 50;

                                    if ((Core.bmBonusActivate != null) && Core.bmBonusActivate[0]) {
                                        addScore = 100;
                                    }

                                    if (Core.smEatAll) {
                                        addScore += addScore >> 1;
                                    }

                                    score += addScore;
                                }
                            }
                        }
                    }

                    if (score > 0) {
                        playSound(31, 0);
                    }

                    // The number broken feeds achievements 8 and 11.
                    amCheck(count, 8);
                    amCheck(count, 11);

                    break;
                }
            }

            if (score != 0) {
                if ((Core.bmBonusActivate != null) && Core.bmBonusActivate[0]) {
                    score = score << 1;
                }

                smLevelScore.add(score);
                setText(2, "+" + score, worm.gData[57], worm.gData[58] - (Core.gmCellSize), true, 20);
            }
        }

        playSound(27, 0);
    }

    public static final void yumStartEat(GObject worm) {
        // A commander with its ability starting to eat sets animation delays to 0 on every eating
        // yumster and plays the wave effect from the centre of its first food for 3500 ms.
        if ((worm.gData[0] == A_YUM_COMMANDER_CHEWING) && (worm.gData[84] == 1)) {
            Core.gvCommanderEat = true;

            for (int i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                if (Core.gmYumsterData[i].gState == 3) {
                    Core.gmYumsterData[i].gAddAnim.customDelay = 0;
                    Core.gmYumsterData[i].gAnim.customDelay = 0;
                }
            }

            // gmWaveEffect is reserved by lmLoad on commander levels.
            if (!Game.MINIMUM_GRAPHIC) {
                GObject food = gYumFoodList[worm.gData[7]].getElementAt(0, true);

                emEffect[gmWaveEffect].setEffect(food.gPosX + (food.gSizeX >> 1), food.gPosY + (food.gSizeY >> 1), 0, 3, null);
                emEffect[gmWaveEffect].setLifeTime(3500);
                emStartEffect(gmWaveEffect);
            }
        }

        playSound(26, 0);
    }

    /**
     * Shows text in the first free, unreserved popup searching from the last slot and returns that
     * slot, or -1 when none is free. Moving text rises as a particle over 1500 ms and fades.
     */
    public static final int setText(int font, String str, int x, int y, boolean move, int anchor) {
        PopupText cure = null;

        int i = 0;

        for (i = Core.gmPopupText.length - 1; i >= 0; i--) {
            if (!Core.gmPopupText[i].ptShow && !Core.gmPopupText[i].ptReserv) {
                cure = Core.gmPopupText[i];

                break;
            }
        }

        if (cure != null) {
            cure.preparePopupText(str, font, x, y);

            if (move) {
                cure.prepareParticle(25, 1500);
                cure.ptAlpha = true;
                cure.ptAlphaData = Const.FONT_ALPHA.length;
                cure.ptLifeTime = 1500;
            }

            cure.ptShow = true;
            cure.ptAnchor = anchor;
        }

        return i;
    }

    public static final void gameDraw(Graphics g) {
    }
    /**
     * Scratch counter for the defence loop in gameProcess.
     */
    private static int defenceParam = 0;

    /**
     * One fixed 40 ms step of play. While the level runs it updates timers, spawning, bonuses,
     * objects, effects, score, hints and the belt, then input; after the level ends it sweeps the
     * board and opens the statistics dialog. Both paths then run the defence counters, popups and
     * pause keys.
     */
    public static final void gameProcess() {
        lDefenceDly = PopupText.getRandomDelay();

        int i = 0;

        if (!lmEndLevel) {
            gvLevelTime += 40L;

            fmProcess(40);
            bmProcess(40);
            cursor.process();

            // iiDEFENCE_PLUS is read at the end of this method, so it is built on the first tick.
            if (iiDEFENCE_PLUS == null) {
                initDefPlus();
            }

            for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                Core.gmYumsterData[i].process();
            }

            for (i = Core.gmMapObjectData.length - 1; i >= 0; i--) {
                Core.gmMapObjectData[i].process();
            }

            // bbBugUnderGui ends true when any type-6 object with gData[24] set reaches past the
            // box, since the loop stops there; bbBugSide records whether it went above the top
            // edge.
            if (bbBug) {
                for (i = Core.gmMapObjectData.length - 1; i >= 0; i--) {
                    if (Core.gmMapObjectData[i].gType == 6) {
                        if ((Core.gmMapObjectData[i].gData[24] == 1) && ((Core.gmMapObjectData[i].gPosX < bbBugBoxX || Core.gmMapObjectData[i].gPosX + Core.gmMapObjectData[i].gData[21] > bbBugBoxX + bbBugBoxW) || (Core.gmMapObjectData[i].gPosY < bbBugBoxY || Core.gmMapObjectData[i].gPosY + Core.gmMapObjectData[i].gData[22] > bbBugBoxY + bbBugBoxH))) {
                            bbBugSide = ((Core.gmMapObjectData[i].gPosY < bbBugBoxY) ? 0 : 1);
                            bbBugUnderGui = true;

                            break;
                        } else {
                            // Returning inside the box forces the batched layer to redraw.
                            if (bbBugUnderGui) {
                                bbNeedRedraw = true;
                            }

                            bbBugUnderGui = false;
                        }
                    }
                }
            }

            emProcess();

            smUpdateScore(40);

            if (!gmSurvivalMode) {
                hmProcess();
                tmProcess(40);
            }

            // The current yumster is released once it stops being dragged and the cursor is idle.
            if ((gCureYum != null) && (gCureYum.gState != 2) &&
                    (cursor.gState == 0)) {
                gCureYum = null;
                cursor.gState = 1;
            }

            if (gmSurvivalMode) {
                // Each tick adds 20 to both survival timers. With a break of 10000 and an
                // increment of 102, every 500 ticks the born time drops by 102/1024 of itself,
                // about a tenth.
                gvSurvivalBornTime += 20;
                gvSurvivalFreezeTime += 20;

                if (gvSurvivalBornTime > gvSurvivalBornBreak) {
                    gvSurvivalBornTime -= gvSurvivalBornBreak;
                    gvNewBornTime -= (gvNewBornTime * gvSurvivalBornInc) >> 10;

                    if (gvNewBornTime < gvSurvivalBornMin) {
                        gvNewBornTime = gvSurvivalBornMin;
                    }
                }

                if (gvSurvivalFreezeTime > gvSurvivalFreezeBreak) {
                    gvSurvivalFreezeTime -= gvSurvivalFreezeBreak;
                    gvFreezeTime -= (gvFreezeTime * gvSurvivalFreezeInc) >> 10;

                    if (gvFreezeTime < gvSurvivalFreezeMin) {
                        gvFreezeTime = gvSurvivalFreezeMin;
                    }
                }

                if ((!smNewSurvivalRecord) &&
                        (smLevelScore.get() > Profile.current.survivalLevelStat[Core.lmCureContinent][2].get())) {
                    smNewSurvivalRecord = true;
                    smNewRecord = Game.stringManager.getProperty("NEW_RECORD");
                }
            }

            // Sorting every tick keeps draw order by vertical position.
            insertSort(Core.gmMapObjectData);

            if (Game.KEY_CONTROLL) {
                if (Kbd.left || Kbd.right || Kbd.up || Kbd.down || Kbd.fire) {
                    CURSOR_ON = true;
                    CURSOR_VISIBLE_TIME = 200;
                }
            }

            if (Game.CHEAT_ENABLED) {
                if (Kbd.star) {
                    // Star ends the level as won while cheats are enabled.
                    lmEnd(0, false);
                }

                Core.lmCheatTime += 40L;

                if ((Kbd.stilPressed) && (Kbd.stilPos.x > ScreenCanvas.width - CHEAT_POS_DEL_X) && (Kbd.stilPos.y < CHEAT_POS_DEL_Y) && (Core.lmCheatTime < CHEAT_WAIT_TIME)) {
                    Core.lmPressCount++;

                    if (Core.lmPressCount >= PRESS_COUNT) {
                        lmEnd(0, false);
                    }

                    Core.lmCheatTime = 0;
                }

                if (Core.lmCheatTime > CHEAT_WAIT_TIME) {
                    Core.lmPressCount = 0;
                    Core.lmCheatTime = 0;
                }
            }

            if ((gmShowYum != null) && (cursor.gState != 2) &&
                    (gmShowYum.gData[45] == 0) && (gCureYum == null)) {
                gmShowYum = null;
            }
        } else {
            // After the level: every 80 ms one more empty food place is set to state 6, resuming
            // from lmI and lmJ; once the scan passes the last row the statistics dialog opens.
            // Survival opens its own after 1500 ms.
            lmTime += 40;

            if (iiDEFENCE_PLUS == null) {
                initDefPlus();
            }

            if (!gmSurvivalMode) {
                if (lmTime >= 80) {
                    lmTime = 0;

                    boolean found = false;

                    // mark the next free food place, one per step
                    for (; lmI < fmFoodMap.length; lmI++) {
                        while (lmJ < fmFoodMap[lmI].length) {
                            if ((fmFoodMap[lmI][lmJ] != null) && ((fmFoodMap[lmI][lmJ].g_food_place_empty()) || (fmFoodMap[lmI][lmJ].gData[31] == 1))) {
                                if (!Game.MINIMUM_GRAPHIC) {
                                    fmFoodMap[lmI][lmJ].g_food_place_set_state(6);
                                }

                                lmJ++;
                                found = true;

                                break;
                            }

                            lmJ++;
                        }

                        if (found) {
                            break;
                        }

                        lmJ = 0;
                    }
                }

                // lmI reaches the grid height only after a scan finds nothing more, so the dialog
                // follows the last marked place.
                if (lmI == fmFoodMap.length) {
                    GameDialog.initDialog(4);

                    Game.state = Game.STATE_STATISTIC;
                }
            } else {
                if (lmTime > 1500) {
                    GameDialog.initDialog(5);

                    Game.state = Game.STATE_STATISTIC;
                }
            }

            for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                Core.gmYumsterData[i].process();
            }

            if (!Game.MINIMUM_GRAPHIC) {
                for (i = gmMapObjectData.length - 1; i >= 0; i--) {
                    if (Core.gmMapObjectData[i].gType == 3) {
                        Core.gmMapObjectData[i].process();
                    }
                }
            }

            emProcess();

            // The jumping end text advances four ticks' worth per tick.
            textUpdate(160);
        }

        // For each key a stored counter is read, defaulting to the larger of |lDefenceDly| and a
        // quarter of DEFENCE_PLUS_TIME. A positive counter loses 50 per tick and is written back;
        // reaching zero sets bDEFENCE111, changes state, opens dialog 40 or 35 and returns without
        // the rest of the tick. Counters already at zero or below are skipped.
        for (i = 0; i < strDEFENCE_KEYS_REF.length; i++) {
            if ((defenceParam = Game.stringManager.getProperty(strDEFENCE_KEYS_REF[i], Math.max(Math.abs(lDefenceDly), Main.currentGame.DEFENCE_PLUS_TIME >> 2))) > 0) {
                defenceParam -= 50;
                Main.strExitURL = Main.currentGame.strDefenceWapUrl;
                if (Game.DEBUG_DEFENCE) {
                    if (defenceParam < Game.l_DEBUG_DEFENCE_TimeToDefence) {
                        Game.l_DEBUG_DEFENCE_TimeToDefence = (defenceParam > 0 ? defenceParam : 0L);
                    }
                }
                if (defenceParam <= 0) {
                    Main.currentGame.bDEFENCE111 = true;
                    defenceParam = PopupText.getRandomDelay() >> 2;
                    Game.setState(1);
                    GameDialog.initDialog(
                            (strDEFENCE_KEYS_REF[i].equals(strAndroidDefenceCRCKey) ? 40 : 35));
                    Kbd.releaseKeys();
                    return;
                }
                Game.strSupportURL = null;
                htDEFENCE_HT_REF.put(
                        strDEFENCE_KEYS_REF[i], "" + defenceParam
                        );
            }
        }

        for (i = Core.gmPopupText.length - 1; i >= 0; i--) {
            Core.gmPopupText[i].updatePopupText(40);
        }

        // Menu or back pauses the game with dialog 1.
        if (Kbd.menu || Kbd.back) {
            Game.state = Game.STATE_GAME_PAUSE;
            GameDialog.initDialog(1);
        }

        if (tmAllAddEffect != null) {
            tmAllAddEffect.updateEffect();
        }

        // If the clock has moved more than the last slot away from the start time initDefPlus
        // stored, the current game reference is cleared.
        if (Math.abs(System.currentTimeMillis() - (iiDEFENCE_PLUS[0])) > (iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1])) {
            Main.currentGame = null;
        }
    }
	/**
	 * Level palettes read by lmLoad and applied by pmHighPerformance.
	 */
	private static byte[] pmColorPalette = null;
	private static byte[] pmAbilityPalette = null;


	//initialize array of defence delays
	private static void initDefPlus() {
		// Slot 0 ends as the current time and the last slot as the allowed span: 104400000 by
		// default, or DEFENCE_PLUS_TIME when any key already has a positive stored value. Middle
		// slots hold the stored values, floored at DEFENCE_PLUS_TIME.
		iiDEFENCE_PLUS = new long[strDEFENCE_KEYS_REF.length];
		iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = 104400000L;
		for (int i = 0; i < strDEFENCE_KEYS_REF.length - 1; i++) {
			iiDEFENCE_PLUS[i] = Game.stringManager.getProperty(strDEFENCE_KEYS_REF[i], Main.currentGame.DEFENCE_PLUS_TIME);
			if (iiDEFENCE_PLUS[i] > 0)
				iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = Main.currentGame.DEFENCE_PLUS_TIME;
			iiDEFENCE_PLUS[i] = Math.max(iiDEFENCE_PLUS[i], Main.currentGame.DEFENCE_PLUS_TIME);
		}
		iiDEFENCE_PLUS[0] = System.currentTimeMillis();

		// i1MoDefence is zeroed unless the span became DEFENCE_PLUS_TIME.
		if (iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] != Main.currentGame.DEFENCE_PLUS_TIME) {
			Main.self.i1MoDefence = 0;
		}
	}

	/**
	 * Draws a whole frame without batching, back to front: static buffer, belt, map object layers
	 * 0 and 1, layer 2 of type-2 objects, GUI objects, effects other than kinds 6 and 7, yumsters
	 * with gCureYum last, layer 3, yumster effects, collision boxes, kinds 6 and 7, then popups.
	 */
	public static final void gameLayerDraw(Graphics g) {
		//draw static layer buffer
		g.drawImage(buffer, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);

		if (!gmSurvivalMode)
			tmDraw(g);//progress bar

		int i;

		// draw static objects
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].draw(g, 0);
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].draw(g, 1);
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (gmMapObjectData[i].gType == 2) {
				gmMapObjectData[i].draw(g, 2);
			}
		}

		//draw GUI
		if (gmGUI != null) {
			for (i = gmGUI.length - 1; i >= 0; i--) {
				gmGUI[i].draw(g, -1);
			}
		}

		//draw effects

		for (i = emEffect.length - 1; i >= 0; i--) {
			if (emEffect[i].eType != 7 && emEffect[i].eType != 6)
				emEffect[i].drawEffect(g);
		}

		int drawCount = 0;
		//draw dynamic objects with anim 
		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			if (gCureYum == null || gCureYum.gUniqId != gmYumsterData[i].gUniqId) {
				gmYumsterData[i].draw(g, -1);
				drawCount++;
			}
		}
		if (gCureYum != null) {
			gCureYum.draw(g, -1);
			drawCount++;
		}


		if (drawCount != gmYumsterData.length) {

		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].draw(g, 3);
		}

		for (i = 0; i < gmYumsterData.length; i++) {//draw yum effect
			gmYumsterData[i].gEffect.drawEffect(g);
		}

		//draw collide boxes in collide build mode
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].drawCollide(g);
		}

		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			gmYumsterData[i].drawCollide(g);
		}

		//draw collide effects

		for (i = emEffect.length - 1; i >= 0; i--) {
			if (emEffect[i].eType == 7 || emEffect[i].eType == 6) {
				emEffect[i].drawEffect(g);
			}
		}

		//draw POPUP
		for (i = gmPopupText.length - 1; i >= 0; i--) {
			gmPopupText[i].drawPopupText(g);
		}


	}

	//with buffer = draw static objects batch 
	public static final void gameLayerDrawWithBuffer(Graphics g) {

		// Draws a frame on top of the batched layer: bbDrawObjects first, then only what changes
		// each frame. The task bar goes under the objects normally, or after the GUI frame when
		// rain or an object under the GUI needs the frame on top; an active slot 5 keeps the
		// normal order.
		int i;


		//full update
		if (Game.BACK_BUFFER) {
			bbDrawObjects(gBuffer);
			g.drawImage(gameBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

		} else {
			bbDrawObjects(g);//no buffer	
		}


		if (!bbRainEffect && (!bbBugUnderGui || bmBonusActivate != null && bmBonusActivate[5])) {
			if (!gmSurvivalMode)
				tmDraw(g);//progress bar && time bar
			else if (ScreenCanvas.height < 310) {
				// Short screens show survival score and time in the top slots 7 pixels lower;
				// taller ones show only a new-record message.
				PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = getTime(gvLevelTime, smOut);
				PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = "";
			} else if (smNewSurvivalRecord) {
				PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
			}

		}

		//draw posible mechanics in background
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (!gmMapObjectData[i].gDrawToBack)
				gmMapObjectData[i].draw(g, 0);
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (gmMapObjectData[i].gType == 2) {
				gmMapObjectData[i].draw(g, 2);
			}
		}

		//draw dynamic objects mechanics
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			// Batched food places still draw their effect (kinds 5 and 6) and add-on animation
			// each frame; animated type-4 objects are drawn too.
			if (!gmMapObjectData[i].gDrawToBack)
				gmMapObjectData[i].draw(g, 1);
			else if (gmMapObjectData[i].gType == 3 && gmMapObjectData[i].gState != 7) {
				if (gmMapObjectData[i].gEffect.eType == 5 || gmMapObjectData[i].gEffect.eType == 6)
					gmMapObjectData[i].gEffect.drawEffect(g);
				if (gmMapObjectData[i].gData[5] == 1)
					gmMapObjectData[i].gAddAnim.draw(g, gmMapObjectData[i].gData[6], gmMapObjectData[i].gData[7]);
			} else if (gmMapObjectData[i].gType == 4 && gmMapObjectData[i].anim) {
				gmMapObjectData[i].draw(g, 1);
			}
		}

		//draw effects with buffer
		for (i = emEffect.length - 1; i >= 0; i--) {
			if (emEffect[i].eType != 6)
				emEffect[i].drawEffect(g);
		}

		//draw GUI
		if (bbRainEffect || bbBugUnderGui && (bmBonusActivate == null || !bmBonusActivate[5])) {
			bbDrawGUI(g);
			if (!gmSurvivalMode)
				tmDraw(g);//progress bar && time bar	
			else if (ScreenCanvas.height < 310) {
				PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = getTime(gvLevelTime, smOut);
				PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY + 7, Graphics.HCENTER | Graphics.BASELINE);
				smOut = "";
			} else if (smNewSurvivalRecord) {
				PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
			}

		}


		//cite for show box
		if (gmShowYum != null) {
			// Head icon of gmShowYum, frame gData[1] - 1; with key control its food count is drawn
			// beside it.
			Animation.drawFrame(g, gmSYHX, gmSYHY, A_YUM_HEAD_GUI, gmShowYum.gData[1] - 1, 0, 16, 4);
			if (gmShowYum.gState == 2 && gYumFoodList[gmShowYum.gData[7]].size != 0 && Game.KEY_CONTROLL) {
				PackFont.drawString(g, 1, "" + gYumFoodList[gmShowYum.gData[7]].size, gmSYTX, gmSYTY, Graphics.LEFT | Graphics.BASELINE);
			}
		}

		if (gvCallGameMenu) {
		}


		//draw GUI
		if (gmGUI != null) {
			for (i = gmGUI.length - 1; i >= 0; i--) {
				gmGUI[i].draw(g, -1);
			}
		}

		//draw dynamic objects with anim 
		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			// Eating yumsters are drawn under the others, and gCureYum last of all.
			if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[i].gUniqId) && gmYumsterData[i].gState == 3) {
				gmYumsterData[i].draw(g, -1);
			}
		}
		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[i].gUniqId) && gmYumsterData[i].gState != 3) {
				gmYumsterData[i].draw(g, -1);
			}
		}

		//cure yum allways over yums
		if (gCureYum != null)
			gCureYum.draw(g, -1);

		//draw yum eated count
		if (gmShowYum != null && !Game.KEY_CONTROLL && gmShowYum.gState == 2) {
			// In touch mode a marker floats above the held yumster's head: '!' for a bendy with
			// its ability touching something, otherwise its food count, otherwise '!' when it
			// touches anything not of type 2.
			Point p = gYumNSpline[gmShowYum.gData[7]].dpv.array[0];
			if (gmShowYum.gData[0] == A_YUM_BENDY_CHEWING && gmShowYum.gData[84] == 1 && gYumCollideList[gmShowYum.gData[7]].size != 0) {
				PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
			} else if (gYumFoodList[gmShowYum.gData[7]].size != 0) {
				PackFont.drawString(g, 5, "" + gYumFoodList[gmShowYum.gData[7]].size, p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);

			} else if (gYumCollideList[gmShowYum.gData[7]].size != 0 && gYumCollideList[gmShowYum.gData[7]].getElementAt(0, true).gType != 2) {
				PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
			}
		}

		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			if (!gmMapObjectData[i].gDrawToBack)
				gmMapObjectData[i].draw(g, 3);
		}

		for (i = 0; i < gmYumsterData.length; i++) {//draw yum effect		
			gmYumsterData[i].gEffect.drawEffect(g);
		}

		//draw collide boxes in collide build mode
		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
			gmMapObjectData[i].drawCollide(g);
		}

		for (i = gmYumsterData.length - 1; i >= 0; i--) {
			gmYumsterData[i].drawCollide(g);
		}

		//	 draw collide effects
		for (i = emEffect.length - 1; i >= 0; i--) {
			if (emEffect[i].eType == 6)
				emEffect[i].drawEffect(g);
		}


		if (!Game.NO_SCORES)
			PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY, Graphics.HCENTER | Graphics.BASELINE);

		//draw coins count, or level time in survival mode
		if (!gmSurvivalMode) {
			if (!Game.NO_SCORES)
				PackFont.drawString(g, 2, smOut + smCoinCount, smCoinDrawX, smCoinDrawY, Graphics.HCENTER | Graphics.BASELINE);
		} else {
			// In survival the coin slot shows the level time as m:ss.
			smOut = getTime(gvLevelTime, smOut);
			if (!Game.NO_SCORES)
				PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY, Graphics.HCENTER | Graphics.BASELINE);
			smOut = "";
		}


		//draw POPUP
		for (i = gmPopupText.length - 1; i >= 0; i--) {
			gmPopupText[i].drawPopupText(g);
		}

		//draw level info
		if (lmEndLevel && lmJumpText != null && lmJumpText[0] != null)
			for (i = 0; i < lmJumpText.length; i++) {
				// One particle per character of lmEndLevelStr, each at its own jumping y.
				PackFont.drawString(g, 3, "" + lmEndLevelStr.charAt(i), lmJumpText[i].x, lmJumpText[i].y, Graphics.BASELINE | Graphics.LEFT);
			}

		if (CURSOR_ON)
			cursor.draw(g, -1);
	}




	//manager programm, performance execution
	public static final void runPackManager(int programm, int performance) {

		// Stops all sounds first; only performance 0 does anything.
		stopSound(true);

		switch (performance) {
		case 0:
			pmHighPerformance(programm);
			break;
		default:
			break;
		}

	}

	//pack loading in high performance mode
	private static void pmHighPerformance(int programm) {

		// Programs: 0 loads a level's packs and palettes, 2 the world map's, 3 the achievement
		// room's. Each ends with loadPercent -1 to close the loading display.
		switch (programm) {
		case 0:
		{
			int packId;


			// Frees the world-map pack 14 and the room pack 3 before a level.
			packId = 14;
			Animation.freeData( packId );
			lmInit = false;
			packId = 3;
			Animation.freeData( packId );


			// Each pack load shows 30/n percent. Packs kept from the previous level are not
			// reloaded: every loaded old pack is looked up in a copy of the new list, matched
			// entries are crossed out with -1 and unmatched old packs are freed.
			int coeff = 30 / pmNeedPacks.length;
			if ( gmNeedPacks != null ) {
				int j;
				byte[] tPacks = new byte[ pmNeedPacks.length ];
				System.arraycopy( pmNeedPacks, 0, tPacks, 0, pmNeedPacks.length ); 
				boolean load = false;
				for ( int i = gmNeedPacks.length - 1; i >= 0; i-- ) {
					if ( Animation.animationData[ gmNeedPacks[ i ] ] != null ) {
						for ( j = tPacks.length - 1; j >= 0 ; j-- ) {
							if ( gmNeedPacks[ i ] == tPacks[ j ] ) {
								load = true;
								break;
							}
						}
						if ( !load ) {
							Animation.freeData( gmNeedPacks[ i ] );
						} else
							tPacks[ j ] = -1;					
						load = false;
					}
				}
				// Only packs not crossed out are loaded.
				for ( int i = tPacks.length - 1; i >= 0; i-- ) {
					if ( tPacks[ i ] != -1 ) {
						Game.loadPercent = coeff;	
						Animation.init( "/anims", tPacks[ i ], null );
						gc();
					}
				}
			} else {
				for ( int i = pmNeedPacks.length - 1; i >= 0; i-- ) {
					Game.loadPercent = coeff;
					Animation.init( "/anims", pmNeedPacks[ i ], null );
					gc();
				}
			}
			gmNeedPacks = pmNeedPacks;

			// On a first load the engine, food grid, playfield, positions and back buffer are
			// built here, after the packs exist; a restart builds them in lmLoad instead.
			if ( !lmRestartLevel ) {
				PhysicalEngine.startPEngine( 0, 0, ScreenCanvas.width, ScreenCanvas.height, Animation.getHeight( gmGroundPackId, 0 ) );
				fmInit( gmMapObjectData );

				loadInterface();
				positing();
				bbInit();

			}

			//load need palette sets
			int pm_interator = 0;

			//color palette reset
			boolean load_flag = true;
			// Pack 38 is kept only when its current palette contains every level colour with at
			// most one extra entry: current {1,2,3} against needed {1,2} finds 2 matches and 1
			// extra, so it stays.
			if ( Animation.animationData[ 38 ] != null && Animation.colorPalette[ 38 ] != null ) {
				int t_length = Animation.colorPalette[ 38 ].length;
				if ( t_length < pmColorPalette.length )
					load_flag = true;
				else {
					for ( int icheck = pmColorPalette.length - 1; icheck >= 0; icheck-- )
						for ( int i1 = t_length - 1; i1 >= 0; i1-- ) 
							if ( pmColorPalette[ icheck ] == Animation.colorPalette[ 38 ][ i1 ] ) {
								pm_interator ++;
								break;
							}

					if ( t_length - pm_interator <= 1 && pm_interator == pmColorPalette.length )
						load_flag = false;
					else
						load_flag = true;
				} 
			}
			//effect
			packId = 2;
			Animation.freeData( packId );
			byte[] tmp = new byte[ 2 ];
			tmp[ 1 ] = ( byte ) Const.C_ALPHA;
			tmp[ 0 ] = 0;
			// Reloads pack 38 with the level palette, 29 with the task colours and 24 with tmp,
			// which holds 0 and C_ALPHA.
			if ( load_flag ) {
				Animation.freeData( 29 );
				Animation.freeData( 38 );//level scale
				Animation.freeData( 24 );
				//load pallete
				gc();
				Game.loadPercent = 40;				
				Animation.init( "/anims", 38, pmColorPalette );
				gc();
				Game.loadPercent = 10;
				Animation.init( "/anims", 29, tmTaskColor );
				gc();
				Game.loadPercent = 10;
				Animation.init( "/anims", 24, tmp );
			}

			//effect color palette
			if ( pmAbilityPalette != null  ) {
				byte  abilityEffectArr[];

				abilityEffectArr = new byte[ pmAbilityPalette.length ];
				for ( int i = 0; i < pmAbilityPalette.length; i++ )
					abilityEffectArr[ i ] = ( byte ) ( pmAbilityPalette[ i ] - 6 );

				Animation.init( "/anims", 2, abilityEffectArr );
			}


			//ghost yum pack
			boolean ghostNeed = false;
			// Pack 32 is reloaded with the alpha palette when any yum has gData[0] == A_YUM_GHOST_CHEWING.
			// Otherwise it is only loaded plainly when not resident, so a resident copy keeps
			// whatever palette it has.
			for ( int i = gmYumsterData.length - 1; i >= 0; i-- ) {
				if ( gmYumsterData[ i ].gData[ 0 ] == A_YUM_GHOST_CHEWING ) {
					ghostNeed = true;
					break;
				}
			}
			if ( ghostNeed  ) {
				Animation.freeData( 32 );
				Game.loadPercent = 10;
				Animation.init( "/anims", 32, tmp );
			} else {
				if ( Animation.animationData[ 32 ] == null ) {
					Game.loadPercent = 10;
					Animation.init( "/anims", 32, null );
				}
			}

			Game.loadPercent = -1;
			Game.curePercent = 0;
			break;
		}
		case 2:
		{
			int packId;

			// World map: frees the room pack and extra data, and loads pack 14 if absent.
			Game.loadPercent = 0;
			Game.redrawScreen();


			packId = 3;
			Animation.freeData( packId );

			packId = 14;

			Animation.freeExtData();

			if ( Animation.animationData[ packId ] == null ) {
				Game.loadPercent = 100;
				Animation.init( "/anims", packId, null );
			}			

			Game.loadPercent = -1;
			Game.curePercent = 0;
			break;
		}
		case 3:
		{
			int packId;

			// Achievement room: frees pack 14 and extra data, loads pack 3 if absent, and clears
			// lmInit until amInit sets it.
			packId = 14;
			Animation.freeData( packId );
			lmInit = false;
			packId = 3;


			Animation.freeExtData();

			if ( Animation.animationData[ packId ] == null ) {
				Game.loadPercent = 100;
				Animation.init( "/anims", packId, null );
			}			

			Game.loadPercent = -1;
			Game.curePercent = 0;

			break;
		}
		default:
			break;
		}

	}


	//take position of gobject array, on which gObject with ID exist
	public static int takeObjectById( int id, int mode ) {

		// Index of the object with this gUniqId among yumsters (mode 0), map objects (1) or GUI
		// objects (2), or -1; data stays null for any other mode.
		GObject[] data = null;
		switch ( mode ) {
		case 0:
			data = gmYumsterData;
			break;

		case 1:
			data = gmMapObjectData;
			break;
		case 2:
			data = gmGUI;
			break;
		default:
			break;
		}

		for ( int i = data.length - 1; i >= 0; i-- ) {
			if ( id == data[ i ].gUniqId )
				return i;
		}

		return -1;
	}	


	//initialize task conveyor and progress bar
	public static void tmInit() {
		// Lays out the belt and progress bar and fills the starting tasks; needs lmReadInfo's task
		// arrays and the loaded animation packs.
		tmLastOffset = 0;
		tmAllAdd = false;
		tmCureCoinFrame = 0;
		tmCoinDelay = Animation.delays[1][9][0];
		tmCureCoinDelay = 0;
		tmOneTaskSize = TASK_SIZE;
		short[] box = getBBox(25, -1);
		tmOneTaskSize = box[2] - box[0];
		box = getBBox(1, gmGroundPackId + 4);
		tmTaskDrawY = Animation.getHeight(gmGroundPackId + 2, 0) + box[1];
		tmTaskStartX = Animation.getWidth(gmGroundPackId + 7, 0);
		tmTaskWallX = ScreenCanvas.width - tmTaskStartX;
		// A belt 400 pixels long gives (400 << 10) / 434 = 943, just under 1.0.
		tmTaskSpeedCoeff = (tmTaskWallX - tmTaskStartX << 10) / 434;
		if (ScreenCanvas.width < 360)
			tmTaskSpeedCoeff = Point.ONE;
		tmCoinAnimLen = Animation.getFrameCount(A_COIN);
		// Twenty reusable task objects; tasks on the belt are taken from this pool.
		tmTaskConv = new GObject[20];
		for (int i = 19; i >= 0; i--) {
			tmTaskConv[i] = new GObject(-1, 0, 0, tmOneTaskSize, 0, 0, 5);
			tmTaskConv[i].init();
		}
		int allTaskSize = tmCalcTaskLength();
		tmProgressCureX = box[2] + Animation.getWidth(A_TILE_PROGRESS_LEFT, 0);
		tmProgressCureY = box[3] + Animation.getHeight(gmGroundPackId + 2, 0);
		int w = ScreenCanvas.width - (box[2] << 1);
		tmProgressWidth = w - (Animation.getWidth(A_TILE_PROGRESS_LEFT, 0) << 1);
		tmProgressBarHeight = Animation.getHeight(A_TILE_PROGRESS_CENTER, 0);
		tmProgressBarWidth = Animation.getWidth(A_TILE_PROGRESS_CENTER, 0);
		tmProgressBarLeftWidth = Animation.getWidth(A_TILE_PROGRESS_LEFT, 0);
		// Pixels of bar per task unit, shifted by 10: 300 pixels for 60 units gives 5120, five
		// pixels each.
		tmEatedCoeff = (w - tmProgressBarLeftWidth << 10) / allTaskSize;
		tmProgress = 0;
		tmProgressAdd = 0;
		tmTopHeight = Animation.getHeight(gmGroundPackId + 2, 0);
		tmFillTaskTurn();
		tmFillStartTask();
		tmAllAddEffect = new Effect();
		emSetEffect(tmAllAddEffect, 16, ScreenCanvas.width >> 1, tmTaskDrawY, 0);
	}

    /**
     * Draws the belt tasks, the end cap over the belt's left end once the first task is left of
     * the progress bar start (always while slot 3 reverses the belt), then the progress bar: left
     * cap, whole tiles, a clipped partial tile and, after the level, the right cap.
     */
    public static void tmDraw(Graphics g)
    {
        tmTaskList.endSearch();
        tmAllAddEffect.drawEffect(g);
        for(int i = tmTaskList.size - 1; i >= 0; i--) {
            tmTaskList.getElementAt(i, true).draw(g, -1);
        }

        if (Core.bmBonusActivate == null || !Core.bmBonusActivate[3]) {
            GObject food = tmTaskList.getNextElement();
            if (food != null && (food.gPosX >> 10) < tmProgressCureX)
                Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, 16, 4);
        } else {
            Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, 16, 4);
        }
        if(tmProgressAdd != 0)
        {
            Animation.drawFrame(g, tmProgressCureX - tmProgressBarLeftWidth, tmProgressCureY, A_TILE_PROGRESS_LEFT, 0, 0, 16, 4);
            int w = Animation.getWidth(A_TILE_PROGRESS_CENTER, 0);
            // tmProgressAdd 50 with 16-pixel tiles draws 3 whole tiles, then 2 pixels of a fourth.
            int count = tmProgressAdd / w;
            int tmp = count * w;
            if(count != 0)
            {
                    for(int i = 0; i < count; i++)
                        Animation.drawFrame(g, tmProgressCureX + i * w, tmProgressCureY, A_TILE_PROGRESS_CENTER, 0, 0, 16, 4);
            }
            // the last, partially filled segment is clipped to the remaining width
            g.setClip(tmProgressCureX + tmp, tmProgressCureY, tmProgressAdd - tmp, tmProgressBarHeight);
            Animation.drawFrame(g, tmProgressCureX + tmp, tmProgressCureY, A_TILE_PROGRESS_CENTER, 0, 0, 16, 4);
            g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
            if(lmEndLevel)
                Animation.drawFrame(g, tmProgressCureX + tmProgressAdd, tmProgressCureY, A_TILE_PROGRESS_RIGHT, 0, 0, 16, 4);
        }
    }

    /**
     * Moves the belt one tick. Speed falls from tmTaskSpeed toward tmMinTaskSpeed as more yumsters
     * eat; a short belt runs at full speed, slot 3 reverses it and slot 2 stops it. Gaps left by
     * removed tasks close first, a new task enters when room opens at the left, the rightmost task
     * is kicked once it reaches the wall, and the level is won when all tasks are issued and the
     * belt has no active task.
     */
    public static void tmProcess(int dTime)
    {
        int activeTaskCount = 0;
        // Share of yumsters eating in 1/1024: 2 of 4 gives 512, halfway between the two speeds.
        int anim = (smEatYumCount.get() << 10) / gmYumsterData.length;
        int curTime = Core.getIntervalValue(anim, 0, Point.ONE, tmTaskSpeed, tmMinTaskSpeed);

        tmTaskList.endSearch();
        GObject food = tmTaskList.getNextElement();

        while(food != null) {
            if (food.gState == 1)  {
                activeTaskCount++;
            }
            food = tmTaskList.getNextElement();
        }

        if (tmTaskList.size <= tmMaxSpeedCount)
            curTime = (tmTaskSpeed << 10);

        tmTaskClick();
        tmMovableTask();


        tmCureCoinDelay++;
        if (tmCureCoinDelay >= tmCoinDelay) {
            tmCureCoinDelay = 0;
            tmCureCoinFrame ++;
            if (tmCureCoinFrame >= tmCoinAnimLen)
                tmCureCoinFrame = 0;
        }

        if (Core.bmBonusActivate != null && Core.bmBonusActivate[3])
            curTime = (-tmTaskSpeed << 10);

        curTime = Point.mulFP(curTime, tmTaskSpeedCoeff);

        // Speed is per 60000 time units; for example, size 30, curTime 2048 and dTime 40 give
        // 2457600 / 60000 = 40.
        int delta = (tmOneTaskSize * curTime * dTime) / 60000;

        if (Core.bmBonusActivate != null && Core.bmBonusActivate[2])
            delta = 0;


        // step used to close gaps left by removed tasks
        int offset = 3036;
        tmTaskList.endSearch();
        food = tmTaskList.getNextElement();

        if(food != null) {
            tmTaskList.endSearch();
            tmLastOffset = food.gPosX;
            // A new task enters once the first one is more than one start width past the start,
            // unless it is still closing a gap.
            if ((food.gPosX >> 10) - tmTaskStartX > tmTaskStartX) {
                if (food.gData[7] == 0) {
                    tmSetNextTaskFood();
                }
            }
            GObject preFood = null;

            // gData[7] holds a gap behind this task in 22.10 units; such tasks slide back by
            // offset, just under 3 pixels per tick, until they meet the one before them, which
            // zeroes the gap. Others move by delta.
            while((food = tmTaskList.getNextElement()) != null) {
                if (food.gData[7] != 0 || (preFood != null && food.gPosX != preFood.gPosX + (tmOneTaskSize << 10))) {

                    if (preFood != null) {
                        food.gPosX -= offset;

                        if (food.gPosX < preFood.gPosX + (tmOneTaskSize << 10)) {
                            food.gPosX = preFood.gPosX + (tmOneTaskSize << 10);
                            food.gData[7] = 0;
                        } else {
                            food.gData[7] = (food.gPosX + offset) - (preFood.gPosX + (tmOneTaskSize << 10));
                            if (food.gData[7] < 0)
                                food.gData[7] = 0;
                        }
                    } else {
                        food.gData[7] -= offset;
                        if (food.gData[7] < 0)
                            food.gData[7] = 0;

                        food.gPosX -= offset;
                    }
                } else {
                    food.gPosX += delta;
                }
                preFood = food;
                food.gEffect.updateEffect();
            }
            food = tmTaskList.getLastElement(false);
            // The last element is the rightmost task; past tmTaskWallX it falls off.
            if (food != null && food.g_ce_get_end_pos() > tmTaskWallX) {
                tmKickFood();
            }
        } else {
            if (tmCalcTaskLength() > 0) {
                tmSetNextTaskFood();
            } else {
                if (!tmAllAddEffect.eStartEffect) {
                    tmAllAdd = true;
                    tmAllAddEffect.startEffect();
                }
            }
        }
        tmLastOffset += delta;
        // Coin tasks still on the belt are paid out before the win.
        if (tmAllAdd && (tmTaskList.size == 0 || activeTaskCount == 0)) {
            tmTaskList.endSearch();
            food = tmTaskList.getNextElement();
            while(food != null) {
                if (food.gState == 2) {
                    smCoinCount.add(food.gData[0]);
                }
                food = tmTaskList.getNextElement();
            }
            tmTaskList.removeAll();
            lmEnd(0, false);
        }
    }

    /**
     * Starts the disappear animation on collected tasks (state 3) and removes finished ones (state
     * 0), giving each later task the accumulated gap to close in tmProcess. needMove is assigned,
     * not added, so a task keeps only the latest total.
     */
    public static void tmMovableTask()
    {
        tmTaskList.endSearch();
        if(tmTaskList.size == 0)
            return;

        GObject food = tmTaskList.getNextElement();
        while(food != null) {
            if (food.gState == 3) {
                food.g_ce_state_disapear();
            }
            food = tmTaskList.getNextElement();
        }
        tmTaskList.endSearch();
        int needMove = 0;
        food = tmTaskList.getNextElement();

        while(food != null) {
            if(food.gState == 0) {
                needMove += (tmOneTaskSize << 10);
                tmTaskList.removeAccessElement();
            } else {
                if (needMove != 0)
                    food.gData[7] = needMove;
            }
            food = tmTaskList.getNextElement();
        }
    }

    /**
     * Collects coin tasks on a tap over the belt, or with soft-left in key mode. Touch hits the
     * task under the stylus, with coin tasks reaching half a slot further each side; key mode
     * takes the first coin task. The hit coin and every adjacent coin on both sides are collected.
     */
    public static void tmTaskClick()
    {
        if (!Kbd.stilPressed && !Kbd.softLeft)
            return;

        if (!Game.KEY_CONTROLL && (Kbd.stilPos.y > tmTaskDrawY + tmOneTaskSize
        || Kbd.stilPos.y < (tmTaskDrawY - tmOneTaskSize)
        || Kbd.stilPos.x < tmTaskStartX
        || Kbd.stilPos.x > tmTaskWallX))
            return;

        if(Core.tmTaskList.size == 0)
            return;
        GObject food;

        int id = 0;

        Core.tmTaskList.endSearch();

        if (!Game.KEY_CONTROLL) {
            while((food = Core.tmTaskList.getNextElement()) != null) {
                if (food.gState != 2) {
                    if (Kbd.stilPos.x > (food.gPosX >> 10) && Kbd.stilPos.x < (food.gPosX >> 10) + tmOneTaskSize )
                        break;
                } else {
                    if (Kbd.stilPos.x > (food.gPosX >> 10) - (tmOneTaskSize >> 1) && Kbd.stilPos.x < (food.gPosX >> 10) + tmOneTaskSize + (tmOneTaskSize >> 1))
                        break;
                }
                id ++;
            }
        } else {
            while((food = Core.tmTaskList.getNextElement()) != null) {
                if (food.gState == 2) {
                    break;
                }
                id ++;
            }
        }

        if (food != null && food.gState == 2) {
            Core.playSound(18, 0);
            food.g_ce_set_state(3);
            smCoinCount.add(food.gData[0]);
            while((food = Core.tmTaskList.getNextElement()) != null) {
                if (food.gState != 2)
                    break;
                smCoinCount.add(food.gData[0]);
                food.g_ce_set_state(3);
            }

            // id is the hit task's index, so stepping it down walks the coins before it.
            while((food = Core.tmTaskList.getElementAt(--id, true)) != null) {
                if (food.gState != 2)
                    return;
                smCoinCount.add(food.gData[0]);
                food.g_ce_set_state(3);
            }

        }
    }

    /**
     * Places the starting tasks from right to left, the first at start + (count - 1) slots, so
     * they end touching at the left end.
     */
    public static void tmFillStartTask()
    {

        int pos = tmTaskStartX + ((tmStartCount - 1) * tmOneTaskSize);

        for(int i = 0; i < tmStartCount; i++) {
            if (tmSetNextTaskFood(tmTaskConv[i])) {
                tmCureTaskSize[tmTaskConv[i].gData[2]] += tmTaskConv[i].gData[1];
                tmTaskConv[i].g_ce_set_xy((pos << 10), (tmTaskDrawY << 10));
                tmTaskList.add(tmTaskConv[i]);
                pos -= tmOneTaskSize;
            }
        }

        if (tmCalcTaskLength() <= 0)
            tmAllAdd = true;
    }

    /**
     * Takes a free pool object (state 0), fills it from the queue and places it one slot left of
     * the first belt task, or at the start when the belt is empty; starts the all-added effect
     * once no units remain.
     */
    public static boolean tmSetNextTaskFood()
    {
        boolean b = false;

        int i;

        for(i = tmTaskConv.length - 1; i >= 0; i--) {
            if (tmTaskConv[i].gState == 0) {
                b = true;
                break;
            }
        }

        if (b && tmSetNextTaskFood(tmTaskConv[i])) {
            tmCureTaskSize[tmTaskConv[i].gData[2]] += tmTaskConv[i].gData[1];
            if (tmTaskList.size > 0)
                tmTaskConv[i].g_ce_set_xy(tmTaskList.getNextElement().gPosX - (tmOneTaskSize << 10), (tmTaskDrawY << 10));
            else
                tmTaskConv[i].g_ce_set_xy((tmTaskStartX  << 10), (tmTaskDrawY  << 10));

            tmTaskList.endSearch();
            tmTaskList.add(tmTaskConv[i]);

            if (tmCalcTaskLength() <= 0) {
                tmAllAdd = true;
                tmAllAddEffect.startEffect();
            }
            return true;
        }
        return false;
    }

    public static boolean tmSetNextTaskFood(GObject object)
    {
        // The queue is rebuilt when its counter runs out.
        if (tmTaskTurnSize <= 0)
            tmFillTaskTurn();

        if (object == null || object.gState != 0 || tmCalcTaskLength() <= 0) {
            return false;
        }

        // Scripted tasks come first, taken from the end of tmPreTask; the type index is found by
        // matching animation ids.
        if (tmNeedPreTask) {
            int i;
            for(i = tmLevelTask.length - 1; i >= 0; i--) {
                if (tmLevelTask[i] == tmPreTask[tmPreTaskSize - 1])
                    break;
            }

            object.g_ce_set_element(i, tmPreCount[tmPreTaskSize - 1]);
                tmPreTaskSize--;
            if (tmPreTaskSize == 0)
                tmNeedPreTask = false;
            return true;
        }

        int i = 0;
        int iteraion = 0;
        int count = 0;
        int type;

        // find the next queued food type, refilling the queue at most twice
        while(true) {
            type = tmTaskTurn[i++];
            if (type == -1) {
                if (i == tmTaskTurn.length) {
                    i = 0;
                    iteraion ++;
                    if (iteraion >= 2)
                        return false;
                    tmFillTaskTurn();
                    continue;
                }
            } else {
                break;
            }
        }

        if (i != 0)
            tmTaskTurn[i - 1] = (byte) -1;

        if (type == -1) {
            type = Core.rand.nextInt(tmLevelTask.length);
        }
        // count starts as the units of this type not yet issued.
        count = tmTaskSize[type] - tmCureTaskSize[type];

        if (count > 0) {
            // Random.nextInt needs tmTaskMax above tmTaskMin; the size is then capped by what
            // remains. Min 2, max 5 and 3 remaining give 2, 3 or 4, capped to 3.
            count = tmTaskMin[type] + Core.rand.nextInt(tmTaskMax[type] - tmTaskMin[type]);

            if (count  > (tmTaskSize[type] - tmCureTaskSize[type]))
                count = tmTaskSize[type] - tmCureTaskSize[type];

            if (count <= 0)
                return false;

            object.g_ce_set_element(type, count);
            count--;
            // A task of count units consumes count - 1 further queue entries of its type after i.
            while (count > 0 && i < tmTaskTurn.length) {
                if (tmTaskTurn[i] == type) {
                    tmTaskTurn[i] = (byte)-1;
                    tmTaskTurnSize--;
                    count--;
                }
                i++;
            }
            return true;
        } else {
            // A type with nothing left is purged from the queue.
            for(i = tmTaskTurn.length - 1; i >= 0; i--)
                if (tmTaskTurn[i] == type) {
                    tmTaskTurn[i] = (byte)-1;
                    tmTaskTurnSize--;
                }
            return false;
        }
    }

    /**
     * Rebuilds the queue with one entry per remaining unit. Types of food already on the board are
     * drawn first, at random without repeats; then types follow the spawn sequence from fmFoodPos,
     * refilling it at most once. queuedCount keeps every type within tmTaskSize.
     */
    public static void tmFillTaskTurn()
    {
        boolean one = false;
        if (tmTaskTurn == null || tmCalcTaskLength() == 0)
            return;
        int taskCount = tmCalcTaskLength();
        tmTaskTurnSize = taskCount;
        int index = fmFoodPos;
        if (taskCount == 0)
            return;

        int a = 0;
        int fieldSize = 0;
        // Per-type count of units on the belt or queued, kept apart from the static
        // tmTaskTurnSize. It stops any type being queued beyond tmTaskSize.
        int[] queuedCount = new int[tmCureTaskSize.length];
        // 54 covers every cell of the 9 by 6 grid.
        int[] fieldFood = new int[54];

        for(int i = tmCureTaskSize.length - 1; i >= 0; i--)
            queuedCount[i] = tmCureTaskSize[i];

        // collect the food types currently lying on the field
        for(int i = fmFoodMap.length - 1; i >= 0; i--)
            for(int j = fmFoodMap[i].length - 1; j >= 0; j--)
                if (fmFoodMap[i][j] != null && fmFoodMap[i][j].g_food_place_empty() == false)
                    fieldFood[fieldSize++] = fmFoodMap[i][j].gData[42];

        a = 0;

        while(a < taskCount) {
            if (fieldSize > 0) {
                int randValue = (Math.abs(Core.rand.nextInt() % fieldSize));
                int b = fieldFood[randValue];
                fieldFood[randValue] = fieldFood[--fieldSize];
                int mb = tmTaskSize[b] - queuedCount[b];
                if(mb > 0) {
                    Core.tmTaskTurn[a] = (byte)b;
                    queuedCount[b]++;
                    a++;
                }
                continue;
            }

            if (index >= 100) {
                if (one)
                    break;
                one = true;
                index -= 100;
                Core.fmFillFood();
            }

            if(Core.fmFood[index] != -1) {
                int mb = tmTaskSize[fmFood[index]] - queuedCount[fmFood[index]];
                if (mb > 0) {
                    tmTaskTurn[a] = (byte)Core.fmFood[index];
                    queuedCount[Core.fmFood[index]]++;
                    a++;
                }
            }
            index++;
        }

        return;
    }

    /**
     * Units still to issue: 10 required with 4 issued for one type and 6 with 6 for another gives
     * 6.
     */
    public static int tmCalcTaskLength()
    {
        int count = 0;
        for(int i = Core.tmCureTaskSize.length - 1; i >= 0; i--)
            count += Core.tmTaskSize[i] - Core.tmCureTaskSize[i];
        return count;
    }

    /**
     * Credits eaten food against belt tasks of its type, scanning from the last element and
     * skipping coin and disappearing tasks; food whose animation id is not a task type is ignored.
     * Slot 0 counts each food twice.
     */
    public static void tmDecTask(GObject parent)
    {
        int gId = parent.gAnimId;

        boolean b = true;
        for(int i = tmLevelTask.length - 1; i >= 0; i--){
            if (gId == Core.tmLevelTask[i]) {
                b = false;
                break;
            }
        }

        if (b == true)
            return;

        int count = 1;
        if (bmBonusActivate != null && bmBonusActivate[0])
            count <<= 1;
        int i = count;
        int type = parent.gData[42];
        int count2;
        for(int j = tmTaskList.size - 1; j >= 0 ; j--) {
            GObject food = tmTaskList.getElementAt(j, true);
            if (food.gState == 2 || food.gState == 3)
                continue;
            if (food.gData[2] == type) {
                count2 = food.gData[1];
                food.g_ce_dec_count(count);
                count -= count2;
                if (count <= 0) {
                    count = 0;
                    break;
                }
            }
        }

        // i ends as the units actually credited: with count 2 and only one unit left on matching
        // tasks, i is 1.
        i -= count;

        Core.tmProgress += Core.tmEatedCoeff * i;

        // Whole pixels of progress move to tmProgressAdd; the rest stays in 1/1024.
        if (Core.tmProgress > 1024) {
            Core.tmProgressAdd += Core.tmProgress / 1024;
            Core.tmProgress = (Core.tmProgress % 1024);
        }
    }

    /**
     * Handles the rightmost task reaching the wall. A coin task pays out and returns to the pool.
     * Any other task spills its units onto the board as fall-out food, possibly as combos, loses
     * the level if the board is already full, credits the bar with the units that landed while
     * tasks remain to be issued, and is recycled to the belt's left end once all are issued, or
     * returned to the pool otherwise.
     */
    public static void tmKickFood()
    {
        GObject food = tmTaskList.getLastElement(false);
        if (food == null)
            return;

        if (food.gState != 2) {
            int count = food.gData[1];
            if (gvBusyFoodPlace == gvFoodPlaceCount) {
                lmEnd(1, false);
            }

            // the task falls out onto the field
            for(int i = food.gData[1] - 1; i >= 0; i--) {
                if (gvComboPossibility > 0 && (Core.rand.nextInt(Point.ONE) < gvComboPossibility)) {
                    if (Core.fmSetComboFood(food.gData[2], false, true)) {
                        count--;
                    }
                } else {
                    if (Core.fmSetFood(food.gData[2], false, true) == true) {
                        count--;
                    }
                }
                // Stops spilling once the board fills.
                if (gvFoodPlaceCount == gvBusyFoodPlace)
                    break;
            }

            if (Core.tmAllAdd == false) {
                tmProgress += ((food.gData[1] - count) * tmEatedCoeff);
                if (Core.tmProgress > 1024) {
                    Core.tmProgressAdd += Core.tmProgress / 1024;
                    Core.tmProgress = (Core.tmProgress % 1024);
                }
            }

            tmTaskList.getLastElement(false);
            tmTaskList.removeAccessElement();
            tmTaskList.endSearch();

            if (tmAllAdd) {
                // put it back at the start of the conveyor
                if (tmTaskList.size == 0) {
                    food.gPosX = (tmTaskWallX - (tmOneTaskSize << 1)) << 10;
                } else {
                    GObject element = tmTaskList.getNextElement();
                    food.gPosX = element.gPosX - (tmOneTaskSize << 10);
                }
                tmTaskList.endSearch();
                tmTaskList.add(food);
            } else {
                food.gState = 0;
            }
        } else {
            Core.smCoinCount.add(food.gData[0]);
            food.gState = 0;
            Core.tmTaskList.removeAccessElement();
            Core.playSound(18, 0);
        }

        Core.tmTaskList.endSearch();
    }

    /**
     * Converts belt tasks of other types into type until count units are converted, moving their
     * counts in tmCureTaskSize so the totals stay consistent.
     */
    public static void tmFlushBonusActivate(int type, int count)
    {
        tmTaskList.endSearch();
        GObject food;

        while((food = tmTaskList.getNextElement()) != null && count > 0) {
            if (food.gData[2] != type) {
                tmCureTaskSize[food.gData[2]] -= food.gData[1];
                food.gData[2] = type;
                food.gAnimId = tmLevelTask[type];
                count -= food.gData[1];
                tmCureTaskSize[food.gData[2]] += food.gData[1];
                food.g_ce_flush_activate();
            }
        }
    }

    public static boolean lmEndLevel = false;

    /**
     * Builds the world map: loads pack 14, reads globalMap.dat and places the view on the selected
     * continent. Per continent the file holds its draw position, a byte count and shorts of its
     * outline, a byte count and shorts of level node coordinates, and its marker position; then
     * start point, map size, node cell size and the water tile grid.
     */
    public static final void lmInitGlobalMap() {
        Core.runPackManager(2, 0);
        Core.buffer = null;
        Core.lmInit = true;
        Core.lmSelect = new Animation(A_BALOON_ANIM);
        if (Game.state != Game.STATE_SURVIVAL_MODE) {
            Core.lmGlobalSelected = Profile.current.lastContinent;
        } else {
            Core.lmGlobalSelected = 0;
        }
        Core.lmY = 0;
        Core.lmX = 0;
        Core.lmGlobalDraw = new int[7][];
        Core.lmGlobalBound = new Point[7][];
        Core.lmPath = new int[7][];
        final DataInputStream is = new DataInputStream(Main.getResourceAsStream("/globalMap.dat"));
        try {
            for (int i = 0; i < 7; ++i) {
                Core.lmGlobalDraw[i] = new int[4];
                Core.lmGlobalDraw[i][0] = is.readShort();
                Core.lmGlobalDraw[i][1] = is.readShort();
                final int[] bound = new int[is.readByte()];
                for (int j = 0; j < bound.length; ++j) {
                    bound[j] = is.readShort();
                }
                Core.lmGlobalBound[i] = Point.convert(bound);
                Core.lmPath[i] = new int[is.readByte()];
                for (int k = 0; k < Core.lmPath[i].length; ++k) {
                    Core.lmPath[i][k] = is.readShort();
                }
                Core.lmGlobalDraw[i][2] = is.readShort();
                Core.lmGlobalDraw[i][3] = is.readShort();
            }
            Core.lmStartX = is.readShort();
            Core.lmStartY = is.readShort();
            Core.lmGlobalW = is.readShort();
            Core.lmGlobalH = is.readShort();
            Core.lmPathW = is.readByte();
            Core.lmPathH = is.readByte();
            final short[] b = getBBox(4, A_SMALL_STEP);
            Core.lmPathBoxW = b[2] - b[0];
            Core.lmPathBoxH = b[5] - b[3];
            Core.lmTileWater = new byte[is.readByte()][is.readByte()];
            for (int i = 0; i < Core.lmTileWater.length; ++i) {
                is.readFully(Core.lmTileWater[i]);
            }
            is.close();
        } catch (IOException e) {
        }
        Core.lmState = 0;
        // Scrolls so the selected continent is in view below the top table.
        Core.lmSetGlobalXY(Core.lmGlobalDraw[Core.lmGlobalSelected][0], Core.lmGlobalDraw[Core.lmGlobalSelected][1] - Animation.getHeight(1091, 0), true);
        // A newly unlocked first continent (stat 3) shows its story; a survival map whose first
        // entry is locked shows a message; otherwise dialog 6.
        if (Game.state == Game.STATE_GLOBAL_MAP && Profile.current.continentStat[0] == 3) {
            GameDialog.initStoryLineDialog(Const.LM_CONTINENT_STORY[0]);
        } else if (Game.state == Game.STATE_SURVIVAL_MODE && Profile.current.survivalLevelStat[0][0].get() == 1) {
            GameDialog.initMessageDialog();
        } else {
            GameDialog.initDialog(6);
        }
        Core.lmWaterHighlight = new Effect();
        Core.emSetEffect(Core.lmWaterHighlight, 15, 0, 0, 0);
        Core.lmWaterHighlight.startEffect();
        Core.lmAnimFrame = 0;
        Core.lmAnimCureDelay = 0;
        Core.lmAnimDelay = Animation.delays[14][2][0];
        Core.lmWaterAnimTime = new int[7];
        Core.lmWaterAnim = new Animation[7];
        // Each continent's water animation first plays after a random 500 to 1500 ms.
        for (int i = 0; i < Core.lmWaterAnimTime.length; ++i) {
            Core.lmWaterAnimTime[i] = rnd(500, 1500);
            Core.lmWaterAnim[i] = new Animation(Const.LM_CONTINENT_GLOBAL_WATER[i]);
            Core.lmWaterAnim[i].playOnce = true;
            Core.lmWaterAnim[i].play = false;
        }
        Core.lmTime = 0;
        // Colour steps per screen row, scaled inversely with the screen height.
        Core.lmRInc = 22528 / ScreenCanvas.height;
        Core.lmGInc = 89088 / ScreenCanvas.height;
        Core.lmBInc = 67584 / ScreenCanvas.height;
        if (ScreenCanvas.width >= 176 && !Game.OTHER_TRANSFORM) {
            playSound(1, -1);
        } else {
            playSound(0, -1);
        }
    }

    /**
     * State 0 draws the world with continents, markers and the selection; state 1 the zoomed
     * continent with its level path. Small screens fill the background with a flat colour instead
     * of water.
     */
    public static final void lmDrawGlobalMap(final Graphics g) {
        switch (Core.lmState) {
            case 0: {
                if (ScreenCanvas.width >= 176 && ScreenCanvas.height >= 220) {
                    Core.lmTime += 40;
                    // rebase the pending water timers before lmTime grows too large
                    if (Core.lmTime > 99999999) {
                        int i;
                        for (i = Core.lmWaterAnimTime.length - 1; i >= 0; --i) {
                            if (Core.lmWaterAnimTime[i] != -1) {
                                Core.lmWaterAnimTime[i] -= Core.lmTime;
                            }
                        }
                        Core.lmTime = 0;
                    }
                    Core.lmDrawWater(g);
                    Core.lmWaterHighlight.drawEffect(g);
                    // A finished water animation gets a new start 500 to 1500 ms ahead; a due one
                    // starts playing.
                    for (int i = Core.lmWaterAnimTime.length - 1; i >= 0; --i) {
                        if (Core.lmWaterAnimTime[i] != -1) {
                            if (Core.lmTime > Core.lmWaterAnimTime[i]) {
                                Core.lmWaterAnimTime[i] = -1;
                                Core.lmWaterAnim[i].play = true;
                            }
                        } else if (!Core.lmWaterAnim[i].play) {
                            Core.lmWaterAnimTime[i] = rnd(500, 1500) + Core.lmTime;
                            Core.lmWaterAnim[i].currentFrame = 0;
                        }
                    }
                } else {
                    g.setColor(30, 169, 222);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                }
                for (int i = 0; i < Core.lmGlobalDraw.length; ++i) {
                    // Only continents overlapping the screen are drawn.
                    if (Core.lmGlobalDraw[i][0] + Animation.getWidth(Const.LM_CONTINENT_GLOBAL[i], 0) >= 0 && Core.lmGlobalDraw[i][0] <= ScreenCanvas.width && Core.lmGlobalDraw[i][1] + Animation.getHeight(Const.LM_CONTINENT_GLOBAL[i], 0) >= 0 && Core.lmGlobalDraw[i][1] <= ScreenCanvas.height) {
                        Animation.drawFrame(g, Core.lmGlobalDraw[i][0], Core.lmGlobalDraw[i][1], Const.LM_CONTINENT_GLOBAL[i], 0, 0, 16, 4);
                        Core.lmWaterAnim[i].draw(g, Core.lmGlobalDraw[i][0], Core.lmGlobalDraw[i][1]);
                    }
                }
                // Markers for the other continents: stat 0 complete, 1 locked, others none.
                if (Game.state == Game.STATE_GLOBAL_MAP) {
                    for (int i = Profile.current.continentStat.length - 1; i >= 0; --i) {
                        if (i != Core.lmGlobalSelected) {
                            switch (Profile.current.continentStat[i]) {
                                case 0: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], A_COMPLITE, 0, 0, 16, 4);
                                    break;
                                }
                                case 1: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], A_LOCK, 0, 0, 16, 4);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = Profile.current.survivalLevelStat.length - 1; i >= 0; --i) {
                        if (i != Core.lmGlobalSelected) {
                            switch (Profile.current.survivalLevelStat[i][0].get()) {
                                case 0: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], A_COMPLITE, 0, 0, 16, 4);
                                    break;
                                }
                                case 1: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], A_LOCK, 0, 0, 16, 4);
                                    break;
                                }
                            }
                        }
                    }
                }
                if (Core.lmGlobalSelected != -1) {
                    Core.lmSelect.draw(g, Core.lmGlobalDraw[Core.lmGlobalSelected][2], Core.lmGlobalDraw[Core.lmGlobalSelected][3]);
                    break;
                }
                break;
            }
            case 1: {
                if (ScreenCanvas.width >= 176 && ScreenCanvas.height >= 220) {
                    Core.lmDrawWater(g);
                    Core.lmWaterHighlight.drawEffect(g);
                } else {
                    g.setColor(30, 169, 222);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                }
                Animation.drawFrame(g, Core.lmZX, Core.lmZY, Const.LM_CONTINENT[Core.lmGlobalSelected], 0, 0, 4, 16);
                Animation.drawFrame(g, Core.lmZX, Core.lmZY, Const.LM_CONTINENT_WATER[Core.lmGlobalSelected], Core.lmAnimFrame, 0, 16, 4);
                // The zoomed continent's water loops through its frames at the delay read in
                // lmInitGlobalMap.
                if (++Core.lmAnimCureDelay >= Core.lmAnimDelay) {
                    Core.lmAnimFrame++;
                    Core.lmAnimCureDelay = 0;
                    if (Core.lmAnimFrame >= Animation.getFrameCount(14338)) {
                        Core.lmAnimFrame = 0;
                    }
                }
                if (Core.lmZoomedSelected != -1) {
                    final int lmID = lmGetId(Core.lmZoomedSelected);
                    // Centres the select marker over the chosen node's sprite.
                    final int selectX = Core.lmPath[Core.lmGlobalSelected][Core.lmZoomedSelected << 1] - (Animation.getWidth(Core.lmSelect.id, 0) >> 1) + (Animation.getWidth(lmID, 0) >> 1);
                    final int selectY = Core.lmPath[Core.lmGlobalSelected][(Core.lmZoomedSelected << 1) + 1] - (Animation.getHeight(Core.lmSelect.id, 0) >> 1);
                    Core.lmSelect.draw(g, selectX, selectY + (Animation.getHeight(lmID, 0) >> 1));
                }
                // lmPath holds x,y pairs, so (length - 1) >> 1 is the last node index.
                for (int i = Core.lmPath[Core.lmGlobalSelected].length - 1 >> 1; i >= 0; --i) {
                    lmDrawPath(g, i);
                }
                break;
            }
        }
    }

    /**
     * Tiles water across the screen in square steps of the tile width. Rows above the map use
     * frame 0, the map uses lmTileWater, rows below use frame 1; the zoomed view and NOKIA_640
     * draw from the screen origin.
     */
    public static final void lmDrawWater(final Graphics g) {
        final int dltX = Animation.getWidth(A_WATER_STATIC, 0);
        int x = Core.lmX;
        int y = Core.lmY;
        if (Core.lmState == 1 || Game.NOKIA_640) {
            x = 0;
            y = 0;
        }
        if (Core.lmY > 0) {
            // Steps y up to the first row start at or above the screen top.
            for (y = Core.lmY; y > 0; y -= Animation.getHeight(A_WATER_STATIC, 0)) {
            }
            while (y < Core.lmY) {
                for (int j = 0; j < Core.lmTileWater[0].length; ++j) {
                    if (x + dltX > 0 && x < ScreenCanvas.width && y + dltX > 0 && y < ScreenCanvas.height) {
                        Animation.drawFrame(g, x, y, A_WATER_STATIC, 0, 0, 4, 16);
                    }
                    x += dltX;
                }
                x = Core.lmX;
                if (Core.lmState == 1 || Game.NOKIA_640) {
                    x = 0;
                }
                y += dltX;
            }
            y = Core.lmY;
        }
        for (int i = 0; i < Core.lmTileWater.length; ++i) {
            for (int j = 0; j < Core.lmTileWater[i].length; ++j) {
                if (x + dltX > 0 && x < ScreenCanvas.width && y + dltX > 0 && y < ScreenCanvas.height) {
                    Animation.drawFrame(g, x, y, A_WATER_STATIC, Core.lmTileWater[i][j], 0, 4, 16);
                }
                x += dltX;
            }
            x = Core.lmX;
            if (Core.lmState == 1 || Game.NOKIA_640) {
                x = 0;
            }
            y += dltX;
        }
        if (Core.lmY + Core.lmGlobalH < ScreenCanvas.height) {
            while (y < ScreenCanvas.height) {
                for (int j = 0; j < Core.lmTileWater[0].length; ++j) {
                    if (x + dltX > 0 && x < ScreenCanvas.width && y + dltX > 0 && y < ScreenCanvas.height) {
                        Animation.drawFrame(g, x, y, A_WATER_STATIC, 1, 0, 4, 16);
                    }
                    x += dltX;
                }
                x = Core.lmX;
                if (Core.lmState == 1 || Game.NOKIA_640) {
                    x = 0;
                }
                y += dltX;
            }
        }
    }

    /**
     * This returns the sprite for path node ID. The last node uses its own set of sprites. Status
     * 0 chooses by field 5 of levelStat, where 2 gives one sprite and anything else gives the
     * other. Status 2 has its own sprite, and other statuses fall back to A_SMALL_STEP, or
     * A_BIG_STEP for the last node.
     */
    public static final int lmGetId(final int ID) {
        int res = A_SMALL_STEP;
        if (ID == Core.lmPath[Core.lmGlobalSelected].length - 1 >> 1) {
            if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 0) {
                switch (Profile.current.levelStat[Core.lmStartScan + ID][5].get()) {
                    case 1: {
                        res = A_BIG_SILVER_STAR;
                        break;
                    }
                    case 2: {
                        res = A_BIG_GOLD_STAR;
                        break;
                    }
                    default: {
                        res = A_BIG_SILVER_STAR;
                        break;
                    }
                }
            } else if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 2) {
                res = A_BIG_NEXT_STEP;
            } else {
                res = A_BIG_STEP;
            }
        } else if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 0) {
            switch (Profile.current.levelStat[Core.lmStartScan + ID][5].get()) {
                case 1: {
                    res = A_SMALL_SILVER_STAR;
                    break;
                }
                case 2: {
                    res = A_SMALL_GOLD_STAR;
                    break;
                }
                default: {
                    res = A_SMALL_SILVER_STAR;
                    break;
                }
            }
        } else if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 2) {
            res = A_SMALL_NEXT_STEP;
        }
        return res;
    }

    public static final void lmDrawPath(final Graphics g, final int ind) {
        Animation.drawFrame(g, Core.lmPath[Core.lmGlobalSelected][ind << 1], Core.lmPath[Core.lmGlobalSelected][(ind << 1) + 1], lmGetId(ind), 0, 0, 16, 4);
    }

    /**
     * State 0 returns to the world: path coordinates go back to continent-relative, and a newly
     * unlocked continent plays its unlock animation once and opens its story. State 1 zooms in:
     * the continent is centred, its path moved to screen coordinates, and the selected node
     * becomes the first level with stat 2 or, on a completed continent that is current,
     * lmCureLevel capped to the last node.
     */
    public static final void lmSetState(final int state) {
        Core.lmState = state;
        switch (state) {
            case 0: {
                if (Game.state == Game.STATE_GLOBAL_MAP && Profile.current.continentStat[Core.lmGlobalSelected] == 3) {
                    if (Game.state == Game.STATE_GLOBAL_MAP) {
                        (Core.lmSelect = new Animation(A_BALOON_ANIM_UNLOCK)).playOnce = true;
                        Core.lmSelect.play = false;
                        if (GameDialog.dType != 30) {
                            GameDialog.initStoryLineDialog(Const.LM_CONTINENT_STORY[Core.lmGlobalSelected]);
                        }
                    }
                } else {
                    Core.lmSelect = new Animation(A_BALOON_ANIM);
                }
                for (int i = Core.lmPath[Core.lmGlobalSelected].length - 2; i >= 0; i -= 2) {
                    Core.lmPath[Core.lmGlobalSelected][i] -= Core.lmZX;
                    Core.lmPath[Core.lmGlobalSelected][i + 1] -= Core.lmZY;
                }
                break;
            }
            case 1: {
                Core.lmSelect = new Animation(A_PULSE);
                if (Core.lmGlobalSelected != -1) {
                    Core.lmZX = Core.lmStartZX = (ScreenCanvas.width >> 1) - (Animation.getWidth(Const.LM_CONTINENT[Core.lmGlobalSelected], 0) >> 1);
                    Core.lmZY = Core.lmStartZY = (ScreenCanvas.height >> 1) - (Animation.getHeight(Const.LM_CONTINENT[Core.lmGlobalSelected], 0) >> 1);
                    Core.lmContW = Animation.getWidth(Const.LM_CONTINENT[Core.lmGlobalSelected], 0);
                    Core.lmContH = Animation.getHeight(Const.LM_CONTINENT[Core.lmGlobalSelected], 0);
                    for (int i = Core.lmPath[Core.lmGlobalSelected].length - 2; i >= 0; i -= 2) {
                        Core.lmPath[Core.lmGlobalSelected][i] += Core.lmZX;
                        Core.lmPath[Core.lmGlobalSelected][i + 1] += Core.lmZY;
                    }
                    if (Core.lmGlobalSelected == 0) {
                        // Continent 0 has 10 levels from levelStat index 0; others have 9 from 1 +
                        // 9 * continent, so continent 2 covers 19 to 27.
                        Core.lmZoomedSelected = (Core.lmStartScan = 0);
                        if (Profile.current.continentStat[Core.lmGlobalSelected] != 0) {
                            for (int i = Core.lmStartScan; i < 10; ++i) {
                                if (Profile.current.levelStat[i][0].get() == 2) {
                                    Core.lmZoomedSelected = i;
                                    break;
                                }
                            }
                        } else if (Core.lmGlobalSelected == Core.lmCureContinent) {
                            Core.lmZoomedSelected = Core.lmCureLevel;
                            if (Core.lmCureLevel >= Core.lmPath[Core.lmGlobalSelected].length / 2) {
                                Core.lmZoomedSelected = (Core.lmPath[Core.lmGlobalSelected].length >> 1) - 1;
                            }
                        }
                    } else {
                        Core.lmStartScan = Core.lmGlobalSelected * 9 + 1;
                        Core.lmZoomedSelected = 0;
                        if (Profile.current.continentStat[Core.lmGlobalSelected] != 0) {
                            for (int i = Core.lmStartScan; i < Core.lmStartScan + 9; ++i) {
                                if (Profile.current.levelStat[i][0].get() == 2) {
                                    Core.lmZoomedSelected = i - Core.lmStartScan;
                                    break;
                                }
                            }
                        } else if (Core.lmGlobalSelected == Core.lmCureContinent) {
                            Core.lmZoomedSelected = Core.lmCureLevel;
                            if (Core.lmCureLevel >= Core.lmPath[Core.lmGlobalSelected].length / 2) {
                                Core.lmZoomedSelected = (Core.lmPath[Core.lmGlobalSelected].length >> 1) - 1;
                            }
                        }
                    }
                } else {
                    Core.lmState = 0;
                }
                break;
            }
        }
        // Dialog 6 is reopened unless dialog 26 or 30 is showing.
        if (GameDialog.dType != 26 && GameDialog.dType != 30) {
            GameDialog.initDialog(6);
        }
    }
    /** Level menu vars ***/
    public static int lmTime = 0;
    /**
     * Scan position of the end-of-level board sweep in gameProcess.
     */
    public static int lmJ = 0, lmI = 0;
    // main continent map size
    public static int lmGlobalH = 0, lmGlobalW = 0;    
    // level map X Y
    public static int lmX = 0, lmY = 0;    
    /**
     * 0 for the world view, 1 for the zoomed continent; on the end-game screen it holds
     * END_GAME_STATE values.
     */
    public static int lmState = 0;
    /**
     * Stylus position on the previous frame; 0,0 means no drag in progress.
     */
    public static int lmPreX = 0, lmPreY = 0;
    // map with selected continent replace
    public static int lmGlobalSelected = 0;
    /**
     * Hit box of a path node, from the A_SMALL_STEP bbox, centred inside a lmPathW by lmPathH
     * cell.
     */
    public static int lmPathBoxW = 0, lmPathBoxH = 0; 
    /**
     * Per continent, x,y pairs of level nodes, moved between continent-relative and screen
     * coordinates by lmSetState.
     */
    public static int[][] lmPath = null;
    
    /**
     * Size of the zoomed continent image, used to clamp panning.
     */
    public static int lmContW = 0;    
    public static int lmContH = 0;
     
    public static int lmStartY = 0;
    public static int lmStartX = 0;        

    public static int lmPathW = 0;
    public static int lmPathH = 0;
    
	// path width
	public static int lmBigPathH = 0, lmBigPathW = 0;
    /**
     * Top-left of the zoomed continent on screen; lmStartZX and lmStartZY hold the centred start,
     * which also caps downward panning.
     */
    public static int lmZX = 0, lmZY = 0;
    public static int lmStartZX = 0, lmStartZY = 0;
    
    // map overload start point
    public static int lmStartScan = 0;
    
    /**
     * Water highlight effect, created in lmInitGlobalMap and dropped by lmLoad.
     */
    public static Effect lmWaterHighlight = null;
    /**
     * Set while lmMoveUpdate scrolls toward a target; dragging cancels it.
     */
    public static boolean lmMove = false;
    //for select continent anim
    // map select big object
    public static Animation lmSelect = null;

    /**
     * Handles world-map input, only once lmInit is set.
     */
    public static final void lmProcessGlobalMap() {
        if (!lmInit) {
            return;
        }

		switch (lmState) {
			case 0:
				if (GameDialog.dType != 6) {
					break;
				}

				int tblh1 = 0, tblh2 = 0;

				// Heights of the dialog's two tables keep the map clear of them.
				if (GameDialog.dInit && GameDialog.dType == 6) {
					tblh1 = GameDialog.dTblData[0][3];
					tblh2 = GameDialog.dTblData[1][3];
				}

				// Input is ignored while lmSelect runs as A_BALOON_ANIM_UNLOCK, while the dialog is in
				// state 2, and for stylus press or release once the dialog targets an element.
				if ((lmSelect.id != A_BALOON_ANIM_UNLOCK) && (GameDialog.dState != 2) && (GameDialog.dType == 6) && ( ((Kbd.stilPressed) && (GameDialog.dTargetElement == -1)) || (Kbd.left) || (Kbd.right) || ((Kbd.stilReleased) && (GameDialog.dTargetElement == -1)) || (Kbd.fire) || (Kbd.up) || (Kbd.down) )) {
					// A stylus selection needs press and release on the same continent polygon;
					// locked continents are ignored. On the survival map a press also vibrates.
					int selected = -1;
					if ((Kbd.stilPressed) || (Kbd.stilReleased)) {
						for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
							//continent map
							if (Game.state == Game.STATE_GLOBAL_MAP) {
								if ((Profile.current.continentStat[i] != 1) && (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i]))) {
									if ((Kbd.stilReleased) && (lmCurePressed == i)) {
										vibrate(100);
										selected = i;
										break;
									}

									if (Kbd.stilPressed) {
										lmCurePressed = i;
									}
									break;
								}
							} else {
								//survival map
								if ((Profile.current.survivalLevelStat[i][0].get() != 1) && (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i]))) {
									if (!(Kbd.stilReleased) || !(lmCurePressed == i)) {
										if (Kbd.stilPressed) {
											lmCurePressed = i;
										}
										vibrate(100);
										break;
									}
									vibrate(100);
									selected = i;
									break;
								}
							}
						}
					}

					// Direction keys jump to the nearest continent that way via getNear; from
					// continent 0, right and up do nothing.
					if ((Game.KEY_CONTROLL) && (Profile.current.continentStat[1] != 1) && (Kbd.left || Kbd.right || Kbd.up || Kbd.down) ) {
						if (Game.state == Game.STATE_SURVIVAL_MODE) {
							int preSelect = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
							if (Profile.current.survivalLevelStat[preSelect][0].get() != 1) {
								if ((lmGlobalSelected == 0) && ((Kbd.right) || (Kbd.up))) {
									selected = -1;
								} else {
									selected = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
								}
							}
						} else if ((lmGlobalSelected == 0) && ((Kbd.right) || (Kbd.up))) {
							selected = -1;
						} else {
							selected = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
						}
					}

					if (Kbd.fire) {
						selected = lmGlobalSelected;
					}

					// Choosing the selected continent again activates the play element; choosing
					// another selects it, fills the dialog and scrolls to it.
					if (selected != -1) {
						if ((lmGlobalSelected != -1) && (selected == lmGlobalSelected)) {
							if (Game.state != Game.STATE_SURVIVAL_MODE) {
								GameDialog.dActivateElement = 13;
								GameDialog.dTargetElement = 13;
							} else {
								GameDialog.dActivateElement = 12;
								GameDialog.dTargetElement = 12;
							}
							GameDialog.prepareMove(GameDialog.dMoveType, false);
						} else {
							lmGlobalSelected = selected;

							if (Game.state == Game.STATE_GLOBAL_MAP) {
								Profile.current.lastContinent = (byte)selected;
							}
							if (Game.state != Game.STATE_SURVIVAL_MODE) {
								GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(CONTINENT[selected]);
								GameDialog.dElementsStr[GameDialog.dData[3]] = lmGetContCoin() + "";
								GameDialog.dElementsStr[GameDialog.dData[1]] = Profile.current.gameRecords[0] + "";
							} else {
								GameDialog.dElementsStr[GameDialog.dData[3]] = Profile.current.survivalLevelStat[lmGlobalSelected][2] + "";
								GameDialog.dElementsStr[GameDialog.dData[0]] = Profile.current.survivalRecords[1] + "";
								GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(CONTINENT[selected]);
							}

							lmPrepareMove(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), 0, tblh1, tblh2);
						}
					}

					lmPreX = Kbd.stilPos.x;
					lmPreY = Kbd.stilPos.y;
				} else if (Kbd.stilDrag) {
					if ((lmPreX != 0) && (lmPreY != 0)) {
						lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, true);


						lmMove = false;
					}

					lmPreX = Kbd.stilPos.x;
					lmPreY = Kbd.stilPos.y;
				} else if (Kbd.stilReleased) {}

				if (lmMove) {
					lmMoveUpdate(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), tblh1, tblh2, true);
				}

				// Once the story dialog is gone a newly unlocked continent counts as seen (2).
				if ((Game.state == Game.STATE_GLOBAL_MAP) && (lmGlobalSelected != -1) && (Profile.current.continentStat[lmGlobalSelected] == 3) && (GameDialog.dType != 30)) {
					Profile.current.continentStat[lmGlobalSelected] = 2;
				}

				if ((lmSelect.id == A_BALOON_ANIM_UNLOCK) && (lmSelect.currentFrame == 18) && (lmSelect.count == 0)) {
					playSound(42, 0);
				}

				// After the unlock animation ends the selection returns to the looping balloon.
				if ((lmSelect.play) || (GameDialog.dType == 26)) {
					break;
				}

				lmSelect.id = A_BALOON_ANIM;
				lmSelect.play = true;
				lmSelect.playOnce = false;
				lmSelect.currentFrame = 0;

				break;
			case 1:
				// Without a selection input the zoomed view pans on drag within the continent's
				// bounds, moving the nodes with it; dialog OK starts loading the level.
				if ((GameDialog.dType != 6) || (!Kbd.stilPressed) && (!Kbd.right) && (!Kbd.left) && (!Kbd.fire)) {
					if (Kbd.stilDrag) {
						if ((lmPreX != 0) && (lmPreY != 0)) {
							int mx = lmPreX - Kbd.stilPos.x;
							int my = lmPreY - Kbd.stilPos.y;

							// Horizontal panning applies only when the continent is wider than the
							// screen; nodes shift back by the old offset and forward by the new
							// one.
							if (lmStartZX + lmContW > ScreenCanvas.width) {
								for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += -lmZX;
								}

								lmZX -= mx;
								if (lmContW + lmZX <= ScreenCanvas.width) {
									lmZX = ScreenCanvas.width - lmContW;
								} else if (lmZX > 0) {
									lmZX = 0;
								}

								for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += lmZX;
								}

							}

							if (lmStartZY + lmContH > ScreenCanvas.height) {
								for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += -lmZY;
								}

								lmZY -= my;
								if (lmContH + lmZY <= ScreenCanvas.height) {
									lmZY = ScreenCanvas.height - lmContH;
								} else if (lmZY > lmStartZY) {
									lmZY = lmStartZY;
								}

								for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += lmZY;
								}

							}

						}

						lmPreX = Kbd.stilPos.x;
						lmPreY = Kbd.stilPos.y;
					} else if (Kbd.stilReleased) {
						lmPreY = 0;
						lmPreX = 0;
					} else if (GameDialog.dOk) {
						GameDialog.dOk = false;
						lmClearGlobalMap();
						// Level file path for lmLoad.
						Game.loadPath = "/maps/maps";
						Game.setState(Game.STATE_LOADING);

						hmCallPreGameHint();
						return;
					} else {
						GameDialog.dOk = false;
					}
					break;
				}

				// A tap on an unlocked node's hit box selects it; fire reuses the current one.
				// Choosing the current node again activates play; a completed node shows its
				// stats, any other its name and number.
				int selected = -1;
				if (Kbd.stilPressed) {
					for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
						if ((Profile.current.levelStat[lmStartScan + (i >> 1)][0].get() != 1) && (Kbd.stilPos.x > lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1)) && (Kbd.stilPos.x < lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1) + lmPathBoxW) && (Kbd.stilPos.y > lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1)) && (Kbd.stilPos.y < lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1) + lmPathBoxH)) {
							selected = i >> 1;
							vibrate(100);
							break;
						}
					}
				}

				if (Kbd.fire) {
					selected = lmZoomedSelected;
				}

				if (selected == -1) {
					break;
				}
				if ((lmZoomedSelected != -1) && (selected == lmZoomedSelected)) {
					GameDialog.dActivateElement = 12;
					GameDialog.dTargetElement = 12;
					GameDialog.prepareMove(GameDialog.dMoveType, false);

					break;
				}
				lmZoomedSelected = selected;
				if (Profile.current.levelStat[lmStartScan + lmZoomedSelected][0].get() == 0) {
					GameDialog.dElementsStr[GameDialog.dData[3]] = Profile.current.levelStat[lmStartScan + lmZoomedSelected][4] + "";
					GameDialog.dElementsStr[GameDialog.dData[1]] = Profile.current.levelStat[lmStartScan + lmZoomedSelected][2] + "";
					GameDialog.dElementsStr[GameDialog.dData[0]] = Profile.current.levelStat[lmStartScan + lmZoomedSelected][3] + "";
					GameDialog.dElementsStr[GameDialog.dData[2]] = getTime(Profile.current.levelStat[lmStartScan + lmZoomedSelected][1].get());
					GameDialog.dTblHide[0] = false;
					GameDialog.dTblHide[2] = true;
				} else {
					GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(CONTINENT[lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " + (lmZoomedSelected + 1);
					GameDialog.dTblHide[0] = true;
					GameDialog.dTblHide[2] = false;
				}
				break;
			default:
				break;
		}

        lmWaterHighlight.updateEffect();


	}

    /**
     * Scrolls the map by (x, y), clamped. Polygons and rects move back by the old offset, the
     * offset is updated, then everything moves forward again. A map narrower than the screen is
     * centred and a wider one never shows a gap at either edge; vertically the dialog tables'
     * heights act as margins when map is set. The water highlight moves by the requested step, or
     * not at all on an axis that was clamped.
     */
    public static final void lmSetGlobalXY (int x, int y, boolean map) {
        int tblh1 = 0, tblh2 = 0;
        if (map) {
            if (GameDialog.dInit && GameDialog.dType == 6) {
                tblh1 = GameDialog.dTblData[0][3];
                tblh2 = GameDialog.dTblData[1][3];
            } else {
                tblh1 = Animation.getHeight(1091, 0);
                tblh2 = Animation.getHeight(1057, 0);
            }
        }

        for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
            Point.movePoly(lmGlobalBound[i], -lmX, -lmY, 1);
            lmGlobalDraw[i][0] += -lmX;
            lmGlobalDraw[i][1] += -lmY;
            if (map) {
                lmGlobalDraw[i][2] += -lmX;
                lmGlobalDraw[i][3] += -lmY;
            }
        }


        lmX -= x;
        lmY -= y;
        if (lmGlobalW <= ScreenCanvas.width) {
            lmX = (ScreenCanvas.width - lmGlobalW) >> 1;
            x = 0;
        } else if (lmX > 0) {
            lmX = 0;
            x = 0;
        } else if (lmGlobalW + lmX <= ScreenCanvas.width) {
            lmX = ScreenCanvas.width - lmGlobalW;
            x = 0;
        }

        if (lmGlobalH <= ScreenCanvas.height - tblh1 - tblh2) {
            if (map) {
                lmY = (ScreenCanvas.height - lmGlobalH) >> 1;
            } else {
                lmY = 0;
            }

            y = 0;
        } else if (lmY > tblh1) {
            lmY = tblh1;
            y = 0;
        } else if (lmGlobalH + lmY <= ScreenCanvas.height - tblh2) {
            lmY = ScreenCanvas.height - tblh2 - lmGlobalH;
            y = 0;
        }

        if ((map) && (lmWaterHighlight != null)) {
            lmWaterHighlight.deltaXY(- x, - y);
        }

        for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
            Point.movePoly(lmGlobalBound[i], lmX, lmY, 1);
            lmGlobalDraw[i][0] += lmX;
            lmGlobalDraw[i][1] += lmY;
            if (map) {
                lmGlobalDraw[i][2] += lmX;
                lmGlobalDraw[i][3] += lmY;
            }
        }
    }

    /**
     * Releases world-map data and zeroes its positions.
     */
    public static final void lmClearGlobalMap() {
        lmGlobalDraw = null;
        lmGlobalBound = null;
        lmPath = null;
        lmSelect = null;
        lmBigPathH = lmBigPathW = lmPathH = lmPathW = lmContH = lmContW = lmStartZY = lmStartZX = lmZY = lmZX = lmGlobalH = lmGlobalW = lmPreY = lmPreX = lmY = lmX = lmStartY = lmStartX = 0;
        gc();
    }

    /**
     * Zeroes per-level counters and the bounding box before a level is read.
     */
    public static final void lmRestart() {
        gvFoodPlaceCount = gvBusyFoodPlace = 0;
        gvLevelTime = 0;
        smTime.set(0);
        smCoinCount.set(0);
        smLevelScore.set(0);

        lmEndLevel = false;

        lmTime = lmJ = lmI = 0;

        minObjPos.mem(9999, 9999);
        maxObjPos.mem(0, 0);
    }

	/**
	 * Loads level number level of file path + LOCATION + .dat. A first load drops the buffer and
	 * loads packs through runPackManager, which also builds the board; a restart skips that and
	 * rebuilds the board here. Then objects are initialised, the belt or survival bar set up,
	 * bonuses scheduled, and lmCureContinent and lmCureLevel recorded.
	 */
	public static final void lmLoad( String path, int LOCATION, int level ){
		lmWaterHighlight = null;
		int t, i, j, k, m, y, x, xs, ys, type, id, color;
		if ( !lmRestartLevel ) buffer = null;
		gc();
		// Object ids restart from 0 for each level.
		GObject.uniqIdInter = 0;
		// The effect pool must exist before yumsters reserve gmWaveEffect.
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

				// t becomes 105 when the level (or the location, when LevelsDelta is not positive)
				// is at or past element 2 of the long array under Game_trialLogicHTKeyArr_ref,
				// else 0; it is added to that array further down.
				if ( ( Game.LevelsDelta > 0 ? level : LOCATION ) >= ((long[])StringManager.items.get(Game_trialLogicHTKeyArr_ref))[2] ){
					t += 100;
				} else {
					t -= 5;
				}
				// the file starts with the sizes of the levels; skip the ones before this level
				int numLevels = dis.readByte();
				// The size table follows the level count; for level L the first L - 1 entries are
				// summed and skipped, so level 1 starts right after the table.
				for ( i = 2; i <= numLevels; ++i ){
					if ( i <= level ){
						mArLen += dis.readShort();
					} else {
						dis.readShort();
					}
				}

				dis.skip( mArLen );
				lmReadInfo( dis );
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
				gYumGlupTime = new int[gmYumsterData.length][10];
				gYumGlupPos = new int[gmYumsterData.length][10];
				gYumGlupDraw = new boolean[gmYumsterData.length][10];
				gmPopupText = new PopupText[gmYumsterData.length * 4 + 1];
				for ( j = 0; j < gmPopupText.length; j++ ) gmPopupText[j] = new PopupText();
				((long[])StringManager.items.get(Game_trialLogicHTKeyArr_ref))[TRIAL_LOGIC_RETURN_INDEX] += t;
				///-------------------creating map objects-------------------------
				gmMapObjectData = new GObject[dis.readByte()];
				pmColorPalette = new byte[dis.readByte()];
				dis.read( pmColorPalette );
				k = dis.readByte();
				if ( k != 0 ){
					pmAbilityPalette = new byte[k];
					dis.read( pmAbilityPalette );
				}
				// Yumster record: int id, byte colour, int body colour, short x and y, byte type,
				// short start, then an ability byte and two shorts.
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
					// A commander reserves an effect slot for its wave.
					if ( id == A_YUM_COMMANDER_CHEWING )
					{
						gmWaveEffect = emSetEffect( 4, 0, 0, 0 );
					}
					if ( !bbMiner && id == A_YUM_MINER_CHEWING ){
						bbMiner = true;
					}
					gYumNSpline[i] = new NSpline();
					gYumCollideList[i] = new GObjectList();
					gYumFoodList[i] = new GObjectList();
					gYumTail[i] = new PointVector();
				}
				j = 0;
				// Map objects are read into the array from the end: int id, short x, y, width and
				// height, byte type. Type 6 adds to the busy count, type 3 counts as a food place,
				// type 7 is counted for the cursor pack, and every object grows the bounding box.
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
				// Two ids per task type.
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
				// Eating points per food place: 7, or 25 when the first task type can be big.
				if ( tmBigChance[0] == 0 ){
					gFoodEatingPointT = new int[j][7];
				} else{
					gFoodEatingPointT = new int[j][25];
				}
				if ( bugCount > 0 ){
					gBugCollideList = new GObjectList[bugCount];
					for ( i = 0; i < bugCount; i++ ) gBugCollideList[i] = new GObjectList();
				}
				// Trailing fields: ground pack id, cell size and food place id.
				gmGroundPackId = dis.readInt();
				gmCellSize = dis.readByte();
				gmFoodPlaceId = dis.readInt();
				dis.close();
				gc();

			} catch ( IOException e ){
			}
		}
		System.currentTimeMillis();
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
		// A restart reuses loaded packs and buffer, so the engine, food grid, playfield and
		// positions are rebuilt here instead.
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
			// With key control and any type-6 or type-7 object, a cursor pack holds yumsters and
			// those objects, filled from the end.
			if ( Game.KEY_CONTROLL && ( butterfly != 0 || bugCount != 0 ) ){
				t = ( gmYumsterData.length + butterfly + bugCount );
				gmCursosPack = new GObject[t];
				i = gmCursosPack.length - 1;
			}
			for ( m = gmMapObjectData.length - 1; m >= 0; --m ){
				gmMapObjectData[m].init();
				// Food already placed by the level counts as on the map.
				if ( gmMapObjectData[m].gType == 3 ){
					if ( !gmMapObjectData[m].g_food_place_empty() ){
						fmFoodOnMap[gmMapObjectData[m].gData[42]]++;
					}
				}
				if ( gmMapObjectData[m].gType == 6 ){
					// Each type-6 object gets a running index in gData[23], from 0 up.
					gmMapObjectData[m].gData[23] = j++;
					if ( gmCursosPack != null ){
						gmCursosPack[i--] = gmMapObjectData[m];
					}
				}
				if ( Game.KEY_CONTROLL && gmMapObjectData[m].gType == 7 && gmCursosPack != null ){
					gmCursosPack[i--] = gmMapObjectData[m];
				}
			}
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
			// Survival has no belt; the new-record text line goes at the y of bbox group 1 below
			// the top bar.
			if ( !gmSurvivalMode ){
				tmInit();
			} else{
				smNewSurvivalRecord = false;
				t = getBBox( 1, -1 )[1];
				k = Animation.getHeight( gmGroundPackId + 2, 0 );
				tmTaskDrawY = t + k;
			}
			bmInit();
			///------- Sympho -------------
			short[] box = getBBox( 26, gmGroundPackId + 28 );
			gmSYHX = ( ScreenCanvas.width - Animation.getWidth( gmGroundPackId + 28, 0 ) ) >> 1;
			gmSYHY = Animation.getHeight( gmGroundPackId + 2, 0 ) >> 1;
			gmSYTX = gmSYHX + box[2];
			gmSYTY = gmSYHY + box[3];
			gmSYHX += box[0];
			gmSYHY += box[1];
			///-----------------------------
			gmLevelLoadComplite = true;
			// Achievements 11 and 9 are reset at the start of each story level.
			if ( !gmSurvivalMode ){
				amCheck( -1, 11 );
				amCheck( -1, 9 );
			}
			gc();
		}

	}
	/**
	 * Reads the level parameter block; the order of reads is the file format. Afterwards it sizes
	 * the task queue and the food grid and creates the empty belt list, so it must run before
	 * fmInit and tmInit.
	 */
	public static final void lmReadInfo( DataInputStream dis ){
		int i;
		try {
			gvNewBornTime = dis.readShort();
			gvFreezeTime = dis.readInt();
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
			i = dis.readByte();
			tmLevelTask = new int[i];
			tmTaskPriority = new int[i];
			tmBigChance = new int[i];
			tmTaskColor = new byte[i];
			tmTaskMin = new byte[i];
			tmTaskMax = new byte[i];
			tmTaskSize = new byte[i];
			tmCureTaskSize = new byte[i];

			// Per food type: int animation id, short priority, short big chance, then bytes for
			// size, min, max and colour.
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
			// Bonus records: short type code, int min, max and start times, and a boolean for high
			// bonus.
			bmMaxBonusCount = dis.readByte();
			if ( bmMaxBonusCount > 0 ){
				int bonusCount = dis.readByte();
				bmBonusType = new int[7];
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
				for ( i = 0; i < bonusCount; i++ ){
					int type = dis.readShort();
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
						// A type code other than these seven writes into the slot chosen for the
						// previous record.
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
		if ( MAP_6X9 ){
			fmFoodMap = new GObject[9][6];
		} else{
			fmFoodMap = new GObject[6][9];
		}
		tmTaskList = new GObjectList();
	}

	public static final void lmEnd(int type, boolean special) {
	    stopSound(true);
		No_pause = true;
		boolean nonSurvivalMode = !gmSurvivalMode;
		switch(nonSurvivalMode ? type : 0)
		{
			case 1:
			{
				Game.state = Game.STATE_LOSE_LEVEL;
				GameDialog.initDialog(7);
			}
			break;				
			case 0:
			{			
				Game.checkContinentDefence(lmCureContinent, Core.lmCureLevel, true);
				lmEndLevel = true;
				for (int i = 0; i < gmYumsterData.length; i++) 
				{
					if( gmYumsterData[i].gState != 2 )
						continue;

					gmYumsterData[i].g_yum_set_state(8);
				}
				if(!gmSurvivalMode && Core.lmCureLevel > 5 && Main.self.i1MoDefence > 0)
				{
					Main.libCanvas = Main.libCanvas.scNULL;
				}
				
				for (int i = 0; i < gYumFoodList.length; i++) 
				{
					gYumFoodList[gmYumsterData[i].gData[7]].endSearch();
					
					if( gmYumsterData[i].gState == 3 )
						gYumFoodList[gmYumsterData[i].gData[7]].getNextElement().g_food_place_set_food(-1);
					else
						gYumFoodList[gmYumsterData[i].gData[7]].removeAll();
				}
				if (gmWaveEffect != -1 && emEffect[gmWaveEffect].eStartEffect)
					emStopEffect(gmWaveEffect);
				lmTime = 0;
				lmI = 0;
								
			
				if (!gmSurvivalMode && Core.gvLevelTime < Core.gvLevelBestTime) {
					setText(2, "+" + gvBonusGameScore, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, true, 3);
					Core.smLevelScore.add(Core.gvBonusGameScore);
				}
				
				if( nonSurvivalMode )
				{
										
					if ( (Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][0].get() != 0) || 
								(smCalcCoinCount().get() > Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][2].get()))
					{
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][0].set(0);
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][1].set(special ? 0 :(int)Core.gvLevelTime);
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][2].set(special ? 0 :smCalcCoinCount().get());
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][3].set(special ? 0 :fmGetEatedFood());
						amCheck(Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][3].get(), 6);
						Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][4].set(special ? 0 :Core.smLevelScore.get());
						
						int pos = Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][2].get();
						
						// map the coin count onto the progress scale
						if( pos < Core.gvBronzeCoinsCount )
						{
							gvSilverCoinsCount -= gvBronzeCoinsCount;
							pos -= gvBronzeCoinsCount;
							
							if (gvSilverCoinsCount == 0)
								gvSilverCoinsCount = 1;
								
							pos = 204 + 410 * pos / gvSilverCoinsCount;
						}
						else
						{
							gvGoldCoinsCount -= gvSilverCoinsCount;
							pos -= gvSilverCoinsCount;
							
							if(gvGoldCoinsCount == 0)
								gvGoldCoinsCount = 1;
							
							pos = 614+(206*pos/gvGoldCoinsCount);
						}
						
						if ( pos < 614 ) 
							pos = 614;
						
						if ( pos <= 614 ) 
						{
							Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5].set(1);
							amCheck(-1, 4);
						}
						else
						{
							Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5].set(special ? 1 : 2);
							if( !special )
								amCheck(1, 4);
						}
						
						Profile.current.gameRecords[0].set(0);
						Profile.current.gameRecords[1].set(0);
						Profile.current.gameRecords[2].set(0);
						for (int i = 0; i < Profile.current.levelStat.length && (Profile.current.levelStat[i][0].get() != 1);  i++) 
						{
							Profile.current.gameRecords[0].add( Profile.current.levelStat[i][2].get() );
							Profile.current.gameRecords[1].add( Profile.current.levelStat[i][3].get() );
							Profile.current.gameRecords[2].add( Profile.current.levelStat[i][4].get() );
						}
						
						amCheck(Profile.current.gameRecords[0].get(), 1);
						amCheck(Profile.current.gameRecords[0].get(), 2);
						amCheck(Profile.current.gameRecords[0].get(), 3);
						if( Core.lmStartScan + Core.lmCureLevel < Profile.current.levelStat.length && Profile.current.levelStat[Core.lmStartScan + Core.lmCureLevel][0].get() == 1)
						{
							// for normal start
							Profile.current.levelStat[Core.lmStartScan + Core.lmCureLevel][0].set(2);
						}
						
						amSetAchBalans();
					}
					
					if (!special) {
						amCheck(-1,0);
					}
					
					amCheck(1,5);
					
					if (Core.lmCureLevel >= (Core.lmCureContinent == 0 ? 1 : 0) + 9) // if complete continent
					{
						if( Profile.current.continentStat[lmCureContinent] != 0 )
						{
							Profile.current.continentStat[Core.lmCureContinent] = 0;
							amCheck(1,5);
							
							Profile.current.survivalLevelStat[Core.lmCureContinent][0].set(0);
							
							Core.lmCureContinent++;
							if (Core.lmCureContinent < Profile.current.continentStat.length )
							{
								Profile.current.lastContinent = (byte)Core.lmCureContinent;
								Profile.current.continentStat[Core.lmCureContinent] = 3;
							}
							else
							{
								Core.lmCureContinent--;
								Core.lmEndGame = true;
							}
						}
					}
				}
				else
					{
					if( smLevelScore.get() > Profile.current.survivalLevelStat[Core.lmCureContinent][2].get() )
					{
						Profile.current.survivalLevelStat[Core.lmCureContinent][1].set( (int)Core.gvLevelTime);
						Profile.current.survivalLevelStat[Core.lmCureContinent][3].set( fmGetEatedFood() );
						Profile.current.survivalLevelStat[Core.lmCureContinent][2].set( Core.smLevelScore.get() );

						Profile.current.survivalRecords[0].set(0);
						Profile.current.survivalRecords[1].set(0);
						for (int i = 0; i < Profile.current.survivalLevelStat.length && (Profile.current.survivalLevelStat[i][0].get() != 1);  i++) 
						{
							Profile.current.survivalRecords[0].add(Profile.current.survivalLevelStat[i][3].get());
							Profile.current.survivalRecords[1].add(Profile.current.survivalLevelStat[i][2].get());
						}						
						amCheck(Profile.current.survivalRecords[1].get(),13);
						amCheck(Profile.current.survivalRecords[1].get(),14);
						amCheck(Profile.current.survivalRecords[1].get(),15);

						Core.gvSurvivalNewRecord = true;
					}
				}
				
				Profile.save();
				
				lmEndLevelStr = Game.stringManager.getProperty( "LEVEL_COMPLITE" );

				int fromX = -1;
				int fromY = -1;
								
			
				int x = (ScreenCanvas.width - PackFont.stringWidth(3,lmEndLevelStr) )  >> 1;
				int y = ScreenCanvas.height / 2;

				int indexOfSpace = -1;
				
				// too wide: split the text at the last space into two lines
				// A text with no space stays on one centred row.
				if( PackFont.stringWidth(3,lmEndLevelStr) > ScreenCanvas.width && lmEndLevelStr.indexOf(' ') != -1)
				{
					indexOfSpace = lmEndLevelStr.lastIndexOf(' ');
					
					String s1 = lmEndLevelStr.substring(indexOfSpace+1);
					String s2 = lmEndLevelStr.substring( 0, indexOfSpace );
					
					x = (ScreenCanvas.width - PackFont.stringWidth(3,s2)) >> 1;
					y = (ScreenCanvas.height - (PackFont.getHeight(3) << 1) ) >> 1;
					
					fromX = (ScreenCanvas.width - PackFont.stringWidth(3,s1)) >> 1;
					fromY = (ScreenCanvas.height + (PackFont.getHeight(3) << 1) ) >> 1; 
					
					lmEndLevelStr = s2+s1;
				}
				
				
				lmJumpText = new Particle[lmEndLevelStr.length()];
				
				for (int i = 0; i < lmJumpText.length; i++) 
				{
					lmJumpText[i] = new Particle();
					
					lmJumpText[i].time = 0;
					lmJumpText[i].lifeTime = Core.rnd(100, 500);
					lmJumpText[i].used = false;
					
					
					if( indexOfSpace != -1 && indexOfSpace <= i )
					{
						lmJumpText[i].x = fromX;
						lmJumpText[i].startType = fromY;  
						lmJumpText[i].y = fromY;
						fromX += PackFont.stringWidth(3,""+lmEndLevelStr.charAt(i));
					}
					else
					{
						lmJumpText[i].x = x;
						lmJumpText[i].startType = y;  
						lmJumpText[i].y = y;
						x += PackFont.stringWidth(3,""+lmEndLevelStr.charAt(i));
					}
				}

				tmProgressAdd = tmProgressWidth;

				if( !special )
		   			playSound(33, 0);
	   			
			}
			break;
		}	
		gc();
	}
	

	public static final void lmEndGame()
	{
			Core.Game_end = true;
			Game.setState(Game.STATE_END_GAME);
			for (int i = 0; i < Profile.current.achievements.length; i++) 
			{
				if(Profile.current.achievements[i] == -1)
				{
					GameDialog.initAchCongDialog(i);
					return;
				}
			}
			short[] box = Core.getBBox(3, -1);

			lmBallonCureX = box[0] << 10;
			lmBallonCureY = -Animation.getHeight(  A_BALOON, 0) << 10;
			lmBallonEndX = lmBallonCureX;
			lmBallonEndY = box[1];
			lmBallonVY = 50 * Point.sin(90);

			lmTime = 0;
			lmState = END_GAME_STATE_SHOW_BLA_BLA;


			lmTextStartY = ( ScreenCanvas.height - PackFont.getTextHeight(0, Game.stringManager.getProperty("END_GAME"), 0, 0, 0, ScreenCanvas.width, ScreenCanvas.height, 1) ) >> 1;
			lmTextOffsetY = 0;
	
			Core.playSound(1, -1);
		}


	public static final void lmEndGameProcess()
	{
					if( GameDialog.dInit == false )
					{
						if (Kbd.fire) 
						{
							Core.Game_end = false;
							Game.setState(Game.STATE_MAIN_MENU);
			    			GameDialog.initDialog(0);
						}
						else if( lmBallonCureY >> 10 > lmBallonEndY )
						{
							lmBallonCureY = lmBallonEndY << 10;
						}
						else
						{
							lmBallonCureY += (int) (( lmBallonVY * 40L ) >> 10);
							
							if( lmBallonCureY >> 10 > lmBallonEndY )
							{
								lmBallonCureY = lmBallonEndY << 10;
							}	
							
							if( lmState == END_GAME_STATE_SHOW_BLA_BLA )
							{
								lmTime += 40;
								if( lmTime > 1500 )
								{
									lmState = END_GAME_STATE_SHOW_ABOUT;
									lmTextStartY = ScreenCanvas.height  / 3;
									
									lmTextH = PackFont.getTextHeight(0, PackFont.format( Game.stringManager.getProperty("ABOUT"), new String[]{ Game.strVersionPROVID } )  , lmTextOffsetY >> 10, 0, lmTextStartY, ScreenCanvas.width, ScreenCanvas.height / 3, 1);
									lmTextOffsetY = ( ScreenCanvas.height / 3 ) << 10;
								}
							}
							else
							{
								lmTextOffsetY -= (int) (( lmBallonVY * 40L ) >> 10);
								
								if( (-lmTextOffsetY >> 10) > lmTextH )
								{
									Core.Game_end = false;
									Game.setState(Game.STATE_MAIN_MENU);
					    			GameDialog.initDialog(0);
								}			
							}
						}
					}
		}

	
	public static final void lmEndGameDraw(Graphics g)
	{
		Game.drawSplash(g,false);
				if( GameDialog.dInit == false )
				{
					Animation.drawFrame(g, lmBallonCureX >> 10, lmBallonCureY >> 10, A_BALOON, 0, 0, 4, 16);
				
					switch( lmState )
					{
						case END_GAME_STATE_SHOW_BLA_BLA: PackFont.drawTextInRect(g, 0, Game.stringManager.getProperty("END_GAME"), 0, 0, lmTextStartY, ScreenCanvas.width, ScreenCanvas.height, 1); break;
						case END_GAME_STATE_SHOW_ABOUT: PackFont.drawTextInRect(g, 0, PackFont.format( Game.stringManager.getProperty("ABOUT"), new String[]{ Game.strVersionPROVID } ), lmTextOffsetY >> 10, 0, lmTextStartY, ScreenCanvas.width, ScreenCanvas.height / 3, 1); break;
					}
				}
	}
	public static PopupText[] gmPopupText = null;
	public static Image gameBuffer = null;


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
			fmState = FM_STATE_WAIT_TO_BORN;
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

			if (Game.state != Game.STATE_SURVIVAL_MODE) {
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
		PhysicalEngine.deinit();
			gc();
	}

	// Sum of coins over the levels of the selected continent that have state 0
	public static final int lmGetContCoin()
		{
		int r = 0;
		if (lmGlobalSelected != -1) {
			int l, f;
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

	public static final void lmPrepareMove(int xor, int yor, int x, int y, int def, int top, int bot)
			{
		if (xor < 0 || yor < top || xor + x > ScreenCanvas.width || yor + y > ScreenCanvas.height - bot) {
			lmMoveXS = def;
			lmMoveXC = lmMoveXS;
			lmMoveYS = top;
			lmMoveYC = lmMoveYS;
			lmMoveXE = xor;
			lmMoveYE = yor;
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
				lmMoveXC = lmMoveXS + ((-10 * lmMoveVY) >> 10);
				lmMoveYC = lmMoveYS + ((10 * lmMoveVX) >> 10);
				if ((lmMoveXE - lmMoveXS) * (lmMoveXE - lmMoveXC) < 0 || (lmMoveYE - lmMoveYS) * (lmMoveYE - lmMoveYC) < 0) {
					// passed the end point: snap to it
					lmMoveXC = lmMoveXE;
					lmMoveYC = lmMoveYE;
					lmMove = false;
				}
				if (x >= 0 && y >= top && x + xs <= ScreenCanvas.width && y + ys <= ScreenCanvas.height - bot) {
					lmMove = false;
				}
				// lmSetGlobalXY shifts the view by this offset, so the view moves 10 units each frame.
				lmSetGlobalXY(lmMoveXC - lmMoveXS, lmMoveYC - lmMoveYS, mapUpdate);
		}
	}

	public static final void hmProcess() {
		if (Profile.current.hintsIsOn && (Profile.current.levelStat[lmStartScan + lmCureLevel - 1][0]).get()  != 0 && lmCureContinent == 0) {
			switch (lmCureLevel - 1) {
				case 0:
					if (!Profile.current.usedHint[0] || hmCureHint == 0) {
						hmTimer += 40;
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
								tmTaskList.endSearch();
								GObject aFood = null;
								do {
									aFood = tmTaskList.getNextElement();
									if (aFood == null) break;
								} while (aFood.gState != 2);
								if (aFood != null) {
									emSetHintEffect(((aFood.gPosX) >> 10) + aFood.gData[3], ((aFood.gPosY) >> 10) + aFood.gData[4], tmOneTaskSize, tmOneTaskSize);
									hmCallHint(4);
								}
							} else {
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

	// set once the world map or the trophy room is initialised
	public static boolean 	lmInit = false;//level init flag
		
	
	// static member function of free game hint
	public static final boolean hmCallPreGameHint()
	{

		if ( !gmSurvivalMode && Profile.current.hintsIsOn)
		{
			int cLvl;
			if (lmGlobalSelected == 0)
			{
				cLvl = lmZoomedSelected;
			} else
			{
				cLvl = lmZoomedSelected - 1;
			}
			cLvl++;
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
		if (Profile.current.usedHint[h]) {
			return false;
		} else
		{
			Profile.current.usedHint[h] = true;
			hmComplite = false;
			hmCureHint = h;
			if (gCureYum != null)
			{
				if (gCureYum.gState == 2)
				{
					gCureYum.g_yum_set_state(8);
				}
			}
			switch (h)
			{
			case 0:
				// drag & drop
				// init hint dialog
				GameDialog.initGameHintDialog("HINT_DRAG");
				// block game - events
				Game.state = Game.STATE_GAME_PAUSE;
				// effect on cure food object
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
				Game.state = Game.STATE_GAME_PAUSE;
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
				Game.state = Game.STATE_GAME_PAUSE;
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
				Game.state = Game.STATE_GAME_PAUSE;
				emSetHintEffect(tmProgressCureX, tmTopHeight,
						ScreenCanvas.width - tmProgressCureX, tmProgressCureY
								- tmTopHeight);
				return true;
			case 4:
				GameDialog.initGameHintDialog("HINT_TASK2");
				Game.state = Game.STATE_GAME_PAUSE;
				return true;
			case 5:
				GameDialog.initGameHintDialog("HINT_TASK3");
				Game.state = Game.STATE_GAME_PAUSE;
				emSetHintEffect(tmProgressCureX, tmProgressCureY,
						ScreenCanvas.width - tmProgressCureX, mapStart.y
								- tmProgressCureY);
				return true;
			case 6:
				// game over
				GameDialog.initGameHintDialog("HINT_GAME_OVER");
				Game.state = Game.STATE_GAME_PAUSE;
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
				Game.state = Game.STATE_GAME_PAUSE;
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
				Game.state = Game.STATE_GAME_PAUSE;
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
				Game.state = Game.STATE_GAME_PAUSE;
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
		GObject.readBBox("/objectBBox");
	}
	// achiv init function
	public static final void amInit(byte ach[])
	{
		// read bounds for other objects
		if( Game.OTHER_OBJ && Game.nNotRotate == 0) {
			GObject.readBBox(BBOX_FILE_2);
		}
		
		lmY = 0;
		lmX = 0;
		amAchCountData = ACH_COUNT_DATA;
		// load all achiv anim
		runPackManager( 3, 0 );

		lmGlobalW = 0;
		lmGlobalH = 0;
		// 17 slots: 16 achievements, and the last slot holds the zoomed-map bound.
		lmGlobalBound = new Point[17][];
		lmGlobalDraw = new int[17][4];
		lmGlobalSelected = amGetNewAch();

		// load and generate map bounds without update
		for (int i = 0; i < 16; i++)
		{
			// load current obj rect
			int rc[] = Animation.getRect(amGetAch(i), 0, 0);
			System.arraycopy(rc, 0, lmGlobalDraw[i], 0, lmGlobalDraw[i].length);
			short bc[] = getBBox(28, A_ACH_TYPE_0 + i);
			// The bbox holds x,y pairs, so 12 shorts give 6 points. Achievement points are offset by
			// their rect origin; the last bound is not offset.
			lmGlobalBound[i] = new Point[bc.length >> 1];
			Point.convert(lmGlobalBound[i], bc, rc[0],rc[1]);
		}
		short bc[] = getBBox( 29, A_ACH_ROOM_BACK );
		lmGlobalBound[lmGlobalBound.length - 1] = new Point[bc.length >> 1];
		Point.convert(lmGlobalBound[lmGlobalBound.length - 1], bc);
		
		
		// create select anim
		lmSelect = new Animation(A_ACH_SELECT);
		// zoomed map select image rect
		int rc[] = Animation.getRect(A_ACH_ROOM_BACK, 0, 0);
		lmGlobalW = rc[2];
		lmGlobalH = rc[3];

		if (lmGlobalSelected != -1)
		{
			lmSetGlobalXY(lmGlobalDraw[lmGlobalSelected][0], 
					lmGlobalDraw[lmGlobalSelected][1] - Animation.getHeight(1091, 0), false);
		}

		// water anim
		lmWaterAnim = new Animation[2];
		lmWaterAnim[0] = new Animation(A_HELP_SCROLLER_LEFT);
		lmWaterAnim[1] = new Animation(A_HELP_SCROLLER_RIGHT);
		lmBigPathW = Animation.getWidth(A_HELP_SCROLLER_LEFT, 0);

		lmInit = true;

		if( ach != null )
		{
			GameDialog.bNewAchRoom = true;
		}
		else
		{
			GameDialog.bNewAchRoom = false;
		}
		
		GameDialog.initDialog( 32 );
		
		// music
		playSound(0,-1);
	}
	
	// small achiv check function
	public static final  void amCheck( int var, int idx )
	{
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
	
	public final static void amRoomDraw(final Graphics g){

		lmTime += 40;

		int i, j, x, id;

		int step = Animation.getWidth(A_ACH_ROOM_SKY, 0); //Формируем фон
		for (x = 0, i = 0; i < ScreenCanvas.width / step + 1; i++, x += step) {
			Animation.drawFrame(g, x, lmY, A_ACH_ROOM_SKY, 0, 0, 16, 4);
		}

		//Theme
		Animation.drawFrame(g, lmX, lmY, A_ACH_ROOM_BACK, 0, 0, 16, 4);
		Animation.drawFrame(g, lmX, lmY, A_ACH_CLOUD, 0, 0, 16, 4);
		if (Animation.animationData[3].length > 54) {
			Animation.drawFrame(g, lmX, lmY + lmGlobalH, 3126, 0, 0, 16, 4);
		}
		//Draw ach icons
		id = 3093;
		for (i = 0; i < 16; i++) {
			if (amGetAch(id) != -1) {
				j = amGetAch(id);
				if (amNewAch[j] == 1 && lmGlobalSelected == j && GameDialog.dType == 32) {
					if (lmTime / 40 <= 3) {
						Animation.drawFrame(g, lmX, lmY, id, 0, 0, 16, 4);
					} else if (lmTime / 40 <= 6) {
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
			amResetNewAch();
			amSetAch(lmGlobalSelected, h, h2);
		}

		if (Kbd.stilReleased == true || Kbd.stilPressed == true || Kbd.left == true || Kbd.right == true || Kbd.up == true || Kbd.down == true) {

			if (Kbd.stilReleased == true || Kbd.stilPressed == true) {
				for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
					if (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i]) == true) {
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
			if (lmPreX != 0 && lmPreY != 0) {
				lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, false);
				lmMove = false;
			}
			lmCurePressed = -1;
			lmPreX = Kbd.stilPos.x;
			lmPreY = Kbd.stilPos.y;
		}

		if (amNewAchCounter >= 5 && lmGlobalSelected != -1) {
			amNewAch[lmGlobalSelected] = -1;
			amNewAchCounter = 0;
			lmTime = 0;
			lmGlobalSelected = amGetNewAch();
			amSetAch(lmGlobalSelected, 0, 0);
		}

		if (amNewAchExist() && lmGlobalSelected == -1) {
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
	 * Ids 8 and 12 use select animation A_ACH_SELECT_MIRR and all others use A_ACH_SELECT.
	 */
	public static void amSetAch(int id, final int h, final int h2) {
		Integer y = null;
		if (id != -1) {
			switch (id) {
			case 8:
			case 12:
				lmSelect.id = A_ACH_SELECT_MIRR;
				break;
			default:
				lmSelect.id = A_ACH_SELECT;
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
		return ((gFoodCurePos++) < gFoodBBoxMove.length - 1) ? gFoodCurePos : -1;
	}

	public final static int getNear(final int x, final int y, final int data[][]) {

		int curX = 0;
		int curY = 0;
		int curLength = 0;
		int minLength = 9999;
		int result = 0;

		int max = data.length;

		if(Game.state == Game.STATE_ACH_ROOM)
			max--;

		for (int i = 0; i < max; i++) {
			switch(Game.state){
			case Game.STATE_GLOBAL_MAP:
			case Game.STATE_SURVIVAL_MODE:	

				final int[] xywh = data[i];
				curX = xywh[0] + (Animation.getWidth(Const.LM_CONTINENT_GLOBAL[i], 0) >> 1);
				curY = xywh[1] + (Animation.getHeight(Const.LM_CONTINENT_GLOBAL[i], 0) >> 1);
				if(Profile.current.continentStat[i] == 1 || (x == curX && y == curY))
					continue;
				break;
			case Game.STATE_ACH_ROOM:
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
		return (vMin << 10) + (vMax - vMin) * calcInterval(time, tMin, tMax);
	}

	public static int calcInterval(final int time, final int tMin, final int tMax) {
		return (tMin == tMax) ? 0 : Point.divFP(time - tMin, tMax - tMin);
	}

	public static int rnd(final int min, final int max) {
		return Math.abs(rand.nextInt()) % (max - min + 1) + min;
	}

	public static int bound(final int a, final int b) {
		return (a < 0) ? 0 : (a >= b) ? b - 1 : a;
	}

	public static boolean deleteObject(final GObjectList listPointer, final GObject toDeleted) {

		if (listPointer.size > 0) {
			listPointer.endSearch();
			GObject curObject;

			do {
				curObject = listPointer.getNextElement();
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
	 * dTime is the elapsed time added on this call.
	 */
	public static void textUpdate(final int dTime){

		if (lmJumpText != null && lmJumpText[0] != null) {
			Particle par;
			for (int i = lmJumpText.length - 1; i >= 0; i--) {

				par = lmJumpText[i];
				par.time += dTime;

				if (par.used == false && par.time > par.lifeTime) {
					par.used = true;
					par.weight = rnd(PackFont.getHeight(3), PackFont.getHeight(3) << 1);
					par.vx = Point.PI; //angle
					par.y = par.startType;
					par.time = 0;
				} else if (par.used == true) {
					par.vx += dTime;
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
		if (music(music)) {
			Game.lastMainThem = music;
			Game.lastMainThemPlay = true;
		}
	}

	public final static void stopSound(boolean saveCur){
		Game.lastMainThemPlay = false;
		Game.soundManager.stopAll(saveCur);
	}

	public final static boolean music(final int soundId) {
		if (soundId == 0 || soundId == 1 || soundId == 2 || soundId == 3 || soundId == 4
				|| soundId == 5 || soundId == 6 || soundId == 7 || soundId == 8 || soundId == 33) {
			return true;
		}
		return false;
	}

	public final static void vibrate(final int vibra) {
		SoundManager.vibrate(vibra);
	}
	
	public final static void drawPoly(final Graphics g, final Point pointList[]){
		
		int i, count = pointList.length;
		
		g.drawLine(pointList[pointList.length - 1].x, pointList[pointList.length - 1].y, pointList[0].x, pointList[0].y);
		
		for( i = (count - 2); i >= 0; --i){
			g.drawLine(pointList[i].x, pointList[i].y, pointList[i+1].x, pointList[i+1].y);
		}
	}
}
