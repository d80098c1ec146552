/*
 * Holds a long model value that may be unset. Null text marks the value unset, empty text sets 0,
 * and other text is parsed. Setting a value captures the old text, stores the number and notifies
 * through the base class. The long constructor assigns without events. cloneWrapper builds a
 * parentless copy, restores the null flag, property name and predefined mark, then sets the parent
 * and clears the changed flag.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelPart;

/**
 * Wraps a long value.
 */
public class LongWrapper
	extends AbstractWrapper
	{

	/**
	 * Declared as an int; it widens to 0L when passed to setValue(long) for an empty string.
	 */
	public static final int DEFAULT_VALUE = 0;
	private long m_long;

	public LongWrapper(
		ModelPart parent,
		String value) {
		this( parent, value, false );
	}

	public LongWrapper(
		ModelPart parent,
		String value, boolean isPredefinedByModel) {
		super(parent, isPredefinedByModel);
		if (value == null) {
			setNullValue(true);
		}
		else if (value.equals(EMPTY_STRING)) {
			setValue(DEFAULT_VALUE);
		}
		else {
			setValueFromString(value);
		}
	}

	public LongWrapper(
		ModelPart parent,
		long longValue) {
		super(parent, false);
		m_long = longValue;
	}

	public void setValue(long longValue) {
		String old = getStringValue();
		m_long = longValue;
		valueChanged(old);
	}

	public long getValue() {
		return m_long;
	}

	public String toString() {
		return (is_PredefinedByModel() || !isNullValue()) ? new StringBuilder(String.valueOf(m_long)).toString() : null;
	}

	public LongWrapper cloneWrapper() {
		LongWrapper st = new LongWrapper( null, m_long );
		if (isNullValue())
			st.setNullValue(true);
		st.set_PropertyName( get_PropertyName() );
		st.set_PredefinedByModel( is_PredefinedByModel() );
		st.set_ParentPart(get_ParentPart());
		st.set_Changed(false);
		return st;
	}

	public void setValueFromString(String value) {
		if (value == null || value.equals(EMPTY_STRING)) {
			setNullValue(true);
			ModelEvent me =
				new ModelEvent(ModelEvent.E_CHANGED, get_ParentPart(), this);
			if (notifyParent && get_ParentPart() != null)
				 get_ParentPart().notifyModelListeners(me);
			notifyModelListeners(me);
		}
		else {
			// Parsing accepts values up to 9223372036854775807; larger text, or decimals such as
			// "1.0", throws NumberFormatException.
			setValue(new Long(value).longValue());
		}
	}

}
