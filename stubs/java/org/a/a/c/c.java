package org.a.a.c;

import org.json.JSONObject;

/**
 * Stand-in for the push library's packet extension (the obfuscated XMPP library's
 * "DefaultPacketExtension"): named values that a presence carries to the relay.
 */
public class c {

	private final String element;
	private final String namespace;
	private final JSONObject values = new JSONObject();

	public c(String element, String namespace) {
		this.element = element;
		this.namespace = namespace;
	}

	/** Sets the value of name. */
	public void a(String name, String value) {
		try {
			values.put(name, value);
		} catch (Exception e) {
		}
	}

	public JSONObject toJson() {
		JSONObject line = new JSONObject();
		try {
			line.put("name", element);
			line.put("namespace", namespace);
			line.put("values", values);
		} catch (Exception e) {
		}
		return line;
	}
}
