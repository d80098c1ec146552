/*
 * Model part that holds log entries in a list and reports them as the logEntry property. Entries
 * are added through add_Part, which receives this part, the entry, the list and the property name.
 * They are removed by dropping them from both the list and the children. The list is created
 * lazily on first access, so getLogEntry never returns null. LoggerPart, its base, prints entries
 * whose addition is reported to its listener.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class Logger extends LoggerPart
{
    public static final String PROPERTY_LOGENTRY = "logEntry";

    public static final QName DEFAULT_QNAME = new QName("Logger",
            DEFAULT_NAMESPACE);

    /**
     * Created on first use by getLogEntry; read it through that method, not the field.
     */
    private List mLogEntry;

    public Logger(DefaultModelPart _parent)
    {
        super(_parent);
    }

    @Override
    public Class get_ModelPartClass()
    {
        return Logger.class;
    }

    /**
     * Uses the list's contains, so an entry is found by equals; any other child is resolved by the
     * parent class.
     */
    @Override
    public String get_PropertyName(ModelPart containedChild)
    {
        String result;
        List _LogEntry = getLogEntry();
        if (_LogEntry.contains(containedChild))
        {
            result = PROPERTY_LOGENTRY;
        }
        else
        {
            result = super.get_PropertyName(containedChild);
        }
        return result;
    }

    @Override
    public QName get_DefaultName()
    {
        return DEFAULT_QNAME;
    }

    @Override
    public String get_EClassName()
    {
        return "http://www.fxl-project.com/modeling#//log/Logger";
    }

    /**
     * Lists the entries via the list's toString, which yields [] when it is empty.
     */
    @Override
    public String toString()
    {
        String res;
        List _List = getLogEntry();
        if (_List != null)
        {
            res = _List.toString();
        }
        else
        {
            res = "New";
        }
        return (res);
    }

    @Override
    public void initDefaultValues(ModelPartContainerIf inLocalRoot,
            ModelPartContainerIf inGlobalRoot)
    {
        super.initDefaultValues(inLocalRoot, inGlobalRoot);
    }

    @Override
    public List getLogEntry()
    {
        if (mLogEntry == null)
        {
            mLogEntry = new LinkedList();
        }
        return mLogEntry;
    }

    /**
     * Hands this part, the entry, the lazily created list and the property name to the inherited
     * add_Part.
     */
    @Override
    public void addLogEntry(LogEntry value)
    {
        add_Part(this, value, getLogEntry(), PROPERTY_LOGENTRY);
    }

    /**
     * Returns the index the entry had before removal, or -1 for null or for an entry not in the
     * list. Only a found entry is removed, from both the list and the children. Example: removing
     * the second of three entries returns 1.
     */
    public int removeLogEntry(LogEntry value)
    {
        int idx = -1;
        if (value != null)
        {
            idx = getLogEntry().indexOf(value);
            if (idx > -1)
            {
                getLogEntry().remove(value);
                remove_Child(value, PROPERTY_LOGENTRY);
            }
        }
        return idx;
    }

}
