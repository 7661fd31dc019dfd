/*
 * Handles PublishMeetingTask results on the UI thread for MeetingWriteActivity: 100 means
 * published and 101 means failed.
 */
package com.pelnevio.zone.bar.meeting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BeanListObservable;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class WriteHandler extends Handler {
	final MeetingWriteActivity activity;

	WriteHandler(MeetingWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
	        case 100:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				// The new meeting goes to the top of the shared list, and then setChanged is
				// called on the observable.
				BeanListObservable observable = BeanListObservable.getInstance();
				if (observable != null && activity.meetingBean != null) {
					ArrayList list = observable.getList();
					if (list != null) {
						list.add( 0, activity.meetingBean);
						observable.setList(list);
						observable.setChanged();
					}
				}

				// With both a message and points, the toast joins them. Points alone use the
				// publish text, and no points shows nothing.
				if (msg.obj != null && msg.arg1 != 0) {
					GToast.showTextToast(activity.baseContext, new StringBuilder(String.valueOf(msg.obj)).append(" ").append(activity.getString(R.string.str_get_pp, Integer.valueOf(msg.arg1))).toString());
				} else {
					if (msg.arg1 != 0) {
						GToast.showTextToast(activity.baseContext, activity.getString(R.string.str_pub_meeting, Integer.valueOf(msg.arg1)));
					}
				}
		
				// Execution falls through to finish below, as it does for any unknown code; only
				// 101 returns early.
				activity.setResult(Activity.RESULT_OK);
				break;
			case 101:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				if(msg.obj!=null){
					GToast.showTextToast(activity.baseContext, msg.obj.toString());
				}else{
					GToast.showToast(activity.baseContext,R.string.write_meeting_failure);
				}
	
				// stay on the screen so the user can retry
				activity.sendButton.setEnabled(true);
				return;
			default:
				break;
		}

		activity.finish();

	}

}
