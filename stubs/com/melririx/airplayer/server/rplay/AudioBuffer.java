// Plain stand-in for the rplay AirPlay receiver's AudioBuffer (com.melririx.airplayer.server.rplay),
// which is not in the sources: the decoded frames the receiver queues for the player.
package com.melririx.airplayer.server.rplay;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioBuffer {

    private final ConcurrentLinkedQueue<int[]> frames = new ConcurrentLinkedQueue<int[]>();

    /**
     * The next interleaved stereo frame of 352 samples per side, or null if none is queued.
     */
    public int[] getNextFrame() {
        return frames.poll();
    }
}
