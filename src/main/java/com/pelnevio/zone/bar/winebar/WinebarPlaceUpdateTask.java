/*
 * Sends the device's current location as the bar's place, then reports the response to the details
 * handler as message 4. With no location tracker, nothing is sent and no message follows. With a
 * tracker but no known location, message 4 carries null.
 */
package com.pelnevio.zone.bar.winebar;

import android.location.Location;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class WinebarPlaceUpdateTask implements Runnable {
  final WinebarDetailsActivity detailsActivity;

  WinebarPlaceUpdateTask(WinebarDetailsActivity detailsActivity) {
    this.detailsActivity = detailsActivity;
  }

  @Override
  public final void run() {
    ApiResponse response = null;
    if (this.detailsActivity.locationTracker != null) {
      // The bar id and location are read before the request is built. getLocation may return null,
      // which is handled below.
      String id = this.detailsActivity.bar.getId();
      Location location = this.detailsActivity.locationTracker.getLocation();
      ApiClient apiClient = new ApiClient();
      apiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
      apiClient.addParam("bar.id", id);
      // the place is only sent when a location is known; otherwise a null result is reported
      if (location != null) {
        apiClient.addParam("bar.longitude", String.valueOf(location.getLongitude()));
        apiClient.addParam("bar.latitude", String.valueOf(location.getLatitude()));
        response = apiClient.fetch(
            "http://app.service.example/api/bar_mdBarPlace.action", null);
      }
      this.detailsActivity.sendMsg(4, response);
    }
  }
}
