/*
 * An overlay item shown as an Android View. The constructor sets the drawable as the view's
 * background and keeps the layout params. Adding to or removing from a map adds or removes that
 * same view as a child of the MapView.
 */
package com.sydedex.mapapi;

import android.graphics.drawable.Drawable;
import android.view.View;

class ViewOverlayItem extends BubbleOverlayItem
{

    public ViewOverlayItem(RouteOverlay routeoverlay, int i, GeoPoint geopoint, View view, Drawable drawable, MapView.LayoutParams mapView_layoutparams)
    {
        super(routeoverlay, i, geopoint);
        this.view = view;
        this.view.setBackgroundDrawable(drawable);
        layoutParams = mapView_layoutparams;
    }

    @Override
    public void addToMap(MapView mapview)
    {
        // The same View instance is added each time; Android's ViewGroup throws
        // IllegalStateException if it already has a parent.
        mapview.addView(view, layoutParams);
    }

    @Override
    public void removeFromMap(MapView mapview)
    {
        mapview.removeView(view);
    }

    private View view;
    private MapView.LayoutParams layoutParams;
}
