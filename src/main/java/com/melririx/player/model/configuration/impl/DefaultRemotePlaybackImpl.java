/*
 * Converts a remote-playback model part to and from a dom4j XML element, and links its speaker
 * entries to real speaker parts. Reading turns each "playingOnSpeaker" child element into a
 * placeholder SpeakerModel that holds only a reference string, and turns known attributes into
 * string or boolean wrappers or a PlaybackState. Writing does the reverse: it emits speakers in
 * children-list order, then attributes for changed wrappers and for the state. After reading, init
 * must run so that initReferences can resolve each placeholder through the additional root and put
 * the resolved part into both the speaker list and the children list at the same position. Handled
 * XML nodes are removed before the element is passed to the MelririxModelPart base methods.
 */
package com.melririx.player.model.configuration.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.configuration.PackageFactory;
import com.melririx.player.model.spatial.PlaybackState;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

public class DefaultRemotePlaybackImpl extends RemotePlayback
{
	public DefaultRemotePlaybackImpl( DefaultModelPart vParentContainerIf)
	{
		super( vParentContainerIf);
	}
	
	@Override public org.dom4j.Element get_AsElement( org.dom4j.Element vParentElement, String vParentReference)
	{
		return PackageFactory.getRemotePlaybackContent( this, vParentElement, vParentReference);
	}
	
	/**
	 * Extends the element from MelririxModelPart with one "playingOnSpeaker" element per speaker, in
	 * the order of the children list, and then with the attributes.
	 */
	public static org.dom4j.Element get_ModelPartAsElement( RemotePlayback modelPart, org.dom4j.Element parentElement, String CurrentReference) 
	{
		// The base element is built first; the speaker elements and attributes below are then
		// added onto it.
		org.dom4j.Element result = MelririxModelPart.get_ModelPartAsElement( modelPart, parentElement, CurrentReference);
		
		
		int currentElementCount = 0;
		// Children are walked in list order, and each is looked up in the speaker list, so
		// speakers are written in the order they hold among all children; children not in the
		// speaker list produce nothing in this loop.
		java.util.Iterator iter = new java.util.LinkedList( modelPart.getChildren()).iterator();
		boolean found = false; 
		org.dom4j.Element currentElement;
		org.dom4j.Namespace currentns = result.getNamespace();
		String currentIdentifierAttributeReference = null;
		ModelPart currentMP = null;
		Object currentChild = null; 
		Object currentObject = null;
		String ref = "";
		
		while( iter.hasNext())
		{ 
			currentChild = iter.next();
		
			java.util.Iterator iter2 = modelPart.getPlayingOnSpeaker().iterator(); 
			found = false;
		
			while( iter2.hasNext() && !found)
			{ 
				currentObject = iter2.next();
				
				// Identity (==) decides the match, so an equal but distinct object in the speaker
				// list does not count as this child.
				if( currentObject == currentChild)
				{ 
					found = true;
					
					currentMP = (ModelPart) currentObject;
		
					org.dom4j.Namespace ns = currentns;
		
					currentElement = result.addElement( new org.dom4j.QName( "playingOnSpeaker", ns));
				
					currentIdentifierAttributeReference = CurrentReference + "/" + "[" + currentElementCount + "]";
					
					StringBuilder referenceStringBuilder = new StringBuilder();
					
					// The reference is taken relative to this playback part, and it may start with
					// '#'.
					ref = currentMP.get_ReferenceString( modelPart);
					
					ModelPart currRoot = currentMP.get_RootPart();
					
					
					// A speaker under a different root gets the model reference string put in
					// front when indexOf("#") is below 1, meaning no '#' or only a leading one;
					// for example "#x" becomes that model reference followed by "x", while "a#b"
					// goes to the else branch unchanged.
					if( modelPart.get_RootPart() != currRoot && ref.indexOf("#") < 1)
					{
						if( ref.indexOf("#") == 0)
						{
							ref = ref.substring(1);
						}
						
						referenceStringBuilder.append( currentMP.get_ModelReferenceString( modelPart));
						referenceStringBuilder.append( ref);
						
						ref = referenceStringBuilder.toString();
					}
					else
					{
						// For the same root only a leading '#' is dropped, so "#speakers/0" is
						// written as "speakers/0".
						if( ref.indexOf("#") == 0)
						{
							ref = ref.substring(1);
						}
					}
					
					currentElement.setText( ref);
				}
				else
				{ 
					currentElementCount++;
				}
			}
		}
				
		
		
		
		
		
		String currentAttributeName = null;
		String currentAttributeValue = null;
		org.dom4j.QName currentQName = null;
		
		java.util.Iterator iter2 = new java.util.LinkedList( modelPart.getChildren()).iterator();
		
		// an attribute found for one child is written at the start of the next pass; the last one after the loop
		while( iter2.hasNext())
		{ 
			// A value for a name that is already present is joined to the old one with a comma;
			// for example an existing "a" and a new "b" give "a,b".
			if( currentAttributeName != null && currentAttributeValue != null)
			{
				currentQName = new org.dom4j.QName( currentAttributeName, result.getNamespace());
				
				String oldValue = result.attributeValue( currentQName);
				
				if( oldValue != null)
				{
					currentAttributeValue = oldValue + "," + currentAttributeValue;
				}
				result.addAttribute( currentQName, currentAttributeValue);
			}
			
			// The name is reset for each child, so an unmatched or unchanged child leaves nothing
			// pending; a stale value is ignored because the write needs both the name and the
			// value.
			currentAttributeName = null;
			currentObject = iter2.next();
		
			// Each wrapper getter is compared by identity with the child, and a wrapper yields an
			// attribute only when is_Changed is true.
			if( modelPart.getIdentifierWrapper() == currentObject)
			{
				currentMP = (ModelPart) currentObject;
				
				if( ((AbstractWrapper)currentObject).is_Changed())
				{
					currentAttributeName = "identifier";
					currentAttributeValue = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else if( modelPart.getCurrentTitleWrapper() == currentObject)
			{
				currentMP = (ModelPart) currentObject;
				
				if( ((AbstractWrapper)currentObject).is_Changed())
				{
					currentAttributeName = "currentTitle";
					currentAttributeValue = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else if( modelPart.getState() == currentObject)
			{
				currentMP = (ModelPart) currentObject;
				
				currentAttributeName = "state";
				currentAttributeValue = currentObject.toString();
			}
			else if( modelPart.getExclusiveOnDeviceWrapper() == currentObject)
			{
				currentMP = (ModelPart) currentObject;
				
				if( ((AbstractWrapper)currentObject).is_Changed())
				{
					currentAttributeName = "exclusiveOnDevice";
					currentAttributeValue = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else if( modelPart.getCurrentArtistWrapper() == currentObject)
			{
				currentMP = (ModelPart) currentObject;
				
				if( ((AbstractWrapper)currentObject).is_Changed())
				{
					currentAttributeName = "currentArtist";
					currentAttributeValue = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else if( modelPart.getHasMultipleItemsWrapper() == currentObject)
			{
				currentMP = (ModelPart) currentObject;
				
				if( ((AbstractWrapper)currentObject).is_Changed())
				{
					currentAttributeName = "hasMultipleItems";
					currentAttributeValue = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
			else if( modelPart.getWaitingForConnectionWrapper() == currentObject)
			{
				currentMP = (ModelPart) currentObject;
				
				if( ((AbstractWrapper)currentObject).is_Changed())
				{
					currentAttributeName = "waitingForConnection";
					currentAttributeValue = ((AbstractWrapper)currentObject).getStringValue();
				}
			}
		}
		
		// Writes the pending attribute of the last child, which no later pass flushes; this write
		// uses the plain name rather than a namespaced QName.
		if( currentAttributeName != null)
		{
			String oldValue = result.attributeValue( currentAttributeName);
		
			if( oldValue != null)
			{
				currentAttributeValue = oldValue + "," + currentAttributeValue;
			}
			result.addAttribute( currentAttributeName, currentAttributeValue);
		}

		return result;
	}

	/**
	 * Swaps a placeholder for its resolved speaker in the speaker list and in the children list,
	 * keeping the old index in each so the write order is preserved. Where the old object is
	 * absent from a list, the new one is appended instead. The children list returned by
	 * getChildren is changed in place.
	 */
	protected final static void replacePlayingOnSpeaker( RemotePlayback modelPart, SpeakerModel oldObject, SpeakerModel newObject) 
	{
		int index = modelPart.getPlayingOnSpeaker().indexOf( oldObject);
			
		if( index > -1)
		{
			modelPart.getPlayingOnSpeaker().remove( oldObject);
			modelPart.getPlayingOnSpeaker().add( index, newObject);
		}
		else
		{
			modelPart.getPlayingOnSpeaker().add( newObject);
		}

		java.util.List children = modelPart.getChildren();
		
		index = children.indexOf( oldObject);
		if( index > -1)
		{
			children.remove( index);
			children.add( index, newObject);
		}
		else
		{
			children.add( newObject);
		}
	}

	/**
	 * Default values are set first; then the speaker placeholders read from XML are replaced by
	 * their resolved parts.
	 */
	@Override public void init( ModelPartContainerIf vRootContainer, ModelPartContainerIf vAdditionalRoot)
	{
		super.initDefaultValues( vRootContainer, vAdditionalRoot);
		initReferences( vRootContainer, vAdditionalRoot, this);
	}

	public static final void initReferences( ModelPartContainerIf vRootContainerIf, ModelPartContainerIf vAdditionalRoot, RemotePlayback RemotePlayback) 
	{
		// Iterates a copy, because replacePlayingOnSpeaker changes the children list, and changing
		// a live list while iterating it could fail or skip entries.
		java.util.List list = new java.util.LinkedList( RemotePlayback.getChildren());
		java.util.Iterator iter = list.iterator();
		Object co;
		String ref;

		while( iter.hasNext())
		{
			co = iter.next();
				
			if( co instanceof ModelPart)
			{
				ModelPart mp = (ModelPart) co;
				
				// Wrappers and parts that are not reference placeholders are skipped, so an
				// already resolved speaker is not looked up again.
				if( mp instanceof AbstractWrapper || mp.is_ReferencePlaceHolder() == false) 
				{
						continue;
				}
				
				// Only placeholders in the speaker list are resolved in this loop; other
				// placeholder children are passed over here.
				if( RemotePlayback.getPlayingOnSpeaker().contains( mp)) 
				{
					ref = mp.get_ReferenceString( RemotePlayback);
						
					// The resolved part must be a MelririxModelPart, or this cast throws.
					DefaultModelPart tmp = (MelririxModelPart) vAdditionalRoot.get_ElementByReference( ref, vRootContainerIf, mp.get_ModelPartClass(), RemotePlayback);
						
					// An unresolved reference is logged, and the placeholder stays in both lists.
					if( tmp == null) 
					{
						RemotePlayback.get_Logger().newReferenceNotFoundLogEntry( RemotePlayback, mp.get_PropertyName(), "Reference " + ref + " (" + mp.get_ModelPartClass() + ") not found...");
					} 
					else
					{
						replacePlayingOnSpeaker( RemotePlayback, (SpeakerModel) mp, (SpeakerModel) tmp);
					}
				}
			}
		} 

		// The base class resolves its own references after the speakers are done.
		MelririxModelPart.initReferences( vRootContainerIf, vAdditionalRoot, RemotePlayback);
	}
	
	
	public static void set_ModelPartFromElement( RemotePlayback modelPart, org.dom4j.Element element, String reference)
	{
		// A null argument gets a fresh part, but only this local variable refers to it.
		if( modelPart == null) 
		{
			modelPart = PackageFactory.newRemotePlayback( (DefaultModelPart)null);
		}
		
		// Copies the content list because handled nodes are removed from the element inside the
		// loop.
		java.util.Iterator iter = new java.util.LinkedList( element.content()).iterator();

		org.dom4j.Element currentElement;
		org.dom4j.Node currentNode; 
		// Comments met before an element are collected and handed to applyCommentNodes along with
		// the next speaker created.
		java.util.Collection tempCommentNodes = new java.util.LinkedList();
				
		java.util.Map elementNames = new java.util.HashMap();
		String elementName;
		Integer tmpInt;
		int currentElementCount;
		String currentElementNamespace;
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		
		String xsiType;

		while( iter.hasNext())
		{
			currentNode = (org.dom4j.Node) iter.next();
			
			if( currentNode instanceof org.dom4j.Comment)
			{ 
				tempCommentNodes.add( (org.dom4j.Comment) currentNode);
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
				// Counts occurrences per element name; for example the third "playingOnSpeaker"
				// stores 3.
				elementNames.put( elementName, new Integer( ++currentElementCount));
					
				String currentAttributeReference = reference + "/@" + elementName;
					
				xsiType = currentElement.attributeValue( XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				
				if( xsiType != null)
				{
					// Strips a namespace prefix, so "ns:SpeakerModel" becomes "SpeakerModel";
					// without a colon indexOf gives -1 and the whole value is kept.
					xsiType = xsiType.substring( xsiType.indexOf( ":") + 1);
				}
					
					
				// Only "playingOnSpeaker" elements in the part's default namespace are read;
				// anything else is reported on standard output and stays in the element.
				if( elementName.equals( "playingOnSpeaker") && currentElementNamespace.equals( namespaceURI))
				{
					if( xsiType == null || xsiType.equals( "SpeakerModel"))
					{
						SpeakerModel newModelPart = com.melririx.player.model.factories.configuration.devices.PackageFactory.newSpeakerModel( modelPart);
						
						// The new speaker only holds the element text as a reference;
						// initReferences later swaps it for the resolved part.
						newModelPart.set_ReferenceString( currentElement.getText());
						newModelPart.set_ReferencePlaceHolder(true);
						
						modelPart.addPlayingOnSpeaker( newModelPart);
						
						de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart.applyCommentNodes( tempCommentNodes, (ModelPart)newModelPart);
						
						// Removing the handled node means the element passed to the base reader at
						// the end holds only what this method did not consume.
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
		
		
		
		
		
		
		// Copied for the same reason as the content list, since applied attributes are removed
		// during the loop.
		java.util.Iterator attributeIter = new java.util.LinkedList( element.attributes()).iterator();
		
		org.dom4j.Attribute currentAttribute;
		String currentAttributeName;
		String cText;
		StringWrapper newStringObject;
		BooleanWrapper newBooleanObject;
		
		
		while( attributeIter.hasNext())
		{
			currentAttribute = (org.dom4j.Attribute) attributeIter.next();
			currentAttributeName = getAttributeName( currentAttribute.getQName());
				
			cText = currentAttribute.getText(); 
				
			// Each known attribute is turned into a wrapper owned by this part, or into a
			// PlaybackState for "state", and is removed from the element once applied.
			if( currentAttributeName.equals( "identifier"))
			{
				newStringObject = new StringWrapper( modelPart, cText);
				modelPart.setIdentifierWrapper( newStringObject);
				element.remove( currentAttribute);
			}
			else if( currentAttributeName.equals( "currentTitle"))
			{
				newStringObject = new StringWrapper( modelPart, cText);
				modelPart.setCurrentTitleWrapper( newStringObject);
				element.remove( currentAttribute);
			}
			else if( currentAttributeName.equals( "state"))
			{
				PlaybackState newPlaybackStateObject = PlaybackState.get( cText);
				modelPart.setState( newPlaybackStateObject);
				element.remove( currentAttribute);
			}
			else if( currentAttributeName.equals( "exclusiveOnDevice"))
			{
				newStringObject = new StringWrapper( modelPart, cText);
				modelPart.setExclusiveOnDeviceWrapper( newStringObject);
				element.remove( currentAttribute);
			}
			else if( currentAttributeName.equals( "currentArtist"))
			{
				newStringObject = new StringWrapper( modelPart, cText);
				modelPart.setCurrentArtistWrapper( newStringObject);
				element.remove( currentAttribute);
			}
			else if( currentAttributeName.equals( "hasMultipleItems"))
			{
				// The two flag attributes become BooleanWrapper objects built from the raw
				// attribute text; the other value attributes become StringWrapper objects.
				newBooleanObject = new BooleanWrapper( modelPart, cText);
				modelPart.setHasMultipleItemsWrapper( newBooleanObject);
				element.remove( currentAttribute);
			}
			else if( currentAttributeName.equals( "waitingForConnection"))
			{
				newBooleanObject = new BooleanWrapper( modelPart, cText);
				modelPart.setWaitingForConnectionWrapper( newBooleanObject);
				element.remove( currentAttribute);
			}
			else if( currentAttribute.getQName().equals( XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) 
			{ 
			
			} 
			else 
			{
				// Unknown attributes are only reported and remain on the element for the base
				// reader.
				System.out.println( modelPart.getClass() + " !!! Unknown attribute -" + currentAttributeName + "- at " + reference);
			}
		}

		// The base reader runs last, on what remains of the element.
		MelririxModelPart.set_ModelPartFromElement( modelPart, element, reference);
	}

}
