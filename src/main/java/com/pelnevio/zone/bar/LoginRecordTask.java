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
            if (BarMainActivity.lastLocation == null && BarMainActivity.locationProvider != null) {
                BarMainActivity.lastLocation = BarMainActivity.locationProvider.getLocation();
            }
            while (BarMainActivity.locationProvider != null && BarMainActivity.lastLocation == null && BarMainActivity.locationProvider.getState() < 4) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                BarMainActivity.lastLocation = BarMainActivity.locationProvider != null ? BarMainActivity.locationProvider.getLocation() : null;
                if (BarMainActivity.lastLocation != null) {
                    break;
                }
            }
            if (BarMainActivity.lastLocation != null) {
                HttpRequester client = new HttpRequester();
                client.setUrl("http://app.vendor.example/api/user_loginRecord.action");
                client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
                client.addParam("loginRecord.latitude", new StringBuilder().append(BarMainActivity.lastLocation.getLatitude()).toString());
                client.addParam("loginRecord.longitude", new StringBuilder().append(BarMainActivity.lastLocation.getLongitude()).toString());
                client.addParam("loginRecord.loginAddress", LocationSource.getCityName(BarMainActivity.lastLocation));
                client.post();
                BarMainActivity.locationProvider = null;
            }
        }
    }
