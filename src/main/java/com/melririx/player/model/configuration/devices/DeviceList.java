/*
 * Holds a configurable set of remote devices: two RemoteAirport lists (device and onStage), one
 * RemotePlayback list, four boolean settings and one integer setting. Each setting is stored as a
 * wrapper child so it is part of the model tree. The lists are created lazily and changed through
 * add and remove methods that also attach or detach the part as a child. Each setter updates an
 * existing wrapper, or creates one and hands it to its setXWrapper. get_PropertyName maps a child
 * back to its property, and updateReferenceStrings walks the children in order to give each a path
 * built from that name and a running per-name index.
 */
package com.melririx.player.model.configuration.devices;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class DeviceList extends MelririxModelPart {

	public static final String PROPERTY_CURRENTLYCONFIGURING = "currentlyConfiguring";

	public static final String PROPERTY_DEVICE = "device";

	public static final String PROPERTY_FAMILYPURCHASED = "familyPurchased";

	public static final String PROPERTY_HUBAPP = "hubApp";

	public static final String PROPERTY_MASTERVOLUME = "masterVolume";

	public static final String PROPERTY_ONSTAGE = "onStage";

	public static final String PROPERTY_PLAYBACK = "playback";

	public static final String PROPERTY_RESPONDTOYOURHELLO = "respondToYourHello";


	private BooleanWrapper mCurrentlyConfiguring;

	/**
	 * Created lazily by getDevice. mOnStage has the same property-free element type, so only the
	 * list that holds a RemoteAirport decides whether it counts as a device or an onStage entry.
	 */
	private List<RemoteAirport> mDevice;

	private BooleanWrapper mFamilyPurchased;

	private BooleanWrapper mHubApp;

	private IntegerWrapper mMasterVolume;

	private List<RemoteAirport> mOnStage;

	private List<RemotePlayback> mPlayback;

	private BooleanWrapper mRespondToYourHello;

	public DeviceList(DefaultModelPart parent){
		super(parent);
	}

	public static final QName DEFAULT_QNAME = new QName("DeviceList", DEFAULT_NAMESPACE);

	public Class get_ModelPartClass() {
		return DeviceList.class;
	}

	/**
	 * The checks run in this order and stop at the first match. Lists are checked with contains,
	 * which uses equals, and wrappers by reference identity. A part held in both the device and
	 * onStage lists reports device, and an unmatched child falls through to the superclass.
	 */
	public String get_PropertyName(ModelPart containedChild) {
		return getDevice().contains(containedChild)? PROPERTY_DEVICE :
		getMasterVolumeWrapper() == containedChild ? PROPERTY_MASTERVOLUME :
		getPlayback().contains(containedChild)? PROPERTY_PLAYBACK :
		getCurrentlyConfiguringWrapper() == containedChild ? PROPERTY_CURRENTLYCONFIGURING :
		getOnStage().contains(containedChild)? PROPERTY_ONSTAGE :
		getRespondToYourHelloWrapper() == containedChild ? PROPERTY_RESPONDTOYOURHELLO :
		getHubAppWrapper() == containedChild ? PROPERTY_HUBAPP :
		getFamilyPurchasedWrapper() == containedChild ? PROPERTY_FAMILYPURCHASED :
		super.get_PropertyName(containedChild);
	}

	// Assigns reference paths of the form "step/@name.index" to the contained parts
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		// A null parentChildren marks this part as the root of the walk, so any supplied step is
		// replaced by "#/". With the "/@" added below, the first device child then gets the path
		// "#//@device.0".
		if (parentChildren == null) {
			step = "#/";
		}

		Iterator it = getChildren().iterator();
		Object current;
		int currentElementCount;
		String currentStep;
		// Counts the children seen so far for each property name, which gives each child its
		// zero-based index among children of the same name.
		Map<String, Integer> elementNames = new HashMap<String, Integer>();

		Integer currentElementCountInteger;
		while (it.hasNext()) {
			current = it.next();
			if (current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				currentElementCount = 0;
				currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				currentStep = step+"/@"+elementName;
				// The counter advances before the type checks, so a child that ends in the error
				// branch still uses up an index. For example, children device, playback, device
				// get device.0, playback.0 and device.1.
				elementNames.put(elementName, currentElementCount+1);

				// Device and onStage airports keep their toString as reference string and only
				// pass the indexed path down to their own children. Playback parts instead take
				// the indexed path itself as their reference string.
				if (current instanceof RemoteAirport && this.getDevice().contains(current)) {
					((RemoteAirport) current).set_ReferenceString(current.toString());
					((RemoteAirport) current).updateReferenceStrings(root, this.getChildren(), currentStep+"."+currentElementCount);
				}
				else if (current instanceof RemotePlayback && this.getPlayback().contains(current)) {
					((RemotePlayback) current).set_ReferenceString(currentStep+"."+currentElementCount);
					((RemotePlayback) current).updateReferenceStrings(root, this.getChildren(), currentStep+"."+currentElementCount);
				}
				else if (current instanceof RemoteAirport && this.getOnStage().contains(current)) {
					((RemoteAirport) current).set_ReferenceString(current.toString());
					((RemoteAirport) current).updateReferenceStrings(root, this.getChildren(), currentStep+"."+currentElementCount);
				}
				else {
					// Reached for any DefaultModelPart child that none of the three list branches
					// accepts. This includes a setting wrapper if it is such a part. The child is
					// only reported on standard error and the walk goes on.
					System.err.println("Error updating references for "+ current +" in "+getClass());
				}
			}
		}
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/devices/DeviceList";
	}

	/**
	 * getDevice creates the list on demand, so this prints the device list's string form, which is
	 * "[]" when the list is empty.
	 */
	public String toString() {
		List<RemoteAirport> o = getDevice();
		return o != null ? o.toString() : "New";
	}

	/**
	 * The factory builds the airport with this list as parent, and addDevice then registers it in
	 * the device list. The caller gets back a part that is already attached.
	 */
	public RemoteAirport newDevice() {
		RemoteAirport indevice = PackageFactory.newRemoteAirport(this);
		addDevice(indevice);
		return indevice;
	}

	public RemotePlayback newPlayback() {
		// Playback parts come from the configuration-level PackageFactory, not from the
		// devices-level one imported above.
		RemotePlayback inplayback = com.melririx.player.model.factories.configuration.PackageFactory.newRemotePlayback(this);
		addPlayback(inplayback);
		return inplayback;
	}

	public RemoteAirport newOnStage() {
		RemoteAirport inonStage = PackageFactory.newRemoteAirport(this);
		addOnStage(inonStage);
		return inonStage;
	}

	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	/**
	 * Creates an empty LinkedList on first access, so this getter never returns null. The returned
	 * object is the live backing list, not a copy.
	 */
	public List<RemoteAirport> getDevice() {
		if (mDevice == null) {
			mDevice = new LinkedList<RemoteAirport>();
		}

		return mDevice;
	}

	public void addDevice(RemoteAirport indevice) {
		add_Part(this, indevice, getDevice(), PROPERTY_DEVICE);
	}

	/**
	 * Returns the index the part had in the device list, or -1 when the argument is null or not in
	 * the list; in that case nothing changes. The part leaves the list first and is then removed
	 * as a child.
	 */
	public int removeDevice(RemoteAirport indevice) {
		int indexOf = -1;
		if (indevice != null) {
			indexOf = getDevice().indexOf(indevice);
			if (indexOf > -1) {
				getDevice().remove(indevice);
				remove_Child(indevice, PROPERTY_DEVICE);
			}
		}

		return indexOf;
	}

	public int getMasterVolume() {
		// Reads as 0 while no wrapper exists, the same as an explicit 0.
		return mMasterVolume != null ? mMasterVolume.getValue() : 0;
	}

	public void setMasterVolume(int inmasterVolume) {
		// An existing wrapper is updated in place and marked changed. The first call instead
		// creates a wrapper owned by this part and attaches it through setMasterVolumeWrapper.
		if (mMasterVolume != null) {
			mMasterVolume.setValue(inmasterVolume);
			mMasterVolume.set_Changed(true);
		}
		else {
			setMasterVolumeWrapper(new IntegerWrapper(this, inmasterVolume));
		}
	}

	public void setMasterVolumeWrapper(IntegerWrapper _MasterVolume) {
		// Reference comparison makes setting the same wrapper again a no-op. A replaced wrapper's
		// child position is kept, so the new wrapper goes back into that slot and child order
		// stays the same: an old wrapper at index 2 is removed and the new one is inserted at 2.
		// With no previous wrapper the new one is appended, and passing null only detaches the
		// current one, after which getMasterVolume returns 0.
		if (mMasterVolume != _MasterVolume) {
			int position = -1;
			if (mMasterVolume != null) {
				position = getChildren().indexOf(mMasterVolume);
				remove_Child(position, PROPERTY_MASTERVOLUME);
			}

			mMasterVolume = _MasterVolume;

			if (mMasterVolume != null) {
				mMasterVolume.set_PropertyName(PROPERTY_MASTERVOLUME);
				if (position > -1) {
					add_Child(position, mMasterVolume, PROPERTY_MASTERVOLUME);
				}
				else {
					add_Child(mMasterVolume, PROPERTY_MASTERVOLUME);
				}
			}
		}
	}

	public IntegerWrapper getMasterVolumeWrapper() {
		return mMasterVolume;
	}

	public List<RemotePlayback> getPlayback() {
		if (mPlayback == null) {
			mPlayback = new LinkedList<RemotePlayback>();
		}

		return mPlayback;
	}

	public void addPlayback(RemotePlayback inplayback) {
		add_Part(this, inplayback, getPlayback(), PROPERTY_PLAYBACK);
	}

	/**
	 * Same contract as removeDevice, applied to the playback list.
	 */
	public int removePlayback(RemotePlayback inplayback) {
		int indexOf = -1;
		if (inplayback != null) {
			indexOf = getPlayback().indexOf(inplayback);
			if (indexOf > -1) {
				getPlayback().remove(inplayback);
				remove_Child(inplayback, PROPERTY_PLAYBACK);
			}
		}

		return indexOf;
	}

	public boolean isCurrentlyConfiguring() {
		// Defaults to false while no wrapper exists.
		return mCurrentlyConfiguring != null ? mCurrentlyConfiguring
				.getValue()
				: false;
	}

	/**
	 * Updates the existing wrapper in place, or creates one on first use and attaches it as a
	 * child.
	 */
	public void setCurrentlyConfiguring(boolean incurrentlyConfiguring) {
		if (mCurrentlyConfiguring != null) {
			mCurrentlyConfiguring.setValue(incurrentlyConfiguring);
			mCurrentlyConfiguring.set_Changed(true);
		}
		else {
			setCurrentlyConfiguringWrapper(new BooleanWrapper(this, incurrentlyConfiguring));
		}
	}

	public void setCurrentlyConfiguringWrapper(BooleanWrapper _CurrentlyConfiguring) {
		// Same slot-preserving swap as setMasterVolumeWrapper. Passing null detaches the flag,
		// which then reads as false.
		if (mCurrentlyConfiguring != _CurrentlyConfiguring) {
			int position = -1;
			if (mCurrentlyConfiguring != null) {
				position = getChildren().indexOf(mCurrentlyConfiguring);
				remove_Child(position, PROPERTY_CURRENTLYCONFIGURING);
			}

			mCurrentlyConfiguring = _CurrentlyConfiguring;

			if (mCurrentlyConfiguring != null) {
				mCurrentlyConfiguring.set_PropertyName(PROPERTY_CURRENTLYCONFIGURING);
				if (position > -1) {
					add_Child(position, mCurrentlyConfiguring, PROPERTY_CURRENTLYCONFIGURING);
				}
				else {
					add_Child(mCurrentlyConfiguring, PROPERTY_CURRENTLYCONFIGURING);
				}
			}
		}
	}

	public BooleanWrapper getCurrentlyConfiguringWrapper() {
		return mCurrentlyConfiguring;
	}

	/**
	 * Second RemoteAirport list. Lazily created like getDevice, and likewise never null.
	 */
	public List<RemoteAirport> getOnStage() {
		if (mOnStage == null) {
			mOnStage = new LinkedList<RemoteAirport>();
		}

		return mOnStage;
	}

	public void addOnStage(RemoteAirport inonStage) {
		add_Part(this, inonStage, getOnStage(), PROPERTY_ONSTAGE);
	}

	/**
	 * Same contract as removeDevice, applied to the onStage list.
	 */
	public int removeOnStage(RemoteAirport inonStage) {
		int indexOf = -1;
		if (inonStage != null) {
			indexOf = getOnStage().indexOf(inonStage);
			if (indexOf > -1) {
				getOnStage().remove(inonStage);
				remove_Child(inonStage, PROPERTY_ONSTAGE);
			}
		}

		return indexOf;
	}

	public boolean isRespondToYourHello() {
		// Unlike the other flags, this one defaults to true when no wrapper exists. A list that
		// never set it therefore reports true.
		return mRespondToYourHello != null ? mRespondToYourHello
				.getValue()
				: true;
	}

	public void setRespondToYourHello(boolean inrespondToYourHello) {
		if (mRespondToYourHello != null) {
			mRespondToYourHello.setValue(inrespondToYourHello);
			mRespondToYourHello.set_Changed(true);
		}
		else {
			setRespondToYourHelloWrapper(new BooleanWrapper(this, inrespondToYourHello));
		}
	}

	public void setRespondToYourHelloWrapper(BooleanWrapper _RespondToYourHello) {
		// Same slot-preserving swap as setMasterVolumeWrapper. Passing null detaches the flag,
		// which then reads as true again.
		if (mRespondToYourHello != _RespondToYourHello) {
			int position = -1;
			if (mRespondToYourHello != null) {
				position = getChildren().indexOf(mRespondToYourHello);
				remove_Child(position, PROPERTY_RESPONDTOYOURHELLO);
			}

			mRespondToYourHello = _RespondToYourHello;

			if (mRespondToYourHello != null) {
				mRespondToYourHello.set_PropertyName(PROPERTY_RESPONDTOYOURHELLO);
				if (position > -1) {
					add_Child(position, mRespondToYourHello, PROPERTY_RESPONDTOYOURHELLO);
				}
				else {
					add_Child(mRespondToYourHello, PROPERTY_RESPONDTOYOURHELLO);
				}
			}
		}
	}

	public BooleanWrapper getRespondToYourHelloWrapper() {
		return mRespondToYourHello;
	}

	public boolean isHubApp() {
		return mHubApp != null ? mHubApp.getValue() : false;
	}

	public void setHubApp(boolean inhubApp) {
		if (mHubApp != null) {
			mHubApp.setValue(inhubApp);
			mHubApp.set_Changed(true);
		}
		else {
			setHubAppWrapper(new BooleanWrapper(this, inhubApp));
		}
	}

	public void setHubAppWrapper(BooleanWrapper _HubApp) {
		// Same slot-preserving swap as setMasterVolumeWrapper. Passing null detaches the flag,
		// which then reads as false.
		if (mHubApp != _HubApp) {
			int position = -1;
			if (mHubApp != null) {
				position = getChildren().indexOf(mHubApp);
				remove_Child(position, PROPERTY_HUBAPP);
			}

			mHubApp = _HubApp;

			if (mHubApp != null) {
				mHubApp.set_PropertyName(PROPERTY_HUBAPP);
				if (position > -1) {
					add_Child(position, mHubApp, PROPERTY_HUBAPP);
				}
				else {
					add_Child(mHubApp, PROPERTY_HUBAPP);
				}
			}
		}
	}

	public BooleanWrapper getHubAppWrapper() {
		return mHubApp;
	}

	public boolean isFamilyPurchased() {
		return mFamilyPurchased != null ? mFamilyPurchased.getValue()
				: false;
	}

	public void setFamilyPurchased(boolean infamilyPurchased) {
		if (mFamilyPurchased != null) {
			mFamilyPurchased.setValue(infamilyPurchased);
			mFamilyPurchased.set_Changed(true);
		}
		else {
			setFamilyPurchasedWrapper(new BooleanWrapper(this, infamilyPurchased));
		}
	}

	public void setFamilyPurchasedWrapper(BooleanWrapper _FamilyPurchased) {
		// Same slot-preserving swap as setMasterVolumeWrapper. Passing null detaches the flag,
		// which then reads as false.
		if (mFamilyPurchased != _FamilyPurchased) {
			int position = -1;
			if (mFamilyPurchased != null) {
				position = getChildren().indexOf(mFamilyPurchased);
				remove_Child(position, PROPERTY_FAMILYPURCHASED);
			}

			mFamilyPurchased = _FamilyPurchased;

			if (mFamilyPurchased != null) {
				mFamilyPurchased.set_PropertyName(PROPERTY_FAMILYPURCHASED);
				if (position > -1) {
					add_Child(position, mFamilyPurchased, PROPERTY_FAMILYPURCHASED);
				}
				else {
					add_Child(mFamilyPurchased, PROPERTY_FAMILYPURCHASED);
				}
			}
		}
	}

	public BooleanWrapper getFamilyPurchasedWrapper() {
		return mFamilyPurchased;
	}
}
