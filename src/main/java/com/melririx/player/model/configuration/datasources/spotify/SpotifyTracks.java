/*
 * Holds an ordered collection of track parts as children of one model node. Tracks are created
 * through the package factory with this node as parent and then registered both in the local list
 * and in the child list. The local list is created on first access, so callers never see null from
 * getTrack. updateReferenceStrings walks the children and gives each track a path-style reference
 * built from its property name and position, then recurses into it.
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

public abstract class SpotifyTracks extends MelririxModelPart {
	public static final String PROPERTY_TRACK = "track";

	/**
	 * Filled lazily by getTrack; addTrack and removeTrack keep it in step with the child list.
	 */
	private List<SpotifyTrack> mTrack;

	public static final QName DEFAULT_QNAME = new QName("SpotifyTracks",
			MelririxModelPart.DEFAULT_NAMESPACE);

	public SpotifyTracks(final DefaultModelPart parent) {
		super(parent);
	}

	@Override
	public Class get_ModelPartClass() {
		return SpotifyTracks.class;
	}

	@Override
	public String get_PropertyName(final ModelPart modelpart) {
		String retVal = null;
		// Uses the list's equals-based contains, so any child held in the track list is named
		// "track".
		if (getTrack().contains(modelpart)) {
			retVal = PROPERTY_TRACK;
		} else {
			retVal = super.get_PropertyName(modelpart);
		}
		return retVal;
	}

	public void updateReferenceStrings(final MelririxModelPart root,
			final List otherChildren, String refString) {
		// A null sibling list marks this node as the top of the walk, so paths start from "#/".
		if (otherChildren == null) {
			refString = "#/";
		}

		final Iterator it = getChildren().iterator();
		// Counts children per property name so that each same-named child gets its own index.
		final Map<String, Integer> nameCounter = new HashMap<String, Integer>();

		while (it.hasNext()) {
			final Object currObj = it.next();
			if (currObj instanceof DefaultModelPart) {
				final String modelPartName = ((DefaultModelPart) currObj)
						.get_PropertyName();
				int currentCount = 0;
				final Integer count = nameCounter.get(modelPartName);
				if (count != null) {
					currentCount = count.intValue();
				}

				// With refString "#/" and two tracks, the paths become "#//@track.0" and
				// "#//@track.1".
				final String newRefString = refString + "/@" + modelPartName;
				// The counter advances even for children that are not tracks, so those still use
				// up an index.
				nameCounter.put(modelPartName, currentCount + 1);

				if (currObj instanceof SpotifyTrack
						&& getTrack().contains(currObj)) {

					((SpotifyTrack) currObj).set_ReferenceString(newRefString
							+ "." + currentCount);
					((SpotifyTrack) currObj).updateReferenceStrings(root,
							getChildren(), newRefString + "." + currentCount);
				} else {
					System.err.println("Error updating references for "
							+ currObj + " in " + this.getClass());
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
		return "http://www.airsuite.de#//configuration/datasources/spotify/SpotifyTracks";
	}

	@Override
	public String toString() {
		String retVal;
		final List<SpotifyTrack> track = getTrack();
		if (track != null) {
			retVal = track.toString();
		} else {
			retVal = "New";
		}
		return retVal;
	}

	public SpotifyTrack newTrack() {
		// The factory gets this node as parent; addTrack then registers the track in both the list
		// and the children.
		final SpotifyTrack track = PackageFactory.newSpotifyTrack(this);
		addTrack(track);
		return track;
	}

	@Override
	public void initDefaultValues(final ModelPartContainerIf root,
			final ModelPartContainerIf parent) {
		super.initDefaultValues(root, parent);
	}

	public List<SpotifyTrack> getTrack() {
		if (mTrack == null) {
			mTrack = new LinkedList<SpotifyTrack>();
		}
		return mTrack;
	}

	public void addTrack(final SpotifyTrack track) {
		add_Part(this, track, getTrack(), PROPERTY_TRACK);
	}

	public int removeTrack(final SpotifyTrack track) {
		// Returns the track's index before removal, or -1 when the argument is null or not in the
		// list, in which case nothing is changed.
		int retVal = -1;
		if (track != null) {
			retVal = getTrack().indexOf(track);
			if (retVal > -1) {
				getTrack().remove(track);
				remove_Child(track, PROPERTY_TRACK);
			}
		}
		return retVal;
	}
}
