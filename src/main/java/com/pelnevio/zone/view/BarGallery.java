/*
 * Gallery that calls a listener when the user flings leftward after reaching its last item. It
 * also sets its own item click listener when it is constructed.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class BarGallery
  extends Gallery
{
  OnActionListener onShowFinishedListener;
  /**
   * Set by the previous fling when the selection was on the last item.
   */
  private boolean atLastItem = false;
  
  public BarGallery(Context paramContext)
  {
    super(paramContext, null, 0);
    init();
  }
  
  public BarGallery(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet, 0);
    init();
  }
  
  public BarGallery(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init();
  }
  
  private void init()
  {
    setOnItemClickListener(new BarGalleryItemClickListener(this));
    setVerticalFadingEdgeEnabled(false);
  }
  
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Fires only when the previous fling saw the last item selected. With 5 items, a fling made
    // while index 4 is selected arms the flag, and the next fling whose start x is greater than
    // its end x calls the listener.
    if ((this.atLastItem) && (paramMotionEvent1.getX() > paramMotionEvent2.getX()) && (this.onShowFinishedListener != null)) {
      this.onShowFinishedListener.onAction();
    }
    if (getSelectedItemPosition() == -1 + getCount()) {
      this.atLastItem = true;
    } else {
      this.atLastItem = false;
    }
    return false;
  }
  
  public void setOnShowFinishedListener(OnActionListener paramOnActionListener)
  {
    this.onShowFinishedListener = paramOnActionListener;
  }
}
