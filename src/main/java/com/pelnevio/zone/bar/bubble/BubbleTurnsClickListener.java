/*
 * Dispatches taps on the forward or reply screen. Back closes the screen, and the face button
 * toggles the GIF panel. The theme button inserts a topic template at the cursor and raises the
 * keyboard, the mention button opens the mention picker, and the send button hands off to the
 * activity's send. Topic insertion is refused with a toast when either the source bubble or the
 * text being typed already contains a hashtag.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.view.GToast;

final class BubbleTurnsClickListener implements View.OnClickListener {
  BubbleTurnsClickListener(BubbleTurnsOrReplyActivity activity) {
    this.activity = activity;
  }

  private final BubbleTurnsOrReplyActivity activity;

  public final void onClick(View v) {
    switch (v.getId()) {
    case R.id.btitle_view_back:
      this.activity.finish();
      break;

    case R.id.bubble_turns_layout_imgFace:
      // sending toggles the face panel. The keyboard is hidden before the panel opens, so the
      // two never show at once.
      if (!this.activity.sending) {
        this.activity.bubbleEditText.hideKeyboard();
        this.activity.gifView.show();
        this.activity.sending = true;
      } else {
        this.activity.sending = false;
        this.activity.gifView.hide();
      }
      break;

    case R.id.bubble_turns_layout_imgTheme:
      if (SpanTextParser.hasHashtag(this.activity.sourceBean.getContent()
          .toString())) {
        GToast.showTextToast(this.activity.baseContext,
            this.activity.getString(R.string.str_have_topic));
        break;
      }

      String content = activity.bubbleEditText.getText().toString();
      if (SpanTextParser.hasHashtag(content)) {
        GToast.showTextToast(this.activity.baseContext,
            this.activity.getString(R.string.str_have_topic));
        break;
      }

      StringBuilder sb = new StringBuilder();
      sb.append(content);

      // 首先获取光标所在处的位置
      int index = activity.bubbleEditText.getSelectionStart();

      // 在该文本指定的位置插入指定的内容
      String value = activity.getString(R.string.bubble_theme_input);
      // The template goes in at the selection start and the selection then skips its first and
      // last characters. Example: text "ab", cursor at 1 and a 4-character template give a
      // template spanning 1 to 5, and the selection runs from 2 to 4.
      sb.insert(index, value);

      // 设置到文本编辑框当中
      activity.bubbleEditText.setGifText(sb.toString());
      // 设置焦点到适当的位置
      activity.bubbleEditText.setSelection(index + 1, index + value.length() - 1);
      activity.showSoft();

      break;

    case R.id.bubble_turns_layout_imgMention:
      Intent intent = new Intent();
      intent.setClass(this.activity.baseContext, BubbleMentionActivity.class);
      // Request code 3 marks the mention pick when its result returns to the activity.
      this.activity.startActivityForResult(intent, 3);
      break;

    case R.id.btn_do:
      activity.send();
      break;
    }
  }
}
