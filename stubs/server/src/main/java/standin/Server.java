package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The stand-in server: a small working replacement, for this project's builds, tests and runs,
 * of the app's own servers, which can't be had. It answers every host name the app's code uses
 * (stubs/hosts maps them to 127.0.0.1) on 127.0.0.1 port 80, port 8080 and port 443 (TLS, with the
 * self-signed certificate in stubs/server/tls), matching each request on the last segment of its
 * path, whatever the host; it serves stored files under /files/, and runs the push relay on port
 * 5222 (see Relay). Its data is kept in memory and starts empty. Each area of the app has one
 * Endpoints class; AREAS lists them.
 *
 * Start: mvn -q -f stubs/server/pom.xml compile exec:java (from the repository's root, as root for
 * ports 80 and 443). The tests start it themselves (src/test/java/.../net/StandInServer.java).
 * GET /standin/requests?action=<name> lists the requests it answered, for tests and for reading.
 */
public final class Server {

	/** One line an area. */
	private static Endpoints[] areas() {
		return new Endpoints[] {
			new StartEndpoints(),
			new AccountEndpoints(),
			new FileEndpoints(),
			new SettingAGEndpoints(),
			new IndexEndpoints(),
			new BubbleEndpoints(),
			new WeiboEndpoints(),
			new WinebarEndpoints(),
			new UserEndpoints(),
			new SettingHZEndpoints(),
		};
	}

	static final String PASSWORD = "standin";

	private final Store store;
	private final Map<String, Endpoints.Handler> routes = new HashMap<String, Endpoints.Handler>();

	private Server(Store store, Relay relay) {
		this.store = store;
		for (Endpoints area : areas()) {
			area.store = store;
			area.relay = relay;
			area.bind(routes);
		}
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "."));
		System.out.println("stand-in server: 127.0.0.1 ports 80, 8080, 443 (TLS), push relay 5222");
		if (args.length > 1 && "--until-stdin-closes".equals(args[1])) {
			// Started by the tests: ends with the JVM that started it.
			while (System.in.read() != -1) {
			}
			System.exit(0);
		}
		Thread.currentThread().join();
	}

	/** Binds every port and returns; root is the repository (for the app's strings and the TLS key). */
	public static void start(File root) throws Exception {
		Element strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(root, "src/main/res/values/strings.xml")).getDocumentElement();
		Store store = new Store(string(strings, "mim"), string(strings, "versionName"));
		Relay relay = new Relay(store);
		final Server server = new Server(store, relay);
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				server.handle(exchange);
			}
		};
		InetAddress local = InetAddress.getByName("127.0.0.1");
		Executor executor = Executors.newCachedThreadPool(r -> daemon(r));
		for (int port : new int[] {80, 8080}) {
			HttpServer http = HttpServer.create(new InetSocketAddress(local, port), 50);
			http.createContext("/", handler);
			http.setExecutor(executor);
			http.start();
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(root, "stubs/server/tls/server.p12"))));
		https.createContext("/", handler);
		https.setExecutor(executor);
		https.start();
		relay.start(local);
	}

	static Thread daemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "stand-in");
		thread.setDaemon(true);
		return thread;
	}

	private static String string(Element strings, String name) {
		NodeList list = strings.getElementsByTagName("string");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (name.equals(e.getAttribute("name"))) {
				return e.getTextContent();
			}
		}
		throw new IllegalStateException("no string " + name + " in strings.xml");
	}

	private static SSLContext tls(File keyStore) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
		try (InputStream in = new FileInputStream(keyStore)) {
			store.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(store, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] reply;
		String type = "application/json;charset=UTF-8";
		try {
			Request request = new Request(exchange);
			String path = request.path;
			String action = path.substring(path.lastIndexOf('/') + 1);
			Endpoints.Handler handler = routes.get(action);
			if (path.startsWith("/files/")) {
				reply = store.file(action);
				type = "application/octet-stream";
			} else if ("/sydedex/maptile".equals(path)) {
				synchronized (store) {
					store.log(request.toJson(action));
				}
				reply = MapTiles.tile(request);
				type = "image/png";
			} else if ("/standin/requests".equals(path)) {
				reply = new JSONArray(store.log(request.has("action") ? request.get("action") : null))
						.toString(1).getBytes(StandardCharsets.UTF_8);
			} else if (handler == null) {
				reply = null;
			} else {
				String text;
				synchronized (store) {
					store.log(request.toJson(action));
					text = handler.handle(request);
				}
				if (!text.startsWith("{")) {
					type = text.startsWith("<") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8";
				}
				reply = text.getBytes(StandardCharsets.UTF_8);
			}
			if (reply == null) {
				code = 404;
				reply = ("no " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
		exchange.close();
	}
}
