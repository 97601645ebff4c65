package com.jalrorel.game.yumsters;

public class GameDialog {
    public static int dActivateElement;
    public static int dActivateElementPos;
    public static int dPosX;
    public static int dPosY;
    public static int dWidth;
    public static int dHeight;
    public static int dMaxWidth;
    public static int dMaxHeight;
    public static int dStartY;
    public static int dType;
    public static boolean dInit;
    public static int dNextType;
    public static int dPreType;
    public static int dAnimId;
    public static Animation[] dAnimation;
    public static int dAnimCount;
    public static int[][] dTblData;
    public static boolean[] dTblHide;
    /**
     * All dialog state is static, so only one dialog exists at a time. At most 50 elements fit.
     */
    public static int[][] dElements = new int[50][];
    public static String[] dElementsStr = new String[50];
    public static int dElementsCount;
    public static boolean dNeedBack;
    public static int dInputPos;
    public static int[] dData;
    public static boolean CONTINUE_LIGHT = false;

    public static final void initInputDialog(String defName) {
        clean();
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            if (ScreenCanvas.height < 310) {
                dStartY = 10;
            }

            // This test runs after the height check, so on the smallest or Chinese layouts 5
            // replaces 10.
            if (ScreenCanvas.width < 176 && ScreenCanvas.height < 220 || ScreenCanvas.height <= 400 && Game.Chinese) {
                dStartY = 5;
            }

            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        char alph = 65;
        short fontId = 2;
        int alphSymCount = 36;
        int alphSymSize = PackFont.stringWidth(fontId, "W");
        // Half the dialog width is split into columns of one "W" width; e.g. dMaxWidth 240 and a
        // 10-pixel "W" give 12 columns and 36 / 12 + 1 = 4 rows. If dMaxWidth is under twice the
        // glyph width, the column count is 0 and the row division fails.
        int alphCountW = (dMaxWidth >> 1) / alphSymSize;
        int alphCountY = alphSymCount / alphCountW + 1;
        // Each cell is twice the glyph width, so the columns span about the whole dMaxWidth.
        alphSymSize += alphSymSize;
        initTbl(1);
        createTbl(0, alphCountW, alphCountY, alphSymSize, alphSymSize, 0, -1);
        // The input box is added at this index, so the first letter key follows it. Key control
        // below focuses dInputPos + 1.
        dInputPos = dElementsCount;
        addInputBox(1063, defName);
        boolean end = false;

        // Fill the keyboard grid with the letters A-Z followed by the digits 0-9
        fillLoop:
        for(int j = 0; j < alphCountY; ++j) {
            for(int i = 0; i < alphCountW; ++i) {
                char alphNext = (char) (alph + 1);
                addToTbl(0, i, j, addText(alph, -1, fontId, "" + alph, -99999, 1, 1));
                // After 'Z' the key sequence jumps to '0', so the grid holds A-Z then 0-9, 36 keys
                // in all.
                if (alphNext - 1 == 'Z') {
                    alph = 48;
                } else {
                    alph = alphNext;
                }

                // Once '9' is placed, alph has moved past it and filling stops. The extra row from
                // the +1 above may stay partly or fully empty; with 12 columns the fourth row is
                // empty.
                if (j != 0 && alph - 1 == '9') {
                    end = true;
                    break fillLoop;
                }
            }
        }

        end = false;
        dNextType = end ? 1 : 0;
        dType = 3;
        addButton(5, 1057, Game.stringManager.getProperty("OK"), 0, false, 1);
        addButton(10, 1057, "<", 1, false, 1);
        // The back button and return type apply only when profiles exist. dPreType is 9 without a
        // selected profile and 11 with one, and the button is shown only above 310 pixels.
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
        dData = new int[16];
        initTbl(2);
        createTbl(Core.tmLevelTask.length, 1, 5, -1);
        createTbl(2, 4, ScreenCanvas.width <= 176 ? 2 : 5, 1105);
        // lmCureLevel is one-based here. Bonus 0, 1 and any unlisted value show 1093; only 2 shows
        // 1094.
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

        // Element indexes are kept in dData so later code can find the bonus image and rewrite the
        // coin, score and total texts.
        dData[15] = dElementsCount;
        addImage(levelBonus, 0, null, 1, 36, false);
        if (ScreenCanvas.height > 176 && !Game.Pearl) {
            for (int i = 0; i < Core.tmLevelTask.length; ++i) {
                addToTbl(0, i, 0, addImage(Core.tmLevelTask[i], 0, "" + Core.fmEatedFood[i], 1, 40, true));
            }
        }

        addToTbl(1, 0, 0, addImage(1097, 0, null, 1, 1, true));
        dData[11] = (int) ((Core.gvLevelTime - Core.gvLevelBestTime) / 1000L) << 10;
        addToTbl(1, 1, 0, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), -99999, 1, 2));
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
        // Taken before the addImage below, so it indexes the animation that call appends. It is
        // set even when small screens skip that image, so dAnimation[dData[1]] is used only under
        // the same condition.
        dData[1] = dAnimCount;
        if (ScreenCanvas.height > 176 && !Game.Pearl) {
            addImage(1058, -1, null, 1, 36, true);
            dAnimation[dData[1]].playOnce = true;
            dAnimation[dData[1]].play = false;
        }

        if (Game.bGlobalScores) {
            addButton(25, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
        }
        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);

        // 1536000 is 1500 << 10, the same 10-bit shift used for dData[8] to dData[11].
        dData[12] = Point.divFP(dData[8], 1536000) * 40;
        dData[13] = Point.divFP(dData[9], 1536000) * 40;
        // The score is divided by 1000 before scaling, unlike dData[13].
        dData[6] = Point.divFP(dData[9] / 1000, 1536000) * 40;
        dData[7] = Point.divFP(dData[11], 1536000) * 40;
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
        // Elements are appended to whatever the dialog already holds, since neither this method
        // nor initLoseQDialog calls clean().
        if (Core.gvSurvivalNewRecord && ScreenCanvas.height > 176) {
            addText(-1, -1, 1, Game.stringManager.getProperty("NEW_RECORD"), -99999, 1, 1);
        }

        initTbl(1);
        // Without a new record a third column shows the stored best values, so the table is three
        // columns wide instead of two.
        if (!Core.gvSurvivalNewRecord) {
            createTbl(3, 4, 10, -1);
            if (ScreenCanvas.height > 176) {
                addToTbl(0, 2, 0, addText(-1, -1, 1, Game.stringManager.getProperty("BEST_SCORE"), -99999, 1, 1));
                addToTbl(0, 2, 1, addText(-1, -1, 1, "" + Profile.current.survivalLevelStat[Core.lmCureContinent][3], -99999, 1, 1));
                addToTbl(0, 2, 2, addText(-1, -1, 1, Core.getTime(Profile.current.survivalLevelStat[Core.lmCureContinent][1].get()), -99999, 1, 1));
                addToTbl(0, 2, 3, addText(-1, -1, 1, "" + Profile.current.survivalLevelStat[Core.lmCureContinent][2], -99999, 1, 1));
            }
        } else {
            createTbl(2, 4, 10, -1);
        }

        if (ScreenCanvas.height > 176) {
            addToTbl(0, 1, 0, addText(-1, -1, 1, Game.stringManager.getProperty("U_SCORE"), -99999, 1, 1));
            addToTbl(0, 0, 1, addImage(1095, 0, null, 1, 1, true));
            addToTbl(0, 1, 1, addText(-1, -1, 1, "" + Core.fmGetEatedFood(), -99999, 1, 1));
        }

        addToTbl(0, 0, 2, addImage(1097, 0, null, 1, 1, true));
        addToTbl(0, 1, 2, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), -99999, 1, 1));
        addToTbl(0, 0, 3, addImage(1096, 0, null, 1, 1, true));

        addToTbl(0, 1, 3, addText(-1, -1, 1, "" + Core.smLevelScore, -99999, 1, 1));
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
        // Only the first achievement marked -1 gets its congratulation dialog; the level info is
        // not built in that case.
        for (i = 0; i < Profile.current.achievements.length; ++i) {
            if (Profile.current.achievements[i] == -1) {
                initAchCongDialog(i);
                return;
            }
        }

        i = 5;
        dData = new int[i];
        dAnimation = new Animation[4];
        if (Core.lmState == 1) {
            initTbl(3);
            createTbl(0, 4, 2, ScreenCanvas.width >> 2, Animation.getHeight(1099, 0), 0, 1084);
            addToTbl(0, 0, 0, addImage(1095, -1, null, 1, 1, true));
            dData[0] = dElementsCount;
            // The placeholder strings size the cells. The real values are written into
            // dElementsStr through the dData indexes at the end of this method.
            addToTbl(0, 0, 1, addText(-1, -1, 4, "900", -99999, 1, 1));
            addToTbl(0, 1, 0, addImage(1097, -1, null, 1, 1, true));
            dData[2] = dElementsCount;
            addToTbl(0, 1, 1, addText(-1, -1, 4, "9:00", -99999, 1, 1));
            addToTbl(0, 2, 0, addImage(1096, -1, null, 1, 1, true));
            dData[3] = dElementsCount;
            addToTbl(0, 2, 1, addText(-1, -1, 4, "999999", -99999, 1, 1));
            addToTbl(0, 3, 0, addImage(1099, -1, null, 1, 1, true));
            dData[1] = dElementsCount;
            addToTbl(0, 3, 1, addText(-1, -1, 4, "1569", -99999, 1, 1));
        } else {
            initTbl(4);
            if (Game.state == 6) {
                createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
                createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
                createTbl(2, 1, 2, 0, 0, 0, -1);
                createTbl(3, 1, 2, 0, 0, 0, -1);
                dData[4] = dElementsCount;
                // The longest continent name sizes the cell; the selected name replaces it next.
                // This branch indexes Const.CONTINENT without the -1 check used below.
                addToTbl(2, 0, 0, addText(-1, -1, 4, getMaxStr(Const.CONTINENT, 4), -99999, 1, 1));
                dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "99999", -99999, 1, 1));
                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), -99999, 1, 1));
                dData[1] = dElementsCount;
                addToTbl(3, 0, 1, addText(-1, -1, 4, "99999", -99999, 1, 1));
            } else {
                createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
                createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
                createTbl(2, 1, 2, 0, 0, 0, -1);
                createTbl(3, 1, 2, 0, 0, 0, -1);
                dData[4] = dElementsCount;
                String maxStr = getMaxStr(Const.CONTINENT, 4);
                addToTbl(2, 0, 0, addText(-1, -1, 4, maxStr, -99999, 1, 1));
                if (Core.lmGlobalSelected != -1) {
                    dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
                }

                dData[3] = dElementsCount;
                addToTbl(2, 0, 1, addText(-1, -1, 4, "9999999", -99999, 1, 1));
                addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), -99999, 1, 1));
                dData[0] = dElementsCount;
                addToTbl(3, 0, 1, addText(-1, -1, 4, "9999999", -99999, 1, 1));
            }
        }

        if (Core.lmState != 0) {
            // In level state 1 this is the first creation of table 1; the branches above only
            // create it in the other states.
            createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
        }

        if (Core.lmState == 0) {
            if (Game.state == 6) {
                addToTbl(1, 0, 0, addButton(13, 1057, Game.stringManager.getProperty("OK"), 1, true, 1));
                addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
            } else {
                // The new-game button is left out when the first survival stat equals 1.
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

                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " + (Core.lmZoomedSelected + 1), -99999, 1, 1));
            } else {
                addToTbl(2, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("LEVEL_INFO") + " " + (Core.lmZoomedSelected + 1), -99999, 1, 1));
            }

            addToTbl(2, 0, 1, addText(-1, -1, 4, Game.stringManager.getProperty("PRESS_GAME"), -99999, 1, 1));
            calcTbl(2);
        }

        calcTbl(0);
        calcTbl(1);
        int deltaX;
        if (Core.lmState == 0) {
            calcTbl(2);
            calcTbl(3);
            // The width left over after tables 2 and 3 is split into three equal gaps. E.g. width
            // 240 with tables 60 and 90 wide gives gaps of 30, and table 3 starts at 240 - 90 - 30
            // = 120.
            deltaX = (ScreenCanvas.width - dTblData[2][2] - dTblData[3][2]) / 3;
            // Java binds minus tighter than shift, so this centres table 3 vertically within the
            // height of table 0.
            moveTbl(3, ScreenCanvas.width - dTblData[3][2] - deltaX, dTblData[0][3] - dTblData[3][3] >> 1);
            moveTbl(2, deltaX + dTblData[2][0], dTblData[0][3] - dTblData[2][3] >> 1);
        }

        if (Core.lmState == 1) {
            moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, (dTblData[0][3] - dTblData[2][3] >> 1) - 3);
        }

        moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
        // Keeps the x set by the previous call and puts the button table against the bottom edge.
        moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
        // The level info dialog covers the whole screen and has no background animation.
        dPosX = 0;
        dPosY = 0;
        dWidth = ScreenCanvas.width;
        dHeight = ScreenCanvas.height;
        dAnimId = -1;
        // When the level's first stat is 0 its numbers are shown and the title table is hidden;
        // otherwise the number table is hidden.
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
            // Survival figures are shown only for status 0 or 2; any other status, or no
            // selection, shows continent 0 with zeros.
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
        addText(0, -1, 0, Game.stringManager.getProperty("LOSE_Q"), -99999, 1, 1);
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
        addText(-1, -1, 0, Game.stringManager.getProperty(str), -99999, 1, 1);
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
            addText(-1, 1063, 0, Game.stringManager.getProperty(top), -99999, 1, 1);
        }

        if (str != null) {
            addText(-1, -1, 0, Game.stringManager.getProperty(str), -99999, 1, 1);
        }

        addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, false, 1);
        CONTINUE_LIGHT = true;
        // A titled hint during state 1 or 5 sits below a header of height 22529. Screens up to 176
        // pixels keep 20 more pixels free.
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
            // Otherwise the dialog occupies a bottom band three button heights tall.
            dStartY = ScreenCanvas.height - Animation.getHeight(1057, 0) * 3;
            dMaxHeight = ScreenCanvas.height - dStartY;
        }

        dNeedBack = false;
        calcDialog(-1);
        prepareMove(0, true);
    }

}
