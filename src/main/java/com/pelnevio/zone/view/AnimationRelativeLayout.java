/*
 * A RelativeLayout that redraws itself whenever any drawable asks to be invalidated. Its three
 * constructors only pass through to the superclass.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnimationRelativeLayout
  extends RelativeLayout
{
  public AnimationRelativeLayout(Context context)
  {
    super(context);
  }
  
  public AnimationRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public AnimationRelativeLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public void invalidateDrawable(Drawable drawable)
  {
    // Invalidates the whole view, not only the drawable's bounds.
    invalidate();
  }
  
  protected boolean verifyDrawable(Drawable who)
  {
    // Returning true accepts invalidation callbacks from every drawable, including ones this view
    // does not hold.
    return true;
  }
}
