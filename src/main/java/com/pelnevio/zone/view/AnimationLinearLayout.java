/*
 * A LinearLayout that redraws itself whenever any drawable asks to be invalidated.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AnimationLinearLayout
  extends LinearLayout
{
  public AnimationLinearLayout(Context context)
  {
    super(context);
  }
  
  public AnimationLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public void invalidateDrawable(Drawable drawable)
  {
    invalidate();
  }
  
  /**
   * Returning true accepts invalidation callbacks from every drawable, including ones this view
   * does not hold.
   */
  protected boolean verifyDrawable(Drawable who)
  {
    return true;
  }
}
