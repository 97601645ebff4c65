package com.jalrorel.game.yumsters;

/**
 * All dialog state is static, so only one dialog exists at a time.
 */
public class GameDialog {

    public static int dType;
    public static int dPreType;
    public static int dKeyScroll;
    public static int dState;

    public static boolean dScrollMenu;
    public static boolean dScrollTop;
    public static int dVelocity;
    public static int dPosX;
    public static int dPosY;
    public static int dStilPosX;
    public static int dStilPosY;
    public static int dMoveEndY;
    public static int dActivateElement;
    public static int dActivateElementPos;
    public static int dTargetElement;

    /**
     * Each row is one element, with at most 50 rows. Columns 0 and 1 are the offsets from dPosX
     * and dPosY, 2 and 3 are the size, and 4 is the id passed on as a target. A nonzero column 6
     * makes key navigation skip the row, 13 is the scroll offset, 14 is the content height, and 16
     * holds a counted value.
     */
    public static int[][] dElements = new int[50][];

    public static int dMoveType;
    public static int dWidth;
    public static int[][] dTblData;
    public static int dElementsCount;
    public static String[] dElementsStr = new String[50];
    public static Animation[] dAnimation;
    public static int dInputPos;

    public static boolean bad_connection = false;
    public static boolean ACH_FROM_MENU = true;
    public static int[] dData;
    public static Effect dEffect = new Effect();

    public static boolean No_scroll = true;

    public static boolean TYPE_YCA_GET_RECORDS = false;

    /**
     * Runs once per frame. dState selects the phase: 0 handles taps and keys, 1 scrolls the
     * content of one element, 2 plays the move-in or move-out animation, and 3 moves dPosY to
     * dMoveEndY. The early returns skip the effect update at the end for that frame.
     */
    public static final void process() {
        switch (dState) {
            case 0:
                // At game end with no dialog type, any key in these map states ends the frame here
                // without dialog handling.
                if (Core.Game_end && dType == -1 && Kbd.anyKey && ((Core.lmState == 1) || Core.lmState == 0))
                {
                    return;
                }

                if (Kbd.stilPressed) {
                    // The assignment inside the condition stores the touched banner URL. When
                    // platformRequest returns true, the game is closed after opening it.
                    if (Game.bShowServerAd && (Game.strBannerURL = ServerAd.testTouchPoint(Kbd.stilPos.x, Kbd.stilPos.y)) != null) {
                        if (Game.platformRequest(Game.strBannerURL)) {
                            Game.close(null);
                        }
                    } else {
                        // Press: the element under the finger becomes the target. It only clicks
                        // if the release lands on the same id, or at once for type 28 and scroll
                        // menus.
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
                    dActivateElement = getId();
                    // Dragging off the pressed element cancels the target, so the release will not
                    // click.
                    if (dTargetElement != dActivateElement) {
                        dTargetElement = -1;
                    }
                } else if (Kbd.stilReleased) {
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
                                // Wrap from the last element to the first. Example: with 5
                                // elements, position 4 becomes -1, the loop lands on 0, and trans
                                // reports the wrap to processKeyScroll.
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
                            // Wrap from the first element to the last. Setting the position to
                            // dElementsCount makes the pre-decrement land on the last index.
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
                            // The action needs a selected map entry for the current state. Without
                            // one the target is cleared and nothing happens.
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
                            // The first branch runs only when dInputPos is nonzero and the dialog
                            // was not opened from the menu. It restores ACH_FROM_MENU so the next
                            // back goes to element 18.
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

                // The back checks run after the chain above, so back overrides any target set
                // earlier in the same frame. Each break leaves the switch, but the effect code
                // below still runs.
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

                // Back maps to element 18 for every type not listed. Type 3 gets it only when at
                // least one profile exists.
                if ((Kbd.back) && (((dType != 26) && (dType != 8) && (dType != 4) && (dType != 2) && (dType != 3) && (dType != 30) && (dType != 37) && (dType != 38) && (dType != 33) && (dType != 34) && (dType != 17) && (dType != 39))) || ((Kbd.back) && (dType == 3) && (Profile.profiles.size() > 0))) {
                    dTargetElement = 18;
                    dActivateElement = dTargetElement;
                    break;
                }
                break;
            case 1:
                // While a drag, up or down is active, only the content scrolls. Otherwise release
                // returns to state 0, and keys act as in state 0.
                if (!(!Kbd.stilDrag && !Kbd.down && !Kbd.up)) {
                    int i;
                    // scroll the content of the selected element
                    for (i = dElementsCount - 1; i >= 0; i--) {
                        if ((dElements[i][4] == dTargetElement || (Game.KEY_CONTROLL && dKeyScroll == dElements[i][4])) && !No_scroll) {
                            int dy;
                            if (Kbd.stilDrag) {
                                // The drag delta is relative to the last frame, so the content
                                // follows the finger one frame at a time rather than from where
                                // the drag began.
                                dy = Kbd.stilPos.y - dStilPosY;
                            } else {
                                if (Kbd.down) {
                                    dy = -10;
                                } else {
                                    dy = 10;
                                }
                            }
                            dElements[i][13] += dy;
                            // Keeps the scroll offset (column 13) between height minus content
                            // height and 0, and snaps to a limit within 3 pixels of it. Example:
                            // height 100, content 250 gives the range -150..0; -148 snaps to -150
                            // and -2 snaps to 0.
                            if ((dElements[i][13] + 3) > 0) {
                                dElements[i][13] = 0;
                            } else if ((dElements[i][13] - 3) < (dElements[i][3] - dElements[i][14])) {
                                dElements[i][13] = dElements[i][3] - dElements[i][14];
                            }
                            break;
                        }
                    }
                } else {
                    if (Kbd.stilReleased) {
                        dState = 0;
                    } else if (Kbd.fire && Game.KEY_CONTROLL) {
                        // For type 23 with a support URL and bYourCraftEnabled, fire does nothing.
                        // The soft keys below pick 18 and 50 instead.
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
            case 2:
                switch (dType) {
                    case 32:
                    case 6: {
                        boolean tblUp = false;
                        boolean tblDown = false;
                        // The top table follows dPosY and may move between -dTblData[0][3] and 0.
                        // Reaching either end marks it done, and a positive velocity clamps it to
                        // 0.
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
                            // Table 1 moves opposite to dVelocity. With positive velocity it stops
                            // at screen height minus its height and is clamped there.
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
                        // Both tables have finished. With negative velocity the dialog has left
                        // the screen, so the chosen id is processed after a redraw and the target
                        // is cleared.
                        if (tblDown && tblUp) {
                            dState = tblUp ? (0) : (1);
                            if ((dVelocity < 0) && (dTargetElement != -1)) {
                                dEffect.stopEffect();
                                dEffect.stopEffect();

                                Game.redrawScreen();

                                processId(dTargetElement);
                                dTargetElement = -1;
                            }
                        }
                    }
                    break;
                    default:

                        switch (dMoveType) {
                            case 0:
                                dPosY += dVelocity;
                                // Clamps at dMoveEndY and returns to state 0. Negative velocity
                                // means the dialog has moved out, so the chosen target is
                                // processed now.
                                if (((dVelocity > 0) && (dPosY > dMoveEndY)) || (dVelocity < 0 && (dPosY < dMoveEndY))) {
                                    dPosY = dMoveEndY;
                                    dState = 0;
                                    if (dVelocity < 0 && (dTargetElement != -1)) {
                                        dEffect.stopEffect();
                                        dEffect.stopEffect();

                                        Game.redrawScreen();
                                        switch (dType) {
                                            case 9:
                                                // A target below -1 with a current profile reopens
                                                // dialog 0 instead of processing the id.
                                                if (((dTargetElement < -1) && (Profile.current != null))) {
                                                    initDialog(0);

                                                } else {
                                                    processId(dTargetElement);
                                                }
                                                break;
                                            case 12:
                                                if (dTargetElement != 18) {
                                                    // Any choice but 18 asks for confirmation before
                                                    // deleting the profile Game.deleteProfile.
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
                            case 1: {
                                int animationCount = 0;
                                if (dVelocity > 0) {
                                    for (int i = 0; i < dElementsCount; i++) {
                                        // Even-index elements slide one way and odd ones the
                                        // other. Moving in, each stops when its centre crosses
                                        // dMoveEndY and is snapped to the centre. Example: dWidth
                                        // 240 and width 100 give x 70.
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
                                            // Moving out, even elements stop once fully past the
                                            // left edge and odd ones once past the right edge.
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
                                // animationCount counts the elements still moving. At 0 the whole
                                // slide has finished.
                                if (animationCount == 0) {
                                    dState = 0;
                                    if ((dVelocity < 0) && (dTargetElement != -1)) {
                                        dEffect.stopEffect();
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
                                            case 33:
                                                // noLoad is true when a language was already chosen
                                                // before this dialog. Then the choice is saved and
                                                // the previous dialog returns.
                                                boolean noLoad = (Profile.curLanguage != -1);
                                                if (dTargetElement != 18) {
                                                    // On this dialog element ids double as language
                                                    // indexes into gameLanguages[0]. The id 18 leaves
                                                    // the language unchanged.
                                                    Profile.curLanguage = dTargetElement;
                                                    Game.stringManager = new StringManager("/translate", true, Game.gameLanguages[0][Profile.curLanguage]);
                                                    Game.bLangInited = true;
                                                    uCraft.initLocalization();
                                                    Core.gc();
                                                }
                                                if (Game.Chinese) {
                                                    PackFont.setDefFont((Game.bLangInited && Game.bLangCurChinese), 5);
                                                }
                                                if (noLoad) {
                                                    Profile.save();
                                                    initDialog(dPreType);
                                                    return;
                                                } else {
                                                    // When no language was chosen before, dType becomes
                                                    // 9 before the next dialog opens. Both returns skip
                                                    // the rest of this frame.
                                                    clean();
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
            case 3:
                dPosY += dVelocity;
                // dScrollTop gives the direction, and the movement stops once dPosY passes
                // dMoveEndY.
                if ((dScrollTop == true && dPosY > dMoveEndY) || (dScrollTop == false && dPosY < dMoveEndY)) {
                    dPosY = dMoveEndY;
                    dState = 0;
                }
                break;
        }

        // This must stay after the switch. State 1 computes the drag step as the current touch y
        // minus dStilPosY, so dStilPosY has to hold the previous frame's position while the switch
        // runs.
        dStilPosX = Kbd.stilPos.x;
        dStilPosY = Kbd.stilPos.y;
        // A press spawns the effect at the touch point. Fire spawns it at the centre of the
        // highlighted element, so dActivateElementPos must then be a valid index. Example: x 20,
        // width 100 and dPosX 10 give 80.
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

                // dData[14] selects the phase. Each phase adds its values to column 16 of the
                // listed elements when calcStatistic returns true.
                if ((dAnimation[dData[1]].play) && (dData[14] <= 2)) {
                    switch (dData[14]) {
                        case 0:
                            if (calcStatistic(12, 8)) {
                                dElements[dData[2]][16] += dData[12];
                                dElements[dData[4]][16] += dData[12];
                            }
                            break;
                        case 1:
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
                    // The total in element dData[4] is capped at dData[10]. Element dData[15] is
                    // then flagged in column 7, and its effect starts only if none is running.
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
}
