/*
 * Obtains a token from a URL, stores it through UrlBuilder as the mac value, then downloads the
 * favourites list and replaces the stations saved on the device with the stations parsed from it.
 * doQuery does all of this on the background thread and restarts the whole sequence once with the
 * second URL after an IOException. onPostExecute passes the token or the recorded error to a
 * TokenLoadingCallback.
 */
package com.android.vtuner.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.io.ResponseParser;
import com.android.vtuner.utils.DebugLog;
import com.android.vtuner.utils.FavouritesHelper;
import com.android.vtuner.utils.UrlBuilder;
import com.android.vtuner.utils.UrlConnectionService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class TokenLoadingTask extends AsyncTask<String, Object, String> {

	private static final String TAG = "Token Loading";
	private Context context;
	private TokenLoadingCallback callback;
	private List<BaseModel> list;
	private Exception error;
	private String[] urls;
	private String macAdress;

	public TokenLoadingTask(TokenLoadingCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}
	
	/**
	 * When macAdress is given, it is passed to UrlBuilder along with the token; otherwise the
	 * two-argument setMacValue is used.
	 */
	public TokenLoadingTask(TokenLoadingCallback callback, Context context, String macAdress) {
		this.callback = callback;
		this.context = context;
		this.macAdress = macAdress;
	}

	@Override
	protected String doInBackground(String... urls) {
		this.urls = urls;
		list = new ArrayList<BaseModel>();
		return doQuery(urls[0]);
	}

	private String doQuery(String url) {
		String token = null;
		try {
			token = connectAndGetToken(url);
			try {
				
				if (macAdress == null) {
					UrlBuilder.getInstance().setMacValue(context, token);
				} else {
					UrlBuilder.getInstance().setMacValue(context, token, macAdress);
				}
				String urlFavorites = UrlBuilder.getInstance().getListOfFavorites(context);
				connectAndParse(urlFavorites);
				// Device favourites are cleared only after the favourites list has been fetched
				// and parsed, so a failure before this point leaves them untouched. Items that are
				// not Station are skipped.
				FavouritesHelper.instance().removeAllFavatitesFromDevice();
				for (BaseModel model : list) {
					if (model instanceof Station)
						FavouritesHelper.instance().addStationToFavoritesInDevice(
								(Station) model, context);
				}
				return token;

			} catch (SAXException e) {
				// A parse failure still falls through to return the token, so onLoaded runs while
				// device favourites stay unchanged.
				e.printStackTrace();
			}

		} catch (IOException e) {
			// An IOException from either the token request or the favourites request restarts with
			// urls[1]. The equality check stops a second restart once urls[1] is already in use.
			if (urls.length > 1 && !url.equals(urls[1])) {
				return doQuery(urls[1]);
			} else {
				// If the token was read before the failure, it is still returned and reaches
				// onLoaded.
				setError(e);
			}
		}

		return token;
	}

	private void connectAndParse(String url) throws IOException, SAXException {
		Log.i("TokenLoadingTask", "connectAndParse url " + url);
		ResponseParser rp = new ResponseParser(list);
		String result = UrlConnectionService.getStringResponse(url);
		DebugLog.v("P", "Loading from URL:" + url);
		DebugLog.v("Parsing", "Result: " + result);
		Xml.parse(result, rp);
	}

	private String connectAndGetToken(String url) throws IOException {
		DebugLog.v(TAG, "Loading from URL:" + url);
		String response = UrlConnectionService.getStringResponse(url);
		// The token is the text between the first '>' and the last '<', so "<T>abc</T>" yields
		// "abc". The response must contain a '>' before its last '<', or an IOException is thrown.
		int start = response.indexOf(">") + 1;
		int end = response.lastIndexOf("<");
		if (end < start) {
			throw new IOException("Unexpected token response");
		}
		return response.substring(start, end);
	}

	private void setError(Exception ex) {
		DebugLog.v(TAG, "Error", ex);
		ex.printStackTrace();
		error = ex;

	}

	@Override
	protected void onPostExecute(String result) {

		// onFailed runs only when no token was obtained and an error was recorded.
		if (result == null && error != null) {
			callback.onFailed(error);
		} else {
			callback.onLoaded(result);

		}
	}

	public interface TokenLoadingCallback {

		public void onLoaded(String token);

		public void onFailed(Throwable error);

	}

}
