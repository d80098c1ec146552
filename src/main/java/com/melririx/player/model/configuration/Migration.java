/*
 * Keeps a set of persisted one-off flags and two text values as child wrapper objects of a model
 * part, each stored under a fixed property key. Every property follows one pattern. A plain getter
 * reads the wrapper or falls back to false or null. A plain setter updates the existing wrapper in
 * place or creates a new one. A wrapper setter swaps the child while keeping its slot in the
 * inherited children list. get_PropertyName maps a child wrapper back to its key by reference, so
 * the fields, the key constants and the children list must stay in step.
 */
package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Abstract, so only a subclass can be created. The children list, add_Child, remove_Child and the
 * property-name hooks all come from the parent model class. No abstract methods are declared here.
 */
public abstract class Migration extends MelririxModelPart 
{
	/**
	 * Element name returned by get_DefaultName. It is built in the namespace constant inherited
	 * from the superclass and is created once for all instances.
	 */
	public static final QName DEFAULT_QNAME = new QName( "Migration", DEFAULT_NAMESPACE );
	/**
	 * Property keys, one per wrapper field. Each key is written into its wrapper by
	 * set_PropertyName, passed to add_Child and remove_Child, and returned by get_PropertyName.
	 * Changing a value therefore changes the key under which that property is attached and looked
	 * up.
	 */
	public static final String PROPERTY_HIDDENIPODOLDSOURCE = "hiddenIPodOldSource";
	public static final String PROPERTY_IPHONETOBIGMENUTEXT = "iPhoneToBigMenuText";
	public static final String PROPERTY_SHOWEDVOLUMEINFOONIPOD = "showedVolumeInfoOnIpod";
	public static final String PROPERTY_IPADTOBIGMENUTEXT = "iPadToBigMenuText";
	public static final String PROPERTY_HINTFORSWIPEFORBACK = "hintForSwipeForBack";
	public static final String PROPERTY_HINTFORSWIPEFORVOLUMECONTROL = "hintForSwipeForVolumeControl";
	public static final String PROPERTY_HINTFORSWIPEFORPLAYLISTVIEW = "hintForSwipeForPlaylistView";
	public static final String PROPERTY_HINTFORSWIPEFORPLAYBUTTON = "hintForSwipeForPlayButton";
	public static final String PROPERTY_HINTFORSWIPEFORSKIPANDNEXTBUTTON = "hintForSwipeForSkipAndNextButton";
	public static final String PROPERTY_WELCOMEDEEZER = "welcomeDeezer";
	public static final String PROPERTY_HINTFORDEACTIVATESPEAKER = "hintForDeactivateSpeaker";
	public static final String PROPERTY_ASKFORRATINGOF_1_5_0 = "askForRatingOf_1_5_0";
	public static final String PROPERTY_HINTFORVOLUMECONTROLSETTING = "hintForVolumeControlSetting";
	public static final String PROPERTY_SWITCHEDONCLOSEAPPWHENOTHERAPPPLAYSMUSIC = "switchedOnCloseAppWhenOtherAppPlaysMusic";
	public static final String PROPERTY_ASKFORRATINGOF_1_5_3 = "askForRatingOf_1_5_3";
	public static final String PROPERTY_ASKFORRATINGOF_1_6_0 = "askForRatingOf_1_6_0";
	public static final String PROPERTY_DEACTIVATEDWHAALESOURCEONIPHONE = "deactivatedMelririxSourceOnIphone";
	public static final String PROPERTY_ASKFORRATINGOF_1_6_2 = "askForRatingOf_1_6_2";
	public static final String PROPERTY_ASKFORRATINGOF_1_6_3 = "askForRatingOf_1_6_3";
	public static final String PROPERTY_ASKFORRATINGOF_1_6_4 = "askForRatingOf_1_6_4";
	public static final String PROPERTY_ASKFORRATINGOF_1_6_5 = "askForRatingOf_1_6_5";
	public static final String PROPERTY_ASKFORRATINGOF_1_6_6 = "askForRatingOf_1_6_6";
	public static final String PROPERTY_ASKFORRATINGOF_1_7_0 = "askForRatingOf_1_7_0";
	/**
	 * These two keys belong to text values. Every other key in this list belongs to a boolean
	 * property.
	 */
	public static final String PROPERTY_NEWFEATURENAME = "newFeatureName";
	public static final String PROPERTY_NEWFEATURELINK = "newFeatureLink";
	public static final String PROPERTY_ASKFORRATINGOF_1_7_1 = "askForRatingOf_1_7_1";
	public static final String PROPERTY_NEWFEATUREISIMPROVEMENT = "newFeatureIsImprovement";
	public static final String PROPERTY_CHANGESIN_1_8_0 = "changesIn_1_8_0";
	public static final String PROPERTY_DEACTIVATEPHONECALLSETTING = "deactivatePhoneCallSetting";
	/**
	 * Each field is null until its setter runs, and null means "never set". The is-getters turn
	 * null into false, so use the matching get...Wrapper and test for null to tell an unset flag
	 * from one stored as false.
	 */
	private BooleanWrapper mHiddenIPodOldSource;
	private BooleanWrapper mIPhoneToBigMenuText;
	private BooleanWrapper mShowedVolumeInfoOnIpod;
	private BooleanWrapper mIPadToBigMenuText;
	private BooleanWrapper mHintForSwipeForBack;
	private BooleanWrapper mHintForSwipeForVolumeControl;
	private BooleanWrapper mHintForSwipeForPlaylistView;
	private BooleanWrapper mHintForSwipeForPlayButton;
	private BooleanWrapper mHintForSwipeForSkipAndNextButton;
	private BooleanWrapper mWelcomeDeezer;
	private BooleanWrapper mHintForDeactivateSpeaker;
	private BooleanWrapper mAskForRatingOf_1_5_0;
	private BooleanWrapper mHintForVolumeControlSetting;
	private BooleanWrapper mSwitchedOnCloseAppWhenOtherAppPlaysMusic;
	private BooleanWrapper mAskForRatingOf_1_5_3;
	private BooleanWrapper mAskForRatingOf_1_6_0;
	private BooleanWrapper mDeactivatedMelririxSourceOnIphone;
	private BooleanWrapper mAskForRatingOf_1_6_2;
	private BooleanWrapper mAskForRatingOf_1_6_3;
	private BooleanWrapper mAskForRatingOf_1_6_4;
	private BooleanWrapper mAskForRatingOf_1_6_5;
	private BooleanWrapper mAskForRatingOf_1_6_6;
	private BooleanWrapper mAskForRatingOf_1_7_0;
	/**
	 * Unlike the boolean wrappers, these two text wrappers make their getters report null rather
	 * than false when unset.
	 */
	private StringWrapper mNewFeatureName;
	private StringWrapper mNewFeatureLink;
	private BooleanWrapper mAskForRatingOf_1_7_1;
	private BooleanWrapper mNewFeatureIsImprovement;
	private BooleanWrapper mChangesIn_1_8_0;
	private BooleanWrapper mDeactivatePhoneCallSetting;
	
	/**
	 * The parent goes straight to the superclass. No wrapper is created here, so a new instance
	 * starts with every property unset and every is-getter returning false.
	 */
	public Migration(DefaultModelPart parent){ super(parent); }
	
	/**
	 * Returns this abstract type even when called on a subclass, because the class literal is
	 * fixed rather than taken from getClass().
	 */
	public Class get_ModelPartClass()
	{
		return Migration.class;
	}
	
	@Override
	public String get_PropertyName(ModelPart containedChild)
	{
		// Walks the properties in declaration order and compares each wrapper to the argument by
		// reference. The first match wins, and an equal but distinct wrapper is not recognised. A
		// child that matches none falls through to the superclass. Unset wrappers are null, so a
		// null argument matches the first unset property: with only the first flag set, null
		// yields the second key.
		return  getHiddenIPodOldSourceWrapper() == containedChild ? PROPERTY_HIDDENIPODOLDSOURCE : 
				getIPhoneToBigMenuTextWrapper() == containedChild ? PROPERTY_IPHONETOBIGMENUTEXT : 
				getShowedVolumeInfoOnIpodWrapper() == containedChild ? PROPERTY_SHOWEDVOLUMEINFOONIPOD : 
				getIPadToBigMenuTextWrapper() == containedChild ? PROPERTY_IPADTOBIGMENUTEXT : 
				getHintForSwipeForBackWrapper() == containedChild ? PROPERTY_HINTFORSWIPEFORBACK : 
				getHintForSwipeForVolumeControlWrapper() == containedChild ? PROPERTY_HINTFORSWIPEFORVOLUMECONTROL : 
				getHintForSwipeForPlaylistViewWrapper() == containedChild ? PROPERTY_HINTFORSWIPEFORPLAYLISTVIEW : 
				getHintForSwipeForPlayButtonWrapper() == containedChild ? PROPERTY_HINTFORSWIPEFORPLAYBUTTON : 
				getHintForSwipeForSkipAndNextButtonWrapper() == containedChild ? PROPERTY_HINTFORSWIPEFORSKIPANDNEXTBUTTON : 
				getWelcomeDeezerWrapper() == containedChild ? PROPERTY_WELCOMEDEEZER : 
				getHintForDeactivateSpeakerWrapper() == containedChild ? PROPERTY_HINTFORDEACTIVATESPEAKER : 
				getAskForRatingOf_1_5_0Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_5_0 : 
				getHintForVolumeControlSettingWrapper() == containedChild ? PROPERTY_HINTFORVOLUMECONTROLSETTING : 
				getSwitchedOnCloseAppWhenOtherAppPlaysMusicWrapper() == containedChild ? PROPERTY_SWITCHEDONCLOSEAPPWHENOTHERAPPPLAYSMUSIC : 
				getAskForRatingOf_1_5_3Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_5_3 : 
				getAskForRatingOf_1_6_0Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_6_0 : 
				getDeactivatedMelririxSourceOnIphoneWrapper() == containedChild ? PROPERTY_DEACTIVATEDWHAALESOURCEONIPHONE : 
				getAskForRatingOf_1_6_2Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_6_2 : 
				getAskForRatingOf_1_6_3Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_6_3 : 
				getAskForRatingOf_1_6_4Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_6_4 : 
				getAskForRatingOf_1_6_5Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_6_5 : 
				getAskForRatingOf_1_6_6Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_6_6 : 
				getAskForRatingOf_1_7_0Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_7_0 : 
				getNewFeatureNameWrapper() == containedChild ? PROPERTY_NEWFEATURENAME : 
				getNewFeatureLinkWrapper() == containedChild ? PROPERTY_NEWFEATURELINK : 
				getAskForRatingOf_1_7_1Wrapper() == containedChild ? PROPERTY_ASKFORRATINGOF_1_7_1 : 
				getNewFeatureIsImprovementWrapper() == containedChild ? PROPERTY_NEWFEATUREISIMPROVEMENT : 
				getChangesIn_1_8_0Wrapper() == containedChild ? PROPERTY_CHANGESIN_1_8_0 : 
				getDeactivatePhoneCallSettingWrapper() == containedChild ? PROPERTY_DEACTIVATEPHONECALLSETTING : 
				super.get_PropertyName( containedChild );
	}
	
	/**
	 * Hands back the shared static QName, so every call returns the same instance.
	 */
	@Override
	public QName get_DefaultName(){ return DEFAULT_QNAME; }

	/**
	 * Returns a fixed URI-form class identifier that ends in the configuration path and this class
	 * name. It is the same for every subclass.
	 */
	@Override
	public String get_EClassName(){ return "http://www.airsuite.de#//configuration/Migration"; }
	
	@Override
	public String toString()
	{
		// Describes the instance by the first flag's wrapper only. While that wrapper is null the
		// result is the literal "New", whatever the other properties hold.
		BooleanWrapper o = getHiddenIPodOldSourceWrapper();
		return o != null ? o.toString() : "New";
	}
	
	/**
	 * Only delegates to the superclass. No property gets a default here, so the wrappers stay null
	 * and the getters report false or null until a setter runs.
	 */
	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot)
	{
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	/**
	 * Returns false both when the flag was stored as false and when no wrapper exists yet; the
	 * wrapper getter below is the only way to tell them apart.
	 */
	public boolean isHiddenIPodOldSource()
	{
		return mHiddenIPodOldSource != null ? mHiddenIPodOldSource.getValue() : false;
	}

	/**
	 * Takes one of two paths. If a wrapper is present, the value is written into it and it is
	 * marked changed, keeping the same child object. Otherwise a new wrapper owned by this part is
	 * built and passed to the wrapper setter below. That setter is the only place that adds it to
	 * the children.
	 */
	public void setHiddenIPodOldSource(boolean inhiddenIPodOldSource)
	{
		if(mHiddenIPodOldSource != null){
			mHiddenIPodOldSource.setValue(inhiddenIPodOldSource);
			// Marked explicitly because this in-place path never reaches add_Child. The creation
			// path in the else branch does not make this call.
			mHiddenIPodOldSource.set_Changed( true );
		}else{
			setHiddenIPodOldSourceWrapper(new BooleanWrapper(this, inhiddenIPodOldSource));
		}
	}
	
	/**
	 * Replaces the child for this property. Example: if the old wrapper sits at index 3 of the
	 * children, it is removed from index 3 and the new one is inserted at index 3, so the other
	 * children keep their order. With no old wrapper the new one is appended instead.
	 */
	public void setHiddenIPodOldSourceWrapper(BooleanWrapper _HiddenIPodOldSource)
	{
		// Reference check: passing the wrapper already held does nothing, so the wrapper is never
		// removed and re-added to itself.
		if(mHiddenIPodOldSource != _HiddenIPodOldSource){
			// -1 means there is no slot to reuse and selects the appending branch further down.
			int position = -1;
			if(mHiddenIPodOldSource != null){
				// The index must be read before removal, because afterwards the old wrapper is no
				// longer among the children.
				position = getChildren().indexOf(mHiddenIPodOldSource);
				remove_Child(position, PROPERTY_HIDDENIPODOLDSOURCE);
			}
			// A null argument stops after this assignment: the old child is gone and nothing is
			// added, so the property reads as unset again.
			mHiddenIPodOldSource = _HiddenIPodOldSource;
			if(mHiddenIPodOldSource != null){
				// The key is written into the wrapper before add_Child receives it, so the wrapper
				// already carries its name when it is attached.
				mHiddenIPodOldSource.set_PropertyName(PROPERTY_HIDDENIPODOLDSOURCE);
				// A slot is reused only for an index of zero or more from the earlier lookup. A
				// first-time set keeps -1 and appends.
				if(position > -1){
					add_Child(position, mHiddenIPodOldSource, PROPERTY_HIDDENIPODOLDSOURCE);
				}else{
					add_Child(mHiddenIPodOldSource, PROPERTY_HIDDENIPODOLDSOURCE);
				}
			}
		}
	}
	
	/**
	 * Returns the field itself, which may be null. Callers that must tell "unset" from "false"
	 * should test this for null instead of using the is-getter.
	 */
	public BooleanWrapper getHiddenIPodOldSourceWrapper()
	{
		return mHiddenIPodOldSource;
	}
	
	public boolean isIPhoneToBigMenuText()
	{
		// Uses the same fallback as the first flag, so an unset wrapper reads as false.
		return mIPhoneToBigMenuText != null ? mIPhoneToBigMenuText.getValue() : false;
	}

	/**
	 * Writes in place when a wrapper exists. Otherwise it creates one and hands it to the wrapper
	 * setter below, which gives it its key and a place among the children.
	 */
	public void setIPhoneToBigMenuText(boolean iniPhoneToBigMenuText)
	{
		if(mIPhoneToBigMenuText != null){
			mIPhoneToBigMenuText.setValue(iniPhoneToBigMenuText);
			mIPhoneToBigMenuText.set_Changed( true );
		}else{
			setIPhoneToBigMenuTextWrapper(new BooleanWrapper(this, iniPhoneToBigMenuText));
		}
	}
	
	/**
	 * Swaps the child for this key and reuses the old wrapper's index when there is one. A null
	 * argument only detaches the current wrapper.
	 */
	public void setIPhoneToBigMenuTextWrapper(BooleanWrapper _IPhoneToBigMenuText)
	{
		if(mIPhoneToBigMenuText != _IPhoneToBigMenuText){
			int position = -1;
			if(mIPhoneToBigMenuText != null){
				position = getChildren().indexOf(mIPhoneToBigMenuText);
				remove_Child(position, PROPERTY_IPHONETOBIGMENUTEXT);
			}
			mIPhoneToBigMenuText = _IPhoneToBigMenuText;
			if(mIPhoneToBigMenuText != null){
				mIPhoneToBigMenuText.set_PropertyName(PROPERTY_IPHONETOBIGMENUTEXT);
				if(position > -1){
					add_Child(position, mIPhoneToBigMenuText, PROPERTY_IPHONETOBIGMENUTEXT);
				}else{
					add_Child(mIPhoneToBigMenuText, PROPERTY_IPHONETOBIGMENUTEXT);
				}
			}
		}
	}
	
	/**
	 * Plain field read; it stays null until the first set.
	 */
	public BooleanWrapper getIPhoneToBigMenuTextWrapper()
	{
		return mIPhoneToBigMenuText;
	}
	
	public boolean isShowedVolumeInfoOnIpod()
	{
		// A missing wrapper reads as false, so a freshly constructed instance reports false here.
		return mShowedVolumeInfoOnIpod != null ? mShowedVolumeInfoOnIpod.getValue() : false;
	}

	public void setShowedVolumeInfoOnIpod(boolean inshowedVolumeInfoOnIpod)
	{
		if(mShowedVolumeInfoOnIpod != null){
			mShowedVolumeInfoOnIpod.setValue(inshowedVolumeInfoOnIpod);
			mShowedVolumeInfoOnIpod.set_Changed( true );
		}else{
			// The new wrapper is built with this part as its owner, but it is attached only inside
			// the wrapper setter, not here.
			setShowedVolumeInfoOnIpodWrapper(new BooleanWrapper(this, inshowedVolumeInfoOnIpod));
		}
	}
	
	public void setShowedVolumeInfoOnIpodWrapper(BooleanWrapper _ShowedVolumeInfoOnIpod)
	{
		if(mShowedVolumeInfoOnIpod != _ShowedVolumeInfoOnIpod){
			int position = -1;
			if(mShowedVolumeInfoOnIpod != null){
				// Captured before remove_Child so the replacement can go back into the same slot
				// among the children.
				position = getChildren().indexOf(mShowedVolumeInfoOnIpod);
				remove_Child(position, PROPERTY_SHOWEDVOLUMEINFOONIPOD);
			}
			mShowedVolumeInfoOnIpod = _ShowedVolumeInfoOnIpod;
			if(mShowedVolumeInfoOnIpod != null){
				mShowedVolumeInfoOnIpod.set_PropertyName(PROPERTY_SHOWEDVOLUMEINFOONIPOD);
				if(position > -1){
					add_Child(position, mShowedVolumeInfoOnIpod, PROPERTY_SHOWEDVOLUMEINFOONIPOD);
				}else{
					add_Child(mShowedVolumeInfoOnIpod, PROPERTY_SHOWEDVOLUMEINFOONIPOD);
				}
			}
		}
	}
	
	public BooleanWrapper getShowedVolumeInfoOnIpodWrapper()
	{
		return mShowedVolumeInfoOnIpod;
	}
	
	public boolean isIPadToBigMenuText()
	{
		return mIPadToBigMenuText != null ? mIPadToBigMenuText.getValue() : false;
	}

	public void setIPadToBigMenuText(boolean iniPadToBigMenuText)
	{
		// Reusing the existing wrapper means a plain value change leaves the children list and its
		// order untouched.
		if(mIPadToBigMenuText != null){
			mIPadToBigMenuText.setValue(iniPadToBigMenuText);
			mIPadToBigMenuText.set_Changed( true );
		}else{
			setIPadToBigMenuTextWrapper(new BooleanWrapper(this, iniPadToBigMenuText));
		}
	}
	
	public void setIPadToBigMenuTextWrapper(BooleanWrapper _IPadToBigMenuText)
	{
		// Passing the same instance does nothing. Any other value, including null, first detaches
		// the current wrapper.
		if(mIPadToBigMenuText != _IPadToBigMenuText){
			int position = -1;
			if(mIPadToBigMenuText != null){
				position = getChildren().indexOf(mIPadToBigMenuText);
				remove_Child(position, PROPERTY_IPADTOBIGMENUTEXT);
			}
			mIPadToBigMenuText = _IPadToBigMenuText;
			if(mIPadToBigMenuText != null){
				mIPadToBigMenuText.set_PropertyName(PROPERTY_IPADTOBIGMENUTEXT);
				if(position > -1){
					add_Child(position, mIPadToBigMenuText, PROPERTY_IPADTOBIGMENUTEXT);
				}else{
					add_Child(mIPadToBigMenuText, PROPERTY_IPADTOBIGMENUTEXT);
				}
			}
		}
	}
	
	public BooleanWrapper getIPadToBigMenuTextWrapper()
	{
		return mIPadToBigMenuText;
	}
	
	public boolean isHintForSwipeForBack()
	{
		return mHintForSwipeForBack != null ? mHintForSwipeForBack.getValue() : false;
	}

	/**
	 * Setting false on a never-set flag still creates and attaches a wrapper. The property then
	 * exists with value false instead of staying absent, although the is-getter returns false
	 * either way.
	 */
	public void setHintForSwipeForBack(boolean inhintForSwipeForBack)
	{
		if(mHintForSwipeForBack != null){
			mHintForSwipeForBack.setValue(inhintForSwipeForBack);
			mHintForSwipeForBack.set_Changed( true );
		}else{
			setHintForSwipeForBackWrapper(new BooleanWrapper(this, inhintForSwipeForBack));
		}
	}
	
	public void setHintForSwipeForBackWrapper(BooleanWrapper _HintForSwipeForBack)
	{
		if(mHintForSwipeForBack != _HintForSwipeForBack){
			int position = -1;
			if(mHintForSwipeForBack != null){
				position = getChildren().indexOf(mHintForSwipeForBack);
				remove_Child(position, PROPERTY_HINTFORSWIPEFORBACK);
			}
			// After this assignment, get_PropertyName maps the new wrapper to this key and no
			// longer recognises the old one.
			mHintForSwipeForBack = _HintForSwipeForBack;
			if(mHintForSwipeForBack != null){
				mHintForSwipeForBack.set_PropertyName(PROPERTY_HINTFORSWIPEFORBACK);
				if(position > -1){
					add_Child(position, mHintForSwipeForBack, PROPERTY_HINTFORSWIPEFORBACK);
				}else{
					add_Child(mHintForSwipeForBack, PROPERTY_HINTFORSWIPEFORBACK);
				}
			}
		}
	}
	
	public BooleanWrapper getHintForSwipeForBackWrapper()
	{
		return mHintForSwipeForBack;
	}
	
	public boolean isHintForSwipeForVolumeControl()
	{
		// Returns false when unset, the same as every other boolean property in this class.
		return mHintForSwipeForVolumeControl != null ? mHintForSwipeForVolumeControl.getValue() : false;
	}

	public void setHintForSwipeForVolumeControl(boolean inhintForSwipeForVolumeControl)
	{
		if(mHintForSwipeForVolumeControl != null){
			mHintForSwipeForVolumeControl.setValue(inhintForSwipeForVolumeControl);
			mHintForSwipeForVolumeControl.set_Changed( true );
		}else{
			setHintForSwipeForVolumeControlWrapper(new BooleanWrapper(this, inhintForSwipeForVolumeControl));
		}
	}
	
	/**
	 * Uses the same remove-then-insert sequence as the other wrapper setters. get_PropertyName
	 * relies on each field holding exactly the wrapper attached under its key, so the field and
	 * the children must change together.
	 */
	public void setHintForSwipeForVolumeControlWrapper(BooleanWrapper _HintForSwipeForVolumeControl)
	{
		if(mHintForSwipeForVolumeControl != _HintForSwipeForVolumeControl){
			int position = -1;
			if(mHintForSwipeForVolumeControl != null){
				position = getChildren().indexOf(mHintForSwipeForVolumeControl);
				remove_Child(position, PROPERTY_HINTFORSWIPEFORVOLUMECONTROL);
			}
			mHintForSwipeForVolumeControl = _HintForSwipeForVolumeControl;
			if(mHintForSwipeForVolumeControl != null){
				mHintForSwipeForVolumeControl.set_PropertyName(PROPERTY_HINTFORSWIPEFORVOLUMECONTROL);
				if(position > -1){
					add_Child(position, mHintForSwipeForVolumeControl, PROPERTY_HINTFORSWIPEFORVOLUMECONTROL);
				}else{
					add_Child(mHintForSwipeForVolumeControl, PROPERTY_HINTFORSWIPEFORVOLUMECONTROL);
				}
			}
		}
	}
	
	public BooleanWrapper getHintForSwipeForVolumeControlWrapper()
	{
		return mHintForSwipeForVolumeControl;
	}
	
	public boolean isHintForSwipeForPlaylistView()
	{
		// Null-safe read; the value defaults to false until a wrapper has been attached.
		return mHintForSwipeForPlaylistView != null ? mHintForSwipeForPlaylistView.getValue() : false;
	}

	public void setHintForSwipeForPlaylistView(boolean inhintForSwipeForPlaylistView)
	{
		if(mHintForSwipeForPlaylistView != null){
			mHintForSwipeForPlaylistView.setValue(inhintForSwipeForPlaylistView);
			mHintForSwipeForPlaylistView.set_Changed( true );
		}else{
			setHintForSwipeForPlaylistViewWrapper(new BooleanWrapper(this, inhintForSwipeForPlaylistView));
		}
	}
	
	public void setHintForSwipeForPlaylistViewWrapper(BooleanWrapper _HintForSwipeForPlaylistView)
	{
		if(mHintForSwipeForPlaylistView != _HintForSwipeForPlaylistView){
			int position = -1;
			if(mHintForSwipeForPlaylistView != null){
				position = getChildren().indexOf(mHintForSwipeForPlaylistView);
				// Removal receives the key as well as the index. It is the same key later given to
				// add_Child for the replacement.
				remove_Child(position, PROPERTY_HINTFORSWIPEFORPLAYLISTVIEW);
			}
			mHintForSwipeForPlaylistView = _HintForSwipeForPlaylistView;
			if(mHintForSwipeForPlaylistView != null){
				mHintForSwipeForPlaylistView.set_PropertyName(PROPERTY_HINTFORSWIPEFORPLAYLISTVIEW);
				if(position > -1){
					add_Child(position, mHintForSwipeForPlaylistView, PROPERTY_HINTFORSWIPEFORPLAYLISTVIEW);
				}else{
					// The appending branch runs when there was no previous wrapper, for example on
					// the first set of a fresh instance, where position stays -1.
					add_Child(mHintForSwipeForPlaylistView, PROPERTY_HINTFORSWIPEFORPLAYLISTVIEW);
				}
			}
		}
	}
	
	public BooleanWrapper getHintForSwipeForPlaylistViewWrapper()
	{
		return mHintForSwipeForPlaylistView;
	}
	
	public boolean isHintForSwipeForPlayButton()
	{
		// Returns false when no wrapper exists; otherwise it returns the value stored in the
		// wrapper.
		return mHintForSwipeForPlayButton != null ? mHintForSwipeForPlayButton.getValue() : false;
	}

	public void setHintForSwipeForPlayButton(boolean inhintForSwipeForPlayButton)
	{
		if(mHintForSwipeForPlayButton != null){
			mHintForSwipeForPlayButton.setValue(inhintForSwipeForPlayButton);
			mHintForSwipeForPlayButton.set_Changed( true );
		}else{
			setHintForSwipeForPlayButtonWrapper(new BooleanWrapper(this, inhintForSwipeForPlayButton));
		}
	}
	
	/**
	 * Example: when the field holds wrapper A and B is passed, A is detached and B takes A's slot.
	 * Passing B again afterwards changes nothing because of the identity check.
	 */
	public void setHintForSwipeForPlayButtonWrapper(BooleanWrapper _HintForSwipeForPlayButton)
	{
		if(mHintForSwipeForPlayButton != _HintForSwipeForPlayButton){
			int position = -1;
			if(mHintForSwipeForPlayButton != null){
				position = getChildren().indexOf(mHintForSwipeForPlayButton);
				remove_Child(position, PROPERTY_HINTFORSWIPEFORPLAYBUTTON);
			}
			mHintForSwipeForPlayButton = _HintForSwipeForPlayButton;
			if(mHintForSwipeForPlayButton != null){
				mHintForSwipeForPlayButton.set_PropertyName(PROPERTY_HINTFORSWIPEFORPLAYBUTTON);
				if(position > -1){
					add_Child(position, mHintForSwipeForPlayButton, PROPERTY_HINTFORSWIPEFORPLAYBUTTON);
				}else{
					add_Child(mHintForSwipeForPlayButton, PROPERTY_HINTFORSWIPEFORPLAYBUTTON);
				}
			}
		}
	}
	
	public BooleanWrapper getHintForSwipeForPlayButtonWrapper()
	{
		return mHintForSwipeForPlayButton;
	}
	
	public boolean isHintForSwipeForSkipAndNextButton()
	{
		// Follows the same null fallback to false as the other boolean properties.
		return mHintForSwipeForSkipAndNextButton != null ? mHintForSwipeForSkipAndNextButton.getValue() : false;
	}

	public void setHintForSwipeForSkipAndNextButton(boolean inhintForSwipeForSkipAndNextButton)
	{
		if(mHintForSwipeForSkipAndNextButton != null){
			mHintForSwipeForSkipAndNextButton.setValue(inhintForSwipeForSkipAndNextButton);
			mHintForSwipeForSkipAndNextButton.set_Changed( true );
		}else{
			// Only reached while the field is null. The wrapper setter then appends the new child,
			// because there is no earlier index to reuse.
			setHintForSwipeForSkipAndNextButtonWrapper(new BooleanWrapper(this, inhintForSwipeForSkipAndNextButton));
		}
	}
	
	public void setHintForSwipeForSkipAndNextButtonWrapper(BooleanWrapper _HintForSwipeForSkipAndNextButton)
	{
		if(mHintForSwipeForSkipAndNextButton != _HintForSwipeForSkipAndNextButton){
			int position = -1;
			if(mHintForSwipeForSkipAndNextButton != null){
				position = getChildren().indexOf(mHintForSwipeForSkipAndNextButton);
				remove_Child(position, PROPERTY_HINTFORSWIPEFORSKIPANDNEXTBUTTON);
			}
			mHintForSwipeForSkipAndNextButton = _HintForSwipeForSkipAndNextButton;
			if(mHintForSwipeForSkipAndNextButton != null){
				mHintForSwipeForSkipAndNextButton.set_PropertyName(PROPERTY_HINTFORSWIPEFORSKIPANDNEXTBUTTON);
				if(position > -1){
					add_Child(position, mHintForSwipeForSkipAndNextButton, PROPERTY_HINTFORSWIPEFORSKIPANDNEXTBUTTON);
				}else{
					add_Child(mHintForSwipeForSkipAndNextButton, PROPERTY_HINTFORSWIPEFORSKIPANDNEXTBUTTON);
				}
			}
		}
	}
	
	public BooleanWrapper getHintForSwipeForSkipAndNextButtonWrapper()
	{
		return mHintForSwipeForSkipAndNextButton;
	}
	
	public boolean isWelcomeDeezer()
	{
		// Unset reads as false, so code checking this flag cannot tell "never stored" from "stored
		// false" without the wrapper getter.
		return mWelcomeDeezer != null ? mWelcomeDeezer.getValue() : false;
	}

	public void setWelcomeDeezer(boolean inwelcomeDeezer)
	{
		if(mWelcomeDeezer != null){
			mWelcomeDeezer.setValue(inwelcomeDeezer);
			mWelcomeDeezer.set_Changed( true );
		}else{
			setWelcomeDeezerWrapper(new BooleanWrapper(this, inwelcomeDeezer));
		}
	}
	
	/**
	 * Same swap rules as the other wrapper setters: the old child's index is kept, the same
	 * instance is a no-op, and null detaches.
	 */
	public void setWelcomeDeezerWrapper(BooleanWrapper _WelcomeDeezer)
	{
		if(mWelcomeDeezer != _WelcomeDeezer){
			int position = -1;
			if(mWelcomeDeezer != null){
				position = getChildren().indexOf(mWelcomeDeezer);
				remove_Child(position, PROPERTY_WELCOMEDEEZER);
			}
			mWelcomeDeezer = _WelcomeDeezer;
			if(mWelcomeDeezer != null){
				mWelcomeDeezer.set_PropertyName(PROPERTY_WELCOMEDEEZER);
				if(position > -1){
					add_Child(position, mWelcomeDeezer, PROPERTY_WELCOMEDEEZER);
				}else{
					add_Child(mWelcomeDeezer, PROPERTY_WELCOMEDEEZER);
				}
			}
		}
	}
	
	public BooleanWrapper getWelcomeDeezerWrapper()
	{
		return mWelcomeDeezer;
	}
	
	public boolean isHintForDeactivateSpeaker()
	{
		// Null-safe read with false as the default.
		return mHintForDeactivateSpeaker != null ? mHintForDeactivateSpeaker.getValue() : false;
	}

	public void setHintForDeactivateSpeaker(boolean inhintForDeactivateSpeaker)
	{
		if(mHintForDeactivateSpeaker != null){
			mHintForDeactivateSpeaker.setValue(inhintForDeactivateSpeaker);
			// Marking the existing wrapper changed is the only change signal on this path; no
			// child is added or removed.
			mHintForDeactivateSpeaker.set_Changed( true );
		}else{
			setHintForDeactivateSpeakerWrapper(new BooleanWrapper(this, inhintForDeactivateSpeaker));
		}
	}
	
	public void setHintForDeactivateSpeakerWrapper(BooleanWrapper _HintForDeactivateSpeaker)
	{
		if(mHintForDeactivateSpeaker != _HintForDeactivateSpeaker){
			int position = -1;
			if(mHintForDeactivateSpeaker != null){
				position = getChildren().indexOf(mHintForDeactivateSpeaker);
				remove_Child(position, PROPERTY_HINTFORDEACTIVATESPEAKER);
			}
			mHintForDeactivateSpeaker = _HintForDeactivateSpeaker;
			if(mHintForDeactivateSpeaker != null){
				mHintForDeactivateSpeaker.set_PropertyName(PROPERTY_HINTFORDEACTIVATESPEAKER);
				if(position > -1){
					add_Child(position, mHintForDeactivateSpeaker, PROPERTY_HINTFORDEACTIVATESPEAKER);
				}else{
					add_Child(mHintForDeactivateSpeaker, PROPERTY_HINTFORDEACTIVATESPEAKER);
				}
			}
		}
	}
	
	public BooleanWrapper getHintForDeactivateSpeakerWrapper()
	{
		return mHintForDeactivateSpeaker;
	}
	
	public boolean isAskForRatingOf_1_5_0()
	{
		// Each version-suffixed flag is an independent property with its own key and wrapper.
		// Setting one leaves the others untouched.
		return mAskForRatingOf_1_5_0 != null ? mAskForRatingOf_1_5_0.getValue() : false;
	}

	public void setAskForRatingOf_1_5_0(boolean inaskForRatingOf_1_5_0)
	{
		if(mAskForRatingOf_1_5_0 != null){
			mAskForRatingOf_1_5_0.setValue(inaskForRatingOf_1_5_0);
			mAskForRatingOf_1_5_0.set_Changed( true );
		}else{
			setAskForRatingOf_1_5_0Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_5_0));
		}
	}
	
	/**
	 * Replaces only this flag's wrapper. The version-suffixed flags do not share a wrapper or a
	 * slot.
	 */
	public void setAskForRatingOf_1_5_0Wrapper(BooleanWrapper _AskForRatingOf_1_5_0)
	{
		if(mAskForRatingOf_1_5_0 != _AskForRatingOf_1_5_0){
			int position = -1;
			if(mAskForRatingOf_1_5_0 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_5_0);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_5_0);
			}
			mAskForRatingOf_1_5_0 = _AskForRatingOf_1_5_0;
			if(mAskForRatingOf_1_5_0 != null){
				mAskForRatingOf_1_5_0.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_5_0);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_5_0, PROPERTY_ASKFORRATINGOF_1_5_0);
				}else{
					add_Child(mAskForRatingOf_1_5_0, PROPERTY_ASKFORRATINGOF_1_5_0);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_5_0Wrapper()
	{
		return mAskForRatingOf_1_5_0;
	}
	
	public boolean isHintForVolumeControlSetting()
	{
		// False when unset, like the flags before it.
		return mHintForVolumeControlSetting != null ? mHintForVolumeControlSetting.getValue() : false;
	}

	public void setHintForVolumeControlSetting(boolean inhintForVolumeControlSetting)
	{
		if(mHintForVolumeControlSetting != null){
			mHintForVolumeControlSetting.setValue(inhintForVolumeControlSetting);
			mHintForVolumeControlSetting.set_Changed( true );
		}else{
			setHintForVolumeControlSettingWrapper(new BooleanWrapper(this, inhintForVolumeControlSetting));
		}
	}
	
	/**
	 * Reuses the existing child index when replacing. On a first attach the wrapper goes to the
	 * end of the children.
	 */
	public void setHintForVolumeControlSettingWrapper(BooleanWrapper _HintForVolumeControlSetting)
	{
		if(mHintForVolumeControlSetting != _HintForVolumeControlSetting){
			int position = -1;
			if(mHintForVolumeControlSetting != null){
				position = getChildren().indexOf(mHintForVolumeControlSetting);
				remove_Child(position, PROPERTY_HINTFORVOLUMECONTROLSETTING);
			}
			mHintForVolumeControlSetting = _HintForVolumeControlSetting;
			if(mHintForVolumeControlSetting != null){
				mHintForVolumeControlSetting.set_PropertyName(PROPERTY_HINTFORVOLUMECONTROLSETTING);
				if(position > -1){
					add_Child(position, mHintForVolumeControlSetting, PROPERTY_HINTFORVOLUMECONTROLSETTING);
				}else{
					add_Child(mHintForVolumeControlSetting, PROPERTY_HINTFORVOLUMECONTROLSETTING);
				}
			}
		}
	}
	
	public BooleanWrapper getHintForVolumeControlSettingWrapper()
	{
		return mHintForVolumeControlSetting;
	}
	
	public boolean isSwitchedOnCloseAppWhenOtherAppPlaysMusic()
	{
		// Reads through to the wrapper only when it exists; otherwise it returns false.
		return mSwitchedOnCloseAppWhenOtherAppPlaysMusic != null ? mSwitchedOnCloseAppWhenOtherAppPlaysMusic.getValue() : false;
	}

	public void setSwitchedOnCloseAppWhenOtherAppPlaysMusic(boolean inswitchedOnCloseAppWhenOtherAppPlaysMusic)
	{
		if(mSwitchedOnCloseAppWhenOtherAppPlaysMusic != null){
			mSwitchedOnCloseAppWhenOtherAppPlaysMusic.setValue(inswitchedOnCloseAppWhenOtherAppPlaysMusic);
			mSwitchedOnCloseAppWhenOtherAppPlaysMusic.set_Changed( true );
		}else{
			// The first call creates the wrapper, and later calls take the in-place branch above,
			// so at most one wrapper per property is ever created by this setter.
			setSwitchedOnCloseAppWhenOtherAppPlaysMusicWrapper(new BooleanWrapper(this, inswitchedOnCloseAppWhenOtherAppPlaysMusic));
		}
	}
	
	public void setSwitchedOnCloseAppWhenOtherAppPlaysMusicWrapper(BooleanWrapper _SwitchedOnCloseAppWhenOtherAppPlaysMusic)
	{
		if(mSwitchedOnCloseAppWhenOtherAppPlaysMusic != _SwitchedOnCloseAppWhenOtherAppPlaysMusic){
			int position = -1;
			if(mSwitchedOnCloseAppWhenOtherAppPlaysMusic != null){
				position = getChildren().indexOf(mSwitchedOnCloseAppWhenOtherAppPlaysMusic);
				remove_Child(position, PROPERTY_SWITCHEDONCLOSEAPPWHENOTHERAPPPLAYSMUSIC);
			}
			mSwitchedOnCloseAppWhenOtherAppPlaysMusic = _SwitchedOnCloseAppWhenOtherAppPlaysMusic;
			if(mSwitchedOnCloseAppWhenOtherAppPlaysMusic != null){
				mSwitchedOnCloseAppWhenOtherAppPlaysMusic.set_PropertyName(PROPERTY_SWITCHEDONCLOSEAPPWHENOTHERAPPPLAYSMUSIC);
				if(position > -1){
					add_Child(position, mSwitchedOnCloseAppWhenOtherAppPlaysMusic, PROPERTY_SWITCHEDONCLOSEAPPWHENOTHERAPPPLAYSMUSIC);
				}else{
					add_Child(mSwitchedOnCloseAppWhenOtherAppPlaysMusic, PROPERTY_SWITCHEDONCLOSEAPPWHENOTHERAPPPLAYSMUSIC);
				}
			}
		}
	}
	
	public BooleanWrapper getSwitchedOnCloseAppWhenOtherAppPlaysMusicWrapper()
	{
		return mSwitchedOnCloseAppWhenOtherAppPlaysMusic;
	}
	
	public boolean isAskForRatingOf_1_5_3()
	{
		// Same false-when-unset rule as the other version-suffixed flags.
		return mAskForRatingOf_1_5_3 != null ? mAskForRatingOf_1_5_3.getValue() : false;
	}

	public void setAskForRatingOf_1_5_3(boolean inaskForRatingOf_1_5_3)
	{
		if(mAskForRatingOf_1_5_3 != null){
			mAskForRatingOf_1_5_3.setValue(inaskForRatingOf_1_5_3);
			mAskForRatingOf_1_5_3.set_Changed( true );
		}else{
			setAskForRatingOf_1_5_3Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_5_3));
		}
	}
	
	/**
	 * An identity check guards the swap, so re-passing the current wrapper keeps it where it is.
	 */
	public void setAskForRatingOf_1_5_3Wrapper(BooleanWrapper _AskForRatingOf_1_5_3)
	{
		if(mAskForRatingOf_1_5_3 != _AskForRatingOf_1_5_3){
			int position = -1;
			if(mAskForRatingOf_1_5_3 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_5_3);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_5_3);
			}
			mAskForRatingOf_1_5_3 = _AskForRatingOf_1_5_3;
			if(mAskForRatingOf_1_5_3 != null){
				mAskForRatingOf_1_5_3.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_5_3);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_5_3, PROPERTY_ASKFORRATINGOF_1_5_3);
				}else{
					add_Child(mAskForRatingOf_1_5_3, PROPERTY_ASKFORRATINGOF_1_5_3);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_5_3Wrapper()
	{
		return mAskForRatingOf_1_5_3;
	}
	
	public boolean isAskForRatingOf_1_6_0()
	{
		// Independent of the other version-suffixed flags; an unset wrapper reads as false.
		return mAskForRatingOf_1_6_0 != null ? mAskForRatingOf_1_6_0.getValue() : false;
	}

	public void setAskForRatingOf_1_6_0(boolean inaskForRatingOf_1_6_0)
	{
		if(mAskForRatingOf_1_6_0 != null){
			mAskForRatingOf_1_6_0.setValue(inaskForRatingOf_1_6_0);
			mAskForRatingOf_1_6_0.set_Changed( true );
		}else{
			// The wrapper is created holding the requested value, so no separate setValue call is
			// needed on this path.
			setAskForRatingOf_1_6_0Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_6_0));
		}
	}
	
	public void setAskForRatingOf_1_6_0Wrapper(BooleanWrapper _AskForRatingOf_1_6_0)
	{
		if(mAskForRatingOf_1_6_0 != _AskForRatingOf_1_6_0){
			int position = -1;
			if(mAskForRatingOf_1_6_0 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_6_0);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_6_0);
			}
			mAskForRatingOf_1_6_0 = _AskForRatingOf_1_6_0;
			if(mAskForRatingOf_1_6_0 != null){
				mAskForRatingOf_1_6_0.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_6_0);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_6_0, PROPERTY_ASKFORRATINGOF_1_6_0);
				}else{
					add_Child(mAskForRatingOf_1_6_0, PROPERTY_ASKFORRATINGOF_1_6_0);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_6_0Wrapper()
	{
		return mAskForRatingOf_1_6_0;
	}
	
	public boolean isDeactivatedMelririxSourceOnIphone()
	{
		// Returns false until a wrapper is attached.
		return mDeactivatedMelririxSourceOnIphone != null ? mDeactivatedMelririxSourceOnIphone.getValue() : false;
	}

	public void setDeactivatedMelririxSourceOnIphone(boolean indeactivatedMelririxSourceOnIphone)
	{
		if(mDeactivatedMelririxSourceOnIphone != null){
			mDeactivatedMelririxSourceOnIphone.setValue(indeactivatedMelririxSourceOnIphone);
			mDeactivatedMelririxSourceOnIphone.set_Changed( true );
		}else{
			setDeactivatedMelririxSourceOnIphoneWrapper(new BooleanWrapper(this, indeactivatedMelririxSourceOnIphone));
		}
	}
	
	/**
	 * Every call here, and the matching branch in get_PropertyName, uses the same key constant, so
	 * the stored key is exactly that constant's value.
	 */
	public void setDeactivatedMelririxSourceOnIphoneWrapper(BooleanWrapper _DeactivatedMelririxSourceOnIphone)
	{
		if(mDeactivatedMelririxSourceOnIphone != _DeactivatedMelririxSourceOnIphone){
			int position = -1;
			if(mDeactivatedMelririxSourceOnIphone != null){
				position = getChildren().indexOf(mDeactivatedMelririxSourceOnIphone);
				remove_Child(position, PROPERTY_DEACTIVATEDWHAALESOURCEONIPHONE);
			}
			mDeactivatedMelririxSourceOnIphone = _DeactivatedMelririxSourceOnIphone;
			if(mDeactivatedMelririxSourceOnIphone != null){
				mDeactivatedMelririxSourceOnIphone.set_PropertyName(PROPERTY_DEACTIVATEDWHAALESOURCEONIPHONE);
				if(position > -1){
					add_Child(position, mDeactivatedMelririxSourceOnIphone, PROPERTY_DEACTIVATEDWHAALESOURCEONIPHONE);
				}else{
					add_Child(mDeactivatedMelririxSourceOnIphone, PROPERTY_DEACTIVATEDWHAALESOURCEONIPHONE);
				}
			}
		}
	}
	
	public BooleanWrapper getDeactivatedMelririxSourceOnIphoneWrapper()
	{
		return mDeactivatedMelririxSourceOnIphone;
	}
	
	public boolean isAskForRatingOf_1_6_2()
	{
		// Null-safe read, defaulting to false.
		return mAskForRatingOf_1_6_2 != null ? mAskForRatingOf_1_6_2.getValue() : false;
	}

	public void setAskForRatingOf_1_6_2(boolean inaskForRatingOf_1_6_2)
	{
		if(mAskForRatingOf_1_6_2 != null){
			mAskForRatingOf_1_6_2.setValue(inaskForRatingOf_1_6_2);
			mAskForRatingOf_1_6_2.set_Changed( true );
		}else{
			setAskForRatingOf_1_6_2Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_6_2));
		}
	}
	
	/**
	 * Swaps the wrapper and keeps its position among the children, as every wrapper setter in this
	 * class does.
	 */
	public void setAskForRatingOf_1_6_2Wrapper(BooleanWrapper _AskForRatingOf_1_6_2)
	{
		if(mAskForRatingOf_1_6_2 != _AskForRatingOf_1_6_2){
			int position = -1;
			if(mAskForRatingOf_1_6_2 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_6_2);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_6_2);
			}
			mAskForRatingOf_1_6_2 = _AskForRatingOf_1_6_2;
			if(mAskForRatingOf_1_6_2 != null){
				mAskForRatingOf_1_6_2.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_6_2);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_6_2, PROPERTY_ASKFORRATINGOF_1_6_2);
				}else{
					add_Child(mAskForRatingOf_1_6_2, PROPERTY_ASKFORRATINGOF_1_6_2);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_6_2Wrapper()
	{
		return mAskForRatingOf_1_6_2;
	}
	
	public boolean isAskForRatingOf_1_6_3()
	{
		// Returns false when the wrapper is missing.
		return mAskForRatingOf_1_6_3 != null ? mAskForRatingOf_1_6_3.getValue() : false;
	}

	public void setAskForRatingOf_1_6_3(boolean inaskForRatingOf_1_6_3)
	{
		if(mAskForRatingOf_1_6_3 != null){
			mAskForRatingOf_1_6_3.setValue(inaskForRatingOf_1_6_3);
			// Marks the reused wrapper as changed after writing the value, in the same order as
			// the other in-place setters.
			mAskForRatingOf_1_6_3.set_Changed( true );
		}else{
			setAskForRatingOf_1_6_3Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_6_3));
		}
	}
	
	public void setAskForRatingOf_1_6_3Wrapper(BooleanWrapper _AskForRatingOf_1_6_3)
	{
		if(mAskForRatingOf_1_6_3 != _AskForRatingOf_1_6_3){
			int position = -1;
			if(mAskForRatingOf_1_6_3 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_6_3);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_6_3);
			}
			mAskForRatingOf_1_6_3 = _AskForRatingOf_1_6_3;
			if(mAskForRatingOf_1_6_3 != null){
				mAskForRatingOf_1_6_3.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_6_3);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_6_3, PROPERTY_ASKFORRATINGOF_1_6_3);
				}else{
					add_Child(mAskForRatingOf_1_6_3, PROPERTY_ASKFORRATINGOF_1_6_3);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_6_3Wrapper()
	{
		return mAskForRatingOf_1_6_3;
	}
	
	public boolean isAskForRatingOf_1_6_4()
	{
		// Reads the wrapper's value or falls back to false.
		return mAskForRatingOf_1_6_4 != null ? mAskForRatingOf_1_6_4.getValue() : false;
	}

	public void setAskForRatingOf_1_6_4(boolean inaskForRatingOf_1_6_4)
	{
		if(mAskForRatingOf_1_6_4 != null){
			mAskForRatingOf_1_6_4.setValue(inaskForRatingOf_1_6_4);
			mAskForRatingOf_1_6_4.set_Changed( true );
		}else{
			setAskForRatingOf_1_6_4Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_6_4));
		}
	}
	
	/**
	 * Same detach, assign, name and attach sequence; only the field and key differ.
	 */
	public void setAskForRatingOf_1_6_4Wrapper(BooleanWrapper _AskForRatingOf_1_6_4)
	{
		if(mAskForRatingOf_1_6_4 != _AskForRatingOf_1_6_4){
			int position = -1;
			if(mAskForRatingOf_1_6_4 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_6_4);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_6_4);
			}
			mAskForRatingOf_1_6_4 = _AskForRatingOf_1_6_4;
			if(mAskForRatingOf_1_6_4 != null){
				mAskForRatingOf_1_6_4.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_6_4);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_6_4, PROPERTY_ASKFORRATINGOF_1_6_4);
				}else{
					add_Child(mAskForRatingOf_1_6_4, PROPERTY_ASKFORRATINGOF_1_6_4);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_6_4Wrapper()
	{
		return mAskForRatingOf_1_6_4;
	}
	
	public boolean isAskForRatingOf_1_6_5()
	{
		// False when no wrapper exists.
		return mAskForRatingOf_1_6_5 != null ? mAskForRatingOf_1_6_5.getValue() : false;
	}

	public void setAskForRatingOf_1_6_5(boolean inaskForRatingOf_1_6_5)
	{
		if(mAskForRatingOf_1_6_5 != null){
			mAskForRatingOf_1_6_5.setValue(inaskForRatingOf_1_6_5);
			mAskForRatingOf_1_6_5.set_Changed( true );
		}else{
			setAskForRatingOf_1_6_5Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_6_5));
		}
	}
	
	/**
	 * A null argument removes the current child and leaves the property unset.
	 */
	public void setAskForRatingOf_1_6_5Wrapper(BooleanWrapper _AskForRatingOf_1_6_5)
	{
		if(mAskForRatingOf_1_6_5 != _AskForRatingOf_1_6_5){
			int position = -1;
			if(mAskForRatingOf_1_6_5 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_6_5);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_6_5);
			}
			mAskForRatingOf_1_6_5 = _AskForRatingOf_1_6_5;
			if(mAskForRatingOf_1_6_5 != null){
				mAskForRatingOf_1_6_5.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_6_5);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_6_5, PROPERTY_ASKFORRATINGOF_1_6_5);
				}else{
					add_Child(mAskForRatingOf_1_6_5, PROPERTY_ASKFORRATINGOF_1_6_5);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_6_5Wrapper()
	{
		return mAskForRatingOf_1_6_5;
	}
	
	public boolean isAskForRatingOf_1_6_6()
	{
		// Defaults to false when unset.
		return mAskForRatingOf_1_6_6 != null ? mAskForRatingOf_1_6_6.getValue() : false;
	}

	public void setAskForRatingOf_1_6_6(boolean inaskForRatingOf_1_6_6)
	{
		if(mAskForRatingOf_1_6_6 != null){
			mAskForRatingOf_1_6_6.setValue(inaskForRatingOf_1_6_6);
			mAskForRatingOf_1_6_6.set_Changed( true );
		}else{
			setAskForRatingOf_1_6_6Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_6_6));
		}
	}
	
	/**
	 * The index captured before removal lets the replacement keep the same place in the children.
	 */
	public void setAskForRatingOf_1_6_6Wrapper(BooleanWrapper _AskForRatingOf_1_6_6)
	{
		if(mAskForRatingOf_1_6_6 != _AskForRatingOf_1_6_6){
			int position = -1;
			if(mAskForRatingOf_1_6_6 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_6_6);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_6_6);
			}
			mAskForRatingOf_1_6_6 = _AskForRatingOf_1_6_6;
			if(mAskForRatingOf_1_6_6 != null){
				mAskForRatingOf_1_6_6.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_6_6);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_6_6, PROPERTY_ASKFORRATINGOF_1_6_6);
				}else{
					add_Child(mAskForRatingOf_1_6_6, PROPERTY_ASKFORRATINGOF_1_6_6);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_6_6Wrapper()
	{
		return mAskForRatingOf_1_6_6;
	}
	
	public boolean isAskForRatingOf_1_7_0()
	{
		// Null-safe read with false as the default.
		return mAskForRatingOf_1_7_0 != null ? mAskForRatingOf_1_7_0.getValue() : false;
	}

	public void setAskForRatingOf_1_7_0(boolean inaskForRatingOf_1_7_0)
	{
		if(mAskForRatingOf_1_7_0 != null){
			mAskForRatingOf_1_7_0.setValue(inaskForRatingOf_1_7_0);
			mAskForRatingOf_1_7_0.set_Changed( true );
		}else{
			setAskForRatingOf_1_7_0Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_7_0));
		}
	}
	
	/**
	 * The usual wrapper swap; passing the held instance does nothing.
	 */
	public void setAskForRatingOf_1_7_0Wrapper(BooleanWrapper _AskForRatingOf_1_7_0)
	{
		if(mAskForRatingOf_1_7_0 != _AskForRatingOf_1_7_0){
			int position = -1;
			if(mAskForRatingOf_1_7_0 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_7_0);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_7_0);
			}
			mAskForRatingOf_1_7_0 = _AskForRatingOf_1_7_0;
			if(mAskForRatingOf_1_7_0 != null){
				mAskForRatingOf_1_7_0.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_7_0);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_7_0, PROPERTY_ASKFORRATINGOF_1_7_0);
				}else{
					add_Child(mAskForRatingOf_1_7_0, PROPERTY_ASKFORRATINGOF_1_7_0);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_7_0Wrapper()
	{
		return mAskForRatingOf_1_7_0;
	}
	
	public String getNewFeatureName()
	{
		// Returns null, not an empty string, when no wrapper exists. A stored wrapper may also
		// hold null, because the setter accepts null.
		return mNewFeatureName != null ? mNewFeatureName.getValue() : null;
	}

	/**
	 * Passing null when no wrapper exists still creates and attaches a text wrapper holding null.
	 * After that the property exists even though its value is empty.
	 */
	public void setNewFeatureName(String innewFeatureName)
	{
		if(mNewFeatureName != null){
			mNewFeatureName.setValue(innewFeatureName);
			mNewFeatureName.set_Changed( true );
		}else{
			setNewFeatureNameWrapper(new StringWrapper(this, innewFeatureName));
		}
	}
	
	/**
	 * Takes a text wrapper but follows the same slot-preserving swap as the boolean wrapper
	 * setters.
	 */
	public void setNewFeatureNameWrapper(StringWrapper _NewFeatureName)
	{
		if(mNewFeatureName != _NewFeatureName){
			int position = -1;
			if(mNewFeatureName != null){
				position = getChildren().indexOf(mNewFeatureName);
				remove_Child(position, PROPERTY_NEWFEATURENAME);
			}
			mNewFeatureName = _NewFeatureName;
			if(mNewFeatureName != null){
				mNewFeatureName.set_PropertyName(PROPERTY_NEWFEATURENAME);
				if(position > -1){
					add_Child(position, mNewFeatureName, PROPERTY_NEWFEATURENAME);
				}else{
					add_Child(mNewFeatureName, PROPERTY_NEWFEATURENAME);
				}
			}
		}
	}
	
	public StringWrapper getNewFeatureNameWrapper()
	{
		return mNewFeatureName;
	}
	
	public String getNewFeatureLink()
	{
		// Null when unset; otherwise it returns whatever string the wrapper holds.
		return mNewFeatureLink != null ? mNewFeatureLink.getValue() : null;
	}

	public void setNewFeatureLink(String innewFeatureLink)
	{
		if(mNewFeatureLink != null){
			mNewFeatureLink.setValue(innewFeatureLink);
			mNewFeatureLink.set_Changed( true );
		}else{
			// Creates a text wrapper owned by this part and attaches it through the wrapper setter
			// below.
			setNewFeatureLinkWrapper(new StringWrapper(this, innewFeatureLink));
		}
	}
	
	/**
	 * The same remove-then-insert sequence as the other text property, under its own key.
	 */
	public void setNewFeatureLinkWrapper(StringWrapper _NewFeatureLink)
	{
		if(mNewFeatureLink != _NewFeatureLink){
			int position = -1;
			if(mNewFeatureLink != null){
				position = getChildren().indexOf(mNewFeatureLink);
				remove_Child(position, PROPERTY_NEWFEATURELINK);
			}
			mNewFeatureLink = _NewFeatureLink;
			if(mNewFeatureLink != null){
				mNewFeatureLink.set_PropertyName(PROPERTY_NEWFEATURELINK);
				if(position > -1){
					add_Child(position, mNewFeatureLink, PROPERTY_NEWFEATURELINK);
				}else{
					add_Child(mNewFeatureLink, PROPERTY_NEWFEATURELINK);
				}
			}
		}
	}
	
	public StringWrapper getNewFeatureLinkWrapper()
	{
		return mNewFeatureLink;
	}
	
	public boolean isAskForRatingOf_1_7_1()
	{
		// A separate flag with its own key. It reads false until set.
		return mAskForRatingOf_1_7_1 != null ? mAskForRatingOf_1_7_1.getValue() : false;
	}

	public void setAskForRatingOf_1_7_1(boolean inaskForRatingOf_1_7_1)
	{
		if(mAskForRatingOf_1_7_1 != null){
			mAskForRatingOf_1_7_1.setValue(inaskForRatingOf_1_7_1);
			mAskForRatingOf_1_7_1.set_Changed( true );
		}else{
			setAskForRatingOf_1_7_1Wrapper(new BooleanWrapper(this, inaskForRatingOf_1_7_1));
		}
	}
	
	/**
	 * Replaces this flag's wrapper in place among the children, or appends it when none was
	 * attached.
	 */
	public void setAskForRatingOf_1_7_1Wrapper(BooleanWrapper _AskForRatingOf_1_7_1)
	{
		if(mAskForRatingOf_1_7_1 != _AskForRatingOf_1_7_1){
			int position = -1;
			if(mAskForRatingOf_1_7_1 != null){
				position = getChildren().indexOf(mAskForRatingOf_1_7_1);
				remove_Child(position, PROPERTY_ASKFORRATINGOF_1_7_1);
			}
			mAskForRatingOf_1_7_1 = _AskForRatingOf_1_7_1;
			if(mAskForRatingOf_1_7_1 != null){
				mAskForRatingOf_1_7_1.set_PropertyName(PROPERTY_ASKFORRATINGOF_1_7_1);
				if(position > -1){
					add_Child(position, mAskForRatingOf_1_7_1, PROPERTY_ASKFORRATINGOF_1_7_1);
				}else{
					add_Child(mAskForRatingOf_1_7_1, PROPERTY_ASKFORRATINGOF_1_7_1);
				}
			}
		}
	}
	
	public BooleanWrapper getAskForRatingOf_1_7_1Wrapper()
	{
		return mAskForRatingOf_1_7_1;
	}
	
	public boolean isNewFeatureIsImprovement()
	{
		// A boolean stored beside the two text values. Nothing here ties the three together, and
		// each is set and read on its own.
		return mNewFeatureIsImprovement != null ? mNewFeatureIsImprovement.getValue() : false;
	}

	public void setNewFeatureIsImprovement(boolean innewFeatureIsImprovement)
	{
		if(mNewFeatureIsImprovement != null){
			mNewFeatureIsImprovement.setValue(innewFeatureIsImprovement);
			mNewFeatureIsImprovement.set_Changed( true );
		}else{
			// Creates the wrapper on the first set only. Later sets write into it and mark it
			// changed.
			setNewFeatureIsImprovementWrapper(new BooleanWrapper(this, innewFeatureIsImprovement));
		}
	}
	
	public void setNewFeatureIsImprovementWrapper(BooleanWrapper _NewFeatureIsImprovement)
	{
		if(mNewFeatureIsImprovement != _NewFeatureIsImprovement){
			int position = -1;
			if(mNewFeatureIsImprovement != null){
				position = getChildren().indexOf(mNewFeatureIsImprovement);
				remove_Child(position, PROPERTY_NEWFEATUREISIMPROVEMENT);
			}
			mNewFeatureIsImprovement = _NewFeatureIsImprovement;
			if(mNewFeatureIsImprovement != null){
				mNewFeatureIsImprovement.set_PropertyName(PROPERTY_NEWFEATUREISIMPROVEMENT);
				if(position > -1){
					add_Child(position, mNewFeatureIsImprovement, PROPERTY_NEWFEATUREISIMPROVEMENT);
				}else{
					add_Child(mNewFeatureIsImprovement, PROPERTY_NEWFEATUREISIMPROVEMENT);
				}
			}
		}
	}
	
	public BooleanWrapper getNewFeatureIsImprovementWrapper()
	{
		return mNewFeatureIsImprovement;
	}
	
	public boolean isChangesIn_1_8_0()
	{
		// Returns false when unset.
		return mChangesIn_1_8_0 != null ? mChangesIn_1_8_0.getValue() : false;
	}

	public void setChangesIn_1_8_0(boolean inchangesIn_1_8_0)
	{
		if(mChangesIn_1_8_0 != null){
			mChangesIn_1_8_0.setValue(inchangesIn_1_8_0);
			mChangesIn_1_8_0.set_Changed( true );
		}else{
			setChangesIn_1_8_0Wrapper(new BooleanWrapper(this, inchangesIn_1_8_0));
		}
	}
	
	/**
	 * Standard swap: same instance is a no-op, null detaches, and any other wrapper takes the old
	 * one's index.
	 */
	public void setChangesIn_1_8_0Wrapper(BooleanWrapper _ChangesIn_1_8_0)
	{
		if(mChangesIn_1_8_0 != _ChangesIn_1_8_0){
			int position = -1;
			if(mChangesIn_1_8_0 != null){
				position = getChildren().indexOf(mChangesIn_1_8_0);
				remove_Child(position, PROPERTY_CHANGESIN_1_8_0);
			}
			mChangesIn_1_8_0 = _ChangesIn_1_8_0;
			if(mChangesIn_1_8_0 != null){
				mChangesIn_1_8_0.set_PropertyName(PROPERTY_CHANGESIN_1_8_0);
				if(position > -1){
					add_Child(position, mChangesIn_1_8_0, PROPERTY_CHANGESIN_1_8_0);
				}else{
					add_Child(mChangesIn_1_8_0, PROPERTY_CHANGESIN_1_8_0);
				}
			}
		}
	}
	
	public BooleanWrapper getChangesIn_1_8_0Wrapper()
	{
		return mChangesIn_1_8_0;
	}
	
	public boolean isDeactivatePhoneCallSetting()
	{
		// The final boolean property, with the same false fallback as the rest.
		return mDeactivatePhoneCallSetting != null ? mDeactivatePhoneCallSetting.getValue() : false;
	}

	public void setDeactivatePhoneCallSetting(boolean indeactivatePhoneCallSetting)
	{
		if(mDeactivatePhoneCallSetting != null){
			mDeactivatePhoneCallSetting.setValue(indeactivatePhoneCallSetting);
			mDeactivatePhoneCallSetting.set_Changed( true );
		}else{
			setDeactivatePhoneCallSettingWrapper(new BooleanWrapper(this, indeactivatePhoneCallSetting));
		}
	}
	
	/**
	 * Last wrapper setter. Its key is also the last branch in get_PropertyName before the
	 * superclass fallback. Adding a property therefore needs a field, a key, these four methods
	 * and a new branch there.
	 */
	public void setDeactivatePhoneCallSettingWrapper(BooleanWrapper _DeactivatePhoneCallSetting)
	{
		if(mDeactivatePhoneCallSetting != _DeactivatePhoneCallSetting){
			int position = -1;
			if(mDeactivatePhoneCallSetting != null){
				position = getChildren().indexOf(mDeactivatePhoneCallSetting);
				remove_Child(position, PROPERTY_DEACTIVATEPHONECALLSETTING);
			}
			mDeactivatePhoneCallSetting = _DeactivatePhoneCallSetting;
			if(mDeactivatePhoneCallSetting != null){
				mDeactivatePhoneCallSetting.set_PropertyName(PROPERTY_DEACTIVATEPHONECALLSETTING);
				if(position > -1){
					add_Child(position, mDeactivatePhoneCallSetting, PROPERTY_DEACTIVATEPHONECALLSETTING);
				}else{
					add_Child(mDeactivatePhoneCallSetting, PROPERTY_DEACTIVATEPHONECALLSETTING);
				}
			}
		}
	}
	
	public BooleanWrapper getDeactivatePhoneCallSettingWrapper()
	{
		// Returns the field directly; it is null until the property is first set.
		return mDeactivatePhoneCallSetting;
	}
}
