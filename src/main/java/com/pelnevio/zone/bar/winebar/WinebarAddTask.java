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
    this.addActivity.request = new ApiClient();
    this.addActivity.request.addParam("famosId",
        UserSession.getUserId());
    this.addActivity.request.addParam("bar.areaCode", this.addActivity.areaCode);
    this.addActivity.request.addParam("bar.name", this.barName);
    this.addActivity.request.addParam("bar.linkman", this.linkman);
    this.addActivity.request.addParam("bar.linkmanPhone", this.linkmanPhone);
    this.addActivity.request.addParam("bar.address", this.address);
    ApiResponse fetch =
        this.addActivity.request.fetch(
            "http://app.service.example/api/bar_addBar.action", BarIndexBean.class);
    this.addActivity.progressDialog.dismiss();
    this.addActivity.request = null;
    if (fetch.getStatus() == 0) {
      this.addActivity.sendMsg(1);
    } else {
      this.addActivity.sendMsg(2, (!StringUtil.isEmpty(fetch.getMsg())) ? fetch.getMsg()
          : this.addActivity.getString(R.string.winebar_add_faiual));
    }
  }
}
