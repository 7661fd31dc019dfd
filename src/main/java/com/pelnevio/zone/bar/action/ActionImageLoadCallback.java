/*
 * Image load listener bound to an action list view that only overrides the failure case.
 */
package com.pelnevio.zone.bar.action;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.AsyncImageView;
import com.pelnevio.zone.view.ImageViewLoadListener;

final class ActionImageLoadCallback extends ImageViewLoadListener
{
  final ActionListview listView;

  ActionImageLoadCallback(ActionListview paramActionListview, AsyncImageView paramAsyncImageView)
  {
    super(paramAsyncImageView);
    this.listView = paramActionListview;
  }

  @Override
  public final void onLoadFailed()
  {
    // On failure the list view's own imageView gets the large load-failed drawable, whatever view
    // was passed to the superclass.
    this.listView.imageView.setImageResource(R.drawable.load_big_fail);
  }
}
