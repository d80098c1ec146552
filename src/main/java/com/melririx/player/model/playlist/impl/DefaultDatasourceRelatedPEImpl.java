/*
 * Converts a data-source-related playlist entry to and from a dom4j element, storing its data
 * source as a reference string in a dataSource attribute rather than inline. Reading creates a
 * placeholder data source that carries only that reference. initReferences later swaps the
 * placeholder for the real data source found through the global root, then runs the base reference
 * setup. Writing derives the reference string from the current data source, prefixing a model
 * reference when the data source lives under a different root. init sets defaults first and
 * resolves references afterwards.
 */
package com.melririx.player.model.playlist.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.AbstractDataSource;
import com.melririx.player.model.factories.playlist.PackageFactory;
import com.melririx.player.model.playlist.DatasourceRelatedPE;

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

public abstract class DefaultDatasourceRelatedPEImpl extends DatasourceRelatedPE
{
	// Constructor
	public DefaultDatasourceRelatedPEImpl(DefaultModelPart parent) { super(parent); }

	// Persistable
	@Override
	public Element get_AsElement(Element iParent, String iReference )
	{
		return PackageFactory.getDatasourceRelatedPEContent( this, iParent, iReference  );
	}
	
	public static Element get_ModelPartAsElement( DatasourceRelatedPE iModelPart, Element iParent, String iReference ) 
	{
	    String attributeName = null; 
	    String attributeValue = null;
	    // True only when a parent was passed in; then the xsi:type attribute is set on the element
	    // the factory returns.
	    boolean bCreatedParent = (iParent != null);
	 
	    iParent = PackageFactory.getAbstractPlaylistEntryContent( iModelPart, iParent, iReference );
	    
	    if( bCreatedParent ) 
	    	iModelPart.set_XsiType( iParent, iModelPart.get_DefaultName().getName() );
	    
		// Only the child identical to getDataSource() becomes an attribute. It is written on the
		// next pass or after the loop, and it is joined by a comma with any existing value.
		List _list = new LinkedList( iModelPart.getChildren() );
		Iterator _it = _list.iterator();

		while( _it.hasNext() ) 
	   {
	      // Handle spool attributes
	      if( attributeName != null && attributeValue != null )
		   {
             String oldValue;
             QName _qName = new QName( attributeName, iParent.getNamespace() );
             
             if( ( oldValue = iParent.attributeValue( _qName ) ) != null )
                 attributeValue = oldValue + "," + attributeValue;
             
			 iParent.addAttribute( _qName, attributeValue );
		   }
	      attributeName = null;
	      
	      // Evaluate children
	      Object _child = _it.next();
	      
	      if ( iModelPart.getDataSource() == _child ) 
		   { 
		     ModelPart _part = (ModelPart)_child;
		     String _ref = _part.get_ReferenceString( iModelPart );
		     ModelPart _root = _part.get_RootPart();
		     // References into another model get that model's reference as prefix
		     if ( iModelPart.get_RootPart() != _root && _ref.indexOf( "#" ) < 1 ) 
		     { 
		       if ( _ref.indexOf( "#" ) == 0 ) 
			       _ref = _ref.substring( 1 ); 
		         
		       _ref = _part.get_ModelReferenceString( iModelPart ) + _ref; 
		     }
		     // A leading '#' is dropped, so "#ds1" under the same root is written as "ds1".
		     if ( _ref.indexOf( "#" ) == 0 )  
		    	_ref = _ref.substring( 1 ); 
		     attributeName = "dataSource";
		     attributeValue = _ref;
		   }
	   }
	   // Writes a match on the last child, using the plain attribute name and a comma join with
	   // any existing value.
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
	public void init( ModelPartContainerIf iLocalRoot, ModelPartContainerIf iGlobalRoot )
	{
		super.initDefaultValues( iLocalRoot, iGlobalRoot );
        initReferences( iLocalRoot, iGlobalRoot, this );
	}
	
	public static final void initReferences( ModelPartContainerIf iLocalRoot, ModelPartContainerIf iGlobalRoot, DatasourceRelatedPE iModelPart )
	{ 
		// Walks a copy of the children, so the loop is unaffected if setDataSource changes the
		// live list.
		List _list = new LinkedList( iModelPart.getChildren() );
		Iterator _it = _list.iterator();

		while( _it.hasNext() )
		{
		  Object _object = _it.next();
		  if ( _object instanceof ModelPart )
		  {
		    ModelPart _current = (ModelPart)_object;
		    if( ! (_current instanceof AbstractWrapper) )
		    {
		    	  // Only placeholders need resolving; children that are not placeholders are
		    	  // passed over.
		    	  if (!_current.is_ReferencePlaceHolder()) continue;
		    	  
		    	  // Replace the placeholder by the referenced data source
		    	  if ( iModelPart.getDataSource() == _current )
		          {
		            String _reference = _current.get_ReferenceString( iModelPart );
		            // Looks the reference up through the global root, passing the local root, the
		            // placeholder's class and the entry as context.
		            DefaultModelPart _referenced = (DefaultModelPart)iGlobalRoot.get_ElementByReference( _reference, iLocalRoot, _current.get_ModelPartClass(), iModelPart );
		            // A missing target is logged, and the placeholder stays in place as the data
		            // source.
		            if ( _referenced == null )
		               { iModelPart.get_Logger().newReferenceNotFoundLogEntry( iModelPart, _current.get_PropertyName(), "Reference " + _reference + " (" + _current.get_ModelPartClass() + ") not found..." ); }
		            else 
		              iModelPart.setDataSource( (AbstractDataSource) _referenced );
		          }
		    }
		  }
		}
		
		// The base reference setup runs only after the data source has been resolved.
		MelririxModelPart.initReferences( iLocalRoot, iGlobalRoot, iModelPart );
        DefaultAbstractPlaylistEntryImpl.initReferences( iLocalRoot, iGlobalRoot, iModelPart );
	}

	public static void set_ModelPartFromElement( DatasourceRelatedPE iModelPart, Element iElement, String iReference )
	{ 
		
		if( iModelPart == null)
		   iModelPart = PackageFactory.newDatasourceRelatedPE( (DefaultModelPart) null ); 
		
		// Iterates a copy, so handled attributes can be removed from the element during the loop.
		List _list = new LinkedList( iElement.attributes() );
		Iterator _it = _list.iterator();
       
		while( _it.hasNext() ) 
		   {
			 String attributeValue;
             Attribute _attribute = (Attribute) _it.next();
             String attributeName = getAttributeName( _attribute.getQName() );
          
             if( attributeName.equals( "dataSource" ) )
		        {
                   // Placeholder, resolved in initReferences
                   AbstractDataSource dataSource = com.melririx.player.model.factories.configuration.datasources.PackageFactory.newAbstractDataSource( iModelPart );
                   // The new data source gets only the reference text and the placeholder flag.
                   // initReferences later replaces it with the referenced data source.
                   dataSource.set_ReferenceString( (attributeValue = _attribute.getText()) );
                   dataSource.set_ReferencePlaceHolder( true );
                   iModelPart.setDataSource( dataSource );
                   // The consumed attribute is removed, so the factory call below sees only the
                   // remaining attributes.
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
