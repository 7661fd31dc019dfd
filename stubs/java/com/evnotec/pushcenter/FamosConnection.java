package com.evnotec.pushcenter;

import com.evnotec.packet.GCommandPacket;
import com.evnotec.packet.ResultPacket;
import com.evnotec.umooz.pushcenter.listener.PushCallback;
import com.evnotec.utils.AndroidDebugger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.a.a.c.f;
import org.a.a.c.j;
import org.a.a.g.s;
import org.a.a.u;
import org.json.JSONObject;

/**
 * Stand-in for the push library's connection: a TCP connection to the push relay of the stand-in
 * server (FamosConnectionConfiguration.HOST and PORT), which carries one JSON object per line,
 * UTF-8.
 * <pre>
 * client to relay
 *   {"type":"login","user":famosId,"password":pushKey,"resource":r}
 *   {"type":"presence","name":e,"namespace":ns,"values":{name:value,...}}
 *   {"type":"message","pid":p,"id":id,"target":famosId,"data":text,"msgType":t,"mustReach":m}
 *   {"type":"result","id":commandId,"status":200}            acknowledges a command
 * relay to client
 *   {"type":"login","status":200 logged in, other refused}
 *   {"type":"message","from":famosId,"body":Base64 of the sender's data,"starttime":millis}
 *   {"type":"command","id":n,"from":sender,"data":text}
 *   {"type":"result","id":id of the sender's message,"status":200 delivered, other not}
 * </pre>
 * What arrives goes to the PushCallback on the connection's reading thread.
 */
public class FamosConnection {

	private PushCallback callback;
	private Socket socket;
	private Writer writer;
	private volatile boolean authenticated;
	private final ArrayList readerListeners = new ArrayList();
	private final ArrayList writerListeners = new ArrayList();
	private final ArrayList packetListeners = new ArrayList();

	FamosConnection(PushCallback callback) {
		this.callback = callback;
		new AndroidDebugger(this);
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public PushCallback getPushCallback() {
		return callback;
	}

	void setPushCallback(PushCallback callback) {
		this.callback = callback;
	}

	public void sendPacket(j packet) {
		write(packet.toXML());
	}

	public void addReaderListener(s listener) {
		readerListeners.add(listener);
	}

	public void addWriterListener(org.a.a.g.u listener) {
		writerListeners.add(listener);
	}

	public void addPacketListener(u listener) {
		packetListeners.add(listener);
	}

	/**
	 * Opens the connection and logs in; the relay's answer calls LoginSuccess or LoginFailure.
	 */
	void connect(final String user, final String password, final String resource) {
		disconnect();
		try {
			final Socket s = new Socket();
			s.connect(new InetSocketAddress(FamosConnectionConfiguration.HOST,
					FamosConnectionConfiguration.PORT), 10000);
			socket = s;
			writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			final BufferedReader reader = new BufferedReader(new InputStreamReader(
					s.getInputStream(), "UTF-8"));
			Thread readerThread = new Thread(new Runnable() {
				public void run() {
					read(reader, s);
				}
			}, "push-reader");
			readerThread.setDaemon(true);
			readerThread.start();
			JSONObject login = new JSONObject();
			login.put("type", "login");
			login.put("user", user);
			login.put("password", password);
			login.put("resource", resource);
			write(login.toString());
		} catch (Exception e) {
			disconnect();
			if (callback != null) {
				callback.LoginFailure();
			}
		}
	}

	void disconnect() {
		authenticated = false;
		Socket s = socket;
		socket = null;
		writer = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	synchronized void write(String line) {
		if (writer == null) {
			return;
		}
		try {
			writer.write(line);
			writer.write('\n');
			writer.flush();
			for (int i = 0; i < writerListeners.size(); i++) {
				((org.a.a.g.u) writerListeners.get(i)).a(line);
			}
		} catch (IOException e) {
			disconnect();
		}
	}

	private void read(BufferedReader reader, Socket s) {
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				for (int i = 0; i < readerListeners.size(); i++) {
					((s) readerListeners.get(i)).a(line);
				}
				handle(new JSONObject(line));
			}
		} catch (Exception e) {
		}
		if (socket == s) {
			disconnect();
		}
	}

	private void handle(JSONObject line) {
		String type = line.optString("type");
		j packet = null;
		if ("message".equals(type)) {
			packet = new f(line);
		} else if ("command".equals(type)) {
			packet = new GCommandPacket(line);
		} else if ("result".equals(type)) {
			packet = new ResultPacket(line.optLong("id"), line.optInt("status"));
		}
		if (packet != null) {
			for (int i = 0; i < packetListeners.size(); i++) {
				((u) packetListeners.get(i)).processPacket(packet);
			}
		}
		PushCallback cb = callback;
		if (cb == null) {
			return;
		}
		if ("login".equals(type)) {
			authenticated = line.optInt("status") == 200;
			if (authenticated) {
				cb.LoginSuccess();
			} else {
				cb.LoginFailure();
			}
		} else if (packet instanceof f) {
			cb.onMessage((f) packet);
		} else if (packet instanceof GCommandPacket) {
			cb.onGCommand((GCommandPacket) packet);
		} else if (packet instanceof ResultPacket) {
			cb.onResult((ResultPacket) packet);
		}
	}
}
