package com.pelnevio.zone.bar;

import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.net.UserSession;

final class LogoutCleanupTask implements Runnable {
        final BarMainActivity owner;

        LogoutCleanupTask(BarMainActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void run() {
            owner.startWorkerTask();
            //断开Connection
            try {
                MessageSendandListen.disConnection();
            } catch (Exception e) {
            }
            UserSession.logout();
        }
    }
