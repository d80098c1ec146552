package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelPart;

public class StringWrapper
	extends AbstractWrapper {

	private final static String QUOTE = "\"";
	
	private String value;
	
	/**
	 * Creates a new StringWrapper wrapping the given string..
	 *
	 * @param parent
	 * 				the parent ModelPart
	 * @param string
	 * 				the string to wrap by this StringWrapper
	 */
	public StringWrapper(ModelPart parent, String string) {
		this(parent, string, false);
	}
	
	public StringWrapper(ModelPart parent, String string, boolean isPredefined) {
		super(parent, isPredefined);
		// With a null string no event fires and the null flag stays false, because null matches
		// the initial value.
		setValue(string);
	}
	

	/**
	 * Sets the value of this StringWrapper to <code>string</code>.
	 */
	public void setValue(String string) {
		String old = getStringValue();
		// Fires only when the value actually differs, null versus non-null counting as different;
		// setting "a" twice notifies once.
		if (((old == null) && (string != null))
			|| ((old != null) && (string == null))
			|| ((old != null) && (!old.equals(string)))
			|| ((string != null) && (!string.equals(old)))) {
			value = string;
			valueChanged(old);
		}
	}

	/**
	 * Returns the String wraped by this StringWrapper.
	 * 
	 * @return
	 * 	the String wraped by this StringWrapper.
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Returns the raw value rather than the quoted toString, so event old values and the
	 * comparison in setValue are unquoted.
	 */
	public String getStringValue() {
		return value;
	}

	/**
	 * Returns a quoted String value.
	 * 
	 * @see AbstractWrapper#toString()
	 */
	
	public String toString() {
		// A null value prints as "null" inside quotes.
		return (QUOTE + getStringValue() + QUOTE);
	}

	/**
	 * Creates a clone of this StringWrapper.
	 */
	public StringWrapper cloneWrapper() {
		// The parent is passed to the constructor, whose setValue can already notify it when value
		// is non-null.
		StringWrapper st = new StringWrapper( get_ParentPart(), value );
		st.set_PropertyName( get_PropertyName() );
		st.set_PredefinedByModel(is_PredefinedByModel());
		st.set_Changed(false);
		return st;
	}
	
	/**
	 * Sets the value of the wrapped string to the given string. Please note: 
	 * This method replaces the complete string and does not append the given string.
	 */
	public void setValueFromString(String newValue) {
		setValue(newValue);

	}

	
}
