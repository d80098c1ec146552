/*
 * Converts a container of remote playbacks to and from a dom4j XML element, with one "playback"
 * child element per RemotePlayback. Writing walks the children in order, calls handleComments for
 * each playback, and fills its element through PackageFactory's remote-playback content method.
 * Reading creates a RemotePlayback for each "playback" element, lets PackageFactory fill it from
 * that element, and adds it to the container. Writing starts from the MelririxModelPart base
 * element, and reading ends with the base reader after the handled nodes have been removed.
 */
package com.melririx.player.model.configuration.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemotePlaybacks;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

public class DefaultRemotePlaybacksImpl extends RemotePlaybacks
{
	public DefaultRemotePlaybacksImpl( DefaultModelPart vParentContainerIf)
	{
		super( vParentContainerIf);
	}
	
	@Override public org.dom4j.Element get_AsElement( org.dom4j.Element vParentElement, String vParentReference)
	{
		return PackageFactory.getRemotePlaybacksContent( this, vParentElement, vParentReference);
	}
	
	public static org.dom4j.Element get_ModelPartAsElement( RemotePlaybacks modelPart, org.dom4j.Element parentElement, String CurrentReference) 
	{
		org.dom4j.Element result = MelririxModelPart.get_ModelPartAsElement( modelPart, parentElement, CurrentReference);

		
		int currentElementCount = 0;
		// Children are walked in list order and matched by identity against the playback list, so
		// playbacks are written in the order they hold among all children.
		java.util.Iterator iter = new java.util.LinkedList( modelPart.getChildren()).iterator();
		boolean found = false; 
		org.dom4j.Element currentElement;
		org.dom4j.Namespace currentns = result.getNamespace();
		String currentIdentifierAttributeReference = null;
		ModelPart currentMP = null;
		Object currentObject = null;

		while( iter.hasNext())
		{ 
			Object currentChild = iter.next();
		
			java.util.Iterator iter2 = modelPart.getPlayback().iterator(); 
			found = false; 
	
			while( iter2.hasNext() && !found)
			{ 
				currentObject = iter2.next();
				
				if( currentObject == currentChild)
				{ 
					found = true;
					
					currentMP = (ModelPart) currentObject;
					// handleComments runs before addElement, so whatever it adds to result comes
					// ahead of this playback's element.
					modelPart.handleComments( result, (ModelPart)currentObject);
		
					org.dom4j.Namespace ns = currentns;
		
					currentElement = result.addElement( new org.dom4j.QName( "playback", ns));
				
					// The count covers only matched playbacks; with CurrentReference "r" the first
					// is "r/[0]" and the second "r/[1]".
					currentIdentifierAttributeReference = CurrentReference + "/" + "[" + currentElementCount + "]";
					currentElementCount++;
					// Content is written only when the default name is the very
					// RemotePlayback.DEFAULT_QNAME object; otherwise the "playback" element stays
					// empty.
					if( ((Dom4jPersistableModelPart)currentMP).get_DefaultName() == RemotePlayback.DEFAULT_QNAME) 
					{
						PackageFactory.getRemotePlaybackContent( (RemotePlayback)currentObject, currentElement, currentIdentifierAttributeReference);
						
						org.dom4j.Attribute xsiTypeAttr = currentElement.attribute( XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						
						if( xsiTypeAttr != null) 
						{ 
							// Any xsi:type written onto the child element is taken off again.
							currentElement.remove( xsiTypeAttr);
						}
					}
					
					
				}
			}
		}
		
		
		
		



		return result;
	}

	public static void set_ModelPartFromElement( RemotePlaybacks modelPart, org.dom4j.Element element, String reference)
	{
		if( modelPart == null)
		{
			modelPart = PackageFactory.newRemotePlaybacks( (DefaultModelPart)null);
		}
		
		// Copies the content list because handled elements are removed from the element inside the
		// loop.
		java.util.Iterator iter = new java.util.LinkedList( element.content()).iterator();

		org.dom4j.Element currentElement;
		org.dom4j.Node currentNode; 
		java.util.Collection tempCommentNodes = new java.util.LinkedList();
		
		java.util.Map elementNames = new java.util.HashMap();
		String elementName; 
		Integer tmpInt; 
		int currentElementCount; 
		String currentElementNamespace; 
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		
		String currentAttributeReference;
		
		String xsiType; 
		while( iter.hasNext())
		{
			currentNode = (org.dom4j.Node) iter.next();
		
			if( currentNode instanceof org.dom4j.Comment)
			{
				tempCommentNodes.add((org.dom4j.Comment) currentNode);
			}
			else if( currentNode instanceof org.dom4j.Element)
			{
				currentElement = (org.dom4j.Element) currentNode;
				
				elementName = currentElement.getName();
				currentElementNamespace = currentElement.getNamespaceURI(); 
				currentElementCount = 0;
				
				tmpInt = (Integer)elementNames.get( elementName);
				if( tmpInt != null) 
				{ 
					currentElementCount = tmpInt.intValue();
				}
				// Stores the count after this element, while currentElementCount keeps the
				// zero-based index used below.
				elementNames.put( elementName, new Integer( currentElementCount + 1));
				currentAttributeReference = reference + "/@" + elementName;
					
				xsiType = currentElement.attributeValue( XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
					
				if( xsiType != null)
				{
					xsiType = xsiType.substring( xsiType.indexOf( ":") + 1);
				}
					
				
				if( elementName.equals( "playback") && currentElementNamespace.equals( namespaceURI))
				{
					if( xsiType == null || xsiType.equals( "RemotePlayback")) 
					{
						RemotePlayback newModelPart = PackageFactory.newRemotePlayback( modelPart);
						
						// The child reference adds the zero-based occurrence; for example, with
						// reference "root" the second playback is read under "root/@playback.1".
						PackageFactory.setRemotePlaybackContent( newModelPart, currentElement, currentAttributeReference + "." + currentElementCount);
						modelPart.addPlayback(	newModelPart); 
						de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart.applyCommentNodes( tempCommentNodes, (ModelPart)newModelPart);
						// Removed after being consumed, so the base reader at the end sees only
						// what is left.
						element.remove( currentNode);
					} 
					else
					{
						System.out.println( "!!! Invalid xsi:type -" + xsiType + "- at " + reference);
					}
				}
				else
				{
					System.out.println( modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
				}
			}
		}

		// The base reader runs last, on what remains of the element.
		MelririxModelPart.set_ModelPartFromElement( modelPart, element, reference);
	}

}
