/*
 * Decodes a stream by driving an ExoDecoderPlayer rather than by being pulled: prepare registers
 * for audio-capability changes and builds and starts the player, which hands decoded bytes to the
 * TranscodingListener it was given. The player's state and error callbacks land here and move the
 * decoder once from RUNNING to an end state, which callers poll through hasData and getEnded. A
 * change in audio capabilities rebuilds the player at the saved position, and releaseAll releases
 * it and unregisters the receiver.
 */
package com.melririx.audio.core.codec.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;
import com.melririx.audio.core.codec.IDecoder;
import com.melririx.audio.core.codec.TranscodingListener;

import java.io.EOFException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExoDecoder implements IDecoder, AudioCapabilitiesReceiver.Listener, ExoDecoderPlayer.Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExoDecoder.class);

    public static final boolean LOG_EVENTS = false;

    private Context context;

    private Uri contentUri;
    private int contentType;

    private ExoDecoderPlayer player;
    private EventLogger eventLogger;

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private AudioCapabilities audioCapabilities;

    private boolean playerNeedsPrepare;
    private long playerPosition;
    
    /**
     * Starts RUNNING and changes at most once, through finishDecoding.
     */
    private DecoderState state = DecoderState.RUNNING;

	private TranscodingListener transcondingListener;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * Only the URI and settings are stored here; no player exists until prepare.
     */
    public ExoDecoder(int contentType, String contentUri, Context context, TranscodingListener transcodingListener) {
        this.contentUri = Uri.parse(contentUri);
        this.context = context;
        this.contentType = contentType;
        this.transcondingListener = transcodingListener;
        this.audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this.context, this);
    }

    private void preparePlayer(boolean playWhenReady) {
        // A player is built only when none exists, and it resumes from playerPosition, which is
        // zero at first and the saved position after a release.
        if (player == null) {
            player = new ExoDecoderPlayer(getRendererBuilder(), this.transcondingListener);
            player.addListener(this);
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;
        }

        // prepare runs for a new player and again after onError has set the flag.
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }

        //TODO: check this if it's really needed,
        // the controller for the playback??
        player.setSurface(null);
        player.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is saved before release so that the next preparePlayer seeks back to
            // it.
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            if (eventLogger != null) {
                eventLogger.endSession();
                eventLogger = null;
            }
        }
    }

    private ExoDecoderPlayer.RendererBuilder getRendererBuilder() {
        // The user agent built here is passed to whichever renderer builder is chosen.
        String userAgent = Util.getUserAgent(context, "MelririxPlayer");
        ExoDecoderPlayer.RendererBuilder builder;
        // Only TYPE_HLS and TYPE_OTHER have builders; TYPE_DASH, TYPE_SS or any other value throws
        // IllegalStateException when the player is built.
        switch (contentType) {
            case TYPE_HLS:
                builder = new HlsRendererBuilder(context, userAgent, contentUri.toString());
                break;
            case TYPE_OTHER:
                builder =  new ExtractorRendererBuilder(context, userAgent, contentUri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return builder;
    }


    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // The player is rebuilt only if one exists, carrying over its position, play-when-ready
        // and backgrounded settings.
        if (player != null) {
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            releasePlayer();
            preparePlayer(playWhenReady);
            player.setBackgrounded(backgrounded);
        }
    }

    @Override
    public void prepare() throws Exception {
        audioCapabilitiesReceiver.register();
        preparePlayer(true);
    }

    @Override
    public byte[] decode() throws Exception {
        // Bytes arrive through the listener callbacks instead, so pulling a frame is not
        // supported.
        throw new RuntimeException("Not supported");
    }

    @Override
    public void releaseAll() {
        releasePlayer();
        audioCapabilitiesReceiver.unregister();
    }

    @Override
    public boolean hasData() {
        // hasData stays true until the first end state is recorded.
        return state == DecoderState.RUNNING;
    }

    // ExoDecoderPlayer.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // STATE_IDLE and STATE_ENDED both end decoding. Because finishDecoding keeps the first end state, a
        // later state or error cannot replace it.
        switch (playbackState){
        	case ExoDecoderPlayer.STATE_IDLE:
        		finishDecoding(DecoderState.ENDED);
        		break;
        	case ExoDecoderPlayer.STATE_READY:
        		long duration = player.getDuration();
            	
                if (duration != -1) {
                    String.valueOf(duration);
                }
        		break;
        	case ExoDecoderPlayer.STATE_ENDED:
        		finishDecoding(DecoderState.ENDED);
        		break;
        	default:
        		break;
        }
     
    }

    @Override
    public void onError(Exception e) {
    	// An ExoPlaybackException caused by EOFException counts as end of file and is not logged
    	// as an error.
    	boolean eof = false; 
    	
    	if(e instanceof ExoPlaybackException){
    		ExoPlaybackException epe = (ExoPlaybackException) e;
    		if (epe.getCause() instanceof EOFException) {
                eof = true; 
            }
    	}
    	
    	boolean isIcy = isIcyProtocolError(e);
        if (isIcy) {
            LOGGER.debug("Need to fall back to ICY protocol.");
        }
    	
        if (!eof && !isIcy) {
        	LOGGER.error("onError()", e);
		}
     
        boolean unsupportedDrm = e instanceof UnsupportedDrmException;
        
        // The next preparePlayer call will prepare the player again.
        playerNeedsPrepare = true;
        
        // An ICY error records ENDED_WITH_ICY_ERROR and any other error ENDED_WITH_ERROR, unless
        // an end state is already set.
        if(isIcy){
        	finishDecoding(DecoderState.ENDED_WITH_ICY_ERROR);
        }else{
        	 finishDecoding(DecoderState.ENDED_WITH_ERROR);
        }
     
    }

    private boolean isIcyProtocolError(Exception ex) {
        // The whole printed stack trace, including any causes, is searched for the case-sensitive
        // text ICY, so a match in any message or class name counts.
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        ex.printStackTrace(pWriter);
        String strStackTrace = sWriter.toString();

        return strStackTrace.toString().contains("ICY");
    }

    /**
     * Video size changes are ignored.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
        float pixelWidthHeightRatio) {
      
    }

	private void finishDecoding(DecoderState end) {
		if(state != DecoderState.RUNNING){
			return;
		}
		
		LOGGER.debug("Finishdecoding:"+end);
		this.state = end;
	}

	@Override
	public DecoderState getEnded() {
		return this.state;
	}
	
}
