/*
 * Submits a new bar with the given name, contact, phone and address plus the activity's area code.
 * It then dismisses the progress dialog and reports to the activity's handler: message 1 on status
 * 0, otherwise message 2 with an error text. While the call is in flight, the request is published
 * on the activity.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StringUtil;

final class WinebarAddTask implements Runnable {
  final WinebarAddActivity addActivity;
  private final String barName;
  private final String linkman;
  private final String linkmanPhone;
  private final String address;

  WinebarAddTask(WinebarAddActivity addActivity, String barName, String linkman,
      String linkmanPhone, String address) {
    this.addActivity = addActivity;
    this.barName = barName;
    this.linkman = linkman;
    this.linkmanPhone = linkmanPhone;
    this.address = address;
  }

  @Override
  public final void run() {
    ApiClient request = new ApiClient();
    // Stored before sending so other code can see the pending request. It is cleared afterwards
    // only if no newer request has replaced it in the meantime.
    this.addActivity.request = request;
    request.addParam("famosId",
        UserSession.getUserId());
    request.addParam("bar.areaCode", this.addActivity.areaCode);
    request.addParam("bar.name", this.barName);
    request.addParam("bar.linkman", this.linkman);
    request.addParam("bar.linkmanPhone", this.linkmanPhone);
    request.addParam("bar.address", this.address);
    ApiResponse fetch =
        request.fetch(
            "http://app.service.example/api/bar_addBar.action", BarIndexBean.class);
    this.addActivity.progressDialog.dismiss();
    if (this.addActivity.request == request) {
      this.addActivity.request = null;
    }
    if (fetch.getStatus() == 0) {
      this.addActivity.sendMsg(1);
    } else {
      // Falls back to the local failure string when the server message is empty, so message 2
      // always carries a non-empty text.
      this.addActivity.sendMsg(2, (!StringUtil.isEmpty(fetch.getMsg())) ? fetch.getMsg()
          : this.addActivity.getString(R.string.winebar_add_faiual));
    }
  }
}
