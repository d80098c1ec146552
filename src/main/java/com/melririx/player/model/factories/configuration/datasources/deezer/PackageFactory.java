/*
 * Creates the model parts of the Deezer data source configuration and converts them to and from
 * dom4j XML elements, with one block of four static methods per part type. For each type, a create
 * method picks the implementation class, a set-content method fills a given or new part from an
 * element, a get-content method writes a part into an element, and a stream loader chains
 * creation, parsing and filling. All element reading and writing goes to static methods on the
 * matching implementation class. The factory keeps no state of its own.
 */
package com.melririx.player.model.factories.configuration.datasources.deezer;

import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbum;
import com.melririx.player.model.configuration.datasources.deezer.DeezerAlbums;
import com.melririx.player.model.configuration.datasources.deezer.DeezerArtist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerGenre;
import com.melririx.player.model.configuration.datasources.deezer.DeezerItem;
import com.melririx.player.model.configuration.datasources.deezer.DeezerPlaylist;
import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerStreamingDataSource;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTracks;
import com.melririx.player.model.configuration.datasources.deezer.DeezerUser;
import com.melririx.player.model.configuration.datasources.deezer.impl.DeezerRadioImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DeezerTrackImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerAlbumImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerAlbumsImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerArtistImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerDataSourceImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerGenreImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerItemImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerPlaylistImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerStreamingDataSourceImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerTracksImpl;
import com.melririx.player.model.configuration.datasources.deezer.impl.DefaultDeezerUserImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

	/**
	 * If the caller passes null, the part is created here with no parent, so a result is always
	 * returned; a part that is passed in is filled and returned as the same object, not a copy.
	 */
	public static DeezerDataSource setDeezerDataSourceContent(
			DeezerDataSource _DeezerDataSource, Element element,
			String reference) {
		if (_DeezerDataSource == null)
			_DeezerDataSource = PackageFactory
					.newDeezerDataSource((DefaultModelPart) null);

		// The reference is stored before the element is read, so the part already carries it while
		// the implementation fills it.
		_DeezerDataSource.set_ReferenceString(reference);

		DefaultDeezerDataSourceImpl.set_ModelPartFromElement(
				_DeezerDataSource, element, reference);

		return _DeezerDataSource;
	}

	/**
	 * Writing goes the other way: the part, the target element and the reference go to
	 * DefaultDeezerDataSourceImpl, and whatever element it returns is passed straight back.
	 */
	public static Element getDeezerDataSourceContent(
			DeezerDataSource inDeezerDataSource, Element element,
			String reference) {
		return DefaultDeezerDataSourceImpl.get_ModelPartAsElement(
				inDeezerDataSource, element, reference);
	}

	/**
	 * The set-content and stream methods call this with a null parent, so parts they create have
	 * no parent model part.
	 */
	public static DeezerDataSource newDeezerDataSource(
			DefaultModelPart parent) {
		return new DefaultDeezerDataSourceImpl(parent);
	}

	public static DeezerDataSource newDeezerDataSource(InputStream inputStream)
    throws Exception
  {
    DeezerDataSource impl = newDeezerDataSource((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    // When loadDocument yields no document, filling is skipped and the caller still receives the
    // new, empty part, so a null check on the result cannot tell that nothing was parsed.
    if (doc != null) {
      setDeezerDataSourceContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerDataSource.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	/**
	 * Items follow the same pattern as the data source and delegate to DefaultDeezerItemImpl; a
	 * null item argument is replaced by a new item with no parent before the reference is set.
	 */
	public static DeezerItem setDeezerItemContent(
			DeezerItem _DeezerItem, Element element,
			String reference) {
		if (_DeezerItem == null)
			_DeezerItem = PackageFactory
					.newDeezerItem((DefaultModelPart) null);

		_DeezerItem.set_ReferenceString(reference);

		DefaultDeezerItemImpl.set_ModelPartFromElement(
				_DeezerItem, element, reference);

		return _DeezerItem;
	}

	public static Element getDeezerItemContent(
			DeezerItem inDeezerItem, Element element,
			String reference) {
		return DefaultDeezerItemImpl.get_ModelPartAsElement(
				inDeezerItem, element, reference);
	}

	public static DeezerItem newDeezerItem(
			DefaultModelPart parent) {
		return new DefaultDeezerItemImpl(parent);
	}

	/**
	 * Reads a standalone item document: the root element is treated as the item, addressed by the
	 * reference built from the name of DeezerItem's DEFAULT_QNAME.
	 */
	public static DeezerItem newDeezerItem(InputStream inputStream)
    throws Exception
  {
    DeezerItem impl = newDeezerItem((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerItemContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerItem.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * Tracks are one of two types that do not use a Default-prefixed class: reading, writing and
	 * creation all go through DeezerTrackImpl, so changing the implementation class means changing
	 * all three places in this block.
	 */
	public static DeezerTrack setDeezerTrackContent(
			DeezerTrack _DeezerTrack, Element element,
			String reference) {
		if (_DeezerTrack == null)
			_DeezerTrack = PackageFactory
					.newDeezerTrack((DefaultModelPart) null);

		_DeezerTrack.set_ReferenceString(reference);

		DeezerTrackImpl.set_ModelPartFromElement(
				_DeezerTrack, element, reference);

		return _DeezerTrack;
	}

	public static Element getDeezerTrackContent(
			DeezerTrack inDeezerTrack, Element element,
			String reference) {
		return DeezerTrackImpl.get_ModelPartAsElement(
				inDeezerTrack, element, reference);
	}

	public static DeezerTrack newDeezerTrack(
			DefaultModelPart parent) {
		return new DeezerTrackImpl(parent);
	}

	/**
	 * The track is created before parsing, so a parse exception means it is never returned; when
	 * the document is null, the empty track is returned.
	 */
	public static DeezerTrack newDeezerTrack(InputStream inputStream)
    throws Exception
  {
    DeezerTrack impl = newDeezerTrack((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerTrackContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerTrack.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * Single albums delegate to DefaultDeezerAlbumImpl, which is a different implementation from
	 * the one used by the plural DeezerAlbums block further down, so the two types are read and
	 * written by separate code.
	 */
	public static DeezerAlbum setDeezerAlbumContent(
			DeezerAlbum _DeezerAlbum, Element element,
			String reference) {
		if (_DeezerAlbum == null)
			_DeezerAlbum = PackageFactory
					.newDeezerAlbum((DefaultModelPart) null);

		_DeezerAlbum.set_ReferenceString(reference);

		DefaultDeezerAlbumImpl.set_ModelPartFromElement(
				_DeezerAlbum, element, reference);

		return _DeezerAlbum;
	}

	public static Element getDeezerAlbumContent(
			DeezerAlbum inDeezerAlbum, Element element,
			String reference) {
		return DefaultDeezerAlbumImpl.get_ModelPartAsElement(
				inDeezerAlbum, element, reference);
	}

	/**
	 * Creates a single album backed by DefaultDeezerAlbumImpl; the stream and set-content methods
	 * in this block pass null as the parent.
	 */
	public static DeezerAlbum newDeezerAlbum(
			DefaultModelPart parent) {
		return new DefaultDeezerAlbumImpl(parent);
	}

	public static DeezerAlbum newDeezerAlbum(InputStream inputStream)
    throws Exception
  {
    DeezerAlbum impl = newDeezerAlbum((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerAlbumContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerAlbum.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * Artist parts use DefaultDeezerArtistImpl for reading and writing; when the argument is
	 * non-null, the returned object is that same argument, so callers may ignore the return value
	 * in that case.
	 */
	public static DeezerArtist setDeezerArtistContent(
			DeezerArtist _DeezerArtist, Element element,
			String reference) {
		if (_DeezerArtist == null)
			_DeezerArtist = PackageFactory
					.newDeezerArtist((DefaultModelPart) null);

		_DeezerArtist.set_ReferenceString(reference);

		DefaultDeezerArtistImpl.set_ModelPartFromElement(
				_DeezerArtist, element, reference);

		return _DeezerArtist;
	}

	public static Element getDeezerArtistContent(
			DeezerArtist inDeezerArtist, Element element,
			String reference) {
		return DefaultDeezerArtistImpl.get_ModelPartAsElement(
				inDeezerArtist, element, reference);
	}

	public static DeezerArtist newDeezerArtist(
			DefaultModelPart parent) {
		return new DefaultDeezerArtistImpl(parent);
	}

	/**
	 * Builds the artist from a whole document, using "#//@" plus the name of DeezerArtist's
	 * DEFAULT_QNAME as the root reference, the same scheme every loader in this factory uses.
	 */
	public static DeezerArtist newDeezerArtist(InputStream inputStream)
    throws Exception
  {
    DeezerArtist impl = newDeezerArtist((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerArtistContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerArtist.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * DeezerTracks is a separate type from DeezerTrack and has its own implementation,
	 * DefaultDeezerTracksImpl; what it contains is decided there, while this block only wires up
	 * creation, reading and writing.
	 */
	public static DeezerTracks setDeezerTracksContent(
			DeezerTracks _DeezerTracks, Element element,
			String reference) {
		if (_DeezerTracks == null)
			_DeezerTracks = PackageFactory
					.newDeezerTracks((DefaultModelPart) null);

		_DeezerTracks.set_ReferenceString(reference);

		DefaultDeezerTracksImpl.set_ModelPartFromElement(
				_DeezerTracks, element, reference);

		return _DeezerTracks;
	}

	public static Element getDeezerTracksContent(
			DeezerTracks inDeezerTracks, Element element,
			String reference) {
		return DefaultDeezerTracksImpl.get_ModelPartAsElement(
				inDeezerTracks, element, reference);
	}

	public static DeezerTracks newDeezerTracks(
			DefaultModelPart parent) {
		return new DefaultDeezerTracksImpl(parent);
	}

	public static DeezerTracks newDeezerTracks(InputStream inputStream)
    throws Exception
  {
    DeezerTracks impl = newDeezerTracks((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerTracksContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerTracks.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * The plural albums type mirrors the tracks block, with DefaultDeezerAlbumsImpl handling both
	 * directions of element conversion.
	 */
	public static DeezerAlbums setDeezerAlbumsContent(
			DeezerAlbums _DeezerAlbums, Element element,
			String reference) {
		if (_DeezerAlbums == null)
			_DeezerAlbums = PackageFactory
					.newDeezerAlbums((DefaultModelPart) null);

		_DeezerAlbums.set_ReferenceString(reference);

		DefaultDeezerAlbumsImpl.set_ModelPartFromElement(
				_DeezerAlbums, element, reference);

		return _DeezerAlbums;
	}

	public static Element getDeezerAlbumsContent(
			DeezerAlbums inDeezerAlbums, Element element,
			String reference) {
		return DefaultDeezerAlbumsImpl.get_ModelPartAsElement(
				inDeezerAlbums, element, reference);
	}

	public static DeezerAlbums newDeezerAlbums(
			DefaultModelPart parent) {
		return new DefaultDeezerAlbumsImpl(parent);
	}

	public static DeezerAlbums newDeezerAlbums(InputStream inputStream)
    throws Exception
  {
    DeezerAlbums impl = newDeezerAlbums((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerAlbumsContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerAlbums.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * Streaming data sources have their own block, separate from DeezerDataSource, and delegate to
	 * DefaultDeezerStreamingDataSourceImpl; each type builds its root reference from its own
	 * DEFAULT_QNAME.
	 */
	public static DeezerStreamingDataSource setDeezerStreamingDataSourceContent(
			DeezerStreamingDataSource _DeezerStreamingDataSource, Element element,
			String reference) {
		if (_DeezerStreamingDataSource == null)
			_DeezerStreamingDataSource = PackageFactory
					.newDeezerStreamingDataSource((DefaultModelPart) null);

		_DeezerStreamingDataSource.set_ReferenceString(reference);

		DefaultDeezerStreamingDataSourceImpl.set_ModelPartFromElement(
				_DeezerStreamingDataSource, element, reference);

		return _DeezerStreamingDataSource;
	}

	public static Element getDeezerStreamingDataSourceContent(
			DeezerStreamingDataSource inDeezerStreamingDataSource, Element element,
			String reference) {
		return DefaultDeezerStreamingDataSourceImpl.get_ModelPartAsElement(
				inDeezerStreamingDataSource, element, reference);
	}

	public static DeezerStreamingDataSource newDeezerStreamingDataSource(
			DefaultModelPart parent) {
		return new DefaultDeezerStreamingDataSourceImpl(parent);
	}

	/**
	 * This loader differs from the DeezerDataSource loader only in the type it creates and the
	 * QName it uses to build the root reference.
	 */
	public static DeezerStreamingDataSource newDeezerStreamingDataSource(InputStream inputStream)
    throws Exception
  {
    DeezerStreamingDataSource impl = newDeezerStreamingDataSource((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerStreamingDataSourceContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerStreamingDataSource.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * Radio is the second type that is created and converted through DeezerRadioImpl rather than a
	 * Default-prefixed class, so all three calls in this block must name the same class.
	 */
	public static DeezerRadio setDeezerRadioContent(
			DeezerRadio _DeezerRadio, Element element,
			String reference) {
		if (_DeezerRadio == null)
			_DeezerRadio = PackageFactory
					.newDeezerRadio((DefaultModelPart) null);

		_DeezerRadio.set_ReferenceString(reference);

		DeezerRadioImpl.set_ModelPartFromElement(
				_DeezerRadio, element, reference);

		return _DeezerRadio;
	}

	public static Element getDeezerRadioContent(
			DeezerRadio inDeezerRadio, Element element,
			String reference) {
		return DeezerRadioImpl.get_ModelPartAsElement(
				inDeezerRadio, element, reference);
	}

	public static DeezerRadio newDeezerRadio(
			DefaultModelPart parent) {
		return new DeezerRadioImpl(parent);
	}

	public static DeezerRadio newDeezerRadio(InputStream inputStream)
    throws Exception
  {
    DeezerRadio impl = newDeezerRadio((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerRadioContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerRadio.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * User parts delegate to DefaultDeezerUserImpl; passing null for the user yields a new user
	 * with no parent, filled from the element.
	 */
	public static DeezerUser setDeezerUserContent(
			DeezerUser _DeezerUser, Element element,
			String reference) {
		if (_DeezerUser == null)
			_DeezerUser = PackageFactory
					.newDeezerUser((DefaultModelPart) null);

		_DeezerUser.set_ReferenceString(reference);

		DefaultDeezerUserImpl.set_ModelPartFromElement(
				_DeezerUser, element, reference);

		return _DeezerUser;
	}

	/**
	 * The element passed in is the target handed to DefaultDeezerUserImpl; this method adds no
	 * logic of its own and returns the implementation's result unchanged.
	 */
	public static Element getDeezerUserContent(
			DeezerUser inDeezerUser, Element element,
			String reference) {
		return DefaultDeezerUserImpl.get_ModelPartAsElement(
				inDeezerUser, element, reference);
	}

	public static DeezerUser newDeezerUser(
			DefaultModelPart parent) {
		return new DefaultDeezerUserImpl(parent);
	}

	public static DeezerUser newDeezerUser(InputStream inputStream)
    throws Exception
  {
    DeezerUser impl = newDeezerUser((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerUserContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerUser.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * Playlists follow the same contract: the returned part is either the argument or a new one,
	 * its reference is set first, and then DefaultDeezerPlaylistImpl reads the element.
	 */
	public static DeezerPlaylist setDeezerPlaylistContent(
			DeezerPlaylist _DeezerPlaylist, Element element,
			String reference) {
		if (_DeezerPlaylist == null)
			_DeezerPlaylist = PackageFactory
					.newDeezerPlaylist((DefaultModelPart) null);

		_DeezerPlaylist.set_ReferenceString(reference);

		DefaultDeezerPlaylistImpl.set_ModelPartFromElement(
				_DeezerPlaylist, element, reference);

		return _DeezerPlaylist;
	}

	public static Element getDeezerPlaylistContent(
			DeezerPlaylist inDeezerPlaylist, Element element,
			String reference) {
		return DefaultDeezerPlaylistImpl.get_ModelPartAsElement(
				inDeezerPlaylist, element, reference);
	}

	public static DeezerPlaylist newDeezerPlaylist(
			DefaultModelPart parent) {
		return new DefaultDeezerPlaylistImpl(parent);
	}

	/**
	 * Parsing happens after the empty playlist is created, so an exception from loadDocument
	 * discards it and nothing is returned.
	 */
	public static DeezerPlaylist newDeezerPlaylist(InputStream inputStream)
    throws Exception
  {
    DeezerPlaylist impl = newDeezerPlaylist((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerPlaylistContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerPlaylist.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
	
	/**
	 * Genres close the file with the same four-method pattern, handled by DefaultDeezerGenreImpl.
	 */
	public static DeezerGenre setDeezerGenreContent(
			DeezerGenre _DeezerGenre, Element element,
			String reference) {
		if (_DeezerGenre == null)
			_DeezerGenre = PackageFactory
					.newDeezerGenre((DefaultModelPart) null);

		_DeezerGenre.set_ReferenceString(reference);

		DefaultDeezerGenreImpl.set_ModelPartFromElement(
				_DeezerGenre, element, reference);

		return _DeezerGenre;
	}

	public static Element getDeezerGenreContent(
			DeezerGenre inDeezerGenre, Element element,
			String reference) {
		return DefaultDeezerGenreImpl.get_ModelPartAsElement(
				inDeezerGenre, element, reference);
	}

	public static DeezerGenre newDeezerGenre(
			DefaultModelPart parent) {
		return new DefaultDeezerGenreImpl(parent);
	}

	/**
	 * Like every stream loader here, this one returns a non-null genre even when no document is
	 * parsed, and lets parsing exceptions pass to the caller.
	 */
	public static DeezerGenre newDeezerGenre(InputStream inputStream)
    throws Exception
  {
    DeezerGenre impl = newDeezerGenre((DefaultModelPart) null);

    Document doc = Dom4jUtil.loadDocument(inputStream);
    if (doc != null) {
      setDeezerGenreContent(impl, 
        doc.getRootElement(), 
        "#//@" + DeezerGenre.DEFAULT_QNAME
          .getName());
    }

    return impl;
  }
}
