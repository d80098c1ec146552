/*
 * Builds the text of an outgoing RTSP request. Subclasses supply the command, content type and
 * body. toString assembles the request line, common headers, an optional digest Authorization
 * header, subclass headers and the body in one pass. The password and server challenge are set
 * after construction and only take effect when a subclass asks for an Authorization header.
 */
package com.melririx.airplay.core.rtsp;

import com.melririx.commons.security.CommonsSecurity;
import com.melririx.commons.strings.StringBuilder;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All common request setup
 *
 */
@SuppressWarnings({
    "UnusedDeclaration"
})
public abstract class RTSPRequest {

    private static final String REALM_RAOP = "raop";

    private static final Logger LOGGER = LoggerFactory.getLogger(RTSPRequest.class);

    private String airplayPassword;

    private String localHost;

    private String sid;

    private int sequence;

    private String userAgent;

    private String clientInstance;

    private RTSPResponse.AuthInfo authInfo;

    public RTSPRequest(String aLocalHost,
                       String aSid,
                       int aSequence,
                       String aUserAgent,
                       String aClientInstance,
                       RTSPResponse.AuthInfo authInfo) {
        localHost = aLocalHost;
        sid = aSid;
        sequence = aSequence;
        userAgent = aUserAgent;
        clientInstance = aClientInstance;
        this.authInfo = authInfo;
    }

    // Writes the textual body; it is only called when getContentType is non-null and isBinary is
    // false.
    public abstract void appendContent(StringBuilder sb);

    public abstract String getCommand();

    // Returning null makes toString end the request after the headers, with no body and no
    // Content-Length.
    public abstract String getContentType();

    // Hook for headers that go after the common block, including after any Authorization header.
    public void appendAdditionalHeaders(StringBuilder sb) {
    }

    private void buildCommonHeaders(StringBuilder sb) {
        String command = getCommand();

        String uri;
        if ("OPTIONS".equals(command)) {
            uri = "*";
        } else {
            uri = new StringBuilder().appendLineWithFormat("rtsp://%s/%s", localHost, sid).build();
        }
        sb.appendLineWithFormat("%s %s RTSP/1.0", getCommand(), uri);

        sb.appendLineWithFormat("CSeq: %d", sequence);
        sb.appendLineWithFormat("Active-Remote: %s", "2930850718");
        sb.appendLineWithFormat("Client-Instance: %s", clientInstance);
        sb.appendLineWithFormat("DACP-ID: %s", clientInstance);
        sb.appendLineWithFormat("User-Agent: %s", userAgent);

        // Subclass headers go here, before Authorization; appendAdditionalHeaders runs later,
        // after this method returns.
        appendExtraHeaders(sb);

        // All three must hold: the subclass opts in, a challenge has been stored and a password
        // has been set. Otherwise no Authorization header is written.
        if ((needToWriteAuthorizationHeader()) && (authInfo != null) && (airplayPassword != null)) {
            String userName;
            // The user name follows the challenge realm: 'raop' signs as iTunes, and any other
            // realm signs as AirPlay.
            if (REALM_RAOP.equals(authInfo.getRealm())) {
                userName = "iTunes";
            } else {
                userName = "AirPlay";
            }
            sb.appendLineWithFormat("Authorization: %s", buildAuthorization(userName, authInfo.getRealm(),
                authInfo.getNonce(),
                airplayPassword,
                getCommand(),
                uri));
        }
    }

    protected void appendExtraHeaders(StringBuilder sb) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        buildCommonHeaders(sb);
        appendAdditionalHeaders(sb);

        String contentType = getContentType();
        if (contentType != null) {
            StringBuilder sbcontent = new StringBuilder();

            // Binary bodies are attached after the blank line via setExtra, decoded as ISO-8859-1
            // so that each byte stays one char. Content-Length is the byte count.
            if (isBinary()) {
                byte[] content = getBinaryContent();

                sb.appendLineWithFormat("Content-Type: %s", contentType);
                sb.appendLineWithFormat("Content-Length: %d", content.length);
                sb.appendLine("");
                sb.setExtra(new String(content, StandardCharsets.ISO_8859_1));

            } else {
                appendContent(sbcontent);
                String content = sbcontent.build();
                sb.appendLineWithFormat("Content-Type: %s", contentType);
                sb.appendLineWithFormat("Content-Length: %d", content.length() + 2); //NOTE: 2 = Length of the last \r\n
                sb.appendLine("");
                sb.appendLine(content);

            }

        } else {
            // Without content, this blank line ends the headers, and the line below adds one more
            // empty line.
            sb.appendLine("");    //End of headers
        }
        sb.appendLine("");         //End of request

        return sb.build();
    }

    public String getLocalHost() {
        return localHost;
    }

    public String getSid() {
        return sid;
    }

    // Computes the response as md5(ha1:nonce:ha2), where ha1 hashes user:realm:password and ha2
    // hashes method:uri. For example, an OPTIONS request hashes 'OPTIONS:*' as ha2. The password
    // itself never appears in the header.
    public static String buildAuthorization(String userName,
                                            String realm,
                                            String nonce,
                                            String password,
                                            String method,
                                            String uri) {
        String ha1 = CommonsSecurity.md5(userName + ":" + realm + ":" + password);
        String ha2 = CommonsSecurity.md5(method + ":" + uri);
        String response = CommonsSecurity.md5(ha1 + ":" + nonce + ":" + ha2);

        return "Digest username=\"" + userName + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri + "\", response=\"" + response + "\"";
    }

    public RTSPResponse.AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(RTSPResponse.AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public String getAirplayPassword() {
        return airplayPassword;
    }

    public void setAirplayPassword(String airplayPassword) {
        this.airplayPassword = airplayPassword;
    }

    public boolean needToWriteAuthorizationHeader() {
        return false;
    }

    public boolean isBinary() {
        return false;
    }

    // Must return non-null when isBinary is true, because toString reads its length.
    public byte[] getBinaryContent() {
        return null;
    }

}
