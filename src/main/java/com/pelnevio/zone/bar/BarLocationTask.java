package com.pelnevio.zone.bar;

import java.util.TimerTask;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class BarLocationTask extends TimerTask {
        final BarMainActivity owner;

        private int tick = 0;// the location is only reported on every second run

        BarLocationTask(BarMainActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void run() {
            try {
                tick = tick % 2;
                if (tick == 1) {
                    BarMainActivity.lastLocation = null;
                    int i = 0;
                    while (BarMainActivity.lastLocation == null && i < 4) {
                        Thread.sleep(1000);
                        BarMainActivity.lastLocation = BarMainActivity.waitForLocation();
                        i++;
                    }
                    if (null != BarMainActivity.lastLocation) {
                        ApiClient client = new ApiClient();
                        client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
                        client.addParam("bar.longitude", String.valueOf(BarMainActivity.lastLocation.getLongitude()));
                        client.addParam("bar.latitude", String.valueOf(BarMainActivity.lastLocation.getLatitude()));
                        client.enableOfflineMode();
                        client.fetch("http://app.vendor.example/api/bar_existAtaDistance.action", null);
                    }
                }
                tick++;
            } catch (Exception e) {
            }
        }
    }
