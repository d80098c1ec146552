// Stand-in for the class of the same name of the Spotify Android SDK player (not served by Maven
// Central). A plain stand-in: the streaming service can't be had, so the player takes the calls and
// reports them to its callbacks but delivers no audio.
package com.spotify.sdk.android.player;

public interface AudioController {
    int onAudioDataDelivered(short[] frames, int numFrames, int sampleRate, int channels);

    void onAudioFlush();

    void onAudioPaused();

    void onAudioResumed();

    void start();

    void stop();
}
