/*
 * Handles message 55 on the handler's thread after the first guide step's save. It closes the
 * progress dialog, then chooses a toast or the next step from the result string held in
 * activity.message.
 */
package com.pelnevio.zone.bar;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

/**
 * Shows the outcome of the first guide step's check.
 */
final class GuideOneHandler extends Handler {

    final InfoGuideOneActivity activity;

    GuideOneHandler(final InfoGuideOneActivity guideOneActivity) {
        this.activity = guideOneActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 55:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // A null result shows the session's last message without the empty check used for
                // the -1 case.
                if (activity.message == null) {
                    GToast.showTextToast(activity.baseContext, UserSession.lastMessage);
                } else {
                    // "-1" means the save failed: the session's last message is preferred, and the
                    // fixed failure text is the fallback when that message is empty.
                    if ("-1".equals(activity.message)) {
                        if (!StringUtil.isEmpty(UserSession.lastMessage)) {
                            GToast.showTextToast(activity.baseContext, UserSession.lastMessage);
                        } else {
                            GToast.showToast(activity.baseContext, R.string.guide_info_one_fail);
                        }
                    } else if ("1".equals(activity.message)) {
                        activity.openGuideTwo();
                    }
                }
                break;
            default:
                break;
        }
    }

}
