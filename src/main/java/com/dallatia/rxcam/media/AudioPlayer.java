/*
 * Plays raw PCM chunks through one mono streaming AudioTrack. init builds the track only while
 * isinit is false, so destroy must run before a rebuild takes effect. write is the main path: it
 * rebuilds the track when the incoming sample rate differs from the track's, starts playback if
 * needed, then hands the chunk to the track under lock. lock guards audioDataList, which stop and
 * destroy also clear.
 */
package com.dallatia.rxcam.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.LinkedList;

public class AudioPlayer {

	private static final String TAG = AudioPlayer.class.getSimpleName();
	private AudioTrack audioTrack = null;
	private boolean isinit = false;
	/**
	 * -1 means "use the default", which init turns into AudioManager.STREAM_MUSIC.
	 */
	private int streamType = -1;
	private boolean isLooping = true;
	private byte[] lock = new byte[0];
	private LinkedList<byte[]> audioDataList = new LinkedList<byte[]>();

	int counter = 0;

	public AudioPlayer() {
		// The zero arguments trip init's fallback, so the default track runs at 8000 Hz, encoding
		// 2 (ENCODING_PCM_16BIT), on STREAM_MUSIC.
		init(0, 0, 0, -1);
		Log.v(TAG, "audio init");
	}

	public AudioPlayer(int icon) {
		init(0, 0, 0, icon);
		Log.v(TAG, "audio init");
	}

	private void pause() {
		if (audioTrack != null) {
			if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
				audioTrack.pause();
				// Flushing after the pause drops audio already queued in the track, so resuming
				// does not replay stale data.
				audioTrack.flush();
			}
		}
	}

	public void destroy() {

		try {
			if (audioTrack != null) {
				isLooping = false;
				synchronized (lock) {
					audioDataList.clear();
					lock.notify();
				}
				// Clearing the flag lets the next init call build a fresh AudioTrack instead of
				// logging that one exists.
				isinit = false;
				audioTrack.stop();
			}

		} catch (Exception e) {
		}

	}

	public void init(int sampleRateInHz, int channelConfig,
					 int audioFormat, int streamMode) {

		// Any zero or -1 among these parameters replaces the rate and encoding with 8000 Hz and
		// encoding 2; channelConfig itself is never used, because the track is always mono.
		if (sampleRateInHz == 0 || audioFormat == 0 || audioFormat == -1
				|| sampleRateInHz == -1 || channelConfig == -1) {
			Log.v(TAG, "AudioTrack param is error");
			sampleRateInHz = 8000;
			audioFormat = 2;
		}
		streamType = streamMode;
		if (streamType == -1) {
			streamType = AudioManager.STREAM_MUSIC;
		}
		if (!isinit) {
			Log.e(TAG, "===>> sampleRate: " + sampleRateInHz + "   ===>> BitsPerSample: " + audioFormat + "  ===>> streamType: " + streamType);
			int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO, audioFormat);
			// The track buffer is ten times the platform minimum, giving room for bursty network
			// chunks.
			bufferSize = 10 * bufferSize;
			Log.e(TAG, "===>> minBufferSize: " + bufferSize);
			audioTrack = new AudioTrack(streamType, sampleRateInHz,
					AudioFormat.CHANNEL_OUT_MONO, audioFormat, bufferSize,
					AudioTrack.MODE_STREAM);

			isinit = true;
		} else {
			Log.v(TAG, "audioTrack is inited");
		}
	}

	public boolean isAudioPlayerInit() {
		return isinit;
	}

	public void play() {
		if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
			try {
				audioTrack.play();
			} catch (IllegalStateException e) {
				Log.e("audiolog", "write: 崩溃了");
				e.printStackTrace();
			}
		}
	}

	public void release() {
		if (audioTrack != null) {
			audioTrack.release();
		}
	}

	public void stop() {
		if (audioTrack != null
				&& audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			synchronized (lock) {
				audioDataList.clear();
			}
			audioTrack.pause();
			audioTrack.flush();
			audioTrack.stop();
		}
	}

	public void write(byte[] data, int sampleRateInHz, int channellConfig,
					  int audioFormat) {

		if (audioTrack != null) {

			// A rate change, for example from 8000 to 16000 Hz, stops and releases the current
			// track and builds a new one with the mapped encoding; only the values 8 and 16 are
			// mapped.
			if (audioTrack.getSampleRate() != sampleRateInHz) {
				destroy();
				release();
				if (audioFormat == 8) {
					init(sampleRateInHz, channellConfig,
							AudioFormat.ENCODING_PCM_8BIT, streamType);
				} else if (audioFormat == 16) {
					init(sampleRateInHz, channellConfig,
							AudioFormat.ENCODING_PCM_16BIT, streamType);
				}
			}
			play();
			// Each call adds one chunk and polls it straight back, so the list is empty again when
			// the block exits; a streaming AudioTrack write blocks until the bytes are accepted.
			synchronized (lock) {
				audioDataList.add(data);
				if (!audioDataList.isEmpty()) {
					byte[] bytes = audioDataList.poll();
					try {
						audioTrack.write(bytes, 0, bytes.length);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
