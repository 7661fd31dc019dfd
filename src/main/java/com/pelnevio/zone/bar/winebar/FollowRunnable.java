package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;

/**
 * Follows or unfollows the bar according to followAction, adjusts the fan count locally, and replies
 * with message 5, 11, 6 or 12.
 */
final class FollowRunnable implements Runnable {

    final WinebarIndexActivity activity;

    FollowRunnable(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // loadingList stays true for the whole request, so attention clicks are ignored. At the
        // end it is cleared and followAction is reset to 0.
        this.activity.loadingList = true;
        ApiClient apiClient = new ApiClient();
        apiClient.addParam("famosId", UserSession.getUserId());
        apiClient.addParam("bar.barId", String.valueOf(this.activity.barId));
        // followAction 1 follows the bar, anything else unfollows it
        ApiResponse apiResponse = this.activity.followAction == 1 ? apiClient.fetch("http://app.winebar-api.example/ipaoba/bar_followBar.action", null) : apiClient.fetch("http://app.winebar-api.example/ipaoba/bar_unFollowBar.action", null);
        if (apiResponse.getStatus() == 0) {
            if (this.activity.followAction == 1) {
                this.activity.barBean.setFans(DateTextUtil.adjustNumber(this.activity.barBean.getFans(), true));
                // Following sets isInBar to "0" unless it is already "1". Unfollowing always sets
                // "-1".
                if (!"1".equals(this.activity.barBean.getIsInBar())) {
                    this.activity.barBean.setIsInBar(String.valueOf(0));
                }
                this.activity.sendMsg(5);
            } else {
                this.activity.barBean.setFans(DateTextUtil.adjustNumber(this.activity.barBean.getFans(), false));
                this.activity.barBean.setIsInBar(String.valueOf(-1));
                this.activity.sendMsg(11);
            }
        } else if (this.activity.followAction == 1) {
            this.activity.sendMsg(6, apiResponse.getMsg());
        } else {
            this.activity.sendMsg(12);
        }
        this.activity.loadingList = false;
        this.activity.followAction = 0;
    }
}
