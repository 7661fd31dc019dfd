/*
 * Binds leave-word messages to rows showing the author's avatar, nickname, relative time, rich
 * text content, address, comment count and an attachment icon that depends on the content type.
 * Parsed message text is stored in the cache provided by the parent class, keyed by message id, so
 * repeated binds avoid parsing again. One click listener serves the avatar and the attachment view
 * of every row; it tells rows apart by the tags set here. The adapter also stops a playing
 * animation when recording stops, and forwards Observer updates to the hosting NewBaseActivity.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.GifCacheAdatper;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.RecordStopListener;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LinkClickMovementMethod;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SpanTextParser;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class WinebarLeaveWordAdapter extends GifCacheAdatper implements RecordStopListener, Observer {

	Context context = null;
	ArrayList list = null;
	private LayoutInflater inflater = null;
	/**
	 * playingAnim, playingImage and playingType are not assigned in this class; onStopRecord reads
	 * them to reset the row that is playing.
	 */
	AnimationDrawable playingAnim = null;
	ImageView playingImage = null;
	String playingType = "";

	/**
	 * Handed to each row's GifTextView so its animated drawables have a callback to invalidate
	 * through.
	 */
	private Drawable.Callback drawableCallback;
	
	public WinebarLeaveWordAdapter(Context context, ArrayList list, Drawable.Callback drawableCallback) {
		this.context = context;
		this.list = list;
		this.drawableCallback = drawableCallback;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		if(list == null)
			return 0;
		// Only the first element is checked: for example, a list whose first entry is not a
		// BarLeavewordListBean reports zero rows, even if later entries are beans.
		Object obj = list.size() > 0 ? list.get(0) : null;
		if (!(obj instanceof BarLeavewordListBean)) {
			return 0;
		}
		return list.size();
	}

	@Override
	public final Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	private LeaveWordViewHolder holder = null;

	/**
	 * A single listener instance is shared by every row; the avatar tag (author id) and the
	 * attachment tag (row position) tell it which row was clicked.
	 */
	private View.OnClickListener clickListener = new LeaveWordClickListener(this);
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.winebar_leaveword_item, null);
			holder = new LeaveWordViewHolder(this);
			holder.headView = (ImageView) convertView.findViewById(R.id.winebar_leaveword_item_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.winebar_leaveword_item_username);
			holder.timeView = (TextView) convertView.findViewById(R.id.winebar_leaveword_item_time);
			holder.gifContentView = (GifTextView) convertView.findViewById(R.id.winebar_leaveword_item_content);
			holder.picView = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.contentView = (TextView) convertView.findViewById(R.id.winebar_leaveword_item_from);
			holder.replyCountView = (TextView) convertView.findViewById(R.id.winebar_leaveword_item_revert);

			holder.gifContentView.setGifCallback(drawableCallback);
			// LinkClickMovementMethod lets spans inside the content respond to taps.
			holder.gifContentView.setMovementMethod(LinkClickMovementMethod.getInstance());
			holder.headView.setOnClickListener(clickListener);
			holder.picView.setOnClickListener(clickListener);
			
			holder.distanceView = (TextView) convertView.findViewById(R.id.txt_rec_time);
			// This log runs only when a new row is inflated, not when a row is recycled.
			LogUtils.logInfo("WinebarleavewordAdapter" + position);
			convertView.setTag(holder);
		} else {
			holder = (LeaveWordViewHolder) convertView.getTag();
		}
		if (list == null || list.size() <= position) {
			return null;
		}
		Object obj = list.get(position);

		BarLeavewordListBean item = null;
		if (!(obj instanceof BarLeavewordListBean))
			return null;
		item = (BarLeavewordListBean) obj;

		Bitmap photo = ImageCache.getCachedBitmap(item.getHeadPic());
		if (photo != null)
			holder.headView.setImageBitmap(photo);
		else
			holder.headView.setImageResource(R.drawable.default_head);
		// The author id is stored on the avatar so the shared click listener can read it.
		holder.headView.setTag(item.getFamosId());
		
		holder.nameView.setText(item.getNick());
		holder.timeView.setText(DateTextUtil.toRelativeTime(item.getCreatetime(), context));

		if (!TextUtils.isEmpty(item.getContent())) {
			holder.gifContentView.setVisibility(View.VISIBLE);
			// Reuse the parsed text cached by message id, parse and cache it otherwise
			mSpannableString = get(item.getId());
			if (mSpannableString != null) {
				holder.gifContentView.setGifText(mSpannableString);
			} else {
				mSpannableString = SpanTextParser.applyMentionSpans(item.getContent(), context);
				holder.gifContentView.setGifTextNeedParse(mSpannableString);
				// The value stored is what the view holds after setGifTextNeedParse, so later
				// binds of the same id pass that value straight to setGifText.
				put(item.getId(), holder.gifContentView.getGifText());
			}
		} else {
			holder.gifContentView.setVisibility(View.GONE);
		}
		holder.contentView.setText(item.getAddress());
		holder.replyCountView.setText(item.getComments());
		String picType = item.getContenttype();
		String url = item.getUrl();
		holder.picView.setVisibility(View.VISIBLE);
		// The position is stored so the shared listener can find this row's bean.
		holder.picView.setTag(position);
		
		// Padding and the duration label are reset on every bind because a recycled row may still
		// carry the video padding or the visible label from a voice row.
		holder.picView.setPadding(0, 0, 0, 0);
		holder.distanceView.setVisibility(View.GONE);

		// Type "2" shows a cached image when one exists; otherwise it shows the failure drawable
		// when urlErr is "1" and the loading drawable in every other case.
		if ("2".equals(picType)) {
			Bitmap cachedBitmap = ImageCache.getCachedBitmap(url);
			if (cachedBitmap != null)
				holder.picView.setImageBitmap(cachedBitmap);
			else {
				if("1".equals(item.getUrlErr()))
					holder.picView.setImageResource(R.drawable.load_big_fail);
				else
					holder.picView.setImageResource(R.drawable.load_big_ing);
			}
			holder.picView.setBackgroundDrawable(null);
		}
		else if ("3".equals(picType)) {
			holder.picView.setImageResource(R.drawable.ico_record_play);
			holder.picView.setBackgroundResource(R.anim.sound_play_anim);
			holder.distanceView.setVisibility(View.VISIBLE);
			holder.distanceView.setText(context.getString(
					R.string.txt_second_flag, item.getPlayTime()));
		} 
		else if ("4".equals(picType)) {
			holder.picView.setImageResource(R.drawable.ico_video_play);
			// Type "4" adds padding of 10, 3, 30 and 3 pixels around the video icon so the
			// selector background frames it.
			holder.picView.setPadding(10, 3, 30, 3);
			holder.picView.setBackgroundResource(R.drawable.selector_video_bg);
		}
		else {
			// Any other type clears both image and background before hiding the view, so no image
			// from a previous row remains.
			holder.picView.setImageBitmap(null);
			holder.picView.setBackgroundDrawable(null);
			holder.picView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public final void onStopRecord() {
		if (playingAnim != null)
			playingAnim.stop();
		// The row image is reset only when the playing type is "3", meaning voice.
		if (playingImage != null && "3".equals(playingType)) {
			playingImage.setImageResource(R.drawable.ico_record_play);
		    playingImage.setBackgroundResource(R.anim.sound_play_anim);
		}
	}

	@Override
	public final void update(Observable observable, Object data) {
		NewBaseActivity currentActivity = (NewBaseActivity) context;
		currentActivity.changeUi();
	}

}
