/*
 * Opens a streaming session to one device over RTSP and wires up the parts it needs. After the
 * constructor checks the construction parameters, openSession runs a fixed sequence: connect the
 * RTSP bridge, OPTIONS, optional auth setup, ANNOUNCE, SETUP, RECORD and volume, then the sound
 * bridge and ping. Each step fills in the shared session field that later steps read, and each
 * RTSP step bumps the session's sequence number before building its request. A failed auth setup
 * restarts the whole sequence without MFI auth; any other failure closes the RTSP bridge and
 * rethrows.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.alac.encode.AlacEncoderFactory;
import com.melririx.airplay.core.alac.encode.IAlacEncoder;
import com.melririx.airplay.core.auth.crypt.Curve25519;
import com.melririx.airplay.core.exception.CommunicationException;
import com.melririx.airplay.core.exception.RTSPException;
import com.melririx.airplay.core.resend.impl.BaseResendBuffer;
import com.melririx.airplay.core.rtsp.AuthenticationException;
import com.melririx.airplay.core.rtsp.RTSPResponse;
import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceResponse;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupResponse;
import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput;
import com.melririx.airplay.core.rtsp.bridge.RTSPBridgeFactory;
import com.melririx.airplay.core.rtsp.flush.FlushRequest;
import com.melririx.airplay.core.rtsp.flush.FlushResponse;
import com.melririx.airplay.core.rtsp.getparameter.GetParameterRequest;
import com.melririx.airplay.core.rtsp.getparameter.GetParameterResponse;
import com.melririx.airplay.core.rtsp.options.OptionsRequest;
import com.melririx.airplay.core.rtsp.options.OptionsResponse;
import com.melririx.airplay.core.rtsp.record.RecordRequest;
import com.melririx.airplay.core.rtsp.record.RecordResponse;
import com.melririx.airplay.core.rtsp.setup.SetupRequest;
import com.melririx.airplay.core.rtsp.setup.SetupResponse;
import com.melririx.airplay.core.serviceprovider.impl.BaseServiceProvider;
import com.melririx.airplay.core.session.impl.BaseAirplaySession;
import com.melririx.airplay.core.sound.impl.SyncDatagramSoundBridge;
import com.melririx.airplay.core.sync.impl.DatagramSyncBridge;
import com.melririx.commons.crypt.Rijndael;
import com.melririx.commons.io.SyncSocketException;
import com.melririx.commons.system.Verify;

import java.security.SecureRandom;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirplaySessionGenerator
{
	private static final boolean MANDATORY_SUPPORTED_COMMANDS = false;
	
	private static final String	UTF8	= "UTF-8";
	
	private static final Logger	LOGGER	= LoggerFactory.getLogger(AirplaySessionGenerator.class);
	
	/**
	 * Address the RTSP bridge reports after connecting to the host or its alternate; the sound and
	 * sync bridges send to this address rather than to param.getHost().
	 */
	private String hostAddressToUse;
	
	/**
	 * Null until prepareSessionAndConnectRTSPBridge creates it, and reset to null when opening
	 * fails, so one generator yields at most one open session.
	 */
	private IAirplaySession								session;
	
	private SessionConstruction										param;
	
	private IAirplayAuthInfoInput	authInput;
	
	public AirplaySessionGenerator(SessionConstruction aSessionConstruction, IAirplayAuthInfoInput aAuthInput)
	{
		Verify.argumentNotNull(aSessionConstruction);
		Verify.legalState(aSessionConstruction.isFullfilled(), "SessionConstruction is fullfilled");
		Verify.ipV4Address(aSessionConstruction.getLocalHost());
		Verify.ipV4Address(aSessionConstruction.getHost());
		param = aSessionConstruction;
		authInput = aAuthInput;
	}
	
	public IAirplaySession openSession() throws Exception
	{
		// After a successful open this guard rejects any further call, while a failed open resets
		// the field so the call can be made again.
		Verify.legalState(session == null, "Session has never been created before");
		try
		{
			if (!param.isUseEncryptedConnectionFirst())
			{
				LOGGER.debug("Trying to open session without encryption.");
			}
			else
			{
				LOGGER.debug("Trying to open session with encryption.");
			}

			openSessionInternal(param.isUseEncryptedConnectionFirst(), param.isMfiAuth());
		} catch (AuthSetupException ae)
		{
			// Closes the half-built connection, turns MFI auth off in the shared construction
			// object and starts over; because mfiAuth is now false, authSetup is skipped and this
			// branch cannot be reached a second time.
			LOGGER.debug("Auth-Setup failed. Retrying without it.");
			session.getRtspBridge().close();
			session = null;

			param.setMfiAuth(false);
			return openSession();
		} catch (Exception ex)
		{
			// Any other failure, including one during the retry, closes the RTSP bridge if one
			// exists and rethrows; session may still be null if creating it failed.
			LOGGER.error(ex.getMessage(), ex);
			if (session != null && session.getRtspBridge() != null)
			{
				session.getRtspBridge().close();
			}
			session = null;
			throw ex;
		}
		
		return session;
	}
	
	/**
	 * Order matters: OPTIONS supplies the auth info that every later request carries, SETUP yields
	 * the ports and RTP session that RECORD and the sound bridge use, and the resend buffer must
	 * exist before the sound bridge is given it.
	 */
	void openSessionInternal(boolean withEnryption, boolean mfiAuth) throws Exception
	{
		prepareSessionAndConnectRTSPBridge();

		checkOptions();

		// -- AuthSetup --
		if (mfiAuth)
		{
			// Any failure in here arrives as AuthSetupException, which openSession answers with
			// the retry.
			authSetup();
		}

		createResendBuffer();
		doAnnounce(withEnryption);
		doSetup();
		doRecord();
		doSetVolume();
		createAndOpenSoundBridge(withEnryption);
		sendProgress();
		// -- POST SETUP --
		session.startPing();
	}

	private void createResendBuffer()
	{
		// Fixed size, not taken from the construction parameters.
		int audioBufferSize = 1512;
		BaseResendBuffer resendBuffer = new BaseResendBuffer(audioBufferSize);
		session.setResendBuffer(resendBuffer);
	}
	
	private void getAndPrintDeviceVolume(String info) throws RTSPException, SyncSocketException
	{
		String volume = doGetVolume();
		LOGGER.debug(String.format("DEVICE VOLUME OF %s (%s): %s", param.getHost(), info, volume));
	}
	
	private void createAndOpenSoundBridge(boolean aEncryption) throws Exception
	{
		// The encoder is chosen by the compressed-ALAC flag and sized by frames per buffer, the
		// same value sent in ANNOUNCE.
		IAlacEncoder alacEncoder = AlacEncoderFactory.createAlacEncoder(param.isCompressedAlac(),
			param.getFramesPerBuffer());
		Rijndael rijndael = null;
		// Without encryption no cipher is built and null goes to the sound bridge; with it, the
		// AES key and IV come from the same cipher whose Base64 forms ANNOUNCE sent.
		if (aEncryption)
		{
			rijndael = new Rijndael(param.getCipher().getAesKey(), param.getCipher().getAesIv());
		}
		session.setSoundBridge(new SyncDatagramSoundBridge(alacEncoder, rijndael, param.getFramesPerBuffer(),
			param.getSid(), session.getResendBuffer() ));
		session.getSoundBridge().setLatencyRetriever(param.getLatencyRetriever());
		// Targets the resolved address and the server port SETUP returned, so doSetup must have
		// run first.
		session.getSoundBridge().openWithHost(hostAddressToUse, session.getRemoteSoundPort());
	}
	
	public void sendProgress()
	{
		try
		{
			// Reports progress starting at 0, with the start and current values both set to the
			// sound bridge's current RTP timestamp; failures are logged and do not abort opening.
			session.sendProgress(0, session.getSoundBridge().getCurrentRtpTimestamp(), session.getSoundBridge()
				.getCurrentRtpTimestamp());
		} catch (Exception ex)
		{
			LOGGER.debug("Can not set progress", ex);
		}
	}
	
	public void doSetVolume() throws SyncSocketException
	{
		// The configured volume is stored on the session first, so sendVolume sends the
		// construction value.
		session.setVolume(param.getVolume());
		session.sendVolume();
	}
	
	public String doGetVolume() throws SyncSocketException, RTSPException
	{
		// Every request bumps the sequence before it is built, so each request carries a new
		// number.
		session.incrementRtspSequence();
		GetParameterRequest request = new GetParameterRequest(param.getLocalHost(), param.getSidString(),
			session.getRtspSequence(), param.getUserAgent(), param.getCipher().getSci(), "volume", session
				.getAuthInfo());
		GetParameterResponse response = session.getRtspBridge().getParameter(request);
		checkRTSPResponse(response);
		// checkRTSPResponse has already thrown on a non-OK status, so this reads the "volume" key
		// only from a successful response.
		return response.parameterWithKey("volume");
	}
	
	public void doRecord() throws SyncSocketException, RTSPException
	{
		session.incrementRtspSequence();
		RecordRequest request = new RecordRequest(param.getLocalHost(), param.getSidString(),
			session.getRtspSequence(), session.getRtpSession(), param.getUserAgent(), param.getCipher().getSci(), 0, 0,
			session.getAuthInfo());
		RecordResponse response = session.getRtspBridge().record(request);
		checkRTSPResponse(response);
		// The latency reported by the device is kept on the session.
		session.setAudioLatency(response.getAudioLatency());
	}
	
	public void doFlush() throws SyncSocketException, RTSPException
	{
		// Not part of openSession; it needs the RTP session set by doSetup, so it only works on an
		// opened session.
		session.incrementRtspSequence();
		FlushRequest request = new FlushRequest(param.getLocalHost(), param.getSidString(),
			session.getRtspSequence(), session.getRtpSession(), param.getUserAgent(), param.getCipher().getSci(), 0, 0,
			session.getAuthInfo());
		FlushResponse response = session.getRtspBridge().flush(request);
		checkRTSPResponse(response);
	}
	
	public void doSetup() throws Exception
	{
		session.incrementRtspSequence();
		// Providers are bound here if no consumer registration has bound them yet, because their
		// local ports must be known before the SETUP request is built.
		synchronized(this)
		{
			// The cast requires the construction object to hold BaseServiceProvider instances; any
			// other IServiceProvider fails here with ClassCastException.
			BaseServiceProvider controlProvider = (BaseServiceProvider) param.getControlProvider();
			if(!controlProvider.isConnected())
			{
				controlProvider.bind();
			}
		
			BaseServiceProvider timingProvider = (BaseServiceProvider) param.getTimingProvider();
			if (!timingProvider.isConnected())
			{
				timingProvider.bind();
			}
		}
		LOGGER.debug("Setup with control port " + param.getControlProvider().getLocalListeningPort()
			+ " and timing port " + param.getTimingProvider().getLocalListeningPort());
		// The local control and timing ports advertised to the device are the bound ports that
		// bind() read back.
		SetupRequest request = new SetupRequest(param.getLocalHost(), param.getSidString(),
			session.getRtspSequence(), param.getUserAgent(), param.getCipher().getSci(), param.getControlProvider()
				.getLocalListeningPort(), param.getTimingProvider().getLocalListeningPort(), session.getAuthInfo());
		SetupResponse response = session.getRtspBridge().setup(request);
		checkRTSPResponse(response);
		session.setRemoteSoundPort(response.getRemoteServerPort());
		session.setRemoteControlPort(response.getRemoteControlPort());
		session.setRemoteTimingPort(response.getRemoteTimingPort());
		session.setRtpSession(response.getSession());
		// Registers the device host with both providers, using the remote ports from the response
		// and this session, so incoming control and timing data from it reaches listeners with
		// this session attached; a host that is already registered keeps its old port but gets
		// this session.
		param.getControlProvider().registerConsumerWithRemoteHost(param.getHost(), session.getRemoteControlPort(),
			session);
		param.getTimingProvider().registerConsumerWithRemoteHost(param.getHost(), session.getRemoteTimingPort(),
			session);

		String altHost = param.getAltHost();
		// When an alternate host is set, it is registered too, so data arriving from it is not
		// handled as coming from an unknown host.
		if (altHost != null)
		{
			param.getControlProvider().registerConsumerWithRemoteHost(altHost, session.getRemoteControlPort(), session);
			param.getTimingProvider().registerConsumerWithRemoteHost(altHost, session.getRemoteTimingPort(), session);
		}

		// The sync bridge sends through the control provider's socket to the device's control port
		// at the resolved address.
		session.setSyncBridge(new DatagramSyncBridge(param.getControlProvider(), hostAddressToUse, session
			.getRemoteControlPort()));
	}

	private void authSetup() throws AuthSetupException
	{
		session.incrementRtspSequence();
		try
		{
			// Only the public key is sent; the private key exists only inside the inner block and
			// is discarded after key generation.
			byte[] publicMyKey = new byte[32];
			{
				byte[] privateMyKey = new byte[32];
				new SecureRandom().nextBytes(privateMyKey);
				Curve25519.keygen(publicMyKey, null, privateMyKey);
			}

			AuthSetupRequest request = new AuthSetupRequest(param.getLocalHost(), param.getSidString(),
					session.getRtspSequence(), param.getUserAgent(), param.getCipher().getSci(), session.getAuthInfo(), publicMyKey);
			AuthSetupResponse resp = session.getRtspBridge().authSetup(request);
			checkRTSPResponse(resp);
		}
		catch (Exception e)
		{
			// Every failure, including a non-OK response, becomes AuthSetupException, which
			// openSession treats as a signal to retry without MFI auth; the original cause is not
			// kept.
			throw new AuthSetupException();
		}
	}
	
	public void doAnnounce(boolean aEncryption) throws SyncSocketException, RTSPException, AuthenticationException
	{
		session.incrementRtspSequence();
		AnnounceRequest request = new AnnounceRequest(param.getLocalHost(), param.getSidString(), session
			.getRtspSequence(), param.getUserAgent(), param.getCipher().getSci(), param.getFramesPerBuffer(),
			param.getCipher().getKeyBase64(), param.getCipher().getIvBase64(), param.getHost(), session.getAuthInfo());
		// Key and IV are included in either case; only this flag varies with the encryption
		// choice.
		request.setUseEncryption(aEncryption);
		AnnounceResponse response = session.getRtspBridge().announce(request);
		checkRTSPResponse(response);
	}
	
	public void prepareSessionAndConnectRTSPBridge() throws SyncSocketException, AuthenticationException
	{
		// A fresh session object is created for each attempt, so a retry never reuses state from
		// the failed one.
		session = new BaseAirplaySession();
		((BaseAirplaySession) session).rtspBridge = RTSPBridgeFactory.createBridge(authInput);
		((BaseAirplaySession) session).constructedWith = param;
		// The SID is fixed rather than random, so every session opened by this class uses the same
		// value.
		param.setSid(4103132033L);
		hostAddressToUse = session.getRtspBridge().openWithHost(param.getHost(), param.getPort(), param.getAltHost());
	}
	
	private void checkOptions() throws CommunicationException, SyncSocketException, AuthenticationException
	{
		session.incrementRtspSequence();
		OptionsRequest request = new OptionsRequest(param.getLocalHost(), param.getSidString(), session
			.getRtspSequence(), param.getUserAgent(), param.getCipher().getSci(), session.getAuthInfo());
		OptionsResponse response = session.getRtspBridge().options(request);
		
		// Auth info is stored right away, so every later request built from session.getAuthInfo()
		// carries it.
		session.setAuthInfo(response.getAuthInfo());
		
		// Missing commands are only logged at debug level; opening continues, and a real lack of
		// support shows up when that request fails.
		List<String> supportedCommands = response.getSupportedCommands();
		
		if (!supportedCommands.contains("ANNOUNCE"))
		{
			logWithSupportedCommands("AirPlayDevice does not support ANNOUNCE command", supportedCommands);
		}
		if (!supportedCommands.contains("SETUP"))
		{
			logWithSupportedCommands("AirPlayDevice does not support SETUP command", supportedCommands);
		}
		if (!supportedCommands.contains("RECORD"))
		{
			logWithSupportedCommands("AirPlayDevice does not support RECORD command", supportedCommands);
		}
		if (!supportedCommands.contains("SET_PARAMETER"))
		{
			logWithSupportedCommands("AirPlayDevice does not support SET_PARAMETER command",
				supportedCommands);
		}
	}
	
	private void logWithSupportedCommands(String aMessage, List<String> supportedCommands)
		throws CommunicationException
	{
		String msg = aMessage + ". Supported commands:" + supportedCommands;
		LOGGER.debug(msg);
	}
	
	private void checkRTSPResponse(RTSPResponse aResponse) throws RTSPException
	{
		// A null response is rejected, and a non-OK status becomes an RTSPException carrying the
		// response string.
		Verify.argumentNotNull(aResponse);
		if (!aResponse.isOk())
		{
			throw new RTSPException(aResponse.getResponseString());
		}
	}
}
