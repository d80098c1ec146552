/*
 * Holds the speaker-specific settings of a device model part: volume, pan, a driving device, a
 * flag and a counter for volume adaptation, the played channel and an integer of flags. Scalar
 * values live in wrapper objects that are registered as named children of this part. Plain getters
 * return fixed defaults until a wrapper exists. Plain setters either update the existing wrapper
 * and mark it changed, or create one through the matching wrapper setter. Every setter that swaps
 * a child reuses the old child's index, so replacing a value keeps the order of the child list.
 */
package com.melririx.player.model.configuration.devices;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.LongWrapper;

import org.dom4j.QName;

public abstract class AbstractSpeaker extends AbstractDevice {

    /**
     * Qualified name built from the inherited default namespace; get_DefaultName returns it.
     */
    public static final QName DEFAULT_QNAME = new QName("AbstractSpeaker", DEFAULT_NAMESPACE);

    /**
     * Subclasses that do not override this also report AbstractSpeaker as their model part class.
     */
    @Override
    public Class get_ModelPartClass() {
        return com.melririx.player.model.configuration.devices.AbstractSpeaker.class;
    }

    /**
     * Each wrapper field stays null until its value is first set, and the getters substitute
     * defaults for null.
     */
    private DoubleWrapper mVolume;
    private IntegerWrapper mPan;
    private AbstractDevice mDrivenBy;
    private BooleanWrapper mVolumeAdaptedByMelririx;
    private LongWrapper mVolumeAdaptedByMelririxCount;
    private com.melririx.player.model.configuration.devices.SpeakerChannel mPlaysChannel;
    private IntegerWrapper mHifiFlags;
    public static final String PROPERTY_VOLUME = "volume";
    public static final String PROPERTY_PAN = "pan";
    public static final String PROPERTY_DRIVENBY = "drivenBy";
    public static final String PROPERTY_VOLUMEADAPTEDBYWHAALE = "volumeAdaptedByMelririx";
    public static final String PROPERTY_VOLUMEADAPTEDBYWHAALECOUNT = "volumeAdaptedByMelririxCount";
    private SpeakerChannel defaultPlaysChannel;
    public static final String PROPERTY_PLAYSCHANNEL = "playsChannel";
    public static final String PROPERTY_HIFIFLAGS = "hifiFlags";

    /**
     * Matches by identity against the current wrapper instances; drivenBy and playsChannel
     * children are not matched here and are resolved by the superclass.
     */
    @Override
    public String get_PropertyName(ModelPart containedChild) {
        if (getVolumeWrapper() == containedChild) {
            return PROPERTY_VOLUME;
        }
        if (getPanWrapper() == containedChild) {
            return PROPERTY_PAN;
        }
        if (getVolumeAdaptedByMelririxWrapper() == containedChild) {
            return PROPERTY_VOLUMEADAPTEDBYWHAALE;
        }
        if (getVolumeAdaptedByMelririxCountWrapper() == containedChild) {
            return PROPERTY_VOLUMEADAPTEDBYWHAALECOUNT;
        }
        if (getHifiFlagsWrapper() == containedChild) {
            return PROPERTY_HIFIFLAGS;
        }
        return super.get_PropertyName(containedChild);
    }

    public AbstractSpeaker(DefaultModelPart parent) {
        super(parent);
    }

    @Override
    public QName get_DefaultName() {
        return DEFAULT_QNAME;
    }

    /**
     * Returns a fixed class identifier string, independent of the subclass.
     */
    @Override
    public java.lang.String get_EClassName() {
        return "http://www.airsuite.de#//configuration/devices/AbstractSpeaker";
    }

    /**
     * Names deviceId as the identifying property of this part.
     */
    @Override
    public java.lang.String hasId() {
        return "deviceId";
    }

    /**
     * Falls back to an empty string when no device id is set, so this never returns null.
     */
    @Override
    public String toString() {
        String result = getDeviceId();
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Placeholder references defer to the superclass; real instances are referenced by their id.
     */
    @Override
    public java.lang.String get_ReferenceString(ModelPart referencer) {
        if (is_ReferencePlaceHolder()) {
            return super.get_ReferenceString(referencer);
        }
        return get_Id();
    }

    /**
     * Sets no speaker values here; unset speaker values are covered by the getter defaults.
     */
    @Override
    public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
        super.initDefaultValues(localRoot, globalRoot);
    }

    /**
     * Reading does not create a wrapper: with no wrapper the fixed 40 is returned each time.
     */
    public double getVolume() {
        if (mVolume != null) {
            return mVolume.getValue();
        }
        return 40;
    }

    /**
     * The first call creates a wrapper and registers it as a child; later calls change the same
     * wrapper in place and flag it as changed.
     */
    public void setVolume(double inVolume) {
        if (mVolume != null) {
            mVolume.setValue(inVolume);
            mVolume.set_Changed(true);
        } else {
            setVolumeWrapper(new DoubleWrapper(this, inVolume));
        }
    }

    /**
     * Passing the current instance does nothing. Otherwise the old wrapper is removed and the new
     * one is inserted at the old index, e.g. a volume child at index 2 is replaced at index 2. A
     * new wrapper with no predecessor is appended. Passing null removes the child and leaves the
     * field null, so getVolume returns 40 again.
     */
    public void setVolumeWrapper(DoubleWrapper _Volume) {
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
                    add_Child(position, mVolume, PROPERTY_VOLUME);
                } else {
                    add_Child(mVolume, PROPERTY_VOLUME);
                }
            }
        }
    }

    public DoubleWrapper getVolumeWrapper() {
        return mVolume;
    }

    /**
     * Default of 50 applies while no pan wrapper exists.
     */
    public int getPan() {
        if (mPan != null) {
            return mPan.getValue();
        }
        return 50;
    }

    public void setPan(int inPan) {
        if (mPan != null) {
            mPan.setValue(inPan);
            mPan.set_Changed(true);
        } else {
            setPanWrapper(new IntegerWrapper(this, inPan));
        }
    }

    /**
     * Follows the same replace-in-place steps as setVolumeWrapper, using the pan property name.
     */
    public void setPanWrapper(IntegerWrapper _Pan) {
        if (mPan != _Pan) {
            int position = -1;
            if (mPan != null) {
                position = getChildren().indexOf(mPan);
                remove_Child(position, PROPERTY_PAN);
            }
            mPan = _Pan;
            if (mPan != null) {
                mPan.set_PropertyName(PROPERTY_PAN);
                if (position > -1) {
                    add_Child(position, mPan, PROPERTY_PAN);
                } else {
                    add_Child(mPan, PROPERTY_PAN);
                }
            }
        }
    }

    public IntegerWrapper getPanWrapper() {
        return mPan;
    }

    public com.melririx.player.model.configuration.devices.AbstractDevice getDrivenBy() {
        return mDrivenBy;
    }

    /**
     * The driving device is kept as a child of this part. Unlike the wrapper setters, no property
     * name is set on the device, and the field is reassigned before the old child is removed. The
     * old index is still reused for the insertion.
     */
    public void setDrivenBy(com.melririx.player.model.configuration.devices.AbstractDevice inDrivenBy) {
        if (mDrivenBy != inDrivenBy) {
            int position = -1;
            if (mDrivenBy != null) {
                position = getChildren().indexOf(mDrivenBy);
                mDrivenBy = inDrivenBy;
                remove_Child(position, PROPERTY_DRIVENBY);
            } else {
                mDrivenBy = inDrivenBy;
            }
            if (position > -1) {
                add_Child(position, mDrivenBy, PROPERTY_DRIVENBY);
            } else {
                add_Child(mDrivenBy, PROPERTY_DRIVENBY);
            }
        }
    }

    /**
     * False while no wrapper exists.
     */
    public boolean isVolumeAdaptedByMelririx() {
        if (mVolumeAdaptedByMelririx != null) {
            return mVolumeAdaptedByMelririx.getValue();
        }
        return false;
    }

    /**
     * Creates the wrapper on first use and updates it in place afterwards.
     */
    public void setVolumeAdaptedByMelririx(boolean inVolumeAdaptedByMelririx) {
        if (mVolumeAdaptedByMelririx != null) {
            mVolumeAdaptedByMelririx.setValue(inVolumeAdaptedByMelririx);
            mVolumeAdaptedByMelririx.set_Changed(true);
        } else {
            setVolumeAdaptedByMelririxWrapper(new BooleanWrapper(this, inVolumeAdaptedByMelririx));
        }
    }

    /**
     * Follows the same replace-in-place steps as setVolumeWrapper.
     */
    public void setVolumeAdaptedByMelririxWrapper(BooleanWrapper _VolumeAdaptedByMelririx) {
        if (mVolumeAdaptedByMelririx != _VolumeAdaptedByMelririx) {
            int position = -1;
            if (mVolumeAdaptedByMelririx != null) {
                position = getChildren().indexOf(mVolumeAdaptedByMelririx);
                remove_Child(position, PROPERTY_VOLUMEADAPTEDBYWHAALE);
            }
            mVolumeAdaptedByMelririx = _VolumeAdaptedByMelririx;
            if (mVolumeAdaptedByMelririx != null) {
                mVolumeAdaptedByMelririx.set_PropertyName(PROPERTY_VOLUMEADAPTEDBYWHAALE);
                if (position > -1) {
                    add_Child(position, mVolumeAdaptedByMelririx, PROPERTY_VOLUMEADAPTEDBYWHAALE);
                } else {
                    add_Child(mVolumeAdaptedByMelririx, PROPERTY_VOLUMEADAPTEDBYWHAALE);
                }
            }
        }
    }

    public BooleanWrapper getVolumeAdaptedByMelririxWrapper() {
        return mVolumeAdaptedByMelririx;
    }

    /**
     * Zero while no wrapper exists.
     */
    public long getVolumeAdaptedByMelririxCount() {
        if (mVolumeAdaptedByMelririxCount != null) {
            return mVolumeAdaptedByMelririxCount.getValue();
        }
        return 0l;
    }

    public void setVolumeAdaptedByMelririxCount(long inVolumeAdaptedByMelririxCount) {
        if (mVolumeAdaptedByMelririxCount != null) {
            mVolumeAdaptedByMelririxCount.setValue(inVolumeAdaptedByMelririxCount);
            mVolumeAdaptedByMelririxCount.set_Changed(true);
        } else {
            setVolumeAdaptedByMelririxCountWrapper(new LongWrapper(this, inVolumeAdaptedByMelririxCount));
        }
    }

    /**
     * Follows the same replace-in-place steps as setVolumeWrapper, using the count property name.
     */
    public void setVolumeAdaptedByMelririxCountWrapper(LongWrapper _VolumeAdaptedByMelririxCount) {
        if (mVolumeAdaptedByMelririxCount != _VolumeAdaptedByMelririxCount) {
            int position = -1;
            if (mVolumeAdaptedByMelririxCount != null) {
                position = getChildren().indexOf(mVolumeAdaptedByMelririxCount);
                remove_Child(position, PROPERTY_VOLUMEADAPTEDBYWHAALECOUNT);
            }
            mVolumeAdaptedByMelririxCount = _VolumeAdaptedByMelririxCount;
            if (mVolumeAdaptedByMelririxCount != null) {
                mVolumeAdaptedByMelririxCount.set_PropertyName(PROPERTY_VOLUMEADAPTEDBYWHAALECOUNT);
                if (position > -1) {
                    add_Child(position, mVolumeAdaptedByMelririxCount, PROPERTY_VOLUMEADAPTEDBYWHAALECOUNT);
                } else {
                    add_Child(mVolumeAdaptedByMelririxCount, PROPERTY_VOLUMEADAPTEDBYWHAALECOUNT);
                }
            }
        }
    }

    public LongWrapper getVolumeAdaptedByMelririxCountWrapper() {
        return mVolumeAdaptedByMelririxCount;
    }

    /**
     * Returns STEREO_LITERAL while no channel is stored.
     */
    public com.melririx.player.model.configuration.devices.SpeakerChannel getPlaysChannel() {
        if (mPlaysChannel != null) {
            return mPlaysChannel;
        }
        return SpeakerChannel.STEREO_LITERAL;
    }

    /**
     * Same sequence as setDrivenBy: the field is reassigned first, and the new channel takes the
     * old channel's index among the children, or is appended when there was none.
     */
    public void setPlaysChannel(com.melririx.player.model.configuration.devices.SpeakerChannel inPlaysChannel) {
        if (mPlaysChannel != inPlaysChannel) {
            int position = -1;
            if (mPlaysChannel != null) {
                position = getChildren().indexOf(mPlaysChannel);
                mPlaysChannel = inPlaysChannel;
                remove_Child(position, PROPERTY_PLAYSCHANNEL);
            } else {
                mPlaysChannel = inPlaysChannel;
            }
            if (position > -1) {
                add_Child(position, mPlaysChannel, PROPERTY_PLAYSCHANNEL);
            } else {
                add_Child(mPlaysChannel, PROPERTY_PLAYSCHANNEL);
            }
        }
    }

    /**
     * Zero while no wrapper exists.
     */
    public int getHifiFlags() {
        if (mHifiFlags != null) {
            return mHifiFlags.getValue();
        }
        return 0;
    }

    public void setHifiFlags(int inHifiFlags) {
        if (mHifiFlags != null) {
            mHifiFlags.setValue(inHifiFlags);
            mHifiFlags.set_Changed(true);
        } else {
            setHifiFlagsWrapper(new IntegerWrapper(this, inHifiFlags));
        }
    }

    /**
     * Follows the same replace-in-place steps as setVolumeWrapper, using the flags property name.
     */
    public void setHifiFlagsWrapper(IntegerWrapper _HifiFlags) {
        if (mHifiFlags != _HifiFlags) {
            int position = -1;
            if (mHifiFlags != null) {
                position = getChildren().indexOf(mHifiFlags);
                remove_Child(position, PROPERTY_HIFIFLAGS);
            }
            mHifiFlags = _HifiFlags;
            if (mHifiFlags != null) {
                mHifiFlags.set_PropertyName(PROPERTY_HIFIFLAGS);
                if (position > -1) {
                    add_Child(position, mHifiFlags, PROPERTY_HIFIFLAGS);
                } else {
                    add_Child(mHifiFlags, PROPERTY_HIFIFLAGS);
                }
            }
        }
    }

    public IntegerWrapper getHifiFlagsWrapper() {
        return mHifiFlags;
    }
}
