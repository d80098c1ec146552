package com.eldanix.player.ui.assistant;

/**
 * An interface which indicates, that the implementing class reacts on pause/resume request.
 * <p/>
 * Pause is called, when the view becomes invisible, resume is called, when the view becomes visible again.
 */
public interface IAssistantLifeCycle {
    /**
     * Called, when the view is not part of the ui anymore.
     * Here all modelListeners should be removed etc.
     */
    public void pause();

    /**
     * Called, when the view becomes visible.
     * Here all modelListeners should be added etc.
     */
    public void resume();
}
