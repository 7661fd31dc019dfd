/*
 * Background job that fetches the named user's profile and stores it in
 * CurrentPerson.currentPerson, which isBlocked reads.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net.UserSession;

final class PersonLoadTask implements Runnable {
	private final String userName; 

	PersonLoadTask(String userName) {
		this.userName = userName;
	}

	@Override
	public final void run() {
		CurrentPerson.currentPerson = UserSession.fetchUserInfo( userName, 
				null);
	}
}
