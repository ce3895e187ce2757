package vv.tool.tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import vv.jnilib.pushlib;

/**
 * Started by PollingUtils between push_init and push_uninit: each start keeps the push
 * connection alive with a heartbeat, off the main thread.
 */
public class PollingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				pushlib.getInstance().pushTouchHb();
			}
		}).start();
		return START_NOT_STICKY;
	}
}
