/*
 * ScrollView that can report whether its content is scrolled to the end.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BarScrollView
  extends ScrollView
{
  public BarScrollView(Context paramContext)
  {
    super(paramContext);
  }
  
  public BarScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public BarScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public final boolean isAtBottom()
  {
    // With a range of 2000, a height of 800 and scrollY 1200, this returns true. Content no taller
    // than the view counts as at the bottom at scrollY 0.
    return getScrollY() + getHeight() >= computeVerticalScrollRange();
  }
}
