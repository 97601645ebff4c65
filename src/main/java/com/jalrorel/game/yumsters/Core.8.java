package com.jalrorel.game.yumsters;

public class Core implements Const{
    
    
    //Game Vars
    public static int gvBusyFoodPlace;
    public static int gvFoodPlaceCount;
    public static long gvLevelTime;
    public static Point minObjPos;
    public static Point maxObjPos;
    public static int lmCurePressed;
    public static boolean lmEndLevel;
    public static int lmTime = 0;
    public static int lmJ = 0, lmI = 0;
    public static int lmGlobalH = 0, lmGlobalW = 0;    
    public static int lmX = 0, lmY = 0;
    public static int[][] lmGlobalDraw;    
    public static Point[][] lmGlobalBound;
    public static boolean lmInit;    
    public static int lmState = 0;
    public static int lmPreX = 0, lmPreY = 0;
    public static int lmGlobalSelected = 0;
    public static int lmZoomedSelected;
    public static int lmPathBoxW = 0, lmPathBoxH = 0; 
    public static int[][] lmPath = null;
    
    public static int lmContW = 0;    
    public static int lmContH = 0;
     
    public static int lmStartY = 0;
    public static int lmStartX = 0;        

    public static int lmPathW = 0;
    public static int lmPathH = 0;
    
	public static int lmBigPathH = 0, lmBigPathW = 0;
    public static int lmZX = 0, lmZY = 0;
    public static int lmStartZX = 0, lmStartZY = 0;
    
    public static int lmStartScan = 0;
    
    public static Effect lmWaterHighlight = null;
    public static boolean lmMove = false;
    //for select continent anim
    public static Animation lmSelect = null;

    public static final void lmProcessGlobalMap() {
        if (!lmInit) {
            return;
        }

		switch (lmState) {
			case 0:
				if (GameDialog.dType != 6) {
					break;
				}

				int tblh1 = 0, tblh2 = 0;

				if (GameDialog.dInit && GameDialog.dType == 6) {
					tblh1 = GameDialog.dTblData[0][3];
					tblh2 = GameDialog.dTblData[1][3];
				}

				// Input is ignored while lmSelect runs as 14337, while the dialog is in state 2,
				// and for stylus press or release once the dialog targets an element.
				if ((lmSelect.id != 14337) && (GameDialog.dState != 2) && (GameDialog.dType == 6) && ( ((Kbd.stilPressed) && (GameDialog.dTargetElement == -1)) || (Kbd.left) || (Kbd.right) || ((Kbd.stilReleased) && (GameDialog.dTargetElement == -1)) || (Kbd.fire) || (Kbd.up) || (Kbd.down) )) {
					int selected = -1;
					if ((Kbd.stilPressed) || (Kbd.stilReleased)) {
						// Scans from the highest index down, so the higher index wins where bounds
						// overlap. Only regions whose status is not 1 react.
						for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
							//continent map
							if (Game.state == 6) {
								if ((Profile.current.continentStat[i] != 1) && (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i]))) {
									// A region is chosen only when the stylus is released over the
									// region it was pressed on; the press just records it.
									if ((Kbd.stilReleased) && (lmCurePressed == i)) {
										vibrate(100);
										selected = i;
										break;
									}

									if (Kbd.stilPressed) {
										lmCurePressed = i;
									}
									break;
								}
							} else {
								//survival map
								if ((Profile.current.survivalLevelStat[i][0].get() != 1) && (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i]))) {
									if (!(Kbd.stilReleased) || !(lmCurePressed == i)) {
										if (Kbd.stilPressed) {
											lmCurePressed = i;
										}
										vibrate(100);
										break;
									}
									vibrate(100);
									selected = i;
									break;
								}
							}
						}
					}

					// Keys jump to the region nearest the centre of the current one. From region
					// 0, right or up selects nothing.
					if ((Game.KEY_CONTROLL) && (Profile.current.continentStat[1] != 1) && (Kbd.left || Kbd.right || Kbd.up || Kbd.down) ) {
						if (Game.state == 9) {
							int preSelect = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
							if (Profile.current.survivalLevelStat[preSelect][0].get() != 1) {
								if ((lmGlobalSelected == 0) && ((Kbd.right) || (Kbd.up))) {
									selected = -1;
								} else {
									selected = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
								}
							}
						} else if ((lmGlobalSelected == 0) && ((Kbd.right) || (Kbd.up))) {
							selected = -1;
						} else {
							selected = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
						}
					}

					// Fire re-picks the current region, which the next block treats as a confirm.
					if (Kbd.fire) {
						selected = lmGlobalSelected;
					}

					if (selected != -1) {
						// Picking the selected region again confirms it; any other pick moves the
						// selection and scrolls the map toward it.
						if ((lmGlobalSelected != -1) && (selected == lmGlobalSelected)) {
							if (Game.state != 9) {
								GameDialog.dActivateElement = 13;
								GameDialog.dTargetElement = 13;
							} else {
								GameDialog.dActivateElement = 12;
								GameDialog.dTargetElement = 12;
							}
							GameDialog.prepareMove(GameDialog.dMoveType, false);
						} else {
							lmGlobalSelected = selected;

							if (Game.state == 6) {
								Profile.current.lastContinent = (byte)selected;
							}
							if (Game.state != 9) {
								GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(CONTINENT[selected]);
								GameDialog.dElementsStr[GameDialog.dData[3]] = lmGetContCoin() + "";
								GameDialog.dElementsStr[GameDialog.dData[1]] = Profile.current.gameRecords[0] + "";
							} else {
								GameDialog.dElementsStr[GameDialog.dData[3]] = Profile.current.survivalLevelStat[lmGlobalSelected][2] + "";
								GameDialog.dElementsStr[GameDialog.dData[0]] = Profile.current.survivalRecords[1] + "";
								GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(CONTINENT[selected]);
							}

							lmPrepareMove(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), 0, tblh1, tblh2);
						}
					}

					lmPreX = Kbd.stilPos.x;
					lmPreY = Kbd.stilPos.y;
				} else if (Kbd.stilDrag) {
					// Zero means no drag origin yet, so the first drag frame does not jump the
					// map.
					if ((lmPreX != 0) && (lmPreY != 0)) {
						lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, true);


						// A manual drag cancels the automatic scroll toward the selection.
						lmMove = false;
					}

					lmPreX = Kbd.stilPos.x;
					lmPreY = Kbd.stilPos.y;
				} else if (Kbd.stilReleased) {}

				if (lmMove) {
					lmMoveUpdate(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], Animation.getWidth(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), Animation.getHeight(LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), tblh1, tblh2, true);
				}

				if ((Game.state == 6) && (lmGlobalSelected != -1) && (Profile.current.continentStat[lmGlobalSelected] == 3) && (GameDialog.dType != 30)) {
					Profile.current.continentStat[lmGlobalSelected] = 2;
				}

				if ((lmSelect.id == 14337) && (lmSelect.currentFrame == 18) && (lmSelect.count == 0)) {
					playSound(42, 0);
				}

				if ((lmSelect.play) || (GameDialog.dType == 26)) {
					break;
				}

				lmSelect.id = 14336;
				lmSelect.play = true;
				lmSelect.playOnce = false;
				lmSelect.currentFrame = 0;

				break;
			case 1:
				// Reads as A || (B && C && D && E): drag, release and OK are handled unless dialog
				// 6 is up with a press, left, right or fire.
				if ((GameDialog.dType != 6) || (!Kbd.stilPressed) && (!Kbd.right) && (!Kbd.left) && (!Kbd.fire)) {
					if (Kbd.stilDrag) {
						if ((lmPreX != 0) && (lmPreY != 0)) {
							int mx = lmPreX - Kbd.stilPos.x;
							int my = lmPreY - Kbd.stilPos.y;

							// Path points are screen coordinates, even indices x and odd y. The
							// old offset is removed, the drag applied and clamped to [width -
							// lmContW, 0], then the new offset added back.
							if (lmStartZX + lmContW > ScreenCanvas.width) {
								for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += -lmZX;
								}

								lmZX -= mx;
								if (lmContW + lmZX <= ScreenCanvas.width) {
									lmZX = ScreenCanvas.width - lmContW;
								} else if (lmZX > 0) {
									lmZX = 0;
								}

								for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += lmZX;
								}

							}

							// The vertical offset is clamped to [height - lmContH, lmStartZY], so
							// the top never moves below its starting row.
							if (lmStartZY + lmContH > ScreenCanvas.height) {
								for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += -lmZY;
								}

								lmZY -= my;
								if (lmContH + lmZY <= ScreenCanvas.height) {
									lmZY = ScreenCanvas.height - lmContH;
								} else if (lmZY > lmStartZY) {
									lmZY = lmStartZY;
								}

								for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
									lmPath[lmGlobalSelected][i] += lmZY;
								}

							}

						}

						lmPreX = Kbd.stilPos.x;
						lmPreY = Kbd.stilPos.y;
					} else if (Kbd.stilReleased) {
						lmPreY = 0;
						lmPreX = 0;
					} else if (GameDialog.dOk) {
						GameDialog.dOk = false;
						lmClearGlobalMap();
						// The map is freed before switching state, and the return skips the rest
						// of this frame.
						Game.loadPath = "/maps/maps";
						Game.setState(5);

						hmCallPreGameHint();
						return;
					} else {
						GameDialog.dOk = false;
					}
					break;
				}

				int selected = -1;
				if (Kbd.stilPressed) {
					for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
						// Level i>>1 owns path pair i, i+1 and levelStat index lmStartScan +
						// (i>>1). The hit box is centred in the cell with exclusive edges. For
						// example, cell 40 and box 24 give x strictly between px+8 and px+32.
						if ((Profile.current.levelStat[lmStartScan + (i >> 1)][0].get() != 1) && (Kbd.stilPos.x > lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1)) && (Kbd.stilPos.x < lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1) + lmPathBoxW) && (Kbd.stilPos.y > lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1)) && (Kbd.stilPos.y < lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1) + lmPathBoxH)) {
							selected = i >> 1;
							vibrate(100);
							break;
						}
					}
				}

				if (Kbd.fire) {
					selected = lmZoomedSelected;
				}

				if (selected == -1) {
					break;
				}
				// A second tap on the same level confirms it as element 12.
				if ((lmZoomedSelected != -1) && (selected == lmZoomedSelected)) {
					selected = 12;
					GameDialog.dActivateElement = selected;
					GameDialog.dTargetElement = selected;
					GameDialog.prepareMove(GameDialog.dMoveType, false);

					break;
				}
				lmZoomedSelected = selected;
				// Status 0 shows stored results; other statuses show the continent name and a
				// level number counted from 1.
				if (Profile.current.levelStat[lmStartScan + lmZoomedSelected][0].get() == 0) {
					GameDialog.dElementsStr[GameDialog.dData[3]] = Profile.current.levelStat[lmStartScan + lmZoomedSelected][4] + "";
					GameDialog.dElementsStr[GameDialog.dData[1]] = Profile.current.levelStat[lmStartScan + lmZoomedSelected][2] + "";
					GameDialog.dElementsStr[GameDialog.dData[0]] = Profile.current.levelStat[lmStartScan + lmZoomedSelected][3] + "";
					GameDialog.dElementsStr[GameDialog.dData[2]] = getTime(Profile.current.levelStat[lmStartScan + lmZoomedSelected][1].get());
					GameDialog.dTblHide[0] = false;
					GameDialog.dTblHide[2] = true;
				} else {
					GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(CONTINENT[lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " + (lmZoomedSelected + 1);
					GameDialog.dTblHide[0] = true;
					GameDialog.dTblHide[2] = false;
				}
				break;
			default:
				break;
		}

        lmWaterHighlight.updateEffect();


	}

    /**
     * Scrolls the world map by (x, y), clamped. Bounds and draw points are in screen space, so the
     * old offset is subtracted first and the new one added last. With map set, entries 2 and 3
     * move too, and table heights limit the vertical range.
     */
    public static final void lmSetGlobalXY (int x, int y, boolean map) {
        int tblh1 = 0, tblh2 = 0;
        if (map) {
            if (GameDialog.dInit && GameDialog.dType == 6) {
                tblh1 = GameDialog.dTblData[0][3];
                tblh2 = GameDialog.dTblData[1][3];
            } else {
                tblh1 = Animation.getHeight(1091, 0);
                tblh2 = Animation.getHeight(1057, 0);
            }
        }

        for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
            Point.movePoly(lmGlobalBound[i], -lmX, -lmY, 1);
            lmGlobalDraw[i][0] += -lmX;
            lmGlobalDraw[i][1] += -lmY;
            if (map) {
                lmGlobalDraw[i][2] += -lmX;
                lmGlobalDraw[i][3] += -lmY;
            }
        }


        lmX -= x;
        lmY -= y;
        // A narrow map is centred; otherwise lmX stays in [width - lmGlobalW, 0]. For example,
        // width 240 and map 400 give -160 to 0. A clamped axis moves the water effect by zero.
        if (lmGlobalW <= ScreenCanvas.width) {
            lmX = (ScreenCanvas.width - lmGlobalW) >> 1;
            x = 0;
        } else if (lmX > 0) {
            lmX = 0;
            x = 0;
        } else if (lmGlobalW + lmX <= ScreenCanvas.width) {
            lmX = ScreenCanvas.width - lmGlobalW;
            x = 0;
        }

        // If the map fits between the tables, it is centred (map) or top-aligned. Otherwise lmY
        // stays between height - tblh2 - lmGlobalH and tblh1.
        if (lmGlobalH <= ScreenCanvas.height - tblh1 - tblh2) {
            if (map) {
                lmY = (ScreenCanvas.height - lmGlobalH) >> 1;
            } else {
                lmY = 0;
            }

            y = 0;
        } else if (lmY > tblh1) {
            lmY = tblh1;
            y = 0;
        } else if (lmGlobalH + lmY <= ScreenCanvas.height - tblh2) {
            lmY = ScreenCanvas.height - tblh2 - lmGlobalH;
            y = 0;
        }

        if ((map) && (lmWaterHighlight != null)) {
            lmWaterHighlight.deltaXY(- x, - y);
        }

        for (int i = lmGlobalBound.length - 1; i >= 0; i--) {
            Point.movePoly(lmGlobalBound[i], lmX, lmY, 1);
            lmGlobalDraw[i][0] += lmX;
            lmGlobalDraw[i][1] += lmY;
            if (map) {
                lmGlobalDraw[i][2] += lmX;
                lmGlobalDraw[i][3] += lmY;
            }
        }
    }

    /**
     * Zeroing the offsets lets a later lmSetGlobalXY start from no offset.
     */
    public static final void lmClearGlobalMap() {
        lmGlobalDraw = null;
        lmGlobalBound = null;
        lmPath = null;
        lmSelect = null;
        lmBigPathH = lmBigPathW = lmPathH = lmPathW = lmContH = lmContW = lmStartZY = lmStartZX = lmZY = lmZX = lmGlobalH = lmGlobalW = lmPreY = lmPreX = lmY = lmX = lmStartY = lmStartX = 0;
        gc();
    }

    public static final void lmRestart() {
        gvFoodPlaceCount = gvBusyFoodPlace = 0;
        gvLevelTime = 0;
        smTime.set(0);
        smCoinCount.set(0);
        smLevelScore.set(0);

        lmEndLevel = false;

        lmTime = lmJ = lmI = 0;

        // Minimum starts at 9999 and maximum at 0, an empty range.
        minObjPos.mem(9999, 9999);
        maxObjPos.mem(0, 0);
    }


    public static Profile.XoredInt smTime=new Profile.XoredInt(0), smLevelScore=new Profile.XoredInt(0), smCoinCount=new Profile.XoredInt(0);

    

}
