/*
 * Concrete input slot that takes all its state and behaviour from IChannelInputSlot.
 */
package com.melririx.audio.core.mixer.channel.impl;

import com.melririx.audio.core.mixer.channel.IChannelInputSlot;

public class ASBaseInputSlot extends IChannelInputSlot
{
}
