/*
 * Data source describing one sample, with three string properties (filename, extension, infoUrl)
 * and one boolean property (selected). Each property is held as a wrapper child part. The plain
 * setter edits an existing wrapper in place and flags it changed, or else creates a wrapper
 * through the matching Wrapper setter. That setter removes the old wrapper and inserts the new one
 * at the same child index. get_PropertyName maps a wrapper instance back to its name, and identity
 * and references follow the "identifier" property.
 */
package com.melririx.player.model.configuration.datasources.samples;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class SampleDataSource
  extends AbstractDataSource
{
  public SampleDataSource(DefaultModelPart inParent)
  {
    super(inParent);
  }
  
  public static final QName DEFAULT_QNAME = new QName("SampleDataSource", AbstractDataSource.DEFAULT_NAMESPACE);
  public static final String PROPERTY_FILENAME = "filename";
  public static final String PROPERTY_EXTENSION = "extension";
  public static final String PROPERTY_SELECTED = "selected";
  public static final String PROPERTY_INFOURL = "infoUrl";
  
  public Class get_ModelPartClass()
  {
    return SampleDataSource.class;
  }
  
  public String get_PropertyName(ModelPart child)
  {
    // Each test compares instances, not values, and the tests run in order, so a wrapper shared by
    // two fields gets the first matching name.
    if (getFilenameWrapper() == child) {
      return "filename";
    }
    if (getExtensionWrapper() == child) {
      return "extension";
    }
    if (getSelectedWrapper() == child) {
      return "selected";
    }
    if (getInfoUrlWrapper() == child) {
      return "infoUrl";
    }
    return super.get_PropertyName(child);
  }
  
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }
  
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//configuration/datasources/samples/SampleDataSource";
  }
  
  public String hasId()
  {
    // Names the property used as this part's id.
    return "identifier";
  }
  
  /**
   * A null identifier yields an empty string, never a null reference.
   */
  public String toString()
  {
    Object object = getIdentifier();
    if (object == null) {
      return "";
    }
    // The cast needs the identifier to hold a String.
    return (String)object;
  }
  
  public String get_ReferenceString(ModelPart dereferencer)
  {
    // Placeholders defer to the inherited reference resolution; real parts use their id.
    if (!is_ReferencePlaceHolder()) {
      return get_Id();
    }
    return super.get_ReferenceString(dereferencer);
  }
  
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
  
  private StringWrapper mFilename;
  
  public String getFilename()
  {
    // An unset filename reads as null.
    return this.mFilename != null ? this.mFilename.getValue() : null;
  }
  
  public void setFilename(String infilename)
  {
    if (this.mFilename != null)
    {
      this.mFilename.setValue(infilename);
      // The existing wrapper keeps its child position; only its value and changed flag are
      // updated.
      this.mFilename.set_Changed(true);
    }
    else
    {
      setFilenameWrapper(new StringWrapper(this, infilename));
    }
  }
  
  public void setFilenameWrapper(StringWrapper newFilename)
  {
    if (this.mFilename != newFilename)
    {
      // An index of -1 means there was no previous wrapper, which leads to an append further down.
      int index = -1;
      if (this.mFilename != null)
      {
        // If the old filename wrapper is child 1, its replacement is inserted at index 1, so the
        // order of the children survives the swap.
        index = getChildren().indexOf(this.mFilename);
        
        remove_Child(index, "filename");
      }
      // Passing null removes the filename wrapper and adds nothing.
      this.mFilename = newFilename;
      if (this.mFilename != null)
      {
        this.mFilename.set_PropertyName("filename");
        if (index > -1) {
          add_Child(index, this.mFilename, "filename");
        } else {
          add_Child(this.mFilename, "filename");
        }
      }
    }
  }
  
  public StringWrapper getFilenameWrapper()
  {
    return this.mFilename;
  }
  
  private StringWrapper mExtension;
  
  public String getExtension()
  {
    // An unset extension reads as null.
    return this.mExtension != null ? this.mExtension.getValue() : null;
  }
  
  public void setExtension(String inextension)
  {
    if (this.mExtension != null)
    {
      this.mExtension.setValue(inextension);
      this.mExtension.set_Changed(true);
    }
    else
    {
      setExtensionWrapper(new StringWrapper(this, inextension));
    }
  }
  
  public void setExtensionWrapper(StringWrapper newExtension)
  {
    // Re-setting the current wrapper does nothing.
    if (this.mExtension != newExtension)
    {
      int index = -1;
      if (this.mExtension != null)
      {
        // The replacement takes over the old extension wrapper's child index.
        index = getChildren().indexOf(this.mExtension);
        
        remove_Child(index, "extension");
      }
      this.mExtension = newExtension;
      if (this.mExtension != null)
      {
        this.mExtension.set_PropertyName("extension");
        if (index > -1) {
          add_Child(index, this.mExtension, "extension");
        } else {
          add_Child(this.mExtension, "extension");
        }
      }
    }
  }
  
  public StringWrapper getExtensionWrapper()
  {
    return this.mExtension;
  }
  
  private BooleanWrapper mSelected;
  
  public boolean isSelected()
  {
    // An unset selected flag reads as false, so only a null from getSelectedWrapper tells unset
    // apart from an explicit false.
    return this.mSelected != null ? this.mSelected.getValue() : false;
  }
  
  public void setSelected(boolean inselected)
  {
    if (this.mSelected != null)
    {
      this.mSelected.setValue(inselected);
      this.mSelected.set_Changed(true);
    }
    else
    {
      // A boolean cannot be null, so this setter always leaves a wrapper in place; only
      // setSelectedWrapper(null) removes it.
      setSelectedWrapper(new BooleanWrapper(this, inselected));
    }
  }
  
  public void setSelectedWrapper(BooleanWrapper newSelected)
  {
    if (this.mSelected != newSelected)
    {
      int index = -1;
      if (this.mSelected != null)
      {
        // The replacement keeps the old selected wrapper's child index.
        index = getChildren().indexOf(this.mSelected);
        
        remove_Child(index, "selected");
      }
      this.mSelected = newSelected;
      if (this.mSelected != null)
      {
        this.mSelected.set_PropertyName("selected");
        if (index > -1) {
          add_Child(index, this.mSelected, "selected");
        } else {
          add_Child(this.mSelected, "selected");
        }
      }
    }
  }
  
  public BooleanWrapper getSelectedWrapper()
  {
    return this.mSelected;
  }
  
  private StringWrapper mInfoUrl;
  
  public String getInfoUrl()
  {
    // An unset info URL reads as null.
    return this.mInfoUrl != null ? this.mInfoUrl.getValue() : null;
  }
  
  public void setInfoUrl(String ininfoUrl)
  {
    if (this.mInfoUrl != null)
    {
      this.mInfoUrl.setValue(ininfoUrl);
      this.mInfoUrl.set_Changed(true);
    }
    else
    {
      // The first assignment creates the wrapper and adds it as a child through setInfoUrlWrapper.
      setInfoUrlWrapper(new StringWrapper(this, ininfoUrl));
    }
  }
  
  public void setInfoUrlWrapper(StringWrapper newInfoUrl)
  {
    if (this.mInfoUrl != newInfoUrl)
    {
      int index = -1;
      if (this.mInfoUrl != null)
      {
        // The replacement keeps the old info URL wrapper's child index; passing null removes it.
        index = getChildren().indexOf(this.mInfoUrl);
        
        remove_Child(index, "infoUrl");
      }
      this.mInfoUrl = newInfoUrl;
      if (this.mInfoUrl != null)
      {
        this.mInfoUrl.set_PropertyName("infoUrl");
        if (index > -1) {
          add_Child(index, this.mInfoUrl, "infoUrl");
        } else {
          add_Child(this.mInfoUrl, "infoUrl");
        }
      }
    }
  }
  
  public StringWrapper getInfoUrlWrapper()
  {
    return this.mInfoUrl;
  }
}
