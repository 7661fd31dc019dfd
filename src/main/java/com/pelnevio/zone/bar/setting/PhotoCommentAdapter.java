/*
 * Binds comment beans to list rows: the nick, the time relative to now, the comment text with
 * mention links and GIFs, and the author's head image. The parsed comment text is kept in the
 * cache inherited from GifCacheAdatper, keyed by comment id, so the mention and GIF parsing
 * happens once per comment. Every head view shares one click listener and carries its row's famos
 * id as its tag. As an Observer, update asks the hosting activity to refresh through changeUi.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.GifCacheAdatper;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoCommentBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LinkClickMovementMethod;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SpanTextParser;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * <p>
 * Description: 留言的数据源适配器
 */
public final class PhotoCommentAdapter extends GifCacheAdatper implements Observer {

	/**
	 * May be null; getCount then reports 0 rows.
	 */
	private ArrayList comments = null;
	private PhotoCommentBean comment = null;
	/**
	 * Given to every row's GifTextView so the animated GIFs in the text can redraw.
	 */
	private Drawable.Callback gifCallback = null;
	/**
	 * One listener is shared by all rows; each head view's tag, set in getView, is the only
	 * row-specific data it carries.
	 */
	private View.OnClickListener headClickListener = new PhotoCommentHeadClickListener(this);
	/**
	 * Holder of the row bound most recently; it is replaced on every getView call.
	 */
	private PhotoCommentViewHolder holder;
	
	Context context;
	private LayoutInflater inflater;
	
	public PhotoCommentAdapter(Context context, ArrayList comments, Drawable.Callback gifCallback) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.comments = comments;
		this.gifCallback = gifCallback;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row wires up its listeners and movement method once here; recycled rows reuse
			// that setup through the view tag.
			convertView = inflater.inflate(R.layout.photo_comment_item, null);
			holder = new PhotoCommentViewHolder(this);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.photo_nick_txt);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.photo_releTime_txt);
			holder.gifContentView = (GifTextView) convertView
					.findViewById(R.id.photo_comContent_txt);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.photo_img_head);
			holder.gifContentView.setGifCallback(gifCallback);
			holder.headView.setOnClickListener(headClickListener);
			// 使文本连接字符可以被点击
			holder.gifContentView.setMovementMethod(LinkClickMovementMethod
					.getInstance());
			convertView.setTag(holder);
		} else {
			holder = (PhotoCommentViewHolder) convertView.getTag();
		}
		// A position past the end of the list, a null list, a missing holder or a null bean makes
		// getView return null instead of a row.
		if(comments!=null && comments.size()>position){
			if(holder==null){
				return null;
			}
			comment = (PhotoCommentBean) comments.get(position);
			if (comment == null) {
				return null;
			}
			holder.contentView.setText(comment.getNick());
			holder.timeView.setText(DateTextUtil.toRelativeTime(comment
					.getAddTime(), this.context));
			// Parsed comment text is cached by the comment's id. Mention parsing runs only on a
			// cache miss.
			mSpannableString = get(comment.getId());
			// On a cache miss the mention spans are applied, then the GifTextView parses the GIFs,
			// and its finished text is what gets cached; on a hit setGifText shows the stored text
			// without parsing again.
			if (mSpannableString == null) {
				mSpannableString = SpanTextParser.applyMentionSpans(
						comment.getContent(), this.context);
				holder.gifContentView.setGifTextNeedParse(mSpannableString);
				put(comment.getId(), holder.gifContentView.getGifText());
			} else {
				holder.gifContentView.setGifText(mSpannableString);
			}
			// An err of "1" shows default_head without a cache lookup; a null bitmap from the
			// cache also falls back to default_head.
			if (!"1".equals(comment.getErr())) {
				Bitmap bm = ImageCache.getBitmap(comment.getHeadPic());
				if (bm != null) {
					holder.headView.setImageBitmap(bm);
				} else {
					holder.headView.setImageResource(R.drawable.default_head);
				}
			} else {
				holder.headView.setImageResource(R.drawable.default_head);
			}
			// Set on every bind, so a recycled head view never keeps the previous row's famos id.
			holder.headView.setTag(comment.getFamosId());
		}else{
			return null;
		}
		return convertView;
	}

	@Override
	public void update(Observable observable, Object data) {
		// 刷新界面
		((NewBaseActivity) this.context).changeUi();
	}
}
