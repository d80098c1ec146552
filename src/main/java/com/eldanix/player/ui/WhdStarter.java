package com.eldanix.player.ui;

import com.melririx.ui.AbstractStarter;

/*
 * Starts WhdActivity whenever the screen is turned on (kitchen radio mode).
 */
public class WhdStarter extends AbstractStarter {

	@Override
	protected Class<?> getActivityToStart() {
		return WhdActivity.class;
	}
}
