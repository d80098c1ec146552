/*
 * Batches volume sends. scheduleSession adds a session to a shared set and wakes the trigger
 * thread. That thread's shot() waits until the set is non-empty, calls sendVolume on each queued
 * session and then empties the set. Because the set collapses duplicates, a session scheduled
 * several times before a shot is sent only once.
 */
package com.melririx.airplay.core.volume.impl;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.airplay.core.volume.ISessionVolumeScheduler;
import com.melririx.commons.concurrent.ITriggerAction;
import com.melririx.commons.concurrent.Trigger;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseSessionVolumeScheduler implements ISessionVolumeScheduler, ITriggerAction {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseSessionVolumeScheduler.class);

    Set<IAirplaySession> sessionSet = new HashSet<IAirplaySession>();
    /**
     * Started in the constructor, so the worker thread runs as soon as an instance exists.
     */
    Trigger trigger = new Trigger(5.0, this, "BaseSessionVolumeSchedulerTrigger");

    public BaseSessionVolumeScheduler() {
        trigger.setPriority(Thread.NORM_PRIORITY);
        trigger.start();
    }

    public void scheduleSession(IAirplaySession session) {
        synchronized (sessionSet) {
            sessionSet.add(session);
            sessionSet.notifyAll();
        }
    }

    public void shot() {
        synchronized (sessionSet) {
            // Loops so that a spurious wakeup returns to waiting; an interrupted wait is swallowed
            // and the wait resumes.
            while (sessionSet.size() == 0) {
                try {
                    sessionSet.wait();
                } catch (Exception exception) {
                    // empty by design
                }
            }
            // The lock stays held during the sends, so scheduleSession blocks until the batch is
            // done; a failing session is logged and the remaining sessions are still sent.
            for (IAirplaySession session : sessionSet) {
                try {
                    sendVolumeForSession(session);
                } catch (Exception exception) {
                    LOGGER.error(exception.getMessage(), exception);
                }
            }
            // Failed sessions are removed as well and are sent again only if scheduled again.
            sessionSet.clear();
        }
    }

    public void sendVolumeForSession(IAirplaySession session) throws Exception {
        session.sendVolume();
    }
}
