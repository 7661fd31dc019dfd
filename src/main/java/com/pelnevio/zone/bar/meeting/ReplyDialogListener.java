/*
 * Handles the action dialog for a meeting reply. Item 0 deletes the reply when canDelete is set,
 * and otherwise opens the replier's profile in OtherMainActivity. Item 1 inserts a mention of the
 * replier into the reply input.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.MeetingResponsListBean;
import com.pelnevio.zone.util.StringUtil;

final class ReplyDialogListener implements DialogInterface.OnClickListener {
	final MeetingTitleListActivity activity;
	private final boolean canDelete;
	private final MeetingResponsListBean response;
	
	ReplyDialogListener(MeetingTitleListActivity activity, boolean canDelete, MeetingResponsListBean response) {
		this.activity = activity;
		this.canDelete = canDelete;
		this.response = response;
	}

	@Override
	public final void onClick(DialogInterface dialog, int number) {
		switch(number) {
			case 0:
				if (canDelete) {
					// Both the meeting id and the reply id must be non-empty; otherwise the tap
					// does nothing.
					if (!StringUtil.isEmpty(activity.datingBean.getId()) && !StringUtil.isEmpty(response.getId())) {
						MeetingTitleListActivity.startRequest(activity, activity.datingBean.getId(), response.getId());
					}
				} else {
					Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
					intent.putExtra("targetId", response.getFamosId());
					activity.startActivity(intent);
				}
				
				break;
			
			case 1:
				StringUtil.insertMention(activity.inputView, response.getFamosId());
				break;
		}
		
	}

}
