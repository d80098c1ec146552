/*
 * Answers timing requests that arrive through a service provider with a 32-byte timestamp reply
 * sent back to the requester. The arrival time is captured first. A request whose first two bytes
 * match the expected marker then gets a reply with a fixed 8-byte header, the request's bytes 24
 * to 31 echoed as the origin, the arrival time at offset 16 and a fresh send time at offset 24.
 * getTimeStamp is the only clock source used and can be overridden.
 */
package com.melririx.airplay.core.timing;

import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.serviceprovider.IServiceProviderListener;
import com.melririx.airplay.core.serviceprovider.ServiceConsumer;
import com.melririx.commons.ntp.NTPTimeStamp;
import com.melririx.commons.ntp.NTPUtilities;

public class TimingServiceProvider implements IServiceProviderListener {
    public void serviceProviderReceivedData(IServiceProvider serviceProvider,
                                            byte[] dataReceived, int dataLength, ServiceConsumer consumerFrom,
                                            int fromPort) {
        // Taken before any parsing so that the receive timestamp reflects when the packet arrived,
        // not when it was processed.
        NTPTimeStamp timeReceived = getTimeStamp();
        // A matching request must hold at least 32 bytes, because bytes 24 to 31 are read below;
        // packets without the marker are ignored and get no reply.
        if (dataReceived[0] == -128 && dataReceived[1] == -46) {
            byte[] outBuffer = new byte[32];
            outBuffer[0] = -128;
            outBuffer[1] = -45;
            outBuffer[2] = 0;
            outBuffer[3] = 7;
            outBuffer[4] = 0;
            outBuffer[5] = 0;
            outBuffer[6] = 0;
            outBuffer[7] = 0;
            // origin
            outBuffer[8] = dataReceived[24];
            outBuffer[9] = dataReceived[25];
            outBuffer[10] = dataReceived[26];
            outBuffer[11] = dataReceived[27];
            outBuffer[12] = dataReceived[28];
            outBuffer[13] = dataReceived[29];
            outBuffer[14] = dataReceived[30];
            outBuffer[15] = dataReceived[31];

            NTPUtilities.writeNTPTimestampToArray(outBuffer, 16, timeReceived);
            NTPUtilities.releaseNtpTimeStamp(timeReceived);
            // Sampled only after the rest of the buffer is filled, so the send time is as close as
            // possible to the actual sendData call.
            NTPTimeStamp timeSend = getTimeStamp();
            NTPUtilities.writeNTPTimestampToArray(outBuffer, 24, timeSend);
            NTPUtilities.releaseNtpTimeStamp(timeSend);
            // The reply goes to the consumer's host; a consumer port of 0 falls back to the port
            // the request came from.
            if (serviceProvider != null && consumerFrom != null
                    && consumerFrom.getHost() != null) {
                serviceProvider.sendData(outBuffer, consumerFrom.getHost(),
                        consumerFrom.getPort() != 0 ? consumerFrom.getPort()
                                : fromPort);
            }
        }
    }

    protected NTPTimeStamp getTimeStamp() {
        return NTPUtilities.currentNTPTimestamp();
    }
}
