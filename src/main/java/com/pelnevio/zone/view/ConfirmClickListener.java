/*
 * Positive-button handler of the delete confirmation. It sets result code -1 (Activity.RESULT_OK),
 * dismisses the dialog and any open popup, then finishes ShowImgActivity so the caller receives
 * that result.
 */
package com.pelnevio.zone.view;

import android.content.DialogInterface;

/**
 * 选择确定删除
 *
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ShowImgActivity activity;

    ConfirmClickListener(ShowImgActivity showImgActivity) {
        activity = showImgActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // 设置返回结果
        activity.setResult(-1);
        activity.confirmDialog.dismiss();
        if (null != activity.popupWindow) {
            activity.popupWindow.dismiss();
        }
        // 关闭界面
        activity.finish();
    }
}
