/*
 * Drives the AirPlay connection of one Airport through its ConnectionState and reports each step
 * to an IAirplayConnectionManagerListener. connect and disconnect start a new thread that runs
 * doConnect or doDisconnect under this object's lock. The connector and disconnector then answer
 * through connectionSucceededTo, connectionFailedTo and disconnectedFrom, which store or clear the
 * session and update the state. The manager also supplies passwords to the connection, asking the
 * stage context's input only when the airport has none stored, and LOST is the state from which
 * tryReconnect starts again.
 */
package com.melririx.player.playback.airport;

import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoCallback;
import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput;
import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.airplay.core.sound.ISoundBridge;
import com.melririx.audio.core.AudioCore;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ConnectionState;
import com.melririx.player.playback.airport.base.BaseAirplayConnector;
import com.melririx.player.playback.airport.base.BaseAirplayDisconnector;
import com.melririx.player.playback.stagecontroller.StageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirplayConnectionManager implements IAirplayConnectionListener, IAirplayDisconnectionListener, IAirplayAuthInfoInput {
	private static final Logger LOGGER = LoggerFactory.getLogger(AirplayConnectionManager.class);
	private Airport airport;
	private IAirplayConnectionManagerListener listener;
	private StageContext stageContext;
	private IAirplayConnector airPlayConnector;
	private IAirplayDisconnector airPlayDisconnector;
	private boolean disposed;
	/**
	 * Set only by connectionSucceededTo and cleared on failure or disconnect; doDisconnect uses it
	 * to choose between asking the disconnector and finishing the disconnect at once.
	 */
	private IAirplaySession session;
	/**
	 * Kept after a successful connect so connectionFailedTo can unregister the network instability
	 * detector it was given.
	 */
	private IServiceProvider controlProvider;

	public AirplayConnectionManager(Airport aAirport, IAirplayConnectionManagerListener aListener, StageContext aStageContext) {
		Verify.argumentNotNull(aAirport);
		Verify.argumentNotNull(aListener);
		Verify.argumentNotNull(aStageContext);
		disposed = false;

		airport = aAirport;
		listener = aListener;
		stageContext = aStageContext;
		airPlayConnector = new BaseAirplayConnector(this);
		airPlayDisconnector = new BaseAirplayDisconnector();
	}

	/**
	 * Returns at once; the state change and listener calls happen on a fresh thread, so callers
	 * learn the outcome only through the listener.
	 */
	public void connect() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				doConnect();
			}
		};
		runInBackground(r);
	}

	public void disconnect() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				doDisconnect();
			}
		};
		runInBackground(r);
	}

	private void doConnect() {
		// Locks on this manager (one per airport) so a connect and a disconnect running on separate
		// threads do not interleave their state checks, while the UI can still use the airport (a
		// password prompt is answered during the connect).
		synchronized (this) {
			if (!disposed) {
				LOGGER.info(String.format("Connecting airplay-device %s in state %s", airport.getHostName(), airport.getConnectionState()));
				// Only NOT_CONNECTED or LOST may start a connect; a call while ESTABLISHING or
				// CONNECTED only logs a warning, so repeated connect calls do not open a second
				// session.
				if (airport.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL || airport.getConnectionState() == ConnectionState.LOST_LITERAL) {
					Verify.legalState(airport.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL || airport.getConnectionState() == ConnectionState.LOST_LITERAL, String.format("AirPlay device is not connected/connection lost; instead it is %s", airport.getConnectionState()));
					setConnectionState(airport, ConnectionState.ESTABLISHING_LITERAL);
					listener.connectionManagerEstablishingTo(this, airport);
					airPlayConnector.connectTo(airport, this, stageContext.getContext());
				} else {
					LOGGER.warn("Not in correct state, not establishing connection.");
				}
			}
		}
	}

	/**
	 * Writes only on a real change, so setting the state the airport already has leaves it
	 * untouched.
	 */
	private synchronized void setConnectionState(Airport airport, ConnectionState state) {
		if (airport.getConnectionState() != state) {
			airport.setConnectionState(state);
		}
	}

	private void doDisconnect() {
		synchronized (this) {
			if (!disposed) {
				if (airport.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL) {
					LOGGER.debug(String.format("No need to disconnect %s (not connected).", airport.getHostName()));
				} else {
					LOGGER.debug(String.format("Disonnecting airplay-device %s", airport.getHostName()));
					setConnectionState(airport, ConnectionState.ABOLISHING_LITERAL);
					listener.connectionManagerDisconnectingFrom(this, airport);
					// Copied to a local so the null check and the disconnector call see the same
					// session; with no session there is nothing to tear down and disconnectedFrom
					// runs directly on this thread.
					IAirplaySession theSession = session;
					if (theSession == null) {
						disconnectedFrom(airport);
					} else {
						airPlayDisconnector.disconnectFrom(airport, theSession, this);
					}
				}
			}
		}
	}

	public void tryReconnect() {
		LOGGER.debug(String.format("Try reconnect in state %s...", airport.getConnectionState()));
		Verify.legalState(airport.getConnectionState() == ConnectionState.LOST_LITERAL || airport.getConnectionState() == ConnectionState.NOT_CONNECTED_LITERAL, "Reconnects only supported in state = LOST or NOT_CONNECTED");
		connect();
	}

	/**
	 * Runs on the caller's thread, unlike disconnect, so by the time the listener hears of the
	 * loss the session is deactivated and the disconnect has been started or finished.
	 */
	public void loseConnectivity() {
		Verify.legalState(airport.getConnectionState() == ConnectionState.CONNECTED_LITERAL, "Only can lose connection if its connected");
		LOGGER.debug(String.format("Device '%s' lost connection.", airport.getHostName()));
		// LOST is set before doDisconnect and again after it, since doDisconnect passes through
		// ABOLISHING to NOT_CONNECTED; the device then stays LOST, and tryReconnect accepts it.
		setConnectionState(airport, ConnectionState.LOST_LITERAL);
		if (session != null) {
			session.setActive(false);
			// Must run while the session is still set, since disconnectedFrom clears it.
			checkSessionClosedAfterSendingFirstSoundPacket();
		}
		doDisconnect();
		setConnectionState(airport, ConnectionState.LOST_LITERAL);
		listener.connectionManagerLostConnectionTo(this, airport);
	}

	private void checkSessionClosedAfterSendingFirstSoundPacket() {
		ISoundBridge soundBridge;
		// An RTP timestamp of 352 means only the first sound packet went out; toggle the encryption preference for the next attempt
		if (session != null && (soundBridge = session.getSoundBridge()) != null && soundBridge.getCurrentRtpTimestamp() == AudioCore.AS_FRAMES_PER_BUFFER) {
			LOGGER.info(String.format("Lost connection to AirPlay-device after sending first sound packet: '%s'", airport.getHostName()));
			// Flips whichever order is preferred, so the following connect attempt tries the other
			// kind of connection first.
			airPlayConnector.setUseEncryptedConnectionFirst(!airPlayConnector.isUseEncryptedConnectionFirst());
		}
	}

	@Override // com.melririx.player.playback.airport.IAirplayConnectionListener
	public void connectionSucceededTo(Airport aAirport, IAirplaySession aSession) {
		// A callback for any other Airport fails this check; each manager serves only the airport
		// it was built with.
		Verify.legalState(airport == aAirport, "Same airport");
		setConnectionState(airport, ConnectionState.CONNECTED_LITERAL);
		session = aSession;
		session.setActive(true);
		controlProvider = session.getConstructedWith().getControlProvider();
		controlProvider.addServiceProviderListener(stageContext.getNetworkInstabilityDetector());
		listener.connectionManagerConnectedTo(this, airport, session);
	}

	@Override // com.melririx.player.playback.airport.IAirplayConnectionListener
	public void connectionFailedTo(Airport aAirport, Exception error) {
		Verify.legalState(airport == aAirport, "Same airport");
		// LOST rather than NOT_CONNECTED, so tryReconnect accepts the airport after a failed
		// attempt.
		setConnectionState(airport, ConnectionState.LOST_LITERAL);
		if (controlProvider != null) {
			controlProvider.removeServiceProviderListener(stageContext.getNetworkInstabilityDetector());
		}
		if (session != null) {
			session.setActive(false);
		}
		session = null;
		controlProvider = null;
		listener.connectionManagerCanNotConnectTo(this, airport, error);
	}

	@Override // com.melririx.player.playback.airport.IAirplayDisconnectionListener
	public void disconnectedFrom(Airport aAirport) {
		Verify.legalState(airport == aAirport, "Same airport");
		// A LOST state is left as it is so a reconnect stays allowed; any other state becomes
		// NOT_CONNECTED.
		if (airport.getConnectionState() != ConnectionState.LOST_LITERAL) {
			setConnectionState(airport, ConnectionState.NOT_CONNECTED_LITERAL);
		}
		if (session != null) {
			session.setActive(false);
		}
		session = null;
		listener.connectionManagerDisconnectedFrom(this, airport);
	}

	@Override // com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput
	public void getPassword(final IAirplayAuthInfoCallback callback) {
		String pwd = airport.getPassword();
		// A null or empty stored password sends the request to the stage context's auth input; the
		// wrapper stores what the user enters on the airport before passing it on, so later
		// connects use it without asking again.
		if (pwd == null || pwd.isEmpty()) {
			IAirplayAuthInfoCallback myCallback = new IAirplayAuthInfoCallback() {
				@Override // com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoCallback
				public void onInputProvided(String password) {
					LOGGER.debug("User provided password.");
					airport.setPassword(password);
					callback.onInputProvided(password);
				}
			};
			stageContext.getAuthInput().getPassword(myCallback);
			return;
		}
		LOGGER.debug("Use stored password.");
		callback.onInputProvided(pwd);
	}

	@Override // com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput
	public void resetPassword() {
		LOGGER.debug("Reset password.");
		airport.setPassword(null);
	}

	/**
	 * Each call starts a new thread; ordering between a connect and a disconnect comes only from
	 * the lock in doConnect and doDisconnect.
	 */
	private void runInBackground(Runnable r) {
		Thread t = new Thread(r);
		t.start();
	}
}
