/*
 * Text input that mixes typed text with inline gif images, each image being an ImageSpan laid over
 * the gif's bracketed label. insertGif writes the label at the cursor and covers it with a cached
 * drawable sized by the attached GifView, so setGifView must be called before any insert.
 * setGifText(String) instead scans given text for registered labels and spans them at the
 * registry's shared size. Lifting a finger on the field while the input method is active hides the
 * attached picker.
 */
package com.pelnevio.zone.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelnevio.zone.util.DateTextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GifEditTextView extends EditText {

	private GifView gifView;

	/**
	 * Starts at 140. insertGif reads the current value, but the filter built in init received the
	 * value held at that moment.
	 */
	private int maxLength = 140;

	private InputMethodManager inputMethodManager;

	private Drawable.Callback gifCallback;

	private GifRegistry gifRegistry;

	private Resources resources;

	/**
	 * While set, the next countText(true) call counts one image more than the spans present and
	 * then clears the flag.
	 */
	private boolean justInserted = false;

	public GifEditTextView(Context context) {
		super(context);
		init(context);
	}

	public GifEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GifEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// Text length with two units taken off for each gif span.
	int countText(boolean countInsert) {
		String content = getText().toString();
		int len = DateTextUtil.cjkAwareLength(content);
		ImageSpan[] span = getEditableText().getSpans(0, content.length(),
			ImageSpan.class);
		int oneGif = 2;
		int num = span.length;
		// Worked example: 10 units of text holding two spans, with the flag set, gives 10 - 3 * 2
		// = 4.
		if (countInsert) {
			if (justInserted) {
				num++;
				justInserted = false;
			}
		}
		return span == null ? null : len - num * oneGif;
	}

	private void init(Context context) {
		resources = context.getResources();
		inputMethodManager = (InputMethodManager) context
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		clearFocus();
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		// setFilters replaces the whole filter array, so any filters set from XML attributes are
		// dropped.
		InputFilter[] filters = { new CountLimitFilter(this, maxLength) };
		setFilters(filters);
		gifRegistry = GifRegistry.getInstance(context);
	}

	public final void showKeyboard() {
		inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}

	public final void setGifView(GifView gifView) {
		this.gifView = gifView;
	}

	public final void insertGif(GifItem gif) {
		// Even when the insert is refused, this call clears a pending justInserted flag.
		if (countText(true) >= maxLength) {
			return;
		}

		justInserted = true;

		int start = getSelectionStart();
		Editable editable = getText();
		// The label is inserted first so that the span range from start to start plus the label
		// length covers exactly the inserted characters.
		editable.insert(start, gif.label);

		Resources resources = this.resources;
		int gifSize = gifView.getGifSize();
		Drawable.Callback callback = gifCallback;
		// The drawable is fetched once per GifItem and kept on the item, so the callback is set
		// only at that first fetch, and later inserts of the same item reuse both.
		if (gif.drawable == null) {
			gif.drawable = GifDrawableCache.getInstance().getDrawable(resources,
				gif.code, gifSize);
			gif.drawable.setCallback(callback);
		}

		editable.setSpan(
			new ImageSpan(gif.drawable, ImageSpan.ALIGN_BOTTOM),
			start, start + gif.label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public final int getRemainingLength() {
		// Returns the adjusted length from countText, and like any countText(true) call it clears
		// a pending justInserted flag.
		return countText(true);
	}

	public final void clearText() {
		setText("");
	}

	@Override
	public void onCommitCompletion(CompletionInfo text) {
		setText("");
		super.onCommitCompletion(text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event still goes to the base class afterwards, so cursor placement and focus behave
		// as usual.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& inputMethodManager.isActive() && gifView != null) {
			gifView.hide();
		}
		return super.onTouchEvent(event);
	}

	public void setGifCallback(Drawable.Callback callback) {
		this.gifCallback = callback;
	}

	public void setGifText(Editable gifText) {
		// Null or empty input returns early and leaves the current text as it is rather than
		// clearing it.
		if (TextUtils.isEmpty(gifText))
			return;

		setText(gifText);
	}

	public void setGifText(String text) {
		if (TextUtils.isEmpty(text))
			return;

		SpannableString gifText = new SpannableString(text);

		// Matches square brackets around word characters, including "[]". Only matches that
		// GifRegistry knows get a span; any other bracketed text stays plain.
		Pattern pattern = Pattern.compile("(\\[\\w*\\])");
		Matcher matcher = pattern.matcher(text);
		Resources resources = getResources();
		while (matcher.find()) {
			String key = matcher.group(1);
			if (gifRegistry.isGif(key)) {
				int start = matcher.start();
				int end = matcher.end();
				GifDrawableCache gifLoader = GifDrawableCache.getInstance();
				GifAnimationDrawable drawable = gifLoader.getDrawable(
					resources, gifRegistry.getGifId(key).intValue(),
					GifRegistry.gifSize);
				// Unlike insertGif, the size here comes from GifRegistry.gifSize, and the callback
				// is set on every match, including drawables reused from the cache.
				drawable.setCallback(gifCallback);
				gifText.setSpan(new ImageSpan(drawable,
						ImageSpan.ALIGN_BOTTOM), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		setText(gifText);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
