package com.jalrorel.game.yumsters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDialog {
  private static Image dBuffImage;
  private static Graphics dBuffer;
  public static int[][] dTblData;
  public static int dTblElementsCount;
  public static int[][][] dElementsTbl;
  public static int dElementsCount;
  public static int[][] dElements = new int[50][];
  public static String[] dElementsStr = new String[50];
  public static int dTargetElement;
  public static int dActivateElement;
  public static int dActivateElementPos;
  public static int dScDownDrawY;
  public static int dScUpDrawY;
  public static Animation dTextUp = new Animation(1065);
  public static Animation dTextDown = new Animation(1064);
  public static boolean dScrollMenu;
  public static int dWidth;
  public static int dHeight;
  public static int dPosX;
  public static int dPosY;
  public static int dStartY;
  public static int dMaxHeight;
  public static int dMaxWidth;
  public static boolean dNeedBack;
  public static int dType;
  public static Animation[] dAnimation;
  public static int dAnimId;
  public static int dTileSize;
  public static boolean read_progress = false;

    public static boolean CONTINUE_LIGHT = false;
    public static boolean TYPE_YCA_GET_RECORDS = false;

  public static final void calcDialog(int animId) {
    int menu_up = 0;
    if (Game.bShowServerAd) {
      checkBannersState(dType);

      
      if (ServerAd.isPlayed()) {
        int banner_h = ServerAd.getImagesSize()[1];

        if (banner_h > 0) {

          menu_up = banner_h + (ScreenCanvas.height > 350 ? 10 : 1);
        } else {
          // A banner with no height is stopped rather than left reserving space.
          ServerAd.stop();
        }
      }
      // Each call subtracts the banner space from dMaxHeight again, so dMaxHeight must be reset
      // before every call. For example, a 50 px banner on a screen taller than 350 takes 60 px.
      dMaxHeight -= menu_up;
    }


    dAnimId = animId;
    // Without a frame animation, the tile is four fifths of frame 1082's width, halved on screens
    // under 100 px. For example, 40 gives 32, or 16 on a small screen.
    if (dAnimId != -1)
      dTileSize = Animation.getWidth(dAnimId + 7, 0);
    else {
      dTileSize = Animation.getWidth(1082, 0) - Animation.getWidth(1082, 0) / 5;
      if (ScreenCanvas.height < 100)
        dTileSize /= 2;
    }

    dTargetElement = -1;

    int maxWidth = 0;
    int h = 0;
    // The gap per element is 1/32 of the frame height. For example, 64 gives 2 px.
    int dh = Animation.getHeight(1082, 0) >> 5;
    int elementsH = 0;
    int cureWidth;

    if (dElementsTbl != null)
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        if (dElementsTbl[i] != null) {
          // Tables are measured first, because the passes below read their sizes from dTblData.
          calcTbl(i);
        }
      }

    for (int i = dElementsCount - 1; i >= 0; i--) {
      if (dElements[i][11] == -1) {
        switch (dElements[i][6]) {
          case 0:
            if (dElements[i][8] != 0) {
              if (dElements[i][10] == 1) {
                cureWidth = PackFont.stringWidth(2, dElementsStr[i]) + dElements[i][2];

                if (cureWidth > maxWidth) {
                  maxWidth = cureWidth;
                }
              }
            } else {
              if (dElements[i][10] == 1) {
                cureWidth = PackFont.stringWidth(2, dElementsStr[i]) + dElements[i][2] + PackFont.stringWidth(2, dElementsStr[i + 1]);

                if (cureWidth > maxWidth) {
                  maxWidth = cureWidth;


                  if ((dType == 23) && (Game.strSupportURL != null) && (uCraft.bYourCraftEnabled)) {
                    maxWidth -= maxWidth / 3;
                  }
                }
              }
              i--;
            }
            break;
          case 1:
            if (dType != 30)
              if ((ScreenCanvas.height > 176) && (dElements[i][2] > maxWidth) && (dElements[i][15] == 0)) {
                maxWidth = dElements[i][2];
              }
            break;
          case 2:
          case 3:
            cureWidth = dElements[i][2];
            if (cureWidth > maxWidth) {
              maxWidth = cureWidth;
            }
            break;
        }

        elementsH += dElements[i][3];
        h += dh;
        h += dElements[i][3];
      }
    }

    if (dElementsTbl != null) {
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        elementsH += dTblData[i][3];
        h += dh;
        h += dTblData[i][3];
        if ((dTblData[i][2] > maxWidth) && (dType != 4) && (dType != 5))
          maxWidth = dTblData[i][2];
      }
    }

    dh += h;

    // This always adds one tile, even to an exact multiple. With tile 16, dh 100 gives 112 and dh
    // 96 also gives 112.
    int h1 = (dh / dTileSize + 1) * dTileSize;

    // Content taller than the space left after one tile: scrollable texts ([6]==1 with [15] set)
    // share whatever height the other elements leave.
    if (h1 > dMaxHeight - dTileSize) {
      int sTCount = 0;
      elementsH = 0;
      int h2 = dMaxHeight - dTileSize;

      h1 = h2 / dTileSize * dTileSize;
      for (int i = dElementsCount - 1; i >= 0; i--) {
        if (dElements[i][11] == -1) {
          if ((dElements[i][6] == 1) && (dElements[i][15] != 0)) {
            sTCount++;
          } else {
            elementsH += dElements[i][3];
          }
        }
      }

      // This guards the division below when there are no scrollable texts.
      if (sTCount == 0) {
        sTCount = 1;
      }

      if (dElementsTbl != null) {
        for (int i = dElementsTbl.length - 1; i >= 0; i--) {
          elementsH += dTblData[i][3];
        }
      }
      int sTH;
      if (dElementsTbl == null)
        sTH = (h1 - elementsH - dElementsCount * (dTileSize >> 1)) / sTCount;
      else {
        // Elements inside tables get no gap of their own, and the tables add one.
        sTH = (h1 - elementsH - (dElementsCount - dTblElementsCount + 1) * (dTileSize >> 1)) / sTCount;
      }

      elementsH = 0;
      for (int i = dElementsCount - 1; i >= 0; i--) {
        if (dElements[i][11] == -1) {
          if ((dElements[i][6] == 1) && (PackFont.stringWidth(dElements[i][17], dElementsStr[i]) > dElements[i][2]) && (dElements[i][3] > sTH)) {
            dElements[i][3] = sTH;
            int w;
            if (dElements[i][5] != -1)
              w = Animation.getHeight(dElements[i][5] + 7, 0);
            else {
              w = Animation.getHeight(1082, 0);
            }
            // Rounds up to a whole text frame height. For example, sTH 70 with frame 16 gives 80.
            dElements[i][3] = (dElements[i][3] / w + 1) * w;
            dElements[i][15] = 1;
          }
          elementsH += dElements[i][3];
        }

      }

      if (dElementsTbl != null) {
        for (int i = dElementsTbl.length - 1; i >= 0; i--)
          elementsH += dTblData[i][3];
      }
    }
    int dh1;
    if (h1 < dTileSize << 1)
      h1 = dTileSize << 1;
    if (dElementsTbl == null)
      dh1 = (h1 - elementsH) / (dElementsCount + 1);
    else {
      dh1 = (h1 - elementsH) / (dElementsCount - dTblElementsCount + 1 + dElementsTbl.length);
    }

    int h2 = 0;

    // Content fills or overflows the height, so a fixed 3 px gap is used instead of a zero or
    // negative one.
    if (dh1 < 1) {
      dh1 = 3;
    }

    int h3 = h2 + dh1;
    cureWidth = -1;

    for (int i = 0; i < dElementsCount; i++) {
      if (dElements[i][11] == -1) {
        dElements[i][1] = h3;
        if (dElements[i][8] == 1) {
          switch (dElements[i][6]) {
            case 0:
            case 2:
              calcButtonBack(dElements[i], maxWidth);
              break;
          }
        } else if (dElements[i][6] == 0) {
          Animation.getWidth(dElements[i][5], 1);
          int halfw = (PackFont.stringWidth(2, dElementsStr[i]) + PackFont.stringWidth(2, dElementsStr[(i + 1)])) / 2;

          if ((dElements[i][10] == 1) && (dElements[(i + 1)][10] == 1)) {
            dElements[(i + 1)][0] = (dElements[i][0] + (maxWidth >> 1));
            dElements[(i + 1)][1] = h3;

            calcButtonBack(dElements[i], maxWidth);
            calcButtonBack(dElements[(i + 1)], maxWidth);
            i++;
          } else if (halfw + (dTileSize >> 1) + dElements[i][2] + dElements[(i + 1)][2] < dMaxWidth) {
            dElements[(i + 1)][0] = (dElements[i][0] + halfw + (dElements[i][2] >> 1) * 3);
            dElements[(i + 1)][1] = h3;

            dElements[(i + 1)][10] = 1;
            dElements[i][10] = 1;
            calcButtonBack(dElements[i], halfw);
            calcButtonBack(dElements[(i + 1)], halfw);
            dElements[(i + 1)][10] = 0;
            dElements[i][10] = 0;
            i++;
          } else {
            // The pair is too wide for the screen, so this element becomes a single, full-width
            // button.
            dElements[i][8] = 1;

            calcButtonBack(dElements[i], maxWidth);
          }
        }
        h3 += dElements[i][3] + dh1;
      } else if (dElements[i][11] != cureWidth) {
        moveTbl(dElements[i][11], dTblData[dElements[i][11]][0], h3);
        h3 += dTblData[dElements[i][11]][3] + dh1;
        cureWidth = dElements[i][11];
      }

    }

    int maxBoard = 0;

    for (int i = dElementsCount - 1; i >= 0; i--)
      if ((dElements[i][6] == 3) && (dElements[i][4] == -1)) {
        cureWidth = Animation.getWidth(dAnimation[dElements[i][5]].id, 0);
        if (cureWidth > maxBoard)
          maxBoard = cureWidth;
      }
      else if ((dElements[i][11] != 1) && (dElements[i][5] != -1)) {
        cureWidth = Animation.getWidth(dElements[i][5], 0);
        if (cureWidth > maxBoard) {
          maxBoard = cureWidth;
        }
      }
    for (int i = 0; i < dElementsCount; i++) {
      if (dElements[i][11] == -1) {
        if (dElements[i][8] == 0)
          cureWidth = dElements[i][2] + dElements[(i + 1)][2];
        else {
          cureWidth = dElements[i][2];
        }
        if (cureWidth > maxWidth)
          maxWidth = cureWidth;
      }
    }
    if (dElementsTbl != null) {
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        if (dTblData[i][2] > maxWidth)
          maxWidth = dTblData[i][2];
      }
    }
    int cureWidth1 = maxWidth;

    if (dAnimId != -1) {
      // Width snaps down to whole tiles plus one border tile, and a second tile is added if that
      // is narrower than content plus half a tile. For example, 100 with tile 16 becomes 96 + 16 =
      // 112, which covers 108.
      maxWidth = maxWidth / dTileSize * dTileSize;

      maxWidth += Animation.getWidth(dAnimId + 7, 0);

      cureWidth1 += (dTileSize >> 1);
      if (maxWidth < cureWidth1) {
        maxWidth += Animation.getWidth(dAnimId + 7, 0);
      }

      cureWidth = h3 + dh1;

      h3 += dh1;
      h3 = h3 / dTileSize * dTileSize;

      h3 += Animation.getHeight(dAnimId + 7, 0);
      if (h3 < (dTileSize >> 1) + cureWidth) {
        h3 += Animation.getHeight(dAnimId + 7, 0);
      }
      // Types 4 and 5 take the full screen width, and type 4 also takes the full height, both in
      // whole tiles.
      if ((dType == 4) || (dType == 5)) {
        maxWidth = ScreenCanvas.width / dTileSize * dTileSize;
        if (dType == 4) {
          h3 = ScreenCanvas.height / dTileSize * dTileSize;
        }
      }

      // ddh shifts every element so the block between the first top and the last bottom is centred
      // vertically within h3.
      int ddh = (dElements[0][1] + (h3 - dElements[(dElementsCount - 1)][1] - dElements[(dElementsCount - 1)][3]) >> 1) - dElements[0][1];

      for (int i = 0; i < dElementsCount; i++) {
        if (dElements[i][11] == -1) {
          dElements[i][1] += ddh;
        }
      }
      if (dElementsTbl != null) {
        for (int i = dElementsTbl.length - 1; i >= 0; i--) {
          moveTbl(i, dTblData[i][0], dTblData[i][1] + ddh);
        }
      }
      if (h3 < dTileSize << 1)
        h3 = dTileSize << 1;
    }
    if (maxWidth > dMaxWidth) {
      maxWidth = dMaxWidth;
    }
    // x is half the dialog width. Paired elements are centred in the left or right half.
    int x = maxWidth >> 1;

    for (int i = 0; i < dElementsCount; i++) {
      if (dElements[i][11] == -1) {
        if ((dElements[i][6] != 0) || (dElements[i][9] == 1)) {
          if (dElements[i][8] == 0) {
            dElements[i][0] = (x - dElements[i][2]) >> 1;
            dElements[(i + 1)][0] = ((x - dElements[(i + 1)][2]) >> 1) + x;
            i++;
          } else {
            dElements[i][0] = (x - (dElements[i][2] >> 1));
          }
        } else if (dElements[i][9] == 0) {
          dElements[i][0] = (x - dElements[i][2]) >> 1;

          if (dElements[i][0] <= 0)
            dElements[i][0] = (dTileSize >> 1);
        } else {
          dElements[i][0] = ((x - dElements[i][2]) >> 1) + x;
          if (dElements[i][0] + dElements[i][2] >= maxWidth)
            dElements[i][0] += maxWidth - (dElements[i][0] + dElements[i][2]) - (dTileSize >> 1);
        }
      }
    }
    if (dElementsTbl != null) {
      for (int i = dElementsTbl.length - 1; i >= 0; i--) {
        moveTbl(i, x - (dTblData[i][2] >> 1), dTblData[i][1]);
      }

    }

    // The size is recorded only when both dWidth and dHeight are zero, so the caller must clear
    // them to get a recomputed size.
    if ((dWidth == 0) && (dHeight == 0)) {
      dWidth = maxWidth;
      dHeight = h3;
    }
    if (dHeight > dMaxHeight) {
      boolean j = true;
      dScrollMenu = j;
      dTextDown.id = 1061;
      dTextUp.id = 1062;
      int hdraw = Animation.getHeight(dTextDown.id, 0) << 1;

      if ((ScreenCanvas.height <= 176) && ((Game.state == 5) || (Game.state == 27) || (read_progress))) {
        // Shift binds looser than minus, so this is (hdraw - 30) << 1. For example, a 20 px arrow
        // gives hdraw 40, and this yields 20.
        hdraw = hdraw - 30 << 1;
      } else if (((dType == 23) || (TYPE_YCA_GET_RECORDS)) && (ScreenCanvas.height < 310)) {
        hdraw = hdraw - 30 << 1;
      }

      dScDownDrawY = ScreenCanvas.height - (hdraw >> 1);
      if (Game.bShowServerAd) {
        dScDownDrawY -= menu_up;
      }
      dScUpDrawY = dStartY + (hdraw >> 1);
      Animation dTextDown = GameDialog.dTextDown;
      Animation dTextDown1 = GameDialog.dTextDown;
      Animation dTextUp = GameDialog.dTextUp;
      Animation dTextUp1 = GameDialog.dTextUp;
      boolean bool = true;
      dTextUp1.play = bool;
      dTextUp.show = bool;
      dTextDown1.play = bool;
      dTextDown.show = bool;
      Animation dTextDown2 = GameDialog.dTextDown;
      boolean bool1 = false;
      dTextUp.playOnce = bool1;
      dTextDown2.playOnce = bool1;

      // Space for both arrows is reserved, and the list starts below the top arrow.
      dMaxHeight -= hdraw << 1;
      dStartY += hdraw;

      int visH = dh1;
      for (int k = 0; dElements[k][3] + visH < dMaxHeight; k++) {
        visH += dElements[k][3] + dh1;
      }
      // The visible window holds as many whole elements from index 0 as fit, centred in the
      // remaining height.
      dPosY = (dStartY + (dMaxHeight - visH >> 1));
      dStartY = dPosY;
      dMaxHeight = visH;
    }
    else {
      dPosY = ((dMaxHeight - dHeight) >> 1);
    }
    dPosX = ((dMaxWidth - dWidth) >> 1);

    if (dNeedBack) {
      createBackBuffer();
    }

    if ((Game.KEY_CONTROLL) && (dType != 2) && (dType != 17) && (dType != 38) && (CONTINUE_LIGHT) && ((dType != 23) || (Game.strSupportURL == null) || (!uCraft.bYourCraftEnabled))) {
      for (int i = 0; i < dElementsCount; i++) {
        if (dElements[i][6] == 0) {
          dActivateElement = dElements[i][4];
          dActivateElementPos = i;
          break;
        }
        CONTINUE_LIGHT = false;
      }

    }
  }

  public static final void createBackBuffer()
  {
    dBuffImage = Image.createImage(dWidth, dHeight);
    dBuffer = dBuffImage.getGraphics();
    dBuffer.setColor(16711932);
    dBuffer.fillRect(0, 0, dWidth, dHeight);

    // Read back how the device stores the key colour, so it can be matched exactly later.
    Image img = Image.createImage(1, 1);
    dBuffer = img.getGraphics();
    dBuffer.setColor(16711932);
    dBuffer.fillRect(0, 0, 1, 1);

    int[] argb = new int[1];
    img.getRGB(argb, 0, 1, 0, 0, 1, 1);

    int color = argb[0];

    dBuffer = dBuffImage.getGraphics();

    if (dAnimId != -1) {
      drawBack(dBuffer, true);
    }

    if (dElementsTbl != null) {
      for (int i = 0; i < dElementsTbl.length; i++) {
        if (dElementsTbl[i] != null) {
          drawTblBack(dBuffer, i);
        }
      }
    }
    for (int i = 0; i < dElementsCount; i++) {
      switch (dElements[i][6]) {
        case 1:
          drawText(dBuffer, dElements[i], dElementsStr[i], true);
          break;
        case 2:
          drawInputBox(dBuffer, dElements[i], dElementsStr[i], true);
          break;
        case 3:
          drawImage(dBuffer, dElements[i], dElementsStr[i], true);
          break;
      }
    }
    // The whole buffer is filled with the key colour first, so every pixel the drawing calls leave
    // untouched becomes transparent here.
    dBuffImage = prepareBack(dBuffImage, color);

    Core.gc();
  }

  // Pixels of the key colour get a zero alpha, making them transparent.
  public static final Image prepareBack(Image img, int color)
  {
    int imgW = img.getWidth();
    int imgH = img.getHeight();

    int[] argb = new int[imgW * imgH];
    img.getRGB(argb, 0, imgW, 0, 0, imgW, imgH);

    for (int i = argb.length - 1; i >= 0; i--) {
      if (argb[i] == color) {
        // The replacement keeps the low colour byte as a grey and leaves the top byte at zero.
        // Matching needs the exact value read back at 462, because devices with fewer colour bits
        // store the key colour differently.
        argb[i] = ((argb[i] & 0xFF) << 16) + 0 + ((argb[i] & 0xFF) << 8) + (argb[i] & 0xFF);
      }

    }

    // processAlpha must be true, or the zero alpha written above is ignored and the key colour
    // shows.
    return Image.createRGBImage(argb, imgW, imgH, true);
  }

  public static final int calcButtonBack(int[] data, int width)
  {
    if ((data[10] != 0) && (data[5] != -1)) {
      if (data[5] == -1) {
        data[2] = width;
      }
      else {
        int w;
        int wl;
        int i;
        // Single-frame backs use separate edge (+3) and middle (+7) animations. Multi-frame backs
        // use frame 0 as the edge and frame 1 as the middle.
        if (Animation.getFrameCount(data[5]) == 1) {
          w = Animation.getWidth(data[5] + 7, 0);

          wl = Animation.getWidth(data[5] + 3, 0);

          i = width - (wl << 1);
        } else {
          w = Animation.getWidth(data[5], 1);

          wl = Animation.getWidth(data[5], 0);

          i = width - (wl << 1);
        }
        // Width becomes whole middle tiles plus two edges and never exceeds the request. For
        // example, request 100 with edge 8 and tile 12 gives 7 tiles and exactly 100.
        data[7] = (i / w);

        data[2] = (data[7] * w + (wl << 1));

        if ((dType == 3) && (data[6] == 0)) {
          data[7] = (i / w + 2);

          data[2] = (data[7] * w + (wl << 1));

        }
        else if ((dType == 32) && (data[6] == 0)) {
          // Tries 2, 1 and then 0 extra tiles, stopping once twice the width is no more than 5 px
          // over the screen width.
          int counter = 2;
          do {
            data[7] = (i / w + counter);

            data[2] = (data[7] * w + (wl << 1));

            counter--; } while ((data[2] << 1 > ScreenCanvas.width) && ((data[2] << 1) - ScreenCanvas.width > 5) && (counter >= 0));
        }
        else if ((dType == 17) && (data[6] == 0) && (wl << 1) + i < (ScreenCanvas.width >> 1) - wl) {
          data[7] = (i / w + 1);

          data[2] = (data[7] * w + (wl << 1));

        }

        width = data[2];
      }
    } else {
      width = data[2];
    }

    return width;
  }

  public static final int calcTextBack(int[] data, int width)
  {
    // With no back animation, the requested width is used as is.
    if (data[5] == -1) {
      data[2] = width;
    }
    else {
      int w;
      int wl;
      int i;
      if (Animation.getFrameCount(data[5]) == 1) {
        w = Animation.getWidth(data[5] + 7, 0);

        wl = Animation.getWidth(data[5] + 3, 0);

        i = width - (wl << 1);
      } else {
        w = Animation.getWidth(data[5], 1);

        wl = Animation.getWidth(data[5], 0);

        i = width - (wl << 1);
      }
      data[7] = (i / w);

      data[2] = (data[7] * w + (wl << 1));

      width = data[2];
    }

    return width;
  }
}
