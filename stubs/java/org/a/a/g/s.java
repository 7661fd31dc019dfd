package org.a.a.g;

/**
 * Stand-in for the push library's reader listener (the obfuscated XMPP library's
 * "ReaderListener"): told of each line the push connection reads.
 */
public interface s {

	/** A line was read. */
	void a(String line);
}
