/*
 * Advances BarGallery one item per tap. When the last item is tapped, it fires the gallery's
 * onShowFinishedListener if one is set.
 */
package com.pelnevio.zone.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击时切换到下一项，点击最后一项时通知监听器。
 *
 */
final class BarGalleryItemClickListener implements AdapterView.OnItemClickListener{

    final BarGallery gallery;

    BarGalleryItemClickListener(BarGallery barGallery){
        gallery = barGallery;
    }

	/**
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		// With getCount() of 5, taps on positions 0 to 3 select pos + 1 with animation, and a tap
		// on 4 ends the show.
		if (pos != gallery.getCount() - 1) {
			gallery.setSelection(pos + 1, true);
		} else {
			if (gallery.onShowFinishedListener != null) {
				gallery.onShowFinishedListener.onAction();
			}
		}
	}

}
