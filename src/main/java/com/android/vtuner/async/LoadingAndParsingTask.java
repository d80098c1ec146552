/*
 * Fetches one page of items from a list URL on a background thread, parses the XML response into
 * BaseModel items and hands them to a LoadingParsingCallback on the main thread. doInBackground
 * fills the list field through connectAndParse and falls back to a second URL if the first attempt
 * throws. onPostExecute then reports success or failure. When the first item's total count exceeds
 * the items covered so far, onPostExecute starts a new task for the next page with the same URLs,
 * so a long list arrives as a chain of onLoaded calls. Manageable tasks register with TaskManager
 * when built and unregister once results are delivered.
 */
package com.android.vtuner.async;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.android.vtuner.data.BaseModel;
import com.android.vtuner.io.ResponseParser;
import com.android.vtuner.utils.DebugLog;
import com.android.vtuner.utils.TaskManager;
import com.android.vtuner.utils.UrlConnectionService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;
import org.xml.sax.SAXException;

public class LoadingAndParsingTask extends AsyncTask<String, Object, Object> {

	private static final String TAG = "L&P Task";
	private static final int ITEMS_COUNT_PER_PAGE = 50;
	private LoadingParsingCallback callback;
	private List<BaseModel> list;
	private Exception error;
	private int page = 1;
	/**
	 * Page size for the item range. Chained next-page tasks are built through the five-argument
	 * constructor, so they fall back to the default of 50 whatever this value is.
	 */
	private int itemsCount = ITEMS_COUNT_PER_PAGE;
	/**
	 * When true, onPostExecute never starts a next-page task.
	 */
	private boolean requestOnce = false;
	private JSONObject mJSONObject = new JSONObject();
	/**
	 * Kept so that the fallback in doQueryAndParseResult and the chained next-page task reuse the
	 * same URLs.
	 */
	private String[] urls;
	private String currentList;
	private boolean mIsManageable;
	private TaskManager mTaskManager;
	private String mId;

	private Bundle mBundle = null;

	public LoadingAndParsingTask(LoadingParsingCallback callback,
			String curlist, int page, boolean isManageable) {
		this(callback, curlist, page, isManageable, null);
	}
	
	public LoadingAndParsingTask(LoadingParsingCallback callback,
			String curlist, boolean isManageable) {
		this(callback, curlist, 1, isManageable);
	}

	public LoadingAndParsingTask(LoadingParsingCallback callback, String curList,
			int page, int itemCountPerPage, boolean requestOnce, boolean isManageable) {
		this(callback, curList, page, isManageable);
		this.itemsCount = itemCountPerPage;
		this.requestOnce = requestOnce;

	}
	
	/**
	 * All other constructors end here. Only manageable tasks get an id, built from the current
	 * time, and are added to TaskManager; onPostExecute removes them again.
	 */
	public LoadingAndParsingTask(LoadingParsingCallback callback,
			String curList, int page, boolean isManageable, Bundle bundle) {
		currentList = curList;
		this.callback = callback;
		this.page = page;
		mIsManageable = isManageable;
		mBundle = bundle;
		if (isManageable) {
			mTaskManager = TaskManager.getInstance();
			mId = "task_id_" + System.currentTimeMillis();
			mTaskManager.addTask(mId, this);
		}
	}

	@Override
	protected List<BaseModel> doInBackground(String... urls) {
		// Always returns null. The results travel in the list and error fields, which
		// onPostExecute reads on the main thread.
		list = new ArrayList<BaseModel>();
		this.urls = urls;
		doQueryAndParseResult(urls[0], list);

		return null;
	}

	private void doQueryAndParseResult(String url, List<BaseModel> list) {

		try {
			connectAndParse(url);
		} catch (Exception e) {
			Log.e(TAG, "doQueryAndParseResult, catch clause, error: "
					+ e.toString());
			if (urls.length > 1) {
				try {
					// The failed attempt may have added items before throwing, so they are cleared
					// before the second URL is parsed into the same list. Only urls[1] is tried;
					// any further URLs are ignored.
					list.clear();
					connectAndParse(urls[1]);
				} catch (Exception ex) {
					setError(ex);
				}
			} else {
				setError(e);
			}

		}
	}

	private void connectAndParse(String url) throws IOException, SAXException {
		Log.i("LoadingAndParsingTask", "connectAndParse url " + url);
		ResponseParser rp = new ResponseParser(list);
		url = makeUrlWithPages(url);
		String result = UrlConnectionService.getStringResponse(url);
		DebugLog.v("P", "Loading from URL:" + url);
		DebugLog.v("Parsing", "Result: " + result);
		Xml.parse(result, rp);
	}

	// Inserts the item range of the current page in front of the "mac" parameter.
	private String makeUrlWithPages(String url) {
		// For example, page 2 with 50 per page gives start 51 and end 100, and "a?mac=X" becomes
		// "a?startitems=51&enditems=100&mac=X". If the URL has no "mac", only the replacements on
		// the last line apply.
		int end = page * itemsCount;
		int start = (page - 1) * itemsCount + 1;
		StringBuilder builder = new StringBuilder();
		builder.append("startitems=").append(start).append("&enditems=")
				.append(end).append("&");

		StringBuilder b = new StringBuilder(url);
		int postition = url.indexOf("mac");

		if (postition != -1) {
			b.insert(postition, builder.toString());
		}

		DebugLog.v("Url with Pages:", b.toString());
		return b.toString().replace("&&", "&").replace("?&", "?");
	}

	private void setError(Exception ex) {
		DebugLog.v("L&P Task", "Error", ex);
		ex.printStackTrace();
		error = ex;
	}

	@Override
	protected void onPostExecute(Object result) {
		DebugLog.e("L&P Task", "onLoaded()");

		// Failure is reported only when nothing was parsed. Items parsed before an error on the
		// last URL tried still go to onLoaded, and an empty list with no error also goes to
		// onLoaded.
		if (list.isEmpty() && error != null) {
			if (page == 1) {
				callback.onFailed(error, currentList, true, mBundle);
			} else {
				callback.onFailed(error, currentList, false, mBundle);
			}
		} else {

			// The total is read from the first item; -1 marks an empty page and stops paging.
			int itemCount = list.isEmpty() ? -1 : list.get(0).getItemCount();
			if (page == 1) {
				callback.onLoaded(list, currentList, true, mJSONObject, mBundle);
			} else {
				callback.onLoaded(list, currentList, false, mJSONObject, mBundle);
			}
			if (itemCount != -1 && !requestOnce) {
				// With 120 items in total, page 1 (50 < 120) and page 2 (100 < 120) each start the
				// next task, and page 3 (150) does not.
				if (page * itemsCount < itemCount) {
					try {
						// The next task gets the same callback and bundle, so the receiver sees
						// further onLoaded calls with isFirstPage false. If the executor rejects
						// the task, paging stops without any report.
						new LoadingAndParsingTask(callback, currentList,
								page + 1, mIsManageable, mBundle).execute(urls);
					} catch (RejectedExecutionException e) {

					}
				}
			}

		}
		// Cleared after delivery, so a later setCallback has no effect on this task.
		callback = null;
		if(mId != null) {
			mTaskManager.removeTask(mId);
		}
	}

	public void setCallback(LoadingParsingCallback callback) {
		this.callback = callback;
	}

	/**
	 * Both methods run on the main thread from onPostExecute. isFirstPage is true only for page 1,
	 * and jsonObject is the empty JSONObject the task creates.
	 */
	public interface LoadingParsingCallback {

		public void onLoaded(List<BaseModel> list, String currentList,
				boolean isFirstPage, JSONObject jsonObject, Bundle bundle);

		public void onFailed(Throwable error, String currentList,
				boolean isFirstPage, Bundle bundle);

	}
}
