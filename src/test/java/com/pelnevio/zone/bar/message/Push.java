package com.pelnevio.zone.bar.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.DbHelper;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.HttpRequester;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the push side of the chat tests. The app's own push connection (MessageSendandListen
 * over the stand-in PushManager) is the device under test; the other user's phone is a Peer, a
 * plain client of the stand-in relay speaking its protocol (see the relay's Relay.java). Also: the
 * top activity the device reports, and the rows of the app's database.
 */
final class Push {

	private Push() {
	}

	/**
	 * Ends the push connection an earlier test left behind, as logging out does, and waits until
	 * its release is done (the device starts anew for each test; the push client's statics don't).
	 */
	static void reset() {
		MessageSendandListen.disConnection();
		MessageSendandListen.sysMNum = 0;
		ChatBusiness.getInstance(RuntimeEnvironment.getApplication()).clean();
		// The release thread just started shows no frames yet; settle waits for it, else its late
		// release would end the next test's connection.
		Harness.settle();
		waitUntil(10000, () -> !running("com.pelnevio.zone.bar.message.MessageSendandListen$"));
	}

	/** The app's push connection logs in as the session's user (its famosId and pushKey). */
	static void connect() {
		reset();
		Context context = RuntimeEnvironment.getApplication();
		MessageSendandListen.getInstance(context);
		MessageSendandListen.connection(UserSession.getCurrentPerson());
		// The push client connects at most once every 4 s.
		waitUntil(15000, () -> MessageSendandListen.isConnect);
	}

	/** The device reports this activity on top of its task (ActivityManager.getRunningTasks). */
	static void onTop(Class activity) {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, activity);
		task.baseActivity = task.topActivity;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(Collections.singletonList(task));
	}

	/** Whether a thread other than this one runs a method of a class whose name starts so. */
	private static boolean running(String prefix) {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : entry.getValue()) {
				if (frame.getClassName().startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			boolean app = false, waiting = false;
			for (StackTraceElement frame : entry.getValue()) {
				String name = frame.getClassName();
				app |= name.startsWith("com.pelnevio.zone.") || name.startsWith("com.evnotec.");
				waiting |= "java.io.BufferedReader".equals(name) && "readLine".equals(frame.getMethodName());
			}
			if (entry.getKey() != Thread.currentThread() && app && !waiting) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper (as Harness.waitFor does) until done holds; fails after millis. */
	static void waitUntil(long millis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Harness.idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Posts a request as the signed-in user's phone would (famosId is theirs) and gives the reply's
	 * body.result, failing unless the reply's status is 0.
	 */
	static JSONObject post(String url, String... params) {
		HttpRequester requester = new HttpRequester();
		requester.setUrl(url);
		requester.addParam("famosId", UserSession.getUserId());
		for (int i = 0; i < params.length; i += 2) {
			requester.addParam(params[i], params[i + 1]);
		}
		String reply = requester.post();
		try {
			JSONObject json = new JSONObject(reply);
			assertEquals(reply, 0, json.getInt("status"));
			JSONObject body = json.optJSONObject("body");
			return body == null ? new JSONObject() : body.optJSONObject("result");
		} catch (Exception e) {
			throw new AssertionError(reply, e);
		}
	}

	/**
	 * The rows a query of the app's database gives, each as column → value; read once no other
	 * thread runs the app's or the push client's code (a read beside the app's own write would make
	 * that write fail), a push reader that waits for its next line aside.
	 */
	static List<JSONObject> rows(String sql, String... args) {
		waitUntil(10000, () -> !busy());
		SQLiteDatabase db = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		try (Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			db.close();
		}
		// A message that came in meanwhile is handled whole before the caller looks at what else
		// it did (its row may be among these).
		waitUntil(10000, () -> !busy());
		return rows;
	}

	/** The other user's phone: logged in to the relay with the user's famosId and pushKey. */
	static final class Peer implements AutoCloseable {
		final Person user;
		private final Socket socket = new Socket();
		private final BufferedReader in;

		/** Read only in next(), on the test's thread: a reader thread of the tests' own would count as the app's. */
		Peer(Person user) throws Exception {
			this.user = user;
			socket.connect(new InetSocketAddress("127.0.0.1", 5222), 5000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			write(new JSONObject().put("type", "login").put("user", user.getUserID())
					.put("password", user.getPushKey()).put("resource", "peer"));
			assertTrue(next("login").getInt("status") == 200);
		}

		private void write(JSONObject line) throws Exception {
			OutputStream out = socket.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		/** Sends data to the user target as a chat message under id. */
		void send(String target, String id, String data) throws Exception {
			write(new JSONObject().put("type", "message").put("id", id).put("target", target).put("data", data)
					.put("msgType", "0").put("mustReach", "false"));
		}

		/** The next object of that type the relay sends (others are skipped); fails after 5 s. */
		JSONObject next(String type) throws Exception {
			long end = System.currentTimeMillis() + 15000;
			while (true) {
				socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
				String line = in.readLine();
				assertNotNull("the relay closed the connection", line);
				JSONObject object = new JSONObject(line);
				if (type.equals(object.optString("type"))) {
					return object;
				}
			}
		}

		/** The data of the next chat message, as the sender's app wrote it. */
		JSONObject nextChat() throws Exception {
			JSONObject message = next("message");
			return new JSONObject(new String(Base64.getDecoder().decode(message.getString("body")), StandardCharsets.UTF_8));
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}
}
