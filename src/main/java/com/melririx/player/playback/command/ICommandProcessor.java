/*
 * Contract for queuing Runnables to run later on another thread.
 */
package com.melririx.player.playback.command;

public interface ICommandProcessor {

    void asyncExec(Runnable runnable);

    void start();
}
