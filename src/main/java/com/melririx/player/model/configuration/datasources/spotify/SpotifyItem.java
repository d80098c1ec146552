/*
 * Base model element for a Spotify item that holds two optional child properties, an identifier
 * string and a favorite flag, each kept as a wrapper object in the element's child list. A plain
 * setter either updates the existing wrapper in place and marks it changed, or creates a wrapper
 * and hands it to the wrapper setter, which keeps the field and the child list in step. The
 * identifier also acts as the element's id, its text form and its reference string.
 */
package com.melririx.player.model.configuration.datasources.spotify;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

@SuppressWarnings({"all", "deprecation", "restriction", "unchecked", "nls"})
public abstract class SpotifyItem extends MelririxModelPart {
	public static final String PROPERTY_FAVORITE = "favorite";
	public static final String PROPERTY_IDENTIFIER = "identifier";
	// Qualified element name built from the inherited DEFAULT_NAMESPACE and returned by
	// get_DefaultName.
	public static final QName DEFAULT_QNAME = new QName("SpotifyItem", DEFAULT_NAMESPACE);
	private BooleanWrapper mFavorite;
	private StringWrapper mIdentifier;
	
	
	public Class get_ModelPartClass (){
		return SpotifyItem.class;
	}
	// Matches the child by identity against the current wrappers; while a wrapper is still null,
	// no non-null child can match it, so the child falls through to the superclass lookup.
	public String get_PropertyName (ModelPart containedChild) {
		return
			this.getIdentifierWrapper() == containedChild ? PROPERTY_IDENTIFIER :
		this.getFavoriteWrapper() == containedChild ? PROPERTY_FAVORITE :
		super.get_PropertyName (containedChild);
	}
	public QName get_DefaultName (){
		return DEFAULT_QNAME;
	}
	public String get_EClassName (){
		return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyItem";
	}
	
	/**
	 * finds the class which defines the xml id for this class
	 */
	public Class get_IdDefinedIn (){
		return SpotifyItem.class;
	}
	// Names the identifier property as the id-bearing property, in line with get_IdDefinedIn
	// pointing at this class.
	public String hasId () {
		return PROPERTY_IDENTIFIER;
	}
	// Yields an empty string rather than null when the identifier wrapper exists but holds null.
	public String toString() {
	   String result = getIdentifier();
	   if (result==null) result="";
	   return result;
	}
	public SpotifyItem(DefaultModelPart parent){
		super(parent);
	}
	// A real element is referenced by its id; only a reference placeholder defers to the
	// superclass form.
	public String get_ReferenceString (ModelPart referencer){
		return
			!is_ReferencePlaceHolder() ?
				get_Id()
				:
				super.get_ReferenceString(referencer);
	}
	
	public void initDefaultValues (ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot){
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	// Returns "" when no wrapper was ever attached, but whatever the wrapper holds, possibly null,
	// once one exists.
	public String getIdentifier(){
		return mIdentifier!=null? mIdentifier.getValue() : "";
	}
	// Creating the wrapper through setIdentifierWrapper rather than assigning the field is what
	// registers it as a child under the identifier property.
	public void setIdentifier( String inidentifier){
		if(mIdentifier!=null){
			mIdentifier.setValue(inidentifier);
			mIdentifier.set_Changed(true);
		}else{
			setIdentifierWrapper(new StringWrapper(this,inidentifier));
		}
	}
	// Swapping keeps the child's slot: if the old wrapper sat at index 2, it is removed and the
	// new one is inserted at index 2; with no old wrapper, the new one is appended. Passing null
	// only removes the old child, and passing the current wrapper changes nothing.
	public void setIdentifierWrapper(StringWrapper _Identifier){
		if(mIdentifier != _Identifier){
			int position = -1;
			if(mIdentifier != null){
				position = getChildren().indexOf(mIdentifier);
				remove_Child(position, PROPERTY_IDENTIFIER);
			}
			mIdentifier = _Identifier;
			if(mIdentifier !=null){
				mIdentifier.set_PropertyName(PROPERTY_IDENTIFIER);
				if(position>-1){
					add_Child(position,mIdentifier, PROPERTY_IDENTIFIER);
				}else{
					add_Child(mIdentifier, PROPERTY_IDENTIFIER);
				}
			}
		}
	}
	public StringWrapper getIdentifierWrapper(){
		return mIdentifier;
	}
	
	// Reports false when no favorite wrapper exists yet.
	public boolean isFavorite(){
		return mFavorite!=null? mFavorite.getValue() : false;
	}
	public void setFavorite( boolean infavorite){
		if(mFavorite!=null){
			mFavorite.setValue(infavorite);
			mFavorite.set_Changed(true);
		}else{
			setFavoriteWrapper(new BooleanWrapper(this,infavorite));
		}
	}
	// Same slot-preserving replacement as setIdentifierWrapper, applied to the favorite flag.
	public void setFavoriteWrapper(BooleanWrapper _Favorite){
		if(mFavorite != _Favorite){
			int position = -1;
			if(mFavorite != null){
				position = getChildren().indexOf(mFavorite);
				remove_Child(position, PROPERTY_FAVORITE);
			}
			mFavorite = _Favorite;
			if(mFavorite !=null){
				mFavorite.set_PropertyName(PROPERTY_FAVORITE);
				if(position>-1){
					add_Child(position,mFavorite, PROPERTY_FAVORITE);
				}else{
					add_Child(mFavorite, PROPERTY_FAVORITE);
				}
			}
		}
	}
	public BooleanWrapper getFavoriteWrapper(){
		return mFavorite;
	}
	
}
