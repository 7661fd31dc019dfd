/*
 * Logs each string passed to a under the push tag, prefixed with the current time in the
 * debugger's date format and a send marker.
 */
package com.evnotec.utils;

import java.util.Date;

import org.a.a.g.u;

final class SentLogListener implements u {

	private AndroidDebugger debugger;

	SentLogListener(AndroidDebugger aDebugger) {
		debugger = aDebugger;
	}

	@Override
	public final void a(String s1) {
		LogUtil.i("PushCenter",new StringBuilder(String.valueOf(debugger.dateFormat.format(new Date()))).append("[send]:  ").append(s1).toString());
	}
}
