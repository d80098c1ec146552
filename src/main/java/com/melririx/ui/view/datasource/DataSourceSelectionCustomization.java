package com.melririx.ui.view.datasource;

/**
 * Returning true makes DataSourceSelection.convertToPlayback return true at once.
 */
public interface DataSourceSelectionCustomization {

    /** to be called when convertToPlayback is called on the source selection object. This gives the
     * customizer a chance to do some work if the data source selection should be handled differently.
     * This method shall return true if the selection has been processed and convertToPlayback shall
     * thus abort.
     *
     * @return
     */
    boolean convertToPlayback();

    /**
     * Lets the customization release its own resources.
     */
    void dispose();
}
