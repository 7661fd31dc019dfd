package com.pelnevio.zone.view;

final class RefreshRunnable implements Runnable {
    final RefreshableView view;

    RefreshRunnable(RefreshableView refreshableView) {
        view = refreshableView;
    }

    /**
     * Updates the head for the state just set, then its last-updated line.
     */
    @Override
    public final void run() {
        view.updateHeadView();
        view.loadDetail();
    }
}
