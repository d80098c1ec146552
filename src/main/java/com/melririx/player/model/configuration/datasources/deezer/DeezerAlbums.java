package com.melririx.player.model.configuration.datasources.deezer;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.deezer.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

/**
 * Container for any number of DeezerAlbum children, all under the property "album".
 */
public abstract class DeezerAlbums extends MelririxModelPart {
	public static final String PROPERTY_ALBUM = "album";

	public static final QName DEFAULT_QNAME = new QName("DeezerAlbums", MelririxModelPart.DEFAULT_NAMESPACE);

	/** Herein all DeezerAlbum-elements are stored. */
	private List<DeezerAlbum> mAlbum;

	public DeezerAlbums(DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return DeezerAlbums.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// This calls getAlbum(), so asking for a property name creates the empty list if needed.
		// Membership is tested with List.contains, which uses equals.
		return ((getAlbum().contains(containedChild)) ? PROPERTY_ALBUM : super.get_PropertyName(containedChild));
	}

	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String step) {
		String currentStep;
		if (parentChildren == null) {
			step = "#/";
		}

		String elementName;
		Iterator it = getChildren().iterator();
		Map<String, Integer> elementNames = new HashMap<String, Integer>();
		Object current;
		while (it.hasNext()) {
			if ((current = it.next()) instanceof DefaultModelPart) {
				elementName = ((DefaultModelPart) current).get_PropertyName();
				Integer currentElementCountInteger;
				int currentElementCount = 0;
				currentElementCountInteger = elementNames.get(elementName);
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger.intValue();
				}
				// Each album gets a zero-based index per property name. The first becomes
				// "S/@album.0" and the second "S/@album.1", where S is the given step, or "#/" at
				// the root.
				currentStep = step + "/@" + elementName;
				elementNames.put(elementName, currentElementCount + 1);

				if ((current instanceof DeezerAlbum) && (getAlbum().contains(current))) {
					((DeezerAlbum) current)
							.set_ReferenceString(currentStep + "." + Integer.toString(currentElementCount));
					((DeezerAlbum) current).updateReferenceStrings(root, getChildren(),
							currentStep + "." + Integer.toString(currentElementCount));
				} else {
					System.err.println("Error updating references for " + current + " in " + getClass());
				}
			}
		}
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/deezer/DeezerAlbums";
	}

	@Override
	public String toString() {
		Object o = getAlbum();
		return (o != null) ? o.toString() : "New";
	}

	/**
	 * Creates a contained element (DeezerAlbum) of this class and adds it to
	 * its list.
	 */
	public DeezerAlbum newAlbum() {
		// The album is created with this as parent and added at once, so the returned album is
		// already contained.
		DeezerAlbum inalbum = PackageFactory.newDeezerAlbum(this);
		addAlbum(inalbum);
		return inalbum;
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	// Getter and setter methods:
	/**
	 * Returns the set of Albums, creating an empty one on first access.
	 */
	public List<DeezerAlbum> getAlbum() {
		// Returns the live list. Changes made directly to it bypass the child bookkeeping done by
		// addAlbum and removeAlbum.
		if (mAlbum == null)
			mAlbum = new LinkedList<DeezerAlbum>();
		return mAlbum;
	}

	/**
	 * Adds an element to the set of Album.
	 * 
	 * @see DeezerAlbums#removeAlbum(DeezerAlbum) to remove a contained element
	 * @see DeezerAlbums#newAlbum() Useful constructor to create contained
	 *      elements
	 */
	public void addAlbum(DeezerAlbum inalbum) {
		add_Part(this, inalbum, getAlbum(), PROPERTY_ALBUM);
	}

	/**
	 * Removes an element from the set of Album and returns its former
	 * position, or -1 if it was not contained.
	 * 
	 * @see DeezerAlbums#addAlbum(DeezerAlbum) to add contained elements
	 */
	public int removeAlbum(DeezerAlbum inalbum) {
		if (inalbum != null) {
			// The returned position is the index in the album list, not in getChildren(). Null, or
			// an album not contained, returns -1 and changes nothing.
			int pos = getAlbum().indexOf(inalbum);
			if (pos > -1) {
				getAlbum().remove(inalbum);
				remove_Child(inalbum, PROPERTY_ALBUM);
			}
			return pos;
		} else
			return -1;
	}

}
