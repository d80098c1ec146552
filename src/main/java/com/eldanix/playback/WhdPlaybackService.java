/*
 * Supplies the base playback service with the activity class to launch and the launcher drawable
 * to use as its small icon.
 */
package com.eldanix.playback;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.knx.KNX;
import com.eldanix.player.R;
import com.eldanix.player.ui.WhdActivity;

public class WhdPlaybackService extends AbstractPlaybackService{
	
    public static KNX knx;

	@Override
	protected Class getActivityClass() {
		return WhdActivity.class;
	}

	@Override
	protected int getSmallIcon() {
		return R.drawable.ic_launcher;
	}
	
}
