/*
 * Draws and measures text with either bitmap glyph fonts or platform fonts. Each font lives in a
 * numbered slot spread across parallel static arrays. preInit must run first to size those arrays.
 * initFont or initDefaultFont then fills one slot, and the per-slot fDefaultFont flag chooses
 * which path every measuring and drawing method takes. initFont sorts each bitmap font's
 * characters so findCharIndex can binary-search them, keeping glyph images and metrics in the same
 * order so one index addresses all three. Text helpers lay out wrapped lines inside a rectangle,
 * fill {n} placeholders, and split strings into line Vectors.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class PackFont {

    /**
     * A '^' in text forces a line break in drawTextInRect, getTextHeight and the three-argument
     * stringFragmentation; endLine holds the same character as a String for indexOf.
     */
    private static char endLineChar = '^';
    private static String endLine = "" + endLineChar;

    private static int iFontsCount;
    /**
     * True for a slot means the platform Font in defFont is used and the bitmap arrays for that
     * slot are not read.
     */
    public static boolean[] fDefaultFont;
    /**
     * Per slot, the non-space characters of a bitmap font in ascending char order, after
     * initFont's sort.
     */
    private static char[][] caFont;
    /**
     * Per slot and glyph, three signed bytes: x offset, y offset and advance width, in the same
     * order as caFont.
     */
    private static byte[][][] baXYW;
    /**
     * Per slot, fAlpha consecutive images for each glyph: the plain image first, then one per
     * alpha value passed to initFont. Glyph k's plain image is at k * fAlpha.
     */
    public static Image[][] iaImages;
    private static int[] iFontHeight;
    private static int[] iFontSpace;
    private static String[] sFont;
    /**
     * chLetter, baData and iDataCount hold only the entries of the .dat file read most recently by
     * initFont.
     */
    public static char[] chLetter;
    public static byte[][] baData;
    public static byte[] dataBuffer;
    public static int size, iDataCount;
    private static Font[] defFont;
    private static int[] defColor;
    private static int[] defFontHeight;
    private static int[] defFontSpace;
    /**
     * Images per glyph for each slot: alpha.length + 1, or 1 when initFont got no alpha array.
     */
    private static int[] fAlpha;

    /**
     * When true, strings are upper-cased before being measured or drawn, so fonts would need only
     * upper-case glyphs.
     */
    private static boolean NEED_UPPER_CASE = false;

    private static boolean bDefenceInited = false;
    private static boolean bDefenceInited2 = false;

    /**
     * Reallocates every per-slot array, so calling it again drops all fonts loaded before. Slots
     * run from 0 to fontsCount - 1.
     */
    static void preInit(int fontsCount) {

	// The flag makes this check run once per process; its result goes to
	// StringManager.iDefenceParam[1].
	if (!bDefenceInited) {
	    bDefenceInited = true;
	    StringManager.iDefenceParam[1] = PackFont.hVerifyMEPlatform(Main.self, StringManager.items, new String(StringManager.MEP_DEFENCE_PARAM), Main.currentGame.iDefence_xorParam);
	}

        PackFont.iFontsCount = fontsCount;
        PackFont.fDefaultFont = new boolean[PackFont.iFontsCount];
        PackFont.caFont = new char[PackFont.iFontsCount][];
        PackFont.baXYW = new byte[PackFont.iFontsCount][][];
        PackFont.iaImages = new Image[PackFont.iFontsCount][];
        PackFont.iFontHeight = new int[PackFont.iFontsCount];
        PackFont.iFontSpace = new int[PackFont.iFontsCount];
        PackFont.sFont = new String[PackFont.iFontsCount];
        PackFont.defFont = new Font[PackFont.iFontsCount];
        PackFont.defColor = new int[PackFont.iFontsCount];
        PackFont.defFontHeight = new int[PackFont.iFontsCount];
        PackFont.defFontSpace = new int[PackFont.iFontsCount];
        PackFont.fAlpha = new int[PackFont.iFontsCount];
    }

    /**
     * Loads bitmap font slot fontNum from resources fileNames0.dat and .pak, fileNames1.dat and
     * .pak, and so on, stopping at the first index whose .dat is missing. Each .dat holds an
     * unsigned count byte. Then, per entry, come a two-byte char and x, y and width bytes, and
     * finally a height byte. The last file read sets the font height. For example, with alpha =
     * {a, b}, fAlpha is 3 and each glyph adds three images: the plain one and one from
     * getImageAlpha for each of a and b.
     */
    static void initFont(int fontNum, String fileNames, byte[] alpha) {
        InputStream is = null;
        DataInputStream dis;
        byte[][] temp_baXYW;
        Vector vImages = new Vector();
        Vector vXYW = new Vector();
        PackFont.sFont[fontNum] = "";

        if (alpha != null) {
            PackFont.fAlpha[fontNum] = alpha.length + 1;
        } else {
            PackFont.fAlpha[fontNum] = 1;
        }

        int n = 0;
        boolean fExit = false;

        // Runs once per process, like the check in preInit, storing into
        // StringManager.iDefenceParam[2].
        if (!bDefenceInited2) {
            bDefenceInited2 = true;
            StringManager.iDefenceParam[2] = StringManager.mVerifyJarSize(StringManager.items, new String(StringManager.JarSize_DEFENCE_PARAM), Main.currentGame.iDefence_xorParam);
        }

        // A gap in the numbering ends loading, so files after a missing index are never read.
        while (!fExit) {
	    is = Main.getResourceAsStream(fileNames + Integer.toString(n) + ".dat");
            if (is == null) {
                fExit = true;
                continue;
            }
            dis = new DataInputStream(is);

            if (dis == null) {
                fExit = true;
                continue;
            }
            try {
                PackFont.iDataCount = 0xFF & dis.readByte();
                PackFont.chLetter = new char[PackFont.iDataCount];
                temp_baXYW = new byte[PackFont.iDataCount][3];
                PackFont.baData = temp_baXYW;

                for (int i = 0; i < PackFont.iDataCount; i++) {
                    PackFont.chLetter[i] = dis.readChar();
                    temp_baXYW[i][0] = dis.readByte();
                    temp_baXYW[i][1] = dis.readByte();
                    temp_baXYW[i][2] = dis.readByte();
                }
                PackFont.iFontHeight[fontNum] = dis.readByte();
                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            is = Main.getResourceAsStream(fileNames + Integer.toString(n) + ".pak");
            ImagePack imgPack = new ImagePack(is);

            for (int i = 0; i < PackFont.iDataCount; i++) {
                // The space entry gets no image or metrics row; only its width byte is kept, as
                // the slot's space advance.
                if (PackFont.chLetter[i] != ' ') {
                    PackFont.sFont[fontNum] += PackFont.chLetter[i];
                    vXYW.addElement(temp_baXYW[i]);

                    if (alpha == null) {
                        vImages.addElement(imgPack.getImage("" + i));
                    } else {
                        vImages.addElement(imgPack.getImage("" + i));
                        for (int j = 0; j < alpha.length; j++) {
                            vImages.addElement(imgPack.getImageAlpha("" + i, alpha[j]));
                        }
                    }
                } else {
                    PackFont.iFontSpace[fontNum] = temp_baXYW[i][2];
                }
            }
            n++;
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        // caFont's length is the count of non-space glyphs across all files, matching vXYW and
        // vImages.size() / fAlpha.
        int fontSize = PackFont.sFont[fontNum].length();
        PackFont.caFont[fontNum] = new char[fontSize];
        PackFont.sFont[fontNum].getChars(0, fontSize, PackFont.caFont[fontNum], 0);

        PackFont.iaImages[fontNum] = new Image[vImages.size()];
        vImages.copyInto(PackFont.iaImages[fontNum]);

        PackFont.baXYW[fontNum] = new byte[vXYW.size()][];

        // Both passes skip spaces in the same file order, so counter k fills baXYW in the same
        // order vXYW would have.
        if (Game.iDen) {
            // re-read the glyph metrics straight from the .dat files
            fExit = false;
            n = 0;
            int k = 0;
            while (!fExit) {
		is = Main.getResourceAsStream(fileNames + Integer.toString(n) + ".dat");
                if (is == null) {
                    fExit = true;
                    continue;
                }
                dis = new DataInputStream(is);

                if (dis == null) {
                    fExit = true;
                    continue;
                }
                try {
                    iDataCount = 0xFF & dis.readByte();
                    chLetter = new char[iDataCount];
                    temp_baXYW = new byte[iDataCount][3];
                    baData = temp_baXYW;

                    for (int i = 0; i < iDataCount; i++) {
                        chLetter[i] = dis.readChar();
                        temp_baXYW[i][0] = dis.readByte();
                        temp_baXYW[i][1] = dis.readByte();
                        temp_baXYW[i][2] = dis.readByte();
                    }
                    iFontHeight[fontNum] = dis.readByte();
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                is = Main.getResourceAsStream(fileNames + Integer.toString(n) + ".pak");
                new ImagePack(is);

                for (int i = 0; i < iDataCount; i++) {
                    if (chLetter[i] != ' ') {
                        baXYW[fontNum][k] = temp_baXYW[i];
                        k++;
                    }
                }
                n++;
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        } else {
            vXYW.copyInto(PackFont.baXYW[fontNum]);
        }

        // order letters
        for (int i = 0; i < fontSize; i++) {
            // Selection sort by char code. Each swap of positions i and pos also swaps the whole
            // image block and the metrics row, so index i still names one glyph in every array.
            // For example, with fAlpha 3, swapping glyphs 0 and 2 exchanges images 0 to 2 with
            // images 6 to 8.
            char chTmp = PackFont.caFont[fontNum][i];
            int pos = i;
            for (int j = i + 1; j < fontSize; j++) {
                if (chTmp > PackFont.caFont[fontNum][j]) {
                    chTmp = PackFont.caFont[fontNum][j];
                    pos = j;
                }
            }
            if (i != pos) {
                // character
                chTmp = PackFont.caFont[fontNum][i];
                PackFont.caFont[fontNum][i] = PackFont.caFont[fontNum][pos];
                PackFont.caFont[fontNum][pos] = chTmp;
                // images
                Image imgTmp;
                for (int j = 0; j < PackFont.fAlpha[fontNum]; j++) {
                    imgTmp = PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum] * i + j];
                    PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum] * i + j] =
                            PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum] * pos + j];
                    PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum] * pos + j] = imgTmp;
                }
                // XYW
                byte[] xywTmp = PackFont.baXYW[fontNum][i];
                PackFont.baXYW[fontNum][i] = PackFont.baXYW[fontNum][pos];
                PackFont.baXYW[fontNum][pos] = xywTmp;
            }
        }
    }

    /**
     * Marks the slot as a platform font and caches its height and space width for the layout
     * methods. color is the fill colour used over the black outline.
     */
    static void initDefaultFont(int fontNum, int color, int face, int style, int size) {
        PackFont.fDefaultFont[fontNum] = true;
        PackFont.defFont[fontNum] = Font.getFont(face, style, size);
        PackFont.defColor[fontNum] = color;

        PackFont.defFontHeight[fontNum] = PackFont.defFont[fontNum].getHeight();
        PackFont.defFontSpace[fontNum] = PackFont.defFont[fontNum].charWidth(' ');
    }

    static int getHeight(int fontNum) {
        return (PackFont.fDefaultFont[fontNum]) ? PackFont.defFontHeight[fontNum] : PackFont.iFontHeight[fontNum];
    }

    /**
     * Binary search over the sorted caFont, returning -1 for platform fonts and for characters the
     * font lacks. The loop ends with right - left <= 1 and tests only font[left], so the last
     * element is checked up front. For example, with "ABC": 'C' matches at once and returns 2,
     * while for 'B', med = 1 matches and returns 1. The slot needs at least one glyph, since
     * font[right] is read first.
     */
    static int findCharIndex(char ch, int fontNum) {
        if (PackFont.fDefaultFont[fontNum]) {
            return -1;

        } else {
            char[] font = PackFont.caFont[fontNum];
            int left = 0;
            int right = font.length - 1;
            if (font[right] == ch) {
                left = right;
            }

            while ((right - left) > 1) {
                int med = (right + left) >> 1;
                int curr = font[med];
                if (curr > ch) {
                    right = med;
                } else if (curr < ch) {
                    left = med;
                } else {
                    right = left = med;
                }
            }
            return (ch == font[left]) ? left : -1;
        }
    }

    /**
     * For bitmap fonts, sums advance widths; a space adds the slot's space width, and characters
     * missing from the font add 0. For example, with space 4 and 'A' advancing 7, "A A" measures 7
     * + 4 + 7 = 18. Spaces are never in caFont, so their lookup returns -1 and they are not
     * counted twice.
     */
    static int stringWidth(int fontNum, String s) {
        if (PackFont.fDefaultFont[fontNum]) {
            return PackFont.defFont[fontNum].stringWidth(s);

        } else {
            int width = 0;
            char ch;
            byte[][] XYW = PackFont.baXYW[fontNum];
            if (NEED_UPPER_CASE) {
                s = s.toUpperCase();
            }
            for (int i = 0; i < s.length(); i++) {
                ch = s.charAt(i);
                if (ch == ' ') {
                    width += PackFont.iFontSpace[fontNum];
                }
                int num = findCharIndex(ch, fontNum);
                if (num != -1) {
                    width += XYW[num][2];
                }
            }
            return width;
        }
    }

    static void drawString(Graphics g, int fontNum, String s, int x, int y, int anchor) {
        if (PackFont.fDefaultFont[fontNum]) {
            // For the platform font, bit 0x40 moves y down by half the height. Bit 2, which text
            // drawing rejects, is taken off and centres vertically as for the packed fonts. The
            // anchor is then passed on.
            if ((anchor & 2) == 2) {
                anchor &= ~2;
                y -= getHeight(fontNum) >> 1;
            }
            int i = anchor & 0x40;
            // Drawing exceptions on the platform path are caught and dropped, so nothing is drawn
            // when one occurs.
            try {
                if (i == 0x40) {
                    y += (getHeight(fontNum) >> 1);
                }
                g.setFont(PackFont.defFont[fontNum]);
                // Four black copies offset one pixel diagonally, with the coloured copy over them,
                // give the text a one-pixel outline.
                g.setColor(0, 0, 0);
                g.drawString(s, x - 1, y - 1, anchor);
                g.drawString(s, x + 1, y - 1, anchor);
                g.drawString(s, x - 1, y + 1, anchor);
                g.drawString(s, x + 1, y + 1, anchor);
                g.setColor(PackFont.defColor[fontNum]);
                g.drawString(s, x, y, anchor);
            } catch (Exception e) {
            }

        } else {
            // Bit 1 centres on x, bit 8 right-aligns, bits 2 and 0x40 centre vertically, and bit
            // 0x20 aligns to the bottom. Glyphs are then drawn with TOP | LEFT from the adjusted
            // top-left point.
            if ((anchor & 1) == 1) {
                // For example, a string 18 pixels wide at x = 100 with bit 1 set starts at 100 - 9
                // = 91.
                x -= stringWidth(fontNum, s) >> 1;
            }
            if ((anchor & 8) == 8) {
                x -= stringWidth(fontNum, s);
            }
            if ((anchor & 0x40) == 0x40 || (anchor & 2) == 2) {
                y -= getHeight(fontNum) >> 1;
            }
            if ((anchor & 0x20) == 0x20) {
                y -= getHeight(fontNum);
            }
            if (NEED_UPPER_CASE) {
                s = s.toUpperCase();
            }
            int inc_x = x;
            Image[] img = PackFont.iaImages[fontNum];
            int falpha = PackFont.fAlpha[fontNum];
            byte[][] XYW = PackFont.baXYW[fontNum];
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (ch == ' ') {
                    inc_x += PackFont.iFontSpace[fontNum];
                }
                int num = findCharIndex(ch, fontNum);
                if (num != -1) {
                    // Each glyph is placed at its x and y offsets from the pen, and the pen then
                    // moves right by the advance byte, not by the image width.
                    g.drawImage(img[num * falpha], XYW[num][0] + inc_x, XYW[num][1] + y, Graphics.TOP | Graphics.LEFT);
                    inc_x += XYW[num][2];
                }
            }
        }
    }

    /**
     * Same as the other drawString, but bitmap glyphs use image variant alpha: 0 is the plain
     * image and k is the image made for the k-th value of initFont's alpha array. The platform
     * path ignores alpha.
     */
    static void drawString(Graphics g, int fontNum, String s, int x, int y, int anchor, int alpha) {
        if (PackFont.fDefaultFont[fontNum]) {
            if ((anchor & 2) == 2) {
                anchor &= ~2;
                y -= getHeight(fontNum) >> 1;
            }
            int i = anchor & 0x40;
            try {
                if (i == 0x40) {
                    y += (getHeight(fontNum) >> 1);
                }
                g.setFont(PackFont.defFont[fontNum]);
                g.setColor(0, 0, 0);
                g.drawString(s, x - 1, y - 1, anchor);
                g.drawString(s, x + 1, y - 1, anchor);
                g.drawString(s, x - 1, y + 1, anchor);
                g.drawString(s, x + 1, y + 1, anchor);
                g.setColor(PackFont.defColor[fontNum]);
                g.drawString(s, x, y, anchor);
            } catch (Exception e) {
            }
        } else {
            if ((anchor & 1) == 1) {
                x -= stringWidth(fontNum, s) >> 1;
            }
            if ((anchor & 8) == 8) {
                x -= stringWidth(fontNum, s);
            }
            if ((anchor & 0x40) == 0x40 || (anchor & 2) == 2) {
                y -= getHeight(fontNum) >> 1;
            }
            if ((anchor & 0x20) == 0x20) {
                y -= getHeight(fontNum);
            }
            if (NEED_UPPER_CASE) {
                s = s.toUpperCase();
            }
            int inc_x = x;
            Image[] img = PackFont.iaImages[fontNum];
            int falpha = PackFont.fAlpha[fontNum];
            byte[][] XYW = PackFont.baXYW[fontNum];

            // Values above the last variant are clamped to it. For example, with fAlpha 3, alpha 5
            // becomes 2, and glyph 4 then draws image 4 * 3 + 2 = 14.
            if (alpha > (PackFont.fAlpha[fontNum] - 1)) {
                alpha = PackFont.fAlpha[fontNum] - 1;
            }

            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (ch == ' ') {
                    inc_x += PackFont.iFontSpace[fontNum];
                }
                int num = findCharIndex(ch, fontNum);
                if (num != -1) {
                    g.drawImage(img[num * falpha + alpha], XYW[num][0] + inc_x, XYW[num][1] + y, Graphics.TOP | Graphics.LEFT);
                    inc_x += XYW[num][2];
                }
            }
        }
    }

    /**
     * Word-wraps text into lines at most about w wide, breaking after spaces and at '^'. It draws
     * the lines from y + txtYOffset down, each fHeight apart, and returns the total height of all
     * laid-out lines, including those outside the rectangle. The clip is widened 7 pixels on each
     * side and restored before returning. Empty text returns 0.
     */
    static int drawTextInRect(Graphics g, int fontNum, String text, int txtYOffset, int x, int y, int w, int h, int anchor) {
        int i, num;

        if (PackFont.fDefaultFont[fontNum]) {
            g.setFont(PackFont.defFont[fontNum]);
        }
        if (NEED_UPPER_CASE) {
            text = text.toUpperCase();
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        int clipMargin = 7;
        g.setClip(x - clipMargin, y, w + clipMargin + clipMargin, h);

        int inc_x = x,
                lineWidth,
                tmpX,
                inc_y = y + txtYOffset,
                yBottom = y + h,
                currPos = 0,
                endLinePos = 0,
                maxPos = text.length();

        Image[] img = PackFont.iaImages[fontNum];
        int falpha = PackFont.fAlpha[fontNum];
        byte[][] XYW = PackFont.baXYW[fontNum];
        // Space
        int space;
        if (PackFont.fDefaultFont[fontNum]) {
            space = PackFont.defFontSpace[fontNum];
        } else {
            space = PackFont.iFontSpace[fontNum];
        }
        int fHeight;
        if (PackFont.fDefaultFont[fontNum]) {
            fHeight = PackFont.defFontHeight[fontNum];
        } else {
            fHeight = PackFont.iFontHeight[fontNum];
        }
        char ch;
        // Each pass measures one line starting at endLinePos, the first character after the
        // previous line.
        while (currPos < maxPos) {
            tmpX = lineWidth = 0;
            currPos = endLinePos;
            i = endLinePos;
            // Widths add up until the total reaches w. endLinePos stays just after the last space
            // seen, so the line normally ends at a word boundary. The test comes before adding, so
            // the last glyph can take a forced line past w.
            while (tmpX < w && i < maxPos) {
                ch = text.charAt(i);
                if (ch == endLineChar) {
                    endLinePos = ++i;
                    lineWidth = tmpX;
                    break;
                }
                if (ch == ' ') {
                    endLinePos = ++i;
                    tmpX += space;
                    lineWidth = tmpX;
                    continue;
                }
                if (!PackFont.fDefaultFont[fontNum]) {
                    num = findCharIndex(ch, fontNum);
                    if (num != -1) {
                        tmpX += XYW[num][2];
                    }
                } else {
                    tmpX += PackFont.defFont[fontNum].charWidth(ch);
                }
                ++i;
            }
            // When the text ends, or no space fell inside the width, the line ends where measuring
            // stopped, so a long word is cut mid-word. For example, with w = 50, advances 7 and
            // space 4, "AAAA BBBB" first yields "AAAA " (width 32), then "BBBB".
            if (i == maxPos || currPos == endLinePos) {
                endLinePos = i;
                lineWidth = tmpX;
            }
            // Text that is a single space draws nothing and adds no height.
            if (!text.equals(" ")) {
                if (!PackFont.fDefaultFont[fontNum]) {
                    // inc_x briefly holds 1 so i indexes the line's last character, before it
                    // becomes the line's start x.
                    inc_x = 1;
                    i = endLinePos - inc_x;
                    // trailing space does not count towards the line width
                    if (text.charAt(i) == ' ') {
                        lineWidth -= space;
                    }

                    // Bit 1 centres and bit 8 right-aligns within w; otherwise lines start at x.
                    // The platform path below always centres.
                    if ((anchor & 1) == 1) {
                        inc_x = ((w - lineWidth) >> 1) + x;
                    } else if ((anchor & 8) == 8) {
                        inc_x = (w - lineWidth) + x;
                    } else {
                        inc_x = x;
                    }
                }

                // A line is drawn only if its band from inc_y to inc_y + fHeight overlaps the
                // rectangle's rows, which is how txtYOffset scrolls lines in and out.
                if (fHeight + inc_y > y && inc_y < yBottom - 1) {
                    if (!PackFont.fDefaultFont[fontNum]) {
                        for (i = currPos; i < endLinePos; i++) {
                            ch = text.charAt(i);
                            // The '^' that ended the line is not drawn.
                            if (ch == endLineChar) {
                                break;
                            }
                            if (ch == ' ') {
                                inc_x += space;
                            }
                            num = findCharIndex(ch, fontNum);
                            if (num != -1) {
                                g.drawImage(img[num * falpha], XYW[num][0] + inc_x, XYW[num][1] + inc_y, Graphics.TOP | Graphics.LEFT);
                                inc_x += XYW[num][2];
                            }
                        }
                    } else {
                        String tmp = text.substring(currPos, endLinePos);
                        g.setColor(0, 0, 0);
                        inc_x = (w >> 1) + x;
                        g.drawString(tmp, inc_x - 1, inc_y - 1, Graphics.HCENTER | Graphics.TOP);
                        g.drawString(tmp, inc_x + 1, inc_y - 1, Graphics.HCENTER | Graphics.TOP);
                        g.drawString(tmp, inc_x - 1, inc_y + 1, Graphics.HCENTER | Graphics.TOP);
                        g.drawString(tmp, inc_x + 1, inc_y + 1, Graphics.HCENTER | Graphics.TOP);
                        g.setColor(PackFont.defColor[fontNum]);
                        g.drawString(tmp, inc_x, inc_y, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                inc_y += fHeight;
            }
        }//while
        g.setClip(clipX, clipY, clipW, clipH);
        // The result is the laid-out height. For example, three lines of height 12 return 36
        // whatever txtYOffset is.
        return inc_y - txtYOffset - y;
    }

    /**
     * Repeats drawTextInRect's line breaking without drawing and returns the same height for the
     * same text, font and w. x and anchor do not change the result.
     */
    static int getTextHeight(int fontNum, String text, int txtYOffset, int x, int y, int w, int h, int anchor) {
        int i, num, inc_x;

        if (NEED_UPPER_CASE) {
            text = text.toUpperCase();
        }

        int inc_y = y + txtYOffset,
                lineWidth,
                tmpX,
                currPos = 0,
                endLinePos = 0,
                maxPos = text.length();

        // Space
        int space;
        if (PackFont.fDefaultFont[fontNum]) {
            space = PackFont.defFontSpace[fontNum];
        } else {
            space = PackFont.iFontSpace[fontNum];
        }
        int fHeight;
        if (PackFont.fDefaultFont[fontNum]) {
            fHeight = PackFont.defFontHeight[fontNum];
        } else {
            fHeight = PackFont.iFontHeight[fontNum];
        }
        char ch;
        while (currPos < maxPos) {
            tmpX = lineWidth = 0;
            currPos = endLinePos;
            i = endLinePos;
            while (tmpX < w && i < maxPos) {
                ch = text.charAt(i);
                if (ch == endLineChar) {
                    endLinePos = ++i;
                    lineWidth = tmpX;
                    break;
                }
                if (ch == ' ') {
                    endLinePos = ++i;
                    tmpX += space;
                    lineWidth = tmpX;
                    continue;
                }
                if (!PackFont.fDefaultFont[fontNum]) {
                    num = findCharIndex(ch, fontNum);
                    if (num != -1) {
                        tmpX += PackFont.baXYW[fontNum][num][2];
                    }
                } else {
                    tmpX += PackFont.defFont[fontNum].charWidth(ch);
                }
                ++i;
            }
            if (i == maxPos || currPos == endLinePos) {
                endLinePos = i;
                lineWidth = tmpX;
            }
            if (!text.equals(" ")) {
                inc_x = 1;
                i = endLinePos - inc_x;
                if (text.charAt(i) == ' ') {
                    lineWidth -= space;
                }

                if ((anchor & 1) == 1) {
                    inc_x = ((w - lineWidth) >> 1) + x;
                } else if ((anchor & 8) == 8) {
                    inc_x = (w - lineWidth) + x;
                }
                inc_y += fHeight;
            }
        }
        return inc_y - txtYOffset - y;
    }

    /**
     * Replaces each {n} in label with parameters[n]. For example, "Score {0} of {1}" with {5, 10}
     * gives "Score 5 of 10". An index at or past the array end removes the placeholder. Text that
     * does not parse, or a negative index whose lookup throws, is copied as written, so "{-1}"
     * stays "{-1}". A '{' followed by another '{' before the next '}' is copied literally.
     */
    static String format(String label, Object[] parameters) {
        boolean wasOpenBracket = false;
        StringBuffer result = new StringBuffer();
        int labelLen = label.length();
        for (int i = 0; i < labelLen; i++) {
            if (wasOpenBracket) {
                wasOpenBracket = false;
                // Reached with i at the first character after a '{'; i then jumps to the '}', and
                // the loop's increment moves past it.
                int closeBreakerIndex = label.indexOf('}', i);
                if (closeBreakerIndex > -1) {
                    try {
                        int objIndex = Integer.parseInt(label.substring(i, closeBreakerIndex));
                        if (objIndex < parameters.length) {
                            result.append(parameters[objIndex]);
                        }
                        i = closeBreakerIndex;
                    } catch (Exception e) {
                        result.append('{').append(label.charAt(i));
                    }
                } else {
                    result.append('{').append(label.charAt(i));
                }
            } else {
                if (label.charAt(i) == '{') {
                    int openBreakerIndex = label.indexOf('{', i + 1);
                    if (openBreakerIndex > -1 && openBreakerIndex < label.indexOf('}', i)) {
                        result.append(label.charAt(i));
                    } else {
                        wasOpenBracket = true;
                    }
                } else {
                    result.append(label.charAt(i));
                }
            }
        }
        return result.toString();
    }

    /**
     * Sets the flag on every slot except br, so an out-of-range br changes all slots. A slot set
     * to true needs initDefaultFont to have run for it, and one set to false needs initFont, since
     * each path reads only its own arrays.
     */
    static void setDefFont(boolean def, int br) {
        for (int i = 0; i < PackFont.fDefaultFont.length; i++) {
            if (i != br) {
                PackFont.fDefaultFont[i] = def;
            }
        }
    }

    /**
     * Greedy word wrap into a Vector of Strings measured with stringWidth. The inner loop extends
     * the line to the next space or '^' while it still fits in textWidth, and a '^' ends the line
     * at once. A first word wider than textWidth is kept whole. The space or '^' at each break is
     * dropped. For example, with width 30, advances 7 and space 4, "AB CD EF" gives "AB", "CD",
     * "EF", since "AB CD" measures 32. Empty text gives one empty line.
     */
    static Vector stringFragmentation(int fontNum, String textToSplit, int textWidth) {
        int lineStart;
        int lineEnd = -1;
        int condLineEnd;
        int endlPos;
        int lineWidth;
        Vector lines = new Vector();

        do {
            lineStart = lineEnd + 1;
            do {
                condLineEnd = textToSplit.indexOf(" ", lineEnd + 1);
                if (condLineEnd == -1) {
                    condLineEnd = textToSplit.length();
                }
                endlPos = textToSplit.indexOf(endLine, lineEnd + 1);
                if (endlPos == -1) {
                    endlPos = textToSplit.length();
                }
                if (endlPos < condLineEnd) {
                    condLineEnd = endlPos;
                }
                lineWidth = stringWidth(fontNum, textToSplit.substring(lineStart, condLineEnd));
                if (lineWidth > textWidth) {
                    // lineEnd below lineStart means no word has fit on this line yet, so the
                    // over-wide word is taken anyway to make progress.
                    if (lineEnd < lineStart) {
                        lineEnd = condLineEnd;
                    }
                    break;
                } else {
                    lineEnd = condLineEnd;
                }
            } while (lineEnd != endlPos && lineEnd != textToSplit.length());
            if (lines != null) {
                lines.addElement(textToSplit.substring(lineStart, lineEnd));
            }
        } while (lineEnd < textToSplit.length());
        return lines;
    }

    /**
     * Same wrapping as the other stringFragmentation, with the forced break at separator instead
     * of '^'. The next line starts one character past each break, so with a multi-character
     * separator its remaining characters begin the next line.
     */
    static Vector stringFragmentation(int fontNum, String textToSplit, int textWidth, String separator) {
        int lineStart;
        int lineEnd = -1;
        int condLineEnd;
        int endlPos;
        int lineWidth;
        Vector lines = new Vector();

        do {
            lineStart = lineEnd + 1;
            do {
                condLineEnd = textToSplit.indexOf(" ", lineEnd + 1);
                if (condLineEnd == -1) {
                    condLineEnd = textToSplit.length();
                }
                endlPos = textToSplit.indexOf(separator, lineEnd + 1);
                if (endlPos == -1) {
                    endlPos = textToSplit.length();
                }
                if (endlPos < condLineEnd) {
                    condLineEnd = endlPos;
                }
                lineWidth = stringWidth(fontNum, textToSplit.substring(lineStart, condLineEnd));
                if (lineWidth > textWidth) {
                    if (lineEnd < lineStart) {
                        lineEnd = condLineEnd;
                    }
                    break;
                } else {
                    lineEnd = condLineEnd;
                }
            } while (lineEnd != endlPos && lineEnd != textToSplit.length());
            if (lines != null) {
                lines.addElement(textToSplit.substring(lineStart, lineEnd));
            }
        } while (lineEnd < textToSplit.length());
        return lines;
    }

    /**
     * Splits only at separator: spaces are stepped over without a width test, so they never end a
     * line. For example, "a b|c" with "|" gives "a b" and "c".
     */
    static Vector splitString(String textToSplit, String separator) {
        int lineStart;
        int lineEnd = -1;
        int condLineEnd;
        int endlPos;
        Vector lines = new Vector();

        do {
            lineStart = lineEnd + 1;
            do {
                condLineEnd = textToSplit.indexOf(" ", lineEnd + 1);
                if (condLineEnd == -1) {
                    condLineEnd = textToSplit.length();
                }
                endlPos = textToSplit.indexOf(separator, lineEnd + 1);
                if (endlPos == -1) {
                    endlPos = textToSplit.length();
                }
                if (endlPos < condLineEnd) {
                    condLineEnd = endlPos;
                }
                lineEnd = condLineEnd;
            } while (lineEnd != endlPos && lineEnd != textToSplit.length());
            if (lines != null) {
                lines.addElement(textToSplit.substring(lineStart, lineEnd));
            }
        } while (lineEnd < textToSplit.length());
        return lines;
    }

    static int hVerifyMEPlatform(MIDlet midlet, Hashtable hash, String propertyName, int xorParam) {
        // Starts from a random delay, made non-negative and capped at a quarter of
        // DEFENCE_PLUS_TIME. The sign of the returned value and the entries written into hash
        // carry the check's outcome.
        int iRet = Math.min(Math.abs(PopupText.getRandomDelay()), (Main.currentGame.DEFENCE_PLUS_TIME >> 2));

        // Any exception is swallowed and the value computed so far is returned.
        try {
            String strMEP = System.getProperty(new String(PopupText.str_b4Platform));
            String strVER = midlet.getAppProperty(new String(PopupText.str_b5Version));
            if (strMEP == null) {
                strMEP = strVER;
            }
            String strPropertyValue = (String) StringManager.items.get(propertyName);

            // When propertyName has no entry in StringManager.items, the value is negated and
            // stored in hash under the platform key.
            if (strPropertyValue == null) {
                iRet = -iRet;
                hash.put(new String(PopupText.str_b4Platform), "" + iRet);
            } else {
                if (strPropertyValue == null) {
                    String strValue = new String(Utils.hexToBytes(strPropertyValue, xorParam, false));
                    String[] strMEPEtalon = StringManager.SplitValue(strValue, '@');

                    boolean isCorrect = false;
                    for (int i = 0; i < strMEPEtalon.length - 1; i++) {
                        if (strMEP.startsWith(strMEPEtalon[i])) {
                            isCorrect = true;
                            break;
                        }
                    }
                    if (!isCorrect) {
                        for (int i = 0; i < strMEPEtalon.length; i++) {
                            if (strMEPEtalon[i].equals(strMEP)) {
                                isCorrect = true;
                                break;
                            }
                        }
                    }
                    if (isCorrect) {
                        iRet = -iRet;
                        hash.put(new String(PopupText.str_b4Platform), "" + iRet);
                    }

                    String strProp = new String(PopupText.str_b2NoUse1);
                    if (strMEP.equals(midlet.getAppProperty(strProp))) {
                        return PopupText.getRandomDelay();
                    }

                    hash.put(strVER, "" + iRet);
                }
            }
        } catch (Exception e) {
        }

        return iRet;
    }
}
