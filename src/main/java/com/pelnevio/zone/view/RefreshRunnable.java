package com.pelnevio.zone.view;

final class RefreshRunnable implements Runnable {
    final RefreshableView view;

    RefreshRunnable(RefreshableView refreshableView) {
        view = refreshableView;
    }

    /**
     * The header state is updated before loadDetail starts the reload.
     */
    @Override
    public final void run() {
        view.updateHeadView();
        view.loadDetail();
    }
}
