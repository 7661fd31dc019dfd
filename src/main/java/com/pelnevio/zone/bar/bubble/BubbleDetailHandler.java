/*
 * Turns message codes into UI changes on BubbleDetailActivity, running on the thread whose Looper
 * was current when the handler was built. Code 1 passes the message text to loadBubble. Code 4
 * reports a failed load and closes the screen. Code 3 builds the views once a bubble has been
 * stored.
 */
package com.pelnevio.zone.bar.bubble;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class BubbleDetailHandler extends Handler {

    private final BubbleDetailActivity activity;

    BubbleDetailHandler(BubbleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:/* 提示信息 */
                activity.loadBubble(msg.obj.toString());
                break;
            case 4:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // A null or empty payload falls back to the generic load-failure string resource,
                // so a server message is shown only when it has text.
                if (msg.obj != null && !"".equals(msg.obj.toString())) {
                    GToast.showTextToast(activity.baseContext, msg.obj.toString());
                } else {
                    GToast.showToast(activity.baseContext, R.string.get_bubblebean_fail);
                }
                // The screen finishes on every code-4 message, whichever toast was shown.
                activity.finish();
                break;
            case 3:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // Views are built only when a bubble was stored. Otherwise the dialog still closes
                // and the header keeps its visibility.
                if (activity.bubble != null) {
                    activity.initViews();
                    activity.headerView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

}
