/*
 * Routes every click on the meeting editor. Send validates and starts the publish, back closes the
 * screen, the face icon toggles the GIF panel, the time field offers presets and the bar image
 * opens the bar picker.
 */
package com.pelnevio.zone.bar.meeting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

final class WriteClickListener implements View.OnClickListener {
	final MeetingWriteActivity activity;

	WriteClickListener(MeetingWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.meeting_originate_layout_btnMeeting:
				// A length over 140 is refused before any field is read; exactly 140 is allowed.
				if (140 < activity.gifEditor.getRemainingLength()) {
					GToast.showToast(activity.baseContext, R.string.beyond_max_size);
				} else {
					String content = activity.gifEditor.getText().toString()
							.trim();
					String datingTime = activity.timeEdit.getText()
							.toString().trim();
					String datingAddress = activity.addressEdit.getText().toString()
							.trim();
					
					// Fields are trimmed first, so whitespace-only input counts as empty.
					if (StringUtil.isEmpty(content) || StringUtil.isEmpty(datingTime)
							|| StringUtil.isEmpty(datingAddress)) {
						GToast.showToastForDuration(activity.baseContext, R.string.input_notnull, Toast.LENGTH_LONG);
					} else {
						// Send stays disabled until WriteHandler handles 101; on 100 the screen
						// closes instead.
						activity.sendButton.setEnabled(false);
						activity.progressDialog = new ProgressDialog(activity.baseContext);
						activity.progressDialog.setIndeterminate(false);
						activity.progressDialog.setMessage(activity
								.getString(R.string.reg_wait));
						activity.progressDialog.setCancelable(true);
						activity.progressDialog.show();

						// Network work runs off the UI thread, and PublishMeetingTask reports back
						// through the activity's handler.
						new Thread(new PublishMeetingTask(activity, content, datingTime, datingAddress)).start();
					}
				}
				break;
			case R.id.btitle_view_back:
				activity.finish();
				break;
			case R.id.meeting_originate_layout_imgFace:
				// Opening hides the keyboard first; closing only hides the panel.
				if (!activity.faceShown) {
					activity.gifEditor.hideKeyboard();
					activity.gifView.show();
					activity.faceShown = true;
				} else {
					activity.faceShown = false;
					activity.gifView.hide();
				}
				break;
			
			case R.id.meeting_originate_dating_time:
				// The preset dialog opens only while the message text is empty.
				if (StringUtil.isEmpty(activity.gifEditor.getText().toString())) {
					String[] timeOptions = activity.getResources().getStringArray(R.array.check_meeting_time);
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.select_meeting_time);
					builder.setItems(R.array.check_meeting_time, new TimeSelectListener(activity, timeOptions)).show();
				}
				
				break;
			
			case R.id.meeting_originate_layout_img:
				Intent intent = new Intent();
				intent.setClass(activity.baseContext, MeetingFindBarActivity.class);
				// onActivityResult matches request code 1 to read the picked bar.
				activity.startActivityForResult(intent, 1);
				break;
			
		}
		
	}

}
