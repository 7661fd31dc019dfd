/*
 * Plays the video file named by the "file" extra on a SurfaceView. It returns RESULT_OK when send
 * is tapped and RESULT_CANCELED on back. The MediaPlayer is created and prepared in surfaceCreated
 * and released in surfaceDestroyed or finish, so it exists only while the surface does. Tapping
 * the surface pauses, tapping the play icon resumes, and the icon shows again on completion. The
 * "isGone" extra hides the send button, and "result" fills a text label.
 */
package com.pelnevio.zone.bar.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,
        View.OnClickListener {
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    // 播放Icon
    private ImageView playIcon;
    // 发送
    private Button sendButton;
    private String filePath = "";
    private boolean hideSend = false;
    private TextView resultText;

    // 开始进行回放视频
    private void startPlayback() {
        // The null checks cover a player that failed to prepare or has already been released.
        if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    // 回放暂停
    private void pausePlayback() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void finish() {
        // The player is stopped and released before the base finish runs. Setting the field to
        // null makes surfaceDestroyed skip a second release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btitle_view_back:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.sv_play:          // 暂停视频播放
            pausePlayback();
            playIcon.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_play:
            startPlayback();        // 开始视频播放
            playIcon.setVisibility(View.GONE);
            break;
        case R.id.btn_send:
            setResult(RESULT_OK);
            finish();
            break;
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The play icon comes back at the end. Calling start() on a completed player replays the
        // video from the beginning.
        playIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_layout);

        if (Build.VERSION.SDK_INT < 8) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        if (null != intent) {
            // filePath is read once here and used when the surface is created.
            filePath = intent.getStringExtra("file");
            hideSend = intent.getBooleanExtra("isGone", false);
            playIcon = (ImageView) findViewById(R.id.iv_play);
            playIcon.setOnClickListener(this);

            sendButton = (Button) findViewById(R.id.btn_send);
            if (hideSend) {
                sendButton.setVisibility(View.GONE);
            }
            sendButton.setOnClickListener(this);
            resultText = (TextView) findViewById(R.id.tv_result);

            Button btnZpsh = (Button) findViewById(R.id.btitle_view_back);
            btnZpsh.setOnClickListener(this);
            TextView btTitle = (TextView) findViewById(R.id.btitle_view_title_txt);
            btTitle.setText("");

            surfaceView = (SurfaceView) findViewById(R.id.sv_play);
            surfaceView.setOnClickListener(this);

            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(this);
            // Older platform versions need the push-buffers type for video output; newer versions
            // set it on their own.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            resultText.setText(intent.getStringExtra("result"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pausing here leaves the player prepared. It is released when the surface is
        // destroyed.
        pausePlayback();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A new player is built each time the surface is created, because surfaceDestroyed releases
     * the old one. Playback then starts at once.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 实例一个MediaPlayer对象
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnCompletionListener(this);

        try {
            mediaPlayer.setDataSource(filePath);
            // 准备播放
            mediaPlayer.prepare();

        } catch (Exception e) {
            // On any setup failure the player is released and set to null, so startPlayback below
            // does nothing and no video shows.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        startPlayback();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting the field to null after release stops finish and the play and pause helpers from
        // using a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
