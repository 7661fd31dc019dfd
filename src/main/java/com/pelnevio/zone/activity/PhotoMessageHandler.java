/*
 * Handles the message codes for PhotoBigViewTrue on the thread that created it, mostly by
 * dismissing the progress dialog and updating the viewer state. Codes 6 and 7 put the loaded
 * bitmap into the view at currentIndex and flip forward or back. Codes 61 and 62 fill the first
 * view, and 44 reloads. Code 99 finishes a delete, and -99, -88 and 88 only show failure or
 * success toasts.
 */
package com.pelnevio.zone.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.view.GToast;

import java.io.IOException;

final class PhotoMessageHandler extends Handler {
	final PhotoBigViewTrue activity;

	PhotoMessageHandler(PhotoBigViewTrue activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A message is skipped when the handling thread has been interrupted.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		switch (msg.what) {
		case -99:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			GToast.showToast(activity.baseContext, R.string.operate_failure);
			break;
		case 88:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			GToast.showToast(activity.baseContext, R.string.operate_success);
			break;
		case 7:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			ImageView currImageView = (ImageView) activity.flipper
					.getChildAt(activity.currentIndex);
			// A missing or recycled bitmap makes the view show the failure image instead.
			if (currImageView != null && activity.currentBitmap != null
					&& !activity.currentBitmap.isRecycled()) {
				currImageView.setImageBitmap(activity.currentBitmap);
			} else if (currImageView != null) {
				currImageView
						.setImageResource(R.drawable.load_big_fail);
			}
			activity.flipper.showPrevious();
			// After a page change the first-page flag is always cleared, and the last-page flag is
			// set only when currentIndex is the final position.
			if (activity.photoList != null
					&& activity.currentIndex == (activity.photoList.size() - 1)) {
				activity.isFirstPage = false;
				activity.isLastPage = true;
			} else {
				activity.isFirstPage = false;
				activity.isLastPage = false;
			}
			break;
		case 6:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			ImageView currentImageView = (ImageView) activity.flipper
					.getChildAt(activity.currentIndex);
			if (currentImageView != null && activity.currentBitmap != null
					&& !activity.currentBitmap.isRecycled()) {
				currentImageView.setImageBitmap(activity.currentBitmap);
			} else if (currentImageView != null) {
				currentImageView
						.setImageResource(R.drawable.load_big_fail);
			}
			activity.flipper.showNext();
			if (activity.photoList != null
					&& activity.currentIndex == (activity.photoList.size() - 1)) {
				activity.isFirstPage = false;
				activity.isLastPage = true;
			} else {
				activity.isFirstPage = false;
				activity.isLastPage = false;
			}
			break;
		case 44:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.loadPhoto(true);
			break;
		case 61:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			ImageView firstImageView = (ImageView) activity.flipper.getChildAt(0);
			if (firstImageView != null && activity.currentBitmap != null
					&& !activity.currentBitmap.isRecycled()) {
				firstImageView.setImageBitmap(activity.currentBitmap);
			} else if (firstImageView != null) {
				firstImageView
						.setImageResource(R.drawable.load_big_fail);
			}
			activity.isFirstPage = true;
			break;
		case 62:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			ImageView first = (ImageView) activity.flipper.getChildAt(0);
			if (first != null && activity.currentBitmap != null
					&& !activity.currentBitmap.isRecycled()) {
				first.setImageBitmap(activity.currentBitmap);
			} else if (first != null) {
				first
						.setImageResource(R.drawable.load_big_fail);
			}
			// Same as 61, but the flipper also steps back one view.
			activity.flipper.showPrevious();
			activity.isFirstPage = true;
			break;
		case 99:
			if (activity.photoList == null) {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				GToast.showToast(activity.baseContext, R.string.operate_success);
				break;
			}
			// The removed entry is kept in currentPhoto. The index is then clamped into the
			// shorter list; for example, deleting index 2 of 3 photos leaves 2 photos at index 1,
			// the last page.
			activity.currentPhoto = ((PhotoBean) activity.photoList.remove(activity.currentIndex));
			if (activity.currentIndex >= activity.photoList.size()) {
				activity.currentIndex = activity.photoList.size() - 1;
				if (activity.currentIndex < 0) {
					activity.currentIndex = 0;
				}
			}
			// Deleting the only photo closes the viewer.
			if (activity.photoList.size() == 0) {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				GToast.showToast(activity.baseContext, R.string.operate_success);
				activity.finish();
				break;
			} else if (activity.photoList.size() == 1 && activity.currentIndex == activity.photoList.size() - 1) {
				activity.isFirstPage = true;
				activity.isLastPage = true;
			} else if (activity.currentIndex == activity.photoList.size() - 1) {
				activity.isFirstPage = false;
				activity.isLastPage = true;
			} else if (activity.currentIndex == 0 && activity.photoList.size() > 0) {
				activity.isFirstPage = true;
				activity.isLastPage = false;
			} else {
				activity.isFirstPage = false;
				activity.isLastPage = false;
			}
			// The flipper's child views are not removed; the view at the clamped index is refilled
			// from the shifted list.
			ImageView imageView = (ImageView) activity.flipper
					.getChildAt(activity.currentIndex);
			if (imageView != null) {
				try {
					Bitmap bitmap = activity.loadBitmap(((PhotoBean) activity.photoList
							.get(activity.currentIndex)).getPhotoUrl());
					if (bitmap != null && !bitmap.isRecycled()) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView
								.setImageResource(R.drawable.load_big_fail);
					}
				} catch (IOException e) {
					imageView
							.setImageResource(R.drawable.load_big_fail);
				}
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			GToast.showToast(activity.baseContext, R.string.operate_success);
			break;
		case -88:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			GToast.showToast(activity.baseContext, R.string.operate_failure);
			break;
		}
	}
}
