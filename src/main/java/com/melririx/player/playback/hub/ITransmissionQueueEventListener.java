/*
 * Callback told when a transmission queue suspends or resumes output.
 */
package com.melririx.player.playback.hub;

public interface ITransmissionQueueEventListener {

    void onOutputSuspendedInTransmissionQueue(ITransmissionQueue source);

    void onOutputResumedInTransmissionQueue(ITransmissionQueue source);
}
