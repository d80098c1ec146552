/*
 * Holds a float model value that may be unset. The string constructor treats null as unset, the
 * empty string as 0.0, and other text as a parsed float. The float constructor assigns directly
 * and fires nothing. Each setValue reads the previous text form before storing, so listeners
 * receive it as the old value. Clones are built without a parent, so no event reaches it, and the
 * parent is attached afterwards.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelPart;

/**
 * Wraps a float value.
 */
public class FloatWrapper
	extends AbstractWrapper
	{

	private float mFloat;

	public FloatWrapper(
		ModelPart parent,
		String value) {
		this( parent, value, false );
	}

	public FloatWrapper(
		ModelPart parent,
		String value, boolean isPredefined) {
		super(parent, isPredefined);
		if (value == null) {
			setNullValue(true);
		}
		else if (value.equals(EMPTY_STRING)) {
			setValue(0);
		}
		else {
			setValueFromString(value);
		}
	}

	public FloatWrapper(
		ModelPart parent,
		float floatValue) {
		super(parent, false);
		mFloat = floatValue;
	}


	public void setValue(float floatValue) {
		String old = getStringValue();
		mFloat = floatValue;
		valueChanged(old);
	}

	public float getValue() {
		return mFloat;
	}

	public String toString() {
		return (is_PredefinedByModel() || !isNullValue()) ? new StringBuilder(String.valueOf(mFloat)).toString(): null; 
	}


	public FloatWrapper cloneWrapper() {
		FloatWrapper st = new FloatWrapper( null, mFloat );
		if (isNullValue())
			st.setNullValue(true);
		st.set_ParentPart(get_ParentPart());
		st.set_PredefinedByModel(is_PredefinedByModel());
		st.set_PropertyName(get_PropertyName());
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
			// Parsing rounds to float precision: "16777217" is stored as 16777216 and prints as
			// 1.6777216E7, and text that is not a number throws NumberFormatException.
			setValue(new Float(value).floatValue());
		}
	}
}
