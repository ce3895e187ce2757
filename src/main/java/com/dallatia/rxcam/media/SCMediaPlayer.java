/*
 * Forwards local-file playback controls such as start, seek, pause, resume, fast-forward, step,
 * mute and time queries to the shared MobileAPI instance. getInstance lazily creates one shared
 * player, though the constructor is public too. Each return value is whatever MobileAPI reports.
 */
package com.dallatia.rxcam.media;

import com.dallatia.rxcam.MobileAPI;
import com.dallatia.rxcam.network.DataReceiverInterface;

import java.util.ArrayList;

public class SCMediaPlayer {

    private static SCMediaPlayer scMediaPlayer = null;
    private DataReceiverInterface updater = null;
    public com.dallatia.rxcam.MobileAPI mobileApi = null;

    public static synchronized SCMediaPlayer getInstance() {
        if (scMediaPlayer == null) {
            scMediaPlayer = new SCMediaPlayer();
        }
        return scMediaPlayer;
    }

    public SCMediaPlayer() {
        if (mobileApi == null) {
            mobileApi = com.dallatia.rxcam.MobileAPI.getInstance();
        }
    }

    public void setDataUpdater(DataReceiverInterface p) {
        // Only the first non-null updater is kept in the field, yet the argument p is what gets
        // forwarded. Once a field is stored, every later call passes p on, null included.
        if (updater == null) {
            updater = p;
        }
        if (updater != null) {
            mobileApi.setDataUpdater(p);
        } else {
            System.err.println("DataReceiverInterface is null");
        }
    }

    public int localStart(String fileName) {
        return mobileApi.localStart(fileName);
    }

    public int localSeek(long time) {
        return mobileApi.localSeek(time);
    }

    public int localStop() {
        // Audio is stopped before local playback itself is stopped.
        mobileApi.audioStop();
        return mobileApi.localStop();
    }


    public int localPlayPause() {

        return mobileApi.localPause();
    }
    public int localPlayResume() {

        return mobileApi.localResume();
    }
    public int localPlayFF(int speed) {
        return mobileApi.localPlayFF(speed);
    }

    public int localPlayStep() {
        return mobileApi.localStep();
    }

    public void localPlayMute(int mute) {
        mobileApi.localPlayMute(mute);
    }

    public ArrayList<Long> getLocalRange() {

        return mobileApi.getLocalRange();
    }

    public long getLocalTime() {
        return mobileApi.getLocalTime();
    }

}
