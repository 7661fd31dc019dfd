/*
 * Loads one activity's detail from the server and, on success, stores it on the detail activity
 * and builds its views. The background step waits for a location, then sends the user id and
 * activity id, plus longitude and latitude only when a location exists. The reply is parsed as
 * ActivityBean. onPostExecute handles three outcomes: a good status with a result, a good status
 * without one, and a failed or missing response.
 */
package com.pelnevio.zone.bar.action;

import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

final class LoadActivityDetailTask extends AsyncTask<Void, Void, Void>
{
  ApiResponse response;
  final ActionDetailActivity detailActivity;

  private LoadActivityDetailTask(ActionDetailActivity paramActionDetailActivity)
  {
    this.detailActivity = paramActionDetailActivity;
  }

  LoadActivityDetailTask(ActionDetailActivity paramActionDetailActivity, byte paramByte)
  {
    this(paramActionDetailActivity);
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    String str = this.detailActivity.actionId;
    Location localLocation = BarMainActivity.waitForLocation();
    ApiClient localApiClient = new ApiClient();
    localApiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    localApiClient.addParam("activityId", str);
    if (localLocation != null)
    {
      localApiClient.addParam("longitude", String.valueOf(localLocation.getLongitude()));
      localApiClient.addParam("latitude", String.valueOf(localLocation.getLatitude()));
    }
    this.response = localApiClient.fetch("http://app.service.example/bar/activity_selectActivityDetail.action", ActivityBean.class);
    return null;
  }

  @Override
  protected final void onPostExecute(Void paramVoid)
  {
    if ((this.response != null) && (this.response.getStatus() == 0))
    {
      ResultBody localResultBody = this.response.getBody();
      // Status 0 with no body or no result still counts as failure. The load-failed toast is
      // shown, and the cancel image is looked up again and hidden (GONE) when it exists.
      if ((localResultBody == null) || (localResultBody.getResult() == null))
      {
        GToast.showToast(this.detailActivity.baseContext, R.string.load_act_fail);
        this.detailActivity.cancelButton = ((ImageView)this.detailActivity.findViewById(R.id.iv_cancel));
        if (this.detailActivity.cancelButton != null)
          this.detailActivity.cancelButton.setVisibility(8);
        return;
      }
      // The bean is stored before initViews and refresh run, since both work from
      // detailActivity.activity.
      this.detailActivity.activity = ((ActivityBean)localResultBody.getResult());
      if (this.detailActivity.activity != null)
        this.detailActivity.initViews();
      this.detailActivity.refresh();
      return;
    }
    // A failed status shows the server message only when it is non-empty, so a blank message fails
    // silently. Only a null response reaches the generic load-failed toast below.
    if (this.response != null)
    {
      String str = this.response.getMsg();
      if (!TextUtils.isEmpty(str))
        GToast.showTextToast(this.detailActivity.baseContext, str);
      return;
    }
    GToast.showToast(this.detailActivity.baseContext, R.string.load_act_fail);
  }
}
