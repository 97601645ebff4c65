package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.IOException;

public class Core implements Const {
    public static Image buffer;
    public static int lmStartY;
    public static int lmZY;
    public static int lmY;
    public static int lmAnimDelay;
    public static int lmGlobalH;
    public static int lmGlobalW;
    public static int lmAnimCureDelay;
    public static int lmContH;
    public static int lmContW;
    public static int lmZX;
    public static Animation lmSelect;
    public static int lmGlobalSelected;
    public static int lmState;
    public static int lmX;
    public static int[][] lmPath;
    public static int lmStartX;
    public static int lmAnimFrame;
    public static int lmTime;
    public static int lmGInc;
    public static int lmBInc;
    public static int lmRInc;
    public static int[][] lmGlobalDraw;
    public static boolean lmInit;
    public static int lmCureContinent;
    public static int lmZoomedSelected;
    public static int lmCureLevel;
    public static int lmPathW;
    public static int lmPathH;
    public static int lmPathBoxW;
    public static int lmPathBoxH;
    public static byte[][] lmTileWater;
    public static Animation[] lmWaterAnim;
    public static int[] lmWaterAnimTime;
    public static Effect lmWaterHighlight;
    public static int lmStartScan;
    public static int lmStartZX;
    public static int lmStartZY;
    public static Point[][] lmGlobalBound;

    public static final void lmInitGlobalMap() {
        Core.runPackManager(2, 0);
        Core.buffer = null;
        Core.lmInit = true;
        Core.lmSelect = new Animation(14336);
        // Mode 9 always opens on continent 0; other modes reopen the profile's last continent.
        if (Game.state != 9) {
            Core.lmGlobalSelected = Profile.current.lastContinent;
        } else {
            Core.lmGlobalSelected = 0;
        }
        Core.lmY = 0;
        Core.lmX = 0;
        Core.lmGlobalDraw = new int[7][];
        Core.lmGlobalBound = new Point[7][];
        Core.lmPath = new int[7][];
        final DataInputStream is = new DataInputStream(Main.getResourceAsStream("/globalMap.dat"));
        try {
            // The read order must match globalMap.dat exactly. For each continent it reads the
            // draw x and y, a byte count followed by that many bound shorts, and a byte count
            // followed by that many path shorts as x,y pairs. It then reads the marker x and y.
            for (int i = 0; i < 7; ++i) {
                Core.lmGlobalDraw[i] = new int[4];
                Core.lmGlobalDraw[i][0] = is.readShort();
                Core.lmGlobalDraw[i][1] = is.readShort();
                final int[] bound = new int[is.readByte()];
                for (int j = 0; j < bound.length; ++j) {
                    bound[j] = is.readShort();
                }
                Core.lmGlobalBound[i] = Point.convert(bound);
                Core.lmPath[i] = new int[is.readByte()];
                for (int k = 0; k < Core.lmPath[i].length; ++k) {
                    Core.lmPath[i][k] = is.readShort();
                }
                Core.lmGlobalDraw[i][2] = is.readShort();
                Core.lmGlobalDraw[i][3] = is.readShort();
            }
            // After the seven continents come the start position, the map size, the path grid
            // size, and the water tile grid.
            Core.lmStartX = is.readShort();
            Core.lmStartY = is.readShort();
            Core.lmGlobalW = is.readShort();
            Core.lmGlobalH = is.readShort();
            Core.lmPathW = is.readByte();
            Core.lmPathH = is.readByte();
            final short[] b = getBBox(4, 14367);
            Core.lmPathBoxW = b[2] - b[0];
            Core.lmPathBoxH = b[5] - b[3];
            // Java evaluates array dimensions left to right, so the first byte read is the row
            // count and the second is the column count.
            Core.lmTileWater = new byte[is.readByte()][is.readByte()];
            for (int i = 0; i < Core.lmTileWater.length; ++i) {
                is.read(Core.lmTileWater[i]);
            }
            is.close();
        } catch (IOException ex2) {
        }
        Core.lmState = 0;
        // lmState is assigned directly rather than through lmSetState, because state 0 there
        // subtracts lmZX/lmZY from lmPath. The freshly loaded coordinates are already
        // continent-relative and must not be shifted.
        Core.lmSetGlobalXY(Core.lmGlobalDraw[Core.lmGlobalSelected][0], Core.lmGlobalDraw[Core.lmGlobalSelected][1] - Animation.getHeight(1091, 0), true);
        if (Game.state == 6 && Profile.current.continentStat[0] == 3) {
            GameDialog.initStoryLineDialog(Const.LM_CONTINENT_STORY[0]);
        } else if (Game.state == 9 && Profile.current.survivalLevelStat[0][0].get() == 1) {
            GameDialog.initMessageDialog();
        } else {
            GameDialog.initDialog(6);
        }
        Core.lmWaterHighlight = new Effect();
        Core.emSetEffect(Core.lmWaterHighlight, 15, 0, 0, 0);
        Core.lmWaterHighlight.startEffect();
        Core.lmAnimFrame = 0;
        Core.lmAnimCureDelay = 0;
        Core.lmAnimDelay = Animation.delays[14][2][0];
        Core.lmWaterAnimTime = new int[7];
        Core.lmWaterAnim = new Animation[7];
        for (int i = 0; i < Core.lmWaterAnimTime.length; ++i) {
            // The water timers are staggered so the continents' water animations do not start
            // together.
            Core.lmWaterAnimTime[i] = rnd(500, 1500);
            Core.lmWaterAnim[i] = new Animation(Const.LM_CONTINENT_GLOBAL_WATER[i]);
            Core.lmWaterAnim[i].playOnce = true;
            Core.lmWaterAnim[i].play = false;
        }
        Core.lmTime = 0;
        // Each increment is spread over the screen height with integer division. For example, a
        // height of 220 gives 102, 404 and 307.
        Core.lmRInc = 22528 / ScreenCanvas.height;
        Core.lmGInc = 89088 / ScreenCanvas.height;
        Core.lmBInc = 67584 / ScreenCanvas.height;
        // Sound 1 plays only on screens at least 176 wide without OTHER_TRANSFORM.
        if (ScreenCanvas.width >= 176 && !Game.OTHER_TRANSFORM) {
            playSound(1, -1);
        } else {
            playSound(0, -1);
        }
    }

    public static final void lmDrawGlobalMap(final Graphics g) {
        switch (Core.lmState) {
            case 0: {
                // Animated water is drawn only on screens of at least 176x220; smaller screens get
                // a flat fill.
                if (ScreenCanvas.width >= 176 && ScreenCanvas.height >= 220) {
                    Core.lmTime += 40;
                    // rebase the pending water timers before lmTime grows too large
                    if (Core.lmTime > 99999999) {
                        int i;
                        // Pending timers keep their remaining delay across the reset. For example,
                        // lmTime 100000020 with a timer at 100000500 leaves 480 once lmTime
                        // becomes 0. Entries of -1 are skipped because those animations are
                        // playing.
                        for (i = Core.lmWaterAnimTime.length - 1; i >= 0; --i) {
                            if (Core.lmWaterAnimTime[i] != -1) {
                                Core.lmWaterAnimTime[i] -= Core.lmTime;
                            }
                        }
                        i = 0;
                        Core.lmTime = i;
                    }
                    Core.lmDrawWater(g);
                    Core.lmWaterHighlight.drawEffect(g);
                    // A timer of -1 means the animation is playing. When lmTime passes a timer,
                    // the animation starts. Once the play-once animation stops, it is rewound and
                    // rescheduled rnd(500, 1500) ahead.
                    for (int i = Core.lmWaterAnimTime.length - 1; i >= 0; --i) {
                        if (Core.lmWaterAnimTime[i] != -1) {
                            if (Core.lmTime > Core.lmWaterAnimTime[i]) {
                                Core.lmWaterAnimTime[i] = -1;
                                Core.lmWaterAnim[i].play = true;
                            }
                        } else if (!Core.lmWaterAnim[i].play) {
                            Core.lmWaterAnimTime[i] = rnd(500, 1500) + Core.lmTime;
                            Core.lmWaterAnim[i].currentFrame = 0;
                        }
                    }
                } else {
                    g.setColor(30, 169, 222);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                }
                for (int i = 0; i < Core.lmGlobalDraw.length; ++i) {
                    // Continents lying wholly off screen are skipped.
                    if (Core.lmGlobalDraw[i][0] + Animation.getWidth(Const.LM_CONTINENT_GLOBAL[i], 0) >= 0 && Core.lmGlobalDraw[i][0] <= ScreenCanvas.width && Core.lmGlobalDraw[i][1] + Animation.getHeight(Const.LM_CONTINENT_GLOBAL[i], 0) >= 0 && Core.lmGlobalDraw[i][1] <= ScreenCanvas.height) {
                        Animation.drawFrame(g, Core.lmGlobalDraw[i][0], Core.lmGlobalDraw[i][1], Const.LM_CONTINENT_GLOBAL[i], 0, 0, 16, 4);
                        Core.lmWaterAnim[i].draw(g, Core.lmGlobalDraw[i][0], Core.lmGlobalDraw[i][1]);
                    }
                }
                // Campaign mode (state 6) reads continentStat, and other modes read the first
                // survivalLevelStat entry of each continent. Only statuses 0 and 1 draw a marker.
                // The selected continent is skipped because lmSelect is drawn in its place.
                if (Game.state == 6) {
                    for (int i = Profile.current.continentStat.length - 1; i >= 0; --i) {
                        if (i != Core.lmGlobalSelected) {
                            switch (Profile.current.continentStat[i]) {
                                case 0: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], 14374, 0, 0, 16, 4);
                                    break;
                                }
                                case 1: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], 14375, 0, 0, 16, 4);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = Profile.current.survivalLevelStat.length - 1; i >= 0; --i) {
                        if (i != Core.lmGlobalSelected) {
                            switch (Profile.current.survivalLevelStat[i][0].get()) {
                                case 0: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], 14374, 0, 0, 16, 4);
                                    break;
                                }
                                case 1: {
                                    Animation.drawFrame(g, Core.lmGlobalDraw[i][2], Core.lmGlobalDraw[i][3], 14375, 0, 0, 16, 4);
                                    break;
                                }
                            }
                        }
                    }
                }
                // A value of -1 means no continent is selected.
                if (Core.lmGlobalSelected != -1) {
                    Core.lmSelect.draw(g, Core.lmGlobalDraw[Core.lmGlobalSelected][2], Core.lmGlobalDraw[Core.lmGlobalSelected][3]);
                    break;
                }
                break;
            }
            case 1: {
                if (ScreenCanvas.width >= 176 && ScreenCanvas.height >= 220) {
                    Core.lmDrawWater(g);
                    Core.lmWaterHighlight.drawEffect(g);
                } else {
                    g.setColor(30, 169, 222);
                    g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                }
                Animation.drawFrame(g, Core.lmZX, Core.lmZY, Const.LM_CONTINENT[Core.lmGlobalSelected], 0, 0, 4, 16);
                Animation.drawFrame(g, Core.lmZX, Core.lmZY, Const.LM_CONTINENT_WATER[Core.lmGlobalSelected], Core.lmAnimFrame, 0, 16, 4);
                // The water frame advances once every lmAnimDelay draws and wraps at the frame
                // count of animation 14338.
                if (++Core.lmAnimCureDelay >= Core.lmAnimDelay) {
                    final int lmAnimFrame = Core.lmAnimFrame + 1;
                    Core.lmAnimFrame = lmAnimFrame;
                    Core.lmAnimCureDelay = 0;
                    if (lmAnimFrame >= Animation.getFrameCount(14338)) {
                        Core.lmAnimFrame = 0;
                    }
                }
                if (Core.lmZoomedSelected != -1) {
                    final int lmID = lmGetId(Core.lmZoomedSelected);
                    final Animation lmSelect = Core.lmSelect;
                    // lmPath holds x,y pairs, so node n sits at indices 2n and 2n+1. The selection
                    // is centred on the node's sprite: x = nodeX - selW/2 + nodeW/2. For example,
                    // 40 - 10 + 5 = 35 for selW 20 and nodeW 10.
                    final int selectX = Core.lmPath[Core.lmGlobalSelected][Core.lmZoomedSelected << 1] - (Animation.getWidth(Core.lmSelect.id, 0) >> 1) + (Animation.getWidth(lmID, 0) >> 1);
                    final int selectY = Core.lmPath[Core.lmGlobalSelected][(Core.lmZoomedSelected << 1) + 1] - (Animation.getHeight(Core.lmSelect.id, 0) >> 1);
                    lmSelect.draw(g, selectX, selectY + (Animation.getHeight(lmID, 0) >> 1));
                }
                // (length - 1) >> 1 is the last node index; for example, 18 values give node 8.
                for (int i = Core.lmPath[Core.lmGlobalSelected].length - 1 >> 1; i >= 0; --i) {
                    lmDrawPath(g, i);
                }
                break;
            }
        }
    }

    public static final void lmDrawWater(final Graphics g) {
        final int dltX = Animation.getWidth(14379, 0);
        int x = Core.lmX;
        int y = Core.lmY;
        // In the zoomed view, or when NOKIA_640 is set, tiles start at the screen origin instead
        // of the map offset.
        if (Core.lmState == 1 || Game.NOKIA_640) {
            x = 0;
            y = 0;
        }
        // When the map top is below the screen top, y steps back by tile height to a point at or
        // above 0. The gap above the map is then filled with frame 0 tiles.
        if (Core.lmY > 0) {
            for (y = Core.lmY; y > 0; y -= Animation.getHeight(14379, 0)) {
            }
            while (y < Core.lmY) {
                for (int j = 0; j < Core.lmTileWater[0].length; ++j) {
                    if (x + dltX > 0 && x < ScreenCanvas.width && y + dltX > 0 && y < ScreenCanvas.height) {
                        Animation.drawFrame(g, x, y, 14379, 0, 0, 4, 16);
                    }
                    x += dltX;
                }
                x = Core.lmX;
                if (Core.lmState == 1 || Game.NOKIA_640) {
                    x = 0;
                }
                y += dltX;
            }
            // The real map rows start at lmY, and each byte in lmTileWater is the frame to draw.
            y = Core.lmY;
        }
        for (int i = 0; i < Core.lmTileWater.length; ++i) {
            for (int j = 0; j < Core.lmTileWater[i].length; ++j) {
                if (x + dltX > 0 && x < ScreenCanvas.width && y + dltX > 0 && y < ScreenCanvas.height) {
                    Animation.drawFrame(g, x, y, 14379, Core.lmTileWater[i][j], 0, 4, 16);
                }
                x += dltX;
            }
            x = Core.lmX;
            if (Core.lmState == 1 || Game.NOKIA_640) {
                x = 0;
            }
            y += dltX;
        }
        // Rows below the map are filled with frame 1 tiles down to the screen bottom.
        if (Core.lmY + Core.lmGlobalH < ScreenCanvas.height) {
            while (y < ScreenCanvas.height) {
                for (int j = 0; j < Core.lmTileWater[0].length; ++j) {
                    if (x + dltX > 0 && x < ScreenCanvas.width && y + dltX > 0 && y < ScreenCanvas.height) {
                        Animation.drawFrame(g, x, y, 14379, 1, 0, 4, 16);
                    }
                    x += dltX;
                }
                x = Core.lmX;
                if (Core.lmState == 1 || Game.NOKIA_640) {
                    x = 0;
                }
                y += dltX;
            }
        }
    }

    /**
     * This returns the sprite for path node ID. The last node uses its own set of sprites. Status
     * 0 chooses by field 5 of levelStat, where 2 gives one sprite and anything else gives the
     * other. Status 2 has its own sprite, and other statuses fall back to 14367, or 14372 for the
     * last node.
     */
    public static final int lmGetId(final int ID) {
        int res = 14367;
        if (ID == Core.lmPath[Core.lmGlobalSelected].length - 1 >> 1) {
            if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 0) {
                switch (Profile.current.levelStat[Core.lmStartScan + ID][5].get()) {
                    case 1: {
                        res = 14377;
                        break;
                    }
                    case 2: {
                        res = 14376;
                        break;
                    }
                    default: {
                        res = 14377;
                        break;
                    }
                }
            } else if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 2) {
                res = 14373;
            } else {
                res = 14372;
            }
        } else if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 0) {
            switch (Profile.current.levelStat[Core.lmStartScan + ID][5].get()) {
                case 1: {
                    res = 14370;
                    break;
                }
                case 2: {
                    res = 14371;
                    break;
                }
                default: {
                    res = 14370;
                    break;
                }
            }
        } else if (Profile.current.levelStat[Core.lmStartScan + ID][0].get() == 2) {
            res = 14368;
        }
        return res;
    }

    public static final void lmDrawPath(final Graphics g, final int ind) {
        final int animID = lmGetId(ind);
        Animation.drawFrame(g, Core.lmPath[Core.lmGlobalSelected][ind << 1], Core.lmPath[Core.lmGlobalSelected][(ind << 1) + 1], animID, 0, 0, 16, 4);
    }

    public static final void lmSetState(final int state) {
        Core.lmState = state;
        switch (state) {
            case 0: {
                if (Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] == 3) {
                    if (Game.state == 6) {
                        (Core.lmSelect = new Animation(14337)).playOnce = true;
                        Core.lmSelect.play = false;
                        if (GameDialog.dType != 30) {
                            GameDialog.initStoryLineDialog(Const.LM_CONTINENT_STORY[Core.lmGlobalSelected]);
                        }
                    }
                } else {
                    Core.lmSelect = new Animation(14336);
                }
                // Leaving the zoomed view undoes the lmZX/lmZY offset added in case 1, so lmPath
                // returns to continent-relative coordinates. Entering state 1 twice without a
                // state 0 in between would offset the path twice.
                for (int i = Core.lmPath[Core.lmGlobalSelected].length - 2; i >= 0; i -= 2) {
                    Core.lmPath[Core.lmGlobalSelected][i] -= Core.lmZX;
                    Core.lmPath[Core.lmGlobalSelected][i + 1] -= Core.lmZY;
                }
                break;
            }
            case 1: {
                Core.lmSelect = new Animation(14352);
                // With no continent selected, zooming is refused and the state falls back to 0
                // without touching lmPath.
                if (Core.lmGlobalSelected != -1) {
                    Core.lmZX = Core.lmStartZX = (ScreenCanvas.width >> 1) - (Animation.getWidth(Const.LM_CONTINENT[Core.lmGlobalSelected], 0) >> 1);
                    Core.lmZY = Core.lmStartZY = (ScreenCanvas.height >> 1) - (Animation.getHeight(Const.LM_CONTINENT[Core.lmGlobalSelected], 0) >> 1);
                    Core.lmContW = Animation.getWidth(Const.LM_CONTINENT[Core.lmGlobalSelected], 0);
                    Core.lmContH = Animation.getHeight(Const.LM_CONTINENT[Core.lmGlobalSelected], 0);
                    // This shifts the selected continent's path nodes into screen coordinates to
                    // match where the continent is centred.
                    for (int i = Core.lmPath[Core.lmGlobalSelected].length - 2; i >= 0; i -= 2) {
                        Core.lmPath[Core.lmGlobalSelected][i] += Core.lmZX;
                        Core.lmPath[Core.lmGlobalSelected][i + 1] += Core.lmZY;
                    }
                    if (Core.lmGlobalSelected == 0) {
                        Core.lmZoomedSelected = (Core.lmStartScan = 0);
                        if (Profile.current.continentStat[Core.lmGlobalSelected] != 0) {
                            // The first level on this continent whose status is 2 becomes the
                            // initial selection; otherwise the selection stays at node 0.
                            for (int i = Core.lmStartScan; i < 10; ++i) {
                                if (Profile.current.levelStat[i][0].get() == 2) {
                                    Core.lmZoomedSelected = i;
                                    break;
                                }
                            }
                        } else if (Core.lmGlobalSelected == Core.lmCureContinent) {
                            Core.lmZoomedSelected = Core.lmCureLevel;
                            if (Core.lmCureLevel >= Core.lmPath[Core.lmGlobalSelected].length / 2) {
                                Core.lmZoomedSelected = (Core.lmPath[Core.lmGlobalSelected].length >> 1) - 1;
                            }
                        }
                    } else {
                        // Continent 0 covers levels 0 to 9, and each later continent n covers 9
                        // levels starting at n*9+1. For example, continent 1 covers levels 10 to
                        // 18 and continent 2 covers levels 19 to 27.
                        Core.lmStartScan = Core.lmGlobalSelected * 9 + 1;
                        Core.lmZoomedSelected = 0;
                        if (Profile.current.continentStat[Core.lmGlobalSelected] != 0) {
                            for (int i = Core.lmStartScan; i < Core.lmStartScan + 9; ++i) {
                                if (Profile.current.levelStat[i][0].get() == 2) {
                                    Core.lmZoomedSelected = i - Core.lmStartScan;
                                    break;
                                }
                            }
                        } else if (Core.lmGlobalSelected == Core.lmCureContinent) {
                            Core.lmZoomedSelected = Core.lmCureLevel;
                            if (Core.lmCureLevel >= Core.lmPath[Core.lmGlobalSelected].length / 2) {
                                Core.lmZoomedSelected = (Core.lmPath[Core.lmGlobalSelected].length >> 1) - 1;
                            }
                        }
                    }
                } else {
                    Core.lmState = 0;
                }
                break;
            }
        }
        // Dialog 6 is re-initialised unless dialog type 26 or 30 is showing.
        if (GameDialog.dType != 26 && GameDialog.dType != 30) {
            GameDialog.initDialog(6);
        }
    }
}
