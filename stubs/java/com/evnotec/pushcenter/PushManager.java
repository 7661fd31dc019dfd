package com.evnotec.pushcenter;

import android.content.Context;

import com.evnotec.packet.GMessagePacket;
import com.evnotec.umooz.pushcenter.listener.PushCallback;

import org.a.a.c.c;
import org.json.JSONObject;

/**
 * Stand-in for the push library's entry point: keeps the one connection to the push relay of the
 * stand-in server (see FamosConnection for what travels on it), logs in with the user id and push
 * key, and sends the app's packets.
 */
public class PushManager {

	private static PushManager instance;

	public FamosConnection connection;
	private PushCallback callback;
	private String user;
	private String password;
	private String resource;
	private int nextPid = 0;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public synchronized void init(Context context, FamosConnectionConfiguration config) {
		if (connection == null) {
			connection = new FamosConnection(callback);
		}
	}

	public synchronized void setPushBack(PushCallback callback) {
		this.callback = callback;
		if (connection != null) {
			connection.setPushCallback(callback);
		}
	}

	public synchronized void setUserInfo(String user, String password, String resource) {
		this.user = user;
		this.password = password;
		this.resource = resource;
	}

	public void reConnect() {
		init(null, null);
		connection.connect(user, password, resource);
	}

	public synchronized void release() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	public void sendPresence(c extension) {
		FamosConnection conn = connection;
		if (conn == null) {
			return;
		}
		try {
			JSONObject line = extension.toJson();
			line.put("type", "presence");
			conn.write(line.toString());
		} catch (Exception e) {
		}
	}

	public void setGmessage(GMessagePacket packet) {
		FamosConnection conn = connection;
		if (conn == null) {
			return;
		}
		synchronized (this) {
			if (packet.pid == null) {
				packet.pid = String.valueOf(++nextPid);
			}
		}
		conn.sendPacket(packet);
	}
}
