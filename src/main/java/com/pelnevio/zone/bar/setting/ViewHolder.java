/*
 * Groups one image view and three text views for a list item; the fields are package-private and
 * unset until assigned.
 */
package com.pelnevio.zone.bar.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  ViewHolder() {
  }

  ImageView photoImage;
  TextView titleText;
  TextView subtitleText;
  TextView countText;
}
