package com.melririx.ui.view;

/**
 * View components that want to communicate with the dialog header should implement this interface
 */
public interface IDialogHeaderOwner {
    /**
     * Called on the header's first draw for every owner inside the header's parent.
     */
    void dialogHeaderInitialized(DialogHeader dialogHeader);
}
