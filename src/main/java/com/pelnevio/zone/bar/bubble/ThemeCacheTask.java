/*
 * Adapts the theme activity's checkAttended call to a Runnable so it can be handed to a thread or
 * a handler.
 */
package com.pelnevio.zone.bar.bubble;

final class ThemeCacheTask implements Runnable {
    final BubbleThemeActivity activity;

    ThemeCacheTask(BubbleThemeActivity bubbleThemeActivity) {
        super();
        activity = bubbleThemeActivity;
    }

    /**
     * Runs checkAttended on the activity.
     */
    public final void run() {
        activity.checkAttended();
    }
}
