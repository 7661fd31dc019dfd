/*
 * Login screen that prefills the last stored account, validates the entered credentials and runs
 * login on a worker thread while a progress dialog shows. UserDao supplies stored users for both
 * the prefill and the account suggestions, and LoginHandler receives the results. openNextActivity
 * picks the info guide or the main screen and copies notification settings into the session
 * person. If the screen is destroyed with autoExit still true, onDestroy starts a LogoutTask; the
 * register button clears the flag before leaving.
 */
package com.pelnevio.zone.bar.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.InfoGuideOneActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.GToast;

public class LoginActivity extends NewBaseActivity
	implements View.OnClickListener
{
	private AutoCompleteTextView accountInput = null;
	private ImageCache imageLoader;
	String accountName = null;
	private EditText passwordInput = null;
	Person localUser;
	String loginName;
	String loginPassword;
	boolean rememberLogin = true;
	private UserNameSuggestAdapter suggestAdapter;
	UserDao dbHelper;
	String dialogMessage;
	/**
	 * When true, onDestroy starts a LogoutTask; the register button and disableAutoExit clear it.
	 */
	boolean autoExit;

	public LoginActivity()
	{
		autoExit = true;
	}

	public Bitmap loadBitmap(String urlString)
	{
		// Stores the shared cache instance, while the bitmap itself comes from the static
		// loadBitmap.
		imageLoader = ImageCache.getInstance();
		ImageCache localImageCache = imageLoader;
		Bitmap localBitmap = ImageCache.loadBitmap(urlString, this);
		return localBitmap;
	}

	protected void createHandle()
	{
		handler = new LoginHandler(this);
	}

	// Opens the info guide for users without a complete profile, otherwise the main screen.
	final void openNextActivity()
	{
		Person person = UserSession.getCurrentPerson();
		Intent intent;
		// && binds first, so the guide opens when the stored user has a non-zero head guid, when
		// there is no session person, or when that person's birthday is empty. For example, a
		// session person with birthday "" always goes to the guide.
		if (this.localUser != null && this.localUser.getHeadGuid() != 0 || person == null || "".equals(person.getBirthday()))
		{
			intent = new Intent(this, InfoGuideOneActivity.class);
			intent.putExtra("localUser", this.localUser);
		}
		else
		{
			intent = new Intent(this, BarMainActivity.class);
		}
		// The stored user's notify, sound and vibrate choices are copied onto the session person
		// before leaving.
		if (person != null && this.localUser != null)
		{
			person.setIsNotify(this.localUser.getIsNotify());
			person.setIsSound(this.localUser.getIsSound());
			person.setIsVibrate(this.localUser.getIsVibrate());
		}
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}

	final void startRelogin()
	{
		this.progressDialog = new LoginProgressDialog(this, this.baseContext);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setMessage(getString(R.string.isLoginNow));
		this.progressDialog.setCancelable(true);
		this.progressDialog.show();
		// The thread is started without being kept in dealThread.
		new Thread(new FindPasswordRequestTask(this)).start();
	}

	final void disableAutoExit()
	{
		this.autoExit = false;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.login_main:
		case R.id.relative_layout:
			this.hideSoft();
			break;
		case R.id.remeberPwd_txt:
			this.accountName = this.accountInput.getText().toString();
			Intent localIntent2 = new Intent(this.baseContext, FindPasswordActivity.class);
			// FindPasswordActivity reads this extra into userName in its onCreate.
			localIntent2.putExtra("userName", this.accountName);
			startActivity(localIntent2);
			break;
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.btn_register:
			// Cleared before finish so that leaving for registration does not start a logout in
			// onDestroy.
			this.autoExit = false;
			Intent localIntent1 = new Intent(this, RegisterActivity.class);
			startActivity(localIntent1);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.baseContext = this;
		createHandle();
		setContentView(R.layout.login_layout);
		filesDir = getFilesDir();
		UserSession.getInstance(this.baseContext);

		this.dbHelper = new UserDao(this);
		// Opened before queryUserList supplies the suggestion cursor; that cursor is closed in
		// onDestroy.
		this.dbHelper.openReadable();
		((Button)findViewById(R.id.btn_login)).setOnClickListener(this);
		TextView localTextView1 = (TextView)findViewById(R.id.btn_register);
		// setFlags replaces the whole flag set with 8, so anti-aliasing is switched on again right
		// after.
		localTextView1.getPaint().setFlags(8);
		localTextView1.getPaint().setAntiAlias(true);
		localTextView1.setOnClickListener(this);

		TextView localTextView2 = (TextView)findViewById(R.id.remeberPwd_txt);
		localTextView2.getPaint().setFlags(8);
		localTextView2.getPaint().setAntiAlias(true);
		localTextView2.setOnClickListener(this);

		this.accountInput = ((AutoCompleteTextView)findViewById(R.id.edit_usercode));

		UserDao localUserDao1 = this.dbHelper;
		Cursor localCursor = UserDao.queryUserList();
		UserDao localUserDao2 = this.dbHelper;
		this.suggestAdapter = new UserNameSuggestAdapter(this, localCursor, localUserDao2);
		this.accountInput.setAdapter(this.suggestAdapter);

		this.passwordInput = ((EditText)findViewById(R.id.edit_password));
		// The password field gets focus by default; with no stored user, focus moves to the
		// account field.
		this.passwordInput.requestFocus();
		this.passwordInput.setOnEditorActionListener(new LoginEditorListener(this));
		this.passwordInput.setOnKeyListener(new LoginKeyListener(this));
		try
		{
			this.dbHelper.openWritable();
			UserDao localUserDao3 = this.dbHelper;

			this.localUser = UserDao.getLatestUser();
			if (this.localUser != null)
			{
				this.accountName = this.localUser.getUserName();
				this.accountInput.setText(this.accountName);
				String temp = getString(R.string.mim);

				// The stored password is decrypted with a key string from resources and put back
				// into the field.
				String pswdODE = AesCipher.decrypt(temp, this.localUser.getUserPwd());

				this.passwordInput.setText(pswdODE);
			}
			else
			{
				this.accountInput.requestFocus();
			}
		}
		catch (Exception e)
		{
			// Any failure is only logged; if decryption throws, the account name stays filled
			// while the password stays empty.
			LogUtils.logWarning("Login_init---decode error");
		}

		((LinearLayout)findViewById(R.id.relative_layout)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.login_main)).setOnClickListener(this);
	}

	final void attemptLogin()
	{
		this.hideSoft();
		// Checks run in order and stop at the first failure: empty, then fewer than 6 characters
		// (e.g. "abc12" has 5), then isValidUsername.
		this.loginName = this.accountInput.getText().toString().trim();
		if ("".equals(this.loginName))
		{
			GToast.showToast(this.baseContext, R.string.usernameIsNull);
		}
		else if (this.loginName.length() < 6)
		{
			GToast.showToast(this.baseContext, R.string.usernameLength);
		}
		else if (!(DateTextUtil.isValidUsername(this.loginName)))
		{
			GToast.showToast(this.baseContext, R.string.codeOrPssErr);
		}
		else
		{
			// The password is not trimmed, so spaces count as characters.
			this.loginPassword = this.passwordInput.getText().toString();
			if ("".equals(this.loginPassword))
			{
				GToast.showToast(this.baseContext, R.string.userpwdIsNull);
			}
			else
			{
				this.progressDialog = new LoginCancelableDialog(this, this.baseContext);
				this.progressDialog.setIndeterminate(false);
				this.progressDialog.setMessage(getString(R.string.isLoginNow));
				this.progressDialog.setCancelable(true);
				this.progressDialog.show();
				this.runnable = new LoginTask(this);
				this.dealThread = new Thread(this.runnable);
				this.dealThread.start();
			}
		}
	}

	protected Dialog onCreateDialog(int id)
	{
		Dialog localObject;
		switch (id)
		{
		case 1040:
			// Activity-managed dialogs are created once per id and reused, so this shows
			// dialogMessage as it was when dialog 1040 was first created.
			localObject = new AlertDialog.Builder(this).setIcon(R.drawable.hintinfo).setTitle(getString(R.string.information)).setPositiveButton(R.string.dialog_ok, new LoginConfirmListener(this)).setMessage(this.dialogMessage).create();
			break;
		case 1050:
			// The no button has a null listener, so it only dismisses the dialog.
			localObject = new AlertDialog.Builder(this.baseContext).setMessage(getString(R.string.findPwdtip)).setPositiveButton(getString(R.string.dialog_yes), new LoginCancelListener(this)).setNegativeButton(getString(R.string.dialog_no), null).create();
			break;
		default:
			localObject = super.onCreateDialog(id);
		}
		return localObject;
	}

	protected void onDestroy()
	{
		if (this.handler != null)
			this.handler.removeMessages(55);
		// Dismissed so the dialog window is not left attached to a destroyed activity.
		if (this.progressDialog != null)
			this.progressDialog.dismiss();

		if (this.dbHelper != null)
			this.dbHelper.close();
		if (this.suggestAdapter != null)
		{
			// This cursor came from queryUserList and is closed here along with the database.
			Cursor localCursor = this.suggestAdapter.getCursor();
			if (localCursor != null)
				localCursor.close();
		}
		this.accountInput = null;
		this.passwordInput = null;
		this.runnable = null;
		this.dealThread = null;
		if (this.autoExit)
		{
			this.runnable = new LogoutTask(this);
			this.dealThread = new Thread(this.runnable);
			this.dealThread.start();
			// The reference is dropped right after start, and the logout thread runs on its own.
			this.dealThread = null;
		}
		super.onDestroy();
		this.localUser = null;
	}
}
