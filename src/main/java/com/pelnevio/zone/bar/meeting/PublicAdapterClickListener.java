/*
 * Opens another user's profile when a view in MeetingPublicAdapter is clicked, taking the user id
 * from the view's tag and passing it as the targetId extra.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.net.UserSession;

final class PublicAdapterClickListener implements View.OnClickListener {
    final MeetingPublicAdapter adapter;

    PublicAdapterClickListener(MeetingPublicAdapter meetingpublicadapter) {
        adapter = meetingpublicadapter;
    }

    @Override
    public final void onClick(View view) {
        String s = (String)view.getTag();
        // A null or blank tag carries no user, so the click does nothing.
        if (s == null || "".equals(s.trim()))
            return;
        // A tag equal to the signed-in user's id from UserSession opens nothing.
        if (!s.equals(UserSession.getUserId()))
        {
            Intent intent = new Intent(adapter.context, OtherMainActivity.class);
            intent.putExtra("targetId", s);
            adapter.context.startActivity(intent);
        }
    }
}
