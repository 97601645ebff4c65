/*
 * Holds the game's animation and sprite ids, plus a few sizing and timing numbers, as interface
 * constants, so any implementing class can use them unqualified. There are no methods and no state
 * beyond these values. The int fields are compile-time constants that javac copies into the
 * classes reading them, so changing one means recompiling those classes too. Most ids are written
 * as a multiplier of 1024 plus a small offset, and plain numbers follow the same arithmetic: 1039
 * is 1 * 1024 + 15 and 11265 is 11 * 1024 + 1. Several groups keep fixed offsets between related
 * ids, noted where they appear.
 */
package com.jalrorel.game.yumsters;

public interface AnimationConst {

    public final static int BODY_PACK = 32;
    /**
     * 29 is the same multiplier used by A_COLOR_EFFECT and the food, hole and yum selector ids (29
     * * 1024 to 29 * 1024 + 3).
     */
    public final static int SELECTOR_PACK = 29;
    /**
     * 5 is the last valid index into the six-entry BODY_SIZE, where BODY_SIZE[5] is 7.
     */
    public final static int TAIL_START = 5;

    /**
     * A single shared array object, so a write to any element is seen by every reader. The entries
     * shrink 22, 18, 14, 10, then rise to 11 at index 4 before dropping to 7.
     */
    public final static int[] BODY_SIZE = {22, 18, 14, 10, 11, 7};

    /**
     * The eating coefficient of 10 is exactly double the plain head coefficient of 5.
     */
    public final static int HEAD_COEFF = 5;
    public final static int EAT_HEAD_COEFF = 10;
    /**
     * 72 frames for the plain head, against 36 for the eating head below, so the eating count is
     * exactly half.
     */
    public final static int HEAD_ANIM_LENGTH = 72;
    public static final int EAT_HEAD_ANIM_COUNT = 36;

    /**
     * 18 and 54 are one quarter and three quarters of HEAD_ANIM_LENGTH (72 / 4 = 18, 3 * 72 / 4 =
     * 54).
     */
    public static final int[] HEAD_WALL = {18, 54};
    /**
     * The same quarter and three-quarter split applied to EAT_HEAD_ANIM_COUNT: 36 / 4 = 9 and 3 *
     * 36 / 4 = 27, each half of its HEAD_WALL partner.
     */
    public static final int[] EAT_HEAD_WALL = {9, 27};

    public static final int TASK_SIZE = 40;

    /**
     * Four matches the A_BORDER_LEFT_1..4 and A_BORDER_RIGHT_1..4 ids, and two matches A_BOTTOM_1
     * and A_BOTTOM_2.
     */
    public static final int GUI_BORDER_COUNT = 4;
    public static final int GUI_BOTTOM_BORDER_COUNT = 2;

    /**
     * LOOK1, LOOK2 and FUN all hold 37, so they are indistinguishable by value, and a switch can't
     * give them separate case labels. The numbers 37 to 40 equal the multipliers of
     * A_YUM_NONE_CHEWING, A_OLD_CHEWING, A_YUM_SAPPER_CHEWING and A_YUM_SUPER_CHEWING.
     */
    public static final int EXPORT_YUM_ANIM_LOOK1 = 37;
    public static final int EXPORT_YUM_ANIM_LOOK2 = 37;
    public static final int EXPORT_YUM_ANIM_FUN = 37;
    public static final int EXPORT_YUM_ANIM_TIRED = 38;
    public static final int EXPORT_YUM_ANIM_LOOK_CURSOR = 39;
    public static final int EXPORT_YUM_ANIM_DANCE = 40;

    /**
     * These three ids are 0, 1 and 2, below every multiple-of-1024 id in this interface.
     */
    public static final int A_HERO_LOGO = 0;
    public static final int A_JALROREL_LOGO_LOAD = 1;
    public static final int A_KRANX_LOGO = 2;

    /**
     * Holds 1, the same value as A_JALROREL_LOGO_LOAD, so the two can't be told apart by value.
     */
    public static final int FOOD_BORN = 1;
    /**
     * 10 * 1024 = 10240, offset 0 under the 1024 scheme.
     */
    public static final int A_SMALL_SALUT_SPARCLE = 10 * 1024;
    public static final int A_ABILITY_EFFECT = 2 * 1024;
    public static final int A_APPLE = 4 * 1024;
    public static final int A_BILLBERRY = 5 * 1024;
    public static final int A_BLACKBERRY = 6 * 1024;
    public static final int A_BUTTERFLY = 7 * 1024;
    public static final int A_CHERRY = 8 * 1024;
    /**
     * Five ids at offsets 0 to 4 in the order down, left, right, turn, up. The freezing beetle
     * below repeats that order under multiplier 13.
     */
    public static final int A_COLORADO_DOWN = 9 * 1024;
    public static final int A_COLORADO_LEFT = 9 * 1024 + 1;
    public static final int A_COLORADO_RIGHT = 9 * 1024 + 2;
    public static final int A_COLORADO_TURN = 9 * 1024 + 3;
    public static final int A_COLORADO_UP = 9 * 1024 + 4;
    /**
     * This block shares multiplier 29 with SELECTOR_PACK and is declared out of numeric order
     * among the fruit ids.
     */
    public static final int A_COLOR_EFFECT = 29 * 1024;
    public static final int A_FOOD_SELECTOR = 29 * 1024 + 1;
    public static final int A_HOLE_SELECTOR = 29 * 1024 + 2;
    public static final int A_YUM_SELECTOR = 29 * 1024 + 3;
    public static final int A_FREEZING_BEETLE_DOWN = 13 * 1024;
    public static final int A_FREEZING_BEETLE_LEFT = 13 * 1024 + 1;
    public static final int A_FREEZING_BEETLE_RIGHT = 13 * 1024 + 2;
    public static final int A_FREEZING_BEETLE_TURN = 13 * 1024 + 3;
    public static final int A_FREEZING_BEETLE_UP = 13 * 1024 + 4;
    public static final int A_GOOSEBERRY = 15 * 1024;
    public static final int A_GRAPE = 16 * 1024;
    /**
     * The cast binds before the multiplication, so (int) 21.5f is 21 and this id is 21 * 1024 =
     * 21504, index 0 of pack 21.
     */
    public static final int A_LEMON = (int) 21.5f * 1024;
    public static final int A_ORANGE = 25 * 1024;
    public static final int A_PEACH = 26 * 1024;
    public static final int A_PEAR = 27 * 1024;
    public static final int A_PLUM = 28 * 1024;
    public static final int A_STRAWBERRY = 30 * 1024;
    /**
     * Every chewing id sits at offset 0 of its own multiplier (31, 33 to 40). A_OLD_CHEWING shares
     * multiplier 38 with the A_OLD_* ids at the end, which use offsets 36 to 41.
     */
    public static final int A_YUM_FLUSH_CHEWING = 34 * 1024;
    public static final int A_YUM_GHOST_CHEWING = 35 * 1024;
    public static final int A_YUM_MINER_CHEWING = 36 * 1024;
    public static final int A_YUM_SAPPER_CHEWING = 39 * 1024;
    public static final int A_YUM_BENDY_CHEWING = 31 * 1024;
    public static final int A_YUM_NONE_CHEWING = 37 * 1024;
    public static final int A_OLD_CHEWING = 38 * 1024;
    public static final int A_YUM_SUPER_CHEWING = 40 * 1024;
    public static final int A_YUM_COMMANDER_CHEWING = 33 * 1024;

    /**
     * Plain ids from 1025 to 1126 all fall under multiplier 1 by the same arithmetic: 1025 is 1 *
     * 1024 + 1 (A_BANG) and 1126 is 1 * 1024 + 102 (A_YUM_KEY_SELECTOR).
     */
    public static final int A_FLUSH_EFFECT = 1039;
    public static final int A_WATER = 1052;
    public static final int A_GOLD_STAR = 1094;
    public static final int A_SILVER_STAR = 1093;
    public static final int A_HELP_SCROLLER_LEFT = 1059;
    public static final int A_HELP_SCROLLER_RIGHT = 1060;

    public static final int A_FOOD_MASK = 1056;
    public static final int A_CURSOR = 1034;
    public static final int A_EYES = 1055;
    public static final int A_BANG = 1025;
    public static final int A_BUG_DISABLE = 1035;
    public static final int A_REVERSE_BONUS = 1030;
    public static final int A_STOP_BONUS = 1032;
    public static final int A_STAR = 1049;
    public static final int A_COIN = 1033;
    public static final int A_FLUSH_BONUS = 1028;
    public static final int A_FEED_BONUS = 1027;
    public static final int A_SPRAY_BONUS = 1031;
    public static final int A_DOUBLE_BONUS = 1026;
    public static final int A_FRESH_BONUS = 1029;
    public static final int A_FREEZE_FOOD = 1040;
    public static final int A_SPOT = 1048;
    public static final int A_RAIN_EFFECT = 1047;
    public static final int A_WAVE_EFFECT = 1054;
    public static final int A_WATER_BLACK = 1053;
    public static final int A_CLOUD_SPRAY = 1036;
    public static final int A_CLOUD_GROUND = 1037;
    public static final int A_COIN_DISAPEAR = 1038;
    public static final int A_FREEZE_PARTICLE = 1041;
    public static final int A_FREEZING_EFFECT_DOWN = 1042;
    public static final int A_FREEZING_EFFECT_LEFT = 1043;
    public static final int A_FREEZING_EFFECT_RIGHT = 1044;
    public static final int A_FREEZING_EFFECT_UP = 1045;
    public static final int A_GROUND = 1046;
    public static final int A_TASK_EFFECT = 1050;
    /**
     * Picks up at 1123, right after the A_GUI_TEXT block ends at 1122, and runs to 1126.
     */
    public static final int A_HOLE_DISAPEAR = 1123;
    public static final int A_JUMP_SHADOW = 1124;
    public static final int A_YUM_HEAD_GUI = 1125;
    public static final int A_YUM_KEY_SELECTOR = 1126;
    public static final int A_BUTTON = 1057;
    public static final int A_COINT_STATISTIC = 1058;
    public static final int A_TEXT_BUTTON = 1063;
    public static final int A_MENU_SCROLLER_UP = 1062;
    public static final int A_MENU_SCROLLER_DOWN = 1061;
    public static final int A_TEXT_SCROLLER_UP = 1065;
    public static final int A_TEXT_SCROLLER_DOWN = 1064;

    /**
     * Each frame family has nine ids numbered consecutively in the declared order LU, RU, RD, L,
     * R, U, D, C, LD. LD therefore always has the highest value of its family, for example 1074
     * here and 1083 for BACK.
     */
    public static final int A_GUI_ACH_LU = 1066;
    public static final int A_GUI_ACH_RU = 1067;
    public static final int A_GUI_ACH_RD = 1068;
    public static final int A_GUI_ACH_L = 1069;
    public static final int A_GUI_ACH_R = 1070;
    public static final int A_GUI_ACH_U = 1071;
    public static final int A_GUI_ACH_D = 1072;
    public static final int A_GUI_ACH_C = 1073;
    public static final int A_GUI_ACH_LD = 1074;

    public static final int A_GUI_BACK_LU = 1075;
    public static final int A_GUI_BACK_RU = 1076;
    public static final int A_GUI_BACK_RD = 1077;
    public static final int A_GUI_BACK_L = 1078;
    public static final int A_GUI_BACK_R = 1079;
    public static final int A_GUI_BACK_U = 1080;
    public static final int A_GUI_BACK_D = 1081;
    public static final int A_GUI_BACK_C = 1082;
    public static final int A_GUI_BACK_LD = 1083;

    public static final int A_GUI_MAIL_LU = 1084;
    public static final int A_GUI_MAIL_RU = 1085;
    public static final int A_GUI_MAIL_RD = 1086;
    public static final int A_GUI_MAIL_L = 1087;
    public static final int A_GUI_MAIL_R = 1088;
    public static final int A_GUI_MAIL_U = 1089;
    public static final int A_GUI_MAIL_D = 1090;
    public static final int A_GUI_MAIL_C = 1091;
    public static final int A_GUI_MAIL_LD = 1092;

    /**
     * Starts at 1105 because 1093 to 1104 are taken by the stars, statistic ids and tile progress
     * ids.
     */
    public static final int A_GUI_TBL_LU = 1105;
    public static final int A_GUI_TBL_RU = 1106;
    public static final int A_GUI_TBL_RD = 1107;
    public static final int A_GUI_TBL_L = 1108;
    public static final int A_GUI_TBL_R = 1109;
    public static final int A_GUI_TBL_U = 1110;
    public static final int A_GUI_TBL_D = 1111;
    public static final int A_GUI_TBL_C = 1112;
    public static final int A_GUI_TBL_LD = 1113;

    public static final int A_GUI_TEXT_LU = 1114;
    public static final int A_GUI_TEXT_RU = 1115;
    public static final int A_GUI_TEXT_RD = 1116;
    public static final int A_GUI_TEXT_L = 1117;
    public static final int A_GUI_TEXT_R = 1118;
    public static final int A_GUI_TEXT_U = 1119;
    public static final int A_GUI_TEXT_D = 1120;
    public static final int A_GUI_TEXT_C = 1121;
    public static final int A_GUI_TEXT_LD = 1122;

    /**
     * 1102 to 1104 fill the gap between A_STATISTIC_ALL_SCORE at 1101 and the table frame at 1105.
     */
    public static final int A_TILE_PROGRESS_LEFT = 1102;
    public static final int A_TILE_PROGRESS_CENTER = 1103;
    public static final int A_TILE_PROGRESS_RIGHT = 1104;

    /**
     * These ids run 11 * 1024 + 8 (11272, A_STAT_LEFT) to 11 * 1024 + 13 (11277, A_STAT_COIN),
     * declared in descending order. A_SC_* take offsets 1 to 3 and A_TASK_* take 4 to 7.
     */
    public static final int A_STAT_COIN = 11277;
    public static final int A_STAT_TIME = 11276;
    public static final int A_STAT_SCORE = 11275;
    public static final int A_STAT_RIGHT = 11274;
    public static final int A_STAT_CENTER = 11273;
    public static final int A_STAT_LEFT = 11272;

    public static final int A_SC_LEFT = 11265;
    public static final int A_SC_CENTER = 11266;
    public static final int A_SC_RIGHT = 11267;

    public static final int A_TASK_LEFT = 11268;
    public static final int A_TASK_CENTER = 11269;
    public static final int A_TASK_RIGHT = 11270;
    public static final int A_TASK_LEFT_TOP = 11271;

    /**
     * Every A_ACH_ROOM_n_LOCK is exactly its A_ACH_ROOM_n plus 1. The rooms don't run in index
     * order: room 2 is at offset 21, room 1 at 23, room 3 at 25 and room 0 at 27.
     */
    public static final int A_ACH_ROOM_SKY = 3 * 1024 + 19;
    public static final int A_ACH_ROOM_BACK = 3 * 1024 + 20;
    public static final int A_ACH_ROOM_2_LOCK = 3 * 1024 + 22;
    public static final int A_ACH_ROOM_2 = 3 * 1024 + 21;
    public static final int A_ACH_ROOM_1_LOCK = 3 * 1024 + 24;
    public static final int A_ACH_ROOM_1 = 3 * 1024 + 23;
    public static final int A_ACH_ROOM_0_LOCK = 3 * 1024 + 28;
    public static final int A_ACH_ROOM_0 = 3 * 1024 + 27;
    public static final int A_ACH_ROOM_3_LOCK = 3 * 1024 + 26;
    public static final int A_ACH_ROOM_3 = 3 * 1024 + 25;
    public static final int A_ACH_ROOM_4_LOCK = 3 * 1024 + 30;
    public static final int A_ACH_ROOM_4 = 3 * 1024 + 29;
    public static final int A_ACH_ROOM_5_LOCK = 3 * 1024 + 32;
    public static final int A_ACH_ROOM_5 = 3 * 1024 + 31;
    public static final int A_ACH_ROOM_6_LOCK = 3 * 1024 + 34;
    public static final int A_ACH_ROOM_6 = 3 * 1024 + 33;
    /**
     * Offset 35 sits between room 6 (33 and 34) and room 7 (36 and 37), so rooms 7 to 15 shift by
     * one relative to the earlier pattern.
     */
    public static final int A_ACH_ROOM_TABLE = 3 * 1024 + 35;
    public static final int A_ACH_ROOM_7_LOCK = 3 * 1024 + 37;
    public static final int A_ACH_ROOM_7 = 3 * 1024 + 36;
    public static final int A_ACH_ROOM_8_LOCK = 3 * 1024 + 39;
    public static final int A_ACH_ROOM_8 = 3 * 1024 + 38;
    public static final int A_ACH_ROOM_9_LOCK = 3 * 1024 + 41;
    public static final int A_ACH_ROOM_9 = 3 * 1024 + 40;
    public static final int A_ACH_ROOM_10_LOCK = 3 * 1024 + 43;
    public static final int A_ACH_ROOM_10 = 3 * 1024 + 42;
    public static final int A_ACH_ROOM_11_LOCK = 3 * 1024 + 45;
    public static final int A_ACH_ROOM_11 = 3 * 1024 + 44;
    public static final int A_ACH_ROOM_12_LOCK = 3 * 1024 + 47;
    public static final int A_ACH_ROOM_12 = 3 * 1024 + 46;
    public static final int A_ACH_ROOM_13_LOCK = 3 * 1024 + 49;
    public static final int A_ACH_ROOM_13 = 3 * 1024 + 48;
    public static final int A_ACH_ROOM_14_LOCK = 3 * 1024 + 51;
    public static final int A_ACH_ROOM_14 = 3 * 1024 + 50;
    public static final int A_ACH_ROOM_15_LOCK = 3 * 1024 + 53;
    public static final int A_ACH_ROOM_15 = 3 * 1024 + 52;
    /**
     * Offset 0 is the cloud and offsets 1 and 2 are A_ACH_SELECT and A_ACH_SELECT_MIRR. Each
     * A_ACH_TYPE_n is 3 * 1024 + 3 + n, for example type 15 is 3 * 1024 + 18.
     */
    public static final int A_ACH_CLOUD = 3 * 1024;
    public static final int A_ACH_TYPE_0 = 3 * 1024 + 3;
    public static final int A_ACH_TYPE_1 = 3 * 1024 + 4;
    public static final int A_ACH_TYPE_10 = 3 * 1024 + 13;
    public static final int A_ACH_TYPE_11 = 3 * 1024 + 14;
    public static final int A_ACH_TYPE_12 = 3 * 1024 + 15;
    public static final int A_ACH_TYPE_13 = 3 * 1024 + 16;
    public static final int A_ACH_TYPE_14 = 3 * 1024 + 17;
    public static final int A_ACH_TYPE_15 = 3 * 1024 + 18;
    public static final int A_ACH_TYPE_2 = 3 * 1024 + 5;
    public static final int A_ACH_TYPE_3 = 3 * 1024 + 6;
    public static final int A_ACH_TYPE_4 = 3 * 1024 + 7;
    public static final int A_ACH_TYPE_5 = 3 * 1024 + 8;
    public static final int A_ACH_TYPE_6 = 3 * 1024 + 9;
    public static final int A_ACH_TYPE_7 = 3 * 1024 + 10;
    public static final int A_ACH_TYPE_8 = 3 * 1024 + 11;
    public static final int A_ACH_TYPE_9 = 3 * 1024 + 12;
    /**
     * 11278 to 11292 continue the multiplier-11 run at offsets 14 to 28 after A_STAT_COIN at
     * offset 13.
     */
    public static final int A_BORDER_LEFT_1 = 11278;
    public static final int A_BORDER_LEFT_2 = 11279;
    public static final int A_BORDER_LEFT_3 = 11280;
    public static final int A_BORDER_LEFT_4 = 11281;
    public static final int A_BORDER_RIGHT_1 = 11282;
    public static final int A_BORDER_RIGHT_2 = 11283;
    public static final int A_BORDER_RIGHT_3 = 11284;
    public static final int A_BORDER_RIGHT_4 = 11285;
    public static final int A_BOTTOM_1 = 11286;
    public static final int A_BOTTOM_2 = 11287;
    public static final int A_BUTTON_GUI_GAME_LEFT = 11288;
    public static final int A_BUTTON_GUI_GAME_RIGHT = 11289;
    public static final int A_MENU_ICON = 11290;
    public static final int A_MENU_PRESSED = 11291;
    public static final int A_YUM_HEAD_LIGHT = 11292;
    public static final int A_ACH_SELECT = 3 * 1024 + 1;
    public static final int A_ACH_SELECT_MIRR = 3 * 1024 + 2;

    /**
     * The flowers use 4096 rather than 1024, and 6 * 4096 = 24576 = 24 * 1024. Under the 1024
     * arithmetic they land on offsets 0 to 5 of multiplier 24.
     */
    public static final int A_PURPLE_FLOWER = 6 * 4096 + 3;
    public static final int A_YELLOW_FLOWER = 6 * 4096 + 5;
    public static final int A_BLUE_FLOWER = 6 * 4096;
    public static final int A_GREEN_FLOWER = 6 * 4096 + 1;
    public static final int A_RED_FLOWER = 6 * 4096 + 4;
    public static final int A_ORANGE_FLOWER = 6 * 4096 + 2;

    /**
     * A_BALOON is offset 0 and A_LOGO offset 1 of multiplier 22. A_BALOON_ANIM below uses
     * multiplier 14 instead.
     */
    public static final int A_LOGO = 22 * 1024 + 1;
    public static final int A_BALOON = 22 * 1024;
    public final static int A_BALOON_ANIM = 14 * 1024;
    public final static int A_BALOON_ANIM_UNLOCK = 14 * 1024 + 1;

    /**
     * Each country id is at offsets 17 to 23 of multiplier 14, and each *_GLOBAL is the matching
     * country id plus 7. For example, Egypt is 17 and 24, and France is 23 and 30. A_PULSE takes
     * offset 16 just before them.
     */
    public final static int A_EGYPT = 14 * 1024 + 17;
    public final static int A_FRANCE = 14 * 1024 + 23;
    public final static int A_MEXICO = 14 * 1024 + 18;
    public final static int A_JAPAN = 14 * 1024 + 19;
    public final static int A_HAWAII = 14 * 1024 + 21;
    public final static int A_ITALY = 14 * 1024 + 22;
    public final static int A_GREECE = 14 * 1024 + 20;
    public final static int A_PULSE = 14 * 1024 + 16;
    public final static int A_EGYPT_GLOBAL = 14 * 1024 + 24;
    public final static int A_FRANCE_GLOBAL = 14 * 1024 + 30;
    public final static int A_GREECE_GLOBAL = 14 * 1024 + 27;
    public final static int A_MEXICO_GLOBAL = 14 * 1024 + 25;
    public final static int A_JAPAN_GLOBAL = 14 * 1024 + 26;
    public final static int A_HAWAII_GLOBAL = 14 * 1024 + 28;
    public final static int A_ITALY_GLOBAL = 14 * 1024 + 29;
    /**
     * Water ids come in pairs at offsets 2 to 15, and each *_WATER_GLOBAL is its *_WATER plus 1.
     */
    public final static int A_EGYPT_WATER = 14 * 1024 + 2;
    public final static int A_EGYPT_WATER_GLOBAL = 14 * 1024 + 3;
    public final static int A_FRANCE_WATER = 14 * 1024 + 4;
    public final static int A_FRANCE_WATER_GLOBAL = 14 * 1024 + 5;
    public final static int A_GREECE_WATER = 14 * 1024 + 6;
    public final static int A_GREECE_WATER_GLOBAL = 14 * 1024 + 7;
    public final static int A_HAWAII_WATER = 14 * 1024 + 8;
    public final static int A_HAWAII_WATER_GLOBAL = 14 * 1024 + 9;
    public final static int A_ITALY_WATER = 14 * 1024 + 10;
    public final static int A_ITALY_WATER_GLOBAL = 14 * 1024 + 11;
    public final static int A_JAPAN_WATER = 14 * 1024 + 12;
    public final static int A_JAPAN_WATER_GLOBAL = 14 * 1024 + 13;
    public final static int A_MEXICO_WATER = 14 * 1024 + 14;
    public final static int A_MEXICO_WATER_GLOBAL = 14 * 1024 + 15;
    /**
     * Offsets 31 to 42 of multiplier 14. The small stars run bronze, silver, gold (33, 34, 35),
     * while the big stars run gold, silver, bronze (40, 41, 42), with A_COMPLITE at 38 and A_LOCK
     * at 39 between the two.
     */
    public final static int A_SMALL_STEP = 14 * 1024 + 31;
    public final static int A_SMALL_NEXT_STEP = 14 * 1024 + 32;
    public final static int A_SMALL_BRONZE_STAR = 14 * 1024 + 33;
    public final static int A_SMALL_GOLD_STAR = 14 * 1024 + 35;
    public final static int A_SMALL_SILVER_STAR = 14 * 1024 + 34;
    public final static int A_BIG_STEP = 14 * 1024 + 36;
    public final static int A_BIG_NEXT_STEP = 14 * 1024 + 37;
    public final static int A_BIG_GOLD_STAR = 14 * 1024 + 40;
    public final static int A_BIG_SILVER_STAR = 14 * 1024 + 41;
    public final static int A_BIG_BRONZE_STAR = 14 * 1024 + 42;
    public final static int A_LOCK = 14 * 1024 + 39;
    public final static int A_COMPLITE = 14 * 1024 + 38;
    /**
     * Mixed bases still give the contiguous run 1095 to 1101: food 1095, score 1096, time 1097,
     * coin 1093 + 5 = 1098, all 1099, all coin 1100, all score 1101.
     */
    public final static int A_STATISTIC_FOOD = 1095;
    public final static int A_STATISTIC_SCORE = 1095 + 1;
    public final static int A_STATISTIC_TIME = 1095 + 2;
    public final static int A_STATISTIC_COIN = 1093 + 5;
    public final static int A_STATISTIC_ALL = 1093 + 6;
    public final static int A_STATISTIC_ALL_COIN = 1093 + 7;
    public final static int A_STATISTIC_ALL_SCORE = 1093 + 8;

    /**
     * Offset 43, the highest multiplier-14 id declared here.
     */
    public final static int A_WATER_STATIC = 14 * 1024 + 43;

    public final static int A_OLD_IDLE = 38 * 1024 + 37; //arm swing

    public final static int A_OLD_IDLE3 = 38 * 1024 + 38; //spine

    public final static int A_OLD_IDLE6 = 38 * 1024 + 39; //look in cursor

    /**
     * A_OLD_DANCE at offset 40 and A_OLD_OUTHOLE at 41 follow the three idle ids at 37 to 39.
     */
    public final static int A_OLD_DANCE = 38 * 1024 + 40;
    public final static int A_OLD_OUTHOLE = 38 * 1024 + 41;

    /**
     * Offset 36 is the lowest of the A_OLD_* ids other than A_OLD_CHEWING at offset 0.
     */
    public final static int A_OLD_HEAD = 38 * 1024 + 36;

}
