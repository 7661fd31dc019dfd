/*
 * Ends the list view's refresh state, and does nothing if the activity's list view is null.
 */
package com.pelnevio.zone.bar.setting;

final class FansRefreshRunnable
  implements Runnable
{
  final FansActivity activity;

  FansRefreshRunnable(FansActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    if (this.activity.listView != null)
      this.activity.listView.finishRefresh();
  }
}
