/*
 * Recognizes resend requests, reads the first sequence number and the packet count from them, and
 * builds resend responses by putting a 4-byte header in front of a stored packet.
 */
package com.melririx.airplay.core.resend;

import com.melririx.commons.system.Verify;

import java.nio.ByteBuffer;

public class ResendHelper {

    private static final int RTP_HEADER_RESEND_RESPONSE = 0x80D600CF;

    public static boolean isResendRequest(final byte[] data, final int dataLength) {
        Verify.argumentNotNull(data);

        // A request must be exactly 8 bytes, with first byte 0x80 and, once the top bit is masked
        // off, second byte 0x55.
        return (dataLength == 8 &&
                data[0] == -0x80 &&
                (data[1] & 0x7F) == 0x55);
    }

    public static int getRequestedRtpSequence(final byte[] data, final int dataLength) {
        Verify.legalState(isResendRequest(data, dataLength), "Packet is ResendRequest");
        // Reads bytes 4 and 5 as a big-endian unsigned 16-bit value; for example, 0x01 and 0x02
        // give 258.
        return (data[4] << 8 & 0xFF00) | (data[5] & 0xFF);
    }

    public static int getRequestedPacketCount(final byte[] data, final int dataLength) {
        Verify.legalState(isResendRequest(data, dataLength), "Packet is ResendRequest");
        return (data[6] << 8 & 0xFF00) | (data[7] & 0xFF);
    }

    public static byte[] createResendResponseOfAudioPacket(byte[] audioPacketData, int len) {
        ByteBuffer bb = ByteBuffer.allocate(len + 4);
        // putInt writes the header big-endian, ahead of the len packet bytes, giving len + 4 bytes
        // in total.
        bb.putInt(RTP_HEADER_RESEND_RESPONSE);
        bb.put(audioPacketData, 0, len);

        return bb.array();
    }
}
