/*
 * Loads one page of nearby bars on a worker thread: it waits for a location fix and fetches the
 * page for the activity's targetId, pageSize and pageIndex. It then reports the outcome through
 * sendMsg, with code 44 carrying the rows and code -44 carrying the error text. The list header is
 * set to state 3 on success and to state 1 on failure.
 */
package com.pelnevio.zone.bar.setting;

import android.location.Location;

import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.util.LogUtils;

import java.util.ArrayList;

final class FocusbarLoadTask implements Runnable {

    /**
     * 泡吧Activity
     */
    private final FocusbarActivity activity;

    FocusbarLoadTask(FocusbarActivity myBubble) {
        activity = myBubble;
    }

    @Override
    public final void run() {
        activity.loading = true;
        Location location = activity.locationTracker.getLocation();
        // 等待定位结果，最多尝试 4 次
        while(location==null && activity.locationTracker.getState() < 4){
            try {
                Thread.sleep(1000);
            }catch (InterruptedException e){
                LogUtils.logInfo("Interrupt thread error!");
            }
            location = activity.locationTracker.getLocation();
            if(location!=null){
                break;
            }
        }
        ArrayList beans = PagedListApi.loadNearbyBars(activity.targetId,location, activity.pageSize, activity.pageIndex);
        if (beans != null && beans.size() > 0) {
            // A page shorter than pageSize sets hasMore, which the message handler treats as the
            // cue to remove the footer; for example, pageSize 10 with 6 rows sets it. pageIndex
            // advances on every non-empty page.
            if(beans.size()<activity.pageSize){
                activity.hasMore = true;
            }
            activity.pageIndex++;
            // 下拉刷新结束
            if(activity.listView!=null){
                activity.listView.setWhichState(3);
            }
            activity.sendMsg(44, beans);
        } else {
            // 下拉刷新不成功
            if(activity.listView!=null){
                activity.listView.setWhichState(1);
            }
            // The API status decides the arg1 of the -44 message: status 1 and status 0 are passed
            // on, and any other status is sent without that argument. Status 0 also switches the
            // footer to view type 2.
            if (PagedListApi.status == 1) {
                activity.sendMsg(-44, PagedListApi.errorMessage, 1);
            } else if (PagedListApi.status == 0) {
                activity.sendMsg(-44, PagedListApi.errorMessage, 0);
                activity.footerView.setViewType(2);
            } else {
                activity.sendMsg(-44, PagedListApi.errorMessage);
            }
        }
        // loading is cleared only after postUiUpdate.
        FocusbarActivity.postUiUpdate(activity);
        activity.loading = false;
    }
}
