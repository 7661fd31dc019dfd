package com.pelnevio.zone.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnevio.zone.datamodel.FocusPerson;
import com.pelnevio.zone.datamodel.GiftBean;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply envelope as ApiClient reads it: status, msg, body.result, body.total and resultList. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private HttpServer server;
	private volatile String reply;
	private volatile int code = 200;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private ApiResponse fetch(String json, Class clz) {
		reply = json;
		return new ApiClient().fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/api/x.action", clz);
	}

	@Test
	public void readsListTotalAndTypedFields() {
		ApiResponse response = fetch("{\"status\":0,\"msg\":\"ok\",\"body\":{\"total\":\"7\",\"resultList\":["
				+ "{\"giftId\":\"3\",\"giftName\":\"Rose\"},{\"id\":\"5\",\"giftName\":\"Beer\"}]}}", GiftBean.class);
		assertEquals(0, response.getStatus());
		assertEquals(7, response.getBody().getTotal());
		// An int field named in the JSON (GiftBean.id) is read as an int.
		assertEquals(2, response.getBody().getList().size());
		assertEquals("Rose", ((GiftBean) response.getBody().getList().get(0)).getGiftName());
		assertEquals(5, ((GiftBean) response.getBody().getList().get(1)).getId());
	}

	@Test
	public void readsOneResultAndScore() {
		ApiResponse response = fetch("{\"status\":0,\"msg\":\"ok\",\"score\":5,\"body\":{\"result\":"
				+ "{\"famosId\":\"12\",\"nick\":\"Ann\"}}}", FocusPerson.class);
		assertEquals(5, response.getScore());
		FocusPerson person = (FocusPerson) response.getBody().getResult();
		assertEquals("12", person.getFamosId());
		assertEquals("Ann", person.getNick());
	}

	@Test
	public void businessFailureKeepsMessageAndSkipsBody() {
		ApiResponse response = fetch("{\"status\":1,\"msg\":\"wrong password\",\"body\":{}}", FocusPerson.class);
		assertEquals(1, response.getStatus());
		assertEquals("wrong password", response.getMsg());
		assertNull(response.getBody());
	}

	@Test
	public void rejectsRepliesWithoutMsgOrNot200() {
		assertEquals(1, fetch("{\"status\":0,\"body\":{\"total\":1}}", FocusPerson.class).getStatus());
		code = 500;
		assertEquals(-12, fetch("{\"status\":0,\"msg\":\"\"}", FocusPerson.class).getStatus());
	}

	@Test
	public void offlineModeKeepsTheRawReply() {
		reply = "plain text";
		ApiClient client = new ApiClient();
		client.enableOfflineMode();
		ApiResponse response = client.fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/v", null);
		assertEquals(0, response.getStatus());
		assertTrue(response.getRawJson().startsWith("plain text"));
	}
}
