package com.pelnevio.zone.bar.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.Harness;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Record a short video: started for result by the bar page and the chat; hands back the clip's path. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

	/** The device: a back camera with its low quality profile, and a mounted card with room. */
	private static void device() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30,
				CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.VideoEncoder.H263,
				56000, 15, 176, 144, MediaRecorder.AudioEncoder.AMR_NB, 12200, 8000, 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
	}

	/** Opens the screen and lets its preview surface come up, as the window does on a device. */
	private static VideoRecordActivity open() {
		VideoRecordActivity activity = Harness.setup(Robolectric.buildActivity(VideoRecordActivity.class)).get();
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.videoView);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		Harness.idle();
		return activity;
	}

	@Test
	public void recordsUntilThirtySecondsAndSendsTheClip() throws Exception {
		device();
		VideoRecordActivity activity = open();
		activity.findViewById(R.id.btn_record).performClick();
		View send = activity.findViewById(R.id.btn_send);
		assertEquals(View.INVISIBLE, send.getVisibility());
		Harness.idleFor(Duration.ofMillis(21500));
		assertEquals("00:21", ((TextView) activity.findViewById(R.id.tv_rec)).getText().toString());
		assertEquals(activity.getString(R.string.video_remain_time, 9), ((TextView) activity.findViewById(R.id.tv_remain)).getText().toString());
		Harness.idleFor(Duration.ofSeconds(9));
		assertEquals(View.VISIBLE, send.getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.tv_result)).getText().toString().endsWith("00:30"));
		// The next take is prepared at once, and the recorder itself doesn't stop before the screen does.
		MediaRecorder next = ReflectionHelpers.getField(activity, "mediaRecorder");
		assertTrue(shadowOf(next).getMaxDuration() >= 30000);
		send.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String video = shadowOf(activity).getResultIntent().getStringExtra("video");
		assertTrue(video, video.startsWith(Environment.getExternalStorageDirectory() + "/zime/dataFiles/video/"));
		assertTrue(video.endsWith(".3gp"));
	}

	@Test
	public void backAfterATakeAsksBeforeDiscardingIt() {
		device();
		VideoRecordActivity activity = open();
		activity.findViewById(R.id.btn_record).performClick();
		Harness.idleFor(Duration.ofMillis(3500));
		activity.findViewById(R.id.btn_record).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
		activity.findViewById(R.id.btitle_view_back).performClick();
		assertFalse(activity.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.video_cancel), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void withoutACameraItSaysSoAndCloses() {
		VideoRecordActivity activity = Harness.setup(Robolectric.buildActivity(VideoRecordActivity.class)).get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.cannot_connect_camera), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Harness.idle();
		assertTrue(activity.isFinishing());
	}
}
