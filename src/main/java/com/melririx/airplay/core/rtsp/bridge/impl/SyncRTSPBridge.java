/*
 * Implements the bridge over one SyncSocket that openWithHost creates and close discards. Each
 * command checks that the socket exists, writes the request text, reads one reply string and wraps
 * it in the matching response type. ANNOUNCE, TEARDOWN, auth-setup and, when the request allows
 * it, SET_PARAMETER turn an empty reply into a locally built OK response. OPTIONS retries once
 * after an authentication error, first asking authInfoInput for a password and waiting up to 30
 * seconds for it. As a SocketCreator, create reopens the same SyncSocket object, so openWithHost
 * must run first.
 */
package com.melririx.airplay.core.rtsp.bridge.impl;

import com.melririx.airplay.core.rtsp.AuthenticationException;
import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.RTSPResponse;
import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceResponse;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupResponse;
import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoCallback;
import com.melririx.airplay.core.rtsp.bridge.IAirplayAuthInfoInput;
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
import com.melririx.commons.io.SocketCreator;
import com.melririx.commons.io.SyncSocket;
import com.melririx.commons.io.SyncSocketException;
import com.melririx.commons.system.Verify;

import java.io.IOException;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncRTSPBridge implements IRTSPBridge, SocketCreator {

    private final static Logger LOGGER = LoggerFactory.getLogger(SyncRTSPBridge.class);

    private static final String STORED_AUTH_TOKEN = "YOUR_STORED_AUTH_TOKEN";

    /**
     * Null before openWithHost and after close; isConnected tests only this reference, not the
     * state of the link.
     */
    private SyncSocket _socket;
    private IAirplayAuthInfoInput authInfoInput;
    /**
     * Last host and port opened; close leaves them unchanged.
     */
    private String host;
    private int port;

    @Override
    public Socket create(String aHost, int aPort, String alternativeHost) throws IOException {
        // When the socket's current host equals the alternative, the two are swapped so the
        // previously used host is passed first: with socket host B, create(A, p, B) opens (B, p,
        // A). A null _socket here throws NullPointerException.
        if ((_socket.getHost() != null) && (_socket.getHost().equals(alternativeHost))) {
            alternativeHost = aHost;
            aHost = _socket.getHost();
        }

        _socket.openWithHost(aHost, aPort, alternativeHost);
        return _socket.getSocket();
    }

    @Override
    public String openWithHost(String host, int port, String altHost)
            throws SyncSocketException, AuthenticationException {
        // Each call replaces the socket object. Any exception while opening is rethrown as
        // SyncSocketException carrying only its message, and host and port are recorded only on
        // success.
        _socket = new SyncSocket();

        try {
            _socket.openWithHost(host, port, altHost);
        } catch (final Exception ex) {
            throw new SyncSocketException(ex.getMessage());
        }

        LOGGER.debug("Will use host:" + _socket.getHost());
        // Stores and returns the host the socket reports after opening rather than the host
        // argument.
        this.host = _socket.getHost();
        this.port = port;
        return _socket.getHost();
    }

    @Override
    public OptionsResponse options(OptionsRequest request) throws SyncSocketException, AuthenticationException {
        return options(request, true);
    }

    /**
     * retryOnAuthenticationError is true only on the first send, so at most two requests go out. A
     * first authentication error copies the server's auth info into the request, prompts for a
     * password and resends. A second one clears the stored password through resetPassword and
     * throws AuthenticationException. authInfoInput must be set before this path runs.
     */
    private OptionsResponse options(OptionsRequest request, boolean retryOnAuthenticationError)
            throws SyncSocketException, AuthenticationException {
        verifyConnected();
        OptionsResponse response;
        String sResponse = processRequest(request);
        response = new OptionsResponse(sResponse, request.toString());

        if (response.isAuthenticationError()) {
            if (retryOnAuthenticationError == false) {
                authInfoInput.resetPassword();
                throw new AuthenticationException();

            }

            RTSPResponse.AuthInfo info = response.getAuthInfo();
            request.setAuthInfo(info);
            String pwd = retrievePassword();
            request.setAirplayPassword(pwd);

            response = options(request, false);
        }

        return response;
    }

    /**
     * Returns the user's password, or throws AuthenticationException when none arrives, whether
     * the input reported null or the 30-second wait ran out.
     */
    private String retrievePassword() throws AuthenticationException {
        AuthInfoCallback callback = new AuthInfoCallback();
        String password;

        // Locking callback before getPassword means a callback from another thread blocks until
        // wait releases the monitor, so its notifyAll cannot be missed. The done flag covers an
        // input that answers on this same thread, which re-enters the lock and finishes before
        // wait.
        synchronized (callback) {
            authInfoInput.getPassword(callback);

            // The callback may already have been called synchronously.
            // Do not wait if the callback has been called already.
            if (!callback.done) {
                try {
                    // wait max. 30 sec. for the user input, otherwise just continue.
                    callback.wait(30000);
                } catch (Exception e) {
                    // no-op in this case
                }
            }
            // Read under the same lock the callback writes under; after a timeout or any exception
            // from wait it stays null unless the callback has run.
            password = callback.input;
        }

        if (password == null) {
            throw new AuthenticationException("No password provided!");
        } else {
            LOGGER.debug("Got password from user");
            return password;
        }
    }

    @Override
    public AuthSetupResponse authSetup(AuthSetupRequest request) throws SyncSocketException {
        verifyConnected();

        String response = processRequest(request);

        AuthSetupResponse resp;
        if ((response != null) && (!response.isEmpty())) {
            resp = new AuthSetupResponse(response, request.toString());
            // Content-Length from the headers decides the body: if parsing left no binary body, or
            // one of another length, contentLength bytes are requested from the socket and replace
            // it. For example, Content-Length 32 with no parsed body reads 32 bytes.
            int contentLength = resp.getContentLength();

            if ((resp.getBinaryContent() == null)
                    || (resp.getBinaryContent().length != contentLength)) {
                byte[] binaryContent = readBinaryData(contentLength);
                resp.setBinaryContent(binaryContent);
            }
        } else {
            // A null or empty reply yields a locally built response marked OK instead of a parse
            // of nothing.
            LOGGER.debug("authSetup: Ignoring empty response...");
            resp = new AuthSetupResponse();
            resp.setResponseOk();
        }

        return resp;
    }

    @Override
    public AnnounceResponse announce(AnnounceRequest request) throws SyncSocketException {
        verifyConnected();

        AnnounceResponse resp;

        String response = processRequest(request);

        if ((response != null) && (!response.isEmpty())) {
            resp = new AnnounceResponse(response, request.toString());
        } else {
            LOGGER.debug("ANNOUNCE: Ignoring empty response...");
            resp = new AnnounceResponse();
            resp.setResponseOk();
        }

        return resp;
    }

    @Override
    public SetupResponse setup(SetupRequest request) throws SyncSocketException {
        verifyConnected();

        String response = processRequest(request);

        // Unlike announce and tearDown, an empty reply is passed to SetupResponse as it is.
        return new SetupResponse(response, request.toString());
    }

    @Override
    public TearDownResponse tearDown(TearDownRequest request) throws SyncSocketException {
        verifyConnected();

        String response = processRequest(request);

        TearDownResponse resp;
        if ((response != null) && (!response.isEmpty())) {
            resp = new TearDownResponse(response, request.toString());
        } else {
            LOGGER.debug("TEARDOWN: Ignoring empty response...");
            resp = new TearDownResponse();
            resp.setResponseOk();
        }

        return resp;
    }

    @Override
    public RecordResponse record(RecordRequest request) throws SyncSocketException {
        verifyConnected();

        String response = processRequest(request);

        try {
            // Waits one second after the reply before returning; an interrupt ends the wait early
            // and is ignored.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // nothing to do here
        }

        return new RecordResponse(response, request.toString());
    }

    @Override
    public FlushResponse flush(FlushRequest request) throws SyncSocketException {
        verifyConnected();

        String response = processRequest(request);

        try {
            // Same one-second pause as in record.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // nothing to do here
        }

        return new FlushResponse(response, request.toString());
    }

    @Override
    public SetParameterResponse setParameter(SetParameterRequest request) throws SyncSocketException {
        verifyConnected();

        String response = processRequest(request);

        SetParameterResponse resp;
        // An empty reply is accepted only when the request allows it; otherwise even a null or
        // empty reply goes to the parsing constructor.
        if (request.isAllowEmptyResponse() && ((response == null) || (response.isEmpty()))) {
            if (LOGGER.isInfoEnabled())
                LOGGER.info(String.format("(Accepted) empty response string for set parameter request: %s",
                        request.getParameter()));

            resp = new SetParameterResponse();
            resp.setResponseOk();
        } else {
            resp = new SetParameterResponse(response, request.toString());
        }

        return resp;
    }

    @Override
    public GetParameterResponse getParameter(GetParameterRequest request) throws SyncSocketException {
        verifyConnected();

        String response = processRequest(request);

        return new GetParameterResponse(response, request.toString());
    }

    @Override
    public void close() {
        // Calling close again does nothing to the socket, and afterwards every command fails
        // verifyConnected.
        if (isConnected())
            _socket.close();
        _socket = null;
    }

    @Override
    public byte[] readBinaryData(int len) throws SyncSocketException {
        // There is no connection check here: with no socket object this throws
        // NullPointerException.
        return _socket.readData(len);

    }

    /**
     * Writes the full request text and pairs it with the next string read, so requests and replies
     * stay in strict order on the one socket; both are logged at debug level.
     */
    private String processRequest(RTSPRequest request) throws SyncSocketException {
        String sReq = request.toString();
        LOGGER.debug("*************************************************");
        LOGGER.debug(sReq);

        _socket.writeWithString(sReq);

        String response = _socket.readString();

        LOGGER.debug("*************************************************");
        LOGGER.debug(response);
        LOGGER.debug("*************************************************");

        return response;
    }

    private void verifyConnected() {
        // Verify.legalState checks that a socket object exists, meaning openWithHost ran and close
        // has not run since.
        Verify.legalState(isConnected(), "Adapter is connected");
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isConnected() {
        return _socket != null;
    }

    public void setAuthInfoInput(IAirplayAuthInfoInput authInfoInput) {
        this.authInfoInput = authInfoInput;
    }

    /**
     * The password input fills this, possibly on another thread; input and done are written under
     * this object's lock, which retrievePassword holds while reading them.
     */
    private class AuthInfoCallback implements IAirplayAuthInfoCallback {

        private String input;
        private boolean done;

        @Override
        public void onInputProvided(String input) {
            synchronized (this) {
                this.input = input;
                done = true;
                this.notifyAll();
            }
        }

    }
}
