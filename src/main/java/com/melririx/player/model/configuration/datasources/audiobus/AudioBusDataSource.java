/*
 * Abstract configuration data source that holds three boolean settings, each stored as a
 * BooleanWrapper child model part registered under a fixed property name. The is-getters read a
 * wrapper's value, or return a default when it is absent: true, false and true respectively. The
 * boolean setters either update an existing wrapper in place and mark it changed, or create a
 * wrapper and pass it to the matching wrapper setter, which swaps it into the children list.
 * get_PropertyName maps a child back to its property name by identity and defers to the superclass
 * for any other child.
 */
package com.melririx.player.model.configuration.datasources.audiobus;

import com.melririx.player.model.configuration.datasources.AbstractDataSource;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import org.dom4j.QName;

public abstract class AudioBusDataSource extends AbstractDataSource {

	public static final String PROPERTY_SHOWSELECTIONDIALOG = "showSelectionDialog";
	public static final String PROPERTY_SPLITAUDIOIFNODIALOG = "splitAudioIfNoDialog";
	public static final String PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS = "deactivateAudioEngineIfNotLaunchedFromAudiobus";
	/**
	 * A null wrapper means the setting was never set, so the is-getter reports its default.
	 */
	private BooleanWrapper mShowSelectionDialog;
	private BooleanWrapper mSplitAudioIfNoDialog;
	private BooleanWrapper mDeactivateAudioEngineIfNotLaunchedFromAudiobus;
	public static final QName DEFAULT_QNAME = new QName("AudioBusDataSource",DEFAULT_NAMESPACE);
	
	public AudioBusDataSource(DefaultModelPart parent) {
		super(parent);
	}
	
	@Override
	public Class get_ModelPartClass() {
		return AudioBusDataSource.class;
	}
	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// Comparison is by reference, so only the exact wrapper instances held in these fields
		// match; an equal but distinct wrapper falls through to the superclass.
		if (getShowSelectionDialogWrapper() == containedChild) {
			return PROPERTY_SHOWSELECTIONDIALOG;
		}
		else if (getSplitAudioIfNoDialogWrapper() == containedChild) {
			return PROPERTY_SPLITAUDIOIFNODIALOG;
		}
		else if (getDeactivateAudioEngineIfNotLaunchedFromAudiobusWrapper() == containedChild) {
			return PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS;
		}
		return super.get_PropertyName(containedChild);
	}
	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/audiobus/AudioBusDataSource";
	}
	
	@Override
	public String hasId() {
		return "identifier";
	}
	
	
	@Override
	public String toString() {
		// A null identifier yields an empty string, so toString never returns null.
		String result = getIdentifier();
		if (result == null) {
			result = "";
		}
		return result;
	}
	
	public String get_ReferenceString(ModelPart referencer) {
		// A real data source is referenced by its own id, while a placeholder leaves the reference
		// string to the superclass.
		if (!is_ReferencePlaceHolder()) {
			return get_Id();
		} else {
			return super.get_ReferenceString(referencer);
		}
	}
	
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		// set default values
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	/**
	 * Defaults to true when no wrapper has been set.
	 */
	public boolean isShowSelectionDialog() {
		if (mShowSelectionDialog != null) {
			return mShowSelectionDialog.getValue();
		} else {
			return true;
		}
	}
			
	public void setShowSelectionDialog(boolean inshowSelectionDialog) {
		if (mShowSelectionDialog != null) {
			// Reusing the wrapper keeps its place in the children list; only its value and changed
			// flag are touched.
			mShowSelectionDialog.setValue(inshowSelectionDialog);
			mShowSelectionDialog.set_Changed(true);
		} else {
			// With no wrapper yet, a new one parented to this object is attached through the
			// wrapper setter, which registers it as a child.
			setShowSelectionDialogWrapper(new BooleanWrapper(this,inshowSelectionDialog));
		}
	}

	
	public void setShowSelectionDialogWrapper(BooleanWrapper _ShowSelectionDialog) {
		// Passing the wrapper already held does nothing; passing null removes the current child
		// and leaves the field null.
		if (mShowSelectionDialog != _ShowSelectionDialog) {
			int index = -1;
			if (mShowSelectionDialog != null) {
				// The old wrapper's position is remembered so the replacement lands in the same
				// slot. An old wrapper at index 2 is removed and the new one is inserted at 2;
				// with no old wrapper, index stays -1 and the new one is appended.
				index = getChildren().indexOf(mShowSelectionDialog);
				remove_Child(index,PROPERTY_SHOWSELECTIONDIALOG);
			}
			mShowSelectionDialog = _ShowSelectionDialog;
			if (mShowSelectionDialog != null) {
				// The wrapper is tagged with the same property name that is used to register it as
				// a child.
				mShowSelectionDialog.set_PropertyName(PROPERTY_SHOWSELECTIONDIALOG);
				if (index > -1) {
					add_Child(index, mShowSelectionDialog,PROPERTY_SHOWSELECTIONDIALOG);			
				} else {
					add_Child(mShowSelectionDialog,PROPERTY_SHOWSELECTIONDIALOG);
				}
			}
		}
	}
	public BooleanWrapper getShowSelectionDialogWrapper() {
		return mShowSelectionDialog;
	}
			

	/**
	 * Unlike the other two settings, this one defaults to false when unset.
	 */
	public boolean isSplitAudioIfNoDialog() {
		if (mSplitAudioIfNoDialog != null) {
			return mSplitAudioIfNoDialog.getValue();
		} else {
			return false;
		}
	}
			
	public void setSplitAudioIfNoDialog(boolean insplitAudioIfNoDialog) {
		if (mSplitAudioIfNoDialog != null) {
			mSplitAudioIfNoDialog.setValue(insplitAudioIfNoDialog);
			mSplitAudioIfNoDialog.set_Changed(true);
		} else {
			setSplitAudioIfNoDialogWrapper(new BooleanWrapper(this,insplitAudioIfNoDialog));
		}
	}

	
	public void setSplitAudioIfNoDialogWrapper(BooleanWrapper _SplitAudioIfNoDialog) {
		// Same replace-in-place steps as the selection-dialog wrapper setter, keyed on
		// PROPERTY_SPLITAUDIOIFNODIALOG.
		if (mSplitAudioIfNoDialog != _SplitAudioIfNoDialog) {
			int index = -1;
			if (mSplitAudioIfNoDialog != null) {
				index = getChildren().indexOf(mSplitAudioIfNoDialog);
				remove_Child(index,PROPERTY_SPLITAUDIOIFNODIALOG);
			}
			mSplitAudioIfNoDialog = _SplitAudioIfNoDialog;
			if (mSplitAudioIfNoDialog != null) {
				mSplitAudioIfNoDialog.set_PropertyName(PROPERTY_SPLITAUDIOIFNODIALOG);
				if (index > -1) {
					add_Child(index, mSplitAudioIfNoDialog,PROPERTY_SPLITAUDIOIFNODIALOG);			
				} else {
					add_Child(mSplitAudioIfNoDialog,PROPERTY_SPLITAUDIOIFNODIALOG);
				}
			}
		}
	}
	public BooleanWrapper getSplitAudioIfNoDialogWrapper() {
		return mSplitAudioIfNoDialog;
	}
			

	/**
	 * Defaults to true when unset.
	 */
	public boolean isDeactivateAudioEngineIfNotLaunchedFromAudiobus() {
		if (mDeactivateAudioEngineIfNotLaunchedFromAudiobus != null) {
			return mDeactivateAudioEngineIfNotLaunchedFromAudiobus.getValue();
		} else {
			return true;
		}
	}
			
	public void setDeactivateAudioEngineIfNotLaunchedFromAudiobus(boolean indeactivateAudioEngineIfNotLaunchedFromAudiobus) {
		if (mDeactivateAudioEngineIfNotLaunchedFromAudiobus != null) {
			mDeactivateAudioEngineIfNotLaunchedFromAudiobus.setValue(indeactivateAudioEngineIfNotLaunchedFromAudiobus);
			mDeactivateAudioEngineIfNotLaunchedFromAudiobus.set_Changed(true);
		} else {
			setDeactivateAudioEngineIfNotLaunchedFromAudiobusWrapper(new BooleanWrapper(this,indeactivateAudioEngineIfNotLaunchedFromAudiobus));
		}
	}

	
	public void setDeactivateAudioEngineIfNotLaunchedFromAudiobusWrapper(BooleanWrapper _DeactivateAudioEngineIfNotLaunchedFromAudiobus) {
		// Same replace-in-place steps, keyed on
		// PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS, so the wrapper keeps its slot
		// among the children.
		if (mDeactivateAudioEngineIfNotLaunchedFromAudiobus != _DeactivateAudioEngineIfNotLaunchedFromAudiobus) {
			int index = -1;
			if (mDeactivateAudioEngineIfNotLaunchedFromAudiobus != null) {
				index = getChildren().indexOf(mDeactivateAudioEngineIfNotLaunchedFromAudiobus);
				remove_Child(index,PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS);
			}
			mDeactivateAudioEngineIfNotLaunchedFromAudiobus = _DeactivateAudioEngineIfNotLaunchedFromAudiobus;
			if (mDeactivateAudioEngineIfNotLaunchedFromAudiobus != null) {
				mDeactivateAudioEngineIfNotLaunchedFromAudiobus.set_PropertyName(PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS);
				if (index > -1) {
					add_Child(index, mDeactivateAudioEngineIfNotLaunchedFromAudiobus,PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS);			
				} else {
					add_Child(mDeactivateAudioEngineIfNotLaunchedFromAudiobus,PROPERTY_DEACTIVATEAUDIOENGINEIFNOTLAUNCHEDFROMAUDIOBUS);
				}
			}
		}
	}
	public BooleanWrapper getDeactivateAudioEngineIfNotLaunchedFromAudiobusWrapper() {
		return mDeactivateAudioEngineIfNotLaunchedFromAudiobus;
	}
			

}
