/*
 * Converts SoundCloud playlist entries between the model and dom4j XML elements, using string
 * attributes for title, artist, artwork, album and protocolInfo. get_ModelPartAsElement adds an
 * attribute for each of those wrappers that reports is_Changed, on top of the abstract playlist
 * entry content. set_ModelPartFromElement turns each such attribute into a new StringWrapper and
 * removes it before the abstract playlist entry reader handles the rest. init sets default values
 * and then resolves only the abstract playlist entry's references.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.SoundCloudPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultSoundCloudPEImpl extends SoundCloudPE
{
  public DefaultSoundCloudPEImpl(DefaultModelPart _parent)
  {
    super(_parent);
  }
  
  
  @Override
  public Element get_AsElement(Element _todo, String _type)
  {
    return PackageFactory.getSoundCloudPEContent(this, _todo, _type);
  }
  
  
  public static Element get_ModelPartAsElement(SoundCloudPE _dmp, Element _todo, String _type)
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
    
    // Iterates a copy of the children; a pair found in one pass is written at the start of the
    // next.
    Iterator modelPartIterator = 
        new LinkedList<Object>(_dmp.getChildren()).iterator();      
    while(modelPartIterator.hasNext())
    {
      // write the attribute collected in the previous pass
      if(name != null && value != null)
      {
        // Qualified with the content's namespace, and joined to an existing value with a comma, so
        // "A" then "B" gives "A,B".
        QName qn = new QName(name, content.getNamespace());
        String old = content.attributeValue(qn);
        if(old != null)
        {
          value = old + "," + value;
        }
        content.addAttribute(qn, value);
      }
      // Cleared so that an unchanged wrapper or an unrelated child leaves nothing pending.
      name = null;
      value = null;
      Object sub = modelPartIterator.next();
      
      // Matching is by identity with the wrapper objects held by _dmp; only changed wrappers
      // produce an attribute.
      if(_dmp.getTitleWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "title";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getArtistWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "artist";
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
      
      if(_dmp.getAlbumWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "album";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
      if(_dmp.getProtocolInfoWrapper() == sub)
      {
        if(((AbstractWrapper)sub).is_Changed())
        {
          name = "protocolInfo";
          value = ((AbstractWrapper)sub).getStringValue(); 
        }
        continue;
      }
      
    }
    // The pair from the final child is written here by plain name, with the same comma join.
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
    DefaultSoundCloudPEImpl.initReferences(_localRoot, _globalRoot, this);
  }

  
  public final static void initReferences(ModelPartContainerIf _localRoot,
                                          ModelPartContainerIf _globalRoot,
                                          SoundCloudPE _modelPart)
  {
    // Only the abstract playlist entry's references are resolved for a SoundCloud entry.
    DefaultAbstractPlaylistEntryImpl.initReferences(_localRoot, _globalRoot, _modelPart); 
  }
  
  
  public static void set_ModelPartFromElement(SoundCloudPE _modelPart,
                                              Element _element,
                                              String _type)
  {
    // A null part is replaced by a new parentless one from the factory, which exists only inside
    // this call.
    if(_modelPart == null)
    {
      _modelPart = PackageFactory.newSoundCloudPE((DefaultModelPart)null);        
    }
    
    // Iterates over a copy because matched attributes are removed from the element inside the
    // loop.
    Iterator attributeIterator = 
      new LinkedList<Object>(_element.attributes()).iterator();
    
    while(attributeIterator.hasNext())
    {
      Attribute attribute = (Attribute)attributeIterator.next();
      String name = getAttributeName(attribute.getQName());
      String value = attribute.getText();
      
      
      // Each matched attribute becomes a new StringWrapper owned by _modelPart and is then removed
      // from the element.
      if(name.equals("title"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setTitleWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("artist"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setArtistWrapper(sw);
        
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
      
      
      if(name.equals("album"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setAlbumWrapper(sw);
        
        _element.remove(attribute);
        continue;
      }
      
      
      if(name.equals("protocolInfo"))
      {
        StringWrapper sw = new StringWrapper(_modelPart, value);
        _modelPart.setProtocolInfoWrapper(sw);
        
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
    
    // Receives the element with only the unconsumed attributes left.
    PackageFactory.setAbstractPlaylistEntryContent(_modelPart, _element, _type);
  }
}
