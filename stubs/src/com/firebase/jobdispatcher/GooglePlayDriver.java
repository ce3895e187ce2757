// Stands in for the Firebase JobDispatcher library (not served by Maven Central): the driver
// that would hand jobs to Google Play services. Here it only holds the Context that the
// dispatcher starts the job's service with.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

	final Context context;

	public GooglePlayDriver(Context context) {
		this.context = context;
	}
}
