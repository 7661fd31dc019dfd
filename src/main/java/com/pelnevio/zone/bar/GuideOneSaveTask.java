package com.pelnevio.zone.bar;

import com.pelnevio.zone.net.UserSession;

/**
 * Saves the first guide step's profile and reports the result with message 55.
 */
final class GuideOneSaveTask implements Runnable {

    final InfoGuideOneActivity activity;

    GuideOneSaveTask(final InfoGuideOneActivity guideOneActivity) {
        activity = guideOneActivity;
    }

    @Override
    public final void run() {
        // Only called for its side effect; the returned instance is not kept.
        UserSession.getInstance(activity.baseContext);

        // The result is stored on the activity before message 55 is sent, so the handler can read
        // it.
        activity.message = UserSession.updateInfo(activity.newPerson);
        activity.sendMsg(55);
    }

}
