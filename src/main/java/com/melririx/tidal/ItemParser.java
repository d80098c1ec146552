/*
 * Converts Tidal JSON responses into model objects. getItemsFromDictionary takes the "items"
 * array, and getItemsFromArray passes each element to the builder for the requested query type,
 * leaving out elements for which the builder returns null. Every builder except the user one first
 * replaces its input with a nested "item" object when one is present. The builders also nest: a
 * track builds its first artist and its album, an album builds its tracks, and an artist builds
 * its albums, so one JSON document yields a tree. Missing keys are read through org.json opt
 * methods, which return defaults ("" , false, 0, null) instead of throwing.
 */
package com.melririx.tidal;

import com.melririx.player.model.configuration.datasources.tidal.TidalAlbum;
import com.melririx.player.model.configuration.datasources.tidal.TidalAlbums;
import com.melririx.player.model.configuration.datasources.tidal.TidalArtist;
import com.melririx.player.model.configuration.datasources.tidal.TidalGenre;
import com.melririx.player.model.configuration.datasources.tidal.TidalPlaylist;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalTracks;
import com.melririx.player.model.configuration.datasources.tidal.TidalUser;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemParser {
	private static final Logger LOGGER = LoggerFactory.getLogger(ItemParser.class);

	/**
	 * Both ignore flags default to true.
	 */
	List getItemsFromDictionary(JSONObject dictionary, TidalConnector.TidalQueryFor type)
    {
        return getItemsFromDictionary(dictionary, true, true, type);
    }
	
	List getItemsFromDictionary(JSONObject dictionary, boolean ignoreInvalidTracks, TidalConnector.TidalQueryFor type)
    {
        return getItemsFromDictionary(dictionary,true, ignoreInvalidTracks, type);
    }
	
	List getItemsFromDictionary(JSONObject dictionary, boolean ignoreArtistsWithNoAlbum, boolean ignoreInvalidTracks, TidalConnector.TidalQueryFor type)
    {
        JSONArray dataArray;
        // A null dictionary or a missing "items" key leads to a null array, which
        // getItemsFromArray turns into an empty list, never null.
        if (dictionary == null)
        {
            dataArray = null;
        }
        else
        {
            dataArray = dictionary.optJSONArray("items");
        }

        return getItemsFromArray(dataArray, ignoreArtistsWithNoAlbum, ignoreInvalidTracks, type);
    }
	
	List getItemsFromArray(JSONArray dataArray,boolean ignoreArtistsWithNoAlbum, boolean ignoreInvalidTracks, TidalConnector.TidalQueryFor type)
    {
        List array = new ArrayList();

        if (dataArray != null)
            for (int i = 0; i < dataArray.length(); i++)
            {

                // A non-object element yields null, each builder returns null for null input, and
                // the element is then left out of the list.
                JSONObject subDictionary = dataArray.optJSONObject(i);
                switch (type)
                {
                    case TRACK:
                        TidalTrack track = trackWithDictionary(subDictionary, ignoreInvalidTracks);
                        if (track != null)
                        {
                            array.add(track);
                        }
                        break;
                    case ALBUM:
                        TidalAlbum album = albumWithDictionary(subDictionary);
                        if (album != null)
                        {
                            array.add(album);
                        }
                        break;
                    case ARTIST:
                        TidalArtist artist = artistWithDictionary(subDictionary, ignoreArtistsWithNoAlbum);
                        if (artist != null)
                        {
                            array.add(artist);
                        }
                        break;
                    case USER:
                        TidalUser tidalUser = userWithDictionary(subDictionary);
                        if (tidalUser != null)
                        {
                        	array.add(tidalUser);
                        }
                        break;
                    case PLAYLIST:
                        TidalPlaylist playlist = playlistWithDictionary(subDictionary);
                        if (playlist != null)
                        {
                            array.add(playlist);
                        }
                        break;
                    case GENRE:
                        TidalGenre genre = genreWithDictionary(subDictionary);
                        if (genre != null)
                        {
                            array.add(genre);
                        }
                        break;
                    default:
                        // Reached for any query type that has no case above.
                        throw new  RuntimeException("Unexpected type:"+type);
                }
            }
        return array;
    }
	
	TidalInfos infoWithDictionary(JSONObject dictionary)
    {
        TidalInfos infos;
        if (dictionary == null)
        {
            infos = null;
        }
        else {

            infos = new TidalInfos();
            // Missing keys read as false and "" rather than failing.
            infos.setAvailableInCountry(dictionary.optBoolean("open"));
            infos.setCountry(dictionary.optString("country"));
            infos.setCountryCode(dictionary.optString("country_iso"));
        }
        return infos;
    }

    TidalUser userWithDictionary(JSONObject dictionary)
    {
        TidalUser user = null;
        if (dictionary != null)
        {
            // Only the identifier is read here; subscriptionWithDictionary can later overwrite the
            // FREE default.
            user = PackageFactory.newTidalUser((DefaultModelPart)null);
            user.setIdentifier(dictionary.optString("userId"));
            // subscription type is not read from this json, default to FREE
            user.setSubscriptionType("FREE");
        }
        return user;
    }

    /**
     * Stores status, highest sound quality and subscription type on the user; validUntil,
     * premiumAccess, canGetTrial and offlineGracePeriod are only logged.
     */
    void subscriptionWithDictionary(JSONObject dictionary, TidalUser forUser)
    {
        if (dictionary != null)
        {
            String validUntil = dictionary.optString("validUntil");
            LOGGER.debug("validUntil="+validUntil);
            
            String status = dictionary.optString("status");
            forUser.setStatus(status);
            LOGGER.debug("status="+status);
            
            boolean premiumAccess = dictionary.optBoolean("premiumAccess");
            LOGGER.debug("premiumAccess="+premiumAccess);
            
            boolean canGetTrial = dictionary.optBoolean("canGetTrial");
            LOGGER.debug("canGetTrial="+canGetTrial);
            
            String highestSoundQuality = dictionary.optString("highestSoundQuality");
            forUser.setHighestSoundQuality(highestSoundQuality);
            LOGGER.debug("highestSoundQuality="+highestSoundQuality);
            
            JSONObject subscr=dictionary.optJSONObject("subscription");
            if(subscr!=null)
            {
                try
                {
                	// optString returns "" when the key is missing, and any value naming no
                	// TidalSubscriptionType constant, "" included, makes valueOf throw before
                	// setSubscriptionType runs, so the user keeps whatever type it already had.
                	String type=subscr.optString("type");
                	if(type!=null)
                	{
                		TidalConnector.TidalSubscriptionType tt=TidalConnector.TidalSubscriptionType.valueOf(type);
                		LOGGER.debug("subscription.type="+tt);
                	}
                	forUser.setSubscriptionType(type);
                }
                catch (Exception ex)
                {
                    LOGGER.warn(ex.getMessage(), ex);
                }
                
                // Missing values read as 0.
                int offlineGracePeriod=subscr.optInt("offlineGracePeriod");
                LOGGER.debug("subscription.offlineGracePeriod="+offlineGracePeriod);
            }
        }
    }
    
    TidalAlbum albumWithDictionary(JSONObject dictionary)
    {
        TidalAlbum album = null;
        if (dictionary != null)
        {
            JSONObject itemObject = dictionary.optJSONObject("item");
            if (itemObject != null) {
                dictionary = itemObject;
            }
    
            boolean readable=true;
            // A missing streamReady reads as "" and leaves readable true; any other value goes
            // through parseBoolean, so only "true" in any case keeps it readable, and "yes" makes
            // it false.
            String readableObject=dictionary.optString("streamReady");
            if(readableObject!=null && readableObject.length()>0)
            {
            	readable=Boolean.parseBoolean(readableObject);
            }
            
            // An album that is not stream-ready yields null, so it is left out of lists and a
            // track built from it gets no album fields.
            if(readable==true)
            {
            	album = PackageFactory.newTidalAlbum((DefaultModelPart)null);
            		
	            album.setIdentifier(dictionary.optString("id"));
	            album.setTitle(dictionary.optString("title"));
	            album.setLink(dictionary.optString("url"));
	            album.setCover(dictionary.optString("cover"));
	    
	            TidalArtist artist = getFirstArtist(dictionary);
	            if (artist != null)
	            {
	                album.setArtistId(artist.getIdentifier());
	                album.setArtistName(artist.getName());
	            }
	            
	            // getItemsFromDictionary never returns null, so every readable album gets a tracks
	            // container, which may be empty.
	            List<TidalTrack> tracks = getItemsFromDictionary(dictionary.optJSONObject("tracks"), true, TidalConnector.TidalQueryFor.TRACK);
	            if (tracks != null)
	            {
                	TidalTracks albumTracks=album.newTracks();
                	for (TidalTrack track : tracks)
	                    albumTracks.addTrack(track);
	            }
            }
        }
        return album;
    }
    
    TidalGenre genreWithDictionary(JSONObject dictionary)
    {
        TidalGenre genre = null;
        if (dictionary != null)
        {
            JSONObject itemObject = dictionary.optJSONObject("item");
            if (itemObject != null) {
                dictionary = itemObject;
            }
            // The genre identifier comes from "path", not "id".
            genre = PackageFactory.newTidalGenre((DefaultModelPart)null);
            genre.setIdentifier(dictionary.optString("path"));
            genre.setTitle(dictionary.optString("name"));
            genre.setCover(dictionary.optString("image"));
        }
        return genre;
    }
    
    TidalPlaylist playlistWithDictionary(JSONObject dictionary)
    {
        TidalPlaylist playlist = null;
        if (dictionary != null)
        {
            JSONObject itemObject = dictionary.optJSONObject("item");
            if (itemObject != null) {
                dictionary = itemObject;
            }
            playlist = PackageFactory.newTidalPlaylist((DefaultModelPart)null);
            // The playlist identifier comes from "uuid", not "id".
            playlist.setIdentifier(dictionary.optString("uuid"));
            playlist.setTitle(dictionary.optString("title"));
            playlist.setLink(dictionary.optString("url"));
            playlist.setCover(dictionary.optString("image"));
        }
        return playlist;
    }

    TidalArtist artistWithDictionary(JSONObject dictionary)
    {
        return artistWithDictionary(dictionary, true);
    }

    /**
     * An artist is built for any non-null dictionary; the ignoreArtistWithoutAlbum flag is not
     * read here.
     */
    TidalArtist artistWithDictionary(JSONObject dictionary, boolean ignoreArtistWithoutAlbum)
    {
        TidalArtist artist;
        if (dictionary == null)
        {
            artist = null;
        }
        else
        {
        	JSONObject itemObject = dictionary.optJSONObject("item");
            if (itemObject != null) 
            {
                dictionary = itemObject;
            }
        	artist = PackageFactory.newTidalArtist((DefaultModelPart)null);
        	
            artist.setIdentifier(dictionary.optString("id"));
            artist.setName(dictionary.optString("name"));
            artist.setLink(dictionary.optString("url"));
            artist.setPicture(dictionary.optString("picture"));
            // Albums that are not stream-ready are left out of this list.
            List<TidalAlbum> albums = getItemsFromDictionary(dictionary.optJSONObject("albums"), true,TidalConnector.TidalQueryFor.ALBUM);
            if (albums!= null)
            {
                TidalAlbums artistAlbums = artist.newAlbums();
                for (TidalAlbum album : albums)
                {
                    artistAlbums.addAlbum(album);
                }
            }
        }
        return artist;
    }

    TidalTrack trackWithDictionary(JSONObject dictionary)
    {
        return trackWithDictionary(dictionary, true);
    }

    /**
     * When ignoreNegative is set, a track whose ID starts with "-" (for example "-123") yields
     * null; a track with streamReady false yields null in either case.
     */
    public TidalTrack trackWithDictionary(JSONObject dictionary, boolean ignoreNegative)
    {
    	TidalTrack track;
        if (dictionary == null)
        {
            track = null;
        }
        else {
            JSONObject itemObject = dictionary.optJSONObject("item");
            if (itemObject != null) 
            {
                dictionary = itemObject;
            }
            
            track = PackageFactory.newTidalTrack((DefaultModelPart)null);
            // The ID is set before the streamReady check so the debug message can name the dropped
            // track.
            track.setID(dictionary.optString("id"));
            
            boolean readable=true;
            String readableObject=dictionary.optString("streamReady");
            if(readableObject!=null && readableObject.length()>0)
            {
            	readable=Boolean.parseBoolean(readableObject);
            }
            if(readable==false)
            {
            	LOGGER.debug("Found non-readable track "+track.getID());
            	track=null;
            }
            else
            {
	            track.setTitle(dictionary.optString("title"));
	            track.setLink(dictionary.optString("url"));
	
	            if (ignoreNegative && (track.getID().startsWith("-")))
	            {
	                LOGGER.debug("Invalid track found: " + track.getID() + ", "+ track.getTitle() + ", " + track.getLink() );
	                track = null;
	            }
	            else
	            {
	    
	                TidalArtist artist = getFirstArtist(dictionary);
	                if (artist != null)
	                {
	                    track.setArtistId(artist.getIdentifier());
	                    track.setArtistName(artist.getName());
	                }
	    
	                // Building the album also parses that album's own "tracks" list, but only its
	                // identifier, title and cover are copied onto the track.
	                TidalAlbum album = albumWithDictionary(dictionary.optJSONObject("album"));
	                if (album != null)
	                {
	                    track.setAlbumId(album.getIdentifier());
	                    track.setAlbumName(album.getTitle());
	                    track.setCover(album.getCover());
	                }
	            }
            }
        }
        return track;
    }

    /**
     * Returns null unless an "error" object is present; missing message, type or code fields
     * become "".
     */
    TidalError errorFromDictionary(JSONObject dictionary)
    {
        TidalError e = null;
        if (dictionary != null)
        {
            JSONObject errorParams = dictionary.optJSONObject("error");
            if (errorParams != null)
            {
                String msg=errorParams.optString("message");
                String type=errorParams.optString("type");
                String code=errorParams.optString("code");
                e=new TidalError(msg, type, code);
            }
        }
        return e;
    }

    /**
     * Only the first element of "artists" is used, and it is built with ignoreArtistWithoutAlbum
     * false.
     */
    private TidalArtist getFirstArtist(JSONObject dictionary)
    {
        JSONArray artists = dictionary.optJSONArray("artists");
        if (artists != null && artists.length() > 0)
        {
            JSONObject artistDict = artists.optJSONObject(0);
            if (artistDict != null)
            {
                return this.artistWithDictionary(artistDict, false);
            }
        }
        return null;
    }
}
