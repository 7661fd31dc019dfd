/*
 * Set by FooterScrollListener as the click event of the activity list's footer. If no load is
 * running and the network is up, it either reports a full list or starts the next page: it marks
 * loading, sets loadMode to 2, advances currentPage and calls loadActivities. Otherwise it only
 * posts 9601 to refresh the footer.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.util.DeviceUtil;

/**
 * Click action for the "load more" footer of the activity list.
 */
final class FooterLoadTask implements Runnable {
	final FooterScrollListener scrollListener;

	FooterLoadTask(FooterScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public final void run() {
		if (!scrollListener.activity.loading && DeviceUtil.isNetworkAvailable(scrollListener.activity.baseContext)) {
			if (scrollListener.activity.actBeanList != null && scrollListener.activity.actBeanList.size() >= 90) {//90个的时候就提示完毕
				scrollListener.activity.sendMsg(9603);
				scrollListener.activity.sendMsg(9601);
			} else {
				scrollListener.activity.loading = true;
				scrollListener.activity.loadMode = 2;
				scrollListener.activity.currentPage++;
				scrollListener.activity.loadActivities();
			}
		} else {
			scrollListener.activity.sendMsg(9601);
		}
	}
}
