/*
 * Sends the edited name, address, phone and extra info of the activity's bar to the server. The
 * response is parsed without a body type and passed back to the activity as message 105. barBean
 * is read when the task runs, so the edits must already be stored there before the task starts.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class ModifyWinebarInfoTask implements Runnable {
  final ModifyWinebarActivity modifyActivity;

  ModifyWinebarInfoTask(ModifyWinebarActivity modifyActivity) {
    this.modifyActivity = modifyActivity;
  }

  @Override
  public final void run() {
    ApiClient apiClient = new ApiClient();
    apiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    apiClient.addParam("bar.id", this.modifyActivity.barBean.getId());
    apiClient.addParam("bar.name", this.modifyActivity.barBean.getName());
    apiClient.addParam("bar.address",
        this.modifyActivity.barBean.getAddress());
    // The value sent under the tel key is taken from the bean's mobile field.
    apiClient.addParam("bar.tel", this.modifyActivity.barBean.getMobile());
    apiClient.addParam("bar.barAmplyInfo",
        this.modifyActivity.barBean.getBarAmplyInfo());
    ApiResponse fetch =
        apiClient.fetch(
            "http://app.service.example/api/bar_modifyInfo.action",
            null);
    this.modifyActivity.sendMsg(105, fetch);
  }
}
