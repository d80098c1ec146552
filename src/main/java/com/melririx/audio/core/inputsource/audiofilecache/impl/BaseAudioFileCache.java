/*
 * Empty implementation of IAudioFileCache that adds no state or behaviour.
 */
package com.melririx.audio.core.inputsource.audiofilecache.impl;

import com.melririx.audio.core.inputsource.audiofilecache.IAudioFileCache;

public class BaseAudioFileCache implements IAudioFileCache
{
}
