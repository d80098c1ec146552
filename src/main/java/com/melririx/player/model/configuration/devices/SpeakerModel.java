/*
 * Adds a stereo flag to the AbstractSpeaker model part, stored in a wrapper child whose position
 * is kept when the wrapper is replaced. The device id alone serves as the identifying property,
 * the text form and, for a non-placeholder, the reference string.
 */
package com.melririx.player.model.configuration.devices;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import org.dom4j.QName;

public abstract class SpeakerModel extends AbstractSpeaker {

	public final static String		PROPERTY_STEREO	= "stereo";
	public final static QName		DEFAULT_QNAME	= new QName(
															"SpeakerModel",
															AbstractSpeaker.DEFAULT_NAMESPACE);
	private BooleanWrapper			mStereo;

	public SpeakerModel(DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return SpeakerModel.class;
	}

	public String get_PropertyName(ModelPart containedChild) {
		return (getStereoWrapper() == containedChild ? PROPERTY_STEREO
				: super.get_PropertyName(containedChild));
	}

	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/devices/SpeakerModel";
	}

	/**
	 * Only deviceId is named as the identifying property here.
	 */
	public String hasId() {
		return "deviceId";
	}

	/**
	 * An unset device id yields an empty string.
	 */
	public String toString() {
		String result = getDeviceId();
		if ( result == null ) {
			result = "";
		}
		return result;
	}

	/**
	 * A non-placeholder part is referenced by its id, while a placeholder uses the superclass
	 * form.
	 */
	public String get_ReferenceString(ModelPart referencer) {
		return (!is_ReferencePlaceHolder() ? get_Id() : super.get_ReferenceString(referencer));
	}

	public void initDefaultValues(ModelPartContainerIf localRoot,
			ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	/**
	 * An unset stereo flag reads as true, so a speaker counts as stereo until setStereo(false) is
	 * called.
	 */
	public boolean isStereo() {
		return ( mStereo != null ? mStereo.getValue() : true );
	}

	/**
	 * With an existing wrapper, the value is replaced and marked changed; the first call instead
	 * creates a wrapper owned by this speaker and registers it as the "stereo" child.
	 */
	public void setStereo(boolean instereo) {
		if ( mStereo != null ) {
			mStereo.setValue(instereo);
			mStereo.set_Changed(true);
		} else {
			setStereoWrapper(new BooleanWrapper(this, instereo));
		}
	}

	/**
	 * The old wrapper's child index is read before removal and reused for the new wrapper, so
	 * child order is kept. Passing the same wrapper does nothing, and passing null removes the
	 * child so that isStereo falls back to true.
	 */
	public void setStereoWrapper(BooleanWrapper _Stereo) {
		if ( mStereo != _Stereo ) {
			int position = -1;
			if ( mStereo != null ) {
				position = getChildren().indexOf(mStereo);
				remove_Child(position, "stereo");
			}
			mStereo = _Stereo;
			if ( mStereo != null ) {
				mStereo.set_PropertyName("stereo");
				if ( position > -1 ) {
					add_Child(position, mStereo, "stereo");
				} else {
					add_Child(mStereo, "stereo");
				}
			}
		}
	}

	public BooleanWrapper getStereoWrapper() {
		return mStereo;
	}
}
