// Stands in for the Firebase JobDispatcher library (not served by Maven Central): a Service that
// runs onStartJob() when it is started with the execute action, and stops itself when the job
// says it has no more work.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

	static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

	public JobService() {
	}

	/** Runs the job; true = work goes on in the background. */
	public abstract boolean onStartJob(JobParameters job);

	/** The job was stopped; true = run it again later. */
	public abstract boolean onStopJob(JobParameters job);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
			if (!onStartJob(new JobParameters() {
			})) {
				stopSelf(startId);
			}
		} else {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
