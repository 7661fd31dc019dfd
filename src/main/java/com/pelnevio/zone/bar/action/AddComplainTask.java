/*
 * Submits a complaint as an AsyncTask, using the same button and progress-bar swap around the
 * request as the comment task. The session user id, activity.actionId and the text are posted
 * through ApiClient. A status of 0 shows the success toast and finishes the activity without
 * setting a result; other statuses show the server message or the stock failure text, and a null
 * result shows the stock failure.
 */
package com.pelnevio.zone.bar.action;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

/**
 * Posts a complaint about the activity. execute takes the text.
 */
final class AddComplainTask extends AsyncTask{

	final ActionComplainActivity activity;   

	ApiResponse result;   


	private AddComplainTask(ActionComplainActivity activity) {   
		this.activity = activity;   
    }   

	AddComplainTask(ActionComplainActivity activity, byte ignored) {
		this(activity);
	}
	
    @Override
    protected final Object doInBackground(Object... contents) {	
    	ApiClient client = new ApiClient();
    	client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    	client.addParam("activityId", activity.actionId);
    	client.addParam("content", (String) contents[0]);
    	// The reply is parsed as ActivityCommentBean, but only its status and message are read.
    	result = client.fetch("http://api.example/ipaoba/activity_complaintsAdd.action", ActivityCommentBean.class);
    	return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	super.onPostExecute(obj);
    	   activity.progressBar.setVisibility(View.GONE);
           activity.doButton.setVisibility(View.VISIBLE);
       	if(result != null && result.getStatus() == 0) {
       		GToast.showToast(activity.baseContext, R.string.action_add_complain_succ);
       		activity.finish();
       	}
       	else if(result != null && result.getStatus() !=0) {
       		String msg=result.getMsg();
       		if(!TextUtils.isEmpty(msg)) {
           		GToast.showTextToast(activity.baseContext, msg);
       		}
       		else {
           		GToast.showToast(activity.baseContext, R.string.action_add_complain_fail);
       		}
       	}
      	else {
       		GToast.showToast(activity.baseContext, R.string.action_add_complain_fail);
       	}
    }

    @Override
    protected final void onPreExecute() {
    	   activity.progressBar.setVisibility(View.VISIBLE);
           activity.doButton.setVisibility(View.GONE);
    }
}
