/*
 * Plays an internet radio stream as an audio input source, through a RadioGate that fills a
 * RadioBuffer and renders into the player's audio buffers. doPreperation must run before
 * rendering, pausing or resuming, because it resolves the stream URL and creates the gate. The
 * gate then calls back here with buffer and end-of-stream events. An empty buffer sets the
 * wait-for-data flag, while a stable buffer clears it and resets the reconnect count. An ended
 * stream triggers a delayed reconnect that gives up by pausing after a limit. The reconnect count
 * is incremented and checked under this object's lock.
 */
package com.melririx.radio.inputsource;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.codec.IDecoder;
import com.melririx.audio.core.codec.MimeType;
import com.melririx.audio.core.inputsource.BaseAudioInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.ringbuffer.RadioBuffer;
import com.melririx.audio.core.ringbuffer.RadioBufferFactory;
import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.knx.KnxConfiguration;
import com.melririx.player.model.playlist.RadioPE;
import com.melririx.radio.inputsource.shoutcast.ShoutCastUrlStreamHandler;
import com.melririx.radio.playlist.StreamUrlExtractor;
import com.melririx.radio.streaming.IRadioStreamingEventListener;
import com.melririx.radio.streaming.RadioGate;

import de.allevel.fxl.modeling.ModelPart;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadioInputSource extends BaseAudioInputSource implements IRadioStreamingEventListener {

    private final static Logger LOGGER = LoggerFactory.getLogger(RadioInputSource.class);
    private String url;
    private RadioGate gate;
    private RadioBuffer buffer;
    private RadioPE theRadioPe;

    static {
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a
        // second call, so failure is logged instead of propagated. When it succeeds, icy URLs open
        // through ShoutCastUrlStreamHandler, and returning null leaves every other protocol to the
        // default handlers.
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {

                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    if ("icy".equals(protocol)) {
                        return new ShoutCastUrlStreamHandler();
                    }
                    return null;
                }
            });

        } catch (Throwable t) {
            LOGGER.warn("Cannot set the URLStreamHandler." + t.getMessage());
        }
    }

    public RadioInputSource(String url, RadioPE radioPlaylistEntry) {
        this.url = url;
        theRadioPe = radioPlaylistEntry;
        buffer = RadioBufferFactory.createRadioBuffer();
        resetReconnectCounter();
    }

    @Override
    public void renderBufferInternal(ASAudioBuffer audioBuffer, long timecode) {
        gate.renderToAudioBuffer(audioBuffer);
    }

    @Override
    public void doPreperation() throws Exception {
        StreamUrlExtractor urlExtractor = new StreamUrlExtractor(url);
        // extractStreamUrl falls back to the URL it was given when the response body is empty, so
        // this check only fails if that original URL was null or empty.
        url = urlExtractor.extractStreamUrl();
        if (url == null || url.isEmpty()) {
            throw new Exception("Cannot determine the stream url, maybe the network connection is down.");
        }

        MimeType type;
        // Only the exact value "AAC" selects AAC; any other value, including null, decodes as MP3.
        if ("AAC".equals(theRadioPe.getMimeType())) {
            type = MimeType.AAC;
        } else {
            type = MimeType.MP3;
        }
        LOGGER.debug("MimeType:" + theRadioPe.getMimeType() + "->" + type);
        gate = new RadioGate(type, url, buffer);
        gate.addStreamingEventListener(this);
    }

    @Override
    public void doSetPosition(float position) {
        // this operation is not supported for radio
        throw new RuntimeException("Radio does not support position!");
    }

    @Override
    public void pause() {
        LOGGER.debug("pause()");
        super.pause();
        // Needs the gate created in doPreperation; the base state pauses first, then the gate
        // stops streaming.
        gate.close();
    }

    @Override
    public void resume() {
        LOGGER.debug("resume()");
        // Reverse of pause: the gate starts streaming before the base state resumes.
        gate.open();
        super.resume();
    }

    @Override
    public void dispose() {
        LOGGER.debug("dispose()");
        // destroyGate swallows its own exceptions, so the base dispose still runs.
        destroyGate();
        super.dispose();
    }

    @Override
    public void radioGateReceivedData(RadioGate gate, byte[] data) {
        // data arrived
    }

    @Override
    public void radioGateDidFinishStreaming(RadioGate gate, IDecoder.DecoderState state) {
        LOGGER.debug("radioGateDidFinishStreaming() state:" + state);
        // Blocks the calling thread for the 500 ms reconnect delay.
        tryToReconnectOrStop(state);
    }

    @Override
    public void radioGateBufferIsEmpty(RadioGate gate) {
        // Only marks the source as waiting; reconnects are driven by finish events, not by an
        // empty buffer.
        setWaitForNewData(true);
    }

    @Override
    public void radioGateBufferIsStable(RadioGate gate) {
        setWaitForNewData(false);
        // A stable buffer means the connection recovered, so later failures start counting from
        // zero again.
        resetReconnectCounter();
    }

    @Override
    public void radioGateHadException(RadioGate radioGate, Exception ex) {
        LOGGER.debug("radioGateHadException()");
        // An exception gets no reconnect attempt: the entry is flagged unavailable and the source
        // fails.
        theRadioPe.setNotifyUnavailable(true);
        changeState(IAudioInputSource.InputSourceState.state_failed);
    }

    private void tryToReconnectOrStop(IDecoder.DecoderState state) {
        // wait briefly before reconnecting
        try {
            Thread.sleep(500);
        } catch (Exception ex) {
            LOGGER.error("Can not sleep.", ex);
        }

        synchronized (this) {
            incReconnectCounter();
            if (tooMuchReconnectTries()) {
                LOGGER.warn("too much reconnect. pausing radio source.");
                theRadioPe.setNotifyUnavailable(true);
                pause();
            } else if (getState() == IAudioInputSource.InputSourceState.state_playing) {

                if (state == IDecoder.DecoderState.ENDED_WITH_ICY_ERROR) {
                    url = url.replace("http://", "icy://");
                    gate.setUrl(url);
                }

                LOGGER.debug("RADIO: try to reconnect to url :'" + url + "'");
                gate.open();
            }
        }

    }

    private void resetReconnectCounter() {
        reconnectCounter = 0;
    }

    /**
     * Consecutive reconnect attempts since construction or the last stable buffer.
     */
    int reconnectCounter;

    private void incReconnectCounter() {
        reconnectCounter++;
    }

    /**
     * With KNX enabled in the AirSuite configuration, the first end already stops (counter 1 > 0).
     * Otherwise three reconnects are allowed and the fourth end pauses (4 > 3). Entries whose root
     * is not an AirSuite use the default limit.
     */
    private boolean tooMuchReconnectTries() {
        ModelPart root = theRadioPe.get_RootPart();
        if (root instanceof AirSuite) {
            KnxConfiguration knxConfig = ((AirSuite) root).getConfiguration().getKnxConfiguration();
            if (knxConfig != null && knxConfig.isEnabled()) {
                return reconnectCounter > 0;
            }
        }
        return reconnectCounter > 3;
    }

    private void destroyGate() {
        if (gate != null) {
            try {
                gate.removeStreamingEventListener(this);
                gate.close();
                gate = null;
            } catch (Exception ex) {
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RadioGate getGate() {
        return gate;
    }

    public void setGate(RadioGate gate) {
        this.gate = gate;
    }

    public RadioBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(RadioBuffer buffer) {
        this.buffer = buffer;
    }
}
