/*
 * Progress dialog for the bar edit screen. When the dialog stops, it interrupts the activity's
 * dealThread if one is set, so closing the dialog signals the running background work.
 */
package com.pelnevio.zone.bar.winebar;

import android.app.ProgressDialog;
import android.content.Context;

final class ModifyWinebarProgressDialog extends ProgressDialog {
  final ModifyWinebarActivity modifyActivity;

  ModifyWinebarProgressDialog(ModifyWinebarActivity modifyActivity, Context context) {
    super(context);
    this.modifyActivity = modifyActivity;
  }

  @Override
  public final void onStop() {
    if (this.modifyActivity.dealThread != null) {
      this.modifyActivity.dealThread.interrupt();
    }
  }
}
