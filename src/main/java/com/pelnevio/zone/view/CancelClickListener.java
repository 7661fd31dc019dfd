/*
 * Negative-button handler of the delete confirmation dialog; it only dismisses the dialog, leaving
 * the activity and its result untouched.
 */
package com.pelnevio.zone.view;

import android.content.DialogInterface;

/**
 * 取消删除图片
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    final ShowImgActivity activity;

    CancelClickListener(ShowImgActivity showImgActivity) {
        activity = showImgActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // 取消对话框即可
        activity.confirmDialog.dismiss();
    }
}
