package com.pelnevio.zone.bar.setting;

import android.view.View;
import android.widget.Button;

import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.FocusPerson;

/**
 * The "out" button of a row: its id is the row position (set in BlacklistAdapter.getView), and
 * that row's person is taken off the blacklist.
 */
final class BlacklistOutClickListener implements View.OnClickListener
{
	final BlacklistAdapter adapter;

	BlacklistOutClickListener(BlacklistAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void onClick(View view)
	{
		int position = view.getId();
		if (adapter.list == null || position < 0 || adapter.list.size() <= position)
			return;
		adapter.selectedPosition = position;
		adapter.selectedPerson = (FocusPerson) adapter.list.get(position);
		adapter.outButton = (Button) view;
		if (adapter.userInfo == null)
			adapter.userInfo = new SocialActionHelper(adapter.context);
		new Thread(adapter.refreshRunnable).start();
	}
}
