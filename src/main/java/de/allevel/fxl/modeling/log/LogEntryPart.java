/*
 * Abstract base for log entries: a model part that records the part the entry is about and
 * requires subclasses to supply an attribute name and a message.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;

public abstract class LogEntryPart extends DefaultModelPart
{
    /**
     * The part the entry is about; it may stay null, in which case printing shows null.
     */
    public ModelPart source;

    public LogEntryPart(ModelPart _parent)
    {
        super(_parent);
    }

    /**
     * @return the source
     */
    public ModelPart getSource()
    {
        return source;
    }

    /**
     * @param _source
     *            the source to set
     */
    public void setSource(ModelPart _source)
    {
        source = _source;
    }

    public abstract String getAttributeName();

    public abstract String getMessage();

}
