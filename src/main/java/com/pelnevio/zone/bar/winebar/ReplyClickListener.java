/*
 * Handles clicks on the leave-word reply screen: back, the GIF panel toggle, media playback for
 * the leave word's picture view, opening the author's profile, and sending a reply. It shares
 * state with the activity through fields such as loadingMore, playingAnim and intent.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.CurrentPerson;
import com.pelnevio.zone.bar.user.OtherMainActivity;
import com.pelnevio.zone.bar.video.VideoPlayActivity;
import com.pelnevio.zone.net.AudioRecorder;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.MyShowImgActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

/**
 * Reply view onClickListener
 * <br/>
 */
final class ReplyClickListener implements View.OnClickListener
{
    final WinebarLeavewordReplyActivity activity;
    AudioRecorder recorder;

    /**
     * Constructor
     * @param activity WinebarLeavewordReplyActivity
     */
    ReplyClickListener(WinebarLeavewordReplyActivity activity)
    {
        this.activity = activity;
        // The recorder is fetched once, when the listener is built, with the activity as its
        // listener, and every audio tap reuses it.
        recorder = AudioRecorder.getInstanceWithListener(activity);
    }
    
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btitle_view_back: // back
            activity.finish();
            break;
            
            case R.id.img_write_layout_img_add: // toggle gif panel
            // loadingMore serves here as the open/closed flag of the GIF panel. When false, the
            // panel opens with the keyboard hidden. When true, the panel closes and the keyboard
            // comes back.
            if (!activity.loadingMore)
            {
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.inputView.setVisibility(View.VISIBLE);
                activity.inputView.hideKeyboard();
                activity.gifView.show();
                activity.loadingMore = true;
            }
            else
            {
                activity.loadingMore = false;
                activity.gifView.hide();
                activity.inputView.showKeyboard();
            }
            break;
            
            case R.id.img_pic: //image, voice and video play
            if (null != activity.leaveWord)
            {
                String contentType = activity.leaveWord.getContenttype();
                String url = activity.leaveWord.getUrl();
                // A null or blank url ends the tap before any content type is checked.
                if (url == null || "".equals(url.trim()))
                {
                    break;
                }
                
                if ("2".equals(contentType))
                {
                    // Type "2" opens the full-size image viewer on the remote url with needDel 0.
                    activity.intent = new Intent(activity.baseContext,
                        MyShowImgActivity.class);
                    activity.intent.putExtra("bigUrl", activity.leaveWord.getUrl());
                    activity.intent.putExtra("needDel", 0);
                    activity.startActivity(activity.intent);
                }
                else if ("3".equals(contentType))
                {
                    // Any running animation is stopped first, so a stale one is not left playing.
                    if (activity.playingAnim != null)
                    {
                        activity.playingAnim.stop();
                        activity.playingAnim = null;
                    }
                    
                    activity.picView.setImageResource(R.drawable.ico_record_play_o);
                    // Audio uses the kind 1 local path plus ".amr". In state 8 the tap stops
                    // playback and calls onStopRecord. In any other state it starts playback and
                    // the picture's background animation.
                    String localPath = StorageUtils.getLocalPath(activity.baseContext, url, 1) + ".amr";
                    if (recorder.getState() != 8)
                    {
                        recorder.play(localPath);
                        activity.playingAnim = (AnimationDrawable) activity.picView.getBackground();
                        activity.playingAnim.start();
                    }
                    else
                    {
                        recorder.stopPlaying();
                        activity.onStopRecord();
                    }
                }
                else if ("4".equals(contentType))
                {
                    String localPath = StorageUtils.getLocalPath(activity.baseContext, url, 2);
                    // Video uses the kind 2 path plus ".3gp" and opens nothing when that path is
                    // null or blank. activity.intent is cleared after launch in this branch only.
                    if (localPath != null && !"".equals(localPath.trim()))
                    {
                        String file = localPath + ".3gp";
                        activity.intent = new Intent(activity.baseContext, VideoPlayActivity.class);
                        activity.intent.putExtra("file", file);
                        activity.intent.putExtra("isGone", true);
                        activity.startActivity(activity.intent);
                        activity.intent = null;
                    }
                }
            }
            break;
            
            case R.id.bubble_detail_layout_showDetail: //show the author's page
            // The author page opens only for a non-empty id that differs from the current user's
            // id. The reply screen finishes right after launching it.
            if (!TextUtils.isEmpty(activity.leaveWord.getFamosId()) &&
                !UserSession.getUserId().equals(activity.leaveWord.getFamosId()))
            {
                activity.intent = new Intent(activity.baseContext, OtherMainActivity.class);
                activity.intent.putExtra("targetId", activity.leaveWord.getFamosId());
                activity.baseContext.startActivity(activity.intent);
                activity.finish();
            }
            break;
            
            case R.id.img_write_layout_btn_send: //send button
            // A blocked user gets a toast and no reply is sent. Otherwise the GIF panel is hidden
            // and the keyboard shown before sendReply runs.
            if (CurrentPerson.isBlocked())
            {
                GToast.showToast(activity.baseContext, R.string.str_black_chat);
                break;
            }
            activity.gifView.hide();
            activity.inputView.showKeyboard();
            WinebarLeavewordReplyActivity.sendReply(activity);
            break;
            
            default:
            break;
        }
    }
}
