/*
 * Runs on the main thread and turns ActivityCreateActivity's worker results into UI changes.
 * Messages 1 and 2 show success or failure and close the screen. Message 3 attaches a new
 * ActivityBarAdapter over the loaded beanList, and message 4 shows the text carried in msg.obj.
 */
package com.pelnevio.zone.bar.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class ActivityCreateHandler extends Handler {
	final ActivityCreateActivity activity;

	ActivityCreateHandler(ActivityCreateActivity activityCreateActivity) {
		super();
		this.activity = activityCreateActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			GToast.showToast(activity.baseContext, R.string.activity_create_success);
			activity.finish();
			break;
		case 2:
			GToast.showToast(activity.baseContext, R.string.activity_create_fail);
			activity.finish();
			break;
		case 3:
			activity.barAdapter = new ActivityBarAdapter(activity.baseContext, activity.beanList);
			activity.barListView.setAdapter(activity.barAdapter);
			activity.barAdapter.notifyDataSetChanged();
			break;
		case 4:
			GToast.showTextToast(activity.baseContext, msg.obj.toString());
			break;
		default:
			break;
		}
		// Every message ends the loading dialog if one exists.
		if (activity.progressDialog != null)	activity.progressDialog.dismiss();
	}
}
