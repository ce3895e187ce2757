/*
 * Runs two-way audio talk with a device through SCDevice. A start asks the device to open talk and
 * reports to the UI Handler with message 163 for state or 165 for failure. It then opens the
 * microphone, and a worker thread reads buffers and sends them to the device. Stop paths clear the
 * talking flags, mute the device and stop its talk session, then release the recorder under
 * recordLock. The worker ends because the recorder it captured is no longer the current one. init
 * must run before any talk call, since every path uses mScDevice.
 */
package com.dallatia.rxcam.mediamanager;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallatia.rxcam.network.SCDevice;

public class DualTalkManager {

    private static final String TAG = DualTalkManager.class.getSimpleName();
    /**
     * Volatile because each recorder thread polls it as its loop condition.
     */
    private volatile boolean isDuakTalking = false;
    private boolean isHlafDuakTalking;
    private Handler mHandler;
    private Context mContext;
    private Thread threadRecord;
    /**
     * Last device id used for talk; -1 until the first doDualtalk call. Stop paths mute and stop
     * this id.
     */
    private int dvrId = -1;
    private SCDevice mScDevice;
    private AudioRecord audioRecord;
    /**
     * Guards both the swap or release of audioRecord and each read, so a recorder is never
     * released while a read is in progress.
     */
    private final Object recordLock = new Object();
    /**
     * Recording buffer size in bytes, kept at least 960.
     */
    private int recBufSize = 960;
    private int sampleRateInHz = 8000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int encodingBitrate = AudioFormat.ENCODING_PCM_16BIT;

    public static DualTalkManager mLiveDualTalkManager;

    public static DualTalkManager getInstance() {
        if (mLiveDualTalkManager == null) {
            mLiveDualTalkManager = new DualTalkManager();
        }
        return mLiveDualTalkManager;
    }

    public void init(Handler mHandler, Context context, SCDevice scDevice) {
        this.mHandler = mHandler;
        this.mContext = context;
        this.mScDevice = scDevice;
    }

    public boolean isDuakTalking() {
        return isDuakTalking;
    }

    /**
     * Toggles talk. When idle, it first mutes and stops any earlier session on the previous dvrId
     * and releases a leftover recorder, then starts a new one. When talking, it stops instead.
     * dvrId is updated after either branch, so talking with 3 and calling with 5 stops 3 and
     * leaves dvrId at 5.
     */
    public void doDualtalk(int refId) {
        if (!isDuakTalking) {
            mScDevice.liveMute(dvrId, 0 , -1);
            mScDevice.stopDualTalk(dvrId);
            synchronized (recordLock) {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    threadRecord = null;
                }
            }
            startDualtalk(refId);
        } else {
            stopDualtalk();
        }
        dvrId = refId;
    }

    private void startDualtalk(int refId) {
        mScDevice.initAudioPlayer(0);
        // A device result of -1 reports 165 and returns with isDuakTalking still false, so no
        // recorder is opened.
        if (mScDevice.startDualTalk(refId) == -1) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 165;
                msg.arg1 = 1;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }
            return;
        }
        // Set before the thread starts so the loop's first check passes.
        isDuakTalking = true;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 1;
            msg.arg2 = 1;
            mHandler.sendMessage(msg);
        }
        // Any smaller result, including a negative error code from getMinBufferSize, is raised to
        // 960.
        recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate);
        if (recBufSize < 960)
            recBufSize = 960;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, encodingBitrate, recBufSize);
        audioRecord.startRecording();
        // Captured so the thread can tell when a stop path has released or replaced the shared
        // recorder.
        final AudioRecord recorder = audioRecord;

        threadRecord = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf;
                int length;
                buf = new byte[recBufSize];
                while (isDuakTalking) {
                    synchronized (recordLock) {
                        // Breaking here ends the loop as soon as the recorder was released or
                        // swapped, even if the flag has not been seen yet.
                        if (audioRecord != recorder) break;
                        length = recorder.read(buf, 0, recBufSize);
                    }
                    // Sending happens outside the lock, which is held only for the read.
                    mScDevice.sendRecordData(buf, length, refId);
                }
            }

        });
        threadRecord.start();
    }

    /**
     * Half-duplex start: it sets up the player in mode 3 and opens no microphone. Recording begins
     * later in holdOnDualTalkhalf.
     */
    private void startDualtalkHalf(int devId, int channel, int subType) {

        mScDevice.initAudioPlayer(3);
        Log.e(TAG, "===================>>dvrId:  " + devId + "  channel: " + channel);

        if (mScDevice.startDualTalkHalf(devId,channel) == -1) {
            // On failure, stopDualtalk sends 163 with arg1 0 before the 165 failure message below.
            stopDualtalk();
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 165;
                msg.arg1 = 1;
                msg.arg2 = 1;
                mHandler.sendMessage(msg);
            }
            return;
        }
        isDuakTalking = true;
        isHlafDuakTalking = true;
        // If unmuting fails, both flags stay set but no 163 message is sent.
        if (mScDevice.liveMute(devId, channel, 0) == -1) {
            return;
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 1;
            msg.arg2 = subType;
            Bundle bundle = new Bundle();
            bundle.putInt("devId",devId);
            bundle.putInt("channel",channel);
            bundle.putInt("openAudio",1);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Asynchronous variant: a new thread does the teardown and picks the mode by subType. 28
     * starts half-duplex, 29 starts nothing, and any other value starts full talk.
     */
    public void doDualtalk(final int refId, final int channel, final int subType) {
        if (!isDuakTalking) {
            new Thread() {
                @Override
                public void run() {
                    mScDevice.liveMute(dvrId, 0 , -1);
                    mScDevice.stopDualTalk(dvrId);
                    synchronized (recordLock) {
                        if (audioRecord != null) {
                            audioRecord.stop();
                            audioRecord.release();
                            audioRecord = null;
                            threadRecord = null;
                        }
                    }
                    if (subType == 28) {
                        startDualtalkHalf(refId, channel, subType);
                    } else if (subType != 29) {
                        startDualtalk(refId);
                    }
                }
            }.start();
        } else {
            stopDualtalk();
        }
        dvrId = refId;
    }

    public int getTalkingDvrId() {
        return dvrId;
    }

    /**
     * Flags are cleared first so any recorder loop stops on its next check. The UI then gets 163
     * with arg1 0 before the device and recorder are shut down.
     */
    public void stopDualtalk() {
        isDuakTalking = false;
        isHlafDuakTalking = false;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 0;
            msg.arg2 = 0;
            mHandler.sendMessage(msg);
        }
        mScDevice.liveMute(dvrId, 0 , -1);
        mScDevice.stopDualTalk(dvrId);
        synchronized (recordLock) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                threadRecord = null;
            }
        }
    }

    /**
     * Same shutdown as stopDualtalk, but no Handler message is sent.
     */
    public void stopDualtalkWithNoRefreshView() {
        isDuakTalking = false;
        isHlafDuakTalking = false;
        mScDevice.liveMute(dvrId, 0 , -1);
        mScDevice.stopDualTalk(dvrId);
        synchronized (recordLock) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                threadRecord = null;
            }
        }
    }

    /**
     * Push-to-talk press during half-duplex: it tells the device, mutes the channel, sends 163
     * with openAudio 0 and records at 16000 Hz. The loop ends once touchToStopDualTalk releases
     * the recorder.
     */
    public void holdOnDualTalkhalf(int devid,int channel,int subType) {
        mScDevice.holdOnDualTalkhalf(devid);
        mScDevice.liveMute(devid, channel, -1);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 1;
            msg.arg2 = subType;
            Bundle bundle = new Bundle();
            bundle.putInt("devId",devid);
            bundle.putInt("channel",channel);
            bundle.putInt("openAudio",0);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
        // Same 960-byte floor as startDualtalk, but sized for 16000 Hz.
        recBufSize = AudioRecord.getMinBufferSize(16000, channelConfig, encodingBitrate);
        if (recBufSize < 960)
            recBufSize = 960;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, channelConfig, encodingBitrate, recBufSize);
        audioRecord.startRecording();
        final AudioRecord recorder = audioRecord;

        threadRecord = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf;
                int length;
                buf = new byte[recBufSize];
                while (isDuakTalking && audioRecord != null) {
                    synchronized (recordLock) {
                        if (audioRecord != recorder) break;
                        length = recorder.read(buf, 0, recBufSize);
                    }
                    mScDevice.sendRecordData(buf, length, devid);
                }
            }

        });
        threadRecord.start();
    }

    /**
     * Push-to-talk release: it sends 163 with openAudio 1 and unmutes the channel, then releases
     * the recorder. isDuakTalking stays true, so the next hold can record again.
     */
    public void touchToStopDualTalk(int devid,int channel,int subType) {

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 163;
            msg.arg1 = 1;
            msg.arg2 = subType;
            Bundle bundle = new Bundle();
            bundle.putInt("channel",channel);
            // The bundle carries the stored dvrId under key "devid", while the device calls use
            // the devid argument.
            bundle.putInt("devid",dvrId);
            bundle.putInt("openAudio",1);
            msg.setData(bundle);
            mHandler.sendMessage(msg);

        }
        mScDevice.liveMute(devid,channel,0);
        mScDevice.touchToStopDualTalk(devid);
        synchronized (recordLock) {
            if(audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                threadRecord = null;
            }
        }
    }

    /**
     * Setting false makes a running recorder loop exit on its next check.
     */
    public void setDuakTalking(boolean isDuakTalking) {
        this.isDuakTalking = isDuakTalking;
    }

    public boolean isHlafDuakTalking() {
        return isHlafDuakTalking;
    }

    /**
     * Stops talk only if a session is marked active; otherwise it only logs.
     */
    public void resetDualTalker() {
        Log.e(TAG, "====resetDualTalker======>> drvId: " + dvrId);
        if (isDuakTalking) {
            stopDualtalk();
        }
    }
}
