/*
 * A bounded ring of preallocated TransmissionSlice objects sits between a producer calling
 * pushSlice and a consumer calling pullSlice, with hysteresis deciding when each side may proceed.
 * Positions only grow: the slot index is position modulo maxLevel, and the level is their
 * difference, read and changed under fifoLock. After every push or pull, a three-state machine
 * reacts to the new level. Output opens once the level reaches normalLevel and closes when the
 * queue empties; input closes at maxLevel and reopens below normalLevel. Blocked callers wait on
 * separate input and output monitors, and listeners hear only real switches of output.
 */
package com.melririx.player.playback.hub.impl;

import com.melririx.commons.system.Verify;
import com.melririx.player.playback.hub.ITransmissionQueue;
import com.melririx.player.playback.hub.ITransmissionQueueEventListener;
import com.melririx.player.playback.hub.TransmissionSlice;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HysteresisTransmissionQueue implements ITransmissionQueue {

	private static final Logger LOGGER = LoggerFactory.getLogger(HysteresisTransmissionQueue.class);

	public enum BufferState {
		BUFFER_STATE_BLANK, BUFFER_STATE_STABLE, BUFFER_STATE_CROWDED
	}

	public enum BufferAction {
		BUFFER_ACTION_INITIALIZE, BUFFER_ACTION_EXCEED_NORMAL_LEVEL, BUFFER_ACTION_EXCEED_MAX_LEVEL, BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL, BUFFER_ACTION_UNDERCUT_MIN_LEVEL
	}

	private TransmissionSlice[] fifo;
	private int maxLevel;
	private int normalLevel;
	private int minLevel;
	/**
	 * Starts blank with output closed, so the first pull blocks until the queue has filled to
	 * normalLevel.
	 */
	private BufferState currentState = BufferState.BUFFER_STATE_BLANK;
	private Object fifoLock;
	private boolean _inputActive;
	private boolean _outputActive;
	private long _inputPosition;
	private long _outputPosition;

	private List<ITransmissionQueueEventListener> eventListener;
	private Object inputCondition;
	private Object outputCondition;

	public HysteresisTransmissionQueue() {
		this.maxLevel = TOTAL_FIFO_CAPACITY;
		this.normalLevel = (int) (this.maxLevel / DIVISOR_FIFO_LEVEL_NORMAL);
		// With minLevel 1, the undercut-min action occurs only when the queue is empty.
		this.minLevel = 1;

		setupCapacity();
		fifoLock = new Object();
		_inputActive = true;
		_outputActive = false;
		_inputPosition = 0;
		_outputPosition = 0;
		eventListener = new ArrayList<>();
		inputCondition = new Object();
		outputCondition = new Object();
	}

	@Override
	public void pushSlice(TransmissionSlice sourceSlice) {
		// Waits outside fifoLock, so a blocked producer does not stop the consumer from pulling
		// and lowering the level.
		waitForInput();
		synchronized (fifoLock) {
			// With a maxLevel of 8, positions 3, 11 and 19 all use slot 3. Input closes at
			// maxLevel, so unread slots are not overwritten.
			int index = ((int) _inputPosition) % maxLevel;
			TransmissionSlice slice = fifo[index];
			// Copies the contents into the preallocated slot, so the caller keeps its own slice.
			sourceSlice.copyToOther(slice);
			incrementInputPosition();
		}
	}

	@Override
	public boolean pullSlice(TransmissionSlice targetSlice) {
		waitForOutput();
		synchronized (fifoLock) {
			int index = ((int) _outputPosition) % maxLevel;
			TransmissionSlice slice = fifo[index];
			slice.copyToOther(targetSlice);
			incrementOutputPosition();
			// Always true: an empty or blank queue blocks in waitForOutput instead of reporting
			// failure.
			return true;
		}
	}

	/**
	 * @see com.melririx.player.playback.hub.ITransmissionQueue#addEventListener(com.melririx.player.playback.hub.ITransmissionQueueEventListener)
	 */
	@Override
	public void addEventListener(ITransmissionQueueEventListener listener) {
		synchronized (eventListener) {
			eventListener.add(listener);
		}
	}

	/**
	 * @see com.melririx.player.playback.hub.ITransmissionQueue#removeEventListener(com.melririx.player.playback.hub.
	 *      ITransmissionQueueEventListener)
	 */
	@Override
	public void removeEventListener(ITransmissionQueueEventListener listener) {
		synchronized (eventListener) {
			eventListener.remove(listener);
		}
	}

	private void fireOutputSuspended() {
		synchronized (eventListener) {
			// Listeners run on whichever thread moved a position, while fifoLock, outputCondition
			// and this list's lock are all held.
			for (ITransmissionQueueEventListener listener : eventListener) {
				listener.onOutputSuspendedInTransmissionQueue(this);
			}
		}
	}

	private void fireOutputResumed() {
		synchronized (eventListener) {
			for (ITransmissionQueueEventListener listener : eventListener) {
				listener.onOutputResumedInTransmissionQueue(this);
			}
		}
	}

	private void incrementInputPosition() {
		_inputPosition++;
		processAfterIncrementPosition();
	}

	private void incrementOutputPosition() {
		_outputPosition++;
		processAfterIncrementPosition();
	}

	/**
	 * Check order matters: max before normal, and min before normal. With normalLevel 4 and
	 * maxLevel 8, level 0 gives undercut-min, 3 gives undercut-normal, 5 gives exceed-normal and 8
	 * gives exceed-max.
	 */
	private void processAfterIncrementPosition() {
		long level = currentLevel();
		if (level >= maxLevel) {
			currentState = processAction(BufferAction.BUFFER_ACTION_EXCEED_MAX_LEVEL);
		} else if (level >= normalLevel) {
			currentState = processAction(BufferAction.BUFFER_ACTION_EXCEED_NORMAL_LEVEL);
		} else if (level < minLevel) {
			currentState = processAction(BufferAction.BUFFER_ACTION_UNDERCUT_MIN_LEVEL);
		} else if (level < normalLevel) {
			currentState = processAction(BufferAction.BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL);
		} else {
			throw new RuntimeException(String.format("Unknown/Illegal Position " + "currentLevel: "
					+ "%d; maxLevel: %d; normalLevel: %d, minLevel: %d", level, maxLevel, normalLevel, minLevel));
		}
	}

	private BufferState processAction(BufferAction action) {
		BufferState result;
		switch (currentState) {
		case BUFFER_STATE_BLANK:
			result = processActionFromBlank(action);
			break;
		case BUFFER_STATE_STABLE:
			result = processActionFromStable(action);
			break;
		case BUFFER_STATE_CROWDED:
			result = processActionFromCrowded(action);
			break;
		default:
			throw new RuntimeException("Unknown State");
		}
		return result;
	}

	/**
	 * From blank, only reaching normalLevel opens output. Lower levels stay blank, and any other
	 * action throws.
	 */
	private BufferState processActionFromBlank(BufferAction action) {
		BufferState result;

		Verify.legalState(currentState == BufferState.BUFFER_STATE_BLANK, "state is correct");

		switch (action) {
		case BUFFER_ACTION_EXCEED_NORMAL_LEVEL:
			resumeOutput();
			result = BufferState.BUFFER_STATE_STABLE;
			break;
		case BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL:
		case BUFFER_ACTION_UNDERCUT_MIN_LEVEL:
			result = BufferState.BUFFER_STATE_BLANK;
			break;
		default:
			throw new RuntimeException(String.format("Action: %s", action.name()));
		}

		return result;
	}

	private BufferState processActionFromStable(BufferAction action) {
		BufferState result;

		Verify.legalState(currentState == BufferState.BUFFER_STATE_STABLE, "state is correct");

		switch (action) {
		case BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL:
		case BUFFER_ACTION_EXCEED_NORMAL_LEVEL:
			result = BufferState.BUFFER_STATE_STABLE;
			break;
		// A full queue closes input, so pushSlice blocks until the level drops below normalLevel.
		case BUFFER_ACTION_EXCEED_MAX_LEVEL:
			suspendInput();
			result = BufferState.BUFFER_STATE_CROWDED;
			break;
		// An empty queue closes output, and the consumer blocks until the refill reaches
		// normalLevel again.
		case BUFFER_ACTION_UNDERCUT_MIN_LEVEL:
			suspendOutput();
			result = BufferState.BUFFER_STATE_BLANK;
			break;
		default:
			throw new RuntimeException("Illegal Action");
		}

		return result;
	}

	/**
	 * Stays crowded while the level is at or above normalLevel; dropping below it reopens input.
	 */
	private BufferState processActionFromCrowded(BufferAction action) {
		BufferState result;

		Verify.legalState(currentState == BufferState.BUFFER_STATE_CROWDED, "state is correct");

		switch (action) {
		case BUFFER_ACTION_EXCEED_NORMAL_LEVEL:
			result = BufferState.BUFFER_STATE_CROWDED;
			break;
		case BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL:
			resumeInput();
			result = BufferState.BUFFER_STATE_STABLE;
			break;
		default:
			throw new RuntimeException("Illegal Action");
		}

		return result;
	}

	private void suspendInput() {
		synchronized (inputCondition) {
			_inputActive = false;
			inputCondition.notifyAll();
		}
	}

	private void resumeInput() {
		synchronized (inputCondition) {
			_inputActive = true;
			inputCondition.notifyAll();
		}
	}

	private void suspendOutput() {
		synchronized (outputCondition) {
			// Fires only when output actually switches, so repeated suspends do not notify
			// listeners again.
			if (_outputActive) {
				fireOutputSuspended();
			}
			_outputActive = false;
			outputCondition.notifyAll();
		}
	}

	private void resumeOutput() {
		synchronized (outputCondition) {
			if (!_outputActive) {
				fireOutputResumed();
			}
			_outputActive = true;
			outputCondition.notifyAll();
		}
	}

	private void waitForInput() {
		synchronized (inputCondition) {
			// The while loop rechecks the flag after every wake. An interruption is logged and
			// waiting continues.
			while (!_inputActive) {
				try {
					inputCondition.wait();
				} catch (Exception ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}
		}
	}

	private void waitForOutput() {
		synchronized (outputCondition) {
			while (!_outputActive) {
				try {
					outputCondition.wait();
				} catch (Exception ex) {
					LOGGER.error(ex.getMessage(), ex);
				}
			}
		}
	}

	@Override
	public long currentLevel() {
		synchronized (fifoLock) {
			// Never negative, because output closes as soon as the level reaches zero.
			return _inputPosition - _outputPosition;
		}
	}

	private void setupCapacity() {
		// All slots are allocated once here; push and pull only copy into and out of them.
		fifo = new TransmissionSlice[maxLevel];
		for (int i = 0; i < maxLevel; i++) {
			fifo[i] = new TransmissionSlice();
		}
	}

	@Override
	public long normalLevel() {
		return normalLevel;
	}

	@Override
	public long maxLevel() {
		return maxLevel;
	}

}
