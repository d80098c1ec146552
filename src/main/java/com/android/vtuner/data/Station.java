/*
 * Holds one station's details as parsed from server XML. parse maps each element name to a field,
 * turns flag elements into booleans or optional URLs, and hands unknown keys to
 * BaseModel.setOtherValues. The favourite state combines the Bookmark element with the device
 * store kept by FavouritesHelper, through isFavourite(Context). The class is Serializable, so its
 * fields make up its serialized form.
 */
package com.android.vtuner.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.vtuner.utils.FavouritesHelper;

import java.io.Serializable;

public class Station extends BaseModel implements Serializable {

	/**
	 * Element names that parse matches case-sensitively; a key that differs only in case falls
	 * through to setOtherValues.
	 */
	private static final String STATION_Sound = "Sound";
	private static final String STATION_Lat = "Lat";
	private static final String STATION_Long = "Long";
	private static final String STATION_Relia = "Relia";
	private static final String STATION_StationMime = "StationMime";
	/**
	 * Kept as the format when no StationFormat element is parsed.
	 */
	private static final String DEFAULT_FORMAT = "variety";
	private static final String PLAYER_LOGO_TAG = "LogoPl";
	private static final String MORE_FROM_NETWORK_TAG = "HasNet";
	private static final String STATION_FORMAT_TAG = "StationFormat";
	private static final String STATION_LOCATION_TAG = "StationLocation";
	private static final String STATION_DESCRIPTION_TAG = "StationDesc";
	private static final String STATION_URL_TAG = "StationUrl";
	private static final String HAS_SCHEDULE_TAG = "HasSchedule";
	private static final String STATION_LOGO_TAG = "Logo";
	private static final String STATION_ID_TAG = "StationId";
	private static final String SPONSORED_TAG = "Sponsored";
	private static final String STATION_NAME_TAG = "StationName";
	private static final String STATION_BAND_WIDTH = "StationBandWidth";
	private static final String HAS_PODCAST_TAG = "HasPod";
	private static final String BOOKMARK_TAG = "Bookmark";
	private static final String REMOVE_BOOKMARK = "removeFavs";

	private static final String SOCIAL_TW_TAG = "SocialTw";
	private static final String SOCIAL_FB_TAG = "SocialFb";
	private static final String STATION_WEBSITE_URL_TAG = "HURL";

	private static final String STATION_Lang = "Lang";
	private static final String STATION_IconFormat = "IconFormat";
	private static final String STATION_IconLang = "IconLang";
	private static final String STATION_IconLocation = "IconLocation";

	/**
	 * Fields without an initializer stay null until parse or a setter fills them; the others start
	 * as empty strings or false.
	 */
	private String name;
	private String format = DEFAULT_FORMAT;
	private String playerLogo;
	private String location = "";
	private String description = "";
	private String bookmark;
	private String stationUrl;
	private String stationLogo;
	private String stationId;
	private String Lang = "";
	private String IconFormat = "";
	private String IconLocation = "";
	private String StationMime = "";
	private String IconLang = "";
	private String twitterUrl;
	private String facebookUrl;
	private boolean isSimF = false;
	private String Sound ="";
	/**
	 * Coordinates are kept as the raw strings from the response; nothing here converts them to
	 * numbers.
	 */
	private String Lat="";
	private String Long="";
	private String Relia="";

	public String getSound() {
		return Sound;
	}

	public void setSound(String sound) {
		Sound = sound;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLong() {
		return Long;
	}

	public void setLong(String l) {
		Long = l;
	}

	public String getRelia() {
		return Relia;
	}

	public void setRelia(String relia) {
		Relia = relia;
	}

	public String getLang() {
		return Lang;
	}

	public void setLang(String lang) {
		Lang = lang;
	}

	public String getIconFormat() {
		return IconFormat;
	}

	public void setIconFormat(String iconFormat) {
		IconFormat = iconFormat;
	}

	public String getIconLocation() {
		return IconLocation;
	}

	public void setIconLocation(String iconLocation) {
		IconLocation = iconLocation;
	}

	public String getStationMime() {
		return StationMime;
	}

	public void setStationMime(String stationMime) {
		StationMime = stationMime;
	}

	public String getIconLang() {
		return IconLang;
	}

	public void setIconLang(String iconLang) {
		IconLang = iconLang;
	}

	private String websiteUrl = "";
	/**
	 * Cached favourite flag, set from the Bookmark element by parse and updated by
	 * isFavourite(Context).
	 */
	private boolean isFavourite = false;
	private boolean isSponsored = false;
	private boolean hasPodcast = false;
	private boolean hasSchedule = false;
	private String bandWidth;
	private String moreFromNetworkUrl;
	private String stationLocation = "";
	/**
	 * Set only from a HasPod value other than "false"; it stays null otherwise.
	 */
	private String podcastsUrl = null;
	private boolean isShowEpisode = false;
	/**
	 * Fixed so that serialized stations stay readable while field changes keep the form
	 * compatible. Changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -3443054505401908503L;

	/**
	 * Not a plain getter. When the flag is already true, the station is written to the device
	 * favourites on every call. When it is false, the device store is asked and its answer is
	 * cached. Once true, the flag stays true until setFavourite(false), so later calls take the
	 * first branch.
	 */
	public boolean isFavourite(Context context) {
		if (isFavourite)
			FavouritesHelper.instance()
					.addStationToFavoritesInDevice(this, context);
		else
			isFavourite = FavouritesHelper.instance().isStationFav(this,
					context);

		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public boolean isShowEpisode() {
		return isShowEpisode;
	}

	public void setIsShowEpisode(boolean isEpisode) {
		isShowEpisode = isEpisode;
	}

	public String getPodcastsUrl() {
		return podcastsUrl;
	}

	public void setPodcastsUrl(String podcastsUrl) {
		this.podcastsUrl = podcastsUrl;
	}

	public boolean hasPodcast() {
		return hasPodcast;
	}

	public void setHasPodcast(boolean hasPodcast) {
		this.hasPodcast = hasPodcast;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getStationLocation() {
		return stationLocation;
	}

	public void setStationLocation(String stationLocation) {
		this.stationLocation = stationLocation;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationLogo() {
		return stationLogo;
	}

	public void setStationLogo(String stationLogo) {
		this.stationLogo = stationLogo;
	}

	public String getPlayerLogo() {
		return playerLogo;
	}

	public void setPlayerLogo(String playerLogo) {
		this.playerLogo = playerLogo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTwitterUrl() {
		return twitterUrl;
	}

	public void setTwitterUrl(String twitterUrl) {
		this.twitterUrl = twitterUrl;
	}

	public String getFacebookUrl() {
		return facebookUrl;
	}

	public void setFacebookUrl(String facebookUrl) {
		this.facebookUrl = facebookUrl;
	}

	public boolean isSponsored() {
		return isSponsored;
	}

	public void setSponsored(boolean isSponsored) {
		this.isSponsored = isSponsored;
	}

	/**
	 * Lists every field on its own line, including fields that have no getter.
	 */
	@Override
	public String toString() {
		return "Station [name=" + name + "\n format=" + format
				+ "\n location=" + location + "\n description=" + description
				+ "\n stationUrl=" + stationUrl + "\n stationLogo="
				+ stationLogo + "\n playerLogo=" + playerLogo + "\n stationId="
				+ stationId + "\n bookmark=" + bookmark + "\n bandWidth="
				+ bandWidth + "\n websiteUrl=" + websiteUrl + "\n Lang="
				+ Lang + "\n IconFormat=" + IconFormat + "\n IconLocation="
				+ IconLocation + "\n StationMime=" + StationMime
				+ "\n IconLang=" + IconLang + "\n stationLocation="
				+ stationLocation + "\n hasSchedule=" + hasSchedule
				+ "\n hasPodcast=" + hasPodcast + "\n podcastsUrl="
				+ podcastsUrl + "\n isSponsored=" + isSponsored
				+ "\n twitterUrl=" + twitterUrl + "\n facebookUrl="
				+ facebookUrl + "\n isShowEpisode=" + isShowEpisode
				+ "\n isFavourite=" + isFavourite + "\n isSimF=" + isSimF + "\n Sound="
				+ Sound + "\n Lat="
				+ Lat + "\n Long="
				+ Long + "\n Relia="
				+ Relia + "\n moreFromNetworkUrl=" + moreFromNetworkUrl + "]";
	}

	public void setStationUrl(String stationUrl) {
		this.stationUrl = stationUrl;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public String getStationUrl() {
		return stationUrl;
	}

	public boolean hasSchedule() {
		return hasSchedule;
	}

	public void setSchedule(boolean hasSchedule) {
		this.hasSchedule = hasSchedule;
	}

	/**
	 * Called with one element name and its text, and assigns the matching field. The constant sits
	 * on the left of each equals, so a null key passes every test and reaches setOtherValues.
	 */
	@Override
	public void parse(String key, String value) {
		if (STATION_NAME_TAG.equals(key)) {
			setName(value);
		} else if (STATION_FORMAT_TAG.equals(key)) {
			setFormat(value);
		} else if (STATION_LOCATION_TAG.equals(key)) {
			setLocation(value);
		} else if (STATION_DESCRIPTION_TAG.equals(key)) {
			setDescription(value);
		} else if (STATION_URL_TAG.equals(key)) {
			setStationUrl(value);
		} else if (STATION_LOGO_TAG.equals(key)) {
			setStationLogo(value);
		} else if (STATION_ID_TAG.equals(key)) {
			setStationId(value);
		} else if (SPONSORED_TAG.equals(key)) {
			// Only exactly "Y" sets the flag. Any other value leaves it as it was rather than
			// clearing it.
			if (value.equals("Y")) {
				setSponsored(true);
			}
		} else if (HAS_SCHEDULE_TAG.equals(key)) {
			// Any value other than "false", in any case, counts as true, so "no" or an empty value
			// sets the flag.
			if (value.equalsIgnoreCase("false")) {
				hasSchedule = false;
			} else {
				hasSchedule = true;
			}
		} else if (HAS_PODCAST_TAG.equals(key)) {
			// For HasPod the value doubles as the podcasts URL. "false" clears the flag but keeps
			// any earlier podcastsUrl, while anything else sets the flag and stores the value.
			if (value.equalsIgnoreCase("false")) {
				hasPodcast = false;
			} else {
				hasPodcast = true;
				setPodcastsUrl(value);
			}
		} else if (BOOKMARK_TAG.equals(key)) {
			// The station is marked favourite when the bookmark value contains "removeFavs" in any
			// case. Otherwise the flag is set to false, overriding an earlier true.
			setBookmark(value);
			setFavourite(isFavorite(value));
		} else if (STATION_WEBSITE_URL_TAG.equals(key)) {
			setWebsiteUrl(value);
		} else if (SOCIAL_TW_TAG.equals(key)) {
			setTwitterUrl(value);
		} else if (SOCIAL_FB_TAG.equals(key)) {
			setFacebookUrl(value);
		} else if (MORE_FROM_NETWORK_TAG.equals(key)) {
			// "false" in any case stores null; any other value is kept as the network URL.
			if (!value.equalsIgnoreCase("false")) {
				setMoreFromNetworkUrl(value);
			} else {
				setMoreFromNetworkUrl(null);
			}
		} else if (STATION_BAND_WIDTH.equals(key)) {
			setBandWidth(value);
		} else if (STATION_Lang.equals(key)) {
			setLang(value);
		} else if (STATION_IconFormat.equals(key)) {
			setIconFormat(value);
		} else if (STATION_IconLocation.equals(key)) {
			setIconLocation(value);
		} else if (STATION_StationMime.equals(key)) {
			setStationMime(value);
		} else if (STATION_IconLang.equals(key)) {
			setIconLang(value);
		}  else if (STATION_Sound.equals(key)) {
			setSound(value);
		} else if (STATION_Lat.equals(key)) {
			setLat(value);
		} else if (STATION_Long.equals(key)) {
			setLong(value);
		} else if (STATION_Relia.equals(key)) {
			setRelia(value);
		} else {
			// Keys not handled here go to BaseModel.
			setOtherValues(key, value);
		}
	}

	public String getBandWidth() {
		return bandWidth;
	}

	public void setBandWidth(String bandWidth) {
		this.bandWidth = bandWidth;
	}

	public String getMoreFromNetworkUrl() {
		return moreFromNetworkUrl;
	}

	/**
	 * Both branches store the argument as given, so null clears the URL.
	 */
	public void setMoreFromNetworkUrl(String moreFromNetworkUrl) {
		if (moreFromNetworkUrl != null)
			this.moreFromNetworkUrl = moreFromNetworkUrl;
		else
			this.moreFromNetworkUrl = null;
	}

	/**
	 * True only for a non-null, non-empty URL. A HasNet value of "false" gives null and an empty
	 * value gives "", so both return false.
	 */
	public boolean hasMoreFromNetwork() {
		return !TextUtils.isEmpty(moreFromNetworkUrl);
	}

	/**
	 * Case-insensitive substring test: "id=1&REMOVEFAVS" yields true, and "id=1&addFavs" yields
	 * false.
	 */
	private boolean isFavorite(String url) {
		return (url.toLowerCase().contains(REMOVE_BOOKMARK.toLowerCase()));
	}

}
