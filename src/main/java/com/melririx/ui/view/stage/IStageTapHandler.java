package com.melririx.ui.view.stage;

import android.graphics.Point;

import com.melririx.ui.view.DialogHandler;

/**
 * A stage item that reacts to taps. StageView asks the items below a tap in turn.
 */
public interface IStageTapHandler {

    /**
     * @return true if the tap was handled.
     */
    boolean tapped(Point viewCoordinate, DialogHandler dialogHandler);

    /**
     * @return true if the long tap was handled.
     */
    boolean longTapped(Point viewCoordinate, DialogHandler dialogHandler);

    /**
     * Returns a volume view for this item or null if it has none.
     * @param currentPosition the touch position the start angle is taken from, or null.
     * @param angle the angle used when no position is given.
     */
    StageVolumeView createVolumeView(Point currentPosition, float angle);
}
