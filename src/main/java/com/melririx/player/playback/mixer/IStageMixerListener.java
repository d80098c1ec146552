/*
 * Callback for a newly created mixer channel, given with its mixer and ModelPart.
 */
package com.melririx.player.playback.mixer;

import com.melririx.audio.core.mixer.channel.IChannel;

import de.allevel.fxl.modeling.ModelPart;

public interface IStageMixerListener 
{
	void onMixerChannelCreated(IStageMixer mixer, IChannel channel, ModelPart modelPart);
}
