/*
 * Shows a map centred on a coordinate passed in the launching intent, with a labelled marker there
 * and, if the intent also carries a Location, a second marker for that location. onCreate first
 * calls loadIntentExtras. The map is built only if both coordinate strings parse; it is then
 * centred at zoom 12 and given one overlay per marker, both drawn with the same red marker
 * drawable. Otherwise the activity finishes at once.
 */
package com.pelnevio.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;
import com.sydedex.mapapi.GeoPoint;
import com.sydedex.mapapi.MapActivity;
import com.sydedex.mapapi.MapController;
import com.sydedex.mapapi.MapView;

public class DisplayMapActivity extends MapActivity {

	private MapView mapView;
	private MapController mapController;

	private GeoPoint center;

	private String vehicleNumber;
	private String latitudeText;
	private String longitudeText;
	private double latitude = 0.0D;
	private double longitude = 0.0D;

	private Location myLocation;

	/**
	 * Returns false without a toast when there is no intent. It returns false with a toast when
	 * either coordinate extra is missing or not a number, since parsing a null string also throws.
	 */
	private boolean loadIntentExtras() {
		boolean ok = false;

		Intent intent = getIntent();
		if (intent != null) {
			latitudeText = intent.getStringExtra("latitude");
			longitudeText = intent.getStringExtra("longitude");
			myLocation = intent.getParcelableExtra("MY_LOC");
			vehicleNumber = intent.getStringExtra("V_N");
			try {
				latitude = Double.parseDouble(latitudeText);
				longitude = Double.parseDouble(longitudeText);
				ok = true;
			} catch (Exception ignored) {
				ok = false;
				GToast.showToast(this, R.string.no_lat_lng);
			}
		}
		return ok;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);

		if (loadIntentExtras()) {

			mapView = (MapView) findViewById(R.id.map_view);

			mapView.setBuiltInZoomControls(true);
			mapController = mapView.getController();
			// GeoPoint takes integer microdegrees, so 48.8566 becomes 48856600; the cast truncates
			// toward zero.
			center = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			mapController.setCenter(center);
			mapController.setZoom(12);
			Drawable marker = getResources().getDrawable(R.drawable.da_marker_red);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
			OverItemSelf itemOverlay = new OverItemSelf(marker, this);
			if (vehicleNumber == null) {
				vehicleNumber = "";
			}
			itemOverlay.addItemFromStrings(latitudeText, longitudeText, vehicleNumber);
			itemOverlay.populateItems();
			mapView.getOverlays().add(itemOverlay);

			if (myLocation != null) {
				OverItemSelf itemOverlay2 = new OverItemSelf(marker, this);
				itemOverlay2.addItem(myLocation.getLatitude(), myLocation.getLongitude(), getString(R.string.str_your_loc));
				itemOverlay2.populateItems();
				mapView.getOverlays().add(itemOverlay2);
			}
		} else {
			finish();
		}
	}
}
