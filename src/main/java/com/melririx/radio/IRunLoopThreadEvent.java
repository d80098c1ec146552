/*
 * Single callback reporting an exception raised in a given RunLoopThread.
 */
package com.melririx.radio;

public interface IRunLoopThreadEvent {
    void onRunLoopThreadHadException(RunLoopThread thread,Exception ex);
}
