/*
 * Abstract model part for iTunes-backed data sources that adds no properties of its own. It
 * supplies its own class, QName and EClass identifier and passes property naming and default
 * values to AbstractDataSource. Identity rests on the "identifier" property: toString shows it,
 * and get_ReferenceString uses the id unless the part is a reference placeholder.
 */
package com.melririx.player.model.configuration.datasources.itunes;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import org.dom4j.QName;

public abstract class AbstractITunesDataSource
  extends AbstractDataSource
{
  public AbstractITunesDataSource(DefaultModelPart inParent)
  {
    super(inParent);
  }
  
  /**
   * The element name sits in the namespace inherited from AbstractDataSource.
   */
  public static final QName DEFAULT_QNAME = new QName("AbstractITunesDataSource", AbstractDataSource.DEFAULT_NAMESPACE);
  
  public Class get_ModelPartClass()
  {
    return AbstractITunesDataSource.class;
  }
  
  public String get_PropertyName(ModelPart child)
  {
    return super.get_PropertyName(child);
  }
  
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }
  
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//configuration/datasources/itunes/AbstractITunesDataSource";
  }
  
  /**
   * Returns the name of the property that serves as this part's id, not a yes/no answer.
   */
  public String hasId()
  {
    return "identifier";
  }
  
  /**
   * Returns the identifier, or an empty string when it is null.
   */
  public String toString()
  {
    Object object = getIdentifier();
    if (object == null) {
      return "";
    }
    // The cast needs the identifier to hold a String; any other type throws ClassCastException.
    return (String)object;
  }
  
  public String get_ReferenceString(ModelPart dereferencer)
  {
    // A real part is referenced by its own id; only a placeholder defers to the inherited
    // resolution with the dereferencer.
    if (!is_ReferencePlaceHolder()) {
      return get_Id();
    }
    return super.get_ReferenceString(dereferencer);
  }
  
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
}
