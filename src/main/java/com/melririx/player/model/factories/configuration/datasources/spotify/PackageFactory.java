/*
 * Creates and serializes ten kinds of Spotify model part, from data source and user down to
 * tracks, albums, playlists and genres, through one group of four static methods per type. For
 * each type, setXContent fills an instance from a dom4j element and getXContent writes one into an
 * element. Two newX overloads construct an instance either around a model part or by parsing an
 * InputStream. The stream overload chains the others: it builds an empty instance, loads a
 * document and passes the root element to setXContent with a "#//@"-based prefix. All XML mapping
 * goes to static helpers on the matching implementation classes, and the class keeps no state of
 * its own.
 */
package com.melririx.player.model.factories.configuration.datasources.spotify;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbum;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyAlbums;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyArtist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyDataSource;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyGenre;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyItem;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyPlaylist;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTracks;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyUser;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyAlbumImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyAlbumsImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyArtistImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyDataSourceImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyGenreImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyItemImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyPlaylistImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyTracksImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.DefaultSpotifyUserImpl;
import com.melririx.player.model.configuration.datasources.spotify.impl.SpotifyTrackImpl;

public class PackageFactory {

	/**
	 * Accepts null for the target; in that case a new DefaultSpotifyDataSourceImpl with no parent
	 * model part is made. The result may therefore be a different object from the argument, and
	 * callers should keep the returned reference.
	 */
	public static SpotifyDataSource setSpotifyDataSourceContent(SpotifyDataSource _SpotifyDataSource, org.dom4j.Element element, String prefix) {

		if (_SpotifyDataSource == null) {
			_SpotifyDataSource = newSpotifyDataSource((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		// The reference string is set from the prefix first. The static helper then receives the
		// same prefix together with the element and the labelled instance.
		_SpotifyDataSource.set_ReferenceString(prefix);

		DefaultSpotifyDataSourceImpl.set_ModelPartFromElement(_SpotifyDataSource, element, prefix);

		return _SpotifyDataSource;
	}

	/**
	 * Unlike the setter, this creates no instance when the argument is null. Whatever is passed
	 * goes to the helper as given, and the helper supplies the returned element.
	 */
	public static org.dom4j.Element getSpotifyDataSourceContent(SpotifyDataSource inSpotifyDataSource, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyDataSourceImpl.get_ModelPartAsElement(inSpotifyDataSource, element, prefix);
	}

	/**
	 * The setter and the stream overload both call this with a null cast, because a bare null
	 * would match both newSpotifyDataSource overloads and would not compile.
	 */
	public static SpotifyDataSource newSpotifyDataSource(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyDataSourceImpl(_defaultModelPart);
	}

	/**
	 * An empty instance is created before the stream is read. When loadDocument returns null, the
	 * caller gets that unfilled instance rather than null. Loading errors propagate through the
	 * declared Exception.
	 */
	public static SpotifyDataSource newSpotifyDataSource(java.io.InputStream inputStream) throws Exception {
		SpotifyDataSource _SpotifyDataSource = newSpotifyDataSource((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			// The setter's return value can be dropped: the instance passed in is non-null, so it
			// is the same object the setter fills and returns. The prefix is "#//@" plus the local
			// name of DEFAULT_QNAME, so a name N gives "#//@N".
			setSpotifyDataSourceContent(_SpotifyDataSource, document.getRootElement(), "#//@" + SpotifyDataSource.DEFAULT_QNAME.getName());

		}

		return _SpotifyDataSource;
	}

	/**
	 * Items follow the data source steps. On a null target, the instance comes from newSpotifyItem
	 * with a null model part, and DefaultSpotifyItemImpl's static helper reads the element into
	 * it.
	 */
	public static SpotifyItem setSpotifyItemContent(SpotifyItem _SpotifyItem, org.dom4j.Element element, String prefix) {

		if (_SpotifyItem == null) {
			_SpotifyItem = newSpotifyItem((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyItem.set_ReferenceString(prefix);

		DefaultSpotifyItemImpl.set_ModelPartFromElement(_SpotifyItem, element, prefix);

		return _SpotifyItem;
	}

	public static org.dom4j.Element getSpotifyItemContent(SpotifyItem inSpotifyItem, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyItemImpl.get_ModelPartAsElement(inSpotifyItem, element, prefix);
	}

	public static SpotifyItem newSpotifyItem(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyItemImpl(_defaultModelPart);
	}

	/**
	 * Here the prefix is built from SpotifyItem.DEFAULT_QNAME, not the data source's, so each type
	 * reads its root under its own "#//@" reference.
	 */
	public static SpotifyItem newSpotifyItem(java.io.InputStream inputStream) throws Exception {
		SpotifyItem _SpotifyItem = newSpotifyItem((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyItemContent(_SpotifyItem, document.getRootElement(), "#//@" + SpotifyItem.DEFAULT_QNAME.getName());

		}

		return _SpotifyItem;
	}

	/**
	 * For tracks, both a newly created target and the static reader come from SpotifyTrackImpl,
	 * the one implementation class here without the Default prefix. A caller-supplied SpotifyTrack
	 * of another implementation is still handed to that helper, since the parameter is typed by
	 * the interface.
	 */
	public static SpotifyTrack setSpotifyTrackContent(SpotifyTrack _SpotifyTrack, org.dom4j.Element element, String prefix) {

		if (_SpotifyTrack == null) {
			_SpotifyTrack = newSpotifyTrack((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyTrack.set_ReferenceString(prefix);

		SpotifyTrackImpl.set_ModelPartFromElement(_SpotifyTrack, element, prefix);

		return _SpotifyTrack;
	}

	public static org.dom4j.Element getSpotifyTrackContent(SpotifyTrack inSpotifyTrack, org.dom4j.Element element, String prefix) {
		return SpotifyTrackImpl.get_ModelPartAsElement(inSpotifyTrack, element, prefix);
	}

	/**
	 * Returns a SpotifyTrackImpl wrapping the given model part. The setter and the stream overload
	 * pass null here.
	 */
	public static SpotifyTrack newSpotifyTrack(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new SpotifyTrackImpl(_defaultModelPart);
	}

	public static SpotifyTrack newSpotifyTrack(java.io.InputStream inputStream) throws Exception {
		SpotifyTrack _SpotifyTrack = newSpotifyTrack((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			// If loadDocument returned null, this step is skipped and the unfilled
			// SpotifyTrackImpl from the first step is returned as it is.
			setSpotifyTrackContent(_SpotifyTrack, document.getRootElement(), "#//@" + SpotifyTrack.DEFAULT_QNAME.getName());

		}

		return _SpotifyTrack;
	}

	/**
	 * A supplied album is reused rather than copied, and set_ReferenceString is called on it again
	 * with each new prefix.
	 */
	public static SpotifyAlbum setSpotifyAlbumContent(SpotifyAlbum _SpotifyAlbum, org.dom4j.Element element, String prefix) {

		if (_SpotifyAlbum == null) {
			_SpotifyAlbum = newSpotifyAlbum((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyAlbum.set_ReferenceString(prefix);

		DefaultSpotifyAlbumImpl.set_ModelPartFromElement(_SpotifyAlbum, element, prefix);

		return _SpotifyAlbum;
	}

	public static org.dom4j.Element getSpotifyAlbumContent(SpotifyAlbum inSpotifyAlbum, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyAlbumImpl.get_ModelPartAsElement(inSpotifyAlbum, element, prefix);
	}

	public static SpotifyAlbum newSpotifyAlbum(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyAlbumImpl(_defaultModelPart);
	}

	/**
	 * Albums parsed from a stream get the prefix "#//@" plus the local name of
	 * SpotifyAlbum.DEFAULT_QNAME.
	 */
	public static SpotifyAlbum newSpotifyAlbum(java.io.InputStream inputStream) throws Exception {
		SpotifyAlbum _SpotifyAlbum = newSpotifyAlbum((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyAlbumContent(_SpotifyAlbum, document.getRootElement(), "#//@" + SpotifyAlbum.DEFAULT_QNAME.getName());

		}

		return _SpotifyAlbum;
	}

	/**
	 * Artists are filled through DefaultSpotifyArtistImpl's static helper even when the supplied
	 * object is another SpotifyArtist implementation.
	 */
	public static SpotifyArtist setSpotifyArtistContent(SpotifyArtist _SpotifyArtist, org.dom4j.Element element, String prefix) {

		if (_SpotifyArtist == null) {
			_SpotifyArtist = newSpotifyArtist((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyArtist.set_ReferenceString(prefix);

		DefaultSpotifyArtistImpl.set_ModelPartFromElement(_SpotifyArtist, element, prefix);

		return _SpotifyArtist;
	}

	public static org.dom4j.Element getSpotifyArtistContent(SpotifyArtist inSpotifyArtist, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyArtistImpl.get_ModelPartAsElement(inSpotifyArtist, element, prefix);
	}

	public static SpotifyArtist newSpotifyArtist(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyArtistImpl(_defaultModelPart);
	}

	/**
	 * The stream overload for artists creates the instance first, so a stream with no document
	 * still yields a non-null, empty artist.
	 */
	public static SpotifyArtist newSpotifyArtist(java.io.InputStream inputStream) throws Exception {
		SpotifyArtist _SpotifyArtist = newSpotifyArtist((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyArtistContent(_SpotifyArtist, document.getRootElement(), "#//@" + SpotifyArtist.DEFAULT_QNAME.getName());

		}

		return _SpotifyArtist;
	}

	/**
	 * SpotifyTracks is a separate type from SpotifyTrack. It has its own DefaultSpotifyTracksImpl
	 * helper and its own DEFAULT_QNAME for the stream prefix.
	 */
	public static SpotifyTracks setSpotifyTracksContent(SpotifyTracks _SpotifyTracks, org.dom4j.Element element, String prefix) {

		if (_SpotifyTracks == null) {
			_SpotifyTracks = newSpotifyTracks((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyTracks.set_ReferenceString(prefix);

		DefaultSpotifyTracksImpl.set_ModelPartFromElement(_SpotifyTracks, element, prefix);

		return _SpotifyTracks;
	}

	public static org.dom4j.Element getSpotifyTracksContent(SpotifyTracks inSpotifyTracks, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyTracksImpl.get_ModelPartAsElement(inSpotifyTracks, element, prefix);
	}

	public static SpotifyTracks newSpotifyTracks(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyTracksImpl(_defaultModelPart);
	}

	/**
	 * The result of setSpotifyTracksContent is ignored, because the instance passed in is non-null
	 * and so is returned unchanged in identity.
	 */
	public static SpotifyTracks newSpotifyTracks(java.io.InputStream inputStream) throws Exception {
		SpotifyTracks _SpotifyTracks = newSpotifyTracks((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyTracksContent(_SpotifyTracks, document.getRootElement(), "#//@" + SpotifyTracks.DEFAULT_QNAME.getName());

		}

		return _SpotifyTracks;
	}

	/**
	 * SpotifyAlbums is likewise distinct from SpotifyAlbum. Reading and writing go through
	 * DefaultSpotifyAlbumsImpl, never the single-album helper.
	 */
	public static SpotifyAlbums setSpotifyAlbumsContent(SpotifyAlbums _SpotifyAlbums, org.dom4j.Element element, String prefix) {

		if (_SpotifyAlbums == null) {
			_SpotifyAlbums = newSpotifyAlbums((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyAlbums.set_ReferenceString(prefix);

		DefaultSpotifyAlbumsImpl.set_ModelPartFromElement(_SpotifyAlbums, element, prefix);

		return _SpotifyAlbums;
	}

	public static org.dom4j.Element getSpotifyAlbumsContent(SpotifyAlbums inSpotifyAlbums, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyAlbumsImpl.get_ModelPartAsElement(inSpotifyAlbums, element, prefix);
	}

	public static SpotifyAlbums newSpotifyAlbums(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyAlbumsImpl(_defaultModelPart);
	}

	public static SpotifyAlbums newSpotifyAlbums(java.io.InputStream inputStream) throws Exception {
		SpotifyAlbums _SpotifyAlbums = newSpotifyAlbums((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyAlbumsContent(_SpotifyAlbums, document.getRootElement(), "#//@" + SpotifyAlbums.DEFAULT_QNAME.getName());

		}

		return _SpotifyAlbums;
	}

	/**
	 * Users follow the same order: create on null, set the reference string from the prefix, then
	 * let DefaultSpotifyUserImpl's helper read the element.
	 */
	public static SpotifyUser setSpotifyUserContent(SpotifyUser _SpotifyUser, org.dom4j.Element element, String prefix) {

		if (_SpotifyUser == null) {
			_SpotifyUser = newSpotifyUser((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyUser.set_ReferenceString(prefix);

		DefaultSpotifyUserImpl.set_ModelPartFromElement(_SpotifyUser, element, prefix);

		return _SpotifyUser;
	}

	public static org.dom4j.Element getSpotifyUserContent(SpotifyUser inSpotifyUser, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyUserImpl.get_ModelPartAsElement(inSpotifyUser, element, prefix);
	}

	public static SpotifyUser newSpotifyUser(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyUserImpl(_defaultModelPart);
	}

	/**
	 * The user prefix comes from SpotifyUser.DEFAULT_QNAME, and the root element of the loaded
	 * document is what the setter receives.
	 */
	public static SpotifyUser newSpotifyUser(java.io.InputStream inputStream) throws Exception {
		SpotifyUser _SpotifyUser = newSpotifyUser((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyUserContent(_SpotifyUser, document.getRootElement(), "#//@" + SpotifyUser.DEFAULT_QNAME.getName());

		}

		return _SpotifyUser;
	}

	/**
	 * Playlists use DefaultSpotifyPlaylistImpl for both construction and element reading, so a
	 * null target becomes that class.
	 */
	public static SpotifyPlaylist setSpotifyPlaylistContent(SpotifyPlaylist _SpotifyPlaylist, org.dom4j.Element element, String prefix) {

		if (_SpotifyPlaylist == null) {
			_SpotifyPlaylist = newSpotifyPlaylist((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyPlaylist.set_ReferenceString(prefix);

		DefaultSpotifyPlaylistImpl.set_ModelPartFromElement(_SpotifyPlaylist, element, prefix);

		return _SpotifyPlaylist;
	}

	public static org.dom4j.Element getSpotifyPlaylistContent(SpotifyPlaylist inSpotifyPlaylist, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyPlaylistImpl.get_ModelPartAsElement(inSpotifyPlaylist, element, prefix);
	}

	public static SpotifyPlaylist newSpotifyPlaylist(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyPlaylistImpl(_defaultModelPart);
	}

	/**
	 * As with the other stream overloads, a null document leaves an empty playlist, while anything
	 * loadDocument throws reaches the caller.
	 */
	public static SpotifyPlaylist newSpotifyPlaylist(java.io.InputStream inputStream) throws Exception {
		SpotifyPlaylist _SpotifyPlaylist = newSpotifyPlaylist((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyPlaylistContent(_SpotifyPlaylist, document.getRootElement(), "#//@" + SpotifyPlaylist.DEFAULT_QNAME.getName());

		}

		return _SpotifyPlaylist;
	}

	/**
	 * Genres follow the same steps. A null target becomes a DefaultSpotifyGenreImpl before the
	 * reference string is set, so set_ReferenceString is never called on null.
	 */
	public static SpotifyGenre setSpotifyGenreContent(SpotifyGenre _SpotifyGenre, org.dom4j.Element element, String prefix) {

		if (_SpotifyGenre == null) {
			_SpotifyGenre = newSpotifyGenre((de.allevel.fxl.modeling.DefaultModelPart) null);
		}

		_SpotifyGenre.set_ReferenceString(prefix);

		DefaultSpotifyGenreImpl.set_ModelPartFromElement(_SpotifyGenre, element, prefix);

		return _SpotifyGenre;
	}

	public static org.dom4j.Element getSpotifyGenreContent(SpotifyGenre inSpotifyGenre, org.dom4j.Element element, String prefix) {
		return DefaultSpotifyGenreImpl.get_ModelPartAsElement(inSpotifyGenre, element, prefix);
	}

	public static SpotifyGenre newSpotifyGenre(de.allevel.fxl.modeling.DefaultModelPart _defaultModelPart) {
		return new DefaultSpotifyGenreImpl(_defaultModelPart);
	}

	/**
	 * This is the last stream overload and, like the others, it declares Exception. Whatever
	 * loadDocument throws reaches the caller, while a null document leaves an empty genre.
	 */
	public static SpotifyGenre newSpotifyGenre(java.io.InputStream inputStream) throws Exception {
		SpotifyGenre _SpotifyGenre = newSpotifyGenre((de.allevel.fxl.modeling.DefaultModelPart) null);
		org.dom4j.Document document = de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil.loadDocument(inputStream);
		if (document != null) {
			setSpotifyGenreContent(_SpotifyGenre, document.getRootElement(), "#//@" + SpotifyGenre.DEFAULT_QNAME.getName());

		}

		return _SpotifyGenre;
	}

}
