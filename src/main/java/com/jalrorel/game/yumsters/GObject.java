package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every object on the playing field; gType picks the kind: -1 cursor, 1 yumster, 2 hole, 3 food
 * place, 4 decoration, 5 belt element, 6 bug, 7 butterfly, 11 bonus bar. Core keeps the global
 * state and calls process (one 40 ms step) and draw; the play itself is done here through Core's
 * helpers. Positions and collisions of the field go by cells of Core.gmCellSize, counted from
 * Core.mapDelta.
 */
public class GObject implements AnimationConst {

    /** Draws the cells an object holds, for building collide data. */
    public static boolean COLLIDE_BUILD = false;

    public static int uniqIdInter;
    public static int[] gBBoxName = new int[0];
    public static int[][] gBBoxId = new int[0][];
    public static short[][][] gBBox = new short[0][][];

    public int[] gData = new int[90];
    public int gState;
    public int gType;
    public int gPosX;
    public int gPosY;
    public int gSizeX;
    public int gSizeY;
    public int gColor;
    public int gUniqId;
    public int gAnimId;
    public boolean gDrawToBack;
    public boolean anim;
    public Effect gEffect = new Effect();
    public Animation gAnim;
    public Animation gAddAnim;
    public GObject gLinkObj;

    // yumster kinds (the record id, the chewing animation of the kind's pack)
    private static final int K_BENDY = A_YUM_BENDY_CHEWING;
    private static final int K_COMMANDER = A_YUM_COMMANDER_CHEWING;
    private static final int K_FLASH = A_YUM_FLUSH_CHEWING;
    private static final int K_GHOST = A_YUM_GHOST_CHEWING;
    private static final int K_MINER = A_YUM_MINER_CHEWING;
    private static final int K_SAPPER = A_YUM_SAPPER_CHEWING;
    private static final int K_SUPER = A_YUM_SUPER_CHEWING;

    // yumster gData: 0 kind, 1 colour, 2/3 cursor target, 6 selectable, 7 index, 10 eaten index,
    // 11 eat timer, 12 step timer, 13 flowers on, 14 tick, 15 charge in use, 45 keep shown,
    // 57/58 head, 74 meal weight, 80..82 ability record, 83 feed counter, 84 charged.
    // food place gData: 0 colour, 2 frozen, 3/4 centre, 16/17 effect point, 20 timer, 22/23 fall
    // offset, 24 bonus slot, 25 bonus type, 30 holds food, 31 being eaten, 32 end mark,
    // 19 row of Core's per-place tables, 33 secondary cell, 42 task index, 48 born, 55 bug target.
    private static final int FOOD = 30;

    public GObject(int animId, int x, int y, int sizeX, int sizeY, int color, int type) {
        gAnimId = animId;
        gPosX = x;
        gPosY = y;
        gSizeX = sizeX;
        gSizeY = sizeY;
        gColor = color;
        gType = type;
        gUniqId = uniqIdInter++;
        switch (type) {
            case 1:
                gData[0] = animId;
                gData[1] = color;
                gAnim = new Animation(animId + 37);
                gAddAnim = new Animation(animId + 36);
                gAddAnim.play = false;
                break;
            case 2:
                // Baked into the background unless a miner can open and close holes.
                gDrawToBack = !Core.bbMiner;
                break;
            case 4:
                gAnim = new Animation(animId);
                gDrawToBack = true;
                break;
            case 3:
            case 5:
            case 6:
            case 7:
                gAnim = new Animation(animId);
                gAddAnim = new Animation(animId);
                break;
        }
    }

    /**
     * Reads the collide boxes, replacing the tables. A missing file keeps the old ones.
     * Format, big-endian:
     *     short groupCount
     *     groupCount x { short name; short entryCount; entryCount x { int animId; short coordCount; coordCount x short } }
     * gBBoxName[g] = name, gBBoxId[g][k] = animId, gBBox[g][k] = the x,y pairs relative to the
     * animation frame's origin; a rectangle is its 4 corners TL, TR, BR, BL.
     */
    public static void readBBox(String path) {
        InputStream in = Main.getResourceAsStream(path);
        if (in == null) {
            return;
        }
        try {
            DataInputStream dis = new DataInputStream(in);
            int groups = dis.readShort();
            int[] names = new int[groups];
            int[][] ids = new int[groups][];
            short[][][] boxes = new short[groups][][];
            for (int g = 0; g < groups; g++) {
                names[g] = dis.readShort();
                int n = dis.readShort();
                ids[g] = new int[n];
                boxes[g] = new short[n][];
                for (int k = 0; k < n; k++) {
                    ids[g][k] = dis.readInt();
                    boxes[g][k] = new short[dis.readShort()];
                    for (int m = 0; m < boxes[g][k].length; m++) {
                        boxes[g][k][m] = dis.readShort();
                    }
                }
            }
            dis.close();
            gBBoxName = names;
            gBBoxId = ids;
            gBBox = boxes;
        } catch (IOException e) {
        }
    }

    public void init() {
        int c = cell();
        switch (gType) {
            case -1:
                gState = 1;
                break;
            case 1: {
                int i = Core.takeObjectById(gUniqId, 0);
                gData[7] = i;
                gData[1] = gColor;
                gData[6] = 1;
                gData[83] = 0;
                gData[84] = 0;
                gData[15] = 0;
                gState = 0;
                GObject hole = objectAt(toCellX(gPosX), toCellY(gPosY), 2);
                if (hole != null) {
                    hole.gLinkObj = this;
                }
                gLinkObj = hole;
                Core.gYumTail[i].clear();
                Core.gYumTail[i].add(new Point(toCellX(gPosX), toCellY(gPosY)));
                Core.gYumLength[i] = 1;
                Core.gYumFoodList[i].removeAll();
                Core.gYumCollideList[i].removeAll();
                yumHome();
                break;
            }
            case 2:
                gData[1] = gPosX + (c >> 1);
                gData[2] = gPosY + (c >> 1);
                break;
            case 3:
                gData[3] = gData[16] = gPosX + (c >> 1);
                gData[4] = gData[17] = gPosY + (c >> 1);
                // the place's row in Core's per-place tables (gFoodWormList: the yumsters on it)
                gData[19] = Core.getARGBDataPos();
                placeClear(0);
                // A record holding a task food starts filled. Core counts it in fmFoodOnMap;
                // the busy count is this object's to give.
                int task = Core.fmSearchFood(gAnimId);
                if (task >= 0) {
                    setFood(task, false, false);
                    gState = 3;
                    gData[48] = 1;
                    Core.gvBusyFoodPlace++;
                }
                break;
            case 4:
                anim = Animation.getFrameCount(gAnimId) > 1;
                break;
            case 5:
                gState = 0;
                gData[0] = gData[1] = gData[2] = gData[3] = gData[4] = gData[7] = 0;
                break;
            case 6:
                // lmLoad counts every bug record as a busy food place; a bug holds no place.
                Core.gvBusyFoodPlace--;
                gData[21] = Math.max(Animation.getWidth(gAnimId, 0), c >> 1);
                gData[22] = Math.max(Animation.getHeight(gAnimId, 0), c >> 1);
                gData[24] = 0;
                gData[27] = gPosX;
                gData[28] = gPosY;
                gState = 0;
                gData[25] = Core.rnd(150, 350);
                gLinkObj = null;
                break;
            case 7:
                gData[27] = gPosX;
                gData[28] = gPosY;
                gState = 0;
                gData[25] = Core.rnd(200, 450);
                break;
            case 11:
                gData[8] = 0;
                break;
        }
    }

    public void process() {
        switch (gType) {
            case -1:
                cursorProcess();
                break;
            case 1:
                yumProcess();
                break;
            case 3:
                placeProcess();
                break;
            case 6:
                bugProcess();
                break;
            case 7:
                butterflyProcess();
                break;
        }
    }

    public void draw(Graphics g, int layer) {
        switch (gType) {
            case -1:
                if (layer == -1) {
                    Animation.drawFrame(g, gPosX, gPosY, gState == 2 ? A_YUM_KEY_SELECTOR : A_CURSOR, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
                }
                break;
            case 1:
                if (layer == -1) {
                    yumDraw(g);
                }
                break;
            case 2:
                if (layer == 0) {
                    Animation.drawFrame(g, gPosX, gPosY, gAnimId, 0, 0, Graphics.TOP, Graphics.LEFT);
                } else if (layer == 2 && gLinkObj == null && Core.gCureYum != null && Core.gCureYum.gState == 2) {
                    Point h = Core.gYumTail[Core.gCureYum.gData[7]].array[Core.gYumTail[Core.gCureYum.gData[7]].size - 1];
                    if (h.x == toCellX(gPosX) && h.y == toCellY(gPosY)) {
                        Animation.drawFrame(g, gPosX, gPosY, A_HOLE_SELECTOR, 0, Core.gCureYum.gData[1], Graphics.TOP, Graphics.LEFT);
                    }
                }
                break;
            case 3:
                if (layer == 0) {
                    Animation.drawFrame(g, gPosX, gPosY, Core.gmFoodPlaceId, 0, 0, Graphics.TOP, Graphics.LEFT);
                    if (gState == 6 || gData[32] == 1) {
                        Animation.drawFrame(g, gPosX, gPosY, A_SPOT, 0, 0, Graphics.TOP, Graphics.LEFT);
                    }
                } else if (layer == 1) {
                    placeDraw(g);
                }
                break;
            case 4:
                if (layer == 1) {
                    drawAnim(g, gAnim, gPosX, gPosY, 0, false);
                }
                break;
            case 5:
                if (layer == -1) {
                    beltDraw(g);
                }
                break;
            case 6:
                if (layer == 1 && gData[24] == 1) {
                    bugDraw(g);
                }
                break;
            case 7:
                if (layer == 3 && gState >= 2) {
                    drawAnim(g, gAnim, gPosX, gPosY, 0, true);
                }
                break;
            case 11:
                if (layer == -1) {
                    int x = gPosX + 4;
                    for (int k = 0; k < gData[8]; k++) {
                        int h = Animation.getHeight(gData[k], 0);
                        Animation.drawFrame(g, x, gPosY + ((gSizeY - h) >> 1), gData[k], 0, 0, Graphics.TOP, Graphics.LEFT);
                        x += Animation.getWidth(gData[k], 0) + 4;
                    }
                }
                break;
        }
    }

    /**
     * Outlines the cells a yumster's body holds and the boxes of map objects, in collide build
     * mode only.
     */
    public void drawCollide(Graphics g) {
        if (!COLLIDE_BUILD) {
            return;
        }
        int c = cell();
        g.setColor(0xFF0000);
        if (gType == 1) {
            PointVector path = Core.gYumTail[gData[7]];
            for (int k = 0; k < path.size; k++) {
                outline(g, Core.mapDelta.x + path.array[k].x * c, Core.mapDelta.y + path.array[k].y * c, c, c);
            }
        } else if (gType == 6) {
            outline(g, gPosX, gPosY, gData[21], gData[22]);
        } else if (gType >= 2 && gType <= 4) {
            outline(g, gPosX, gPosY, Math.max(gSizeX, c), Math.max(gSizeY, c));
        }
    }

    private static void outline(Graphics g, int x, int y, int w, int h) {
        g.drawLine(x, y, x + w, y);
        g.drawLine(x + w, y, x + w, y + h);
        g.drawLine(x + w, y + h, x, y + h);
        g.drawLine(x, y + h, x, y);
    }

    // ------------------------------------------------------------------ cells

    private static int cell() {
        return Core.gmCellSize > 0 ? Core.gmCellSize : 1;
    }

    private static int floorDiv(int a, int b) {
        return a >= 0 ? a / b : -((b - 1 - a) / b);
    }

    static int toCellX(int px) {
        return floorDiv(px - Core.mapDelta.x, cell());
    }

    static int toCellY(int py) {
        return floorDiv(py - Core.mapDelta.y, cell());
    }

    private static int centreX(int cx) {
        return Core.mapDelta.x + cx * cell() + (cell() >> 1);
    }

    private static int centreY(int cy) {
        return Core.mapDelta.y + cy * cell() + (cell() >> 1);
    }

    /** The food place in cell (cx, cy), or null. */
    static GObject foodAt(int cx, int cy) {
        GObject[][] m = Core.fmFoodMap;
        int i = Core.MAP_6X9 ? cy : cx;
        int j = Core.MAP_6X9 ? cx : cy;
        if (m == null || i < 0 || i >= m.length || j < 0 || j >= m[i].length) {
            return null;
        }
        return m[i][j];
    }

    /** The map object of the type whose box covers cell (cx, cy), or null. */
    private static GObject objectAt(int cx, int cy, int type) {
        GObject[] d = Core.gmMapObjectData;
        if (d == null) {
            return null;
        }
        for (int k = d.length - 1; k >= 0; k--) {
            GObject o = d[k];
            if (o.gType == type && cx >= toCellX(o.gPosX) && cy >= toCellY(o.gPosY)
                    && cx <= toCellX(o.gPosX + Math.max(o.gSizeX, 1) - 1) && cy <= toCellY(o.gPosY + Math.max(o.gSizeY, 1) - 1)) {
                return o;
            }
        }
        return null;
    }

    /** Whether this yumster's body (or its hole) holds cell (cx, cy). */
    private boolean holds(int cx, int cy) {
        PointVector path = Core.gYumTail[gData[7]];
        for (int k = path.size - 1; k >= 0; k--) {
            if (path.array[k].x == cx && path.array[k].y == cy) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ cursor

    private void cursorProcess() {
        if (gData[9] == 1) {
            // the menu request of the last tap has been seen
            Kbd.menu = false;
            gData[9] = 0;
        }
        GObject yum = Core.gCureYum;
        if (gState == 0 && yum == null) {
            gState = 1;
        }
        if (Game.KEY_CONTROLL) {
            int keys = (Kbd.left ? 1 : 0) | (Kbd.right ? 2 : 0) | (Kbd.up ? 4 : 0) | (Kbd.down ? 8 : 0) | (Kbd.fire ? 16 : 0);
            int pressed = keys & ~gData[1];
            gData[1] = keys;
            if (gState == 2) {
                if (yum == null || yum.gState != 2 || (pressed & 16) != 0) {
                    gState = 0;
                } else if ((pressed & 15) != 0) {
                    int c = cell();
                    gPosX += ((pressed & 2) != 0 ? c : 0) - ((pressed & 1) != 0 ? c : 0);
                    gPosY += ((pressed & 8) != 0 ? c : 0) - ((pressed & 4) != 0 ? c : 0);
                }
            } else if (gState == 1 && !Core.lmEndLevel) {
                if ((pressed & 15) != 0) {
                    GObject t = Core.getNearGObject(gPosX, gPosY, Core.gmCursosPack != null ? Core.gmCursosPack : Core.gmYumsterData);
                    if (t != null) {
                        gPosX = t.gType == 1 ? t.gData[2] : t.gPosX;
                        gPosY = t.gType == 1 ? t.gData[3] : t.gPosY;
                    }
                } else if ((pressed & 16) != 0) {
                    tap(gPosX, gPosY);
                }
            }
            return;
        }
        // The layer reports a press, a drag and a release once each: the finger is down from the
        // press until the release.
        boolean press = Kbd.stilPressed;
        gData[0] = press || Kbd.stilDrag ? 1 : Kbd.stilReleased ? 0 : gData[0];
        boolean touch = gData[0] == 1;
        if (gState == 2) {
            if (yum == null || yum.gState != 2 || !touch) {
                gState = 0;
            } else {
                gPosX = Kbd.stilPos.x;
                gPosY = Kbd.stilPos.y;
            }
        } else if (gState == 1 && press) {
            gPosX = Kbd.stilPos.x;
            gPosY = Kbd.stilPos.y;
            if (gPosX >= Core.guiMenuBoxX && gPosY >= Core.guiMenuBoxY && Core.guiMenuBoxX > 0) {
                Kbd.menu = true;
                gData[9] = 1;
            } else if (!Core.lmEndLevel) {
                tap(gPosX, gPosY);
            }
        }
    }

    /** A tap: chases an active bug, catches a butterfly or picks up an idle yumster. */
    private void tap(int x, int y) {
        GObject[] d = Core.gmMapObjectData;
        int c = cell();
        for (int k = d.length - 1; k >= 0; k--) {
            GObject o = d[k];
            if (o.gType == 6 && o.gData[24] == 1 && o.gState != 3 && o.gState != 4
                    && x >= o.gPosX - 8 && y >= o.gPosY - 8 && x < o.gPosX + o.gData[21] + 8 && y < o.gPosY + o.gData[22] + 8) {
                Core.playSound(19, 0);
                o.bugLeave(3);
                return;
            }
            if (o.gType == 7 && o.gState == 2 && Math.abs(x - o.gPosX) < (c >> 1) + 8 && Math.abs(y - o.gPosY) < (c >> 1) + 8) {
                Core.smCoinCount.add(1);
                Core.setText(2, "+1", o.gPosX, o.gPosY, true, 17);
                Core.playSound(18, 0);
                o.gState = 3;
                return;
            }
        }
        int cx = toCellX(x), cy = toCellY(y);
        for (int k = Core.gmYumsterData.length - 1; k >= 0; k--) {
            GObject yum = Core.gmYumsterData[k];
            if (yum.gState == 0 && toCellX(yum.gPosX) == cx && toCellY(yum.gPosY) == cy) {
                Core.gCureYum = yum;
                yum.yumTake();
                Core.setCureYum(yum);
                gState = 2;
                return;
            }
        }
    }

    // ------------------------------------------------------------------ yumster

    public void g_yum_set_ability(int id, int a, int b, int c) {
        gData[0] = id;
        gData[80] = a;
        gData[81] = b;
        gData[82] = c;
        // Kinds with an ability charge after b foods; 0 means the level sets none, then 10.
        if (b <= 0 && id != A_YUM_NONE_CHEWING && id != A_OLD_CHEWING) {
            gData[81] = 10;
        }
    }

    public void g_yum_set_state(int s) {
        if (s == 8) {
            // Abort the drag: the collected food stays on the field, the body goes home.
            if (gState == 2) {
                yumDropFood();
                Core.delCureYum(this);
                gState = 5;
            }
        } else {
            gState = s;
        }
    }

    /** The feed bonus: a yumster with an ability is charged at once. */
    public void g_yum_activate_ability() {
        if (gData[81] > 0 && gData[84] == 0) {
            gData[84] = 1;
            gData[83] = gData[81];
            Core.playSound(30, 0);
        }
    }

    /** The flush bonus gives this yumster the colour of source. */
    public void g_yum_change_color(GObject source) {
        gData[1] = source.gData[1];
        gColor = source.gColor;
        Core.gYumBodyColor[gData[7]] = Core.gYumBodyColor[source.gData[7]];
        if (gState != 3) {
            // Core has emptied the food list; release the places it held.
            yumDropFood();
        }
    }

    public boolean g_yum_collide_with_food(GObject place, int type) {
        if ((gState != 2 && gState != 3) || place.gData[19] < 0) {
            return false;
        }
        GObjectList on = Core.gFoodWormList[place.gData[19]];
        for (int k = on.size - 1; k >= 0; k--) {
            if (on.getElementAt(k, true) == this) {
                return true;
            }
        }
        return false;
    }

    public void g_yum_flower_effect(boolean on) {
        gData[13] = on ? 1 : 0;
    }

    /** The middle of the meal's chain, where the combo banner goes; null without a chain. */
    public Point g_yum_get_center() {
        GObjectList list = Core.gYumFoodList[gData[7]];
        GObject f = list.getElementAt(list.size >> 1, true);
        return f == null ? null : new Point(f.gData[3], f.gData[4]);
    }

    private boolean charged(int kind) {
        return gData[0] == kind && gData[84] == 1;
    }

    private void yumTake() {
        int i = gData[7];
        gState = 2;
        gData[15] = gData[84];
        Core.gYumFoodList[i].removeAll();
        Core.gYumCollideList[i].removeAll();
        if (gData[84] == 1) {
            switch (gData[0]) {
                case K_BENDY: Core.playSound(34, 0); break;
                case K_COMMANDER: Core.playSound(35, 0); break;
                case K_FLASH: Core.playSound(36, 0); break;
                case K_GHOST: Core.playSound(37, 0); break;
                case K_MINER: Core.playSound(38, 0); break;
                case K_SAPPER: Core.playSound(39, 0); break;
                case K_SUPER: Core.playSound(40, 0); break;
            }
        } else {
            Core.playSound(25, 0);
        }
        yumShape();
    }

    private void yumProcess() {
        int i = gData[7];
        gData[14]++;
        switch (gState) {
            case 2:
                if (Core.cursor.gState != 2 || Core.gCureYum != this) {
                    yumRelease();
                } else {
                    yumDrag();
                }
                break;
            case 3:
                yumEat();
                break;
            case 5:
                // Going home: the body shortens by one cell every other step.
                if ((gData[14] & 1) == 0) {
                    PointVector path = Core.gYumTail[i];
                    if (path.size > 1) {
                        yumBack();
                    }
                    if (path.size <= 1) {
                        gState = 0;
                        yumHome();
                        break;
                    }
                    gData[57] = centreX(path.array[path.size - 1].x);
                    gData[58] = centreY(path.array[path.size - 1].y);
                    yumShape();
                }
                break;
        }
    }

    /** Head, target and body back at the hole. */
    private void yumHome() {
        gData[2] = gData[57] = gPosX;
        gData[3] = gData[58] = gPosY;
        gData[45] = 0;
        gAnim.id = gData[0] + 37;
        gAnim.play = true;
        yumShape();
    }

    /** Rebuilds the body line: the head point, then the cell centres back to the hole. */
    private void yumShape() {
        int i = gData[7];
        PointVector path = Core.gYumTail[i];
        NSpline s = Core.gYumNSpline[i];
        s.pv.clear();
        s.pv.add(new Point(gData[57], gData[58]));
        for (int k = path.size - 2; k >= 0; k--) {
            s.pv.add(new Point(centreX(path.array[k].x), centreY(path.array[k].y)));
        }
        if (path.size == 1) {
            s.pv.add(new Point(gPosX, gPosY));
        }
        s.build(3);
    }

    private void yumDrag() {
        int i = gData[7];
        PointVector path = Core.gYumTail[i];
        Core.gYumCollideList[i].removeAll();
        int tx = toCellX(Core.cursor.gPosX), ty = toCellY(Core.cursor.gPosY);
        for (int n = 0; n < 3; n++) {
            Point h = path.array[path.size - 1];
            int dx = tx - h.x, dy = ty - h.y;
            if (dx == 0 && dy == 0) {
                break;
            }
            int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0;
            int sy = dy > 0 ? 1 : dy < 0 ? -1 : 0;
            boolean xFirst = Math.abs(dx) >= Math.abs(dy);
            if (!yumStep(xFirst ? sx : 0, xFirst ? 0 : sy)
                    && (sx == 0 || sy == 0 || !yumStep(xFirst ? 0 : sx, xFirst ? sy : 0))) {
                break;
            }
        }
        // The head follows the finger inside its cell.
        Point h = path.array[path.size - 1];
        int half = cell() >> 1;
        int hx = centreX(h.x), hy = centreY(h.y);
        hx += Math.max(-half, Math.min(half, Core.cursor.gPosX - hx));
        hy += Math.max(-half, Math.min(half, Core.cursor.gPosY - hy));
        gData[2] = gData[57] = hx;
        gData[3] = gData[58] = hy;
        yumShape();
    }

    /**
     * Moves the head one cell. Back onto the previous cell shortens the body. A new cell must be a
     * food place or a free hole, not held by another yumster or a decoration (a charged ghost
     * passes both, a charged miner decorations) nor by this body (a charged bendy may cross it).
     * Food of the yumster's colour is collected (frozen food of its colour is thawed first); other
     * food stops it, unless a charged bendy or miner crosses it, and a charged super collects any.
     * A bonus is taken on the way.
     */
    private boolean yumStep(int sx, int sy) {
        int i = gData[7];
        PointVector path = Core.gYumTail[i];
        GObjectList collide = Core.gYumCollideList[i];
        Point h = path.array[path.size - 1];
        int nx = h.x + sx, ny = h.y + sy;
        if (path.size >= 2 && path.array[path.size - 2].x == nx && path.array[path.size - 2].y == ny) {
            yumBack();
            return true;
        }
        if (holds(nx, ny) && !charged(K_BENDY)) {
            return false;
        }
        GObject hole = objectAt(nx, ny, 2);
        GObject place = foodAt(nx, ny);
        if (hole == null && place == null) {
            return false;
        }
        if (hole != null && hole.gLinkObj != null && hole.gLinkObj != this) {
            collide.add(hole);
            return false;
        }
        for (int k = Core.gmYumsterData.length - 1; k >= 0; k--) {
            GObject o = Core.gmYumsterData[k];
            if (o != this && o.holds(nx, ny) && !charged(K_GHOST)) {
                collide.add(o);
                return false;
            }
        }
        GObject block = objectAt(nx, ny, 4);
        if (block != null && !charged(K_GHOST) && !charged(K_MINER)) {
            collide.add(block);
            return false;
        }
        if (place != null) {
            if (place.gState == 7) {
                place.placeTakeBonus(this);
            } else if (!place.g_food_place_empty() && place.gLinkObj != this) {
                if (place.gState == 3 && place.gData[48] != 0
                        && ((place.gData[0] == gData[1] && place.gData[2] == 0) || charged(K_SUPER))) {
                    place.gState = 2;
                    place.gLinkObj = this;
                    Core.gYumFoodList[i].add(place);
                } else {
                    collide.add(place);
                    if (place.gState == 3 && place.gData[2] == 1 && place.gData[0] == gData[1]) {
                        // a yumster of its colour breaks the ice; the food can be taken next
                        place.gData[2] = 0;
                        place.gData[20] = 0;
                        Core.playSound(41, 0);
                        return false;
                    }
                    if (!charged(K_BENDY) && !charged(K_MINER)) {
                        if (gData[12] != nx * 1024 + ny) {
                            Core.playSound(29, 0);
                            gData[12] = nx * 1024 + ny;
                        }
                        return false;
                    }
                }
            }
        }
        path.add(new Point(nx, ny));
        Core.gYumLength[i] = path.size;
        if (place != null && place.gData[19] >= 0) {
            Core.gFoodWormList[place.gData[19]].add(this);
        }
        return true;
    }

    /** Takes the head back one cell, releasing the food collected there. */
    private void yumBack() {
        int i = gData[7];
        PointVector path = Core.gYumTail[i];
        Point h = path.array[--path.size];
        path.array[path.size] = null;
        Core.gYumLength[i] = path.size;
        GObject place = foodAt(h.x, h.y);
        if (place != null && place.gData[19] >= 0) {
            Core.deleteObject(Core.gFoodWormList[place.gData[19]], this);
        }
        if (place != null && place.gLinkObj == this && place.gState == 2 && gState == 2 && !holds(h.x, h.y)) {
            Core.deleteObject(Core.gYumFoodList[i], place);
            place.gState = 3;
            place.gLinkObj = null;
        }
    }

    /** Lets go of every food place this yumster holds and empties its list. */
    private void yumDropFood() {
        GObject[][] m = Core.fmFoodMap;
        for (int a = m.length - 1; a >= 0; a--) {
            for (int b = m[a].length - 1; b >= 0; b--) {
                if (m[a][b] != null && m[a][b].gLinkObj == this) {
                    if (m[a][b].gState == 2) {
                        m[a][b].gState = 3;
                    }
                    m[a][b].gLinkObj = null;
                }
            }
        }
        Core.gYumFoodList[gData[7]].removeAll();
    }

    private void yumRelease() {
        int i = gData[7];
        Core.delCureYum(this);
        Core.gYumCollideList[i].removeAll();
        PointVector path = Core.gYumTail[i];
        Point h = path.array[path.size - 1];
        GObject hole = objectAt(h.x, h.y, 2);
        GObjectList list = Core.gYumFoodList[i];
        if (list.size == 0 && hole != null && hole.gLinkObj == null && path.size > 1) {
            // Moves house into the free hole under the head.
            if (gLinkObj != null) {
                gLinkObj.gLinkObj = null;
            }
            hole.gLinkObj = this;
            gLinkObj = hole;
            gPosX = hole.gData[1];
            gPosY = hole.gData[2];
            while (path.size > 1) {
                yumBack();
            }
            path.clear();
            path.add(new Point(h.x, h.y));
            Core.gYumLength[i] = 1;
            Core.playSound(28, 0);
            gState = 0;
            yumHome();
        } else if (list.size > 0) {
            gState = 3;
            gData[10] = 0;
            gData[11] = eatSteps();
            gData[45] = 1;
            list.endSearch();
            GObject f;
            while ((f = list.getNextElement()) != null) {
                f.gData[31] = 1;
            }
            list.endSearch();
            gAnim.play = true;
            Core.yumStartEat(this);
        } else {
            gState = 5;
        }
    }

    private int eatSteps() {
        int t = Core.gvEatingTime > 0 ? Core.gvEatingTime : 400;
        return Math.max(1, t / 40);
    }

    /**
     * Eats the chain from the head back, one food per eating time (twice as fast while the
     * commander's call holds the animation delay at 0). The list stays whole until the meal's
     * score is taken.
     */
    private void yumEat() {
        int i = gData[7];
        GObjectList list = Core.gYumFoodList[i];
        GObject f = list.getElementAt(gData[10], true);
        if (f != null) {
            if (f.gState != 2 || f.gLinkObj != this || !f.holdsFood()) {
                // taken away meanwhile (flush, level end, blast)
                gData[10]++;
                return;
            }
            gData[57] = f.gData[3];
            gData[58] = f.gData[4];
            gData[11] -= gAnim.customDelay == 0 ? 2 : 1;
            if (gData[11] > 0) {
                return;
            }
            gData[11] = eatSteps();
            f.placeEaten(true);
            if (gData[15] == 0) {
                gData[83]++;
            }
            gData[10]++;
            return;
        }
        // the meal is over
        gData[74] = charged(K_SUPER) && gData[15] == 1 ? 6 : 1;
        Core.yumEndEat(this);
        list.removeAll();
        if (gData[15] == 1) {
            gData[84] = 0;
            gData[83] = 0;
            gData[15] = 0;
        } else if (gData[81] > 0 && gData[84] == 0 && gData[83] >= gData[81]) {
            gData[84] = 1;
            Core.playSound(30, 0);
        }
        gData[45] = 0;
        gAnim.customDelay = 1;
        gAddAnim.customDelay = 1;
        gState = 5;
    }

    private void yumDraw(Graphics g) {
        int i = gData[7];
        int pack = gData[0] >> 10;
        // colour code for the kind pack: only the recoloured plain pack has colour variants
        int colour = gData[1];
        if (gState == 0) {
            if (gData[13] == 1) {
                Animation.drawFrame(g, gPosX, gPosY, A_BLUE_FLOWER + (gData[1] + 5) % 6, 0, 0, Graphics.HCENTER, Graphics.VCENTER);
                gAnim.id = gData[0] + 40;
            } else {
                gAnim.id = gData[0] + 37;
            }
            drawAnim(g, gAnim, gPosX, gPosY, colour, true);
            if (Core.gCureYum == this) {
                Animation.drawFrame(g, gPosX, gPosY, A_YUM_SELECTOR, 0, gData[1], Graphics.HCENTER, Graphics.VCENTER);
            }
            return;
        }
        PointVector dpv = Core.gYumNSpline[i].dpv;
        int n = dpv.size;
        int body = Core.gYumBodyColor[i];
        int alpha = charged(K_GHOST) ? Const.C_ALPHA : 0;
        for (int k = n - 1; k >= 1; k--) {
            int seg = k == n - 1 ? TAIL_START : Math.min(TAIL_START - 1, (k * TAIL_START) / n);
            int w = (BODY_SIZE[seg] * 2) / 3;
            g.setColor(body);
            g.fillRect(dpv.array[k].x - (w >> 1), dpv.array[k].y - (w >> 1), w, w);
            Animation.drawFrame(g, dpv.array[k].x, dpv.array[k].y, (BODY_PACK << 10) + seg, 0, alpha, Graphics.HCENTER, Graphics.VCENTER);
        }
        int angle = 270;
        if (n > 1) {
            angle = (int) Math.toDegrees(Math.atan2(dpv.array[0].y - dpv.array[1].y, dpv.array[0].x - dpv.array[1].x));
            if (angle < 0) {
                angle += 360;
            }
        }
        int hx = gData[57], hy = gData[58];
        if (n > 0 && gState != 3) {
            hx = dpv.array[0].x;
            hy = dpv.array[0].y;
        }
        if (gState == 3) {
            gAnim.id = (pack << 10) + (angle / EAT_HEAD_COEFF) % EAT_HEAD_ANIM_COUNT;
            drawAnim(g, gAnim, hx, hy, colour, true);
        } else {
            gAddAnim.currentFrame = (angle / HEAD_COEFF) % HEAD_ANIM_LENGTH;
            Animation.drawFrame(g, hx, hy, gAddAnim.id, gAddAnim.currentFrame, colour, Graphics.HCENTER, Graphics.VCENTER);
        }
    }

    /**
     * Draws the current frame of a, centred or by its top-left, and advances it as Animation.draw
     * does, so that customDelay and playOnce work with a colour variant too.
     */
    private static void drawAnim(Graphics g, Animation a, int x, int y, int colour, boolean centred) {
        int n = Animation.getFrameCount(a.id);
        if (n == 0 || !a.show) {
            return;
        }
        if (a.currentFrame < 0 || a.currentFrame >= n) {
            a.currentFrame = 0;
        }
        Animation.drawFrame(g, x, y, a.id, a.currentFrame, colour,
                centred ? Graphics.HCENTER : Graphics.LEFT, centred ? Graphics.VCENTER : Graphics.TOP);
        if (a.play && ++a.count >= Animation.delays[a.id >> 10][a.id & 1023][a.currentFrame] * a.customDelay) {
            a.count = 0;
            if (a.currentFrame + 1 < n) {
                a.currentFrame++;
            } else if (a.playOnce) {
                a.play = false;
            } else {
                a.currentFrame = 0;
            }
        }
    }

    private static void play(Animation a, int id, boolean once) {
        a.id = id;
        a.currentFrame = 0;
        a.count = 0;
        a.play = true;
        a.playOnce = once;
    }

    // ------------------------------------------------------------------ food place

    private boolean holdsFood() {
        return gData[FOOD] == 1;
    }

    public boolean g_food_place_empty() {
        return gData[FOOD] == 0 && gState != 7;
    }

    /** Puts food of task index type on the place; Core counts it. */
    public void setFood(int type, boolean bigFood, boolean secondary) {
        gData[42] = type;
        gAnimId = Core.tmLevelTask[type];
        gData[0] = Core.tmTaskColor[type];
        gData[FOOD] = 1;
        gData[2] = gData[31] = gData[32] = gData[48] = gData[55] = 0;
        gData[33] = secondary ? 1 : 0;
        gData[20] = 0;
        gLinkObj = null;
        gState = 1;
        play(gAnim, gAnimId + FOOD_BORN, true);
    }

    private void placeClear(int state) {
        gData[FOOD] = 0;
        gData[2] = gData[31] = gData[48] = gData[55] = 0;
        gLinkObj = null;
        gState = state;
        gData[20] = 0;
    }

    /** The food is gone: counted off the map (and off the belt's tasks if a yumster ate it). */
    private void placeEaten(boolean task) {
        Core.fmDecFoodOnMap(this);
        if (task) {
            Core.tmDecTask(this);
        }
        placeClear(4);
        play(gAnim, A_COLOR_EFFECT, true);
    }

    public void g_food_place_set_state(int s) {
        if (s == 6 && holdsFood()) {
            // the end-of-level mark waits until the food is eaten
            gData[32] = 1;
        } else if (s == 8 && holdsFood()) {
            // blown up by the sapper: it counts as eaten
            placeUnlink();
            Core.fmDecFoodOnMap(this);
            Core.tmDecTask(this);
            placeClear(8);
        } else {
            gState = s;
        }
    }

    /** Takes the food out of the chain of a yumster that is still dragging it. */
    private void placeUnlink() {
        if (gLinkObj != null && gLinkObj.gType == 1 && gLinkObj.gState == 2) {
            Core.deleteObject(Core.gYumFoodList[gLinkObj.gData[7]], this);
        }
    }

    public void g_food_place_set_anim(int a) {
        if (a == 2) {
            play(gAddAnim, A_BANG, true);
        }
    }

    public void g_food_place_set_bonus(int slot) {
        gData[24] = slot;
        gData[25] = Core.bmBonusType[slot];
        gData[FOOD] = 0;
        gLinkObj = null;
        gState = 7;
    }

    private void placeTakeBonus(GObject yum) {
        int type = gData[25];
        gState = 0;
        Core.bmBonusActivate(type);
        if (type == A_FLUSH_BONUS) {
            Core.bmFlushActivate(yum);
        }
        if (Core.gmGUI != null) {
            Core.gmGUI[0].bbAddBonus(type);
        }
        switch (type) {
            case A_DOUBLE_BONUS: Core.playSound(10, 0); break;
            case A_FEED_BONUS: Core.playSound(12, 0); break;
            case A_FLUSH_BONUS: Core.playSound(15, 0); break;
            case A_FRESH_BONUS: Core.playSound(11, 0); break;
            case A_REVERSE_BONUS: Core.playSound(14, 0); break;
            case A_SPRAY_BONUS: Core.playSound(13, 0); break;
            case A_STOP_BONUS: Core.playSound(9, 0); break;
        }
    }

    /** The flush bonus turns the food into task index taskIndex. */
    public void g_food_place_change_color(int taskIndex) {
        if (!holdsFood()) {
            return;
        }
        if (Core.fmFoodOnMap[gData[42]] > 0) {
            Core.fmFoodOnMap[gData[42]]--;
        }
        Core.fmFoodOnMap[taskIndex]++;
        gData[42] = taskIndex;
        gData[0] = Core.tmTaskColor[taskIndex];
        gAnimId = Core.tmLevelTask[taskIndex];
        if (gState == 3) {
            play(gAnim, gAnimId, false);
        }
    }

    /** The food just put here fell off the belt element belt and drops into the cell. */
    public void g_food_place_set_fall_out(GObject belt) {
        if (belt == null) {
            return;
        }
        gState = 5;
        gData[20] = 12;
        gData[23] = (belt.gPosX >> 10) - gPosX;
        gData[22] = (belt.gPosY >> 10) - gPosY;
    }

    /**
     * -1: the food a yumster is eating is finished at once (the flush bonus or the end of the
     * level stops the meal there).
     */
    public void g_food_place_set_food(int v) {
        if (v == -1 && holdsFood() && gState == 2) {
            placeEaten(true);
        }
    }

    /** The flash ability takes the food: it flies to (x, y), the yumster's mouth. */
    public void g_food_place_flush_remove(int x, int y) {
        if (!holdsFood()) {
            return;
        }
        placeUnlink();
        Core.fmDecFoodOnMap(this);
        Core.tmDecTask(this);
        placeClear(9);
        gData[20] = 10;
        gData[23] = x - gPosX;
        gData[22] = y - gPosY;
        play(gAnim, gAnimId, false);
    }

    private void placeProcess() {
        gEffect.updateEffect();
        gData[20]++;
        switch (gState) {
            case 1:
                if (!gAnim.play || gData[20] > 12) {
                    gState = 3;
                    gData[48] = 1;
                    gData[20] = 0;
                    play(gAnim, gAnimId, false);
                }
                break;
            case 3:
                if (gData[2] == 1) {
                    if (Core.bmBonusActivate != null && Core.bmBonusActivate[6]) {
                        // the fresh bonus's rain thaws it
                        gData[2] = 0;
                        gData[20] = 0;
                        Core.playSound(41, 0);
                    }
                } else if (Core.gvFreeze && !Core.lmEndLevel && gData[20] * 40 >= Core.gvFreezeTime
                        && (Core.bmBonusActivate == null || !Core.bmBonusActivate[6])) {
                    gData[2] = 1;
                    Core.playSound(20, 0);
                }
                break;
            case 5:
                gData[22] -= gData[22] / Math.max(1, 12 - gData[20] + 1);
                gData[23] -= gData[23] / Math.max(1, 12 - gData[20] + 1);
                if (gData[20] >= 12) {
                    gData[22] = gData[23] = 0;
                    gState = 3;
                    gData[48] = 1;
                    gData[20] = 0;
                    play(gAnim, gAnimId, false);
                }
                break;
            case 4:
            case 8:
                if (gData[20] > 10) {
                    gState = gData[32] == 1 ? 6 : 0;
                }
                break;
            case 9:
                if (gData[20] >= 10) {
                    gState = gData[32] == 1 ? 6 : 0;
                }
                break;
        }
    }

    private void placeDraw(Graphics g) {
        if (gData[33] == 1) {
            return;
        }
        switch (gState) {
            case 1:
            case 2:
            case 3:
                if (gState == 2) {
                    Animation.drawFrame(g, gPosX, gPosY, A_FOOD_SELECTOR, 0, gData[0], Graphics.TOP, Graphics.LEFT);
                }
                drawAnim(g, gAnim, gPosX, gPosY, 0, false);
                if (gData[2] == 1) {
                    Animation.drawFrame(g, gPosX, gPosY, A_FREEZE_FOOD, 0, 0, Graphics.TOP, Graphics.LEFT);
                }
                break;
            case 4:
                drawAnim(g, gAnim, gPosX, gPosY, gData[0], false);
                break;
            case 5:
                drawAnim(g, gAnim, gPosX + gData[23], gPosY + gData[22], 0, false);
                break;
            case 7:
                Animation.drawFrame(g, gPosX, gPosY, gData[25], 0, 0, Graphics.TOP, Graphics.LEFT);
                break;
            case 8:
                drawAnim(g, gAddAnim, gPosX, gPosY, 0, false);
                break;
            case 9: {
                int t = Math.min(gData[20], 10);
                drawAnim(g, gAnim, gPosX + gData[23] * t / 10, gPosY + gData[22] * t / 10, 0, false);
                break;
            }
        }
        if (!gDrawToBack) {
            gEffect.drawEffect(g);
        }
    }

    // ------------------------------------------------------------------ belt element

    public void g_ce_set_element(int type, int count) {
        gData[2] = type;
        gData[1] = count;
        gData[0] = 0;
        gData[7] = 0;
        gAnimId = Core.tmLevelTask[type];
        gState = 1;
    }

    public void g_ce_set_xy(int fpX, int fpY) {
        gPosX = fpX;
        gPosY = fpY;
        gData[7] = 0;
    }

    /** n units of the task were eaten; a finished task turns into a coin. */
    public void g_ce_dec_count(int n) {
        gData[1] -= n;
        if (gData[1] <= 0) {
            gData[1] = 0;
            gData[0] = 1;
            gState = 2;
        }
    }

    public void g_ce_set_state(int s) {
        gState = s;
        if (s == 3) {
            play(gAnim, A_COIN_DISAPEAR, true);
            gData[20] = Math.max(6, Animation.getFrameCount(A_COIN_DISAPEAR));
        }
    }

    /** One step of a taken coin vanishing; free again when done. */
    public void g_ce_state_disapear() {
        if (--gData[20] <= 0) {
            gState = 0;
        }
    }

    public void g_ce_flush_activate() {
        Core.emSetEffect(gEffect, 5, (gPosX >> 10) + (gSizeX >> 1), (gPosY >> 10) + (gSizeX >> 1), 0);
        gEffect.startEffect();
    }

    public int g_ce_get_end_pos() {
        return (gPosX >> 10) + gSizeX;
    }

    private void beltDraw(Graphics g) {
        int x = gPosX >> 10, y = gPosY >> 10;
        switch (gState) {
            case 1:
                Animation.drawFrame(g, x, y, gAnimId, 0, 0, Graphics.TOP, Graphics.LEFT);
                PackFont.drawString(g, 5, "" + gData[1], x + gSizeX, y + gSizeX, Graphics.RIGHT | Graphics.BASELINE);
                break;
            case 2:
                Animation.drawFrame(g, x, y, A_COIN, Core.tmCureCoinFrame, 0, Graphics.TOP, Graphics.LEFT);
                break;
            case 3:
                drawAnim(g, gAnim, x, y, 0, false);
                break;
        }
        gEffect.drawEffect(g);
    }

    // ------------------------------------------------------------------ bonus bar

    private void bbAddBonus(int type) {
        for (int k = 0; k < gData[8]; k++) {
            if (gData[k] == type) {
                return;
            }
        }
        if (gData[8] < 7) {
            gData[gData[8]++] = type;
        }
    }

    public void g_bb_remove_bonus(int bonusType) {
        for (int k = 0; k < gData[8]; k++) {
            if (gData[k] == bonusType) {
                gData[8]--;
                for (; k < gData[8]; k++) {
                    gData[k] = gData[k + 1];
                }
                return;
            }
        }
    }

    // ------------------------------------------------------------------ bug and butterfly

    /** The spray bonus: bugs drop what they do and crawl off, butterflies fly away. */
    public void g_start_spray() {
        if (gType == 6 && gData[24] == 1) {
            bugLeave(4);
        } else if (gType == 7 && gState == 2) {
            gState = 3;
        }
    }

    private void bugLeave(int s) {
        if (gLinkObj != null) {
            gLinkObj.gData[55] = 0;
            gLinkObj = null;
        }
        gState = s;
    }

    /** Moves (gPosX, gPosY) towards (x, y) by at most v; true when there. */
    private boolean moveTo(int x, int y, int v) {
        int dx = x - gPosX, dy = y - gPosY;
        if (Math.abs(dx) >= Math.abs(dy)) {
            gData[29] = dx < 0 ? 1 : 2;
        } else {
            gData[29] = dy < 0 ? 4 : 0;
        }
        gPosX += Math.max(-v, Math.min(v, dx));
        gPosY += Math.max(-v, Math.min(v, dy));
        return gPosX == x && gPosY == y;
    }

    /**
     * A bug waits, then walks to a random food (Core.fmGetRandomFood), spends two seconds on it
     * and leaves: the Colorado beetle (pack 9) eats it, the freezing beetle (pack 13) freezes it.
     * A tap chases it off.
     */
    private void bugProcess() {
        int v = Math.max(1, cell() / 16);
        GObject t = gLinkObj;
        switch (gState) {
            case 0:
                if (Core.lmEndLevel || --gData[25] > 0 || (Core.bmBonusActivate != null && Core.bmBonusActivate[5])) {
                    break;
                }
                t = Core.fmGetRandomFood();
                if (t == null || t.gData[55] == 1 || !t.holdsFood() || t.gState != 3 || t.gData[2] != 0) {
                    gData[25] = 50;
                    break;
                }
                t.gData[55] = 1;
                gLinkObj = t;
                gData[24] = 1;
                gState = 1;
                break;
            case 1:
                if (t == null || !t.holdsFood() || t.gState == 2) {
                    bugLeave(3);
                } else if (moveTo(t.gPosX + ((t.gSizeX - gData[21]) >> 1), t.gPosY + ((t.gSizeY - gData[22]) >> 1), v)) {
                    gState = 2;
                    gData[25] = 50;
                }
                break;
            case 2:
                if (t == null || !t.holdsFood() || t.gState == 2) {
                    bugLeave(3);
                } else if (--gData[25] <= 0) {
                    if ((gAnimId >> 10) == 13) {
                        t.gData[2] = 1;
                        Core.playSound(20, 0);
                    } else {
                        t.placeEaten(false);
                    }
                    bugLeave(3);
                }
                break;
            case 3:
            case 4:
                if (moveTo(gData[27], gData[28], gState == 4 ? (v + 1) >> 1 : v << 1)) {
                    gData[24] = 0;
                    gState = 0;
                    gData[25] = Core.rnd(150, 350);
                }
                break;
        }
    }

    private void bugDraw(Graphics g) {
        int pack = gAnimId & ~1023;
        int dir = gData[29];
        gAnim.id = pack + (gState == 2 && pack == A_COLORADO_DOWN ? 3 : dir);
        drawAnim(g, gAnim, gPosX, gPosY, 0, false);
        if (gState == 2 && pack == A_FREEZING_BEETLE_DOWN) {
            int fx = dir == 0 ? A_FREEZING_EFFECT_DOWN : dir == 1 ? A_FREEZING_EFFECT_LEFT : dir == 2 ? A_FREEZING_EFFECT_RIGHT : A_FREEZING_EFFECT_UP;
            Animation.drawFrame(g, gPosX, gPosY, fx, (gData[25] >> 1) % Math.max(1, Animation.getFrameCount(fx)), 0, Graphics.TOP, Graphics.LEFT);
        } else if (gState == 4) {
            Animation.drawFrame(g, gPosX, gPosY, A_BUG_DISABLE, 0, 0, Graphics.TOP, Graphics.LEFT);
        }
    }

    /**
     * A butterfly waits, then flies from its place to a random point of the field and back,
     * catchable (state 2) on the way; a caught or sprayed one (3) flies straight home.
     */
    private void butterflyProcess() {
        int v = Math.max(1, cell() / 12);
        switch (gState) {
            case 0:
                if (!Core.lmEndLevel && --gData[25] <= 0 && (Core.bmBonusActivate == null || !Core.bmBonusActivate[5])) {
                    gData[20] = Core.rnd(Core.mapStart.x + cell(), Core.mapEnd.x - cell());
                    gData[21] = Core.rnd(Core.mapStart.y + cell(), Core.mapEnd.y - cell());
                    gData[26] = 0;
                    gState = 2;
                }
                break;
            case 2: {
                boolean back = gData[26] == 1;
                if (moveTo(back ? gData[27] : gData[20], back ? gData[28] : gData[21], v)) {
                    if (back) {
                        gState = 0;
                        gData[25] = Core.rnd(200, 450);
                    } else {
                        gData[26] = 1;
                    }
                }
                break;
            }
            case 3:
                if (moveTo(gData[27], gData[28], v << 1)) {
                    gState = 0;
                    gData[25] = Core.rnd(200, 450);
                }
                break;
        }
    }
}
