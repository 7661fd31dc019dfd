/*
 * Consumes every touch while the activity's isTouchable is false, so the view ignores touches
 * until the flag is set true again.
 */
package com.pelnevio.zone.bar.winebar;

import android.view.MotionEvent;
import android.view.View;

final class WinebarTouchBlocker implements View.OnTouchListener {
  final WinebarIndexActivity indexActivity;

  WinebarTouchBlocker(WinebarIndexActivity indexActivity) {
    this.indexActivity = indexActivity;
  }

  @Override
  public final boolean onTouch(View arg1, MotionEvent arg2) {
    return !this.indexActivity.isTouchable;
  }
}
