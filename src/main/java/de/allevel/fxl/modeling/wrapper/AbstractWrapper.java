package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelPart;

import java.io.Serializable;

/**
 * AbstractWrapper is an abstract base class for all implemented data type wrappers. The advantage of
 * this package common class is that the facade can implement one interface for several types.
 */
public abstract class AbstractWrapper
	extends ModelPart
	implements Serializable {
	protected static final String EMPTY_STRING = "";
	/**
	 * Static, so set_NotifyParent switches parent notification for every wrapper at once.
	 * valueChanged checks it, but clearValue does not.
	 */
	protected static boolean notifyParent = true;
	private String      mPropertyName;
	private boolean     m_NullValue;
	/**
	 * A new wrapper starts as changed; the cloneWrapper methods reset this to false.
	 */
	private boolean     isChanged = true;
	private boolean     predefinedByModel = false;

	/**
	 * Constructor.
	 * 
	 * @param 		parent
	 * 				the parent model part
	 * @param 		isPredefinedByModel
	 * 				whether the value is predefined by the model
	 */
	public AbstractWrapper(ModelPart parent, boolean isPredefinedByModel) {
		super(parent);
		predefinedByModel = isPredefinedByModel;
	}

	/**
	 * Subclasses call this after storing the new value. The null flag is cleared first so
	 * listeners see the value as set. The parent is notified (only if notifyParent is on) before
	 * this wrapper's own listeners.
	 */
	protected void valueChanged(String oldValue) {
		// mark the value as set
		setNullValue(false);
		ModelEvent me =
			new ModelEvent(ModelEvent.E_CHANGED, get_ParentPart(), this);
		me.setOldValue(oldValue);
		if (notifyParent && get_ParentPart() != null)
			get_ParentPart().notifyModelListeners(me);
		notifyModelListeners(me);
	}

	/**
	 * Marks the value unset and notifies the parent whenever one exists, regardless of
	 * notifyParent, then this wrapper's listeners.
	 */
	public void clearValue() {
		// mark the value as unset
		setNullValue(true);
		ModelEvent me =
			new ModelEvent(ModelEvent.E_CHANGED, this);
		if (get_ParentPart() != null)
			get_ParentPart().notifyModelListeners(me);
		notifyModelListeners(me);
	}

	/**
	 * Return the property name of this instance.
	 * 
	 * @return 		the given property name
	 */
	public String get_PropertyName() {
		String name;
		// A name supplied by the parent wins; the locally set name is used only without a parent
		// or when the parent returns null.
		ModelPart parent = get_ParentPart();
		if (parent != null) {
			name = parent.get_PropertyName_temp(this);
			if (name != null)
				return name;
		}
		name = mPropertyName;
		return name;
	}

	/**
	 * Set the property name of this instance.
	 * 
 	 * @param 		propertyName
	 * 				the string the attribute will be set to
	 */
	public void set_PropertyName(String propertyName) {
		mPropertyName = propertyName;
 	}

 	/**
 	 * Return the value of this wrapper as a string.
 	 * 
 	 * @return
 	 *  the string representation of the value
 	 */
 	public String getStringValue() {
	    // The format comes from the subclass toString, so this can be null for unset values.
	    return this.toString();	
	}

	/**
	 * Set the attribute m_NullValue to the given boolean.
	 * 
 	 * @param 		nullValue
	 * 				the new boolean value
	 */
	public void setNullValue(boolean nullValue) {
		m_NullValue = nullValue;
	}

	/**
	 * Return the value of the attribute nullValue.
	 * 
	 * @return 		the current value of the attribute
	 */
	public boolean isNullValue() {
		return m_NullValue;
	}

	/**
	 * Set whether value changes are also reported to the parent.
	 * 
 	 * @param 		newNotifyParent
	 * 				the new boolean value
	 */
	public static void set_NotifyParent(
		boolean newNotifyParent) {
		notifyParent = newNotifyParent;
	}

	/**
	 * Collection wrappers throw RuntimeException here; scalar wrappers treat null or empty input
	 * as unset.
	 */
	public abstract void setValueFromString(String newValue);

	/**
	 * @return Returns the isChanged.
	 */
	public boolean is_Changed() {
		return isChanged;
	}
	/**
	 * @param newIsChanged The isChanged to set.
	 */
	public void set_Changed(boolean newIsChanged) {
		isChanged = newIsChanged;
	}

	protected boolean is_PredefinedByModel() {
		return predefinedByModel;
}

	public void set_PredefinedByModel(boolean predefined) {
		this.predefinedByModel = predefined;
	}
}
