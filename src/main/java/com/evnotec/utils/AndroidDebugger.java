package com.evnotec.utils;

import com.evnotec.pushcenter.FamosConnection;

import java.text.SimpleDateFormat;

/**
 * Logs the traffic of a push connection: every line it reads and writes, and, while
 * printInterpreted is set, every packet it reads.
 */
public class AndroidDebugger {

	public static boolean printInterpreted = false;

	SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss aaa");
	FamosConnection connection;

	public AndroidDebugger(FamosConnection connection) {
		this.connection = connection;
		connection.addReaderListener(new ReceivedLogListener(this));
		connection.addWriterListener(new SentLogListener(this));
		connection.addPacketListener(new PacketLogListener(this));
	}
}
