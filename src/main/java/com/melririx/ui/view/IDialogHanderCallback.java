/*
 * Single callback telling a listener that a dialog was closed.
 */
package com.melririx.ui.view;

public interface IDialogHanderCallback {
    void dialogClosed();
}
