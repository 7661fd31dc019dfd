/*
 * Applies each worker-thread result of the second guide step on the handler's thread. List results
 * redraw the UI, 99 shows the loaded head picture, and upload results close the progress dialog
 * and toast; on success the activity ends with RESULT_OK. Messages are dropped when the current
 * thread is interrupted.
 */
package com.pelnevio.zone.bar;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.view.GToast;

/**
 * Updates the second guide step's UI from worker thread messages.
 */
final class GuideTwoHandler extends Handler {

    final InfoGuideTwoActivity activity;

    GuideTwoHandler(final InfoGuideTwoActivity guideTwoActivity) {
        this.activity = guideTwoActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        switch (msg.what) {
            case 44:
                // 44 redraws only when the list really has items and then sends 1; 441 redraws
                // with whatever the list holds.
                if (activity.beanList != null && activity.beanList.size() > 0) {
                    activity.changeUi();
                    activity.sendMsg(1);
                }
                break;
            case 441:
                activity.changeUi();
                break;
            case 99:
                // A null or recycled bitmap leaves the current photo in place, since drawing a
                // recycled bitmap throws.
                if (activity.bitmap != null && !activity.bitmap.isRecycled()) {
                    activity.photoView.setImageBitmap(activity.bitmap);
                }
                break;
            case 22:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                // A non-empty server message replaces the stock success text, and the activity
                // finishes either way.
                if (msg.obj != null && !"".equals(msg.obj)) {
                    GToast.showTextToast(activity.baseContext, msg.obj.toString());
                } else {
                    GToast.showToast(activity.baseContext, R.string.sethead_success);
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 0:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                if (msg.obj != null && !"".equals(msg.obj)) {
                    GToast.showTextToast(activity.baseContext, msg.obj.toString());
                } else {
                    GToast.showToast(activity.baseContext, R.string.uploadFailure);
                }
                break;
            // -1 carries no text, so only the stock failure toast appears.
            case -1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                GToast.showToast(activity.baseContext, R.string.uploadFailure);
                break;
            default:
                break;
        }
    }

}
