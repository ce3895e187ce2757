// Stands in for the Firebase JobDispatcher library (not served by Maven Central): what a running
// job is given. The app reads none of its members.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
