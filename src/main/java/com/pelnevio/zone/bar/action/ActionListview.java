/*
 * Custom ListView that shows an activity's detail: an inflated header with title, time range,
 * intro and image, followed by flat rows for a group of bars and a group of comments. Every row
 * lives in items in display order, and ActionItemAdapter, created in setData, reads that list; the
 * mutators edit items by index and then call notifyDataSetChanged. The layout is a spacer at 0,
 * the bar header at 1, bars with spacers between them from 2, then the comment header, then
 * comments separated by spacers, and an optional more row at the end. Each row's position field
 * holds a drawable id for its top, middle, bottom or lone background, so every insert or removal
 * restyles its neighbours. setData must run before any method that refreshes the list, because it
 * creates the adapter.
 */
package com.pelnevio.zone.bar.action;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.view.AsyncImageView;
import com.pelnevio.zone.view.item.BarItem;
import com.pelnevio.zone.view.item.CommentItem;
import com.pelnevio.zone.view.item.ProgressItem;
import com.pelnevio.zone.view.item.Item;
import com.pelnevio.zone.view.item.MoreItem;
import com.pelnevio.zone.view.item.DrawableItem;

import java.util.ArrayList;
import java.util.List;

public class ActionListview extends ListView{
	
	/**
	 * Rows as Item objects in display order; the insert and remove arithmetic below uses indices
	 * into this list.
	 */
	ArrayList items = new ArrayList();
	private Context context;
	private ActionItemAdapter adapter;
	private View headerView;
    // Lists  
    private List comments;
    /**
     * Holds the list from setBars and stays null until a non-empty list arrives; its size fixes
     * where the comment group begins.
     */
    List bars;
    /**
     * Handed to each CommentItem as it is built, so setAnimationLayout must run before comments
     * are added for them to get it.
     */
    private View animationView;

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    AsyncImageView imageView;
    
    /**
     * Only stored by the setters below; nothing in this class calls these listeners.
     */
    BarIndexCallback barClickListener;
    CommentItemClickListener commentClickListener;
    OnClickListener moreClickListener;
    /**
     * The two group header rows are kept so their text and flags can be changed in place.
     */
    private ProgressItem barHeader;
	private ProgressItem commentHeader;
	/**
	 * Built in initViews but only added to items by setComments when a batch holds 10 or more
	 * comments.
	 */
	private MoreItem moreItem;
	
	public ActionListview(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public ActionListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public ActionListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private void insertSpacer(int position) {
		DrawableItem spacer = new DrawableItem();
		items.add(position, spacer);
	}

	private void initViews() {
		headerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_detail_head, null);
    	titleView = (TextView)headerView.findViewById(R.id.tv_action_title);
    	timeView = (TextView)headerView.findViewById(R.id.tv_action_time);
    	contentView = (TextView)headerView.findViewById(R.id.tv_action_content);
    	imageView = (AsyncImageView)headerView.findViewById(R.id.iv_action_image);
    	imageView.setOnImageViewLoadListener(new ActionImageLoadCallback(this, imageView));
    	
		// Spacer at 0, bar header at 1, comment header at 2; setBars later inserts from index 2
		// and pushes the comment header down.
		insertSpacer(0);
		
    	items.add(barHeader = new ProgressItem(context.getString(R.string.loading_action_bar)));
    	items.add(commentHeader = new ProgressItem(context.getString(R.string.loading_action_comment)));
		moreItem = new MoreItem(context.getString(R.string.str_click_more),context.getString(R.string.str_load_more));
		
		// With no bars yet, the bar header ends its group; setBars switches it to middle.
		barHeader.position = R.drawable.action_bottom;
		commentHeader.position = R.drawable.action_progress;
    	this.setOnItemClickListener(new ActionItemClickListener(this));
	}
	
	/**
	 * “,”分隔的所有吧名称
	 */
	public final String getBarNames() {
		// Returns an empty string while setBars has not received a non-empty list.
		StringBuffer sb = new StringBuffer();
		if(bars != null) {
			int size = bars.size();
			for (int i = 0; i < size; i++) {
				if(i != 0) sb.append(",");
				sb.append(((BarIndexBean)bars.get(i)).getName());
			}
		}
		return sb.toString();
	}
	
	/**
	 * The newest comment goes first, at the first comment slot 2 + 2 × bars. For example, with 3
	 * bars the bars sit at 2, 4 and 6, spacers at 3 and 5, the comment header at 7, and the new
	 * comment at 8. Without bars the slot is 3. A null comment is ignored.
	 */
	public synchronized final void addComment(ActivityCommentBean cmt) {
		/**插入位置*/
		int pos = (bars != null && bars.size() != 0) ? 2 + (bars.size() * 2) : 3;
		if(cmt != null) {
			CommentItem item = new CommentItem(
      			 cmt.getHeadUrl(),
      			 cmt.nick,
      			 DateTextUtil.toRelativeTime(cmt.replyTime, context),
      			 cmt.content,
      			 animationView);
			// An empty list means the new row stands alone and gets the lone background; the list
			// is created here so a comment can be added before setComments ran.
			if(comments == null || comments.size() == 0) {
				comments = new ArrayList();
	      		item.position = R.drawable.action_bg;
      	   }else {
       	   	// The row now at pos is pushed down by the insert, so its background changes first: a
       	   	// single old comment becomes the bottom, otherwise it becomes a middle.
       	   	if(comments.size() == 1) {
     	   		item.position = R.drawable.action_top;
     	   		((Item) items.get(pos)).position = R.drawable.action_bottom;
 	    	}
       	   	else {
       	   		item.position = R.drawable.action_top;
       	   		((Item) items.get(pos)).position = R.drawable.action_middle;
       	   	}
      	   }
			item.setTag(cmt);
			items.add(pos, item);
			// The spacer after the new row separates it from the comment it pushed down.
			insertSpacer(pos + 1);
	      	// comments follows the comment rows in display order, so the newest bean also goes to
	      	// index 0.
	      	comments.add(0, cmt);
	      	commentHeader.text = context.getString(R.string.action_comments, comments.size());
	      	adapter.notifyDataSetChanged();
	      	// smoothScrollToPosition exists from SDK 8 on; older versions jump with setSelection
	      	// instead.
	      	if(Build.VERSION.SDK_INT > 7) { 					//大于2.1
					smoothScrollToPosition(pos); 						
			}else {
					setSelection(pos);
				}
		}
	}
	
	/**
	 * 添加评论
	 */
	public synchronized final void addComments(List comms) {
		// Appends a page at the end of the comment group, before the more row; comments must
		// already be non-null because addAll is called on it.
		if(comms != null && comms.size() > 0) {
			comments.addAll(comms);
	    	commentHeader.text = context.getString(R.string.action_comments, comments.size());
	    	final int size = comms.size();
	    	// pos starts at the last index, which is the more row when present; a batch under 10
	    	// drops that row. In both cases pos-1 is the old last comment, which turns from bottom
	    	// to middle.
	    	int pos = items.size() - 1;
	    	if(size < 10) items.remove(moreItem);
	    	((Item) items.get(pos - 1)).position = R.drawable.action_middle;
	    	CommentItem item = null;
	    	for(Object cmt : comms) {
	    		// Each new comment follows a spacer, and the inserts land before a remaining more
	    		// row. E.g. last comment at 9 and more row at 10 give spacer 10, comment 11,
	    		// spacer 12, comment 13, more row 14.
	    		insertSpacer(pos++);
	    		item = new CommentItem(
             			 ((ActivityCommentBean)cmt).getHeadUrl(),
             			 ((ActivityCommentBean)cmt).getNick(),
             			 DateTextUtil.toRelativeTime(((ActivityCommentBean)cmt).replyTime, context),
             			 ((ActivityCommentBean)cmt).content,
             			 animationView);
	        	item.position = R.drawable.action_middle;
	        	item.setTag(cmt);
	        	items.add(pos++, item);
	    	}
	    	item.position = R.drawable.action_bottom;
		}
		else items.remove(moreItem);
		adapter.notifyDataSetChanged();
	}
	
	public final int getCommentCount() {
		return comments == null ? 0 : comments.size();
	}
	
	/**
	 * Scans from the first comment slot for the row whose tag is this very bean (reference
	 * equality, not equals) and restyles neighbours so the group keeps its top, bottom or lone
	 * backgrounds. comments.size() is read before the bean is removed: above 2 means at least two
	 * remain, exactly 2 means one remains. The neighbouring comment is two rows away and its
	 * spacer one; an unknown bean leaves everything unchanged.
	 */
	public final void removeComment(ActivityCommentBean cmt) {
		int pos = (bars != null && bars.size() != 0) ? 2 + (bars.size() * 2) : 3;
		final int size = items.size();
		int position = pos;
		while(position < size) {
			Item t = (Item) items.get(position);
			if(t instanceof CommentItem && (ActivityCommentBean) t.getTag() == cmt) {
				// First comment: the next comment at position+2 becomes top or lone, and the
				// spacer at position+1 is removed before the row so position still points at it.
				// With a single comment only the row goes.
				if(position == pos) {
					if(comments.size() > 2) {
						((Item) items.get(position + 2)).position = R.drawable.action_top;
						items.remove(position + 1);
					}
					else if(comments.size() == 2) {
						((Item) items.get(position + 2)).position = R.drawable.action_bg;
						items.remove(position + 1);
					}
					items.remove(position);
				}
				else if(position == size - 1 || items.get(position + 1) == moreItem) {
					items.remove(position);
					if(comments.size() > 2) {
						((Item) items.get(position - 2)).position = R.drawable.action_bottom;
						items.remove(position - 1);
					}
					else if(comments.size() == 2) {
						((Item) items.get(position - 2)).position = R.drawable.action_bg;
						items.remove(position - 1);
					}
				}
				else {
					// Middle comment: the higher index is removed first so the lower one stays
					// valid.
					items.remove(position + 1);
					items.remove(position);
				}
				comments.remove(cmt);
		    	commentHeader.text = context.getString(R.string.action_comments, comments.size());
				adapter.notifyDataSetChanged();
				break;
			}
			position++;
		}
	}
	
	public final void removeMoreItem() {
		items.remove(moreItem);
		adapter.notifyDataSetChanged();
	}

	public void setAnimationLayout(View animationLayout) {
		animationView = animationLayout;
	}
	
	/**
	 * 
	 * @param bs 为NULL其表头也要显示
	 */
	public synchronized void setBars(List bs) {
		// A null or empty list leaves the loading header as it is.
		if(bs != null && bs.size() > 0) {
			bars = bs;
			barHeader.visible = false;
			barHeader.text = context.getString(R.string.action_bars, bars.size());
			barHeader.position = R.drawable.action_middle;
			BarItem item = null;
			// Bars go right after the bar header and a spacer precedes each bar but the first, so
			// n bars fill indices 2 to 2n and the comment header moves to 2n+1. index numbers them
			// 1 to n.
			int pos = 2;
			int count = 0;
			for (Object bar : bs) {
				item = new BarItem(((BarIndexBean)bar).getName(),
						((BarIndexBean)bar).getAddress(),
						((BarIndexBean)bar).getDistance()
						);
				item.position = R.drawable.action_middle;
				if(count != 0) {
					insertSpacer(pos);
					pos = pos + 1;
				}
				item.index = ++count;
				items.add(pos, item);
				pos = pos + 1;
			}
			// The last bar closes the group.
			item.position = R.drawable.action_bottom;
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setComment(String string) {
		commentHeader.visible = false;
		commentHeader.text = string;
		adapter.notifyDataSetChanged();
	}

	public synchronized void setComments(List cts) {
		if(cts != null && cts.size() > 0) {
			if(comments == null) {
				// The caller's list is adopted itself, so later addComment, addComments and
				// removeComment calls change that list.
				comments = cts;
			}else {
				comments.addAll(cts);
			}
			commentHeader.visible = false;
	    	commentHeader.text = context.getString(R.string.action_comments, comments.size());
	    	// Same first comment slot as elsewhere: 3 bars give (6 - 1) + 3 = 8, no bars give 3.
	    	int pos = (bars != null && bars.size()!= 0) ? (bars.size() * 2 -1) + 3 : 2 + 1;
	    	boolean first = false;
	    	CommentItem item = null;
	    	final int c_size = cts.size();
	    	for(Object ct : cts) {
	    		if(c_size > 1) {
		    		if(first) {
		    			insertSpacer(pos);
		    			pos++;
		    		}
	    		}
	        	item = new CommentItem(
	        			 ((ActivityCommentBean)ct).getHeadUrl(),
	        			 ((ActivityCommentBean)ct).getNick(),
	        			 DateTextUtil.toRelativeTime(((ActivityCommentBean)ct).replyTime, context),
	        			 ((ActivityCommentBean)ct).content,
	        			 animationView);
	        	// The first row of the batch opens the group and later rows are middles.
	        	if(!first) {
	        		item.position = R.drawable.action_top;
	        		first = true;
	        	}
	        	else item.position = R.drawable.action_middle;
	        	item.setTag(ct);
	        	items.add(pos, item);
	        	pos = pos + 1;
	    	}
	    	// A single comment stands alone; otherwise the last one closes the group.
	    	if(cts.size() == 1) {
	    		item.position = R.drawable.action_bg;
	    	}
	    	else item.position = R.drawable.action_bottom;
	    	// Only a batch of 10 or more appends the more row; addComments and removeMoreItem take
	    	// it away again.
	    	if(cts.size() >= 10) items.add(moreItem);
		}
		else {
			// With nothing to show, the header reports a count of 0.
			commentHeader.visible = false;
	    	commentHeader.text = context.getString(R.string.action_comments, 0);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void setData(ActivityBean action) {
		
    	// With a null action no header view is added, but the adapter is still created.
    	if(action != null) {
    		titleView.setText(action.title);
    		timeView.setText(context.getString(R.string.action_time,
    				DateTextUtil.toChineseDate(action.startTime),
    				DateTextUtil.toChineseDate(action.endTime)));
    		contentView.setText(action.intro);
    		if(!TextUtils.isEmpty(action.imgUrl)) {		
    			imageView.setUrl(action.imgUrl);
    		}
    		else {
    			imageView.setVisibility(View.GONE);
    		}
    		// Added before setAdapter, which older ListView versions require; false keeps the
    		// header unselectable.
    		addHeaderView(headerView, null, false);
    	}
    	setAdapter(adapter = new ActionItemAdapter(this, context));
	}
	
	public void setMoreStatus(int status) {
		MoreItem item = moreItem;
		// Status 1 sets the more row's visible flag and shows its subtitle, 0 clears it and shows
		// its title; any other value only refreshes.
		switch(status) {
		case 1:
			item.visible = true;
			item.text = item.subtitle;
			break;
		case 0:
			item.visible = false;
			item.text = item.title;
			break;
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnBarItemClickListener(BarIndexCallback listener) {
		barClickListener = listener;
	}
	
	public void setOnCommentItemClickListener(CommentItemClickListener listener) {
		commentClickListener = listener;
	}
	
	public void setOnMoreClickListener(OnClickListener listener) {
		moreClickListener = listener;
	}
	
	public void setbar(String string) {
		// Replaces the bar header's loading text with the given string and clears its visible
		// flag.
		barHeader.visible = false;
		barHeader.text = string;
		adapter.notifyDataSetChanged();
	}
}
