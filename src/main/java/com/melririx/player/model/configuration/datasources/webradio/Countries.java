/*
 * Groups a web radio data source's country entries: a lazily created list of Country parts plus a
 * default artwork string held in a wrapper child. newCountry gets a country from the package
 * factory and attaches it through addCountry, while removeCountry takes it out of both the list
 * and the child tree. updateReferenceStrings walks the children, sets each listed country's
 * reference string from its toString, and then recurses into it with a path step that counts
 * same-named children.
 */
package com.melririx.player.model.configuration.datasources.webradio;

import de.allevel.fxl.modeling.wrapper.StringWrapper;

public abstract class Countries extends com.melririx.player.model.MelririxModelPart {

	/**
	 * The default QName
	 */
	public static final org.dom4j.QName DEFAULT_QNAME = new org.dom4j.QName(
			"Countries",
			com.melririx.player.model.MelririxModelPart.DEFAULT_NAMESPACE);
	/**
	 * All possible properties for property change listeners
	 */
	public final static String PROPERTY_COUNTRY = "country";
	public final static String PROPERTY_DEFAULTARTWORK = "defaultArtwork";
	/**
	 * Created on the first call to getCountry, so that getter never returns null.
	 */
	private java.util.List<com.melririx.player.model.configuration.datasources.webradio.Country> mCountry;
	private de.allevel.fxl.modeling.wrapper.StringWrapper mDefaultArtwork;

	public Countries(
			final de.allevel.fxl.modeling.DefaultModelPart parent) {
		super(parent);
	}

	public Class get_ModelPartClass() {
		return Countries.class;
	}

	public String get_PropertyName(
			final de.allevel.fxl.modeling.ModelPart containedChild) {
		// A country is recognised by list membership, the default artwork wrapper by identity; any
		// other child is named by the superclass.
		return this.getCountry().contains(containedChild) ? PROPERTY_COUNTRY
				: this.getDefaultArtworkWrapper() == containedChild ? PROPERTY_DEFAULTARTWORK
						: super.get_PropertyName(containedChild);
	}

	/**
	 * Rebuilds the reference strings of the contained countries; a call
	 * without parent children starts at the root path "#/".
	 */
	 public void
			updateReferenceStrings(com.melririx.player.model.MelririxModelPart root,
					java.util.List parentChildren, String step) {
		// A null parentChildren marks the top call, and its step is forced to "#/" whatever was
		// passed in.
		if (parentChildren == null) step = "#/";
		java.util.Iterator it = getChildren().iterator();
		// Counts the children seen so far under each property name, giving each child a zero-based
		// index within its name.
		java.util.Map elementNames = new java.util.HashMap();
		while (it.hasNext()) {
			Object current = it.next();
			if (current instanceof de.allevel.fxl.modeling.DefaultModelPart) {
				String elementName = ((de.allevel.fxl.modeling.DefaultModelPart) current)
						.get_PropertyName();
				Integer currentElementCountInteger = (Integer) elementNames
						.get(elementName);
				int currentElementCount = 0;
				if (currentElementCountInteger != null) {
					currentElementCount = currentElementCountInteger
							.intValue();
				}
				// For example, step "#/" and name "country" give "#//@country"; the first such
				// child recurses with "#//@country.0", the second with "#//@country.1".
				String currentStep = new StringBuilder().append(step).append(
						"/@").append(elementName).toString();
				// The count rises before the type check, so a skipped child still uses up an
				// index.
				elementNames.put(elementName, new Integer(
						currentElementCount + 1));
				// Children that are not Countries held in the list are reported on standard error
				// and skipped.
				if (!(current instanceof com.melririx.player.model.configuration.datasources.webradio.Country)
						|| !(getCountry().contains(current))) {
					System.err.println("Error updating references for "
							+ current + " in " + getClass());
					continue;
				}
				((com.melririx.player.model.configuration.datasources.webradio.Country) current)
						.set_ReferenceString(current.toString());
				((com.melririx.player.model.configuration.datasources.webradio.Country) current)
						.updateReferenceStrings(
								root,
								getChildren(),
								new StringBuilder().append(currentStep)
										.append(".").append(
												currentElementCount).toString());
				continue;
			}
		}
	}

	public org.dom4j.QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/webradio/Countries";
	}

	public String toString() {
		// Prints the country list, whose elements print as their identifiers, for example "[a,
		// b]".
		Object o = this.getCountry();
		return o != null ? o.toString() : "New";
	}

	/**
	 * The factory creates the country with this part as parent; addCountry then puts it into the
	 * list and the child tree.
	 */
	public Country newCountry() {
		final com.melririx.player.model.configuration.datasources.webradio.Country incountry = com.melririx.player.model.factories.configuration.datasources.webradio.PackageFactory
				.newCountry(this);
		addCountry(incountry);
		return incountry;
	}

	public void initDefaultValues(
			final de.allevel.fxl.modeling.ModelPartContainerIf localRoot,
			final de.allevel.fxl.modeling.ModelPartContainerIf globalRoot) {
		super.initDefaultValues(localRoot, globalRoot);
	}

	public java.util.List<com.melririx.player.model.configuration.datasources.webradio.Country> getCountry() {
		if (mCountry == null) {
			mCountry = new java.util.LinkedList<com.melririx.player.model.configuration.datasources.webradio.Country>();
		}
		return mCountry;
	}

	public void addCountry(
			final com.melririx.player.model.configuration.datasources.webradio.Country incountry) {
		// add_Part receives the lazily created list, so the first country added also creates that
		// list.
		add_Part(this, incountry, this.getCountry(),
				PROPERTY_COUNTRY);
	}

	/**
	 * Entfernt das Land incountry.
	 * 
	 * @param incountry
	 *            Das zu entfernende Land.
	 * @return Der bisherige Index des Landes oder -1, falls es nicht
	 *         enthalten war.
	 */
	public int removeCountry(
			final com.melririx.player.model.configuration.datasources.webradio.Country incountry) {
		int indexOf = -1;
		if (incountry != null) {
			indexOf = this.getCountry().indexOf(incountry);
			if (indexOf > -1) {
				// The country leaves the list first and is then detached as a child under the
				// country property.
				this.getCountry().remove(incountry);
				this.remove_Child(incountry, PROPERTY_COUNTRY);
			}
		}
		return indexOf;
	}

	/**
	 * Method: public String<br>
	 * Name: getDefaultArtwork<br>
	 * Return Type: public String <br>
	 */
	public String getDefaultArtwork() {
		return mDefaultArtwork != null ? mDefaultArtwork.getValue() : null;
	}

	public void setDefaultArtwork(String indefaultArtwork) {
		// Updates an existing artwork wrapper in place and flags it changed, or creates one and
		// attaches it through setDefaultArtworkWrapper.
		if (mDefaultArtwork != null) {
			mDefaultArtwork.setValue(indefaultArtwork);
			mDefaultArtwork.set_Changed(true);
		} else {
			setDefaultArtworkWrapper(new StringWrapper(this, indefaultArtwork));
		}
	}

	/**
	 * Method: public void<br>
	 * Name: setDefaultArtworkWrapper<br>
	 * Param: StringWrapper _DefaultArtwork<br>
	 */
	public void setDefaultArtworkWrapper(StringWrapper _DefaultArtwork) {
		if (mDefaultArtwork != _DefaultArtwork) {
			int position = -1;
			if (mDefaultArtwork != null) {
				// Reuses the old wrapper's child index for the replacement; null just detaches it.
				position = getChildren().indexOf(mDefaultArtwork);
				remove_Child(position, PROPERTY_DEFAULTARTWORK);
			}
			mDefaultArtwork = _DefaultArtwork;
			if (mDefaultArtwork != null) {
				mDefaultArtwork.set_PropertyName(PROPERTY_DEFAULTARTWORK);
				if (position > -1) {
					add_Child(position, mDefaultArtwork, PROPERTY_DEFAULTARTWORK);
				} else {
					add_Child(mDefaultArtwork, PROPERTY_DEFAULTARTWORK);
				}
			}
		}
	}

	/**
	 * Method: public StringWrapper<br>
	 * Name: getDefaultArtworkWrapper<br>
	 * Return Type: public StringWrapper <br>
	 */
	public StringWrapper getDefaultArtworkWrapper() {
		return mDefaultArtwork;
	}

}
