/*
 * Handles the comment options dialog: item 0 acts on the comment and item 1 opens the comment
 * form; other indices do nothing. What item 0 does depends on ownComment, which the caller
 * computes.
 */
package com.pelnevio.zone.bar.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.util.StringUtil;

final class CommentOptionsClickListener implements DialogInterface.OnClickListener {   

	final ActionDetailActivity activity;   
	private final boolean ownComment;
	private final ActivityCommentBean comment;

	CommentOptionsClickListener(ActionDetailActivity activity, boolean ownComment, ActivityCommentBean comment) {    this.activity = activity; this.ownComment = ownComment;  this.comment = comment; }  
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// For one's own comment, runInBackground gets the reply id, but only when both the
			// activity id and the reply id are non-empty.
			if(ownComment) {
				if(!StringUtil.isEmpty(activity.activity.getId()) && !StringUtil.isEmpty(comment.getReplyId())) {
					ActionDetailActivity.runInBackground(activity, comment.getReplyId());
				}
			}else {
				// For someone else's comment, their profile opens with the author id as
				// "targetId".
				Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
				intent.putExtra("targetId", comment.getFamosId());
				activity.startActivity(intent);
			}
			break;
		case 1:
			// Opens the comment form for result with request code 1000, passing the author id and
			// the activity id.
			Intent intent = new Intent();
			intent.setClass(activity, ActionCommentActivity.class);
			intent.putExtra("action_comment_username", comment.getFamosId());
			intent.putExtra("actionId", activity.activity.getId());
			activity.startActivityForResult(intent, 1000);
			break;
		}
	}
}
