/*
 * Single worker thread that runs queued Runnables one at a time in the order they were added.
 * asyncExec appends under the queue's lock and wakes the loop; the loop takes the head item under
 * the same lock. The thread starts in the constructor.
 */
package com.melririx.player.playback.command.impl;

import com.melririx.player.playback.command.ICommandProcessor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandProcessor extends Thread implements ICommandProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(CommandProcessor.class);

    private boolean running;

    private List<Runnable> queue;

    public CommandProcessor(String name) {
        super();
        setName(name == null ? "CommandProcessor" : name);
        this.queue = new ArrayList<Runnable>();
        start();
    }

    @Override
    public void asyncExec(Runnable runnable) {
        synchronized (queue) {
            queue.add(runnable);
            queue.notify();
        }
        if (!this.isAlive()) {
            LOGGER.debug("Thread is not alive.");
        }
    }

    @Override
    public void run() {
        running = true;
        while (this.running) {
            Runnable current = null;
            try {
                synchronized (queue) {
                    if (!this.queue.isEmpty()) {
                        current = this.queue.remove(0);
                    } else {
                        // The 100 ms timeout makes the loop check running again even when nothing
                        // is queued.
                        this.queue.wait(100);
                    }
                }
                // Runs outside the lock, so asyncExec callers are not blocked by a long command.
                if (current != null)
                    current.run();
            } catch (Exception ex) {
                // A failing command is logged and the loop moves on to the next one.
                LOGGER.info("Unhandled exception in CommandProcesser-Loop:", ex);
            }
        }
        LOGGER.debug("Thread finished");
    }
}
