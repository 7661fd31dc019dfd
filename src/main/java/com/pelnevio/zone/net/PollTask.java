/*
 * Runs on the worker thread ApiClient starts after a successful reply, and clears the list
 * ApiClient stored for it.
 */
package com.pelnevio.zone.net;

import java.util.ArrayList;

final class PollTask implements Runnable {
	final ApiClient owner;

	PollTask(ApiClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.autoStart) {
			ClientListener listener = owner.listener;
			ArrayList list = owner.list;
		}

		owner.list = null;

		if (owner.autoStart) {
			ClientListener listener = owner.listener;
		}
	}
}
