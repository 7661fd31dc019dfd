/*
 * Adapter for the share menu. Rows come from the shares string array, use the action_share_item
 * layout, and each row's text view gets a left icon.
 */
package com.pelnevio.zone.bar.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

final class ShareItemAdapter extends ArrayAdapter<String>
{
  final ActionDetailActivity detailActivity;
  /**
   * getView indexes this array by row position, so it needs one entry per row of R.array.shares,
   * in the same order.
   */
  private final int[] shareIcons = { R.drawable.share_zime, R.drawable.share_tencent, R.drawable.share_sina, R.drawable.share_sms };

  public ShareItemAdapter(ActionDetailActivity paramActionDetailActivity)
  {
    super(paramActionDetailActivity.baseContext, R.layout.action_share_item, android.R.id.text1, paramActionDetailActivity.getResources().getStringArray(R.array.shares));
    this.detailActivity = paramActionDetailActivity;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView = (TextView)super.getView(paramInt, paramView, paramViewGroup);
    // The icon goes in the left slot only; 0 leaves top, right and bottom empty.
    localTextView.setCompoundDrawablesWithIntrinsicBounds(this.shareIcons[paramInt], 0, 0, 0);
    return localTextView;
  }
}
