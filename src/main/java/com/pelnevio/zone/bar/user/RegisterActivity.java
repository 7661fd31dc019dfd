/*
 * Handles the registration screen. It checks the account and password fields, fills a Person, and
 * then runs RegisterTask on a new thread behind a cancelable progress dialog; RegisterHandler is
 * the handler. The submitting flag stops a second submit until unregisterClickableArea clears it.
 * The agreement checkbox toggles agreedToProtocol, and the register button is refused while that
 * flag is false. Back and the "exists" link both return to LoginActivity. Dialog ids 1030 and 1031
 * build the success and failure alerts.
 */
package com.pelnevio.zone.bar.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.setting.ProcotolUserActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.BarAdapter;
import com.pelnevio.zone.view.GToast;

import java.util.Arrays;

public class RegisterActivity extends NewBaseActivity implements View.OnClickListener {
	private AutoCompleteTextView accountEdit;
	private BarAdapter emailAdapter;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private Button registerButton;
	private LinearLayout bodyLayout;
	/**
	 * Package-private like person, so other classes in this package can reach it directly.
	 */
	String pendingAccount;
	private final int successDialogId = 1030;
	private final int failureDialogId = 1031;
	/**
	 * Rebuilt on every validateInputs call, including ones that fail part way, so it only holds a
	 * complete registration after a true result.
	 */
	Person person;
	/**
	 * Starts true, and onCreate copies it into the checkbox, so the two stay in step as long as
	 * every checkbox click toggles it once.
	 */
	private boolean agreedToProtocol = true;
	private TextView existLink = null;
	/**
	 * 确保仅提交一次，防止重复提交
	 */
	boolean submitting = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and swaps to the login screen instead of simply closing this one.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.startActivity(new Intent(RegisterActivity.this.baseContext,
					LoginActivity.class));
			RegisterActivity.this.overridePendingTransition(R.anim.fade,
					R.anim.hold);
			RegisterActivity.this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	final void startRegister() {
		// Hides the keyboard before validation, so a failure toast is not covered.
		hideSoft();
		if (validateInputs()) {
			// 显示进度条
			progressDialog = new RegisterProgressDialog(this, baseContext);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(getString(R.string.reg_wait));
			progressDialog.setCancelable(true);
			progressDialog.show();
			// 启动线程进行注册
			runnable = new RegisterTask(this);
			dealThread = new Thread(runnable);
			dealThread.start();			
		}else{
			// On success the flag stays true until RegisterHandler calls unregisterClickableArea.
			this.submitting = false;
		}
	}

	/**
	 * 验证注册账户和密码是否符合规格
	 * 
	 * @return false: 不符合规格； true: 符合规格
	 */
	private boolean validateInputs() {
		boolean result = false;
		String account = this.accountEdit.getText().toString().trim();
		String password = this.passwordEdit.getText().toString().trim();
		String ensurePassword = this.confirmPasswordEdit.getText().toString()
				.trim();
		this.person = new Person();
		// The empty check runs before the space check, so an account of only spaces reports
		// empty_account rather than have_empty.
		if (account == null || "".equals(account.toString().trim())) {
			this.accountEdit.requestFocus();
			GToast.showToast(baseContext, R.string.empty_account);
			return result;
		}else{
			// 账户首尾含空格
			if(account.length()<this.accountEdit.getText().toString().length()){
				GToast.showToast(baseContext, R.string.have_empty);
				this.accountEdit.requestFocus();
				return result;
			}
		}
		// Only a minimum is enforced on the account; no maximum length is checked.
		if (account.length() < 6) {
			GToast.showToast(baseContext, R.string.length_account);
			this.accountEdit.requestFocus();
			return result;
		}
		
		if (DateTextUtil.containsCjk(account)) {
			GToast.showToast(baseContext, R.string.china_account);
			this.accountEdit.requestFocus();
			return result;
		}
		
		if(DateTextUtil.containsWhitespace(account)){
			GToast.showToast(baseContext, R.string.hasSpace);
			this.accountEdit.requestFocus();
			return result;			
		}
		// chars[0] exists because the length check above guarantees at least 6 characters.
		char[] chars = account.toCharArray();
		if(!( Character.isDigit(chars[0]) || Character.isLetter(chars[0]))){
			GToast.showToast(baseContext, R.string.firstAcount_Char);
			return result;
		}
		// For an email-style account the nick is the text before the first "@"; otherwise the
		// whole account becomes the nick.
		if (DateTextUtil.isEmail(account)) {
			this.person.setNick(account.substring(0, account.indexOf("@")));
		} else {
			this.person.setNick(account);
		}
		// 密码不能少于6位，不能超过16位
		if ("".equals(password) || password == null
				|| "".equals(password.trim())) {
			this.passwordEdit.requestFocus();
			GToast.showToast(baseContext, R.string.userpwdIsNull);
			return result;
		}
		// The range is inclusive: 6 and 16 characters pass, while 5 and 17 fail.
		if (password.length() < 6 || password.length() > 16) {
			this.passwordEdit.requestFocus();
			GToast.showToast(baseContext, R.string.pwdLength);
			return result;
		}
		// Both sides were trimmed, so entries that differ only in surrounding spaces count as
		// matching.
		if (!password.equals(ensurePassword)) {
			this.passwordEdit.requestFocus();
			GToast.showToast(baseContext, R.string.pwdsMatch);
			return result;
		}
		if (DateTextUtil.containsCjk(password)) {
			this.passwordEdit.requestFocus();
			GToast.showToast(baseContext, R.string.userpwdsIsChinese);
			return result;
		}
		// The two branches fill different fields: the cache branch stores encrypted userName and
		// userPwd with the key from R.string.mim, and the other stores the plain account as email
		// with the plain password. An exception from encryption is caught, and the method still
		// returns true.
		if(StorageUtils.CACHE_ENABLED){
			try {
				this.person.setUserName(AesCipher.encrypt(getString(R.string.mim), account));
				this.person.setUserPwd(AesCipher.encrypt(getString(R.string.mim), password));
			} catch (Exception e) {
			}
		}else{
			this.person.setEmail(account);
			this.person.setUserPwd(password);
		}
		return true;
	}

	// Lets the register button submit again once a registration has finished.
	final void unregisterClickableArea() {
		this.submitting = false;
	}

	@Override
	protected void createHandle() {
		// Called from onCreate after baseContext is set, so the handler exists before any
		// registration thread can post to it.
		this.handler = new RegisterHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// Repeated taps while a registration is in flight are ignored here.
			if (this.submitting) {
				return;
			}
			// 检查是否已勾选同意协议
			if (!this.agreedToProtocol) {
				GToast.showToast(this.baseContext, R.string.no_read_procotol);
				return;
			}
			// Set before startRegister, which clears it again if validation fails.
			this.submitting = true;
			this.startRegister();
			break;
		case R.id.register_body:
			hideSoft();
			break;
		case R.id.ck_agree:
			// Flips the flag instead of reading the checkbox, which relies on both having started
			// with the same value.
			this.agreedToProtocol = !this.agreedToProtocol;
			break;
		case R.id.txt_read_procotol:
			Intent intent = new Intent(RegisterActivity.this.baseContext,
					ProcotolUserActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.exist_btn:
			this.startActivity(new Intent(RegisterActivity.this.baseContext,
					LoginActivity.class));
			RegisterActivity.this.overridePendingTransition(R.anim.fade,
					R.anim.hold);
			RegisterActivity.this.finish();
			break;
		default:

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		// baseContext must be assigned before createHandle and before any listener that shows
		// toasts or starts activities.
		baseContext = this;
		this.createHandle();

		this.existLink = (TextView) this.findViewById(R.id.exist_btn);
		this.existLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.existLink.getPaint().setAntiAlias(true);
		this.existLink.setOnClickListener(this);

		this.accountEdit = (AutoCompleteTextView) this
				.findViewById(R.id.edit_account);
		// 设置可选择邮箱类型列表
		this.emailAdapter = new BarAdapter(this, Arrays
				.asList(getResources().getStringArray(R.array.emails)),
				this.accountEdit);
		this.accountEdit.setAdapter(this.emailAdapter);
		// 勾选同意协议标签
		TextView textView = (TextView) this
				.findViewById(R.id.txt_read_procotol);
		String text = getString(R.string.read_procotol);
		Spannable span = new SpannableString(text);
		// Colours characters 6 to 13 (end exclusive at 14) of read_procotol, so that string must
		// be at least 14 characters long or setSpan throws.
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.link_color)), 6, 14,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
		textView.setOnClickListener(this);
		// 勾选同意协议复选框
		CheckBox checkBox = (CheckBox) this.findViewById(R.id.ck_agree);
		checkBox.setOnClickListener(this);
		checkBox.setChecked(this.agreedToProtocol);

		// Android treats a threshold of 0 as 1, so email suggestions appear after one typed
		// character.
		this.accountEdit.setThreshold(0);
		this.passwordEdit = (EditText) this.findViewById(R.id.edit_password);
		this.confirmPasswordEdit = (EditText) this
				.findViewById(R.id.edit_enterpassword);
		// Both listeners get this activity so the confirm-password field can trigger registration
		// from the keyboard.
		this.confirmPasswordEdit
				.setOnEditorActionListener(new RegisterEditorActionListener(
						this));
		this.confirmPasswordEdit.setOnKeyListener(new RegisterKeyListener(this));

		this.bodyLayout = (LinearLayout) this.findViewById(R.id.register_body);
		this.bodyLayout.setOnClickListener(this);
		this.registerButton = (Button) this.findViewById(R.id.btn_register);
		this.registerButton.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		// Android builds a dialog once per id and then reuses it, so this message is computed only
		// on the first show.
		case successDialogId:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.hintinfo)
					.setTitle(R.string.reg_success_title)
					.setPositiveButton(R.string.dialog_ok,
							new RegisterSuccessListener(this)).create();
			String message = "";
			try {
				// The message is formatted before the password is re-encrypted below, so it uses
				// the session person's value as it stood at that moment.
				message = getString(
						R.string.reg_success_hint,
						UserSession.getCurrentPerson().getUserName(),
						UserSession.getCurrentPerson().getUserPwd());
				if(StorageUtils.CACHE_ENABLED){
					UserSession.getCurrentPerson().setUserPwd(AesCipher.encrypt(
							getString(R.string.mim), 
							UserSession.getCurrentPerson().getUserPwd()));
				}
			} catch (Exception e) {
			}
			dialog.setMessage(message);
			break;
		case failureDialogId:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.hintinfo)
					.setTitle(R.string.reg_failure_title)
					.setPositiveButton(R.string.dialog_ok, null).create();
			// The failure text always inserts the usernameExit string, whatever caused the
			// failure.
			dialog.setMessage(getString(R.string.reg_failure_hint,
					getString(R.string.usernameExit)));
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		// Only drops references; the registration thread is not interrupted here.
		this.registerButton = null;
		this.passwordEdit = null;
		this.bodyLayout = null;

		this.runnable = null;
		this.dealThread = null;
		this.person = null;

		super.onDestroy();
	}
}
