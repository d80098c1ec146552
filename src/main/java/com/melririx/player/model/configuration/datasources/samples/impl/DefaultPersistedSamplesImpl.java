/*
 * Converts persisted sample collections to and from dom4j elements. Writing starts from the
 * generic model part element and adds one "sample" element per child found in the sample list, in
 * child order, filled by the factory's sample writer. Reading walks the element's content, turns
 * each "sample" element in the model's namespace into a new sample, attaches comments that came
 * before it, and removes what it has read. The remaining content is then passed to the generic
 * model part reader.
 */
package com.melririx.player.model.configuration.datasources.samples.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.samples.PersistedSamples;
import com.melririx.player.model.configuration.datasources.samples.SampleDataSource;
import com.melririx.player.model.factories.configuration.datasources.samples.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class DefaultPersistedSamplesImpl extends PersistedSamples 
{
	public DefaultPersistedSamplesImpl(DefaultModelPart parent) 
	{
		super(parent);
	}

	@Override 
	public Element get_AsElement(Element _parent,String _resourceString) 
	{
		return PackageFactory.getPersistedSamplesContent(this,_parent,_resourceString);
	}	
	
	public static Element get_ModelPartAsElement(PersistedSamples modelPart, Element _parent,String _resourceString) 
	{
		Element persistedSamplesElement = MelririxModelPart.get_ModelPartAsElement(modelPart,_parent, _resourceString);
		
		int currentElementCount = 0;
		// A copy of the children fixes the order of the output to the model's child order, and
		// each child is then matched against the sample list.
		Iterator childIterator = new LinkedList(modelPart.getChildren()).iterator();
		Iterator it = null;
		Namespace parentNamespace = persistedSamplesElement.getNamespace();
		while(childIterator.hasNext()) 
		{
			Object child = childIterator.next();
			currentElementCount = 0;
			// The scan finds the child's position in the sample list, and that position becomes
			// its index, e.g. the third sample yields _resourceString + "/[2]".
			it = modelPart.getSample().iterator();
			while (it.hasNext()) 
			{
				Object current = it.next();
				if(current == child) 
				{
					ModelPart cModelPart = (ModelPart)current;
					modelPart.handleComments(persistedSamplesElement, cModelPart); 
					Namespace currentNamespace = parentNamespace;
					
					QName sampleQName = new QName("sample",currentNamespace); 
					Element newElement = persistedSamplesElement.addElement(sampleQName );
					String currentResourceString = _resourceString + "/" + "[" + currentElementCount+ "]";
					
					// Only parts whose default QName is the same object as the SampleDataSource
					// one are filled in; xsi:type is then stripped because the element name
					// already fixes the type.
					if (((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == SampleDataSource.DEFAULT_QNAME) 
					{
						PackageFactory.getSampleDataSourceContent((SampleDataSource)current, newElement,currentResourceString);
						
						/* verify that there is no xsi:type attribute set */
						Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
						if (xsiTypeAttr!=null) newElement.remove(xsiTypeAttr);
					}
					// Leaving the scan once the child is found means each child yields at most one
					// element.
					break;
				}
				currentElementCount++;
			}
		}
		return persistedSamplesElement;
}
	
	public static void set_ModelPartFromElement(PersistedSamples modelPart, Element _element, String _resourceString) 
	{
		if (modelPart == null) modelPart = PackageFactory.newPersistedSamples((DefaultModelPart) null);
		
		// A copy of the content is iterated because sample elements are removed from _element
		// inside the loop.
		Iterator childIterator = new LinkedList(_element.content()).iterator();
		Node currentNode = null;
		
		/* Store comment nodes; they are applied to the next sample 
		 * that is read */
		Collection tempCommentNodes = new LinkedList();
		
		
		int currentElementCount = 0;
		Integer currentElementCountInteger = null;
		String currentResourceString = null;
		// Counts elements per name, so the n-th sample element gets the path _resourceString +
		// "/@sample." + (n-1).
		Map<String,Integer> elementNames = new HashMap<String,Integer>();
		String elementName = null;
		String elementNamespace = null;
		String namespaceURI = modelPart.get_DefaultNamespace().getURI();
		SampleDataSource newSample = null;
		Element currentElement = null;
		String xsiType = null;
		
		while (childIterator.hasNext()) 
		{
			currentNode = (Node) childIterator.next();
			if (currentNode instanceof Comment) 
			{
				/* store comment node for later restoration */
				tempCommentNodes.add((Comment) currentNode);
			 	continue;
			}
			if (currentNode instanceof Element) 
			{
				currentElementCountInteger = null;
				currentElement= (Element)currentNode;
				elementName = currentElement.getName();
				elementNamespace = currentElement.getNamespaceURI();
				currentElementCount = 0;
				currentElementCountInteger  = elementNames.get(elementName);
				if (currentElementCountInteger != null) 
					currentElementCount = currentElementCountInteger.intValue();
				elementNames.put(elementName, Integer.valueOf(currentElementCount+1));
				currentResourceString = _resourceString + ("/@" + elementName);
				
				/* Search for existing xsi:type attribute in order to realize 
				 * polymorphic instantiation of elements */
				xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
				// Strips any namespace prefix, so "x:SampleDataSource" becomes "SampleDataSource";
				// with no colon, indexOf gives -1 and the whole value is kept.
				if (xsiType != null) xsiType= xsiType.substring(xsiType.indexOf(":")+1);
				
				// Only sample elements in the model's default namespace are read; anything else is
				// reported on standard output and stays in _element.
				if (elementName.equals("sample")&&elementNamespace.equals(namespaceURI)) 
				{
					if (xsiType == null || xsiType.equals("SampleDataSource")) 
					{
						newSample = PackageFactory.newSampleDataSource(modelPart);
						PackageFactory.setSampleDataSourceContent(newSample, currentElement, currentResourceString + "." + currentElementCount);
						modelPart.addSample(newSample);
						// Pending comments are applied only after the sample is filled and added.
						Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newSample);
						// Removing the consumed element leaves only unread content for the generic
						// step at the end.
						_element.remove(currentNode);
					}
					else System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + _resourceString);
				}
				else {
						System.out.println(modelPart.getClass()+" !!! Unknown subelement -"+ elementName +"- at " + _resourceString);
				}
			}
		}

		// This runs after the loop so the generic reader sees the element with the samples already
		// taken out.
		MelririxModelPart.set_ModelPartFromElement(modelPart, _element, _resourceString);
	}
}
