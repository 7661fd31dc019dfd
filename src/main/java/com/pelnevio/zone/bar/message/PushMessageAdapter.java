/*
 * Binds a list of MsgSysBean push messages to list rows. Each row shows either the message with
 * its own picture, recording or video thumbnail, or the message with a nested forwarded block. One
 * shared click listener sends head taps to the other user's page and media taps to funBusiness.
 * funBusiness opens a picture, plays a recording through AudioRecorder, or opens a video once
 * loadAudio has the file on disk. Parsed rich text is cached per item id through the inherited get
 * and put methods under two key prefixes. playAnimate and selView track the row whose recording is
 * playing, and onStopRecord resets that row when the recorder reports a stop.
 */
package com.pelnevio.zone.bar.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevio.zone.net.AudioRecorder;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.RecordStopListener;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.bar.GifCacheAdatper;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.bar.video.VideoPlayActivity;
import com.pelnevio.zone.datamodel.MsgSysBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.MyShowImgActivity;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class PushMessageAdapter extends GifCacheAdatper implements
		RecordStopListener, Observer {

	/**
	 * Prefixes for the text cache: KEY_ONE plus the item id holds the item's own content, and
	 * KEY_TWO plus the id holds the forwarded content, so one item can keep two separate entries.
	 */
	private static final String KEY_ONE = "one";
	private static final String KEY_TWO = "two";
	
	Context mContext = null;
	private ArrayList mArrayList = null;
	private LayoutInflater mInfalte = null;
	/**
	 * Animation of the recording button that is playing, or null; funBusiness stops it before
	 * starting another recording, so only one row animates at a time.
	 */
	private AnimationDrawable playAnimate = null;
	/**
	 * Button of the recording last started; its icon goes back to the idle play icon when playback
	 * stops or another recording starts.
	 */
	private ImageView selView = null;

	/**
	 * Handed to both GifTextViews of every inflated row, so animated content redraws through the
	 * caller's callback.
	 */
	private Drawable.Callback mCallback;
	
	public PushMessageAdapter(Context context, ArrayList data, Drawable.Callback callback) {
		super();
		mContext = context;
		mArrayList = data;
		mInfalte = LayoutInflater.from(mContext);
		this.mCallback = callback;
	}// end constructor
	
	/**
	 * Handles a tap on a row's media view. The view's tag must hold the row position set in
	 * getView, and the item's url type picks the action. The method returns without doing anything
	 * when the tag is missing, points past the end of the list, or the original url is blank.
	 */
	final void funBusiness(View vButton, AudioRecorder mRecord, int iImgType) {
		Integer iPosition = (Integer) vButton.getTag();
		int iCount = mArrayList.size();
		// Ignores stale tags: a view tagged 5 while the list now holds 5 items does nothing.
		if (iPosition == null || iPosition >= iCount) {
			return;
		}
		MsgSysBean item = (MsgSysBean) mArrayList.get(iPosition);
		if (item == null)
			return;

		int urlType = item.getUrlType();
		String originUrl = item.getoImgUrl();
		
		if (originUrl == null || "".equals(originUrl.trim())) {
			return;
		}

		if (2 == urlType) { // 如果是图片，打开显示图片界面
			String bigImgUrl = item.getoImgUrl();
			if (bigImgUrl != null && !"".equals(bigImgUrl.trim())) {
				Intent intent = new Intent(mContext, MyShowImgActivity.class);
				intent.putExtra("bigUrl", bigImgUrl);
				intent.putExtra("needDel", 3);
				mContext.startActivity(intent);
			}
		} else if (3 == urlType) {// 如果是声音 播放录音
			try {
				// Downloads the recording unless it is already on disk; loadAudio returns "0" for
				// an existing file, and only that result leads to playback.
				String result = loadAudio(originUrl, String.valueOf(3));
				if ("0".equals(result)) {
					// Stops the earlier row's animation first. Its button is reset here only when
					// it is a different view, because the tapped view gets the active icon on the
					// next lines.
					if (playAnimate != null) {
						playAnimate.stop();
						playAnimate = null;
						if (selView != null &&  selView != vButton) {
							selView.setImageResource(R.drawable.ico_record_play);
							selView.setBackgroundResource(R.anim.sound_play_anim);
						}
					}
					selView = (ImageView) vButton;
					selView.setImageResource(R.drawable.ico_record_play_o);
					// Builds the path the same way loadAudio does, so playback reads the file that
					// was downloaded.
					StringBuilder sRecordPathBuilder = new StringBuilder(
							String.valueOf(StorageUtils.getLocalPath(mContext, originUrl, 1)));
					sRecordPathBuilder.append(".amr");
					String sRecordPath = sRecordPathBuilder.toString();
					// 状态 8 表示正在播放
					if (mRecord.getState() != 8) {
						mRecord.play(sRecordPath);
						// getView set this background to sound_play_anim; it is cast to an
						// AnimationDrawable here and started.
						playAnimate = (AnimationDrawable) vButton
								.getBackground();
						playAnimate.start();
					} else
					{
						// A second tap while the recorder is in state 8 stops it and resets the
						// button right away through onStopRecord.
						mRecord.stopPlaying();
						onStopRecord();
					}
				}// end if
			} catch (Exception e) {

			}// end try-catch
		} else if (4 == urlType) {
			try {
				// Video uses the same download check with type "4", then opens the .3gp file in
				// VideoPlayActivity; a blank local path ends the tap.
				String result = loadAudio(originUrl, String.valueOf(4));
				if ("0".equals(result)) {
					String localPath = StorageUtils.getLocalPath(mContext,
							originUrl, 2);
					if (localPath == null || "".equals(localPath.trim())) {
						return;
					}
					StringBuilder sRecordPathBuilder = new StringBuilder(
							localPath);
					sRecordPathBuilder.append(".3gp");
					String sRecordPath = sRecordPathBuilder.toString();

					Intent intent = new Intent(mContext, VideoPlayActivity.class);
					intent.putExtra("file", sRecordPath);
					intent.putExtra("isGone", true);
					mContext.startActivity(intent);

				}//end if
			} catch (Exception e) {
			}//end try-catch
		}// end if-else
	}// end method
	
	public int getCount() {
		// A null list reports zero rows.
		return mArrayList == null ? 0 : mArrayList.size();
	}// end method
	
	public Object getItem(int position) {
		return mArrayList.get(position);
	}// end method

	/*
	 * 获取当前条目id
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items move.
		return position;
	}// end method

	/*
	 * 适配器调用
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A recycled row reuses the holder stored in its tag. A new row is inflated, its views are
		// looked up once, and both GifTextViews are given mCallback.
		PushMessageAdapter$MyViewHolder holder = null;
		if (convertView == null) {
			convertView = mInfalte.inflate(R.layout.pushmsg_item, null);
			holder = new PushMessageAdapter$MyViewHolder(this);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.mentioned_head_img);
			holder.nick_txt = (TextView) convertView
					.findViewById(R.id.txt_comName);
			holder.forward_nick_txt = (TextView) convertView
					.findViewById(R.id.txt_micName);
			holder.time_txt = (TextView) convertView.findViewById(R.id.txt_time);
			holder.from_txt = (TextView) convertView.findViewById(R.id.txt_adress);
			holder.forward_from_txt = (TextView) convertView
					.findViewById(R.id.txt_forwardAdress);
			holder.comments_txt = (TextView) convertView
					.findViewById(R.id.txt_Num);
			holder.forward_comments_txt = (TextView) convertView
					.findViewById(R.id.txt_ForwardNum);
			holder.mySqeak_content_txt = (GifTextView) convertView
					.findViewById(R.id.txt_combody);
			holder.mySqeak_content_txt.setGifCallback(mCallback);
			holder.foward_content_txt = (GifTextView) convertView
					.findViewById(R.id.txt_micbody);
			holder.foward_content_txt.setGifCallback(mCallback);
			holder.bigImg = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.forward_bigImg = (ImageView) convertView
					.findViewById(R.id.img_pic_forward);
			holder.forward_layout = (RelativeLayout) convertView
					.findViewById(R.id.forward_layout);
			convertView.setTag(holder);
		} else {
			holder = (PushMessageAdapter$MyViewHolder) convertView.getTag();
		}// end if-else

		if (mArrayList == null || mArrayList.size() <= position || holder == null) {
			return null;
		}

		// 得到数据
		MsgSysBean item = (MsgSysBean) mArrayList.get(position);

		if (item == null)
			return null;
		
		Bitmap headBm = ImageCache.getCachedBitmap(item.getHeadPic());

		// The head image carries the poster's id as its tag, so the click listener can open that
		// user's page.
		holder.headImg.setTag(item.getFamosId());
		if (headBm != null) {
			holder.headImg.setImageBitmap(headBm);
		} else {
			holder.headImg.setImageResource(R.drawable.default_head);
		}
		holder.headImg.setOnClickListener(clickLs);

		holder.time_txt.setText(DateTextUtil.toRelativeTime(
				item.getMsgTime(), mContext));
		holder.nick_txt.setText(StringUtil.ellipsize(item.getNick(), 8));
		
		// Content text is parsed once per item. On a cache miss it gets tilde spans if it has a
		// tilde tag and mention spans otherwise, and the text the GifTextView holds after parsing
		// is stored under KEY_ONE plus the id. On a hit the cached text is set directly.
		mSpannableString = get(KEY_ONE + item.getId()); 
		if (mSpannableString == null) {
			String context = item.getContent();
			if (!SpanTextParser.hasTildeTag(context))
			{
				mSpannableString = SpanTextParser.applyMentionSpans(context,
							mContext);
			}//end if
			else {
				mSpannableString = SpanTextParser.applyTildeSpan(context, mContext);
			}//end if-else
			holder.mySqeak_content_txt.setGifTextNeedParse(mSpannableString);
			//保存缓存数据
			this.put(KEY_ONE + item.getId(), holder.mySqeak_content_txt.getGifText());
		} else {
			//设置显示文字
			holder.mySqeak_content_txt.setGifText(mSpannableString);
		}//end if-else
		
		String smalldUrl = item.getoSmallImgUrl();

		View smallPicArea = convertView
				.findViewById(R.id.show_small_picture_area);
		View smallPicTurnsArea = convertView
				.findViewById(R.id.show_small_picture_turns_area);
		// 大图
		holder.bigImg.setBackgroundDrawable(null);
		holder.forward_bigImg.setBackgroundDrawable(null);

		int type = item.msgType2;
		String oId = item.getoId();
		String originalId = item.getOriginalId();
		// A forward block is shown for message types 2 to 6. For type 1 it is shown only when oId
		// differs from originalId, with nulls compared as empty strings. For example, type 1 with
		// oId "a" and originalId null is shown as forwarded, but with both ids null it is not.
		if (3 == type || 2 == type || 4 == type || 6 == type || 5 == type
				|| (1 == type && !(oId==null?"":oId).equals((originalId==null?"":originalId)))) {
			// Forward mode hides the outer origin, counts and picture area and fills the nested
			// block instead.
			holder.forward_layout.setVisibility(View.VISIBLE);
			holder.from_txt.setVisibility(View.GONE);
			holder.comments_txt.setVisibility(View.GONE);
			smallPicArea.setVisibility(View.GONE);
			// Clears text left over from a recycled row, because the recording and video branches
			// below only hide this view and never set its text.
			holder.foward_content_txt.setText(null);
			holder.forward_from_txt.setText(mContext
					.getString(
							R.string.comefrom,
							!"".equals(item.getoAddress()) ? item.getoAddress()
									: ""));
			// The counts line reads turns, then three spaces, then replies, and an empty count
			// shows as "0". For example, turns "" and replies "5" give the turns string with 0
			// followed by the reply string with 5.
			holder.forward_comments_txt
					.setText(mContext.getString(
							R.string.attention_bubble_turns, !""
									.equals(item.getoTurns()) ? item
									.getoTurns() : "0")
							+ "   "
							+ mContext
									.getResources()
									.getString(
											R.string.attention_bubble_reply,
											!"".equals(item.getoComments()) ? item
													.getoComments() : "0"));
			String nick = item.ownerNick;
			// Falls back to the session user's own nick when the item has no owner nick.
			nick = TextUtils.isEmpty(nick) ? UserSession.getNick() : nick;
			holder.forward_nick_txt.setText(nick);
			smallPicTurnsArea.setVisibility(View.VISIBLE);
			// The position tag lets funBusiness find this item when the forwarded media is tapped.
			holder.forward_bigImg.setTag(Integer.valueOf(position));
			holder.forward_bigImg.setOnClickListener(clickLs);
			int urlType = item.getUrlType();
			if (2 == urlType) {// 图片
				Bitmap bitmap = ImageCache.getCachedBitmap(smalldUrl);
				if (bitmap != null) {
					holder.forward_bigImg.setImageBitmap(bitmap);
				} else {
					holder.forward_bigImg
							.setImageResource(R.drawable.load_big_fail);
				} //end if-else
				
				// Message type 4 with a picture shows only the picture, without forwarded text.
				if (4 == item.msgType2) {
					holder.foward_content_txt.setVisibility(View.GONE);
				} else {
					holder.foward_content_txt.setVisibility(View.VISIBLE);
				}//end if-else
				
				String content = item.getoContent();
				// Forwarded text is cached under KEY_TWO plus the id, kept apart from the item's
				// own content under KEY_ONE.
				mSpannableString = get(KEY_TWO + item.getId()); 
				if (mSpannableString == null) {
					if (!SpanTextParser.hasTildeTag(content))
					{
						mSpannableString = SpanTextParser.applyMentionSpans(content,
								mContext);
					} else {
						mSpannableString = SpanTextParser.applyTildeSpan(content, mContext);
					}//end if-else
					
						holder.foward_content_txt.setGifTextNeedParse(mSpannableString);
						//保存缓存数据
						this.put(KEY_TWO + item.getId(), holder.foward_content_txt.getGifText());
					
				}else if (!TextUtils.isEmpty(content))
				{
					//设置显示文字
					holder.foward_content_txt.setGifText(mSpannableString);
				} else {
					// When a cache entry exists but the forwarded content is empty, the text is
					// left blank instead of using the cached value.
					holder.foward_content_txt.setText(null);
				}//end if-else
				

			} else if (3 == urlType) {// 录音
				holder.forward_bigImg
						.setImageResource(R.drawable.ico_record_play);
				holder.forward_bigImg
						.setBackgroundResource(R.anim.sound_play_anim);
				holder.foward_content_txt.setVisibility(View.GONE);
			} else if (4 == urlType) {
				holder.forward_bigImg
						.setImageResource(R.drawable.ico_video_play);
				holder.forward_bigImg
						.setBackgroundResource(R.drawable.selector_video_bg);
				holder.foward_content_txt.setVisibility(View.GONE);
			} else {// 文本
				// A plain text forward has no media, so the media area and its click handler are
				// removed and only the text shows.
				smallPicTurnsArea.setVisibility(View.GONE);
				holder.forward_bigImg.setOnClickListener(null);
				
				mSpannableString = get(KEY_TWO + item.getId()); 
				if (mSpannableString == null) {
					if (!SpanTextParser.hasTildeTag(item.getoContent()))
					{
						mSpannableString = SpanTextParser.applyMentionSpans(item.getoContent(),
								mContext);
					} else {
						mSpannableString = SpanTextParser.applyTildeSpan(item.getoContent(), mContext);
					}//end if-else
						holder.foward_content_txt.setGifTextNeedParse(mSpannableString);
						//保存缓存数据
						this.put(KEY_TWO + item.getId(), holder.foward_content_txt.getGifText());
					
				} else {
					//设置显示文字
					holder.foward_content_txt.setGifText(mSpannableString);
				}//end if-else
				holder.foward_content_txt.setVisibility(View.VISIBLE);
			}// end if-else
		} else {
			// Own-message mode hides the forward block and shows the outer origin, counts and
			// picture area.
			holder.forward_layout.setVisibility(View.GONE);
			holder.from_txt.setVisibility(View.VISIBLE);
			holder.comments_txt.setVisibility(View.VISIBLE);
			smallPicArea.setVisibility(View.VISIBLE);

			// The position tag lets funBusiness find this item when the picture is tapped.
			holder.bigImg.setTag(Integer.valueOf(position));
			holder.from_txt.setText(mContext.getString(R.string.comefrom,
					item.getoAddress()));
			holder.comments_txt.setText(mContext.getString(
					R.string.attention_bubble_turns, !"".equals(item
							.getoTurns()) ? item.getoTurns() : "0")
					+ "   "
					+ mContext.getString(R.string.attention_bubble_reply, !""
							.equals(item.getoComments()) ? item.getoComments()
							: "0"));
			// 如果是图像显示，打开图片界面
			smallPicArea.setVisibility(View.VISIBLE);
			smallPicArea.setOnClickListener(clickLs);
			holder.bigImg.setOnClickListener(clickLs);

			if (2 == item.getUrlType()) {
				Bitmap bitmap = ImageCache.getCachedBitmap(smalldUrl);
				if (bitmap != null) {
					holder.bigImg.setImageBitmap(bitmap);
				} else {
					holder.bigImg.setImageResource(R.drawable.load_big_fail);
				}// end if-else
			} else if (3 == item.getUrlType()) {
				holder.bigImg.setImageResource(R.drawable.ico_record_play);
				holder.bigImg.setBackgroundResource(R.anim.sound_play_anim);
			} else if (4 == item.getUrlType()) {
				holder.bigImg.setImageResource(R.drawable.ico_video_play);
				holder.bigImg
						.setBackgroundResource(R.drawable.selector_video_bg);
			} else {
				// Without media the picture area is hidden and the picture loses its click
				// handler.
				smallPicArea.setVisibility(View.GONE);
				holder.bigImg.setOnClickListener(null);
			}// end if-else
		}// end if-else
		return convertView;
	}// end method

	/*
	 * 加载声音
	 */
	protected String loadAudio(String url, String iUrlType) {

		// 保存目录
		String dataType = "";
		// 文件后缀
		String fileExt = null;
		// For types "3" and "4" the target path is the local path plus ".amr" or ".3gp", the same
		// paths funBusiness plays. Type "2" leaves the path null, so it always goes to
		// downloadFile.
		String destTFile = null;
		
		// Chooses the storage directory and extension from the type string: "3" passes 1 to
		// getDataDir with ".amr", "4" passes 2 with ".3gp", and "2" passes 3 with no extension.
		if ("3".equals(iUrlType)) {
			dataType = StorageUtils.getDataDir(mContext, 1);
			StringBuilder sRecordPathBuilder = new StringBuilder(
					String.valueOf(StorageUtils.getLocalPath(mContext, url, 1)));
			sRecordPathBuilder.append(".amr");
			destTFile = sRecordPathBuilder.toString();
			fileExt = ".amr";
		} else if ("4".equals(iUrlType)) {
			dataType = StorageUtils.getDataDir(mContext, 2);
			StringBuilder sRecordPathBuilder = new StringBuilder(
					String.valueOf(StorageUtils.getLocalPath(mContext, url, 2)));
			sRecordPathBuilder.append(".3gp");
			destTFile = sRecordPathBuilder.toString();
			fileExt = ".3gp";
		} else if ("2".equals(iUrlType)) {
			dataType = StorageUtils.getDataDir(mContext, 3);
		}// end if-else

		// An existing file returns "0" at once; otherwise the result of ImageCache.downloadFile is
		// returned as is, and funBusiness continues only on "0".
		if (destTFile != null && new File(destTFile).exists()) {
			return "0";// 已经下在完成
		}// end if

		//发送命令并处理返回信息
		return ImageCache.downloadFile(url, dataType, fileExt);
	}// end method

	/**
	 * Shared by every row's head image and media views; it picks the action by the clicked view's
	 * id.
	 */
	private View.OnClickListener clickLs = new View.OnClickListener() {
		// Created during adapter construction, with the adapter passed as the recorder's
		// RecordStopListener.
		AudioRecorder playSound = AudioRecorder
				.getInstanceWithListener(PushMessageAdapter.this);

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.mentioned_head_img: {
				String famousId = (String) v.getTag();
				// Taps on the current user's own head do nothing; only another user's non-empty id
				// opens OtherMainActivity.
				if (famousId != null && !"".equals(famousId)) {
					String myFamousId = UserSession.getUserId();
					if (!myFamousId.equals(famousId)) {
						Intent intent = new Intent(mContext,
								OtherMainActivity.class);
						intent.putExtra("targetId", famousId);
						mContext.startActivity(intent);
					}
				}
				break;
			}
			// Own and forwarded media both go to funBusiness with the same type argument, 1.
			case R.id.img_pic: {
				funBusiness(v, playSound, 1);
				break;
			}
			case R.id.img_pic_forward: {
				funBusiness(v, playSound, 1);
				break;
			}
			}
		}
	};

	/**
	 * Stops the playing animation and returns the last played button to its idle play icon and
	 * animation background.
	 */
	@Override
	public void onStopRecord() {
		if (playAnimate != null) {
			playAnimate.stop();
		}
		if (selView != null) {
			selView.setImageResource(R.drawable.ico_record_play);
			selView.setBackgroundResource(R.anim.sound_play_anim);
		}// end if
	}//end method

	/**
	 * Any notification asks the hosting activity to refresh through changeUi, so mContext must be
	 * a NewBaseActivity.
	 */
	@Override
	public void update(Observable observable, Object data) 
	{
		((NewBaseActivity)mContext).changeUi();
	}
}// end class
