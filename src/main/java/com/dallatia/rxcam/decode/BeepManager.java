/*
 * Plays a short sound, and optionally vibrates, to confirm an event such as a successful scan.
 * Each constructor calls updatePrefs, which applies the ringer-mode rule and builds one prepared
 * MediaPlayer that later calls reuse. playBeepSoundAndVibrate then only starts that player. The
 * choice between the beep and take-picture sounds comes from a static flag, so it is shared by
 * every instance.
 */
package com.dallatia.rxcam.decode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.dallatia.rxcam.R;

import java.io.IOException;

public class BeepManager {

    private static final String TAG = BeepManager.class.getSimpleName();

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Static, so the last two-argument constructor call decides the sound for every player built
     * afterwards, including by the one-argument constructor, which never resets it.
     */
    private static boolean isTakePicture = false;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep; // beep音效
    private boolean vibrate; // 震动

    /**
     * Constructs a beep manager for the specified Activity.
     * @param activity              the {@link Activity} that will be showing results
     */
    BeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        updatePrefs();
    }

    /**
     * Constructs a beep manager for the specified Activity.
     * @param activity              the {@link Activity} that will be showing results
     * @param isTakePicture         if true use rawres of take_picture, else use rawres of beep
     */
    public BeepManager(Activity activity,boolean isTakePicture) {
        // Set before updatePrefs, because buildMediaPlayer reads this flag while creating the
        // player.
        BeepManager.isTakePicture = isTakePicture;
        this.activity = activity;
        this.mediaPlayer = null;
        updatePrefs();
    }

    /** 创建 mediaPlayer */
    private static MediaPlayer buildMediaPlayer(Context activity) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinding after each playback lets the next start() replay the clip from the
                // beginning without preparing it again.
                mp.seekTo(0);
            }
        });

        // The beep clip is the default; the flag below switches the data source to the
        // take-picture clip.
        AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
        if (isTakePicture){
            file = activity.getResources().openRawResourceFd(R.raw.take_picture);
        }

        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.w(TAG, e);
            // On a load failure the method returns null, and playBeepSoundAndVibrate skips
            // playback when the player is null.
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    private void initBeep() {
        if (playBeep) {
            AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Any mode other than normal, such as silent or vibrate, turns the beep off for this
            // manager.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
        }
    }

    /** 播放声音和振动 */
    public void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /** 更新prefs，判断是否是播放声音、是否振动 */
    public void updatePrefs() {
        // The beep is re-enabled on each call, so a ringer change back to normal takes effect on
        // the next resume. vibrate is assigned only here, to false, so the vibration branch is not
        // taken.
        playBeep = true;
        initBeep();
        vibrate = false;
        // The player is built once. Later calls reuse it, and the volume keys are routed to the
        // same music stream the player uses.
        if (playBeep && mediaPlayer == null) {
            // Play on the music stream.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer(activity);
        }
    }

}
