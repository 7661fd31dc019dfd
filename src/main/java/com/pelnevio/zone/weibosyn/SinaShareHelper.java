package com.pelnevio.zone.weibosyn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.net2.MultipartUploader;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.sina.Weibo;
import com.pelnevio.zone.sina.WeiboException;
import com.pelnevio.zone.util.StorageUtils;

import org.json.JSONObject;

/**
 * Sina weibo binding and sharing (OAuth 1): asks for a request token and opens the authorize page
 * in WebViewSinaActivity; the page returns to the callback URL, whose verifier getAccessToken
 * trades for the user's token. Posts text, or text with a picture, as the user of that token.
 */
public class SinaShareHelper {

	private static final String APP_KEY = "YOUR_SINA_APP_KEY";

	private static final String REQUEST_TOKEN_URL = "http://api.t.sina.com.cn/oauth/request_token";
	private static final String AUTHORIZE_URL = "http://api.t.sina.com.cn/oauth/authorize";
	private static final String ACCESS_TOKEN_URL = "http://api.t.sina.com.cn/oauth/access_token";
	private static final String UPDATE_URL = "http://api.t.sina.com.cn/statuses/update.json";
	private static final String UPLOAD_URL = "http://api.t.sina.com.cn/statuses/upload.json";

	private Context context;
	private String callbackUrl;

	public SinaShareHelper(Context context, String callbackUrl) {
		this.context = context;
		this.callbackUrl = callbackUrl;
	}

	public void requestAuthorization() throws WeiboException {
		HttpRequester http = new HttpRequester();
		http.setUrl(REQUEST_TOKEN_URL);
		http.addParam("oauth_consumer_key", APP_KEY);
		http.addParam("oauth_callback", callbackUrl);
		String reply = http.post();
		String token = TencentShareHelper.formValue(reply, "oauth_token");
		if (token == null) {
			throw new WeiboException(reply);
		}
		Intent intent = new Intent(context, WebViewSinaActivity.class);
		intent.putExtra("url", AUTHORIZE_URL + "?oauth_token=" + token + "&oauth_callback="
				+ Uri.encode(callbackUrl));
		context.startActivity(intent);
	}

	/**
	 * Trades the token and verifier of the callback URL for the user's token; null when refused.
	 */
	static Credentials getAccessToken(Uri callback) {
		HttpRequester http = new HttpRequester();
		http.setUrl(ACCESS_TOKEN_URL);
		http.addParam("oauth_consumer_key", APP_KEY);
		http.addParam("oauth_token", callback.getQueryParameter("oauth_token"));
		http.addParam("oauth_verifier", callback.getQueryParameter("oauth_verifier"));
		String reply = http.post();
		String token = TencentShareHelper.formValue(reply, "oauth_token");
		if (token == null) {
			return null;
		}
		return new Credentials(token, TencentShareHelper.formValue(reply, "oauth_token_secret"));
	}

	/**
	 * Saves the picture at url in the share folder and returns the file's path.
	 */
	public String downloadImage(String url) {
		String dir = StorageUtils.getDataDir(context, 3);
		HttpRequester http = new HttpRequester();
		http.setUrl(url);
		http.downloadFile(dir, null);
		return dir + url.substring(url.lastIndexOf("/") + 1);
	}

	public String share(Weibo weibo, String appKey, String text) throws WeiboException {
		HttpRequester http = new HttpRequester();
		http.setUrl(UPDATE_URL);
		http.addParam("source", appKey);
		http.addParam("oauth_token", weibo.getAccessToken().getToken());
		http.addParam("status", text);
		return checked(http.post());
	}

	public String shareWithImage(Weibo weibo, String appKey, String filePath, String text,
			AccessToken accessToken) throws WeiboException {
		MultipartUploader uploader = new MultipartUploader();
		uploader.addParam("source", appKey);
		uploader.addParam("oauth_token", accessToken.getToken());
		uploader.addParam("status", text);
		return checked(uploader.uploadFile(UPLOAD_URL, filePath, null));
	}

	/**
	 * A posted status carries its id.
	 */
	public static boolean isSuccess(String result) {
		try {
			return new JSONObject(result).has("id");
		} catch (Exception e) {
			return false;
		}
	}

	// The server refuses a call with an error_code; no reply at all is refused too.
	private static String checked(String reply) throws WeiboException {
		if (reply == null || reply.indexOf("\"error_code\"") >= 0) {
			throw new WeiboException(reply);
		}
		return reply;
	}
}
