package org.a.a.c;

/**
 * Stand-in for the push library's packet base (the obfuscated XMPP library's "Packet"). A packet
 * travels between the push client stand-in and the stand-in server's relay as one JSON line;
 * toXML gives that line.
 */
public abstract class j {

	public abstract String toXML();
}
