/*
 * Holds a group of sample data sources as an ordered, lazily created list of child parts. Samples
 * are created through the package factory with this group as parent, then attached with add_Part,
 * and can be removed with listener notification. updateReferenceStrings walks the children in
 * order, numbers each one within its property name, and passes the resulting path down to each
 * sample's own update. Parts that are not placeholders are referenced by their id.
 */
package com.melririx.player.model.configuration.datasources.samples;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class SampleGroupDataSource extends AbstractDataSource 
{
	public static final String PROPERTY_SAMPLE = "sample";
	public static final QName DEFAULT_QNAME = new QName("SampleGroupDataSource", AbstractDataSource.DEFAULT_NAMESPACE);
	/**
	 * Null until getSample first runs, so read it through getSample and never through the field.
	 */
	private List<SampleDataSource> mSample;
	
	public SampleGroupDataSource(DefaultModelPart parent) 
	{
		super(parent);
	}
	
	@Override
	public Class get_ModelPartClass()
	{
		return SampleGroupDataSource.class;
	}
	
	@Override
	public String get_PropertyName(ModelPart containedChild) 
	{
		// Membership in the sample list decides the property name, and any other child falls back
		// to the superclass.
		if (getSample().contains(containedChild)) return PROPERTY_SAMPLE;
		return super.get_PropertyName(containedChild);
	}

	/**
	 * Builds a path for each child from the given reference string, its property name and a
	 * zero-based index within that name, then stores the path on each sample and recurses into it.
	 */
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String _ReferenceString) 
	{
		String resourceReference = _ReferenceString;
		// A null parent list marks this part as the root, so paths start at "#/" and the first
		// sample gets "#//@sample.0".
		if (parentChildren == null) resourceReference = "#/";
		final Iterator it = getChildren().iterator();
		Integer currentElementCountInteger;
		// Counts children per property name so each gets its own running index, e.g. the second
		// sample becomes ".../@sample.1".
		Map<String,Integer> elementNames = new HashMap<String,Integer>();
		
		while (it.hasNext()) 
		{
			final Object current = it.next();
			currentElementCountInteger = null;
			if (current instanceof DefaultModelPart) 
			{
				final DefaultModelPart theChild = (DefaultModelPart) current;
				String elementName = theChild.get_PropertyName();
				int currentElementCount = 0;
				currentElementCountInteger  = elementNames.get(elementName);
				if (currentElementCountInteger != null)currentElementCount = currentElementCountInteger.intValue();
				String currentResourceReference = resourceReference + ("/@"+elementName);
				elementNames.put(elementName, Integer.valueOf(currentElementCount+1));
				// Only children held in the sample list get a path and recurse; any other model
				// part child produces a line on standard error instead.
				if (current instanceof SampleDataSource && getSample().contains(current))
				{
					((SampleDataSource)current).set_ReferenceString(currentResourceReference + "." + currentElementCount);
					((SampleDataSource)current).updateReferenceStrings(root , getChildren(), currentResourceReference + "." + currentElementCount);
			
				}
				else System.err.println("Error updating references for "+current + " in " + getClass());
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
		return "http://www.airsuite.de#//configuration/datasources/samples/SampleGroupDataSource";
	}
	
	@Override 
	public String hasId() {
		return "identifier";
	}

	@Override
	public String toString() {
		String result = getIdentifier();if (result == null) result = "";
		return result;
	}
	
	@Override
	public String get_ReferenceString(ModelPart referencer) {
	
		// Parts that are not placeholders are referenced by their id; placeholders defer to the
		// superclass.
		if (!is_ReferencePlaceHolder()){
			return get_Id();
		}
		return super.get_ReferenceString(referencer);
	}
	
	public SampleDataSource newSample() 
	{
		// The factory gets this group as parent, and addSample then attaches the new part under
		// the sample property.
		SampleDataSource insample = PackageFactory.newSampleDataSource(this);
		addSample( insample);
		return insample;
	}
	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) 
	{
		super.initDefaultValues(localRoot, globalRoot);
	}
	public List<SampleDataSource> getSample()
	{
		if (mSample == null) mSample = new LinkedList<SampleDataSource>();
		return mSample;
	}
	public void addSample(SampleDataSource insample) 
	{
		add_Part(this, insample, getSample(), PROPERTY_SAMPLE);
	}	
    /**
     * Returns the index the sample held before removal, or -1 when it is null or not in the list,
     * in which case nothing changes.
     */
    public int removeSample(SampleDataSource insample) 
    {
    	int indexOf = -1;
    	if (insample != null)
		{
    		indexOf = getSample().indexOf(insample);
	    	if(indexOf > -1)
	    	{
	    		/* it IS contained here, we can remove it */
	    		getSample().remove( insample);
	    		
	    		/* prepare Listeners */
	    		remove_Child(insample, PROPERTY_SAMPLE);
	    	}
		}
    	
    	return indexOf;
	}
}
