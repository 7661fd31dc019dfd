/*
 * Loads the bar logo through ImageCache, ignoring the returned bitmap, and then sends message 100
 * to the modify-bar activity.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.net.ImageCache;

final class LogoLoadRunnable implements Runnable {

    final ModifyWinebarActivity activity;

    LogoLoadRunnable(ModifyWinebarActivity modifyWinebarActivity) {
        this.activity = modifyWinebarActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageCache.getBitmap(this.activity.barBean.getLogourl());
        this.activity.sendMsg(100);
    }
}
