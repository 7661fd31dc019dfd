/*
 * Shared, reference-counted location provider: the first getInstance call builds it from the
 * telephony, location and Wi-Fi services, and each call raises a count that stopUpdates lowers, so
 * the static GPS and network listeners are removed only after the last holder stops. Positions
 * come either from those listeners' last fixes or from HTTP posts that describe the serving cell
 * tower or the visible Wi-Fi access points, reading latitude, longitude and accuracy from the JSON
 * reply. Static helpers reverse-geocode a location into a formatted address or a locality name.
 */
package com.pelnevio.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Config;
import android.util.Log;

import com.pelnevio.zone.net2.FormPostClient;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationSource {

	private Context context;
	private LocationManager locationManager;
	/**
	 * False when there is no location manager or the GPS provider is off; getProviderLocation then
	 * uses the cell-tower lookup instead of the listeners.
	 */
	private boolean gpsEnabled;
	/**
	 * Sent with each cell-tower request and replaced by any token the reply carries, so it carries
	 * over between calls on the single instance.
	 */
	private String accessToken;
	private static boolean resetPending = false;

	private static int updateCount = 0;

	/**
	 * Number of holders: raised by each getInstance call, lowered by stopUpdates and clamped at
	 * zero.
	 */
	private static int refCount = 0;

	private WifiScanner wifiScanner;
	private TelephonyManager telephony;
	/**
	 * Selects the GSM cell-location path in locateByCellTowers; it starts true and only one SIM
	 * operator code clears it.
	 */
	private boolean gsmNetwork;

	public static String lastAddress = "";

	/**
	 * Created by the first getInstance call with that call's context; contexts passed in later
	 * calls are ignored.
	 */
	private static LocationSource instance = null;

	public static LocationSource getInstance(Context mContext) {
		if (instance == null) {
			instance = new LocationSource(mContext);
		}
		// Counts every call, including the first, so each holder must balance it with one
		// stopUpdates.
		refCount++;
		resetPending = false;
		return instance;
	}

	// reverse-geocodes the location to the name of its locality
	public static String getCityName(Location temp) {
		String cityName = "";
		// A null location gives an empty name and makes no network request.
		if (temp != null) {
			double theLatitude = temp.getLatitude();
			double theLongitude = temp.getLongitude();
			cityName = lookupCityName("" + theLatitude, ""
					+ theLongitude);
		}
		return cityName;
	}

	// reverse-geocodes the location to its formatted address
	public static String getAddress(Location temp) {
		String cityName = "";
		if (temp != null) {
			double theLatitude = temp.getLatitude();
			double theLongitude = temp.getLongitude();
			// Coordinates become text through double-to-string conversion, e.g. 22.5 becomes
			// "22.5".
			cityName = reverseGeocodeAddress("" + theLatitude, "" + theLongitude);
		}
		return cityName;
	}

	/**
	 * Shared by all callers: index 0 is registered for GPS and index 1 for the network provider,
	 * and getProviderLocation checks them in that order.
	 */
	static ProviderListener[] listeners = {
			new ProviderListener(LocationManager.GPS_PROVIDER),
			new ProviderListener(LocationManager.NETWORK_PROVIDER) };;

	private LocationSource(Context mContext) {
		this.context = null;
		this.locationManager = null;
		this.gpsEnabled = true;
		this.gsmNetwork = true;
		this.accessToken = "";

		context = mContext;
		if (context != null) {
			wifiScanner = new WifiScanner(context);
			telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only the listed operator codes affect the radio choice; an empty or unlisted code
			// keeps the GSM default.
			String operator = telephony.getSimOperator();
			if (operator.length() > 0) {
				if (operator.equals("46000") || operator.equals("46002")) {
					/* 中国移动 */
					this.gsmNetwork = true;
				} else if (operator.equals("46001")) {
					this.gsmNetwork = true;
				} else if (operator.equals("46003")) {
					this.gsmNetwork = false;
				}
			}

			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			if (telephony != null) {
				Log.e("setting phoneType", telephony.getPhoneType() + "");
			}

			// Without a location manager no listeners can be registered or read, so lookups go
			// through cell towers.
			if (locationManager == null) {
				this.gpsEnabled = false;
			} else {
				if ((locationManager != null)
						&& (!locationManager
								.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
					this.gpsEnabled = false;

					int test = 0;
					try {
						test = Settings.Secure.getInt(mContext
								.getContentResolver(),
								Settings.Secure.ALLOW_MOCK_LOCATION);
						Log.e("setting alllow", test + "");
						// If mock locations are disabled (0), the setting is missing or this is not a
						// debug build, stop here, leaving GPS marked off.
						if (test == 0 || !Config.DEBUG) {
							return;
						}
					} catch (Settings.SettingNotFoundException e) {
						e.printStackTrace();
						Log.e("setting alllow", "xxxx");
						return;
					}

					// a debug build with mock locations allowed: feed a fixed position to a test GPS
					// provider
					String providerName = LocationManager.GPS_PROVIDER;
					Location newLocation = new Location(providerName);
					newLocation.setLatitude(22.543099);
					newLocation.setLongitude(114.057868);
					newLocation.setTime((new Date()).getTime());

					// Registers a test provider under the GPS name with every requirement and
					// capability flag false and power and accuracy values of 1, then enables it
					// and gives it the fixed fix stamped with the current time; gpsEnabled stays
					// false.
					locationManager.addTestProvider(providerName, false, false,
							false, false, false, false, false, 1, 1);
					locationManager.setTestProviderEnabled(providerName, true);
					locationManager.setTestProviderLocation(providerName,
							newLocation);

				}
			}
		}
	}

	public void startUpdates() {
		// Without a location manager nothing is registered and GPS is marked off.
		if (locationManager != null) {
			// Each provider is requested in its own try, so a missing provider or a denied
			// permission for one still lets the other register; both ask for updates at most every
			// 1000 ms with no minimum distance.
			try {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000L, 0.0F,
						listeners[1]);
			} catch (SecurityException e) {
				if (Config.DEBUG)
					Log.e("EvnoTecLocationManager ", (new StringBuilder()).append(
							"SecurityException ").append(e.getMessage())
							.toString());
			} catch (IllegalArgumentException e) {
				Log.e("EvnoTecLocationManager ", (new StringBuilder()).append(
						"provider1 does not exist ").append(e.getMessage())
						.toString());
			}

			try {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 1000L, 0.0F, listeners[0]);
			} catch (SecurityException e) {
				if (Config.DEBUG)
					Log.e("EvnoTecLocationManager ", (new StringBuilder()).append(
							"SecurityException ").append(e.getMessage())
							.toString());
			} catch (IllegalArgumentException e) {
				Log.e("EvnoTecLocationManager ", (new StringBuilder()).append(
						"provider2 does not exist ").append(e.getMessage())
						.toString());
			}
		} else {
			this.gpsEnabled = false;
		}
	}

	public void stopUpdates() {
		// Example: with two holders refCount is 2; the first stop leaves 1 and removes nothing,
		// and the second reaches 0 and removes both listeners.
		refCount--;
		if (refCount < 0)
			refCount = 0;
		if (locationManager != null && refCount <= 0) {
			updateCount = 0;
			for (int i = 0; i < listeners.length; i++) {
				try {
					// Each removal has its own try, so a failure on one listener still lets the
					// other be removed.
					locationManager.removeUpdates(listeners[i]);
				} catch (Exception e) {
					Log.e("EvnoTecLocationManager ", "stop provider error "
							+ e.getMessage());
				}
			}

		}
	}

	private static String reverseGeocodeAddress(String latitude,
			String longitude) {
		String language;
		String requestUrl;
		String url = String
				.format("https://maps.google.com/maps/api/geocode/json?latlng=%s,%s&sensor=true",
						latitude, longitude);
		// Any default locale whose string starts with zh, such as zh_CN or zh_TW, asks for
		// Simplified Chinese; every other locale gets English.
		if (Locale.getDefault().toString().startsWith("zh")) {
			language = "zh-CN";
		} else {
			language = "en";
		}
		requestUrl = new StringBuilder(String.valueOf(url)).append("&language=")
				.append(language).toString();

		FormPostClient formPostClient = new FormPostClient();
		formPostClient.useShortTimeout();

		formPostClient.setUrl(requestUrl);
		// Sent through the form client with its short timeout; a null or empty reply gives an
		// empty address.
		final String result = formPostClient.post();

		if ((result == null) || ("".equals(result))) {
			return "";
		}

		String address = "";
		try {
			// One result uses its formatted address; more use the second result, e.g. three
			// results give index 1; zero results or any parse error leave the empty string.
			int i = new JSONObject(result).getJSONArray("results").length();
			if (i == 1)
				address = new JSONObject(result).getJSONArray("results")
						.getJSONObject(0).getString("formatted_address");
			else if (i > 0)
				address = new JSONObject(result).getJSONArray("results")
						.getJSONObject(1).getString("formatted_address");
		} catch (Exception e) {
		}

		return address;
	}

	private static String lookupCityName(String latitude,
			String longitude) {
		String url = String
				.format("https://maps.google.com/maps/api/geocode/json?latlng=%s,%s&sensor=true",
						latitude, longitude);
		// Always Chinese: the name is looked up in the province table, which holds Chinese names.
		String language = "zh-CN";
		String requestUrl = new StringBuilder(String.valueOf(url)).append("&language=")
				.append(language).toString();

		String cityName = "";
		FormPostClient formPostClient = new FormPostClient();
		formPostClient.useShortTimeout();

		formPostClient.setUrl(requestUrl);
		final String result = formPostClient.post();
		if (result == null || "".equals(result)) {
			return "";
		}

		try {
			// Always reads the second result, so a reply with fewer than two results throws and
			// the catch returns an empty name.
			JSONArray address = new JSONObject(result).getJSONArray("results")
					.getJSONObject(1).getJSONArray("address_components");
			int length = address.length();
			// A single component is used whole through its long name; otherwise the scan starts at
			// index 1, skipping the first component.
			if (length == 1) {
				cityName = address.getJSONObject(0).getString("long_name");
			} else {
				for (int i = 1; i < length; i++) {
					JSONObject location = address.getJSONObject(i);
					// getString renders the types array as JSON text such as
					// ["locality","political"]; searching with the quotes matches locality but not
					// sublocality, whose locality is preceded by a letter rather than a quote. The
					// first match's short name is returned, and no match gives an empty name.
					if (location.getString("types").indexOf("\"locality\"") >= 0) {
						cityName = location.getString("short_name");
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return cityName;
	}

	public Location getProviderLocation() {
		Location location = null;
		// With GPS usable, returns the first non-null last fix from the listeners, GPS before
		// network, or null if neither has one; otherwise a cell-tower network lookup is made.
		if (this.gpsEnabled) {
			int i;
			for (i = 0;; i++) {
				if (i >= listeners.length) {
					break;
				}
				location = listeners[i].getLastLocation();
				if (location != null) {
					break;
				}
			}
		} else {
			location = locateByCellTowers();
		}
		return location;
	}

	public Location getBestLocation() {
		// Uses network lookups only: the cell-tower request first, then Wi-Fi access points when
		// that yields null; both can block on HTTP.
		Location location = locateByCellTowers();
		if (location == null) {
			location = locateByWifi();
		}
		return location;
	}

	/**
	 * get location information by special cell information
	 * 
	 * @param mCellInfo
	 *            the serving cell tower
	 * @return the location reported by the service, or null
	 */
	private Location requestLocationByCell(CellInfo mCellInfo) {
		if (mCellInfo == null)
			return null;

		if (!DeviceUtil.isNetworkAvailable(context)) {
			return null;
		}

		/*
		 * set network connected TimeOut
		 */
		BasicHttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 4000;

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 8000;

		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// A new client for each call; the finally block shuts its connection manager down on
		// success and on failure.
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost post = new HttpPost("https://www.google.com/loc/json");
		JSONObject holder = new JSONObject();
		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			holder.put("home_mobile_country_code", mCellInfo.mobileCountryCode);
			holder.put("home_mobile_network_code", mCellInfo.mobileNetworkCode);
			// radio_type is sent only when set; locateByCellTowers always sets gsm or cdma.
			if (mCellInfo.radioType != null && !"".equals(mCellInfo.radioType))
			// "gsm" or "cdma"
			{
				holder.put("radio_type", mCellInfo.radioType);
			}
			holder.put("request_address", true);
			// Address language follows the country code: that one code asks for Chinese and every
			// other code for English.
			if ("460".equals(mCellInfo.mobileCountryCode)) {
				holder.put("address_language", "zh_CN");
			} else {
				holder.put("address_language", "en_US");
			}
			// An empty token is replaced by a fixed string before the first request; later calls
			// send whatever the last reply supplied.
			if ("".equals(accessToken)) {
				accessToken = "YOUR_ACCESS_TOKEN";
			}
			holder.put("access_token", accessToken);
			JSONArray array = new JSONArray();
			JSONObject data = new JSONObject();
			// Exactly one tower is sent, the serving cell, with a constant timing advance.
			data.put("cell_id", mCellInfo.cellId);
			data.put("location_area_code", mCellInfo.locationAreaCode);
			data.put("mobile_country_code", mCellInfo.mobileCountryCode);
			data.put("mobile_network_code", mCellInfo.mobileNetworkCode);
			data.put("timing_advance", 5555);
			array.put(data);
			holder.put("cell_towers", array);
			StringEntity stringentity = new StringEntity(holder.toString());
			Log.e("Location send", holder.toString());
			post.setEntity(stringentity);
			HttpResponse response = httpClient.execute(post);
			HttpEntity httpEntity = response.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpEntity.getContent()));
			StringBuffer jsonResult = new StringBuffer();
			// Lines are joined with no separator; the JSON parser does not need them.
			String tmp = reader.readLine();
			while (tmp != null) {
				Log.e("Locaiton reseive", tmp);
				jsonResult.append(tmp);
				tmp = reader.readLine();
			}

			JSONObject jsonObject = new JSONObject(jsonResult.toString());
			// A token in the reply replaces the stored one for later requests, unless the stored
			// token equals the fixed string compared here.
			if (!"YOUR_FIXED_ACCESS_TOKEN".equals(accessToken)) {
				if (jsonObject.has("access_token")) {
					accessToken = jsonObject.getString("access_token");
				}
			}

			LogUtils.logError(jsonResult.toString());
			// Latitude and longitude are cast to Double, so a missing location object or a
			// non-double value throws and ends in the null return; accuracy is parsed from its
			// text, so integers work too.
			JSONObject subJsonObject = (JSONObject) jsonObject.get("location");
			Location location = new Location(LocationManager.NETWORK_PROVIDER);
			location.setLatitude((Double) subJsonObject.get("latitude"));
			location.setLongitude((Double) subJsonObject.get("longitude"));
			location.setAccuracy(Float.parseFloat(subJsonObject.get("accuracy")
					.toString()));
			// Stamped with the device clock when the reply is parsed, not with a time from the
			// reply.
			location.setTime(System.currentTimeMillis());
			return location;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	private Location locateByCellTowers() {
		Location location = null;

		if (telephony == null) {
			return null;
		}

		// Cell ID and area code start at 0 and the network code empty; the country code stays null
		// when the operator string has fewer than five characters.
		CellInfo mCellInfo = new CellInfo();
		mCellInfo.cellId = 0;
		mCellInfo.mobileNetworkCode = "";
		mCellInfo.locationAreaCode = 0;
		String networkOperator = telephony.getNetworkOperator();
		if (networkOperator != null && networkOperator.length() >= 5) {
			// Integer.valueOf drops leading zeros: an operator of 310260 gives country code 310,
			// and a code of 050 would become 50.
			mCellInfo.mobileCountryCode = ""
					+ Integer.valueOf(telephony.getNetworkOperator()
							.substring(0, 3));
		}

		// Takes the GSM path when the flag is set and the cell location is not CDMA, or whenever
		// it is GSM; a null cell location with the flag set also lands here and returns null.
		if ((gsmNetwork
				&& !(telephony.getCellLocation() instanceof CdmaCellLocation))
				|| telephony.getCellLocation() instanceof GsmCellLocation) {
			GsmCellLocation location_gsm = (GsmCellLocation) telephony
					.getCellLocation();
			if (location_gsm == null)
				return null;
			mCellInfo.cellId = location_gsm.getCid();
			mCellInfo.locationAreaCode = location_gsm.getLac();
			if (networkOperator != null && networkOperator.length() >= 5) {
				// The two digits after the country code, e.g. 310260 gives 26 and 310010 gives 1.
				mCellInfo.mobileNetworkCode = ""
						+ Integer.valueOf(networkOperator.substring(3, 5));
			}
			// Falls back to 1 when the operator string was too short to supply a network code.
			if (mCellInfo.mobileNetworkCode == null
					|| "".equals(mCellInfo.mobileNetworkCode)) {
				mCellInfo.mobileNetworkCode = "1";
			}
			mCellInfo.radioType = "gsm";
		} else {
			// CDMA values go into the same request fields: system ID as network code, base-station
			// ID as cell ID and network ID as area code; the country code here is the raw first
			// three characters, with no leading-zero trimming.
			CdmaCellLocation location_cdam = (CdmaCellLocation) telephony
					.getCellLocation();
			if (location_cdam == null)
				return null;
			mCellInfo.mobileNetworkCode = location_cdam.getSystemId() + "";
			mCellInfo.cellId = location_cdam.getBaseStationId();
			mCellInfo.locationAreaCode = location_cdam.getNetworkId();
			String operator = telephony.getNetworkOperator();
			if (operator != null && operator.length() >= 3) {
				mCellInfo.mobileCountryCode = operator.substring(0, 3);
			}
			mCellInfo.radioType = "cdma";
		}

		Log.e("Cell Loction start", "Location from Cell");
		location = requestLocationByCell(mCellInfo);
		return location;
	}

	private Location locateByWifi() {

		Location location = null;

		// Needs Wi-Fi on and a network connection; when no access points are found it returns null
		// without sending a request.
		if (wifiScanner == null || !wifiScanner.isEnabled()
				|| !DeviceUtil.isNetworkAvailable(context)) {
			return null;
		}

		DefaultHttpClient client = new DefaultHttpClient();
		try {

			JSONArray wifiInfo = wifiScanner.getAccessPointsJson();

			if (wifiInfo == null || wifiInfo.length() == 0) {
				return null;
			}

			// Mirrors the cell request but sends the access-point list under wifi_towers, with a
			// fixed language and carrier.
			JSONObject holder = new JSONObject();

			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			holder.put("address_language", "zh_CN");
			holder.put("request_address", true);
			holder.put("carrier", "HTC");
			holder.put("wifi_towers", wifiInfo);

			HttpPost post = new HttpPost("https://www.google.com/loc/json");

			StringEntity se = new StringEntity(holder.toString());
			post.setEntity(se);

			HttpResponse resp = client.execute(post);
			int code = resp.getStatusLine().getStatusCode();
			HttpEntity entity = resp.getEntity();

			byte[] buffer = null;
			// Only a 2xx status reads the body; otherwise buffer stays null, the String
			// constructor throws, and the catch returns null.
			if (code / 100 == 2) {
				buffer = EntityUtils.toByteArray(entity);
			}

			// Releases the entity's content whatever the status, before the body is decoded.
			entity.consumeContent();

			String temps = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(temps);
			JSONObject subJsonObject = (JSONObject) jsonObject.get("location");
			location = new Location(LocationManager.NETWORK_PROVIDER);
			location.setLatitude((Double) subJsonObject.get("latitude"));
			location.setLongitude((Double) subJsonObject.get("longitude"));
			location.setAccuracy(Float.parseFloat(subJsonObject.get("accuracy")
					.toString()));
			location.setTime(System.currentTimeMillis());

		} catch (Exception e) {
			// Any failure, from scanning to parsing, yields null.
			location = null;
		} finally {
			client.getConnectionManager().shutdown();
		}

		return location;
	}

}
