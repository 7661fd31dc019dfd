/*
 * Records a camera video with sound, capped at 30 seconds, and returns the path of the kept clip
 * to the caller. onCreate opens the preview on a worker thread and joins it; surface callbacks and
 * onResume then post INITIALIZE_RECORDER, whose initRecorder prepares a MediaRecorder writing to a
 * fresh timestamped file. startRecorder begins capture along with the self-requeuing timer and
 * blink messages. stopRecorder does not keep the take itself, so callers that keep it first copy
 * videoPath into finalVideoPath. The camera is unlocked for the recorder and locked again only in
 * releaseCamera.
 */
package com.pelnevio.zone.bar.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.gif.ToggleImageButton;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class VideoRecordActivity extends Activity implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, SurfaceHolder.Callback,
		View.OnClickListener {

	/**
	 * Directory for recorded takes on external storage; initRecorder creates it with mkdirs when
	 * missing.
	 */
	private static final String VIDEO_DIR = Environment
			.getExternalStorageDirectory().toString() + "/zime/dataFiles/video/";

	/**
	 * Output file of the recorder prepared by the last initRecorder call; each new recorder
	 * replaces it, so a finished take survives only if copied to finalVideoPath first.
	 */
	String videoPath;

	/**
	 * Path of the last kept take: sent back as the "video" extra, passed to the player and deleted
	 * on cancel or restart.
	 */
	String finalVideoPath;

	/**
	 * Seconds recorded in the current take; incremented by each INCREMENT_COUNTER message and
	 * reset to 0 by stopRecorder after the result summary has read it.
	 */
	int elapsedSeconds = 0;

	/**
	 * Its messages run on the thread that constructed the activity, which is how work posted from
	 * PreviewStarter's worker thread is moved off that thread.
	 */
	private Handler handler = new RecordHandler(this);

	private final String logTag = "VideoRecordActivity";

	private SurfaceView surfaceView;

	private SurfaceHolder surfaceHolder;

	private ImageView recordIcon;

	private ToggleImageButton recordButton;

	private Button sendButton;

	private TextView recordTimeText;

	private TextView resultText;

	private ImageView playIcon;

	private TextView remainTimeText;

	private File saveDir;

	private MediaRecorder mediaRecorder;

	private Camera camera;

	private Camera.Parameters cameraParams;

	private CamcorderProfile camcorderProfile;

	/**
	 * Only one of camcorderProfile and legacyProfile is set in onCreate, chosen by SDK level, and
	 * every settings read picks between them with the same SDK >= 8 test.
	 */
	private LegacyProfile legacyProfile;

	/**
	 * Set once camera.startPreview succeeds and cleared by releaseCamera and stopRecorder;
	 * onResume restarts the preview only while it is false.
	 */
	private boolean previewing = false;

	private boolean paused = false;

	/**
	 * Written by PreviewStarter on its worker thread and read in onCreate only after join, which
	 * makes the write visible; it also keeps onResume from retrying the camera.
	 */
	boolean cameraError = false;

	/**
	 * Whether the recorder is currently capturing; drives the blinking
	 * indicator and the timer.
	 */
	private boolean recording = false;

	/**
	 * Set once a recording has been stopped; back and record then ask for
	 * confirmation.
	 */
	private boolean stopped = false;

	/**
	 * Serves both as the confirm-discard dialog id and as the request code for the player.
	 */
	private static final int FINISH_ACTIVITY_REQUEST = 4;

	private static final int RESTART_PREVIEW_REQUEST = 5;

	/**
	 * Built by setUiState(3) and handed to the player along with the kept clip.
	 */
	private String resultSummary = "";

	/**
	 * Switches the controls between the recording layout (states 1 and 2, identical) and the
	 * result layout (state 3); other values change nothing.
	 */
	void setUiState(int state) {
		switch (state) {
		case 1:
		case 2:
			sendButton.setVisibility(View.INVISIBLE);
			playIcon.setVisibility(View.INVISIBLE);
			recordTimeText.setVisibility(View.VISIBLE);
			recordTimeText.setText("");
			resultText.setText("");

			// Ensure "pressed" indicator is on.
			recordButton.setChecked(true);

			break;

		case 3:
			sendButton.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.VISIBLE);
			recordTimeText.setVisibility(View.INVISIBLE);
			remainTimeText.setVisibility(View.GONE);
			// Size in KB with two decimals plus the duration: a 51200-byte file after 12 s gives
			// "50.00" and "00:12". elapsedSeconds must not be reset yet when this runs.
			resultSummary = getString(R.string.video_result,
					StringUtil.isEmpty(videoPath) ? "0"
							: String.format("%1$4.2f",
									(float) new File(videoPath).length()
											/ (float) 1024), formatTime(elapsedSeconds));
			resultText.setText(resultSummary);
			recordButton.setChecked(false);
			break;

		default:
			break;

		}

	}

	/**
	 * A null holder is skipped; on failure the camera is released before the error propagates.
	 */
	private void setPreviewDisplay(SurfaceHolder holder) {
		if (holder != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (Throwable ex) {
				releaseCamera();
				throw new RuntimeException("setPreviewDisplay failed", ex);
			}
		}
	}

	/**
	 * Passing false removes only the kept take and leaves the prepared output that the next
	 * capture writes to; empty paths are skipped.
	 */
	void deleteVideoFiles(boolean deleteOriginal) {
		if (deleteOriginal && !StringUtil.isEmpty(videoPath)) {
			new File(videoPath).delete();
		}
		if (!StringUtil.isEmpty(finalVideoPath)) {
			new File(finalVideoPath).delete();
		}
	}

	/**
	 * Minutes always read zero, with two-digit seconds: 7 gives "00:07".
	 */
	private static String formatTime(int elapsedSeconds) {
		return String.format("00:%1$02d", elapsedSeconds);
	}

	/**
	 * Start blinking the "record" icon indicator to show that video capture is
	 * in progress. If this method is called after video capture has stopped,
	 * then the icon will stop blinking and remain lit.
	 */
	final void toggleIndicator() {
		// Once recording is false no message is queued, so the call stopRecorder makes here ends
		// the blinking.
		if (recording) {
			// We're still recording: toggle the indicator and queue up the next
			// message.
			if (recordIcon.isShown()) {
				recordIcon.setVisibility(View.INVISIBLE);
			} else {
				recordIcon.setVisibility(View.VISIBLE);
			}
			handler.sendEmptyMessageDelayed(RecordHandler.TOGGLE_VISIBILITY,
					500);
		} else {
			// Recording has stopped, so keep the indicator lit.
			recordIcon.setVisibility(View.VISIBLE);
		}
	}

	final void updateTimer() {
		recordTimeText.setText(formatTime(elapsedSeconds));
		// The remaining-time label appears from 20 s on; at 22 s it shows 8.
		if (30 - elapsedSeconds <= 10) {
			remainTimeText.setVisibility(View.VISIBLE);
			remainTimeText.setText(getString(R.string.video_remain_time,
					30 - elapsedSeconds));
		}
		if (recording) {
			// We're still recording: keep updating the timer.
			handler.sendEmptyMessageDelayed(RecordHandler.INCREMENT_COUNTER,
					1000);
		}
	}

	/**
	 * Prepares, but does not start, a recorder on the shared camera. It does nothing while a
	 * recorder exists or before a camera is open, so repeated INITIALIZE_RECORDER messages prepare
	 * only one.
	 */
	final void initRecorder() {
		Log.d(logTag, "initializeRecorder");
		if (mediaRecorder == null && camera != null) {
			mediaRecorder = new MediaRecorder();
			final long now = System.currentTimeMillis();

			File saveDir = new File(VIDEO_DIR);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}

			// A date pattern from resources is applied to the current time, so each prepared
			// recorder gets a new path.
			String fileName = new SimpleDateFormat(
					getString(R.string.video_file_name_format))
					.format(new Date(now));
			videoPath = VIDEO_DIR + "/" + fileName + ".3gp";
			Log.i(logTag, "Current camera video filename: " + videoPath);

			// The camera must already have been unlocked by startPreview or surfaceChanged for the
			// recorder to use it.
			mediaRecorder.setCamera(camera);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

			// MediaRecorder needs its sources set before the output format, and the format before
			// size, frame rate and encoders; prepare comes last.
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder
					.setAudioSource(MediaRecorder.AudioSource.MIC);

			mediaRecorder
					.setOutputFormat(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.fileFormat
							: legacyProfile.outputFormat);

			mediaRecorder
					.setVideoFrameRate(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoFrameRate
							: legacyProfile.videoFrameRate);

			mediaRecorder
					.setVideoSize(
							Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoFrameWidth
									: legacyProfile.videoFrameWidth,
							Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoFrameHeight
									: legacyProfile.videoFrameHeight);

			mediaRecorder
					.setVideoEncoder(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoCodec
							: legacyProfile.videoEncoder);

			mediaRecorder
					.setAudioEncoder(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.audioCodec
							: legacyProfile.audioEncoder);

			// The recorder's own limit, in milliseconds: past the screen's 30 s stop, as
			// AudioRecorder's 31 s is past its 30 s countdown.
			mediaRecorder.setMaxDuration(1000 * 31);

			mediaRecorder.setOutputFile(videoPath);

			// Channels, bit rates and sample rate are set only below from the camcorder profile;
			// below SDK 8 the recorder keeps its defaults.
			if (Build.VERSION.SDK_INT >= 8) {
				mediaRecorder
						.setAudioChannels(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.audioChannels
								: legacyProfile.audioChannels);
				mediaRecorder
						.setAudioEncodingBitRate(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.audioBitRate
								: legacyProfile.audioBitRate);
				mediaRecorder
						.setVideoEncodingBitRate(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoBitRate
								: legacyProfile.videoFrameRate);
				mediaRecorder
						.setAudioSamplingRate(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.audioSampleRate
								: legacyProfile.audioSampleRate);
			}

			// A failed prepare is logged and the recorder is released, so startRecorder does
			// nothing.
			try {
				mediaRecorder.prepare();
			} catch (Exception e) {
				Log.w(logTag, e);
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
	}

	/**
	 * Returns at once while previewing. Otherwise it opens the camera if needed, applies the
	 * profile's preview size and frame rate, attaches the surface and starts the preview; on
	 * failure it releases the camera and throws, which PreviewStarter turns into cameraError.
	 */
	final void startPreview() {
		Log.d(logTag, "startPreview");
		if (!previewing) {

			if (camera == null) {
				camera = Camera.open();
				// Posted rather than called, so setup runs on the handler's thread even when this
				// method runs on PreviewStarter's worker thread.
				if (surfaceHolder != null) {
					handler.sendEmptyMessage(RecordHandler.INITIALIZE_RECORDER);
				}
				// Matches the portrait orientation that onCreate requests for the same SDK levels.
				if (Build.VERSION.SDK_INT >= 8) {
					camera.setDisplayOrientation(90);
				}
			}

			cameraParams = camera.getParameters();
			cameraParams
					.setPreviewSize(
							Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoFrameWidth
									: legacyProfile.videoFrameWidth,
							Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoFrameHeight
									: legacyProfile.videoFrameHeight);
			cameraParams
					.setPreviewFrameRate(Build.VERSION.SDK_INT >= 8 ? camcorderProfile.videoFrameRate
							: legacyProfile.previewFrameRate);
			camera.setParameters(cameraParams);

			// Should explicitly set the display
			setPreviewDisplay(surfaceHolder);

			try {
				camera.startPreview();
				previewing = true;
			} catch (Throwable ex) {
				releaseCamera();
				throw new RuntimeException("startPreview failed", ex);
			}
			if (surfaceHolder != null) {
				// Hand the camera over so the MediaRecorder can use it.
				camera.unlock();
			}
		}
	}

	/**
	 * Does nothing when no camera is open; clearing previewing makes the next startPreview open a
	 * fresh camera.
	 */
	private void releaseCamera() {
		if (camera != null) {
			// Reclaim the camera from the recorder before releasing it.
			camera.lock();
			camera.stopPreview();
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	/**
	 * Handle the BACK button. Cancel only if there is a video associated.
	 */
	private void handleBack() {
		// If video has been recorded, force the user to confirm.
		if (stopped) {
			showDialog(FINISH_ACTIVITY_REQUEST);
		} else {
			deleteVideoFiles(true);
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the player opened with FINISH_ACTIVITY_REQUEST returns the kept
		// clip; any other result leaves the screen open.
		if (requestCode == FINISH_ACTIVITY_REQUEST && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("video", finalVideoPath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btitle_view_back:
			handleBack();
			break;

		case R.id.iv_play: {
			Intent intent = new Intent(this, VideoPlayActivity.class);
			intent.putExtra("file", finalVideoPath);
			intent.putExtra("result", resultSummary);
			startActivityForResult(intent, FINISH_ACTIVITY_REQUEST);
			break;
		}
		case R.id.btn_send: {
			Intent intent = new Intent();
			intent.putExtra("video", finalVideoPath);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		case R.id.btn_cancel:
			deleteVideoFiles(true);
			break;

		// setUiState sets checked in the recording layout and clears it in the result layout. When
		// checked, videoPath is saved into finalVideoPath before initRecorder replaces it;
		// otherwise capture starts, after a confirm dialog if a stopped take exists.
		case R.id.btn_record:
			if (recordButton.isChecked()) {

				finalVideoPath = videoPath;

				stopRecorder();
				initRecorder();
			} else {
				if (stopped) {

					showDialog(RESTART_PREVIEW_REQUEST);
				} else {

					startRecorder();
				}
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The profile must be chosen before the preview thread starts, because startPreview reads
		// it.
		if (Build.VERSION.SDK_INT < 8) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			legacyProfile = ((LegacyProfile) new LegacyProfile());

		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		}

		super.onCreate(savedInstanceState);
		// The camera opens on this thread while the layout is inflated below; the join further
		// down waits for it before cameraError is read.
		Thread startPreviewThread = new Thread(new PreviewStarter(this));
		startPreviewThread.start();

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.video_record);

		surfaceView = ((SurfaceView) findViewById(R.id.videoView));

		SurfaceHolder holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);

		recordButton = ((ToggleImageButton) findViewById(R.id.btn_record));
		sendButton = ((Button) findViewById(R.id.btn_send));
		playIcon = ((ImageView) findViewById(R.id.iv_play));
		recordIcon = ((ImageView) findViewById(R.id.iv_rec));
		recordTimeText = ((TextView) findViewById(R.id.tv_rec));
		remainTimeText = ((TextView) findViewById(R.id.tv_remain));
		resultText = ((TextView) findViewById(R.id.tv_result));

		recordButton.setOnClickListener(this);
		playIcon.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		Button btn_back = (Button) findViewById(R.id.btitle_view_back);
		btn_back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.btitle_view_title_txt);
		if (title != null) {
			title.setText("");// set the title
		}

		File sdDir = Environment.getExternalStorageDirectory();
		String path = sdDir.getAbsolutePath() + File.separator + "evnotec"
				+ File.separator;
		saveDir = new File(path);
		if (!saveDir.exists()) {
			saveDir.mkdir();

		}

		try {
			// surfaceHolder is still null at this point, so startPreview neither unlocked the
			// camera nor queued setup; surfaceChanged and surfaceCreated do that later.
			startPreviewThread.join();
			// A failed camera leaves a non-cancelable dialog whose only button finishes the
			// activity.
			if (cameraError) {
				Resources resources = getResources();

				String errorTitle = resources
						.getString(R.string.camera_error_title);
				String errorText = resources
						.getString(R.string.cannot_connect_camera);
				new AlertDialog.Builder(this)
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(errorTitle)
						.setMessage(errorText)
						.setNeutralButton(R.string.details_ok,
								new FinishClickListener(this)).show();
			}
		} catch (InterruptedException ex) {
			// continue
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Both ids use the same discard message but differ in the confirm action, cancelling the
		// screen or restarting recording; the negative button only dismisses, and unknown ids
		// return null.
		switch (id) {
		case FINISH_ACTIVITY_REQUEST:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.video_cancel)
					.setPositiveButton(R.string.dialog_ok,
							new CancelRecordListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();
			break;

		case RESTART_PREVIEW_REQUEST:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.video_cancel)
					.setPositiveButton(R.string.dialog_ok,
							new RestartRecordListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();
			break;
		}
		return dialog;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {

		// Only the unknown-error code keeps the current take and stops it; other codes are
		// ignored.
		if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
			finalVideoPath = videoPath;
			stopRecorder();
		}

	}

	@Override
	public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
	}

	@Override
	protected void onPause() {
		// We're going away. Stop anything related to recording (including the
		// preview) and release the resources for other apps to use.

		super.onPause();

		// Makes surfaceChanged ignore the surface while the camera is released.
		paused = true;
		// A take in progress is kept across the pause, but a prepared output file that was never
		// used is deleted below.
		if (recording) {
			finalVideoPath = videoPath;
		}
		stopRecorder();

		releaseCamera();

		// Deletes the current output file unless it holds the clip just stopped. finalVideoPath
		// is left alone.
		if (!StringUtil.isEmpty(videoPath) && !videoPath.equals(finalVideoPath)) {
			new File(videoPath).delete();
		}
		handler.removeMessages(RecordHandler.INITIALIZE_RECORDER);
	}

	@Override
	protected void onResume() {

		super.onResume();

		paused = false;

		// Reopens the camera after a pause unless onCreate saw it fail; exceptions are swallowed,
		// so a failed reopen leaves no preview.
		if (!previewing && !cameraError) {
			// Restart the preview and recorder if they are not running.
			try {
				startPreview();
				if (surfaceHolder != null) {
					initRecorder();
				}
			} catch (Exception ex) {
			}
		}

		// If the recorder was prepared just above, the posted setup does nothing, because
		// initRecorder returns while a recorder exists.
		if (surfaceHolder != null) {
			// Set up the recorder once the surface exists.
			handler.sendEmptyMessage(RecordHandler.INITIALIZE_RECORDER);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int type,
							   int width, int height) {

		// The surface is ignored without a camera or while paused, so a released camera is never
		// touched.
		if (surfaceHolder.getSurface() == null || camera == null || paused) {
			return;
		}

		// Only on the change that follows creation: attaches the preview to a camera opened before
		// the surface existed and unlocks it for the recorder.
		if (surfaceHolder.isCreating()) {
			setPreviewDisplay(surfaceHolder);
			camera.unlock();
		}
	}

	/**
	 * Setup is posted, so it runs after this callback returns and the holder is stored.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		handler.sendEmptyMessage(RecordHandler.INITIALIZE_RECORDER);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	/**
	 * Returns at once when there is neither a take nor a recorder. Otherwise it ends any take in
	 * progress, switching to the result layout, then releases the recorder; another take needs
	 * initRecorder afterwards.
	 */
	final void stopRecorder() {
		Log.d(logTag, "stopRecorder");
		if (!recording && mediaRecorder == null) {
			return;
		}
		if (recording && mediaRecorder != null) {
			try {
				mediaRecorder.stop();
				// ... remove the callbacks
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setOnInfoListener(null);

			} catch (RuntimeException e) {
				// mediaRecorder.stop() can throw this if the recording hasn't
				// been started yet or no data was captured.
			}
			// Sets the state of the video recording.
			recording = false;

			// This must run before elapsedSeconds is reset, since its summary includes the
			// duration; a 12 s take shows "00:12" only in this order.
			setUiState(3);
			elapsedSeconds = 0;

			// With recording now false, these leave the indicator lit and the timer at 00:00
			// without queuing more messages.
			toggleIndicator();
			updateTimer();
			stopped = true;

		}
		mediaRecorder.reset();
		mediaRecorder.release();
		mediaRecorder = null;
		// Clearing previewing lets onResume start the preview again.
		previewing = false;

	}

	/**
	 * Begins capture on the recorder prepared by initRecorder; a failed storage check shows a
	 * toast and returns with no state change.
	 */
	public final void startRecorder() {
		Log.d(logTag, "startRecorder");
		if (!DeviceUtil.isExternalStorageMounted()) {
			GToast.showToast(this, R.string.no_sd_card);
			return;
		}
		// Check that we have enough space to record.
		if (!DeviceUtil.hasFreeSpace()) {

			GToast.showToast(this, R.string.no_sd_space);

			return;
		}
		// A prepared recorder exists only after initRecorder succeeds and until stopRecorder
		// releases it.
		if (recording || mediaRecorder != null) {
			// The recorder is ready.
		} else {
			Log.d(logTag, "mRecorder is null");
			return;
		}

		setUiState(2);

		// Ask the music player to pause while recording.
		String command = "com.android.music.musicservicecommand";
		Intent i = new Intent(command);
		i.putExtra("command", "pause");
		sendBroadcast(i);

		// Callbacks are needed for this recorder.
		mediaRecorder.setOnErrorListener(this);
		// Listeners are attached before start so an error during capture reaches onError;
		// stopRecorder removes them.
		mediaRecorder.setOnInfoListener(this);

		mediaRecorder.start();

		// recording must be true before toggleIndicator and updateTimer, or neither would queue
		// its next message. Clearing stopped means back no longer asks for confirmation.
		recording = true;
		stopped = false;

		toggleIndicator();
		updateTimer();
	}

}
