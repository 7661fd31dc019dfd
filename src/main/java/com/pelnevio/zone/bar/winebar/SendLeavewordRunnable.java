/*
 * Posts a leave word to the bar in one of three forms chosen by mediaType: text (1), photo bytes
 * (2), or the file at filePath with a play time (3 or 4). On success it fills pendingLeaveWord
 * from the reply and the current session, moves the local file under the returned URL, credits the
 * score and sends message 200. On a failed or unsent request it sends message 300. filePath is
 * reset to empty before each return.
 */
package com.pelnevio.zone.bar.winebar;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

final class SendLeavewordRunnable implements Runnable {

    final WinebarIndexActivity activity;

    SendLeavewordRunnable(WinebarIndexActivity winebarIndexActivity) {
        this.activity = winebarIndexActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApiResponse fetchForm;
        ApiClient apiClient = new ApiClient();
        apiClient.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        apiClient.addParam("barMessage.barId", this.activity.barBean.getId());
        apiClient.addParam("barMessage.contentflag", "0");
        apiClient.addParam("barMessage.contenttype", this.activity.mediaType);
        String trim = this.activity.gifEditText.getText().toString().trim();
        // The text form needs non-empty trimmed text. Empty text only shows a toast and returns,
        // so neither 200 nor 300 reaches the handler.
        if (this.activity.photoBytes == null && "1".equals(this.activity.mediaType)) {
            if ("".equals(trim)) {
                GToast.showToast(this.activity.baseContext, R.string.input_notnull);
                this.activity.filePath = "";
                return;
            }
            apiClient.addParam("barMessage.content", trim);
            fetchForm = apiClient.fetch("http://app.winebar-api.example/ipaoba/bar_addMessage.action", BarLeavewordListBean.class);
        } else if (this.activity.photoBytes != null && "2".equals(this.activity.mediaType)) {
            apiClient.addParam("barMessage.content", trim);
            fetchForm = apiClient.fetchBytes("http://app.winebar-api.example/ipaoba/bar_addMessage.action", this.activity.photoBytes, BarLeavewordListBean.class);
        } else if ("3".equals(this.activity.mediaType) || "4".equals(this.activity.mediaType)) {
            apiClient.addParam("barMessage.playTime", String.valueOf(this.activity.voiceLength));
            fetchForm = apiClient.fetchForm("http://app.winebar-api.example/ipaoba/bar_addMessage.action", this.activity.filePath, BarLeavewordListBean.class);
            this.activity.recordSeconds = 30;
        } else {
            // Any other combination, such as mediaType 1 with photo bytes set, sends nothing and
            // falls through to message 300 with no text.
            fetchForm = null;
        }
        if (fetchForm == null || fetchForm.getStatus() != 0) {
            if (fetchForm != null) {
                this.activity.sendMsg(300, fetchForm.getMsg());
            } else {
                this.activity.sendMsg(300);
            }
            this.activity.filePath = "";
            return;
        }
        // A reply with no body still counts as sent: the score and message 200 follow, and
        // pendingLeaveWord keeps its old value. With a body but no result, pendingLeaveWord
        // becomes null.
        ResultBody body = fetchForm.getBody();
        if (body != null) {
            this.activity.pendingLeaveWord = (BarLeavewordListBean) body.getResult();
            if (this.activity.pendingLeaveWord != null) {
                this.activity.pendingLeaveWord.setContenttype(this.activity.mediaType);
                this.activity.pendingLeaveWord.setContent(trim);
                // Types other than photo rename the local file using the returned URL and the
                // type. Photos are moved to the share directory under that URL.
                if (!"2".equals(this.activity.mediaType)) {
                    StorageUtils.renameWithExtension(this.activity.filePath, this.activity.pendingLeaveWord.getUrl(), this.activity.mediaType);
                } else {
                    StorageUtils.moveToShareDir(this.activity.filePath, this.activity.pendingLeaveWord.getUrl());
                }
                this.activity.pendingLeaveWord.setCreatetime(DateTextUtil.currentTimeString());
                this.activity.pendingLeaveWord.setPlayTime(String.valueOf(this.activity.voiceLength));
                this.activity.pendingLeaveWord.setNick(UserSession.getNick());
                this.activity.pendingLeaveWord.setHeadPic(UserSession.getCurrentPerson() != null ? UserSession.getCurrentPerson().getHeadUrl() : "");
                this.activity.pendingLeaveWord.setUserName(UserSession.getCurrentPerson() != null ? UserSession.getCurrentPerson().getUserName() : "");
                this.activity.pendingLeaveWord.setFamosId(UserSession.getUserId());
                this.activity.pendingLeaveWord.setComments("0");
            }
        }
        // The score is credited to the session before message 200 carries the server text and the
        // same score.
        UserSession.addIntegral(fetchForm.getScore());
        this.activity.sendMsg(200, fetchForm.getMsg(), fetchForm.getScore());
        this.activity.filePath = "";
    }
}
