package com.pelnevio.zone.bar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.pelnevio.zone.bar.R;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The message settings (from the settings' message row): the switches flip the signed-in user's
 * options, which are written to the local user table when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

	private static Person saved() {
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
		dao.openReadable();
		Person person = UserDao.getLatestUser();
		dao.close();
		assertNotNull(person);
		return person;
	}

	@Test
	public void theSwitchesAreSavedWhenTheScreenCloses() {
		Person me = Harness.register("msg");
		// The login screen keeps the signed-in user in the local user table.
		UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
		dao.openWritable();
		UserDao.saveUser(me);
		dao.close();

		ActivityController<MsgSettingActivity> controller = Harness.setup(Robolectric.buildActivity(MsgSettingActivity.class));
		MsgSettingActivity activity = controller.get();
		activity.findViewById(R.id.img_notify).performClick();
		activity.findViewById(R.id.img_vibrate).performClick();
		activity.findViewById(R.id.img_vibrate).performClick();
		// The switch shows its new state: notifications were on.
		assertEquals(R.drawable.btn_off,
				shadowOf(((ImageView) activity.findViewById(R.id.img_notify)).getDrawable()).getCreatedFromResId());
		assertEquals(0, me.getIsNotify());
		assertEquals(1, me.getIsVibrate());
		controller.pause().stop().destroy();

		Person row = saved();
		assertEquals(me.getUserName(), row.getUserName());
		assertEquals(0, row.getIsNotify());
		assertEquals(1, row.getIsSound());
		assertEquals(1, row.getIsVibrate());
	}
}
