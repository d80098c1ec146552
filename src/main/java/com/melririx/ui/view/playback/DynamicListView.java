/*
 * Lets the user reorder the playback's playlist by long-pressing a row and dragging it.
 * dispatchTouchEvent sees each gesture before the ListView does. A touch-down on a row schedules
 * startDrag after the long-press timeout, and moving past the touch slop first cancels it. Once
 * dragging, moves are consumed and passed to moveDraggedRowTo, and a release or cancel ends the
 * drag. The fields dragging, dragPosition and positionBeforeMoving carry the drag from one event
 * to the next.
 */
package com.melririx.ui.view.playback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melririx.player.model.spatial.Playback;

import java.util.List;

/**
 * The playlist of a playback. A long press on a row picks it up; dragging it over other rows
 * moves it there step by step (delegate.swapElements with each neighbour passed), and letting it
 * go where it was picked up calls delegate.droppedWithoutMoving.
 */
public class DynamicListView extends ListView {

    private static final float DRAGGED_ROW_ALPHA = 0.5f;

    private DynamicListViewDelegate delegate;

    private Playback playback;

    private final int touchSlop;

    private float downX, downY;

    /** position of the row under the finger at touch-down, pending the long press */
    private int pressedPosition = INVALID_POSITION;

    private boolean dragging;

    /** position the dragged row is at now */
    private int dragPosition = INVALID_POSITION;

    /**
     * Where the row was picked up; it is compared with dragPosition on release.
     */
    private int positionBeforeMoving;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            // Guards against a run whose press was already cancelled.
            if (pressedPosition != INVALID_POSITION) {
                dragging = true;
                dragPosition = pressedPosition;
                positionBeforeMoving = pressedPosition;
                // the rows do not see the rest of the gesture
                MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
                // This is sent through super rather than through this dispatchTouchEvent, so the
                // ACTION_CANCEL branch here never sees it and the drag that just started stays on.
                DynamicListView.super.dispatchTouchEvent(cancel);
                cancel.recycle();
                highlightDraggedRow();
            }
        }
    };

    public DynamicListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(DynamicListViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPlayback(Playback playback) {
        this.playback = playback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                pressedPosition = pointToPosition((int) downX, (int) downY);
                // A drag is only scheduled when playback and delegate are set, because
                // moveDraggedRowTo and the release both use them.
                if (pressedPosition != INVALID_POSITION && playback != null && delegate != null) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveDraggedRowTo(pointToPosition((int) event.getX(), (int) event.getY()));
                    return true;
                }
                // Moving farther than the touch slop before the timeout counts as a scroll, so the
                // pending drag is dropped and the ListView handles the events.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                if (dragging) {
                    dragging = false;
                    // An adapter position minus the first visible position gives the child index;
                    // getChildAt returns null for a row scrolled off screen.
                    View row = getChildAt(dragPosition - getFirstVisiblePosition());
                    if (row != null) {
                        row.setAlpha(1.0f);
                    }
                    // Only a release at the pick-up position reports droppedWithoutMoving; other
                    // moves were already reported through swapElements.
                    if (dragPosition == positionBeforeMoving) {
                        delegate.droppedWithoutMoving(positionBeforeMoving);
                    }
                    dragPosition = INVALID_POSITION;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void cancelLongPress() {
        // This runs on every release too, so the timeout cannot start a drag after the finger is
        // up.
        removeCallbacks(startDrag);
        pressedPosition = INVALID_POSITION;
        super.cancelLongPress();
    }

    /** Moves the dragged entry to the given row, swapping it with each row on the way. */
    private void moveDraggedRowTo(int position) {
        if (position == INVALID_POSITION || position == dragPosition) {
            return;
        }
        // The old row view is reset to full alpha, because after the swaps and the refresh that
        // view may show another entry.
        View row = getChildAt(dragPosition - getFirstVisiblePosition());
        if (row != null) {
            row.setAlpha(1.0f);
        }
        // The entry moves one row at a time: going from 2 to 5 swaps (2,3), (3,4) and (4,5) and
        // leaves dragPosition at 5.
        while (dragPosition != position) {
            int next = dragPosition < position ? dragPosition + 1 : dragPosition - 1;
            Object first, second;
            // Entries are read under the playlist's lock, and the swap runs after the lock is
            // released. An index outside the list stops the walk early at the last valid row.
            synchronized (playback.getPlaylist()) {
                List<?> entries = playback.getPlaylist().getEntry();
                if (next < 0 || next >= entries.size()) {
                    break;
                }
                first = entries.get(dragPosition);
                second = entries.get(next);
            }
            delegate.swapElements(first, second);
            dragPosition = next;
        }
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        // This is posted so it runs after the adapter change has rebound the rows, and then dims
        // whichever view shows dragPosition.
        post(new Runnable() {
            @Override
            public void run() {
                highlightDraggedRow();
            }
        });
    }

    private void highlightDraggedRow() {
        if (dragging) {
            View row = getChildAt(dragPosition - getFirstVisiblePosition());
            if (row != null) {
                row.setAlpha(DRAGGED_ROW_ALPHA);
            }
        }
    }
}
