/*
 * Main-thread handler for MarketActivity's load results. Code 44 dismisses the progress dialog and
 * shows or removes the footer depending on refreshing. It then clears refreshing and loading,
 * updates the UI and sends code 1, which calls loadingHead. Code -44 dismisses the dialog and
 * shows a toast chosen from the message text or arg1.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class MarketHandler extends Handler {
  @Override
  public final void handleMessage(Message message) {
    // Messages are dropped while the handling thread is interrupted.
    if (Thread.currentThread().isInterrupted()) {
      return;
    }
    switch (message.what) {
      default:
        break;
      case 44:
        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }
        activity.footerView.refreshFooter();
        if (activity.refreshing) {
          activity.listView.removeFooterView(activity.footerView);
        } else {
          // The footer is added only when the list has none, so repeated successes do not stack
          // footers.
          if (activity.listView != null && activity.listView.getFooterViewsCount() <= 0) {
            activity.listView.addFooterView(activity.footerView);
          }
          activity.footerView.setVisibility(View.VISIBLE);
        }
        activity.refreshing = false;
        activity.loading = false;
        activity.changeUi();
        activity.sendMsg(1);
        break;
      case -44:
        if (activity.progressDialog != null) {
          activity.progressDialog.dismiss();
        }
        activity.footerView.refreshFooter();
        activity.changeUi();
        // Non-empty obj text takes precedence over arg1. arg1 1 shows a data error. arg1 0 removes
        // the footer and shows the nothing-info toast only while pageIndex is below 2. Any other
        // arg1 shows a system error.
        if (message.obj != null && !message.obj.toString().equals("")) {
          GToast.showTextToast(activity.baseContext, message.obj.toString());
        } else if (message.arg1 == 1) {
          GToast.showToast(activity.baseContext, R.string.dataError);
        } else if (message.arg1 == 0) {
          if (activity.pageIndex < 2) {
            GToast.showToast(activity.baseContext, R.string.nothinginfo);
          }
          if (activity.listView != null) {
            activity.listView.removeFooterView(activity.footerView);
          }
        } else {
          GToast.showToast(activity.baseContext, R.string.systemError);
        }
        activity.loading = false;
        break;
      case 1:
        activity.loadingHead();
        break;
    }
  }

  MarketHandler(MarketActivity market) {
    activity = market;
  }

  private final MarketActivity activity;
}
