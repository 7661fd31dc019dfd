package org.a.a.g;

/**
 * Stand-in for the push library's writer listener (the obfuscated XMPP library's
 * "WriterListener"): told of each line the push connection writes.
 */
public interface u {

	/** A line was written. */
	void a(String line);
}
