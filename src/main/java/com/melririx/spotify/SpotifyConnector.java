/*
 * Keeps one shared Spotify session for the app and turns Web API replies into the app's model
 * items. Log-in goes through the browser: authenticateUser opens the authorization page, the
 * redirect returns through onNewIntent or onActivityResult, and the token found there is kept in
 * memory and in shared preferences, where getInstance reloads it. Every call goes through request,
 * which adds the bearer token; getItems reads each reply's item array into the Web API model
 * classes and passes them to the parser. User info and the three favorite lists stay cached until
 * log-in, log-off or a favorite change clears them.
 */
package com.melririx.spotify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbum;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyArtist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyUser;
import com.spotify.sdk.android.player.Config;

import de.allevel.fxl.modeling.ModelPart;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Image;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.UserPrivate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the Spotify Web API: log-in through the authorization page (the token comes back with
 * its redirect, a new intent), browsing and favorites; the SDK player gets its session from getConfig.
 * Replies are read into the Web API models and turned into the app's model by the ItemParser.
 */
public class SpotifyConnector {
	private static final Logger LOGGER = LoggerFactory.getLogger(SpotifyConnector.class);

	/** What an expandable entry of the browser lists. */
	public enum ItemTypes {
		NONE, BY_MOOD, BY_GENRE, NEW, RECOMMENDED, TOP20
	}

	/** The kinds of items the API is asked for. */
	public enum SpotifyQueryFor {
		TRACK, ALBUM, ARTIST, USER, PLAYLIST, GENRE
	}

	public enum SpotifySubscriptionType {
		FREE, OPEN, PREMIUM
	}

	private static final int REQUEST_CODE = 1337;
	private static final String CALLBACK_URL = "melririx://spotifyCallback";
	private static final String PREFERENCES = "spotify";
	private static final String PREF_ACCESS_TOKEN = "access_token";
	/**
	 * Connect and read timeout of each request, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	private static SpotifyConnector instance;

	private Context context;
	private final ItemParser parser = new ItemParser();

	private volatile String accessToken;
	/**
	 * Only ever goes from false to true: once a probe succeeds, isSpotifyReachable stops asking.
	 */
	private volatile boolean reachable;

	/* user specific cache */
	private volatile SpotifyUser userInfo;
	/**
	 * Each list is null until first fetched and null again after clearFavorites.
	 */
	private volatile List favoriteArtists;
	private volatile List favoriteAlbums;
	private volatile List favoriteSongs;

	private SpotifyConnector() {
	}

	public static synchronized SpotifyConnector getInstance(Context context) {
		if (instance == null) {
			instance = new SpotifyConnector();
		}
		// The context is taken only on the first call that passes one, and the saved token is
		// loaded at that moment; later contexts are ignored. The application context is preferred,
		// so the singleton does not keep an activity alive.
		if (context != null && instance.context == null) {
			instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			instance.accessToken = instance.getPreferences().getString(PREF_ACCESS_TOKEN, null);
		}
		return instance;
	}

	/**
	 * A system property can redirect the API base address; without one the public endpoint is
	 * used.
	 */
	private static String getApiUrl() {
		return System.getProperty("melririx.spotify.api", "https://api.spotify.com/v1");
	}

	private static String getClientId() {
		return System.getProperty("melririx.spotify.clientId", "");
	}

	// ======= AUTHENTICATION =======

	/**
	 * Opens the authorization page; its redirect to the callback address arrives in onNewIntent.
	 */
	public void authenticateUser(Activity activity) {
		// response_type=token asks for the implicit grant, so the token comes back in the
		// redirect's fragment rather than as a code to exchange. The scopes cover reading the
		// profile and library, changing library and follows, and streaming.
		String url = System.getProperty("melririx.spotify.accounts", "https://accounts.spotify.com") + "/authorize?client_id="
				+ Uri.encode(getClientId()) + "&response_type=token&redirect_uri=" + Uri.encode(CALLBACK_URL)
				+ "&scope=" + Uri.encode("user-read-private user-read-email user-library-read user-library-modify user-follow-read user-follow-modify streaming");
		activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_CODE);
	}

	/**
	 * The activity's new intent: the authorization page's redirect to the callback address.
	 */
	public void onNewIntent(Intent intent) {
		// Forwards with REQUEST_CODE and RESULT_OK, so both delivery paths share the token
		// extraction in onActivityResult.
		if (intent.getDataString() != null && intent.getDataString().startsWith(CALLBACK_URL)) {
			onActivityResult(REQUEST_CODE, Activity.RESULT_OK, intent);
		}
	}

	/**
	 * Takes the token from the callback address (#access_token=...) of the authorization page.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String fragment = data.getData().getFragment();
		// The fragment, e.g. access_token=abc&token_type=Bearer, is appended as a query to the
		// callback address so Uri's query parsing can pick out access_token, here abc.
		String token = fragment == null ? null : Uri.parse(CALLBACK_URL + "?" + fragment).getQueryParameter(PREF_ACCESS_TOKEN);
		if (token != null) {
			// A new token drops everything cached for the previous user before the token is saved.
			accessToken = token;
			userInfo = null;
			clearFavorites();
			storeAccessToken(token);
		}
	}

	public boolean isLoggedIn() {
		return accessToken != null;
	}

	public void logoff() {
		accessToken = null;
		userInfo = null;
		clearFavorites();
		// Storing null clears the saved token, so a later start begins logged out.
		storeAccessToken(null);
	}

	public SpotifyUser getUserInfo() {
		// Fetched once per log-in; a failed or error reply leaves it null, so the next call asks
		// again.
		if (userInfo == null && isLoggedIn()) {
			JSONObject reply = request("GET", "me");
			if (reply != null && !isError(reply)) {
				UserPrivate user = new UserPrivate();
				user.id = reply.optString("id");
				user.display_name = reply.optString("display_name");
				user.email = reply.optString("email");
				user.product = reply.optString("product");
				userInfo = parser.userWithDictionary(user);
			}
		}
		return userInfo;
	}

	/**
	 * The session for the SDK player.
	 */
	public Config getConfig() {
		// The token is null when nobody is logged in.
		return new Config(context, accessToken, getClientId());
	}

	public boolean isSpotifyReachable() {
		if (!reachable) {
			// request returns null only when the call itself fails, so any reply, even an error
			// body, counts as reachable.
			reachable = request("GET", "markets") != null;
		}
		return reachable;
	}

	// ======= BROWSING =======

	/**
	 * The genre seeds; a genre's path and name are the seed.
	 */
	public List getGenres() {
		JSONObject reply = request("GET", "recommendations/available-genre-seeds");
		if (reply == null || isError(reply)) {
			return null;
		}
		JSONArray seeds = reply.optJSONArray("genres");
		JSONArray genres = new JSONArray();
		for (int i = 0; seeds != null && i < seeds.length(); i++) {
			// A seed string such as rock serves as both path and name; seeds carry no image.
			genres.put(genreObject(seeds.optString(i), seeds.optString(i), ""));
		}
		return parser.getItemsFromArray(genres, true, true, SpotifyQueryFor.GENRE);
	}

	/**
	 * The browse categories (moods); a mood's path is the category id.
	 */
	public List getMoods() {
		JSONObject reply = request("GET", "browse/categories");
		if (reply == null || isError(reply)) {
			return null;
		}
		// This reply wraps its list in a pager object, which itemsOf opens.
		JSONArray categories = itemsOf(reply, "categories");
		JSONArray moods = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			JSONArray icons = category.optJSONArray("icons");
			// The first icon's url becomes the image; a category without icons gets an empty one.
			moods.put(genreObject(category.optString("id"), category.optString("name"),
					icons != null && icons.length() > 0 ? icons.optJSONObject(0).optString("url") : ""));
		}
		return parser.getItemsFromArray(moods, true, true, SpotifyQueryFor.GENRE);
	}

	private static JSONObject genreObject(String path, String name, String image) {
		JSONObject genre = new JSONObject();
		try {
			// put can throw the checked JSONException; it is logged and the object returns with
			// whatever keys were set.
			genre.put("path", path).put("name", name).put("image", image);
		} catch (Exception e) {
			LOGGER.warn(e.getMessage());
		}
		return genre;
	}

	/**
	 * Playlists of a mood ("moods", id) or the featured ones ("featured", "new"/"recommended").
	 */
	public List getPlaylists(String group, String id) {
		// Any group other than moods gets the featured playlists, and id is then ignored.
		return "moods".equals(group) ? getItems("browse/categories/" + id + "/playlists", "playlists", SpotifyQueryFor.PLAYLIST)
				: getItems("browse/featured-playlists", "playlists", SpotifyQueryFor.PLAYLIST);
	}

	public List getByGenre(SpotifyQueryFor queryFor, String genre) {
		// The genre is quoted so a multi-word genre stays one search term, e.g. genre:"hip hop".
		return searchFor("genre:\"" + genre + "\"", queryFor);
	}

	/**
	 * Albums: the new releases; tracks: recommendations of the group ("new", "recommended", "top").
	 */
	public List getFeatured(SpotifyQueryFor queryFor, String group) {
		if (queryFor == SpotifyQueryFor.ALBUM) {
			return getItems("browse/new-releases", "albums", SpotifyQueryFor.ALBUM);
		}
		// Group new seeds the recommendations with new-release; every other group, recommended and
		// top included, uses pop.
		return getItems("recommendations", "tracks", queryFor, "seed_genres", "new".equals(group) ? "new-release" : "pop");
	}

	public List searchFor(String text, SpotifyQueryFor queryFor) {
		// The lower-cased type name doubles as the reply key: TRACK sends type=track and reads the
		// tracks pager.
		String type = queryFor.name().toLowerCase();
		return getItems("search", type + "s", queryFor, "q", text, "type", type);
	}

	public List getTracksOfAlbum(String albumId) {
		return getItems("albums/" + albumId + "/tracks", "items", SpotifyQueryFor.TRACK);
	}

	public List getTracksOfPlaylist(String playlistId) {
		return getItems("playlists/" + playlistId + "/tracks", "items", SpotifyQueryFor.TRACK);
	}

	/**
	 * Albums come in chunks of 50; chunk counts from 0.
	 */
	public List getAlbumsOfArtist(String artistId, int chunk) {
		// Chunk 2, for example, requests offset 100 with limit 50.
		return getItems("artists/" + artistId + "/albums", "items", SpotifyQueryFor.ALBUM, "offset", String.valueOf(chunk * 50), "limit", "50");
	}

	// ======= FAVORITES =======

	public List getFavoriteArtistsOfUser(SpotifyUser user, int limit) {
		// Only the first 50 are fetched and cached, and limit then cuts from that list; with a
		// null user and an empty cache the result is null.
		if (favoriteArtists == null && user != null) {
			favoriteArtists = getItems("me/following", "artists", SpotifyQueryFor.ARTIST, "type", "artist", "limit", "50");
		}
		return limit(favoriteArtists, limit);
	}

	public List getFavoriteAlbumsOfUser(SpotifyUser user, int limit) {
		if (favoriteAlbums == null && user != null) {
			favoriteAlbums = getItems("me/albums", "items", SpotifyQueryFor.ALBUM, "limit", "50");
		}
		return limit(favoriteAlbums, limit);
	}

	public List getFavoriteSongsOfUser(SpotifyUser user, int limit) {
		if (favoriteSongs == null && user != null) {
			favoriteSongs = getItems("me/tracks", "items", SpotifyQueryFor.TRACK, "limit", "50");
		}
		return limit(favoriteSongs, limit);
	}

	public void addToFavorites(ModelPart item) {
		changeFavorite("PUT", item);
	}

	public void removeFromFavorites(ModelPart item) {
		changeFavorite("DELETE", item);
	}

	private void changeFavorite(String method, ModelPart item) {
		if (item instanceof SpotifyArtist) {
			request(method, "me/following", "type", "artist", "ids", ((SpotifyArtist) item).getIdentifier());
		} else if (item instanceof SpotifyAlbum) {
			request(method, "me/albums", "ids", ((SpotifyAlbum) item).getIdentifier());
		} else if (item instanceof SpotifyTrack) {
			request(method, "me/tracks", "ids", ((SpotifyTrack) item).getID());
		}
		// Cleared whatever the outcome of the request, so the next favorite read fetches again.
		clearFavorites();
	}

	private void clearFavorites() {
		favoriteArtists = null;
		favoriteAlbums = null;
		favoriteSongs = null;
	}

	// ======= READING THE WEB API MODELS =======

	/**
	 * The items of a reply: under key directly, or in the pager under key.
	 */
	private static JSONArray itemsOf(JSONObject reply, String key) {
		// Covers both reply shapes: an array directly under key, as with genre seeds and
		// recommendations, or a pager object whose items array holds them, as with search and
		// browse. With neither, an empty array lets callers loop without null checks.
		JSONArray items = reply.optJSONArray(key);
		if (items == null && reply.optJSONObject(key) != null) {
			items = reply.optJSONObject(key).optJSONArray("items");
		}
		return items != null ? items : new JSONArray();
	}

	private List getItems(String path, String key, SpotifyQueryFor queryFor, String... params) {
		JSONObject reply = request("GET", path, params);
		if (reply == null || isError(reply)) {
			return null;
		}
		JSONArray items = itemsOf(reply, key);
		List models = new ArrayList();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item == null) {
				continue;
			}
			switch (queryFor) {
				case TRACK:
					// Library and playlist entries wrap the track under track, and saved albums
					// wrap theirs under album; bare objects are used as they are.
					models.add(toTrack(item.optJSONObject("track") != null ? item.optJSONObject("track") : item));
					break;
				case ALBUM:
					models.add(toAlbum(item.optJSONObject("album") != null ? item.optJSONObject("album") : item));
					break;
				case ARTIST:
					models.add(toArtist(item));
					break;
				case PLAYLIST:
					PlaylistSimple playlist = new PlaylistSimple();
					playlist.id = item.optString("id");
					playlist.name = item.optString("name");
					playlist.uri = item.optString("uri");
					models.add(playlist);
					break;
				default:
					break;
			}
		}
		return parser.getItemsFromArray(models, queryFor);
	}

	private static Track toTrack(JSONObject object) {
		Track track = new Track();
		track.id = object.optString("id");
		track.name = object.optString("name");
		track.uri = object.optString("uri");
		track.artists = toArtists(object.optJSONArray("artists"));
		// When the track object carries no album, album stays null.
		track.album = object.optJSONObject("album") != null ? toAlbum(object.optJSONObject("album")) : null;
		return track;
	}

	private static AlbumSimple toAlbum(JSONObject object) {
		Album album = new Album();
		album.id = object.optString("id");
		album.name = object.optString("name");
		album.href = object.optString("href");
		album.images = toImages(object.optJSONArray("images"));
		album.artists = toArtists(object.optJSONArray("artists"));
		return album;
	}

	private static Artist toArtist(JSONObject object) {
		Artist artist = new Artist();
		artist.id = object.optString("id");
		artist.name = object.optString("name");
		artist.uri = object.optString("uri");
		artist.images = toImages(object.optJSONArray("images"));
		return artist;
	}

	private static List<ArtistSimple> toArtists(JSONArray array) {
		List<ArtistSimple> artists = new ArrayList<ArtistSimple>();
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				artists.add(toArtist(array.optJSONObject(i)));
			}
		}
		return artists;
	}

	private static List<Image> toImages(JSONArray array) {
		List<Image> images = new ArrayList<Image>();
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				Image image = new Image();
				image.url = array.optJSONObject(i).optString("url");
				images.add(image);
			}
		}
		return images;
	}

	// ======= HELPERS =======

	private static List limit(List list, int limit) {
		// Copies only when cutting: with 50 cached items and limit 10 a new list of the first 10
		// comes back; a limit of 0 or less, a shorter list or null are returned unchanged.
		return list != null && limit > 0 && list.size() > limit ? new ArrayList(list.subList(0, limit)) : list;
	}

	private boolean isError(JSONObject reply) {
		// The parser decides whether the reply describes an error; an error is logged and the
		// reply counts as failed.
		SpotifyError error = parser.errorFromDictionary(reply);
		if (error != null) {
			LOGGER.warn("Spotify error: " + error);
			return true;
		}
		return false;
	}

	/**
	 * Sends one request with the session and the given name/value pairs as query; null when the
	 * service can't be reached.
	 */
	private JSONObject request(String method, String path, String... params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			// Params are name/value pairs: ("q", "genre:\"rock\"", "type", "track") becomes
			// q=genre%3A%22rock%22&type=track. A lone trailing name is dropped and a null value is
			// sent empty.
			for (int i = 0; i + 1 < params.length; i += 2) {
				query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(getApiUrl() + "/" + path + (query.length() > 0 ? "?" + query : "")).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			// Read once into a local, so a concurrent logoff between the null check and the header
			// can't change what is sent.
			String token = accessToken;
			if (token != null) {
				connection.setRequestProperty("Authorization", "Bearer " + token);
			}

			// Codes from 400 up are read from the error stream, so the API's error JSON reaches
			// isError instead of raising an exception.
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
			// A body that isn't a JSON object, such as an empty reply to PUT or DELETE, yields an
			// empty object; only transport failures return null.
			return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
		} catch (Exception e) {
			LOGGER.warn("Spotify request " + path + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, failures included.
				connection.disconnect();
			}
		}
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
