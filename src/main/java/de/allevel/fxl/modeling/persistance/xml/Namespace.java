/*
 * Holds a namespace prefix paired with a namespace name as two mutable strings, with a getter and
 * a setter for each.
 */
package de.allevel.fxl.modeling.persistance.xml;

public class Namespace {
	private String m_Prefix;
	private String m_NsName;
	
	public Namespace(String prefix, String nsName) {
		m_Prefix = prefix;
		m_NsName = nsName;
	}

	public String getNsName() {
		return m_NsName;
	}

	public void setNsName(String nsName) {
		m_NsName = nsName;
	}

	public String getPrefix() {
		return m_Prefix;
	}

	public void setPrefix(String prefix) {
		m_Prefix = prefix;
	}	

}
