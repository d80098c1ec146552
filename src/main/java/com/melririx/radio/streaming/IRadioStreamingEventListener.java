/*
 * Callbacks a RadioGate fires to its listeners: streaming finished with the decoder's state, a
 * failure, the buffer emptied or refilled, and each chunk of received data.
 */
package com.melririx.radio.streaming;

import com.melririx.audio.core.codec.IDecoder;

public interface IRadioStreamingEventListener {

	public void radioGateDidFinishStreaming(RadioGate radioGate, IDecoder.DecoderState decoderState);

	public void radioGateHadException(RadioGate radioGate, Exception exception);

	public void radioGateBufferIsEmpty(RadioGate radioGate);

	public void radioGateBufferIsStable(RadioGate radioGate);
	
	public void radioGateReceivedData(RadioGate radioGate, byte[] data);

}
