/*
 * Holds the head image, sex icon and distance text views of one item view; all start null until an
 * adapter fills them.
 */
package com.pelnevio.zone.bar.findPeople;

import android.widget.ImageView;
import android.widget.TextView;

final class FindPeopleItemViewHolder {

	public ImageView headImage;
    public ImageView sexImage;
    public TextView distanceText;

    public FindPeopleItemViewHolder() {
        headImage = null;
        sexImage = null;
        distanceText = null;
    }

}
