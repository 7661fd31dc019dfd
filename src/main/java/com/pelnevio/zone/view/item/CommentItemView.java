/*
 * Shows a CommentItem. findViews binds the avatar, name, time and content views after inflation.
 * setObject fills them, runs the content through mention-span parsing and gives it to the
 * GIF-capable text view.
 */
package com.pelnevio.zone.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.util.LinkClickMovementMethod;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.view.AsyncImageView;

public class CommentItemView extends TableLayout implements ItemView {

	private AsyncImageView avatarView;
	private TextView nameView;
	private TextView timeView;
	private GifTextView contentView;
	
	/**
	 * Kept because span parsing in setObject needs a Context.
	 */
	private Context context;
	
	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CommentItemView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final void findViews() {
		avatarView = (AsyncImageView) findViewById(R.id.iv_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		timeView = (TextView) findViewById(R.id.tv_time);
		contentView = (GifTextView) findViewById(R.id.gif_content);
	}

	@Override
	public final boolean accepts(Item item) {
		return item instanceof CommentItem;
	}

	@Override
	public void setObject(Item item) {
		// The cast fails for any item other than a CommentItem; accepts is the guard.
		CommentItem barItem = (CommentItem) item;
		avatarView.setUrl(barItem.avatarUrl);
		nameView.setText(barItem.userName);
		timeView.setText(barItem.time);
		contentView.setGifCallback(barItem.gifCallback);
		contentView.setGifTextNeedParse(SpanTextParser.applyMentionSpans(barItem.content, context));
		// The link-click movement method is what makes the parsed spans respond to taps.
		contentView.setMovementMethod(LinkClickMovementMethod.getInstance());
	}

}
