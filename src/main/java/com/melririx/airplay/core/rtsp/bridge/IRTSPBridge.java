/*
 * Declares the client side of an RTSP conversation with a receiver: open a connection, send each
 * command as a typed request and get back its typed response, then close. In SyncRTSPBridge every
 * command method needs a prior openWithHost. Among the commands, only options declares
 * AuthenticationException, so a password problem surfaces at the OPTIONS exchange.
 */
package com.melririx.airplay.core.rtsp.bridge;

import com.melririx.airplay.core.rtsp.AuthenticationException;
import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceResponse;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupResponse;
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

public interface IRTSPBridge {

	/**
	 * Opens the connection, passing otherHost on to the socket alongside host, and returns the
	 * host the socket reports after opening.
	 */
	String openWithHost(String host, int port, String otherHost) throws SyncSocketException, AuthenticationException;
	
	public OptionsResponse options(OptionsRequest aRequest) throws SyncSocketException, AuthenticationException; 
	
	public AuthSetupResponse authSetup(AuthSetupRequest authRequest) throws SyncSocketException;

	public AnnounceResponse announce(AnnounceRequest announceRequest) throws SyncSocketException;

	public SetupResponse setup(SetupRequest setupRequest) throws SyncSocketException;

	public TearDownResponse tearDown(TearDownRequest request) throws SyncSocketException;

	public RecordResponse record(RecordRequest recordRequest) throws SyncSocketException;

	public SetParameterResponse setParameter(SetParameterRequest setParameterRequest) throws SyncSocketException;

	public GetParameterResponse getParameter(GetParameterRequest getParameterRequest) throws SyncSocketException;

	public FlushResponse flush(FlushRequest flushRequest) throws SyncSocketException;
	
	/**
	 * Ends the connection; afterwards the command methods in SyncRTSPBridge fail their connection
	 * check until openWithHost is called again.
	 */
	public void close();

	/**
	 * Reads len raw bytes from the open connection; authSetup uses it when the parsed reply body
	 * does not match its Content-Length.
	 */
	public byte[] readBinaryData(int len) throws SyncSocketException;
	
}
