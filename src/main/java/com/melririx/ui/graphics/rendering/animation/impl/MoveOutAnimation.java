/*
 * Runs on Animation's default one-second 0-to-1 timing, and its animate(float) does nothing.
 */
package com.melririx.ui.graphics.rendering.animation.impl;

import com.melririx.ui.graphics.rendering.animation.Animation;

public class MoveOutAnimation extends Animation {
	@Override
	public void animate(float state) {
	}
}
