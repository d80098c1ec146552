package com.melririx.player.model.action.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;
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
 * Serializes and parses the "icon" and "identifier" properties of AbstractAction; everything else
 * is handled by MelririxModelPart.
 */
public class DefaultAbstractActionImpl extends AbstractAction {

	public DefaultAbstractActionImpl(DefaultModelPart aContainer) {
		super(aContainer);
	}

	@Override
	public Element get_AsElement(Element anXmlNode, String anXmiIdValue) {
		return PackageFactory.getAbstractActionContent(this, anXmlNode, anXmiIdValue);
	}

  /**
   * Returns the ModelPart specific content as an element.
   * @param aModelPart The ModelPart whose data should be returned.
   * @param anXmlNode The parent XML node of the element.
   * @param anXmiIdValue A reference String for the ModelPart.
   * @return the Element created for the ModelPart with its content as attributes.
   */
  public static Element get_ModelPartAsElement(AbstractAction aModelPart, Element anXmlNode, String anXmiIdValue) {
    // At first create the element for the super class.
  	Element lAbstractActionElement = MelririxModelPart.get_ModelPartAsElement(aModelPart, anXmlNode, anXmiIdValue);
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
                                           lAbstractActionElement.getNamespace());
        // A live value found on the previous child is written only now, on the next pass, because
        // the loop checks before advancing. If the attribute already exists the values are joined
        // with a comma, so "a" plus live "b" gives "a,b".
        String lAttributeValueLiveName = lAbstractActionElement.attributeValue(lAttributeLocalLiveName);
        if(lAttributeValueLiveName != null) {
          lAttributeValueLiveName = lAttributeValueLiveName + "," + lLiveStringValue;
        } else {
          lAttributeValueLiveName = lLiveStringValue;
        }
        lAbstractActionElement.addAttribute(lAttributeLocalLiveName, lAttributeValueLiveName);
      }
      // Reset the currently remembered String Property information as a String Property is not
      // contained right now.
      lLiveStringValue = null;
      // Cleared on every pass, so a child that is not live cannot write the previous child's value
      // again.
      lLiveStringWrapperName = null;
      // Get the child.
      Object lChild = lModelPartIterator.next();
      
      // Check for the content.
      if(aModelPart.getIconWrapper() == lChild) {
        // Cast to the correct type.
        StringWrapper lIconWrapper = (StringWrapper)lChild;
        // Check if this is a Live String.
        if(lIconWrapper.is_Changed()) {
          // Remember the live string value
        	lLiveStringWrapperName = "icon";
          // Only wrappers flagged as changed count as live strings; unchanged wrappers add nothing
          // here.
          lLiveStringValue = lIconWrapper.getStringValue();
        }
      }
      else if(aModelPart.getIdentifierWrapper() == lChild) {
        // Cast to the correct type.
        StringWrapper lIdentifierWrapper = (StringWrapper)lChild;
        // Check if this is a Live String.
        if(lIdentifierWrapper.is_Changed()) {
          // Remember the live string value
          lLiveStringWrapperName = "identifier";
          lLiveStringValue = lIdentifierWrapper.getStringValue();
        }
      }
    } // while(lModelPartIterator.hasNext())
    
    // Check for the Live String value.
    if(lLiveStringWrapperName != null) {
      // Check the previously found attribute value.
      String lAttributeValueLiveName = lAbstractActionElement.attributeValue(lLiveStringWrapperName);
      if(lAttributeValueLiveName != null) {
        lAttributeValueLiveName = lAttributeValueLiveName + "," + lLiveStringValue;
      } else {
        lAttributeValueLiveName = lLiveStringValue;
      }
      // The last child's live value has no later pass to write it, so it is written here after the
      // loop.
      lAbstractActionElement.addAttribute(lLiveStringWrapperName, lAttributeValueLiveName);
    }
    // Return the ModelPart content as XML Element.
    return lAbstractActionElement;
  }

  /**
   * Extracts the content from the given Element and sets all information in the ModelPart.<br>
   * @param aModelPart The ModelPart to which to set the values of the given anXmlNode. If the
   *               ModelPart is <code>null</code>, a new instance is used instead.
   * @param anXmlNode The XML node from which to obtain the content.
   * @param anXmiIdValue A String that identifies the current ModelPart.<br>
   */
  public static void set_ModelPartFromElement(AbstractAction aModelPart, Element anXmlNode, String anXmiIdValue) {
    // At first get the proper ModelPart object.
    if(aModelPart == null) {
      // A null model part is replaced by a new AbstractAction, so parsing runs against that
      // instance.
      aModelPart = PackageFactory.newAbstractAction((DefaultModelPart) null);
    }
    // Iterate over a copy of the attributes as handled attributes are removed from the Element.
    Iterator lChildElementsIterator = new LinkedList(anXmlNode.attributes()).iterator();
    // Walk over all attributes.
    while(lChildElementsIterator.hasNext()) {
      // Get the next attribute.
      Attribute lChildAttribute = (Attribute)lChildElementsIterator.next();
      // Get the current XMI name for the attribute.
      String lCurXmiName = getAttributeName(lChildAttribute.getQName());
      // Get the content for the current attribute.
      String lCurContent = lChildAttribute.getText();
      // A String property.
      // Check if the attribute is a "icon" attribute.
      if(lCurXmiName.equals("icon")) {
        // Create a new StringWrapper object with the parent and the text value.
        StringWrapper lStringWrapper = new StringWrapper(aModelPart, lCurContent);
        // Set the StringWrapper as "icon" property.
        aModelPart.setIconWrapper(lStringWrapper);
        // Remove that handled attribute from the Element.
        anXmlNode.remove(lChildAttribute);
      }
      // A String property.
      // Check if the attribute is a "identifier" attribute.
      else if(lCurXmiName.equals("identifier")) {
        // Create a new StringWrapper object with the parent and the text value.
        StringWrapper lStringWrapper = new StringWrapper(aModelPart, lCurContent);
        // Set the StringWrapper as "identifier" property.
        aModelPart.setIdentifierWrapper(lStringWrapper);
        // Remove that handled attribute from the Element.
        anXmlNode.remove(lChildAttribute);
      } else {
        // Check if the attribute is not a type attribute and print an error.
        if(!lChildAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME)) {
          // Unknown attributes are only reported and stay on the element. The type attribute is
          // expected and not reported.
          System.out.println(aModelPart.getClass() + " !!! Unknown attribute -" + lCurXmiName +
                             "- at " + anXmiIdValue);
        }
      }
    }
    // Runs last, after the handled attributes have been removed, so the superclass sees only the
    // attributes this class did not consume.
    MelririxModelPart.set_ModelPartFromElement(aModelPart, anXmlNode, anXmiIdValue);
  }

}
