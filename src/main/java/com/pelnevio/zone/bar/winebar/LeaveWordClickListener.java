/*
 * Handles taps inside leave-word rows for the adapter. Depending on the row's content type, the
 * picture view opens an image viewer, plays or stops a local audio file, or opens a video player.
 * The head view opens the poster's profile. Playback state lives on the adapter in playingType,
 * playingImage and playingAnim, so the adapter's onStopRecord and taps on other rows see the same
 * state.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.bar.video.VideoPlayActivity;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.net.AudioRecorder;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.MyShowImgActivity;
import com.pelnevio.zone.util.StorageUtils;

/**
 * Click lister for leaveword item view
 * <br/>
 */
final class LeaveWordClickListener implements View.OnClickListener
{
    final WinebarLeaveWordAdapter adapter;
    /**
     * Stays null until the first audio tap. From then on it holds the recorder instance,
     * registered with the adapter as its listener.
     */
    AudioRecorder recorder;

    /**
     * Constructor
     * @param adapter WinebarLeaveWordAdapter
     */
    LeaveWordClickListener(WinebarLeaveWordAdapter adapter)
    {
        this.adapter = adapter;
        recorder = null;
    }
    
    
    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.img_pic:
            // The view's tag carries the row index. A missing tag or an index past the last
            // element is ignored.
            Integer pos = (Integer) view.getTag();
            int maxPos = adapter.list.size() - 1;
            if (pos != null && pos <= maxPos)
            {
                BarLeavewordListBean bean = (BarLeavewordListBean) adapter.list.get(pos);
                if (bean != null)
                {
                    // playingType is written before the url check, so it changes even for rows
                    // without a url.
                    adapter.playingType = bean.getContenttype();
                    String url = bean.getUrl();
                    if (url != null && !"".equals(url.trim()))
                    {
                        // Type "2" hands the remote url to the full-size image viewer with needDel
                        // 0.
                        if ("2".equals(adapter.playingType))
                        {
                            Intent intent = new Intent(
                                        adapter.context,
                                        MyShowImgActivity.class);
                            intent.putExtra("bigUrl",
                                        bean.getUrl());
                            intent.putExtra("needDel", 0);
                            adapter.context.startActivity(intent);
                        }
                        else if ("3".equals(adapter.playingType))
                        {
                            // Each audio tap re-registers the adapter as the recorder's listener
                            // before using it.
                            recorder = AudioRecorder.getInstanceWithListener(adapter);
                            adapter.playingImage = (ImageView) view;
                            // The previous row's animation is stopped first, so only one row
                            // animates at a time.
                            if (adapter.playingAnim != null)
                            {
                                adapter.playingAnim.stop();
                                adapter.playingAnim = null;
                            }
                            
                            adapter.playingImage
                                .setImageResource(R.drawable.ico_record_play_o);
                            // The path is the local cache path for kind 1 plus ".amr". For
                            // example, if getLocalPath returns "/x/abc", the recorder is given
                            // "/x/abc.amr".
                            String localPath = StorageUtils.getLocalPath(
                                        adapter.context,
                                        url, 1)
                                + ".amr";
                            // Any state other than 8 starts playback and the view's background
                            // animation. State 8 makes this tap call stopPlaying and then the
                            // adapter's onStopRecord instead.
                            if (recorder
                                        .getState() != 8)
                            {
                                recorder
                                .play(localPath);
                                adapter.playingAnim = (AnimationDrawable) view
                                    .getBackground();
                                adapter.playingAnim.start();
                            }
                            else
                            {
                                recorder
                                .stopPlaying();
                                adapter.onStopRecord();
                            }
                        }
                        else if ("4".equals(adapter.playingType))
                        {
                            adapter.playingImage = (ImageView) view;
                            
                            String localPath = StorageUtils.getLocalPath(
                                adapter.context, url, 2);
                            
                            // Video uses the kind 2 path plus ".3gp". A null or blank path opens
                            // nothing.
                            if (localPath != null
                                && !"".equals(localPath.trim()))
                            {
                                String file = localPath + ".3gp";
                                
                                Intent intent = new Intent(
                                    adapter.context,
                                    VideoPlayActivity.class);
                                intent.putExtra("file", file);
                                intent.putExtra("isGone",true);
                                adapter.context.startActivity(intent);
                            }
                        }
                    }
                }
            }
            break;
            
            
            case R.id.winebar_leaveword_item_head:
            // Without a network connection, the head tap is dropped silently.
            if (!DeviceUtil.isNetworkConnected(adapter.context))
            {
                break;
            }
            // The head view's tag holds the poster's user id. Empty tags and the current user's
            // own id are skipped.
            String familyId = (String) view.getTag();
            if (familyId != null && !"".equals(familyId))
            {
                if (!UserSession.getUserId().equals(familyId))
                {
                    Intent intent = new Intent(
                        adapter.context, OtherMainActivity.class);
                    intent.putExtra("targetId", familyId);
                    adapter.context.startActivity(intent);
                }
            }
            break;
            
            
            default:
            break;
        }
    }
}
