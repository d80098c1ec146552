/*
 * Parses a raw RTSP response string into a status code, status text, a header map and an optional
 * body. Parsing runs once, from the public constructor. The status line sets the code, and headers
 * are read only for 200, or for 401 when a subclass allows it. Header values containing ';' are
 * stored under 'Name.sub' keys. getAuthInfo then extracts the digest nonce and realm from
 * WWW-Authenticate.
 */
package com.melririx.airplay.core.rtsp;

import android.util.Log;

import com.melririx.commons.io.SyncSocket;
import com.melririx.commons.system.Verify;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ssimple RTSP Response Object.
 * Prärpses the response and creates necessary params, error codes etc.
 *
 */
@SuppressWarnings({
    "UnusedDeclaration"
})
public abstract class RTSPResponse {

    static final int ERRORCODE_UNKNOWN = -1;

    static final int ERRORCODE_OK = 200;

    static final int ERRORCODE_AUTH = 401;

    static String PARAM_CSEQ = "CSeq";

    static String PARAM_CONTENT_LENGTH = "Content-Length";

    static String PARAM_SERVER = "Server";

    static String PARAM_AUTH = "WWW-Authenticate";

    static String SUBPARAM_AUTH_REALM = "Digest realm";

    static String SUBPARAM_AUTH_NONCE = "nonce";

    private static final Logger LOGGER = LoggerFactory.getLogger(RTSPResponse.class);

    private int errorCode;

    private String errorText;

    private String responseString;

    private Map<String, String> parameters;

    private byte[] binaryContent;

    public RTSPResponse(String responseString, String theRequest) {
        if ((responseString == null) || (responseString.isEmpty())) {
            LOGGER.error(String.format("Empty repsonse String for request '%s'", theRequest));
        }
        Verify.stringNotEmpty(responseString);

        this.responseString = responseString;

        parameters = new HashMap<>();

        processResponse();
    }

    // Leaves every field at its default: the code is 0, isOk is false and there is no header map
    // until a subclass fills them.
    protected RTSPResponse() {
    }

    // Returns 0 for a missing or non-numeric header, after logging it.
    public int parameterAsIntWithKey(String key) {
        String parameter = parameterWithKey(key);
        int parseInt;
        try {
            parseInt = Integer.parseInt(parameter);
        } catch (Exception e) {
            if (parameter == null) {
                parameter = "null";
            }
            Log.e("Expected int,  was: %s", parameter);
            parseInt = 0;
        }
        return parseInt;
    }

    public String parameterWithKey(String key) {
        return parameters.get(key);
    }

    void processResponse() {
        String[] textualAndBinaryContent = responseString.split("\r\n\r\n");

        String textContent = textualAndBinaryContent[0];

        // Headers and body are split at the first blank line, and only exactly two pieces set the
        // body. A response that ends in a blank line, or a body that contains its own blank line,
        // leaves binaryContent null.
        if (textualAndBinaryContent.length == 2) {
            binaryContent = textualAndBinaryContent[1].getBytes(SyncSocket.ASCII_CHARSET);
        }

        String[] arrResponse = textContent.split("\r\n");

        if (arrResponse.length <= 0) {
            errorCode = ERRORCODE_UNKNOWN;
            errorText = "ERROR: empty response!";

        } else {
            String errorCodes = arrResponse[0];
            String[] arrErrorCodes = errorCodes.split(" ");

            // The status line must have exactly three space-separated tokens. 'RTSP/1.0 200 OK'
            // gives code 200 and text OK. A reason with a space, such as 'Not Found', makes four
            // tokens and gives the unknown code.
            if (arrErrorCodes.length != 3) {
                errorCode = ERRORCODE_UNKNOWN;
                errorText = String.format("ERROR: invalid first line: %s", errorCodes);

            } else if (!arrErrorCodes[0].startsWith("RTSP/")) {
                errorCode = ERRORCODE_UNKNOWN;
                errorText = String.format("ERROR: invalid first line; does not start with 'RSTP/': %s", errorCodes);

            } else {
                try {
                    // On a non-numeric code, the exception is only logged and errorCode keeps its
                    // prior value, which is 0 when called from the constructor.
                    errorCode = Integer.parseInt(arrErrorCodes[1]);
                } catch (Exception ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }

                errorText = arrErrorCodes[2];
                // Headers are read only for 200, or for 401 when canHandleAuthenticationError
                // returns true. Other codes leave the map empty.
                if ((isOk()) || ((isAuthenticationError()) && (canHandleAuthenticationError()))) {
                    readLines(arrResponse);
                }
            }
        }
    }

    private void readLines(String[] arrResponse) {
        for (int i = 1, len = arrResponse.length; i < len; i++) {
            String line = arrResponse[i].trim();
            if (line.length() == 0) {
                continue;
            }

            // Splits on the first colon only, so a value may itself contain ':'. Date is skipped and
            // never stored.
            String[] arrLine = line.split(":", 2);

            String linePrefix = null;
            if (arrLine.length > 0) {
                linePrefix = arrLine[0].trim();
                //IMPORTNANT!; Date tag responds weirdly!
                if ("Date".equals(linePrefix)) {
                    continue;
                }
            }

            // A line without a colon marks the response unknown and stops parsing, keeping the
            // headers already stored.
            if (arrLine.length != 2) {
                errorCode = ERRORCODE_UNKNOWN;
                errorText = String.format("ERROR: malformed parameter: %s", line);
                break;
            }

            String lineSuffix = arrLine[1].trim();
            // A value with ';' becomes several entries. 'Transport:
            // RTP/AVP/UDP;unicast;server_port=6000' stores Transport.RTP/AVP/UDP,
            // Transport.unicast and Transport.server_port with value 6000, and no plain Transport
            // key. A repeated header overwrites the earlier entry.
            String[] arrSubValues = lineSuffix.split(";");
            if (arrSubValues.length == 1) {
                parameters.put(linePrefix, lineSuffix);

            } else {
                for (int j = 0; j < arrSubValues.length; j++) {
                    String subValue = arrSubValues[j].trim();
                    String[] arrSubValuePieces = subValue.split("=");
                    // A part without exactly one '=' is stored under its full text, which serves
                    // as both key suffix and value.
                    if (arrSubValuePieces.length != 2) {
                        parameters.put(String.format("%s.%s", linePrefix, subValue), subValue);

                    } else {
                        String subValueName = arrSubValuePieces[0].trim();
                        String subValueValue = arrSubValuePieces[1].trim();
                        parameters.put(String.format("%s.%s", linePrefix, subValueName), subValueValue);
                    }
                }
            }
        } // each response part
    }

    public boolean isOk() {
        return errorCode == ERRORCODE_OK;
    }

    public boolean isAuthenticationError() {
        return errorCode == ERRORCODE_AUTH;
    }

    public void setResponseOk() {
        errorCode = ERRORCODE_OK;
    }

    public String getResponseString() {
        return responseString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    // Only valid on an OK response. getSequence and getServer carry the same guard;
    // getContentLength does not.
    public Map<String, String> getParameters() {
        Verify.legalState(isOk(), "Response is ok");
        return parameters;
    }

    int getSequence() {
        Verify.legalState(isOk(), "Response is ok");
        return parameterAsIntWithKey(PARAM_CSEQ);
    }

    public int getContentLength() {
        return parameterAsIntWithKey(PARAM_CONTENT_LENGTH);
    }

    String getServer() {
        Verify.legalState(isOk(), "Response is ok");
        return parameterWithKey(PARAM_SERVER);
    }

    // Reads the whole WWW-Authenticate value, which is stored unsplit when it has no ';'. If
    // either the nonce or the realm is missing, the result is null.
    public AuthInfo getAuthInfo() {
        String headerAuth = parameterWithKey(PARAM_AUTH);

        AuthInfo info = null;
        if (headerAuth != null) {
            info = new AuthInfo();

            info.nonce = getAttributeValue(headerAuth, SUBPARAM_AUTH_NONCE);
            LOGGER.debug("Nonce parsed:" + info.nonce);

            info.realm = getAttributeValue(headerAuth, SUBPARAM_AUTH_REALM);
            LOGGER.debug("Realm parsed:" + info.realm);

            if ((info.nonce == null) || (info.realm == null)) {
                info = null;
            }
        }
        return info;
    }

    private String getAttributeValue(String in, String key) {
        if ((in == null) || (key == null)) {
            return null;
        }

        // Looks for key=" and returns the text up to the next quote: in 'Digest realm="raop",
        // nonce="abc"', key 'nonce' yields abc. The realm key includes 'Digest ' because that
        // prefix precedes realm.
        String toLookFor = key + "=\"";
        int valueStart = in.indexOf(toLookFor);
        if (valueStart > -1) {
            valueStart += toLookFor.length();
            int valueEnd = in.indexOf("\"", valueStart);
            if (valueEnd > -1) {
                return in.substring(valueStart, valueEnd);
            }
        }

        return null;
    }

    // Subclasses return true to have the headers of a 401 response parsed, which getAuthInfo
    // depends on.
    protected boolean canHandleAuthenticationError() {
        return false;
    }

    public byte[] getBinaryContent() {
        return binaryContent;
    }

    public void setBinaryContent(byte[] binaryContent) {
        this.binaryContent = binaryContent;
    }

    public static class AuthInfo {
        String nonce;
        String realm;

        public String getRealm() {
            return realm;
        }

        public String getNonce() {
            return nonce;
        }
    }

}
