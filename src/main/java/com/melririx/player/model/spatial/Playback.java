/*
 * Holds the observable state of one playback as a tree of model children: reference properties
 * (playlist, position, state, current and actual item, exclusive device, navigation style) and
 * primitive properties boxed in wrapper children (volume, play position and several flags and
 * messages). Setters keep the parent's children list in step with the fields, putting a
 * replacement at the index of the child it replaces so the child order stays put. Getters fall
 * back to fixed defaults while a property is unset. get_PropertyName maps a child back to its
 * property key by identity, and updateReferenceStrings builds path strings for the position child.
 * Concrete subclasses supply the transport commands such as play, pause, seek and skip.
 */
package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.spatial.util.XyzCoordinate;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Abstract base: every field below is mirrored as a child of this model part, so any change must
 * go through the matching setter rather than a direct field write, or the children list and the
 * field will disagree.
 */
public abstract class Playback extends MelririxModelPart {

	/**
	 * Returned by get_DefaultName as the element name of this part in the model namespace.
	 */
	public static final QName DEFAULT_QNAME = new QName("Playback", MelririxModelPart.DEFAULT_NAMESPACE);
	public static final String PROPERTY_PLAYLIST = "playlist";
	/**
	 * Also present in getChildren once set; setPlaylist keeps the two in sync.
	 */
	private com.melririx.player.model.playlist.Playlist mPlaylist;
	
	private PlaybackState defaultState;
	private PlaybackState mState;
	
	private AbstractDevice mExclusiveDevice;
	
	private PlaybackNavigationStyle defaultNavigationStyle;
	private PlaybackNavigationStyle mNavigationStyle;
	
	public static final String PROPERTY_ACTUALITEM = "actualItem";
	private AbstractPlaylistEntry mActualItem;
	
	private XyzCoordinate mPosition;

	/**
	 * Null until setVolume or setVolumeWrapper installs a wrapper; until then getVolume reports
	 * 50.
	 */
	private IntegerWrapper mVolume;
	private AbstractPlaylistEntry mCurrentItem;

	private BooleanWrapper mCanSeek;

	private BooleanWrapper mIsWaitForNewData;

	/**
	 * Contains the current playing time of the playback in seconds.
	 * Has the special meaning -1, that this info is not available.
	 */
	private DoubleWrapper mPlayPosition;

	private BooleanWrapper mFlashlight;

	private BooleanWrapper mLoop;

	private BooleanWrapper mScheduledPlaybackUpdate;

	
	private StringWrapper mLastErrorMessage;

	public Playback(DefaultModelPart parent) {
		super(parent);
	
	}
	
	@Override
	public Class get_ModelPartClass() {
		// Returns the abstract base class, not the runtime subclass, so all concrete playbacks
		// report the same model part class.
		return Playback.class;
	}

	/**
	 * Matches by reference identity (==), not equals, against the position and the wrapper
	 * children; playlist, state, items, device and navigation style are not matched here and are
	 * resolved by the superclass.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		if (this.getPosition() == containedChild) {
			return PROPERTY_POSITION;
		} else if (this.getVolumeWrapper() == containedChild) {
			return PROPERTY_VOLUME;
		} else if (this.getPlayPositionWrapper() == containedChild) {
			return PROPERTY_PLAYPOSITION;
		} else if (this.getCanSeekWrapper() == containedChild) {
			return PROPERTY_CANSEEK;
		} else if (this.getIsWaitForNewDataWrapper() == containedChild) {
			return PROPERTY_ISWAITFORNEWDATA;
		} else if (this.getFlashlightWrapper() == containedChild) {
			return PROPERTY_FLASHLIGHT;
		} else if (this.getLoopWrapper() == containedChild) {
			return PROPERTY_LOOP;
		} else if (this.getScheduledPlaybackUpdateWrapper() == containedChild) {
			return PROPERTY_SCHEDULEDPLAYBACKUPDATE;
		} else if (this.getLastErrorMessageWrapper() == containedChild) {
			return PROPERTY_LASTERRORMESSAGE;
		} else {
			return super.get_PropertyName(containedChild);
		}
	}
	

	public void updateReferenceStrings(MelririxModelPart o,	List parentChildren, String referenceString) {

		if (parentChildren == null) {
			// Only the local copy of the parameter changes; the caller's string is untouched.
			referenceString = "#/";
		}
		
		Object current = null;
		Iterator it = this.getChildren().iterator();
		// Counts how many children carried each property name so far; the count is stored but the
		// path built below uses the name alone.
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		while (it.hasNext()) {
			current = it.next();
			if (current instanceof DefaultModelPart) {
				
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				int currentElementCount = 0;
				Integer currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger;
				}
				
				StringBuilder sb = new StringBuilder(String.valueOf(referenceString));
				sb.append("/@");
				sb.append(elementName);
				String currentReferenceString = sb.toString();
				elementNames.put(elementName, currentElementCount + 1);
				// Only the child that is both an XyzCoordinate and the current position gets a
				// reference string and recursion; it receives this part's children list as its
				// parentChildren, so the recursive call does not reset its base to "#/".
				if (current instanceof XyzCoordinate && this.getPosition() == current) {
					((XyzCoordinate)current).set_ReferenceString(currentReferenceString);
					((XyzCoordinate)current).updateReferenceStrings(o, getChildren(), currentReferenceString);
				} else {
					// Reached by any other DefaultModelPart child; it is reported to standard
					// error and skipped, and the loop carries on.
					System.err.println("Error updating references for " + current + " in " + this.getClass());
				}		
			}
		}
	}

	@Override
	public QName get_DefaultName() {
		// Same QName as DEFAULT_QNAME.
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//spatial/Playback";
	}
	
	@Override
	public String toString() {
		// Shows the playlist's text when one is set and "New" otherwise, so the text changes as
		// soon as setPlaylist runs.
		com.melririx.player.model.playlist.Playlist o = this.getPlaylist();
		return (o != null) ? o.toString() : "New";
	}
	
	/**
	 * The factory gets this part as parent; setPosition then replaces any previous position child
	 * at its old index, or appends the new one if there was none.
	 */
	public XyzCoordinate newPosition() {
		XyzCoordinate inposition;
		inposition = PackageFactory.newXyzCoordinate(this);
		setPosition(inposition);
		return inposition;
	}
	
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		// Adds nothing to the superclass defaults; unset properties rely on the fallbacks in the
		// getters instead.
		super.initDefaultValues(localRoot, globalRoot);
	}


	public com.melririx.player.model.playlist.Playlist getPlaylist() {
		return mPlaylist;
	}
	
	/**
	 * Same identity check as the other reference setters: passing the current playlist does
	 * nothing. Example: an old playlist at child index 2 is removed and the new one is inserted at
	 * index 2; with no old playlist, or one not found in the children (indexOf gives -1), the new
	 * one is appended.
	 */
	public void setPlaylist(com.melririx.player.model.playlist.Playlist inplaylist) {
		if (mPlaylist != inplaylist) {
			int position = -1;
			if (mPlaylist != null) {
				position = this.getChildren().indexOf(mPlaylist);
				// The field already holds the new value when remove_Child runs for the old index.
				this.mPlaylist = inplaylist;
				this.remove_Child(position, PROPERTY_PLAYLIST);
			} else {
				this.mPlaylist = inplaylist;
			}
			// position stays -1 both when there was no previous value and when indexOf could not
			// find it, and both cases append.
			if (position > -1) {
				this.add_Child(position, mPlaylist, PROPERTY_PLAYLIST);
			} else {
				this.add_Child(mPlaylist, PROPERTY_PLAYLIST);
			}
		}
	}

	public XyzCoordinate getPosition() {
		return mPosition;
	}

	/**
	 * Same replace-at-same-index scheme as setPlaylist, keyed by PROPERTY_POSITION.
	 */
	public void setPosition(XyzCoordinate inposition) {
		if (mPosition != inposition) {
			int position = -1;
			if (mPosition != null) {
				position = this.getChildren().indexOf(mPosition);
				this.mPosition = inposition;
				this.remove_Child(position, PROPERTY_POSITION);
			} else {
				this.mPosition = inposition;
			}
			if (position > -1) {
				this.add_Child(position, mPosition, PROPERTY_POSITION);
			} else {
				this.add_Child(mPosition, PROPERTY_POSITION);
			}
		}
	}
	public PlaybackState getState() {
		// Never returns null: an unset state reads as STOPPED_LITERAL, although no child exists
		// for it until setState is called.
		return (mState != null) ? mState : PlaybackState.STOPPED_LITERAL;
	}
	
	/**
	 * State values are the shared static literals of PlaybackState, each built with a null parent,
	 * and they are added as children here like any other reference.
	 */
	public void setState(PlaybackState instate) {
		if (mState != instate) {
			int position = -1;
			if (mState != null) {
				position = this.getChildren().indexOf(mState);
				this.mState = instate;
				this.remove_Child(position, PROPERTY_STATE);
			} else {
				this.mState = instate;
			}
			if (position > -1) {
				this.add_Child(position, mState, PROPERTY_STATE);
			} else {
				this.add_Child(mState, PROPERTY_STATE);
			}
		}
	}
	
	public AbstractPlaylistEntry getCurrentItem() {
		return mCurrentItem;
	}
		
	/**
	 * Replace-at-same-index scheme keyed by PROPERTY_CURRENTITEM; current and actual item are kept
	 * as separate children, so both may hold entries at once.
	 */
	public void setCurrentItem(AbstractPlaylistEntry incurrentItem) {
		if (mCurrentItem != incurrentItem) {
			int position = -1;
			if (mCurrentItem != null) {
				position = this.getChildren().indexOf(mCurrentItem);
				this.mCurrentItem = incurrentItem;
				this.remove_Child(position, PROPERTY_CURRENTITEM);
			} else {
				this.mCurrentItem = incurrentItem;
			}
			if (position > -1) {
				this.add_Child(position, mCurrentItem, PROPERTY_CURRENTITEM);
			} else {
				this.add_Child(mCurrentItem, PROPERTY_CURRENTITEM);
			}
		}
	}
	
	public static final String PROPERTY_CURRENTITEM = "currentItem";
	
	public AbstractPlaylistEntry getActualItem() {
		return mActualItem;
	}
	
	/***
	 * An actual item contains the currently loaded item.
	 * Because of latency the currently playing item is delayed by this
	 * @param inactualItem
	 */
	public void setActualItem(AbstractPlaylistEntry inactualItem) {
		// Replace-at-same-index scheme keyed by PROPERTY_ACTUALITEM, independent of
		// setCurrentItem.
		if (mActualItem != inactualItem) {
			int position = -1;
			if (mActualItem != null) {
				position = this.getChildren().indexOf(mActualItem);
				this.mActualItem = inactualItem;
				this.remove_Child(position, PROPERTY_ACTUALITEM);
			} else {
				this.mActualItem = inactualItem;
			}
			if (position > -1) {
				this.add_Child(position, mActualItem, PROPERTY_ACTUALITEM);
			} else {
				this.add_Child(mActualItem, PROPERTY_ACTUALITEM);
			}
		}
	}
	
	public static final String PROPERTY_VOLUME = "volume";
	
	public int getVolume() {
		// The literal 50.0 is cast to int, so the default reads as 50.
		return (mVolume != null) ? mVolume.getValue() : (int)50.000000;
	}
	

	/**
	 * The first call creates a wrapper and installs it through setVolumeWrapper, which adds a
	 * child; later calls only mutate that wrapper and flag it as changed, leaving the children
	 * list untouched.
	 */
	public void setVolume(int involume) {
		if (mVolume != null) {
			mVolume.setValue(involume);
			mVolume.set_Changed(true);
		} else {
			setVolumeWrapper(new IntegerWrapper(this, involume));
		}
	}
	
	/**
	 * Unlike the reference setters, this removes the old child before swapping the field, and a
	 * null argument just removes it, so getVolume falls back to 50. The wrapper is tagged with
	 * PROPERTY_VOLUME before it is added, so get_PropertyName and the child agree.
	 */
	public void setVolumeWrapper(IntegerWrapper _Volume) {
		if (mVolume != _Volume) {
			int position = -1;
			if (mVolume != null) {
				position = getChildren().indexOf(mVolume);
				remove_Child(position, PROPERTY_VOLUME);
			}
			mVolume = _Volume;
			if (mVolume != null) {
				mVolume.set_PropertyName(PROPERTY_VOLUME);
				if (position > -1) {
					// Example: an old wrapper at index 4 is removed and the new one inserted at 4,
					// keeping its siblings in place.
					add_Child(position, mVolume, PROPERTY_VOLUME);
				} else {
					add_Child(mVolume, PROPERTY_VOLUME);
				}
			}
		}
	}
	
	public IntegerWrapper getVolumeWrapper() {
		return this.mVolume;
	}
	
	public AbstractDevice getExclusiveDevice() {
		return mExclusiveDevice;
	}
		
	/**
	 * Replace-at-same-index scheme keyed by PROPERTY_EXCLUSIVEDEVICE.
	 */
	public void setExclusiveDevice(AbstractDevice inexclusiveDevice) {
		if (mExclusiveDevice != inexclusiveDevice) {
			int position = -1;
			if (mExclusiveDevice != null) {
				position = this.getChildren().indexOf(mExclusiveDevice);
				this.mExclusiveDevice = inexclusiveDevice;
				this.remove_Child(position, PROPERTY_EXCLUSIVEDEVICE);
			} else {
				this.mExclusiveDevice = inexclusiveDevice;
			}
			if (position > -1) {
				this.add_Child(position, mExclusiveDevice, PROPERTY_EXCLUSIVEDEVICE);
			} else {
				this.add_Child(mExclusiveDevice, PROPERTY_EXCLUSIVEDEVICE);
			}
		}
	}
	
	public static final String PROPERTY_EXCLUSIVEDEVICE = "exclusiveDevice";
	public PlaybackNavigationStyle getNavigationStyle() {
		// An unset style reads as REPEATALL_LITERAL, not the first literal TRACKBYTRACK.
		return (mNavigationStyle != null) ? mNavigationStyle : PlaybackNavigationStyle.REPEATALL_LITERAL;
	}
	
	/**
	 * Replace-at-same-index scheme keyed by PROPERTY_NAVIGATIONSTYLE.
	 */
	public void setNavigationStyle(PlaybackNavigationStyle innavigationStyle) {
		if (mNavigationStyle != innavigationStyle) {
			int position = -1;
			if (mNavigationStyle != null) {
				position = this.getChildren().indexOf(mNavigationStyle);
				this.mNavigationStyle = innavigationStyle;
				this.remove_Child(position, PROPERTY_NAVIGATIONSTYLE);
			} else {
				this.mNavigationStyle = innavigationStyle;
			}
			if (position > -1) {
				this.add_Child(position, mNavigationStyle, PROPERTY_NAVIGATIONSTYLE);
			} else {
				this.add_Child(mNavigationStyle, PROPERTY_NAVIGATIONSTYLE);
			}
		}
	}
	
	public static final String PROPERTY_NAVIGATIONSTYLE = "navigationStyle";
	
	public static final String PROPERTY_STATE = "state";
	
	public static final String PROPERTY_POSITION = "position";
	
	
	/**
	 * Contains the number of seconds the playback was already playing.<br>
	 * Has the special meaning -1, that this info is not available.
	 */
	public double getPlayPosition() {
		// With no wrapper this returns 0, so the value -1 is only seen after someone sets it
		// explicitly.
		return (mPlayPosition != null) ? mPlayPosition.getValue() : (double)0;
	}
	
	/**
	 * Contains the number of seconds the playback was already playing.<br>
	 * Has the special meaning -1, that this info is not available.
	 * @param inplayPosition
	 */
	public void setPlayPosition(double inplayPosition) {
		// Updates in place once a wrapper exists; the first call creates and attaches one.
		if (mPlayPosition != null) {
			mPlayPosition.setValue(inplayPosition);
			mPlayPosition.set_Changed(true);
		} else {
			setPlayPositionWrapper(new DoubleWrapper(this, inplayPosition));
		}
	}
	
	/**
	 * Removes the old child first; null clears the property so getPlayPosition reads 0 again.
	 */
	public void setPlayPositionWrapper(DoubleWrapper _PlayPosition) {
		if (mPlayPosition != _PlayPosition) {
			int position = -1;
			if (mPlayPosition != null) {
				position = getChildren().indexOf(mPlayPosition);
				remove_Child(position, PROPERTY_PLAYPOSITION);
			}
			mPlayPosition = _PlayPosition;
			if (mPlayPosition != null) {
				mPlayPosition.set_PropertyName(PROPERTY_PLAYPOSITION);
				if (position > -1) {
					add_Child(position, mPlayPosition, PROPERTY_PLAYPOSITION);
				} else {
					add_Child(mPlayPosition, PROPERTY_PLAYPOSITION);
				}
			}
		}
	}
	
	public DoubleWrapper getPlayPositionWrapper() {
		return this.mPlayPosition;
	}
	
	public static final String PROPERTY_PLAYPOSITION = "playPosition";
	
	
	/***
	 * Contains the information if a playback can be controlled by the seek action.<br>
	 * This depends to the type of the active source.
	 */
	public boolean isCanSeek() {
		// Reads false until a wrapper exists.
		return (mCanSeek != null) ? mCanSeek.getValue() : false;
	}
	
	/***
	 * Contains the information if a playback can be controlled by the seek action.<br>
	 * This depends to the type of the active source.
	 * @param incanSeek
	 */
	public void setCanSeek(boolean incanSeek) {
		// Mutates the existing wrapper and marks it changed, or creates and attaches a new one on
		// first use.
		if (mCanSeek != null) {
			mCanSeek.setValue(incanSeek);
			mCanSeek.set_Changed(true);
		} else {
			setCanSeekWrapper(new BooleanWrapper(this, incanSeek));
		}
	}
	
	/**
	 * Removes the old child first; null leaves no canSeek child, and isCanSeek reads false.
	 */
	public void setCanSeekWrapper(BooleanWrapper _CanSeek) {
		if (mCanSeek != _CanSeek) {
			int position = -1;
			if (mCanSeek != null) {
				position = getChildren().indexOf(mCanSeek);
				remove_Child(position, PROPERTY_CANSEEK);
			}
			mCanSeek = _CanSeek;
			if (mCanSeek != null) {
				mCanSeek.set_PropertyName(PROPERTY_CANSEEK);
				if (position > -1) {
					add_Child(position, mCanSeek, PROPERTY_CANSEEK);
				} else {
					add_Child(mCanSeek, PROPERTY_CANSEEK);
				}
			}
		}
	}
	
	public BooleanWrapper getCanSeekWrapper() {
		return this.mCanSeek;
	}
	
	public static final String PROPERTY_CANSEEK = "canSeek";
	
	
	/***
	 * Contains the information if the playback is currently waiting for a new data block.<br>
	 * If this parameter is true, the track is loading or buffering or something similar.
	 */
	public boolean isIsWaitForNewData() {
		// Reads false until a wrapper exists.
		return (mIsWaitForNewData != null) ? mIsWaitForNewData.getValue() : false;
	}
	
	/***
	 * Contains the information if the playback is currently waiting for a new data block.<br>
	 * If this parameter is true, the track is loading or buffering or something similar.
	 * @param inisWaitForNewData
	 */
	public void setIsWaitForNewData(boolean inisWaitForNewData) {
		// In-place update after the first call, which creates the wrapper child.
		if (mIsWaitForNewData != null) {
			mIsWaitForNewData.setValue(inisWaitForNewData);
			mIsWaitForNewData.set_Changed(true);
		} else {
			setIsWaitForNewDataWrapper(new BooleanWrapper(this, inisWaitForNewData));
		}
	}
	
	/**
	 * Removes the old child first; null removes the child and the getter falls back to false.
	 */
	public void setIsWaitForNewDataWrapper(BooleanWrapper _IsWaitForNewData) {
		if (mIsWaitForNewData != _IsWaitForNewData) {
			int position = -1;
			if (mIsWaitForNewData != null) {
				position = getChildren().indexOf(mIsWaitForNewData);
				remove_Child(position, PROPERTY_ISWAITFORNEWDATA);
			}
			mIsWaitForNewData = _IsWaitForNewData;
			if (mIsWaitForNewData != null) {
				mIsWaitForNewData.set_PropertyName(PROPERTY_ISWAITFORNEWDATA);
				if (position > -1) {
					add_Child(position, mIsWaitForNewData, PROPERTY_ISWAITFORNEWDATA);
				} else {
					add_Child(mIsWaitForNewData, PROPERTY_ISWAITFORNEWDATA);
				}
			}
		}
	}
	
	public BooleanWrapper getIsWaitForNewDataWrapper() {
		return this.mIsWaitForNewData;
	}
	
	public static final String PROPERTY_ISWAITFORNEWDATA = "isWaitForNewData";
	
	
	public boolean isFlashlight() {
		// Reads false until a wrapper exists.
		return (mFlashlight != null) ? mFlashlight.getValue() : false;
	}
	

	/**
	 * In-place update after the first call, which creates the wrapper child.
	 */
	public void setFlashlight(boolean inflashlight) {
		if (mFlashlight != null) {
			mFlashlight.setValue(inflashlight);
			mFlashlight.set_Changed(true);
		} else {
			setFlashlightWrapper(new BooleanWrapper(this, inflashlight));
		}
	}
	
	/**
	 * Removes the old child first and tags the new wrapper with PROPERTY_FLASHLIGHT before adding
	 * it.
	 */
	public void setFlashlightWrapper(BooleanWrapper _Flashlight) {
		if (mFlashlight != _Flashlight) {
			int position = -1;
			if (mFlashlight != null) {
				position = getChildren().indexOf(mFlashlight);
				remove_Child(position, PROPERTY_FLASHLIGHT);
			}
			mFlashlight = _Flashlight;
			if (mFlashlight != null) {
				mFlashlight.set_PropertyName(PROPERTY_FLASHLIGHT);
				if (position > -1) {
					add_Child(position, mFlashlight, PROPERTY_FLASHLIGHT);
				} else {
					add_Child(mFlashlight, PROPERTY_FLASHLIGHT);
				}
			}
		}
	}
	
	public BooleanWrapper getFlashlightWrapper() {
		return this.mFlashlight;
	}
	
	public static final String PROPERTY_FLASHLIGHT = "flashlight";
	
	
	/***
	 * whether the player loops at the end or not
	 */
	public boolean isLoop() {
		// Unlike the other flags, an unset loop reads as true.
		return (mLoop != null) ? mLoop.getValue() : true;
	}
	
	/***
	 * whether the player loops at the end or not
	 * @param inloop
	 */
	public void setLoop(boolean inloop) {
		// In-place update after the first call; setLoop(false) on a fresh part creates a wrapper
		// holding false, which then overrides the true default.
		if (mLoop != null) {
			mLoop.setValue(inloop);
			mLoop.set_Changed(true);
		} else {
			setLoopWrapper(new BooleanWrapper(this, inloop));
		}
	}
	
	/**
	 * Clearing with null brings back the true default of isLoop.
	 */
	public void setLoopWrapper(BooleanWrapper _Loop) {
		if (mLoop != _Loop) {
			int position = -1;
			if (mLoop != null) {
				position = getChildren().indexOf(mLoop);
				remove_Child(position, PROPERTY_LOOP);
			}
			mLoop = _Loop;
			if (mLoop != null) {
				mLoop.set_PropertyName(PROPERTY_LOOP);
				if (position > -1) {
					add_Child(position, mLoop, PROPERTY_LOOP);
				} else {
					add_Child(mLoop, PROPERTY_LOOP);
				}
			}
		}
	}
	
	public BooleanWrapper getLoopWrapper() {
		return this.mLoop;
	}
	
	
	public static final String PROPERTY_LOOP = "loop";
	
	
	public boolean isScheduledPlaybackUpdate() {
		// Reads false until a wrapper exists.
		return (mScheduledPlaybackUpdate != null) ? mScheduledPlaybackUpdate.getValue() : false;
	}
	

	/**
	 * In-place update after the first call, which creates the wrapper child.
	 */
	public void setScheduledPlaybackUpdate(boolean inscheduledPlaybackUpdate) {
		if (mScheduledPlaybackUpdate != null) {
			mScheduledPlaybackUpdate.setValue(inscheduledPlaybackUpdate);
			mScheduledPlaybackUpdate.set_Changed(true);
		} else {
			setScheduledPlaybackUpdateWrapper(new BooleanWrapper(this, inscheduledPlaybackUpdate));
		}
	}
	
	/**
	 * Removes the old child first and tags the new wrapper with PROPERTY_SCHEDULEDPLAYBACKUPDATE
	 * before adding it.
	 */
	public void setScheduledPlaybackUpdateWrapper(BooleanWrapper _ScheduledPlaybackUpdate) {
		if (mScheduledPlaybackUpdate != _ScheduledPlaybackUpdate) {
			int position = -1;
			if (mScheduledPlaybackUpdate != null) {
				position = getChildren().indexOf(mScheduledPlaybackUpdate);
				remove_Child(position, PROPERTY_SCHEDULEDPLAYBACKUPDATE);
			}
			mScheduledPlaybackUpdate = _ScheduledPlaybackUpdate;
			if (mScheduledPlaybackUpdate != null) {
				mScheduledPlaybackUpdate.set_PropertyName(PROPERTY_SCHEDULEDPLAYBACKUPDATE);
				if (position > -1) {
					add_Child(position, mScheduledPlaybackUpdate, PROPERTY_SCHEDULEDPLAYBACKUPDATE);
				} else {
					add_Child(mScheduledPlaybackUpdate, PROPERTY_SCHEDULEDPLAYBACKUPDATE);
				}
			}
		}
	}
	
	public BooleanWrapper getScheduledPlaybackUpdateWrapper() {
		return this.mScheduledPlaybackUpdate;
	}
	
	public static final String PROPERTY_SCHEDULEDPLAYBACKUPDATE = "scheduledPlaybackUpdate";
	
	
	public String getLastErrorMessage() {
		// Null both when no wrapper exists and when the wrapper holds null; callers cannot tell
		// the two apart through this getter.
		return (mLastErrorMessage != null) ? mLastErrorMessage.getValue() : null;
	}
	

	/**
	 * Even a null message creates a wrapper child on first use; only
	 * setLastErrorMessageWrapper(null) removes it.
	 */
	public void setLastErrorMessage(String inlastErrorMessage) {
		if (mLastErrorMessage != null) {
			mLastErrorMessage.setValue(inlastErrorMessage);
			mLastErrorMessage.set_Changed(true);
		} else {
			setLastErrorMessageWrapper(new StringWrapper(this, inlastErrorMessage));
		}
	}
	
	/**
	 * Removes the old child first and tags the new wrapper with PROPERTY_LASTERRORMESSAGE so
	 * get_PropertyName can find it.
	 */
	public void setLastErrorMessageWrapper(StringWrapper _LastErrorMessage) {
		if (mLastErrorMessage != _LastErrorMessage) {
			int position = -1;
			if (mLastErrorMessage != null) {
				position = getChildren().indexOf(mLastErrorMessage);
				remove_Child(position, PROPERTY_LASTERRORMESSAGE);
			}
			mLastErrorMessage = _LastErrorMessage;
			if (mLastErrorMessage != null) {
				mLastErrorMessage.set_PropertyName(PROPERTY_LASTERRORMESSAGE);
				if (position > -1) {
					add_Child(position, mLastErrorMessage, PROPERTY_LASTERRORMESSAGE);
				} else {
					add_Child(mLastErrorMessage, PROPERTY_LASTERRORMESSAGE);
				}
			}
		}
	}
	
	public StringWrapper getLastErrorMessageWrapper() {
		return this.mLastErrorMessage;
	}
	
	public static final String PROPERTY_LASTERRORMESSAGE = "lastErrorMessage";
	
	
	
	/**
	 * Sent to toggle the pause mode by request of the user
	 */
	public abstract void pause();

	/**
	 * Sent by the player to indicate a request to start or resume playback by user
	 */
	public abstract void play();

	/**
	 * Sent by the user to play the next playlist entry
	 */
	public abstract void playNext();

	/**
	 * Update current playing position by request of the user
	 * 
	 * @param position
	 */
	public abstract void seek(float position);

	/**
	 * Skip to item
	 */
	public abstract void skip(AbstractPlaylistEntry item2skip);

	/**
	 * Skip to the next item
	 */
	public abstract void skipNext();

	/**
	 * Skip to the previous item
	 */
	public abstract void skipPrevious();

	/**
	 * Stops playback
	 */
	public abstract void stop();
}
