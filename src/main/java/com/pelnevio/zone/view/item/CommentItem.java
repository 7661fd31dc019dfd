/*
 * A list entry for one comment. It holds the avatar URL, user name, time text, content, and a View
 * that is handed to the GIF text view as its callback.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.view.View;

import com.pelnevio.zone.bar.R;

public final class CommentItem extends Item {

	public String avatarUrl;
	
	public String userName;
	
	public String time;
	
	public String content;
	
	public View gifCallback;
	
	public CommentItem(String avatarUrl, String userName, String time, String content, View gifCallback) {
		super();
		this.avatarUrl = avatarUrl;
		this.userName = userName;
		this.time = time;
		this.content = content;
		this.gifCallback = gifCallback;
	}

	@Override
	public final ItemView createView(Context context) {
		return Item.inflate(context, R.layout.comment_item_view);
	}

}
