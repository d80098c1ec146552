// Stand-in for the class of the same name of the Spotify Android SDK player (not served by Maven
// Central). A plain stand-in: the streaming service can't be had, so the player takes the calls and
// reports them to its callbacks but delivers no audio.
package com.spotify.sdk.android.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Player {

    public interface InitializationObserver {
        void onInitialized(Player player);

        void onError(Throwable error);
    }

    public static class Builder {
        final Config config;
        AudioController audioController;

        public Builder(Config config) {
            this.config = config;
        }

        public Builder setAudioController(AudioController audioController) {
            this.audioController = audioController;
            return this;
        }
    }

    private final Builder builder;
    private final List<PlayerNotificationCallback> callbacks = new CopyOnWriteArrayList<PlayerNotificationCallback>();
    private final PlayerState state = new PlayerState();
    private volatile boolean initialized;

    Player(Builder builder) {
        this.builder = builder;
    }

    void initialize() {
        initialized = true;
        if (builder.audioController != null) {
            builder.audioController.start();
        }
    }

    void shutdown() {
        initialized = false;
        if (builder.audioController != null) {
            builder.audioController.stop();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addPlayerNotificationCallback(PlayerNotificationCallback callback) {
        callbacks.add(callback);
    }

    public void removePlayerNotificationCallback(PlayerNotificationCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Unlike the Spotify SDK, play only records the URI and reports TRACK_CHANGED then PLAY:
     * nothing is streamed, onAudioDataDelivered is never called and no playback error is ever
     * reported.
     */
    public void play(String uri) {
        state.trackUri = uri;
        state.playing = true;
        notify(PlayerNotificationCallback.EventType.TRACK_CHANGED);
        notify(PlayerNotificationCallback.EventType.PLAY);
    }

    public void pause() {
        state.playing = false;
        if (builder.audioController != null) {
            builder.audioController.onAudioPaused();
        }
        notify(PlayerNotificationCallback.EventType.PAUSE);
    }

    public void resume() {
        state.playing = true;
        if (builder.audioController != null) {
            builder.audioController.onAudioResumed();
        }
        notify(PlayerNotificationCallback.EventType.PLAY);
    }

    private void notify(PlayerNotificationCallback.EventType eventType) {
        for (PlayerNotificationCallback callback : callbacks) {
            callback.onPlaybackEvent(eventType, state);
        }
    }
}
