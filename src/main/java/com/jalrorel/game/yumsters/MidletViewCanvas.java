/*
 * Draws a MIDP canvas straight onto the SurfaceView. Each draw locks the surface, clips and
 * translates it to the canvas region, lets the canvas paint through a shared GraphicsCanvas
 * wrapper, then posts the frame.
 */
package com.jalrorel.game.yumsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Region;
import android.view.SurfaceHolder;

public class MidletViewCanvas extends MidletView
{
  private static final String DEBUG_TAG = "MIDLVW_CANVAS";

  /**
   * One wrapper is reused for every frame, and its canvas field is pointed at each newly locked
   * surface canvas.
   */
  private GraphicsCanvas graphMain = null;
  
  private android.graphics.Canvas canvasBackbuffer = null;
  private Bitmap bitmapBackbuffer = null;

  long lastTime = System.currentTimeMillis();

  public MidletViewCanvas(Context context)
  {
    super(context);
    this.surfHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
    graphMain = new GraphicsCanvas();
  }

  @Override
  protected void init()
  {
  }

  @Override
  public void draw(Canvas gr)
  {
    // Frames are skipped until the surface exists and while the app is paused.
    if(!bStateReady || gr == null || AppCtrl.bStatePause) return;
    android.graphics.Canvas canv = null;
    
    try
    {
      // Locking on the holder keeps draws from different threads from overlapping.
      synchronized(surfHolder)
      {
        
        if((canv = surfHolder.lockCanvas()) == null) return;
        
        canv.save(android.graphics.Canvas.ALL_SAVE_FLAG);
        // Clips to iWidth by iHeight at the global offset, and REPLACE discards any earlier clip.
        canv.clipRect(0 + iGlobalCanvasDX, 0 + iGlobalCanvasDY, iWidth + iGlobalCanvasDX, iHeight + iGlobalCanvasDY, Region.Op.REPLACE);
        canv.translate(graphMain.iTranslateX + iGlobalCanvasDX, graphMain.iTranslateY + iGlobalCanvasDY);
        graphMain.canvas = canv;
        gr.paint(graphMain);
        canv.restore();
      }
    }
    finally
    {
      // The finally posts the frame even if paint throws, so the surface is not left locked. A
      // null from lockCanvas posts nothing.
      if(canv != null) surfHolder.unlockCanvasAndPost(canv);
    }
  }
}
