package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dialog constants and the static state shared by the dialogs: identifiers,
 * layout and table indices, and dialog variables.
 */
public class GameDialog {

	public static final int MAIN_MENU = 0;
	public static final int GAME_MENU = 1;

	public static final int OPTION = 0xa;
	public static final int AI_DATA_SIZE = 0x1;
	public static final int TYPE = 0x6;
	public static final int STORY_LINE = 0x1a;
	public static final int GAME_HINT = 0x8;
	public static final int GAME_STATISTIC = 0x4;
	public static final int CHOOSE_GAME_MODE = 0x14;
	public static final int CHOOSE_LANGUAGE = 0x21;
	public static final int ABOUT = 0x17;
	public static final int DEMO_1 = 0x18;
	public static final int HELP = 0x1c;
	public static final int HELP_CHOOSE = 0x1b;
	public static final int MESSAGE_DIALOG = 0x27;
	public static final int EXIT = 0x29;
	public static final int GO_TO_MORE_GAMES = 0x2a;
	public static final int GO_TO_EMOCION_GAMES = 0x2b;
	/**
	 * LEVEL_INFO and TYPE both equal 6, so comparing dType against either constant gives the same
	 * result.
	 */
	public static final int LEVEL_INFO = 0x6;
	public static final int INPUT = 0x3;
	public static final int UCRAFT_SHADOW_RECORDS_TBL = 0x16;

	// help dialog data indices
	public static final int HELP_TYPE = 0;
	public static final int HELP_CURE_TEXT = 1;
	public static final int HELP_SCROLL_DY = 2;
	public static final int HELP_SCROLL_WIDTH = 3;
	/**
	 * HELP_DATA_SIZE is one past the last help index (HELP_SCROLL_WIDTH = 3), so an array of this
	 * length holds exactly indices 0..3. A new help field needs this raised.
	 */
	public static final int HELP_DATA_SIZE = 4;

	public static final int HELP_TYPE_RULES = 0;
	public static final int HELP_TYPE_BONUS = 1;
	public static final int HELP_TYPE_BUG = 2;
	public static final int HELP_TYPE_YUM = 3;

	public static boolean bVar;

	public static int dElementsCount;
	/**
	 * Holds at most MAX_ELEMENTS_COUNT (50) element rows. This literal and the one for
	 * dElementsStr must stay equal to that constant, because any index of 50 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[][] dElements = new int[50][];

	/**
	 * Parallel to dElements with the same length of 50, so both arrays can be indexed by the same
	 * element position.
	 */
	public static String[] dElementsStr = new String[50];
	public static int dActiveElemensCount;
	public static int dScUpDrawY;
	public static int dScDownDrawY;
	public static Effect dEffect = new Effect();
	/**
	 * Both scroll animations are built once, when the class loads, and every dialog shares them.
	 */
	public static Animation dTextUp = new Animation(1065);
	public static Animation dTextDown = new Animation(1064);
	public static int dAnimId;
	public static int dAnimCount;
	public static int dMoveEndY;

	public static boolean after_OK = false;
	public static int after_proc = 0;
	
	public static int[] dData;
	public static int dElementsTbl[][][];
	public static int dTblData[][];
	public static boolean dTblHide[];
	public static int dTblCount;
	public static int dTblElementsCount;
	public static boolean CONTINUE_LIGHT = false;

	public static Animation dAnimation[];

	public static int dHeight;
	public static int dWidth;

	public static int dMaxWidth;
	public static int dMaxHeight;

	public static int dPosX;
	public static int dPosY;
	public static int dTileSize;

	public static int dStartX;
	public static int dStartY;
	public static int dStilPosY;
	public static int dStilPosX;

	public static int dType;
	public static int dPreType;
	public static int dTypePrevious;

	public static boolean dInit;
	public static int dActivateElement;
	public static int dActivateElementPos;
	public static int dTargetElement;
	public static int no_sound;
	public static boolean dOk;

	public static final int D_STATE_NONE = 0;
	public static final int D_STATE_SCROLL_TEXT = 1;
	public static final int D_STATE_MOVE = 2;
	public static final int D_STATE_SCROLL_MENU = 3;

	public static final int MOVE_TYPE_FROM_TOP = 0;
	public static final int MOVE_TYPE_FROM_LEFT = 1;

	public static int dMoveType;

	public static int dVelocity;

	public static final int ANCHOR_LEFT = 0;
	public static final int ANCHOR_CENTER = 1;
	public static final int ANCHOR_RIGHT = 2;
	public static final int ANCHOR_TOP = 3;
	public static final int ANCHOR_BOTTOM = 4;

	public static int dNextType;

	public static boolean dSurvivalChoose;

	public static boolean dNeedBack;

	public static boolean TYPE_YCA_GET_RECORDS = false;

	public static int dInputPos;
	public static int dKeyScroll;

	public static boolean dScrollMenu;
	public static boolean dScrollTop;

	public static int dState = D_STATE_NONE;

	public static final int ID_NEW_GAME = 0;
	public static final int ID_MORE_GAMES = 45;
	public static final int ID_SYCH_ACH = 46;
	public static final int ID_SYNCH_PROGRESS = 48;
	public static final int ID_EMOCION_GAMES = 51;

	public static final int ID_FULL_VER = 52;

	public static final int ID_READ_PROGRESS = 49;
	public static final int ID_SUPPORT = 50;
	public static final int ID_MUSIC = 38;
	public static final int ID_SMS = 39;
	public static final int ID_PRIZES = 40;
	public static final int ID_VIBR = 37;
	public static final int ID_ACH = 41;

	public static final int ID_LANGUAGE = 43;

	/**
	 * These four ids are consecutive and in the same order as HELP_TYPE_RULES..HELP_TYPE_YUM. An
	 * id minus ID_HELP_RULES therefore gives the matching help type, for example 0x23 - 0x21 = 2 =
	 * HELP_TYPE_BUG. Reordering either group breaks that match.
	 */
	public static final int ID_HELP_RULES = 0x21;
	public static final int ID_HELP_BONUS = 0x22;
	public static final int ID_HELP_BUG = 0x23;
	public static final int ID_HELP_YUM = 0x24;

	public static final int ID_OK = 0x5;
	public static final int ID_CANCEL = 0x6;

	public static final int ID_HINT = 0x15;

	public static final int ID_RESTART = 8;

	public static final int ID_SURVIVAL = 1;
	public static final int ID_OPTION = 2;
	public static final int ID_HELP = 3;
	public static final int ID_EXIT = 4;

	public static final int ID_RECORDS = 0x16;
	public static final int ID_RECORDS_GAME = 0x17;
	public static final int ID_RECORDS_SURVIVAL = 0x18;
	public static final int ID_DISCUSSION = 0x2f;
	public static final int ID_SEND_RECORD = 0x19;
	public static final int ID_LOGIN = 0x1b;

	public static final int ID_SOUND = 20;
	public static final int ID_MENU_FROM_GAME = 7;
	public static final int ID_CONTINUE = 9;
	public static final int ID_PLAY = 12;
	public static final int ID_BACK = 11;
	public static final int ID_BACKSPACE = 10;
	public static final int ID_MENU_BACK = 18;
	public static final int ID_CHOOSE_CONT = 13;
	public static final int ID_CREATE = 14;

	public static final int KEY_ID = 4;
	public static final int ANIM_ID = 5;
	public static final int DX = 0;
	public static final int DY = 1;
	public static final int W = 2;
	public static final int H = 3;
	public static final int NEW_LINE = 1;
	public static final int CENTER_PIECES = 1;

	/**
	 * LEFT_PIECES, CENTER_PIECES and RIGHT_PIECES (0, 1, 2) all fall inside BUTTON_PIECES_COUNT,
	 * which is 3.
	 */
	public static final int BUTTON_PIECES_COUNT = 3;
	public static final int PIECES_COUNT = 7;

	public static final int LEFT_PIECES = 0;
	public static final int RIGHT_PIECES = 2;

	public static final int MAX_ELEMENTS_COUNT = 50;
	public static final int NO_INT_VAR = -99999;

	public static final int SIZED = 10;

	public static final int E_BUTTON = 0;
	public static final int E_TEXT = 1;
	public static final int E_INPUT_BOX = 2;
	public static final int E_IMAGE = 3;

	public static final int ELEMENT_POS = 12;

	public static final int TEXT_FONT = 17;
	/**
	 * TEXT_DATA_SIZE (18) is one past TEXT_FONT (17). The text fields TEXT_POS..TEXT_FONT (13..17)
	 * start at DATA_SIZE (13), right after the common element fields, so the two sizes must move
	 * together.
	 */
	public static final int TEXT_DATA_SIZE = 18;
	public static final int TEXT_INT_VAR = 16;
	public static final int TEXT_H = 14;
	/**
	 * TBL_DATA_SIZE (8) is one past TBL_ANIM (7). A table field added after TBL_ANIM needs this
	 * raised.
	 */
	public static final int TBL_DATA_SIZE = 8;
	public static final int TBL_ANIM = 7;
	public static final int TBL_BORDER = 6;
	public static final int TBL_CELL_H = 5;
	public static final int TBL_CELL_W = 4;
	public static final int TBL_H = 3;
	public static final int TBL_W = 2;
	public static final int TBL_DY = 1;
	public static final int TBL_DX = 0;
	public static final int TBL_ELEMENT = 11;

	public static final int PROFILE_DELETE = 0xc;

	// level info data indices
	public static final int LI_FOOD_LINK = 0;
	public static final int LI_COIN_LINK = 1;
	public static final int LI_TIME_LINK = 2;
	public static final int LI_SCORE_LINK = 3;
	public static final int LI_CONT_LINK = 4;
	/**
	 * LI_DATA_SIZE (5) is one past LI_CONT_LINK (4).
	 */
	public static final int LI_DATA_SIZE = 5;

	// statistic dialog data indices and counting parameters
	public static final int ST_TICK_TIME = 0;
	public static final int ST_ANIM_LINK = 1;
	public static final int ST_COIN_LINK = 2;
	public static final int ST_SCORE_LINK = 3;
	public static final int ST_ALL_LINK = 4;
	public static final int ST_DCOIN = 5;
	public static final int ST_DSCORE = 6;
	public static final int ST_DTIME = 7;
	public static final int ST_COIN = 8;
	public static final int ST_SCORE = 9;
	public static final int ST_ALL = 10;
	public static final int ST_TIME = 11;
	public static final int ST_COIN_INC = 12;
	public static final int ST_SCORE_INC = 13;
	public static final int ST_CURE_STATE = 14;
	public static final int ST_STAR_LINK = 15;
	/**
	 * ST_DATA_SIZE (16) is one past ST_STAR_LINK (15). A new statistic field needs this raised.
	 */
	public static final int ST_DATA_SIZE = 16;

	public static final int ST_CALC_COIN = 0;
	public static final int ST_CALC_SCORE = 1;
	public static final int ST_CALC_TIME = 2;

	public static final int ST_CALCULATE_TIME = 1536000;
	public static final int ST_COIN_TO_COIN = 1;
	public static final int ST_SCORE_TO_COIN = 1000;
	public static final int ST_TIME_TO_COIN = 1000;

	public static String RECORDS_TBL = "yumsters1";
	public static String RECORDS_TBL_SURVIVAL = "yumsters2";

	/**
	 * Indexed by code. The length is 15, so only codes 0..14 are valid and any other code throws.
	 * Codes 4 to 8 and 13 give null, and code 14 gives the same key as code 1.
	 */
	private static final String[] YC_ERRORS = {//
			"U_CODE_NO_CONNECT", //
			"U_CODE_ERROR", //
			"U_CODE_LOGIN", //
			"U_CODE_PASSWORD", //
			null, null, null, null, null, //
			"U_CODE_ERRORE_SERVER", //
			"U_CODE_USER_EXIST", //
			"U_CODE_ERRORE_CLIENT", //
			"U_CODE_ONLY_AUTH", //
			null,//
			"U_CODE_ERROR"
	};

	public static final int TEXT_POS = 13;
	public static final int NEXT_POS = 8;

	public static final int TEXT_SCROLLED = 15;

	public static String strInputStartName;

	public static final int DATA_SIZE = 13;
	public static final int AI_ACH_INFO = 0;

	public static final int ANCHOR = 9;

	public static final int ONLINE_RECORDS_TBL = 0x12;
	public static final int ONLINE_CODE = 0x13;
	public static final int PROFILE = 0x9;
	public static final int PROFILE_MANAGER = 0xb;
	public static final int RECORDS_GAME = 0xd;
	public static final int RECORDS_SURVIVAL = 0xe;
	public static final int RECORDS_MENU = 0xf;
	public static final int NAME_EXIST = 0x19;
	public static final int ID_CHANGE_NAME = 0x11;
	public static final int ID_DELETE_PROFILE = 0x10;
	public static final int ID_PROFILE_M = 0xf;
	public static final int ID_CHANGE_PROFILE = 0x13;
	public static final int QUESTION = 0x2;

	public static final int SURVIVAL_STATISTIC = 0x5;

	public static final int ID_REGISTRATION = 0x1a;

	public static final int TAB = 0x0;
	public static final int ID_REG_SEND = 0x2a;
	public static final int LOSE_Q = 0x7;
	public static final int ACTIVATION = 0x22;

	public static final int ACH_CONG = 0x1e;
	public static final int ID_REPEAT = 0x1e;
	public static final int ID_UCRAFT = 0x2c;
	public static final int ID_UCRAFT_SHADOW_RECORD = 0x1f;
	public static final int RECORDS_CHOOSE = 0x15;

	public static final int ID_ABOUT = 0x20;
	public static final int UCRAFT_RECORD = 0x10;
	public static final int UCRAFT_ABOUT = 0x11;
	public static final int ACH_ROOM = 0x20;
	public static final int ACH_ROOM_SYNCH_Q = 0x26;
	public static final int PRIZE_CHOOSE = 0x1f;
	public static final int DEAD_END_aka_DEFENCE = 0x23;
	public static final int ABOUT_DEFENCE = 0x24;
	public static final int SMS_ERR = 0x1d;
	public static final int ID_JUST_SEND = 0x1c;
	public static final int ID_UCRAFT_WAP = 0x1d;
	public static final int UCRAFT_PROCESSING = 0x25;
	public static final int DEAD_END_2_aka_DEFENCE_ANDROID_CRC = 0x28;

	/**
	 * Evaluated once, at class initialization, so both DEMO_TEST entries hold that single value
	 * for the life of the class.
	 */
	private static final int DEMO_VAL = PopupText.getRandomDelay();
	private static final int[] DEMO_TEST = new int[] {DEMO_VAL, DEMO_VAL};
	private static Image dBuffImage;
	private static Graphics dBuffer;
	public static boolean ACH_FROM_MENU = true;
	public static boolean No_scroll = true;

	public static boolean read_progress = false;
	public static boolean bad_connection = false;

	private static int iArrowH = -1;

}
