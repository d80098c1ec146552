/*
 * Converts a Stages container, which holds a list of Stage parts, to and from dom4j XML as
 * repeated "stage" child elements. Writing walks the children and emits each one that is a stage,
 * tagged with its index in the stage list. Reading creates a Stage for each matching element,
 * fills it through PackageFactory and adds it in document order. Both directions finish with
 * MelririxModelPart for the remaining content.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.Stages;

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

public class DefaultStagesImpl extends Stages
{
  public DefaultStagesImpl(final DefaultModelPart parent)
  {
    super(parent);
  }

  public Element get_AsElement(final Element parent, final String reference)
  {
    return PackageFactory.getStagesContent(this, parent, reference);
  }
  
  /**
   * Output order follows getChildren, not the stage list. For each child the stage list is scanned
   * by identity to find its index, so the third stage under reference "s" is written with "s/[2]".
   * A child that is not a stage runs the scan to the end and writes nothing.
   */
  public static Element get_ModelPartAsElement(final Stages modelPart, final Element parent, final String reference)
  {
    final Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
    int currentElementCount = 0;
    final Iterator<Object> childIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
    Namespace parentNamespace = element.getNamespace();
    while ( childIterator.hasNext() ) {
      Object child = childIterator.next();
      currentElementCount = 0;
      Iterator<Stage> it = modelPart.getStage().iterator();
      while ( it.hasNext() ) {
        Object current = it.next();
        if ( current == child ) {
          final ModelPart cModelPart = (ModelPart)current;
          modelPart.handleComments(element, cModelPart);
          Namespace currentNamespace = parentNamespace;
          final Element newElement = element.addElement(new QName("stage", currentNamespace));
          final String currentReference = reference + "/" + "[" + currentElementCount + "]";
          // Content is written only when the stage's default name is the same object as
          // Stage.DEFAULT_QNAME. Any xsi:type added by the content writer is then removed, since
          // the "stage" element name already implies the type.
          if ( ((Dom4jPersistableModelPart)cModelPart).get_DefaultName() == Stage.DEFAULT_QNAME ) {
            PackageFactory.getStageContent((Stage)current, newElement, currentReference);
            Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
            if ( xsiTypeAttr != null ) {
              newElement.remove(xsiTypeAttr);
            }
          }
          // Stops at the match so the count keeps that stage's index.
          break;
        }
        currentElementCount++;
      }
    }
    return element;
  }

  public static void set_ModelPartFromElement(Stages modelPart, Element element, final String reference)
  {
    if ( modelPart == null ) {
      modelPart = PackageFactory.newStages((DefaultModelPart)null);
    }
    final Iterator<Node> childIterator = new LinkedList<Node>(element.content()).iterator();
    final Collection<Comment> tempCommentNodes = new LinkedList<Comment>();
    int currentElementCount = 0;
    final Map<String, Integer> elementNames = new HashMap<String, Integer>();
    String namespaceURI = modelPart.get_DefaultNamespace().getURI();
    while ( childIterator.hasNext() ) {
      Node currentNode = childIterator.next();
      if ( currentNode instanceof Comment ) {
        tempCommentNodes.add((Comment)currentNode);
      } else {
        if ( currentNode instanceof Element ) {
          Element currentElement = (Element)currentNode;
          final String elementName = currentElement.getName();
          String elementNamespace = currentElement.getNamespaceURI();
          currentElementCount = 0;
          // Each element name keeps its own running count from 0. The third "stage" element
          // therefore gets count 2 and is read under reference + "/@stage.2".
          Integer currentElementCountInteger = elementNames.get(elementName);
          if ( currentElementCountInteger != null ) {
            currentElementCount = currentElementCountInteger.intValue();
          }
          elementNames.put(elementName, currentElementCount + 1);
          String currentReference = reference + "/@" + elementName;
          String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
          if ( xsiType != null ) {
            xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
          }
          if ( elementName.equals("stage") ) {
            if ( elementNamespace.equals(namespaceURI) ) {
              // Accepts elements with no xsi:type, or with "Stage" once the prefix is stripped;
              // any other type is reported and the element is kept.
              if ( ((xsiType != null) && (xsiType.equals("Stage"))) || (xsiType == null) ) {
                final Stage newStage = PackageFactory.newStage(modelPart);
                PackageFactory.setStageContent(newStage, currentElement, currentReference + "." + currentElementCount);
                modelPart.addStage(newStage);
                // Comments gathered so far are attached to this stage, and the handled element is
                // removed from the input.
                Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newStage);
                element.remove(currentNode);
              } else {
                System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
              }
            } else {
              System.out.println(String.valueOf(modelPart.getClass()) + " !!! Unknown subelement -" + elementName + "- at " + reference);
            }
          } else {
            System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
          }
        }
      }
    }
    // Runs after the handled stage elements have been removed, so it sees only what this method
    // left.
    MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
  }
}
