package com.jalrorel.game.yumsters;

import java.util.Random;

public class Core
    implements Const
{

    public static void tmDraw(Graphics g)
    {
        tmTaskList.endSearch();
        tmAllAddEffect.drawEffect(g);
        // Drawn from last to first.
        for(int i = tmTaskList.size - 1; i >= 0; i--) {
            tmTaskList.getElementAt(i, true).draw(g, -1);
        }

        // The overlay is drawn only when the first task is left of the progress bar, or always
        // while bonus slot 3 is active.
        if (Core.bmBonusActivate == null || !Core.bmBonusActivate[3]) {
            GObject food = tmTaskList.getNextElement();
            if (food != null && (food.gPosX >> 10) < tmProgressCureX)
                Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, 16, 4);
        } else {
            Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, 16, 4);
        }
        if(tmProgressAdd != 0)
        {
            Animation.drawFrame(g, tmProgressCureX - tmProgressBarLeftWidth, tmProgressCureY, 1102, 0, 0, 16, 4);
            int w = Animation.getWidth(1103, 0);
            // The bar is tiled in whole segments of width w. For example, 50 px with w = 16 gives
            // 3 tiles (48 px) plus a 2 px clipped piece.
            int count = tmProgressAdd / w;
            int tmp = count * w;
            if(count != 0)
            {
                    for(int i = 0; i < count; i++)
                        Animation.drawFrame(g, tmProgressCureX + i * w, tmProgressCureY, 1103, 0, 0, 16, 4);
            }
            // the last, partially filled segment is clipped to the remaining width
            g.setClip(tmProgressCureX + tmp, tmProgressCureY, tmProgressAdd - tmp, tmProgressBarHeight);
            Animation.drawFrame(g, tmProgressCureX + tmp, tmProgressCureY, 1103, 0, 0, 16, 4);
            // Clip is reset to the full screen for later drawing.
            g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
            if(lmEndLevel)
                Animation.drawFrame(g, tmProgressCureX + tmProgressAdd, tmProgressCureY, 1104, 0, 0, 16, 4);
        }
    }

    public static void tmProcess(int dTime)
    {
        int activeTaskCount = 0;
        // Eaten yumsters scaled to 0..1024 against the total in gmYumsterData; for example 5 of 20
        // eaten gives 256.
        int anim = (smEatYumCount.get() << 10) / gmYumsterData.length;
        int curTime = Core.getIntervalValue(anim, 0, 1024, tmTaskSpeed, tmMinTaskSpeed);

        tmTaskList.endSearch();
        GObject food = tmTaskList.getNextElement();

        while(food != null) {
            if (food.gState == 1)  {
                activeTaskCount++;
            }
            food = tmTaskList.getNextElement();
        }

        // With few tasks left on the belt, the speed scaling is skipped and the full speed is
        // used.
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

        // Bonus slot 3 runs the belt backwards at full speed.
        if (Core.bmBonusActivate != null && Core.bmBonusActivate[3])
            curTime = (-tmTaskSpeed << 10);

        curTime = Point.mulFP(curTime, tmTaskSpeedCoeff);

        // Speed is per 60000 time units, and the division happens before the multiply by dTime.
        // For example, size 30 and curTime 2048 give 61440 / 60000 = 1, so delta = dTime; a
        // smaller product truncates to 0 and the belt stands still.
        int delta = ((tmOneTaskSize * curTime) / 60000) * dTime;

        // Bonus slot 2 freezes the belt. Gap closing below still runs.
        if (Core.bmBonusActivate != null && Core.bmBonusActivate[2])
            delta = 0;


        // step used to close gaps left by removed tasks
        int offset = 3036;
        tmTaskList.endSearch();
        food = tmTaskList.getNextElement();

        if(food != null) {
            // Rewinds the cursor after peeking at the first element, so the loop below visits it
            // too.
            tmTaskList.endSearch();
            tmLastOffset = food.gPosX;
            // A new task is fed in at the front once the first one has moved past twice
            // tmTaskStartX and has no gap of its own still closing.
            if ((food.gPosX >> 10) - tmTaskStartX > tmTaskStartX) {
                if (food.gData[7] == 0) {
                    tmSetNextTaskFood();
                }
            }
            GObject preFood = null;

            while((food = tmTaskList.getNextElement()) != null) {
                // gData[7] holds a gap that is still closing. An element that is not exactly one
                // slot after its predecessor is pulled back instead of being moved by delta.
                if (food.gData[7] != 0 || (preFood != null && food.gPosX != preFood.gPosX + (tmOneTaskSize << 10))) {

                    if (preFood != null) {
                        food.gPosX -= offset;

                        // Never overshoot: snap to exact adjacency and clear the pending gap.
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
            // The last element is the rightmost. When its end passes the wall, it falls off the
            // belt.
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
        // The level only ends after every task has been scheduled. Coins still on the belt are
        // credited before the list is cleared.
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

    public static void tmMovableTask()
    {
        tmTaskList.endSearch();
        if(tmTaskList.size == 0)
            return;

        GObject food = tmTaskList.getNextElement();
        while(food != null) {
            // First pass: state 3 elements (coins being taken) run their disappear step.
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
                // Each removed state 0 element leaves one slot to close. The total keeps adding
                // up, so an element behind two removals gets two slots' worth in gData[7].
                needMove += (tmOneTaskSize << 10);
                tmTaskList.removeAccessElement();
            } else {
                if (needMove != 0)
                    food.gData[7] = needMove;
            }
            food = tmTaskList.getNextElement();
        }
    }

    public static void tmTaskClick()
    {
        if (!Kbd.stilPressed && !Kbd.softLeft)
            return;

        // In touch mode, only presses inside the belt band count.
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
                    // Coins get a hit area widened by half a slot on each side.
                    if (Kbd.stilPos.x > (food.gPosX >> 10) - (tmOneTaskSize >> 1) && Kbd.stilPos.x < (food.gPosX >> 10) + tmOneTaskSize + (tmOneTaskSize >> 1))
                        break;
                }
                id ++;
            }
        } else {
            // In key mode, the first coin on the belt is taken.
            while((food = Core.tmTaskList.getNextElement()) != null) {
                if (food.gState == 2) {
                    break;
                }
                id ++;
            }
        }

        // The clicked coin and every coin touching it, forward and then backward, are collected
        // together. id is the clicked index, used to walk back.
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

            while((food = Core.tmTaskList.getElementAt(--id, true)) != null) {
                if (food.gState != 2)
                    return;
                smCoinCount.add(food.gData[0]);
                food.g_ce_set_state(3);
            }

        }
    }

    public static void tmFillStartTask()
    {

        // Start tasks are laid out right to left from the rightmost slot. A slot is used up only
        // when a task was actually set.
        int pos = tmTaskStartX + ((tmStartCount - 1) * tmOneTaskSize);

        for(int i = 0; i < tmStartCount; i++) {
            if (tmSetNextTaskFood(tmTaskConv[i])) {
                // tmCureTaskSize counts units already put on the belt for each type. Adding here
                // reserves them.
                tmCureTaskSize[tmTaskConv[i].gData[2]] += tmTaskConv[i].gData[1];
                tmTaskConv[i].g_ce_set_xy((pos << 10), (tmTaskDrawY << 10));
                tmTaskList.add(tmTaskConv[i]);
                pos -= tmOneTaskSize;
            }
        }

        if (tmCalcTaskLength() <= 0)
            tmAllAdd = true;
    }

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
        if (tmTaskTurnSize <= 0)
            tmFillTaskTurn();

        if (object == null || object.gState != 0 || tmCalcTaskLength() <= 0) {
            return false;
        }

        // Preset tasks come first and are taken from the end of tmPreTask.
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
                if (i + 1 == tmTaskTurn.length) {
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

        // Marks the queue entry just used as taken.
        if (i != 0)
            tmTaskTurn[i - 1] = (byte) -1;

        if (type == -1) {
            type = Core.rand.nextInt(tmLevelTask.length);
        }
        count = tmTaskSize[type] - tmCureTaskSize[type];

        if (count > 0) {
            // Random amount in [min, max), capped at what is left for this type.
            count = tmTaskMin[type] + Core.rand.nextInt((int)(tmTaskMax[type] - tmTaskMin[type]));

            if (count  > (tmTaskSize[type] - tmCureTaskSize[type]))
                count = tmTaskSize[type] - tmCureTaskSize[type];

            if (count <= 0)
                return false;

            object.g_ce_set_element(type, count);
            count--;
            // One task covers count units. The same number of later queue entries of this type,
            // including the one just taken, are struck out.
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
            // This type is used up, so all its queue entries are cleared.
            for(i = tmTaskTurn.length - 1; i >= 0; i--)
                if (tmTaskTurn[i] == type) {
                    tmTaskTurn[i] = (byte)-1;
                    tmTaskTurnSize--;
                }
            return false;
        }
    }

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
        // Local per-type count, separate from the static field with the same name. It stops any
        // type being queued beyond tmTaskSize.
        int[] tmTaskTurnSize = new int[tmCureTaskSize.length];
        // Assumes at most 54 occupied field places. More would overflow this array.
        int[] fieldFood = new int[54];

        for(int i = tmCureTaskSize.length - 1; i >= 0; i--)
            tmTaskTurnSize[i] = tmCureTaskSize[i];

        // collect the food types currently lying on the field
        for(int i = fmFoodMap.length - 1; i >= 0; i--)
            for(int j = fmFoodMap[i].length - 1; j >= 0; j--)
                if (fmFoodMap[i][j] != null && fmFoodMap[i][j].g_food_place_empty() == false)
                    fieldFood[fieldSize++] = fmFoodMap[i][j].gData[42];

        a = 0;

        while(a < taskCount) {
            // Types already on the field are tried first, picked at random.
            if (fieldSize > 0) {
                int randValue = (Math.abs(Core.rand.nextInt() % fieldSize));
                int b = fieldFood[randValue];
                fieldSize--;
                int mb = tmTaskSize[b] - tmTaskTurnSize[b];
                if(mb > 0) {
                    Core.tmTaskTurn[a] = (byte)b;
                    tmTaskTurnSize[b]++;
                    a++;
                }
                continue;
            }

            // The food sequence wraps at 100 and is refilled once. A second wrap stops filling,
            // even if the queue is short.
            if (index >= 100) {
                if (one)
                    break;
                one = true;
                index -= 100;
                Core.fmFillFood();
            }

            if(Core.fmFood[index] != -1) {
                int mb = tmTaskSize[fmFood[index]] - tmTaskTurnSize[fmFood[index]];
                if (mb > 0) {
                    tmTaskTurn[a] = (byte)Core.fmFood[index];
                    tmTaskTurnSize[Core.fmFood[index]]++;
                    a++;
                }
            }
            index++;
        }

        return;
    }

    /**
     * Units not yet put on the belt, summed over all types. Zero means everything is scheduled.
     */
    public static int tmCalcTaskLength()
    {
        int count = 0;
        for(int i = Core.tmCureTaskSize.length - 1; i >= 0; i--)
            count += Core.tmTaskSize[i] - Core.tmCureTaskSize[i];
        return count;
    }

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

        // Only foods whose animation is one of the level's task types count.
        if (b == true)
            return;

        int count = 1;
        // Bonus slot 0 counts each eaten food twice.
        if (bmBonusActivate != null && bmBonusActivate[0])
            count <<= 1;
        int i = count;
        int type = parent.gData[42];
        int count2;
        // Matching tasks are used up from the belt's rightmost end. Coins and vanishing coins are
        // skipped.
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

        // i becomes the units actually used up, leaving out any excess that found no task.
        i -= count;

        Core.tmProgress += Core.tmEatedCoeff * i;

        // Progress carries in steps of 1024 into bar pixels. For example, 1000 + 100 = 1100 gives
        // tmProgressAdd + 1 and tmProgress 76. Exactly 1024 does not carry yet.
        if (Core.tmProgress > 1024) {
            Core.tmProgressAdd += Core.tmProgress / 1024;
            Core.tmProgress = (Core.tmProgress % 1024);
        }
    }

    public static void tmKickFood()
    {
        GObject food = tmTaskList.getLastElement(false);
        if (food == null)
            return;

        if (food.gState != 2) {
            int count = food.gData[1];
            // The field is already full, so the level ends with code 1.
            if (gvBusyFoodPlace == gvFoodPlaceCount) {
                lmEnd(1, false);
            }

            // the task falls out onto the field
            for(int i = food.gData[1] - 1; i >= 0; i--) {
                // gvComboPossibility is a chance out of Point.ONE that a unit lands as combo food.
                if (gvComboPossibility > 0 && (Core.rand.nextInt(Point.ONE) < gvComboPossibility)) {
                    if (Core.fmSetComboFood(food.gData[2], false, true)) {
                        count--;
                    }
                } else {
                    if (Core.fmSetFood(food.gData[2], false, true) == true) {
                        count--;
                    }
                }
                // Stop spilling once every field place is busy. The units that did not fit are
                // left in count.
                if (gvFoodPlaceCount == gvBusyFoodPlace)
                    break;
            }

            if (Core.tmAllAdd == false) {
                // Progress is credited only for units that reached the field, and only while tasks
                // are still being scheduled.
                tmProgress += ((food.gData[1] - count) * tmEatedCoeff);
                if (Core.tmProgress > 1024) {
                    Core.tmProgressAdd += Core.tmProgress / 1024;
                    Core.tmProgress = (Core.tmProgress % 1024);
                }
            }

            tmTaskList.getLastElement(false);
            tmTaskList.removeAccessElement();
            tmTaskList.endSearch();

            // Once everything is scheduled, a falling task goes back to the front instead of being
            // freed. Otherwise state 0 makes its tmTaskConv slot free for reuse.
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
            // A coin reaching the wall is collected automatically.
            Core.smCoinCount.add(food.gData[0]);
            food.gState = 0;
            Core.tmTaskList.removeAccessElement();
            Core.playSound(18, 0);
        }

        Core.tmTaskList.endSearch();
    }

    public static void tmFlushBonusActivate(int type, int count)
    {
        tmTaskList.endSearch();
        GObject food;

        // Rewrites tasks of other types into this type and moves their reserved units across.
        // Tasks already of this type cost nothing from count.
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

    public static GObject tmTaskConv[];
    public static int tmTaskDrawY;
    public static int tmTaskStartX;
    public static int tmTaskWallX;
    public static int tmOneTaskSize;
    public static GObjectList tmTaskList;
    public static byte tmTaskTurn[];
    public static int tmTaskTurnSize;
    public static byte tmTaskSize[];
    public static byte tmTaskMin[];
    public static byte tmTaskMax[];
    public static byte tmCureTaskSize[];
    public static int tmTaskSpeed;
    public static int tmTaskSpeedCoeff;
    public static int tmMinTaskSpeed, tmMaxSpeedCount;

    public static int tmLastOffset;
    public static int tmProgress, tmProgressAdd, tmEatedCoeff;
    public static int tmProgressCureX, tmProgressCureY;
    public static int tmProgressBarHeight;
    public static int tmProgressBarLeftWidth;
    public static int tmStartCount;
    public static int tmTopHeight;

    public static int fmFoodPos;

    public static int tmCoinDelay, tmCoinAnimLen;
    public static int tmCureCoinDelay, tmCureCoinFrame;

    public static int gmGroundPackId;

    public static int gvBusyFoodPlace;
    public static int gvFoodPlaceCount;
    public static int gvComboPossibility;

    public static Random rand;

    public static Profile.XoredInt smEatYumCount = new Profile.XoredInt(0);
    public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
    public static GObject gmYumsterData[];
    public static byte fmFood[];
    public static GObject fmFoodMap[][];

    public static int[] tmPreTask;
    public static int[] tmPreCount;
    public static int tmPreTaskSize;
    public static int[] tmLevelTask;
    public static Effect tmAllAddEffect;
    public static boolean tmNeedPreTask;
    public static boolean tmAllAdd;

    public static boolean lmEndLevel = false;

    public static boolean bmBonusActivate[];
}
