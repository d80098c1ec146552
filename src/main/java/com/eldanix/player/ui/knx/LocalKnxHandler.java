/*
 * Mirrors the player's stage model onto KNX values and turns KNX commands into stage actions.
 * Model events arrive through the listener methods on the stage, the configuration, each playback
 * and its playlist. They are turned into KNX writes for master and group volume, on/off status,
 * family and radio status, and the current title and artist. The superclass calls the protected
 * overrides for volume steps, skipping, starting or stopping playback and radio. Per-group status
 * sets and the scrolling-thread map hold what was last sent, so repeated events do not resend
 * values. init or resume must run first to register listeners; pause and dispose remove them.
 */
package com.eldanix.player.ui.knx;

import android.content.Context;

import com.melririx.player.family.AbstractMelririxFamilyHandler;
import com.melririx.player.knx.AbstractKnxHandler;
import com.melririx.player.knx.ILogger;
import com.melririx.player.knx.KNX;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.configuration.knx.SpeakerMapping;
import com.melririx.player.model.factories.configuration.datasources.vtuner.PackageFactory;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.KnxPlaybackInfo;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.view.IPlaylistItemRenderer;
import com.eldanix.player.ui.WhdActivity;
import com.eldanix.player.ui.family.RadioCustomization;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalKnxHandler extends AbstractKnxHandler implements ModelListenerIf {
	
	/**
	 * Placeholder text written to the title, artist and stage playback info of a group when
	 * nothing is playing for it.
	 */
	private static final String NO_ARTIST_TEXT = "kein";
	private static final String NO_PLAYBACK_TEXT = "kein";
	/**
	 * Loops run from 1 to NUMBER_OF_GROUPS - 1, so groups 1 to 19 are reset and refreshed.
	 */
	private static final int NUMBER_OF_GROUPS = 20;
	//corresponding to KNX entry 6
	private static final int MAX_VOLUME_VALUE_KNX = 255; 
	/**
	 * KNX volume bytes run 0..255 and stage volumes 0..100; each conversion uses integer division,
	 * so 50 becomes 127 and 127 comes back as 49.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(LocalKnxHandler.class);

	/** thread for volume-up/down feature */
	private Thread masterVolThread; 
	/** thread for volume-up/down feature */
	private Thread groupVolThread; 
	/** state: current volume-up/down */
	private boolean volumeUp = false; 
	
	/** state: status on/off of all groups */
	private boolean statusOnSent = true; //initially on, so that the reset at startup sends 0
	/** state: stores status on/off of groups */
	private Collection<Integer> groupStatusOn = new HashSet<>();
	
	/** state: stores family status on/off of groups */
	private Collection<Integer> groupFamilyStatusOn = new HashSet<>();

	/** state: stores radio status on/off of groups */
	private Collection<Integer> groupRadioStatusOn = new HashSet<>();

	/**
	 * Local copy of the stage's playbacks, used to add and remove this listener on each playback
	 * and its playlist; it is updated from stage playback add/remove events.
	 */
	private List<Playback> playbacks = Collections.synchronizedList(new ArrayList<Playback>());

	/**
	 * Model root that is listened to and also used as the lock around every walk of its playbacks
	 * and devices.
	 */
	private Stage stage;

	private Collection<IPlaylistItemRenderer> playlistItemRenderers;

	private Context context;

	/**
	 * Used to request family disconnects before a speaker is reused for playback or radio.
	 */
	private AbstractMelririxFamilyHandler melririxFamilyHandler;

	/**
	 * Map group to a thread that takes care to scroll the artist/title of a playback on the display
	 */
	private Map<Integer, Thread> mapGroupToTitleAndArtistScrollingThread;
	
	/**
	 * Builds the handler only; no listener is attached and nothing is sent until init or resume
	 * runs.
	 */
	public LocalKnxHandler(KNX knx, AirSuite model, ILogger iLogger, Stage stage,
			Collection<IPlaylistItemRenderer> playlistItemRenderers, Context context,
			AbstractMelririxFamilyHandler melririxFamilyHandler) {
		super(knx, model, iLogger);
		this.stage = stage;
		this.playlistItemRenderers = playlistItemRenderers;
		this.context = context;
		this.melririxFamilyHandler = melririxFamilyHandler;
		// Plain HashMap; it is written by the synchronized sendValuesOfPlayback methods and by
		// dispose.
		this.mapGroupToTitleAndArtistScrollingThread = new HashMap<Integer, Thread>();
	}
	
	/**
	 * Listening to the playlist as well lets playlist changes reach handlePlaylistChanged; a
	 * playback without a playlist gets only the playback listener.
	 */
	private void registerPlaybackListeners(Playback pb) {
		if(pb != null) {
			pb.addModelListener(this);
			if(pb.getPlaylist() != null) pb.getPlaylist().addModelListener(this);
		}
	}
	
	/**
	 * Mirrors registerPlaybackListeners so that a removed playback no longer sends events to this
	 * handler.
	 */
	private void deregisterPlaybackListeners(Playback pb) {
		if(pb != null) {
			pb.removeModelListener(this);
			if(pb.getPlaylist() != null) pb.getPlaylist().removeModelListener(this);
		}
	}

	@Override
	public void dispose() {
		LOGGER.debug("Dispose local knx handler...");
		super.dispose();

		// Iterates over a copy of the keys because resetTitleAndArtistScrolling removes entries
		// from the map.
		for(Integer group : new ArrayList<Integer>(mapGroupToTitleAndArtistScrollingThread.keySet())) {
			resetTitleAndArtistScrolling(group);
		}
		pause();
		
		Thread resetThread = new Thread() {
			public void run() {
				resetStatusValues();
			}
		};
		resetThread.start();
		
	}
	
	@Override
	public void pause() {
		stage.removeModelListener(this);
		getModel().getConfiguration().removeModelListener(this);
		for(Playback pb : playbacks) {
			deregisterPlaybackListeners(pb);
		}
	}
	
	/**
	 * Clears before refilling so repeated resume calls do not add duplicate playbacks; the stage
	 * lock keeps its playback list stable during the copy.
	 */
	private void initPlaybacks() {
		playbacks.clear();
		synchronized (stage) {
			playbacks.addAll(stage.getPlayback());
		}
	}

	@Override
	public void resume() {
		initPlaybacks();
		addModelListeners();
	}
	
	/**
	 * Playbacks are loaded before listeners so each one is registered; then the current volumes
	 * are pushed and all statuses and titles are reset to off and the placeholder.
	 */
	public void init() {
		initPlaybacks();
		addModelListeners();
		sendMasterVolumeToKnx(); 
		sendAllGroupVolumesToKnx();
		resetStatusValues();
		resetTitleAndArtistValues();
	}

	private void addModelListeners() {
		stage.addModelListener(this);
		getModel().getConfiguration().addModelListener(this);
		for(Playback pb : playbacks) {
			registerPlaybackListeners(pb);
		}
	}
	
	/**
	 * Sends one volume per group, taken from the first speaker found in that group; groups not
	 * above 0 are skipped.
	 */
	private void sendAllGroupVolumesToKnx() {
		synchronized (this.stage) {
			Collection<Integer> alreadySent = new HashSet<Integer>();
			for(DeviceInArea dia : stage.getDeviceInArea()) {
				if(dia.getDevice() instanceof SpeakerModel) {
					SpeakerModel speaker = (SpeakerModel)dia.getDevice();
					int gruppe = getGruppe(speaker);
					if(gruppe > 0) {
						if(!alreadySent.contains(gruppe)) {
							alreadySent.add(gruppe);
							sendGroupVolumeToKnx(gruppe, (int)speaker.getVolume());
						}
					}
				}
			}
		}
	}

	/**
	 * Master and group sends only write when the stored state differs, so only groups currently
	 * marked on get a 0.
	 */
	private void resetStatusValues() {
		sendMasterStatus(false);
		for(int group = 1; group < NUMBER_OF_GROUPS; group++) {
			sendGroupStatus(group, false);
		}
	}
	
	private void resetTitleAndArtistValues() {
		for(int group = 1; group < NUMBER_OF_GROUPS; group++) {
			resetGroupPlaybackInfos(group);
		}
	}
	
	/**
	 * Writes the placeholder to KNX and to the stage info without forcing, so no info entry is
	 * created for a group that never had one, and stops any scrolling for the group.
	 */
	private void resetGroupPlaybackInfos(int group) {
		sendCurrentPlaybackTitle(group, NO_PLAYBACK_TEXT);
		sendCurrentPlaybackArtist(group, NO_ARTIST_TEXT);
		setKnxPlaybackInfo(group, NO_PLAYBACK_TEXT, NO_ARTIST_TEXT, false);
		resetTitleAndArtistScrolling(group);
	}

	/** every group has its own virtual number for its current title
	 * group 1 => 19
	 * group 2 => 39    
	 */
	protected void sendCurrentPlaybackTitle(int group, String value) {
		// Each group owns a block of 20 addresses starting at group*20 - 10, so group 2 uses 30
		// plus the title offset.
		getKnx().setValue(group*20 -10 + PLAYBACK_TITLE_RETURN_VALUE, value);
	}
	
	/**
	 * every group has its own virtual number for its current artist
	 * group 1 => 18
	 * group 2 => 38
	 */
	protected void sendCurrentPlaybackArtist(int group, String value) {
		getKnx().setValue(group*20 -10 + PLAYBACK_ARTIST_RETURN_VALUE, value);
	}
	
	//DATAPOINT 2 
	private void sendMasterStatus(boolean on) {
		// Only writes when the state changes, so repeated on or off events cause no KNX traffic.
		if(on != statusOnSent) { //statusOnSent(master status) is also needed in group calculations!
			statusOnSent = on;
			if(on) {
				getKnx().setValue(MASTER_STATUS_RETURN_VALUE, 1);
			}
			else {
				getKnx().setValue(MASTER_STATUS_RETURN_VALUE, 0);
			}
		}
	}
	
	/**
	 * Same dedup as sendGroupStatus, tracked in groupRadioStatusOn, so 1 or 0 is only written on a
	 * change.
	 */
	private void sendGroupRadioStatus(int group, boolean on) {
		if(on) {
			if(!groupRadioStatusOn.contains(group)) {
				getKnx().setValue(group*20 -10 + GROUP_RADIO_STATUS_RETURN_VALUE, 1);
				groupRadioStatusOn.add(group);
			}
		}
		else {
			if(groupRadioStatusOn.contains(group)) {
				getKnx().setValue(group*20 -10 + GROUP_RADIO_STATUS_RETURN_VALUE, 0);
				groupRadioStatusOn.remove(group);
			}
		}
	}

	/**
	 * Same dedup pattern, tracked in groupFamilyStatusOn, for the family status address of the
	 * group.
	 */
	private void sendGroupFamilyStatus(int group, boolean on) {
		if(on) {
			if(!groupFamilyStatusOn.contains(group)) {
				getKnx().setValue(group*20 -10 + GROUP_FAMILY_STATUS_RETURN_VALUE, 1);
				groupFamilyStatusOn.add(group);
			}
		}
		else {
			if(groupFamilyStatusOn.contains(group)) {
				getKnx().setValue(group*20 -10 + GROUP_FAMILY_STATUS_RETURN_VALUE, 0);
				groupFamilyStatusOn.remove(group);
			}
		}
	}

	//DATAPOINTS 11, 31, 51,...
	/**
	 * status of 1 would mean : ON
	 */
	private void sendGroupStatus(int group, boolean on) {
		// The set holds groups last sent as on; sending on twice or off for a group not in the set
		// writes nothing.
		if(on) {
			if(!groupStatusOn.contains(group)) {
				getKnx().setValue(group*20 -10 + GROUP_STATUS_RETURN_VALUE, 1);
				groupStatusOn.add(group);
			}
		}
		else {
			if(groupStatusOn.contains(group)) {
				getKnx().setValue(group*20 -10 + GROUP_STATUS_RETURN_VALUE, 0);
				groupStatusOn.remove(group);
			}
		}
	}

	@Override
	protected void incOrDecMasterVol(boolean increase) {
		double cMaster = stage.getMasterVolume();
		if(increase) {
			cMaster += 5;
		}
		else {
			cMaster -= 5;
		}
		if(cMaster > 100)
			cMaster = 100;
		if(cMaster < 0) 
			cMaster = 0;
		stage.setMasterVolume(cMaster);
	}

	@Override
	protected void startMasterVolSelection(boolean increase) {
		// Updating the direction while a thread already runs only changes the direction of that
		// running thread; no second thread is started.
		volumeUp = increase;
		if(masterVolThread == null) {
			masterVolThread = new Thread() {
				public void run() {
					// Loops until stopMasterVolSelection clears the field; the check runs after
					// each 250 ms sleep, so one more step may occur after stopping.
					while(masterVolThread == this) {
						double cMaster = stage.getMasterVolume();
						if(volumeUp) {
							cMaster += 5;
						}
						else {
							cMaster -= 5;
						}
						if(cMaster > 100)
							cMaster = 100;
						if(cMaster < 0) 
							cMaster = 0;
						stage.setMasterVolume(cMaster);
						try {
							sleep(250);
						} catch (InterruptedException e) {	/* DO_NOTHING */	}
					}
				}
			};
			masterVolThread.start();
		}
	}
	
	
	@Override
	protected void stopGroupVolSelection() {
		// Clearing the field ends the group loop at its next check, because the thread compares
		// the field with itself.
		groupVolThread = null;
	}
	
	@Override
	protected void startGroupVolSelection(boolean increase, final int group) {
		// volumeUp is shared with the master volume thread, so the last start call sets the
		// direction for both.
		volumeUp = increase;
		if(groupVolThread == null) {
			groupVolThread = new Thread() {
				public void run() {
					while(groupVolThread == this) {
						// The group is fixed when the thread starts; a later start call for
						// another group while this thread runs does not change it.
						for(SpeakerModel speaker : getAllSpeakersOnStage()) {
							if(getGruppe(speaker) == group) {
								adaptVolume(volumeUp, speaker);
							}
						}
						try {
							sleep(250);
						} catch (InterruptedException e) {	/* DO_NOTHING */	}
					}
				}
			};
			groupVolThread.start();
		}
	}
	
	@Override
	protected void stopMasterVolSelection() {
		masterVolThread = null;
	}

	@Override
	protected void skipPlaylist(boolean next, int gruppe) {
		// -1 selects relative mode in startPlayback, so next moves to the following non-exclusive
		// playback with wrap-around.
		startPlayback(gruppe, -1, next ? 1 : -1);
	}


	@Override
	protected void incOrDecVolume(boolean inc, int gruppe) {
		// Speakers whose airport is used by family are left alone; a negative gruppe addresses
		// every group.
		for(SpeakerModel speaker : getAllSpeakersOnStage()) {
			Airport airport = (Airport)speaker.getDrivenBy();
			if(airport.getUsedBy() == null) {
				if(gruppe >= 0 && getGruppe(speaker) != gruppe) continue;
				adaptVolume(inc, speaker);
			}
		}		
	}

	//increase or decrease by 5
	private void adaptVolume(boolean inc, SpeakerModel speaker) {
		// The volume is read from and written back to the same source: the requested or current
		// custom feature volume while a feature runs, the remote volume while family uses the
		// device, otherwise the speaker volume.
		Airport airplayDevice = (Airport)speaker.getDrivenBy();
		double cVolume;
		if(airplayDevice.getCustomFeatureRunning() != null) {
			cVolume = airplayDevice.getCustomFeatureVolume();
			// A requested volume of 0 or more wins over the current one, so repeated steps build
			// on the pending request instead of a stale value.
			if(airplayDevice.getRequestCustomFeatureVolume() >= 0) {
				cVolume = airplayDevice.getRequestCustomFeatureVolume();
			}
		}
		else {
			if(airplayDevice.getUsedBy() != null) {
				cVolume = airplayDevice.getRemoteVolume();
			}
			else {
				cVolume = speaker.getVolume();
			}
		}
		// Steps by 5 and clamps, so 98 goes to 100 and 2 goes to 0 when lowering.
		if(inc) {
			cVolume += 5;
		}
		else {
			cVolume -= 5;
		}
		if(cVolume > 100)
			cVolume = 100;
		if(cVolume < 0) 
			cVolume = 0;

		if(airplayDevice.getCustomFeatureRunning() != null) {
			airplayDevice.setRequestCustomFeatureVolume((int)cVolume);
		}
		else {
			if(airplayDevice.getUsedBy() != null) {
				airplayDevice.setRemoteVolume((int)cVolume);
			}
			else {
				speaker.setVolume(cVolume);
			}
		}
	}

	@Override
	protected void skip(boolean next, int gruppe) {
		// A playback exclusive to this group's speaker wins; otherwise the first playing
		// non-exclusive playback is skipped; with neither, the first non-exclusive playback is
		// started.
		synchronized (stage) {

			Playback exclusivePlaybackForThisGroup = null;
			for(Playback playback : stage.getPlayback()) {
				if(playback.getExclusiveDevice() == null) continue;
				SpeakerModel onDevice = (SpeakerModel)playback.getExclusiveDevice();
				int deviceGruppe = getGruppe(onDevice);
				if(gruppe == deviceGruppe) {
					exclusivePlaybackForThisGroup = playback;
					break;
				}
			}

			Playback playbackToSkip = null;

			//if we found not an exclusive device then we search the playing non-exclusives playback
			if(exclusivePlaybackForThisGroup == null) {
				for(Playback playback : stage.getPlayback()) {
					if(playback.getExclusiveDevice() != null) continue;
					if(isPlaying(playback)) {
						playbackToSkip = playback;
						break;
					}
				}
			}
			else {
				playbackToSkip = exclusivePlaybackForThisGroup;
			}

			if(playbackToSkip != null) {
				if(next) {
					playbackToSkip.skipNext();
				}
				else {
					playbackToSkip.skipPrevious();
				}
			} else {
				// There was no playback. We select the first available and start playing.
				startPlayback(gruppe, 0, 0);
			}
		}
	}

	@Override
	protected boolean isPlaybackRunning() {
		synchronized (stage) {
			for(Playback playback : stage.getPlayback()) {
				if(isPlaying(playback)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void startPlayback(int gruppe, int posPlaybackAbsolute, int playbackRelative) {

		Playback playbackToStart = null;
		List<Playback> nonExclusivePlaybacks = new ArrayList<Playback>();

		synchronized (stage) {
			int indexOfNotExclusive = 0;
			int indexCurrentNonExclusive = 0;
			// An exclusive playback for the group ends the search, and then no non-exclusive
			// playback is paused.
			for(Playback playback : stage.getPlayback()) {
				if(playback.getExclusiveDevice() == null) {
					nonExclusivePlaybacks.add(playback);
					if(isPlaying(playback)) {
						indexCurrentNonExclusive = indexOfNotExclusive;
					}
					indexOfNotExclusive++;
					continue;
				}
				SpeakerModel onDevice = (SpeakerModel)playback.getExclusiveDevice();
				int deviceGruppe = getGruppe(onDevice);
				if(gruppe == deviceGruppe) {
					playbackToStart = playback;
					break;
				}
			}

			//if we found not an exclusive device then we search the playing non-exclusive playback
			if(playbackToStart == null) {
				// With three non-exclusive playbacks and index 2 playing, +1 gives 3, which is
				// above lastIndex 2 and wraps to 0; -1 from 0 wraps to 2.
				int lastIndex = nonExclusivePlaybacks.size() - 1;
				int playbackToStartIndex;
				if(posPlaybackAbsolute == -1) {
					indexCurrentNonExclusive += playbackRelative;
					if(indexCurrentNonExclusive > lastIndex) {
						indexCurrentNonExclusive = 0;
					}
					else if(indexCurrentNonExclusive < 0) {
						indexCurrentNonExclusive = lastIndex;
					}
					playbackToStartIndex = indexCurrentNonExclusive;
				}
				else { 
					// With no non-exclusive playbacks lastIndex is -1, no index matches and
					// nothing is started.
					playbackToStartIndex = Math.min(Math.max(posPlaybackAbsolute, 0), lastIndex);
				}
				int idx = 0;
				// Every non-exclusive playback except the chosen one is paused, so only one of
				// them plays.
				for(Playback pb : nonExclusivePlaybacks) {
					if(idx == playbackToStartIndex) {
						playbackToStart = pb;
					}
					else {
						pb.pause();
					}
					idx++;
				}
			}

		}

		// play runs outside the stage lock.
		if(playbackToStart != null) {
			playbackToStart.play();
		}

		// switch on all not used airports for this group
		for(SpeakerModel speaker : getAllSpeakersOnStage()) {
			Airport airport = (Airport)speaker.getDrivenBy();
			// Family-used airports in the group get a disconnect request and a 250 ms pause, once
			// per such speaker.
			if(airport.getUsedBy() != null && (gruppe < 0 || getGruppe(speaker) == gruppe)) {
				melririxFamilyHandler.requestFamilyDisconnect(airport);
				try { Thread.sleep(250); } catch (InterruptedException e) { /* DO NOTHING */	}
			}
			// Only airports that are off and not connected are switched on, and only those in the
			// group or all when gruppe is negative.
			if (!airport.isSwitchedOn() && airport.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL) {
				if(gruppe < 0 || getGruppe(speaker) == gruppe) {
					airport.setSwitchedOn(true);
				}
			}
		}

	}

	private boolean isPlaying(Playback playback) {
		// A requested play counts as playing, so a playback that is just starting is treated as
		// active.
		return (playback.getState() == PlaybackState.PLAYING_LITERAL || playback.getState() == PlaybackState.REQUEST_PLAY_LITERAL);
	}

	@Override
	protected void stopSpeakersAndPlaybacks(boolean all, int gruppe) {

		// Counts speakers outside the target group that are still family-used or connected;
		// playbacks are paused only when none remain, so other groups keep playing.
		int countActiveSpeakers = 0;
		for(SpeakerModel speaker : getAllSpeakersOnStage()) {
			Airport airport = (Airport)speaker.getDrivenBy();
			// Within the group, family-used airports are asked to disconnect and others that are
			// on are switched off.
			if(gruppe < 0 || getGruppe(speaker) == gruppe) {
				if(airport.getUsedBy() != null) {
					melririxFamilyHandler.requestFamilyDisconnect(airport);
				} else if (airport.isSwitchedOn()) {
					airport.setSwitchedOn(false);
				}
			}
			else if(airport.getUsedBy() != null || airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL) {
				countActiveSpeakers++;
			}
		}

		if(countActiveSpeakers == 0) {

			synchronized (stage) {
				for(Playback playback : stage.getPlayback()) {
					if (isPlaying(playback)) {
						playback.pause();
					}
				}
			}

		}
	}

	/**
	 * @return Collection<SpeakerModel>
	 */
	@Override
	protected Collection<SpeakerModel> getAllSpeakersOnStage() {
		// A set removes a speaker that sits in several areas; callers get a new collection and may
		// change it, as getGroupsToNotify does.
		Collection<SpeakerModel> result = new HashSet<>();
		synchronized (stage) {
			for(DeviceInArea dia : stage.getDeviceInArea()) {
				if (dia.getDevice() instanceof SpeakerModel)
					result.add((SpeakerModel) dia.getDevice());
			}
		}
		return result;
	}

	/**
	 * @return int MasterVolume (0 -100)
	 */
	@Override
	protected int getMasterVolume() {
		// The stage volume is truncated to an int, so 49.9 is reported as 49.
		return (int)stage.getMasterVolume();
	}

	@Override
	public void modelElementAdded(ModelEvent event) {
		// A connecting or connected airport on the stage switches the master on, and its group too
		// when mapped. Otherwise, while the master is on, everything is reset when no device stays
		// connected, or group statuses are recomputed. With the master off, any state other than
		// not connected switches it on.
		if (event.getAttribute() == "connectionState") {
			Airport airport = (Airport)event.getParentPart();

			boolean isOnStage = isOnStage(airport);
			if (isOnStage) {
				if (airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL || 
						airport.getConnectionState() == ConnectionState.ESTABLISHING_LITERAL) {
					sendMasterStatus(true);
					int group = getKnxGroup(airport);
					if(group > 0)
						sendGroupStatus(group, true);
				}
				else {
					if(statusOnSent) {
						if(!isOneDeviceConnected()) {
							resetStatusValues();
						}
						else {
							updateGroupStatus();
						}
					}
					else {
						if(airport.getConnectionState() != ConnectionState.NOT_CONNECTED_LITERAL) {
							sendMasterStatus(true);
						}
					}
				}
			}
		}
		// State and error changes are handled in playbackStateOrErrorMessageChanged; the
		// currentItem branch below is separate, so one event can run only one of them.
		if(event.getParentPart() instanceof Playback && (event.getAttribute() == "state" || event.getAttribute() == "lastErrorMessage")) {
			playbackStateOrErrorMessageChanged(event);

		}
		// A new current item resends title and artist; other events go through the Airport, Stage
		// and playlist checks below.
		if(event.getParentPart() instanceof Playback && event.getAttribute() == "currentItem") {
			sendValuesOfPlayback((Playback)event.getParentPart());
		}
		else {

			if(event.getParentPart() instanceof Airport && event.getAttribute() == "usedBy") {
				usedByChanged((Airport)event.getParentPart());
			}
			
			if(event.getParentPart() instanceof Airport && event.getAttribute() == "customFeatureRunning") {
				customFeatureRunningChanged((Airport)event.getParentPart());
			}

			// New stage playbacks are added to the local list and get listeners, so their later
			// events reach this handler.
			if(event.getParentPart() instanceof Stage && event.getAttribute() == "playback") {
				playbacks.add((Playback)event.getModelPart());
				registerPlaybackListeners((Playback)event.getModelPart());
			}

			handlePlaylistChanged(event);
			
		}
	}

	private void playbackStateOrErrorMessageChanged(ModelEvent event) {
		// A stopped playback without an error clears its groups' titles on a new thread. For a
		// non-exclusive playback this is skipped while another non-exclusive playback is still
		// playing. In every other case the title and artist are resent on a new thread.
		final Playback playback = (Playback)event.getParentPart();
		if(!isPlaying(playback) && playback.getLastErrorMessage() == null) {
			Thread resetThread = new Thread() {
				public void run() {
					boolean reset = true;
					if(playback.getExclusiveDevice() == null) {
						// The synchronized list is locked by hand because iterating it is not
						// covered by its own per-call locking.
						synchronized (playbacks) {
							for(Playback pb : playbacks) {
								if(pb.getExclusiveDevice() != null) continue;
								if(isPlaying(pb)) {
									reset = false;
									break;
								}
							}
						}
					}
					if(reset) {
						List<Integer> groups = getGroupsToNotify(playback);
						for(Integer group : groups) {
							resetGroupPlaybackInfos(group);
						}
					}
				}
			};
			resetThread.start();
		}
		else {
			Thread sendThread = new Thread() {
				public void run() {
					sendValuesOfPlayback(playback);
				}
			};
			sendThread.start();
		}
	}

	private void handlePlaylistChanged(ModelEvent event) {
		// Walks up from the changed part to its enclosing playback; changes outside any playback
		// send nothing.
		Playback pb = (Playback)event.getParentPart().get_ParentModelPartOfType(Playback.class);
		if(pb != null) {
			sendValuesOfPlayback(pb);
		}
	}

	private void updateGroupStatus() {
		synchronized (stage) {
			for(int group = 1; group < NUMBER_OF_GROUPS; group++) {
				// Uses the airplay criterion: a group is on when any of its devices is not in the
				// not-connected state.
				boolean oneSpeakerOfGroupConnected = isOneSpeakerOfGroupConnected(group, FeatureType.airplay);
				sendGroupStatus(group, oneSpeakerOfGroupConnected);
			}					
		}
	}

	/**
	 * Checks the stage's airports and speaker drivers in the group against the chosen feature:
	 * radio needs a running custom feature, family needs usedBy, airplay needs any connection
	 * state other than not connected. Callers hold the stage lock.
	 */
	private boolean isOneSpeakerOfGroupConnected(int group, FeatureType feature) {
		boolean oneSpeakerOfGroupConnected = false;
		for(DeviceInArea dia : stage.getDeviceInArea()) {
			Airport airplayDevice = null;
			if (dia.getDevice() instanceof Airport)
				airplayDevice = (Airport)dia.getDevice();
			else if(dia.getDevice() instanceof SpeakerModel)
				airplayDevice = (Airport)((SpeakerModel)dia.getDevice()).getDrivenBy();
			if(airplayDevice == null) continue;
			
			int groupOfDevice = getKnxGroup(airplayDevice);
			if (group != groupOfDevice)
				continue;
			
			if (feature == FeatureType.radio) {
				if (airplayDevice.getCustomFeatureRunning() == null)
					continue;
			} else if (feature == FeatureType.family) {
				if (airplayDevice.getUsedBy() == null)
					continue;
			} else {
				if (airplayDevice.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL)
					continue;
			}
			
			oneSpeakerOfGroupConnected = true;
			break;
		}
		return oneSpeakerOfGroupConnected;
	}
	
	/**
	 * @param airport
	 * @return knx group of the airport, -1 if group not defined
	 */
	private int getKnxGroup(Airport airport) {
		int group = -1;
		// Matches the airport label against each mapping's friendly name; no break, so the last
		// matching mapping wins and -1 stays when none matches.
		for(SpeakerMapping mapping : getModel().getConfiguration().getKnxConfiguration().getSpeakerMapping() ) {
			if(mapping.getFriendlyName().equals(airport.getLabel())) 
				group =  mapping.getKnxGroup();
		}
		return group;
	}
	
	/**
	 * Any earlier scroll for the group is stopped first. When both texts fit in 14 characters they
	 * go straight to KNX and the stage info, with the entry created if missing. A 20-character
	 * title instead starts a scrolling thread.
	 */
	private synchronized void sendValuesOfPlayback(int group, String title, String artist) {
		resetTitleAndArtistScrolling(group);
		
		if(artist.length() <= 14 && title.length() <= 14) {
			setKnxPlaybackInfo(group, title, artist, true);
			sendCurrentPlaybackTitle(group, title);
			sendCurrentPlaybackArtist(group, artist);
			
		} else {
			animateTitleAndArtistScrolling(group, title, artist);
		}
	}

	/**
	 * Every renderer that can handle the item overwrites title and artist, so the last matching
	 * renderer wins; null results become empty strings.
	 */
	private synchronized void sendValuesOfPlayback(Playback playback) {
		String title = "";
		String artist = "";
		AbstractPlaylistEntry currentItem = playback.getCurrentItem();
		if(currentItem != null) {
			for(IPlaylistItemRenderer renderer : playlistItemRenderers) {
				if(renderer.canHandle(currentItem, context)) {
					String ctitle = renderer.getTitle(playback, currentItem, context);
					if(ctitle != null)
						title = ctitle;
					else title = "";
					String cartist = renderer.getArtist(playback, currentItem, context);
					if(cartist != null)
						artist = cartist;
					else artist = "";
				}
			}
		}
		// An error message takes the title slot and the previous title moves to artist, so the
		// error is shown first.
		if(playback.getLastErrorMessage() != null) {
			artist = title;
			title = playback.getLastErrorMessage();
		}
		List<Integer> groups = getGroupsToNotify(playback);
		for(Integer group : groups) {
			sendValuesOfPlayback(group, title, artist);
		}
	}
		

	/**
	 * A non-exclusive playback notifies every group of speakers on the stage that are not the
	 * exclusive device of some playback, each group once. An exclusive playback notifies only its
	 * speaker's group. Group -1 is never returned.
	 */
	private List<Integer> getGroupsToNotify(Playback playback) {
		List<Integer> groups = new ArrayList<Integer>();
		if(playback.getExclusiveDevice() == null) {
			Set<SpeakerModel> exclusiveSpeakers = new HashSet<SpeakerModel>();
			for(Playback pb : playbacks) {
				if(pb.getExclusiveDevice() != null) {
					SpeakerModel sp = (SpeakerModel)pb.getExclusiveDevice();
					exclusiveSpeakers.add(sp);
				}
			}
			Collection<SpeakerModel> speakers = getAllSpeakersOnStage();
			speakers.removeAll(exclusiveSpeakers);
			Set<Integer> sent = new HashSet<Integer>();
			for(SpeakerModel sp : speakers) {
				Airport airport = (Airport)sp.getDrivenBy();
				int group = getGruppe(airport);
				if(group != -1 && !sent.contains(group)) {
					sent.add(group);
					groups.add(group);
				}
			}
			
			return groups;
		}
		else {
			SpeakerModel onDevice = (SpeakerModel)playback.getExclusiveDevice();
			int group = getGruppe(onDevice);
			if(group != -1) {
				groups.add(group);
			}
			return groups;
		}
	}

	
	private void animateTitleAndArtistScrolling(final int group, final String title, final String artist) {
		// The thread is stored by group so resetTitleAndArtistScrolling can interrupt it; callers
		// stop any older thread for the group before this runs.
		Thread t = new TitleAndArtistAnimationThread(group, artist, title, this);
		this.mapGroupToTitleAndArtistScrollingThread.put(group, t);
		t.start();
	}

	private void resetTitleAndArtistScrolling(int group) {
		// Removing before interrupting means a second reset for the same group finds nothing and
		// does nothing.
		Thread t = this.mapGroupToTitleAndArtistScrollingThread.remove(group);
		if(t != null) {
			t.interrupt();
		}
	}
	

	/**
	 * True as soon as any stage airport, or any speaker's driving airport, is in a state other
	 * than not connected.
	 */
	private boolean isOneDeviceConnected() {
		synchronized (stage) {
			for(DeviceInArea dia : stage.getDeviceInArea()) {
				Airport airplayDevice = null;
				if (dia.getDevice() instanceof Airport)
					airplayDevice = (Airport)dia.getDevice();
				else if(dia.getDevice() instanceof SpeakerModel)
					airplayDevice = (Airport)((SpeakerModel)dia.getDevice()).getDrivenBy();
				if(airplayDevice != null) {
					if (airplayDevice.getConnectionState() != ConnectionState.NOT_CONNECTED_LITERAL) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void modelElementRemoved(ModelEvent event) {
		// Removal of an error message goes to the same handler as a state change, so titles are
		// resent or cleared.
		if(event.getParentPart() instanceof Playback && event.getAttribute() == "lastErrorMessage") {
			playbackStateOrErrorMessageChanged(event);
		}
		if(event.getParentPart() instanceof Airport && event.getAttribute() == "usedBy") {
			usedByChanged((Airport)event.getParentPart());
		}
		if(event.getParentPart() instanceof Airport && event.getAttribute() == "customFeatureRunning") {
			customFeatureRunningChanged((Airport)event.getParentPart());
		}
		// Removed stage playbacks lose their listeners and leave the local list.
		if(event.getParentPart() instanceof Stage && event.getAttribute() == "playback") {
			playbacks.remove((Playback)event.getModelPart());
			deregisterPlaybackListeners((Playback)event.getModelPart());
		}
	}

	/**
	 * Setting usedBy switches the family status on; clearing it keeps the status on only while
	 * another device of the group is still family-used.
	 */
	private void usedByChanged(Airport airplayDevice) {
		int group = getKnxGroup(airplayDevice);
		if(group > 0) {
			if(airplayDevice.getUsedBy() != null) {
				sendGroupFamilyStatus(group, true);
			}
			else {
				synchronized (stage) {
					boolean oneSpeakerOfGroupFamilyConnected = isOneSpeakerOfGroupConnected(group, FeatureType.family);
					sendGroupFamilyStatus(group, oneSpeakerOfGroupFamilyConnected);
				}
			}
		}
	}
	
	/**
	 * A running feature switches radio status on, pushes its volume and shows the feature name as
	 * the title with an empty artist. Stopping keeps the status on only while another device of
	 * the group still runs a feature.
	 */
	private void customFeatureRunningChanged(Airport airplayDevice) {
		int group = getKnxGroup(airplayDevice);
		if(group > 0) {
			if(airplayDevice.getCustomFeatureRunning() != null) {
				sendGroupRadioStatus(group, true);
				sendGroupVolumeToKnx(group, airplayDevice.getCustomFeatureVolume());
				sendValuesOfPlayback(group, airplayDevice.getCustomFeatureRunning(), "");
			}
			else {
				synchronized (stage) {
					boolean oneSpeakerOfGroupRadioConnected = isOneSpeakerOfGroupConnected(group, FeatureType.radio);
					sendGroupRadioStatus(group, oneSpeakerOfGroupRadioConnected);
				}
			}
		}
	}

	@Override
	public void modelElementChanged(ModelEvent event) {

		// Several checks below can match the same event, since they are separate ifs.
		if(event.getAttribute() == "masterVolume") {
			sendMasterVolumeToKnx();
		}
		if(event.getParentPart() instanceof Airport && event.getAttribute() == "usedBy") {
			usedByChanged((Airport)event.getParentPart());
		}

		if(event.getParentPart() instanceof Airport && event.getAttribute() == "customFeatureRunning") {
			customFeatureRunningChanged((Airport)event.getParentPart());
		}
			
		if(event.getParentPart() instanceof SpeakerModel && event.getAttribute() == "volume") {
			SpeakerModel speaker = (SpeakerModel)event.getParentPart();
			int gruppe = getGruppe(speaker);
			if(gruppe > 0) {
				sendGroupVolumeToKnx(gruppe, (int)speaker.getVolume());
			}
		}

		if(event.getParentPart() instanceof Airport && event.getAttribute() == "customFeatureVolume") {
			Airport airplayDevice = (Airport)event.getParentPart();
			int gruppe = getGruppe(airplayDevice);
			if(gruppe > 0) {
				sendGroupVolumeToKnx(gruppe, airplayDevice.getCustomFeatureVolume());
			}
		}
		if(event.getParentPart() instanceof Playback && event.getAttribute() == "lastErrorMessage") {
			playbackStateOrErrorMessageChanged(event);
		}
		
		// Every changed event is also checked for an enclosing playback, so changes inside a
		// playlist resend its values.
		handlePlaylistChanged(event);
		
	}

	
	/**
	 * Locks the configuration before the stage; an airport counts as on stage if it is placed
	 * there directly or drives a placed speaker.
	 */
	private boolean isOnStage(Airport airplayDevice) {
		boolean onStage = true;
		synchronized(getModel().getConfiguration()) {
			synchronized (stage) {
				onStage = false;
				for(DeviceInArea dia : stage.getDeviceInArea()) {
					if(dia.getDevice() == airplayDevice) {
						onStage = true;
						break;
					}
					else if(dia.getDevice() instanceof SpeakerModel) {
						SpeakerModel speaker = (SpeakerModel)dia.getDevice();
						if(speaker.getDrivenBy() == airplayDevice) {
							onStage = true;
							break;
						}
					}
				}
			}
		}
		return onStage;
	}

	private void sendMasterVolumeToKnx() {
		int masterVolume = getMasterVolume();		
		// Scales 0..100 to 0..255, for example 80 becomes 204.
		int masterVolumeKnx = (masterVolume * MAX_VOLUME_VALUE_KNX)/100;
		getKnx().setValue(MASTER_VOLUME_RETURN_VALUE, masterVolumeKnx);		
	}
	
	private void sendGroupVolumeToKnx(int group, int volume) {
		int volumeKnx = (volume * MAX_VOLUME_VALUE_KNX)/100;
		LOGGER.debug("sendGroupVolumeToKnx() group:"+group+", volume:"+volume+", volumeKnx:"+volumeKnx);
		// Writes to the group's volume status address in its 20-address block, for example group 1
		// uses 10 plus the offset.
		getKnx().setValue(group*20-10+GROUP_VOLUME_STATUS_RETURN_VALUE, volumeKnx);
	}
	
	@Override
	protected void setMasterVolume(long valueKnx) {
		// 255 gives 100 and 128 gives 50, both by integer division.
		int volume = (int)((100 * valueKnx)/MAX_VOLUME_VALUE_KNX);
		stage.setMasterVolume(volume);
	}

	/**
	 * @param gruppe Group that has to be set to 
	 * @param valueKnx Knx volume (0-255)
	 */
	@Override
	protected void setGroupVolume(int gruppe, long valueKnx) {
		int volume = (int)((100 * valueKnx)/MAX_VOLUME_VALUE_KNX);
		for

		(SpeakerModel speaker : getAllSpeakersOnStage()) {
			int speakerGruppe = getGruppe(speaker);
			if(speakerGruppe == gruppe) {
				Airport airplayDevice = (Airport)speaker.getDrivenBy();
				// While a custom feature runs the volume goes in as a request; family-used
				// speakers are left unchanged.
				if(airplayDevice.getCustomFeatureRunning() != null) {
					
					airplayDevice.setRequestCustomFeatureVolume(volume);
				}
				else {
					if(airplayDevice.getUsedBy() == null) {
						speaker.setVolume(volume);
					}
				}
			}
		}
	}

	/**
	 * Writes title and artist of a group into the stage's KNX playback info;
	 * a missing entry is only created if forced.
	 */
	protected void setKnxPlaybackInfo(int group, String title, String artist, boolean force) {
		// Locks the playback info list itself while searching and adding, so two writers cannot
		// create two entries for one group.
		synchronized (stage.getKnxPlayback()) {
			KnxPlaybackInfo infoToWrite = null;
			for(KnxPlaybackInfo info : stage.getKnxPlayback()) {
				if(info.getKnxGroup() == group) {
					infoToWrite = info;
					break;
				}
			}
			if(infoToWrite == null) {
				if(force) {
					infoToWrite = stage.newKnxPlayback();
					infoToWrite.setKnxGroup(group);
				}
				else return;
			}
			// Both texts are trimmed by the KNX helper before they are stored.
			String trimmedArtist = getKnx().trimString(artist);
			infoToWrite.setTitle(getKnx().trimString(title));
			infoToWrite.setArtist(trimmedArtist);
		}
	}
	
	@Override
	protected void startOrStopRadioForGruppe(int gruppe, boolean start) {
		// Expects the context to be a WhdActivity; without a radio customization it only logs a
		// warning.
		RadioCustomization radioCustomization = ((WhdActivity)context).getWhdRadioCustomization();
		if(radioCustomization == null) {
			LOGGER.warn("Cannot start/stop radio for gruppe " + gruppe + ". Radio not supported.");
		}
		else {
			for(SpeakerModel speaker : getAllSpeakersOnStage()) {
				if(gruppe >= 0 && getGruppe(speaker) != gruppe) continue;
				Airport airport = (Airport)speaker.getDrivenBy();
				// Family use is ended and the airport switched off before the radio is started or
				// stopped on it.
				if(airport.getUsedBy() != null) {
					melririxFamilyHandler.requestFamilyDisconnect(airport);
					try { Thread.sleep(250); } catch (InterruptedException e) { /* DO NOTHING */	}
				}
				if (airport.isSwitchedOn() || airport.getConnectionState() != ConnectionState.NOT_CONNECTED_LITERAL) {
						airport.setSwitchedOn(false);
				}
				if(start) {
					// Starting always plays favorite slot 1 with a fixed label on every speaker in
					// the group.
					radioCustomization.playRadioStation(airport, 1, "Radio...");
				}
				else {
					radioCustomization.stopRadio(airport);
				}
			}
		}
	}

	@Override
	protected void skipRadio(boolean next, int gruppe) {
		// Skips the station on each group speaker that already runs a feature; if none does, the
		// radio is started on the whole group instead.
		RadioCustomization radioCustomization = ((WhdActivity)context).getWhdRadioCustomization();
		if(radioCustomization != null) {
			boolean runningSpeakerFound = false;
			for(SpeakerModel speaker : getAllSpeakersOnStage()) {
				if(gruppe >= 0 && getGruppe(speaker) != gruppe) continue;
				Airport airport = (Airport)speaker.getDrivenBy();
				if(airport.getCustomFeatureRunning() != null) {
					runningSpeakerFound = true;
					skipRadio(next, airport, radioCustomization);
				}
			}
			if(!runningSpeakerFound) {
				startOrStopRadioForGruppe(gruppe,  true);
			}
		}
		else {
			LOGGER.warn("Cannot start/stop radio for gruppe " + gruppe + ". Radio not supported.");
		}
	}


	
	private void skipRadio(boolean next, Airport airplayDevice,
			RadioCustomization radioCustomization) {
		// A model-less data source receives the device's favorites, so the current station can be
		// found by title.
		VTunerDataSource dummySource = PackageFactory.newVTunerDataSource((DefaultModelPart) null);
		try {
			String currentlyRunning = airplayDevice.getCustomFeatureRunning();
			radioCustomization.loadFavoriteStationsFromDeviceSync(airplayDevice, dummySource, null);
			if(dummySource.getFavorites().size() > 0) {
				int count = 0;	
				int currentlyPlaying = -1; 
				// Positions are 1-based; the first favorite whose title equals the running feature
				// name sets the current position.
				for(VTunerFavoriteStation favorite : dummySource.getFavorites()) {
					count++;
					if(favorite.getTitle() != null && favorite.getTitle().equals(currentlyRunning)) {
						currentlyPlaying = count;
						break;
					}
				}
				// If no title matches, the position stored on the device is used.
				if(currentlyPlaying == -1) {
					currentlyPlaying = airplayDevice.getCustomFeatureItem();
				}
				if(next) {
					currentlyPlaying ++;
				}
				else {
					currentlyPlaying --;
				}
				// Wraps at both ends, so with 5 favorites, next from 5 goes to 1 and previous from
				// 1 goes to 5.
				if(currentlyPlaying < 1) currentlyPlaying = dummySource.getFavorites().size();
				if(currentlyPlaying > dummySource.getFavorites().size()) currentlyPlaying = 1;
				VTunerFavoriteStation stationToPlay = dummySource.getFavorites().get(currentlyPlaying-1);
				radioCustomization.playRadioStation(airplayDevice, currentlyPlaying, stationToPlay.getTitle());
				// Saving the new position lets the next skip start from it even if the title does
				// not match.
				airplayDevice.setCustomFeatureItem(currentlyPlaying);
			}
		}
		catch(Exception ex) {
			LOGGER.error("Error loading favorites.", ex);
		}
	}
	
	
	/**
	 * Selects which condition isOneSpeakerOfGroupConnected tests for a device.
	 */
	private enum FeatureType {
		airplay,
		family,
		radio,
	}
}
