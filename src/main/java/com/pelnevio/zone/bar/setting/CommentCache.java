/*
 * Holds one photo's loaded comments with its paging state; pageIndex starts at 1 and loading
 * starts cleared.
 */
package com.pelnevio.zone.bar.setting;

import java.util.ArrayList;

final class CommentCache {
	final PhotoDetailActivity activity;
	public ArrayList comments;
	public boolean loading;
	public int pageIndex;

	public CommentCache(PhotoDetailActivity photodetailactivity, ArrayList arraylist) {
		this.activity = photodetailactivity;
		this.comments = arraylist;
		this.pageIndex = 1;
		this.loading = false;
	}
}
