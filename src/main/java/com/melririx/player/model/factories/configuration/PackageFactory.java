/*
 * Provides the same create, fill and write entry points for seven configuration model types, each
 * routed to its own Default…Impl static helpers. newX(parent) builds a part. setXContent assigns
 * the reference string and has the impl read a dom4j element into the part, and getXContent has
 * the impl write the part into an element. newX(InputStream) loads XML and fills a new parentless
 * part from the document root under the reference "#//@" plus the type's default local name. No
 * state is kept between calls; the only shared data are the parts and elements the caller passes
 * in.
 */
package com.melririx.player.model.factories.configuration;

import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.Migration;
import com.melririx.player.model.configuration.Migration2;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemotePlaybacks;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.impl.DefaultConfigurationImpl;
import com.melririx.player.model.configuration.impl.DefaultMigration2Impl;
import com.melririx.player.model.configuration.impl.DefaultMigrationImpl;
import com.melririx.player.model.configuration.impl.DefaultRemotePlaybackImpl;
import com.melririx.player.model.configuration.impl.DefaultRemotePlaybacksImpl;
import com.melririx.player.model.configuration.impl.DefaultRemoteMelririxConfigImpl;
import com.melririx.player.model.configuration.impl.DefaultRemoteMelririxImpl;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory
{
	
	//Configuration Create and Update
	public static Configuration setConfigurationContent(Configuration _Configuration, Element element, String aReference)
	{
		// A null Configuration is replaced by a new one with a null parent, and only the return
		// value holds it.
		if (_Configuration == null) {
			_Configuration = PackageFactory.newConfiguration((DefaultModelPart)null);
		}
		// The reference is stored before the impl reads the element, and the same string is also
		// passed to the reader.
		_Configuration.set_ReferenceString(aReference);
		DefaultConfigurationImpl.set_ModelPartFromElement(_Configuration, element, aReference);
		return _Configuration;
	}
	
	public static Element getConfigurationContent(Configuration inConfiguration, Element element, String referenceToElement)
	{
		// The part, the target element and the reference go unchanged to
		// DefaultConfigurationImpl's writer, whose element is returned.
		return DefaultConfigurationImpl.get_ModelPartAsElement(inConfiguration, element, referenceToElement);
	}

	//Configuration Create new meta element
	public static Configuration newConfiguration(DefaultModelPart parent)
	{
		// Each call yields a distinct DefaultConfigurationImpl; a null parent is allowed, as the
		// other methods here use it.
		return new DefaultConfigurationImpl(parent);
	}

	//Configuration Create new meta element and delegate to XML
	public static Configuration newConfiguration(InputStream inputStream) throws Exception {
	    // The part exists before loading, so it is returned even if no document is produced.
	    Configuration _Configuration = newConfiguration((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    // Without a document, setConfigurationContent is skipped and the part has no reference
	    // string.
	    if (xml != null) {
	    	// For a default local name N the reference is "#//@N", stored on the part and passed
	    	// to the reader.
	    	setConfigurationContent(_Configuration, xml.getRootElement(), "#//@"+Configuration.DEFAULT_QNAME.getName());
	    }
	    return _Configuration;
	}
	

	//Migration Create and Update
	public static Migration setMigrationContent(Migration _Migration, Element element, String aReference)
	{
		// Null Migration input leads to a new parentless Migration being built and returned.
		if (_Migration == null) {
			_Migration = PackageFactory.newMigration((DefaultModelPart)null);
		}
		_Migration.set_ReferenceString(aReference);
		// Reading is done by DefaultMigrationImpl's static helper, so any Migration passed in is
		// filled by that impl's logic.
		DefaultMigrationImpl.set_ModelPartFromElement(_Migration, element, aReference);
		return _Migration;
	}
	
	public static Element getMigrationContent(Migration inMigration, Element element, String referenceToElement)
	{
		// Writes through DefaultMigrationImpl and returns its element unchanged.
		return DefaultMigrationImpl.get_ModelPartAsElement(inMigration, element, referenceToElement);
	}

	//Migration Create new meta element
	public static Migration newMigration(DefaultModelPart parent)
	{
		// Parent goes straight to the DefaultMigrationImpl constructor.
		return new DefaultMigrationImpl(parent);
	}

	//Migration Create new meta element and delegate to XML
	public static Migration newMigration(InputStream inputStream) throws Exception {
	    Migration _Migration = newMigration((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// Reference here is "#//@" plus Migration's default local name.
	    	setMigrationContent(_Migration, xml.getRootElement(), "#//@"+Migration.DEFAULT_QNAME.getName());
	    }
	    return _Migration;
	}
	

	//RemoteMelririxConfig Create and Update
	public static RemoteMelririxConfig setRemoteMelririxConfigContent(RemoteMelririxConfig _RemoteMelririxConfig, Element element, String aReference)
	{
		// A null argument creates a parentless RemoteMelririxConfig; otherwise the given one is
		// updated and returned.
		if (_RemoteMelririxConfig == null) {
			_RemoteMelririxConfig = PackageFactory.newRemoteMelririxConfig((DefaultModelPart)null);
		}
		// The reference is stored on the part before reading; an exception from the reader leaves
		// the part holding the new reference.
		_RemoteMelririxConfig.set_ReferenceString(aReference);
		DefaultRemoteMelririxConfigImpl.set_ModelPartFromElement(_RemoteMelririxConfig, element, aReference);
		return _RemoteMelririxConfig;
	}
	
	public static Element getRemoteMelririxConfigContent(RemoteMelririxConfig inRemoteMelririxConfig, Element element, String referenceToElement)
	{
		// Delegates writing to DefaultRemoteMelririxConfigImpl and returns its result.
		return DefaultRemoteMelririxConfigImpl.get_ModelPartAsElement(inRemoteMelririxConfig, element, referenceToElement);
	}

	//RemoteMelririxConfig Create new meta element
	public static RemoteMelririxConfig newRemoteMelririxConfig(DefaultModelPart parent)
	{
		// Creates a separate DefaultRemoteMelririxConfigImpl for each call.
		return new DefaultRemoteMelririxConfigImpl(parent);
	}

	//RemoteMelririxConfig Create new meta element and delegate to XML
	public static RemoteMelririxConfig newRemoteMelririxConfig(InputStream inputStream) throws Exception {
	    RemoteMelririxConfig _RemoteMelririxConfig = newRemoteMelririxConfig((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// Filled from the root element under "#//@" plus RemoteMelririxConfig's default local
	    	// name.
	    	setRemoteMelririxConfigContent(_RemoteMelririxConfig, xml.getRootElement(), "#//@"+RemoteMelririxConfig.DEFAULT_QNAME.getName());
	    }
	    return _RemoteMelririxConfig;
	}
	

	//RemoteMelririx Create and Update
	public static RemoteMelririx setRemoteMelririxContent(RemoteMelririx _RemoteMelririx, Element element, String aReference)
	{
		// Same null rule: a parentless RemoteMelririx is made and returned.
		if (_RemoteMelririx == null) {
			_RemoteMelririx = PackageFactory.newRemoteMelririx((DefaultModelPart)null);
		}
		// As with the other types, the reference is set first and then handed, with the element,
		// to DefaultRemoteMelririxImpl's reader.
		_RemoteMelririx.set_ReferenceString(aReference);
		DefaultRemoteMelririxImpl.set_ModelPartFromElement(_RemoteMelririx, element, aReference);
		return _RemoteMelririx;
	}
	
	public static Element getRemoteMelririxContent(RemoteMelririx inRemoteMelririx, Element element, String referenceToElement)
	{
		// Output is whatever DefaultRemoteMelririxImpl's writer builds from this part, element and
		// reference.
		return DefaultRemoteMelririxImpl.get_ModelPartAsElement(inRemoteMelririx, element, referenceToElement);
	}

	//RemoteMelririx Create new meta element
	public static RemoteMelririx newRemoteMelririx(DefaultModelPart parent)
	{
		// Parent may be null; the stream variant and the null path of setRemoteMelririxContent
		// both pass null.
		return new DefaultRemoteMelririxImpl(parent);
	}

	//RemoteMelririx Create new meta element and delegate to XML
	public static RemoteMelririx newRemoteMelririx(InputStream inputStream) throws Exception {
	    RemoteMelririx _RemoteMelririx = newRemoteMelririx((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// A missing document leaves the RemoteMelririx unfilled and without a reference.
	    	setRemoteMelririxContent(_RemoteMelririx, xml.getRootElement(), "#//@"+RemoteMelririx.DEFAULT_QNAME.getName());
	    }
	    return _RemoteMelririx;
	}
	

	//RemotePlayback Create and Update
	public static RemotePlayback setRemotePlaybackContent(RemotePlayback _RemotePlayback, Element element, String aReference)
	{
		// A null RemotePlayback is replaced by a new parentless one before filling.
		if (_RemotePlayback == null) {
			_RemotePlayback = PackageFactory.newRemotePlayback((DefaultModelPart)null);
		}
		_RemotePlayback.set_ReferenceString(aReference);
		// DefaultRemotePlaybackImpl's static reader fills the part from the element.
		DefaultRemotePlaybackImpl.set_ModelPartFromElement(_RemotePlayback, element, aReference);
		return _RemotePlayback;
	}
	
	public static Element getRemotePlaybackContent(RemotePlayback inRemotePlayback, Element element, String referenceToElement)
	{
		// The part is written through DefaultRemotePlaybackImpl's static writer.
		return DefaultRemotePlaybackImpl.get_ModelPartAsElement(inRemotePlayback, element, referenceToElement);
	}

	//RemotePlayback Create new meta element
	public static RemotePlayback newRemotePlayback(DefaultModelPart parent)
	{
		// Each call returns a fresh DefaultRemotePlaybackImpl under the given parent.
		return new DefaultRemotePlaybackImpl(parent);
	}

	//RemotePlayback Create new meta element and delegate to XML
	public static RemotePlayback newRemotePlayback(InputStream inputStream) throws Exception {
	    RemotePlayback _RemotePlayback = newRemotePlayback((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// Reference is "#//@" plus RemotePlayback's default local name.
	    	setRemotePlaybackContent(_RemotePlayback, xml.getRootElement(), "#//@"+RemotePlayback.DEFAULT_QNAME.getName());
	    }
	    return _RemotePlayback;
	}
	

	//RemotePlaybacks Create and Update
	public static RemotePlaybacks setRemotePlaybacksContent(RemotePlaybacks _RemotePlaybacks, Element element, String aReference)
	{
		// RemotePlaybacks has its own impl, DefaultRemotePlaybacksImpl; a null target makes a new
		// parentless one of those.
		if (_RemotePlaybacks == null) {
			_RemotePlaybacks = PackageFactory.newRemotePlaybacks((DefaultModelPart)null);
		}
		_RemotePlaybacks.set_ReferenceString(aReference);
		// The reader gets the same reference that was just stored on the part.
		DefaultRemotePlaybacksImpl.set_ModelPartFromElement(_RemotePlaybacks, element, aReference);
		return _RemotePlaybacks;
	}
	
	public static Element getRemotePlaybacksContent(RemotePlaybacks inRemotePlaybacks, Element element, String referenceToElement)
	{
		// Delegates writing to DefaultRemotePlaybacksImpl unchanged.
		return DefaultRemotePlaybacksImpl.get_ModelPartAsElement(inRemotePlaybacks, element, referenceToElement);
	}

	//RemotePlaybacks Create new meta element
	public static RemotePlaybacks newRemotePlaybacks(DefaultModelPart parent)
	{
		// Parent is passed straight to the DefaultRemotePlaybacksImpl constructor.
		return new DefaultRemotePlaybacksImpl(parent);
	}

	//RemotePlaybacks Create new meta element and delegate to XML
	public static RemotePlaybacks newRemotePlaybacks(InputStream inputStream) throws Exception {
	    RemotePlaybacks _RemotePlaybacks = newRemotePlaybacks((DefaultModelPart)null);
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// Filled from the root under "#//@" plus RemotePlaybacks' default local name.
	    	setRemotePlaybacksContent(_RemotePlaybacks, xml.getRootElement(), "#//@"+RemotePlaybacks.DEFAULT_QNAME.getName());
	    }
	    return _RemotePlaybacks;
	}
	

	//Migration2 Create and Update
	public static Migration2 setMigration2Content(Migration2 _Migration2, Element element, String aReference)
	{
		// Migration2 is handled by DefaultMigration2Impl, separate from DefaultMigrationImpl; a
		// null target yields a new parentless part.
		if (_Migration2 == null) {
			_Migration2 = PackageFactory.newMigration2((DefaultModelPart)null);
		}
		_Migration2.set_ReferenceString(aReference);
		// Reading goes through DefaultMigration2Impl's static helper after the reference is set.
		DefaultMigration2Impl.set_ModelPartFromElement(_Migration2, element, aReference);
		return _Migration2;
	}
	
	public static Element getMigration2Content(Migration2 inMigration2, Element element, String referenceToElement)
	{
		// Returns the element produced by DefaultMigration2Impl's writer.
		return DefaultMigration2Impl.get_ModelPartAsElement(inMigration2, element, referenceToElement);
	}

	//Migration2 Create new meta element
	public static Migration2 newMigration2(DefaultModelPart parent)
	{
		// A new DefaultMigration2Impl is created for each call.
		return new DefaultMigration2Impl(parent);
	}

	//Migration2 Create new meta element and delegate to XML
	public static Migration2 newMigration2(InputStream inputStream) throws Exception {
	    Migration2 _Migration2 = newMigration2((DefaultModelPart)null);
	    // Any exception from loadDocument propagates to the caller, as the throws Exception clause
	    // allows.
	    Document xml =  Dom4jUtil.loadDocument(inputStream);
	    if (xml != null) {
	    	// Reference is "#//@" plus Migration2's default local name, distinct from Migration's
	    	// only if the two names differ.
	    	setMigration2Content(_Migration2, xml.getRootElement(), "#//@"+Migration2.DEFAULT_QNAME.getName());
	    }
	    return _Migration2;
	}

}
