/*
 * Runs the cancel request as an AsyncTask. The send button is hidden behind the progress bar until
 * onPostExecute restores it. The request itself goes through ActivityRequests.cancelActivity and
 * lands in result. Status 0 shows the success toast, sets RESULT_OK and finishes; any other status
 * shows the server message or the stock failure text, and a null result shows the stock failure.
 */
package com.pelnevio.zone.bar.action;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.view.GToast;

/**
 * Cancels the activity on the server. execute takes the reason, which is sent along with
 * activity.actionId.
 */
final class CancelActionTask extends AsyncTask {

	final ActionCancelActivity activity;   

	/**
	 * Set in the background and read in onPostExecute after doInBackground has returned.
	 */
	ApiResponse result;   


	private CancelActionTask(ActionCancelActivity activity) {   
		this.activity = activity;   
    }   

	CancelActionTask(ActionCancelActivity activity, byte ignored) {
		this(activity);
	}
	
    @Override
    protected final Object doInBackground(Object... reasons) {	
    	// The first execute argument must be a String or the cast throws.
    	result = ActivityRequests.cancelActivity((String) reasons[0],activity.actionId);
    	return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	super.onPostExecute(obj);
    	   activity.progressBar.setVisibility(View.GONE);
           activity.doButton.setVisibility(View.VISIBLE);
       	if(result != null && result.getStatus() == 0) {
       		GToast.showToast(activity.baseContext, R.string.action_cancel_succ);
            // RESULT_OK carries no intent, so the caller learns only that the cancel succeeded.
            activity.setResult(Activity.RESULT_OK);
       		activity.finish();
       	}
       	else if(result != null && result.getStatus() !=0) {
       		String msg=result.getMsg();
       		if(!TextUtils.isEmpty(msg)) {
           		GToast.showTextToast(activity.baseContext, msg);
       		}
       		else {
           		GToast.showToast(activity.baseContext, R.string.action_cancel_fail);
       		}
       	}
      	else {
       		GToast.showToast(activity.baseContext, R.string.action_cancel_fail);
       	}
    }

    @Override
    protected final void onPreExecute() {
    	   activity.progressBar.setVisibility(View.VISIBLE);
           activity.doButton.setVisibility(View.GONE);
    }
}
