/*
 * Builds request URLs for a radio directory service by appending query parameters to
 * caller-supplied base URLs or to a fixed search endpoint. One shared instance holds an encrypted
 * device token (macValue) and a language code, and most builders append both. setRequestParameters
 * loads these values from preferences. setMacValue recomputes the token by decrypting a server
 * token with a Blowfish key and IV from default preferences, prefixing the device MAC,
 * re-encrypting and persisting the result. Builders called before either method append the literal
 * text "null" for these values.
 */
package com.android.vtuner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.vtuner.blowfish.BlowFishAlg;

import java.net.URLEncoder;

public class UrlBuilder {

	private static final String TAG = "Url builder";

	/**
	 * Codes sent as the sort parameter; NULL is a null reference, which getStationsByIpAdress
	 * turns into alphabetical order.
	 */
	public interface SortType {
		public static final String ALPHABETICAL = "a";
		public static final String POPULARITY = "p";
		public static final String DISTANCE = "d";
		public static final String NULL = null;
	}

	/**
	 * Codes sent as the nav parameter; NULL makes getPopularNow leave the nav parameter out
	 * entirely.
	 */
	public interface Navigation {
		public static final String LOCATION = "l";
		public static final String GENRE = "g";
		public static final String NULL = null;
	}

	/**
	 * Holds the encrypted token, not a raw MAC address, and is sent as the mac parameter; it is
	 * null until setRequestParameters or setMacValue runs.
	 */
	private String macValue;
	private String langValue;

	/**
	 * Prefixes starting with "&" follow an earlier parameter, so the base must already end with
	 * "?" or a parameter; prefixes without "&" are meant to come right after the "?" of the base.
	 */
	private static final String NAVIGATION = "nav=";
	private static final String SORT = "&sort=";
	private static final String MAC = "&mac=";
	private static final String LANGUAGE = "&dlang=";
	private static final String FVER_ANDR1 = "&fver=andr1";
	private static final String FVER_3 = "&fver=3";
	private static final String SEARCH = "search=";
	private static final String MINUTES = "&minutes=";
	private static final String DEVICE_GMT_OFF = "&devicegmtoff=";
	private static final String STATION_ID = "stationid=";
	private static final String NEXT = "&next=Y";
	private static final String PERSONAL = "per=Y";
	private static final String DAY = "&day=";
	private static final String TYPE = "&type=";
	private static final String ID = "&id=";
	private static final String SONNUM = "&sonnum=";
	private static final String ARTISR_ID = "aid=";

	/**
	 * The same string serves as both the preferences file name and the key inside it.
	 */
	private static final String STREAM_QUALITY_PREF_KEY = "com.mlsdev.android.vtuner.car.ui.SettingsStreamQuality.key";

	private static final String DEFAULT_MAC = "000f17105004";

	/**
	 * Private preferences file where setMacValue persists macValue under the key "&mac=".
	 */
	private static final String URL_BUILDER_PREFERENCES = "UrlBuilderPrefs";

	private static UrlBuilder instance;

	/**
	 * Creates the instance lazily on the first call, so every caller shares the same macValue and
	 * langValue.
	 */
	public static UrlBuilder getInstance() {
		if (instance == null) {
			instance = new UrlBuilder();
		}
		return instance;
	}

	/**
	 * Prefixes urlConstant with the primary or backup base from default preferences; if that key
	 * is unset, the base is empty and urlConstant comes back unchanged.
	 */
	public String getUrl(Context context, String urlConstant, boolean isBackUp) {
		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String base;
		if (isBackUp == false) {
			base = sPref.getString("BASE", "");
		} else {
			base = sPref.getString("BASE_BACKUP", "");
		}
		return base + urlConstant;
	}

	/**
	 * Call this before the builders so langValue and macValue are filled; macValue is an empty
	 * string if setMacValue never stored one.
	 */
	public void setRequestParameters(Context context) {
		setLangValue(context);
		SharedPreferences sPref = context.getSharedPreferences(
				URL_BUILDER_PREFERENCES, Context.MODE_PRIVATE);
		macValue = sPref.getString(MAC, "");
	}

	public String getMacValue() {
		return macValue;
	}

	/**
	 * Appends only the mac parameter, then turns every space in the whole URL, base included, into
	 * %20.
	 */
	public String getRequestBookmarkUrl(String url) {
		DebugLog.v(TAG, "url: " + url);

		StringBuilder sb = new StringBuilder(url);
		sb.append(MAC).append(macValue);

		return sb.toString().replace(" ", "%20");
	}

	/**
	 * Adds mac, language and fver=andr1; getRequestUrlFVer3 differs only in sending fver=3.
	 */
	public String getRequestUrlAndr(String url) {
		DebugLog.v(TAG, "url: " + url);

		StringBuilder sb = new StringBuilder(url);
		sb.append(MAC).append(macValue).append(LANGUAGE).append(langValue)
				.append(FVER_ANDR1);
		return sb.toString();
	}

	public String getRequestUrlFVer3(String url) {
		DebugLog.v(TAG, "url: " + url);

		StringBuilder sb = new StringBuilder(url);
		sb.append(MAC).append(macValue).append(LANGUAGE).append(langValue)
				.append(FVER_3);
		return sb.toString();
	}

	/**
	 * Strips the "&" from the sort prefix so sort is the first parameter, e.g. url "...?" with a
	 * null sort gives "...?sort=a&mac=<token>&fver=andr1"; no language is sent.
	 */
	public String getStationsByIpAdress(String url, String sort_type) {
		DebugLog.v(TAG, "url (ip): " + url);

		StringBuilder sb = new StringBuilder(url);

		if (sort_type == SortType.NULL) {
			sb.append(SORT.replace("&", "")).append(SortType.ALPHABETICAL)
					.append(MAC).append(macValue).append(FVER_ANDR1);
		} else {
			sb.append(SORT.replace("&", "")).append(sort_type).append(MAC)
					.append(macValue).append(FVER_ANDR1);
		}

		return sb.toString();
	}

	/**
	 * stationId is appended raw directly after url, so url must already end with the parameter
	 * name and "=".
	 */
	public String getRecommendedStationBase(String url, String stationId) {
		DebugLog.v(TAG, "url (station base): " + url);
		StringBuilder sb = new StringBuilder(url);
		sb.append(stationId).append(MAC).append(macValue).append(LANGUAGE)
				.append(langValue).append(FVER_ANDR1);
		return sb.toString();
	}

	public String getRecommendedTargetBase(String url) {
		DebugLog.v(TAG, "url (target base): " + url);
		StringBuilder sb = new StringBuilder(url);

		sb.append(MAC).append(macValue).append(LANGUAGE).append(langValue)
				.append(FVER_ANDR1);
		return sb.toString();
	}

	/**
	 * navigation must be non-null; a value matching "l" or "g" in any case is kept with its
	 * original case, e.g. "G" stays "G", and anything else falls back to "l".
	 */
	public String getBestOfNow(String url, String navigation) {
		DebugLog.v(TAG, "url (best of now): " + url);
		StringBuilder sb = new StringBuilder(url);

		String nav;

		if (navigation.toLowerCase().equalsIgnoreCase(Navigation.LOCATION)
				|| navigation.toLowerCase().equalsIgnoreCase(Navigation.GENRE)) {
			nav = navigation;
		} else {
			nav = Navigation.LOCATION;
		}

		sb.append(NAVIGATION).append(nav).append(MAC).append(macValue)
				.append(FVER_ANDR1);
		return sb.toString();
	}

	/**
	 * A null navigation sends mac and language with fver=3 and no nav parameter; otherwise nav is
	 * validated as in getBestOfNow and sent with fver=andr1.
	 */
	public String getPopularNow(String url, String navigation) {
		DebugLog.v(TAG, "url (whats popular now): " + url);
		StringBuilder sb = new StringBuilder(url);

		if (navigation == Navigation.NULL) {
			sb.append(MAC).append(macValue).append(LANGUAGE).append(langValue)
					.append(FVER_3);
		} else {
			String nav;

			if (navigation.toLowerCase().equalsIgnoreCase(Navigation.LOCATION)
					|| navigation.toLowerCase().equalsIgnoreCase(
							Navigation.GENRE)) {
				nav = navigation;
			} else {
				nav = Navigation.LOCATION;
			}

			sb.append(NAVIGATION).append(nav).append(MAC).append(macValue)
					.append(LANGUAGE).append(langValue).append(FVER_ANDR1);
		}

		return sb.toString();
	}

	/**
	 * The search text is appended without encoding, so callers must pass it already URL-safe.
	 */
	public String getSearchShowOnNow(String url, String search, int minutes,
			int gmtoffset) {
		DebugLog.v(TAG, "url (Search Shows On Now): " + url);
		StringBuilder sb = new StringBuilder(url);
		sb.append(SEARCH).append(search).append(MINUTES).append(minutes)
				.append(DEVICE_GMT_OFF).append(gmtoffset).append(MAC)
				.append(macValue).append(LANGUAGE).append(langValue)
				.append(FVER_ANDR1);

		return sb.toString();
	}

	/**
	 * Requests a full day for the station: the id gets an "X" suffix, minutes is fixed at 1440 (24
	 * hours) and the offset comes from DateUtils; no mac or language is sent.
	 */
	public String getScheduleOnNow(String schedUrl, String stationId) {
		StringBuilder sb = new StringBuilder(schedUrl);
		sb.append(STATION_ID);
		sb.append(stationId);
		sb.append("X");
		sb.append(MINUTES).append("1440").append(DEVICE_GMT_OFF)
				.append(DateUtils.getGMTOffset());
		return sb.toString();
	}

	/**
	 * Same shape as getAllShows, but keyed by station id and with next=Y added after the GMT
	 * offset.
	 */
	public String getShowsOnNow(String url, String stationId, int minutes,
			int gmtoffset) {
		DebugLog.v(TAG, "url (Shows On Now): " + url);

		StringBuilder sb = new StringBuilder(url);
		sb.append(STATION_ID).append(stationId).append(MINUTES).append(minutes)
				.append(DEVICE_GMT_OFF).append(gmtoffset).append(NEXT)
				.append(MAC).append(macValue).append(LANGUAGE)
				.append(langValue).append(FVER_ANDR1);

		return sb.toString();
	}

	public String getFullDayShowsOnNow(String url, String stationId, int day,
			int gmtoffset) {
		DebugLog.v(TAG, "url (Full Day Shows On Now): " + url);

		StringBuilder sb = new StringBuilder(url);
		sb.append(STATION_ID).append(stationId).append(DAY).append(day)
				.append(DEVICE_GMT_OFF).append(gmtoffset).append(MAC)
				.append(macValue).append(LANGUAGE).append(langValue)
				.append(FVER_ANDR1);

		return sb.toString();
	}

	public String getBookmarkedShowsOnNow(String url) {
		DebugLog.v(TAG, "url (Personal Shows On Now): " + url);

		StringBuilder sb = new StringBuilder(url);
		// "type=show" has no leading "&", so url must end right before the first parameter.
		sb.append("type=show").append(MAC).append(macValue).append(LANGUAGE)
				.append(langValue).append(FVER_ANDR1);

		return sb.toString();
	}

	public String getQueryUrl(String searchUrl, String query) {
		StringBuilder sb = new StringBuilder(searchUrl);
		// Form-encodes the query with the platform default charset, e.g. "rock fm" becomes
		// "rock+fm".
		String encodedQuery = URLEncoder.encode(query);
		sb.append(encodedQuery);
		DebugLog.v("Searcher", sb.toString());
		return sb.toString();
	}

	public String getAllShows(String url, String search, int gmtoffset) {
		DebugLog.v(TAG, "url (All Shows): " + url);

		StringBuilder sb = new StringBuilder(url);
		sb.append(SEARCH).append(search).append(DEVICE_GMT_OFF).append(gmtoffset)
				.append(MAC).append(macValue).append(LANGUAGE).append(langValue)
				.append(FVER_ANDR1);

		return sb.toString();
	}

	/**
	 * The fixed endpoint already ends with "?", and ID starts with "&", so the result contains
	 * "?&id=".
	 */
	public String getSonByStationID(String stationId) {

		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");

		sb.append(ID).append(stationId);

		return sb.toString();
	}

	/**
	 * This overload adds a minutes window; the other overload sends only the id and sonnum.
	 */
	public String getLastSonsByStationID(String stationId, int minutes,
			int sonnum) {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");
		sb.append(ID).append(stationId).append(MINUTES).append(minutes)
				.append(SONNUM).append(sonnum);

		return sb.toString();
	}

	public String getLastSonsByStationID(String stationId, int sonnum) {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");
		sb.append(ID).append(stationId).append(SONNUM).append(sonnum);
		return sb.toString();
	}

	public String getStationsForArtist(String atristName) {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");
		// Only spaces become "+"; other reserved characters are passed through unencoded.
		sb.append("search=").append(atristName.replaceAll(" ", "+"));
		return sb.toString();
	}

	public String getArtistsTopByStations(String stationId) {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");
		sb.append(TYPE).append("topbystation").append(ID).append(stationId);
		return sb.toString();
	}

	public String getStationPlayArtistMost(String atristId) {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");

		sb.append(ARTISR_ID).append(atristId);
		return sb.toString();
	}

	public String getRecomendedStationsPlayArtistMost(String atristId) {

		Log.i(TAG, "atristId " + atristId);

		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");

		sb.append(ARTISR_ID).append(atristId).append(TYPE).append("recoi");

		return sb.toString();
	}

	public String getListOfAvaibleGenres() {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");

		sb.append(TYPE).append("topbygenre");

		return sb.toString();
	}

	/**
	 * Prefixes the favorites path with the primary base, then adds mac, language and fver=andr1.
	 */
	public String getListOfFavorites(Context mContext) {
		return getRequestUrlAndr(
				getInstance().getUrl(mContext, "asp/browsexml/FavXML.asp?empty=",
						false));
	}

	public String getSongsOfAvaibleGenre(String genreName) {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");

		sb.append("search=").append(genreName.replaceAll(" ", "+"))
				.append(TYPE).append("topbygenre");
		return sb.toString();
	}

	public String getListOfAvaibleLocations() {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");

		sb.append(TYPE).append("topbyloca");
		return sb.toString();
	}

	public String getSongsOfAvaibleLocation(String locationName) {
		StringBuilder sb = new StringBuilder(
				"http://son.vtuner.com/setupapp/son/search.asp?");

		sb.append("search=").append(locationName.replaceAll(" ", "+"))
				.append(TYPE).append("topbyloca");

		return sb.toString();
	}

	/**
	 * per=Y is the first parameter, so url must end right before it.
	 */
	public String getAllBookmarkShows(String url, int gmtoffset) {
		DebugLog.v(TAG, "url (All Bookmark Shows): " + url);

		StringBuilder sb = new StringBuilder(url);
		sb.append(PERSONAL).append(DEVICE_GMT_OFF).append(gmtoffset)
				.append(MAC).append(macValue).append(LANGUAGE).append(langValue)
				.append(FVER_ANDR1);

		return sb.toString();
	}

	/**
	 * The token is decrypted, the Wi-Fi MAC is prefixed to the plaintext, and the result is
	 * re-encrypted with the same key and IV.
	 */
	public void setMacValue(Context context, String token) {
		DebugLog.v(TAG, "token: " + token);

	    String encodedCombinedString = null;
		String macAdress;
		String decodedString;
		String combinedString;
		String key;
		String IV;

		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(context);

		key = sPref.getString("key", "");
		IV = sPref.getString("IV", "");
		DebugLog.v(TAG, "Encrypted token: " + token);
		try {
			decodedString = BlowFishAlg.decodeBlowfish(key, IV, token);

			macAdress = getMacAdress(context);
			DebugLog.v(TAG, "mac adress: " + macAdress);

			combinedString = macAdress + decodedString;

			encodedCombinedString = BlowFishAlg.encodeBlowfish(key, IV,
					combinedString);
			DebugLog.v(TAG, "Encrypted combined string: "
					+ encodedCombinedString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null value given to putString removes the key, so a later setRequestParameters reads
		// an empty string.
		macValue = encodedCombinedString;
		context.getSharedPreferences(URL_BUILDER_PREFERENCES,
				Context.MODE_PRIVATE).edit().putString(MAC, macValue).commit();
	}
	
	/**
	 * Same steps as the other overload, but uses the caller's MAC exactly as given, with no colon
	 * stripping and no fallback.
	 */
	public void setMacValue(Context context, String token, String macAdress) {
		DebugLog.v(TAG, "token: " + token + " macAdress " + macAdress);

		String encodedCombinedString = null;
		String decodedString;
		String combinedString;
		String key;
		String IV;

		SharedPreferences sPref = PreferenceManager
				.getDefaultSharedPreferences(context);

		key = sPref.getString("key", "");
		IV = sPref.getString("IV", "");
		DebugLog.v(TAG, "Encrypted token: " + token);
		try {
			decodedString = BlowFishAlg.decodeBlowfish(key, IV, token);

			DebugLog.v(TAG, "mac adress: " + macAdress);

			combinedString = macAdress + decodedString;

			encodedCombinedString = BlowFishAlg.encodeBlowfish(key, IV,
					combinedString);
			DebugLog.v(TAG, "Encrypted combined string: "
					+ encodedCombinedString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		macValue = encodedCombinedString;
		context.getSharedPreferences(URL_BUILDER_PREFERENCES,
				Context.MODE_PRIVATE).edit().putString(MAC, macValue).commit();
	}

	/**
	 * Strips colons from the Wi-Fi MAC, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; if the
	 * platform reports none, DEFAULT_MAC is used instead.
	 */
	private String getMacAdress(Context context) {
		String macAdress = null;
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		macAdress = wifiInf.getMacAddress();

		if (macAdress == null) {
			macAdress = DEFAULT_MAC;
		} else {
			macAdress = macAdress.replace(":", "");
		}

		Log.i(TAG, "macAdress " + macAdress);

		return macAdress;
	}

	/**
	 * Stores the quality level, then reads it back to log the value that was actually persisted.
	 */
	private static void setSelectedQuality(Context context, int quality) {
		context.getSharedPreferences(STREAM_QUALITY_PREF_KEY,
				Context.MODE_PRIVATE).edit()
				.putInt(STREAM_QUALITY_PREF_KEY, quality).commit();
		Log.d(TAG, "Quality: " + getSelectedQuality(context));
	}

	/**
	 * Returns 0 when no quality has been stored yet.
	 */
	private static int getSelectedQuality(Context context) {
		return context.getSharedPreferences(STREAM_QUALITY_PREF_KEY,
				Context.MODE_PRIVATE).getInt(STREAM_QUALITY_PREF_KEY, 0);
	}

	/**
	 * Converts the configured language into the code sent as the dlang parameter.
	 */
	private void setLangValue(Context context) {
		langValue = PrefsUtils.getLanguageCode(PrefsUtils
				.getConfigLanguage(context));
	}

	/**
	 * Returns a parameter fragment, e.g. "&Q=0" before any quality is stored.
	 */
	public String getStreamQuality(Context context) {
		return "&Q=" + getSelectedQuality(context);
	}

	/**
	 * Returns an empty string when there is no active network, "&C=W" for Wi-Fi and "&C=M" for any
	 * other connection type.
	 */
	public String getConnectionType(Context context) {
		String type = "";

		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo activeConnection = connectManager.getActiveNetworkInfo();

		if (activeConnection != null) {
			type = "&C=";
			if (activeConnection.getType() == ConnectivityManager.TYPE_WIFI) {
				type += "W";
			} else {
				type += "M";
			}
		}

		return type;
	}

}
