/*
 * Consumes touches on its view while photoNotifying is false, the state AdapterRefreshTask holds
 * during notifyDataSetChanged.
 */
package com.pelnevio.zone.bar.setting;

import android.view.MotionEvent;
import android.view.View;

final class RefreshTouchBlocker implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    return !activity.photoNotifying;
  }

  RefreshTouchBlocker(MyMainActivity mymain) {
    activity = mymain;
  }

  private final MyMainActivity activity;
}
