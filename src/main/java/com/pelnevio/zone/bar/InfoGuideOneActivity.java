/*
 * Runs the first step of profile setup, where the user enters a nick, birthday, sex and an
 * optional numeric recommender id, prefilled from the session user on each resume. Next validates
 * the input. When nick, sex or birthday differ from the session user, it shows a blocking progress
 * dialog and starts GuideOneSaveTask on a new thread; otherwise it opens step two directly. When
 * step two returns RESULT_OK, the main screen or the tutorial opens depending on a stored flag,
 * the local user row is updated and this screen finishes.
 */
package com.pelnevio.zone.bar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnevio.zone.bar.user.LoginActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.PrefFlagStore;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

import java.util.Date;

/**
 * 信息1
 */
public class InfoGuideOneActivity extends NewBaseActivity implements
		View.OnClickListener {
	/** 新填写的用户信息 **/
	Person newPerson = null;
	private Person currentPerson = null;
	String message;
	private EditText nickEdit;
	private EditText recommentEdit;
	private RadioGroup sexGroup;
	private TextView birthdayText;
	
	/**
	 * birthMonth is zero-based, as DatePickerDialog and Date.getMonth use it. showBirthday adds
	 * one, so the defaults 1990, 0, 1 display as 1990-1-1.
	 */
	int birthYear = 1990;
	int birthMonth = 0;
	int birthDay = 1;
	final void showBirthday(){
		birthdayText.setText(new StringBuilder().append(birthYear).append("-")
				.append(birthMonth + 1).append("-").append(birthDay));
	}
	
	private Person localUser;
	private PrefFlagStore prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.info_guide_one);
		Intent readIntent = getIntent();
		if(readIntent!=null){
			localUser = (Person) readIntent.getSerializableExtra("localUser");
		}
		// 获取界面控件
		nickEdit = (EditText) findViewById(R.id.edit_nick);
		recommentEdit = (EditText) findViewById(R.id.edit_recomment);
		sexGroup = (RadioGroup) findViewById(R.id.radioGroup);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);
		birthdayText.setOnClickListener(this);
		((Button) findViewById(R.id.btitle_view_back)).setOnClickListener(this);
		Button nextBt = (Button) findViewById(R.id.btitle_view_right);
		nextBt.setText(R.string.btn_next);
		nextBt.setVisibility(View.VISIBLE);
		nextBt.setOnClickListener(this);
		((TextView) findViewById(R.id.btitle_view_title_txt))
				.setText(R.string.guide_info);
		((TextView) findViewById(R.id.btn_go)).setOnClickListener(this);
		createHandle();
		this.baseContext = InfoGuideOneActivity.this;
		prefs = new PrefFlagStore(this); // 获得用户手机的配置信息
		this.newPerson = new Person();
	}

	
	
	@Override
	protected void createHandle() {
		handler = new GuideOneHandler(this);
	}

	final void openGuideTwo(){
		Intent intentGuideTwo = new Intent(InfoGuideOneActivity.this,
				InfoGuideTwoActivity.class);
		// Request code 10001 is the one onActivityResult checks for.
		this.startActivityForResult(intentGuideTwo, 10001);
	}

	/**
	 * 引导界面2完成后进入主界面或引导教程
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (resultCode == RESULT_OK && requestCode == 10001) {
			// If the stored is_show_tutorial flag is true the main screen opens; otherwise the
			// tutorial screen does.
			if (prefs.getFlag("is_show_tutorial")) {
				startActivity(new Intent(InfoGuideOneActivity.this,
					BarMainActivity.class));
			} else {
				startActivity(new Intent(InfoGuideOneActivity.this,
						TutorialActivity.class));
			}
			if(localUser==null){
				localUser = new Person();
			}
			// The user name is copied from the session, or left empty when no one is logged in,
			// and the head guid is set to 1 before the row is written. Any database error is
			// ignored, and the screen still finishes.
			localUser.setUserName(UserSession.getCurrentPerson()==null?"":UserSession.getCurrentPerson().getUserName());
			localUser.setHeadGuid(1);
			try {
				UserDao userDao = new UserDao(baseContext);
				userDao.openWritable();
				UserDao.updateUser(localUser, 3);
				userDao.close();
			} catch (Exception e) {
			}
			this.finish();
		}
	}

	// 界面按钮响应事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btitle_view_right:
			// Rebuilt on each click so that values from an earlier failed attempt do not carry
			// over.
			this.newPerson = new Person();
			boolean flag = true;
			// All spaces are removed, not just those at the ends: " a b " becomes "ab".
			String nickname = nickEdit.getText().toString().trim().replace(" ", "");
			if (StringUtil.isEmpty(nickname)) {// 判断昵称是否为空
				GToast.showToast(this, R.string.nickNameIsEmpty);
				nickEdit.requestFocus();
				flag = false;
			} else {
				newPerson.setNick(nickname);
				String birthday = birthdayText.getText().toString().trim();
				if (StringUtil.isEmpty(birthday)) {// 判断生日是否为空
					GToast.showToast(this, R.string.birthday_null);
					birthdayText.requestFocus();
					flag = false;
				} else {// 设置生日
					// A fixed time is appended to the date text: 1990-1-1 becomes 1990-1-1
					// 08:00:00.
					newPerson.setBirthday(new StringBuilder(birthday).append(" 08:00:00")
							.toString());
					// Account fields come from the session user loaded in onResume, when there is
					// one.
					if (currentPerson != null) {
						newPerson.setFamosId(currentPerson.getFamosId());
						newPerson.setAccessToken(currentPerson.getAccessToken());
						newPerson.setUserName(currentPerson.getUserName());
						newPerson.setUserPwd(currentPerson.getUserPwd());
					}
					String recomment = recommentEdit.getText().toString().trim();
					// An empty recommender is accepted; anything else must pass
					// DateTextUtil.isDigits.
					if (!"".equals(recomment) && !DateTextUtil.isDigits(recomment)) {// 判断推荐人格式是否正确
						GToast.showToast(this, R.string.recomment_not_right);
						recommentEdit.requestFocus();
						flag = false;
					}else{
						newPerson.setRecomment(recomment);
					}
				}
			}
			
			// Validation has passed at this point. Sex becomes "1" only when the male button is
			// checked; anything else, including no selection, gives "0".
			if (flag) {
				// 设置性别
				if (sexGroup.getCheckedRadioButtonId() == R.id.radio_male) {
					newPerson.setSex("1");
				} else {
					newPerson.setSex("0");
				}
				// 有任一不同或为空则发送到网络
				if ((newPerson == null || currentPerson == null
						|| !newPerson.getNick().equals(currentPerson.getNick())
						|| !newPerson.getSex().equals(currentPerson.getSex()) || !newPerson
						.getBirthday().equals(currentPerson.getBirthday()))
						|| StringUtil.isEmpty(newPerson.getNick())
						|| StringUtil.isEmpty(newPerson.getSex())
						|| StringUtil.isEmpty(newPerson.getBirthday())) {
					// Reached when there is no session user, or when nick, sex or birthday differs
					// from the session user's or is empty. A changed recommender on its own skips
					// the save and goes straight to step two. The birthday comparison uses the
					// text with the appended time. The dialog cannot be dismissed by the user.
					progressDialog = new GuideOneProgressDialog(this,this.baseContext);
					progressDialog.setIndeterminate(false);
					progressDialog.setMessage(getString(R.string.reg_wait));
					progressDialog.setCancelable(false);
					progressDialog.show();
					runnable = new GuideOneSaveTask(InfoGuideOneActivity.this);
					dealThread = new Thread(runnable);
					dealThread.start();
				}else {
					openGuideTwo();
				}
			}
			break;
		case R.id.btitle_view_back:
			// Back returns to the login screen and closes this step.
			startActivity(new Intent(baseContext,LoginActivity.class));
			this.finish();
			break;
		case R.id.btn_go:
			// Opens step two without validating or saving.
			openGuideTwo();
			break;
		case R.id.tv_birthday:
			showDialog(1000);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 选取生日
		case 1000:
			// Managed dialogs are created once per id, so the picker starts from the birth fields
			// as they were when it was first opened.
			DatePickerDialog dateDialog = new DatePickerDialog(this,
					new BirthdayPickerListener(this), birthYear, birthMonth,
					birthDay);
			dialog = dateDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after every return to this screen. When a session user exists, the fields are
		// refilled from it each time, replacing any typed text, and currentPerson is refreshed for
		// the comparison made on Next.
		currentPerson = UserSession.getCurrentPerson();
		if (currentPerson != null) {
			nickEdit.setText(currentPerson.getNick());
			recommentEdit.setText(currentPerson.recomment);
			if("1".equals(currentPerson.getSex())){
				sexGroup.check(R.id.radio_male);
			}else if("0".equals(currentPerson.getSex())){
				sexGroup.check(R.id.radio_female);
			}
			String birthday = currentPerson.getBirthday();
			if (!StringUtil.isEmpty(birthday)) {
				Date birthDate = DateTextUtil.parseDate(birthday);
				if (birthDate != null) {
					// Date.getYear counts from 1900 and getMonth is zero-based: a parsed
					// 1995-07-20 gives getYear 95, so birthYear becomes 1995, birthMonth 6, and
					// the display reads 1995-7-20.
					birthYear = birthDate.getYear() + 1900;
					birthMonth = birthDate.getMonth();
					birthDay = birthDate.getDate();
					showBirthday();
				}
			}
		}
	}
}
