/*
 * Handles the two header buttons of MeetingPublicListActivity. One opens MeetingWriteActivity on
 * top of the list, and the other switches to BubbleIndexActivity.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleIndexActivity;

final class PublicListButtonClickListener implements View.OnClickListener {
    final MeetingPublicListActivity activity;

    PublicListButtonClickListener(MeetingPublicListActivity meetingpubliclistactivity) {
        activity = meetingpubliclistactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.meeting_list_public_btnMeeting:
                intent = new Intent();
                intent.setClass(activity.baseContext, MeetingWriteActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.bubble_head_txtAttention:
                intent = new Intent();
                intent.setClass(activity.baseContext, BubbleIndexActivity.class);
                // The bubble screen is started and the list activity then finishes, so going back
                // does not return to it; the write screen leaves the list on the stack.
                activity.baseContext.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
