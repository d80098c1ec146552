/*
 * Model part that holds a list of SampleDataSource children under the "sample" property. newSample
 * creates a sample parented to this part and registers it through addSample. removeSample takes a
 * sample out of both the sample list and the child list. updateReferenceStrings gives each sample
 * a path-style reference of the form parent/@sample.N and recurses into it with that path.
 */
package com.melririx.player.model.configuration.datasources.samples;

import com.melririx.player.model.MelririxModelPart;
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

public abstract class PersistedSamples
  extends MelririxModelPart
{
  public PersistedSamples(DefaultModelPart inParent)
  {
    super(inParent);
  }
  
  public static final QName DEFAULT_QNAME = new QName("PersistedSamples", DEFAULT_NAMESPACE);
  public static final String PROPERTY_SAMPLE = "sample";
  
  public Class get_ModelPartClass()
  {
    return PersistedSamples.class;
  }
  
  public String get_PropertyName(ModelPart child)
  {
    // getSample never returns null, so this check is safe even before any sample exists.
    if (getSample().contains(child)) {
      return "sample";
    }
    return super.get_PropertyName(child);
  }
  
  public void updateReferenceStrings(MelririxModelPart globalRoot, List localRefScope, String parentReferenceString)
  {
    // A null local scope marks the root, so paths start at "#/" and any parent string passed in is
    // ignored.
    if (localRefScope == null) {
      parentReferenceString = "#/";
    }
    // Counts the children seen so far under each property name, which numbers the siblings.
    Map<String, Integer> elementNames = new HashMap();
    for (Iterator childIterator = getChildren().iterator(); childIterator.hasNext();)
    {
      Object current = childIterator.next();
      if ((current instanceof DefaultModelPart))
      {
        String elementName = ((DefaultModelPart)current).get_PropertyName();
        int elementCount = 0;
        Integer elementCountInteger = elementNames.get(elementName);
        if (elementCountInteger != null) {
          elementCount = elementCountInteger.intValue();
        }
        // At the root with three samples this yields "#//@sample.0", "#//@sample.1" and
        // "#//@sample.2".
        String referenceString = parentReferenceString + "/@" + elementName;
        // The count rises for every model-part child with that name, including those that fall
        // into the error branch, so indexes follow child order.
        elementNames.put(elementName, Integer.valueOf(elementCount + 1));
        if ((current instanceof SampleDataSource) && getSample().contains(current))
        {
          ((SampleDataSource)current).set_ReferenceString(referenceString + "." + elementCount);
          
          ((SampleDataSource)current).updateReferenceStrings(globalRoot, getChildren(), referenceString + "." + elementCount);
          continue;
        }
        // A model-part child that is not a registered sample gets no reference and is only
        // reported on stderr.
        System.err.println("Error updating references for " + current + " in " + getClass());
      }
    }
  }
  
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }
  
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//configuration/datasources/samples/PersistedSamples";
  }
  
  public String toString()
  {
    // getSample never returns null, so this always yields the list text, such as "[]" when there
    // are no samples.
    Object object = getSample();
    if (object != null) {
      return object.toString();
    }
    return "New";
  }
  
  public SampleDataSource newSample()
  {
    SampleDataSource insample = PackageFactory.newSampleDataSource(this);
    
    addSample(insample);
    
    return insample;
  }
  
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
  
  private List<SampleDataSource> mSample;
  
  public List<SampleDataSource> getSample()
  {
    // The list is created lazily on first access.
    if (this.mSample == null) {
      this.mSample = new LinkedList();
    }
    return this.mSample;
  }
  
  public void addSample(SampleDataSource insample)
  {
    add_Part(this, insample, getSample(), "sample");
  }
  
  public int removeSample(SampleDataSource outsample)
  {
    int index = -1;
    if (outsample != null)
    {
      // Returns the sample's position before removal, or -1 when the sample is null or not in the
      // list; in that case nothing changes.
      index = getSample().indexOf(outsample);
      if (index > -1)
      {
        getSample().remove(outsample);
        remove_Child(outsample, "sample");
      }
    }
    return index;
  }
}
