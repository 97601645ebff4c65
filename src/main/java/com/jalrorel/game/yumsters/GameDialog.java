/*
 * Runs the game's menus and pop-up boxes from static fields, so one dialog is live at a time. A
 * builder such as initDialog or initQuestionDialog calls clean, adds rows with addButton, addText,
 * addImage and addInputBox, may group them with createTbl and addToTbl, then lays them out with
 * calcDialog and starts a slide-in with prepareMove. Each frame, process reads keys and touches,
 * runs moves and scrolls, and hands clicks to processClick, which acts in place or starts a
 * slide-out. When a slide-out ends, processId turns the pressed id into the next dialog, a
 * Game.state change or a platform request; draw renders the rows.
 */
package com.jalrorel.game.yumsters;

/**
 * Dialog constants and the static state shared by the dialogs: identifiers,
 * layout and table indices, and dialog variables.
 * All dialog state is static, so only one dialog exists at a time.
 * Static state of the single active dialog. Each dElements row holds x, y, width and height at
 * indexes 0 to 3, relative to dPosX and dPosY. Index 4 is the element id returned to callers, and
 * index 6 is the element kind that getId tests.
 * Holds the menu dialog state in static fields and maps the action ids raised by dialog items to
 * the next dialog, game state or platform request.
 */
public class GameDialog {

	/**
	 * Type values passed to initDialog for the main menu and the in-game menu. Within this class
	 * dType is compared with plain numbers, so editing a constant here does not change those
	 * comparisons.
	 */
	public static final int MAIN_MENU = 0;
	public static final int GAME_MENU = 1;

	/**
	 * Dialog type numbers as held in dType, for example 10 for options, 26 for story text, 28 for
	 * a help page and 39 for the survival message. Some share a value with an unrelated constant:
	 * LEVEL_INFO and TYPE are both 6. The branches below test the literal numbers, so renumbering
	 * here does not affect them.
	 */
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
	public static final int LEVEL_INFO = 0x6;
	public static final int INPUT = 0x3;
	public static final int UCRAFT_SHADOW_RECORDS_TBL = 0x16;

	// help dialog data indices
	public static final int HELP_TYPE = 0;
	/**
	 * With HELP_TYPE, these name the dData slots while a help page (dType 28) is open. The slots
	 * hold the topic from initHelp, the page now shown, the y at which draw puts the page arrows,
	 * and the arrow width, which also sets the touch band processClick tests.
	 */
	public static final int HELP_CURE_TEXT = 1;
	public static final int HELP_SCROLL_DY = 2;
	public static final int HELP_SCROLL_WIDTH = 3;
	public static final int HELP_DATA_SIZE = 4;

	/**
	 * Topic numbers stored in dData[HELP_TYPE]. processId maps ids 33 to 36 onto initHelp(0) to
	 * initHelp(3), and topic 1 is the only one given a picture row.
	 */
	public static final int HELP_TYPE_RULES = 0;
	public static final int HELP_TYPE_BONUS = 1;
	public static final int HELP_TYPE_BUG = 2;
	public static final int HELP_TYPE_YUM = 3;

	/**
	 * Also the row index the next add method writes to. clean sets it to 0, and only the rows
	 * below it are read by process, getId and draw.
	 */
	public static int dElementsCount; // текущее количество элементов
	/*
	 * Dialog element slots: 0 x, 1 y, 2 width, 3 height, 4 key code (frame for images), 5 animation,
	 * 6 type (0 button, 1 text, 2 input box, 3 image), 7 repeat count (image: shown flag), 8 next position,
	 * 9 anchor, 10 sized flag, 11 table, 12 element index, 13 table position, 14 text height,
	 * 15 multi-line flag, 16 value, 17 font.
	 * Table data slots: 2 width, 3 height, 4 cell width, 5 cell height, 6 border, 7 back animation.
	 */
	/**
	 * Holds at most MAX_ELEMENTS_COUNT (50) element rows. This literal and the one for
	 * dElementsStr must stay equal to that constant, because any index of 50 or more throws
	 * ArrayIndexOutOfBoundsException.
	 * Each row is one element, with at most 50 rows. Columns 0 and 1 are the offsets from dPosX
	 * and dPosY, 2 and 3 are the size, and 4 is the id passed on as a target. A nonzero column 6
	 * makes key navigation skip the row, 13 is the scroll offset, 14 is the content height, and 16
	 * holds a counted value.
	 * Holds at most 50 elements with no bound check, so a 51st add throws
	 * ArrayIndexOutOfBoundsException; an element's slot 12 is its index here.
	 * All dialog state is static, so only one dialog exists at a time. At most 50 elements fit.
	 */
	public static int[][] dElements = new int[50][];

	/**
	 * Parallel to dElements with the same length of 50, so both arrays can be indexed by the same
	 * element position.
	 * dInputPos indexes this array, so it must stay below 50 when an entry is read back.
	 */
	public static String[] dElementsStr = new String[50]; // массив текстовых элементов текущего диалога
	/**
	 * Incremented by addButton, addImage and addInputBox but not by addText, and reset by clean,
	 * so it counts the rows that are not texts.
	 */
	public static int dActiveElemensCount;
	/**
	 * Screen y of the up and down menu arrows. calcDialog sets them when the content is taller
	 * than the area, and draw reads them only while dScrollMenu is true.
	 */
	public static int dScUpDrawY;
	public static int dScDownDrawY;
	/**
	 * Press effect shared by all dialogs. process places it at the touch point or on the
	 * highlighted row, and the statistics count places it on the bonus picture. A finished
	 * slide-out stops it before processId runs.
	 */
	public static Effect dEffect = new Effect();
	/**
	 * Arrows that mark hidden text or rows. calcDialog switches their ids to 1062 and 1061 for a
	 * scrolling menu, and clean restores 1065 and 1064, which are used for scrolled text.
	 */
	public static Animation dTextUp = new Animation(1065);
	public static Animation dTextDown = new Animation(1064);
	/**
	 * Base frame id of the tiled back that was passed to calcDialog, or -1 for none. drawBack
	 * reads frames dAnimId plus 0 to 8: offsets 3, 4 and 7 form the inner rows, and the others
	 * form the top and bottom border rows.
	 */
	public static int dAnimId;
	/**
	 * Next free slot of dAnimation. addImage with frame -1 stores a new Animation there and keeps
	 * the slot number in row slot 5; clean resets it to 0.
	 */
	public static int dAnimCount;
	/**
	 * End point of the current move. For move type 0 and for scrolls it is a dPosY value. For move
	 * type 1, prepareMove sets it to the dialog's centre x, and process compares each row's centre
	 * x with it.
	 */
	public static int dMoveEndY;

	/**
	 * Set by processId when it replaces a confirmed dialog with the transfer message box.
	 */
	public static boolean after_OK = false;
	public static int after_proc = 0;
	
	/**
	 * Per-dialog ints whose meaning depends on dType: the ST_ slots for level statistics, the LI_
	 * slots for the map panel, the HELP_ slots for help pages, and for options the rows of the
	 * sound, hint, vibration and music buttons. Each builder that uses it allocates a new array.
	 */
	public static int[] dData;
	/**
	 * Tables indexed as [table][column][row]. Each cell holds the dElements row shown there, or -1
	 * when empty; createTbl fills new tables with -1 and addToTbl writes the row index.
	 */
	public static int dElementsTbl[][][];
	/**
	 * Eight ints per table, indexed by the TBL_ constants: origin, size, fixed cell size (0 means
	 * fitted to the elements), border space and back animation.
	 */
	public static int dTblData[][];
	/**
	 * Tables whose rows draw skips. The back drawn by drawTblBack is still drawn for a hidden
	 * table.
	 */
	public static boolean dTblHide[];
	/**
	 * Next table index for the four-argument createTbl.
	 */
	public static int dTblCount;
	/**
	 * Number of rows placed in any table. calcDialog subtracts it from dElementsCount when
	 * counting the gaps between free rows, because each table takes a single gap.
	 */
	public static int dTblElementsCount;
	/**
	 * Read by calcDialog to decide whether key control starts with the first button highlighted;
	 * initPreGameHintDialog sets it.
	 */
	public static boolean CONTINUE_LIGHT = false;

	/**
	 * Animations owned by the dialog. clean makes a four-slot array, and initHelp and the records
	 * builders replace it with other sizes. addImage with frame -1 fills it upward from
	 * dAnimCount, so adding more animated images than the array holds throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Animation dAnimation[];

	/**
	 * Size of the whole dialog. calcDialog sets both only when both are still 0, so the
	 * full-screen panels, which set them before layout, keep the screen size.
	 */
	public static int dHeight;
	public static int dWidth;

	/**
	 * Area the dialog must fit in. clean resets it to the screen size; builders that keep a header
	 * visible lower dMaxHeight and raise dStartY.
	 */
	public static int dMaxWidth;
	public static int dMaxHeight;

	/**
	 * Screen position of the dialog's top left corner. Row slots 0 and 1 and table origins are
	 * offsets from it. Moves change only these two values, except move type 1, which shifts each
	 * row's x instead.
	 */
	public static int dPosX;
	public static int dPosY;
	/**
	 * Width of one back tile. calcDialog rounds sizes to multiples of it, and drawBack steps by
	 * it.
	 */
	public static int dTileSize;

	public static int dStartX;
	/**
	 * Top of the usable area, below any header. In a scrolling menu calcDialog moves it to the top
	 * of the visible band, which draw clips to and getId tests against.
	 */
	public static int dStartY;
	/**
	 * Touch point of the previous frame. It is stored at the end of process so that the next
	 * frame's drag can measure how far the finger moved.
	 */
	public static int dStilPosY;
	public static int dStilPosX;

	/**
	 * Current dialog type, or -1 after clean when nothing is shown.
	 */
	public static int dType;
	/**
	 * The dialog that Back (18) and most Cancel paths return to. Many builders set it to a fixed
	 * type, and initQuestionDialog copies dType into it.
	 */
	public static int dPreType; // тип предыдущего диалога
	public static int dTypePrevious;

	public static boolean dInit; // переменная, сигнализирующая о том, что меню инициализировано
	/**
	 * Element id (row slot 4) under the highlight, or -1 for none. drawButton uses the highlight
	 * frames for that button.
	 */
	public static int dActivateElement;
	/**
	 * Row index of the highlight. It is used for key navigation and for placing the effect when
	 * fire is pressed.
	 */
	public static int dActivateElementPos;
	/**
	 * Id of the element being pressed. It becomes the action when the press is released on the
	 * same element, or when a slide-out ends.
	 */
	public static int dTargetElement;
	/**
	 * 1 when Game.NO_SOUND leaves out the sound button, else 0. The options dData indexes subtract
	 * it: with sound the slots are sound, hint, vibration and music; without it they are hint,
	 * vibration and music.
	 */
	public static int no_sound;
	public static boolean dOk;

	/**
	 * Values of dState: 0 handles input, 1 scrolls a long text, 2 runs a slide and 3 runs a menu
	 * scroll. process switches on the plain numbers.
	 */
	public static final int D_STATE_NONE = 0;
	public static final int D_STATE_SCROLL_TEXT = 1;
	public static final int D_STATE_MOVE = 2;
	public static final int D_STATE_SCROLL_MENU = 3;

	/**
	 * Values of dMoveType as used by prepareMove and process: 0 slides the whole dialog
	 * vertically, and 1 slides the rows in from both sides.
	 */
	public static final int MOVE_TYPE_FROM_TOP = 0;
	public static final int MOVE_TYPE_FROM_LEFT = 1;

	public static int dMoveType;

	/**
	 * Pixels per frame of the current move or scroll. A positive value marks a move in and a
	 * negative one a move out. process uses the sign to decide whether to run processId, and
	 * drawImage uses it to pick an animation's first or last frame during a move.
	 */
	public static int dVelocity;

	/**
	 * Anchor values kept in row slot 9. calcDialog centres a row on the dialog for 1, puts it in
	 * the left half for 0 and in the right half otherwise. drawImage instead tests bits 4, 8, 0x10
	 * and 0x20 of the same slot.
	 */
	public static final int ANCHOR_LEFT = 0;
	public static final int ANCHOR_CENTER = 1;
	public static final int ANCHOR_RIGHT = 2;
	public static final int ANCHOR_TOP = 3;
	public static final int ANCHOR_BOTTOM = 4;

	/**
	 * Where a question or input dialog goes on OK; processId reads it after clean. For the input
	 * dialog it is 0 to create a profile, 11 or 17 to rename. For questions it is the dialog to
	 * open or an action number such as 41, 42 or 43.
	 */
	public static int dNextType;

	public static boolean dSurvivalChoose; // в меню есть элементы, зависящие от этого флажка

	/**
	 * When true, calcDialog draws the static back and the row backs into dBuffImage once, and draw
	 * copies that image each frame. Every builder here sets it to false.
	 */
	public static boolean dNeedBack;

	// флаг: показываются рекорды, полученные с сервера
	public static boolean TYPE_YCA_GET_RECORDS = false;

	/**
	 * Row of the input box in the input dialog, which is 0 because the box is added first after
	 * clean; dElementsStr at this row is the typed name. Other dialogs reuse the field, and
	 * initAchCongDialog stores the achievement index here.
	 */
	public static int dInputPos;
	/**
	 * Id of the element that the up and down keys scroll in state 1 under key control.
	 */
	public static int dKeyScroll;

	/**
	 * dScrollMenu is set by calcDialog when the dialog is taller than the area. dScrollTop gives
	 * the direction of the state 3 scroll: true moves the content down to reveal rows above.
	 */
	public static boolean dScrollMenu;
	public static boolean dScrollTop;

	public static int dState = D_STATE_NONE;

	/**
	 * Element ids, kept in row slot 4, that processId acts on. The builders and processId use the
	 * plain numbers, and some names here share a value with a dialog type constant.
	 */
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

	/**
	 * Row slot indexes: 0 and 1 are offsets from dPosX and dPosY, 2 and 3 the size, 4 the element
	 * id and 5 the animation.
	 */
	public static final int KEY_ID = 4;
	public static final int ANIM_ID = 5;
	public static final int DX = 0;
	public static final int DY = 1;
	public static final int W = 2;
	public static final int H = 3;
	/**
	 * Value of row slot 8 for a row on its own line; 0 instead pairs a button with the next row on
	 * one line.
	 */
	public static final int NEW_LINE = 1;
	public static final int CENTER_PIECES = 1;

	/**
	 * Frame layout of a tiled strip. drawTiledElement draws frames LEFT_PIECES, CENTER_PIECES and
	 * RIGHT_PIECES of a set, and drawButton offsets the set by 3 for a pressed button and by 6 for
	 * a highlighted one. BUTTON_PIECES_COUNT is the size of one set.
	 */
	public static final int BUTTON_PIECES_COUNT = 3;
	public static final int PIECES_COUNT = 7;

	public static final int LEFT_PIECES = 0;
	public static final int RIGHT_PIECES = 2;

	public static final int MAX_ELEMENTS_COUNT = 50;
	/**
	 * Marks a text row whose slot 16 is not a number, so drawText shows the row's string.
	 */
	public static final int NO_INT_VAR = -99999;

	/**
	 * Row slot 10. For buttons and input boxes, 1 lets calcButtonBack resize the row to a given
	 * width. Image rows use the same slot to mark that they are already drawn into the back
	 * buffer.
	 */
	public static final int SIZED = 10;

	/**
	 * Element kinds, held in row slot 6. process moves the key highlight only onto kind 0 rows.
	 * getId returns only the ids of buttons and scrollable texts, except in the input dialog,
	 * where any row counts.
	 */
	public static final int E_BUTTON = 0;
	public static final int E_TEXT = 1;
	public static final int E_INPUT_BOX = 2;
	public static final int E_IMAGE = 3;

	public static final int ELEMENT_POS = 12;

	/**
	 * Text row slots: font (17), scroll offset (13, zero or negative), content height (14, written
	 * by drawText), multi-line flag (15) and value (16). Only texts get TEXT_DATA_SIZE ints; other
	 * rows are DATA_SIZE (13) long and have no slot 13 or above.
	 */
	public static final int TEXT_FONT = 17;
	public static final int TEXT_DATA_SIZE = 18;
	public static final int TEXT_INT_VAR = 16;
	public static final int TEXT_H = 14;
	/**
	 * Slots of a dTblData row. A cell size of 0 lets calcTbl fit the column or row to its
	 * elements.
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
	/**
	 * With LI_FOOD_LINK, these are the dData slots of the map panel. Each holds the dElements row
	 * of a text whose string initLevelInfoDialog replaces with a level or continent value.
	 */
	public static final int LI_COIN_LINK = 1;
	public static final int LI_TIME_LINK = 2;
	public static final int LI_SCORE_LINK = 3;
	public static final int LI_CONT_LINK = 4;
	public static final int LI_DATA_SIZE = 5;

	// statistic dialog data indices and counting parameters
	public static final int ST_TICK_TIME = 0;
	/**
	 * With ST_TICK_TIME, these are the dData slots of the level statistics. Slot 0 counts up by 40
	 * per frame, and slot 1 indexes the star animation. Slots 2, 3 and 4 are the rows of the coin,
	 * score and total texts. Slots 6, 7, 12 and 13 are per-frame steps. Slots 8, 9 and 11 are
	 * amounts still to count and slot 10 is the final total, all shifted left 10 bits. Slot 14 is
	 * the phase, and slot 15 is the row of the hidden bonus picture.
	 */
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
	public static final int ST_DATA_SIZE = 16;

	/**
	 * Phases held in dData[ST_CURE_STATE]: coins, then score, then time. process stops counting
	 * once the phase passes 2.
	 */
	public static final int ST_CALC_COIN = 0;
	public static final int ST_CALC_SCORE = 1;
	public static final int ST_CALC_TIME = 2;

	public static final int ST_CALCULATE_TIME = 1536000;
	/**
	 * initStatisticDialog divides the score by ST_SCORE_TO_COIN before turning it into the step
	 * that the score phase adds to the total.
	 */
	public static final int ST_COIN_TO_COIN = 1;
	public static final int ST_SCORE_TO_COIN = 1000;
	public static final int ST_TIME_TO_COIN = 1000;

	/**
	 * Table names passed to HighScores.getScoreURL by processId(29): the first for the campaign,
	 * the second in survival mode.
	 */
	public static String RECORDS_TBL = "yumsters1";
	public static String RECORDS_TBL_SURVIVAL = "yumsters2";

	/**
	 * Message keys indexed by the online result code in initOnlineCheckDialog. A negative code
	 * uses entry 0. A null entry gives no text, and a code past the 15 entries throws inside the
	 * try there; in both cases the dialog shows the code number instead.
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

	/**
	 * Length of button, image and input box rows, which have no text slots.
	 */
	public static final int DATA_SIZE = 13;
	public static final int AI_ACH_INFO = 0;

	public static final int ANCHOR = 9;

	/**
	 * More dialog type and element id numbers. As above, the code in this class compares with the
	 * plain values.
	 */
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

	private static final int DEMO_VAL = PopupText.getRandomDelay();
	private static final int[] DEMO_TEST = new int[] {DEMO_VAL, DEMO_VAL};
	/**
	 * Back buffer built by createBackBuffer when dNeedBack is true; clean drops both fields.
	 */
	private static Image dBuffImage;
	private static Graphics dBuffer;
	public static boolean ACH_FROM_MENU = true; //set to false when the achievement congratulation dialog is shown
	/**
	 * False while the open multi-line text has more to show. drawText updates it on each draw, and
	 * the state 1 scroll moves text only while it is false. Left, right and Back set it to true.
	 */
	public static boolean No_scroll = true;

	/**
	 * read_progress is set by processId(49) before it asks to read progress, and it changes what
	 * OK and Cancel do. bad_connection is cleared by process on each fire press or key click.
	 */
	public static boolean read_progress = false;
	public static boolean bad_connection = false;

	/**
	 * Cached height of the 1065 arrow frame, looked up on the first multi-line draw.
	 */
	private static int iArrowH = -1;

    /**
     * Called once per frame, with dState choosing the branch: 0 handles touches and keys, 1
     * scrolls the text under the finger, 2 advances a slide and 3 advances a menu scroll.
     * Afterwards it records the touch point, restarts the press effect on a touch or fire,
     * advances the statistics count when dType is 4, and updates the effect.
     */
    public static final void process() {
        switch (dState) {
            case 0:
                // With the game over and no dialog open, a key on the world map returns at once,
                // skipping even the effect update at the end.
                if (Core.Game_end && dType == -1 && Kbd.anyKey && ((Core.lmState == 1) || Core.lmState == 0))
                {
                    return;
                }

                if (Kbd.stilPressed) {
                    // The assignment keeps the banner link that was hit. If the platform accepts
                    // the request, the game closes.
                    if (Game.bShowServerAd && (Game.strBannerURL = ServerAd.testTouchPoint(Kbd.stilPos.x, Kbd.stilPos.y)) != null) {
                        if (Game.platformRequest(Game.strBannerURL)) {
                            Game.close(null);
                        }
                    } else {
                        // A press normally only records the target, and the action waits for the
                        // release. For help pages and scrolling menus, processClick runs on the
                        // press itself, so a hit button starts its slide-out at once, and a miss
                        // scrolls the menu or may turn the page.
                        dActivateElement = -1;
                        dTargetElement = getId();
                        if (dTargetElement != -1) {
                            Core.playSound(21, 0);
                            SoundManager.vibrate(100);
                        }
                        if (dType == 28 || dScrollMenu) {
                            processClick();
                        }
                    }
                } else if (Kbd.stilDrag) {
                    // While dragging, the target survives only while the finger stays on the same
                    // element, so sliding off cancels the press. getId also switches to state 1
                    // when the finger is on a long text.
                    dActivateElement = getId();
                    if (dTargetElement != dActivateElement) {
                        dTargetElement = -1;
                    }
                } else if (Kbd.stilReleased) {
                    // A release acts only on the element that was pressed.
                    if (dTargetElement != -1 && dTargetElement == getId()) {
                        dActivateElement = -1;
                        processClick();
                    } else {
                        dActivateElement = -1;
                        dTargetElement = -1;
                    }
                } else if (Kbd.fire && dActivateElement != -1) {
                    bad_connection = false;
                    TYPE_YCA_GET_RECORDS = false;
                    dTargetElement = dActivateElement;

                    if (dTargetElement != -1) {
                        Core.playSound(21, 0);
                        SoundManager.vibrate(100);
                    }
                } else if (!Kbd.fire && dActivateElement == dTargetElement && dActivateElement != -1) {
                    bad_connection = false;
                    if (!Game.KEY_CONTROLL) {
                        dActivateElement = -1;
                    }
                    processClick();
                } else if (Kbd.down) {
                    boolean trans = false;
                    if (dType != 3) {
                        if (((Game.state == 6) || (Game.state == 9)) && dType == 6) {
                        } else {
                            if (Game.state == 17) {
                            } else {
                                if (dActivateElementPos >= (dElementsCount - 1)) {
                                    dActivateElementPos = -1;
                                    trans = true;
                                }
                                // skip disabled elements, wrapping around at the end
                                while (dElements[++dActivateElementPos][6] != 0) {
                                    if (dActivateElementPos >= (dElementsCount - 1)) {
                                        dActivateElementPos = -1;
                                    }
                                }
                                // Example: with five rows and the highlight on row 4, the position
                                // becomes -1 and the loop's pre-increment lands on row 0.
                                dActivateElement = dElements[dActivateElementPos][4];
                                processKeyScroll(trans);
                            }
                        }
                    } else {
                        processClick();
                    }
                } else if (Kbd.up) {
                    boolean trans = false;
                    if (dType != 3) {
                        if (((Game.state == 6) || (Game.state == 9)) && dType == 6) {
                        } else if (Game.state == 17) {
                        } else {
                            if (dActivateElementPos <= 0) {
                                dActivateElementPos = dElementsCount;
                                trans = true;
                            }
                            while (dElements[--dActivateElementPos][6] != 0) {
                                if (dActivateElementPos <= 0) {
                                    dActivateElementPos = dElementsCount;
                                }
                            }
                            dActivateElement = dElements[dActivateElementPos][4];
                            processKeyScroll(trans);
                        }
                    } else {
                        processClick();
                    }
                } else if (Kbd.softLeft) {
                    switch (dType) {
                        case 2:
                        case 17:
                        case 38:
                            dTargetElement = 5;
                            dActivateElement = dTargetElement;
                            prepareMove(0, false);
                            break;
                        case 3:
                            if (dElementsStr[dInputPos].length() != 0) {
                                dTargetElement = 5;
                                dActivateElement = dTargetElement;
                                prepareMove(0, false);
                            }
                            break;
                        case 6:
                            if ((Core.lmState != 1) && (Game.state != 9)) {
                                dTargetElement = 13;
                                dActivateElement = dTargetElement;
                            } else {
                                dTargetElement = 12;
                                dActivateElement = dTargetElement;
                            }
                            // The map panel leaves only when a continent (world map) or a level
                            // (zoomed map) is selected; otherwise the press is dropped.
                            if (((Core.lmGlobalSelected != -1) && ((Game.state == 9) || (Game.state == 6))) || ((Core.lmZoomedSelected != -1) && (Core.lmState == 1))) {
                                prepareMove(0, false);
                            } else {
                                dTargetElement = -1;
                                dActivateElement = dTargetElement;
                            }
                            break;
                        case 32:
                            if (uCraft.bYourCraftEnabled) {
                                dTargetElement = 46;
                                dActivateElement = dTargetElement;
                            }
                            break;
                        case 35:
                            dTargetElement = 5;
                            dActivateElement = dTargetElement;
                            break;
                    }
                } else if (Kbd.softRight) {
                    switch (dType) {
                        case 2:
                        case 17:
                        case 38:
                            dTargetElement = 6;
                            dActivateElement = dTargetElement;
                            prepareMove(0, false);
                            break;
                        case 3:
                            dTargetElement = 10;
                            dActivateElement = dTargetElement;
                            processClick();
                            break;
                        case 6:
                            if (Core.lmState == 1) {
                                dTargetElement = 11;
                                dActivateElement = dTargetElement;
                            } else {
                                dTargetElement = 7;
                                dActivateElement = dTargetElement;
                            }

                            prepareMove(0, false);
                            break;
                        case 32:
                            // After an achievement congratulation (ACH_FROM_MENU false) with a
                            // stored index, the right soft key continues (9) and sets the flag
                            // back to true. Otherwise it goes to the menu (18).
                            if (dInputPos != 0 && !ACH_FROM_MENU) {
                                dTargetElement = 9;
                                dActivateElement = dTargetElement;
                                if (!ACH_FROM_MENU) {
                                    ACH_FROM_MENU = true;
                                }
                            } else {
                                dTargetElement = 18;
                                dActivateElement = dTargetElement;
                            }
                            if (Game.OTHER_OBJ && Game.nNotRotate == 0) {
                                Core.amDeInit();
                            }
                            break;
                        case 35:
                            dTargetElement = 6;
                            dActivateElement = dTargetElement;
                            break;
                    }
                } else if (Kbd.left) {
                    if ((dType == 28) || (dType == 3)) {
                        No_scroll = true;
                        processClick();
                    }

                } else if (Kbd.right) {
                    if (dType == 28) {
                        No_scroll = true;
                        processClick();
                    }
                    if (dType == 3) {
                        No_scroll = true;
                        processClick();
                    }
                }

                // The Back key on the map panel maps to Menu (7) on the world map and to Back (11)
                // on the zoomed map. In the main menu it maps to Exit (4), and in the in-game menu
                // to Continue (9). Each case sets both ids, so the action runs through the release
                // branch on the next frame.
                if ((Kbd.back) && (Core.lmState == 0) && (dType == 6)) {
                    dTargetElement = 7;
                    dActivateElement = dTargetElement;
                    break;
                }
                if ((Kbd.back) && (Core.lmState == 1) && (dType == 6)) {
                    dTargetElement = 11;
                    dActivateElement = dTargetElement;
                    break;
                }
                if ((Kbd.back) && (dType == 0)) {
                    dTargetElement = 4;
                    dActivateElement = dTargetElement;
                    break;
                }
                if ((Kbd.back) && (dType == 1)) {
                    dTargetElement = 9;
                    dActivateElement = dTargetElement;
                    break;
                }

                // Elsewhere Back acts as the Back button (18), except in the listed types, where
                // it does nothing. In the input dialog it works only when a profile already
                // exists, so the first profile must be created.
                if ((Kbd.back) && (((dType != 26) && (dType != 8) && (dType != 4) && (dType != 2) && (dType != 3) && (dType != 30) && (dType != 37) && (dType != 38) && (dType != 33) && (dType != 34) && (dType != 17) && (dType != 39))) || ((Kbd.back) && (dType == 3) && (Profile.profiles.size() > 0))) {
                    dTargetElement = 18;
                    dActivateElement = dTargetElement;
                    break;
                }
                break;
            // Text scrolling: a drag or the up and down keys move the scroll offset of the pressed
            // text (or, under key control, the one named by dKeyScroll), and only while No_scroll
            // is false.
            case 1:
                if (!(!Kbd.stilDrag && !Kbd.down && !Kbd.up)) {
                    int i;
                    // scroll the content of the selected element
                    for (i = dElementsCount - 1; i >= 0; i--) {
                        if ((dElements[i][4] == dTargetElement || (Game.KEY_CONTROLL && dKeyScroll == dElements[i][4])) && !No_scroll) {
                            int dy;
                            if (Kbd.stilDrag) {
                                // The drag distance since the previous frame. A finger moving up
                                // gives a negative value and shows later lines.
                                dy = Kbd.stilPos.y - dStilPosY;
                            } else {
                                if (Kbd.down) {
                                    dy = -10;
                                } else {
                                    dy = 10;
                                }
                            }
                            // The offset stays between (height minus content height) and 0,
                            // snapping to either end within 3 pixels. Example: a 100 pixel box
                            // with 250 pixels of text allows -150 to 0, and -148 snaps to -150.
                            dElements[i][13] += dy;
                            if ((dElements[i][13] + 3) > 0) {
                                dElements[i][13] = 0;
                            } else if ((dElements[i][13] - 3) < (dElements[i][3] - dElements[i][14])) {
                                dElements[i][13] = dElements[i][3] - dElements[i][14];
                            }
                            break;
                        }
                    }
                } else {
                    // With no drag and no up or down key, releasing the finger returns to state 0.
                    // The keys below mirror state 0's mapping, and the about dialog's two buttons
                    // are handled directly.
                    if (Kbd.stilReleased) {
                        dState = 0;
                    } else if (Kbd.fire && Game.KEY_CONTROLL) {
                        // In the about dialog with its Menu and Support buttons, fire does nothing
                        // here; the soft keys pick those buttons instead.
                        if (!(dType == 23 && Game.strSupportURL != null && uCraft.bYourCraftEnabled)) {
                            dTargetElement = dActivateElement;
                            dActivateElement = -1;
                            processClick();
                        }
                    } else if (Kbd.left) {
                        if (dType == 28) {
                            No_scroll = true;
                            processClick();
                        }
                    } else if (Kbd.right) {
                        if (dType == 28) {
                            No_scroll = true;
                            processClick();
                        }
                    } else if (Kbd.softLeft) {
                        if (Game.strSupportURL != null && dType == 23 && uCraft.bYourCraftEnabled) {
                            dActivateElement = 18;
                            dTargetElement = 18;
                            processClick();
                        } else {
                            switch (dType) {
                                case 2:
                                case 17:
                                case 38:
                                    dTargetElement = 5;
                                    dActivateElement = dTargetElement;
                                    prepareMove(0, false);
                                    break;
                                case 6:
                                    if ((Core.lmState != 1) && (Game.state != 9)) {
                                        dTargetElement = 13;
                                        dActivateElement = dTargetElement;
                                    } else {
                                        dTargetElement = 12;
                                        dActivateElement = dTargetElement;
                                    }
                                    if (((Core.lmGlobalSelected != -1) && ((Game.state == 9) || (Game.state == 6))) || ((Core.lmZoomedSelected != -1) && (Core.lmState == 1))) {
                                        prepareMove(0, false);
                                    } else {
                                        dTargetElement = -1;
                                        dActivateElement = dTargetElement;
                                    }
                                    break;
                                case 32:
                                    if (uCraft.bYourCraftEnabled) {
                                        dTargetElement = 25;
                                        dActivateElement = dTargetElement;
                                    }
                                    break;
                            }
                        }
                    } else if (Kbd.softRight) {
                        if (Game.strSupportURL != null && dType == 23 && uCraft.bYourCraftEnabled) {
                            dTargetElement = 50;
                            dActivateElement = 50;
                            processClick();
                        } else {
                            switch (dType) {
                                case 2:
                                case 17:
                                case 38:
                                    dTargetElement = 6;
                                    dActivateElement = dTargetElement;
                                    prepareMove(0, false);
                                    break;
                                case 6:
                                    if (Core.lmState == 1) {
                                        dTargetElement = 11;
                                        dActivateElement = dTargetElement;
                                    } else {
                                        dTargetElement = 7;
                                        dActivateElement = dTargetElement;
                                    }
                                    prepareMove(0, false);
                                    break;
                                case 32:
                                    dTargetElement = 18;
                                    dActivateElement = dTargetElement;
                                    break;
                            }
                        }
                    }
                }
                break;
            // Slides. The map panel (6) and the achievements panel (32) move two parts: the top
            // bar, through dPosY, which stops at 0 going in and below minus its height going out;
            // and table 1, which comes up from or goes down below the screen bottom.
            case 2:
                switch (dType) {
                    case 32:
                    case 6: {
                        boolean tblUp = false;
                        boolean tblDown = false;
                        // The top bar moves while it is above 0 on the way in, or while it is not
                        // yet fully hidden on the way out. tblUp records that it has finished.
                        if (((dPosY < 0) && (dVelocity > 0)) || ((dPosY >= -dTblData[0][3]) && (dVelocity < 0))) {
                            dPosY += dVelocity;
                            if ((dPosY > 0) && (dVelocity > 0)) {
                                dPosY = 0;
                                tblUp = true;
                            }
                        } else {
                            tblUp = true;
                            if ((dVelocity > 0) && (dPosY != 0)) {
                                dPosY = 0;
                            }
                        }
                        // the bottom table moves twice as fast while the top one is still moving
                        if (!tblUp) {
                            // On the way in, table 1 rises until its top is its own height above
                            // the screen bottom, then is snapped there. On the way out it sinks
                            // until it is far enough below the screen.
                            if (((dTblData[1][1] > (ScreenCanvas.height - dTblData[1][3])) && (dVelocity > 0)) || (dTblData[1][1] < ((ScreenCanvas.height - dPosY) + dTblData[1][3])) && (dVelocity < 0)) {
                                moveTbl(1, dTblData[1][0], dTblData[1][1] - 2 * dVelocity);
                            } else {
                                tblDown = true;
                                if (dVelocity > 0) {
                                    moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
                                }
                            }
                        } else {
                            if (((dTblData[1][1] > (ScreenCanvas.height - dTblData[1][3])) && (dVelocity > 0)) || (dTblData[1][1] < ((ScreenCanvas.height - dPosY) + dTblData[1][3])) && (dVelocity < 0)) {
                                moveTbl(1, dTblData[1][0], dTblData[1][1] - dVelocity);
                            } else {
                                tblDown = true;
                                if (dVelocity > 0) {
                                    moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
                                }
                            }
                        }
                        // Both parts have arrived, so input resumes in state 0. Only a slide-out
                        // with a target runs an action.
                        if (tblDown && tblUp) {
                            dState = tblUp ? (0) : (1);
                            if ((dVelocity < 0) && (dTargetElement != -1)) {
                                dEffect.stopEffect();

                                Game.redrawScreen();

                                processId(dTargetElement);
                                dTargetElement = -1;
                            }
                        }
                    }
                    break;
                    default:

                        // Move type 0 slides the dialog vertically until dPosY passes dMoveEndY,
                        // then snaps it there.
                        switch (dMoveType) {
                            case 0:
                                dPosY += dVelocity;
                                if (((dVelocity > 0) && (dPosY > dMoveEndY)) || (dVelocity < 0 && (dPosY < dMoveEndY))) {
                                    dPosY = dMoveEndY;
                                    dState = 0;
                                    // At the end of a slide-out with a target, the effect stops
                                    // and the screen redraws once before the action runs. A chosen
                                    // profile (id below -1, already made current by processClick)
                                    // goes straight to the main menu. A profile chosen for
                                    // deletion asks for confirmation first. Back (18) in either
                                    // dialog goes through processId.
                                    if (dVelocity < 0 && (dTargetElement != -1)) {
                                        dEffect.stopEffect();

                                        Game.redrawScreen();
                                        switch (dType) {
                                            case 9:
                                                if (((dTargetElement < -1) && (Profile.current != null))) {
                                                    initDialog(0);

                                                } else {
                                                    processId(dTargetElement);
                                                }
                                                break;
                                            case 12:
                                                if (dTargetElement != 18) {
                                                    // processClick set Game.deleteProfile from the id:
                                                    // for example, -3 gives profile 1.
                                                    String message = Game.stringManager.getProperty("DELETE_PROFILE_Q") + " " + Profile.getProfile(Game.deleteProfile).name + "?";
                                                    initQuestionDialog(message, 12);
                                                } else {
                                                    processId(dTargetElement);
                                                }
                                                break;
                                            default:
                                                processId(dTargetElement);
                                                break;
                                        }
                                        dTargetElement = -1;
                                        Main.libCanvas.redraw();
                                    } else {
                                        // For the online processing box (37): when it has slid
                                        // out, the result is shown. Once it has slid in, the
                                        // screen is redrawn so the message is visible before
                                        // Game.ycAction runs.
                                        if (dVelocity < 0) // Ending "going out"
                                        {
                                            switch (dType) {
                                                case 37:
                                                    Game.ycResult();
                                                    break;
                                            }
                                        } else {
                                            if (dVelocity > 0) {
                                                switch (dType) {
                                                    case 37:

                                                        Game.redrawScreen();
                                                        Game.ycAction();

                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            // Move type 1: even rows travel right and odd rows left. Going in, a
                            // row stops when its centre reaches dMoveEndY (the dialog's centre x)
                            // and is then set to x = (dWidth - width) / 2. Going out, even rows
                            // leave past the left edge and odd rows past the right. animationCount
                            // counts rows still moving, and 0 ends the move.
                            case 1: {
                                int animationCount = 0;
                                if (dVelocity > 0) {
                                    for (int i = 0; i < dElementsCount; i++) {
                                        if (i % 2 == 0) {
                                            dElements[i][0] += dVelocity;
                                            if ((dElements[i][0] + (dElements[i][2] >> 1) + dPosX) >= dMoveEndY) {
                                                dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
                                            } else {
                                                animationCount++;
                                            }
                                        } else {
                                            dElements[i][0] -= dVelocity;
                                            if ((dElements[i][0] + (dElements[i][2] >> 1) + dPosX) <= dMoveEndY) {
                                                dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
                                            } else {
                                                animationCount++;
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < dElementsCount; i++) {
                                        if (i % 2 == 0) {
                                            dElements[i][0] += dVelocity;
                                            if ((dElements[i][0] + dElements[i][2] + dPosX) <= 0) {
                                                dElements[i][0] = -(dElements[i][2] + dPosX);
                                            } else {
                                                animationCount++;
                                            }
                                        } else {
                                            dElements[i][0] -= dVelocity;
                                            if ((dElements[i][0] + dPosX) >= ScreenCanvas.width) {
                                                dElements[i][0] = ScreenCanvas.width;
                                            } else {
                                                animationCount++;
                                            }
                                        }
                                    }
                                }
                                if (animationCount == 0) {
                                    dState = 0;
                                    if ((dVelocity < 0) && (dTargetElement != -1)) {
                                        dEffect.stopEffect();

                                        Game.redrawScreen();

                                        switch (dType) {
                                            case 9:
                                                if (((dTargetElement < -1) && (Profile.current != null))) {
                                                    initDialog(0);

                                                } else {
                                                    processId(dTargetElement);
                                                }
                                                break;
                                            case 12:
                                                if (dTargetElement != 18) {
                                                    String message = Game.stringManager.getProperty("DELETE_PROFILE_Q") + " " + Profile.getProfile(Game.deleteProfile).name + "?";
                                                    initQuestionDialog(message, 12);
                                                } else {
                                                    processId(dTargetElement);
                                                }
                                                break;
                                            // Language choice. The button id is the language
                                            // index, and a new StringManager replaces every text
                                            // lookup. If a language was already set, this is a
                                            // change from options: the profile is saved and the
                                            // previous dialog reopens. On the first choice the
                                            // flow goes on to the start-up dialogs instead.
                                            case 33:
                                                boolean noLoad = (Profile.curLanguage != -1);
                                                if (dTargetElement != 18) {
                                                    Profile.curLanguage = dTargetElement;
                                                    Game.stringManager = new StringManager("/translate", true, Game.gameLanguages[0][Profile.curLanguage]);
                                                    Game.bLangInited = true;
                                                    uCraft.initLocalization();
                                                    Core.gc();
                                                }
                                                if (Game.Chinese) {
                                                    PackFont.setDefFont((Game.bLangInited && Game.bLangCurChinese), 5);
                                                }
                                                // Both branches return and skip the reset of
                                                // dTargetElement below; the clean they go through
                                                // has already set it to -1.
                                                if (noLoad) {
                                                    Profile.save();
                                                    initDialog(dPreType);
                                                    return;
                                                } else {
                                                    clean();
                                                    // dType is set to 9 so that a question opened next
                                                    // records 9 as dPreType. processId's Yes and No
                                                    // branches treat dPreType 9 as the sound question.
                                                    dType = 9;
                                                    if (Animation.jNeedActivation(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM)) {
                                                        initDialog(34);
                                                    } else {
                                                        StringManager.iDefenceParam[4] = Animation.lActivateURL(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM);
                                                        initQuestionDialog(Game.stringManager.getProperty("SOUND_Q"), 9);
                                                    }
                                                    Profile.save();
                                                    return;
                                                }
                                            default:
                                                processId(dTargetElement);
                                                break;
                                        }
                                        dTargetElement = -1;
                                        Game.redrawScreen();
                                    }
                                }
                                break;
                            }
                        }
                        break;
                }
                break;
            // Menu scroll: dPosY moves toward dMoveEndY, which processClick or processKeyScroll
            // set one row pitch away, and input resumes when it is reached.
            case 3:
                dPosY += dVelocity;
                if ((dScrollTop == true && dPosY > dMoveEndY) || (dScrollTop == false && dPosY < dMoveEndY)) {
                    dPosY = dMoveEndY;
                    dState = 0;
                }
                break;
        }

        // Stored every frame, whatever the state, so the state 1 drag always measures from the
        // previous frame.
        dStilPosX = Kbd.stilPos.x;
        dStilPosY = Kbd.stilPos.y;
        // A touch starts the effect where the finger is. Fire starts it at the centre of the
        // highlighted row, which is row 0 when nothing was navigated to.
        if (Kbd.stilPressed || Kbd.fire) {
            if (Kbd.stilPressed) {
                Core.emSetEffect(dEffect, 0, dStilPosX, dStilPosY, Core.rand.nextInt(6));
            } else {
                Core.emSetEffect(dEffect, 0, dElements[dActivateElementPos][0] + dPosX + (dElements[dActivateElementPos][2] >> 1), dElements[dActivateElementPos][1] + dPosY + (dElements[dActivateElementPos][3] >> 1), Core.rand.nextInt(6));
            }
            dEffect.startEffect();
        }

        // animated counting of the statistics values
        if ((dType == 4)) {
            if (dState != 2) {
                dData[0] += 40;
                if (dData[0] > 250) {
                    if (!dAnimation[dData[1]].play) {
                        dAnimation[dData[1]].play = true;
                    }

                }

                if ((dAnimation[dData[1]].play) && (dData[14] <= 2)) {
                    switch (dData[14]) {
                        case 0:
                            // Coins add the same step to the coin text and to the total.
                            // calcStatistic returns false when the phase had nothing left, so
                            // nothing is added.
                            if (calcStatistic(12, 8)) {
                                dElements[dData[2]][16] += dData[12];
                                dElements[dData[4]][16] += dData[12];
                            }
                            break;
                        case 1:
                            // Score adds its own step to the score text and the separate dData[6]
                            // step to the total.
                            if (calcStatistic(13, 9)) {
                                dElements[dData[3]][16] += dData[13];
                                dElements[dData[4]][16] += dData[6];
                            }
                            break;
                        case 2:
                            if (calcStatistic(7, 11)) {
                                dElements[dData[4]][16] += dData[7];
                            }
                            break;
                    }
                    // When the total passes its final value, or all phases are done, the total is
                    // set exactly, the bonus picture is shown through slot 7, and the effect plays
                    // on it once.
                    if ((dElements[dData[4]][16] > dData[10]) || (dData[14] > 2)) {
                        dElements[dData[4]][16] = dData[10];
                        dElements[dData[15]][7] = 1;

                        if (!dEffect.eStartEffect) {
                            Core.emSetEffect(dEffect, 0, dElements[dData[15]][0] + dPosX + (dElements[dData[15]][2] >> 1), dElements[dData[15]][1] + dPosY + (dElements[dData[15]][3] >> 1), -1);
                            dEffect.startEffect();
                        }
                        dElements[dData[15]][7] = 1;
                    }
                }
            }
        }
        dEffect.updateEffect();
    }

    /**
     * Acts on a click in the current dialog, using dTargetElement and dActivateElement. Most types
     * start the slide-out and leave the action to processId at its end. The input keyboard,
     * statistics, options and help pages handle some ids in place and keep the dialog open.
     */
    public static final void processClick() {
    
        // A touch in a scrolling menu that hit no element scrolls by one row pitch (row 0's height
        // plus its offset) over five frames. The upper half of the screen scrolls up when rows are
        // hidden above, and the lower half scrolls down when rows are hidden below. Example: a row
        // at offset 10 that is 40 high moves the menu 50 pixels at 10 per frame.
        if (GameDialog.dScrollMenu && Kbd.stilPressed && GameDialog.dTargetElement == -1) {
            // touch on the upper or lower half of the screen scrolls the menu by one element
            if (Kbd.stilPos.y > 0 &&
                    Kbd.stilPos.y < (ScreenCanvas.height >> 1) &&
                    GameDialog.dElements[0][1] + GameDialog.dPosY < GameDialog.dStartY) {
                GameDialog.dScrollTop = true;
                GameDialog.dMoveEndY = GameDialog.dPosY + GameDialog.dElements[0][3] + GameDialog.dElements[0][1];
                GameDialog.dVelocity = (GameDialog.dElements[0][3] + GameDialog.dElements[0][1]) / 5;
                GameDialog.dState = 3;
            } else if (Kbd.stilPos.y > (ScreenCanvas.height >> 1) &&
                    Kbd.stilPos.y < ScreenCanvas.height &&
                    GameDialog.dElements[GameDialog.dElementsCount - 1][1] + GameDialog.dPosY + GameDialog.dElements[GameDialog.dElementsCount - 1][3] > GameDialog.dStartY + GameDialog.dMaxHeight) {
                GameDialog.dScrollTop = false;
                GameDialog.dMoveEndY = GameDialog.dPosY - (GameDialog.dElements[0][3] + GameDialog.dElements[0][1]);
                GameDialog.dVelocity = -(GameDialog.dElements[0][3] + GameDialog.dElements[0][1]) / 5;
                GameDialog.dState = 3;
            }
            // A miss never reaches the per-type handling.
            return;
        }
        switch (GameDialog.dType) {
        // On-screen keyboard. Row 0 is the input box, the key cells follow in reading order, and
        // OK, backspace and an optional Back are the last rows.
        case 3:
            // text input with an on-screen keyboard
            if (!Kbd.fire && GameDialog.dActivateElement != -1 && GameDialog.dTargetElement == GameDialog.dActivateElement
                    || Kbd.stilPressed || Kbd.stilReleased || Kbd.softRight) {
                // OK with a typed name, Back (18) and change profile (19) close the dialog;
                // processId then uses the name.
                if (GameDialog.dTargetElement == 5 && GameDialog.dElementsStr[GameDialog.dInputPos].length() > 0
                        || GameDialog.dTargetElement == 18 || GameDialog.dTargetElement == 19) {
                    prepareMove(0, false);
                } else {
                    if (Game.KEY_CONTROLL) {
                        GameDialog.dActivateElement = GameDialog.dTargetElement;
                    }
                    // Touching the input box itself does nothing.
                    if (GameDialog.dTargetElement != GameDialog.dElements[GameDialog.dInputPos][4]) {
                        switch (GameDialog.dTargetElement) {
                        // OK with an empty name is ignored.
                        case 5:
                            break;
                        case 10:
                            // delete the last character
                            if (GameDialog.dElementsStr[GameDialog.dInputPos].length() != 0) {
                                GameDialog.dElementsStr[GameDialog.dInputPos] = GameDialog.dElementsStr[GameDialog.dInputPos]
                                        .substring(0, GameDialog.dElementsStr[GameDialog.dInputPos].length() - 1);
                            }
                            GameDialog.dActivateElement = GameDialog.dElements[GameDialog.dActivateElementPos][4];
                            GameDialog.dTargetElement = -1;
                            break;
                        default:
                            // element id is the character code of the pressed key
                            if (GameDialog.dElementsStr[GameDialog.dInputPos].length() < 10) {
                                GameDialog.dElementsStr[GameDialog.dInputPos] = GameDialog.dElementsStr[GameDialog.dInputPos] + (char) GameDialog.dTargetElement;
                            }
                            GameDialog.dTargetElement = -1;
                            Core.vibrate(100);
                            break;
                        }
                    }
                }
            } else if (Kbd.left) {
                GameDialog.dActivateElementPos--;
                if (GameDialog.dActivateElementPos < 1) {
                    GameDialog.dActivateElementPos = GameDialog.dElementsCount - 1;
                }
                GameDialog.dActivateElement = GameDialog.dElements[GameDialog.dActivateElementPos][4];

            } else if (Kbd.right) {
                GameDialog.dActivateElementPos++;
                if (GameDialog.dActivateElementPos >= GameDialog.dElementsCount) {
                    GameDialog.dActivateElementPos = GameDialog.dInputPos + 1;
                }
                GameDialog.dActivateElement = GameDialog.dElements[GameDialog.dActivateElementPos][4];

            } else if (Kbd.down) {
                if (GameDialog.dActivateElementPos < GameDialog.dElementsCount - 3 - GameDialog.dElementsTbl[0].length) {
                    GameDialog.dActivateElementPos += GameDialog.dElementsTbl[0].length;
                } else {
                    if (GameDialog.dActivateElementPos < GameDialog.dElementsCount - 3) {
                        GameDialog.dActivateElementPos = GameDialog.dElementsCount - 3;
                    } else if (GameDialog.dActivateElement < GameDialog.dElementsCount) {
                        GameDialog.dActivateElementPos++;
                        if (GameDialog.dActivateElementPos >= GameDialog.dElementsCount) {
                            GameDialog.dActivateElementPos = GameDialog.dInputPos + 1;
                        }
                    }
                }
                GameDialog.dActivateElement = GameDialog.dElements[GameDialog.dActivateElementPos][4];

            } else if (Kbd.up) {
                // Up from the first keyboard line jumps to the last row. Inside the keyboard it
                // moves one line, and among the last rows it moves one row.
                if (GameDialog.dActivateElementPos < GameDialog.dElementsTbl[0].length + 1) {
                    GameDialog.dActivateElementPos = GameDialog.dElementsCount - 1;
                } else if (GameDialog.dActivateElementPos < GameDialog.dElementsCount - 3) {
                    GameDialog.dActivateElementPos -= GameDialog.dElementsTbl[0].length;
                } else {
                    GameDialog.dActivateElementPos--;
                }
                GameDialog.dActivateElement = GameDialog.dElements[GameDialog.dActivateElementPos][4];
            }
            // Back arms Back (18); the release branch of process runs it on the next frame.
            if (Kbd.back) {
                GameDialog.dTargetElement = 18;
                GameDialog.dActivateElement = 18;
            }
            break;

        // Statistics: any button other than Continue (9) or send record (25) leaves at once. For
        // those two, a click during the count first finishes it: phase 3, final values in the
        // texts, the bonus picture shown and the star set to its last frame. The next click
        // leaves.
        case 4:
            if (GameDialog.dTargetElement != 9 && GameDialog.dTargetElement != 25) {
                prepareMove(0, false);
                break;
            }
            if (GameDialog.dElements[GameDialog.dData[15]][7] != 1) {

                GameDialog.dData[14] = 3;

                // Values are stored with 10 fractional bits, as drawText expects.
                GameDialog.dElements[GameDialog.dData[2]][16] = Core.smCoinCount.get() << 10;
                GameDialog.dElements[GameDialog.dData[3]][16] = Core.smLevelScore.get() << 10;
                GameDialog.dElements[GameDialog.dData[4]][16] = Core.smCalcCoinCount().get() << 10;

                GameDialog.dElements[GameDialog.dData[15]][7] = 1;
                Core.emSetEffect(GameDialog.dEffect, 0, GameDialog.dElements[GameDialog.dData[15]][0] + GameDialog.dPosX + (GameDialog.dElements[GameDialog.dData[15]][2] >> 1), GameDialog.dElements[GameDialog.dData[15]][1] + GameDialog.dPosY + (GameDialog.dElements[GameDialog.dData[15]][3] >> 1), -1);
                GameDialog.dAnimation[GameDialog.dData[1]].currentFrame = Animation.getFrameCount(GameDialog.dAnimation[GameDialog.dData[1]].id) - 1;
                GameDialog.dAnimation[GameDialog.dData[1]].play = false;

                GameDialog.dEffect.startEffect();

                GameDialog.dActivateElement = GameDialog.dTargetElement;
                GameDialog.dTargetElement = -1;
                break;
            }
            prepareMove(0, false);
            break;

        case 8:
            // A hint that has only its Continue button, in game state 5, closes without a slide
            // and starts play (state 2) with the continent's music.
            if (Game.state == 5 &&
                    (Kbd.stilReleased ||
                            (!Kbd.fire && GameDialog.dTargetElement == GameDialog.dActivateElement)) &&
                    GameDialog.dTargetElement == 9 &&
                    GameDialog.dElementsCount == 1) {
                clean();
                Game.setState(2);
                Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
                break;
            }
            prepareMove(GameDialog.dMoveType, false);
            break;

        case 9:
            // profile selection: ids below -1 encode the profile index
            if (GameDialog.dTargetElement < -1) {
                // Example: id -4 selects profile 2. Music starts only when it was off under the
                // previous profile and is on under the new one, and it stops when the new profile
                // has it off.
                boolean prevMusic;
                if (Profile.current != null && Profile.current.musicIsOn) {
                    prevMusic = true;
                } else {
                    prevMusic = false;
                }
                Profile.setCurrent(-GameDialog.dTargetElement - 2);
                Core.amResetNewAch();
                if (Profile.current.musicIsOn && !prevMusic) {
                    Core.playSound(Game.lastMainThem, -1);
                } else if (!Profile.current.musicIsOn) {
                    Core.stopSound(true);
                }
            }
            prepareMove(GameDialog.dMoveType, false);
            break;

        // Options: hints (21), sound (20, absent when Game.NO_SOUND), vibration (37) and music
        // (38) each flip a profile flag, relabel their button through the row kept in dData, save
        // the profile and clear the target so the dialog stays open. Any other id leaves.
        case 10:
            if (Game.KEY_CONTROLL) {
                GameDialog.dActivateElement = GameDialog.dTargetElement;
            }
            if (GameDialog.dTargetElement == 21) {
                Profile.current.hintsIsOn = !Profile.current.hintsIsOn;
                GameDialog.dElementsStr[GameDialog.dData[1 - GameDialog.no_sound]] =
                        Game.stringManager.getProperty(Profile.current.hintsIsOn ? "HINT_OPTION_ON" : "HINT_OPTION_OFF");
                // Turning hints off stops a showing hint effect, except in the main menu state.
                if (!Profile.current.hintsIsOn && Game.state != 1) {
                    Core.hmStopEffect();
                }
                GameDialog.dTargetElement = -1;
                Profile.save();
            } else if (!Game.NO_SOUND && GameDialog.dTargetElement == 20) {
                Profile.current.soundIsOn = !Profile.current.soundIsOn;
                if (Profile.current.soundIsOn) {
                    GameDialog.dElementsStr[GameDialog.dData[0]] = Game.stringManager.getProperty("SOUND_ON");
                    Core.playSound(Game.lastMainThem, -1);
                } else {
                    GameDialog.dElementsStr[GameDialog.dData[0]] = Game.stringManager.getProperty("SOUND_OFF");
                    Core.stopSound(false);
                }
                GameDialog.dTargetElement = -1;
                Profile.save();
            } else if (GameDialog.dTargetElement == 37) {
                Profile.current.vibraIsOn = !Profile.current.vibraIsOn;
                GameDialog.dElementsStr[GameDialog.dData[2 - GameDialog.no_sound]] = Game.stringManager.getProperty(Profile.current.vibraIsOn ? "VIBR_ON" : "VIBR_OFF");
                GameDialog.dTargetElement = -1;
                Profile.save();
            } else if (GameDialog.dTargetElement == 38) {
                Profile.current.musicIsOn = !Profile.current.musicIsOn;
                if (Profile.current.musicIsOn) {
                    GameDialog.dElementsStr[GameDialog.dData[3 - GameDialog.no_sound]] = Game.stringManager.getProperty("MUSIC_ON");
                    Core.playSound(Game.lastMainThem, -1);
                } else {
                    GameDialog.dElementsStr[GameDialog.dData[3 - GameDialog.no_sound]] = Game.stringManager.getProperty("MUSIC_OFF");
                    Core.stopSound(false);
                }
                GameDialog.dTargetElement = -1;
                Profile.save();
            } else
                prepareMove(GameDialog.dMoveType, false);
            break;

        case 12:
            // The profile to delete, decoded as for selection. For Back (18) it becomes -20, which
            // is not used, because process sends 18 to processId without asking.
            Game.deleteProfile = -GameDialog.dTargetElement - 2;

            prepareMove(GameDialog.dMoveType, false);
            break;
        case 28:
            // Help pages: a touch in the band within two arrow widths of the arrow line, or the
            // left or right key, may turn the page. Inside the band only the strips two arrow
            // widths wide at each screen side act: the right strip turns forward and the left
            // strip turns back.
            if ((Kbd.stilPos.y > GameDialog.dData[2] - (GameDialog.dData[3] << 1) && Kbd.stilPos.y < GameDialog.dData[2] + (GameDialog.dData[3] << 1)) || Kbd.left || Kbd.right) {

                No_scroll = true;

                if ((Kbd.stilPos.x < GameDialog.dData[3] << 1) ||
                        (Kbd.stilPos.x > ScreenCanvas.width - (GameDialog.dData[3] << 1))
                        || Kbd.left || Kbd.right) {
                    Core.vibrate(100);
                    // The page text is row 1, or row 2 for the bonus topic, whose row 1 is a
                    // picture. That picture's animation id steps with the page and stays within
                    // 1026 to 1032.
                    int elementPos = 1;
                    if (GameDialog.dData[0] == 1)
                        elementPos = 2;

                    if ((Kbd.stilPos.x >= GameDialog.dData[3] << 1) && !Kbd.left) {
                        GameDialog.dData[1]++;

                        if (elementPos == 2) {
                            GameDialog.dAnimation[0].id++;
                            if (GameDialog.dAnimation[0].id > 1032)
                                GameDialog.dAnimation[0].id = 1032;
                        }

                        // At the first or last page the index is put back and the text is not
                        // changed.
                        if (GameDialog.dData[1] >= Const.STR_HELP_DATA[GameDialog.dData[0]].length) {
                            GameDialog.dData[1] = Const.STR_HELP_DATA[GameDialog.dData[0]].length - 1;
                            return;
                        }
                    } else {
                        GameDialog.dData[1]--;

                        if (elementPos == 2) {
                            GameDialog.dAnimation[0].id--;
                            if (GameDialog.dAnimation[0].id < 1026)
                                GameDialog.dAnimation[0].id = 1026;

                        }

                        if (GameDialog.dData[1] < 0) {
                            GameDialog.dData[1] = 0;
                            return;
                        }
                    }

                    textCenter(elementPos, Game.stringManager.getProperty(Const.STR_HELP_DATA[GameDialog.dData[0]][GameDialog.dData[1]]));
                }
            }

            // Any hit element leaves the help. Since every text here has id -1, that can only be
            // Back.
            if (GameDialog.dTargetElement != -1)
                prepareMove(GameDialog.dMoveType, false);
            break;
        // Language list: a choice leaves, and process applies it when the slide-out ends.
        case 33:
            if (GameDialog.dTargetElement != -1)
                prepareMove(GameDialog.dMoveType, false);
            break;
        case 34: {
            if (GameDialog.dTargetElement != -1) {
                StringManager.iDefenceParam[4] = Animation.lActivateURL(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM);

                prepareMove(GameDialog.dMoveType, false);
            }
            break;
        }
        default:
            prepareMove(GameDialog.dMoveType, false);
            break;
        }
    }

    /**
     * After the key highlight moves in a scrolling menu, starts a state 3 scroll if the new row is
     * not wholly inside the visible band. Normally the scroll is one row pitch. When mouse is
     * true, because the highlight wrapped, it jumps toward the first row or by the hidden height,
     * so the far end comes into view.
     */
    public static final void processKeyScroll(boolean mouse) {
        if (GameDialog.dScrollMenu) {
            int[] el = GameDialog.dElements[GameDialog.dActivateElementPos];
            int yEl = el[1] + GameDialog.dPosY;
            if (yEl < GameDialog.dStartY ||
                    (yEl + el[3]) > GameDialog.dStartY + GameDialog.dMaxHeight) {


                if (yEl < GameDialog.dStartY) {

                    GameDialog.dScrollTop = true;

                    if (!mouse)
                        GameDialog.dMoveEndY = GameDialog.dPosY + GameDialog.dElements[0][3] + GameDialog.dElements[0][1];
                    else
                        GameDialog.dMoveEndY = GameDialog.dPosY + (GameDialog.dStartY - GameDialog.dPosY) + GameDialog.dElements[0][1];

                    GameDialog.dVelocity = (GameDialog.dElements[0][3] + GameDialog.dElements[0][1]) / 5;
                    GameDialog.dState = 3;


                } else if (yEl + el[3] > GameDialog.dStartY + GameDialog.dMaxHeight) {
                    GameDialog.dScrollTop = false;
                    if (!mouse)
                        GameDialog.dMoveEndY = GameDialog.dPosY - GameDialog.dElements[0][3] - GameDialog.dElements[0][1];
                    else
                        GameDialog.dMoveEndY = GameDialog.dPosY - (GameDialog.dHeight - GameDialog.dMaxHeight);
                    GameDialog.dVelocity = -(GameDialog.dElements[0][3] + GameDialog.dElements[0][1]) / 5;
                    GameDialog.dState = 3;
                }
            }
        }
    }

    /**
     * Returns the id of the element under the touch point, searching from the last row so that
     * later rows win where they overlap. In the input dialog any row counts, including key cells.
     * Otherwise a button counts only when it lies wholly inside the visible band of a scrolling
     * menu, and a text only when it is multi-line and taller than its box; hitting such a text
     * also switches dState to 1. A hit on a button outside the band returns -1 without checking
     * the rows beneath.
     */
    public static final int getId() {
        for (int i = GameDialog.dElementsCount - 1; i >= 0; i--) {
            if (Point.pointInRect(Kbd.stilPos.x, Kbd.stilPos.y,
                    GameDialog.dPosX + GameDialog.dElements[i][0], GameDialog.dPosY + GameDialog.dElements[i][1],
                    GameDialog.dPosX + GameDialog.dElements[i][0] + GameDialog.dElements[i][2], GameDialog.dPosY + GameDialog.dElements[i][1] + GameDialog.dElements[i][3]))
            {
                if (GameDialog.dType == 3) {
                    return GameDialog.dElements[i][4];
                }

                switch (GameDialog.dElements[i][6]) {
                case 0:
                    // in a scroll menu only fully visible elements can be hit
                    if (!GameDialog.dScrollMenu || (GameDialog.dPosY + GameDialog.dElements[i][1] > GameDialog.dStartY &&
                            GameDialog.dPosY + GameDialog.dElements[i][1] + GameDialog.dElements[i][3] < GameDialog.dStartY + GameDialog.dMaxHeight)) {
                        return GameDialog.dElements[i][4];

                    }
                    return -1;
                case 1:
                    if ((GameDialog.dElements[i][15] == 1) && GameDialog.dElements[i][14] > GameDialog.dElements[i][3]) {
                        GameDialog.dState = 1;

                        return GameDialog.dElements[i][4];

                    }
                    break;
                default:
                    break;
                }
            }

        }
        return -1;
    }
	
	/**
	 * Initial text for the next input dialog. initDialog(3) passes it to initInputDialog, and
	 * processId sets it to a default name, the current name or a name that was already taken.
	 */
	public static String strInputStartName = null;
	
/*
	18								Кнопка, при нажатии которой возвращаемся на предыдущее меню
	19								Кнопка, при нажатии которой открывается диалог выбора другого профиля
	20								Кнопка, при нажатии которой переключается звук
	23								Кнопка, при нажатии которой пользователь переходит к таблице рекордов в одиночной игре
	24								Кнопка, при нажатии которой пользователь переходит к таблице рекордов в режиме survival
	26								Кнопка, при нажатии которой создается диалог регистрации пользователя
	27								Кнопка, при нажатии которой создается диалог авторизации пользователя
	28								Кнопка, при нажатии которой пользователь отсылает рекорд на сервер
	29								Кнопка, при нажатии которой пользователь переходит к таблице рекордов на сервере
	30								Кнопка, при нажатии которой пользователь повторяет выполненное действие
	37								Кнопка, при нажатии на которую переключается вибрация
	38								Кнопка, при нажатии на которую переключается музыка
	43								Кнопка, при нажатии на которую осуществляется переход к диалогу выбора языка.
	44								YourCraft Кнопка, при нажатии на которую осуществляется переход к меню YourCraft.
	50 								Кнопка для перехода на страничку техподдержки
*/
	public static final void processId( int d_ID ) {
		// Performs the action of element id d_ID once its dialog has gone. Many ids open another
		// dialog. OK (5) and Cancel (6) read dType, dPreType and dNextType to find which question
		// was answered. The dispatch label lets nested branches leave the whole switch, skipping
		// the common part of case 5.
		dispatch:
		switch( d_ID ) {
			case 0: {
				// New game. From the mode dialog (20) it opens the campaign map, showing the story
				// first when the first level's first stat is 2. From elsewhere it opens the mode
				// dialog.
				if( dType == 20 ) {
					if( Profile.current.levelStat[0][0].get() == 2 ) {
						initStoryLineDialog( "START_STORY" );
					}
					else {
						Game.setState( 6 );
						clean();
						Core.lmInitGlobalMap();
					}
				} else initDialog( 20 );
			}
			break;
			
			case 1:
			Game.setState( 9 );
			clean();
			Core.lmInitGlobalMap();
			// Survival map. While the first survival entry's first stat is 1, no continent starts
			// selected.
			if( Profile.current.survivalLevelStat[0][0].get() == 1 ) {
				Core.lmGlobalSelected = -1;
			}
			break;
			
			case 2:
			initDialog( 10 );
			break;
			
			case 3:
			initDialog( 27 );
			break;
			
			case 4:
			initQuestionDialog( Game.stringManager.getProperty( "EXIT_Q" ), 0 );
			break;
			
			// OK or Yes. The branches are checked in order: reading progress, the online result
			// box (19), type 17, the dead end with a message to send (35), the input dialog (3),
			// the activation box (34), the new achievement question (38), and then all others,
			// including questions.
			case 5:
			// The box is replaced by the transfer message while progress is read. After clean,
			// dType is -1 here.
			if( read_progress ) {
				clean();
				addText( -1, -1, 2, Game.stringManager.getProperty( "TRNSFR" ), NO_INT_VAR, 1, 1 );
				dNeedBack = false;
				calcDialog( 1075 );
				prepareMove( 0, true );
				after_OK = true;
			} else if( dType == 19 ) {
				clean();
				dOk = true;
				Game.ycPostProcess();
			} else if( dType == 17 ) {
				Game.ycAction();
			} else if( dType == 35 ) {
				// A failure to send is ignored. The game closes either way, after a short pause
				// with the keys released.
				try {
					SMSHandler.sendMessage( Main.currentGame.defenceSMSParams[2], Main.currentGame.defenceSMSParams[3] + Game.getDefenceSMSPostfix() );
				}
				catch( Exception e ) {
				}
				Core.sleep( 100L );
				Kbd.releaseKeys();
				Game.close( null );
			} else if( dType == 3 ) {
				// The input dialog's purpose is held in dNextType: 0 creates a profile with the
				// typed name, 11 makes a profile current, and 17 renames the current one.
				switch( dNextType ) {
					case 0:
						boolean prevMusic;
						if( Profile.current != null && Profile.current.musicIsOn ) {
							prevMusic = true;
						} else {
							prevMusic = false;
						}
						// If the name is taken, the typed text is kept and the name exists box
						// (25) opens; its OK returns to the input dialog.
						if( Profile.newProfile( dElementsStr[dInputPos] ) ) {
							Core.amResetNewAch();
							if( Profile.current.musicIsOn && !prevMusic ) {
								Core.playSound( Game.lastMainThem, -1 );
							} else if( !Profile.current.musicIsOn ) {
								Core.stopSound( true );
							}
							initDialog( 0 );
						} else {
							strInputStartName = dElementsStr[dInputPos];
							initDialog( 25 );
						}
						break;
						
					case 11:
						if( Profile.current != null && Profile.current.musicIsOn ) {
							prevMusic = true;
						} else {
							prevMusic = false;
						}
						Profile.setCurrent( dInputPos );
						Core.amResetNewAch();
						if( Profile.current.musicIsOn && !prevMusic ) {
							Core.playSound( Game.lastMainThem, -1 );
						} else if( !Profile.current.musicIsOn ) {
							Core.stopSound( true );
						}
						initDialog( dNextType );
						break;
						
					case 17:
						// A taken name is reported only on the console, and the rename dialog
						// closes either way.
						if( !Profile.current.setName( dElementsStr[dInputPos] ) ) {
							System.out.println( "name exists!" );
						}
						Profile.save();
						initDialog( 11 );
						break;
					default:
						break;
				}

			} else if( dType == 34 ) {
				clean();
				dType = 9;
				initQuestionDialog( Game.stringManager.getProperty( "SOUND_Q" ), 9 );
			} else if( dType == 38 ) {
				Game.initYouCraftAction( 1, true );
			} else {
				// Questions whose next step is a link (42, 43) try the platform request first. If
				// it is refused, the main menu opens and the rest is skipped.
				if( dType == 2 ) {
					// A failed platform request returns to the main menu; otherwise the common handling below follows
					switch( dNextType ) {
						case 42: {
							if( Game.strWapUrl != null ) {
								if( Game.platformRequest( Game.strWapUrl ) ) Game.close( null );
								else {
									initDialog( 0 );
									break dispatch;
								}
							}
						}
						break;
						case 43: {
							if( Game.Emoc_Game_Url != null ) {
								if( Game.platformRequest( Game.Emoc_Game_Url ) ) Game.close( null );
								else {
									initDialog( 0 );
									break dispatch;
								}
							}
						}
						break;
						default:
							break;
					}
				}
				
				// Common handling: the question is cleaned away, and dPreType, the dialog it was
				// asked from, decides what Yes means.
				clean();
				// For the upload progress question (41) the transfer box is shown, and after_OK
				// marks it.
				if( dNextType == 41 ) {
					addText( -1, -1, 2, Game.stringManager.getProperty( "TRNSFR" ), NO_INT_VAR, 1, 1 );
					dNeedBack = false;
					calcDialog( 1075 );
					prepareMove( 0, true );
					after_OK = true;
				}
				switch( dPreType ) {
					case 0:
						// Yes to the exit question: a registered player with a campaign record is
						// first asked to upload progress (48); otherwise the game closes.
						if( Game.isReg( Profile.current ) && Profile.current.gameRecords[0].get() != 0 ) {
							processId( 48 );
						} else {
							Game.close( null );
						}
						break;
					case 1:
						// From the in-game menu: the exit-to-menu question carries 0 and leaves
						// the level for that dialog, while the restart question carries -1 and
						// restarts the level.
						if( dNextType != -1 ) {
							Animation.freeExtData();
							Game.setState( 1 );
							Core.lmClean( true );
							initDialog( dNextType );
						} else {
							Core.amSetAchBalans();
							Core.lmRestartLevel = true;
							Game.setState( 5 );
						}
						break;
					case 3:
						initDialog( dNextType );
						break;
					case 7:
						// From the lose dialog (7): the extra-life message is sent. On success the
						// campaign returns to the map at the current continent, or ends the game,
						// and the dispatch exits. On failure the SMS error box opens.
						if( Game.strSMSLifeParams != null ) {
							if( SMSHandler.sendMessage( Game.strSMSLifeParams[1], Game.strSMSLifeParams[2] ) ) {
								if( !Core.gmSurvivalMode ) {
									Core.lmEnd( 0, true );
									
									if( !Core.lmEndGame ) {
										Game.setState( 6 );
										Core.lmClean( false );
										Core.lmInitGlobalMap();
										Core.lmGlobalSelected = Core.lmCureContinent;
										if( Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3 ) {
											Core.lmZoomedSelected = Core.lmCureLevel;
											Core.lmSetState( 1 );
										} else {
											Core.lmZoomedSelected = 0;
											Core.lmSetState( 0 );
										}
									} else {
										Core.lmClean( false );
										Animation.freeExtData();
										Core.lmEndGame();
									}
								}
								break dispatch;
							} else initSmsErrDialog();
						}
						break;
					case 8:
						Game.setState( 2 );
						clean();
						break;
						
					case 9:
						// The sound question (type 9) on first start: after
						// Profile.enableSilentMode(), a single profile becomes current and the
						// main menu opens; with more profiles the profile list opens.
						Profile.enableSilentMode();
						Game.setState( 1 );
						if( Profile.profiles.size() == 1 ) {
							Profile.setCurrent( 0 );
							initDialog( 0 );
						} else
							initProfileDialog( true );
						break;
						
					case 10:
						initDialog( 10 );
						break;
						
					// Confirmed deletion: the profile manager reopens when fewer than two profiles
					// remain; otherwise the delete list reopens.
					case 12:
						Profile.deleteProfile( Game.deleteProfile );
						if( Profile.profiles.size() < 2 ) {
							initDialog( 11 );
						} else {
							initDialog( dNextType );
						}
						break;
						
					case 21:
						initRecordsChooseDialog( dSurvivalChoose );
						break;
						
					case 25:
						initDialog( 3 );
						break;
						
					// OK on the story text opens the map; if the map is already open, the panel
					// returns with its select animation playing.
					case 26:
						if( Game.state == 6 ) {
							initDialog( 6 );
							Core.lmSelect.play = true;
						} else {
							Game.setState( 6 );
							clean();
							Core.lmInitGlobalMap();
						}
						break;
					case 29:
						initDialog( 7 );
						break;
					// OK on an achievement congratulation. While another achievement is still
					// marked -1, the map panel reopens and initLevelInfoDialog turns it into the
					// next congratulation. In the end state (14) the end sequence runs, and on the
					// world map with none pending the dialog closes. break dispatch skips setting
					// dOk.
					case 30:
						boolean ach = false;
						for( int j = 0; j < Profile.current.achievements.length; j++ ) {
							if( Profile.current.achievements[j] == -1 ) {
								ach = true;
								break;
							}
						}
						if( Game.state == 14 ) {
							Core.lmEndGame();
						} else if( Game.state == 6 && Core.lmState == 0 && !ach ) {
							dType = -1;
							Core.lmSetState( 0 );
						} else {
							initDialog( 6 );
						}
						break dispatch;
					case 32:
						initDialog( 32 );
						break;
					case 39:
						initDialog( 6 );
						break;
					default:
						break;
				}
				dOk = true;
			}
			break;
			
		// No or Cancel. Refusing the upload progress question (41) closes the game. The
		// reading-progress and online result paths hand back to Game.ycPostProcess, and type 17 is
		// cancelled through Game.ycAction. The dead ends (35, 40) close the game, and the new
		// achievement question opens the panel. Otherwise the asking dialog reopens.
		case 6:
			if( dNextType == 41 ) {
				Game.close( null );
			} else if( read_progress ) {
				read_progress = false;
				Game.ycPostProcess();
			} else if( dType == 19 ) {
				Game.ycPostProcess();
			} else if( dType == 17 ) {
				Game.yca_about_cancel = true;
				Game.ycAction();
			} else if( dType != 35 && dType != 40 ) {
				if( dType == 38 ) {
					initDialog( 32 );
				} else {
					switch( dPreType ) {
						// Refusing the sound question still goes on to the profiles, and music
						// starts when the single profile has it on.
						case 9:
							Game.setState( 1 );
							if( Profile.profiles.size() == 1 ) {
								Profile.setCurrent( 0 );
								initDialog( 0 );
								if( Profile.current.musicIsOn ) {
									Core.playSound( Game.lastMainThem, -1 );
								}
							} else
								initProfileDialog( true );
							break;
						default:
							initDialog( dPreType );
							break;
					}
				}
			} else {
				Core.sleep( 10L );
				Kbd.releaseKeys();
				Game.close( null );
			}
			break;
			
		case 7: {
			// Menu. From the map panel (6) and the lose dialog (7) the level is dropped and the
			// main menu opens without asking. Elsewhere the player is asked first, with 0 as the
			// next dialog.
			switch( dType ) {
				case 6:
				case 7:
					Animation.freeExtData();
					Game.setState( 1 );
					Core.lmClean( true );
					initDialog( 0 );
					break;
				default:
					initQuestionDialog( Game.stringManager.getProperty( "EXIT_TO_MAIN_MENU_Q" ), 0 );
					break;
			}
		}
		break;
		case 8:
		// Restart. The lose dialog restarts at once; elsewhere a question is asked, with -1
		// marking a restart for processId(5).
		if( dType == 7 ) {
			Core.amSetAchBalans();
			Core.lmRestartLevel = true;
			Game.setState( 5 );
		} else {
			initQuestionDialog( Game.stringManager.getProperty( "RESTART_Q" ), -1 );
		}
		break;
		
		case 9: {
			// Continue after a finished level (state 7 with a statistics or online dialog) or from
			// the achievements room (state 17). It returns to the map of the mode played, at the
			// current continent; on the campaign map it zooms in on the current level unless that
			// continent's stat is 3. If the game is complete, the end sequence runs instead.
			if( Game.state == 7 && (dType == 4
					|| dType == 5 || dType == 16
					|| dType == 18 || dType == 19 ) ||
					Game.state == 17 ) {
				if( Game.state == 17 ) {
					if( Game.OTHER_OBJ && Game.nNotRotate == 0 ) {
						Core.amDeInit();
					}
				}
				clean();
				if( !Core.lmEndGame ) {
					if( Core.gmSurvivalMode ) {
						Game.setState( 9 );
					} else {
						Game.setState( 6 );
					}
					Core.lmClean( false );
					Core.lmInitGlobalMap();
					Core.lmGlobalSelected = Core.lmCureContinent;
					if( Game.state == 9 ) {
						Core.lmSetGlobalXY( Core.lmGlobalDraw[Core.lmGlobalSelected][0], Core.lmGlobalDraw[Core.lmGlobalSelected][1] - Animation.getHeight( 1091, 0 ), true );
					}
					if( Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3 ) {
						Core.lmZoomedSelected = Core.lmCureLevel;
						Core.lmSetState( 1 );
					} else {
						Core.lmZoomedSelected = 0;
						Core.lmSetState( 0 );
					}
				} else {
					Core.lmClean( false );
					Animation.freeExtData();
					Core.lmEndGame();
				}
			} else {
				// From the main menu, Continue opens the zoomed map of the last continent whose
				// stat is 2. From the in-game menu it resumes play with the continent's music.
				if( Game.state == 1 && dType == 0 ) {
					// Open the last continent with status 2
					for( int i_cont = Profile.current.continentStat.length - 1; i_cont >= 0; i_cont-- ) {
						if( Profile.current.continentStat[i_cont] == 2 ) {
							Game.setState( 6 );
							clean();
							Core.lmInitGlobalMap();
							Core.lmGlobalSelected = i_cont;
							Core.lmSetState( 1 );
							break;
						}
					}
					break;
				}
				clean();
				Game.setState( 2 );
				Core.playSound( Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1 );
			}
		}
		break;
		case 11:
		Core.lmSetState( 0 );
		break;
		case 12:
		// Play. On the campaign map, a level whose first stat is 0 asks GAMEAGAIN_Q first;
		// otherwise the campaign maps load and state 5 begins with the pre-game hint. In survival,
		// a selected continent loads the survival maps.
		if( Game.state == 6 ) {
			if( Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0 ) {
				initQuestionDialog( Game.stringManager.getProperty( "GAMEAGAIN_Q" ), -1 );
			} else {
				Core.lmClearGlobalMap();
				Game.loadPath = "/maps/maps";
				Game.setState( 5 );
				clean();
				Core.hmCallPreGameHint();
			}
		} else if( Core.lmGlobalSelected != -1 ) {
			Core.lmClearGlobalMap();
			Core.lmZoomedSelected = 0;
			Game.loadPath = "/survival/maps";
			Game.setState( 5 );
			clean();
			Core.hmCallPreGameHint();
		}
		break;
		case 13:
		Core.lmSetState( 1 );
		break;
		// Create profile: initDialog(3) builds the input dialog, then dNextType is set again to 0
		// for creation.
		case 14:
		strInputStartName = Game.stringManager.getProperty( "DEFNAME" );
		initDialog( 3 );
		dNextType = 0;
		break;
		case 15:
		initDialog( 11 );
		break;
		case 16:
		initDialog( 12 );
		break;
		// Rename: dPreType and dNextType are set after the build, overriding what initInputDialog
		// chose, so Back returns to the profile manager and OK renames.
		case 17:
		strInputStartName = Profile.current.name;
		initDialog( 3 );
		dPreType = 11;
		dNextType = 17;
		break;
		case 18: {
			// Back: the achievements room (state 17) is left for the menu state before the
			// previous dialog reopens.
			No_scroll = true;
			if( Game.state == 17 ) {
				Game.setState( 1 );
				if( Game.OTHER_OBJ && Game.nNotRotate == 0 ) {
					Core.amDeInit();
				}
			}
			initDialog( dPreType );
		}
		break;
		case 19:
		initProfileDialog( !Profile.isProfileSelected() );
		break;
		case 22:
		initDialog( 15 );
		break;
		case 23:
		// Records: with global scores and outside the choose dialog, the local or online choice
		// opens first. Inside that dialog, the local table opens.
		if( dType != 21 && Game.bGlobalScores ) {
			initRecordsChooseDialog( false );
		} else {
			initDialog( 13 );
		}
		break;
		case 24:
		if( dType != 21 && Game.bGlobalScores ) {
			initRecordsChooseDialog( true );
		} else {
			initDialog( 14 );
		}
		break;
		case 25:
		Game.initYouCraftAction( 2, false );
		break;
		case 26:
		case 27:
		case 44:
		Game.initYouCraftAction( 0, true );
		break;
		case 28:
		Game.initYouCraftAction( 2, true );
		break;
		case 29: {
			// The online record page for the mode played. A refused request returns to the
			// statistics through Continue (9) when a level just ended, or otherwise to the records
			// choice.
			String URL = HighScores.getScoreURL( !Core.gmSurvivalMode ? RECORDS_TBL : RECORDS_TBL_SURVIVAL, !Core.gmSurvivalMode ? Profile.current.ycRegIdGame : Profile.current.ycRegIdSurvival );
			if( URL != null ) {
				if( Game.platformRequest( URL ) ) Game.close( null );
				else if( Game.state == 7 ) {
					processId( 9 );
				} else {
					Game.setState( 1 );
					initDialog( 21 );
				}
			}
		}
		break;
		case 30:
		if( dType == 19 ) {
			Game.yca_repeat = true;
			Game.ycAction();
		}
		break;
		case 31:
		initDialog( 22 );
		break;
		case 32:
		initDialog( 23 );
		break;
		case 33:
		initHelp( 0 );
		break;
		case 34:
		initHelp( 1 );
		break;
		case 35:
		initHelp( 2 );
		break;
		case 36:
		initHelp( 3 );
		break;
		case 39:
		if( Game.strSMSLifeParams != null ) {
			initQuestionDialog( PackFont.format( Game.stringManager.getProperty( "SMS_ABOUT" ), new String[]{ Game.strSMSLifeParams[3] } ), -1 );
		}
		break;
		case 40:
		initDialog( 31 );
		break;
		case 41: {
			// dType is saved before clean resets it. Only from the congratulation (30) does the
			// achievements room open with the new achievements.
			int t = dType;
			clean();
			Game.setState( 17 );
			if( t == 30 ) {
				Core.amInit( Core.amNewAch );
			} else {
				Core.amInit( null );
			}
		}
		break;
		case 42:
		Game.initYouCraftAction( 1, true );
		break;
		case 43:
		initDialog( 33 );
		break;
		case 45: {
			// More games: with a confirmation text, a question carrying 42 is asked, and its Yes
			// makes the request in processId(5). Without one, the request is made at once.
			String msg = Game.stringManager.getProperty( "MG_CONFIRM" );
			if( msg != null && Game.strWapUrl != null ) {
				initQuestionDialog( msg, 42 );
			} else if( Game.strWapUrl != null ) {
				if( Game.platformRequest( Game.strWapUrl ) ) Game.close( null );
				else initDialog( 0 );
			}
		}
		break;
		case 46:
		Game.initYouCraftAction( 1, true );
		break;
		case 47:
		if( Game.strDiscussionUrl != null ) {
			if( Game.platformRequest( HighScores.processDiscussionURL( Game.strDiscussionUrl ) ) ) Game.close( null );
			else initDialog( 0 );
		}
		break;
		case 48:
		initQuestionDialog( Game.stringManager.getProperty( "U_PROGRESS_Q" ), 41 );
		break;
		case 49:
		read_progress = true;
		uCraft.data_not_null = false;
		initQuestionDialog( Game.stringManager.getProperty( "U_PROGRESS_READ_Q" ), dPreType );
		break;
		case 50: {
			// The game is closed before the support page is requested.
			Game.close( null );
			Game.platformRequest( Game.strSupportURL );
		}
		break;
		case 51: {
			String msg = Game.stringManager.getProperty( "MG_CONFIRM" );
			if( msg != null && Game.Emoc_Game_Url != null ) {
				initQuestionDialog( msg, 43 );
			} else if( Game.Emoc_Game_Url != null ) {
				if( Game.platformRequest( Game.Emoc_Game_Url ) ) Game.close( null );
				else initDialog( 0 );
			}
		}
		break;
		case 52: {
			initDialog( 0 );
			( ( long[] ) StringManager.items.get( Core.Game_trialLogicHTKeyArr_ref ) )[10] += 105L;
		}
		break;
		default:
		break;
		}
	}

	/**
	 * Draws the scroll arrows first. Then, clipped to the visible band of a scrolling menu, it
	 * draws the back, the help page arrows and every row not in a hidden table. The effect is
	 * drawn last, over everything.
	 */
	public static final void draw(Graphics g) {	
	
		if(dScrollMenu) {
			// An arrow shows only when rows are hidden in its direction.
			if (dElements[dElementsCount-1][1] + dPosY + dElements[dElementsCount-1][3] > dStartY + dMaxHeight) {
				dTextDown.draw(g, ScreenCanvas.width >> 1, dScDownDrawY);
			}
			if (dElements[0][1] + dPosY < dStartY) {
				dTextUp.draw(g,  ScreenCanvas.width >> 1, dScUpDrawY);
			}
		}
		
		if(dScrollMenu) { g.setClip(0, dStartY, dMaxWidth, dMaxHeight); }

		// With the buffer, only the border rows are drawn live, and the buffer holds the inner
		// back and the row backs. Without it, everything is drawn here each frame.
		if (dAnimId != -1 && dNeedBack) {
			drawBack(g, false);
		}

		if (dBuffImage != null && dNeedBack) {
			g.drawImage(dBuffImage, dPosX, dPosY, Graphics.TOP | Graphics.LEFT);
		}
		else 
		{
			// Game.NO_BACK drops the back, except for the statistics dialogs (4 and 5).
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
			// Help arrows are animated while there is a page in their direction, and shown as a
			// still frame at either end.
			if(dData[1]>0) {
				dAnimation[1].draw(g, 0, dData[2]);
			}else{
				Animation.drawFrame(g, 0, dData[2], 1059, 0, 0, Graphics.TOP, Graphics.LEFT);
			}
			if(dData[1]<Const.STR_HELP_DATA[dData[0]].length-1) {
				dAnimation[2].draw(g, ScreenCanvas.width-dData[3], dData[2]);
			}else{
				Animation.drawFrame(g, ScreenCanvas.width-dData[3], dData[2], 1060, 0, 0, Graphics.TOP, Graphics.LEFT);
			}
		}
		
		for (int i = 0; i < dElementsCount; i++) {
			// Free rows have table -1 and are drawn whatever dTblHide holds.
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
		if(dScrollMenu) { g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height); }
		
		dEffect.drawEffect(g);

		return;
	}


	/**
	 * Draws a button row d as a tiled strip with its label centred. The frame set is offset by 6
	 * when highlighted and by 3 when pressed, with pressed taking priority. The label uses font 1
	 * in those states and font 2 otherwise.
	 */
	public static final void drawButton(Graphics g, int d[], String str) {
		// Nothing is drawn while a level loads.
		if (Game.state == 5 && !Core.gmLevelLoadComplite) return;
		int x = d[0] + dPosX;
		int y = d[1] + dPosY;
		// In a scrolling menu, a button partly outside the band is skipped, matching getId, which
		// ignores it.
		if(dScrollMenu && (y < dStartY || d[3] + y > dStartY + dMaxHeight)) {
			return;
		}
		int animation = 0;
		int svYICA = 8;
		// On screens 176 pixels high or less, the congratulation and online records views shift
		// buttons and labels by svYICA: 8 down, or 20 up in the records view.
		if(ScreenCanvas.height <= 176 && TYPE_YCA_GET_RECORDS) {
			svYICA = -20;
		}
		if (dActivateElement == d[4]) { // button number
			animation = 6;
		}
		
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

	/**
	 * Draws an image row in one of two passes. The back pass (back true) draws a still frame (slot
	 * 4 not -1), into the buffer in dialog coordinates when dNeedBack is set. The front pass draws
	 * a still frame or the row's animation; during a slide the animation is frozen on its first
	 * frame going in and its last frame going out. Any label is placed by the bits of slot 9.
	 */
	public static final void drawImage(Graphics g, int[] d, String str, boolean back) {
		int x2 = 0;
		int y2 = 0;

		// Hidden rows (slot 7 of 0) and rows already drawn into the buffer (slot 10 of 1) are
		// skipped.
		if (d[7] == 0 || d[10] == 1) {
			return;
		}

		if (str != null) {
			// Bit 0x10 puts the label half a line below the top and 0x20 half a line above the
			// bottom. Bit 4 places it half its width in from the left edge, and 8 half its width
			// in from the right. Without these bits the coordinate stays 0.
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

			// Buffer coordinates are relative to the dialog; screen coordinates add dPosX and
			// dPosY.
			if (!back || !dNeedBack) {
				x2 += dPosX;
				y2 += dPosY;
			}
		}
		if (back) {
			if (d[4] != -1) {
				if (dNeedBack) {
					// Marks the row as buffered, so the front pass skips it.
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
				// An animation in a table cell is centred in the cell; a free one is drawn from
				// the row's corner.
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

	/**
	 * Draws the box strip in the back pass and the typed text, centred, in the front pass.
	 */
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

	/**
	 * Draws a text row in two passes. The back pass draws the row's frame: a strip of repeated
	 * frames for a multi-frame animation, or a nine-piece box through drawBack for a single-frame
	 * one. The front pass draws either a single line or, for a multi-line row, the text clipped to
	 * the box at the scroll offset in slot 13.
	 */
	public static final void drawText(Graphics g, int[] d, String str, boolean back) { // back = true -
		// draw to back
		// buffer
		int x = dPosX + d[0];
		int y;
		// Small screens lift the lose dialog's texts by 15 pixels, matching the 20 that addText
		// adds to their height.
		if(ScreenCanvas.height <= 176 && dType == 7) {
			y = -15 + dPosY + d[1];
		}else{
			y = dPosY + d[1];
		}
		// h is the font height without a frame; with a frame it is the frame's or the middle
		// tile's height.
		int h = PackFont.getHeight(d[17]);
		if (d[5] != -1) {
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
						// The inner rows start one tile below the top, because drawBack's border
						// pass draws the top and bottom rows itself.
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
		// Anchor 1 centres a single line on the box. Anchor 0 aligns left, past the frame's side;
		// any other value aligns right, inside it.
		if (d[9] == 1) {
			allign = 1;
			if(!(d[15] == 1)) {
				x += d[2] >> 1;
			}
		} else {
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
						// drawTextInRect returns the full text height, which is stored in slot 14
						// on every draw. The state 1 scroll clamp and getId read this value, so
						// they depend on the row having been drawn at least once.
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
				if(iArrowH == -1) {
					iArrowH = Animation.getHeight(1065, 0);
				}
				// Arrows show when text is hidden below (content plus offset exceeds the box) or
				// above (offset below 0), and No_scroll follows. During level loading a still
				// frame replaces the animated arrow.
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
				if(d[16] == NO_INT_VAR){
					PackFont.drawString(g, d[17], str, x, y + (d[3] >> 1), allign);
				}else{
					// d[16] holds a value with 10 fractional bits, and only its integer part is
					// shown: 5120 >> 10 gives 5. The shift rounds down, so -1 shows as -1. The
					// value NO_INT_VAR means show str instead.
					PackFont.drawString(g, d[17], "" + (d[16] >> 10), x, y + (d[3] >> 1), allign);
				}
			}
		}
	}
	
	/**
	 * Draws a horizontal strip: frame stateR as the left cap, frame stateR + 1 repeated countSegm
	 * times, then frame stateR + 2 as the right cap. Positions come from the widths of frame 0 and
	 * frame stateR + 1, so every frame set must share those widths. Example: a 10 pixel cap and an
	 * 8 pixel middle with three repeats put the right cap at x + 34.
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

  /**
   * Lays out the rows and tables of the current dialog and sizes it. It measures the widest row
   * and the total height, and squeezes long texts into multi-line boxes if the dialog would exceed
   * dMaxHeight. It then spaces the rows evenly, sizes and places buttons, and rounds the size to
   * back tiles. It centres the content, switches to a scrolling menu when still too tall, and sets
   * dPosX and dPosY. Builders call it after adding every row and before prepareMove.
   */
  public static final void calcDialog(int animId) {
    int menu_up = 0;
    // A showing banner takes its height plus a margin (10 on screens over 350 high, else 1) from
    // the area. A banner with no height is stopped.
    if (Game.bShowServerAd) {
      checkBannersState(dType);

      
      if (ServerAd.isPlayed()) {
        int banner_h = ServerAd.getImagesSize()[1];

        if (banner_h > 0) {

          menu_up = banner_h + (ScreenCanvas.height > 350 ? 10 : 1);
        } else {
          ServerAd.stop();
        }
      }
      dMaxHeight -= menu_up;
    }


    dAnimId = animId;
    if (dAnimId != -1)
      dTileSize = Animation.getWidth(dAnimId + 7, 0);
    else {
      // Without a back, the tile is four fifths of the 1082 frame width, halved on screens under
      // 100 pixels high; a 40 pixel frame gives 32.
      dTileSize = Animation.getWidth(1082, 0) - Animation.getWidth(1082, 0) / 5;
      if (ScreenCanvas.height < 100)
        dTileSize /= 2;
    }

    dTargetElement = -1;

    int maxWidth = 0;
    int h = 0;
    // dh is the minimum gap between rows: a 32nd of the 1082 frame height.
    int dh = Animation.getHeight(1082, 0) >> 5;
    int elementsH = 0;
    int cureWidth;

    if (dElementsTbl != null)
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        if (dElementsTbl[i] != null) {
          calcTbl(i);
        }
      }

    // First pass over the free rows (slot 11 of -1), last to first, to find the widest row and the
    // total height with gaps. A button with slot 8 of 0 shares its line with the next row, so both
    // labels count toward the width.
    for (int i = dElementsCount - 1; i >= 0; i--) {
      if (dElements[i][11] == -1) {
        switch (dElements[i][6]) {
          case 0:
            if (dElements[i][8] != 0) {
              if (dElements[i][10] == 1) {
                cureWidth = PackFont.stringWidth(2, dElementsStr[i]) + dElements[i][2];

                if (cureWidth > maxWidth) {
                  maxWidth = cureWidth;
                }
              }
            } else {
              if (dElements[i][10] == 1) {
                cureWidth = PackFont.stringWidth(2, dElementsStr[i]) + dElements[i][2] + PackFont.stringWidth(2, dElementsStr[i + 1]);

                if (cureWidth > maxWidth) {
                  maxWidth = cureWidth;


                  if ((dType == 23) && (Game.strSupportURL != null) && (uCraft.bYourCraftEnabled)) {
                    maxWidth -= maxWidth / 3;
                  }
                }
              }
              i--;
            }
            break;
          case 1:
            // Single-line texts widen the dialog only on screens over 176 pixels high, and never
            // in the congratulation (30).
            if (dType != 30)
              if ((ScreenCanvas.height > 176) && (dElements[i][2] > maxWidth) && (dElements[i][15] == 0)) {
                maxWidth = dElements[i][2];
              }
            break;
          case 2:
          case 3:
            cureWidth = dElements[i][2];
            if (cureWidth > maxWidth) {
              maxWidth = cureWidth;
            }
            break;
        }

        elementsH += dElements[i][3];
        h += dh;
        h += dElements[i][3];
      }
    }

    // Each table counts as one row of its own height. Except in the statistics dialogs, a wide
    // table also widens the dialog.
    if (dElementsTbl != null) {
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        elementsH += dTblData[i][3];
        h += dh;
        h += dTblData[i][3];
        if ((dTblData[i][2] > maxWidth) && (dType != 4) && (dType != 5))
          maxWidth = dTblData[i][2];
      }
    }

    dh += h;

    int h1 = (dh / dTileSize + 1) * dTileSize;

    if (h1 > dMaxHeight - dTileSize) {
      int sTCount = 0;
      elementsH = 0;
      int h2 = dMaxHeight - dTileSize;

      h1 = h2 / dTileSize * dTileSize;
      for (int i = dElementsCount - 1; i >= 0; i--) {
        if (dElements[i][11] == -1) {
          if ((dElements[i][6] == 1) && (dElements[i][15] != 0)) {
            sTCount++;
          } else {
            elementsH += dElements[i][3];
          }
        }
      }

      if (sTCount == 0) {
        sTCount = 1;
      }

      if (dElementsTbl != null) {
        for (int i = dElementsTbl.length - 1; i >= 0; i--) {
          elementsH += dTblData[i][3];
        }
      }
      int sTH;
      if (dElementsTbl == null)
        sTH = (h1 - elementsH - dElementsCount * (dTileSize >> 1)) / sTCount;
      else {
        sTH = (h1 - elementsH - (dElementsCount - dTblElementsCount + 1) * (dTileSize >> 1)) / sTCount;
      }

      elementsH = 0;
      for (int i = dElementsCount - 1; i >= 0; i--) {
        if (dElements[i][11] == -1) {
          if ((dElements[i][6] == 1) && (PackFont.stringWidth(dElements[i][17], dElementsStr[i]) > dElements[i][2]) && (dElements[i][3] > sTH)) {
            dElements[i][3] = sTH;
            int w;
            if (dElements[i][5] != -1)
              w = Animation.getHeight(dElements[i][5] + 7, 0);
            else {
              w = Animation.getHeight(1082, 0);
            }
            dElements[i][3] = (dElements[i][3] / w + 1) * w;
            dElements[i][15] = 1;
          }
          elementsH += dElements[i][3];
        }

      }

      if (dElementsTbl != null) {
        for (int i = dElementsTbl.length - 1; i >= 0; i--)
          elementsH += dTblData[i][3];
      }
    }
    int dh1;
    if (h1 < dTileSize << 1)
      h1 = dTileSize << 1;
    if (dElementsTbl == null)
      dh1 = (h1 - elementsH) / (dElementsCount + 1);
    else {
      dh1 = (h1 - elementsH) / (dElementsCount - dTblElementsCount + 1 + dElementsTbl.length);
    }

    int h2 = 0;

    if (dh1 < 1) {
      dh1 = 3;
    }

    int h3 = h2 + dh1;
    cureWidth = -1;

    for (int i = 0; i < dElementsCount; i++) {
      if (dElements[i][11] == -1) {
        dElements[i][1] = h3;
        if (dElements[i][8] == 1) {
          switch (dElements[i][6]) {
            case 0:
            case 2:
              calcButtonBack(dElements[i], maxWidth);
              break;
          }
        } else if (dElements[i][6] == 0) {
          int halfw = (PackFont.stringWidth(2, dElementsStr[i]) + PackFont.stringWidth(2, dElementsStr[(i + 1)])) / 2;

          if ((dElements[i][10] == 1) && (dElements[(i + 1)][10] == 1)) {
            dElements[(i + 1)][0] = (dElements[i][0] + (maxWidth >> 1));
            dElements[(i + 1)][1] = h3;

            calcButtonBack(dElements[i], maxWidth);
            calcButtonBack(dElements[(i + 1)], maxWidth);
            i++;
          } else if (halfw + (dTileSize >> 1) + dElements[i][2] + dElements[(i + 1)][2] < dMaxWidth) {
            dElements[(i + 1)][0] = (dElements[i][0] + halfw + (dElements[i][2] >> 1) * 3);
            dElements[(i + 1)][1] = h3;

            dElements[(i + 1)][10] = 1;
            dElements[i][10] = 1;
            calcButtonBack(dElements[i], halfw);
            calcButtonBack(dElements[(i + 1)], halfw);
            dElements[(i + 1)][10] = 0;
            dElements[i][10] = 0;
            i++;
          } else {
            dElements[i][8] = 1;

            calcButtonBack(dElements[i], maxWidth);
          }
        }
        h3 += dElements[i][3] + dh1;
      } else if (dElements[i][11] != cureWidth) {
        moveTbl(dElements[i][11], dTblData[dElements[i][11]][0], h3);
        h3 += dTblData[dElements[i][11]][3] + dh1;
        cureWidth = dElements[i][11];
      }

    }

    int maxBoard = 0;

    for (int i = dElementsCount - 1; i >= 0; i--)
      if ((dElements[i][6] == 3) && (dElements[i][4] == -1)) {
        cureWidth = Animation.getWidth(dAnimation[dElements[i][5]].id, 0);
        if (cureWidth > maxBoard)
          maxBoard = cureWidth;
      }
      else if ((dElements[i][11] != 1) && (dElements[i][5] != -1)) {
        cureWidth = Animation.getWidth(dElements[i][5], 0);
        if (cureWidth > maxBoard) {
          maxBoard = cureWidth;
        }
      }
    for (int i = 0; i < dElementsCount; i++) {
      if (dElements[i][11] == -1) {
        if (dElements[i][8] == 0)
          cureWidth = dElements[i][2] + dElements[(i + 1)][2];
        else {
          cureWidth = dElements[i][2];
        }
        if (cureWidth > maxWidth)
          maxWidth = cureWidth;
      }
    }
    if (dElementsTbl != null) {
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        if (dTblData[i][2] > maxWidth)
          maxWidth = dTblData[i][2];
      }
    }
    int cureWidth1 = maxWidth;

    if (dAnimId != -1) {
      maxWidth = maxWidth / dTileSize * dTileSize;

      maxWidth += Animation.getWidth(dAnimId + 7, 0);

      cureWidth1 += (dTileSize >> 1);
      if (maxWidth < cureWidth1) {
        maxWidth += Animation.getWidth(dAnimId + 7, 0);
      }

      cureWidth = h3 + dh1;

      h3 += dh1;
      h3 = h3 / dTileSize * dTileSize;

      h3 += Animation.getHeight(dAnimId + 7, 0);
      if (h3 < (dTileSize >> 1) + cureWidth) {
        h3 += Animation.getHeight(dAnimId + 7, 0);
      }
      if ((dType == 4) || (dType == 5)) {
        maxWidth = ScreenCanvas.width / dTileSize * dTileSize;
        if (dType == 4) {
          h3 = ScreenCanvas.height / dTileSize * dTileSize;
        }
      }

      int ddh = (dElements[0][1] + (h3 - dElements[(dElementsCount - 1)][1] - dElements[(dElementsCount - 1)][3]) >> 1) - dElements[0][1];

      for (int i = 0; i < dElementsCount; i++) {
        if (dElements[i][11] == -1) {
          dElements[i][1] += ddh;
        }
      }
      if (dElementsTbl != null) {
        for (int i = dElementsTbl.length - 1; i >= 0; i--) {
          moveTbl(i, dTblData[i][0], dTblData[i][1] + ddh);
        }
      }
      if (h3 < dTileSize << 1)
        h3 = dTileSize << 1;
    }
    if (maxWidth > dMaxWidth) {
      maxWidth = dMaxWidth;
    }
    int x = maxWidth >> 1;

    for (int i = 0; i < dElementsCount; i++) {
      if (dElements[i][11] == -1) {
        if ((dElements[i][6] != 0) || (dElements[i][9] == 1)) {
          if (dElements[i][8] == 0) {
            dElements[i][0] = (x - dElements[i][2]) >> 1;
            dElements[(i + 1)][0] = ((x - dElements[(i + 1)][2]) >> 1) + x;
            i++;
          } else {
            dElements[i][0] = (x - (dElements[i][2] >> 1));
          }
        } else if (dElements[i][9] == 0) {
          dElements[i][0] = (x - dElements[i][2]) >> 1;

          if (dElements[i][0] <= 0)
            dElements[i][0] = (dTileSize >> 1);
        } else {
          dElements[i][0] = ((x - dElements[i][2]) >> 1) + x;
          if (dElements[i][0] + dElements[i][2] >= maxWidth)
            dElements[i][0] += maxWidth - (dElements[i][0] + dElements[i][2]) - (dTileSize >> 1);
        }
      }
    }
    if (dElementsTbl != null) {
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        moveTbl(i, x - (dTblData[i][2] >> 1), dTblData[i][1]);
      }

    }

    if ((dWidth == 0) && (dHeight == 0)) {
      dWidth = maxWidth;
      dHeight = h3;
    }
    if (dHeight > dMaxHeight) {
      dScrollMenu = true;
      dTextDown.id = 1061;
      dTextUp.id = 1062;
      int hdraw = Animation.getHeight(dTextDown.id, 0) << 1;

      if ((ScreenCanvas.height <= 176) && ((Game.state == 5) || (Game.state == 27) || (read_progress))) {
        hdraw = hdraw - 30 << 1;
      } else if (((dType == 23) || (TYPE_YCA_GET_RECORDS)) && (ScreenCanvas.height < 310)) {
        hdraw = hdraw - 30 << 1;
      }

      dScDownDrawY = ScreenCanvas.height - (hdraw >> 1);
      if (Game.bShowServerAd) {
        dScDownDrawY -= menu_up;
      }
      dScUpDrawY = dStartY + (hdraw >> 1);
      dTextUp.play = true;
      dTextUp.show = true;
      dTextDown.play = true;
      dTextDown.show = true;
      dTextUp.playOnce = false;
      dTextDown.playOnce = false;

      dMaxHeight -= hdraw << 1;
      dStartY += hdraw;

      int visH = dh1;
      for (int k = 0; k < dElementsCount && dElements[k][3] + visH < dMaxHeight; k++) {
        visH += dElements[k][3] + dh1;
      }
      dPosY = (dStartY + (dMaxHeight - visH >> 1));
      dStartY = dPosY;
      dMaxHeight = visH;
    }
    else {
      dPosY = ((dMaxHeight - dHeight) >> 1);
    }
    dPosX = ((dMaxWidth - dWidth) >> 1);

    if (dNeedBack) {
      createBackBuffer();
    }

    if ((Game.KEY_CONTROLL) && (dType != 2) && (dType != 17) && (dType != 38) && (CONTINUE_LIGHT) && ((dType != 23) || (Game.strSupportURL == null) || (!uCraft.bYourCraftEnabled))) {
      for (int i = 0; i < dElementsCount; i++) {
        if (dElements[i][6] == 0) {
          dActivateElement = dElements[i][4];
          dActivateElementPos = i;
          break;
        }
        CONTINUE_LIGHT = false;
      }

    }
  }

  public static final void createBackBuffer()
  {
    dBuffImage = Image.createImage(dWidth, dHeight);
    dBuffer = dBuffImage.getGraphics();
    dBuffer.setColor(16711932);
    dBuffer.fillRect(0, 0, dWidth, dHeight);

    // Read back how the device stores the key colour, so it can be matched exactly later.
    Image img = Image.createImage(1, 1);
    dBuffer = img.getGraphics();
    dBuffer.setColor(16711932);
    dBuffer.fillRect(0, 0, 1, 1);

    int[] argb = new int[1];
    img.getRGB(argb, 0, 1, 0, 0, 1, 1);

    int color = argb[0];

    dBuffer = dBuffImage.getGraphics();

    if (dAnimId != -1) {
      drawBack(dBuffer, true);
    }

    if (dElementsTbl != null) {
      for (int i = 0; i < dElementsTbl.length; i++) {
        if (dElementsTbl[i] != null) {
          drawTblBack(dBuffer, i);
        }
      }
    }
    for (int i = 0; i < dElementsCount; i++) {
      switch (dElements[i][6]) {
        case 1:
          drawText(dBuffer, dElements[i], dElementsStr[i], true);
          break;
        case 2:
          drawInputBox(dBuffer, dElements[i], dElementsStr[i], true);
          break;
        case 3:
          drawImage(dBuffer, dElements[i], dElementsStr[i], true);
          break;
      }
    }
    dBuffImage = prepareBack(dBuffImage, color);

    Core.gc();
  }

  // Pixels of the key colour get a zero alpha, making them transparent.
  public static final Image prepareBack(Image img, int color)
  {
    int imgW = img.getWidth();
    int imgH = img.getHeight();

    int[] argb = new int[imgW * imgH];
    img.getRGB(argb, 0, imgW, 0, 0, imgW, imgH);

    for (int i = argb.length - 1; i >= 0; i--) {
      if (argb[i] == color) {
        // The replacement keeps the low colour byte as a grey and leaves the top byte at zero.
        // Matching needs the exact value createBackBuffer read back, because devices with fewer
        // colour bits store the key colour differently.
        argb[i] = ((argb[i] & 0xFF) << 16) + ((argb[i] & 0xFF) << 8) + (argb[i] & 0xFF);
      }

    }

    return Image.createRGBImage(argb, imgW, imgH, true);
  }

  public static final int calcButtonBack(int[] data, int width)
  {
    if ((data[10] != 0) && (data[5] != -1)) {
      if (data[5] == -1) {
        data[2] = width;
      }
      else {
        int w;
        int wl;
        int i;
        if (Animation.getFrameCount(data[5]) == 1) {
          w = Animation.getWidth(data[5] + 7, 0);

          wl = Animation.getWidth(data[5] + 3, 0);

          i = width - (wl << 1);
        } else {
          w = Animation.getWidth(data[5], 1);

          wl = Animation.getWidth(data[5], 0);

          i = width - (wl << 1);
        }
        data[7] = (i / w);

        data[2] = (data[7] * w + (wl << 1));

        if ((dType == 3) && (data[6] == 0)) {
          data[7] = (i / w + 2);

          data[2] = (data[7] * w + (wl << 1));

        }
        else if ((dType == 32) && (data[6] == 0)) {
          int counter = 2;
          do {
            data[7] = (i / w + counter);

            data[2] = (data[7] * w + (wl << 1));

            counter--; } while ((data[2] << 1 > ScreenCanvas.width) && ((data[2] << 1) - ScreenCanvas.width > 5) && (counter >= 0));
        }
        else if ((dType == 17) && (data[6] == 0) && (wl << 1) + i < (ScreenCanvas.width >> 1) - wl) {
          data[7] = (i / w + 1);

          data[2] = (data[7] * w + (wl << 1));

        }

        width = data[2];
      }
    } else {
      width = data[2];
    }

    return width;
  }

  public static final int calcTextBack(int[] data, int width)
  {
    if (data[5] == -1) {
      data[2] = width;
    }
    else {
      int w;
      int wl;
      int i;
      if (Animation.getFrameCount(data[5]) == 1) {
        w = Animation.getWidth(data[5] + 7, 0);

        wl = Animation.getWidth(data[5] + 3, 0);

        i = width - (wl << 1);
      } else {
        w = Animation.getWidth(data[5], 1);

        wl = Animation.getWidth(data[5], 0);

        i = width - (wl << 1);
      }
      data[7] = (i / w);

      data[2] = (data[7] * w + (wl << 1));

      width = data[2];
    }

    return width;
  }
	
	public static final void drawBack( final Graphics g, final boolean toImg ) {
		if ( dAnimId != -1 && dTileSize != 0 ) {
			int dw = ( dWidth - ( dTileSize << 1 ) ) / dTileSize;
			int dh = ( dHeight - ( dTileSize << 1 ) ) / dTileSize;
			boolean needInc = false;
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
				dh = 2;
			}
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
						Animation.drawFrame( g, x, y, dAnimId + sI, 0, 0, Graphics.TOP, Graphics.LEFT );
					} else if( j == dw + 1 ) {
						Animation.drawFrame( g, x, y, dAnimId + eI, 0, 0, Graphics.TOP, Graphics.LEFT );								
					} else {
						Animation.drawFrame( g, x, y, dAnimId + cI, 0, 0, Graphics.TOP, Graphics.LEFT );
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
		final int dTileSize = Animation.getWidth( dAnimId + 7, 0 );
		final int dw = ( width - ( dTileSize << 1 ) ) / dTileSize;
		int dh = ( height - ( dTileSize << 1 ) ) / dTileSize;
		int x0 = x, y0 = y;
		int sI = 0;
		int eI = 0;
		int cI = 0;
		int cy = 0;
		if ( !toImg ) {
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
					Animation.drawFrame( g, x, y, sI, 0, 0, Graphics.TOP, Graphics.LEFT );
				} else if( j == dw + 1 ) { 
					// these dialogs put the last tile at the right screen edge
					if ( dType == 32 || dType == 38 ) {
 						Animation.drawFrame( g, ScreenCanvas.width - dTileSize, y, eI, 0, 0, Graphics.TOP, Graphics.LEFT );
 					} 
					else Animation.drawFrame( g, x, y, eI, 0, 0, Graphics.TOP, Graphics.LEFT );	
				} else {
					Animation.drawFrame( g, x, y, cI, 0, 0, Graphics.TOP, Graphics.LEFT );										
				}
				x += dTileSize;
			}
			x = x0;
			y = toImg ? y + dTileSize : y0 + ( height - dTileSize );
		}		
	}	
	
	// frame of a table with a back animation, drawn like the single-frame back of a text
	public static final void drawTblBack( final Graphics g, final int tbl )
	{
		final int anim = dTblData[tbl][7];
		if( anim == -1 ) return;
		int x = dTblData[tbl][0];
		int y = dTblData[tbl][1];
		// Into the back buffer the table is drawn relative to the dialog, on screen at dPosX/dPosY.
		if( !dNeedBack ) {
			x += dPosX;
			y += dPosY;
		}
		drawBack( g, x, y + Animation.getHeight( anim + 7, 0 ), dTblData[tbl][2], dTblData[tbl][3], anim, true );
		drawBack( g, x, y, dTblData[tbl][2], dTblData[tbl][3], anim, false );
	}
	
	public static final int[] addButton( final int key, final int anim, String str, final int pos, final boolean sized, final int anchor )
	{
		if( str.length() < 3 ) str = " " + str + " ";	
		final int[] data = new int[DATA_SIZE];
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
		final int[] data = new int[DATA_SIZE];	
		if( frame != -1 ) {
			data[2] = Animation.getWidth( anim, frame );
			data[3] = Animation.getHeight( anim, frame );				
			data[5] = anim;
		} else {
			final int[] rect = Animation.getRect( anim, 0 ); 			
			data[2] = rect[2];
			data[3] = rect[3];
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
		final int[] data = new int[TEXT_DATA_SIZE];
		final int framebOffset = anim == -1 ? 0 : Animation.getWidth( anim, 0 );
		data[17] = fontIndex;
		data[15] = 1;
		data[9] = anchor;
		final int textLimit = ScreenCanvas.width > 128 ? dMaxWidth : dMaxWidth + 5;
		final int textW = data[2] = PackFont.stringWidth( data[17], str );
		if( textW >= textLimit - ( Animation.getWidth( 1082, 0 ) + framebOffset * 2 ) ) {
			// the text does not fit in one line
			if ( dType != 32 && dType != 23 )
				data[2] = dMaxWidth - ( Animation.getWidth( 1082, 0 ) << 1 );
			else
				data[2] = dMaxWidth - ( Animation.getWidth( 1082, 0 ) >> 2 );
			final int font_anch = anchor == 1 ? 1 : 4;
			data[14] = PackFont.getTextHeight( data[17], str, 0, 0, 0, data[2] - ( framebOffset << 1 ), 100, font_anch );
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
			dMaxHeight += 1;
		}
		data[8] = pos;
		data[13] = 0;
		data[12] = dElementsCount;
		data[11] = -1;
		data[16] = value;
		dElements[dElementsCount++] = data;
		return data;
	}
	
	public static final int[] addInputBox( final int anim, final String defname )
	{
		final int[] data = new int[DATA_SIZE];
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
		dElementsTbl[dTblCount] = new int[x][y];
		for( int i = dElementsTbl[dTblCount].length - 1; i >= 0; i-- )
			for( int j = dElementsTbl[dTblCount][i].length - 1; j >= 0; j-- )
				dElementsTbl[dTblCount][i][j] = -1;		
		dTblData[dTblCount] = new int[TBL_DATA_SIZE];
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
					if( ( maxW / dw ) * dw < maxW )
						maxW = ( maxW / dw + 1 ) * dw;
					else 
						maxW = ( maxW / dw ) * dw;
				}
				newX += GameDialog.dTblData[tbl][6] + maxW;
				newW_Rest[j] = maxW;
			}
		} else {
			newX = ( cureTbl.length + 1 ) * GameDialog.dTblData[tbl][6] + cureTbl.length * GameDialog.dTblData[tbl][4];
			for( int i = newW_Rest.length - 1; i >= 0; i-- )
				newW_Rest[i] = GameDialog.dTblData[tbl][4];
		}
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
		final int box_tbl_pos_h = ( GameDialog.dTblData[tbl][3] - newY ) / ( cureTbl[0].length + 1 );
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

	/**
	 * Moves table tbl to x, y: its elements keep their places relative to the table origin.
	 */
	public static final void moveTbl( final int tbl, final int x, final int y )
	{
		final int dx = x - dTblData[tbl][0];
		final int dy = y - dTblData[tbl][1];
		for( int i = dElementsCount - 1; i >= 0; i-- ) {
			if( dElements[i][11] == tbl ) {
				dElements[i][0] += dx;
				dElements[i][1] += dy;
			}
		}
		dTblData[tbl][0] = x;
		dTblData[tbl][1] = y;
	}

	/**
	 * Returns the width of table tbl and fits the column widths colW to it: a table set wider than
	 * its columns need shares the rest among them, and one wider than dMaxWidth narrows them.
	 */
	public static final int recalcTblElementWidth( final int tbl, final int[] colW, final int naturalW )
	{
		int w = dTblData[tbl][2];
		if( w > dMaxWidth ) {
			w = dMaxWidth;
		}
		final int border = dTblData[tbl][6] * ( colW.length + 1 );
		final int colsW = naturalW - border;
		final int needW = w - border;
		if( colsW > 0 && needW != colsW ) {
			int rest = needW;
			for( int j = colW.length - 1; j > 0; j-- ) {
				colW[j] = colW[j] * needW / colsW;
				rest -= colW[j];
			}
			colW[0] = rest;
		}
		return w;
	}

	/**
	 * Starts the move of the dialog in (in = true) or out. Move type 0 slides it from the top,
	 * type 1 brings the elements in from the left and right; the map and achievement panels (6,
	 * 32) slide the top bar down and table 1 up from the bottom whatever the move type. process()
	 * runs the move in state 2 and, at the end of a move out, processes dTargetElement.
	 */
	public static final void prepareMove( final int moveType, final boolean in )
	{
		dMoveType = moveType;
		dState = 2;
		if( in ) {
			dInit = true;
		}
		if( dType == 6 || dType == 32 ) {
			dVelocity = dTblData[0][3] >> 2;
			if( dVelocity < 1 ) dVelocity = 1;
			if( in ) {
				dPosY = -dTblData[0][3];
				// table 1 is drawn at dPosY plus its own y, so it starts just below the screen
				moveTbl( 1, dTblData[1][0], ScreenCanvas.height + dTblData[0][3] );
			} else {
				dVelocity = -dVelocity;
			}
			return;
		}
		switch( moveType ) {
			case 0:
				if( in ) {
					// calcDialog leaves dPosY within the area below dStartY unless the menu scrolls
					dMoveEndY = dScrollMenu ? dPosY : dStartY + dPosY;
					dPosY = -dHeight;
					dVelocity = ( dMoveEndY - dPosY ) / 6 + 1;
				} else {
					dMoveEndY = -dHeight;
					dVelocity = -( ( dPosY + dHeight ) / 6 + 1 );
				}
				break;
			case 1:
				dVelocity = ScreenCanvas.width / 6 + 1;
				if( in ) {
					if( !dScrollMenu ) {
						dPosY += dStartY;
					}
					dMoveEndY = dPosX + ( dWidth >> 1 );
					// even elements come from the left, odd ones from the right
					for( int i = 0; i < dElementsCount; i++ ) {
						if( i % 2 == 0 ) {
							dElements[i][0] = -( dElements[i][2] + dPosX );
						} else {
							dElements[i][0] = ScreenCanvas.width - dPosX;
						}
					}
				} else {
					dVelocity = -dVelocity;
				}
				break;
		}
	}

	/**
	 * Throws the current dialog away: no elements, tables, back or move, dInit false and dType -1.
	 * dPreType, dNextType, dInputPos and the flags the callers set are kept, since the callers
	 * read them after clean(). dOk is cleared: processId(5) sets it after its clean(), and a stale
	 * one would start a level as soon as the zoomed map opens (Core.lmProcessGlobalMap).
	 */
	public static final void clean() {
		dElementsCount = 0;
		dActiveElemensCount = 0;
		dAnimCount = 0;
		dAnimation = new Animation[4];
		dElementsTbl = null;
		dTblData = null;
		dTblHide = null;
		dTblCount = 0;
		dTblElementsCount = 0;
		dAnimId = -1;
		dWidth = 0;
		dHeight = 0;
		dPosX = 0;
		dPosY = 0;
		dMaxWidth = ScreenCanvas.width;
		dMaxHeight = ScreenCanvas.height;
		dStartY = 0;
		dScrollMenu = false;
		dTextDown.id = 1064;
		dTextUp.id = 1065;
		dTargetElement = -1;
		dActivateElement = -1;
		dActivateElementPos = 0;
		dState = 0;
		dVelocity = 0;
		dNeedBack = false;
		dBuffImage = null;
		dBuffer = null;
		dType = -1;
		dInit = false;
		dOk = false;
	}

	/**
	 * Opens dialog type: cleans, sets dType and builds it, with its own builder where there is
	 * one. A type with nothing to build leaves no dialog.
	 */
	public static final void initDialog(int type) {
		clean();
		dType = type;
		dInit = true;
		switch (type) {
			case 0:
				// main menu; Continue only when a continent is open
				for (int i = Profile.current.continentStat.length - 1; i >= 0; i--) {
					if (Profile.current.continentStat[i] == 2) {
						addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
						break;
					}
				}
				addButton(0, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1);
				addButton(40, 1057, Game.stringManager.getProperty("PRIZES"), 1, true, 1);
				addButton(2, 1057, Game.stringManager.getProperty("OPTIONS"), 1, true, 1);
				addButton(3, 1057, Game.stringManager.getProperty("HELP"), 1, true, 1);
				addButton(32, 1057, Game.stringManager.getProperty("ABOUT_GAME"), 1, true, 1);
				// the links only when their URL is set
				if (Game.strWapUrl != null) {
					addButton(45, 1057, Game.stringManager.getProperty("MORE_GAMES"), 1, true, 1);
				}
				if (Game.Emocion_Games && Game.Emoc_Game_Url != null) {
					addButton(51, 1057, Game.stringManager.getProperty("EMOCION_GAMES"), 1, true, 1);
				}
				if (Game.strDiscussionUrl != null) {
					addButton(47, 1057, Game.stringManager.getProperty("DISCUSSION"), 1, true, 1);
				}
				addButton(4, 1057, Game.stringManager.getProperty("EXIT"), 1, false, 1);
				if (Game.state == 1) {
					dStartY = Animation.getHeight(22529, 0);
					dMaxHeight = ScreenCanvas.height - dStartY;
				}
				dNeedBack = false;
				calcDialog(-1);
				prepareMove(1, true);
				break;
			case 1:
				// in-game menu, over the game
				addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
				addButton(8, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
				addButton(2, 1057, Game.stringManager.getProperty("OPTIONS"), 1, true, 1);
				addButton(3, 1057, Game.stringManager.getProperty("HELP"), 1, true, 1);
				addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, false, 1);
				dNeedBack = false;
				calcDialog(1075);
				prepareMove(0, true);
				break;
			case 3:
				initInputDialog(strInputStartName);
				break;
			case 4:
				initStatisticDialog();
				break;
			case 5:
				// Back (18) shows the dialog again
				dPreType = 5;
				initSurvivalStatisticDialog();
				break;
			case 6:
				initLevelInfoDialog();
				break;
			case 7:
				dPreType = 7;
				initLoseQDialog();
				break;
			case 9:
				initProfileDialog(!Profile.isProfileSelected());
				break;
			case 10:
				initOptionDialog();
				break;
			case 11:
				initProfileManagerDialog();
				break;
			case 12:
				initDeleteProfileDialog();
				break;
			case 13:
				initGameRecordsMenuDialog(true);
				break;
			case 14:
				initGameRecordsMenuDialog(false);
				break;
			case 15:
				initRecordsMenu();
				break;
			case 16:
				initSendRecordDialog();
				break;
			case 17:
				inituCraftDialog();
				break;
			case 20:
				// game mode: adventure or survival
				dPreType = 0;
				addButton(0, 1057, Game.stringManager.getProperty("RECORDS_GAME"), 1, true, 1);
				addButton(1, 1057, Game.stringManager.getProperty("RECORDS_SURVIVAL"), 1, true, 1);
				addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
				if (Game.state == 1) {
					dStartY = Animation.getHeight(22529, 0);
					dMaxHeight = ScreenCanvas.height - dStartY;
				}
				dNeedBack = false;
				calcDialog(-1);
				prepareMove(1, true);
				break;
			case 21:
				initRecordsChooseDialog(dSurvivalChoose);
				break;
			case 22:
				// the online table is fetched first; the result opens the shadow records
				Game.initYouCraftAction(Game.YCA_GET_RECORDS, false);
				break;
			case 23:
			case 36:
				initAboutDialog();
				break;
			case 24:
				// demo: the full version button returns to the main menu
				dPreType = 0;
				addText(-1, -1, 0, Game.stringManager.getProperty("DEMO"), -99999, 1, 1);
				addButton(52, 1057, Game.stringManager.getProperty("FULL_VER"), 1, false, 1);
				if (Game.state == 1) {
					dStartY = Animation.getHeight(22529, 0);
					dMaxHeight = ScreenCanvas.height - dStartY;
				}
				dNeedBack = false;
				calcDialog(1075);
				prepareMove(0, true);
				break;
			case 25:
				initNameExistDialog();
				break;
			case 27:
				initHelpChooseDialog();
				break;
			case 29:
				initSmsErrDialog();
				break;
			case 31:
				initPrizeDialog();
				break;
			case 32:
				initAchInfoDialog();
				break;
			case 33:
				initChooseLanguage();
				break;
			case 34:
				addText(-1, -1, 0, Game.stringManager.getProperty("ACTIVATION"), -99999, 1, 1);
				addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
				if (Game.state == 1) {
					dStartY = Animation.getHeight(22529, 0);
					dMaxHeight = ScreenCanvas.height - dStartY;
				}
				dNeedBack = false;
				calcDialog(1075);
				prepareMove(0, true);
				break;
			case 35:
			case 40:
				// dead ends: OK sends the message and Cancel closes (35), the button closes (40);
				// Back (18) shows the dialog again
				dPreType = type;
				if (type == 35) {
					if (Main.currentGame.defenceSMSParams != null && Main.currentGame.defenceSMSParams[1] != null) {
						addText(-1, -1, 0, Main.currentGame.defenceSMSParams[1], -99999, 1, 1);
					}
					addButton(5, 1057, Game.stringManager.getProperty("OK"), 0, true, 1);
					addButton(6, 1057, Game.stringManager.getProperty("CANCEL"), 1, true, 1);
				} else {
					if (Game.ANDROID_CRC_DEFENCE_MESSAGES.length > Game.ANDROID_CRC_DEFENCE_MESS_IND_BUTTON) {
						addText(-1, -1, 0, new String(Game.ANDROID_CRC_DEFENCE_MESSAGES[Game.ANDROID_CRC_DEFENCE_MESS_IND_HEADER]), -99999, 1, 1);
						addButton(6, 1057, new String(Game.ANDROID_CRC_DEFENCE_MESSAGES[Game.ANDROID_CRC_DEFENCE_MESS_IND_BUTTON]), 1, false, 1);
					} else {
						addButton(6, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
					}
				}
				if (Game.state == 1) {
					dStartY = Animation.getHeight(22529, 0);
					dMaxHeight = ScreenCanvas.height - dStartY;
				}
				dNeedBack = false;
				calcDialog(1075);
				prepareMove(0, true);
				break;
			case 37:
				// online processing: Game.ycAction runs once the box is in, and closes it
				addText(-1, -1, 2, Game.stringManager.getProperty("TRNSFR"), NO_INT_VAR, 1, 1);
				if (Game.state == 1) {
					dStartY = Animation.getHeight(22529, 0);
					dMaxHeight = ScreenCanvas.height - dStartY;
				}
				dNeedBack = false;
				calcDialog(1075);
				prepareMove(0, true);
				break;
			case 38:
				initAchInfoDialogNewAchQ();
				break;
			default:
				dInit = false;
				break;
		}
	}

	/**
	 * Asks text with Yes (5) and No (6). The dialog it is asked from goes to dPreType and next to
	 * dNextType: processId's OK and Cancel branches read both.
	 */
	public static final void initQuestionDialog(String text, int next) {
		dPreType = dType;
		clean();
		dInit = true;
		dType = 2;
		dNextType = next;
		addText(-1, -1, 0, text, NO_INT_VAR, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
		addButton(6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}

    public static final void initInputDialog(String defName) {
        clean();
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            if (ScreenCanvas.height < 310) {
                dStartY = 10;
            }

            if (ScreenCanvas.width < 176 && ScreenCanvas.height < 220 || ScreenCanvas.height <= 400 && Game.Chinese) {
                dStartY = 5;
            }

            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        char alph = 'A';
        short fontId = 2;
        int alphSymCount = 36;
        int alphSymSize = PackFont.stringWidth(fontId, "W");
        int alphCountW = (dMaxWidth >> 1) / alphSymSize;
        int alphCountY = alphSymCount / alphCountW + 1;
        alphSymSize += alphSymSize;
        initTbl(1);
        createTbl(0, alphCountW, alphCountY, alphSymSize, alphSymSize, 0, -1);
        dInputPos = dElementsCount;
        addInputBox(1063, defName);

        // Fill the keyboard grid with the letters A-Z followed by the digits 0-9
        fillLoop:
        for(int j = 0; j < alphCountY; ++j) {
            for(int i = 0; i < alphCountW; ++i) {
                char alphNext = (char) (alph + 1);
                addToTbl(0, i, j, addText(alph, -1, fontId, "" + alph, NO_INT_VAR, 1, 1));
                if (alphNext - 1 == 'Z') {
                    alph = '0';
                } else {
                    alph = alphNext;
                }

                if (j != 0 && alph - 1 == '9') {
                    break fillLoop;
                }
            }
        }

        dNextType = 0;
        dType = 3;
        addButton(5, 1057, Game.stringManager.getProperty("OK"), 0, false, 1);
        addButton(10, 1057, "<", 1, false, 1);
        if (Profile.profiles.size() > 0) {
            if (!Profile.isProfileSelected()) {
                dPreType = 9;
                if (ScreenCanvas.height > 310) {
                    addButton(19, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
                }
            } else {
                dPreType = 11;
                if (ScreenCanvas.height > 310) {
                    addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
                }
            }
        }

        calcDialog(-1);
        if (Game.KEY_CONTROLL) {
            dActivateElementPos = dInputPos + 1;
            dActivateElement = dElements[dActivateElementPos][4];
        }

        prepareMove(0, true);
    }

    public static final void initStatisticDialog() {
        dData = new int[ST_DATA_SIZE];
        initTbl(2);
        createTbl(Core.tmLevelTask.length, 1, 5, -1);
        createTbl(2, 4, ScreenCanvas.width <= 176 ? 2 : 5, 1105);
        int _bonus = Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5].get();
        int levelBonus = 1093;
        switch (_bonus) {
            case 0:
                levelBonus = 1093;
                break;
            case 1:
                levelBonus = 1093;
                break;
            case 2:
                levelBonus = 1094;
        }

        dData[15] = dElementsCount;
        addImage(levelBonus, 0, null, 1, 36, false);
        if (ScreenCanvas.height > 176 && !Game.Pearl) {
            for (int i = 0; i < Core.tmLevelTask.length; ++i) {
                addToTbl(0, i, 0, addImage(Core.tmLevelTask[i], 0, "" + Core.fmEatedFood[i], 1, 40, true));
            }
        }

        addToTbl(1, 0, 0, addImage(1097, 0, null, 1, 1, true));
        dData[11] = (int) ((Core.gvLevelTime - Core.gvLevelBestTime) / 1000L) << 10;
        addToTbl(1, 1, 0, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), NO_INT_VAR, 1, 2));
        addToTbl(1, 0, 1, addImage(1098, 0, null, 1, 1, true));
        dData[2] = dElementsCount;
        dData[8] = Core.smCoinCount.get() << 10;
        addToTbl(1, 1, 1, addText(-1, -1, 1, "" + Core.smCoinCount, 0, 1, 2));
        addToTbl(1, 0, 2, addImage(1096, 0, null, 1, 1, true));
        dData[3] = dElementsCount;
        dData[9] = Core.smLevelScore.get() << 10;
        addToTbl(1, 1, 2, addText(-1, -1, 1, "" + Core.smLevelScore, 0, 1, 2));
        addToTbl(1, 0, 3, addImage(1099, 0, null, 1, 1, true));
        int totalCoin = Core.smCalcCoinCount().get();
        dData[4] = dElementsCount;
        dData[10] = totalCoin << 10;
        addToTbl(1, 1, 3, addText(-1, -1, 1, "" + totalCoin, 0, 1, 2));
        // Taken before the star is added, so it indexes the star's animation. Small screens show
        // no star but keep its animation, which process() and processClick use for the counting.
        dData[1] = dAnimCount;
        if (ScreenCanvas.height > 176 && !Game.Pearl) {
            addImage(1058, -1, null, 1, 36, true);
        } else {
            dAnimation[dAnimCount++] = new Animation(1058);
        }
        dAnimation[dData[1]].playOnce = true;
        dAnimation[dData[1]].play = false;

        if (Game.bGlobalScores) {
            addButton(25, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
        }
        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);

        // ST_CALCULATE_TIME is 1500 << 10, the same 10-bit shift used for dData[8] to dData[11].
        dData[12] = Point.divFP(dData[8], ST_CALCULATE_TIME) * 40;
        dData[13] = Point.divFP(dData[9], ST_CALCULATE_TIME) * 40;
        dData[6] = Point.divFP(dData[9] / ST_SCORE_TO_COIN, ST_CALCULATE_TIME) * 40;
        dData[7] = Point.divFP(dData[11], ST_CALCULATE_TIME) * 40;
        dData[14] = 0;
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
        Core.No_pause = false;
        if (Game.KEY_CONTROLL) {
            dActivateElement = 9;
        }
    }

    public static final void initSurvivalStatisticDialog() {
        if (Core.gvSurvivalNewRecord && ScreenCanvas.height > 176) {
            addText(-1, -1, 1, Game.stringManager.getProperty("NEW_RECORD"), NO_INT_VAR, 1, 1);
        }

        initTbl(1);
        if (!Core.gvSurvivalNewRecord) {
            createTbl(3, 4, 10, -1);
            if (ScreenCanvas.height > 176) {
                addToTbl(0, 2, 0, addText(-1, -1, 1, Game.stringManager.getProperty("BEST_SCORE"), NO_INT_VAR, 1, 1));
                addToTbl(0, 2, 1, addText(-1, -1, 1, "" + Profile.current.survivalLevelStat[Core.lmCureContinent][3], NO_INT_VAR, 1, 1));
                addToTbl(0, 2, 2, addText(-1, -1, 1, Core.getTime(Profile.current.survivalLevelStat[Core.lmCureContinent][1].get()), NO_INT_VAR, 1, 1));
                addToTbl(0, 2, 3, addText(-1, -1, 1, "" + Profile.current.survivalLevelStat[Core.lmCureContinent][2], NO_INT_VAR, 1, 1));
            }
        } else {
            createTbl(2, 4, 10, -1);
        }

        if (ScreenCanvas.height > 176) {
            addToTbl(0, 1, 0, addText(-1, -1, 1, Game.stringManager.getProperty("U_SCORE"), NO_INT_VAR, 1, 1));
            addToTbl(0, 0, 1, addImage(1095, 0, null, 1, 1, true));
            addToTbl(0, 1, 1, addText(-1, -1, 1, "" + Core.fmGetEatedFood(), NO_INT_VAR, 1, 1));
        }

        addToTbl(0, 0, 2, addImage(1097, 0, null, 1, 1, true));
        addToTbl(0, 1, 2, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), NO_INT_VAR, 1, 1));
        addToTbl(0, 0, 3, addImage(1096, 0, null, 1, 1, true));

        addToTbl(0, 1, 3, addText(-1, -1, 1, "" + Core.smLevelScore, NO_INT_VAR, 1, 1));
        if (uCraft.bYourCraftEnabled) {
            addButton(25, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
        }
        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
        Core.No_pause = false;
        if (Game.KEY_CONTROLL) {
            dActivateElement = 9;
        }
    }

    public static final void initLevelInfoDialog() {
        int i;
        for (i = 0; i < Profile.current.achievements.length; ++i) {
            if (Profile.current.achievements[i] == -1) {
                initAchCongDialog(i);
                return;
            }
        }

        dData = new int[LI_DATA_SIZE];
        dAnimation = new Animation[4];
        if (Core.lmState == 1) {
            initTbl(3);
            createTbl(0, 4, 2, ScreenCanvas.width >> 2, Animation.getHeight(1099, 0), 0, 1084);
            addToTbl(0, 0, 0, addImage(1095, -1, null, 1, 1, true));
            dData[0] = dElementsCount;
            addToTbl(0, 0, 1, addText(-1, -1, 4, "900", NO_INT_VAR, 1, 1));
            addToTbl(0, 1, 0, addImage(1097, -1, null, 1, 1, true));
            dData[2] = dElementsCount;
            addToTbl(0, 1, 1, addText(-1, -1, 4, "9:00", NO_INT_VAR, 1, 1));
            addToTbl(0, 2, 0, addImage(1096, -1, null, 1, 1, true));
            dData[3] = dElementsCount;
            addToTbl(0, 2, 1, addText(-1, -1, 4, "999999", NO_INT_VAR, 1, 1));
            addToTbl(0, 3, 0, addImage(1099, -1, null, 1, 1, true));
            dData[1] = dElementsCount;
            addToTbl(0, 3, 1, addText(-1, -1, 4, "1569", NO_INT_VAR, 1, 1));
        } else {
            initTbl(4);
            if (Game.state == 6) {
                createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
                createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
                createTbl(2, 1, 2, 0, 0, 0, -1);
                createTbl(3, 1, 2, 0, 0, 0, -1);
                dData[4] = dElementsCount;
                addToTbl(2, 0, 0, addText(-1, -1, 4, getMaxStr(Const.CONTINENT, 4), NO_INT_VAR, 1, 1));
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "99999", NO_INT_VAR, 1, 1));
                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), NO_INT_VAR, 1, 1));
                dData[1] = dElementsCount;
                addToTbl(3, 0, 1, addText(-1, -1, 4, "99999", NO_INT_VAR, 1, 1));
            } else {
                createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
                createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
                createTbl(2, 1, 2, 0, 0, 0, -1);
                createTbl(3, 1, 2, 0, 0, 0, -1);
                dData[4] = dElementsCount;
                String maxStr = getMaxStr(Const.CONTINENT, 4);
                addToTbl(2, 0, 0, addText(-1, -1, 4, maxStr, NO_INT_VAR, 1, 1));
                if (Core.lmGlobalSelected != -1) {
                    dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                }

                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "9999999", NO_INT_VAR, 1, 1));
                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), NO_INT_VAR, 1, 1));
                dData[0] = dElementsCount;
                addToTbl(3, 0, 1, addText(-1, -1, 4, "9999999", NO_INT_VAR, 1, 1));
            }
        }

        if (Core.lmState != 0) {
            createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
        }

        if (Core.lmState == 0) {
            if (Game.state == 6) {
                addToTbl(1, 0, 0, addButton(13, 1057, Game.stringManager.getProperty("OK"), 1, true, 1));
                addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
            } else {
                if (Profile.current.survivalLevelStat[0][0].get() != 1) {
                    addToTbl(1, 0, 0, addButton(12, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
                }

                addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
            }
        } else {
            addToTbl(1, 0, 0, addButton(12, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
            addToTbl(1, 1, 0, addButton(11, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1));
        }

        if (Core.lmState == 1) {
            createTbl(1, 2, 0, -1);
            dData[4] = dElementsCount;
            if (ScreenCanvas.width > 128) {

                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " + (Core.lmZoomedSelected + 1), NO_INT_VAR, 1, 1));
            } else {
                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("LEVEL_INFO") + " " + (Core.lmZoomedSelected + 1), NO_INT_VAR, 1, 1));
            }

            addToTbl(2, 0, 1, addText(-1, -1, 4, Game.stringManager.getProperty("PRESS_GAME"), NO_INT_VAR, 1, 1));
            calcTbl(2);
        }

        calcTbl(0);
        calcTbl(1);
        int deltaX;
        if (Core.lmState == 0) {
            calcTbl(2);
            calcTbl(3);
            deltaX = (ScreenCanvas.width - dTblData[2][2] - dTblData[3][2]) / 3;
            moveTbl(3, ScreenCanvas.width - dTblData[3][2] - deltaX, dTblData[0][3] - dTblData[3][3] >> 1);
            moveTbl(2, deltaX + dTblData[2][0], dTblData[0][3] - dTblData[2][3] >> 1);
        }

        if (Core.lmState == 1) {
            moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, (dTblData[0][3] - dTblData[2][3] >> 1) - 3);
        }

        moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
        moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
        dPosX = 0;
        dPosY = 0;
        dWidth = ScreenCanvas.width;
        dHeight = ScreenCanvas.height;
        dAnimId = -1;
        if (Core.lmState == 1 && Core.lmZoomedSelected != -1) {
            if (Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0) {
                dElementsStr[dData[1]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][2];
                dElementsStr[dData[0]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][3];
                dElementsStr[dData[3]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][4];
                dElementsStr[dData[2]] = Core.getTime(Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][1].get());
                dTblHide[2] = true;
            } else {
                dTblHide[0] = true;
            }
        } else if (Game.state == 9) {
            if (Core.lmGlobalSelected != -1 && (Profile.current.survivalLevelStat[Core.lmGlobalSelected][0].get() == 2 || Profile.current.survivalLevelStat[Core.lmGlobalSelected][0].get() == 0)) {
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                dElementsStr[dData[0]] = "" + Profile.current.survivalRecords[1];
                dElementsStr[dData[3]] = "" + Profile.current.survivalLevelStat[Core.lmGlobalSelected][2];
            } else {
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[0]);
                dElementsStr[dData[0]] = "0";
                dElementsStr[dData[3]] = "0";
            }
        } else {
            dElementsStr[dData[3]] = "" + Core.lmGetContCoin();
            dElementsStr[dData[1]] = "" + Profile.current.gameRecords[0];
        }

        dNeedBack = false;
        prepareMove(0, true);
    }

    public static final void initLoseQDialog() {
        addText(0, -1, 0, Game.stringManager.getProperty("LOSE_Q"), NO_INT_VAR, 1, 1);
        addButton(8, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
        if (Game.strSMSLifeParams != null) {
            addButton(39, 1057, Game.stringManager.getProperty("SMS_WIN"), 1, true, 1);
        }

        addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, false, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initGameHintDialog(String str) {
        clean();
        dInit = true;
        dType = 8;
        dPreType = 8;
        addText(-1, -1, 0, Game.stringManager.getProperty(str), NO_INT_VAR, 1, 1);
        addButton(5, 1057, "OK", 1, false, 1);
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
    }

    public static final void initPreGameHintDialog(String top, String str) {
        clean();
        dInit = true;
        dType = 8;
        dPreType = 8;
        if (ScreenCanvas.height > 176 && top != null) {
            addText(-1, 1063, 0, Game.stringManager.getProperty(top), NO_INT_VAR, 1, 1);
        }

        if (str != null) {
            addText(-1, -1, 0, Game.stringManager.getProperty(str), NO_INT_VAR, 1, 1);
        }

        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, false, 1);
        CONTINUE_LIGHT = true;
        if (top != null && str != null && (Game.state == 1 || Game.state == 5)) {
            dStartY = Animation.getHeight(22529, 0);
            if (ScreenCanvas.height <= 240) {
                dStartY += 10;
            }

            if (ScreenCanvas.height <= 176) {
                dMaxHeight = ScreenCanvas.height - dStartY - 20;
            } else {
                dMaxHeight = ScreenCanvas.height - dStartY;
            }
        } else {
            dStartY = ScreenCanvas.height - Animation.getHeight(1057, 0) * 3;
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }
	

	
	// диалог выбора профиля
	public static final void initProfileDialog( boolean create ) {
		clean();
		String[] names = Profile.getNames();
		if( names != null )
		{
			dType = 9;
			for( int i = 0; i < names.length; i++ )
				if( !names[i].equals( Profile.current.name ) )
					addButton( -2 - i, 1057, names[i], 1, true, 1 );

			if( create ) {
				// можно создать, если менее 4 профилей
				if( names.length < 4 )
					addButton( 14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1 );
			} else {
				dPreType = 11;
				addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1 );
			}
			if( Game.state == 1 ) {
				dStartY = Animation.getHeight( 22529, 0 );
				dMaxHeight = ScreenCanvas.height - dStartY;
			}
			dNeedBack = false;
			calcDialog(-1);
			prepareMove( 1, true );
		}
		else
		{
			strInputStartName = Game.stringManager.getProperty("DEFNAME");
			initDialog( 3 );
		}
	}
	
	// диалог удаления профиля
	public static final void initDeleteProfileDialog() {
		dPreType = 11;
		dType = 12;
		String []names = Profile.getNames();
		for (int i = 0; i < names.length; i++)
			if( !names[i].equals( Profile.current.name ) )
				addButton( -2 - i, 1057, names[i], 1, true, 1 );
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1 );
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}
	// опции
	public final static void initOptionDialog(){
		if( Game.state == 10 )
			dPreType = 1;
		else
			dPreType = 0;
		if(!Game.NO_SOUND){
			no_sound = 0;
			dData = new int[4];
		}
		else{
			no_sound = 1;
			dData = new int[3];
		}
		if( Game.state == 1 )
			addButton( 15, 1057, Game.stringManager.getProperty("PROFILE_M"), 1, true, 1  ); // Профайл
		if(Game.state == 1 && uCraft.bYourCraftEnabled)
			addButton( 44, 1057, Game.stringManager.getProperty("UCRAFT"), 1, true, 1 );
		
		if(!Game.NO_SOUND) {
			dData[0] = dElementsCount;
			addButton( 20, 1057, Game.stringManager.getProperty("SOUND_OFF"), 1, true, 1  ); // Звук off
		}
		
		dData[3-no_sound] = dElementsCount;
		addButton( 38, 1057, Game.stringManager.getProperty("MUSIC_OFF"), 1, true, 1  ); // Музыка off
		dData[1-no_sound] = dElementsCount;
		addButton( 21, 1057, Game.stringManager.getProperty("HINT_OPTION_OFF"), 1, true, 1  ); // Подсказки off
		dData[2-no_sound] = dElementsCount;
		addButton( 37, 1057, Game.stringManager.getProperty("VIBR_OFF"), 1, true, 1  ); // Вибро off
		
		// переход к диалогу смены языков
		if( Game.gameLanguages != null )
			addButton( 43, 1057, Game.stringManager.getProperty("LANGUAGE_CHOOSE"), 1, true, 1  );

		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false , 1 ); // Назад
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
			dNeedBack = false;
			calcDialog(-1);
			prepareMove( 1, true );
		} else {
			dNeedBack = false;
			calcDialog(-1);
			prepareMove( 0, true );
		}
		if( Profile.current.vibraIsOn )
			dElementsStr[ dData[2 - no_sound] ] = Game.stringManager.getProperty("VIBR_ON");
		if( Profile.current.musicIsOn )
			dElementsStr[ dData[3 - no_sound] ] = Game.stringManager.getProperty("MUSIC_ON");

		// подпись звука меняется, только если звук не запрещён
		if( Profile.current.soundIsOn && !Game.NO_SOUND )
			dElementsStr[ dData[0] ] = Game.stringManager.getProperty("SOUND_ON");
		if( Profile.current.hintsIsOn )
			dElementsStr[ dData[1-no_sound] ] = Game.stringManager.getProperty("HINT_OPTION_ON");

	}

	// менеджер профилей
	public final static void initProfileManagerDialog() {
		dPreType = 10;
		if (Profile.profiles.size() < 4)
			addButton( 14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1  );//"Создать"
		if (Profile.profiles.size() > 1)
		{
			addButton( 16, 1057, Game.stringManager.getProperty("DELETE_PROFILE"), 1, true, 1  );//"Удалить профиль"
		}
		addButton( 17, 1057, Game.stringManager.getProperty("CHANGE_NAME"), 1, true, 1  );//"Изменить имя"
		if (Profile.profiles.size() > 1)
		{
			addButton( 19, 1057, Game.stringManager.getProperty("CHANGE_PROFILE"), 1, true, 1  );//"Сменить профиль"
		}
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}

	// меню рекордов
	public final static void initRecordsMenu() {
		dPreType = 31;
		addButton( 23, 1057, Game.stringManager.getProperty("RECORDS_GAME"), 1, true, 1  );//"Игра"
		addButton( 24, 1057, Game.stringManager.getProperty("RECORDS_SURVIVAL"), 1, true, 1  );//"Выживание"
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}

	// диалог выбора локальных или онлайн рекордов
	public final static void initRecordsChooseDialog( boolean survivalMode ) {
		clean();
		dType = 21;
		dPreType = 15;
		if( !survivalMode )
			addButton( 23, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1  );
		else
			addButton( 24, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1  );
		
		if( !uCraft.bYourCraftHiddenMode )
			addButton( 29, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1  );
		else
			addButton( 31, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1  );
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  ); 
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dSurvivalChoose = survivalMode;
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 1, true );
	}
	
	// меню игровых рекордов для таблицы сохраненных имен в профайлах
	public final static void initGameRecordsMenuDialog( boolean bNormal )
	{
		String[]	names = Profile.getNames();
		int[][]		record = new int[ names.length ][ bNormal ? 3 : 2 ];
		for( int i = 0; i < names.length; i++ )
		{
			Profile prof = Profile.getProfile( i );
			if( bNormal ) {
				record[i][0] = prof.gameRecords[0].get();
				record[i][1] = prof.gameRecords[1].get();
				record[i][2] = prof.gameRecords[2].get();
			}
			else {
				record[i][0] = prof.survivalRecords[0].get();
				record[i][1] = prof.survivalRecords[1].get();
			}
		}
		// сортировка
		boolean swap = true;
		while( swap ) {
			swap = false;
			for( int j = 0; j < record.length - 1; j++ )
			{
				if( record[j][ bNormal ? 0 : 1 ] < record[j + 1][ bNormal ? 0 : 1 ] )
				{
					int temp[] = record[j];
					record[j] = record[j + 1];
					record[j + 1] = temp;
					String name = names[j];
					names[j] = names[j + 1];
					names[j + 1] = name;
					swap = true;
				}
			}
		}
		dPreType = 21;
		if( !Game.bGlobalScores )
			dPreType = 15;
		if( bNormal ) {
			dAnimation = new Animation[ 1 ];
		}
		initTbl(1);
		createTbl( bNormal ? 3 : 3, 4 + 1, 3, -1 );
		
		if( bNormal )
			addToTbl( 0, 2, 0, addImage( 1033, -1, null, 1, 1, true ) );
		
		for( int i = 0; i < 4; i++ )
		{
			boolean crntProf = i < record.length && names[i].equals( Profile.current.name );
			int font = crntProf ? 1 : 0;
			String name = i < record.length ? names[i] : "---";
			String strRecord = i < record.length ? ("" + record[i][ bNormal ? 0 : 1 ]) : "---";

			addToTbl( 0, 0, 1 + i, addText( -1, -1, font, (i + 1) + ". ", NO_INT_VAR, 1, 1 ) );
			addToTbl( 0, 1, 1 + i, addText( -1, -1, font, name, NO_INT_VAR, 1, 1 ) );
			addToTbl( 0, 2, 1 + i, addText( -1, -1, font, strRecord, NO_INT_VAR, 1, 1 ) );
		}

		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}
	
	//диалог получения и отображения рекордов с сервера	
	public final static void initShadowOnlineRecords( int[] places, String[] names, int[] records, int index, int length )
	{
		TYPE_YCA_GET_RECORDS = true;
		clean();	
		dAnimation = new Animation[1];

		dPreType = 21;
		
		initTbl( 1 );
		for( int i = 0; i < names.length; i++ ) {
			if( names[i].equals( "empty" ) ) {
				length = i;
				break;
			}
		}
		createTbl(	3 , ( length + 1 ) , 3, -1);
		// выставляем звезду
		if(!dSurvivalChoose){
			addToTbl(	0, 2, 0, addImage( 1033, -1, null, 1, 1, true ) );
		}
		
		//заполнение таблицы
		for( int i = 0; i < length; i++ ) {
			if( i != index ) {
				addToTbl( 0, 0, i + 1, addText( -1, -1, 0, ScreenCanvas.height <= 176 ? ("" + places[i]) : ( places[i] + ". "), NO_INT_VAR, 1, 1 ) );
				if( ScreenCanvas.height <= 400 )
					addToTbl( 0, 1, i + 1, addText( -1, -1, 0, names[i].length() <= 8 ? names[i] : names[i].substring( 0, 7 ) + "...", NO_INT_VAR, 1, 1 ) );
				else
					addToTbl( 0, 1, i + 1, addText( -1, -1, 0, names[i], NO_INT_VAR, 1, 1 ) );
				addToTbl( 0, 2, i + 1, addText( -1, -1, 0, "" + records[i], NO_INT_VAR, 1, 1 ) );
			} else {
				addToTbl( 0, 0, i + 1, addText( -1, -1, 1, ScreenCanvas.height <= 176 ? ("" + places[i]) : ( places[i] + ". "), NO_INT_VAR, 1, 1 ) );
				if( ScreenCanvas.height <= 400 )
					addToTbl( 0, 1, i + 1, addText( -1, -1, 1, names[i].length() <= 8 ? names[i] : names[i].substring( 0, 7 ) + "...", NO_INT_VAR, 1, 1 ) );
				else
					addToTbl( 0, 1, i + 1, addText( -1, -1, 1, names[i], NO_INT_VAR, 1, 1 ) );
				addToTbl( 0, 2, i + 1, addText( -1, -1, 1, "" + records[i], NO_INT_VAR, 1, 1 ) );
			}
		}
		
		addButton( 18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1  );//"Назад"
		
		if( Game.state == 1 && ScreenCanvas.height <= 176 ) {
			dStartY = 15;
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}

	// диалог начальной настройки взаимодействия с uCraft
	public final static void inituCraftDialog() {
		dPreType = 17;		
		addText( -1, 1063, 2, Game.stringManager.getProperty("UCRAFT"), NO_INT_VAR, 1, 1 );
		addText( -1, -1, 0, Game.stringManager.getProperty("UCRAFT_ABOUT") + " " + Game.stringManager.getProperty("UCRAFT_REG_AUTH"), NO_INT_VAR, 1, 1 );
		addButton( 5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1  );
		addButton( 6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1  );		
		dNeedBack = false;
		calcDialog(1075);
		prepareMove( 0, true );			
	}

	// диалог меню пользователя uCraft
	public final static void initSendRecordDialog() {
		addText( -1, -1, 2, Game.stringManager.getProperty("UCRAFT"), NO_INT_VAR, 1, 1 );
		addButton( 26, 1057, Game.stringManager.getProperty("REGISTRATION"), 1, true, 1  );
		addButton( 27, 1057, Game.stringManager.getProperty("LOGIN"), 1, true, 1  );
		if(Game.state != 17){
			addButton( 28, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1  );
			addButton( 9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1  );
		}else{
			dPreType = 32;
			addButton( 42, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1  );
			addButton( 6, 1057, Game.stringManager.getProperty("CANCEL"), 1, true, 1  );
		}
		dNeedBack = false;
		calcDialog(1075);
		prepareMove( 0, true );		
	}
	
	// диалог таблицы рекордов, сохраненных в online базе
	public final static void initOnlineRecordTable( int[] record ) {
		clean();
		dType = 18;
		if( record != null && record.length == 4 )
		{	
			addText( -1, -1, 2, Game.stringManager.getProperty("RECORDS"), NO_INT_VAR, 1, 1  );
			
			switch( record[0] )
			{
				case -1:
					addText( -1, -1, 0, Game.stringManager.getProperty("U_CODE_ERROR"), NO_INT_VAR, 1, 1 );
					break;
					
				default:
					if( Core.gmSurvivalMode)
						addText( -1, -1, 0, Game.stringManager.getProperty("SCORE") + ": " + Profile.current.survivalRecords[1], NO_INT_VAR, 1, 1  );
					else
						addText( -1, -1, 0, Game.stringManager.getProperty("COIN") + ": " + Profile.current.gameRecords[0], NO_INT_VAR, 1, 1  );
								
					addText( -1, -1, 0, Game.stringManager.getProperty("U_GLOBAL_RECORD") + ": " + record[1] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1  );
					if(!uCraft.bYourCraftHiddenMode){
						addText( -1, -1, 0, Game.stringManager.getProperty("U_MONTH_RECORD") + ": " + record[2] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1  );
						addText( -1, -1, 0, Game.stringManager.getProperty("U_WEEK_RECORD") + ": " + record[3] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1  );
					}
					break;
			}
			if(!uCraft.bYourCraftHiddenMode)
				addButton( 29, 1057, Game.stringManager.getProperty("UCRAFT_WAP"), 1, true, 1  );
			addButton( 9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1  );
			dNeedBack = false;
			calcDialog(1075);
			prepareMove( 0, true );
		}
		else
		{
			processId( 9 );
		}
	}
	
	//диалоговое окно с онлайн сообщениями(OК,CANCEL)
	public final static void initOnlineCheckDialog( int code, int type )
	{
		clean();
		dInit = true;
		dType = 19;
		String s = null;
		if( code == 0 ) // код 0 говорит об успешной реализации события
		{
			s = Game.stringManager.getProperty("OPROK");
		}
		else
		{
			if( code == 14 )
			{
				Main.self.i1MoDefence = 1;
				StringManager.items.put( new String( PopupText.activateURLRes ), Main.currentGame.lOnlineDefenceTime );
			}
			
			try {
				s = Game.stringManager.getProperty( YC_ERRORS[ code < 0 ? 0 : code ] );
			} catch(Exception e){}
							
			if( s == null || s.length() == 0 )
				s = "" + code;
		}
		addText( -1, -1, 0, s , NO_INT_VAR, 1, 1 );
		dNeedBack = false;
		
		if( code == 0 ) // код 0 говорит об успешной реализации события
		{
			addButton( 5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1  );
		}
		else
		{
			// при коде 12 повтор не предлагается, остается только кнопка OK
			if( code != 12 )
				addButton( 30, 1057, Game.stringManager.getProperty("REPEAT"), 1, true, 1  );
			addButton( 6, 1057, Game.stringManager.getProperty( code == 12 ? "OK" : "CANCEL" ), 1, code != 12, 1 );
		}
		calcDialog(1075);
		prepareMove( 0, true );
	}

	// диалог справки
	public final static void initAboutDialog() {
		dPreType = 0;
		
		String s = PackFont.format( Game.stringManager.getProperty("ABOUT"), new String[]{ Game.strVersionPROVID + getDemoSign( Game.strVersionPROVID ) } ) + getDefenceSign( Game.strVersionPROVID );
		addText( -1, -1, 0, s, NO_INT_VAR, 1, 1 );
		
		if( Game.strSupportURL != null && dType == 23 && uCraft.bYourCraftEnabled )
		{
			addButton( 18, 1057,  Game.stringManager.getProperty("MENU"), 0, true , 1 );
			addButton( 50, 1057,  Game.stringManager.getProperty("SUPPORT").length() > 7 ? Game.stringManager.getProperty("SUPPORT").substring( 0, 6 ) + "." : Game.stringManager.getProperty("SUPPORT"), 1, true , 1 );
		}
		else
		{
			addButton( dType == 23 ? 18 : 5, 1057, Game.stringManager.getProperty(dType == 23 ? "BACK" : "OK"), 1, false , 1 );
		}
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}
	
	// диалоговое окно с сообщением режима survival (OK)
	public final static void initMessageDialog()
	{
		clean();
		dInit = true;
		dType = 39;
		dPreType = 39;
		addText( -1, -1, 4, Game.stringManager.getProperty("SURVIVAL_MESSAGE"), NO_INT_VAR, 1, 1 );
		addButton( 5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1  );
		dNeedBack = false;
		calcDialog(1084);
		prepareMove( 0, true );
	}

	// диалоговое окно с сообщением о том, что введенное имя занято
	public final static void initNameExistDialog() {
		dPreType = 25;		
		addText( -1, -1, 0, Game.stringManager.getProperty("NAME_EXIST"), NO_INT_VAR, 1, 1 );
		addButton( 5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1  );
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove( 0, true );
	}
	
	//диалоговое окно с текстом по заданному ключу
	public final static void initStoryLineDialog( String code )
	{
		clean();
		dInit = true;
		dType = 26;
		dPreType = 26;
		addText( -1, -1, 4, Game.stringManager.getProperty( code ), NO_INT_VAR, 1, 1 );
		addButton( 5, 1057, "OK", 1, false, 1  );
		if( Game.state == 1 ) {
			dStartY = Animation.getHeight( 22529, 0 );
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(1084);
		prepareMove( 0, true );
	}
	public static boolean bNewAchRoom = false;


	public static final void initHelpChooseDialog() {
		dPreType = 1;
		if (Game.state == 1) dPreType = 0;
		addButton(33, 1057,
				Game.stringManager.getProperty("HELP_RULES"), 1, true, 1);
		addButton(34, 1057,
				Game.stringManager.getProperty("HELP_BONUS"), 1, true, 1);
		addButton(35, 1057,
				Game.stringManager.getProperty("HELP_BUG"), 1, true, 1);
		addButton(36, 1057,
				Game.stringManager.getProperty("HELP_YUM"), 1, true, 1);
		addButton(18, 1057,
				Game.stringManager.getProperty("BACK"), 1, false, 1);
		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog( -1);
		if (Game.state == 1) {
			prepareMove(1, true);
		} else {
			prepareMove(0, true);
		}
	}

	public static final void initHelp(int from) {
		clean();
		dPreType = 27;
		dType = 28;
		dAnimation = new Animation[3];
		dAnimation[1] = new Animation(1059);
		dAnimation[2] = new Animation(1060);
		String strHead = null, start = null;
		String[] strData = null;
		switch (from) {
			case 0:
				strHead = Game.stringManager.getProperty("HELP_RULES");
				start = Game.stringManager.getProperty(Const.STR_HELP_RULES_DATA[0]);
				strData = Const.STR_HELP_RULES_DATA;
				break;
			case 1:
				strHead = Game.stringManager.getProperty("HELP_BONUS");
				start = Game.stringManager.getProperty(Const.STR_HELP_BONUS_DATA[0]);
				strData = Const.STR_HELP_BONUS_DATA;
				break;
			case 2:
				strHead = Game.stringManager.getProperty("HELP_BUG");
				start = Game.stringManager.getProperty(Const.STR_HELP_BUG_DATA[0]);
				strData = Const.STR_HELP_BUG_DATA;
				break;
			case 3:
				strHead = Game.stringManager.getProperty("HELP_YUM");
				start = Game.stringManager.getProperty(Const.STR_HELP_YUM_DATA[0]);
				strData = Const.STR_HELP_YUM_DATA;
				break;
		}
		dData = new int[HELP_DATA_SIZE];
		dData[0] = from;
		dData[1] = 0;
		addText( -1, 1063, 0, strHead, NO_INT_VAR, 1, 1);

		if (from == 1) {
			addImage(1026, -1, null, 1, 1, true);
		}
		// the text element is sized for the tallest page of this help topic
		int max = 0, w = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
		for (int i = 0; i < strData.length; i++) {
			int cure = PackFont.getTextHeight(0, Game.stringManager.getProperty(strData[i]), 0, 0, 0, w, ScreenCanvas.height, 1);
			if (cure > max) {
				max = cure;
				start = Game.stringManager.getProperty(strData[i]);
			}
		}
		addText( -1, -1, 0, start, NO_INT_VAR, 1, 1);
		addButton(18, 1057,
				Game.stringManager.getProperty("BACK"), 1, false, 1);
		dNeedBack = false;
		if (Game.state == 1 || ScreenCanvas.height <= 176) {
			dStartY = Animation.getHeight(22529, 0);
			if (ScreenCanvas.height <= 240) {
				dStartY -= 5;
			}
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		calcDialog( -1);
		dData[2] = dStartY + (ScreenCanvas.height - dStartY >> 1);
		dData[3] = Animation.getWidth(1059, 0);
		prepareMove(0, true);
		textCenter(dElementsCount - 2, Game.stringManager.getProperty(strData[0]));
	}

	public static final void initSmsErrDialog() {
		clean();
		dType = 29;
		dPreType = dType;
		addText( -1, -1, 0, Game.stringManager.getProperty("SMS_ERR"), NO_INT_VAR, 1, 1);
		addButton(5, 1057,
				Game.stringManager.getProperty("OK"), 1, false, 1);
		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}

	public static final void initAchCongDialog(int i) {
		Profile.current.achievements[i] = 1;
		Profile.current.newAchievements[i] = 1;
		Profile.save();
		clean();
		dInit = true;
		dType = 30;
		dPreType = dType;
		addText( -1, -1, 1, Game.stringManager.getProperty(Const.STR_ACH_DATA[i]), NO_INT_VAR, 1, 1);
		if (ScreenCanvas.height > 310) {
			addImage(1024, i < Animation.getFrameCount(1024) ?
					i : 0, null, 1, 1, true);
		}
		Integer[] data = new Integer[]{new Integer(Const.ACH_COUNT_DATA[i])};
		addText( -1, -1, 0,
				PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), data), NO_INT_VAR, 1, 1);
		Core.amNewAch[i] = 1;
		ACH_FROM_MENU = false;
		if (dType == 30 && ScreenCanvas.height > 176) {
			addButton(41, 1057,
					Game.stringManager.getProperty("ACHIEVE"), 1, true, 1);
		}
		addButton(5, 1057,
				Game.stringManager.getProperty("OK"), 1, true, 1);
		dNeedBack = false;
		calcDialog(1084);
		prepareMove(0, true);
		dInputPos = i;
	}

	private static final void initAchInfoDialogNewAchQ() {
		dType = 38;
		addText( -1, -1, 0, Game.stringManager.getProperty("SYAQ"), NO_INT_VAR, 1, 1);
		addButton(5, 1057,
				Game.stringManager.getProperty("YES"), 0, true, 1);
		addButton(6, 1057,
				Game.stringManager.getProperty("NO"), 1, true, 1);
		calcDialog(1084);
		prepareMove(0, true);
	}

	public static final void initAchInfoDialog() {
		dPreType = 31;
		dData = new int[AI_DATA_SIZE];
		initTbl(3);
		createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1066, 0),
				0, ScreenCanvas.height < 176 ? -1 : 1066);
		Integer[] data = new Integer[1];
		data[0] = new Integer(Const.ACH_COUNT_DATA[0]);
		createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
		createTbl(2, 1, 1, !Game.NO_SCORES ? ScreenCanvas.width -
				(Animation.getWidth(1082, 0) >> 2) :
				ScreenCanvas.width - (Animation.getWidth(1082, 0) >> 2) - 10,
				ScreenCanvas.width < 176 ? Animation.getHeight(1066, 0) + 10 :
				Animation.getHeight(1066, 0), 0, -1);

		dData[0] = dElementsCount;
		// the text element is sized for the tallest achievement description
		int max = 0;
		Integer[] countArgs = new Integer[]{new Integer(Const.ACH_COUNT_DATA[0])};
		String start = null;
		int w = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
		for (int i = 0; i < Const.STR_ACH_TXT_DATA.length; i++) {
			countArgs[0] = new Integer(Const.ACH_COUNT_DATA[i]);
			String str = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), countArgs);
			int cure = PackFont.getTextHeight(0, str, 0, 0, 0, w, ScreenCanvas.height, 1);
			if (cure > max) {
				max = cure;
				start = str;
			}
		}
		addToTbl(2, 0, 0, addText( -1, -1, 0, start,
				NO_INT_VAR, 1, 1));
		if (uCraft.bYourCraftEnabled) {
			addToTbl(1, 0, 0, addButton(46, 1057,
					Game.stringManager.getProperty("SYNCH"), 1, true, 1));
		}
		if (!bNewAchRoom) {
			addToTbl(1, 1, 0, addButton(18, 1057,
					Game.stringManager.getProperty("MENU"), 1, true, 1));
		} else {
			addToTbl(1, 1, 0, addButton(9, 1057,
					Game.stringManager.getProperty("BACK"), 1, true, 1));
		}
		calcTbl(0);
		calcTbl(1);
		calcTbl(2);
		textCenter(dData[0], Game.stringManager.getProperty("ACH_CHOOSE"));
		moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
		moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
		moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, 0);
		if (Core.lmGlobalSelected != -1) {
			data[0] = new Integer(Const.ACH_COUNT_DATA[Core.lmGlobalSelected]);
			String msg = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[Core.lmGlobalSelected]), data);
			textCenter(dData[0], msg);
		}
		dPosX = 0;
		dPosY = 0;
		dWidth = ScreenCanvas.width;
		dHeight = ScreenCanvas.height;
		dAnimId = -1;
		dNeedBack = false;
		prepareMove(0, true);
	}

	public static final void initPrizeDialog() {
		dPreType = 0;
		addButton(22, 1057,
				Game.stringManager.getProperty("RECORDS"), 1, true, 1);
		addButton(41, 1057,
				Game.stringManager.getProperty("ACHIEVE"), 1, true, 1);
		addButton(18, 1057,
				Game.stringManager.getProperty("BACK"), 1, false, 1);
		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog( -1);
		prepareMove(1, true);
	}

	public static final void initChooseLanguage() {
		dPreType = 10;
		if (Game.gameLanguages == null) {
			clean();
			dType = 9;
			initQuestionDialog(Game.stringManager.getProperty("SOUND_Q"), 9);
		} else {
			if (Game.Chinese) {
				PackFont.setDefFont(true, 5);
			}
			for (int i = 0; i < Game.gameLanguages[1].length; i++) {
				addButton(i, 1057,
						Game.gameLanguages[1][i], 1, true, 1);
			}
			if (Profile.curLanguage != -1) {
				addButton(18, 1057,
						Game.stringManager.getProperty("BACK"), 1, false, 1);
			}
			dNeedBack = false;
			if (Game.state != 2) {
				dStartY = Animation.getHeight(22529, 0);
				dMaxHeight = ScreenCanvas.height - dStartY;
			}
			calcDialog( -1);
			prepareMove(1, true);
		}
	}

	public static final boolean calcStatistic(int i, int j) {
		boolean result;

		if (dData[j] <= 0) {
			dData[14]++;
			dData[j] = 0;
			result = false;
		} else {
			dData[j] -= dData[i];
			if (dData[j] <= 0) {
				dData[i] += dData[j];
				dData[14]++;
				dData[j] = 0;
				result = true;
			} else {
				result = true;
			}
		}
		return result;
	}

	public static final void textCenter(int id, String str) {
		dElementsStr[id] = str;
		dElements[id][13] = 0;
		dElements[id][14] = PackFont.getTextHeight(dElements[id][17], dElementsStr[id], 0, 0, 0, dElements[id][2],
				dElements[id][3], 1);
		if (dType == 32) {
			dElements[id][14] -= PackFont.getHeight(dElements[id][17]);
		}
		if (dElements[id][14] < dElements[id][3]) {
			dElements[id][13] = dElements[id][3] - dElements[id][14] >> 1;
			if (dElements[id][13] < 0) {
				dElements[id][13] = 0;
			}
		}
	}

	public static final String getMaxStr(String[] values, int id) {
		String s = null;
		int maxw = 0;
		for (int i = 0; i < values.length; i++) {
			if (PackFont.stringWidth(id, Game.stringManager.getProperty(values[i])) > maxw) {
				s = Game.stringManager.getProperty(values[i]);
				maxw = PackFont.stringWidth(id, s);
			}
		}
		return s;
	}

	private static final void checkBannersState (int dialog_type)
	{
		if (Game.bShowServerAd)
		{
			if (dialog_type == 0
					|| dialog_type == 20
					|| dialog_type == 31
					|| dialog_type == 10
					|| dialog_type == 27)
				ServerAd.play ();
			else
				ServerAd.stop ();
		}
	}

	public static final String getDefenceSign (String not_used)
	{
		String ret_val = "";

		try {
			int lDefenceDly = PopupText.getRandomDelay ();

			for (int i = 0; i < Point.strDefenceParamID.length; ++ i)
			{
				int lDefenceRecalcedVal = Game.stringManager.getProperty (Point.strDefenceParamID [i], Math.abs (lDefenceDly));
				if (lDefenceRecalcedVal > 0)
				{
					ret_val = ".";

					if (! ret_val.equals (not_used))
						return ret_val;
				}
			}
		} catch (Exception e)
		{
		}

		return ret_val;
	}

	private static final String getDemoSign (String not_used)
	{
		String ret_val = "";

		for (int i = 0; i < ((not_used == null) ? 2 : 1); ++ i)
		{
			if (isDemoVersion ())
			{
				ret_val = ".";

				if (! ret_val.equals (not_used))
					return ret_val;
			}
		}

		return ret_val;
	}

	public static final void checkCRCDefence ()
	{
		if (Game.stringManager.getProperty (new String (PopupText.str_c2AndroidCRC), Math.abs (PopupText.getRandomDelay ())) > 0)
		{
			Game.stringManager.setProperty (new String (PopupText.str_c2AndroidCRC), "1");
		}
	}

	public static final boolean isDemoVersion ()
	{
		int test1 = PopupText.getRandomDelay ();
		int test2 = test1 + DEMO_TEST [0];

		return (test2 < 0) || ((test2 - DEMO_TEST [1]) != test1);
	}

	public static final String setDemoVersion ()
	{
		return "" + (DEMO_TEST [1] ++);
	}

}
