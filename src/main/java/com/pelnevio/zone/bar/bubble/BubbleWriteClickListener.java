/*
 * Dispatches taps on the bubble composer: the image preview, back, the GIF panel toggle, the
 * picture and camera pickers, topic insertion, the mention picker, the two sync check boxes and
 * send. Each check box loads stored credentials through a share helper that is created the first
 * time one is needed. When no credentials are stored, it opens the authorization screen and
 * records the target in pendingCode. Send is guarded by the publishing flag, which the write
 * handler clears again.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.util.MyShowImgActivity;
import com.pelnevio.zone.util.SelImgOrCamera;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.weibosyn.SynAuthorizeActivity;
import com.pelnevio.zone.weibosyn.TencentShareHelper;

final class BubbleWriteClickListener implements View.OnClickListener {
  BubbleWriteClickListener(BubbleWriteActivity activity) {
    this.activity = activity;
  }

  private final BubbleWriteActivity activity;

  public final void onClick(View v) {
    switch (v.getId()) {
    case R.id.bubble_write_layout_smallImg:
      // The preview opens only when an image path is set, and it is started with request code
      // 1067.
      if ((this.activity.imagePath != null) && (!"".equals(this.activity.imagePath))) {
        Intent intent = new Intent(this.activity.baseContext, MyShowImgActivity.class);

        intent.putExtra("filePath", this.activity.imagePath);
        intent.putExtra("needDel", 1);
        this.activity.startActivityForResult(intent, 1067);
      }
      break;

    case R.id.btitle_view_back:
      this.activity.finish();
      break;

    case R.id.bubble_write_layout_imgFace:
      // busy serves as the GIF panel's open state here: false opens the panel after hiding the
      // keyboard, and true closes it.
      if (!this.activity.busy) {
        this.activity.bubbleEditText.hideKeyboard();
        this.activity.gifView.show();
        this.activity.busy = true;
      } else {
        this.activity.busy = false;
        this.activity.gifView.hide();
      }
      break;

    case R.id.bubble_write_layout_imgPicture:
      // The picture button passes isTake 1 with request code 2, and the camera button passes
      // isTake 2 with code 1, so the two results can be told apart by code.
      Intent cameraIntent = new Intent(this.activity.baseContext, SelImgOrCamera.class);
      cameraIntent.putExtra("isTake", 1);
      this.activity.startActivityForResult(cameraIntent, 2);
      break;

    case R.id.bubble_write_layout_imgCamera:
      Intent intentCamera = new Intent(this.activity.baseContext, SelImgOrCamera.class);
      intentCamera.putExtra("isTake", 2);
      this.activity.startActivityForResult(intentCamera, 1);
      break;

    case R.id.bubble_write_layout_imgTheme:
      String content = this.activity.bubbleEditText.getText().toString();

      // Unlike on the forward screen, only the text being edited is checked for an existing
      // hashtag.
      if (SpanTextParser.hasHashtag(content)) {
        GToast.showTextToast(this.activity.baseContext,
            this.activity.getString(R.string.str_have_topic));
        break;
      }

      StringBuilder sb = new StringBuilder();
      sb.append(content);

      // 首先获取光标所在处的位置
      int index = this.activity.bubbleEditText.getSelectionStart();

      // 在该文本指定的位置插入指定的内容
      String value = this.activity.getString(R.string.bubble_theme_input);
      // Example: with the cursor at 0 and a 4-character template, the template fills 0 to 4 and
      // the selection from 1 to 3 covers all but its first and last characters.
      sb.insert(index, value);

      // 设置到文本编辑框当中
      this.activity.bubbleEditText.setGifText(sb.toString());
      // 设置焦点到适当的位置
      this.activity.bubbleEditText.setSelection(index + 1, index + value.length() - 1);
      this.activity.bubbleEditText.showKeyboard();
      break;

    case R.id.bubble_write_layout_imgMention:
      Intent intent = new Intent();
      intent.setClass(this.activity.baseContext, BubbleMentionActivity.class);
      this.activity.startActivityForResult(intent, 3);
      break;

    case R.id.bubble_write_layout_checkBoxSinaBlog:
      if (this.activity.sinaCheckBox.isChecked()) {
        if (this.activity.bindHelper == null) {
          this.activity.bindHelper = new TencentShareHelper(this.activity.baseContext);
        }
        // Target 0 is loaded into weiboHelper. null means nothing is stored, so authorization
        // starts with click_Code 0. Otherwise an access token is built from the stored token pair
        // and set on weibo, and the write handler later needs that token before it starts the Sina
        // task.
        this.activity.weiboHelper = this.activity.bindHelper.loadCredentials(0);
        if (this.activity.weiboHelper == null) {
          this.activity.pendingCode = 0;
          Intent authorizeIntent = new Intent(this.activity.baseContext,
              SynAuthorizeActivity.class);
          authorizeIntent.putExtra("action", "weibo");
          authorizeIntent.putExtra("click_Code", 0);
          this.activity.startActivity(authorizeIntent);
        } else {
          this.activity.accessToken = new AccessToken(this.activity.weiboHelper.getToken(),
              this.activity.weiboHelper.getTokenSecret());
          this.activity.weibo.setAccessToken(this.activity.accessToken);
        }
      }
      break;

    case R.id.bubble_write_layout_checkBoxTencentBlog:
      if (this.activity.qqCheckBox.isChecked()) {
        if (this.activity.bindHelper == null) {
          this.activity.bindHelper = new TencentShareHelper(this.activity.baseContext);
        }
        // Target 1 is loaded into sinaShare, and when it is absent authorization starts with
        // click_Code 1. No token is built here, because TencentShareTask builds its OAuth object
        // from sinaShare when it shares.
        this.activity.sinaShare = this.activity.bindHelper.loadCredentials(1);
        if (this.activity.sinaShare == null) {
          this.activity.pendingCode = 1;
          Intent authorizeIntent = new Intent(this.activity.baseContext,
              SynAuthorizeActivity.class);
          authorizeIntent.putExtra("action", "weibo");
          authorizeIntent.putExtra("click_Code", 1);
          this.activity.startActivity(authorizeIntent);
        }
      }

      break;

    case R.id.btn_do:
      // A tap while publishing is set returns early, so sendBubble runs once until the handler
      // clears the flag.
      if (this.activity.publishing)
        return;
      this.activity.publishing = true;

      BubbleWriteActivity.sendBubble(this.activity);
      break;
    }
  }
}
