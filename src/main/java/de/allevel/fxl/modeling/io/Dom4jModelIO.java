/*
 * Loads and saves the log model types for a dom4j-based persistence layer by dispatching on class.
 * loadModel picks the factory for the requested class, creates a parentless instance and fills it
 * from the given element. saveModel casts the part and asks the factory for its element. Both
 * record this IO class in the caller's tried set before dispatching, so a second call with the
 * same set ends in an exception. A class that no branch handles ends the same way.
 */
package de.allevel.fxl.modeling.io;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.factories.log.PackageFactory;
import de.allevel.fxl.modeling.log.LogEntry;
import de.allevel.fxl.modeling.log.Logger;
import de.allevel.fxl.modeling.log.ReferenceNotFoundLogEntry;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jModelInputOutput;

import java.util.Set;

import org.dom4j.Element;

public class Dom4jModelIO extends Dom4jModelInputOutput
{
    /**
     * Returns a new part filled from inParentElem under the reference string res. Example: with
     * inClass ReferenceNotFoundLogEntry.class the Logger test fails, and the LogEntry branch
     * excludes it explicitly because that class extends LogEntry. The third branch then builds a
     * ReferenceNotFoundLogEntry.
     */
    @Override
    public ModelPart loadModel(Element inParentElem, Class inClass,
            String res, Set inTriedLoaders) throws Exception
    {
        DefaultModelPart result = null;
        // The tried set marks loaders already asked for this request; once this class is in it,
        // the method goes straight to the exception.
        if (!inTriedLoaders.contains(this.getClass()))
        {
            inTriedLoaders.add(this.getClass());
            if (Logger.class.isAssignableFrom(inClass))
            {
                Logger _Logger = PackageFactory
                        .newLogger((DefaultModelPart) null);
                result = _Logger;
                PackageFactory.setLoggerContent(_Logger, inParentElem, res);
                return result;
            }
            else if (LogEntry.class.isAssignableFrom(inClass)
                    && !ReferenceNotFoundLogEntry.class.isAssignableFrom(inClass))
            {
                LogEntry _LogEntry = PackageFactory
                        .newLogEntry((DefaultModelPart) null);
                result = _LogEntry;
                PackageFactory.setLogEntryContent(_LogEntry, inParentElem, res);
                return result;
            }
            else if (ReferenceNotFoundLogEntry.class.isAssignableFrom(inClass))
            {
                ReferenceNotFoundLogEntry _ReferenceNotFoundLogEntry =
                        PackageFactory
                                .newReferenceNotFoundLogEntry((DefaultModelPart) null);
                result = _ReferenceNotFoundLogEntry;
                PackageFactory.setReferenceNotFoundLogEntryContent(
                        _ReferenceNotFoundLogEntry, inParentElem, res);
                return result;
            }
        }
        // no loader found
        throw new Exception("No loader found for class: " + inClass);
    }

    /**
     * Returns the element produced for md under inParentElem and res; dispatch uses the runtime
     * class of md.
     */
    @Override
    public Element saveModel(final ModelPart md, Element inParentElem,
            String res, Set inTriedSavers) throws Exception
    {
        Element result = null;
        if (!inTriedSavers.contains(this.getClass()))
        {
            inTriedSavers.add(this.getClass());
            final Class _ModelPartClass = Logger.class;
            final Class _PartClass = md.getClass();
            if (_ModelPartClass.isAssignableFrom(_PartClass))
            {
                Logger _Logger = (Logger) md;

                result = PackageFactory.getLoggerContent(_Logger, inParentElem,
                        res);
                return result;
            }
            else if (ReferenceNotFoundLogEntry.class.isAssignableFrom(_PartClass))
            {
                // This branch must come before the LogEntry one. A ReferenceNotFoundLogEntry also
                // passes the LogEntry test and would otherwise be saved through the plain LogEntry
                // path.
                ReferenceNotFoundLogEntry _ReferenceNotFoundLogEntry = (ReferenceNotFoundLogEntry) md;

                result =
                        PackageFactory.getReferenceNotFoundLogEntryContent(
                                _ReferenceNotFoundLogEntry, inParentElem, res);
                return result;
            }
            else if (LogEntry.class.isAssignableFrom(_PartClass))
            {
                LogEntry _LogEntry = (LogEntry) md;

                result = PackageFactory.getLogEntryContent(_LogEntry,
                        inParentElem, res);
                return result;
            }
        }
        // no saver found
        throw new Exception("No saver found for class: " + md.getClass());
    }
}
