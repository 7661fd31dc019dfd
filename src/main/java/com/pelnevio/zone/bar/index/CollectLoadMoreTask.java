/*
 * Footer click action that loads the next page of collected activities. With no load running and
 * the network up, it sets loading, sets pageMode to 2 and advances pageNumber before it calls
 * loadList. Otherwise message 9601 refreshes the footer.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.util.DeviceUtil;

final class CollectLoadMoreTask implements Runnable {

    final CollectScrollListener scrollListener;

    CollectLoadMoreTask(CollectScrollListener listener) {
        scrollListener = listener;

    }

    @Override
    public final void run() {
        if (!scrollListener.activity.loading && DeviceUtil.isNetworkAvailable(scrollListener.activity.baseContext)) {
            scrollListener.activity.loading = true;
            scrollListener.activity.pageMode = 2;
            scrollListener.activity.pageNumber += 1;
            CollectActivity.loadList(scrollListener.activity);
        } else {
            scrollListener.activity.sendMsg(9601);
        }
    }

}
