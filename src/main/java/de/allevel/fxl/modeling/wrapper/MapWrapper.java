/*
 * Holds a map as a model value. setValue records the old text, replaces the map and notifies
 * listeners. Construction and cloning fire no event. A clone copies the entries into a new
 * HashMap, so key order from the source map is not kept. Text input is rejected.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelPart;

import java.util.HashMap;
import java.util.Map;

public class MapWrapper extends AbstractWrapper {

	private Map m_Map;

	public MapWrapper( ModelPart parent, Map map ) {
		this( parent, map, false );
	}

	public MapWrapper( ModelPart parent, Map map, boolean isPredefined ) {
		super( parent, isPredefined );
		// Assigned directly, so construction fires no change event and leaves the null flag at
		// false.
		m_Map = map;
	}

	public void setValue( Map map ) {
		String old = getStringValue();
		m_Map = map;
		valueChanged( old );
	}

	public Map getValue() {
		return m_Map;
	}

	public String toString() {
		return ( m_Map == null ) ? null : m_Map.toString();
	}

	public MapWrapper cloneWrapper() {
		// Shallow copy into a HashMap: a null map stays null, and any ordering of
		// the source map is lost.
		MapWrapper st = new MapWrapper( null, ( m_Map == null ) ? null : new HashMap( m_Map ), is_PredefinedByModel() );
		st.set_ParentPart( get_ParentPart() );
		st.set_PropertyName( get_PropertyName() );
		st.set_Changed(false);
		return st;
	}

	public void setValueFromString(String value) {
		throw new RuntimeException("setValueFromString not supported for map.");		
	}
}
