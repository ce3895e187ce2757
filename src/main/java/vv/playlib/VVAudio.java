package vv.playlib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import vv.android.params.CAudioParams;

/**
 * The one audio output of the players: plays the 16-bit mono PCM frames that they read from the
 * stream, on an AudioTrack made for the frames' sample rate. Players skip their frames while a
 * voice talk is going on (isTalk).
 */
public class VVAudio {
	private static VVAudio instance = null;
	private AudioTrack track = null;
	private int trackRate = 0;
	private boolean bTalk = false;

	public static synchronized VVAudio getInstance() {
		if (instance == null) {
			instance = new VVAudio();
		}
		return instance;
	}

	public boolean isTalk() {
		return bTalk;
	}

	/** Plays len bytes of pcm; a new sample rate replaces the track. */
	public synchronized int VVAudioWrite(byte[] pcm, CAudioParams params, int len) {
		int rate = params.sample_rate > 0 ? params.sample_rate : 8000;
		if (track == null || trackRate != rate) {
			VVAudioStopPlay();
			int min = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(min, len) * 2, AudioTrack.MODE_STREAM);
			trackRate = rate;
			track.play();
		}
		return track.write(pcm, 0, len);
	}

	public synchronized void VVAudioStopPlay() {
		if (track != null) {
			track.stop();
			track.release();
			track = null;
			trackRate = 0;
		}
	}
}
