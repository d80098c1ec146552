/*
 * Abstract base for playlist entries kept in a tree of model parts. It holds an ID, an unavailable
 * flag, a notify-unavailable flag, an integer workaround value and a preparation state, and
 * attaches each one to this entry as a child part. Getters read through the wrapper objects and
 * return a fixed default while a wrapper is absent. A value setter changes an existing wrapper in
 * place and marks it changed; otherwise it builds a new wrapper and attaches it through the
 * matching wrapper setter. Each wrapper setter puts a replacement back at its predecessor's child
 * index, and get_PropertyName maps a child back to its property by identity.
 */
package com.melririx.player.model.playlist;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class AbstractPlaylistEntry extends MelririxModelPart
{
	public static final String PROPERTY_PREPARATIONSTATE = "preparationState";
	public static final String PROPERTY_ID = "ID";
	public static final String PROPERTY_UNAVAILABLE = "unavailable";
	public static final String PROPERTY_WORKAROUND = "workaround";
	public static final String PROPERTY_NOTIFYUNAVAILABLE = "notifyUnavailable";
	/**
	 * Returned by get_DefaultName; the subclasses declare their own static field of the same name,
	 * which hides this one, and override get_DefaultName to return it.
	 */
	public static final QName DEFAULT_QNAME = new QName( "AbstractPlaylistEntry", DEFAULT_NAMESPACE );
	
	/**
	 * Each wrapper field stays null until its first set; while it is non-null, the same object is
	 * also a child of this part under its property name.
	 */
	private StringWrapper mID;
	private BooleanWrapper mUnavailable;
	/**
	 * Stored directly as a child part, with no value wrapper around it.
	 */
	private PlaylistEntryState mPreparationState;
	private IntegerWrapper mWorkaround;
	private BooleanWrapper mNotifyUnavailable;
	
	public AbstractPlaylistEntry(DefaultModelPart lParent)
	{
		super(lParent);
	}
	
	public Class get_ModelPartClass()
	{
		return AbstractPlaylistEntry.class;
	}
	
	/**
	 * Compares by reference, not equals, so only the exact wrapper objects held in these four
	 * fields match; any other child, including the preparation state, is resolved by the
	 * superclass.
	 */
	public String get_PropertyName(ModelPart lContainedChild)
	{
		return (getIDWrapper() == lContainedChild ? PROPERTY_ID : getUnavailableWrapper() == lContainedChild ? PROPERTY_UNAVAILABLE : getWorkaroundWrapper() == lContainedChild ? PROPERTY_WORKAROUND : getNotifyUnavailableWrapper() == lContainedChild ? PROPERTY_NOTIFYUNAVAILABLE : super.get_PropertyName( lContainedChild ));
	}
	
	public QName get_DefaultName()
	{
		return DEFAULT_QNAME;
	}
	
	public String get_EClassName()
	{
		return "http://www.airsuite.de#//playlist/AbstractPlaylistEntry";
	}
	
	public Class get_IdDefinedIn()
	{
		return AbstractPlaylistEntry.class;
	}
	
	/**
	 * Names "ID" as the property carrying this entry's identifier; both subclasses shown return
	 * the same name.
	 */
	public String hasId()
	{
		return PROPERTY_ID;
	}
	
	/**
	 * A missing ID yields "" rather than null, so the result can be printed or concatenated
	 * without a null check.
	 */
	public String toString()
	{
		String lResult = getID();
		if (lResult == null)
		{
			lResult = "";
		}
		return lResult;
	}
	
	/**
	 * A reference placeholder defers to the superclass; any other entry is referenced by its
	 * framework id from get_Id.
	 */
	public String get_ReferenceString(ModelPart lReferencer)
	{
		return (is_ReferencePlaceHolder() ? super.get_ReferenceString( lReferencer ) : get_Id());
	}
	
	public void initDefaultValues(ModelPartContainerIf lLocalRoot, ModelPartContainerIf lGlobalRoot)
	{
		super.initDefaultValues( lLocalRoot, lGlobalRoot );
	}
	
	public String getID()
	{
		return (mID != null ? mID.getValue() : null);
	}
	
	/**
	 * The first call attaches a new wrapper as a child; later calls change that wrapper in place
	 * and call set_Changed, which the first-call path does not do itself.
	 */
	public void setID(String inID)
	{
		if (mID != null)
		{
			mID.setValue( inID );
			mID.set_Changed( true );
		}
		else
		{
			setIDWrapper( new StringWrapper( this, inID ) );
		}
	}
	
	/**
	 * Same-object calls do nothing. Example: with children [A, oldID, B], indexOf gives 1, the old
	 * wrapper is removed and the new one is inserted at 1, giving [A, newID, B]; a first wrapper
	 * is simply appended, and null only removes.
	 */
	public void setIDWrapper(StringWrapper _ID)
	{
		if (mID != _ID)
		{
			int lPosition = -1;
			if (mID != null)
			{
				// The index is read before removal because removing the child shifts the later
				// siblings down.
				lPosition = getChildren().indexOf( mID );
				remove_Child( lPosition, PROPERTY_ID );
			}
			mID = _ID;
			if (mID != null)
			{
				mID.set_PropertyName( PROPERTY_ID );
				if (lPosition > -1)
				{
					add_Child( lPosition, mID, PROPERTY_ID );
				}
				else
				{
					add_Child( mID, PROPERTY_ID );
				}
			}
		}
	}
	
	public StringWrapper getIDWrapper()
	{
		return mID;
	}
	
	/**
	 * False both when no wrapper exists and when it holds false; getUnavailableWrapper tells the
	 * two cases apart.
	 */
	public boolean isUnavailable()
	{
		return (mUnavailable != null ? mUnavailable.getValue() : false);
	}
	
	public void setUnavailable(boolean inunavailable)
	{
		if (mUnavailable != null)
		{
			mUnavailable.setValue( inunavailable );
			mUnavailable.set_Changed( true );
		}
		else
		{
			setUnavailableWrapper( new BooleanWrapper( this, inunavailable ) );
		}
	}
	
	public void setUnavailableWrapper(BooleanWrapper _Unavailable)
	{
		if (mUnavailable != _Unavailable)
		{
			int lPosition = -1;
			if (mUnavailable != null)
			{
				lPosition = getChildren().indexOf( mUnavailable );
				remove_Child( lPosition, PROPERTY_UNAVAILABLE );
			}
			mUnavailable = _Unavailable;
			if (mUnavailable != null)
			{
				mUnavailable.set_PropertyName( PROPERTY_UNAVAILABLE );
				if (lPosition > -1)
				{
					add_Child( lPosition, mUnavailable, PROPERTY_UNAVAILABLE );
				}
				else
				{
					add_Child( mUnavailable, PROPERTY_UNAVAILABLE );
				}
			}
		}
	}
	
	public BooleanWrapper getUnavailableWrapper()
	{
		return mUnavailable;
	}

	public PlaylistEntryState getPreparationState()
	{
		return mPreparationState;
	}

	/**
	 * Follows the wrapper setters' index-preserving replacement, but assigns the field before
	 * remove_Child in the replace branch and sets no property name on the child; the name is only
	 * passed to add_Child.
	 */
	public void setPreparationState(PlaylistEntryState inpreparationState)
	{
		if (mPreparationState != inpreparationState)
		{
			int lPosition = -1;
			if (mPreparationState != null)
			{
				lPosition = getChildren().indexOf( mPreparationState );
				mPreparationState = inpreparationState;
				remove_Child( lPosition, PROPERTY_PREPARATIONSTATE );
			}
			else
			{
				mPreparationState = inpreparationState;
			}
			if (lPosition > -1)
			{
				add_Child( lPosition, mPreparationState, PROPERTY_PREPARATIONSTATE );
			}
			else
			{
				add_Child( mPreparationState, PROPERTY_PREPARATIONSTATE );
			}
		}
	}
	
	/**
	 * Each concrete entry supplies its own preparation step.
	 */
	public abstract void prepare();

	/**
	 * Returns 0 when no wrapper is attached, which matches an explicitly stored 0.
	 */
	public int getWorkaround()
	{
		return (mWorkaround != null ? mWorkaround.getValue() : 0);
	}
	
	public void setWorkaround(int inworkaround)
	{
		if (mWorkaround != null)
		{
			mWorkaround.setValue( inworkaround );
			mWorkaround.set_Changed( true );
		}
		else
		{
			setWorkaroundWrapper( new IntegerWrapper( this, inworkaround ) );
		}
	}
	
	/**
	 * Follows the same replace-at-index rule as setIDWrapper, under the "workaround" property
	 * name.
	 */
	public void setWorkaroundWrapper(IntegerWrapper _Workaround)
	{
		if (mWorkaround != _Workaround)
		{
			int lPosition = -1;
			if (mWorkaround != null)
			{
				lPosition = getChildren().indexOf( mWorkaround );
				remove_Child( lPosition, PROPERTY_WORKAROUND );
			}
			mWorkaround = _Workaround;
			if (mWorkaround != null)
			{
				mWorkaround.set_PropertyName( PROPERTY_WORKAROUND );
				if (lPosition > -1)
				{
					add_Child( lPosition, mWorkaround, PROPERTY_WORKAROUND );
				}
				else
				{
					add_Child( mWorkaround, PROPERTY_WORKAROUND );
				}
			}
		}
	}
	
	public IntegerWrapper getWorkaroundWrapper()
	{
		return mWorkaround;
	}

	/**
	 * Defaults to false until a wrapper is attached.
	 */
	public boolean isNotifyUnavailable()
	{
		return (mNotifyUnavailable != null ? mNotifyUnavailable.getValue() : false);
	}

	public void setNotifyUnavailable(boolean innotifyUnavailable)
	{
		if (mNotifyUnavailable != null)
		{
			mNotifyUnavailable.setValue( innotifyUnavailable );
			mNotifyUnavailable.set_Changed( true );
		}
		else
		{
			setNotifyUnavailableWrapper( new BooleanWrapper( this, innotifyUnavailable ) );
		}
	}

	/**
	 * Follows the same replace-at-index rule as setIDWrapper; passing null detaches the child and
	 * the getter falls back to false.
	 */
	public void setNotifyUnavailableWrapper(BooleanWrapper _NotifyUnavailable)
	{
		if (mNotifyUnavailable != _NotifyUnavailable)
		{
			int lPosition = -1;
			if (mNotifyUnavailable != null)
			{
				lPosition = getChildren().indexOf( mNotifyUnavailable );
				remove_Child( lPosition, PROPERTY_NOTIFYUNAVAILABLE );
			}
			mNotifyUnavailable = _NotifyUnavailable;
			if (mNotifyUnavailable != null)
			{
				mNotifyUnavailable.set_PropertyName( PROPERTY_NOTIFYUNAVAILABLE );
				if (lPosition > -1)
				{
					add_Child( lPosition, mNotifyUnavailable, PROPERTY_NOTIFYUNAVAILABLE );
				}
				else
				{
					add_Child( mNotifyUnavailable, PROPERTY_NOTIFYUNAVAILABLE );
				}
			}
		}
	}
	
	public BooleanWrapper getNotifyUnavailableWrapper()
	{
		return mNotifyUnavailable;
	}
}
