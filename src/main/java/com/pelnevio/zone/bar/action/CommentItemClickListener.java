/*
 * Callback that takes the bean of a tapped comment; ActionListview stores it through
 * setOnCommentItemClickListener.
 */
package com.pelnevio.zone.bar.action;

import com.pelnevio.zone.datamodel.ActivityCommentBean;

public interface CommentItemClickListener {
	
	public void onCommentItemClick(ActivityCommentBean comment);
	
}
