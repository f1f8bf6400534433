/*
 * One unit of work for AsyncTaskRunner: compute in run(), then show the result in onResult.
 */
package com.android.commonbase.Utils.task;

/**
 * run() works on a background thread; onResult gets its result on the main thread.
 */
public interface TaskCallback {
    Object run();

    void onResult(Object result);
}
