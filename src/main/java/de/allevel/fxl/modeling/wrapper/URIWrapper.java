/*
 * Holds a URI as plain text. Every assignment, including the constructor's, goes through setValue,
 * which captures the old text and notifies listeners. The clone is built without a parent, so its
 * constructor event reaches no parent, and the parent is attached afterwards.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelPart;

public class URIWrapper
	extends AbstractWrapper {

	private String m_Uri;

	public URIWrapper( ModelPart parent, String uri ) {
		this( parent, uri, false );
	}
	
	public URIWrapper( ModelPart parent, String uri, boolean isPredefined ) {
		super( parent, isPredefined );
		// Calling setValue here fires a change event at construction, and the null flag ends up
		// false even for a null uri.
		setValue( uri );
	}

	public void setValue( String uri ) {
		String old = getStringValue();
		m_Uri = uri;
		valueChanged( old );
	}

	public String getValue() {
		return m_Uri;
	}
	
	public String toString() {
		return ( m_Uri == null ) ? null : m_Uri.toString();
	}

	public URIWrapper cloneWrapper() {
		URIWrapper st = new URIWrapper( null, m_Uri );
		st.set_ParentPart( get_ParentPart() );
		st.set_PropertyName( get_PropertyName() );
		st.set_PredefinedByModel(is_PredefinedByModel());
		st.set_Changed(false);
		return st;
	}

	public void setValueFromString(String value) {
		setValue(value);		
	}

}
