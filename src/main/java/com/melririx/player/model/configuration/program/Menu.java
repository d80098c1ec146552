/*
 * Models a menu as an ordered list of menu items, each kept both in the item list and among the
 * part's children under the property name item. Items are created through the package factory and
 * added with add_Part, and removeItem takes them out of both places. updateReferenceStrings gives
 * each item a path-like reference string and then recurses into it.
 */
package com.melririx.player.model.configuration.program;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.program.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Menu
  extends MelririxModelPart
{
  public static final String PROPERTY_ITEM = "item";
  public static final QName DEFAULT_QNAME = new QName("Menu", MelririxModelPart.DEFAULT_NAMESPACE);
  private List<MenuItem> mItem;
  
  public Menu(DefaultModelPart parent)
  {
    super(parent);
  }
  
  public Class get_ModelPartClass()
  {
    return Menu.class;
  }
  
  public String get_PropertyName(ModelPart containedChild)
  {
    return getItem().contains(containedChild) ? "item" : super.get_PropertyName(containedChild);
  }
  
  public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
  {
    // A null parent children list marks this menu as the root, so the path starts at #/ whatever
    // step was passed.
    if (parentChildren == null) {
      step = "#/";
    }
    Iterator it = getChildren().iterator();
    Map<String, Integer> elementNames = new HashMap<String, Integer>();
    while (it.hasNext())
    {
      Object current = it.next();
      if ((current instanceof DefaultModelPart))
      {
        String elementName = ((DefaultModelPart)current).get_PropertyName();
        Integer currentElementCountInteger = elementNames.get(elementName);
        // Counts are kept per property name, so when this menu is the root its two item children
        // get #//@item.0 and #//@item.1.
        int currentElementCount = currentElementCountInteger != null ? currentElementCountInteger.intValue() : 0;
        String currentStep = step + "/@" + elementName;
        elementNames.put(elementName, Integer.valueOf(currentElementCount + 1));
        // A DefaultModelPart child that is not one of this menu's items is still counted but is
        // only reported on standard error; children that are not DefaultModelParts are skipped
        // without being counted.
        if (((current instanceof MenuItem)) && (getItem().contains(current))) {
          ((MenuItem)current).set_ReferenceString(currentStep + "." + currentElementCount);
          ((MenuItem)current).updateReferenceStrings(root, getChildren(), currentStep + "." + currentElementCount);
        } else {
          System.err.println("Error updating references for " + current + " in " + getClass());
        }
      }
    }
  }
  
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }
  
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//configuration/program/Menu";
  }
  
  public String toString()
  {
    List items = getItem();
    return String.valueOf(items != null ? items.toString() : "New");
  }
  
  public MenuItem newItem()
  {
    MenuItem item = PackageFactory.newMenuItem(this);
    addItem(item);
    return item;
  }
  
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
  
  /**
   * The list is created lazily, so this never returns null.
   */
  public List<MenuItem> getItem()
  {
    if (this.mItem == null) {
      this.mItem = new LinkedList();
    }
    return this.mItem;
  }
  
  public void addItem(MenuItem item)
  {
    add_Part(this, item, getItem(), "item");
  }
  
  public int removeItem(MenuItem item)
  {
    // Returns the item's former index, or -1 when the item is null or not in the list, in which
    // case nothing is removed.
    int index = -1;
    if (item != null)
    {
      index = getItem().indexOf(item);
      if (index > -1)
      {
        getItem().remove(item);
        remove_Child(item, "item");
      }
    }
    return index;
  }
}
