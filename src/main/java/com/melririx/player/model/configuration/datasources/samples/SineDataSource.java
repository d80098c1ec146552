/*
 * Models a sine data source whose one own property, an integer frequency, is held as a child
 * IntegerWrapper. The plain setter reuses the existing wrapper, or installs a new one through
 * setFrequencyWrapper, which keeps the wrapper at the same index in the child list when it is
 * replaced. Reads return 0 while no wrapper exists.
 */
package com.melririx.player.model.configuration.datasources.samples;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

public abstract class SineDataSource extends AbstractDataSource 
{
	public static final String PROPERTY_FREQUENCY = "frequency";
	public static final QName DEFAULT_QNAME = new QName("SineDataSource", AbstractDataSource.DEFAULT_NAMESPACE);
	/**
	 * Null until a frequency is first set; getFrequency reports 0 in that state.
	 */
	private IntegerWrapper mFrequency;
	
	public SineDataSource(DefaultModelPart parent) 
	{
		super(parent);
	}
	
	@Override
	public Class get_ModelPartClass()
	{
		return SineDataSource.class;
	}
	
	@Override
	public String get_PropertyName(ModelPart containedChild) 
	{
		// The match is by identity with the current wrapper.
		if (getFrequencyWrapper() == containedChild) return PROPERTY_FREQUENCY;
		return super.get_PropertyName(containedChild);
	}

	
	@Override
	public QName get_DefaultName() 
	{
		return DEFAULT_QNAME;
	}
	@Override
	public String get_EClassName() 
	{
		return "http://www.airsuite.de#//configuration/datasources/samples/SineDataSource";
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
	
		if (!is_ReferencePlaceHolder()){
			return get_Id();
		}
		return super.get_ReferenceString(referencer);
	}
	
	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) 
	{
		super.initDefaultValues(localRoot, globalRoot);
	}
	public int getFrequency()
	{
		return mFrequency != null ? mFrequency.getValue() : 0;
	}
	public void setFrequency(int infrequency)
	{
		// Reusing the wrapper keeps its child slot, and set_Changed flags it as changed together
		// with the new value.
		if(mFrequency != null)
		{
			/* simply reuse existing IntegerWrapper */
			mFrequency.setValue(infrequency);
			mFrequency.set_Changed(true);
		}
		else 
		{
			setFrequencyWrapper(new IntegerWrapper(this,infrequency));
		}	
	}
	/**
	 * Swaps the frequency child while keeping its slot: if the old wrapper sat at index 2 of the
	 * children, the new one is inserted at 2, and with no old wrapper it is appended. Passing null
	 * only removes the child, and passing the current wrapper does nothing.
	 */
	public void setFrequencyWrapper(IntegerWrapper _Frequency)
	{
		if (mFrequency != _Frequency)
		{
			int position = -1;
			if(mFrequency != null)
			{
				position = getChildren().indexOf(mFrequency);
				remove_Child(position, PROPERTY_FREQUENCY);
			}
			mFrequency = _Frequency;
			if(mFrequency != null)
			{
				// The property name is set before add_Child so the child is registered under
				// frequency.
				mFrequency.set_PropertyName(PROPERTY_FREQUENCY);
				
				/* position -1 means simply appending */
				if(position > -1)
				{
					add_Child(position, mFrequency, PROPERTY_FREQUENCY);
				}
				else {
					add_Child( mFrequency, PROPERTY_FREQUENCY);
				}
			}
		}
	}
	public IntegerWrapper getFrequencyWrapper(){
		return mFrequency;
	}
}
