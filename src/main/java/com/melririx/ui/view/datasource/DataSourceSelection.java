package com.melririx.ui.view.datasource;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.factories.spatial.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.model.spatial.util.XyzCoordinate;

import de.allevel.fxl.modeling.DefaultModelPart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds picked entries as raw data-source objects. The delegate converts them to playlist entries
 * and judges equality, so it must be set before adding, removing or converting.
 */
public class DataSourceSelection {
    private List<Object> selectedSongs = new ArrayList<Object>();
    private DataSourceSelectionCustomization customization;
    private IDataSourceSelectionDelegate delegate;
    private boolean addedSomething;

    public void setDelegate(IDataSourceSelectionDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isSelected(Object entry) {
        // An exact equals() match is tried first, then the delegate's isEqual. Two distinct
        // objects for the same song therefore count as one.
        boolean contains = selectedSongs.contains(entry);
        if (!contains) {
            /* we also have to compare using a more fuzzy method in case entries
             * are not matching directly */
            for (Object cEntry : selectedSongs) {
                if (delegate.isEqual(cEntry, entry)) return true;
            }
        }
        return contains;
    }

    /** adds the selected entry to the selection
     *
     * @param entry
     * @return true if the entry was added, false otherwise
     */
    public boolean addToSelection(Object entry) {
        // Duplicates are rejected, so an entry is never held twice.
        if (!isSelected(entry)) {
            selectedSongs.add(entry);
            // Stays true until resetAddedSomething(), even if entries are removed again later.
            addedSomething = true;
            delegate.updateUI(false);
            return true;
        }

        return false;
    }

    public boolean isAddedSomething() {
        return addedSomething;
    }

    public void resetAddedSomething() {
        addedSomething = false;
    }

    public boolean removeFromSelection(Object entry) {
        // Mirrors isSelected: equals() first, then the first isEqual match. At most one entry is
        // removed per call.
        if (!selectedSongs.remove(entry)) {
            Object toRemove = null;
            for (Object cEntry : selectedSongs) {
                if (delegate.isEqual(cEntry, entry)) {
                    toRemove = cEntry;
                    break;
                }
            }

            if (toRemove != null) {
                selectedSongs.remove(toRemove);
            } else {
                return false;
            }
        }

        delegate.updateUI(false);
        return true;
    }

    /**
     * Returns true if at least one new entry was added; a null collection yields false. updateUI
     * runs once per added entry.
     */
    public boolean addAll() {
        boolean result = false;
        Collection<Object> allVisibleEntriesToPlayIfNoneSelected = delegate.getAllVisibleEntriesToPlayIfNoneSelected();
        if (allVisibleEntriesToPlayIfNoneSelected != null)
            for (Object entry : allVisibleEntriesToPlayIfNoneSelected) {
                if (addToSelection(entry)) result = true;
            }
        return result;
    }

    public boolean removeAllVisible() {
        boolean result = false;
        Collection<Object> allVisibleEntriesToPlayIfNoneSelected = delegate.getAllVisibleEntriesToPlayIfNoneSelected();
        if (allVisibleEntriesToPlayIfNoneSelected != null)
            for (Object entry : allVisibleEntriesToPlayIfNoneSelected) {
                if (removeFromSelection(entry)) result = true;
            }
        return result;
    }

    /** converts this selection to one or more playback objects which then still need to be added to the stage
     *
     * @param location the location to place the playing speaker to when adding it to the stage
     * @param stage the stage to update
     * @param exclusiveDevice a device to make the only device that will play back here
     * @param existingPlayback a playback to append the selection to, or null to create a new one
     * @return true if something was added, false if nothing was added
     */
    public boolean convertToPlayback(XyzCoordinate location, Stage stage, DeviceInArea exclusiveDevice,
			Playback existingPlayback) {
        // A customization returning true ends the call as success, without touching the stage or
        // the selection.
        if (customization != null && customization.convertToPlayback()) return true;

        Collection<AbstractPlaylistEntry> toPlay = new ArrayList<AbstractPlaylistEntry>();
        addAllSelectedSongs(toPlay);
        // An empty selection falls back to all visible entries. These remain selected afterwards.
        if (toPlay.size() == 0) {
            /* add all currently visible entries */
            addAll();
            addAllSelectedSongs(toPlay);

            if (toPlay.size() == 0) return false;
        }

        if (toPlay.size() > 0) {
            /* there is something added to the selection - thus we have to save the playback
             * etc */
            Playback playback = existingPlayback;
            Playlist playlist;
			if (playback == null) {
				// no playback to append to available => create a new one
				playback = PackageFactory.newPlayback((DefaultModelPart) null);
				AirSuite model = (AirSuite) stage.get_RootPart();
				playlist = model.getPlaylists().newPlaylist();
				playlist.setName("Playlist_" + System.currentTimeMillis());
				playback.setPlaylist(playlist);

				if (location != null) {
					// set at location (given for new playback)
					location.set_ParentPart(playback);
					playback.setPosition(location);
				} else {
					// just set to any position on the floor
					playback.setPosition(playback.newPosition());
					// With no location, the playback is placed at a fixed 50/50 on the floor.
					playback.getPosition().setX(50);
					playback.getPosition().setY(50);
				}
			} else {
				// playback exists, append to its playlist
				playlist = playback.getPlaylist();
			}
			if(exclusiveDevice != null) {
            	playback.setExclusiveDevice(exclusiveDevice.getDevice());
            }
            for (AbstractPlaylistEntry entry : toPlay) {
                if (entry.getID() == null) {
                    // IDs come from the stage-wide counter. Example: with the counter at 7 and two
                    // entries lacking IDs, they get "8" and "9" and the counter ends at 9.
                    // Existing IDs are kept.
                    long count = stage.getPlaylistEntryCounter() + 1;
                    stage.setPlaylistEntryCounter(count);
                    entry.setID("" + count);
                }
                entry.set_ParentPart(playlist);
				playlist.addEntry(entry);
            }

			// This is the head of the whole playlist, not the first appended entry. It is used
			// only for a new playback, whose playlist is non-empty here.
			AbstractPlaylistEntry firstEntry = playback.getPlaylist().getEntry().iterator().next();
            if (existingPlayback == null) {
                // the new playback hasn't been added to the stage
                // => start first entry and add it
                playback.setCurrentItem(firstEntry);
                playback.set_ParentPart(stage);
                playback.play();
                stage.addPlayback(playback);
            } else if (playback.getState() != PlaybackState.PLAYING_LITERAL) {
                // there is an existing playback, but it is not playing,
                // so resume playing the entry that was first appended
                playback.skip(toPlay.iterator().next());
            }

            return true;
        }
        return false;
    }

    /**
     * Entries the delegate converts to null are dropped, so toPlay can be shorter than the
     * selection.
     */
    private void addAllSelectedSongs(Collection<AbstractPlaylistEntry> toPlay) {
        for (Object select : selectedSongs) {
            AbstractPlaylistEntry entry = delegate.convertToPlaylistEntry(select);
            if (entry != null) toPlay.add(entry);
        }
    }

    public int getNumberOfSongs() {
        return selectedSongs.size();
    }

    /**
     * Does not call updateUI or reset addedSomething.
     */
    public void removeAll() {
        selectedSongs.clear();
    }

    public void setCustomization(DataSourceSelectionCustomization customization) {
        this.customization = customization;
    }

    /**
     * Returns the live list; changes made through it bypass updateUI.
     */
    public List<Object> getSelectedSongs() {
        return selectedSongs;
    }

    public DataSourceSelectionCustomization getCustomization() {
        return customization;
    }
}
