/*
 * Client side of a Messenger link to a playback service: it sends commands and the current
 * station, and keeps the state and station that the service reports back. A subclass supplies
 * doBindService, and nothing is sent until mConnection's onServiceConnected stores the service
 * Messenger and sets mIsBound. On connection the client registers itself, notifies the callback,
 * then asks for the player state and the station. IncomingHandler writes replies into
 * mCurrentState or mStation and then tells the callback or the state listeners. Station data
 * crosses the process boundary as a Bundle with fixed string keys, which must match the keys the
 * service uses.
 */
package com.android.vtuner.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.android.vtuner.data.Station;
import com.android.vtuner.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackBaseServiceBinder {


	private static final String TAG = "PlaybackBaseServiceBinder";
	
	public static interface PlaybackServiceBinderCallback {
		public void onPlaybackServiceConnected();
		public void onStationReceived();
	}
	
	/**
	 * Cleared by close() when the service disconnects, so no connection or station callbacks fire
	 * after that, even if the service connects again.
	 */
	private PlaybackServiceBinderCallback mCallback;
	
	
	/** Messenger for communication */
	private Messenger mService = null;
	/** Flag denoting connection to Service */
	private boolean mIsBound;
    /**
     * Stays stopped until the first MSG_PLAYER_STATE reply overwrites it.
     */
    private PlaybackBaseService.State mCurrentState = PlaybackBaseService.State.stopped;
    /**
     * Incoming station data is written into this object field by field, so a Station passed to
     * setStation or returned by getStation changes in place.
     */
    private Station mStation = new Station();	    
    /** Target we publish for clients to send messages to IncomingHandler. */
	private final Messenger mMessenger = new Messenger(new IncomingHandler());
	
	protected Context mContext;
	
	public PlaybackBaseServiceBinder(Context context, PlaybackServiceBinderCallback callback){
		mContext = context;
		this.mCallback = callback;
	}
	
	
	
	/**
	 * Built in a field initializer, so it runs on the looper of the thread that constructs this
	 * binder, and that thread needs a Looper. MSG_STATION and MSG_PLAYER_STATE must match what the service sends
	 * back.
	 */
	class IncomingHandler extends Handler {				
	    @Override
	    public void handleMessage(Message msg) {
	        // Any code other than these two goes to the default Handler handling and is otherwise
	        // ignored.
	        switch (msg.what) {
	            case PlaybackBaseService.MSG_STATION: // station data
	            	setStationData(msg.getData());
	            	if(mCallback!=null)
	            		mCallback.onStationReceived();
	                break;
	            case PlaybackBaseService.MSG_PLAYER_STATE: // current state
	            	setStateData(msg.getData());
	            	// Listeners are told only after mCurrentState is replaced, so getCurrentState
	            	// inside a listener already returns the new value.
	            	notifyAllStateChanged();
	            	break;
	            default:
	                super.handleMessage(msg);
	        }
	    }
	}
	
	/**
	 * ArrayList allows duplicates, so a listener added twice gets two calls per change, and one
	 * removal takes out only the first copy.
	 */
	private List<OnStateChangedListener> mListeners = new ArrayList<OnStateChangedListener>();
	
	public abstract void doBindService();
	
	public void addOnStateChangedListener(OnStateChangedListener listener){
		mListeners.add(listener);
	}
	
	public boolean removeOnStateChangedListener(OnStateChangedListener listener){
		return mListeners.remove(listener);
	}
	
	public PlaybackBaseService.State getCurrentState(){
		return mCurrentState;
	}
	
    /**
     * Class for interacting with the main interface of the service.
     */
	protected ServiceConnection mConnection = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder service) {
	        
	    	Log.i(TAG, "onServiceConnected");
	        // Both mService and mIsBound must be set before the sends below, because
	        // sendMessageToService drops everything until both are set.
	        mService = new Messenger(service);
	        mIsBound = true;
            // Registration comes before the state and station requests, so the service already
            // knows this client when it answers them.
            sendMessageToService(PlaybackBaseService.MSG_REGISTER_CLIENT);

	        //Notify about service connection
	        if(mCallback!=null)
	        	mCallback.onPlaybackServiceConnected();
	        
            // The answers arrive later through IncomingHandler, not as results of these calls.
            sendMessageToService(PlaybackBaseService.MSG_PLAYER_STATE);
            sendMessageToService(PlaybackBaseService.MSG_GET_STATION);	        
	    }
	
	    public void onServiceDisconnected(ComponentName className) {
	    	Log.i(TAG, "onServiceDisconnected");
    		Log.e(TAG, "mConnection.onServiceDisconnected()");
	        // mIsBound stays true here, so later sends are dropped because mService is null, while
	        // doUnbindService still unregisters and unbinds.
	        mService = null;
	        close();
	    }
	};
	
	public void start(){
		sendMessageToService(PlaybackBaseService.MSG_START_PLAYBACK);
		// Asks for the station again right after starting, so the local copy is refreshed from the
		// service.
		sendMessageToService(PlaybackBaseService.MSG_GET_STATION);
	}
	
	public void stop(){
		sendMessageToService(PlaybackBaseService.MSG_STOP_PLAYBACK);
		
	}
	
	public void pause(){
		sendMessageToService(PlaybackBaseService.MSG_PAUSE);
	}	
	
	public void play(){
		sendMessageToService(PlaybackBaseService.MSG_PLAY);
	}

	public static interface OnStateChangedListener{
		void onStateChanged(PlaybackBaseService.State currentState);
	} 
	
	private void notifyAllStateChanged() {
		// A listener must not add or remove listeners inside onStateChanged, because changing the
		// list during this loop throws ConcurrentModificationException.
		for(OnStateChangedListener listener : mListeners){
			listener.onStateChanged(mCurrentState);
		}
	}		
    
    /**
     * The station is stored before sending because the MSG_STATION payload is read from mStation. While
     * unbound, it is only stored locally.
     */
    public void setStation(Station station){
    	this.mStation = station;
    	sendMessageToService(PlaybackBaseService.MSG_STATION);
    }
    
    public Station getStation(){
    	return mStation;
    }
    
	/**
	 * Only the connection callback is cleared; state listeners stay registered.
	 */
	private void close() {
		this.mCallback = null;
	}    

	public void doUnbindService() {
        // mIsBound is set only in onServiceConnected, so calling this before connecting, or a
        // second time, does nothing.
        if (mIsBound) {
    		Log.e(TAG, "doUnbindService(), mIsBound = true");
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            sendMessageToService(PlaybackBaseService.MSG_UNREGISTER_CLIENT);
            // Detach our existing connection.
            mContext.unbindService(mConnection);
            // After this, every send is dropped until the service connects again.
            mIsBound = false;
        }
    }
	
    private void sendMessageToService(int code) {
        // When unbound the command is dropped silently, with no queue and no error.
        if (mIsBound && mService != null) {
            Message msg = Message.obtain(null, code);
            // Every message carries this client's Messenger so the service can reply to
            // IncomingHandler.
            msg.replyTo = mMessenger;
            switch (code) {
            // Only MSG_STATION carries a payload; every other command is sent as a bare code.
            case PlaybackBaseService.MSG_STATION: // station data goes along with the message
            	msg.setData(getStationData());
            	break;
            }
            try {
                mService.send(msg);
            } 
            catch (RemoteException e) {
            	// The message is lost and not retried; callers get no sign that it failed.
            	DebugLog.e(TAG, "Exception: "+e);
                // There is nothing special we need to do if the service has crashed.
            	e.printStackTrace();
            }
        }
    }

    /**
     * Puts 19 values in a Bundle; setStationData reads the same 19 keys back, so a key renamed on
     * one side must be renamed on the other and in the service.
     */
    private Bundle getStationData(){
    	Bundle bundle = new Bundle();
    	
    	bundle.putString("Bookmark", mStation.getBookmark());
    	bundle.putString("Description", mStation.getDescription());
    	bundle.putString("Format", mStation.getFormat());
    	bundle.putString("Location", mStation.getLocation());
    	bundle.putString("Name", mStation.getName());
    	bundle.putString("StationId", mStation.getStationId());
    	bundle.putString("StationLocation", mStation.getStationLocation());
    	bundle.putString("StationLogo", mStation.getStationLogo());
    	bundle.putString("StationUrl", mStation.getStationUrl());
    	bundle.putString("WebsiteUrl", mStation.getWebsiteUrl());
    	bundle.putBoolean("hasSchedule", mStation.hasSchedule());
    	bundle.putBoolean("hasPodcast", mStation.hasPodcast());
    	bundle.putString("podcastsUrl", mStation.getPodcastsUrl());
    	bundle.putBoolean("isSponsored", mStation.isSponsored());
    	bundle.putString("LogoPl", mStation.getPlayerLogo());
    	bundle.putString("SocialTw", mStation.getTwitterUrl());
    	bundle.putString("SocialFb", mStation.getFacebookUrl());
    	bundle.putBoolean("isShowEpisode", mStation.isShowEpisode());
    	bundle.putString("moreFromNetwork", mStation.getMoreFromNetworkUrl());
    	
    	return bundle;
    }
    
	/**
	 * Formats a station Bundle as label and value text; moreFromNetwork is not included.
	 */
	private String getBundleString(Bundle bundle){
    	String out = "";
    	out += "Bookmark: "+bundle.getString("Bookmark")+"\n";
    	out += "Description: "+bundle.getString("Description")+"\n";
    	out += "Format: "+bundle.getString("Format")+"\n";
    	out += "Location: "+bundle.getString("Location")+"\n";
    	out += "Name: "+bundle.getString("Name")+"\n";
    	out += "StationId: "+bundle.getString("StationId")+"\n";
    	out += "StationLocation: "+bundle.getString("StationLocation")+"\n";
    	out += "StationLogo: "+bundle.getString("StationLogo")+"\n";
    	out += "StationUrl: "+bundle.getString("StationUrl")+"\n";
    	out += "WebsiteUrl: "+bundle.getString("WebsiteUrl")+"\n";
    	out += "hasSchedule: "+bundle.getBoolean("hasSchedule")+"\n";
    	out += "hasPodcast: "+bundle.getBoolean("hasPodcast")+"\n";
    	out += "podcastsUrl: "+bundle.getString("podcastsUrl")+"\n";
    	out += "isSponsored: "+bundle.getBoolean("isSponsored");
    	out += "LogoPl: "+bundle.getString("LogoPl");
    	out += "SocialTw: "+bundle.getString("SocialTw");
    	out += "SocialFb: "+bundle.getString("SocialFb");
    	out += "isShowEpisode: "+bundle.getBoolean("isShowEpisode");
    	
    	return out;
    }
    
    private void setStationData(Bundle bundle){
    	// The class loader is set before any value is read from a Bundle that arrived from the
    	// service.
    	bundle.setClassLoader(mContext.getClassLoader());
    	// A key missing from the Bundle gives null for strings and false for booleans, and that
    	// value overwrites the current field.
    	mStation.setBookmark(bundle.getString("Bookmark"));
    	mStation.setDescription(bundle.getString("Description"));
    	mStation.setFormat(bundle.getString("Format"));
    	mStation.setLocation(bundle.getString("Location"));
    	mStation.setName(bundle.getString("Name"));
    	mStation.setStationId(bundle.getString("StationId"));
    	mStation.setStationLocation(bundle.getString("StationLocation"));
    	mStation.setStationLogo(bundle.getString("StationLogo"));
    	mStation.setStationUrl(bundle.getString("StationUrl"));
    	mStation.setWebsiteUrl(bundle.getString("WebsiteUrl"));
    	mStation.setSchedule(bundle.getBoolean("hasSchedule"));
    	mStation.setHasPodcast(bundle.getBoolean("hasPodcast"));
    	mStation.setPodcastsUrl(bundle.getString("podcastsUrl"));
    	mStation.setSponsored(bundle.getBoolean("isSponsored"));
    	mStation.setPlayerLogo(bundle.getString("LogoPl"));
    	mStation.setTwitterUrl(bundle.getString("SocialTw"));
    	mStation.setFacebookUrl(bundle.getString("SocialFb"));    	
    	mStation.setIsShowEpisode(bundle.getBoolean("isShowEpisode"));    	
    	mStation.setMoreFromNetworkUrl(bundle.getString("moreFromNetwork"));
    }
    
    private void setStateData(Bundle bundle){
    	// The state is stored under the enum class's full name, and its value must be an exact
    	// constant name: an unknown name makes Enum.valueOf throw IllegalArgumentException, and a
    	// missing key throws NullPointerException.
    	mCurrentState = Enum.valueOf(PlaybackBaseService.State.class, bundle.getString(PlaybackBaseService.State.class.getName()));
    }
}
