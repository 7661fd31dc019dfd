/*
 * Background pass over the collected items. Each bean whose err is not "1" goes to verifyImage,
 * and if any did, changeUi runs once afterwards.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.datamodel.ActivityBean;

final class CollectUpdateThread extends Thread {

    final CollectActivity activity;

    private CollectUpdateThread(CollectActivity act) {
        activity = act;
    }

    /**
     * The byte argument only selects this constructor; its value is never read.
     */
    CollectUpdateThread(CollectActivity act, byte unused) {
        this(act);
    }

    @Override
    public final void run() {
        if (activity.items == null) {
            return;
        }
        boolean doneOne = false;
        // items is read again on every step, so if it becomes null the loop stops.
        for (int i = 0; activity.items != null && i < activity.items.size(); i++) {
            ActivityBean bean = (ActivityBean) activity.items.get(i);
            if (!"1".equals(bean.err)) {
                activity.verifyImage(bean);
                doneOne = true;
            }
        }
        if (doneOne) {
            activity.changeUi();
        }
    }
}
