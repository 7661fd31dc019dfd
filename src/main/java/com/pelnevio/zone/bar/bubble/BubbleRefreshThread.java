package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.datamodel.BubbleBean;

final class BubbleRefreshThread extends Thread {
    final BubbleThemeActivity activity;

    private BubbleRefreshThread(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    /**
     * The byte parameter is unused and only selects this constructor.
     */
    BubbleRefreshThread(BubbleThemeActivity bubbleThemeActivity, byte marker) {
        this(bubbleThemeActivity);
    }

    /**
     * Calls loadImages for each item whose err is not "1", null included. changeUi then runs
     * once if any item was refreshed. The loop re-reads beanList and its size on every pass.
     */
    public final void run() {
        boolean needRefresh = false;
        if (activity.beanList != null) {
            for (int i = 0; activity.beanList != null && i < activity.beanList.size(); i++) {
                BubbleBean bean = (BubbleBean) activity.beanList.get(i);
                if (!"1".equals(bean.getErr())) {
                    activity.loadImages(bean);
                    needRefresh = true;
                }
            }

            if (needRefresh) {
                activity.changeUi();
            }
        }
    }
}
