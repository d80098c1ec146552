/*
 * Removes non-purchased devices from the root stage, driven by repeated calls to shot(). The
 * constructor registers the instance with the StageContext. Until a non-purchased DIA is first
 * seen, each shot only looks for one. After that it switches for good into a removal phase, which
 * runs at most once per checkInterval.
 */
package com.melririx.player.playback.stagecontroller.purchase;

import com.melririx.commons.concurrent.ITriggerAction;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.ModelHelper;
import com.melririx.player.model.spatial.DeviceInArea;
import com.melririx.player.playback.stagecontroller.StageContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Purchase check task.
 * It check the stage to see if there are any non-purchased DIAs.
 * Remove them if exists.
 *
 */
public class PurchaseObserverAction implements ITriggerAction {
    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaseObserverAction.class);

    private StageContext stageContext;
    private long checkInterval; // in ms
    private long lastCheckTime;
    /**
     * Once cleared it is never set back to true, so the detection phase happens only once.
     */
    private boolean neverDroppedAnNonPurchasedDeviceBefore;

    public PurchaseObserverAction(StageContext aStageContext) {
        Verify.argumentNotNull(aStageContext);
        stageContext = aStageContext;
        // 5 × 60 × 1000 = 300000 ms.
        checkInterval = 5 * 60 * 1000; // 5 min
        lastCheckTime = 0;
        stageContext.setPurchaseObserver(this);
        neverDroppedAnNonPurchasedDeviceBefore = true;
    }

    @Override
    public void shot() {
        long now = System.currentTimeMillis();
        if(neverDroppedAnNonPurchasedDeviceBefore) {
            List<DeviceInArea> nonPurchasedDeviceList = ModelHelper.getNonPurchasedDiasFromStage(stageContext.getRootStage());
            if(nonPurchasedDeviceList.size() > 0) {
                // we start the cycle here
                neverDroppedAnNonPurchasedDeviceBefore = false;
            }
            // Updated on every detection pass, so the first removal waits a full interval after
            // detection.
            lastCheckTime = now;
        } else {
            // With detection at 1000 ms and the 300000 ms default, removal happens at the first
            // shot with now ≥ 301000; the ≤ makes exactly 301000 count.
            if(lastCheckTime + checkInterval <= now) {
                LOGGER.debug("remove non-purchased speakers...");
                ModelHelper.removeNonPurchasedSpeakersFromStage(stageContext.getRootStage());
                lastCheckTime = now;
            }
        }
    }

    public long getCheckInterval() {
        return checkInterval;
    }

    /**
     * The new interval takes effect at the next comparison, measured from the stored
     * lastCheckTime.
     */
    public void setCheckInterval(long aCheckInterval) {
        checkInterval = aCheckInterval;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }
}
