/*
 * Logs every packet passed to processPacket, but only while AndroidDebugger.printInterpreted is
 * set, as the debugger's formatted current time, the connection's hash code and the packet's toXML
 * text.
 */
package com.evnotec.utils;

import java.util.Date;

import org.a.a.c.j;
import org.a.a.u;

final class PacketLogListener implements u {

	private AndroidDebugger debugger;

	PacketLogListener(AndroidDebugger aDebugger) {
		debugger = aDebugger;
	}

	@Override
	public final void processPacket(j packet) {
		if (AndroidDebugger.printInterpreted)
			LogUtil.i("SMACK",new StringBuilder(String.valueOf(debugger.dateFormat.format(new Date()))).append(" RCV PKT (")
					.append(debugger.connection.hashCode()).append("): ")
					.append(packet.toXML()).toString());
	}
}
