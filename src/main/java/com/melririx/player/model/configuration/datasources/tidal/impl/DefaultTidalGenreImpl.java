/*
 * Maps a TidalGenre model part to and from a dom4j element. Writing starts from the element built
 * for the inherited item fields and adds title, link and cover as attributes when their wrappers
 * have changed. Reading turns those three attributes back into string wrappers, removes them, and
 * leaves the rest to the item-level reader. init sets defaults and then delegates reference
 * resolution to the item implementation.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.tidal.TidalGenre;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DefaultTidalGenreImpl extends TidalGenre
{

	public DefaultTidalGenreImpl( DefaultModelPart parent )
	{
		super( parent );
	}

	@Override
	public Element get_AsElement( Element parentElement, String xPointer )
	{
		return PackageFactory.getTidalGenreContent(this, parentElement, xPointer);
	}


	public static Element get_ModelPartAsElement(
			final TidalGenre modelPart, 
			final Element parentElement, 
			final String xPointer)
	{
		// Only a nested element gets an xsi:type naming the default type.
		final boolean hasParent = (parentElement != null);

		// The item-level builder creates the element and writes the inherited fields first.
		final Element thisElement = PackageFactory.getTidalItemContent(modelPart, parentElement, xPointer);

		if(hasParent)
			modelPart.set_XsiType( thisElement, modelPart.get_DefaultName().getName() );
	
		// Attributes
		{
			// Each attribute is written one iteration after its wrapper is matched, and the last
			// one is written after the loop.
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
					// An existing attribute of the same name is extended with a comma, so "a" then
					// "b" gives "a,b".
					if(oldAttribute != null)
					{
						curAttrValue = 
							oldAttribute + "," + curAttrValue;
					}
					thisElement.addAttribute(curAttrQName, curAttrValue);						
				}
				curAttrName = null;
				
				Object subChild = childrenIt.next();
	
				final StringWrapper titleWrapper = modelPart.getTitleWrapper(); 
				if(titleWrapper == subChild )
				{
					StringWrapper part = (StringWrapper)subChild;
					// Only changed wrappers produce an attribute; unchanged defaults are left out.
					if(part.is_Changed())
					{
						curAttrName = "title";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getLinkWrapper() == subChild )
				{
					StringWrapper part = (StringWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "link";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getCoverWrapper() == subChild )
				{
					StringWrapper part = (StringWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "cover";
						curAttrValue = part.getStringValue();
					}
				}
				
			} 
	
			
			// Writes the attribute left pending by the last child.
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
		
		// Runs after the defaults are set, so references are resolved against an initialised part.
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(
			final ModelPartContainerIf localRoot, 
			final ModelPartContainerIf globalRoot, 
			final TidalGenre modelPart)
	{
		// Genre resolves no references of its own; resolution goes only to the item
		// implementation.
		DefaultTidalItemImpl.initReferences(localRoot, globalRoot, modelPart);
	}
	
	public static void set_ModelPartFromElement(
		TidalGenre modelPart, 
		final Element thisElement, 
		final String xPointer)
	{
		// A null target is replaced by a new genre with no parent.
		if(modelPart == null)
			modelPart = PackageFactory.newTidalGenre((DefaultModelPart) null);
		
		// set attributes		
		final Iterator<Attribute> it = 
			new LinkedList<Attribute>( thisElement.attributes() ).iterator();
		
		// Iterates over a copy so matched attributes can be removed; unmatched ones remain for the
		// item-level reader.
		while( it.hasNext() )
		{
			Attribute attr = it.next();
			final String attrName = getAttributeName(attr.getQName());
			final String attrValue = attr.getText();
			
			if(attrName.equals("title"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setTitleWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // title --- 
			else
			if(attrName.equals("link"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setLinkWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // link --- 
			else
			if(attrName.equals("cover"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setCoverWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // cover ---
		
			attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);

		} // attributes loop
		
		// contents
		PackageFactory.setTidalItemContent(modelPart, thisElement, xPointer);		
	}
}
