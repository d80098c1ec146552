/*
 * Holds a shop dialog's skin settings as a model part with two wrapped properties, a background
 * image name and an integer row height, each attached as a child under its property name. The
 * getters return "shop.png" and 131 while no wrapper exists. The value setters edit an existing
 * wrapper in place and mark it changed, or build a new wrapper and pass it to the wrapper setter.
 * The wrapper setter swaps children while keeping their index.
 */
package com.melririx.player.model.skins;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class ShopDialog extends AbstractDialogSettings {

	public static final String PROPERTY_BACKGROUND = "background";
	public static final String PROPERTY_ROWHEIGHT = "rowHeight";
	/** Default qualified element name of this model part */
	public static final QName DEFAULT_QNAME = new QName("ShopDialog", AbstractDialogSettings.DEFAULT_NAMESPACE);
	private StringWrapper mBackground;
	private IntegerWrapper mRowHeight;
	
	public ShopDialog( DefaultModelPart _Parent ) {
		super(_Parent);
	}
	@Override
	public Class get_ModelPartClass() { return ShopDialog.class; }
	@Override
	public String get_PropertyName( ModelPart containedChild ) {
		// Only the held wrapper instances match by identity; other children are named by the
		// superclass.
		return (getBackgroundWrapper() == containedChild) ? PROPERTY_BACKGROUND :
					(getRowHeightWrapper() == containedChild) ? PROPERTY_ROWHEIGHT :
					super.get_PropertyName(containedChild);
	}
	@Override
	public QName get_DefaultName() { return DEFAULT_QNAME; }
	@Override
	public String get_EClassName() {  return "http://www.airsuite.de#//skins/ShopDialog"; }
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
				// The index is taken before removal so a replacement wrapper returns to the same
				// slot; passing null removes the background child and leaves the getter on its
				// default.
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
	/**
	 * Getter of rowHeight
	 *
	 */
	public int getRowHeight() {
		// A missing wrapper yields 131, so callers cannot tell an unset row height from one set to
		// 131.
		return mRowHeight != null ? mRowHeight.getValue() : 131;
	}
	/**
	 * Setter of rowHeight
	 */
	public void setRowHeight( int inrowHeight ) {
		if (mRowHeight != null)  {
			mRowHeight.setValue( inrowHeight );
			mRowHeight.set_Changed(true);
		} else {
			// The first call creates an IntegerWrapper with this object as parent; the wrapper
			// setter then names it "rowHeight" and appends it, since there is no earlier child
			// index.
			setRowHeightWrapper( new IntegerWrapper( this, inrowHeight ) );
		}
	}
	/**
	 * Setter of rowHeight
	 */
	public void setRowHeightWrapper(IntegerWrapper _RowHeight) {
		if (mRowHeight != _RowHeight)  {
			int position = -1;
			if ( mRowHeight != null ) {
				// Same replace-at-index sequence as the background setter, applied to the row
				// height child.
				position = getChildren().indexOf( mRowHeight );
				remove_Child( position, PROPERTY_ROWHEIGHT );
			}
			mRowHeight = _RowHeight;
			if ( mRowHeight != null ) {
				mRowHeight.set_PropertyName( PROPERTY_ROWHEIGHT );
				if ( position > -1 ) {
					add_Child( position, mRowHeight, PROPERTY_ROWHEIGHT );	
				} else {
					add_Child( mRowHeight, PROPERTY_ROWHEIGHT );	
				}
			}
		}
	}
	/**
	 * Getter of rowHeight
	 *
	 */
	public IntegerWrapper getRowHeightWrapper() {
		return mRowHeight;
	}
}
