/*
 * Dispatches taps on the photo detail screen by view id: back, grid view, delete, GIF panel toggle
 * and comment send. Delete first asks for confirmation in a dialog, and its yes button starts the
 * deletion. Send shows a cancelable progress dialog and posts the comment on a new thread through
 * SendCommentTask.
 */
package com.pelnevio.zone.bar.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelnevio.zone.bar.R;

final class PhotoDetailClickListener implements android.view.View.OnClickListener {
	final PhotoDetailActivity activity;

	PhotoDetailClickListener(PhotoDetailActivity photodetailactivity) {
		this.activity = photodetailactivity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btitle_view_back:
			activity.finish();
			return;

		case R.id.squared_photo_Layout_img:
			// Returns to the grid with the same owner id, nick and photo list, then finishes this
			// screen.
			Intent intent2 = new Intent(activity.baseContext, PhotoGridActivity.class);
			intent2.putExtra("targetId", activity.targetId);
			intent2.putExtra("nick", activity.nick);
			intent2.putExtra("beanList", activity.photoList);
			activity.startActivity(intent2);
			activity.finish();
			return;

		case R.id.photo_delete_img:
			AlertDialog alertdialog = (new android.app.AlertDialog.Builder(activity.baseContext))
					.setTitle(activity.getString(R.string.delPhoto_tip))
					.setPositiveButton(
							activity.getString(R.string.dialog_yes),
							new DeletePhotoConfirmListener(this))
					.setNegativeButton(activity.getString(R.string.dialog_no), null).create();
			alertdialog.show();
			return;

		case R.id.img_write_layout_img_add:
			// pending records whether the GIF panel is open; each tap swaps the panel and the soft
			// keyboard.
			if (!activity.pending) {
				activity.pending = true;
				activity.commentInput.hideKeyboard();
				activity.gifView.show();
			} else {
				activity.pending = false;
				activity.gifView.hide();
				activity.commentInput.showKeyboard();
			}
			return;

		case R.id.img_write_layout_btn_send:
			// dirty blocks a second send while one is running; it is cleared here on blank input,
			// and otherwise by the result handler on message 55.
			if (!activity.dirty) {
				activity.dirty = true;
				String s = activity.commentInput.getText().toString();
				// Blank or whitespace-only text, such as "   ", shows a short toast and sends
				// nothing.
				if (s == null || "".equals(s) || "".equals(s.trim())) {
					Toast.makeText(activity.baseContext, activity.getString(R.string.comIsnull), 0).show();
					activity.dirty = false;
					return;
				} else {
					activity.progressDialog = new SendCommentProgressDialog(this, activity.baseContext);
					activity.progressDialog.setIndeterminate(false);
					activity.progressDialog.setMessage(activity.getString(R.string.reg_wait));
					activity.progressDialog.setCancelable(true);
					activity.progressDialog.show();
					(new Thread(new SendCommentTask(this))).start();
				}
			}
			return;

		default:
			return;
		}
	}
}
