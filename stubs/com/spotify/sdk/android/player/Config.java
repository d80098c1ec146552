// Stand-in for the class of the same name of the Spotify Android SDK player (not served by Maven
// Central). A plain stand-in: the streaming service can't be had, so the player takes the calls and
// reports them to its callbacks but delivers no audio.
package com.spotify.sdk.android.player;

import android.content.Context;

public class Config {
    public final Context context;
    public final String oauthToken;
    public final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
