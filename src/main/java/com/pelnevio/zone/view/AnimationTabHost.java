/*
 * Tab host that slides the outgoing and incoming tab content with direction-aware animations and
 * plays an animated background on the selected tab's indicator. The four animations and the on/off
 * flag come from layout attributes read in the constructor, and addTab keeps a count that is used
 * to detect wrap-around between the first and last tab. setCurrentTab runs the out animation on
 * the old view, switches tabs, moves the shared AnimationDrawable to the new indicator, and then
 * runs the in animation on the new view.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.StyleableIds;

public class AnimationTabHost
  extends TabHost
{
  private Animation backwardInAnimation;
  private Animation backwardOutAnimation;
  private Animation forwardInAnimation;
  private Animation forwardOutAnimation;
  private boolean openAnimation;
  private int tabCount;
  private TabWidget tabWidget;
  /**
   * One drawable shared by all the tab indicators; in setCurrentTab only the newly selected
   * indicator gets it as its background.
   */
  AnimationDrawable tabAnimation;
  
  public AnimationTabHost(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Indexes 0 to 3 hold the forward-in, forward-out, backward-in and backward-out animation
    // resources, and index 4 holds the openAnimation flag, which defaults to false.
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableIds.attrIdsFirst);
    int i = localTypedArray.getResourceId(0, 0);
    this.forwardInAnimation = AnimationUtils.loadAnimation(paramContext, i);
    i = localTypedArray.getResourceId(1, 0);
    this.forwardOutAnimation = AnimationUtils.loadAnimation(paramContext, i);
    i = localTypedArray.getResourceId(2, 0);
    this.backwardInAnimation = AnimationUtils.loadAnimation(paramContext, i);
    i = localTypedArray.getResourceId(3, 0);
    this.backwardOutAnimation = AnimationUtils.loadAnimation(paramContext, i);
    this.openAnimation = localTypedArray.getBoolean(4, false);
    localTypedArray.recycle();
    Resources localResources = getResources();
    try
    {
      XmlResourceParser localXmlResourceParser = localResources.getAnimation(R.anim.main_index_btn_anim);
      this.tabAnimation = ((AnimationDrawable)AnimationDrawable.createFromXml(localResources, localXmlResourceParser));
      return;
    }
    catch (Exception localException)
    {
      Log.w("AnimationTabHost", localException);
    }
  }
  
  public final int getTabCount()
  {
    return this.tabCount;
  }
  
  public void addTab(TabHost.TabSpec paramTabSpec)
  {
    // Only tabs added through this method are counted, and the count decides which index is the
    // last one.
    this.tabCount = (1 + this.tabCount);
    super.addTab(paramTabSpec);
  }
  
  public void setCurrentTab(int paramInt)
  {
    if (this.tabWidget == null) {
      this.tabWidget = getTabWidget();
    }
    int i = getCurrentTab();
    if (i == paramInt) {
      return;
    }
    if ((getCurrentView() != null) && (this.openAnimation))
    {
      // With 4 tabs, going from 3 to 0 counts as forward and going from 0 to 3 counts as backward,
      // so wrapping keeps the direction of travel; all other moves compare the two indexes.
      if ((i == -1 + this.tabCount) && (paramInt == 0)) {
        getCurrentView().startAnimation(this.forwardOutAnimation);
      } else if ((i == 0) && (paramInt == -1 + this.tabCount)) {
        getCurrentView().startAnimation(this.backwardOutAnimation);
      } else if (paramInt > i) {
        getCurrentView().startAnimation(this.forwardOutAnimation);
      } else if (paramInt < i) {
        getCurrentView().startAnimation(this.backwardOutAnimation);
      }
    }
    this.tabAnimation.stop();
    // An index of -1 means no tab is selected yet, so there is no old indicator to clear.
    if ((this.tabWidget != null) && (i != -1))
      this.tabWidget.getChildAt(i).setBackgroundDrawable(null);
    super.setCurrentTab(paramInt);
    if (this.tabWidget != null)
      this.tabWidget.getChildAt(paramInt).setBackgroundDrawable(this.tabAnimation);
    // on the first selection the tab animation is started after a short delay
    if (i == -1) {
      new Handler().postDelayed(new TabHostStarter(this), 500L);
    } else {
      this.tabAnimation.start();
    }
    // The in animation runs after super.setCurrentTab, so it targets the newly shown content view.
    if (this.openAnimation)
    {
      if ((i == -1 + this.tabCount) && (paramInt == 0)) {
        getCurrentView().startAnimation(this.forwardInAnimation);
      } else if ((i == 0) && (paramInt == -1 + this.tabCount)) {
        getCurrentView().startAnimation(this.backwardInAnimation);
      } else if (paramInt > i) {
        getCurrentView().startAnimation(this.forwardInAnimation);
      } else if (paramInt < i) {
        getCurrentView().startAnimation(this.backwardInAnimation);
      }
    }
  }
  
  public void setOpenAnimation(boolean paramBoolean)
  {
    this.openAnimation = paramBoolean;
  }
}
