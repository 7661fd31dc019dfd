/*
 * Runs on a worker thread and fetches the current user's head bitmap only when its url differs
 * from lastHeadUrl. It sends 99 whenever a current person exists, so the handler shows
 * activity.bitmap.
 */
package com.pelnevio.zone.bar;

import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;

/**
 * Loads the current user's head picture when its url changed and asks for it to be shown.
 */
final class GuideTwoHeadTask implements Runnable {

    final InfoGuideTwoActivity activity;

    GuideTwoHeadTask(final InfoGuideTwoActivity guideTwoActivity) {
        activity = guideTwoActivity;
    }

    @Override
    public final void run() {
        if (UserSession.getCurrentPerson() != null) {
            String headUrl = UserSession.getCurrentPerson().getHeadUrl();

            // lastHeadUrl must be non-null here; it is set before loading, so a failed load is not
            // retried for the same url and leaves bitmap null.
            if (headUrl != null && !"".equals(headUrl) && !activity.lastHeadUrl.equals(headUrl)) {
                try {
                    activity.lastHeadUrl = headUrl;
                    activity.bitmap = ImageCache.getBitmap(headUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.bitmap = null;
                }
            }
            activity.sendMsg(99);
        }
    }

}
