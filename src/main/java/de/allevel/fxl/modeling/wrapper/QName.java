/*
 * Holds a qualified name as an optional prefix and a local name split at the first colon. setValue
 * parses the text and reports the change through the base class. getValue and toString rebuild the
 * text, leaving out an empty or missing prefix. The single-argument constructor marks the name as
 * predefined and starts with an empty local name.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelPart;

/**
 * QNameWrapper
 */
public class QName
	extends AbstractWrapper
	{

	private static final String SEPARATOR = ":";

	private String m_Prefix;
	private String m_LocalName = EMPTY_STRING;

	public QName(ModelPart parent) {
		super(parent, true);
	}

	public QName(
		ModelPart parent,
		String qname, boolean isPredefined) {
		super(parent, isPredefined);
		if (qname == null) {
			setNullValue(true);
		}
		else {
			setValueFromString(qname);
		}
	}

	public QName(
		ModelPart parent,
		String qname) {
		this( parent, qname, false );
	}

	public void setValue(String qname) {
		String old = getStringValue();
		// Only the first colon splits: "a:b" gives prefix "a" and local name "b", and "a:b:c"
		// gives prefix "a" and local name "b:c". Without a colon only the local name is assigned.
		int index = qname.indexOf(SEPARATOR);
		if (index > -1) {
			m_Prefix = qname.substring(0, index);
			m_LocalName = qname.substring(index + 1);
		}
		else {
			m_LocalName = qname;
		}
		valueChanged(old);
	}

	public String getValue() {
		// An empty prefix is dropped: ":x" stores prefix "" and local name "x", and it reads back
		// as "x".
		return (m_Prefix != null) && !m_Prefix.equals(EMPTY_STRING)
			? new StringBuilder(String.valueOf(m_Prefix)).append(":").append(m_LocalName).toString()
			: m_LocalName;
	}

	public String toString() {
		return getValue();
	}

	/**
	 * Returns the localName.
	 * @return String
	 */
	public String getLocalName() {
		return m_LocalName;
	}

	/**
	 * Returns the prefix.
	 * @return String
	 */
	public String getPrefix() {
		return m_Prefix;
	}

	public void setValueFromString(String value) {
		setValue( value );
	}


}
