/*
 * Plain holder for the views of one bar list row. It has no logic, and every field starts null
 * until assigned.
 */
package com.pelnevio.zone.bar.winebar;

import android.widget.ImageView;
import android.widget.TextView;

final class WinebarItemViewHolder {
  ImageView logoView;
  TextView nameView;
  TextView addressView;
  TextView distanceView;
  TextView countView;
  ImageView flagView;
  ImageView arrowView;

  WinebarItemViewHolder() {
  }
}
