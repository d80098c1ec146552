/*
 * Converts sample playlist entries between the model and dom4j XML, with dataSource as the one
 * attribute handled here, stored as a reference. set_ModelPartFromElement turns that attribute
 * into a placeholder data source holding the reference text. initReferences later replaces the
 * placeholder with the part found through the global root, or logs when none is found.
 * get_ModelPartAsElement writes the data source back as reference text and prefixes a model
 * reference when the source lives under another root. A read entry therefore needs init before its
 * data source is usable.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.SamplePlaylistEntry;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultSamplePlaylistEntryImpl extends SamplePlaylistEntry
{
  public DefaultSamplePlaylistEntryImpl(DefaultModelPart _parent)
  {
    super(_parent);
  }
  
  
  @Override
  public Element get_AsElement(Element _todo, String _type)
  {
    return PackageFactory.getSamplePlaylistEntryContent(this, _todo, _type);
  }
  
  
  public static Element get_ModelPartAsElement(SamplePlaylistEntry _dmp, Element _todo, String _type)
  {
    // Only when a target element was passed in is the xsi type set from the default name of _dmp.
    boolean newElement = _todo != null;
    Element content = PackageFactory.getAbstractPlaylistEntryContent(_dmp, _todo, _type);   
    if(newElement)
    {
       _dmp.set_XsiType(content, _dmp.get_DefaultName().getName());
    }     
    String name = null;
    String value = null;
    
    // Iterates over a copy of the children, and each pair found is written at the start of the
    // following pass.
    Iterator modelPartIterator = 
        new LinkedList<Object>(_dmp.getChildren()).iterator();      
    while(modelPartIterator.hasNext())
    {
      // write the attribute collected in the previous pass
      if(name != null && value != null)
      {
        QName qn = new QName(name, content.getNamespace());
        String old = content.attributeValue(qn);
        if(old != null)
        {
          value = old + "," + value;
        }
        content.addAttribute(qn, value);
      }
      name = null;
      value = null;
      Object sub = modelPartIterator.next();
      
      // The data source is written whenever it is among the children; unlike wrappers, no
      // is_Changed check applies.
      if(_dmp.getDataSource() == sub)
      {
        ModelPart ref = (ModelPart)sub;
        String refText = ref.get_ReferenceString(_dmp);
        // a reference without a '#' past its first character that points
        // into another root gets that part's model reference as prefix
        ModelPart rootA = ref.get_RootPart();
        ModelPart rootB = _dmp.get_RootPart();
        // Example: under different roots, "#ds1" loses its '#' and gets the model reference M in
        // front, giving M + "ds1". "a#b" has '#' at index 1 and is kept as is. Under the same
        // root, "#ds1" only loses its '#' below.
        if(rootB != rootA && refText.indexOf("#") < 1)
        {
          if(refText.indexOf("#") == 0)
          {
            refText = refText.substring(1);
          }
          refText = ref.get_ModelReferenceString(_dmp) + refText;
        }
        // Only a single leading '#' is dropped here, so "#ds1" is written as "ds1".
        if(refText.indexOf("#") == 0)
        {
          refText = refText.substring(1);
        }
        name = "dataSource";
        value = refText;      
        continue;
      }
      
    }
    // The pair from the final child is written here by plain name, joined with a comma to any
    // existing value.
    if(name != null)
    {
      String old = content.attributeValue(name);
      if(old != null)
      {
        value = old + "," + value;
      }
      content.addAttribute(name, value);
    }
    return content;
  }
  
  
  @Override
  public void init(ModelPartContainerIf _localRoot,
                   ModelPartContainerIf _globalRoot) 
  {
    // Default values come first, then the data source and the inherited references.
    super.initDefaultValues(_localRoot, _globalRoot);
    DefaultSamplePlaylistEntryImpl.initReferences(_localRoot, _globalRoot, this);
  }

  
  /**
   * Resolves the data source placeholder created while reading. Only after that are the
   * MelririxModelPart references resolved, and then those of the abstract playlist entry.
   */
  public final static void initReferences(ModelPartContainerIf _localRoot,
                                          ModelPartContainerIf _globalRoot,
                                          SamplePlaylistEntry _modelPart)
  {
    // Iterates a copy of the children, so the loop is unaffected if setDataSource changes the
    // child list.
    List modelPartImplList = new LinkedList<Object>(_modelPart.getChildren());
    Iterator iterator = modelPartImplList.iterator();
    
    while(iterator.hasNext())
    {
      Object subModelPart = iterator.next();
      if(subModelPart instanceof ModelPart)
      {
        ModelPart part = (ModelPart)subModelPart;
        if(!(part instanceof AbstractWrapper))
        {
          // Only a placeholder that is the current data source gets resolved; wrappers, resolved
          // parts and other placeholders are skipped.
          if(part.is_ReferencePlaceHolder())
          {
            if(_modelPart.getDataSource() == part)
            {
              // The stored reference text is looked up through the global root, with the local
              // root, the expected model part class and this entry as context.
              String ref = part.get_ReferenceString(_modelPart);
              DefaultModelPart referencedPart = (DefaultModelPart) 
                _globalRoot.get_ElementByReference(ref,
                                                _localRoot,
                                                part.get_ModelPartClass(),
                                                _modelPart);
              // When no target is found, a not-found entry with the property name, reference and
              // class is logged, and the placeholder stays as the data source.
              if(referencedPart == null)
              {
                _modelPart.get_Logger().newReferenceNotFoundLogEntry(_modelPart,
                                                                     part.get_PropertyName(),
                                                                     "Reference " + ref + 
                                                                     " (" + part.get_ModelPartClass() + 
                                                                     ") not found...");
                continue;
              }
              // The found part replaces the placeholder as the data source.
              _modelPart.setDataSource((AbstractDataSource)referencedPart);
              continue;
            }
            
            continue;
          }
          
          continue;
        }
        
        continue;
      }
    }
    
    MelririxModelPart.initReferences(_localRoot, _globalRoot, _modelPart);
    DefaultAbstractPlaylistEntryImpl.initReferences(_localRoot, _globalRoot, _modelPart); 
  }
  
  
  /**
   * A null _modelPart is swapped for a new parentless entry that exists only inside this call. The
   * consumed dataSource attribute is removed, and the abstract playlist entry reader handles what
   * remains.
   */
  public static void set_ModelPartFromElement(SamplePlaylistEntry _modelPart,
                                              Element _element,
                                              String _type)
  {
    if(_modelPart == null)
    {
      _modelPart = PackageFactory.newSamplePlaylistEntry((DefaultModelPart)null);        
    }
    
    // Iterates over a copy because the matched attribute is removed from the element inside the
    // loop.
    Iterator attributeIterator = 
      new LinkedList<Object>(_element.attributes()).iterator();
    
    while(attributeIterator.hasNext())
    {
      Attribute attribute = (Attribute)attributeIterator.next();
      String name = getAttributeName(attribute.getQName());
      String value = attribute.getText();
      
      
      if(name.equals("dataSource"))
      {
        // The placeholder is parented to _modelPart and holds only the reference text until
        // initReferences resolves it.
        AbstractDataSource refmp = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAbstractDataSource(_modelPart);
        refmp.set_ReferenceString(value);
        refmp.set_ReferencePlaceHolder(true);
        _modelPart.setDataSource(refmp);        
        
        _element.remove(attribute);
        continue;
      }
      
      
      // xsi:type stays on the element, like any other unmatched attribute.
      if(attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
      {
        continue;
      }
      
      continue;
    }    
    
    PackageFactory.setAbstractPlaylistEntryContent(_modelPart, _element, _type);
  }
}
