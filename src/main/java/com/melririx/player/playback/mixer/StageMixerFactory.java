/*
 * Returns a new StageMixer on every call, typed as IStageMixer.
 */
package com.melririx.player.playback.mixer;

import com.melririx.player.playback.mixer.impl.StageMixer;

public class StageMixerFactory
{
	public static IStageMixer createStageMixer()
	{
		return new StageMixer();
	}
}
