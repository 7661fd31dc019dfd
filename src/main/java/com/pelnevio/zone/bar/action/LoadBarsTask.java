/*
 * Fetches the bars taking part in the loaded activity and fills the bar section of the action list
 * view. It reads the id from detailActivity.activity, so the detail must be loaded before this
 * runs. Results are parsed as BarIndexBean and handed as a list to setBars. Failures and empty
 * results put one line of text in the bar section instead.
 */
package com.pelnevio.zone.bar.action;

import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

final class LoadBarsTask extends AsyncTask<Void, Void, Void>
{
  ApiResponse response;
  final ActionDetailActivity detailActivity;

  private LoadBarsTask(ActionDetailActivity paramActionDetailActivity)
  {
    this.detailActivity = paramActionDetailActivity;
  }

  LoadBarsTask(ActionDetailActivity paramActionDetailActivity, byte paramByte)
  {
    this(paramActionDetailActivity);
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    String str = this.detailActivity.activity.getId();
    Location localLocation = BarMainActivity.waitForLocation();
    ApiClient localApiClient = new ApiClient();
    localApiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    localApiClient.addParam("barActivityId", str);
    // The paging parameters are fixed: page index 1 with page size 0.
    localApiClient.addParam("pageBean.pageIndex", "1");
    localApiClient.addParam("pageBean.pageSize", String.valueOf(0));
    if (localLocation != null)
    {
      // Concatenating with an empty string gives the same text as String.valueOf used in the other
      // tasks.
      localApiClient.addParam("longitude", "" + localLocation.getLongitude());
      localApiClient.addParam("latitude", "" + localLocation.getLatitude());
    }
    this.response = localApiClient.fetch("http://app.service.example/bar/activity_barInActivity.action", BarIndexBean.class);
    return null;
  }

  @Override
  protected final void onPostExecute(Void paramVoid)
  {
    if ((this.response == null) || (this.response.getStatus() != 0))
    {
      // A failed status shows a non-empty server message first. Then both a null response and a
      // failed status set the bar section to the load-failed text.
      if ((this.response != null) && (this.response.getStatus() != 0))
      {
        String str = this.response.getMsg();
        if (!TextUtils.isEmpty(str))
          GToast.showTextToast(this.detailActivity.baseContext, str);
      }
      this.detailActivity.listView.setbar(this.detailActivity.getString(R.string.loading_action_bar_false));
      return;
    }
    ResultBody localResultBody = this.response.getBody();
    // A successful reply with no list is shown as zero bars, by formatting action_bars with 0.
    if ((localResultBody == null) || (localResultBody.getList() == null))
    {
      this.detailActivity.listView.setbar(this.detailActivity.getString(R.string.action_bars, new Object[] { Integer.valueOf(0) }));
      return;
    }
    this.detailActivity.listView.setBars(localResultBody.getList());
  }
}
