package com.pelnevio.zone.weibosyn;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevio.zone.db.DbHelper;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.HttpRequester;
import com.tencent.weibo.beans.OAuth;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Tencent weibo binding and sharing (OAuth 1): asks for a request token and opens the authorize
 * page, trades the verifier for the user's token, publishes. Also keeps the bound tokens of both
 * weibos in table synWeibo, one binding per user and platform (0 Sina, 1 Tencent).
 */
public class TencentShareHelper {

	public static String CONSUMER_KEY = "YOUR_TENCENT_APP_KEY";
	public static String CONSUMER_SECRET = "YOUR_TENCENT_APP_SECRET";

	private static final String REQUEST_TOKEN_URL = "http://open.t.qq.com/cgi-bin/request_token";
	private static final String ACCESS_TOKEN_URL = "http://open.t.qq.com/cgi-bin/access_token";
	private static final String ADD_URL = "http://open.t.qq.com/api/t/add";
	private static final String ADD_PIC_URL = "http://open.t.qq.com/api/t/add_pic_url";

	// The request token lives from requestAuthorization until the verifier comes back.
	private static String requestToken = null;
	private static String requestTokenSecret = null;

	private Context context;

	public TencentShareHelper(Context context) {
		this.context = context;
	}

	/**
	 * Gets a request token and opens the authorize page on it. Without a token the authorize screen
	 * is handed back an empty verifier, so it reports the failure.
	 */
	public void requestAuthorization() {
		HttpRequester http = new HttpRequester();
		http.setUrl(REQUEST_TOKEN_URL);
		http.addParam("oauth_consumer_key", CONSUMER_KEY);
		http.addParam("oauth_callback", SynAuthorizeActivity.callbackUrl);
		String reply = http.post();
		requestToken = formValue(reply, "oauth_token");
		requestTokenSecret = formValue(reply, "oauth_token_secret");
		Intent intent;
		if (requestToken == null) {
			intent = new Intent(context, SynAuthorizeActivity.class);
			intent.putExtra("verfier", "");
		} else {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("accessToken", requestToken);
		}
		context.startActivity(intent);
	}

	/**
	 * Trades the verifier of the authorize page for the user's token; null when refused.
	 */
	public OAuth getOAuth(String verifier) {
		HttpRequester http = new HttpRequester();
		http.setUrl(ACCESS_TOKEN_URL);
		http.addParam("oauth_consumer_key", CONSUMER_KEY);
		http.addParam("oauth_token", requestToken);
		http.addParam("oauth_verifier", verifier);
		String reply = http.post();
		String token = formValue(reply, "oauth_token");
		if (token == null) {
			return null;
		}
		OAuth oAuth = new OAuth(SynAuthorizeActivity.callbackUrl);
		oAuth.setOauth_consumer_key(CONSUMER_KEY);
		oAuth.setOauth_consumer_secret(CONSUMER_SECRET);
		oAuth.setOauth_token(token);
		oAuth.setOauth_token_secret(formValue(reply, "oauth_token_secret"));
		return oAuth;
	}

	/**
	 * Posts content (with the picture at imgUrl, if given) and returns the server's reply.
	 */
	public String publish(OAuth oAuth, String format, String content, String imgUrl) {
		HttpRequester http = new HttpRequester();
		http.setUrl(imgUrl == null || "".equals(imgUrl) ? ADD_URL : ADD_PIC_URL);
		http.addParam("oauth_consumer_key", oAuth.getOauth_consumer_key());
		http.addParam("oauth_token", oAuth.getOauth_token());
		http.addParam("format", format);
		http.addParam("content", content);
		http.addParam("pic_url", imgUrl);
		return http.post();
	}

	/**
	 * True when the reply has ret 0. A reply with ret 3 and errcode 1 means the binding is no
	 * longer authorized, so it is removed.
	 */
	public boolean isShareSuccess(String result, Credentials credentials) {
		try {
			JSONObject json = new JSONObject(result);
			if ("3".equals(json.optString("ret")) && "1".equals(json.optString("errcode"))) {
				removeCredentials(credentials);
			}
			return "0".equals(json.optString("ret"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The current user's latest binding of the platform (0 Sina, 1 Tencent), or null.
	 */
	public Credentials loadCredentials(int platform) {
		DbHelper dbHelper = new DbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Credentials credentials = null;
		Cursor cursor = db.query("synWeibo", new String[] { "accessToken", "accessSecreate" },
				"famos_id = ? and objectType = ?",
				new String[] { UserSession.getUserId(), String.valueOf(platform) }, null, null,
				"_id desc", "1");
		if (cursor.moveToFirst()) {
			credentials = new Credentials(cursor.getString(0), cursor.getString(1));
			credentials.setUserId(UserSession.getUserId());
			credentials.setPlatform(String.valueOf(platform));
			credentials.setType(platform);
		}
		cursor.close();
		dbHelper.close();
		return credentials;
	}

	public void saveCredentials(Credentials credentials) {
		ContentValues values = new ContentValues();
		values.put("famos_id", UserSession.getUserId());
		values.put("authorize", 1);
		values.put("objectType", credentials.getPlatform());
		values.put("accessToken", credentials.getToken());
		values.put("accessSecreate", credentials.getTokenSecret());
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.getWritableDatabase().insert("synWeibo", null, values);
		dbHelper.close();
	}

	/**
	 * Removes the current user's binding of the credentials' platform.
	 */
	public void removeCredentials(Credentials credentials) {
		if (credentials == null || credentials.getPlatform() == null) {
			return;
		}
		DbHelper dbHelper = new DbHelper(context);
		dbHelper.getWritableDatabase().delete("synWeibo", "famos_id = ? and objectType = ?",
				new String[] { UserSession.getUserId(), credentials.getPlatform() });
		dbHelper.close();
	}

	/**
	 * The value of key in an OAuth reply "a=1&b=2", or null.
	 */
	static String formValue(String reply, String key) {
		if (reply == null) {
			return null;
		}
		for (String pair : reply.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && key.equals(pair.substring(0, eq))) {
				try {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}
}
