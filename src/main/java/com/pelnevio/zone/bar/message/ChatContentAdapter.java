/*
 * Renders a chat history list in which each MessageBean becomes a right-hand bubble for the
 * current user or a left-hand bubble for the other party, holding text, an image thumbnail, a
 * voice clip or a video entry. Taps on a thumbnail go through clickLs to funBusiness. For images
 * it opens a full-size viewer. For voice or video it finds the cached local file, downloading it
 * first through LoadingTask when it is absent, then plays audio in place or starts a video
 * activity. playAudio and onStopRecord share playAnimate and selView, so the previously animating
 * bubble is stopped and reset before a new one starts. Rendered text spans are cached through the
 * inherited get and put, keyed by a side prefix plus the message id.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevio.zone.bar.GifCacheAdatper;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.bar.video.VideoPlayActivity;
import com.pelnevio.zone.activity.PhotoBigViewTrue;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.gif.GifTextView;
import com.pelnevio.zone.net.AudioRecorder;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.RecordStopListener;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.ProgressTask;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

import java.io.File;
import java.util.ArrayList;

public class ChatContentAdapter extends GifCacheAdatper implements RecordStopListener {

	/**
	 * Prefixes for the span cache keep right-side and left-side entries apart, so message id 7 is
	 * stored under "one7" on the right and "two7" on the left.
	 */
	private static final String KEY_ONE = "one";
	private static final String KEY_TWO = "two";
	Context mContext;
	/**
	 * Holds the caller's list reference, so items the caller adds or removes show up in the next
	 * getCount and getView calls.
	 */
	private ArrayList beanList = null;
	private LayoutInflater mInflater;
	/**
	 * A single holder reused by every getView call and rebound on each one, so it only describes
	 * the row being bound at that moment.
	 */
	private ViewHolder holders;
	private Drawable.Callback mCallback = null;
	/**
	 * Reused on every image tap: it is cleared and refilled with just the tapped photo before
	 * being passed to the viewer.
	 */
	private ArrayList arrPhoto = null;
	
	/**
	 * 播放动画
	 */
	private AnimationDrawable playAnimate = null;
	  /**
     * 播放动画控件
     */
    private ImageView selView = null;
	
	/**
	 * The callback cr is later handed to both GifTextViews of every inflated row, so their
	 * animated spans can redraw.
	 */
	public ChatContentAdapter(Context con, ArrayList beanList,
			Drawable.Callback cr) {
		this.mContext= con ;
		mInflater = LayoutInflater.from(mContext);
		this.beanList = beanList;
		mCallback = cr;
	}
	
    /**
     * One listener for all rows, dispatching by view id. The head image carries the target user id
     * as a String tag, while the small images carry their row position as an Integer tag.
     */
    private View.OnClickListener clickLs = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_otherhead:
				String targetId = (String)v.getTag();
				// Opens a profile only for a non-empty id that differs from the logged-in user's
				// id, so tapping your own head does nothing.
				if(targetId!=null && !"".equals(targetId) && !UserSession.getUserId().equals(targetId)){
					Intent intent = new Intent(mContext, OtherMainActivity.class);
					intent.putExtra("targetId", targetId);
					mContext.startActivity(intent);
				}
				break;
			//播放音频
			case R.id.my_small_img:
				// The flag value 0 marks the own side and 1 the other side; it only decides
				// whether the image viewer receives an owner extra.
				AudioRecorder r = AudioRecorder.getInstanceWithListener(ChatContentAdapter.this);
				funBusiness(v,r,0);
				break;
			case R.id.other_small_img:
				AudioRecorder ro = AudioRecorder.getInstanceWithListener(ChatContentAdapter.this);
				funBusiness(v,ro,1);
				break;
			}
		}
	};
	
	/**
	 * Reads the row position from the view tag and rechecks it against the current list size,
	 * because the list may have shrunk since the row was bound. Nothing happens unless the message
	 * has a non-blank pending value, which serves as the full-size image URL or the remote media
	 * URL. Exceptions from the voice and video branches are swallowed.
	 */
	final void funBusiness(final View v,final AudioRecorder r,final int flag){
		Integer position = (Integer)v.getTag();
		int size = beanList.size();
		if(position!=null && position<size){
			MessageBean bean = (MessageBean) beanList.get(position);
			if(bean!=null){
				String smlType = bean.getSmlType();
				String pendString = bean.getPending();
				if(pendString!=null && !"".equals(pendString.trim())){
					//图片
					if("2".equals(smlType)){
						PhotoBean p = new PhotoBean();
						p.setSmallPhotoUrl(bean.getUrl());
						p.setPhotoUrl(bean.getPending());
						p.setAddTime(bean.getMsgTime());
						// The list is created lazily on the first image tap and emptied on later
						// ones, so the viewer always receives exactly one photo.
						if(arrPhoto==null){
							arrPhoto = new ArrayList();
						}else{
							arrPhoto.clear();
						}
						arrPhoto.add(p);
						Intent intent = new Intent(mContext, PhotoBigViewTrue.class);
						// The index is 0 because the list handed to the viewer holds only the
						// tapped photo.
						intent.putExtra("selectedID", 0);
						intent.putExtra("serialObject", arrPhoto);
						intent.putExtra("isScroll", 1);
						if (flag == 1) {
							intent.putExtra("owner", bean.getTargetId());
						}
						mContext.startActivity(intent);		
					}else if("3".equals(smlType)){//语音数据
						try {
							// A null result means no cached file exists yet. The download then
							// runs first, and playback happens in its callback, which fires only
							// when the download succeeds.
							String filePath = loadFromLocal(bean.getPending(), 3);
							if(filePath==null){
								new LoadingTask(mContext, bean.getPending(), 3, new Callback() {
									
									@Override
									public void callback(String filePath) {
										playAudio(v, r, filePath);
									}
								}).execute();
							}else{
								playAudio(v, r, filePath);
							}
						} catch (Exception e) {
						}
					}else if("4".equals(smlType)){//视频数据
						try {
							String filePath = loadFromLocal(bean.getPending(), 4);
							if(filePath==null){
								new LoadingTask(mContext, bean.getPending(), 4, new Callback() {
									
									@Override
									public void callback(String filePath) {
										playVedio(v, filePath);
									}
								}).execute();
							}else{
								playVedio(v, filePath);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Maps a remote URL to its expected local path, using StorageUtils category 1 with ".amr" for
	 * audio (type 3) and category 2 with ".3gp" for video (type 4). It returns the path only if
	 * that file exists, and returns null for any other type. LoadingTask builds its target path
	 * the same way, so a downloaded file is found on the next tap.
	 */
	private String loadFromLocal(String url , int type){
		String filePath = null;
        switch (type) {
        //音频
        case 3:
        		filePath = StorageUtils.getLocalPath(mContext, url, 1);
        		filePath += ".amr";
        	break;
        case 4:
        		filePath = StorageUtils.getLocalPath(mContext, url, 2);
        		filePath += ".3gp";
        	break;
		}
        if(filePath!=null){
        	File file = new File(filePath);
        	boolean isExists = file.exists();
			if(isExists){
				return filePath;
			}
        }
        return null;
	}
	
	 /**
	  * If something is animating, that animation is stopped first. If it belonged to a different
	  * bubble, onStopRecord runs while selView still points at the old view, which restores that
	  * view's idle icon. Tapping the same bubble twice works as a toggle: the first tap plays
	  * because the state is not 8, and the second tap sees state 8, stops playback and restores
	  * the icon.
	  */
	 final void playAudio(View smlImgV , AudioRecorder recorder , String filePath){
         if (playAnimate != null) {
             playAnimate.stop();
             playAnimate = null;
             if (selView != null && selView != smlImgV) {
            	onStopRecord();
             }
         }
         selView = (ImageView) smlImgV;
         selView.setImageResource(R.drawable.ico_record_play_o);
         // 8: the recorder is currently playing
         if (recorder.getState() != 8) {
             recorder.play(filePath);
             // getView sets an animation resource as this view's background for voice rows, and
             // that drawable is what starts here.
             playAnimate = (AnimationDrawable) smlImgV.getBackground();
             if (playAnimate != null) {
                 playAnimate.start();
             }
         } else {
             recorder.stopPlaying();
             onStopRecord();
         }
	 }
	 
	 /**
	  * An empty path is ignored, so a failed lookup opens nothing.
	  */
	 final void playVedio(View smlImgV , String filePath){
		 if(!TextUtils.isEmpty(filePath)){
			 Intent intent = new Intent(mContext, VideoPlayActivity.class);
			 intent.putExtra("file", filePath);
			 intent.putExtra("isGone", true);
			 mContext.startActivity(intent);
		 }
	 }
	@Override
	public int getCount() {
		// Null-safe, so a missing list shows an empty chat.
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return beanList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Positions double as ids, so an id changes whenever messages are inserted before it.
		return arg0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		// Rows are inflated once and then recycled through the view tag. Every field that a
		// message type changes must therefore be reset or set explicitly below, or it will leak in
		// from the row's previous use.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.chatlogs_content_item,
					null);
			holders = new ViewHolder();
			holders.txtcontent = (GifTextView) contentView.findViewById(R.id.txt_myCtn);
			holders.txtTime = (TextView) contentView.findViewById(R.id.txt_mytime);
			holders.myhead_Img = (ImageView) contentView.findViewById(R.id.img_myhead);
			holders.mySmall_Img = (ImageView) contentView.findViewById(R.id.my_small_img);
			holders.txtRecTimeR = (TextView) contentView.findViewById(R.id.txt_rec_time_r);
			holders.mycontent = (RelativeLayout)contentView.findViewById(R.id.right_layout);
			holders.rightLay = (LinearLayout)contentView.findViewById(R.id.chat_right_line);
			holders.txtSend = (TextView)contentView.findViewById(R.id.tv_send);
			
			holders.othercontent = (RelativeLayout)contentView.findViewById(R.id.left_layout);
			holders.otherContenttxt = (GifTextView) contentView.findViewById(R.id.txt_otherCtn);
			holders.othertxtTime = (TextView) contentView.findViewById(R.id.other_time_txt);
			holders.otherhead_Img = (ImageView) contentView.findViewById(R.id.img_otherhead);
			holders.otherSmall_Img = (ImageView) contentView.findViewById(R.id.other_small_img);
			holders.txtRecTime = (TextView) contentView.findViewById(R.id.txt_rec_time);
			holders.leftLay = (LinearLayout)contentView.findViewById(R.id.chat_left_line);
			
			holders.otherContenttxt.setGifCallback(mCallback);
			holders.txtcontent.setGifCallback(mCallback);
			contentView.setTag(holders);
		} else {
			holders = (ViewHolder) contentView.getTag();
		}
		MessageBean bean = (MessageBean) beanList.get(position);
		 // Status 3 shows "send failed", 0 and 2 show "sent", and 1 shows "sending" and also makes
		 // the label visible. Any other status leaves whatever text the recycled row last had.
		 switch (bean.getStatus()) {
         case 3:
             holders.txtSend.setText(R.string.str_send_fail);
             holders.txtSend.setTextColor(mContext.getResources().getColor(R.color.sendfail_color));
             break;

         case 0:
             holders.txtSend.setText(R.string.str_sended);
             holders.txtSend.setTextColor(mContext.getResources().getColor(R.color.sended_color));
             break;

         case 2:
             holders.txtSend.setText(R.string.str_sended);
             holders.txtSend.setTextColor(mContext.getResources().getColor(R.color.sended_color));
             break;

         case 1:
             holders.txtSend.setText(R.string.str_sending);
             holders.txtSend.setTextColor(mContext.getResources().getColor(R.color.sending_color));
             holders.txtSend.setVisibility(View.VISIBLE);
             break;
         }
		try {
			// Clears both texts and restores both bubble backgrounds, because voice and video rows
			// remove the background and a recycled row may still carry that change.
			holders.txtcontent.setGifText("");
			holders.otherContenttxt.setGifText("");
			holders.rightLay.setBackgroundResource(R.drawable.chat_right_bg);
			holders.leftLay.setBackgroundResource(R.drawable.chat_left_bg);
			// 本人发送消息
			if ("0".equals(bean.getUserType())) {
				holders.txtRecTimeR.setVisibility(View.GONE);
				if ( bean.getMsgContent() != null
						&& !"".equals(bean.getMsgContent())) {
					holders.txtcontent.setVisibility(View.VISIBLE);
					// On the first bind the spans are built by setGifText and stored. Later binds
					// of the same message reuse the stored spans instead of parsing the content
					// again.
					mSpannableString = get(KEY_ONE+bean.getId());
					if(mSpannableString==null){
						holders.txtcontent.setGifText(bean.getMsgContent());
						put(KEY_ONE+bean.getId(), holders.txtcontent.getGifText());
					}else{
						holders.txtcontent.setGifText(mSpannableString);
					}
				} else {
					holders.txtcontent.setVisibility(View.GONE);
				}
				holders.txtTime.setText(DateTextUtil.toRelativeTime(bean.getMsgTime(), mContext));
				
				Bitmap bitmap = null;
				// The own avatar comes from the cached bitmap for the session user's head URL. The
				// default head is shown when there is no session user or no cached bitmap.
				if(UserSession.getCurrentPerson()!=null){
					bitmap = ImageCache.getCachedBitmap(UserSession.getCurrentPerson().getHeadUrl());
				}
				
				if(bitmap!=null){
					holders.myhead_Img.setImageBitmap(bitmap);
				}else{
					holders.myhead_Img.setImageResource(R.drawable.default_head);
				}
				// The position tag is what funBusiness reads to find the tapped message.
				holders.mySmall_Img.setTag(Integer.valueOf(position));
				holders.mySmall_Img.setOnClickListener(clickLs);
				String smlType = bean.getSmlType();
				if("2".equals(smlType)){
					String imgUrl = bean.getUrl();
					
					// The own image stays visible without a URL when the status is 3 (failed) or 1
					// (sending). In that case the thumbnail is loaded from the local file path,
					// and an OutOfMemoryError during that load falls back to a placeholder.
					if(!TextUtils.isEmpty(imgUrl) || bean.getStatus() == 3 || bean.getStatus() == 1){
						holders.mySmall_Img.setVisibility(View.VISIBLE);
						holders.mySmall_Img.setBackgroundDrawable(null);
						
						 Bitmap bitmap1 = bitmap;
						 if(!TextUtils.isEmpty(imgUrl)){
							 bitmap1 = ImageCache.getCachedBitmap(bean.getUrl());
						 }else{
							 try {
								 if(!TextUtils.isEmpty(bean.getFilePath())){
									 bitmap1 = BitmapUtils.loadThumbnail(bean.getFilePath());
								 }
							} catch (OutOfMemoryError e) {
								bitmap1 = null;
							}
						 }
						 if(bitmap1 != null){
							 holders.mySmall_Img.setImageBitmap(bitmap1);
						 }else{
							 // An err value of "1" shows the failure placeholder; any other value
							 // shows the loading placeholder.
							 if(!"1".equals(bean.getErr())){
								 holders.mySmall_Img.setImageResource(R.drawable.load_big_ing);
							 }else{
								 holders.mySmall_Img.setImageResource(R.drawable.load_big_fail);
							 }
						 }
					}else{
						holders.mySmall_Img.setVisibility(View.GONE);
					}
				}else if("3".equals(smlType)){
					// Voice rows drop the bubble background, show the duration and set the
					// animation that playAudio starts and onStopRecord resets.
					holders.rightLay.setBackgroundDrawable(null);
					holders.mySmall_Img.setVisibility(View.VISIBLE);
					holders.txtcontent.setVisibility(View.GONE);
					holders.txtRecTimeR.setVisibility(View.VISIBLE);
					holders.txtRecTimeR.setText(mContext.getString(R.string.txt_second_flag, bean.getMsgRecTime()));
					holders.mySmall_Img.setPadding(0, 0, 0, 0);
					holders.mySmall_Img.setImageResource(R.drawable.ico_record_playr);
					holders.mySmall_Img.setBackgroundResource(R.anim.sound_playr_anim);
				}else if("4".equals(smlType)){
					holders.rightLay.setBackgroundDrawable(null);
					holders.mySmall_Img.setImageResource(R.drawable.ico_video_play);
					holders.mySmall_Img.setPadding(10, 3, 30, 3);
					holders.mySmall_Img.setVisibility(View.VISIBLE);
					holders.txtcontent.setVisibility(View.GONE);
					holders.mySmall_Img.setBackgroundResource(R.drawable.selector_videor_bg);
					holders.mySmall_Img.setOnClickListener(clickLs);
				}else{
					// Unknown types detach the listener and hide the thumbnail, so a recycled
					// media row cannot trigger playback.
					holders.mySmall_Img.setOnClickListener(null);
					holders.mySmall_Img.setVisibility(View.GONE);
				}
				// Exactly one side is shown per row, and the other side is hidden so recycled
				// content cannot show through.
				holders.mycontent.setVisibility(View.VISIBLE);
				holders.othercontent.setVisibility(View.GONE);
			} else {

				
				holders.txtRecTime.setVisibility(View.GONE);
				if ( bean.getMsgContent() != null
						&& !"".equals(bean.getMsgContent())) {
					holders.otherContenttxt.setVisibility(View.VISIBLE);
					mSpannableString = get(KEY_TWO+bean.getId());
					if(mSpannableString==null){
						holders.otherContenttxt.setGifText(bean.getMsgContent());
						put(KEY_TWO+bean.getId(), holders.otherContenttxt.getGifText());
					}else{
						holders.otherContenttxt.setGifText(mSpannableString);
					}
				} else {
					holders.otherContenttxt.setVisibility(View.GONE);
				}
				holders.othertxtTime.setText(DateTextUtil.toRelativeTime(bean.getMsgTime(), mContext));
				// The other party's avatar comes from the message's own head URL, with the default
				// head as fallback.
				Bitmap bitmap = ImageCache.getCachedBitmap(bean.getHeadUrl());
				if(bitmap!=null){
					holders.otherhead_Img.setImageBitmap(bitmap);
				}else{
					holders.otherhead_Img.setImageResource(R.drawable.default_head);
				}
				holders.otherhead_Img.setTag(bean.getTargetId());
				holders.otherhead_Img.setOnClickListener(clickLs);
				
				holders.otherSmall_Img.setTag(Integer.valueOf(position));
				holders.otherSmall_Img.setOnClickListener(clickLs);
				String smlType = bean.getSmlType();
				// Unlike the own side, a left-side image is shown only when it has a remote URL,
				// because there is no local-file fallback here.
				if("2".equals(smlType) && !TextUtils.isEmpty(bean.getUrl())){
					Bitmap bitmap1 = ImageCache.getCachedBitmap(bean.getUrl());
					holders.otherSmall_Img.setVisibility(View.VISIBLE);
					holders.otherSmall_Img.setBackgroundDrawable(null);
					if(bitmap1 != null){
						holders.otherSmall_Img.setImageBitmap(bitmap1);
					}else{
						if(!"1".equals(bean.getErr())){
							holders.otherSmall_Img.setImageResource(R.drawable.load_big_ing);
						 }else{
							 holders.otherSmall_Img.setImageResource(R.drawable.load_big_fail);
						 }
					}
				}else if("3".equals(smlType)){
					holders.leftLay.setBackgroundDrawable(null);
					holders.otherSmall_Img.setImageBitmap(null);
					holders.otherContenttxt.setVisibility(View.GONE);
					holders.otherSmall_Img.setVisibility(View.VISIBLE);
					holders.otherSmall_Img.setPadding(0, 0, 0, 0);
					holders.txtRecTime.setVisibility(View.VISIBLE);
					holders.txtRecTime.setText(mContext.getString(R.string.txt_second_flag, bean.getMsgRecTime()));
					holders.otherSmall_Img.setImageResource(R.drawable.ico_record_play);
					holders.otherSmall_Img.setBackgroundResource(R.anim.sound_play_anim);
				}else if("4".equals(smlType)){
					holders.leftLay.setBackgroundDrawable(null);
					holders.otherSmall_Img.setImageResource(R.drawable.ico_video_play);
					holders.otherSmall_Img.setPadding(10, 3, 30, 3);
					holders.otherSmall_Img.setVisibility(View.VISIBLE);
					holders.otherContenttxt.setVisibility(View.GONE);
					holders.otherSmall_Img.setBackgroundResource(R.drawable.selector_video_bg);
					holders.otherSmall_Img.setOnClickListener(clickLs);
				}else{
					holders.otherSmall_Img.setOnClickListener(null);
					holders.otherSmall_Img.setVisibility(View.GONE);
				}
				holders.mycontent.setVisibility(View.GONE);
				holders.othercontent.setVisibility(View.VISIBLE);
	
			}
		} catch (Exception e) {
		}

		return contentView;
	}
	
	 /**
     * 停止播放音频
     */
    @Override
    public void onStopRecord() {
        // 停止动画
        if (playAnimate != null) {
            playAnimate.stop();
        }

        if(selView != null){
	        switch (selView.getId()) {
			case R.id.my_small_img:
				selView.setImageResource(R.drawable.ico_record_playr);
				selView.setBackgroundResource(R.anim.sound_playr_anim);
				break;
			case R.id.other_small_img:
				selView.setImageResource(R.drawable.ico_record_play);
				selView.setBackgroundResource(R.anim.sound_play_anim);
				break;
			}
        }
    }
	
    /**
     * Caches the view lookups of one row: the first group belongs to the own (right) side and the
     * second group to the other (left) side.
     */
    static final class ViewHolder {
		GifTextView txtcontent;
		TextView txtTime;
		ImageView myhead_Img;
		ImageView mySmall_Img;
		TextView txtRecTimeR;
		RelativeLayout mycontent;
		LinearLayout rightLay;
		TextView txtSend;
		
		RelativeLayout othercontent;
		GifTextView otherContenttxt;
		TextView othertxtTime;
		ImageView otherhead_Img;
		ImageView otherSmall_Img;
		TextView txtRecTime;
		LinearLayout leftLay;
	}
    
    /**
     * Receives the local file path that LoadingTask computed, and only after a successful
     * download.
     */
    interface Callback{
    	void callback(String url);
    }
    
    /**
     * Shows the reg_wait message through ProgressTask while downloading. It uses the adapter's
     * mContext for storage paths and the toast.
     */
    public class LoadingTask extends ProgressTask {
    	private String mResult;
    	private String mFilePath;
    	private String mUrl;
    	private int mType;
    	private Callback mCallback;
    	
    	public LoadingTask(Context ctx, String url, int type, Callback callback) {
    		super(ctx, R.string.reg_wait);
            mUrl = url;
            mType = type;
            mCallback = callback;
        }
        /**
         * Picks the folder and extension by type, the same way loadFromLocal does, and records the
         * path where the file should then exist. For a type other than 3 or 4 the folder stays
         * empty and the extension null.
         */
        protected Void doInBackground(Void params[]) {
        	String type = null;
        	String dirPath = "";
        	switch (mType) {
            //音频
            case 3:
            	dirPath = StorageUtils.getDataDir(mContext, 1);
            	type = ".amr";
            	mFilePath = StorageUtils.getLocalPath(mContext, mUrl, 1) + type;
            	break;
    		case 4:
    			dirPath = StorageUtils.getDataDir(mContext, 2);
    			type = ".3gp";
    			mFilePath = StorageUtils.getLocalPath(mContext, mUrl, 2) + type;
    			break;
    		}
        	mResult = ImageCache.downloadFile(mUrl, dirPath, type);
        	
            return null;
        }

        /**
         * A result of "0" counts as success and triggers the callback; any other result only shows
         * the download-error toast.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(!"0".equals(mResult))
				GToast.showToast(mContext, R.string.downloadMistakes);
            if(mCallback!=null && "0".equals(mResult)){
            	mCallback.callback(mFilePath);
            }
        }
    }
}
