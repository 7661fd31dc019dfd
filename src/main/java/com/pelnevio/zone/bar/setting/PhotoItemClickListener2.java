/*
 * Opens a full-size view when the photo on the detail screen is tapped.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevio.zone.activity.PhotoBigViewTrue;
import com.pelnevio.zone.util.MyShowImgActivity;

final class PhotoItemClickListener2 implements AdapterView.OnItemClickListener {
	final PhotoDetailActivity activity;

	PhotoItemClickListener2(PhotoDetailActivity photodetailactivity) {
		this.activity = photodetailactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long id) {
		// When deletable is set, the viewer gets the owner id, the current position and the whole
		// photo list; otherwise only the current photo's URL is passed, with needDel set to 3.
		if (activity.deletable) {
			Intent intent = new Intent(activity.baseContext, PhotoBigViewTrue.class);
			intent.putExtra("owner", activity.targetId);
			intent.putExtra("selectedID", activity.position);
			intent.putExtra("serialObject", activity.photoList);
			activity.startActivity(intent);
		} else {
			String s = activity.currentPhoto.getPhotoUrl();
			// A photo with a null or blank URL opens nothing.
			if (s == null || "".equals(s.trim()))
				return;
			Intent intent1 = new Intent(activity.baseContext, MyShowImgActivity.class);
			intent1.putExtra("bigUrl", s);
			intent1.putExtra("needDel", 3);
			activity.startActivity(intent1);
			return;
		}
	}
}
