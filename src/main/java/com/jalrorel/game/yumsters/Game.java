/*
 * Runs the game's screen-level state machine. init shows the provider logos and splash, loads the
 * profile, language, device flags and connection settings from StringManager properties, then
 * builds sounds, fonts and animations before entering the main menu. process handles input and
 * game logic, and draw renders, each switching on the static state field. setState is the main way
 * to change state: it loads splash assets, restarts menu music, adjusts touch tolerance and ad
 * visibility, and only then stores the new state. paused, resume and processSizeChanged park play
 * in STATE_PAUSE and keep the old state in previousState, while the yca_* fields carry one online
 * account or score action across repeated ycAction calls.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Const supplies A_LOGO, FONT_ALPHA and LM_CONTINENT_SOUND, which are used here without
 * qualification. Nearly every field is static, so the constructor's resets affect all code that
 * reads Game's fields, and static helpers such as setState, paused and redrawScreen work without
 * an instance.
 */
public class Game implements Const {

    //
    // state consts
    //
    public static final int STATE_NONE = 0;
    /**
     * State ids are the case labels of the switches in draw, process and setState, so each value
     * must stay distinct. A state with no case in a switch simply gets no work from that method.
     * For example, process has no STATE_SHOW_LOGO case, so nothing happens there while drawLogos
     * cycles the provider logos.
     */
    public static final int STATE_MAIN_MENU = 1;
    public static final int STATE_GAME = 2;
    public static final int STATE_SHOW_SPLASH = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_LOADING = 5;
    public static final int STATE_GLOBAL_MAP = 6;
    public static final int STATE_STATISTIC = 7;
    public static final int STATE_LOSE_LEVEL = 8;
    public static final int STATE_SURVIVAL_MODE = 9;
    public static final int STATE_GAME_PAUSE = 10;
    public static final int STATE_PRE_GAME_HINT = 11;
    public static final int STATE_UCRAFT_REGISTRATION_111 = 12;
    public static final int STATE_UCRAFT_LOGIN_111 = 13;
    public static final int STATE_END_GAME = 14;
    public static final int STATE_STORY_LINE = 15;
    public static final int STATE_SOUND_MUSIC_VIBRA_Q = 16;
    public static final int STATE_ACH_ROOM = 17;
    public static final int STATE_SHOW_LOGO = 18;
    public static final int ROTATE_STATE = 19;

    /**
     * Index into soundNames. setState passes 0 to Core.playSound directly when entering the main
     * menu, and 0 selects the first entry.
     */
    public static final int SOUND_INTRO = 0;

    //
    public static int state = 0;
    /**
     * Written only by paused, and only when it moves the game into STATE_PAUSE. process copies it
     * back into state when a key or touch arrives in the pause screen.
     */
    public static int previousState;
    //
    public static boolean Start_load = false;

    /**
     * Only slots 0, 2, 9 and 10 are touched in this class. The constructor seeds them, init
     * adjusts them once loading ends, and getTrialLogicResult increments slot 10 on every call.
     */
    public static final long[] TRIAL_LOGIC_ARR = new long[11];
    
    //константы для работы с массивом проверки для ТРАИЛьной версии
    public static final int TRIAL_LOGIC_FAKE_INDEX_1 = 0;
    public static final int TRIAL_LOGIC_CONTINENT_INDEX = 2;
    public static final int TRIAL_LOGIC_FAKE_INDEX_2 = 9;
    public static final int TRIAL_LOGIC_RETURN_INDEX = 10;
    
    /**
     * Filled on the first getTrialLogicResult call with the first value enumerated from the passed
     * Hashtable. Every later call reuses that object as the key it writes under.
     */
    public static Object trialLogicHTKey = null;
    public static Object trialLogicHTKeyArr = "34KKZ".getBytes();
    
    
    public static StringManager stringManager;
    public static SoundManager soundManager;
    
    /**
     * Minimum gap, in milliseconds, that loadScreen tries to keep between two crunch sounds when
     * the loading logo changes frame quickly.
     */
    private static final long MIN_CRUNCH_LOGO_TIME = 180L;
    
    /**
     * Frame of the loading logo for which the crunch sound was last handled. loadScreen resets it
     * whenever the computed frame is 0, so a new load starts clean.
     */
    public static int preLoadFrame;

    public static boolean DEBUG_DEFENCE = false;
    /**
     * Shown by drawDebug after division by 1000, so a value of 9999999 appears as 9999.
     */
    public static long l_DEBUG_DEFENCE_TimeToDefence = 9999999L;

    private static final byte[] UPDATE_URL = {};
    private static final boolean SCR_SIZE_TEST = false;

    public static boolean bGlobalScores = false;
    //
    public static int gameId = 0;
    public static int productId = 0;
    public static int portId = 0;
    public static int provID = 0;
    public static String langId;
    public static String[][] gameLanguages = null;
    private static final String MUL_PROP_FULL = "";
    private static final String MUL_PROP_SHORT = "";
    private static String MUL_NORMAL_FONT = "0";
    private static String MUL_DEF_FONT = "1";
    public static boolean bLangInited = false;
    public static boolean bLangCurChinese = false;
    public static boolean bSmsJava = false;
    public static boolean bWapJava = false;
    public static String strWapUrl = null;
    public static String strDiscussionUrl = null;
    public static String strSMSC = null;
    public static String login = null;
    public static String password = null;
    public static String uid = null;
    public static String b_soc = "";
    public static String[] strSMSLifeParams = null;
    public static String strSupportURL = null;
    public static String strVersion = "1.0.0";
    /**
     * initVersion rebuilds this from strVersion, adding the provider id in parentheses when provID
     * is positive.
     */
    public static String strVersionPROVID = strVersion;
    public static boolean bShowServerAd = false;
    public static String strBannerURL = null;
    public static boolean bShowGoogleAdSense = false;
    public static boolean iDen = false;
    /**
     * init overwrites this flag: it becomes true only when the screen height is exactly 480, and
     * false otherwise.
     */
    public static boolean BACK_BUFFER = true;
    public static boolean SaveToRMS = true;
    //
    public static boolean CHEAT_ENABLED = false;
    public static boolean HIP_2MB_TOUCH = false;
    public static boolean NOKIA_640 = false;
    public static boolean P_SOC = false;
    public static boolean QWERTY_ALCATEL = false;
    public static boolean QWERTY_NOKIA = false;
    /**
     * initParams reads this with a default of true, unlike the other boolean flags there, which
     * default to false.
     */
    public static boolean KEY_CONTROLL;
    public static boolean NO_SOUND = false;
    public static boolean NO_BACK = false;
    public static boolean OTHER_TRANSFORM = false;
    public static boolean NO_SCORES = false;
    public static boolean Pearl = false;
    public static boolean Emocion_Games = false;
    public static String Emoc_Game_Url;
    public static boolean MOBIROO = false;
    public static String Base_url;
    public static String Get_ses;
    public static String Ucraft_wap;
    public static boolean D600_TIMEOUT = false;
    public static boolean TARIF = false;
    public static boolean CORBY = false;
    public static boolean READ_JAD_URL = false;
    public static boolean MINIMUM_GRAPHIC = false;
    //
    public static boolean NOT_DOWN_BORDER = false;
    //
    public static boolean OTHER_OBJ = false;
    public static boolean MORE_W240 = false;
    //
    public static boolean Start_orient_wrong = false;
    //
    public static int LevelsDelta = 0;
    //
    public static int nNotRotate = 0;
    /**
     * Set when the screen shape breaks the ORIENT rule in nNotRotate: 1 forbids width greater than
     * height, 2 forbids width less than height, and 0 disables the check. While it is true, draw
     * shows only the noflip image.
     */
    public static boolean bWrongOrient = false;
    /**
     * Loaded lazily by draw the first time the wrong-orientation screen is painted, then kept for
     * later repaints.
     */
    public static Image iNotRotate = null;
    //
    public static Image imgSplash;
    public static final boolean DEBUG_FPS = false;
    public static boolean Chinese = false;
    public static final boolean DEBUG_MEM = false;
    private static long DEBUG_FPS_time = System.currentTimeMillis();
    private static boolean DEBUG_MEM_gc = false; // default: false
    private static boolean DEBUG_MEM_pause = false; // default: false
    //
    private static long prevTime;
    /**
     * Duration in milliseconds of the last non-rotation draw pass, measured from the time taken at
     * the start of the switch.
     */
    private static long drawTime;
    /**
     * Loading progress from 0 to 100. init raises it in steps of 5 between font loads. The splash
     * case of draw clamps it at 100 and uses it for the clip width of the progress logo, and
     * loadScreen uses it to pick the logo frame.
     */
    public static int curePercent;
    //
    public static int cureLoad;
    /**
     * A value of -1 means loading has finished. The achievement room, global map and survival
     * cases of draw show loadScreen until it reaches -1.
     */
    public static int loadPercent;
    public static int loadCoeff;
    private static boolean FONT_INIT = false; // default: false
    public static Animation aLogo;
    /**
     * The x, y, width, height rectangle of animation 1, frame 0. draw's splash case uses the width
     * part to size the progress clip.
     */
    private int[] logoXYWH;
    //
    private Image imgLogo = null;
    private int iLogoColor = 0;
    public int iDefence_xorParam = 0;
    public String strDefenceWapUrl = null;
    public static String loadPath;
    /**
     * Music index to restart after a pause; -1 means there is no theme to resume. paused saves
     * lastMainThemPlay and restores it around stopSound so that this pair still describes the
     * theme afterward.
     */
    public static int lastMainThem = -1;
    public static boolean lastMainThemPlay = false;
    //
    public static int deleteProfile;
    //
    public static String[] soundNames = {
        "/sound/menu", //		    	// intro
        "/sound/map", //				// map
        "", //    		// level 1
        "", //    		// level 2
        "", //    		// level 3
        "", //    		// level 4
        "", //    		// level 5
        "", //    		// level 6
        "", //    		// level 7
        "/sound/bonus_conveyer_stop",   // Mops
        "/sound/bonus_x2", //	    	// x2
        "/sound/bonus_defrost", //    	// Defrost
        "/sound/bonus_fulleat", //    	// Full eat
        "/sound/bonus_spray", //    	// Spray
        "/sound/bonus_turnover", //    	// Turnover
        "/sound/bonus_recolor", //    	// Recolor
        "/sound/bonus_eat_all", //    	// bonus_flush
        "/sound/bonus_usual", //    	// bonus_usual
        "/sound/collect_coins", //		// collect coins
        "/sound/bug_click", //			// touch on bug
        "/sound/fruit_frost", //		// fruit freezes as result of magic ability
        "/sound/push_menu_button", //	// push menu button
        "/sound/select_menu_button", //	// select menu button
        "/sound/select_level", // select level
        "/sound/crunch_logo", // crunch_logo
        "/sound/pickup_yum", // pickup yum
        "/sound/yum_starts_eat", // yum starts eat (when he touch fruit)
        "/sound/yum_finish_eat", // finish ate fruit - 6 feet (ate at feet)
        "/sound/yum_change_holes", // yum has changes 'holes'
        "/sound/yum_wrong", // yum make mistake
        "/sound/yum_super_ready", // super-Yum ready to use 
        "/sound/yum_blows_fruit", // super-Yum blows fruit near him
        "/sound/yum_destroy_fruit", // fruit destroyed with help of super-Yum
        "/sound/level_complete", // level complete
        "/sound/ability_bendy", // ability bendy activated
        "/sound/ability_commander", // ability commander activated
        "/sound/ability_flash", // ability flash activated
        "/sound/ability_ghost", // ability ghost activated
        "/sound/ability_miner", // ability miner activated
        "/sound/ability_sapper", // ability sapper activated
        "/sound/ability_super", // ability super activated
        "/sound/ice_break", // iceTile break
        "/sound/level_unblocked", // opening of level on globalmap
        "/sound/yum_super_ready"
    };
    // app state
    public static boolean bJustToPause = false;
    /**
     * paused sets this together with bJustToPause. process then sleeps in 70 ms steps while it
     * stays true, and resume or processSizeChanged clears it to let play continue.
     */
    public static boolean bNowPause = false;
    /**
     * Prefix that initConnectionParams writes in front of a WAP URL value that lacks the expected
     * scheme prefix, before reading the property back.
     */
    private static String STRMAN_JADPRP = "JADPRP-";
    private static byte[] SMSC = {};

    public boolean bDEFENCE111 = false;
    public String[] defenceSMSParams = null;
    public byte[] UMGD = {};
    public final byte[] defTypeHero = {};
    public String lOnlineDefenceTime = "";
    public int DEFENCE_PLUS_TIME;

    /**
     * The fields being reset are static and outlive any instance, so creating a Game restarts the
     * state machine, clears the language tables and reseeds the trial slots to 0, 11 and 10.
     */
    public Game() {
        state = STATE_NONE;
        gameLanguages = null;
        DEFENCE_PLUS_TIME = 900000;
        Chinese = false;
        TRIAL_LOGIC_ARR[TRIAL_LOGIC_FAKE_INDEX_1] = 0;
        TRIAL_LOGIC_ARR[TRIAL_LOGIC_CONTINENT_INDEX] = 11;
        TRIAL_LOGIC_ARR[TRIAL_LOGIC_FAKE_INDEX_2] = 10;
        bLangInited = false;
    }

    /**
     * The order of steps matters. Drawing waits until the canvas is current, and the settings-only
     * StringManager must exist before drawLogos reads ProvColor. Profile.init must run before
     * initLang, which reads Profile.curLanguage. initParams must run before initConnectionParams,
     * which reads READ_JAD_URL, and before the sound manager is built, since it sets CORBY.
     * initConnectionParams in turn sets the two ad flags tested right after it.
     */
    public void init() throws IOException {
        Thread.yield();
        // Keep redrawing every 15 ms until the display shows Main.libCanvas. Repaints issued
        // before that would not reach the screen.
        while (true) {
            redrawScreen();
            Core.sleep(15);
            if (Display.getDisplay(Main.self).getCurrent() == Main.libCanvas) {
                break;
            }
        }
        // create string manager
        stringManager = new StringManager("/translate", true, StringManager.SETTINGS_ONLY);
        if (!Display.getDisplay(Main.self).equals(StringManager.items)) {
            //
            int delay = -PopupText.getRandomDelay();
            //
            stringManager.setProperty(
                    new String(PopupText.str_c2AndroidCRC), "" + delay);
        }
        // initial size (before drawing logos)
        ScreenCanvas.width = Main.libCanvas.getWidth();
        ScreenCanvas.height = Main.libCanvas.getHeight();
        // A value of -1 in widthChanged or heightChanged means no resize is pending.
        // processSizeChanged applies a pending size and restores -1.
        ScreenCanvas.heightChanged = -1;
        ScreenCanvas.widthChanged = -1;

        //  game logos
        drawLogos();

        // profile
        Profile.init();

        // language
        initLang();

        initParams();

        // Must follow initParams, because it depends on READ_JAD_URL, and must precede the ad
        // setup below, because it sets bShowServerAd and bShowGoogleAdSense.
        initConnectionParams();

        //Ad
        if (bShowServerAd) {
            ServerAd.init(stringManager.getProperty("SSADURL"), "yumsad",
                    ScreenCanvas.width, ScreenCanvas.height,
                    portId, productId, 0, 0);
        }
        if (bShowGoogleAdSense) {
            AndroidAds.init(10, 60, 180, false, true);
        }
        //

        initVersion();

        Core.gc();
        //
        if (bLangInited) {
            uCraft.initLocalization();
        }
        //
        if (stringManager.getProperty("COMMAND_LISTENER", false)) {
            Main.libCanvas.ActivateCommandListener();
        }

        // Each font step adds 5 and redraws, so the splash progress clip in draw widens as the
        // fonts load.
        curePercent = 5;
        redrawScreen();
        //


        //   Sound functions block    \||/
        //start load sounds
        Start_load = true;
        //

        soundManager = new SoundManager(Main.self, null, soundNames,
                stringManager.getProperty("ZTE_SOUND", false)
                ? SoundManager.MMAPI_NOTHREAD_2 : (CORBY ? SoundManager.MMAPI_MOTOROLA : stringManager.getProperty("SMTYPE", 0)), false);
        // The manager built above gets its backend from ZTE_SOUND when that property is true,
        // otherwise from the CORBY flag, and otherwise from the integer SMTYPE property with a
        // default of 0. Its thread priority then comes from SMPRIOR.
        soundManager.setPriority(stringManager.getProperty("SMPRIOR"));
        //

        //   -|-|-|-|> fonts init start <|-|-|-|-
        PackFont.preInit(6);

        // FONT INITIALIZATION with preloader
        loadCoeff = 0;
        PackFont.initFont(2, "font_main_sand", Const.FONT_ALPHA);
        // The id list is filled only once. drawDebug checks it for null, but getDefenceSMSPostfix
        // loops over it directly and so depends on this step having run.
        if (Point.strDefenceParamID == null) {
            Point.strDefenceParamID = new String[]{
                        new String(PopupText.str_b1Vendor),
                        new String(PopupText.str_b4Platform),
                        new String(PopupText.str_b7JarSize),
                        new String(PopupText.str_b8JarURL),
                        new String(PopupText.activateURLRes),
                        new String(PopupText.str_c2AndroidCRC),};
        }
        // This runs after initConnectionParams, so it replaces any value that method stored in
        // strDefenceWapUrl.
        strDefenceWapUrl = stringManager.getProperty(new String(Main.currentGame.UMGD));
        curePercent += 5;
        redrawScreen();

        PackFont.initFont(3, "font_game", null);
        PackFont.initFont(0, "font_main_white", null);
        curePercent += 5;
        redrawScreen();
        PackFont.initFont(1, "font_main_yellow", null);
        curePercent += 5;
        redrawScreen();
        PackFont.initFont(4, "font_papirus_2", null);
        // Font slot 5 is skipped when scores are off or HIP_2MB_TOUCH is set, so code that draws
        // with font 5 must respect the same two flags.
        if (!NO_SCORES && !HIP_2MB_TOUCH) {
            PackFont.initFont(5, "font_food_count", null);
        }
        //
        if (Chinese) {
            // On screens at most 400 pixels tall the last argument is 8, otherwise 0. The inner
            // Chinese test is already true inside this block.
            PackFont.initDefaultFont(2, 13088855, 0, 1, ((ScreenCanvas.height <= 400) && Chinese) ? 8 : 0);
            PackFont.initDefaultFont(0, 16777215, 0, 1, ((ScreenCanvas.height <= 400) && Chinese) ? 8 : 0);
            PackFont.initDefaultFont(1, 16574565, 0, 1, ((ScreenCanvas.height <= 400) && Chinese) ? 8 : 0);
            PackFont.initDefaultFont(4, 16709298, 32, 1, 0);
            PackFont.initDefaultFont(3, 16328834, 0, 1, 16);
            PackFont.initDefaultFont(1, 16574565, 0, 1, ((ScreenCanvas.height <= 400) && Chinese) ? 8 : 0);
        }
        //
        if (bLangInited && !bLangCurChinese) {
            // When a language was chosen and it does not use the default-font style, font slot 5
            // gets setDefFont with false.
            PackFont.setDefFont(false, 5);
        }
        //   -|-|-|-|> fonts init finish <|-|-|-|-

        Core.gc();

        loadPercent = 80;
        //

        // animation init
        Animation.init("/anims", 1, null);
        loadPercent = 35;
        Animation.init("/anims", 10, new byte[]{7, 8, 9, 10, 11, 12});
        //
        Core.init();
        // A loadPercent of -1 tells draw's map and room cases that loading is over. The earlier
        // values 80 and 35 are only transient.
        loadPercent = -1;

        // The splash image and animation group 0 are dropped here. setState(STATE_MAIN_MENU)
        // reloads the splash right away, because that state is in its splash list.
        imgSplash = null;
        Animation.freeData(0);
        setState(STATE_MAIN_MENU);

        //
        TRIAL_LOGIC_ARR[TRIAL_LOGIC_FAKE_INDEX_1]++;
        
        //если передали дополнительные игровые уровни, изменяем логику
        //вычисления запрещенных уровней
        if (LevelsDelta > 0) {
            // For example, with LevelsDelta 4 slot 2 becomes 5, ignoring the constructor's seed of
            // 11.
            TRIAL_LOGIC_ARR[TRIAL_LOGIC_CONTINENT_INDEX] = LevelsDelta + 1;
        } else {
            // With no extra levels, slot 2 goes from its seed of 11 to 11 - 10 = 1.
            TRIAL_LOGIC_ARR[TRIAL_LOGIC_CONTINENT_INDEX] -= TRIAL_LOGIC_ARR[TRIAL_LOGIC_FAKE_INDEX_2];
        }
        // Slot 0 was raised from 0 to 1 just above, so slot 9 goes from 10 to 11.
        TRIAL_LOGIC_ARR[TRIAL_LOGIC_FAKE_INDEX_2] += TRIAL_LOGIC_ARR[TRIAL_LOGIC_FAKE_INDEX_1];

        // This opening-dialog choice is repeated in draw for the case where the app started in a
        // forbidden orientation. The two blocks must stay identical. With a language chosen,
        // dialog 34 or the SOUND_Q question opens; otherwise dialog 33 opens.
        if (bLangInited) {
            GameDialog.dType = 9;
            if (Animation.jNeedActivation(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM)) {
                GameDialog.initDialog(34);
            } else {
                StringManager.iDefenceParam[4] = Animation.lActivateURL(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM);
                GameDialog.initQuestionDialog(stringManager.getProperty("SOUND_Q"), 9);
            }
        } else {
            GameDialog.initDialog(33);
        }
        // The loading counters are reset so that the next level load starts its logo animation and
        // progress from zero.
        curePercent = 0;
        loadCoeff = 0;
        loadPercent = 0;
        cureLoad = 0;
        Core.gc();
        FONT_INIT = true;
        if (ScreenCanvas.height == 480) {
            BACK_BUFFER = true;
        } else {
            BACK_BUFFER = false;
        }
        StringManager.iDefenceParam[3] = Kbd.qVerifyURL();

        Core.amReadAchCount();

        // If the app starts in the orientation that nNotRotate forbids, it enters
        // wrong-orientation mode and pauses. Start_orient_wrong makes draw reopen the opening
        // dialog once the orientation becomes valid.
        if ((nNotRotate == 1 && Main.libCanvas.getWidth() > Main.libCanvas.getHeight()) || (nNotRotate == 2 && Main.libCanvas.getWidth() < Main.libCanvas.getHeight())) {
            bWrongOrient = true;
            Start_orient_wrong = true;
            paused();
            redrawScreen();
        }
    }

    /**
     * A failure while destroying sounds is swallowed, so the profile, ads, animation data and
     * level data are still released.
     */
    public void deinit() {
        try {
            soundManager.destroy();
        } catch (Exception e) {
            ;
        }
        soundManager = null;

        Profile.deinit();
        if (bShowServerAd) {
            ServerAd.deinit();
        }
        if (bShowGoogleAdSense) {
            AndroidAds.deinit();
        }
        Animation.freeExtData();
        Core.lmClean(true);
    }

    /**
     * When the multi-language property is present, row 0 of gameLanguages holds full language
     * codes, row 1 short codes, and row 2 a font marker per language; an empty full code marks its
     * language for default fonts and sets Chinese. Without the property, a single-language
     * StringManager is built and DEFFNT decides the font mode.
     */
    private final void initLang() {
        String mulParam = stringManager.getProperty(MUL_PROP_FULL);
        if (mulParam != null) {
            gameLanguages = new String[3][];
            gameLanguages[0] = StringManager.SplitValue(mulParam, ',');
            gameLanguages[1] = StringManager.SplitValue(stringManager.getProperty(MUL_PROP_SHORT), ',');
            gameLanguages[2] = new String[gameLanguages[0].length];
            for (int i = 0; i < gameLanguages[0].length; i++) {
                if ((!"".equals(gameLanguages[0][i])) && (!"".equals(gameLanguages[0][i]))
                        && (!"".equals(gameLanguages[0][i]))) {
                    gameLanguages[2][i] = MUL_NORMAL_FONT;
                } else {
                    gameLanguages[2][i] = MUL_DEF_FONT;
                    Chinese = true;
                }
            }
            // A curLanguage of -1 means no language is stored yet. bLangInited then stays false,
            // and init opens dialog 33 instead of the sound question.
            if (Profile.curLanguage > -1) {
                stringManager = new StringManager("/translate", true,
                        gameLanguages[0][Profile.curLanguage]);
                bLangInited = true;
                // Comparing with == works here because row 2 holds exactly the MUL_DEF_FONT or
                // MUL_NORMAL_FONT objects assigned above.
                bLangCurChinese = gameLanguages[2][Profile.curLanguage] == MUL_DEF_FONT;
            }
        } else {
            stringManager = new StringManager("/translate", true, null);
            Chinese = bLangCurChinese = stringManager.getProperty("DEFFNT", false);
            bLangInited = true;
        }
        // The result goes into slot 0 of StringManager.iDefenceParam. init later fills slot 3, and
        // slot 4 is filled on the sound-question path.
        StringManager.iDefenceParam[0] = PopupText.eVerifyVendor(Main.self, StringManager.items, new String(StringManager.Vendor_DEFENCE_PARAM), iDefence_xorParam);
    }

    private final void initParams() {
        // int
        ScreenCanvas.CORRECT_PT_PRESSED_ADD = ScreenCanvas.width > 320 ? 5 : 0;
        ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 10;
        //
        Kbd.KEY_LEFTSOFT = stringManager.getProperty("", -6);
        Kbd.KEY_LEFTSOFT2 = stringManager.getProperty("", 0);
        Kbd.KEY_RIGHTSOFT = stringManager.getProperty("", -7);
        Kbd.KEY_RIGHTSOFT2 = stringManager.getProperty("", 0);
        Kbd.KEY_MIDDLESOFT = stringManager.getProperty("", 0);
        //
        Main.bHTCInputStream = stringManager.getProperty("HTCIS", false);
        //debug defence
        DEBUG_DEFENCE = stringManager.getProperty("", false);

        // These device and layout switches are read once here. Other classes read them as static
        // fields, so changing a property takes effect only on the next start.
        KEY_CONTROLL = stringManager.getProperty("KEY_CONTROLL", true);
        NO_SOUND = stringManager.getProperty("NO_SOUND", false);
        NO_SCORES = stringManager.getProperty("NO_SCORES", false);

        nNotRotate = stringManager.getProperty("ORIENT", 0);

        iDen = stringManager.getProperty("IDEN", false);
        Pearl = stringManager.getProperty("PEARL", false);
        NO_BACK = stringManager.getProperty("NO_BACK", false);
        OTHER_OBJ = stringManager.getProperty("OTHER_OBJ", false);

        TARIF = stringManager.getProperty("", false);
        CORBY = stringManager.getProperty("CORBY", false);
        NOT_DOWN_BORDER = stringManager.getProperty("NOT_DOWN_BORDER", false);
        MINIMUM_GRAPHIC = stringManager.getProperty("MINIMUM_GRAPHIC", false);
        QWERTY_ALCATEL = stringManager.getProperty("QWERTY_ALCATEL", false);
        QWERTY_NOKIA = stringManager.getProperty("QWERTY_NOKIA", false);
        OTHER_TRANSFORM = stringManager.getProperty("OTHER_TRANSFORM", false);
        D600_TIMEOUT = stringManager.getProperty("D600_TIMEOUT", false);
        NOKIA_640 = stringManager.getProperty("NOKIA_640", false);
        P_SOC = stringManager.getProperty("", false);
        CHEAT_ENABLED = stringManager.getProperty("", false);
        HIP_2MB_TOUCH = stringManager.getProperty("", false);
        READ_JAD_URL = stringManager.getProperty("READ_JAD_URL", false);
        MORE_W240 = stringManager.getProperty("MORE_W240", false);
        LevelsDelta = stringManager.getProperty("LEVELS_DELTA", 0);
        Emocion_Games = stringManager.getProperty("EMOTION_GAMES", false);
        Emoc_Game_Url = stringManager.getProperty("Emoc_Game_Url");
        MOBIROO = stringManager.getProperty("MOBIROO", false);
        Base_url = stringManager.getProperty("BASE_URL");
        Get_ses = stringManager.getProperty("");
        Ucraft_wap = stringManager.getProperty("");
        //
        productId = Integer.parseInt(stringManager.getProperty("PROD_ID"));
        portId = Integer.parseInt(stringManager.getProperty("PORT_ID"));
        gameId = Integer.parseInt(stringManager.getProperty("GAME_ID"));
        provID = Integer.parseInt(stringManager.getProperty("PROV_ID"));
        langId = stringManager.getProperty("LANG_ID");
    }

    /**
     * Shows /prov.png and then /prov2.png for 2 s each on their ProvColor background, skipping any
     * image that fails to load. It then loads animation group 0, shows the splash for 2 s and
     * black for 300 ms, and plays aLogo once before returning.
     */
    private void drawLogos() {

        // Derived from screen width; for example, a width of 240 gives 80. The value is later
        // passed to PopupText.eVerifyVendor in initLang.
        iDefence_xorParam = ScreenCanvas.width / 3;

        String emptyKey = new String(new byte[]{});
        if (stringManager.getProperty(emptyKey, 0) > 0) {
            iDefence_xorParam = stringManager.getProperty(emptyKey, 0) / 3;
        }

        String[] STR_LOGOS = new String[]{"/prov.png", "/prov2.png"};
        int[] I_LOGOS_BG = new int[]{stringManager.getProperty("ProvColor", 16777215),
            stringManager.getProperty("ProvColor2", 16777215)};

        // state is assigned directly rather than through setState, so the splash loading, music
        // and ad side effects of setState are not triggered while the logos run.
        state = STATE_SHOW_LOGO;

        for (int i = 0; i < STR_LOGOS.length; i++) {
            try {
                imgLogo = Image.createImage(STR_LOGOS[i]);
            } catch (IOException e) {
                imgLogo = null;
            }
            if (imgLogo != null) {
                iLogoColor = I_LOGOS_BG[i];
                redrawScreen();
                Core.sleep(2000);
                // The image is cleared and garbage collected before the next logo, so only one
                // provider image is held at a time.
                imgLogo = null;
                Core.gc();
            }
        }

        Animation.init("/anims", 0, null);

        state = STATE_SHOW_SPLASH;
        redrawScreen();
        Core.sleep(2000);

        state = STATE_NONE;
        redrawScreen();
        Core.sleep(300);

        state = STATE_SHOW_SPLASH;
        aLogo = new Animation(0);
        aLogo.playOnce = true;
        redrawScreen();
        Core.sleep(200);
        // Paces the logo animation at about one frame per 50 ms. For example, if a redraw takes 12
        // ms the loop sleeps 38 ms. It stops when aLogo.play becomes false, which playOnce leads
        // to.
        long time = System.currentTimeMillis();
        while (aLogo.play) {
            redrawScreen();
            time = System.currentTimeMillis() - time;
            if (time < 50L) {
                Core.sleep(50L - time);
            }
            time = System.currentTimeMillis();
        }
    }

    /**
     * In wrong-orientation mode only the noflip image is drawn and the state switch is skipped.
     * Otherwise the frame interval is timed, the current state is rendered, and the server ad and
     * debug overlay are added on top.
     */
    public void draw(Graphics g) {
        if (bWrongOrient) {
            if (iNotRotate == null) {
                try {
                    iNotRotate = Image.createImage("/noflip.png");
                    Thread.sleep(50);
                } catch (Throwable e) {
                }
            }
            int w, h;
            w = ScreenCanvas.width;
            h = ScreenCanvas.height;
            g.setClip(0, 0, w, h);
            g.setColor(0x000000);
            g.fillRect(0, 0, w, h);
            try {
                // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the image is centred on the
                // screen.
                g.drawImage(iNotRotate, w >> 1, h >> 1, 3);
            } catch (Throwable f) {
            }
        } else {
            // The first frame drawn after a valid orientation returns clears any dialog and
            // reopens the same opening dialog that init chose. This flag is set only when init
            // started in a forbidden orientation.
            if (Start_orient_wrong) {
                Start_orient_wrong = false;
                GameDialog.clean();
                if (bLangInited) {
                    GameDialog.dType = 9;
                    if (Animation.jNeedActivation(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM)) {
                        GameDialog.initDialog(34);
                    } else {
                        StringManager.iDefenceParam[4] = Animation.lActivateURL(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM);
                        GameDialog.initQuestionDialog(stringManager.getProperty("SOUND_Q"), 9);
                    }
                } else {
                    GameDialog.initDialog(33);
                }
            }
            long time = System.currentTimeMillis();
            // Math.abs keeps the interval positive if the system clock moves backward between
            // frames.
            fullTime = Math.abs(time - prevTime);
            prevTime = time;
            switch (state) {
                case STATE_NONE:
                    try {
                        int w, h;
                        w = Main.libCanvas.getWidth();
                        h = Main.libCanvas.getHeight();
                        g.setClip(0, 0, w, h);
                        g.setColor(0x000000);
                        g.fillRect(0, 0, w, h);
                    } catch (Exception e) {
                    }
                    break;

                case STATE_SOUND_MUSIC_VIBRA_Q:                
                    drawSplash(g, false);
                    GameDialog.draw(g);                    
                    break;   
                case STATE_MAIN_MENU:                
                    drawSplash(g, false);
                    GameDialog.draw(g);                    
                    break;                    
                case STATE_ACH_ROOM:
                    if (loadPercent == -1) {
                        Core.amRoomDraw(g);
                        if (GameDialog.dInit == true) {
                            GameDialog.draw(g);
                        }

                    } else {
                        loadScreen(g);
                    }
                    break;
                case STATE_GLOBAL_MAP:
                    if (loadPercent == -1) {
                        Core.lmDrawGlobalMap(g);
                        if (GameDialog.dInit == true) {
                            GameDialog.draw(g);
                        }
                    } else {
                        loadScreen(g);
                    }
                    break;
                case STATE_GAME:
                    Core.gameLayerDrawWithBuffer(g);
                    break;
                case STATE_LOADING:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                    // Once the level data is loaded, drawSplash shows the last logo frame; until
                    // then loadScreen animates the progress.
                    if (Core.gmLevelLoadComplite) {
                        drawSplash(g, true);
                    } else {
                        loadScreen(g);
                    }
                    GameDialog.draw(g);
                    break;
                case STATE_LOSE_LEVEL:
                    Core.gameLayerDrawWithBuffer(g);
                    GameDialog.draw(g);
                    break;
                case STATE_GAME_PAUSE:
                    Core.gameLayerDrawWithBuffer(g);
                    GameDialog.draw(g);
                    break;
                case STATE_PAUSE:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                    drawSplash(g, false);
                    // The text sits one and a half font heights above the centre. For example, a
                    // font height of 20 gives an offset of 30, so the text starts at height / 2 -
                    // 30.
                    int offset = PackFont.getHeight(0);
                    offset += offset >> 1;
                    PackFont.drawTextInRect(g, 0, stringManager.getProperty("PRESS_ON_SCREEN_TO_CONTINUE"),
                            (ScreenCanvas.height >> 1) - offset, 0, 0, ScreenCanvas.width,
                            ScreenCanvas.height, 1);
                    break;
                case STATE_SHOW_SPLASH:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                    logoXYWH = Animation.getRect(1, 0, 0);
                    if (curePercent > 100) {
                        curePercent = 100;
                    }
                    // The clip reveals the progress logo from the left edge. For example, with
                    // width 240, logo x -60, logo width 120 and curePercent 50, cureW is 60 and
                    // the clip width is 120 - 60 + 60 = 120.
                    int cureW = logoXYWH[2] * curePercent / 100;
                    // Before drawLogos creates aLogo, the splash shows a frame of animation group
                    // 2 instead of the progress logo.
                    if (aLogo == null) {
                        Animation.drawFrame(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1,
                                2, 0, 0, 1, 2);
                    } else {
                        g.setClip(0, 0, (ScreenCanvas.width >> 1) + logoXYWH[0] + cureW, ScreenCanvas.height);

                        Animation.drawFrame(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1,
                                1, 0, 0, 4, 16);
                        g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                        aLogo.draw(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1);
                    }
                    break;
                case STATE_END_GAME:
                    Core.lmEndGameDraw(g);
                    GameDialog.draw(g);
                    break;
                case STATE_PRE_GAME_HINT:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);

                    drawSplash(g, true);
                    GameDialog.draw(g);
                    break;
                case STATE_SURVIVAL_MODE:
                    if (loadPercent == -1) {
                        Core.lmDrawGlobalMap(g);
                        if (GameDialog.dInit == true) {
                            GameDialog.draw(g);
                        }
                    } else {
                        loadScreen(g);
                    }

                    break;
                case STATE_STATISTIC:
                    Core.gameLayerDrawWithBuffer(g);
                    GameDialog.draw(g);
                    break;
                case STATE_SHOW_LOGO:
                    // Draws only while drawLogos holds a provider image; between logos imgLogo is
                    // null and the previous frame stays on screen.
                    if (imgLogo != null) {
                        g.setClip(0, 0, Main.libCanvas.getWidth(), Main.libCanvas.getHeight());
                        g.setColor(iLogoColor);
                        g.fillRect(0, 0, Main.libCanvas.getWidth(), Main.libCanvas.getHeight());
                        g.drawImage(imgLogo, Main.libCanvas.getWidth() >> 1, Main.libCanvas.getHeight() >> 1, 3);

                    }
                    break;
            }
            if (bShowServerAd) {
                ServerAd.draw(g);
            }
            drawDebug(g);
            //
            drawTime = Math.abs(System.currentTimeMillis() - time);
        }
    }
    private static long fullTime;
    private static long pCoreTime;

    /**
     * Builds one digit per defence parameter id, 1 when its property is positive (a missing id
     * counts as 1 through the default), followed by the time value in seconds. The result is shown
     * on a black box at the top left, and anchor 20 is TOP | LEFT.
     */
    private static final void drawDebug(Graphics g) {
        if (DEBUG_DEFENCE && Point.strDefenceParamID != null && stringManager != null) {
            String strDEFENCE = "";
            boolean bParam;
            for (int i = 0; i < Point.strDefenceParamID.length; i++) {
                bParam = stringManager.getProperty(Point.strDefenceParamID[i], 1) > 0;
                strDEFENCE += bParam ? 1 : 0;
            }

            strDEFENCE += " / " + (l_DEBUG_DEFENCE_TimeToDefence / 1000);

            int font_h = Font.getDefaultFont().getHeight();
            int w = Font.getDefaultFont().stringWidth(strDEFENCE) + 4;
            int y = 5;

            g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
            g.setColor(0x000000);
            g.fillRect(5, y, w, font_h);
            g.setColor(0xffffff);
            g.drawString(strDEFENCE, 7, y + 2, 20);
        }
    }

    /**
     * First finishes a pending pause handshake, then runs the handler for the current state. Keys
     * are released at the end so that each press is seen in only one tick.
     */
    public void process() {

        // With D600_TIMEOUT set, the pause handshake is skipped entirely and bJustToPause stays
        // raised.
        if (!D600_TIMEOUT) {
            if (bJustToPause) {
                bJustToPause = false;
                while (bNowPause) {
                    Core.sleep(70);
                }
                redrawScreen();
                Core.sleep(500);
                // After a pause the theme is restarted, except in the game, pause and statistic
                // states, whose sound is handled elsewhere.
                if (state != STATE_GAME && state != STATE_PAUSE && lastMainThem != -1 && lastMainThemPlay && state != STATE_STATISTIC) {
                    Core.playSound(lastMainThem, -1);
                }
                Kbd.releaseKeys();
            }
        }

        long time = System.currentTimeMillis();

        ScreenCanvas.getPointerParam();

        switch (state) {
            case STATE_NONE:
                break;

            case STATE_GAME:
                try {
                    Core.gameProcess();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;

            case STATE_SHOW_SPLASH:
                break;

            // A key or touch returns to previousState by direct assignment, so setState side
            // effects run only in the rotation-locked map case. That case rebuilds the map through
            // setState and lmInitGlobalMap, while a paused load restarts the level load from
            // scratch.
            case STATE_PAUSE:
                if (Kbd.stilPressed || Kbd.anyKey) {
                    Kbd.releaseKeys();
                    state = previousState;
                    if (lastMainThem != -1 && lastMainThemPlay) {
                        Core.playSound(lastMainThem, -1);
                    }
                    if (state == STATE_GLOBAL_MAP && nNotRotate != 0) {
                        setState(STATE_GLOBAL_MAP);
                        GameDialog.clean();
                        Core.lmInitGlobalMap();
                        loadPercent = -1;
                        redrawScreen();
                        break;
                    }
                    if ((state == STATE_LOADING)) {
                        Core.gmLevelLoadComplite = false;
                        Core.lmClean(true);
                        Core.lmLoad(loadPath, Core.lmGlobalSelected, Core.lmZoomedSelected + 1);
                    }
                }
                break;

            case STATE_LOADING:
                // Waits until both a continent and a level are selected. lmLoad receives the
                // zoomed index plus one.
                if (Core.lmGlobalSelected == -1 || Core.lmZoomedSelected == -1) {
                    break;
                }
                GameDialog.process();
                // if game restart, reverce do
                try {
                    // Reloads when a restart is requested, or when no yumster data exists and the
                    // dialog state is 0. Load errors are printed so the state loop keeps running.
                    if (Core.lmRestartLevel || (Core.gmYumsterData == null && GameDialog.dState == 0)) {
                        redrawScreen();
                        Core.lmLoad(loadPath, Core.lmGlobalSelected, Core.lmZoomedSelected + 1);
                    }
                } catch (Throwable made) {
                    made.printStackTrace();
                }
                // Stays in loading while a dialog is open, unless a restart is pending. After that
                // it starts the selected continent's music and enters the game.
                if (GameDialog.dInit == true && !Core.lmRestartLevel) {
                    break;
                }
                Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
                setState(STATE_GAME);
                break;

            case STATE_LOSE_LEVEL:
                GameDialog.process();
                break;

            case STATE_GAME_PAUSE:
                GameDialog.process();
                break;

            case STATE_PRE_GAME_HINT:
                GameDialog.process();
                break;

            case STATE_GLOBAL_MAP:
                // The map ignores input while a dialog of type 2 is open, so that dialog receives
                // the touches.
                if (!(GameDialog.dInit && GameDialog.dType == 2)) {
                    Core.lmProcessGlobalMap();
                }
                GameDialog.process();
                break;

            case STATE_SURVIVAL_MODE:
                Core.lmProcessGlobalMap();
                GameDialog.process();
                break;

            case STATE_STATISTIC:
                GameDialog.process();
                if (Core.gmMapObjectData != null) {
                    // Walks the map objects from last to first and advances only those whose gType
                    // is 3, so the statistic screen keeps animating them.
                    for (int mObjectIndex = Core.gmMapObjectData.length - 1; mObjectIndex >= 0; mObjectIndex--) {
                        if (Core.gmMapObjectData[mObjectIndex].gType == 3) {
                            Core.gmMapObjectData[mObjectIndex].process();
                        }
                    }
                }
                Core.textUpdate(160);
                if (!Core.gmSurvivalMode) {
                    if (Core.tmAllAddEffect != null) {
                        Core.tmAllAddEffect.updateEffect();
                    }
                }
                break;

            case STATE_END_GAME:
                Core.lmEndGameProcess();
                GameDialog.process();
                break;
            case STATE_ACH_ROOM:
                // The room itself is processed only while dialog type 32 is active; other dialogs
                // take all input.
                if (GameDialog.dType == 32) {
                    Core.amRoomProcess();
                }

                GameDialog.process();
                break;
            case STATE_MAIN_MENU:
                
                GameDialog.process();

                break;
            case STATE_SOUND_MUSIC_VIBRA_Q:
                
                GameDialog.process();

                break;    
        }
        Kbd.releaseKeys();

        pCoreTime = Math.abs(System.currentTimeMillis() - time);

    }

    /**
     * Only the first call takes effect until resume clears bNowPause, and only while
     * Main.isActive. Sound is stopped, but lastMainThemPlay is kept for resuming. Only the game,
     * loading and rotation-locked map states move to STATE_PAUSE, which needs the splash and
     * animation 22 for its screen.
     */
    public static void paused() {
        if (!bNowPause) {
            bNowPause = true;
            bJustToPause = true;
            if (Main.isActive) {
                Core.sleep(50);
                boolean play = lastMainThemPlay;
                Core.TickBeforeSound = 20;
                Core.startMusic = true;
                Core.stopSound(true);
                lastMainThemPlay = play;
                Kbd.anyKey = false;
                if ((state != STATE_PAUSE) && (state == STATE_GAME || (state == STATE_GLOBAL_MAP && nNotRotate != 0) || state == STATE_LOADING)) {
                    previousState = state;
                    state = STATE_PAUSE;
                    if (imgSplash == null) {
                        imgSplash = loadImage("/splash");
                    }
                    if (Animation.animationData[22] == null) {
                        Animation.init("/anims", 22, null);
                    }
                }
            }
        }
    }

    /**
     * Clearing the flag ends the wait loop in process, which then redraws, may restart the theme
     * and releases keys.
     */
    public void resume() {
        bNowPause = false;

    }

    //FIXME: move to core
    public static Image loadImage(String fileName) {
        Image img = null;
        try {
            img = Image.createImage(fileName + ".png");
        } catch (Exception e) {
            try {
                img = Image.createImage(fileName + ".jpg");
            } catch (Exception ee) {
            }
        }
        return img;
    }

    /**
     * The parameter hides the static field of the same name, hence the Game.state write at the
     * end. That write comes last, so draw and process still see the old state while the splash and
     * animation 22 load.
     */
    public static void setState(int state) {
        switch (state) {
            case STATE_MAIN_MENU:
            case STATE_LOADING:
            case STATE_GLOBAL_MAP:
            case STATE_SURVIVAL_MODE:
            case STATE_PRE_GAME_HINT:
            case STATE_END_GAME:                
            case STATE_SOUND_MUSIC_VIBRA_Q:
                if (imgSplash == null) {
                    imgSplash = loadImage("/splash");
                }
                if (Animation.animationData[22] == null) {
                    Animation.init("/anims", 22, null);
                }
                break;

        }
        // Entering the main menu always stops all sound and restarts track 0 in a loop.
        switch (state) {
            case STATE_MAIN_MENU: {
                Core.stopSound(true);
                Core.playSound(0, -1);
            }
            break;

        }
        //Special situation
        switch (state) {
            // The achievement room gets a wider touch tolerance: 20 plus the width bonus instead
            // of 10. Every other state resets it to the normal value.
            case STATE_ACH_ROOM:
                ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 20;
                break;

            default:
                ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 10;
                break;

        }
        //
        if (bShowServerAd) {
            if (state == STATE_MAIN_MENU) {
                if (ServerAd.getState() == -1) {
                    ServerAd.reinit();
                }
            } else if (state == STATE_GAME) {
                ServerAd.deinit();
            } else {
                ServerAd.stop();
            }
        }

        //
        if (bShowGoogleAdSense) {
            if (state == STATE_GAME) {
                AndroidAds.show();
            } else {
                AndroidAds.hide();
            }
        }

        Game.state = state;
        Core.gc();
    }

    /**
     * The logo x is (width - logo width) >> 1 because subtraction binds tighter than the shift,
     * which centres it. Anchor 20 is TOP | LEFT. afterLoad selects the last frame instead of the
     * first.
     */
    public static void drawSplash(Graphics g, boolean afterLoad) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
        g.drawImage(imgSplash, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 3);
        int animation_rectangle = A_LOGO;
        if (!afterLoad) {
            Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(animation_rectangle, 0) >> 1, 0, animation_rectangle, 0, 0, 16, 4);
        } else {
            Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(animation_rectangle, 0) >> 1, 0, animation_rectangle, Animation.getFrameCount(animation_rectangle) - 1, 0, 16, 4);
        }
    }
    /**
     * Time of the last crunch sound that loadScreen actually played; skipped sounds leave it
     * unchanged.
     */
    private long lLastCrunchLogoTime = System.currentTimeMillis();
    private boolean bSkipCrunchLogoSound = false;

    public final void loadScreen(Graphics g) {
        int cureFrame;
        int animFC;
        GameDialog.dEffect.stopEffect();


        g.drawImage(imgSplash, ScreenCanvas.width / 2, ScreenCanvas.height / 2, 3);
        animFC = Animation.getFrameCount(A_LOGO);
        // Maps progress to a frame. For example, with 8 frames the step is 100 / 8 = 12, so 50
        // percent gives frame 4 and 100 percent gives 8, which is clamped to 7 below.
        cureFrame = curePercent / (100 / animFC);

        if (cureFrame == 0) {
            preLoadFrame = cureFrame;
        }
        if (cureFrame >= animFC) {
            cureFrame = animFC - 1;
        }
        if (cureFrame != preLoadFrame) {
            long last_crunch = Math.abs(System.currentTimeMillis() - lLastCrunchLogoTime);
            boolean skip_snd = false;
            // crunch sound is skipped every other frame when frames change faster than MIN_CRUNCH_LOGO_TIME
            if (last_crunch < MIN_CRUNCH_LOGO_TIME) {
                // Trace with frames changing every 50 ms: a change 100 ms after a sound sleeps 80
                // ms and plays, the next change within 180 ms is silent, and the one after that
                // sleeps and plays again.
                skip_snd = bSkipCrunchLogoSound;
                if (!skip_snd) {
                    Core.sleep(MIN_CRUNCH_LOGO_TIME - last_crunch);
                }
                bSkipCrunchLogoSound = !bSkipCrunchLogoSound;
            } else {
                bSkipCrunchLogoSound = false;
            }
            if (!skip_snd) {
                Core.playSound(24, 0);
                lLastCrunchLogoTime = System.currentTimeMillis();
            }
            preLoadFrame = cureFrame;
        }
        Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(A_LOGO, 0) >> 1, 0,
                A_LOGO, cureFrame, 0, 16, 4);
        if (OTHER_TRANSFORM) {
            PackFont.drawTextInRect(g, 0,
                    stringManager.getProperty("LEVEL_LOADING"),
                    Animation.getHeight(A_LOGO, 0), 0, 0, ScreenCanvas.width,
                    ScreenCanvas.height, 1);
        }
    }

    /**
     * Requires the uCraft.bYourCraftEnabled flag plus a non-null, non-empty login and password on
     * the given profile.
     */
    public static final boolean isReg(Profile prof) {
        return uCraft.bYourCraftEnabled && prof.ycLogin != null && prof.ycLogin.length() > 0 && prof.ycPassword != null && prof.ycPassword.length() > 0;
    }

    /**
     * MIDlet.platformRequest returns true when the app must exit before the request can be served.
     * When it returns false the thread waits 1 s, and any exception yields false.
     */
    public static final boolean platformRequest(String url) {
        boolean exit = false;
        Core.gc();
        try {
            exit = Main.self.platformRequest(url);
            if (!exit) {
                Core.sleep(1000);
            }
        } catch (Exception e) {
        }
        return exit;
    }

    public static final void redrawScreen() {
        Main.libCanvas.redraw();
    }

    /**
     * The first exit URL stored is kept and later calls do not replace it. Clearing Main.isActive
     * also makes paused do nothing.
     */
    public static final void close(String url) {
        if (Main.strExitURL == null) {
            Main.strExitURL = url;
        }

        Main.isActive = false;

    }

    /**
     * Reads the MIDlet-Version attribute, falling back to the default 1.0.0. For example, "1.2.0"
     * with provID 7 gives strVersionPROVID "1.2.0 (7)".
     */
    public final void initVersion() {
        String tmp_strVersion = Main.self.getAppProperty("MIDlet-Version");

        if (tmp_strVersion != null) {
            strVersion = tmp_strVersion;
        }
        strVersionPROVID = strVersion;
        if (provID > 0) {
            strVersionPROVID += " (" + provID + ")";
        }
    }

    /**
     * Derives the SMS, WAP, online-account and ad settings from properties and app attributes,
     * then the optional per-player URL override, and finally the SMS parameters. It writes static
     * fields that init reads immediately after this call.
     */
    public void initConnectionParams() {

        bSmsJava = SMSHandler.isSupported() && stringManager.getProperty(new String(new byte[]{}), 0) > 0;

        if (bSmsJava) {
            strSMSC = getSMSC();
            // A leading plus is removed, so "+123" becomes "123", which is the form parseSMSParams
            // matches region prefixes against.
            if (strSMSC != null && strSMSC.startsWith("+")) {
                strSMSC = strSMSC.substring(1);
            }
            final String UA_SRC = "[USER_AGENT]";
            final String UA_PRP = "SMSUA";
            strSMSLifeParams = parseSMSParams(stringManager.getProperty("SLIFE"), strSMSC);
            if (strSMSLifeParams != null) {
                // Slot 2 holds the SMS prefix text, whose [USER_AGENT] marker is replaced with the
                // SMSUA property.
                strSMSLifeParams[2] = stringReplace(strSMSLifeParams[2], UA_SRC, stringManager.getProperty(UA_PRP));
            }
        }
        bWapJava = stringManager.getProperty(new String(new byte[]{}), false);

        if (bWapJava) {

            final String umg = "";
            strWapUrl = stringManager.getProperty(umg);
            if (READ_JAD_URL) {
                if (strWapUrl != null && !(strWapUrl.startsWith("http://") || strWapUrl.startsWith("market://"))) {
                    strWapUrl = Main.self.getAppProperty(strWapUrl);
                }
            } else {
                if (strWapUrl != null && !strWapUrl.startsWith(new String(PopupText.str_httpSlash))) {
                    stringManager.setProperty(umg, STRMAN_JADPRP + strWapUrl);
                    strWapUrl = stringManager.getProperty(umg);
                }
            }
            strDefenceWapUrl = strWapUrl;

            strDiscussionUrl = stringManager.getProperty("UFRM");
            // The discussion URL is kept only if it starts with the PopupText.str_httpSlash
            // prefix; otherwise it is dropped.
            if (strDiscussionUrl != null && !strDiscussionUrl.startsWith(new String(PopupText.str_httpSlash))) {
                strDiscussionUrl = null;
            }
            uCraft.bYourCraftEnabled = stringManager.getProperty("HCOC", false);
            strSupportURL = getSupportStr();

            uCraft.bYourCraftHiddenMode = stringManager.getProperty("HCOCL", false);
            YC_ALIEN = stringManager.getProperty("YCRAL", false);
            // Hidden mode is forced off whenever the service flag is off or YC_ALIEN is set.
            if (!uCraft.bYourCraftEnabled || YC_ALIEN) {
                uCraft.bYourCraftHiddenMode = false;
            }

            // read HC params
            if (YC_ALIEN) {
                String str = Main.self.getAppProperty("");
                if (str != null) {
                    String forDisc = null;
                    // The decoded attribute is a run of readUTF key and value pairs. The loop ends
                    // only by exception, usually EOFException, and the catch then copies the
                    // discussion value into UFRM if login, password and that value were all found.
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(uCraft.decodeSecretToBytes(str)));
                    try {
                        while (true) {
                            String key = dis.readUTF();
                            String val = dis.readUTF();
                            if ("HC-uid".equals(key)) {
                                uid = val;
                            }
                            if ("".equals(key)) {
                                login = val;
                            }
                            if ("".equals(key)) {
                                password = val;
                            }
                            if ("".equals(key)) {
                                ;
                            }
                            if ("".equals(key)) {
                                forDisc = val;
                            }
                        }
                    } catch (Exception e) {
                        if (login != null && password != null && forDisc != null) {
                            stringManager.setProperty("UFRM", forDisc);
                        }
                    }
                }
            }

            //MULT
            if (stringManager.getProperty("BOOL_SYSTEM", false)) {
                // When BOOL_SYSTEM is set and YC_SYSTEM is non-empty, a &system= parameter is
                // appended to b_soc.
                if (stringManager.getProperty("YC_SYSTEM").length() > 0) {
                    b_soc = b_soc + "&system=" + stringManager.getProperty("YC_SYSTEM");
                }
            }

            bGlobalScores = stringManager.getProperty("GSCE", false);

            bShowGoogleAdSense = stringManager.getProperty("SGADS", false);
            bShowServerAd = stringManager.getProperty("SSAD", false);
        }
        // When gmgPlayerX is 1, settings lines of the form key: value are read, with the value
        // starting two characters after the colon, so "Mode: Off" gives "Off". App attributes or
        // system properties can then override them. strWapUrl is kept only when the mode is on and
        // the URL is non-empty, otherwise it becomes null.
        if (stringManager.getProperty("gmgPlayerX", 0) == 1) {
            boolean GMG_Mode = false;
            String GMG_URL = "";
            try {
                DataInputStream settingsStream = new DataInputStream(Main.getResourceAsStream("/GMG/GMG_settings.txt"));
                if (settingsStream != null) {
                    try {
                        String line;
                        while ((line = StringManager.readLine(settingsStream, false)) != null) {
                            int colon = line.indexOf(':');
                            if (colon > -1) {
                                String key = line.substring(0, colon);
                                if (key.equals("")) {
                                    String value = line.substring(colon + 2, line.length());
                                    if (value.equals("Off")) {
                                        GMG_Mode = false;
                                    } else if (value.equals("")) {
                                        GMG_Mode = true;
                                    }
                                }
                                if (key.equals("")) {
                                    GMG_URL = line.substring(colon + 2, line.length());
                                }

                            }
                        }
                    } catch (EOFException e) {
                    }
                    settingsStream.close();
                }
            } catch (Exception e) {

            }
            String midletProperty = Main.self.getAppProperty("");
            if (midletProperty == null) {
                midletProperty = System.getProperty("");
            }
            if (midletProperty != null) {
                if (midletProperty.equals("Off")) {
                    GMG_Mode = false;
                } else if (midletProperty.equals("")) {
                    midletProperty = Main.self.getAppProperty("");
                    if (midletProperty == null) {
                        midletProperty = System.getProperty("");
                    }
                    if (midletProperty != null) {
                        GMG_Mode = true;
                        GMG_URL = midletProperty;
                    }
                }
            }
            if (GMG_Mode && GMG_URL.length() > 0) {
                strWapUrl = GMG_URL;
            } else {
                strWapUrl = null;
            }
            strDefenceWapUrl = strWapUrl;
        }
        try {
            // A parse failure is ignored and leaves defenceSMSParams unchanged.
            defenceSMSParams = parseSmsParams(stringManager.getProperty(new String(new byte[]{})));
        } catch (Exception e) {
        }
    }

    /**
     * Any Throwable from System.getProperty, including security errors, yields null.
     */
    public static String getSMSC() {
        String ret_val = null;
        try {
            ret_val = System.getProperty(new String(SMSC));
        } catch (Throwable t) {
            ;
        }
        return ret_val;
    }

    /**
     * The expected format is regions%numbers%prefixes%prices, each list split on | with equal
     * lengths. A single region is returned with a null region slot; otherwise the first region
     * that smsC starts with wins. For example, "7|380%1111|2222%A|B%1|2" with smsC "380501" gives
     * {"380","2222","B","2"}. Entries with an empty field give null.
     */
    public static String[] parseSMSParams(String smsParams, String smsC) {
        String[] ret_val = null;
        if (smsParams != null) {
            String[] strAllParams = StringManager.SplitValue(smsParams, '%');
            if (strAllParams == null || strAllParams.length != 4)//format version
            {
                return null;
            }
            String[] strRegions = StringManager.SplitValue(strAllParams[0], '|');
            String[] strNumbers = StringManager.SplitValue(strAllParams[1], '|');
            String[] strPrefixes = StringManager.SplitValue(strAllParams[2], '|');
            String[] strPrices = StringManager.SplitValue(strAllParams[3], '|');
            int arrlen = strRegions.length;
            if (strNumbers.length != arrlen || strPrefixes.length != arrlen || strPrices.length != arrlen) {
                return null;
            }
            if (strRegions.length == 1) {
                if (strNumbers[0].length() > 0 && strPrefixes[0].length() > 0 && strPrices[0].length() > 0) {
                    ret_val = new String[4];
                    ((Object[]) ret_val)[0] = null;
                    ret_val[1] = strNumbers[0];
                    ret_val[2] = strPrefixes[0];
                    ret_val[3] = strPrices[0];
                }
            } else if (smsC != null && smsC.length() > 0) {
                for (int i = 0; i < strRegions.length; i++) {
                    if (smsC.startsWith(strRegions[i])) {
                        if (strNumbers[i].length() > 0 && strPrefixes[i].length() > 0 && strPrices[i].length() > 0) {
                            ret_val = new String[]{strRegions[i], strNumbers[i], strPrefixes[i], strPrices[i]};
                        }
                        break;
                    }
                }
            }
            if (ret_val != null) {
                try {
                    // A non-empty HC-MP-suffix attribute is appended to the prefix slot after a
                    // space.
                    String strHC_MP_suffix = Main.self.getAppProperty("HC-MP-suffix");
                    if (strHC_MP_suffix != null && strHC_MP_suffix.length() > 0) {
                        ret_val[2] += " " + strHC_MP_suffix;
                    }
                } catch (Throwable t) {
                    ;
                }
            }
        }
        return ret_val;
    }

    /**
     * A null src returns null, a null find returns src unchanged, and a null replace removes every
     * match. For example, ("a[X]b[X]", "[X]", "-") gives "a-b-". Each pass searches again from the
     * start.
     */
    public static String stringReplace(String src, String find, String replace) {
        String retVal;
        if (src == null) {
            retVal = null;
        } else {
            retVal = src;
            if (find != null) {
                if (replace == null) {
                    replace = "";
                }
                try {
                    while (true) {
                        int iPos = retVal.indexOf(find);
                        if (iPos < 0) {
                            break;
                        }
                        retVal = retVal.substring(0, iPos) + replace + retVal.substring(iPos + find.length());
                    }
                } catch (Exception e) {
                }
            }
        }
        return retVal;
    }
    /**
     * These fields carry one online action across repeated ycAction calls. yca_result is -1 before
     * an attempt, 0 on success, and 12 when the user cancels authorization.
     */
    public static int yca_action = 0;
    public static boolean yca_auth = false;
    public static boolean yca_repeat = false;
    public static int yca_result = -1;
    public static final int YCA_LOGIN_ONLY = 0;
    public static final int YCA_SYNCH_ACH = 1;
    public static final int YCA_SEND_RECORSD = 2;
    public static final int YCA_SEND_ACH = 3;
    public static final int YCA_GET_RECORDS = 4;
    public static final int YCA_CHECK_CANCEL = -100;
    public static final int YCA_CHECK_ABOUT = -200;
    private static int[] records_res = null;
    private static Object yca_data = null;
    public static boolean yca_ok_message = false;
    public static boolean yca_about_cancel = false;
    public static boolean YC_ALIEN = false;
    public static String yca_prev_login = null;
    public static String yca_prev_pass = null;

    /**
     * Opens the follow-up screen for a finished action. YCA_SEND_ACH has no follow-up, and a
     * failed records download falls back to dialog 21.
     */
    public final static void ycPostProcess() {
        switch (yca_action) {
            case YCA_LOGIN_ONLY:
                GameDialog.initDialog(10);
                break;

            case YCA_SYNCH_ACH:
                GameDialog.initDialog(32);
                break;
            case YCA_SEND_RECORSD:
                GameDialog.initOnlineRecordTable(records_res);
                break;

            case YCA_GET_RECORDS:
                if (yca_result == 0 && yca_data != null) {
                    // The slot order is pos, score, name, player position and count, as built by
                    // ycAction. The call below passes name before score, in the order
                    // initShadowOnlineRecords takes them.
                    Object[] data = (Object[]) yca_data;
                    int[] pos = (int[]) data[0];
                    int[] score = (int[]) data[1];
                    String[] name = (String[]) data[2];
                    int[] playerPosAndCount = (int[]) data[3];
                    GameDialog.initShadowOnlineRecords(pos, name, score, playerPosAndCount[0], playerPosAndCount[1]);
                } else {
                    GameDialog.initDialog(21);
                }
                break;

        }
    }

    public final static void ycResult() {
        // && binds tighter than ||. The result goes straight to post-processing when no OK message
        // is wanted and the action succeeded, or when a login-only action was cancelled; otherwise
        // a check dialog shows the result code.
        if (!yca_ok_message && yca_result == 0 || yca_action == YCA_LOGIN_ONLY && yca_about_cancel) {
            ycPostProcess();
        } else {
            GameDialog.initOnlineCheckDialog(yca_result, yca_action);
        }
    }

    /**
     * Resets all per-action fields and starts the action. With YC_ALIEN set, the login and
     * password read from the app attribute are copied into the current profile and marked for
     * authorization.
     */
    public static final void initYouCraftAction(int action, boolean show_ok) {
        if (YC_ALIEN) {
            Profile.current.ycLogin = login;
            Profile.current.ycPassword = password;
            yca_auth = true;
        } else {
            yca_auth = false;
        }
        yca_action = action;
        yca_repeat = false;
        yca_result = -1;
        yca_data = null;
        yca_ok_message = show_ok;
        yca_about_cancel = false;
        ycAction();
    }

    /**
     * Runs in stages. When dialog 37 is not current, the first pass only opens it; authorization
     * and the network work happen when ycAction is entered again while dialog 37 is current. The
     * registration form or dialog 17 may come first.
     */
    public static final void ycAction() {
        // Every action except getting or sending records needs an authorized account. Such actions
        // end with result 1 at once when the service is disabled.
        boolean authorized_only = yca_action != YCA_GET_RECORDS && yca_action != YCA_SEND_RECORSD;

        final boolean not_processed = authorized_only && !uCraft.bYourCraftEnabled;
        boolean newYcAuth = !not_processed;

        if (not_processed) {
            yca_result = not_processed ? 1 : 0;
            ycResult();
        } else {
            // The form is shown for a login-only action before dialog 37, or whenever the profile
            // is not registered, unless the user has already cancelled. Unregistered first
            // attempts go through dialog 17 and return, and the previous credentials are saved so
            // a failed login can restore them.
            if (uCraft.bYourCraftEnabled && (yca_action == YCA_LOGIN_ONLY && GameDialog.dType != 37 || !isReg(Profile.current)) && !yca_about_cancel) {
                if (yca_repeat || GameDialog.dType == 17 || isReg(Profile.current)) {
                    yca_prev_login = Profile.current.ycLogin;
                    yca_prev_pass = Profile.current.ycPassword;
                    uCraft yc = new uCraft();
                    newYcAuth = yc.registrationForm();
                    if (!newYcAuth) {
                        yca_auth = false;
                        yca_about_cancel = true;
                    } else {
                        yca_auth = true;
                    }
                    Core.gc();
                } else {
                    yca_repeat = false;
                    GameDialog.initDialog(17);
                    return;
                }
            }

            if (authorized_only && yca_about_cancel) {
                yca_result = 12;
                ycResult();
            } else {
                if (GameDialog.dType != 37) {
                    GameDialog.initDialog(37);
                } else {
                    Core.sleep(500);

                    if (uCraft.bYourCraftEnabled && yca_auth) {
                        if (uCraft.bChooseReg) {
                            // bChooseReg selects registration or plain authorization. On failure
                            // the saved credentials are restored; on success yca_auth is cleared,
                            // and the profile is saved either way.
                            yca_result = HighScores.registration(Profile.current.ycLogin, Profile.current.ycPassword);
                        } else {
                            yca_result = HighScores.auth(Profile.current.ycLogin, Profile.current.ycPassword);
                        }
                        if (yca_result != 0) {
                            Profile.current.ycLogin = yca_prev_login;
                            Profile.current.ycPassword = yca_prev_pass;
                        } else {
                            yca_auth = false;
                        }
                        uCraft.sinProc();
                        Profile.save();
                        Core.sleep(200);
                    } else {
                        yca_result = 0;
                    }

                    // The action itself runs after successful authorization, or without it when
                    // the service is disabled.
                    if (yca_result == 0 || !uCraft.bYourCraftEnabled) {
                        switch (yca_action) {
                            case YCA_LOGIN_ONLY:
                                //do nothing
                                break;

                            case YCA_SYNCH_ACH:
                                yca_result = HighScores.synchAchievements();
                                if (yca_result == 0) {
                                    // очищаем базу данных новых ачивок (когда синхронизация)
                                    for (int i = 0; i < Profile.current.newAchievements.length; i++) {
                                        Profile.current.newAchievements[i] = 0;
                                    }
                                    Profile.save();
                                }
                                break;

                            case YCA_SEND_RECORSD:
                                records_res = HighScores.sendRecord(
                                        Core.gmSurvivalMode ? GameDialog.RECORDS_TBL_SURVIVAL : GameDialog.RECORDS_TBL,
                                        Core.gmSurvivalMode ? Profile.current.survivalRecords[1].get() : Profile.current.gameRecords[0].get(),
                                        Core.gmSurvivalMode ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame);
                                // A null reply means result 1. A reply whose length is not 4
                                // carries its error code in element 0. A 4-element reply carries a
                                // new registration id in element 0, stored for survival or normal
                                // mode and saved.
                                if (records_res == null) {
                                    yca_result = 1;
                                } else {
                                    if (records_res.length != 4) {
                                        yca_result = records_res[0];
                                    } else {
                                        if (Core.gmSurvivalMode) {
                                            Profile.current.ycRegIdSurvival = records_res[0];
                                        } else {
                                            Profile.current.ycRegIdGame = records_res[0];
                                        }
                                        Profile.save();
                                    }
                                }
                                break;

                            case YCA_SEND_ACH:
                                //do nothing
                                break;

                            case YCA_GET_RECORDS:
                                final int ID_BEST_PRIME = 3;
                                final int ID_PLAYERS = 3;
                                final int ID_PART_1 = 3;
                                int[] pos = new int[10];

                                int[] score = new int[10];
                                String[] name = new String[10];
                                int[] playerPosAndCount = new int[2];

                                // The survival choice in the dialog picks both the records table
                                // and the registration id. Registered players use the authorized
                                // score query, others the anonymous one.
                                String tbl = (GameDialog.dSurvivalChoose) ? GameDialog.RECORDS_TBL_SURVIVAL : GameDialog.RECORDS_TBL;
                                int reg_id = (GameDialog.dSurvivalChoose) ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame;

                                if (isReg(Profile.current)) {
                                    yca_result = HighScores.getAuthScores(uCraft.STR_URL_UCRAFT_API, tbl, ID_PLAYERS, reg_id, ID_BEST_PRIME, ID_PART_1, pos, name, score, playerPosAndCount);
                                } else {
                                    yca_result = HighScores.getNotAuthScores(uCraft.STR_URL_UCRAFT_API, tbl, ID_PLAYERS, reg_id, ID_BEST_PRIME, ID_PART_1, pos, name, score, playerPosAndCount);
                                }

                                if (yca_result == 0) {
                                    yca_data = new Object[]{pos, score, name, playerPosAndCount};
                                }
                                break;
                        }
                    }
                    // When uCraft reports data_not_null, dialog focus moves to element 49 before
                    // the dialog moves on.
                    if (uCraft.data_not_null) {
                        GameDialog.dTargetElement = 49;
                        GameDialog.dActivateElement = 49;
                    }
                    Core.gc();
                    Core.sleep(100);
                    GameDialog.prepareMove(0, false);
                }
            }
        }
    }

    /**
     * Decodes a hex string using the XOR parameter, reads one UTF string and splits it on |. At
     * least 8 fields are needed to build the 6-slot result. Exactly 10 fields means per-country
     * lists in fields 3, 4, 8 and 9, matched against strSMSC; other counts use fields 3 and 4
     * directly when SMS is supported.
     */
    static String[] parseSmsParams(String xoredString) {
        String[] params = null;

        byte[] byteBuf = Utils.hexToBytes(xoredString, CRC32.DEFENCE_SMS_XOR_PARAM, true);

        ByteArrayInputStream bais = new ByteArrayInputStream(byteBuf);
        DataInputStream dis = new DataInputStream(bais);

        String str = null;
        try {
            str = dis.readUTF();
        } catch (Exception e) {
            // An unreadable buffer yields null. The finally block still closes both streams.
            return null;
        } finally {
            try {
                dis.close();
                bais.close();
            } catch (Exception e) {
            }
        }

        String[] temp = StringManager.SplitValue(str, '|');

        if (temp.length > 7) {
            params = new String[6];
            params[0] = temp[0];
            params[1] = temp[1];

            // With SMS support, slots 4 and 5 come from fields 5 and 6; without it, only slot 4 is
            // set, from field 7.
            if (bSmsJava) {
                params[4] = temp[5];
                params[5] = temp[6];
            } else {
                params[4] = temp[7];
            }

            if (temp.length == 10) {
                String smsCC = strSMSC;

                if (smsCC == null) {
                    return null;
                }

                if (smsCC.startsWith("+")) {
                    smsCC = smsCC.substring(1);
                }

                String[] numbers = StringManager.SplitValue(temp[3], ';');
                String[] sms = StringManager.SplitValue(temp[4], ';');
                String[] countries = StringManager.SplitValue(temp[8], ';');
                String[] prices = StringManager.SplitValue(temp[9], ';');

                // The first country code that the SMSC starts with picks the number and text at
                // the same index. For example, countries "44;49" with SMSC "+4917" stripped to
                // "4917" pick index 1, and "number (price)." is appended to slot 1. No match, or
                // no SMSC, returns null.
                for (int i = 0; i < countries.length; i++) {
                    if (smsCC.startsWith(countries[i])) {
                        params[1] += numbers[i] + " (" + prices[i] + ").";
                        if (bSmsJava) {
                            params[1] += " " + temp[2];
                        }
                        params[2] = numbers[i];
                        params[3] = sms[i];
                        return params;
                    }
                }
                return null;
            } else {
                if (bSmsJava) {
                    params[1] += " " + temp[2];
                    params[2] = temp[3];
                    params[3] = temp[4];
                }
            }
        }

        return params;
    }

    /**
     * Applies a pending resize. A new shape that nNotRotate forbids enters wrong-orientation mode
     * and pauses. Returning to an allowed shape clears both flags, so process's wait loop ends
     * without a resume call.
     */
    public static final void processSizeChanged() {
        if ((nNotRotate == 1 && ScreenCanvas.widthChanged > ScreenCanvas.heightChanged) || (nNotRotate == 2 && ScreenCanvas.widthChanged < ScreenCanvas.heightChanged)) {
            bWrongOrient = true;
            paused();
        } else if (bWrongOrient) {
            bWrongOrient = false;
            bNowPause = false;
        }

        ScreenCanvas.width = ScreenCanvas.widthChanged;
        ScreenCanvas.height = ScreenCanvas.heightChanged;
        ScreenCanvas.heightChanged = -1;
        ScreenCanvas.widthChanged = -1;

        redrawScreen();
    }

    /**
     * Returns null unless the flags, ids and language are all set. Otherwise it appends a Base64
     * query, carrying a CRC32 over the game name, ids, current time and version, to the base URL.
     * The timestamp makes every call's URL different, and any exception also gives null.
     */
    private static String getSupportStr() {
        String s;
        if (stringManager.getProperty("", false) && !GameDialog.isDemoVersion() && uCraft.bYourCraftEnabled) {
            if (gameId > 0 && provID > 0 && langId != null) {
                s = null;
                try {
                    String url = new String(UPDATE_URL);
                    String url2 = new String("Yumsters");
                    long crc32;
                    long msec = System.currentTimeMillis();
                    crc32 = CRC32.calculate(url2 + gameId + langId + provID + msec + strVersion);
                    url2 = Utils.base64EncodeString(gameId + "&lng=" + langId + provID + "&port=" + crc32 + msec + strVersion);
                    s = url + url2;
                } catch (Exception e) {
                }
            } else {
                s = null;
            }
        } else {
            s = null;
        }
        return s;
    }

    /**
     * With the flag true, the CRC check runs only for a continent of 0 or more and a level above
     * 9. With the flag false it recurses once with the flag set, and the post-increments pass the
     * original values, so both paths apply the same test.
     */
    public static void checkContinentDefence(int cont, int level, boolean allways_true) {
        if (allways_true) {
            if (cont >= 0 && level > 9) {
                GameDialog.checkCRCDefence();
            }
        } else {
            checkContinentDefence(cont++, level++, true);
        }
    }

    public static final byte[][] ANDROID_CRC_DEFENCE_MESSAGES = {};
    public static final int ANDROID_CRC_DEFENCE_MESS_IND_HEADER = 0;
    public static final int ANDROID_CRC_DEFENCE_MESS_IND_SMS_OK_MESSAGE = 1;
    public static final int ANDROID_CRC_DEFENCE_MESS_IND_SMS_FAIL_MESSAGE = 2;
    public static final int ANDROID_CRC_DEFENCE_MESS_IND_BUTTON = 3;

    /**
     * The first call takes the first value of the table as the key; an empty table raises a
     * RuntimeException whose message also triggers GameDialog.setDemoVersion. The call then waits
     * until StringManager.items exists. Every call stores the next value of trial slot 10 under
     * that key.
     */
    public static boolean getTrialLogicResult(Object resultChallenge) {
        if (trialLogicHTKey == null) {
            try {
                trialLogicHTKey = ((Hashtable) resultChallenge).elements().nextElement();
            } catch (NoSuchElementException exc) {
                throw new RuntimeException(exc + " " + GameDialog.setDemoVersion());
            }

            while (StringManager.items == null) {
                Core.sleep(40);
            }
        }

        ((Hashtable) resultChallenge).put(trialLogicHTKey, new Long(++TRIAL_LOGIC_ARR[TRIAL_LOGIC_RETURN_INDEX]));

        // resultChallenge was already dereferenced by put, so this expression is false on every
        // path that returns normally.
        return resultChallenge == null && trialLogicHTKey == null;
    }

    //получение постфикса для смски QT
    public static String getDefenceSMSPostfix() {
        // One digit per defence parameter id: 1 when its property is positive. The default is i +
        // 3, so a missing id also gives 1, and six ids with no properties give "111111".
        // Point.strDefenceParamID must already be set by init.
        String ret_val = "";
        boolean bParam;
        for (int i = 0; i < Point.strDefenceParamID.length; i++) {
            bParam = stringManager.getProperty(Point.strDefenceParamID[i], i + 3) > 0;
            ret_val += bParam ? 1 : 0;
        }
        return ret_val;
    }
}
