/*
 * Plain holder for the avatar, title, date, GIF-capable content and picture views of one
 * leave-word row. Its fields start null.
 */
package com.pelnevio.zone.bar.winebar;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

final class WinebarLeavewordItemHolder {
  ImageView avatarView;
  TextView titleView;
  TextView dateView;
  GifTextView contentView;
  ImageView picView;

  WinebarLeavewordItemHolder() {
  }
}
