/*
 * Runs the job that the messaging service schedules. It only logs; returning false from onStartJob
 * reports the work finished at once, and returning false from onStopJob declines a retry.
 */
package com.dallatia.rxcam.service.firebaseservice;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
