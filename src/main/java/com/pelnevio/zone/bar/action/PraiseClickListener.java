package com.pelnevio.zone.bar.action;

import android.view.View;

/**
 * 加载下一页评论
 */
final class PraiseClickListener implements View.OnClickListener {  

	final ActionDetailActivity activity;   

	PraiseClickListener(ActionDetailActivity activity) {    this.activity = activity;   }  
	
	@Override
	public final void onClick(View v) {
    	// pageState is bumped before the task starts, so the task reads the new page number.
    	activity.pageState++;
    	new LoadCommentsTask(activity, 2, 1).execute(new Void[0]);   
	}
}
