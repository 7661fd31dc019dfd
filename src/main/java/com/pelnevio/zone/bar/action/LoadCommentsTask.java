/*
 * Loads a page of comments for the loaded activity and writes them into the action list view. The
 * constructor's first int picks the page request: 1 asks for the first page, 2 for the page in
 * detailActivity.pageState. The second int picks how results are applied: 0 replaces the list, and
 * 1 appends and drives the more row's status.
 */
package com.pelnevio.zone.bar.action;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

final class LoadCommentsTask extends AsyncTask<Void, Void, Void>
{
  ApiResponse response;
  final ActionDetailActivity detailActivity;
  /**
   * In mode 1, onPreExecute sets the more status to 1. onPostExecute sets it back to 0 before
   * anything else, so every completed run clears it.
   */
  int loadMode;
  /**
   * Not a count: 1 requests page 1, 2 requests page pageState, and any other value sends no paging
   * parameters at all.
   */
  int pageCount;

  public LoadCommentsTask(ActionDetailActivity paramActionDetailActivity, int paramInt1, int paramInt2)
  {
    this.detailActivity = paramActionDetailActivity;
    this.loadMode = paramInt2;
    this.pageCount = paramInt1;
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    int i = this.pageCount;
    String str = this.detailActivity.activity.getId();
    // pageState is read on the background thread, so its value at the moment the task runs decides
    // which page is requested.
    int j = this.detailActivity.pageState;
    ApiClient localApiClient = new ApiClient();
    localApiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    localApiClient.addParam("activityId", str);
    switch (i)
    {
    case 1:
      localApiClient.addParam("pageBean.pageIndex", "1");
      localApiClient.addParam("pageBean.pageSize", String.valueOf(10));
      break;
    case 2:
      localApiClient.addParam("pageBean.pageIndex", String.valueOf(j));
      // Both paged cases ask for 10 comments per page.
      localApiClient.addParam("pageBean.pageSize", String.valueOf(10));
      break;
    default:
      break;
    }
    this.response = localApiClient.fetch("http://app.service.example/bar/activity_selectBarReplyList.action", ActivityCommentBean.class);
    return null;
  }

  @Override
  protected final void onPostExecute(Void paramVoid)
  {
    if (this.loadMode == 1)
      this.detailActivity.listView.setMoreStatus(0);
    if ((this.response == null) || (this.response.getStatus() != 0))
    {
      if ((this.response != null) && (this.response.getStatus() != 0))
      {
        String str = this.response.getMsg();
        if (!TextUtils.isEmpty(str))
          GToast.showTextToast(this.detailActivity.baseContext, str);
      }
      this.detailActivity.listView.setComment(this.detailActivity.getString(R.string.loading_action_comment_false));
      return;
    }
    ResultBody localResultBody = this.response.getBody();
    // A successful reply without a list removes the more row. The comment header then shows
    // whatever getCommentCount currently returns.
    if ((localResultBody == null) || (localResultBody.getList() == null))
    {
      this.detailActivity.listView.removeMoreItem();
      this.detailActivity.listView.setComment(this.detailActivity.getString(R.string.action_comments, new Object[] { Integer.valueOf(this.detailActivity.listView.getCommentCount()) }));
      return;
    }
    // Only mode 0 replaces the comments; any other mode value appends.
    if (this.loadMode == 0)
    {
      this.detailActivity.listView.setComments(localResultBody.getList());
      return;
    }
    this.detailActivity.listView.addComments(localResultBody.getList());
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (this.loadMode == 1)
      this.detailActivity.listView.setMoreStatus(1);
  }
}
