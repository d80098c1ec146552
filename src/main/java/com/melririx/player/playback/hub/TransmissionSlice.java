/*
 * Reusable batch of audio buffers, one slot per target session and device, filled in an update
 * bracket. All 20 slots and their byte buffers are allocated once in the constructor and then only
 * overwritten, so a slice can be refilled repeatedly without new allocation. Filling follows a
 * fixed order: beginUpdate with a count, exactly that many setSlotWithData calls, then endUpdate.
 * _slotIndex is -1 outside that bracket and counts filled slots inside it.
 */
package com.melririx.player.playback.hub;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.audio.core.AudioCore;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractDevice;

public class TransmissionSlice {

    private static final int TOTAL_MAX_SLOT_COUNT = 20;

    private int slotCount;

    private int _slotIndex;

    private TransmissionSlot[] slots;

    // -----------------------------------------------

    public TransmissionSlice() {
        setupCapacity();
        slotCount = 0;
        _slotIndex = -1;
    }

    // -----------------------------------------------

    public void beginUpdate(int aSlotCount) {
        // Nested or repeated beginUpdate is rejected because _slotIndex must be -1. The count can
        // be at most 20.
        Verify.legalState(_slotIndex == -1, "first call of beginUpdate");
        Verify.legalState(aSlotCount <= TOTAL_MAX_SLOT_COUNT, "Enough speakers");
        slotCount = aSlotCount;
        _slotIndex = 0;
    }

    // -----------------------------------------------

    public void endUpdate() {
        // Example: beginUpdate(3) then three setSlotWithData calls move the index 0 to 3; 3 equals
        // slotCount, so the bracket closes and the index returns to -1.
        Verify.legalState(_slotIndex == slotCount, "All slots fullfilled between begin- and endUpdate");
        _slotIndex = -1;
    }

    // -----------------------------------------------

    public void setSlotWithData(byte[] audioData, IAirplaySession session, AbstractDevice device) {
        Verify.legalState(_slotIndex >= 0, "called after beginUpdate");
        Verify.legalState(_slotIndex < slotCount, "between slotCount");
        TransmissionSlot slot = slots[_slotIndex];
        slot.copyFrom(audioData);
        slot.setSession(session);
        slot.setDevice(device);
        // Calling increaseIndex directly also advances the index, leaving that slot with whatever
        // data it held before.
        increaseIndex();
    }

    // -----------------------------------------------

    public void increaseIndex() {
        _slotIndex += 1;
    }

    // -----------------------------------------------

    public void copyToOther(TransmissionSlice other) {
        Verify.argumentNotNull(other);
        other.beginUpdate(slotCount);
        for (int index = 0; index < slotCount; index ++ ) {
            TransmissionSlot currentSlot = slots[index];
            other.setSlotWithData(currentSlot.getDataBuffer(), currentSlot.getSession(), currentSlot.getDevice());
        }
        other.endUpdate();
    }

    // -----------------------------------------------

    public TransmissionSlot getSlotAtIndex(int index) {
        // slotCount is kept after endUpdate, so slots of a finished update remain readable.
        Verify.legalState((index >= 0) && (index < slotCount), "valid index");
        return slots[index];
    }

    // -----------------------------------------------

    private void setupCapacity() {
        slots = new TransmissionSlot[TOTAL_MAX_SLOT_COUNT];
        for (int k = 0; k < TOTAL_MAX_SLOT_COUNT; k++) {
            slots[k] = new TransmissionSlot(AudioCore.AS_BUFFER_SIZE);
        }
    }

    // -----------------------------------------------

    public int getSlotCount() {
        return slotCount;
    }
}
