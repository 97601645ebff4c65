/*
 * Gives the game a MIDP-style application base on Android. Subclasses implement startApp, pauseApp
 * and destroyApp, and setState calls the first two only when the state actually changes.
 * getAppProperty answers some keys from the installed package info. Other keys fall back to a
 * key/value table that is read once from a bundled resource and shared by all instances.
 * platformRequest hands a URI to the system as a browsable view intent, and notifyDestroyed
 * forwards to the shared application controller.
 */
package com.jalrorel.game.yumsters;

import android.os.SystemClock;

import java.util.Hashtable;

public abstract class MIDlet
{
  private static final byte[] propertiesPath = {'/', 'r', 's', 'u'};
  private static Hashtable htAppProperties = null;
  private String JalroRel = "ExampleVendor";

  protected static final int STATE_RUN = 1;
  protected static final int STATE_PAUSE = 2;
  protected static final int STATE_NONE = 0;
  /**
   * Holds one of the STATE_ constants and starts at STATE_NONE.
   */
  protected int state;

  static
  {
    Canvas.defenceMidlet = new _EMPTY_MIDLET_();
  }
  
  protected MIDlet()
  {
    this.state = STATE_NONE;
    Font.gauge = new Gauge(new String(new byte[]{0, 6, -48, -67, -48, -80, -47, -123}), false, 2, 1);
    AndroidCanvas.dfnc_set_ii(new ImageItem(AppCtrl.context.getPackageName(), null, 0, AppCtrl.context.getPackageName()));
  }
  
  protected abstract void startApp();
  
  protected abstract void pauseApp();

  protected void setState(int newState)
  {
    // Asking for the current state again does nothing, so startApp or pauseApp is never run twice
    // in a row for the same state.
    if(newState != this.state)
    {
      switch(newState)
      {  
        case STATE_RUN:
          // The finally records the new state even if startApp throws, so a later request for the
          // same state will not retry the start.
          try { this.startApp(); } finally { this.state = newState; }
          break;
        case STATE_PAUSE:
          try { this.pauseApp(); } finally { this.state = newState; }
          break;
        default:
          this.state = newState;
          break;
      }
    }
  }

  protected abstract void destroyApp(boolean unconditional);

  public final void notifyDestroyed()
  {
    // Nothing happens when no controller is registered, and any exception from destroy is
    // swallowed.
    try { if(AppCtrl.appcontrol != null) AppCtrl.appcontrol.destroy(); } catch(Exception e) {}
  }
  
  public final void notifyPaused() {}

  /**
   * Returns 1 for every permission name.
   */
  public final int checkPermission(String s) { return 1; }

  public static int GET_SIGNATURES = 128;
  public final String getAppProperty(String key)
  {
    // The static table is built only on the first call. If reading fails partway, the partly
    // filled table is kept and the resource is not read again.
    if(MIDlet.htAppProperties == null)
    {
      MIDlet.htAppProperties = new Hashtable();
      try
      {
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(com.jalrorel.game.yumsters.AppCtrl.getResourceAsStream(new String(propertiesPath))), 8192);
         while(true)
         {
             final String line = reader.readLine();
             if(line == null) break;
             final int ind = line.indexOf(':');
             // Lines have the form "key: value". A line needs a nonempty key and at least one
             // character after the colon and the single character skipped after it. For example,
             // "Name: Yum" gives key "Name" and value "Yum", while "Name:" is ignored.
             if(ind > 0 && line.length() > ind + 2)
             MIDlet.htAppProperties.put(line.substring(0, ind), line.substring(ind + 2, line.length()));
         }
         reader.close();
      }
      catch(Exception e) {}
    }
    String res = null;
    try 
    {
      final android.content.pm.PackageManager pckman = AppCtrl.context.getPackageManager();
      final android.content.pm.PackageInfo packinfo = pckman.getPackageInfo(AppCtrl.context.getPackageName(), GET_SIGNATURES);
      if(key.equals("MIDlet-Version") || key.equals("versionName")) res = packinfo.versionName;
      else if(key.equals("versionCode")) res = packinfo.versionCode + "";
      else if(Canvas.defenceMidlet.equals(key)) res = packinfo.packageName + "";
      else if(key.equals("MIDlet-Vendor")) res = this.JalroRel;
      else if(Font.XORER_KEY.getLabel().equals(key)) res = new Command(key, 0x4, 2).dfnc_setSIG(packinfo, key);
    } 
    catch(android.content.pm.PackageManager.NameNotFoundException ne) {}
    // The resource table is consulted only when none of the package-based branches above produced
    // an answer.
    if(res == null && key != null)
    {
      res = (String)MIDlet.htAppProperties.get(key);
    }
    return res;
  }

  public final boolean platformRequest(String URL) throws ConnectionNotFoundException
  {
    try
    {
      android.content.Intent intent = new android.content.Intent();
      intent.setAction(android.content.Intent.ACTION_VIEW);
      intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
      intent.setData(android.net.Uri.parse(URL));
      AppCtrl.context.startActivity(intent);
      SystemClock.sleep(10);
    } 
    catch(Exception e) 
    {
      
    }
    // Always returns false, even when the activity started. Exceptions from starting it are
    // swallowed, so this method never throws ConnectionNotFoundException itself.
    return false;
  }

  public final void resumeRequest() {}

}
