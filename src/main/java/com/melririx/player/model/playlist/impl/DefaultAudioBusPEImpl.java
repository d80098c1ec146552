/*
 * Converts an audio bus playlist entry to and from a dom4j element, adding a split attribute on
 * top of the shared playlist entry content that PackageFactory handles. When writing, the factory
 * builds the base entry element first and the split is appended to it. When reading, the split
 * attribute is consumed and the rest of the element goes to the factory. init sets default values
 * before it hands reference setup to the abstract playlist entry.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.AudioBusPE;
import com.melririx.player.model.playlist.Split;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultAudioBusPEImpl extends AudioBusPE
{
    // Constructor
	public DefaultAudioBusPEImpl(DefaultModelPart parent) { super(parent); }
	
	// Persistable
	@Override
	public Element get_AsElement(Element iParent, String iReference )
	{
		return PackageFactory.getAudioBusPEContent( this, iParent, iReference  );
	}
	
	public static Element get_ModelPartAsElement( AudioBusPE iModelPart, Element iParent, String iReference ) 
	{
	    String attributeName = null; 
	    String attributeValue = null;
	    // True only when the caller passed in a parent; in that case the xsi:type attribute is set
	    // on the element the factory returns.
	    boolean bCreatedParent = (iParent != null);
	 
	    iParent = PackageFactory.getAbstractPlaylistEntryContent( iModelPart, iParent, iReference );
	    
	    if( bCreatedParent ) 
	    	iModelPart.set_XsiType( iParent, iModelPart.get_DefaultName().getName() );
	    
		// Walks a copy of the children and marks the one that is identical to the current split.
		// The marked attribute is written at the start of the next pass, or after the loop if the
		// match is the last child.
		List _list = new LinkedList( iModelPart.getChildren() );
		Iterator _it = _list.iterator();

		while( _it.hasNext() ) 
	   {
	      // Handle spool attributes
	      if( attributeName != null && attributeValue != null )
		   {
             String oldValue;
             QName _qName = new QName( attributeName, iParent.getNamespace() );
             
             // An attribute already present is joined with the new value by a comma, so an
             // existing "a" and a new "b" give "a,b".
             if( ( oldValue = iParent.attributeValue( _qName ) ) != null )
                 attributeValue = oldValue + "," + attributeValue;
             
			 iParent.addAttribute( _qName, attributeValue );
		   }
	      attributeName = null;
	      
	      // Evaluate children
	      Object _child = _it.next();
	      
	      if ( iModelPart.getSplit() == _child ) 
		   { 
		     ModelPart _part = (ModelPart) _child;
		     attributeName = "split";
		     attributeValue = _child.toString();
		   }
	   }
	   // Writes a match on the last child. This form uses the plain attribute name rather than a
	   // QName in the parent's namespace, and it checks only the name.
	   if( attributeName != null)
		{
        String oldValue;
        
        if( ( oldValue = iParent.attributeValue( attributeName) ) != null )
           attributeValue = oldValue + "," + attributeValue;
      
 	     iParent.addAttribute( attributeName, attributeValue );
		}
	         
	  return iParent;
	}
	
	@Override
	public void init(ModelPartContainerIf iLocalRoot, ModelPartContainerIf iGlobalRoot) 
	{
		super.initDefaultValues( iLocalRoot, iGlobalRoot );
        initReferences( iLocalRoot, iGlobalRoot, this );
	}
	
	public static final void initReferences( ModelPartContainerIf iLocalRoot, ModelPartContainerIf iGlobalRoot, AudioBusPE iModelPart )
	{  
		DefaultAbstractPlaylistEntryImpl.initReferences( iLocalRoot, iGlobalRoot, iModelPart );
	}

	public static void set_ModelPartFromElement( AudioBusPE iModelPart, Element iElement, String iReference )
	{ 
		if( iModelPart == null)
		   iModelPart = PackageFactory.newAudioBusPE( (DefaultModelPart) null ); 
		
		// Walks a copy of the attribute list, so removing handled attributes from the element does
		// not disturb the iteration.
		List _list = new LinkedList( iElement.attributes() );
		Iterator _it = _list.iterator();
       
		while( _it.hasNext() ) 
		   {
			 String attributeValue;
             Attribute _attribute = (Attribute) _it.next();
             String attributeName = getAttributeName( _attribute.getQName() );
          
             if( attributeName.equals( "split" ) )
		        {
                   // The attribute text is turned into a Split by Split.get and becomes the
                   // entry's split.
                   Split split = Split.get( attributeValue = _attribute.getText() );
                   iModelPart.setSplit( split );
                   // The consumed attribute is removed, so setAbstractPlaylistEntryContent below
                   // sees only the remaining attributes.
                   iElement.remove( _attribute );
		        }
             else
              if( _attribute.getQName().equals( XMLUtil.XSI_TYPE_ATTRIBUTE_NAME ) )
	           { 
	             // xsi:type needs no handling here
	           }
		   }

		PackageFactory.setAbstractPlaylistEntryContent( iModelPart, iElement, iReference );
	}
}
