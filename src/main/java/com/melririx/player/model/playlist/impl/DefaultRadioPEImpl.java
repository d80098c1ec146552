/*
 * Converts radio playlist entries between the model and dom4j XML elements. get_AsElement hands
 * serialization to PackageFactory. The static get_ModelPartAsElement adds the changed title,
 * artwork, country, genre, link flag, url and mimeType wrappers as attributes on top of the
 * abstract playlist entry content. set_ModelPartFromElement reads those attributes back into
 * wrappers, removing each one it consumes before the abstract playlist entry reader gets the
 * element. init sets default values and then resolves references, which here are only those of the
 * abstract playlist entry.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.RadioPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultRadioPEImpl extends RadioPE
{
  public DefaultRadioPEImpl(DefaultModelPart _parent)
  {
    super(_parent);
  }
  
  
  @Override
  public Element get_AsElement(Element _todo, String _type)
  {
    // Passes _todo and _type through unchanged; the factory decides how the radio content is
    // built.
    return PackageFactory.getRadioPEContent(this, _todo, _type);
  }
  
  
  /**
   * The abstract playlist entry content is built first. Then each radio wrapper among the children
   * that reports is_Changed adds one attribute; unchanged wrappers and unrelated children add
   * nothing.
   */
  public static Element get_ModelPartAsElement(RadioPE _dmp, Element _todo, String _type)
  {
    // True when a target element was passed in, and only then is the xsi type set from the default
    // name of _dmp.
    boolean newElement = _todo != null;
    Element content = PackageFactory.getAbstractPlaylistEntryContent(_dmp, _todo, _type);   
    if(newElement)
    {
       _dmp.set_XsiType(content, _dmp.get_DefaultName().getName());
    }     
    String name = null;
    String value = null;
    
    // Iterates over a copy of the children list rather than the list itself.
    Iterator modelPartIterator = 
        new LinkedList<Object>(_dmp.getChildren()).iterator();      
    while(modelPartIterator.hasNext())
    {
      // write the attribute collected in the previous pass
      if(name != null && value != null)
      {
        // A pending pair is written only when both name and value are set, qualified with the
        // content's namespace. An existing value is joined with a comma, so a title "A" followed
        // by "B" becomes "A,B".
        QName qn = new QName(name, content.getNamespace());
        String old = content.attributeValue(qn);
        if(old != null)
        {
          value = old + "," + value;
        }
        content.addAttribute(qn, value);
      }
      // Cleared before the next child so that a child matching no wrapper, or an unchanged
      // wrapper, leaves nothing pending.
      name = null;
      value = null;
      Object sub = modelPartIterator.next();
      
      // Children are matched by identity against each getter, so only the exact wrapper objects
      // held by _dmp count; continue skips the remaining checks once one matches.
      if(_dmp.getTitleWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "title";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getArtworkWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "artwork";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getCountryWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "country";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getGenreWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "genre";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      // The boolean flags are written through getStringValue like the string wrappers, so the
      // attribute holds their text form.
      if(_dmp.getIsLinkToStreamWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "isLinkToStream";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getIsLinkToPlaylistWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "isLinkToPlaylist";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getUrlWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "url";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getMimeTypeWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "mimeType";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
    }
    // Each pair is written one pass late, so the pair from the final child is written here by
    // plain name, again joining any existing value with a comma.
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
    // Default values are set before references are resolved.
    super.initDefaultValues(_localRoot, _globalRoot);
    DefaultRadioPEImpl.initReferences(_localRoot, _globalRoot, this);
  }

  
  public final static void initReferences(ModelPartContainerIf _localRoot,
                                          ModelPartContainerIf _globalRoot,
                                          RadioPE _modelPart)
  {
    // Only the abstract playlist entry's references are resolved for a radio entry.
    DefaultAbstractPlaylistEntryImpl.initReferences(_localRoot, _globalRoot, _modelPart); 
  }
  
  
  /**
   * Every radio attribute that is read is removed from _element, so the abstract playlist entry
   * reader at the end sees only the rest, including xsi:type and any unmatched attribute.
   */
  public static void set_ModelPartFromElement(RadioPE _modelPart,
                                              Element _element,
                                              String _type)
  {
    if(_modelPart == null)
    {
      // A null part is replaced by a new parentless one from the factory, which exists only inside
      // this call.
      _modelPart = PackageFactory.newRadioPE((DefaultModelPart)null);        
    }
    
    // Iterates over a copy of the attribute list because matched attributes are removed from the
    // element inside the loop.
    Iterator attributeIterator = 
      new LinkedList<Object>(_element.attributes()).iterator();
    
    while(attributeIterator.hasNext())
    {
      Attribute attribute = (Attribute)attributeIterator.next();
      String name = getAttributeName(attribute.getQName());
      String value = attribute.getText();
      
      
      if(name.equals("title"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setTitleWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("artwork"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setArtworkWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("country"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setCountryWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("genre"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setGenreWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("isLinkToStream"))
      {
        // The attribute text goes to BooleanWrapper as is, and the wrapper does the parsing.
        BooleanWrapper bw = new BooleanWrapper(_modelPart, value);
        _modelPart.setIsLinkToStreamWrapper(bw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("isLinkToPlaylist"))
      {
        BooleanWrapper bw = new BooleanWrapper(_modelPart, value);
        _modelPart.setIsLinkToPlaylistWrapper(bw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("url"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setUrlWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("mimeType"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setMimeTypeWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      // xsi:type stays on the element, like any attribute not matched above.
      if(attribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME))
      {
        continue;
      }
      
      continue;
    }    
    
    PackageFactory.setAbstractPlaylistEntryContent(_modelPart, _element, _type);
  }
}
