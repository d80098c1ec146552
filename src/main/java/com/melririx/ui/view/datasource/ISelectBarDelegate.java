package com.melririx.ui.view.datasource;

/**
 * Each boolean hook lets the delegate take over an action. Returning false leaves it to the data
 * source selection.
 */
public interface ISelectBarDelegate {

    /** Called when all entries are about to be selected.
     *
     * @return true when the selection has been carried out, false if the call is to be forwarded to the data source selection
     */
    boolean selectAll();

    /** Called when everything is about to be deselected.
     *
     * @return true when the deselection has been carried out, false when data source selection is to take care of this
     */
    boolean deselectAll();

    /* called by the select bar after it has been initialized -- so the delegate can remember it */
    void selectBarInitialized(SelectBar selectBar);

    void customButtonPressed(boolean deselected);

    boolean play();
}
