/*
 * Listens to the stage model and keeps a map of playbacks that are playing a Spotify track without
 * an exclusive device. An add or remove event on or under a playback re-checks that playback. Each
 * new map entry schedules a delayed pass, which keeps the earliest entry and pauses the rest on
 * the UI thread with a dialog.
 */
package com.melririx.ui.view.datasource.spotify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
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

// Only one playback without an exclusive device may play Spotify tracks at a time; further ones are paused and the user is informed.
public class SpotifyStageRestrictionHandler implements ModelListenerIf {
	/**
	 * Insertion-ordered, so the first playback recorded stays first; putting an existing key again
	 * keeps its original position.
	 */
	private Map<Playback, SpotifyTrack> runningNonEclusivelyTracks = new LinkedHashMap<Playback, SpotifyTrack>();

	private Stage stage;
	/**
	 * Must be an Activity, because the pause and the dialog are posted with runOnUiThread.
	 */
	private Context context;
	private volatile boolean scheduled = false; 
	
	public SpotifyStageRestrictionHandler(Stage stage, Context context) {
		this.stage = stage;
		this.context = context;
		stage.addModelListener(this);
	}
	
	public void dispose() {
		stage.removeModelListener(this);
	}

	public void modelElementAdded(ModelEvent event) {
		if (event.getParentPart() instanceof Playback) {
			Playback playback = (Playback) event.getParentPart();
			checkPlayback(playback);
		}
	}
	
	private void checkPlayback(Playback playback) {
		// A state other than playing, a non-Spotify item, or an exclusive device removes the
		// playback from the map.
		if (playback.getState() == PlaybackState.PLAYING_LITERAL) {
			AbstractPlaylistEntry actualItem = playback.getActualItem();
			if (actualItem instanceof SpotifyTrack) {
				SpotifyTrack runningTrack = (SpotifyTrack) actualItem;
				boolean doStop = false;
				synchronized (runningNonEclusivelyTracks) {
					if (playback.getExclusiveDevice() == null) {
						runningNonEclusivelyTracks.put(playback, runningTrack);
						doStop = true;
					} else {
						runningNonEclusivelyTracks.remove(playback);
					}
				}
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
	
	/**
	 * Debounces the check. The first call starts a thread that waits 500 ms, then runs one pass
	 * covering every playback recorded meanwhile. The flag is cleared before the pass, so a call
	 * made during the pass schedules another.
	 */
	private synchronized void stopMultiplePlaybacks() {
		if (scheduled == false) {
			scheduled = true;
			new Thread() { 
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					scheduled = false;
					stopMultiplePlaybacksInternal();
				};
			}.start();
		}
	}
	
	private void stopMultiplePlaybacksInternal() {
		synchronized (runningNonEclusivelyTracks) {
			boolean first = true;
			Collection<Playback> toRemove = new HashSet<Playback>();
			// Example: with A, B and C recorded in that order, A is skipped, B and C are paused
			// and removed, and only A remains.
			for (final Map.Entry<Playback, SpotifyTrack> playedItem:runningNonEclusivelyTracks.entrySet()) {
				if (first) {
					first = false;
					continue;
				}
				
				//stop the tracks this is not allowed as there were started on more than one device!
				toRemove.add(playedItem.getKey());
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						playedItem.getKey().pause();
						new AlertDialog.Builder(context)
						.setTitle(context.getString(R.string.TidalRestriction))
						.setMessage(context.getString(R.string.TidalRestrictionText))
						.setPositiveButton(R.string.ok, null)
						.show();				
					}
				});
	
			}
			// Removal waits until after the loop, because removing from the map while iterating
			// its entry set would throw.
			for (Playback remove:toRemove) {
				runningNonEclusivelyTracks.remove(remove);
			}
		}
	}

	public void modelElementRemoved(ModelEvent event) {
		// A removed playback loses its entry outright; removing an element under a playback
		// re-checks that playback.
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

	/**
	 * Change events are ignored; only additions and removals trigger a check.
	 */
	public void modelElementChanged(ModelEvent event) {

	}
}
