/*
 * Dispatches BarIndexActivity's messages by their what code and reads and writes the activity's
 * fields directly, so all list, city and loading state stays on the activity. Several cases chain
 * further work by posting messages through activity.sendMsg. A found area code posts 1012, which
 * starts the footer spinner and runClickTask. An offline network error restores the saved city and
 * posts 80 to redraw from the cached list. 9600 hands its response to onActivitiesLoaded and posts
 * 1017, which calls loadActivitiesAsync. The loading flag is cleared by 91, 1009 and 9600, which
 * lets the footer tasks start another page.
 */
package com.pelnevio.zone.bar.index;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

/**
 * Message handler for BarIndexActivity.
 */
final class BarIndexHandler extends Handler {
	final BarIndexActivity activity;

	BarIndexHandler(BarIndexActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		String foundAreaCode = null;
		switch (msg.what) {
		case 80: {
			ArrayList catchListBean = activity.savedModel.getBeanList();
			if (activity.cityName != null) {
				activity.cityButton.setText(activity.cityName);
			}
			// The saved list is copied in only when the live list exists but is empty, so rows
			// already shown are never added twice.
			if (activity.beanList != null && activity.beanList.size() <= 0 && catchListBean != null && catchListBean.size() > 0) {
				activity.beanList.addAll(catchListBean);
			}
			if (activity.beanList.size() <= 0) {
				// remove divider if no data
				activity.barList.setDivider(null);
			} else {
				activity.changeUi();
			}
			// Saving the list back lets a later offline 1009 redraw it by posting 80.
			activity.savedModel.setBeanList(activity.beanList);
			break;
		}
		case 90:
			if (activity.beanList == null) {
				activity.beanList = new ArrayList<>();
			} else if (activity.beanList.size() > 0) {
				activity.barList.setVisibility(View.VISIBLE);
				activity.barList.setWhichState(3);
			}
			activity.loc = BarMainActivity.waitForLocation();
			activity.cityName = LocationSource.getCityName(activity.loc);
			if (activity.cityName != null && !"".equals(activity.cityName)) {
				activity.cityButton.setText(activity.cityName);
				activity.savedModel.setName(activity.cityName);
			}
			// The area code is looked up by city name in the local store. Only a non-empty result
			// replaces areaCode and posts 1012; otherwise the previous areaCode stays and no page
			// load starts here.
			if (activity.cacheStore != null) {
				foundAreaCode = activity.cacheStore.queryAreaCode(activity.cityName);
			}
			if (foundAreaCode != null && !"".equals(foundAreaCode)) {
				activity.areaCode = foundAreaCode;
				activity.sendMsg(1012);
			}
			if (activity.barList != null) {
				activity.barList.finishRefresh();
			}
			// Called whether or not a code was found, just as AreaCodeFetcher calls it after its
			// server lookup.
			activity.markLocationUpdated();
			break;
		case 91:
			activity.loading = false;
			break;
		case 1009:
			activity.barListFooter.resetFooter();
			if (activity.barList != null) {
				activity.barList.finishRefresh();
			}
			activity.loading = false;
			// Only when the network is unavailable are the saved city, area code and update text
			// restored. Message 80 then redraws the list from the beans stored in savedModel.
			if (activity.savedModel != null && !DeviceUtil.isNetworkAvailable(activity.baseContext)) {
				activity.cityName = activity.savedModel.getName();
				activity.areaCode = activity.savedModel.getAreaCode();
				activity.barList.setUpdateText(activity.savedModel.getUpDate());
				activity.sendMsg(80);
			}
			break;
		case 1011:
			activity.barList.removeFooterView(activity.barListFooter);
			if (activity.beanList != null && activity.beanList.size() <= 0) {
				activity.barList.setWhichState(1);
				if (activity.barList != null) {
					activity.barList.finishRefresh();
				}
			}
			GToast.showToast(activity.baseContext, R.string.str_no_loc);
			break;
		// Starts the footer spinner, then loads the area's first page, whose result resets the footer.
		case 1012:
			activity.barListFooter.startLoading();
			activity.runClickTask();
			break;
		case 1014:
			activity.loadingHead();
			break;
		case 1015:
			// The search icon is swapped for the progress bar here, and message 1016 swaps it
			// back.
			if (activity.allowRefresh) {
				activity.disableRefresh();
			}
			activity.searchImage.setVisibility(View.GONE);
			activity.progressBar.setVisibility(ProgressBar.VISIBLE);
			break;
		case 1016:
			activity.progressBar.setVisibility(ProgressBar.GONE);
			activity.searchImage.setVisibility(View.VISIBLE);
			break;
		case 1017:
			activity.loadActivitiesAsync();
			break;
		case 9600:
			activity.onActivitiesLoaded((ApiResponse) msg.obj);
			activity.sendMsg(1017);
			activity.loading = false;
			break;
		case 9601:
			if (activity.listFooter != null) {
				activity.listFooter.refreshFooter();
			}
			break;
		case 9602:
			if (activity.keywordAdapter != null) {
				activity.keywordAdapter.addKeyword(activity.presetKeyword);
				activity.keywordAdapter.notifyDataSetChanged();
			}
			break;
		case 9603:
			GToast.showToast(activity.baseContext, R.string.find_full_search);
			break;
		case 9604:
			// The contents are replaced in place, so the same list object is kept for anything
			// that holds its reference.
			if (activity.beanList != null) {
				activity.beanList.clear();
				activity.beanList.addAll((ArrayList) msg.obj);
			}
			activity.changeUi();
			break;
		case 9605:
			ArrayList arrayList = (ArrayList) msg.obj;
			int tt = msg.arg1;
			activity.onBarsLoaded(arrayList, tt);
			break;
		case 9606: {
			if (activity.cityName != null && !"".equals(activity.cityName)) {
				// Names shorter than four characters are shown whole; longer ones go through
				// StringUtil.ellipsize with 2. savedModel still receives the full name.
				String cn = activity.cityName.length() < 4 ? activity.cityName :StringUtil.ellipsize(activity.cityName, 2);
				activity.cityButton.setText(cn);
				activity.savedModel.setName(activity.cityName);
				if (activity.cacheStore != null) {
					String areaCode = activity.cacheStore.queryAreaCode(activity.cityName);
					if (areaCode != null && !"".equals(areaCode)) {
						activity.areaCode = areaCode;
					}
				}
			}
			// startLoadBars runs even when no city name is known, using whatever areaCode was last
			// set.
			activity.startLoadBars();
			break;
		}
		case 9607:
			if (activity.barListFooter != null) {
				activity.barListFooter.resetFooter();
			}
			break;
		default:
			break;
		}
	}
}
