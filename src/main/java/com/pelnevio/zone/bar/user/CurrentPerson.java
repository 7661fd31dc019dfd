/*
 * Loads a user's profile on a background thread into a static field. isBlocked answers from that
 * field and returns false until the load has stored a profile.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.util.StringUtil;

public final class CurrentPerson {
	static Person currentPerson = null;

	public static void loadPerson(String userName) {
		if (StringUtil.isEmpty(userName)) {
			return;
		}
		CurrentPerson.currentPerson = null;
		new Thread(new PersonLoadTask(userName)).start();
	}

	public static boolean isBlocked() {
		return (CurrentPerson.currentPerson != null)
				&& ("1".equals(CurrentPerson.currentPerson.getIsBlack()) || "1"
						.equals(CurrentPerson.currentPerson.getIsMyBlack()));
	}
}
