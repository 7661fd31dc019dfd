/*
 * Base activity for screens that show GIF content. On each resume it invalidates the inherited
 * adapter, if there is one, and its helpers hand the shared mAnimationView to GIF text views as
 * their callback.
 */
package com.pelnevio.zone.activity;

import android.view.View;

import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.util.NewBaseActivity;

/**
 * 
 * 描述 支持GIF显示的基类
 */
public abstract class GifActivity extends NewBaseActivity {
	public View mAnimationView;

	@Override
	protected void onResume() {
		super.onResume();
		if (baseAdapter != null) {
			baseAdapter.notifyDataSetInvalidated();
		}
	}

	protected void setGifTextView(GifTextView gt) {
		gt.setGifCallback(mAnimationView);
	}

	protected void setGifEditTextView(GifEditTextView gt) {
		gt.setGifCallback(mAnimationView);
	}
}
