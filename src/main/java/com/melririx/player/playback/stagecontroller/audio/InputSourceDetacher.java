/*
 * Mutes the mixer channel that belongs to a playback and, if the channel holds an input source,
 * unplugs and disposes that source. detachInputSource drives this: it first calls fetchInputSource
 * to look up the channel and its source again, and keeps them in package-visible fields.
 */
package com.melririx.player.playback.stagecontroller.audio;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.spatial.Playback;
import com.melririx.player.playback.mixer.IStageMixer;

/**
 * Detaches an input source from the mixer channel.
 */
public class InputSourceDetacher {
    private Playback playback;
    private IStageMixer mixer;
    /**
     * Refreshed on each detachInputSource call; stays null until the first call.
     */
    IInputChannel channel;
    IAudioInputSource inputSource;

    public InputSourceDetacher(Playback _playback, IStageMixer _mixer) {

        Verify.argumentNotNull(_playback);
        Verify.argumentNotNull(_mixer);

        this.playback = _playback;
        this.mixer = _mixer;
    }




    /*
     * Detach the input source from the channel and dispose.
     */
    public void detachInputSource() {
        fetchInputSource();
        // The channel is muted even when it has no input source.
        channel.setMuted(true);
        if (inputSource != null) {
            // Clearing the channel's reference first means the channel no longer points at the
            // source once it is disposed.
            channel.setInputSource(null);
            inputSource.dispose();
        }
    }




    /*
     * Fetch the channel / input source.
     */
    private void fetchInputSource() {
        this.channel = mixer.channelForPlayback(playback);
        this.inputSource = this.channel.getInputSource();
    }


}
