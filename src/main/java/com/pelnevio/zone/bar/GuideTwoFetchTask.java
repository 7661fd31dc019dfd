/*
 * Runs on a worker thread. It posts the user id and a nearby flag to the recommend-list endpoint,
 * then sends one result message per run according to the response status and list size.
 */
package com.pelnevio.zone.bar;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.datamodel.BubbleUserRecomment;
import com.pelnevio.zone.util.StorageUtils;

import java.util.ArrayList;

/**
 * Fetches the recommended nearby people (44 with results, 441 without, -44 on error).
 */
final class GuideTwoFetchTask implements Runnable {

    final InfoGuideTwoActivity activity;

    GuideTwoFetchTask(final InfoGuideTwoActivity guideTwoActivity) {
        activity = guideTwoActivity;
    }

    @Override
    public final void run() {
        ApiClient api = new ApiClient();

        api.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        api.addParam("isNearpeople", "1");
        ApiResponse response = api.fetch("http://app.example/app/user_selectRecommendList.action",
            BubbleUserRecomment.class);
        int status = response.getStatus();

        if (status == 0) {
            ArrayList itemList = response.getBody().getList();

            // A null or empty list counts as no results, so 441 is sent instead of 44.
            if (itemList != null && itemList.size() > 0) {
                // beanList is cleared and refilled on the UI thread rather than here, so the
                // shared list is only changed from that thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.beanList.clear();
                        activity.beanList.addAll(itemList);
                    }
                });
                activity.sendMsg(44);
            } else {
                activity.sendMsg(441);
            }
        } else if (1 == status) {
            activity.sendMsg(-44,
                response.getMsg(), 1);
        } else {
            String msg = response.getMsg();

            activity.sendMsg(-44, msg);
        }
    }

}
