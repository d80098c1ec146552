/*
 * Bounded ring of fixed-size audio slices between a writer that pushes raw IO byte blocks and a
 * reader that turns them into ASAudioBuffer objects. Storage is maxSliceCount slots of
 * AS_BUFFER_SIZE bytes, addressed by ever-growing write and read counters taken modulo the slot
 * count. Writers block while the ring is full unless the buffer is disabled. Readers never block:
 * they get nothing until capacity slices are buffered, and must wait for that again whenever they
 * catch up with the writer. Every counter change happens under writeCondition, which also wakes
 * waiting writers.
 */
package com.melririx.audio.core.ringbuffer;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.AudioCore;
import com.melririx.commons.system.Verify;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadioBuffer {

    private static final Logger LOGGER = LoggerFactory.getLogger(RadioBuffer.class);

    private ByteBuffer ringBuffer;
    private byte[] readBuffer; //holder for data that is read from the ring buffer

    private AtomicInteger disableCount = new AtomicInteger(0);
    private int maxSliceCount;
    private int capacity;
    private boolean isPreloading;
    private Object writeCondition;
    private long writePosition;
    private long readPosition;

    public RadioBuffer(int aCapacity) {
        Verify.legalState(aCapacity > 0, "capacity > 0");
        capacity = aCapacity;
        // Capacity is the preload threshold, not the ring size: the factory value of 125 gives 750
        // slots.
        maxSliceCount = capacity * 6;
        isPreloading = true;
        writeCondition = new Object();
        prepareRingBuffer();
    }

    /**
     * Returns false without blocking while preloading; otherwise reads the oldest slice, e.g.
     * readPosition 751 with 750 slots reads slot 1.
     */
    public boolean popToAudioBuffer(ASAudioBuffer buffer) {
        synchronized (writeCondition) {
            boolean imported = false;
            if (hasDataToRead()) {
                int position = (int) readPosition % maxSliceCount;
                ((Buffer) ringBuffer).position(position * AudioCore.AS_BUFFER_SIZE);
                ringBuffer.get(readBuffer);
                AudioCore.convertIOBufferToASAudioBuffer(readBuffer, buffer);
                incReadPosition();
                imported = true;
            }
            return imported;
        }
    }

    public void pushIOBuffer(byte[] buffer) {
        // Waits outside the lock so a reader can free a slot; on return after disable or interrupt
        // the write still goes ahead.
        waitForCapacityToWrite();
        synchronized (writeCondition) {
            int position = (int) writePosition % maxSliceCount;
            ((Buffer) ringBuffer).position(position * AudioCore.AS_BUFFER_SIZE);
            // Each slot is AS_BUFFER_SIZE bytes, so buffer is expected to be exactly that long to
            // stay within its slot.
            ringBuffer.put(buffer);
            incWritePosition();
        }
    }

    /**
     * Wakes blocked writers before resetting. Reads are held back again until capacity slices are
     * buffered.
     */
    public void flush() {
        synchronized (writeCondition) {
            // Woken writers only run after this lock is released, so they see the reset counters
            // and an empty ring.
            writeCondition.notifyAll();
            writePosition = 0;
            readPosition = 0;
            isPreloading = true;
            ((Buffer) ringBuffer).clear();
        }
    }

    public void disable() {
        LOGGER.debug("disable()");
        // A counter rather than a flag, so each disable needs a matching enable before writers
        // block again.
        disableCount.incrementAndGet();
    }

    public void enable() {
        LOGGER.debug("enable()");
        disableCount.decrementAndGet();
    }

    // region HELPERS
    private void incReadPosition() {
        synchronized (writeCondition) {
            readPosition++;
            // Reader has caught up with the writer, so reads pause until capacity slices are
            // buffered again.
            if (writePosition - readPosition <= 0) {
                isPreloading = true;
            }
            // A freed slot wakes writers waiting in waitForCapacityToWrite.
            if (hasCapacityToWrite()) {
                writeCondition.notifyAll();
            }
        }
    }

    private void incWritePosition() {
        synchronized (writeCondition) {
            writePosition++;
            // Preloading ends once capacity slices are ahead of the reader, e.g. 125 with the
            // factory buffer.
            if (writePosition - readPosition >= capacity) {
                isPreloading = false;
            }
        }
    }

    private void waitForCapacityToWrite() { //will block until there is capacity to write or the thread is interrupted
        // Re-checks after each wait of up to 500 ms; when the buffer is disabled the loop ends
        // after one wait even if the ring is still full.
        do {
            synchronized (writeCondition) {
                if (hasCapacityToWrite()) {
                    return;
                } else {
                    try {
                        writeCondition.wait(500);
                    } catch (InterruptedException ex) {
                        // Restores the interrupt flag so the caller can still see it.
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception ex) {
                        LOGGER.error("WriteCondition.wait problem.", ex);
                    }
                }
            }
        } while (disableCount.get() == 0);
    }

    private boolean hasCapacityToWrite() {
        return writePosition - readPosition < maxSliceCount;
    }

    private boolean hasDataToRead() {
        return !isPreloading || writePosition - readPosition >= capacity;
    }

    private void prepareRingBuffer() {
        // One heap array holds every slot; flush then sets the counters to zero and turns
        // preloading on.
        ringBuffer = ByteBuffer.allocate(maxSliceCount * AudioCore.AS_BUFFER_SIZE); //TODO: verify max allocate memory capability
        readBuffer = new byte[AudioCore.AS_BUFFER_SIZE];
        flush();
    }
    // endregion

    // region ACCESSORS
    public int getCapacity() {
        return capacity;
    }

    // endregion

    public void destroy() {
        // Only raises the disable count, which stops writers from waiting for room.
        disable();
    }
}
