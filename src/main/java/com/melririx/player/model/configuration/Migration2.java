/*
 * Holds the activatedCompressAudio flag of a configuration model part as a boolean wrapper, which
 * is also registered as one of its children under that property name. The plain getter and setter
 * work through the wrapper: reading gives false when none is set, and setting creates the wrapper
 * on first use. Swapping the wrapper removes the old child and inserts the new one at the same
 * position.
 */
package com.melririx.player.model.configuration;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import org.dom4j.QName;

public abstract class Migration2 extends MelririxModelPart {

	public static final String PROPERTY_ACTIVATEDCOMPRESSAUDIO = "activatedCompressAudio";
	public static final QName DEFAULT_QNAME = new QName("Migration2", MelririxModelPart.DEFAULT_NAMESPACE);

	public Migration2(DefaultModelPart parent) {
		super(parent);
	}

	private BooleanWrapper mActivatedCompressAudio;

	@Override
	public Class get_ModelPartClass() {
		return Migration2.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// Identity check: only the current wrapper object is named activatedCompressAudio, and any
		// other child goes to the superclass.
		if (getActivatedCompressAudioWrapper() == containedChild)
			return PROPERTY_ACTIVATEDCOMPRESSAUDIO;
		return super.get_PropertyName(containedChild);
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/Migration2";
	}

	@Override
	public String toString() {
		// Shows the wrapper's text, or 'New' while the flag has never been set.
		BooleanWrapper activatedCompressAudio = getActivatedCompressAudioWrapper();
		if (activatedCompressAudio != null)
			return activatedCompressAudio.toString();
		else
			return "New";
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	public boolean isActivatedCompressAudio() {
		return mActivatedCompressAudio != null ? mActivatedCompressAudio.getValue() : false;
	}

	public void setActivatedCompressAudio(boolean activatedCompressAudio) {
		// An existing wrapper is updated in place and marked changed; otherwise a new wrapper is
		// attached as a child.
		if (mActivatedCompressAudio != null) {
			mActivatedCompressAudio.setValue(activatedCompressAudio);
			mActivatedCompressAudio.set_Changed(true);
		} else
			setActivatedCompressAudioWrapper(new BooleanWrapper(this, activatedCompressAudio));
	}

	public void setActivatedCompressAudioWrapper(BooleanWrapper activatedCompressAudioWrapper) {
		// Setting the same wrapper again does nothing. For example, a wrapper at child index 2 is
		// removed and the new one inserted at index 2. With no previous wrapper the new one is
		// appended, and passing null only removes the old one.
		if (mActivatedCompressAudio != activatedCompressAudioWrapper) {
			// keep the new wrapper at the old wrapper's child position
			int index = -1;
			if (mActivatedCompressAudio != null) {
				index = getChildren().indexOf(mActivatedCompressAudio);
				remove_Child(index, PROPERTY_ACTIVATEDCOMPRESSAUDIO);
			}
			mActivatedCompressAudio = activatedCompressAudioWrapper;
			if (mActivatedCompressAudio != null) {
				mActivatedCompressAudio.set_PropertyName(PROPERTY_ACTIVATEDCOMPRESSAUDIO);
				if (index > -1)
					add_Child(index, mActivatedCompressAudio, PROPERTY_ACTIVATEDCOMPRESSAUDIO);
				else
					add_Child(mActivatedCompressAudio, PROPERTY_ACTIVATEDCOMPRESSAUDIO);

			}
		}
	}

	public BooleanWrapper getActivatedCompressAudioWrapper() {
		return mActivatedCompressAudio;
	}

}
