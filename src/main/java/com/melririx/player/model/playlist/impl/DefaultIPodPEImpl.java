/*
 * Converts an iPod playlist entry to and from a dom4j element, storing its mID string wrapper as
 * an mID attribute next to the shared playlist entry content that PackageFactory builds. Writing
 * emits mID only when the wrapper reports a change. Reading wraps the attribute text in a new
 * StringWrapper and removes the attribute before the factory handles the rest. init sets defaults
 * and then hands reference setup to the abstract playlist entry.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.IPodPE;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class DefaultIPodPEImpl extends IPodPE
{
    // Constructor
	public DefaultIPodPEImpl(DefaultModelPart parent) { super(parent); }

	// Persistable
	@Override
	public Element get_AsElement(Element iParent, String iReference )
	{
		return PackageFactory.getIPodPEContent( this, iParent, iReference  );
	}
	
	public static Element get_ModelPartAsElement( IPodPE iModelPart, Element iParent, String iReference )
	{
	    String attributeName = null; 
	    String attributeValue = null;
	    // True only when a parent was passed in; then the xsi:type attribute is set on the element
	    // the factory returns.
	    boolean bCreatedParent = (iParent != null);
	 
	    iParent = PackageFactory.getAbstractPlaylistEntryContent( iModelPart, iParent, iReference );
	    
	    if( bCreatedParent ) 
	    	iModelPart.set_XsiType( iParent, iModelPart.get_DefaultName().getName() );
	    
		// Looks for the child that is the mID wrapper. A match is written on the following pass,
		// or after the loop if it is the last child.
		List _list = new LinkedList( iModelPart.getChildren() );
		Iterator _it = _list.iterator();

		while( _it.hasNext() ) 
	   {
	      // Handle spool attributes
	      if( attributeName != null && attributeValue != null )
		   {
             String oldValue;
             QName _qName = new QName( attributeName, iParent.getNamespace() );
             
             // An existing attribute is joined with the new value by a comma, so an old "a" and a
             // new "b" give "a,b".
             if( ( oldValue = iParent.attributeValue( _qName ) ) != null )
                 attributeValue = oldValue + "," + attributeValue;
             
			 iParent.addAttribute( _qName, attributeValue );
		   }
	      attributeName = null;
	      
	      // Evaluate children
	      Object _child = _it.next();
	      
	      if ( iModelPart.getMIDWrapper() == _child ) 
		   { 
		     ModelPart _part = (ModelPart)_child;
		     // An mID whose wrapper does not report a change is left out of the element entirely.
		     if ( ((AbstractWrapper)_child).is_Changed() ) 
		     { 
		       attributeName = "mID";
		       attributeValue = ((AbstractWrapper)_child).getStringValue();
		     }
		   }
	   }
	   // Writes a match on the last child, using the plain attribute name and joining any existing
	   // value with a comma.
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
	
	public static final void initReferences( ModelPartContainerIf iLocalRoot, ModelPartContainerIf iGlobalRoot, IPodPE iModelPart )
	{  
		DefaultAbstractPlaylistEntryImpl.initReferences( iLocalRoot, iGlobalRoot, iModelPart );
	}

	public static void set_ModelPartFromElement( IPodPE iModelPart, Element iElement, String iReference )
	{ 
		if( iModelPart == null)
		   iModelPart = PackageFactory.newIPodPE( (DefaultModelPart) null ); 
		
		// A copy of the attribute list is walked, so the handled mID attribute can be removed
		// mid-loop.
		List _list = new LinkedList( iElement.attributes() );
		Iterator _it = _list.iterator();
       
		while( _it.hasNext() ) 
		   {
			 String attributeValue;
             Attribute _attribute = (Attribute) _it.next();
             String attributeName = getAttributeName( _attribute.getQName() );
          
             if( attributeName.equals( "mID" ) )
		        {
                   // A new wrapper built from the entry and the attribute text replaces the
                   // current mID wrapper.
                   StringWrapper mID = new StringWrapper( iModelPart, (attributeValue = _attribute.getText()) );
                   iModelPart.setMIDWrapper( mID );
                   // Removing the attribute keeps the factory call below from reading mID again.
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
