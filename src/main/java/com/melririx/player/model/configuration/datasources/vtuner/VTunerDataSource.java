/*
 * Holds the settings of a continuous-stream data source as a tree of model parts. Each simple
 * setting lives in a Boolean or String wrapper that is also registered as a child under a fixed
 * property name, and favourite stations sit in a lazily created list whose members are also
 * children. A plain setter updates the existing wrapper and marks it changed, or else builds a
 * wrapper and passes it to the matching Wrapper setter, which swaps the child in at the old one's
 * position. get_PropertyName maps a child back to its property name, and updateReferenceStrings
 * gives each favourite a path built from the parent path, the property name and a per-name
 * counter. Getters return fixed defaults while no wrapper exists.
 */
package com.melririx.player.model.configuration.datasources.vtuner;

import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.datasources.ContiuousStreamDataSource;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelPart;
import de.allevel.fxl.modeling.ModelPartContainerIf;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.QName;

public abstract class VTunerDataSource
	extends ContiuousStreamDataSource {

	/**
	 * These names are used both when wrappers are added as children and as the values
	 * get_PropertyName returns, so a child's name and its lookup always match.
	 */
	public final static String PROPERTY_ALLOWTOEDITFAVORITES = "allowToEditFavorites";

	public final static String PROPERTY_FAVORITES = "favorites";

	public final static String PROPERTY_GLOBALFAVORITESLABEL = "globalFavoritesLabel";

	public final static String PROPERTY_SHOWBITRATE = "showBitrate";

	public final static String PROPERTY_SHOWUNSUPPORTEDSTATIONS = "showUnsupportedStations";

	public final static String PROPERTY_SORTSTATIONSBYNAME = "sortStationsByName";

	public final static String PROPERTY_SOURCEWITHGLOBALFAVORITES = "sourceWithGlobalFavorites";

	public final static String PROPERTY_STRICTSEARCH = "strictSearch";

	/**
	 * Element name in the parent class's namespace, returned by get_DefaultName.
	 */
	public final static QName DEFAULT_QNAME = new QName(
		"VTunerDataSource",
		ContiuousStreamDataSource.DEFAULT_NAMESPACE);

	/**
	 * allowToEditFavorites
	 */
	private BooleanWrapper mAllowToEditFavorites;

	/**
	 * favorites
	 */
	private List<VTunerFavoriteStation> mFavorites;

	/**
	 * globalFavoritesLabel
	 */
	private StringWrapper mGlobalFavoritesLabel;

	/**
	 * showBitrate
	 */
	private BooleanWrapper mShowBitrate;

	/**
	 * showUnsupportedStations
	 */
	private BooleanWrapper mShowUnsupportedStations;

	/**
	 * sortStationsByName
	 */
	private BooleanWrapper mSortStationsByName;

	/**
	 * sourceWithGlobalFavorites
	 */
	private VTunerDataSource mSourceWithGlobalFavorites;

	/**
	 * strictSearch
	 */
	private BooleanWrapper mStrictSearch;

	/**
	 * Konstruktor
	 */
	public VTunerDataSource(
		DefaultModelPart parentPart) {
		// Every wrapper field starts null, so each getter reports its built-in default until a
		// setter runs.
		super(parentPart);
	}

	@Override
	public Class get_ModelPartClass() {
		return VTunerDataSource.class;
	}

	@Override
	public String get_PropertyName(
		ModelPart containedChild) {

		// Wrappers are matched by identity, in this order; favourites are matched through the
		// list's contains, and any other child goes to the superclass.
		if (getShowUnsupportedStationsWrapper() == containedChild) {
			return PROPERTY_SHOWUNSUPPORTEDSTATIONS;
		}
		else if (getFavorites().contains(containedChild)) {
			return PROPERTY_FAVORITES;
		}
		else if (getStrictSearchWrapper() == containedChild) {
			return PROPERTY_STRICTSEARCH;
		}
		else if (getShowBitrateWrapper() == containedChild) {
			return PROPERTY_SHOWBITRATE;
		}
		else if (getAllowToEditFavoritesWrapper() == containedChild) {
			return PROPERTY_ALLOWTOEDITFAVORITES;
		}
		else if (getGlobalFavoritesLabelWrapper() == containedChild) {
			return PROPERTY_GLOBALFAVORITESLABEL;
		}
		else if (getSortStationsByNameWrapper() == containedChild) {
			return PROPERTY_SORTSTATIONSBYNAME;
		}
		else {
			return super.get_PropertyName(containedChild);
		}
	}

	/**
	 * Methode zum Update der ReferenceStrings
	 */
	public void updateReferenceStrings(
		MelririxModelPart root,
		List parentChildren,
		String parentReferenceString) {

		// A null parent child list marks this source as the top of the tree, so the path restarts
		// at "#/" whatever was passed in.
		if (parentChildren == null) {
			parentReferenceString = "#/";
		}

		Iterator iter = getChildren().iterator();

		// Counts how many children with each property name have been seen, so repeated names get
		// indices 0, 1, 2 and so on.
		Map<String, Integer> elementNames = new HashMap<String, Integer>();

		while (iter.hasNext()) {
			Object obj = iter.next();

			if (obj instanceof DefaultModelPart) {

				String ref = ((DefaultModelPart) obj).get_PropertyName();

				int cnt = 0;

				Integer cntInteger = elementNames.get(ref);

				if (cntInteger != null) {
					cnt = cntInteger.intValue();
				}

				// Example: with parent path "#/" and ref "favorites", the second favourite gets
				// "#//@favorites" and then ".1", giving "#//@favorites.1".
				String currentString = parentReferenceString + "/@" + ref;

				// The counter is bumped for every model part child, before the favourite check, so
				// wrappers advance their own name's count too.
				elementNames.put(ref, Integer.valueOf(cnt + 1));

				if ( (obj instanceof VTunerFavoriteStation)) {

					// Only parts held in the favourites list get a reference string and recurse;
					// continue skips the message below.
					if (getFavorites().contains(obj)) {

						((VTunerFavoriteStation) obj).set_ReferenceString(currentString + "." + cnt);

						((VTunerFavoriteStation) obj).updateReferenceStrings(
							root,
							getChildren(),
							currentString + "." + cnt);

						continue;
					}
				}

				// Any other model part child, including the setting wrappers, reaches this line;
				// it only prints to standard error and the loop goes on.
				System.err.println("Error updating references for " + obj + " in " + getClass());
			}
		}
	}

	@Override
	public QName get_DefaultName() {
		return DEFAULT_QNAME;
	}

	@Override
	public String get_EClassName() {
		return "http://www.airsuite.de#//configuration/datasources/vtuner/"
			+ "VTunerDataSource";
	}

	@Override
	public String hasId() {
		// Names the attribute that serves as this part's id.
		return "identifier";
	}

	/**
	 * Liefert den Identifier von diesem Objekt als String.
	 */
	@Override
	public String toString() {

		// Returns an empty string rather than null when no identifier is set.
		String result = getIdentifier();

		if (result == null) {
			result = "";
		}

		return result;
	}

	/**
	 * Liefert die Id, sofern dieses Objekt kein ReferencePlaceHolder ist.
	 */
	@Override
	public String get_ReferenceString(
		ModelPart referencer) {

		// A real object is referred to by its own id; only a reference placeholder falls back to
		// the superclass's reference string.
		return !is_ReferencePlaceHolder() ?
			 get_Id()
			 : super.get_ReferenceString(referencer);
	}

	/**
	 * Factory-Methode
	 */
	public VTunerFavoriteStation newFavorites() {

		// The station is created with this source as parent, and addFavorites then puts it both in
		// the list and among the children.
		VTunerFavoriteStation newElement =
			PackageFactory.newVTunerFavoriteStation(this);

		addFavorites(newElement);

		return newElement;
	}

	/**
	 * Setzt die Defaultwerte.
	 */
	@Override
	public void initDefaultValues(
		ModelPartContainerIf localRootElement,
		ModelPartContainerIf globalRootElement) {

		// Nothing is set here beyond the superclass; this class's defaults live in the getters
		// instead.
		super.initDefaultValues(localRootElement, globalRootElement);
	}

	/**
	 * showUnsupportedStations
	 */
	public boolean isShowUnsupportedStations() {
		// With no wrapper the setting reads as true; strictSearch, allowToEditFavorites and
		// sortStationsByName also default to true, showBitrate to false.
		return mShowUnsupportedStations != null ? mShowUnsupportedStations.getValue() : true;
	}

	/**
	 * showUnsupportedStations
	 */
	public void setShowUnsupportedStations(
		boolean showUnsupportedStations) {
		// Reusing the existing wrapper leaves the child list untouched; only its value and changed
		// flag move.
		if (mShowUnsupportedStations != null) {
			mShowUnsupportedStations.setValue(showUnsupportedStations);
			mShowUnsupportedStations.set_Changed(true);
		}
		else {
			setShowUnsupportedStationsWrapper(new BooleanWrapper(this, showUnsupportedStations));
		}
	}

	/**
	 * showUnsupportedStations
	 */
	public void setShowUnsupportedStationsWrapper(
		BooleanWrapper showUnsupportedStations) {

		// Passing the current wrapper again does nothing. Otherwise the old child's index is kept
		// so the new wrapper lands in the same slot: an old wrapper at child index 3 is replaced
		// at index 3. Passing null just removes the old child.
		if (mShowUnsupportedStations != showUnsupportedStations) {

			int index = -1;

			if (mShowUnsupportedStations != null) {
				index = getChildren().indexOf(mShowUnsupportedStations);
				remove_Child(index, PROPERTY_SHOWUNSUPPORTEDSTATIONS);
			}

			mShowUnsupportedStations = showUnsupportedStations;

			if (mShowUnsupportedStations != null) {

				// The property name is set before the child is added, so get_PropertyName and
				// reference paths see the right name at once.
				mShowUnsupportedStations.set_PropertyName(PROPERTY_SHOWUNSUPPORTEDSTATIONS);

				if (index > -1) {
					add_Child(index, mShowUnsupportedStations, PROPERTY_SHOWUNSUPPORTEDSTATIONS);
				}
				else {
					// With no earlier wrapper there is no slot to keep, so the new child is added
					// in the default position.
					add_Child(mShowUnsupportedStations, PROPERTY_SHOWUNSUPPORTEDSTATIONS);
				}
			}
		}
	}

	/**
	 * Getter fuer showUnsupportedStations
	 */
	public BooleanWrapper getShowUnsupportedStationsWrapper() {
		return mShowUnsupportedStations;
	}

	/**
	 * favorites
	 */
	public List<VTunerFavoriteStation> getFavorites() {

		// Created on first access, so callers should go through this getter and not the field.
		if (mFavorites == null) {
			mFavorites = new LinkedList<VTunerFavoriteStation>();
		}

		return mFavorites;
	}

	/**
	 * Fuegt einen Favoriten hinzu.
	 */
	public void addFavorites(
		VTunerFavoriteStation newElement) {

		// add_Part receives the list and the property name, so list and child registration go
		// through one call.
		add_Part(this, newElement, getFavorites(), PROPERTY_FAVORITES);
	}

	/**
	 * Entfernt einen Favoriten und liefert dessen bisherigen Index oder -1.
	 */
	public int removeFavorites(
		VTunerFavoriteStation elementToRemove) {

		int index = -1;

		if (elementToRemove != null) {

			// The returned index is the position in the favourites list, not in the child list; -1
			// means null or not a favourite.
			index = getFavorites().indexOf(elementToRemove);

			if (index > -1) {
				// The station is taken out of the list and then out of the children, so contains
				// checks and child walks agree.
				getFavorites().remove(elementToRemove);

				remove_Child(elementToRemove, PROPERTY_FAVORITES);
			}
		}

		return index;
	}


	/**
	 * strictSearch
	 */
	public boolean isStrictSearch() {
		// Same wrapper pattern as showUnsupportedStations; reads as true when unset.
		return mStrictSearch != null ? mStrictSearch.getValue() : true;
	}

	/**
	 * strictSearch
	 */
	public void setStrictSearch(
		boolean strictSearch) {
		if (mStrictSearch != null) {
			mStrictSearch.setValue(strictSearch);
			mStrictSearch.set_Changed(true);
		}
		else {
			setStrictSearchWrapper(new BooleanWrapper(this, strictSearch));
		}
	}

	/**
	 * strictSearch
	 */
	public void setStrictSearchWrapper(
		BooleanWrapper strictSearch) {

		if (mStrictSearch != strictSearch) {

			int index = -1;

			if (mStrictSearch != null) {
				index = getChildren().indexOf(mStrictSearch);
				remove_Child(index, PROPERTY_STRICTSEARCH);
			}

			mStrictSearch = strictSearch;

			if (mStrictSearch != null) {

				mStrictSearch.set_PropertyName(PROPERTY_STRICTSEARCH);

				if (index > -1) {
					add_Child(index, mStrictSearch, PROPERTY_STRICTSEARCH);
				}
				else {
					add_Child(mStrictSearch, PROPERTY_STRICTSEARCH);
				}
			}
		}
	}

	/**
	 * Getter fuer strictSearch
	 */
	public BooleanWrapper getStrictSearchWrapper() {
		return mStrictSearch;
	}

	/**
	 * showBitrate
	 */
	public boolean isShowBitrate() {
		// Unlike the other flags, showBitrate reads as false when no wrapper exists.
		return mShowBitrate != null ? mShowBitrate.getValue() : false;
	}

	/**
	 * showBitrate
	 */
	public void setShowBitrate(
		boolean showBitrate) {
		if (mShowBitrate != null) {
			mShowBitrate.setValue(showBitrate);
			mShowBitrate.set_Changed(true);
		}
		else {
			setShowBitrateWrapper(new BooleanWrapper(this, showBitrate));
		}
	}

	/**
	 * showBitrate
	 */
	public void setShowBitrateWrapper(
		BooleanWrapper showBitrate) {

		if (mShowBitrate != showBitrate) {

			int index = -1;

			if (mShowBitrate != null) {
				index = getChildren().indexOf(mShowBitrate);
				remove_Child(index, PROPERTY_SHOWBITRATE);
			}

			mShowBitrate = showBitrate;

			if (mShowBitrate != null) {

				mShowBitrate.set_PropertyName(PROPERTY_SHOWBITRATE);

				if (index > -1) {
					add_Child(index, mShowBitrate, PROPERTY_SHOWBITRATE);
				}
				else {
					add_Child(mShowBitrate, PROPERTY_SHOWBITRATE);
				}
			}
		}
	}

	/**
	 * Getter fuer showBitrate
	 */
	public BooleanWrapper getShowBitrateWrapper() {
		return mShowBitrate;
	}

	/**
	 * allowToEditFavorites
	 */
	public boolean isAllowToEditFavorites() {
		// Reads as true when unset, so editing favourites is allowed by default.
		return mAllowToEditFavorites != null ? mAllowToEditFavorites.getValue() : true;
	}

	/**
	 * allowToEditFavorites
	 */
	public void setAllowToEditFavorites(
		boolean allowToEditFavorites) {
		if (mAllowToEditFavorites != null) {
			mAllowToEditFavorites.setValue(allowToEditFavorites);
			mAllowToEditFavorites.set_Changed(true);
		}
		else {
			setAllowToEditFavoritesWrapper(new BooleanWrapper(this, allowToEditFavorites));
		}
	}

	/**
	 * allowToEditFavorites
	 */
	public void setAllowToEditFavoritesWrapper(
		BooleanWrapper allowToEditFavorites) {

		if (mAllowToEditFavorites != allowToEditFavorites) {

			int index = -1;

			if (mAllowToEditFavorites != null) {
				index = getChildren().indexOf(mAllowToEditFavorites);
				remove_Child(index, PROPERTY_ALLOWTOEDITFAVORITES);
			}

			mAllowToEditFavorites = allowToEditFavorites;

			if (mAllowToEditFavorites != null) {

				mAllowToEditFavorites.set_PropertyName(PROPERTY_ALLOWTOEDITFAVORITES);

				if (index > -1) {
					add_Child(index, mAllowToEditFavorites, PROPERTY_ALLOWTOEDITFAVORITES);
				}
				else {
					add_Child(mAllowToEditFavorites, PROPERTY_ALLOWTOEDITFAVORITES);
				}
			}
		}
	}

	/**
	 * Getter fuer allowToEditFavorites
	 */
	public BooleanWrapper getAllowToEditFavoritesWrapper() {
		return mAllowToEditFavorites;
	}

	/**
	 * sourceWithGlobalFavorites
	 */
	public VTunerDataSource getSourceWithGlobalFavorites() {
		// Another data source of this type, held directly rather than through a wrapper.
		return mSourceWithGlobalFavorites;
	}

	/**
	 * sourceWithGlobalFavorites
	 */
	public void setSourceWithGlobalFavorites(
		VTunerDataSource sourceWithGlobalFavorites) {

		if (mSourceWithGlobalFavorites != sourceWithGlobalFavorites) {

			int index = -1;

			if (mSourceWithGlobalFavorites != null) {
				index = getChildren().indexOf(mSourceWithGlobalFavorites);

				// Unlike the wrapper setters, the field is assigned before the old child is
				// removed, and no property name is set on the new source.
				mSourceWithGlobalFavorites = sourceWithGlobalFavorites;

				remove_Child(index, PROPERTY_SOURCEWITHGLOBALFAVORITES);
			}
			else {
				mSourceWithGlobalFavorites = sourceWithGlobalFavorites;
			}

			// The new source takes the old one's child slot when there was one, as in the wrapper
			// setters.
			if (index > -1) {
				add_Child(index, mSourceWithGlobalFavorites, PROPERTY_SOURCEWITHGLOBALFAVORITES);
			}
			else {
				add_Child(mSourceWithGlobalFavorites, PROPERTY_SOURCEWITHGLOBALFAVORITES);
			}
		}
	}

	/**
	 * globalFavoritesLabel
	 */
	public String getGlobalFavoritesLabel() {
		// No default text: null is returned while no label wrapper exists.
		return mGlobalFavoritesLabel != null ? mGlobalFavoritesLabel.getValue() : null;
	}

	/**
	 * globalFavoritesLabel
	 */
	public void setGlobalFavoritesLabel(
		String globalFavoritesLabel) {
		if (mGlobalFavoritesLabel != null) {
			// Changing an existing label keeps the same wrapper child and marks it changed.
			mGlobalFavoritesLabel.setValue(globalFavoritesLabel);
			mGlobalFavoritesLabel.set_Changed(true);
		}
		else {
			setGlobalFavoritesLabelWrapper(new StringWrapper(this, globalFavoritesLabel));
		}
	}

	/**
	 * globalFavoritesLabel
	 */
	public void setGlobalFavoritesLabelWrapper(
		StringWrapper globalFavoritesLabel) {

		if (mGlobalFavoritesLabel != globalFavoritesLabel) {

			int index = -1;

			if (mGlobalFavoritesLabel != null) {
				index = getChildren().indexOf(mGlobalFavoritesLabel);
				remove_Child(index, PROPERTY_GLOBALFAVORITESLABEL);
			}

			mGlobalFavoritesLabel = globalFavoritesLabel;

			if (mGlobalFavoritesLabel != null) {

				mGlobalFavoritesLabel.set_PropertyName(PROPERTY_GLOBALFAVORITESLABEL);

				if (index > -1) {
					add_Child(index, mGlobalFavoritesLabel, PROPERTY_GLOBALFAVORITESLABEL);
				}
				else {
					add_Child(mGlobalFavoritesLabel, PROPERTY_GLOBALFAVORITESLABEL);
				}
			}
		}
	}

	/**
	 * Getter fuer globalFavoritesLabel
	 */
	public StringWrapper getGlobalFavoritesLabelWrapper() {
		return mGlobalFavoritesLabel;
	}

	/**
	 * sortStationsByName
	 */
	public boolean isSortStationsByName() {
		// Reads as true when unset, so stations are sorted by name by default.
		return mSortStationsByName != null ? mSortStationsByName.getValue() : true;
	}

	/**
	 * sortStationsByName
	 */
	public void setSortStationsByName(
		boolean sortStationsByName) {
		if (mSortStationsByName != null) {
			mSortStationsByName.setValue(sortStationsByName);
			mSortStationsByName.set_Changed(true);
		}
		else {
			setSortStationsByNameWrapper(new BooleanWrapper(this, sortStationsByName));
		}
	}

	/**
	 * sortStationsByName
	 */
	public void setSortStationsByNameWrapper(
		BooleanWrapper sortStationsByName) {

		if (mSortStationsByName != sortStationsByName) {

			int index = -1;

			if (mSortStationsByName != null) {
				index = getChildren().indexOf(mSortStationsByName);
				remove_Child(index, PROPERTY_SORTSTATIONSBYNAME);
			}

			mSortStationsByName = sortStationsByName;

			if (mSortStationsByName != null) {

				mSortStationsByName.set_PropertyName(PROPERTY_SORTSTATIONSBYNAME);

				if (index > -1) {
					add_Child(index, mSortStationsByName, PROPERTY_SORTSTATIONSBYNAME);
				}
				else {
					add_Child(mSortStationsByName, PROPERTY_SORTSTATIONSBYNAME);
				}
			}
		}
	}

	/**
	 * Getter fuer sortStationsByName
	 */
	public BooleanWrapper getSortStationsByNameWrapper() {
		return mSortStationsByName;
	}
}
