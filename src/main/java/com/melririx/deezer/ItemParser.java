/*
 * Converts JSON objects from Deezer API responses into model objects created through
 * PackageFactory. getItemsFromDictionary walks a "data" array and hands each entry to a builder
 * chosen by its "type". Album and artist builders call back into getItemsFromDictionary for their
 * nested "tracks" and "albums" lists, and the track builder calls the artist and album builders
 * for its nested fields, so one entry can yield a small tree. Builders return null when they
 * filter an entry out: unavailable albums, artists with zero albums, unreadable tracks without an
 * alternative, and negative track IDs.
 */
package com.melririx.deezer;

import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbums;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.model.configuration.datasources.deezer.DeezerPlaylist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTracks;
import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemParser {
    private final static Logger LOGGER = LoggerFactory.getLogger(ItemParser.class);

    /**
     * The default drops artists that report zero albums and tracks whose ID is negative.
     */
    List getItemsFromDictionary(JSONObject dictionary) {
        return getItemsFromDictionary(dictionary, true, true);
    }

    /**
     * Zero-album artists are still dropped; only the track filter is left to the caller.
     */
    List getItemsFromDictionary(JSONObject dictionary, boolean ignoreInvalidTracks) {
        return getItemsFromDictionary(dictionary, true, ignoreInvalidTracks);
    }

    /**
     * Returns a raw list that mixes model types. A null dictionary or a missing "data" array gives
     * an empty list, never null, and an entry whose "type" matches none of the seven handled
     * values is skipped.
     */
    List getItemsFromDictionary(JSONObject dictionary, boolean ignoreArtistsWithNoAlbum, boolean ignoreInvalidTracks) {
        List array = new ArrayList<Object>();

        if (dictionary != null) {
            JSONArray dataArray = dictionary.optJSONArray("data");

            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject subDictionary = dataArray.optJSONObject(i);
                String type = subDictionary.optString("type");
                if ("album".equals(type)) {
                    DeezerAlbum album = albumWithDictionary(subDictionary);
                    // Album, artist and track builders return null when they filter an entry out,
                    // so only non-null results are added.
                    if (album != null) {
                        array.add(album);
                    }
                } else if ("artist".equals(type)) {
                    DeezerArtist artist = artistWithDictionary(subDictionary, ignoreArtistsWithNoAlbum);
                    if (artist != null) {
                        array.add(artist);
                    }
                } else if ("playlist".equals(type)) {
                    // The playlist, radio, genre and user builders return null only for null
                    // input, which cannot reach here because optString was already called on the
                    // entry, so their results are added unchecked.
                    DeezerPlaylist playlist = playlistWithDictionary(subDictionary);
                    array.add(playlist);
                } else if ("radio".equals(type)) {
                    DeezerRadio radio = radioWithDictionary(subDictionary);
                    array.add(radio);
                } else if ("track".equals(type)) {
                    DeezerTrack track = trackWithDictionary(subDictionary, ignoreInvalidTracks);
                    if (track != null) {
                        array.add(track);
                    }
                } else if ("genre".equals(type)) {
                    DeezerGenre genre = genreWithDictionary(subDictionary);
                    array.add(genre);
                } else if ("user".equals(type)) {
                    DeezerUser user = userWithDictionary(subDictionary);
                    array.add(user);
                }
            }

        }

        return array;
    }

    DeezerInfos infoWithDictionary(JSONObject dictionary) {
        DeezerInfos infos = null;

        if (dictionary == null) {
            return null;
        } else {
            infos = new DeezerInfos();
            // org.json defaults apply: a missing "open" reads as false and missing strings read as
            // empty.
            infos.setAvailableInCountry(dictionary.optBoolean("open"));
            infos.setCountry(dictionary.optString("country"));
            infos.setCountryCode(dictionary.optString("country_iso"));
        }

        return infos;
    }

    DeezerUser userWithDictionary(JSONObject dictionary) {
        DeezerUser user = null;

        if (dictionary != null) {
            // Casting null to DefaultModelPart selects which factory overload is called; the same
            // pattern is used for every model type below.
            user = PackageFactory.newDeezerUser((DefaultModelPart) null);
            user.setIdentifier(dictionary.optString("id"));
            user.setName(dictionary.optString("name"));
            user.setLastName(dictionary.optString("lastname"));
            user.setFirstName(dictionary.optString("firstname"));
            user.setEmail(dictionary.optString("email"));
            String status = dictionary.optString("status");
            user.setStatus(status);
            user.setPicture(dictionary.optString("picture"));
        }

        return user;
    }

    DeezerAlbum albumWithDictionary(JSONObject dictionary) {
        DeezerAlbum album = null;
        if (dictionary != null) {
            boolean readable = true;
            String readableObject = dictionary.optString("available");
            // optString gives "" when "available" is absent, so only a present value decides.
            // Boolean.parseBoolean treats anything other than "true" in any case as false; for
            // example, "false" or "0" hides the album.
            if (readableObject != null && readableObject.length() > 0) {
                readable = Boolean.parseBoolean(readableObject);
            }

            if (readable) {
                album = PackageFactory.newDeezerAlbum((DefaultModelPart) null);
                album.setIdentifier(dictionary.optString("id"));
                album.setTitle(dictionary.optString("title"));
                album.setLink(dictionary.optString("link"));
                album.setCover(dictionary.optString("cover"));

                // The nested artist is parsed with the zero-album filter off, because optInt gives
                // 0 when "nb_album" is missing. Only its id and name are copied onto the album.
                DeezerArtist artist = artistWithDictionary(dictionary.optJSONObject("artist"), false);
                if (artist != null) {
                    album.setArtistId(artist.getIdentifier());
                    album.setArtistName(artist.getName());
                }

                // Nested tracks are read with the same "data" reader and negative-ID tracks are
                // dropped. Each element is taken as a DeezerTrack.
                List<DeezerTrack> tracks = getItemsFromDictionary(dictionary.optJSONObject("tracks"), true);
                // getItemsFromDictionary never returns null, so newTracks runs for every available
                // album, even when there is no "tracks" object.
                if (tracks != null) {
                    DeezerTracks albumTracks = album.newTracks();
                    for (DeezerTrack track : tracks) {
                        albumTracks.addTrack(track);
                    }
                }
            }
        }

        return album;
    }

    DeezerRadio radioWithDictionary(JSONObject dictionary) {
        DeezerRadio radio = null;

        if (dictionary != null) {
            radio = PackageFactory.newDeezerRadio((DefaultModelPart) null);
            // Radios store their ID through setID and take their cover from "picture".
            radio.setID(dictionary.optString("id"));
            radio.setTitle(dictionary.optString("title"));
            radio.setCover(dictionary.optString("picture"));
        }

        return radio;
    }

    DeezerGenre genreWithDictionary(JSONObject dictionary) {
        DeezerGenre genre = null;

        if (dictionary != null) {
            genre = PackageFactory.newDeezerGenre((DefaultModelPart) null);
            genre.setIdentifier(dictionary.optString("id"));
            // A genre's title comes from the "name" key.
            genre.setTitle(dictionary.optString("name"));
        }

        return genre;
    }

    DeezerPlaylist playlistWithDictionary(JSONObject dictionary) {
        DeezerPlaylist playlist = null;

        if (dictionary != null) {
            playlist = PackageFactory.newDeezerPlaylist((DefaultModelPart) null);
            playlist.setIdentifier(dictionary.optString("id"));
            playlist.setTitle(dictionary.optString("title"));
            playlist.setLink(dictionary.optString("link"));
            // A playlist's cover comes from "picture".
            playlist.setCover(dictionary.optString("picture"));
        }

        return playlist;
    }

    DeezerArtist artistWithDictionary(JSONObject dictionary) {
        // This overload filters out artists that report zero albums.
        return artistWithDictionary(dictionary, true);
    }

    DeezerArtist artistWithDictionary(JSONObject dictionary, boolean ignoreArtistWithoutAlbum) {
        DeezerArtist artist = null;

        if (dictionary == null) {
            return null;
        } else {
            // optInt gives 0 when "nb_album" is missing or not numeric. With the filter on,
            // nb_album 0 returns null; with it off, the artist is built anyway.
            int numberAlbums = dictionary.optInt("nb_album");
            if (!ignoreArtistWithoutAlbum || numberAlbums != 0) {
                artist = PackageFactory.newDeezerArtist((DefaultModelPart) null);
                artist.setIdentifier(dictionary.optString("id"));
                artist.setName(dictionary.optString("name"));
                artist.setLink(dictionary.optString("link"));
                artist.setPicture(dictionary.optString("picture"));
                artist.setRadio(dictionary.optBoolean("radio"));
                artist.setNumberFans(dictionary.optInt("nb_fan"));
                artist.setNumberAlbums(numberAlbums);

                // Nested albums go through albumWithDictionary, so albums marked unavailable are
                // left out of the artist's list.
                List<DeezerAlbum> albums = getItemsFromDictionary(dictionary.optJSONObject("albums"), true);
                if (albums != null) {
                    DeezerAlbums artistAlbums = artist.newAlbums();
                    for (DeezerAlbum album : albums) {
                        artistAlbums.addAlbum(album);
                    }
                }
            }
        }

        return artist;
    }

    DeezerTrack trackWithDictionary(JSONObject dictionary) {
        // This overload drops tracks whose ID is negative.
        return trackWithDictionary(dictionary, true);
    }

    public DeezerTrack trackWithDictionary(JSONObject dictionary, boolean ignoreNegative) {
        DeezerTrack track = null;

        if (dictionary != null) {
            // The track is created before the readability check so that its ID is available for
            // logging when the track is unreadable.
            DeezerTrack newTrack = PackageFactory.newDeezerTrack((DefaultModelPart) null);
            newTrack.setID(dictionary.optString("id"));

            boolean readable = true;
            String readableObject = dictionary.optString("readable");
            // Same reading as for albums, but the key is "readable": only a present value other
            // than "true" marks the track unreadable.
            if (readableObject != null && readableObject.length() > 0) {
                readable = Boolean.parseBoolean(readableObject);
            }

            if (!readable) {
                // An unreadable track is replaced by parsing its "alternative" with the default
                // filter. That result can itself be null, either because the alternative has a
                // negative ID or because it is unreadable with no alternative of its own.
                JSONObject alternative = dictionary.optJSONObject("alternative");
                if (alternative != null) {
                    // swap track with alternative version...
                    track = trackWithDictionary(alternative);
                    LOGGER.debug("Found alternative for non-readable track " + newTrack + "->" + track);
                } else {
                    LOGGER.debug("Found non-readable trackt " + newTrack.getID() + " with no alternative!");
                }
            } else {
                track = newTrack;
                track.setTitle(dictionary.optString("title"));
                track.setLink(dictionary.optString("link"));
                track.setDownloadUrl(dictionary.optString("url"));
                track.setPreviewUrl(dictionary.optString("preview"));
                // IDs beginning with "-", for example "-123", are rejected. This happens after
                // title and link are copied, so the log line shows them.
                if (ignoreNegative && track.getID().startsWith("-")) {
                    LOGGER.debug("Invalid track found: " + track.getID() + ", " + track.getTitle() + ", "
                            + track.getLink());
                    track = null;
                } else {
                    // As for albums, the nested artist is read with the zero-album filter off, and
                    // only its id and name are kept.
                    DeezerArtist artist = artistWithDictionary(dictionary.optJSONObject("artist"), false);
                    if (artist != null) {
                        track.setArtistId(artist.getIdentifier());
                        track.setArtistName(artist.getName());
                    }

                    // An album marked unavailable yields null here, so the track then gets no
                    // album ID, name or cover.
                    DeezerAlbum album = albumWithDictionary(dictionary.optJSONObject("album"));
                    if (album != null) {
                        track.setAlbumId(album.getIdentifier());
                        track.setAlbumName(album.getTitle());
                        track.setCover(album.getCover());
                    }
                }
            }
        }

        return track;
    }

    DeezerError errorFromDictionary(JSONObject dictionary) {
        // Returns null unless the response has an "error" object. optString turns a numeric code
        // such as 800 into "800".
        DeezerError e = null;

        if (dictionary != null) {
            JSONObject errorParams = dictionary.optJSONObject("error");
            if (errorParams != null) {
                String msg = errorParams.optString("message");
                String type = errorParams.optString("type");
                String code = errorParams.optString("code");

                e = new DeezerError(msg, type, code);
            }
        }

        return e;
    }
}
