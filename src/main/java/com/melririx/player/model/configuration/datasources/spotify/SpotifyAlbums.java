/*
 * Container model part that holds an ordered list of Spotify albums and registers each album as a
 * child under the property name "album". Albums are added through addAlbum or newAlbum and removed
 * through removeAlbum, which update both the list and the child registry. updateReferenceStrings
 * walks the children and gives each album a path-style reference string. It then recurses into
 * that album so the album's own children get paths below it.
 */
package com.melririx.player.model.configuration.datasources.spotify;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.spotify.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class SpotifyAlbums extends MelririxModelPart {
	
	public final static String PROPERTY_ALBUM = "album";
	
	public final static QName DEFAULT_QNAME = new QName("SpotifyAlbums", DEFAULT_NAMESPACE);
	
	private List<SpotifyAlbum> mAlbum;
	
	public SpotifyAlbums(DefaultModelPart container) {
		super(container);
	}
	
	@Override
	public Class get_ModelPartClass() {
		return SpotifyAlbums.class;
	}
	
	@Override																																										
	public String get_PropertyName(ModelPart _child) {
			// Any child found in the album list reports the "album" property; other children fall
			// back to the inherited name.
			return getAlbum().contains(_child) ? "album" : super.get_PropertyName(_child);
	}																																		
    						
	/**
	 * Updates the reference strings of the contained children.
	 */
	public void updateReferenceStrings(MelririxModelPart root, List objectsList, String index) {
		// A null objects list marks this part as the top of the walk, so paths start at "#/".
		if (objectsList == null) {
			index = "#/";
		}
		
		Map<String, Integer> propertyCounts = new HashMap<String, Integer>();
		for (Iterator<ModelPart> iterator= this.getChildren().iterator(); iterator.hasNext();) {
			Object child= iterator.next();
			if (child instanceof DefaultModelPart) {
				String property = ((DefaultModelPart) child).get_PropertyName();
				int propertyIndex = 0;
				Integer count = propertyCounts.get(property);
				if (count != null) {
					propertyIndex = count;
				}
				// The per-property counter supplies the position suffix: at the top, the first
				// album gets "#//@album.0" and the second "#//@album.1".
				String nextIndex = index + "/@" + property;
				propertyCounts.put(property, propertyIndex + 1);
				if (child instanceof SpotifyAlbum && getAlbum().contains(child)) {
					((SpotifyAlbum) child).set_ReferenceString(nextIndex + "." + propertyIndex);
					//child is contained
					((SpotifyAlbum) child).updateReferenceStrings(root, this.getChildren(), nextIndex + "." + propertyIndex);
				} else {
					// A child that is not one of this part's albums gets no reference string; only
					// an error line is printed.
					System.err.println("Error updating references for " + child + " in " + getClass());
				}
			}
		}
	}
	
	/**
	 * Return default element name.
	 */
	@Override																		
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}
	
	/**
	 * Returns mapped EClass name.
	 */
	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyAlbums";
	}
	
	/**
	 * Returns string representation of containees.
	 */
	@Override
	public String toString() {
		if (getAlbum() != null) {
			// Prints the album list, e.g. "[a, b]", since each album prints its identifier.
			return getAlbum().toString();
		} else {
			return "New";
		}
	}
	
	public SpotifyAlbum newAlbum() {
		SpotifyAlbum newElement = PackageFactory.newSpotifyAlbum(this);
		addAlbum(newElement);
		return newElement;
	}
	
	@Override
	public void initDefaultValues(ModelPartContainerIf composite, ModelPartContainerIf root) {
		super.initDefaultValues(composite, root);
		
	}
	
	public List<SpotifyAlbum> getAlbum() {
		// The list is created lazily, so this getter never returns null and callers can add to it
		// directly.
		if (mAlbum == null) {
			mAlbum = new LinkedList<SpotifyAlbum>();
		}
		return mAlbum;
	}
	
	/**
	 * Adds containee album to list.
	 *
	 * @param inalbum
	 * 		 value to add.
	 */
	public void addAlbum(SpotifyAlbum inalbum) {
		add_Part(this, inalbum, getAlbum(), PROPERTY_ALBUM);
	}
	
	/**
	 * Removes containee album from list.
	 *
	 * @param inalbum
	 * 		 value to remove.
	 */
	public int removeAlbum(SpotifyAlbum inalbum) {
			int index = -1;
		if (inalbum != null) {
			// Returns the album's position before removal, or -1 when it is null or not in the
			// list; in that case nothing is changed.
			index = getAlbum().indexOf(inalbum);
			if (index > -1) {
				getAlbum().remove(inalbum);
				remove_Child(inalbum, "album");
			}
		}
		return index;
	}
}
