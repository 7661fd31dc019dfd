/*
 * Adapts a list of BubbleUserRecomment entries to checkable rows that show avatar, nick, age,
 * online state and distance. Each row's checked state lives in the static checkedMap keyed by
 * position. The constructor sets that map to true for every position, and all adapters share the
 * one map. getView reuses rows through a BubbleItemViewHolder stored as the view tag. getItem and
 * getItemId both return the position rather than the entry.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BubbleUserRecomment;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BubbleFriendAdapter extends BaseAdapter {

	private BubbleItemViewHolder holder  = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList recommends = null;
	/**
	 * Shared by all instances: a new adapter overwrites positions 0 to size-1, and any higher keys
	 * left from an earlier, longer list keep their values.
	 */
	public static final HashMap checkedMap = new HashMap();


	public BubbleFriendAdapter(Context context, ArrayList recommends) {
		super();

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.recommends = recommends;

		for(int i = 0; i < this.recommends.size(); i++) {
			checkedMap.put(i, true);
		}
	}

	/**
	 * Sex "0" picks the woman image; any other value, null included, picks the man image.
	 */
	private static int getDefaultHeadResId(String sex){
		if("0".equals(sex)){//女
			return R.drawable.default_people_woman;
		}else{
			return R.drawable.default_people_man;
		}
	}

	@Override
	public int getCount() {
		int count = -1;
		try{
			count = this.recommends == null ? 0 : this.recommends.size();
		}catch(Exception e){
		}
		return count;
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

		View view = null;
		// A new row is inflated and its views are cached in a holder on the tag; a recycled row
		// reads that holder back, so the tag must be set here.
		if (convertView == null) {
			view = inflater.inflate(R.layout.bubble_friend_item, null);

			holder = new BubbleItemViewHolder();
			holder.checkBox = (CheckBox)view.findViewById(R.id.bubble_friend_item_checkbox);
			// The box does not take clicks itself; in this class its state is set only from
			// checkedMap below.
			holder.checkBox.setClickable(false);
			holder.avatarView = (ImageView)view.findViewById(R.id.bubble_friend_item_head);
            holder.contentView = (TextView)view.findViewById(R.id.bubble_friend_item_nick);
			holder.timeView = (TextView)view.findViewById(R.id.bubble_friend_item_sexage);
			holder.nameView = (TextView)view.findViewById(R.id.bubble_friend_item_distance);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (BubbleItemViewHolder)view.getTag();
		}

		BubbleUserRecomment bubble = (BubbleUserRecomment)recommends.get(position);
		if(null == bubble){
			view = null;
		}else{
            // An err of "1" skips the cache and shows the sex-based default; otherwise a cached
            // head is used when present.
            if(!"1".equals(bubble.getErr())) {
                Bitmap headMap = ImageCache.getCachedBitmap(bubble.headPic);
                if (headMap != null) {
                    holder.avatarView.setImageBitmap(headMap);
                } else {
                    holder.avatarView.setImageResource(getDefaultHeadResId(bubble.sex));
                }
            }else{
                //默认图片
                holder.avatarView.setImageResource(getDefaultHeadResId(bubble.sex));
            }

            holder.contentView.setText(bubble.nick);
            holder.timeView.setText(bubble.age);

            String isOnLine = bubble.isOnline;
            String sex = bubble.sex;
			String distance = bubble.distance;

            //设置男女在线、离线
            if("1".equals(sex)){
                // Sex "1" picks the male badges and any other sex the female ones. An isOnline of
                // "1" means online and anything else offline; for example, sex "0" with a null
                // isOnline gets winbar_female_offline.
                if("1".equals(isOnLine)){//男在线
                    holder.timeView.setBackgroundResource(R.drawable.winbar_male_online);
                }else{//离线
                    holder.timeView.setBackgroundResource(R.drawable.winbar_male_offline);
                }
            }else{
                if("1".equals(isOnLine)){//女在线
                    holder.timeView.setBackgroundResource(R.drawable.winbar_female_online);
                }else{//离线
                    holder.timeView.setBackgroundResource(R.drawable.winbar_female_offline);
                }
            }
			// An empty distance clears the label.
			if(!StringUtil.isEmpty(distance)) {
				holder.nameView.setText(context.getString(R.string.dis, distance));
			} else {
				holder.nameView.setText("");
			}
			// Unboxes the stored Boolean for this position, so the map must hold an entry for it;
			// the constructor puts one for every index of this list.
			holder.checkBox.setChecked((Boolean)checkedMap.get(position));
		}
		return view;
	}

}
