package com.melririx.player.model.spatial;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.factories.spatial.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.LongWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Base for the stage model part. It holds child areas, playbacks and KNX playback entries, plus
 * one wrapped value per setting. Every wrapped value is also a child stored under its property
 * name. New wrappers are appended and replaced ones keep their slot, so child order follows the
 * order in which values were first set. Concrete stages must provide pauseAll.
 */
abstract
public class Stage extends AbstractArea
{
    /**
     * These values must equal the literals spelled out in get_PropertyName and in the wrapper
     * setters, which do not use the constants. Renaming one side alone separates the stored name
     * from the reported one.
     */
    public static final String PROPERTY_ALLOWMULTIPLENONEXCLUSIVEPLAYBACKS = "allowMultipleNonExclusivePlaybacks";
    public static final String PROPERTY_ANDROIDNOTRUNINBACKGROUNDHINTNEEDED = "androidNotRunInBackgroundHintNeeded";
    public static final String PROPERTY_ANDROIDNOTRUNINBACKGROUNDHINTSHOWN = "androidNotRunInBackgroundHintShown";
    public static final String PROPERTY_ANIMATESTAGEITEMS = "animateStageItems";
    public static final String PROPERTY_APPRUNSINBACKGROUND = "appRunsInBackground";
    public static final String PROPERTY_AREA = "area";
    public static final String PROPERTY_BACKGROUNDIMAGE = "backgroundImage";
    public static final String PROPERTY_CHANGEDDEVICEVOLUMEVIAUIGESTURE = "changedDeviceVolumeViaUiGesture";
    public static final String PROPERTY_CLEANUPPLAYBACKS = "cleanupPlaybacks";
    public static final String PROPERTY_CLEANUPSPEAKERS = "cleanupSpeakers";
    public static final String PROPERTY_CLOSEAPPIFNOPLAYBACKRUNNING = "closeAppIfNoPlaybackRunning";
    public static final String PROPERTY_CLOSEPLAYBACKDIALOGHINT = "closePlaybackDialogHint";
    public static final String PROPERTY_CLOSEPLAYLISTAFTERLASTPLAYBACKSTOPPED = "closePlaylistAfterLastPlaybackStopped";
    public static final String PROPERTY_CLOSESPEAKERSVIEWWHENOPENINGPLAYLISTVIEW = "closeSpeakersViewWhenOpeningPlaylistView";
    public static final String PROPERTY_CONNECTDEVICEVOLUMEWITHMASTERVOLUME = "connectDeviceVolumeWithMasterVolume";
    public static final String PROPERTY_CONNECTWHENAVAILABLE = "connectWhenAvailable";
    public static final String PROPERTY_CONTROLMASTERVOLUMEOF = "controlMasterVolumeOf";
    public static final String PROPERTY_CUSTOMSPEAKERFAVORITESTATIONSENABLED = "customSpeakerFavoriteStationsEnabled";
    public static final String PROPERTY_CUSTOMSPEAKERFUNCTIONENABLED = "customSpeakerFunctionEnabled";
    public static final String PROPERTY_CUSTOMSPEAKERFUNCTIONONLY = "customSpeakerFunctionOnly";
    public static final String PROPERTY_DESIREDCONTROLMASTERVOLUMEOF = "desiredControlMasterVolumeOf";
    public static final String PROPERTY_DISABLENATIVESPEAKERIFAIRPLAY = "disableNativeSpeakerIfAirplay";
    public static final String PROPERTY_DONTSENDNOTIFICATION = "dontSendNotification";
    public static final String PROPERTY_ENABLESTAGEGESTURES = "enableStageGestures";
    public static final String PROPERTY_IDLETIMERDISABLED = "idleTimerDisabled";
    public static final String PROPERTY_INTELLIGENTSPEAKERDEACTIVATION = "intelligentSpeakerDeactivation";
    public static final String PROPERTY_INVERTSTAGEGESTURESFORIPAD = "invertStageGesturesForIpad";
    public static final String PROPERTY_KNXPLAYBACK = "knxPlayback";
    public static final String PROPERTY_LIMITMASTERVOLUMETO = "limitMasterVolumeTo";
    public static final String PROPERTY_LISTBASEDSTAGE = "listBasedStage";
    public static final String PROPERTY_LOCATIONBASEDVOLUME = "locationBasedVolume";
    public static final String PROPERTY_LOCKPLAYBACKS = "lockPlaybacks";
    public static final String PROPERTY_LOCKSPEAKERS = "lockSpeakers";
    public static final String PROPERTY_LOOPPLAYBACKS = "loopPlaybacks";
    public static final String PROPERTY_MASTERVOLUME = "masterVolume";
    public static final String PROPERTY_MIXSTAGEPLAYBACKONEXCLUSIVELYUSEDSPEAKER = "mixStagePlaybackOnExclusivelyUsedSpeaker";
    public static final String PROPERTY_NONLINEARVOLUMECURVE = "nonLinearVolumeCurve";
    public static final String PROPERTY_OPENPLAYBACKVIEWONSTARTUP = "openPlaybackViewOnStartup";
    public static final String PROPERTY_OPENPLAYLISTAUTOMATICALLY = "openPlaylistAutomatically";
    public static final String PROPERTY_OPENPLAYLISTFORLATESTRUNNINGPLAYBACK = "openPlaylistForLatestRunningPlayback";
    public static final String PROPERTY_PLAYBACK = "playback";
    public static final String PROPERTY_PLAYLISTENTRYCOUNTER = "playlistEntryCounter";
    public static final String PROPERTY_RESUMEPLAYBACKONSTARTUP = "resumePlaybackOnStartup";
    public static final String PROPERTY_SCALE = "scale";
    public static final String PROPERTY_SCHEDULEDVOLUMENOTIFICATION = "scheduledVolumeNotification";
    public static final String PROPERTY_SHOWALTERNATIVEPLAYLIST = "showAlternativePlaylist";
    public static final String PROPERTY_SHOWCOMPACTPLAYLIST = "showCompactPlaylist";
    public static final String PROPERTY_SHOWEDCUSTOMSPEAKERFUNCTIONHINT = "showedCustomSpeakerFunctionHint";
    public static final String PROPERTY_SHOWEMPTYSTAGEHINT = "showEmptyStageHint";
    public static final String PROPERTY_SHOWMASTERVOLUME = "showMasterVolume";
    public static final String PROPERTY_SHOWONLYWR55DEVICES = "showOnlyWR55Devices";
    public static final String PROPERTY_SHOWPARTICLES = "showParticles";
    public static final String PROPERTY_SHOWPLAYBACKNUMBER = "showPlaybackNumber";
    public static final String PROPERTY_SHOWPLAYSYMBOLWHENPLAYLING = "showPlaySymbolWhenPlayling";
    public static final String PROPERTY_SHOWROUTEBUTTONWHENNOAIRPLAYSPEAKERSFOUND = "showRouteButtonWhenNoAirplaySpeakersFound";
    public static final String PROPERTY_SNAPSPEAKERS = "snapSpeakers";
    public static final String PROPERTY_SPEAKERSLISTVISIBLE = "speakersListVisible";
    public static final String PROPERTY_STAGEBACKGROUNDIMAGE = "stageBackgroundImage";
    public static final String PROPERTY_STOPMUSICONOTHERMUSICAPP = "stopMusicOnOtherMusicApp";
    public static final String PROPERTY_STOPPEDMUSICONOTHERMUSICAPP = "stoppedMusicOnOtherMusicApp";
    public static final String PROPERTY_STOPPEDMUSICONOTHERMUSICAPPHINT = "stoppedMusicOnOtherMusicAppHint";
    public static final String PROPERTY_STRETCHCOORDINATES = "stretchCoordinates";
    public static final String PROPERTY_SWITCHOFFSPEAKERS = "switchOffSpeakers";
    public static final String PROPERTY_SWITCHOFFSPEAKERWHENDISCONNECTED = "switchOffSpeakerWhenDisconnected";
    public static final String PROPERTY_TERMINATEAPPWHENSPEAKERDISCONNECTED = "terminateAppWhenSpeakerDisconnected";
    
   /// the static QName to the EType of this class
   public static final QName DEFAULT_QNAME = new QName("Stage", 
    		AbstractArea.DEFAULT_NAMESPACE);
    
   /**
    * A null wrapper means the attribute was never set, and the matching getter then returns its
    * fixed default. The first set creates the wrapper and adds it as a child.
    */
   private BooleanWrapper mAllowMultipleNonExclusivePlaybacks;
   private BooleanWrapper mAndroidNotRunInBackgroundHintNeeded;
   private BooleanWrapper mAndroidNotRunInBackgroundHintShown;
   private BooleanWrapper mAnimateStageItems;
   private BooleanWrapper mAppRunsInBackground;
   /**
    * Child lists start null and are created on first access; read them only through getArea,
    * getPlayback and getKnxPlayback.
    */
   private List<AbstractArea> mArea;
   private StringWrapper mBackgroundImage;
   private BooleanWrapper mChangedDeviceVolumeViaUiGesture;
   private BooleanWrapper mCleanupPlaybacks;
   private BooleanWrapper mCleanupSpeakers;
   private BooleanWrapper mCloseAppIfNoPlaybackRunning;
   private BooleanWrapper mClosePlaybackDialogHint;
   private BooleanWrapper mClosePlaylistAfterLastPlaybackStopped;
   private BooleanWrapper mCloseSpeakersViewWhenOpeningPlaylistView;
   private BooleanWrapper mConnectDeviceVolumeWithMasterVolume;
   private BooleanWrapper mConnectWhenAvailable;
   /**
    * Held directly rather than in a wrapper. It has no default and stays null until set.
    */
   private RemoteMelririx mControlMasterVolumeOf;
   private BooleanWrapper mCustomSpeakerFavoriteStationsEnabled;
   private BooleanWrapper mCustomSpeakerFunctionEnabled;
   private BooleanWrapper mCustomSpeakerFunctionOnly;
   private StringWrapper mDesiredControlMasterVolumeOf;
   private BooleanWrapper mDisableNativeSpeakerIfAirplay;
   private BooleanWrapper mDontSendNotification;
   private BooleanWrapper mEnableStageGestures;
   private BooleanWrapper mIdleTimerDisabled;
   private BooleanWrapper mIntelligentSpeakerDeactivation;
   private BooleanWrapper mInvertStageGesturesForIpad;
   private List<KnxPlaybackInfo> mKnxPlayback;
   private IntegerWrapper mLimitMasterVolumeTo;
   private BooleanWrapper mListBasedStage;
   private BooleanWrapper mLocationBasedVolume;
   private BooleanWrapper mLockPlaybacks;
   private BooleanWrapper mLockSpeakers;
   private BooleanWrapper mLoopPlaybacks;
   private DoubleWrapper mMasterVolume;
   private BooleanWrapper mMixStagePlaybackOnExclusivelyUsedSpeaker;
   private BooleanWrapper mNonLinearVolumeCurve;
   private BooleanWrapper mOpenPlaybackViewOnStartup;
   private BooleanWrapper mOpenPlaylistAutomatically;
   private BooleanWrapper mOpenPlaylistForLatestRunningPlayback;
   private List<Playback> mPlayback;
   private LongWrapper mPlaylistEntryCounter;
   private BooleanWrapper mResumePlaybackOnStartup;
   private DoubleWrapper mScale;
   private BooleanWrapper mScheduledVolumeNotification;
   private BooleanWrapper mShowAlternativePlaylist;
   private BooleanWrapper mShowCompactPlaylist;
   private BooleanWrapper mShowEmptyStageHint;
   private BooleanWrapper mShowMasterVolume;
   private BooleanWrapper mShowOnlyWR55Devices;
   private BooleanWrapper mShowParticles;
   private BooleanWrapper mShowPlaySymbolWhenPlayling;
   private BooleanWrapper mShowPlaybackNumber;
   private BooleanWrapper mShowRouteButtonWhenNoAirplaySpeakersFound;
   private BooleanWrapper mShowedCustomSpeakerFunctionHint;
   private BooleanWrapper mSnapSpeakers;
   private BooleanWrapper mSpeakersListVisible;
   private StringWrapper mStageBackgroundImage;
   private BooleanWrapper mStopMusicOnOtherMusicApp;
   private BooleanWrapper mStoppedMusicOnOtherMusicApp;
   private BooleanWrapper mStoppedMusicOnOtherMusicAppHint;
   private BooleanWrapper mStretchCoordinates;
   private BooleanWrapper mSwitchOffSpeakerWhenDisconnected;
   private BooleanWrapper mSwitchOffSpeakers;
   private BooleanWrapper mTerminateAppWhenSpeakerDisconnected;

	
    /**
     * @param parent
     */
    public Stage(DefaultModelPart parent) 
    {
        // Only passes the parent up. No list or wrapper is created, so every attribute starts
        // unset and reads its getter default.
        super(parent);
    }

    /**
     * @see de.allevel.fxl.modeling.DefaultModelPart#get_ModelPartClass()
     */
    @Override
    public Class get_ModelPartClass() 
    {
        // Returns Stage.class even for subclasses, so every concrete stage reports the same model
        // class.
        return Stage.class;
    }

    /**
     * helper method, returns the property name of an attribute
     * 
     * @param containedChild - an ecore model part which is a child of this object
     */
    @Override 
    public String get_PropertyName(ModelPart containedChild)
    {
        // Resolves a child to its property name by taking the first match in this fixed order. The
        // child lists are matched with contains, wrapper children by identity, and anything
        // unmatched goes to the superclass. The literals here must equal the PROPERTY_ constants
        // and the names the wrapper setters pass to add_Child. If they differ, a child is reported
        // under a different name than the one it was stored under. controlMasterVolumeOf has no
        // entry, so that reference child resolves through the superclass. An unset wrapper is
        // null, so a null argument matches the first unset wrapper in the chain; pass a real
        // child.
        return getArea().contains(containedChild) ? "area" : // childlist
                    getStageBackgroundImageWrapper() == containedChild ? "stageBackgroundImage" : //data
                    getPlayback().contains(containedChild) ? "playback" : // childlist
                    getKnxPlayback().contains(containedChild) ? "knxPlayback" : // childlist
                        getMasterVolumeWrapper() == containedChild ? "masterVolume" : //data
                        getBackgroundImageWrapper() == containedChild ? "backgroundImage" : //data
                        getScaleWrapper() == containedChild ? "scale" : //data
                        getShowEmptyStageHintWrapper() == containedChild ? "showEmptyStageHint" : //data
                        getResumePlaybackOnStartupWrapper() == containedChild ? "resumePlaybackOnStartup" : //data
                        getCleanupPlaybacksWrapper() == containedChild ? "cleanupPlaybacks" : //data
                        getAppRunsInBackgroundWrapper() == containedChild ? "appRunsInBackground" : //data
                        getStopMusicOnOtherMusicAppWrapper() == containedChild ? "stopMusicOnOtherMusicApp" : //data
                        getCleanupSpeakersWrapper() == containedChild ? "cleanupSpeakers" : //data
                        getDisableNativeSpeakerIfAirplayWrapper() == containedChild ? "disableNativeSpeakerIfAirplay" : //data
                        getOpenPlaylistAutomaticallyWrapper() == containedChild ? "openPlaylistAutomatically" : //data
                        getListBasedStageWrapper() == containedChild ? "listBasedStage" : //data
                        getSpeakersListVisibleWrapper() == containedChild ? "speakersListVisible" : //data
                        getShowPlaySymbolWhenPlaylingWrapper() == containedChild ? "showPlaySymbolWhenPlayling" : //data
                        getInvertStageGesturesForIpadWrapper() == containedChild ? "invertStageGesturesForIpad" : //data
                        getOpenPlaybackViewOnStartupWrapper() == containedChild ? "openPlaybackViewOnStartup" : //data
                        getSwitchOffSpeakersWrapper() == containedChild ? "switchOffSpeakers" : //data
                        getLockSpeakersWrapper() == containedChild ? "lockSpeakers" : //data
                        getIntelligentSpeakerDeactivationWrapper() == containedChild ? "intelligentSpeakerDeactivation" : //data
                        getConnectDeviceVolumeWithMasterVolumeWrapper() == containedChild ? "connectDeviceVolumeWithMasterVolume" : //data
                        getLimitMasterVolumeToWrapper() == containedChild ? "limitMasterVolumeTo" : //data
                        getShowMasterVolumeWrapper() == containedChild ? "showMasterVolume" : //data
                        getChangedDeviceVolumeViaUiGestureWrapper() == containedChild ? "changedDeviceVolumeViaUiGesture" : //data
                        getLocationBasedVolumeWrapper() == containedChild ? "locationBasedVolume" : //data
                        getTerminateAppWhenSpeakerDisconnectedWrapper() == containedChild ? "terminateAppWhenSpeakerDisconnected" : //data
                        getShowParticlesWrapper() == containedChild ? "showParticles" : //data
                        getSwitchOffSpeakerWhenDisconnectedWrapper() == containedChild ? "switchOffSpeakerWhenDisconnected" : //data
                        getIdleTimerDisabledWrapper() == containedChild ? "idleTimerDisabled" : //data
                        getConnectWhenAvailableWrapper() == containedChild ? "connectWhenAvailable" : //data
                        getShowCompactPlaylistWrapper() == containedChild ? "showCompactPlaylist" : //data
                        getStretchCoordinatesWrapper() == containedChild ? "stretchCoordinates" : //data
                        getSnapSpeakersWrapper() == containedChild ? "snapSpeakers" : //data
                        getMixStagePlaybackOnExclusivelyUsedSpeakerWrapper() == containedChild ? "mixStagePlaybackOnExclusivelyUsedSpeaker" : //data
                        getCloseSpeakersViewWhenOpeningPlaylistViewWrapper() == containedChild ? "closeSpeakersViewWhenOpeningPlaylistView" : //data
                        getLoopPlaybacksWrapper() == containedChild ? "loopPlaybacks" : //data
                        getNonLinearVolumeCurveWrapper() == containedChild ? "nonLinearVolumeCurve" : //data
                        getScheduledVolumeNotificationWrapper() == containedChild ? "scheduledVolumeNotification" : //data
                        getDesiredControlMasterVolumeOfWrapper() == containedChild ? "desiredControlMasterVolumeOf" : //data
                        getPlaylistEntryCounterWrapper() == containedChild ? "playlistEntryCounter" : //data
                        getAnimateStageItemsWrapper() == containedChild ? "animateStageItems" : //data
                        getStoppedMusicOnOtherMusicAppWrapper() == containedChild ? "stoppedMusicOnOtherMusicApp" : //data
                        getStoppedMusicOnOtherMusicAppHintWrapper() == containedChild ? "stoppedMusicOnOtherMusicAppHint" : //data
                        getShowAlternativePlaylistWrapper() == containedChild ? "showAlternativePlaylist" : //data
                        getClosePlaybackDialogHintWrapper() == containedChild ? "closePlaybackDialogHint" : //data
                        getShowRouteButtonWhenNoAirplaySpeakersFoundWrapper() == containedChild ? "showRouteButtonWhenNoAirplaySpeakersFound" : //data
                        getAndroidNotRunInBackgroundHintNeededWrapper() == containedChild ? "androidNotRunInBackgroundHintNeeded" : //data
                        getAndroidNotRunInBackgroundHintShownWrapper() == containedChild ? "androidNotRunInBackgroundHintShown" : //data
                        getLockPlaybacksWrapper() == containedChild ? "lockPlaybacks" : //data
                        getDontSendNotificationWrapper() == containedChild ? "dontSendNotification" : //data
                        getEnableStageGesturesWrapper() == containedChild ? "enableStageGestures" : //data
                        getCloseAppIfNoPlaybackRunningWrapper() == containedChild ? "closeAppIfNoPlaybackRunning" : //data
                        getOpenPlaylistForLatestRunningPlaybackWrapper() == containedChild ? "openPlaylistForLatestRunningPlayback" : //data
                        getClosePlaylistAfterLastPlaybackStoppedWrapper() == containedChild ? "closePlaylistAfterLastPlaybackStopped" : //data
                        getShowedCustomSpeakerFunctionHintWrapper() == containedChild ? "showedCustomSpeakerFunctionHint" : //data
                        getCustomSpeakerFunctionOnlyWrapper() == containedChild ? "customSpeakerFunctionOnly" : //data
                        getCustomSpeakerFunctionEnabledWrapper() == containedChild ? "customSpeakerFunctionEnabled" : //data
                        getCustomSpeakerFavoriteStationsEnabledWrapper() == containedChild ? "customSpeakerFavoriteStationsEnabled" : //data
                        getAllowMultipleNonExclusivePlaybacksWrapper() == containedChild ? "allowMultipleNonExclusivePlaybacks" : //data
                        getShowPlaybackNumberWrapper() == containedChild ? "showPlaybackNumber" : //data
                        getShowOnlyWR55DevicesWrapper() == containedChild ? "showOnlyWR55Devices" : //data
                        super.get_PropertyName(containedChild);
    }

    /**
     * @see com.melririx.player.model.MelririxModelPart#updateReferenceStrings()
     */
    @Override
    public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
    {
        // A null parentChildren marks the outermost call, and the path restarts at "#/" whatever
        // step was passed. Nested calls always pass getChildren(), so only the top call resets.
        if (parentChildren == null)
            step = "#/"; // this is the first call - set absolute path

        // Walks every child in stored order. That order decides which index each list element
        // receives.
        Iterator it = getChildren().iterator();
        // Counts the children seen so far for each property name, and the count becomes the index
        // suffix. For example, top-level children area, playback, area get "#//@area.0",
        // "#//@playback.0" and "#//@area.1".
        Map<String, Integer> elementNames = new HashMap<String, Integer>();
        while (it.hasNext())
        {
            Object current = it.next();

            // Children that are not DefaultModelPart are skipped and do not advance any counter.
            if (current instanceof DefaultModelPart)
            {// get name of property in order to calculate current child index position
                String elementName = ((DefaultModelPart) current).get_PropertyName();

                int currentElementCount = 0;
                // The first child of a name finds no entry here and starts at index 0.
                Integer currentElementCountInteger = elementNames.get(elementName);
                if (currentElementCountInteger != null)
                    currentElementCount = currentElementCountInteger;
                String currentStep = step + "/@" + elementName;
                
                // The counter advances before the branch below, so a child that ends in the error
                // branch still uses up an index for its name.
                elementNames.put(elementName, currentElementCount + 1);
                
                // Requires both the type and membership in the area list. An area takes its own
                // toString text as reference string rather than the path; the path is only handed
                // down for the area's own children.
                if (current instanceof AbstractArea && getArea().contains(current))
                {
                    ((AbstractArea) current).set_ReferenceString(current.toString());
                    ((AbstractArea) current).updateReferenceStrings(root, getChildren(), currentStep + "." + currentElementCount);
                }
                else if (current instanceof Playback && getPlayback().contains(current))
                {
                    ((Playback) current).set_ReferenceString(currentStep + "." + currentElementCount);
                    ((Playback) current).updateReferenceStrings(root, getChildren(), currentStep + "." + currentElementCount);
                }
                else if (current instanceof KnxPlaybackInfo && getKnxPlayback().contains(current))
                {
                    ((KnxPlaybackInfo) current).set_ReferenceString(currentStep + "." + currentElementCount);
                    ((KnxPlaybackInfo) current).updateReferenceStrings(root, getChildren(), currentStep + "." + currentElementCount);
                }
                else
                {
                    // Every other DefaultModelPart child is only reported on standard error, and
                    // no path is set for it.
                    System.err.println("Error updating references for " + current + " in " +  getClass());
                }                         
            }            
        }
    }

    /**
     * @see de.allevel.fxl.modeling.DefaultModelPart#get_DefaultName()
     */
    @Override 
    public QName get_DefaultName() 
    {
        // Local name "Stage" in AbstractArea's namespace, shared by all subclasses.
        return DEFAULT_QNAME;
    }

    /**
     * @see de.allevel.fxl.modeling.DefaultModelPart#get_EClassName()
     */
    @Override 
    public String get_EClassName() 
    {
        // A fixed literal naming the model class. Subclasses inherit it unchanged unless they
        // override it.
        return "http://www.airsuite.de#//spatial/Stage";
    }

    @Override 
    public String hasId() 
    {
        // Names the identifier attribute; the spelling matches getAreadId.
        return "areadId";
    }

    /**
     * @see de.allevel.fxl.modeling.DefaultModelPart#toString()
     */
    @Override 
    public String toString() 
    {
        // When a parent runs updateReferenceStrings, this id text becomes the stage's reference
        // string.
        String result = getAreadId();
        if (result == null)
            result = "";
        return result;
    }
    
    /**
     * @see de.allevel.fxl.modeling.ModelPart#get_ReferenceString(de.allevel.fxl.modeling.ModelPart)
     */
    @Override
    public String get_ReferenceString(ModelPart referencer)
    {
        // Placeholders defer to the superclass. A resolved stage is referenced by its id alone,
        // not by a path.
        return !is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer);
    } 
    
    /**
     * Creates a new playback and adds it to this stage.
     */
    public Playback newPlayback()
    {
        // The factory builds the playback with this stage as parent, and addPlayback then
        // registers it through add_Part, so the returned object is already attached.
        Playback inplayback =  PackageFactory.newPlayback(this);
        addPlayback(inplayback);    	        
        return inplayback;
    } 
    
    /**
     * Creates a new KNX playback info and adds it to this stage.
     */
    public KnxPlaybackInfo newKnxPlayback()
    {
        // Same pattern as newPlayback: built with this stage as parent, then registered under
        // "knxPlayback".
        KnxPlaybackInfo inknxPlayback =  PackageFactory.newKnxPlaybackInfo(this);
        addKnxPlayback(inknxPlayback);    	        
        return inknxPlayback;
    } 
    
    
    
    /**
     * Calls the default initialization of the superclass.
     */       
    @Override
    public void initDefaultValues(ModelPartContainerIf localRoot, 
        ModelPartContainerIf globalRoot)
    {
        // Only delegates. Stage's own attributes get no wrappers here; their defaults live in the
        // getter fallbacks.
        super.initDefaultValues(localRoot, globalRoot);
    }                  
        
    
    /**
     *  Getter for attribute area - a child model part
     * 
     * @return com.melririx.player.model.spatial.AbstractArea
     */  
    public List<AbstractArea> getArea()
    {
        // Created on first access, so this never returns null. The list is live. Adding or
        // removing on it directly skips add_Part and remove_Child, which get_PropertyName and
        // updateReferenceStrings rely on.
        if (mArea == null)
            mArea = new LinkedList<AbstractArea>();        
        
        return mArea;
    }
    
    /**
     * Setter for attribute inarea - a child model part
     * 
     * @param inarea - com.melririx.player.model.spatial.AbstractArea
     */   
    public void addArea(AbstractArea inarea)
    {    	
        // Goes through add_Part with the typed list and the name "area"; that name must match what
        // get_PropertyName reports.
        add_Part(this, inarea, getArea(), "area");        
    }
    
    /**
     * Removes an element from attribute area - a child model part
     * @param inarea - com.melririx.player.model.spatial.AbstractArea
     */
    public int removeArea(AbstractArea inarea)
    {
        // Returns the index the area had before removal, or -1 for null or an area not in the
        // list. Nothing changes in those two cases.
        int indexOf = -1;
    	if (inarea != null)
    	{
    	    indexOf = getArea().indexOf(inarea);
    	    if (indexOf > -1)
    	        {
    	            // The typed list is updated first, then the children. List.remove drops only
    	            // the first equal element.
    	            getArea().remove(inarea);
        	    	remove_Child(inarea, "area");
    	        }
    	}
    	return indexOf;
    }                  
        
    
    /**
     *  Getter for attribute stageBackgroundImage - an attribute (isa)
     * 
     * @return String
     */    
    public String getStageBackgroundImage()
    {
        // Returns null while unset.
        return mStageBackgroundImage != null ? mStageBackgroundImage.getValue() : null;
    }
    
    /**
     * Setter for attribute instageBackgroundImage - an attribute (isa)
     * @param instageBackgroundImage - String
     */   
    public void setStageBackgroundImage(String instageBackgroundImage)
    {
        // An existing wrapper is updated in place and flagged changed, keeping its child slot.
        // Setting null this way keeps the wrapper with a null value; only
        // setStageBackgroundImageWrapper(null) removes the child.
        if (mStageBackgroundImage != null)
        {
            mStageBackgroundImage.setValue(instageBackgroundImage);
            mStageBackgroundImage.set_Changed(true);
        }
        else
        {
            setStageBackgroundImageWrapper(new StringWrapper(this, instageBackgroundImage));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute instageBackgroundImage - an attribute (isa)
     * @param instageBackgroundImage - StringWrapper
     */    
    public void setStageBackgroundImageWrapper(StringWrapper _StageBackgroundImage)
    {
        // The same wrapper again is a no-op. The old wrapper's index is taken before removal, so
        // the replacement goes back into that slot and child order stays stable. Passing null
        // removes the child, and the getter returns null again.
        if (mStageBackgroundImage != _StageBackgroundImage)
        {
            int position = -1;
            if (mStageBackgroundImage != null)
            {
                position = getChildren().indexOf(mStageBackgroundImage);
                remove_Child(position, "stageBackgroundImage");
            }
            this.mStageBackgroundImage = _StageBackgroundImage;
            if (mStageBackgroundImage != null)
            {
                mStageBackgroundImage.set_PropertyName("stageBackgroundImage");
                if (position > -1)
                    add_Child(position, mStageBackgroundImage, "stageBackgroundImage");
                else
                    add_Child(mStageBackgroundImage, "stageBackgroundImage");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute stageBackgroundImage - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.StringWrapper
     */    
    public StringWrapper getStageBackgroundImageWrapper()
    {
       return mStageBackgroundImage; 
    }
    
    /**
     *  Getter for attribute playback - a child model part
     * 
     * @return com.melririx.player.model.spatial.Playback
     */  
    public List<Playback> getPlayback()
    {
        // Created on first access and never null. Direct changes to the returned list bypass
        // add_Part and remove_Child.
        if (mPlayback == null)
            mPlayback = new LinkedList<Playback>();        
        
        return mPlayback;
    }
    
    /**
     * Setter for attribute inplayback - a child model part
     * 
     * @param inplayback - com.melririx.player.model.spatial.Playback
     */   
    public void addPlayback(Playback inplayback)
    {    	
        // Registers under "playback", the name get_PropertyName and updateReferenceStrings use for
        // this list.
        add_Part(this, inplayback, getPlayback(), "playback");        
    }
    
    /**
     * Removes an element from attribute playback - a child model part
     * @param inplayback - com.melririx.player.model.spatial.Playback
     */
    public int removePlayback(Playback inplayback)
    {
        // Returns the former index, or -1 for null or a playback not in the list, and in that case
        // changes nothing.
        int indexOf = -1;
    	if (inplayback != null)
    	{
    	    indexOf = getPlayback().indexOf(inplayback);
    	    if (indexOf > -1)
    	        {
    	            // Typed list first, then the children. Only the first equal element is
    	            // removed.
    	            getPlayback().remove(inplayback);
        	    	remove_Child(inplayback, "playback");
    	        }
    	}
    	return indexOf;
    }                  
        
    
    /**
     *  Getter for attribute knxPlayback - a child model part
     * 
     * @return com.melririx.player.model.spatial.KnxPlaybackInfo
     */  
    public List<KnxPlaybackInfo> getKnxPlayback()
    {
        // Created on first access and never null. Direct changes to the returned list bypass
        // add_Part and remove_Child.
        if (mKnxPlayback == null)
            mKnxPlayback = new LinkedList<KnxPlaybackInfo>();        
        
        return mKnxPlayback;
    }
    
    /**
     * Setter for attribute inknxPlayback - a child model part
     * 
     * @param inknxPlayback - com.melririx.player.model.spatial.KnxPlaybackInfo
     */   
    public void addKnxPlayback(KnxPlaybackInfo inknxPlayback)
    {    	
        // Registers under "knxPlayback", the name get_PropertyName and updateReferenceStrings use
        // for this list.
        add_Part(this, inknxPlayback, getKnxPlayback(), "knxPlayback");        
    }
    
    /**
     * Removes an element from attribute knxPlayback - a child model part
     * @param inknxPlayback - com.melririx.player.model.spatial.KnxPlaybackInfo
     */
    public int removeKnxPlayback(KnxPlaybackInfo inknxPlayback)
    {
        // Returns the former index, or -1 for null or an entry not in the list, and in that case
        // changes nothing.
        int indexOf = -1;
    	if (inknxPlayback != null)
    	{
    	    indexOf = getKnxPlayback().indexOf(inknxPlayback);
    	    if (indexOf > -1)
    	        {
    	            // Typed list first, then the children. Only the first equal element is
    	            // removed.
    	            getKnxPlayback().remove(inknxPlayback);
        	    	remove_Child(inknxPlayback, "knxPlayback");
    	        }
    	}
    	return indexOf;
    }                  
        
    
    /**
     *  Getter for attribute masterVolume - an attribute (isa)
     * 
     * @return double
     */    
    public double getMasterVolume()
    {
        // Falls back to 50 while unset. The setter stores the value as given; nothing here clamps
        // it to getLimitMasterVolumeTo.
        return mMasterVolume != null ? mMasterVolume.getValue() : 50;
    }
    
    /**
     * Setter for attribute inmasterVolume - an attribute (isa)
     * @param inmasterVolume - double
     */   
    public void setMasterVolume(double inmasterVolume)
    {
        // Updates an existing wrapper in place and flags it changed. Only the first set creates a
        // DoubleWrapper and appends it as a child.
        if (mMasterVolume != null)
        {
            mMasterVolume.setValue(inmasterVolume);
            mMasterVolume.set_Changed(true);
        }
        else
        {
            setMasterVolumeWrapper(new DoubleWrapper(this, inmasterVolume));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inmasterVolume - an attribute (isa)
     * @param inmasterVolume - DoubleWrapper
     */    
    public void setMasterVolumeWrapper(DoubleWrapper _MasterVolume)
    {
        // The same wrapper again is a no-op. A replacement takes the old wrapper's child index;
        // null removes the child and restores the fallback of 50.
        if (mMasterVolume != _MasterVolume)
        {
            int position = -1;
            if (mMasterVolume != null)
            {
                position = getChildren().indexOf(mMasterVolume);
                remove_Child(position, "masterVolume");
            }
            this.mMasterVolume = _MasterVolume;
            if (mMasterVolume != null)
            {
                mMasterVolume.set_PropertyName("masterVolume");
                if (position > -1)
                    add_Child(position, mMasterVolume, "masterVolume");
                else
                    add_Child(mMasterVolume, "masterVolume");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute masterVolume - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.DoubleWrapper
     */    
    public DoubleWrapper getMasterVolumeWrapper()
    {
       return mMasterVolume; 
    }
    
    /**
     *  Getter for attribute backgroundImage - an attribute (isa)
     * 
     * @return String
     */    
    public String getBackgroundImage()
    {
        // Returns null while unset.
        return mBackgroundImage != null ? mBackgroundImage.getValue() : null;
    }
    
    /**
     * Setter for attribute inbackgroundImage - an attribute (isa)
     * @param inbackgroundImage - String
     */   
    public void setBackgroundImage(String inbackgroundImage)
    {
        // Updates in place and flags changed when a wrapper exists. Setting null keeps the
        // wrapper; only the wrapper setter with null removes it.
        if (mBackgroundImage != null)
        {
            mBackgroundImage.setValue(inbackgroundImage);
            mBackgroundImage.set_Changed(true);
        }
        else
        {
            setBackgroundImageWrapper(new StringWrapper(this, inbackgroundImage));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inbackgroundImage - an attribute (isa)
     * @param inbackgroundImage - StringWrapper
     */    
    public void setBackgroundImageWrapper(StringWrapper _BackgroundImage)
    {
        // The same wrapper again is a no-op. A replacement keeps the old child index, and null
        // removes the child.
        if (mBackgroundImage != _BackgroundImage)
        {
            int position = -1;
            if (mBackgroundImage != null)
            {
                position = getChildren().indexOf(mBackgroundImage);
                remove_Child(position, "backgroundImage");
            }
            this.mBackgroundImage = _BackgroundImage;
            if (mBackgroundImage != null)
            {
                mBackgroundImage.set_PropertyName("backgroundImage");
                if (position > -1)
                    add_Child(position, mBackgroundImage, "backgroundImage");
                else
                    add_Child(mBackgroundImage, "backgroundImage");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute backgroundImage - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.StringWrapper
     */    
    public StringWrapper getBackgroundImageWrapper()
    {
       return mBackgroundImage; 
    }
    
    /**
     *  Getter for attribute scale - an attribute (isa)
     * 
     * @return double
     */    
    public double getScale()
    {
        // Falls back to 0 while unset.
        return mScale != null ? mScale.getValue() : 0d;
    }
    
    /**
     * Setter for attribute inscale - an attribute (isa)
     * @param inscale - double
     */   
    public void setScale(double inscale)
    {
        // Updates in place and flags changed; the first set appends a new DoubleWrapper child.
        if (mScale != null)
        {
            mScale.setValue(inscale);
            mScale.set_Changed(true);
        }
        else
        {
            setScaleWrapper(new DoubleWrapper(this, inscale));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inscale - an attribute (isa)
     * @param inscale - DoubleWrapper
     */    
    public void setScaleWrapper(DoubleWrapper _Scale)
    {
        // The same wrapper again is a no-op. A replacement keeps the old index, and null restores
        // the fallback of 0.
        if (mScale != _Scale)
        {
            int position = -1;
            if (mScale != null)
            {
                position = getChildren().indexOf(mScale);
                remove_Child(position, "scale");
            }
            this.mScale = _Scale;
            if (mScale != null)
            {
                mScale.set_PropertyName("scale");
                if (position > -1)
                    add_Child(position, mScale, "scale");
                else
                    add_Child(mScale, "scale");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute scale - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.DoubleWrapper
     */    
    public DoubleWrapper getScaleWrapper()
    {
       return mScale; 
    }
    
    /**
     *  Getter for attribute showEmptyStageHint - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowEmptyStageHint()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mShowEmptyStageHint != null ? mShowEmptyStageHint.getValue() : true;
    }
    
    /**
     * Setter for attribute inshowEmptyStageHint - an attribute (isa)
     * @param inshowEmptyStageHint - boolean
     */   
    public void setShowEmptyStageHint(boolean inshowEmptyStageHint)
    {
        // Updates in place and flags changed; the first set creates the wrapper, even when the
        // value equals the default.
        if (mShowEmptyStageHint != null)
        {
            mShowEmptyStageHint.setValue(inshowEmptyStageHint);
            mShowEmptyStageHint.set_Changed(true);
        }
        else
        {
            setShowEmptyStageHintWrapper(new BooleanWrapper(this, inshowEmptyStageHint));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowEmptyStageHint - an attribute (isa)
     * @param inshowEmptyStageHint - BooleanWrapper
     */    
    public void setShowEmptyStageHintWrapper(BooleanWrapper _ShowEmptyStageHint)
    {
        // The same wrapper again is a no-op. The replacement keeps the old child index, and null
        // removes the child so the getter reads true again.
        if (mShowEmptyStageHint != _ShowEmptyStageHint)
        {
            int position = -1;
            if (mShowEmptyStageHint != null)
            {
                position = getChildren().indexOf(mShowEmptyStageHint);
                remove_Child(position, "showEmptyStageHint");
            }
            this.mShowEmptyStageHint = _ShowEmptyStageHint;
            if (mShowEmptyStageHint != null)
            {
                mShowEmptyStageHint.set_PropertyName("showEmptyStageHint");
                if (position > -1)
                    add_Child(position, mShowEmptyStageHint, "showEmptyStageHint");
                else
                    add_Child(mShowEmptyStageHint, "showEmptyStageHint");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showEmptyStageHint - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowEmptyStageHintWrapper()
    {
       return mShowEmptyStageHint; 
    }
    
    /**
     *  Getter for attribute resumePlaybackOnStartup - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isResumePlaybackOnStartup()
    {
        // Unset reads as false.
        return mResumePlaybackOnStartup != null ? mResumePlaybackOnStartup.getValue() : false;
    }
    
    /**
     * Setter for attribute inresumePlaybackOnStartup - an attribute (isa)
     * @param inresumePlaybackOnStartup - boolean
     */   
    public void setResumePlaybackOnStartup(boolean inresumePlaybackOnStartup)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mResumePlaybackOnStartup != null)
        {
            mResumePlaybackOnStartup.setValue(inresumePlaybackOnStartup);
            mResumePlaybackOnStartup.set_Changed(true);
        }
        else
        {
            setResumePlaybackOnStartupWrapper(new BooleanWrapper(this, inresumePlaybackOnStartup));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inresumePlaybackOnStartup - an attribute (isa)
     * @param inresumePlaybackOnStartup - BooleanWrapper
     */    
    public void setResumePlaybackOnStartupWrapper(BooleanWrapper _ResumePlaybackOnStartup)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mResumePlaybackOnStartup != _ResumePlaybackOnStartup)
        {
            int position = -1;
            if (mResumePlaybackOnStartup != null)
            {
                position = getChildren().indexOf(mResumePlaybackOnStartup);
                remove_Child(position, "resumePlaybackOnStartup");
            }
            this.mResumePlaybackOnStartup = _ResumePlaybackOnStartup;
            if (mResumePlaybackOnStartup != null)
            {
                mResumePlaybackOnStartup.set_PropertyName("resumePlaybackOnStartup");
                if (position > -1)
                    add_Child(position, mResumePlaybackOnStartup, "resumePlaybackOnStartup");
                else
                    add_Child(mResumePlaybackOnStartup, "resumePlaybackOnStartup");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute resumePlaybackOnStartup - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getResumePlaybackOnStartupWrapper()
    {
       return mResumePlaybackOnStartup; 
    }
    
    /**
     *  Getter for attribute cleanupPlaybacks - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isCleanupPlaybacks()
    {
        // Unset reads as false.
        return mCleanupPlaybacks != null ? mCleanupPlaybacks.getValue() : false;
    }
    
    /**
     * Setter for attribute incleanupPlaybacks - an attribute (isa)
     * @param incleanupPlaybacks - boolean
     */   
    public void setCleanupPlaybacks(boolean incleanupPlaybacks)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mCleanupPlaybacks != null)
        {
            mCleanupPlaybacks.setValue(incleanupPlaybacks);
            mCleanupPlaybacks.set_Changed(true);
        }
        else
        {
            setCleanupPlaybacksWrapper(new BooleanWrapper(this, incleanupPlaybacks));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute incleanupPlaybacks - an attribute (isa)
     * @param incleanupPlaybacks - BooleanWrapper
     */    
    public void setCleanupPlaybacksWrapper(BooleanWrapper _CleanupPlaybacks)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mCleanupPlaybacks != _CleanupPlaybacks)
        {
            int position = -1;
            if (mCleanupPlaybacks != null)
            {
                position = getChildren().indexOf(mCleanupPlaybacks);
                remove_Child(position, "cleanupPlaybacks");
            }
            this.mCleanupPlaybacks = _CleanupPlaybacks;
            if (mCleanupPlaybacks != null)
            {
                mCleanupPlaybacks.set_PropertyName("cleanupPlaybacks");
                if (position > -1)
                    add_Child(position, mCleanupPlaybacks, "cleanupPlaybacks");
                else
                    add_Child(mCleanupPlaybacks, "cleanupPlaybacks");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute cleanupPlaybacks - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getCleanupPlaybacksWrapper()
    {
       return mCleanupPlaybacks; 
    }
    
    /**
     *  Getter for attribute appRunsInBackground - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isAppRunsInBackground()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mAppRunsInBackground != null ? mAppRunsInBackground.getValue() : true;
    }
    
    /**
     * Setter for attribute inappRunsInBackground - an attribute (isa)
     * @param inappRunsInBackground - boolean
     */   
    public void setAppRunsInBackground(boolean inappRunsInBackground)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mAppRunsInBackground != null)
        {
            mAppRunsInBackground.setValue(inappRunsInBackground);
            mAppRunsInBackground.set_Changed(true);
        }
        else
        {
            setAppRunsInBackgroundWrapper(new BooleanWrapper(this, inappRunsInBackground));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inappRunsInBackground - an attribute (isa)
     * @param inappRunsInBackground - BooleanWrapper
     */    
    public void setAppRunsInBackgroundWrapper(BooleanWrapper _AppRunsInBackground)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mAppRunsInBackground != _AppRunsInBackground)
        {
            int position = -1;
            if (mAppRunsInBackground != null)
            {
                position = getChildren().indexOf(mAppRunsInBackground);
                remove_Child(position, "appRunsInBackground");
            }
            this.mAppRunsInBackground = _AppRunsInBackground;
            if (mAppRunsInBackground != null)
            {
                mAppRunsInBackground.set_PropertyName("appRunsInBackground");
                if (position > -1)
                    add_Child(position, mAppRunsInBackground, "appRunsInBackground");
                else
                    add_Child(mAppRunsInBackground, "appRunsInBackground");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute appRunsInBackground - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getAppRunsInBackgroundWrapper()
    {
       return mAppRunsInBackground; 
    }
    
    /**
     *  Getter for attribute stopMusicOnOtherMusicApp - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isStopMusicOnOtherMusicApp()
    {
        // Unset reads as false.
        return mStopMusicOnOtherMusicApp != null ? mStopMusicOnOtherMusicApp.getValue() : false;
    }
    
    /**
     * Setter for attribute instopMusicOnOtherMusicApp - an attribute (isa)
     * @param instopMusicOnOtherMusicApp - boolean
     */   
    public void setStopMusicOnOtherMusicApp(boolean instopMusicOnOtherMusicApp)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mStopMusicOnOtherMusicApp != null)
        {
            mStopMusicOnOtherMusicApp.setValue(instopMusicOnOtherMusicApp);
            mStopMusicOnOtherMusicApp.set_Changed(true);
        }
        else
        {
            setStopMusicOnOtherMusicAppWrapper(new BooleanWrapper(this, instopMusicOnOtherMusicApp));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute instopMusicOnOtherMusicApp - an attribute (isa)
     * @param instopMusicOnOtherMusicApp - BooleanWrapper
     */    
    public void setStopMusicOnOtherMusicAppWrapper(BooleanWrapper _StopMusicOnOtherMusicApp)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mStopMusicOnOtherMusicApp != _StopMusicOnOtherMusicApp)
        {
            int position = -1;
            if (mStopMusicOnOtherMusicApp != null)
            {
                position = getChildren().indexOf(mStopMusicOnOtherMusicApp);
                remove_Child(position, "stopMusicOnOtherMusicApp");
            }
            this.mStopMusicOnOtherMusicApp = _StopMusicOnOtherMusicApp;
            if (mStopMusicOnOtherMusicApp != null)
            {
                mStopMusicOnOtherMusicApp.set_PropertyName("stopMusicOnOtherMusicApp");
                if (position > -1)
                    add_Child(position, mStopMusicOnOtherMusicApp, "stopMusicOnOtherMusicApp");
                else
                    add_Child(mStopMusicOnOtherMusicApp, "stopMusicOnOtherMusicApp");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute stopMusicOnOtherMusicApp - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getStopMusicOnOtherMusicAppWrapper()
    {
       return mStopMusicOnOtherMusicApp; 
    }
    
    /**
     *  Getter for attribute cleanupSpeakers - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isCleanupSpeakers()
    {
        // Unset reads as false.
        return mCleanupSpeakers != null ? mCleanupSpeakers.getValue() : false;
    }
    
    /**
     * Setter for attribute incleanupSpeakers - an attribute (isa)
     * @param incleanupSpeakers - boolean
     */   
    public void setCleanupSpeakers(boolean incleanupSpeakers)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mCleanupSpeakers != null)
        {
            mCleanupSpeakers.setValue(incleanupSpeakers);
            mCleanupSpeakers.set_Changed(true);
        }
        else
        {
            setCleanupSpeakersWrapper(new BooleanWrapper(this, incleanupSpeakers));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute incleanupSpeakers - an attribute (isa)
     * @param incleanupSpeakers - BooleanWrapper
     */    
    public void setCleanupSpeakersWrapper(BooleanWrapper _CleanupSpeakers)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mCleanupSpeakers != _CleanupSpeakers)
        {
            int position = -1;
            if (mCleanupSpeakers != null)
            {
                position = getChildren().indexOf(mCleanupSpeakers);
                remove_Child(position, "cleanupSpeakers");
            }
            this.mCleanupSpeakers = _CleanupSpeakers;
            if (mCleanupSpeakers != null)
            {
                mCleanupSpeakers.set_PropertyName("cleanupSpeakers");
                if (position > -1)
                    add_Child(position, mCleanupSpeakers, "cleanupSpeakers");
                else
                    add_Child(mCleanupSpeakers, "cleanupSpeakers");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute cleanupSpeakers - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getCleanupSpeakersWrapper()
    {
       return mCleanupSpeakers; 
    }
    
    /**
     *  Getter for attribute disableNativeSpeakerIfAirplay - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isDisableNativeSpeakerIfAirplay()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mDisableNativeSpeakerIfAirplay != null ? mDisableNativeSpeakerIfAirplay.getValue() : true;
    }
    
    /**
     * Setter for attribute indisableNativeSpeakerIfAirplay - an attribute (isa)
     * @param indisableNativeSpeakerIfAirplay - boolean
     */   
    public void setDisableNativeSpeakerIfAirplay(boolean indisableNativeSpeakerIfAirplay)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mDisableNativeSpeakerIfAirplay != null)
        {
            mDisableNativeSpeakerIfAirplay.setValue(indisableNativeSpeakerIfAirplay);
            mDisableNativeSpeakerIfAirplay.set_Changed(true);
        }
        else
        {
            setDisableNativeSpeakerIfAirplayWrapper(new BooleanWrapper(this, indisableNativeSpeakerIfAirplay));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute indisableNativeSpeakerIfAirplay - an attribute (isa)
     * @param indisableNativeSpeakerIfAirplay - BooleanWrapper
     */    
    public void setDisableNativeSpeakerIfAirplayWrapper(BooleanWrapper _DisableNativeSpeakerIfAirplay)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mDisableNativeSpeakerIfAirplay != _DisableNativeSpeakerIfAirplay)
        {
            int position = -1;
            if (mDisableNativeSpeakerIfAirplay != null)
            {
                position = getChildren().indexOf(mDisableNativeSpeakerIfAirplay);
                remove_Child(position, "disableNativeSpeakerIfAirplay");
            }
            this.mDisableNativeSpeakerIfAirplay = _DisableNativeSpeakerIfAirplay;
            if (mDisableNativeSpeakerIfAirplay != null)
            {
                mDisableNativeSpeakerIfAirplay.set_PropertyName("disableNativeSpeakerIfAirplay");
                if (position > -1)
                    add_Child(position, mDisableNativeSpeakerIfAirplay, "disableNativeSpeakerIfAirplay");
                else
                    add_Child(mDisableNativeSpeakerIfAirplay, "disableNativeSpeakerIfAirplay");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute disableNativeSpeakerIfAirplay - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getDisableNativeSpeakerIfAirplayWrapper()
    {
       return mDisableNativeSpeakerIfAirplay; 
    }
    
    /**
     *  Getter for attribute openPlaylistAutomatically - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isOpenPlaylistAutomatically()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mOpenPlaylistAutomatically != null ? mOpenPlaylistAutomatically.getValue() : true;
    }
    
    /**
     * Setter for attribute inopenPlaylistAutomatically - an attribute (isa)
     * @param inopenPlaylistAutomatically - boolean
     */   
    public void setOpenPlaylistAutomatically(boolean inopenPlaylistAutomatically)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mOpenPlaylistAutomatically != null)
        {
            mOpenPlaylistAutomatically.setValue(inopenPlaylistAutomatically);
            mOpenPlaylistAutomatically.set_Changed(true);
        }
        else
        {
            setOpenPlaylistAutomaticallyWrapper(new BooleanWrapper(this, inopenPlaylistAutomatically));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inopenPlaylistAutomatically - an attribute (isa)
     * @param inopenPlaylistAutomatically - BooleanWrapper
     */    
    public void setOpenPlaylistAutomaticallyWrapper(BooleanWrapper _OpenPlaylistAutomatically)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mOpenPlaylistAutomatically != _OpenPlaylistAutomatically)
        {
            int position = -1;
            if (mOpenPlaylistAutomatically != null)
            {
                position = getChildren().indexOf(mOpenPlaylistAutomatically);
                remove_Child(position, "openPlaylistAutomatically");
            }
            this.mOpenPlaylistAutomatically = _OpenPlaylistAutomatically;
            if (mOpenPlaylistAutomatically != null)
            {
                mOpenPlaylistAutomatically.set_PropertyName("openPlaylistAutomatically");
                if (position > -1)
                    add_Child(position, mOpenPlaylistAutomatically, "openPlaylistAutomatically");
                else
                    add_Child(mOpenPlaylistAutomatically, "openPlaylistAutomatically");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute openPlaylistAutomatically - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getOpenPlaylistAutomaticallyWrapper()
    {
       return mOpenPlaylistAutomatically; 
    }
    
    /**
     *  Getter for attribute listBasedStage - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isListBasedStage()
    {
        // Unset reads as false.
        return mListBasedStage != null ? mListBasedStage.getValue() : false;
    }
    
    /**
     * Setter for attribute inlistBasedStage - an attribute (isa)
     * @param inlistBasedStage - boolean
     */   
    public void setListBasedStage(boolean inlistBasedStage)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mListBasedStage != null)
        {
            mListBasedStage.setValue(inlistBasedStage);
            mListBasedStage.set_Changed(true);
        }
        else
        {
            setListBasedStageWrapper(new BooleanWrapper(this, inlistBasedStage));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inlistBasedStage - an attribute (isa)
     * @param inlistBasedStage - BooleanWrapper
     */    
    public void setListBasedStageWrapper(BooleanWrapper _ListBasedStage)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mListBasedStage != _ListBasedStage)
        {
            int position = -1;
            if (mListBasedStage != null)
            {
                position = getChildren().indexOf(mListBasedStage);
                remove_Child(position, "listBasedStage");
            }
            this.mListBasedStage = _ListBasedStage;
            if (mListBasedStage != null)
            {
                mListBasedStage.set_PropertyName("listBasedStage");
                if (position > -1)
                    add_Child(position, mListBasedStage, "listBasedStage");
                else
                    add_Child(mListBasedStage, "listBasedStage");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute listBasedStage - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getListBasedStageWrapper()
    {
       return mListBasedStage; 
    }
    
    /**
     *  Getter for attribute speakersListVisible - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isSpeakersListVisible()
    {
        // Unset reads as false.
        return mSpeakersListVisible != null ? mSpeakersListVisible.getValue() : false;
    }
    
    /**
     * Setter for attribute inspeakersListVisible - an attribute (isa)
     * @param inspeakersListVisible - boolean
     */   
    public void setSpeakersListVisible(boolean inspeakersListVisible)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mSpeakersListVisible != null)
        {
            mSpeakersListVisible.setValue(inspeakersListVisible);
            mSpeakersListVisible.set_Changed(true);
        }
        else
        {
            setSpeakersListVisibleWrapper(new BooleanWrapper(this, inspeakersListVisible));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inspeakersListVisible - an attribute (isa)
     * @param inspeakersListVisible - BooleanWrapper
     */    
    public void setSpeakersListVisibleWrapper(BooleanWrapper _SpeakersListVisible)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mSpeakersListVisible != _SpeakersListVisible)
        {
            int position = -1;
            if (mSpeakersListVisible != null)
            {
                position = getChildren().indexOf(mSpeakersListVisible);
                remove_Child(position, "speakersListVisible");
            }
            this.mSpeakersListVisible = _SpeakersListVisible;
            if (mSpeakersListVisible != null)
            {
                mSpeakersListVisible.set_PropertyName("speakersListVisible");
                if (position > -1)
                    add_Child(position, mSpeakersListVisible, "speakersListVisible");
                else
                    add_Child(mSpeakersListVisible, "speakersListVisible");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute speakersListVisible - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getSpeakersListVisibleWrapper()
    {
       return mSpeakersListVisible; 
    }
    
    /**
     *  Getter for attribute showPlaySymbolWhenPlayling - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowPlaySymbolWhenPlayling()
    {
        // Unset reads as false. The property name is spelled "Playling" throughout and must stay
        // identical in every place.
        return mShowPlaySymbolWhenPlayling != null ? mShowPlaySymbolWhenPlayling.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowPlaySymbolWhenPlayling - an attribute (isa)
     * @param inshowPlaySymbolWhenPlayling - boolean
     */   
    public void setShowPlaySymbolWhenPlayling(boolean inshowPlaySymbolWhenPlayling)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowPlaySymbolWhenPlayling != null)
        {
            mShowPlaySymbolWhenPlayling.setValue(inshowPlaySymbolWhenPlayling);
            mShowPlaySymbolWhenPlayling.set_Changed(true);
        }
        else
        {
            setShowPlaySymbolWhenPlaylingWrapper(new BooleanWrapper(this, inshowPlaySymbolWhenPlayling));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowPlaySymbolWhenPlayling - an attribute (isa)
     * @param inshowPlaySymbolWhenPlayling - BooleanWrapper
     */    
    public void setShowPlaySymbolWhenPlaylingWrapper(BooleanWrapper _ShowPlaySymbolWhenPlayling)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowPlaySymbolWhenPlayling != _ShowPlaySymbolWhenPlayling)
        {
            int position = -1;
            if (mShowPlaySymbolWhenPlayling != null)
            {
                position = getChildren().indexOf(mShowPlaySymbolWhenPlayling);
                remove_Child(position, "showPlaySymbolWhenPlayling");
            }
            this.mShowPlaySymbolWhenPlayling = _ShowPlaySymbolWhenPlayling;
            if (mShowPlaySymbolWhenPlayling != null)
            {
                mShowPlaySymbolWhenPlayling.set_PropertyName("showPlaySymbolWhenPlayling");
                if (position > -1)
                    add_Child(position, mShowPlaySymbolWhenPlayling, "showPlaySymbolWhenPlayling");
                else
                    add_Child(mShowPlaySymbolWhenPlayling, "showPlaySymbolWhenPlayling");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showPlaySymbolWhenPlayling - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowPlaySymbolWhenPlaylingWrapper()
    {
       return mShowPlaySymbolWhenPlayling; 
    }
    
    /**
     *  Getter for attribute invertStageGesturesForIpad - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isInvertStageGesturesForIpad()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mInvertStageGesturesForIpad != null ? mInvertStageGesturesForIpad.getValue() : true;
    }
    
    /**
     * Setter for attribute ininvertStageGesturesForIpad - an attribute (isa)
     * @param ininvertStageGesturesForIpad - boolean
     */   
    public void setInvertStageGesturesForIpad(boolean ininvertStageGesturesForIpad)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mInvertStageGesturesForIpad != null)
        {
            mInvertStageGesturesForIpad.setValue(ininvertStageGesturesForIpad);
            mInvertStageGesturesForIpad.set_Changed(true);
        }
        else
        {
            setInvertStageGesturesForIpadWrapper(new BooleanWrapper(this, ininvertStageGesturesForIpad));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute ininvertStageGesturesForIpad - an attribute (isa)
     * @param ininvertStageGesturesForIpad - BooleanWrapper
     */    
    public void setInvertStageGesturesForIpadWrapper(BooleanWrapper _InvertStageGesturesForIpad)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mInvertStageGesturesForIpad != _InvertStageGesturesForIpad)
        {
            int position = -1;
            if (mInvertStageGesturesForIpad != null)
            {
                position = getChildren().indexOf(mInvertStageGesturesForIpad);
                remove_Child(position, "invertStageGesturesForIpad");
            }
            this.mInvertStageGesturesForIpad = _InvertStageGesturesForIpad;
            if (mInvertStageGesturesForIpad != null)
            {
                mInvertStageGesturesForIpad.set_PropertyName("invertStageGesturesForIpad");
                if (position > -1)
                    add_Child(position, mInvertStageGesturesForIpad, "invertStageGesturesForIpad");
                else
                    add_Child(mInvertStageGesturesForIpad, "invertStageGesturesForIpad");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute invertStageGesturesForIpad - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getInvertStageGesturesForIpadWrapper()
    {
       return mInvertStageGesturesForIpad; 
    }
    
    /**
     *  Getter for attribute openPlaybackViewOnStartup - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isOpenPlaybackViewOnStartup()
    {
        // Unset reads as false.
        return mOpenPlaybackViewOnStartup != null ? mOpenPlaybackViewOnStartup.getValue() : false;
    }
    
    /**
     * Setter for attribute inopenPlaybackViewOnStartup - an attribute (isa)
     * @param inopenPlaybackViewOnStartup - boolean
     */   
    public void setOpenPlaybackViewOnStartup(boolean inopenPlaybackViewOnStartup)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mOpenPlaybackViewOnStartup != null)
        {
            mOpenPlaybackViewOnStartup.setValue(inopenPlaybackViewOnStartup);
            mOpenPlaybackViewOnStartup.set_Changed(true);
        }
        else
        {
            setOpenPlaybackViewOnStartupWrapper(new BooleanWrapper(this, inopenPlaybackViewOnStartup));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inopenPlaybackViewOnStartup - an attribute (isa)
     * @param inopenPlaybackViewOnStartup - BooleanWrapper
     */    
    public void setOpenPlaybackViewOnStartupWrapper(BooleanWrapper _OpenPlaybackViewOnStartup)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mOpenPlaybackViewOnStartup != _OpenPlaybackViewOnStartup)
        {
            int position = -1;
            if (mOpenPlaybackViewOnStartup != null)
            {
                position = getChildren().indexOf(mOpenPlaybackViewOnStartup);
                remove_Child(position, "openPlaybackViewOnStartup");
            }
            this.mOpenPlaybackViewOnStartup = _OpenPlaybackViewOnStartup;
            if (mOpenPlaybackViewOnStartup != null)
            {
                mOpenPlaybackViewOnStartup.set_PropertyName("openPlaybackViewOnStartup");
                if (position > -1)
                    add_Child(position, mOpenPlaybackViewOnStartup, "openPlaybackViewOnStartup");
                else
                    add_Child(mOpenPlaybackViewOnStartup, "openPlaybackViewOnStartup");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute openPlaybackViewOnStartup - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getOpenPlaybackViewOnStartupWrapper()
    {
       return mOpenPlaybackViewOnStartup; 
    }
    
    /**
     *  Getter for attribute switchOffSpeakers - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isSwitchOffSpeakers()
    {
        // Unset reads as false.
        return mSwitchOffSpeakers != null ? mSwitchOffSpeakers.getValue() : false;
    }
    
    /**
     * Setter for attribute inswitchOffSpeakers - an attribute (isa)
     * @param inswitchOffSpeakers - boolean
     */   
    public void setSwitchOffSpeakers(boolean inswitchOffSpeakers)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mSwitchOffSpeakers != null)
        {
            mSwitchOffSpeakers.setValue(inswitchOffSpeakers);
            mSwitchOffSpeakers.set_Changed(true);
        }
        else
        {
            setSwitchOffSpeakersWrapper(new BooleanWrapper(this, inswitchOffSpeakers));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inswitchOffSpeakers - an attribute (isa)
     * @param inswitchOffSpeakers - BooleanWrapper
     */    
    public void setSwitchOffSpeakersWrapper(BooleanWrapper _SwitchOffSpeakers)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mSwitchOffSpeakers != _SwitchOffSpeakers)
        {
            int position = -1;
            if (mSwitchOffSpeakers != null)
            {
                position = getChildren().indexOf(mSwitchOffSpeakers);
                remove_Child(position, "switchOffSpeakers");
            }
            this.mSwitchOffSpeakers = _SwitchOffSpeakers;
            if (mSwitchOffSpeakers != null)
            {
                mSwitchOffSpeakers.set_PropertyName("switchOffSpeakers");
                if (position > -1)
                    add_Child(position, mSwitchOffSpeakers, "switchOffSpeakers");
                else
                    add_Child(mSwitchOffSpeakers, "switchOffSpeakers");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute switchOffSpeakers - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getSwitchOffSpeakersWrapper()
    {
       return mSwitchOffSpeakers; 
    }
    
    /**
     *  Getter for attribute lockSpeakers - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isLockSpeakers()
    {
        // Unset reads as false.
        return mLockSpeakers != null ? mLockSpeakers.getValue() : false;
    }
    
    /**
     * Setter for attribute inlockSpeakers - an attribute (isa)
     * @param inlockSpeakers - boolean
     */   
    public void setLockSpeakers(boolean inlockSpeakers)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mLockSpeakers != null)
        {
            mLockSpeakers.setValue(inlockSpeakers);
            mLockSpeakers.set_Changed(true);
        }
        else
        {
            setLockSpeakersWrapper(new BooleanWrapper(this, inlockSpeakers));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inlockSpeakers - an attribute (isa)
     * @param inlockSpeakers - BooleanWrapper
     */    
    public void setLockSpeakersWrapper(BooleanWrapper _LockSpeakers)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mLockSpeakers != _LockSpeakers)
        {
            int position = -1;
            if (mLockSpeakers != null)
            {
                position = getChildren().indexOf(mLockSpeakers);
                remove_Child(position, "lockSpeakers");
            }
            this.mLockSpeakers = _LockSpeakers;
            if (mLockSpeakers != null)
            {
                mLockSpeakers.set_PropertyName("lockSpeakers");
                if (position > -1)
                    add_Child(position, mLockSpeakers, "lockSpeakers");
                else
                    add_Child(mLockSpeakers, "lockSpeakers");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute lockSpeakers - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getLockSpeakersWrapper()
    {
       return mLockSpeakers; 
    }
    
    /**
     *  Getter for attribute intelligentSpeakerDeactivation - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isIntelligentSpeakerDeactivation()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mIntelligentSpeakerDeactivation != null ? mIntelligentSpeakerDeactivation.getValue() : true;
    }
    
    /**
     * Setter for attribute inintelligentSpeakerDeactivation - an attribute (isa)
     * @param inintelligentSpeakerDeactivation - boolean
     */   
    public void setIntelligentSpeakerDeactivation(boolean inintelligentSpeakerDeactivation)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mIntelligentSpeakerDeactivation != null)
        {
            mIntelligentSpeakerDeactivation.setValue(inintelligentSpeakerDeactivation);
            mIntelligentSpeakerDeactivation.set_Changed(true);
        }
        else
        {
            setIntelligentSpeakerDeactivationWrapper(new BooleanWrapper(this, inintelligentSpeakerDeactivation));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inintelligentSpeakerDeactivation - an attribute (isa)
     * @param inintelligentSpeakerDeactivation - BooleanWrapper
     */    
    public void setIntelligentSpeakerDeactivationWrapper(BooleanWrapper _IntelligentSpeakerDeactivation)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mIntelligentSpeakerDeactivation != _IntelligentSpeakerDeactivation)
        {
            int position = -1;
            if (mIntelligentSpeakerDeactivation != null)
            {
                position = getChildren().indexOf(mIntelligentSpeakerDeactivation);
                remove_Child(position, "intelligentSpeakerDeactivation");
            }
            this.mIntelligentSpeakerDeactivation = _IntelligentSpeakerDeactivation;
            if (mIntelligentSpeakerDeactivation != null)
            {
                mIntelligentSpeakerDeactivation.set_PropertyName("intelligentSpeakerDeactivation");
                if (position > -1)
                    add_Child(position, mIntelligentSpeakerDeactivation, "intelligentSpeakerDeactivation");
                else
                    add_Child(mIntelligentSpeakerDeactivation, "intelligentSpeakerDeactivation");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute intelligentSpeakerDeactivation - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getIntelligentSpeakerDeactivationWrapper()
    {
       return mIntelligentSpeakerDeactivation; 
    }
    
    /**
     *  Getter for attribute connectDeviceVolumeWithMasterVolume - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isConnectDeviceVolumeWithMasterVolume()
    {
        // Unset reads as false.
        return mConnectDeviceVolumeWithMasterVolume != null ? mConnectDeviceVolumeWithMasterVolume.getValue() : false;
    }
    
    /**
     * Setter for attribute inconnectDeviceVolumeWithMasterVolume - an attribute (isa)
     * @param inconnectDeviceVolumeWithMasterVolume - boolean
     */   
    public void setConnectDeviceVolumeWithMasterVolume(boolean inconnectDeviceVolumeWithMasterVolume)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mConnectDeviceVolumeWithMasterVolume != null)
        {
            mConnectDeviceVolumeWithMasterVolume.setValue(inconnectDeviceVolumeWithMasterVolume);
            mConnectDeviceVolumeWithMasterVolume.set_Changed(true);
        }
        else
        {
            setConnectDeviceVolumeWithMasterVolumeWrapper(new BooleanWrapper(this, inconnectDeviceVolumeWithMasterVolume));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inconnectDeviceVolumeWithMasterVolume - an attribute (isa)
     * @param inconnectDeviceVolumeWithMasterVolume - BooleanWrapper
     */    
    public void setConnectDeviceVolumeWithMasterVolumeWrapper(BooleanWrapper _ConnectDeviceVolumeWithMasterVolume)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mConnectDeviceVolumeWithMasterVolume != _ConnectDeviceVolumeWithMasterVolume)
        {
            int position = -1;
            if (mConnectDeviceVolumeWithMasterVolume != null)
            {
                position = getChildren().indexOf(mConnectDeviceVolumeWithMasterVolume);
                remove_Child(position, "connectDeviceVolumeWithMasterVolume");
            }
            this.mConnectDeviceVolumeWithMasterVolume = _ConnectDeviceVolumeWithMasterVolume;
            if (mConnectDeviceVolumeWithMasterVolume != null)
            {
                mConnectDeviceVolumeWithMasterVolume.set_PropertyName("connectDeviceVolumeWithMasterVolume");
                if (position > -1)
                    add_Child(position, mConnectDeviceVolumeWithMasterVolume, "connectDeviceVolumeWithMasterVolume");
                else
                    add_Child(mConnectDeviceVolumeWithMasterVolume, "connectDeviceVolumeWithMasterVolume");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute connectDeviceVolumeWithMasterVolume - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getConnectDeviceVolumeWithMasterVolumeWrapper()
    {
       return mConnectDeviceVolumeWithMasterVolume; 
    }
    
    /**
     *  Getter for attribute limitMasterVolumeTo - an attribute (isa)
     * 
     * @return int
     */    
    public int getLimitMasterVolumeTo()
    {
        // Falls back to 100 while unset. This is an int, unlike the double master volume it is
        // named after.
        return mLimitMasterVolumeTo != null ? mLimitMasterVolumeTo.getValue() : 100;
    }
    
    /**
     * Setter for attribute inlimitMasterVolumeTo - an attribute (isa)
     * @param inlimitMasterVolumeTo - int
     */   
    public void setLimitMasterVolumeTo(int inlimitMasterVolumeTo)
    {
        // Updates in place and flags changed; the first set appends a new IntegerWrapper child. No
        // range check is applied.
        if (mLimitMasterVolumeTo != null)
        {
            mLimitMasterVolumeTo.setValue(inlimitMasterVolumeTo);
            mLimitMasterVolumeTo.set_Changed(true);
        }
        else
        {
            setLimitMasterVolumeToWrapper(new IntegerWrapper(this, inlimitMasterVolumeTo));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inlimitMasterVolumeTo - an attribute (isa)
     * @param inlimitMasterVolumeTo - IntegerWrapper
     */    
    public void setLimitMasterVolumeToWrapper(IntegerWrapper _LimitMasterVolumeTo)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores 100.
        if (mLimitMasterVolumeTo != _LimitMasterVolumeTo)
        {
            int position = -1;
            if (mLimitMasterVolumeTo != null)
            {
                position = getChildren().indexOf(mLimitMasterVolumeTo);
                remove_Child(position, "limitMasterVolumeTo");
            }
            this.mLimitMasterVolumeTo = _LimitMasterVolumeTo;
            if (mLimitMasterVolumeTo != null)
            {
                mLimitMasterVolumeTo.set_PropertyName("limitMasterVolumeTo");
                if (position > -1)
                    add_Child(position, mLimitMasterVolumeTo, "limitMasterVolumeTo");
                else
                    add_Child(mLimitMasterVolumeTo, "limitMasterVolumeTo");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute limitMasterVolumeTo - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.IntegerWrapper
     */    
    public IntegerWrapper getLimitMasterVolumeToWrapper()
    {
       return mLimitMasterVolumeTo; 
    }
    
    /**
     *  Getter for attribute showMasterVolume - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowMasterVolume()
    {
        // Unset reads as false.
        return mShowMasterVolume != null ? mShowMasterVolume.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowMasterVolume - an attribute (isa)
     * @param inshowMasterVolume - boolean
     */   
    public void setShowMasterVolume(boolean inshowMasterVolume)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowMasterVolume != null)
        {
            mShowMasterVolume.setValue(inshowMasterVolume);
            mShowMasterVolume.set_Changed(true);
        }
        else
        {
            setShowMasterVolumeWrapper(new BooleanWrapper(this, inshowMasterVolume));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowMasterVolume - an attribute (isa)
     * @param inshowMasterVolume - BooleanWrapper
     */    
    public void setShowMasterVolumeWrapper(BooleanWrapper _ShowMasterVolume)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowMasterVolume != _ShowMasterVolume)
        {
            int position = -1;
            if (mShowMasterVolume != null)
            {
                position = getChildren().indexOf(mShowMasterVolume);
                remove_Child(position, "showMasterVolume");
            }
            this.mShowMasterVolume = _ShowMasterVolume;
            if (mShowMasterVolume != null)
            {
                mShowMasterVolume.set_PropertyName("showMasterVolume");
                if (position > -1)
                    add_Child(position, mShowMasterVolume, "showMasterVolume");
                else
                    add_Child(mShowMasterVolume, "showMasterVolume");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showMasterVolume - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowMasterVolumeWrapper()
    {
       return mShowMasterVolume; 
    }
    
    /**
     *  Getter for attribute changedDeviceVolumeViaUiGesture - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isChangedDeviceVolumeViaUiGesture()
    {
        // Unset reads as false.
        return mChangedDeviceVolumeViaUiGesture != null ? mChangedDeviceVolumeViaUiGesture.getValue() : false;
    }
    
    /**
     * Setter for attribute inchangedDeviceVolumeViaUiGesture - an attribute (isa)
     * @param inchangedDeviceVolumeViaUiGesture - boolean
     */   
    public void setChangedDeviceVolumeViaUiGesture(boolean inchangedDeviceVolumeViaUiGesture)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mChangedDeviceVolumeViaUiGesture != null)
        {
            mChangedDeviceVolumeViaUiGesture.setValue(inchangedDeviceVolumeViaUiGesture);
            mChangedDeviceVolumeViaUiGesture.set_Changed(true);
        }
        else
        {
            setChangedDeviceVolumeViaUiGestureWrapper(new BooleanWrapper(this, inchangedDeviceVolumeViaUiGesture));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inchangedDeviceVolumeViaUiGesture - an attribute (isa)
     * @param inchangedDeviceVolumeViaUiGesture - BooleanWrapper
     */    
    public void setChangedDeviceVolumeViaUiGestureWrapper(BooleanWrapper _ChangedDeviceVolumeViaUiGesture)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mChangedDeviceVolumeViaUiGesture != _ChangedDeviceVolumeViaUiGesture)
        {
            int position = -1;
            if (mChangedDeviceVolumeViaUiGesture != null)
            {
                position = getChildren().indexOf(mChangedDeviceVolumeViaUiGesture);
                remove_Child(position, "changedDeviceVolumeViaUiGesture");
            }
            this.mChangedDeviceVolumeViaUiGesture = _ChangedDeviceVolumeViaUiGesture;
            if (mChangedDeviceVolumeViaUiGesture != null)
            {
                mChangedDeviceVolumeViaUiGesture.set_PropertyName("changedDeviceVolumeViaUiGesture");
                if (position > -1)
                    add_Child(position, mChangedDeviceVolumeViaUiGesture, "changedDeviceVolumeViaUiGesture");
                else
                    add_Child(mChangedDeviceVolumeViaUiGesture, "changedDeviceVolumeViaUiGesture");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute changedDeviceVolumeViaUiGesture - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getChangedDeviceVolumeViaUiGestureWrapper()
    {
       return mChangedDeviceVolumeViaUiGesture; 
    }
    
    /**
     *  Getter for attribute locationBasedVolume - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isLocationBasedVolume()
    {
        // Unset reads as false.
        return mLocationBasedVolume != null ? mLocationBasedVolume.getValue() : false;
    }
    
    /**
     * Setter for attribute inlocationBasedVolume - an attribute (isa)
     * @param inlocationBasedVolume - boolean
     */   
    public void setLocationBasedVolume(boolean inlocationBasedVolume)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mLocationBasedVolume != null)
        {
            mLocationBasedVolume.setValue(inlocationBasedVolume);
            mLocationBasedVolume.set_Changed(true);
        }
        else
        {
            setLocationBasedVolumeWrapper(new BooleanWrapper(this, inlocationBasedVolume));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inlocationBasedVolume - an attribute (isa)
     * @param inlocationBasedVolume - BooleanWrapper
     */    
    public void setLocationBasedVolumeWrapper(BooleanWrapper _LocationBasedVolume)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mLocationBasedVolume != _LocationBasedVolume)
        {
            int position = -1;
            if (mLocationBasedVolume != null)
            {
                position = getChildren().indexOf(mLocationBasedVolume);
                remove_Child(position, "locationBasedVolume");
            }
            this.mLocationBasedVolume = _LocationBasedVolume;
            if (mLocationBasedVolume != null)
            {
                mLocationBasedVolume.set_PropertyName("locationBasedVolume");
                if (position > -1)
                    add_Child(position, mLocationBasedVolume, "locationBasedVolume");
                else
                    add_Child(mLocationBasedVolume, "locationBasedVolume");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute locationBasedVolume - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getLocationBasedVolumeWrapper()
    {
       return mLocationBasedVolume; 
    }
    
    /**
     *  Getter for attribute terminateAppWhenSpeakerDisconnected - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isTerminateAppWhenSpeakerDisconnected()
    {
        // Unset reads as false.
        return mTerminateAppWhenSpeakerDisconnected != null ? mTerminateAppWhenSpeakerDisconnected.getValue() : false;
    }
    
    /**
     * Setter for attribute interminateAppWhenSpeakerDisconnected - an attribute (isa)
     * @param interminateAppWhenSpeakerDisconnected - boolean
     */   
    public void setTerminateAppWhenSpeakerDisconnected(boolean interminateAppWhenSpeakerDisconnected)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mTerminateAppWhenSpeakerDisconnected != null)
        {
            mTerminateAppWhenSpeakerDisconnected.setValue(interminateAppWhenSpeakerDisconnected);
            mTerminateAppWhenSpeakerDisconnected.set_Changed(true);
        }
        else
        {
            setTerminateAppWhenSpeakerDisconnectedWrapper(new BooleanWrapper(this, interminateAppWhenSpeakerDisconnected));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute interminateAppWhenSpeakerDisconnected - an attribute (isa)
     * @param interminateAppWhenSpeakerDisconnected - BooleanWrapper
     */    
    public void setTerminateAppWhenSpeakerDisconnectedWrapper(BooleanWrapper _TerminateAppWhenSpeakerDisconnected)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mTerminateAppWhenSpeakerDisconnected != _TerminateAppWhenSpeakerDisconnected)
        {
            int position = -1;
            if (mTerminateAppWhenSpeakerDisconnected != null)
            {
                position = getChildren().indexOf(mTerminateAppWhenSpeakerDisconnected);
                remove_Child(position, "terminateAppWhenSpeakerDisconnected");
            }
            this.mTerminateAppWhenSpeakerDisconnected = _TerminateAppWhenSpeakerDisconnected;
            if (mTerminateAppWhenSpeakerDisconnected != null)
            {
                mTerminateAppWhenSpeakerDisconnected.set_PropertyName("terminateAppWhenSpeakerDisconnected");
                if (position > -1)
                    add_Child(position, mTerminateAppWhenSpeakerDisconnected, "terminateAppWhenSpeakerDisconnected");
                else
                    add_Child(mTerminateAppWhenSpeakerDisconnected, "terminateAppWhenSpeakerDisconnected");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute terminateAppWhenSpeakerDisconnected - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getTerminateAppWhenSpeakerDisconnectedWrapper()
    {
       return mTerminateAppWhenSpeakerDisconnected; 
    }
    
    /**
     *  Getter for attribute showParticles - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowParticles()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mShowParticles != null ? mShowParticles.getValue() : true;
    }
    
    /**
     * Setter for attribute inshowParticles - an attribute (isa)
     * @param inshowParticles - boolean
     */   
    public void setShowParticles(boolean inshowParticles)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowParticles != null)
        {
            mShowParticles.setValue(inshowParticles);
            mShowParticles.set_Changed(true);
        }
        else
        {
            setShowParticlesWrapper(new BooleanWrapper(this, inshowParticles));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowParticles - an attribute (isa)
     * @param inshowParticles - BooleanWrapper
     */    
    public void setShowParticlesWrapper(BooleanWrapper _ShowParticles)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mShowParticles != _ShowParticles)
        {
            int position = -1;
            if (mShowParticles != null)
            {
                position = getChildren().indexOf(mShowParticles);
                remove_Child(position, "showParticles");
            }
            this.mShowParticles = _ShowParticles;
            if (mShowParticles != null)
            {
                mShowParticles.set_PropertyName("showParticles");
                if (position > -1)
                    add_Child(position, mShowParticles, "showParticles");
                else
                    add_Child(mShowParticles, "showParticles");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showParticles - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowParticlesWrapper()
    {
       return mShowParticles; 
    }
    
    /**
     *  Getter for attribute switchOffSpeakerWhenDisconnected - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isSwitchOffSpeakerWhenDisconnected()
    {
        // Unset reads as false.
        return mSwitchOffSpeakerWhenDisconnected != null ? mSwitchOffSpeakerWhenDisconnected.getValue() : false;
    }
    
    /**
     * Setter for attribute inswitchOffSpeakerWhenDisconnected - an attribute (isa)
     * @param inswitchOffSpeakerWhenDisconnected - boolean
     */   
    public void setSwitchOffSpeakerWhenDisconnected(boolean inswitchOffSpeakerWhenDisconnected)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mSwitchOffSpeakerWhenDisconnected != null)
        {
            mSwitchOffSpeakerWhenDisconnected.setValue(inswitchOffSpeakerWhenDisconnected);
            mSwitchOffSpeakerWhenDisconnected.set_Changed(true);
        }
        else
        {
            setSwitchOffSpeakerWhenDisconnectedWrapper(new BooleanWrapper(this, inswitchOffSpeakerWhenDisconnected));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inswitchOffSpeakerWhenDisconnected - an attribute (isa)
     * @param inswitchOffSpeakerWhenDisconnected - BooleanWrapper
     */    
    public void setSwitchOffSpeakerWhenDisconnectedWrapper(BooleanWrapper _SwitchOffSpeakerWhenDisconnected)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mSwitchOffSpeakerWhenDisconnected != _SwitchOffSpeakerWhenDisconnected)
        {
            int position = -1;
            if (mSwitchOffSpeakerWhenDisconnected != null)
            {
                position = getChildren().indexOf(mSwitchOffSpeakerWhenDisconnected);
                remove_Child(position, "switchOffSpeakerWhenDisconnected");
            }
            this.mSwitchOffSpeakerWhenDisconnected = _SwitchOffSpeakerWhenDisconnected;
            if (mSwitchOffSpeakerWhenDisconnected != null)
            {
                mSwitchOffSpeakerWhenDisconnected.set_PropertyName("switchOffSpeakerWhenDisconnected");
                if (position > -1)
                    add_Child(position, mSwitchOffSpeakerWhenDisconnected, "switchOffSpeakerWhenDisconnected");
                else
                    add_Child(mSwitchOffSpeakerWhenDisconnected, "switchOffSpeakerWhenDisconnected");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute switchOffSpeakerWhenDisconnected - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getSwitchOffSpeakerWhenDisconnectedWrapper()
    {
       return mSwitchOffSpeakerWhenDisconnected; 
    }
    
    /**
     *  Getter for attribute idleTimerDisabled - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isIdleTimerDisabled()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mIdleTimerDisabled != null ? mIdleTimerDisabled.getValue() : true;
    }
    
    /**
     * Setter for attribute inidleTimerDisabled - an attribute (isa)
     * @param inidleTimerDisabled - boolean
     */   
    public void setIdleTimerDisabled(boolean inidleTimerDisabled)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mIdleTimerDisabled != null)
        {
            mIdleTimerDisabled.setValue(inidleTimerDisabled);
            mIdleTimerDisabled.set_Changed(true);
        }
        else
        {
            setIdleTimerDisabledWrapper(new BooleanWrapper(this, inidleTimerDisabled));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inidleTimerDisabled - an attribute (isa)
     * @param inidleTimerDisabled - BooleanWrapper
     */    
    public void setIdleTimerDisabledWrapper(BooleanWrapper _IdleTimerDisabled)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mIdleTimerDisabled != _IdleTimerDisabled)
        {
            int position = -1;
            if (mIdleTimerDisabled != null)
            {
                position = getChildren().indexOf(mIdleTimerDisabled);
                remove_Child(position, "idleTimerDisabled");
            }
            this.mIdleTimerDisabled = _IdleTimerDisabled;
            if (mIdleTimerDisabled != null)
            {
                mIdleTimerDisabled.set_PropertyName("idleTimerDisabled");
                if (position > -1)
                    add_Child(position, mIdleTimerDisabled, "idleTimerDisabled");
                else
                    add_Child(mIdleTimerDisabled, "idleTimerDisabled");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute idleTimerDisabled - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getIdleTimerDisabledWrapper()
    {
       return mIdleTimerDisabled; 
    }
    
    /**
     *  Getter for attribute connectWhenAvailable - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isConnectWhenAvailable()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mConnectWhenAvailable != null ? mConnectWhenAvailable.getValue() : true;
    }
    
    /**
     * Setter for attribute inconnectWhenAvailable - an attribute (isa)
     * @param inconnectWhenAvailable - boolean
     */   
    public void setConnectWhenAvailable(boolean inconnectWhenAvailable)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mConnectWhenAvailable != null)
        {
            mConnectWhenAvailable.setValue(inconnectWhenAvailable);
            mConnectWhenAvailable.set_Changed(true);
        }
        else
        {
            setConnectWhenAvailableWrapper(new BooleanWrapper(this, inconnectWhenAvailable));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inconnectWhenAvailable - an attribute (isa)
     * @param inconnectWhenAvailable - BooleanWrapper
     */    
    public void setConnectWhenAvailableWrapper(BooleanWrapper _ConnectWhenAvailable)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mConnectWhenAvailable != _ConnectWhenAvailable)
        {
            int position = -1;
            if (mConnectWhenAvailable != null)
            {
                position = getChildren().indexOf(mConnectWhenAvailable);
                remove_Child(position, "connectWhenAvailable");
            }
            this.mConnectWhenAvailable = _ConnectWhenAvailable;
            if (mConnectWhenAvailable != null)
            {
                mConnectWhenAvailable.set_PropertyName("connectWhenAvailable");
                if (position > -1)
                    add_Child(position, mConnectWhenAvailable, "connectWhenAvailable");
                else
                    add_Child(mConnectWhenAvailable, "connectWhenAvailable");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute connectWhenAvailable - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getConnectWhenAvailableWrapper()
    {
       return mConnectWhenAvailable; 
    }
    
    /**
     *  Getter for attribute showCompactPlaylist - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowCompactPlaylist()
    {
        // Unset reads as false.
        return mShowCompactPlaylist != null ? mShowCompactPlaylist.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowCompactPlaylist - an attribute (isa)
     * @param inshowCompactPlaylist - boolean
     */   
    public void setShowCompactPlaylist(boolean inshowCompactPlaylist)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowCompactPlaylist != null)
        {
            mShowCompactPlaylist.setValue(inshowCompactPlaylist);
            mShowCompactPlaylist.set_Changed(true);
        }
        else
        {
            setShowCompactPlaylistWrapper(new BooleanWrapper(this, inshowCompactPlaylist));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowCompactPlaylist - an attribute (isa)
     * @param inshowCompactPlaylist - BooleanWrapper
     */    
    public void setShowCompactPlaylistWrapper(BooleanWrapper _ShowCompactPlaylist)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowCompactPlaylist != _ShowCompactPlaylist)
        {
            int position = -1;
            if (mShowCompactPlaylist != null)
            {
                position = getChildren().indexOf(mShowCompactPlaylist);
                remove_Child(position, "showCompactPlaylist");
            }
            this.mShowCompactPlaylist = _ShowCompactPlaylist;
            if (mShowCompactPlaylist != null)
            {
                mShowCompactPlaylist.set_PropertyName("showCompactPlaylist");
                if (position > -1)
                    add_Child(position, mShowCompactPlaylist, "showCompactPlaylist");
                else
                    add_Child(mShowCompactPlaylist, "showCompactPlaylist");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showCompactPlaylist - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowCompactPlaylistWrapper()
    {
       return mShowCompactPlaylist; 
    }
    
    /**
     *  Getter for attribute stretchCoordinates - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isStretchCoordinates()
    {
        // Unset reads as false.
        return mStretchCoordinates != null ? mStretchCoordinates.getValue() : false;
    }
    
    /**
     * Setter for attribute instretchCoordinates - an attribute (isa)
     * @param instretchCoordinates - boolean
     */   
    public void setStretchCoordinates(boolean instretchCoordinates)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mStretchCoordinates != null)
        {
            mStretchCoordinates.setValue(instretchCoordinates);
            mStretchCoordinates.set_Changed(true);
        }
        else
        {
            setStretchCoordinatesWrapper(new BooleanWrapper(this, instretchCoordinates));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute instretchCoordinates - an attribute (isa)
     * @param instretchCoordinates - BooleanWrapper
     */    
    public void setStretchCoordinatesWrapper(BooleanWrapper _StretchCoordinates)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mStretchCoordinates != _StretchCoordinates)
        {
            int position = -1;
            if (mStretchCoordinates != null)
            {
                position = getChildren().indexOf(mStretchCoordinates);
                remove_Child(position, "stretchCoordinates");
            }
            this.mStretchCoordinates = _StretchCoordinates;
            if (mStretchCoordinates != null)
            {
                mStretchCoordinates.set_PropertyName("stretchCoordinates");
                if (position > -1)
                    add_Child(position, mStretchCoordinates, "stretchCoordinates");
                else
                    add_Child(mStretchCoordinates, "stretchCoordinates");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute stretchCoordinates - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getStretchCoordinatesWrapper()
    {
       return mStretchCoordinates; 
    }
    
    /**
     *  Getter for attribute snapSpeakers - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isSnapSpeakers()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mSnapSpeakers != null ? mSnapSpeakers.getValue() : true;
    }
    
    /**
     * Setter for attribute insnapSpeakers - an attribute (isa)
     * @param insnapSpeakers - boolean
     */   
    public void setSnapSpeakers(boolean insnapSpeakers)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mSnapSpeakers != null)
        {
            mSnapSpeakers.setValue(insnapSpeakers);
            mSnapSpeakers.set_Changed(true);
        }
        else
        {
            setSnapSpeakersWrapper(new BooleanWrapper(this, insnapSpeakers));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute insnapSpeakers - an attribute (isa)
     * @param insnapSpeakers - BooleanWrapper
     */    
    public void setSnapSpeakersWrapper(BooleanWrapper _SnapSpeakers)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mSnapSpeakers != _SnapSpeakers)
        {
            int position = -1;
            if (mSnapSpeakers != null)
            {
                position = getChildren().indexOf(mSnapSpeakers);
                remove_Child(position, "snapSpeakers");
            }
            this.mSnapSpeakers = _SnapSpeakers;
            if (mSnapSpeakers != null)
            {
                mSnapSpeakers.set_PropertyName("snapSpeakers");
                if (position > -1)
                    add_Child(position, mSnapSpeakers, "snapSpeakers");
                else
                    add_Child(mSnapSpeakers, "snapSpeakers");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute snapSpeakers - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getSnapSpeakersWrapper()
    {
       return mSnapSpeakers; 
    }
    
    /**
     *  Getter for attribute mixStagePlaybackOnExclusivelyUsedSpeaker - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isMixStagePlaybackOnExclusivelyUsedSpeaker()
    {
        // Unset reads as false.
        return mMixStagePlaybackOnExclusivelyUsedSpeaker != null ? mMixStagePlaybackOnExclusivelyUsedSpeaker.getValue() : false;
    }
    
    /**
     * Setter for attribute inmixStagePlaybackOnExclusivelyUsedSpeaker - an attribute (isa)
     * @param inmixStagePlaybackOnExclusivelyUsedSpeaker - boolean
     */   
    public void setMixStagePlaybackOnExclusivelyUsedSpeaker(boolean inmixStagePlaybackOnExclusivelyUsedSpeaker)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mMixStagePlaybackOnExclusivelyUsedSpeaker != null)
        {
            mMixStagePlaybackOnExclusivelyUsedSpeaker.setValue(inmixStagePlaybackOnExclusivelyUsedSpeaker);
            mMixStagePlaybackOnExclusivelyUsedSpeaker.set_Changed(true);
        }
        else
        {
            setMixStagePlaybackOnExclusivelyUsedSpeakerWrapper(new BooleanWrapper(this, inmixStagePlaybackOnExclusivelyUsedSpeaker));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inmixStagePlaybackOnExclusivelyUsedSpeaker - an attribute (isa)
     * @param inmixStagePlaybackOnExclusivelyUsedSpeaker - BooleanWrapper
     */    
    public void setMixStagePlaybackOnExclusivelyUsedSpeakerWrapper(BooleanWrapper _MixStagePlaybackOnExclusivelyUsedSpeaker)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mMixStagePlaybackOnExclusivelyUsedSpeaker != _MixStagePlaybackOnExclusivelyUsedSpeaker)
        {
            int position = -1;
            if (mMixStagePlaybackOnExclusivelyUsedSpeaker != null)
            {
                position = getChildren().indexOf(mMixStagePlaybackOnExclusivelyUsedSpeaker);
                remove_Child(position, "mixStagePlaybackOnExclusivelyUsedSpeaker");
            }
            this.mMixStagePlaybackOnExclusivelyUsedSpeaker = _MixStagePlaybackOnExclusivelyUsedSpeaker;
            if (mMixStagePlaybackOnExclusivelyUsedSpeaker != null)
            {
                mMixStagePlaybackOnExclusivelyUsedSpeaker.set_PropertyName("mixStagePlaybackOnExclusivelyUsedSpeaker");
                if (position > -1)
                    add_Child(position, mMixStagePlaybackOnExclusivelyUsedSpeaker, "mixStagePlaybackOnExclusivelyUsedSpeaker");
                else
                    add_Child(mMixStagePlaybackOnExclusivelyUsedSpeaker, "mixStagePlaybackOnExclusivelyUsedSpeaker");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute mixStagePlaybackOnExclusivelyUsedSpeaker - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getMixStagePlaybackOnExclusivelyUsedSpeakerWrapper()
    {
       return mMixStagePlaybackOnExclusivelyUsedSpeaker; 
    }
    
    /**
     *  Getter for attribute closeSpeakersViewWhenOpeningPlaylistView - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isCloseSpeakersViewWhenOpeningPlaylistView()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mCloseSpeakersViewWhenOpeningPlaylistView != null ? mCloseSpeakersViewWhenOpeningPlaylistView.getValue() : true;
    }
    
    /**
     * Setter for attribute incloseSpeakersViewWhenOpeningPlaylistView - an attribute (isa)
     * @param incloseSpeakersViewWhenOpeningPlaylistView - boolean
     */   
    public void setCloseSpeakersViewWhenOpeningPlaylistView(boolean incloseSpeakersViewWhenOpeningPlaylistView)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mCloseSpeakersViewWhenOpeningPlaylistView != null)
        {
            mCloseSpeakersViewWhenOpeningPlaylistView.setValue(incloseSpeakersViewWhenOpeningPlaylistView);
            mCloseSpeakersViewWhenOpeningPlaylistView.set_Changed(true);
        }
        else
        {
            setCloseSpeakersViewWhenOpeningPlaylistViewWrapper(new BooleanWrapper(this, incloseSpeakersViewWhenOpeningPlaylistView));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute incloseSpeakersViewWhenOpeningPlaylistView - an attribute (isa)
     * @param incloseSpeakersViewWhenOpeningPlaylistView - BooleanWrapper
     */    
    public void setCloseSpeakersViewWhenOpeningPlaylistViewWrapper(BooleanWrapper _CloseSpeakersViewWhenOpeningPlaylistView)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mCloseSpeakersViewWhenOpeningPlaylistView != _CloseSpeakersViewWhenOpeningPlaylistView)
        {
            int position = -1;
            if (mCloseSpeakersViewWhenOpeningPlaylistView != null)
            {
                position = getChildren().indexOf(mCloseSpeakersViewWhenOpeningPlaylistView);
                remove_Child(position, "closeSpeakersViewWhenOpeningPlaylistView");
            }
            this.mCloseSpeakersViewWhenOpeningPlaylistView = _CloseSpeakersViewWhenOpeningPlaylistView;
            if (mCloseSpeakersViewWhenOpeningPlaylistView != null)
            {
                mCloseSpeakersViewWhenOpeningPlaylistView.set_PropertyName("closeSpeakersViewWhenOpeningPlaylistView");
                if (position > -1)
                    add_Child(position, mCloseSpeakersViewWhenOpeningPlaylistView, "closeSpeakersViewWhenOpeningPlaylistView");
                else
                    add_Child(mCloseSpeakersViewWhenOpeningPlaylistView, "closeSpeakersViewWhenOpeningPlaylistView");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute closeSpeakersViewWhenOpeningPlaylistView - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getCloseSpeakersViewWhenOpeningPlaylistViewWrapper()
    {
       return mCloseSpeakersViewWhenOpeningPlaylistView; 
    }
    
    /**
     *  Getter for attribute loopPlaybacks - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isLoopPlaybacks()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mLoopPlaybacks != null ? mLoopPlaybacks.getValue() : true;
    }
    
    /**
     * Setter for attribute inloopPlaybacks - an attribute (isa)
     * @param inloopPlaybacks - boolean
     */   
    public void setLoopPlaybacks(boolean inloopPlaybacks)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mLoopPlaybacks != null)
        {
            mLoopPlaybacks.setValue(inloopPlaybacks);
            mLoopPlaybacks.set_Changed(true);
        }
        else
        {
            setLoopPlaybacksWrapper(new BooleanWrapper(this, inloopPlaybacks));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inloopPlaybacks - an attribute (isa)
     * @param inloopPlaybacks - BooleanWrapper
     */    
    public void setLoopPlaybacksWrapper(BooleanWrapper _LoopPlaybacks)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mLoopPlaybacks != _LoopPlaybacks)
        {
            int position = -1;
            if (mLoopPlaybacks != null)
            {
                position = getChildren().indexOf(mLoopPlaybacks);
                remove_Child(position, "loopPlaybacks");
            }
            this.mLoopPlaybacks = _LoopPlaybacks;
            if (mLoopPlaybacks != null)
            {
                mLoopPlaybacks.set_PropertyName("loopPlaybacks");
                if (position > -1)
                    add_Child(position, mLoopPlaybacks, "loopPlaybacks");
                else
                    add_Child(mLoopPlaybacks, "loopPlaybacks");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute loopPlaybacks - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getLoopPlaybacksWrapper()
    {
       return mLoopPlaybacks; 
    }
    
    /**
     *  Getter for attribute nonLinearVolumeCurve - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isNonLinearVolumeCurve()
    {
        // Unset reads as false.
        return mNonLinearVolumeCurve != null ? mNonLinearVolumeCurve.getValue() : false;
    }
    
    /**
     * Setter for attribute innonLinearVolumeCurve - an attribute (isa)
     * @param innonLinearVolumeCurve - boolean
     */   
    public void setNonLinearVolumeCurve(boolean innonLinearVolumeCurve)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mNonLinearVolumeCurve != null)
        {
            mNonLinearVolumeCurve.setValue(innonLinearVolumeCurve);
            mNonLinearVolumeCurve.set_Changed(true);
        }
        else
        {
            setNonLinearVolumeCurveWrapper(new BooleanWrapper(this, innonLinearVolumeCurve));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute innonLinearVolumeCurve - an attribute (isa)
     * @param innonLinearVolumeCurve - BooleanWrapper
     */    
    public void setNonLinearVolumeCurveWrapper(BooleanWrapper _NonLinearVolumeCurve)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mNonLinearVolumeCurve != _NonLinearVolumeCurve)
        {
            int position = -1;
            if (mNonLinearVolumeCurve != null)
            {
                position = getChildren().indexOf(mNonLinearVolumeCurve);
                remove_Child(position, "nonLinearVolumeCurve");
            }
            this.mNonLinearVolumeCurve = _NonLinearVolumeCurve;
            if (mNonLinearVolumeCurve != null)
            {
                mNonLinearVolumeCurve.set_PropertyName("nonLinearVolumeCurve");
                if (position > -1)
                    add_Child(position, mNonLinearVolumeCurve, "nonLinearVolumeCurve");
                else
                    add_Child(mNonLinearVolumeCurve, "nonLinearVolumeCurve");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute nonLinearVolumeCurve - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getNonLinearVolumeCurveWrapper()
    {
       return mNonLinearVolumeCurve; 
    }
    
    /**
     *  Getter for attribute scheduledVolumeNotification - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isScheduledVolumeNotification()
    {
        // Unset reads as false.
        return mScheduledVolumeNotification != null ? mScheduledVolumeNotification.getValue() : false;
    }
    
    /**
     * Setter for attribute inscheduledVolumeNotification - an attribute (isa)
     * @param inscheduledVolumeNotification - boolean
     */   
    public void setScheduledVolumeNotification(boolean inscheduledVolumeNotification)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mScheduledVolumeNotification != null)
        {
            mScheduledVolumeNotification.setValue(inscheduledVolumeNotification);
            mScheduledVolumeNotification.set_Changed(true);
        }
        else
        {
            setScheduledVolumeNotificationWrapper(new BooleanWrapper(this, inscheduledVolumeNotification));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inscheduledVolumeNotification - an attribute (isa)
     * @param inscheduledVolumeNotification - BooleanWrapper
     */    
    public void setScheduledVolumeNotificationWrapper(BooleanWrapper _ScheduledVolumeNotification)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mScheduledVolumeNotification != _ScheduledVolumeNotification)
        {
            int position = -1;
            if (mScheduledVolumeNotification != null)
            {
                position = getChildren().indexOf(mScheduledVolumeNotification);
                remove_Child(position, "scheduledVolumeNotification");
            }
            this.mScheduledVolumeNotification = _ScheduledVolumeNotification;
            if (mScheduledVolumeNotification != null)
            {
                mScheduledVolumeNotification.set_PropertyName("scheduledVolumeNotification");
                if (position > -1)
                    add_Child(position, mScheduledVolumeNotification, "scheduledVolumeNotification");
                else
                    add_Child(mScheduledVolumeNotification, "scheduledVolumeNotification");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute scheduledVolumeNotification - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getScheduledVolumeNotificationWrapper()
    {
       return mScheduledVolumeNotification; 
    }
    
    /**
     *  Getter for attribute controlMasterVolumeOf - a reference
     * 
     * @return com.melririx.player.model.configuration.RemoteMelririx
     */  
    public RemoteMelririx getControlMasterVolumeOf()
    {
        // Returns the referenced part directly, or null while unset.
        return mControlMasterVolumeOf;
    }
    
    /**
     * Setter for attribute incontrolMasterVolume - a reference
     * 
     * @param incontrolMasterVolume - com.melririx.player.model.configuration.RemoteMelririx
     */   
    public void setControlMasterVolumeOf(RemoteMelririx incontrolMasterVolume)
    {    	
        // Setting the same reference again is a no-op. The old reference's child index is captured
        // and reused, so the new reference keeps the old one's slot.
        if (mControlMasterVolumeOf != incontrolMasterVolume)
        {
	        int position = -1;
	        if (mControlMasterVolumeOf != null)
	        {
	       		// remove old reference from children
	            position = getChildren().indexOf(mControlMasterVolumeOf);
	            // Unlike the wrapper setters, the field already holds the new reference when
	            // remove_Child runs.
	            mControlMasterVolumeOf = incontrolMasterVolume;
	            remove_Child(position, "controlMasterVolumeOf");
	        }    
	        else
	            mControlMasterVolumeOf = incontrolMasterVolume;
	        
	        // An index of -1, meaning there was no previous reference, appends at the end of the
	        // children.
	        if (position > -1)
	            add_Child(position, mControlMasterVolumeOf, "controlMasterVolumeOf");
	        else 
		        add_Child(mControlMasterVolumeOf, "controlMasterVolumeOf");
        }
    }
                     
        
    
    /**
     *  Getter for attribute desiredControlMasterVolumeOf - an attribute (isa)
     * 
     * @return String
     */    
    public String getDesiredControlMasterVolumeOf()
    {
        // Returns null while unset. This is a plain string, kept separate from the
        // controlMasterVolumeOf reference.
        return mDesiredControlMasterVolumeOf != null ? mDesiredControlMasterVolumeOf.getValue() : null;
    }
    
    /**
     * Setter for attribute indesiredControlMasterVolumeOf - an attribute (isa)
     * @param indesiredControlMasterVolumeOf - String
     */   
    public void setDesiredControlMasterVolumeOf(String indesiredControlMasterVolumeOf)
    {
        // Updates in place and flags changed when a wrapper exists. Setting null keeps the
        // wrapper; only the wrapper setter with null removes it.
        if (mDesiredControlMasterVolumeOf != null)
        {
            mDesiredControlMasterVolumeOf.setValue(indesiredControlMasterVolumeOf);
            mDesiredControlMasterVolumeOf.set_Changed(true);
        }
        else
        {
            setDesiredControlMasterVolumeOfWrapper(new StringWrapper(this, indesiredControlMasterVolumeOf));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute indesiredControlMasterVolumeOf - an attribute (isa)
     * @param indesiredControlMasterVolumeOf - StringWrapper
     */    
    public void setDesiredControlMasterVolumeOfWrapper(StringWrapper _DesiredControlMasterVolumeOf)
    {
        // The same wrapper again is a no-op. A replacement keeps the old child index, and null
        // removes the child.
        if (mDesiredControlMasterVolumeOf != _DesiredControlMasterVolumeOf)
        {
            int position = -1;
            if (mDesiredControlMasterVolumeOf != null)
            {
                position = getChildren().indexOf(mDesiredControlMasterVolumeOf);
                remove_Child(position, "desiredControlMasterVolumeOf");
            }
            this.mDesiredControlMasterVolumeOf = _DesiredControlMasterVolumeOf;
            if (mDesiredControlMasterVolumeOf != null)
            {
                mDesiredControlMasterVolumeOf.set_PropertyName("desiredControlMasterVolumeOf");
                if (position > -1)
                    add_Child(position, mDesiredControlMasterVolumeOf, "desiredControlMasterVolumeOf");
                else
                    add_Child(mDesiredControlMasterVolumeOf, "desiredControlMasterVolumeOf");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute desiredControlMasterVolumeOf - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.StringWrapper
     */    
    public StringWrapper getDesiredControlMasterVolumeOfWrapper()
    {
       return mDesiredControlMasterVolumeOf; 
    }
    
    /**
     *  Getter for attribute playlistEntryCounter - an attribute (isa)
     * 
     * @return long
     */    
    public long getPlaylistEntryCounter()
    {
        // Falls back to 0 while unset. The setter stores whatever it gets; nothing here increments
        // the counter.
        return mPlaylistEntryCounter != null ? mPlaylistEntryCounter.getValue() : 0L;
    }
    
    /**
     * Setter for attribute inplaylistEntryCounter - an attribute (isa)
     * @param inplaylistEntryCounter - long
     */   
    public void setPlaylistEntryCounter(long inplaylistEntryCounter)
    {
        // Updates in place and flags changed; the first set appends a new LongWrapper child.
        if (mPlaylistEntryCounter != null)
        {
            mPlaylistEntryCounter.setValue(inplaylistEntryCounter);
            mPlaylistEntryCounter.set_Changed(true);
        }
        else
        {
            setPlaylistEntryCounterWrapper(new LongWrapper(this, inplaylistEntryCounter));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inplaylistEntryCounter - an attribute (isa)
     * @param inplaylistEntryCounter - LongWrapper
     */    
    public void setPlaylistEntryCounterWrapper(LongWrapper _PlaylistEntryCounter)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores 0.
        if (mPlaylistEntryCounter != _PlaylistEntryCounter)
        {
            int position = -1;
            if (mPlaylistEntryCounter != null)
            {
                position = getChildren().indexOf(mPlaylistEntryCounter);
                remove_Child(position, "playlistEntryCounter");
            }
            this.mPlaylistEntryCounter = _PlaylistEntryCounter;
            if (mPlaylistEntryCounter != null)
            {
                mPlaylistEntryCounter.set_PropertyName("playlistEntryCounter");
                if (position > -1)
                    add_Child(position, mPlaylistEntryCounter, "playlistEntryCounter");
                else
                    add_Child(mPlaylistEntryCounter, "playlistEntryCounter");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute playlistEntryCounter - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.LongWrapper
     */    
    public LongWrapper getPlaylistEntryCounterWrapper()
    {
       return mPlaylistEntryCounter; 
    }
    
    /**
     *  Getter for attribute animateStageItems - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isAnimateStageItems()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mAnimateStageItems != null ? mAnimateStageItems.getValue() : true;
    }
    
    /**
     * Setter for attribute inanimateStageItems - an attribute (isa)
     * @param inanimateStageItems - boolean
     */   
    public void setAnimateStageItems(boolean inanimateStageItems)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mAnimateStageItems != null)
        {
            mAnimateStageItems.setValue(inanimateStageItems);
            mAnimateStageItems.set_Changed(true);
        }
        else
        {
            setAnimateStageItemsWrapper(new BooleanWrapper(this, inanimateStageItems));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inanimateStageItems - an attribute (isa)
     * @param inanimateStageItems - BooleanWrapper
     */    
    public void setAnimateStageItemsWrapper(BooleanWrapper _AnimateStageItems)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mAnimateStageItems != _AnimateStageItems)
        {
            int position = -1;
            if (mAnimateStageItems != null)
            {
                position = getChildren().indexOf(mAnimateStageItems);
                remove_Child(position, "animateStageItems");
            }
            this.mAnimateStageItems = _AnimateStageItems;
            if (mAnimateStageItems != null)
            {
                mAnimateStageItems.set_PropertyName("animateStageItems");
                if (position > -1)
                    add_Child(position, mAnimateStageItems, "animateStageItems");
                else
                    add_Child(mAnimateStageItems, "animateStageItems");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute animateStageItems - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getAnimateStageItemsWrapper()
    {
       return mAnimateStageItems; 
    }
    
    /**
     *  Getter for attribute stoppedMusicOnOtherMusicApp - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isStoppedMusicOnOtherMusicApp()
    {
        // Unset reads as false.
        return mStoppedMusicOnOtherMusicApp != null ? mStoppedMusicOnOtherMusicApp.getValue() : false;
    }
    
    /**
     * Setter for attribute instoppedMusicOnOtherMusicApp - an attribute (isa)
     * @param instoppedMusicOnOtherMusicApp - boolean
     */   
    public void setStoppedMusicOnOtherMusicApp(boolean instoppedMusicOnOtherMusicApp)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mStoppedMusicOnOtherMusicApp != null)
        {
            mStoppedMusicOnOtherMusicApp.setValue(instoppedMusicOnOtherMusicApp);
            mStoppedMusicOnOtherMusicApp.set_Changed(true);
        }
        else
        {
            setStoppedMusicOnOtherMusicAppWrapper(new BooleanWrapper(this, instoppedMusicOnOtherMusicApp));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute instoppedMusicOnOtherMusicApp - an attribute (isa)
     * @param instoppedMusicOnOtherMusicApp - BooleanWrapper
     */    
    public void setStoppedMusicOnOtherMusicAppWrapper(BooleanWrapper _StoppedMusicOnOtherMusicApp)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mStoppedMusicOnOtherMusicApp != _StoppedMusicOnOtherMusicApp)
        {
            int position = -1;
            if (mStoppedMusicOnOtherMusicApp != null)
            {
                position = getChildren().indexOf(mStoppedMusicOnOtherMusicApp);
                remove_Child(position, "stoppedMusicOnOtherMusicApp");
            }
            this.mStoppedMusicOnOtherMusicApp = _StoppedMusicOnOtherMusicApp;
            if (mStoppedMusicOnOtherMusicApp != null)
            {
                mStoppedMusicOnOtherMusicApp.set_PropertyName("stoppedMusicOnOtherMusicApp");
                if (position > -1)
                    add_Child(position, mStoppedMusicOnOtherMusicApp, "stoppedMusicOnOtherMusicApp");
                else
                    add_Child(mStoppedMusicOnOtherMusicApp, "stoppedMusicOnOtherMusicApp");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute stoppedMusicOnOtherMusicApp - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getStoppedMusicOnOtherMusicAppWrapper()
    {
       return mStoppedMusicOnOtherMusicApp; 
    }
    
    /**
     *  Getter for attribute stoppedMusicOnOtherMusicAppHint - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isStoppedMusicOnOtherMusicAppHint()
    {
        // Unset reads as false.
        return mStoppedMusicOnOtherMusicAppHint != null ? mStoppedMusicOnOtherMusicAppHint.getValue() : false;
    }
    
    /**
     * Setter for attribute instoppedMusicOnOtherMusicAppHint - an attribute (isa)
     * @param instoppedMusicOnOtherMusicAppHint - boolean
     */   
    public void setStoppedMusicOnOtherMusicAppHint(boolean instoppedMusicOnOtherMusicAppHint)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mStoppedMusicOnOtherMusicAppHint != null)
        {
            mStoppedMusicOnOtherMusicAppHint.setValue(instoppedMusicOnOtherMusicAppHint);
            mStoppedMusicOnOtherMusicAppHint.set_Changed(true);
        }
        else
        {
            setStoppedMusicOnOtherMusicAppHintWrapper(new BooleanWrapper(this, instoppedMusicOnOtherMusicAppHint));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute instoppedMusicOnOtherMusicAppHint - an attribute (isa)
     * @param instoppedMusicOnOtherMusicAppHint - BooleanWrapper
     */    
    public void setStoppedMusicOnOtherMusicAppHintWrapper(BooleanWrapper _StoppedMusicOnOtherMusicAppHint)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mStoppedMusicOnOtherMusicAppHint != _StoppedMusicOnOtherMusicAppHint)
        {
            int position = -1;
            if (mStoppedMusicOnOtherMusicAppHint != null)
            {
                position = getChildren().indexOf(mStoppedMusicOnOtherMusicAppHint);
                remove_Child(position, "stoppedMusicOnOtherMusicAppHint");
            }
            this.mStoppedMusicOnOtherMusicAppHint = _StoppedMusicOnOtherMusicAppHint;
            if (mStoppedMusicOnOtherMusicAppHint != null)
            {
                mStoppedMusicOnOtherMusicAppHint.set_PropertyName("stoppedMusicOnOtherMusicAppHint");
                if (position > -1)
                    add_Child(position, mStoppedMusicOnOtherMusicAppHint, "stoppedMusicOnOtherMusicAppHint");
                else
                    add_Child(mStoppedMusicOnOtherMusicAppHint, "stoppedMusicOnOtherMusicAppHint");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute stoppedMusicOnOtherMusicAppHint - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getStoppedMusicOnOtherMusicAppHintWrapper()
    {
       return mStoppedMusicOnOtherMusicAppHint; 
    }
    
    /**
     *  Getter for attribute showAlternativePlaylist - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowAlternativePlaylist()
    {
        // Unset reads as false.
        return mShowAlternativePlaylist != null ? mShowAlternativePlaylist.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowAlternativePlaylist - an attribute (isa)
     * @param inshowAlternativePlaylist - boolean
     */   
    public void setShowAlternativePlaylist(boolean inshowAlternativePlaylist)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowAlternativePlaylist != null)
        {
            mShowAlternativePlaylist.setValue(inshowAlternativePlaylist);
            mShowAlternativePlaylist.set_Changed(true);
        }
        else
        {
            setShowAlternativePlaylistWrapper(new BooleanWrapper(this, inshowAlternativePlaylist));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowAlternativePlaylist - an attribute (isa)
     * @param inshowAlternativePlaylist - BooleanWrapper
     */    
    public void setShowAlternativePlaylistWrapper(BooleanWrapper _ShowAlternativePlaylist)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowAlternativePlaylist != _ShowAlternativePlaylist)
        {
            int position = -1;
            if (mShowAlternativePlaylist != null)
            {
                position = getChildren().indexOf(mShowAlternativePlaylist);
                remove_Child(position, "showAlternativePlaylist");
            }
            this.mShowAlternativePlaylist = _ShowAlternativePlaylist;
            if (mShowAlternativePlaylist != null)
            {
                mShowAlternativePlaylist.set_PropertyName("showAlternativePlaylist");
                if (position > -1)
                    add_Child(position, mShowAlternativePlaylist, "showAlternativePlaylist");
                else
                    add_Child(mShowAlternativePlaylist, "showAlternativePlaylist");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showAlternativePlaylist - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowAlternativePlaylistWrapper()
    {
       return mShowAlternativePlaylist; 
    }
    
    /**
     *  Getter for attribute closePlaybackDialogHint - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isClosePlaybackDialogHint()
    {
        // Unset reads as false.
        return mClosePlaybackDialogHint != null ? mClosePlaybackDialogHint.getValue() : false;
    }
    
    /**
     * Setter for attribute inclosePlaybackDialogHint - an attribute (isa)
     * @param inclosePlaybackDialogHint - boolean
     */   
    public void setClosePlaybackDialogHint(boolean inclosePlaybackDialogHint)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mClosePlaybackDialogHint != null)
        {
            mClosePlaybackDialogHint.setValue(inclosePlaybackDialogHint);
            mClosePlaybackDialogHint.set_Changed(true);
        }
        else
        {
            setClosePlaybackDialogHintWrapper(new BooleanWrapper(this, inclosePlaybackDialogHint));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inclosePlaybackDialogHint - an attribute (isa)
     * @param inclosePlaybackDialogHint - BooleanWrapper
     */    
    public void setClosePlaybackDialogHintWrapper(BooleanWrapper _ClosePlaybackDialogHint)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mClosePlaybackDialogHint != _ClosePlaybackDialogHint)
        {
            int position = -1;
            if (mClosePlaybackDialogHint != null)
            {
                position = getChildren().indexOf(mClosePlaybackDialogHint);
                remove_Child(position, "closePlaybackDialogHint");
            }
            this.mClosePlaybackDialogHint = _ClosePlaybackDialogHint;
            if (mClosePlaybackDialogHint != null)
            {
                mClosePlaybackDialogHint.set_PropertyName("closePlaybackDialogHint");
                if (position > -1)
                    add_Child(position, mClosePlaybackDialogHint, "closePlaybackDialogHint");
                else
                    add_Child(mClosePlaybackDialogHint, "closePlaybackDialogHint");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute closePlaybackDialogHint - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getClosePlaybackDialogHintWrapper()
    {
       return mClosePlaybackDialogHint; 
    }
    
    /**
     *  Getter for attribute showRouteButtonWhenNoAirplaySpeakersFound - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowRouteButtonWhenNoAirplaySpeakersFound()
    {
        // Unset reads as false.
        return mShowRouteButtonWhenNoAirplaySpeakersFound != null ? mShowRouteButtonWhenNoAirplaySpeakersFound.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowRouteButtonWhenNoAirplaySpeakersFound - an attribute (isa)
     * @param inshowRouteButtonWhenNoAirplaySpeakersFound - boolean
     */   
    public void setShowRouteButtonWhenNoAirplaySpeakersFound(boolean inshowRouteButtonWhenNoAirplaySpeakersFound)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowRouteButtonWhenNoAirplaySpeakersFound != null)
        {
            mShowRouteButtonWhenNoAirplaySpeakersFound.setValue(inshowRouteButtonWhenNoAirplaySpeakersFound);
            mShowRouteButtonWhenNoAirplaySpeakersFound.set_Changed(true);
        }
        else
        {
            setShowRouteButtonWhenNoAirplaySpeakersFoundWrapper(new BooleanWrapper(this, inshowRouteButtonWhenNoAirplaySpeakersFound));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowRouteButtonWhenNoAirplaySpeakersFound - an attribute (isa)
     * @param inshowRouteButtonWhenNoAirplaySpeakersFound - BooleanWrapper
     */    
    public void setShowRouteButtonWhenNoAirplaySpeakersFoundWrapper(BooleanWrapper _ShowRouteButtonWhenNoAirplaySpeakersFound)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowRouteButtonWhenNoAirplaySpeakersFound != _ShowRouteButtonWhenNoAirplaySpeakersFound)
        {
            int position = -1;
            if (mShowRouteButtonWhenNoAirplaySpeakersFound != null)
            {
                position = getChildren().indexOf(mShowRouteButtonWhenNoAirplaySpeakersFound);
                remove_Child(position, "showRouteButtonWhenNoAirplaySpeakersFound");
            }
            this.mShowRouteButtonWhenNoAirplaySpeakersFound = _ShowRouteButtonWhenNoAirplaySpeakersFound;
            if (mShowRouteButtonWhenNoAirplaySpeakersFound != null)
            {
                mShowRouteButtonWhenNoAirplaySpeakersFound.set_PropertyName("showRouteButtonWhenNoAirplaySpeakersFound");
                if (position > -1)
                    add_Child(position, mShowRouteButtonWhenNoAirplaySpeakersFound, "showRouteButtonWhenNoAirplaySpeakersFound");
                else
                    add_Child(mShowRouteButtonWhenNoAirplaySpeakersFound, "showRouteButtonWhenNoAirplaySpeakersFound");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showRouteButtonWhenNoAirplaySpeakersFound - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowRouteButtonWhenNoAirplaySpeakersFoundWrapper()
    {
       return mShowRouteButtonWhenNoAirplaySpeakersFound; 
    }
    
    /**
     *  Getter for attribute androidNotRunInBackgroundHintNeeded - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isAndroidNotRunInBackgroundHintNeeded()
    {
        // Unset reads as false.
        return mAndroidNotRunInBackgroundHintNeeded != null ? mAndroidNotRunInBackgroundHintNeeded.getValue() : false;
    }
    
    /**
     * Setter for attribute inandroidNotRunInBackgroundHintNeeded - an attribute (isa)
     * @param inandroidNotRunInBackgroundHintNeeded - boolean
     */   
    public void setAndroidNotRunInBackgroundHintNeeded(boolean inandroidNotRunInBackgroundHintNeeded)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mAndroidNotRunInBackgroundHintNeeded != null)
        {
            mAndroidNotRunInBackgroundHintNeeded.setValue(inandroidNotRunInBackgroundHintNeeded);
            mAndroidNotRunInBackgroundHintNeeded.set_Changed(true);
        }
        else
        {
            setAndroidNotRunInBackgroundHintNeededWrapper(new BooleanWrapper(this, inandroidNotRunInBackgroundHintNeeded));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inandroidNotRunInBackgroundHintNeeded - an attribute (isa)
     * @param inandroidNotRunInBackgroundHintNeeded - BooleanWrapper
     */    
    public void setAndroidNotRunInBackgroundHintNeededWrapper(BooleanWrapper _AndroidNotRunInBackgroundHintNeeded)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mAndroidNotRunInBackgroundHintNeeded != _AndroidNotRunInBackgroundHintNeeded)
        {
            int position = -1;
            if (mAndroidNotRunInBackgroundHintNeeded != null)
            {
                position = getChildren().indexOf(mAndroidNotRunInBackgroundHintNeeded);
                remove_Child(position, "androidNotRunInBackgroundHintNeeded");
            }
            this.mAndroidNotRunInBackgroundHintNeeded = _AndroidNotRunInBackgroundHintNeeded;
            if (mAndroidNotRunInBackgroundHintNeeded != null)
            {
                mAndroidNotRunInBackgroundHintNeeded.set_PropertyName("androidNotRunInBackgroundHintNeeded");
                if (position > -1)
                    add_Child(position, mAndroidNotRunInBackgroundHintNeeded, "androidNotRunInBackgroundHintNeeded");
                else
                    add_Child(mAndroidNotRunInBackgroundHintNeeded, "androidNotRunInBackgroundHintNeeded");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute androidNotRunInBackgroundHintNeeded - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getAndroidNotRunInBackgroundHintNeededWrapper()
    {
       return mAndroidNotRunInBackgroundHintNeeded; 
    }
    
    /**
     *  Getter for attribute androidNotRunInBackgroundHintShown - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isAndroidNotRunInBackgroundHintShown()
    {
        // Unset reads as false.
        return mAndroidNotRunInBackgroundHintShown != null ? mAndroidNotRunInBackgroundHintShown.getValue() : false;
    }
    
    /**
     * Setter for attribute inandroidNotRunInBackgroundHintShown - an attribute (isa)
     * @param inandroidNotRunInBackgroundHintShown - boolean
     */   
    public void setAndroidNotRunInBackgroundHintShown(boolean inandroidNotRunInBackgroundHintShown)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mAndroidNotRunInBackgroundHintShown != null)
        {
            mAndroidNotRunInBackgroundHintShown.setValue(inandroidNotRunInBackgroundHintShown);
            mAndroidNotRunInBackgroundHintShown.set_Changed(true);
        }
        else
        {
            setAndroidNotRunInBackgroundHintShownWrapper(new BooleanWrapper(this, inandroidNotRunInBackgroundHintShown));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inandroidNotRunInBackgroundHintShown - an attribute (isa)
     * @param inandroidNotRunInBackgroundHintShown - BooleanWrapper
     */    
    public void setAndroidNotRunInBackgroundHintShownWrapper(BooleanWrapper _AndroidNotRunInBackgroundHintShown)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mAndroidNotRunInBackgroundHintShown != _AndroidNotRunInBackgroundHintShown)
        {
            int position = -1;
            if (mAndroidNotRunInBackgroundHintShown != null)
            {
                position = getChildren().indexOf(mAndroidNotRunInBackgroundHintShown);
                remove_Child(position, "androidNotRunInBackgroundHintShown");
            }
            this.mAndroidNotRunInBackgroundHintShown = _AndroidNotRunInBackgroundHintShown;
            if (mAndroidNotRunInBackgroundHintShown != null)
            {
                mAndroidNotRunInBackgroundHintShown.set_PropertyName("androidNotRunInBackgroundHintShown");
                if (position > -1)
                    add_Child(position, mAndroidNotRunInBackgroundHintShown, "androidNotRunInBackgroundHintShown");
                else
                    add_Child(mAndroidNotRunInBackgroundHintShown, "androidNotRunInBackgroundHintShown");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute androidNotRunInBackgroundHintShown - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getAndroidNotRunInBackgroundHintShownWrapper()
    {
       return mAndroidNotRunInBackgroundHintShown; 
    }
    
    /**
     *  Getter for attribute lockPlaybacks - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isLockPlaybacks()
    {
        // Unset reads as false.
        return mLockPlaybacks != null ? mLockPlaybacks.getValue() : false;
    }
    
    /**
     * Setter for attribute inlockPlaybacks - an attribute (isa)
     * @param inlockPlaybacks - boolean
     */   
    public void setLockPlaybacks(boolean inlockPlaybacks)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mLockPlaybacks != null)
        {
            mLockPlaybacks.setValue(inlockPlaybacks);
            mLockPlaybacks.set_Changed(true);
        }
        else
        {
            setLockPlaybacksWrapper(new BooleanWrapper(this, inlockPlaybacks));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inlockPlaybacks - an attribute (isa)
     * @param inlockPlaybacks - BooleanWrapper
     */    
    public void setLockPlaybacksWrapper(BooleanWrapper _LockPlaybacks)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mLockPlaybacks != _LockPlaybacks)
        {
            int position = -1;
            if (mLockPlaybacks != null)
            {
                position = getChildren().indexOf(mLockPlaybacks);
                remove_Child(position, "lockPlaybacks");
            }
            this.mLockPlaybacks = _LockPlaybacks;
            if (mLockPlaybacks != null)
            {
                mLockPlaybacks.set_PropertyName("lockPlaybacks");
                if (position > -1)
                    add_Child(position, mLockPlaybacks, "lockPlaybacks");
                else
                    add_Child(mLockPlaybacks, "lockPlaybacks");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute lockPlaybacks - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getLockPlaybacksWrapper()
    {
       return mLockPlaybacks; 
    }
    
    /**
     *  Getter for attribute dontSendNotification - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isDontSendNotification()
    {
        // Unset reads as false.
        return mDontSendNotification != null ? mDontSendNotification.getValue() : false;
    }
    
    /**
     * Setter for attribute indontSendNotification - an attribute (isa)
     * @param indontSendNotification - boolean
     */   
    public void setDontSendNotification(boolean indontSendNotification)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mDontSendNotification != null)
        {
            mDontSendNotification.setValue(indontSendNotification);
            mDontSendNotification.set_Changed(true);
        }
        else
        {
            setDontSendNotificationWrapper(new BooleanWrapper(this, indontSendNotification));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute indontSendNotification - an attribute (isa)
     * @param indontSendNotification - BooleanWrapper
     */    
    public void setDontSendNotificationWrapper(BooleanWrapper _DontSendNotification)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mDontSendNotification != _DontSendNotification)
        {
            int position = -1;
            if (mDontSendNotification != null)
            {
                position = getChildren().indexOf(mDontSendNotification);
                remove_Child(position, "dontSendNotification");
            }
            this.mDontSendNotification = _DontSendNotification;
            if (mDontSendNotification != null)
            {
                mDontSendNotification.set_PropertyName("dontSendNotification");
                if (position > -1)
                    add_Child(position, mDontSendNotification, "dontSendNotification");
                else
                    add_Child(mDontSendNotification, "dontSendNotification");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute dontSendNotification - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getDontSendNotificationWrapper()
    {
       return mDontSendNotification; 
    }
    
    /**
     *  Getter for attribute enableStageGestures - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isEnableStageGestures()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mEnableStageGestures != null ? mEnableStageGestures.getValue() : true;
    }
    
    /**
     * Setter for attribute inenableStageGestures - an attribute (isa)
     * @param inenableStageGestures - boolean
     */   
    public void setEnableStageGestures(boolean inenableStageGestures)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mEnableStageGestures != null)
        {
            mEnableStageGestures.setValue(inenableStageGestures);
            mEnableStageGestures.set_Changed(true);
        }
        else
        {
            setEnableStageGesturesWrapper(new BooleanWrapper(this, inenableStageGestures));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inenableStageGestures - an attribute (isa)
     * @param inenableStageGestures - BooleanWrapper
     */    
    public void setEnableStageGesturesWrapper(BooleanWrapper _EnableStageGestures)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mEnableStageGestures != _EnableStageGestures)
        {
            int position = -1;
            if (mEnableStageGestures != null)
            {
                position = getChildren().indexOf(mEnableStageGestures);
                remove_Child(position, "enableStageGestures");
            }
            this.mEnableStageGestures = _EnableStageGestures;
            if (mEnableStageGestures != null)
            {
                mEnableStageGestures.set_PropertyName("enableStageGestures");
                if (position > -1)
                    add_Child(position, mEnableStageGestures, "enableStageGestures");
                else
                    add_Child(mEnableStageGestures, "enableStageGestures");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute enableStageGestures - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getEnableStageGesturesWrapper()
    {
       return mEnableStageGestures; 
    }
    
    /**
     *  Getter for attribute closeAppIfNoPlaybackRunning - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isCloseAppIfNoPlaybackRunning()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mCloseAppIfNoPlaybackRunning != null ? mCloseAppIfNoPlaybackRunning.getValue() : true;
    }
    
    /**
     * Setter for attribute incloseAppIfNoPlaybackRunning - an attribute (isa)
     * @param incloseAppIfNoPlaybackRunning - boolean
     */   
    public void setCloseAppIfNoPlaybackRunning(boolean incloseAppIfNoPlaybackRunning)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mCloseAppIfNoPlaybackRunning != null)
        {
            mCloseAppIfNoPlaybackRunning.setValue(incloseAppIfNoPlaybackRunning);
            mCloseAppIfNoPlaybackRunning.set_Changed(true);
        }
        else
        {
            setCloseAppIfNoPlaybackRunningWrapper(new BooleanWrapper(this, incloseAppIfNoPlaybackRunning));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute incloseAppIfNoPlaybackRunning - an attribute (isa)
     * @param incloseAppIfNoPlaybackRunning - BooleanWrapper
     */    
    public void setCloseAppIfNoPlaybackRunningWrapper(BooleanWrapper _CloseAppIfNoPlaybackRunning)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mCloseAppIfNoPlaybackRunning != _CloseAppIfNoPlaybackRunning)
        {
            int position = -1;
            if (mCloseAppIfNoPlaybackRunning != null)
            {
                position = getChildren().indexOf(mCloseAppIfNoPlaybackRunning);
                remove_Child(position, "closeAppIfNoPlaybackRunning");
            }
            this.mCloseAppIfNoPlaybackRunning = _CloseAppIfNoPlaybackRunning;
            if (mCloseAppIfNoPlaybackRunning != null)
            {
                mCloseAppIfNoPlaybackRunning.set_PropertyName("closeAppIfNoPlaybackRunning");
                if (position > -1)
                    add_Child(position, mCloseAppIfNoPlaybackRunning, "closeAppIfNoPlaybackRunning");
                else
                    add_Child(mCloseAppIfNoPlaybackRunning, "closeAppIfNoPlaybackRunning");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute closeAppIfNoPlaybackRunning - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getCloseAppIfNoPlaybackRunningWrapper()
    {
       return mCloseAppIfNoPlaybackRunning; 
    }
    
    /**
     *  Getter for attribute openPlaylistForLatestRunningPlayback - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isOpenPlaylistForLatestRunningPlayback()
    {
        // Unset reads as false.
        return mOpenPlaylistForLatestRunningPlayback != null ? mOpenPlaylistForLatestRunningPlayback.getValue() : false;
    }
    
    /**
     * Setter for attribute inopenPlaylistForLatestRunningPlayback - an attribute (isa)
     * @param inopenPlaylistForLatestRunningPlayback - boolean
     */   
    public void setOpenPlaylistForLatestRunningPlayback(boolean inopenPlaylistForLatestRunningPlayback)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mOpenPlaylistForLatestRunningPlayback != null)
        {
            mOpenPlaylistForLatestRunningPlayback.setValue(inopenPlaylistForLatestRunningPlayback);
            mOpenPlaylistForLatestRunningPlayback.set_Changed(true);
        }
        else
        {
            setOpenPlaylistForLatestRunningPlaybackWrapper(new BooleanWrapper(this, inopenPlaylistForLatestRunningPlayback));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inopenPlaylistForLatestRunningPlayback - an attribute (isa)
     * @param inopenPlaylistForLatestRunningPlayback - BooleanWrapper
     */    
    public void setOpenPlaylistForLatestRunningPlaybackWrapper(BooleanWrapper _OpenPlaylistForLatestRunningPlayback)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mOpenPlaylistForLatestRunningPlayback != _OpenPlaylistForLatestRunningPlayback)
        {
            int position = -1;
            if (mOpenPlaylistForLatestRunningPlayback != null)
            {
                position = getChildren().indexOf(mOpenPlaylistForLatestRunningPlayback);
                remove_Child(position, "openPlaylistForLatestRunningPlayback");
            }
            this.mOpenPlaylistForLatestRunningPlayback = _OpenPlaylistForLatestRunningPlayback;
            if (mOpenPlaylistForLatestRunningPlayback != null)
            {
                mOpenPlaylistForLatestRunningPlayback.set_PropertyName("openPlaylistForLatestRunningPlayback");
                if (position > -1)
                    add_Child(position, mOpenPlaylistForLatestRunningPlayback, "openPlaylistForLatestRunningPlayback");
                else
                    add_Child(mOpenPlaylistForLatestRunningPlayback, "openPlaylistForLatestRunningPlayback");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute openPlaylistForLatestRunningPlayback - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getOpenPlaylistForLatestRunningPlaybackWrapper()
    {
       return mOpenPlaylistForLatestRunningPlayback; 
    }
    
    /**
     *  Getter for attribute closePlaylistAfterLastPlaybackStopped - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isClosePlaylistAfterLastPlaybackStopped()
    {
        // Unset reads as false.
        return mClosePlaylistAfterLastPlaybackStopped != null ? mClosePlaylistAfterLastPlaybackStopped.getValue() : false;
    }
    
    /**
     * Setter for attribute inclosePlaylistAfterLastPlaybackStopped - an attribute (isa)
     * @param inclosePlaylistAfterLastPlaybackStopped - boolean
     */   
    public void setClosePlaylistAfterLastPlaybackStopped(boolean inclosePlaylistAfterLastPlaybackStopped)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mClosePlaylistAfterLastPlaybackStopped != null)
        {
            mClosePlaylistAfterLastPlaybackStopped.setValue(inclosePlaylistAfterLastPlaybackStopped);
            mClosePlaylistAfterLastPlaybackStopped.set_Changed(true);
        }
        else
        {
            setClosePlaylistAfterLastPlaybackStoppedWrapper(new BooleanWrapper(this, inclosePlaylistAfterLastPlaybackStopped));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inclosePlaylistAfterLastPlaybackStopped - an attribute (isa)
     * @param inclosePlaylistAfterLastPlaybackStopped - BooleanWrapper
     */    
    public void setClosePlaylistAfterLastPlaybackStoppedWrapper(BooleanWrapper _ClosePlaylistAfterLastPlaybackStopped)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mClosePlaylistAfterLastPlaybackStopped != _ClosePlaylistAfterLastPlaybackStopped)
        {
            int position = -1;
            if (mClosePlaylistAfterLastPlaybackStopped != null)
            {
                position = getChildren().indexOf(mClosePlaylistAfterLastPlaybackStopped);
                remove_Child(position, "closePlaylistAfterLastPlaybackStopped");
            }
            this.mClosePlaylistAfterLastPlaybackStopped = _ClosePlaylistAfterLastPlaybackStopped;
            if (mClosePlaylistAfterLastPlaybackStopped != null)
            {
                mClosePlaylistAfterLastPlaybackStopped.set_PropertyName("closePlaylistAfterLastPlaybackStopped");
                if (position > -1)
                    add_Child(position, mClosePlaylistAfterLastPlaybackStopped, "closePlaylistAfterLastPlaybackStopped");
                else
                    add_Child(mClosePlaylistAfterLastPlaybackStopped, "closePlaylistAfterLastPlaybackStopped");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute closePlaylistAfterLastPlaybackStopped - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getClosePlaylistAfterLastPlaybackStoppedWrapper()
    {
       return mClosePlaylistAfterLastPlaybackStopped; 
    }
    
    /**
     *  Getter for attribute showedCustomSpeakerFunctionHint - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowedCustomSpeakerFunctionHint()
    {
        // Unset reads as false.
        return mShowedCustomSpeakerFunctionHint != null ? mShowedCustomSpeakerFunctionHint.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowedCustomSpeakerFunctionHint - an attribute (isa)
     * @param inshowedCustomSpeakerFunctionHint - boolean
     */   
    public void setShowedCustomSpeakerFunctionHint(boolean inshowedCustomSpeakerFunctionHint)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowedCustomSpeakerFunctionHint != null)
        {
            mShowedCustomSpeakerFunctionHint.setValue(inshowedCustomSpeakerFunctionHint);
            mShowedCustomSpeakerFunctionHint.set_Changed(true);
        }
        else
        {
            setShowedCustomSpeakerFunctionHintWrapper(new BooleanWrapper(this, inshowedCustomSpeakerFunctionHint));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowedCustomSpeakerFunctionHint - an attribute (isa)
     * @param inshowedCustomSpeakerFunctionHint - BooleanWrapper
     */    
    public void setShowedCustomSpeakerFunctionHintWrapper(BooleanWrapper _ShowedCustomSpeakerFunctionHint)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowedCustomSpeakerFunctionHint != _ShowedCustomSpeakerFunctionHint)
        {
            int position = -1;
            if (mShowedCustomSpeakerFunctionHint != null)
            {
                position = getChildren().indexOf(mShowedCustomSpeakerFunctionHint);
                remove_Child(position, "showedCustomSpeakerFunctionHint");
            }
            this.mShowedCustomSpeakerFunctionHint = _ShowedCustomSpeakerFunctionHint;
            if (mShowedCustomSpeakerFunctionHint != null)
            {
                mShowedCustomSpeakerFunctionHint.set_PropertyName("showedCustomSpeakerFunctionHint");
                if (position > -1)
                    add_Child(position, mShowedCustomSpeakerFunctionHint, "showedCustomSpeakerFunctionHint");
                else
                    add_Child(mShowedCustomSpeakerFunctionHint, "showedCustomSpeakerFunctionHint");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showedCustomSpeakerFunctionHint - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowedCustomSpeakerFunctionHintWrapper()
    {
       return mShowedCustomSpeakerFunctionHint; 
    }
    
    /**
     *  Getter for attribute customSpeakerFunctionOnly - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isCustomSpeakerFunctionOnly()
    {
        // Unset reads as false.
        return mCustomSpeakerFunctionOnly != null ? mCustomSpeakerFunctionOnly.getValue() : false;
    }
    
    /**
     * Setter for attribute incustomSpeakerFunctionOnly - an attribute (isa)
     * @param incustomSpeakerFunctionOnly - boolean
     */   
    public void setCustomSpeakerFunctionOnly(boolean incustomSpeakerFunctionOnly)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mCustomSpeakerFunctionOnly != null)
        {
            mCustomSpeakerFunctionOnly.setValue(incustomSpeakerFunctionOnly);
            mCustomSpeakerFunctionOnly.set_Changed(true);
        }
        else
        {
            setCustomSpeakerFunctionOnlyWrapper(new BooleanWrapper(this, incustomSpeakerFunctionOnly));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute incustomSpeakerFunctionOnly - an attribute (isa)
     * @param incustomSpeakerFunctionOnly - BooleanWrapper
     */    
    public void setCustomSpeakerFunctionOnlyWrapper(BooleanWrapper _CustomSpeakerFunctionOnly)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mCustomSpeakerFunctionOnly != _CustomSpeakerFunctionOnly)
        {
            int position = -1;
            if (mCustomSpeakerFunctionOnly != null)
            {
                position = getChildren().indexOf(mCustomSpeakerFunctionOnly);
                remove_Child(position, "customSpeakerFunctionOnly");
            }
            this.mCustomSpeakerFunctionOnly = _CustomSpeakerFunctionOnly;
            if (mCustomSpeakerFunctionOnly != null)
            {
                mCustomSpeakerFunctionOnly.set_PropertyName("customSpeakerFunctionOnly");
                if (position > -1)
                    add_Child(position, mCustomSpeakerFunctionOnly, "customSpeakerFunctionOnly");
                else
                    add_Child(mCustomSpeakerFunctionOnly, "customSpeakerFunctionOnly");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute customSpeakerFunctionOnly - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getCustomSpeakerFunctionOnlyWrapper()
    {
       return mCustomSpeakerFunctionOnly; 
    }
    
    /**
     *  Getter for attribute customSpeakerFunctionEnabled - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isCustomSpeakerFunctionEnabled()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mCustomSpeakerFunctionEnabled != null ? mCustomSpeakerFunctionEnabled.getValue() : true;
    }
    
    /**
     * Setter for attribute incustomSpeakerFunctionEnabled - an attribute (isa)
     * @param incustomSpeakerFunctionEnabled - boolean
     */   
    public void setCustomSpeakerFunctionEnabled(boolean incustomSpeakerFunctionEnabled)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mCustomSpeakerFunctionEnabled != null)
        {
            mCustomSpeakerFunctionEnabled.setValue(incustomSpeakerFunctionEnabled);
            mCustomSpeakerFunctionEnabled.set_Changed(true);
        }
        else
        {
            setCustomSpeakerFunctionEnabledWrapper(new BooleanWrapper(this, incustomSpeakerFunctionEnabled));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute incustomSpeakerFunctionEnabled - an attribute (isa)
     * @param incustomSpeakerFunctionEnabled - BooleanWrapper
     */    
    public void setCustomSpeakerFunctionEnabledWrapper(BooleanWrapper _CustomSpeakerFunctionEnabled)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mCustomSpeakerFunctionEnabled != _CustomSpeakerFunctionEnabled)
        {
            int position = -1;
            if (mCustomSpeakerFunctionEnabled != null)
            {
                position = getChildren().indexOf(mCustomSpeakerFunctionEnabled);
                remove_Child(position, "customSpeakerFunctionEnabled");
            }
            this.mCustomSpeakerFunctionEnabled = _CustomSpeakerFunctionEnabled;
            if (mCustomSpeakerFunctionEnabled != null)
            {
                mCustomSpeakerFunctionEnabled.set_PropertyName("customSpeakerFunctionEnabled");
                if (position > -1)
                    add_Child(position, mCustomSpeakerFunctionEnabled, "customSpeakerFunctionEnabled");
                else
                    add_Child(mCustomSpeakerFunctionEnabled, "customSpeakerFunctionEnabled");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute customSpeakerFunctionEnabled - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getCustomSpeakerFunctionEnabledWrapper()
    {
       return mCustomSpeakerFunctionEnabled; 
    }
    
    /**
     *  Getter for attribute customSpeakerFavoriteStationsEnabled - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isCustomSpeakerFavoriteStationsEnabled()
    {
        // Unset reads as false.
        return mCustomSpeakerFavoriteStationsEnabled != null ? mCustomSpeakerFavoriteStationsEnabled.getValue() : false;
    }
    
    /**
     * Setter for attribute incustomSpeakerFavoriteStationsEnabled - an attribute (isa)
     * @param incustomSpeakerFavoriteStationsEnabled - boolean
     */   
    public void setCustomSpeakerFavoriteStationsEnabled(boolean incustomSpeakerFavoriteStationsEnabled)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mCustomSpeakerFavoriteStationsEnabled != null)
        {
            mCustomSpeakerFavoriteStationsEnabled.setValue(incustomSpeakerFavoriteStationsEnabled);
            mCustomSpeakerFavoriteStationsEnabled.set_Changed(true);
        }
        else
        {
            setCustomSpeakerFavoriteStationsEnabledWrapper(new BooleanWrapper(this, incustomSpeakerFavoriteStationsEnabled));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute incustomSpeakerFavoriteStationsEnabled - an attribute (isa)
     * @param incustomSpeakerFavoriteStationsEnabled - BooleanWrapper
     */    
    public void setCustomSpeakerFavoriteStationsEnabledWrapper(BooleanWrapper _CustomSpeakerFavoriteStationsEnabled)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mCustomSpeakerFavoriteStationsEnabled != _CustomSpeakerFavoriteStationsEnabled)
        {
            int position = -1;
            if (mCustomSpeakerFavoriteStationsEnabled != null)
            {
                position = getChildren().indexOf(mCustomSpeakerFavoriteStationsEnabled);
                remove_Child(position, "customSpeakerFavoriteStationsEnabled");
            }
            this.mCustomSpeakerFavoriteStationsEnabled = _CustomSpeakerFavoriteStationsEnabled;
            if (mCustomSpeakerFavoriteStationsEnabled != null)
            {
                mCustomSpeakerFavoriteStationsEnabled.set_PropertyName("customSpeakerFavoriteStationsEnabled");
                if (position > -1)
                    add_Child(position, mCustomSpeakerFavoriteStationsEnabled, "customSpeakerFavoriteStationsEnabled");
                else
                    add_Child(mCustomSpeakerFavoriteStationsEnabled, "customSpeakerFavoriteStationsEnabled");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute customSpeakerFavoriteStationsEnabled - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getCustomSpeakerFavoriteStationsEnabledWrapper()
    {
       return mCustomSpeakerFavoriteStationsEnabled; 
    }
    
    /**
     *  Getter for attribute allowMultipleNonExclusivePlaybacks - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isAllowMultipleNonExclusivePlaybacks()
    {
        // Unset reads as true, so only a stored false turns this off.
        return mAllowMultipleNonExclusivePlaybacks != null ? mAllowMultipleNonExclusivePlaybacks.getValue() : true;
    }
    
    /**
     * Setter for attribute inallowMultipleNonExclusivePlaybacks - an attribute (isa)
     * @param inallowMultipleNonExclusivePlaybacks - boolean
     */   
    public void setAllowMultipleNonExclusivePlaybacks(boolean inallowMultipleNonExclusivePlaybacks)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mAllowMultipleNonExclusivePlaybacks != null)
        {
            mAllowMultipleNonExclusivePlaybacks.setValue(inallowMultipleNonExclusivePlaybacks);
            mAllowMultipleNonExclusivePlaybacks.set_Changed(true);
        }
        else
        {
            setAllowMultipleNonExclusivePlaybacksWrapper(new BooleanWrapper(this, inallowMultipleNonExclusivePlaybacks));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inallowMultipleNonExclusivePlaybacks - an attribute (isa)
     * @param inallowMultipleNonExclusivePlaybacks - BooleanWrapper
     */    
    public void setAllowMultipleNonExclusivePlaybacksWrapper(BooleanWrapper _AllowMultipleNonExclusivePlaybacks)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores true.
        if (mAllowMultipleNonExclusivePlaybacks != _AllowMultipleNonExclusivePlaybacks)
        {
            int position = -1;
            if (mAllowMultipleNonExclusivePlaybacks != null)
            {
                position = getChildren().indexOf(mAllowMultipleNonExclusivePlaybacks);
                remove_Child(position, "allowMultipleNonExclusivePlaybacks");
            }
            this.mAllowMultipleNonExclusivePlaybacks = _AllowMultipleNonExclusivePlaybacks;
            if (mAllowMultipleNonExclusivePlaybacks != null)
            {
                mAllowMultipleNonExclusivePlaybacks.set_PropertyName("allowMultipleNonExclusivePlaybacks");
                if (position > -1)
                    add_Child(position, mAllowMultipleNonExclusivePlaybacks, "allowMultipleNonExclusivePlaybacks");
                else
                    add_Child(mAllowMultipleNonExclusivePlaybacks, "allowMultipleNonExclusivePlaybacks");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute allowMultipleNonExclusivePlaybacks - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getAllowMultipleNonExclusivePlaybacksWrapper()
    {
       return mAllowMultipleNonExclusivePlaybacks; 
    }
    
    /**
     *  Getter for attribute showPlaybackNumber - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowPlaybackNumber()
    {
        // Unset reads as false.
        return mShowPlaybackNumber != null ? mShowPlaybackNumber.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowPlaybackNumber - an attribute (isa)
     * @param inshowPlaybackNumber - boolean
     */   
    public void setShowPlaybackNumber(boolean inshowPlaybackNumber)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowPlaybackNumber != null)
        {
            mShowPlaybackNumber.setValue(inshowPlaybackNumber);
            mShowPlaybackNumber.set_Changed(true);
        }
        else
        {
            setShowPlaybackNumberWrapper(new BooleanWrapper(this, inshowPlaybackNumber));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowPlaybackNumber - an attribute (isa)
     * @param inshowPlaybackNumber - BooleanWrapper
     */    
    public void setShowPlaybackNumberWrapper(BooleanWrapper _ShowPlaybackNumber)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowPlaybackNumber != _ShowPlaybackNumber)
        {
            int position = -1;
            if (mShowPlaybackNumber != null)
            {
                position = getChildren().indexOf(mShowPlaybackNumber);
                remove_Child(position, "showPlaybackNumber");
            }
            this.mShowPlaybackNumber = _ShowPlaybackNumber;
            if (mShowPlaybackNumber != null)
            {
                mShowPlaybackNumber.set_PropertyName("showPlaybackNumber");
                if (position > -1)
                    add_Child(position, mShowPlaybackNumber, "showPlaybackNumber");
                else
                    add_Child(mShowPlaybackNumber, "showPlaybackNumber");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showPlaybackNumber - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowPlaybackNumberWrapper()
    {
       return mShowPlaybackNumber; 
    }
    
    /**
     *  Getter for attribute showOnlyWR55Devices - an attribute (isa)
     * 
     * @return boolean
     */    
    public boolean isShowOnlyWR55Devices()
    {
        // Unset reads as false.
        return mShowOnlyWR55Devices != null ? mShowOnlyWR55Devices.getValue() : false;
    }
    
    /**
     * Setter for attribute inshowOnlyWR55Devices - an attribute (isa)
     * @param inshowOnlyWR55Devices - boolean
     */   
    public void setShowOnlyWR55Devices(boolean inshowOnlyWR55Devices)
    {
        // Updates in place and flags changed; the first set appends a new wrapper child.
        if (mShowOnlyWR55Devices != null)
        {
            mShowOnlyWR55Devices.setValue(inshowOnlyWR55Devices);
            mShowOnlyWR55Devices.set_Changed(true);
        }
        else
        {
            setShowOnlyWR55DevicesWrapper(new BooleanWrapper(this, inshowOnlyWR55Devices));                
        }
    }
    
    /**
     * Setter for the data wrapper of attribute inshowOnlyWR55Devices - an attribute (isa)
     * @param inshowOnlyWR55Devices - BooleanWrapper
     */    
    public void setShowOnlyWR55DevicesWrapper(BooleanWrapper _ShowOnlyWR55Devices)
    {
        // The same wrapper again is a no-op. The replacement keeps the old index, and null
        // restores false.
        if (mShowOnlyWR55Devices != _ShowOnlyWR55Devices)
        {
            int position = -1;
            if (mShowOnlyWR55Devices != null)
            {
                position = getChildren().indexOf(mShowOnlyWR55Devices);
                remove_Child(position, "showOnlyWR55Devices");
            }
            this.mShowOnlyWR55Devices = _ShowOnlyWR55Devices;
            if (mShowOnlyWR55Devices != null)
            {
                mShowOnlyWR55Devices.set_PropertyName("showOnlyWR55Devices");
                if (position > -1)
                    add_Child(position, mShowOnlyWR55Devices, "showOnlyWR55Devices");
                else
                    add_Child(mShowOnlyWR55Devices, "showOnlyWR55Devices");
            }             
        }
    }
    
    /**
     *  Getter for data wrapper of attribute showOnlyWR55Devices - an attribute (isa)
     * 
     * @return de.allevel.fxl.modeling.wrapper.BooleanWrapper
     */    
    public BooleanWrapper getShowOnlyWR55DevicesWrapper()
    {
       return mShowOnlyWR55Devices; 
    }
    
    /**
     * Every concrete stage must supply this; nothing in this class calls it.
     */
    public abstract void pauseAll();

}
