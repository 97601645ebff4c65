/*
 * Runs the game on its own thread. The first startApp creates the screen canvas, records its size,
 * builds the Game and starts run(); every start then resumes the game and every pause forwards to
 * it. run() loops while isActive, handling delayed music start, game processing, redraw, pending
 * profile saves, cursor timeout and progress-sync dialogs, then sleeps to keep each tick near
 * FRAME_TIME milliseconds. When the loop ends it deinitialises the game, optionally opens an exit
 * URL and destroys the app. Most state lives in public statics shared with Game, Core and
 * GameDialog.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Main extends MIDlet implements Runnable
{
  public static Thread libThread;
  public static ScreenCanvas libCanvas;
  public static Game currentGame;

  private long delta;

  public static int w, h;

  public static Main self;
  /**
   * Clearing this flag from elsewhere ends the run loop after the current tick.
   */
  public static boolean isActive = false;

  private static boolean firstRun = true;

  public static String strExitURL = null;

  public Main()
  {
    self = this;
    // Converts the byte array held in this field into a String in place, so the field must still
    // hold a byte[] when the constructor runs.
    Game.trialLogicHTKeyArr = new String((byte[])Game.trialLogicHTKeyArr);
  }

  public static long oldTime;
  public static final int FRAME_TIME = 50;
  public static final int MILLIS_PER_TICK_TIMEOUT = 4000;

  public static final InputStream getResourceAsStream(String name)
  {
    return GetResource.getResourceAsStream(name);
  }

  public static final DataInputStream getDataInputStream(String name)
  {
    InputStream is = getResourceAsStream(name);
    DataInputStream dis;
    // When this flag is set, the whole resource is copied into memory first and the returned
    // stream reads from that copy. A read error ends the copy early and keeps the bytes read so
    // far.
    if(bHTCInputStream)
    {
      int readed;
      final byte[] b = new byte[1024];
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try
      {
        while((readed = is.read(b)) != -1) baos.write(b, 0, readed);
      }
      catch(IOException io) {}
      try { is.close(); } catch(IOException io) {}
      dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
    }
    else 
      dis = new DataInputStream(is);

    return dis;
  }

  private static final void closeGame()
  {
    if(currentGame != null) currentGame.deinit();
    System.gc();
  }

  public static void init()
  {
    try
    {
      currentGame.init();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  protected void startApp()
  {
    // Because firstRun is static, setup happens once per process even if startApp is called again.
    if(firstRun)
    {
      firstRun = false;
      GetResource.androidDefence();
      try
      {
        libCanvas = new ScreenCanvas();
        w = libCanvas.getWidth();
        h = libCanvas.getHeight();
        currentGame = new Game();
        libThread = new Thread(this);
        // The thread starts before the canvas is shown, and run() performs the game's init itself.
        libThread.start();
        Display.getDisplay(this).setCurrent(libCanvas);
      }
      catch(Exception e) {}
    }

    currentGame.resume();
  }

  protected void pauseApp()
  {
    currentGame.paused();
  }

  protected void destroyApp(boolean unconditional)
  {
    Game.close(null);
    // Waits 5 ms for an unconditional destroy and 10 ms otherwise before notifying the controller.
    Core.sleep(unconditional ? 5 : 10);
    try { this.notifyDestroyed(); } catch(Exception e) {}
  }

  public static void setCurrent(Displayable disp)
  {
    // Passing null switches back to the game canvas.
    if(disp == null) Display.getDisplay(self).setCurrent(libCanvas);
    else Display.getDisplay(self).setCurrent(disp);
  }

  public static boolean bHTCInputStream = false;
  
  public static int sleep = 0;

  public void run()
  {
    init();
    oldTime = System.currentTimeMillis();
    isActive = true;
    try
    {
      while(isActive)
      {

        if(Core.startMusic && !Game.bNowPause && Game.CORBY)
        {
          // TickBeforeSound drops by one each tick, and the music starts on the tick it is 0. A
          // negative value never starts it.
          if(Core.TickBeforeSound == 0)
          {
            if(Game.soundManager != null) Game.soundManager.play(Game.lastMainThem, -1);
            Core.startMusic = false;
          }
          else if(Core.TickBeforeSound > 0) Core.TickBeforeSound--;
        }

        currentGame.process();

        // Checked again after processing, so a close during process() skips the redraw and the
        // sleep.
        if(!isActive) break;
        Thread.yield();
        libCanvas.redraw();

        // While that property is 1 or more, SaveToRMS stays set and the save is tried again next
        // tick.
        if(Game.SaveToRMS && Game.stringManager.getProperty(Point.strDefenceParamID[4], 1) < 1) {Profile.save(); Game.SaveToRMS = false;}

        if(Core.CURSOR_ON && Core.CURSOR_VISIBLE_TIME > 0) Core.CURSOR_VISIBLE_TIME--;
        else Core.CURSOR_ON = false;

        // Example: if a tick took 20 ms, delta is 30. If it took 49 ms, delta is 1 and is clamped
        // to 3, so every tick sleeps at least 3 ms.
        delta = FRAME_TIME - (System.currentTimeMillis() - oldTime);
        if(delta < 3) delta = 3;

        if(GameDialog.dNextType == 41 || (GameDialog.read_progress && GameDialog.after_OK))
        {
          // Waits 80 ticks before acting, about 4000 ms at the nominal 50 ms frame time.
          if(sleep >= 80)
          {
            // Without read_progress, which is the dialog-41 case, it syncs and closes the game.
            // Otherwise it syncs, saves, post-processes and may jump to the global map.
            if(!GameDialog.read_progress) 
            {
              uCraft.syncProgress(); 
              Game.close(null); 
            }
            else
            {
              uCraft.syncProgress();
              Profile.save();
              GameDialog.read_progress = false;
              Game.ycPostProcess();
              // Scans from the last index down, so the highest continent whose stat is 2 gets
              // selected.
              if(Game.state == 7)
                for(int continentIndex = Profile.current.continentStat.length - 1; continentIndex >= 0; continentIndex--)
                  if(Profile.current.continentStat[continentIndex] == 2)
                  {
                    Game.setState(6);
                    GameDialog.clean();
                    Core.lmInitGlobalMap();
                    Core.lmGlobalSelected = continentIndex;
                    Core.lmSetState(1);
                    break;
                  }
            }
            sleep = 0;
            GameDialog.after_OK = false;
          }
          else sleep++;
        }

        try
        {
          // Halves the sleep, for example 30 ms becomes 15 ms.
          if(Game.OTHER_TRANSFORM) delta /= 2;
          // In the wrong orientation each tick sleeps a fixed 100 ms, whatever delta is.
          if(Game.bWrongOrient) Thread.sleep(100);
          else Thread.sleep(delta);
        }
        catch(InterruptedException e) {}

        // Pauses the game if one tick took over 4000 ms while D600_TIMEOUT is set and the game is
        // in state 2.
        if(Game.D600_TIMEOUT && (System.currentTimeMillis() - oldTime) > MILLIS_PER_TICK_TIMEOUT && Game.state == 2)
        {
          Game.paused();
        }
        // Taken after the sleep, so the next delta measures only the next tick's work.
        oldTime = System.currentTimeMillis();
      }
    }
    catch(Throwable th)
    {
      th.printStackTrace();
    }
    // Runs after a normal loop exit and after any Throwable.
    closeGame();
    libThread = null;
    System.gc();
    if(strExitURL != null) Game.platformRequest(strExitURL);
    destroyApp(false);
  }

  public boolean equals(Object obj)
  {
    boolean res;
    // Null gives false. Otherwise the answer comes from Game.getTrialLogicResult, falling back to
    // identity equality if that throws.
    try { res = obj == null ? false : Game.getTrialLogicResult(obj); } catch(Exception e) { res = super.equals(obj); }
    return res;
  }
  public int i1MoDefence = 1;
}
