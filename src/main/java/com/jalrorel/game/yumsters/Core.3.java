package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Core implements Const {
    public static Image gameBuffer, buffer;
    public static Graphics gBuffer;
    public static Graphics gGuiBuffer;

    // ----------------Back Buffer--------------------------------------------------
    public static boolean bbNeedRedraw;
    public static Image guiBufferTop, guiBufferLeft, guiBufferRight, guiBufferBottom;
    public static int guiMenuDrawX, guiMenuDrawY, guiMenuBoxX, guiMenuBoxY;
    public static int bbBugBoxX, bbBugBoxY, bbBugBoxW, bbBugBoxH;
    public static boolean bbMiner;
    public static boolean bbBugUnderGui;
    public static int bbBugSide;
    public static int smScoreDrawX, smScoreDrawY, smCoinDrawX, smCoinDrawY;
    public static GObject cursor;

    /**
     * Builds the back buffer with the ground, the static map objects and the GUI frame.
     */
    public static final void bbInit() {
        buffer = Image.createImage(ScreenCanvas.width, ScreenCanvas.height);
        if (Game.BACK_BUFFER) {
            gameBuffer = Image.createImage(ScreenCanvas.width, ScreenCanvas.height);
        }
        gBuffer = buffer.getGraphics();
        bbDrawGround(gBuffer);

        // Type 4 is baked into the background with frame 1. Type 2 is baked only outside miner
        // mode; in miner mode bbDrawObjects draws it on each redraw.
        for (int i = 0; i < gmMapObjectData.length; i++) {
            if (gmMapObjectData[i].gType == 4) {
                gmMapObjectData[i].draw(gBuffer, 1);
            } else if (!bbMiner && gmMapObjectData[i].gType == 2) {
                gmMapObjectData[i].draw(gBuffer, 0);
            }
        }
        int color = 0xFF00FC;
        int j;

        // Transparent color
        guiBufferTop = Image.createImage(1, 1);
        gGuiBuffer = guiBufferTop.getGraphics();
        gGuiBuffer.setColor(color);
        gGuiBuffer.fillRect(0, 0, 1, 1);
        int[] imgRGBData = new int[1 * 1];
        guiBufferTop.getRGB(imgRGBData, 0, 1, 0, 0, 1, 1);
        color = imgRGBData[0];

        // Top background
        guiBufferTop = Image.createImage(ScreenCanvas.width, Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0));
        gGuiBuffer = guiBufferTop.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        gGuiBuffer.fillRect(0, 0, guiBufferTop.getWidth(), guiBufferTop.getHeight());

        int cureX = 0, cureY = 0;
        // The second row (frames 4/5/6) is drawn before the top row at y 0, so the top row
        // overlaps it. The image height h(2) + h(5) holds both rows.
        cureY += Animation.getHeight(gmGroundPackId + 2, 0);
        cureX = 0;
        drawTailedElement(gGuiBuffer, gmGroundPackId + 4, gmGroundPackId + 5, gmGroundPackId + 6, cureX, cureY, ScreenCanvas.width);
        cureY = 0;
        cureX += drawTailedElement(gGuiBuffer, gmGroundPackId + 1, gmGroundPackId + 2, gmGroundPackId + 3, cureX, cureY, ScreenCanvas.width >> 1);

        // Score top
        int tY = (Animation.getHeight(gmGroundPackId + 2, 0) >> 1) + cureY - (Animation.getHeight(gmGroundPackId + 9, 0) >> 1) - (Animation.getHeight(gmGroundPackId + 9, 0) >> 4);
        Animation.drawFrame(gGuiBuffer, Animation.getWidth(gmGroundPackId + 1, 0),
                tY,
                gmGroundPackId + 11, 0, 0,
                Graphics.LEFT, Graphics.TOP);
        // The box starts after the left cap and the icon, plus a gap of 1/8 of the icon width. It
        // runs to the screen centre minus the right cap.
        int tX = Animation.getWidth(gmGroundPackId + 1, 0) + Animation.getWidth(gmGroundPackId + 11, 0) + (Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
        int w = ((ScreenCanvas.width >> 1) - tX - Animation.getWidth(gmGroundPackId + 3, 0));
        smScoreDrawX = tX + (w >> 1);
        smScoreDrawY = tY + (Animation.getHeight(gmGroundPackId + 9, 0) >> 1);
        drawTailedElement(gGuiBuffer, gmGroundPackId + 8, gmGroundPackId + 9, gmGroundPackId + 10, tX, tY, w);

        // Coins top
        tX = ScreenCanvas.width >> 1;
        tY = (Animation.getHeight(gmGroundPackId + 2, 0) >> 1) + cureY - (Animation.getHeight(gmGroundPackId + 9, 0) >> 1) - (Animation.getHeight(gmGroundPackId + 9, 0) >> 4);
        drawTailedElement(gGuiBuffer, gmGroundPackId + 1, gmGroundPackId + 2, gmGroundPackId + 3, cureX, cureY, ScreenCanvas.width >> 1);
        if (gmSurvivalMode) {
            Animation.drawFrame(gGuiBuffer, cureX
                    + Animation.getWidth(gmGroundPackId + 1, 0),
                    tY,
                    gmGroundPackId + 12, 0, 0,
                    Graphics.LEFT, Graphics.TOP);
        } else {
            Animation.drawFrame(gGuiBuffer, cureX
                    + Animation.getWidth(gmGroundPackId + 1, 0),
                    tY,
                    gmGroundPackId + 13, 0, 0,
                    Graphics.LEFT, Graphics.TOP);
        }
        tX += Animation.getWidth(gmGroundPackId + 1, 0) + Animation.getWidth(gmGroundPackId + 11, 0) + (Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
        w = (ScreenCanvas.width - tX - Animation.getWidth(gmGroundPackId + 3, 0));
        smCoinDrawX = tX + (w >> 1);
        smCoinDrawY = tY + (Animation.getHeight(gmGroundPackId + 9, 0) >> 1);
        drawTailedElement(gGuiBuffer, gmGroundPackId + 8, gmGroundPackId + 9, gmGroundPackId + 10, tX, tY, w);

        // Top center element
        int x = (ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 28, 0)) >> 1,
                y = Animation.getHeight(gmGroundPackId + 2, 0) >> 1;
        Animation.drawFrame(gGuiBuffer, x, y, gmGroundPackId + 28, 0, 0, Graphics.TOP, Graphics.LEFT);

        guiBufferTop = GameDialog.prepareBack(guiBufferTop, color);

        // Left background
        cureY = 0;

        // The left column tiles frames 14..17 in turn until the screen height minus the bottom
        // strip (frame 24) is filled.
        int yCount = ScreenCanvas.height - cureY - Animation.getHeight(gmGroundPackId + 24, 0);
        int yCounter = 0, maxWidth = 0;
        for (int k = 0; k < 4; k++) {
            if (Animation.getWidth(gmGroundPackId + 14 + k, 0) > maxWidth) {
                maxWidth = Animation.getWidth(gmGroundPackId + 14 + k, 0);
            }
        }
        guiBufferLeft = Image.createImage(maxWidth, ScreenCanvas.height);
        gGuiBuffer = guiBufferLeft.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        gGuiBuffer.fillRect(0, 0, guiBufferLeft.getWidth(), guiBufferLeft.getHeight());
        while (yCount > 0) {
            Animation.drawFrame(gGuiBuffer,
                    0,
                    cureY,
                    gmGroundPackId + 14 + yCounter,
                    0, 0,
                    Graphics.TOP, Graphics.LEFT);
            yCount -= Animation.getHeight(gmGroundPackId + 14 + yCounter, 0);
            if (Game.NO_SCORES && lmGlobalSelected == 4) {
                cureY += Animation.getHeight(gmGroundPackId + 14 + yCounter, 0) - 1;
            } else {
                cureY += Animation.getHeight(gmGroundPackId + 14 + yCounter, 0);
            }
            // bbBugBoxX, the left edge of the play area, is only raised here, so it keeps any
            // larger value held before this call.
            if (Animation.getWidth(gmGroundPackId + 14 + yCounter, 0) > bbBugBoxX) {
                bbBugBoxX = Animation.getWidth(gmGroundPackId + 14 + yCounter, 0);
            }
            yCounter++;
            if (yCounter == 4) {
                yCounter = 0;
            }
        }

        // The play area starts below the full top GUI, which is as tall as guiBufferTop.
        cureY = Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0);
        bbBugBoxY = cureY;

        guiBufferLeft = GameDialog.prepareBack(guiBufferLeft, color);

        // Right background
        yCount = ScreenCanvas.height - cureY - Animation.getHeight(gmGroundPackId + 25, 0);
        // The right column cycles frames 21, 20, 19, 18. Tiles are right-aligned inside the
        // buffer.
        yCounter = 3;
        cureY = 0;
        for (int k = yCounter; k >= 0; k--) {
            if (Animation.getWidth(gmGroundPackId + 14 + 4 + yCounter, 0) > maxWidth) {
                maxWidth = Animation.getWidth(gmGroundPackId + 14 + yCounter, 0);
            }
        }
        guiBufferRight = Image.createImage(maxWidth, ScreenCanvas.height);
        gGuiBuffer = guiBufferRight.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        gGuiBuffer.fillRect(0, 0, guiBufferRight.getWidth(), guiBufferRight.getHeight());

        while (yCount > 0) {
            Animation.drawFrame(gGuiBuffer,
                    maxWidth - Animation.getWidth(gmGroundPackId + 18 + yCounter, 0),
                    cureY,
                    gmGroundPackId + 18 + yCounter,
                    0, 0,
                    Graphics.TOP, Graphics.LEFT);
            yCount -= Animation.getHeight(gmGroundPackId + 18 + yCounter, 0);
            if (Game.NO_SCORES && lmGlobalSelected == 4) {
                cureY += Animation.getHeight(gmGroundPackId + 18 + yCounter, 0) - 1;
            } else {
                cureY += Animation.getHeight(gmGroundPackId + 18 + yCounter, 0);
            }
            // bbBugBoxW holds a right edge here. Line 185 turns it into a width.
            if (ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 14 + yCounter, 0) > bbBugBoxW) {
                bbBugBoxW = ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 14 + yCounter, 0);
            }
            yCounter--;
            if (yCounter < 0) {
                yCounter = 3;
            }
        }
        
        bbBugBoxW -= bbBugBoxX;

        guiBufferRight = GameDialog.prepareBack(guiBufferRight, color);

        // Bottom background
        yCount = 0;
        w = ScreenCanvas.width;
        guiBufferBottom = Image.createImage(w, Animation.getHeight(gmGroundPackId + 24, 0));
        gGuiBuffer = guiBufferBottom.getGraphics();
        gGuiBuffer.setColor(0xFF00FC);
        gGuiBuffer.fillRect(0, 0, guiBufferBottom.getWidth(), guiBufferBottom.getHeight());

        // Bottom border tiles (frames 22 and 23 alternating) sit on the strip's bottom edge.
        cureY = guiBufferBottom.getHeight() - Animation.getHeight(gmGroundPackId + 22, 0);
        yCounter = 0;
        // With this flag the strip keeps only the key colour, frame 24 and the menu frame.
        if(!Game.NOT_DOWN_BORDER) {
            while (w > 0) {
                Animation.drawFrame(gGuiBuffer,
                        yCount,
                        cureY,
                        gmGroundPackId + 22 + yCounter,
                        0, 0,
                        Graphics.TOP, Graphics.LEFT);
                if (Game.NO_SCORES && (lmGlobalSelected == 1 || lmGlobalSelected == 4)) {
                    yCount += Animation.getWidth(gmGroundPackId + 22 + yCounter, 0) - 1;
                } else {
                    yCount += Animation.getWidth(gmGroundPackId + 22 + yCounter, 0);
                }
                w -= Animation.getWidth(gmGroundPackId + 22 + yCounter, 0);
                yCounter++;
                if (yCounter == 2) {
                    yCounter = 0;
                }
            }
        }

        // The play area height runs from its top to the top of the bottom strip.
        cureY = ScreenCanvas.height - Animation.getHeight(gmGroundPackId + 24, 0);
        bbBugBoxH = cureY;
        bbBugBoxH -= bbBugBoxY;

        Animation.drawFrame(gGuiBuffer,
                0,
                0,
                gmGroundPackId + 24,
                0, 0,
                Graphics.TOP, Graphics.LEFT);

        // Menu coordinates are set even when the menu frame is not drawn (lmGlobalSelected 2).
        guiMenuDrawY = cureY;
        guiMenuDrawX = ScreenCanvas.width - Animation.getWidth(gmGroundPackId + 25, 0);
        // Menu
        if (lmGlobalSelected != 2) {
            Animation.drawFrame(gGuiBuffer,
                    guiMenuDrawX,
                    0,
                    gmGroundPackId + 25,
                    0, 0,
                    Graphics.TOP, Graphics.LEFT);
        }

        guiBufferBottom = GameDialog.prepareBack(guiBufferBottom, color);
        // A bounding box named 2 must exist. Otherwise menuBBox stays -1 and the indexing below
        // throws ArrayIndexOutOfBoundsException.
        int menuBBox = -1;
        for (j = 0; j < GObject.gBBoxName.length; j++) {
            if (GObject.gBBoxName[j] == 2) {
                menuBBox = j;
                break;
            }
        }
        // These give the top-left of a box of that size anchored at the screen's bottom-right
        // corner.
        guiMenuBoxX = ScreenCanvas.width - (GObject.gBBox[menuBBox][0][2] - GObject.gBBox[menuBBox][0][0]);
        guiMenuBoxY = ScreenCanvas.height - (GObject.gBBox[menuBBox][0][5] - GObject.gBBox[menuBBox][0][1]);

        // The GUI is drawn into `buffer` after the ground and objects, so it covers them.
        bbDrawGUI(gBuffer);

        // With BACK_BUFFER, later drawing goes to gameBuffer, and `buffer` stays the static
        // background copied on each redraw.
        if (Game.BACK_BUFFER) {
            gBuffer = gameBuffer.getGraphics();
        }
        // Forces the first bbDrawObjects call to draw.
        bbNeedRedraw = true;
        gc();
    }

    private static final void bbDrawGUI(Graphics g) {
        if (!bbBugUnderGui) {
            g.drawImage(guiBufferTop, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(), Graphics.LEFT | Graphics.TOP);
        } else {
            // Over the play area, side 0 draws only the top, side 1 draws the other three parts,
            // and any other value draws nothing.
            switch (bbBugSide) {
                case 0:
                    g.drawImage(guiBufferTop, 0, 0, Graphics.LEFT | Graphics.TOP);
                    break;
                case 1:
                    g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), guiBufferTop.getHeight(), Graphics.LEFT | Graphics.TOP);
                    g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(), Graphics.LEFT | Graphics.TOP);
                    break;
            }
        }
    }

    private static final void bbDrawGround(Graphics g) {
        // The ground frames are used as a square grid, tileCount tiles per side.
        int tileCount = Point.sqrt(Animation.getFrameCount(gmGroundPackId) << 10) >> 10;
        int groundSize = Animation.getHeight(gmGroundPackId, 0);
        // The bounds are inclusive, so a partial tile covers the right and bottom edges. Frame
        // height is used as the width too, so tiles must be square.
        for (int i = (ScreenCanvas.height / groundSize); i >= 0; i--) {
            for (int j = (ScreenCanvas.width / groundSize); j >= 0; j--) {
                Animation.drawFrame(g, j * groundSize, i * groundSize,
                        gmGroundPackId, getNextGroundId(j, i, tileCount), 0,
                        Graphics.TOP, Graphics.LEFT);
            }
        }
    }

    /**
     * Redraws only when flagged, or on every call without a back buffer. Order: static buffer,
     * miner-mode type 2, food places (frame chosen by emptiness), then yumsters on top.
     */
    private static final void bbDrawObjects(Graphics g) {
        if (bbNeedRedraw || !Game.BACK_BUFFER) {
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            GObject obj;
            int i = 0;
            if (bbMiner) {
                for (i = gmMapObjectData.length - 1; i >= 0; i--) {
                    obj = gmMapObjectData[i];
                    if (obj.gDrawToBack) {
                        switch (obj.gType) {
                            case 2:
                                obj.draw(g, 0);
                                break;
                        }
                    }
                }
            }
            for (i = gmMapObjectData.length - 1; i >= 0; i--) {
                obj = gmMapObjectData[i];
                if (obj.gDrawToBack) {
                    if (obj.gType == 3) {
                        if (obj.g_food_place_empty()) {
                            obj.draw(g, 0);
                        } else {
                            obj.draw(g, 1);
                        }
                    }
                }
            }
            for (i = gmYumsterData.length - 1; i >= 0; i--) {
                obj = gmYumsterData[i];
                if (obj.gDrawToBack) {
                    obj.draw(g, -1);
                }
            }
            bbNeedRedraw = false;
        }
    }

    /**
     * Without a back buffer, type 1 objects never join the back layer. Otherwise a redraw is
     * requested only on a real change, so repeat calls cost nothing.
     */
    public static final void bbAddToBack(GObject obj) {
        if (!Game.BACK_BUFFER && obj.gType == 1) {
            obj.gDrawToBack = false;
        } else if (!obj.gDrawToBack) {
            obj.gDrawToBack = true;
            bbNeedRedraw = true;
        }
    }

    /**
     * Repeat calls have no effect once the flag is clear.
     */
    public static final void bbDelFromBack(GObject obj) {
        if (obj.gDrawToBack) {
            obj.gDrawToBack = false;
            bbNeedRedraw = true;
        }
    }

    /**
     * Tiles repeat every `size` cells on both axes. Example: size 4, x 5, y 6 gives (6 % 4) * 4 +
     * 5 % 4 = 9.
     */
    private static final int getNextGroundId(int x, int y, int size) {
        int tileWCount = size, tileHCount = tileWCount;
        if (y < tileHCount) {
            return (tileWCount * y + x % tileWCount);
        }
        return ((y % tileHCount) * tileWCount + x % tileWCount);
    }

    /**
     * Draws a left cap `l`, repeated middle pieces `m` and a right cap `r` across `width`, and
     * returns the right edge (`x + width`). The right cap is placed as if it were as wide as the
     * left cap.
     */
    private static final int drawTailedElement(Graphics g, int l, int m, int r, int x, int y, int width) {
        int i = 0, wl = Animation.getWidth(l, 0),
                wm = Animation.getWidth(m, 0);
        // Example: width 100, wl 10, wm 12 gives centerCount 80 / 12 = 6, so halfCount is (6 + 1 +
        // 1) >> 1 = 4.
        int centerCount = ((width - (wl << 1)) / (wm));
        int middleW = centerCount * wm;
        int xR = x + width - wl;

        // Draw left (first) element 
        Animation.drawFrame(g, x, y, l,
                0, 0, Graphics.LEFT, Graphics.TOP);

        // Draw middle elements from both ends towards the center
        x += wl;
        // halfCount is ceil((centerCount + 1) / 2). Pieces go left-anchored from the left and
        // right-anchored from xR, so they overlap in the middle and cover the remainder left by
        // the integer division.
        int halfCount = centerCount + 1;
        if (halfCount % 2 == 0) {
            halfCount >>= 1;
        } else {
            halfCount++;
            halfCount >>= 1;
        }

        // In this mode neighbouring pieces overlap by one pixel, and one more pair is drawn to
        // make up the lost width.
        if (Game.NO_SCORES && lmGlobalSelected == 4) {
            for (i = 0; i < halfCount + 1; i++) {
                if (i < halfCount + 1) {
                    Animation.drawFrame(g, x + i * (wm) - i, y, m,
                            0, 0, Graphics.LEFT, Graphics.TOP);
                }
                Animation.drawFrame(g, xR + 1 - i * (wm) + i, y, m,
                        0, 0, Graphics.RIGHT, Graphics.TOP);
            }
        } else {
            for (i = 0; i < halfCount; i++) {
                Animation.drawFrame(g, x + i * (wm), y, m,
                        0, 0, Graphics.LEFT, Graphics.TOP);
                Animation.drawFrame(g, xR - i * (wm), y, m,
                        0, 0, Graphics.RIGHT, Graphics.TOP);
            }
        }

        // Draw right (last) element 
        Animation.drawFrame(g, xR + ((Game.NO_SCORES) ? 1 : 0), y, r,
                0, 0, Graphics.LEFT, Graphics.TOP);

        // `x` was already advanced by wl, so this is the caller's x + width. The call at line 64
        // thus leaves cureX at half the screen width.
        return (x + width - wl);
    }
    public static Point mapStart, mapEnd, maxObjPos,
                        minObjPos,
                        mapDelta;
    public static int gmGroundPackId;
    public static int gmCellSize;
    public static int lmGlobalSelected;
    public static GObject[] gmMapObjectData, gmYumsterData;
    public static boolean gmSurvivalMode;

    /**
     * Widens the object bounds to include the rectangle x..x+xs, y..y+ys. The bounds must be set
     * up before the first call.
     */
    public static final void minMax(int x, int y, int xs, int ys) {
        maxObjPos.x = Math.max(x + xs, maxObjPos.x);
        minObjPos.x = Math.min(x, minObjPos.x);
        minObjPos.y = Math.min(y, minObjPos.y);
        maxObjPos.y = Math.max(y + ys, maxObjPos.y);
    }

    /**
     * Shifts all objects so their bounds are centred in mapStart..mapEnd. Example: bounds
     * (0,0)-(200,100) and view (10,20)-(250,180) give delta (30,50). Each call shifts again.
     */
    public static final void positing() {
        Point mapCenter = maxObjPos.minus(minObjPos);
        mapCenter.x >>= 1;
        mapCenter.y >>= 1;
        Point visCenter = mapEnd.minus(mapStart);
        visCenter.x >>= 1;
        visCenter.y >>= 1;
        mapDelta = visCenter.minus(mapCenter);
        mapDelta.summThis(mapStart);
        mapDelta.x -= minObjPos.x;
        mapDelta.y -= minObjPos.y;
        // The cursor is moved a further half cell, placing it at a cell centre.
        cursor.gPosX += mapDelta.x + (gmCellSize >> 1);
        cursor.gPosY += mapDelta.y + (gmCellSize >> 1);
        int i;
        for (i = gmYumsterData.length - 1; i >= 0; i--) {
            gmYumsterData[i].gPosX += mapDelta.x;
            gmYumsterData[i].gPosY += mapDelta.y;
        }
        for (i = gmMapObjectData.length - 1; i >= 0; i--) {
            gmMapObjectData[i].gPosX += mapDelta.x;
            gmMapObjectData[i].gPosY += mapDelta.y;
        }
    }
}
