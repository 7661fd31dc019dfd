package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.MyShowImgActivity;

/**
 * One listener for the head, picture and forwarded picture of every TargetBubbleIndexAdapter row.
 * Each view's tag is its row's index into the adapter's list.
 */
final class BubbleItemClickListener implements View.OnClickListener {
	private final TargetBubbleIndexAdapter adapter;

	BubbleItemClickListener(TargetBubbleIndexAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		if (tag == null || adapter.bubbles == null || adapter.bubbles.size() <= tag) {
			return;
		}
		BubbleBean bubble = (BubbleBean) adapter.bubbles.get(tag);
		switch (v.getId()) {
		case R.id.bubble_index_item_head:
			// The head opens the writer's profile, never the current user's own.
			String userId = bubble.getFamosId();
			if (userId != null && !"".equals(userId.trim()) && !userId.equals(UserSession.getUserId())) {
				Intent userIntent = new Intent(adapter.context, OtherMainActivity.class);
				userIntent.putExtra("targetId", userId);
				adapter.context.startActivity(userIntent);
			}
			break;
		case R.id.img_pic:
			showPicture(bubble.getImgUrl());
			break;
		case R.id.bubble_index_item_turnsOrReply_img_pic:
			showPicture(bubble.getForwardImgUrl());
			break;
		default:
			break;
		}
	}

	/** Opens the full picture; a blank URL opens nothing. */
	private void showPicture(String bigUrl) {
		if (bigUrl != null && !"".equals(bigUrl.trim())) {
			Intent intent = new Intent(adapter.context, MyShowImgActivity.class);
			intent.putExtra("bigUrl", bigUrl);
			intent.putExtra("needDel", 3);
			adapter.context.startActivity(intent);
		}
	}
}
