/*
 * Returns the installed applications that currently have a running process, each as an AppInfo
 * holding its label and package name. Running processes are first indexed by every package they
 * host. The installed list is then filtered against that index, so the result keeps the package
 * manager's order.
 */
package com.pelnevio.zone.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelnevio.zone.datamodel.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InstalledRunningAppFinder {

	public static List getRunningInstalledApps(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> installedApplications = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		final List<ActivityManager.RunningAppProcessInfo> runningApps = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses();

		// A process can host several packages, so each name in its pkgList gets its own entry.
		// When two processes list the same package, the later one overwrites the earlier, but only
		// the key's presence is used afterwards.
		final Map<String, ActivityManager.RunningAppProcessInfo> runningAppProcessInfoMap = new HashMap<String, ActivityManager.RunningAppProcessInfo>();
		for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningApps) {
			final String[] pkgNameList = runningAppProcess.pkgList;
			for (int i = 0; i < pkgNameList.length; i++) {
				String pkgName = pkgNameList[i];
				runningAppProcessInfoMap.put(pkgName, runningAppProcess);
			}
		}

		List result = new ArrayList();

		// The size is read once into l, so the loop walks the snapshot returned above. An
		// installed package with no running process is skipped.
		for (int i = 0, l = installedApplications.size(); i < l; i++) {
			ApplicationInfo applicationInfo = installedApplications.get(i);
			final String pkgName = applicationInfo.packageName;
			final boolean isRunning = runningAppProcessInfoMap
					.containsKey(pkgName);
			if (isRunning) {
				AppInfo appInfo = new AppInfo();
				// loadLabel resolves the user-visible name through the same PackageManager; the
				// cast assumes the label is a String.
				appInfo.appName = (String) applicationInfo.loadLabel(packageManager);
				appInfo.packageName = applicationInfo.packageName;
				result.add(appInfo);
			}
		}
		// Only the local lookup map is emptied; the returned list is unaffected.
		runningAppProcessInfoMap.clear();
		return result;
	}
}
