/*
 * Converts the ten Tidal configuration model types between model objects and dom4j XML elements:
 * data source, item, track, album, artist, the track and album lists, streaming data source, user,
 * playlist and genre. Each type gets the same four static methods. A wrapper picks the concrete
 * implementation for an optional parent, and a stream loader builds a parentless instance and
 * fills it from the parsed root element. A setter stores a reference string and hands element
 * parsing to the implementation class, and a getter hands writing back the same way. The stream
 * loader relies on the setter, which relies on the wrapper when its target is null.
 */
package com.melririx.player.model.factories.configuration.datasources.tidal;

import com.melririx.player.model.configuration.datasources.tidal.TidalAlbum;
import com.melririx.player.model.configuration.datasources.tidal.TidalAlbums;
import com.melririx.player.model.configuration.datasources.tidal.TidalArtist;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalGenre;
import com.melririx.player.model.configuration.datasources.tidal.TidalItem;
import com.melririx.player.model.configuration.datasources.tidal.TidalPlaylist;
import com.melririx.player.model.configuration.datasources.tidal.TidalStreamingDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.configuration.datasources.tidal.TidalTracks;
import com.melririx.player.model.configuration.datasources.tidal.TidalUser;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalAlbumImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalAlbumsImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalArtistImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalDataSourceImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalGenreImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalItemImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalPlaylistImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalStreamingDataSourceImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalTracksImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.DefaultTidalUserImpl;
import com.melririx.player.model.configuration.datasources.tidal.impl.TidalTrackImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

 /**
  * Every member is static and no fields are kept, so calls share no state through this class.
  */
 public class PackageFactory {

	 /**
	  * An instance adds nothing, since every method here is static.
	  */
	 public PackageFactory(){
		//Default Constructor
	}


	// Factory methods to create element TidalDataSource.
	public static TidalDataSource setTidalDataSourceContent(TidalDataSource inTidalDataSource, Element inElement, String inReferenceString)
	{
		// A null target is replaced by a fresh parentless instance, so callers must keep the
		// returned reference rather than the argument they passed.
		if (inTidalDataSource == null)
			inTidalDataSource = newTidalDataSource((DefaultModelPart) null);
		// The reference is stored on the instance before its content is read, so it is already set
		// when the implementation's element parser runs.
		inTidalDataSource.set_ReferenceString(inReferenceString);
		// Reading the element into the instance is left to the implementation class's static
		// helper; this method adds only the null fallback and the reference.
		DefaultTidalDataSourceImpl.set_ModelPartFromElement(inTidalDataSource, inElement, inReferenceString);
		return inTidalDataSource;
	}

	/**
	 * Writing out is delegated the same way; the result is whatever element the implementation
	 * helper returns for this target element and reference.
	 */
	public static Element getTidalDataSourceContent(TidalDataSource inTidalDataSource, Element inElement, String inReferenceString)
	{
		return DefaultTidalDataSourceImpl.get_ModelPartAsElement(inTidalDataSource, inElement, inReferenceString);
	}

	/**
	 * Hides the concrete implementation so callers depend only on the interface; a null parent
	 * gives a top-level instance, which is how the other methods here call it.
	 */
	public static TidalDataSource newTidalDataSource(DefaultModelPart inParent)
	{
		TidalDataSource _inst = new DefaultTidalDataSourceImpl(inParent);
		return _inst;
	}

	/**
	 * Parses a whole XML document from the stream; any exception from loading or filling reaches
	 * the caller, as the throws clause allows.
	 */
	public static TidalDataSource newTidalDataSource(InputStream stream) throws Exception 
	{
		// The instance exists before parsing, so the caller still gets an object, not null, even
		// when nothing is read.
		TidalDataSource _inst = newTidalDataSource((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		// With no document the content step is skipped and the empty instance is returned;
		// otherwise the root is read under the reference "#//@" plus the type's default name, so a
		// name of data would give "#//@data".
		if (doc != null)
			setTidalDataSourceContent(_inst, doc.getRootElement(),"#//@" + TidalDataSource.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalItem.
	public static TidalItem setTidalItemContent(TidalItem inTidalItem, Element inElement, String inReferenceString)
	{
		// Same null fallback as the data source setter: the new item has no parent, and only the
		// return value refers to it.
		if (inTidalItem == null)
			inTidalItem = newTidalItem((DefaultModelPart) null);
		// Set before parsing, matching the order used for every type in this class.
		inTidalItem.set_ReferenceString(inReferenceString);
		DefaultTidalItemImpl.set_ModelPartFromElement(inTidalItem, inElement, inReferenceString);
		return inTidalItem;
	}

	/**
	 * Element writing for items goes through the item implementation's static helper.
	 */
	public static Element getTidalItemContent(TidalItem inTidalItem, Element inElement, String inReferenceString)
	{
		return DefaultTidalItemImpl.get_ModelPartAsElement(inTidalItem, inElement, inReferenceString);
	}

	/**
	 * Each call builds a separate item attached to the given parent, or to none when it is null.
	 */
	public static TidalItem newTidalItem(DefaultModelPart inParent)
	{
		TidalItem _inst = new DefaultTidalItemImpl(inParent);
		return _inst;
	}

	public static TidalItem newTidalItem(InputStream stream) throws Exception 
	{
		// Created first so a null document still yields a usable, unfilled item.
		TidalItem _inst = newTidalItem((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		// The reference passed on is built from the item's default name, so the loaded root
		// behaves like a top-level item.
		if (doc != null)
			setTidalItemContent(_inst, doc.getRootElement(),"#//@" + TidalItem.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalTrack.
	public static TidalTrack setTidalTrackContent(TidalTrack inTidalTrack, Element inElement, String inReferenceString)
	{
		// A null track is replaced by a parentless one built by newTidalTrack, so the caller must
		// use the returned object.
		if (inTidalTrack == null)
			inTidalTrack = newTidalTrack((DefaultModelPart) null);
		inTidalTrack.set_ReferenceString(inReferenceString);
		// Track parsing is delegated to TidalTrackImpl, the same class newTidalTrack instantiates.
		TidalTrackImpl.set_ModelPartFromElement(inTidalTrack, inElement, inReferenceString);
		return inTidalTrack;
	}

	public static Element getTidalTrackContent(TidalTrack inTidalTrack, Element inElement, String inReferenceString)
	{
		// Track output likewise goes through TidalTrackImpl's static helper.
		return TidalTrackImpl.get_ModelPartAsElement(inTidalTrack, inElement, inReferenceString);
	}

	public static TidalTrack newTidalTrack(DefaultModelPart inParent)
	{
		TidalTrack _inst = new TidalTrackImpl(inParent);
		return _inst;
	}

	public static TidalTrack newTidalTrack(InputStream stream) throws Exception 
	{
		// Parentless track made before loading; exceptions from the stream propagate.
		TidalTrack _inst = newTidalTrack((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		// A null document leaves the track empty; otherwise its root is read under the track's
		// default-name reference.
		if (doc != null)
			setTidalTrackContent(_inst, doc.getRootElement(),"#//@" + TidalTrack.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalAlbum.
	public static TidalAlbum setTidalAlbumContent(TidalAlbum inTidalAlbum, Element inElement, String inReferenceString)
	{
		// Album setter follows the same pattern: create when null, store the reference, then
		// delegate parsing.
		if (inTidalAlbum == null)
			inTidalAlbum = newTidalAlbum((DefaultModelPart) null);
		inTidalAlbum.set_ReferenceString(inReferenceString);
		DefaultTidalAlbumImpl.set_ModelPartFromElement(inTidalAlbum, inElement, inReferenceString);
		return inTidalAlbum;
	}

	public static Element getTidalAlbumContent(TidalAlbum inTidalAlbum, Element inElement, String inReferenceString)
	{
		// Album output is produced by the album implementation's helper for the given element.
		return DefaultTidalAlbumImpl.get_ModelPartAsElement(inTidalAlbum, inElement, inReferenceString);
	}

	public static TidalAlbum newTidalAlbum(DefaultModelPart inParent)
	{
		TidalAlbum _inst = new DefaultTidalAlbumImpl(inParent);
		return _inst;
	}

	public static TidalAlbum newTidalAlbum(InputStream stream) throws Exception 
	{
		// Album created without a parent before the stream is read.
		TidalAlbum _inst = newTidalAlbum((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		// Only a non-null document fills the album; the reference comes from the album's default
		// name.
		if (doc != null)
			setTidalAlbumContent(_inst, doc.getRootElement(),"#//@" + TidalAlbum.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalArtist.
	public static TidalArtist setTidalArtistContent(TidalArtist inTidalArtist, Element inElement, String inReferenceString)
	{
		// Null artist replaced by a parentless one; the returned object is the one filled.
		if (inTidalArtist == null)
			inTidalArtist = newTidalArtist((DefaultModelPart) null);
		inTidalArtist.set_ReferenceString(inReferenceString);
		// Artist parsing is handled by the artist implementation's static helper.
		DefaultTidalArtistImpl.set_ModelPartFromElement(inTidalArtist, inElement, inReferenceString);
		return inTidalArtist;
	}

	public static Element getTidalArtistContent(TidalArtist inTidalArtist, Element inElement, String inReferenceString)
	{
		return DefaultTidalArtistImpl.get_ModelPartAsElement(inTidalArtist, inElement, inReferenceString);
	}

	public static TidalArtist newTidalArtist(DefaultModelPart inParent)
	{
		TidalArtist _inst = new DefaultTidalArtistImpl(inParent);
		return _inst;
	}

	public static TidalArtist newTidalArtist(InputStream stream) throws Exception 
	{
		// Parentless artist made first so a failed or empty load still returns an object.
		TidalArtist _inst = newTidalArtist((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		if (doc != null)
			setTidalArtistContent(_inst, doc.getRootElement(),"#//@" + TidalArtist.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalTracks.
	public static TidalTracks setTidalTracksContent(TidalTracks inTidalTracks, Element inElement, String inReferenceString)
	{
		// The track list setter creates an empty list object when given null, then fills it from
		// the element.
		if (inTidalTracks == null)
			inTidalTracks = newTidalTracks((DefaultModelPart) null);
		inTidalTracks.set_ReferenceString(inReferenceString);
		// Child content of the list element is handled by the list implementation, not here.
		DefaultTidalTracksImpl.set_ModelPartFromElement(inTidalTracks, inElement, inReferenceString);
		return inTidalTracks;
	}

	public static Element getTidalTracksContent(TidalTracks inTidalTracks, Element inElement, String inReferenceString)
	{
		return DefaultTidalTracksImpl.get_ModelPartAsElement(inTidalTracks, inElement, inReferenceString);
	}

	public static TidalTracks newTidalTracks(DefaultModelPart inParent)
	{
		TidalTracks _inst = new DefaultTidalTracksImpl(inParent);
		return _inst;
	}

	public static TidalTracks newTidalTracks(InputStream stream) throws Exception 
	{
		// Parentless track list made before parsing the stream.
		TidalTracks _inst = newTidalTracks((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		// Root element of the stream is read as a track list under its default-name reference.
		if (doc != null)
			setTidalTracksContent(_inst, doc.getRootElement(),"#//@" + TidalTracks.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalAlbums.
	public static TidalAlbums setTidalAlbumsContent(TidalAlbums inTidalAlbums, Element inElement, String inReferenceString)
	{
		// Album list setter mirrors the track list setter, creating an empty object for a null
		// target.
		if (inTidalAlbums == null)
			inTidalAlbums = newTidalAlbums((DefaultModelPart) null);
		inTidalAlbums.set_ReferenceString(inReferenceString);
		DefaultTidalAlbumsImpl.set_ModelPartFromElement(inTidalAlbums, inElement, inReferenceString);
		return inTidalAlbums;
	}

	public static Element getTidalAlbumsContent(TidalAlbums inTidalAlbums, Element inElement, String inReferenceString)
	{
		// Album list output delegates to its implementation helper.
		return DefaultTidalAlbumsImpl.get_ModelPartAsElement(inTidalAlbums, inElement, inReferenceString);
	}

	public static TidalAlbums newTidalAlbums(DefaultModelPart inParent)
	{
		TidalAlbums _inst = new DefaultTidalAlbumsImpl(inParent);
		return _inst;
	}

	public static TidalAlbums newTidalAlbums(InputStream stream) throws Exception 
	{
		// Parentless album list built before the stream is parsed.
		TidalAlbums _inst = newTidalAlbums((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		if (doc != null)
			setTidalAlbumsContent(_inst, doc.getRootElement(),"#//@" + TidalAlbums.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalStreamingDataSource.
	public static TidalStreamingDataSource setTidalStreamingDataSourceContent(TidalStreamingDataSource inTidalStreamingDataSource, Element inElement, String inReferenceString)
	{
		// Null streaming data source replaced by a parentless instance before any content is read.
		if (inTidalStreamingDataSource == null)
			inTidalStreamingDataSource = newTidalStreamingDataSource((DefaultModelPart) null);
		inTidalStreamingDataSource.set_ReferenceString(inReferenceString);
		// The streaming data source implementation parses the element into the instance.
		DefaultTidalStreamingDataSourceImpl.set_ModelPartFromElement(inTidalStreamingDataSource, inElement, inReferenceString);
		return inTidalStreamingDataSource;
	}

	public static Element getTidalStreamingDataSourceContent(TidalStreamingDataSource inTidalStreamingDataSource, Element inElement, String inReferenceString)
	{
		return DefaultTidalStreamingDataSourceImpl.get_ModelPartAsElement(inTidalStreamingDataSource, inElement, inReferenceString);
	}

	public static TidalStreamingDataSource newTidalStreamingDataSource(DefaultModelPart inParent)
	{
		TidalStreamingDataSource _inst = new DefaultTidalStreamingDataSourceImpl(inParent);
		return _inst;
	}

	public static TidalStreamingDataSource newTidalStreamingDataSource(InputStream stream) throws Exception 
	{
		// Parentless streaming data source made first; a null document returns it unfilled.
		TidalStreamingDataSource _inst = newTidalStreamingDataSource((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		if (doc != null)
			setTidalStreamingDataSourceContent(_inst, doc.getRootElement(),"#//@" + TidalStreamingDataSource.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalUser.
	public static TidalUser setTidalUserContent(TidalUser inTidalUser, Element inElement, String inReferenceString)
	{
		// Null user replaced by a parentless instance; callers must keep the returned reference.
		if (inTidalUser == null)
			inTidalUser = newTidalUser((DefaultModelPart) null);
		inTidalUser.set_ReferenceString(inReferenceString);
		// User fields come from the element through the user implementation's helper.
		DefaultTidalUserImpl.set_ModelPartFromElement(inTidalUser, inElement, inReferenceString);
		return inTidalUser;
	}

	public static Element getTidalUserContent(TidalUser inTidalUser, Element inElement, String inReferenceString)
	{
		return DefaultTidalUserImpl.get_ModelPartAsElement(inTidalUser, inElement, inReferenceString);
	}

	public static TidalUser newTidalUser(DefaultModelPart inParent)
	{
		TidalUser _inst = new DefaultTidalUserImpl(inParent);
		return _inst;
	}

	public static TidalUser newTidalUser(InputStream stream) throws Exception 
	{
		// Parentless user made before loading; any load failure surfaces as an exception.
		TidalUser _inst = newTidalUser((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		if (doc != null)
			setTidalUserContent(_inst, doc.getRootElement(),"#//@" + TidalUser.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalPlaylist.
	public static TidalPlaylist setTidalPlaylistContent(TidalPlaylist inTidalPlaylist, Element inElement, String inReferenceString)
	{
		// Playlist setter applies the same null fallback and reference step as every other type
		// here.
		if (inTidalPlaylist == null)
			inTidalPlaylist = newTidalPlaylist((DefaultModelPart) null);
		inTidalPlaylist.set_ReferenceString(inReferenceString);
		// Playlist parsing is delegated to the playlist implementation.
		DefaultTidalPlaylistImpl.set_ModelPartFromElement(inTidalPlaylist, inElement, inReferenceString);
		return inTidalPlaylist;
	}

	public static Element getTidalPlaylistContent(TidalPlaylist inTidalPlaylist, Element inElement, String inReferenceString)
	{
		return DefaultTidalPlaylistImpl.get_ModelPartAsElement(inTidalPlaylist, inElement, inReferenceString);
	}

	public static TidalPlaylist newTidalPlaylist(DefaultModelPart inParent)
	{
		TidalPlaylist _inst = new DefaultTidalPlaylistImpl(inParent);
		return _inst;
	}

	public static TidalPlaylist newTidalPlaylist(InputStream stream) throws Exception 
	{
		// Parentless playlist created before the stream is parsed.
		TidalPlaylist _inst = newTidalPlaylist((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		// Only a non-null document fills the playlist, using its default-name reference.
		if (doc != null)
			setTidalPlaylistContent(_inst, doc.getRootElement(),"#//@" + TidalPlaylist.DEFAULT_QNAME.getName());
		return _inst;
	}

	// Factory methods to create element TidalGenre.
	public static TidalGenre setTidalGenreContent(TidalGenre inTidalGenre, Element inElement, String inReferenceString)
	{
		// Null genre replaced by a parentless instance; the returned object is the filled one.
		if (inTidalGenre == null)
			inTidalGenre = newTidalGenre((DefaultModelPart) null);
		inTidalGenre.set_ReferenceString(inReferenceString);
		// Genre content is read by the genre implementation's static helper.
		DefaultTidalGenreImpl.set_ModelPartFromElement(inTidalGenre, inElement, inReferenceString);
		return inTidalGenre;
	}

	public static Element getTidalGenreContent(TidalGenre inTidalGenre, Element inElement, String inReferenceString)
	{
		return DefaultTidalGenreImpl.get_ModelPartAsElement(inTidalGenre, inElement, inReferenceString);
	}

	public static TidalGenre newTidalGenre(DefaultModelPart inParent)
	{
		TidalGenre _inst = new DefaultTidalGenreImpl(inParent);
		return _inst;
	}

	public static TidalGenre newTidalGenre(InputStream stream) throws Exception 
	{
		// Parentless genre made first so an empty load still returns an object.
		TidalGenre _inst = newTidalGenre((DefaultModelPart) null);
		Document doc = Dom4jUtil.loadDocument(stream);
		// Root element is read as a genre under the genre's default-name reference; with no
		// document the genre stays empty.
		if (doc != null)
			setTidalGenreContent(_inst, doc.getRootElement(),"#//@" + TidalGenre.DEFAULT_QNAME.getName());
		return _inst;
	}

}
