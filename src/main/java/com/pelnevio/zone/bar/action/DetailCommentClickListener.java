package com.pelnevio.zone.bar.action;

import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.net.UserSession;

/**
 * Opens the comment options dialog for a tapped comment.
 */
final class DetailCommentClickListener implements CommentItemClickListener {   
	
	final ActionDetailActivity activity;   

	DetailCommentClickListener(ActionDetailActivity activity) {    this.activity = activity;   }  
	
	@Override
	public final void onCommentItemClick(ActivityCommentBean comment) {
		// The comment counts as one's own only when the session user id equals the comment's
		// author id; this decides which options the dialog acts on.
		boolean own_confirm = UserSession.getUserId().equals(comment.getFamosId());
		ActionDetailActivity.showCommentOptions(activity, comment, own_confirm);
	}
}
