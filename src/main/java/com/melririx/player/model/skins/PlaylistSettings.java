/*
 * Holds a playlist dialog's skin settings as a model part with four child properties: a background
 * image name in a StringWrapper, a contrast Color, and two Points for the list's position and
 * size. Each setter replaces the old child at its former index in the children list, or appends
 * when there was none. The newX methods build a child through a factory with this object as parent
 * and install it through the matching setter. updateReferenceStrings walks the children, gives the
 * Point and Color children path-like reference strings and recurses into them.
 */
package com.melririx.player.model.skins;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.spatial.util.PackageFactory;
import com.melririx.player.model.spatial.util.Point;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class PlaylistSettings extends AbstractDialogSettings {

	public static final String PROPERTY_BACKGROUND = "background";
	public static final String PROPERTY_CONTRASTCOLOR = "contrastColor";
	public static final String PROPERTY_LISTPOSITION = "listPosition";
	public static final String PROPERTY_LISTSIZE = "listSize";
	/** Default qualified element name of this model part */
	public static final QName DEFAULT_QNAME = new QName("PlaylistSettings", AbstractDialogSettings.DEFAULT_NAMESPACE);
	private StringWrapper mBackground;
	private Color mContrastColor;
	private Point mListPosition;
	private Point mListSize;
	
	public PlaylistSettings( DefaultModelPart _Parent ) {
		super(_Parent);
	}
	@Override
	public Class get_ModelPartClass() { return PlaylistSettings.class; }
	@Override
	public String get_PropertyName( ModelPart containedChild ) {
		// Identity comparisons in a fixed order; a child that is none of the four held objects
		// falls through to the superclass.
		return (getBackgroundWrapper() == containedChild) ? PROPERTY_BACKGROUND :
				(getListPosition() == containedChild) ? PROPERTY_LISTPOSITION :
				(getListSize() == containedChild) ? PROPERTY_LISTSIZE :
				(getContrastColor() == containedChild) ? PROPERTY_CONTRASTCOLOR :
					super.get_PropertyName(containedChild);
	}
	public void updateReferenceStrings( MelririxModelPart root, List parentChildren, String step ) {
		// A null parentChildren marks this object as the start of the walk, so paths begin at
		// "#/".
		if (parentChildren == null) step = "#/";
		Iterator it = getChildren().iterator();
		Map elementNames = new HashMap();
		while (it.hasNext()) {
			Object current = it.next();
			if (current instanceof DefaultModelPart) {
				String elementName = ((DefaultModelPart) current).get_PropertyName();
				int currentElementCount = 0;
				Integer currentElementCountInteger = (Integer) elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				// The path is the parent step plus "/@" and the property name, e.g. step "#/" and
				// name "listSize" give "#//@listSize".
				String currentStep = step + "/@" + elementName;
				elementNames.put(elementName, currentElementCount + 1);
				// Children are matched to listPosition, listSize and contrastColor by identity; a
				// match receives its reference string, then recurses with this object's children
				// and its own path as the new step.
				if (current instanceof Point && getListPosition() == current) {
					((Point) current).set_ReferenceString( currentStep );
					((Point) current).updateReferenceStrings( root, getChildren(), currentStep );
					continue;
				}
				if (current instanceof Point && getListSize() == current) {
					((Point) current).set_ReferenceString( currentStep );
					((Point) current).updateReferenceStrings( root, getChildren(), currentStep );
					continue;
				}
				if (current instanceof Color && getContrastColor() == current) {
					((Color) current).set_ReferenceString( currentStep );
					((Color) current).updateReferenceStrings( root, getChildren(), currentStep );
					continue;
				}
				// Any other DefaultModelPart child only produces a message on standard error and
				// is otherwise skipped.
				System.err.println("Error updating references for "+current+" in "+this.getClass());
			}
		}
	}
	@Override
	public QName get_DefaultName() { return DEFAULT_QNAME; }
	@Override
	public String get_EClassName() {  return "http://www.airsuite.de#//skins/PlaylistSettings"; }
	/** This returns the readable form */
	@Override
	public String toString() {
		StringWrapper o = getBackgroundWrapper();
		// Shows the background wrapper's text, or "New" while no background has been set.
		return o != null ? o.toString() : "New";
	}
	/**
	 * New Point instance for listPosition
	 */
	public Point newListPosition() {
		// The factory receives this object as parent; setListPosition then installs the Point,
		// replacing any previous one at the same index.
		Point inlistPosition = PackageFactory.newPoint( this );
		setListPosition( inlistPosition );
		return inlistPosition;
	}
	/**
	 * New Point instance for listSize
	 */
	public Point newListSize() {
		Point inlistSize = PackageFactory.newPoint( this );
		setListSize( inlistSize );
		return inlistSize;
	}
	/**
	 * New Color instance for contrastColor
	 */
	public Color newContrastColor() {
	    // Fully qualified because the imported simple name PackageFactory already refers to the
	    // spatial factory that builds Points.
	    Color incontrastColor = com.melririx.player.model.factories.skins.PackageFactory.newColor( this );
		setContrastColor( incontrastColor );
		return incontrastColor;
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
		// Without a wrapper the getter reports "panel.png" but creates no child; nothing is stored
		// until setBackground or setBackgroundWrapper runs.
		return mBackground != null ? mBackground.getValue() : "panel.png";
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
		// Setting the same instance again does nothing; otherwise the old index is captured before
		// removal so the new wrapper takes its place, and null only removes the old child.
		if (mBackground != _Background)  {
			int position = -1;
			if ( mBackground != null ) {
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
	 * Getter of listPosition
	 *
	 */
	public Point getListPosition() {
		return mListPosition;
	}
	/**
	 * Setter of listPosition
	 */
	public void setListPosition( Point inlistPosition ) {
		if (mListPosition != inlistPosition)  {
			int position = -1;
			if ( mListPosition != null ) {
				// The old Point's index is read before removal; mListPosition already holds the
				// new value when remove_Child runs, and that value is then inserted at the old
				// index or appended if there was none.
				position = getChildren().indexOf( mListPosition );
				mListPosition = inlistPosition;
				remove_Child( position, PROPERTY_LISTPOSITION );
			} else {
				mListPosition = inlistPosition;
			}
			if ( position > -1 ) {
				add_Child( position, mListPosition, PROPERTY_LISTPOSITION );	
			} else {
				add_Child( mListPosition, PROPERTY_LISTPOSITION );	
			}
		}
	}
	/**
	 * Getter of listSize
	 *
	 */
	public Point getListSize() {
		return mListSize;
	}
	/**
	 * Setter of listSize
	 */
	public void setListSize( Point inlistSize ) {
		if (mListSize != inlistSize)  {
			int position = -1;
			if ( mListSize != null ) {
				// Same replace-in-place sequence as setListPosition, keeping listSize at the index
				// of the Point it replaces.
				position = getChildren().indexOf( mListSize );
				mListSize = inlistSize;
				remove_Child( position, PROPERTY_LISTSIZE );
			} else {
				mListSize = inlistSize;
			}
			if ( position > -1 ) {
				add_Child( position, mListSize, PROPERTY_LISTSIZE );	
			} else {
				add_Child( mListSize, PROPERTY_LISTSIZE );	
			}
		}
	}
	/**
	 * Getter of contrastColor
	 *
	 */
	public Color getContrastColor() {
		return mContrastColor;
	}
	/**
	 * Setter of contrastColor
	 */
	public void setContrastColor( Color incontrastColor ) {
		if (mContrastColor != incontrastColor)  {
			int position = -1;
			if ( mContrastColor != null ) {
				// Same sequence for the contrast Color, so a replacement keeps the old Color's
				// position among the children.
				position = getChildren().indexOf( mContrastColor );
				mContrastColor = incontrastColor;
				remove_Child( position, PROPERTY_CONTRASTCOLOR );
			} else {
				mContrastColor = incontrastColor;
			}
			if ( position > -1 ) {
				add_Child( position, mContrastColor, PROPERTY_CONTRASTCOLOR );	
			} else {
				add_Child( mContrastColor, PROPERTY_CONTRASTCOLOR );	
			}
		}
	}
}
