/*
 * Maps Spotify Web API model objects and raw JSON into the player's Spotify model types, built
 * through PackageFactory. Each converter taking a model object returns null for null input, and
 * both getItemsFromArray overloads drop null results, so returned lists hold no nulls. One
 * overload dispatches typed lists of tracks, albums, artists and playlists by SpotifyQueryFor. The
 * other walks a JSONArray, where genres are read from the JSON items. Album conversion feeds its
 * track page back through the typed overload, and getItemsFromDictionary reaches the JSON overload
 * through the "items" key.
 */
package com.melririx.spotify;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbum;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyArtist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyGenre;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyPlaylist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTracks;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyUser;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;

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

public class ItemParser {

	private static final Logger LOGGER = LoggerFactory.getLogger(ItemParser.class);

	List getItemsFromDictionary(JSONObject object, SpotifyConnector.SpotifyQueryFor type) {
		// Defaults both ignore flags to true.
		return getItemsFromDictionary(object, true, true, type);
	}

	List getItemsFromDictionary(JSONObject object, boolean ignoreInvalidTracks, SpotifyConnector.SpotifyQueryFor type) {
		// Defaults ignoreArtistsWithNoAlbum to true.
		return getItemsFromDictionary(object, true, ignoreInvalidTracks, type);
	}

	List getItemsFromDictionary(JSONObject object, boolean ignoreArtistsWithNoAlbum, boolean ignoreInvalidTracks, SpotifyConnector.SpotifyQueryFor type) {
		JSONArray dataArray = null;
		// A null object, or one whose "items" key is missing or not an array, yields a null array
		// and so an empty list.
		if (object == null)
			dataArray = null;
		else {
			dataArray = object.optJSONArray("items");
		}
		return getItemsFromArray(dataArray, ignoreArtistsWithNoAlbum, ignoreInvalidTracks, type);
	}

	<T> List<T> getItemsFromArray(List spotify, SpotifyConnector.SpotifyQueryFor type) {
		// Each element is cast to the class matching type, so a mismatched element throws
		// ClassCastException. A null list gives an empty list, GENRE and USER elements add
		// nothing, and null conversions are dropped. An unknown type throws only when the list has
		// at least one element. Results are cast unchecked to T.
		List<T> array = new ArrayList<T>();
		if (spotify != null) {
			for (Object oSpoti : spotify) {
				switch (type) {
					case TRACK:
						SpotifyTrack track = trackWithDictionary((Track) oSpoti);
						if (track != null) {
							array.add((T) track);
						}
						break;

					case ALBUM:
						SpotifyAlbum album = albumWithDictionary((AlbumSimple) oSpoti);
						if (album != null) {
							array.add((T) album);
						}
						break;

					case ARTIST:
						SpotifyArtist aArtist = artistWithDictionary((ArtistSimple) oSpoti);
						if (aArtist != null) {
							array.add((T) aArtist);
						}
						break;


					case PLAYLIST:
						SpotifyPlaylist playlist = playlistWithDictionary((PlaylistSimple) oSpoti);
						if (playlist != null) {
							array.add((T) playlist);
						}
						break;
					case GENRE:
						break;
					case USER:
						break;
					default:
						throw new RuntimeException("Unexpected type:" + type);
				}
			}
		}
		return array;
	}

	List getItemsFromArray(JSONArray dataArray, boolean ignoreArtistsWithNoAlbum, boolean ignoreInvalidTracks, SpotifyConnector.SpotifyQueryFor type) {
		// A null array gives an empty list; an unknown type throws only when the array has at
		// least one element.
		List array = new ArrayList();
		if (dataArray != null) {
			for (int i = 0; i < dataArray.length(); i++) {
				// optJSONObject gives null for non-object entries; genreWithDictionary turns these
				// into null, and the list drops them.
				JSONObject subDictionary = dataArray.optJSONObject(i);
				switch (type) {
					// These typed query kinds add nothing from JSON here.
					case TRACK:
					case ALBUM:
					case ARTIST:
						break;
					case USER:
						// the JSON item itself is not parsed for users
						SpotifyUser user = userWithDictionary(null);
						if (user != null) {
							array.add(user);
						}
						break;
					case PLAYLIST:
						// the JSON item itself is not parsed for playlists
						SpotifyPlaylist playlist = playlistWithDictionary(null);
						if (playlist != null) {
							array.add(playlist);
						}
						break;
					case GENRE:
						SpotifyGenre genre = genreWithDictionary(subDictionary);
						if (genre != null) {
							array.add(genre);
						}
						break;
					default:
						throw new RuntimeException("Unexpected type:" + type);
				}
			}
		}
		return array;
	}

	SpotifyInfos infoWithDictionary(JSONObject object) {
		// Returns null for null input. Missing keys fall back to org.json defaults: false for
		// "open" and an empty string for the two country keys.
		SpotifyInfos infos;
		if (object == null)
			infos = null;
		else {
			infos = new SpotifyInfos();
			infos.setAvailableInCountry(object.optBoolean("open"));
			infos.setCountry(object.optString("country"));
			infos.setCountryCode(object.optString("country_iso"));
		}
		return infos;
	}

	SpotifyUser userWithDictionary(UserPrivate object) {
		SpotifyUser user = null;
		if (object != null) {
			// Copies id, display name, email and product, the last as the subscription type.
			user = PackageFactory.newSpotifyUser((DefaultModelPart) null);
			user.setIdentifier(object.id);
			user.setName(object.display_name);
			user.setEmail(object.email);
			user.setSubscriptionType(object.product);
		}
		return user;
	}

	void subscriptionWithDictionary(JSONObject object, SpotifyUser forUser) {
		// Only status, highestSoundQuality and the subscription type are stored on forUser; the
		// other values are only logged. forUser must be non-null whenever object is.
		if (object != null) {
			String validUntil = object.optString("validUntil");
			LOGGER.debug("validUntil=" + validUntil);

			String status = object.optString("status");
			forUser.setStatus(status);
			LOGGER.debug("status=" + status);

			boolean premiumAccess = object.optBoolean("premiumAccess");
			LOGGER.debug("premiumAccess=" + premiumAccess);

			boolean canGetTrial = object.optBoolean("canGetTrial");
			LOGGER.debug("canGetTrial=" + canGetTrial);

			String highestSoundQuality = object.optString("highestSoundQuality");
			forUser.setHighestSoundQuality(highestSoundQuality);
			LOGGER.debug("highestSoundQuality=" + highestSoundQuality);

			JSONObject subscr = object.optJSONObject("subscription");
			if (subscr != null) {
				try {
					String type = subscr.optString("type");
					if (type != null) {
						// valueOf acts as a check: a type that is not a SpotifySubscriptionType
						// constant name throws, the catch logs a warning, and setSubscriptionType
						// is skipped.
						SpotifyConnector.SpotifySubscriptionType tt = SpotifyConnector.SpotifySubscriptionType.valueOf(type);
						LOGGER.debug("subscription.type=" + tt);
					}
					forUser.setSubscriptionType(type);
				}
				catch (Exception ex) {
					LOGGER.warn(ex.getMessage(), ex);
				}
				// optInt yields 0 when the key is absent.
				int offlineGracePeriod = subscr.optInt("offlineGracePeriod");
				LOGGER.debug("subscription.offlineGracePeriod=" + offlineGracePeriod);
			}
		}
	}

	SpotifyAlbum albumWithDictionary(AlbumSimple object) {
		SpotifyAlbum album = null;
		if (object != null) {
			album = PackageFactory.newSpotifyAlbum((DefaultModelPart) null);
			album.setIdentifier(object.id);
			album.setTitle(object.name);
			album.setLink(object.href);

			// The first image, if any, becomes the cover.
			if (object.images != null && !object.images.isEmpty()) {
				Image image = object.images.get(0);
				album.setCover(image.url);
			}
		}
		return album;
	}

	SpotifyAlbum albumWithDictionary(Album object) {
		SpotifyAlbum album = null;
		if (object != null) {
			album = PackageFactory.newSpotifyAlbum((DefaultModelPart) null);
			album.setIdentifier(object.id);
			album.setTitle(object.name);
			album.setLink(object.href);
			// Artist fields come from the first listed artist only.
			ArtistSimple artist = getFirstArtist(object.artists);
			if (artist != null) {
				album.setArtistId(artist.id);
				album.setArtistName(artist.name);
			}
			// object.tracks is dereferenced, so a full Album must carry a tracks page. Its items
			// go through the TRACK path and are added in order to a new tracks container.
			List<SpotifyTrack> tracks = getItemsFromArray(object.tracks.items, SpotifyConnector.SpotifyQueryFor.TRACK);
			if(tracks != null){
				SpotifyTracks albumTracks = album.newTracks();
				for (SpotifyTrack track : tracks) {
					albumTracks.addTrack(track);
				}
			}
		}
		return album;
	}

	SpotifyGenre genreWithDictionary(JSONObject object) {
		SpotifyGenre genre = null;
		if (object != null) {
			// A nested "item" object is unwrapped when present: {"item":{"path":"a","name":"b"}}
			// gives identifier a and title b. Otherwise keys are read from the object itself, with
			// an empty string for any missing key.
			JSONObject itemObject = object.optJSONObject("item");
			if (itemObject != null) {
				object = itemObject;
			}

			genre = PackageFactory.newSpotifyGenre((DefaultModelPart) null);
			genre.setIdentifier(object.optString("path"));
			genre.setTitle(object.optString("name"));
			genre.setCover(object.optString("image"));
		}
		return genre;
	}

	SpotifyPlaylist playlistWithDictionary(PlaylistSimple object) {
		SpotifyPlaylist playlist = null;
		if (object != null) {
			playlist = PackageFactory.newSpotifyPlaylist((DefaultModelPart) null);
			playlist.setIdentifier(object.id);
			playlist.setTitle(object.name);
			// The link is the item's uri, whereas albums use href.
			playlist.setLink(object.uri);
		}
		return playlist;
	}

	SpotifyArtist artistWithDictionary(JSONObject object) {
		return null;
	}

	SpotifyArtist artistWithDictionary(ArtistSimple object) {
		SpotifyArtist artist = null;
		if (object != null) {
			artist = PackageFactory.newSpotifyArtist((DefaultModelPart) null);
			artist.setIdentifier(object.id);
			artist.setName(object.name);
			artist.setLink(object.uri);
			// Only the full Artist subtype carries images, so simple artists get no picture.
			if (object instanceof Artist) {
				Artist objectAsFull = (Artist) object;
				if (objectAsFull.images != null && !objectAsFull.images.isEmpty()) {
					Image image = objectAsFull.images.get(0);
					artist.setPicture(image.url);
				}
			}


		}
		return artist;
	}

	SpotifyTrack trackWithDictionary(JSONObject object) {
		return null;
	}

	public SpotifyTrack trackWithDictionary(Track object) {
		SpotifyTrack track = null;
		if (object != null) {
			// Maps id, name and uri, plus the first artist and the album's id and name when
			// present.
			track = PackageFactory.newSpotifyTrack((DefaultModelPart) null);
			track.setID(object.id);
			track.setTitle(object.name);
			track.setLink(object.uri);
			ArtistSimple artist = getFirstArtist(object.artists);
			if (artist != null) {
				track.setArtistId(artist.id);
				track.setArtistName(artist.name);
			}
			if (object.album != null) {
				track.setAlbumId(object.album.id);
				track.setAlbumName(object.album.name);
			}
		}
		return track;
	}

	/**
	 * Reads message, type and code of the "error" object; other keys are ignored.
	 */
	SpotifyError errorFromDictionary(JSONObject object) {
		// Returns null when object is null or has no "error" object; absent fields become empty
		// strings.
		SpotifyError e = null;
		if (object != null) {
			JSONObject errorParams = object.optJSONObject("error");
			if (errorParams != null) {
				String msg = errorParams.optString("message");
				String type = errorParams.optString("type");
				String code = errorParams.optString("code");
				e = new SpotifyError(msg,type,code);
			}
		}
		return e;
	}

	private ArtistSimple getFirstArtist(List<ArtistSimple> artists) {
		// Null for a null or empty list.
		return artists != null && artists.size() > 0 ? artists.get(0) : null;
	}
}
