/*
 * Posts a text share of the current activity as a blog entry and toasts success or failure. The
 * text is action_share_to_zime formatted with the list's bar names, the activity title and the
 * activity id. The hashtag SpanTextParser extracts from that text is sent as the topic. Location
 * is added only when waitForLocation returns one.
 */
package com.pelnevio.zone.bar.action;

import android.location.Location;
import android.os.AsyncTask;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

final class PublishShareTask extends AsyncTask<Void, Void, Void>
{
  ApiResponse response;
  final ActionDetailActivity detailActivity;

  private PublishShareTask(ActionDetailActivity paramActionDetailActivity)
  {
    this.detailActivity = paramActionDetailActivity;
  }

  PublishShareTask(ActionDetailActivity paramActionDetailActivity, byte paramByte)
  {
    this(paramActionDetailActivity);
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    // detailActivity.activity must be loaded before execute, since its title and id are read here
    // on the background thread.
    String str = this.detailActivity.getString(R.string.action_share_to_zime, this.detailActivity.listView.getBarNames(), this.detailActivity.activity.getTitle(), this.detailActivity.activity.getId());
    Location localLocation = BarMainActivity.waitForLocation();
    ApiClient localApiClient = new ApiClient();
    localApiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    localApiClient.addParam("content", str);
    localApiClient.addParam("topic", SpanTextParser.extractHashtag(str));
    if (localLocation != null)
    {
      localApiClient.addParam("longitude", String.valueOf(localLocation.getLongitude()));
      localApiClient.addParam("latitude", String.valueOf(localLocation.getLatitude()));
    }
    this.response = localApiClient.fetch("http://app.service.example/bar/publishBlog.action", BubbleBean.class);
    return null;
  }

  @Override
  protected final void onPostExecute(Void paramVoid)
  {
    // Only status 0 is success. A null response or any other status gives the generic failure
    // toast without the server message.
    if ((this.response == null) || (this.response.getStatus() != 0))
    {
      GToast.showToast(this.detailActivity.baseContext, R.string.action_share_fail);
      return;
    }
    GToast.showToast(this.detailActivity.baseContext, R.string.action_share_succ);
  }
}
