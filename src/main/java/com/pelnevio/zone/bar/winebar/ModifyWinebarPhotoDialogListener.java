/*
 * Handles the two-item photo dialog of the bar edit screen. Either choice opens SelImgOrCamera
 * with a square headSize by headSize output. The two choices differ only in the isTake flag and
 * the request code. Any other item index does nothing.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.util.SelImgOrCamera;

final class ModifyWinebarPhotoDialogListener implements DialogInterface.OnClickListener {
  final ModifyWinebarActivity modifyActivity;

  ModifyWinebarPhotoDialogListener(ModifyWinebarActivity modifyActivity) {
    this.modifyActivity = modifyActivity;
  }

  @Override
  public final void onClick(DialogInterface arg3, int which) {
    switch (which) {
      case 0:
        Intent intent1 = new Intent(this.modifyActivity.baseContext,
            SelImgOrCamera.class);
        intent1.putExtra("isTake", 23);
        intent1.putExtra("outputX", this.modifyActivity.headSize);
        intent1.putExtra("outputY", this.modifyActivity.headSize);

        // The activity must tell the two sources apart by request codes 101 and 103 when the
        // result comes back.
        this.modifyActivity.startActivityForResult(intent1, 101);
        break;
      case 1:
        Intent intent2 = new Intent(this.modifyActivity.baseContext,
            SelImgOrCamera.class);
        intent2.putExtra("isTake", 13);
        intent2.putExtra("outputX", this.modifyActivity.headSize);
        intent2.putExtra("outputY", this.modifyActivity.headSize);

        this.modifyActivity.startActivityForResult(intent2, 103);
        break;
    }
  }
}
