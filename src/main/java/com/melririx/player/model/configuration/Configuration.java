/*
 * Holds the application's top-level settings as one node of an fxl model tree. It has two kinds of
 * children: nested configuration parts (device lists, networks, program settings, data sources,
 * migrations, remote and KNX settings, a skin) and a long run of scalar options, each stored as an
 * IntegerWrapper, BooleanWrapper or StringWrapper child. Every option works the same way: a getter
 * returns a hard-coded default while no wrapper exists, a value setter updates the existing
 * wrapper or creates one, and a wrapper setter swaps the child into the same slot of
 * getChildren(). get_PropertyName maps a child back to its key by reference identity.
 * updateReferenceStrings walks the children, gives each nested part a path such as "#//@devices",
 * and recurses into it.
 */
package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.DataSources;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.configuration.network.NetworkConfiguration;
import com.melririx.player.model.configuration.program.ProgramConfiguration;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;
import com.melririx.player.model.skins.Skin;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Abstract node in which each typed field mirrors one entry of the inherited child list. Every
 * setter below changes the field and the child list together through remove_Child and add_Child,
 * so code that assigns one of these fields directly leaves the two out of step.
 */
public abstract class Configuration extends MelririxModelPart {

	// Para el modelo
	private Devices mDevices;
	/**
	 * Second Devices slot, stored under PROPERTY_UNUSEDDEVICES. mDevices, mUnusedDevices and
	 * mDevices2 share the Devices type, so get_PropertyName and updateReferenceStrings can tell
	 * them apart only by reference identity.
	 */
	private Devices mUnusedDevices;
	/**
	 * Nested network settings part, attached under PROPERTY_NETWORKS by setNetworks or
	 * newNetworks; null until one of those runs.
	 */
	private NetworkConfiguration mNetworks;
	/**
	 * Nested program settings part, keyed PROPERTY_PROGRAMCONFIG; when it is replaced,
	 * setProgramConfig puts the new part at the old part's index in the child list.
	 */
	private ProgramConfiguration mProgramConfig;
	/**
	 * First of two DataSources slots. mSources2 has the same type, so when a child is named or its
	 * reference string is built only identity separates them.
	 */
	private DataSources mSources;
	/**
	 * Each PROPERTY_ constant is the key its child is added and removed under, and the name
	 * get_PropertyName returns for it. Changing a value renames that child wherever the key is
	 * used.
	 */
	public final static String PROPERTY_CPUCORES = "cpuCores";
	/**
	 * Option fields stay null until first set. A null wrapper is what makes the getter fall back
	 * to its built-in default, here 2 for getCpuCores, so an absent child and an unchanged default
	 * read the same to callers.
	 */
	private IntegerWrapper mCpuCores;
	public final static String PROPERTY_POWERSAVING = "powerSaving";
	private BooleanWrapper mPowerSaving;
	public final static String PROPERTY_SHOWSHOP = "showShop";
	private BooleanWrapper mShowShop;
	private Skin mCurrentSkin;
	/**
	 * Migration part, kept apart from mMigration2, which has its own type Migration2 and key
	 * PROPERTY_MIGRATION2.
	 */
	private Migration mMigration;
	public final static String PROPERTY_BIGMENUTEXT = "bigMenuText";
	private BooleanWrapper mBigMenuText;
	public final static String PROPERTY_BIGDEVICEMENUTEXT = "bigDeviceMenuText";
	private BooleanWrapper mBigDeviceMenuText;
	public final static String PROPERTY_SHOWVOLUMEINFOONIPOD = "showVolumeInfoOnIpod";
	private BooleanWrapper mShowVolumeInfoOnIpod;
	public final static String PROPERTY_SHOWVOLUMEBUTTONINMENUONIPAD = "showVolumeButtonInMenuOnIpad";
	private BooleanWrapper mShowVolumeButtonInMenuOnIpad;
	public final static String PROPERTY_HIDEONLINESOURCESIFOFFLINE = "hideOnlineSourcesIfOffline";
	private BooleanWrapper mHideOnlineSourcesIfOffline;
	public final static String PROPERTY_FADEINSOURCEDIALOGS = "fadeInSourceDialogs";
	private BooleanWrapper mFadeInSourceDialogs;
	public final static String PROPERTY_CHANGEMENUSONTAPSTAGE = "changeMenusOnTapStage";
	private BooleanWrapper mChangeMenusOnTapStage;
	public final static String PROPERTY_CHECKIFONLINEONSTARTUP = "checkIfOnlineOnStartup";
	private BooleanWrapper mCheckIfOnlineOnStartup;
	public final static String PROPERTY_RESOLVEAIPLAYIPFROMBONJOUR = "resolveAiplayIpFromBonjour";
	private BooleanWrapper mResolveAiplayIpFromBonjour;
	public final static String PROPERTY_ALLOWFLASHLIGHTIFAVAILABLE = "allowFlashLightIfAvailable";
	private BooleanWrapper mAllowFlashLightIfAvailable;
	public final static String PROPERTY_SHOWFLASHWARNING = "showFlashWarning";
	private BooleanWrapper mShowFlashWarning;
	public final static String PROPERTY_XLARGEDISPLAY = "xLargeDisplay";
	private BooleanWrapper mXLargeDisplay;
	public final static String PROPERTY_LANDSCAPE = "landscape";
	private BooleanWrapper mLandscape;
	public final static String PROPERTY_SHOWTRASH = "showTrash";
	private BooleanWrapper mShowTrash;
	public final static String PROPERTY_RESETSEARCHWHENCHANGINGTABS = "resetSearchWhenChangingTabs";
	private BooleanWrapper mResetSearchWhenChangingTabs;
	public final static String PROPERTY_ASKBEFORECLOSINGAPP = "askBeforeClosingApp";
	private BooleanWrapper mAskBeforeClosingApp;
	public final static String PROPERTY_SHOWCLOCKINMENU = "showClockInMenu";
	private BooleanWrapper mShowClockInMenu;
	public final static String PROPERTY_SHOWCLOCKINPLAYLISTDIALOG = "showClockInPlaylistDialog";
	private BooleanWrapper mShowClockInPlaylistDialog;
	public final static String PROPERTY_SHOWBATTERYSTATE = "showBatteryState";
	private BooleanWrapper mShowBatteryState;
	/**
	 * Stored under PROPERTY_REMOTEWHAALECONFIG, whose string value is "remoteMelririxConfig". Look
	 * this child up through that constant, not through a name built from the field.
	 */
	private RemoteMelririxConfig mRemoteMelririxConfig;
	public final static String PROPERTY_IMPROVEDPERFORMANCE = "improvedPerformance";
	private BooleanWrapper mImprovedPerformance;
	public final static String PROPERTY_KEEPRUNNINGONPHONECALL = "keepRunningOnPhoneCall";
	private BooleanWrapper mKeepRunningOnPhoneCall;
	public final static String PROPERTY_ACTASAIRPLAYREMOTEHANDLER = "actAsAirplayRemoteHandler";
	private BooleanWrapper mActAsAirplayRemoteHandler;
	public final static String PROPERTY_TERMINATEAPPWHENHOMEPRESSEDANDNOPLAYBACKRUNNING = "terminateAppWhenHomePressedAndNoPlaybackRunning";
	private BooleanWrapper mTerminateAppWhenHomePressedAndNoPlaybackRunning;
	public final static String PROPERTY_AUTODETECTAIRPLAYENCRYPTIONMECHANISM = "autodetectAirplayEncryptionMechanism";
	private BooleanWrapper mAutodetectAirplayEncryptionMechanism;
	public final static String PROPERTY_ENABLEHAPTICFEEDBACK = "enableHapticFeedback";
	private BooleanWrapper mEnableHapticFeedback;
	public final static String PROPERTY_FORCEXLARGELAYOUT = "forceXLargeLayout";
	private BooleanWrapper mForceXLargeLayout;
	public final static String PROPERTY_KITCHENRADIOMODE = "kitchenRadioMode";
	private BooleanWrapper mKitchenRadioMode;
	public final static String PROPERTY_SYNCHENABLED = "synchEnabled";
	private BooleanWrapper mSynchEnabled;
	public final static String PROPERTY_ANDROIDRESTARTDISCOVERYREGULARLY = "androidRestartDiscoveryRegularly";
	private BooleanWrapper mAndroidRestartDiscoveryRegularly;
	public final static String PROPERTY_ANDROIDUSENSDSERVICE = "androidUseNsdService";
	private BooleanWrapper mAndroidUseNsdService;
	public final static String PROPERTY_KNXCONFIGURATION = "knxConfiguration";
	/**
	 * KNX settings part, attached under PROPERTY_KNXCONFIGURATION by setKnxConfiguration or
	 * newKnxConfiguration.
	 */
	private KnxConfiguration mKnxConfiguration;
	public final static String PROPERTY_CURRENTLYCONFIGURING = "currentlyConfiguring";
	/**
	 * Reads false while absent; like the other BooleanWrapper fields it becomes a child only once
	 * a setter creates its wrapper.
	 */
	private BooleanWrapper mCurrentlyConfiguring;
	public final static String PROPERTY_DONTASKAGAINFORFIRMWAREUPDATE = "dontAskAgainForFirmwareUpdate";
	/**
	 * The only StringWrapper option. While no wrapper exists the getter returns null rather than a
	 * string, so callers have to handle null.
	 */
	private StringWrapper mDontAskAgainForFirmwareUpdate;
	public final static String PROPERTY_ANDROIDCORRECTVOLUMEFACTOR = "androidCorrectVolumeFactor";
	private BooleanWrapper mAndroidCorrectVolumeFactor;
	public final static String PROPERTY_USENATIVESPEAKER = "useNativeSpeaker";
	private BooleanWrapper mUseNativeSpeaker;
	public final static String PROPERTY_COMPRESSAUDIO = "compressAudio";
	private BooleanWrapper mCompressAudio;
	public final static String PROPERTY_SHOWSECONDSPEAKERSMENU = "showSecondSpeakersMenu";
	private BooleanWrapper mShowSecondSpeakersMenu;
	public final static String PROPERTY_SWITCHOFFDEVICEANDSHOWPOPUPWHENCONNECTIONFAILS = "switchOffDeviceAndShowPopupWhenConnectionFails";
	private BooleanWrapper mSwitchOffDeviceAndShowPopupWhenConnectionFails;
	public final static String PROPERTY_DEVICES2 = "devices2";
	/**
	 * Third Devices slot, told apart from mDevices and mUnusedDevices only by reference identity.
	 */
	private Devices mDevices2;
	public final static String PROPERTY_MIGRATION2 = "migration2";
	/**
	 * Typed Migration2 rather than Migration, so in updateReferenceStrings the instanceof test
	 * alone already separates it from mMigration.
	 */
	private Migration2 mMigration2;
	/**
	 * Second DataSources slot; its key constant PROPERTY_SOURCES2 is declared on the next line,
	 * after the field.
	 */
	private DataSources mSources2;
	public final static String PROPERTY_SOURCES2 = "sources2";
	public final static String PROPERTY_SUPPRESSERRORMESSAGES = "suppressErrorMessages";
	/**
	 * Last option field; isSuppressErrorMessages reads false while it is null.
	 */
	private BooleanWrapper mSuppressErrorMessages;

	/**
	 * Qualified element name built from the inherited DEFAULT_NAMESPACE. It is created once per
	 * class load, and get_DefaultName returns this same instance on every call.
	 */
	public final static QName DEFAULT_QNAME = new QName("Configuration", DEFAULT_NAMESPACE);
	/**
	 * Keys for the nested model parts, used the same way as the option keys above: passed to
	 * add_Child and remove_Child and returned by get_PropertyName.
	 */
	public final static String PROPERTY_DEVICES = "devices";
	public final static String PROPERTY_UNUSEDDEVICES = "unusedDevices";
	public final static String PROPERTY_NETWORKS = "networks";
	public final static String PROPERTY_PROGRAMCONFIG = "programConfig";
	public final static String PROPERTY_SOURCES = "sources";
	public final static String PROPERTY_CURRENTSKIN = "currentSkin";
	public final static String PROPERTY_MIGRATION = "migration";
	/**
	 * Its constant name and its string value differ, so when tracing where the remote config part
	 * is named, search for the constant rather than the text.
	 */
	public final static String PROPERTY_REMOTEWHAALECONFIG = "remoteMelririxConfig";



	/**
	 * Only hands the parent to the superclass. No children are created, so each nested part starts
	 * null and each option reads its default until a setter or a newX method supplies one.
	 */
	public Configuration(DefaultModelPart _Parent)
	{
		super(_Parent);
	}

	/**
	 * Returns the abstract base class, not getClass(), so every concrete subclass reports
	 * Configuration here.
	 */
	@Override
	public Class get_ModelPartClass()
	{
		return Configuration.class;
	}

	/**
	 * Compares the argument by ==, not equals, against each field in the order written, and the
	 * first match wins. With nothing matched it defers to the superclass. A null argument matches
	 * the first property whose field is still null: with mDevices unset, get_PropertyName(null)
	 * returns "devices". currentSkin is not among the tested fields.
	 */
	@Override
	public String get_PropertyName(ModelPart _ContainedChild)
	{
		return
		(getDevices() == _ContainedChild) ? PROPERTY_DEVICES :
		((getUnusedDevices() == _ContainedChild) ? PROPERTY_UNUSEDDEVICES :
		((getNetworks() == _ContainedChild) ? PROPERTY_NETWORKS :
		((getProgramConfig() == _ContainedChild) ? PROPERTY_PROGRAMCONFIG :
		((getSources() == _ContainedChild) ? PROPERTY_SOURCES :
		((getSources2() == _ContainedChild) ? PROPERTY_SOURCES2 :
		((getCpuCoresWrapper() == _ContainedChild) ? PROPERTY_CPUCORES :
		((getPowerSavingWrapper() == _ContainedChild) ? PROPERTY_POWERSAVING :
		((getShowShopWrapper() == _ContainedChild) ? PROPERTY_SHOWSHOP :
		((getMigration() == _ContainedChild) ? PROPERTY_MIGRATION :
		((getBigMenuTextWrapper() == _ContainedChild) ? PROPERTY_BIGMENUTEXT :
		((getBigDeviceMenuTextWrapper() == _ContainedChild) ? PROPERTY_BIGDEVICEMENUTEXT :
		((getShowVolumeInfoOnIpodWrapper() == _ContainedChild) ? PROPERTY_SHOWVOLUMEINFOONIPOD :
		((getShowVolumeButtonInMenuOnIpadWrapper() == _ContainedChild) ? PROPERTY_SHOWVOLUMEBUTTONINMENUONIPAD :
		((getHideOnlineSourcesIfOfflineWrapper() == _ContainedChild) ? PROPERTY_HIDEONLINESOURCESIFOFFLINE :
		((getFadeInSourceDialogsWrapper() == _ContainedChild) ? PROPERTY_FADEINSOURCEDIALOGS :
		((getChangeMenusOnTapStageWrapper() == _ContainedChild) ? PROPERTY_CHANGEMENUSONTAPSTAGE :
		((getCheckIfOnlineOnStartupWrapper() == _ContainedChild) ? PROPERTY_CHECKIFONLINEONSTARTUP :
		((getResolveAiplayIpFromBonjourWrapper() == _ContainedChild) ? PROPERTY_RESOLVEAIPLAYIPFROMBONJOUR :
		((getAllowFlashLightIfAvailableWrapper() == _ContainedChild) ? PROPERTY_ALLOWFLASHLIGHTIFAVAILABLE :
		((getShowFlashWarningWrapper() == _ContainedChild) ? PROPERTY_SHOWFLASHWARNING :
		((getXLargeDisplayWrapper() == _ContainedChild) ? PROPERTY_XLARGEDISPLAY :
		((getLandscapeWrapper() == _ContainedChild) ? PROPERTY_LANDSCAPE :
		((getShowTrashWrapper() == _ContainedChild) ? PROPERTY_SHOWTRASH :
		((getResetSearchWhenChangingTabsWrapper() == _ContainedChild) ? PROPERTY_RESETSEARCHWHENCHANGINGTABS :
		((getAskBeforeClosingAppWrapper() == _ContainedChild) ? PROPERTY_ASKBEFORECLOSINGAPP :
		((getShowClockInMenuWrapper() == _ContainedChild) ? PROPERTY_SHOWCLOCKINMENU :
		((getShowClockInPlaylistDialogWrapper() == _ContainedChild) ? PROPERTY_SHOWCLOCKINPLAYLISTDIALOG :
		((getShowBatteryStateWrapper() == _ContainedChild) ? PROPERTY_SHOWBATTERYSTATE :
		((getRemoteMelririxConfig() == _ContainedChild) ? PROPERTY_REMOTEWHAALECONFIG :
		((getImprovedPerformanceWrapper() == _ContainedChild) ? PROPERTY_IMPROVEDPERFORMANCE :
		((getKeepRunningOnPhoneCallWrapper() == _ContainedChild) ? PROPERTY_KEEPRUNNINGONPHONECALL :
		((getActAsAirplayRemoteHandlerWrapper() == _ContainedChild) ? PROPERTY_ACTASAIRPLAYREMOTEHANDLER :
		((getTerminateAppWhenHomePressedAndNoPlaybackRunningWrapper() == _ContainedChild) ? PROPERTY_TERMINATEAPPWHENHOMEPRESSEDANDNOPLAYBACKRUNNING :
		((getAutodetectAirplayEncryptionMechanismWrapper() == _ContainedChild) ? PROPERTY_AUTODETECTAIRPLAYENCRYPTIONMECHANISM :
		((getEnableHapticFeedbackWrapper() == _ContainedChild) ? PROPERTY_ENABLEHAPTICFEEDBACK :
		((getForceXLargeLayoutWrapper() == _ContainedChild) ? PROPERTY_FORCEXLARGELAYOUT :
		((getKitchenRadioModeWrapper() == _ContainedChild) ? PROPERTY_KITCHENRADIOMODE :
		((getSynchEnabledWrapper() == _ContainedChild) ? PROPERTY_SYNCHENABLED :
		((getAndroidRestartDiscoveryRegularlyWrapper() == _ContainedChild) ? PROPERTY_ANDROIDRESTARTDISCOVERYREGULARLY :
		((getAndroidUseNsdServiceWrapper() == _ContainedChild) ? PROPERTY_ANDROIDUSENSDSERVICE :
		((getKnxConfiguration() == _ContainedChild) ? PROPERTY_KNXCONFIGURATION :
		((getCurrentlyConfiguringWrapper() == _ContainedChild) ? PROPERTY_CURRENTLYCONFIGURING :
		((getDontAskAgainForFirmwareUpdateWrapper() == _ContainedChild) ? PROPERTY_DONTASKAGAINFORFIRMWAREUPDATE :
		((getAndroidCorrectVolumeFactorWrapper() == _ContainedChild) ? PROPERTY_ANDROIDCORRECTVOLUMEFACTOR :
		((getUseNativeSpeakerWrapper() == _ContainedChild) ? PROPERTY_USENATIVESPEAKER :
		((getCompressAudioWrapper() == _ContainedChild) ? PROPERTY_COMPRESSAUDIO :
		((getShowSecondSpeakersMenuWrapper() == _ContainedChild) ? PROPERTY_SHOWSECONDSPEAKERSMENU :
		((getSwitchOffDeviceAndShowPopupWhenConnectionFailsWrapper() == _ContainedChild) ? PROPERTY_SWITCHOFFDEVICEANDSHOWPOPUPWHENCONNECTIONFAILS :
		((getDevices2() == _ContainedChild) ? PROPERTY_DEVICES2 :
		((getMigration2() == _ContainedChild) ? PROPERTY_MIGRATION2 :
		((getSuppressErrorMessagesWrapper() == _ContainedChild) ? PROPERTY_SUPPRESSERRORMESSAGES :
		super.get_PropertyName(_ContainedChild)
		)))))))))))))))))))))))))))))))))))))))))))))))))));
	}

	/**
	 * Rebuilds the reference path of every nested part under this node and then of their
	 * descendants, by handing each matched child its own path and the child list. Called with
	 * _ParentChildren null, this node is treated as the root.
	 */
	public void updateReferenceStrings(MelririxModelPart _Root, List _ParentChildren, String _Path)
	{
		// A null _ParentChildren marks the root, whose path is the fixed "#/". Any other call
		// keeps the caller's _Path, so paths grow one "/@key" segment per tree level.
		String lPath = (_ParentChildren == null) ? "#/" : _Path;
		// Walks the live child list. This method itself adds and removes no children while
		// iterating; the recursive calls below receive the same list through getChildren().
		Iterator lIt = getChildren().iterator();

		Map<String, Integer> referenceOrderMap = new HashMap<String, Integer>();

		while(lIt.hasNext())
		{
			Object lChild = lIt.next();
			// Null entries and children that are not DefaultModelPart have no property name to
			// read, so they are skipped without a message.
			if(lChild == null || !(lChild instanceof DefaultModelPart))
				continue;

			// The path segment is the name the child reports about itself, which is the key it was
			// stored under, not a constant chosen by this method.
			String referenceType = ((DefaultModelPart)lChild).get_PropertyName();
			int referenceOrder = 0;
			Integer tmp = referenceOrderMap.get(referenceType);
			if (tmp != null)
			{
				referenceOrder = tmp;
			}

			// At the root with a child named "devices": "#/" + "/@" + "devices" gives
			// "#//@devices". With _Path "#//@configuration" the same child gets
			// "#//@configuration/@devices".
			String newReferenceString = lPath + "/@" + referenceType;

			referenceOrderMap.put(referenceType, referenceOrder+1);

			// Each branch pairs a type test with an identity test against one field. A Devices
			// child that is not the current mDevices falls through to the mUnusedDevices test and
			// then to the mDevices2 test; that is how the three Devices slots are told apart.
			if(lChild instanceof Devices)
			{
				// On a match the child first takes its new path and then rebuilds its descendants'
				// paths from it; continue skips the error report at the end of the loop.
				if(getDevices() == lChild)
				{
					((Devices)lChild).set_ReferenceString(newReferenceString);
					((Devices)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			// Same type test as above, repeated so that a Devices child rejected by the mDevices
			// identity check can still match mUnusedDevices.
			if(lChild instanceof Devices)
			{
				if(getUnusedDevices() == lChild)
				{
					((Devices)lChild).set_ReferenceString(newReferenceString);
					((Devices)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			// Networks, program config, both sources slots, migration, remote config, KNX and
			// migration2 all follow the same set-then-recurse pattern.
			if(lChild instanceof NetworkConfiguration)
			{
				if(getNetworks() == lChild)
				{
					((NetworkConfiguration)lChild).set_ReferenceString(newReferenceString);
					((NetworkConfiguration)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			if(lChild instanceof ProgramConfiguration)
			{
				if(getProgramConfig() == lChild)
				{
					((ProgramConfiguration)lChild).set_ReferenceString(newReferenceString);
					((ProgramConfiguration)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			if(lChild instanceof DataSources)
			{
				if(getSources() == lChild)
				{
					((DataSources)lChild).set_ReferenceString(newReferenceString);
					((DataSources)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			// Second DataSources test: a DataSources child that is not mSources is checked against
			// mSources2.
			if(lChild instanceof DataSources)
			{
				if(getSources2() == lChild)
				{
					((DataSources)lChild).set_ReferenceString(newReferenceString);
					((DataSources)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			if(lChild instanceof Migration)
			{
				if(getMigration() == lChild)
				{
					((Migration)lChild).set_ReferenceString(newReferenceString);
					((Migration)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			// The remote config part is matched by identity against getRemoteMelririxConfig,
			// independent of its oddly named key.
			if(lChild instanceof RemoteMelririxConfig)
			{
				if(getRemoteMelririxConfig() == lChild)
				{
					((RemoteMelririxConfig)lChild).set_ReferenceString(newReferenceString);
					((RemoteMelririxConfig)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			if(lChild instanceof KnxConfiguration)
			{
				if(getKnxConfiguration() == lChild)
				{
					((KnxConfiguration)lChild).set_ReferenceString(newReferenceString);
					((KnxConfiguration)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			// Third and last Devices test; a Devices child matching none of the three fields
			// reaches the error report.
			if(lChild instanceof Devices)
			{
				if(getDevices2() == lChild)
				{
					((Devices)lChild).set_ReferenceString(newReferenceString);
					((Devices)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			if(lChild instanceof Migration2)
			{
				if(getMigration2() == lChild)
				{
					((Migration2)lChild).set_ReferenceString(newReferenceString);
					((Migration2)lChild).updateReferenceStrings(_Root, getChildren(), newReferenceString);
					continue;
				}
			}
			// Reached by every child that passed the null and DefaultModelPart filter but matched
			// no branch by type and identity. The child is reported on standard error, the loop
			// moves on, and the child's reference string is left untouched.
			System.err.println("Error updating references for " + lChild + " in " + this.getClass());
		}
	}


	@Override
	public QName get_DefaultName()
	{
		// Returns the shared DEFAULT_QNAME instance, identical for every subclass.
		return DEFAULT_QNAME;
	}



	@Override
	public String get_EClassName()
	{
		// Fixed identifier string, returned unchanged for every subclass, in the same way as
		// get_ModelPartClass.
		return "http://www.airsuite.de#//configuration/Configuration";
	}

	@Override
	public String toString()
	{
		// Labels the node by its primary device list, so two configurations with equal device
		// lists print the same.
		Devices lDevices = getDevices();

		// Prints "New" while mDevices is still null, that is, before setDevices or newDevices has
		// run.
		return (lDevices != null) ? lDevices.toString() : "New";
	}



	// Methods to create  sub-model elements.
	public Devices newDevices()
	{
		// The factory builds the part with this node as parent, and setDevices then stores it and
		// attaches it as a child. An existing device list is replaced at its old index.
		Devices indevices =  PackageFactory.newDevices(this);
		setDevices(indevices);
		return indevices;
	}
	public Devices newUnusedDevices()
	{
		// Uses the same Devices factory as newDevices; only the setter, and so the key and field,
		// differ.
		Devices inunusedDevices =  PackageFactory.newDevices(this);
		setUnusedDevices(inunusedDevices);
		return inunusedDevices;
	}
	public NetworkConfiguration newNetworks()
	{
		// Fully qualified because the import binds the simple name PackageFactory to the devices
		// package factory; every other package's factory has to be written out in full.
		NetworkConfiguration innetworks =  com.melririx.player.model.factories.configuration.network.PackageFactory.newNetworkConfiguration(this);
		setNetworks(innetworks);
		return innetworks;
	}
	public ProgramConfiguration newProgramConfig()
	{
		// Creates and attaches a fresh program configuration, replacing any earlier one in place.
		ProgramConfiguration inprogramConfig =  com.melririx.player.model.factories.configuration.program.PackageFactory.newProgramConfiguration(this);
		setProgramConfig(inprogramConfig);
		return inprogramConfig;
	}
	public DataSources newSources()
	{
		// Builds the first DataSources slot; newSources2 uses the same factory method and only the
		// setter differs.
		DataSources insources =  com.melririx.player.model.factories.configuration.datasources.PackageFactory.newDataSources(this);
		setSources(insources);
		return insources;
	}
	public DataSources newSources2()
	{
		// The result lands in mSources2 under PROPERTY_SOURCES2 and leaves mSources untouched.
		DataSources insources2 =  com.melririx.player.model.factories.configuration.datasources.PackageFactory.newDataSources(this);
		setSources2(insources2);
		return insources2;
	}
	public Migration newMigration()
	{
		// Migration comes from the configuration package factory, which also supplies
		// RemoteMelririxConfig and Migration2.
		Migration inmigration =  com.melririx.player.model.factories.configuration.PackageFactory.newMigration(this);
		setMigration(inmigration);
		return inmigration;
	}
	public RemoteMelririxConfig newRemoteMelririxConfig()
	{
		// Attached under PROPERTY_REMOTEWHAALECONFIG through setRemoteMelririxConfig.
		RemoteMelririxConfig inremoteMelririxConfig =  com.melririx.player.model.factories.configuration.PackageFactory.newRemoteMelririxConfig(this);
		setRemoteMelririxConfig(inremoteMelririxConfig);
		return inremoteMelririxConfig;
	}
	public KnxConfiguration newKnxConfiguration()
	{
		// The KNX factory lives in its own package, so it too is fully qualified.
		KnxConfiguration inknxConfiguration =  com.melririx.player.model.factories.configuration.knx.PackageFactory.newKnxConfiguration(this);
		setKnxConfiguration(inknxConfiguration);
		return inknxConfiguration;
	}
	public Devices newDevices2()
	{
		// Third Devices instance from the shared factory, stored as mDevices2.
		Devices indevices2 =  PackageFactory.newDevices(this);
		setDevices2(indevices2);
		return indevices2;
	}
	public Migration2 newMigration2()
	{
		// Creates the Migration2 part and swaps it in with setMigration2.
		Migration2 inmigration2 =  com.melririx.player.model.factories.configuration.PackageFactory.newMigration2(this);
		setMigration2(inmigration2);
		return inmigration2;
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf _LocalRoot, ModelPartContainerIf _GlobalRoot)
	{
		// Only delegates to the superclass. No option wrappers are created here, so defaults keep
		// living in the getters' fallback values and nothing is written as a child until a setter
		// runs.
		super.initDefaultValues(_LocalRoot, _GlobalRoot);
	}


	// Getters and Setters.

	public Devices getDevices()
	{
		// Null until setDevices or newDevices runs; toString depends on that null to print "New".
		return mDevices;
	}


	public void setDevices(Devices indevices)
	{
		// Reassigning the part already held changes nothing; the guard keeps remove_Child and
		// add_Child from running for a no-op.
		if(mDevices != indevices)
		{
			int lPosition =-1;
			if(mDevices != null){
				// List.indexOf returns -1 if the old part is not in the child list, and the new
				// part is then appended instead of inserted.
				lPosition = getChildren().indexOf(mDevices);
				// The field already holds the new value when remove_Child runs for the old
				// position, unlike the wrapper setters, which assign after removal.
				mDevices = indevices;
				remove_Child(lPosition, PROPERTY_DEVICES);
			}else{
				// No previous part, so lPosition stays -1 and the part is appended below.
				mDevices = indevices;
			}
			// Re-inserting at the old index keeps child order stable: a part that sat at index 2
			// is replaced at index 2 and does not move to the end.
			if(lPosition > -1) {
				add_Child(lPosition, mDevices, PROPERTY_DEVICES);
			} else { 
				// The new value is passed to add_Child here whether or not it is null; there is no
				// separate null check in this group of setters.
				add_Child(mDevices, PROPERTY_DEVICES);
			}
		}
	}

	public Devices getUnusedDevices()
	{
		// Null until set; mUnusedDevices is matched by identity only, so holding the same instance
		// as mDevices would make both keys resolve to "devices" in get_PropertyName.
		return mUnusedDevices;
	}


	public void setUnusedDevices(Devices inunusedDevices)
	{
		// Same replace-in-place sequence as setDevices, keyed PROPERTY_UNUSEDDEVICES.
		if(mUnusedDevices != inunusedDevices)
		{
			int lPosition =-1;
			if(mUnusedDevices != null){
				lPosition = getChildren().indexOf(mUnusedDevices);
				mUnusedDevices = inunusedDevices;
				remove_Child(lPosition, PROPERTY_UNUSEDDEVICES);
			}else{
				mUnusedDevices = inunusedDevices;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mUnusedDevices, PROPERTY_UNUSEDDEVICES);
			} else { 
				add_Child(mUnusedDevices, PROPERTY_UNUSEDDEVICES);
			}
		}
	}

	public NetworkConfiguration getNetworks()
	{
		return mNetworks;
	}


	public void setNetworks(NetworkConfiguration innetworks)
	{
		// Replaces the networks part in place: index found, field reassigned, old child removed,
		// new one inserted at that index.
		if(mNetworks != innetworks)
		{
			int lPosition =-1;
			if(mNetworks != null){
				lPosition = getChildren().indexOf(mNetworks);
				mNetworks = innetworks;
				remove_Child(lPosition, PROPERTY_NETWORKS);
			}else{
				mNetworks = innetworks;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mNetworks, PROPERTY_NETWORKS);
			} else { 
				add_Child(mNetworks, PROPERTY_NETWORKS);
			}
		}
	}

	public ProgramConfiguration getProgramConfig()
	{
		return mProgramConfig;
	}


	public void setProgramConfig(ProgramConfiguration inprogramConfig)
	{
		// Replaces the program configuration at the old index, or appends it when none was
		// attached.
		if(mProgramConfig != inprogramConfig)
		{
			int lPosition =-1;
			if(mProgramConfig != null){
				lPosition = getChildren().indexOf(mProgramConfig);
				mProgramConfig = inprogramConfig;
				remove_Child(lPosition, PROPERTY_PROGRAMCONFIG);
			}else{
				mProgramConfig = inprogramConfig;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mProgramConfig, PROPERTY_PROGRAMCONFIG);
			} else { 
				add_Child(mProgramConfig, PROPERTY_PROGRAMCONFIG);
			}
		}
	}

	public DataSources getSources()
	{
		return mSources;
	}


	public void setSources(DataSources insources)
	{
		// Replaces mSources in place; mSources2 is left alone even if it holds the same instance.
		if(mSources != insources)
		{
			int lPosition =-1;
			if(mSources != null){
				lPosition = getChildren().indexOf(mSources);
				mSources = insources;
				remove_Child(lPosition, PROPERTY_SOURCES);
			}else{
				mSources = insources;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mSources, PROPERTY_SOURCES);
			} else { 
				add_Child(mSources, PROPERTY_SOURCES);
			}
		}
	}

	public DataSources getSources2()
	{
		return mSources2;
	}


	public void setSources2(DataSources insources2)
	{
		// Same swap for the second DataSources slot under PROPERTY_SOURCES2.
		if(mSources2 != insources2)
		{
			int lPosition =-1;
			if(mSources2 != null){
				lPosition = getChildren().indexOf(mSources2);
				mSources2 = insources2;
				remove_Child(lPosition, PROPERTY_SOURCES2);
			}else{
				mSources2 = insources2;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mSources2, PROPERTY_SOURCES2);
			} else { 
				add_Child(mSources2, PROPERTY_SOURCES2);
			}
		}
	}

	public Skin getCurrentSkin()
	{
		// Null until setCurrentSkin runs; there is no newX factory method for the skin.
		return mCurrentSkin;
	}


	public void setCurrentSkin(Skin incurrentSkin)
	{
		// Same replace-in-place sequence under PROPERTY_CURRENTSKIN.
		if(mCurrentSkin != incurrentSkin)
		{
			int lPosition =-1;
			if(mCurrentSkin != null){
				lPosition = getChildren().indexOf(mCurrentSkin);
				mCurrentSkin = incurrentSkin;
				remove_Child(lPosition, PROPERTY_CURRENTSKIN);
			}else{
				mCurrentSkin = incurrentSkin;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mCurrentSkin, PROPERTY_CURRENTSKIN);
			} else { 
				add_Child(mCurrentSkin, PROPERTY_CURRENTSKIN);
			}
		}
	}

	public int getCpuCores()
	{
		// With no wrapper the answer is 2, and nothing is stored; the first setCpuCores call
		// creates the child.
		return (mCpuCores != null) ? mCpuCores.getValue() : 2;
	}

	public void setCpuCores(int incpuCores)
	{
		// With a wrapper present the value is changed in place, so the child keeps its identity
		// and position.
		if(mCpuCores != null)
		{
			mCpuCores.setValue(incpuCores);
			// The explicit set_Changed(true) marks the existing wrapper as modified; the branch
			// that creates a wrapper does not call it.
			mCpuCores.set_Changed(true);
		} else {
			// First write: the new wrapper gets this node as owner and is attached through the
			// wrapper setter, which also sets its property name.
			setCpuCoresWrapper(new IntegerWrapper(this, incpuCores));
		}
	}

	public void setCpuCoresWrapper(IntegerWrapper _CpuCores)
	{
		// Passing the same wrapper again is a no-op; a different wrapper replaces the old one.
		if(mCpuCores != _CpuCores)
		{
			int lPosition =-1;
			if(mCpuCores != null){
				// Remembers the old wrapper's index before removing it, so the replacement can
				// take the same slot.
				lPosition = getChildren().indexOf(mCpuCores);
				remove_Child(lPosition,PROPERTY_CPUCORES);
			}
			// Assigned only after removal, so remove_Child runs while the field still refers to
			// the old wrapper.
			mCpuCores = _CpuCores;
			// Passing null just removes the old wrapper and leaves the field null, so getCpuCores
			// falls back to 2.
			if(mCpuCores != null)
			{
				// The property name is set before add_Child so the child already reports
				// "cpuCores" when attached, which is also the segment updateReferenceStrings
				// reads.
				mCpuCores.set_PropertyName(PROPERTY_CPUCORES);
				// Old wrapper at index 4 gives the new one index 4; an old wrapper not found, or
				// none at all, gives -1 and an append.
				if(lPosition > -1) {
					add_Child(lPosition,mCpuCores, PROPERTY_CPUCORES);
				} else {
					add_Child(mCpuCores, PROPERTY_CPUCORES);
				}
			}
		}
	}

	public IntegerWrapper getCpuCoresWrapper()
	{
		// Exposes the live wrapper or null. Calling setValue on it directly skips the
		// set_Changed(true) that setCpuCores adds.
		return mCpuCores;
	}

	public boolean isPowerSaving()
	{
		// Reads false while no power saving wrapper exists.
		return (mPowerSaving != null) ? mPowerSaving.getValue() : false;
	}

	public void setPowerSaving(boolean inpowerSaving)
	{
		// Updating the existing wrapper in place and flagging it changed; otherwise a wrapper is
		// created and attached.
		if(mPowerSaving != null)
		{
			mPowerSaving.setValue(inpowerSaving);
			mPowerSaving.set_Changed(true);
		} else {
			setPowerSavingWrapper(new BooleanWrapper(this, inpowerSaving));
		}
	}

	public void setPowerSavingWrapper(BooleanWrapper _PowerSaving)
	{
		// Same swap as setCpuCoresWrapper: remove the old child, assign, name and insert the new
		// one at the same index.
		if(mPowerSaving != _PowerSaving)
		{
			int lPosition =-1;
			if(mPowerSaving != null){
				lPosition = getChildren().indexOf(mPowerSaving);
				remove_Child(lPosition,PROPERTY_POWERSAVING);
			}
			mPowerSaving = _PowerSaving;
			if(mPowerSaving != null)
			{
				mPowerSaving.set_PropertyName(PROPERTY_POWERSAVING);
				if(lPosition > -1) {
					add_Child(lPosition,mPowerSaving, PROPERTY_POWERSAVING);
				} else {
					add_Child(mPowerSaving, PROPERTY_POWERSAVING);
				}
			}
		}
	}

	public BooleanWrapper getPowerSavingWrapper()
	{
		// Null until setPowerSaving or setPowerSavingWrapper runs.
		return mPowerSaving;
	}

	public boolean isShowShop()
	{
		// Defaults to true, unlike most of the display flags around it.
		return (mShowShop != null) ? mShowShop.getValue() : true;
	}

	public void setShowShop(boolean inshowShop)
	{
		// An existing wrapper is updated and flagged; a missing one is created with this node as
		// owner.
		if(mShowShop != null)
		{
			mShowShop.setValue(inshowShop);
			mShowShop.set_Changed(true);
		} else {
			setShowShopWrapper(new BooleanWrapper(this, inshowShop));
		}
	}

	public void setShowShopWrapper(BooleanWrapper _ShowShop)
	{
		// Swapping in null detaches the wrapper and returns isShowShop to its true default.
		if(mShowShop != _ShowShop)
		{
			int lPosition =-1;
			if(mShowShop != null){
				lPosition = getChildren().indexOf(mShowShop);
				remove_Child(lPosition,PROPERTY_SHOWSHOP);
			}
			mShowShop = _ShowShop;
			if(mShowShop != null)
			{
				mShowShop.set_PropertyName(PROPERTY_SHOWSHOP);
				if(lPosition > -1) {
					add_Child(lPosition,mShowShop, PROPERTY_SHOWSHOP);
				} else {
					add_Child(mShowShop, PROPERTY_SHOWSHOP);
				}
			}
		}
	}

	public BooleanWrapper getShowShopWrapper()
	{
		return mShowShop;
	}

	public Migration getMigration()
	{
		// Null until setMigration or newMigration runs.
		return mMigration;
	}


	public void setMigration(Migration inmigration)
	{
		// Replaces the migration part at its old index; PROPERTY_MIGRATION is the key passed to
		// both remove_Child and add_Child.
		if(mMigration != inmigration)
		{
			int lPosition =-1;
			if(mMigration != null){
				lPosition = getChildren().indexOf(mMigration);
				mMigration = inmigration;
				remove_Child(lPosition, PROPERTY_MIGRATION);
			}else{
				mMigration = inmigration;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mMigration, PROPERTY_MIGRATION);
			} else { 
				add_Child(mMigration, PROPERTY_MIGRATION);
			}
		}
	}

	public boolean isBigMenuText()
	{
		// Reads false while unset.
		return (mBigMenuText != null) ? mBigMenuText.getValue() : false;
	}

	public void setBigMenuText(boolean inbigMenuText)
	{
		// Updates the stored flag or creates the wrapper on first write.
		if(mBigMenuText != null)
		{
			mBigMenuText.setValue(inbigMenuText);
			mBigMenuText.set_Changed(true);
		} else {
			setBigMenuTextWrapper(new BooleanWrapper(this, inbigMenuText));
		}
	}

	public void setBigMenuTextWrapper(BooleanWrapper _BigMenuText)
	{
		// Identity guard, then remove, assign, name and re-insert at the old index.
		if(mBigMenuText != _BigMenuText)
		{
			int lPosition =-1;
			if(mBigMenuText != null){
				lPosition = getChildren().indexOf(mBigMenuText);
				remove_Child(lPosition,PROPERTY_BIGMENUTEXT);
			}
			mBigMenuText = _BigMenuText;
			if(mBigMenuText != null)
			{
				mBigMenuText.set_PropertyName(PROPERTY_BIGMENUTEXT);
				if(lPosition > -1) {
					add_Child(lPosition,mBigMenuText, PROPERTY_BIGMENUTEXT);
				} else {
					add_Child(mBigMenuText, PROPERTY_BIGMENUTEXT);
				}
			}
		}
	}

	public BooleanWrapper getBigMenuTextWrapper()
	{
		return mBigMenuText;
	}

	public boolean isBigDeviceMenuText()
	{
		// Reads false while unset, the same default as isBigMenuText.
		return (mBigDeviceMenuText != null) ? mBigDeviceMenuText.getValue() : false;
	}

	public void setBigDeviceMenuText(boolean inbigDeviceMenuText)
	{
		if(mBigDeviceMenuText != null)
		{
			mBigDeviceMenuText.setValue(inbigDeviceMenuText);
			mBigDeviceMenuText.set_Changed(true);
		} else {
			setBigDeviceMenuTextWrapper(new BooleanWrapper(this, inbigDeviceMenuText));
		}
	}

	/**
	 * Replacing this wrapper does not touch mBigMenuText; each flag owns its own child.
	 */
	public void setBigDeviceMenuTextWrapper(BooleanWrapper _BigDeviceMenuText)
	{
		if(mBigDeviceMenuText != _BigDeviceMenuText)
		{
			int lPosition =-1;
			if(mBigDeviceMenuText != null){
				lPosition = getChildren().indexOf(mBigDeviceMenuText);
				remove_Child(lPosition,PROPERTY_BIGDEVICEMENUTEXT);
			}
			mBigDeviceMenuText = _BigDeviceMenuText;
			if(mBigDeviceMenuText != null)
			{
				mBigDeviceMenuText.set_PropertyName(PROPERTY_BIGDEVICEMENUTEXT);
				if(lPosition > -1) {
					add_Child(lPosition,mBigDeviceMenuText, PROPERTY_BIGDEVICEMENUTEXT);
				} else {
					add_Child(mBigDeviceMenuText, PROPERTY_BIGDEVICEMENUTEXT);
				}
			}
		}
	}

	public BooleanWrapper getBigDeviceMenuTextWrapper()
	{
		return mBigDeviceMenuText;
	}

	public boolean isShowVolumeInfoOnIpod()
	{
		// Reads false while no wrapper exists.
		return (mShowVolumeInfoOnIpod != null) ? mShowVolumeInfoOnIpod.getValue() : false;
	}

	public void setShowVolumeInfoOnIpod(boolean inshowVolumeInfoOnIpod)
	{
		if(mShowVolumeInfoOnIpod != null)
		{
			mShowVolumeInfoOnIpod.setValue(inshowVolumeInfoOnIpod);
			mShowVolumeInfoOnIpod.set_Changed(true);
		} else {
			setShowVolumeInfoOnIpodWrapper(new BooleanWrapper(this, inshowVolumeInfoOnIpod));
		}
	}

	public void setShowVolumeInfoOnIpodWrapper(BooleanWrapper _ShowVolumeInfoOnIpod)
	{
		// Swaps the wrapper, keeping its slot when the old one is found in the child list.
		if(mShowVolumeInfoOnIpod != _ShowVolumeInfoOnIpod)
		{
			int lPosition =-1;
			if(mShowVolumeInfoOnIpod != null){
				lPosition = getChildren().indexOf(mShowVolumeInfoOnIpod);
				remove_Child(lPosition,PROPERTY_SHOWVOLUMEINFOONIPOD);
			}
			mShowVolumeInfoOnIpod = _ShowVolumeInfoOnIpod;
			if(mShowVolumeInfoOnIpod != null)
			{
				mShowVolumeInfoOnIpod.set_PropertyName(PROPERTY_SHOWVOLUMEINFOONIPOD);
				if(lPosition > -1) {
					add_Child(lPosition,mShowVolumeInfoOnIpod, PROPERTY_SHOWVOLUMEINFOONIPOD);
				} else {
					add_Child(mShowVolumeInfoOnIpod, PROPERTY_SHOWVOLUMEINFOONIPOD);
				}
			}
		}
	}

	public BooleanWrapper getShowVolumeInfoOnIpodWrapper()
	{
		return mShowVolumeInfoOnIpod;
	}

	public boolean isShowVolumeButtonInMenuOnIpad()
	{
		// Defaults to true when no wrapper has been stored.
		return (mShowVolumeButtonInMenuOnIpad != null) ? mShowVolumeButtonInMenuOnIpad.getValue() : true;
	}

	public void setShowVolumeButtonInMenuOnIpad(boolean inshowVolumeButtonInMenuOnIpad)
	{
		if(mShowVolumeButtonInMenuOnIpad != null)
		{
			mShowVolumeButtonInMenuOnIpad.setValue(inshowVolumeButtonInMenuOnIpad);
			mShowVolumeButtonInMenuOnIpad.set_Changed(true);
		} else {
			setShowVolumeButtonInMenuOnIpadWrapper(new BooleanWrapper(this, inshowVolumeButtonInMenuOnIpad));
		}
	}

	public void setShowVolumeButtonInMenuOnIpadWrapper(BooleanWrapper _ShowVolumeButtonInMenuOnIpad)
	{
		// Attaching a wrapper sets its property name to PROPERTY_SHOWVOLUMEBUTTONINMENUONIPAD
		// before add_Child.
		if(mShowVolumeButtonInMenuOnIpad != _ShowVolumeButtonInMenuOnIpad)
		{
			int lPosition =-1;
			if(mShowVolumeButtonInMenuOnIpad != null){
				lPosition = getChildren().indexOf(mShowVolumeButtonInMenuOnIpad);
				remove_Child(lPosition,PROPERTY_SHOWVOLUMEBUTTONINMENUONIPAD);
			}
			mShowVolumeButtonInMenuOnIpad = _ShowVolumeButtonInMenuOnIpad;
			if(mShowVolumeButtonInMenuOnIpad != null)
			{
				mShowVolumeButtonInMenuOnIpad.set_PropertyName(PROPERTY_SHOWVOLUMEBUTTONINMENUONIPAD);
				if(lPosition > -1) {
					add_Child(lPosition,mShowVolumeButtonInMenuOnIpad, PROPERTY_SHOWVOLUMEBUTTONINMENUONIPAD);
				} else {
					add_Child(mShowVolumeButtonInMenuOnIpad, PROPERTY_SHOWVOLUMEBUTTONINMENUONIPAD);
				}
			}
		}
	}

	public BooleanWrapper getShowVolumeButtonInMenuOnIpadWrapper()
	{
		return mShowVolumeButtonInMenuOnIpad;
	}

	public boolean isHideOnlineSourcesIfOffline()
	{
		// Reads false while unset.
		return (mHideOnlineSourcesIfOffline != null) ? mHideOnlineSourcesIfOffline.getValue() : false;
	}

	public void setHideOnlineSourcesIfOffline(boolean inhideOnlineSourcesIfOffline)
	{
		if(mHideOnlineSourcesIfOffline != null)
		{
			mHideOnlineSourcesIfOffline.setValue(inhideOnlineSourcesIfOffline);
			mHideOnlineSourcesIfOffline.set_Changed(true);
		} else {
			setHideOnlineSourcesIfOfflineWrapper(new BooleanWrapper(this, inhideOnlineSourcesIfOffline));
		}
	}

	public void setHideOnlineSourcesIfOfflineWrapper(BooleanWrapper _HideOnlineSourcesIfOffline)
	{
		// Null detaches the wrapper; the getter then reports false again.
		if(mHideOnlineSourcesIfOffline != _HideOnlineSourcesIfOffline)
		{
			int lPosition =-1;
			if(mHideOnlineSourcesIfOffline != null){
				lPosition = getChildren().indexOf(mHideOnlineSourcesIfOffline);
				remove_Child(lPosition,PROPERTY_HIDEONLINESOURCESIFOFFLINE);
			}
			mHideOnlineSourcesIfOffline = _HideOnlineSourcesIfOffline;
			if(mHideOnlineSourcesIfOffline != null)
			{
				mHideOnlineSourcesIfOffline.set_PropertyName(PROPERTY_HIDEONLINESOURCESIFOFFLINE);
				if(lPosition > -1) {
					add_Child(lPosition,mHideOnlineSourcesIfOffline, PROPERTY_HIDEONLINESOURCESIFOFFLINE);
				} else {
					add_Child(mHideOnlineSourcesIfOffline, PROPERTY_HIDEONLINESOURCESIFOFFLINE);
				}
			}
		}
	}

	public BooleanWrapper getHideOnlineSourcesIfOfflineWrapper()
	{
		return mHideOnlineSourcesIfOffline;
	}

	public boolean isFadeInSourceDialogs()
	{
		// Reads false while unset.
		return (mFadeInSourceDialogs != null) ? mFadeInSourceDialogs.getValue() : false;
	}

	public void setFadeInSourceDialogs(boolean infadeInSourceDialogs)
	{
		if(mFadeInSourceDialogs != null)
		{
			mFadeInSourceDialogs.setValue(infadeInSourceDialogs);
			mFadeInSourceDialogs.set_Changed(true);
		} else {
			setFadeInSourceDialogsWrapper(new BooleanWrapper(this, infadeInSourceDialogs));
		}
	}

	public void setFadeInSourceDialogsWrapper(BooleanWrapper _FadeInSourceDialogs)
	{
		// Identity guard, then in-place replacement at the old index or an append.
		if(mFadeInSourceDialogs != _FadeInSourceDialogs)
		{
			int lPosition =-1;
			if(mFadeInSourceDialogs != null){
				lPosition = getChildren().indexOf(mFadeInSourceDialogs);
				remove_Child(lPosition,PROPERTY_FADEINSOURCEDIALOGS);
			}
			mFadeInSourceDialogs = _FadeInSourceDialogs;
			if(mFadeInSourceDialogs != null)
			{
				mFadeInSourceDialogs.set_PropertyName(PROPERTY_FADEINSOURCEDIALOGS);
				if(lPosition > -1) {
					add_Child(lPosition,mFadeInSourceDialogs, PROPERTY_FADEINSOURCEDIALOGS);
				} else {
					add_Child(mFadeInSourceDialogs, PROPERTY_FADEINSOURCEDIALOGS);
				}
			}
		}
	}

	public BooleanWrapper getFadeInSourceDialogsWrapper()
	{
		return mFadeInSourceDialogs;
	}

	public boolean isChangeMenusOnTapStage()
	{
		// Defaults to true while no wrapper exists.
		return (mChangeMenusOnTapStage != null) ? mChangeMenusOnTapStage.getValue() : true;
	}

	public void setChangeMenusOnTapStage(boolean inchangeMenusOnTapStage)
	{
		if(mChangeMenusOnTapStage != null)
		{
			mChangeMenusOnTapStage.setValue(inchangeMenusOnTapStage);
			mChangeMenusOnTapStage.set_Changed(true);
		} else {
			setChangeMenusOnTapStageWrapper(new BooleanWrapper(this, inchangeMenusOnTapStage));
		}
	}

	public void setChangeMenusOnTapStageWrapper(BooleanWrapper _ChangeMenusOnTapStage)
	{
		// Removing this wrapper with null makes isChangeMenusOnTapStage read true again, not
		// false.
		if(mChangeMenusOnTapStage != _ChangeMenusOnTapStage)
		{
			int lPosition =-1;
			if(mChangeMenusOnTapStage != null){
				lPosition = getChildren().indexOf(mChangeMenusOnTapStage);
				remove_Child(lPosition,PROPERTY_CHANGEMENUSONTAPSTAGE);
			}
			mChangeMenusOnTapStage = _ChangeMenusOnTapStage;
			if(mChangeMenusOnTapStage != null)
			{
				mChangeMenusOnTapStage.set_PropertyName(PROPERTY_CHANGEMENUSONTAPSTAGE);
				if(lPosition > -1) {
					add_Child(lPosition,mChangeMenusOnTapStage, PROPERTY_CHANGEMENUSONTAPSTAGE);
				} else {
					add_Child(mChangeMenusOnTapStage, PROPERTY_CHANGEMENUSONTAPSTAGE);
				}
			}
		}
	}

	public BooleanWrapper getChangeMenusOnTapStageWrapper()
	{
		return mChangeMenusOnTapStage;
	}

	public boolean isCheckIfOnlineOnStartup()
	{
		// Defaults to true until a value is stored.
		return (mCheckIfOnlineOnStartup != null) ? mCheckIfOnlineOnStartup.getValue() : true;
	}

	public void setCheckIfOnlineOnStartup(boolean incheckIfOnlineOnStartup)
	{
		if(mCheckIfOnlineOnStartup != null)
		{
			mCheckIfOnlineOnStartup.setValue(incheckIfOnlineOnStartup);
			mCheckIfOnlineOnStartup.set_Changed(true);
		} else {
			setCheckIfOnlineOnStartupWrapper(new BooleanWrapper(this, incheckIfOnlineOnStartup));
		}
	}

	public void setCheckIfOnlineOnStartupWrapper(BooleanWrapper _CheckIfOnlineOnStartup)
	{
		// Swaps the wrapper under PROPERTY_CHECKIFONLINEONSTARTUP, keeping its position in the
		// child list.
		if(mCheckIfOnlineOnStartup != _CheckIfOnlineOnStartup)
		{
			int lPosition =-1;
			if(mCheckIfOnlineOnStartup != null){
				lPosition = getChildren().indexOf(mCheckIfOnlineOnStartup);
				remove_Child(lPosition,PROPERTY_CHECKIFONLINEONSTARTUP);
			}
			mCheckIfOnlineOnStartup = _CheckIfOnlineOnStartup;
			if(mCheckIfOnlineOnStartup != null)
			{
				mCheckIfOnlineOnStartup.set_PropertyName(PROPERTY_CHECKIFONLINEONSTARTUP);
				if(lPosition > -1) {
					add_Child(lPosition,mCheckIfOnlineOnStartup, PROPERTY_CHECKIFONLINEONSTARTUP);
				} else {
					add_Child(mCheckIfOnlineOnStartup, PROPERTY_CHECKIFONLINEONSTARTUP);
				}
			}
		}
	}

	public BooleanWrapper getCheckIfOnlineOnStartupWrapper()
	{
		return mCheckIfOnlineOnStartup;
	}

	public boolean isResolveAiplayIpFromBonjour()
	{
		// Defaults to true; the spelling "Aiplay" in the name and key is used as it stands.
		return (mResolveAiplayIpFromBonjour != null) ? mResolveAiplayIpFromBonjour.getValue() : true;
	}

	public void setResolveAiplayIpFromBonjour(boolean inresolveAiplayIpFromBonjour)
	{
		if(mResolveAiplayIpFromBonjour != null)
		{
			mResolveAiplayIpFromBonjour.setValue(inresolveAiplayIpFromBonjour);
			mResolveAiplayIpFromBonjour.set_Changed(true);
		} else {
			setResolveAiplayIpFromBonjourWrapper(new BooleanWrapper(this, inresolveAiplayIpFromBonjour));
		}
	}

	public void setResolveAiplayIpFromBonjourWrapper(BooleanWrapper _ResolveAiplayIpFromBonjour)
	{
		// Wrapper swap under PROPERTY_RESOLVEAIPLAYIPFROMBONJOUR, including that spelling, so
		// stored keys must match it exactly.
		if(mResolveAiplayIpFromBonjour != _ResolveAiplayIpFromBonjour)
		{
			int lPosition =-1;
			if(mResolveAiplayIpFromBonjour != null){
				lPosition = getChildren().indexOf(mResolveAiplayIpFromBonjour);
				remove_Child(lPosition,PROPERTY_RESOLVEAIPLAYIPFROMBONJOUR);
			}
			mResolveAiplayIpFromBonjour = _ResolveAiplayIpFromBonjour;
			if(mResolveAiplayIpFromBonjour != null)
			{
				mResolveAiplayIpFromBonjour.set_PropertyName(PROPERTY_RESOLVEAIPLAYIPFROMBONJOUR);
				if(lPosition > -1) {
					add_Child(lPosition,mResolveAiplayIpFromBonjour, PROPERTY_RESOLVEAIPLAYIPFROMBONJOUR);
				} else {
					add_Child(mResolveAiplayIpFromBonjour, PROPERTY_RESOLVEAIPLAYIPFROMBONJOUR);
				}
			}
		}
	}

	public BooleanWrapper getResolveAiplayIpFromBonjourWrapper()
	{
		return mResolveAiplayIpFromBonjour;
	}

	public boolean isAllowFlashLightIfAvailable()
	{
		// Defaults to true while unset.
		return (mAllowFlashLightIfAvailable != null) ? mAllowFlashLightIfAvailable.getValue() : true;
	}

	public void setAllowFlashLightIfAvailable(boolean inallowFlashLightIfAvailable)
	{
		if(mAllowFlashLightIfAvailable != null)
		{
			mAllowFlashLightIfAvailable.setValue(inallowFlashLightIfAvailable);
			mAllowFlashLightIfAvailable.set_Changed(true);
		} else {
			setAllowFlashLightIfAvailableWrapper(new BooleanWrapper(this, inallowFlashLightIfAvailable));
		}
	}

	public void setAllowFlashLightIfAvailableWrapper(BooleanWrapper _AllowFlashLightIfAvailable)
	{
		// Wrapper swap; a null argument restores the true default.
		if(mAllowFlashLightIfAvailable != _AllowFlashLightIfAvailable)
		{
			int lPosition =-1;
			if(mAllowFlashLightIfAvailable != null){
				lPosition = getChildren().indexOf(mAllowFlashLightIfAvailable);
				remove_Child(lPosition,PROPERTY_ALLOWFLASHLIGHTIFAVAILABLE);
			}
			mAllowFlashLightIfAvailable = _AllowFlashLightIfAvailable;
			if(mAllowFlashLightIfAvailable != null)
			{
				mAllowFlashLightIfAvailable.set_PropertyName(PROPERTY_ALLOWFLASHLIGHTIFAVAILABLE);
				if(lPosition > -1) {
					add_Child(lPosition,mAllowFlashLightIfAvailable, PROPERTY_ALLOWFLASHLIGHTIFAVAILABLE);
				} else {
					add_Child(mAllowFlashLightIfAvailable, PROPERTY_ALLOWFLASHLIGHTIFAVAILABLE);
				}
			}
		}
	}

	public BooleanWrapper getAllowFlashLightIfAvailableWrapper()
	{
		return mAllowFlashLightIfAvailable;
	}

	public boolean isShowFlashWarning()
	{
		// Defaults to true while unset.
		return (mShowFlashWarning != null) ? mShowFlashWarning.getValue() : true;
	}

	public void setShowFlashWarning(boolean inshowFlashWarning)
	{
		if(mShowFlashWarning != null)
		{
			mShowFlashWarning.setValue(inshowFlashWarning);
			mShowFlashWarning.set_Changed(true);
		} else {
			setShowFlashWarningWrapper(new BooleanWrapper(this, inshowFlashWarning));
		}
	}

	public void setShowFlashWarningWrapper(BooleanWrapper _ShowFlashWarning)
	{
		// The old wrapper's index is taken before removal so the replacement can reuse it.
		if(mShowFlashWarning != _ShowFlashWarning)
		{
			int lPosition =-1;
			if(mShowFlashWarning != null){
				lPosition = getChildren().indexOf(mShowFlashWarning);
				remove_Child(lPosition,PROPERTY_SHOWFLASHWARNING);
			}
			mShowFlashWarning = _ShowFlashWarning;
			if(mShowFlashWarning != null)
			{
				mShowFlashWarning.set_PropertyName(PROPERTY_SHOWFLASHWARNING);
				if(lPosition > -1) {
					add_Child(lPosition,mShowFlashWarning, PROPERTY_SHOWFLASHWARNING);
				} else {
					add_Child(mShowFlashWarning, PROPERTY_SHOWFLASHWARNING);
				}
			}
		}
	}

	public BooleanWrapper getShowFlashWarningWrapper()
	{
		return mShowFlashWarning;
	}

	public boolean isXLargeDisplay()
	{
		// Defaults to true while unset; mForceXLargeLayout is a separate flag defaulting to false.
		return (mXLargeDisplay != null) ? mXLargeDisplay.getValue() : true;
	}

	public void setXLargeDisplay(boolean inxLargeDisplay)
	{
		if(mXLargeDisplay != null)
		{
			mXLargeDisplay.setValue(inxLargeDisplay);
			mXLargeDisplay.set_Changed(true);
		} else {
			setXLargeDisplayWrapper(new BooleanWrapper(this, inxLargeDisplay));
		}
	}

	public void setXLargeDisplayWrapper(BooleanWrapper _XLargeDisplay)
	{
		// Replaces only this wrapper; the forced-layout flag keeps its own child.
		if(mXLargeDisplay != _XLargeDisplay)
		{
			int lPosition =-1;
			if(mXLargeDisplay != null){
				lPosition = getChildren().indexOf(mXLargeDisplay);
				remove_Child(lPosition,PROPERTY_XLARGEDISPLAY);
			}
			mXLargeDisplay = _XLargeDisplay;
			if(mXLargeDisplay != null)
			{
				mXLargeDisplay.set_PropertyName(PROPERTY_XLARGEDISPLAY);
				if(lPosition > -1) {
					add_Child(lPosition,mXLargeDisplay, PROPERTY_XLARGEDISPLAY);
				} else {
					add_Child(mXLargeDisplay, PROPERTY_XLARGEDISPLAY);
				}
			}
		}
	}

	public BooleanWrapper getXLargeDisplayWrapper()
	{
		return mXLargeDisplay;
	}

	public boolean isLandscape()
	{
		// Defaults to true while unset.
		return (mLandscape != null) ? mLandscape.getValue() : true;
	}

	public void setLandscape(boolean inlandscape)
	{
		if(mLandscape != null)
		{
			mLandscape.setValue(inlandscape);
			mLandscape.set_Changed(true);
		} else {
			setLandscapeWrapper(new BooleanWrapper(this, inlandscape));
		}
	}

	public void setLandscapeWrapper(BooleanWrapper _Landscape)
	{
		// Identity guard, then remove, assign, name and re-insert.
		if(mLandscape != _Landscape)
		{
			int lPosition =-1;
			if(mLandscape != null){
				lPosition = getChildren().indexOf(mLandscape);
				remove_Child(lPosition,PROPERTY_LANDSCAPE);
			}
			mLandscape = _Landscape;
			if(mLandscape != null)
			{
				mLandscape.set_PropertyName(PROPERTY_LANDSCAPE);
				if(lPosition > -1) {
					add_Child(lPosition,mLandscape, PROPERTY_LANDSCAPE);
				} else {
					add_Child(mLandscape, PROPERTY_LANDSCAPE);
				}
			}
		}
	}

	public BooleanWrapper getLandscapeWrapper()
	{
		return mLandscape;
	}

	public boolean isShowTrash()
	{
		// Defaults to true while unset.
		return (mShowTrash != null) ? mShowTrash.getValue() : true;
	}

	public void setShowTrash(boolean inshowTrash)
	{
		if(mShowTrash != null)
		{
			mShowTrash.setValue(inshowTrash);
			mShowTrash.set_Changed(true);
		} else {
			setShowTrashWrapper(new BooleanWrapper(this, inshowTrash));
		}
	}

	public void setShowTrashWrapper(BooleanWrapper _ShowTrash)
	{
		// Null detaches the wrapper; the getter then reads true.
		if(mShowTrash != _ShowTrash)
		{
			int lPosition =-1;
			if(mShowTrash != null){
				lPosition = getChildren().indexOf(mShowTrash);
				remove_Child(lPosition,PROPERTY_SHOWTRASH);
			}
			mShowTrash = _ShowTrash;
			if(mShowTrash != null)
			{
				mShowTrash.set_PropertyName(PROPERTY_SHOWTRASH);
				if(lPosition > -1) {
					add_Child(lPosition,mShowTrash, PROPERTY_SHOWTRASH);
				} else {
					add_Child(mShowTrash, PROPERTY_SHOWTRASH);
				}
			}
		}
	}

	public BooleanWrapper getShowTrashWrapper()
	{
		return mShowTrash;
	}

	public boolean isResetSearchWhenChangingTabs()
	{
		// Defaults to true while unset.
		return (mResetSearchWhenChangingTabs != null) ? mResetSearchWhenChangingTabs.getValue() : true;
	}

	public void setResetSearchWhenChangingTabs(boolean inresetSearchWhenChangingTabs)
	{
		if(mResetSearchWhenChangingTabs != null)
		{
			mResetSearchWhenChangingTabs.setValue(inresetSearchWhenChangingTabs);
			mResetSearchWhenChangingTabs.set_Changed(true);
		} else {
			setResetSearchWhenChangingTabsWrapper(new BooleanWrapper(this, inresetSearchWhenChangingTabs));
		}
	}

	public void setResetSearchWhenChangingTabsWrapper(BooleanWrapper _ResetSearchWhenChangingTabs)
	{
		// Wrapper swap under PROPERTY_RESETSEARCHWHENCHANGINGTABS.
		if(mResetSearchWhenChangingTabs != _ResetSearchWhenChangingTabs)
		{
			int lPosition =-1;
			if(mResetSearchWhenChangingTabs != null){
				lPosition = getChildren().indexOf(mResetSearchWhenChangingTabs);
				remove_Child(lPosition,PROPERTY_RESETSEARCHWHENCHANGINGTABS);
			}
			mResetSearchWhenChangingTabs = _ResetSearchWhenChangingTabs;
			if(mResetSearchWhenChangingTabs != null)
			{
				mResetSearchWhenChangingTabs.set_PropertyName(PROPERTY_RESETSEARCHWHENCHANGINGTABS);
				if(lPosition > -1) {
					add_Child(lPosition,mResetSearchWhenChangingTabs, PROPERTY_RESETSEARCHWHENCHANGINGTABS);
				} else {
					add_Child(mResetSearchWhenChangingTabs, PROPERTY_RESETSEARCHWHENCHANGINGTABS);
				}
			}
		}
	}

	public BooleanWrapper getResetSearchWhenChangingTabsWrapper()
	{
		return mResetSearchWhenChangingTabs;
	}

	public boolean isAskBeforeClosingApp()
	{
		// Defaults to true while unset.
		return (mAskBeforeClosingApp != null) ? mAskBeforeClosingApp.getValue() : true;
	}

	public void setAskBeforeClosingApp(boolean inaskBeforeClosingApp)
	{
		if(mAskBeforeClosingApp != null)
		{
			mAskBeforeClosingApp.setValue(inaskBeforeClosingApp);
			mAskBeforeClosingApp.set_Changed(true);
		} else {
			setAskBeforeClosingAppWrapper(new BooleanWrapper(this, inaskBeforeClosingApp));
		}
	}

	public void setAskBeforeClosingAppWrapper(BooleanWrapper _AskBeforeClosingApp)
	{
		// Replacement keeps the child's index when the old wrapper is found.
		if(mAskBeforeClosingApp != _AskBeforeClosingApp)
		{
			int lPosition =-1;
			if(mAskBeforeClosingApp != null){
				lPosition = getChildren().indexOf(mAskBeforeClosingApp);
				remove_Child(lPosition,PROPERTY_ASKBEFORECLOSINGAPP);
			}
			mAskBeforeClosingApp = _AskBeforeClosingApp;
			if(mAskBeforeClosingApp != null)
			{
				mAskBeforeClosingApp.set_PropertyName(PROPERTY_ASKBEFORECLOSINGAPP);
				if(lPosition > -1) {
					add_Child(lPosition,mAskBeforeClosingApp, PROPERTY_ASKBEFORECLOSINGAPP);
				} else {
					add_Child(mAskBeforeClosingApp, PROPERTY_ASKBEFORECLOSINGAPP);
				}
			}
		}
	}

	public BooleanWrapper getAskBeforeClosingAppWrapper()
	{
		return mAskBeforeClosingApp;
	}

	public boolean isShowClockInMenu()
	{
		// Reads false while unset; the playlist dialog clock has its own flag with the same
		// default.
		return (mShowClockInMenu != null) ? mShowClockInMenu.getValue() : false;
	}

	public void setShowClockInMenu(boolean inshowClockInMenu)
	{
		if(mShowClockInMenu != null)
		{
			mShowClockInMenu.setValue(inshowClockInMenu);
			mShowClockInMenu.set_Changed(true);
		} else {
			setShowClockInMenuWrapper(new BooleanWrapper(this, inshowClockInMenu));
		}
	}

	public void setShowClockInMenuWrapper(BooleanWrapper _ShowClockInMenu)
	{
		// Swapping this wrapper leaves mShowClockInPlaylistDialog untouched.
		if(mShowClockInMenu != _ShowClockInMenu)
		{
			int lPosition =-1;
			if(mShowClockInMenu != null){
				lPosition = getChildren().indexOf(mShowClockInMenu);
				remove_Child(lPosition,PROPERTY_SHOWCLOCKINMENU);
			}
			mShowClockInMenu = _ShowClockInMenu;
			if(mShowClockInMenu != null)
			{
				mShowClockInMenu.set_PropertyName(PROPERTY_SHOWCLOCKINMENU);
				if(lPosition > -1) {
					add_Child(lPosition,mShowClockInMenu, PROPERTY_SHOWCLOCKINMENU);
				} else {
					add_Child(mShowClockInMenu, PROPERTY_SHOWCLOCKINMENU);
				}
			}
		}
	}

	public BooleanWrapper getShowClockInMenuWrapper()
	{
		return mShowClockInMenu;
	}

	public boolean isShowClockInPlaylistDialog()
	{
		// Reads false while unset.
		return (mShowClockInPlaylistDialog != null) ? mShowClockInPlaylistDialog.getValue() : false;
	}

	public void setShowClockInPlaylistDialog(boolean inshowClockInPlaylistDialog)
	{
		if(mShowClockInPlaylistDialog != null)
		{
			mShowClockInPlaylistDialog.setValue(inshowClockInPlaylistDialog);
			mShowClockInPlaylistDialog.set_Changed(true);
		} else {
			setShowClockInPlaylistDialogWrapper(new BooleanWrapper(this, inshowClockInPlaylistDialog));
		}
	}

	public void setShowClockInPlaylistDialogWrapper(BooleanWrapper _ShowClockInPlaylistDialog)
	{
		// Wrapper swap under PROPERTY_SHOWCLOCKINPLAYLISTDIALOG.
		if(mShowClockInPlaylistDialog != _ShowClockInPlaylistDialog)
		{
			int lPosition =-1;
			if(mShowClockInPlaylistDialog != null){
				lPosition = getChildren().indexOf(mShowClockInPlaylistDialog);
				remove_Child(lPosition,PROPERTY_SHOWCLOCKINPLAYLISTDIALOG);
			}
			mShowClockInPlaylistDialog = _ShowClockInPlaylistDialog;
			if(mShowClockInPlaylistDialog != null)
			{
				mShowClockInPlaylistDialog.set_PropertyName(PROPERTY_SHOWCLOCKINPLAYLISTDIALOG);
				if(lPosition > -1) {
					add_Child(lPosition,mShowClockInPlaylistDialog, PROPERTY_SHOWCLOCKINPLAYLISTDIALOG);
				} else {
					add_Child(mShowClockInPlaylistDialog, PROPERTY_SHOWCLOCKINPLAYLISTDIALOG);
				}
			}
		}
	}

	public BooleanWrapper getShowClockInPlaylistDialogWrapper()
	{
		return mShowClockInPlaylistDialog;
	}

	public boolean isShowBatteryState()
	{
		// Reads false while unset.
		return (mShowBatteryState != null) ? mShowBatteryState.getValue() : false;
	}

	public void setShowBatteryState(boolean inshowBatteryState)
	{
		if(mShowBatteryState != null)
		{
			mShowBatteryState.setValue(inshowBatteryState);
			mShowBatteryState.set_Changed(true);
		} else {
			setShowBatteryStateWrapper(new BooleanWrapper(this, inshowBatteryState));
		}
	}

	public void setShowBatteryStateWrapper(BooleanWrapper _ShowBatteryState)
	{
		// Null detaches the wrapper and the getter reads false again.
		if(mShowBatteryState != _ShowBatteryState)
		{
			int lPosition =-1;
			if(mShowBatteryState != null){
				lPosition = getChildren().indexOf(mShowBatteryState);
				remove_Child(lPosition,PROPERTY_SHOWBATTERYSTATE);
			}
			mShowBatteryState = _ShowBatteryState;
			if(mShowBatteryState != null)
			{
				mShowBatteryState.set_PropertyName(PROPERTY_SHOWBATTERYSTATE);
				if(lPosition > -1) {
					add_Child(lPosition,mShowBatteryState, PROPERTY_SHOWBATTERYSTATE);
				} else {
					add_Child(mShowBatteryState, PROPERTY_SHOWBATTERYSTATE);
				}
			}
		}
	}

	public BooleanWrapper getShowBatteryStateWrapper()
	{
		return mShowBatteryState;
	}

	public RemoteMelririxConfig getRemoteMelririxConfig()
	{
		// Null until setRemoteMelririxConfig or newRemoteMelririxConfig runs.
		return mRemoteMelririxConfig;
	}


	public void setRemoteMelririxConfig(RemoteMelririxConfig inremoteMelririxConfig)
	{
		// Replace-in-place setter for the remote config part, keyed PROPERTY_REMOTEWHAALECONFIG on
		// both removal and insertion.
		if(mRemoteMelririxConfig != inremoteMelririxConfig)
		{
			int lPosition =-1;
			if(mRemoteMelririxConfig != null){
				lPosition = getChildren().indexOf(mRemoteMelririxConfig);
				mRemoteMelririxConfig = inremoteMelririxConfig;
				remove_Child(lPosition, PROPERTY_REMOTEWHAALECONFIG);
			}else{
				mRemoteMelririxConfig = inremoteMelririxConfig;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mRemoteMelririxConfig, PROPERTY_REMOTEWHAALECONFIG);
			} else { 
				add_Child(mRemoteMelririxConfig, PROPERTY_REMOTEWHAALECONFIG);
			}
		}
	}

	public boolean isImprovedPerformance()
	{
		// Defaults to true while unset.
		return (mImprovedPerformance != null) ? mImprovedPerformance.getValue() : true;
	}

	public void setImprovedPerformance(boolean inimprovedPerformance)
	{
		if(mImprovedPerformance != null)
		{
			mImprovedPerformance.setValue(inimprovedPerformance);
			mImprovedPerformance.set_Changed(true);
		} else {
			setImprovedPerformanceWrapper(new BooleanWrapper(this, inimprovedPerformance));
		}
	}

	public void setImprovedPerformanceWrapper(BooleanWrapper _ImprovedPerformance)
	{
		// Wrapper swap; the property name is set before insertion.
		if(mImprovedPerformance != _ImprovedPerformance)
		{
			int lPosition =-1;
			if(mImprovedPerformance != null){
				lPosition = getChildren().indexOf(mImprovedPerformance);
				remove_Child(lPosition,PROPERTY_IMPROVEDPERFORMANCE);
			}
			mImprovedPerformance = _ImprovedPerformance;
			if(mImprovedPerformance != null)
			{
				mImprovedPerformance.set_PropertyName(PROPERTY_IMPROVEDPERFORMANCE);
				if(lPosition > -1) {
					add_Child(lPosition,mImprovedPerformance, PROPERTY_IMPROVEDPERFORMANCE);
				} else {
					add_Child(mImprovedPerformance, PROPERTY_IMPROVEDPERFORMANCE);
				}
			}
		}
	}

	public BooleanWrapper getImprovedPerformanceWrapper()
	{
		return mImprovedPerformance;
	}

	public boolean isKeepRunningOnPhoneCall()
	{
		// Defaults to true while unset.
		return (mKeepRunningOnPhoneCall != null) ? mKeepRunningOnPhoneCall.getValue() : true;
	}

	public void setKeepRunningOnPhoneCall(boolean inkeepRunningOnPhoneCall)
	{
		if(mKeepRunningOnPhoneCall != null)
		{
			mKeepRunningOnPhoneCall.setValue(inkeepRunningOnPhoneCall);
			mKeepRunningOnPhoneCall.set_Changed(true);
		} else {
			setKeepRunningOnPhoneCallWrapper(new BooleanWrapper(this, inkeepRunningOnPhoneCall));
		}
	}

	public void setKeepRunningOnPhoneCallWrapper(BooleanWrapper _KeepRunningOnPhoneCall)
	{
		// Wrapper swap under PROPERTY_KEEPRUNNINGONPHONECALL.
		if(mKeepRunningOnPhoneCall != _KeepRunningOnPhoneCall)
		{
			int lPosition =-1;
			if(mKeepRunningOnPhoneCall != null){
				lPosition = getChildren().indexOf(mKeepRunningOnPhoneCall);
				remove_Child(lPosition,PROPERTY_KEEPRUNNINGONPHONECALL);
			}
			mKeepRunningOnPhoneCall = _KeepRunningOnPhoneCall;
			if(mKeepRunningOnPhoneCall != null)
			{
				mKeepRunningOnPhoneCall.set_PropertyName(PROPERTY_KEEPRUNNINGONPHONECALL);
				if(lPosition > -1) {
					add_Child(lPosition,mKeepRunningOnPhoneCall, PROPERTY_KEEPRUNNINGONPHONECALL);
				} else {
					add_Child(mKeepRunningOnPhoneCall, PROPERTY_KEEPRUNNINGONPHONECALL);
				}
			}
		}
	}

	public BooleanWrapper getKeepRunningOnPhoneCallWrapper()
	{
		return mKeepRunningOnPhoneCall;
	}

	public boolean isActAsAirplayRemoteHandler()
	{
		// Defaults to true while unset.
		return (mActAsAirplayRemoteHandler != null) ? mActAsAirplayRemoteHandler.getValue() : true;
	}

	public void setActAsAirplayRemoteHandler(boolean inactAsAirplayRemoteHandler)
	{
		if(mActAsAirplayRemoteHandler != null)
		{
			mActAsAirplayRemoteHandler.setValue(inactAsAirplayRemoteHandler);
			mActAsAirplayRemoteHandler.set_Changed(true);
		} else {
			setActAsAirplayRemoteHandlerWrapper(new BooleanWrapper(this, inactAsAirplayRemoteHandler));
		}
	}

	public void setActAsAirplayRemoteHandlerWrapper(BooleanWrapper _ActAsAirplayRemoteHandler)
	{
		// Identity guard keeps a repeated call with the same wrapper from detaching and
		// re-attaching it.
		if(mActAsAirplayRemoteHandler != _ActAsAirplayRemoteHandler)
		{
			int lPosition =-1;
			if(mActAsAirplayRemoteHandler != null){
				lPosition = getChildren().indexOf(mActAsAirplayRemoteHandler);
				remove_Child(lPosition,PROPERTY_ACTASAIRPLAYREMOTEHANDLER);
			}
			mActAsAirplayRemoteHandler = _ActAsAirplayRemoteHandler;
			if(mActAsAirplayRemoteHandler != null)
			{
				mActAsAirplayRemoteHandler.set_PropertyName(PROPERTY_ACTASAIRPLAYREMOTEHANDLER);
				if(lPosition > -1) {
					add_Child(lPosition,mActAsAirplayRemoteHandler, PROPERTY_ACTASAIRPLAYREMOTEHANDLER);
				} else {
					add_Child(mActAsAirplayRemoteHandler, PROPERTY_ACTASAIRPLAYREMOTEHANDLER);
				}
			}
		}
	}

	public BooleanWrapper getActAsAirplayRemoteHandlerWrapper()
	{
		return mActAsAirplayRemoteHandler;
	}

	public boolean isTerminateAppWhenHomePressedAndNoPlaybackRunning()
	{
		// Defaults to true while unset.
		return (mTerminateAppWhenHomePressedAndNoPlaybackRunning != null) ? mTerminateAppWhenHomePressedAndNoPlaybackRunning.getValue() : true;
	}

	public void setTerminateAppWhenHomePressedAndNoPlaybackRunning(boolean interminateAppWhenHomePressedAndNoPlaybackRunning)
	{
		if(mTerminateAppWhenHomePressedAndNoPlaybackRunning != null)
		{
			mTerminateAppWhenHomePressedAndNoPlaybackRunning.setValue(interminateAppWhenHomePressedAndNoPlaybackRunning);
			mTerminateAppWhenHomePressedAndNoPlaybackRunning.set_Changed(true);
		} else {
			setTerminateAppWhenHomePressedAndNoPlaybackRunningWrapper(new BooleanWrapper(this, interminateAppWhenHomePressedAndNoPlaybackRunning));
		}
	}

	public void setTerminateAppWhenHomePressedAndNoPlaybackRunningWrapper(BooleanWrapper _TerminateAppWhenHomePressedAndNoPlaybackRunning)
	{
		// Wrapper swap under the long key
		// PROPERTY_TERMINATEAPPWHENHOMEPRESSEDANDNOPLAYBACKRUNNING.
		if(mTerminateAppWhenHomePressedAndNoPlaybackRunning != _TerminateAppWhenHomePressedAndNoPlaybackRunning)
		{
			int lPosition =-1;
			if(mTerminateAppWhenHomePressedAndNoPlaybackRunning != null){
				lPosition = getChildren().indexOf(mTerminateAppWhenHomePressedAndNoPlaybackRunning);
				remove_Child(lPosition,PROPERTY_TERMINATEAPPWHENHOMEPRESSEDANDNOPLAYBACKRUNNING);
			}
			mTerminateAppWhenHomePressedAndNoPlaybackRunning = _TerminateAppWhenHomePressedAndNoPlaybackRunning;
			if(mTerminateAppWhenHomePressedAndNoPlaybackRunning != null)
			{
				mTerminateAppWhenHomePressedAndNoPlaybackRunning.set_PropertyName(PROPERTY_TERMINATEAPPWHENHOMEPRESSEDANDNOPLAYBACKRUNNING);
				if(lPosition > -1) {
					add_Child(lPosition,mTerminateAppWhenHomePressedAndNoPlaybackRunning, PROPERTY_TERMINATEAPPWHENHOMEPRESSEDANDNOPLAYBACKRUNNING);
				} else {
					add_Child(mTerminateAppWhenHomePressedAndNoPlaybackRunning, PROPERTY_TERMINATEAPPWHENHOMEPRESSEDANDNOPLAYBACKRUNNING);
				}
			}
		}
	}

	public BooleanWrapper getTerminateAppWhenHomePressedAndNoPlaybackRunningWrapper()
	{
		return mTerminateAppWhenHomePressedAndNoPlaybackRunning;
	}

	public boolean isAutodetectAirplayEncryptionMechanism()
	{
		// Defaults to true while unset.
		return (mAutodetectAirplayEncryptionMechanism != null) ? mAutodetectAirplayEncryptionMechanism.getValue() : true;
	}

	public void setAutodetectAirplayEncryptionMechanism(boolean inautodetectAirplayEncryptionMechanism)
	{
		if(mAutodetectAirplayEncryptionMechanism != null)
		{
			mAutodetectAirplayEncryptionMechanism.setValue(inautodetectAirplayEncryptionMechanism);
			mAutodetectAirplayEncryptionMechanism.set_Changed(true);
		} else {
			setAutodetectAirplayEncryptionMechanismWrapper(new BooleanWrapper(this, inautodetectAirplayEncryptionMechanism));
		}
	}

	public void setAutodetectAirplayEncryptionMechanismWrapper(BooleanWrapper _AutodetectAirplayEncryptionMechanism)
	{
		// Null removes the wrapper; the getter then reads true again.
		if(mAutodetectAirplayEncryptionMechanism != _AutodetectAirplayEncryptionMechanism)
		{
			int lPosition =-1;
			if(mAutodetectAirplayEncryptionMechanism != null){
				lPosition = getChildren().indexOf(mAutodetectAirplayEncryptionMechanism);
				remove_Child(lPosition,PROPERTY_AUTODETECTAIRPLAYENCRYPTIONMECHANISM);
			}
			mAutodetectAirplayEncryptionMechanism = _AutodetectAirplayEncryptionMechanism;
			if(mAutodetectAirplayEncryptionMechanism != null)
			{
				mAutodetectAirplayEncryptionMechanism.set_PropertyName(PROPERTY_AUTODETECTAIRPLAYENCRYPTIONMECHANISM);
				if(lPosition > -1) {
					add_Child(lPosition,mAutodetectAirplayEncryptionMechanism, PROPERTY_AUTODETECTAIRPLAYENCRYPTIONMECHANISM);
				} else {
					add_Child(mAutodetectAirplayEncryptionMechanism, PROPERTY_AUTODETECTAIRPLAYENCRYPTIONMECHANISM);
				}
			}
		}
	}

	public BooleanWrapper getAutodetectAirplayEncryptionMechanismWrapper()
	{
		return mAutodetectAirplayEncryptionMechanism;
	}

	public boolean isEnableHapticFeedback()
	{
		// Reads false while unset.
		return (mEnableHapticFeedback != null) ? mEnableHapticFeedback.getValue() : false;
	}

	public void setEnableHapticFeedback(boolean inenableHapticFeedback)
	{
		if(mEnableHapticFeedback != null)
		{
			mEnableHapticFeedback.setValue(inenableHapticFeedback);
			mEnableHapticFeedback.set_Changed(true);
		} else {
			setEnableHapticFeedbackWrapper(new BooleanWrapper(this, inenableHapticFeedback));
		}
	}

	public void setEnableHapticFeedbackWrapper(BooleanWrapper _EnableHapticFeedback)
	{
		// Wrapper swap under PROPERTY_ENABLEHAPTICFEEDBACK, keeping the child's slot.
		if(mEnableHapticFeedback != _EnableHapticFeedback)
		{
			int lPosition =-1;
			if(mEnableHapticFeedback != null){
				lPosition = getChildren().indexOf(mEnableHapticFeedback);
				remove_Child(lPosition,PROPERTY_ENABLEHAPTICFEEDBACK);
			}
			mEnableHapticFeedback = _EnableHapticFeedback;
			if(mEnableHapticFeedback != null)
			{
				mEnableHapticFeedback.set_PropertyName(PROPERTY_ENABLEHAPTICFEEDBACK);
				if(lPosition > -1) {
					add_Child(lPosition,mEnableHapticFeedback, PROPERTY_ENABLEHAPTICFEEDBACK);
				} else {
					add_Child(mEnableHapticFeedback, PROPERTY_ENABLEHAPTICFEEDBACK);
				}
			}
		}
	}

	public BooleanWrapper getEnableHapticFeedbackWrapper()
	{
		return mEnableHapticFeedback;
	}

	public boolean isForceXLargeLayout()
	{
		// Reads false while unset, whereas isXLargeDisplay defaults to true.
		return (mForceXLargeLayout != null) ? mForceXLargeLayout.getValue() : false;
	}

	public void setForceXLargeLayout(boolean inforceXLargeLayout)
	{
		if(mForceXLargeLayout != null)
		{
			mForceXLargeLayout.setValue(inforceXLargeLayout);
			mForceXLargeLayout.set_Changed(true);
		} else {
			setForceXLargeLayoutWrapper(new BooleanWrapper(this, inforceXLargeLayout));
		}
	}

	public void setForceXLargeLayoutWrapper(BooleanWrapper _ForceXLargeLayout)
	{
		// Replaces only this wrapper; mXLargeDisplay is unaffected.
		if(mForceXLargeLayout != _ForceXLargeLayout)
		{
			int lPosition =-1;
			if(mForceXLargeLayout != null){
				lPosition = getChildren().indexOf(mForceXLargeLayout);
				remove_Child(lPosition,PROPERTY_FORCEXLARGELAYOUT);
			}
			mForceXLargeLayout = _ForceXLargeLayout;
			if(mForceXLargeLayout != null)
			{
				mForceXLargeLayout.set_PropertyName(PROPERTY_FORCEXLARGELAYOUT);
				if(lPosition > -1) {
					add_Child(lPosition,mForceXLargeLayout, PROPERTY_FORCEXLARGELAYOUT);
				} else {
					add_Child(mForceXLargeLayout, PROPERTY_FORCEXLARGELAYOUT);
				}
			}
		}
	}

	public BooleanWrapper getForceXLargeLayoutWrapper()
	{
		return mForceXLargeLayout;
	}

	public boolean isKitchenRadioMode()
	{
		// Reads false while unset.
		return (mKitchenRadioMode != null) ? mKitchenRadioMode.getValue() : false;
	}

	public void setKitchenRadioMode(boolean inkitchenRadioMode)
	{
		if(mKitchenRadioMode != null)
		{
			mKitchenRadioMode.setValue(inkitchenRadioMode);
			mKitchenRadioMode.set_Changed(true);
		} else {
			setKitchenRadioModeWrapper(new BooleanWrapper(this, inkitchenRadioMode));
		}
	}

	public void setKitchenRadioModeWrapper(BooleanWrapper _KitchenRadioMode)
	{
		// Identity guard, then in-place replacement or append.
		if(mKitchenRadioMode != _KitchenRadioMode)
		{
			int lPosition =-1;
			if(mKitchenRadioMode != null){
				lPosition = getChildren().indexOf(mKitchenRadioMode);
				remove_Child(lPosition,PROPERTY_KITCHENRADIOMODE);
			}
			mKitchenRadioMode = _KitchenRadioMode;
			if(mKitchenRadioMode != null)
			{
				mKitchenRadioMode.set_PropertyName(PROPERTY_KITCHENRADIOMODE);
				if(lPosition > -1) {
					add_Child(lPosition,mKitchenRadioMode, PROPERTY_KITCHENRADIOMODE);
				} else {
					add_Child(mKitchenRadioMode, PROPERTY_KITCHENRADIOMODE);
				}
			}
		}
	}

	public BooleanWrapper getKitchenRadioModeWrapper()
	{
		return mKitchenRadioMode;
	}

	public boolean isSynchEnabled()
	{
		// Defaults to true while unset.
		return (mSynchEnabled != null) ? mSynchEnabled.getValue() : true;
	}

	public void setSynchEnabled(boolean insynchEnabled)
	{
		if(mSynchEnabled != null)
		{
			mSynchEnabled.setValue(insynchEnabled);
			mSynchEnabled.set_Changed(true);
		} else {
			setSynchEnabledWrapper(new BooleanWrapper(this, insynchEnabled));
		}
	}

	public void setSynchEnabledWrapper(BooleanWrapper _SynchEnabled)
	{
		// Wrapper swap under PROPERTY_SYNCHENABLED; a null argument restores the true default.
		if(mSynchEnabled != _SynchEnabled)
		{
			int lPosition =-1;
			if(mSynchEnabled != null){
				lPosition = getChildren().indexOf(mSynchEnabled);
				remove_Child(lPosition,PROPERTY_SYNCHENABLED);
			}
			mSynchEnabled = _SynchEnabled;
			if(mSynchEnabled != null)
			{
				mSynchEnabled.set_PropertyName(PROPERTY_SYNCHENABLED);
				if(lPosition > -1) {
					add_Child(lPosition,mSynchEnabled, PROPERTY_SYNCHENABLED);
				} else {
					add_Child(mSynchEnabled, PROPERTY_SYNCHENABLED);
				}
			}
		}
	}

	public BooleanWrapper getSynchEnabledWrapper()
	{
		return mSynchEnabled;
	}

	public boolean isAndroidRestartDiscoveryRegularly()
	{
		// Defaults to true while unset.
		return (mAndroidRestartDiscoveryRegularly != null) ? mAndroidRestartDiscoveryRegularly.getValue() : true;
	}

	public void setAndroidRestartDiscoveryRegularly(boolean inandroidRestartDiscoveryRegularly)
	{
		if(mAndroidRestartDiscoveryRegularly != null)
		{
			mAndroidRestartDiscoveryRegularly.setValue(inandroidRestartDiscoveryRegularly);
			mAndroidRestartDiscoveryRegularly.set_Changed(true);
		} else {
			setAndroidRestartDiscoveryRegularlyWrapper(new BooleanWrapper(this, inandroidRestartDiscoveryRegularly));
		}
	}

	public void setAndroidRestartDiscoveryRegularlyWrapper(BooleanWrapper _AndroidRestartDiscoveryRegularly)
	{
		// Wrapper swap under PROPERTY_ANDROIDRESTARTDISCOVERYREGULARLY.
		if(mAndroidRestartDiscoveryRegularly != _AndroidRestartDiscoveryRegularly)
		{
			int lPosition =-1;
			if(mAndroidRestartDiscoveryRegularly != null){
				lPosition = getChildren().indexOf(mAndroidRestartDiscoveryRegularly);
				remove_Child(lPosition,PROPERTY_ANDROIDRESTARTDISCOVERYREGULARLY);
			}
			mAndroidRestartDiscoveryRegularly = _AndroidRestartDiscoveryRegularly;
			if(mAndroidRestartDiscoveryRegularly != null)
			{
				mAndroidRestartDiscoveryRegularly.set_PropertyName(PROPERTY_ANDROIDRESTARTDISCOVERYREGULARLY);
				if(lPosition > -1) {
					add_Child(lPosition,mAndroidRestartDiscoveryRegularly, PROPERTY_ANDROIDRESTARTDISCOVERYREGULARLY);
				} else {
					add_Child(mAndroidRestartDiscoveryRegularly, PROPERTY_ANDROIDRESTARTDISCOVERYREGULARLY);
				}
			}
		}
	}

	public BooleanWrapper getAndroidRestartDiscoveryRegularlyWrapper()
	{
		return mAndroidRestartDiscoveryRegularly;
	}

	public boolean isAndroidUseNsdService()
	{
		// Reads false while unset.
		return (mAndroidUseNsdService != null) ? mAndroidUseNsdService.getValue() : false;
	}

	public void setAndroidUseNsdService(boolean inandroidUseNsdService)
	{
		if(mAndroidUseNsdService != null)
		{
			mAndroidUseNsdService.setValue(inandroidUseNsdService);
			mAndroidUseNsdService.set_Changed(true);
		} else {
			setAndroidUseNsdServiceWrapper(new BooleanWrapper(this, inandroidUseNsdService));
		}
	}

	public void setAndroidUseNsdServiceWrapper(BooleanWrapper _AndroidUseNsdService)
	{
		// Wrapper swap; the old index is reused when the previous wrapper is found.
		if(mAndroidUseNsdService != _AndroidUseNsdService)
		{
			int lPosition =-1;
			if(mAndroidUseNsdService != null){
				lPosition = getChildren().indexOf(mAndroidUseNsdService);
				remove_Child(lPosition,PROPERTY_ANDROIDUSENSDSERVICE);
			}
			mAndroidUseNsdService = _AndroidUseNsdService;
			if(mAndroidUseNsdService != null)
			{
				mAndroidUseNsdService.set_PropertyName(PROPERTY_ANDROIDUSENSDSERVICE);
				if(lPosition > -1) {
					add_Child(lPosition,mAndroidUseNsdService, PROPERTY_ANDROIDUSENSDSERVICE);
				} else {
					add_Child(mAndroidUseNsdService, PROPERTY_ANDROIDUSENSDSERVICE);
				}
			}
		}
	}

	public BooleanWrapper getAndroidUseNsdServiceWrapper()
	{
		return mAndroidUseNsdService;
	}

	public KnxConfiguration getKnxConfiguration()
	{
		// Null until setKnxConfiguration or newKnxConfiguration runs.
		return mKnxConfiguration;
	}


	public void setKnxConfiguration(KnxConfiguration inknxConfiguration)
	{
		// Replace-in-place setter for the KNX part: field reassigned before the old child is
		// removed, then the new one is inserted at that index.
		if(mKnxConfiguration != inknxConfiguration)
		{
			int lPosition =-1;
			if(mKnxConfiguration != null){
				lPosition = getChildren().indexOf(mKnxConfiguration);
				mKnxConfiguration = inknxConfiguration;
				remove_Child(lPosition, PROPERTY_KNXCONFIGURATION);
			}else{
				mKnxConfiguration = inknxConfiguration;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mKnxConfiguration, PROPERTY_KNXCONFIGURATION);
			} else { 
				add_Child(mKnxConfiguration, PROPERTY_KNXCONFIGURATION);
			}
		}
	}

	public boolean isCurrentlyConfiguring()
	{
		// Reads false while unset.
		return (mCurrentlyConfiguring != null) ? mCurrentlyConfiguring.getValue() : false;
	}

	public void setCurrentlyConfiguring(boolean incurrentlyConfiguring)
	{
		if(mCurrentlyConfiguring != null)
		{
			mCurrentlyConfiguring.setValue(incurrentlyConfiguring);
			mCurrentlyConfiguring.set_Changed(true);
		} else {
			setCurrentlyConfiguringWrapper(new BooleanWrapper(this, incurrentlyConfiguring));
		}
	}

	public void setCurrentlyConfiguringWrapper(BooleanWrapper _CurrentlyConfiguring)
	{
		// Wrapper swap under PROPERTY_CURRENTLYCONFIGURING.
		if(mCurrentlyConfiguring != _CurrentlyConfiguring)
		{
			int lPosition =-1;
			if(mCurrentlyConfiguring != null){
				lPosition = getChildren().indexOf(mCurrentlyConfiguring);
				remove_Child(lPosition,PROPERTY_CURRENTLYCONFIGURING);
			}
			mCurrentlyConfiguring = _CurrentlyConfiguring;
			if(mCurrentlyConfiguring != null)
			{
				mCurrentlyConfiguring.set_PropertyName(PROPERTY_CURRENTLYCONFIGURING);
				if(lPosition > -1) {
					add_Child(lPosition,mCurrentlyConfiguring, PROPERTY_CURRENTLYCONFIGURING);
				} else {
					add_Child(mCurrentlyConfiguring, PROPERTY_CURRENTLYCONFIGURING);
				}
			}
		}
	}

	public BooleanWrapper getCurrentlyConfiguringWrapper()
	{
		return mCurrentlyConfiguring;
	}

	public String getDontAskAgainForFirmwareUpdate()
	{
		// Returns null, not an empty string, while no wrapper exists.
		return (mDontAskAgainForFirmwareUpdate != null) ? mDontAskAgainForFirmwareUpdate.getValue() : null;
	}

	public void setDontAskAgainForFirmwareUpdate(String indontAskAgainForFirmwareUpdate)
	{
		// With an existing wrapper the new string, null included, is stored in place and flagged
		// changed.
		if(mDontAskAgainForFirmwareUpdate != null)
		{
			mDontAskAgainForFirmwareUpdate.setValue(indontAskAgainForFirmwareUpdate);
			mDontAskAgainForFirmwareUpdate.set_Changed(true);
		} else {
			// First write creates a StringWrapper even when the argument is null, so after that
			// the child exists while the getter still returns null.
			setDontAskAgainForFirmwareUpdateWrapper(new StringWrapper(this, indontAskAgainForFirmwareUpdate));
		}
	}

	public void setDontAskAgainForFirmwareUpdateWrapper(StringWrapper _DontAskAgainForFirmwareUpdate)
	{
		// Wrapper swap for the string option, following the same order as the boolean ones.
		if(mDontAskAgainForFirmwareUpdate != _DontAskAgainForFirmwareUpdate)
		{
			int lPosition =-1;
			if(mDontAskAgainForFirmwareUpdate != null){
				lPosition = getChildren().indexOf(mDontAskAgainForFirmwareUpdate);
				remove_Child(lPosition,PROPERTY_DONTASKAGAINFORFIRMWAREUPDATE);
			}
			mDontAskAgainForFirmwareUpdate = _DontAskAgainForFirmwareUpdate;
			if(mDontAskAgainForFirmwareUpdate != null)
			{
				mDontAskAgainForFirmwareUpdate.set_PropertyName(PROPERTY_DONTASKAGAINFORFIRMWAREUPDATE);
				if(lPosition > -1) {
					add_Child(lPosition,mDontAskAgainForFirmwareUpdate, PROPERTY_DONTASKAGAINFORFIRMWAREUPDATE);
				} else {
					add_Child(mDontAskAgainForFirmwareUpdate, PROPERTY_DONTASKAGAINFORFIRMWAREUPDATE);
				}
			}
		}
	}

	public StringWrapper getDontAskAgainForFirmwareUpdateWrapper()
	{
		return mDontAskAgainForFirmwareUpdate;
	}

	public boolean isAndroidCorrectVolumeFactor()
	{
		// Reads false while unset.
		return (mAndroidCorrectVolumeFactor != null) ? mAndroidCorrectVolumeFactor.getValue() : false;
	}

	public void setAndroidCorrectVolumeFactor(boolean inandroidCorrectVolumeFactor)
	{
		if(mAndroidCorrectVolumeFactor != null)
		{
			mAndroidCorrectVolumeFactor.setValue(inandroidCorrectVolumeFactor);
			mAndroidCorrectVolumeFactor.set_Changed(true);
		} else {
			setAndroidCorrectVolumeFactorWrapper(new BooleanWrapper(this, inandroidCorrectVolumeFactor));
		}
	}

	public void setAndroidCorrectVolumeFactorWrapper(BooleanWrapper _AndroidCorrectVolumeFactor)
	{
		// Wrapper swap under PROPERTY_ANDROIDCORRECTVOLUMEFACTOR.
		if(mAndroidCorrectVolumeFactor != _AndroidCorrectVolumeFactor)
		{
			int lPosition =-1;
			if(mAndroidCorrectVolumeFactor != null){
				lPosition = getChildren().indexOf(mAndroidCorrectVolumeFactor);
				remove_Child(lPosition,PROPERTY_ANDROIDCORRECTVOLUMEFACTOR);
			}
			mAndroidCorrectVolumeFactor = _AndroidCorrectVolumeFactor;
			if(mAndroidCorrectVolumeFactor != null)
			{
				mAndroidCorrectVolumeFactor.set_PropertyName(PROPERTY_ANDROIDCORRECTVOLUMEFACTOR);
				if(lPosition > -1) {
					add_Child(lPosition,mAndroidCorrectVolumeFactor, PROPERTY_ANDROIDCORRECTVOLUMEFACTOR);
				} else {
					add_Child(mAndroidCorrectVolumeFactor, PROPERTY_ANDROIDCORRECTVOLUMEFACTOR);
				}
			}
		}
	}

	public BooleanWrapper getAndroidCorrectVolumeFactorWrapper()
	{
		return mAndroidCorrectVolumeFactor;
	}

	public boolean isUseNativeSpeaker()
	{
		// Defaults to true while unset.
		return (mUseNativeSpeaker != null) ? mUseNativeSpeaker.getValue() : true;
	}

	public void setUseNativeSpeaker(boolean inuseNativeSpeaker)
	{
		if(mUseNativeSpeaker != null)
		{
			mUseNativeSpeaker.setValue(inuseNativeSpeaker);
			mUseNativeSpeaker.set_Changed(true);
		} else {
			setUseNativeSpeakerWrapper(new BooleanWrapper(this, inuseNativeSpeaker));
		}
	}

	public void setUseNativeSpeakerWrapper(BooleanWrapper _UseNativeSpeaker)
	{
		// Null detaches the wrapper; the getter then reads true.
		if(mUseNativeSpeaker != _UseNativeSpeaker)
		{
			int lPosition =-1;
			if(mUseNativeSpeaker != null){
				lPosition = getChildren().indexOf(mUseNativeSpeaker);
				remove_Child(lPosition,PROPERTY_USENATIVESPEAKER);
			}
			mUseNativeSpeaker = _UseNativeSpeaker;
			if(mUseNativeSpeaker != null)
			{
				mUseNativeSpeaker.set_PropertyName(PROPERTY_USENATIVESPEAKER);
				if(lPosition > -1) {
					add_Child(lPosition,mUseNativeSpeaker, PROPERTY_USENATIVESPEAKER);
				} else {
					add_Child(mUseNativeSpeaker, PROPERTY_USENATIVESPEAKER);
				}
			}
		}
	}

	public BooleanWrapper getUseNativeSpeakerWrapper()
	{
		return mUseNativeSpeaker;
	}

	public boolean isCompressAudio()
	{
		// Reads false while unset.
		return (mCompressAudio != null) ? mCompressAudio.getValue() : false;
	}

	public void setCompressAudio(boolean incompressAudio)
	{
		if(mCompressAudio != null)
		{
			mCompressAudio.setValue(incompressAudio);
			mCompressAudio.set_Changed(true);
		} else {
			setCompressAudioWrapper(new BooleanWrapper(this, incompressAudio));
		}
	}

	public void setCompressAudioWrapper(BooleanWrapper _CompressAudio)
	{
		// Wrapper swap; the new wrapper is named before add_Child.
		if(mCompressAudio != _CompressAudio)
		{
			int lPosition =-1;
			if(mCompressAudio != null){
				lPosition = getChildren().indexOf(mCompressAudio);
				remove_Child(lPosition,PROPERTY_COMPRESSAUDIO);
			}
			mCompressAudio = _CompressAudio;
			if(mCompressAudio != null)
			{
				mCompressAudio.set_PropertyName(PROPERTY_COMPRESSAUDIO);
				if(lPosition > -1) {
					add_Child(lPosition,mCompressAudio, PROPERTY_COMPRESSAUDIO);
				} else {
					add_Child(mCompressAudio, PROPERTY_COMPRESSAUDIO);
				}
			}
		}
	}

	public BooleanWrapper getCompressAudioWrapper()
	{
		return mCompressAudio;
	}

	public boolean isShowSecondSpeakersMenu()
	{
		// Reads false while unset.
		return (mShowSecondSpeakersMenu != null) ? mShowSecondSpeakersMenu.getValue() : false;
	}

	public void setShowSecondSpeakersMenu(boolean inshowSecondSpeakersMenu)
	{
		if(mShowSecondSpeakersMenu != null)
		{
			mShowSecondSpeakersMenu.setValue(inshowSecondSpeakersMenu);
			mShowSecondSpeakersMenu.set_Changed(true);
		} else {
			setShowSecondSpeakersMenuWrapper(new BooleanWrapper(this, inshowSecondSpeakersMenu));
		}
	}

	public void setShowSecondSpeakersMenuWrapper(BooleanWrapper _ShowSecondSpeakersMenu)
	{
		// Wrapper swap under PROPERTY_SHOWSECONDSPEAKERSMENU.
		if(mShowSecondSpeakersMenu != _ShowSecondSpeakersMenu)
		{
			int lPosition =-1;
			if(mShowSecondSpeakersMenu != null){
				lPosition = getChildren().indexOf(mShowSecondSpeakersMenu);
				remove_Child(lPosition,PROPERTY_SHOWSECONDSPEAKERSMENU);
			}
			mShowSecondSpeakersMenu = _ShowSecondSpeakersMenu;
			if(mShowSecondSpeakersMenu != null)
			{
				mShowSecondSpeakersMenu.set_PropertyName(PROPERTY_SHOWSECONDSPEAKERSMENU);
				if(lPosition > -1) {
					add_Child(lPosition,mShowSecondSpeakersMenu, PROPERTY_SHOWSECONDSPEAKERSMENU);
				} else {
					add_Child(mShowSecondSpeakersMenu, PROPERTY_SHOWSECONDSPEAKERSMENU);
				}
			}
		}
	}

	public BooleanWrapper getShowSecondSpeakersMenuWrapper()
	{
		return mShowSecondSpeakersMenu;
	}

	public boolean isSwitchOffDeviceAndShowPopupWhenConnectionFails()
	{
		// Defaults to true while unset.
		return (mSwitchOffDeviceAndShowPopupWhenConnectionFails != null) ? mSwitchOffDeviceAndShowPopupWhenConnectionFails.getValue() : true;
	}

	public void setSwitchOffDeviceAndShowPopupWhenConnectionFails(boolean inswitchOffDeviceAndShowPopupWhenConnectionFails)
	{
		if(mSwitchOffDeviceAndShowPopupWhenConnectionFails != null)
		{
			mSwitchOffDeviceAndShowPopupWhenConnectionFails.setValue(inswitchOffDeviceAndShowPopupWhenConnectionFails);
			mSwitchOffDeviceAndShowPopupWhenConnectionFails.set_Changed(true);
		} else {
			setSwitchOffDeviceAndShowPopupWhenConnectionFailsWrapper(new BooleanWrapper(this, inswitchOffDeviceAndShowPopupWhenConnectionFails));
		}
	}

	public void setSwitchOffDeviceAndShowPopupWhenConnectionFailsWrapper(BooleanWrapper _SwitchOffDeviceAndShowPopupWhenConnectionFails)
	{
		// Wrapper swap under PROPERTY_SWITCHOFFDEVICEANDSHOWPOPUPWHENCONNECTIONFAILS, keeping the
		// child's index.
		if(mSwitchOffDeviceAndShowPopupWhenConnectionFails != _SwitchOffDeviceAndShowPopupWhenConnectionFails)
		{
			int lPosition =-1;
			if(mSwitchOffDeviceAndShowPopupWhenConnectionFails != null){
				lPosition = getChildren().indexOf(mSwitchOffDeviceAndShowPopupWhenConnectionFails);
				remove_Child(lPosition,PROPERTY_SWITCHOFFDEVICEANDSHOWPOPUPWHENCONNECTIONFAILS);
			}
			mSwitchOffDeviceAndShowPopupWhenConnectionFails = _SwitchOffDeviceAndShowPopupWhenConnectionFails;
			if(mSwitchOffDeviceAndShowPopupWhenConnectionFails != null)
			{
				mSwitchOffDeviceAndShowPopupWhenConnectionFails.set_PropertyName(PROPERTY_SWITCHOFFDEVICEANDSHOWPOPUPWHENCONNECTIONFAILS);
				if(lPosition > -1) {
					add_Child(lPosition,mSwitchOffDeviceAndShowPopupWhenConnectionFails, PROPERTY_SWITCHOFFDEVICEANDSHOWPOPUPWHENCONNECTIONFAILS);
				} else {
					add_Child(mSwitchOffDeviceAndShowPopupWhenConnectionFails, PROPERTY_SWITCHOFFDEVICEANDSHOWPOPUPWHENCONNECTIONFAILS);
				}
			}
		}
	}

	public BooleanWrapper getSwitchOffDeviceAndShowPopupWhenConnectionFailsWrapper()
	{
		return mSwitchOffDeviceAndShowPopupWhenConnectionFails;
	}

	public Devices getDevices2()
	{
		// Null until setDevices2 or newDevices2 runs.
		return mDevices2;
	}


	public void setDevices2(Devices indevices2)
	{
		// Replace-in-place setter for the third Devices slot, keyed PROPERTY_DEVICES2.
		if(mDevices2 != indevices2)
		{
			int lPosition =-1;
			if(mDevices2 != null){
				lPosition = getChildren().indexOf(mDevices2);
				mDevices2 = indevices2;
				remove_Child(lPosition, PROPERTY_DEVICES2);
			}else{
				mDevices2 = indevices2;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mDevices2, PROPERTY_DEVICES2);
			} else { 
				add_Child(mDevices2, PROPERTY_DEVICES2);
			}
		}
	}

	public Migration2 getMigration2()
	{
		// Null until setMigration2 or newMigration2 runs.
		return mMigration2;
	}


	public void setMigration2(Migration2 inmigration2)
	{
		// Replaces the Migration2 part at its old index, or appends it when none was attached.
		if(mMigration2 != inmigration2)
		{
			int lPosition =-1;
			if(mMigration2 != null){
				lPosition = getChildren().indexOf(mMigration2);
				mMigration2 = inmigration2;
				remove_Child(lPosition, PROPERTY_MIGRATION2);
			}else{
				mMigration2 = inmigration2;
			}
			if(lPosition > -1) {
				add_Child(lPosition, mMigration2, PROPERTY_MIGRATION2);
			} else { 
				add_Child(mMigration2, PROPERTY_MIGRATION2);
			}
		}
	}

	public boolean isSuppressErrorMessages()
	{
		// Reads false while unset.
		return (mSuppressErrorMessages != null) ? mSuppressErrorMessages.getValue() : false;
	}

	public void setSuppressErrorMessages(boolean insuppressErrorMessages)
	{
		// Updates the existing wrapper and flags it changed, or creates and attaches a new one.
		if(mSuppressErrorMessages != null)
		{
			mSuppressErrorMessages.setValue(insuppressErrorMessages);
			mSuppressErrorMessages.set_Changed(true);
		} else {
			setSuppressErrorMessagesWrapper(new BooleanWrapper(this, insuppressErrorMessages));
		}
	}

	public void setSuppressErrorMessagesWrapper(BooleanWrapper _SuppressErrorMessages)
	{
		// Identity guard; the same wrapper passed twice causes no child churn.
		if(mSuppressErrorMessages != _SuppressErrorMessages)
		{
			int lPosition =-1;
			if(mSuppressErrorMessages != null){
				lPosition = getChildren().indexOf(mSuppressErrorMessages);
				remove_Child(lPosition,PROPERTY_SUPPRESSERRORMESSAGES);
			}
			// Assigned after the old wrapper's removal, as in every wrapper setter.
			mSuppressErrorMessages = _SuppressErrorMessages;
			if(mSuppressErrorMessages != null)
			{
				mSuppressErrorMessages.set_PropertyName(PROPERTY_SUPPRESSERRORMESSAGES);
				// Reuses the old wrapper's index so serialized child order stays stable; with none
				// found the wrapper is appended.
				if(lPosition > -1) {
					add_Child(lPosition,mSuppressErrorMessages, PROPERTY_SUPPRESSERRORMESSAGES);
				} else {
					add_Child(mSuppressErrorMessages, PROPERTY_SUPPRESSERRORMESSAGES);
				}
			}
		}
	}

	public BooleanWrapper getSuppressErrorMessagesWrapper()
	{
		// Live wrapper or null; setting its value directly bypasses the set_Changed(true) done by
		// setSuppressErrorMessages.
		return mSuppressErrorMessages;
	}

}
