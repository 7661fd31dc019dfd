package org.a.a.c;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stand-in for the push library's chat message (the obfuscated XMPP library's "Message"): a message
 * the relay passes on from another user. Its body is the Base64 text the sender's message became
 * on the relay; "starttime" (a Long, the time the relay took the message) is its one property.
 */
public class f extends j {

	private final String from;
	private final String body;
	private final HashMap properties = new HashMap();

	public f(JSONObject line) {
		from = line.optString("from");
		body = line.optString("body");
		if (line.has("starttime")) {
			properties.put("starttime", Long.valueOf(line.optLong("starttime")));
		}
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String getFrom() {
		return from;
	}

	/** The message body. */
	public String a() {
		return body;
	}

	public String toXML() {
		JSONObject line = new JSONObject();
		try {
			line.put("type", "message");
			line.put("from", from);
			line.put("body", body);
			line.putOpt("starttime", properties.get("starttime"));
		} catch (Exception e) {
		}
		return line.toString();
	}
}
