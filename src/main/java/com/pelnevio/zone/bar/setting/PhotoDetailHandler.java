/*
 * Applies worker results to the photo detail screen, switching on message codes. -44 is a failed
 * comment load, 44 rebuilds the comment list, 33 is a photo delete result and 55 is a comment send
 * result. Both 33 and 55 treat an obj of "1" as success. A successful send inserts a local comment
 * at the top of the current photo's cache and posts 44 again so the list redraws.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoCommentBean;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class PhotoDetailHandler extends Handler {
	final PhotoDetailActivity activity;

	PhotoDetailHandler(PhotoDetailActivity photodetailactivity) {
		this.activity = photodetailactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Nothing is done when the current thread has been interrupted.
		if (Thread.currentThread().isInterrupted())
			return;
		switch (message.what) {
		default:
			break;

		case -44:
			if (activity.footerView != null)
				activity.footerView.refreshFooter();
			if (activity.loadingBar != null)
				activity.loadingBar.setVisibility(View.GONE);
			// A failed load sets the comment count text to 0.
			activity.commentText.setText(activity.getString(R.string.photo_comment, Integer.valueOf(0)));
			break;

		case 33:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			// A non-blank message from the helper is shown before the stock toasts; otherwise "1"
			// shows success and "-1" failure, while a null or blank result counts as failure and
			// any other value shows no toast.
			if ((message.obj == null || "".equals(message.obj.toString().trim())) ? false : true) {
				if ((activity.author.getMessage() != null) && !"".equals(activity.author.getMessage().trim()))
					GToast.showTextToast(activity.baseContext, activity.author.getMessage());
				else if ("1".equals(message.obj.toString()))
					GToast.showToast(activity.baseContext, R.string.delphoto_success);
				else if ("-1".equals(message.obj.toString()))
					GToast.showToast(activity.baseContext, R.string.delphoto_fail);
			} else {
				GToast.showToast(activity.baseContext, R.string.delphoto_fail);
			}
			// Only a result of "1" removes the photo at position arg1 from the screen.
			if ((message.obj != null) && "1".equals(message.obj.toString())) {
				PhotoDetailActivity.removePhoto(activity, message.arg1);
				return;
			}
			break;

		case 44:
			// A new adapter is built each time over the current photo's comments, which are null
			// when that photo has no cache entry.
			activity.commentAdapter = null;
			ArrayList arraylist;
			if (activity.pageTask != null)
				arraylist = activity.pageTask.comments;
			else
				arraylist = null;
			activity.commentAdapter = new PhotoCommentAdapter(activity.baseContext, arraylist,
					activity.mAnimationView);
			activity.baseAdapter = activity.commentAdapter;
			activity.commentList.setAdapter(activity.commentAdapter);
			// When everything is loaded, the footer is removed; otherwise it is only made visible,
			// because CommentScrollListener is what adds it.
			if (activity.loaded && activity.commentList.getFooterViewsCount() > 0)
				activity.commentList.removeFooterView(activity.footerView);
			else
				activity.footerView.setVisibility(View.VISIBLE);
			if (activity.footerView != null)
				activity.footerView.refreshFooter();
			if (activity.loadingBar != null)
				activity.loadingBar.setVisibility(View.GONE);
			// The count shows the current list size, for example 12 comments shows 12, or 0 when
			// there is no list.
			activity.commentText.setText(activity.getString(R.string.photo_comment,
					Integer.valueOf((activity.pageTask == null) || (activity.pageTask.comments == null) ? 0
							: activity.pageTask.comments.size())));
			// smoothScrollToPosition needs API level 8, so older versions jump to the first row
			// after the header instead.
			if (Build.VERSION.SDK_INT > 7)
				activity.commentList.smoothScrollToPosition(1);
			else
				activity.commentList.setSelectionAfterHeaderView();
			break;

		case 55:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			// Clearing dirty allows another send, whatever the result.
			activity.dirty = false;
			activity.hideSoft();
			if ((activity.gifView != null) && activity.gifView.isShowing())
				activity.gifView.hide();
			if ((message.obj == null || "".equals(message.obj.toString().trim())) ? false : true) {
				if ((activity.author.getMessage() != null) && !"".equals(activity.author.getMessage().trim()))
					GToast.showTextToast(activity.baseContext, activity.author.getMessage());
				else if ("1".equals(message.obj.toString()))
					GToast.showToast(activity.baseContext, R.string.releCMTSuccess);
				else if ("-1".equals(message.obj.toString()))
					GToast.showToast(activity.baseContext, R.string.releCMTFail);
			} else {
				GToast.showToast(activity.baseContext, R.string.releCMTFail);
			}
			if ((message.obj != null) && "1".equals(message.obj.toString())) {
				PhotoCommentBean photocommentbean = new PhotoCommentBean();
				// The content returned by the helper is used first; if it is empty, the text still
				// in the input is used, and the input is cleared only afterwards.
				photocommentbean
						.setContent(!"".equals(activity.author.getContent()) ? activity.author.getContent()
								: activity.commentInput.getText().toString());
				photocommentbean.setAddTime(DateTextUtil.currentTimeString());
				photocommentbean.setFamosId(UserSession.getUserId());
				photocommentbean.setHeadPic(UserSession.getCurrentPerson().getHeadUrl());
				photocommentbean.setId(activity.author.getCommentId());
				photocommentbean.setNick(UserSession.getNick());
				photocommentbean.setUserName(UserSession.getUserName());
				// A photo without a cache entry gets a new CommentCache so the comment has a list
				// to join; index 0 puts it first.
				if (activity.pageTask == null)
					activity.pageTask = new CommentCache(activity, new ArrayList());
				activity.pageTask.comments.add(0, photocommentbean);
				activity.cache.put(activity.currentPhoto.getId(), activity.pageTask);
				activity.commentInput.clearText();
				activity.sendMsg(44);
				return;
			}
			break;
		}
	}
}
