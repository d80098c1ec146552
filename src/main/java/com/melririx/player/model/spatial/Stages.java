/*
 * Container model part for Stage children, kept in a lazily created list. newStage, addStage and
 * removeStage keep that list and the container's child bookkeeping together under the property
 * name "stage". updateReferenceStrings walks the children and gives each stage a path reference of
 * the form parentRef/@stage.N, then recurses into it.
 */
package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Stages
extends MelririxModelPart
{
	

	/**
	 * Created on the first call to getStage, so code that reads it through getStage never sees
	 * null.
	 */
	private List<Stage> mStage;	
	public static final String PROPERTY_STAGE = "stage";
    public static final QName DEFAULT_QNAME = new QName("Stages",DEFAULT_NAMESPACE);
    
	public Stages(DefaultModelPart modelPartContainer)
	{
		super(modelPartContainer);
	}
	

	@Override
	public Class get_ModelPartClass()
	{
		return Stages.class;
	}

	
    public String get_PropertyName(ModelPart child)
	{
		// Children found in the stage list report the property "stage"; any other child falls back
		// to the inherited lookup.
		return getStage().contains(child) ?
				PROPERTY_STAGE :
					super.get_PropertyName(child);
	}
    
    
    
    public void updateReferenceStrings(MelririxModelPart rootPart, List siblings, String parentRef)
	{
	     // A null sibling list marks this as the root, so references start from "#/" whatever
	     // parentRef was passed.
	     if (siblings==null)
		 {
			 parentRef = "#/";
		 }

		 List children = getChildren();
		 Iterator it = children.iterator();
		 Map<String, Integer> propNameCounter = new HashMap<String,Integer>();
		 while (it.hasNext())
		 {
		     Object o = it.next();
		     if (o instanceof DefaultModelPart)
			 {
		    	DefaultModelPart part = (DefaultModelPart)o;
			    String pName = part.get_PropertyName();
			    // Each property name has its own counter, so at the root the first two stages get
			    // "#//@stage.0" and "#//@stage.1".
			    Integer count = propNameCounter.get(pName);
			    int index = 0;
			    if (count!=null)
				{
					index = count;
				}
			    String ref = parentRef +"/@"+pName;
			    propNameCounter.put(pName, index+1);
			    // Only Stage instances that are also in the stage list get a reference and
			    // recurse; any other child is reported on standard error, though it still used up
			    // an index for its property name.
			    if (part instanceof Stage && getStage().contains(part))
				{
					Stage ds = (Stage)part;
					ds.set_ReferenceString(ref+"."+index);
					ds.updateReferenceStrings(rootPart, getChildren(), ref+"."+index);
				}
			    else
				{
					System.err.println("Error updating references for "+part+" in "+getClass());
				}
			}
		 }
	}
	
	
	@Override
	public QName get_DefaultName()
	{
		return DEFAULT_QNAME;
	}


	@Override
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//spatial/Stages";
	}


	@Override
	public String toString()
	{
		List stage = getStage();
		return stage!=null?stage.toString():"New";
	}


	public Stage newStage()
	{
		// The factory creates the stage with this container as parent, then addStage registers it
		// under "stage" through add_Part.
		Stage stage = PackageFactory.newStage(this);
		addStage(stage);
		return stage;
	}

	
	@Override
	public void initDefaultValues(ModelPartContainerIf localRootPart, ModelPartContainerIf globalRootPart)
	{
		super.initDefaultValues(localRootPart,globalRootPart);
	}
	
	public List<Stage> getStage()
	{
		if (mStage==null)
		{
			mStage = new LinkedList<Stage>();
		}
		return mStage;
	}
	
	
	public void addStage(Stage part)
	{
		add_Part(this, part, getStage(), PROPERTY_STAGE);
	}
	
	
	public int removeStage(Stage part)
	{
		// Returns the stage's former position, or -1 when the part is null or not in the list, in
		// which case nothing is removed.
		int index  = -1;
		if (part!=null)
		{
			index = getStage().indexOf(part);
			if (index>-1)
			{
				// Both the list entry and the container's child record are removed, so the list
				// and the child set stay in step.
				getStage().remove(part);
				remove_Child(part, PROPERTY_STAGE);
			}
		}
		return index;
	}

	
}
