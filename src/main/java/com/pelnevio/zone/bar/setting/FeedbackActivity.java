/*
 * Collects feedback text and an optional email and submits them on a background thread. onCreate
 * routes both buttons to onClick and pre-fills the email from the session's current person when
 * there is one. On submit, blank content or a non-blank email failing DateTextUtil.isEmail shows a
 * toast. Otherwise a cancelable progress dialog appears and FeedbackSubmitRunnable runs on
 * dealThread.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.GToast;

public class FeedbackActivity extends NewBaseActivity implements View.OnClickListener
{
  EditText contentEdit;
  EditText emailEdit;

  @Override
  protected void createHandle()
  {
    handler = new FeedbackHandler(this);
  }

  @Override
  public void onBackPressed()
  {
    this.finish();
  }

  @Override
  public void onClick(View arg0)
  {
    switch (arg0.getId())
    {
      case R.id.btn_submit:
        boolean inputValid = true;
        // Whitespace-only content counts as empty.
        if ("".equals(contentEdit.getText().toString().trim()))
        {
          GToast.showToast(baseContext, R.string.bugNotEmpty);
          inputValid = false;
        }
        else
        {
          String email = emailEdit.getText().toString().trim();
          // The email is optional: an empty field skips the format check.
          if (!"".equals(email) && !DateTextUtil.isEmail(email))
          {
            GToast.showToast(baseContext, R.string.emailTest);
            inputValid = false;
          }
        }

        if (inputValid)
        {
          // 达到条件，提交数据
          progressDialog = new FeedbackProgressDialog(this, baseContext);
          progressDialog.setIndeterminate(false);
          progressDialog.setMessage(this.getString(R.string.reg_wait));
          progressDialog.setCancelable(true);
          progressDialog.show();

          runnable = new FeedbackSubmitRunnable(
                  this);
          dealThread = new Thread(runnable);
          dealThread.start();
          // Only the field is cleared; the started thread still holds the runnable.
          runnable = null;
        }
        break;
      // The back button is routed here too, since onCreate sets this activity as its listener.
      case R.id.btitle_view_back:
        finish();
        break;
    }
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    View view = LayoutInflater.from(this).inflate(R.layout.feedback_layout,
            null);
    setContentView(view);
    filesDir = getFilesDir();
    baseContext = this;
    createHandle();

    // 设置标题文字内容
    TextView titleTxtView = (TextView) findViewById(R.id.btitle_view_title_txt);
    titleTxtView.setText(R.string.user_feedback);

    // 载入控件
    Button btnSubmit = (Button) findViewById(R.id.btn_submit);
    btnSubmit.setOnClickListener(this);

    // 返回按钮
    Button btnBack = (Button) findViewById(R.id.btitle_view_back);
    btnBack.setOnClickListener(this);

    contentEdit = (EditText) findViewById(R.id.edt_content);
    emailEdit = (EditText) findViewById(R.id.edt_email);
    
    // With no current person the email field keeps its layout text.
    if (UserSession.getCurrentPerson() != null)
    {
      emailEdit.setText(UserSession.getCurrentPerson().getEmail());
    }
  }

  /**
   * Adds nothing to the base teardown.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
}
