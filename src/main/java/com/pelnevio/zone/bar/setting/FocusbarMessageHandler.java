/*
 * Runs UI updates on the handler's thread for the followed-bars screen, switching on message
 * codes. Code -44 reports a failed load, 44 appends a loaded page, and 1 calls loadingHead. Codes
 * 1212 and 1213 report the outcome of unfollowing a bar. Each code that dismisses the activity's
 * progress dialog checks it for null first, since no dialog may be showing.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class FocusbarMessageHandler extends Handler {
    /**
     * 派吧Activity
     */
    private final FocusbarActivity activity;

    FocusbarMessageHandler(FocusbarActivity sq) {
        activity = sq;
    }

    @Override
    public final void handleMessage(Message msg) {
        // If the handling thread's interrupt flag is set, the message is dropped without any UI
        // change.
        if(Thread.currentThread().isInterrupted()){
            return;
        }
        switch (msg.what) {
            case -44:
                if(activity.progressDialog!=null){
                    activity.progressDialog.dismiss();
                }
                // Text in msg.obj that is not empty always wins. Otherwise arg1 picks the toast: 1
                // shows a data error, and 0 shows "nothing" only while pageIndex is below 2, so an
                // empty later page stays silent. Any other value shows a system error.
                if(msg.obj!=null
                        && !msg.obj.toString().equals("")){
                    GToast.showTextToast(activity.baseContext, msg.obj.toString());
                }else if(msg.arg1==1){
                    GToast.showToast(activity.baseContext, R.string.dataError);
                }else if(msg.arg1==0){
                    if(activity.pageIndex<2){
                        GToast.showToast(activity.baseContext,R.string.nothinginfo);
                    }
                }else{
                    GToast.showToast(activity.baseContext,R.string.systemError);
                }
                activity.footerView.refreshFooter();
                activity.loading = false;
                break;
            case 44:
                if(activity.progressDialog!=null){
                    activity.progressDialog.dismiss();
                }
                // isTouchable is false for the length of the append, so item taps made during the
                // update are ignored by the click listener. Rows are added only when the payload
                // is an ArrayList and beanList exists.
                activity.isTouchable = false;
                if (msg.obj != null &&
                        activity.beanList!=null &&
                        msg.obj instanceof ArrayList) {
                    activity.beanList.addAll((ArrayList) msg.obj);
                }

                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.sendMsg(1);
                activity.footerView.refreshFooter();
                // When hasMore is set, meaning the last page was short, the footer is removed.
                // Otherwise the footer is added only if none is attached, which avoids a
                // duplicate, and is then made visible. hasMore is then reset so that it cannot
                // carry over to the next page.
                if (activity.hasMore && activity.listView!=null) {
                    activity.listView.removeFooterView(activity.footerView);
                } else {
                    if (activity.listView != null && activity.listView.getFooterViewsCount() <= 0) {
                        activity.listView.addFooterView(activity.footerView);
                    }
                    activity.footerView.setVisibility(View.VISIBLE);
                }
                activity.hasMore = false;
                activity.loading = false;
                activity.isTouchable = true;
                break;
            case 1:
                activity.loadingHead();
                break;
            case 1212:
                if(activity.progressDialog!=null){
                    activity.progressDialog.dismiss();
                }
                activity.changeUi();
                GToast.showToast(activity.baseContext, R.string.str_focus_success);
                break;
            case 1213:
                if(activity.progressDialog!=null){
                    activity.progressDialog.dismiss();
                }
                GToast.showToast(activity.baseContext,R.string.str_focus_failure);
                break;
        }
    }

}
