/*
 * Maps each task id to its AsyncTask in one shared instance; adding under an id already present
 * replaces the earlier task, and removing an unknown id does nothing.
 */
package com.android.vtuner.utils;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the manageable tasks that are running, under their ids.
 */
public class TaskManager {

	private static TaskManager instance;

	private final Map<String, AsyncTask<?, ?, ?>> tasks = new HashMap<String, AsyncTask<?, ?, ?>>();

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public synchronized void addTask(String id, AsyncTask<?, ?, ?> task) {
		tasks.put(id, task);
	}

	public synchronized void removeTask(String id) {
		tasks.remove(id);
	}
}
