/*
 * List adapter for BubbleBean posts. getView reuses row views through a BubbleViewHolder kept in
 * each row's tag, then fills in the avatar, name, relative time, content, counters and picture
 * area. Parsed post text is cached through the inherited get and put under keys "one" plus id for
 * the post and "two" plus id for the forwarded text. A single click listener serves every row and
 * finds the row by the position stored as the tag of each clickable image. As an Observer, the
 * adapter asks its activity to redraw the UI whenever it is notified.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.GifCacheAdatper;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class TargetBubbleIndexAdapter extends GifCacheAdatper implements Observer {
    Context context = null;

    ArrayList bubbles = null;

    /**
     * This field is shared by every getView call and is reassigned at the start of each one.
     */
    private BubbleViewHolder holder;

    private LayoutInflater inflater = null;

    /**
     * A single listener is shared by every row; it reads the row from the position tag that
     * getView sets on the head, picture and forwarded picture images.
     */
    private View.OnClickListener itemClickListener = new BubbleItemClickListener(this);

    private Drawable.Callback gifCallback;

    /**
     * The context must be a NewBaseActivity, because update casts it to one. The bubbles list is
     * the one this adapter reads from.
     */
    public TargetBubbleIndexAdapter(Context context, ArrayList bubbles, Drawable.Callback gifCallback) {
        this.context = context;
        this.bubbles = bubbles;
        this.gifCallback = gifCallback;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public final int getCount() {
        return bubbles == null ? 0 : bubbles.size();
    }

    @Override
    public final Object getItem(int position) {
        return bubbles.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        holder = null;

        // A new row inflates the layout once, caches its child views in a holder and attaches the
        // shared listener and the GIF callback. A recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bubble_index_item, null);
            holder = new BubbleViewHolder(this);
            holder.headImage = (ImageView) convertView.findViewById(R.id.bubble_index_item_head);
            holder.headImage.setOnClickListener(itemClickListener);
            holder.usernameText = (TextView) convertView.findViewById(R.id.bubble_index_item_username);
            holder.timeText = (TextView) convertView.findViewById(R.id.bubble_index_item_time);
            holder.contentText = (GifTextView) convertView.findViewById(R.id.bubble_index_item_content);
            holder.picImage = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.picImage.setOnClickListener(itemClickListener);
            holder.fromText = (TextView) convertView.findViewById(R.id.bubble_index_item_from);
            holder.turnsText = (TextView) convertView.findViewById(R.id.bubble_index_item_turns);
            holder.revertText = (TextView) convertView.findViewById(R.id.bubble_index_item_revert);
            holder.replyUsernameText = (TextView) convertView.findViewById(R.id.bubble_index_item_turnsOrReply_username);
            holder.replyContentText = (GifTextView) convertView.findViewById(R.id.bubble_index_item_turnsOrReply_content);
            holder.replyPicImage = (ImageView) convertView.findViewById(R.id.bubble_index_item_turnsOrReply_img_pic);
            holder.replyPicImage.setOnClickListener(itemClickListener);
            holder.contentText.setGifCallback(gifCallback);
            holder.replyContentText.setGifCallback(gifCallback);
            convertView.setTag(holder);
        } else {
            holder = (BubbleViewHolder) convertView.getTag();
        }
        BubbleBean bean = (BubbleBean) bubbles.get(position);

        if (bean != null) {
            // The position tags are rewritten on each bind, since a recycled row may now show a
            // different item.
            holder.headImage.setTag(position);
            holder.picImage.setTag(position);
            holder.replyPicImage.setTag(position);
            Bitmap bitmap;
            //如果是自己发的泡，则从当前用户缓存里获取头像
            if(UserSession.getUserId().equals(bean.getFamosId())){
                bitmap = ImageCache.getCachedBitmap(UserSession.getCurrentPerson().getHeadUrl());
                holder.usernameText.setText(StringUtil.ellipsize(UserSession.getNick(), 8));
            }else{
                bitmap = ImageCache.getCachedBitmap(bean.getHeadPic());
                holder.usernameText.setText(StringUtil.ellipsize(bean.getNick(), 8));
            }
            if (bitmap != null) {
                holder.headImage.setImageBitmap(bitmap);
            } else {
                holder.headImage.setImageResource(R.drawable.default_head);
            }
            holder.timeText.setText(DateTextUtil.toRelativeTime(bean.getPublishTime(), context));

            //泡自己的内容
            if (!StringUtil.isEmpty(bean.getContent())) {
                //如果有内容，则加载内容数据
                mSpannableString = get("one" +bean.getId());
                // On a cache miss the text gets tilde spans if it contains a tilde tag and mention
                // spans otherwise. A hashtag span is added when the topic id is non-empty and not
                // the literal "null". The result stored is the text after GIF parsing, so a later
                // hit skips parsing; for id 42 the key is "one42".
                if(mSpannableString==null){
                    String content = bean.getContent();
                    if (!SpanTextParser.hasTildeTag(content)) {
                        mSpannableString = SpanTextParser.applyMentionSpans(content, context);
                    }else{
                        mSpannableString = SpanTextParser.applyTildeSpan(content, context);
                    }
                    final String blogTopicId = bean.getBlogTopicId();
                    // 标签
                    if (!TextUtils.isEmpty(blogTopicId) && !"null".equals(blogTopicId)) {
                        mSpannableString = SpanTextParser.applyHashtagSpan(mSpannableString, blogTopicId, context);
                    }

                    holder.contentText.setGifTextNeedParse(mSpannableString);
                    put("one" + bean.getId(), holder.contentText.getGifText());
                }else{
                    holder.contentText.setGifText(mSpannableString);
                }
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                //如果内容为空，则把内容设为隐藏
                holder.contentText.setVisibility(View.GONE);
            }
            holder.fromText.setText(context.getString(R.string.bubble_from, StringUtil.ellipsize(bean.getPublishAddress(), 10)));
            // An empty repost count or comment count is shown as "0".
            holder.turnsText.setText((StringUtil.isEmpty(bean.getTurns()) ? "0" : bean.getTurns()));
            holder.revertText.setText((StringUtil.isEmpty(bean.getComments()) ? "0" : bean.getComments()));
            View turnsOrReply = convertView.findViewById(R.id.bubble_index_item_turnsOrReply);
            View bigPicture = convertView.findViewById(R.id.show_small_picture_area);
            View turnsPicture = convertView.findViewById(R.id.show_small_picture_turns_area);

            //转发状态
            if ("0".equals(bean.getIsForward())) {
                //0为非转发状态
                //隐藏转发泡
                turnsOrReply.setVisibility(View.GONE);
                //判断是否有本泡图片
                String smallPicUrl = bean.getSmallImgUrl();
                if (StringUtil.isEmpty(smallPicUrl)) {
                    bigPicture.setVisibility(View.GONE);
                } else {
                    // An err value of "1" shows the failure image. Otherwise the cached bitmap is
                    // shown, or the loading placeholder while no bitmap is cached.
                    if (!"1".equals(bean.getErr())) {
                        Bitmap bitmap1 = ImageCache.getCachedBitmap(smallPicUrl);
                        if (bitmap1 != null) {
                            holder.picImage.setImageBitmap(bitmap1);
                        } else {
                            holder.picImage.setImageResource(R.drawable.load_big_ing);
                        }
                    } else {
                        holder.picImage.setImageResource(R.drawable.load_big_fail);
                    }
                    bigPicture.setVisibility(View.VISIBLE);
                }
            } else if ("1".equals(bean.getIsForward())) {
                //1为转发状态
                //隐藏本泡图片
                turnsOrReply.setVisibility(View.VISIBLE);
                bigPicture.setVisibility(View.GONE);
                holder.replyUsernameText.setText(bean.getForwardNick());

                if (!StringUtil.isEmpty(bean.getForwardContent())) {
                    //如果有内容，则加载内容数据
                    mSpannableString = get("two" +bean.getId());
                    if(mSpannableString==null){
                        holder.replyContentText.setGifText(bean.getForwardContent());
                        put("two" +bean.getId(), holder.replyContentText.getGifText());
                    }else{
                        holder.replyContentText.setGifText(mSpannableString);
                    }
                    holder.replyContentText.setVisibility(View.VISIBLE);
                } else {
                    //如果内容为空，则把内容设为隐藏
                    holder.replyContentText.setVisibility(View.GONE);
                }
                String smallPicUrl = bean.getForwardSmallImgUrl();
                if (!StringUtil.isEmpty(smallPicUrl)) {
                    // The forwarded picture uses the same err flag as the post's own picture.
                    if (!"1".equals(bean.getErr())) {
                        Bitmap bitmap1 = ImageCache.getCachedBitmap(smallPicUrl);
                        if (bitmap1 != null) {
                            holder.replyPicImage.setImageBitmap(bitmap1);
                        } else {
                            holder.replyPicImage.setImageResource(R.drawable.load_big_ing);
                        }
                    } else {
                        holder.replyPicImage.setImageResource(R.drawable.load_big_fail);
                    }
                    turnsPicture.setVisibility(View.VISIBLE);
                } else {
                    turnsPicture.setVisibility(View.GONE);
                }
            } else {
                //隐藏转发泡和图片
                turnsOrReply.setVisibility(View.GONE);
                turnsPicture.setVisibility(View.GONE);
                bigPicture.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Runs when the observed object notifies; it casts the context to NewBaseActivity and calls
     * changeUi on it.
     */
    @Override
    public final void update(Observable observable, Object data) {
        ((NewBaseActivity) context).changeUi();
    }
}
