package com.melririx.player.playback.stagecontroller;

/**
 * Listener for stage controller events. Currently no events are defined.
 * 
 */
public interface IStageControllerEventListener {
	
}
