package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelPart;

/**
 * Wraps a char value.
 */
public class CharWrapper extends AbstractWrapper
{

	//TODO: Why not use null for null values instead of DEFAULT_VALUE?
	public static final char DEFAULT_VALUE = '\u0000';

	private char m_char;

	public CharWrapper(
		ModelPart parent,
		String value) {
		this( parent, value, false );
	}

	public CharWrapper(
		ModelPart parent,
		String value, boolean isPredefined) {
		super(parent, isPredefined);
		if (value == null) {
			setNullValue(true);
		}
		else if (!value.equals(EMPTY_STRING)) {
			setValueFromString(value);
		}
		else {
			setValue(DEFAULT_VALUE);
		}
	}

	public CharWrapper(
		ModelPart parent,
		char charValue) {
		super(parent, false);
		m_char = charValue;
	}

	public void setValue(char charValue) {
		String old = getStringValue();
		m_char = charValue;
		valueChanged(old);
	}

	public char getValue() {
		return m_char;
	}

	public String toString() {
		return (is_PredefinedByModel() || !isNullValue()) ? new StringBuilder(String.valueOf(m_char)).toString()
				: null;
	}

	public CharWrapper cloneWrapper() {
		CharWrapper st = new CharWrapper( null, m_char );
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
			// only the first character is used
			setValue(new Character(value.charAt(0)).charValue());
		}
	}
}
