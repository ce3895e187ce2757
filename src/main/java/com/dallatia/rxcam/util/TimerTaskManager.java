package com.dallatia.rxcam.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the relay stop tasks, one per ddnsid, so a relayed device gets a single stop timer.
 */
public class TimerTaskManager {

	private static TimerTaskManager instance;

	private final Map<String, RalayStopTimerTask> mTimerTasks = new HashMap<String, RalayStopTimerTask>();

	private TimerTaskManager() {
	}

	public static synchronized TimerTaskManager getInstance() {
		if (instance == null) {
			instance = new TimerTaskManager();
		}
		return instance;
	}

	public synchronized boolean isTimerTaskExist(String ddnsid) {
		return mTimerTasks.containsKey(ddnsid);
	}

	public synchronized void insertTimerTask(RalayStopTimerTask task) {
		RalayStopTimerTask old = mTimerTasks.put(task.getDdnsid(), task);
		if (old != null && old != task) {
			old.cancel();
		}
	}

	/** Cancels the task of this ddnsid and forgets it. */
	public synchronized void removeTimerTask(String ddnsid) {
		RalayStopTimerTask task = mTimerTasks.remove(ddnsid);
		if (task != null) {
			task.cancel();
		}
	}

	/** Cancels and forgets every task. */
	public synchronized void clearTimerTask() {
		for (RalayStopTimerTask task : mTimerTasks.values()) {
			task.cancel();
		}
		mTimerTasks.clear();
	}
}
