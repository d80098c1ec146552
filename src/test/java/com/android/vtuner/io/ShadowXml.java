package com.android.vtuner.io;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host's part of android.util.Xml.parse(String, ContentHandler): Android parses with its native
 * Expat reader (namespace aware), which Robolectric does not load; this parses with the JDK's SAX
 * parser in the same mode. Used by the radio directory's replies.
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	public static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (IOException e) {
			throw new AssertionError(e);
		} catch (ParserConfigurationException e) {
			throw new AssertionError(e);
		}
	}
}
