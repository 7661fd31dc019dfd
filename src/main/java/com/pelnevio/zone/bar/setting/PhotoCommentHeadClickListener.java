/*
 * Opens another user's profile when a comment's head image is tapped, reading the user id from the
 * view's tag.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.net.UserSession;

final class PhotoCommentHeadClickListener implements android.view.View.OnClickListener {
	final PhotoCommentAdapter adapter;

	PhotoCommentHeadClickListener(PhotoCommentAdapter photocommentadapter) { this.adapter = photocommentadapter; }

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_img_head:
			String s = (String) view.getTag();
			// A null or empty tag, or the signed-in user's own id, opens nothing; views with other
			// ids fall through the switch without any action.
			if (s == null || "".equals(s) || UserSession.getUserId().equals(s))
				break;
			Intent intent = new Intent(adapter.context, OtherMainActivity.class);
			intent.putExtra("targetId", s);
			adapter.context.startActivity(intent);
			break;
		}
	}
}
