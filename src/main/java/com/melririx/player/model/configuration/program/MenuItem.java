/*
 * Models a menu item with a display text, an action text and an action part, each held in a field
 * and mirrored among the part's children under its property name. The string values go through
 * StringWrapper children that are updated in place once created, while the action is swapped as a
 * whole part. All three setters keep a replaced child at its old position in the child list.
 */
package com.melririx.player.model.configuration.program;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.action.AbstractAction;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class MenuItem
  extends MelririxModelPart
{
  public static final String PROPERTY_ACTION = "action";
  public static final String PROPERTY_ACTIONTEXT = "actionText";
  public static final String PROPERTY_TEXT = "text";
  public static final QName DEFAULT_QNAME = new QName("MenuItem", MelririxModelPart.DEFAULT_NAMESPACE);
  private AbstractAction mAction;
  private StringWrapper mActionText;
  private StringWrapper mText;
  
  public MenuItem(DefaultModelPart parent)
  {
    super(parent);
  }
  
  public Class get_ModelPartClass()
  {
    return MenuItem.class;
  }
  
  public String get_PropertyName(ModelPart containedChild)
  {
    // Only the two text wrappers are matched here, by identity; the action child is named by the
    // superclass.
    return getTextWrapper() == containedChild ? "text" : getActionTextWrapper() == containedChild ? "actionText" : super.get_PropertyName(containedChild);
  }
  
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }
  
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//configuration/program/MenuItem";
  }
  
  public String toString()
  {
    StringWrapper textWrapper = getTextWrapper();
    return String.valueOf(textWrapper != null ? textWrapper.toString() : "New");
  }
  
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
  
  public String getText()
  {
    return this.mText != null ? this.mText.getValue() : null;
  }
  
  public void setText(String text)
  {
    // After the first call the same wrapper is reused: its value is replaced and it is marked
    // changed, so its identity and child position stay the same.
    if (this.mText != null)
    {
      this.mText.setValue(text);
      this.mText.set_Changed(true);
    }
    else
    {
      setTextWrapper(new StringWrapper(this, text));
    }
  }
  
  public void setTextWrapper(StringWrapper textWrapper)
  {
    if (this.mText != textWrapper)
    {
      // position stays -1 when there was no previous wrapper, which makes the new one append
      // instead of insert.
      int position = -1;
      if (this.mText != null)
      {
        position = getChildren().indexOf(this.mText);
        remove_Child(position, "text");
      }
      this.mText = textWrapper;
      if (this.mText != null)
      {
        this.mText.set_PropertyName("text");
        if (position > -1) {
          add_Child(position, this.mText, "text");
        } else {
          add_Child(this.mText, "text");
        }
      }
    }
  }
  
  public StringWrapper getTextWrapper()
  {
    return this.mText;
  }
  
  public String getActionText()
  {
    return this.mActionText != null ? this.mActionText.getValue() : null;
  }
  
  public void setActionText(String actionText)
  {
    // This works like the text setter: only the first value creates a wrapper, and later values
    // update it in place.
    if (this.mActionText != null)
    {
      this.mActionText.setValue(actionText);
      this.mActionText.set_Changed(true);
    }
    else
    {
      setActionTextWrapper(new StringWrapper(this, actionText));
    }
  }
  
  public void setActionTextWrapper(StringWrapper actionTextWrapper)
  {
    if (this.mActionText != actionTextWrapper)
    {
      // A replacement wrapper takes the old one's child index; setting null removes the old
      // wrapper and adds nothing.
      int position = -1;
      if (this.mActionText != null)
      {
        position = getChildren().indexOf(this.mActionText);
        remove_Child(position, "actionText");
      }
      this.mActionText = actionTextWrapper;
      if (this.mActionText != null)
      {
        this.mActionText.set_PropertyName("actionText");
        if (position > -1) {
          add_Child(position, this.mActionText, "actionText");
        } else {
          add_Child(this.mActionText, "actionText");
        }
      }
    }
  }
  
  public StringWrapper getActionTextWrapper()
  {
    return this.mActionText;
  }
  
  public AbstractAction getAction()
  {
    return this.mAction;
  }
  
  public void setAction(AbstractAction action)
  {
    // Unlike the wrapper setters, this assigns the field before the old action is removed, and the
    // new action is then added at the old index or, when there was no old action, appended.
    if (this.mAction != action)
    {
      int position = -1;
      if (this.mAction != null)
      {
        position = getChildren().indexOf(this.mAction);
        this.mAction = action;
        remove_Child(position, "action");
      }
      else
      {
        this.mAction = action;
      }
      if (position > -1) {
        add_Child(position, this.mAction, "action");
      } else {
        add_Child(this.mAction, "action");
      }
    }
  }
}
