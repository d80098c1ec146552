/*
 * Contract with a single method, dispose(), called to dispose an object.
 */
package com.melririx.ui.view;

public interface IDisposable {
    void dispose();
}
