/*
 * Shows the claim result on the UI thread. Message 1 toasts success and closes the screen. Message
 * 2 toasts the error text and leaves the screen open.
 */
package com.pelnevio.zone.bar.winebar;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class WinebarClaimHandler extends Handler {
  final WinebarClaimActivity claimActivity;

  WinebarClaimHandler(WinebarClaimActivity claimActivity) {
    this.claimActivity = claimActivity;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        GToast.showToast(this.claimActivity.baseContext,
            R.string.winebar_claim_succes);
        this.claimActivity.finish();
        break;
      case 2:
        // A null or empty obj falls back to the generic failure string that the add screen also
        // uses.
        if (message.obj != null && !"".equals(message.obj.toString())) {
          GToast.showTextToast(this.claimActivity.baseContext,
              message.obj.toString());
        } else {
          GToast.showToast(this.claimActivity.baseContext,
              R.string.winebar_add_faiual);
        }
        break;
    }
  }
}
