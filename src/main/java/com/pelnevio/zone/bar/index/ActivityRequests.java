/*
 * Builds and sends the activity web requests: a paged activity list for a bar, cancelling an
 * activity, and adding or removing a favourite. Each method creates its own ApiClient, adds the
 * current user id under StorageUtils.FAMOS_ID_KEY, adds its own parameters and returns the
 * ApiResponse from fetch. The class passed to fetch is ActivityBean where the reply is read as
 * activity data, and null otherwise.
 */
package com.pelnevio.zone.bar.index;

import android.location.Location;

import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

public final class ActivityRequests
{
    public static ApiResponse listActivities(int pageMode, String barId, int pageSize, int nextPage, Location loc)
    {
        ApiClient client = new ApiClient();

        client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        client.addParam("barActivityId", barId);

        // pageMode 1 asks for page index 1 and ignores nextPage. Mode 2 sends nextPage, so
        // nextPage 3 with pageSize 15 asks for the third page of 15. Any other mode sends no
        // paging parameters.
        switch (pageMode)
        {

        // 表示第一页
            case 1:
                client.addParam("pageBean.pageIndex", "1");
                client.addParam("pageBean.pageSize", String.valueOf(pageSize));
                break;
            // 表示下一页
            case 2:
                client.addParam("pageBean.pageIndex", String.valueOf(nextPage));
                client.addParam("pageBean.pageSize", String.valueOf(pageSize));
                break;
        }

        // Coordinates are sent only when a location is known.
        if (loc != null)
        {
            client.addParam("longitude", "" + loc.getLongitude());
            client.addParam("latitude", "" + loc.getLatitude());
        }

        String url = "http://app.server.example/bar/activity_activityInBar.action";

        return client.fetch(url, ActivityBean.class);
    }

    public static ApiResponse cancelActivity(String reason, String activityId)
    {
        ApiClient client = new ApiClient();

        client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        client.addParam("cancel_reason", reason);
        client.addParam("barActivityId", activityId);

        return client.fetch("http://app.server.example/bar/activity_cancel.action", null);
    }

    public static ApiResponse setFavorite(String actId, boolean wasFavorite)
    {
        ApiClient client = new ApiClient();

        client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        client.addParam("activityId", actId);

        ApiResponse body;

        // wasFavorite is the current state: true sends the removal request, false the add request.
        if (wasFavorite)
            body = client.fetch("http://app.server.example/bar/activity_favoritesCancel.action", null);
        else
            body = client.fetch("http://app.server.example/bar/activity_favoritesAdd.action", ActivityBean.class);

        return body;
    }
}
