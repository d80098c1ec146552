/*
 * Abstract playlist entry type that adds no properties of its own to the base entry. It overrides
 * only its type identity: the model class, the default qualified name and the class-name string.
 * The remaining overrides delegate to the base or repeat its code. It does not override
 * get_IdDefinedIn, so the ID is still reported as defined in AbstractPlaylistEntry.
 */
package com.melririx.player.model.playlist;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class AggregatePlaylistEntry extends AbstractPlaylistEntry
{
	public static final QName DEFAULT_QNAME = new QName( "AggregatePlaylistEntry", DEFAULT_NAMESPACE );
	
	public AggregatePlaylistEntry(DefaultModelPart lParent)
	{
		super(lParent);
	}
	
	/**
	 * Reports this subtype, so framework code that reads the model class tells aggregate entries
	 * apart from other entries.
	 */
	public Class get_ModelPartClass()
	{
		return AggregatePlaylistEntry.class;
	}
	
	public String get_PropertyName(ModelPart lContainedChild)
	{
		return super.get_PropertyName( lContainedChild );
	}
	
	public QName get_DefaultName()
	{
		return DEFAULT_QNAME;
	}
	
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//playlist/AggregatePlaylistEntry";
	}
	
	public String hasId()
	{
		return PROPERTY_ID;
	}
	
	public String toString()
	{
		String lResult = getID();
		if (lResult == null)
		{
			lResult = "";
		}
		return lResult;
	}
	
	public String get_ReferenceString(ModelPart lReferencer)
	{
		return (is_ReferencePlaceHolder() ? super.get_ReferenceString( lReferencer ) : get_Id());
	}
	
	public void initDefaultValues(ModelPartContainerIf lLocalRoot, ModelPartContainerIf lGlobalRoot)
	{
		super.initDefaultValues( lLocalRoot, lGlobalRoot );
	}
}
