/*
 * Model part for one log message, holding an attribute name and a message, each as a StringWrapper
 * child of the entry. Setting a value updates the existing wrapper in place and marks it changed.
 * When no wrapper exists yet, the setter creates one and installs it through the wrapper setter,
 * which keeps the children list and the property name in step. get_PropertyName maps a child back
 * to its property by identity. The QName and EClass name identify the type for persistence.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class LogEntry extends LogEntryPart
{
    public static final String PROPERTY_ATTRIBUTENAME = "attributeName";

    public static final String PROPERTY_MESSAGE = "message";

    public static final QName DEFAULT_QNAME = new QName("LogEntry",
            DEFAULT_NAMESPACE);

    /**
     * Both wrappers are also entries in getChildren(); the fields and the child list must be
     * changed together through the wrapper setters.
     */
    private StringWrapper mAttributeName;

    private StringWrapper mMessage;

    public LogEntry(DefaultModelPart _parent)
    {
        super(_parent);
    }

    @Override
    public Class get_ModelPartClass()
    {
        return LogEntry.class;
    }

    /**
     * Children are matched by reference, not equals, so an equal but different wrapper falls
     * through to the parent class.
     */
    @Override
    public String get_PropertyName(ModelPart containedChild)
    {
        String result;
        StringWrapper _AttributeNameWrapper = getAttributeNameWrapper();
        StringWrapper _MessageWrapper = getMessageWrapper();
        if (_AttributeNameWrapper == containedChild)
        {
            result = PROPERTY_ATTRIBUTENAME;
        }
        else if (_MessageWrapper == containedChild)
        {
            result = PROPERTY_MESSAGE;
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
        return "http://www.fxl-project.com/modeling#//log/LogEntry";
    }

    /**
     * Shows the attribute name wrapper's own toString, or New while no attribute name wrapper
     * exists; the message is not part of it.
     */
    @Override
    public String toString()
    {
        String res;
        StringWrapper _StringWrapper = getAttributeNameWrapper();
        if (_StringWrapper != null)
        {
            res = _StringWrapper.toString();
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

    /**
     * Returns null both when no wrapper exists and when the wrapper holds null.
     */
    @Override
    public String getAttributeName()
    {
        return mAttributeName != null ? mAttributeName.getValue() : null;
    }

    /**
     * An existing wrapper is reused, so its position among the children stays; only the first
     * assignment creates one. Passing null at that point still creates a wrapper, holding null.
     */
    public void setAttributeName(String value)
    {

        if (mAttributeName != null)
        {
            mAttributeName.setValue(value);
            mAttributeName.set_Changed(true);
        }
        else
        {
            setAttributeNameWrapper(new StringWrapper(this, value));
        }
    }

    /**
     * Replaces the attribute name child while keeping its slot. Example: if the old wrapper sat at
     * child index 2, it is removed at 2 and the new one is added back at 2; with no old wrapper
     * the new one is appended. Passing the current wrapper does nothing, and passing null just
     * removes the old child.
     */
    public void setAttributeNameWrapper(StringWrapper _NewWrapper)
    {
        if (mAttributeName != _NewWrapper)
        {
            StringWrapper _OldWrapper = mAttributeName;
            int idx = -1;
            if (_OldWrapper != null)
            {
                idx = getChildren().indexOf(_OldWrapper);
                remove_Child(idx, PROPERTY_ATTRIBUTENAME);
            }
            mAttributeName = _NewWrapper;
            if (mAttributeName != null)
            {
                // The wrapper is tagged with its property name before it is added.
                mAttributeName.set_PropertyName(PROPERTY_ATTRIBUTENAME);
                if (idx > -1)
                {
                    add_Child(idx, mAttributeName, PROPERTY_ATTRIBUTENAME);
                }
                else
                {
                    add_Child(mAttributeName, PROPERTY_ATTRIBUTENAME);
                }
            }
        }
    }

    public StringWrapper getAttributeNameWrapper()
    {
        return mAttributeName;
    }

    @Override
    public String getMessage()
    {
        return mMessage != null ? mMessage.getValue() : null;
    }

    /**
     * Same update-or-create rule as setAttributeName, for the message.
     */
    public void setMessage(String value)
    {

        if (mMessage != null)
        {
            mMessage.setValue(value);
            mMessage.set_Changed(true);
        }
        else
        {
            setMessageWrapper(new StringWrapper(this, value));
        }
    }

    /**
     * Same slot-preserving replacement as setAttributeNameWrapper, for the message child.
     */
    public void setMessageWrapper(StringWrapper _NewWrapper)
    {
        if (mMessage != _NewWrapper)
        {
            StringWrapper _OldWrapper = mMessage;
            int idx = -1;
            if (_OldWrapper != null)
            {
                idx = getChildren().indexOf(_OldWrapper);
                remove_Child(idx, PROPERTY_MESSAGE);
            }
            mMessage = _NewWrapper;
            if (mMessage != null)
            {
                mMessage.set_PropertyName(PROPERTY_MESSAGE);
                if (idx > -1)
                {
                    add_Child(idx, mMessage, PROPERTY_MESSAGE);
                }
                else
                {
                    add_Child(mMessage, PROPERTY_MESSAGE);
                }
            }
        }
    }

    public StringWrapper getMessageWrapper()
    {
        return mMessage;
    }

}
