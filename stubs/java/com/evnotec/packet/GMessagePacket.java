package com.evnotec.packet;

import org.a.a.c.j;
import org.json.JSONObject;

/**
 * Stand-in for the push library's chat packet: data for the user target, answered by the relay
 * with a ResultPacket of the same id. pid is the packet's own number on the connection, given
 * when it is sent; sendTimes counts the app's resends.
 */
public class GMessagePacket extends j {

	public String target;
	public String id;
	public String data;
	public String type;
	public String mustReach;
	public String pid;
	public int sendTimes;

	public String toXML() {
		JSONObject line = new JSONObject();
		try {
			line.put("type", "message");
			line.put("pid", pid);
			line.put("id", id);
			line.put("target", target);
			line.put("data", data);
			line.put("msgType", type);
			line.put("mustReach", mustReach);
		} catch (Exception e) {
		}
		return line.toString();
	}
}
