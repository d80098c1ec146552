/*
 * Adapts a Spotify SDK player into an audio input source by queueing the PCM it delivers and
 * handing it to the renderer. Preparation creates a ring buffer and a split buffer, asks the SDK
 * for a player, and then blocks on a monitor until a playback event or an error wakes it. The
 * inner audio controller turns each delivered block of shorts into little-endian bytes, cuts them
 * into fixed-size blocks through the split buffer and pushes those into the ring buffer, and
 * rendering pops from that ring buffer. The player field and the monitor are shared between the
 * SDK callbacks and the preparing and rendering callers.
 */
package com.melririx.spotify.inputsource;

import com.spotify.sdk.android.player.AudioController;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerNotificationCallback;
import com.spotify.sdk.android.player.PlayerState;
import com.spotify.sdk.android.player.Spotify;
import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.inputsource.BaseAudioInputSource;
import com.melririx.audio.core.inputsource.IAudioInputSource;
import com.melririx.audio.core.ringbuffer.RadioBuffer;
import com.melririx.audio.core.ringbuffer.RadioBufferFactory;
import com.melririx.commons.buffer.SplitBuffer;
import com.melririx.player.model.configuration.datasources.spotify.SpotifyTrack;
import com.melririx.spotify.SpotifyConnector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpotifyInputSource  extends BaseAudioInputSource 
{
	private static final Logger LOGGER = LoggerFactory.getLogger(SpotifyInputSource.class);

	/**
	 * Assigned only in onInitialized, so it stays null when initialization fails or has not
	 * finished yet; every use checks for null first.
	 */
	private Player player;
	private RadioBuffer buffer;
	private SplitBuffer splitBuffer;
	/**
	 * Monitor that doPreperation waits on and that the SDK callbacks notify.
	 */
	private Object initSemaphor=new Object();
	private SpotifyTrack track;
	
	/**
	 * Scratch block of AudioCore.AS_BUFFER_SIZE bytes, filled from the split buffer and then
	 * pushed into the ring buffer.
	 */
	private byte[] ioBuffer = new byte[AudioCore.AS_BUFFER_SIZE];
	
	public SpotifyInputSource(SpotifyTrack track)
	{
		this.track=track;
	}

	/**
	 * Does nothing, so a requested position is ignored.
	 */
	@Override
	public void doSetPosition(float timeInSeconds)
	{
	}

	@Override
	public void renderBufferInternal(ASAudioBuffer audioBuffer, long timeOfNextSampleToRender) throws Exception
	{
		readNextBufferWithTimeCode(timeOfNextSampleToRender, audioBuffer);		
	}
	
	private void readNextBufferWithTimeCode(long timeOfNextSampleToRender, ASAudioBuffer intoAudioBuffer) throws Exception
	{
		// Before the player is initialized, or once end of file has been reached, nothing is
		// popped and the audio buffer is left as it was passed in.
		if(player!= null && player.isInitialized() && getState()!=IAudioInputSource.InputSourceState.state_endOfFile)
		{
			buffer.popToAudioBuffer(intoAudioBuffer);
		}
	}

	protected void endOfFileReached()
	{
		changeState(IAudioInputSource.InputSourceState.state_endOfFile);
	}	
		
	@Override
	public void doPreperation() throws Exception
	{
		// Both buffers exist before the player is requested, so audio delivered from the first
		// callback has somewhere to go.
		buffer = RadioBufferFactory.createRadioBuffer();
		splitBuffer=new SplitBuffer(65535);
		
		createPlayer();
		// Blocks the preparing thread for up to 30 seconds. It is woken by a TRACK_CHANGED
		// playback event or by an initialization or playback error.
		synchronized (initSemaphor)
		{
			// If onInitialized has already assigned the player, the wait is skipped.
			if(player==null)
				initSemaphor.wait(30000L);
		}
		// A null player here means an initialization error or a timeout. A playback error after
		// initialization leaves the player set, so it shows up only as the failed state.
		if(player==null)
			throw new Exception("Player initialization failed.");
	}
	
	@Override
	public void pause()
	{
		if(player!=null)
			player.pause();
		super.pause();
	}

	@Override
	public void resume()
	{
		if(player!=null)
			player.resume();
		super.resume();
	}
	
	@Override
	public void dispose()
	{
		LOGGER.debug("dispose()");
		// Only a created player has a callback to remove; destroyPlayer gets the same owner
		// reference that getPlayer was given.
		if(player!=null)
		{
			player.removePlayerNotificationCallback(playerNotificationCallback);
			LOGGER.debug("destoryPlayer() start");
			Spotify.destroyPlayer(this);
			LOGGER.debug("destoryPlayer() end");
		}
		super.dispose();
	}
	
	private PlayerNotificationCallback playerNotificationCallback=new PlayerNotificationCallback() {

        @Override
        public void onPlaybackEvent(EventType eventType, PlayerState playerState) 
        {
        	LOGGER.debug("onPlaybackEvent():"+eventType+", playing:"+playerState.playing);            
            switch (eventType) 
            {
                case TRACK_CHANGED:
                	// Wakes doPreperation once the requested track has been loaded.
                	preparationFinished();
                	break;
                case END_OF_CONTEXT:
                	endOfFileReached();
                	break;
                default:
                	break;
            }
        }

        @Override
        public void onPlaybackError(ErrorType errorType, String errorDetails) 
        {
            LOGGER.error("Playback error:"+errorType+", message:"+errorDetails);
            // The failed state is set before the wake-up, so the preparing caller already sees it.
            changeState(IAudioInputSource.InputSourceState.state_failed);
            preparationFinished();
        }
    };
    
    private void createPlayer() throws Exception
    {    	
    	Config config=SpotifyConnector.getInstance(null).getConfig();
    	    	 
        MelririxAudioController ac=new MelririxAudioController();
        
        com.spotify.sdk.android.player.Player.Builder builder=new Player.Builder(config);
        builder.setAudioController(ac);
        
        // This source is passed as the owner reference that dispose later hands to destroyPlayer.
        Spotify.getPlayer(builder, this,new Player.InitializationObserver() 
		{			
			@Override
			public void onInitialized(Player player) 
			{
				LOGGER.debug(this+"onInitialized() ");
				// listen on playback
				player.addPlayerNotificationCallback(playerNotificationCallback);
				// The player is assigned before play is called, so it is already visible when any
				// event caused by play arrives.
				SpotifyInputSource.this.player=player;
				// play song
				player.play(track.getLink());
			}
			
			@Override
			public void onError(Throwable t) 
			{
				LOGGER.error("Spotify-Player initialization error.",t);		
				synchronized (initSemaphor)
				{					
					// Notifies without assigning the player, so doPreperation ends by throwing.
					initSemaphor.notify();	
				}
			}
		});
    }
    
    private void preparationFinished()
    {
    	synchronized (initSemaphor)
		{					
			initSemaphor.notify();	
		}
    }
	
	private class MelririxAudioController implements AudioController
	{
		@Override
		public int onAudioDataDelivered(short[] frames, int numFrames, int sampleRate, int channels) 
		{
			// Two bytes per short: for example, 1024 shorts are copied into a 2048-byte
			// little-endian array.
			byte[] bytes=new byte[numFrames*2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(frames,0,numFrames);
            splitBuffer.push(bytes);
            // Pops ioBuffer-sized blocks for as long as pop reports that one was filled.
            while(splitBuffer.pop(ioBuffer))
			{
				buffer.pushIOBuffer(ioBuffer);
			}	
            // Reporting numFrames tells the SDK that every delivered frame was consumed.
            return numFrames;
		}

		@Override
		public void onAudioFlush() 
		{
			LOGGER.debug("AudioController.onAudioDataFlush()");			
		}

		@Override
		public void onAudioPaused() 
		{
			LOGGER.debug("AudioController.onAudioPaused()");			
		}

		@Override
		public void onAudioResumed() 
		{
			LOGGER.debug("AudioController.onAudioResumed()");			
		}

		@Override
		public void start() 
		{
			LOGGER.debug("AudioController.start()");			
		}

		@Override
		public void stop() 
		{
			LOGGER.debug("AudioController.stop()");			
		}		
	}
}
