/*
 * Pull-to-refresh ListView whose header row sits hidden above the list, held there by a negative
 * top padding equal to its measured height. In mode 1, touch events at the top of the list move
 * the header between four states and slide it in with the drag. Letting go far enough while in the
 * release state shows a spinner and calls the refresh listener, and the caller ends the refresh
 * with finishRefresh. In mode 2, set by setFirst, the header stays open for a first load and
 * dragging is ignored; finishRefresh then uses whichState to decide whether to keep waiting or to
 * close the header and return to mode 1.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.DeviceUtil;

import java.util.Date;

public class DropListView
  extends ListView
  implements AbsListView.OnScrollListener
{
  private Context context;
  /**
   * Top visible position, refreshed on each touch; a pull can only start when it is 0.
   */
  private int firstVisibleItem;
  private ProgressBar headProgressBar;
  private int headWidth;
  // 0: release to refresh, 1: pull to refresh, 2: refreshing, 3: header hidden
  public int state = 3;
  public OnRefreshListener refreshListener;
  /**
   * True from the start of a pull at the top of the list until the finger lifts.
   */
  private boolean pulling;
  /**
   * Y of the touch where the pull began; every drag distance is measured from it.
   */
  private int startY;
  /**
   * Set when the drag first reaches the release state; cleared on ACTION_UP and when the state 1
   * text is drawn.
   */
  private boolean wasReleased;
  /**
   * Used for the pull and hidden states when tipResourceSet is true; secondaryTipResource holds
   * the release-state text.
   */
  private int tipResource;
  private int secondaryTipResource;
  private TextView tipsView;
  private TextView lastUpdatedView;
  private boolean tipResourceSet = false;
  // 1: pull-to-refresh mode, 2: first load mode
  private int mode = 1;
  /**
   * First-load outcome that finishRefresh reads in mode 2: 0 keeps loading, 1 and 2 show a toast,
   * and other values close the header quietly.
   */
  private int whichState = 0;
  /**
   * Measured header height in pixels. It is both the drag distance that switches to the release
   * state and the padding that hides the header.
   */
  private int headHeight;
  private RotateAnimation flipUpAnimation;
  private RotateAnimation flipDownAnimation;
  private LinearLayout headView;
  private LayoutInflater inflater;
  
  public DropListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
    this.headView = ((LinearLayout)this.inflater.inflate(R.layout.head_item, null));
    this.headProgressBar = ((ProgressBar)this.headView.findViewById(R.id.head_progressBar));
    this.tipsView = ((TextView)this.headView.findViewById(R.id.head_tipsTextView));
    this.lastUpdatedView = ((TextView)this.headView.findViewById(R.id.head_lastUpdatedTextView));
    LinearLayout localLinearLayout = this.headView;
    Object localObject = localLinearLayout.getLayoutParams();
    if (localObject == null) {
      localObject = new ViewGroup.LayoutParams(-1, -2);
    }
    // Width is measured against an unspecified parent. Height is measured exactly when the layout
    // gives a fixed positive height and is unspecified otherwise, so the header reports its
    // natural size before it is attached.
    int i = ViewGroup.getChildMeasureSpec(0, 0, ((ViewGroup.LayoutParams)localObject).width);
    int j = ((ViewGroup.LayoutParams)localObject).height;
    if (j > 0) {
      j = View.MeasureSpec.makeMeasureSpec(j, 1073741824);
    } else {
      j = View.MeasureSpec.makeMeasureSpec(0, 0);
    }
    localLinearLayout.measure(i, j);
    this.headHeight = this.headView.getMeasuredHeight();
    this.headWidth = this.headView.getMeasuredWidth();
    // A top padding of minus the height pushes the whole header above the list's top edge.
    this.headView.setPadding(0, -1 * this.headHeight, 0, 0);
    this.headView.invalidate();
    Log.i("size", "width:" + this.headWidth + " height:" + this.headHeight);
    addHeaderView(this.headView);
    setOnScrollListener(this);
    this.flipUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
    this.flipUpAnimation.setInterpolator(new LinearInterpolator());
    this.flipUpAnimation.setDuration(500L);
    this.flipUpAnimation.setFillAfter(true);
    this.flipDownAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
    this.flipDownAnimation.setInterpolator(new LinearInterpolator());
    this.flipDownAnimation.setDuration(500L);
    this.flipDownAnimation.setFillAfter(true);
  }
  
  private void updateHeaderState()
  {
    // Applies the header visuals for the current state without changing that state, so callers
    // must set state first.
    switch (this.state)
    {
    case 0: 
      this.headProgressBar.setVisibility(View.GONE);
      this.tipsView.setVisibility(View.VISIBLE);
      this.lastUpdatedView.setVisibility(View.VISIBLE);
      // The release state uses the second custom tip when setTipResource was called.
      if (this.tipResourceSet)
      {
        this.tipsView.setText(this.context.getString(this.secondaryTipResource));
        break;
      }
      this.tipsView.setText(this.context.getString(R.string.release_refresh));
      break;
    case 1: 
      this.headProgressBar.setVisibility(View.GONE);
      this.tipsView.setVisibility(View.VISIBLE);
      this.lastUpdatedView.setVisibility(View.VISIBLE);
      if (this.wasReleased)
      {
        this.wasReleased = false;
        if (this.tipResourceSet)
        {
          this.tipsView.setText(this.context.getString(this.tipResource));
          break;
        }
        this.tipsView.setText(this.context.getString(R.string.drop_refresh));
        break;
      }
      if (this.tipResourceSet)
      {
        this.tipsView.setText(this.context.getString(this.tipResource));
        break;
      }
      this.tipsView.setText(this.context.getString(R.string.drop_refresh));
      break;
    case 2: 
      // Zero padding shows the full header while the refresh runs.
      this.headView.setPadding(0, 0, 0, 0);
      this.headView.invalidate();
      this.headProgressBar.setVisibility(View.VISIBLE);
      this.tipsView.setText(this.context.getString(R.string.loading_wait));
      this.lastUpdatedView.setVisibility(View.GONE);
      break;
    case 3: 
      this.headView.setPadding(0, -1 * this.headHeight, 0, 0);
      this.headView.invalidate();
      this.headProgressBar.setVisibility(View.GONE);
      if (this.tipResourceSet) {
        this.tipsView.setText(this.context.getString(this.tipResource));
      } else {
        this.tipsView.setText(this.context.getString(R.string.drop_refresh));
      }
      this.lastUpdatedView.setVisibility(View.VISIBLE);
      break;
    default: 
      break;
    }
  }
  
  public final void finishRefresh()
  {
    // Mode 1 ends a user refresh: it hides the header, stamps the time as now, and shows a toast
    // when DeviceUtil.isNetworkAvailable returns false.
    if (this.mode == 1)
    {
      this.state = 3;
      this.lastUpdatedView.setText(this.context.getString(R.string.latest_refresh, DateTextUtil.toRelativeTime(new Date(), this.context)));
      updateHeaderState();
      if (!DeviceUtil.isNetworkAvailable(this.context)) {
        GToast.showToast(this.context, R.string.no_net_connect);
      }
    }
    else if (this.mode == 2)
    {
      // Mode 2 leaves state as it is and acts on whichState. Every value except 0 closes the
      // header and switches to mode 1, so pulls work again.
      switch (this.whichState)
      {
      case 0: 
        this.headProgressBar.setVisibility(View.VISIBLE);
        this.tipsView.setText(R.string.loading_wait);
        this.lastUpdatedView.setVisibility(View.GONE);
        break;
      case 1: 
      case 2: 
        GToast.showToast(this.context, R.string.netAnomalies);
        this.headProgressBar.setVisibility(View.GONE);
        // Here a tip of 0 falls back to the default text, rather than checking tipResourceSet as
        // updateHeaderState does.
        if (this.tipResource != 0) {
          this.tipsView.setText(this.tipResource);
        } else {
          this.tipsView.setText(R.string.drop_refresh);
        }
        this.headView.setPadding(0, -1 * this.headHeight, 0, 0);
        this.mode = 1;
        break;
      default: 
        this.headProgressBar.setVisibility(View.GONE);
        if (this.tipResource != 0) {
          this.tipsView.setText(this.tipResource);
        } else {
          this.tipsView.setText(R.string.drop_refresh);
        }
        this.headView.setPadding(0, -1 * this.headHeight, 0, 0);
        this.mode = 1;
        break;
      }
    }
  }
  
  /**
   * Only adds a lock on this view around the ListView call; removeFooterView does the same.
   */
  public synchronized void addFooterView(View paramView)
  {
    super.addFooterView(paramView);
  }
  
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.firstVisibleItem = paramInt1;
  }
  
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
  
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Pull handling runs only in mode 1; in mode 2, touches go straight to the ListView.
    if (this.mode == 1) {
      // Read here because screens replace this view's scroll listener with their own.
      this.firstVisibleItem = getFirstVisiblePosition();
      switch (paramMotionEvent.getAction())
      {
      case 0: 
        // A down event only starts a pull when the first row is visible, and a pull already in
        // progress keeps its start point.
        if ((this.firstVisibleItem == 0) && (!this.pulling))
        {
          this.startY = ((int)paramMotionEvent.getY());
          this.pulling = true;
        }
        break;
      case 1: 
        // ACTION_UP refreshes only if released at least 5px below the start, otherwise the header
        // hides. From pull the header hides; from release it refreshes and calls the listener once.
        if ((paramMotionEvent.getY() != this.startY) && (!(paramMotionEvent.getY() - this.startY < 5.0F)))
        {
          if (this.state != 2)
          {
            if (this.state == 1)
            {
              this.state = 3;
              updateHeaderState();
            }
            if (this.state == 0)
            {
              this.state = 2;
              updateHeaderState();
              if (this.refreshListener != null) {
                this.refreshListener.onRefresh();
              }
            }
          }
        }
        else if (this.state != 2)
        {
          this.state = 3;
          updateHeaderState();
        }
        // Reset so the next gesture measures from a fresh start.
        this.pulling = false;
        this.wasReleased = false;
        break;
      case 2: 
        int i = (int)paramMotionEvent.getY();
        // A drag that reaches the top partway through the gesture starts the pull there, using the
        // current y as the start.
        if ((!this.pulling) && (this.firstVisibleItem == 0))
        {
          this.pulling = true;
          this.startY = i;
        }
        // Nothing changes until the finger is at least 4px below the start, and nothing changes
        // while a refresh is running.
        if ((i != this.startY) && (i - this.startY >= 4) && (this.state != 2) && (this.pulling))
        {
          if (this.state == 0) {
            // Dragging back up from the release state to a distance between 17px and
            // headHeight-1px returns to the pull state.
            if ((i - this.startY < this.headHeight) && (i - this.startY > 16))
            {
              this.state = 1;
              updateHeaderState();
            }
            else if (i - this.startY <= 0)
            {
              this.state = 3;
              updateHeaderState();
            }
          }
          if (this.state == 1)
          {
            // With headHeight 80 and startY 200, a move to y 290 gives a drag of 90 and enters the
            // release state. Returning true keeps this event from reaching the ListView.
            if (i - this.startY >= this.headHeight)
            {
              this.state = 0;
              this.wasReleased = true;
              updateHeaderState();
              return true;
            }
            if (i - this.startY <= 0)
            {
              this.state = 3;
              updateHeaderState();
            }
          }
          // From the hidden state, any drag past the 4px threshold opens the pull state.
          if ((this.state == 3) && (i - this.startY > 0))
          {
            this.state = 1;
            updateHeaderState();
          }
          if (this.state == 1)
          {
            // Padding follows the finger: with the values above, at y 250 the drag is 50 and the
            // top padding is -30, so 50px of the 80px header show.
            this.headView.setPadding(0, -1 * this.headHeight + (i - this.startY), 0, 0);
            this.headView.invalidate();
          }
          if (this.state == 0)
          {
            // The release state uses the same offset: at y 300 the padding is 20, which leaves a
            // gap above the header.
            this.headView.setPadding(0, i - this.startY - this.headHeight, 0, 0);
            this.headView.invalidate();
          }
        }
        break;
      default: 
        break;
      }
    }
    // Apart from the move that enters the release state, every event also reaches the ListView.
    return super.onTouchEvent(paramMotionEvent);
  }
  
  public synchronized boolean removeFooterView(View paramView)
  {
    return super.removeFooterView(paramView);
  }
  
  public void setClickRun(Runnable paramRunnable) {}
  
  public void setFirst()
  {
    // Opens the full header with a spinner for a first load; pull gestures stay off until
    // finishRefresh returns to mode 1.
    this.mode = 2;
    this.whichState = 0;
    this.headView.setPadding(0, 0, 0, 0);
    this.headProgressBar.setVisibility(View.VISIBLE);
    this.tipsView.setText(R.string.loading_wait);
    this.lastUpdatedView.setText(null);
  }
  
  public void setOnRefreshListener(OnRefreshListener paramOnRefreshListener)
  {
    this.refreshListener = paramOnRefreshListener;
  }
  
  public void setTipResource(int paramInt1, int paramInt2)
  {
    // The first tip is shown at once and used for the pull and hidden states, and the second is
    // used for the release state.
    this.tipResourceSet = true;
    this.tipResource = paramInt1;
    this.tipsView.setText(paramInt1);
    this.secondaryTipResource = paramInt2;
  }
  
  public void setUpdateText(Date paramDate)
  {
    // Shows the date as relative time inside the latest_refresh string.
    if (this.lastUpdatedView != null) {
      this.lastUpdatedView.setText(this.context.getString(R.string.latest_refresh, DateTextUtil.toRelativeTime(paramDate, this.context)));
    }
  }
  
  public void setWhichState(int paramInt)
  {
    // Ignored outside mode 2, where finishRefresh never reads it.
    if (this.mode == 2) {
      this.whichState = paramInt;
    }
  }
  
  public void setWhichType(int paramInt)
  {
    // Any other value leaves the mode unchanged.
    if ((paramInt == 1) || (paramInt == 2)) {
      this.mode = paramInt;
    }
  }
}
