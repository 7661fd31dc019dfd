/*
 * A plain record of one app's name, package, versions, a batch string and an isSend flag; print
 * writes three log lines, each pairing the app name with the package, the version name or the
 * version code.
 */
package com.pelnevio.zone.datamodel;

import com.pelnevio.zone.util.LogUtils;

public class AppInfo {
    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public int versionCode = 0;
    public String batch = "";
    public int isSend = 0;

    public void print() {
        LogUtils.logInfo("Name:" + appName + " Package:" + packageName);
        LogUtils.logInfo("Name:" + appName + " versionName:" + versionName);
        LogUtils.logInfo("Name:" + appName + " versionCode:" + versionCode);
    }

}
