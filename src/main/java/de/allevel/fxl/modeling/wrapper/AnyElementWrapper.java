/*
 * Wraps a list of elements as a model value, built from a given list or from a single object
 * placed in a fresh linked list. Readers hold the list's monitor only while fetching the
 * reference, and they get the live list back, not a copy. Writers swap or extend the list under
 * this wrapper's monitor. They then report the change outside any lock, using the string form
 * taken before the write.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelPart;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Element;

public class AnyElementWrapper
	extends AbstractWrapper
	{

	private List m_ElementList;

	public AnyElementWrapper(
		ModelPart parent,
		List elementList) {
		this( parent, elementList, false );
	}
	
	public AnyElementWrapper(
		ModelPart parent,
		List elementList, boolean isPredefinedByModel) {
		super(parent, isPredefinedByModel);
		m_ElementList = elementList;
	}
	
	/**
	 * Starts with a one-entry linked list, so later calls to addElement have a list to go into;
	 * the base null flag keeps its initial false.
	 */
	public AnyElementWrapper(
		ModelPart parent,
		Object element) {
		super(parent, false);
		m_ElementList = new LinkedList<Object>();
		m_ElementList.add(element);
	}
	

	public String toString() {
		return m_ElementList != null ? m_ElementList.toString() : "null";
	}
	
	public List getElements() {
		synchronized(m_ElementList){
			return m_ElementList;
		}
	}

	public List getValue() {
		synchronized(m_ElementList){
			return m_ElementList;
		}
	}
	
	public void setElements(List object) {
		String old = getStringValue();
		synchronized(this){
			// The swap happens under this wrapper's monitor, which adding an element also holds.
			m_ElementList = object;
		}
		valueChanged(old);
	}

	public void setValue(List object) {
		String old = getStringValue();
		synchronized(this){
			this.m_ElementList = object;
		}
		valueChanged(old);
	}
	
	public void addElement(Element element){
		String old = getStringValue();
		synchronized(this){
			// Lock order here is wrapper first, then list; the swaps in setElements and setValue
			// take only the wrapper's monitor.
			synchronized(m_ElementList){
				m_ElementList.add(element);
			}
		}
		valueChanged(old);
	}

	public AnyElementWrapper cloneWrapper() {
		// Shallow copy; a null list stays null.
		AnyElementWrapper st = new AnyElementWrapper( null, ( m_ElementList == null ) ? null : new LinkedList(m_ElementList), is_PredefinedByModel() );
		st.set_ParentPart( get_ParentPart() );
		st.set_PropertyName( get_PropertyName() );
		st.set_Changed(false);
		return st;
	}

	public void setValueFromString(String value) {
		throw new RuntimeException("setValueFromString not supported for elements.");		
	}
}
