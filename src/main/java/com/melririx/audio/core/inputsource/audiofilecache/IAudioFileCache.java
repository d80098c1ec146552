/*
 * Empty interface with no members, implemented by BaseAudioFileCache.
 */
package com.melririx.audio.core.inputsource.audiofilecache;

public interface IAudioFileCache
{
}
