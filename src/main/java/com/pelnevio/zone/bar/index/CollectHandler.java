/*
 * Runs CollectActivity's steps on the handler's thread. Message 9600 hands its ApiResponse to
 * handleListResponse, queues 9602, which calls startLoad, and clears loading so that the load-more
 * task can run again. Message 9601 refreshes the footer if one exists.
 */
package com.pelnevio.zone.bar.index;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.net.ApiResponse;

final class CollectHandler extends Handler {

    final CollectActivity activity;

    CollectHandler(CollectActivity act) {
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 9600: {
                CollectActivity.handleListResponse(activity, (ApiResponse) msg.obj);
                activity.sendMsg(9602);
                activity.loading = false;
                break;
            }
            case 9601: {
                if (activity.footerView != null) {
                    activity.footerView.refreshFooter();
                }
                break;
            }
            case 9602: {
                activity.startLoad();
                break;
            }
            default:
                break;
        }
    }

}
