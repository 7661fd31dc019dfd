package com.evnotec.packet;

import org.a.a.c.j;
import org.json.JSONObject;

/**
 * Stand-in for the push library's command packet: a push from the server itself (a system
 * message, a gift, "loginError_otherLogin"), which the app acknowledges with createResultIQ.
 */
public class GCommandPacket extends j {

	public String data;
	private final long id;
	private final String from;

	public GCommandPacket(JSONObject line) {
		id = line.optLong("id");
		from = line.optString("from");
		data = line.optString("data");
	}

	public String getFrom() {
		return from;
	}

	/** The acknowledgement of this command. */
	public ResultPacket createResultIQ(int status) {
		return new ResultPacket(id, status);
	}

	public String toXML() {
		JSONObject line = new JSONObject();
		try {
			line.put("type", "command");
			line.put("id", id);
			line.put("from", from);
			line.put("data", data);
		} catch (Exception e) {
		}
		return line.toString();
	}
}
