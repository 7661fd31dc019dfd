package com.pelnevio.zone.bar;

import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.StorageUtils;

final class ServerLogoutTask implements Runnable {
        final BarMainActivity owner;
        final String famosId = UserSession.getUserId();
        final String userName = UserSession.getCurrentPerson() != null ? UserSession.getCurrentPerson().getUserName() : "";

        ServerLogoutTask(BarMainActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void run() {
            HttpRequester client = new HttpRequester();
            client.setUrl("http://app.vendor.example/api/user_logout.action");
            client.addParam(StorageUtils.FAMOS_ID_KEY, famosId);
            client.addParam("user.userName", userName);
            client.post();
            LogUtils.logError("ZoneMain2===logout");
        }
    }
