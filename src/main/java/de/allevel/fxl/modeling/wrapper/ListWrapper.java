/*
 * Holds a list as a model value whose text form is the list's own toString, or null for a missing
 * list. Each assignment goes through setValue, which reports a change through the base class.
 * Cloning copies the list shallowly and attaches the parent afterwards. Text input always throws.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelPart;

import java.util.LinkedList;
import java.util.List;

public class ListWrapper extends AbstractWrapper {

	private List m_List;

	public ListWrapper(ModelPart parent, List list) {
		this(parent, list, false);
	}

	public ListWrapper(ModelPart parent, List list, boolean isPredefined) {
		super(parent, isPredefined);
		// Routing through setValue means even a null list fires a change event and clears the null
		// flag.
		setValue(list);
	}

	public void setValue(List list) {
		String old = getStringValue();
		m_List = list;
		valueChanged(old);
	}

	public List getValue() {
		return m_List;
	}

	public String toString() {
		return (m_List == null)
			? null
			: m_List.toString();
	}

	public ListWrapper cloneWrapper() {
		// Shallow copy; a null list is copied as null. The parent is attached
		// afterwards, so the constructor's event does not reach it.
		ListWrapper st =
			new ListWrapper(
				null,
				(m_List == null) ? null : new LinkedList(m_List),
				is_PredefinedByModel());
		st.set_ParentPart(get_ParentPart());
		st.set_PropertyName(get_PropertyName());
		st.set_Changed(false);
		return st;
	}

	public void setValueFromString(String value) {
		throw new RuntimeException("setValueFromString not supported for list.");		
	}
}
