/*
 * Applies the results of background reply work on the UI thread of the leave-word reply screen.
 * Messages 1 and 2 end a send, on success or failure, by resetting the input and the sending
 * state. Messages 3 and 4 update the list footer. Messages 7 and 8 report deleting the reply at
 * selectedReplyIndex, and 9 shows the leave word's picture from the image cache. Other codes are
 * ignored.
 */
package com.pelnevio.zone.bar.winebar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.view.GToast;

final class WinebarLeavewordReplyHandler extends Handler {
  final WinebarLeavewordReplyActivity replyActivity;

  WinebarLeavewordReplyHandler(WinebarLeavewordReplyActivity replyActivity) {
    this.replyActivity = replyActivity;
  }

  @Override
  public final void handleMessage(Message message) {
    String obj1;
    switch (message.what) {
      case 1:
        WinebarLeavewordReplyActivity.fillPendingReply(this.replyActivity);
        this.replyActivity.inputView.setText("");
        WinebarLeavewordReplyActivity replyActivity = this.replyActivity;
        // The comment count rises by one and is shown at once in revertView.
        replyActivity.commentCount = replyActivity.commentCount + 1;
        this.replyActivity.revertView.setText(String.valueOf(this.replyActivity.commentCount));
        WinebarLeavewordReplyActivity.resetSending(this.replyActivity);
        if (this.replyActivity.progressDialog != null) {
          this.replyActivity.progressDialog.dismiss();
        }
        if (this.replyActivity.inputView != null) {
          this.replyActivity.inputView.hideKeyboard();
        }
        this.replyActivity.inputView.clearText();
        this.replyActivity.gifView.hide();
        // Only the success path sets loadingMore to false; case 2 leaves it unchanged.
        this.replyActivity.loadingMore = false;
        this.replyActivity.cachePendingReply();
        this.replyActivity.changeUi();
        this.replyActivity.listView.setSelection(0);
        // A reward note is added only when obj is set and arg1 is non-zero. With obj "Sent" and
        // arg1 5, the toast shows the message, a space, then str_get_pp formatted with 5.
        if (message.obj != null && message.arg1 != 0) {
          String str =
              " "
                  + this.replyActivity.getString(
                      R.string.str_get_pp, Integer.valueOf(message.arg1));
          GToast.showTextToast(
              this.replyActivity.baseContext, message.obj.toString() + str);
        }
        break;
      case 2:
        // The failure path repeats the input and sending reset of case 1. It leaves the count and
        // list position unchanged and toasts obj only when obj is set.
        WinebarLeavewordReplyActivity.fillPendingReply(this.replyActivity);
        this.replyActivity.inputView.setText("");
        if (this.replyActivity.progressDialog != null) {
          this.replyActivity.progressDialog.dismiss();
        }
        WinebarLeavewordReplyActivity.resetSending(this.replyActivity);
        if (this.replyActivity.inputView != null) {
          this.replyActivity.inputView.hideKeyboard();
        }
        this.replyActivity.inputView.clearText();
        this.replyActivity.gifView.hide();
        this.replyActivity.cachePendingReply();
        this.replyActivity.changeUi();
        if (message.obj != null) {
          GToast.showTextToast(this.replyActivity.baseContext,
              message.obj.toString());
        }
        break;
      case 3:
        // When obj has text, only the footer text changes. When obj is null, the footer receives
        // null and the screen is redrawn as well.
        if (message.obj != null) {
          WinebarLeavewordReplyActivity.updateFooterText(this.replyActivity, message.obj.toString());
          break;
        } else {
          WinebarLeavewordReplyActivity.updateFooterText(this.replyActivity, null);
          this.replyActivity.changeUi();
          break;
        }
      case 4:
        WinebarLeavewordReplyActivity.updateFooterText(this.replyActivity, null);
        break;
      case 7:
        WinebarLeavewordReplyActivity replyActivity2 = this.replyActivity;
        // The count drops by one but is clamped at zero, so 0 stays 0.
        replyActivity2.commentCount = replyActivity2.commentCount - 1;
        if (this.replyActivity.commentCount < 0) {
          this.replyActivity.commentCount = 0;
        }
        this.replyActivity.revertView.setText(String.valueOf(this.replyActivity.commentCount));
        // selectedReplyIndex must still point at the deleted reply when this message arrives, or
        // the wrong row is removed.
        this.replyActivity.beanList.remove(this.replyActivity.selectedReplyIndex);
        this.replyActivity.changeUi();
        // A server message in obj overrides the default success text. Case 8 applies the same rule
        // with the failure text.
        if (message.obj != null) {
          WinebarLeavewordReplyActivity replyActivity3 = this.replyActivity;
          GToast.showTextToast(replyActivity3, message.obj.toString());
          break;
        } else {
          GToast.showToast(
              this.replyActivity, R.string.delete_reply_success);
          break;
        }
      case 8:
        if (message.obj != null) {
          WinebarLeavewordReplyActivity replyActivity4 = this.replyActivity;
          GToast.showTextToast(replyActivity4, message.obj.toString());
          break;
        } else {
          GToast.showToast(this.replyActivity, R.string.delete_reply_fail);
          break;
        }
      case 9:
        WinebarLeavewordReplyActivity replyActivity5 = this.replyActivity;
        if (replyActivity5.leaveWord != null) {
          obj1 =
              replyActivity5
                  .leaveWord
                  .getUrl();
        } else {
          obj1 = "";
        }
        Bitmap cachedBitmapNoRetain =
            ImageCache.getCachedBitmapNoRetain(obj1);
        // A missing or recycled bitmap shows load_big_fail instead. This lookup uses
        // getCachedBitmapNoRetain, unlike the getCachedBitmap call in the details handler.
        if (cachedBitmapNoRetain != null && !cachedBitmapNoRetain.isRecycled()) {
          this.replyActivity.picView.setImageBitmap(cachedBitmapNoRetain);
          break;
        } else {
          this.replyActivity.picView.setImageResource(
              R.drawable.load_big_fail);
          break;
        }
      default:
        break;
    }
  }
}
