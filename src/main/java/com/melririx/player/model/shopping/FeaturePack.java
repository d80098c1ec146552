package com.melririx.player.model.shopping;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Abstract model part for a pack. Scalar properties are held as wrapper children registered under
 * the PROPERTY_* names, while type, dependsOn and state are held as child references. The object's
 * id is its fpId value.
 */
public abstract class FeaturePack extends MelririxModelPart {
	
	
	
	/**
	 * These names label each child in the children list and are what get_PropertyName reports, so
	 * renaming one changes the label of the stored property.
	 */
	public static final String PROPERTY_PRODUCTID = "productId";
	public static final String PROPERTY_COUNT = "count";
	public static final String PROPERTY_TYPE = "type";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_DEPENDSON = "dependsOn";
	public static final String PROPERTY_FPID = "fpId";
	public static final String PROPERTY_ISPURCHASED = "isPurchased";
	public static final String PROPERTY_ISFREE = "isFree";
	public static final String PROPERTY_STATE = "state";
	public static final String PROPERTY_NUMBEROFCORESNEEDED = "numberOfCoresNeeded";
	public static final String PROPERTY_IOSNEWERTHANNEEDED = "iOsNewerThanNeeded";
	public static final String PROPERTY_PRICE = "price";

	
	
	
	
	
	/**
	 * One element name is shared by every subclass, since get_DefaultName returns this constant.
	 */
	public static final QName DEFAULT_QNAME = new QName("FeaturePack", DEFAULT_NAMESPACE);

	public FeaturePack(DefaultModelPart parent) {
		super(parent);
	}
	
	
	public Class get_ModelPartClass() 
	{ 
		// This is always FeaturePack itself, even when called on a subclass instance.
		return FeaturePack.class; 
	} 
	
	/**
	* Returns the property name under which the given child wrapper is held,
	* falling back to the superclass for unknown children.
	*/
	public String get_PropertyName(ModelPart containedChild) {
		// Wrappers are matched by reference identity, not equals. Only the exact instance held in
		// a field resolves to its name; another wrapper with the same value falls through to the
		// superclass.
		return (getProductIdWrapper()==containedChild)?PROPERTY_PRODUCTID:(getCountWrapper()==containedChild)?PROPERTY_COUNT:(getNameWrapper()==containedChild)?PROPERTY_NAME:(getDescriptionWrapper()==containedChild)?PROPERTY_DESCRIPTION:(getFpIdWrapper()==containedChild)?PROPERTY_FPID:(getIsPurchasedWrapper()==containedChild)?PROPERTY_ISPURCHASED:(getIsFreeWrapper()==containedChild)?PROPERTY_ISFREE:(getNumberOfCoresNeededWrapper()==containedChild)?PROPERTY_NUMBEROFCORESNEEDED:(getIOsNewerThanNeededWrapper()==containedChild)?PROPERTY_IOSNEWERTHANNEEDED:(getPriceWrapper()==containedChild)?PROPERTY_PRICE:super.get_PropertyName(containedChild);
	}
	
	/**
	 * The default name of the model class.
	 * 
	 * @return the default name of the model class.
	 */
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	
	
	public String get_EClassName() {
		return "http://www.airsuite.de#//shopping/FeaturePack";
	}
	
	
	/** 
	 * Returns the actual class of which the ID of this object is defined
	 * in.
	 */
	public Class get_IdDefinedIn()
	{
		// Subclasses inherit this, so their ids are scoped to FeaturePack rather than to each
		// subclass.
		return FeaturePack.class;
	}

	/** 
	 * Returns the name of the attribute for the ID of this object.
	 */
	public String hasId()
	{
		// The id is read from the fpId property; until setFpId or setFpIdWrapper runs there is no
		// id value.
		return PROPERTY_FPID; 
	}
	
	public String toString() {
		String result="";
		// Concatenating onto an empty string turns an unset fpId into the text "null" rather than
		// a null reference.
		result+=getFpId();
		if(result==null)
			result="";
		return result; 
	}

	public String get_ReferenceString(ModelPart referencer) {
		// A pack that is not a placeholder is referenced by its own id; only a placeholder defers
		// to the superclass for its reference text.
		return ((!is_ReferencePlaceHolder()))?get_Id():
			super.get_ReferenceString(referencer); 
	}
	
	
	
	/**
	 * Initializes default values; always call super.initDefaultValues!
	 * @param localRoot local modelpartcontainer
 	 * @param globalRoot global root
	 */
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	private StringWrapper mProductId;
	/**
	 *  
	 * @return productId of FeaturePack
     * @see	#setProductIdWrapper(StringWrapper)
     * @see	#getProductIdWrapper()
	 * 
	 */
	
	public String getProductId(){
		// This returns null both when no wrapper exists and when the wrapper holds null.
		return (mProductId!=null)?mProductId.getValue():null;
	}
	/**
	 *  
	 * @param inproductId productId of FeaturePack
     * @see	#setProductIdWrapper(StringWrapper)
     * @see	#getProductIdWrapper()
	 * 
	 */
	
	
	public void setProductId(String inproductId){
		// Once a wrapper exists, its value is changed in place and flagged as changed, so the same
		// child object keeps its position. Only the first call creates a wrapper, and it goes
		// through setProductIdWrapper so it is registered as a child.
		if(mProductId!=null) {
			mProductId.setValue(inproductId);
			mProductId.set_Changed(true);
		}
		else
			setProductIdWrapper(new StringWrapper(this, inproductId));
	} 	
	/**
	 *  
	 * @param _ProductId productId of FeaturePack
     * @see	#setProductIdWrapper(StringWrapper)
     * @see	#getProductIdWrapper()
	 * 
	 */
	
	public void setProductIdWrapper(StringWrapper _ProductId){
		// Passing the wrapper already held does nothing; the child is not removed and re-added.
		if (mProductId!=_ProductId) {
			int position=-1;
			if(mProductId!=null) {
				// The old index is read before remove_Child, and the replacement goes back into
				// that same slot so sibling order is kept. For example, an old wrapper at index 2
				// is removed and the new one is inserted at 2.
				position=getChildren().indexOf(mProductId);
				remove_Child(position, PROPERTY_PRODUCTID);
			}
			// Passing null only removes the child, after which getProductId returns null.
			mProductId = _ProductId;
			if(mProductId!=null) {
				mProductId.set_PropertyName(PROPERTY_PRODUCTID);
				// A position of -1 means there was no previous wrapper, so the new one is appended
				// at the end.
				if(position>-1)
					add_Child(position, mProductId, PROPERTY_PRODUCTID);
				else
					add_Child(mProductId, PROPERTY_PRODUCTID);
			}
		}
		
	}
	/**
	 *  
	 * @return productId of FeaturePack
     * @see	#setProductIdWrapper(StringWrapper)
     * @see	#getProductIdWrapper()
	 * 
	 */
	public StringWrapper getProductIdWrapper(){
	return mProductId;
	}
	private IntegerWrapper mCount;
	/**
	 *  
	 * @return count of FeaturePack
     * @see	#setCountWrapper(IntegerWrapper)
     * @see	#getCountWrapper()
	 * 
	 */
	
	public int getCount(){
		// While no wrapper is set this reports 1, and that default is not stored as a child.
		// setCount(0) stores 0 explicitly.
		return (mCount!=null)?mCount.getValue():1;
	}
	/**
	 *  
	 * @param incount count of FeaturePack
     * @see	#setCountWrapper(IntegerWrapper)
     * @see	#getCountWrapper()
	 * 
	 */
	
	
	public void setCount(int incount){
		if(mCount!=null) {
			mCount.setValue(incount);
			mCount.set_Changed(true);
		}
		else
			setCountWrapper(new IntegerWrapper(this, incount));
	} 	
	/**
	 *  
	 * @param _Count count of FeaturePack
     * @see	#setCountWrapper(IntegerWrapper)
     * @see	#getCountWrapper()
	 * 
	 */
	
	public void setCountWrapper(IntegerWrapper _Count){
		// This uses the same identity check and index-preserving replacement as
		// setProductIdWrapper. Passing null removes the count, after which getCount reports 1
		// again.
		if (mCount!=_Count) {
			int position=-1;
			if(mCount!=null) {
				position=getChildren().indexOf(mCount);
				remove_Child(position, PROPERTY_COUNT);
			}
			mCount = _Count;
			if(mCount!=null) {
				mCount.set_PropertyName(PROPERTY_COUNT);
				if(position>-1)
					add_Child(position, mCount, PROPERTY_COUNT);
				else
					add_Child(mCount, PROPERTY_COUNT);
			}
		}
		
	}
	/**
	 *  
	 * @return count of FeaturePack
     * @see	#setCountWrapper(IntegerWrapper)
     * @see	#getCountWrapper()
	 * 
	 */
	public IntegerWrapper getCountWrapper(){
	return mCount;
	}
	private Feature mType;
	/**
	 *  
	 * @return type of FeaturePack
     * @see	#setType(Feature)
     * @see	#getType()
	 * 
	 */
	
	public Feature getType(){
		return mType;
	}
	/**
	 *  
	 * @param intype type of FeaturePack
     * @see	#setType(Feature)
     * @see	#getType()
	 * 
	 */
	
	public void setType(Feature intype) {
		if(mType != intype) {
			int position=-1;
			if(mType != null) {
				position=getChildren().indexOf(mType);
				// The field is switched to the new value before the old child is removed. The new
				// reference is then inserted at the old index so sibling order is kept.
				mType=intype;
				remove_Child(position, PROPERTY_TYPE);
			}
			else
				mType=intype;
			// With no previous child, position stays -1 and the new reference is appended.
			if(position>-1)
				add_Child(position, mType, PROPERTY_TYPE);
			else
				add_Child(mType, PROPERTY_TYPE);
		}
	} 	
	
	private StringWrapper mName;
	/**
	 *  
	 * @return name of FeaturePack
     * @see	#setNameWrapper(StringWrapper)
     * @see	#getNameWrapper()
	 * 
	 */
	
	public String getName(){
		return (mName!=null)?mName.getValue():null;
	}
	/**
	 *  
	 * @param inname name of FeaturePack
     * @see	#setNameWrapper(StringWrapper)
     * @see	#getNameWrapper()
	 * 
	 */
	
	
	public void setName(String inname){
		if(mName!=null) {
			mName.setValue(inname);
			mName.set_Changed(true);
		}
		else
			setNameWrapper(new StringWrapper(this, inname));
	} 	
	/**
	 *  
	 * @param _Name name of FeaturePack
     * @see	#setNameWrapper(StringWrapper)
     * @see	#getNameWrapper()
	 * 
	 */
	
	public void setNameWrapper(StringWrapper _Name){
		// Same replacement pattern as setProductIdWrapper; passing null removes the name, and
		// getName returns null.
		if (mName!=_Name) {
			int position=-1;
			if(mName!=null) {
				position=getChildren().indexOf(mName);
				remove_Child(position, PROPERTY_NAME);
			}
			mName = _Name;
			if(mName!=null) {
				mName.set_PropertyName(PROPERTY_NAME);
				if(position>-1)
					add_Child(position, mName, PROPERTY_NAME);
				else
					add_Child(mName, PROPERTY_NAME);
			}
		}
		
	}
	/**
	 *  
	 * @return name of FeaturePack
     * @see	#setNameWrapper(StringWrapper)
     * @see	#getNameWrapper()
	 * 
	 */
	public StringWrapper getNameWrapper(){
	return mName;
	}
	private StringWrapper mDescription;
	/**
	 *  
	 * @return description of FeaturePack
     * @see	#setDescriptionWrapper(StringWrapper)
     * @see	#getDescriptionWrapper()
	 * 
	 */
	
	public String getDescription(){
		return (mDescription!=null)?mDescription.getValue():null;
	}
	/**
	 *  
	 * @param indescription description of FeaturePack
     * @see	#setDescriptionWrapper(StringWrapper)
     * @see	#getDescriptionWrapper()
	 * 
	 */
	
	
	public void setDescription(String indescription){
		if(mDescription!=null) {
			mDescription.setValue(indescription);
			mDescription.set_Changed(true);
		}
		else
			setDescriptionWrapper(new StringWrapper(this, indescription));
	} 	
	/**
	 *  
	 * @param _Description description of FeaturePack
     * @see	#setDescriptionWrapper(StringWrapper)
     * @see	#getDescriptionWrapper()
	 * 
	 */
	
	public void setDescriptionWrapper(StringWrapper _Description){
		if (mDescription!=_Description) {
			int position=-1;
			if(mDescription!=null) {
				position=getChildren().indexOf(mDescription);
				remove_Child(position, PROPERTY_DESCRIPTION);
			}
			mDescription = _Description;
			if(mDescription!=null) {
				mDescription.set_PropertyName(PROPERTY_DESCRIPTION);
				if(position>-1)
					add_Child(position, mDescription, PROPERTY_DESCRIPTION);
				else
					add_Child(mDescription, PROPERTY_DESCRIPTION);
			}
		}
		
	}
	/**
	 *  
	 * @return description of FeaturePack
     * @see	#setDescriptionWrapper(StringWrapper)
     * @see	#getDescriptionWrapper()
	 * 
	 */
	public StringWrapper getDescriptionWrapper(){
	return mDescription;
	}
	private FeaturePack mDependsOn;
	/**
	 *  
	 * @return dependsOn of FeaturePack
     * @see	#setDependsOn(FeaturePack)
     * @see	#getDependsOn()
	 * 
	 */
	
	public FeaturePack getDependsOn(){
		return mDependsOn;
	}
	/**
	 *  
	 * @param independsOn dependsOn of FeaturePack
     * @see	#setDependsOn(FeaturePack)
     * @see	#getDependsOn()
	 * 
	 */
	
	public void setDependsOn(FeaturePack independsOn) {
		if(mDependsOn != independsOn) {
			int position=-1;
			if(mDependsOn != null) {
				position=getChildren().indexOf(mDependsOn);
				// Same order as setType: assign the field, remove the old child, then insert the
				// new one at the old index.
				mDependsOn=independsOn;
				remove_Child(position, PROPERTY_DEPENDSON);
			}
			else
				mDependsOn=independsOn;
			if(position>-1)
				add_Child(position, mDependsOn, PROPERTY_DEPENDSON);
			else
				add_Child(mDependsOn, PROPERTY_DEPENDSON);
		}
	} 	
	
	private StringWrapper mFpId;
	/**
	 *  
	 * @return fpId of FeaturePack
     * @see	#setFpIdWrapper(StringWrapper)
     * @see	#getFpIdWrapper()
	 * 
	 */
	
	public String getFpId(){
		return (mFpId!=null)?mFpId.getValue():null;
	}
	/**
	 *  
	 * @param infpId fpId of FeaturePack
     * @see	#setFpIdWrapper(StringWrapper)
     * @see	#getFpIdWrapper()
	 * 
	 */
	
	
	public void setFpId(String infpId){
		if(mFpId!=null) {
			mFpId.setValue(infpId);
			mFpId.set_Changed(true);
		}
		else
			setFpIdWrapper(new StringWrapper(this, infpId));
	} 	
	/**
	 *  
	 * @param _FpId fpId of FeaturePack
     * @see	#setFpIdWrapper(StringWrapper)
     * @see	#getFpIdWrapper()
	 * 
	 */
	
	public void setFpIdWrapper(StringWrapper _FpId){
		// Replacing or clearing this wrapper changes the value that hasId names as this object's
		// id.
		if (mFpId!=_FpId) {
			int position=-1;
			if(mFpId!=null) {
				position=getChildren().indexOf(mFpId);
				remove_Child(position, PROPERTY_FPID);
			}
			mFpId = _FpId;
			if(mFpId!=null) {
				mFpId.set_PropertyName(PROPERTY_FPID);
				if(position>-1)
					add_Child(position, mFpId, PROPERTY_FPID);
				else
					add_Child(mFpId, PROPERTY_FPID);
			}
		}
		
	}
	/**
	 *  
	 * @return fpId of FeaturePack
     * @see	#setFpIdWrapper(StringWrapper)
     * @see	#getFpIdWrapper()
	 * 
	 */
	public StringWrapper getFpIdWrapper(){
	return mFpId;
	}
	private BooleanWrapper mIsPurchased;
	/**
	 *  
	 * @return isPurchased of FeaturePack
     * @see	#setIsPurchasedWrapper(BooleanWrapper)
     * @see	#getIsPurchasedWrapper()
	 * 
	 */
	
	public boolean isIsPurchased(){
		// This is false while unset, so an unset flag and an explicit false read the same; only
		// getIsPurchasedWrapper tells them apart.
		return (mIsPurchased!=null)?mIsPurchased.getValue():false;
	}
	/**
	 *  
	 * @param inisPurchased isPurchased of FeaturePack
     * @see	#setIsPurchasedWrapper(BooleanWrapper)
     * @see	#getIsPurchasedWrapper()
	 * 
	 */
	
	
	public void setIsPurchased(boolean inisPurchased){
		if(mIsPurchased!=null) {
			mIsPurchased.setValue(inisPurchased);
			mIsPurchased.set_Changed(true);
		}
		else
			setIsPurchasedWrapper(new BooleanWrapper(this, inisPurchased));
	} 	
	/**
	 *  
	 * @param _IsPurchased isPurchased of FeaturePack
     * @see	#setIsPurchasedWrapper(BooleanWrapper)
     * @see	#getIsPurchasedWrapper()
	 * 
	 */
	
	public void setIsPurchasedWrapper(BooleanWrapper _IsPurchased){
		if (mIsPurchased!=_IsPurchased) {
			int position=-1;
			if(mIsPurchased!=null) {
				position=getChildren().indexOf(mIsPurchased);
				remove_Child(position, PROPERTY_ISPURCHASED);
			}
			mIsPurchased = _IsPurchased;
			if(mIsPurchased!=null) {
				mIsPurchased.set_PropertyName(PROPERTY_ISPURCHASED);
				if(position>-1)
					add_Child(position, mIsPurchased, PROPERTY_ISPURCHASED);
				else
					add_Child(mIsPurchased, PROPERTY_ISPURCHASED);
			}
		}
		
	}
	/**
	 *  
	 * @return isPurchased of FeaturePack
     * @see	#setIsPurchasedWrapper(BooleanWrapper)
     * @see	#getIsPurchasedWrapper()
	 * 
	 */
	public BooleanWrapper getIsPurchasedWrapper(){
	return mIsPurchased;
	}
	private BooleanWrapper mIsFree;
	/**
	 *  
	 * @return isFree of FeaturePack
     * @see	#setIsFreeWrapper(BooleanWrapper)
     * @see	#getIsFreeWrapper()
	 * 
	 */
	
	public boolean isIsFree(){
		// An unset flag reads as false, just as for isPurchased.
		return (mIsFree!=null)?mIsFree.getValue():false;
	}
	/**
	 *  
	 * @param inisFree isFree of FeaturePack
     * @see	#setIsFreeWrapper(BooleanWrapper)
     * @see	#getIsFreeWrapper()
	 * 
	 */
	
	
	public void setIsFree(boolean inisFree){
		if(mIsFree!=null) {
			mIsFree.setValue(inisFree);
			mIsFree.set_Changed(true);
		}
		else
			setIsFreeWrapper(new BooleanWrapper(this, inisFree));
	} 	
	/**
	 *  
	 * @param _IsFree isFree of FeaturePack
     * @see	#setIsFreeWrapper(BooleanWrapper)
     * @see	#getIsFreeWrapper()
	 * 
	 */
	
	public void setIsFreeWrapper(BooleanWrapper _IsFree){
		if (mIsFree!=_IsFree) {
			int position=-1;
			if(mIsFree!=null) {
				position=getChildren().indexOf(mIsFree);
				remove_Child(position, PROPERTY_ISFREE);
			}
			mIsFree = _IsFree;
			if(mIsFree!=null) {
				mIsFree.set_PropertyName(PROPERTY_ISFREE);
				if(position>-1)
					add_Child(position, mIsFree, PROPERTY_ISFREE);
				else
					add_Child(mIsFree, PROPERTY_ISFREE);
			}
		}
		
	}
	/**
	 *  
	 * @return isFree of FeaturePack
     * @see	#setIsFreeWrapper(BooleanWrapper)
     * @see	#getIsFreeWrapper()
	 * 
	 */
	public BooleanWrapper getIsFreeWrapper(){
	return mIsFree;
	}
	private PurchaseState defaultState;
	private PurchaseState mState;
	/**
	 *  
	 * @return state of FeaturePack
     * @see	#setState(PurchaseState)
     * @see	#getState()
	 * 
	 */
	
	public PurchaseState getState(){
		// An unset state reads as NONE_LITERAL, but nothing is stored. Calling
		// setState(NONE_LITERAL) on an unset pack still adds NONE_LITERAL as a child, because it
		// differs from null.
		return (mState!=null)?mState:PurchaseState.NONE_LITERAL;
	}
	/**
	 *  
	 * @param instate state of FeaturePack
     * @see	#setState(PurchaseState)
     * @see	#getState()
	 * 
	 */
	
	
	public void setState(PurchaseState instate) {
		// Literals are shared single instances, so != compares identity and setting the literal
		// already held does nothing.
		if(mState != instate) {
			int position=-1;
			if(mState != null) {
				position=getChildren().indexOf(mState);
				mState=instate;
				remove_Child(position, PROPERTY_STATE);
			}
			else
				mState=instate;
			if(position>-1)
				add_Child(position, mState, PROPERTY_STATE);
			else
				add_Child(mState, PROPERTY_STATE);
		}
	} 	
	
	private IntegerWrapper mNumberOfCoresNeeded;
	/**
	 *  
	 * @return numberOfCoresNeeded of FeaturePack
     * @see	#setNumberOfCoresNeededWrapper(IntegerWrapper)
     * @see	#getNumberOfCoresNeededWrapper()
	 * 
	 */
	
	public int getNumberOfCoresNeeded(){
		// This reports 1 while no wrapper is set, like the count default, and the default is not
		// stored.
		return (mNumberOfCoresNeeded!=null)?mNumberOfCoresNeeded.getValue():1;
	}
	/**
	 *  
	 * @param innumberOfCoresNeeded numberOfCoresNeeded of FeaturePack
     * @see	#setNumberOfCoresNeededWrapper(IntegerWrapper)
     * @see	#getNumberOfCoresNeededWrapper()
	 * 
	 */
	
	
	public void setNumberOfCoresNeeded(int innumberOfCoresNeeded){
		if(mNumberOfCoresNeeded!=null) {
			mNumberOfCoresNeeded.setValue(innumberOfCoresNeeded);
			mNumberOfCoresNeeded.set_Changed(true);
		}
		else
			setNumberOfCoresNeededWrapper(new IntegerWrapper(this, innumberOfCoresNeeded));
	} 	
	/**
	 *  
	 * @param _NumberOfCoresNeeded numberOfCoresNeeded of FeaturePack
     * @see	#setNumberOfCoresNeededWrapper(IntegerWrapper)
     * @see	#getNumberOfCoresNeededWrapper()
	 * 
	 */
	
	public void setNumberOfCoresNeededWrapper(IntegerWrapper _NumberOfCoresNeeded){
		if (mNumberOfCoresNeeded!=_NumberOfCoresNeeded) {
			int position=-1;
			if(mNumberOfCoresNeeded!=null) {
				position=getChildren().indexOf(mNumberOfCoresNeeded);
				remove_Child(position, PROPERTY_NUMBEROFCORESNEEDED);
			}
			mNumberOfCoresNeeded = _NumberOfCoresNeeded;
			if(mNumberOfCoresNeeded!=null) {
				mNumberOfCoresNeeded.set_PropertyName(PROPERTY_NUMBEROFCORESNEEDED);
				if(position>-1)
					add_Child(position, mNumberOfCoresNeeded, PROPERTY_NUMBEROFCORESNEEDED);
				else
					add_Child(mNumberOfCoresNeeded, PROPERTY_NUMBEROFCORESNEEDED);
			}
		}
		
	}
	/**
	 *  
	 * @return numberOfCoresNeeded of FeaturePack
     * @see	#setNumberOfCoresNeededWrapper(IntegerWrapper)
     * @see	#getNumberOfCoresNeededWrapper()
	 * 
	 */
	public IntegerWrapper getNumberOfCoresNeededWrapper(){
	return mNumberOfCoresNeeded;
	}
	private FloatWrapper mIOsNewerThanNeeded;
	/**
	 *  
	 * @return iOsNewerThanNeeded of FeaturePack
     * @see	#setIOsNewerThanNeededWrapper(FloatWrapper)
     * @see	#getIOsNewerThanNeededWrapper()
	 * 
	 */
	
	public float getIOsNewerThanNeeded(){
		// While no wrapper is set this returns 5.99F, which is not stored as a child; a stored
		// value replaces it entirely.
		return (mIOsNewerThanNeeded!=null)?mIOsNewerThanNeeded.getValue():5.99F;
	}
	/**
	 *  
	 * @param iniOsNewerThanNeeded iOsNewerThanNeeded of FeaturePack
     * @see	#setIOsNewerThanNeededWrapper(FloatWrapper)
     * @see	#getIOsNewerThanNeededWrapper()
	 * 
	 */
	
	
	public void setIOsNewerThanNeeded(float iniOsNewerThanNeeded){
		if(mIOsNewerThanNeeded!=null) {
			mIOsNewerThanNeeded.setValue(iniOsNewerThanNeeded);
			mIOsNewerThanNeeded.set_Changed(true);
		}
		else
			setIOsNewerThanNeededWrapper(new FloatWrapper(this, iniOsNewerThanNeeded));
	} 	
	/**
	 *  
	 * @param _IOsNewerThanNeeded iOsNewerThanNeeded of FeaturePack
     * @see	#setIOsNewerThanNeededWrapper(FloatWrapper)
     * @see	#getIOsNewerThanNeededWrapper()
	 * 
	 */
	
	public void setIOsNewerThanNeededWrapper(FloatWrapper _IOsNewerThanNeeded){
		// Same replacement pattern as setProductIdWrapper; passing null brings back the 5.99F
		// default on read.
		if (mIOsNewerThanNeeded!=_IOsNewerThanNeeded) {
			int position=-1;
			if(mIOsNewerThanNeeded!=null) {
				position=getChildren().indexOf(mIOsNewerThanNeeded);
				remove_Child(position, PROPERTY_IOSNEWERTHANNEEDED);
			}
			mIOsNewerThanNeeded = _IOsNewerThanNeeded;
			if(mIOsNewerThanNeeded!=null) {
				mIOsNewerThanNeeded.set_PropertyName(PROPERTY_IOSNEWERTHANNEEDED);
				if(position>-1)
					add_Child(position, mIOsNewerThanNeeded, PROPERTY_IOSNEWERTHANNEEDED);
				else
					add_Child(mIOsNewerThanNeeded, PROPERTY_IOSNEWERTHANNEEDED);
			}
		}
		
	}
	/**
	 *  
	 * @return iOsNewerThanNeeded of FeaturePack
     * @see	#setIOsNewerThanNeededWrapper(FloatWrapper)
     * @see	#getIOsNewerThanNeededWrapper()
	 * 
	 */
	public FloatWrapper getIOsNewerThanNeededWrapper(){
	return mIOsNewerThanNeeded;
	}
	private StringWrapper mPrice;
	/**
	 *  
	 * @return price of FeaturePack
     * @see	#setPriceWrapper(StringWrapper)
     * @see	#getPriceWrapper()
	 * 
	 */
	
	public String getPrice(){
		return (mPrice!=null)?mPrice.getValue():null;
	}
	/**
	 *  
	 * @param inprice price of FeaturePack
     * @see	#setPriceWrapper(StringWrapper)
     * @see	#getPriceWrapper()
	 * 
	 */
	
	
	public void setPrice(String inprice){
		if(mPrice!=null) {
			mPrice.setValue(inprice);
			mPrice.set_Changed(true);
		}
		else
			setPriceWrapper(new StringWrapper(this, inprice));
	} 	
	/**
	 *  
	 * @param _Price price of FeaturePack
     * @see	#setPriceWrapper(StringWrapper)
     * @see	#getPriceWrapper()
	 * 
	 */
	
	public void setPriceWrapper(StringWrapper _Price){
		// Same replacement pattern as setProductIdWrapper; the price is kept as text, and passing
		// null makes getPrice return null.
		if (mPrice!=_Price) {
			int position=-1;
			if(mPrice!=null) {
				position=getChildren().indexOf(mPrice);
				remove_Child(position, PROPERTY_PRICE);
			}
			mPrice = _Price;
			if(mPrice!=null) {
				mPrice.set_PropertyName(PROPERTY_PRICE);
				if(position>-1)
					add_Child(position, mPrice, PROPERTY_PRICE);
				else
					add_Child(mPrice, PROPERTY_PRICE);
			}
		}
		
	}
	/**
	 *  
	 * @return price of FeaturePack
     * @see	#setPriceWrapper(StringWrapper)
     * @see	#getPriceWrapper()
	 * 
	 */
	public StringWrapper getPriceWrapper(){
	return mPrice;
	}
	
	
}
