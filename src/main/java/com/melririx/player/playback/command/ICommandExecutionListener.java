/*
 * Callback told before and after each command runs.
 */
package com.melririx.player.playback.command;

public interface ICommandExecutionListener {

	void onCommandExecuted(Runnable command);

	void onCommandExecutionStarted(Runnable command);
}
