/*
 * Single-method sink for human-readable log lines from the KNX classes.
 */
package com.melririx.player.knx;

public interface ILogger {
    void log(String text);
}
