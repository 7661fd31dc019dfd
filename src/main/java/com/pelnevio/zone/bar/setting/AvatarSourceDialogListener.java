/*
 * Handles a two-choice dialog by starting SelImgOrCamera for a result, passing the same crop size
 * for both output extras. The two choices differ only in the isTake extra and the request code, so
 * the result handler can tell them apart.
 */
package com.pelnevio.zone.bar.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.SelImgOrCamera;

final class AvatarSourceDialogListener implements
        android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The size is read in pixels on each click, and outputX equals outputY, so the requested
        // crop is always square.
        int dimension = activity.getResources().getDimensionPixelSize(
                R.dimen.px_crop_size);
        // Any which other than 0 or 1 matches no case and starts nothing.
        switch (which) {
        case 0:
            intent = new Intent(activity.baseContext, SelImgOrCamera.class);
            intent.putExtra("isTake", 23);
            intent.putExtra("outputX", dimension);
            intent.putExtra("outputY", dimension);
            activity.startActivityForResult(intent,
                    1033);
            break;
        case 1:
            intent = new Intent(activity.baseContext, SelImgOrCamera.class);
            intent.putExtra("isTake", 13);
            intent.putExtra("outputX", dimension);
            intent.putExtra("outputY", dimension);
            activity.startActivityForResult(intent,
                    1032);
            break;
        }
    }

    AvatarSourceDialogListener(MyMainActivity mymain) {
        activity = mymain;
    }

    private final MyMainActivity activity;
}
