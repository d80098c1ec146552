package com.melririx.ui.view.playback;

/**
 * Interface for components whose UI can be refreshed
 */
public interface IRefreshable {

    /**
     * Takes no arguments, so implementations redraw from their own current state.
     */
    public void refreshUI();
}
