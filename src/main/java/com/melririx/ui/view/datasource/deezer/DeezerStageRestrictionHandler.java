/*
 * Enforces that only one stage playback at a time plays a Deezer track without an exclusive
 * device. It listens to stage model events and re-checks a playback when a child under it is added
 * or removed. Playbacks playing a track, directly or as a radio's current track, with no exclusive
 * device, go into an insertion-ordered map. Adding one schedules a pass 500 ms later. That pass
 * pauses every entry except the first, each with an alert, and drops them from the map. The
 * constructor registers the listener; `dispose` removes it.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.melririx.player.model.configuration.datasources.deezer.DeezerRadio;
import com.melririx.player.model.configuration.datasources.deezer.DeezerTrack;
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

public class DeezerStageRestrictionHandler implements ModelListenerIf
{
	private Stage stage;
	private Context context;
	/**
	 * Insertion order decides which playback survives: the earliest one put. Putting a playback
	 * that is already present keeps its position. Access is synchronized on the map because model
	 * events and the delayed thread both touch it.
	 */
	private Map<Playback, DeezerTrack> runningNonEclusivelyTracks = new LinkedHashMap<Playback, DeezerTrack>();
	/**
	 * Ensures at most one delayed pass is pending; it is read and written from both the scheduling
	 * thread and the delay thread.
	 */
	private volatile boolean scheduled = false;
	
	public DeezerStageRestrictionHandler(Stage stage, Context context)
	{
		this.stage = stage;
		this.context = context;
		stage.addModelListener(this);
	}
	
	public void dispose()
	{
		stage.removeModelListener(this);
	}
	
	@Override
	public void modelElementAdded(ModelEvent event)
	{
		if (event.getParentPart() instanceof Playback)
		{
			Playback playback = (Playback)event.getParentPart();
			checkPlayback(playback);
		}
	}
	
	private void checkPlayback(Playback playback)
	{
		if (playback.getState() == PlaybackState.PLAYING_LITERAL)
		{
			AbstractPlaylistEntry actualItem = playback.getActualItem();
			if (actualItem instanceof DeezerRadio)
			{
				actualItem = ((DeezerRadio)actualItem).getCurrentTrack();
			}
			if (actualItem instanceof DeezerTrack)
			{
				DeezerTrack runningTrack = (DeezerTrack)actualItem;
				boolean doStop = false;
				synchronized(runningNonEclusivelyTracks)
				{
					// Playbacks bound to an exclusive device are exempt and are dropped from the
					// map.
					if (playback.getExclusiveDevice()==null)
					{
						runningNonEclusivelyTracks.put(playback, runningTrack);
						// A pass is scheduled even when this is the only entry; that pass then
						// finds nothing to pause.
						doStop = true;
					}
					else
					{
						runningNonEclusivelyTracks.remove(playback);
					}
				}
				if (doStop)
				{
					stopMultiplePlaybacks();
				}
			}
			else
			{
				synchronized(runningNonEclusivelyTracks)
				{
					runningNonEclusivelyTracks.remove(playback);
				}
			}
		}
		else
		{
			synchronized(runningNonEclusivelyTracks)
			{
				runningNonEclusivelyTracks.remove(playback);
			}
		}
	}

	/**
	 * Synchronized so the check and set of `scheduled` happen together. Events arriving within the
	 * 500 ms delay share one pass.
	 */
	private synchronized void stopMultiplePlaybacks()
	{
		if (!scheduled)
		{
			scheduled = true;
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{						
					}
					// The flag is cleared before the pass runs, so an event arriving during the
					// pass schedules another one.
					scheduled = false;
					stopMultiplePlaybacksInternal();
				}
			};
			thread.start();
		}
	}
	
	private void stopMultiplePlaybacksInternal()
	{
		synchronized(runningNonEclusivelyTracks)
		{
			boolean firstNonExclusive = true;
			Collection<Playback> toRemove = new HashSet<Playback>();
			// For example, with playbacks A, B and C inserted in that order, B and C are paused
			// with one alert each and removed, and A keeps playing.
			for (final Map.Entry<Playback, DeezerTrack> playedItem : runningNonEclusivelyTracks.entrySet())
			{
				if (firstNonExclusive)
				{
					firstNonExclusive = false;
				}
				else
				{
					// Keys are collected and removed after the loop, because removing entries from
					// the map while iterating its entry set would break the iteration.
					toRemove.add(playedItem.getKey());
					((Activity)context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							playedItem.getKey().pause();
							new AlertDialog.Builder(context).
								setTitle(context.getString(R.string.DeezerRestriction)).
								setMessage(context.getString(R.string.DeezerRestrictionText)).
								setPositiveButton(R.string.ok, null).
								show();
						}
					});
				}
			}
			for (Playback remove : toRemove)
			{
				runningNonEclusivelyTracks.remove(remove);
			}
		}
	}

	@Override
	public void modelElementRemoved(ModelEvent event)
	{
		// A removed playback leaves the map. A removal under a playback re-evaluates that
		// playback, just as an addition does.
		if (event.getModelPart() instanceof Playback)
		{
			Playback playback = (Playback)event.getModelPart();
			synchronized(runningNonEclusivelyTracks)
			{
				runningNonEclusivelyTracks.remove(playback);
			}
		}
		if (event.getParentPart() instanceof Playback)
		{
			Playback playback = (Playback)event.getParentPart();
			checkPlayback(playback);
		}
	}
	
	/**
	 * Element changes are ignored; only additions and removals trigger a check.
	 */
	@Override
	public void modelElementChanged(ModelEvent event) 
	{		
	}
}
