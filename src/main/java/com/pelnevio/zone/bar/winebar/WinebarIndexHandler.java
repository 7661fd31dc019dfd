/*
 * Turns numbered messages from background work into UI changes on the index activity, running on
 * the looper of the thread that created it. Codes 1 to 4 chain the friend-list load (1 sends 2, 3
 * sends 4), 5 to 12 cover follow and settle-in results, and 7 merges fetched leave words by the
 * mode in arg1. Codes 13 and 16 end friend and leave-word loads, 200 and 300 finish a send, and
 * 1037 updates the timer text.
 */
package com.pelnevio.zone.bar.winebar;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

final class WinebarIndexHandler extends Handler {

    final WinebarIndexActivity activity;

    WinebarIndexHandler(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        ArrayList savedBeanList;
        ArrayList arrayList = null;
        switch (message.what) {
            // Case 1 closes the dialog and refreshes the friend footer and the UI. When loaded is
            // set, it calls scheduleDelayedCancel and clearLoaded once, then chains message 2 to
            // load the header.
            case 1:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                if (this.activity.friendFooter != null) {
                    this.activity.friendFooter.refreshFooter();
                }
                this.activity.runOnUiState(1);
                this.activity.changeUi();
                if (this.activity.loaded) {
                    WinebarIndexActivity.scheduleDelayedCancel(this.activity);
                    WinebarIndexActivity.clearLoaded(this.activity);
                }
                this.activity.sendMsg(2);
                return;
            case 2:
                this.activity.loadingHead();
                return;
            case 3:
                // Case 3 puts the saved beans in front of the current list. An empty list drops
                // the divider, and message 4 then loads the friend list.
                savedBeanList = this.activity.savedModel.getBeanList();
                if (savedBeanList != null) {
                    this.activity.beanList.addAll(0, savedBeanList);
                }
                if (this.activity.beanList.size() <= 0) {
                    this.activity.friendListView.setDivider(null);
                } else {
                    this.activity.changeUi();
                }
                this.activity.sendMsg(4);
                return;
            case 4:
                // This ensures beanList is non-null before loadFriendList runs.
                if (this.activity.beanList == null) {
                    this.activity.beanList = new ArrayList();
                }
                this.activity.loadFriendList();
                return;
            case 5:
                WinebarIndexActivity.onAttentionAdded(this.activity);
                return;
            case 6:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                // Shows the server text that FollowRunnable sends with a failed follow.
                String obj = message.obj.toString();
                GToast.showTextToast(this.activity.baseContext, obj);
                return;
            case 7:
                // A reply without a readable resultList counts as an empty page.
                arrayList = message.obj instanceof ArrayList ? (ArrayList) message.obj : new ArrayList();
                // arg1 picks the merge: 0 appends, 1 prepends and 2 replaces the whole list.
                switch (message.arg1) {
                    case 0:
                        if (arrayList.size() > 0) {
                            this.activity.leaveWords.addAll(arrayList);
                            // no further pages after 60 items or a short page
                            if (this.activity.leaveWords != null && this.activity.leaveWords.size() >= 60) {
                                this.activity.leaveWordFooter.setViewType(2);
                            } else if (this.activity.pageSize > arrayList.size()) {
                                this.activity.leaveWordFooter.setViewType(2);
                            }
                        } else {
                            this.activity.leaveWordFooter.setViewType(2);
                        }
                        break;
                    case 1:
                        this.activity.leaveWords.addAll(0, arrayList);
                        break;
                    case 2:
                        this.activity.leaveWords.clear();
                        this.activity.leaveWords.addAll(0, arrayList);
                        break;
                    default:
                        break;
                }
                // Each mode, and an empty page, ends with onLeaveWordsRefreshed.
                WinebarIndexActivity.onLeaveWordsRefreshed(this.activity);
                return;
            case 8:
                this.activity.leaveWordAdapter.notifyDataSetChanged();
                return;
            case 9:
                // Case 9 sets the fans text only when attended was false before. attended is then
                // forced true, so the attention button at the end always gets the
                // winebar_attention_cancel label.
                if (!(this.activity.attended || this.activity.fansText == null || this.activity.barBean == null)) {
                    this.activity.fansText.setText(this.activity.barBean.getFans());
                }
                this.activity.attended = true;
                WinebarIndexActivity.markInBar(this.activity);
                WinebarIndexActivity.applySettleChange(this.activity);
                this.activity.comingButton.setBackgroundResource(R.drawable.bar_in);
                if (this.activity.comingShown) {
                    WinebarIndexActivity.hideComingAnimation(this.activity);
                }
                this.activity.loadFriendList();
                if (this.activity.attentionButton != null) {
                    this.activity.attentionButton.setText(this.activity.attended ? R.string.winebar_attention_cancel : R.string.winebar_attention);
                    return;
                }
                return;
            case 10:
                // Case 10 shows the server text, or a fixed failure string when the text is
                // missing or empty.
                if (message.obj == null || "".equals(message.obj.toString())) {
                    GToast.showToast(this.activity.baseContext, R.string.winebar_com_inbar_faiual);
                    return;
                } else {
                    GToast.showTextToast(this.activity.baseContext, message.obj.toString());
                    return;
                }
            case 11:
                WinebarIndexActivity.onAttentionRemoved(this.activity);
                return;
            case 12:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                GToast.showToast(this.activity.baseContext, R.string.str_focus_failure);
                return;
            case 13:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                if (this.activity.friendFooter != null) {
                    this.activity.friendFooter.refreshFooter();
                }
                // Case 13 shows only non-empty text and sets UI state 1. It clears loaded as case
                // 1 does, but without changeUi or chaining message 2.
                if (!(message.obj == null || "".equals(message.obj.toString()))) {
                    GToast.showTextToast(this.activity.baseContext, message.obj.toString());
                }
                this.activity.runOnUiState(1);
                if (this.activity.loaded) {
                    WinebarIndexActivity.scheduleDelayedCancel(this.activity);
                    WinebarIndexActivity.clearLoaded(this.activity);
                    return;
                }
                return;
            case 16:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.runOnUiState(2);
                if (this.activity.leaveWordFooter != null) {
                    this.activity.leaveWordFooter.refreshFooter();
                }
                // Clearing loadingList re-enables the attention button and leave-word loading,
                // since both check it.
                this.activity.loadingList = false;
                return;
            case 17:
                WinebarIndexActivity.hideComingAnimation(this.activity);
                return;
            case 18:
                WinebarIndexActivity.showActivities(this.activity, (ApiResponse) message.obj);
                return;
            case 200:
                // Message 200 carries the server text and the score from SendLeavewordRunnable,
                // read here as obj and arg1.
                WinebarIndexActivity.onLeaveWordSent(this.activity, message.obj, message.arg1);
                return;
            case 300:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                // Case 300 prefers the server text over the generic send-failure string, then
                // clears the sending state.
                if (message.obj != null) {
                    GToast.showTextToast(this.activity.baseContext, message.obj.toString());
                } else {
                    GToast.showToast(this.activity.baseContext, R.string.str_send_fail);
                }
                WinebarIndexActivity.clearSending(this.activity);
                return;
            case 1037:
                // Case 1037 copies message.obj into timerText, so obj must not be null here.
                this.activity.timerText.setText(String.valueOf(message.obj.toString()));
                return;
            default:
                return;
        }
    }
}
