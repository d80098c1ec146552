package com.melririx.player.model.factories.configuration.datasources;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.configuration.datasources.AbstractMediaItem;
import com.melririx.player.model.configuration.datasources.AirPlayDataSource;
import com.melririx.player.model.configuration.datasources.Album;
import com.melririx.player.model.configuration.datasources.Artist;
import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.datasources.MoreDataSource;
import com.melririx.player.model.configuration.datasources.MusicGenre;
import com.melririx.player.model.configuration.datasources.MusicPlaylist;
import com.melririx.player.model.configuration.datasources.Song;
import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractDataSourceImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultAbstractMediaItemImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultAirPlayDataSourceImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultAlbumImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultArtistImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultDataSourcesImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultMoreDataSourceImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultMusicGenreImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultMusicPlaylistImpl;
import com.melririx.player.model.configuration.datasources.impl.DefaultSongImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Factory to create the data source model objects and to read and write their content from and to XML elements.
 */
public class PackageFactory {
	
	
	/**
	 * Sets the content of a <code>DataSources</code> object from the specified XML element.
	 * If the <code>DataSources</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultDataSourcesImpl</code>.
	 *
	 * @param inDataSources the <code>DataSources</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>DataSources</code> object
	 */
	public static DataSources setDataSourcesContent(DataSources inDataSources, Element element, String reference) {
		// A non-null argument is filled in place, not copied. The reference is stored on the
		// object before the content is read, and the same string is also passed to the reader.
		DataSources returnValue = inDataSources;
		// A null target becomes a new root object with no parent, not one attached to any existing
		// model part. Callers that pass null must keep the return value.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newDataSources((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultDataSourcesImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the same instance that was passed in, or the new root object when null was
		// given.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>DataSources</code> object to the passed XML element.
	 *
	 * @param inDataSources the <code>DataSources</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getDataSourcesContent(DataSources inDataSources, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultDataSourcesImpl.get_ModelPartAsElement(inDataSources, element, reference);
	}
	
	
	/**
	 * Creates a new instance of <code>DataSources</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>DataSources</code> object is created as "root element". Otherwise, the created
	 * <code>DataSources</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>DataSources</code> object
	 * @return the <code>DataSources</code>
	 */
	public static DataSources newDataSources(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "DataSources"
		return new DefaultDataSourcesImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>DataSources</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>DataSources</code>
	 * @return the newly instantiated <code>DataSources</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static DataSources newDataSources(InputStream inInputStream) throws Exception {
		// Create the root object
		DataSources returnValue = newDataSources((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// If no document comes back, the fresh root object is returned without a reference or
		// content, so a failed load cannot be told apart by a null result. The reference is "#//@"
		// plus the local name of DataSources.DEFAULT_QNAME, so a name n gives "#//@n". The root
		// element is read whatever its name is.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setDataSourcesContent(returnValue, document.getRootElement(), "#//@" + DataSources.DEFAULT_QNAME.getName());
		}
		
		// Never null. The root object is created before loading, so if loadDocument throws it is
		// simply dropped. The stream is not closed here and stays owned by the caller.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>AbstractDataSource</code> object from the specified XML element.
	 * If the <code>AbstractDataSource</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultAbstractDataSourceImpl</code>.
	 *
	 * @param inAbstractDataSource the <code>AbstractDataSource</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>AbstractDataSource</code> object
	 */
	public static AbstractDataSource setAbstractDataSourceContent(AbstractDataSource inAbstractDataSource, Element element, String reference) {
		// The object is filled in place when given. Its reference is set first, then the same
		// string is passed to the reader.
		AbstractDataSource returnValue = inAbstractDataSource;
		// For a null target, the new object is a parentless DefaultAbstractDataSourceImpl, so only
		// the return value holds it.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newAbstractDataSource((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultAbstractDataSourceImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the passed instance, or the new root object when null was given.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>AbstractDataSource</code> object to the passed XML element.
	 *
	 * @param inAbstractDataSource the <code>AbstractDataSource</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getAbstractDataSourceContent(AbstractDataSource inAbstractDataSource, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultAbstractDataSourceImpl.get_ModelPartAsElement(inAbstractDataSource, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>AbstractDataSource</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>AbstractDataSource</code> object is created as "root element". Otherwise, the created
	 * <code>AbstractDataSource</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>AbstractDataSource</code> object
	 * @return the <code>AbstractDataSource</code>
	 */
	public static AbstractDataSource newAbstractDataSource(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "AbstractDataSource"
		return new DefaultAbstractDataSourceImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>AbstractDataSource</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>AbstractDataSource</code>
	 * @return the newly instantiated <code>AbstractDataSource</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static AbstractDataSource newAbstractDataSource(InputStream inInputStream) throws Exception {
		// Create the root object
		AbstractDataSource returnValue = newAbstractDataSource((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// As with DataSources, a null document leaves the object empty and without a reference.
		// The root reference is "#//@" plus the local name of AbstractDataSource.DEFAULT_QNAME;
		// the root element's own name is not checked.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setAbstractDataSourceContent(returnValue, document.getRootElement(), "#//@" + AbstractDataSource.DEFAULT_QNAME.getName());
		}
		
		// Never null. The result is a DefaultAbstractDataSourceImpl even though the type is
		// abstract by name. The caller keeps the stream open or closes it.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>ContiuousStreamDataSource</code> object from the specified XML element.
	 * If the <code>ContiuousStreamDataSource</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultContiuousStreamDataSourceImpl</code>.
	 *
	 * @param inContiuousStreamDataSource the <code>ContiuousStreamDataSource</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>ContiuousStreamDataSource</code> object
	 */
	public static ContiuousStreamDataSource setContiuousStreamDataSourceContent(ContiuousStreamDataSource inContiuousStreamDataSource, Element element, String reference) {
		// A given object is filled in place. The reference is stored before the content is read
		// from the element.
		ContiuousStreamDataSource returnValue = inContiuousStreamDataSource;
		// A null target yields a new root ContiuousStreamDataSource with no containing model part;
		// callers must use the return value.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newContiuousStreamDataSource((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultContiuousStreamDataSourceImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the same instance that was passed in, or the new one.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>ContiuousStreamDataSource</code> object to the passed XML element.
	 *
	 * @param inContiuousStreamDataSource the <code>ContiuousStreamDataSource</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getContiuousStreamDataSourceContent(ContiuousStreamDataSource inContiuousStreamDataSource, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultContiuousStreamDataSourceImpl.get_ModelPartAsElement(inContiuousStreamDataSource, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>ContiuousStreamDataSource</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>ContiuousStreamDataSource</code> object is created as "root element". Otherwise, the created
	 * <code>ContiuousStreamDataSource</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>ContiuousStreamDataSource</code> object
	 * @return the <code>ContiuousStreamDataSource</code>
	 */
	public static ContiuousStreamDataSource newContiuousStreamDataSource(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "ContiuousStreamDataSource"
		return new DefaultContiuousStreamDataSourceImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>ContiuousStreamDataSource</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>ContiuousStreamDataSource</code>
	 * @return the newly instantiated <code>ContiuousStreamDataSource</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static ContiuousStreamDataSource newContiuousStreamDataSource(InputStream inInputStream) throws Exception {
		// Create the root object
		ContiuousStreamDataSource returnValue = newContiuousStreamDataSource((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// If no document comes back, nothing is read and no reference is set on the new object.
		// The reference takes its suffix from ContiuousStreamDataSource.DEFAULT_QNAME, e.g. a name
		// n gives "#//@n".
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setContiuousStreamDataSourceContent(returnValue, document.getRootElement(), "#//@" + ContiuousStreamDataSource.DEFAULT_QNAME.getName());
		}
		
		// Always returns the root object created above, filled or not. The stream is left open for
		// the caller.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>MoreDataSource</code> object from the specified XML element.
	 * If the <code>MoreDataSource</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultMoreDataSourceImpl</code>.
	 *
	 * @param inMoreDataSource the <code>MoreDataSource</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>MoreDataSource</code> object
	 */
	public static MoreDataSource setMoreDataSourceContent(MoreDataSource inMoreDataSource, Element element, String reference) {
		// The object is filled in place, with its reference set before reading, and the reference
		// is also handed to the reader.
		MoreDataSource returnValue = inMoreDataSource;
		// Passing null creates a parentless root MoreDataSource, reachable only through the
		// result.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newMoreDataSource((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultMoreDataSourceImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the input instance, or the new root object when the input was null.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>MoreDataSource</code> object to the passed XML element.
	 *
	 * @param inMoreDataSource the <code>MoreDataSource</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getMoreDataSourceContent(MoreDataSource inMoreDataSource, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultMoreDataSourceImpl.get_ModelPartAsElement(inMoreDataSource, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>MoreDataSource</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>MoreDataSource</code> object is created as "root element". Otherwise, the created
	 * <code>MoreDataSource</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>MoreDataSource</code> object
	 * @return the <code>MoreDataSource</code>
	 */
	public static MoreDataSource newMoreDataSource(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "MoreDataSource"
		return new DefaultMoreDataSourceImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>MoreDataSource</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>MoreDataSource</code>
	 * @return the newly instantiated <code>MoreDataSource</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static MoreDataSource newMoreDataSource(InputStream inInputStream) throws Exception {
		// Create the root object
		MoreDataSource returnValue = newMoreDataSource((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// A null document leaves the MoreDataSource unfilled, with no reference. Any root element
		// is accepted; only the reference string depends on MoreDataSource.DEFAULT_QNAME.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setMoreDataSourceContent(returnValue, document.getRootElement(), "#//@" + MoreDataSource.DEFAULT_QNAME.getName());
		}
		
		// Never null. The input stream is not closed here.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>AbstractMediaItem</code> object from the specified XML element.
	 * If the <code>AbstractMediaItem</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultAbstractMediaItemImpl</code>.
	 *
	 * @param inAbstractMediaItem the <code>AbstractMediaItem</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>AbstractMediaItem</code> object
	 */
	public static AbstractMediaItem setAbstractMediaItemContent(AbstractMediaItem inAbstractMediaItem, Element element, String reference) {
		// A given object is filled in place. The reference is assigned first, then the content is
		// read.
		AbstractMediaItem returnValue = inAbstractMediaItem;
		// A null target becomes a new root DefaultAbstractMediaItemImpl with no parent.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newAbstractMediaItem((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultAbstractMediaItemImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the same instance as the argument unless that was null.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>AbstractMediaItem</code> object to the passed XML element.
	 *
	 * @param inAbstractMediaItem the <code>AbstractMediaItem</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getAbstractMediaItemContent(AbstractMediaItem inAbstractMediaItem, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultAbstractMediaItemImpl.get_ModelPartAsElement(inAbstractMediaItem, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>AbstractMediaItem</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>AbstractMediaItem</code> object is created as "root element". Otherwise, the created
	 * <code>AbstractMediaItem</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>AbstractMediaItem</code> object
	 * @return the <code>AbstractMediaItem</code>
	 */
	public static AbstractMediaItem newAbstractMediaItem(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "AbstractMediaItem"
		return new DefaultAbstractMediaItemImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>AbstractMediaItem</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>AbstractMediaItem</code>
	 * @return the newly instantiated <code>AbstractMediaItem</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static AbstractMediaItem newAbstractMediaItem(InputStream inInputStream) throws Exception {
		// Create the root object
		AbstractMediaItem returnValue = newAbstractMediaItem((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// If no document comes back, the AbstractMediaItem stays empty and has no reference. The
		// reference is "#//@" followed by the local name of AbstractMediaItem.DEFAULT_QNAME.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setAbstractMediaItemContent(returnValue, document.getRootElement(), "#//@" + AbstractMediaItem.DEFAULT_QNAME.getName());
		}
		
		// Always returns a DefaultAbstractMediaItemImpl root, even on an empty result. The caller
		// owns the stream.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>Artist</code> object from the specified XML element.
	 * If the <code>Artist</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultArtistImpl</code>.
	 *
	 * @param inArtist the <code>Artist</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>Artist</code> object
	 */
	public static Artist setArtistContent(Artist inArtist, Element element, String reference) {
		// The Artist passed in is filled in place. Its reference is set before the element is
		// read.
		Artist returnValue = inArtist;
		// With null, a parentless root Artist is created, so the caller must take the return
		// value.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newArtist((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultArtistImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the input instance or the newly created root.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>Artist</code> object to the passed XML element.
	 *
	 * @param inArtist the <code>Artist</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getArtistContent(Artist inArtist, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultArtistImpl.get_ModelPartAsElement(inArtist, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>Artist</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>Artist</code> object is created as "root element". Otherwise, the created
	 * <code>Artist</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>Artist</code> object
	 * @return the <code>Artist</code>
	 */
	public static Artist newArtist(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "Artist"
		return new DefaultArtistImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>Artist</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>Artist</code>
	 * @return the newly instantiated <code>Artist</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static Artist newArtist(InputStream inInputStream) throws Exception {
		// Create the root object
		Artist returnValue = newArtist((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// A null document skips reading, so the new Artist keeps no reference and no content. The
		// root reference takes its suffix from Artist.DEFAULT_QNAME; a name n gives "#//@n".
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setArtistContent(returnValue, document.getRootElement(), "#//@" + Artist.DEFAULT_QNAME.getName());
		}
		
		// Never null. The stream stays open for the caller.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>Album</code> object from the specified XML element.
	 * If the <code>Album</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultAlbumImpl</code>.
	 *
	 * @param inAlbum the <code>Album</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>Album</code> object
	 */
	public static Album setAlbumContent(Album inAlbum, Element element, String reference) {
		// A given Album is filled in place. The reference is stored first and is also passed to
		// the reader.
		Album returnValue = inAlbum;
		// A null target yields a new root Album with no containing model part.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newAlbum((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultAlbumImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the passed instance, or the new one when null was given.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>Album</code> object to the passed XML element.
	 *
	 * @param inAlbum the <code>Album</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getAlbumContent(Album inAlbum, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultAlbumImpl.get_ModelPartAsElement(inAlbum, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>Album</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>Album</code> object is created as "root element". Otherwise, the created
	 * <code>Album</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>Album</code> object
	 * @return the <code>Album</code>
	 */
	public static Album newAlbum(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "Album"
		return new DefaultAlbumImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>Album</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>Album</code>
	 * @return the newly instantiated <code>Album</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static Album newAlbum(InputStream inInputStream) throws Exception {
		// Create the root object
		Album returnValue = newAlbum((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// If no document comes back, the Album is returned unfilled and without a reference. Only
		// the reference, not the check of the root element, depends on Album.DEFAULT_QNAME.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setAlbumContent(returnValue, document.getRootElement(), "#//@" + Album.DEFAULT_QNAME.getName());
		}
		
		// Always the root object created above. The stream is not closed here.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>Song</code> object from the specified XML element.
	 * If the <code>Song</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultSongImpl</code>.
	 *
	 * @param inSong the <code>Song</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>Song</code> object
	 */
	public static Song setSongContent(Song inSong, Element element, String reference) {
		// A given Song is filled in place. Its reference is set before the content is read.
		Song returnValue = inSong;
		// Passing null creates a parentless root Song, held only by the return value.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newSong((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultSongImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the same instance as the argument unless that was null.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>Song</code> object to the passed XML element.
	 *
	 * @param inSong the <code>Song</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getSongContent(Song inSong, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultSongImpl.get_ModelPartAsElement(inSong, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>Song</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>Song</code> object is created as "root element". Otherwise, the created
	 * <code>Song</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>Song</code> object
	 * @return the <code>Song</code>
	 */
	public static Song newSong(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "Song"
		return new DefaultSongImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>Song</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>Song</code>
	 * @return the newly instantiated <code>Song</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static Song newSong(InputStream inInputStream) throws Exception {
		// Create the root object
		Song returnValue = newSong((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// A null document leaves the Song without a reference or content. The reference is "#//@"
		// plus the local name of Song.DEFAULT_QNAME.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setSongContent(returnValue, document.getRootElement(), "#//@" + Song.DEFAULT_QNAME.getName());
		}
		
		// Never null, so callers cannot detect a missing document from the result. The stream is
		// left to the caller.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>MusicGenre</code> object from the specified XML element.
	 * If the <code>MusicGenre</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultMusicGenreImpl</code>.
	 *
	 * @param inMusicGenre the <code>MusicGenre</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>MusicGenre</code> object
	 */
	public static MusicGenre setMusicGenreContent(MusicGenre inMusicGenre, Element element, String reference) {
		// The MusicGenre passed in is filled in place. Its reference is assigned before reading.
		MusicGenre returnValue = inMusicGenre;
		// A null target becomes a new root MusicGenre with no parent.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newMusicGenre((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultMusicGenreImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the input instance or the new root object.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>MusicGenre</code> object to the passed XML element.
	 *
	 * @param inMusicGenre the <code>MusicGenre</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getMusicGenreContent(MusicGenre inMusicGenre, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultMusicGenreImpl.get_ModelPartAsElement(inMusicGenre, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>MusicGenre</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>MusicGenre</code> object is created as "root element". Otherwise, the created
	 * <code>MusicGenre</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>MusicGenre</code> object
	 * @return the <code>MusicGenre</code>
	 */
	public static MusicGenre newMusicGenre(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "MusicGenre"
		return new DefaultMusicGenreImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>MusicGenre</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>MusicGenre</code>
	 * @return the newly instantiated <code>MusicGenre</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static MusicGenre newMusicGenre(InputStream inInputStream) throws Exception {
		// Create the root object
		MusicGenre returnValue = newMusicGenre((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// If no document comes back, the MusicGenre stays empty, with no reference. The root
		// element is read whatever its name; the reference uses MusicGenre.DEFAULT_QNAME.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setMusicGenreContent(returnValue, document.getRootElement(), "#//@" + MusicGenre.DEFAULT_QNAME.getName());
		}
		
		// Always returns the root object. The stream is not closed here.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>MusicPlaylist</code> object from the specified XML element.
	 * If the <code>MusicPlaylist</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultMusicPlaylistImpl</code>.
	 *
	 * @param inMusicPlaylist the <code>MusicPlaylist</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>MusicPlaylist</code> object
	 */
	public static MusicPlaylist setMusicPlaylistContent(MusicPlaylist inMusicPlaylist, Element element, String reference) {
		// A given MusicPlaylist is filled in place. The reference is stored first, then the
		// element is read.
		MusicPlaylist returnValue = inMusicPlaylist;
		// With null, a parentless root MusicPlaylist is created; callers must use the result.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newMusicPlaylist((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultMusicPlaylistImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the passed instance, or the new one when null was given.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>MusicPlaylist</code> object to the passed XML element.
	 *
	 * @param inMusicPlaylist the <code>MusicPlaylist</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getMusicPlaylistContent(MusicPlaylist inMusicPlaylist, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultMusicPlaylistImpl.get_ModelPartAsElement(inMusicPlaylist, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>MusicPlaylist</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>MusicPlaylist</code> object is created as "root element". Otherwise, the created
	 * <code>MusicPlaylist</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>MusicPlaylist</code> object
	 * @return the <code>MusicPlaylist</code>
	 */
	public static MusicPlaylist newMusicPlaylist(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "MusicPlaylist"
		return new DefaultMusicPlaylistImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>MusicPlaylist</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>MusicPlaylist</code>
	 * @return the newly instantiated <code>MusicPlaylist</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static MusicPlaylist newMusicPlaylist(InputStream inInputStream) throws Exception {
		// Create the root object
		MusicPlaylist returnValue = newMusicPlaylist((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// A null document skips reading, and the MusicPlaylist keeps no reference. The root
		// reference takes its suffix from MusicPlaylist.DEFAULT_QNAME; a name n gives "#//@n".
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setMusicPlaylistContent(returnValue, document.getRootElement(), "#//@" + MusicPlaylist.DEFAULT_QNAME.getName());
		}
		
		// Never null. The caller owns the stream.
		return returnValue;
	}
	
	
	
	/**
	 * Sets the content of a <code>AirPlayDataSource</code> object from the specified XML element.
	 * If the <code>AirPlayDataSource</code> object to set with the "content" does not exists,
	 * it will be newly instantiated. The content is set with the method <code>set_ModelPartFromElement</code>
	 * of <code>DefaultAirPlayDataSourceImpl</code>.
	 *
	 * @param inAirPlayDataSource the <code>AirPlayDataSource</code> object to set the content for
	 * @param element the XML element where to get the content from
	 * @param reference the reference that correspond to the XML element
	 * @return the <code>AirPlayDataSource</code> object
	 */
	public static AirPlayDataSource setAirPlayDataSourceContent(AirPlayDataSource inAirPlayDataSource, Element element, String reference) {
		// The AirPlayDataSource passed in is filled in place. Its reference is set before the
		// content is read.
		AirPlayDataSource returnValue = inAirPlayDataSource;
		// A null target yields a new root AirPlayDataSource with no containing model part.
		if (returnValue == null) {
			// if an object has to be set on a null reference, instantiate the object
			returnValue = newAirPlayDataSource((DefaultModelPart) null);
		}

		// set the reference of this object
		returnValue.set_ReferenceString(reference);

		// read the content from the XML element by using the default implementation
		DefaultAirPlayDataSourceImpl.set_ModelPartFromElement(returnValue, element, reference);

		// This is the same instance as the argument unless that was null.
		return returnValue;
	}
	
	/**
	 * Sets the content of a <code>AirPlayDataSource</code> object to the passed XML element.
	 *
	 * @param inAirPlayDataSource the <code>AirPlayDataSource</code> object to get the content for
	 * @param element the XML element where to set the content to
	 * @param reference the reference that correspond to the XML element
	 * @return the Extended XML element
	 */
	public static Element getAirPlayDataSourceContent(AirPlayDataSource inAirPlayDataSource, Element element,  String reference) {
		// Set the content of an XML element by using the default implementation
		return DefaultAirPlayDataSourceImpl.get_ModelPartAsElement(inAirPlayDataSource, element, reference);
	}
	
	
	
	/**
	 * Creates a new instance of <code>AirPlayDataSource</code>. If the parameter <code>inContainingModelPart</code> 
	 * is null, the <code>AirPlayDataSource</code> object is created as "root element". Otherwise, the created
	 * <code>AirPlayDataSource</code> object has a parent.
	 *
	 * @param inContainingModelPart the containing model part for the new <code>AirPlayDataSource</code> object
	 * @return the <code>AirPlayDataSource</code>
	 */
	public static AirPlayDataSource newAirPlayDataSource(DefaultModelPart inContainingModelPart) {
		
		// Instantiate a new "AirPlayDataSource"
		return new DefaultAirPlayDataSourceImpl(inContainingModelPart);
	}
	
	
	
	/**
	 * Creates a new instance of <code>AirPlayDataSource</code> from an <code>InputStream</code>
	 * by using dom4j. The content of the <code>InputStream</code> is considered as a XML file
	 *
	 * @param inInputStream the inputstream of the XML file to instantiate as <code>AirPlayDataSource</code>
	 * @return the newly instantiated <code>AirPlayDataSource</code> object
	 * @throws Exception if the XML document cannot be loaded
	 */
	public static AirPlayDataSource newAirPlayDataSource(InputStream inInputStream) throws Exception {
		// Create the root object
		AirPlayDataSource returnValue = newAirPlayDataSource((DefaultModelPart) null);
		
		// Read the document using dom4j
		Document document = Dom4jUtil.loadDocument(inInputStream);
		// If no document comes back, the AirPlayDataSource is returned empty and without a
		// reference. Only the reference string depends on AirPlayDataSource.DEFAULT_QNAME.
		if (document != null) {
			
			// Set the content of the created root object from the root element of the just read XML file
			setAirPlayDataSourceContent(returnValue, document.getRootElement(), "#//@" + AirPlayDataSource.DEFAULT_QNAME.getName());
		}
		
		// Always the root object created above. The stream stays open for the caller.
		return returnValue;
	}
	

}
