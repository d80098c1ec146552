/*
 * Model container for a list of radio stations kept as favorites. Stations are attached with
 * addFavorite and detached with removeFavorite, so the list and the child entries change together.
 * Property-name lookup is left entirely to the superclass, and there is no factory method or
 * reference path update here.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import com.melririx.player.model.MelririxModelPart;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class RadioFavorites extends MelririxModelPart {
	public static final QName DEFAULT_QNAME = new QName("RadioFavorites", DEFAULT_NAMESPACE); //$NON-NLS-1$
	
	public static final String PROPERTY_FAVORITE = "favorite"; //$NON-NLS-1$

	public RadioFavorites(DefaultModelPart _DefaultModelPart) {
		super(_DefaultModelPart);
	}

	@Override
	public Class get_ModelPartClass() {
		return RadioFavorites.class;
	}

	@Override
	public String get_PropertyName(ModelPart containedChild) {
		return super.get_PropertyName(containedChild);
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/webradio/RadioFavorites"; //$NON-NLS-1$
	}
	
	@Override
	public String toString() {
		// Prints the favorites list, with each station shown by its toString.
		Object listToString = getFavorite();
		if (listToString==null)
			listToString="New"; //$NON-NLS-1$
		return listToString.toString();
	}
	
	@Override
	public void initDefaultValues(ModelPartContainerIf localRoot, ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}
	
	private List<RadioStation> mFavorite;

	/**
	 * The list is created lazily, so callers always get a list, empty at first.
	 */
	public List<RadioStation> getFavorite() {
		if (mFavorite == null) {
			mFavorite = new LinkedList<RadioStation>();
		}
		return mFavorite;
	}

	public void addFavorite(RadioStation infavorite) {
		add_Part(this, infavorite, getFavorite(), PROPERTY_FAVORITE);
	}

	/**
	 * Returns the station's former index, or -1 for null or for a station not in the list; nothing
	 * is removed in that case.
	 */
	public int removeFavorite(RadioStation infavorite) {
		int index = -1;
		if (infavorite != null) {
			index = getFavorite().indexOf(infavorite);
			if (index > -1) {
				getFavorite().remove(infavorite);
				remove_Child(infavorite, PROPERTY_FAVORITE);
			}
		}
		return index;
	}
	
} // RadioFavorites
