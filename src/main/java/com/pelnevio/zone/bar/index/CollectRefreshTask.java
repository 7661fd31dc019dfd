/*
 * Reloads the collected list from its first page: it sets pageNumber to 1 and pageMode to 1, then
 * calls loadList. It neither checks nor sets loading.
 */
package com.pelnevio.zone.bar.index;

final class CollectRefreshTask implements Runnable {

    final CollectActivity activity;

    CollectRefreshTask(CollectActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        activity.pageNumber = 1;
        activity.pageMode = 1;
        CollectActivity.loadList(activity);
    }

}
