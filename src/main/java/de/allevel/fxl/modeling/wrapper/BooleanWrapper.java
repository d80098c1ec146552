/*
 * Holds a boolean model value that can also be unset. Text input goes through setValueFromString:
 * null or empty marks the value unset and fires a change event directly, and any other text is
 * parsed and stored via setValue, which notifies through the base class. toString hides the value
 * only when it is unset and not predefined by the model.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelPart;

public class BooleanWrapper
	extends AbstractWrapper
	{

	private static final boolean DEFAULT_VALUE = true;
	private boolean m_Boolean;

	public BooleanWrapper(
		ModelPart parent,
		String value) {
		this( parent, value, false );
	}

	public BooleanWrapper(
		ModelPart parent,
		String value, boolean isPredefinedByModel) {
		super(parent, isPredefinedByModel);
		if (value == null) {
			setNullValue(true);
		}
		else if (value.equals(EMPTY_STRING)) {
			// An empty string, unlike null, counts as a set value and yields the default true.
			setValue(DEFAULT_VALUE);
		}
		else {
			setValueFromString(value);
		}
	}

	public BooleanWrapper(
		ModelPart parent,
		boolean booleanValue) {
		super(parent, false);
		m_Boolean = booleanValue;
	}

	public void setValue(boolean booleanValue) {
		String old = getStringValue();
		m_Boolean = booleanValue;
		valueChanged(old);
	}

	public boolean getValue() {
		return m_Boolean;
	}

	public String toString() {
		// For example, an unset wrapper that is not predefined returns null, while an unset
		// predefined one still returns "false" from the field's initial value.
		return (is_PredefinedByModel() || !isNullValue()) ? EMPTY_STRING + m_Boolean : null;
	}

	public BooleanWrapper cloneWrapper() {
		BooleanWrapper st = new BooleanWrapper( null, m_Boolean );
		if (isNullValue())
			st.setNullValue(true);
		st.set_ParentPart( get_ParentPart() );
		st.set_PredefinedByModel(is_PredefinedByModel());
		st.set_PropertyName( get_PropertyName() );
		st.set_Changed(false);
		return st;
	}

	public void setValueFromString(String value) {
		if (value == null  || value.equals(EMPTY_STRING)) {
			setNullValue(true);
			ModelEvent me =
				new ModelEvent(ModelEvent.E_CHANGED, get_ParentPart(), this);
			if (notifyParent && get_ParentPart() != null)
				 get_ParentPart().notifyModelListeners(me);
			notifyModelListeners(me);
		}
		else {
			// Boolean parsing gives true only for "true" in any letter case; "yes" or "1" store
			// false.
			setValue(new Boolean(value).booleanValue());
		}
	}
}
