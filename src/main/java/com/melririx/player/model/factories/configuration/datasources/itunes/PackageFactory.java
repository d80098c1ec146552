/*
 * Creates the abstract iTunes data source and the iTunes playlist data source, fills them from
 * dom4j XML and writes them back to XML. Each type has the same four static methods, and each one
 * delegates to the matching Default...Impl class. Loading from a stream creates an instance with
 * no parent and parses the stream with Dom4jUtil. If a document results, its root element and a
 * reference string go to the content setter, which stores the string before the implementation
 * reads the element.
 */
package com.melririx.player.model.factories.configuration.datasources.itunes;

import com.melririx.player.model.configuration.datasources.itunes.AbstractITunesDataSource;
import com.melririx.player.model.configuration.datasources.itunes.ITunesPlaylistDataSource;
import com.melririx.player.model.configuration.datasources.itunes.impl.DefaultAbstractITunesDataSourceImpl;
import com.melririx.player.model.configuration.datasources.itunes.impl.DefaultITunesPlaylistDataSourceImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

    public static AbstractITunesDataSource  	setAbstractITunesDataSourceContent(AbstractITunesDataSource _AbstractITunesDataSource,	Element inElement, String referenceString)
	{
		if (_AbstractITunesDataSource==null)
		{
			_AbstractITunesDataSource = newAbstractITunesDataSource((DefaultModelPart)null);
 		}
 		_AbstractITunesDataSource.set_ReferenceString(referenceString);
 		DefaultAbstractITunesDataSourceImpl.set_ModelPartFromElement(_AbstractITunesDataSource,inElement,referenceString);
 		return _AbstractITunesDataSource;
	}

	/**
	 * Delegates entirely: the given element and reference string go unchanged to the
	 * implementation, and its result is returned as is.
	 */
	public static Element 	getAbstractITunesDataSourceContent(AbstractITunesDataSource inAbstractITunesDataSource,Element inElement, String referenceString)
	{
		return DefaultAbstractITunesDataSourceImpl.get_ModelPartAsElement(inAbstractITunesDataSource,inElement,referenceString);
	}

 	public static AbstractITunesDataSource 	newAbstractITunesDataSource(DefaultModelPart parent)
    {
    	return new DefaultAbstractITunesDataSourceImpl(parent);
    }

	public static AbstractITunesDataSource  	newAbstractITunesDataSource(InputStream inStream)  throws Exception
	{
		// The instance is created before parsing, so a stream that yields no document still
		// returns this empty instance with no parent; exceptions from parsing reach the caller.
		AbstractITunesDataSource ret = newAbstractITunesDataSource((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        if(doc!=null)
        	setAbstractITunesDataSourceContent(ret,doc.getRootElement(), "#//@" + AbstractITunesDataSource.DEFAULT_QNAME.getName());

        return ret;
	}

    public static ITunesPlaylistDataSource  	setITunesPlaylistDataSourceContent(ITunesPlaylistDataSource _ITunesPlaylistDataSource,	Element inElement, String referenceString)
	{
		if (_ITunesPlaylistDataSource==null)
		{
			// Only reached when the caller passes null; the new object has no parent and is
			// returned, not written back into the caller's variable.
			_ITunesPlaylistDataSource = newITunesPlaylistDataSource((DefaultModelPart)null);
 		}
 		_ITunesPlaylistDataSource.set_ReferenceString(referenceString);
 		DefaultITunesPlaylistDataSourceImpl.set_ModelPartFromElement(_ITunesPlaylistDataSource,inElement,referenceString);
 		return _ITunesPlaylistDataSource;
	}

	public static Element 	getITunesPlaylistDataSourceContent(ITunesPlaylistDataSource inITunesPlaylistDataSource,Element inElement, String referenceString)
	{
		return DefaultITunesPlaylistDataSourceImpl.get_ModelPartAsElement(inITunesPlaylistDataSource,inElement,referenceString);
	}

 	public static ITunesPlaylistDataSource 	newITunesPlaylistDataSource(DefaultModelPart parent)
    {
    	return new DefaultITunesPlaylistDataSourceImpl(parent);
    }

	public static ITunesPlaylistDataSource  	newITunesPlaylistDataSource(InputStream inStream)  throws Exception
	{
		ITunesPlaylistDataSource ret = newITunesPlaylistDataSource((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        if(doc!=null)
        	setITunesPlaylistDataSourceContent(ret,doc.getRootElement(), "#//@" + ITunesPlaylistDataSource.DEFAULT_QNAME.getName());

        return ret;
	}
}
