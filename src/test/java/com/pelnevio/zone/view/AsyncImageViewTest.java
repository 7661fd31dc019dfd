package com.pelnevio.zone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.pelnevio.zone.net.Harness;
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

	@Test
	public void aCachedUrlIsShownAndAMissingOneFails() throws Exception {
		Activity activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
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
		Harness.waitFor(() -> view.getDrawable() != null);
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());

		view.setUrl("file:///nowhere/b2.jpg");
		Harness.waitFor(() -> !events.isEmpty());
		assertEquals(1, events.size());
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
