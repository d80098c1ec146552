/*
 * Client for the Tidal web API, used across the app through one lazily made instance. Log-in
 * builds a PKCE authorize address, then trades the callback code for an access token on a worker
 * thread and accepts it only once the session user loads; the token and user id persist in the
 * "tidal" shared preferences and are reloaded when the first context arrives. Every call goes
 * through request(), which adds the bearer token and the cached country code and returns parsed
 * JSON or null; the ItemParser turns replies into model lists. The current user's favorites are
 * cached and dropped whenever they change or the session changes.
 */
package com.melririx.tidal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.melririx.player.model.configuration.datasources.tidal.TidalAlbum;
import com.melririx.player.model.configuration.datasources.tidal.TidalArtist;
import com.melririx.player.model.configuration.datasources.tidal.TidalPlaylist;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalUser;

import de.allevel.fxl.modeling.ModelPart;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the Tidal web API: OAuth2 log-in (with PKCE) in a web view, browsing, favorites and the
 * stream addresses. Replies are turned into model objects by the ItemParser. One instance serves the
 * whole app; the session is kept in the shared preferences.
 */
public class TidalConnector {
	private static final Logger LOGGER = LoggerFactory.getLogger(TidalConnector.class);

	/** What an expandable entry of the browser lists. */
	public enum ItemTypes {
		NONE, BY_MOOD, BY_GENRE, NEW, RECOMMENDED, TOP20
	}

	/** The kinds of items the API is asked for; the name is the path segment. */
	public enum TidalQueryFor {
		/**
		 * pathOf turns a constant into its plural path segment, e.g. PLAYLIST becomes "playlists"
		 * and GENRE "genres".
		 */
		TRACK, ALBUM, ARTIST, USER, PLAYLIST, GENRE
	}

	/**
	 * NONE at start and after log-off, ONGOING while the callback code is traded, SUCCEEDED or
	 * FAILED when that thread ends; every change is pushed to the registered handlers.
	 */
	public enum TidalAuthState {
		TIDAL_AUTH_NONE, TIDAL_AUTH_ONGOING, TIDAL_AUTH_SUCCEEDED, TIDAL_AUTH_FAILED
	}

	/**
	 * Within this class only FREE is consulted, by name, against the user's subscription type
	 * string.
	 */
	public enum TidalSubscriptionType {
		FREE, BASIC, PREMIUM, HIFI, PROFESSIONAL
	}

	/**
	 * The constant's name() is sent as the soundQuality parameter when asking for a stream
	 * address.
	 */
	public enum SoundQuality {
		LOW, HIGH, LOSSLESS, HI_RES
	}

	/** The stream address of a track and the quality it comes in. */
	public static class TrackDescriptor {
		private final String url;
		private final String quality;

		public TrackDescriptor(String url, String quality) {
			this.url = url;
			this.quality = quality;
		}

		public String getUrl() {
			return url;
		}

		public String getQuality() {
			return quality;
		}
	}

	/**
	 * Sent as redirect_uri both in the authorize address and in the token request, so the two
	 * match for the code exchange.
	 */
	private static final String CALLBACK_URL = "melririx://tidalCallback";
	private static final String PREFERENCES = "tidal";
	private static final String PREF_ACCESS_TOKEN = "access_token";
	private static final String PREF_USER_ID = "user_id";
	/**
	 * Connect and read timeout in milliseconds for each request, i.e. 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	private static TidalConnector instance;

	/**
	 * Set by the first getInstance call with a non-null context and never replaced; while null,
	 * storeSession writes nothing.
	 */
	private Context context;
	private final ItemParser parser = new ItemParser();
	/**
	 * Copy-on-write so setAuthState can iterate on the login thread while handlers register or
	 * deregister from other threads.
	 */
	private final List<ITidalAuthenticationHandler> authHandlers = new CopyOnWriteArrayList<ITidalAuthenticationHandler>();

	/**
	 * The volatile fields are read and written from the UI thread and from the login, logoff and
	 * caller worker threads.
	 */
	private volatile TidalAuthState authState = TidalAuthState.TIDAL_AUTH_NONE;
	private volatile String accessToken;
	private volatile String userId;
	private volatile boolean online = true;
	/**
	 * Cached country reply; reset on log-in, log-off and going offline, and its country code is
	 * added to every request once loaded.
	 */
	private volatile TidalInfos infos;

	/* user specific cache */
	private volatile TidalUser userInfo;
	/**
	 * Favorite lists of the logged-in user only; null means not loaded yet or invalidated by a
	 * change.
	 */
	private volatile List favoriteArtists;
	private volatile List favoriteAlbums;
	private volatile List favoriteSongs;

	private TidalConnector() {
	}

	/**
	 * The first call with a context binds the application context (or the given context when that
	 * has none) and loads the stored token and user id; later contexts are ignored, so calls made
	 * before any context see no session.
	 */
	public static synchronized TidalConnector getInstance(Context context) {
		if (instance == null) {
			instance = new TidalConnector();
		}
		if (context != null && instance.context == null) {
			instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			instance.accessToken = instance.getPreferences().getString(PREF_ACCESS_TOKEN, null);
			instance.userId = instance.getPreferences().getString(PREF_USER_ID, null);
		}
		return instance;
	}

	/**
	 * Each address can be overridden through a system property; otherwise the default applies.
	 */
	private static String getApiUrl() {
		return System.getProperty("melririx.tidal.api", "https://api.tidalhifi.com/v1");
	}

	private static String getAuthUrl() {
		return System.getProperty("melririx.tidal.auth", "https://login.tidal.com");
	}

	private static String getClientId() {
		return System.getProperty("melririx.tidal.clientId", "");
	}

	/**
	 * The address of a picture in the given size, e.g. "750x750".
	 */
	public static String getResourceUrl(String pictureId, String size) {
		// Dashes of the picture id become path separators: id "ab-cd" with size "750x750" gives
		// the resource base followed by /ab/cd/750x750.jpg.
		return System.getProperty("melririx.tidal.resources", "https://resources.tidal.com/images") + "/"
				+ pictureId.replace('-', '/') + "/" + size + ".jpg";
	}

	// ======= AUTHENTICATION =======

	/**
	 * The log-in page; it redirects to the callback address with a code.
	 */
	public String getLoginUrl(String codeVerifier) {
		StringBuilder query = new StringBuilder();
		try {
			appendParam(query, "response_type", "code");
			appendParam(query, "redirect_uri", CALLBACK_URL);
			appendParam(query, "client_id", getClientId());
			appendParam(query, "code_challenge_method", "S256");
			// The PKCE challenge is the SHA-256 of the verifier's UTF-8 bytes, base64url without
			// padding or line breaks; the same verifier must later go to onCallbackUrlCalled for
			// the exchange.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes("UTF-8"));
			appendParam(query, "code_challenge", Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
		} catch (Exception e) {
			LOGGER.error("Can't build the login address", e);
		}
		return getAuthUrl() + "/authorize?" + query;
	}

	/**
	 * Trades the code of the callback for a session, off the calling thread.
	 */
	public void onCallbackUrlCalled(final String url, final String codeVerifier) {
		// Handlers learn of ONGOING on the calling thread, before the worker starts.
		setAuthState(TidalAuthState.TIDAL_AUTH_ONGOING);
		new Thread("TidalLogin") {
			@Override
			public void run() {
				// A callback without a code parameter skips the token request and ends FAILED.
				String code = Uri.parse(url).getQueryParameter("code");
				// A form-encoded POST to the full auth address; request() uses it as is because it
				// starts with http.
				JSONObject reply = code == null ? null : (JSONObject) request("POST", getAuthUrl() + "/oauth2/token",
						"grant_type", "authorization_code", "code", code, "code_verifier", codeVerifier,
						"redirect_uri", CALLBACK_URL, "client_id", getClientId());
				// An error reply, a missing token or an empty one all count as failure.
				String token = reply != null && !isError(reply) ? reply.optString(PREF_ACCESS_TOKEN, null) : null;
				if (token != null && token.length() > 0) {
					// Caches of the previous session are dropped before the new token is set, so
					// getUserInfo loads the new user.
					clearUserSpecificCache();
					userInfo = null;
					infos = null;
					accessToken = token;
					userId = null;
					// The token is accepted only if the sessions call succeeds; getUserInfo then
					// stores token and user id in the preferences.
					if (getUserInfo() != null) {
						setAuthState(TidalAuthState.TIDAL_AUTH_SUCCEEDED);
					} else {
						// The rejected token is dropped from memory; getUserInfo stores only after
						// a good session reply, so nothing of it was persisted.
						accessToken = null;
						setAuthState(TidalAuthState.TIDAL_AUTH_FAILED);
					}
				} else {
					setAuthState(TidalAuthState.TIDAL_AUTH_FAILED);
				}
			}
		}.start();
	}

	public TidalAuthState getAuthState() {
		return authState;
	}

	private void setAuthState(TidalAuthState state) {
		// Handlers run on the thread that changes the state, which during log-in is the TidalLogin
		// worker.
		authState = state;
		for (ITidalAuthenticationHandler handler : authHandlers) {
			handler.onAuthenticationChanged();
		}
	}

	public void registerAuthHandler(ITidalAuthenticationHandler handler) {
		// Registering the same handler twice has no effect.
		if (!authHandlers.contains(handler)) {
			authHandlers.add(handler);
		}
	}

	public void deregisterAuthHandler(ITidalAuthenticationHandler handler) {
		authHandlers.remove(handler);
	}

	public boolean isLoggedIn() {
		// Only the token is checked; a token loaded from preferences counts without any request to
		// the service.
		return accessToken != null;
	}

	public void logoff() {
		accessToken = null;
		userId = null;
		// storeSession with null values removes the stored token and user id.
		storeSession();
		clearUserSpecificCache();
		userInfo = null;
		infos = null;
		setAuthState(TidalAuthState.TIDAL_AUTH_NONE);
	}

	/**
	 * Logs off on a worker thread, then runs whenDone on the UI thread.
	 */
	public void performLogoffAsync(final Runnable whenDone) {
		new Thread("TidalLogoff") {
			@Override
			public void run() {
				logoff();
				if (whenDone != null) {
					// whenDone is posted to the main looper, so it runs on the UI thread after
					// logoff has finished.
					new Handler(Looper.getMainLooper()).post(whenDone);
				}
			}
		}.start();
	}

	/**
	 * The session's user with its subscription; null when logged out or unreachable.
	 */
	public TidalUser getUserInfo() {
		// Loaded once per session: GET sessions gives the user, whose id is stored, then the
		// subscription is fetched and merged into that user. A failed subscription call still
		// caches the user without it; a failed session call caches nothing, so the next call
		// retries.
		if (userInfo == null && isLoggedIn()) {
			Object session = request("GET", "sessions");
			if (session instanceof JSONObject && !isError((JSONObject) session)) {
				TidalUser user = parser.userWithDictionary((JSONObject) session);
				userId = user.getIdentifier();
				storeSession();
				Object subscription = request("GET", "users/" + userId + "/subscription");
				if (subscription instanceof JSONObject && !isError((JSONObject) subscription)) {
					parser.subscriptionWithDictionary((JSONObject) subscription, user);
				}
				userInfo = user;
			}
		}
		return userInfo;
	}

	// ======= AVAILABILITY =======

	/**
	 * Music plays only where the service is open, and for a logged-in user only with a paid
	 * subscription.
	 */
	public boolean isAllowedToPlayMusic() {
		if (!isTidalAvailableInCountry()) {
			return false;
		}
		if (isLoggedIn()) {
			TidalUser user = getUserInfo();
			// A missing user, e.g. when the session call fails, blocks playback.
			return user != null && !TidalSubscriptionType.FREE.name().equals(user.getSubscriptionType());
		}
		// Logged out, playback depends only on the country reply.
		return true;
	}

	public boolean isTidalAvailableInCountry() {
		TidalInfos countryInfos = getInfos();
		return countryInfos != null && countryInfos.isAvailableInCountry();
	}

	public boolean isTidalReachable() {
		return getInfos() != null;
	}

	private TidalInfos getInfos() {
		// A failed fetch leaves infos null so the next call retries; the first fetch goes without
		// a countryCode parameter because infos is still null.
		if (infos == null) {
			Object reply = request("GET", "country");
			if (reply instanceof JSONObject && !isError((JSONObject) reply)) {
				infos = parser.infoWithDictionary((JSONObject) reply);
			}
		}
		return infos;
	}

	public void setOnline(boolean online) {
		this.online = online;
		// Going offline also drops the country reply, so it is fetched anew after coming back
		// online.
		if (!online) {
			infos = null;
		}
	}

	public void prewarmUserSpecificCache() {
		if (isLoggedIn() && getUserInfo() != null) {
			// A limit of -1 loads each full favorite list into its cache, so later limited calls
			// are served from memory.
			getFavoriteArtistsOfUser(userInfo, -1);
			getFavoriteAlbumsOfUser(userInfo, -1);
			getFavoriteSongsOfUser(userInfo, -1);
		}
	}

	public void clearUserSpecificCache() {
		favoriteArtists = null;
		favoriteAlbums = null;
		favoriteSongs = null;
	}

	// ======= BROWSING =======

	public List getGenres() {
		// Genres and moods come back as a JSON array, unlike the object replies of the other
		// browse calls; both are parsed as GENRE items.
		return getArray("genres", TidalQueryFor.GENRE);
	}

	public List getMoods() {
		return getArray("moods", TidalQueryFor.GENRE);
	}

	/**
	 * Playlists of a group, e.g. ("moods", id) or ("featured", "new").
	 */
	public List getPlaylists(String group, String id) {
		return getItems(group + "/" + id + "/playlists", TidalQueryFor.PLAYLIST);
	}

	public List getByGenre(TidalQueryFor queryFor, String genreId) {
		// For example ALBUM with genre id "pop" asks for genres/pop/albums.
		return getItems("genres/" + genreId + "/" + pathOf(queryFor), queryFor);
	}

	/**
	 * Featured items of a group: "new", "recommended" or "top".
	 */
	public List getFeatured(TidalQueryFor queryFor, String group) {
		return getItems("featured/" + group + "/" + pathOf(queryFor), queryFor);
	}

	public List searchFor(String text, TidalQueryFor queryFor) {
		// The text travels as the query parameter; appendParam URL-encodes it.
		return getItems("search/" + pathOf(queryFor), queryFor, "query", text);
	}

	public List getTracksOfAlbum(String albumId) {
		return getItems("albums/" + albumId + "/tracks", TidalQueryFor.TRACK);
	}

	public List getTracksOfPlaylist(String playlistId) {
		return getItems("playlists/" + playlistId + "/tracks", TidalQueryFor.TRACK);
	}

	/**
	 * Albums come in chunks of 100; chunk counts from 0.
	 */
	public List getAlbumsOfArtist(String artistId, int chunk) {
		// For example chunk 2 asks for offset 200 and limit 100.
		return getItems("artists/" + artistId + "/albums", TidalQueryFor.ALBUM, "offset", String.valueOf(chunk * 100), "limit", "100");
	}

	/**
	 * The user's own playlists, with withFavorites also the ones the user marked.
	 */
	public List getPlaylistsOfUser(String ofUserId, int limit, boolean withFavorites) {
		// A failed own-playlist call returns null without asking for favorites; a failed favorites
		// call leaves the own list as is. limit applies to each call, so the joined list can hold
		// up to twice limit.
		List result = getItems("users/" + ofUserId + "/playlists", TidalQueryFor.PLAYLIST, limitParams(limit));
		if (result != null && withFavorites) {
			List favorites = getItems("users/" + ofUserId + "/favorites/playlists", TidalQueryFor.PLAYLIST, limitParams(limit));
			if (favorites != null) {
				result.addAll(favorites);
			}
		}
		return result;
	}

	// ======= FAVORITES =======

	public List getFavoriteArtistsOfUser(TidalUser user, int limit) {
		// Only the logged-in user's lists are cached; the cache keeps the full list and limit cuts
		// a copy. Other users are fetched on every call, and a null user gives null.
		if (isCurrentUser(user)) {
			if (favoriteArtists == null) {
				// A failed fetch stores null, so the next call tries again.
				favoriteArtists = getFavorites(user, TidalQueryFor.ARTIST);
			}
			return limit(favoriteArtists, limit);
		}
		return user == null ? null : limit(getFavorites(user, TidalQueryFor.ARTIST), limit);
	}

	public List getFavoriteAlbumsOfUser(TidalUser user, int limit) {
		// Same caching as for artists, applied to albums.
		if (isCurrentUser(user)) {
			if (favoriteAlbums == null) {
				favoriteAlbums = getFavorites(user, TidalQueryFor.ALBUM);
			}
			return limit(favoriteAlbums, limit);
		}
		return user == null ? null : limit(getFavorites(user, TidalQueryFor.ALBUM), limit);
	}

	public List getFavoriteSongsOfUser(TidalUser user, int limit) {
		// Same caching as for artists, applied to tracks.
		if (isCurrentUser(user)) {
			if (favoriteSongs == null) {
				favoriteSongs = getFavorites(user, TidalQueryFor.TRACK);
			}
			return limit(favoriteSongs, limit);
		}
		return user == null ? null : limit(getFavorites(user, TidalQueryFor.TRACK), limit);
	}

	private List getFavorites(TidalUser user, TidalQueryFor queryFor) {
		return getItems("users/" + user.getIdentifier() + "/favorites/" + pathOf(queryFor), queryFor);
	}

	/**
	 * Each add posts the id as a form field and drops the matching cache so the next read
	 * refetches; playlists have no cache, other item types are ignored and the reply is discarded.
	 */
	public void addToFavorites(ModelPart item) {
		if (item instanceof TidalArtist) {
			request("POST", "users/" + userId + "/favorites/artists", "artistIds", ((TidalArtist) item).getIdentifier());
			favoriteArtists = null;
		} else if (item instanceof TidalAlbum) {
			request("POST", "users/" + userId + "/favorites/albums", "albumIds", ((TidalAlbum) item).getIdentifier());
			favoriteAlbums = null;
		} else if (item instanceof TidalTrack) {
			// Tracks give their id through getID(), the other types through getIdentifier().
			request("POST", "users/" + userId + "/favorites/tracks", "trackIds", ((TidalTrack) item).getID());
			favoriteSongs = null;
		} else if (item instanceof TidalPlaylist) {
			request("POST", "users/" + userId + "/favorites/playlists", "uuids", ((TidalPlaylist) item).getIdentifier());
		}
	}

	/**
	 * The id goes into the path of a DELETE; caches are dropped as in addToFavorites.
	 */
	public void removeFromFavorites(ModelPart item) {
		if (item instanceof TidalArtist) {
			request("DELETE", "users/" + userId + "/favorites/artists/" + ((TidalArtist) item).getIdentifier());
			favoriteArtists = null;
		} else if (item instanceof TidalAlbum) {
			request("DELETE", "users/" + userId + "/favorites/albums/" + ((TidalAlbum) item).getIdentifier());
			favoriteAlbums = null;
		} else if (item instanceof TidalTrack) {
			request("DELETE", "users/" + userId + "/favorites/tracks/" + ((TidalTrack) item).getID());
			favoriteSongs = null;
		} else if (item instanceof TidalPlaylist) {
			request("DELETE", "users/" + userId + "/favorites/playlists/" + ((TidalPlaylist) item).getIdentifier());
		}
	}

	// ======= PLAYBACK =======

	/**
	 * The stream of a track in the given quality or the best the service grants below it; null when
	 * the service refuses.
	 */
	public TrackDescriptor getDownloadUrlForTrack(String trackId, SoundQuality quality) {
		// An error or non-object reply gives null.
		Object reply = request("GET", "tracks/" + trackId + "/streamUrl", "soundQuality", quality.name());
		if (!(reply instanceof JSONObject) || isError((JSONObject) reply)) {
			return null;
		}
		String url = ((JSONObject) reply).optString("url");
		// The reply's soundQuality tells the quality actually granted and falls back to the
		// requested one; an empty or missing url gives null.
		return url.length() > 0 ? new TrackDescriptor(url, ((JSONObject) reply).optString("soundQuality", quality.name())) : null;
	}

	// ======= HELPERS =======

	private boolean isCurrentUser(TidalUser user) {
		// Needs the loaded user, so the first call may go to the network; ids are compared with
		// equals, so two user objects with the same id count as the same user.
		TidalUser current = isLoggedIn() ? getUserInfo() : null;
		return user != null && current != null && current.getIdentifier() != null
				&& current.getIdentifier().equals(user.getIdentifier());
	}

	private static String pathOf(TidalQueryFor queryFor) {
		return queryFor.name().toLowerCase() + "s";
	}

	private static String[] limitParams(int limit) {
		// A limit of 0 or less sends no limit parameter.
		return limit > 0 ? new String[] { "limit", String.valueOf(limit) } : new String[0];
	}

	private static List limit(List list, int limit) {
		// 30 items with limit 10 give a new list of items 0 to 9; a null list, a limit of 0 or
		// less, or a list no longer than limit comes back unchanged.
		return list != null && limit > 0 && list.size() > limit ? new ArrayList(list.subList(0, limit)) : list;
	}

	private boolean isError(JSONObject reply) {
		// Any reply the parser reads as an error is logged and rejected; everything else counts as
		// data.
		TidalError error = parser.errorFromDictionary(reply);
		if (error != null) {
			LOGGER.warn("Tidal error: " + error);
			return true;
		}
		return false;
	}

	private List getItems(String path, TidalQueryFor queryFor, String... params) {
		Object reply = request("GET", path, params);
		// Arrays, nulls and error objects all give null; only other objects reach the parser.
		if (!(reply instanceof JSONObject) || isError((JSONObject) reply)) {
			return null;
		}
		return parser.getItemsFromDictionary((JSONObject) reply, queryFor);
	}

	private List getArray(String path, TidalQueryFor queryFor) {
		Object reply = request("GET", path);
		// Any reply other than a JSON array gives null, including an error object.
		return reply instanceof JSONArray ? parser.getItemsFromArray((JSONArray) reply, true, true, queryFor) : null;
	}

	/**
	 * Sends one request (a path of the API or a full address) with the session and the given
	 * name/value pairs. The reply is a JSONObject or a JSONArray; null when offline or unreachable.
	 */
	private Object request(String method, String path, String... params) {
		// Offline, no connection is opened at all.
		if (!online) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			// Params are read as name/value pairs; an odd last element is ignored.
			for (int i = 0; i + 1 < params.length; i += 2) {
				appendParam(query, params[i], params[i + 1]);
			}
			// The cached country code, once loaded, is added to every request, to POST bodies as
			// well as query strings.
			TidalInfos countryInfos = infos;
			if (countryInfos != null && countryInfos.getCountryCode() != null) {
				appendParam(query, "countryCode", countryInfos.getCountryCode());
			}

			boolean post = "POST".equals(method);
			// A path starting with http is a full address, any other hangs under the API base; GET
			// and DELETE carry the params in the query string, POST in the body.
			String address = (path.startsWith("http") ? path : getApiUrl() + "/" + path)
					+ (!post && query.length() > 0 ? "?" + query : "");
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			// The token is read once into a local so one request uses one value even if a log-off
			// runs meanwhile.
			String token = accessToken;
			if (token != null) {
				connection.setRequestProperty("Authorization", "Bearer " + token);
			}
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().write(query.toString().getBytes("UTF-8"));
			}

			int status = connection.getResponseCode();
			// From status 400 on, the error stream is read so error bodies reach isError; a null
			// stream leaves the body empty.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) > 0) {
					body.write(buffer, 0, read);
				}
				in.close();
			}
			String text = body.toString("UTF-8").trim();
			// A body starting with [ becomes an array, with { an object; any other body gives an
			// empty object below 400, e.g. a 204 from a favorite change, and null otherwise.
			// Invalid JSON throws and ends as null in the catch.
			return text.startsWith("[") ? new JSONArray(text) : text.startsWith("{") ? new JSONObject(text) : status < 400 ? new JSONObject() : null;
		} catch (Exception e) {
			// Any failure, network, parse or encoding, is logged and turns into null.
			LOGGER.warn("Tidal request " + path + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				// Disconnect runs after success and failure alike.
				connection.disconnect();
			}
		}
	}

	private static void appendParam(StringBuilder query, String name, String value) throws Exception {
		if (query.length() > 0) {
			query.append('&');
		}
		// Name and value are URL-encoded as UTF-8; a null value is sent empty, as "name=".
		query.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}

	private SharedPreferences getPreferences() {
		// Requires the context bound in getInstance.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private void storeSession() {
		// Without a context the session stays in memory only; apply() writes asynchronously.
		if (context != null) {
			getPreferences().edit().putString(PREF_ACCESS_TOKEN, accessToken).putString(PREF_USER_ID, userId).apply();
		}
	}
}
