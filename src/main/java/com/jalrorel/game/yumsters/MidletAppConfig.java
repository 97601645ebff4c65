/*
 * Holds compile-time settings read by the Android layer. They cover resource prefixes per screen
 * size, screen clearing, full-screen and FPS display, bitmap alpha and back-buffer choices, sleep
 * durations on the input thread, a font size adjustment, an OpenGL switch and a set of check
 * constants. The primitive and String constants are inlined wherever they are used.
 */
package com.jalrorel.game.yumsters;

import android.graphics.Bitmap;

public final class MidletAppConfig implements AndroidDefenceFlag
{
  /**
   * Directory prefixes end with a slash so a file name can be appended directly.
   */
  public static final String[] SCREEN_SIZE_RES_PREFS = {"s0/","s1/","s2/", };
  public static final int[] SCREEN_SIZE_ORIENTATIONS = {};
  /**
   * Because this is 0, MidletView treats any pointer movement of one pixel or more as a drag.
   */
  public static final int ACTION_MOVE_IGNORE_ZONE = 0;
  public static final boolean CLEAR_SCREEN = false;
  public static final int CLEAR_SCREEN_COLOR = 0xFFFF0000;
  public static final boolean FULL_SCREEN = true;
  public static final boolean SHOW_FPS = false;
  public static final boolean PRINT_FPS = false;
  public static final boolean KEEP_SCREEN_ON = true;
  public static final boolean XORED_RESOURCES_REGEX = true;
  public static final byte[][] XORED_RESOURCES = {{(byte)0x00, (byte)0x0F, (byte)0x2E, (byte)0x2A, (byte)0x6D, (byte)0x61, (byte)0x70, (byte)0x73, (byte)0x5B, (byte)0x5E, (byte)0x30, (byte)0x5D, (byte)0x5C, (byte)0x2E, (byte)0x64, (byte)0x61, (byte)0x74},};
  public static final String[] NO_ALPHA_BITMAP_FILENAMES = {"/splash.png"};
  public static final String[] ALPHA_BITMAP_FILENAMES = {};
  public static final boolean CREATE_IMAGE_ALPHA_1 = true;
  public static final boolean CREATE_IMAGE_ALPHA_2 = true;
  public static final boolean CREATE_IMAGE_ALPHA_3 = true;
  public static final boolean CREATE_IMAGE_ALPHA_4 = true;
  public static final boolean CREATE_IMAGE_ALPHA_5 = false;
  public static final boolean CREATE_IMAGE_ALPHA_6 = true;
  public static final boolean KEEP_IMAGE_BITMAPS = true;
  public static final boolean ENABLE_BITMAP_BACK_BUFFER = false;
  /**
   * RGB_565 stores no alpha channel, whereas the texture config ARGB_4444 does.
   */
  public static final Bitmap.Config BACK_BUFFER_IMAGE_CONFIG = Bitmap.Config.RGB_565;
  public static final Bitmap.Config TEXTURES_IMAGE_CONFIG = Bitmap.Config.ARGB_4444;
  /**
   * These are the milliseconds MidletView sleeps on the UI thread after touch and key events.
   */
  public static final long ON_TOUCH_ACTION_UI_THREAD_SLEEP = 10;
  public static final long ON_TOUCH_ACTION_MOVE_UI_THREAD_SLEEP = 10;
  public static final boolean IGNORE_POINTER_DRAGGED = false;
  public static final long ON_KEY_ACTION_UI_THREAD_SLEEP = 20;
  public static final long ON_KEY_ACTION_UPDOWN_UI_THREAD_SLEEP = 10;
  public static final int DEFAULT_FONT_SIZE_ADD = 6;
  public static final boolean PRECREATE_TEXTURES = false;
  public static final boolean ENABLE_OPENGL = false;
  public static final byte SIG_CRC_B0 = (byte)0xDE;
  public static final byte SIG_CRC_B1 = (byte)0x44;
  public static final byte SIG_CRC_B2 = (byte)0xFD;
  public static final byte SIG_CRC_B3 = (byte)0xE1;
  /**
   * SIG_CRC_I is bytes B0 to B3 in big-endian order, and SIG_CRC_L is the same value zero-extended
   * to 64 bits.
   */
  public static final int SIG_CRC_I = 0xDE44FDE1;
  public static final long SIG_CRC_L = 0x00000000DE44FDE1L;
  public static final byte DEFENCE_TIME_MIN = 42;
}
