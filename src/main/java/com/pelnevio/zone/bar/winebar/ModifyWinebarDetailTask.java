/*
 * Fetches the detail record for the bar whose id the owning activity holds, off the UI thread. The
 * request is authenticated with the session's user id and access token. The parsed BarIndexBean
 * response goes back to the activity as message 106.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;

final class ModifyWinebarDetailTask implements Runnable {
  final ModifyWinebarActivity modifyActivity;

  ModifyWinebarDetailTask(ModifyWinebarActivity modifyActivity) {
    this.modifyActivity = modifyActivity;
  }

  @Override
  public final void run() {
    ApiClient apiClient = new ApiClient();
    apiClient.addParam("famosId", UserSession.getUserId());
    apiClient.addParam("accessToken", UserSession.getAccessToken());
    apiClient.addParam("barAmply.barId", String.valueOf(this.modifyActivity.barId));
    ApiResponse fetch =
        apiClient.fetch(
            "http://app.service.example/api/bar_getBarAmplyDetail.action",
            BarIndexBean.class);
    this.modifyActivity.sendMsg(106, fetch);
  }
}
