/*
 * Bridges an AirPlay receiver into the audio core as an input source and keeps the AirPlayPE model
 * in step with what the receiver reports. doPreperation picks the published name, the local
 * address and the hardware address. After that, resume starts a LaunchThread that gets this object
 * as its IPcmPlayer. Through those callbacks the receiver hands over the AudioBuffer and pushes
 * volume, metadata, artwork and progress into the model, while the render path pulls one
 * interleaved stereo block from that buffer per call. pause and dispose stop the server on a
 * background thread, and stopThread triggers an asynchronous stop-and-restart unless the source is
 * paused.
 */
package com.melririx.airplayer.server.inputsource;

import android.content.Context;
import android.util.Base64;

import com.melririx.airplayer.server.rplay.AudioBuffer;
import com.melririx.airplayer.server.rplay.BonjourEmitter;
import com.melririx.airplayer.server.rplay.LaunchThread;
import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.inputsource.BaseAudioInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.commons.io.NetworkUtil;
import com.melririx.player.model.playlist.AirPlayPE;

import java.io.IOException;
import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirplayServerInputSource extends BaseAudioInputSource implements IPcmPlayer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AirplayServerInputSource.class);

    /**
     * Set once doPreperation succeeds; until then rendering writes nothing.
     */
    private boolean setup;
    private LaunchThread airplayServerThread;
    /**
     * True from startAirplay until stopAirplay; stops a second server thread from being launched.
     */
    private volatile boolean started = false;
    /**
     * Kept across a restart that leaves Bonjour running, so the next LaunchThread is given the
     * emitter that is still running.
     */
    private BonjourEmitter emitter = null;
    private AudioBuffer rPlayAudioBuffer;
    /**
     * Keeps more than one restart thread from being queued at once.
     */
    private volatile boolean restartScheduled = false;
    private byte[] hwAddr;
    private InetAddress inetAddress;
    private String name;
    private boolean paused = false;
    private AirPlayPE model;
    private Context ctx;
    private NetworkUtil network = new NetworkUtil();

    public AirplayServerInputSource(AirPlayPE model, Context ctx) {
        this.model = model;
        this.ctx = ctx;
    }

    @Override
    public void doSetPosition(float position) {
        // empty by design, setPosition is unsupported.
    }

    @Override
    public void renderBufferInternal(ASAudioBuffer audioBuffer,
                                        long timeCode) throws Exception {
        readNextBufferWithTimeCode(timeCode, audioBuffer);
    }

    @Override
    public void doPreperation() throws Exception {
        // Falls back to a fixed name when there is no model or it has no publish name.
        if(model != null && model.getPublishName() != null) {
            name = model.getPublishName();
        } else {
            name = "MELRIRIX";
        }

        NetworkUtil.Inet4AddressWithInterface intf = network.getLocalIpAddressPreferWifi(ctx);

        // Without a usable interface the preparation fails and setup stays false.
        if(intf == null) throw new Exception("Cannot register service: no WiFi Manager and other network information found.");
        hwAddr = intf.getNwInterface().getHardwareAddress();
        inetAddress = intf.getNwAddress();
        setup = true;
    }

    @Override
    public void pause() {
        LOGGER.debug("handle pause");
        paused = true;
        // Passes true so the emitter is stopped along with the server thread.
        stopAirplay(true);
        super.pause();
    }

    @Override
    public void resume() {
        LOGGER.debug("handle resume");
        paused = false;
        startAirplay();
        super.resume();
    }

    /**
     * Synchronized with stopAirplay so the started check and the thread creation cannot interleave
     * with a stop.
     */
    private synchronized void startAirplay() {
        if(!started) {
            started = true;

            airplayServerThread = new LaunchThread(name, this, hwAddr,
                    inetAddress, emitter, ctx);
            airplayServerThread.start();
        }
    }

    private void readNextBufferWithTimeCode(long timecode,
                                            ASAudioBuffer intoAudioBuffer) throws Exception {

        // Each early return leaves the audio buffer exactly as the caller passed it.
        if (!setup)
            return;

        if (getState() == IAudioInputSource.InputSourceState.state_endOfFile)
            return;

        if(rPlayAudioBuffer == null)
            return;

        // When no frame is available, the target buffer is left untouched.
        int [] buf = rPlayAudioBuffer.getNextFrame();

        if(buf != null) {
            int j = 0;

            // buf holds samples interleaved as left then right, so 2 × AS_FRAMES_PER_BUFFER ints
            // are read, and each is divided by IO_TO_AS_SCALE into a double.
            for(int i=0;i<AudioCore.AS_FRAMES_PER_BUFFER;i++) {
                double left = ((double)buf[j++])/AudioCore.IO_TO_AS_SCALE;
                double right = ((double)buf[j++])/AudioCore.IO_TO_AS_SCALE;
                intoAudioBuffer.put(left,right);
            }
        }
    }

    /**
     * Puts b1 in the high byte and ORs in b2; for example b1 = 1 and b2 = 2 give 256 | 2 = 258,
     * which is logged with its index.
     */
    public static int int2short(int index, int b1, int b2) {
        int res = (b1 << 8) | b2;

        LOGGER.debug(index + ":" + b1+","+b2+" = "+res);
        return res;
    }

    protected void endOfFileReached() {
        LOGGER.debug("end of file reached...");
        changeState(IAudioInputSource.InputSourceState.state_endOfFile);
    }

    @Override
    public boolean canSetPosition() {
        return false;
    }

    @Override
    public void dispose() {
        LOGGER.debug("dispose()");
        stopAirplay(true);
        super.dispose();
    }

    /**
     * Returns false if nothing was running. The flag and the buffer are cleared at once, so
     * rendering stops immediately, while the slower emitter and thread shutdown runs on its own
     * thread.
     */
    private synchronized boolean stopAirplay(final boolean stopBonjour) {
        LOGGER.debug("Stop airplay " + this.started);
        if (!this.started) {
            return false;
        }
        else {
            this.started = false;
            rPlayAudioBuffer = null;
            // Captured locally so the stopper acts on this thread even if a later start replaces
            // the field.
            final LaunchThread serverThread = airplayServerThread;
            Thread stopper = new Thread("AirplayServerStopperThread") {

                @Override
                public void run() {
                    if(serverThread != null) {
                        emitter = serverThread.getEmitter();
                        if(stopBonjour && emitter != null) {
                            try {
                                emitter.stop();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            emitter = null;
                        }
                        serverThread.stopThread();
                        synchronized (AirplayServerInputSource.this) {
                            // Clears the field only if no newer server thread was started in the
                            // meantime.
                            if (airplayServerThread == serverThread) {
                                airplayServerThread = null;
                            }
                        }
                        LOGGER.debug("Stop airplay DONE");
                    }
                }

            };
            stopper.start();
            return true;
        }
    }

    private void stopAndRestartAirplayAsync() {
        LOGGER.debug("Restart aiplay... " + restartScheduled);
        if(!restartScheduled) {
            restartScheduled = true;
            Thread restarter = new Thread("AirplayServerRestarterThread") {
                @Override
                public void run() {
                    LOGGER.debug("Stopping airplay...");
                    // Passes false so Bonjour keeps running and the restarted server reuses the
                    // emitter.
                    stopAirplay(false);
                    // Polls once a second until the stopper thread has cleared
                    // airplayServerThread, or a resume has started a new one.
                    while(airplayServerThread != null && !started) {
                        LOGGER.debug("Waiting until stopped...");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            LOGGER.error("ERROR SLEEPING...");
                        }
                    }
                    // Cleared before startAirplay, so a stopThread that arrives after this point
                    // can schedule another restart.
                    restartScheduled = false;
                    LOGGER.debug("Starting airplay...");
                    startAirplay();
                    LOGGER.debug("Restart done.");
                }
            };
            restarter.start();
        }
    }

    public void start() {
        LOGGER.debug("start() not implemented");
    }

    public void stopThread() {
        // Resets the now-playing fields once per disconnect, since connected is set to false here.
        if(model.isConnected()) {
            model.setConnected(false);
            model.setCurrentAlbum(null);
            model.setCurrentArtist(null);
            model.setCurrentArtwork(null);
            model.setCurrentTitle(null);
        }
        // While paused no restart is scheduled; resume calls startAirplay instead.
        if(!paused) {
            LOGGER.debug("stopThread - stopping + restarting airplay");
            stopAndRestartAirplayAsync();
        }
    }

    public void setVolume(double vol) {
        // Divides by 65536 and multiplies by 100, and the int cast truncates; for example 32768
        // gives 50.0 and then 50.
        vol = (vol / 65536.0d) * 100.0d;
        LOGGER.debug("setVolume: " + vol);
        model.setVolume((int) vol);
        LOGGER.debug("************************* " + model.getVolume());
    }

    public void setAudioBuffer(AudioBuffer rPlayAudioBuffer) {
        this.rPlayAudioBuffer = rPlayAudioBuffer;
        // Receiving a buffer marks the model as connected, and stopThread later undoes this.
        if (!model.isConnected()) {
            model.setConnected(true);
        }
    }

    public void setArtwork(byte[] artworkData) {
        LOGGER.debug("### setArtwork()");
        // Artwork is stored as Base64 text; the model is updated only when that text differs from
        // the current value.
        String artworkAsString = Base64.encodeToString(artworkData, Base64.DEFAULT);
        if(artworkAsString != null && !artworkAsString.equals(model.getCurrentArtwork())) {
            model.setCurrentArtwork(artworkAsString);
        }
    }

    public void setProgress(int totalSeconds, int currentSeconds) {
        LOGGER.debug("### setProgress() " + currentSeconds + " of " + totalSeconds);
        // Only values that changed are written to the model.
        if(model.getTotalProgress() != totalSeconds)
            model.setTotalProgress(totalSeconds);
        if(model.getCurrentProgress() != currentSeconds)
            model.setCurrentProgress(currentSeconds);
    }

    public void setInfo(String artist, String album, String track) {
        LOGGER.debug("### setInfo() " + artist + "/" + album + "/" + track);
        model.setCurrentArtist(artist);
        model.setCurrentAlbum(album);
        model.setCurrentTitle(track);
    }

}
