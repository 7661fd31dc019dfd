package com.pelnevio.zone.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.pelnevio.zone.datamodel.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored accounts that start-up logs in again with: one row a user name, the latest login
 * first, and the partial updates the start-up, guide and logout make.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

	private static Person person(String name, String pushKey) {
		Person p = new Person();
		p.setUserName(name);
		p.setUserPwd("PWD-" + name);
		p.setUserID("id-" + name);
		p.setFamosId("id-" + name);
		p.setPushKey(pushKey);
		p.setNick(name);
		return p;
	}

	@Test
	public void keepsOneRowAUserAndReturnsTheLatestLogin() throws Exception {
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication()).openWritable();
		UserDao.saveUser(person("ann", "k1"));
		Thread.sleep(5);
		UserDao.saveUser(person("bob", "k2"));
		assertEquals("bob", UserDao.getLatestUser().getUserName());

		Thread.sleep(5);
		Person ann = person("ann", "k1");
		ann.setNick("Annie");
		UserDao.saveUser(ann);
		Cursor users = UserDao.queryUserList();
		assertEquals(2, users.getCount());
		users.close();
		Person latest = UserDao.getLatestUser();
		assertEquals("Annie", latest.getNick());
		assertEquals("PWD-ann", latest.getUserPwd());
		dao.close();
	}

	@Test
	public void partialUpdatesTouchOnlyTheirColumns() {
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication()).openWritable();
		UserDao.saveUser(person("ann", "old-key"));

		// after a fresh login: ids and push key
		UserDao.updateUser(person("ann", "new-key"), 5);
		// the guide finished
		Person guided = new Person();
		guided.setUserName("ann");
		guided.setHeadGuid(1);
		UserDao.updateUser(guided, 3);
		// a forced logout forgets the password
		Person loggedOut = new Person();
		loggedOut.setUserName("ann");
		loggedOut.setUserPwd("");
		UserDao.updateUser(loggedOut, 2);

		Person stored = UserDao.getLatestUser();
		assertEquals("new-key", stored.getPushKey());
		assertEquals(1, stored.getHeadGuid());
		assertEquals("", stored.getUserPwd());
		assertEquals("ann", stored.getNick());
		assertEquals(-1, UserDao.updateUser(null, 5));
		dao.close();
	}
}
