/*
 * Counts calls to call(), either without limit when the timebox is 0 or per window of timebox
 * milliseconds that opens at the first call. Both call() and getCount() drop an elapsed window, so
 * the count restarts from zero.
 */
package com.melririx.commons.utils;

public class CallCounter {
    private int count;
    private long timebox;
    private long firstCallInTimebox;

    public CallCounter() {
        this(0);
    }

    public CallCounter(long aTimeBox) {
        timebox = aTimeBox;
        // -1 means no window is open, which isFirstCallInTimebox and isTimeboxExceeded both test.
        firstCallInTimebox = -1;
    }

    public int getCount() {
        if (isTimeboxed()) {
            if (isTimeboxExceeded()) {
                reset();
            }
        }

        return count;
    }

    public void call() {

        if (!isTimeboxed()) {
            count++;
        } else {
            // With a 1000 ms timebox, calls at 0 and 500 give 2, and a call at 1200 resets and
            // opens a new window with count 1.
            if (isTimeboxExceeded()) {
                reset();
            }

            if (isFirstCallInTimebox()) {
                firstCallInTimebox = System.currentTimeMillis();
                count = 1;
            } else {
                count++;
            }
        }
    }

    public void reset() {
        count = 0;
        firstCallInTimebox = -1;
    }

    public boolean isTimeboxExceeded() {
        boolean exceeded = false;
        if (firstCallInTimebox != -1) {
            long now = System.currentTimeMillis();
            // see if timebox has been exceeded
            if (now - firstCallInTimebox >= timebox) {
                exceeded = true;
            }
        }

        return exceeded;
    }

    public boolean isTimeboxed() {
        return timebox != 0;
    }

    public boolean isFirstCallInTimebox() {
        return firstCallInTimebox == -1;
    }

}
