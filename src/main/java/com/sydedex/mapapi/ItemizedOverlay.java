package com.sydedex.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Draws a marker at each of its items and finds the item under a tap. A subclass gives the items
 * through size() and createItem(int), then calls populate() to read them. The focused item is
 * drawn last, on top of the others.
 */
public abstract class ItemizedOverlay extends Overlay {
	private final Drawable marker;
	private final ArrayList items = new ArrayList();
	private OverlayItem focus = null;

	/**
	 * The marker's bounds place it relative to the item's point, as boundCenterBottom does.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
	}

	public final OverlayItem getItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public void setFocus(OverlayItem item) {
		focus = item;
	}

	/**
	 * Markers cast no shadow, so only the second pass draws.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) != focus) {
				drawMarker(canvas, projection, getItem(i));
			}
		}
		if (focus != null && items.contains(focus)) {
			drawMarker(canvas, projection, focus);
		}
	}

	private void drawMarker(Canvas canvas, Projection projection, OverlayItem item) {
		Point point = projection.toPixels(item.getPoint(), null);
		canvas.save();
		canvas.translate(point.x, point.y);
		marker.draw(canvas);
		canvas.restore();
	}

	/**
	 * Called with the index of the tapped item; returns whether the tap was handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Looks for the top-most item whose marker covers the tapped point and hands its index to
	 * onTap(int).
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(point, null);
		int focused = focus != null ? items.indexOf(focus) : -1;
		if (focused >= 0) {
			Point at = projection.toPixels(focus.getPoint(), null);
			if (marker.getBounds().contains(tap.x - at.x, tap.y - at.y)) {
				return onTap(focused);
			}
		}
		for (int i = items.size() - 1; i >= 0; i--) {
			Point at = projection.toPixels(getItem(i).getPoint(), null);
			if (marker.getBounds().contains(tap.x - at.x, tap.y - at.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
