/*
 * Plain holder for the avatar, name, time, text content and check box views of one bubble list
 * row.
 */
package com.pelnevio.zone.bar.bubble;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class BubbleItemViewHolder {
  ImageView avatarView;
  TextView nameView = null;
  TextView timeView = null;
  TextView contentView;
  CheckBox checkBox;
}
