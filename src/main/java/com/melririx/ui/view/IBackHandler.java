package com.melririx.ui.view;

/**
 * DialogHeader finds this by scanning views in its parent, or receives it through setBackHandler.
 * The last assignment wins.
 */
public interface IBackHandler {

    /** if there are multiple "layers" and back means something different depending
     * on the current state: canGoBack() will be called when the close button in the
     * header is tapped; if canGoBack() returns true, backPressed() will be called and
     * then the whole dialog will not be closed. However, if canGoBack() returns false,
     * the dialog will be closed.
     *
     * @return
     */
    boolean canGoBack();

    /** this method is always called upon tap of the close button -- make sure to not
     * perform some weird action here that should only be triggered by the "back button"
     *
     * @return
     */
    boolean backPressed();
}
