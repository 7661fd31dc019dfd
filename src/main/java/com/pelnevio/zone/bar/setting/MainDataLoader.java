package com.pelnevio.zone.bar.setting;

import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.PhotoGiftPaging;
import com.pelnevio.zone.net.UserSession;

import java.util.ArrayList;

/**
 * Holds activity.pageLoading true for the whole load and clears it only after both lists are posted; if
 * loadGifts throws, it stays true.
 */
final class MainDataLoader implements Runnable {

	final MyMainActivity activity;

	MainDataLoader(MyMainActivity myMainActivity) {
		this.activity = myMainActivity;
	}

	public final void run() {
		activity.pageLoading = true;
		ApiResponse localApiResponse1 = this.activity.loadPhotoPage();
		// Nothing is posted under 88 when there is no last response, no body or no list.
		if (localApiResponse1 != null && localApiResponse1.getBody() != null) {
			ArrayList localArrayList = localApiResponse1.getBody().getList();
			if (localArrayList != null)
				MyMainActivity.sendObjectMessage(88, localArrayList);
		}
		ArrayList localArrayList1 = PhotoGiftPaging
				.loadGifts(UserSession.getUserId());

		if (localArrayList1 != null) {
			MyMainActivity.sendObjectMessage(89, localArrayList1);
		}

		this.activity.pageLoading = false;
	}
}
