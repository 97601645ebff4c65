package com.jalrorel.game.yumsters;

/**
 * Static state of the single active dialog. Each dElements row holds x, y, width and height at
 * indexes 0 to 3, relative to dPosX and dPosY. Index 4 is the element id returned to callers, and
 * index 6 is the element kind that getId tests.
 */
public class GameDialog {
    public static int dType;
    public static int dState;
    public static int dMoveType;
    public static int dActivateElementPos;
    public static int dActivateElement;
    public static int dPosX;
    public static int dPosY;
    public static int dStartY;
    public static int dMaxHeight;
    public static int dHeight;
    public static int dMoveEndY;

    public static Animation[] dAnimation;
    public static int[] dData;


    public static int dInputPos;
    public static int[][] dElements = new int[50][];
    public static int dElementsCount;
    public static String[] dElementsStr = new String[50];
    public static int dVelocity;
    public static int dTargetElement;

    public static int no_sound;
    public static int[][][] dElementsTbl;

    public static boolean No_scroll = true;

    public static boolean dScrollMenu;
    public static boolean dScrollTop;
    public static Effect dEffect = new Effect();

    public static final void processClick() {
    
        // A stylus press that hits no element scrolls the menu and returns without any per-type
        // handling. The upper half scrolls up only while the first element starts above dStartY.
        // The lower half scrolls down only while the last element ends below dStartY + dMaxHeight.
        if (GameDialog.dScrollMenu && Kbd.stilPressed && GameDialog.dTargetElement == -1) {
            // touch on the upper or lower half of the screen scrolls the menu by one element
            if (Kbd.stilPos.y > 0 &&
                    Kbd.stilPos.y < (ScreenCanvas.height >> 1) &&
                    GameDialog.dElements[0][1] + GameDialog.dPosY < GameDialog.dStartY) {
                GameDialog.dScrollTop = true;
                // The scroll step is the first element's y plus its height. For example, y 4 and
                // height 20 give a step of 24 and a velocity of 24 / 5 = 4 per tick.
                GameDialog.dMoveEndY = GameDialog.dPosY + GameDialog.dElements[0][3] + GameDialog.dElements[0][1];
                GameDialog.dVelocity = (GameDialog.dElements[0][3] + GameDialog.dElements[0][1]) / 5;
                GameDialog.dState = 3;
            } else if (Kbd.stilPos.y > (ScreenCanvas.height >> 1) &&
                    Kbd.stilPos.y < ScreenCanvas.height &&
                    GameDialog.dElements[GameDialog.dElementsCount - 1][1] + GameDialog.dPosY + GameDialog.dElements[GameDialog.dElementsCount - 1][3] > GameDialog.dStartY + GameDialog.dMaxHeight) {
                GameDialog.dScrollTop = false;
                GameDialog.dMoveEndY = GameDialog.dPosY - (GameDialog.dElements[0][3] + GameDialog.dElements[0][1]);
                // The negation happens before the division, so the value truncates toward zero:
                // -24 / 5 gives -4.
                GameDialog.dVelocity = -(GameDialog.dElements[0][3] + GameDialog.dElements[0][1]) / 5;
                GameDialog.dState = 3;
            }
            return;
        }
        switch (GameDialog.dType) {
        case 3:
            // text input with an on-screen keyboard
            if (!Kbd.fire && GameDialog.dActivateElement != -1 && GameDialog.dTargetElement == GameDialog.dActivateElement
                    || Kbd.stilPressed || Kbd.stilReleased || Kbd.softRight) {
                // Element 5 confirms only when the input is non-empty, while 18 and 19 close the
                // dialog at once.
                if (GameDialog.dTargetElement == 5 && GameDialog.dElementsStr[GameDialog.dInputPos].length() > 0
                        || GameDialog.dTargetElement == 18 || GameDialog.dTargetElement == 19) {
                    prepareMove(0, false);
                } else {
                    if (Game.KEY_CONTROLL) {
                        GameDialog.dActivateElement = GameDialog.dTargetElement;
                    }
                    // A hit on the input field's own id does nothing.
                    if (GameDialog.dTargetElement != GameDialog.dElements[GameDialog.dInputPos][4]) {
                        switch (GameDialog.dTargetElement) {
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
                // Moving left wraps from position 1 to the last element, so position 0 is never
                // selected this way. Moving right wraps to the first key after the input field.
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
                // Down jumps one keyboard row, which is dElementsTbl[0].length wide. The last
                // three elements form a separate bottom row. For example, with a row of 7 and 40
                // elements, positions below 30 move by 7.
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
                // Up from the first key row wraps to the last element, and up from the bottom
                // three steps back by one.
                if (GameDialog.dActivateElementPos < GameDialog.dElementsTbl[0].length + 1) {
                    GameDialog.dActivateElementPos = GameDialog.dElementsCount - 1;
                } else if (GameDialog.dActivateElementPos < GameDialog.dElementsCount - 3) {
                    GameDialog.dActivateElementPos -= GameDialog.dElementsTbl[0].length;
                } else {
                    GameDialog.dActivateElementPos--;
                }
                GameDialog.dActivateElement = GameDialog.dElements[GameDialog.dActivateElementPos][4];
            }
            // Back sets both target and active to 18, the same id handled as a close at the top of
            // this case.
            if (Kbd.back) {
                GameDialog.dTargetElement = 18;
                GameDialog.dActivateElement = 18;
            }
            break;

        case 4:
            if (GameDialog.dTargetElement != 9 && GameDialog.dTargetElement != 25) {
                prepareMove(0, false);
                break;
            }
            // The first press on 9 or 25 runs the result tally and marks the element at dData[15]
            // with flag 1. A later press closes the dialog through prepareMove.
            if (GameDialog.dElements[GameDialog.dData[15]][7] != 1) {

                GameDialog.dData[14] = 3;

                // Totals are stored multiplied by 1024, so 37 coins become 37888.
                GameDialog.dElements[GameDialog.dData[2]][16] = Core.smCoinCount.get() << 10;
                GameDialog.dElements[GameDialog.dData[3]][16] = Core.smLevelScore.get() << 10;
                GameDialog.dElements[GameDialog.dData[4]][16] = Core.smCalcCoinCount().get() << 10;

                GameDialog.dElements[GameDialog.dData[15]][7] = 1;
                Core.emSetEffect(GameDialog.dEffect, 0, GameDialog.dElements[GameDialog.dData[15]][0] + GameDialog.dPosX + (GameDialog.dElements[GameDialog.dData[15]][2] >> 1), GameDialog.dElements[GameDialog.dData[15]][1] + GameDialog.dPosY + (GameDialog.dElements[GameDialog.dData[15]][3] >> 1), -1);
                // This jumps the animation to its last frame and stops it.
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
            // This branch is taken only in Game.state 5, on a single-element dialog whose id is 9.
            // clean() runs before the state change.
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
                boolean prevMusic;
                // Music state is read before switching, so the theme restarts only when the new
                // profile turns music on and the previous one had it off.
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

        case 10:
            if (Game.KEY_CONTROLL) {
                GameDialog.dActivateElement = GameDialog.dTargetElement;
            }
            if (GameDialog.dTargetElement == 21) {
                Profile.current.hintsIsOn = !Profile.current.hintsIsOn;
                // The dData string indexes shift down by no_sound, so when no_sound is 1 these
                // rows use one index lower.
                GameDialog.dElementsStr[GameDialog.dData[1 - GameDialog.no_sound]] =
                        Game.stringManager.getProperty(Profile.current.hintsIsOn ? "HINT_OPTION_ON" : "HINT_OPTION_OFF");
                if (!Profile.current.hintsIsOn && Game.state != 1) {
                    Core.hmStopEffect();
                }
                // Each toggle clears the target so the dialog stays open, and saves the profile
                // immediately.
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
            // This uses the same id encoding as profile selection, so -2 means profile 0.
            Game.deleteProfile = -GameDialog.dTargetElement - 2;

            prepareMove(GameDialog.dMoveType, false);
            break;
        case 28:
            // The help pager reacts to the stylus within 2 * dData[3] of height dData[2], or to
            // the left and right keys.
            if ((Kbd.stilPos.y > GameDialog.dData[2] - (GameDialog.dData[3] << 1) && Kbd.stilPos.y < GameDialog.dData[2] + (GameDialog.dData[3] << 1)) || Kbd.left || Kbd.right) {

                No_scroll = true;

                // Only the edge bands of width 2 * dData[3] on either side turn the page.
                if ((Kbd.stilPos.x < GameDialog.dData[3] << 1) ||
                        (Kbd.stilPos.x > ScreenCanvas.width - (GameDialog.dData[3] << 1))
                        || Kbd.left || Kbd.right) {
                    Core.vibrate(100);
                    int elementPos = 1;
                    // Help set 1 writes its text into element 2 instead of element 1.
                    if (GameDialog.dData[0] == 1)
                        elementPos = 2;

                    // The right band or the right key advances, and anything else goes back.
                    if ((Kbd.stilPos.x >= GameDialog.dData[3] << 1) && !Kbd.left) {
                        GameDialog.dData[1]++;

                        if (elementPos == 2) {
                            // The picture id is held within 1026..1032.
                            GameDialog.dAnimation[0].id++;
                            if (GameDialog.dAnimation[0].id > 1032)
                                GameDialog.dAnimation[0].id = 1032;
                        }

                        // At either end the page index is clamped and the method returns before
                        // the text is redrawn.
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

            if (GameDialog.dTargetElement != -1)
                prepareMove(GameDialog.dMoveType, false);
            break;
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
     * Scrolls so that the active element comes back inside the visible window from dStartY to
     * dStartY + dMaxHeight.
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
     * Returns the id of the element under the stylus, or -1 if there is none.
     */
    public static final int getId() {
        // The search runs from last to first, so a later element wins where elements overlap.
        for (int i = GameDialog.dElementsCount - 1; i >= 0; i--) {
            if (Point.pointInRect(Kbd.stilPos.x, Kbd.stilPos.y,
                    GameDialog.dPosX + GameDialog.dElements[i][0], GameDialog.dPosY + GameDialog.dElements[i][1],
                    GameDialog.dPosX + GameDialog.dElements[i][0] + GameDialog.dElements[i][2], GameDialog.dPosY + GameDialog.dElements[i][1] + GameDialog.dElements[i][3]))
            {
                // The on-screen keyboard accepts any hit, with no visibility check.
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
                    // A kind-1 element is hit only when flag 15 is 1 and its content height at
                    // index 14 exceeds its own height. The hit also sets dState to 1.
                    if ((GameDialog.dElements[i][15] == 1) && GameDialog.dElements[i][14] > GameDialog.dElements[i][3]) {
                        GameDialog.dState = 1;

                        return GameDialog.dElements[i][4];

                    }
                    // A miss on this element keeps searching the earlier elements.
                    break;
                default:
                    break;
                }
            }

        }
        return -1;
    }


}
