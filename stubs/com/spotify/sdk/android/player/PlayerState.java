// Stand-in for the class of the same name of the Spotify Android SDK player (not served by Maven
// Central). A plain stand-in: the streaming service can't be had, so the player takes the calls and
// reports them to its callbacks but delivers no audio.
package com.spotify.sdk.android.player;

public class PlayerState {
    public boolean playing;
    public String trackUri;
}
