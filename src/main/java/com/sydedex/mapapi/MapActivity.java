/*
 * Base activity for a screen that hosts one map. It passes its lifecycle events to the map
 * engine's refresh helper and marks Connectivity active from onCreate until onDestroy. It also
 * holds the engine and the MapView that package code registers through setMapEngine and
 * bindMapView. The map mode is a plain stored setting that starts as bitmap.
 */
package com.sydedex.mapapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class MapActivity extends Activity {
	public static int MAP_MODE_VECTOR = 1;

	private MapViewHolder mapEngine = null;

	public static int MAP_MODE_BITMAP = 2;

	private int mapMode = MAP_MODE_BITMAP;

	private MapView mapView;

	MapViewHolder getMapEngine() {
		return mapEngine;
	}

	void bindMapView(MapView mapView, Context context, String appKey,
			String devID) {
		// Binding a second view throws; the first view is initialised with the context, key and id
		// at bind time.
		if (this.mapView != null) {
			throw new IllegalStateException(
					"You are only allowed to have a single MapView in a MapActivity");
		}		
		this.mapView = mapView;
		this.mapView.init(context, appKey, devID);
	}

	void setMapEngine(MapViewHolder mapEngine) {
		this.mapEngine = mapEngine;
	}

	public int getMapMode() {
		return mapMode;
	}

	protected boolean isLocationDisplayed() {
		return false;
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Connectivity.setActive(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: destroy the refresh helper, mark Connectivity inactive, close the view,
		// then recycle its bitmap when overlays exist.
		if (mapEngine != null) {
			mapEngine.refreshHelper.destroy();
		}
		Connectivity.setActive(false);
		if (mapView != null) {
			mapView.closeMapview();			
			if (mapView.overlays != null) {
				try {					
					// Any Throwable here is printed and not rethrown, so the references below are
					// still cleared.
					mapView.bitmap.recycle();
					mapView.bitmap = null;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}			
		}
		
		mapEngine = null;
		mapView = null;
		System.gc();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapEngine != null) {
			mapEngine.refreshHelper.pause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart calls start on the helper, the counterpart of the stop call in onStop.
		if (mapEngine != null) {
			mapEngine.refreshHelper.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapEngine != null) {
			mapEngine.refreshHelper.resume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mapEngine != null) {
			mapEngine.refreshHelper.stop();
		}
	}

	public void setMapMode(int mapMode) {
		this.mapMode = mapMode;
	}

}
