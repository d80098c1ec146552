package com.melririx.player.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.MelririxModelPart;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.RemotePlayback;
import com.melririx.player.model.configuration.RemotePlaybackActions;
import com.melririx.player.model.configuration.RemoteMelririx;
import com.melririx.player.model.configuration.RemoteMelririxConfig;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerDataSource;
import com.melririx.player.model.configuration.datasources.vtuner.VTunerFavoriteStation;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.model.configuration.devices.DeviceList;
import com.melririx.player.model.configuration.devices.Devices;
import com.melririx.player.model.configuration.devices.RemoteAirport;
import com.melririx.player.model.configuration.devices.SpeakerModel;
import com.melririx.player.model.factories.configuration.devices.PackageFactory;
import com.melririx.player.model.io.Dom4jMelririxIO;
import com.melririx.player.model.playlist.AbstractPlaylistEntry;
import com.melririx.player.model.playlist.AirPlayPE;
import com.melririx.player.model.playlist.Playlist;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.model.spatial.PlaybackState;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.view.IPlaylistItemRenderer;

import de.allevel.fxl.modeling.DefaultModelPart;
import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;
import de.allevel.fxl.modeling.ModelPart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMelririxFamilyHandler implements
		MelririxFamilyPublisherDelegate, MelririxFamilyDiscoveryDelegate,
		ModelListenerIf {

	// Messages
	public static final String SEPARATOR = "+-+";
	public static final String CONNECT = SEPARATOR + "connect:";
	public static final String USING = SEPARATOR + "using:";
	public static final String RELEASED = SEPARATOR + "released:";
	public static final String UPDATE = SEPARATOR + "update:";
	public static final String AVAILABLE = SEPARATOR + "available:";
	public static final String DISABLE = SEPARATOR + "disable:";
	public static final String PLAYBACK_ADDED_OR_UPDATED = SEPARATOR
			+ "playbackAddedOrUpdated:";
	public static final String PLAYBACK_REMOVED = SEPARATOR
			+ "playbackRemoved:";
	public static final String PLAYBACK_ACTION = SEPARATOR + "playbackAction:";
	public static final String NOT_ON_STAGE = SEPARATOR + "notOnStage:";
	public static final String MASTER = SEPARATOR + "master:";
	public static final String BYE = SEPARATOR + "bye";
	private static final String STARTED_CONFIGURATION = SEPARATOR
			+ "startedConfiguration";
	private static final String FINISHED_CONFIGURATION = SEPARATOR
			+ "finishedConfiguration";

	// Debounced sending delay -> less traffic
	public static final int UPDATE_DELAY = 250;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(AbstractMelririxFamilyHandler.class);

	private static final String REMOTE_APP_PREFIX = "R";

	private MelririxFamilyPublisher publisher;
	private MelririxFamilyDiscovery discovery;

	private Context context;
	private RemoteMelririxConfig config;
	private Stage stage;
	private Configuration configuration;
	private DefaultFamilyI18n i18n;

	private MelririxFamilyDelegate delegate;
	private MelririxFamilyHandlerCustomization customization;

	private Map<String, RemoteMelririx> remoteWhaales = new TreeMap<String, RemoteMelririx>();
	private Collection<DeviceInArea> devicesOnStage = new HashSet<DeviceInArea>();
	private Collection<SpeakerModel> allSpeakers = new HashSet<SpeakerModel>();
	private Collection<Playback> playbacksOnStage = new HashSet<Playback>();

	public AbstractMelririxFamilyHandler(Context context,
			RemoteMelririxConfig config, Stage stage,
			Configuration configuration, DefaultFamilyI18n i18n,
			MelririxFamilyDelegate delegate) {
		this.context = context;
		this.i18n = i18n;
		this.config = config;
		this.stage = stage;
		this.configuration = configuration;
		this.delegate = delegate;
	}

	/**
	 * Starts discovery and publishing
	 */
	public void start() {
		initInitialData();
		addModelListeners();

		String deviceName = getDeviceName();
		startDiscovery();
		startPublishing(deviceName);
	}

	protected void initInitialData() {
		// Member the initial devices on stage
		synchronized (devicesOnStage) {
			devicesOnStage.addAll(stage.getDeviceInArea());
		}
		// ... and playbacks
		synchronized (playbacksOnStage) {
			playbacksOnStage.addAll(stage.getPlayback());
		}

		// Member the known speakers
		synchronized (configuration) {
			if (configuration.getDevices() != null) {
				for (AbstractDevice device : configuration.getDevices()
						.getDevice()) {
					if (device instanceof SpeakerModel) {
						allSpeakers.add((SpeakerModel) device);
					}
				}
			}
			if (configuration.getUnusedDevices() != null) {
				for (AbstractDevice device : configuration.getUnusedDevices()
						.getDevice()) {
					if (device instanceof SpeakerModel) {
						allSpeakers.add((SpeakerModel) device);
					}
				}
			}
		}
	}

	protected void addModelListeners() {
		stage.addModelListener(this);
		configuration.addModelListener(this);
		AirSuite model = (AirSuite) configuration.get_ParentPart();
		model.getPlaylists().addModelListener(this);
	}

	protected void startPublishing(String deviceName) {
		publisher = new MelririxFamilyPublisher(context, config, this,
				deviceName, isPlayer());
		publisher.start();
	}

	protected void startDiscovery() {
		discovery = new MelririxFamilyDiscovery(context, this);
		discovery.start();
	}

	protected String getDeviceName() {
		if (config.getAndroidDisplayName() == null) {
			config.setAndroidDisplayName(Build.MANUFACTURER + " "
					+ Build.MODEL);
		}
		return config.getAndroidDisplayName();
	}

	/**
	 * Destroy family handler
	 */
	public void dispose() {
		stage.removeModelListener(this);
		configuration.removeModelListener(this);
		AirSuite model = (AirSuite) configuration.get_ParentPart();
		model.getPlaylists().removeModelListener(this);

		sayBye();

		if (discovery != null) {
			discovery.dispose();
		}
		if (publisher != null) {
			publisher.dispose();
		}
	}

	private void sayBye() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Notify other whaales that I'm going to sleep
				broadcastToAllWhaales(BYE, null);
			}
		};
		thread.start();
	}

	@Override
	public boolean handleRequest(String request) {
		// available
		int indexAvailable = request.indexOf(AVAILABLE);
		if (indexAvailable > -1) {
			handleCurrentStatus(request, indexAvailable);
		} else {
			// using:
			int indexUsing = request.indexOf(USING);
			if (indexUsing > -1) {
				handleUsingOrUpdate(request, indexUsing, USING.length(), false);
			} else {
				// update:
				int indexUpdate = request.indexOf(UPDATE);
				if (indexUpdate > -1) {
					handleUsingOrUpdate(request, indexUpdate, UPDATE.length(),
							true);
				} else {
					// master:
					int indexMaster = request.indexOf(MASTER);
					if (indexMaster > -1) {
						handleMasterUpdate(request, indexMaster);
					} else {
						// released:
						int indexReleased = request.indexOf(RELEASED);
						if (indexReleased > -1) {
							handleReleased(request, indexReleased);
						} else {
							// disable:
							int indexDisable = request.indexOf(DISABLE);
							if (indexDisable > -1) {
								handleDisableRequest(request, indexDisable);
							} else {
								// connect:
								int indexConnect = request.indexOf(CONNECT);
								if (indexConnect > -1) {
									handleConnectRequest(request, indexConnect);
								} else {
									// bye
									int indexBye = request.indexOf(BYE);
									if (indexBye > -1) {
										handleByeRequest(request, indexBye);
									} else {
										// playbackAddedOrUpdated
										int indexPlaybackAddedOrUpdated = request
												.indexOf(PLAYBACK_ADDED_OR_UPDATED);
										if (indexPlaybackAddedOrUpdated > -1) {
											handlePlaybackAddedOrUpdated(
													request,
													indexPlaybackAddedOrUpdated);
										} else {
											// playbackRemoved
											int indexPlaybackRemoved = request
													.indexOf(PLAYBACK_REMOVED);
											if (indexPlaybackRemoved > -1) {
												handlePlaybackRemoved(request,
														indexPlaybackRemoved);
											} else {
												// playbackAction
												int indexPlaybackAction = request
														.indexOf(PLAYBACK_ACTION);
												if (indexPlaybackAction > -1) {
													handlePlaybackAction(
															request,
															indexPlaybackAction);
												} else {
													// notOnStage
													int indexNotOnStage = request
															.indexOf(NOT_ON_STAGE);
													if (indexNotOnStage > -1) {
														handleNotOnStage(
																request,
																indexNotOnStage);
													} else {
														// startedConfiguration
														int indexStartedConfiguration = request
																.indexOf(STARTED_CONFIGURATION);
														if (indexStartedConfiguration > -1) {
															handleStartOrFinishConfiguration(
																	true,
																	request,
																	indexStartedConfiguration);
														} else {
															// finishedConfiguration
															int indexFinishedConfiguration = request
																	.indexOf(FINISHED_CONFIGURATION);
															if (indexFinishedConfiguration > -1) {
																handleStartOrFinishConfiguration(
																		false,
																		request,
																		indexFinishedConfiguration);
															} else {
																LOGGER.debug("TODO --> HANDLE REQUEST "
																		+ request);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	private void handleStartOrFinishConfiguration(boolean currentlyConfiguring,
			String request, int indexCommand) {
		String name = request.substring(0, indexCommand);
		RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);

		if (remoteMelririx != null
				&& remoteMelririx.isCurrentlyConfiguring() != currentlyConfiguring) {
			LOGGER.debug("Remote MELRIRIX '" + remoteMelririx.getFriendlyName()
					+ "' is currently doing the speaker configuration assistant: "
					+ currentlyConfiguring);
			remoteMelririx.setCurrentlyConfiguring(currentlyConfiguring);
		}
	}

	private void handlePlaybackRemoved(String request, int indexPlaybackRemoved) {
		String name = request.substring(0, indexPlaybackRemoved);
		RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);
		if (remoteMelririx != null) {
			String playbackName = request.substring(indexPlaybackRemoved
					+ PLAYBACK_REMOVED.length());
			RemotePlayback existing = null;
			// Update data in remote melririx
			synchronized (remoteMelririx) {
				for (RemotePlayback cPlayback : remoteMelririx.getPlayback()) {
					if (playbackName.equals(cPlayback.getIdentifier())) {
						existing = cPlayback;
						break;
					}
				}
				if (existing != null) {
					// Remove
					remoteMelririx.removePlayback(existing);
				}
			}
		}
	}

	private void handleByeRequest(String request, int indexBye) {
		String name = request.substring(0, indexBye);
		remoteMelririxLost(name);
	}

	private void handlePlaybackAddedOrUpdated(String request,
			int indexPlaybackAddedOrUpdated) {
		String name = request.substring(0, indexPlaybackAddedOrUpdated);
		RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);
		if (remoteMelririx != null) {
			String payload = request.substring(indexPlaybackAddedOrUpdated
					+ PLAYBACK_ADDED_OR_UPDATED.length());
			RemotePlayback playback = (RemotePlayback) deserialize(payload,
					RemotePlayback.class);
			if (playback == null) {
				return;
			}
			RemotePlayback existing = null;
			// Update data in remote melririx
			synchronized (remoteMelririx) {
				for (RemotePlayback cPlayback : remoteMelririx.getPlayback()) {
					if (cPlayback.getIdentifier().equals(
							playback.getIdentifier())) {
						existing = cPlayback;
						break;
					}
				}
				if (existing != null) {
					// Update
					existing.setCurrentTitle(playback.getCurrentTitle());
					existing.setCurrentArtist(playback.getCurrentArtist());
					existing.setState(playback.getState());
					existing.setExclusiveOnDevice(playback
							.getExclusiveOnDevice());
					existing.setHasMultipleItems(playback.isHasMultipleItems());
				} else {
					// Add
					playback.set_ParentPart(remoteMelririx);
					remoteMelririx.addPlayback(playback);
				}
			}
		}
	}

	/**
	 * Runs given runnable on UI thread
	 *
	 * @param r
	 */
	protected void runOnUiThread(Runnable r) {
		((Activity) context).runOnUiThread(r);
	}

	private void handleNotOnStage(String request, int indexNotOnStage) {
		String name = request.substring(0, indexNotOnStage);
		final RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);
		if (remoteMelririx != null) {
			final String speakerName = request.substring(indexNotOnStage
					+ NOT_ON_STAGE.length());
			showNotOnStageMessage(remoteMelririx, speakerName);
		}
	}

	protected void showNotOnStageMessage(final RemoteMelririx remoteMelririx,
			final String speakerName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String message = i18n.getSpeakerNotOnStageText();
				message = message.replace("%1$s", speakerName);
				message = message.replace("%2$s",
						remoteMelririx.getFriendlyName()).replace("\n", " ");
				new AlertDialog.Builder(context).setMessage(message)
						.setPositiveButton(i18n.getOkText(), null).show();
			}
		});
	}

	private void handleUsingOrUpdate(String request, int indexUsingOrUpdate,
			int length, boolean update) {
		String name = request.substring(0, indexUsingOrUpdate);
		RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);
		if (remoteMelririx != null) {
			String payload = request.substring(indexUsingOrUpdate + length);
			int indexSeparator = payload.indexOf(SEPARATOR);
			String speakerName = payload.substring(0, indexSeparator);
			String volume = payload.substring(indexSeparator + SEPARATOR.length() + 4);

			SpeakerModel speaker = findSpeakerByName(speakerName, false);
			if (speaker != null) {
				Airport airport = (Airport) speaker.getDrivenBy();
				if (!update) {
					airport.setUsedBy(name);
				}
				double newVolume = Double.parseDouble(volume);
				if (airport.getUsedBy() == null) {
					// Unused, own volume and only do something if value
					// changed!
					if (config.isAllowRemoteVolumeControl()
							&& speaker.getVolume() != newVolume) {
						airport.setDontSendNotification(true);
						speaker.setVolume(newVolume);
						broadcastToAllWhaales(
								UPDATE+airport.getLabel() + SEPARATOR + "vol="
										+ speaker.getVolume(), remoteMelririx);
					}
				} else {
					// Used by a remote melririx, only update the remote volume
					if (airport.getRemoteVolume() != newVolume) {
						airport.setDontSendNotification(true);
						airport.setRemoteVolume((int) newVolume);
					}
				}
			}
		}
	}

	private void handleMasterUpdate(String request, int indexMaster) {
		String name = request.substring(0, indexMaster);
		String volume = request.substring(indexMaster + MASTER.length());
		int volumeInt = (int) Double.parseDouble(volume);
		if (getMyPublishedName().equals(name)) {
			// My own volume
			if (config.isAllowRemoteVolumeControl()) {
				if (((int) stage.getMasterVolume()) != volumeInt) {
					stage.setDontSendNotification(true);
					stage.setMasterVolume(volumeInt);
				}
			}
		} else {
			RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);
			if (remoteMelririx != null) {
				synchronized (remoteMelririx) {
					remoteMelririx.setDontSendNotification(true);
					remoteMelririx.setMasterVolume(volumeInt);
				}
			}
		}
	}

	/**
	 * @return the published name for this melririx
	 */
	protected String getMyPublishedName() {
		return publisher.getMyPublishedName();
	}

	private void handleReleased(String request, int indexReleased) {
		String name = request.substring(0, indexReleased);
		initializeRemoteMelririxContactIfNeeded(name);
		String speakerName = request.substring(indexReleased
				+ RELEASED.length());
		SpeakerModel speaker = findSpeakerByName(speakerName, false);
		if (speaker != null) {
			Airport airport = (Airport) speaker.getDrivenBy();

			airport.setUsedBy(null);
		}
	}

	private void handleDisableRequest(String request, int indexDisable) {
		String name = request.substring(0, indexDisable);
		final RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);
		if (remoteMelririx != null) {
			final String speakerName = request.substring(indexDisable
					+ DISABLE.length());
			SpeakerModel speaker = findSpeakerByName(speakerName, false);
			if (speaker != null) {
				Airport airport = (Airport) speaker.getDrivenBy();
				if (airport.isSwitchedOn()) {
					if (!config.isAllowRemoteDisconnectOfSpeakers()) {
						LOGGER.warn("Switch off: " + speakerName
								+ " was requested by '" + name
								+ "' requested it, but is forbidden via config.");
					} else {
						LOGGER.debug("Switch off: " + speakerName
								+ " because '" + name + "' requested it.");
						airport.setSwitchedOn(false);
						if (config.isNotifyWhoRequestedSpeakerDisconnect()
								&& !remoteMelririx.getName().startsWith(
										REMOTE_APP_PREFIX)) {
							// Show alert if a Melririx but not Melririx Remote
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String message = i18n
											.getSpeakerDeactivatedText();
									message = message.replace("%1$s",
											speakerName);
									message = message
											.replace("%2$s",
													remoteMelririx
															.getFriendlyName())
											.replace("\n", " ");
									new AlertDialog.Builder(context)
											.setMessage(message)
											.setPositiveButton(i18n.getOkText(),
													null).show();
								}
							});
						}
					}
				}
			}
		}
	}

	private void handleConnectRequest(String request, int indexConnect) {
		String name = request.substring(0, indexConnect);
		final RemoteMelririx remotMelririx = initializeRemoteMelririxContactIfNeeded(name);
		if (remotMelririx != null) {
			String speakerName = request.substring(indexConnect
					+ CONNECT.length());
			// Switch on, if found
			SpeakerModel speaker = findSpeakerByName(speakerName, true);
			if (speaker != null) {
				Airport airport = (Airport) speaker.getDrivenBy();
				if (customization != null) {
					customization.stopCustomFunctionality(airport);
				}
				if (!airport.isSwitchedOn()) {
					if (!config.isAllowRemoteSpeakerAssign()) {
						LOGGER.warn("Switch on: " + speakerName
								+ " was requested by '" + name
								+ "' requested it, but is forbidden via config.");
					} else {
						LOGGER.debug("Switch on: " + speakerName
								+ " because '" + name + "' requested it.");
						airport.setSwitchedOn(true);
					}
				}
			} else {
				sendToMelririx(NOT_ON_STAGE + speakerName, remotMelririx);
			}
		}
	}

	private void handlePlaybackAction(String request, int indexPlaybackAction) {
		if (!config.isAllowPlaybackControl()) {
			LOGGER.warn("Remote MELRIRIX asked to control playback, but i do not allow it.");
		} else {
			String payload = request.substring(indexPlaybackAction
					+ PLAYBACK_ACTION.length());
			int indexSeparator = payload.indexOf(SEPARATOR);
			String playbackName = payload.substring(0, indexSeparator);
			int actionId = Integer
					.parseInt(payload.substring(indexSeparator
							+ SEPARATOR.length()));
			final Playback playback = findPlaybackByName(playbackName);
			if (playback != null) {
				executePlaybackAction(actionId, playback);
			}
		}
	}

	protected void executePlaybackAction(int actionId, final Playback playback) {
		if (actionId == RemotePlaybackActions.PLAY
				&& playback.getState() != PlaybackState.PLAYING_LITERAL
				&& playback.getState() != PlaybackState.REQUEST_PLAY_LITERAL) {
			playback.play();
		} else if (actionId == RemotePlaybackActions.PAUSE
				&& playback.getState() != PlaybackState.PAUSED_LITERAL
				&& playback.getState() != PlaybackState.STOPPED_LITERAL
				&& playback.getState() != PlaybackState.REQUEST_STOP_LITERAL
				&& playback.getState() != PlaybackState.REQUEST_PAUSE_LITERAL) {
			playback.pause();
		} else if (actionId == RemotePlaybackActions.NEXT) {
			playback.skipNext();
		} else if (actionId == RemotePlaybackActions.PREV) {
			playback.skipPrevious();
		} else {
			LOGGER.debug("TODO handle playback action: " + actionId);
		}
	}

	protected Playback findPlaybackByName(String playbackName) {
		synchronized (playbacksOnStage) {
			for (Playback playback : playbacksOnStage) {
				if (playbackName.equals(playback.getPlaylist().getName())) {
					return playback;
				}
			}
		}
		return null;
	}

	protected SpeakerModel findSpeakerByName(String name, boolean onStage) {
		if (onStage) {
			for (SpeakerModel speaker : getAllSpeakersOnStage()) {
				if (name.equals(speaker.getLabel())) {
					return speaker;
				}
			}
		} else {
			for (SpeakerModel speaker : getAllSpeakers()) {
				if (name.equals(speaker.getLabel())) {
					return speaker;
				}
			}
		}
		return null;
	}

	protected Airport findAirportByIdentifier(String identifier) {
		for (SpeakerModel speaker : getAllSpeakers()) {
			Airport airport = (Airport) speaker.getDrivenBy();
			if (identifier.equals(airport.getDeviceId())) {
				return airport;
			}
		}
		return null;
	}

	private void handleCurrentStatus(String request, int indexAvailable) {
		String name = request.substring(0, indexAvailable);
		String payload = request.substring(indexAvailable + AVAILABLE.length());
		LOGGER.debug("Handle status: " + name + " -> " + payload);
		if (name.equals(publisher.getMyPublishedName())) {
			// Got status from myself -> ignore
			LOGGER.info("Got status from myself?!? -> will ignore.");
		} else {
			RemoteMelririx remoteMelririx = initializeRemoteMelririxContactIfNeeded(name);
			if (remoteMelririx != null) {
				DeviceList status = (DeviceList) deserialize(payload,
						DeviceList.class);
				if (status != null) {
					// Update remote volume - no update of local volume!
					int newValue = status.getMasterVolume();
					if (remoteMelririx.isCurrentlyConfiguring() != status
							.isCurrentlyConfiguring()) {
						remoteMelririx.setCurrentlyConfiguring(status
								.isCurrentlyConfiguring());
					}
					if (remoteMelririx.isFamilyPurchased() != status
							.isFamilyPurchased()) {
						remoteMelririx.setFamilyPurchased(status
								.isFamilyPurchased());
					}
					if (remoteMelririx.getMasterVolume() != newValue) {
						// No send here, as we are only updating our view
						remoteMelririx.setDontSendNotification(true);
						remoteMelririx.setMasterVolume(newValue);
					}

					// Remotely playing playbacks:
					// Update data in remote melririx
					synchronized (remoteMelririx) {
						for (RemotePlayback playback : new ArrayList<RemotePlayback>(
								remoteMelririx.getPlayback())) {
							remoteMelririx.removePlayback(playback);
						}
						for (RemotePlayback playback : status.getPlayback()) {
							playback.set_ParentPart(remoteMelririx);
							remoteMelririx.addPlayback(playback);
						}
					}

					// Update volume for devices
					Collection<Airport> connectedDevices = new HashSet<Airport>();
					for (RemoteAirport remoteDevice : status.getDevice()) {
						Airport airport = findAirportByIdentifier(remoteDevice
								.getDeviceId());
						if (airport != null && remoteDevice.isConnected()) {
							connectedDevices.add(airport);
							airport.setUsedBy(name);
							if (airport.getRemoteVolume() != remoteDevice
									.getVolume()) {
								// No send here, as we are only updating our
								// view
								airport.setDontSendNotification(true);
								airport.setRemoteVolume(remoteDevice.getVolume());
							}
						}
					}
					resetDevices(name, connectedDevices);

					// Send status to remote melririx
					if (!status.isRespondToYourHello()) {
						if (System.currentTimeMillis()
								- remoteMelririx.getLastHello() > 2000L) {
							sendMyCurrentStatus(remoteMelririx, true);
						}
					}
				} else {
					LOGGER.error("Error handling status of remote melririx '"
							+ name + "'.");
				}
			}
		}
	}

	private ModelPart deserialize(String payload, Class toDeserialize) {
		Dom4jMelririxIO io = new Dom4jMelririxIO();
		for (PlaybackState state : (List<PlaybackState>) PlaybackState.getValues()) {
			payload = payload.replace("state=\"" + state.getValue() + "\"",
					"state=\"" + state.toString() + "\"");
		}
		ModelPart part;
		try {
			part = io.loadModel(new ByteArrayInputStream(payload.getBytes()),
					toDeserialize);
		} catch (Exception e) {
			LOGGER.error("Error deserializing: " + payload, e);
			part = null;
		}
		return part;
	}

	private void resetDevices(final String remoteMelririxName,
			Collection<Airport> connectedDevices) {
		// Reset devices not connected
		for (SpeakerModel speaker : getAllSpeakers()) {
			Airport airport = (Airport) speaker.getDrivenBy();
			if ((connectedDevices == null || !connectedDevices.contains(airport))
					&& remoteMelririxName.equals(airport.getUsedBy())) {
				airport.setUsedBy(null);
			}
		}
	}

	@Override
	public void remoteMelririxFound(String name) {
		initializeRemoteMelririxContactIfNeeded(name);
	}

	protected RemoteMelririx initializeRemoteMelririxContactIfNeeded(String name) {
		synchronized (remoteWhaales) {
			RemoteMelririx remoteMelririx;

			if (name.equals(publisher.getMyPublishedName())) {
				// is myself -> ignore
				remoteMelririx = null;
			} else {
				remoteMelririx = remoteWhaales.get(name);
				if (remoteMelririx == null) {
					// ... a new remote melririx is around
					LOGGER.debug("--> FOUND NEW REMOTE MELRIRIX " + name
							+ "; sending my current status... Known: "
							+ remoteWhaales.keySet());
					remoteMelririx = createMelririxForName(name);
					if (remoteMelririx.getAddress() != null
							&& !"0.0.0.0".equals(remoteMelririx.getAddress())) {
						config.addRemoteMelririx(remoteMelririx);
						remoteWhaales.put(name, remoteMelririx);

						sendMyCurrentStatus(remoteMelririx, false);
					} else {
						LOGGER.error("Could not find valid ip address of remote melririx '"
								+ remoteMelririx.getFriendlyName()
								+ "' -> "
								+ remoteMelririx.getAddress());
						remoteMelririx = null;
					}
				}
			}

			return remoteMelririx;
		}
	}

	public void sendMyCurrentStatus(RemoteMelririx remoteMelririx,
			boolean response) {
		DeviceList myStatus = PackageFactory.newDeviceList((DefaultModelPart) null);
		myStatus.setRespondToYourHello(response);
		myStatus.setMasterVolume((int) stage.getMasterVolume());
		myStatus.setCurrentlyConfiguring(configuration.isCurrentlyConfiguring());
		myStatus.setFamilyPurchased(config.isPurchasedFeature());

		// Status of all devices on STAGE
		for (SpeakerModel speaker : getAllSpeakersOnStage()) {
			Airport airport = (Airport) speaker.getDrivenBy();

			// Also add Airport if not available but connected via us.
			final boolean connected = (airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL);
			if (airport.isAvailable() || connected) {
				final int volume = (int) speaker.getVolume();

				RemoteAirport airportInfo = myStatus.newDevice();
				airportInfo.setDeviceId(airport.getDeviceId());
				airportInfo.setHostName(airport.getHostName());
				airportInfo.setPort(airport.getPort());
				airportInfo.setConnected(connected);
				airportInfo.setVolume(volume);
			}

			// ... for all speakers on stage
			RemoteAirport newOnStage = myStatus.newOnStage();
			newOnStage.setDeviceId(airport.getDeviceId());
			newOnStage.setLabel(airport.getLabel());
			newOnStage.setUsedBy(airport.getUsedBy());
			newOnStage.setAvailable(airport.isAvailable());
			newOnStage.setVolume((int) speaker.getVolume());
			newOnStage.setConnected((airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL));
		}

		// Add playbacks
		synchronized (playbacksOnStage) {
			for (Playback playback : playbacksOnStage) {
				RemotePlayback remotePlayback = com.melririx.player.model.factories.configuration.PackageFactory
						.newRemotePlayback(myStatus);
				if (convertToRemotePlayback(playback, remotePlayback)) {
					myStatus.addPlayback(remotePlayback);
				}
			}
		}

		sendToMelririx(AVAILABLE + serialize(myStatus), remoteMelririx);
		remoteMelririx.setLastHello(System.currentTimeMillis());
	}

	private String serialize(MelririxModelPart modelPart) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Dom4jMelririxIO io = new Dom4jMelririxIO();
		try {
			io.saveModel(modelPart, bos);
		} catch (Exception e) {
		}

		return adaptSerializationToMatchiOS(bos);
	}

	protected boolean convertToRemotePlayback(Playback playback,
			RemotePlayback remotePlayback) {
		boolean converted = false;

		if (playback.getState() == PlaybackState.STOPPED_LITERAL
				&& playback.getCurrentItem() == null) {
			LOGGER.debug("Stopped playback without current item - ignore.");
		} else if (!(playback.getState() == PlaybackState.REQUEST_PAUSE_LITERAL
				|| playback.getState() == PlaybackState.REQUEST_PLAY_LITERAL || playback
					.getState() == PlaybackState.REQUEST_STOP_LITERAL)) {
			remotePlayback.setIdentifier(playback.getPlaylist().getName());
			converted = (playback.getPlaylist().getEntry().size() > 1);
			remotePlayback.setHasMultipleItems(converted);
			remotePlayback.setState(playback.getState());
			if (playback.getExclusiveDevice() != null) {
				if (playback.getExclusiveDevice() instanceof SpeakerModel) {
					SpeakerModel exclusive = (SpeakerModel) playback
							.getExclusiveDevice();
					remotePlayback.setExclusiveOnDevice(exclusive.getDrivenBy()
							.getLabel());
				}
			} else {
				remotePlayback.setExclusiveOnDevice(null);
			}

			remotePlayback.setCurrentTitle(""
					+ getTitleOfCurrentPlaylistEntry(playback));
			remotePlayback.setCurrentArtist(""
					+ getArtistOfCurrentPlaylistEntry(playback));
			converted = true;
		} else {
			LOGGER.debug("Playback in 'request...' state - ignore.");
		}
		return converted;
	}

	protected String getTitleOfCurrentPlaylistEntry(Playback playback) {
		String title = "";
		AbstractPlaylistEntry currentPlaylistEntry = playback.getCurrentItem();
		if (currentPlaylistEntry != null) {
			// Find renderer
			Collection<IPlaylistItemRenderer> renderers = getPlaylistItemRenderers();
			for (IPlaylistItemRenderer renderer : renderers) {
				if (renderer.canHandle(currentPlaylistEntry, context)) {
					title = renderer.getTitle(playback,
							currentPlaylistEntry, context);
					break;
				}
			}
		}
		return title;
	}

	protected String getArtistOfCurrentPlaylistEntry(Playback playback) {
		String artist = "";
		AbstractPlaylistEntry currentPlaylistEntry = playback.getCurrentItem();
		if (currentPlaylistEntry != null) {
			// Find renderer
			Collection<IPlaylistItemRenderer> renderers = getPlaylistItemRenderers();
			for (IPlaylistItemRenderer renderer : renderers) {
				if (renderer.canHandle(currentPlaylistEntry, context)) {
					artist = renderer.getArtist(playback,
							currentPlaylistEntry, context);
					break;
				}
			}
		}
		return artist;
	}

	protected RemoteMelririx createMelririxForName(String name) {
		RemoteMelririx melririx = com.melririx.player.model.factories.configuration.PackageFactory
				.newRemoteMelririx((DefaultModelPart) null);
		melririx.setName(name);
		int indexAt = name.indexOf("@");
		String afterAt = name.substring(indexAt + 1);
		int indexSeparator = afterAt.indexOf(SEPARATOR);
		if (indexSeparator < 0) {
			melririx.setFriendlyName(afterAt);
		} else {
			melririx.setFriendlyName(afterAt.substring(0, indexSeparator));

			String ipAndPortAndOptions = afterAt.substring(indexSeparator
					+ SEPARATOR.length());
			int indexPlus = ipAndPortAndOptions.indexOf("+");
			String ipAddress = ipAndPortAndOptions.substring(0, indexPlus);
			ipAddress = ipAddress.replace("-", ".");
			melririx.setAddress(ipAddress);
			String portString;
			int indexSemicolon = ipAndPortAndOptions.indexOf(";");
			if (indexSemicolon < 0) {
				portString = ipAndPortAndOptions.substring(ipAddress.length()+1);
			} else {
				portString = ipAndPortAndOptions.substring(
						ipAddress.length()+1, indexSemicolon);
			}
			melririx.setPort(Integer.parseInt(portString));
			
			melririx.setAllowVolumeControl(name.contains(";v"));
			melririx.setAllowStealSpeaker(name.contains(";t"));
			melririx.setAllowSpeakerAssign(name.contains(";a"));
			melririx.setAllowPlaybackControl(name.contains(";p"));

		}
		melririx.set_ParentPart(config);
		return melririx;
	}

	protected void sendToMelririx(String request, RemoteMelririx melririx) {
		sendToMelririx(request, melririx, true, null);
	}

	private void sendToMelririx(String request, final RemoteMelririx melririx,
			boolean iAmSource, RemoteMelririx source) {
		if (!request.startsWith(SEPARATOR)) {
			request = SEPARATOR + request;
		}
		if (iAmSource) {
			request = getMyPublishedName() + request;
		} else {
			request = source.getName() + request;
		}
		try {
			request = new String(request.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			LOGGER.error("Error encoding '" + request + "'", e1);
		}

		final String fRequest = request;
		LOGGER.debug("Send '" + fRequest + "' to " + melririx.getAddress() + ":"
				+ melririx.getPort());

		Thread thread = new Thread() {
			@Override
			public void run() {
				Socket clientSocket = null;
				try {
					// Write
					clientSocket = new Socket(melririx.getAddress(),
							melririx.getPort());
					OutputStream outToServer = clientSocket
							.getOutputStream();
					OutputStreamWriter writer = new OutputStreamWriter(
							outToServer, "UTF-8");

					InputStream inFromServer = clientSocket.getInputStream();

					writer.write(fRequest);
					writer.flush();
					outToServer.flush();
					writer.close();
					outToServer.close();
					inFromServer.close();
				} catch (Exception e) {
					LOGGER.error(
							"Error writing to remote melririx: "
									+ melririx.getFriendlyName(), e);
				} finally {
					if (clientSocket != null) {
						try {
							clientSocket.close();
						} catch (Exception e) {
						}
					}
				}
			}
		};
		thread.start();

	}

	public RemoteMelririx getRemoteMelririx(String name) {
		synchronized (remoteWhaales) {
			return remoteWhaales.get(name);
		}
	}

	public Collection<RemoteMelririx> getRemoteWhaales() {
		synchronized (remoteWhaales) {
			return new ArrayList<RemoteMelririx>(remoteWhaales.values());
		}
	}

	public List<RemotePlayback> getAllRemotePlaybacks() {
		List<RemotePlayback> playbacks = new ArrayList<RemotePlayback>();
		synchronized (remoteWhaales) {
			for (RemoteMelririx remoteMelririx : remoteWhaales.values()) {
				playbacks.addAll(remoteMelririx.getPlayback());
			}
		}
		return playbacks;
	}

	@Override
	public void remoteMelririxLost(String name) {
		LOGGER.warn("--> LOST " + name);
		synchronized (remoteWhaales) {
			RemoteMelririx remoteMelririx = remoteWhaales.remove(name);
			if (remoteMelririx != null) {
				config.removeRemoteMelririx(remoteMelririx);
				// Reset all speakers currently used by the remote melririx
				resetDevices(name, null);
			}
		}
	}

	@Override
	public void willPublishWithName(String name) {
		discovery.setMyPublishedName(name);
	}

	@Override
	public void modelElementAdded(ModelEvent event) {
		handleConfigurationStatusChange(event);

		if (event.getParentPart() == stage
				&& event.getModelPart() instanceof DeviceInArea) {
			DeviceInArea dia = (DeviceInArea) event.getModelPart();
			handleDeviceAddedOrRemovedFromStage(dia, true);
		}
		if (event.getParentPart() == stage
				&& event.getModelPart() instanceof Playback) {
			Playback playback = (Playback) event.getModelPart();
			synchronized (playbacksOnStage) {
				playbacksOnStage.add(playback);
			}
			// Sends info to all remote whaales:
			broadcastPlaybackUpdate(playback);
		}
		if (event.getParentPart() instanceof Airport
				&& "connectionState" == event.getAttribute()) {
			Airport airport = (Airport) event.getParentPart();
			handleConnectionStateOfAirport(airport);
		}

		if (event.getParentPart() instanceof Playback) {
			Playback playback = (Playback) event.getParentPart();
			handlePlaybackUpdate(playback, event.getAttribute());
		}

		if (event.getParentPart() instanceof Devices
				&& event.getModelPart() instanceof SpeakerModel) {
			synchronized (allSpeakers) {
				allSpeakers.add((SpeakerModel) event.getModelPart());
			}
		}

		// Playlist added entry -> update opened player
		if (event.getParentPart() instanceof Playlist
				&& event.getModelPart() instanceof AbstractPlaylistEntry) {
			Playlist playlist = (Playlist) event.getParentPart();
			playlistEntryAddedOrRemoved(event, playlist);
		}
		if (event.getParentPart() instanceof AirPlayPE
				&& event.getAttribute() == "connected") {
			// the playlist gets told about the connection/disconnection
			AirPlayPE entry = (AirPlayPE) event.getParentPart();
			if (entry.get_ParentPart() instanceof Playlist) {
				Playlist playlist = (Playlist) entry.get_ParentPart();
				playlistEntryAddedOrRemoved(event, playlist);
			}
		}
	}

	private void handleDeviceAddedOrRemovedFromStage(DeviceInArea dia,
			boolean added) {
		// Added or removed:
		String command = "addedDeviceToStage";
		if (added) {
			synchronized (devicesOnStage) {
				devicesOnStage.add(dia);
			}
		} else {
			command = "removedDeviceFromStage";
			synchronized (devicesOnStage) {
				devicesOnStage.remove(dia);
			}
		}
		Airport airplayDevice = null;
		if (dia.getDevice() instanceof SpeakerModel) {
			SpeakerModel speaker = (SpeakerModel) dia.getDevice();
			airplayDevice = (Airport) speaker.getDrivenBy();
		}
		if (airplayDevice != null) {
			broadcastToAllWhaales(command + ":" + airplayDevice.getLabel(), null);
		}
	}

	private void playlistEntryAddedOrRemoved(ModelEvent event,
			Playlist playlist) {
		for (Playback playback : stage.getPlayback()) {
			if (playback.getPlaylist() == playlist) {
				handlePlaybackUpdate(playback, "currentItem");
			}
		}
	}

	private void handleConfigurationStatusChange(ModelEvent event) {
		if (event.getAttribute() == "currentlyConfiguring"
				&& event.getParentPart() instanceof Configuration) {
			LOGGER.debug("Configuration status changed: "
					+ configuration.isCurrentlyConfiguring());
			if (configuration.isCurrentlyConfiguring()) {
				broadcastToAllWhaales(STARTED_CONFIGURATION, null);
			} else {
				broadcastToAllWhaales(FINISHED_CONFIGURATION, null);
			}
		}
	}

	private void handlePlaybackUpdate(Playback playback, String attribute) {
		if (attribute == "currentItem"
				|| attribute == "state"
				|| attribute == "exclusiveDevice") {
			// send update to all whaales
			broadcastPlaybackUpdate(playback);
		}
	}

	private void handleConnectionStateOfAirport(Airport airport) {
		if (airport.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL) {
			LOGGER.debug("Device '"
					+ airport.getLabel()
					+ "' is disconnected. Notify other WHAALEs...");
			broadcastToAllWhaales("released:" + airport.getLabel(), null);
		}
		if (airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL) {
			LOGGER.debug("Device '" + airport.getLabel()
					+ "' is connected. Notify other WHAALEs...");
			broadcastToAllWhaales("using:" + airport.getLabel() + SEPARATOR
					+ "vol=" + getVolume(airport), null);
		}
	}

	protected int getVolume(Airport airport) {
		for (SpeakerModel speaker : getAllSpeakersOnStage()) {
			Airport speakerAirport = (Airport) speaker.getDrivenBy();
			if (airport == speakerAirport) {
				return (int) speaker.getVolume();
			}
		}
		return 0;
	}

	@Override
	public void modelElementRemoved(ModelEvent event) {
		if (event.getModelPart() instanceof DeviceInArea) {
			DeviceInArea dia = (DeviceInArea) event.getModelPart();
			handleDeviceAddedOrRemovedFromStage(dia, false);
		}

		if (event.getModelPart() instanceof Playback) {
			synchronized (playbacksOnStage) {
				Playback removedPlayback = (Playback) event.getModelPart();
				playbacksOnStage.remove(removedPlayback);
				// Notify other whaales
				broadcastToAllWhaales(PLAYBACK_REMOVED+removedPlayback.getPlaylist().getName(), null);
			}
		}
		if (event.getParentPart() instanceof Playback) {
			Playback playback = (Playback) event.getParentPart();
			handlePlaybackUpdate(playback, event.getAttribute());
		}

		// Playlist removed entry -> update opened player
		if (event.getParentPart() instanceof Playlist
				&& event.getModelPart() instanceof AbstractPlaylistEntry) {
			Playlist playlist = (Playlist) event.getParentPart();
			playlistEntryAddedOrRemoved(event, playlist);
		}
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		handleConfigurationStatusChange(event);

		if (event.getParentPart() instanceof Airport
				&& event.getAttribute() == "remoteVolume") {
			Airport airport = (Airport) event.getParentPart();
			remoteVolumeChanged(airport);
		}
		if (event.getParentPart() instanceof SpeakerModel
				&& event.getAttribute() == "volume") {
			SpeakerModel speaker = (SpeakerModel) event.getParentPart();
			volumeChanged(speaker);
		}
		if (event.getParentPart() instanceof Stage
				&& event.getAttribute() == "masterVolume") {
			masterVolumeChanged((Stage) event.getParentPart());
		}
		if (event.getParentPart() instanceof RemoteMelririx
				&& event.getAttribute() == "masterVolume") {
			RemoteMelririx remoteMelririx = (RemoteMelririx) event.getParentPart();
			remoteMasterVolumeChanged(remoteMelririx);
		}

		// playlist entry modified -> update opened player
		if (event.getParentPart() instanceof AirPlayPE
				&& event.getAttribute() == "connected") {
			// the playlist gets told about the connection/disconnection
			AirPlayPE entry = (AirPlayPE) event.getParentPart();
			Playlist playlist = (Playlist) entry.get_ParentPart();
			playlistEntryAddedOrRemoved(event, playlist);
		}
	}

	private void remoteVolumeChanged(final Airport airport) {
		if (airport.isDontSendNotification()) {
			airport.setDontSendNotification(false);
		} else if (!airport.isScheduledVolumeNotification()
				&& airport.getUsedBy() != null) {
			final RemoteMelririx remoteMelririx = getRemoteMelririx(airport
					.getUsedBy());
			if (remoteMelririx != null) {
				airport.setScheduledVolumeNotification(true);
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(UPDATE_DELAY);
						} catch (InterruptedException e) {
						}
						airport.setScheduledVolumeNotification(false);
						sendToMelririx(UPDATE+airport.getLabel() + SEPARATOR + "vol="
								+ airport.getRemoteVolume(), remoteMelririx);
					}
				};
				thread.start();

			}
		}
	}

	private void volumeChanged(final SpeakerModel speaker) {
		final Airport airport = (Airport) speaker.getDrivenBy();
		if (airport.isDontSendNotification()) {
			airport.setDontSendNotification(false);
		} else if (!airport.isScheduledVolumeNotification()
				&& airport.getUsedBy() == null) {
			airport.setScheduledVolumeNotification(true);
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(UPDATE_DELAY);
					} catch (InterruptedException e) {
					}
					airport.setScheduledVolumeNotification(false);
					broadcastToAllWhaales(
							UPDATE + airport.getLabel() + SEPARATOR + "vol="
									+ speaker.getVolume(), null);
				}
			};
			thread.start();
		}
	}

	private void masterVolumeChanged(final Stage stage) {
		if (stage.isDontSendNotification()) {
			stage.setDontSendNotification(false);
		} else if (!stage.isScheduledVolumeNotification()) {
			stage.setScheduledVolumeNotification(true);
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(UPDATE_DELAY);
					} catch (InterruptedException e) {
					}
					stage.setScheduledVolumeNotification(false);
					broadcastToAllWhaales(MASTER + (int) stage.getMasterVolume(), null);
				}
			};
			thread.start();
		}
	}

	private void remoteMasterVolumeChanged(final RemoteMelririx remoteMelririx) {
		if (remoteMelririx.isDontSendNotification()) {
			remoteMelririx.setDontSendNotification(false);
		} else if (!remoteMelririx.isScheduledMasterVolumeNotification()) {
			remoteMelririx.setScheduledMasterVolumeNotification(true);
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(UPDATE_DELAY);
					} catch (InterruptedException e) {
					}
					remoteMelririx.setScheduledMasterVolumeNotification(false);
					broadcastToAllWithSender(MASTER + remoteMelririx.getMasterVolume(),
							remoteMelririx);
				}
			};
			thread.start();
		}
	}

	private void broadcastToAllWithSender(String request,
			RemoteMelririx sender) {
		synchronized (remoteWhaales) {
			for (RemoteMelririx remoteMelririx : remoteWhaales.values()) {
				sendToMelririx(request, remoteMelririx, false, sender);
			}
		}
	}

	protected void broadcastToAllWhaales(String request, RemoteMelririx except) {
		synchronized (remoteWhaales) {
			for (RemoteMelririx remoteMelririx : remoteWhaales.values()) {
				if (remoteMelririx != except) {
					sendToMelririx(request, remoteMelririx, true, null);
				}
			}
		}
	}

	private void broadcastPlaybackUpdate(final Playback playback) {
		if (!playback.isScheduledPlaybackUpdate()) {
			playback.setScheduledPlaybackUpdate(true);
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(UPDATE_DELAY);
					} catch (InterruptedException e) {
					}
					playback.setScheduledPlaybackUpdate(false);
					RemotePlayback remotePlaybackInfo = com.melririx.player.model.factories.configuration.PackageFactory
							.newRemotePlayback((DefaultModelPart) null);
					if (convertToRemotePlayback(playback, remotePlaybackInfo)) {
						broadcastToAllWhaales(
								PLAYBACK_ADDED_OR_UPDATED
										+ serialize(remotePlaybackInfo), null);
					}
				}
			};
			thread.start();
		}
	}

	private String adaptSerializationToMatchiOS(
			ByteArrayOutputStream bos) {
		String serialized = bos.toString();
		for (PlaybackState state : (List<PlaybackState>) PlaybackState.getValues()) {
			serialized = serialized.replace("state=\"" + state.toString()
					+ "\"", "state=\"" + state.getValue() + "\"");
		}
		return serialized;
	}

	public boolean handleTapSpeaker(final SpeakerModel speaker) {
		final Airport airport = (Airport) speaker.getDrivenBy();
		boolean handled;
		if (airport.isSwitchedOn()) {
			// Already switched on -> not handled here
			handled = false;
		} else {
			RemoteMelririx melririx = null;
			final List<RemoteMelririx> whaalesThatCanHandleAirport = new ArrayList<RemoteMelririx>();
			if (airport.isAvailable() && airport.getCustomFeatureRunning() == null) {
				synchronized (remoteWhaales) {
					for (RemoteMelririx remoteMelririx : remoteWhaales.values()) {
						boolean isOwner = false;
						if (airport.getUsedBy() != null
								&& airport.getUsedBy().equals(
										remoteMelririx.getName())) {
							isOwner = true;
							melririx = remoteMelririx;
						}
						if (isOwner && !remoteMelririx.isAllowStealSpeaker()) {
							// Already assigned, but remote melririx did not allow
							// to take over -> show notification, not allowed
							new AlertDialog.Builder(getContext())
									.setMessage(
											i18n.getSpeakerTakeOverNotAllowedText()
													.replace("\n", " ")
													.replace(
															"%1$s",
															remoteMelririx
																	.getFriendlyName()))
									.setPositiveButton(i18n.getOkText(), null)
									.show();
							indicateNotOk();
							return true;
						} else if (!isOwner
								&& remoteMelririx.isAllowSpeakerAssign()) {
							whaalesThatCanHandleAirport.add(remoteMelririx);
						}
					}
				}
			}
			Collection<CustomFamilyAction> customActions = null;
			if (customization != null) {
				customActions = customization.getCustomActions(airport);
				if (customActions != null && customActions.size()==0) {
					customActions = null;
				}
			}
			if (!(customActions != null
					|| whaalesThatCanHandleAirport.size() > 0 || melririx != null)) {
				// Nothing to offer -> not handled
				handled = false;
			} else {

				// Show own context menu and others
				final String stringDeactivate = i18n.getDeactivateText();
				final String stringTakeOver = i18n.getSpeakerTakeOverText();

				if (!config.isAskForSpeakerAction() && airport.isAvailable()) {
					// Not asked -> do the one thing depending on
					// situation
					String cItem;
					if (melririx != null
							&& !config.isDefaultActionIsToConnectWithLocalDevice()) {
						cItem = stringDeactivate;
					} else {
						cItem = stringTakeOver;
					}
					requestDeactivateOrTakeOver(airport, stringDeactivate, stringTakeOver, melririx, cItem);

					handled = true;
				} else {
					// Use alert to show options
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							getContext()).setTitle(i18n.getSpeakerWhatToDoText());

					// Add items
					final List<CharSequence> itemsCS = new ArrayList<CharSequence>();
					int offsetRemoteWhaales = 0;
					if (airport.isAvailable() && airport.getCustomFeatureRunning() == null) {
						if (melririx != null) {
							offsetRemoteWhaales++;

							itemsCS.add(stringDeactivate);
						}
						if (isPlayer() && airport.isAirplayAvailable()
								&& (!stage.isCustomSpeakerFunctionEnabled() || !stage
										.isCustomSpeakerFunctionOnly())) {
							offsetRemoteWhaales++;
							itemsCS.add(stringTakeOver);
						}
					}
					if ((!stage.isCustomSpeakerFunctionEnabled() || !stage
							.isCustomSpeakerFunctionOnly())) {
						for (RemoteMelririx remoteMelririx : whaalesThatCanHandleAirport) {
							String connectWithMelririx = i18n
									.getTakeOverByOtherMelririxText().replace(
											"%1$s",
											remoteMelririx.getFriendlyName());
							itemsCS.add(connectWithMelririx);
						}
					}
					if (customActions!=null){
						for (CustomFamilyAction action : customActions) {
							itemsCS.add(action.getLabel());
						}
					}
					final RemoteMelririx fMelririx = melririx;
					final int fOffsetRemoteWhaales = offsetRemoteWhaales;
					final Collection<CustomFamilyAction> fCustomActions = customActions;
					if (itemsCS.size() == 1) {
						// Do the one thing to do
						handleDialogItemPressed(speaker, airport,
								whaalesThatCanHandleAirport, stringDeactivate,
								stringTakeOver, itemsCS, fMelririx,
								fOffsetRemoteWhaales, fCustomActions, 0);
					} else {
						// Show them all
						dialog.setItems(itemsCS.toArray(new CharSequence[itemsCS.size()]),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The 'which' argument contains the
										// index position
										// of the selected item
										handleDialogItemPressed(speaker,
												airport,
												whaalesThatCanHandleAirport,
												stringDeactivate,
												stringTakeOver, itemsCS, fMelririx,
												fOffsetRemoteWhaales,
												fCustomActions, which);
									}
								});
						final AlertDialog dlg = dialog.create();
						// Show alert on UI thread
						((Activity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dlg.show();
							}
						});
					}
					handled = true;
				}
			}
		}
		return handled;
	}

	private void handleDialogItemPressed(final SpeakerModel speaker,
			final Airport airport,
			final List<RemoteMelririx> whaalesThatCanHandleAirport,
			final String stringDeactivate, final String stringTakeOver,
			final List<CharSequence> itemsCS, final RemoteMelririx fMelririx,
			final int fOffsetRemoteWhaales,
			final Collection<CustomFamilyAction> fCustomActions, int which) {
		String cItem = itemsCS.get(which).toString();
		if (fCustomActions!=null) {
			for (CustomFamilyAction action : fCustomActions) {
				if (cItem.equals(action.getLabel())) {
					action.execute();
					return;
				}
			}
		}
		if (!requestDeactivateOrTakeOver(airport, stringDeactivate, stringTakeOver, fMelririx, cItem)) {
			if (customization != null) {
				customization.stopCustomFunctionality(airport);
			}
			RemoteMelririx melririx = whaalesThatCanHandleAirport.get(which
					- fOffsetRemoteWhaales);
			connectSpeaker(speaker, melririx);
		}
	}

	public void connectSpeaker(final SpeakerModel speaker,
			final RemoteMelririx remoteMelririx) {
		indicateOk();
		checkIfPurchased(new Runnable() {
			@Override
			public void run() {
				Thread thread = new Thread() {
					@Override
					public void run() {
						Airport airport = (Airport) speaker.getDrivenBy();
						if (airport.getUsedBy() != null) {
							// Disconnect from the current owner first
							requestFamilyDisconnect(airport);
						}
						sendToMelririx(CONNECT + airport.getLabel(),
								remoteMelririx);
					}
				};
				thread.start();
			}
		});
	}

	public void requestFamilyDisconnect(Airport airport) {
		RemoteMelririx fOwner = getRemoteMelririx(airport.getUsedBy());
		if (fOwner != null) {
			sendToMelririx(DISABLE + airport.getLabel(), fOwner);
			try {
				// Give it time to do the disconnect
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void deactivateSpeaker(final SpeakerModel speaker) {
		Airport airport = (Airport) speaker.getDrivenBy();
		deactivateAirplayDevice(airport);
	}
	
	public void deactivateAirplayDevice(final Airport airport) {
		if (airport.getUsedBy() != null) {
			final RemoteMelririx fOwner = getRemoteMelririx(airport.getUsedBy());
			if (fOwner != null) {
				checkIfPurchased(new Runnable() {
					@Override
					public void run() {
						Thread thread = new Thread() {
							@Override
							public void run() {
								sendToMelririx(DISABLE + airport.getLabel(),
										fOwner);
							}
						};
						thread.start();
					}
				});
			}
		}
	}

	private boolean requestDeactivateOrTakeOver(final Airport airport,
			final String stringDeactivate, final String stringTakeOver,
			final RemoteMelririx fOwner, final String cItem) {
		boolean handled = false;
		if (stringDeactivate.equals(cItem) || stringTakeOver.equals(cItem)) {
			// Take over or deactivate code
			indicateOk();
			if (fOwner != null) {
				checkIfPurchased(new Runnable() {
					@Override
					public void run() {
						Thread thread = new Thread() {
							@Override
							public void run() {
								sendToMelririx(DISABLE + airport.getLabel(),
										fOwner);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
								}
								if (stringTakeOver.equals(cItem)) {
									airport.setSwitchedOn(true);
								}
							}
						};
						thread.start();
					}
				});
			} else {
				Thread thread = new Thread() {
					@Override
					public void run() {
						if (stringTakeOver.equals(cItem)) {
							if (customization != null) {
								customization
										.stopCustomFunctionality(airport);
							}
							airport.setSwitchedOn(true);
						}
						// Deactivate without an owner - nothing to do
					}
				};
				thread.start();
			}
			handled = true;
		}
		return handled;
	}

	public Map<String, RemoteMelririx> findRemoteWhaalesWithConnectedSpeakers() {
		Map<String, RemoteMelririx> result = new HashMap<String, RemoteMelririx>();
		Collection<String> devicesUsedBy = new HashSet<String>();
		for (SpeakerModel speaker : getAllSpeakersOnStage()) {
			Airport airport = (Airport) speaker.getDrivenBy();
			if (airport != null && airport.getUsedBy() != null) {
				devicesUsedBy.add(airport.getUsedBy());
			}
		}
		// Now search the WHAALEs using them
		synchronized (remoteWhaales) {
			for (RemoteMelririx remoteMelririx : remoteWhaales.values()) {
				if (devicesUsedBy.contains(remoteMelririx.getName())) {
					// Remote MELRIRIX is connected to a (maybe playing) speaker
					result.put(remoteMelririx.getName(), remoteMelririx);
				}
			}
		}
		return result;
	}

	public void executeRemotePlaybackAction(final RemotePlayback playback,
			final RemotePlaybackActions action) {
		checkIfPurchased(new Runnable() {
			@Override
			public void run() {
				Thread thread = new Thread() {
					@Override
					public void run() {
						RemoteMelririx remoteMelririx = (RemoteMelririx) playback
								.get_ParentPart();
						sendToMelririx(PLAYBACK_ACTION + playback.getIdentifier()
								+ SEPARATOR + action.getValue(), remoteMelririx);
					}
				};
				thread.start();
			}
		});
	}

	/**
	 * @return a list of all speakers currently on stage, sorted by label
	 */
	public List<SpeakerModel> getAllSpeakersOnStage() {
		Map<String, SpeakerModel> sorted = new TreeMap<String, SpeakerModel>();
		synchronized (devicesOnStage) {
			for (DeviceInArea device : devicesOnStage) {
				if (device.getDevice() instanceof SpeakerModel) {
					SpeakerModel speaker = (SpeakerModel) device.getDevice();
					sorted.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(), speaker);
				}
			}
		}
		return new ArrayList<SpeakerModel>(sorted.values());
	}

	/**
	 * @return all speakers, sorted by label
	 */
	public List<SpeakerModel> getAllSpeakers() {
        Map<String, SpeakerModel> sorted = new TreeMap<String, SpeakerModel>();
        synchronized (allSpeakers) {
            for (SpeakerModel speaker : allSpeakers) {
                sorted.put(speaker.getLabel().toLowerCase() + "\u0000" + speaker.get_Id(), speaker);
            }
        }
		return new ArrayList<SpeakerModel>(sorted.values());
	}

	protected abstract void indicateOk();

	protected abstract void indicateNotOk();

	public Context getContext() {
		return context;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	protected boolean isPlayer() {
		return true;
	}

	/**
	 * @return the playlist item renderers for the current activity
	 */
	protected abstract Collection<IPlaylistItemRenderer> getPlaylistItemRenderers();

	public DefaultFamilyI18n getI18n() {
		return i18n;
	}

	/**
	 * Family action requires to be purchased, checks license and shows message
	 * if not purchased
	 * 
	 * @param r
	 *            The code to run if allowed
	 * @return True if passes purchase limit
	 */
	public boolean checkIfPurchased(final Runnable r) {
		boolean allowed;
		if (config.isPurchasedFeature()) {
			r.run();
			allowed = true;
		} else {
			allowed = false;
			String message = i18n.getFamilyNotPurchasedText();
			if (config.getTrialPeriod() > 0) {
				// Trial still running
				message += "\n\n"
						+ i18n.getFamilyTrialPeriodText().replace("%u",
								"" + config.getTrialPeriod());
				allowed = true;
			}

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					getContext()).setMessage(message).setPositiveButton(
					i18n.getOkText(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (config.getTrialPeriod() > 0) {
								config.setTrialPeriod(config.getTrialPeriod()
										- 1);
								r.run();
							}
						}
					});
			if (delegate != null) {
				dialogBuilder
						.setNegativeButton(i18n.getFamilyHelpText(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										delegate.showFamilyHelp();
									}
								})
						.setNeutralButton(i18n.getFamilyShopText(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										delegate.showShop();
									}
								});
			}
			dialogBuilder.show();
		}
		return allowed;
	}

	public void setContext(Context context) {
		this.context = context;

	}

	public void setCustomization(
			MelririxFamilyHandlerCustomization customization) {
		if (this.customization != null) {
			this.customization.dispose();
		}
		this.customization = customization;
	}

	public MelririxFamilyHandlerCustomization getCustomization() {
		return customization;
	}

	/**
	 * Helper to get all speakers of a configuration allowed for customized
	 * usage.
	 * 
	 * @param configuration
	 *            The configuration to search
	 * @param stage
	 *            The stage representing the stage to get all devices from
	 * @param speakers
	 *            The speakers collection to write found speakers as map
	 */
	public static void getAllAllowedSpeakers(Configuration configuration, Stage stage, Map<String, SpeakerModel> speakers) {
		synchronized (configuration) {
			for (AbstractDevice device : configuration.getDevices()
					.getDevice()) {
				if (device instanceof SpeakerModel && device.isAvailable()) {
					if (((SpeakerModel) device).getDrivenBy()
							.isCustomDevice()) {
						if (!stage.isShowOnlyWR55Devices()
								|| "WR55".equals(((SpeakerModel) device)
										.getDrivenBy().getDeviceType())) {
							speakers.put(device.getLabel().toLowerCase() + "\u0000" + device.get_Id(),
									(SpeakerModel) device);
						}
					}
				}
			}
		}
	}

	/**
	 * @return a sorted list of all favorite stations
	 */
	public static Collection<VTunerFavoriteStation> sortFavoriteStations(VTunerDataSource source) {
		boolean sortStationsByName = isSortStationsByName(source);
		if (sortStationsByName) {
			Map<String, VTunerFavoriteStation> sorted = new TreeMap<String, VTunerFavoriteStation>();
			int count = 0;
			for (VTunerFavoriteStation favorite : source.getFavorites()) {
				count++;
				sorted.put(favorite.getTitle().toLowerCase() + count, favorite);
			}
			return sorted.values();
		} else {
			return new ArrayList<VTunerFavoriteStation>(source.getFavorites());
		}
	}

	public static boolean isSortStationsByName(VTunerDataSource source) {
		VTunerDataSource useSettingFromSource = source;
		if (source.getSourceWithGlobalFavorites()!=null) {
			useSettingFromSource = source.getSourceWithGlobalFavorites();
		}
		return useSettingFromSource.isSortStationsByName();
	}

}
