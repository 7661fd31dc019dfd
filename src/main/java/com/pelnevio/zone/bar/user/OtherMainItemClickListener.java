/*
 * Opens a detail screen for a tapped gift or photo on another user's page, choosing the branch by
 * the clicked view's id. A gift tap passes the chosen GiftBean, its position, targetId and the
 * person's nick to GiftDetailActivity. A photo tap passes the whole beanList with the position to
 * PhotoDetailActivity. A null list, or a position at or past the end of the matching list, shows a
 * no-gift or no-photo toast instead.
 */
package com.pelnevio.zone.bar.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.setting.GiftDetailActivity;
import com.pelnevio.zone.bar.setting.PhotoDetailActivity;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.view.GToast;

final class OtherMainItemClickListener implements AdapterView.OnItemClickListener {
	
	final OtherMainActivity activity;

	OtherMainItemClickListener(OtherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// view ids of the gift and photo items
		switch (view.getId()) {
			case 13421 : {
				// The bounds check guards the cast and get below.
				if(activity.gbeanList != null && position < activity.gbeanList.size()){
					GiftBean gbean = (GiftBean) activity.gbeanList.get(position);
					Intent intent = new Intent(activity.baseContext, GiftDetailActivity.class);		
					intent.putExtra("gbean", gbean);
					intent.putExtra("position", position);
					intent.putExtra("targetId", activity.targetId);
					// nick falls back to an empty string when person is null.
					intent.putExtra("nick", activity.person != null ? activity.person.getNick() : "");
					activity.startActivity(intent);
				}else{
					GToast.showTextToast(activity.baseContext, activity.getString(R.string.str_no_gift, activity.getString(R.string.str_this_he)));
				}
			}
			break;
			case 13521 : {
				if(activity.beanList != null && position < activity.beanList.size()){
					Intent intent = new Intent(activity.baseContext, PhotoDetailActivity.class);
					// The whole list is sent, so the detail screen can page from position across
					// all photos.
					intent.putExtra("beanArr", activity.beanList);
					intent.putExtra("position", position);
					intent.putExtra("nick", activity.person != null ? activity.person.getNick() : "");
					intent.putExtra("targetId", activity.targetId);
					activity.startActivity(intent);
				}else{
					GToast.showTextToast(activity.baseContext, activity.getString(R.string.str_no_photo, activity.getString(R.string.str_this_he)));
				}
			}
			break;
			// Views with any other id are ignored.
			default: break;
		}
	}

}
