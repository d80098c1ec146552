/*
 * Time-based interpolation base class. A subclass supplies animate(float). Callers invoke
 * animate() each frame, which reads the wall clock through getState, turns elapsed time into a
 * value between start and end, and passes it to the subclass. Completion is recorded as a side
 * effect of getState, so isFinished turns true after a state is read at or past the end time, or
 * after setFinished(true).
 */
package com.melririx.ui.graphics.rendering.animation;

/**
 * Can be set all kinds of animation, for which the actual implementation
 * should of course be provides by the implementing guy.
 */
public abstract class Animation {

	private long duration;
	private double startTime;
	private boolean finished;
	private float start;
	private float end;
	private boolean moveToTrashWhenFinished;

	public Animation() {
		this(0, 1000);
	}
	
	/**
	 * Uses the default value range, from 0 to 1.
	 */
	public Animation(long delayToStartInMillis, long duration) {
		this(delayToStartInMillis, duration, 0, 1);
	}

	public Animation(long delayToStartInMillis, long duration, float start, float end) {
		this.duration = duration;
		// Absolute wall-clock milliseconds, so a delay pushes the start into the future and
		// getState keeps returning start until that moment.
		this.startTime = System.currentTimeMillis() + delayToStartInMillis;
		this.start = start;
		this.end = end;
	}

	public float getState() {
		float returnValue;
		double currentTime = System.currentTimeMillis();
		if (currentTime < startTime) {
			returnValue = start;
		} else if (currentTime >= startTime + duration) {
			finished = true;
			returnValue = end;
		} else {
			float elapsedTime = (float) (currentTime - this.startTime);
			// Example: duration 1000 and 250 ms elapsed give state 0.25, which tweens 0..1 to
			// 0.25.
			float state = elapsedTime / duration;
			returnValue = linearTween(state, start, end);
		}
		return returnValue;
	}

	/**
	 * Computes the current state and passes it to animate(float state),
	 * then returns that state.
	 */
	public float animate() {
		float state = getState();
		animate(state);
		return state;
	}

	/**
	 * Extending mid-run moves the state back: at 500 ms of 1000 the state is 0.5, and after adding
	 * 1000 it becomes 0.25. A finished flag that is already set stays set.
	 */
	public void extendDurationWith(long timeMs) {
		duration += timeMs;
	}

	/**
	 * Example with start 0 and end 1, so mid is 0.5: state 0.25 gives 0.125; state 0.75 gives
	 * time2 0.5 and then 0.625; state 1 gives 1.
	 */
	public static float quadraticEaseInOut(float state, float start, float end) {
		float returnValue = 0.0F;
		float mid = (start + end) / 2;
		float time2 = state * 2;

		if (time2 <= 1) {
			returnValue = linearTween(time2 * time2, start, mid);
		} else {
			time2 = time2 - 1;
			returnValue = linearTween(time2 * time2, mid, end);
		}

		return returnValue;
	}

	public static float linearTween(float state, float start, float end) {
		// The result is not clamped, so a state outside 0..1 extrapolates beyond start or end.
		return state * end + (1.0F - state) * start;
	}

	public abstract void animate(float state);

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isMoveToTrashWhenFinished() {
		return moveToTrashWhenFinished;
	}

	public void setMoveToTrashWhenFinished(boolean moveToTrashWhenFinished) {
		this.moveToTrashWhenFinished = moveToTrashWhenFinished;
	}

}
