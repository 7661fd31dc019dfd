/*
 * Runnable that shows the netAnomalies string as a toast, using the RefreshableView's context.
 */
package com.pelnevio.zone.view;

import com.pelnevio.zone.bar.R;

final class NetErrorToastRunnable implements Runnable {
    final RefreshableView view;

    NetErrorToastRunnable(RefreshableView refreshableView) {
        view = refreshableView;
    }

    @Override
    public final void run() {
        GToast.showToast(view.context, R.string.netAnomalies);
    }
}
