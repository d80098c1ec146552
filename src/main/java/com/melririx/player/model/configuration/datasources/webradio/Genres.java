/*
 * Model container for the list of genres plus an optional default artwork string. newGenre asks
 * the package factory for a genre tied to this container and registers it through addGenre.
 * removeGenre drops a genre from the list and from the child entries together.
 * updateReferenceStrings walks the children, numbers them per property name and passes each
 * numbered path down into the genre. It also sets each genre's reference string to that genre's
 * toString text.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class Genres extends MelririxModelPart {
	public static final QName DEFAULT_QNAME = new QName("Genres", DEFAULT_NAMESPACE); //$NON-NLS-1$
	
	public static final String PROPERTY_GENRE = "genre"; //$NON-NLS-1$
	public static final String PROPERTY_DEFAULTARTWORK = "defaultArtwork"; //$NON-NLS-1$

	public Genres(DefaultModelPart _DefaultModelPart) {
		super(_DefaultModelPart);
	}

	@Override
	public Class get_ModelPartClass() {
		return Genres.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// Genres are matched with List.contains, which uses equals; the default artwork wrapper is
		// matched by identity.
		if (getGenre().contains(containedChild))
			return PROPERTY_GENRE;
		else if (getDefaultArtworkWrapper() == containedChild)
			return PROPERTY_DEFAULTARTWORK;
		else
			return super.get_PropertyName(containedChild);
	}

	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String indent) {
		if (parentChildren == null) indent="#/"; //$NON-NLS-1$
		Iterator it = getChildren().iterator();
		Map<String,Integer> propCount = new HashMap<String,Integer>();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof DefaultModelPart) {
				DefaultModelPart current = (DefaultModelPart) o;
				String propName = current.get_PropertyName();
				int i = 0;
				Integer ii = propCount.get(propName);
				if (ii != null) i = ii.intValue();
				String newIndent = indent+"/@" + propName; //$NON-NLS-1$
				// The counter is raised before the type check, so a child that is skipped still
				// uses up an index for its property name.
				propCount.put(propName, new Integer(i+1));
				// A child that is a DefaultModelPart but not a genre in this list is not updated;
				// it is only reported on standard error.
				if (current instanceof Genre && getGenre().contains(current)) {
					// update reference string
					((Genre) current).set_ReferenceString(current.toString());
					((Genre) current).updateReferenceStrings(root, getChildren(), newIndent+"."+i); //$NON-NLS-1$
				} else {
					System.err.println("Error updating references for " + current + " in " + getClass()); //$NON-NLS-1$ //$NON-NLS-2$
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
		return "http://www.airsuite.de#//configuration/datasources/webradio/Genres"; //$NON-NLS-1$
	}
	
	@Override
	public String toString() {
		// Delegates to the list's toString, giving text such as [rock, jazz], with each genre
		// shown by its own toString.
		Object listToString = getGenre();
		if (listToString==null)
			listToString="New"; //$NON-NLS-1$
		return listToString.toString();
	}
	
	public Genre newGenre() {
		Genre newChild = PackageFactory.newGenre(this);
		addGenre(newChild);
		return newChild;
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	private List<Genre> mGenre;

	/**
	 * The list is created lazily on first access, so callers get an empty list rather than null.
	 */
	public List<Genre> getGenre() {
		if (mGenre == null) {
			mGenre = new LinkedList<Genre>();
		}
		return mGenre;
	}

	public void addGenre(Genre ingenre) {
		add_Part(this, ingenre, getGenre(), PROPERTY_GENRE);
	}

	/**
	 * Returns the genre's former list position, or -1 when the argument is null or not contained,
	 * in which case nothing is removed. When found, the list entry and the child entry are removed
	 * together.
	 */
	public int removeGenre(Genre ingenre) {
		int index = -1;
		if (ingenre != null) {
			index = getGenre().indexOf(ingenre);
			if (index > -1) {
				getGenre().remove(ingenre);
				remove_Child(ingenre, PROPERTY_GENRE);
			}
		}
		return index;
	}
	
	private StringWrapper mDefaultArtwork;

	public String getDefaultArtwork() {
		return mDefaultArtwork!=null?mDefaultArtwork.getValue():null;
	}

	/**
	 * Reuses an existing wrapper and flags it as changed; otherwise creates one owned by this
	 * container and registers it via setDefaultArtworkWrapper.
	 */
	public void setDefaultArtwork(String indefaultArtwork) {
		if (mDefaultArtwork != null) {
			mDefaultArtwork.setValue(indefaultArtwork);
			mDefaultArtwork.set_Changed(true);
		} else {
			setDefaultArtworkWrapper(new StringWrapper(this, indefaultArtwork));
		}
	}
	
	/**
	 * The replacement is inserted at the old wrapper's child index, so order holds; null only
	 * removes the old child.
	 */
	public void setDefaultArtworkWrapper(StringWrapper _DefaultArtwork) {
		if (mDefaultArtwork != _DefaultArtwork) {
			int oldIndex = -1;
			if (mDefaultArtwork != null) {
				oldIndex = getChildren().indexOf(mDefaultArtwork);
				remove_Child(oldIndex, PROPERTY_DEFAULTARTWORK);
			}
			mDefaultArtwork = _DefaultArtwork;
			if (mDefaultArtwork != null) {
				mDefaultArtwork.set_PropertyName(PROPERTY_DEFAULTARTWORK);
				if (oldIndex > -1) {
					add_Child(oldIndex, mDefaultArtwork, PROPERTY_DEFAULTARTWORK);
				} else {
					add_Child(mDefaultArtwork, PROPERTY_DEFAULTARTWORK);
				}
			}
		}
	}
	
	
	public StringWrapper getDefaultArtworkWrapper() {
		return this.mDefaultArtwork;
	}
	
} // Genres
