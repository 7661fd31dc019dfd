/*
 * Background login that encrypts the name and password with AesCipher and calls UserSession.login.
 * It then saves the person through UserDao with the plain name and the encrypted password. Finally
 * it records the outcome in rememberLogin and dialogMessage and sends code 55 for LoginHandler.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.AesCipher;

final class LoginTask implements Runnable {
	
	final LoginActivity activity;

	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Person person = null;
		try {
			// loginPassword is replaced by its encrypted form before the login call and the save.
			activity.loginPassword = AesCipher.encrypt(activity.getString(R.string.mim), activity.loginPassword);
			person = UserSession.login(
					AesCipher.encrypt(activity.getString(R.string.mim), activity.loginName),
					activity.loginPassword);
			UserDao user = new UserDao(activity.baseContext);
			user.openWritable();
			try {
				person.setUserName(activity.loginName);
				person.setUserPwd(activity.loginPassword);
				UserDao.saveUser(person);
			} finally {
				user.close();
			}
		} catch (Exception e) {
			// Any exception, including one from a null person returned by login, ends as a
			// failure.
			person = null;
		}

		// Success needs both a person and a lastMessage of "0".
		if (person != null && "0".equals(UserSession.lastMessage)) {
			activity.rememberLogin = true;
			activity.dialogMessage = "";
		} else {
			activity.rememberLogin = false;
			activity.dialogMessage = UserSession.lastMessage;
		}
		activity.sendMsg(55);
	}

}
