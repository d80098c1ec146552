/*
 * Runs a bound service that plays the current station's stream on a VTPlayer, driven by Messenger
 * commands from clients. IncomingHandler turns each command into start, stop, pause, play or a
 * station update. Every change of mCurrentState goes through notifyAllStateChanged, which sends
 * the state to all registered clients and refreshes the status bar notification. Player callbacks
 * lead back into the same methods: onPrepared calls play and onError calls unableToPlay.
 * Subclasses supply the notification through getNotification, which onCreate calls before any
 * command can use it.
 */
package com.android.vtuner.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.android.vtuner.R;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.AudioFocusHelper;
import com.android.vtuner.utils.DebugLog;
import com.android.vtuner.utils.PlayerNotification;
import com.android.vtuner.utils.UrlBuilder;
import com.vtuner.vtp.VTPlayer;
import com.vtuner.vtp.VTPlayer.OnMetaDataListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackBaseService extends Service implements
        OnMetaDataListener, OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
        OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener {

    private static final String TAG = "PlaybackBaseService";

    /**
     * Only start() moves the service out of stopped, and only stop() returns it there.
     */
    private State mCurrentState = State.stopped;

    /**
     * Null until startPlayback creates it; releasePlayer sets it back to null, and stopPlayback
     * keeps it after a reset so it can be reused.
     */
    private VTPlayer mPlayer;
    private PlayerNotification mNotification;
    private AudioFocusHelper mAudioFocusHelper;

    /**
     * Overwritten field by field by MSG_STATION; its station URL is what startPlayback plays.
     */
    private Station mStation = new Station();

    public VTPlayer getPlayer() {
        return mPlayer;
    }

    public enum State {
        paused,
        playing,
        buffering,
        unableToPlay,
        stopped,
        starting,
    }

    /**
     * Registering the same Messenger twice adds it twice, and List.remove drops only one copy.
     */
    List<Messenger> mClients = new ArrayList<Messenger>(); // Keeps track of all current registered clients.
    /**
     * MSG_STATION and MSG_PLAYER_STATE are used in both directions: a received MSG_STATION sets
     * the station, while a sent one carries it; MSG_GET_STATION and MSG_PLAYER_STATE ask for the
     * outgoing form.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_START_PLAYBACK = 3;
    static final int MSG_STOP_PLAYBACK = 4;
    static final int MSG_PAUSE = 5;
    static final int MSG_PLAY = 6;
    static final int MSG_STATION = 7;
    static final int MSG_PLAYER_STATE = 8;
    static final int MSG_GET_STATION = 9;

    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Handler of incoming messages from clients.
     */
    class IncomingHandler extends Handler {
        /**
         * The Handler is built during service construction, so commands run on that thread's
         * Looper one at a time.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    DebugLog.v(TAG, "Message received: MSG_REGISTER_CLIENT");
                    mClients.add(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    DebugLog.v(TAG, "Message received: MSG_UNREGISTER_CLIENT");
                    mClients.remove(msg.replyTo);
                    break;
                case MSG_START_PLAYBACK:
                    DebugLog.v(TAG, "Message received: MSG_START_PLAYBACK");
                    start();
                    break;
				case MSG_STOP_PLAYBACK:
                    DebugLog.v(TAG, "Message received: MSG_STOP_PLAYBACK");
					stop();
                    break;
                case MSG_PAUSE:
                    DebugLog.v(TAG, "Message received: MSG_PAUSE");
                    pause();
                    break;
				case MSG_PLAY:
                    DebugLog.v(TAG, "Message received: MSG_PLAY");
					play();
                    break;
                // Only mStation changes here; playback is not restarted, and the new URL is used
                // on the next startPlayback.
                case MSG_STATION:
                    DebugLog.v(TAG, "Message received: MSG_STATION");
                    setStationData(msg.getData());
                    DebugLog.v(TAG, "Station received: " + String.valueOf(mStation));
                    break;
                case MSG_PLAYER_STATE:
                    DebugLog.v(TAG, "Message received: MSG_PLAYER_STATE");
                    // The reply goes to every registered client, not only to the sender.
                    sendMessageToClients(MSG_PLAYER_STATE);
                    break;
                case MSG_GET_STATION:
                    DebugLog.v(TAG, "Message received: MSG_GET_STATION");
                    sendMessageToClients(MSG_STATION);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * getNotification is called once; mNotification must be non-null, since start and
     * notifyStatusBar use it. Audio focus is requested here, when the service is created, and not
     * when playback starts.
     */
    @Override
    public void onCreate() {
        DebugLog.v(TAG, "service created");
        mNotification = getNotification();
        setAudioFocusHelper();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        DebugLog.v(TAG, "service started");
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    /**
     * Only audio focus and the player are released here; clients are not told about a state
     * change.
     */
    @Override
    public void onDestroy() {
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.abandonFocus();
        }

        releasePlayer();
        DebugLog.v(TAG, "service stopped");
        Log.e(TAG, "onDestroy() in service");
    }

    /**
     * Any state other than stopped is ignored. Clients see buffering before startForeground runs.
     * The stream then opens asynchronously, and onPrepared or onError later moves the state on.
     */
    public void start() {
        if (mCurrentState == State.stopped) {
            mCurrentState = State.buffering;
            notifyAllStateChanged(mCurrentState);
            startForeground(PlayerNotification.getNotificationId(), mNotification.getNotification());
            DebugLog.v(TAG, "player is starting");
            startPlayback();
        }
    }

    /**
     * Only MSG_STATION and MSG_PLAYER_STATE carry data; any other code is sent with an empty
     * Bundle.
     */
    private void sendMessageToClients(int message) {
        Message msg = Message.obtain();
        msg.what = message;
        switch (message) {
            case MSG_STATION:
                msg.setData(getStationData());
                break;
            case MSG_PLAYER_STATE:
                msg.setData(getStateData());
                DebugLog.v(TAG, "Sending message: MSG_PLAYER_STATE; state: " + mCurrentState.name());
                break;
        }

        // Each client gets its own copy of the Message. A client that throws a RemoteException is
        // removed, and later clients still get this message.
        for (int i = mClients.size() - 1; i >= 0; i--) {
            // Walking the list from the end means remove(i) shifts only entries that were already
            // sent to.
            try {
                mClients.get(i).send(Message.obtain(msg));
            } catch (RemoteException e) {
                e.printStackTrace();
                mClients.remove(i);
            }
        }
    }

    /**
     * Example: start() sets buffering, prepareAsync finishes, and onPrepared calls play, which
     * starts the player and sets playing. A playing or stopped service keeps its state, but the
     * state is still sent out at the end.
     */
    public void play () {
        if (mCurrentState == State.buffering || mCurrentState == State.paused) {
            if (mPlayer != null) {
                mPlayer.start();
                DebugLog.v(TAG, "player is playing");
                mCurrentState = State.playing;
            } else {
                Log.e(TAG, "Error, mPlayer is null");
            }
        } else if (mCurrentState == State.unableToPlay) {
            // This retries the whole open sequence with the current mStation; with a null URL,
            // startPlayback also sends a state, so clients get it twice.
            mCurrentState = State.buffering;
            startPlayback();
            DebugLog.v(TAG, "player is playing");
        }

        notifyAllStateChanged(mCurrentState);
    }

    private void notifyAllStateChanged(State state) {
        DebugLog.e(TAG, "player state: " + mCurrentState.name());
        sendMessageToClients(MSG_PLAYER_STATE);
        notifyStatusBar();
    }

    public void pause() {
        // Does nothing without a player. No state check is made.
        if (mPlayer == null) {
            return;
        }
        // Foreground status stays on while paused; only stop() removes it.
        mPlayer.pause();
        mCurrentState = State.paused;
        notifyAllStateChanged(mCurrentState);
        DebugLog.v(TAG, "player is paused");
    }

    /**
     * Works from any state. stopForeground(true) removes the foreground notification, and the
     * later stopped state cancels the status bar notification as well.
     */
    public void stop() {
        stopForeground(true);
        stopPlayback();
        mCurrentState = State.stopped;
        notifyAllStateChanged(mCurrentState);
        DebugLog.v(TAG, "player is stopped");
    }

    /**
     * The metadata and other empty callbacks do nothing here; subclasses may override them, since
     * they are public.
     */
    @Override
    public void onIntMetadata(VTPlayer mp, int type, int value) {
    }

    @Override
    public void onStringMetadata(VTPlayer mp, int type, String value) {
    }

    @Override
    public void onBinaryMetadata(VTPlayer mp, int type, byte[] data) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * Reached when prepareAsync from startPlayback succeeds; play() then moves buffering to
     * playing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        DebugLog.e(TAG, "VTPlayer prepared");
        play();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves info events unhandled.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DebugLog.e(TAG, "VTPlayer ERROR");
        unableToPlay();
        // Returning true marks the error as handled under the MediaPlayer listener contract.
        return true;
    }

    private void unableToPlay() {
        // The state is set before stopPlayback, so stopPlayback stops and resets the player
        // instead of releasing it, which keeps it for a retry from play().
        mCurrentState = State.unableToPlay;
        stopPlayback();
        DebugLog.v(TAG, "player is unable to play");
        notifyAllStateChanged(mCurrentState);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    private void createPlayer() {
        DebugLog.e(TAG, "VTPlayer StartPlayback");
        mPlayer = new VTPlayer();
        // Under the MediaPlayer contract, a partial wake lock keeps the CPU running during
        // playback.
        mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * Reuses an existing player, or creates one if there is none, and attaches the listeners again
     * each time. The player must be new or reset so that setDataSource is allowed. prepareAsync
     * returns at once; the outcome arrives in onPrepared or onError.
     */
    private void startPlayback()
    {
        if (mPlayer == null)
            createPlayer();

        mPlayer.setOnMetaDataListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnPreparedListener(this);

        String url = convertUrl(mStation.getStationUrl());
        // With a null URL nothing is prepared, and the player is unable to play.
        if(url != null) {
            Log.e(TAG,"Converted url : " + url) ;

            try {
                mPlayer.setDataSource(url);
                mPlayer.prepareAsync();
            }  catch (IOException e1) {
                e1.printStackTrace();
                DebugLog.e(TAG, "VTPlayer setDataSource exception");
                // unableToPlay sets the state and stops and resets the player, so play() can
                // retry.
                unableToPlay();
            }
        } else {
            // The state is still buffering here, so releasePlayer skips stop() and frees the
            // player, and a later retry creates a new one.
            releasePlayer();
            mCurrentState = State.unableToPlay;
            notifyAllStateChanged(mCurrentState);
        }
    }

    private void stopPlayback() {
        if (mPlayer != null) {
            // While buffering, the player may still be preparing, so it is released rather than
            // stopped; otherwise stop and reset return it to idle for reuse.
            if (mCurrentState == State.buffering) {
                releasePlayer();
            } else {
                mPlayer.stop();
                mPlayer.reset();
            }
        }
    }

    private String convertUrl(String stationUrl)
    {
        String convertedUrl = null;
        if (stationUrl == null)
        {
            DebugLog.e(TAG,"convertUrl: stationurl = null");
        }
        else if (stationUrl.startsWith("file://") )
        {
            convertedUrl = stationUrl.substring(7);
        }
        else
        {
            StringBuilder stationUrlBuilder = new StringBuilder(stationUrl);
            try
            {
                UrlBuilder ub = UrlBuilder.getInstance();
                if (stationUrlBuilder.indexOf("?") == -1)
                {
                    /* no ? in url, add one */
                    stationUrlBuilder.append("?");
                }
                stationUrlBuilder.append(ub.getStreamQuality(this));
                stationUrlBuilder.append(ub.getConnectionType(this));

                // For "...?ex45v=&id=1", startIndex is just past "ex45v=" and equals the index of
                // "&id", so the difference is 0. A missing "ex45v=" gives -1 + 6 = 5, so insertion
                // then happens only if "&id" sits at index 5.
                int startIndex = stationUrlBuilder.indexOf("ex45v=") + "ex45v=".length();
                int endIndex = stationUrlBuilder.indexOf("&id");
                if (endIndex - startIndex == 0)
                {
                    /* ex45v= is empty, put the MAC value */
                    StringBuilder sb = new StringBuilder(stationUrlBuilder.toString());
                    // The MAC value is read only after setRequestParameters(this) runs on the
                    // shared UrlBuilder instance.
                    ub.setRequestParameters(this);
                    sb.insert(startIndex, ub.getMacValue());
                    DebugLog.e(TAG,"Converted url: " + sb.toString());
                    convertedUrl = sb.toString();
                }
                else
                {
                    convertedUrl = stationUrlBuilder.toString();
                }
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
                DebugLog.e(TAG, "Exception " + e);
                // A NullPointerException in any UrlBuilder step returns the builder as it stands,
                // which may already hold the added "?" and some parameters.
                convertedUrl = stationUrlBuilder.toString();
            }
        }
        return convertedUrl;
    }

    /**
     * stop() is skipped while buffering, because the player was never prepared. Any exception from
     * stop is logged, and the finally block still releases the player and clears mPlayer.
     */
    private void releasePlayer() {
        DebugLog.e(TAG, "VTPlayer StopPlayback");
        if (mPlayer != null) {
            try {
                if (mCurrentState != State.buffering)
                    mPlayer.stop();
            } catch (Exception e1) {
                e1.printStackTrace();
                DebugLog.e(TAG, "Stop in illegal state");
            } finally {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /**
     * Buffering, playing and paused post a notification with the station name; unableToPlay and
     * stopped both cancel it; starting leaves it unchanged.
     */
    private void notifyStatusBar() {
        switch (mCurrentState) {
            case buffering:
                String contentTitle = getResources().getString(R.string.buffering_status_message_string);
                String tickerText = getResources().getString(R.string.buffering_status_bar_message_string);
                mNotification.notifyStatusBar(tickerText, contentTitle, mStation.getName());
                break;
            case playing:
                contentTitle = getResources().getString(R.string.playing_status_bar_message_string);
                tickerText = getResources().getString(R.string.playing_status_message_string);
                mNotification.notifyStatusBar(tickerText, contentTitle, mStation.getName());
                break;
            case paused:
                contentTitle = getResources().getString(R.string.paused_status_bar_message_string);
                tickerText = getResources().getString(R.string.paused_status_message_string);
                mNotification.notifyStatusBar(tickerText, contentTitle, mStation.getName());
                break;
            case unableToPlay:
                mNotification.cancelNotification();
            case stopped:
                mNotification.cancelNotification();
                break;
            default:
                break;
        }
    }

    /**
     * The keys must match those read in setStationData; this Bundle is the payload of an outgoing
     * MSG_STATION.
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
     * Every field is overwritten. Under Bundle rules, a missing key reads as null or false, so a
     * partial bundle clears the fields it leaves out.
     */
    private void setStationData(Bundle bundle){
        bundle.setClassLoader(getClassLoader());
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

    private Bundle getStateData(){
        Bundle bundle = new Bundle();
        // The key is State's fully qualified class name, and the value is the constant name, such
        // as "playing", which State.valueOf turns back into the enum.
        bundle.putString(State.class.getName(), mCurrentState.name());
        return bundle;
    }

    private void setAudioFocusHelper(){
        // The audio focus API starts at FROYO; below it the helper stays null, and onDestroy
        // checks for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAudioFocusHelper = new AudioFocusHelper(this.getApplicationContext(), this);
            mAudioFocusHelper.requestFocus();
        }
        else {
            mAudioFocusHelper = null;
        }
    }

    /**
     * Called once from onCreate; the result must be non-null, since start and notifyStatusBar use
     * it.
     */
    public abstract PlayerNotification getNotification();

    public State getCurrentState() {
        return mCurrentState;
    }

}
