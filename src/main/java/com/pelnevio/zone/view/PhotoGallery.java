/*
 * A Gallery that ignores flings and takes a raw list of images. Setting the list builds a
 * PhotoGalleryAdapter from this gallery. Setting the page listener stores it in a field and
 * installs a PhotoGalleryItemSelectedListener that is also built from this gallery.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.ArrayList;

public class PhotoGallery extends Gallery {

	/**
	 * These fields are package-private, so the helper classes constructed with this gallery can
	 * reach them from the same package.
	 */
	ArrayList images;
	LayoutInflater inflater;

	OnPageSelectedListener loadImageListener;

	public PhotoGallery(Context context) {
		super(context, null, 0);
		initInflater();
	}

	public PhotoGallery(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initInflater();
	}

	public PhotoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initInflater();
	}

	private void initInflater() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	// 禁止飞舞
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false reports the fling as unhandled and skips Gallery's own fling scrolling,
		// so a swipe does not coast through several items.
		return false;
	}

	public void setAdapter(ArrayList images) {
		this.images = images;
		// The list is stored before the adapter is built from this gallery.
		setAdapter(new PhotoGalleryAdapter(this));
	}

	public void setOnLoadImageListener(OnPageSelectedListener listener) {
		loadImageListener = listener;

		setOnItemSelectedListener(new PhotoGalleryItemSelectedListener(this));
	}
}
