/*
 * Models a menu bar holding an optional background image string and an ordered list of menus, each
 * kept both in its own field or list and among the part's children under a property name. The
 * background image is set by value through an in-place update of its wrapper, or by swapping the
 * wrapper itself while keeping the child's position. Menus are added through the package factory
 * and removed with removeMenu. updateReferenceStrings gives each menu a path-like reference and
 * recurses into it.
 */
package com.melririx.player.model.configuration.program;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.program.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class MenuBar
  extends MelririxModelPart
{
  public static final String PROPERTY_BACKGROUNDIMAGE = "backgroundImage";
  public static final String PROPERTY_MENU = "menu";
  public static final QName DEFAULT_QNAME = new QName("MenuBar", MelririxModelPart.DEFAULT_NAMESPACE);
  private StringWrapper mBackgroundImage;
  private List<Menu> mMenu;
  
  public MenuBar(DefaultModelPart parent)
  {
    super(parent);
  }
  
  public Class get_ModelPartClass()
  {
    return MenuBar.class;
  }
  
  public String get_PropertyName(ModelPart containedChild)
  {
    // The background image wrapper is matched by identity and menus by list membership; any other
    // child is named by the superclass.
    return getBackgroundImageWrapper() == containedChild ? "backgroundImage" : getMenu().contains(containedChild) ? "menu" : super.get_PropertyName(containedChild);
  }
  
  public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
  {
    // With no parent children list this bar is the root, so its menus get references such as
    // #//@menu.0 and #//@menu.1.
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
        int currentElementCount = 0;
        Integer currentElementCountInteger = elementNames.get(elementName);
        if (currentElementCountInteger != null) {
          currentElementCount = currentElementCountInteger.intValue();
        }
        String currentStep = step + "/@" + elementName;
        elementNames.put(elementName, Integer.valueOf(currentElementCount + 1));
        // Only children held in the menu list get references; any other DefaultModelPart child,
        // whatever its type, is counted under its property name and reported on standard error.
        if (((current instanceof Menu)) && (getMenu().contains(current))) {
          ((Menu)current).set_ReferenceString(currentStep + "." + currentElementCount);
          ((Menu)current).updateReferenceStrings(root, getChildren(), currentStep + "." + currentElementCount);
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
    return "http://www.airsuite.de#//configuration/program/MenuBar";
  }
  
  public String toString()
  {
    StringWrapper backgroundImageWrapper = getBackgroundImageWrapper();
    return String.valueOf(backgroundImageWrapper != null ? backgroundImageWrapper.toString() : "New");
  }
  
  public Menu newMenu()
  {
    Menu menu = PackageFactory.newMenu(this);
    addMenu(menu);
    return menu;
  }
  
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
  
  public String getBackgroundImage()
  {
    return this.mBackgroundImage != null ? this.mBackgroundImage.getValue() : null;
  }
  
  public void setBackgroundImage(String backgroundImage)
  {
    // An existing wrapper is updated in place and marked changed, which keeps its position among
    // the children; only the first value creates and attaches a new wrapper.
    if (this.mBackgroundImage != null)
    {
      this.mBackgroundImage.setValue(backgroundImage);
      this.mBackgroundImage.set_Changed(true);
    }
    else
    {
      setBackgroundImageWrapper(new StringWrapper(this, backgroundImage));
    }
  }
  
  public void setBackgroundImageWrapper(StringWrapper backgroundImageWrapper)
  {
    // Passing the wrapper already held does nothing; passing null detaches the old wrapper and
    // leaves the property empty.
    if (this.mBackgroundImage != backgroundImageWrapper)
    {
      int position = -1;
      if (this.mBackgroundImage != null)
      {
        position = getChildren().indexOf(this.mBackgroundImage);
        remove_Child(position, "backgroundImage");
      }
      this.mBackgroundImage = backgroundImageWrapper;
      if (this.mBackgroundImage != null)
      {
        this.mBackgroundImage.set_PropertyName("backgroundImage");
        // A replacement goes back to the index the old wrapper had, so an old index of 2 stays 2
        // and child order is kept; a first wrapper is appended.
        if (position > -1) {
          add_Child(position, this.mBackgroundImage, "backgroundImage");
        } else {
          add_Child(this.mBackgroundImage, "backgroundImage");
        }
      }
    }
  }
  
  public StringWrapper getBackgroundImageWrapper()
  {
    return this.mBackgroundImage;
  }
  
  public List<Menu> getMenu()
  {
    if (this.mMenu == null) {
      this.mMenu = new LinkedList();
    }
    return this.mMenu;
  }
  
  public void addMenu(Menu menu)
  {
    add_Part(this, menu, getMenu(), "menu");
  }
  
  public int removeMenu(Menu menu)
  {
    // Returns the menu's former index, or -1 for a null or unknown menu, which is left untouched.
    int index = -1;
    if (menu != null)
    {
      index = getMenu().indexOf(menu);
      if (index > -1)
      {
        getMenu().remove(menu);
        remove_Child(menu, "menu");
      }
    }
    return index;
  }
}
