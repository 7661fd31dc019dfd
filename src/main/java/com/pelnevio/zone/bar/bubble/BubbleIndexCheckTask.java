/*
 * Walks the activity's bean list on a worker thread and loads images for each bean whose err is
 * not "1". If any bean was loaded, it refreshes the UI once at the end.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.datamodel.BubbleBean;

final class BubbleIndexCheckTask extends Thread {

    private final BubbleIndexActivity activity;

    BubbleIndexCheckTask(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean needAdpter = false;
        if (activity.beanList != null) {
            // The null check and the size are re-read on each pass because beanList is a shared
            // activity field that other code can replace while this thread runs.
            for (int count = 0; (activity.beanList != null && count < activity.beanList.size()); count++) {
                BubbleBean bean = (BubbleBean) activity.beanList.get(count);
                // Beans with err "1" are skipped and don't count toward the refresh.
                if ("1".equals(bean.getErr())) {
                    continue;
                }
                activity.loadBeanImages(bean);
                needAdpter = true;
            }
            if (needAdpter) {
                activity.changeUi();
            }
        }
    }
}
