package com.pelnevio.zone.bar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;
import com.pelnevio.zone.net.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * When the network comes back (the main tabs listen for it), the stored user is signed in again
 * with the stored password.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginBroadcastReceiverTest {

	@Test
	public void signsTheStoredUserInWhenTheNetworkComesBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Person me = Harness.register("auto");
		// The login screen keeps the account with the password as it sent it.
		UserDao dao = new UserDao(context).openWritable();
		Person kept = new Person();
		kept.setUserName(me.getUserName());
		kept.setUserPwd(me.getUserPwd());
		UserDao.saveUser(kept);
		dao.close();
		UserSession.logout();
		assertFalse(UserSession.isLoggedIn());

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A Wi-Fi-only device has no mobile network.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		int before = StandInServer.requests("user_login.action").length();
		new AutoLoginBroadcastReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Harness.waitFor(() -> UserSession.isLoggedIn());
		assertEquals(before + 1, StandInServer.requests("user_login.action").length());
		assertEquals(me.getFamosId(), UserSession.getUserId());
		assertTrue(UserSession.getAccessToken().length() > 0);
	}
}
