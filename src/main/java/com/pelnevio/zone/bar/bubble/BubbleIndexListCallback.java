/*
 * Merges a loaded page of bubbles into the activity's list. After initialisation the list is
 * replaced; otherwise the page is appended and pageIndex advances. On either path, maxId then
 * comes from the first bean and the data is marked changed. When isRefresh is false, nothing is
 * merged and only code 6 is sent.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;

import java.util.ArrayList;

final class BubbleIndexListCallback implements BubbleListFilter {

    private final BubbleIndexActivity activity;

    BubbleIndexListCallback(BubbleIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final ArrayList filterList(ArrayList list, boolean isRefresh) {
        if (isRefresh) {
            if (activity.listInitialized) {
                activity.beanList.clear();
                if (list != null) {
                    activity.beanList.addAll(0, list);
                }
                activity.sendMsg(5);
            } else {
                if (list != null && list.size() > 0) {
                    activity.pageIndex++;
                    activity.beanList.addAll(activity.beanList.size(), list);
                    // A page shorter than pageSize marks the end. With pageSize 10 and 7 items,
                    // the page is appended and code 5 carries the no-more text.
                    if (activity.pageSize <= list.size()) {
                        activity.sendMsg(5);
                    } else {
                        activity.sendMsg(5, activity.baseContext.getString(R.string.no_more));
                    }
                } else {
                    activity.sendMsg(5, activity.baseContext.getString(R.string.no_more));
                }
            }
            if (activity.beanList.size() > 0) {
                activity.maxId = ((BubbleBean) activity.beanList.get(0)).getId();
            }
            BubbleIndexActivity.markDataChanged(activity);
        } else {
            activity.sendMsg(6);
        }
        // Always returns null; the merged result lives only in activity.beanList.
        return null;
    }
}
