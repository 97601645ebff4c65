/*
 * Adapts an Android SurfaceView to the MIDP canvas model. Surface callbacks toggle bStateReady
 * around the subclass init, and size changes are pushed to the current canvas. Key and touch
 * events are translated and delivered to whichever canvas AppCtrl reports as current. Keys pass
 * through a fixed Android-to-canvas table, then an optional static remap table; touch coordinates
 * are shifted by the global canvas offset. The dispatch methods keep their working values in
 * instance fields rather than locals.
 */
package com.jalrorel.game.yumsters;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class MidletView extends SurfaceView implements SurfaceHolder.Callback
{
  private static final String DEBUG_TAG = "ROOT_MIDLVW";

  public int iWidth = 0;
  public int iHeight = 0;
  
  protected Paint paint = new Paint();
    
  private int iPointerX;
  private int iPointerY;
  
  /**
   * The DX and DY offsets are added to the drawing position and subtracted from touch coordinates.
   * DW and DH are added to the reported size.
   */
  public int iGlobalCanvasDX = 0;
  public int iGlobalCanvasDY = 0;
  public int iGlobalCanvasDW = 0;
  public int iGlobalCanvasDH = 0;
  
    
  /**
   * Each row is {from, to}. It is volatile so that replacing the array reference is seen by other
   * threads.
   */
  protected static volatile int[][] keyRemap = null;

  public MidletView(Context context)
  {
    super(context);
    
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);

    surfHolder = getHolder();
    surfHolder.addCallback(this);
  }
  

  public boolean bStateReady = false;
  public SurfaceHolder surfHolder;
  
  
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // Cleared during init so that draw skips frames until init finishes.
    bStateReady = false;
    init();
    bStateReady = true;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    bStateReady = false;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    setCanvasSize(w, h);
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
    Canvas canv = AppCtrl.getCurrentCanvas();
    if (canv != null)
    {
      canv.setStateCurrent(hasWindowFocus);
    }
    repaintCurrent();
  }



  
  public abstract void draw(Canvas gr);
  
  protected abstract void init();
  
  protected void repaintCurrent()
  {
    try
    {
      final Canvas canv = AppCtrl.getCurrentCanvas();
      if(canv != null) canv.repaint();
    } 
    catch(Exception e) {}
  } 
  
  
  public void destroy()
  {
    bStateReady = false;
  }

  public void setCanvasSize(int w, int h)
  {
    // A value of -1 or below means "use the view's own size". For example, w=480 with DW=0 gives
    // 480.
    iWidth = ((w > -1) ? w : this.getWidth()) + iGlobalCanvasDW;
    iHeight = ((h > -1) ? h : this.getHeight()) + iGlobalCanvasDH;

    Canvas canv = AppCtrl.getCurrentCanvas();
    if(canv != null)
    {
      canv.iWidth = iWidth;
      canv.iHeight = iHeight;
      canv.sizeChanged(iWidth, iHeight);
    }

    // init runs after the sizes are pushed, so the subclass sees the updated iWidth and iHeight.
    init();
    repaintCurrent();
  }
  
  private final int CANVAS_KEY_UNDEF = 0;
  // Android key code -> canvas key code
  private final int CANVAS_KEY_MAP[][] = new int[][] {  
      { KeyEvent.KEYCODE_0, 48 },
      { KeyEvent.KEYCODE_1, 49 },
      { KeyEvent.KEYCODE_2, 50 },
      { KeyEvent.KEYCODE_3, 51 },
      { KeyEvent.KEYCODE_4, 52 },
      { KeyEvent.KEYCODE_5, 53 },
      { KeyEvent.KEYCODE_6, 54 },
      { KeyEvent.KEYCODE_7, 55 },
      { KeyEvent.KEYCODE_8, 56 },
      { KeyEvent.KEYCODE_9, 57 },
      { KeyEvent.KEYCODE_STAR, 42 },
      { KeyEvent.KEYCODE_POUND, 35 },
      { KeyEvent.KEYCODE_DPAD_UP, 19 },
      { KeyEvent.KEYCODE_DPAD_DOWN, 20 },
      { KeyEvent.KEYCODE_DPAD_LEFT, 21 },
      { KeyEvent.KEYCODE_DPAD_RIGHT, 22 },
      { KeyEvent.KEYCODE_DPAD_CENTER, 23 },
      { KeyEvent.KEYCODE_BACK, 1048560 },
      { KeyEvent.KEYCODE_MENU, 1048561 },
      { KeyEvent.KEYCODE_A, 1048562 },
      { KeyEvent.KEYCODE_B, 1048563 },
      { KeyEvent.KEYCODE_X, 1048564 },
      { KeyEvent.KEYCODE_Y, 1048565 }, };
  
  private int keyRet = 0, keyCond = 0;
  private final int getCanvasKey(int keyCode)
  {
    keyRet = 0;
    int i;
    // The first match wins, and an unmapped key yields 0, which is CANVAS_KEY_UNDEF.
    for(i = 0; i < CANVAS_KEY_MAP.length; i++) if(CANVAS_KEY_MAP[i][0] == keyCode) { keyRet = CANVAS_KEY_MAP[i][1]; break; }
    if(keyRemap != null)
    {
      // The remap matches on the mapped code when there is one, otherwise on the raw Android code.
      // It can therefore override table entries and also add keys the table lacks. For example,
      // DPAD_UP maps to 19, and a row {19, x} then turns that into x.
      keyCond = keyRet == 0 ? keyCode : keyRet;
      for(i = 0; i < keyRemap.length; i++) if(keyRemap[i][0] == keyCond) { keyRet = keyRemap[i][1]; break; }
    }
    return keyRet;
  }
  
  
  private int keyEventKeyCode, keyEventAction;
  private Canvas keyEventCanvas = null;
  private int canvasKeyCode;
  private final int KEY_VOLUME_UP = KeyEvent.KEYCODE_VOLUME_UP;
  private final int KEY_VOLUME_DOWN = KeyEvent.KEYCODE_VOLUME_DOWN;
  @Override
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    final boolean r;
    // Volume keys return false, which leaves them to the system.
    if(event.getKeyCode() != KEY_VOLUME_UP && event.getKeyCode() != KEY_VOLUME_DOWN)
    {
      // Repeats are consumed and dropped, so a held key produces a single press.
      if(event.getRepeatCount() > 0)
      {
        r = true;
      }
      else
      {
        keyEventKeyCode = event.getKeyCode();
        keyEventAction = event.getAction();
        // Other actions, having no current canvas, or an unmapped key all fall back to default
        // handling after a short sleep.
        if((keyEventAction != KeyEvent.ACTION_DOWN && keyEventAction != KeyEvent.ACTION_UP) || ((keyEventCanvas = AppCtrl.getCurrentCanvas()) == null || (canvasKeyCode = getCanvasKey(keyEventKeyCode)) == CANVAS_KEY_UNDEF))
        {
          SystemClock.sleep(MidletAppConfig.ON_KEY_ACTION_UI_THREAD_SLEEP);
          r = super.dispatchKeyEvent(event);
        }
        else
        {
          if(keyEventAction == KeyEvent.ACTION_DOWN) keyEventCanvas.keyPressed(canvasKeyCode);
          else keyEventCanvas.keyReleased(canvasKeyCode);
          SystemClock.sleep(MidletAppConfig.ON_KEY_ACTION_UPDOWN_UI_THREAD_SLEEP);
          r = true;
        }
      }
    }
    else r = false;
    return r;
  }
  
  private int touchAction = 0, touchMoveX, touchMoveY;
  private boolean touchHandled = false;
  private Canvas touchCanvas = null;
  @Override
  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    touchAction = event.getAction();
    final boolean r;
    if((touchCanvas = AppCtrl.getCurrentCanvas()) == null)
    {
      SystemClock.sleep(MidletAppConfig.ON_TOUCH_ACTION_MOVE_UI_THREAD_SLEEP);
      r = super.dispatchTouchEvent(event);
    }
    else
    {
      touchHandled = false;
      switch(touchAction)
      {
        case MotionEvent.ACTION_DOWN:
          // The press position is stored so that later moves are compared against it.
          iPointerX = ((int)event.getX()) - iGlobalCanvasDX;
          iPointerY = ((int)event.getY()) - iGlobalCanvasDY;
          touchCanvas.pointerPressed(iPointerX, iPointerY);
          touchHandled = true;
          break;
        case MotionEvent.ACTION_UP:
          // After release, a move with no new press is compared against (0, 0).
          iPointerX = 0;
          iPointerY = 0;
          touchCanvas.pointerReleased(((int)event.getX()) - iGlobalCanvasDX, ((int)event.getY()) - iGlobalCanvasDY);
          touchHandled = true;
          break;
        case MotionEvent.ACTION_MOVE:
          touchMoveX = ((int)event.getX()) - iGlobalCanvasDX;
          touchMoveY = ((int)event.getY()) - iGlobalCanvasDY;
          // With the zone at 0, a change of one pixel fires a drag, while an unchanged position
          // does not.
          if(Math.abs(touchMoveX - iPointerX) > MidletAppConfig.ACTION_MOVE_IGNORE_ZONE || Math.abs(touchMoveY - iPointerY) > MidletAppConfig.ACTION_MOVE_IGNORE_ZONE)
          {
            iPointerX = touchMoveX;
            iPointerY = touchMoveY;
            if(!MidletAppConfig.IGNORE_POINTER_DRAGGED) touchCanvas.pointerDragged(iPointerX, iPointerY);
          }
          touchHandled = true;
          SystemClock.sleep(MidletAppConfig.ON_TOUCH_ACTION_MOVE_UI_THREAD_SLEEP);
          break;
        // Cancel and outside events leave touchHandled false, so the method returns false for
        // them.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
          break;
        default:
          break;
      }
      // A move therefore sleeps twice, 20 ms in total with the current settings.
      SystemClock.sleep(MidletAppConfig.ON_TOUCH_ACTION_UI_THREAD_SLEEP);
      r = touchHandled;
    }
    return r;
  }
}
