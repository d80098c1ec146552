/*
 * Holds a dialog's skin settings as a model part with one own property, a background image name.
 * The name is kept in a StringWrapper child registered as "background". getBackground falls back
 * to "shop.png" while no wrapper exists. setBackground either edits the existing wrapper or
 * creates one and attaches it through setBackgroundWrapper, and get_PropertyName and toString both
 * reach the wrapper through getBackgroundWrapper.
 */
package com.melririx.player.model.skins;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class ITunesDialog extends AbstractDialogSettings {

	public static final String PROPERTY_BACKGROUND = "background";
	/** Default qualified element name of this model part */
	public static final QName DEFAULT_QNAME = new QName("ITunesDialog", AbstractDialogSettings.DEFAULT_NAMESPACE);
	private StringWrapper mBackground;
	
	public ITunesDialog( DefaultModelPart _Parent ) {
		super(_Parent);
	}
	@Override
	public Class get_ModelPartClass() { return ITunesDialog.class; }
	@Override
	public String get_PropertyName( ModelPart containedChild ) {
		// Matches by reference, so only the exact wrapper held in mBackground maps to
		// "background"; every other child is named by the superclass.
		return (getBackgroundWrapper() == containedChild) ? PROPERTY_BACKGROUND :
					super.get_PropertyName(containedChild);
	}
	@Override
	public QName get_DefaultName() { return DEFAULT_QNAME; }
	@Override
	public String get_EClassName() {  return "http://www.airsuite.de#//skins/ITunesDialog"; }
	/** This returns the readable form */
	@Override
	public String toString() {
		StringWrapper o = getBackgroundWrapper();
		return o != null ? o.toString() : "New";
	}
	/**
	 * Initialization of default values.
	 *
	 */
	@Override
	public void initDefaultValues( ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot ) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	/**
	 * Getter of background
	 *
	 */
	public String getBackground() {
		return mBackground != null ? mBackground.getValue() : "shop.png";
	}
	/**
	 * Setter of background
	 */
	public void setBackground( String inbackground ) {
		// An existing wrapper is edited in place and flagged as changed, so its slot among the
		// children stays the same; only the first call creates a new wrapper.
		if (mBackground != null)  {
			mBackground.setValue( inbackground );
			mBackground.set_Changed(true);
		} else {
			setBackgroundWrapper( new StringWrapper( this, inbackground ) );
		}
	}
	/**
	 * Setter of background
	 */
	public void setBackgroundWrapper(StringWrapper _Background) {
		if (mBackground != _Background)  {
			int position = -1;
			if ( mBackground != null ) {
				// The old wrapper's index is read before removal so a replacement goes back into
				// the same slot; with no previous wrapper, position stays -1 and the new one is
				// appended.
				position = getChildren().indexOf( mBackground );
				remove_Child( position, PROPERTY_BACKGROUND );
			}
			mBackground = _Background;
			if ( mBackground != null ) {
				mBackground.set_PropertyName( PROPERTY_BACKGROUND );
				if ( position > -1 ) {
					add_Child( position, mBackground, PROPERTY_BACKGROUND );	
				} else {
					add_Child( mBackground, PROPERTY_BACKGROUND );	
				}
			}
		}
	}
	/**
	 * Getter of background
	 *
	 */
	public StringWrapper getBackgroundWrapper() {
		return mBackground;
	}
}
