/*
 * Factory whose every call returns a new CommandProcessor thread, already started.
 */
package com.melririx.player.playback.command;

import com.melririx.player.playback.command.impl.CommandProcessor;

public class Commands {

	public static ICommandProcessor createCommandProcessor(String name) {
		return new CommandProcessor(name);
	}
}
