/*
 * Holds a map view, route overlay, index and mode, and attaches a click listener to a given view
 * that passes all four to the handler's onRouteEvent each time that view is clicked.
 */
package com.sydedex.mapapi;

import android.view.View;

class RouteClickBinder {
  int mode;

  RouteOverlay routeOverlay;

  RouteMessageHandler routeHandler;

  MapView mapView;

  int index;

  public RouteClickBinder(MapView mapView, RouteMessageHandler handler, RouteOverlay routeOverlay, int index,
      int mode) {
    this.mapView = mapView;
    this.routeHandler = handler;
    this.mode = mode;
    this.index = index;
    this.routeOverlay = routeOverlay;
  }

  public void attachClickListener(View view) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        routeHandler.onRouteEvent(mapView, routeOverlay, index, mode);
      }
    });
  }
}
