package com.pelnevio.zone.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.view.GToast;

import java.io.IOException;

/**
 * Applies background load and delete results to the viewer on the thread that created it.
 */
final class PhotoMessageHandler extends Handler {
	final PhotoBigViewTrue outer;

	PhotoMessageHandler(PhotoBigViewTrue photobigviewtrue) {
		super();
		outer = photobigviewtrue;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		switch (msg.what) {
		case -99:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			GToast.showToast(outer.baseContext, R.string.operate_failure);
			break;
		// Codes 88 and -99/-88 only close the progress dialog and report success or failure.
		case 88:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			GToast.showToast(outer.baseContext, R.string.operate_success);
			break;
		// 7 is a loaded previous photo: it is drawn at currentIndex, then the flipper steps back.
		// 6 does the same and steps forward. Afterwards isFirstPage is false and isLastPage is set
		// only at the end of the list.
		case 7:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			ImageView currImageView = (ImageView) outer.flipper
					.getChildAt(outer.currentIndex);
			if (currImageView != null && outer.currentBitmap != null
					&& !outer.currentBitmap.isRecycled()) {
				currImageView.setImageBitmap(outer.currentBitmap);
			} else if (currImageView != null) {
				currImageView
						.setImageResource(R.drawable.load_big_fail);
			}
			outer.flipper.showPrevious();
			if (outer.photoList != null
					&& outer.currentIndex == (outer.photoList.size() - 1)) {
				outer.isFirstPage = false;
				outer.isLastPage = true;
			} else {
				outer.isFirstPage = false;
				outer.isLastPage = false;
			}
			break;
		case 6:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			ImageView currentImageView = (ImageView) outer.flipper
					.getChildAt(outer.currentIndex);
			if (currentImageView != null && outer.currentBitmap != null
					&& !outer.currentBitmap.isRecycled()) {
				currentImageView.setImageBitmap(outer.currentBitmap);
			} else if (currentImageView != null) {
				currentImageView
						.setImageResource(R.drawable.load_big_fail);
			}
			outer.flipper.showNext();
			if (outer.photoList != null
					&& outer.currentIndex == (outer.photoList.size() - 1)) {
				outer.isFirstPage = false;
				outer.isLastPage = true;
			} else {
				outer.isFirstPage = false;
				outer.isLastPage = false;
			}
			break;
		// 44 starts another forward load.
		case 44:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			outer.loadPhoto(true);
			break;
		// 61 draws into child 0 without flipping; 62 also steps back to it.
		case 61:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			ImageView firstImageView = (ImageView) outer.flipper.getChildAt(0);
			if (firstImageView != null && outer.currentBitmap != null
					&& !outer.currentBitmap.isRecycled()) {
				firstImageView.setImageBitmap(outer.currentBitmap);
			} else if (firstImageView != null) {
				firstImageView
						.setImageResource(R.drawable.load_big_fail);
			}
			outer.isFirstPage = true;
			break;
		case 62:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			ImageView first = (ImageView) outer.flipper.getChildAt(0);
			if (first != null && outer.currentBitmap != null
					&& !outer.currentBitmap.isRecycled()) {
				first.setImageBitmap(outer.currentBitmap);
			} else if (first != null) {
				first
						.setImageResource(R.drawable.load_big_fail);
			}
			outer.flipper.showPrevious();
			outer.isFirstPage = true;
			break;
		case 99:
			if (outer.photoList == null) {
				if (outer.progressDialog != null) {
					outer.progressDialog.dismiss();
				}
				GToast.showToast(outer.baseContext, R.string.operate_success);
				break;
			}
			// 99 is a finished delete. The entry is removed locally and the index clamped: at size
			// 3 and index 2 the list drops to 2 and the index to 1. An empty list closes the
			// viewer.
			outer.currentPhoto = ((PhotoBean) outer.photoList.remove(outer.currentIndex));
			if (outer.currentIndex >= outer.photoList.size()) {
				outer.currentIndex = outer.photoList.size() - 1;
				if (outer.currentIndex < 0) {
					outer.currentIndex = 0;
				}
			}
			if (outer.photoList.size() == 0) {
				if (outer.progressDialog != null) {
					outer.progressDialog.dismiss();
				}
				GToast.showToast(outer.baseContext, R.string.operate_success);
				outer.finish();
				break;
			} else if (outer.photoList.size() == 1 && outer.currentIndex == outer.photoList.size() - 1) {
				outer.isFirstPage = true;
				outer.isLastPage = true;
			} else if (outer.currentIndex == outer.photoList.size() - 1) {
				outer.isFirstPage = false;
				outer.isLastPage = true;
			} else if (outer.currentIndex == 0 && outer.photoList.size() > 0) {
				outer.isFirstPage = true;
				outer.isLastPage = false;
			} else {
				outer.isFirstPage = false;
				outer.isLastPage = false;
			}
			// The new current photo is loaded here, on the handler's thread.
			ImageView imageView = (ImageView) outer.flipper
					.getChildAt(outer.currentIndex);
			if (imageView != null) {
				try {
					Bitmap bitmap = outer.loadBitmap(((PhotoBean) outer.photoList
							.get(outer.currentIndex)).getPhotoUrl());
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
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			GToast.showToast(outer.baseContext, R.string.operate_success);
			break;
		case -88:
			if (outer.progressDialog != null) {
				outer.progressDialog.dismiss();
			}
			GToast.showToast(outer.baseContext, R.string.operate_failure);
			break;
		}
	}
}
