/*
 * Contract for a queue of TransmissionSlices: pushSlice adds one, pullSlice fills a slice the
 * caller supplies and returns a boolean, and listeners learn when output is suspended or resumed.
 */
package com.melririx.player.playback.hub;

public interface ITransmissionQueue {

    int TOTAL_FIFO_CAPACITY = 40;

    int THREAD_PRIORITY_INPUT = Thread.MAX_PRIORITY;

    int THREAD_PRIORITY_OUTPUT = Thread.NORM_PRIORITY;

    double DIVISOR_FIFO_LEVEL_NORMAL = 2.0;

    // ---------------------------------------
    long currentLevel();

    long maxLevel();

    long normalLevel();

    void pushSlice(TransmissionSlice slice);

    boolean pullSlice(TransmissionSlice target);

    void addEventListener(ITransmissionQueueEventListener listener);

    void removeEventListener(ITransmissionQueueEventListener listener);
}
