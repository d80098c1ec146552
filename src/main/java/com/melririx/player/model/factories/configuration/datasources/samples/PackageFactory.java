/*
 * Creates four kinds of sample-related data-source model parts, reads them from dom4j XML and
 * writes them back: sample groups, single samples, sine sources and persisted samples. Each type
 * has the same four static methods, all delegating to its Default...Impl class. The setter records
 * the reference string and then fills a given or newly made instance. The getter passes the
 * object, a target element and the string to the implementation. The parent-based creator wraps
 * the implementation's constructor. The stream loader chains parsing, the root element and the
 * setter, and skips the fill when no document is produced.
 */
package com.melririx.player.model.factories.configuration.datasources.samples;

import com.melririx.player.model.configuration.datasources.samples.PersistedSamples;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.configuration.datasources.samples.SampleGroupDataSource;
import com.melririx.player.model.configuration.datasources.samples.SineDataSource;
import com.melririx.player.model.configuration.datasources.samples.impl.DefaultPersistedSamplesImpl;
import com.melririx.player.model.configuration.datasources.samples.impl.DefaultSampleDataSourceImpl;
import com.melririx.player.model.configuration.datasources.samples.impl.DefaultSampleGroupDataSourceImpl;
import com.melririx.player.model.configuration.datasources.samples.impl.DefaultSineDataSourceImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

    public static SampleGroupDataSource  	setSampleGroupDataSourceContent(SampleGroupDataSource _SampleGroupDataSource,	Element inElement, String referenceString)
	{
		// A null argument yields a fresh instance with no parent, so the returned reference is the
		// one that holds the loaded content.
		if (_SampleGroupDataSource==null)
		{
			_SampleGroupDataSource = newSampleGroupDataSource((DefaultModelPart)null);
 		}
 		// Set first so the reference is in place before set_ModelPartFromElement, which also
 		// receives it, fills the object.
 		_SampleGroupDataSource.set_ReferenceString(referenceString);
 		DefaultSampleGroupDataSourceImpl.set_ModelPartFromElement(_SampleGroupDataSource,inElement,referenceString);
 		return _SampleGroupDataSource;
	}

	public static Element 	getSampleGroupDataSourceContent(SampleGroupDataSource inSampleGroupDataSource,Element inElement, String referenceString)
	{
		return DefaultSampleGroupDataSourceImpl.get_ModelPartAsElement(inSampleGroupDataSource,inElement,referenceString);
	}

 	public static SampleGroupDataSource 	newSampleGroupDataSource(DefaultModelPart parent)
    {
    	// The parent goes straight to the constructor; null is accepted here, since every loader
    	// and setter in this class passes a null parent.
    	return new DefaultSampleGroupDataSourceImpl(parent);
    }

	public static SampleGroupDataSource  	newSampleGroupDataSource(InputStream inStream)  throws Exception
	{
		// The explicit cast is needed because a bare null would fit both this overload and the
		// parent one, which would not compile.
		SampleGroupDataSource ret = newSampleGroupDataSource((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        // With no document, the fresh instance is returned unfilled and without a reference
        // string; with a root element, the reference reads "#//@" plus the local name of
        // DEFAULT_QNAME.
        if(doc!=null)
        	setSampleGroupDataSourceContent(ret,doc.getRootElement(), "#//@" + SampleGroupDataSource.DEFAULT_QNAME.getName());

        return ret;
	}

    public static SampleDataSource  	setSampleDataSourceContent(SampleDataSource _SampleDataSource,	Element inElement, String referenceString)
	{
		if (_SampleDataSource==null)
		{
			_SampleDataSource = newSampleDataSource((DefaultModelPart)null);
 		}
 		_SampleDataSource.set_ReferenceString(referenceString);
 		DefaultSampleDataSourceImpl.set_ModelPartFromElement(_SampleDataSource,inElement,referenceString);
 		return _SampleDataSource;
	}

	public static Element 	getSampleDataSourceContent(SampleDataSource inSampleDataSource,Element inElement, String referenceString)
	{
		return DefaultSampleDataSourceImpl.get_ModelPartAsElement(inSampleDataSource,inElement,referenceString);
	}

 	public static SampleDataSource 	newSampleDataSource(DefaultModelPart parent)
    {
    	return new DefaultSampleDataSourceImpl(parent);
    }

	public static SampleDataSource  	newSampleDataSource(InputStream inStream)  throws Exception
	{
		// Same order as the sample group loader: instance first, then parsing, then filling only
		// if a document was returned.
		SampleDataSource ret = newSampleDataSource((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        if(doc!=null)
        	setSampleDataSourceContent(ret,doc.getRootElement(), "#//@" + SampleDataSource.DEFAULT_QNAME.getName());

        return ret;
	}

    public static SineDataSource  	setSineDataSourceContent(SineDataSource _SineDataSource,	Element inElement, String referenceString)
	{
		if (_SineDataSource==null)
		{
			_SineDataSource = newSineDataSource((DefaultModelPart)null);
 		}
 		_SineDataSource.set_ReferenceString(referenceString);
 		DefaultSineDataSourceImpl.set_ModelPartFromElement(_SineDataSource,inElement,referenceString);
 		return _SineDataSource;
	}

	public static Element 	getSineDataSourceContent(SineDataSource inSineDataSource,Element inElement, String referenceString)
	{
		return DefaultSineDataSourceImpl.get_ModelPartAsElement(inSineDataSource,inElement,referenceString);
	}

 	public static SineDataSource 	newSineDataSource(DefaultModelPart parent)
    {
    	return new DefaultSineDataSourceImpl(parent);
    }

	public static SineDataSource  	newSineDataSource(InputStream inStream)  throws Exception
	{
		SineDataSource ret = newSineDataSource((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        if(doc!=null)
        	setSineDataSourceContent(ret,doc.getRootElement(), "#//@" + SineDataSource.DEFAULT_QNAME.getName());

        return ret;
	}

    public static PersistedSamples  	setPersistedSamplesContent(PersistedSamples _PersistedSamples,	Element inElement, String referenceString)
	{
		if (_PersistedSamples==null)
		{
			_PersistedSamples = newPersistedSamples((DefaultModelPart)null);
 		}
 		_PersistedSamples.set_ReferenceString(referenceString);
 		DefaultPersistedSamplesImpl.set_ModelPartFromElement(_PersistedSamples,inElement,referenceString);
 		return _PersistedSamples;
	}

	/**
	 * Pure delegation: the implementation's result is returned without change.
	 */
	public static Element 	getPersistedSamplesContent(PersistedSamples inPersistedSamples,Element inElement, String referenceString)
	{
		return DefaultPersistedSamplesImpl.get_ModelPartAsElement(inPersistedSamples,inElement,referenceString);
	}

 	public static PersistedSamples 	newPersistedSamples(DefaultModelPart parent)
    {
    	return new DefaultPersistedSamplesImpl(parent);
    }

	public static PersistedSamples  	newPersistedSamples(InputStream inStream)  throws Exception
	{
		// Loading persisted samples follows the same order; exceptions from Dom4jUtil.loadDocument
		// are not caught and reach the caller.
		PersistedSamples ret = newPersistedSamples((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        if(doc!=null)
        	setPersistedSamplesContent(ret,doc.getRootElement(), "#//@" + PersistedSamples.DEFAULT_QNAME.getName());

        return ret;
	}
}
