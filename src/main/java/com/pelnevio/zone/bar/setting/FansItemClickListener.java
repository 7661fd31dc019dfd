package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.FansBean;
import com.pelnevio.zone.net.UserSession;

/**
 * Opens the profile of the tapped fan, unless the fan is the signed-in user.
 */
final class FansItemClickListener implements AdapterView.OnItemClickListener
{
	final FansActivity activity;

	FansItemClickListener(FansActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// the first row is the list header
		int index = position - 1;
		if (index < 0 || activity.beanList == null || activity.beanList.size() <= index)
			return;
		String famosId = ((FansBean) activity.beanList.get(index)).getFamosId();
		if (!UserSession.getUserId().equals(famosId))
		{
			Intent intent = new Intent(activity.baseContext, OtherMainActivity.class);
			intent.putExtra("targetId", famosId);
			activity.startActivity(intent);
		}
	}
}
