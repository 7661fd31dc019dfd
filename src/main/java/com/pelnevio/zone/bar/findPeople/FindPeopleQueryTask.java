/*
 * Queries the server for a page of people matching the main activity's filters and location. It
 * then updates the shared beanList on the UI thread according to loadMode: mode 1 clears and
 * refills, mode 2 refills from page 1, and mode 3 appends. The activity's loading flag is held for
 * the whole request. Outcomes are reported to FindPeopleHandler as messages 44, 441 or -44. Modes
 * 1 and 2 also stamp savedModel with the update time.
 */
package com.pelnevio.zone.bar.findPeople;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.datamodel.FindPeople;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.StorageUtils;

import java.util.ArrayList;
import java.util.Date;

final class FindPeopleQueryTask implements Runnable
{

    final FindPeopleMainActivity activity;

    FindPeopleQueryTask(FindPeopleMainActivity findpeoplemainactivity)
    {
        activity = findpeoplemainactivity;
    }

    public final void run()
    {
        // While loading is true, the refresh, load-more, retry and footer handlers start nothing;
        // it is reset on each return path below.
        activity.loading = true;
        LogUtils.logError((new StringBuilder("Time1=============")).append(System.currentTimeMillis()).toString());
        // The location is kept on the activity; without one, the request carries no coordinates.
        activity.loc = BarMainActivity.waitForLocation();
        ApiClient apiClient = new ApiClient();
        apiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        apiClient.addParam("sex", activity.sexFilter);
        if(activity.loc != null){
            apiClient.addParam("latitude", String.valueOf(activity.loc.getLatitude()));
            apiClient.addParam("longitude", String.valueOf(activity.loc.getLongitude()));
        }
        apiClient.addParam("areaCode", activity.areaFilter);
        apiClient.addParam("isOnline", activity.onlineFilter);
        apiClient.addParam("age", activity.ageFilter);
        apiClient.addParam("userName", activity.nameFilter);
        apiClient.addParam("distance", activity.distanceFilter);
        // Mode 2 always asks for page 1, whatever pageIndex held before.
        if(activity.loadMode == 2){
            activity.pageIndex = 1;
        }
        apiClient.addParam("pageBean.pageIndex", String.valueOf(activity.pageIndex));
        apiClient.addParam("pageBean.pageSize", String.valueOf(activity.pageSize));

        ApiResponse apiResponse = apiClient.fetch("https://app.example/service/fp_selectPersionByParams.action", FindPeople.class);
        LogUtils.logError((new StringBuilder("Time4=============")).append(System.currentTimeMillis()).toString());
        int state = apiResponse.getStatus();
        // The mode is read once so the posted runnables act on this request's mode even if
        // loadMode changes meanwhile.
        final int mode = activity.loadMode;
        // In mode 1 the old rows are cleared on the UI thread whatever the outcome, so a failed
        // reload ends with an empty list.
        if(mode == 1)
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.beanList.clear();
                }
            });
        if(state == 0){
            // Success sets list state 3 and ends the refresh view's refresh with 0; both failure
            // branches use 1 instead.
            activity.listView.setWhichState(3);
            activity.refreshView.finishRefresh(0);
            final ArrayList arrayList = apiResponse.getBody().getList();
            if (arrayList != null && arrayList.size() > 0)
            {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Mode 2 clears inside the same UI step that adds the rows. Mode 1 relies
                        // on its earlier clear, which was posted to the UI thread first.
                        if (mode == 1 || mode == 3){
                            activity.beanList.addAll(arrayList);
                        }else if(mode == 2){
                            activity.beanList.clear();
                            activity.beanList.addAll(arrayList);
                        }
                        activity.onDataLoaded();
                    }
                });
                activity.sendMsg(44);
            } else
            {
                // An empty page sends 441 and leaves beanList as it was, apart from the mode 1
                // clear above.
                activity.sendMsg(441);
            }
            activity.loading = false;
            // Modes 1 and 2 record the update time and hand over to runUiTask; mode 3 only resets
            // the refresh view's footer.
            if ((activity.loadMode == 2) || (activity.loadMode == 1)){
                if (activity.savedModel != null){
                    activity.savedModel.setUpDate((new Date()));
                }
                activity.runUiTask();
                return;
            }
            if (activity.loadMode == 3)
            {
                activity.runOnUiThread(new FindPeopleQueryFinishedRunnable(this));
                return;
            }
            return;
        }else if(1 == state){
            activity.listView.setWhichState(1);
            activity.refreshView.finishRefresh(1);
            String msg  = apiResponse.getMsg();
            // Status 1 passes arg1 1 so the handler falls back to dataError, not systemError, when
            // the message is empty.
            activity.sendMsg(-44, msg, 1);
        }else{
            activity.listView.setWhichState(1);
            activity.refreshView.finishRefresh(1);
            String msg  = apiResponse.getMsg();
            activity.sendMsg(-44, msg);
        }
        if ((activity.loadMode == 2) || (activity.loadMode == 1))
            if (activity.savedModel != null)
                activity.savedModel.setUpDate((new Date()));
        activity.loading = false;
    }
}
