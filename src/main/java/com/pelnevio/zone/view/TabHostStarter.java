/*
 * Runnable that starts the AnimationTabHost's tabAnimation when run.
 */
package com.pelnevio.zone.view;

/**
 * 启动 TabHost 的动画
 *
 */
final class TabHostStarter implements Runnable {

    final AnimationTabHost tabHost;

    TabHostStarter(AnimationTabHost context) {
        tabHost = context;
    }

    @Override
    public final void run() {
        tabHost.tabAnimation.start();
    }
}
