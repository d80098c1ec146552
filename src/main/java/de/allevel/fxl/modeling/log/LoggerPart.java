/*
 * Base for loggers: a model part that is its own model listener. Each added part that is a
 * LogEntry is formatted and written to standard error by print, which subclasses may override;
 * removals and changes are ignored. setLogToErr adds or removes that self-registration.
 * newReferenceNotFoundLogEntry builds a filled entry with this part as parent before adding it.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.factories.log.PackageFactory;

import java.util.List;

/**
 * Collects log entries and, while listening to itself, prints each added
 * entry.
 */
public abstract class LoggerPart extends DefaultModelPart implements
        ModelListenerIf
{
    public LoggerPart(ModelPart _parent)
    {
        super(_parent);
        // Registering in the constructor means printing is on from the start; setLogToErr(false)
        // turns it off.
        this.addModelListener(this);
    }

    public abstract List getLogEntry();

    public abstract void addLogEntry(LogEntry _LogEntry);

    /**
     * Collect reference not found
     */
    public void newReferenceNotFoundLogEntry(ModelPart source,
            String attributeName, String message)
    {
        // Source, attribute name and message are set before the entry is added, so a print
        // triggered by the addition sees them filled.
        ReferenceNotFoundLogEntry logEntry = PackageFactory
                .newReferenceNotFoundLogEntry(this);
        logEntry.setSource(source);
        logEntry.setAttributeName(attributeName);
        logEntry.setMessage(message);
        this.addLogEntry(logEntry);

    }

    /**
     * Instruct the logger to display errors immediately
     * 
     */
    public void setLogToErr(boolean state)
    {
        if (state)
        {
            this.addModelListener(this);
        }
        else
        {
            this.removeModelListener(this);
        }
    }

    @Override
    public void modelElementAdded(ModelEvent me)
    {
        // Other kinds of added parts, such as the string wrappers of an entry, are ignored.
        ModelPart addedPart = me.getModelPart();
        if (addedPart instanceof LogEntry)
        {
            LogEntry logEntry = (LogEntry) addedPart;
            print(logEntry);
        }

    }

    /**
     * Line format: class(toString): when a source exists, otherwise null: , then the attribute
     * name, a colon and the message. Example: no source, attribute ref and message missing give
     * null: ref: missing. A null attribute or message is printed as null.
     */
    protected void print(LogEntry logEntry)
    {
        StringBuffer text = new StringBuffer();
        ModelPart source = logEntry.getSource();
        if (source != null)
        {
            text.append(source.getClass() + "(" + source + "):");
        }
        else
        {
            text.append("null: ");
        }
        text.append(logEntry.getAttributeName());
        text.append(": ");
        text.append(logEntry.getMessage());

        System.err.println(text);
    }

    @Override
    public void modelElementRemoved(ModelEvent me)
    {
    }

    @Override
    public void modelElementChanged(ModelEvent me)
    {
    }

    /**
     * Empties the entry list and the part's children directly, bypassing removeLogEntry and its
     * per-entry removal.
     */
    public void clearEntries()
    {
        getLogEntry().clear();
        getChildren().clear();
    }

}
