package com.pelnevio.zone.bar;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.util.StorageUtils;

final class LoginRecordTask implements Runnable {
        final BarMainActivity owner;

        LoginRecordTask(BarMainActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void run() {
            if (BarMainActivity.currentLocation == null && BarMainActivity.locationTracker != null) {
                BarMainActivity.currentLocation = BarMainActivity.locationTracker.getLocation();
            }
            while (BarMainActivity.locationTracker != null && BarMainActivity.currentLocation == null && BarMainActivity.locationTracker.getState() < 4) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                BarMainActivity.currentLocation = BarMainActivity.locationTracker != null ? BarMainActivity.locationTracker.getLocation() : null;
                if (BarMainActivity.currentLocation != null) {
                    break;
                }
            }
            if (BarMainActivity.currentLocation != null) {
                HttpRequester client = new HttpRequester();
                client.setUrl("http://app.vendor.example/api/user_loginRecord.action");
                client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
                client.addParam("loginRecord.latitude", new StringBuilder().append(BarMainActivity.currentLocation.getLatitude()).toString());
                client.addParam("loginRecord.longitude", new StringBuilder().append(BarMainActivity.currentLocation.getLongitude()).toString());
                client.addParam("loginRecord.loginAddress", LocationSource.getCityName(BarMainActivity.currentLocation));
                client.post();
                BarMainActivity.locationTracker = null;
            }
        }
    }
