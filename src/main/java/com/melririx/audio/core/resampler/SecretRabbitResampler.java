package com.melririx.audio.core.resampler;

import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.codec.exo.Resampler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Operates on two arrays of floating point frames.
 */
public class SecretRabbitResampler implements Resampler {

    private static final Logger LOGGER = LoggerFactory.getLogger(SecretRabbitResampler.class);
    private static final int CHANNEL_PER_FRAME = 2;

    static {
        // Runs once when the class loads; every native method below needs this library.
        System.loadLibrary("resampler-jni");
    }

    private double ratio;
    private long nativeResampler;
    private FloatBuffer floatBufferIn;
    private FloatBuffer floatBufferOut;
    private float[] floatDataIn;
    private float[] floatDataOut;
    private byte[] byteDataOut;

    /**
     * Convert one sample rate to another.
     */
    public SecretRabbitResampler(int resamplingOutputSampleRate, int resamplingInputSampleRate, ResamplingMode resamplingMode) {
        // Worked example: 44100 out and 48000 in gives 0.91875.
        ratio = (double) resamplingOutputSampleRate / resamplingInputSampleRate;
        floatDataIn = new float[CHANNEL_PER_FRAME];
        floatDataOut = new float[CHANNEL_PER_FRAME];
        byteDataOut = new byte[CHANNEL_PER_FRAME];
        floatBufferIn = createFloatBuffer(1);
        floatBufferOut = createFloatBuffer(1);
        // Native handle, released once in finalize.
        nativeResampler = init(resamplingMode.ordinal());
    }

    @Override
    public byte[] resample(byte[] dataToResample) throws Exception {
        return resample(dataToResample, false);
    }

    /**
     * Every two input bytes become one float, and two floats make one frame. The returned array is
     * reused, so its contents are overwritten by the next call of the same output size.
     */
    public byte[] resample(byte[] dataToResample, boolean endOfData) throws Exception {
        // reset buffers to be able to read the start
        ((Buffer) floatBufferIn).rewind();
        ((Buffer) floatBufferOut).rewind();

        // copy bytes to in float buffer
        convertArrayToFloats(dataToResample);
        // The direct buffer is reallocated only when the sample count changes, so steady chunk
        // sizes reuse it.
        if (floatDataIn.length != floatBufferIn.capacity()) {
            floatBufferIn = createFloatBuffer(floatDataIn.length);
        }
        floatBufferIn.put(floatDataIn);

        // create a new out buffer if needed
        int maxOutLen = (int) Math.round(ratio * floatDataIn.length);
        if (maxOutLen != floatBufferOut.capacity()) {
            floatBufferOut = createFloatBuffer(maxOutLen);
        }

        // process
        // in/out frame counts: buffer capacities divided by the channel count
        // endOfData: true if processing the last buffer of floating point data
        int frameCount = process(nativeResampler, floatBufferIn, floatBufferIn.capacity() / CHANNEL_PER_FRAME,
                floatBufferOut, floatBufferOut.capacity() / CHANNEL_PER_FRAME, ratio, endOfData);

        // Sized to exactly the written samples so convertArrayToBytes converts nothing stale.
        if (floatDataOut.length != frameCount * CHANNEL_PER_FRAME) {
            floatDataOut = new float[frameCount * CHANNEL_PER_FRAME];
        }
        // Reads from index 0 because of the rewind above, or because a new buffer was just
        // created.
        floatBufferOut.get(floatDataOut, 0, frameCount * CHANNEL_PER_FRAME);
        return convertArrayToBytes(floatDataOut);
    }

    /**
     * Creates a direct byte buffer of little-endian byte order to store a float.
     *
     * @param countFloatSamples The count of the different samples of floats to keep in the
     *                          buffer.
     * @return The {@link java.nio.FloatBuffer}.
     */
    private FloatBuffer createFloatBuffer(int countFloatSamples) {
        // Four bytes per float. The buffer is direct so the native side can address its memory.
        return ByteBuffer.allocateDirect(countFloatSamples * 4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asFloatBuffer();
    }

    public float[] convertArrayToFloats(byte[] bytesData) {
        int expectedLen = bytesData.length / CHANNEL_PER_FRAME;
        if (expectedLen != floatDataIn.length) {
            floatDataIn = new float[expectedLen];
        }
        for (int frm = 0; frm < expectedLen; ++frm) {
            // AS_SAMPLE_MAX is 32767/32768, so only the top is clamped and -32768 still maps
            // to -1.0.
            floatDataIn[frm] = (float) Math.min(AudioCore.AS_SAMPLE_MAX, (float) (AudioCore.byte2short(bytesData[frm * CHANNEL_PER_FRAME], bytesData[frm * CHANNEL_PER_FRAME + 1]) / AudioCore.IO_TO_AS_SCALE));
        }
        return floatDataIn;
    }

    public byte[] convertArrayToBytes(float[] floatData) {
        int expectedLen = floatData.length * CHANNEL_PER_FRAME;
        if (expectedLen != byteDataOut.length) {
            byteDataOut = new byte[expectedLen];
        }
        int byteIndex = 0;
        for (int frm = 0; frm < floatData.length; ++frm) {
            // Low byte first. Worked example: 0.5 gives 16384, written as 0x00 then 0x40.
            short b = (short) Math.round(Math.min(AudioCore.AS_SAMPLE_MAX, floatData[frm]) * AudioCore.IO_TO_AS_SCALE);
            byteDataOut[byteIndex++] = (byte) b;
            byteDataOut[byteIndex++] = (byte) (b >> 8);
        }
        return byteDataOut;
    }

    @Override
    protected void finalize() throws Throwable {
        // Zeroing the handle keeps a second finalize from freeing the native state again.
        if (nativeResampler != 0) {
            finalizeNative(nativeResampler);
            nativeResampler = 0;
        }
        super.finalize();
    }

    // region NATIVE CALL
    /**
     * Closes this audio resampler. Call it to free memory.
     */
    public native void finalizeNative(long src_state);

    public native long init(int resamplingMode);

    /**
     * Resamples the float frames of the input buffer into the output buffer.
     *
     * @param src_state           The native resampler state returned by {@link #init(int)}.
     * @param float_in_pcmbuffer  The input data samples.
     * @param in_frames_count     The number of frames of input data.
     * @param float_out_pcmbuffer The output data samples.
     * @param out_frames_count    The number of frames the output buffer can hold.
     * @param ratio               output sample rate / input sample rate
     * @param isEndOfData         True if processing the last buffer of floating point data.
     * @return frames total written
     */
    public native int process(long src_state, FloatBuffer float_in_pcmbuffer, int in_frames_count, FloatBuffer
            float_out_pcmbuffer, int out_frames_count, double ratio, boolean isEndOfData) throws Exception;
    //endregion
}
