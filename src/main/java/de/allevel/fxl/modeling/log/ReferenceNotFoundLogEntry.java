/*
 * Log entry type for references that could not be resolved. It adds no fields to LogEntry and
 * differs only in the type information it reports: its own model part class, QName and EClass
 * name.
 */
package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class ReferenceNotFoundLogEntry extends LogEntry
{
    public static final QName DEFAULT_QNAME = new QName("ReferenceNotFoundLogEntry",
            DEFAULT_NAMESPACE);

    public ReferenceNotFoundLogEntry(DefaultModelPart _parent)
    {
        super(_parent);
    }

    /**
     * Reports this class rather than LogEntry as the model part class.
     */
    @Override
    public Class get_ModelPartClass()
    {
        return ReferenceNotFoundLogEntry.class;
    }

    /**
     * No own properties; every child is resolved by LogEntry.
     */
    @Override
    public String get_PropertyName(ModelPart containedChild)
    {
        String result;
        result = super.get_PropertyName(containedChild);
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
        return "http://www.fxl-project.com/modeling#//log/ReferenceNotFoundLogEntry";
    }

    @Override
    public void initDefaultValues(ModelPartContainerIf inLocalRoot,
            ModelPartContainerIf inGlobalRoot)
    {
        super.initDefaultValues(inLocalRoot, inGlobalRoot);
    }

}
