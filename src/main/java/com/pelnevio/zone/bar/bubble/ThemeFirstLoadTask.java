/*
 * Runnable that starts the theme's bubble load with the flag true, whereas ThemeReloadTask passes
 * false.
 */
package com.pelnevio.zone.bar.bubble;

final class ThemeFirstLoadTask implements Runnable {
    final BubbleThemeActivity activity;

    ThemeFirstLoadTask(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    public final void run() {
        activity.loadBubbles(true);
    }
}
