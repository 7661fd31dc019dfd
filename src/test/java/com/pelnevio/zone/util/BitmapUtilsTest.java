package com.pelnevio.zone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pelnevio.zone.net.Harness;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picked picture is compressed into a new JPEG in the share folder, named by CropCallback. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

	private String resultPath;
	private Boolean resultOk;

	@Test
	public void compressesIntoTheShareFolder() throws Exception {
		Activity activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
		StorageUtils.APP_CONTEXT = activity.getApplicationContext();
		File picked = new File(activity.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		BitmapUtils.loadImage(activity, picked.getAbsolutePath(), new CropCallback(), new ResultCallback() {
			public void onResult(boolean result, String path) {
				resultOk = result;
				resultPath = path;
			}
		});
		Harness.waitFor(() -> resultOk != null);

		assertTrue(resultOk);
		File compressed = new File(resultPath);
		assertEquals(new File(StorageUtils.getDataDir(activity, 3)), compressed.getParentFile());
		assertTrue(compressed.getName().endsWith(".jpg"));
		assertTrue(compressed.length() > 0);
	}
}
