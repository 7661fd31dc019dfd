/*
 * Keeps a list of map markers built from degree coordinates and serves them to the base
 * ItemizedOverlay through size and createItem. Callers add items with addItem or
 * addItemFromStrings, then call populateItems before the overlay is put on the map. Drawing adds
 * each item's title as black text, and tapping an item focuses it and toasts its info text.
 */
package com.pelnevio.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.sydedex.mapapi.GeoPoint;
import com.sydedex.mapapi.ItemizedOverlay;
import com.sydedex.mapapi.MapView;
import com.sydedex.mapapi.OverlayItem;
import com.sydedex.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

public class OverItemSelf extends ItemizedOverlay {

	private List items;
	private Drawable marker;
	private Context context;

	public OverItemSelf(Drawable marker, Context context) {
		super(boundCenterBottom(marker));
		this.items = new ArrayList();
		this.marker = marker;
		this.context = context;
	}

	/**
	 * Input that fails to build a point is dropped silently. Items added here get the title M,
	 * which draw shows as the label.
	 */
	public final void addItem(double lat, double lng, String info) {
		try {
			GeoPoint point = new GeoPoint(
					(int) (lat * 1E6),
					(int) (lng * 1E6)
			);
			items.add(new OverlayItem(point, "M", info));
		} catch (Exception ignored) {
		}
	}

	/**
	 * If either string is missing or not a number, nothing is added. Coordinates get the same
	 * microdegree conversion as in addItem, and the title is T.
	 */
	public final void addItemFromStrings(String lat, String lng, String info) {
		try {
			double latDb = Double.parseDouble(lat);
			double lngDb = Double.parseDouble(lng);

			GeoPoint point = new GeoPoint(
					(int) (latDb * 1E6),
					(int) (lngDb * 1E6)
			);
			items.add(new OverlayItem(point, "T", info));
		} catch (Exception ignored) {
		}
	}

	public final void populateItems() {
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		final Projection pj = mapView.getProjection();
		// Draws each item's title above its marker.
		for (int index = size() - 1; index >= 0; --index) {
			final OverlayItem item = getItem(index);
			final String label = item.getTitle();
			final Point point = pj.toPixels(item.getPoint(), null);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(15);
			// The text starts 5 px left of and 42 px above the projected point.
			canvas.drawText(label, point.x - 5, point.y - 42, paint);
		}
		boundCenterBottom(marker);
	}

	@Override
	protected boolean onTap(int i) {
		setFocus((OverlayItem) items.get(i));
		Toast.makeText(context, ((OverlayItem) items.get(i)).getSnippet(), Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	@Override
	public int size() {
		return items.size();
	}
}
