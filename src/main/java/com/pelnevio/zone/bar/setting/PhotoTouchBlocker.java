/*
 * Consumes touches on its view whenever giftNotifying is false, as PhotoAdapterRefreshTask sets it
 * around its notify call.
 */
package com.pelnevio.zone.bar.setting;

import android.view.MotionEvent;
import android.view.View;

final class PhotoTouchBlocker implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    return !activity.giftNotifying;
  }

  PhotoTouchBlocker(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
