/*
 * Sends a favorite flag for the loaded activity in the background and reports the outcome on the
 * UI thread. It runs with one Boolean argument, which doInBackground stores so onPostExecute can
 * pick messages. detailActivity.activity must already be loaded, since its id is read here.
 */
package com.pelnevio.zone.bar.action;

import android.content.Intent;
import android.os.AsyncTask;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.view.GToast;

final class CollectTask extends AsyncTask<Boolean, Void, Void>
{
  ApiResponse response;
  final ActionDetailActivity detailActivity;
  boolean isCollect = false;

  private CollectTask(ActionDetailActivity paramActionDetailActivity)
  {
    this.detailActivity = paramActionDetailActivity;
  }

  /**
   * The byte argument is unused; this constructor only opens the private one to package code.
   */
  CollectTask(ActionDetailActivity paramActionDetailActivity, byte paramByte)
  {
    this(paramActionDetailActivity);
  }

  @Override
  protected final Void doInBackground(Boolean... paramArrayOfBoolean)
  {
    this.isCollect = paramArrayOfBoolean[0];
    this.response = ActivityRequests.setFavorite(this.detailActivity.activity.getId(), this.isCollect);
    return null;
  }

  @Override
  protected final void onPostExecute(Void paramVoid)
  {
    // A null response or any nonzero status is a failure. The toast depends on the requested flag,
    // and the collect button is set checked to that same flag.
    if ((this.response == null) || (this.response.getStatus() != 0))
    {
      if (this.isCollect)
        GToast.showToast(this.detailActivity.baseContext, R.string.action_cancel_collect_fail);
      else
        GToast.showToast(this.detailActivity.baseContext, R.string.action_collect_fail);
      this.detailActivity.collectButton.setChecked(this.isCollect);
      return;
    }
    // On success the result is OK, with an isCollect extra of 0 when the requested flag was true
    // and 1 when it was false.
    Intent localIntent = new Intent();
    if (this.isCollect)
    {
      localIntent.putExtra("isCollect", 0);
      this.detailActivity.setResult(-1, localIntent);
      return;
    }
    localIntent.putExtra("isCollect", 1);
    this.detailActivity.setResult(-1, localIntent);
  }
}
