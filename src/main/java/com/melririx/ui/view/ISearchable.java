/*
 * Callback that DialogHeader runs once search text has settled for 500 ms.
 */
package com.melririx.ui.view;

public interface ISearchable {
    void searchTextChanged();
}
