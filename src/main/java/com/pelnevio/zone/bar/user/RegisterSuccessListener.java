/*
 * Runs when the registration success dialog is clicked. It saves the session user's name and
 * password in the local user table, then opens InfoGuideOneActivity and closes the register
 * screen.
 */
package com.pelnevio.zone.bar.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.InfoGuideOneActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.util.StorageUtils;

final class RegisterSuccessListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// UserSession.getCurrentPerson() must be non-null here. RegisterHandler opens dialog 1030
		// only when it is.
		UserDao userDao = new UserDao(
				activity.baseContext);
		userDao.openWritable();
		Person user = new Person();

		// 从个人信息取最新数据保存
		user.setUserName(UserSession.getCurrentPerson()
				.getUserName());
		// With the cache on, the success dialog has already encrypted the session's password.
		String password = (UserSession
				.getCurrentPerson().getUserPwd());
		// With the cache off, the password is encrypted here with the key from R.string.mim before
		// it is saved.
		if (!StorageUtils.CACHE_ENABLED) try {
			password = AesCipher.encrypt(activity
					.getString(R.string.mim), password);
		} catch (Exception e) {
		}
		user.setUserPwd(password);
		UserDao.saveUser(user);
		userDao.close();


		final Intent intent2 = new Intent(activity,
				InfoGuideOneActivity.class);
		activity.startActivity(intent2);
		// The register screen is finished after the next activity starts, so back does not return
		// to it.
		activity.finish();
	}// 对话框按钮事件
}
