/*
 * Keeps one shared recorder and player for voice clips. startRecording writes microphone audio as
 * AMR-NB into a temp file under a given folder. stopRecording releases the recorder and returns
 * that file's path, and play plays a file through a reused MediaPlayer. The int state is shared
 * with the two listener classes, which set it when playback ends or the time limit is hit, and
 * play does nothing while state is 4 or 8.
 */
package com.pelnevio.zone.net;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.pelnevio.zone.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

public final class AudioRecorder {
	private final String tag = "record_play_ipbar";
	private MediaRecorder	recorder;
	private String outputPath;
	private static AudioRecorder	instance;
	// 0 idle, 2 stopped, 4 recording, 8 playing, 16 recording reached its maximum duration;
	// playback skips prepare() in state 1
	int state = 0;
	MediaPlayer	player;
	/**
	 * Static and shared with PlayerCompletionListener, so one listener hears both the end of a
	 * recording and the end of a playback.
	 */
	static RecordStopListener recordListener;
	public static AudioRecorder getInstance(){
		if (instance == null){
			instance = new AudioRecorder();
		}		
		return instance;
	}
	
	/**
	 * Replaces the listener even when the instance already exists; the constructor argument
	 * matters only on the first call.
	 */
	public static AudioRecorder getInstanceWithListener(RecordStopListener rlistener){
		if (instance == null){
			instance = new AudioRecorder(rlistener);
		}
		recordListener = rlistener;
		return instance;
	}
	
	private AudioRecorder() {
	}
	private AudioRecorder(RecordStopListener rlistener) {
		recordListener = rlistener;
	}
	
	/**
	 * 得到音频文件时长，单位为秒
	 */
	public static int getDuration(String path){
		// Rounded to whole seconds: 2499 ms gives 2 and 2500 ms gives 3; any failure gives 0.
		int duration = 0;
		MediaPlayer mp = null;
		try {
			mp = new MediaPlayer();
			mp.setDataSource(path);
			mp.prepare();
			duration = Math.round((float)mp.getDuration()/1000);
			mp.release();
		} catch (Exception e) {
			Log.e("record_play_ipbar", "Duration error!");
			if (mp != null) {
				mp.release();
			}
			duration = 0;
		}
		return duration;
	}
	
	
	
	/**
	 * Returns true without doing anything while a recorder already exists. setMaxDuration is in
	 * milliseconds, so recording ends itself after 31 s through RecorderInfoListener.
	 */
	public final boolean startRecording(String recordPath) {
		if (recorder==null){
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setMaxDuration(31000);
			recorder.setOnInfoListener(new RecorderInfoListener(this));
			File realPath = new File(recordPath);
			if (!realPath.exists()){
				StorageUtils.ensureDir(recordPath);
				realPath = new File(recordPath);
			}
			try {
				outputPath = File.createTempFile("audio", ".amr", realPath).getAbsolutePath();
				recorder.setOutputFile(outputPath);
				// Set before prepare so that a failure can put state back to 0.
				state = 4;
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				state = 0;
				// drop the failed recorder so a later call can start a new one
				recorder.release();
				recorder = null;
				return false;
			}
		}
		return true;
	}
	
	public final int getState() {
		return this.state;
	}
	
	public final void play(String urlPath) {
		
		try {
			if (player==null){
				player = new MediaPlayer();
				player.setOnCompletionListener(new PlayerCompletionListener(this));
			}
			if (this.state != 8 && this.state != 4) {
				File fs = new File(urlPath);
				FileInputStream in = new FileInputStream(fs);
				try {
					// The stream is closed once the player has taken its descriptor.
					player.setDataSource(in.getFD());
				} finally {
					in.close();
				}
				if (this.state != 1) {
					player.prepare();
				}
				
				state = 8;
				player.start();
			}
		} catch (Exception e) {
			// On any failure the player is reset for reuse and state becomes 2.
			player.reset();
			state = 2;
			Log.e("record_play_ipbar", "play sound error!");
		}
	
	}
	
	public final String stopRecording() {	
		if(recorder != null) {
			// stop() can throw when no audio was captured; catching it still lets release() and
			// the listener run.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.e(tag, "stop record error!");
			}
			recorder.release();
			if(recordListener!=null){
				recordListener.onStopRecord();
			}
			recorder=null;
		}
		
		state = 2;
		// With no recorder this is the previous recording's path, or null.
		return outputPath;
			
	}
	public final String getOutputPath(){
		return outputPath;
	}
	
	public final void stopPlaying() {
		if (player!=null){
			player.stop();
			player.reset();
			state = 2;
		}
			
	}
	
	/**
	 * Clears only state and the listener; an open recorder or player is left as it is.
	 */
	public final void reset(){
		state = 0;
		recordListener=null;
	}

	
		
}
