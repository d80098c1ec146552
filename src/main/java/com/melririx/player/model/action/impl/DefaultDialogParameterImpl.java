package com.melririx.player.model.action.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.DialogParameter;
import com.melririx.player.model.factories.action.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Serializes and parses the "value" property of DialogParameter; everything else is handled by
 * MelririxModelPart.
 */
public class DefaultDialogParameterImpl extends DialogParameter {

	public DefaultDialogParameterImpl(DefaultModelPart aContainer) {
		super(aContainer);
  }

  @Override
  public Element get_AsElement(Element anXmlNode, String anXmiIdValue) {
		return PackageFactory.getDialogParameterContent(this, anXmlNode, anXmiIdValue);
	}

  /**
   * Returns the ModelPart specific content as an element.
   * @param aModelPart The ModelPart whose data should be returned.
   * @param anXmlNode The parent XML node of the element.
   * @param anXmiIdValue A reference String for the ModelPart.
   * @return the Element created for the ModelPart with its content as attributes.
   */
  public static Element get_ModelPartAsElement(DialogParameter aModelPart, Element anXmlNode, String anXmiIdValue) {
    // At first create the element for the super class.
  	Element lDialogParameterElement = MelririxModelPart.get_ModelPartAsElement(aModelPart, anXmlNode, anXmiIdValue);
    // Remember the live string wrapper value.
    String lLiveStringValue = null;
    // Remember the live string wrapper name.
    String lLiveStringWrapperName = null;
    // Use an explicit LinkedList to iterate over the inner content. This way no concurrent list
    // issues appear when this list is modified during the loop.
    LinkedList<ModelPart> lChildLinkedList = new LinkedList<ModelPart>(aModelPart.getChildren());
    // Get the iterator for the children.
    Iterator lModelPartIterator = lChildLinkedList.iterator();
    // Iterate over the list of children.
    while(lModelPartIterator.hasNext()) {
      // Check if a live string exists.
      if(lLiveStringWrapperName != null && lLiveStringValue != null) {
        // Store the live string wrapper as element attribute.
        QName lAttributeLocalLiveName = new QName(lLiveStringWrapperName,
                                           lDialogParameterElement.getNamespace());
        // A live value found on the previous child is written on this next pass. It is joined with
        // a comma to any existing value: "x" plus live "y" gives "x,y".
        String lAttributeValueLiveName = lDialogParameterElement.attributeValue(lAttributeLocalLiveName);
        if(lAttributeValueLiveName != null) {
          lAttributeValueLiveName = lAttributeValueLiveName + "," + lLiveStringValue;
        } else {
          lAttributeValueLiveName = lLiveStringValue;
        }
        lDialogParameterElement.addAttribute(lAttributeLocalLiveName, lAttributeValueLiveName);
      }
      // Reset the currently remembered String Property information as a String Property is not
      // contained right now.
      lLiveStringValue = null;
      // Cleared on every pass, so a child that is not "value" cannot write the previous live value
      // again.
      lLiveStringWrapperName = null;
      // Get the child.
      Object lChild = lModelPartIterator.next();
      
      // Check for the content.
      if(aModelPart.getValueWrapper() == lChild) {
        // Cast to the correct type.
        StringWrapper lValueWrapper = (StringWrapper)lChild;
        // Check if this is a Live String.
        if(lValueWrapper.is_Changed()) {
          // Remember the live string value
        	lLiveStringWrapperName = "value";
          // Only a changed "value" wrapper counts as a live string; an unchanged one adds nothing
          // here.
          lLiveStringValue = lValueWrapper.getStringValue();
        }
      }
    } // while(lModelPartIterator.hasNext())
    
    // Check for the Live String value.
    if(lLiveStringWrapperName != null) {
      // Check the previously found attribute value.
      String lAttributeValueLiveName = lDialogParameterElement.attributeValue(lLiveStringWrapperName);
      if(lAttributeValueLiveName != null) {
        lAttributeValueLiveName = lAttributeValueLiveName + "," + lLiveStringValue;
      } else {
        lAttributeValueLiveName = lLiveStringValue;
      }
      // Covers a live "value" on the last child, which the loop has no later pass to write.
      lDialogParameterElement.addAttribute(lLiveStringWrapperName, lAttributeValueLiveName);
    }
    // Return the ModelPart content as XML Element.
    return lDialogParameterElement;
  }

	/**
	 * Extracts the content from the given Element and sets all information in the
	 * ModelPart.<br>
	 * 
	 * @param aModelPart
	 *            The ModelPart to which to set the values of the given anXmlNode.
	 *            If the ModelPart is <code>null</code>, a new instance is
	 *            used instead.
	 * @param anXmlNode
	 *            The XML node from which to obtain the content.
	 * @param anXmiIdValue
	 *            A String that identifies the current ModelPart.<br>
	 */
	public static void set_ModelPartFromElement(DialogParameter aModelPart,	Element anXmlNode, String anXmiIdValue) {
		// At first get the proper ModelPart object.
		if (aModelPart == null) {
			// A null model part is replaced by a new DialogParameter, so parsing runs against that
			// instance.
			aModelPart = PackageFactory.newDialogParameter((DefaultModelPart) null);
		}
		// Iterate over a copy of the attributes as handled attributes are removed from the Element.
		Iterator lChildElementsIterator = new LinkedList(anXmlNode.attributes()).iterator();
		// Walk over all attributes.
		while (lChildElementsIterator.hasNext()) {
			// Get the next attribute.
			Attribute lChildAttribute = (Attribute) lChildElementsIterator.next();
			// Get the current XMI name for the attribute.
			String lCurXmiName = getAttributeName(lChildAttribute.getQName());
			// Get the content for the current attribute.
			String lCurContent = lChildAttribute.getText();
			// Check if the attribute is a "value" attribute.
			if (lCurXmiName.equals("value")) {
				// Create a new StringWrapper object with the parent and the text value.
        StringWrapper lStringWrapper = new StringWrapper(aModelPart, lCurContent);
        // Set the StringWrapper as "value" property.
        aModelPart.setValueWrapper(lStringWrapper);
        // Remove that handled attribute from the Element.
        anXmlNode.remove(lChildAttribute);
			} else {
			  // Check if the attribute is not a type attribute and print an error.
        if(!lChildAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
          // The attribute is left on the element for the superclass; only the type attribute skips
          // the report.
          System.out.println(aModelPart.getClass() + " !!! Unknown attribute -"	+ lCurXmiName + "- at " + anXmiIdValue);
        }
		  }
		}
		// Runs after "value" has been removed from the element, so the superclass gets only the
		// attributes left over.
		MelririxModelPart.set_ModelPartFromElement(aModelPart, anXmlNode, anXmiIdValue);
	}
}
