package com.android.vtuner.utils;

import android.content.Context;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.async.LoadingAndParsingTask.LoadingParsingCallback;
import com.android.vtuner.async.TokenLoadingTask;
import com.android.vtuner.async.TokenLoadingTask.TokenLoadingCallback;

/**
 * Starts the requests of the radio directory: token, login and search. Each goes to the main
 * server and falls back to the backup server, both read from the preferences by UrlBuilder.
 */
public class RequestHelper {

	private static final String TOKEN = "asp/browsexml/loginXML.asp?token=0";
	private static final String LOGIN = "asp/browsexml/loginXML.asp?";
	private static final String SEARCH = "asp/browsexml/Search.asp?sSearchtype=2&search=";

	private static RequestHelper instance;

	public static synchronized RequestHelper instance() {
		if (instance == null) {
			instance = new RequestHelper();
		}
		return instance;
	}

	/**
	 * The token is encrypted together with the given device id, which stands in for the mac.
	 */
	public void retreiveToken(Context context, TokenLoadingCallback callback, String device) {
		UrlBuilder ub = UrlBuilder.getInstance();
		new TokenLoadingTask(callback, context, device).execute(ub.getUrl(context, TOKEN, false),
				ub.getUrl(context, TOKEN, true));
	}

	public void login(Context context, LoadingParsingCallback callback) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(context);
		new LoadingAndParsingTask(callback, "", false).execute(
				ub.getRequestUrlAndr(ub.getUrl(context, LOGIN, false)),
				ub.getRequestUrlAndr(ub.getUrl(context, LOGIN, true)));
	}

	public void searchWithQuery(Context context, LoadingParsingCallback callback, String currentList,
			boolean isManageable, String query) {
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(context);
		new LoadingAndParsingTask(callback, currentList, isManageable).execute(
				ub.getRequestUrlAndr(ub.getQueryUrl(ub.getUrl(context, SEARCH, false), query)),
				ub.getRequestUrlAndr(ub.getQueryUrl(ub.getUrl(context, SEARCH, true), query)));
	}
}
