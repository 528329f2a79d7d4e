/*
 * Callback a background task calls to report completion with a success flag.
 */
package com.valdelix.callback;

public interface OnTaskComplete {

    void OnTaskCompleted(boolean isSuccess);
}
