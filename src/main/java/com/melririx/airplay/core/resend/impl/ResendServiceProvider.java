/*
 * Answers resend requests from a service provider by sending stored audio packets from the
 * requesting session's resend buffer back to the sender. Each handled request is counted. A daemon
 * timer, started by the first resend request, logs and resets that count every ten seconds. Data
 * that is not a resend request is ignored.
 */
package com.melririx.airplay.core.resend.impl;

import com.melririx.airplay.core.resend.IResendBuffer;
import com.melririx.airplay.core.resend.ResendHelper;
import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.serviceprovider.IServiceProviderListener;
import com.melririx.airplay.core.serviceprovider.ServiceConsumer;
import com.melririx.airplay.core.session.IAirplaySession;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({
            "UnusedDeclaration",
})
public class ResendServiceProvider implements IServiceProviderListener {
    private static final int RESEND_REPORT_TIMEOUT_SECONDS = 10;

    private static final Logger LOGGER = LoggerFactory.getLogger(ResendServiceProvider.class);

    private AtomicInteger resendCount;

    private Timer timer;

    @Override
    public void serviceProviderReceivedData(IServiceProvider serviceProvider, byte[] data, int dataLength, ServiceConsumer consumerFrom, int fromPort) {
        if (ResendHelper.isResendRequest(data, dataLength)) {
            // The timer and the counter are created together here, so the counter exists before
            // the increment below first runs.
            if (timer == null) {
                initTimer();
            }

            IAirplaySession session = consumerFrom.getSession();
            if (session != null) {
                IResendBuffer resendBuffer = session.getResendBuffer();
                int requestedRtpSequence = ResendHelper.getRequestedRtpSequence(data, dataLength);
                int requestedPacketCount = ResendHelper.getRequestedPacketCount(data, dataLength);
                for (int i = 0; i < requestedPacketCount; i++) {
                    // Sequence numbers are 16 bits and wrap: a request for 65535 with count 2
                    // replays 65535 and then 0.
                    int rtpSequence = (requestedRtpSequence + i) & 0xFFFF;
                    byte[] audioPacket = resendBuffer.getAudioBufferAtRtpSequence(rtpSequence);
                    int len = resendBuffer.getAudioBufferLengthAtRtpSequence(rtpSequence);
                    byte[] resendResponse = ResendHelper.createResendResponseOfAudioPacket(audioPacket, len);
                    // Replies go to the consumer's registered port, or to the packet's source port
                    // when that port is 0.
                    serviceProvider.sendData(resendResponse, consumerFrom.getHost(), (consumerFrom.getPort() != 0) ? consumerFrom.getPort() : fromPort);
                }

                // Counted once per request, however many packets it asked for.
                resendCount.incrementAndGet();

            } else {
                LOGGER.warn("Session is null, can not perform resend!");
            }
        }
    }

    private void initTimer() {
        resendCount = new AtomicInteger(0);
        timer = new Timer("resendCounterTimer", true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                logResendStatistics();
            }
        };

        long delay = (RESEND_REPORT_TIMEOUT_SECONDS * 1000L);
        // The first report comes after ten seconds and then every ten seconds, on a daemon thread
        // that does not keep the process alive.
        timer.schedule(task, delay, delay);
    }

    private void logResendStatistics() {
        // Quiet periods log nothing, and the counter is read and cleared in one step.
        int count = resendCount.getAndSet(0);
        if (count > 0) {
            LOGGER.debug("Count of resend requests in the past 10 seconds: " + count);
        }
    }

}
