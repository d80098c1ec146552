// Stand-in for the class of the same name of the Spotify Android SDK player (not served by Maven
// Central). A plain stand-in: the streaming service can't be had, so the player takes the calls and
// reports them to its callbacks but delivers no audio.
package com.spotify.sdk.android.player;

public interface PlayerNotificationCallback {
    enum EventType {
        PLAY, PAUSE, TRACK_CHANGED, END_OF_CONTEXT
    }

    enum ErrorType {
        ERROR_PLAYBACK
    }

    void onPlaybackEvent(EventType eventType, PlayerState playerState);

    void onPlaybackError(ErrorType errorType, String errorDetails);
}
