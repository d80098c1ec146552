/*
 * Enforces that at most one TidalTrack plays at a time on playbacks that have no exclusive device.
 * Add and remove events in the Stage model re-check the affected Playback. A playing,
 * non-exclusive Tidal playback is recorded in an insertion-ordered map, and any such recording
 * schedules a check 500 ms later. That check keeps the earliest recorded playback, then pauses
 * each later one on the UI thread and shows a restriction dialog. The constructor registers the
 * listener, and dispose must be called to unregister it.
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.melririx.player.model.configuration.datasources.tidal.TidalTrack;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.player.ui.core.R;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class TidalStageRestrictionHandler implements ModelListenerIf {

    private Stage stage;
    private Context context;

    /**
     * Insertion order decides which playback survives: the earliest recorded one. The map is
     * guarded by its own monitor because model events and the delayed thread both touch it.
     */
    private Map<Playback, TidalTrack> runningNonEclusivelyTracks = new LinkedHashMap<>();
    /**
     * Volatile because the delayed thread clears it without holding the lock of
     * stopMultiplePlaybacks.
     */
    private volatile boolean scheduled = false;

    public TidalStageRestrictionHandler(Stage stage, Context context) {
        this.stage = stage;
        this.context = context;
        stage.addModelListener(this);
    }

    public void dispose() {
        stage.removeModelListener(this);
    }

    @Override
    public void modelElementAdded(ModelEvent event) {
        // Only additions whose parent is a Playback matter; that parent is re-evaluated.
        if (event.getParentPart() instanceof Playback) {
            Playback playback = (Playback) event.getParentPart();
            checkPlayback(playback);
        }
    }

    private void checkPlayback(Playback playback) {
        if (playback.getState() == PlaybackState.PLAYING_LITERAL) {
            AbstractPlaylistEntry actualItem = playback.getActualItem();
            if (actualItem instanceof TidalTrack) {
                TidalTrack runningTrack = (TidalTrack) actualItem;
                boolean doStop = false;
                synchronized (runningNonEclusivelyTracks) {
                    // A playback with an exclusive device is exempt, so it is dropped from the
                    // map.
                    if (playback.getExclusiveDevice() == null) {
                        // Putting an already present key keeps its original position in the
                        // LinkedHashMap, so re-checks do not change which playback counts as
                        // first.
                        runningNonEclusivelyTracks.put(playback, runningTrack);
                        doStop = true;
                    } else {
                        runningNonEclusivelyTracks.remove(playback);
                    }
                }
                // The check is scheduled after the map lock is released.
                if (doStop) {
                    stopMultiplePlaybacks();
                }
            } else {
                synchronized (runningNonEclusivelyTracks) {
                    runningNonEclusivelyTracks.remove(playback);
                }
            }
        } else {
            synchronized (runningNonEclusivelyTracks) {
                runningNonEclusivelyTracks.remove(playback);
            }
        }
    }

    private synchronized void stopMultiplePlaybacks() {
        // Coalesces bursts: while a check is pending, further calls do nothing, so several events
        // within 500 ms lead to a single check.
        if (!scheduled) {
            scheduled = true;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    // The flag is cleared before the check runs, so events arriving during the
                    // check schedule another one.
                    scheduled = false;
                    stopMultiplePlaybacksInternal();
                }
            };
            thread.start();
        }
    }

    private void stopMultiplePlaybacksInternal() {
        synchronized (runningNonEclusivelyTracks) {
            boolean firstNonExclusive = true;
            Collection<Playback> toRemove = new HashSet<>();
            // Example: the map holds A, B, C in that order; A is kept, while B and C are each
            // paused with their own dialog and removed.
            for (final Map.Entry<Playback, TidalTrack> playedItem : runningNonEclusivelyTracks.entrySet()) {
                if (firstNonExclusive) {
                    firstNonExclusive = false;
                } else {
                    toRemove.add(playedItem.getKey());
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playedItem.getKey().pause();
                            new AlertDialog.Builder(context).setTitle(context.getString(R.string.TidalRestriction)).setMessage(context.getString(R.string.TidalRestrictionText)).setPositiveButton(R.string.ok, null).show();
                        }
                    });
                }
            }
            // Removal happens after iteration, because removing during the entry-set loop would
            // throw ConcurrentModificationException.
            for(Playback toRemovePlayback : toRemove) {
                runningNonEclusivelyTracks.remove(toRemovePlayback);
            }
        }
    }

    @Override
    public void modelElementRemoved(ModelEvent event) {
        // A removed Playback is forgotten. If the removed part's parent is a Playback, that parent
        // is re-checked instead.
        if (event.getModelPart() instanceof Playback) {
            Playback playback = (Playback) event.getModelPart();
            synchronized (runningNonEclusivelyTracks) {
                runningNonEclusivelyTracks.remove(playback);
            }
        }
        if (event.getParentPart() instanceof Playback) {
            Playback playback = (Playback) event.getParentPart();
            checkPlayback(playback);
        }
    }

    @Override
    public void modelElementChanged(ModelEvent event) {
        // nothing
    }
}
