package com.melririx.deezer;

import android.content.Context;
import android.content.SharedPreferences;

import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;

import de.allevel.fxl.modeling.ModelPart;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the Deezer web API: log-in, browsing, favorites and the playback addresses. Replies are
 * turned into model objects by the ItemParser. One instance serves the whole app; the session token
 * is kept in the shared preferences, so a log-in lasts over restarts.
 */
public class DeezerConnector {
	private static final Logger LOGGER = LoggerFactory.getLogger(DeezerConnector.class);

	public enum DeezerAuthState {
		DEEZER_AUTH_NONE, DEEZER_AUTH_ONGOING, DEEZER_AUTH_SUCCEEDED, DEEZER_AUTH_FAILED
	}

	/** The kinds of items charts and searches are asked for; the name is the path segment. */
	public enum DeezerQueryFor {
		ARTIST, ALBUM, TRACK
	}

	private static final String PREFERENCES = "deezer";
	private static final String PREF_ACCESS_TOKEN = "access_token";
	private static final int TIMEOUT = 15000;

	private static DeezerConnector instance;

	private Context context;
	private final ItemParser parser = new ItemParser();
	private final List<IDeezerAuthenticationHandler> authHandlers = new CopyOnWriteArrayList<IDeezerAuthenticationHandler>();

	private volatile DeezerAuthState authState = DeezerAuthState.DEEZER_AUTH_NONE;
	private volatile String accessToken;
	private volatile boolean online = true;
	private volatile DeezerInfos infos;

	/* user specific cache */
	private volatile DeezerUser userInfo;
	private volatile List favoriteArtists;
	private volatile List favoriteAlbums;
	private volatile List favoriteSongs;
	private volatile List<DeezerRadio> favoriteRadios;

	private DeezerConnector() {
	}

	/**
	 * The first non-null context is kept (as application context) and brings back a stored
	 * session. A null context just returns the instance.
	 */
	public static synchronized DeezerConnector getInstance(Context context) {
		if (instance == null) {
			instance = new DeezerConnector();
		}
		if (context != null && instance.context == null) {
			instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			instance.accessToken = instance.getPreferences().getString(PREF_ACCESS_TOKEN, null);
		}
		return instance;
	}

	private static String getApiUrl() {
		return System.getProperty("melririx.deezer.api", "https://api.deezer.com");
	}

	// ======= AUTHENTICATION =======

	/**
	 * Blocks until the service answered; handlers hear of the ongoing and of the final state.
	 */
	public void authenticateUser(String email, String password) {
		setAuthState(DeezerAuthState.DEEZER_AUTH_ONGOING);
		accessToken = null;
		storeAccessToken(null);
		clearUserSpecificCache(true);

		String token = null;
		JSONObject reply = request("POST", "auth", "email", email, "password", password);
		if (reply != null && !isError(reply)) {
			token = reply.optString(PREF_ACCESS_TOKEN, null);
		}

		if (token != null && token.length() > 0) {
			clearUserSpecificCache(true);
			infos = null;
			accessToken = token;
			if (getUserInfo() != null) {
				storeAccessToken(token);
				setAuthState(DeezerAuthState.DEEZER_AUTH_SUCCEEDED);
			} else {
				accessToken = null;
				setAuthState(DeezerAuthState.DEEZER_AUTH_FAILED);
			}
		} else {
			setAuthState(DeezerAuthState.DEEZER_AUTH_FAILED);
		}
	}

	public DeezerAuthState getAuthState() {
		return authState;
	}

	private void setAuthState(DeezerAuthState state) {
		authState = state;
		for (IDeezerAuthenticationHandler handler : authHandlers) {
			handler.onAuthenticationChanged();
		}
	}

	public void registerAuthHandler(IDeezerAuthenticationHandler handler) {
		if (!authHandlers.contains(handler)) {
			authHandlers.add(handler);
		}
	}

	public void deregisterAuthHandler(IDeezerAuthenticationHandler handler) {
		authHandlers.remove(handler);
	}

	public boolean isLoggedIn() {
		return accessToken != null;
	}

	public void logoff() {
		accessToken = null;
		storeAccessToken(null);
		clearUserSpecificCache(true);
		infos = null;
		setAuthState(DeezerAuthState.DEEZER_AUTH_NONE);
	}

	/**
	 * The logged-in user, fetched once per session; null when logged out or unreachable.
	 */
	public DeezerUser getUserInfo() {
		if (userInfo == null && isLoggedIn()) {
			JSONObject reply = request("GET", "user/me");
			if (reply != null && !isError(reply)) {
				userInfo = parser.userWithDictionary(reply);
			} else if (reply != null && "OAuthException".equals(parser.errorFromDictionary(reply).getType())) {
				// the session has ended (expired or revoked)
				accessToken = null;
				storeAccessToken(null);
			}
		}
		return userInfo;
	}

	// ======= AVAILABILITY =======

	/**
	 * Music plays only where the service is open, and for a logged-in user only with a paid
	 * subscription (status 1 premium, 2 premium+).
	 */
	public boolean isAllowedToPlayMusic() {
		if (!isDeezerAvailableInCountry()) {
			return false;
		}
		if (isLoggedIn()) {
			DeezerUser user = getUserInfo();
			return user != null && ("1".equals(user.getStatus()) || "2".equals(user.getStatus()));
		}
		return true;
	}

	public boolean isDeezerAvailableInCountry() {
		DeezerInfos countryInfos = getInfos();
		return countryInfos != null && countryInfos.isAvailableInCountry();
	}

	public boolean isDeezerCanBeReached() {
		return getInfos() != null;
	}

	private DeezerInfos getInfos() {
		if (infos == null) {
			JSONObject reply = request("GET", "infos");
			if (reply != null && !isError(reply)) {
				infos = parser.infoWithDictionary(reply);
			}
		}
		return infos;
	}

	/**
	 * Offline, no request is sent and the service counts as unreachable.
	 */
	public void setOnline(boolean online) {
		this.online = online;
		if (!online) {
			infos = null;
		}
	}

	/**
	 * Loads the user and the favorites, so the first screens don't wait for them.
	 */
	public void prewarmUserSpecificCache() {
		if (isLoggedIn() && getUserInfo() != null) {
			getFavoriteArtistsOfUser(userInfo, -1);
			getFavoriteAlbumsOfUser(userInfo, -1);
			getFavoriteSongsOfUser(userInfo, -1);
			getFavoriteRadiosOfUser(userInfo);
		}
	}

	/**
	 * Drops the cached favorites; with clearUserInfo also the cached user.
	 */
	public void clearUserSpecificCache(boolean clearUserInfo) {
		favoriteArtists = null;
		favoriteAlbums = null;
		favoriteSongs = null;
		favoriteRadios = null;
		if (clearUserInfo) {
			userInfo = null;
		}
	}

	// ======= BROWSING =======

	public List getCharts(DeezerQueryFor queryFor, int genre) {
		return getItems("chart/" + genre + "/" + pathOf(queryFor) + "s");
	}

	public List getEditorialAlbums(int genre) {
		return getItems("editorial/" + genre + "/selection");
	}

	public List getGenres() {
		return getItems("genre");
	}

	public List<DeezerGenre> getRadioGenres() {
		return getItems("radio/genres");
	}

	public List<DeezerRadio> getRadiosByGenre(DeezerGenre genre) {
		return getItems("genre/" + genre.getIdentifier() + "/radios");
	}

	public List searchFor(String text, DeezerQueryFor queryFor) {
		return getItems("search/" + pathOf(queryFor), "q", text);
	}

	/**
	 * Albums come in chunks of 100; chunk counts from 0.
	 */
	public List getAlbumsOfArtist(String artistId, int chunk) {
		return getItems("artist/" + artistId + "/albums", "index", String.valueOf(chunk * 100), "limit", "100");
	}

	public List getTracksOfAlbum(String albumId) {
		return getItems("album/" + albumId + "/tracks");
	}

	public List getTracksOfPlaylist(String playlistId) {
		return getItems("playlist/" + playlistId + "/tracks");
	}

	public List getPlaylistsOfUser(String userId, int limit) {
		return getItems("user/" + userId + "/playlists", limitParams(limit));
	}

	public List getFriendsOfUser(DeezerUser user, int limit) {
		return user == null ? null : getItems("user/" + user.getIdentifier() + "/followings", limitParams(limit));
	}

	// ======= FAVORITES =======

	public List getFavoriteArtistsOfUser(DeezerUser user, int limit) {
		if (isCurrentUser(user)) {
			if (favoriteArtists == null) {
				favoriteArtists = getItems("user/me/artists");
			}
			return limit(favoriteArtists, limit);
		}
		return user == null ? null : getItems("user/" + user.getIdentifier() + "/artists", limitParams(limit));
	}

	public List getFavoriteAlbumsOfUser(DeezerUser user, int limit) {
		if (isCurrentUser(user)) {
			if (favoriteAlbums == null) {
				favoriteAlbums = getItems("user/me/albums");
			}
			return limit(favoriteAlbums, limit);
		}
		return user == null ? null : getItems("user/" + user.getIdentifier() + "/albums", limitParams(limit));
	}

	public List getFavoriteSongsOfUser(DeezerUser user, int limit) {
		if (isCurrentUser(user)) {
			if (favoriteSongs == null) {
				favoriteSongs = getItems("user/me/tracks");
			}
			return limit(favoriteSongs, limit);
		}
		return user == null ? null : getItems("user/" + user.getIdentifier() + "/tracks", limitParams(limit));
	}

	/**
	 * Never null: an empty list when there are none or they can't be had.
	 */
	public List<DeezerRadio> getFavoriteRadiosOfUser(DeezerUser user) {
		List<DeezerRadio> result = null;
		if (isCurrentUser(user)) {
			if (favoriteRadios == null) {
				favoriteRadios = getItems("user/me/radios");
			}
			result = favoriteRadios;
		} else if (user != null) {
			result = getItems("user/" + user.getIdentifier() + "/radios");
		}
		return result != null ? result : new ArrayList<DeezerRadio>();
	}

	public boolean currentUserHasFavoriteRadios() {
		return !getFavoriteRadiosOfUser(getUserInfo()).isEmpty();
	}

	public void addToFavorites(ModelPart item) {
		changeFavorite("POST", item);
	}

	public void removeFromFavorites(ModelPart item) {
		changeFavorite("DELETE", item);
	}

	private void changeFavorite(String method, ModelPart item) {
		if (item instanceof DeezerArtist) {
			request(method, "user/me/artists", "artist_id", ((DeezerArtist) item).getIdentifier());
			favoriteArtists = null;
		} else if (item instanceof DeezerAlbum) {
			request(method, "user/me/albums", "album_id", ((DeezerAlbum) item).getIdentifier());
			favoriteAlbums = null;
		} else if (item instanceof DeezerTrack) {
			request(method, "user/me/tracks", "track_id", ((DeezerTrack) item).getID());
			favoriteSongs = null;
		} else if (item instanceof DeezerRadio) {
			request(method, "user/me/radios", "radio_id", ((DeezerRadio) item).getID());
			favoriteRadios = null;
		}
	}

	// ======= PLAYBACK =======

	/**
	 * Radios need the country's terms and, when logged in, the user; both are fetched here if not
	 * yet known.
	 */
	public void ensureCanUseRadio() {
		getInfos();
		if (isLoggedIn()) {
			getUserInfo();
		}
	}

	/**
	 * The FLOW radio is the user's own flow.
	 */
	public List<DeezerTrack> getTracksOfRadio(String radioId) {
		return "FLOW".equals(radioId) ? getItems("user/me/flow") : getItems("radio/" + radioId + "/tracks");
	}

	public List<DeezerTrack> getTracksOfArtistRadio(String artistId) {
		return getItems("artist/" + artistId + "/radio");
	}

	/**
	 * The address of the full track; the service gives it only to a user allowed to play it.
	 */
	public String getDownloadUrl(String trackId) {
		JSONObject reply = request("GET", "track/" + trackId);
		if (reply == null || isError(reply)) {
			return null;
		}
		DeezerTrack track = parser.trackWithDictionary(reply, false);
		return track != null && track.getDownloadUrl() != null && track.getDownloadUrl().length() > 0 ? track.getDownloadUrl() : null;
	}

	/**
	 * Logged in, a radio plays the full track; otherwise its preview.
	 */
	public String playbackUrlForRadio(DeezerRadio radio, DeezerTrack track) {
		if (isLoggedIn()) {
			return getDownloadUrl(track.getID());
		}
		return track.getPreviewUrl();
	}

	// ======= HELPERS =======

	private boolean isCurrentUser(DeezerUser user) {
		DeezerUser current = isLoggedIn() ? getUserInfo() : null;
		return user != null && current != null && current.getIdentifier() != null
				&& current.getIdentifier().equals(user.getIdentifier());
	}

	private static String pathOf(DeezerQueryFor queryFor) {
		return queryFor.name().toLowerCase(Locale.ROOT);
	}

	private static String[] limitParams(int limit) {
		return limit > 0 ? new String[] { "limit", String.valueOf(limit) } : new String[0];
	}

	private static List limit(List list, int limit) {
		return list != null && limit > 0 && list.size() > limit ? new ArrayList(list.subList(0, limit)) : list;
	}

	private boolean isError(JSONObject reply) {
		DeezerError error = parser.errorFromDictionary(reply);
		if (error != null) {
			LOGGER.warn("Deezer error: " + error);
			return true;
		}
		return false;
	}

	/**
	 * The items of a list reply, or null when the service failed or answered with an error.
	 */
	private List getItems(String path, String... params) {
		JSONObject reply = request("GET", path, params);
		if (reply == null || isError(reply)) {
			return null;
		}
		return parser.getItemsFromDictionary(reply);
	}

	/**
	 * Sends one request with the session token and the given name/value pairs; null when offline
	 * or when the service can't be reached.
	 */
	private JSONObject request(String method, String path, String... params) {
		if (!online) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			for (int i = 0; i + 1 < params.length; i += 2) {
				appendParam(query, params[i], params[i + 1]);
			}
			String token = accessToken;
			if (token != null) {
				appendParam(query, PREF_ACCESS_TOKEN, token);
			}

			boolean post = "POST".equals(method);
			String address = getApiUrl() + "/" + path + (!post && query.length() > 0 ? "?" + query : "");
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.getOutputStream().write(query.toString().getBytes("UTF-8"));
			}

			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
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
			return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		} catch (Exception e) {
			LOGGER.warn("Deezer request " + path + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void appendParam(StringBuilder query, String name, String value) throws Exception {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private void storeAccessToken(String token) {
		if (context != null) {
			getPreferences().edit().putString(PREF_ACCESS_TOKEN, token).apply();
		}
	}
}
