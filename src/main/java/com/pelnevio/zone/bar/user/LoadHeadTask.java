/*
 * Background job that reloads the head image of the operate's current person when its URL has
 * changed, then posts what 80. UploadHandler handles what 80 by drawing headBitmap.
 */
package com.pelnevio.zone.bar.user;

import java.io.IOException;

final class LoadHeadTask implements Runnable { 
	final UserOperate operate;

	LoadHeadTask(UserOperate operate) {
		this.operate = operate;
	}

	@Override
	public final void run() {
		if (operate.currentPerson != null) {
			final String path = operate.currentPerson.getHeadUrl();
			// 头像地址有变化时才重新加载
			if (path != null && !"".equals(path)
					&& !operate.lastHeadUrl.equals(path)) {
				try {
					// lastHeadUrl is set before loading, so a URL whose load fails is not tried
					// again and headBitmap stays null. lastHeadUrl must be non-null for the check
					// above.
					operate.lastHeadUrl = path;
					operate.headBitmap = operate.loadBitmap(path);
				} catch (IOException e) {
					e.printStackTrace();
					operate.headBitmap = null;
				}
				operate.sendMsg(80);
			}// if 1
		}// if none
	}
}
