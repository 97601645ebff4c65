package com.jalrorel.game.yumsters;

/**
 * Game constants shared by Core and Game. Every String below is a key of /translate; every int[]
 * of ids holds animation ids of pack 14 (the world map), in continent order 0 to 6.
 */
public interface Const extends AnimationConst {

	/**
	 * Continent names, one per continent of /globalMap.dat.
	 */
	public static final String[] CONTINENT = {"EGYPT", "MEXICO", "JAPAN", "GREECE", "HAWAII", "ITALY", "FRANCE"};

	/**
	 * The zoomed continent picture.
	 */
	public static final int[] LM_CONTINENT = {A_EGYPT, A_MEXICO, A_JAPAN, A_GREECE, A_HAWAII, A_ITALY, A_FRANCE};
	/**
	 * The continent as drawn on the world map.
	 */
	public static final int[] LM_CONTINENT_GLOBAL = {A_EGYPT_GLOBAL, A_MEXICO_GLOBAL, A_JAPAN_GLOBAL, A_GREECE_GLOBAL, A_HAWAII_GLOBAL, A_ITALY_GLOBAL, A_FRANCE_GLOBAL};
	/**
	 * Water over the zoomed continent. Its frame counter wraps at the frame count of A_EGYPT_WATER,
	 * so every one of these needs at least as many frames.
	 */
	public static final int[] LM_CONTINENT_WATER = {A_EGYPT_WATER, A_MEXICO_WATER, A_JAPAN_WATER, A_GREECE_WATER, A_HAWAII_WATER, A_ITALY_WATER, A_FRANCE_WATER};
	/**
	 * Water on the world map, played once.
	 */
	public static final int[] LM_CONTINENT_GLOBAL_WATER = {A_EGYPT_WATER_GLOBAL, A_MEXICO_WATER_GLOBAL, A_JAPAN_WATER_GLOBAL, A_GREECE_WATER_GLOBAL, A_HAWAII_WATER_GLOBAL, A_ITALY_WATER_GLOBAL, A_FRANCE_WATER_GLOBAL};
	/**
	 * Indexes of Game.soundNames: the level music "level 1" to "level 7".
	 */
	public static final int[] LM_CONTINENT_SOUND = {2, 3, 4, 5, 6, 7, 8};
	/**
	 * Story shown when a continent opens.
	 */
	public static final String[] LM_CONTINENT_STORY = {"STORY_EGYPT", "STORY_MEXICO", "STORY_JAPAN", "STORY_GREECE", "STORY_HAWAII", "STORY_ITALY", "STORY_FRANCE"};

	/**
	 * Count needed for each of the 16 achievements (Core.amCheck), also shown as {0} in its text.
	 * 1-3 total coins, 4 gold levels in a row (at most 5: Profile.achLevel has 5 slots), 6 food in
	 * one level, 7 eat-all moments, 8 food in one area bite, 11 area food in one level, 12 combo,
	 * 13-15 survival score. 0 and 5 are earned by their own test; 9 and 10 are counted by nothing.
	 */
	public static final int[] ACH_COUNT_DATA = {64, 50, 1200, 3000, 3, 9, 60, 10, 6, 1, 1, 30, 5, 3000, 10000, 25000};
	public static final String[] STR_ACH_DATA = {"ACH_0", "ACH_1", "ACH_2", "ACH_3", "ACH_4", "ACH_5", "ACH_6", "ACH_7", "ACH_8", "ACH_9", "ACH_10", "ACH_11", "ACH_12", "ACH_13", "ACH_14", "ACH_15"};
	public static final String[] STR_ACH_TXT_DATA = {"ACH_TXT_0", "ACH_TXT_1", "ACH_TXT_2", "ACH_TXT_3", "ACH_TXT_4", "ACH_TXT_5", "ACH_TXT_6", "ACH_TXT_7", "ACH_TXT_8", "ACH_TXT_9", "ACH_TXT_10", "ACH_TXT_11", "ACH_TXT_12", "ACH_TXT_13", "ACH_TXT_14", "ACH_TXT_15"};

	/**
	 * Help pages, one key per page. The bonus topic has one page per bonus picture, A_DOUBLE_BONUS
	 * to A_STOP_BONUS, which the help dialog steps together with the page.
	 */
	public static final String[] STR_HELP_RULES_DATA = {"HELP_RULES_1", "HELP_RULES_2", "HELP_RULES_3"};
	public static final String[] STR_HELP_BONUS_DATA = {"HELP_BONUS_1", "HELP_BONUS_2", "HELP_BONUS_3", "HELP_BONUS_4", "HELP_BONUS_5", "HELP_BONUS_6", "HELP_BONUS_7"};
	public static final String[] STR_HELP_BUG_DATA = {"HELP_BUG_1", "HELP_BUG_2"};
	public static final String[] STR_HELP_YUM_DATA = {"HELP_YUM_1", "HELP_YUM_2", "HELP_YUM_3", "HELP_YUM_4"};
	/**
	 * Indexed by the help topic 0 to 3.
	 */
	public static final String[][] STR_HELP_DATA = {STR_HELP_RULES_DATA, STR_HELP_BONUS_DATA, STR_HELP_BUG_DATA, STR_HELP_YUM_DATA};

	/**
	 * Colour code of the translucent variant: ImagePack.getFrames makes the alpha palette for the
	 * last index of ImagePack.color (52).
	 */
	public static final int C_ALPHA = 52;
	/**
	 * Alpha divisors of the fading variants of font 2 (font_main_sand); each must be 1 to 127.
	 */
	public static final byte[] FONT_ALPHA = {2, 4, 8};
}
