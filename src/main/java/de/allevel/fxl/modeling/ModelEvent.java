/*
 * Describes one model change: a type code (0 added, 1 removed, 2 changed), the affected part, its
 * parent, the changed attribute's name and an optional old value set later. The attribute is
 * either passed in or derived. The three-argument constructor takes the part's property name only
 * when the given parent really is that part's parent. The four-argument one falls back to a
 * wrapper's property name when it gets a null attribute.
 */
package de.allevel.fxl.modeling;

import de.allevel.fxl.modeling.wrapper.AbstractWrapper;

public class ModelEvent {
  
  public static final int E_ADDED = 0;
  public static final int E_REMOVED = 1;
  public static final int E_CHANGED = 2;
  
  private int m_Type;
  private ModelPart m_ModelPart;
  private ModelPart m_ParentPart;
  private String m_Attribute;
  /**
   * Filled only through setOldValue; no constructor sets it.
   */
  private String m_OldValue;
  
  public ModelEvent(int pType, ModelPart pModelPart) {
    this(pType, null, pModelPart);
  
  }
  
  public ModelEvent(int pType, ModelPart pParentPart, ModelPart pModelPart) {
    m_Type = pType;
    m_ModelPart = pModelPart;
    m_ParentPart = pParentPart;
    // With a null parent, as from the two-argument constructor, or a mismatched parent, the
    // attribute stays null.
    if (m_ParentPart != null && m_ModelPart != null) {
      if (m_ModelPart.get_ParentPart() == m_ParentPart) {
	m_Attribute = m_ModelPart.get_PropertyName();
      }
    }
  }
  
  public ModelEvent(int pType, ModelPart pParentPart, ModelPart pModelPart, String pAttribute) {
    m_Type = pType;
    m_ModelPart = pModelPart;
    m_ParentPart = pParentPart;
    m_Attribute = pAttribute;
    if(m_Attribute == null && pModelPart instanceof AbstractWrapper) {
      m_Attribute = ((AbstractWrapper) pModelPart).get_PropertyName();
    }
  }
  
  public int getType() {
    return m_Type;
  }
  
  public ModelPart getModelPart() {
    return m_ModelPart;
  }
  
  public ModelPart getParentPart() {
    return m_ParentPart;
  }
  
  public String getOldValue() {
    return m_OldValue;
  }
  
  public void setOldValue(String pOldValue) {
    this.m_OldValue = pOldValue;
  }

  public String getAttribute() {
    return m_Attribute;
  }
}
