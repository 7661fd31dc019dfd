package com.pelnevio.zone.bar.video;

import android.media.MediaRecorder;

/**
 * The recorder's settings below API 8, where CamcorderProfile does not exist: a low quality clip
 * as CamcorderProfile.QUALITY_LOW gives it later (3GP, H.263 QCIF at 15 frames a second, AMR
 * narrow band mono voice).
 */
final class LegacyProfile {
	int outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
	int videoEncoder = MediaRecorder.VideoEncoder.H263;
	int videoFrameWidth = 176;
	int videoFrameHeight = 144;
	int videoFrameRate = 15;
	int previewFrameRate = 15;
	int audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;
	int audioChannels = 1;
	int audioBitRate = 12200;
	int audioSampleRate = 8000;
}
