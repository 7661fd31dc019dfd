package com.pelnevio.zone.bar.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ChatFriendBean;
import com.pelnevio.zone.db.ChatDbHelper;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The talk tab: the user's chat partners, latest conversation first, each with its last message
 * and the number of unread ones. A tap opens the conversation.
 */
public class ChatPersonActivity extends NewBaseActivity implements AdapterView.OnItemClickListener {
	private static Handler listHandler = null;

	/**
	 * 501 reloads the list.
	 */
	public static void sendSMsg(int what) {
		if (listHandler != null) {
			listHandler.sendEmptyMessage(what);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_list_main);
		baseContext = this;
		beanList = new ArrayList();
		((TextView) findViewById(R.id.btitle_view_title_txt)).setText(R.string.chatAt);
		findViewById(R.id.btitle_view_back).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.recomment_main_list);
		baseAdapter = new ChatPersonAdapter();
		listView.setAdapter(baseAdapter);
		listView.setOnItemClickListener(this);
		createHandle();
		listHandler = handler;
	}

	@Override
	protected void createHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 501) {
					loadList();
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadList();
	}

	@Override
	protected void onDestroy() {
		listHandler = null;
		super.onDestroy();
	}

	/**
	 * Reads the partners and their unread counts from the database; their head pictures load in the
	 * background.
	 */
	final void loadList() {
		ArrayList list = ChatBusiness.getInstance(this).getChatPersonInfo();
		ChatDbHelper helper = new ChatDbHelper(this);
		HashMap counts = helper.unreadCounts(UserSession.getUserId());
		helper.close();
		beanList.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ChatFriendBean bean = (ChatFriendBean) list.get(i);
				Integer count = counts == null ? null : (Integer) counts.get(bean.getfId());
				bean.setNoReadNum(count == null ? 0 : count.intValue());
				beanList.add(bean);
			}
		}
		baseAdapter.notifyDataSetChanged();
		if (beanList.size() > 0) {
			loadingHead();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ChatFriendBean) {
			ChatFriendBean bean = (ChatFriendBean) item;
			Intent intent = new Intent(this, ChatContentActivity.class);
			intent.putExtra(ChatContentActivity.P_TARGETID, bean.getfId());
			intent.putExtra(ChatContentActivity.P_NICK, bean.getNick());
			intent.putExtra(ChatContentActivity.P_HEADPIC, bean.getHeadUrl());
			startActivity(intent);
		}
	}

	/**
	 * One row a partner: head picture, nick, last message, its time and the unread count.
	 */
	final class ChatPersonAdapter extends BaseAdapter {

		public int getCount() {
			return beanList.size();
		}

		public Object getItem(int position) {
			return beanList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.chat_person_item, null);
			}
			ChatFriendBean bean = (ChatFriendBean) beanList.get(position);
			((TextView) view.findViewById(R.id.txt_comName)).setText(bean.getNick());
			((TextView) view.findViewById(R.id.txt_combody)).setText(bean.getFbody());
			((TextView) view.findViewById(R.id.txt_time)).setText(bean.getFtime());
			TextView num = (TextView) view.findViewById(R.id.txt_Num);
			num.setText(String.valueOf(bean.getNoReadNum()));
			num.setVisibility(bean.getNoReadNum() > 0 ? View.VISIBLE : View.GONE);
			ImageView head = (ImageView) view.findViewById(R.id.mentioned_head_img);
			android.graphics.Bitmap bitmap = ImageCache.getCachedBitmap(bean.getHeadUrl());
			if (bitmap != null) {
				head.setImageBitmap(bitmap);
			} else {
				head.setImageResource(R.drawable.default_head);
			}
			return view;
		}
	}
}
