/*
 * Base for Runnables that report their start and end to an optional listener. Subclasses implement
 * executeCommand only. If executeCommand throws, onCommandExecuted is not called.
 */
package com.melririx.player.playback.command.impl;

import com.melririx.player.playback.command.ICommandExecutionListener;

public abstract class AbstractCommand implements Runnable {

	ICommandExecutionListener listener;

	public AbstractCommand(ICommandExecutionListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onCommandExecutionStarted(this);
		}
		executeCommand();
		if (listener != null) {
			listener.onCommandExecuted(this);
		}
	}
	
	protected abstract void executeCommand();
}
