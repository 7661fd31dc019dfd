/*
 * Handler that receives the main people activity's messages, each code driving one step of the
 * screen. 1 loads the head, and 44 and 441 end a load with and without new rows. -44 ends a failed
 * load, and 1301 then 1302 restore saved rows and start loading. 1303 opens the chosen person's
 * profile, 1304 shows the find_full_search toast, and 55 stores the SIM serial in the session.
 * Most cases first dismiss the progress dialog and refresh the footer.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.datamodel.FindPeople;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class FindPeopleHandler extends Handler {

    final FindPeopleMainActivity activity;

    FindPeopleHandler(FindPeopleMainActivity findpeoplemainactivity) {
        activity = findpeoplemainactivity;
    }

    public final void handleMessage(Message message) {
        // Messages are dropped when the handling thread has been interrupted.
        if (Thread.currentThread().isInterrupted())
            return;
        switch (message.what) {
            case 1:
                activity.loadingHead();
                return;

            case -44:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                if (activity.footerView != null)
                    activity.footerView.refreshFooter();
                if (activity.switchAnimator != null)
                    activity.switchAnimator.setVisibility(View.VISIBLE);
                if (activity.clickRow != null)
                    activity.clickRow.setVisibility(View.GONE);
                if (activity.refreshView != null)
                    activity.refreshView.resetFooter();
                if (activity.refreshView != null)
                    activity.refreshView.finishRefresh(1);
                if (activity.listView != null)
                    activity.listView.finishRefresh();
                // A missing or empty text falls back to a fixed string: arg1 1, sent for status 1,
                // selects dataError, and anything else selects systemError.
                if (message.obj == null || "".equals(message.obj.toString()))
                    if (message.arg1 == 1)
                        GToast.showToast(activity.baseContext, R.string.dataError);
                    else
                        GToast.showToast(activity.baseContext, R.string.systemError);
                else
                    GToast.showTextToast(activity.baseContext, message.obj.toString());
                // With no people and a sexChoice other than 2, the content area is replaced by the
                // empty layout.
                if (activity.sexChoice != 2 && activity.beanList != null && activity.beanList.size() == 0)
                {
                    activity.switchAnimator.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 44:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                if (activity.footerView != null)
                    activity.footerView.refreshFooter();
                if (activity.switchAnimator != null)
                    activity.switchAnimator.setVisibility(View.VISIBLE);
                if (activity.clickRow != null)
                    activity.clickRow.setVisibility(View.GONE);
                // With rows, the root layout is hidden below 24 entries and shown from 24 up (e.g.
                // 20 hides it, 24 shows it), then message 1 runs loadingHead.
                if (activity.beanList != null && activity.beanList.size() > 0)
                {
                    activity.changeUi();
                    if (activity.rootLayout != null && activity.beanList.size() < 24)
                        activity.rootLayout.setVisibility(View.GONE);
                    else
                    if (activity.rootLayout != null)
                        activity.rootLayout.setVisibility(View.VISIBLE);
                    LogUtils.logError((new StringBuilder("Time5UI=============")).append(System.currentTimeMillis()).toString());
                    activity.sendMsg(1);
                } else
                {
                    // A successful load that leaves beanList empty shows the nothinginfo toast.
                    GToast.showToast(activity.baseContext, R.string.nothinginfo);
                    if (activity.rootLayout != null)
                        activity.rootLayout.setVisibility(View.GONE);
                }
                break;

            case 1304:
                GToast.showToast(activity.baseContext, R.string.find_full_search);
                return;

            // Saved rows are appended to beanList, and maxId takes the id of the first saved
            // person. savedModel is then pointed at beanList, and 1302 starts a network load.
            case 1301:
                ArrayList arrayList = activity.savedModel.getBeanList();
                if (arrayList != null && arrayList.size() > 0) {
                    activity.beanList.addAll(arrayList);
                    FindPeople findPeople = (FindPeople) arrayList.get(0);
                    if (findPeople != null)
                        activity.maxId = findPeople.getFamosId();
                }

                if (activity.beanList.size() > 0) {
                    activity.changeUi();
                    activity.sendMsg(1);
                }
                activity.savedModel.setBeanList(activity.beanList);
                activity.sendMsg(1302);
                break;

            case 441:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                if (activity.footerView != null)
                    activity.footerView.refreshFooter();
                // As in 44, fewer than 24 rows hides the root layout; changeUi runs here even
                // though no rows were added.
                if (activity.rootLayout != null && activity.beanList.size() < 24)
                    activity.rootLayout.setVisibility(View.GONE);
                activity.changeUi();
                if (activity.sexChoice != 2 && activity.beanList != null && activity.beanList.size() == 0)
                {
                    activity.switchAnimator.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                } else
                if (activity.switchAnimator != null)
                    activity.switchAnimator.setVisibility(View.VISIBLE);
                if (activity.clickRow != null)
                    activity.clickRow.setVisibility(View.GONE);
                break;

            case 55:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                // The SIM serial from the telephony service is stored in the session and on the
                // current person, but only when getCurrentPerson returns one.
                TelephonyManager telephonymanager = (TelephonyManager) activity.getSystemService("phone");
                String str = telephonymanager.getSimSerialNumber();
                if (UserSession.getCurrentPerson() != null)
                {
                    UserSession.setMbId(str);
                    UserSession.getCurrentPerson().setMbId(str);
                }
                break;

            case 1302:
                // beanList is created if missing, because the load tasks add rows to it.
                if (activity.beanList == null)
                    activity.beanList = new ArrayList();
                activity.startLoading();
                break;

            case 1303:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                // The profile opens only when currentPerson is set. lastKey is passed as the
                // target id and then cleared, and afterProfileOpened runs in both cases.
                if (activity.currentPerson != null) {
                    Intent intent = new Intent(activity.baseContext,OtherMainActivity.class);
                    intent.putExtra("targetId", activity.lastKey);
                    intent.putExtra("pb", activity.currentPerson);
                    activity.startActivity(intent);
                    activity.lastKey = null;
                }
                activity.afterProfileOpened();
                return;
            default:
                break;
        }
    }
}
