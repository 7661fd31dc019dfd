/*
 * Value object for one Wi-Fi access point, built from a scan result or from the connected
 * network's details, that serializes to the JSON the Wi-Fi position request sends. Ordering puts
 * stronger signals first, and equality and hashing use MAC address and signal level together,
 * ignoring the network name.
 */
package com.pelnevio.common;

import android.net.wifi.ScanResult;

import org.json.JSONObject;

public final class WifiAccessPoint implements Comparable {
	 final WifiScanner owner;
     public final String macAddress;
     public final int signalStrength;
     public final String ssid;

     public WifiAccessPoint(WifiScanner wifiscanner, ScanResult scanresult)
     {
         super();
         owner = wifiscanner;
         macAddress = scanresult.BSSID;
         signalStrength = scanresult.level;
         ssid = scanresult.SSID;
     }
     
     public WifiAccessPoint(WifiScanner wifiscanner, String macAddress, int level, String ssid)
     {
         super();
         owner = wifiscanner;
         this.macAddress = macAddress;
         signalStrength = level;
         this.ssid = ssid;
     }
    /**
     * Age is always 0; a failing put is swallowed, leaving only the fields added before it.
     */
    public final JSONObject toJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("mac_address", macAddress);
            jsonobject.put("signal_strength", signalStrength);
            jsonobject.put("ssid", ssid);
            jsonobject.put("age", 0);
        }
        catch(Exception ex) { }
        return jsonobject;
    }

    /**
     * Descending by signal: levels -40 and -70 give -70 - (-40) = -30, so the -40 point sorts
     * first.
     */
    @Override
    public final int compareTo(Object obj)
    {
        WifiAccessPoint wifiaccesspoint = (WifiAccessPoint)obj;
        return wifiaccesspoint.signalStrength - signalStrength;
    }

    /**
     * A null argument fails instanceof and gives false; the same MAC at a different level is
     * unequal.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof WifiAccessPoint)
        {
            WifiAccessPoint wifiaccesspoint = (WifiAccessPoint)obj;
            return wifiaccesspoint.signalStrength == signalStrength && wifiaccesspoint.macAddress.equals(macAddress);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return signalStrength ^ macAddress.hashCode();
    }

}
