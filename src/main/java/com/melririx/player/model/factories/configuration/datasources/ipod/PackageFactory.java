/*
 * Creates the two iPod data-source model parts (the current one and the old one), fills them from
 * dom4j XML and turns them back into XML. Each type has four static methods, and each one hands
 * the real work to the matching Default...Impl class. The stream loader builds an instance with no
 * parent and parses the stream. Only when a document comes back does it pass the root element to
 * the content setter, along with a reference string built from the type's default qualified name.
 * The setter stores that string and then lets the implementation read the element.
 */
package com.melririx.player.model.factories.configuration.datasources.ipod;

import com.melririx.player.model.configuration.datasources.ipod.IPodDataSource;
import com.melririx.player.model.configuration.datasources.ipod.IPodOldDataSource;
import com.melririx.player.model.configuration.datasources.ipod.impl.DefaultIPodDataSourceImpl;
import com.melririx.player.model.configuration.datasources.ipod.impl.DefaultIPodOldDataSourceImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory {

    public static IPodDataSource  	setIPodDataSourceContent(IPodDataSource _IPodDataSource,	Element inElement, String referenceString)
	{
		// A null target is replaced by a new instance with no parent, so callers must keep the
		// returned object and not rely on their own variable being filled.
		if (_IPodDataSource==null)
		{
			_IPodDataSource = newIPodDataSource((DefaultModelPart)null);
 		}
 		// The reference string is stored before the element is read, so it is already in place
 		// when set_ModelPartFromElement runs, which also receives it.
 		_IPodDataSource.set_ReferenceString(referenceString);
 		DefaultIPodDataSourceImpl.set_ModelPartFromElement(_IPodDataSource,inElement,referenceString);
 		return _IPodDataSource;
	}

	public static Element 	getIPodDataSourceContent(IPodDataSource inIPodDataSource,Element inElement, String referenceString)
	{
		return DefaultIPodDataSourceImpl.get_ModelPartAsElement(inIPodDataSource,inElement,referenceString);
	}

 	public static IPodDataSource 	newIPodDataSource(DefaultModelPart parent)
    {
    	return new DefaultIPodDataSourceImpl(parent);
    }

	public static IPodDataSource  	newIPodDataSource(InputStream inStream)  throws Exception
	{
		// The cast picks the parent overload; a bare null would match both newIPodDataSource
		// overloads and would not compile.
		IPodDataSource ret = newIPodDataSource((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        if(doc!=null)
        	setIPodDataSourceContent(ret,doc.getRootElement(), "#//@" + IPodDataSource.DEFAULT_QNAME.getName());

        return ret;
	}

    public static IPodOldDataSource  	setIPodOldDataSourceContent(IPodOldDataSource _IPodOldDataSource,	Element inElement, String referenceString)
	{
		if (_IPodOldDataSource==null)
		{
			_IPodOldDataSource = newIPodOldDataSource((DefaultModelPart)null);
 		}
 		_IPodOldDataSource.set_ReferenceString(referenceString);
 		DefaultIPodOldDataSourceImpl.set_ModelPartFromElement(_IPodOldDataSource,inElement,referenceString);
 		return _IPodOldDataSource;
	}

	public static Element 	getIPodOldDataSourceContent(IPodOldDataSource inIPodOldDataSource,Element inElement, String referenceString)
	{
		return DefaultIPodOldDataSourceImpl.get_ModelPartAsElement(inIPodOldDataSource,inElement,referenceString);
	}

 	public static IPodOldDataSource 	newIPodOldDataSource(DefaultModelPart parent)
    {
    	return new DefaultIPodOldDataSourceImpl(parent);
    }

	public static IPodOldDataSource  	newIPodOldDataSource(InputStream inStream)  throws Exception
	{
		IPodOldDataSource ret = newIPodOldDataSource((DefaultModelPart)null);

	    Document doc = Dom4jUtil.loadDocument(inStream);

        if(doc!=null)
        	setIPodOldDataSourceContent(ret,doc.getRootElement(), "#//@" + IPodOldDataSource.DEFAULT_QNAME.getName());

        return ret;
	}
}
