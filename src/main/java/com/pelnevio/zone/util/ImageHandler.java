/*
 * Runs the image screen's loading steps, chosen by Message.what, on the thread that owns this
 * handler, reading and writing the activity's dialog, image view, bitmap and task fields. Message
 * 109 shows a cancelable wait dialog and asks the activity to send 129. Message 129 starts an
 * ImageLoadTask on a new thread. Message 99 shows the loaded bitmap, 88 shows a failure image, and
 * 100 only closes the dialog.
 */
package com.pelnevio.zone.util;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;

final class ImageHandler
  extends Handler
{
  final MyShowImgActivity activity;
  
  ImageHandler(MyShowImgActivity paramMyShowImgActivity)
  {
    this.activity = paramMyShowImgActivity;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    // Messages are dropped once the handling thread has been interrupted.
    if (Thread.currentThread().isInterrupted()) {
      return;
    }
    switch (paramMessage.what)
    {
    default: 
      return;
    case 100: 
      if (this.activity.progressDialog != null) {
        this.activity.progressDialog.dismiss();
      }
      break;
    case 88: 
      if (this.activity.progressDialog != null) {
        this.activity.progressDialog.dismiss();
      }
      this.activity.imageView.setImageResource(R.drawable.load_big_fail);
      return;
    case 99: 
      if (this.activity.progressDialog != null) {
        this.activity.progressDialog.dismiss();
      }
      // Shows whatever largeBitmap holds at this moment, so it must be set before 99 arrives.
      this.activity.imageView.setImageBitmap(this.activity.largeBitmap);
      return;
    case 109: 
      this.activity.progressDialog = new LoadingDialog(this, this.activity.baseContext);
      this.activity.progressDialog.setIndeterminate(false);
      this.activity.progressDialog.setMessage(this.activity.getString(R.string.reg_wait));
      this.activity.progressDialog.setCancelable(true);
      this.activity.progressDialog.show();
      this.activity.sendMsg(129);
      return;
    case 129: 
      this.activity.runnable = new ImageLoadTask(this);
      new Thread(this.activity.runnable).start();
      return;
    }
  }
}
