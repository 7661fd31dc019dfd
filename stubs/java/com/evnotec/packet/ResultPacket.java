package com.evnotec.packet;

import org.a.a.c.j;
import org.json.JSONObject;

/**
 * Stand-in for the push library's delivery result: status 200 when the packet with this id
 * reached its target.
 */
public class ResultPacket extends j {

	public long id;
	public int status;

	public ResultPacket(long id, int status) {
		this.id = id;
		this.status = status;
	}

	public String toXML() {
		JSONObject line = new JSONObject();
		try {
			line.put("type", "result");
			line.put("id", id);
			line.put("status", status);
		} catch (Exception e) {
		}
		return line.toString();
	}
}
