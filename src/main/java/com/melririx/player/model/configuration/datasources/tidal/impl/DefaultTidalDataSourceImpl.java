/*
 * Maps a TidalDataSource model part to and from a dom4j element. Writing builds on the element
 * produced for the continuous-stream data source base type and adds editorialType, genre,
 * sortFavoriteAlbumsByArtist, showRestrictionInfo and mood as attributes. Reading consumes those
 * attributes, removes each one, and passes the element on to the base-type reader. Both directions
 * reach the base package's PackageFactory by its full name, because the imported tidal
 * PackageFactory shadows the simple name. init fills defaults and then resolves references through
 * the base implementation.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.impl.DefaultContiuousStreamDataSourceImpl;
import com.melririx.player.model.configuration.datasources.tidal.TidalDataSource;
import com.melririx.player.model.configuration.datasources.tidal.TidalEditorial;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultTidalDataSourceImpl extends TidalDataSource
{

	public DefaultTidalDataSourceImpl( DefaultModelPart parent )
	{
		super( parent );
	}

	@Override
	public Element get_AsElement( Element parentElement, String xPointer )
	{
		return PackageFactory.getTidalDataSourceContent(this, parentElement, xPointer);
	}


	public static Element get_ModelPartAsElement(
			final TidalDataSource modelPart, 
			final Element parentElement, 
			final String xPointer)
	{
		// Only a nested element receives an xsi:type naming the default type; a root element does
		// not.
		final boolean hasParent = (parentElement != null);

		// The base builder creates the element and writes the inherited data source fields before
		// the attributes below are added.
		final Element thisElement = com.melririx.player.model.factories.configuration.datasources.PackageFactory.getContiuousStreamDataSourceContent(modelPart, parentElement, xPointer);

		if(hasParent)
			modelPart.set_XsiType( thisElement, modelPart.get_DefaultName().getName() );
	
		// Attributes
		{
			// Pending-attribute pattern: a match fills curAttrName and curAttrValue, and the write
			// happens on the next iteration, or after the loop for the last child.
			String curAttrName = null;
			String curAttrValue = null;

			// set attributes			
			final Iterator<Object> childrenIt = 
				new LinkedList<Object>(modelPart.getChildren()).iterator();
			while(childrenIt.hasNext())
			{
				if(curAttrName != null && curAttrValue != null)
				{
					final QName curAttrQName = 
						new QName(
								curAttrName, 
								thisElement.getNamespace()
						);

					final String oldAttribute = 
						thisElement.attributeValue(curAttrQName);
					// A repeated name joins values with a comma, e.g. "x" and then "y" gives
					// "x,y".
					if(oldAttribute != null)
					{
						curAttrValue = 
							oldAttribute + "," + curAttrValue;
					}
					thisElement.addAttribute(curAttrQName, curAttrValue);						
				}
				curAttrName = null;
				
				Object subChild = childrenIt.next();
	
				final TidalEditorial editorialType = modelPart.getEditorialType(); 
				// Unlike the wrappers, editorialType is written whenever it is a child, with no
				// changed check, using its toString() text.
				if(editorialType == subChild )
				{
					TidalEditorial part = (TidalEditorial)subChild;
					curAttrName = "editorialType";
					curAttrValue = subChild.toString();	
				}
				else
				
				
				if(modelPart.getGenreWrapper() == subChild )
				{
					StringWrapper part = (StringWrapper)subChild;
					// Wrappers are written only when they have changed, so defaults add no
					// attribute.
					if(part.is_Changed())
					{
						curAttrName = "genre";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getSortFavoriteAlbumsByArtistWrapper() == subChild )
				{
					BooleanWrapper part = (BooleanWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "sortFavoriteAlbumsByArtist";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getShowRestrictionInfoWrapper() == subChild )
				{
					BooleanWrapper part = (BooleanWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "showRestrictionInfo";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getMoodWrapper() == subChild )
				{
					StringWrapper part = (StringWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "mood";
						curAttrValue = part.getStringValue();
					}
				}
				
			} 
	
			
			// Flushes the value left pending by the last child.
			if(curAttrName != null)
			{
				final String oldAttribute = thisElement.attributeValue(curAttrName);
				if(oldAttribute != null)
				{
					curAttrValue = oldAttribute + "," + curAttrValue;
				}
				thisElement.addAttribute(curAttrName, curAttrValue);				
			}
		}
	
		return thisElement;
	}
	
	@Override
	public void init(
			final ModelPartContainerIf localRoot, 
			final ModelPartContainerIf globalRoot
	)
	{		
		super.initDefaultValues(localRoot, globalRoot);
		
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(
			final ModelPartContainerIf localRoot, 
			final ModelPartContainerIf globalRoot, 
			final TidalDataSource modelPart)
	{
		// References are resolved only by the continuous-stream base implementation.
		DefaultContiuousStreamDataSourceImpl.initReferences(localRoot, globalRoot, modelPart);
	}
	
	public static void set_ModelPartFromElement(
		TidalDataSource modelPart, 
		final Element thisElement, 
		final String xPointer)
	{
		// A null target is replaced by a new data source with no parent.
		if(modelPart == null)
			modelPart = PackageFactory.newTidalDataSource((DefaultModelPart) null);
		
		// set attributes		
		final Iterator<Attribute> it = 
			new LinkedList<Attribute>( thisElement.attributes() ).iterator();
		
		// The copy of the attributes allows removal while iterating; anything not matched stays on
		// the element for the base reader.
		while( it.hasNext() )
		{
			Attribute attr = it.next();
			final String attrName = getAttributeName(attr.getQName());
			final String attrValue = attr.getText();
			
			if(attrName.equals("editorialType"))
			{
				// The editorial value is looked up from its text through TidalEditorial.get
				// instead of being wrapped.
				TidalEditorial newWrapper = TidalEditorial.get(attrValue);
				modelPart.setEditorialType(newWrapper);
				thisElement.remove(attr);
				continue;
			} // editorialType --- 
			else
			if(attrName.equals("genre"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setGenreWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // genre --- 
			else
			if(attrName.equals("sortFavoriteAlbumsByArtist"))
			{
				BooleanWrapper newWrapper = new BooleanWrapper(modelPart, attrValue);
				modelPart.setSortFavoriteAlbumsByArtistWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // sortFavoriteAlbumsByArtist --- 
			else
			if(attrName.equals("showRestrictionInfo"))
			{
				BooleanWrapper newWrapper = new BooleanWrapper(modelPart, attrValue);
				modelPart.setShowRestrictionInfoWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // showRestrictionInfo --- 
			else
			if(attrName.equals("mood"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setMoodWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // mood ---
		
			attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);

		} // attributes loop
		
		// contents
		com.melririx.player.model.factories.configuration.datasources.PackageFactory.setContiuousStreamDataSourceContent(modelPart, thisElement, xPointer);		
	}
}
