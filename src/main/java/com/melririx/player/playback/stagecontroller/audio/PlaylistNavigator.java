package com.melririx.player.playback.stagecontroller.audio;

import com.melririx.commons.system.Verify;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AggregatePlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackNavigationStyle;

import java.util.List;

/**
 * Navigate through the playlist. This class is responsible to provide the next playlist entry according to the current
 * playback state.
 */
public class PlaylistNavigator {
    private Playback playback;
    private boolean manualSkip;
    private List<AbstractPlaylistEntry> playlist;
    private int indexCurrentEntry;
    private int indexNextEntry;
    private AbstractPlaylistEntry nextEntry;

    /**
     * Provide a playlist navigator for a specific playback. Use the manual skip flag
     * to navigate a single song forward or backward manually.
     *
     * @param _playback
     * @param _manualSkip
     *            - The use skips to the next song manually.
     */
    public PlaylistNavigator(Playback _playback, boolean _manualSkip) {
        Verify.argumentNotNull(_playback);
        this.playback = _playback;
        this.manualSkip = _manualSkip;
        // This is the playback's own list; skipWithStep reads it while holding the playlist's
        // lock.
        this.playlist = this.playback.getPlaylist().getEntry();
    }

    /**
     * Respect getNavigationStyle(). When the navigation has been triggered manually:
     * <ul>
     * <li>in any mode in any case switch to the next track</li>
     * </ul>
     * When the navigation has been triggered automatically:
     * <ul>
     * <li>If the current track is an aggregate entry, return the current entry.</li>
     * <li>REPEATCURRENT -> if current track is available return current song</li>
     * <li>TRACKBYTRACK -> switch to the next available track without continuing past the end of the playlist.</li>
     * <li>Otherwise continue on the start of the playlist.</li>
     * </ul>
     * Return the next playlist entry. The selection is based on the following assumptions:<br>
     * <ul>
     * <li>Proceed through the list scanning for any available entry (unavailable = false)</li>
     * <li>If there isn't any song left return null.</li>
     * </ul>
     *
     * @return The next entry or null according to the playlist.
     */
    public AbstractPlaylistEntry next() {
        // An aggregate entry is kept during automatic navigation and is only left by a manual
        // skip.
        if (manualSkip || !(playback.getCurrentItem() instanceof AggregatePlaylistEntry)) {
            skipWithStep(1);
        } else {
            nextEntry = playback.getCurrentItem();
        }
        return nextEntry;
    }

    /**
     * Fetch the previous available entry in the playlist.
     *
     * @return The previous entry or null according to the playlist.
     */
    public AbstractPlaylistEntry previous() {
        skipWithStep(-1);
        return nextEntry;
    }

    private void skipWithStep(int step) {
        // A step of zero would keep revisiting the current index.
        Verify.legalState(step != 0, "step != 0");
        nextEntry = null;

        if (!isEmptyPlaylist()) {
            if (repeatCurrent()) {
                // Under repeat-current the rest of the playlist is never consulted.
                nextEntry = playback.getCurrentItem();
                // Usually it doesn't make sense to configure "repeat current" if there isn't a current entry.
                // For this reason we also respect the situation where there isn't a current entry.
                if (nextEntry != null && nextEntry.isUnavailable()) {
                    nextEntry = null;
                }
            } else {
                // Synchronize on the playback's playlist.
                synchronized (playback.getPlaylist()) {
                    detectIndexOfCurrentEntry();
                    // Read next until any element has been found or until the end of playlist occurs.
                    // Although one would assume that there is something in the list this "null safe"
                    // implementation only accepts free assembling of avail and unavail song.
                    int countdown = playlist.size() + 1;
                    if (trackByTrack()) {
                        // Only edge case is when current (the first used song) is in the middle
                        // of the list and by TRACKBYTRACK the playback switches to the next track
                        // and reaches the end of the list. Without a current entry (index -1) the
                        // whole list is scanned, from the first entry up to and including the last
                        // one.
                        countdown = playlist.size() - indexCurrentEntry - 1;
                    }

                    if (countdown > 0) {
                        // let's check whether there are songs left to play
                        indexNextEntry = indexCurrentEntry;
                        do {
                            // Indices wrap in both directions, so previous() from index 0 moves to
                            // the last entry.
                            indexNextEntry += step;

                            if (step > 0) {
                                if (indexNextEntry >= playlist.size())
                                    indexNextEntry = 0;
                            } else {
                                if (indexNextEntry < 0)
                                    indexNextEntry = playlist.size() - 1;
                            }

                            nextEntry = playlist.get(indexNextEntry);
                            countdown--;
                        } while (nextEntry.isUnavailable() && (countdown > 0));
                        // The countdown ran out without finding an available entry.
                        if (nextEntry.isUnavailable()) {
                            nextEntry = null;
                        }
                    }
                }
            }
        }
    }

    private boolean trackByTrack() {
        return playback.getNavigationStyle() == PlaybackNavigationStyle.TRACKBYTRACK_LITERAL && !manualSkip;
    }

    private boolean repeatCurrent() {
        return playback.getNavigationStyle() == PlaybackNavigationStyle.REPEATCURRENT_LITERAL && !manualSkip;
    }

    /**
     *
     * @return true - if repeat all or manual skip were requested
     */
    private boolean repeatAll() {
        return (playback.getNavigationStyle() == PlaybackNavigationStyle.REPEATALL_LITERAL) || this.manualSkip;
    }

    private boolean isEmptyPlaylist() {
        return playlist.size() == 0;
    }

    private void detectIndexOfCurrentEntry() {
        // indexOf() compares with equals(). It yields -1 when there is no current item or the
        // current item is not in the list.
        indexCurrentEntry = playlist.indexOf(playback.getCurrentItem());
        // fetches -1 if there isn't a hit.
        if (indexCurrentEntry < 0) {
            indexCurrentEntry = -1;
        }
    }

    /**
     * @return the playback
     */
    public Playback getPlayback() {
        return playback;
    }

    /**
     * @return the manualSkip
     */
    public boolean isManualSkip() {
        return manualSkip;
    }
}
