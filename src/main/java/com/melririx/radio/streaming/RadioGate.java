/*
 * Streams a URL through a MediaTranscoder into a RadioBuffer and relays stream events to
 * registered listeners. open() starts the transcoder under the object lock, which also guards the
 * transcoder reference. The transcoder then calls onBytesTranscoded, which notifies listeners and
 * pushes the bytes into the buffer. A render-side caller drains the buffer with
 * renderToAudioBuffer, which reports only transitions between empty and filled. When the
 * transcoder finishes or fails, the gate closes itself before notifying listeners; the listener
 * list has its own monitor, separate from the object lock.
 */
package com.melririx.radio.streaming;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.codec.IDecoder;
import com.melririx.audio.core.codec.MediaTranscoder;
import com.melririx.audio.core.codec.MimeType;
import com.melririx.audio.core.codec.TranscodingListener;
import com.melririx.audio.core.ringbuffer.RadioBuffer;
import com.melririx.commons.system.Verify;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadioGate implements TranscodingListener {
	private static final boolean WRITE_TEST_LOGS = true;
	private static final Logger LOGGER = LoggerFactory.getLogger(RadioGate.class);

	private RadioBuffer buffer;
	private String url;
	private boolean autoFlushBuffer;
	private MimeType mimeType;

	MediaTranscoder connectionRunLoop;
	boolean bufferIsEmpty;
	long receivedDataCount;
	boolean testLogs;

	List<IRadioStreamingEventListener> eventListenerList;

	// ///////////////////////////////////////////

	public RadioGate(MimeType mType, String _url, RadioBuffer _buffer) {
		// Requires a non-null url and buffer; the mime type is not checked. The gate starts with
		// auto-flush on and the buffer marked empty, so the first successful render fires a stable
		// event.
		super();
		Verify.argumentNotNull(_url);
		Verify.argumentNotNull(_buffer);

		this.url = _url;
		this.buffer = _buffer;
		this.autoFlushBuffer = true;
		this.mimeType = mType;
		this.bufferIsEmpty = true;

		prepareEventListenerList();

		testLogs = WRITE_TEST_LOGS;
		receivedDataCount = 0;
	}
	
	// ///////////////////////////////////////////

	public boolean isAutoFlushBuffer() {
		return autoFlushBuffer;
	}

	public void setAutoFlushBuffer(boolean autoFlushBuffer) {
		this.autoFlushBuffer = autoFlushBuffer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RadioBuffer getBuffer() {
		return buffer;
	}

	// ///////////////////////////////////////////

	// ## BEGIN connection loop

	public void open() {
		// Only one transcoder is started: while a reference is held, repeated calls do nothing.
		synchronized (this) {
			if (connectionRunLoop == null) {
				openConnectionAndStartStreaming();
			}
		}
	}

	public void close() {
		LOGGER.debug("close()");
		// Acts only while the transcoder is alive. The buffer stays disabled while the transcoder
		// is stopped and detached, and the finally block re-enables it even if a flush throws.
		synchronized (this) {
			if (connectionRunLoop != null && connectionRunLoop.isAlive()) {
				connectionRunLoop.stop();
				buffer.disable();
				try {
					if (autoFlushBuffer){
						buffer.flush();
					}
					connectionRunLoop.setListener(null);
					connectionRunLoop = null;
					if (autoFlushBuffer){
						buffer.flush();
					}
				}
				finally {
					buffer.enable();
				}
			}
		}
	}

	// ## END connection loop

	public void renderToAudioBuffer(ASAudioBuffer audioBuffer) {
		// Events fire only on state changes: pops returning data, data, none, none, data fire
		// stable, empty, stable, one event each.
		boolean hasAudioData = buffer.popToAudioBuffer(audioBuffer);
		if (hasAudioData) {
			if (bufferIsEmpty) {
				bufferIsEmpty = false;
				fireStreamingEventsBufferIsStable();
			}
		}
		else {
			if (!bufferIsEmpty) {
				bufferIsEmpty = true;
				fireStreamingEventsBufferIsEmpty();
			}
		}
	}

	// ##########################################

	// ## BEGIN event listeners

	public void addStreamingEventListener(IRadioStreamingEventListener listener) {
		synchronized (eventListenerList) {
			eventListenerList.add(listener);
		}
	}

	public void removeStreamingEventListener(IRadioStreamingEventListener listener) {
		synchronized (eventListenerList) {
			eventListenerList.remove(listener);
		}
	}

	@Override
	public void onBytesTranscoded(byte[] res, Object transcoder, boolean isInExpectedFormat) {
		// Output not in the expected format is rejected before any listener sees it or it reaches
		// the buffer; the exception is thrown on the transcoder's calling thread.
		if (!isInExpectedFormat)
			throw new RuntimeException("Invalid format!");
			
		// Listeners see each chunk before it is pushed into the buffer.
		fireStreamingEventsDidReceiveData(res);
		buffer.pushIOBuffer(res);			
	}

	@Override
	public void onTranscodingFinished(Object transcoder) {
		LOGGER.debug("RadioGate: connectionDidFinishLoading");

		// ENDED is reported when no transcoder or decoder is present; the real state is read under
		// the lock, before close() clears the reference.
		IDecoder.DecoderState dState = IDecoder.DecoderState.ENDED;
		synchronized (this) {
			if (connectionRunLoop != null && connectionRunLoop.getDecoder() != null){
				dState = connectionRunLoop.getDecoder().getDecoderState();
			}
		}
		// Listeners are notified after close(), outside the object lock.
		close();
		fireStreamingEventsDidFinishStreaming(dState);
	}

	@Override
	public void onTranscodingFailed(Object transcoder, Exception exception) {
		LOGGER.debug("RadioGate: onTranscodingFailed()", exception);
		// Closes before notifying, so listeners see the gate already stopped.
		close();
		fireStreamingEventsDidFailWithError(exception);
	}

	// ## END event listeners

	// ##########################################

	// ## BEGIN private methods

	private void fireStreamingEventsDidReceiveData(byte data[]) {
		// All dispatchers hold the list monitor, so add and remove from other threads wait until a
		// dispatch ends.
		synchronized (eventListenerList) {
			// Notify everybody that data was received.
			for (int i = 0; i < eventListenerList.size(); i++) {
				IRadioStreamingEventListener listener = eventListenerList.get(i);
				listener.radioGateReceivedData(this, data);
			}
		}
	}
	
	private void fireStreamingEventsDidFailWithError(Exception error) {
		LOGGER.debug("fireStreamingEventsDidFailWithError()");
		synchronized (eventListenerList) {
			for (IRadioStreamingEventListener listener : eventListenerList) {
				listener.radioGateHadException(this, error);
			}
		}
	}

	private void fireStreamingEventsDidFinishStreaming(IDecoder.DecoderState decoderState) {
		LOGGER.debug("fireStreamingEventsDidFinishStreaming()");
		synchronized (eventListenerList) {
			for (IRadioStreamingEventListener listener : eventListenerList) {
				listener.radioGateDidFinishStreaming(this, decoderState);
			}
		}
	}

	private void fireStreamingEventsBufferIsEmpty() {
		LOGGER.debug("fireStreamingEventsBufferIsEmpty()");
		synchronized (eventListenerList) {
			for (IRadioStreamingEventListener listener : eventListenerList) {
				listener.radioGateBufferIsEmpty(this);
			}
		}
	}

	private void fireStreamingEventsBufferIsStable() {
		LOGGER.debug("fireStreamingEventsBufferIsStable()");
		synchronized (eventListenerList) {
			for (IRadioStreamingEventListener listener : eventListenerList) {
				listener.radioGateBufferIsStable(this);
			}
		}
	}

	@SuppressWarnings("unused")
	private void fireStreamingEventsDidCatchExceptionDuringRendering(Exception exception) {
		LOGGER.debug("fireStreamingEventsDidCatchExceptionDuringRendering()");
		synchronized (eventListenerList) {
			for (IRadioStreamingEventListener listener : eventListenerList) {
				listener.radioGateHadException(this, exception);
			}
		}
	}

	private void openConnectionAndStartStreaming() {
		// A new transcoder is made on each open; the gate registers as listener before start() so
		// no early callback is missed.
		connectionRunLoop = new MediaTranscoder(mimeType, url, null);
		connectionRunLoop.setListener(this);
		connectionRunLoop.start();
	}

	private void prepareEventListenerList() {
		eventListenerList = new ArrayList<IRadioStreamingEventListener>();
	}

	// ## END private methods

	// ##########################################
}
