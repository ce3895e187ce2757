// Stands in for the Firebase JobDispatcher library (not served by Maven Central): a job is the
// JobService class to run and a tag.
package com.firebase.jobdispatcher;

public class Job {

	final Class<? extends JobService> service;
	final String tag;

	Job(Class<? extends JobService> service, String tag) {
		this.service = service;
		this.tag = tag;
	}

	public static class Builder {

		private Class<? extends JobService> service;
		private String tag;

		Builder() {
		}

		public Builder setService(Class<? extends JobService> service) {
			this.service = service;
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Job build() {
			return new Job(service, tag);
		}
	}
}
