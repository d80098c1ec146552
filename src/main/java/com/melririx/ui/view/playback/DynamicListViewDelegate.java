/*
 * Callbacks reporting a swap of two list elements or a drop without moving.
 */
package com.melririx.ui.view.playback;

public interface DynamicListViewDelegate {

    void swapElements(Object indexOne, Object indexTwo);

    void droppedWithoutMoving(int indexBeforeMoving);
}
