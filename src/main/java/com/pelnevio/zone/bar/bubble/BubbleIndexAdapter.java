/*
 * Builds the rows of the bubble feed from BubbleBean objects, reusing each inflated row through a
 * BubbleIndexViewHolder stored as the row's tag. Parsed text is cached through the inherited get
 * and put under "one" plus the bean id for the post body, and "two" plus the id for forwarded
 * text. Images come only from ImageCache.getCachedBitmap; when a bitmap is not cached, a default,
 * loading or failure drawable is shown instead. isForward chooses the layout: "0" shows the user's
 * own picture area, "1" shows the forwarded block, and any other value hides both.
 */
package com.pelnevio.zone.bar.bubble;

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
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 气泡列表适配器.
 * 
 */
public final class BubbleIndexAdapter extends GifCacheAdatper implements
        Observer {
    Context context = null;
    /**
     * The same list instance the activity owns, read directly on every call.
     */
    ArrayList beanList = null;

    /**
     * Handed to both GifTextViews in each newly inflated row.
     */
    private Drawable.Callback gifCallback;
    private LayoutInflater inflater = null;
    /**
     * One listener is shared by the head, picture and forwarded images; it can tell rows apart
     * through the position tags set in getView.
     */
    private View.OnClickListener imageClickListener = new BubbleIndexItemClickHandler(
            this);
    /**
     * Held as a field but reassigned on every getView call, so it only means something during the
     * current call.
     */
    private BubbleIndexViewHolder viewHolder;

    public BubbleIndexAdapter(final Context context,
            final ArrayList list, final Drawable.Callback gifCallback) {
        this.context = context;
        this.beanList = list;
        this.gifCallback = gifCallback;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        // Returns 0 when the list is null, empty, or its first element is not a BubbleBean. Only
        // the first element is checked.
        if (beanList == null) {
            return 0;
        }
        Object type = null;
        if (beanList.size() > 0) {
            type = beanList.get(0);
        }

        if (!(type instanceof BubbleBean)) {
            return 0;
        } else {
            return beanList.size();
        }
    }

    @Override
    public final Object getItem(final int position) {
        return beanList.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final void update(final Observable arg0, final Object arg1) {
    }

    @Override
    public final View getView(final int position, View convertView,
            final ViewGroup parent) {
        // Clears the holder from the previous call before it is filled again.
        viewHolder = null;
        // Views are looked up and click listeners attached only when a new row is inflated;
        // recycled rows reuse the holder from their tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.bubble_index_item, null);
            viewHolder = new BubbleIndexViewHolder(this);
            viewHolder.headImage = (ImageView) convertView
                    .findViewById(R.id.bubble_index_item_head);
            viewHolder.headImage.setOnClickListener(imageClickListener);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.bubble_index_item_username);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.bubble_index_item_time);
            viewHolder.bodyText = (GifTextView) convertView
                    .findViewById(R.id.bubble_index_item_content);
            viewHolder.picImage = (ImageView) convertView
                    .findViewById(R.id.img_pic);
            viewHolder.picImage.setOnClickListener(imageClickListener);
            viewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.bubble_index_item_from);
            viewHolder.sourceView = (TextView) convertView
                    .findViewById(R.id.bubble_index_item_turns);
            viewHolder.countView = (TextView) convertView
                    .findViewById(R.id.bubble_index_item_revert);
            viewHolder.dateView = (TextView) convertView
                    .findViewById(R.id.bubble_index_item_turnsOrReply_username);
            viewHolder.forwardText = (GifTextView) convertView
                    .findViewById(R.id.bubble_index_item_turnsOrReply_content);
            viewHolder.forwardImage = (ImageView) convertView
                    .findViewById(R.id.bubble_index_item_turnsOrReply_img_pic);
            viewHolder.forwardImage.setOnClickListener(imageClickListener);
            viewHolder.bodyText.setGifCallback(gifCallback);
            viewHolder.forwardText.setGifCallback(gifCallback);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BubbleIndexViewHolder) convertView
                    .getTag();
        }
        if (beanList == null || beanList.size() <= position) {
            return null;
        }
        Object item = beanList.get(position);
        if (!(item instanceof BubbleBean)) {
            return null;
        }
        BubbleBean bean = (BubbleBean) item;
        if (bean == null) {
            return null;
        }

        // Each image's tag is updated to the current position, because recycled rows would
        // otherwise point the shared click listener at an old bean.
        viewHolder.headImage.setTag(Integer.valueOf(position));
        viewHolder.picImage.setTag(Integer.valueOf(position));
        viewHolder.forwardImage.setTag(Integer.valueOf(position));
        Bitmap tempBitmap = null;
        // For the user's own posts, the head picture and nick come from the session instead of the
        // bean.
        if (UserSession.getUserId().equals(bean.getFamosId())) {
            tempBitmap = ImageCache.getCachedBitmap(UserSession
                    .getCurrentPerson().getHeadUrl());
            // Names are shortened with StringUtil.ellipsize at a limit of 8.
            viewHolder.nameView.setText(StringUtil.ellipsize(
                    UserSession.getNick(), 8));
        } else {
            tempBitmap = ImageCache.getCachedBitmap(bean.getHeadPic());
            viewHolder.nameView.setText(StringUtil.ellipsize(bean.getNick(), 8));
        }
        if (tempBitmap != null) {
            viewHolder.headImage.setImageBitmap(tempBitmap);
        } else {
            viewHolder.headImage.setImageResource(R.drawable.default_head);
        }
        viewHolder.timeView.setText(DateTextUtil.toRelativeTime(
                bean.getPublishTime(), context));

        // 处理博客的纯文本
        if (!StringUtil.isEmpty(bean.getContent())) {
            // A cache hit reuses the text parsed earlier and skips the span and gif parsing for
            // this bean.
            mSpannableString = get("one" + bean.getId());
            if (mSpannableString == null) {
                // 处理文本内容
                String content = bean.getContent();
                // Text with the tilde tag gets only the tilde span; other text gets mention spans.
                if (!SpanTextParser.hasTildeTag(content)) {
                    // @ 和 # 混排适配
                    mSpannableString = SpanTextParser.applyMentionSpans(content,
                            context);
                } else {
                    // 如果当前content包含~不需要再处理@ #
                    mSpannableString = SpanTextParser
                            .applyTildeSpan(content, context);
                }
                String blogTopicId = bean.getBlogTopicId();
                // A topic id may arrive as the literal string "null", which counts as having no
                // topic.
                if (!TextUtils.isEmpty(blogTopicId)
                        && !"null".equals(blogTopicId)) {
                    mSpannableString = SpanTextParser.applyHashtagSpan(
                            mSpannableString, blogTopicId, context);
                }
                // The value stored in the cache is the text after gif parsing, so a later cache
                // hit can be set directly with setGifText.
                viewHolder.bodyText.setGifTextNeedParse(mSpannableString);
                put("one" + bean.getId(), viewHolder.bodyText.getGifText());
            } else {
                viewHolder.bodyText.setGifText(mSpannableString);
            }
            viewHolder.bodyText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bodyText.setVisibility(View.GONE);
        }

        // Example: an empty address inserts "" into the bubble_from format; a longer one is cut
        // with StringUtil.ellipsize at a limit of 10.
        String wherefrom = "";
        if (!StringUtil.isEmpty(bean.getPublishAddress())) {
            wherefrom = StringUtil.ellipsize(bean.getPublishAddress(), 10);
        }
        viewHolder.contentView.setText(context.getString(R.string.bubble_from,
                wherefrom));
        // An empty repost or comment count is shown as "0".
        viewHolder.sourceView.setText(StringUtil.isEmpty(bean.getTurns()) ? "0"
                : bean.getTurns());
        viewHolder.countView.setText(StringUtil
                .isEmpty(bean.getComments()) ? "0" : bean.getComments());
        // 读取转发或评论部分
        View bubbleTurnsOrReplyView = convertView
                .findViewById(R.id.bubble_index_item_turnsOrReply);
        View showSmallPictureView = convertView
                .findViewById(R.id.show_small_picture_area);
        View showSmallPictureViewTurns = convertView
                .findViewById(R.id.show_small_picture_turns_area);
        // "0" means an original post: the forwarded block is hidden, and the picture area shows
        // only when a small image URL exists.
        if ("0".equals(bean.getIsForward())) {
            bubbleTurnsOrReplyView.setVisibility(View.GONE);

            String downUrl = bean.getSmallImgUrl();
            if (StringUtil.isEmpty(downUrl)) {
                showSmallPictureView.setVisibility(View.GONE);
            } else {
                tempBitmap = ImageCache.getCachedBitmap(downUrl);
                if (tempBitmap != null) {
                    viewHolder.picImage.setImageBitmap(tempBitmap);
                } else {
                    // 图片未缓存：按加载状态显示失败图或加载中图
                    if ("1".equals(bean.getErr())) {
                        viewHolder.picImage
                                .setImageResource(R.drawable.load_big_fail);
                    } else {
                        viewHolder.picImage
                                .setImageResource(R.drawable.load_big_ing);
                    }
                }
                showSmallPictureView.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(bean.getIsForward())) {
            bubbleTurnsOrReplyView.setVisibility(View.VISIBLE);
            showSmallPictureView.setVisibility(View.GONE);
            // dateView holds the forwarded author's nick.
            viewHolder.dateView.setText(bean.getForwardNick());
            // 转发内容
            if (!StringUtil.isEmpty(bean.getForwardContent())) {
                // Forwarded text is cached under its own "two" key, so it never collides with the
                // body text of the same bean.
                mSpannableString = get("two" + bean.getId());
                if (mSpannableString == null) {
                    // 处理文本内容
                    String forwardContent = bean.getForwardContent();
                    if (!SpanTextParser.hasTildeTag(forwardContent)) {
                        // @ 和 # 混排适配
                        mSpannableString = SpanTextParser.applyMentionSpans(
                                forwardContent, context);
                    } else {
                        // 如果当前forwardContent包含~不需要再处理@ #
                        mSpannableString = SpanTextParser.applyTildeSpan(
                                forwardContent, context);
                    }
                    String forwardBlogTopicId = bean.getForwardBlogTopicId();
                    if (!TextUtils.isEmpty(forwardBlogTopicId)
                            && !"null".equals(forwardBlogTopicId)) {
                        mSpannableString = SpanTextParser.applyHashtagSpan(
                                mSpannableString, forwardBlogTopicId, context);
                    }
                    viewHolder.forwardText.setGifTextNeedParse(mSpannableString);
                    put("two" + bean.getId(), viewHolder.forwardText.getGifText());
                } else {
                    viewHolder.forwardText.setGifText(mSpannableString);
                }
                viewHolder.forwardText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.forwardText.setVisibility(View.GONE);
            }

            String downUrl = bean.getForwardSmallImgUrl();
            if (!StringUtil.isEmpty(downUrl)) {
                tempBitmap = ImageCache.getCachedBitmap(downUrl);
                if (tempBitmap != null) {
                    viewHolder.forwardImage.setImageBitmap(tempBitmap);
                } else {
                    // The choice of placeholder reads the same err flag as the main picture, not a
                    // separate flag for the forwarded image.
                    if ("1".equals(bean.getErr())) {
                        viewHolder.forwardImage
                                .setImageResource(R.drawable.load_big_fail);
                    } else {
                        viewHolder.forwardImage
                                .setImageResource(R.drawable.load_big_ing);
                    }
                }
                showSmallPictureViewTurns.setVisibility(View.VISIBLE);
            } else {
                showSmallPictureViewTurns.setVisibility(View.GONE);
            }
        } else {// 主要处理转发没有 评论或图片 地方
            // Any isForward value other than "0" or "1" hides the forwarded block and both picture
            // areas.
            bubbleTurnsOrReplyView.setVisibility(View.GONE);
            showSmallPictureViewTurns.setVisibility(View.GONE);
            showSmallPictureView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
