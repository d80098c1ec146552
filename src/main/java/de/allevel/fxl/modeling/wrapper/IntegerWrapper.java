/*
 * Holds an int model value that may be unset. Text input is routed through setValueFromString:
 * null or empty text marks the value unset and notifies listeners, and other text is parsed and
 * passed to setValue. setValue records the prior string form, stores the number, and reports the
 * change through the base class. The int constructor skips all events, and the clone uses it
 * before copying the null flag, mark and parent.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelPart;

/**
 * Wraps an integer value.
 */
public class IntegerWrapper
	extends AbstractWrapper
	{

	/**
	 * Used when the string constructor gets an empty string, which counts as a set value of 0
	 * rather than an unset one.
	 */
	public static final int DEFAULT_VALUE = 0;
	private int m_int;

	public IntegerWrapper(
		ModelPart parent,
		String value) {
		this( parent, value, false );
	}

	public IntegerWrapper(
		ModelPart parent,
		String value, boolean isPredefined) {
		super(parent, isPredefined);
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

	public IntegerWrapper(
		ModelPart parent,
		int intValue) {
		super(parent, false);
		m_int = intValue;
	}

	public void setValue(int intValue) {
		String old = getStringValue();
		m_int = intValue;
		valueChanged(old);
	}

	public int getValue() {
		return m_int;
	}

	public String toString() {
		return (is_PredefinedByModel() || !isNullValue()) ? new StringBuilder(String.valueOf(m_int)).toString() : null; 
	}

	public IntegerWrapper cloneWrapper() {
		IntegerWrapper st = new IntegerWrapper( null, m_int );
		if (isNullValue())
			st.setNullValue(true);
		st.set_PropertyName( get_PropertyName() );
		st.set_PredefinedByModel(is_PredefinedByModel());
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
			// Parsing accepts an optional sign and decimal digits only; "2147483648" overflows and
			// " 5" has a space, so both throw NumberFormatException and leave the stored value as
			// it was.
			setValue(new Integer(value).intValue());
		}
	}

}
