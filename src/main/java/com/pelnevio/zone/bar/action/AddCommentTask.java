/*
 * Submits a comment as an AsyncTask. onPreExecute swaps the send button for the progress bar,
 * doInBackground posts the session user id, activity.actionId and the text through ApiClient into
 * result, and onPostExecute restores the button and reports. Status 0 counts as success: the
 * returned bean goes back as the "comment" extra with RESULT_OK and the activity finishes. Any
 * other status shows the server message, or the stock failure text when that is empty; a null
 * result shows the stock failure.
 */
package com.pelnevio.zone.bar.action;

import android.app.Activity;
import android.content.Intent;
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
 * Posts a comment. execute takes the text; the activity id comes from the
 * activity.
 */
final class AddCommentTask extends AsyncTask{

	final ActionCommentActivity activity;   

	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs on the main
	 * thread after doInBackground returns.
	 */
	ApiResponse result;   


	private AddCommentTask(ActionCommentActivity activity) {   
		this.activity = activity;   
    }   

	AddCommentTask(ActionCommentActivity activity, byte ignored) {
		this(activity);
	}
	
    @Override
    protected final Object doInBackground(Object... contents) {	
    	ApiClient client = new ApiClient();
    	client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
    	client.addParam("activityId", activity.actionId);
    	// The first execute argument must be a String; anything else throws ClassCastException
    	// here.
    	client.addParam("content", (String) contents[0]);
    	result = client.fetch("http://api.example/ipaoba/activity_barReplyAdd.action", ActivityCommentBean.class);
    	return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	super.onPostExecute(obj);
    	   activity.progressBar.setVisibility(View.GONE);
           activity.doButton.setVisibility(View.VISIBLE);
       	if(result != null && result.getStatus() == 0) {
       		GToast.showToast(activity.baseContext, R.string.action_add_comment_succ);
       		ActivityCommentBean comment;
       		comment = (ActivityCommentBean) result.getBody().getResult();
       		// The nick is taken from the local session, not from the response, and falls back to
       		// an empty string, so the receiver never gets a null nick.
       		if(UserSession.getCurrentPerson() != null)
       			comment.nick = UserSession.getCurrentPerson().getNick();
       		else comment.nick = "";
       		Intent intent = new Intent();
            intent.putExtra("comment", comment);
       		activity.setResult(Activity.RESULT_OK,intent);
       		activity.finish();
       	}
       	else if(result != null && result.getStatus() !=0) {
       		String msg=result.getMsg();
       		if(!TextUtils.isEmpty(msg)) {
           		GToast.showTextToast(activity.baseContext, msg);
       		}
       		else {
           		GToast.showToast(activity.baseContext, R.string.action_add_comment_fail);
       		}
       	}
      	else {
      		GToast.showToast(activity.baseContext, R.string.action_add_comment_fail);
       	}
    }

    @Override
    protected final void onPreExecute() {
    	   activity.progressBar.setVisibility(View.VISIBLE);
           activity.doButton.setVisibility(View.GONE);
    }
}
