package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The push relay of the stand-in server (relay.example:5222), in place of the app's push server.
 * It passes messages between logged-in users, holds whatever is meant for a user who isn't
 * connected until that user logs in, and sends the server's own command pushes.
 *
 * Wire protocol: TCP, UTF-8, one JSON object per line ("\n"), both ways; "type" names the object.
 * Client to relay:
 *   {"type":"login","user":"<famosId>","password":"<pushKey>","resource":"<resource>"}
 *       First line of a connection. The relay answers {"type":"login","status":200}, or
 *       {"type":"login","status":401,"msg":"..."} when user and pushKey don't match a registered
 *       user, and then closes the connection. A new login of a user who is connected elsewhere
 *       sends the older connection the command "loginError_otherLogin" and closes it. Right after
 *       the answer 200 come the objects held for the user, in order.
 *   {"type":"presence","name":"famos","namespace":"famos-extension","values":{"os":"0","app_name":"1"}}
 *       Kept with the connection; no answer.
 *   {"type":"message","id":"<sender's id>","target":"<famosId>","data":"<text>","msgType":"0","mustReach":"false"}
 *       The target gets {"type":"message","from":"<sender's famosId>","body":"<Base64 of the
 *       UTF-8 data>","starttime":<milliseconds when the relay took it>}. Once that is written to
 *       the target's connection, the sender gets {"type":"result","id":"<id>","status":200}; an
 *       unknown target gives the sender status 404 at once.
 *   {"type":"result","id":"<command id>","status":200}
 *       Acknowledges a command; nothing follows.
 * Relay to client, besides the answers above:
 *   {"type":"command","id":"<id>","from":"relay","data":"<JSON text, or loginError_otherLogin>"}
 *       A command push (msgType1 1 system, 2 chat, 3 gift or flowers), sent by command() when an
 *       endpoint's event calls for one.
 * Anything for a user who isn't connected, results included, is held and sent after the next login.
 */
final class Relay {

	static final int PORT = 5222;

	/** One line on its way to a user; when it is the message of sender, its result follows it. */
	private static final class Item {
		final String line;
		final String sender;
		final String id;

		Item(String line, String sender, String id) {
			this.line = line;
			this.sender = sender;
			this.id = id;
		}
	}

	private final class Connection {
		final Socket socket;
		String user;
		JSONObject presence;

		Connection(Socket socket) {
			this.socket = socket;
		}

		void send(String line) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private final Store store;
	private final Map<String, Connection> online = new HashMap<String, Connection>();
	private final Map<String, List<Item>> held = new HashMap<String, List<Item>>();

	Relay(Store store) {
		this.store = store;
	}

	void start(InetAddress address) throws IOException {
		final ServerSocket server = new ServerSocket(PORT, 50, address);
		Server.daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						Server.daemon(new Runnable() {
							public void run() {
								serve(new Connection(socket));
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}).start();
	}

	synchronized boolean isOnline(String famosId) {
		return online.containsKey(famosId);
	}

	/** Sends the user a command push with data (held while the user isn't connected). */
	void command(String famosId, String data) {
		JSONObject command = new JSONObject().put("type", "command").put("id", store.newId())
				.put("from", "relay").put("data", data);
		deliver(famosId, new Item(command.toString(), null, null));
	}

	private void serve(Connection connection) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.socket.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject packet = new JSONObject(line);
				String type = packet.optString("type");
				if ("login".equals(type)) {
					login(connection, packet);
				} else if ("presence".equals(type)) {
					connection.presence = packet.optJSONObject("values");
				} else if ("message".equals(type) && connection.user != null) {
					message(connection.user, packet);
				}
			}
		} catch (Exception ignored) {
			// A broken line or connection ends the session.
		} finally {
			synchronized (this) {
				if (connection.user != null && online.get(connection.user) == connection) {
					online.remove(connection.user);
				}
			}
			connection.close();
		}
	}

	private void login(Connection connection, JSONObject packet) throws IOException {
		String user = packet.optString("user");
		JSONObject account = store.user(user);
		if (account == null || !account.optString("pushKey").equals(packet.optString("password"))) {
			connection.send(new JSONObject().put("type", "login").put("status", 401).put("msg", "unknown user or wrong push key").toString());
			connection.close();
			return;
		}
		String otherLogin = new JSONObject().put("type", "command").put("id", store.newId())
				.put("from", "relay").put("data", "loginError_otherLogin").toString();
		synchronized (this) {
			Connection earlier = online.put(user, connection);
			connection.user = user;
			if (earlier != null && earlier != connection) {
				try {
					earlier.send(otherLogin);
				} catch (IOException ignored) {
				}
				earlier.close();
			}
			connection.send(new JSONObject().put("type", "login").put("status", 200).toString());
			List<Item> items = held.remove(user);
			if (items != null) {
				for (Item item : items) {
					deliver(user, item);
				}
			}
		}
	}

	private void message(String sender, JSONObject packet) {
		String id = packet.optString("id");
		String target = packet.optString("target");
		if (store.user(target) == null) {
			deliver(sender, new Item(result(id, 404), null, null));
			return;
		}
		JSONObject message = new JSONObject().put("type", "message").put("from", sender)
				.put("body", Base64.getEncoder().encodeToString(packet.optString("data").getBytes(StandardCharsets.UTF_8)))
				.put("starttime", System.currentTimeMillis());
		deliver(target, new Item(message.toString(), sender, id));
	}

	private static String result(String id, int status) {
		return new JSONObject().put("type", "result").put("id", id).put("status", status).toString();
	}

	/** Writes the item to the user's connection, or holds it; a written message's result goes to its sender. */
	private void deliver(String user, Item item) {
		synchronized (this) {
			Connection connection = online.get(user);
			boolean written = false;
			if (connection != null) {
				try {
					connection.send(item.line);
					written = true;
				} catch (IOException e) {
					online.remove(user);
					connection.close();
				}
			}
			if (!written) {
				List<Item> items = held.get(user);
				if (items == null) {
					items = new ArrayList<Item>();
					held.put(user, items);
				}
				items.add(item);
				return;
			}
		}
		if (item.sender != null) {
			deliver(item.sender, new Item(result(item.id, 200), null, null));
		}
	}
}
