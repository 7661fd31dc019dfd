package com.pelnevio.zone.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Not a test: starts the stand-in server (stubs/server) for the tests, once per test JVM, as a
 * child JVM running the classes the build compiled into target/standin (apart from the app's
 * classes and from Robolectric's security providers). The child ends when this JVM does (its
 * standard input closes). Every Robolectric sandbox loads this class anew; a later call from any
 * of them, or a server already started by hand, is found by its taken port and reused. A test
 * calls StandInServer.ensureRunning() before the code it drives talks to a server (e.g. in
 * @Before), and may read what the server received with requests(action) or last(action).
 */
public final class StandInServer {

	private StandInServer() {
	}

	public static void ensureRunning() {
		// The system properties are one object for the whole JVM, whichever loader loaded this class.
		synchronized (System.getProperties()) {
			if (System.getProperties().get("standin.server") != null || listening()) {
				return;
			}
			Process server;
			try {
				String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
				String path = "target/standin/classes" + File.pathSeparator + "target/standin/json.jar";
				server = new ProcessBuilder(java, "-cp", path, "standin.Server", ".", "--until-stdin-closes")
						.redirectErrorStream(true).redirectOutput(new File("target/standin/server.log")).start();
				for (int i = 0; i < 100 && !listening(); i++) {
					if (!server.isAlive()) {
						break;
					}
					Thread.sleep(100);
				}
			} catch (Exception e) {
				throw new IllegalStateException("the stand-in server didn't start", e);
			}
			if (!listening()) {
				throw new IllegalStateException("the stand-in server didn't start: see target/standin/server.log");
			}
			// Held for the JVM's life: the child ends when its standard input closes.
			System.getProperties().put("standin.server", server);
		}
	}

	/** The relay port is the last one the server binds. */
	private static boolean listening() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 5222), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The requests the server answered for an action (e.g. "user_login.action"), oldest first. */
	public static JSONArray requests(String action) throws Exception {
		URL url = new URL("http://127.0.0.1:8080/standin/requests?action=" + URLEncoder.encode(action, "UTF-8"));
		try (InputStream in = url.openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return new JSONArray(out.toString("UTF-8"));
		}
	}

	/** The parameters of the last request for an action, or null when there was none. */
	public static JSONObject last(String action) throws Exception {
		JSONArray all = requests(action);
		return all.length() == 0 ? null : all.getJSONObject(all.length() - 1).getJSONObject("params");
	}
}
