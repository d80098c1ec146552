/*
 * Builds, fills and serializes the three log model types: Logger, LogEntry and
 * ReferenceNotFoundLogEntry. Each type has a constructor wrapper, a stream loader, a setter that
 * fills an instance from a dom4j element, and a getter that turns an instance back into an
 * element. The setter and getter delegate to the matching Default…Impl class. Each stream loader
 * creates a parentless instance and reads a document through Dom4jUtil; if a document comes back,
 * it fills the instance from the root element under a reference string built from the type's
 * qualified name.
 */
package de.allevel.fxl.modeling.factories.log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.log.LogEntry;
import de.allevel.fxl.modeling.log.Logger;
import de.allevel.fxl.modeling.log.ReferenceNotFoundLogEntry;
import de.allevel.fxl.modeling.log.impl.DefaultLogEntryImpl;
import de.allevel.fxl.modeling.log.impl.DefaultLoggerImpl;
import de.allevel.fxl.modeling.log.impl.DefaultReferenceNotFoundLogEntryImpl;
import de.allevel.fxl.modeling.persistance.xml.domj4.util.Dom4jUtil;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;

public class PackageFactory
{
    /**
     * Fills a logger from an element. A null logger is first replaced by a new parentless one, so
     * the result is never null. The reference string is stored on the logger before the element is
     * handed to DefaultLoggerImpl, and the same string is passed along.
     */
    public static Logger setLoggerContent(Logger inLogger,
            Element _ModelPartElem, String inRefString)
    {
        Logger _Logger = inLogger;
        if (_Logger == null)
        {
            _Logger = newLogger((DefaultModelPart) null);
        }
        _Logger.set_ReferenceString(inRefString);
        DefaultLoggerImpl.set_ModelPartFromElement(_Logger, _ModelPartElem,
                inRefString);
        return _Logger;
    }

    /**
     * Turns the logger back into an element by delegating to DefaultLoggerImpl with the given
     * parent element and reference string; nothing is checked here.
     */
    public static Element getLoggerContent(Logger inLogger,
            Element _ModelPartElem, String inRefString)
    {
        return DefaultLoggerImpl.get_ModelPartAsElement(inLogger,
                _ModelPartElem, inRefString);
    }

    public static Logger newLogger(DefaultModelPart _Parent)
    {
        return new DefaultLoggerImpl(_Parent);
    }

    /**
     * Reads a whole logger from a stream and propagates whatever document loading throws.
     */
    public static Logger newLogger(InputStream inStream) throws Exception
    {
        Logger res = newLogger((DefaultModelPart) null);
        Document _Document = Dom4jUtil.loadDocument(inStream);
        // Without a document the freshly created, empty logger is returned rather than null.
        if (_Document != null)
        {
            // The reference string names the root part; since DEFAULT_QNAME has the local name
            // Logger, it reads #//@Logger here.
            setLoggerContent(res, _Document.getRootElement(), "#//@"
                    + Logger.DEFAULT_QNAME.getName());
        }
        return res;
    }

    /**
     * Same pattern as setLoggerContent for plain log entries: a null entry is replaced by a new
     * parentless one, the reference string is set first, and DefaultLogEntryImpl fills the rest
     * from the element.
     */
    public static LogEntry setLogEntryContent(LogEntry inLogEntry,
            Element _ModelPartElem, String inRefString)
    {
        LogEntry _LogEntry = inLogEntry;
        if (_LogEntry == null)
        {
            _LogEntry = newLogEntry((DefaultModelPart) null);
        }
        _LogEntry.set_ReferenceString(inRefString);
        DefaultLogEntryImpl.set_ModelPartFromElement(_LogEntry,
                _ModelPartElem, inRefString);
        return _LogEntry;
    }

    public static Element getLogEntryContent(LogEntry inLogEntry,
            Element _ModelPartElem, String inRefString)
    {
        return DefaultLogEntryImpl.get_ModelPartAsElement(inLogEntry,
                _ModelPartElem, inRefString);
    }

    public static LogEntry newLogEntry(DefaultModelPart _Parent)
    {
        return new DefaultLogEntryImpl(_Parent);
    }

    public static LogEntry newLogEntry(InputStream inStream) throws Exception
    {
        LogEntry res = newLogEntry((DefaultModelPart) null);
        Document _Document = Dom4jUtil.loadDocument(inStream);
        if (_Document != null)
        {
            // For a LogEntry root the reference string becomes #//@LogEntry.
            setLogEntryContent(res, _Document.getRootElement(), "#//@"
                    + LogEntry.DEFAULT_QNAME.getName());
        }
        return res;
    }

    /**
     * Same fill pattern for entries about missing references, delegating to
     * DefaultReferenceNotFoundLogEntryImpl.
     */
    public static ReferenceNotFoundLogEntry setReferenceNotFoundLogEntryContent(
            ReferenceNotFoundLogEntry inReferenceNotFoundLogEntry,
            Element _ModelPartElem, String inRefString)
    {
        ReferenceNotFoundLogEntry _ReferenceNotFoundLogEntry =
                inReferenceNotFoundLogEntry;
        if (_ReferenceNotFoundLogEntry == null)
        {
            _ReferenceNotFoundLogEntry =
                    newReferenceNotFoundLogEntry((DefaultModelPart) null);
        }
        _ReferenceNotFoundLogEntry.set_ReferenceString(inRefString);
        DefaultReferenceNotFoundLogEntryImpl.set_ModelPartFromElement(
                _ReferenceNotFoundLogEntry, _ModelPartElem, inRefString);
        return _ReferenceNotFoundLogEntry;
    }

    public static Element getReferenceNotFoundLogEntryContent(
            ReferenceNotFoundLogEntry inReferenceNotFoundLogEntry,
            Element _ModelPartElem, String inRefString)
    {
        return DefaultReferenceNotFoundLogEntryImpl.get_ModelPartAsElement(
                inReferenceNotFoundLogEntry, _ModelPartElem, inRefString);
    }

    public static ReferenceNotFoundLogEntry newReferenceNotFoundLogEntry(
            DefaultModelPart _Parent)
    {
        return new DefaultReferenceNotFoundLogEntryImpl(_Parent);
    }

    public static ReferenceNotFoundLogEntry newReferenceNotFoundLogEntry(
            InputStream inStream) throws Exception
    {
        ReferenceNotFoundLogEntry res = newReferenceNotFoundLogEntry((DefaultModelPart) null);
        Document _Document = Dom4jUtil.loadDocument(inStream);
        if (_Document != null)
        {
            // Here the reference string becomes #//@ReferenceNotFoundLogEntry.
            setReferenceNotFoundLogEntryContent(res,
                    _Document.getRootElement(), "#//@"
                            + ReferenceNotFoundLogEntry.DEFAULT_QNAME.getName());
        }
        return res;
    }
}
