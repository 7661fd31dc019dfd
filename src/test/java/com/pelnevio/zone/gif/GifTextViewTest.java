package com.pelnevio.zone.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** [name] tokens of registered gifs are drawn as images; the parse of the same text is reused. */
@RunWith(RobolectricTestRunner.class)
public class GifTextViewTest {

	@Test
	public void registeredTokensBecomeImagesAndTheParseIsReused() {
		Activity activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
		GifTextView view = new GifTextView(activity);
		view.setGifCallback(view);

		String text = "[smile]cheers [nope][thumbs_up] []";
		view.setGifText(text);
		Spanned shown = (Spanned) view.getText();
		ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(0, shown.getSpanStart(spans[0]));
		assertEquals(7, shown.getSpanEnd(spans[0]));
		assertEquals(20, shown.getSpanStart(spans[1]));
		assertEquals(31, shown.getSpanEnd(spans[1]));

		Object parsed = view.getGifText();
		view.setGifText(text);
		assertSame(parsed, view.getGifText());
		view.setGifText("[wow]");
		assertEquals(1, view.getGifText().getSpans(0, 5, ImageSpan.class).length);
	}
}
