/*
 * Fetches the next page of the viewed user's photo list and appends it to the activity's list.
 * initialized works as a busy flag, so a run that starts during another returns at once. The page
 * number is worked out again from the loaded count before each fetch.
 */
package com.pelnevio.zone.bar.user;

import java.util.ArrayList;

import com.pelnevio.zone.net.ApiResponse;

// 加载下一页
final class LoadNextPageTask implements Runnable {

    final OtherMainActivity activity;

    LoadNextPageTask(final OtherMainActivity otherMainActivity) {
        this.activity = otherMainActivity;
    }

    @Override
    public final void run() {
        if (!activity.initialized) {
            activity.initialized = true;
            if (activity.beanList != null) {
                // 设置从第几页开始加载
                int dataSize = activity.beanList.size();
                // Integer division gives the number of full pages already held. For example, 25
                // items with pageLimit 10 gives 2, and the increment below then requests page 3.
                activity.pageIndex = dataSize / activity.pageLimit;
            }
            activity.pageIndex++;
            ApiResponse apiResponse = OtherMainActivity.fetchPhotoList(activity);
            if (apiResponse != null && apiResponse.getBody() != null) {
                ArrayList array = apiResponse.getBody().getList();
                if (array != null && activity.beanList != null) {
                    // The append is posted to the UI thread with runOnUiThread, and message 88 is
                    // sent straight after it.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.beanList.addAll(array);
                        }
                    });
                    activity.sendMsg(88);
                }
            }
            // Cleared even when the fetch returns no list, so a later scroll can start another
            // load.
            activity.initialized = false;
        }
    }
}
