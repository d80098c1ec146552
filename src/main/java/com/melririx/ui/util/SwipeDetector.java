/*
 * Gesture listener that turns flings into four direction callbacks on a replaceable delegate. The
 * larger of the horizontal and vertical displacements picks the axis. The distance and the
 * velocity on that axis must both exceed 75 before a callback fires. The delegate's boolean result
 * is passed back to GestureDetector as the consumed flag.
 */
package com.melririx.ui.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

	private SwipeDetectorDelegate delegate;

	public interface SwipeDetectorDelegate {
		public boolean allowSwipe();
		public boolean onSwipeLeft();
		public boolean onSwipeRight();
		public boolean onSwipeTop();
		public boolean onSwipeBottom();
	}

	public SwipeDetector(SwipeDetectorDelegate delegate) {
		this.delegate = delegate;
	}

	public void setDelegate(SwipeDetectorDelegate delegate) {
		this.delegate = delegate;
	}

	private static final int SWIPE_THRESHOLD = 75;
	private static final int SWIPE_VELOCITY_THRESHOLD = 75;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// The framework can deliver a missing start event, which yields no swipe.
		if (e1 == null || e2 == null) {
			return result;
		}
		if (!delegate.allowSwipe()) {
			return result;
		}
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// A tie in displacement falls to the vertical branch. Example: diffX -120, diffY 40
			// and velocityX -300 pick the horizontal branch, pass both thresholds and call
			// onSwipeLeft.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffX > 0) {
						result = delegate.onSwipeRight();
					} else {
						result = delegate.onSwipeLeft();
					}
				}
			} else {
				if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						result = delegate.onSwipeBottom();
					} else {
						result = delegate.onSwipeTop();
					}
				}
			}
		} catch (Exception exception) {
			// Any exception from the delegate is printed, and the method returns false.
			exception.printStackTrace();
		}
		return result;
	}
	
	
}
