package com.pelnevio.zone.bar.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Play a video: from the recorder (with send) and from leave-words and chats (isGone, no send). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	private static final String FILE = "/sdcard/zime/dataFiles/video/clip.3gp";

	private static VideoPlayActivity open(boolean isGone) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
		intent.putExtra("file", FILE);
		intent.putExtra("isGone", isGone);
		intent.putExtra("result", "Size: 12.00 KB, length: 00:05");
		VideoPlayActivity activity = Harness.setup(Robolectric.buildActivity(VideoPlayActivity.class, intent)).get();
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.sv_play);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		return activity;
	}

	private static MediaPlayer player(VideoPlayActivity activity) {
		return ReflectionHelpers.getField(activity, "mediaPlayer");
	}

	@Test
	public void playsPausesResumesAndSends() {
		VideoPlayActivity activity = open(false);
		assertEquals("Size: 12.00 KB, length: 00:05", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
		MediaPlayer player = player(activity);
		assertEquals(DataSource.toDataSource(FILE), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
		assertTrue(player.isPlaying());
		activity.findViewById(R.id.sv_play).performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
		activity.findViewById(R.id.iv_play).performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_play).getVisibility());
		activity.findViewById(R.id.btn_send).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void fromALeaveWordThereIsNoSendAndBackCancels() {
		VideoPlayActivity activity = open(true);
		assertEquals(View.GONE, activity.findViewById(R.id.btn_send).getVisibility());
		activity.findViewById(R.id.btitle_view_back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
