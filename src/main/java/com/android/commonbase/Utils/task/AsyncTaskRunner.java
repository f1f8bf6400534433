/*
 * AsyncTask adapter for TaskCallback: doInBackground calls run() on a worker thread, and
 * onPostExecute hands its value to onResult on the main thread.
 */
package com.android.commonbase.Utils.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.commonbase.Utils.log.Logger;

/**
 * Runs a TaskCallback off the main thread. If run() throws, onResult still comes, with null, so a
 * caller waiting on it (for example to hide a loading dialog) is not left hanging.
 */
public class AsyncTaskRunner extends AsyncTask<Integer, Void, Object> {
    private final TaskCallback callback;

    public AsyncTaskRunner(Context context, TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        try {
            return callback.run();
        } catch (Exception e) {
            // The exception is only logged, so onResult cannot tell a failure from a run() that
            // returned null.
            Logger.logException(e);
            return null;
        }
    }

    /**
     * AsyncTask calls onCancelled instead of this method for a cancelled task, so onResult is then
     * not called.
     */
    @Override
    protected void onPostExecute(Object result) {
        callback.onResult(result);
    }
}
