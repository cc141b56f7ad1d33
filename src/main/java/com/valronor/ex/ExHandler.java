/*
 * One shared handler that install() makes the JVM-wide default, remembering the default it
 * displaced. Each uncaught exception is first reported to ExCollector, with the thread's name as
 * its node, and then handed to that earlier handler, so the platform's usual crash handling still
 * follows.
 */
package com.valronor.ex;

import android.content.Context;

/** Once installed, reports each uncaught exception, then hands it on to the handler it replaced. */
public class ExHandler implements Thread.UncaughtExceptionHandler {
    private static final ExHandler instance = new ExHandler();

    private Thread.UncaughtExceptionHandler previous = null;

    public static ExHandler getInstance(Context context) {
        return instance;
    }

    public void install() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ExCollector.reportError(ex, new ExNode("uncaught in thread " + thread.getName()));
        // previous is null when no default handler existed before install; the exception then goes
        // only to ExCollector.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
