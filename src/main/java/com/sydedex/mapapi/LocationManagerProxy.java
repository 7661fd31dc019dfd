/*
 * The constructors look up the platform location service and create a NetworkLocationService tied
 * to the cached descriptor of the proxy's own provider. Listing and best-provider calls merge that
 * provider's name into the platform's results. Update requests for it register with the service
 * and then start its reporting, while removals go to both the platform and the service. Provider
 * descriptors are cached by name, so repeated lookups of the same name return the same object.
 */
package com.sydedex.mapapi;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Wraps the platform LocationManager and adds a provider named "SydeDexNetwork", served by
 * NetworkLocationService. Calls that name that provider go to the service. All other provider
 * names pass straight to the platform.
 */
public class LocationManagerProxy {
	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;

	/**
	 * <p>NETWORK_PROVIDER是指系统根据基站和WiFi网络定位的提供者。</p>
	 */
	public static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;

	public static final String PASSIVE_PROVIDER = "passive";

	public static final String KEY_LOCATION_CHANGED = LocationManager.KEY_LOCATION_CHANGED;
	public static final String KEY_STATUS_CHANGED = LocationManager.KEY_STATUS_CHANGED;;
	public static final String KEY_PROVIDER_ENABLED = LocationManager.KEY_PROVIDER_ENABLED;;
	public static final String KEY_PROXIMITY_ENTERING = LocationManager.KEY_PROXIMITY_ENTERING;;

	private LocationManager locationManager;

	private Hashtable providerCache = new Hashtable();

	private NetworkLocationService networkService;

	public LocationManagerProxy(Context paramContext, String devid) {
		// The caller supplies the developer id here, and AppKeyProvider supplies the app key; the
		// activity constructor reads both from AppKeyProvider.
		init(paramContext, devid, AppKeyProvider.getAppKey(paramContext));
	}

	public LocationManagerProxy(MapActivity mapActivity) {
		init(mapActivity, AppKeyProvider.getDevId(mapActivity),
		AppKeyProvider.getAppKey(mapActivity));
	}

	private void init(Context paramContext, String devid, String appkey) {
		// "location" is the value of Context.LOCATION_SERVICE.
		this.locationManager = ((LocationManager) paramContext.getSystemService("location"));
		// locationManager has to be assigned before this line, because getProvider passes it to
		// LocationProviderProxy.create when it builds the descriptor.
		this.networkService = new NetworkLocationService(paramContext, devid, appkey,
		getProvider("SydeDexNetwork"));
	}

	public boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return this.locationManager.addGpsStatusListener(listener);
	}

	public void addProximityAlert(double dlati, double dlong, float f, long l, PendingIntent pending) {
		this.locationManager.addProximityAlert(dlati, dlong, f, l, pending);
	}

	public void addTestProvider(String provider, boolean requiresNetwork,
	boolean requiresSatellite, boolean requiresCell, boolean hasMonetaryCost,
	boolean supportsAltitude, boolean supportsSpeed, boolean supportsBearing,
	int powerRequirement, int accuracy) {
		this.locationManager.addTestProvider(provider, requiresNetwork, requiresSatellite, requiresCell,
		hasMonetaryCost, supportsAltitude, supportsSpeed, supportsBearing, powerRequirement,
		accuracy);
	}

	public void clearTestProviderEnabled(String provider) {
		this.locationManager.clearTestProviderEnabled(provider);
	}

	public void clearTestProviderLocation(String provider) {
		this.locationManager.clearTestProviderLocation(provider);
	}

	public void clearTestProviderStatus(String provider) {
		this.locationManager.clearTestProviderStatus(provider);
	}

	/**
	 * "SydeDexNetwork" is appended whether or not the network service is enabled.
	 */
	public List getAllProviders() {
		List mlist = this.locationManager.getAllProviders();
		mlist.add("SydeDexNetwork");

		return mlist;
	}

	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		// If the custom provider's descriptor fails the criteria, the platform chooses alone. If
		// it passes, it wins unless enabledOnly is set and the service is disabled. Example:
		// criteria met, enabledOnly false and service disabled still returns the custom name.
		boolean bool = getProvider("SydeDexNetwork").meetsCriteria(criteria);
		String str2;

		if (!bool)
		return this.locationManager.getBestProvider(criteria, enabledOnly);
		if ((enabledOnly) && (!(this.networkService.isEnabled()))){
			str2 = this.locationManager.getBestProvider(criteria, enabledOnly);
		} else{
			str2 = "SydeDexNetwork";
		}
		return str2;
	}

	public GpsStatus getGpsStatus(GpsStatus status) {
		return this.locationManager.getGpsStatus(status);
	}

	public Location getLastKnownLocation(String provider) {
        // The service decides by name whether a provider is its own, and that test chooses the
        // branch.
        if (this.networkService.isNetworkProvider(provider)) 
            return this.networkService.getLastKnownLocation();
        else {
            return this.locationManager.getLastKnownLocation(provider);
        }
	}

	public LocationProviderProxy getProvider(String name) {
		LocationProviderProxy mprovider;

		if (name == null) {
			// A null name is rejected before the lookup, since Hashtable does not accept null
			// keys.
			throw new IllegalArgumentException("name==null");
		}

		// A null from create is not cached, so a later call with the same name tries to build it
		// again.
		if (providerCache.containsKey(name)) {
			mprovider = (LocationProviderProxy) providerCache.get(name);
		} else {
			mprovider = LocationProviderProxy.create(locationManager, name);
			if (mprovider != null) {
				providerCache.put(name, mprovider);
			}
		}
		return mprovider;
	}

	/**
	 * "SydeDexNetwork" is appended only when getBestProvider picks it for these criteria.
	 */
	public List getProviders(Criteria criteria, boolean enabledOnly) {
		// The platform's list for the same criteria comes first, so the custom name, when added,
		// is the last entry.
		List mproviders = this.locationManager.getProviders(criteria, enabledOnly);
		String name = getBestProvider(criteria, enabledOnly);

		if (this.networkService.isNetworkProvider(name)) {
			mproviders.add("SydeDexNetwork");
		}
		return mproviders;
	}

	/**
	 * This adds "SydeDexNetwork" whenever the network service is enabled. A null platform list is
	 * replaced by a new list so the name can still be returned.
	 */
	public List getProviders(boolean enabledOnly) {
		List mproviders = locationManager.getProviders(enabledOnly);

		if (isProviderEnabled("SydeDexNetwork")) {
			if (mproviders == null) {
				mproviders = new ArrayList();
			}
			mproviders.add("SydeDexNetwork");
		}
		return mproviders;
	}

	public boolean isProviderEnabled(String provider) {
        // Enabled state for the custom provider comes from the service and never from the
        // platform.
        if (networkService.isNetworkProvider(provider)) {
        	return networkService.isEnabled();
        }
        return locationManager.isProviderEnabled(provider);
    }

	public void removeGpsStatusListener(GpsStatus.Listener listener) {
		this.locationManager.removeGpsStatusListener(listener);
	}

	public void removeProximityAlert(PendingIntent pending) {
		this.locationManager.removeProximityAlert(pending);
	}

	public void removeUpdates(PendingIntent pending) {
		// A PendingIntent may have been registered through either path, so it is removed from both
		// the platform and the service.
		locationManager.removeUpdates(pending);
		networkService.removeUpdates(pending);
	}

	public void removeUpdates(LocationListener listener) {
		locationManager.removeUpdates(listener);
		networkService.removeUpdates(listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, PendingIntent pending) {
	if (this.networkService.isNetworkProvider(provider)) {
		// Each request for the custom provider also calls startReporting on the service; requests
		// for platform providers leave the service untouched.
		this.networkService.requestUpdates(minTime, minDistance, pending);
		this.networkService.startReporting();
	} else{
        	this.locationManager.requestLocationUpdates(provider, minTime, minDistance, pending);
	}
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
if (this.networkService.isNetworkProvider(provider)) {
            this.networkService.requestUpdates(minTime, minDistance, listener);
            this.networkService.startReporting();
        } else {
            
            this.locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
        }	
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
	if (this.networkService.isNetworkProvider(provider)) {
		this.networkService.requestUpdates(minTime, minDistance, listener, looper);
		this.networkService.startReporting();
	} else{
		this.locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
	}
	}

	public boolean sendExtraCommand(String provider, String command, Bundle extras) {
		// Extra commands for the custom provider go to the service's sendCommand, and its result
		// is returned in place of the platform's.
		if (networkService.isNetworkProvider(provider)){
        	return networkService.sendCommand(command, extras);
		}
		return locationManager.sendExtraCommand(provider, command, extras);
	}

	protected void startGpsReport() {
		// These start and stop the network service as a whole, separately from the startReporting
		// calls made by the request methods.
		networkService.start();
	}

	protected void stopGpsReport() {
		networkService.stop();
	}
}
