/*
 * List footer with three looks: a "more" label, a loading row with a progress bar, and a custom
 * label that opens another activity. Tapping "more" hides the label, shows the loading row, blocks
 * further clicks and runs the caller's Runnable on a new thread. The footer stays in that state
 * until resetFooter is called. resetFooter brings back the "more" label, or the custom label when
 * the view type is 2, and the clickable flag gates both click targets.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.LogUtils;

public class BarListFooterView
  extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Passed as the bar_areaCode extra; it stays null when setClass(Class) is used.
   */
  private String areaCode = null;
  private TextView custTextView;
  private Runnable clickRunnable;
  /**
   * Gate for onClick. It is cleared while loading and by setDisClick, and set again by resetFooter
   * and setClick.
   */
  private boolean clickable = true;
  private Context context;
  private ProgressBar progressBar;
  private TextView loadingTextView;
  private TableRow loadingRow;
  private Thread loadThread;
  private TextView moreTextView;
  private Class targetClass;
  /**
   * A value of 2 makes resetFooter show the custom label; showLoadMore sets it back to 0.
   */
  private int viewType = 0;
  
  public BarListFooterView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    initView();
  }
  
  public BarListFooterView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    initView();
  }
  
  private void initView()
  {
    View localView = inflate(this.context, R.layout.list_cust_foot_view, null);
    this.moreTextView = ((TextView)localView.findViewById(R.id.txt_view_more));
    this.loadingTextView = ((TextView)localView.findViewById(R.id.txt_load_more));
    this.progressBar = ((ProgressBar)localView.findViewById(R.id.prg_mycircle));
    this.custTextView = ((TextView)localView.findViewById(R.id.txt_custom));
    this.loadingRow = ((TableRow)localView.findViewById(R.id.table_loading));
    // -1 is MATCH_PARENT for both width and height.
    addView(localView, new LinearLayout.LayoutParams(-1, -1));
    this.moreTextView.setOnClickListener(this);
    this.custTextView.setOnClickListener(this);
    showLoadMore();
  }
  
  public final void resetFooter()
  {
    // For any type other than 2, the custom label's visibility is left as it was.
    if (this.viewType != 2)
    {
      this.moreTextView.setVisibility(View.VISIBLE);
      this.loadingRow.setVisibility(View.GONE);
      this.loadThread = null;
    }
    else
    {
      this.moreTextView.setVisibility(View.GONE);
      this.loadingRow.setVisibility(View.GONE);
      this.custTextView.setVisibility(View.VISIBLE);
    }
    this.clickable = true;
  }
  
  /**
   * Shows the loading row as a tap on "more" does, for a load started elsewhere; clicks stay off
   * until resetFooter.
   */
  public final void startLoading()
  {
    this.clickable = false;
    this.moreTextView.setVisibility(View.GONE);
    this.loadingRow.setVisibility(View.VISIBLE);
  }
  
  public final void showLoadMore()
  {
    // Also resets the view type, so a later resetFooter shows "more" again.
    this.viewType = 0;
    this.moreTextView.setVisibility(View.VISIBLE);
    this.loadingRow.setVisibility(View.GONE);
    this.custTextView.setVisibility(View.GONE);
  }
  
  public void finalize()
  {
    try
    {
      // Clears the thread and runnable references after the superclass finalizer runs. If that
      // finalizer throws, the error is logged and the clearing is skipped.
      super.finalize();
      this.loadThread = null;
      this.clickRunnable = null;
      return;
    }
    catch (Throwable localThrowable)
    {
      LogUtils.logInfo("list_cust_foot_view");
    }
  }
  
  public void onClick(View paramView)
  {
    if (this.clickable) {
      switch (paramView.getId())
      {
      default: 
        return;
      case R.id.txt_view_more: 
        this.clickable = false;
        this.moreTextView.setVisibility(View.GONE);
        this.loadingRow.setVisibility(View.VISIBLE);
        // A new Thread is made for each tap, so clickRunnable runs off the UI thread. It must be
        // set with setClickEvent first, or the thread does nothing.
        this.loadThread = new Thread(this.clickRunnable);
        this.loadThread.start();
        return;
      case R.id.txt_custom: 
        // Without a target class, a tap on the custom label does nothing.
        if (this.targetClass != null)
        {
          Intent localIntent = new Intent();
          localIntent.setClass(this.context, this.targetClass);
          Bundle localBundle = new Bundle();
          localBundle.putString("bar_areaCode", this.areaCode);
          localIntent.putExtras(localBundle);
          this.context.startActivity(localIntent);
        }
        return;
      }
    }
  }
  
  public void setClass(Class paramClass)
  {
    this.targetClass = paramClass;
  }
  
  public void setClass(Class paramClass, String paramString)
  {
    this.targetClass = paramClass;
    this.areaCode = paramString;
  }
  
  public void setClick()
  {
    this.clickable = true;
  }
  
  public void setClickEvent(Runnable paramRunnable)
  {
    this.clickRunnable = paramRunnable;
  }
  
  public void setCustText(CharSequence paramCharSequence)
  {
    this.custTextView.setText(paramCharSequence);
  }
  
  public void setDisClick()
  {
    this.clickable = false;
  }
  
  public void setLoadingText(CharSequence paramCharSequence)
  {
    this.loadingTextView.setText(paramCharSequence);
  }
  
  public void setMoreText(CharSequence paramCharSequence)
  {
    this.moreTextView.setText(paramCharSequence);
  }
  
  /**
   * Only stored here; it takes effect at the next resetFooter.
   */
  public void setViewType(int paramInt)
  {
    this.viewType = paramInt;
  }
}
