/*
 * Converts a Playback model part to and from a dom4j XML element, and resolves its
 * cross-references after loading. Writing starts from the element MelririxModelPart builds. It
 * adds the position child as a nested element. The playlist, current item, exclusive device,
 * navigation style and changed wrapper values go in as attributes. Reading does the reverse: the
 * three reference attributes become placeholder parts that hold only a reference string, so init
 * must then run initReferences to swap each placeholder for the part found under the global root.
 * Handled nodes and attributes are removed from the element before MelririxModelPart handles what
 * is left.
 */
package com.melririx.player.model.spatial.impl;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackNavigationStyle;
import com.melririx.player.model.spatial.util.XyzCoordinate;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.persistance.xml.XMLUtil;
import de.allevel.fxl.modeling.persistance.xml.domj4.Dom4jPersistableModelPart;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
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
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Abstract base whose instance methods hand off to PackageFactory, while the static methods hold
 * the conversion and reference logic for any Playback.
 */
public abstract class DefaultPlaybackImpl extends Playback
{
  public DefaultPlaybackImpl(final DefaultModelPart parent)
  {
    super(parent);
  }

  public Element get_AsElement(final Element parent, final String reference)
  {
    return PackageFactory.getPlaybackContent(this, parent, reference);
  }
  
  /**
   * Makes two passes over a copy of the part's children: the first emits the position element, and
   * the second gathers reference and scalar values as attributes. Children are matched by identity
   * against each getter's result, so a child equal to no getter result writes nothing.
   */
  public static Element get_ModelPartAsElement(final Playback modelPart, final Element parent, final String reference)
  {
    final Element element = MelririxModelPart.get_ModelPartAsElement(modelPart, parent, reference);
    int currentElementCount = 0;
    final Iterator<Object> childIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
    String attributeText = null;
    String attributeName = null;
    Namespace parentNamespace = element.getNamespace();
    while ( childIterator.hasNext() ) {
      Object child = childIterator.next();
      {
        final XyzCoordinate position = modelPart.getPosition();
        // Identity test: only the exact object held as position is written.
        if ( position == child ) {
          final ModelPart positionPart = (ModelPart)position;
          modelPart.handleComments(element, positionPart);
          Namespace currentNamespace = parentNamespace;
          final Element newElement = element.addElement(new QName("position", currentNamespace));
          // The element count is not raised in this loop, so under reference "p" the position is
          // written with "p/[0]".
          final String currentReference = reference + "/" + "[" + currentElementCount + "]";
          // Content is filled only when the part's default name is the same QName object as the
          // coordinate default; otherwise the position element stays empty. Any xsi:type the
          // content writer added is then stripped, leaving the element name to imply the
          // coordinate type.
          if ( ((Dom4jPersistableModelPart)positionPart).get_DefaultName() == XyzCoordinate.DEFAULT_QNAME ) {
            com.melririx.player.model.factories.spatial.util.PackageFactory.getXyzCoordinateContent(position, newElement, currentReference);
            Attribute xsiTypeAttr = newElement.attribute(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
            if ( xsiTypeAttr != null ) {
              newElement.remove(xsiTypeAttr);
            }
          }
        }
      }
    }
    // Each attribute found is written at the start of the next iteration, the last one after the loop
    Iterator<Object> referenceIterator = new LinkedList<Object>(modelPart.getChildren()).iterator();
    while ( referenceIterator.hasNext() ) {
      // Writes the attribute captured in the previous iteration. An existing value of the same
      // name is kept and joined with a comma, so "a" followed by "b" yields "a,b".
      if ( (attributeName != null) && (attributeText != null) ) {
        final QName attributeQName = new QName(attributeName, element.getNamespace());
        final String oldText = element.attributeValue(attributeQName);
        if ( oldText != null ) {
          attributeText = oldText + "," + attributeText;
        }
        element.addAttribute(attributeQName, attributeText);
      }
      // Reset, so that a child matching no getter, or an unchanged wrapper, leaves nothing to
      // write on the next pass.
      attributeName = null;
      final Object child = referenceIterator.next();
      {
        final Playlist playlist = modelPart.getPlaylist();
        if ( playlist == child ) {
          final ModelPart childPart = (ModelPart)child;
          String ref = childPart.get_ReferenceString(modelPart);
          final ModelPart root = childPart.get_RootPart();
          // An index below 1 means either no '#' or a leading '#'. When the child lives under a
          // different root, such a reference loses its leading '#' and is prefixed with the
          // child's model reference string. A '#' further in, as in "x#y", leaves the reference
          // unchanged.
          if ( (modelPart.get_RootPart() != root) && (ref.indexOf("#") < 1) ) {
            if ( ref.indexOf("#") == 0 ) {
              ref = ref.substring(1);
            }
            ref = childPart.get_ModelReferenceString(modelPart) + ref;
          }
          // A leading '#' is dropped before storing, so a same-root "#/a" is written as "/a".
          if ( ref.indexOf("#") == 0 ) {
            ref = ref.substring(1);
          }
          attributeName = "playlist";
          attributeText = ref;
          // Skip the remaining getter checks once this child has been matched.
          continue;
        }
      }
      {
        // Same reference rewriting as for the playlist, stored under "currentItem".
        final AbstractPlaylistEntry currentItem = modelPart.getCurrentItem();
        if ( currentItem == child ) {
          final ModelPart childPart = (ModelPart)child;
          String ref = childPart.get_ReferenceString(modelPart);
          final ModelPart root = childPart.get_RootPart();
          if ( (modelPart.get_RootPart() != root) && (ref.indexOf("#") < 1) ) {
            if ( ref.indexOf("#") == 0 ) {
              ref = ref.substring(1);
            }
            ref = childPart.get_ModelReferenceString(modelPart) + ref;
          }
          if ( ref.indexOf("#") == 0 ) {
            ref = ref.substring(1);
          }
          attributeName = "currentItem";
          attributeText = ref;
          continue;
        }
      }
      {
        // Same reference rewriting again, stored under "exclusiveDevice".
        final AbstractDevice exclusiveDevice = modelPart.getExclusiveDevice();
        if ( exclusiveDevice == child ) {
          final ModelPart childPart = (ModelPart)child;
          String ref = childPart.get_ReferenceString(modelPart);
          final ModelPart root = childPart.get_RootPart();
          if ( (modelPart.get_RootPart() != root) && (ref.indexOf("#") < 1) ) {
            if ( ref.indexOf("#") == 0 ) {
              ref = ref.substring(1);
            }
            ref = childPart.get_ModelReferenceString(modelPart) + ref;
          }
          if ( ref.indexOf("#") == 0 ) {
            ref = ref.substring(1);
          }
          attributeName = "exclusiveDevice";
          attributeText = ref;
          continue;
        }
      }
      {
        final PlaybackNavigationStyle navigationStyle = modelPart.getNavigationStyle();
        if ( navigationStyle == child ) {
          final ModelPart part = (ModelPart)child;
          attributeName = "navigationStyle";
          // The style is written as its toString text; set_ModelPartFromElement passes that text
          // to PlaybackNavigationStyle.get when reading.
          attributeText = child.toString();
          continue;
        }
      }
      {
        final DoubleWrapper playPositionWrapper = modelPart.getPlayPositionWrapper();
        if ( playPositionWrapper == child ) {
          final ModelPart part = (ModelPart)child;
          // A wrapper is written only when is_Changed reports true. An unchanged wrapper leaves
          // attributeName null, so no attribute is produced for it.
          if ( ((AbstractWrapper)child).is_Changed() ) {
            attributeName = "playPosition";
            attributeText = ((AbstractWrapper)child).getStringValue();
          }
          continue;
        }
      }
      {
        final BooleanWrapper flashlightWrapper = modelPart.getFlashlightWrapper();
        if ( flashlightWrapper == child ) {
          final ModelPart part = (ModelPart)child;
          if ( ((AbstractWrapper)child).is_Changed() ) {
            attributeName = "flashlight";
            attributeText = ((AbstractWrapper)child).getStringValue();
          }
          continue;
        }
      }
      {
        if ( modelPart.getLoopWrapper() == child ) {
          final ModelPart part = (ModelPart)child;
          if ( ((AbstractWrapper)child).is_Changed() ) {
            attributeName = "loop";
            attributeText = ((AbstractWrapper)child).getStringValue();
          }
          continue;
        }
      }
      {
        final StringWrapper lastErrorMessageWrapper = modelPart.getLastErrorMessageWrapper();
        if ( lastErrorMessageWrapper == child ) {
          final ModelPart part = (ModelPart)child;
          if ( ((AbstractWrapper)child).is_Changed() ) {
            attributeName = "lastErrorMessage";
            attributeText = ((AbstractWrapper)child).getStringValue();
          }
          continue;
        }
      }
    }
    // Writes the last captured attribute, which no later iteration flushes. This one is added by
    // plain name rather than by a namespaced QName.
    if ( attributeName != null ) {
      final String oldText = element.attributeValue(attributeName);
      if ( oldText != null ) {
        attributeText = oldText + "," + attributeText;
      }
      element.addAttribute(attributeName, attributeText);
    }
    return element;
  }
  
  /**
   * Default values are set before references are resolved.
   */
  public void init(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
    initReferences(localRoot, globalRoot, this);
  }
  
  /**
   * Walks a copy of the children and looks up only non-wrapper parts that are flagged as reference
   * placeholders and are identical to the current playlist, current item or exclusive device. A
   * failed lookup is logged through the part's logger and the placeholder stays set.
   * MelririxModelPart's resolution runs last.
   */
  public static final void initReferences(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot, Playback modelPart)
  {
    List children = new LinkedList<Object>(modelPart.getChildren());
    Iterator it = children.iterator();
    while ( it.hasNext() ) {
      Object currentObject = it.next();
      if ( currentObject instanceof ModelPart ) {
        ModelPart current = (ModelPart)currentObject;
        if ( !(current instanceof AbstractWrapper) ) {
          if ( current.is_ReferencePlaceHolder() ) {
            if ( modelPart.getPlaylist() == current ) {
              final String reference = current.get_ReferenceString(modelPart);
              // Looks up the placeholder's reference string from the global root, limited to its
              // model part class, passing the local root and this part along.
              DefaultModelPart referenced = (DefaultModelPart)globalRoot.get_ElementByReference(reference, localRoot, current.get_ModelPartClass(), modelPart);
              if ( referenced == null ) {
                modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), new StringBuilder("Reference ").append(reference).append(" (").append(current.get_ModelPartClass()).append(") not found...").toString());
              } else {
                modelPart.setPlaylist((Playlist)referenced);
              }
            } else if ( modelPart.getCurrentItem() == current ) {
              final String reference = current.get_ReferenceString(modelPart);
              DefaultModelPart referenced = (DefaultModelPart)globalRoot.get_ElementByReference(reference, localRoot, current.get_ModelPartClass(), modelPart);
              if ( referenced == null ) {
                modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), new StringBuilder("Reference ").append(reference).append(" (").append(current.get_ModelPartClass()).append(") not found...").toString());
              } else {
                modelPart.setCurrentItem((AbstractPlaylistEntry)referenced);
              }
            } else if ( modelPart.getExclusiveDevice() == current ) {
              final String reference = current.get_ReferenceString(modelPart);
              DefaultModelPart referenced = (DefaultModelPart)globalRoot.get_ElementByReference(reference, localRoot, current.get_ModelPartClass(), modelPart);
              if ( referenced == null ) {
                modelPart.get_Logger().newReferenceNotFoundLogEntry(modelPart, current.get_PropertyName(), new StringBuilder("Reference ").append(reference).append(" (").append(current.get_ModelPartClass()).append(") not found...").toString());
              } else {
                modelPart.setExclusiveDevice((AbstractDevice)referenced);
              }
            }
          }
        }
      }
    }
    MelririxModelPart.initReferences(localRoot, globalRoot, modelPart);
  }
  
  /**
   * Fills modelPart from element in three steps: child elements first, then attributes, then the
   * rest through MelririxModelPart. A null modelPart is replaced by a new parentless Playback from
   * the factory.
   */
  public static void set_ModelPartFromElement(Playback modelPart, Element element, final String reference)
  {
    if ( modelPart == null ) {
      modelPart = PackageFactory.newPlayback((DefaultModelPart)null);
    }
    final Iterator<Node> childIterator = new LinkedList<Node>(element.content()).iterator();
    // Comments seen so far are gathered and attached to the next position part that is read.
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
          Integer currentElementCountInteger = elementNames.get(elementName);
          if ( currentElementCountInteger != null ) {
            currentElementCount = currentElementCountInteger.intValue();
          }
          elementNames.put(elementName, currentElementCount + 1);
          // Position content is read under reference + "/@position"; for "p" that is
          // "p/@position".
          String currentReference = reference + "/@" + elementName;
          String xsiType = currentElement.attributeValue(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME);
          if ( xsiType != null ) {
            // Drops any namespace prefix, so "ns:XyzCoordinate" becomes "XyzCoordinate". With no
            // colon, indexOf gives -1 and the whole value is kept.
            xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
          }
          if ( elementName.equals("position") ) {
            if ( elementNamespace.equals(namespaceURI) ) {
              // A missing xsi:type counts as the coordinate type. Any other type is reported on
              // standard output and the element is left in place.
              if ( ((xsiType != null) && (xsiType.equals("XyzCoordinate"))) || (xsiType == null) ) {
                final XyzCoordinate newPosition = com.melririx.player.model.factories.spatial.util.PackageFactory.newXyzCoordinate(modelPart);
                com.melririx.player.model.factories.spatial.util.PackageFactory.setXyzCoordinateContent(newPosition, currentElement, currentReference);
                modelPart.setPosition(newPosition);
                Dom4jPersistableModelPart.applyCommentNodes(tempCommentNodes, newPosition);
                // Removing the handled node keeps the final MelririxModelPart pass from seeing it
                // again.
                element.remove(currentNode);
              } else {
                System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + reference);
              }
            } else {
              // Elements in another namespace, or with any name other than "position", are
              // reported and stay in the element.
              System.out.println(String.valueOf(modelPart.getClass()) + " !!! Unknown subelement -" + elementName + "- at " + reference);
            }
          } else {
            System.out.println(modelPart.getClass() + " !!! Unknown subelement -" + elementName + "- at " + reference);
          }
        }
      }
    }
    final Iterator<Attribute> attributesIterator = new LinkedList<Attribute>(element.attributes()).iterator();
    while ( attributesIterator.hasNext() ) {
      Attribute currentAttribute = attributesIterator.next();
      final String attributeName = getAttributeName(currentAttribute.getQName());
      final String cText = currentAttribute.getText();
      // Reference attributes become placeholder parts that carry only the reference text;
      // initReferences later swaps each one for the part it resolves to.
      if ( attributeName.equals("playlist") ) {
        Playlist newPlaylist = com.melririx.player.model.factories.playlist.PackageFactory.newPlaylist(modelPart);
        newPlaylist.set_ReferenceString(cText);
        newPlaylist.set_ReferencePlaceHolder(true);
        modelPart.setPlaylist(newPlaylist);
        element.remove(currentAttribute);
      } else if ( attributeName.equals("currentItem") ) {
        AbstractPlaylistEntry newItem = com.melririx.player.model.factories.playlist.PackageFactory.newAbstractPlaylistEntry(modelPart);
        newItem.set_ReferenceString(cText);
        newItem.set_ReferencePlaceHolder(true);
        modelPart.setCurrentItem(newItem);
        element.remove(currentAttribute);
      } else if ( attributeName.equals("exclusiveDevice") ) {
        final AbstractDevice newDevice = com.melririx.player.model.factories.configuration.devices.PackageFactory.newAbstractDevice(modelPart);
        newDevice.set_ReferenceString(cText);
        newDevice.set_ReferencePlaceHolder(true);
        modelPart.setExclusiveDevice(newDevice);
        element.remove(currentAttribute);
      } else if ( attributeName.equals("navigationStyle") ) {
        final PlaybackNavigationStyle newStyle = PlaybackNavigationStyle.get(cText);
        modelPart.setNavigationStyle(newStyle);
        element.remove(currentAttribute);
      } else if ( attributeName.equals("playPosition") ) {
        // Wrappers are built straight from the attribute text; each wrapper class does its own
        // parsing.
        final DoubleWrapper newPlayPosition = new DoubleWrapper(modelPart, cText);
        modelPart.setPlayPositionWrapper(newPlayPosition);
        element.remove(currentAttribute);
      } else if ( attributeName.equals("flashlight") ) {
        final BooleanWrapper newFlashlight = new BooleanWrapper(modelPart, cText);
        modelPart.setFlashlightWrapper(newFlashlight);
        element.remove(currentAttribute);
      } else if ( attributeName.equals("loop") ) {
        final BooleanWrapper newLoop = new BooleanWrapper(modelPart, cText);
        modelPart.setLoopWrapper(newLoop);
        element.remove(currentAttribute);
      } else if ( attributeName.equals("lastErrorMessage") ) {
        final StringWrapper newErrorMessage = new StringWrapper(modelPart, cText);
        modelPart.setLastErrorMessageWrapper(newErrorMessage);
        element.remove(currentAttribute);
      } else if ( !currentAttribute.getQName().equals(XMLUtil.XSI_TYPE_ATTRIBUTE_NAME) ) {
        System.out.println(modelPart.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + reference);
      }
    }
    // Runs last, so the inherited handling sees only the nodes and attributes this method did not
    // remove.
    MelririxModelPart.set_ModelPartFromElement(modelPart, element, reference);
  }
}
