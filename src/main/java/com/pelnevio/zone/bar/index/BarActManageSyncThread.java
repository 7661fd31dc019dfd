/*
 * Background pass that checks the image of each bean in the activity list. Every bean whose err is
 * not "1" goes to checkImageLoaded, and if at least one did, changeUi is called once at the end.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.datamodel.ActivityBean;

final class BarActManageSyncThread extends Thread {

    final BarActManageActivity activity;

    private BarActManageSyncThread(BarActManageActivity barActManageActivity) {
        activity = barActManageActivity;
    }

    /**
     * The byte argument only selects this constructor; its value is never read.
     */
    BarActManageSyncThread(BarActManageActivity barActManageActivity, byte unused) {
        this(barActManageActivity);
    }

    @Override
    public final void run() {
        if (activity.actBeans == null) {
            return;
        }
        boolean doneOne = false;
        // actBeans is read again on every step, so if it becomes null the loop stops.
        for (int i = 0; activity.actBeans != null && i < activity.actBeans.size(); i++) {
            ActivityBean bean = (ActivityBean) activity.actBeans.get(i);
            if (!"1".equals(bean.err)) {
                activity.checkImageLoaded(bean);
                doneOne = true;
            }
        }
        if (doneOne) {
            activity.changeUi();
        }
    }

}
