/*
 * Drives the countdown label of one play window. Each tick rebuilds the label from a channel
 * prefix, an optional connection tag and the remaining m:ss, then colors everything after the
 * prefix. On finish it marks the attached play data stopped, posts a message carrying the window
 * position to the registered handler, and clears the label. The TextView and device must be set
 * before the first tick, because onTick uses them without null checks; the handler and play data
 * are optional. isFinish reads false while ticks arrive and true once onFinish has run.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;

/**
 * 自定义定时器
 */
public class CustomCountDownTimer extends CountDownTimer {

    /**
     * 181000 ms is three minutes plus one extra second.
     */
    public static final long THREE_MIN = 181000L;

    /**
     * Works out to 600100 ms: ten minutes plus 100 ms.
     */
    public static final long TEN_MIN = 10 * 60 * 1000 + 100;

    private TextView countDownText;
    private Handler mHandler;

    //总秒数
    private long totalsecond;

    //分钟
    private int min;

    //秒
    private int second;

    //定时器是否结束
    private boolean isFinish = true;

    //耗时消息前显示频道信息
    private String channelMsg = "";

    //当前设备
    private EyeHomeDevice dev;

    //显示位置
    private int position;

    private PlayVideoData playVideoData;

    private Context mContext;

    /**
     * @param millisInFuture    总毫秒数
     */
    public CustomCountDownTimer(Context context, long millisInFuture) {
        this.mContext = context;
        // The total duration is stored through the base class setter; the context is kept because
        // onTick resolves a color resource on every tick.
        setmMillisInFuture(millisInFuture);
    }

    public String getChannelMsg() {
        return channelMsg;
    }

    public TextView getCountDownText() {
        return countDownText;
    }

    public EyeHomeDevice getDevice() {
        return dev;
    }

    public PlayVideoData getPlayVideoData() {
        return playVideoData;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFinish() {
        return isFinish;
    }

    @Override
    public void onFinish() {
        // Set before the handler is notified, so code reacting to the message already sees
        // isFinish() as true.
        isFinish = true;
        if (playVideoData != null) {
            playVideoData.setRelayModeStop(true);
            playVideoData.setStop(true);
        }

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            // The receiving handler identifies this event by what == 227. It reads the window
            // index from arg1 and, only when play data is attached, the relay flag from the
            // bundle.
            msg.what = 227;
            Bundle bd = new Bundle();
            if (playVideoData != null) {
                bd.putBoolean("isRelayMode", playVideoData.isRelayMode());
            }
            msg.setData(bd);
            msg.arg1 = position;
            mHandler.sendMessage(msg);
        }

        // The label is cleared last, after the play data and handler have been updated.
        countDownText.setText("");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isFinish = false;
        StringBuffer timerContent = new StringBuffer();
        timerContent.append(channelMsg);
        // A connection tag is added only when the device has a nonzero P2P type and uses a DDNS
        // id; the relay tag is chosen when the connect status equals the relay value from
        // PlayInfo.
        if (dev.getP2pType() != 0 && dev.isUseDDNSid()) {
            if (dev.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue())
                timerContent.append(" [Relay");
            else
                timerContent.append(" [P2P]");
        }
        // Example: 125300 ms gives 125 s, so min = 2 and second = 5. Because second < 10, a zero
        // is padded in and " 2:05]" is appended.
        totalsecond = millisUntilFinished / 1000;
        min = (int) (totalsecond / 60);
        second = (int) (totalsecond % 60);
        if (second < 10) {
            timerContent.append(" " + min + ":0" + second + "]");
        } else {
            timerContent.append(" " + min + ":" + second + "]");
        }

        String totalStr = timerContent.toString();
        SpannableStringBuilder span = new SpannableStringBuilder(totalStr);
        // The span starts at the end of the prefix, so the channel text keeps its default color
        // and only the tag and time get the timer color; with an empty prefix the whole text is
        // colored.
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.relaymode_timer_color)), channelMsg.length(), totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countDownText.setText(span);
    }

    public void setChannelMsg(String channelMsg) {
        this.channelMsg = channelMsg;
    }

    public void setCountDownText(TextView countDownText) {
        this.countDownText = countDownText;
    }

    public void setDevice(EyeHomeDevice dev) {
        this.dev = dev;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setPlayVideoData(PlayVideoData playVideoData) {
        this.playVideoData = playVideoData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
