/*
 * Read-only text view that shows registered bracketed gif labels as image spans. setGifCallback
 * must be called before any text is parsed, or parseGifs throws. The last parsed SpannableString
 * is kept in gifText, and setGifText(String) reuses it for equal text, only reattaching the
 * callback. When the movement method is a LinkClickMovementMethod, touches count as handled only
 * over clickable spans.
 */
package com.pelnevio.zone.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pelnevio.zone.util.LinkClickMovementMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GifTextView extends TextView {

	private Drawable.Callback gifCallback;

	private SpannableString gifText;

	private GifRegistry gifRegistry;

	public GifTextView(Context context) {
		super(context);
		gifRegistry = GifRegistry.getInstance(context);
	}

	public GifTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gifRegistry = GifRegistry.getInstance(context);
	}

	public GifTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gifRegistry = GifRegistry.getInstance(context);
	}

	/**
	 * Adds spans to the passed object itself and returns that same object. Images here align to
	 * the baseline, whereas the edit view aligns them to the bottom.
	 */
	private SpannableString parseGifs(SpannableString text) {
		Pattern pattern = Pattern.compile("(\\[\\w*\\])");
		Matcher matcher = pattern.matcher(text);
		Resources r = getResources();
		if (gifCallback == null) {
			throw new RuntimeException(
				"you must call setCallback method.");
		}
		while (matcher.find()) {
			String key = matcher.group(1);
			if (gifRegistry.isGif(key)) {
				int start = matcher.start();
				int end = matcher.end();
				GifDrawableCache gifLoder = GifDrawableCache.getInstance();
				GifAnimationDrawable d = gifLoder.getDrawable(r,
					gifRegistry.getGifId(key).intValue(), GifRegistry.gifSize);
				// The cache gives the same drawable to every caller asking for an id, so the
				// callback set last is the one it uses.
				d.setCallback(gifCallback);
				text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return text;
	}

	public final SpannableString getGifText() {
		return gifText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base class handles the event first, so selection and link clicks still happen before
		// its return value is replaced.
		boolean ret = super.onTouchEvent(event);
		MovementMethod m = getMovementMethod();
		if (m != null) {
			if ((getText() instanceof Spannable)) {
				if (m instanceof LinkClickMovementMethod) {
					// The result then depends only on whether a clickable span lies under the
					// touch, so touches on plain text are reported as not consumed.
					return LinkClickMovementMethod.hasClickableSpanAt(this,
						(Spannable) getText(), event);
				}
			}
		}
		return ret;
	}

	public void setGifCallback(Drawable.Callback callback) {
		this.gifCallback = callback;
	}

	/**
	 * 设置由GifTextView预处理过的gifText
	 * 
	 * @param gifText
	 */
	public void setGifText(SpannableString gifText) {
		if (TextUtils.isEmpty(gifText))
			return;

		setText(gifText);
		ImageSpan[] spans = gifText.getSpans(0, gifText.length(),
			ImageSpan.class);
		if (spans != null) {
			int len = spans.length;
			for (int i = 0; i < len; i++) {
				// Each span's drawable gets this view's callback again, since the shared cached
				// drawable may last have been tied to another view.
				spans[i].getDrawable().setCallback(gifCallback);
			}
		}
	}

	/**
	 * 默认调用该方法将文本中的gif标记替换为drawable,文本未变时沿用上次解析的结果
	 * 
	 * @param text
	 */
	public void setGifText(String text) {
		if (TextUtils.isEmpty(text))
			return;

		// An equal string reuses the stored spans through the overload above; a different string
		// is parsed anew and replaces gifText.
		if (gifText != null && text.equals(gifText.toString())) {
			setGifText(gifText);
			return;
		} else {
			gifText = parseGifs(new SpannableString(text));
		}
		setText(gifText);
	}

	/**
	 * 设置由GifTextView未预处理过的gifText
	 * 
	 * @param gifText
	 */
	public void setGifTextNeedParse(SpannableString gifText) {
		if (TextUtils.isEmpty(gifText))
			return;

		// The parsed object is stored, so a later setGifText(String) call with equal text reuses
		// it.
		this.gifText = parseGifs(gifText);
		setText(this.gifText);
	}

}
