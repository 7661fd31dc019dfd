package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The two weibo services a new bubble can be shared to (Sina: api.t.sina.com.cn, Tencent:
 * open.t.qq.com), over OAuth 1 as the app's helpers use it: a request token, the authorize page
 * (whose link returns to the callback with the token and a verifier), the access token, then posts
 * with that token: Sina's statuses/update.json and upload.json, Tencent's t/add and t/add_pic_url.
 * The token and the other names are both services'; the host tells them apart. A post with a
 * token the service didn't give is refused (Sina: error_code; Tencent: ret 3, errcode 1).
 */
final class WeiboEndpoints extends Endpoints {

	/** Request tokens: token → callback, secret, verifier. */
	private final Map<String, JSONObject> requests = new HashMap<String, JSONObject>();
	/** Access tokens: token → service ("sina"/"qq"), secret, weibo user id. */
	private final Map<String, JSONObject> granted = new HashMap<String, JSONObject>();

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("request_token", this::requestToken);
		routes.put("authorize", this::authorize);
		routes.put("access_token", this::accessToken);
		routes.put("update.json", r -> sinaPost(r, false));
		routes.put("upload.json", r -> sinaPost(r, true));
		routes.put("add", r -> qqPost(r, false));
		routes.put("add_pic_url", r -> qqPost(r, true));
	}

	private static String service(Request r) {
		return r.host != null && r.host.contains("sina") ? "sina" : "qq";
	}

	private static String form(String... pairs) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			text.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		return text.toString();
	}

	private String requestToken(Request r) {
		if (r.get("oauth_consumer_key").isEmpty()) {
			return "error=missing_consumer_key";
		}
		String token = Store.token();
		requests.put(token, new JSONObject().put("callback", r.get("oauth_callback")).put("secret", Store.token())
				.put("verifier", Store.token().substring(0, 8)).put("service", service(r)));
		return form("oauth_token", token, "oauth_token_secret", requests.get(token).getString("secret"),
				"oauth_callback_confirmed", "true");
	}

	/**
	 * The page where the user allows the app (HTML, shown in the app's web view): its link goes back
	 * to the callback with the token and a verifier.
	 */
	private String authorize(Request r) {
		JSONObject request = requests.get(r.get("oauth_token"));
		if (request == null) {
			return "This authorization request is unknown or used up.";
		}
		String callback = r.has("oauth_callback") ? r.get("oauth_callback") : request.getString("callback");
		String link = callback + (callback.contains("?") ? "&" : "?")
				+ form("oauth_token", r.get("oauth_token"), "oauth_verifier", request.getString("verifier"));
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Authorize</title></head><body>"
				+ "<p>Allow the app to post for you?</p><p><a href=\"" + link.replace("&", "&amp;").replace("\"", "&quot;")
				+ "\">Allow</a></p></body></html>";
	}

	private String accessToken(Request r) {
		JSONObject request = requests.get(r.get("oauth_token"));
		if (request == null || !request.getString("verifier").equals(r.get("oauth_verifier"))) {
			return "error=invalid_verifier";
		}
		requests.remove(r.get("oauth_token"));
		String token = Store.token();
		granted.put(token, new JSONObject().put("service", request.getString("service")).put("secret", Store.token())
				.put("user", store.newId()));
		return form("oauth_token", token, "oauth_token_secret", granted.get(token).getString("secret"), "user_id",
				granted.get(token).getString("user"));
	}

	/** The poster of a granted token of this service, or null. */
	private JSONObject grant(Request r) {
		JSONObject grant = granted.get(r.get("oauth_token"));
		return grant != null && grant.getString("service").equals(service(r)) ? grant : null;
	}

	private String sinaPost(Request r, boolean picture) {
		JSONObject grant = grant(r);
		if (grant == null) {
			return new JSONObject().put("error_code", "401").put("error", "invalid_access_token").toString();
		}
		if (r.get("status").trim().isEmpty() || (picture && r.files.isEmpty())) {
			return new JSONObject().put("error_code", "400").put("error", "text or picture missing").toString();
		}
		JSONObject status = new JSONObject().put("id", store.newId()).put("text", r.get("status"))
				.put("created_at", now()).put("user", new JSONObject().put("id", grant.getString("user")));
		if (picture) {
			Request.Upload upload = r.files.values().iterator().next();
			status.put("original_pic", FileEndpoints.url(store.putFile(upload.fileName, upload.bytes)));
		}
		return status.toString();
	}

	private String qqPost(Request r, boolean picture) {
		if (grant(r) == null) {
			return new JSONObject().put("ret", 3).put("errcode", 1).put("msg", "check sign error").toString();
		}
		if (r.get("content").trim().isEmpty() || (picture && r.get("pic_url").isEmpty())) {
			return new JSONObject().put("ret", 1).put("errcode", 0).put("msg", "text or picture missing").toString();
		}
		return new JSONObject().put("ret", 0).put("errcode", 0).put("msg", "ok")
				.put("data", new JSONObject().put("id", store.newId()).put("time", now())).toString();
	}
}
