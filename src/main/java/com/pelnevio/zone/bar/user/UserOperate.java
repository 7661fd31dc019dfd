/*
 * Handles the profile-edit screen. onCreate fills the fields from UserSession's current person,
 * and saving validates them into a new Person that ProfileUpdateTask sends on a worker thread. The
 * head image follows dialog 1920, then a crop result (request 1034), then
 * BitmapUtils.loadSmallImage with this activity as callback, then onResult, which compresses the
 * image to JPEG and starts HeadPicUploadTask. City comes back from SelAreaActivity (request 12),
 * and the birthday comes from a DatePickerDialog (id 1027). onResume starts LoadHeadTask on
 * dealThread when no thread has been assigned. All of these threads share the inherited runnable,
 * dealThread and progressDialog fields.
 */
package com.pelnevio.zone.bar.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.setting.SelAreaActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.CropCallback;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.ResultCallback;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

/**
 * 修改个人资料信息
 * 
 */
public class UserOperate extends NewBaseActivity implements View.OnClickListener,
		ResultCallback {
	private EditText nickEdit;
	private EditText emailEdit;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private TextView birthdayView;
	private TextView userNameView;
	/**
	 * Built fresh on each save; the package-private fields below are how the worker tasks in this
	 * package reach the activity's data.
	 */
	Person person;
	String pendingValue;
	private View passwordDialogView;
	// 居住地
	private TextView cityView;
	// 心情签名
	private EditText autographEdit;
	ImageView headImage;
	Bitmap headBitmap;
	Person currentPerson;
	/**
	 * JPEG bytes of the newly cropped head image, filled in onResult just before HeadPicUploadTask
	 * starts.
	 */
	byte[] imageBytes;
	String croppedPath;
	/**
	 * birthMonth is zero-based, as in Date.getMonth and DatePickerDialog, while birthDay is
	 * one-based; these defaults seed the picker when no birthday is parsed.
	 */
	int birthYear = 1990, birthMonth = 0, birthDay = 1;
	/**
	 * Set only by the city picker result; an empty value means save leaves the person's area code
	 * unset.
	 */
	private String areaCode = "";
	String lastHeadUrl = "";
	private File tempCropFile = null;
	int defaultGender = 2;
	String tempText = "";
	private TextView titleView = null;
	private Button backButton = null;

	/**
	 * For job and interest
	 */
	private EditText jobEdit;
	private EditText interestEdit;

	/**
	 * Kept as fields so onDestroy can recycle the decoded bitmaps.
	 */
	private BitmapDrawable headBackground = null;
	private BitmapDrawable arrowDrawable = null;

	/**
	 * Adds 1 to the zero-based month for display, so the defaults 1990, 0, 1 show as "1990-1-1".
	 */
	final void updateBirthdayText() {
		this.birthdayView.setText(new StringBuilder().append(this.birthYear)
				.append("-").append(this.birthMonth + 1).append("-")
				.append(this.birthDay));
	}

	private DatePickerDialog.OnDateSetListener dateListener = new BirthdayDateListener(
			this);

	@Override
	public final void onResult(boolean success, String croppedPath) {
		this.croppedPath = croppedPath;
		// A null decode skips the upload and shows the chfail toast instead.
		headBitmap = ImageCache.decodeBitmapRgb565(this.croppedPath);
		if (headBitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 JPEG; the bytes go to imageBytes and the preview is shown before the
			// upload starts.
			headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			imageBytes = baos.toByteArray();
			headImage.setImageBitmap(headBitmap);
			progressDialog = new UserOperateProgressDialog(this, baseContext);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(this.getString(R.string.uploading));
			// Unlike the profile save dialog, the upload dialog can be cancelled.
			progressDialog.setCancelable(true);
			progressDialog.show();
			runnable = new HeadPicUploadTask(UserOperate.this);
			dealThread = new Thread(runnable);
			dealThread.start();
		} else {
			GToast.showToast(baseContext, R.string.chfail);
		}
		// The temporary crop file is deleted whether or not decoding succeeded.
		if (tempCropFile != null) {
			tempCropFile.delete();
		}
	}

	@Override
	protected void createHandle() {
		this.handler = new UploadHandler(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1034: // 剪切图片返回
			if (resultCode == RESULT_OK) {
				this.croppedPath = data.getStringExtra("cropPath");
				if (!TextUtils.isEmpty(croppedPath)) {
					// This activity is passed as the ResultCallback argument, so the loaded image
					// comes back through onResult.
					CropCallback JPGCallback = new CropCallback();
					BitmapUtils.loadSmallImage(baseContext, croppedPath,
							JPGCallback, this);
				}
			}
			break;
		// 选择城市
		case 12:
			if (resultCode == RESULT_OK) {
				// areaCode is stored for the save step, and only the area name is shown.
				String selectedArea = data.getExtras().getString("area");
				this.areaCode = data.getExtras().getString("areaCode");
				this.cityView.setText(selectedArea);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btitle_view_back:
			this.finish();
			break;
		// 保存资料
		case R.id.btitle_view_right:
			hideSoft();
			String userEmail = emailEdit.getText().toString().trim();
			// Email is optional, but any non-empty value must pass isEmail.
			if (!"".equals(userEmail) && !DateTextUtil.isEmail(userEmail)) {
				GToast.showToast(baseContext, R.string.emailTest);
				return;
			}
			// Removes every space, not just the ends, so " a b " becomes "ab" before the length
			// checks.
			String userNick = nickEdit.getText().toString().trim()
					.replace(" ", "");
			if ("".equals(userNick)) {
				GToast.showToast(baseContext, R.string.nickNameIsEmpty);
				return;
			}
			// The nick length accepted by these two checks runs from 2 to 20 as measured by
			// cjkAwareLength.
			if (DateTextUtil.cjkAwareLength(userNick) < 2) {
				GToast.showToast(baseContext, R.string.nickLength);
				return;
			}
			if (DateTextUtil.cjkAwareLength(userNick) > 20) {
				GToast.showToast(baseContext, R.string.nickLength_too_large);
				return;
			}
			this.person = new Person();
			this.person.setNick(userNick);
			this.person.setEmail(userEmail);
			String userName = userNameView.getText().toString().trim();
			this.person.setUserName(userName);
			// Male is stored as "1" and female as "0"; with neither radio checked the sex is left
			// unset.
			if (this.maleRadio.isChecked()) {
				this.person.setSex("1");
			} else if (this.femaleRadio.isChecked()) {
				this.person.setSex("0");
			}
			String birthday = this.birthdayView.getText().toString().trim();
			// The time suffix is added only to a non-empty date, giving for example "1990-1-1
			// 08:00:00"; an empty birthday is sent as "".
			if (!"".equals(birthday)) {
				birthday += " 08:00:00";
			}
			this.person.setBirthday(birthday);
			this.person.setCurrCity(this.cityView.getText().toString().trim());
			String autograph = this.autographEdit.getText().toString().trim();
			this.person.setAutograph(autograph);
			String job = this.jobEdit.getText().toString().trim();
			this.person.setJob(job);
			String interest = this.interestEdit.getText().toString().trim();
			this.person.setInterest(interest);
			if (this.areaCode != null && !"".equals(this.areaCode)) {
				this.person.setAreaCode(this.areaCode);
			}
			progressDialog = new UserProgressDialog(this, baseContext);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(getString(R.string.reg_wait));
			// Not cancelable, so the user waits for the save thread to finish.
			progressDialog.setCancelable(false);
			progressDialog.show();
			// 启动线程保存资料
			runnable = new ProfileUpdateTask(UserOperate.this);
			dealThread = new Thread(runnable);
			dealThread.start();
			break;
		case R.id.edit_liveCity:
			Intent intentAreaSelect = new Intent(baseContext,
					SelAreaActivity.class);
			startActivityForResult(intentAreaSelect, 12);
			break;
		// 空白区域
		case R.id.layout_body:
			hideSoft();
			break;
		// 点击头像
		case R.id.line_head:
			showDialog(1920);
			break;
		case R.id.edit_birthday:

			hideSoft();
			showDialog(1027);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutInflater.from(this).inflate(
				R.layout.register_modify, null));
		// The handler is created before baseContext is assigned; UploadHandler receives this
		// activity directly.
		this.createHandle();
		this.filesDir = getFilesDir();
		this.baseContext = this;

		this.titleView = (TextView) this.findViewById(R.id.btitle_view_title_txt);
		this.titleView.setText(R.string.profile);
		this.backButton = (Button) this.findViewById(R.id.btitle_view_back);
		this.backButton.setOnClickListener(this);
		Button modifyButton = (Button) this.findViewById(R.id.btitle_view_right);
		modifyButton.setOnClickListener(this);
		modifyButton.setText(R.string.btn_modify);
		modifyButton.setVisibility(View.VISIBLE);

		this.userNameView = (TextView) this.findViewById(R.id.txt_userName);
		this.nickEdit = (EditText) this.findViewById(R.id.edit_nickname);
		this.emailEdit = (EditText) this.findViewById(R.id.edit_email);
		this.maleRadio = (RadioButton) this.findViewById(R.id.radio_male);
		this.femaleRadio = (RadioButton) this.findViewById(R.id.radio_female);
		this.birthdayView = (TextView) this.findViewById(R.id.edit_birthday);
		this.cityView = (TextView) this.findViewById(R.id.edit_liveCity);
		this.autographEdit = (EditText) this.findViewById(R.id.edit_autograph);
		this.headImage = (ImageView) this.findViewById(R.id.img_head);
		this.jobEdit = (EditText) this.findViewById(R.id.edit_job);
		this.interestEdit = (EditText) this.findViewById(R.id.edit_interest);
		((LinearLayout) this.findViewById(R.id.line_head))
				.setOnClickListener(this);
		this.cityView.setOnClickListener(this);

		this.currentPerson = UserSession.getCurrentPerson();
		if (null != this.currentPerson) {
			this.userNameView.setText(this.currentPerson.getUserName());
			this.emailEdit.setText(currentPerson.getEmail());
			this.nickEdit.setText(currentPerson.getNick());
			this.emailEdit.setText(currentPerson.getEmail());
			this.jobEdit.setText(currentPerson.getJob());
			this.interestEdit.setText(currentPerson.getInterest());
			if ("1".equals(currentPerson.getSex())) {
				this.maleRadio.setChecked(true);
			} else if ("0".equals(currentPerson.getSex())) {
				this.femaleRadio.setChecked(true);
			}
			String birth = currentPerson.getBirthday();
			if (null != birth && !"".equals(birth)) {
				Date d = DateTextUtil.parseDate(birth);
				if (null != d) {
					// Date.getYear counts from 1900, so a stored year of 90 becomes 1990; the
					// month stays zero-based for the picker.
					this.birthYear = d.getYear() + 1900;
					this.birthMonth = d.getMonth();
					this.birthDay = d.getDate();
					updateBirthdayText();
				}
			}
			this.cityView.setText(this.currentPerson.getCurrCity());
			this.autographEdit.setText(this.currentPerson.getAutograph());
		}
		((LinearLayout) this.findViewById(R.id.layout_body))
				.setOnClickListener(this);
		this.birthdayView.setOnClickListener(this);
		View model_user = this.findViewById(R.id.lay_head);
		Bitmap head_bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.my_modify_head_bg);
		headBackground = new BitmapDrawable(getResources(), head_bg);
		model_user.setBackgroundDrawable(headBackground);
		TextView tv = (TextView) this.findViewById(R.id.txt_more);
		Bitmap arrow = BitmapFactory.decodeResource(getResources(),
				R.drawable.my_arrow);
		arrowDrawable = new BitmapDrawable(getResources(), arrow);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable,
				null);
		// User data files go under external storage when the SD card is mounted and under the
		// app's files directory otherwise.
		StorageUtils.ensureDir(StorageUtils.SDCARD_MOUNTED ? Environment
				.getExternalStorageDirectory().toString()
				+ "/zime/dataFiles/user/"
				: getFilesDir().getAbsolutePath() + "/zime/dataFiles/user/");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 修改密码对话框
		case 1037:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.hintinfo)
					.setTitle(getString(R.string.userpwdUp))
					.setView(this.passwordDialogView).create();
			break;
		case 1920:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.my_main_select_pic)
					.setItems(R.array.my_head_image_from,
							new ImageSourceClickListener(this)).create();
			break;
		case 1027:
			// The picker opens on the current birth fields, which are either the defaults or the
			// values parsed in onCreate.
			dialog = new DatePickerDialog(this, this.dateListener,
					this.birthYear, this.birthMonth, this.birthDay);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		this.nickEdit = null;
		this.emailEdit = null;
		this.maleRadio = null;
		this.femaleRadio = null;
		this.birthdayView = null;

		this.person = null;
		// The isRecycled check keeps a bitmap from being recycled twice.
		if (null != headBackground) {
			Bitmap pic = headBackground.getBitmap();
			if (null != pic && !pic.isRecycled()) {
				pic.recycle();
			}
			headBackground = null;
		}
		if (null != arrowDrawable) {
			Bitmap pic = arrowDrawable.getBitmap();
			if (null != pic && !pic.isRecycled()) {
				pic.recycle();
			}
			arrowDrawable = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first Back event closes the screen; repeated events from a held key go to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An existing runnable is reused rather than replaced with LoadHeadTask.
		if (runnable == null) {
			runnable = new LoadHeadTask(this);
		}
		// While dealThread still holds a thread, no head load is started on resume.
		if (dealThread == null) {
			dealThread = new Thread(runnable);
			dealThread.start();
		}
	}
}
