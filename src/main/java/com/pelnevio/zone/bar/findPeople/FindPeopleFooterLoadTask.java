/*
 * Runs when the list footer is clicked; FindPeopleScrollListener sets it as the footer's click
 * event. It fetches the next page of people with the main activity's current filters. The page
 * index is advanced, loadMode is set to 3, and returned rows are appended to beanList on the UI
 * thread. Outcomes go through sendMsg to FindPeopleHandler. Once more than 124 people are held, no
 * request is made and message 1304 is sent instead.
 */
package com.pelnevio.zone.bar.findPeople;

import android.location.Location;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.datamodel.FindPeople;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.StorageUtils;

import java.util.ArrayList;

final class FindPeopleFooterLoadTask implements Runnable
{

    final FindPeopleScrollListener listener;

    FindPeopleFooterLoadTask(FindPeopleScrollListener findpeoplescrolllistener)
    {
        listener = findpeoplescrolllistener;
    }

    public final void run()
    {
        // Returns without effect while another load is running or the device has no network.
        if (listener.activity.loading || !DeviceUtil.isNetworkAvailable(listener.activity.baseContext))
            return;
        // With 125 or more entries, only message 1304 is sent, which shows the find_full_search
        // toast.
        if(listener.activity.beanList != null && listener.activity.beanList.size() > 124){
            listener.activity.sendMsg(1304);
        }else{
            // loading is set before the request so other load triggers are ignored until it is
            // reset below.
            listener.activity.loading = true;
            listener.activity.pageIndex = listener.activity.pageIndex + 1;
            listener.activity.loadMode = 3;
            ApiClient apiClient = new ApiClient();
            apiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
            apiClient.addParam("sex", listener.activity.sexFilter);
            // When waitForLocation returns null, latitude and longitude are left out of the
            // request.
            Location location = BarMainActivity.waitForLocation();
            if(location != null){
                apiClient.addParam("latitude", String.valueOf(location.getLatitude()));
                apiClient.addParam("longitude", String.valueOf(location.getLongitude()));
            }
            apiClient.addParam("areaCode", listener.activity.areaFilter);
            apiClient.addParam("isOnline", listener.activity.onlineFilter);
            apiClient.addParam("age", listener.activity.ageFilter);
            apiClient.addParam("userName", listener.activity.nameFilter);
            apiClient.addParam("distance", listener.activity.distanceFilter);
            apiClient.addParam("pageBean.pageIndex", String.valueOf(listener.activity.pageIndex));
            apiClient.addParam("pageBean.pageSize", String.valueOf(listener.activity.pageSize));

            ApiResponse apiResponse = apiClient.fetch("https://app.example/service/fp_selectPersionByParams.action", FindPeople.class);
            // Status 0 is success; status 1 and every other status take the failure branch.
            int state = apiResponse.getStatus();
            if(state == 0){
                final ArrayList arrayList = apiResponse.getBody().getList();
                if (arrayList != null && arrayList.size() >0)
                {
                    // The mode is captured here so the posted runnable appends based on this
                    // request, not on a later value of loadMode.
                    final boolean append = listener.activity.loadMode == 3;
                    listener.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (append)
                                listener.activity.beanList.addAll(arrayList);
                            listener.activity.onDataLoaded();
                        }
                    });
                    listener.activity.sendMsg(44);
                } else
                {
                    // An empty page switches the footer to view type 2. It then sends 441, which
                    // updates the footer and visibility without adding rows.
                    listener.activity.footerView.setViewType(2);
                    listener.activity.sendMsg(441);
                }
                listener.activity.loading = false;
                if (listener.activity.loadMode == 3)
                {
                    // In mode 3 the refresh view's footer is reset on the UI thread after loading
                    // is cleared.
                    listener.activity.runOnUiThread(new FindPeopleLoadFinishedRunnable(this));
                }
            }else{
                // Status 1 sends -44 with arg1 1, so an empty message makes the handler show
                // dataError rather than systemError.
                if(1 == state){
                    String msg  = apiResponse.getMsg();
                    listener.activity.sendMsg(-44, msg, 1);
                }else{
                    String msg  = apiResponse.getMsg();
                    listener.activity.sendMsg(-44, msg);
                }
                if (listener.activity.loadMode == 3)
                {
                    listener.activity.runOnUiThread(new FindPeopleLoadFailedRunnable(this));
                }
                listener.activity.loading = false;
            }
        }
    }
}
