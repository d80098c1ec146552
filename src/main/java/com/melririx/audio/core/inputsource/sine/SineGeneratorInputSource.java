/*
 * Generates a stereo sine tone as an audio input source. Each render call takes one scratch frame
 * from a private pool and writes the same sine value into both channels of every frame. The phase
 * comes from the frame index plus the timecode, so the waveform position depends on the timecode
 * passed in. The positioning and preparation hooks do nothing.
 */
package com.melririx.audio.core.inputsource.sine;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.ASFrame;
import com.melririx.audio.core.ASFramePool;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.inputsource.BaseAudioInputSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SineGeneratorInputSource extends BaseAudioInputSource
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SineGeneratorInputSource.class);

    /**
     * Private pool; only one frame is borrowed per render call and reused for every frame of the
     * buffer.
     */
    private ASFramePool pool = new ASFramePool();

    /**
     * Tone frequency in Hz, used with a fixed rate of 44100 samples per second.
     */
    private double frequency = 440;

    //
    // synchronized at BaseChannel
    //

    @Override
    public void doSetPosition(float position)
    {

    }

    @Override
    public void doPreperation() throws Exception
    {

    }

    @Override
    public void renderBufferInternal(ASAudioBuffer audioBuffer, long timecode) throws Exception
    {
        ASFrame frame = pool.getInstance();

        for (int frm = 0; frm < AudioCore.AS_FRAMES_PER_BUFFER; frm++)
        {
            // Example: frequency 440 and frm + timecode = 25 gives 25 * 440 / 44100 ≈ 0.249
            // cycles, about 1.567 radians, so the sample is close to the peak of 1.0.
            double sineA = 1.0 * Math.sin((frm + timecode) / 44100.0 * 2 * Math.PI * frequency);

            audioBuffer.get(frame, frm);
            frame.setLeft(sineA);
            frame.setRight(sineA);
            audioBuffer.put(frame);
        }

        // Returns the single borrowed frame once the whole buffer is written.
        pool.releaseInstance(frame);
    }
}
