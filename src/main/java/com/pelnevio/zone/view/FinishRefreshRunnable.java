package com.pelnevio.zone.view;

final class FinishRefreshRunnable implements Runnable {
    final RefreshableView view;

    FinishRefreshRunnable(RefreshableView refreshableView) {
        view = refreshableView;
    }

    /**
     * Ends the refresh so the next pull is taken again; state 2 (no network) also shows the
     * network-error toast.
     */
    @Override
    public final void run() {
        view.refreshing = false;
        if (view.state == 2) {
            new NetErrorToastRunnable(view).run();
        }
    }
}
