package com.jalrorel.game.yumsters;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.gsm.SmsManager;

import java.util.ArrayList;

/**
 * Sends one text and blocks until every part is reported; use one instance per send.
 */
public class SMSHandler extends BroadcastReceiver
{

  /**
   * Volatile because onReceive writes these while the sending thread polls them.
   */
  private volatile int status = STATUS_WAIT;
  private volatile int parts2send = 0;
  private static String ACTION_SENT = "SMS_SENT";

  public static final boolean SMS_ENABLED = true;
  private static final int STATUS_WAIT = 0;
  private static final int STATUS_OK = 1;
  private static final int STATUS_FAIL = 2;

  public static final boolean isSupported()
  {
    return true;
  }

  public static boolean sendMessage(String dest, String message)
  {
    SMSHandler comm = new SMSHandler();
    try
    {
      AppCtrl.context.registerReceiver(comm, new IntentFilter(ACTION_SENT));

      Intent iSent = new Intent(ACTION_SENT);
      // All parts share one PendingIntent, and each part's result broadcast counts parts2send
      // down.
      PendingIntent piSent = PendingIntent.getBroadcast(AppCtrl.context, 0, iSent, 0);

      SmsManager sm = SmsManager.getDefault();
      ArrayList<String> parts = sm.divideMessage(message);
      comm.parts2send = parts.size();

      ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
      for (int i = 0; i < comm.parts2send; i++)
      {
        sentIntents.add(piSent);
      }
      sm.sendMultipartTextMessage(dest, null, parts, sentIntents, null);

      // There is no timeout. Results arrive on the main thread, so a call from that thread never
      // returns.
      while (comm.status == STATUS_WAIT)
      {
        SystemClock.sleep(40);
      }

      AppCtrl.context.unregisterReceiver(comm);

      return comm.status == STATUS_OK;
    }
    catch (Exception ex)
    {
      // The receiver may not be registered yet, so a failed unregister is ignored.
      try { AppCtrl.context.unregisterReceiver(comm); } catch (Exception e) {}
    }
    return false;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    synchronized (this)
    {
      // One failed part fails the whole message, even after other parts succeeded.
      if (getResultCode() == Activity.RESULT_OK)
      {
        --parts2send;
        if (parts2send <= 0)
        {
          status = STATUS_OK;
        }
      }
      else
      {
        status = STATUS_FAIL;
      }
    }
  }
}
