/*
 * Holds the top-level model state as a tree node. It has seven child model parts (configuration,
 * stages, playlists, skins, app features, purchases, status) and thirteen scalar settings, and
 * each scalar is stored in a wrapper object that is itself registered as a child. Each setter
 * keeps its field and the inherited children list in step, so a replaced child goes back in at the
 * same index and child order is kept. get_PropertyName maps a child back to its name by identity,
 * and updateReferenceStrings walks the children to assign path strings, recursing into the seven
 * parts. Scalar getters return fixed defaults while no wrapper exists.
 */
package com.melririx.player.model;

import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.factories.configuration.PackageFactory;
import com.melririx.player.model.playlist.PlayLists;
import com.melririx.player.model.shopping.AppFeatures;
import com.melririx.player.model.shopping.purchases.Purchases;
import com.melririx.player.model.skins.Skins;
import com.melririx.player.model.spatial.Stages;
import com.melririx.player.model.status.Status;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class AirSuite
  extends MelririxModelPart
{
  /**
   * Property names under which children are added, removed and reported. The setters and
   * get_PropertyName repeat these as string literals instead of referring to the constants, so
   * renaming a property means changing both.
   */
  public static final String PROPERTY_APPCRASHDETECTED = "appCrashDetected";
  public static final String PROPERTY_APPFEATURES = "appFeatures";
  public static final String PROPERTY_ASKFORAPPRATE = "askForAppRate";
  public static final String PROPERTY_BETATESTING = "betaTesting";
  public static final String PROPERTY_CONFIGURATION = "configuration";
  public static final String PROPERTY_GUIDEDACCESSACTIVATED = "guidedAccessActivated";
  public static final String PROPERTY_IOSVERSION = "iOsVersion";
  public static final String PROPERTY_IPHONEX = "iphoneX";
  public static final String PROPERTY_ISSPEAKERTESTERAPP = "isSpeakerTesterApp";
  public static final String PROPERTY_ISUPDATE = "isUpdate";
  public static final String PROPERTY_ONLINE = "online";
  public static final String PROPERTY_PLAYLISTS = "playlists";
  public static final String PROPERTY_PURCHASES = "purchases";
  public static final String PROPERTY_RUNNINGINBACKGROUND = "runningInBackground";
  public static final String PROPERTY_SETUPDONE = "setupDone";
  public static final String PROPERTY_SHOWLIMITHINT = "showLimitHint";
  public static final String PROPERTY_SHOWWELCOME = "showWelcome";
  public static final String PROPERTY_SKINS = "skins";
  public static final String PROPERTY_STAGES = "stages";
  public static final String PROPERTY_STATUS = "status";
  /**
   * Qualified element name built from the inherited DEFAULT_NAMESPACE and returned by
   * get_DefaultName.
   */
  public static final QName DEFAULT_QNAME = new QName("AirSuite", DEFAULT_NAMESPACE);
  /**
   * Scalar settings are held in wrapper children rather than primitives. A null wrapper means the
   * property has never been set, and the matching getter then returns its default.
   */
  private BooleanWrapper mAppCrashDetected;
  /**
   * The seven composite parts are stored alongside the wrappers. Each is null until its setter or
   * its new... method installs it as a child.
   */
  private AppFeatures mAppFeatures;
  private IntegerWrapper mAskForAppRate;
  private BooleanWrapper mBetaTesting;
  private Configuration mConfiguration;
  private BooleanWrapper mGuidedAccessActivated;
  private FloatWrapper mIOsVersion;
  private BooleanWrapper mIphoneX;
  private BooleanWrapper mIsSpeakerTesterApp;
  private BooleanWrapper mIsUpdate;
  private BooleanWrapper mOnline;
  private PlayLists mPlaylists;
  private Purchases mPurchases;
  private BooleanWrapper mRunningInBackground;
  private BooleanWrapper mSetupDone;
  private BooleanWrapper mShowLimitHint;
  private BooleanWrapper mShowWelcome;
  private Skins mSkins;
  private Stages mStages;
  private Status mStatus;
  
  /**
   * Leaves every field null. Until a setter or new... method runs, each getter returns its default
   * and this node has none of the children declared here.
   */
  public AirSuite(DefaultModelPart parent)
  {
    super(parent);
  }
  
  /**
   * Returns AirSuite.class rather than getClass(), so every concrete subclass reports this
   * abstract type.
   */
  public Class get_ModelPartClass()
  {
    return AirSuite.class;
  }
  
  public String get_PropertyName(ModelPart containedChild)
  {
    // Compares the argument by identity against each held part and then each wrapper, and passes
    // anything unmatched to the superclass. A null argument matches the first field that is still
    // null: with no configuration installed, passing null returns "configuration".
    return getConfiguration() == containedChild ? "configuration" : getStages() == containedChild ? "stages" : getPlaylists() == containedChild ? "playlists" : getSkins() == containedChild ? "skins" : getAppFeatures() == containedChild ? "appFeatures" : getPurchases() == containedChild ? "purchases" : getStatus() == containedChild ? "status" : getShowWelcomeWrapper() == containedChild ? "showWelcome" : getIsUpdateWrapper() == containedChild ? "isUpdate" : getAskForAppRateWrapper() == containedChild ? "askForAppRate" : getBetaTestingWrapper() == containedChild ? "betaTesting" : getShowLimitHintWrapper() == containedChild ? "showLimitHint" : getAppCrashDetectedWrapper() == containedChild ? "appCrashDetected" : getOnlineWrapper() == containedChild ? "online" : getRunningInBackgroundWrapper() == containedChild ? "runningInBackground" : getIOsVersionWrapper() == containedChild ? "iOsVersion" : getIsSpeakerTesterAppWrapper() == containedChild ? "isSpeakerTesterApp" : getGuidedAccessActivatedWrapper() == containedChild ? "guidedAccessActivated" : getSetupDoneWrapper() == containedChild ? "setupDone" : getIphoneXWrapper() == containedChild ? "iphoneX" : super.get_PropertyName(containedChild);
  }
  
  /**
   * Gives each child its path string and recurses into the seven parts, passing the child's own
   * path as the prefix for its children.
   */
  public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step)
  {
    // A null parentChildren marks the top of the walk, so the incoming step is replaced by the
    // root prefix "#/".
    if (parentChildren == null) {
      step = "#/";
    }
    Iterator it = getChildren().iterator();
    // Counts how many children with each property name the loop has seen so far.
    Map<String, Integer> elementNames = new HashMap();
    while (it.hasNext())
    {
      Object current = it.next();
      if ((current instanceof DefaultModelPart))
      {
        // The child reports its own property name, which the setters stamped when they added it.
        String elementName = ((DefaultModelPart)current).get_PropertyName();
        int currentElementCount = 0;
        Integer currentElementCountInteger = elementNames.get(elementName);
        if (currentElementCountInteger != null) {
          currentElementCount = currentElementCountInteger.intValue();
        }
        // Appends "/@" and the property name to the prefix. At the root, the configuration child
        // gets "#//@configuration", and its children build on that string in the recursive call.
        String currentStep = String.valueOf(new StringBuilder(String.valueOf(step)).append("/@").append(elementName).toString());
        elementNames.put(elementName, Integer.valueOf(currentElementCount + 1));
        // Both the type test and the identity check must pass. A part of the right type that is
        // not the one held in the field falls through to the error branch.
        if (((current instanceof Configuration)) && (getConfiguration() == current))
        {
          ((Configuration)current).set_ReferenceString(currentStep);
          ((Configuration)current).updateReferenceStrings(root, getChildren(), currentStep);
        }
        else if (((current instanceof Stages)) && (getStages() == current))
        {
          ((Stages)current).set_ReferenceString(currentStep);
          ((Stages)current).updateReferenceStrings(root, getChildren(), currentStep);
        }
        else if (((current instanceof PlayLists)) && (getPlaylists() == current))
        {
          ((PlayLists)current).set_ReferenceString(currentStep);
          ((PlayLists)current).updateReferenceStrings(root, getChildren(), currentStep);
        }
        else if (((current instanceof Skins)) && (getSkins() == current))
        {
          ((Skins)current).set_ReferenceString(currentStep);
          ((Skins)current).updateReferenceStrings(root, getChildren(), currentStep);
        }
        else if (((current instanceof AppFeatures)) && (getAppFeatures() == current))
        {
          ((AppFeatures)current).set_ReferenceString(currentStep);
          ((AppFeatures)current).updateReferenceStrings(root, getChildren(), currentStep);
        }
        else if (((current instanceof Purchases)) && (getPurchases() == current))
        {
          ((Purchases)current).set_ReferenceString(currentStep);
          ((Purchases)current).updateReferenceStrings(root, getChildren(), currentStep);
        }
        else if (((current instanceof Status)) && (getStatus() == current))
        {
          ((Status)current).set_ReferenceString(currentStep);
          ((Status)current).updateReferenceStrings(root, getChildren(), currentStep);
        }
        else
        {
          // Any other DefaultModelPart child ends here and is only reported on standard error. The
          // loop then continues with the next child, and its reference string is left as it was.
          System.err.println("Error updating references for " + current + " in " + getClass());
        }
      }
    }
  }
  
  /**
   * Supplies the qualified element name for this node, built once in DEFAULT_QNAME.
   */
  public QName get_DefaultName()
  {
    return DEFAULT_QNAME;
  }
  
  /**
   * Returns a fixed class identifier string, whatever the subclass.
   */
  public String get_EClassName()
  {
    return "http://www.airsuite.de#//AirSuite";
  }
  
  /**
   * Uses the configuration's text as this node's label, or "New" when no configuration has been
   * installed.
   */
  public String toString()
  {
    Configuration o = getConfiguration();
    return o != null ? o.toString() : "New";
  }
  
  /**
   * Creates a configuration through its package factory with this node as parent, then installs it
   * through setConfiguration. A previous configuration is replaced at the same child index.
   */
  public Configuration newConfiguration()
  {
    Configuration inconfiguration = PackageFactory.newConfiguration(this);
    setConfiguration(inconfiguration);
    return inconfiguration;
  }
  
  /**
   * Same create-then-install pattern as newConfiguration, using the spatial package factory.
   */
  public Stages newStages()
  {
    Stages instages = com.melririx.player.model.factories.spatial.PackageFactory.newStages(this);
    setStages(instages);
    return instages;
  }
  
  /**
   * Same pattern as newConfiguration, using the playlist package factory; the result goes under
   * the name "playlists".
   */
  public PlayLists newPlaylists()
  {
    PlayLists inplaylists = com.melririx.player.model.factories.playlist.PackageFactory.newPlayLists(this);
    setPlaylists(inplaylists);
    return inplaylists;
  }
  
  /**
   * Same pattern as newConfiguration, using the skins package factory.
   */
  public Skins newSkins()
  {
    Skins inskins = com.melririx.player.model.factories.skins.PackageFactory.newSkins(this);
    setSkins(inskins);
    return inskins;
  }
  
  /**
   * Same pattern as newConfiguration, using the shopping package factory.
   */
  public AppFeatures newAppFeatures()
  {
    AppFeatures inappFeatures = com.melririx.player.model.factories.shopping.PackageFactory.newAppFeatures(this);
    setAppFeatures(inappFeatures);
    return inappFeatures;
  }
  
  /**
   * Same pattern as newConfiguration, using the purchases package factory.
   */
  public Purchases newPurchases()
  {
    Purchases inpurchases = com.melririx.player.model.factories.shopping.purchases.PackageFactory.newPurchases(this);
    setPurchases(inpurchases);
    return inpurchases;
  }
  
  /**
   * Same pattern as newConfiguration, using the status package factory.
   */
  public Status newStatus()
  {
    Status instatus = com.melririx.player.model.factories.status.PackageFactory.newStatus(this);
    setStatus(instatus);
    return instatus;
  }
  
  /**
   * Only defers to the superclass and creates no wrappers here, so scalar defaults come from the
   * getters instead.
   */
  public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
  {
    super.initDefaultValues(localRoot, globalRoot);
  }
  
  public Configuration getConfiguration()
  {
    return mConfiguration;
  }
  
  /**
   * Does nothing when the same instance is passed again, so no child is removed and re-added.
   */
  public void setConfiguration(Configuration inconfiguration)
  {
    if (mConfiguration != inconfiguration)
    {
      // -1 means there was no previous child, which selects the append branch below.
      int position = -1;
      if (mConfiguration != null)
      {
        // Saves the old child's index before removing it so the replacement lands in the same
        // slot. With children [configuration, stages], replacing the configuration removes index 0
        // and adds the new one back at index 0.
        position = getChildren().indexOf(mConfiguration);
        // The field is reassigned before remove_Child, which removes by the saved index, not
        // through the field.
        mConfiguration = inconfiguration;
        remove_Child(position, "configuration");
      }
      else
      {
        mConfiguration = inconfiguration;
      }
      if (position > -1) {
        add_Child(position, mConfiguration, "configuration");
      } else {
        // With no previous part, the new one is appended after all existing children.
        add_Child(mConfiguration, "configuration");
      }
    }
  }
  
  public Stages getStages()
  {
    return mStages;
  }
  
  /**
   * Same replace-in-place logic as setConfiguration, under the name "stages".
   */
  public void setStages(Stages instages)
  {
    if (mStages != instages)
    {
      int position = -1;
      if (mStages != null)
      {
        position = getChildren().indexOf(mStages);
        mStages = instages;
        remove_Child(position, "stages");
      }
      else
      {
        mStages = instages;
      }
      if (position > -1) {
        add_Child(position, mStages, "stages");
      } else {
        add_Child(mStages, "stages");
      }
    }
  }
  
  public PlayLists getPlaylists()
  {
    return mPlaylists;
  }
  
  /**
   * Same replace-in-place logic as setConfiguration, under the name "playlists".
   */
  public void setPlaylists(PlayLists inplaylists)
  {
    if (mPlaylists != inplaylists)
    {
      int position = -1;
      if (mPlaylists != null)
      {
        position = getChildren().indexOf(mPlaylists);
        mPlaylists = inplaylists;
        remove_Child(position, "playlists");
      }
      else
      {
        mPlaylists = inplaylists;
      }
      if (position > -1) {
        add_Child(position, mPlaylists, "playlists");
      } else {
        add_Child(mPlaylists, "playlists");
      }
    }
  }
  
  public Skins getSkins()
  {
    return mSkins;
  }
  
  /**
   * Same replace-in-place logic as setConfiguration, under the name "skins".
   */
  public void setSkins(Skins inskins)
  {
    if (mSkins != inskins)
    {
      int position = -1;
      if (mSkins != null)
      {
        position = getChildren().indexOf(mSkins);
        mSkins = inskins;
        remove_Child(position, "skins");
      }
      else
      {
        mSkins = inskins;
      }
      if (position > -1) {
        add_Child(position, mSkins, "skins");
      } else {
        add_Child(mSkins, "skins");
      }
    }
  }
  
  public AppFeatures getAppFeatures()
  {
    return mAppFeatures;
  }
  
  /**
   * Same replace-in-place logic as setConfiguration, under the name "appFeatures".
   */
  public void setAppFeatures(AppFeatures inappFeatures)
  {
    if (mAppFeatures != inappFeatures)
    {
      int position = -1;
      if (mAppFeatures != null)
      {
        position = getChildren().indexOf(mAppFeatures);
        mAppFeatures = inappFeatures;
        remove_Child(position, "appFeatures");
      }
      else
      {
        mAppFeatures = inappFeatures;
      }
      if (position > -1) {
        add_Child(position, mAppFeatures, "appFeatures");
      } else {
        add_Child(mAppFeatures, "appFeatures");
      }
    }
  }
  
  public Purchases getPurchases()
  {
    return mPurchases;
  }
  
  /**
   * Same replace-in-place logic as setConfiguration, under the name "purchases".
   */
  public void setPurchases(Purchases inpurchases)
  {
    if (mPurchases != inpurchases)
    {
      int position = -1;
      if (mPurchases != null)
      {
        position = getChildren().indexOf(mPurchases);
        mPurchases = inpurchases;
        remove_Child(position, "purchases");
      }
      else
      {
        mPurchases = inpurchases;
      }
      if (position > -1) {
        add_Child(position, mPurchases, "purchases");
      } else {
        add_Child(mPurchases, "purchases");
      }
    }
  }
  
  public Status getStatus()
  {
    return mStatus;
  }
  
  /**
   * Same replace-in-place logic as setConfiguration, under the name "status".
   */
  public void setStatus(Status instatus)
  {
    if (mStatus != instatus)
    {
      int position = -1;
      if (mStatus != null)
      {
        position = getChildren().indexOf(mStatus);
        mStatus = instatus;
        remove_Child(position, "status");
      }
      else
      {
        mStatus = instatus;
      }
      if (position > -1) {
        add_Child(position, mStatus, "status");
      } else {
        add_Child(mStatus, "status");
      }
    }
  }
  
  public boolean isShowWelcome()
  {
    // Returns false until a showWelcome wrapper exists.
    return mShowWelcome != null ? mShowWelcome.getValue() : false;
  }
  
  /**
   * Updates an existing wrapper in place. Only the first call creates a wrapper, with this node as
   * parent, and appends it as a child through setShowWelcomeWrapper.
   */
  public void setShowWelcome(boolean inshowWelcome)
  {
    if (mShowWelcome != null)
    {
      mShowWelcome.setValue(inshowWelcome);
      // Marks the wrapper as modified. A wrapper created on the first call does not go through
      // set_Changed here.
      mShowWelcome.set_Changed(true);
    }
    else
    {
      setShowWelcomeWrapper(new BooleanWrapper(this, inshowWelcome));
    }
  }
  
  public void setShowWelcomeWrapper(BooleanWrapper _ShowWelcome)
  {
    // Unlike the part setters, passing null removes the current wrapper and adds nothing, so
    // isShowWelcome returns false again.
    if (mShowWelcome != _ShowWelcome)
    {
      int position = -1;
      if (mShowWelcome != null)
      {
        position = getChildren().indexOf(mShowWelcome);
        remove_Child(position, "showWelcome");
      }
      mShowWelcome = _ShowWelcome;
      if (mShowWelcome != null)
      {
        // Stamps the property name on the wrapper itself before adding it, so get_PropertyName and
        // the reference walk both see "showWelcome".
        mShowWelcome.set_PropertyName("showWelcome");
        if (position > -1) {
          // Reinserts at the old wrapper's index when there was one; otherwise the wrapper is
          // appended.
          add_Child(position, mShowWelcome, "showWelcome");
        } else {
          add_Child(mShowWelcome, "showWelcome");
        }
      }
    }
  }
  
  public BooleanWrapper getShowWelcomeWrapper()
  {
    return mShowWelcome;
  }
  
  public boolean isIsUpdate()
  {
    // Returns false until an isUpdate wrapper exists.
    return mIsUpdate != null ? mIsUpdate.getValue() : false;
  }
  
  /**
   * Same in-place update or first-time creation as setShowWelcome.
   */
  public void setIsUpdate(boolean inisUpdate)
  {
    if (mIsUpdate != null)
    {
      mIsUpdate.setValue(inisUpdate);
      mIsUpdate.set_Changed(true);
    }
    else
    {
      setIsUpdateWrapper(new BooleanWrapper(this, inisUpdate));
    }
  }
  
  /**
   * Same remove, stamp and reinsert steps as setShowWelcomeWrapper, under "isUpdate"; null clears
   * the property.
   */
  public void setIsUpdateWrapper(BooleanWrapper _IsUpdate)
  {
    if (mIsUpdate != _IsUpdate)
    {
      int position = -1;
      if (mIsUpdate != null)
      {
        position = getChildren().indexOf(mIsUpdate);
        remove_Child(position, "isUpdate");
      }
      mIsUpdate = _IsUpdate;
      if (mIsUpdate != null)
      {
        mIsUpdate.set_PropertyName("isUpdate");
        if (position > -1) {
          add_Child(position, mIsUpdate, "isUpdate");
        } else {
          add_Child(mIsUpdate, "isUpdate");
        }
      }
    }
  }
  
  public BooleanWrapper getIsUpdateWrapper()
  {
    return mIsUpdate;
  }
  
  public int getAskForAppRate()
  {
    // Defaults to 5 rather than 0 when no wrapper exists.
    return mAskForAppRate != null ? mAskForAppRate.getValue() : 5;
  }
  
  /**
   * Writes through an existing IntegerWrapper, or creates one on the first call.
   */
  public void setAskForAppRate(int inaskForAppRate)
  {
    if (mAskForAppRate != null)
    {
      mAskForAppRate.setValue(inaskForAppRate);
      mAskForAppRate.set_Changed(true);
    }
    else
    {
      setAskForAppRateWrapper(new IntegerWrapper(this, inaskForAppRate));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper; clearing with null brings the getter back
   * to 5.
   */
  public void setAskForAppRateWrapper(IntegerWrapper _AskForAppRate)
  {
    if (mAskForAppRate != _AskForAppRate)
    {
      int position = -1;
      if (mAskForAppRate != null)
      {
        position = getChildren().indexOf(mAskForAppRate);
        remove_Child(position, "askForAppRate");
      }
      mAskForAppRate = _AskForAppRate;
      if (mAskForAppRate != null)
      {
        mAskForAppRate.set_PropertyName("askForAppRate");
        if (position > -1) {
          add_Child(position, mAskForAppRate, "askForAppRate");
        } else {
          add_Child(mAskForAppRate, "askForAppRate");
        }
      }
    }
  }
  
  public IntegerWrapper getAskForAppRateWrapper()
  {
    return mAskForAppRate;
  }
  
  public boolean isBetaTesting()
  {
    // Returns false until a betaTesting wrapper exists.
    return mBetaTesting != null ? mBetaTesting.getValue() : false;
  }
  
  public void setBetaTesting(boolean inbetaTesting)
  {
    if (mBetaTesting != null)
    {
      mBetaTesting.setValue(inbetaTesting);
      mBetaTesting.set_Changed(true);
    }
    else
    {
      setBetaTestingWrapper(new BooleanWrapper(this, inbetaTesting));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "betaTesting".
   */
  public void setBetaTestingWrapper(BooleanWrapper _BetaTesting)
  {
    if (mBetaTesting != _BetaTesting)
    {
      int position = -1;
      if (mBetaTesting != null)
      {
        position = getChildren().indexOf(mBetaTesting);
        remove_Child(position, "betaTesting");
      }
      mBetaTesting = _BetaTesting;
      if (mBetaTesting != null)
      {
        mBetaTesting.set_PropertyName("betaTesting");
        if (position > -1) {
          add_Child(position, mBetaTesting, "betaTesting");
        } else {
          add_Child(mBetaTesting, "betaTesting");
        }
      }
    }
  }
  
  public BooleanWrapper getBetaTestingWrapper()
  {
    return mBetaTesting;
  }
  
  public boolean isShowLimitHint()
  {
    // Defaults to true, the only boolean property here that does.
    return mShowLimitHint != null ? mShowLimitHint.getValue() : true;
  }
  
  /**
   * Same in-place update or first-time creation as setShowWelcome.
   */
  public void setShowLimitHint(boolean inshowLimitHint)
  {
    if (mShowLimitHint != null)
    {
      mShowLimitHint.setValue(inshowLimitHint);
      mShowLimitHint.set_Changed(true);
    }
    else
    {
      setShowLimitHintWrapper(new BooleanWrapper(this, inshowLimitHint));
    }
  }
  
  /**
   * Clearing with null makes isShowLimitHint return true again, not false.
   */
  public void setShowLimitHintWrapper(BooleanWrapper _ShowLimitHint)
  {
    if (mShowLimitHint != _ShowLimitHint)
    {
      int position = -1;
      if (mShowLimitHint != null)
      {
        position = getChildren().indexOf(mShowLimitHint);
        remove_Child(position, "showLimitHint");
      }
      mShowLimitHint = _ShowLimitHint;
      if (mShowLimitHint != null)
      {
        mShowLimitHint.set_PropertyName("showLimitHint");
        if (position > -1) {
          add_Child(position, mShowLimitHint, "showLimitHint");
        } else {
          add_Child(mShowLimitHint, "showLimitHint");
        }
      }
    }
  }
  
  public BooleanWrapper getShowLimitHintWrapper()
  {
    return mShowLimitHint;
  }
  
  public boolean isAppCrashDetected()
  {
    // Returns false until an appCrashDetected wrapper exists.
    return mAppCrashDetected != null ? mAppCrashDetected.getValue() : false;
  }
  
  public void setAppCrashDetected(boolean inappCrashDetected)
  {
    if (mAppCrashDetected != null)
    {
      mAppCrashDetected.setValue(inappCrashDetected);
      mAppCrashDetected.set_Changed(true);
    }
    else
    {
      setAppCrashDetectedWrapper(new BooleanWrapper(this, inappCrashDetected));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "appCrashDetected".
   */
  public void setAppCrashDetectedWrapper(BooleanWrapper _AppCrashDetected)
  {
    if (mAppCrashDetected != _AppCrashDetected)
    {
      int position = -1;
      if (mAppCrashDetected != null)
      {
        position = getChildren().indexOf(mAppCrashDetected);
        remove_Child(position, "appCrashDetected");
      }
      mAppCrashDetected = _AppCrashDetected;
      if (mAppCrashDetected != null)
      {
        mAppCrashDetected.set_PropertyName("appCrashDetected");
        if (position > -1) {
          add_Child(position, mAppCrashDetected, "appCrashDetected");
        } else {
          add_Child(mAppCrashDetected, "appCrashDetected");
        }
      }
    }
  }
  
  public BooleanWrapper getAppCrashDetectedWrapper()
  {
    return mAppCrashDetected;
  }
  
  public boolean isOnline()
  {
    // Returns false until an online wrapper exists.
    return mOnline != null ? mOnline.getValue() : false;
  }
  
  /**
   * Each call after the first changes the same wrapper object, so holders of getOnlineWrapper see
   * the new value.
   */
  public void setOnline(boolean inonline)
  {
    if (mOnline != null)
    {
      mOnline.setValue(inonline);
      mOnline.set_Changed(true);
    }
    else
    {
      setOnlineWrapper(new BooleanWrapper(this, inonline));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "online".
   */
  public void setOnlineWrapper(BooleanWrapper _Online)
  {
    if (mOnline != _Online)
    {
      int position = -1;
      if (mOnline != null)
      {
        position = getChildren().indexOf(mOnline);
        remove_Child(position, "online");
      }
      mOnline = _Online;
      if (mOnline != null)
      {
        mOnline.set_PropertyName("online");
        if (position > -1) {
          add_Child(position, mOnline, "online");
        } else {
          add_Child(mOnline, "online");
        }
      }
    }
  }
  
  public BooleanWrapper getOnlineWrapper()
  {
    return mOnline;
  }
  
  public boolean isRunningInBackground()
  {
    // Returns false until a runningInBackground wrapper exists.
    return mRunningInBackground != null ? mRunningInBackground.getValue() : false;
  }
  
  public void setRunningInBackground(boolean inrunningInBackground)
  {
    if (mRunningInBackground != null)
    {
      mRunningInBackground.setValue(inrunningInBackground);
      mRunningInBackground.set_Changed(true);
    }
    else
    {
      setRunningInBackgroundWrapper(new BooleanWrapper(this, inrunningInBackground));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "runningInBackground".
   */
  public void setRunningInBackgroundWrapper(BooleanWrapper _RunningInBackground)
  {
    if (mRunningInBackground != _RunningInBackground)
    {
      int position = -1;
      if (mRunningInBackground != null)
      {
        position = getChildren().indexOf(mRunningInBackground);
        remove_Child(position, "runningInBackground");
      }
      mRunningInBackground = _RunningInBackground;
      if (mRunningInBackground != null)
      {
        mRunningInBackground.set_PropertyName("runningInBackground");
        if (position > -1) {
          add_Child(position, mRunningInBackground, "runningInBackground");
        } else {
          add_Child(mRunningInBackground, "runningInBackground");
        }
      }
    }
  }
  
  public BooleanWrapper getRunningInBackgroundWrapper()
  {
    return mRunningInBackground;
  }
  
  public float getIOsVersion()
  {
    // Defaults to 6.0F when no wrapper exists; the value is held as a float.
    return mIOsVersion != null ? mIOsVersion.getValue() : 6.0F;
  }
  
  /**
   * Writes through an existing FloatWrapper, or creates one on the first call.
   */
  public void setIOsVersion(float iniOsVersion)
  {
    if (mIOsVersion != null)
    {
      mIOsVersion.setValue(iniOsVersion);
      mIOsVersion.set_Changed(true);
    }
    else
    {
      setIOsVersionWrapper(new FloatWrapper(this, iniOsVersion));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "iOsVersion"; clearing with null
   * brings the getter back to 6.0F.
   */
  public void setIOsVersionWrapper(FloatWrapper _IOsVersion)
  {
    if (mIOsVersion != _IOsVersion)
    {
      int position = -1;
      if (mIOsVersion != null)
      {
        position = getChildren().indexOf(mIOsVersion);
        remove_Child(position, "iOsVersion");
      }
      mIOsVersion = _IOsVersion;
      if (mIOsVersion != null)
      {
        mIOsVersion.set_PropertyName("iOsVersion");
        if (position > -1) {
          add_Child(position, mIOsVersion, "iOsVersion");
        } else {
          add_Child(mIOsVersion, "iOsVersion");
        }
      }
    }
  }
  
  public FloatWrapper getIOsVersionWrapper()
  {
    return mIOsVersion;
  }
  
  public boolean isIsSpeakerTesterApp()
  {
    // Returns false until an isSpeakerTesterApp wrapper exists.
    return mIsSpeakerTesterApp != null ? mIsSpeakerTesterApp.getValue() : false;
  }
  
  public void setIsSpeakerTesterApp(boolean inisSpeakerTesterApp)
  {
    if (mIsSpeakerTesterApp != null)
    {
      mIsSpeakerTesterApp.setValue(inisSpeakerTesterApp);
      mIsSpeakerTesterApp.set_Changed(true);
    }
    else
    {
      setIsSpeakerTesterAppWrapper(new BooleanWrapper(this, inisSpeakerTesterApp));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "isSpeakerTesterApp".
   */
  public void setIsSpeakerTesterAppWrapper(BooleanWrapper _IsSpeakerTesterApp)
  {
    if (mIsSpeakerTesterApp != _IsSpeakerTesterApp)
    {
      int position = -1;
      if (mIsSpeakerTesterApp != null)
      {
        position = getChildren().indexOf(mIsSpeakerTesterApp);
        remove_Child(position, "isSpeakerTesterApp");
      }
      mIsSpeakerTesterApp = _IsSpeakerTesterApp;
      if (mIsSpeakerTesterApp != null)
      {
        mIsSpeakerTesterApp.set_PropertyName("isSpeakerTesterApp");
        if (position > -1) {
          add_Child(position, mIsSpeakerTesterApp, "isSpeakerTesterApp");
        } else {
          add_Child(mIsSpeakerTesterApp, "isSpeakerTesterApp");
        }
      }
    }
  }
  
  public BooleanWrapper getIsSpeakerTesterAppWrapper()
  {
    return mIsSpeakerTesterApp;
  }
  
  public boolean isGuidedAccessActivated()
  {
    // Returns false until a guidedAccessActivated wrapper exists.
    return mGuidedAccessActivated != null ? mGuidedAccessActivated.getValue() : false;
  }
  
  public void setGuidedAccessActivated(boolean inguidedAccessActivated)
  {
    if (mGuidedAccessActivated != null)
    {
      mGuidedAccessActivated.setValue(inguidedAccessActivated);
      mGuidedAccessActivated.set_Changed(true);
    }
    else
    {
      setGuidedAccessActivatedWrapper(new BooleanWrapper(this, inguidedAccessActivated));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "guidedAccessActivated".
   */
  public void setGuidedAccessActivatedWrapper(BooleanWrapper _GuidedAccessActivated)
  {
    if (mGuidedAccessActivated != _GuidedAccessActivated)
    {
      int position = -1;
      if (mGuidedAccessActivated != null)
      {
        position = getChildren().indexOf(mGuidedAccessActivated);
        remove_Child(position, "guidedAccessActivated");
      }
      mGuidedAccessActivated = _GuidedAccessActivated;
      if (mGuidedAccessActivated != null)
      {
        mGuidedAccessActivated.set_PropertyName("guidedAccessActivated");
        if (position > -1) {
          add_Child(position, mGuidedAccessActivated, "guidedAccessActivated");
        } else {
          add_Child(mGuidedAccessActivated, "guidedAccessActivated");
        }
      }
    }
  }
  
  public BooleanWrapper getGuidedAccessActivatedWrapper()
  {
    return mGuidedAccessActivated;
  }
  
  public boolean isSetupDone()
  {
    // Returns false until a setupDone wrapper exists.
    return mSetupDone != null ? mSetupDone.getValue() : false;
  }
  
  /**
   * Same in-place update or first-time creation as setShowWelcome.
   */
  public void setSetupDone(boolean insetupDone)
  {
    if (mSetupDone != null)
    {
      mSetupDone.setValue(insetupDone);
      mSetupDone.set_Changed(true);
    }
    else
    {
      setSetupDoneWrapper(new BooleanWrapper(this, insetupDone));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "setupDone".
   */
  public void setSetupDoneWrapper(BooleanWrapper _SetupDone)
  {
    if (mSetupDone != _SetupDone)
    {
      int position = -1;
      if (mSetupDone != null)
      {
        position = getChildren().indexOf(mSetupDone);
        remove_Child(position, "setupDone");
      }
      mSetupDone = _SetupDone;
      if (mSetupDone != null)
      {
        mSetupDone.set_PropertyName("setupDone");
        if (position > -1) {
          add_Child(position, mSetupDone, "setupDone");
        } else {
          add_Child(mSetupDone, "setupDone");
        }
      }
    }
  }
  
  public BooleanWrapper getSetupDoneWrapper()
  {
    return mSetupDone;
  }
  
  public boolean isIphoneX()
  {
    // Returns false until an iphoneX wrapper exists.
    return mIphoneX != null ? mIphoneX.getValue() : false;
  }
  
  public void setIphoneX(boolean iniphoneX)
  {
    if (mIphoneX != null)
    {
      mIphoneX.setValue(iniphoneX);
      mIphoneX.set_Changed(true);
    }
    else
    {
      setIphoneXWrapper(new BooleanWrapper(this, iniphoneX));
    }
  }
  
  /**
   * Same wrapper replacement as setShowWelcomeWrapper, under "iphoneX"; a replacement keeps the
   * old wrapper's child index.
   */
  public void setIphoneXWrapper(BooleanWrapper _IphoneX)
  {
    if (mIphoneX != _IphoneX)
    {
      int position = -1;
      if (mIphoneX != null)
      {
        position = getChildren().indexOf(mIphoneX);
        remove_Child(position, "iphoneX");
      }
      mIphoneX = _IphoneX;
      if (mIphoneX != null)
      {
        mIphoneX.set_PropertyName("iphoneX");
        if (position > -1) {
          add_Child(position, mIphoneX, "iphoneX");
        } else {
          add_Child(mIphoneX, "iphoneX");
        }
      }
    }
  }
  
  /**
   * Returns the wrapper itself, or null if the property was never set; get_PropertyName relies on
   * this identity.
   */
  public BooleanWrapper getIphoneXWrapper()
  {
    return mIphoneX;
  }
}
