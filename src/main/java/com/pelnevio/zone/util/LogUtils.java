/*
 * Sends debug, info, warning and error lines to the Android log, each level under its own tag,
 * only while ON is true; ON starts false, so nothing is logged until a caller sets it.
 */
package com.pelnevio.zone.util;

import android.util.Log;

public final class LogUtils 
{
  public static boolean ON = false;
  
  public static void logDebug(String log)
  {
    if (ON)
      Log.d("ZiM_Debug",log);
  }
  
  public static void logInfo(String log)
  {
    if (ON)
      Log.i("ZiM_Info",log);
  }
  
  public static void logWarning(String log)
  {
    if (ON)
      Log.w("ZiM_Warning",log);
  }
  
  public static void logError(String log)
  {
    if (ON)
      Log.e("ZiM_Error",log);
  }
}
