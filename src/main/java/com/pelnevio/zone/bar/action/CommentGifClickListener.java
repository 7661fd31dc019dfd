/*
 * Inserts a tapped GIF into the comment editor, activity.contentEdit.
 */
package com.pelnevio.zone.bar.action;

import com.pelnevio.zone.gif.GifClickListener;
import com.pelnevio.zone.gif.GifItem;

final class CommentGifClickListener implements GifClickListener {
	
	final ActionCommentActivity activity;   

	CommentGifClickListener(ActionCommentActivity activity) { 
		this.activity = activity;   
    }  
	
	@Override
	public final void onGifClick(GifItem gif) {
		activity.contentEdit.insertGif(gif);
	}
}
