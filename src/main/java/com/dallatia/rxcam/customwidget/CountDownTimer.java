package com.dallatia.rxcam.customwidget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {

    /**
     * Default is 181 seconds, ticking every second.
     */
    public long mMillisInFuture = 181*1000L;
    private final long mCountdownInterval = 1*1000L;

    /**
     * End time is based on elapsedRealtime, so changing the wall clock does not move it.
     */
    private long mStopTimeInFuture;

    public boolean mCancelled = false;

    public CountDownTimer(){

    }

    /**
   * Cancel the countdown.
   */
  public synchronized final void cancel() {
      mCancelled = true;
      mHandler.removeMessages(MSG);
  }


   /**
   * Start the countdown.

   */
    public synchronized final CountDownTimer start() {
    mCancelled = false;
    // A non-positive duration calls onFinish at once, with no ticks.
    if (mMillisInFuture <= 0) {
      onFinish();
      return this;
    }
    mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
    mHandler.sendMessage(mHandler.obtainMessage(MSG));
    return this;
    }
    public boolean ismCancelled() {
        return mCancelled;
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
  public abstract void onTick(long millisUntilFinished);

   /**
   * Callback fired when the time is up.
   */
  public abstract void onFinish();
   
   
  private static final int MSG = 1;
   
  
  // handles counting down
  private Handler mHandler = new Handler() {

  @Override
  public void handleMessage(Message msg) {

    synchronized (CountDownTimer.this) {
      // Checked under the lock, so a message queued before cancel() does nothing.
      if (mCancelled) {
        return;
      }

      final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

      if (millisLeft <= 0) {
        onFinish();
      } else if (millisLeft < mCountdownInterval) {
        // no tick, just delay until done
        sendMessageDelayed(obtainMessage(MSG), millisLeft);
      } else {
        long lastTickStart = SystemClock.elapsedRealtime();
        onTick(millisLeft);
        // take into account user's onTick taking time to execute
        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
        // special case: user's onTick took more than interval to
        // complete, skip to next interval
        while (delay < 0) delay += mCountdownInterval;
        sendMessageDelayed(obtainMessage(MSG), delay);
      }
    }
  }
  };
  
  /**
   * Takes effect only on the next start().
   */
  public void setmMillisInFuture(long mMillisInFuture) {
		this.mMillisInFuture = mMillisInFuture;
	}
}
