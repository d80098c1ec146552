/*
 * Holds a list of attributes as a model value. Setting a new list records the old string form and
 * reports a change through the base class. Cloning copies the list shallowly and fires no event.
 * Text input is rejected with an exception, because no string form is parsed here.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelPart;

import java.util.LinkedList;
import java.util.List;

public class AnyAttributeWrapper
	extends AbstractWrapper
	{

	/**
	 * The wrapped list may be null; toString then renders it as the text null rather than a null
	 * reference, and that text becomes the old value in change events.
	 */
	private List m_AttributeList;

	public AnyAttributeWrapper(
		ModelPart parent,
		List attributeList) {
		this( parent, attributeList, false );
	}
	
	public AnyAttributeWrapper(
		ModelPart parent,
		List attributeList, boolean isPredefinedByModel) {
		super(parent, isPredefinedByModel);
		m_AttributeList = attributeList;
	}
	
	public String toString() {
		return m_AttributeList != null ? m_AttributeList.toString() : "null";
	}
	
	public List getAttributes() {
		return m_AttributeList;
	}

	public void setAttributes(List attributesList) {
		String old = getStringValue();
		m_AttributeList = attributesList;
		valueChanged(old);
	}

	public AnyAttributeWrapper cloneWrapper() {
		// Shallow copy of the list; a null list stays null. The parent
		// is attached afterwards, so the constructor receives none.
		AnyAttributeWrapper st = new AnyAttributeWrapper( null, ( m_AttributeList == null ) ? null : new LinkedList(m_AttributeList), is_PredefinedByModel() );
		st.set_ParentPart( get_ParentPart() );
		st.set_PropertyName( get_PropertyName() );
		st.set_Changed(false);
		return st;
	}

	public void setValueFromString(String value) {
		throw new RuntimeException("setValueFromString not supported for attributes.");		
	}
}
