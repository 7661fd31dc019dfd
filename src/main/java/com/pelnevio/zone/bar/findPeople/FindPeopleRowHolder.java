/*
 * Holds the head image and the name, area, online and age text views of one list row; every field
 * starts null until an adapter sets it.
 */
package com.pelnevio.zone.bar.findPeople;

import android.widget.ImageView;
import android.widget.TextView;

final class FindPeopleRowHolder
{

    public ImageView headImage;
    public TextView nameText;
    public TextView areaText;
    public TextView onlineText;
    public TextView ageText;

    public FindPeopleRowHolder()
    {
        headImage = null;
        nameText = null;
        areaText = null;
        onlineText = null;
        ageText = null;
    }
}
