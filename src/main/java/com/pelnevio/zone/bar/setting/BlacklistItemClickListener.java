/*
 * Opens the profile screen of the person tapped in the blacklist, but not for the signed-in user's
 * own entry.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.net.UserSession;

final class BlacklistItemClickListener implements AdapterView.OnItemClickListener {
	final BlacklistActivity activity;

	BlacklistItemClickListener(BlacklistActivity blacklistactivity) {
		this.activity = blacklistactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// the first row is taken by the list header
		int j = i - 1;
		// Row 0 is the header, so i = 0 gives j = -1 and nothing happens; a null or empty list, or
		// j past the end (i = 5 with four entries gives j = 4), is also ignored.
		if (j < 0 || activity.beanList == null || activity.beanList.size() <= 0 || activity.beanList.size() <= j)
			return;
		String s = ((FocusPerson) activity.beanList.get(j)).getFamosId();
		// The tapped entry's id goes to the profile screen as the targetId extra.
		if (!UserSession.getUserId().equals(s)) {
			Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
			intent.putExtra("targetId", s);
			activity.startActivity(intent);
		}
	}
}
