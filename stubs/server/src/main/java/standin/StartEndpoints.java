package standin;

import java.util.Map;

import org.json.JSONObject;

/**
 * The calls of the app's start: the version check (with the APK it offers), the first-run
 * statistic and the position report. VersionUpload.aspx is the stand-in's own: it publishes a
 * release (version, text, the APK as file part "upload"); until one is published the server
 * holds the app's own version (versionName in the app's strings.xml) and offers no update.
 */
final class StartEndpoints extends Endpoints {

	/** Between the APK's URL and the update text in the version check's reply. */
	private static final String SEPARATOR = "--g85w-wls--";

	@Override
	void bind(Map<String, Handler> routes) {
		routes.put("VersionDownload.aspx", this::version);
		routes.put("VersionUpload.aspx", this::publish);
		routes.put("statistic_activate.action", this::activate);
		routes.put("bar_existAtaDistance.action", this::position);
	}

	/** "<APK url>--g85w-wls--<text>" when appVersion is older than the release, else "noupdate". */
	private String version(Request r) {
		if (store.releaseApk == null || r.get("appVersion").isEmpty() || compare(r.get("appVersion"), store.releaseVersion) >= 0) {
			return "noupdate";
		}
		return "http://www.vendor.example:8080/files/" + store.releaseApk + SEPARATOR + store.releaseText;
	}

	private String publish(Request r) {
		Request.Upload apk = r.files.get("upload");
		if (apk == null || r.get("version").isEmpty()) {
			return status(1, "A release needs a version and an APK");
		}
		store.releaseApk = store.putFile(apk.fileName, apk.bytes);
		store.releaseVersion = r.get("version");
		store.releaseText = r.get("text");
		return status(0, "Release " + store.releaseVersion + " published");
	}

	/** Compares dotted versions number by number ("1.0.9" < "1.0.10"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** Counts each device (its IMEI) once per channel. */
	private String activate(Request r) {
		store.related("activation", r.get("channel")).add(r.get("hdr.str_client_imei"));
		return status(0, "ok");
	}

	private String position(Request r) {
		JSONObject user = store.user(r.get("famosId"));
		if (user == null) {
			return status(1, "There is no such user");
		}
		user.put("latitude", r.get("bar.latitude"));
		user.put("longitude", r.get("bar.longitude"));
		return status(0, "ok");
	}
}
