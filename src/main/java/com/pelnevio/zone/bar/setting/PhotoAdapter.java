/*
 * Shows photo thumbnails in a grid, one cell per PhotoBean in the list it is given, or a single
 * placeholder cell when that list is null or empty. Each cell shows the thumbnail from ImageCache
 * for the bean's small photo URL, or default_photo when the bean's err is "1" or the cache returns
 * null. As an Observer, update asks the hosting activity to rebuild its UI through changeUi.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class PhotoAdapter extends BaseAdapter implements Observer {

	private Context context = null;
	/**
	 * Public and shared with the caller, so items added to or removed from this list outside the
	 * adapter show up on the next redraw.
	 */
	public ArrayList photos = null;
	private PhotoViewHolder holder;
	/**
	 * Holds the bean bound by the most recent getView call; it is reset to null at the start of
	 * each call.
	 */
	private PhotoBean photo = null;

	public PhotoAdapter(Context cont, ArrayList tList) {
		this.context = cont;
		this.photos = tList;
	}

	@Override
	public int getCount() {
		// A null or empty list still counts as one item, so the grid always draws a placeholder
		// cell: 0 photos gives 1, 5 photos gives 5.
		return (this.photos != null && this.photos.size() > 0) ? this.photos
				.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PhotoBean, so callers must read the bean from
		// photos.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// Recycled cells carry their holder in the view tag, so the findViewById lookups run
			// only when a cell is first inflated.
			if (convertView != null) {
				holder = (PhotoViewHolder) convertView.getTag();
			} else {
				holder = new PhotoViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.photo_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				holder.imageView
						.setBackgroundResource(R.drawable.photo_background);
				convertView.setTag(holder);
				convertView.setId(13521);
			}
			// Cleared so a cell that is not bound to a bean below does not keep the previous
			// cell's bean.
			photo = null;
			if (photos != null && photos.size() != 0) {
				holder.imageView
						.setBackgroundResource(R.drawable.photo_background);
				if (photos.size() > 0) {
					photo = (PhotoBean) photos.get(position);
					// An err of "1" skips the cache lookup and shows the default image.
					if (!"1".equals(photo.getErr())) {
						Bitmap bm = ImageCache.getCachedBitmap(photo
								.getSmallPhotoUrl());
						if (bm != null) {
							holder.imageView.setImageBitmap(bm);
						} else {
							holder.imageView
									.setImageResource(R.drawable.default_photo);
						}
					} else {
						holder.imageView
								.setImageResource(R.drawable.default_photo);
					}
				} else {
					if (photos.size() > position) {
						photo = (PhotoBean) photos.get(position);
						if (!"1".equals(photo.getErr())) {
							Bitmap bm = ImageCache.getCachedBitmap(photo
									.getSmallPhotoUrl());
							if (bm != null) {
								holder.imageView.setImageBitmap(bm);
							} else {
								holder.imageView
										.setImageResource(R.drawable.default_photo);
							}
						} else {
							holder.imageView
									.setImageResource(R.drawable.default_photo);
						}
					} else {
						holder.imageView
								.setImageResource(R.drawable.default_photo);
					}
				}
			} else {
				// Placeholder cell for an empty list: default image with the frame background
				// removed.
				holder.imageView.setImageResource(R.drawable.default_photo);
				holder.imageView.setBackgroundDrawable(null);
			}
		} catch (Exception e) {

		}
		// Any exception thrown while binding is caught and ignored, so the view is returned as far
		// as it got set up.
		return convertView;
	}

	@Override
	public void update(Observable o, Object arg) {
		((NewBaseActivity) this.context).changeUi();
	}
}
