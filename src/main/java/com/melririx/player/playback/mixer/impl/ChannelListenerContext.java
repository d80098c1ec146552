/*
 * Pairs one channel listener with the one channel it watches. Both are checked non-null when the
 * object is built and have no setters, so the mixer can find entries by channel when forwarding a
 * notification and by listener when unregistering.
 */
package com.melririx.player.playback.mixer.impl;

import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.audio.core.mixer.channel.IChannelListener;
import com.melririx.commons.system.Verify;

public class ChannelListenerContext {
	private IChannelListener listener;
	private IChannel channel;
	
	public ChannelListenerContext(IChannelListener aListener, IChannel aChannel)
	{
		Verify.argumentNotNull(aListener);
		Verify.argumentNotNull(aChannel);
		listener = aListener;
		channel = aChannel;
	}

	public IChannelListener getListener() {
		return listener;
	}

	public IChannel getChannel() {
		return channel;
	}
}
