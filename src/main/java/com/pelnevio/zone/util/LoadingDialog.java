/*
 * A progress dialog that, when it stops, interrupts the activity's dealThread if one is set, then
 * sends 100, the code ImageHandler handles by dismissing the dialog.
 */
package com.pelnevio.zone.util;

import android.app.ProgressDialog;
import android.content.Context;

final class LoadingDialog
  extends ProgressDialog
{
  final ImageHandler handler;
  
  LoadingDialog(ImageHandler paramImageHandler, Context paramContext)
  {
    super(paramContext);
    this.handler = paramImageHandler;
  }
  
  public final void onStop()
  {
    if (this.handler.activity.dealThread != null) {
      this.handler.activity.dealThread.interrupt();
    }
    this.handler.activity.sendMsg(100);
  }
}
