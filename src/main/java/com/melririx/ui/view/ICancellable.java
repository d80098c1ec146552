/*
 * Contract with two calls: cancel() to stop and resume() to continue.
 */
package com.melririx.ui.view;

public interface ICancellable {
    public void cancel();
    public void resume();
}
