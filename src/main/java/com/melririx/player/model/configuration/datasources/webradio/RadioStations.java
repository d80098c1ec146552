/*
 * Model container for the full list of radio stations plus an optional default artwork string.
 * newStation gets a station tied to this container from the package factory and registers it
 * through addStation. updateReferenceStrings gives each contained station a positional path, such
 * as "#//@station.2", as its reference string and passes that path down. Any other child that is a
 * DefaultModelPart is only reported on standard error.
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

public abstract class RadioStations extends MelririxModelPart {
	public static final QName DEFAULT_QNAME = new QName("RadioStations", DEFAULT_NAMESPACE); //$NON-NLS-1$
	
	public static final String PROPERTY_STATION = "station"; //$NON-NLS-1$
	public static final String PROPERTY_DEFAULTARTWORK = "defaultArtwork"; //$NON-NLS-1$

	public RadioStations(DefaultModelPart _DefaultModelPart) {
		super(_DefaultModelPart);
	}

	@Override
	public Class get_ModelPartClass() {
		return RadioStations.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		// Stations are matched with List.contains, while the default artwork is matched only by
		// wrapper identity; everything else goes to the superclass.
		if (getStation().contains(containedChild))
			return PROPERTY_STATION;
		else if (getDefaultArtworkWrapper() == containedChild)
			return PROPERTY_DEFAULTARTWORK;
		else
			return super.get_PropertyName(containedChild);
	}

	/**
	 * Children are walked in order, and each property name keeps its own counter, so for three
	 * station children the third gets index 2. Because a station's reference string is its
	 * position, inserting or removing a station changes the paths of the stations after it until
	 * this method runs again.
	 */
	public void updateReferenceStrings(MelririxModelPart root, List parentChildren, String indent) {
		// A null parent marks the top of the walk, so any indent passed in is replaced by the root
		// prefix.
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
				// The counter is raised before the type check, so a skipped child still uses up an
				// index for its property name.
				propCount.put(propName, new Integer(i+1));
				// The same path string serves both as the station's reference string and as the
				// prefix for its own nested update.
				if (current instanceof RadioStation && getStation().contains(current)) {
					// update reference string
					((RadioStation) current).set_ReferenceString(newIndent+"."+i); //$NON-NLS-1$
					((RadioStation) current).updateReferenceStrings(root, getChildren(), newIndent+"."+i); //$NON-NLS-1$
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
		return "http://www.airsuite.de#//configuration/datasources/webradio/RadioStations"; //$NON-NLS-1$
	}
	
	@Override
	public String toString() {
		// Shows the station list's text, with each station printed by its identifier-based
		// toString.
		Object listToString = getStation();
		if (listToString==null)
			listToString="New"; //$NON-NLS-1$
		return listToString.toString();
	}
	
	public RadioStation newStation() {
		// The factory creates the station for this container, and addStation then attaches it, so
		// the returned station is already in the list.
		RadioStation newChild = PackageFactory.newRadioStation(this);
		addStation(newChild);
		return newChild;
	}

	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	private List<RadioStation> mStation;

	/**
	 * The list is created lazily, so callers never see null.
	 */
	public List<RadioStation> getStation() {
		if (mStation == null) {
			mStation = new LinkedList<RadioStation>();
		}
		return mStation;
	}

	public void addStation(RadioStation instation) {
		add_Part(this, instation, getStation(), PROPERTY_STATION);
	}

	/**
	 * Returns the station's former index, or -1 when the argument is null or absent; the list
	 * entry and the child entry are removed together only when the station is found.
	 */
	public int removeStation(RadioStation instation) {
		int index = -1;
		if (instation != null) {
			index = getStation().indexOf(instation);
			if (index > -1) {
				getStation().remove(instation);
				remove_Child(instation, PROPERTY_STATION);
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
	 * container and registers it as a child.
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
	 * The replacement is inserted at the old wrapper's child index, keeping order; passing null
	 * clears the property and removes its child.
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
	
} // RadioStations
