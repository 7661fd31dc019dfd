/*
 * Binds gift entries to cells that show a small image and an amount, with any unread extra amount
 * appended in red. Images are read from the image cache, and a default gift image stands in until
 * a bitmap is cached or when its load has failed. When the data is null or empty, the adapter
 * still reports one cell and draws it as a default gift. As an Observer it redraws the hosting
 * activity. When there are gifts and the market screen is on top, it also sends message 10001
 * through OtherMainActivity.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class GiftAdapter extends BaseAdapter implements Observer {
	private GiftViewHolder holder;
	private Context context = null;
	private ArrayList data = null;
	private GiftBean gift = null;
	/**
	 * Compared in update with the class name of the activity at the top of the current task.
	 */
	private String marketClassName = "com.pelnevio.zone.bar.setting.MarketActivity";
	public GiftAdapter(Context context, ArrayList data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Reports one cell when data is null or empty, so a single placeholder is drawn.
		return data != null && data.size() > 0 ? data.size() : 1;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gift_item, null);
			holder = new GiftViewHolder(this);
			holder.giftName = (TextView) convertView
					.findViewById(R.id.giftNum_txt);
			holder.giftImage = (ImageView) convertView
					.findViewById(R.id.img_pic);
			convertView.setTag(holder);
			convertView.setId(13421);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		// A recycled view whose tag holds no holder makes this method return null.
		if (holder == null) {
			convertView = null;
		} else {
			// Null data draws the default image with the amount hidden.
			if (data == null) {
				holder.giftImage.setImageResource(R.drawable.default_gift);
				holder.giftName.setVisibility(View.GONE);
			} else if (data.size() > 0) {
				gift = (GiftBean) data.get(position);
				String err = gift.getErr();
				if (!"1".equals(err)) {
					Bitmap bitmap = ImageCache.getCachedBitmap(gift
							.getSmallImgUrl());
					if (bitmap != null) {
						holder.giftImage.setImageBitmap(bitmap);
					} else {
						holder.giftImage
								.setImageResource(R.drawable.default_gift);
					}
				} else {
					holder.giftImage.setImageResource(R.drawable.default_gift);
				}
				setAmountText(holder.giftName, gift);
			} else if (data.size() > position) {
				gift = (GiftBean) data.get(position);
				String err = gift.getErr();
				if (!"1".equals(err)) {
					ImageCache.getBitmap(gift.getSmallImgUrl());
				}
				holder.giftImage.setImageResource(R.drawable.default_gift);
				setAmountText(holder.giftName, gift);
			} else {
				// Reached for the placeholder cell of an empty list; the amount label keeps
				// whatever visibility the recycled view had.
				holder.giftImage.setImageResource(R.drawable.default_gift);
			}
		}
		return convertView;
	}

	/**
	 * One span and one builder are shared by every row; the builder is cleared before each use.
	 */
	final ForegroundColorSpan redSpan = new ForegroundColorSpan(
			android.graphics.Color.RED);
	final SpannableStringBuilder spanBuilder = new SpannableStringBuilder("");

	private void setAmountText(TextView nameTxt, GiftBean bean) {
		String amount = bean.getAmount();
		String newAmount = bean.getNoReadAmount();
		// An empty amount hides the label entirely.
		if (StringUtil.isEmpty(amount)) {
			nameTxt.setVisibility(View.GONE);
		} else {
			nameTxt.setVisibility(View.VISIBLE);
			// With amount "5" and unread "2" the text is "5+2" and the red span runs from index 1
			// to 3, covering "+2"; an unread value of "0" or empty shows just "5".
			if (!StringUtil.isEmpty(newAmount) && !"0".equals(newAmount)) {
				StringBuilder sb = new StringBuilder(String.valueOf(amount));
				sb.append("+");
				sb.append(newAmount);
				String text = sb.toString();
				spanBuilder.clear();
				spanBuilder.append(text);
				spanBuilder.setSpan(redSpan, amount.length(), text.length(),
						SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
				nameTxt.setText(spanBuilder);
			} else {
				nameTxt.setText(amount);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		((NewBaseActivity) context).changeUi();
		// The top-task check runs only when there are gifts.
		if (this.data != null && this.data.size() > 0) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the most recent task is fetched, and the class name of its top activity is what
			// gets compared.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
			String topActivityName = runningTaskInfos.get(0).topActivity
					.getClassName();
			if (marketClassName.equals(topActivityName)) {
				OtherMainActivity.sendMessageWhat(10001);
			}
		}
	}
}
