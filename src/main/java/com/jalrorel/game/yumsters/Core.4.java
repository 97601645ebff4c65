package com.jalrorel.game.yumsters;

import java.util.Hashtable;

public class Core implements Const {
    public static int CURSOR_VISIBLE_TIME;
    public static boolean bbBug;
    public static int bbBugBoxH;
    public static int bbBugBoxW;
    public static int bbBugBoxX;
    public static int bbBugBoxY;
    public static int bbBugSide;
    public static boolean bbBugUnderGui;
    public static boolean bbNeedRedraw;
    public static boolean[] bmBonusActivate;
    public static GObject cursor;
    public static Effect[] emEffect;
    public static GObject[][] fmFoodMap;
    public static GObject gCureYum;
    public static GObjectList[] gYumFoodList;
    public static int gmCellSize;
    public static GObject[] gmMapObjectData;
    public static PopupText[] gmPopupText;
    public static GObject gmShowYum;
    public static boolean gmSurvivalMode;
    public static int gmWaveEffect;
    public static GObject[] gmYumsterData;
    public static int gvBusyFoodPlace;
    public static boolean gvCommanderEat;
    public static Point gvEatAllPos;
    public static int gvFoodPlaceCount;
    public static int gvFreezeTime;
    public static int gvLevelBestTime;
    public static long gvLevelTime;
    public static int gvNewBornTime;
    public static int gvSurvivalBornBreak;
    public static int gvSurvivalBornInc;
    public static int gvSurvivalBornMin;
    public static int gvSurvivalBornTime;
    public static int gvSurvivalFreezeBreak;
    public static int gvSurvivalFreezeInc;
    public static int gvSurvivalFreezeMin;
    public static int gvSurvivalFreezeTime;
    public static long lmCheatTime;
    public static int lmCureContinent;
    public static boolean lmEndLevel;
    public static int lmI;
    public static int lmJ;
    public static int lmPressCount;
    public static int lmTime;
    public static boolean smEatAll;
    public static String smNewRecord;
    public static boolean smNewSurvivalRecord;
    public static Effect tmAllAddEffect;

    public static boolean CURSOR_ON = false;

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
     * Fractional score carried between ticks, in 1/1024 units. It is below 1024 after every
     * smUpdateScore call.
     */
    public static Profile.XoredInt smPreScore = new Profile.XoredInt(0);

    /** Coins earned on this level. */
    public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);

    public static final void smUpdateScore(int dTime) {
        smTime.add(dTime);

        smEatYumCount.set(0);

        int i = 0;

        // The running wave effect stops as soon as any yumster of kind 33792 is no longer eating.
        if ((gmWaveEffect != -1) && emEffect[gmWaveEffect].eStartEffect) {
            for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                if (Core.gmYumsterData[i].gData[0] == 33792) {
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

        // Eat-all holds while every yumster is eating; an empty yumster array also counts as all
        // eating. Flower effects, banner, sound and amCheck fire only on the change into this
        // state, and the flowers are switched off only on the change out of it.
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

        // A single eater earns nothing. The switch has no default, so counts above 10 keep
        // whatever smScorePerYum was last set to.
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

            // Per-yum score times eater count, turned into 1/1024 units per millisecond and then
            // scaled by the tick length. The division runs before the multiply, so the fraction is
            // cut early. Example: 3 eaters at 30 gives 90<<10 = 92160, /1000 = 92, times 40 =
            // 3680, about 3.6 points per 40 ms tick.
            smScorePerTick.set((((smScorePerYum.get() * smEatYumCount.get()) << 10) / 1000) * dTime);

            // Per-yum popups appear only after more than 1000 ms of continuous shared eating, and
            // then the timer restarts.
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

        // When no score accrues this tick, the fractional remainder is dropped rather than carried
        // over.
        if (smScorePerTick.get() > 0) {
            smPreScore.add(smScorePerTick.get());
        } else {
            smPreScore.set(0);
        }

        // Whole points move into the level score and only the remainder below 1024 is kept. With
        // eat-all, half as much again is added, but the remainder is taken from the unscaled
        // total. Example: 3680 adds 3 + 1 = 4 points and keeps 608.
        if (smPreScore.get() >= 1024) {
            if (!smEatAll) {
                smLevelScore.add(smPreScore.get() >> 10);
            } else {
                smLevelScore.add((smPreScore.get() >> 10) + (smPreScore.get() >> 11));
            }

            smPreScore.set(smPreScore.get() % 1024);
        }
    }

    /**
     * Builds a new value, so smCoinCount itself is not changed. Total is coins earned, plus unused
     * food places, plus 1 per 1000 score, plus 1 per whole second under the best time. Example:
     * 4500 score gives 4.
     */
    public static final Profile.XoredInt smCalcCoinCount() {
        Profile.XoredInt coin = new Profile.XoredInt(Core.smCoinCount.get());

        coin.add(Core.gvFoodPlaceCount - Core.gvBusyFoodPlace);

        coin.add(smLevelScore.get() / 1000);

        if (gvLevelTime < gvLevelBestTime) {
            int t = (int) (gvLevelBestTime - gvLevelTime);

            coin.add(t / 1000);
        }

        return coin;
    }

    public static final void yumEndEat(GObject worm) {
        int comboCount = gYumFoodList[worm.gData[7]].size;
        int score = 0;
        int coin = 0;

        // Combo score grows with the square of the combo size. Example: gData[74] = 2 and combo 3
        // give 2*3*50*3 = 900; bonus 0 makes it 3600, and eat-all then makes it 5400.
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

        // Coins are added only for gData[74] above 5; the local coin only picks the popup format.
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
            // Banner tiers are 4 to 5 nice, 6 to 8 super, and 9 or more mega; smaller combos show
            // no banner.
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

        // Ends the commander's effect by putting the animation delay of eating yums back to 1,
        // undoing the 0 set in yumStartEat.
        if (Core.gvCommanderEat && (worm.gData[0] == 33792)) {
            Core.gvCommanderEat = false;

            for (int i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                if (Core.gmYumsterData[i].gState == 3) {
                    Animation gAnim = Core.gmYumsterData[i].gAnim;
                    Core.gmYumsterData[i].gAddAnim.customDelay = 1;
                    gAnim.customDelay = 1;
                }
            }
        }

        if (worm.gData[0] == 31744) {
            if (worm.gData[84] == 1) {
                amCheck(comboCount, 12);
            }
        }

        // Area abilities run only when gData[84] is 1, and only for these two kinds.
        if ((worm.gData[84] == 1) && ((worm.gData[0] == 39936) || (worm.gData[0] == 34816))) {
            switch (worm.gData[0]) {
                case 34816: {
                    score = 0;

                    int count = 0;

                    for (int i = fmFoodMap.length - 1; i >= 0; i--) {
                        for (int j = fmFoodMap[i].length - 1; j >= 0; j--) {
                            GObject food = fmFoodMap[i][j];

                            // Removes every placed food on the map whose type matches this yum's
                            // gData[1] and which passes the remaining state and flag checks. Each
                            // one is worth 50, or 100 with bonus 0, plus half with eat-all.
                            if ((food != null) && (food.g_food_place_empty() == false) && (food.gData[2] == 0) && (food.gData[0] == worm.gData[1]) && (food.gData[54] != 1) && (food.gState != 7) && (food.gData[48] != 0) && (food.gData[55] != 1)) {
                                food.g_food_place_flush_remove(worm.gData[57], worm.gData[58]);

                                int addScore = 0;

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

                case 39936: {
                    int count = 0;

                    Core.gYumFoodList[worm.gData[7]].endSearch();

                    GObject food = Core.gYumFoodList[worm.gData[7]].getNextElement();

                    if (food != null) {
                        boolean calc = false;

                        int i = 0;
                        int j = 0;

                        // Finds the grid cell of the first food in this yum's list, so that the
                        // 3x3 block can be centred on it.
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
                            // Neighbour indices can fall outside the map at the edges, so every
                            // index goes through bound() before use.
                            int b_i1 = bound(i1, fmFoodMap.length);

                            for (int j2 = j1; j2 < endj; j2++) {
                                int b_j2 = bound(j2, fmFoodMap[b_i1].length);

                                // Cells already in state 7 or 8 or flagged in gData[31] are
                                // skipped. Setting state 8 here keeps a cell from being counted
                                // twice.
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

                    // Both checks run even when count is 0.
                    amCheck(count, 8);
                    amCheck(count, 11);

                    break;
                }
            }

            // Bonus 0 doubles the area score again on top of the per-item 100. Example: one
            // removed food with bonus and eat-all is 150, doubled to 300.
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
        if ((worm.gData[0] == 33792) && (worm.gData[84] == 1)) {
            Core.gvCommanderEat = true;

            // While the commander eats, every eating yum's animation delay is set to 0; yumEndEat
            // puts it back to 1.
            for (int i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                if (Core.gmYumsterData[i].gState == 3) {
                    Animation gAnim = Core.gmYumsterData[i].gAnim;
                    Core.gmYumsterData[i].gAddAnim.customDelay = 0;
                    gAnim.customDelay = 0;
                }
            }

            if (!Game.MINIMUM_GRAPHIC) {
                // Needs a valid gmWaveEffect and a non-empty food list for this yum. The wave is
                // centred on the first food and lasts 3500 ms.
                GObject food = gYumFoodList[worm.gData[7]].getElementAt(0, true);

                emEffect[gmWaveEffect].setEffect(food.gPosX + (food.gSizeX >> 1), food.gPosY + (food.gSizeY >> 1), 0, 3, null);
                emEffect[gmWaveEffect].setLifeTime(3500);
                emStartEffect(gmWaveEffect);
            }
        }

        playSound(26, 0);
    }

    /**
     * Takes the highest-index slot that is neither shown nor reserved. Returns that slot's index,
     * or -1 when all are busy; in that case the text is not shown.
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

            // Moving texts rise and fade out over 1500 ms.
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

    public static long[] iiDEFENCE_PLUS = null;
    public static String strAndroidDefenceCRCKey = "YUGUY";

    private static String[] strDEFENCE_KEYS_REF = null;
    private static int defenceParam = 0;
    private static Hashtable htDEFENCE_HT_REF = null;
    private static int lDefenceDly = PopupText.getRandomDelay();

    /**
     * One call is one fixed 40 ms game step; all timers below advance by that amount, not by wall
     * time.
     */
    public static final void gameProcess() {
        lDefenceDly = PopupText.getRandomDelay();

        int i = 0;

        if (!lmEndLevel) {
            gvLevelTime += 40L;

            fmProcess(40);
            bmProcess(40);
            cursor.process();

            if (iiDEFENCE_PLUS == null) {
                initDefPlus();
            }

            for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                Core.gmYumsterData[i].process();
            }

            for (i = Core.gmMapObjectData.length - 1; i >= 0; i--) {
                Core.gmMapObjectData[i].process();
            }

            if (bbBug) {
                for (i = Core.gmMapObjectData.length - 1; i >= 0; i--) {
                    if (Core.gmMapObjectData[i].gType == 6) {
                        // The first active bug found outside the box sets the side (0 above the
                        // box top, otherwise 1) and stops the scan. A redraw is requested only
                        // when a bug leaves the area under the GUI.
                        if ((Core.gmMapObjectData[i].gData[24] == 1) && ((Core.gmMapObjectData[i].gPosX < bbBugBoxX || Core.gmMapObjectData[i].gPosX + Core.gmMapObjectData[i].gData[21] > bbBugBoxX + bbBugBoxW) || (Core.gmMapObjectData[i].gPosY < bbBugBoxY || Core.gmMapObjectData[i].gPosY + Core.gmMapObjectData[i].gData[22] > bbBugBoxY + bbBugBoxH))) {
                            bbBugSide = ((Core.gmMapObjectData[i].gPosY < bbBugBoxY) ? 0 : 1);
                            bbBugUnderGui = true;

                            break;
                        } else {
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

            // Releases the selected yum once it leaves state 2 while the cursor is idle.
            if ((gCureYum != null) && (gCureYum.gState != 2) &&
                    (cursor.gState == 0)) {
                gCureYum = null;
                cursor.gState = 1;
            }

            if (gmSurvivalMode) {
                // Survival timers advance 20 per 40 ms step, half the game rate.
                gvSurvivalBornTime += 20;
                gvSurvivalFreezeTime += 20;

                if (gvSurvivalBornTime > gvSurvivalBornBreak) {
                    gvSurvivalBornTime -= gvSurvivalBornBreak;
                    // Each break shortens the interval by gvSurvivalBornInc/1024 of its value, but
                    // never below the minimum. Example: 3000 with inc 102 becomes 3000 - 298 =
                    // 2702.
                    gvNewBornTime -= (gvNewBornTime * gvSurvivalBornInc) >> 10;

                    if (gvNewBornTime < gvSurvivalBornMin) {
                        gvNewBornTime = gvSurvivalBornMin;
                    }
                }

                if (gvSurvivalFreezeTime > gvSurvivalFreezeBreak) {
                    gvSurvivalFreezeTime -= gvSurvivalFreezeBreak;
                    // Same shrinking rule for the freeze time, floored at gvSurvivalFreezeMin.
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

            insertSort(Core.gmMapObjectData);

            if (Game.KEY_CONTROLL) {
                if (Kbd.left || Kbd.right || Kbd.up || Kbd.down || Kbd.fire) {
                    CURSOR_ON = true;
                    CURSOR_VISIBLE_TIME = 200;
                }
            }

            if (Game.CHEAT_ENABLED) {
                if (Kbd.star) {
                    lmEnd(0, false);
                }

                Core.lmCheatTime += 40L;

                // Three taps in the top-right 30 px corner, each within 500 ms of the last, end
                // the level.
                if ((Kbd.stilPressed) && (Kbd.stilPos.x > ScreenCanvas.width - 30) && (Kbd.stilPos.y < 30) && (Core.lmCheatTime < 500)) {
                    Core.lmPressCount++;

                    if (Core.lmPressCount >= 3) {
                        lmEnd(0, false);
                    }

                    Core.lmCheatTime = 0;
                }

                if (Core.lmCheatTime > 500) {
                    Core.lmPressCount = 0;
                    Core.lmCheatTime = 0;
                }
            }

            if ((gmShowYum != null) && (cursor.gState != 2) &&
                    (gmShowYum.gData[45] == 0) && (gCureYum == null)) {
                gmShowYum = null;
            }
        } else {
            lmTime += 40;

            if (iiDEFENCE_PLUS == null) {
                initDefPlus();
            }

            if (!gmSurvivalMode) {
                // After the level ends, one free food place is marked every 80 ms (every second
                // step). lmI and lmJ keep the scan position between calls, so the scan resumes
                // where it stopped.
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

                // The result dialog opens only after the scan has passed the last row.
                if (lmI == fmFoodMap.length) {
                    GameDialog.initDialog(4);

                    Game.state = 7;
                }
            } else {
                // Survival shows its result dialog after 1500 ms instead.
                if (lmTime > 1500) {
                    GameDialog.initDialog(5);

                    Game.state = 7;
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

            textUpdate(160);
        }

        // When this branch opens its dialog it returns at once, so popups, menu keys and the add
        // effect are not updated on that step.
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

        if (Kbd.menu || Kbd.back) {
            Game.state = 10;
            GameDialog.initDialog(1);
        }

        if (tmAllAddEffect != null) {
            tmAllAddEffect.updateEffect();
        }

        if (Math.abs(System.currentTimeMillis() - (iiDEFENCE_PLUS[0])) > (iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1])) {
            Main.currentGame = null;
        }
    }
}
