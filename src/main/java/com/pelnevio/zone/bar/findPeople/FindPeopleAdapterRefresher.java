/*
 * Runnable that tells the grid and list adapters of the people screen to redraw from the shared
 * bean list, with taps blocked while it runs.
 */
package com.pelnevio.zone.bar.findPeople;

final class FindPeopleAdapterRefresher implements Runnable {

    final FindPeopleMainActivity activity;

    FindPeopleAdapterRefresher(FindPeopleMainActivity findpeoplemainactivity) {
        activity = findpeoplemainactivity;
    }

    public final void run() {
        // FindPeopleItemClickListener ignores taps while isTouchable is false. Either adapter may
        // be null and is then skipped.
        activity.isTouchable = false;
        if (activity.gridAdapter != null)
            activity.gridAdapter.notifyDataSetChanged();
        if (activity.listAdapter != null)
            activity.listAdapter.notifyDataSetChanged();
        activity.isTouchable = true;
    }
}
