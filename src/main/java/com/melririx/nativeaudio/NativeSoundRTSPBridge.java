/*
 * RTSP bridge for local playback, where no RTSP server exists. Opening and closing do nothing, and
 * every request method returns null instead of a response, as does readBinaryData. None of the
 * methods actually throws the declared SyncSocketException. Any caller driving a normal RTSP
 * exchange through this bridge receives null for options, announce, setup, record and the rest, so
 * it must not read fields from those results.
 */
package com.melririx.nativeaudio;

import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceResponse;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupResponse;
import com.melririx.airplay.core.rtsp.bridge.IRTSPBridge;
import com.melririx.airplay.core.rtsp.flush.FlushRequest;
import com.melririx.airplay.core.rtsp.flush.FlushResponse;
import com.melririx.airplay.core.rtsp.getparameter.GetParameterRequest;
import com.melririx.airplay.core.rtsp.getparameter.GetParameterResponse;
import com.melririx.airplay.core.rtsp.options.OptionsRequest;
import com.melririx.airplay.core.rtsp.options.OptionsResponse;
import com.melririx.airplay.core.rtsp.record.RecordRequest;
import com.melririx.airplay.core.rtsp.record.RecordResponse;
import com.melririx.airplay.core.rtsp.setparameter.SetParameterRequest;
import com.melririx.airplay.core.rtsp.setparameter.SetParameterResponse;
import com.melririx.airplay.core.rtsp.setup.SetupRequest;
import com.melririx.airplay.core.rtsp.setup.SetupResponse;
import com.melririx.airplay.core.rtsp.teardown.TearDownRequest;
import com.melririx.airplay.core.rtsp.teardown.TearDownResponse;
import com.melririx.commons.io.SyncSocketException;

public class NativeSoundRTSPBridge implements IRTSPBridge {

	/**
	 * Returns null, not a host or session value, whatever host, port and other host are passed.
	 */
	@Override
	public String openWithHost(String host, int port, String otherHost) throws SyncSocketException {
		return null;
	}

	@Override
	public void close() {
	}

	@Override
	public OptionsResponse options(OptionsRequest request) throws SyncSocketException {
		return null;
	}

	@Override
	public AnnounceResponse announce(AnnounceRequest request) throws SyncSocketException {
		return null;
	}

	@Override
	public SetupResponse setup(SetupRequest request) throws SyncSocketException {
		return null;
	}

	@Override
	public AuthSetupResponse authSetup(AuthSetupRequest request) throws SyncSocketException {
		return null;
	}

	@Override
	public RecordResponse record(RecordRequest request) throws SyncSocketException {
		return null;
	}

	@Override
	public SetParameterResponse setParameter(SetParameterRequest request) throws SyncSocketException {
		return null;
	}

	@Override
	public TearDownResponse tearDown(TearDownRequest request) throws SyncSocketException {
		return null;
	}

	@Override
	public GetParameterResponse getParameter(GetParameterRequest request) throws SyncSocketException {
		return null;
	}

	/**
	 * Flush, like every other request here, returns null without doing anything.
	 */
	@Override
	public FlushResponse flush(FlushRequest request) throws SyncSocketException {
		return null;
	}

	/**
	 * Returns null for any length, so no binary payload is ever read.
	 */
	@Override
	public byte[] readBinaryData(int length) throws SyncSocketException {
		return null;
	}
	
}
