/*
 * Routes clicks on the claim screen. The title bar's back button closes the activity, and the
 * claim button runs the activity's checkAndSubmit. Clicks on any other view are ignored.
 */
package com.pelnevio.zone.bar.winebar;

import android.view.View;

import com.pelnevio.zone.bar.R;

final class WinebarClaimClickListener implements View.OnClickListener {
  final WinebarClaimActivity claimActivity;

  WinebarClaimClickListener(WinebarClaimActivity claimActivity) {
    this.claimActivity = claimActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.btitle_view_back:
        this.claimActivity.finish();
        break;
      case R.id.winebar_claim_layout_btnClaimBar:
        WinebarClaimActivity.checkAndSubmit(this.claimActivity);
        break;
    }
  }
}
