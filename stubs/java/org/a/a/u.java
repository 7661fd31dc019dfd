package org.a.a;

import org.a.a.c.j;

/**
 * Stand-in for the push library's packet listener (the obfuscated XMPP library's "PacketListener"):
 * told of every packet the push connection reads.
 */
public interface u {

	void processPacket(j packet);
}
