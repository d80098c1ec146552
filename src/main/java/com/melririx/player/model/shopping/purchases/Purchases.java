/*
 * Holds the shopping purchase state of a model node: three lists of FeaturePack children
 * (purchase, offers, purchaseAndroid) and three wrapped scalar properties (checkSum, token,
 * restored). Each list is created lazily on first access, and adds and removes go through add_Part
 * and remove_Child, so the inherited child list and the typed list are updated together. Each
 * scalar value lives in a wrapper that is itself registered as a child under its property name.
 * The convenience setters either update the existing wrapper and flag it changed, or create a new
 * wrapper. get_PropertyName and updateReferenceStrings map children back to property names and
 * build reference paths from them.
 */
package com.melririx.player.model.shopping.purchases;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.shopping.PackageFactory;
import com.melririx.player.model.shopping.FeaturePack;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class  Purchases extends MelririxModelPart   {

	public static final QName DEFAULT_QNAME = new QName("Purchases",
			MelririxModelPart.DEFAULT_NAMESPACE);

	public static final String PROPERTY_CHECKSUM = "checkSum";
	public static final String PROPERTY_OFFERS = "offers";
	public static final String PROPERTY_PURCHASE = "purchase";
	public static final String PROPERTY_PURCHASEANDROID = "purchaseAndroid";
	public static final String PROPERTY_RESTORED = "restored";
	public static final String PROPERTY_TOKEN = "token";

    /**
     * Each wrapper field stays null until a value or a wrapper is set; the matching getters then
     * report null, 0 or false.
     */
    private StringWrapper mCheckSum;
    /**
     * The lists are created on demand by their getters, which therefore never return null, so
     * reads inside the class go through the getters rather than the fields.
     */
    private List<FeaturePack> mOffers;
    private List<FeaturePack> mPurchase;
    private List<FeaturePack> mPurchaseAndroid;
    private BooleanWrapper mRestored;
    private IntegerWrapper mToken;
  
	public Purchases(DefaultModelPart inParent) {
		super(inParent);		
	}
  
	@Override
	public Class get_ModelPartClass() {
		return Purchases.class;
	}

	@Override
	public String get_PropertyName(ModelPart inContainedChild) {
		// purchaseAndroid membership is tested with contains, which relies on equals, while the
		// wrappers are matched by identity; any other child falls through to the inherited lookup.
		if(getPurchaseAndroid().contains(inContainedChild))
			return PROPERTY_PURCHASEANDROID;
		else if(getCheckSumWrapper() == inContainedChild)
			return PROPERTY_CHECKSUM;
		else if(getTokenWrapper() == inContainedChild)
			return PROPERTY_TOKEN;
		else if(getRestoredWrapper() == inContainedChild)
			return PROPERTY_RESTORED;
		else
			return super.get_PropertyName(inContainedChild);
	}

	public void updateReferenceStrings(MelririxModelPart inRoot,
			List inParentChildren, String inBuiltReferenceString) {
		// A null parent child list marks this node as the root, so the path restarts at "#/"
		// whatever string was passed in.
		if (inParentChildren == null)
			inBuiltReferenceString = "#/";
		Iterator it = getChildren().iterator();
		Map<String,Integer> elementNames = new HashMap();
		while (it.hasNext()) {
			Object current = it.next();
			if(current instanceof DefaultModelPart)
			{
				String elementName = ((DefaultModelPart)current).get_PropertyName();

				// Counts children per property name to give each one a position suffix, e.g. two
				// purchaseAndroid children get ".../@purchaseAndroid.0" and
				// ".../@purchaseAndroid.1".
				Integer currentElementCountInteger = elementNames.get(elementName);
				int currentElementCount = 0;
				if(currentElementCountInteger!= null)
					currentElementCount = currentElementCountInteger.intValue();
					
				String currentStep = inBuiltReferenceString + "/@" + elementName;

				// The counter is bumped before the branch below, so a child that only produces the
				// error message still uses up a position number.
				elementNames.put(elementName, new Integer(currentElementCount + 1));
				
					// Only purchaseAndroid packs, which are stored inline, receive a path and a
					// recursive update; any other DefaultModelPart child takes the error branch.
					if (current instanceof FeaturePack && getPurchaseAndroid().contains(current))
					{
						((FeaturePack)current).set_ReferenceString(current.toString());
						((FeaturePack)current).updateReferenceStrings(inRoot, getChildren(), currentStep+"."+currentElementCount);
					}
					else
						System.err.println("Error updating references for " + current + " in " + getClass());
			}
		}
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//shopping/purchases/Purchases";
	}
  
	@Override
	public String toString()
	{
		List<FeaturePack> purchases = getPurchase();
		return purchases != null ? purchases.toString() : "New";
	}
	
	public FeaturePack newPurchaseAndroid()	{
		// The factory gets this node as parent before the pack is registered under
		// purchaseAndroid.
		FeaturePack inpurchaseAndroid = PackageFactory.newFeaturePack(this);
		addPurchaseAndroid(inpurchaseAndroid);
		return inpurchaseAndroid;
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf inLocalRoot, ModelPartContainerIf inGlobalRoot) {
		super.initDefaultValues(inLocalRoot, inGlobalRoot);
	}
	
    /**
     * Getter 'purchase'.
     */
    public List<FeaturePack> getPurchase() {
    	if(mPurchase == null)
    		mPurchase = new LinkedList();
        return mPurchase;
    }

    /**
     * Adder 'purchase'.
     */
    public void addPurchase(FeaturePack inpurchase) {
        add_Part(this, inpurchase, getPurchase(), PROPERTY_PURCHASE);
    }

    /**
     * Remove child 'purchase'.
     */
    public int removePurchase(FeaturePack inpurchase) {
        // Returns the pack's former index in the purchase list, or -1 when it is null or absent,
        // in which case neither list is touched.
        int result = -1;
        if (inpurchase != null) {
            result = getPurchase().indexOf(inpurchase);
            if (result > -1) {
                getPurchase().remove(inpurchase);
                remove_Child(inpurchase, PROPERTY_PURCHASE);
           }
        }
        return result;
    }

    /**
     * Getter 'offers'.
     */
    public List<FeaturePack> getOffers() {
    	if(mOffers == null)
    		mOffers = new LinkedList();
        return mOffers;
    }

    /**
     * Adder 'offers'.
     */
    public void addOffers(FeaturePack inoffers) {
        add_Part(this, inoffers, getOffers(), PROPERTY_OFFERS);
    }

    /**
     * Remove child 'offers'.
     */
    public int removeOffers(FeaturePack inoffers) {
        int result = -1;
        if (inoffers != null) {
            result = getOffers().indexOf(inoffers);
            if (result > -1) {
                getOffers().remove(inoffers);
                remove_Child(inoffers, PROPERTY_OFFERS);
           }
        }
        return result;
    }

    /**
     * Getter 'purchaseAndroid'.
     */
    public List<FeaturePack> getPurchaseAndroid() {
    	if(mPurchaseAndroid == null)
    		mPurchaseAndroid = new LinkedList();
        return mPurchaseAndroid;
    }

    /**
     * Adder 'purchaseAndroid'.
     */
    public void addPurchaseAndroid(FeaturePack inpurchaseAndroid) {
        add_Part(this, inpurchaseAndroid, getPurchaseAndroid(), PROPERTY_PURCHASEANDROID);
    }

    /**
     * Remove child 'purchaseAndroid'.
     */
    public int removePurchaseAndroid(FeaturePack inpurchaseAndroid) {
        int result = -1;
        if (inpurchaseAndroid != null) {
            result = getPurchaseAndroid().indexOf(inpurchaseAndroid);
            if (result > -1) {
                getPurchaseAndroid().remove(inpurchaseAndroid);
                remove_Child(inpurchaseAndroid, PROPERTY_PURCHASEANDROID);
           }
        }
        return result;
    }
    
    /**
     * checkSum
     */
    public String getCheckSum() {
		return mCheckSum != null ? mCheckSum.getValue() : null;
	}
	
	public void setCheckSum(String inCheckSum) {
		// An existing wrapper is updated in place and flagged changed, which the element writer
		// checks before emitting the attribute; the first call creates a wrapper and registers it
		// as a child instead.
		if (mCheckSum != null) {
			mCheckSum.setValue(inCheckSum);
            mCheckSum.set_Changed(true);
		}
		else
			setCheckSumWrapper(new StringWrapper(this, inCheckSum));
	}

    /**
     * checkSumWrapper.
     */
    public void setCheckSumWrapper(StringWrapper checkSum) {
        // Replaces the child wrapper while keeping its place in the child list: the old wrapper is
        // removed at its index and the new one is inserted there, so the attribute output order,
        // which follows child order, stays the same; with no previous wrapper the new one is
        // appended.
        if (mCheckSum != checkSum) {
    		int lastIndex = -1;
            if (mCheckSum != null) {
            	lastIndex = getChildren().indexOf(mCheckSum);
        		remove_Child(lastIndex, "checkSum");
            }
            mCheckSum = checkSum;
			if (mCheckSum != null) {
				mCheckSum.set_PropertyName("checkSum");
				if (lastIndex > -1)
	        		add_Child(lastIndex, mCheckSum, "checkSum");
				else
	        		add_Child(mCheckSum, "checkSum");
			}
        }
    }

    /**
     * Getter 'CheckSum'.
     */
    public StringWrapper getCheckSumWrapper() {
        return mCheckSum;
    }

    /**
     * token
     */
    public int getToken() {
		// Reports 0 when no token wrapper exists, so an unset token and an explicit 0 read the
		// same.
		return mToken != null ? mToken.getValue() : 0;
	}
	
	public void setToken(int inToken) {
		if (mToken != null) {
			mToken.setValue(inToken);
            mToken.set_Changed(true);
		}
		else
			setTokenWrapper(new IntegerWrapper(this, inToken));
	}

    /**
     * tokenWrapper.
     */
    public void setTokenWrapper(IntegerWrapper token) {
        // Uses the same index-preserving replacement as setCheckSumWrapper; passing null only
        // removes the current token wrapper.
        if (mToken != token) {
    		int lastIndex = -1;
            if (mToken != null) {
            	lastIndex = getChildren().indexOf(mToken);
        		remove_Child(lastIndex, "token");
            }
            mToken = token;
			if (mToken != null) {
				mToken.set_PropertyName("token");
				if (lastIndex > -1)
	        		add_Child(lastIndex, mToken, "token");
				else
	        		add_Child(mToken, "token");
			}
        }
    }

    /**
     * Getter 'Token'.
     */
    public IntegerWrapper getTokenWrapper() {
        return mToken;
    }

    /**
     * restored
     */
    public boolean isRestored() {
		return mRestored != null ? mRestored.getValue() : false;
	}
	
	public void setRestored(boolean inRestored) {
		if (mRestored != null) {
			mRestored.setValue(inRestored);
            mRestored.set_Changed(true);
		}
		else
			setRestoredWrapper(new BooleanWrapper(this, inRestored));
	}

    /**
     * restoredWrapper.
     */
    public void setRestoredWrapper(BooleanWrapper restored) {
        // Uses the same index-preserving replacement as the checkSum and token wrapper setters.
        if (mRestored != restored) {
    		int lastIndex = -1;
            if (mRestored != null) {
            	lastIndex = getChildren().indexOf(mRestored);
        		remove_Child(lastIndex, "restored");
            }
            mRestored = restored;
			if (mRestored != null) {
				mRestored.set_PropertyName("restored");
				if (lastIndex > -1)
	        		add_Child(lastIndex, mRestored, "restored");
				else
	        		add_Child(mRestored, "restored");
			}
        }
    }

    /**
     * Getter 'Restored'.
     */
    public BooleanWrapper getRestoredWrapper() {
        return mRestored;
    }

}
