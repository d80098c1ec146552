/*
 * Opens an AirPlay session to one airport and reports the result through the listener, never by a
 * return value or a thrown exception. It builds a SessionConstruction from the airport, its first
 * speaker's volume and the model configuration, attaches a latency retriever bound to the same
 * airport, and hands it to AirplaySessionGenerator. The encryption preference is kept across
 * calls: the first airport that settles it fixes it for every later connection made by this
 * connector. A failed session open can switch the airport off and store the error message,
 * depending on configuration.
 */
package com.melririx.player.playback.airport.base;

import android.content.Context;

import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput;
import com.melririx.airplay.core.session.AirplaySessionGenerator;
import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.airplay.core.session.SessionConstruction;
import com.melririx.airplay.core.session.SessionConstructionFactory;
import com.melririx.audio.core.AudioCore;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.Configuration;
import com.melririx.player.model.configuration.devices.AbstractSpeaker;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.configuration.devices.ForcedEncryption;
import com.melririx.player.playback.airport.IAirplayConnectionListener;
import com.melririx.player.playback.airport.IAirplayConnector;
import com.melririx.player.playback.stagecontroller.command.AdjustSpeakersVolumeHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseAirplayConnector implements IAirplayConnector {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseAirplayConnector.class);

	private IAirplayAuthInfoInput authInput;

	/**
	 * The value of useEncryptedConnectionFirst is evaluated on first used
	 * airport and used as a default for all other airports.
	 * 
	 * A null value stands for undetermined.
	 **/
	private Boolean useEncryptedConnectionFirst;

	public BaseAirplayConnector(IAirplayAuthInfoInput authInput) {
		this.authInput = authInput;
	}

	@Override
	public boolean isUseEncryptedConnectionFirst() {
		// While the preference is still undetermined this reports false, though connectTo will
		// still evaluate it on the next call.
		return useEncryptedConnectionFirst == null ? false : useEncryptedConnectionFirst.booleanValue();
	}

	@Override
	public void setUseEncryptedConnectionFirst(boolean useEncryptedConnectionFirst) {
		this.useEncryptedConnectionFirst = useEncryptedConnectionFirst;
	}

	@Override
	public void connectTo(Airport airport, IAirplayConnectionListener listener, Context context) {

		// Cleared first, so a stale message from an earlier failure does not outlive a new
		// attempt.
		airport.setLastConnectionException(null);
		LOGGER.info(String.format("Connect to %s", airport.getHostName()));
		// Only the first airport that settles the preference decides it. FORCE_ENCRYPTED means
		// encrypted first and FORCE_PLAIN means plain first. Any other forced value leaves it null, so the
		// next airport evaluates it again.
		if (useEncryptedConnectionFirst == null) {
			if (airport.getForcedEncryptionType() != null && !ForcedEncryption.NONE_LITERAL.equals(airport.getForcedEncryptionType())) {
				switch (airport.getForcedEncryptionType().getValue()) {
				case ForcedEncryption.FORCE_ENCRYPTED:
					useEncryptedConnectionFirst = true;
					break;
				case ForcedEncryption.FORCE_PLAIN:
					useEncryptedConnectionFirst = false;
					break;
				default:
					// Unknown value, leave undetermined
				}
			} else {
				// Example: an airport flagged encrypted-first that is not custom gives true; the
				// same airport marked custom gives false.
				useEncryptedConnectionFirst = airport.isUseEncryptedConnectionFirst() && !airport.isCustomDevice();
			}
		}

		String host = airport.getHostName();
		int port = airport.getPort();

		// Only the first speaker of the airport is used
		AbstractSpeaker speaker = airport.getSpeaker().get(0);

		// The speaker's root part must be an AirSuite, which supplies the configuration read
		// below.
		AirSuite model = (AirSuite) speaker.get_RootPart();
		Configuration configuration = model.getConfiguration();

		SessionConstruction param;
		try {
			// A failure here is reported as a connection failure and returns early, without
			// changing the airport's switched-on state or stored exception.
			param = SessionConstructionFactory.createSessionConstructionWithHost(host, port, AudioCore.AS_FRAMES_PER_BUFFER, context);
		} catch (Exception ex) {
			listener.connectionFailedTo(airport, ex);
			return;
		}
		
		LOGGER.debug("CONNECTING TO --------> "+airport.getHostName());
		
		param.setCustomDevice(airport.isCustomDevice());
		param.setUseEncryptedConnectionFirst(this.useEncryptedConnectionFirst);
		param.setMfiAuth(airport.isMfiAuth());
		param.setVolume(AdjustSpeakersVolumeHandler.getSessionVolumeOfSpeaker(speaker));
		param.setCompressedAlac(configuration.isCompressAudio());
		LOGGER.debug("Using compressed alac: " + param.isCompressedAlac());

		// Assign the airport here at the moment
		AirportLatencyRetriever alr = new AirportLatencyRetriever();
		alr.setAirport(airport);
		param.setLatencyRetriever(alr);
		if (param.getLocalHost() == null) {
			// Falls back to the loopback address when the factory found no local host.
			param.setLocalHost("127.0.0.1");
		}
		try {
			AirplaySessionGenerator generator = new AirplaySessionGenerator(param, authInput);
			// Any exception from opening the session, or from connectionSucceededTo itself, ends
			// up in the catch below.
			IAirplaySession session = generator.openSession();
			listener.connectionSucceededTo(airport, session);
		} catch (Exception ex) {
			// Only with this configuration option is the airport switched off and the message
			// kept; otherwise it is only reported to the listener.
			if(configuration.isSwitchOffDeviceAndShowPopupWhenConnectionFails()) {
				airport.setSwitchedOn(false);
				airport.setLastConnectionException(ex.getMessage());
			}
			listener.connectionFailedTo(airport, ex);
		}
	}

}
