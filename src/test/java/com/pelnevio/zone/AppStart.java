package com.pelnevio.zone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnevio.zone.bar.TabShadows;
import com.pelnevio.zone.net.Harness;
import com.pelnevio.zone.net.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the host's part of starting the program (README, "Start"). Starts the stand-in
 * server, grants the permissions the manifest asks for, as an installer would, launches the
 * manifest's MAIN/LAUNCHER activity under Robolectric and follows the screens its start-up opens
 * (splash, version check, auto-login, then the login screen or the main tabs), saving a PNG of
 * each under target/start/. The main tabs host their screens as on a device (TabShadows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.RealActivityGroup.class,
		TabShadows.RealTabActivity.class, TabShadows.ChildActivities.class})
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.ensureRunning();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		Intent next = launch.setClassName(app, launcher.activityInfo.name);
		File dir = new File("target/start");
		dir.mkdirs();
		for (int screen = 1; next != null; screen++) {
			Activity activity = Harness.setup(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next)).get();
			next = null;
			// The screen runs its start-up work until it opens another screen, or settles (5 s); the
			// main looper runs only once the app's workers are done.
			long end = System.currentTimeMillis() + 5000;
			while (next == null && System.currentTimeMillis() < end) {
				Harness.idle();
				next = shadowOf(app).getNextStartedActivity();
				Thread.sleep(50);
			}
			File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
			save(activity.getWindow().getDecorView(), png);
			System.out.println("start: screen " + screen + ", " + activity.getClass().getName() + ": " + png.getAbsolutePath());
		}
	}

	private static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
