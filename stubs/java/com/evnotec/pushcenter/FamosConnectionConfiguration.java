package com.evnotec.pushcenter;

/**
 * Stand-in for the push library's connection settings: the relay's host and port, which the app
 * sets before it connects.
 */
public class FamosConnectionConfiguration {

	public static String HOST;
	public static int PORT;

	private static FamosConnectionConfiguration instance;

	public static synchronized FamosConnectionConfiguration getInstance() {
		if (instance == null) {
			instance = new FamosConnectionConfiguration();
		}
		return instance;
	}
}
