package com.melririx.player.playback.stagecontroller.command.playback;

import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.player.playback.stagecontroller.StageContext;
import com.melririx.player.playback.stagecontroller.audio.InputSourceDetacher;
import com.melririx.player.playback.stagecontroller.command.playback.gen.AbstractMPlaybackPauseCommandHandler;

/**
 * This command handler implements the pausing of playback. It pauses the audio input source of the playback's
 * channel. If no input source becomes available, or it stays in preparing state, the input source is detached
 * from the channel instead.
 */
public class MPlaybackPauseCommandHandler extends AbstractMPlaybackPauseCommandHandler {

    /**
     * Current input source for playback.
     */
    private IAudioInputSource inputSource;

    /**
     * Looked up again on every provideInputSource call rather than cached once.
     */
    private IInputChannel playbackChannel;

    public MPlaybackPauseCommandHandler(final StageContext aStageContext) {
        super(aStageContext);
    }

    @Override
    public void execute() {

        // Without a channel for this playback there is nothing to pause, and the volume is left
        // unchanged.
        if (isMixerKnowsPlaybackChannel()) {

            pauseInputSource();

            // Runs after the pause attempt, whether the source was paused or detached.
            avoidAudioClippingByAdjustPlaybacksVolume();
        }
    }

    private void avoidAudioClippingByAdjustPlaybacksVolume() {
        stageContext.getVolumeProcessor().adjustVolumeForPlayback(getPlayback());
    }

    /**
     * Waits up to 20 times 100 ms for an input source and for it to leave the preparing state, then pauses it;
     * otherwise the input source is detached.
     */
    private void pauseInputSource() {

        provideInputSource();

        // Waits at most 20 * 100 ms = 2 s for a source to appear. Each round looks up both the
        // channel and its source again.
        int i = 0;
        while (i < 20 && (inputSource == null)) {
            i++;
            try {
                Thread.sleep(100);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }

            provideInputSource();
        }

        if (inputSource == null) {
            stopCurrentPlaying();

        } else {
            // A second wait of up to 2 s follows. Only the state of the same source is polled; it
            // is not fetched again. Both loops together can take about 4 s.
            i = 0;
            while (i < 20 && (inputSource.getState() == IAudioInputSource.InputSourceState.state_preparing)) {
                i++;
                try {
                    Thread.sleep(100);
                } catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // If the source is still preparing after the wait, it is detached instead of paused.
            if (inputSource.getState() == IAudioInputSource.InputSourceState.state_preparing) {
                stopCurrentPlaying();
            } else {
                inputSource.pause();
            }
        }
    }

    private void stopCurrentPlaying() {
        final InputSourceDetacher detacher = new InputSourceDetacher(getPlayback(), getMixer());
        detacher.detachInputSource();
    }
   
    private boolean isMixerKnowsPlaybackChannel() {
        return getMixer().channelExistsForPlayback(getPlayback());
    }

    private void provideInputSource() {
        providePlaybackChannel();
        inputSource = playbackChannel.getInputSource();
    }

    private void providePlaybackChannel() {
        playbackChannel = getMixer().channelForPlayback(getPlayback());
    }

    /**
     * Lock the mixer. The mixer is unlocked by {@link #postExecute()}.
     */
    @Override
    public void preExecute() {
        // Held for the whole of execute, including up to about 4 s of sleeping in
        // pauseInputSource.
        getMixer().lock();
    }

    /**
     * Unlock the mixer after {@link #execute()} is finished.
     */
    @Override
    public void postExecute() {
        getMixer().unlock();
    }
}
