// Stand-in for the class of the same name of the Spotify Android SDK player (not served by Maven
// Central). A plain stand-in: the streaming service can't be had, so the player takes the calls and
// reports them to its callbacks but delivers no audio.
package com.spotify.sdk.android.player;

import java.util.HashMap;
import java.util.Map;

public class Spotify {
    private static final Map<Object, Player> PLAYERS = new HashMap<Object, Player>();

    /**
     * One player per owner; the observer hears of it once it is set up, or of the error when the
     * configuration has no session.
     */
    public static Player getPlayer(Player.Builder builder, Object owner, Player.InitializationObserver observer) {
        if (builder.config == null || builder.config.oauthToken == null) {
            observer.onError(new IllegalStateException("Not logged in to Spotify"));
            return null;
        }
        Player player;
        synchronized (PLAYERS) {
            player = PLAYERS.get(owner);
            if (player == null) {
                player = new Player(builder);
                player.initialize();
                PLAYERS.put(owner, player);
            }
        }
        observer.onInitialized(player);
        return player;
    }

    public static void destroyPlayer(Object owner) {
        Player player;
        synchronized (PLAYERS) {
            player = PLAYERS.remove(owner);
        }
        if (player != null) {
            player.shutdown();
        }
    }
}
