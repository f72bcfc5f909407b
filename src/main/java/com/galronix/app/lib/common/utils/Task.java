/*
 * Holds one busy flag that lock sets and release clears; isTask reads it, and nothing blocks or
 * waits.
 */
package com.galronix.app.lib.common.utils;

public class Task {
    boolean isTask = false;
    public Task(){
        isTask = false;
    }
    public boolean isTask() {
        return isTask;
    }

    public void lock() {
        isTask = true;
    }
    public void release() {
        isTask = false;
    }
}
