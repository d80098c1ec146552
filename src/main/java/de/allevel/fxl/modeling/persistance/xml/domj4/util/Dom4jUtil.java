/*
 * Static helpers that parse XML streams into dom4j documents and write elements or documents back
 * out. Saving funnels from file to stream to saveDocument, which applies the shared encoding and
 * returns false instead of throwing on failure. Loading uses the shared document factory and
 * whitespace setting, with external entities turned off and DTD references resolved to empty
 * input. The static settings are read on each call, so the setters affect every later load or save
 * in the process.
 */
package de.allevel.fxl.modeling.persistance.xml.domj4.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.XMLConstants;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class Dom4jUtil {

  public static final String ROOT_REFERENCE = "#//";
  public static final String ENCODING_ISO = "ISO-8859-1";
  public static final String ENCODING_UTF8 = "UTF-8";
  private static String encoding = ENCODING_ISO;
  /**
   * False by default, so whitespace-only text nodes are kept when reading.
   */
  private static boolean stripWhiteSpace = false;

  private Dom4jUtil() {
    // Dummy constructor to prevent instantiation of utility class
  }

  private static final String DTD = ".dtd";
  private static Logger mLog = Logger.getLogger(Dom4jUtil.class);

  /**
   * Used only by loadDocument; the save methods take their factory as a parameter.
   */
  private static DocumentFactory documentFactory = DocumentFactory.getInstance();

  public static boolean saveElement(final Element element, final File file, final boolean prettyprint,
      final DocumentFactory currentDocumentFactory) {
    boolean result = false;
    OutputStream out = null;
    try {
      out = new FileOutputStream(file);
      // If opening or writing fails, the message goes to standard error and false is returned. The
      // finally block closes the file stream whenever it was opened.
      result = saveElement(element, out, prettyprint, currentDocumentFactory);
    } catch (Exception e) {
      System.err.println("Could not write to file." + e.getMessage());
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          mLog.error(e.getLocalizedMessage(), e);
        }
      }
    }

    return result;
  }

  public static boolean saveElement(final Element element, final OutputStream out, final boolean prettyPrint,
      final DocumentFactory currentDocumentFactory) {
    Document resultDocument = currentDocumentFactory.createDocument();
    resultDocument.setRootElement(element);
    return saveDocument(resultDocument, out, prettyPrint, currentDocumentFactory);
  }

  public static boolean saveDocument(final Document resultDocument, final OutputStream out, final boolean prettyPrint,
      final DocumentFactory currentDocumentFactory) {
    boolean result = false;
    try {
      resultDocument.setXMLEncoding(encoding);
      OutputFormat format;
      if (prettyPrint) {
        format = OutputFormat.createPrettyPrint();
      } else {
        format = OutputFormat.createCompactFormat();
      }
      // Empty elements are written in self-closed form rather than as an open and close pair, and
      // text is not trimmed.
      format.setExpandEmptyElements(false);
      format.setTrimText(false);
      format.setEncoding(encoding);
      XMLWriter writer = new XMLWriter(out, format);
      writer.write(resultDocument);
      // Any exception up to this point is swallowed, leaving result false.
      result = true;
    } catch (Exception e) {
      // TODO log
    }
    return result;
  }

  /**
   * Set the encoding to use if writing files.
   * 
   * @param encoding
   */
  public static void setEncoding(String encoding) {
    Dom4jUtil.encoding = encoding;
  }

  public static Document loadDocument(final InputStream ins) throws Exception {
    if (mLog.isDebugEnabled()) {
      mLog.debug("Loading document from inputstream..");
    }

    EntityResolver resolver = new EntityResolver() {

      public InputSource resolveEntity(final String publicId, final String systemId) {

        InputStream in;
        // A system id containing ".dtd" in any letter case gets an empty input, so documents with
        // a DOCTYPE parse without fetching the DTD.
        if (systemId != null && systemId.toLowerCase().indexOf(DTD) > -1) {
          // DTDs are not resolved; an empty source is used instead
          in = new ByteArrayInputStream(new byte[0]);
        } else {
          // For file URIs this only prints the id and whether the path exists; it does not affect
          // the lookup below.
          if (systemId != null && systemId.startsWith("file:///")) {
            try {
              URI uri = new URI(systemId);
              System.out.println(systemId);
              File file = new File(uri.getPath().substring(1));
              System.out.println(file.exists());
            } catch (URISyntaxException e) {
              mLog.error(e.getLocalizedMessage(), e);
            }
          }
          in = getClass().getResourceAsStream(systemId);

          if (in == null) {
            mLog.error("Could not find entity: " + systemId);
          }
        }

        return new InputSource(in);
      }
    };

    try {
      // The reader is non-validating, with external general and parameter entities disabled
      // alongside secure processing.
      SAXReader xmlReader = new SAXReader(documentFactory, false);
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xmlReader.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      xmlReader.setEntityResolver(resolver);
      xmlReader.setValidation(false);
      xmlReader.setStripWhitespaceText(stripWhiteSpace);
      return xmlReader.read(ins);
    } catch (Exception e) {
      throw e;
    }
  }

  public static void setDocumentFactory(final DocumentFactory documentFactory) {
    // documentFactory must not be null, since getClass() is evaluated even when debug logging is
    // off.
    mLog.debug("Setting document factory: " + documentFactory.getClass());
    Dom4jUtil.documentFactory = documentFactory;
  }

  public static DocumentFactory getDocumentFactory() {
    return documentFactory;
  }

  /**
   * when stripWhiteSpace is set the resulting document will have its whitespace stripped at read time.
   * 
   * @param stripWhiteSpace
   */
  public static void setStripWhiteSpace(final boolean stripWhiteSpace) {
    Dom4jUtil.stripWhiteSpace = stripWhiteSpace;
  }
}
