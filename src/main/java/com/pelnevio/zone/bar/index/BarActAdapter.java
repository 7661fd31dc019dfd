/*
 * Binds a list of ActivityBean rows into reusable item views for a list widget. getView inflates a
 * row layout only when no recycled view is offered, caches the row's child views in a
 * BarItemHolder stored as the view's tag, and then fills text, an optional image and a status flag
 * from the bean at that position. Images come only from ImageCache; when no usable bitmap is
 * cached, the bean's err field chooses between a failure and a loading placeholder.
 */
package com.pelnevio.zone.bar.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.ImageCache;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The adapter reads the ArrayList passed to the constructor directly, so the caller's later
 * changes to that list appear after notifyDataSetChanged.
 */
public final class BarActAdapter extends BaseAdapter implements Observer {
	Context context = null;
	ArrayList items = null;
	private LayoutInflater inflater = null;
	/**
	 * One listener instance is shared by the image view of every row.
	 */
	private View.OnClickListener itemClickListener = new BarActImageClickListener(this);
	/**
	 * Reset and reassigned on every getView call, so it only holds the row currently being bound.
	 */
	private BarItemHolder currentHolder;

	public BarActAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public final int getCount() {
		// A null list reports zero rows instead of throwing.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);

	}

	@Override
	public final long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder as its tag, so findViewById runs only once
		// per inflated row.
		this.currentHolder = null;
		if (convertView == null) {
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.act_item_layout, null);
			}
			this.currentHolder = new BarItemHolder();
			this.currentHolder.nameText = ((TextView) convertView
					.findViewById(R.id.txt_act_name));
			this.currentHolder.distanceText = ((TextView) convertView
					.findViewById(R.id.txt_act_distance));
			this.currentHolder.contentText = ((TextView) convertView.findViewById(R.id.txt_content));
			this.currentHolder.flagImage = ((ImageView) convertView.findViewById(R.id.img_flag));

			this.currentHolder.actImage = ((ImageView) convertView.findViewById(R.id.img_act));

			// The listener is attached only when the row is first built; recycled rows keep it.
			this.currentHolder.actImage.setOnClickListener(this.itemClickListener);
			convertView.setTag(this.currentHolder);

		} else {
			this.currentHolder = (BarItemHolder) convertView.getTag();
		}
		// A position at or past the list end gets null back and nothing is bound.
		if (position >= this.items.size()) {
			return null;
		}
		ActivityBean itemBean = (ActivityBean) this.items.get(position);

		String errTag = itemBean.err;

		String imgUrl = itemBean.smallImgUrl;
		if ((imgUrl != null) && (!"".equals(imgUrl))) {
			// 0 and 8 are View.VISIBLE and View.GONE; the image shows only when smallImgUrl is
			// neither null nor empty.
			this.currentHolder.actImage.setVisibility(0);
			// The row's current position is stored on the image view, so a recycled row's image
			// carries its new position.
			this.currentHolder.actImage.setTag(Integer.valueOf(position));
			// set image
			final Bitmap userImage = ImageCache.getCachedBitmap(imgUrl);
			// A recycled bitmap is treated like a cache miss and falls through to a placeholder.
			if (userImage != null && !userImage.isRecycled()) {
				this.currentHolder.actImage.setImageBitmap(userImage);
			} else {
				// An err of "1" shows load_big_fail; any other value, including null, shows
				// load_big_ing.
				if ("1".equals(errTag)) {
					this.currentHolder.actImage.setImageResource(R.drawable.load_big_fail);
				} else {
					this.currentHolder.actImage.setImageResource(R.drawable.load_big_ing);
				}
			}

		} else {
			this.currentHolder.actImage.setVisibility(8);
		}
		String actState = itemBean.status;
		// Status "2" shows act_cancel and "4" shows act_out; every other status hides the flag, so
		// a recycled row never keeps a stale flag.
		if ("2".equals(actState)) {
			this.currentHolder.flagImage.setImageResource(R.drawable.act_cancel);
			this.currentHolder.flagImage.setVisibility(0);
		} else if ("4".equals(actState)) {
			this.currentHolder.flagImage.setImageResource(R.drawable.act_out);
			this.currentHolder.flagImage.setVisibility(0);
		} else {
			this.currentHolder.flagImage.setVisibility(8);
		}

		this.currentHolder.nameText.setText(itemBean.title);
		this.currentHolder.distanceText.setText(itemBean.distance);
		this.currentHolder.contentText.setText(itemBean.intro);

		return convertView;
	}

	@Override
	public final void update(Observable observable, Object data) {
	}
}
