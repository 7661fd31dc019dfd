/*
 * Runs BarActManageActivity's response and UI steps on the handler's thread. Each of the two
 * response messages hands its ApiResponse to the matching static loader, queues a follow-up
 * message and clears actLoaded so that another page or refresh can start. The follow-up messages
 * run the activity's header or background load, and 1546 refreshes the activity footer if one
 * exists.
 */
package com.pelnevio.zone.bar.index;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.net.ApiResponse;

final class BarActManageHandler extends Handler {

    final BarActManageActivity activity;

    BarActManageHandler(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1542: {
                // Message 1542 carries the bar list response. Message 1545 follows it to run
                // loadingHead.
                BarActManageActivity.onBarListLoaded(activity, (ApiResponse) msg.obj);
                activity.sendMsg(1545);
                activity.actLoaded = false;
                break;
            }
            case 1543: {
                // Message 1543 carries the activity list response. Message 1544 follows it to run
                // runBackgroundLoad.
                BarActManageActivity.onActListLoaded(activity,
                        (ApiResponse) msg.obj);
                activity.sendMsg(1544);
                activity.actLoaded = false;
                break;
            }
            case 1544: {
                activity.runBackgroundLoad();
                break;
            }
            case 1545: {
                activity.loadingHead();
                break;
            }
            case 1546: {
                if (activity.actFooter != null) {
                    activity.actFooter.refreshFooter();
                }
                break;
            }
            default:
                break;
        }
    }

}
