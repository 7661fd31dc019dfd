package com.pelnevio.zone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.pelnevio.zone.net.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** setUrl loads through ImageCache off the UI thread and reports start, then success or failure. */
@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {

	private static void waitFor(List<String> events, int count) throws InterruptedException {
		for (int i = 0; i < 500 && events.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void aCachedUrlIsShownAndAMissingOneFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AsyncImageView view = new AsyncImageView(activity, null);
		List<String> events = new ArrayList<>();
		view.setOnImageViewLoadListener(new ImageViewLoadListener(view) {
			@Override
			public void onLoadFailed() {
				events.add("failed");
			}
		});
		Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ImageCache.putBitmap("http://img.example/photo/a1.jpg", cached);

		view.setUrl("http://img.example/photo/a1.jpg");
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());

		view.setUrl("file:///nowhere/b2.jpg");
		waitFor(events, 1);
		assertEquals(1, events.size());
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
