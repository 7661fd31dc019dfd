/*
 * Turns the fans screen's background results into UI changes on the handler's thread.
 * FansLoadRunnable sends 44 with a page of rows or -44 on failure, and FocusCheckRunnable sends
 * 1921 or 1922 after a follow change. Case 44 sends 1 back through the activity to load avatars.
 * The load branches clear the running flag that the loader sets, and the network branches dismiss
 * the shared progress dialog.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class FansHandler extends Handler
{
	final FansActivity activity;

	FansHandler(FansActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message paramMessage)
	{
		// Once the current thread is interrupted, every message is dropped unhandled.
		if (Thread.currentThread().isInterrupted())
			return;
		switch (paramMessage.what)
		{
		case -44:
			activity.pageNo = 0;
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.footerView.refreshFooter();
			activity.changeUi();
			activity.running = false;
			// A non-empty server message replaces the stock toasts and also returns before the
			// footer is removed.
			if ((paramMessage.obj != null) && (!paramMessage.obj.toString().equals("")))
			{
				GToast.showTextToast(this.activity.baseContext, paramMessage.obj.toString());
				return;
			}
			if (paramMessage.arg1 == 1)
			{
				GToast.showToast(this.activity.baseContext, R.string.dataError);
			}
			else if (paramMessage.arg1 == 0)
			{
				// FansLoadRunnable raises pageIndex by one per loaded page, and the empty-list
				// toast shows only while pageIndex is below 2.
				if (activity.pageIndex < 2)
					GToast.showToast(this.activity.baseContext, R.string.nothinginfo);
				if (activity.listView != null)
					activity.listView.removeFooterView(activity.footerView);
			}
			else
			{
				GToast.showToast(this.activity.baseContext, R.string.systemError);
			}
			break;
		case 1:
			activity.loadingHead();
			break;
		case 44:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			// When pageNo is 1 the old rows are cleared first, so the new page replaces them
			// instead of being appended.
			if ((activity.pageNo == 1) && (activity.beanList != null))
				activity.beanList.clear();
			activity.pageNo = 0;
			if ((activity.beanList != null) && (paramMessage.obj != null) && (paramMessage.obj instanceof ArrayList))
				activity.beanList.addAll((ArrayList) paramMessage.obj);
			activity.isTouchable = false;
			if (activity.adapter != null)
				activity.adapter.notifyDataSetChanged();
			activity.isTouchable = true;
			activity.sendMsg(1);
			activity.footerView.refreshFooter();
			activity.running = false;
			// The loader sets loadedOnce when a page is shorter than pageSize, e.g. 12 rows with
			// pageSize 20, and then the footer is removed; otherwise it is re-added if missing and
			// shown.
			if (activity.loadedOnce)
			{
				activity.listView.removeFooterView(activity.footerView);
			}
			else
			{
				if (activity.listView.getFooterViewsCount() <= 0)
					activity.listView.addFooterView(activity.footerView);
				this.activity.footerView.setVisibility(0);
			}
			// Reset so the next page is judged only by its own size.
			this.activity.loadedOnce = false;
			break;
		case 1921:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			// selectedAction 1 marks the bean's fan flag "1" and any other value marks it "0",
			// after the request FocusCheckRunnable made.
			if (activity.selectedAction == 1)
			{
				GToast.showToast(this.activity.baseContext, R.string.attention_success);
				if (activity.selectedBean != null)
					activity.selectedBean.setIsFans("1");
			}
			else
			{
				GToast.showToast(this.activity.baseContext, R.string.str_focus_success);
				if (activity.selectedBean != null)
					activity.selectedBean.setIsFans("0");
			}
			this.activity.changeUi();
			break;
		case 1922:
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			if (activity.selectedAction == 1)
				GToast.showToast(this.activity.baseContext, R.string.attention_failure);
			else
				GToast.showToast(this.activity.baseContext, R.string.str_focus_failure);
			this.activity.changeUi();
			break;
		default:
			break;
		}
	}
}
