// Stands in for the Firebase JobDispatcher library (not served by Maven Central). Google Play
// services do not run here, so a scheduled job is run at once by starting its JobService in this
// app with the execute action.
package com.firebase.jobdispatcher;

import android.content.Intent;

public class FirebaseJobDispatcher {

	private static final int SCHEDULE_RESULT_SUCCESS = 0;
	private static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;

	private final GooglePlayDriver driver;

	public FirebaseJobDispatcher(GooglePlayDriver driver) {
		this.driver = driver;
	}

	public Job.Builder newJobBuilder() {
		return new Job.Builder();
	}

	public int schedule(Job job) {
		Intent intent = new Intent(driver.context, job.service);
		intent.setAction(JobService.ACTION_EXECUTE);
		intent.putExtra("tag", job.tag);
		return driver.context.startService(intent) != null
				? SCHEDULE_RESULT_SUCCESS : SCHEDULE_RESULT_UNKNOWN_ERROR;
	}
}
