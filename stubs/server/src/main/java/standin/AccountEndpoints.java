package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account calls: register, log in and out, profile, password, head picture, the users that
 * the guide recommends. User names and passwords arrive AES-encrypted with the key mim, as
 * upper-case hex (as net2.AesCipher writes them); a user's relations come from Store.related:
 * "attention" (whom the user follows), "barAttention" (followed bars), "speak" (posts), "black"
 * (whom the user blocked).
 */
final class AccountEndpoints extends Endpoints {

	/** The profile keys of a user bean, as UserSession reads them. */
	private static final String[] PROFILE = {"famosId", "email", "realName", "nick", "currCity", "mobile",
			"sex", "birthDay", "headPic", "autograph", "job", "interest"};

	/** A user's level is "LV" + points / POINTS_PER_LEVEL (Person's own default is "LV0"). */
	private static final int POINTS_PER_LEVEL = 10;

	/** Request parameter → user key, for user_infoModify. */
	private static final String[][] MODIFIABLE = {{"u.realName", "realName"}, {"user.sex", "sex"},
			{"user.nick", "nick"}, {"user.currCity", "currCity"}, {"user.birthDay", "birthDay"},
			{"user.autograph", "autograph"}, {"user.areaCode", "areaCode"}, {"user.job", "job"},
			{"user.interest", "interest"}, {"user.reference", "reference"}};

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("user_register.action", this::register);
		routes.put("user_login.action", this::login);
		routes.put("user_info.action", this::info);
		routes.put("user_infoModify.action", this::infoModify);
		routes.put("user_modifypwd.action", this::modifyPassword);
		routes.put("user_findPwd.action", this::findPassword);
		routes.put("user_loginRecord.action", this::loginRecord);
		routes.put("user_logout.action", this::logout);
		routes.put("headPicUpload.action", this::headPicture);
		routes.put("user_selectRecommendList.action", this::recommend);
	}

	private String decrypt(String hex) throws Exception {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(store.key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
	}

	private String register(Request r) {
		String name, password;
		try {
			name = decrypt(r.get("user.userName"));
			password = decrypt(r.get("user.password"));
		} catch (Exception e) {
			return status(1, "The user name or password can't be read");
		}
		JSONObject user = store.addUser(name, password);
		if (user == null) {
			return status(1, "The user name " + name + " is taken");
		}
		int at = name.indexOf('@');
		user.put("email", at > 0 ? name : "");
		user.put("nick", at > 0 ? name.substring(0, at) : name);
		user.put("channel", r.get("user.channel"));
		return signIn(user);
	}

	private String login(Request r) {
		String name, password;
		try {
			name = decrypt(r.get("user.userName"));
			password = decrypt(r.get("user.password"));
		} catch (Exception e) {
			return status(1, "The user name or password can't be read");
		}
		JSONObject user = store.userByName(name);
		if (user == null) {
			return status(1, "There is no user " + name);
		}
		if (!password.equals(user.getString("password"))) {
			return status(1, "The password is wrong");
		}
		return signIn(user);
	}

	/** A new access token; the reply holds the profile, the token and the push key. */
	private String signIn(JSONObject user) {
		user.put("accessToken", Store.token());
		user.put("loginTime", now());
		JSONObject bean = profile(user);
		bean.put("accessToken", user.getString("accessToken"));
		bean.put("pushKey", user.getString("pushKey"));
		return result("ok", bean);
	}

	/**
	 * The profile with its counts: ownBar the bars the user manages (a bar's famosId), favoriteActivity
	 * the saved events ("favorite"), focusTopic the followed topics ("topic"); grade the level.
	 */
	private JSONObject profile(JSONObject user) {
		String id = user.getString("famosId");
		JSONObject bean = pick(user, PROFILE);
		bean.put("age", age(user.optString("birthDay")));
		bean.put("fans", String.valueOf(store.relatedTo("attention", id)));
		bean.put("integral", user.optString("integral", "0"));
		bean.put("grade", "LV" + Math.max(0, number(user.optString("integral", "0"), 0)) / POINTS_PER_LEVEL);
		int bars = 0;
		for (JSONObject bar : store.bars()) {
			bars += id.equals(bar.optString("famosId")) ? 1 : 0;
		}
		bean.put("ownBar", String.valueOf(bars));
		bean.put("favoriteActivity", size("favorite", id));
		bean.put("focusTopic", size("topic", id));
		return bean;
	}

	/** Years since a birthday written "yyyy-M-d ..."; "" when there is none. */
	static String age(String birthDay) {
		String[] parts = birthDay.split("[^0-9]+");
		if (parts.length < 3 || parts[0].isEmpty()) {
			return "";
		}
		try {
			LocalDate born = LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			return String.valueOf(Period.between(born, LocalDate.now()).getYears());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String flag(boolean on) {
		return on ? "1" : "0";
	}

	private String size(String kind, String id) {
		return String.valueOf(store.related(kind, id).size());
	}

	private String info(Request r) {
		String viewer = r.get("famosId");
		JSONObject user = store.user(r.get("targetId"));
		String name = r.get("targetUserName");
		if (user == null && !name.isEmpty()) {
			user = store.userByName(name);
			for (JSONObject u : store.users()) {
				if (user == null && name.equals(u.optString("nick"))) {
					user = u;
				}
			}
		}
		if (user == null) {
			return status(1, "There is no such user");
		}
		String id = user.getString("famosId");
		JSONObject bean = profile(user);
		bean.put("userName", user.getString("userName"));
		bean.put("isFans", flag(store.related("attention", viewer).contains(id)));
		bean.put("attentions", size("attention", id));
		bean.put("attentionBars", size("barAttention", id));
		bean.put("speaks", size("speak", id));
		bean.put("blacks", size("black", id));
		bean.put("isBlack", flag(store.related("black", id).contains(viewer)));
		bean.put("isMyBlack", flag(store.related("black", viewer).contains(id)));
		return result("ok", bean);
	}

	private String infoModify(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		if (user == null) {
			return status(1, "There is no such user");
		}
		JSONObject owner = store.userByEmail(r.get("user.email"));
		if (owner != null && owner != user) {
			return status(1, "The e-mail " + r.get("user.email") + " belongs to another user");
		}
		if (r.has("user.email")) {
			user.put("email", r.get("user.email"));
		}
		for (String[] field : MODIFIABLE) {
			if (r.has(field[0])) {
				user.put(field[1], r.get(field[0]));
			}
		}
		return status(0, "Your profile is saved");
	}

	private String modifyPassword(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		if (user == null) {
			return status(1, "There is no such user");
		}
		String old, password;
		try {
			old = decrypt(r.get("user.password"));
			password = decrypt(r.get("user.newPassword"));
		} catch (Exception e) {
			return status(1, "The password can't be read");
		}
		if (!old.equals(user.getString("password"))) {
			return status(1, "The old password is wrong");
		}
		user.put("password", password);
		return status(0, "Your password is changed");
	}

	/** Mails the password to the user's e-mail (the mail is kept in the request log as "mail"). */
	private String findPassword(Request r) {
		JSONObject user = r.has("user.email") ? store.userByEmail(r.get("user.email")) : store.userByName(r.get("u.userName"));
		if (user == null || user.optString("email").isEmpty()) {
			return status(1, "No user has that e-mail");
		}
		String email = user.getString("email");
		store.log(new JSONObject().put("action", "mail").put("host", "").put("params", new JSONObject()
				.put("to", email).put("text", "Your password is " + user.getString("password"))));
		return result("Your password has been sent to " + email, "ok");
	}

	private String loginRecord(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		if (user == null) {
			return status(1, "There is no such user");
		}
		user.put("latitude", r.get("loginRecord.latitude"));
		user.put("longitude", r.get("loginRecord.longitude"));
		user.put("loginAddress", r.get("loginRecord.loginAddress"));
		user.put("loginTime", now());
		return status(0, "ok");
	}

	/** The access token stops being the user's. */
	private String logout(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		if (user == null) {
			return status(1, "There is no such user");
		}
		user.put("accessToken", "");
		return status(0, "ok");
	}

	private String headPicture(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		Request.Upload upload = r.files.get("upload");
		if (user == null || upload == null) {
			return status(1, "There is no user or no picture");
		}
		String url = FileEndpoints.url(store.putFile(upload.fileName, upload.bytes));
		user.put("headPic", url);
		return result("Your head picture is saved", new JSONObject().put("headPic", url));
	}

	/** Every other user, the nearest first when positions are known, else the latest logged in. */
	private String recommend(Request r) {
		final JSONObject me = store.user(r.get("famosId"));
		List<JSONObject> others = new ArrayList<JSONObject>();
		for (JSONObject user : store.users()) {
			if (user != me) {
				JSONObject bean = pick(user, "famosId", "nick", "headPic", "sex", "autograph", "loginTime");
				bean.put("age", age(user.optString("birthDay")));
				bean.put("isOnline", flag(relay.isOnline(user.getString("famosId"))));
				double metres = me == null ? -1 : metres(me, user);
				bean.put("distance", metres < 0 ? "" : distance(metres));
				bean.put("metres", metres < 0 ? Double.MAX_VALUE : metres);
				others.add(bean);
			}
		}
		others.sort(Comparator.comparingDouble((JSONObject b) -> b.getDouble("metres"))
				.thenComparing(b -> b.getString("loginTime"), Comparator.reverseOrder()));
		JSONArray list = new JSONArray();
		for (JSONObject bean : others) {
			bean.remove("metres");
			list.put(bean);
		}
		return list("ok", list);
	}

}
