/*
 * Closes the owning BlacklistActivity by calling finish when the attached view is clicked.
 */
package com.pelnevio.zone.bar.setting;

import android.view.View;

final class BlacklistCloseListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    activity.finish();
  }

  BlacklistCloseListener(BlacklistActivity blacklist) {
    activity = blacklist;
  }

  private final BlacklistActivity activity;
}
