/*
 * Screen where a user enters an email-style user name to ask for a password reset. onCreate wires
 * the input, the buttons and FindPasswordHandler. requestReset validates the name, shows a
 * non-cancelable progress dialog and runs FindPasswordLoadTask on a new thread kept in dealThread.
 * The task's results return through the handler.
 */
package com.pelnevio.zone.bar.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.GToast;

public class FindPasswordActivity extends NewBaseActivity
  implements View.OnClickListener
{
  String savedText;
  private EditText userNameInput;
  Person person;
  String userName = "";

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.findpwd_view);
    this.baseContext = this;
    createHandle();
    this.userNameInput = ((EditText)findViewById(R.id.edit_userName));
    this.userNameInput.setOnEditorActionListener(new FindPasswordEditorListener(this));
    Intent localIntent = getIntent();
    // getStringExtra returns null when the extra is absent; requestReset later overwrites userName
    // from the input anyway.
    if (localIntent != null)
      this.userName = localIntent.getStringExtra("userName");
    ((LinearLayout)findViewById(R.id.layout_body)).setOnClickListener(new FindPasswordClickListener(this));
    ((Button)findViewById(R.id.btn_ok)).setOnClickListener(this);
    ((Button)findViewById(R.id.btitle_view_back)).setOnClickListener(this);
    ((TextView)findViewById(R.id.btitle_view_title_txt)).setText(R.string.find_pwd);
  }

  protected void onDestroy()
  {
    // Drops pending 55 messages so none reach the handler after the fields below are released.
    if (this.handler != null)
      this.handler.removeMessages(55);
    this.person = null;
    this.userNameInput = null;
    super.onDestroy();
  }

  protected void createHandle()
  {
    this.handler = new FindPasswordHandler(this);
  }

  // Result is unused; the call only makes sure the files directory exists.
  final void prepareFilesDir()
  {
    getFilesDir();
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btitle_view_back:
      finish();
      break;
    case R.id.btn_ok:
      requestReset();
      break;
    default:
      break;
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key 4 is the back key; only its first press finishes the screen, and held repeats go to the
    // default handling.
    if ((keyCode == 4) && (event.getRepeatCount() == 0))
    {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  final void requestReset() {
    hideSoft();
    // The name is read untrimmed, so leading or trailing spaces reach the email check.
    this.userName = this.userNameInput.getText().toString();
    if ("".equals(this.userName))
    {
      GToast.showToast(this.baseContext, R.string.input_userName);
      return;
    }
    if (!DateTextUtil.isEmail(this.userName))
    {
      GToast.showToast(this.baseContext, R.string.emailTest);
      return;
    }
    this.progressDialog = new FindPasswordProgressDialog(this, this.baseContext);
    this.progressDialog.setIndeterminate(false);
    this.progressDialog.setMessage(getString(R.string.reg_wait));
    // Not cancelable, so back cannot dismiss it while the task runs.
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
    this.runnable = new FindPasswordLoadTask(this);
    this.dealThread = new Thread(this.runnable);
    this.dealThread.start();
  }
}
