/*
 * Model part holding a lazily created list of FeaturePack children and an optional boolean
 * initialized flag, each registered as a child under its own property name. Packs are added to and
 * removed from the list and the generic child registry together, so both stay in step.
 * get_PropertyName maps a child back to its property, and updateReferenceStrings uses those names
 * to give each feature pack a path such as "#//@featurePack.0" before recursing into it.
 */
package com.melririx.player.model.shopping;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.shopping.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class AppFeatures extends MelririxModelPart {
	
	
	/** Default QName for an ModelPart of type AppFeatures */
	public static final QName DEFAULT_QNAME = new QName("AppFeatures", DEFAULT_NAMESPACE);
	
	
	/**
	 * Created lazily by getFeaturePack; holds the same packs that are also registered as children.
	 */
	private List<FeaturePack> mFeaturePack;
	/**
	 * Null until first set, in which case isInitialized reports false.
	 */
	private BooleanWrapper mInitialized;
	public static final String PROPERTY_FEATUREPACK = "featurePack";
	public static final String PROPERTY_INITIALIZED = "initialized";

	
	@Override
	public Class get_ModelPartClass() {
    	return AppFeatures.class;
    }
	
	@Override
    public String get_PropertyName(ModelPart pModelPart) {
        String result = PROPERTY_FEATUREPACK;
        // A child found in the pack list maps to featurePack, the initialized wrapper (matched by
        // identity) maps to initialized, and anything else falls back to the superclass.
        if(getFeaturePack() == null || !getFeaturePack().contains(pModelPart)) {

        	if(getInitializedWrapper() != pModelPart) {

        		result = super.get_PropertyName(pModelPart);
        	} else {

        		result = PROPERTY_INITIALIZED;
        	}
        } 
        return result;
    }

	/**
	 * Default constructor for class AppFeatures
	 */
	public AppFeatures(DefaultModelPart pParent) {
		super(pParent);
	}

	
    public void updateReferenceStrings(MelririxModelPart pRoot, List pContainer, String pParentPath) {
    	String path = pParentPath;
    	// A null container marks this part as the root, so paths start at "#/".
    	if(pContainer == null) {
    		path = "#/";
    	}
    	Iterator iter = getChildren().iterator();
    	Object current;
    	// Counts children per property name, so the nth pack gets index n in its path step.
    	Map<String, Integer> elementNames = new HashMap<String, Integer>();
    	while (iter.hasNext()) {
    		current = iter.next();
    		if(current instanceof DefaultModelPart) {

    			String elementName = ((DefaultModelPart)current).get_PropertyName();
    			int currentElementCount = 0;
    			Integer currentElementCountInteger = elementNames.get(elementName);
    			if(currentElementCountInteger != null) {
    				currentElementCount = currentElementCountInteger;
    			}
    			// For the first pack at the root the step is "#//@featurePack", and the index
    			// appended below makes it "#//@featurePack.0".
    			String currentStep = path + "/@" + elementName;
    			// The counter goes up for every model-part child, whichever branch it takes below.
    			elementNames.put(elementName, currentElementCount+1);
    			//FeaturePack featurePackAppFeatures reference
    			if(current instanceof FeaturePack && getFeaturePack() != null && getFeaturePack().contains(current)) {
    				((FeaturePack)current).set_ReferenceString(((FeaturePack)current).toString());
    				((FeaturePack)current).updateReferenceStrings(pRoot, getChildren(), currentStep + "." +currentElementCount);
    			} else {
    				// Model-part children that are not in the pack list are only reported on
    				// standard error.
    				System.err.println("Error updating references for " + current + " in " + getClass());
    			}
    		}
    	}
    }
	
	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
		}
	
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//shopping/AppFeatures";
		}
	
	@Override
	public String toString()
	{
		List fp = getFeaturePack();
		return fp != null ? fp.toString() : "New";
	}
	
	/**
	 * new factory method for FeaturePack "featurePackappFeatures"
	 * @return newly created FeaturePack
	 */
	public FeaturePack newFeaturePack() {
		// The factory gets this part as parent, and the pack is then registered in both the list
		// and the children.
		FeaturePack result = PackageFactory.newFeaturePack(this);
		addFeaturePack(result);
		return result;
	}
		
	@Override
	public void initDefaultValues(ModelPartContainerIf pRelevantContainer, ModelPartContainerIf pRootContainer) {
		super.initDefaultValues(pRelevantContainer, pRootContainer);
	}
	
	public List<FeaturePack> getFeaturePack() {
		if(mFeaturePack == null) {
			mFeaturePack = new LinkedList<FeaturePack>();
		}
		return mFeaturePack;
	}

	public void addFeaturePack(FeaturePack pNewFeaturePack) {
		add_Part(this, pNewFeaturePack, getFeaturePack(), PROPERTY_FEATUREPACK);
	}

	public int removeFeaturePack(FeaturePack pModelPart) {

		// Returns the pack's former index, or -1 when the argument is null or not in the list.
		int result = -1;
		if (pModelPart != null) {
			result = getFeaturePack().indexOf(pModelPart);
			if (result > -1) {
				getFeaturePack().remove(pModelPart);
				// The pack leaves both the list and the generic child registry, keeping them in
				// step.
				remove_Child(pModelPart, PROPERTY_FEATUREPACK);
			}
		}
		return result;
	}
	
	
	/**
	 * <pre>
	 * Initialized
	 *  </pre>
	 *
	 * @return the mInitialized
	 */
	public boolean isInitialized() {
		return mInitialized != null ? mInitialized.getValue() : false;
	}
	
	/**
	 * Sets the value for the mInitialized object.
	 * 
	 * @param pInitialized the new value for mInitialized
	 */
	public void setInitialized(boolean pInitialized) {

		// An existing wrapper is updated in place and flagged as changed; otherwise a new wrapper
		// is attached through setInitializedWrapper.
		if (mInitialized != null) {

			mInitialized.setValue(pInitialized);
			mInitialized.set_Changed(true);
		}
		else {

			setInitializedWrapper(new BooleanWrapper(this, pInitialized));
		}
	}

	/**
	 * Sets the Wrapper for the mInitialized object.
	 * 
	 * @param pInitializedWrapper the new value for mInitialized
	 */
	public void setInitializedWrapper(BooleanWrapper pInitializedWrapper) {

		// Setting the same wrapper again does nothing.
		if (mInitialized != pInitializedWrapper) {

			int currentIndex = -1;
			if (mInitialized != null) {

				currentIndex = getChildren().indexOf(mInitialized);
				// The old wrapper is detached, and its index is kept so the new one takes the same
				// child position.
				remove_Child(currentIndex, PROPERTY_INITIALIZED);
			}
			mInitialized = pInitializedWrapper;
			// Passing null only detaches the current wrapper.
			if (mInitialized != null) {

				mInitialized.set_PropertyName(PROPERTY_INITIALIZED);
				if (currentIndex > -1) {

					add_Child(currentIndex, mInitialized, PROPERTY_INITIALIZED);
				}
				else {

					add_Child(mInitialized, PROPERTY_INITIALIZED);
				}
			}
		}
	}

	/**
	 * @return the mInitialized
	 */
	public BooleanWrapper getInitializedWrapper() {
		return mInitialized;
	}
	


}
