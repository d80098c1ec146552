/*
 * Abstract room model part, a specialised AbstractArea, that fixes its XML element name, EClass
 * URI and id attribute name; it prints as its areadId and is referenced by its id unless it is
 * still a reference placeholder.
 */
package com.melririx.player.model.spatial;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class Room
extends AbstractArea
{
	
	
	public static final QName DEFAULT_QNAME = new QName("Room",DEFAULT_NAMESPACE);
	
	
	public Room(DefaultModelPart modelPartContainer)
	{
		super(modelPartContainer);
	}
	

	@Override
	public Class get_ModelPartClass()
	{
		return Room.class;
	}

	
    @Override
	public String get_PropertyName(ModelPart child)
	{
		return super.get_PropertyName(child);
	}
	
	
	@Override
	public QName get_DefaultName()
	{
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//spatial/Room";
	}

	
	@Override
	public String hasId()
	{
		return "areadId";
	}

	
    @Override
	public String toString()
	{
        // A room with no areadId prints as an empty string rather than null.
        String result = getAreadId();
        if (result==null)
		{
			result = "";
		}
        return result;
	}
    
    
	public String get_ReferenceString(ModelPart child)
	{
		// A placeholder still holding an unresolved reference keeps the inherited reference
		// string; a resolved room is referenced by the value of get_Id.
		return is_ReferencePlaceHolder() ?  
				super.get_ReferenceString(child) :
					get_Id();
	
	}
	
	

    
	@Override
	public void initDefaultValues(ModelPartContainerIf localRootPart, ModelPartContainerIf globalRootPart)
	{
		super.initDefaultValues(localRootPart,globalRootPart);
	}
	
	

}
