/*
 * Holds one remote playback as a model element whose scalar properties live in wrapper objects,
 * each registered as a child under a fixed property name. A plain setter either updates the
 * existing wrapper in place and flags it changed, or builds a new wrapper and passes it to the
 * matching wrapper setter, which puts it into the old wrapper's slot among the children. Plain
 * getters read through the wrappers and fall back to null or false while no wrapper exists. The
 * state and the request action are stored as child parts directly, and the speaker list is created
 * on first use and filled through add_Part.
 */
package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class RemotePlayback extends MelririxModelPart {
	/**
	 * Names under which children are registered; get_PropertyName maps the six wrapper fields back
	 * to these, while state, request action and speakers are left to the superclass lookup.
	 */
	public static final java.lang.String PROPERTY_IDENTIFIER = "identifier";
	public static final java.lang.String PROPERTY_CURRENTTITLE = "currentTitle";
	public static final java.lang.String PROPERTY_STATE = "state";
	public static final java.lang.String PROPERTY_REQUESTACTION = "requestAction";
	public static final java.lang.String PROPERTY_EXCLUSIVEONDEVICE = "exclusiveOnDevice";
	public static final java.lang.String PROPERTY_PLAYINGONSPEAKER = "playingOnSpeaker";
	public static final java.lang.String PROPERTY_CURRENTARTIST = "currentArtist";
	public static final java.lang.String PROPERTY_HASMULTIPLEITEMS = "hasMultipleItems";
	public static final java.lang.String PROPERTY_WAITINGFORCONNECTION = "waitingForConnection";

	/**DEFAULT_QNAME is a QName*/
	public final static QName DEFAULT_QNAME = new QName("RemotePlayback", DEFAULT_NAMESPACE);

	/**mIdentifier is a field*/
	private StringWrapper mIdentifier;
	
	/**mCurrentTitle is a field*/
	private StringWrapper mCurrentTitle;
	
	/**mState is a field*/
	private com.melririx.player.model.spatial.PlaybackState mState;
	
	/**mRequestAction is a field*/
	private RemotePlaybackActions mRequestAction;
	
	/**mExclusiveOnDevice is a field*/
	private StringWrapper mExclusiveOnDevice;
	
	/**mPlayingOnSpeaker is a field*/
	private java.util.List<com.melririx.player.model.configuration.devices.SpeakerModel> mPlayingOnSpeaker;
	
	/**mCurrentArtist is a field*/
	private StringWrapper mCurrentArtist;
	
	/**mHasMultipleItems is a field*/
	private BooleanWrapper mHasMultipleItems;
	
	/**mWaitingForConnection is a field*/
	private BooleanWrapper mWaitingForConnection;
	
	
	/**	
	 * Creates a new RemotePlayback-instance with default values
	 * @param parent the new model element's container.
	 */
	public RemotePlayback( DefaultModelPart parent) {
		// Only hands over the parent; every property field stays null, so the plain getters return
		// null or false until a setter runs.
		super(parent);
	}

	/**@return A instance of {@link java.lang.Class} */
	public Class get_ModelPartClass() {
		return RemotePlayback.class;
	}

	/**
	 * override it to create a propertyName for children	
	 * @param containedChild of this
	 * @return a property name for containedChild
	 */
	public String get_PropertyName(ModelPart containedChild) {
		// Compares by reference, so only the wrapper instance held right now matches; an equal but
		// different wrapper, and any child not listed here, goes to the superclass.
		return getIdentifierWrapper() == containedChild ? PROPERTY_IDENTIFIER 
			: getCurrentTitleWrapper() == containedChild ? PROPERTY_CURRENTTITLE 
			: getExclusiveOnDeviceWrapper() == containedChild ? PROPERTY_EXCLUSIVEONDEVICE 
			: getCurrentArtistWrapper() == containedChild ? PROPERTY_CURRENTARTIST 
			: getHasMultipleItemsWrapper() == containedChild ? PROPERTY_HASMULTIPLEITEMS 
			: getWaitingForConnectionWrapper() == containedChild ? PROPERTY_WAITINGFORCONNECTION 
			: super.get_PropertyName(containedChild);
	}
	
// ModelPart implementation


	/**@return a org.dom4j.QName as name of this model element*/
	public org.dom4j.QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	/**@return the related EClass name. It is a unique identifier used in files like .ecore*/
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/RemotePlayback";
	}

	/*
	 * (non-Javadoc)
	 * @see ModelPart#toString()
	 */
	public String toString() {
		StringWrapper o = getIdentifierWrapper();
		// Shows the identifier wrapper's text, or "New" before any identifier wrapper exists; a
		// wrapper that holds null still takes the first branch.
		return o != null ? o.toString() : "New";
	}

	/**initialises the default values*/
	public void initDefaultValues( ModelPartContainerIf localRoot,ModelPartContainerIf globalRoot) {
		// Adds no defaults of its own and leaves all initialisation to the superclass.
		super.initDefaultValues(localRoot,globalRoot);
	}

	
// INTERNAL
	// Setter/Getters

	/**
	 * @return mIdentifier
	 */
	public String getIdentifier() {
		// Returns null both when no wrapper exists and when the wrapper holds null, so the two
		// cases look the same here.
		return (mIdentifier != null) ? mIdentifier.getValue() : null;
	}
	/**
	 *
	 * @param inidentifier new value to set as mIdentifier
	 */
	public void setIdentifier(String inidentifier) {
		// Reusing the wrapper keeps its place among the children, and set_Changed marks the
		// update; without one, a new wrapper parented to this part is created, even for a null
		// value, and attached through setIdentifierWrapper.
		if (mIdentifier != null) {
			mIdentifier.setValue(inidentifier);
			mIdentifier.set_Changed(true);
		} else {
			setIdentifierWrapper(new StringWrapper (this,inidentifier));
		}
	}
	/**
	 * @param _Identifier
	 */
	public void setIdentifierWrapper(StringWrapper _Identifier) {
		// Passing the instance already held does nothing. Otherwise the old wrapper's child index
		// is read before removal, so the new one goes back into that slot: an old wrapper at index
		// 2 means the new one is inserted at 2, and with no old wrapper it is appended. Passing
		// null only detaches the old wrapper.
		if(mIdentifier != _Identifier) {
			int position = -1;
			if (mIdentifier != null) {
				position = getChildren().indexOf(mIdentifier);
				remove_Child(position,PROPERTY_IDENTIFIER);
			}
			mIdentifier = _Identifier;
			if (mIdentifier != null) {
				// The wrapper gets its property name before it is added as a child, so it carries
				// the name from the moment it joins.
				mIdentifier.set_PropertyName(PROPERTY_IDENTIFIER);
				if (position > -1 ) {	
					add_Child(position, mIdentifier, PROPERTY_IDENTIFIER);
				} else {		
					add_Child(mIdentifier, PROPERTY_IDENTIFIER);
				}
			}
		}
	}

	/**
	 * @return mIdentifier
	 */
	public StringWrapper getIdentifierWrapper() {
		return mIdentifier;
	}

	/**
	 * @return mCurrentTitle
	 */
	public String getCurrentTitle() {
		return (mCurrentTitle != null) ? mCurrentTitle.getValue() : null;
	}
	/**
	 *
	 * @param incurrentTitle new value to set as mCurrentTitle
	 */
	public void setCurrentTitle(String incurrentTitle) {
		// Same update-in-place-or-create pattern as setIdentifier, here for the title.
		if (mCurrentTitle != null) {
			mCurrentTitle.setValue(incurrentTitle);
			mCurrentTitle.set_Changed(true);
		} else {
			setCurrentTitleWrapper(new StringWrapper (this,incurrentTitle));
		}
	}
	/**
	 * @param _CurrentTitle
	 */
	public void setCurrentTitleWrapper(StringWrapper _CurrentTitle) {
		// Swaps the title wrapper into the old one's child slot in the same way as
		// setIdentifierWrapper.
		if(mCurrentTitle != _CurrentTitle) {
			int position = -1;
			if (mCurrentTitle != null) {
				position = getChildren().indexOf(mCurrentTitle);
				remove_Child(position,PROPERTY_CURRENTTITLE);
			}
			mCurrentTitle = _CurrentTitle;
			if (mCurrentTitle != null) {
				mCurrentTitle.set_PropertyName(PROPERTY_CURRENTTITLE);
				if (position > -1 ) {	
					add_Child(position, mCurrentTitle, PROPERTY_CURRENTTITLE);
				} else {		
					add_Child(mCurrentTitle, PROPERTY_CURRENTTITLE);
				}
			}
		}
	}

	/**
	 * @return mCurrentTitle
	 */
	public StringWrapper getCurrentTitleWrapper() {
		return mCurrentTitle;
	}

	/**
	 * @return mState
	 */
	public com.melririx.player.model.spatial.PlaybackState getState() {
		return mState;
	}

	/**
	 *
	 * @param instate new value to set
	 */
	public void setState(com.melririx.player.model.spatial.PlaybackState instate) {
		// Compares by reference, so passing the state object already held does nothing.
		if (mState != instate) {
			int position = -1;
			if (mState != null) {
				// The index is read before mState is reassigned, since afterwards the field would
				// point at the new object and indexOf would look up the wrong one.
				position = getChildren().indexOf(mState);
				mState = instate;
				remove_Child(position,"state");
			} else {
				mState = instate;
			}
			// The new state takes the old one's child index, e.g. an old state at index 1 means
			// the new one is added at 1; otherwise it is appended.
			if (position > -1 ) {	
				add_Child(position, mState, "state");
			} else {		
				add_Child(mState, "state");
			}
		}
	}

	/**
	 * @return mRequestAction
	 */
	public RemotePlaybackActions getRequestAction() {
		return mRequestAction;
	}

	/**
	 *
	 * @param inrequestAction new value to set
	 */
	public void setRequestAction(RemotePlaybackActions inrequestAction) {
		// Follows the same steps as setState: a reference check, then the old action's index is
		// read before the field is reassigned, so the new action takes its slot.
		if (mRequestAction != inrequestAction) {
			int position = -1;
			if (mRequestAction != null) {
				position = getChildren().indexOf(mRequestAction);
				mRequestAction = inrequestAction;
				remove_Child(position,"requestAction");
			} else {
				mRequestAction = inrequestAction;
			}
			if (position > -1 ) {	
				add_Child(position, mRequestAction, "requestAction");
			} else {		
				add_Child(mRequestAction, "requestAction");
			}
		}
	}

	/**
	 * @return mExclusiveOnDevice
	 */
	public String getExclusiveOnDevice() {
		return (mExclusiveOnDevice != null) ? mExclusiveOnDevice.getValue() : null;
	}
	/**
	 *
	 * @param inexclusiveOnDevice new value to set as mExclusiveOnDevice
	 */
	public void setExclusiveOnDevice(String inexclusiveOnDevice) {
		// Same update-in-place-or-create pattern as setIdentifier, for the exclusive device value.
		if (mExclusiveOnDevice != null) {
			mExclusiveOnDevice.setValue(inexclusiveOnDevice);
			mExclusiveOnDevice.set_Changed(true);
		} else {
			setExclusiveOnDeviceWrapper(new StringWrapper (this,inexclusiveOnDevice));
		}
	}
	/**
	 * @param _ExclusiveOnDevice
	 */
	public void setExclusiveOnDeviceWrapper(StringWrapper _ExclusiveOnDevice) {
		// Keeps the old exclusive device wrapper's child position when it is replaced, as
		// setIdentifierWrapper does.
		if(mExclusiveOnDevice != _ExclusiveOnDevice) {
			int position = -1;
			if (mExclusiveOnDevice != null) {
				position = getChildren().indexOf(mExclusiveOnDevice);
				remove_Child(position,PROPERTY_EXCLUSIVEONDEVICE);
			}
			mExclusiveOnDevice = _ExclusiveOnDevice;
			if (mExclusiveOnDevice != null) {
				mExclusiveOnDevice.set_PropertyName(PROPERTY_EXCLUSIVEONDEVICE);
				if (position > -1 ) {	
					add_Child(position, mExclusiveOnDevice, PROPERTY_EXCLUSIVEONDEVICE);
				} else {		
					add_Child(mExclusiveOnDevice, PROPERTY_EXCLUSIVEONDEVICE);
				}
			}
		}
	}

	/**
	 * @return mExclusiveOnDevice
	 */
	public StringWrapper getExclusiveOnDeviceWrapper() {
		return mExclusiveOnDevice;
	}

	/**
	 * @return mPlayingOnSpeaker
	 */
	public java.util.List<com.melririx.player.model.configuration.devices.SpeakerModel> getPlayingOnSpeaker() {
		// Created on first use, so this getter never returns null and callers can read or change
		// the returned list directly.
		if (mPlayingOnSpeaker == null) {
			mPlayingOnSpeaker = new java.util.LinkedList<com.melririx.player.model.configuration.devices.SpeakerModel>();
		}
		return mPlayingOnSpeaker;
	}
	/**
	 *
	 * @param inplayingOnSpeaker value to add to mPlayingOnSpeaker
	 */
	public void addPlayingOnSpeaker(com.melririx.player.model.configuration.devices.SpeakerModel inplayingOnSpeaker) {

		// Gives add_Part this part, the speaker, the backing list from the getter and the property
		// name; using the getter makes sure the list exists first.
		add_Part(this, inplayingOnSpeaker, getPlayingOnSpeaker(), PROPERTY_PLAYINGONSPEAKER);
	}
	/**
	 *
	 * @param inplayingOnSpeaker value to remove from mPlayingOnSpeaker
	 */
	public int removePlayingOnSpeaker(com.melririx.player.model.configuration.devices.SpeakerModel inplayingOnSpeaker) {
		// Returns the speaker's index from before removal, or -1 for null or a speaker not in the
		// list; e.g. removing the second of three speakers returns 1. A found speaker is removed
		// from both the list and the children.
		int index = -1 ;
		if (inplayingOnSpeaker != null) {
			index = getPlayingOnSpeaker().indexOf(inplayingOnSpeaker);
			if ( index > -1) {
				getPlayingOnSpeaker().remove(inplayingOnSpeaker);
				remove_Child(inplayingOnSpeaker,PROPERTY_PLAYINGONSPEAKER);
			}
		}
		return index;
	}

	/**
	 * @return mCurrentArtist
	 */
	public String getCurrentArtist() {
		return (mCurrentArtist != null) ? mCurrentArtist.getValue() : null;
	}
	/**
	 *
	 * @param incurrentArtist new value to set as mCurrentArtist
	 */
	public void setCurrentArtist(String incurrentArtist) {
		// Same update-in-place-or-create pattern as setIdentifier, for the artist.
		if (mCurrentArtist != null) {
			mCurrentArtist.setValue(incurrentArtist);
			mCurrentArtist.set_Changed(true);
		} else {
			setCurrentArtistWrapper(new StringWrapper (this,incurrentArtist));
		}
	}
	/**
	 * @param _CurrentArtist
	 */
	public void setCurrentArtistWrapper(StringWrapper _CurrentArtist) {
		// Keeps the old artist wrapper's child position when it is replaced, as
		// setIdentifierWrapper does.
		if(mCurrentArtist != _CurrentArtist) {
			int position = -1;
			if (mCurrentArtist != null) {
				position = getChildren().indexOf(mCurrentArtist);
				remove_Child(position,PROPERTY_CURRENTARTIST);
			}
			mCurrentArtist = _CurrentArtist;
			if (mCurrentArtist != null) {
				mCurrentArtist.set_PropertyName(PROPERTY_CURRENTARTIST);
				if (position > -1 ) {	
					add_Child(position, mCurrentArtist, PROPERTY_CURRENTARTIST);
				} else {		
					add_Child(mCurrentArtist, PROPERTY_CURRENTARTIST);
				}
			}
		}
	}

	/**
	 * @return mCurrentArtist
	 */
	public StringWrapper getCurrentArtistWrapper() {
		return mCurrentArtist;
	}

	/**
	 * @return mHasMultipleItems
	 */
	public boolean isHasMultipleItems() {
		// Reads false while no wrapper exists, so an unset flag looks like false here;
		// getHasMultipleItemsWrapper returns null in that case.
		return (mHasMultipleItems != null) ? mHasMultipleItems.getValue() : false;
	}
	/**
	 *
	 * @param inhasMultipleItems new value to set as mHasMultipleItems
	 */
	public void setHasMultipleItems(boolean inhasMultipleItems) {
		// Same pattern as the string setters; a new BooleanWrapper is created even when the first
		// value set is false.
		if (mHasMultipleItems != null) {
			mHasMultipleItems.setValue(inhasMultipleItems);
			mHasMultipleItems.set_Changed(true);
		} else {
			setHasMultipleItemsWrapper(new BooleanWrapper (this,inhasMultipleItems));
		}
	}
	/**
	 * @param _HasMultipleItems
	 */
	public void setHasMultipleItemsWrapper(BooleanWrapper _HasMultipleItems) {
		// Keeps the old flag wrapper's child position when it is replaced, as setIdentifierWrapper
		// does.
		if(mHasMultipleItems != _HasMultipleItems) {
			int position = -1;
			if (mHasMultipleItems != null) {
				position = getChildren().indexOf(mHasMultipleItems);
				remove_Child(position,PROPERTY_HASMULTIPLEITEMS);
			}
			mHasMultipleItems = _HasMultipleItems;
			if (mHasMultipleItems != null) {
				mHasMultipleItems.set_PropertyName(PROPERTY_HASMULTIPLEITEMS);
				if (position > -1 ) {	
					add_Child(position, mHasMultipleItems, PROPERTY_HASMULTIPLEITEMS);
				} else {		
					add_Child(mHasMultipleItems, PROPERTY_HASMULTIPLEITEMS);
				}
			}
		}
	}

	/**
	 * @return mHasMultipleItems
	 */
	public BooleanWrapper getHasMultipleItemsWrapper() {
		return mHasMultipleItems;
	}

	/**
	 * @return mWaitingForConnection
	 */
	public boolean isWaitingForConnection() {
		// Like isHasMultipleItems, this returns false while no wrapper has been created.
		return (mWaitingForConnection != null) ? mWaitingForConnection.getValue() : false;
	}
	/**
	 *
	 * @param inwaitingForConnection new value to set as mWaitingForConnection
	 */
	public void setWaitingForConnection(boolean inwaitingForConnection) {
		// Updates the existing wrapper and flags it changed, or creates one through
		// setWaitingForConnectionWrapper.
		if (mWaitingForConnection != null) {
			mWaitingForConnection.setValue(inwaitingForConnection);
			mWaitingForConnection.set_Changed(true);
		} else {
			setWaitingForConnectionWrapper(new BooleanWrapper (this,inwaitingForConnection));
		}
	}
	/**
	 * @param _WaitingForConnection
	 */
	public void setWaitingForConnectionWrapper(BooleanWrapper _WaitingForConnection) {
		if(mWaitingForConnection != _WaitingForConnection) {
			int position = -1;
			if (mWaitingForConnection != null) {
				position = getChildren().indexOf(mWaitingForConnection);
				remove_Child(position,PROPERTY_WAITINGFORCONNECTION);
			}
			mWaitingForConnection = _WaitingForConnection;
			if (mWaitingForConnection != null) {
				mWaitingForConnection.set_PropertyName(PROPERTY_WAITINGFORCONNECTION);
				if (position > -1 ) {	
					add_Child(position, mWaitingForConnection, PROPERTY_WAITINGFORCONNECTION);
				} else {		
					add_Child(mWaitingForConnection, PROPERTY_WAITINGFORCONNECTION);
				}
			}
		}
	}

	/**
	 * @return mWaitingForConnection
	 */
	public BooleanWrapper getWaitingForConnectionWrapper() {
		return mWaitingForConnection;
	}

}
