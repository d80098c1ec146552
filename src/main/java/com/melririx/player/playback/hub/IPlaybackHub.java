/*
 * Contract for a playback hub with a start and stop lifecycle.
 */
package com.melririx.player.playback.hub;

public interface IPlaybackHub {

    void start();

    void stop();
}
