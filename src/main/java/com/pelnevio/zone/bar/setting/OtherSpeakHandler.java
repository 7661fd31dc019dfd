/*
 * Handles load results for OtherSpeakActivity on the handler's thread, updating the list footer,
 * the loading flag and toasts. Code -44 reports a failed or empty page load and 44 a loaded page.
 * After a loaded page it posts code 1 through sendMsg, which runs loadingHead.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

final class OtherSpeakHandler  extends Handler{
	
	final OtherSpeakActivity activity;

	OtherSpeakHandler(OtherSpeakActivity otherSpeakActivity) {
		super();
		activity = otherSpeakActivity;
	}
	
	public void handleMessage(Message paramMessage) {
		// An interrupted thread drops the message, so no UI change is made for it.
		if (Thread.currentThread().isInterrupted())
			return;
		switch (paramMessage.what) {
		case -44:
			this.activity.footerView.refreshFooter();
			this.activity.loading = false;
			// Message text wins over arg1: arg1 1 shows dataError, 0 means an empty result and
			// anything else shows systemError.
			if (paramMessage.obj != null&&!paramMessage.obj.toString().equals("")){
				GToast.showTextToast(activity.baseContext, paramMessage.obj.toString());
			}else{
				if(paramMessage.arg1==1) {
					GToast.showToast(activity.baseContext, R.string.dataError);
				}else if(paramMessage.arg1==0) {
					// The nothinginfo toast appears only while pageIndex is below 2, that is, when
					// the first page came back empty; a later empty page just loses its footer.
					if(activity.pageIndex<2){
						GToast.showToast(activity.baseContext, R.string.nothinginfo);
					}
					if(activity.listView!=null){
						activity.listView.removeFooterView(activity.footerView);
					}
				}else {
					GToast.showToast(activity.baseContext, R.string.systemError);
				}
			}
			break;
		case 44:
			this.activity.footerView.refreshFooter();
			activity.loading = false;
			// loaded is set by the loader when a page came back shorter than pageSize, so the
			// footer goes; otherwise it is re-added if absent and shown.
			if (this.activity.loaded) {
				this.activity.listView.removeFooterView(this.activity.footerView);
			} else {
				if (this.activity.listView.getFooterViewsCount() <= 0)
					activity.listView.addFooterView(activity.footerView);
				activity.footerView.setVisibility(View.VISIBLE);
			}
			// The flag is reset so the next page decides again.
			activity.loaded = false;
			activity.changeUi();
			activity.sendMsg(1);
			break;
		case 1:
			activity.loadingHead();
			break;
		}
	}
}
