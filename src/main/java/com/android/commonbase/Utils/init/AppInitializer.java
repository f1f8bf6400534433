/*
 * Installs a default uncaught-exception handler that logs through Logger and then passes the
 * exception on to whichever handler was installed before it.
 */
package com.android.commonbase.Utils.init;

import android.content.Context;

import com.android.commonbase.Utils.log.Logger;

/**
 * Common start-up work that belongs to no SDK: uncaught exceptions are logged before the previous
 * handler gets them.
 */
public class AppInitializer {
    public AppInitializer(Context context) {
    }

    public void initialize() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second initialize() finds this class's own handler already installed and returns, so
        // each crash is logged once and the chain does not grow.
        if (previous instanceof LoggingHandler) return;
        Thread.setDefaultUncaughtExceptionHandler(new LoggingHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logger.logException(e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }

    /**
     * A marker type, so that the check above can recognise a handler installed by this class.
     */
    private abstract static class LoggingHandler implements Thread.UncaughtExceptionHandler {
    }
}
