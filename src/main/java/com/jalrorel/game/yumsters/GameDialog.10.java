package com.jalrorel.game.yumsters;

public class GameDialog {

	public static int dPreType;
	public static int dType;
	public static boolean dInit;
	public static boolean ACH_FROM_MENU = true; //set to false when the achievement congratulation dialog is shown
	public static int dStartY, dMaxHeight;
	public static int dMaxWidth;
	public static int dPosX, dPosY, dWidth, dHeight, dAnimId, dInputPos;
	public static int[][] dElements = new int[50][];
	public static String[] dElementsStr = new String[50];
	public static int dElementsCount;
	public static Animation[] dAnimation;
	public static int[][] dTblData;
	public static int[] dData;
	public static boolean dNeedBack;
	public static boolean bVar = false;
	private static final int[] DEMO_TEST = {DEMO_VAL, DEMO_VAL};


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
		dData = new int[4];
		dData[0] = from;
		dData[1] = 0;
		addText( -1, 1063, 0, strHead, -99999, 1, 1);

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
		addText( -1, -1, 0, start, -99999, 1, 1);
		addButton(18, 1057,
				Game.stringManager.getProperty("BACK"), 1, false, 1);
		dNeedBack = false;
		// On screens 176 or less tall, the top area is kept even outside state 1. On screens up to
		// 240 it is 5 pixels tighter.
		if (Game.state == 1 || ScreenCanvas.height <= 176) {
			dStartY = Animation.getHeight(22529, 0);
			if (ScreenCanvas.height <= 240) {
				dStartY -= 5;
			}
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		calcDialog( -1);
		// Vertical middle of the area below dStartY. For example, a height of 320 and a dStartY of
		// 40 give 40 + 140 = 180.
		dData[2] = dStartY + (ScreenCanvas.height - dStartY >> 1);
		dData[3] = Animation.getWidth(1059, 0);
		prepareMove(0, true);
		// The element was sized for the tallest page, but the first page is shown. The text is
		// second to last because only the Back button was added after it.
		textCenter(dElementsCount - 2, Game.stringManager.getProperty(strData[0]));
	}

	public static final void initSmsErrDialog() {
		clean();
		dType = 29;
		dPreType = dType;
		addText( -1, -1, 0, Game.stringManager.getProperty("SMS_ERR"), -99999, 1, 1);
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
		// The achievement is stored and saved before the dialog is built, so it stays recorded
		// however the dialog is left.
		Profile.current.achievements[i] = 1;
		Profile.current.newAchievements[i] = 1;
		Profile.save();
		clean();
		dInit = true;
		dType = 30;
		dPreType = dType;
		addText( -1, -1, 1, Game.stringManager.getProperty(Const.STR_ACH_DATA[i]), -99999, 1, 1);
		if (ScreenCanvas.height > 310) {
			// The achievement index is used as the frame, falling back to frame 0 when there are
			// fewer frames.
			addImage(1024, i < Animation.getFrameCount(1024) ?
					i : 0, null, 1, 1, true);
		}
		Integer[] data = new Integer[]{new Integer(Const.ACH_COUNT_DATA[i])};
		addText( -1, -1, 0,
				PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), data), -99999, 1, 1);
		for (int j = 0; j < 16; j++) {
			if (j != i && Profile.current.achievements[j] == -1) {
			}
		}
		Core.amNewAch[i] = (byte) 1;
		ACH_FROM_MENU = false;
		if (dType == 30 && ScreenCanvas.height > 176) {
			// The achievements button appears only on screens taller than 176.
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
		addText( -1, -1, 0, Game.stringManager.getProperty("SYAQ"), -99999, 1, 1);
		addButton(5, 1057,
				Game.stringManager.getProperty("YES"), 0, true, 1);
		addButton(6, 1057,
				Game.stringManager.getProperty("NO"), 1, true, 1);
		calcDialog(1084);
		prepareMove(0, true);
	}

	public static final void initAchInfoDialog() {
		dPreType = 31;
		dData = new int[1];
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

		// Records the index the next added element will get, which is the text added at the
		// addText call below. Adding any element before it would make textCenter target the wrong
		// element.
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
				-99999, 1, 1));
		if (uCraft.bYourCraftEnabled) {
			addToTbl(1, 0, 0, addButton(46, 1057,
					Game.stringManager.getProperty("SYNCH"), 1, true, 1));
		}
		if (!bVar) {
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
		// Centres table 1 horizontally. The next call keeps its x and puts it at the bottom edge.
		moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
		moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
		moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, 0);
		// A selected achievement replaces the "choose" prompt set just above.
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
		// Without a language list, the language step is skipped and the sound question is asked
		// instead.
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
			// Back is offered only once a language has already been chosen.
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

		// dData[j] is a remaining amount that dData[i] is taken from, and dData[14] counts each
		// time it ends at zero. For example, j=5 and i=8 gives j=-3, so i becomes 5 (only what was
		// left), j is reset to 0, the counter goes up and true is returned. An entry already at
		// zero adds to the counter on every call and returns false. dData must hold at least 15
		// entries.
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
		// In dialog type 32 the measured height is one line shorter.
		if (dType == 32) {
			dElements[id][14] -= PackFont.getHeight(dElements[id][17]);
		}
		if (dElements[id][14] < dElements[id][3]) {
			// Vertical offset that centres the text in the element. For example, a height of 100
			// and a text height of 60 give an offset of 20. Text taller than the element stays at
			// offset 0.
			dElements[id][13] = dElements[id][3] - dElements[id][14] >> 1;
			if (dElements[id][13] < 0) {
				dElements[id][13] = 0;
			}
		}
	}

	/**
	 * Returns null for an empty array. On equal widths the earlier entry is kept.
	 */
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
		// Ads are left untouched when server ads are off. Otherwise they play only for the listed
		// dialog types and stop for every other type.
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

		// Any exception ends the scan and "" is returned.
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

		// Checks twice when not_used is null, otherwise once.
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

		// True when the sum is negative or when the two DEMO_TEST entries no longer match.
		return (test2 < 0) || ((test2 - DEMO_TEST [1]) != test1);
	}

	public static final String setDemoVersion ()
	{
		// Returns the previous value of the second entry and increments it, so later isDemoVersion
		// calls see the entries differ.
		return "" + (DEMO_TEST [1] ++);
	}

}
