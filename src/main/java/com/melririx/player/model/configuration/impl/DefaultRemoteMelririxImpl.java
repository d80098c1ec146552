/*
 * Converts a RemoteMelririx model part to and from a dom4j element. Writing starts from the
 * element built by MelririxModelPart and adds a playback or onStage sub element for each child
 * found by identity in getPlayback or getOnStage, with the factories filling each sub element. It
 * then writes every changed scalar wrapper as an attribute. Reading builds RemotePlayback and
 * RemoteAirport children from sub elements and typed wrappers from attributes, removing each node
 * it uses so that MelririxModelPart.set_ModelPartFromElement, called last, sees only the
 * leftovers. Comments that precede a sub element are attached to the part built from it.
 */
package com.melririx.player.model.configuration.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.devices.RemoteAirport;
import com.melririx.player.model.factories.configuration.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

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

/**
 * Reads and writes a RemoteMelririx as XML with dom4j: the playback and onStage child lists as sub
 * elements, and the scalar wrappers as attributes.
 */
@SuppressWarnings({"unused", "static-method"})
public class DefaultRemoteMelririxImpl extends RemoteMelririx {

	public DefaultRemoteMelririxImpl(DefaultModelPart parent) {
		super(parent);
	}
	

   @Override
	public Element get_AsElement(Element currentElement, String parent) {
		return PackageFactory.getRemoteMelririxContent(this, currentElement, parent);
	}

    // Returns the base element with sub elements and attributes added. Children are visited in
    // getChildren order, so output follows that order and not the order of the playback or onStage
    // lists.
    public static Element get_ModelPartAsElement(RemoteMelririx modelPart, Element currentElement, String parent)  {
    	
    	// The base writer supplies the element; everything below only adds to it.
    	Element resultElement = MelririxModelPart.get_ModelPartAsElement(modelPart, currentElement, parent);
    	Element subElement = null;
    	// elementCount is never reset and grows by one for each list entry passed over before a
    	// match, across all children. For children [p1, p2, o1] with playback [p1, p2]: p1 gets
    	// [0], p2 gets [1] after skipping p1, and o1 skips p1 and p2 for 3 and gets [3].
    	int elementCount = 0;
    	Iterator<?> tempIterator = null;
    	
    	// The loop walks a copy of what getChildren returned, not that collection itself.
    	LinkedList<? extends Object> children = new LinkedList<Object>(modelPart.getChildren());

    	//////////////////////// LIST CHILDREN ////////////////////////////
    	
	    Iterator<?> childIterator = children.iterator();
	
	    Namespace namespace = resultElement.getNamespace();
	    while (childIterator.hasNext()) {
	     Object child = childIterator.next();
	     boolean found = false;
	
	     tempIterator = modelPart.getPlayback().iterator();
	     while (tempIterator.hasNext()) {
	        Object modelPart_c = tempIterator.next();
	        // Membership is tested with ==, so a child counts as playback only if it is that very
	        // object.
	        if (modelPart_c == child) {
	          // NON ABSTRACT LIST     NON ABSTRACT LIST     NON ABSTRACT LIST
	
	          // get the modelPart cast
	          ModelPart instance = (ModelPart) modelPart_c;
	          
	          // Runs before the sub element is added, so anything it appends to resultElement
	          // comes ahead of that element, which is where the reader collects comments for the
	          // next element.
	          modelPart.handleComments(resultElement, instance);
	          
	          // create a new element
	          subElement = resultElement.addElement(new QName("playback", namespace));
	          
	          // With parent "/root" and elementCount 2 this gives "/root/[2]".
	          String instance_parent = parent + "/" + "[" + elementCount + "]";
	          // The QName is compared by reference. Only a part whose default name is that same
	          // DEFAULT_QNAME object gets its content written; otherwise the playback element
	          // stays empty.
	          if (((Dom4jPersistableModelPart)instance).get_DefaultName() == RemotePlayback.DEFAULT_QNAME) {
		        	PackageFactory.getRemotePlaybackContent((RemotePlayback)modelPart_c, subElement, instance_parent);
		           	// drop the xsi:type attribute of the sub element
	        		Attribute xsitypeAttribute = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
	        		// The reader accepts a playback element without xsi:type, so it is removed
	        		// when present.
	        		if (xsitypeAttribute != null) subElement.remove(xsitypeAttribute);
	          }
	
	         found = true;
	         break;
	        } // instance
	        elementCount++;
	     }
	
	     // a child written as playback is not looked up in onStage
	     if (found) {
	       // A child that is in both lists is written once, as playback.
	       continue;
	     }
	
	     // Only children not found in playback reach this scan; a child in neither list produces
	     // no sub element.
	     tempIterator = modelPart.getOnStage().iterator();
	     while (tempIterator.hasNext()) {
	        Object modelPart_c = tempIterator.next();
	        if (modelPart_c == child) {
	          // NON ABSTRACT LIST     NON ABSTRACT LIST     NON ABSTRACT LIST
	
	          // get the modelPart cast
	          ModelPart instance = (ModelPart) modelPart_c;
	          
	          modelPart.handleComments(resultElement, instance);
	          
	          // create a new element
	          subElement = resultElement.addElement(new QName("onStage", namespace));
	          
	          String instance_parent = parent + "/" + "[" + elementCount + "]";
	          // Same reference check as for playback, against RemoteAirport.DEFAULT_QNAME.
	          if (((Dom4jPersistableModelPart)instance).get_DefaultName() == RemoteAirport.DEFAULT_QNAME) {
		        	com.melririx.player.model.factories.configuration.devices.PackageFactory.getRemoteAirportContent((RemoteAirport)modelPart_c, subElement, instance_parent);
		           	// drop the xsi:type attribute of the sub element
	        		Attribute xsitypeAttribute = subElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
	        		if (xsitypeAttribute != null) subElement.remove(xsitypeAttribute);
	          }
	
	         // found is not needed here because nothing after this scan looks at the child.
	         break;
	        } // instance
	        elementCount++;
	     }
	
	   } // while children
	
	    //////////////////////// ATTRIBUTES ////////////////////////////
	
	    String attributeName = null;
	    // Attributes are written one pass late: a name and value found in one pass are written at
	    // the start of the next pass, and the last pair is written after the loop. attributeName
	    // is cleared after each write, so no pair is written twice.
	    String attributeValue = null;
	    tempIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
	
	    
	    while (tempIterator.hasNext()) {
	     // write the attribute found in the previous pass
	     if ((attributeName != null) && (attributeValue != null)) {
	      QName qName = new QName(attributeName, resultElement.getNamespace());
	      String value = resultElement.attributeValue(qName);
	      
	      // If the element already has this attribute, the new value is added after a comma: an
	      // existing "a" and a new "b" give "a,b".
	      if (value != null) 
	    	  attributeValue = value + "," + attributeValue;
	      
	      resultElement.addAttribute(qName, attributeValue);
	      
	     }
	     attributeName = null;
	     
	     Object child = tempIterator.next();
	
	     Object tempModelPart = modelPart.getNameWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       // Only wrappers reporting is_Changed become attributes; an unchanged wrapper leaves
	       // attributeName null, so the next pass writes nothing for it.
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "name";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       // Once a wrapper matches, the remaining checks are skipped. A child that matches no
	       // wrapper, such as a playback entry, falls through every check and leaves attributeName
	       // null.
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getFriendlyNameWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "friendlyName";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getAddressWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "address";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getPortWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       // The integer, double and boolean wrappers are also written through getStringValue; the
	       // reader parses the text back through the matching wrapper constructor.
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "port";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getRetryToResolveWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "retryToResolve";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getAllowVolumeControlWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "allowVolumeControl";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getAllowStealSpeakerWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "allowStealSpeaker";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getAllowSpeakerAssignWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "allowSpeakerAssign";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getMasterVolumeWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "masterVolume";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getAllowPlaybackControlWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "allowPlaybackControl";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getCurrentlyConfiguringWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "currentlyConfiguring";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getHubAppWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "hubApp";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	     tempModelPart = modelPart.getFamilyPurchasedWrapper();
	     if (tempModelPart == child) {
	       // -------------
	       ModelPart instance = (ModelPart) tempModelPart;
	
	       if (((AbstractWrapper)instance).is_Changed()) {
	        attributeName = "familyPurchased";
	        attributeValue = ((AbstractWrapper)instance).getStringValue();
	       }
	
	       continue;
	       // -------------
	     }
	
	   } // while children

    // Writes the pair found in the last pass. Here the attribute is looked up and added by plain
    // name, while the loop uses a QName in the result element's namespace.
    if (attributeName != null) {
	      String value = resultElement.attributeValue(attributeName);
	      if (value != null) 
	    	  attributeValue = value + "," + attributeValue;
	      resultElement.addAttribute(attributeName, attributeValue);
    }

     return resultElement;
    }



  
  // Fills modelPart from currentElement, using the sub elements and attributes it knows and
  // passing the rest to MelririxModelPart. Unknown items are printed to standard output, not
  // thrown.
  public static void set_ModelPartFromElement(RemoteMelririx modelPart,
		  Element currentElement, String parent)   {
		    // A null modelPart is replaced by a new parentless RemoteMelririx, which is filled in
		    // this call; the reassignment is local because the method returns nothing.
		    if (modelPart == null)
		    	modelPart = PackageFactory.newRemoteMelririx((DefaultModelPart)null);
		    // Iterating a copy of the content list lets currentElement.remove run below without
		    // disturbing the iteration.
		    Iterator<?> iterator = (new LinkedList<Object>(currentElement.content())).iterator();

		    // Comments are held until the next playback or onStage element that is taken in, and
		    // applyCommentNodes gives them to the part built from it.
		    Collection<Comment> tempComments 		= new LinkedList<Comment>();
		    Map<String, Integer> elementNamesMap4Index 	= new HashMap<String,Integer>(); // für Dateien die keinen Index als Attribut haben
		    
			// Sub elements are taken in only when their namespace URI equals this URI.
			String defaultNamespace = modelPart.get_DefaultNamespace().getURI();
		    
		    while (iterator.hasNext()) {
		      
		      Node child_c = (Node) iterator.next();
		      if (child_c instanceof Comment) {
		        // dont process the comment node right here > process ist by the following element node!
		        Comment comment = (Comment) child_c;
		        tempComments.add(comment);
		        continue;
		      } // 
		      
		      // Nodes that are neither comments nor elements, such as text, are skipped here and
		      // left in currentElement.
		      if (child_c instanceof Element) {
		    	  Element element_c = (Element) child_c;
		    	  String nodeName	= element_c.getName();
		    	  String nodeNamespace = element_c.getNamespaceURI();
		    	  
		    	// running index of the elements with the same name
		    	Integer elementCountUntilNow 	= elementNamesMap4Index.get(nodeName);
		    	// Indices run per element name from 0: the first playback gets 0, the second 1,
		    	// and a later onStage starts again at 0.
		    	Integer curElementIndex = elementCountUntilNow != null ? elementCountUntilNow : 0;
		    	elementNamesMap4Index.put(nodeName, curElementIndex + 1);
		    	
		        // With parent "/cfg", the first playback gets the path "/cfg/@playback.0".
		        String newParent = parent + "/@" + nodeName;
		        
		        String xsiTypeValue = element_c.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
		        if (xsiTypeValue != null) {
		        	// The prefix is stripped, so "ns:RemotePlayback" becomes "RemotePlayback".
		        	// Without a colon, indexOf returns -1 and substring(0) keeps the whole value.
		        	xsiTypeValue = xsiTypeValue.substring(xsiTypeValue.indexOf(":")+1);
		        }

		        // NON ABSTRACT LIST     NON ABSTRACT LIST     NON ABSTRACT LIST   

		        if (nodeName.equals("playback") && nodeNamespace.equals(defaultNamespace)) {
			    	  // An element with a different xsi:type is reported and skipped without
			    	  // removal, so it stays for the base reader.
			    	  if (xsiTypeValue != null && 	(!xsiTypeValue.equals("RemotePlayback"))) {
				    	  System.out.println("!!! Invalid xsi:type -" + xsiTypeValue + "- at " + parent);
				          continue;
			    	  }
		        	 // The child is created with modelPart as its parent, filled from the sub
		        	 // element, and only then added to the playback list.
		        	 RemotePlayback temp_modelpart = PackageFactory.newRemotePlayback(modelPart);
	
		        	 PackageFactory.setRemotePlaybackContent(temp_modelpart, element_c, newParent + "."
		        			 + curElementIndex);

		        	 modelPart.addPlayback(temp_modelpart);
		        	 Dom4jPersistableModelPart.applyCommentNodes(tempComments,
		        			 temp_modelpart);
		        	 // Removing the element here keeps the base reader from seeing it again.
		        	 currentElement.remove(child_c);
		        	 continue;
		        }
		        
		        // NON ABSTRACT LIST     NON ABSTRACT LIST     NON ABSTRACT LIST   

		        if (nodeName.equals("onStage") && nodeNamespace.equals(defaultNamespace)) {
			    	  // Same check as for playback; onStage accepts only RemoteAirport or a
			    	  // missing xsi:type.
			    	  if (xsiTypeValue != null && 	(!xsiTypeValue.equals("RemoteAirport"))) {
				    	  System.out.println("!!! Invalid xsi:type -" + xsiTypeValue + "- at " + parent);
				          continue;
			    	  }
		        	 RemoteAirport temp_modelpart = com.melririx.player.model.factories.configuration.devices.PackageFactory.newRemoteAirport(modelPart);
	
		        	 com.melririx.player.model.factories.configuration.devices.PackageFactory.setRemoteAirportContent(temp_modelpart, element_c, newParent + "."
		        			 + curElementIndex);

		        	 modelPart.addOnStage(temp_modelpart);
		        	 Dom4jPersistableModelPart.applyCommentNodes(tempComments,
		        			 temp_modelpart);
		        	 currentElement.remove(child_c);
		        	 continue;
		        }
		        
		        // An unknown sub element, or one in another namespace, is reported and left in
		        // place.
		        System.out.println("" + modelPart.getClass() + " !!! Unknown subelement -" + nodeName + "- at " + parent);
		      }
		    }
		    
		    // ATTRIBUTES    ATTRIBUTES    ATTRIBUTES   

		    iterator = (new LinkedList<Object>(currentElement.attributes())).iterator();
		      
			Attribute temp_modelPart = null;
		    while (iterator.hasNext()) {
		      
		      temp_modelPart = (Attribute) iterator.next();
		      // Names are compared using what getAttributeName returns for the attribute's QName.
		      String attributeName = getAttributeName(temp_modelPart.getQName());
		      String attributeString = temp_modelPart.getText();
		      if(attributeName.equals("name")) {
			      // Each known attribute becomes a new wrapper of its field's type, built from the
			      // raw text, passed to the matching setter and removed from the element.
			      StringWrapper wrapper = new StringWrapper(modelPart, attributeString);
		          modelPart.setNameWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("friendlyName")) {
			      StringWrapper wrapper = new StringWrapper(modelPart, attributeString);
		          modelPart.setFriendlyNameWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("address")) {
			      StringWrapper wrapper = new StringWrapper(modelPart, attributeString);
		          modelPart.setAddressWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("port")) {
			      // port and retryToResolve are read as integers, masterVolume as a double, and
			      // the allow flags and the last three fields as booleans.
			      IntegerWrapper wrapper = new IntegerWrapper(modelPart, attributeString);
		          modelPart.setPortWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("retryToResolve")) {
			      IntegerWrapper wrapper = new IntegerWrapper(modelPart, attributeString);
		          modelPart.setRetryToResolveWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("allowVolumeControl")) {
			      BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeString);
		          modelPart.setAllowVolumeControlWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("allowStealSpeaker")) {
			      BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeString);
		          modelPart.setAllowStealSpeakerWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("allowSpeakerAssign")) {
			      BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeString);
		          modelPart.setAllowSpeakerAssignWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("masterVolume")) {
			      DoubleWrapper wrapper = new DoubleWrapper(modelPart, attributeString);
		          modelPart.setMasterVolumeWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("allowPlaybackControl")) {
			      BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeString);
		          modelPart.setAllowPlaybackControlWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("currentlyConfiguring")) {
			      BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeString);
		          modelPart.setCurrentlyConfiguringWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("hubApp")) {
			      BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeString);
		          modelPart.setHubAppWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      if(attributeName.equals("familyPurchased")) {
			      BooleanWrapper wrapper = new BooleanWrapper(modelPart, attributeString);
		          modelPart.setFamilyPurchasedWrapper(wrapper);
			      currentElement.remove(temp_modelPart);
			      continue;
		      }
		      // xsi:type is the only unknown attribute that is not reported. It stays on the
		      // element, like every attribute not matched above.
		      if (!temp_modelPart.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
				      System.out.println("" + modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + parent);
		      }
		    }
		  
		    
		    ////////////////
		    // remaining content is handled by the base model part
		    ////////////////

		    MelririxModelPart.set_ModelPartFromElement(modelPart, currentElement, parent);
		  }

}
