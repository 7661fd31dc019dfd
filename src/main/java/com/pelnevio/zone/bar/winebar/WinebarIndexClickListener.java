/*
 * Dispatches each click on the bar index screen by view id: opening other screens, follow and
 * settle-in requests, switching between the bar-friend and leave-word tabs, and the input bar's
 * popup, emoji, voice, camera, gallery and send controls. Several cases toggle sendButton,
 * gifEditText and recordButton so that either the text input or the record button shows. Flags on
 * the activity (loadingList, tmpFlag, stateFlag, canRefresh) gate repeated actions.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.CollectActivity;
import com.pelnevio.zone.bar.video.VideoRecordActivity;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.MyShowImgActivity;
import com.pelnevio.zone.net.UserSession;

final class WinebarIndexClickListener implements View.OnClickListener {

    final WinebarIndexActivity activity;

    WinebarIndexClickListener(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btitle_view_back:
                this.activity.finish();
                return;
            // Opens CollectActivity with the bar id and name only once barBean is set; otherwise
            // the click does nothing.
            case R.id.tr_act:
                if (this.activity.barBean != null) {
                    Intent intent = new Intent(this.activity.baseContext, CollectActivity.class);
                    intent.putExtra("barId", this.activity.barBean.getId());
                    intent.putExtra("barName", this.activity.barBean.getName());
                    this.activity.startActivity(intent);
                    return;
                }
                return;
            case R.id.winebar_index_details:
            case R.id.layout:
                Intent intent2 = new Intent();
                // the bar's owner edits it, everyone else sees its details
                if (UserSession.getUserId().equals(this.activity.barBean.getFamosId())) {
                    intent2.setClass(this.activity.baseContext, ModifyWinebarActivity.class);
                    intent2.putExtra("bar_bean", this.activity.barBean);
                    // The edit screen is started for a result under request code 1037, while the
                    // details screen is started without one.
                    this.activity.startActivityForResult(intent2, 1037);
                    return;
                }
                intent2.setClass(this.activity.baseContext, WinebarDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bar_bean", this.activity.barBean);
                intent2.putExtras(bundle);
                this.activity.startActivity(intent2);
                return;
            case R.id.winebar_index_coming:
                WinebarIndexActivity.settleInBar(this.activity);
                return;
            case R.id.winebar_index_attention:
                // Ignored while loadingList is set, which also covers a follow request in flight.
                // attended flips before the server answers, and FollowRunnable reads followAction: 1
                // follows, 2 unfollows.
                if (!this.activity.loadingList) {
                    this.activity.attentionButton.setText(R.string.str_opt_ing);
                    if (this.activity.attended) {
                        this.activity.followAction = 2;
                        WinebarIndexActivity.startFollowRequest(this.activity);
                        this.activity.attended = false;
                        return;
                    }
                    this.activity.followAction = 1;
                    WinebarIndexActivity.startFollowRequest(this.activity);
                    this.activity.attended = true;
                    return;
                }
                return;
            case R.id.winebar_index_barfriend:
                // Bar-friend tab: marks its own tab drawable as pressed, shows firstLayout (0 is
                // VISIBLE) and hides secondLayout (8 is GONE).
                this.activity.leaveWordText.setBackgroundResource(R.drawable.leave);
                this.activity.barFriendText.setBackgroundResource(R.drawable.bar_press);
                this.activity.ivMText.setBackgroundResource(R.drawable.bar_m);
                this.activity.firstLayout.setVisibility(0);
                this.activity.secondLayout.setVisibility(8);
                return;
            // The leave-word tab mirrors the bar-friend tab, showing secondLayout and hiding
            // firstLayout.
            case R.id.winebar_index_leaveword:
                this.activity.barFriendText.setBackgroundResource(R.drawable.bar);
                this.activity.leaveWordText.setBackgroundResource(R.drawable.leave_press);
                this.activity.ivMText.setBackgroundResource(R.drawable.leave_m);
                this.activity.firstLayout.setVisibility(8);
                this.activity.secondLayout.setVisibility(0);
                // Leave words load only when refresh is allowed, no list load is running and the
                // network is up. The same runnable is also handed to the list as its click action,
                // and disableRefresh is called once the load thread has started.
                if (this.activity.canRefresh && !this.activity.loadingList && DeviceUtil.isNetworkAvailable(this.activity.baseContext)) {
                    this.activity.leaveWordListView.setFirst();
                    LoadLeavewordsRunnable loadRunnable = new LoadLeavewordsRunnable(this);
                    new Thread(loadRunnable).start();
                    this.activity.leaveWordListView.setClickRun(loadRunnable);
                    WinebarIndexActivity.disableRefresh(this.activity);
                    return;
                } else if (!DeviceUtil.isNetworkAvailable(this.activity.baseContext)) {
                    this.activity.leaveWordListView.setWhichState(2);
                    this.activity.runOnUiState(2);
                    return;
                } else {
                    return;
                }
            // Java allows default before other cases; any id not listed here is ignored.
            default:
                return;
            case R.id.img_add:
                // tmpFlag is set around showing the popup. The GIF panel is hidden first and
                // stateFlag cleared, so the next tap on the emoji button opens the panel again.
                if (!this.activity.tmpFlag) {
                    this.activity.tmpFlag = true;
                    if (this.activity.gifView != null) {
                        this.activity.gifView.hide();
                        this.activity.stateFlag = false;
                    }
                    // The popup drops down from the tapped view, offset by 10 pixels on each axis.
                    this.activity.speakPopup.showAsDropDown(view, 10, 10);
                    this.activity.tmpFlag = false;
                    return;
                }
                return;
            case R.id.img_diy:
                // Request code 1036 marks the return from video recording.
                this.activity.speakPopup.dismiss();
                Intent intent3 = new Intent(this.activity.baseContext, VideoRecordActivity.class);
                this.activity.startActivityForResult(intent3, 1036);
                return;
            case R.id.img_mic:
                // Voice mode hides the send button and text field and shows the record button.
                this.activity.sendButton.setVisibility(8);
                this.activity.gifEditText.setVisibility(8);
                this.activity.recordButton.setVisibility(0);
                this.activity.speakPopup.dismiss();
                return;
            case R.id.img_camera:
                // pickMode is set before openImagePicker is called: "Take" here and "Local" in the
                // gallery case below. Both cases then switch the input bar back to text mode.
                this.activity.pickMode = "Take";
                WinebarIndexActivity.openImagePicker(this.activity);
                this.activity.sendButton.setVisibility(0);
                this.activity.gifEditText.setVisibility(0);
                this.activity.recordButton.setVisibility(8);
                this.activity.speakPopup.dismiss();
                return;
            case R.id.img_pictrue:
                this.activity.pickMode = "Local";
                WinebarIndexActivity.openImagePicker(this.activity);
                this.activity.sendButton.setVisibility(0);
                this.activity.gifEditText.setVisibility(0);
                this.activity.recordButton.setVisibility(8);
                this.activity.speakPopup.dismiss();
                return;
            case R.id.img_bq:
                // stateFlag tracks whether the GIF panel is open. Opening it hides the keyboard
                // and any attached photo preview and forces text mode; closing it restores the
                // photo preview when photoReady is set, then shows the keyboard.
                if (!this.activity.stateFlag) {
                    this.activity.gifEditText.hideKeyboard();
                    if (this.activity.photoReady) {
                        this.activity.photoImage.setVisibility(8);
                    }
                    this.activity.sendButton.setVisibility(0);
                    this.activity.gifEditText.setVisibility(0);
                    this.activity.recordButton.setVisibility(8);
                    this.activity.gifView.show();
                    this.activity.stateFlag = true;
                } else {
                    this.activity.stateFlag = false;
                    this.activity.gifView.hide();
                    if (this.activity.photoReady) {
                        this.activity.photoImage.setVisibility(0);
                    }
                    this.activity.gifEditText.showKeyboard();
                }
                this.activity.speakPopup.dismiss();
                return;
            // Opens the attached image at filePath in an image viewer with needDel set to 1, under
            // request code 1035.
            case R.id.in_img_view:
                Intent intent4 = new Intent(this.activity.baseContext, MyShowImgActivity.class);
                intent4.putExtra("filePath", this.activity.filePath);
                intent4.putExtra("needDel", 1);
                this.activity.startActivityForResult(intent4, 1035);
                return;
            case R.id.btn_send:
                WinebarIndexActivity.sendLeaveWord(this.activity);
                return;
        }
    }
}
