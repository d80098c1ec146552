/*
 * Maps a TidalArtist model part to and from a dom4j element. Writing starts from the element built
 * for the inherited item fields. It then appends an albums child element and turns each changed
 * wrapper among the children (name, link, picture, numberAlbums, radio, numberFans) into an
 * attribute. Reading runs the other way: it consumes the albums child and the known attributes,
 * removes each from the element, and hands what is left to the item-level reader. init sets
 * default values before it resolves references, and reference resolution is passed straight to the
 * item implementation.
 */
package com.melririx.player.model.configuration.datasources.tidal.impl;

import com.melririx.player.model.configuration.datasources.tidal.TidalAlbums;
import com.melririx.player.model.configuration.datasources.tidal.TidalArtist;
import com.melririx.player.model.factories.configuration.datasources.tidal.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * The static mapping methods take the artist as an argument instead of using this, so they work on
 * any TidalArtist instance passed in.
 */
public class DefaultTidalArtistImpl extends TidalArtist
{

	public DefaultTidalArtistImpl( DefaultModelPart parent )
	{
		super( parent );
	}

	@Override
	public Element get_AsElement( Element parentElement, String xPointer )
	{
		// Builds the element through the package factory rather than calling
		// get_ModelPartAsElement directly.
		return PackageFactory.getTidalArtistContent(this, parentElement, xPointer);
	}


	public static Element get_ModelPartAsElement(
			final TidalArtist modelPart, 
			final Element parentElement, 
			final String xPointer)
	{
		// A null parent means the element is a root, so it gets no xsi:type; nested elements carry
		// the default type name, the form the readers compare against an expected type.
		final boolean hasParent = (parentElement != null);

		// The item-level builder creates the element and writes the inherited fields, so the
		// artist's own child element and attributes are added on top of it.
		final Element thisElement = PackageFactory.getTidalItemContent(modelPart, parentElement, xPointer);

		if(hasParent)
			modelPart.set_XsiType( thisElement, modelPart.get_DefaultName().getName() );
		// set children

		final List<Object> children = 
			new LinkedList<Object>( modelPart.getChildren() );
		
		{ // CONTAINMENTS 
			
			
			// This index feeds the sub-pointer and stays 0 here, so with xPointer "/artist" the
			// albums pointer is "/artist/[0]".
			int index_of_albums = 0;
			// Children are walked over a copy, and the albums part is matched by identity against
			// getAlbums(), not by type.
			for( Iterator<Object> it = children.iterator(); it.hasNext(); )
			{
				final Object subDatapart = it.next();					
				
				// ELEMENTS
				if(modelPart.getAlbums() == subDatapart)
				{
					TidalAlbums elmnt = (TidalAlbums)subDatapart;
					// Comments for the albums part are handled before its element is appended.
					modelPart.handleComments( thisElement, elmnt );
					// The child element is named albums and placed in the artist element's
					// namespace, which is the name and namespace the reader below requires.
					final Element subElement = thisElement.addElement(
							new QName(
									"albums", 
									thisElement.getNamespace()
							)
					);
					
					
					final String subXPointer = xPointer + '/' + "[" + index_of_albums + "]";
					final Dom4jPersistableModelPart impl = (Dom4jPersistableModelPart)elmnt;										
					// Content is written only when the albums part reports the default TidalAlbums
					// name, compared by reference; otherwise the albums element stays empty.
					if( impl.get_DefaultName() == TidalAlbums.DEFAULT_QNAME )
					{
						PackageFactory.getTidalAlbumsContent(
							(TidalAlbums)subDatapart,
							subElement,
							subXPointer
						);
						
						// remove own xsi:type
						final Attribute xsiType_attr = 
							subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						// The child's own xsi:type is removed because the element name albums
						// already fixes its type, and the reader accepts a missing xsi:type.
						if(xsiType_attr != null)
						{
							subElement.remove(xsiType_attr);
						}
					}
					
				}
			}
		}
	
		// Attributes
		{
			// Attributes are written one step behind the loop: a matching changed wrapper fills
			// curAttrName and curAttrValue, and the write happens at the start of the next
			// iteration or, for the last child, after the loop.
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
					// An attribute that already exists is extended, not overwritten: an old value
					// "a" and a new value "b" become "a,b".
					if(oldAttribute != null)
					{
						curAttrValue = 
							oldAttribute + "," + curAttrValue;
					}
					thisElement.addAttribute(curAttrQName, curAttrValue);						
				}
				// Resetting here means an unchanged or unmatched child leaves nothing to write on
				// the next pass.
				curAttrName = null;
				
				Object subChild = childrenIt.next();
	
				final StringWrapper nameWrapper = modelPart.getNameWrapper(); 
				if(nameWrapper == subChild )
				{
					StringWrapper part = (StringWrapper)subChild;
					// Only changed wrappers are written, so values left at their defaults produce
					// no attribute.
					if(part.is_Changed())
					{
						curAttrName = "name";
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
				
				
				if(modelPart.getPictureWrapper() == subChild )
				{
					StringWrapper part = (StringWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "picture";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getNumberAlbumsWrapper() == subChild )
				{
					// Integer and boolean wrappers are written through their string form, the same
					// as the string wrappers.
					IntegerWrapper part = (IntegerWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "numberAlbums";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getRadioWrapper() == subChild )
				{
					BooleanWrapper part = (BooleanWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "radio";
						curAttrValue = part.getStringValue();
					}
				}
				else
				
				
				if(modelPart.getNumberFansWrapper() == subChild )
				{
					IntegerWrapper part = (IntegerWrapper)subChild;
					if(part.is_Changed())
					{
						curAttrName = "numberFans";
						curAttrValue = part.getStringValue();
					}
				}
				
			} 
	
			
			// Flushes the attribute pending from the final child, which no further iteration would
			// write.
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
		// Defaults are set first, then references are resolved through the static initReferences
		// chain.
		super.initDefaultValues(localRoot, globalRoot);
		
		initReferences(localRoot, globalRoot, this);
	}

	public static final void initReferences(
			final ModelPartContainerIf localRoot, 
			final ModelPartContainerIf globalRoot, 
			final TidalArtist modelPart)
	{
		// The artist resolves no references of its own and only passes resolution on to the item
		// implementation.
		DefaultTidalItemImpl.initReferences(localRoot, globalRoot, modelPart);
	}
	
	public static void set_ModelPartFromElement(
		TidalArtist modelPart, 
		final Element thisElement, 
		final String xPointer)
	{
		// A null target is replaced by a new artist created without a parent.
		if(modelPart == null)
			modelPart = PackageFactory.newTidalArtist((DefaultModelPart) null);
		
		// set children
		{
			// Content is copied because matched nodes are removed from thisElement inside the
			// loop.
			final List<Node> nodes = 
				new LinkedList<Node>(thisElement.content());	
			final Iterator<Node> nodeIterator = nodes.iterator();
			
			// Comments seen since the last element collect here and are attached to the albums
			// part when an albums element follows them.
			final Collection<Comment> tmp_commentNodes = 
				new LinkedList<Comment>();
			
			final Map<String, Integer> elementNameMap = 
				new HashMap<String, Integer>();
			
			final String nameSpace = 
				modelPart.get_DefaultNamespace().getURI();
		
			while( nodeIterator.hasNext() )
			{
				final Node node = nodeIterator.next();
				if( node instanceof Comment )
				{
					tmp_commentNodes.add( (Comment)node );
					continue;
				}
				if ( node instanceof Element )
				{
					Element curElement = (Element)node;
					
					
					final String elmntName = curElement.getName();
					final String elmntNS = curElement.getNamespaceURI();
					int sameElementNameCount = 0;
					final Integer oldElementNameCount = 
						elementNameMap.get(elmntName);
					if( oldElementNameCount != null )
						sameElementNameCount = oldElementNameCount.intValue();
					elementNameMap.put(
						elmntName, 
						new Integer(sameElementNameCount + 1)
					);
					final String subXPointer = 
						xPointer + "/@" + elmntName;
					
					
					String xsiType = curElement
						.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					if(xsiType != null)
					{
						// The namespace prefix is stripped, e.g. "tns:TidalAlbums" becomes
						// "TidalAlbums"; a value with no colon stays whole, since indexOf returns
						// -1 and substring starts at 0.
						xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
					}
					{

						// Only an element named albums in the artist's default namespace is taken
						// as the albums containment; other elements stay on thisElement.
						if(
							(
								(elmntName.equals("albums"))
							)
							&&
							elmntNS.equals(nameSpace))
					{
					
							// A missing xsi:type is accepted; any type name other than TidalAlbums
							// is printed to standard output and the element is left in place.
							if( 
								xsiType != null &&
								!xsiType.equals("TidalAlbums")
							)
							{
								System.out.println("!!! Invalid xsi:type -" + 
									xsiType + "- at " + xPointer);	
								continue;
							}

							// ELEMENT
							final TidalAlbums albums = 
								PackageFactory.newTidalAlbums(modelPart);
							PackageFactory.setTidalAlbumsContent(
								albums, 
								curElement, 
								subXPointer
							);

							modelPart.setAlbums(albums);
							Dom4jPersistableModelPart.applyCommentNodes( 
									tmp_commentNodes, 
									albums 
							);

							// Removing the consumed element keeps it away from the item-level
							// reader called at the end.
							thisElement.remove( node );
							continue;
						}
					} // CONTAINMENTS
					// An element that is not consumed here ends the run of comments, so they are
					// not carried over to a later albums element.
					tmp_commentNodes.clear();
				} // instance of element							
			} // loop							
		}
		
		// set attributes		
		final Iterator<Attribute> it = 
			new LinkedList<Attribute>( thisElement.attributes() ).iterator();
		
		// Attributes are read over a copy because matched ones are removed; each known name
		// becomes a new wrapper built from the raw text, and unmatched attributes stay for the
		// item-level reader.
		while( it.hasNext() )
		{
			Attribute attr = it.next();
			// The inherited getAttributeName reduces the qualified name before the string
			// comparisons below.
			final String attrName = getAttributeName(attr.getQName());
			final String attrValue = attr.getText();
			
			if(attrName.equals("name"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setNameWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // name --- 
			else
			if(attrName.equals("link"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setLinkWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // link --- 
			else
			if(attrName.equals("picture"))
			{
				StringWrapper newWrapper = new StringWrapper(modelPart, attrValue);
				modelPart.setPictureWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // picture --- 
			else
			if(attrName.equals("numberAlbums"))
			{
				IntegerWrapper newWrapper = new IntegerWrapper(modelPart, attrValue);
				modelPart.setNumberAlbumsWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // numberAlbums --- 
			else
			if(attrName.equals("radio"))
			{
				BooleanWrapper newWrapper = new BooleanWrapper(modelPart, attrValue);
				modelPart.setRadioWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // radio --- 
			else
			if(attrName.equals("numberFans"))
			{
				IntegerWrapper newWrapper = new IntegerWrapper(modelPart, attrValue);
				modelPart.setNumberFansWrapper(newWrapper);
				thisElement.remove(attr);
				continue;
			} // numberFans ---
		
			attr.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);

		} // attributes loop
		
		// contents
		PackageFactory.setTidalItemContent(modelPart, thisElement, xPointer);		
	}
}
