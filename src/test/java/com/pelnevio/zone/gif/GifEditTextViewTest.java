package com.pelnevio.zone.gif;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.text.style.ImageSpan;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Gifs in the input: each label becomes one image, counts less than its text, and the limit holds. */
@RunWith(RobolectricTestRunner.class)
public class GifEditTextViewTest {

	private Activity activity;
	private GifEditTextView edit;

	@Before
	public void setUp() {
		activity = Harness.setup(Robolectric.buildActivity(Activity.class)).get();
		GifView gifView = new GifView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.gifs, "@array/gifs")
				.addAttribute(R.attr.columnWidth, "40px")
				.build());
		edit = new GifEditTextView(activity);
		edit.setGifView(gifView);
		edit.setGifCallback(edit);
	}

	private GifItem gif(String label) {
		return new GifItem(GifRegistry.getGifId(label).intValue(), label, 0);
	}

	@Test
	public void insertedGifsCoverTheirWholeLabelAndCountLess() {
		edit.setText("ab");
		edit.setSelection(2);
		edit.insertGif(gif("[laugh]"));
		edit.insertGif(gif("[cry]"));

		Editable text = edit.getText();
		assertEquals("ab[laugh][cry]", text.toString());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(2, text.getSpanStart(spans[0]));
		assertEquals(9, text.getSpanEnd(spans[0]));
		assertEquals(9, text.getSpanStart(spans[1]));
		assertEquals(14, text.getSpanEnd(spans[1]));
		// 14 characters count 14 / 2 = 7, and each gif takes 2 off.
		assertEquals(3, edit.getRemainingLength());
	}

	@Test
	public void atTheLimitTypingAndGifsAreRefused() {
		StringBuilder full = new StringBuilder();
		for (int i = 0; i < 70; i++) {
			full.append("中");
		}
		for (int i = 0; i < 140; i++) {
			full.append('a');
		}
		edit.setText(full);
		assertEquals(140, edit.getRemainingLength());

		edit.append("b");
		edit.setSelection(edit.length());
		edit.insertGif(gif("[smile]"));
		assertEquals(full.toString(), edit.getText().toString());
	}

	@Test
	public void onlyRegisteredLabelsBecomeImages() {
		edit.setGifText("hi [smile] [nosuchgif] [wow]");
		Editable text = edit.getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals("[smile]", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		assertEquals("[wow]", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
	}
}
